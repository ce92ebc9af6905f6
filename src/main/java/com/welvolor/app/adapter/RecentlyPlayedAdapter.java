/*
 * Binds a list of recently played songs into rows that show a cover, a title, the joined artist
 * names, tag labels from the entry's types and a more button. onCreateMyViewHolder inflates a row
 * and gives its ViewHolder the row click listener held at that moment. onBindMyViewHolder then
 * fills the row from the entry at that position, or hides it. Row taps go through
 * ViewHolder.onClick to the item listener, while the more button calls the listener set through
 * setOnClickMoreListener at the moment it is tapped. So both listeners belong in place before rows
 * are created, because holders keep the item listener they were built with.
 */
package com.welvolor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.bean.CustomRecentlyPlayedSong;
import com.welvolor.app.helper.RecyclerViewAdapterHelper;
import com.welvolor.app.listener.MoreClickListener;
import com.welvolor.app.listener.RecyclerViewItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 最近播放音乐
 *
 */
public class RecentlyPlayedAdapter extends RecyclerViewAdapterHelper<CustomRecentlyPlayedSong> {
    /**
     * Copied into each ViewHolder when it is created, so replacing it later does not reach holders
     * that already exist.
     */
    private RecyclerViewItemClickListener mItemClickListener;
    /**
     * Screen width in pixels, read once in the constructor and used to size every cover.
     */
    private int screenWidth;
    private MoreClickListener moreClickListener;
    private int uid;

    public RecentlyPlayedAdapter(Context mContext, List<CustomRecentlyPlayedSong> mList, int uid) {
        super(mContext, mList);
        this.uid = uid;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }


    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the RecyclerView's layout params apply
        // and the RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_musiclist_frag, parent, false);
        return new ViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only entries with a non-zero id get their views filled in; for id 0 the row content is
        // hidden.
        if (mList.get(position).getId() != 0) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Set back to visible because a recycled holder may last have shown an id-0 entry and
            // been set to GONE.
            viewHolder.ll_normal_item.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setText(mList.get(position).getName());

            // Artists are joined with a slash and no trailing separator, so A and B give "A/B".
            // Without an artist list the single artistname is used, and with neither the text is
            // empty.
            StringBuilder artistName = new StringBuilder();
            if (mList.get(position).getArtist() != null && mList.get(position).getArtist().size() > 0) {

                for (int i = 0; i < mList.get(position).getArtist().size(); i++) {
                    if (i == mList.get(position).getArtist().size() - 1) {
                        artistName.append(mList.get(position).getArtist().get(i).getName());
                    } else {
                        artistName.append(mList.get(position).getArtist().get(i).getName() + "/");
                    }
                }
            } else if (mList.get(position).getArtistname() != null) {
                artistName.append(mList.get(position).getArtistname());
            }
            viewHolder.tv_artist_name.setText(artistName.toString());
            // The bottom cover overlay from the shared row layout is always hidden in this list.
            viewHolder.rl_cover_bottom_data.setVisibility(View.GONE);


            // 封面宽为屏宽的1/3，高宽比16:9
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.rl_img.getLayoutParams();
            // On a 1080 px wide screen the cover is 360 px wide and 360 * 9 / 16 = 202 px high,
            // because integer division drops the .5.
            linearParams.width = screenWidth / 3;
            linearParams.height = screenWidth / 3 * 9 / 16;

            viewHolder.rl_img.setLayoutParams(linearParams);


            // The default song image is shown while loading and also when the cover fails to load.
            Glide.with(mContext).load(mList.get(position).getCover()).apply(new RequestOptions().
                    centerCrop().placeholder(R.mipmap.v1_default_song).error(R.mipmap.v1_default_song)).into(viewHolder.img_cover);


            viewHolder.rl_more.setVisibility(View.VISIBLE);
            //更多
            viewHolder.rl_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the final value captured at bind time, so the tap reports the
                    // index from the last bind of this row.
                    moreClickListener.onClickMore(view, position);
                }
            });


            //tags
            viewHolder.ll_tags.removeAllViews();
            // Tags from an earlier bind are removed just above, since holders are recycled and old
            // tags would otherwise pile up.
            if (mList.get(position).getTypes() != null && mList.get(position).getTypes().size() > 0) {


                viewHolder.ll_tags.setVisibility(View.VISIBLE);

                for (int i = 0; i < mList.get(position).getTypes().size(); i++) {

                    // Inflated with no parent, so tv_tag_name's params come from its own parent
                    // inside the label layout, and the cast below needs that parent to be a
                    // RelativeLayout.
                    View separateListItemTagLayout = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                    TextView tv_tag_name = (TextView) separateListItemTagLayout.findViewById(R.id.tv_tag_name);

                    RelativeLayout.LayoutParams valueParams = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                    // A 5 dp right margin is converted to pixels, for example 15 px at a display
                    // density of 3.
                    valueParams.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics()), 0);//left,top,right,bottom
                    tv_tag_name.setLayoutParams(valueParams);

                    tv_tag_name.setText(mList.get(position).getTypes().get(i));
                    viewHolder.ll_tags.addView(separateListItemTagLayout);
                }
            } else {
                // With no types the container is INVISIBLE rather than GONE, and one empty tag is
                // still added, so it keeps the height of a single tag.
                viewHolder.ll_tags.setVisibility(View.INVISIBLE);
                View separateListItemTagLayout = LayoutInflater.from(mContext).inflate(R.layout.item_music_list_label, null);
                TextView tv_tag_name = (TextView) separateListItemTagLayout.findViewById(R.id.tv_tag_name);
                RelativeLayout.LayoutParams valueParams = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                valueParams.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics()), 0);//left,top,right,bottom
                tv_tag_name.setLayoutParams(valueParams);

                tv_tag_name.setText("");
                viewHolder.ll_tags.addView(separateListItemTagLayout);
            }


        } else {
            ((ViewHolder) holder).ll_normal_item.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's views once and forwards taps on the whole row to the listener it was
     * given.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_name, tv_publish_time, tv_artist_name, tv_song_time;
        public ImageView img_cover;
        public LinearLayout ll_tags, ll_normal_item;
        public RelativeLayout rl_cover_bottom_data, rl_more, rl_img;
        public TextView tv_play_count;
        private RecyclerViewItemClickListener mListener;

        public ViewHolder(View view, RecyclerViewItemClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_publish_time = (TextView) view.findViewById(R.id.tv_publish_time);
            tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
            img_cover = (ImageView) view.findViewById(R.id.img_cover);
            rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
            rl_img = (RelativeLayout) view.findViewById(R.id.rl_img_all);
            ll_tags = (LinearLayout) view.findViewById(R.id.ll_tags);
            rl_cover_bottom_data = (RelativeLayout) view.findViewById(R.id.rl_cover_bottom_data);
            tv_play_count = (TextView) view.findViewById(R.id.tv_play_count);
            tv_song_time = (TextView) view.findViewById(R.id.tv_song_time);
            ll_normal_item = (LinearLayout) view.findViewById(R.id.ll_normal_item);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // The position is read when the tap happens, so it reflects where the holder
                // currently sits in the list.
                mListener.onItemClick(view, getPosition());
            }
        }
    }

    //点击事件
    public void setItemClickListener(RecyclerViewItemClickListener itemClickListener) {
        // Only affects holders created after this call.
        this.mItemClickListener = itemClickListener;
    }

    //点击更多
    public void setOnClickMoreListener(MoreClickListener onClickMoreListener) {
        this.moreClickListener = onClickMoreListener;
    }

}
