/*
 * Gathers int and String constants that other code refers to by name; the class holds no state and
 * has no methods. Each field is static final and set with a constant expression, so the compiler
 * copies its value into every class that uses it. A changed value therefore reaches a caller only
 * after that caller is recompiled. Several String values differ from one another by a single
 * character, so a new value should be checked against all the existing ones so that two constants
 * do not end up with the same string.
 */
package com.netease.nim.uikit.api.custom.demo.bean;

public class SharedPreContent {

    // 播放中页面刷新语言
    public static final int EVENT_REFRESH_LANGUAGE = 1000;
    /**
     * The event codes are consecutive ints from 1000, well apart from the play-mode values 0 to 3
     * declared below.
     */
    public static final int EVENT_LOGIN = 1001;

    /**
     * These two values differ only by a trailing "s", despite the STRING and INT suffixes in the
     * constant names.
     */
    public static final String CONTENT_LOCATION_STRING = "contentLocations";
    public static final String CONTENT_LOCATION_INT = "contentLocation";
    public static final String REFRESH_MY_RANKING_COLLECTION = "refresh_my_ranking_collection";
    public static final String NEED_REFRESH_MINE_SELF = "need_refresh_mine_self";
    public static final String FROM_LOGIN = "from_login";
    /**
     * The token and its changed flag have distinct values, so writing one never overwrites the
     * other.
     */
    public static final String FCM_TOKEN_ID = "fcm_token_id";
    public static final String FCM_TOKEN_ID_CHANGED = "fcm_token_id_changed";
    public static final String BASE_URL = "base_url";
    public static final String REMIND_FLOW = "remind_flow";
    public static final String RECENTLY_BEAN = "recently_bean";
    public static final String PRIVATE_RADIO_NAME = "private_radio_name";
    public static final String RADIO_LANG = "radio_lang";
    public static final String TEMP_SHEET_LIST_BEAN = "temp_sheet_list_bean"; // 歌单列表，为了获取被点击的歌单列表里面的第几条
    public static final String MY_COLLECTION_TOP_LIST_DATA = "my_collection_toplist";
    public static final String PLAYLIST_DATA = "playlist_data";
    public static final String RADIO_ID = "radio_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String YTBKEY = "ytbkey";
    public static final String YOUTUBE_BEAN = "youtube_bean";
    public static final String URL_ID = "urlid";
    public static final String VIDEO_ID = "videoID";//分享链接
    public static final String CONTENT = "content";//分享链接
    /**
     * Play-mode values: ORDER 0, ALL_REPEAT 1, REPEAT_ONCE 2 and SHUFFLE 3 are declared out of
     * order but are all distinct, so a switch over them has no overlapping cases.
     */
    public static final int REPEAT_ONCE = 2;
    public static final int SHUFFLE = 3;
    public static final int ALL_REPEAT = 1;
    public static final String PRIVATE_RADIO = "private_radio";
    public static final String LAST_LISTEN_SHEET = "last_listen_sheet";
    public static final int ORDER = 0;
    /**
     * The three SAVEOBJ values share a prefix, but each one is distinct.
     */
    public static final String SAVEOBJ = "saveobj";
    public static final String SAVEOBJSTRING = "saveobjstring";
    public static final String SAVEOBJINT = "saveobjint";
    public static final String FM_ID = "fm_id";
    public static final String FM_TAG = "fm_tag";
    public final static String POST_NAME = "postname";
    public final static String WINDOW_IS_SHOWITNG = "window_is_showing";
    public final static String WINDOW_X_POSITION = "window_x_position";
    public final static String WINDOW_Y_POSITION = "window_y_position";
    public final static String FIRST_SHOW_FLOAT = "first_show_float";
    public final static String NEED_REFRESH_MINE_COLLECTION = "need_refresh_mine_collection";
    public final static String NEED_REFRESH_MAIN = "need_refresh_main";
    public final static String HTML_ID = "html_id";
    public final static String HTML_NAME = "html_name";
    public final static String HTML_USER_ID = "html_userid";
    public final static String SHEET_LANG_ID = "sheet_lang_id";
    public final static String DATA_DEFINITION = "data_definition";
    public final static String SPINNER_DATA_DEFINITION_POSITION = "spinner_data_definition_position";//流量
    public final static String SPINNER_WIFI_DEFINITION_POSITION = "spinner_wifi_definition_position";//Wifi
    public final static String SYSTEM_LANGUAGE = "system_language";//语言
    public final static String SYSTEM_COUNTRY = "system_country";//地区

    public static final String LAST_LISTEN_PRIVATE_RADIO = "last_listen_private_radio";

    public final static String SYSTEM_BAR_TOP = "system_bar_top";
    public final static String FLOAT_PERMISSION = "float_permission";
    public final static String THEME_POSITION = "themePosition";
    public final static String PLAY_PAUSE = "play_pause";

    public final static String CLICK_AD = "click_ad";
    public final static String CLICK_PLAY_COMMENT = "click_play_comment";
    public final static String FIRST_APP_AD = "first_app_ad";
    /**
     * The value "first" is distinct from FIRST_APP ("first_app") and FIRST_APP_AD, so each flag is
     * kept apart.
     */
    public final static String FIRST_USE = "first";
    public final static String FAVOR_STATE = "favorstate";


    public static final String SP_SONG_PREFERENCE = "song_preference";

    public static final String INTERFACE_LANGUAGE = "interfaceLanguage";

    /**
     * This value differs from INTERFACE_LANGUAGE only by a final "s"; mixing up the two constants
     * reads or writes a different entry.
     */
    public static final String INTERFACE_LANGUAGES = "interfaceLanguages";

    public static final String INTERIM_ACC = "interim_acc";

    /**
     * The value ends in upper-case "TOKEN", and string comparison is case-sensitive, so
     * "interim_token" would be a different key.
     */
    public static final String INTERIM_TOKEN = "interim_TOKEN";

    public static final String COUNTRY = "country";


    public static final String IS_MESSAGE_FRAG = "is_message_frag";

    public static final String IS_OUT_APP = "is_out_app";

    public static final String MESSAGE_PUSH = "message_push";

    public static final String ONLY_WIFI = "only_wifi";

    public static final String PLAY_LOCK_SCREEN = "play_lock_screen";

    public static final String PLAY_ORDER = "play_order";

    public static final String SKIP_HEAD = "skip_head";

    public static final String FIRST_APP = "first_app";
    public static final String AD_SW = "adsw";
    public static final String GLOBAL_AD = "global_ad";//广告请求id
    public static final String CHANNEL_AT_MUSIC = "";//app启动界面展示广告
    public static final String IS_SHOW_LINE_CONTAIN = "";//开关
    public static final String AD_FULL = "ad_full";

    /**
     * The value "only_once" does not repeat the constant's name, so searching stored data for the
     * name will not find it.
     */
    public static final String CLICK_SMALL_FLOAT_WINDOW_ONLY_ONCE = "only_once";//悬浮窗第一次点击
    public static final String IS_CLICK_LOCK_SYSTEM_BUTTON = "click_system_button";//悬浮窗系统按钮锁定第一次点击

    public static final String PLAY_BG = "play_bg";

    public static final String LANGUAGE_FROM_SERVICE = "language_from_service";
    public static final String TRANSMIT_CHANNEL_ID = "transmit_channel_id";

    public static final String RADIO_TYPE = "radio_type";
    public static final String RADIO_ONE = "radio_one";
    public static final String RADIO_TWO = "radio_two";
    public static final String RADIO_THREE = "radio_three";
    public static final String USER_INFO = "userInfo";//用户信息
    public static final String B_PALY = "bplay";//预加载
    public final static String USER_ID = "userid";
    public static final String USER_NAME = "userName";
    public static final String USER_EMAIL = "userEmail";
    public static final String USER_AVATAR = "userAvatar";
    public static final String USER_GRADE = "userGrade";
    public static final String USER_SEX = "userSex";
    public static final String USER_PASS = "userPass";
    public static final String USER_LEVEL = "userLevel";
    public static final String USER_GPID = "userGpid";
    public static final String USER_GENDER = "userGender";
    public static final String USER_FBID = "userFbid";
    /**
     * LANGUAGE, LANGUAGE_CODE, LANG_NAME and LANG_ID all hold different values, so each piece of
     * language data is a separate entry.
     */
    public static final String LANGUAGE = "language";
    /**
     * The value equals SPUtil.SP_CLANG ("clang"), the name that SPUtil.getClangBean and
     * setClangBean use as both file and key.
     */
    public static final String CLANG = "clang";
    public static final String LANGUAGE_CODE = "language_code";
    public static final String USER_CONFIG = "userConfig";
    public static final String LANG_NAME = "langName";
    public static final String LANG_ID = "langid";


    /**
     * Pairs with DATA_DEFINITION above; the two values are distinct, so each network type keeps
     * its own setting.
     */
    public final static String WIFI_DEFINITION = "wifi_definition";

    public static final String FIRST_APP_TO_SHOW_NOVICE_GUIDANCE = "first_app_to_show_novice_guidance";//第一次用app显示引导页

    public static final String PLAYER_VIEWPAGER_GUIDE_LEFT = "player_viewpager_guide_left";//播放页，第一次左滑引导

    public static final String PLAYER_VIEWPAGER_GUIDE_RIGHT = "player_viewpager_guide_right";//播放页，第一次右滑引导


    public final static String SELECT_BASE_URL_POSITION = "select_base_url_position";

}
