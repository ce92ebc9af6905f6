/*
 * Shows recently played songs as a selectable list for adding songs to a sheet. Each row gets a
 * cover sized from the screen width, the song name, the first artist's name and one small tag view
 * per type. Tapping a row flips the song's show flag, passes the song to the listener and swaps
 * the plus/minus icon. Because the flag lives on the song objects, a selection survives rebinds,
 * and it survives setData when the same objects are passed back. setOnClicklistener must be called
 * before the first tap, because the click handler calls the listener directly.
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
import com.welvolor.app.bean.CustomRecentlyPlayedSong;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.preference.DemoCache;

import java.util.ArrayList;
import java.util.List;

public class EditSheetAddSongAdapter extends RecyclerView.Adapter<EditSheetAddSongAdapter.MyHolder> {

    /**
     * Context used for resource lookups and for creating the tag TextViews.
     */
    private Context context;


    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    /**
     * Backing list: read by position in onBindViewHolder, sized in getItemCount, and replaced by
     * reference in setData.
     */
    private List<CustomRecentlyPlayedSong> itemItems;

    /**
     * Callback for a row tap; it receives the song after its show flag has already been flipped.
     */
    public interface onClicklistener{
        void onClick(CustomRecentlyPlayedSong songBeanB);
    }

    private onClicklistener onClicklistener;

    public EditSheetAddSongAdapter(List<CustomRecentlyPlayedSong> itemItems, Context context) {
        this.itemItems = itemItems;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // With a null parent, the root layout attributes of edit_sheet_addsong are not applied to
        // the inflated row.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.edit_sheet_addsong,null);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder, final int position) {

        final CustomRecentlyPlayedSong itemsBean = itemItems.get(position);

        // The cast requires iv_cover to sit in a RelativeLayout. Width is a third of the screen
        // and height follows 9:16, evaluated left to right in integers: a width of 1080 gives 360
        // and 360*9/16 = 202.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myHolder.iv_cover.getLayoutParams();
        layoutParams.width = ScreenUtil.screenWidth/3;
        layoutParams.height = ScreenUtil.screenWidth/3*9/16;
        myHolder.iv_cover.setLayoutParams(layoutParams);

        // The icon is derived from the flag on every bind, because a recycled holder still shows
        // the previous row's icon.
        if(!itemsBean.isShow()) {
            myHolder.iv_add.setBackground(context.getResources().getDrawable(R.mipmap.icon_select_jia));
        }else {
            myHolder.iv_add.setBackground(context.getResources().getDrawable(R.mipmap.icon_select_jian));
        }
        // Memory cache is skipped and all disk caching is kept; the default song image shows while
        // loading and on error.
        Glide.with(DemoCache.getContext()).load(itemsBean.getCover()).apply(new RequestOptions()
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.v1_default_song)
                .error(R.mipmap.v1_default_song))
                .into(myHolder.iv_cover);

        // Concatenating with "" shows a null name as the text "null" rather than passing null to
        // setText.
        myHolder.tv_name.setText(itemsBean.getName()+"");
        // Only the first artist is shown, cast to ArtistBeanV2; an empty artist list makes get(0)
        // throw.
        myHolder.tv_des.setText(((ArtistBeanV2)itemsBean.getArtist().get(0)).getName());

        // The container is cleared first, so a recycled row doesn't keep the previous song's tags.
        myHolder.linear_indicator.removeAllViews();
        // Each type adds two children, the styled tag and a one-space spacer, so three types give
        // six views.
        for (String string:itemsBean.getTypes()){
            TextView textView = new TextView(context);
            textView.setText(string);
            textView.setBackground(context.getResources().getDrawable(R.drawable.custom_message_itembac));
            textView.setPadding(10,10,10,10);
            textView.setTextSize(8f);
            textView.setTextColor(context.getResources().getColor(R.color.color_555555));

            myHolder.linear_indicator.addView(textView);

            TextView textView1 = new TextView(context);
            textView1.setText(" ");
            myHolder.linear_indicator.addView(textView1);
        }

        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is flipped before the listener is called, so the listener sees the new
                // selection state.
                itemsBean.setShow(!itemsBean.isShow());
                onClicklistener.onClick(itemsBean);
                if(!itemsBean.isShow()) {
                    myHolder.iv_add.setBackground(context.getResources().getDrawable(R.mipmap.icon_select_jia));
                }else {
                    myHolder.iv_add.setBackground(context.getResources().getDrawable(R.mipmap.icon_select_jian));
                }
                // Requests a rebind at the position captured at bind time; the rebind derives the
                // icon from the flag again.
                notifyItemChanged(position);
            }
        });
    }

    public void setOnClicklistener(EditSheetAddSongAdapter.onClicklistener onClicklistener) {
        this.onClicklistener = onClicklistener;
    }

    @Override
    public int getItemCount() {
        return itemItems.size();
    }

    /**
     * Keeps the given list reference and redraws every row.
     */
    public void setData(List<CustomRecentlyPlayedSong> items){
        this.itemItems = items;
        notifyDataSetChanged();
    }


    /**
     * Caches the row's views by id once per inflated row.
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
