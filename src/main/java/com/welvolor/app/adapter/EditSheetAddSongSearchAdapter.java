/*
 * Lists song search results in the same row layout as the add-song screen: a cover sized from the
 * screen width, the name, the first artist and the type tags. Unlike the selectable variants,
 * tapping a row doesn't flip a flag or change the icon; it only hands the item to the listener.
 * The listener must be set before a row is tapped. setData swaps in a new result list, logs its
 * size and redraws.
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
import com.welvolor.app.utils.ILog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.preference.DemoCache;

import java.util.List;

public class EditSheetAddSongSearchAdapter extends RecyclerView.Adapter<EditSheetAddSongSearchAdapter.MyHolder> {

    /**
     * Context used for the tag TextViews and for their drawable and colour resources.
     */
    private Context context;


    /**
     * Current result list, replaced by reference in setData.
     */
    private List<SearchBean.DataBean.ItemsBean> itemItems;

    public interface onClicklistener{
        void onClick(SearchBean.DataBean.ItemsBean songBeanB);
    }

    private onClicklistener onClicklistener;

    public EditSheetAddSongSearchAdapter(Context context,List<SearchBean.DataBean.ItemsBean> itemItems) {
        this.itemItems = itemItems;
        this.context = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The null parent means the root layout attributes of the row XML are ignored.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.edit_sheet_addsong,null);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int position) {

        final SearchBean.DataBean.ItemsBean itemsBean = itemItems.get(position);

        // Requires iv_cover inside a RelativeLayout. A screen width of 720 gives a 240-pixel width
        // and a height of 240*9/16 = 135.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myHolder.iv_cover.getLayoutParams();
        layoutParams.width = ScreenUtil.screenWidth/3;
        layoutParams.height = ScreenUtil.screenWidth/3*9/16;
        myHolder.iv_cover.setLayoutParams(layoutParams);

        // Uses the nim default image as placeholder and error image, and loads through DemoCache's
        // context instead of the adapter's.
        Glide.with(DemoCache.getContext()).load(itemsBean.getCover()).apply(new RequestOptions()
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.nim_default_img)
                .error(R.drawable.nim_default_img))
                .into(myHolder.iv_cover);

        // A null name is shown as the text "null".
        myHolder.tv_name.setText(itemsBean.getName()+"");
        // Only the first artist is shown; an empty artist list throws.
        myHolder.tv_des.setText(((ArtistBeanV2)itemsBean.getArtist().get(0)).getName());

        // Cleared before refilling, because recycled rows keep their old tags.
        myHolder.linear_indicator.removeAllViews();
        // For each type, a tag view is followed by a one-space spacer view.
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

        // The item is captured per bind, so a recycled row reports the item it was last bound to.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicklistener.onClick(itemsBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemItems.size();
    }

    public void setData(List<SearchBean.DataBean.ItemsBean> items){
        this.itemItems = items;
        // items.size() is read here, so a null list throws before notifyDataSetChanged.
        ILog.e("setData",items.size()+"");
        notifyDataSetChanged();
    }

    public void setOnClicklistener(EditSheetAddSongSearchAdapter.onClicklistener onClicklistener) {
        this.onClicklistener = onClicklistener;
    }

    /**
     * Holder for edit_sheet_addsong; the iv_add icon is looked up but left as the layout defines
     * it.
     */
    class MyHolder extends RecyclerView.ViewHolder{

        ImageView iv_cover;
        ImageView iv_add;
        TextView tv_name;
        TextView tv_des;
        LinearLayout linear_indicator;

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
        }
    }
}
