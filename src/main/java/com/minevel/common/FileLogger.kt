/*
 * Mirrors every log line from the shared logger into rotating text files in a cache folder, doing
 * all file work on one background HandlerThread. The constructor queues setup that reads package
 * details, creates the folder and opens the first file, and later log calls queue formatted lines
 * behind it in order. A file is replaced once the next line would make it reach 1 MiB, and each
 * new file triggers pruning that keeps the folder under 10 MiB. Writes are buffered and flushed 15
 * s after the last line, on wtf, or on destroy, after which new work is dropped.
 */
package com.minevel.common

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.util.Log
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class FileLogger(context: Context) : MinevelLogger.ShareLogger() {

    companion object {

        /**
         * Both formats are used only inside worker tasks, which keeps these shared
         * SimpleDateFormat instances on one thread.
         */
        private val FILE_NAME_FORMAT = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US)

        private val DATETIME_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

        /**
         * Indexed by Android Log priority, VERBOSE=2 through ASSERT=7, so the first two slots are
         * unused; each tag is padded to six characters.
         */
        private val PRIORITY_TAGS = arrayOf("", "", "VERB  ", "DEBUG ", "INFO  ", "WARN  ", "ERROR ", "ASSERT")

        private const val FOLDER_NAME = "minevel-log"

        private const val MAIN_PROCESS_NAME = "main"

        private const val FILENAME_EXTENSION = ".log"

        private const val DELAY_FLUSH = 15000L

        const val MAX_TOTAL_SIZE = 10 * 1024 * 1024

        const val MAX_FILE_SIZE = 1 * 1024 * 1024
    }

    /**
     * Uses the external cache dir, or the internal cache dir when that is null.
     */
    val logFolder = File(context.externalCacheDir ?: context.cacheDir, FOLDER_NAME)

    private var currentFile: File? = null

    /**
     * Bytes written to currentFile so far, headers included, counted in memory rather than read
     * from the file.
     */
    private var currentFileSize: Long = 0

    private var outputStream: OutputStream? = null

    private val destroyed = AtomicBoolean(false)

    private val pid = Process.myPid()

    private val workerThread = HandlerThread(javaClass.simpleName).also { it.start() }

    private val workerHandler = Handler(workerThread.looper)

    private var packageVersionInfo: String? = null

    private var packageUid: String? = null

    private var packageFirstInstallTime: String? = null

    private var packageLastUpdateTime: String? = null

    private var filenameTail: String = ""

    /**
     * Runs only on the worker thread; log reschedules it on every write, so the buffer is flushed
     * 15 s after the last line.
     */
    private val flushRunnable = Runnable {
        outputStream?.flush()
    }

    init {
        // Queued first on the worker, so the package header fields are set before any file is
        // opened or any line is written.
        execute {
            filenameTail = context.getFilenameTail()
            runCatching {
                val pkgInfo = if (Build.VERSION.SDK_INT >= 33) {
                    context.packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
                } else {
                    context.packageManager.getPackageInfo(context.packageName, 0)
                }
                packageVersionInfo = if (Build.VERSION.SDK_INT >= 28) {
                    "${pkgInfo.versionName}(${pkgInfo.longVersionCode})"
                } else {
                    "${pkgInfo.versionName}(${pkgInfo.versionCode})"
                }
                packageUid = pkgInfo.applicationInfo?.uid.toString()
                packageFirstInstallTime = DATETIME_FORMAT.format(Date(pkgInfo.firstInstallTime))
                packageLastUpdateTime = DATETIME_FORMAT.format(Date(pkgInfo.lastUpdateTime))
            }
            // If the folder can't be created, prepare never runs, outputStream stays null and log
            // drops every later line.
            if (!logFolder.exists() && !logFolder.mkdirs()) {
                internalLog("create log folder failed: %s", logFolder)
                return@execute // exit execute
            }
            prepare()
            internalLog("create file logger: %s, maxSize=%d, singleSize=%d", filenameTail, MAX_TOTAL_SIZE, MAX_FILE_SIZE)
        }
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, message, t)
        // The thread id is taken here on the caller's thread, because inside execute it would be
        // the worker's.
        val tid = Process.myTid()
        execute {
            val text = String.format(Locale.US, "%s [%d-%d] %s [%s]: %s\n", DATETIME_FORMAT.format(Date()), pid, tid, PRIORITY_TAGS[priority], tag, message)
            val bytes = text.toByteArray()
            // Rotates before writing when the line would reach the cap: at 1,048,500 bytes, a
            // 100-byte line gives 1,048,600 >= 1,048,576, so it goes to a new file.
            if (currentFileSize + bytes.size >= MAX_FILE_SIZE) {
                prepare()
            }
            if (outputStream != null) {
                outputStream!!.write(bytes)
                currentFileSize += bytes.size
                workerHandler.removeCallbacks(flushRunnable)
                workerHandler.postDelayed(flushRunnable, DELAY_FLUSH)
            }
        }
    }

    /**
     * Each wtf variant forces a flush after the base logger handles it, so buffered lines reach
     * disk without waiting for the delayed flush.
     */
    override fun wtf(message: String?, vararg args: Any?) {
        super.wtf(message, *args)
        execute { flush() }
    }

    override fun wtf(t: Throwable?, message: String?, vararg args: Any?) {
        super.wtf(t, message, *args)
        execute { flush() }
    }

    override fun wtf(t: Throwable?) {
        super.wtf(t)
        execute { flush() }
    }

    override fun destroy() {
        if (destroyed.get()) {
            internalLog("destroy and already destroyed")
            return // exit
        }
        // Set before posting, so execute drops any work requested after this point, while work
        // already queued still runs before the close task.
        destroyed.set(true)
        workerHandler.post {
            internalLog("destroy")
            flushRunnable.run()
            runCatching { outputStream?.close() }.onFailure { internalLog("close output stream failed: %s", currentFile, it) }
            outputStream = null
            // Stops the worker after this task; the delayed flush it would discard has just been
            // run above.
            workerThread.quitSafely()
        }
    }

    fun flush() {
        // Cancels the pending delayed flush; on the worker thread the flush runs at once,
        // otherwise it is queued.
        workerHandler.removeCallbacks(flushRunnable)
        execute { flushRunnable.run() }
    }

    private fun prepare() {
        runCatching {
            // Marks and closes the previous file, if any; an error here is logged and a new file
            // is still opened.
            outputStream?.write("\n==== End of File ====".toByteArray())
            flush()
            outputStream?.close()
        }.onFailure {
            internalLog("close stream failed: %s", currentFile, it)
        }
        outputStream = null
        val currentTime = FILE_NAME_FORMAT.format(Date())
        val file = File(logFolder, "${currentTime}_$filenameTail$FILENAME_EXTENSION")
        // Names are millisecond timestamps plus the process tail, so a file of the same name is
        // deleted and started over.
        if (file.exists()) {
            if (file.delete()) {
                internalLog("delete active file: %s", file)
            } else {
                internalLog("delete active file failed: %s", file)
            }
        }
        if (file.createNewFile()) {
            internalLog("create new file: %s", file)
            runCatching {
                currentFileSize = 0
                currentFile = file
                outputStream = BufferedOutputStream(FileOutputStream(file))
                val headerStrings = listOf(
                    String.format("==== Build=%s, Version=%s, UID=%s, API=%d, Model=%s ====\n", "release", packageVersionInfo, packageUid, Build.VERSION.SDK_INT, Build.MODEL),
                    String.format("==== Installed=%s, Updated=%s ====\n\n", packageFirstInstallTime, packageLastUpdateTime),
                )
                // Header bytes count toward the 1 MiB file cap.
                headerStrings.forEach { outputStream?.write(it.toByteArray()); currentFileSize += it.toByteArray().size }
                flush()
            }.onFailure {
                internalLog("create output stream failed: %s", file, it)
                outputStream = null
            }
            // Pruning runs only after a new file was created, and that fresh file sorts as the
            // newest.
            deleteFiles()
        } else {
            internalLog("create new file failed: %s", file)
        }
    }

    private fun deleteFiles() {
        val files = logFolder.listFiles()
        if (files != null) {
            if (files.size > 1) {
                // Newest first, so the oldest files are the ones removed.
                files.sortByDescending { it.lastModified() }
            }
            var netSize = 0L
            var isOverLimit = false
            for (file in files) {
                val length = file.length()
                // Once the running total would reach the cap, this file and every older one are
                // deleted: with 4, 4 and 3 MiB files, 8 MiB is kept and the 3 MiB file goes, since
                // 8 + 3 >= 10.
                if (netSize + length >= MAX_TOTAL_SIZE) {
                    isOverLimit = true
                }
                if (isOverLimit) {
                    if (file.delete()) {
                        internalLog("delete cache file: %s", file)
                    } else {
                        internalLog("delete cache file failed: %s", file)
                    }
                } else {
                    netSize += length
                }
            }
        }
    }

    private fun Context.getFilenameTail(): String {
        // Strips the package prefix and a leading ':' or '.' from the process name; no name means the main process
        val processName = MinevelUtil.getProcessName(this).run {
            // With package com.app, process com.app:push gives push, and process com.app gives
            // main.
            if (this?.startsWith(packageName) == true) substring(packageName.length) else this
        }.run {
            if (isNullOrEmpty()) MAIN_PROCESS_NAME else this
        }.run {
            if (startsWith(":") || startsWith(".")) substring(1) else this
        }
        return processName
    }

    /**
     * Goes straight to super.log, so the logger's own messages are not written to the files.
     */
    private fun internalLog(format: String, vararg args: Any?) = internalLog(format, args, null)

    private fun internalLog(format: String, args: Array<out Any?>, throwable: Throwable? = null) {
        val tag = javaClass.simpleName
        val message = String.format(format, *args)
        super.log(Log.DEBUG, tag, message, throwable)
    }

    private fun execute(runnable: Runnable) {
        if (destroyed.get()) return
        // Work already on the worker runs inline, which keeps it in order with the task that
        // called it instead of queuing it behind later lines.
        if (Looper.myLooper() == workerThread.looper) {
            runnable.run()
        } else {
            workerHandler.post(runnable)
        }
    }
}
