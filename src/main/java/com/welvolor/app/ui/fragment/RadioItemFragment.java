/*
 * Shows one category of radio stations as a grid of round covers and, on a tap, stores the chosen
 * station, restyles the affected cells and announces the choice to the rest of the app.
 * getInstance puts the category into the arguments bundle, and initView reads it back, fills the
 * list and attaches the click handler. The adapter draws each cell and marks as playing the one
 * whose id equals the stored "fm_id". The click handler and the adapter share lastPosition and
 * clickCurrentPosition, so a tap restyles only the old and new cells instead of redrawing the
 * whole grid.
 */
package com.welvolor.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.result.PrivateRadio;
import com.welvolor.app.helper.BaseAdapterHelper;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.bean.Radio;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

    public class RadioItemFragment extends BaseFragment {
        private GridView gv_radio_frag;
        private Radio.DataBean datasBean;
        private List<Radio.DataBean.ItemsBean> catabean = new ArrayList<>();
        private VideoInfo videoInfo;
        private GridViewAdapter gridViewAdapter;
        private String key;
        /**
         * Holds the instance most recently built by getInstance; each call replaces it.
         */
        public static RadioItemFragment radioItemFragment;
        private Animation animation;
        /**
         * Index of the cell styled as playing, -1 before any. getItemView also sets it when it
         * draws the cell whose id matches the stored "fm_id", so after a redraw it points at the
         * playing station.
         */
        private int lastPosition = -1;
        private int clickCurrentPosition = 0;

        public RadioItemFragment() {
        }

        /**
         * The category is stored under the key "data" as a Serializable, which is the key initView
         * reads back from the arguments.
         */
        public static RadioItemFragment getInstance(Radio.DataBean cateBean) {
            radioItemFragment = new RadioItemFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("data", cateBean);
            radioItemFragment.setArguments(arguments);
            return radioItemFragment;
        }

        @Override
        public void initView() {
            gv_radio_frag = (GridView) view.findViewById(R.id.gv_radio_frag);
            // The arguments exist only if the fragment was created through getInstance; with the
            // plain constructor getArguments() is null and this line throws.
            datasBean = (Radio.DataBean) getArguments().getSerializable("data");
            // Clearing first keeps a repeated initView from adding the same items twice.
            catabean.clear();
            catabean.addAll(datasBean.getItems());
            key = datasBean.getKey();
            //旋转动画加载
            animation = AnimationUtils.loadAnimation(mContext, R.anim.rotation);
            // A linear interpolator turns the cover at a steady speed instead of easing in and
            // out.
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            gridViewAdapter = new GridViewAdapter(getActivity(), catabean);
            gv_radio_frag.setAdapter(gridViewAdapter);
            gv_radio_frag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The whole handler runs only when Iutils.isFastClick() returns true.
                    if (Iutils.isFastClick()) {
                        // This must be set before the two updateItem calls, because updateItem
                        // compares each position against it to pick the playing or idle style. For
                        // example, with station 2 playing and a tap on 5, updateItem(2) gives the
                        // idle style and updateItem(5) gives the playing one.
                        clickCurrentPosition = position;
                        SPUtil.putString("fm_tag", key);
                        SPUtil.putInt("fm_id", catabean.get(position).getId());//被点击的item的radioid
                        //刷新上一个播放的状态
                        gridViewAdapter.updateItem(lastPosition, gv_radio_frag.getChildAt(lastPosition -
                                gv_radio_frag.getFirstVisiblePosition()));
                        //刷新当前被点击的item的播放状态
                        gridViewAdapter.updateItem(position, view);
                        // Saved only after restyling, so the next tap knows which cell to reset.
                        // If that cell has scrolled off, or lastPosition is -1, getChildAt returns
                        // null and updateItem leaves it alone.
                        lastPosition = position;
                        videoInfo = new VideoInfo();
                        videoInfo.setType(4);
                        videoInfo.setObjID(catabean.get(position).getId());
                        videoInfo.setObjName(catabean.get(position).getName());
                        videoInfo.setRadioLang(SPUtil.getInt("radio_lang"));
                        videoInfo.setRadioType(SPUtil.getInt("radio_type"));
                        // The station info goes to every subscriber registered on the default
                        // EventBus.
                        EventBus.getDefault().post(videoInfo);// 把被点击的电台信息发布出去
                        mContext.sendBroadcast(new Intent("refresh_radio_item"));
                        //记录最后收听的私人电台
                        PrivateRadio.DataBean.ItemsBean itemsBean = new PrivateRadio.DataBean.ItemsBean();
                        itemsBean.setId(catabean.get(position).getId());
                        itemsBean.setName(catabean.get(position).getName());
                        itemsBean.setLogo("");
                        itemsBean.setCover(catabean.get(position).getCover());
                        // The tapped station is also stored as the last private radio listened to,
                        // with an empty logo. Its name is saved separately and then announced by
                        // broadcast.
                        SPUtil.saveObj("last_listen_private_radio", itemsBean);
                        SPUtil.putString("private_radio_name", catabean.get(position).getName());
                        mContext.sendBroadcast(new Intent().setAction("updata_private_radio_name"));
                    }
                }

            });
        }

        @Override
        protected void initData() {
        }

        /**
         * 设置边距
         */
        @Override
        protected boolean isNeedPadding() {
            return false;
        }

        /**
         * 设置底部边距
         */
        @Override
        protected boolean isNeedPaddingBottom() {
            return false;
        }

        @Override
        public boolean getUserVisibleHint() {
            // key stays null until initView has run.
            if (key != null) {
                ILog.e("RadioItemFragment", key);
            }
            return super.getUserVisibleHint();
        }

        @Override
        protected void updateRadioItemView() {
            // Redraws every visible cell, and getItemView restyles each one from the stored
            // "fm_id", so a change made outside this grid is picked up.
            gridViewAdapter.notifyDataSetChanged();
        }

        @Override
        public int bindLayout() {
            return R.layout.fragment_radio;
        }

        private class GridViewAdapter extends BaseAdapterHelper<Radio.DataBean.ItemsBean> {
            /**
             * Used by updateItem only; getItemView works with its own local holder.
             */
            private MyViewHolder holder;

            public GridViewAdapter(Context context, List<Radio.DataBean.ItemsBean> list) {
                super(context, list);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                MyViewHolder holder;
                // A recycled row already carries its holder as a tag, so inflating and
                // findViewById run only for new rows.
                if (convertView == null) {
                    holder = new MyViewHolder();
                    convertView = mInflater.inflate(R.layout.item_radio_recyclerview, null);
                    holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
                    holder.img_cover_play = (ImageView) convertView.findViewById(R.id.img_cover_play);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.rl_cover = (RelativeLayout) convertView.findViewById(R.id.rl_cover);
                    convertView.setTag(holder);
                } else {
                    holder = (MyViewHolder) convertView.getTag();
                }
                //动态设置宽高
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.rl_cover.getLayoutParams();
                // Each cover is a square a quarter of the screen width wide, for example 270 by
                // 270 on a 1080-pixel-wide screen. The cast requires rl_cover to sit inside a
                // LinearLayout.
                layoutParams.width = BaseFragment.screenWidth / 4;
                layoutParams.height = BaseFragment.screenWidth / 4;
                holder.rl_cover.setLayoutParams(layoutParams);
                holder.tv_title.setText(mList.get(position).getName());
                // The cover is center-cropped and then made round with a border 1 wide in the
                // sub_title colour. The same default image is shown while loading and on error.
                Glide.with((Context) mContext)
                        .load(mList.get(position).getCover())
                        .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.v1_default_fm)
                                .error(R.mipmap.v1_default_fm)
                                .transform(new GlideCircleTransform(mContext, 1,
                                        mContext.getResources().getColor(R.color.sub_title))))
                        .into(holder.img_cover);
                // The default -1 is used when no station has been stored. A match also updates
                // lastPosition as a side effect of drawing.
                if (SPUtil.getInt("fm_id", -1) == mList.get(position).getId()) {
                    lastPosition = position;
                    holder.tv_title.setTextColor(getResources().getColor(R.color.color_66ccff));//设置文字颜色
                    holder.img_cover.startAnimation(animation);
                    holder.img_cover_play.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_title.setTextColor(getResources().getColor(R.color.black_eight_transparent));//设置文字颜色
                    holder.img_cover.clearAnimation();
                    holder.img_cover_play.setVisibility(View.GONE);
                }
                return convertView;
            }

            public void updateItem(int position, View convertView) {
                // Positions greater than the list size are ignored.
                if (position > mList.size()) {
                    return;
                }
                // The tapped position gets the playing style (highlighted title, spinning cover,
                // play icon), and any other position gets the idle style.
                if (position == clickCurrentPosition) {
                    //可见才更新
                    if (convertView != null) {
                        holder = (MyViewHolder) convertView.getTag();
                        holder.tv_title.setTextColor(getResources().getColor(R.color.color_66ccff));//设置文字颜色
                        holder.img_cover.startAnimation(animation);
                        holder.img_cover_play.setVisibility(View.VISIBLE);
                    }
                } else {
                    //可见才更新
                    if (convertView != null) {
                        holder = (MyViewHolder) convertView.getTag();
                        holder.tv_title.setTextColor(getResources().getColor(R.color.black_eight_transparent));//设置文字颜色
                        holder.img_cover.clearAnimation();
                        holder.img_cover_play.setVisibility(View.GONE);
                    }
                }
            }

            /**
             * Holds each row's child views so they are looked up only once per inflated row.
             */
            class MyViewHolder {
                TextView tv_title;
                ImageView img_cover;
                ImageView img_cover_play;
                RelativeLayout rl_cover;
            }
        }
    }
