/*
 * Checks the install source and the signing certificate of the running package.
 * verifyPlayStoreInstaller asks PackageManager for the installing package, and verifySignature
 * hashes the first signing certificate and compares the result with a string resource. Lookup
 * failures turn into null or an empty string instead of an exception.
 */
package com.alvinor.common.security

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Base64
import com.alvinor.R
import com.alvinor.util.ResUtil
import com.alvinor.util.SysUtil
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * 무결성 파악
 * */
class DataIntegrityChecker(private val context: Context) {
    /**
     * A null installer, whether sideloaded or a failed lookup, makes the comparison false through
     * == true.
     */
    fun verifyPlayStoreInstaller(): Boolean =
        getInstaller()?.startsWith("com.android.vending") == true

    /**
     * Uses the context passed in, not the one given to the constructor.
     */
    fun verifySignature(context: Context): Boolean =
        ResUtil.string(R.string.app_signing_key).equals(getSignature(context))

    /**
     * 설치패키지 가져오기
     */
    private fun getInstaller(): String? = runCatching {
        // API 30+ uses getInstallSourceInfo, older versions use getInstallerPackageName, and
        // runCatching turns any exception from either into null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            context.packageManager.getInstallerPackageName(context.packageName)
        }
    }.getOrNull()

    /**
     * Signature 파악
     */
    private fun getSignature(applicationContext: Context): String {
        try {
            // API 28+ reads signingInfo.apkContentsSigners, older versions read signatures, and a
            // missing array becomes empty so the code falls through to the empty return.
            val signatures: Array<Signature> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val sig = SysUtil.getPackageInfo(applicationContext, PackageManager.GET_SIGNING_CERTIFICATES)
                sig.signingInfo?.apkContentsSigners ?: arrayOf()
            } else {
                val sig = SysUtil.getPackageInfo(applicationContext, PackageManager.GET_SIGNATURES)
                sig.signatures ?: arrayOf()
            }
            if (signatures.isNotEmpty()) {
                // Only the first signer is hashed, and any further signers are ignored.
                val signature = signatures[0]
                // "SHA" gives SHA-1 in the standard providers, so the 20-byte digest
                // Base64-encodes to 28 characters, with NO_WRAP keeping the newline out of the
                // compared string.
                val msgDigest = MessageDigest.getInstance("SHA")
                msgDigest.update(signature.toByteArray())
                return Base64.encodeToString(msgDigest.digest(), Base64.NO_WRAP)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when there is no signer or when any exception was caught.
        return ""
    }
}
