/*
 * Backs MediaStore queries in tests with an in-memory SQLite table whose rows point at real JPEG
 * files in the cache directory. install registers the provider under the media authority; after
 * that, addImage writes a blank image of the requested size, inserts its row through the content
 * resolver and returns the new content URI. query passes straight through to the table, and
 * openFile looks up a row's _data path by the id at the end of the URI to hand back a read-only
 * descriptor. Updates and deletes change nothing and report zero rows.
 */
package com.alvinor.view.support

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The device's media store for a test, in the system's place: one table of files and their bytes
 * on disk, under the "media" authority.
 */
class TestMediaStore : ContentProvider() {
    /**
     * A null path makes an in-memory database, so each provider instance starts with an empty
     * table.
     */
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT, _size INTEGER, date_added INTEGER, media_type INTEGER)")
    }

    override fun onCreate() = true
    /**
     * Every URI reports image/jpeg, the only kind addImage writes.
     */
    override fun getType(uri: Uri) = "image/jpeg"
    /**
     * The new row id is appended to the given URI, giving a content URI that openFile can parse
     * back.
     */
    override fun insert(uri: Uri, values: ContentValues?) = ContentUris.withAppendedId(uri, db.insert("files", null, values))
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
        db.query("files", projection, selection, args, null, null, sortOrder)
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // The id comes from the last URI segment and must belong to a stored row.
        val path = db.rawQuery("SELECT _data FROM files WHERE _id = ?", arrayOf(ContentUris.parseId(uri).toString()))
            .use { it.moveToFirst(); it.getString(0) }
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
    }

    companion object {
        fun install() = Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)

        /** Saves a JPEG of the given size in folder dir, as a camera would, and adds it to the store. */
        fun addImage(context: Context, dir: String, name: String, width: Int, height: Int, added: Long): Uri {
            // dir may hold several segments; all missing folders are made.
            val file = File(context.cacheDir, "$dir/$name").apply { parentFile!!.mkdirs() }
            ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file)
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.DATA, file.path)
                put(MediaStore.MediaColumns.SIZE, file.length())
                // added is stored as given, so tests set each photo's relative age directly.
                put(MediaStore.MediaColumns.DATE_ADDED, added)
                put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
            }
            return context.contentResolver.insert(MediaStore.Files.getContentUri("external"), values)!!
        }
    }
}
