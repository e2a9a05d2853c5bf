/*
 * Gates phoning and contact picking behind runtime permissions obtained through PermitUtil. Each
 * public method runs twice: the first call, with the default -200, asks PermitUtil for permission
 * and passes a callback that calls the same method again with the result. Only that second call
 * acts, where 201 performs the action, 202 opens the app-settings dialog, and any other value does
 * nothing. For contacts, a result callback is registered before the picker launches, so the chosen
 * name and number are passed to the web interface.
 */
package com.alvinor.module.manager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract

import androidx.activity.result.ActivityResultLauncher

import com.alvinor.R
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.module.app.ActivityResultCallbackImpl
import com.alvinor.util.PermitUtil
import com.alvinor.util.SysUtil
import com.alvinor.view.main.MainActivity

class PhoneMgr(private val activity: MainActivity,
               private val permitUtil: PermitUtil,
               private val activityResultLauncher: ActivityResultLauncher<Intent>? = null) {
    fun makeCall(phoneNum: String, permitResult: Int = -200) {
        // The callback re-enters this method with the permission result, which is what lets the
        // when below run.
        val callback: (Int) -> Unit = { makeCall(phoneNum, it) }

        // Only a call carrying a value other than -200 reaches the when block, so the first pass
        // just triggers the request.
        val result = if(permitResult != -200)
            permitResult
        else
            permitUtil.request(105, callback)

        if (permitResult != -200) {
            when(result) {
                //전화걸기
                201 -> activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum")))
                202 -> activity.showAppSettingDialog(R.string.permit_call)
            }
        }
    }

    fun getContactNum(permitResult: Int = -200) {
        val callback: (Int) -> Unit = { getContactNum(it) }

        val result = if(permitResult != -200)
            permitResult
        else
            permitUtil.request(102, callback)

        if (permitResult != -200) {
            when(result) {
                //연락처 목록으로 이동
                201 -> openContactList()
                202 -> activity.showAppSettingDialog(R.string.permit_contact)
            }
        }
    }

    private fun openContactList() {
        // The callback is set before launch so it is already in place when the picker returns, and
        // a cancelled pick does nothing.
        ActivityResultCallbackImpl.setCallback { result ->
            if(result.resultCode == Activity.RESULT_OK) {
                result.data?.let{
                    val contact = SysUtil.getContact(activity, it.data as Uri)

                    // A missing map entry is turned into the string "null" by toString and is sent
                    // to the script in that form.
                    InterfaceMgr.setJsonData("name", contact["name"].toString())
                    InterfaceMgr.setJsonData("contactNumber", contact["phone"].toString())
                    InterfaceMgr.callbackScript("showContactNumbers")
                }
            }
        }

        // With no launcher supplied, the picker is never shown, even though the result callback
        // has been registered.
        activityResultLauncher?.launch(Intent(Intent.ACTION_PICK).apply {
            type = ContactsContract.Contacts.CONTENT_TYPE
        })
    }
}
