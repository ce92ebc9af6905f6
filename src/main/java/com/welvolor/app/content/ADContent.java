/*
 * Defines ad constants: numeric-string tags for ad slots, int codes for the ad source, a boolean
 * that chooses formal over test IDs, and two Facebook test placement ID strings. The tag values
 * run 1, 2, 6 to 11, 13, 14, 16, 35, 36 and 41, with gaps between them.
 */
package com.welvolor.app.content;

public class ADContent {

    /*****
     * 广告用户标签
     *
     * 1：插入式（full）2：（首次）返回之前
     *
     */
    public static final String AD_FULL_TAG = "1";
    /**
     * Tags are Strings, so they match only by String.equals on the exact text; "2" and "02" count
     * as different tags.
     */
    public static final String AD_BACK_TO_ENTER_TAG = "2";
    public static final String AD_BANNER_TAG = "6";
    public static final String AD_NORMAL_PLAY_LIST_TAG = "7";
    public static final String AD_NORMAL_DATA_TAG = "8";
    public static final String AD_NORMAL_LYRIC_TAG = "9";
    /**
     * 播放音乐弹窗广告
     */
    public static final String AD_POP_UP_MORE_SONG_TAG = "10";
    
    /**
     * 分享广告
     */
    public static final String AD_SHARE_TAG = "11";
    
    /**
     * 搜索广告
     */
    public static final String AD_SEARCH_RECORD_TAG = "13";
    /**
     * 推荐广告
     */
    public static final String AD_CATEGORY_HOT_NEW_TAG = "14";
    /**
     * 二级单歌曲推荐广告
     */
    public static final String AD_SUB_CATEGORY_HOT_NEW_TAG = "16";
        
    /**
     * 歌单插入式广告
     */
    public static final String AD_CENTER_TAG = "35";

    /**
     * 热门下侧板块广告
     */
    public static final String AD_SEARCH_HOT_BELOW = "36";

    /**
     *独立播放界面广告
     */
    public static final String AD_PLAYER_TAG = "41";

    /*****
     * 广告的种类
     */
    //自定义广告
    public static final int CUSTOM_AD = 0;
    //Google广告
    public static final int GOOGLE_AD = 1;
    //Facebook广告
    public static final int FB_AD = 2;

    //如果为true，则使用正式ID，否则使用测试ID
    public static final boolean AD_UID_TEST_FORMAL = true;
    /**
     * Facebook广告测试模式
     */
    public static final String AD_FB_UID_BANNER_TEST = "YOUR_FB_BANNER_PLACEMENT_ID";
    /**
     * AD_UID_TEST_FORMAL above is a compile-time true, so a check on it picks the formal branch.
     * javac also drops an if block guarded by its negation in any class that tests it directly.
     */
    public static final String AD_FB_UID_FULL_TEST = "YOUR_FB_FULL_PLACEMENT_ID";
}
