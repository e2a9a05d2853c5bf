/*
 * Fetches a remote configuration on the IO dispatcher and either reports that service is blocked
 * or points Constants at a new API base URL. loadApiConfig returns true only when service_yn is
 * "n" in any letter case. It returns false for every other outcome, including HTTP errors,
 * exceptions and a missing domain, so callers go on with whatever URLs Constants already holds.
 */
package com.alvinor.module.manager

import android.util.Log
import com.alvinor.consts.Constants
import com.alvinor.interact.retrofit.api.ApiService
import com.alvinor.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ApiConfigMgr {
    suspend fun loadApiConfig(): Boolean {
        // The request runs off the caller's thread, and the function must be called from a
        // coroutine; the try/catch inside keeps the result a plain Boolean.
        return withContext(Dispatchers.IO) {
            try {
                // API 설정 API 호출
                val response = ApiService.getRequest(Constants.API_CONFIG_BASE_URL)
                    .getApiConfig(Constants.API_CONFIG_URL)
                
                if (response.isSuccessful) {
                    val config = response.body()
                    
                    // service_yn 체크 (소문자로 변환하여 비교)
                    val serviceYn = config?.serviceYn?.lowercase()
                    
                    if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "API config service_yn: $serviceYn")
                    
                    // service_yn이 "n"이면 서비스 차단 상태로 반환 (3초 스플래시 표시)
                    if (serviceYn == "n") {
                        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "Service is blocked (n). Splash will show for 3 seconds...")
                        // Returning here, before the domain is read, leaves the URLs in Constants
                        // unchanged whenever service is blocked.
                        return@withContext true
                    }
                    
                    // service_yn이 "n"이 아니면 선택된 domain 사용
                    val domainConfig = config?.domain
                    // prd is the only domain field read, and a null config, domain object or prd
                    // all fall through to the default URLs.
                    val domain = domainConfig?.prd
                    if (domainConfig == null) {
                        if (LogUtil.DEBUG) Log.e("NSMall", LogUtil.header + "Domain config is null. Using default values.")
                    } else if (domain != null && domain.isNotEmpty()) {
                        // 새 API URL로 갱신
                        var apiUrl = domain
                        // Ensures a trailing slash, so a domain ending in "/api" becomes "/api/"
                        // before it is passed on as the base URL.
                        if (!apiUrl.endsWith("/")) {
                            apiUrl += "/"
                        }
                        Constants.updateApiUrls(apiUrl)
                        
                        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "API config loaded successfully: $apiUrl")
                    } else {
                        if (LogUtil.DEBUG) Log.e("NSMall", LogUtil.header + "Selected domain is null or empty. Using default values.")
                    }
                    
                    // service_yn이 "n"이 아니면 false 반환
                    false
                } else {
                    if (LogUtil.DEBUG) Log.e("NSMall", LogUtil.header + "Failed to fetch API config: ${response.code()}. Using default values.")
                    // 실패해도 기본 값으로 진행하므로 false 반환
                    false
                }
            } catch (e: Exception) {
                // Any exception, such as a failed connection, ends here and is treated the same as
                // an HTTP error response.
                if (LogUtil.DEBUG) Log.e("NSMall", LogUtil.header + "Exception while fetching API config: ${e.message}. Using default values.")
                e.printStackTrace()
                // 예외 발생 시에도 기본 값으로 진행하므로 false 반환
                false
            }
        }
    }
}
