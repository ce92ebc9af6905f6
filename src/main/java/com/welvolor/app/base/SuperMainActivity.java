/*
 * Runs the app's main screen: five bottom-tab pages that are hidden and shown inside one
 * container, plus a stack of overlay pages pushed on top of them and popped off again in answer to
 * broadcast actions. initView finds the tab buttons, sizes the player bar, builds the tab pages
 * and registers myreceiver for its action list; the receiver turns each "_add" action into a new
 * fragment for ftShow and most "_rem" actions into an ftRemove of the top entry. ActionFragment is
 * the shared stack read by the receiver, the back key and notification handling: the first push
 * hides the tab row and the last pop brings it back. initData logs in and reports activity over
 * HTTP, and notification extras seen in onResume or onNewIntent open a message page or switch
 * tabs.
 */
package com.welvolor.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.welvolor.app.R;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.request.LoginOrRegisterBean;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.SplashActivity;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.ui.dialog.ShareDialog;
import com.welvolor.app.ui.fragment.AlbumDetailFragment;
import com.welvolor.app.ui.fragment.ChannelDetailFragment;
import com.welvolor.app.ui.fragment.ClassifyFragment;
import com.welvolor.app.ui.fragment.EditSheetAddSongFragment;
import com.welvolor.app.ui.fragment.EditSheetDetailFragment;
import com.welvolor.app.ui.fragment.EditSheetFragment;
import com.welvolor.app.ui.fragment.EditUserInfoFragment;
import com.welvolor.app.ui.fragment.FeedBackFragment;
import com.welvolor.app.ui.fragment.PlayListDetailFragment;
import com.welvolor.app.ui.fragment.RadioFragments;
import com.welvolor.app.ui.fragment.RadioSettingFragment;
import com.welvolor.app.ui.fragment.RankingDetailFragment;
import com.welvolor.app.ui.fragment.RankingFragment;
import com.welvolor.app.ui.fragment.SearchFragment;
import com.welvolor.app.ui.fragment.SelectCoverFragment;
import com.welvolor.app.ui.fragment.SettingFragment;
import com.welvolor.app.ui.fragment.ShareFriendsFragment;
import com.welvolor.app.ui.fragment.SheetDetailFragment;
import com.welvolor.app.ui.fragment.SheetInfoFragment;
import com.welvolor.app.ui.fragment.SheetListFragment;
import com.welvolor.app.ui.fragment.SingerDetailFragment;
import com.welvolor.app.ui.fragment.SingerFragment;
import com.welvolor.app.ui.fragment.SomeClassifyFragment;
import com.welvolor.app.ui.fragment.SongPreferenceFragment;
import com.welvolor.app.ui.fragment.UserFavorFragment;
import com.welvolor.app.ui.fragment.VIPCenterFragment;
import com.welvolor.app.ui.fragment.WebViewFragment;
import com.welvolor.app.ui.fragment.WhoIsListeningFragment;
import com.welvolor.app.ui.fragment.YoutubeListFragment;
import com.welvolor.app.ui.fragment.favorfanslist.FansFragment;
import com.welvolor.app.ui.fragment.favorfanslist.FollowChannelFragment;
import com.welvolor.app.ui.fragment.favorfanslist.MineFavorFragment;
import com.welvolor.app.ui.fragment.favorfanslist.VisitorListFragment;
import com.welvolor.app.ui.fragment.main.CollectionFragment;
import com.welvolor.app.ui.fragment.main.FindFragment;
import com.welvolor.app.ui.fragment.main.HomeFragment;
import com.welvolor.app.ui.fragment.main.MessageFragment;
import com.welvolor.app.ui.fragment.main.MessageFragmentNotif;
import com.welvolor.app.ui.fragment.main.MineFragment;
import com.welvolor.app.ui.fragment.user_collection.FavorAlbumFragment;
import com.welvolor.app.ui.fragment.user_collection.FavorSheetListFragment;
import com.welvolor.app.ui.fragment.user_collection.FavorSingerFragment;
import com.welvolor.app.ui.fragment.user_collection.FavorSongFragment;
import com.welvolor.app.ui.fragment.user_collection.MySheetListFragment;
import com.welvolor.app.ui.fragment.user_collection.RecentlyPlayedFragment;
import com.welvolor.app.ui.leftmenu.BillFragment;
import com.welvolor.app.ui.leftmenu.EarnGoldFragment;
import com.welvolor.app.ui.leftmenu.web.AboutFragment;
import com.welvolor.app.ui.leftmenu.web.CopyRightFragment;
import com.welvolor.app.ui.leftmenu.web.HelpFragment;
import com.welvolor.app.ui.leftmenu.web.PrivacyPolicyFragment;
import com.welvolor.app.ui.leftmenu.web.ShareWebViewFragment;
import com.welvolor.app.ui.mainfragment.mine.MultiSelectFragment;
import com.welvolor.app.ui.mainfragment.mine.UserOrSystemBBSFragment;
import com.welvolor.app.ui.mainfragment.music.CreateOrEditSheetFragment;
import com.welvolor.app.ui.messagewidget.MessageDesFragment;
import com.welvolor.app.utils.AnimationUtil;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.GlobalAD;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Abstract base for the main activity. Subclasses may override the three empty hooks near the end
 * (showOrHidePrivateRadio, updatePrivateRadioName, updataMessageui), which the receiver calls for
 * its three actions that open no page. It listens for clicks on the tab buttons and the side-menu
 * image, and it also takes MusicMorePopupWindow view callbacks.
 */
public abstract class SuperMainActivity extends BaseActivity implements View.OnClickListener, MusicMorePopupWindow.ViewInterface {

    public static final int REQUEST_SONGPREFERENCE_CODE = 1000;
    /**
     * Support fragment manager captured in initView; ftShow, ftRemove and ftRemoveUpAndDown all go
     * through it, so none of them may run before initView has set it.
     */
    FragmentManager fragmentManager;
    /**
     * Last fragment built by several "_add" branches. It is replaced even when deleteSameFragment
     * stops the push, and when fragmenttype is 1 the back key pops the back stack of this
     * fragment's manager.
     */
    private Fragment currentFragment;
    /**
     * Overlay stack in push order, with the last element on top. ftShow appends only fragments
     * that were not yet added, and both remove methods take entries out by identity. Empty means
     * only the tab pages are showing, which is what the tab-bar and status-bar logic checks.
     */
    private ArrayList<Fragment> ActionFragment = new ArrayList<>();
    /**
     * Static handle to the running instance, set in initView and cleared in onDestroy only while
     * it still points at that same instance, so an older instance being destroyed cannot clear a
     * newer one's handle.
     */
    public static SuperMainActivity superMainActivity;
    /**
     * Receiver for all page actions; registered at the end of the action list in initView and
     * unregistered in onDestroy.
     */
    private myreceiver recevier;
    private IntentFilter intentFilter;
    /**
     * Back-key mode: 0 makes back pop the top of ActionFragment, 1 makes it pop currentFragment's
     * manager back stack and return to 0. Several "_add" branches reset it to 0.
     */
    private int fragmenttype;
    /**
     * Integer read from the "content" preference (default 0) when the view is set up.
     */
    private int originalContent;
    /**
     * While true, a click on img_bottom returns without opening the share dialog.
     */
    protected boolean isInitialized;
    /**
     * Tags compared against getSimpleName() of the top overlay in deleteSameFragment, so each must
     * match its class name exactly; TYPE is the argument key that bundleTag writes and
     * deleteSameFragment reads.
     */
    private static final String SINGER_DETAIL_FRAG = "SingerDetailFragment";
    private static final String ALBUM_DETAIL_FRAG = "AlbumDetailFragment";
    private static final String COMMENT_FRAG = "CommentFragment";
    private static final String TYPE = "type";
    private LinearLayout ll_bottomview;
    private RelativeLayout rl_bottom;   //音乐播放条
    private RelativeLayout rl_radio_group;
    private RelativeLayout rl_click; //点击事件可点击

    /**
     * Side-menu ad area: the banner listener makes it visible when an ad loads and hides it on a
     * load error.
     */
    private RelativeLayout rl_ad;
    private RelativeLayout rl_ad_container;
    private ImageView img_close_ad;
    /**
     * Ad settings for slot "6" loaded from SPUtil; null when nothing is stored, in which case no
     * banner is requested.
     */
    private GlobalAD.DataBean adBanner;
    private RelativeLayout rl_ad_bottom;
    /**
     * Image shown in place of the ad after a load error; a click on it opens the share dialog.
     */
    private ImageView img_bottom;

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast, and a second press within 1500 ms exits.
     */
    private long firstClickBack = 0;
    /**
     * Time of the last push that ftShow accepted, used to drop pushes arriving less than 500 ms
     * later.
     */
    private long lastShowTime = 0;
    private RadioButton rbHome;
    private RadioButton rbCollection;
    private RadioButton rbFind;
    private RadioButton rbMessage;
    private RadioButton rbMine;
    private MultiSelectFragment multiSelectFragment;
    /**
     * Tags for pages whose "_add" branch passes a fixed type of 0 to deleteSameFragment, so they
     * are not stacked twice in a row.
     */
    protected static final String WHO_IS_LISTENING_FRAG = "WhoIsListeningFragment";
    protected static final String SHARE_FRIENDS_FRAG = "ShareFriendsFragment";
    protected static final String ALL_VERSION_FRAG = "AllVersionFragment";
    /**
     * Kept so singersearchfragment_rem can match stacked pages by this instance's class name; it
     * is set only by singersearchfragment_add, and a "_rem" before that throws inside the
     * receiver's try block, so nothing is removed.
     */
    private SearchFragment searchFragment;
    private FrameLayout frameLayout;
    /**
     * Held so that a back press can ask this page for its exit popup while it is the top overlay;
     * set by editsheetfragment_add.
     */
    private EditSheetFragment editSheetFragment;
    /**
     * Held for the same reason as editSheetFragment: while this page is on top, back calls its
     * onBackPopup instead of popping it; set by radiosettingfragment_add.
     */
    private RadioSettingFragment radioSettingFragment;


    /**
     * When the base class invokes this hook, it restarts the app flow by opening SplashActivity
     * and finishing this activity.
     */
    @Override
    protected void protectApp() {
        super.protectApp();
        ILog.e("protectApp   ", "protectApp");
        Intent intent = new Intent(SuperMainActivity.this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void initView() {
        //初始化根随容器
        ll_bottomview = findViewById(R.id.ll_bottomview);
        //初始化底部控制容器
        rl_bottom = findViewById(R.id.rl_bottom);
        // rl_radio_group is the tab row that the tab-bar animations hide and show; rl_click is
        // made visible by ftShow and gone by both remove methods.
        rl_radio_group = findViewById(R.id.rl_radio_group);
        rl_click = findViewById(R.id.rl_click);

        rbHome = findViewById(R.id.rb_home);
        rbCollection = findViewById(R.id.rb_collection);
        rbFind = findViewById(R.id.rb_find);
        rbMessage = findViewById(R.id.rb_message);
        rbMine = findViewById(R.id.rb_mine);

        //初始化底部控制器大小
        ViewGroup.LayoutParams params = rl_bottom.getLayoutParams();
        // The cast requires rl_bottom's parent to be a LinearLayout; in any other parent the cast
        // throws ClassCastException.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
        // Player-bar height is a quarter of the screen width scaled to 16:9, in integer math: a
        // 1080 px width gives 1080/4 = 270, then 270*9 = 2430, then 2430/16 = 151 px.
        linearLayoutParams.height = (screenWidth / 4) * 9 / 16;
        rl_bottom.setLayoutParams(linearLayoutParams);

        // Every tab button routes to onClick, which picks the page by view id.
        rbHome.setOnClickListener(this);
        rbCollection.setOnClickListener(this);
        rbFind.setOnClickListener(this);
        rbMessage.setOnClickListener(this);
        rbMine.setOnClickListener(this);

        // Each label is looked up in VIDEOLang by its key, with the text from GetLangUtils for the
        // matching string resource given as the second argument.
        rbHome.setText(VIDEOLang.getString("home", GetLangUtils.getLang(R.string.home)));
        rbCollection.setText(VIDEOLang.getString("collection", GetLangUtils.getLang(R.string.collection)));
        rbFind.setText(VIDEOLang.getString("discover", GetLangUtils.getLang(R.string.discover)));
        rbMessage.setText(VIDEOLang.getString("message", GetLangUtils.getLang(R.string.message)));
        rbMine.setText(VIDEOLang.getString("my", GetLangUtils.getLang(R.string.my)));

        // Builds the five tab pages and adds the home page. It calls getSupportFragmentManager
        // itself, so it does not depend on the fragmentManager field set on the next line.
        initFragment();

        fragmentManager = getSupportFragmentManager();
        originalContent = SPUtil.getInt("content", 0);

        // Published before the receiver is registered, so other code can reach this instance as
        // soon as broadcasts can arrive.
        superMainActivity = SuperMainActivity.this;

        fragmenttype = 0;

        recevier = new myreceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("this_is_child_fragment_action");//第一个父容器
        intentFilter.addAction("this_is_child_fragment_action_rem");

        intentFilter.addAction("feedbackfrgament_add");//意见反馈
        intentFilter.addAction("feedbackfrgament_rem");

        intentFilter.addAction("settingfrgament_rem");

        intentFilter.addAction("settingfrgament_add");
        intentFilter.addAction("vipcontrefragment_rem");
        intentFilter.addAction("songpreferencefragment_rem");
        intentFilter.addAction("songpreferencefragment_add");

        intentFilter.addAction("systemnoticefragment_rem");

        intentFilter.addAction("singerdetailfragment_add");
        intentFilter.addAction("singerdetailfragment_rem");

        intentFilter.addAction("commentfragment_add");
        intentFilter.addAction("COMMENTFRAGMENT_REM");


        intentFilter.addAction("singerfragment_add");
        intentFilter.addAction("singerfragment_rem");

        intentFilter.addAction("singersearchfragment_add");
        intentFilter.addAction("singersearchfragment_rem");

        intentFilter.addAction("rankingfragment_add");
        intentFilter.addAction("rankingfragment_rem");

        intentFilter.addAction("classifyplayfragment_add");
        intentFilter.addAction("classifyplayfragment_rem");

        intentFilter.addAction("radiofragment_add");
        intentFilter.addAction("radiofragment_rem");

        intentFilter.addAction("basketsheetfragment_rem");


        intentFilter.addAction("recentlyplayedfragment_add");
        intentFilter.addAction("recentlyplayedfragment_rem");

        intentFilter.addAction("multiselectfragment_add");
        intentFilter.addAction("multiselectfragment_rem");
        intentFilter.addAction("friendsfragment_add");
        intentFilter.addAction("friendsfragment_rem");
        intentFilter.addAction("userfragment_add");
        intentFilter.addAction("userfragment_rem");

        intentFilter.addAction("musiclistdetailfragment_add");
        intentFilter.addAction("musiclistdetailfragment_rem");

        intentFilter.addAction("albumdetailfragment_add");
        intentFilter.addAction("albumdetailfragment_rem");

        intentFilter.addAction("userorsystembbsfragent_add");
        intentFilter.addAction("userorsystembbsfragent_rem");

        intentFilter.addAction("searchfragment_rem");


        //创建或编辑歌单 跳转fragment
        intentFilter.addAction("createoreditsheetfragment_add");
        intentFilter.addAction("createoreditsheetfragment_rem");

        intentFilter.addAction("sheeinfofragment_add");
        intentFilter.addAction("sheeinfofragment_rem");

        intentFilter.addAction("aboutfragment_add");
        intentFilter.addAction("aboutfragment_rem");

        intentFilter.addAction("privacypolicyfrgament_add");
        intentFilter.addAction("privacypolicyfrgament_rem");

        intentFilter.addAction("copyrightfragment_add");
        intentFilter.addAction("COPYRIGHTFRAGMENT_rem");

        intentFilter.addAction("helpfragment_add");
        intentFilter.addAction("helpfragment_rem");

        intentFilter.addAction("invitefriendsfragment_rem");
        intentFilter.addAction("sharewebviewfragment_add");
        intentFilter.addAction("sharewebviewfragment_rem");

        intentFilter.addAction("someclassfyfragment_add");
        intentFilter.addAction("someclassfyfragment_rem");

        intentFilter.addAction("classifyfragment_add");
        intentFilter.addAction("classifyfragment_rem");

        intentFilter.addAction("manageselfplayfragment_add");
        intentFilter.addAction("manageselfplayfragment_rem");

        intentFilter.addAction("managecollectionplayfragment_add");
        intentFilter.addAction("managecollectionplayfragment_rem");

        intentFilter.addAction("settingmdatafragment_add");
        intentFilter.addAction("settingmdatafragment_rem");

        intentFilter.addAction("allversionfragment_rem");

        intentFilter.addAction("selectcoverfragment_add");
        intentFilter.addAction("selectcoverfragment_rem");

        intentFilter.addAction("selectlabelfragment_add");
        intentFilter.addAction("selectlabelfragment_rem");

        intentFilter.addAction("earngoldfragment_add");
        intentFilter.addAction("earngoldfragment_rem");

        intentFilter.addAction("billfragment_add");
        intentFilter.addAction("billfragment_rem");

        intentFilter.addAction("editsheetmusicfragment_add");
        intentFilter.addAction("editsheetmusicfragment_rem");

        intentFilter.addAction("rankingdetailfragment_add");
        intentFilter.addAction("rankingdetailfragment_rem");

        intentFilter.addAction("channeldetailfragment_rem");
        intentFilter.addAction("channeldetailfragment_add");

        intentFilter.addAction("favoralbumfragment_add");
        intentFilter.addAction("favoralbumfragment_rem");

        intentFilter.addAction("favorsingerfragment_add");
        intentFilter.addAction("favorsingerfragment_rem");

        intentFilter.addAction("favorsheetlistfragment_add");
        intentFilter.addAction("favorsheetlistfragment_rem");

        intentFilter.addAction("userfavorfragment_add");
        intentFilter.addAction("userfavorfragment_rem");

        intentFilter.addAction("minefavorfragment_add");
        intentFilter.addAction("minefavorfragment_rem");

        intentFilter.addAction("fansfragment_add");
        intentFilter.addAction("fansfragment_rem");

        intentFilter.addAction("followchannelfragment_rem");
        intentFilter.addAction("followchannelfragment_add");

        intentFilter.addAction("visitorlistfragment_add");
        intentFilter.addAction("visitorlistfragment_rem");

        intentFilter.addAction("edituserinfofragment_add");
        intentFilter.addAction("edituserinfofragment_rem");

        intentFilter.addAction("mysheetlistfragment_add");
        intentFilter.addAction("mysheetlistfragment_rem");

        intentFilter.addAction("sheetdetailfragment_add");
        intentFilter.addAction("sheetdetailfragment_rem");

        intentFilter.addAction("vipcenterfragment_add");
        intentFilter.addAction("vipcenterfragment_rem");

        intentFilter.addAction("nimmessagefragment_add");
        intentFilter.addAction("nimmessagefragment_rem");

        intentFilter.addAction("messagedesfragment_add");
        intentFilter.addAction("messagedesfragment_rem");

        intentFilter.addAction("startwebfragment_add");
        intentFilter.addAction("startwebfragment_rem");

        intentFilter.addAction("sheetlistfragment_add");
        intentFilter.addAction("sheetlistfragment_rem");

        intentFilter.addAction("sharefriendsfragment_add");
        intentFilter.addAction("sharefriendsfragment_rem");

        intentFilter.addAction("favorsonglistfragment_add");
        intentFilter.addAction("favorsonglistfragment_rem");

        intentFilter.addAction("whoislisteningfragment_add");
        intentFilter.addAction("whoislisteningfragment_rem");

        intentFilter.addAction("messagefrgamentnotif_rem");

        intentFilter.addAction("updata.userinfo");

        intentFilter.addAction("editsheetdetailfragment_add");
        intentFilter.addAction("editsheetdetailfragment_rem");

        intentFilter.addAction("editsheetfragment_add");
        intentFilter.addAction("editsheetfragment_rem");

        intentFilter.addAction("playlistdetailfragment_add");
        intentFilter.addAction("playlistdetailfragment_rem");

        intentFilter.addAction("editsheetaddsongfragment_add");
        intentFilter.addAction("editsheetaddsongfragment_rem");

        // diy private radio
        intentFilter.addAction("radiosettingfragment_add");
        intentFilter.addAction("radiosettingfragment_rem");

        intentFilter.addAction("updata_private_radio_name");
        intentFilter.addAction("delete_private_radio_list");

        // youtubelist
        intentFilter.addAction("youtubelistfragment_add");
        intentFilter.addAction("youtubelistfragment_rem");

        // Registered without a handler, so onReceive runs on the main thread and can safely start
        // fragment transactions and animations; onDestroy undoes this registration.
        registerReceiver(recevier, intentFilter);

        frameLayout = findViewById(R.id.rl_buttom);

        //侧滑栏-------------------------------
        initLeftMenu();
        // One-time flag: set to true the first time it is found false, and left alone after that.
        if (!SPUtil.getBoolean("first_show_float", false)) {
            SPUtil.putBoolean("first_show_float", true);
        }

    }

    /**
     * Tab pages in button order: 0 home, 1 collection, 2 find, 3 message, 4 mine. onClick and
     * getNotify select them by these indexes.
     */
    private Fragment[] mFragments;
    /**
     * Index of the visible tab page; the int default of 0 matches the home page that initFragment
     * adds.
     */
    private int mIndex;

    /**
     * Creates all five tab pages but adds only the home page; the others are added the first time
     * setIndexSelected reaches them.
     */
    private void initFragment() {
        HomeFragment fragment1 = new HomeFragment();
        CollectionFragment fragment2 = new CollectionFragment();
        FindFragment fragment3 = new FindFragment();
        MessageFragment fragment4 = new MessageFragment();
        MineFragment fragment5 = new MineFragment();
        mFragments = new Fragment[]{
                fragment1, fragment2, fragment3, fragment4, fragment5
        };
        //添加显示第一个fragment
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_connect, fragment1)
                .commit();
        // Returns at once because mIndex is already 0, leaving the home page added above as the
        // visible one.
        setIndexSelected(0);
    }

    /**
     * Switches tab pages inside fl_connect without touching the overlay stack. It hides the
     * current page, then adds the target on first use or just shows it. For example, going from 0
     * to 2 for the first time hides home and adds find; going back to 0 hides find and shows home.
     * Picking the index already shown does nothing, and an index outside 0..4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private void setIndexSelected(int index) {
        if (mIndex == index) {
            return;
        }
        //开启事务
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //隐藏
        ft.hide(mFragments[mIndex]);
        //判断是否添加
        if (!mFragments[index].isAdded()) {
            ft.add(R.id.fl_connect, mFragments[index]).show(mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }


        // Plain commit, unlike the overlay methods, so this must run while the activity's state
        // has not yet been saved.
        ft.commit();

        //再次赋值
        mIndex = index;
    }


    /**
     * Starts login and the activity report together; both are asynchronous posts, so their replies
     * may arrive in either order.
     */
    @Override
    protected void initData() {
        testInitLogin();
        userActive();
    }

    /**
     * Logs in with the push token when no loginOrRegisterBean has been saved. Otherwise it hands
     * login to LoginHelp.Thirdlogin, which implies that a previous session exists.
     */
    private void testInitLogin() {

        LoginOrRegisterBean beans = (LoginOrRegisterBean) SPUtil.getObj("loginOrRegisterBean");
        if (beans == null) {
            ILog.e("superactivity :", "beans == null");
            List<PostBean.ActionsBean.QueryBean> quaryList = new ArrayList<>();
            List<PostBean.ActionsBean> actionsList = new ArrayList<>();
            actionsList.clear();
            PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
            actionsBean.setId(1);
            actionsBean.setName("User.Login");
            // The token query uses the saved "fcm_token_id" preference, or an empty string when it
            // has never been stored.
            PostBean.ActionsBean.QueryBean bean = new PostBean.ActionsBean.QueryBean("token", SPUtil.getString("fcm_token_id", ""));
            quaryList.add(bean);
            actionsBean.setQuery(quaryList);
            actionsList.add(actionsBean);
            // Posts the single User.Login action with id 1 under the "SuperMain" tag; the raw
            // reply string is passed unparsed to LoginHelp.
            OkHttpUtils.getInstance().asyncPost(actionsList, "SuperMain", new OkHttpUtils.HttpCallBack() {
                @Override
                public void onSuccess(Request request, String result) {
                    ILog.e("superactivity :", "beans == null" + result);
                    // LoginHelp is given this activity before the reply is passed to loginStatus.
                    LoginHelp.setActivity(SuperMainActivity.this);
                    LoginHelp.loginStatus(result);
                }

                @Override
                public void onError(Request request, java.lang.Exception e) {
                    // A failed login is only logged; it is not retried, and the stored login state
                    // is not changed.
                    ILog.e("superactivity :", "beans == null___登录失败");
                }
            });
        } else {
            ILog.e("superactivity :", "beans != null");
            LoginHelp.Thirdlogin(SuperMainActivity.this);
        }

    }

    /**
     * Reports the user as active by posting one User.Active action with an empty query list. Both
     * reply and error are only logged, so a failure has no effect on the UI.
     */
    public void userActive() {
        List<PostBean.ActionsBean.QueryBean> quaryList = new ArrayList<>();
        List<PostBean.ActionsBean> actionsList = new ArrayList<>();
        actionsList.clear();
        quaryList.clear();
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(1);
        actionsBean.setName("User.Active");
        actionsBean.setQuery(quaryList);
        actionsList.add(actionsBean);
        OkHttpUtils.getInstance().asyncPost(actionsList, "SuperMain", new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                ILog.e("userActive:onSuccess", "");
            }

            @Override
            public void onError(Request request, java.lang.Exception e) {
                ILog.e("userActive:onError", "");
            }
        });
    }


    /**
     * Each return from the stopped state resets the need_refresh_main preference to false.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        SPUtil.getBoolean("need_refresh_main", false);
        SPUtil.putBoolean("need_refresh_main", false);
    }

    //侧滑栏----------------------------------------------------
    private void initLeftMenu() {
        //侧滑栏广告----------------------------------
        rl_ad = findViewById(R.id.rl_ad);
        // Side-menu ad views; the close button and the fallback image both route clicks to
        // onClick.
        rl_ad_container = findViewById(R.id.rl_ad_container);
        img_close_ad = findViewById(R.id.img_close_ad);
        img_close_ad.setOnClickListener(this);
        // Loads the settings saved for ad slot "6"; a banner is requested only when such settings
        // exist and pass the user-level check.
        adBanner = SPUtil.getADsBean(SuperMainActivity.this, "6");
        if (adBanner != null && !"".equals(adBanner)) {
            userLevel(adBanner);
        }

        img_bottom = findViewById(R.id.img_bottom);
        img_bottom.setOnClickListener(this);
        rl_ad_bottom = findViewById(R.id.rl_ad_bottom);
    }

    /**
     * Decides from the saved userLevel (default 0) whether the banner may load. Level 0 always
     * shows it. Level 1 shows it only when the bean's getRm() is 0, so level 1 with rm 1 shows
     * nothing, and any other level also shows nothing.
     */
    private void userLevel(GlobalAD.DataBean adsBean) {
        int userLevel = SPUtil.getInt("userLevel", 0);
        switch (userLevel) {
            case 0:
                showAD(adsBean);
                break;
            case 1:
                if (adsBean != null && !"".equals(adsBean))
                    if (adsBean.getRm() == 0)
                        showAD(adsBean);
                break;
        }
    }

    /**
     * Chooses the ad network by the bean's type: 2 loads a Facebook Audience Network banner, 1
     * goes to addGoogleAD, and any other type is ignored.
     */
    private void showAD(GlobalAD.DataBean adsBean) {
        switch (adsBean.getType()) {

            case 1:
                addGoogleAD(adsBean);
                break;
            case 2:
                addFaceBookAD(adsBean);
                break;
        }
    }

    private void addGoogleAD(GlobalAD.DataBean bean) {
    }

    /**
     * Creates a 50 dp high Facebook banner whose placement id is the bean's uid, puts it in the
     * side-menu container when the bean's id is 6, and switches between the ad area and the
     * fallback image from the load callbacks.
     */
    private void addFaceBookAD(final GlobalAD.DataBean adsBean) {
        String uid = adsBean.getUid();
        AdView adView = new AdView(this, uid, AdSize.BANNER_HEIGHT_50);
        // Concatenating with "" turns the id into text, so the test works whatever numeric type
        // getId returns; a bean with any other id gets a banner that is never attached.
        if ("6".equals(adsBean.getId() + ""))
            rl_ad_container.addView(adView);
        // Set an ad listener
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("getErrorMessage", adError.getErrorMessage());
                Log.e("getErrorCode", adError.getErrorCode() + "");
                if ("6".equals(adsBean.getId() + "")) {
                    rl_ad.setVisibility(View.GONE);
                    img_bottom.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                //广告加载完成
                if ("6".equals(adsBean.getId() + "")) {
                    rl_ad.setVisibility(View.VISIBLE);
                    img_bottom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Request an ad
        adView.loadAd();
    }

    //创建带有int类型参数的fragment
    protected void bundleTag(Fragment fragment, int type) {
        Bundle b = new Bundle();
        b.putInt(TYPE, type);
        fragment.setArguments(b);
    }

    /**
     * Despite its name it removes nothing: it reports whether the top overlay has the class name
     * tag and a stored TYPE equal to type, so the caller can skip a repeat push. With a
     * SingerDetailFragment of type 42 on top, another request for 42 returns true and nothing is
     * pushed, while 43 returns false and a second detail page is stacked. Only the top entry is
     * checked, so a matching page lower in the stack does not count.
     */
    protected boolean deleteSameFragment(String tag, int type) {
        boolean isExist = false;
        if (ActionFragment != null && ActionFragment.size() > 0) {
            if (ActionFragment.get(ActionFragment.size() - 1).getClass().getSimpleName().equals(tag)) {
                Fragment f = ActionFragment.get(ActionFragment.size() - 1);
                Bundle bundle = f.getArguments();
                // A top page with this class name is expected to carry bundleTag arguments; getInt
                // returns 0 when the key is absent.
                int i = bundle.getInt(TYPE);
                if (i == type) {
                    isExist = true;
                }
            }
        }
        return isExist;
    }


    /**
     * Back handling in priority order: an edit-sheet or radio-setting page on top gets its own
     * popup; in mode 0 the top overlay is popped; mode 1 pops currentFragment's back stack. Only
     * with no overlays does the two-press exit apply. For example, a press at 10000 ms shows the
     * toast, a second at 11200 ms (1200 ms later, within 1500) exits, but a second at 12000 ms
     * (2000 ms later) just shows the toast again and restarts the window.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // These two checks compare class names on the top entry and use the instances kept in
            // the fields, so the matching "_add" branch must have stored them.
            if (ActionFragment.size() > 0 && "EditSheetFragment".equals(ActionFragment.get(ActionFragment.size() - 1).getClass().getSimpleName())) {
                editSheetFragment.showExitEditPlayListPopWindow();
                return true;
            }
            if (ActionFragment.size() > 0 && "RadioSettingFragment".equals(ActionFragment.get(ActionFragment.size() - 1).getClass().getSimpleName())) {
                radioSettingFragment.onBackPopup();
                return true;
            }
            if (fragmenttype == 0) {
                if (ActionFragment != null && ActionFragment.size() > 0) {
                    Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                    ftRemove(fragment);
                    return true;
                }
            } else if (fragmenttype == 1) {
                currentFragment.getFragmentManager().popBackStack();
                fragmenttype = 0;
                return true;
            }
            long l = System.currentTimeMillis();
            if (l - firstClickBack > 1500) {
                T.showToast(VIDEOLang.getString("exit_click_again", GetLangUtils.getLang(R.string.exit_click_again)));
                firstClickBack = l;
                return true;
            }
            // A second press inside the window ends the whole process rather than finishing the
            // activity.
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Once the last overlay is gone, API 23 and above lay the content under the status bar and
     * switch to dark status-bar icons. The flags replace any system UI flags set earlier, and with
     * overlays still stacked, or on older API levels, nothing changes.
     */
    public void showSystemStatusBarBlack() {
        if (ActionFragment.size() == 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                int uiFlags =
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

                getWindow().getDecorView().setSystemUiVisibility(uiFlags);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the FM playing id on MainActivity's static instance when one exists.
        if (MainActivity.instance != null) {
            MainActivity.instance.clearFMPlayingID();
        }
        // Unregistering a receiver that was never registered throws IllegalArgumentException, for
        // example if the activity is torn down before initView has run, so the error is caught and
        // printed.
        try {
            unregisterReceiver(recevier);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (superMainActivity == this) {
            superMainActivity = null;
        }
    }

    /**
     * Pushes an overlay page into fl_connect. A call less than 500 ms after the last accepted one
     * is dropped and its fragment is never shown, though rl_click has already been made visible.
     * For example, with lastShowTime at 1000 a call at 1300 is dropped and the stored time stays
     * 1000, while a call at 1600 goes through.
     */
    protected void ftShow(Fragment fragment) {
        rl_click.setVisibility(View.VISIBLE);
        long l = System.currentTimeMillis();
        long cha = l - lastShowTime;
        if (cha < 500) {
            return;
        }
        lastShowTime = l;
        // Opening the sheet editor slides the player bar away; ftRemove brings it back when that
        // page is popped.
        if ("EditSheetFragment".equals(fragment.getClass().getSimpleName())) {
            linePlayerViewGoneAnim();
        }
        // The add, and the entry in ActionFragment, happen only for a fragment not yet added, so
        // one instance is never stacked twice. commitAllowingStateLoss lets pushes that come from
        // broadcasts or notifications run even after the state has been saved.
        if (!fragment.isAdded()) {
            FragmentTransaction show = fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
            show.add(R.id.fl_connect, fragment);
            show.commitAllowingStateLoss();
            ActionFragment.add(fragment);
        }
        ILog.e("ftshow ActionFragment.size", ActionFragment.size() + "");
        // Only the first overlay hides the tab row; deeper pushes leave it as it is.
        if (ActionFragment.size() == 1) {
            radioGroupGoneAnim();
        }

    }

    /**
     * Pops an overlay with a slide-out-to-the-right animation and drops it from ActionFragment by
     * identity. Removing the last one restores the status-bar style and the tab row, and removing
     * the sheet editor brings back the player bar it hid.
     */
    private void ftRemove(Fragment fragment) {
        rl_click.setVisibility(View.GONE);
        FragmentTransaction show = fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
        show.remove(fragment);
        show.commitAllowingStateLoss();
        ActionFragment.remove(fragment);

        if (ActionFragment.size() == 0) {
            showSystemStatusBarBlack();
            radioGroupVisibleAnim();
        }

        if ("EditSheetFragment".equals(fragment.getClass().getSimpleName())) {
            linePlayerViewVisibleAnim();
        }
    }

    /**
     * Same pop as ftRemove but with vertical animations; the receiver uses it for
     * basketsheetfragment_rem.
     */
    private void ftRemoveUpAndDown(Fragment fragment) {
        if ("EditSheetFragment".equals(fragment.getClass().getSimpleName())) {
            linePlayerViewVisibleAnim();
        }
        rl_click.setVisibility(View.GONE);
        FragmentTransaction show = fragmentManager.beginTransaction().setCustomAnimations(R.anim.activity_exit_save_vertical, R.anim.activity_enter_save_vertical);
        show.remove(fragment);
        show.commitAllowingStateLoss();
        ActionFragment.remove(fragment);
        if (ActionFragment.size() == 0) {
            showSystemStatusBarBlack();
            radioGroupVisibleAnim();
        }
    }

    /**
     * Slides the whole bottom area down and, 500 ms later on the main thread, hides only the tab
     * row, so the row stays visible while the slide plays.
     */
    public void radioGroupGoneAnim() {
        if (ll_bottomview != null) {
            Animation animation = AnimationUtil.moveViewFromLocationToBottom(mContext);
            ll_bottomview.setAnimation(animation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rl_radio_group != null)
                        rl_radio_group.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * Shows the tab row at once, then slides the bottom area back up into place.
     */
    public void radioGroupVisibleAnim() {
        if (rl_radio_group != null)
            rl_radio_group.setVisibility(View.VISIBLE);
        if (ll_bottomview != null) {
            Animation animation = AnimationUtil.moveViewFromBottomToLocation(mContext);
            ll_bottomview.setAnimation(animation);
        }
    }

    /**
     * Slides the whole bottom area, tab row and player bar together, out of view and marks it GONE
     * after 200 ms; it does nothing unless the area is currently visible.
     */
    public void radioGroupAndADGoneAnim() {
        if (ll_bottomview != null && ll_bottomview.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtil.moveToViewBottom();
            ll_bottomview.setAnimation(animation);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_bottomview.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    /**
     * Reverse of radioGroupAndADGoneAnim, acting only when the bottom area is GONE.
     */
    public void radioGroupAndADVisibleAnim() {
        if (ll_bottomview != null && ll_bottomview.getVisibility() == View.GONE) {
            ll_bottomview.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtil.moveToViewLocation();
            ll_bottomview.setAnimation(animation);
        }
    }

    /**
     * Makes the bottom area visible and slides the player bar back into place.
     */
    private void linePlayerViewVisibleAnim() {
        if (rl_bottom != null && ll_bottomview != null) {
            ll_bottomview.setVisibility(View.VISIBLE);

            Animation tranLocateView = AnimationUtil.moveToViewLocation();
            rl_bottom.setAnimation(tranLocateView);
        }
    }

    /**
     * Slides the player bar down and then hides the whole bottom area after 200 ms, tab row
     * included; it runs only while that area is visible.
     */
    private void linePlayerViewGoneAnim() {
        if (rl_bottom != null && ll_bottomview != null && ll_bottomview.getVisibility() == View.VISIBLE) {
            Animation tranLocateView = AnimationUtil.moveToViewBottom();
            rl_bottom.setAnimation(tranLocateView);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_bottomview.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    /**
     * Turns page actions into stack changes. Each "_add" builds a new page and pushes it through
     * ftShow. Most "_rem" actions pop whatever page is on top, not necessarily the named one.
     * feedbackfrgament_rem and singersearchfragment_rem remove every stacked page of their class,
     * singerfragment_rem empties the whole stack, and basketsheetfragment_rem pops with vertical
     * animations.
     */
    class myreceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            ILog.e("super mainactivity  :  ", action);
            // Any exception in a branch, such as a missing saved FragBean, is printed and ignored,
            // leaving the stack as it was up to that point.
            try {
                if (action.equals("feedbackfrgament_add")) {

                    FeedBackFragment feedBackFragment = new FeedBackFragment();
                    ftShow(feedBackFragment);

                } else if (action.equals("feedbackfrgament_rem")) {
                    // The new instance serves only to get the class name. Looping over a copy lets
                    // ftRemove change ActionFragment without a ConcurrentModificationException.
                    FeedBackFragment feedBackFragment = new FeedBackFragment();
                    for (Fragment f : new ArrayList<>(ActionFragment)) {
                        if (feedBackFragment.getClass().getSimpleName().equals(f.getClass().getSimpleName())) {
                            ftRemove(f);
                        }
                    }
                } else if (action.equals("settingfrgament_add")) {

                    ftShow(new SettingFragment());

                } else if (action.equals("settingfrgament_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("singersearchfragment_rem")) {
                    for (Fragment f : new ArrayList<>(ActionFragment)) {
                        if (searchFragment.getClass().getSimpleName().equals(f.getClass().getSimpleName())) {
                            ftRemove(f);
                        }
                    }
                } else if (action.equals("singersearchfragment_add")) {
                    fragmenttype = 0;
                    searchFragment = new SearchFragment();
                    ftShow(searchFragment);
                } else if (action.equals("singerdetailfragment_add")) {
                    // The sender must have saved a FragBean under "saveobj" before broadcasting;
                    // its id becomes the page's TYPE, so a repeat request for the same id while
                    // that page is on top is skipped.
                    FragBean otherIntenName = (FragBean) SPUtil.getObj("saveobj");
                    boolean isExist = deleteSameFragment(SINGER_DETAIL_FRAG, otherIntenName.getId());
                    fragmenttype = 0;
                    currentFragment = new SingerDetailFragment();
                    // The new page is tagged with the id so that deleteSameFragment can detect a
                    // repeat the next time this action arrives.
                    bundleTag(currentFragment, otherIntenName.getId());
                    if (!isExist) {
                        ftShow(currentFragment);
                    }


                } else if (action.equals("singerdetailfragment_rem")) {

                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }

                } else if (action.equals("COMMENTFRAGMENT_REM")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("settingmdatafragment_add")) {
                    fragmenttype = 0;
                    currentFragment = new SelectCoverFragment();

                    ftShow(currentFragment);
                } else if (action.equals("settingmdatafragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("singerfragment_add")) {
                    fragmenttype = 0;
                    currentFragment = new SingerFragment();

                    ftShow(currentFragment);

                } else if (action.equals("singerfragment_rem")) {
                    // Pops every overlay in push order, and the final removal restores the tab row
                    // and the status-bar style.
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        for (Fragment f : new ArrayList<>(ActionFragment)) {
                            ftRemove(f);
                        }
                    }


                } else if (action.equals("rankingfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }

                } else if (action.equals("rankingfragment_add")) {
                    currentFragment = new RankingFragment();

                    ftShow(currentFragment);
                } else if (action.equals("radiofragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("radiofragment_add")) {
                    currentFragment = new RadioFragments();
                    ftShow(currentFragment);
                } else if (action.equals("basketsheetfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        // Uses the vertical pop instead of the sideways one used by the other
                        // actions.
                        ftRemoveUpAndDown(fragment);
                    }

                } else if (action.equals("recentlyplayedfragment_add")) {
                    currentFragment = new RecentlyPlayedFragment();
                    ftShow(currentFragment);
                } else if (action.equals("recentlyplayedfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }

                } else if (action.equals("multiselectfragment_add")) {
                    // Kept in a field as well as pushed.
                    multiSelectFragment = new MultiSelectFragment();
                    ftShow(multiSelectFragment);


                } else if (action.equals("multiselectfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }

                } else if (action.equals("albumdetailfragment_add")) {
                    FragBean otherIntenName = (FragBean) SPUtil.getObj("saveobj");
                    boolean isExist = deleteSameFragment(ALBUM_DETAIL_FRAG, otherIntenName.getId());
                    fragmenttype = 0;
                    currentFragment = new AlbumDetailFragment();
                    bundleTag(currentFragment, otherIntenName.getId());
                    if (!isExist) {
                        ftShow(currentFragment);
                    }

                } else if (action.equals("albumdetailfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("userorsystembbsfragent_add")) {
                    currentFragment = new UserOrSystemBBSFragment();
                    ftShow(currentFragment);


                } else if (action.equals("userorsystembbsfragent_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("searchfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("createoreditsheetfragment_add")) {
                    currentFragment = new CreateOrEditSheetFragment();
                    ftShow(currentFragment);


                } else if (action.equals("createoreditsheetfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }

                } else if (action.equals("sheeinfofragment_add")) {
                    currentFragment = new SheetInfoFragment();
                    ftShow(currentFragment);

                } else if (action.equals("sheeinfofragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("aboutfragment_add")) {
                    currentFragment = new AboutFragment();
                    ftShow(currentFragment);
                } else if (action.equals("aboutfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("helpfragment_add")) {
                    currentFragment = new HelpFragment();
                    ftShow(currentFragment);
                } else if (action.equals("helpfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("privacypolicyfrgament_add")) {
                    currentFragment = new PrivacyPolicyFragment();
                    ftShow(currentFragment);
                } else if (action.equals("privacypolicyfrgament_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("copyrightfragment_add")) {
                    currentFragment = new CopyRightFragment();
                    ftShow(currentFragment);
                } else if (action.equals("COPYRIGHTFRAGMENT_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("sheetlistfragment_add")) {
                    currentFragment = new SheetListFragment();
                    ftShow(currentFragment);
                } else if (action.equals("sheetlistfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("someclassfyfragment_add")) {
                    currentFragment = new SomeClassifyFragment();
                    ftShow(currentFragment);
                } else if (action.equals("someclassfyfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("selectcoverfragment_add")) {
                    currentFragment = new SelectCoverFragment();
                    ftShow(currentFragment);
                } else if (action.equals("selectcoverfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("earngoldfragment_add")) {
                    currentFragment = new EarnGoldFragment();
                    ftShow(currentFragment);
                } else if (action.equals("earngoldfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("billfragment_add")) {
                    currentFragment = new BillFragment();
                    ftShow(currentFragment);
                } else if (action.equals("billfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("sharewebviewfragment_add")) {
                    ftShow(new ShareWebViewFragment());
                } else if (action.equals("sharewebviewfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        ftRemove(ActionFragment.get(ActionFragment.size() - 1));
                    }
                } else if (action.equals("invitefriendsfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("allversionfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("rankingdetailfragment_add")) {
                    RankingDetailFragment rankingDetailFragment = new RankingDetailFragment();
                    ftShow(rankingDetailFragment);
                } else if (action.equals("rankingdetailfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("channeldetailfragment_add")) {
                    ChannelDetailFragment channelDetailFragment = new ChannelDetailFragment();
                    ftShow(channelDetailFragment);
                } else if (action.equals("channeldetailfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("favoralbumfragment_add")) {
                    FavorAlbumFragment favorAlbumFragment = new FavorAlbumFragment();
                    ftShow(favorAlbumFragment);
                } else if (action.equals("favoralbumfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("favorsingerfragment_add")) {
                    FavorSingerFragment favorSingerFragment = new FavorSingerFragment();
                    ftShow(favorSingerFragment);
                } else if (action.equals("favorsingerfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("favorsheetlistfragment_add")) {
                    FavorSheetListFragment favorSheetListFragment = new FavorSheetListFragment();
                    ftShow(favorSheetListFragment);
                } else if (action.equals("favorsheetlistfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("userfavorfragment_add")) {
                    UserFavorFragment userFavorFragment = new UserFavorFragment();
                    ftShow(userFavorFragment);
                } else if (action.equals("userfavorfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("minefavorfragment_add")) {
                    MineFavorFragment mineFavorFragment = new MineFavorFragment();
                    ftShow(mineFavorFragment);
                } else if (action.equals("minefavorfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("fansfragment_add")) {
                    FansFragment fansFragment = new FansFragment();
                    ftShow(fansFragment);
                } else if (action.equals("fansfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("followchannelfragment_add")) {
                    FollowChannelFragment followChannelFragment = new FollowChannelFragment();
                    ftShow(followChannelFragment);
                } else if (action.equals("followchannelfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("visitorlistfragment_add")) {
                    VisitorListFragment visitorListFragment = new VisitorListFragment();
                    ftShow(visitorListFragment);
                } else if (action.equals("visitorlistfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("edituserinfofragment_add")) {
                    EditUserInfoFragment editUserInfoFragment = new EditUserInfoFragment();
                    ftShow(editUserInfoFragment);
                } else if (action.equals("edituserinfofragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("mysheetlistfragment_add")) {
                    MySheetListFragment mySheetListFragment = new MySheetListFragment();
                    ftShow(mySheetListFragment);
                } else if (action.equals("mysheetlistfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("sheetdetailfragment_add")) {
                    SheetDetailFragment sheetDetailFragment = new SheetDetailFragment();
                    ftShow(sheetDetailFragment);
                } else if (action.equals("sheetdetailfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("songpreferencefragment_add")) {
                    SongPreferenceFragment songPreferenceFragment = new SongPreferenceFragment();
                    ftShow(songPreferenceFragment);
                } else if (action.equals("songpreferencefragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("vipcenterfragment_add")) {
                    VIPCenterFragment vipCenterFragment = new VIPCenterFragment();
                    ftShow(vipCenterFragment);
                } else if (action.equals("vipcenterfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("startwebfragment_add")) {
                    WebViewFragment webViewFragment = new WebViewFragment();
                    ftShow(webViewFragment);
                } else if (action.equals("startwebfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("nimmessagefragment_add")) {
                    // Fully qualified because another MessageFragment, the message tab page, is
                    // imported under the short name.
                    com.welvolor.app.ui.messagewidget.im.MessageFragment messageFragment = new com.welvolor.app.ui.messagewidget.im.MessageFragment();
                    ftShow(messageFragment);
                } else if (action.equals("nimmessagefragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("messagedesfragment_add")) {
                    MessageDesFragment messageDesFragment = new MessageDesFragment();
                    ftShow(messageDesFragment);
                } else if (action.equals("messagedesfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("classifyfragment_add")) {
                    ftShow(new ClassifyFragment());
                } else if (action.equals("classifyfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("sharefriendsfragment_add")) {
                    // These pages always use type 0, so a second request while one is already on
                    // top is ignored.
                    boolean isExist = deleteSameFragment(SHARE_FRIENDS_FRAG, 0);
                    fragmenttype = 0;
                    currentFragment = new ShareFriendsFragment();
                    bundleTag(currentFragment, 0);
                    if (!isExist) {
                        ftShow(currentFragment);
                    }

                } else if (action.equals("sharefriendsfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("favorsonglistfragment_add")) {
                    FavorSongFragment favorSongFragment = new FavorSongFragment();
                    ftShow(favorSongFragment);
                } else if (action.equals("favorsonglistfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("editsheetdetailfragment_add")) {
                    EditSheetDetailFragment editSheetDetailFragment = new EditSheetDetailFragment();
                    ftShow(editSheetDetailFragment);
                } else if (action.equals("editsheetdetailfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("editsheetfragment_add")) {
                    // Stored so onKeyDown can ask this instance for its exit popup.
                    editSheetFragment = new EditSheetFragment();
                    ftShow(editSheetFragment);
                } else if (action.equals("editsheetfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("playlistdetailfragment_add")) {
                    PlayListDetailFragment playListDetailFragment = new PlayListDetailFragment();
                    ftShow(playListDetailFragment);
                } else if (action.equals("playlistdetailfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("whoislisteningfragment_add")) {
                    boolean isExist = deleteSameFragment(WHO_IS_LISTENING_FRAG, 0);
                    fragmenttype = 0;
                    currentFragment = new WhoIsListeningFragment();
                    bundleTag(currentFragment, 0);
                    if (!isExist) {
                        ftShow(currentFragment);
                    }

                } else if (action.equals("whoislisteningfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("messagefrgamentnotif_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("updata.userinfo")) {
                    // The three non-page actions call overridable hooks whose default bodies do
                    // nothing.
                    updataMessageui();
                } else if (action.equals("editsheetaddsongfragment_add")) {
                    EditSheetAddSongFragment editSheetAddSongFragment = new EditSheetAddSongFragment();
                    ftShow(editSheetAddSongFragment);
                } else if (action.equals("editsheetaddsongfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("radiosettingfragment_add")) {
                    // Stored so onKeyDown can route back presses to this instance's onBackPopup.
                    radioSettingFragment = new RadioSettingFragment();
                    ftShow(radioSettingFragment);
                } else if (action.equals("radiosettingfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                } else if (action.equals("updata_private_radio_name")) {
                    updatePrivateRadioName();
                } else if (action.equals("delete_private_radio_list")) {
                    showOrHidePrivateRadio();
                } else if (action.equals("youtubelistfragment_add")) {
                    YoutubeListFragment youtubeListFragment = new YoutubeListFragment();
                    ftShow(youtubeListFragment);
                } else if (action.equals("youtubelistfragment_rem")) {
                    if (ActionFragment != null && ActionFragment.size() > 0) {
                        Fragment fragment = ActionFragment.get(ActionFragment.size() - 1);
                        ftRemove(fragment);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty default hooks called by the receiver; a subclass overrides them to refresh its own
     * views.
     */
    protected void showOrHidePrivateRadio() {
    }

    protected void updatePrivateRadioName() {
    }

    protected void updataMessageui() {
    }

    /**
     * Checks the current intent for notification extras on every resume. getNotify strips the type
     * extra from that same Intent object, so one notification is handled only once across later
     * resumes.
     */
    @Override
    protected void onResume() {
        Intent intent = getIntent();
        getNotify(intent);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Handles the new intent at once, then stores it so later getIntent calls in onResume see it;
     * by then its type extra is already removed, so it is not handled twice.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        getNotify(intent);
        setIntent(intent);
    }

    /**
     * Routes a launch from a notification. The "gcm.notification.type" extra values "0", "1" and
     * "2" save a FragBean with msgType 1, 2 or 3 and a title, then push MessageDesFragment. The
     * value "3" opens the find page. With no type but a saved account, the message tab or
     * MessageFragmentNotif opens instead. Any other type value only has its extra removed.
     */
    private void getNotify(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String gcm_notification_type = bundle.getString("gcm.notification.type");
            MessageDesFragment messageDesFragment = new MessageDesFragment();
            FragBean fragBean = new FragBean();
            if (gcm_notification_type != null) {
                // Removed before branching so the same Intent does not reopen the page on the next
                // onResume.
                intent.removeExtra("gcm.notification.type");
                if (gcm_notification_type.equals("0")) {
                    //系统通知

                    fragBean.setMsgType(1);
                    fragBean.setName(VIDEOLang.getString("system_message", GetLangUtils.getLang(R.string.system_message)));
                    // Saved under the same "saveobj" key that the receiver's detail branches read,
                    // before the page is pushed; like any ftShow, the push is dropped if another
                    // push was accepted less than 500 ms before.
                    SPUtil.saveObj("saveobj", fragBean);
                    ftShow(messageDesFragment);
                } else if (gcm_notification_type.equals("1")) {
                    //订阅消息

                    fragBean.setMsgType(2);
                    fragBean.setName(VIDEOLang.getString("subscription_message", GetLangUtils.getLang(R.string.subscription_message)));
                    SPUtil.saveObj("saveobj", fragBean);
                    ftShow(messageDesFragment);
                } else if (gcm_notification_type.equals("2")) {
                    //评论通知

                    fragBean.setMsgType(3);
                    // Comment notifications get a fixed title instead of a VIDEOLang lookup.
                    fragBean.setName("收到的评论");
                    SPUtil.saveObj("saveobj", fragBean);
                    ftShow(messageDesFragment);
                } else if (gcm_notification_type.equals("3")) {  //发现页
                    // Runs 200 ms later on the main thread, and the stack size is checked then:
                    // with no overlays the find tab is selected and its button checked, otherwise
                    // a new FindFragment is pushed over the stack.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ActionFragment.size() == 0) {
                                setIndexSelected(2);
                                rbFind.setChecked(true);
                            } else {
                                ftShow(new FindFragment());
                            }
                        }
                    }, 200);
                }
            } else {
                // The saved "account" preference decides this branch, and an empty value does
                // nothing.
                String account = SPUtil.getString("account", "");
                ILog.e("getNotify", "getNotify " + account);
                if (!account.equals("")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ActionFragment.size() == 0) {
                                setIndexSelected(3);
                                rbMessage.setChecked(true);
                            } else {
                                MessageFragmentNotif messageDesFragment = new MessageFragmentNotif();
                                ftShow(messageDesFragment);
                            }
                            // Cleared after handling so later resumes with extras do not open the
                            // message page again.
                            SPUtil.putString("account", "");
                        }
                    }, 200);
                }
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and adding 0.5 before truncating,
     * which rounds halves up: 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void showExitEditPlayListPop() {

    }


    /**
     * Tab clicks switch pages through setIndexSelected; every tab except find also sends the
     * pauseNewFindFragVideo broadcast, and home, find and message log an analytics event under
     * their own names.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_home:
                setIndexSelected(0);
                mContext.sendBroadcast(new Intent().setAction("pauseNewFindFragVideo"));
                MobclickAgent.onEvent(mContext, "home");
                break;
            case R.id.rb_collection:
                setIndexSelected(1);
                mContext.sendBroadcast(new Intent().setAction("pauseNewFindFragVideo"));
                break;
            case R.id.rb_find:
                setIndexSelected(2);
                MobclickAgent.onEvent(mContext, "discover");
                break;
            case R.id.rb_message:
                setIndexSelected(3);
                mContext.sendBroadcast(new Intent().setAction("pauseNewFindFragVideo"));
                MobclickAgent.onEvent(mContext, "message");
                break;
            case R.id.rb_mine:
                setIndexSelected(4);
                mContext.sendBroadcast(new Intent().setAction("pauseNewFindFragVideo"));
                break;
            // Opens a new search page as an overlay, subject to the same 500 ms drop as any other
            // push.
            case R.id.ll_search:
                //跳转搜索页
                ftShow(new SearchFragment());
                break;
            case R.id.img_bottom:
                if (isInitialized) return;
                // Opens the share dialog with a localized title and a download link that carries
                // the saved "language" preference as a query parameter, empty when none is saved.
                ShareDialog.showShareDialog(SuperMainActivity.this, VIDEOLang.getString("share_to_welvolor", GetLangUtils.getLang(R.string.share_to_welvolor)), "https://download.example/appdownload?lang=" + SPUtil.getString("language", ""));
                break;

        }

    }
}
