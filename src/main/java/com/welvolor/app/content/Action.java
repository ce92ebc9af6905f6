/*
 * Collects string keys, an int type code in each name starting with TYPE_, and one boolean switch.
 * Most keys come in pairs whose names join a screen with ADD or REM, and the rest are refresh,
 * save and update keys. Every member is public static final and set from a literal, so each is a
 * compile-time constant. Java copies the values into each class that reads them, and a changed
 * value only takes effect in classes recompiled against it. Matching, wherever these keys are
 * used, runs on the string value and not on the field name.
 */
package com.welvolor.app.content;

public class Action {
    /**
     * The comment key is the plain key with _comment appended, so the two differ under equals but
     * share a prefix.
     */
    public  static  final  String FRAGMENT_UPDATA_TYPE = "fragment_updata_type";
    public  static  final  String FRAGMENT_UPDATA_TYPE_COMMENT = "fragment_updata_type_comment";
    /**
     * Most screen entries follow one pattern: the ADD value is the lowercased name plus _add, and
     * the REM value the same plus _rem. For example, MESSAGEDESFRAGMENT_ADD gives
     * messagedesfragment_add.
     */
    public static final String MESSAGEDESFRAGMENT_ADD="messagedesfragment_add";
    public static final String MESSAGEDESFRAGMENT_REM="messagedesfragment_rem";
    public static final String COPYRIGHTFRAGMENT_ADD="copyrightfragment_add";
    public static final String COPYRIGHTFRAGMENT_REM="COPYRIGHTFRAGMENT_rem";
    public static final String RANKINGFRAGMENT_ADD="rankingfragment_add";
    public static final String RANKINGFRAGMENT_REM="rankingfragment_rem";
    public static final String SAVE_OBJ_SONG = "save_obj_song";
    public static final String SAVE_OBJ_SONG_CONTENT = "save_obj_song_content";
    /**
     * This value and the two sheet-detail keys below are camelCase, unlike the snake_case keys
     * around them, so they cannot be rebuilt from the field name by lowercasing.
     */
    public static final String PAUSE_NEW_FIND_FRAG_VIDEO = "pauseNewFindFragVideo";
    public static final String RANKINGDETAILFRAGMENT_ADD="rankingdetailfragment_add";
    public static final String RANKINGDETAILFRAGMENT_REM="rankingdetailfragment_rem";
    public static final String VIPCENTERFRAGMENT_ADD="vipcenterfragment_add";
    public static final String VIPCENTERFRAGMENT_REM="vipcenterfragment_rem";
    /**
     * These camelCase keys pair a delete with an update for the same sheet detail data, not an add
     * with a remove.
     */
    public static final String DEL_EDIT_SHEET_DETAIL_DATA = "delEditSheetDetailData";
    public static final String UPDATA_EDIT_SHEET_DETAIL_DATA  = "updataEditSheetDetailData";
    public static final String COMMENTFRAGMENT_ADD="commentfragment_add";
    /**
     * COMMENTFRAGMENT_REM is all upper case while its ADD partner is lower case, so the two values
     * do not share one spelling.
     */
    public static final String COMMENTFRAGMENT_REM="COMMENTFRAGMENT_REM";
    public static final String EDITSHEETDETAILFRAGMENT_ADD="editsheetdetailfragment_add";
    public static final String EDITSHEETDETAILFRAGMENT_REM="editsheetdetailfragment_rem";
    public static final String MUSICLISTDETAILFRAGMENT_ADD="musiclistdetailfragment_add";
    public static final String MUSICLISTDETAILFRAGMENT_REM="musiclistdetailfragment_rem";
    /**
     * MUSICLISTDETAIL_ADD has no REM partner in this class. Its value also lacks the fragment word
     * used by the MUSICLISTDETAILFRAGMENT pair above.
     */
    public static final String MUSICLISTDETAIL_ADD="musiclistdetail_add";
    public static final String BASKETSHEETFRAGMENT_ADD="basketsheetfragment_add";
    public static final String BASKETSHEETFRAGMENT_REM="basketsheetfragment_rem";
    public static final String CLASSIFYFRAGMENT_ADD="classifyfragment_add";
    public static final String CLASSIFYFRAGMENT_REM="classifyfragment_rem";
    public static final String CLASSIFYPLAYFRAGMENT_ADD="classifyplayfragment_add";
    public static final String CLASSIFYPLAYFRAGMENT_REM="classifyplayfragment_rem";
    /**
     * The child-fragment pair departs from the _add pattern: the first key is the bare action
     * string, and only the removal key carries a suffix.
     */
    public static final String THIS_IS_CHILD_FRAGMENT_ACTION="this_is_child_fragment_action";
    public static final String THIS_IS_CHILD_FRAGMENT_ACTION_REM="this_is_child_fragment_action_rem";
    /**
     * FRAGMENT_REM_MUSICLISTDETAIL_UPDATA extends the fragment_rem_ prefix of FRAGMENT_REM_UPDATA
     * with a screen name, giving a separate, more specific key.
     */
    public static final String FRAGMENT_REM_UPDATA = "fragment_rem_updata";
    public static final String FRAGMENT_REM_MUSICLISTDETAIL_UPDATA = "fragment_rem_musiclistdetail_updata";
    /**
     * The value here is just bar_color, without the fragment and text words found in the
     * constant's name.
     */
    public static final String FRAGMENT_BAR_TEXT_COLOR = "bar_color";
    public static final String WHOISLISTENINGFRAGMENT_ADD="whoislisteningfragment_add";
    public static final String WHOISLISTENINGFRAGMENT_REM="whoislisteningfragment_rem";
    public static final String SELECTLABELFRAGMENT_ADD="selectlabelfragment_add";
    public static final String SELECTLABELFRAGMENT_REM="selectlabelfragment_rem";
    public static final String SELECTCOVERFRAGMENT_ADD="selectcoverfragment_add";
    public static final String SELECTCOVERFRAGMENT_REM="selectcoverfragment_rem";
    public static final String EDITSHEETMUSICFRAGMENT_ADD="editsheetmusicfragment_add";
    public static final String EDITSHEETMUSICFRAGMENT_REM="editsheetmusicfragment_rem";
    public static final String EDITSHEETADDSONGFRAGMENT_ADD="editsheetaddsongfragment_add";
    /**
     * The add-song screen has a third key ending in _save, declared between its ADD and REM keys.
     */
    public static final String EDITSHEETADDSONGFRAGMENT_SAVE="editsheetaddsongfragment_save";
    public static final String EDITSHEETADDSONGFRAGMENT_REM="editsheetaddsongfragment_rem";
    public static final String EDITSHEETFRAGMENT_ADD="editsheetfragment_add";
    public static final String EDITSHEETFRAGMENT_REM="editsheetfragment_rem";
    public static final String ALLVERSIONFRAGMENT_ADD = "allversionfragment_add";
    public static final String ALLVERSIONFRAGMENT_REM = "allversionfragment_rem";
    public static final String MULTISELECTFRAGMENT_ADD="multiselectfragment_add";
    public static final String MULTISELECTFRAGMENT_REM="multiselectfragment_rem";
    /**
     * Values for the setting, privacy policy and feedback screens spell frgament. Only the exact
     * value string will match them, not one rebuilt from the constant name.
     */
    public static final String SETTINGFRAGMENT_ADD = "settingfrgament_add";
    public static final String SETTINGFRAGMENT_REM = "settingfrgament_rem";
    public static final String SETTINGMDATAFRAGMENT_ADD = "settingmdatafragment_add";
    public static final String SETTINGMDATAFRAGMENT_REM = "settingmdatafragment_rem";
    public static final String PRIVACYPOLICYFRGAMENT_ADD = "privacypolicyfrgament_add";
    public static final String PRIVACYPOLICYFRGAMENT_REM = "privacypolicyfrgament_rem";
    /**
     * The web screen declares REM before ADD; declaration order has no effect on static final
     * constants.
     */
    public static final String STARTWEBFRAGMENT_REM = "startwebfragment_rem";
    public static final String STARTWEBFRAGMENT_ADD = "startwebfragment_add";
    public static final String ABOUTFRAGMENT_ADD = "aboutfragment_add";
    public static final String ABOUTFRAGMENT_REM = "aboutfragment_rem";
    public static final String HELPFRAGMENT_ADD = "helpfragment_add";
    public static final String HELPFRAGMENT_REM = "helpfragment_rem";
    public static final String USERORSYSTEMBBSFRAGENT_ADD = "userorsystembbsfragent_add";
    public static final String USERORSYSTEMBBSFRAGENT_REM = "userorsystembbsfragent_rem";
    /**
     * SYSTEMNOTICEFRAGMENTREM has no underscore before REM and no ADD partner here, yet its value
     * still ends in _rem.
     */
    public static final String SYSTEMNOTICEFRAGMENTREM = "systemnoticefragment_rem";
    public static final String FEEDBACKFRAGMENT_ADD = "feedbackfrgament_add";
    public static final String FEEDBACKFRAGMENT_REM = "feedbackfrgament_rem";
    public static final String NIMMESSAGEFRAGMENT_ADD="nimmessagefragment_add";
    public static final String NIMMESSAGEFRAGMENT_REM="nimmessagefragment_rem";
    /**
     * The NIM message screen carries a third key that extends its REM value with _upmessageitem,
     * kept distinct from the plain REM key.
     */
    public static final String NIMMESSAGEFRAGMENT_REM_UPMESSAGEITEM="nimmessagefragment_rem_upmessageitem";
    public static final String EARNGOLDFRAGMENT_ADD="earngoldfragment_add";
    public static final String EARNGOLDFRAGMENT_REM="earngoldfragment_rem";
    /**
     * VIPCONTREFRAGMENT_REM stands alone with no ADD key in this class. By contrast,
     * VIPCENTERFRAGMENT above has both keys.
     */
    public static final String VIPCONTREFRAGMENT_REM="vipcontrefragment_rem";
    public static final String SINGERFRAGMENT_ADD = "singerfragment_add";
    public static final String SINGERFRAGMENT_REM = "singerfragment_rem";
    public static final String SINGERSEARCHFRAGMENT_ADD = "singersearchfragment_add";
    public static final String SINGERSEARCHFRAGMENT_REM = "singersearchfragment_rem";
    public static final String SONGPREFERENCEFRAGMENT_ADD = "songpreferencefragment_add";
    public static final String SONGPREFERENCEFRAGMENT_REM = "songpreferencefragment_rem";
    public static final String EDITUSERINFOFRAGMENT_ADD = "edituserinfofragment_add";
    public static final String EDITUSERINFOFRAGMENT_REM = "edituserinfofragment_rem";
    public static final String MINEFAVORFRAGMENT_ADD = "minefavorfragment_add";
    public static final String MINEFAVORFRAGMENT_REM = "minefavorfragment_rem";
    public static final String USERFAVORFRAGMENT_ADD = "userfavorfragment_add";
    public static final String USERFAVORFRAGMENT_REM = "userfavorfragment_rem";
    public static final String FAVORSINGERFRAGMENT_ADD = "favorsingerfragment_add";
    public static final String FAVORSINGERFRAGMENT_REM = "favorsingerfragment_rem";
    public static final String FAVORALBUMFRAGMENT_ADD = "favoralbumfragment_add";
    public static final String FAVORALBUMFRAGMENT_REM = "favoralbumfragment_rem";
    public static final String FAVORSHEETLISTFRAGMENT_ADD = "favorsheetlistfragment_add";
    public static final String FAVORSHEETLISTFRAGMENT_REM = "favorsheetlistfragment_rem";
    public static final String FAVORSONGLISTFRAGMENT_ADD = "favorsonglistfragment_add";
    public static final String FAVORSONGLISTFRAGMENT_REM = "favorsonglistfragment_rem";
    public static final String BILLFRAGMENT_ADD = "billfragment_add";
    public static final String BILLFRAGMENT_REM = "billfragment_rem";
    /**
     * MESSAGEFRGAMENTNOTIF_REM is another removal key with no ADD counterpart here.
     */
    public static final String MESSAGEFRGAMENTNOTIF_REM = "messagefrgamentnotif_rem";
    /**
     * From SEARCHFRAGMENT through SOMECLASSFYFRAGMENT, each screen has both an ADD and a REM key,
     * each following the lowercase _add and _rem pattern.
     */
    public static final String SEARCHFRAGMENT_ADD = "searchfragment_add";
    public static final String SEARCHFRAGMENT_REM = "searchfragment_rem";
    public static final String INVITEFRIENDSFRAGMENT_ADD = "invitefriendsfragment_add";
    public static final String INVITEFRIENDSFRAGMENT_REM = "invitefriendsfragment_rem";
    public static final String SHAREFRIENDSFRAGMENT_ADD = "sharefriendsfragment_add";
    public static final String SHAREFRIENDSFRAGMENT_REM = "sharefriendsfragment_rem";
    public static final String SHAREWEBVIEWFRAGMENT_ADD = "sharewebviewfragment_add";
    public static final String SHAREWEBVIEWFRAGMENT_REM = "sharewebviewfragment_rem";
    public static final String CREATEOREDITSHEETFRAGMENT_ADD = "createoreditsheetfragment_add";
    public static final String CREATEOREDITSHEETFRAGMENT_REM = "createoreditsheetfragment_rem";
    public static final String PLAYLISTDETAILFRAGMENT_ADD = "playlistdetailfragment_add";
    public static final String PLAYLISTDETAILFRAGMENT_REM = "playlistdetailfragment_rem";
    public static final String RECENTLYPLAYEDFRAGMENT_ADD = "recentlyplayedfragment_add";
    public static final String RECENTLYPLAYEDFRAGMENT_REM = "recentlyplayedfragment_rem";
    public static final String YOUTUBELISTFRAGMENT_ADD = "youtubelistfragment_add";
    public static final String YOUTUBELISTFRAGMENT_REM = "youtubelistfragment_rem";
    public static final String RADIOFRAGMENT_ADD = "radiofragment_add";
    public static final String RADIOFRAGMENT_REM = "radiofragment_rem";
    public static final String SHEETLISTFRAGMENT_ADD = "sheetlistfragment_add";
    public static final String SHEETLISTFRAGMENT_REM = "sheetlistfragment_rem";
    public static final String MYSHEETLISTFRAGMENT_ADD = "mysheetlistfragment_add";
    public static final String MYSHEETLISTFRAGMENT_REM = "mysheetlistfragment_rem";
    public static final String SHEETDETAILFRAGMENT_ADD = "sheetdetailfragment_add";
    public static final String SHEETDETAILFRAGMENT_REM = "sheetdetailfragment_rem";
    public static final String SINGERDETAILFRAGMENT_ADD = "singerdetailfragment_add";
    public static final String SINGERDETAILFRAGMENT_REM = "singerdetailfragment_rem";
    public static final String ALBUMDETAILFRAGMENT_ADD = "albumdetailfragment_add";
    public static final String ALBUMDETAILFRAGMENT_REM = "albumdetailfragment_rem";
    public static final String CHANNELDETAILFRAGMENT_ADD = "channeldetailfragment_add";
    public static final String CHANNELDETAILFRAGMENT_REM = "channeldetailfragment_rem";
    public static final String USERFRAGMENT_ADD="userfragment_add";
    public static final String USERFRAGMENT_REM="userfragment_rem";
    public static final String RADIOSETTINGFRAGMENT_ADD = "radiosettingfragment_add";
    public static final String RADIOSETTINGFRAGMENT_REM = "radiosettingfragment_rem";
    public static final String FANSFRAGMENT_ADD = "fansfragment_add";
    public static final String FANSFRAGMENT_REM = "fansfragment_rem";
    public static final String FRIENDSFRAGMENT_ADD = "friendsfragment_add";
    public static final String FRIENDSFRAGMENT_REM = "friendsfragment_rem";
    public static final String VISITORLISTFRAGMENT_ADD = "visitorlistfragment_add";
    public static final String VISITORLISTFRAGMENT_REM = "visitorlistfragment_rem";
    public static final String FOLLOWCHANNELFRAGMENT_ADD = "followchannelfragment_add";
    public static final String FOLLOWCHANNELFRAGMENT_REM = "followchannelfragment_rem";
    public static final String MANAGECOLLECTIONPLAYFRAGMENT_ADD = "managecollectionplayfragment_add";
    public static final String MANAGECOLLECTIONPLAYFRAGMENT_REM = "managecollectionplayfragment_rem";
    public static final String SHEEINFOFRAGMENT_ADD = "sheeinfofragment_add";
    public static final String SHEEINFOFRAGMENT_REM = "sheeinfofragment_rem";
    public static final String MANAGESELFPLAYFRAGMENT_ADD = "manageselfplayfragment_add";
    public static final String MANAGESELFPLAYFRAGMENT_REM = "manageselfplayfragment_rem";
    public static final String SOMECLASSFYFRAGMENT_ADD = "someclassfyfragment_add";
    public static final String SOMECLASSFYFRAGMENT_REM = "someclassfyfragment_rem";
    /**
     * The refresh and update keys from here on are single keys with no ADD or REM split; each
     * names its own refresh target.
     */
    public static final String UPDATACONTENTDATA = "updatacontentdata";
    public static final String REFRESH_FANS_FRAGMENT = "refresh_fans_fragment";
    public static final String REFRESH_MINE_FRAGMENT = "refresh_mine_fragment";
    public static final String REFRESH_COLLECTION_FRAGMENT = "refresh_collection_fragment";
    public static final String REFRESH_RANKING_COLLECTION_DATA = "refresh_ranking_collection_data";
    public static final String SET_CONTENT_UI_REFRESH_DATA = "set_content_ui_refresh_data";
    /**
     * This string key and REFRESH_TOPLIST_MY_COLLECTION_NUM below are separate constants, one a
     * String and one the int 7. Neither is derived from the other.
     */
    public static final String REFRESH_TOPLIST_MY_COLLECTION = "refresh_toplist_my_collection";
    public final static int REFRESH_TOPLIST_MY_COLLECTION_NUM =  7;
    /**
     * The int codes in this class take the values 2, 4, 5, 6 and 7, all distinct, so they can be
     * told apart in a switch. A new code has to avoid these values.
     */
    public final static int TYPE_SELF_SHEET =  2;
    public final static int TYPE_SINGER_FOLLOW =  4;
    public final static int TYPE_SINGER_COMMENT =  5;
    public final static int TYPE_REFRESH_FM =  6;
    /**
     * TEST_GUIDE is a compile-time false, so javac omits the body of an if (TEST_GUIDE) block in
     * classes that read it. Flipping it needs those classes recompiled.
     */
    public static final boolean TEST_GUIDE = false;
    /**
     * The private radio keys name delete, refresh and rename actions. The value of
     * REFRESH_RADIO_FRAG_ITEM, refresh_radio_item, drops the frag part of its name.
     */
    public static final String DELETE_PRIVATE_RADIO_LIST = "delete_private_radio_list";
    public static final String REFRESH_PRIVATE_RADIO_LIST = "refresh_private_radio_list";
    public static final String REFRESH_RADIO_FRAG_ITEM = "refresh_radio_item";
    public static final String UPDATA_PRIVATE_RADIO_NAME = "updata_private_radio_name";
    /**
     * UPDATA_USERINFO is the only value here that separates its words with a dot instead of an
     * underscore.
     */
    public static final String UPDATA_USERINFO = "updata.userinfo";
}
