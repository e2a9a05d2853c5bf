package com.alvinor.util

import android.Manifest
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * Runtime permissions by the app's codes: 101 camera, 102 contacts, 104 photos, 105 phone call,
 * 106 notifications. Results are 201 (granted) or 202 (denied). Must be built before the activity
 * is started, since it registers a result launcher.
 */
class PermitUtil(private val activity: ComponentActivity) {

    private var callback: ((Int) -> Unit)? = null

    private val launcher = activity.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        val cb = callback
        callback = null
        cb?.invoke(if (granted) 201 else 202)
    }

    private fun permission(code: Int): String? = when (code) {
        101 -> Manifest.permission.CAMERA
        102 -> Manifest.permission.READ_CONTACTS
        104 -> if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
               else Manifest.permission.READ_EXTERNAL_STORAGE
        105 -> Manifest.permission.CALL_PHONE
        106 -> if (Build.VERSION.SDK_INT >= 33) Manifest.permission.POST_NOTIFICATIONS else null
        else -> null
    }

    fun isGranted(code: Int): Boolean {
        val permission = permission(code) ?: return true
        return ContextCompat.checkSelfPermission(activity, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    /**
     * The callback always gets the result, at once when already granted, else after the system
     * dialog. Returns 201 when already granted, 0 while the request is pending.
     */
    fun request(code: Int, callback: (Int) -> Unit): Int {
        val permission = permission(code)
        if (permission == null || isGranted(code)) {
            callback(201)
            return 201
        }
        this.callback = callback
        launcher.launch(permission)
        return 0
    }
}
