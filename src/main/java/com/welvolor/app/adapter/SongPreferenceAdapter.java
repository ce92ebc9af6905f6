/*
 * Shows song preference choices as square boxes, each with a round cover and a name, and keeps a
 * list of the ids the user has selected. Each bind first restores the unselected look. For items
 * whose state is non-zero, it then applies the selected look and appends the id to
 * songPreferenceList. A tap flips the item's state, adds or removes its id and rebinds the row. It
 * then passes the deduplicated id list to onItemclickListener, which must be set before any tap
 * because it is called without a null check.
 */
package com.welvolor.app.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.SongPreferenceBean;
import com.welvolor.app.ui.widget.ScaleLayout;
import com.welvolor.app.utils.GlideCircleTransformUtils;
import com.welvolor.app.utils.PublicInit;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;

import java.util.ArrayList;
import java.util.List;

public class SongPreferenceAdapter extends RecyclerView.Adapter<SongPreferenceAdapter.MHolder> {
    private List<SongPreferenceBean.DataBean> dataBeanList;
    /**
     * Holds the selected ids in the order they were added. Rebinding a selected row appends its id
     * again, so the list can hold repeats until removeDuplicate runs.
     */
    private List<Integer> songPreferenceList = new ArrayList<>();
    /**
     * Read once when the adapter is built; onBindViewHolder sizes the covers from it.
     */
    int screenWidth = PublicInit.getContext().getResources().getDisplayMetrics().widthPixels;
    private onItemclickListener onItemclickListener;

    public SongPreferenceAdapter(List<SongPreferenceBean.DataBean> dataBeans) {
        this.dataBeanList = dataBeans;
    }


    @NonNull
    @Override
    public MHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_song_preference, null);
        return new MHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MHolder holder, final int position) {
       // Only the last row shows the placeholder view; the else branch hides it again on recycled
       // holders.
       if(position == dataBeanList.size() - 1){
           holder.v_placeholder.setVisibility(View.VISIBLE);
       }else{
           holder.v_placeholder.setVisibility(View.GONE);
       }
        final SongPreferenceBean.DataBean bean = dataBeanList.get(position);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rlCover.getLayoutParams();
        // The cover box is a quarter of the screen width on both sides. For example, a 1080 px
        // wide screen gives a 270 by 270 box.
        layoutParams.width = screenWidth / 4;
        layoutParams.height = screenWidth / 4;
        holder.rlCover.setLayoutParams(layoutParams);
        TextPaint paint = holder.tv.getPaint();
        Glide.with(PublicInit.getContext())
                .load(bean.getCover())
                .apply(new RequestOptions()
                        .centerCrop()
                        .transform(new GlideCircleTransformUtils(PublicInit.getContext())))
                .into(holder.imgCover);

        // Holders are recycled, so every bind first resets to the unselected look. Without this, a
        // row last bound as selected would keep the black background and bold text.
        holder.imgChose.setVisibility(View.VISIBLE);
        holder.flCover.setBackground(PublicInit.getContext().getResources().getDrawable(R.drawable.rd_gray_bg));
        // 0.9 * 255 is 229.5, which the cast turns into an alpha of 229.
        holder.flCover.getBackground().setAlpha((int) (0.9 * 255));
        holder.tv.setTextColor(PublicInit.getContext().getResources().getColor(R.color.color_555555));
        holder.rlCover.setBackgroundResource(R.drawable.mine_item_imgbacs);
        paint.setFakeBoldText(false);

        if (bean.getState() != 0) {
            //选中
            holder.imgChose.setVisibility(View.GONE);
            holder.flCover.setBackground(PublicInit.getContext().getResources().getDrawable(R.drawable.rd_black_bg));
            // 0 * 255 is 0, so the black background is fully transparent.
            holder.flCover.getBackground().setAlpha(0 * 255);
            holder.tv.setTextColor(PublicInit.getContext().getResources().getColor(R.color.title_bar_bg));
            paint.setFakeBoldText(true);
            // This runs on every bind of a selected row, including the rebind that
            // notifyItemChanged triggers after a tap.
            songPreferenceList.add(bean.getId());
            holder.rlCover.setBackgroundResource(R.drawable.mine_item_imgbac);
            //执行上升动画
            holder.rlCover.scaleIn();
        }
        holder.tv.setText(bean.getName() + "");
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 0 means unselected and any other value counts as selected, matching the
                // check in the bind above. The id is added only if it is not already in the list.
                if (bean.getState() == 0) {
                    bean.setState(1);
                    if (!songPreferenceList.contains(bean.getId())){
                        songPreferenceList.add(bean.getId());
                    }
                }else{
                    // Removes every entry equal to this id. After each removal i steps back, so
                    // the element that shifted into slot i is checked too.
                    for (int i = 0; i <songPreferenceList.size() ; i++) {
                        if (songPreferenceList.get(i) == bean.getId()){
                            songPreferenceList.remove(i);
                            i--;
                        }
                    }
                    bean.setState(0);
                }
                // Uses the position captured at bind time. The rebind applies the new look and, if
                // the row is now selected, appends its id again.
                notifyItemChanged(position);
                // removeDuplicate edits songPreferenceList in place and returns that same list, so
                // the listener receives the adapter's live list rather than a copy.
                List list = removeDuplicate(songPreferenceList);
                onItemclickListener.onclick(list);
            }
        });
    }

    class MHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        FrameLayout flCover;
        ScaleLayout rlCover;
        ImageView imgChose;
        AppTextView tv;
        View v_placeholder;

        MHolder(@NonNull View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.img_cover);
            flCover = itemView.findViewById(R.id.fl_cover);
            rlCover = itemView.findViewById(R.id.rl_cover);
            imgChose = itemView.findViewById(R.id.img_chose);
            tv = itemView.findViewById(R.id.tv);
            v_placeholder = itemView.findViewById(R.id.v_placeholder);
        }
    }

    /**
     * 给item设置点击事件
     */
    public void setOnclickListener(onItemclickListener onItemclickListener) {
        this.onItemclickListener = onItemclickListener;
    }

    /**
     * 返回重新设置的数据
     */
    public interface onItemclickListener {
        void onclick(List<Integer> songPreferenceList);
    }

    /**
     * 去除list中的重复元素
     * 用两个for循环遍历，第一个for循环用于遍历要去除重复性的list，
     * 第二个for循环遍历，如果有重复的元素则删除。
     */
    public static List removeDuplicate(List list) {
        // Keeps the first occurrence of each value. For each i, the inner loop walks from the end
        // down to i + 1 and removes later equal items; counting down keeps the indices valid after
        // a removal. Example [3, 5, 3, 5]: i = 0 removes the 3 at index 2, giving [3, 5, 5]; i = 1
        // removes the 5 at index 2, giving [3, 5]. An empty or one-item list is returned
        // unchanged.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }

    /**
     * Replaces the rows and redraws all of them; songPreferenceList is left as it is.
     */
    public void setDataBeanList(List<SongPreferenceBean.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
        notifyDataSetChanged();
    }
}
