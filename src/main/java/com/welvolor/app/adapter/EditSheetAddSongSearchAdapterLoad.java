/*
 * Selectable search-result list built on RecyclerViewAdapterHelper. The helper supplies mList and
 * mContext, and this class fills its onCreateMyViewHolder and onBindMyViewHolder hooks. Rows match
 * the add-song layout: a cover sized from the screen width, the name, the first artist and the
 * type tags. Tapping a row flips the item's show flag, reports the item and redraws the plus/minus
 * icon. The selection is stored on the result objects themselves, so it holds across rebinds while
 * the helper keeps the same objects. The listener must be registered before any tap.
 */
package com.welvolor.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.SearchBean;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.preference.DemoCache;

import java.util.ArrayList;
import java.util.List;

public class EditSheetAddSongSearchAdapterLoad extends RecyclerViewAdapterHelper<SearchBean.DataBean.ItemsBean> {


    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();

    /**
     * Receives the tapped result after its show flag has been toggled.
     */
    public interface onClicklistener{
        void onClick(SearchBean.DataBean.ItemsBean songBeanB);
    }

    private onClicklistener onClicklistener;

    /**
     * The context and the list go to the helper, which exposes them as mContext and mList.
     */
    public EditSheetAddSongSearchAdapterLoad(Context context, List<SearchBean.DataBean.ItemsBean> itemItems) {
        super(context, itemItems);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflated without a parent, so the root layout attributes of the row XML are dropped.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.edit_sheet_addsong,null);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindMyViewHolder(final RecyclerView.ViewHolder holders, final int position) {

        // The holder arrives as the base type and is cast to MyHolder, which onCreateMyViewHolder
        // always returns.
        final SearchBean.DataBean.ItemsBean itemsBean = mList.get(position);
        MyHolder myHolder = (MyHolder) holders;

        // Same sizing as the other add-song rows: a third of the screen width, with height at 9:16
        // in integer steps.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myHolder.iv_cover.getLayoutParams();
        layoutParams.width = ScreenUtil.screenWidth/3;
        layoutParams.height = ScreenUtil.screenWidth/3*9/16;
        myHolder.iv_cover.setLayoutParams(layoutParams);

        // Reapplies the icon from the flag on each bind, so recycled rows don't show a stale
        // selection.
        if(!itemsBean.isShow()) {
            myHolder.iv_add.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_select_jia));
        }else {
            myHolder.iv_add.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_select_jian));
        }

        // Loads through DemoCache's context, skipping the memory cache but keeping all disk
        // caching.
        Glide.with(DemoCache.getContext()).load(itemsBean.getCover()).apply(new RequestOptions()
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.v1_default_song)
                .error(R.mipmap.v1_default_song))
                .into(myHolder.iv_cover);

        myHolder.tv_name.setText(itemsBean.getName()+"");
        // Shows only the first artist; this throws if the artist list is empty.
        myHolder.tv_des.setText(((ArtistBeanV2)itemsBean.getArtist().get(0)).getName());

        // Drops the old tags before adding new ones, because holders are reused.
        myHolder.linear_indicator.removeAllViews();
        // Two views per type, a styled tag and a blank spacer, so n types give 2n children.
        for (String string:itemsBean.getTypes()){
            TextView textView = new TextView(mContext);
            textView.setText(string);
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.custom_message_itembac));
            textView.setPadding(10,10,10,10);
            textView.setTextSize(8f);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_555555));

            myHolder.linear_indicator.addView(textView);

            TextView textView1 = new TextView(mContext);
            textView1.setText(" ");
            myHolder.linear_indicator.addView(textView1);
        }

        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggled first, so both the listener and the icon below see the new state.
                itemsBean.setShow(!itemsBean.isShow());
                onClicklistener.onClick(itemsBean);
                if(!itemsBean.isShow()) {
                    ((MyHolder) holders).iv_add.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_select_jia));
                }else {
                    ((MyHolder) holders).iv_add.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_select_jian));
                }
                // Rebinding the captured position makes the icon follow the flag again through
                // onBindMyViewHolder.
                notifyItemChanged(position);
            }
        });
    }

    public void setOnClicklistener(EditSheetAddSongSearchAdapterLoad.onClicklistener onClicklistener) {
        this.onClicklistener = onClicklistener;
    }


    /**
     * Holds references to the row's views, found once when the row is inflated.
     */
    class MyHolder extends RecyclerView.ViewHolder{

        ImageView iv_cover;
        ImageView iv_add;
        TextView tv_name;
        TextView tv_des;
        LinearLayout linear_indicator;

        RelativeLayout rl_img;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            initView(itemView);
        }

        private void initView(View itemView) {

            iv_cover = itemView.findViewById(R.id.iv_cover);
            iv_add = itemView.findViewById(R.id.iv_add);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_des = itemView.findViewById(R.id.tv_des);

            linear_indicator = itemView.findViewById(R.id.linear_indicator);

            rl_img = itemView.findViewById(R.id.rl_img);
        }
    }
}
