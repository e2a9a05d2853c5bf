package com.alvinor.talk

import android.annotation.TargetApi
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.FileProvider
import com.alvinor.R
import androidx.appcompat.app.AppCompatActivity
import com.alvinor.util.LogUtil
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class TalkActivity : AppCompatActivity() {
	/**
	 * Login id from the launching intent; handleUri compares it with the page's userid query
	 * parameter.
	 */
	private var userId: String? = null
	private var loadUrl: String? = null
	/**
	 * Set by createImageFile to the new file's path prefixed with "file:", then passed along in
	 * the camera intent.
	 */
	private var photoPath: String? = null

	private inner class UrlClient : WebViewClient() {
		/**
		 * Both overloads call handleUri: the WebView uses this one from API 24 on and the String
		 * one on older versions.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
			request?.let {
				return handleUri(view, it.url.toString())
			}
			return false
		}

		override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
			val uri = Uri.parse(url)
			return handleUri(view, url)
		}

		private fun handleUri(view: WebView?, url: String?): Boolean {
			LogUtil.i { "TalkActivity handleUri  url  = $url" }
			url?.let { url1 ->
				//Custom Scheme의 경우
				if(url1.startsWith("enomix-web://")){
					val uri = Uri.parse(url1)
					// The close path clears the web view's history and cache and finishes with
					// RESULT_OK, ending the chat.
					if(uri.path!!.startsWith("/close")){
						requireViewById<WebView>(R.id.webView).clearHistory()
						requireViewById<WebView>(R.id.webView).clearCache(true)
						val intent = Intent()
						setResult(Activity.RESULT_OK, intent)
						finish()
						return true

					}
					else if(uri.path!!.startsWith("/userCheck")){
						val tempLoginId = uri.getQueryParameter("userid")
						var success = false
						if(userId == tempLoginId){
							success = true
						}

						// Answers the page through JavaScript with true only when the userid query
						// parameter equals userId, and userCheckCallback(false) when they differ.
						view?.loadUrl("javascript:userCheckCallback($success)")
						return true
					}
					else if(uri.path!!.startsWith("/windowPopup")){
						var newUrl = ""
						LogUtil.d { "uri.toString()  $uri" }
						val strTemp = uri.toString().split("url=")
						if(strTemp[1].lowercase().startsWith("https")){
							newUrl = "https" + strTemp[1].substring(5, strTemp[1].length)
						}
						else if(strTemp[1].lowercase().contains("http")){
							newUrl = "http" + strTemp[1].substring(4, strTemp[1].length)
						}
						else{
							newUrl = strTemp[1]
						}
						LogUtil.d { "strTemp  $newUrl" }
						val newUri = Uri.parse(newUrl)
						val it = Intent(Intent.ACTION_VIEW, newUri)
						startActivity(it)
						return true
					}
					else if(uri.path!!.startsWith("/imagePopup")){
						val strTemp = uri.toString().split("url=")
						val newUri = Uri.parse(strTemp[1])
						val it = Intent(Intent.ACTION_VIEW, newUri)
						startActivity(it)
						return true
					}
				}
			}
			// Any other URL reaches the default, which returns false so the web view loads it
			// itself.
			return super.shouldOverrideUrlLoading(view, url)
		}

		override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
			super.onPageStarted(view, url, favicon)
		}

		override fun onPageFinished(view: WebView?, url: String?) {
			super.onPageFinished(view, url)
		}
	}

	@Throws(IOException::class)
	private fun createImageFile(): File? {
		// The name is "JPEG_", the yyyyMMdd_HHmmss time and a random suffix added by
		// createTempFile, ending in .jpg, in the app's own pictures folder.
		val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
		val imageFileName = "JPEG_${timeStamp}_"
			val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
			return File.createTempFile(imageFileName, ".jpg", storageDir).apply {
			photoPath = "file:${absolutePath}"
		}
	}

	/**
	 * Returns null only when the image file cannot be created; if no camera app resolves the
	 * intent, it is returned without an output file.
	 */
	fun settakePictureIntent(): Intent? {
		return Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
			takePictureIntent.resolveActivity(packageManager)?.also {
				// Create the File where the photo should go
				val photoFile: File? = try {
					createImageFile().also {
						takePictureIntent.putExtra("PhotoPath", photoPath)
					}
				} catch (ex: IOException) {
					null
				}
				// Continue only if the File was successfully created
				photoFile?.also {
					// The authority must match the FileProvider declared for the app; the content
					// URI lets the camera app write into the file.
					val photoURI: Uri = FileProvider.getUriForFile(
						requireViewById<WebView>(R.id.webView).context,
						"com.alvinor.fileprovider",
						it
					)
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
				} ?: return null
			}
		}
	}

	/**
	 * 다운로드
	 * @param	url	: 다운로드할 파일의 url
	 */
	fun downloadFile(url:String){
		// Creates the public download folder if absent, then queues the request over Wi-Fi or
		// mobile data but not while roaming; every download is saved under the same file name.
		val mediaStorageDir = File(Environment.getExternalStorageDirectory().toString() + "/download")
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdir()
		}
		val mManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
		val mUri = Uri.parse(url)
		val mRequest = DownloadManager.Request(mUri)
			.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
			.setAllowedOverRoaming(false).setTitle("Sample")
			.setDescription("Something useful. No, Really")
			.setDestinationInExternalPublicDir("/download", "fileName.jpg")
		mManager.enqueue(mRequest)
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_talk)

		// Set at once so that leaving by the back key also reports RESULT_OK.
		setResult(Activity.RESULT_OK)

		// Must run before the load below, since it sets loadUrl and userId; with no URL the
		// activity finishes and nothing is loaded.
		handleIntent(intent)
		requireViewById<WebView>(R.id.webView).apply {
			webViewClient = UrlClient()
		}

		loadUrl?.let {
			requireViewById<WebView>(R.id.webView).loadUrl(it)
		}
	}

	override fun onResume() {
		super.onResume()
		LogUtil.i { ">>> ENOMIX_RESULT_CODE onResume" }
	}

	override fun onPause() {
		super.onPause()
		LogUtil.i { ">>> ENOMIX_RESULT_CODE onPause" }
	}

	override fun onNewIntent(intent: Intent) {
		// The new intent's extras replace both fields, userId even with null, before the page is
		// reloaded.
		handleIntent(intent)
		super.onNewIntent(intent)
		loadUrl?.let {
			requireViewById<WebView>(R.id.webView).loadUrl(it)
		}
	}

	private fun handleIntent(intent: Intent?){
		intent?.let {
			userId = intent.getStringExtra(EXTRA_TALK_LOGIN_ID)
			loadUrl = intent.getStringExtra(EXTRA_TALK_LOAD_URL)
			loadUrl?: finish()
		}
	}

	override fun onBackPressed() {
		if(requireViewById<WebView>(R.id.webView).canGoBack()){
			requireViewById<WebView>(R.id.webView).goBack()
		}
		else{
			finish()
		}
	}

	companion object {
		const val EXTRA_TALK_LOGIN_ID = "EXTRA_TALK_LOGIN_ID"
		const val EXTRA_TALK_LOAD_URL = "EXTRA_TALK_LOAD_URL"
		const val ENOMIX_RESULT_CODE = 0x99
		fun start(activity: Activity, view: WebView, url: String, userId: String) {
			Intent(activity, TalkActivity::class.java).run {
				// REORDER_TO_FRONT reuses an instance already in the task, which then receives
				// onNewIntent instead of onCreate.
				addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
				putExtra(EXTRA_TALK_LOAD_URL, url)
				putExtra(EXTRA_TALK_LOGIN_ID, userId)
				activity.startActivityForResult(this, ENOMIX_RESULT_CODE)
				activity.overridePendingTransition(R.anim.xml_anim_slide_in_right, R.anim.none)
			}
		}
	}
}
