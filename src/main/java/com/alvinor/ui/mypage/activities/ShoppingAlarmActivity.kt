/*
 * Shows the user's shopping notifications. onCreate inflates the layout, sets up the toolbar, then
 * asks AiquaNotification for the list and passes a callback. On success the callback puts a
 * ShoppingAlarmListFragment built from the list into fl_shopping_alarm. It then calls
 * shownNotification for each notificationId and finally removeNotificationAll. On error it shows a
 * toast. Leaving through back reports RESULT_CODE_SHOPPING_ALARM_FISNISH to the caller.
 */
package com.alvinor.ui.mypage.activities

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.alvinor.R
import com.alvinor.data.response.ShoppingAlarmList
import com.alvinor.data.response.ShoppingAlarmListResponse
import com.alvinor.push.AiquaNotification
import com.alvinor.push.callback.NotificationListCallback
import com.alvinor.ui.alarm.list.ShoppingAlarmListFragment
import com.alvinor.ui.base.BaseActivity

class ShoppingAlarmActivity : BaseActivity() {

    companion object {
        const val REQUEST_CODE_SHOPPING_ALARM_ACTIVITY = 5501
        const val RESULT_CODE_SHOPPING_ALARM_FISNISH = 5600
        const val RESULT_CODE_PUSH_CONTENT = 5601
        const val INTENT_KEY_DEEP_LINK = "DEEP_LINK"
    }

    private val notificationListCallback: NotificationListCallback = object : NotificationListCallback {
        override fun success(result: ShoppingAlarmListResponse, pageIndex: Int) {
            val shoppingAlarmList = result.notificationsList as ArrayList<ShoppingAlarmList>
            // Passing false keeps this fragment off the back stack, so back closes the activity
            // instead of popping to an empty container.
            changeFragment(ShoppingAlarmListFragment(shoppingAlarmList), false)
            for (alarm in shoppingAlarmList) {
                AiquaNotification.getInstance().shownNotification(alarm.notificationId, true)
            }
            AiquaNotification.getInstance().removeNotificationAll(this@ShoppingAlarmActivity)
        }

        override fun error(error: String) {
            // Errors are shown to the user.
            Toast.makeText(this@ShoppingAlarmActivity, error, Toast.LENGTH_SHORT).show()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_push_shopping)

        initShoppingAlarm()

        // The request is sent only after setContentView, so the fl_shopping_alarm container
        // already exists when the callback replaces its fragment.
        AiquaNotification.getInstance().sendAiquaNotiList(notificationListCallback)
    }

    fun initShoppingAlarm() {
        this.apply {

            val tv_title: TextView = findViewById(R.id.toolbarTitle)
            tv_title.text = "쇼핑알림"

            val backImageView: ImageButton? = findViewById(R.id.toolbarBack)
            backImageView?.apply {
                setOnClickListener {
                    onBackPressed()
                }
            }
        }
    }

    /**
     * replace swaps out whatever fragment the container holds. Only when isStack is true can back
     * undo the swap.
     */
    fun changeFragment(fragment: Fragment, isStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_shopping_alarm, fragment)
        if (isStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed, which by default finishes the activity, so
        // the caller receives this code.
        setResult(RESULT_CODE_SHOPPING_ALARM_FISNISH)
        super.onBackPressed()
    }

}
