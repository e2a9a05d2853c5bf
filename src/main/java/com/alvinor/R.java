package com.alvinor;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int balloon_amin = 0x7f01000c;

    public static int fade_out = 0x7f01001d;

    public static int none = 0x7f010030;

    public static int slide_in_right = 0x7f010031;

    public static int slide_interpolator = 0x7f010032;

    public static int slide_none = 0x7f010033;

    public static int slide_out_left = 0x7f010034;

    public static int slide_out_right = 0x7f010035;

    public static int xml_anim_slide_in_right = 0x7f010036;
  }

  public static final class array {
    private array() {}

    public static int co_ab180_airbridge_custom_domains = 0x7f030001;
  }

  public static final class color {
    private color() {}

    public static int black = 0x7f060022;

    public static int color_000000 = 0x7f060034;

    public static int color_110000 = 0x7f060035;

    public static int color_111111 = 0x7f060036;

    public static int color_3F3F3F = 0x7f060037;

    public static int color_585858 = 0x7f060038;

    public static int color_757575 = 0x7f060039;

    public static int color_777777 = 0x7f06003a;

    public static int color_838383 = 0x7f06003b;

    public static int color_99000000 = 0x7f06003c;

    public static int color_9e9e9e = 0x7f06003d;

    public static int color_F2FFFFFF = 0x7f06003e;

    public static int color_FFDDDDDD = 0x7f06003f;

    public static int color_ccffffff = 0x7f060040;

    public static int color_dc0a0a = 0x7f060041;

    public static int color_dddddd = 0x7f060042;

    public static int color_dialog_bg = 0x7f060043;

    public static int color_dialog_cancel_btn = 0x7f060044;

    public static int color_dialog_confirm_btn = 0x7f060045;

    public static int color_e0e0e0 = 0x7f060046;

    public static int color_ececec = 0x7f060047;

    public static int color_f0f0f0 = 0x7f060048;

    public static int color_f6f6f6 = 0x7f060049;

    public static int color_f8f8f8 = 0x7f06004a;

    public static int color_fc5460 = 0x7f06004b;

    public static int color_ffffff = 0x7f06004c;

    public static int color_status_bar = 0x7f06004d;

    public static int color_trans = 0x7f06004e;

    public static int media_pick_item_check_o = 0x7f06027d;

    public static int media_pick_item_check_x = 0x7f06027e;

    public static int media_pick_list_bg = 0x7f06027f;

    public static int purple_200 = 0x7f0602c7;

    public static int purple_500 = 0x7f0602c8;

    public static int purple_700 = 0x7f0602c9;

    public static int teal_200 = 0x7f0602d6;

    public static int teal_700 = 0x7f0602d7;

    public static int white = 0x7f0602da;
  }

  public static final class dimen {
    private dimen() {}

    public static int dialog_button_font = 0x7f0700b8;

    public static int dialog_button_height = 0x7f0700b9;

    public static int dialog_button_mgb = 0x7f0700ba;

    public static int dialog_button_mglr = 0x7f0700bb;

    public static int dialog_button_pdlr = 0x7f0700bc;

    public static int dialog_button_radius = 0x7f0700bd;

    public static int dialog_cont_mg = 0x7f0700be;

    public static int dialog_frame_radius = 0x7f0700bf;

    public static int dialog_margin_message = 0x7f0700c0;

    public static int dialog_margin_tlr = 0x7f0700c1;

    public static int dialog_message_font = 0x7f0700c2;

    public static int dialog_mgl = 0x7f0700c3;

    public static int dialog_mgr = 0x7f0700c4;

    public static int font13 = 0x7f0700cb;

    public static int font14 = 0x7f0700cc;

    public static int intro_text_01 = 0x7f0700e6;

    public static int intro_text_01_line_hei = 0x7f0700e7;

    public static int intro_text_02 = 0x7f0700e8;

    public static int intro_text_02_line_hei = 0x7f0700e9;

    public static int intro_text_mglr = 0x7f0700ea;

    public static int intro_text_mgt = 0x7f0700eb;

    public static int media_pick_item_del = 0x7f07023b;

    public static int media_pick_item_del_icon = 0x7f07023c;

    public static int media_pick_item_del_pd = 0x7f07023d;

    public static int media_pick_item_del_pd_m = 0x7f07023e;

    public static int media_pick_list_mglr = 0x7f07023f;

    public static int media_pick_roundrec = 0x7f070240;

    public static int media_pick_seq_fsize = 0x7f070241;

    public static int media_pick_seq_size = 0x7f070242;

    public static int media_select_img_size = 0x7f070243;

    public static int media_select_mgr = 0x7f070244;

    public static int media_select_pdlr = 0x7f070245;

    public static int media_select_wrap = 0x7f070246;

    public static int media_toolbar_done_circle = 0x7f070247;

    public static int media_toolbar_done_fsize = 0x7f070248;

    public static int media_toolbar_drop_check_size = 0x7f070249;

    public static int media_toolbar_drop_grid_mg = 0x7f07024a;

    public static int media_toolbar_drop_grid_wrap_pd = 0x7f07024b;

    public static int media_toolbar_drop_item_fsize = 0x7f07024c;

    public static int media_toolbar_drop_item_space = 0x7f07024d;

    public static int media_toolbar_expand_ic_size = 0x7f07024e;

    public static int media_view_check_bg_size = 0x7f07024f;

    public static int media_view_check_icon_size = 0x7f070250;

    public static int media_view_mgt = 0x7f070251;

    public static int media_view_next_bg_size = 0x7f070252;

    public static int media_view_next_btn_size = 0x7f070253;

    public static int net_err_home_button_radius = 0x7f07031e;

    public static int permit_list_bg_round = 0x7f07032e;

    public static int permit_list_button_fsize = 0x7f07032f;

    public static int permit_list_button_pd = 0x7f070330;

    public static int permit_list_confirm_btn_hei = 0x7f070331;

    public static int permit_list_desc_dot_fsize = 0x7f070332;

    public static int permit_list_desc_dot_size = 0x7f070333;

    public static int permit_list_desc_font_size = 0x7f070334;

    public static int permit_list_desc_mgt = 0x7f070335;

    public static int permit_list_item_desc_fsize = 0x7f070336;

    public static int permit_list_item_fsize = 0x7f070337;

    public static int permit_list_item_icon_size = 0x7f070338;

    public static int permit_list_item_icon_wrap_size = 0x7f070339;

    public static int permit_list_item_mgt = 0x7f07033a;

    public static int permit_list_item_space = 0x7f07033b;

    public static int permit_list_item_text_mgl = 0x7f07033c;

    public static int permit_list_mglr = 0x7f07033d;

    public static int permit_list_pdt = 0x7f07033e;

    public static int permit_list_title_fsize = 0x7f07033f;

    public static int push_icon_size = 0x7f070340;

    public static int push_list_date_font_size = 0x7f070341;

    public static int push_list_desc_font_size = 0x7f070342;

    public static int push_list_title_font_size = 0x7f070343;

    public static int push_setting_font_size = 0x7f070344;

    public static int space_004 = 0x7f070349;

    public static int space_008 = 0x7f07034a;

    public static int space_012 = 0x7f07034b;

    public static int space_016 = 0x7f07034c;

    public static int space_020 = 0x7f07034d;

    public static int space_024 = 0x7f07034e;

    public static int space_035 = 0x7f07034f;

    public static int space_060 = 0x7f070350;

    public static int toolbar_button_size = 0x7f070356;

    public static int toolbar_button_size_small = 0x7f070357;

    public static int toolbar_circle_font_size = 0x7f070358;

    public static int toolbar_height = 0x7f070359;

    public static int toolbar_padding = 0x7f07035a;

    public static int toolbar_select_circle_size = 0x7f07035b;

    public static int toolbar_title_font_size = 0x7f07035c;
  }

  public static final class drawable {
    private drawable() {}

    public static int dialog_shape = 0x7f0800b9;

    public static int dialog_shape_cancel = 0x7f0800ba;

    public static int dialog_shape_confirm = 0x7f0800bb;

    public static int ic_alarm_setting_locate = 0x7f0800cb;

    public static int ic_launcher_background = 0x7f0800d0;

    public static int ic_launcher_foreground = 0x7f0800d1;

    public static int ic_launcher_new_background = 0x7f0800d2;

    public static int ic_net_discon = 0x7f0800da;

    public static int ic_no_alarm = 0x7f0800db;

    public static int icon_permit_address = 0x7f0800de;

    public static int icon_permit_camera = 0x7f0800df;

    public static int icon_permit_dot = 0x7f0800e0;

    public static int icon_permit_faceid = 0x7f0800e1;

    public static int icon_permit_gallery = 0x7f0800e2;

    public static int icon_permit_phone = 0x7f0800e3;

    public static int icon_permit_tell = 0x7f0800e4;

    public static int icon_setting = 0x7f0800e5;

    public static int media_pick_btn_full = 0x7f080101;

    public static int media_pick_item_check_o_bg = 0x7f080102;

    public static int media_pick_item_ckeck_d_bg = 0x7f080103;

    public static int media_pick_item_ckeck_x_bg = 0x7f080104;

    public static int media_pick_item_del = 0x7f080105;

    public static int media_pick_item_del_bg = 0x7f080106;

    public static int media_pick_sel_num_bg = 0x7f080107;

    public static int media_pick_seq_bg = 0x7f080108;

    public static int media_pick_unsel_num_bg = 0x7f080109;

    public static int media_view_nex_btn = 0x7f08010a;

    public static int media_view_next_bg = 0x7f08010b;

    public static int noimage_328 = 0x7f08013e;

    public static int shape_circle_permission_gray = 0x7f080151;

    public static int shape_discon_home_button = 0x7f080152;

    public static int shape_permit_allow_button = 0x7f080153;

    public static int shape_round_alarm_setting = 0x7f080154;

    public static int shape_round_permit_list = 0x7f080155;

    public static int splash_bottom_logo = 0x7f080156;

    public static int splash_logo = 0x7f080157;

    public static int toolbar_btn_back = 0x7f080159;

    public static int toolbar_btn_close = 0x7f08015a;

    public static int toolbar_btn_expand = 0x7f08015b;

    public static int toolbar_btn_fold = 0x7f08015c;

    public static int toolbar_drop_bg = 0x7f08015d;

    public static int toolbar_ic_check = 0x7f08015e;
  }

  public static final class font {
    private font() {}

    public static int cst_font = 0x7f090000;

    public static int pretendard_b = 0x7f090001;

    public static int pretendard_m = 0x7f090002;

    public static int pretendard_r = 0x7f090003;
  }

  public static final class id {
    private id() {}

    public static int bottom_logo = 0x7f0a0067;

    public static int btCancel = 0x7f0a0072;

    public static int btClose = 0x7f0a0073;

    public static int btConfirm = 0x7f0a0074;

    public static int btMoveToHome = 0x7f0a0075;

    public static int btToolBarBack = 0x7f0a0076;

    public static int btToolBarClose = 0x7f0a0077;

    public static int btToolBarSpace = 0x7f0a0078;

    public static int dlgMessage = 0x7f0a00cf;

    public static int fragContainer = 0x7f0a00fb;

    public static int incAddr = 0x7f0a0157;

    public static int incAppReport = 0x7f0a0158;

    public static int incBioAuth = 0x7f0a0159;

    public static int incCamera = 0x7f0a015a;

    public static int incLeftArrow = 0x7f0a015b;

    public static int incRightArrow = 0x7f0a015c;

    public static int incStorage = 0x7f0a015d;

    public static int incTel = 0x7f0a015e;

    public static int ivAlarmLocate = 0x7f0a0167;

    public static int ivArrow = 0x7f0a0168;

    public static int ivBackground = 0x7f0a0169;

    public static int ivBannerImg = 0x7f0a016a;

    public static int ivCheck = 0x7f0a016b;

    public static int ivDefault = 0x7f0a016c;

    public static int ivFull = 0x7f0a016d;

    public static int ivItem = 0x7f0a016e;

    public static int ivNoAlarmIcon = 0x7f0a016f;

    public static int ivPermitIcon = 0x7f0a0170;

    public static int ivPermitIconWrap = 0x7f0a0171;

    public static int ivToolbarExpand = 0x7f0a0172;

    public static int ivToolbarFold = 0x7f0a0173;

    public static int lottieloading = 0x7f0a0186;

    public static int ltAnim = 0x7f0a0187;

    public static int ltLoading = 0x7f0a0188;

    public static int lyArrow = 0x7f0a018a;

    public static int lyButton = 0x7f0a018b;

    public static int lyCurUrl = 0x7f0a018c;

    public static int lyDel = 0x7f0a018d;

    public static int lyItemRoot = 0x7f0a018e;

    public static int lyMediaPic = 0x7f0a018f;

    public static int lyMediaSel = 0x7f0a0190;

    public static int lyNoData = 0x7f0a0191;

    public static int lyPermitItem = 0x7f0a0192;

    public static int lyPopUpTitleRoot = 0x7f0a0193;

    public static int lyPopUptitle = 0x7f0a0194;

    public static int lyRoot = 0x7f0a0195;

    public static int lyScroll = 0x7f0a0196;

    public static int lySelectButton = 0x7f0a0197;

    public static int lySetting = 0x7f0a0198;

    public static int lySubToolbar = 0x7f0a0199;

    public static int lyToolbar = 0x7f0a019a;

    public static int lyToolbarDone = 0x7f0a019b;

    public static int lyToolbarTitle = 0x7f0a019c;

    public static int lyWrapItem = 0x7f0a019d;

    public static int progress = 0x7f0a020e;

    public static int rvAlarm = 0x7f0a025e;

    public static int rvDropList = 0x7f0a025f;

    public static int rvMediaPic = 0x7f0a0260;

    public static int rvMediaSel = 0x7f0a0261;

    public static int surfaceView = 0x7f0a02b4;

    public static int swipeToRefresh = 0x7f0a02b5;

    public static int tvCurUrl = 0x7f0a02e6;

    public static int tvDate = 0x7f0a02e7;

    public static int tvDesc = 0x7f0a02e8;

    public static int tvDirName = 0x7f0a02e9;

    public static int tvNoData = 0x7f0a02ea;

    public static int tvPermitDesc = 0x7f0a02eb;

    public static int tvPermitDiv = 0x7f0a02ec;

    public static int tvPermitTitle = 0x7f0a02ed;

    public static int tvPopUpTitle = 0x7f0a02ee;

    public static int tvSelect = 0x7f0a02ef;

    public static int tvSeq = 0x7f0a02f0;

    public static int tvSplashText01 = 0x7f0a02f1;

    public static int tvSplashText02 = 0x7f0a02f2;

    public static int tvTitle = 0x7f0a02f3;

    public static int tvToolbarDone = 0x7f0a02f4;

    public static int tvToolbarSelCount = 0x7f0a02f5;

    public static int tvToolbarTitle = 0x7f0a02f6;

    public static int tvToolbarTitleSub = 0x7f0a02f7;

    public static int txtAlarmSettingGuide = 0x7f0a02f8;

    public static int vpMedia = 0x7f0a0308;

    public static int webView = 0x7f0a0309;
  }

  public static final class integer {
    private integer() {}

    public static int font_medium = 0x7f0b0009;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 0x7f0d001c;

    public static int activity_pip_play = 0x7f0d001e;

    public static int activity_splash = 0x7f0d0020;

    public static int activity_support = 0x7f0d0021;

    public static int dialog_loading = 0x7f0d0040;

    public static int dialog_normal = 0x7f0d0041;

    public static int dialog_permission_list = 0x7f0d0042;

    public static int dialog_permission_list_item = 0x7f0d0043;

    public static int dialog_window_open = 0x7f0d0044;

    public static int drop_list_item = 0x7f0d0045;

    public static int drop_list_wrap = 0x7f0d0046;

    public static int fragment_main = 0x7f0d0048;

    public static int fragment_media_pick = 0x7f0d0049;

    public static int fragment_media_view = 0x7f0d004a;

    public static int fragment_push_list = 0x7f0d004b;

    public static int layout_media_view_slide_arrow = 0x7f0d005a;

    public static int layout_net_discon = 0x7f0d005b;

    public static int listitem_media_pick = 0x7f0d005c;

    public static int listitem_media_sel = 0x7f0d005d;

    public static int listitem_media_view = 0x7f0d005e;

    public static int listitem_no_data = 0x7f0d005f;

    public static int listitem_push = 0x7f0d0060;

    public static int toolbar_media = 0x7f0d00b3;

    public static int toolbar_sub = 0x7f0d00b4;

    public static int activity_talk = 0x7f0d00b5;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0f0000;

    public static int ic_launcher_foreground = 0x7f0f0001;

    public static int ic_launcher_round = 0x7f0f0002;
  }

  public static final class raw {
    private raw() {}

    public static int lottie_loading = 0x7f110001;
  }

  public static final class string {
    private string() {}

    public static int aiqua_app_id = 0x7f12001b;

    public static int aiqua_app_id_dev = 0x7f12001c;

    public static int airbridge_app_name = 0x7f12001d;

    public static int airbridge_app_name_dev = 0x7f12001e;

    public static int airbridge_token = 0x7f12001f;

    public static int airbridge_token_dev = 0x7f120020;

    public static int airbridge_web_token = 0x7f120021;

    public static int airbridge_web_token_dev = 0x7f120022;

    public static int app_close = 0x7f120024;

    public static int app_name = 0x7f120025;

    public static int app_name_dev = 0x7f120026;

    public static int app_name_stg = 0x7f120027;

    public static int app_signing_key = 0x7f120028;

    public static int app_update_error = 0x7f120029;

    public static int app_update_force_confirm = 0x7f12002a;

    public static int app_update_force_message = 0x7f12002b;

    public static int app_update_later = 0x7f12002c;

    public static int app_update_never_show = 0x7f12002d;

    public static int app_update_select_confirm = 0x7f12002e;

    public static int app_update_select_message = 0x7f12002f;

    public static int biometric_auth_device_login = 0x7f120031;

    public static int biometric_auth_fingerprint_cancel = 0x7f120032;

    public static int biometric_auth_fingerprint_fail = 0x7f120033;

    public static int biometric_auth_impossible = 0x7f120034;

    public static int biometric_auth_lockout_permanent = 0x7f120035;

    public static int biometric_auth_login_description = 0x7f120036;

    public static int biometric_auth_login_title = 0x7f120037;

    public static int biometric_auth_turn_on = 0x7f120038;

    public static int biometric_secret_key_name = 0x7f120039;

    public static int buy = 0x7f120040;

    public static int cancel = 0x7f120041;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f120046;

    public static int confirm = 0x7f12007d;

    public static int cont_desc_toolbar_back = 0x7f12007f;

    public static int datadog_application_id = 0x7f120081;

    public static int datadog_client_id = 0x7f120082;

    public static int deeplink_schema = 0x7f120083;

    public static int deeplink_schema_dev = 0x7f120084;

    public static int default_web_client_id = 0x7f120086;

    public static int download_failure = 0x7f120087;

    public static int download_success = 0x7f120088;

    public static int err_integrity = 0x7f120089;

    public static int err_net = 0x7f12008a;

    public static int err_net_refresh = 0x7f12008b;

    public static int err_normal = 0x7f12008c;

    public static int err_pip_not_support = 0x7f12008d;

    public static int err_rooting = 0x7f12008e;

    public static int err_webview_ssl = 0x7f12008f;

    public static int espotInfo = 0x7f120092;

    public static int facebook_app_id = 0x7f120096;

    public static int facebook_app_id_dev = 0x7f120097;

    public static int facebook_app_id_test = 0x7f120098;

    public static int failure = 0x7f120099;

    public static int fb_client_token = 0x7f12009d;

    public static int fcm_sender_id = 0x7f12009f;

    public static int fcm_sender_id_dev = 0x7f1200a0;

    public static int file_download_done = 0x7f1200a1;

    public static int firebase_database_url = 0x7f1200a9;

    public static int gcm_defaultSenderId = 0x7f1200aa;

    public static int google_api_key = 0x7f1200ae;

    public static int google_app_id = 0x7f1200af;

    public static int google_crash_reporting_api_key = 0x7f1200b0;

    public static int google_storage_bucket = 0x7f1200b1;

    public static int hackle_app_key_dev = 0x7f1200b2;

    public static int hackle_app_key_prd = 0x7f1200b3;

    public static int kakao_app_key_dev = 0x7f1200c8;

    public static int kakao_app_key_prd = 0x7f1200c9;

    public static int kakao_app_key_stg = 0x7f1200ca;

    public static int kakao_link_scheme = 0x7f1200cb;

    public static int kakao_link_scheme_dev = 0x7f1200cc;

    public static int kakao_login_scheme = 0x7f1200cd;

    public static int kakao_login_scheme_dev = 0x7f1200ce;

    public static int kakao_login_scheme_test = 0x7f1200cf;

    public static int mall_name = 0x7f1200db;

    public static int media_not_exit = 0x7f1200f2;

    public static int media_pick_num = 0x7f1200f3;

    public static int media_size_max = 0x7f1200f4;

    public static int media_toolbar_done = 0x7f1200f5;

    public static int media_toolbar_title_all_image = 0x7f1200f6;

    public static int media_toolbar_view_image = 0x7f1200f7;

    public static int move_setting = 0x7f1200f9;

    public static int naver_client_id_dev = 0x7f12013a;

    public static int naver_client_id_prd = 0x7f12013b;

    public static int naver_client_id_stg = 0x7f12013c;

    public static int naver_client_name_dev = 0x7f12013d;

    public static int naver_client_name_prd = 0x7f12013e;

    public static int naver_client_name_stg = 0x7f12013f;

    public static int naver_client_secret_dev = 0x7f120140;

    public static int naver_client_secret_prd = 0x7f120141;

    public static int naver_client_secret_stg = 0x7f120142;

    public static int net_discon_text_desc = 0x7f12014b;

    public static int net_discon_text_home = 0x7f12014c;

    public static int net_discon_text_sub = 0x7f12014d;

    public static int net_discon_text_title = 0x7f12014e;

    public static int new_espotInfo_01 = 0x7f12014f;

    public static int new_espotInfo_02 = 0x7f120150;

    public static int payco_client_id_dev = 0x7f120156;

    public static int payco_client_id_prd = 0x7f120157;

    public static int payco_client_id_stg = 0x7f120158;

    public static int payco_client_secret_dev = 0x7f120159;

    public static int payco_client_secret_prd = 0x7f12015a;

    public static int payco_client_secret_stg = 0x7f12015b;

    public static int permit_call = 0x7f12015c;

    public static int permit_camera = 0x7f12015d;

    public static int permit_contact = 0x7f12015e;

    public static int permit_download = 0x7f12015f;

    public static int permit_list_addr_desc = 0x7f120160;

    public static int permit_list_addr_title = 0x7f120161;

    public static int permit_list_agree = 0x7f120162;

    public static int permit_list_bioauth_desc = 0x7f120163;

    public static int permit_list_bioauth_title = 0x7f120164;

    public static int permit_list_camera_desc = 0x7f120165;

    public static int permit_list_camera_title = 0x7f120166;

    public static int permit_list_ess = 0x7f120167;

    public static int permit_list_list_desc = 0x7f120168;

    public static int permit_list_opt = 0x7f120169;

    public static int permit_list_phone_desc = 0x7f12016a;

    public static int permit_list_phone_title = 0x7f12016b;

    public static int permit_list_record_desc = 0x7f12016c;

    public static int permit_list_record_title = 0x7f12016d;

    public static int permit_list_storage_desc = 0x7f12016e;

    public static int permit_list_storage_title = 0x7f12016f;

    public static int permit_list_title = 0x7f120170;

    public static int permit_overlay_pip = 0x7f120171;

    public static int permit_photo = 0x7f120172;

    public static int permit_pip_mode = 0x7f120173;

    public static int project_id = 0x7f120174;

    public static int push_no_list = 0x7f120175;

    public static int push_reject = 0x7f120176;

    public static int push_setting = 0x7f120177;

    public static int push_title = 0x7f120178;

    public static int security_rooted_user_warning = 0x7f12017e;

    public static int security_signature_mismatch_warning = 0x7f12017f;

    public static int setting = 0x7f120180;

    public static int share = 0x7f120181;

    public static int splash_up_long = 0x7f120184;

    public static int splash_up_text = 0x7f120185;

    public static int success = 0x7f120187;

    public static int swipe_text_01 = 0x7f120188;

    public static int swipe_text_02 = 0x7f120189;

    public static int text_not_found_kakao = 0x7f12018a;

    public static int title = 0x7f12018b;

    public static int url_copied = 0x7f12018c;

    public static int view = 0x7f12018e;
  }

  public static final class style {
    private style() {}

    public static int CustomActionbar = 0x7f13011c;

    public static int DialogLoading = 0x7f13011d;

    public static int FullScreenTransparentNoAnim = 0x7f13011e;

    public static int SplashActivity = 0x7f13019c;

    public static int SubActivity = 0x7f13019d;

    public static int Theme_NSmall = 0x7f130282;

    public static int TransparentActivity = 0x7f1302f5;

    public static int WindowOpenDialog = 0x7f13046b;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f150003;

    public static int data_extraction_rules = 0x7f150004;

    public static int file_paths = 0x7f150005;

    public static int global_tracker = 0x7f150007;

    public static int global_tracker_dev = 0x7f150008;

    public static int remote_config_defaults = 0x7f15000a;
  }
}
