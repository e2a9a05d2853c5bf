/*
 * Declares Retrofit suspend endpoints for a config file at an absolute URL, app version info, the
 * intro popup id and its detail, and an agreement lookup; fixed header values are defaults, so
 * callers pass only what varies.
 */
package com.alvinor.interact.retrofit.api

import com.alvinor.consts.Constants
import com.alvinor.interact.retrofit.model.ApiConfigMdl
import com.alvinor.interact.retrofit.model.AppVerMdl
import com.alvinor.interact.retrofit.model.IntroInfoMdl
import com.alvinor.interact.retrofit.model.IntroPopupIdMdl
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiInterface {
    @GET
    suspend fun getApiConfig(@Url url: String): Response<ApiConfigMdl>

    @GET("md/api/v1/display/popup/appConfig")
    suspend fun getAppVer(
        @Header("Accpt-Path-Cd") accptPathCd: String = "501",
        @Header("Ptn-Cd") ptnCd: String = "110",
        @Header("accept") contentType: String = "application/json"
    ): Response<AppVerMdl>

    /**
     * Enc-Key has no default and follows defaulted parameters, so callers must name it, as in
     * getIntroPopupId(encKey = key).
     */
    @GET("md/api/v1/display/popup/introPopupId")
    suspend fun getIntroPopupId(
        @Header("Accpt-Path-Cd") accptPathCd: String = "501",
        @Header("User-Agent") agent: String = Constants.getAgent(),
        @Header("Enc-Key") encKey: String
    ): Response<IntroPopupIdMdl>

    /**
     * All six query values are required.
     */
    @GET("md/api/v1/display/popup/introInfo")
    suspend fun getIntroInfo(
        @Header("Accpt-Path-Cd") accptPathCd: String = "501",
        @Header("Ptn-Cd") ptnCd: String = "110",
        @Header("accept") contentType: String = "application/json",
        @Query("busChnId") busChnId: String,
        @Query("deviceChnId") deviceChnId: String,
        @Query("dispCompntType") dispCompntType: String,
        @Query("dispPopupId") dispPopupId: String,
        @Query("nowDate") nowDate: String,
        @Query("popupSprType") popupSprType: String,
    ): Response<IntroInfoMdl>


    /**
     * Returns the bare body instead of a Response, so a non-2xx status throws HttpException rather
     * than coming back as a value.
     */
    @GET("v1/nid/agreement")
    suspend fun getNaverMktAgree(
        @Header("Authorization") accessToken: String
    ): String
}
