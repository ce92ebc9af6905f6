/*
 * Shows a sheet's details read from a FragBean stored in SPUtil under "saveobj": a square cover,
 * the same cover blurred as a background, the name, a URL-decoded description and one chip per
 * style tag. initView does all the work and initData is empty. The back button only sends the
 * "sheeinfofragment_rem" broadcast.
 */
package com.welvolor.app.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.ui.customview.FlowLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.StylesBean;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 歌单描述
 */

public class SheetInfoFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rl_back;
    private RelativeLayout rl_cover;
    private ImageView img_sheet_cover;
    private ImageView img_bg_cover;
    private TextView tv_sheet_name;
    private FlowLayout fl_label_item;
    private TextView tv_sheet_info;
    private String sheetCover;
    private String sheetTitle;
    private String sheetInfo;
    private int sheet_id;
    public static final String SHEET_INFO = "sheet_info";
    public static final String SHEET_TITLE = "sheet_title";
    public static final String IMG_COVER_URL = "img_url";
    public static final String TAGS = "tagsName";
    public static final String SHEET_ID = "sheetID";

    /**
     * Refilled from the FragBean on each initView.
     */
    private List<StylesBean> tags = new ArrayList<StylesBean>();

    @Override
    public int bindLayout() {
        return R.layout.activity_sheet_info;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    @Override
    public void initView() {
        // A FragBean must already be stored under "saveobj" before this view is built.
        FragBean fragBean = (FragBean) SPUtil.getObj("saveobj");

        sheet_id = fragBean.getId();
        // Clearing first stops a repeated initView from doubling the tags.
        tags.clear();
        if (fragBean.getStylesBeanList() != null && fragBean.getStylesBeanList().size() > 0) {
            tags.addAll(fragBean.getStylesBeanList());
        }
        sheetCover = fragBean.getCover();
        sheetTitle = fragBean.getName();
        sheetInfo = fragBean.getInfo();

        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);

        rl_cover = (RelativeLayout) view.findViewById(R.id.rl_cover);

        img_sheet_cover = (ImageView) view.findViewById(R.id.img_sheet_cover);

        tv_sheet_name = (TextView) view.findViewById(R.id.tv_sheet_name);

        fl_label_item = (FlowLayout) view.findViewById(R.id.fl_label_item);

        tv_sheet_info = (TextView) view.findViewById(R.id.tv_sheet_info);

        img_bg_cover = (ImageView) view.findViewById(R.id.img_bg_cover);

        LinearLayout.LayoutParams covLp = (LinearLayout.LayoutParams) rl_cover.getLayoutParams();
        // Square cover sized to three fifths of the screen width, e.g. 1080 px wide gives 648 by
        // 648.
        covLp.width = screenWidth * 3 / 5;
        covLp.height = screenWidth * 3 / 5;
        rl_cover.setLayoutParams(covLp);

        Glide.with(this)
                .load(sheetCover)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.v1_default_sheet)
                        .error(R.mipmap.v1_default_sheet))
                .into(img_sheet_cover);


        //模糊背景
        RequestBuilder<Drawable> bgBuilder = Glide.with(this).load(sheetCover);
        new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.v1_default_sheet)
                .error(R.mipmap.v1_default_sheet);
        // The background loads the same cover with a blur of radius 30 as its only option.
        bgBuilder.apply(RequestOptions.bitmapTransform(new BlurTransformation(30)))
                .into(img_bg_cover);


        tv_sheet_name.setText(sheetTitle);
        if (sheetInfo != null) {
            // The description is stored URL-encoded; decoding turns "a%20b" into "a b" and "+"
            // into a space.
            tv_sheet_info.setText(URLDecoder.decode(sheetInfo + ""));
        }

        // Old chips are removed so rebuilding does not append a second set.
        fl_label_item.removeAllViews();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                // This local view shadows the fragment's view field only inside the loop; tv_label
                // below is looked up in the fragment's layout.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_label_create_edit_sheet_activity, null);
                TextView tv_tag_name = (TextView) view.findViewById(R.id.tv_tag_name);
                RelativeLayout.LayoutParams lvLp = (RelativeLayout.LayoutParams) tv_tag_name.getLayoutParams();
                // Converts 5 dp to pixels for the chip's right margin, e.g. 15 px at density 3.
                int b_10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());//5dp转px
                lvLp.setMargins(0, 0, b_10, 0);
                tv_tag_name.setLayoutParams(lvLp);
                tv_tag_name.setText(tags.get(i).getName());
                fl_label_item.addView(view);

            }
        }

        rl_back.setOnClickListener(this);
        TextView tv_label = (TextView) view.findViewById((R.id.tv_label));
        tv_label.setText(VIDEOLang.getString("label", GetLangUtils.getLang(R.string.label)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {

            mContext.sendBroadcast(new Intent().setAction("sheeinfofragment_rem"));
        }
    }

}
