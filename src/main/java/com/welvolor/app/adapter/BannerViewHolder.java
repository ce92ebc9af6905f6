/*
 * Supplies page views for an MZBanner carousel of ADRotation.DataBean items. createView inflates
 * banner_item and keeps its image and title views in fields, and onBind fills those fields for one
 * item, so it depends on createView having run first. The cover is loaded with Glide only while
 * the hosting Activity is alive, using a default banner image as placeholder and on error plus a
 * GlideRoundTransformUtils transform with value 5. The title view is hidden when the title is null
 * or empty.
 */
package com.welvolor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.ADRotation;
import com.welvolor.app.utils.GlideRoundTransformUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * 实现MZViewHolder接口
 */
public class BannerViewHolder implements MZViewHolder<ADRotation.DataBean> {
    private ImageView img_banner;
    private TextView tv_banner;

    @Override
    public View createView(Context context) {
        // 返回页面布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
        img_banner = (ImageView) view.findViewById(R.id.img_banner);
        tv_banner = (TextView) view.findViewById(R.id.tv_banner);
        return view;
    }

    /**
     * The context passed in must be an Activity, since it is cast to one for the liveness check
     * before any loading.
     */
    @Override
    public void onBind(Context context, int position, ADRotation.DataBean data) {
        // 数据绑定
        if (isDestroy((Activity) context)) {
        } else {
            // Any exception from the Glide load is swallowed, so a failed load leaves the image
            // view unchanged and the title below is still bound.
            try{
                Glide.with(context)
                        .load(data.getCover())
                        .apply(new RequestOptions()
                                .centerCrop()
                                .placeholder(R.mipmap.v1_default_banner)
                                .error(R.mipmap.v1_default_banner)
                                .transform(new GlideRoundTransformUtils(context, 5)))
                        .into(img_banner);
            }catch (Exception e){

            }
        }
        if (data.getTitle() != null && !"".equals(data.getTitle())){
            tv_banner.setVisibility(View.VISIBLE);
            tv_banner.setText(data.getTitle());
        }else{
            tv_banner.setVisibility(View.GONE);
        }

    }

    /**
     * True when the Activity is null or finishing, or, from API 17 where isDestroyed exists,
     * already destroyed.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity== null ||mActivity.isFinishing()||(Build.VERSION.SDK_INT>=17&&mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
