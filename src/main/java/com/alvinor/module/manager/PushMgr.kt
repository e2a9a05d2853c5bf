package com.alvinor.module.manager

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.alvinor.NSMallApp
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.module.push.AiquaManager
import com.alvinor.repository.dsstore.DsStoreApp
import com.alvinor.repository.dsstore.DsStoreWeb
import com.alvinor.util.PermitUtil

/** 푸시 기능 클래스. 콜백과 설정을 담당
 *  @Param context : 푸시 권한을 알기위한 코텍스트
 *
 * appPushToken : 발급된 토큰 값
 * sysAlarmPermitShow : 권한 설정 UI는 최초 1회
 */
class PushMgr(private val context: Context) {
    private val dsStoreApp: DsStoreApp = NSMallApp.storeApp
    private val dsStoreWeb: DsStoreWeb = NSMallApp.storeWeb

    fun open(permitUtil: PermitUtil) {
        // Android 13 이상에서는 최초 1회 알림 권한을 요청한다.
        if (Build.VERSION.SDK_INT >= 33) {
            // The permission is requested only while this flag is not "Y".
            if (dsStoreApp.getValue("sysAlarmPermitShow") != "Y") {
                permitUtil.request(106) {
                    callbackPushConfig()
                }
                // 권한 결과와 관계없이 설정 정보를 콜백한다.
            } else {
                callbackPushConfig()
            }
        } else {
            callbackPushConfig()
        }
        // Set on every API level and whatever the user answers, so the request is shown at most
        // once.
        dsStoreApp.setValueSync("sysAlarmPermitShow", "Y")
    }

    fun callbackPushConfig() {
        InterfaceMgr.run {
            // The web store token wins. The app store token is used only when the web one is
            // empty.
            setJsonData("pushUUID", dsStoreWeb.getValue("appPushToken")
                .ifEmpty { dsStoreApp.getValue("appPushToken") })
            setJsonData("qgUserId", AiquaManager.instance.minevelId)
            setJsonData(
                "devicePushYn",
                if (NotificationManagerCompat.from(context).areNotificationsEnabled()) "true" else "false"
            )
            callbackScript("getPushConfig")
        }
    }

}
