/*
 * Shows a form for creating or editing a song sheet (a playlist), with a title, a description, a
 * cover and tags. initView registers a broadcast receiver and loads the sheet data stored in
 * SPUtil. A sheetID of 0 means create mode, which takes song ids from the local TempSheetManager
 * table; any other value means edit mode, which takes them from the stored JSON list. initData
 * binds the views and fills them from those fields. Cover and tag picking run on other screens
 * started by broadcasts, and a picked cover comes back through myreceiver. Saving checks the
 * inputs and answers each failed check with a toast.
 */
package com.welvolor.app.ui.mainfragment.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.request.MultiSelectMusicBean;
import com.welvolor.app.bean.request.SongsBean;
import com.welvolor.app.bean.request.TempSheetListBean;
import com.welvolor.app.sqliste.tempsheet.TempSheetManager;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.leftmenu.savebean.SingerdetailBean;
import com.welvolor.app.utils.EmojiFilter;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.T;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class CreateOrEditSheetFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Keys used to pass sheet details between screens.
     */
    public static final String SHEET_INFO = "sheet_info";
    public static final String IMG_COVER_URL = "img_url";
    public static final String SHEET_TITLE = "sheet_title";
    public static final String SHEET_ID = "sheetID";
    public static final String TAGS_ID = "tagsID";
    public static final String TAGS = "tagsName";
    public static final String SHEET_MUSIC_LIST = "sheet_music_list";
    public static final int REQUEST_COVER_CODE = 1000;
    public static final int REQUEST_LABEL_CODE = 1001;
    private Toolbar toolbar;
    private TextView tv_title;
    private TextView tv_save;
    private EditText et_sheet_title;
    private EditText et_info;
    private LinearLayout ll_select_cover;
    private ImageView img_cover;
    private TextView tv_choose_cover;
    private LinearLayout ll_select_label;
    private LinearLayout ll_has_label;
    private TextView tv_has_no_label;
    private String img_url;
    private String sheetTitle;
    private String sheetInfo;
    private String[] tagsName;
    private int[] tagsID;
    private int sheetID;
    private myreceiver recevier;
    private IntentFilter intentFilter;
    private FrameLayout.LayoutParams playContainParams;
    private int screenWidth;
    private int screenHeight;
    private LinearLayout ll_all;
    /**
     * While false, its default, the layout keeps a bottom margin to make room for the mini player.
     */
    private boolean lineFloatViewHide;
    private TempSheetManager tempSheetManager;
    private List<TempSheetListBean> tempSheetListBeanList = new ArrayList<>();
    private SongsBean songsBean;
    /**
     * Song ids gathered in initView, in list order, from the temp table or from the stored JSON
     * list.
     */
    private int[] songsBeanList;
    private TextView tv_prompt_title;
    private TextView tv_prompt_label;
    private TextView tv_prompt_info;
    private boolean keyboardShowOnlyOnce;
    private boolean keyboardHideOnlyOnce;
    private List<MultiSelectMusicBean> itemsBeanList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_create_or_edit_sheet;
    }


    /**
     * 判断点击区域是否是EditText区域
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // The bounds are built from the view's position in the window plus its current width
            // and height.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏输入法
     */
    public Boolean hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the window token of the fragment's root view, so any focused field in that
            // window loses the keyboard.
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initView. Both go through the hosting activity, so
        // the receiver is registered and removed on the same context.
        getActivity().unregisterReceiver(recevier);
    }

    @Override
    public void initView() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        recevier = new myreceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("selectcoverfragment_rem");
        intentFilter.addAction("selectlabelfragment_rem");
        // Registered during view setup, so cover results can arrive while the form is open.
        getActivity().registerReceiver(recevier, intentFilter);
        // If nothing is stored under this key, every field keeps its default and sheetID stays 0,
        // which selects create mode.
        SingerdetailBean singerdetailBean = (SingerdetailBean) SPUtil.getObj(mContext, "createoreditsheetfragment_add");
        if (singerdetailBean != null) {
            img_url = singerdetailBean.getImg_url();
            sheetTitle = singerdetailBean.getSheet_title();
            sheetInfo = singerdetailBean.getSheet_info();
            tagsName = singerdetailBean.getTagsName();
            tagsID = singerdetailBean.getTagsID();
            sheetID = singerdetailBean.getSheetID();
            String s = singerdetailBean.getSheet_music_list();
            itemsBeanList = JSONArray.parseArray(s, MultiSelectMusicBean.class);
            ILog.e("createoreditsheet  :  ", s + "");
        }
        // Create mode reads song ids from the local temp-sheet table. An exception is printed and
        // swallowed, which leaves songsBeanList null.
        if (sheetID == 0) {
            try {
                tempSheetManager = new TempSheetManager(mContext);
                tempSheetListBeanList = tempSheetManager.getAll();
                if (tempSheetListBeanList != null && tempSheetListBeanList.size() > 0) {
                    songsBeanList = new int[tempSheetListBeanList.size()];
                    for (int i = 0; i < tempSheetListBeanList.size(); i++) {
                        songsBean = new SongsBean();
                        songsBean.setSongid(tempSheetListBeanList.get(i).getMusicID());
                        songsBean.setIndex(i);
                        songsBean.setRemove(false);
                        // Keeps the table order, so songsBeanList[i] holds the music id of row i.
                        songsBeanList[i] = tempSheetListBeanList.get(i).getMusicID();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Edit mode takes its ids from the decoded JSON list; a null or empty list leaves
            // songsBeanList null.
            if (itemsBeanList != null && itemsBeanList.size() > 0) {
                songsBeanList = new int[itemsBeanList.size()];
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    songsBeanList[i] = itemsBeanList.get(i).getId();
                }
            }
        }
    }


    @Override
    protected void initData() {
        toolbar = view.findViewById(R.id.toolbar);
        ll_all = view.findViewById(R.id.ll_all);
        playContainParams = (FrameLayout.LayoutParams) ll_all.getLayoutParams();
        // The margin is changed only when MainActivity.instance is set; otherwise the layout keeps
        // its XML margins.
        if (MainActivity.instance != null) {
            //如果迷你播放器显示，则将界面缩上去
            if (!lineFloatViewHide) {
                // The margin matches a 16:9 player a quarter of the screen wide, using integer
                // arithmetic: 1080 / 4 = 270, 270 * 9 = 2430, 2430 / 16 = 151 px.
                playContainParams.setMargins(0, 0, 0, screenWidth / 4 * 9 / 16);
                ll_all.setLayoutParams(playContainParams);
            } else {
                //如果迷你播放器隐藏，则不留底部边距
                playContainParams.setMargins(0, 0, 0, 0);
                ll_all.setLayoutParams(playContainParams);
            }
        }
        ll_select_cover = view.findViewById(R.id.ll_select_cover);
        ll_select_label = view.findViewById(R.id.ll_select_label);
        ll_has_label = view.findViewById(R.id.ll_has_label);
        tv_has_no_label = view.findViewById(R.id.tv_has_no_label);
        tv_save = view.findViewById(R.id.tv_save);
        tv_title = view.findViewById(R.id.tv_title);
        et_sheet_title = view.findViewById(R.id.et_sheet_title);
        //不支持输入表情符号
        InputFilter inputFilter = new EmojiFilter();
        // setFilters replaces the whole filter array, so any length filter from the layout no
        // longer applies to this field.
        et_sheet_title.setFilters(new InputFilter[]{inputFilter});
        et_sheet_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The prompt stays visible until the title is longer than 5 characters: 5
                // characters keep it shown and 6 hide it. tv_prompt_title is looked up further
                // down, and the setText below comes after that lookup.
                if (charSequence.toString().length() > 5) {
                    tv_prompt_title.setVisibility(View.INVISIBLE);
                } else {
                    tv_prompt_title.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_info = view.findViewById(R.id.et_info);
        img_cover = view.findViewById(R.id.img_cover);
        tv_choose_cover = view.findViewById(R.id.tv_choose_cover);
        tv_prompt_title = view.findViewById(R.id.tv_prompt_title);
        tv_prompt_label = view.findViewById(R.id.tv_prompt_label);
        tv_prompt_info = view.findViewById(R.id.tv_prompt_info);
        toolbar.setTitle("");
        //让activity支持Toolbar
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.v1_back);
        //为导航按钮，也就是“<-"按钮设置事件，发广播关闭当前页面
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mContext.sendBroadcast(new Intent().setAction("createoreditsheetfragment_rem"));
            }
        });
        // Edit mode also hides the tag prompt; create mode keeps it visible.
        if (sheetID == 0) {
            tv_title.setText(VIDEOLang.getString("create_sheet", GetLangUtils.getLang(R.string.create_sheet)));
        } else {
            tv_title.setText(VIDEOLang.getString("edit_sheet", GetLangUtils.getLang(R.string.edit_sheet)));
            tv_prompt_label.setVisibility(View.INVISIBLE);
        }
        // Switches only between the cover image and the "choose cover" text; nothing is loaded
        // into img_cover here.
        loadImg(img_url);
        if (sheetTitle != null && !"".equals(sheetTitle)) {
            et_sheet_title.setText(sheetTitle);
        }
        if (sheetInfo != null && !"".equals(sheetInfo)) {
            // The description is stored URL-encoded. The single-argument decode uses the platform
            // default charset and throws IllegalArgumentException on a malformed % sequence.
            et_info.setText(URLDecoder.decode(sheetInfo));
        }
        judgeLabel();
        tv_save.setOnClickListener(this);
        ll_select_cover.setOnClickListener(this);
        ll_select_label.setOnClickListener(this);
    }

    private void loadImg(String img_url) {
        if (img_url != null && !"".equals(img_url)) {
            tv_choose_cover.setVisibility(View.GONE);
            img_cover.setVisibility(View.VISIBLE);
        } else {
            img_cover.setVisibility(View.GONE);
            tv_choose_cover.setVisibility(View.VISIBLE);
        }
    }

    private void judgeLabel() {
        // Clears the old tag views first, so calling this again does not duplicate tags.
        ll_has_label.removeAllViews();
        if (tagsName != null && tagsName.length > 0) {
            ll_has_label.setVisibility(View.VISIBLE);
            tv_has_no_label.setVisibility(View.GONE);
            for (int i = 0; i < tagsName.length; i++) {
                // Inflating with a null parent drops the layout parameters set on the item's root,
                // so the container's defaults apply.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_label_create_edit_sheet_activity, null);
                TextView tv_tag_name = view.findViewById(R.id.tv_tag_name);
                tv_tag_name.setText(tagsName[i]);
                ll_has_label.addView(view);
            }
        } else {
            ll_has_label.setVisibility(View.GONE);
            tv_has_no_label.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Hides the keyboard 300 ms after every click in this listener, whichever button was
        // pressed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideInputMethod();
            }
        }, 300);
        int i = v.getId();
        if (i == R.id.tv_save) {
            clickSave();
        } else if (i == R.id.ll_select_cover) {
            selectCover();
        } else if (i == R.id.ll_select_label) {
            selectlabel();
        }
    }

    private void clickSave() {
        // Both values are trimmed, so "  ab  " counts as 2 characters in the length check below.
        sheetTitle = et_sheet_title.getText().toString().trim();
        sheetInfo = et_info.getText().toString().trim();
        // Checks run in order: an empty title, then a title of 5 characters or fewer, then a
        // missing cover, then fewer than 2 tags. Each failure shows its own toast. When every
        // check passes, nothing is shown and nothing is saved apart from the two fields assigned
        // above.
        if (sheetTitle != null && !"".equals(sheetTitle)) {
            if (sheetTitle.length() > 5) {
                if (img_url != null && !"".equals(img_url)) {
                    if (tagsName == null || tagsName.length <= 1) {
                        T.showToast(VIDEOLang.getString("pages2_prompt_label", GetLangUtils.getLang(R.string.pages2_prompt_label)));//标签少于2个
                    }
                } else {
                    T.showToast(VIDEOLang.getString("please_select_cover", GetLangUtils.getLang(R.string.please_select_cover)));//未选择封面
                }
            } else {
                T.showToast(VIDEOLang.getString("pages2_prompt_title", GetLangUtils.getLang(R.string.pages2_prompt_title)));//歌单名称不超过5个字
            }
        } else {
            T.showToast(VIDEOLang.getString("playlist_desc_placeholder", GetLangUtils.getLang(R.string.playlist_desc_placeholder)));//歌单名称为空
        }
    }

    private void selectCover() {
        //跳转到选择封面页面
        SPUtil.putInt("type", -2000);
        mContext.sendBroadcast(new Intent().setAction("selectcoverfragment_add"));
    }

    private void selectlabel() {
        //跳转到选择标签页面
        mContext.sendBroadcast(new Intent().setAction("selectlabelfragment_add"));
    }

    class myreceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("selectcoverfragment_rem")) {
                //封面
                if (SPUtil.getBoolean("save_elect_cover", false)) {
                    img_url = SPUtil.getString("select_cover", "");
                    loadImg(img_url);
                    SPUtil.putBoolean("save_elect_cover", false);
                }
            } else if (action.equals("selectlabelfragment_rem")) {
                //标签：暂不处理
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //页面销毁，发广播通知更新布局
        mContext.sendBroadcast(new Intent("fragment_rem_updata"));
    }

    /**
     * Passing false always clears the bottom margin; passing true repeats the mini-player rule
     * used in initData.
     */
    private void setCommentContainMargin(boolean showOrHide) {
        if (playContainParams != null) {
            if (showOrHide) {
                //如果迷你播放器显示，则将界面缩上去
                if (!lineFloatViewHide) {
                    playContainParams.setMargins(0, 0, 0, screenWidth / 4 * 9 / 16);
                } else {
                    //如果迷你播放器隐藏，则不留底部边距
                    playContainParams.setMargins(0, 0, 0, 0);
                }
            } else {
                playContainParams.setMargins(0, 0, 0, 0);
            }
            ll_all.setLayoutParams(playContainParams);
        }
    }
}
