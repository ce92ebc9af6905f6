/*
 * Shows a mixed list of heading rows and logo tiles built from RankingUpDataBean items, choosing
 * each row's view type from the bean's item type. A tap on a tile flags that bean as selected,
 * clears the flag on every other bean, redraws the whole list and then reports the position and
 * data type to the listener passed to setItemCilck. The screen width is read when holders are
 * created and is used at bind time to size the logos.
 */
package com.welvolor.app.adapter.rankingupdataadapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welvolor.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class RankingUpdataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values are compared with each bean's getItemType(), so a bean must carry 1 to be a
     * heading row and 2 to be a logo tile.
     */
    private static final int TYPE_ITEM_HEAD = 1;
    private static final int TYPE_ITEM_CONTENT = 2;
    private List<RankingUpDataBean> rankingList;
    private Context mContext;
    private int screenWidth;
    private ItemOnclickListener itemOnclickListener;

    public RankingUpdataAdapter(List<RankingUpDataBean> rankingList, Context mContext) {
        this.rankingList = rankingList;
        this.mContext = mContext;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Read each time a holder is created and kept in a field, because onBindViewHolder sizes
        // logos from it.
        screenWidth = parent.getContext().getResources().getDisplayMetrics().widthPixels;
        if (viewType == TYPE_ITEM_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_title, parent, false);
            viewHolder = new ViewHolderTitle(view);
        } else if (viewType == TYPE_ITEM_CONTENT) {
            View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_content, parent, false);
            viewHolder = new ViewHolderContent(view1);
        }
        return viewHolder;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolderTitle) {
            ViewHolderTitle tempViewHolder = (ViewHolderTitle) holder;
            tempViewHolder.tv_g.setText(rankingList.get(position).getName());
        } else {
            ViewHolderContent tempViewHolder = (ViewHolderContent) holder;
            RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) tempViewHolder.img_c.getLayoutParams();
            // The logo is a third of the screen wide, with its height set to a 353:120 ratio. On a
            // 1080-pixel screen the width is 1080/3 = 360 and the height is 360*120/353 = 122
            // after integer division.
            fl.width = screenWidth / 3;
            fl.height = screenWidth / 3 * 120 / 353;
            tempViewHolder.img_c.setLayoutParams(fl);
            // The same default image is used as both placeholder and error image. RESOURCE caching
            // writes the decoded, resized image to disk instead of the source bytes.
            Glide.with(mContext).load(rankingList.get(position).getLogo()).apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.v1_default_ranksite).error(R.mipmap.v1_default_ranksite)

                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(tempViewHolder.img_c);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Order matters here: the tapped bean is flagged first, selected() then clears
                    // every other flag and redraws, and only after that is the listener told.
                    // setItemCilck must be called before any tile is tapped.
                    rankingList.get(position).setSelected(true);
                    selected(position);
                    itemOnclickListener.onClick(position, rankingList.get(position).getDataType());
                }
            });
            // Both branches set a background on every bind, because a recycled holder keeps
            // whatever background it showed last.
            if (rankingList.get(position).isSelected()) {
                tempViewHolder.rl_connect_item.setBackground(mContext.getResources().getDrawable(R.mipmap.v1_rank_menubg_shadow));
            } else {
                tempViewHolder.rl_connect_item.setBackground(mContext.getResources().getDrawable(R.mipmap.v1_rank_menubg));
            }
        }
    }

    public void setItemCilck(ItemOnclickListener itemOnclickListener) {

        this.itemOnclickListener = itemOnclickListener;
    }


    @Override
    public int getItemCount() {
        return rankingList.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        RankingUpDataBean baseBean = rankingList.get(position);
        if (baseBean.getItemType() == TYPE_ITEM_HEAD)
            return TYPE_ITEM_HEAD;//元素是头部,返回TYPE_ITEM_HEAD
        if (baseBean.getItemType() == TYPE_ITEM_CONTENT)//元素是内容,返回TYPE_ITEM_CONTENT
            return TYPE_ITEM_CONTENT;
        return super.getItemViewType(position);
    }

    public interface ItemOnclickListener {
        void onClick(int position, int dataType);
    }

    /**
     * Holds the passed list itself rather than a copy, then redraws every row.
     */
    public void setData(List<RankingUpDataBean> rankingList) {
        this.rankingList = rankingList;
        notifyDataSetChanged();
    }

    /**
     * Leaves the flag at position unchanged, so the caller must set it first. The full redraw then
     * removes the shadow from the tile that was selected before.
     */
    private void selected(int position) {
        for (int i = 0; i < rankingList.size(); i++) {
            if (i != position) {
                rankingList.get(i).setSelected(false);
            }
        }
        this.notifyDataSetChanged();
    }

}
