/*
 * Shows a checkable list of songs read as JSON from shared preferences, lets the user tick rows
 * one at a time or all at once, and then queue the ticked songs to play next, gather their IDs for
 * a song sheet, or delete them from the recently played record. Selection lives in two fields kept
 * in step by hand: the isCheck map keyed by list position and the running count. The row click
 * listener and onClick update both, plus the select all/unselect all toggle, and the adapter reads
 * isCheck to tick each row. initView must run before any click, since it fills the list, seeds
 * isCheck and binds every view the handlers touch.
 */
package com.welvolor.app.ui.mainfragment.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.request.MultiSelectMusicBean;
import com.welvolor.app.bean.request.RecentlyBean;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.sqliste.playrecentlyrecord.PlayRecentlyRecordManager;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.NewLoginActivity;
import com.welvolor.app.utils.T;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 批量操作.
 */
public class MultiSelectFragment extends BaseFragment implements View.OnClickListener{

    public static final String DATA_LIST = "dataList";
    public static final String ACTION = "action";

    private RelativeLayout rl_back;
    private TextView tv_select_all;
    private TextView tv_unSelect_all;
    private TextView tv_select_num;
    private TextView tv_next_play;
    private TextView tv_add_to_sheet;
    private TextView tv_delete;

    private LinearLayout ll_multi_bottom_contain;
    private LinearLayout.LayoutParams multiBottomContainParams;

    private ListView list_view;

    /**
     * Read from the preference "multiselectfragment_adds" with false as default; it decides
     * whether the delete button and its divider line are shown.
     */
    private boolean canDelete;//是否显示删除按钮

    /**
     * Rows on screen, by position; the delete path clears and refills this same list object
     * instead of replacing it, then notifies the adapter.
     */
    private List<MultiSelectMusicBean> multiSelectMusicBeanList = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * Number of ticked rows, kept alongside isCheck rather than recounted: a row click adds or
     * subtracts one, select all sets it to the list size, and unselect all and delete set it to
     * zero.
     */
    private int count;

    private List<Integer> songsIDList = new ArrayList<>();
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    private SongBeanBIGSB songBean;

    /**
     * Position to ticked flag. The loops in onClick and hasChecked walk keys 0 to size minus one
     * and unbox get(i), so every position in that range must have an entry or the unboxing throws;
     * initView and the delete path seed all of them with false.
     */
    private Map<Integer, Boolean> isCheck = new HashMap<>();

    /**
     * These values pick which header button to show, not which action ran: SELECT_ALL makes the
     * select all button visible, UN_SELECT_ALL the unselect all button.
     */
    private static final int SELECT_ALL = 1;
    private static final int UN_SELECT_ALL = 2;

    /**
     * Filled in initView from the display metrics; screenWidth sizes the bottom margin in
     * setCommentContainMargin.
     */
    private int screenWidth;
    private int screenHeight;

    private View view_line;

    private RecentlyBean recentlyBean;
    private List<RecentlyBean> recentlyBeanList = new ArrayList<>();
    private PlayRecentlyRecordManager playRecentlyRecordManager;
    private MultiSelectMusicBean multiSelectMusicBean;

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        playRecentlyRecordManager = new PlayRecentlyRecordManager(mContext);
        // The preference "multiselectfragment_add" must hold a JSON array of songs when this runs,
        // because the loop below calls size() on the parsed list.
        String multiSelectfragmentAdd = SPUtil.getString("multiselectfragment_add", "");
        // The anonymous TypeToken subclass keeps the generic List<MultiSelectMusicBean> type at
        // runtime, so Gson builds bean objects rather than generic maps.
        Type type3 = new TypeToken<List<MultiSelectMusicBean>>() {
        }.getType();
        multiSelectMusicBeanList = new Gson().fromJson(multiSelectfragmentAdd, type3);
        canDelete = SPUtil.getBoolean("multiselectfragment_adds", false);
        // Every position starts unticked, which also gives isCheck exactly one key per row.
        for (int i = 0; i < multiSelectMusicBeanList.size(); i++) {
            isCheck.put(i, false);
        }

        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        tv_select_all = (TextView) view.findViewById(R.id.tv_select_all);
        tv_unSelect_all = (TextView) view.findViewById(R.id.tv_unSelect_all);
        tv_select_num = (TextView) view.findViewById(R.id.tv_select_num);
        tv_next_play = (TextView) view.findViewById(R.id.tv_next_play);
        tv_add_to_sheet = (TextView) view.findViewById(R.id.tv_add_to_sheet);

        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        view_line = (View) view.findViewById(R.id.view_line);
        if (canDelete) {
            tv_delete.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }

        ll_multi_bottom_contain = (LinearLayout) view.findViewById(R.id.ll_multi_bottom_contain);
        // The params are kept in a field so setCommentContainMargin can later change the margins
        // of this same object and apply them again.
        multiBottomContainParams = (LinearLayout.LayoutParams) ll_multi_bottom_contain.getLayoutParams();
        ll_multi_bottom_contain.setLayoutParams(multiBottomContainParams);
        // count is still zero here, so the label starts at zero selected.
        changeSelectCount(count);

        list_view = (ListView) view.findViewById(R.id.list_view);
        myAdapter = new MyAdapter(mContext, multiSelectMusicBeanList);
        list_view.setAdapter(myAdapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped row. Unticking also brings back the select all button, since
                // not every row is ticked any more; ticking leaves the toggle as it is, even when
                // the last unticked row gets ticked. Example with three rows and one ticked:
                // tapping that ticked row sets it to false and count goes from 1 to 0.
                if (isCheck.get(position)) {
                    isCheck.put(position, false);
                    selectAllOrUnSelectAll(SELECT_ALL);
                    count = count - 1;
                    changeSelectCount(count);
                } else {
                    isCheck.put(position, true);
                    count = count + 1;
                    changeSelectCount(count);
                }
                // Redraws the rows so their checkboxes follow isCheck.
                myAdapter.notifyDataSetChanged();
            }
        });

        rl_back.setOnClickListener(this);
        tv_select_all.setOnClickListener(this);
        tv_unSelect_all.setOnClickListener(this);
        tv_next_play.setOnClickListener(this);
        tv_add_to_sheet.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    /**
     * The count goes in as a string, so the placeholder in the translated or fallback text has to
     * accept a string, such as %s; the annotation silences the lint check on this format call.
     */
    @SuppressLint("StringFormatInvalid")
    private void changeSelectCount(int count) {
        tv_select_num.setText(String.format(VIDEOLang.getString("select_item_count", GetLangUtils.getLang(R.string.select_item_count)), "" + count));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Back closes nothing here; it only broadcasts the action string
                // "multiselectfragment_rem" for whatever receiver handles it.
                mContext.sendBroadcast(new Intent().setAction("multiselectfragment_rem"));
                break;
            case R.id.tv_select_all:
                // Ticks every position, switches the header to the unselect all button and sets
                // count to the row count, so a later row click subtracts from the full total.
                for (int j = 0; j < multiSelectMusicBeanList.size(); j++) {
                    isCheck.put(j, true);
                }
                myAdapter.notifyDataSetChanged();
                selectAllOrUnSelectAll(UN_SELECT_ALL);
                count = multiSelectMusicBeanList.size();
                changeSelectCount(count);
                break;
            case R.id.tv_unSelect_all:
                for (int j = 0; j < multiSelectMusicBeanList.size(); j++) {
                    isCheck.put(j, false);
                }
                myAdapter.notifyDataSetChanged();
                selectAllOrUnSelectAll(SELECT_ALL);
                count = 0;
                changeSelectCount(count);
                break;
            case R.id.tv_next_play:
                // Builds the queue in list order from the ticked positions only, copying id, name,
                // cover, artist and album fields into a fresh song object each time.
                songBeanList.clear();
                for (int i = 0; i < isCheck.size(); i++) {
                    if (isCheck.get(i)) {
                        songBean = new SongBeanBIGSB();
                        songBean.setSongID(multiSelectMusicBeanList.get(i).getId());
                        songBean.setSongName(multiSelectMusicBeanList.get(i).getName());
                        songBean.setSongCover(multiSelectMusicBeanList.get(i).getCover());
                        songBean.setArtistName(multiSelectMusicBeanList.get(i).getArtistName());
						songBean.setArtistID(multiSelectMusicBeanList.get(i).getArtistid());
						songBean.setAlbumID(multiSelectMusicBeanList.get(i).getAlbumid());
						songBean.setAlbumName(multiSelectMusicBeanList.get(i).getAlbumName());
                        songBeanList.add(songBean);
                    }
                }
                // MainActivity.instance is a static reference and must be set for the non-empty
                // case; when nothing is ticked only a toast is shown, using the
                // "add_next_play_success" text.
                if (songBeanList != null && songBeanList.size() > 0) {
                    MainActivity.instance.addSongsAtNext(songBeanList);
                } else {
                    T.showToast(VIDEOLang.getString("add_next_play_success", GetLangUtils.getLang(R.string.add_next_play_success)));
                }
                break;
            case R.id.tv_add_to_sheet:
                // A stored userid of 0 counts as not logged in: the login screen opens and the
                // method returns with the selection untouched.
                if (SPUtil.getInt("userid", 0) == 0) {
                    Intent login = new Intent(mContext, NewLoginActivity.class);
                    startActivity(login);
                    return;
                }
                // Collects the IDs of ticked rows in list order; with none ticked, a toast is
                // shown.
                songsIDList.clear();
                for (int i = 0; i < isCheck.size(); i++) {
                    if (isCheck.get(i)) {
                        songsIDList.add(multiSelectMusicBeanList.get(i).getId());
                    }
                }
                //未选中任何歌曲时提示
                if (songsIDList == null || songsIDList.size() == 0) {
                    T.showToast(VIDEOLang.getString("add_next_play_success", GetLangUtils.getLang(R.string.add_next_play_success)));
                }
                break;
            case R.id.tv_delete:
                // Each ticked row is deleted by a record that carries only its music ID; each
                // delete has its own try, so one failing row does not stop the others. With
                // nothing ticked the method shows a toast and returns before the reload.
                if (hasChecked()) {
                    for (int i = 0; i < isCheck.size(); i++) {
                        if (isCheck.get(i)) {
                            try {
                                recentlyBean = new RecentlyBean();
                                recentlyBean.setMusicID(multiSelectMusicBeanList.get(i).getId());
                                playRecentlyRecordManager.delete(recentlyBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    T.showToast(VIDEOLang.getString("add_next_play_success", GetLangUtils.getLang(R.string.add_next_play_success)));
                    return;
                }
                // Reloads the list from the recently played store so deleted rows vanish, then
                // reseeds isCheck for the new positions and resets count. If anything in this
                // block throws, the list and isCheck stay cleared and the adapter is not notified.
                try {
                    multiSelectMusicBeanList.clear();
                    recentlyBeanList.clear();
                    isCheck.clear();
                    // getAll hands back a new list object, so the clear above only emptied the
                    // previous one.
                    recentlyBeanList = playRecentlyRecordManager.getAll();
                    for (int j = 0; j < recentlyBeanList.size(); j++) {
                        multiSelectMusicBean = new MultiSelectMusicBean();
                        multiSelectMusicBean.setId(recentlyBeanList.get(j).getMusicID());
                        multiSelectMusicBean.setCover(recentlyBeanList.get(j).getCover());
                        multiSelectMusicBean.setName(recentlyBeanList.get(j).getMusicName());
                        multiSelectMusicBean.setArtistName(recentlyBeanList.get(j).getArtistName());
						multiSelectMusicBean.setArtistid(recentlyBeanList.get(j).getArtistID());
						multiSelectMusicBean.setAlbumid(recentlyBeanList.get(j).getAlbumID());
						multiSelectMusicBean.setAlbumName(recentlyBeanList.get(j).getAlbumName());
                        multiSelectMusicBeanList.add(multiSelectMusicBean);
                    }
                    for (int i = 0; i < multiSelectMusicBeanList.size(); i++) {
                        isCheck.put(i, false);
                    }
                    count = 0;
                    changeSelectCount(count);
                    myAdapter.notifyDataSetChanged();
                    T.showToast(VIDEOLang.getString("add_next_play_success", GetLangUtils.getLang(R.string.add_next_play_success)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Returns true at the first ticked position; an empty map gives false.
     */
    private boolean hasChecked() {
        for (int i = 0; i < isCheck.size(); i++) {
            if (isCheck.get(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_multi_select;
    }

    /**
     * Any type other than the two constants leaves both buttons as they are.
     */
    private void selectAllOrUnSelectAll(int type) {
        if (type == SELECT_ALL) {
            tv_select_all.setVisibility(View.VISIBLE);
            tv_unSelect_all.setVisibility(View.GONE);
        }
        if (type == UN_SELECT_ALL) {
            tv_select_all.setVisibility(View.GONE);
            tv_unSelect_all.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds one row per song, reading its tick state from the outer isCheck map; this screenWidth
     * is its own field, taken from the display metrics when the adapter is built.
     */
    private class MyAdapter extends BaseAdapterHelper<MultiSelectMusicBean> {
        private int screenWidth = getResources().getDisplayMetrics().widthPixels;

        public MyAdapter(Context context, List<MultiSelectMusicBean> dataList) {
            super(context, dataList);
        }

        @Override
        public View getItemView(final int position, View view, ViewGroup parent) {
            // Views are looked up once per inflated row and stored in its tag; a recycled row gets
            // its holder back from the tag.
            MyViewHolder holder = null;
            if (view == null) {
                view = mInflater.inflate(R.layout.item_multiselect_activity, null);
                holder = new MyViewHolder();
                holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.img_cover = (ImageView) view.findViewById(R.id.img_cover);
                holder.rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
                holder.rl_cover_bottom_data = (RelativeLayout) view.findViewById(R.id.rl_cover_bottom_data);
                holder.tv_play_count = (TextView) view.findViewById(R.id.tv_play_count);
                holder.tv_song_time = (TextView) view.findViewById(R.id.tv_song_time);
                holder.tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
                holder.ll_tags = (LinearLayout) view.findViewById(R.id.ll_tags);
                view.setTag(holder);
            } else {
                holder = (MyViewHolder) view.getTag();
            }

            holder.rl_cover_bottom_data.setVisibility(View.VISIBLE);
            // Joins artist names with "/" and no trailing slash, e.g. A, B, C gives "A/B/C"; a
            // null or empty artist list leaves the text empty.
            StringBuilder artinsts = new StringBuilder();
            if (mList.get(position).getArtist()!=null) {
                if (mList.get(position).getArtist().size() > 0) {
                    for (int i = 0; i < mList.get(position).getArtist().size(); i++) {
                        if (i == (mList.get(position).getArtist().size() - 1)) {
                            artinsts.append(mList.get(position).getArtist().get(i).getName());
                        } else {
                            artinsts.append(mList.get(position).getArtist().get(i).getName() + "/");
                        }
                    }
                }
            }
            holder.tv_artist_name.setText(artinsts);
            // The getMins value is formatted as a count of seconds, see floatToDateTimeStringShow.
            holder.tv_song_time.setText(floatToDateTimeStringShow(mList.get(position).getMins()));
            holder.tv_play_count.setText("" + mList.get(position).getPlayCount());

            // The cover box is a third of the screen width with a 16:9 height, in integer steps
            // left to right: for 1080 pixels the width is 360 and the height is 360 * 9 / 16 =
            // 202.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.rl_img.getLayoutParams();
            layoutParams.width = screenWidth / 3;
            layoutParams.height = screenWidth / 3 * 9 / 16;
            holder.rl_img.setLayoutParams(layoutParams);

            // Set on every bind, because a recycled row still carries the checked state of the row
            // it showed before.
            if (isCheck.get(position)) {
                holder.checkbox.setChecked(true);
            } else {
                holder.checkbox.setChecked(false);
            }

            // A recycled row still holds the tag labels of its previous song, so they are removed
            // before new ones are added.
            holder.ll_tags.removeAllViews();//清空tag，
            if (mList.get(position).getTypes() != null) {
                if (mList.get(position).getTypes().size() > 0) {
                    holder.ll_tags.setVisibility(View.VISIBLE);
                    // One label per type, each with a 5 dp right margin converted to pixels for
                    // this screen.
                    for (int i = 0; i < mList.get(position).getTypes().size(); i++) {//有多少tag循环出来几个TextView
                        View view_tag = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                        TextView tv_tag_name = (TextView) view_tag.findViewById(R.id.tv_tag_name);
                        RelativeLayout.LayoutParams tv_tag_name_params = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                        tv_tag_name_params.setMargins(0, 0, (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                        tv_tag_name.setLayoutParams(tv_tag_name_params);
                        tv_tag_name.setText(mList.get(position).getTypes().get(i));
                        holder.ll_tags.addView(view_tag);
                    }
                } else {
                    // INVISIBLE, unlike GONE, still takes up layout space, and the one blank label
                    // gives the container the height of a single tag.
                    holder.ll_tags.setVisibility(View.INVISIBLE);
                    View view_tag = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                    TextView tv_tag_name = (TextView) view_tag.findViewById(R.id.tv_tag_name);
                    RelativeLayout.LayoutParams tv_tag_name_params = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                    tv_tag_name_params.setMargins(0, 0, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                    tv_tag_name.setLayoutParams(tv_tag_name_params);
                    tv_tag_name.setText("");
                    holder.ll_tags.addView(view_tag);
                }
            } else {
                holder.ll_tags.setVisibility(View.INVISIBLE);
                View view_tag = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                TextView tv_tag_name = (TextView) view_tag.findViewById(R.id.tv_tag_name);
                RelativeLayout.LayoutParams tv_tag_name_params = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                tv_tag_name_params.setMargins(0, 0, (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
                tv_tag_name.setLayoutParams(tv_tag_name_params);
                tv_tag_name.setText("");
                holder.ll_tags.addView(view_tag);
            }

            holder.tv_name.setText(mList.get(position).getName());
            return view;
        }

        class MyViewHolder {
            CheckBox checkbox;
            TextView tv_name;
            ImageView img_cover;
            RelativeLayout rl_cover_bottom_data;
            RelativeLayout rl_img;
            TextView tv_song_time;
            TextView tv_play_count;
            TextView tv_artist_name;
            LinearLayout ll_tags;
        }
    }

    /**
     * Gives the bottom bar a bottom margin of a quarter of the screen width scaled by 9/16 when
     * hasVideo is true, e.g. 1080 / 4 = 270 and 270 * 9 / 16 = 151 pixels, or zero otherwise; it
     * does nothing before initView has stored the params.
     */
    private void setCommentContainMargin(boolean hasVideo) {
        if (multiBottomContainParams == null) {
            return;
        }
        if (hasVideo) {
            multiBottomContainParams.setMargins(0, 0, 0, screenWidth / 4 * 9 / 16);
        } else {
            multiBottomContainParams.setMargins(0, 0, 0, 0);
        }
        ll_multi_bottom_contain.setLayoutParams(multiBottomContainParams);
    }

    //秒数格式化为 mm:ss
    private String floatToDateTimeStringShow(double f) {
        // Pattern "0" prints whole numbers with no decimal part.
        DecimalFormat df=new DecimalFormat("0");
        StringBuffer sb=new StringBuffer();
        // Rounds to whole seconds first, so 125.6 becomes 126: minutes are floor(126 / 60) = 2,
        // written "02", seconds are 126 % 60 = 6, written "06", giving "02:06". Minutes are padded
        // to two digits only, so 6000 seconds gives "100:00".
        f = Math.round(f);
        double min = f/60;
        if((int)Math.floor(min)<10){
            sb.append("0"+(int)Math.floor(min));
        }else {
            sb.append((int)Math.floor(min));
        }
        sb.append(":");

        double secound = f%60;
        if(secound<10){
            sb.append("0"+df.format(secound));
        }else {
            sb.append(df.format(secound));
        }
        return sb.toString();
    }

    /**
     * Changes the alpha of the whole host activity window, so the fragment must be attached when
     * this is called.
     */
    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams localLayoutParams = getActivity().getWindow().getAttributes();
        localLayoutParams.alpha = f;
        getActivity().getWindow().setAttributes(localLayoutParams);
    }
}
