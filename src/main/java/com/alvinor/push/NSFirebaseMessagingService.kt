package com.alvinor.push

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.JobIntentService
import com.pririra.linker.LauncherLinker
import com.google.firebase.messaging.RemoteMessage
import com.marketing.core.QgUtil
import com.alvinor.NsApp
import com.alvinor.util.AppLogger
import com.alvinor.util.AppSettings
import com.alvinor.util.PririraConfig
import com.alvinor.util.Foreground
import com.push.sdk.common.util.GcmHelper
import com.push.sdk.messaging.BaseMessagingService
import com.syleza.sdk.NotificationJobIntentService

class NSFirebaseMessagingService : BaseMessagingService() {
	lateinit var mLauncherLinker: LauncherLinker
	/**
	 * firebase로 부터 메세지를 받는 callback 리스너
	 * @param	message	: RemoteMessage
	 */
	override fun onMessageReceived(message: RemoteMessage) {
		val from   = message.from    // 메세지를 보낸 sender id
		val data   = message.data    // 사용자가 전송한 데이터는 data 속성을 이용해 받습니다
		AppLogger.d("FCM: " + java.util.Arrays.toString(data.toList().toTypedArray()))

		if (data.containsKey("message") && QgUtil.isQGMessage(data["message"].toString())){
			// Create intent
			val intent: Intent
			val context: Context? = applicationContext
			if (from != null && context != null){
				// Handle the received message here.
				val msgData = Bundle().apply {
					putString("message", data["message"].toString())
				}
				Foreground.getInstance().setReceivePushAppStatus(Foreground.getInstance().appStatus)
				intent = Intent(context, NotificationJobIntentService::class.java)
				AppLogger.d("FCM message: " + data["message"].toString())
				intent.action = "QG"
				intent.putExtras(msgData)
				JobIntentService.enqueueWork(context, NotificationJobIntentService::class.java, 1000, intent)
			}
            return
		} else {
			// Messages only contain data
			super.onMessageReceived(message)

			try{
				AppLogger.d("FCM: LauncherLinker Init")
				mLauncherLinker = LauncherLinker(applicationContext)
				val intentLauncherLinker = Intent().apply{
					action = "com.google.android.c2dm.intent.RECEIVE"
				}
				if(mLauncherLinker.isCloudMessageForFCC(intentLauncherLinker)){
					val bundle: Bundle = Bundle()
					val dataI = message.data
					val DataSet = dataI.entries
					val iterator = DataSet.iterator()
					while(iterator.hasNext()){
						val mapEntry = iterator.next()
						val k = mapEntry.key
						val v = mapEntry.value
						bundle.putString(k, v)
					}
					intentLauncherLinker.putExtras(bundle)
					if(mLauncherLinker.isCloudMessageForFCC(intentLauncherLinker)){
						mLauncherLinker.runPririraService(intentLauncherLinker)
						return
					}
				}
			}
			catch(e: Exception){
				e.printStackTrace()
			}
		}
	}

	/**
	 * Messages was sent to the cloud messaging server. This call is needed only when you post upstream downstream messages.
	 * @param	msgId	: String
	 */
	override fun onMessageSent(msgId: String) {
		super.onMessageSent(msgId)
	}

	/**
	 * cloud messaging server가 메세지를 받은 후 에러가 났을 경우 호출하는 callback 함수
	 * @param	msgId		: String
	 * @param	exception	: Exception
	 */
	override fun onSendError(msgId: String, exception: Exception) {
		super.onSendError(msgId, exception)
	}

	/**
	 * 세션 토큰 변경하는 경우 원하는 작업을 수행
	 * @param	token		: 세션 토큰
	 */
	override fun onNewToken(token: String) {
		super.onNewToken(token)
		QgUtil.logFcmId(applicationContext)

		AppLogger.d("FCM: onNewToken = $token")
		AppSettings.setFcmToken(token)
		GcmHelper.setGCMToken(NsApp.getInstance().getApplicationContext(), token)
		//콜게이트 초기화
		if(AppSettings.getCallAgreeState()){
			try {
				mLauncherLinker = LauncherLinker(applicationContext)
				val VENDOR_ID = "YOUR_PRIRIRA_VENDOR_ID"
				mLauncherLinker.initPririraSDK(VENDOR_ID, PririraConfig.getPRIRIRA_ACCESS_SERVER() )
			}
			catch (e: Exception){
				e.printStackTrace()
			}
		}
	}

	/**
	 * Messages were deleted on the server. Client needs to update local caches without the deleted message.
	 */
	override fun onDeletedMessages() {
		super.onDeletedMessages()
	}
}
