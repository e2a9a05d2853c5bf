/*
 * Shows a full-screen web view for a certification or payment step opened from the main screen's
 * web page, and sends the result back to that page. It starts either from an "NsData" bundle,
 * which holds the start address and the names of the JavaScript success and failure callbacks, or
 * from a deep link whose query holds an https address to open or the result parameters. Results
 * reach the main web fragment as a javascript: address loaded into its web view, and closing this
 * screen calls a fixed close function on that page. The callback names sit in companion fields, so
 * a later deep link delivered through onNewIntent still uses the names from the bundle that
 * started the flow.
 */
package com.alvinor.common.cert

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.alvinor.R
import com.alvinor.ui.MainActivity
import com.alvinor.ui.base_ui.BaseWebView
import app.core.util.pkg.PackageUtil
import app.core.ui.base.BaseActivity
import app.core.ui.dialog.DialogUtil
import app.core.ui.toast.ToastHelper
import app.core.common.AppLogger
import app.core.common.CallerInfo
import org.json.JSONException
import org.json.JSONObject
import org.w3c.dom.Document
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import java.io.ByteArrayInputStream
import java.net.URISyntaxException
import javax.xml.parsers.DocumentBuilderFactory

class CertActivity : BaseActivity() {
    private var container: FrameLayout? = null
    private var webView: WebView? = null

    /**
     * webView must already exist when this runs, because addView receives the web view created in
     * onCreate.
     */
    private fun initContainer() {
        val actionbar = findViewById<View>(R.id.actionbar) as RelativeLayout
        container = findViewById<View>(R.id.container) as FrameLayout
        container!!.addView(webView)
    }

    /**
     * Filled by parseXML with the text of each url element, one slot per element in document
     * order.
     */
    var m_xmlString: Array<String?>? = null
    private var certUrl: String? = ""

    private fun handleIntent(intent: Intent) {
        var isCertView = false
        var isSendUrl = false

        AppLogger.d("getBundleData")

        val data = intent.getBundleExtra("NsData")

        if (data != null) {
            var mCertUrl = data.getString("openUrl")
            if (mCertUrl != null && mCertUrl != "") {
                if (mCertUrl.startsWith("//")) {
                    mCertUrl = "https:$mCertUrl"

                }
            } else {
                mCertUrl = null
            }
            certUrl = mCertUrl
            // These overwrite the shared callback names, and a key missing from the bundle sets
            // the name to null.
            mSuccFunc = data.getString("succFunc")
            mFailFunc = data.getString("failFunc")
            if (certUrl != null) {
                // If the address uses the messaging-app link scheme, it is handled there first,
                // and the address is still loaded into the web view afterward.
                isChkSchema(certUrl)

                AppLogger.i(">>> mCertUrl :: $certUrl")
                AppLogger.i(">>> mSuccFunc :: $mSuccFunc")
                AppLogger.i(">>> mFailFunc :: $mFailFunc")

                if (certUrl != null && certUrl!!.startsWith("//")) {
                    certUrl = "https:$certUrl"
                }

                webView!!.loadUrl(certUrl!!)
            } else {
                // A bundle with no usable address closes the screen immediately.
                finish()
            }
        } else {

            val data = intent.data
            if (data != null) {
                val sendUrl = data.getQueryParameter("sendurl")
                val certview = data.getQueryParameter("certview")
                AppLogger.d("sendUrl: $sendUrl, certview: $certview")
                // Only an https address is loaded; any other is handled as a plain return.
                if (URLUtil.isHttpsUrl(sendUrl)) {
                    isSendUrl = true
                }

                if (URLUtil.isHttpsUrl(certview)) {
                    isCertView = true
                }

                // When both query values are https addresses, sendurl wins over certview.
                if (isSendUrl) {
                    webView!!.loadUrl(sendUrl!!)
                } else if (isCertView) {
                    webView!!.loadUrl(certview!!)
                } else {
                    // When neither query value is an https address, the link is treated as the
                    // returned result and its parameters are passed to the main page's callback.
                    val mResult = getRsPayment(data)

                    AppLogger.i(">>> mResult :: $mResult")
                    val mContext = MainActivity.mContext
                    if (mContext != null) {
                        val fragment = mContext.visibleWebFragment
                        if (fragment != null) {
                            val mWebView = fragment.mWebView
                            if (mWebView != null) {
                                // post queues the load on the main web view's message queue
                                // instead of running it inline inside this activity's intent
                                // handling.
                                mWebView.post {
                                    mWebView.loadUrl(mResult)
                                }
                            }
                        }
                    }
                    // The screen closes whether or not a main web view was found to receive the
                    // result.
                    finish()
                }
            } else {
                finish()
            }
        }
    }

    fun getRsPayment(data: Uri?): String {
        // With no link data the failure callback receives a fixed error message.
        var mResult = "javascript:$mFailFunc('인증정보 수신에 실패하였습니다.')"
        if (data != null) {
            val keys = data.queryParameterNames

            try {
                val `object` = JSONObject()
                for (key in keys) {
                    val value = data.getQueryParameter(key)
                    `object`.put(key, value)
                }
                // Only null is replaced by the default callback name, so an empty name stays
                // empty.
                if (mSuccFunc == null) {
                    mSuccFunc = "CurrentView.event.callbackPaymentResult"
                }
                mResult = "javascript:" + mSuccFunc + "(" + `object` + ")"
            } catch (e: JSONException) {
                // The exception message goes into the failure callback inside single quotes.
                mResult = "javascript:" + mFailFunc + "('" + e.message + "')"
            }

        }
        return mResult
    }
    /*
     * 커스텀 스키마 처리
     */

    fun isChkSchema(url: String?) {
        if (url == null) return

        /*
         * 카카오톡 설치여부 판단
         */if (url.startsWith("intent:kakaolink://") || url.startsWith("kakaolink://")) {
            // The dialog is shown only when the target app's package is not installed.
            val isExist = PackageUtil.isPackageInstalled(this, "com.kakao.talk")
            if (isExist) {
                try {
                    // URI_INTENT_SCHEME parses the "intent:" form into a full Intent; after a
                    // successful launch this screen closes, but a malformed URI is only logged and
                    // the screen stays open.
                    startActivity(Intent.parseUri(url, Intent.URI_INTENT_SCHEME))
                    finish()
                    return
                } catch (e: URISyntaxException) {
                    AppLogger.e(TAG, e.message!!)
                }

            } else {
                // The positive button opens the app's store page, and the negative button only
                // dismisses the dialog.
                val markeUrl = resources.getString(R.string.cert_market)
                DialogUtil.showMessageDialog(this, markeUrl, DialogInterface.OnClickListener { dialog, which ->
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse("market://details?id=com.kakao.talk")
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        } catch (anfe: ActivityNotFoundException) {
                            AppLogger.e(anfe.message.toString())
                            ToastHelper.showToast("Could not open Android Market.")
                        }

                        DialogInterface.BUTTON_NEGATIVE -> {
                        }
                    }
                }, callerName = CallerInfo.getClassAndMethodName())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The shared instance is set before super.onCreate, and the web view is built with it as
        // its context.
        mContext = this
        super.onCreate(savedInstanceState)

        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.activity_cert)
        // The web view is created before initContainer and handleIntent, because both dereference
        // it with !!.
        webView = BaseWebView(mContext)

        findViewById<LinearLayout>(R.id.ab_back_btn).setOnClickListener { finish() }

        initContainer()

        val intent = intent
        handleIntent(intent)
    }

    /**
     * Any parse failure is logged; slots filled before the failure keep their values, and the rest
     * stay null.
     */
    fun parseXML(xml: String) {
        try {
            val dbf = DocumentBuilderFactory.newInstance()
            val db = dbf.newDocumentBuilder()
            val `is` = ByteArrayInputStream(xml.toByteArray())
            val doc: Document = db.parse(`is`)
            val items: NodeList = doc.documentElement.getElementsByTagName("url")
            m_xmlString = arrayOfNulls(items.length)
            for (i in 0 until items.length) {
                val itemNode: Node = items.item(i)
                val itemElements: Node = itemNode.firstChild

                val call = itemElements.nodeValue

                if (m_xmlString != null) m_xmlString!![i] = call
            }

        } catch (e: Exception) {
            AppLogger.e(TAG, e.message!!)
        }

    }

    /**
     * A deep link that arrives while this activity is running goes through the same handling as
     * the first launch, before the superclass call.
     */
    override fun onNewIntent(intent: Intent) {
        /*
		 * 커스텀 스키마 호출에 대한 액티비티 실행
		 */
        handleIntent(intent)
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The main page is told the flow is closed before this web view is destroyed; the null check
     * and reset keep the teardown from running twice.
     */
    override fun onDestroy() {

        if (webView != null) {
            val mContext = MainActivity.mContext
            if (mContext != null) {
                val fragment = mContext.visibleWebFragment
                if (fragment != null) {
                    val mWebView = fragment.mWebView
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:window.orderCertClose()")
                    }
                }
            }
            webView!!.destroy()
            webView = null

            container!!.removeAllViews()

        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Back first walks the web view's history and closes the screen only when there is nothing
     * left to go back to; the key is consumed even when webView is null.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (webView != null) {
                    if (webView != null && webView!!.canGoBack()) {
                        webView!!.goBack()
                    } else {
                        finish()
                    }
                }
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    companion object {

        private val TAG = CertActivity::class.java.simpleName
        /**
         * These start as empty strings and are replaced by each bundle-based launch.
         */
        var mSuccFunc: String? = ""
        var mFailFunc: String? = ""
        var mContext: CertActivity? = null
    }
}
