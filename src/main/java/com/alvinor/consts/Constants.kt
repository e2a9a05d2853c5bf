package com.alvinor.consts

import android.os.Build
import com.alvinor.R
import com.alvinor.util.ResUtil
import com.alvinor.util.SysUtil

/**
 * The names and the many constants here fall outside the standard lint rules, so those warnings
 * are silenced for the whole object.
 */
@Suppress("UNUSED", "ConstPropertyName")
object Constants {

    /**
     * Each environment has a web, version and API base. All of these base URLs end in '/', so keep
     * that trailing slash when editing them to keep them consistent.
     */
    private const val WEB_URL_PRD = "https://m.shop.example/"
    private const val VERSION_URL_PRD = "https://api.shop.example/"
    private const val API_URL_PRD = "https://api.shop.example/"

    private const val WEB_URL_STG = "https://stg-m.shop.example/"
    private const val VERSION_URL_STG = "https://stg-api.shop.example/"
    private const val API_URL_STG = "https://stg-api.shop.example/"

    private const val WEB_URL_DEV = "https://dev-m.shop.example/"
    private const val VERSION_URL_DEV = "https://dev-api.shop.example/"
    private const val API_URL_DEV = "https://dev-api.shop.example/"

    /** 네이버 API URL  */
    const val AUTH_NAVER_API_URL = "https://openapi.naver.com/"

    /** PAYCO API URL  */
    const val PAYCO_URL_ACCESS_TOKEN = "https://id.payco.com/oauth2.0/token"
    /**
     * Token and unlink requests go to different hosts, so changing one URL does not move the
     * other.
     */
    const val PAYCO_URL_UNLINK = "https://apis-payco.krp.toastoven.net/payco/friends/remove_offer_agreement_v2.json"

    /** 공유하기 페이스북 URL  */
    const val URL_FACEBOOK_SHARE = "http://www.facebook.com/sharer.php?u=%s"

    /** 구글 pdfview URL  */
    const val URL_GOOGLE_DOC_PDF = "https://docs.google.com/gview?embedded=true&url="

    /** datadog 환경값 (개발)  */
    const val DATADOG_ENV_DEV = "development"

    /** datadog 환경값 (운영)  */
    const val DATADOG_ENV_PRD = "prod"

    /** datadog 환경값 (스테이징)  */
    const val DATADOG_ENV_STG = "staging"

    // ↓↓↓ Release ↓↓↓
    /** 네이버 클라이언트 아이디 값  */
    val NAVER_ID: String = ResUtil.string(R.string.naver_client_id_prd)

    /** 네이버 Secret 아이디 값  */
    val NAVER_SECRET: String = ResUtil.string(R.string.naver_client_secret_prd)

    /** 네이버 APP 이름 값  */
    val NAVER_NAME: String = ResUtil.string(R.string.naver_client_name_prd)

    /** PAYCO 클라이언트 아이디 값  */
    val PAYCO_ID: String = ResUtil.string(R.string.payco_client_id_prd)

    /** PAYCO Secret 값  */
    val PAYCO_SECRET: String = ResUtil.string(R.string.payco_client_secret_prd)

    /** 웹 URL 값  */
    val WEB_URL: String = WEB_URL_PRD

    /** 함수를 이용하여 APP 버전체크 URL값을 반환함  */
    var APP_VER_URL = VERSION_URL_PRD
        /**
         * Only updateApiUrls can change this, so it stays VERSION_URL_PRD until that runs.
         */
        private set
    /**
     * The config location is fixed and is not affected by updateApiUrls, so it can be read before
     * the API domain is known.
     */
    val API_CONFIG_URL: String = "https://cdn.shop.example/api-config.json"
    val API_CONFIG_BASE_URL: String = "https://cdn.shop.example/"

    /** 함수를 이용하여 API URL 값을 반환함  */
    var API_URL = API_URL_PRD
        /**
         * Starts at API_URL_PRD. Both this and APP_VER_URL are replaced by the same domain in
         * updateApiUrls.
         */
        private set

    /** 카카오 키 값  */
    val KAKAO_APP_KEY: String = ResUtil.string(R.string.kakao_app_key_prd)
    // ↑↑↑ Release ↑↑↑

    val hackleSDKKey: String = ResUtil.string(R.string.hackle_app_key_prd)
    /**
     * Fixed to "prod", matching the production Hackle key read above.
     */
    val hackleBuildType: String = "prod"

    /** Airbridge APP 이름  */
    var AIRBRIDGE_APP_NAME = ResUtil.string(R.string.airbridge_app_name)

    /** Airbridge 토큰 값  */
    var AIRBRIDGE_APP_TOKEN = ResUtil.string(R.string.airbridge_token)
    /**
     * These ResUtil lookups run once, when Constants is first accessed. Later resource changes are
     * not picked up. They are public vars, so any caller can overwrite them at runtime.
     */
    var AIRBRIDGE_WEB_TOKEN = ResUtil.string(R.string.airbridge_web_token)

    /** 딥링크 스키마 값  */
    var DEEPLINK_SCHEMA: String = ResUtil.string(R.string.deeplink_schema)

    /** datadog 환경변수 */
    var ENV_TYPE = DATADOG_ENV_PRD

    /** API 인증필요, 버전 체크시의 유형코드  */
    const val API_PTN_CD = "110"

    /** 인증이 필요한 API, Set-Date 정보값을 받아옴  */
    const val API_ACCPT_PATH_CD = "501"

    /** Json 타입값  */
    const val API_APP_JSON = "application/json"

    /** json intro 이미지 */
    const val API_INTRO_IMG = "IMG"

    /** json intro HTML */
    const val API_INTRO_HTML = "HTML"

    /** API 프로토콜값  */
    const val API_PROTOCOL = "https:"

    /** API 전송 성공 코드값  */
    const val API_SUCCESS = "0000"

    /** json intro IMG + TXT 값 */
    const val API_INTRO_IMG_TEXT = "IMGTXT"


    /** 웹 인코딩 값  */
    const val WEB_ENCODING = "UTF-8"

    /** 앱에서 웹으로 자바스크립트  */
    const val WEB_SCRIPT_BRIDGE = "NSHub"


    /** 바이오 인증  */
    const val AUTH_BIO = "BIO"

    /** SNS 소셜로그인 인증 (네이버, 페이코, 카카오, 바이오)  */
    const val AUTH_LOGIN = "LOGIN"

    /** SNS 소셜로그인 인증 (네이버, 페이코, 카카오, 바이오)  */
    const val AUTH_LOGOUT = "LOGOUT"

    /** SNS 소셜로그인 인증 (네이버, 페이코, 카카오)  */
    const val AUTH_PROFILE = "USERPROFILE"

    /** SNS 소셜로그인 인증 연동해제 (네이버, 페이코, 카카오)  */
    const val AUTH_DISCON = "DISCONN"

    /** SNS 소셜로그인 인증 (NAVER)  */
    const val AUTH_NAVER = "NAVER"

    /** SNS 소셜로그인 인증 (PAYCO)  */
    const val AUTH_PAYCO = "PAYCO"

    /** SNS 소셜로그인 인증 (KAKAO)  */
    const val AUTH_KAKAO = "KAKAO"

    /** 앱 시작 시, 인증 유형값 (앱 시작, 푸시 클릭) 이럴경우에 한번만 호출 해야함  */
    const val AUTH_ONCE = true

    /** 앱 변형 이름  */
    const val APP_VARIANT_NAME = "NSMALL"

    /** 앱 버전 업데이트 유형값 : 업데이트 없음  */
    const val APP_UPDATE_NONE = "appUpdateNone"

    /** 앱 버전 업데이트 유형값 : 강제업데이트  */
    const val APP_UPDATE_FORCE = "appUpdateForce"

    /** 앱 버전 업데이트 error값  */
    const val APP_UPDATE_ERROR = "appUpdateError"

    /** 서버점검 공지노출 값  */
    const val APP_UPDATE_SERVER_DOWN = "serverDownNoticeEnable"

    /** DeepLink Parm 푸시서버전송용  */
    const val PARAM_PUSH_LINK = "paramPushLink"

    /** DeepLink Parm webView Title Set  */
    const val PARAM_POPUP_TITLE = "nsmTitle"

    /** 웹 팝업 키보드 띄우기  */
    const val PARAM_POPUP_KEYBOARD = "nsmKeyboard=y"

    /** DeepLink Parm 수신용 KEY  */
    const val PARAM_KEY = "paramKey"

    /** DeepLink Parm 수신용 VALUE  */
    const val PARAM_VALUE = "paramValue"

    /** DeepLink Parm Splash 띄우지 않음 (true:띄움,false:안띄움)  */
    const val PARAM_SHOW_SPLASH = "showSplash"

    /** 앱에서 설정관련 페이지 이동 시 관련된 시스템 페이지 위치 전달용  */
    const val PARAM_SETTING = "paramSetting"

    /** 웹뷰 새로고침 간격 (분)  */
    const val WEBVIEW_REFRESH_MINUTE = 5

    /** 웹 상태 확인 시간 (ms)  */
    const val WEB_STATE_TIME = 1000L

    /** 웹 상태값 : 완료  */
    const val WEB_STATE_FINISH = "finish"

    /** 파일 업로드 : 일반적인 카메라 촬영  */
    const val ATTACH_FILE_CAMERA = "camera"

    /** PDF 확장자  */
    const val FILE_EXT_PDF = "pdf"

    /** JPEG 확장자  */
    const val FILE_EXT_JPEG = "jpeg"

    /** 카메라 업로드 파일 prefix  */
    const val FILE_CAMERA_PREFIX = "capture"

    /** 택배(N)*/
    const val SW_002 = "SW-002"

    /** 일반(Y)*/
    const val MC_001 = "MC-001"

    /** 기타(X)*/
    const val MC_000 = "MC-000"

    /** 직접입력(S)*/
    const val MC_002 = "MC-002"

    /** 설치(I)*/
    const val MC_003 = "MC-003"

    /** 예약(B)*/
    const val MC_004 = "MC-004"

    /** 웹 함수 호출 명령값  */
    const val WEB_CMD_CALL_FUNC = "101"

    /** 웹 화면 이동 함수 (js -> app -> web)  */


    const val WEB_CMD_MOVE_URL = "102"
    /** 웹 네트워크 상태 함수 (app -> web)  */


    const val WEB_CMD_NET_ERROR = "103"

    /** 웹 네트워크 상태 함수 (app -> web)  */
    const val WEB_CMD_NET_REFRESH = "104"

    /** 저장용 Y */
    const val Y = "Y"

    /** 저장용 N */
    const val N = "N"

    /** 저장용 true */
    const val TRUE = "true"

    /** 저장용 false */
    const val FALSE = "false"


    /** 카카오링크 key  */
    const val KAKAO_LINK = "KAKAOLINK"

    /** 인터넷 연결 유형 (와이파이)  */
    const val NET_WIFI = "wifi"

    /** 인터넷 연결 유형  (셀룰러)*/
    const val NET_CELLULAR = "cellular"

    /** 인터넷 연결 유형 (연결안됨)  */
    const val NET_DISCON = "discon"

    /** 스플래시 노출 시간 (ms)  */
    const val SPLASH_DISPLAY_TIME = 1000L

    /** 인트로 다운로드 타임아웃 (ms)  */
    const val INTRO_DOWNLOAD_TIMEOUT = 500L

    /** 인트로 최대 노출 시간 (ms)  */
    const val INTRO_MAX_DISPLAY_TIME = 3000L

    /** 인트로 데이터 스토어 키값, 인트로 미디어 팝업용 ID  */
    const val DS_KEY_INTRO_PID = "introInfoPopupId"

    /** 인트로 데이터 스토어 키값, json 용 Text 값  */
    const val DS_KEY_INTRO_TXT = "introInfoText"

    /** 인트로 데이터 스토어 키값, json 이미지 saveImageURI 값(단순 이미지 or 이미지 + Text 일때 사용함)  */
    const val DS_KEY_INTRO_IMG = "introInfoImage"

    /** 데이터 스토어 키값, 사용자 ID */
    const val DS_KEY_USER_ID = "userId"

    /** 데이터 스토어 키값, 사용자 이름 */
    const val DS_KEY_USER_NAME = "cust_name"

    /** 데이터 스토어 키값, 사용자 등급 */
    const val DS_KEY_USER_GRADE = "marketing_grade_name"

    /** 웹에서 관리되는 데이터 스토어 이름 */
    const val DS_NAME_WEB = "preferDatastoreWeb"

    /** 앱에서 관리되는 데이터 스토어 이름  */
    const val DS_NAME_APP = "preferDatastoreApp"

    /** 설치 앱 버전값 비교하여 업데이트시 TRUE 처리  */
    const val DS_KEY_APP_VERSION = "appVersion"

    /** Splash 용 같은 세션 시 SSL 인증서 오류 눌렸을 시 2번 팝업 방지  */
    const val DS_SSL_POPUP = "sslPopup"

    /** 권한 목록 화면 노출 여부 키값  */
    const val DS_KEY_PERMIT_LIST = "permissionListView"

    /** 바이오 인증 사용 여부 키값  */
    const val DS_KEY_BIO_AUTH_YN = "bioMetricAuthYn"

    /** 바이오 인증 토큰 키값  */
    const val DS_KEY_BIO_TOKEN = "bioMetricToken"

    /** AS-IS 인터페이스 키 값  */
    const val DS_KEY_AS_IS = "NS3_"

    /** 장시간 메시지 키값  */
    const val DS_KEY_LONG_TIME_MSG = "longTimeMessage"

    /** 최초 실행 앱 true->false  */
    const val DS_KEY_APP_FIRST_START = "appFirstLoad"

    /** 권한 설정 팝업 1번만 호출  */
    const val DS_KEY_SYS_ALARM_SHOW = "sysAlarmPermitShow"

    /** 푸시 토큰 키값 */
    const val DS_KEY_PUSH_TOKEN = "appPushToken"

    /** 푸시 알람 History List 저장 키 값 */
    const val DS_KEY_ALARM_LIST = "alArmList"

    /** Hackle 푸시 History List 저장 키 값 */
    const val DS_KEY_HACKLE_PUSH = "hacklePushList"

    /** 인앱 리뷰 노출 날짜 키값  */
    const val DS_KEY_REVIEW_DATE = "reviewShowDate"

    /** 인 앱 업데이트 request code 값  */
    const val REQUEST_IN_APP_UPDATE = 4001

    /** 업데이트 다시 보지 않기 DS Key */
    const val DS_UPDATE_NEVER_SHOW = "updateDoNotShow"

    /** 파일 최대 넓이 size  */
    const val FILE_MAX_WIDTH = 1080

    /** 파일 jpeg 품질  */
    const val FILE_QUALITY = 95

    /** 페이지 이동 딜레이 (ms)  */
    const val PAGE_MOVE_DELAY = 1500L

    // 공유하기 유형값 s
    /** 카카오톡 공유하기  */
    const val SHARE_KAKAO = "kakao"

    /** 페이스북 공유하기  */
    const val SHARE_FACEBOOK = "facebook"

    /** 링크 복사하기  */
    const val SHARE_COPY_LINK = "link"

    /** 더보기  */
    const val SHARE_MORE = "more"
    // 공유하기 유형값 e


    fun updateApiUrls(domain: String) {
        // API_URL and APP_VER_URL are always switched together to the same domain. This is the
        // only place their private setters are used. The domain is stored as given, with no check
        // for an empty string, a scheme or a trailing '/'. Values read or built from the old URLs
        // before this call keep the production address.
        API_URL = domain
        APP_VER_URL = domain
    }

    /**
     * 딥링크의 스키마를 리턴함
     * @param isIncludeUrl 가져올 스키마 포함 URL 값 유무
     */
    fun getDeepLinkSchemas(isIncludeUrl: Boolean = false): String {
        // The schema and WEB_URL are joined with no separator. Any delimiter between them must
        // already be part of DEEPLINK_SCHEMA's resource string.
        return if (isIncludeUrl) DEEPLINK_SCHEMA + WEB_URL else DEEPLINK_SCHEMA
    }


    /**
     * userAgent 값에 앱 정보를 리턴
     */
    fun getAgent(mobileAuth: Boolean = false): String {
        // The leading space lets this be appended directly to an existing user agent string. The
        // app version in this marker is fixed text and does not follow the installed build, so it
        // must be edited by hand on each release.
        val builder = StringBuilder(" NS_ANDROID/5.4.6");
        builder.append(" MODEL/" + Build.MODEL)
        builder.append(" OS_VER/" + Build.VERSION.RELEASE)

        // Appends the string form of whatever SysUtil.isUsableBioAuth() returns. It is evaluated
        // on every call, so a change in biometric availability shows up in the next user agent
        // built.
        builder.append(" BioCertType/" + SysUtil.isUsableBioAuth())

        //본인 인증을 위한 UserAgent
        if (mobileAuth) builder.append(" Chrome Naver Daum")
        // Each token starts with a space. The order is fixed: NS_ANDROID, MODEL, OS_VER,
        // BioCertType, then the optional browser tokens last.
        return builder.toString();
    }

}
