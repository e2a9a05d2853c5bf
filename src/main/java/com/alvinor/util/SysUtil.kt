/*
 * Stateless helpers that query the Android system: overlay and picture-in-picture permission,
 * package info, biometric and notification availability, a picked contact's name and phone, JSON
 * syntax, and the Firebase messaging token. Other methods open system settings screens or post a
 * callback to the main thread. Several choose an API path by Build.VERSION.SDK_INT so one call
 * serves old and new releases. The methods share no state; some take a Context and others use
 * NSMallApp.appContext().
 */
package com.alvinor.util

import android.app.Activity
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.ContactsContract
import android.provider.Settings
import android.util.Log
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.core.app.NotificationManagerCompat
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.alvinor.NSMallApp
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SysUtil {

    /*!
        @brief 오버레이 권한 있는지 체크한다.
    */
    fun isOverlayPermission(): Boolean {
        return Settings.canDrawOverlays(NSMallApp.appContext())
    }

    fun isPipPermission(context: Context): Boolean {
        // Asks AppOps about this app's own uid and package. From Q the check is
        // unsafeCheckOpNoThrow and on O to P it is checkOpNoThrow; both return a mode instead of
        // throwing.
        var appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                appOpsManager.unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    android.os.Process.myUid(),
                    context.packageName
                )
            } else {
                appOpsManager.checkOpNoThrow(
                    AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    android.os.Process.myUid(),
                    context.packageName
                )
            }
        } else {
            // Below O the op is not checked at all and is treated as allowed, so the method
            // returns true.
            AppOpsManager.MODE_ALLOWED
        }

        // Any mode other than MODE_ALLOWED, such as ignored or errored, gives false.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    /**
     * Returns this app's own PackageInfo. frag is the flags bitmask, widened to Long for the
     * PackageInfoFlags API from TIRAMISU; the default 0 requests no extra data.
     */
    fun getPackageInfo(context: Context, frag: Int = 0) : PackageInfo {
        val ret: PackageInfo

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ret = context.packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(frag.toLong()))
        } else {
            ret = context.packageManager.getPackageInfo(context.packageName, frag)
        }

        return ret
    }

    /*!
        @brief 패키지 존재 유무를 반환한다.
    */
    fun search(context: Context, packageName: String): Boolean {
        // True only when the package is found and its application is enabled; a disabled app gives
        // false, and a missing one gives false through NameNotFoundException.
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_META_DATA.toLong()))?.applicationInfo?.enabled ?: false
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)?.applicationInfo?.enabled ?: false
            }
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /*!
        @brief 컨텍스트를 활용해서 전화번호 리턴
    */
    fun getContact(activity: Activity, uri: Uri): HashMap<String, String> {

        // Both keys start as empty strings, so callers always get name and phone even when the
        // query finds no row.
        val ret = hashMapOf(
            Pair("name", ""),
            Pair("phone", "")
        )

        // 컨텐트리졸버 객체 얻기
        val resolver = activity.contentResolver

        // 쿼리 날리기
        val cursor = activity.contentResolver.query(uri, null, null, null, null)

        // 커서 있으면...
        if( cursor != null ) {
            try {
            // 첫 번째 껄로 가라
            if (cursor.moveToFirst()) {
                // 주소록명을 가져오자
                ret["name"] = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                // HAS_PHONE_NUMBER is compared as text. Any value other than "0" leads to a second
                // query on the phone table, filtered by this contact's _ID.
                if (cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) != "0") {
                    val contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))

                    val numberCursor = resolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(contactId), null
                    )

                    if (numberCursor != null) {
                        var phone = ""

                        // Two passes over the numbers. The first takes a mobile number, and if
                        // none is found the second takes the first row of any type. E.g. home then
                        // mobile rows give the mobile number; home and work rows give home.
                        if (numberCursor.count > 0) {
                            // 휴대폰 번호를 우선으로 찾는다
                            if (numberCursor.moveToFirst()) {
                                do {
                                    val phoneType = numberCursor.getInt(numberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))
                                    if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                                        phone = numberCursor.getString(numberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                        break;
                                    }
                                } while (numberCursor.moveToNext())
                            }

                            if (phone.isEmpty()) {
                                if( numberCursor.moveToFirst() ) {
                                    phone = numberCursor.getString(numberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                }
                            }
                        }

                        numberCursor.close()
                        // phone stays "" when the contact has no phone rows.
                        ret["phone"] = phone
                    }
                }

            }
            } finally {
                // The contact cursor is closed even if reading a column throws.
                cursor.close()
            }
        }

        return ret
    }

    /*!
        @brief 어플리케이션 환경설정 화면 열기
    */
    fun openAppSetting(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package: URI selects this app's detail page.
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }

    /*!
        @brief 오버레이 환경설정 화면 열기
    */
    fun openOverlaySetting(context: Context) {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${context.packageName}")
        )
        // NEW_TASK lets a non-Activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /*!
        @brief 앱 푸시 환경설정 화면 열기
    */
    fun openAppAlarmSetting(context: Context) {
        // The action and extra are given as literal strings; the extra tells the settings screen
        // which app's notification page to show.
        val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
        context.startActivity(intent)
    }

    /*!
        @brief 지문 체크
    */
    fun isUsableBioAuth(): String {
        val biometricManager = BiometricManager.from(NSMallApp.appContext())

        // Accepts strong or weak biometrics. Success maps to "TouchID", no hardware maps to
        // "none", and any other result, such as nothing enrolled or hardware unavailable, maps to
        // "unknown".
        return when (biometricManager.canAuthenticate(BIOMETRIC_STRONG or BIOMETRIC_WEAK)) {
            BiometricManager.BIOMETRIC_SUCCESS -> "TouchID"
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> "none"
            else -> { "unknown" }
        }
    }

    /*!
        @brief Push 권한 체크
    */
    fun isNotificationsEnabled(context: Context): Boolean {
        val compat = NotificationManagerCompat.from(context)
        var enabled = compat.areNotificationsEnabled()

        // Notifications count as enabled only if the app-level switch is on and, from O, no
        // channel is set to IMPORTANCE_NONE; a single blocked channel makes the result false.
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channels = compat.notificationChannels
            val iterator = channels.iterator()
            while (iterator.hasNext()) {
                val channel = iterator.next()!!
                if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                    enabled = false
                    break
                }
            }
        }

        return enabled
    }

    /*!
        @brief jsonStr 유효성 검사 (JSONObject)
    */
    fun isValidJsonStr(jsonStr: String): Boolean
    {
        // Valid means the whole string parses as a JSON object; array text such as "[1]" gives
        // false here.
        try {
            JSONObject(jsonStr)
        } catch (e: JSONException) {
            return false
        }
        return true
    }

    /*!
        @brief jsonArrayStr 유효성 검사 (JSONArray)
    */
    fun isValidJsonArray(jsonStr: String): Boolean
    {
        // Only a JSON array passes here; object text such as "{}" gives false.
        try {
            JSONArray(jsonStr)
        } catch (e: JSONException) {
            return false
        }
        return true
    }

    /*!
        @brief FCM Token 정보 불러오기..
    */
    fun getFcmToken() {
        // Asynchronous: the method returns at once and the listener runs later. On failure it ends
        // silently, and on success the token is written only to the debug log, and only when
        // LogUtil.DEBUG is set.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    return@OnCompleteListener
                }

                val token = task.result

                if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "FCM Token : " + task.result)
            })
    }

    fun delayStart(milliSec: Long = 0, callback: () -> Unit) {
        // The callback always runs on the main thread after at least milliSec. With 0 it runs on a
        // later turn of the main looper, even when delayStart is called from the main thread.
        val handler = android.os.Handler(Looper.getMainLooper())
        handler.postDelayed(callback, milliSec)
    }
}
