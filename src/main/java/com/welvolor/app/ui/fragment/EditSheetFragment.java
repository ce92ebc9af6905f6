/*
 * A playlist-editing screen that reads the playlist's details and songs from the FragBean that
 * SPUtil holds under "saveobj", then shows them under a collapsing header with a checkable,
 * drag-sortable song list. Users can tick songs, select or clear all, delete the ticked ones and
 * reorder them by dragging; each change enables the save button through canSave. Saving rebuilds
 * songsIDList in list order, wraps it in one "User.Playlist.ModifySong" action and posts it
 * through OkHttpUtils, keying the reply by action id. Moving to other screens works by writing a
 * fresh FragBean under the same "saveobj" key and then sending a broadcast action. UpdataPlayList
 * merges songs chosen elsewhere into the front of the list.
 */
package com.welvolor.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.SuccessOrFail;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.ui.youtube.SystemUtils;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.DensityUtil;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.MultiSelectMusicBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SheetDetail;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 编辑歌单
 */
public class EditSheetFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, MusicMorePopupWindow.ViewInterface, View.OnClickListener {
    /**
     * Passed to OkHttpUtils.asyncPost with every request this fragment sends.
     */
    private static final String PAGE_NAME = "EditSheet";
    /**
     * Used both as the action id in the request and as the key this fragment looks for in the JSON
     * reply, so the two must stay equal.
     */
    private static final int ACTION_USER_PLAYLIST_MODIFYSONG = 2;

    private CoordinatorLayout ll_main;
    private AppBarLayout appBarLayout;
    private ImageView imgHeader, imgCover;
    private AppTextView tvTitle, tvCustom, tvName, tvInfo;
    private Toolbar toolbar;
    private RelativeLayout rl_header, rl_info, rl_delete_song, rl_add_song, rl_select_all, rl_save, rl_cant_save;
    private ImageView imgBg;
    private LinearLayout llHeaderContent;

    private SwipeRecyclerView recyclerView;
    private LinearLayout ll_add_song,ll_delete_song, ll_edit_sheet_detail, ll_user_info, ll_save,ll_no_songs;
    private EditSheetMusicListAdapter editSheetMusicListAdapter;

    private TextView tv_select_all, tv_cancel_all ;
    private PopupWindow exitEditPlayListPopWindow;

    /**
     * Copied once in initView from the stored sheet detail; later code reuses them to fill the
     * header and to build the beans passed to other screens.
     */
    private int sheet_id, sheet_user_id;
    private String sheet_name, sheet_cover, sheet_info, sheet_user_name, sheet_user_avatar;


    /**
     * Backing data for the adapter, which is given this same list; all edits here must be followed
     * by a notify call so rows match the list. Its order is the order the save request sends.
     */
    private List<MultiSelectMusicBean> itemsBeanList = new ArrayList<>();
    private List<MultiSelectMusicBean> checkedList = new ArrayList<>();

    /**
     * Rebuilt from itemsBeanList just before a save or an add-song hand-off, so it always reflects
     * the current list order at that moment.
     */
    private List<Integer> songsIDList = new ArrayList<>();
    private List<Integer> sheetIDList = new ArrayList<>();
    private List<Integer> tagList = new ArrayList<>();
    /**
     * Holds the actions for a single post; clearActionParam empties it before each save so an
     * earlier action is not sent again.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();


    // 自定义的弹出框类
    private LoadingDialog dialog;
    private LinearLayout ll_mine, ll_tool;
    private LinearLayout ll_delete;


    /**
     * 加载弹框
     */
    private void loadingPopWindow() {
        // Cancelable by the back key but not by touching outside; a new dialog object is built on
        // each call and stored in the field that closeLoadingPopWindow checks.
        dialog = new LoadingDialog.Builder(mContext)
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        dialog.show();
    }

    /**
     * 关闭加载弹框
     */
    private void closeLoadingPopWindow() {
        // Guarded so it can be called from any result path, even when no dialog was shown or it is
        // already gone.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    @Override
    public void initView() {
        // The stored bean, its sheet detail and that detail's user are all dereferenced with no
        // null check, so the caller must have saved a complete FragBean under "saveobj" before
        // this runs.
        FragBean obj = (FragBean) SPUtil.getObj("saveobj");
        sheet_id = obj.getSheetDetail().getId();
        sheet_name = obj.getSheetDetail().getName();
        sheet_cover = obj.getSheetDetail().getCover();
        sheet_info = obj.getSheetDetail().getIntro();
        sheet_user_id = obj.getSheetDetail().getUser().getId();
        sheet_user_name = obj.getSheetDetail().getUser().getName();
        sheet_user_avatar = obj.getSheetDetail().getUser().getAvatar();
        // Cleared first so a repeated initView does not append the stored songs twice; a null or
        // empty song list simply leaves it empty.
        itemsBeanList.clear();
        if (obj.getMultiSelectMusicBeans() != null) {
            if (obj.getMultiSelectMusicBeans().size() > 0) {
                itemsBeanList.addAll(obj.getMultiSelectMusicBeans());
            }
        }


        initFindView();

        appBarLayout.addOnOffsetChangedListener(this);

        // Every check flag is reset on entry so no selection left in the stored beans carries
        // over. An empty list shows the no-songs view instead of the list.
        if (itemsBeanList.size() > 0) {
            for (int i = 0; i < itemsBeanList.size(); i++) {
                itemsBeanList.get(i).setCheck(false);
            }
            recyclerView.setVisibility(View.VISIBLE);
            ll_no_songs.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.GONE);
            ll_no_songs.setVisibility(View.VISIBLE);
        }

        // The toolbar is twice the system toolbar height, and the header gets half of that plus
        // 20dp. For example, a 56px toolbar gives a 112px toolbar and a header of 56px plus
        // dip2px(20).
        int height = SystemUtils.getToolbarHeight(mContext) * 2;
        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        params.height = height;
        toolbar.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) rl_header.getLayoutParams();
        params2.height = height / 2 + DensityUtil.dip2px(mContext, 20);
        rl_header.setLayoutParams(params2);

        toolbar.setTitle(" ");
        toolbar.setNavigationIcon(R.mipmap.v1_back_white);
        // Back navigation does not leave directly; it asks for confirmation through the exit
        // popup.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitEditPlayListPopWindow();

            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);


        // The adapter is created after initFindView, because it needs recyclerView; the layout
        // manager is set a second time here, replacing the earlier one.
        editSheetMusicListAdapter = new EditSheetMusicListAdapter(mContext, itemsBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(editSheetMusicListAdapter);
        // A row tap flips that song's check flag, then recomputes which of select-all or
        // cancel-all is shown, then redraws every row.
        editSheetMusicListAdapter.setItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (itemsBeanList.get(position).isCheck()) {
                    itemsBeanList.get(position).setCheck(false);
                } else {
                    itemsBeanList.get(position).setCheck(true);
                }

                //判断itemsBeanList里是否都为true
                isSelectAllOrCancelAll();


                //刷新
                editSheetMusicListAdapter.notifyDataSetChanged();
            }
        });


        // 拖拽排序
        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Each move swaps only the two adapter positions given, so a long drag is made of
                // many adjacent swaps; for example a drag from 2 to 4 arrives as 2↔3 then 3↔4.
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                Collections.swap(itemsBeanList, fromPosition, toPosition);
                editSheetMusicListAdapter.notifyItemMoved(fromPosition, toPosition);
                // A move onto its own position changes nothing, so only a real swap enables
                // saving.
                if (fromPosition != toPosition) {
                    canSave(true);
                }
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });

        tv_select_all.setText(VIDEOLang.getString("select_all", GetLangUtils.getLang(R.string.select_all)));
        tv_cancel_all.setText(VIDEOLang.getString("cancel_all", GetLangUtils.getLang(R.string.cancel_all)));

        tvTitle.setText(sheet_name);
        tvCustom.setText(sheet_name);
        tvName.setText(sheet_user_name);
        tvInfo.setText(sheet_info);

        // The cover is loaded three ways: plain into imgCover, circle-cropped with a border for
        // the avatar, and blurred with radius 30 as the header background; each falls back to a
        // default image on failure.
        Glide.with(this)
                .load(sheet_cover)
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_sheet).error(R.mipmap.v1_default_sheet))
                .into(imgCover);
        Glide.with(this)
                .load(sheet_user_avatar)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.v1_defaultface_gray)
                        .error(R.mipmap.v1_defaultface_gray)
                        .transform(new GlideCircleTransform(mContext, 2, getResources().getColor(R.color.sub_title))))
                .into(imgHeader);
        Glide.with(this)
                .load(sheet_cover)
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_sheet).error(R.mipmap.v1_default_sheet)
                        .transform(new BlurTransformation(30))).into(imgBg);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the status-bar text colour is set again after another screen
        // changes it.
        Iutils.setBarTextColor(getActivity(), true);//修改状态栏字体颜色为黑色
    }

    private void initFindView() {
        tvCustom = (AppTextView) view.findViewById(R.id.tv_custom);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ll_main = (CoordinatorLayout) view.findViewById(R.id.ll_main);
        ll_mine = (LinearLayout) view.findViewById(R.id.ll_mine);
        // This layout is shared with other screens, so the edit-mode parts (ll_mine, ll_tool) are
        // made visible and the normal header content is hidden here.
        ll_mine.setVisibility(View.VISIBLE);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        llHeaderContent = (LinearLayout) view.findViewById(R.id.ll_header_content);
        llHeaderContent.setVisibility(View.GONE);
        tvName = (AppTextView) view.findViewById(R.id.tv_name);
        tvTitle = (AppTextView) view.findViewById(R.id.tv_title);
        tvInfo = (AppTextView) view.findViewById(R.id.tv_info);
        imgBg = (ImageView) view.findViewById(R.id.img_bg);
        imgCover = (ImageView) view.findViewById(R.id.img_cover);
        imgHeader = (ImageView) view.findViewById(R.id.img_header);

        ll_no_songs = (LinearLayout)view.findViewById(R.id.ll_no_songs);

        ll_edit_sheet_detail = (LinearLayout) view.findViewById(R.id.ll_edit_sheet_detail);
        ll_tool = (LinearLayout) view.findViewById(R.id.ll_tool);

        ll_tool.setVisibility(View.VISIBLE);

        ll_add_song = (LinearLayout) view.findViewById(R.id.ll_add_song);

        rl_add_song = (RelativeLayout) view.findViewById(R.id.rl_add_song);
        recyclerView = (SwipeRecyclerView) view.findViewById(R.id.recyclerView);
        rl_header = (RelativeLayout) view.findViewById(R.id.rl_header);
        rl_select_all = (RelativeLayout) view.findViewById(R.id.rl_select_all);
        tv_select_all = (TextView) view.findViewById(R.id.tv_select_all);
        tv_cancel_all = (TextView) view.findViewById(R.id.tv_cancel_all);

        ll_save = (LinearLayout)view.findViewById(R.id.ll_save);
        ll_delete_song = (LinearLayout)view.findViewById(R.id.ll_delete_song);
        ll_delete = (LinearLayout)view.findViewById(R.id.ll_delete);
        rl_delete_song = (RelativeLayout)view.findViewById(R.id.rl_delete_song);
        rl_save = (RelativeLayout)view.findViewById(R.id.rl_save);
        rl_cant_save = (RelativeLayout)view.findViewById(R.id.rl_cant_save);
        // Runs once rl_save and rl_cant_save are found, so the screen opens with the disabled save
        // state until an edit occurs.
        canSave(false);

        rl_info = (RelativeLayout) view.findViewById(R.id.rl_info);
        ll_user_info = (LinearLayout) view.findViewById(R.id.ll_user_info);

        // The info row is hidden in edit mode; the user row still gets a click listener below.
        rl_info.setVisibility(View.GONE);

        TextView tv_click = view.findViewById(R.id.tv_click);
        TextView tv_play_add_song = view.findViewById(R.id.tv_play_add_song);
        tv_click.setText(VIDEOLang.getString("click", GetLangUtils.getLang(R.string.click)));
        tv_play_add_song.setText(VIDEOLang.getString("play_add_song", GetLangUtils.getLang(R.string.play_add_song)));

        // All these views share the fragment's onClick, which dispatches on view id.
        ll_edit_sheet_detail.setOnClickListener(this);
        ll_add_song.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        ll_delete_song.setOnClickListener(this);
        rl_delete_song.setOnClickListener(this);
        rl_save.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        ll_user_info.setOnClickListener(this);
        rl_add_song.setOnClickListener(this);
        tv_select_all.setOnClickListener(this);
        tv_cancel_all.setOnClickListener(this);
    }

    /**
     * Shows exactly one of the two save buttons: rl_save when true, rl_cant_save when false. Only
     * rl_save has a click listener, so the false state blocks saving.
     */
    private void canSave(boolean isHaveSave){
        // The null guard makes this a no-op if it runs before initFindView has found the two
        // views.
        if(rl_save!=null && rl_cant_save!=null){
            if(isHaveSave){
                rl_save.setVisibility(View.VISIBLE);
                rl_cant_save.setVisibility(View.GONE);
            }else{
                rl_save.setVisibility(View.GONE);
                rl_cant_save.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        float alpha;
        // Here i is the AppBarLayout offset, 0 when fully expanded and down to minus the total
        // scroll range when collapsed. Within 100px of full collapse the header content goes fully
        // transparent and the title and delete button appear; for range 400 and i = -350, 400 -
        // 350 = 50 < 100.
        if (appBarLayout.getTotalScrollRange() + i < 100) {
            alpha = (float) Math.abs(0) / (float) appBarLayout.getTotalScrollRange() * 1;
            rl_delete_song.setVisibility(View.VISIBLE);
            tvCustom.setVisibility(View.VISIBLE);
            tvCustom.setSelected(true);
        } else {
            // Otherwise alpha is the fraction still expanded; for range 400 and i = -100 it is 300
            // / 400 = 0.75, and the title and delete button are hidden.
            alpha = (float) Math.abs(appBarLayout.getTotalScrollRange() + i) / (float) appBarLayout.getTotalScrollRange() * 1;
            rl_delete_song.setVisibility(View.GONE);
            tvCustom.setVisibility(View.GONE);
            tvCustom.setSelected(false);
        }

        llHeaderContent.setAlpha(alpha);

    }


    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Inner adapter, so its holders can reach recyclerView and itemsBeanList of the fragment
     * directly.
     */
    private class EditSheetMusicListAdapter extends RecyclerViewAdapterHelper<MultiSelectMusicBean> {
        private MyItemClickListener mItemClickListener;
        /**
         * Read once when the adapter is created; rotation or resize after that does not update it.
         */
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        public EditSheetMusicListAdapter(Context context, List<MultiSelectMusicBean> mlist) {
            super(context, mlist);
        }


        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_multiselect_activity, parent, false), mItemClickListener);
            return holder;
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myViewHolder.rl_img.getLayoutParams();

            // The cover box is one third of the screen width with a 16:9 ratio, in integer maths;
            // for a 1080px screen the width is 360 and the height is 360 * 9 / 16 = 202.
            params.width = screenWidth / 3;

            params.height = screenWidth / 3 * 9 / 16;

            myViewHolder.rl_img.setLayoutParams(params);

            Glide.with((Context) mContext)
                    .load(mList.get(position).getCover())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.v1_default_song)
                            .error(R.mipmap.v1_default_song)
                            .centerCrop())
                    .into(myViewHolder.img_cover);
            // The checkbox only mirrors the bean's flag; toggling happens through the row click
            // listener, not the checkbox.
            if (itemsBeanList.get(position).isCheck()) {
                myViewHolder.checkbox.setChecked(true);
            } else {
                myViewHolder.checkbox.setChecked(false);
            }

            myViewHolder.tv_name.setText(mList.get(position).getName());
        }


        public void setItemClickListener(MyItemClickListener listener) {
            this.mItemClickListener = listener;
        }


        private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener , View.OnTouchListener {
            private MyItemClickListener mListener;
            private CheckBox checkbox;
            private TextView tv_name;
            private FrameLayout fl_null_view;
            private RelativeLayout rl_img,rl_menu;
            private ImageView img_cover;

            /**
             * The listener is captured when the holder is created, so setItemClickListener must be
             * called before rows are first built, as initView does.
             */
            public MyViewHolder(View itemView, MyItemClickListener listener) {
                super(itemView);
                this.mListener = listener;
                itemView.setOnClickListener(this);
                checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
                rl_img = (RelativeLayout) itemView.findViewById(R.id.rl_img);
                fl_null_view = (FrameLayout) itemView.findViewById(R.id.fl_null_view);
                // The placeholder view is always hidden in this screen.
                fl_null_view.setVisibility(View.GONE);
                rl_menu = (RelativeLayout) itemView.findViewById(R.id.rl_menu);
                rl_menu.setOnTouchListener(this);
            }

            @Override
            public void onClick(View view) {
                // Taps are ignored when no listener was set.
                if (mListener != null)
                    mListener.onItemClick(view, getPosition());
            }

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // 判断手指是否按下。
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // 通知Item可以被拖拽了。
                    recyclerView.startDrag(this); // 通过自定义Item里面的拖拽控件触发。
                }
                // Returning false lets the touch continue to other handlers after the drag has
                // been started on ACTION_DOWN.
                return false;
            }
        }

    }


    @Override
    public void getChildView(View view, int layoutResId) {
        // The popup builder is given this fragment through setViewOnclickListener; this callback
        // wires up views by layout id, and only the exit-confirmation layout is handled.
        switch (layoutResId) {
            case R.layout.pop_exit_edit_playlist:
                initExitEditPlayListPopWindow(view);
                break;
            default:
                break;
        }

    }

    private TextView tv_content, tv_exit, tv_edit;
    public void showExitEditPlayListPopWindow(){

        // Returns early while the popup is showing, so repeated back presses do not stack popups.
        if (exitEditPlayListPopWindow != null && exitEditPlayListPopWindow.isShowing()) return;
        // Full-screen popup with a 0.5 background level; outside touches do not dismiss it, so one
        // of its two buttons must be used.
        exitEditPlayListPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.pop_exit_edit_playlist)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(false)
                .create();
        //弹出PopupWindow
        exitEditPlayListPopWindow.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
    }

    private void initExitEditPlayListPopWindow(View view) {
        tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(VIDEOLang.getString("playlist_quit_ask", GetLangUtils.getLang(R.string.playlist_quit_ask)));
        tv_exit = view.findViewById(R.id.tv_exit);
        tv_exit.setText(VIDEOLang.getString("playlist_quit", GetLangUtils.getLang(R.string.playlist_quit)));
        tv_edit = view.findViewById(R.id.tv_edit);
        tv_edit.setText(VIDEOLang.getString("playlist_back_edit", GetLangUtils.getLang(R.string.playlist_back_edit)));
        // Exit closes the popup and sends the same "editsheetfragment_rem" action that a
        // successful save sends, leaving without saving.
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeExitEditPlayListPopWindow();

                mContext.sendBroadcast(new Intent().setAction("editsheetfragment_rem"));
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeExitEditPlayListPopWindow();
            }
        });
    }
    private void closeExitEditPlayListPopWindow() {
        if (exitEditPlayListPopWindow != null) {
            exitEditPlayListPopWindow.dismiss();
        }
    }


    @Override
    public void onClick(View view) {

        // The save buttons, the delete buttons and the add-song buttons come in pairs whose
        // branches do the same work, one for each of two layout variants.
        switch (view.getId()) {
            case R.id.rl_save:
                //保存修改

                songsIDList.clear();
                // The IDs are collected in current list order just before sending, so drag order
                // and deletions are both reflected in the request.
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    songsIDList.add(itemsBeanList.get(i).getId());
                }
                loadSaveMySheetMusic();
                break;

            case R.id.ll_save:
                //保存修改

                songsIDList.clear();
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    songsIDList.add(itemsBeanList.get(i).getId());
                }
                loadSaveMySheetMusic();
                break;
            case R.id.ll_delete:
                break;
            case R.id.ll_delete_song:
                // Removes every checked song in place. After remove(i) the next item shifts into
                // slot i, so i-- makes the loop test it again; for flags [true, true, false] both
                // true items go and the false one stays.
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    if (itemsBeanList.get(i).isCheck()) {
                        itemsBeanList.remove(i);
                        i--;
                        canSave(true);
                    }
                }
                //刷新
                editSheetMusicListAdapter.notifyDataSetChanged();
                // Only the empty case switches views here; the list is not shown again until
                // UpdataPlayList finds songs.
                if (itemsBeanList.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    ll_no_songs.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_delete_song:
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    if (itemsBeanList.get(i).isCheck()) {
                        itemsBeanList.remove(i);
                        i--;
                        canSave(true);
                    }
                }
                //刷新
                editSheetMusicListAdapter.notifyDataSetChanged();
                if (itemsBeanList.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    ll_no_songs.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_add_song:
                // Stores the current song IDs as a new FragBean under "saveobj", replacing the
                // stored sheet data, then broadcasts the add-song action.
                FragBean bean3 = new FragBean();
                songsIDList.clear();
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    songsIDList.add(itemsBeanList.get(i).getId());
                }
                bean3.setSongIdList(songsIDList);
                SPUtil.saveObj("saveobj", bean3);
                mContext.sendBroadcast(new Intent().setAction("editsheetaddsongfragment_add"));
                break;
            case R.id.ll_add_song:
                FragBean bean = new FragBean();
                songsIDList.clear();
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    songsIDList.add(itemsBeanList.get(i).getId());
                }
                bean.setSongIdList(songsIDList);
                SPUtil.saveObj("saveobj", bean);
                mContext.sendBroadcast(new Intent().setAction("editsheetaddsongfragment_add"));
                break;
            // Sets every flag, then recomputes the label, which now shows cancel-all because no
            // song is unchecked.
            case R.id.tv_select_all:
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    itemsBeanList.get(i).setCheck(true);
                }
                //判断itemsBeanList里是否都为true
                isSelectAllOrCancelAll();

                editSheetMusicListAdapter.notifyDataSetChanged();
                break;
            // Clears every flag; with at least one song the label goes back to select-all, but
            // with an empty list canSelectAllSongs is false and cancel-all stays shown.
            case R.id.tv_cancel_all:
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    itemsBeanList.get(i).setCheck(false);
                }

                //判断itemsBeanList里是否都为true
                isSelectAllOrCancelAll();


                editSheetMusicListAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_edit_sheet_detail:
                // Only id, name, cover and intro are copied into the new SheetDetail; the user is
                // not set.
                FragBean bean2 = new FragBean();
                SheetDetail sheetDetail = new SheetDetail();
                sheetDetail.setId(sheet_id);
                sheetDetail.setName(sheet_name);
                sheetDetail.setCover(sheet_cover);
                sheetDetail.setIntro(sheet_info);

                bean2.setSheetDetail(sheetDetail);
                SPUtil.saveObj("saveobj", bean2);
                mContext.sendBroadcast(new Intent().setAction("editsheetdetailfragment_add"));
                break;
            case R.id.ll_user_info:

                // Only the owner's user id is set on the bean that is stored before the broadcast.
                FragBean bean4 = new FragBean();
                bean4.setId(sheet_user_id);

                SPUtil.saveObj("saveobj", bean4);
                mContext.sendBroadcast(new Intent().setAction("channeldetailfragment_add"));


                break;

        }

    }

    /**
     * 判断itemsBeanList里是否都为true
     */
    private void isSelectAllOrCancelAll(){
        // Shows select-all while any song is unchecked and cancel-all otherwise, including when
        // the list is empty.
        if (canSelectAllSongs()) {
            tv_select_all.setVisibility(View.VISIBLE);
            tv_cancel_all.setVisibility(View.GONE);
        } else {
            tv_select_all.setVisibility(View.GONE);
            tv_cancel_all.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断itemsBeanList里是否都为true
     *
     * @return
     */
    private boolean canSelectAllSongs() {
        // Returns true as soon as one unchecked song is found; an empty list returns false.
        if (itemsBeanList.size() > 0) {
            for (int i = 0; i < itemsBeanList.size(); i++) {
                if (!itemsBeanList.get(i).isCheck()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }


    /**
     * 保存我的歌单列表
     */
    private void loadSaveMySheetMusic() {
        // The order matters: the dialog shows first, the shared action list is emptied, then the
        // single action is built, and only then is the request posted.
        loadingPopWindow();
        clearActionParam();
        setSaveMySheetMusicParam();
        loadGetData();
    }

    /**
     * 清空数据
     */
    private void clearActionParam() {
        // Without this each save would resend every earlier action along with the new one.
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * 设置保存我的歌单列表参数
     */
    private void setSaveMySheetMusicParam() {
        // The action id and name select the server operation, and the id is also the key read back
        // in onSuccess.
        PostBean.ActionsBean map1 = new PostBean.ActionsBean();// 请求参数
        map1.setId(ACTION_USER_PLAYLIST_MODIFYSONG);
        map1.setName("User.Playlist.ModifySong");
        List<PostBean.ActionsBean.QueryBean> queryListpush = new ArrayList<>();
        queryListpush.add(new PostBean.ActionsBean.QueryBean("id", sheet_id));//歌单Id
        // The songs parameter is a JSON array of the IDs in list order, for example [12,7,30].
        queryListpush.add(new PostBean.ActionsBean.QueryBean("songs", new Gson().toJson(songsIDList)));//歌单排序设置
        map1.setQuery(queryListpush);//添加参数
        actionsBeanList.add(map1);
    }


    /**
     * 获取数据
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply is a JSON object keyed by action id as a string; each key is
                    // parsed as an integer, so a non-numeric key throws and ends in the catch
                    // block.
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        // Integer.valueOf returns a boxed value, which is unboxed here to compare
                        // with the int constant.
                        if (ACTION_USER_PLAYLIST_MODIFYSONG == Integer.valueOf(key)) {
                            String responsebody = jsonObject.get(key).toString();
                            SuccessOrFail obj2 = DecodeGsonUtils.DecodeData(responsebody, SuccessOrFail.class);
                            // When isHasResult is false no message is shown, but the dialog is
                            // still closed below.
                            if (obj2.isHasResult()) {
                                if (obj2.getData().getCode() == 0) {
                                    T.showToast(VIDEOLang.getString("save_success", GetLangUtils.getLang(R.string.save_success)));
                                    mContext.sendBroadcast(new Intent().setAction("editsheetfragment_rem"));
                                    FragBean obj22 = new FragBean();
                                    obj22.setTag(0);
                                    // A FragBean with tag 0 is stored under "saveobj" between the
                                    // two broadcasts, replacing the data this screen read at
                                    // start.
                                    SPUtil.saveObj("saveobj", obj22);
                                    mContext.sendBroadcast(new Intent().setAction("updataEditSheetDetailData"));
                                } else {
                                    T.showToast(VIDEOLang.getString("save_fail", GetLangUtils.getLang(R.string.save_fail)));
                                }
                            }
                            // Closed for the matching key whatever the outcome inside it.
                            closeLoadingPopWindow();
                        }
                    }
                } catch (Exception e) {
                    // Any parse or decode failure closes the dialog and reports the save as
                    // failed.
                    e.printStackTrace();
                    closeLoadingPopWindow();
                    T.showToast(VIDEOLang.getString("save_fail", GetLangUtils.getLang(R.string.save_fail)));
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A network failure only closes the dialog and shows a message; the list and save
                // state are left as they were, so the user can retry.
                T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                closeLoadingPopWindow();
            }
        });
    }

    @Override
    protected void initData() {

    }
    @Override
    public int bindLayout() {
        return R.layout.fragment_edit_sheet;
    }

    @Override
    protected boolean isNeedPaddingBottom() {
        return false;
    }
    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    @Override
    protected void UpdataPlayList() {

        // The picked songs arrive as a JSON string under "MultiSelectMusicBean"; a null or empty
        // string skips the merge.
        String playListInfo = (String) SPUtil.getObj("MultiSelectMusicBean");

        if(playListInfo!=null && !"".equals(playListInfo)){

            List<MultiSelectMusicBean> multiSelectMusicBean = JSON.parseArray(playListInfo, MultiSelectMusicBean.class);


            // Drops each incoming song whose id is already in the list, stepping i back after a
            // removal. For existing [5, 7] and incoming [7, 9, 5], 7 and 5 are removed and only 9
            // is kept.
            for(int i = 0; i < multiSelectMusicBean.size(); i++){
                for(int j = 0; j < itemsBeanList.size(); j++){
                    if(multiSelectMusicBean.get(i).getId()==itemsBeanList.get(j).getId()){
                        multiSelectMusicBean.remove(i);
                        i--;
                        break;
                    }
                }
            }

            // New songs go to the top in their incoming order, so the example gives [9, 5, 7].
            itemsBeanList.addAll(0, multiSelectMusicBean);
            editSheetMusicListAdapter.notifyDataSetChanged();

            // Saving is enabled whenever a non-empty string was read, even when every incoming
            // song was a duplicate.
            canSave(true);

        }



        // Runs on every call, so adding songs to an empty playlist switches from the no-songs view
        // back to the list.
        if (itemsBeanList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_no_songs.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.GONE);
            ll_no_songs.setVisibility(View.VISIBLE);
        }


    }
}
