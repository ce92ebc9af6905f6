/*
 * Shows the VIP centre screen: the user's gold balance and an offer to remove ads for some days at
 * a gold cost, both fetched from the server. initFindView binds the views and routes their clicks
 * to onClick. initData posts a User.Center.Home action and fills the gold count and ad-removal
 * text from the VipConterBean reply. The ad-removal row opens a confirmation dialog whose text was
 * built from that same reply, and confirming shows a LoadingDialog, then posts User.Center.AdAway
 * and reads an AdClearBean to update days left, gold and the stored user level. Moving to other
 * screens is done by broadcasting action strings rather than by starting them here.
 */
package com.welvolor.app.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.StartActivityUtils;
import com.welvolor.app.utils.T;
import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * VIP中心
 */
public class VIPCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tag passed with both server requests made by this fragment, the home query in initData and
     * the purchase in loadBuyVIP.
     */
    private static final String PAGE_NAME = "VIPCenter";
    /**
     * Confirmation text for the ad-removal dialog; it is assigned only in initData's success
     * callback when HasResult is true, so until that reply arrives it is null.
     */
    private String dialog_content;
    /**
     * Created by openLoadingPopWindow and dismissed by both loadBuyVIP callbacks, so it must exist
     * before the purchase request is sent, which is the order showClearAdDialog follows.
     */
    private LoadingDialog dialog;
    /**
     * Subtitle under the ad-removal row; first built from cost and day, then replaced by the
     * remaining-days text after a successful purchase.
     */
    private String remove_ad_subtitle;
    private LinearLayout llClearAd;
    private LinearLayout llHowToEarnGold;
    private AppTextView tvRemoveAdSubtitle;
    private RelativeLayout rlBack;
    private AppTextView tvGoldCount;
    private AppTextView tvTitle;
    private RelativeLayout rlTitleBar;
    private AppTextView tvBill;

    @Override
    public void initView() {
        initFindView();
        // The bill entry is made visible here; onClick acts on it only for a logged-in user.
        tvBill.setVisibility(View.VISIBLE);
        // Title text comes from VIDEOLang by the vip_center key, with the app's own vip_center
        // string passed as the second argument.
        tvTitle.setText(VIDEOLang.getString("vip_center", GetLangUtils.getLang(R.string.vip_center)));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, not only at creation, so the bar text colour setting is applied
        // again whenever this fragment comes back to the front.
        Iutils.setBarTextColor(getActivity(), false);
    }

    private void initFindView() {
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        tvTitle = (AppTextView) view.findViewById(R.id.tv_title);
        tvBill = (AppTextView) view.findViewById(R.id.tv_bill);
        rlTitleBar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        tvGoldCount = (AppTextView) view.findViewById(R.id.tv_gold_count);
        llHowToEarnGold = (LinearLayout) view.findViewById(R.id.ll_how_to_earn_gold);
        tvRemoveAdSubtitle = (AppTextView) view.findViewById(R.id.tv_remove_ad_subtitle);
        llClearAd = (LinearLayout) view.findViewById(R.id.ll_clear_ad);
        // All four clickable views share this fragment as listener; onClick tells them apart by
        // view id.
        rlBack.setOnClickListener(this);
        tvBill.setOnClickListener(this);
        llHowToEarnGold.setOnClickListener(this);
        llClearAd.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Builds a list with a single action, id 1 and name User.Center.Home, which asks the
        // server for the VIP centre data.
        List<PostBean.ActionsBean> actionList = new ArrayList<>();
        PostBean.ActionsBean homeAction = new PostBean.ActionsBean();
        homeAction.setId(1);
        homeAction.setName("User.Center.Home");
        actionList.add(homeAction);
        OkHttpUtils.getInstance().asyncPost(true, 1, actionList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                // Views are filled only when HasResult is true; otherwise the screen keeps what
                // the layout showed.
                VipConterBean bean = DecodeGsonUtils.DecodeData(result, VipConterBean.class);
                if (bean.isHasResult()) {
                    tvGoldCount.setText(bean.getData().getGold() + "");
                    // The dialog text and the subtitle use the same clear_ad_thirty_days format
                    // with cost first and day second, each turned into a string; for cost 30 and
                    // day 30 both receive the arguments "30" and "30".
                    dialog_content = String.format(VIDEOLang.getString("clear_ad_thirty_days", GetLangUtils.getLang(R.string.clear_ad_thirty_days))
                            ,bean.getData().getAdaway().getCost() + "",
                            bean.getData().getAdaway().getDay() + "");
                    remove_ad_subtitle =String.format(VIDEOLang.getString("clear_ad_thirty_days", GetLangUtils.getLang(R.string.clear_ad_thirty_days))
                            ,bean.getData().getAdaway().getCost() + "",
                            bean.getData().getAdaway().getDay() + "");
                    tvRemoveAdSubtitle.setText(remove_ad_subtitle);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A failed request is only logged; the gold count and subtitle keep their earlier
                // text.
                e.printStackTrace();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each case only broadcasts an action string or opens a dialog; changing screens is left
        // to whoever receives the broadcast.
        switch (view.getId()) {
            case R.id.rl_back:
                // Back sends vipcenterfragment_rem instead of removing this fragment itself.
                mContext.sendBroadcast(new Intent().setAction("vipcenterfragment_rem"));
                break;
            case R.id.tv_bill:
                // Bill and ad removal are gated by StartActivityUtils.isLogin; when it returns
                // false nothing more happens here.
                if (StartActivityUtils.isLogin(getActivity())) {
                    mContext.sendBroadcast(new Intent().setAction("billfragment_add"));
                }

                break;
            case R.id.ll_how_to_earn_gold:
                // The earn-gold entry is reachable without the login check.
                mContext.sendBroadcast(new Intent().setAction("earngoldfragment_add"));

                break;
            case R.id.ll_clear_ad:
                if (StartActivityUtils.isLogin(getActivity())) {
                    showClearAdDialog();
                }
                break;
        }
    }

    private void showClearAdDialog() {
        // The message is dialog_content from the home reply; Confirm shows the loading dialog and
        // then sends the purchase, and Cancel passes a null listener so it only closes the dialog.
        new AlertDialog.Builder(mContext)
                .setMessage(dialog_content)
                .setPositiveButton(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Order matters: openLoadingPopWindow assigns dialog, which loadBuyVIP's
                        // callbacks later dismiss.
                        openLoadingPopWindow();
                        loadBuyVIP();
                    }
                }).setNegativeButton(VIDEOLang.getString("cancel", GetLangUtils.getLang(R.string.cancel)), null).show();
    }

    private void loadBuyVIP() {
        // Sends one action, id 1 and name User.Center.AdAway, to buy ad removal.
        List<PostBean.ActionsBean> actionList = new ArrayList<>();
        PostBean.ActionsBean buy = new PostBean.ActionsBean();
        buy.setId(1);
        buy.setName("User.Center.AdAway");
        actionList.add(buy);
        OkHttpUtils.getInstance().asyncPost(true, 1, actionList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                // Dismissed before parsing, so the loading dialog closes whatever the reply
                // contains.
                dialog.dismiss();
                AdClearBean adBean = DecodeGsonUtils.DecodeData(result, AdClearBean.class);
                // Nothing is shown when HasResult is false; a code of 0 inside Data means the
                // purchase went through, and any other code leads to an error toast.
                if (adBean.isHasResult()) {
                    if (adBean.getData().getCode() == 0) {
                        //刷新剩余天数 金币减少相应的数量
                        remove_ad_subtitle = String.format(VIDEOLang.getString("remaining",GetLangUtils.getLang(R.string.remaining)),
                                adBean.getData().getData().getDays() + "");
                        tvRemoveAdSubtitle.setText(remove_ad_subtitle);
                        tvGoldCount.setText(adBean.getData().getData().getGold() + "");
                        // The new level is saved under the userLevel key in SPUtil for later
                        // reads.
                        SPUtil.putInt("userLevel", adBean.getData().getData().getLevel());
                    } else {
                        // Message is typed as Object, so it is compared with the empty string and
                        // turned into text with toString; when it is null or empty the localized
                        // remove_failed text is shown instead.
                        if (adBean.getMessage() != null && !"".equals(adBean.getMessage())) {
                            T.showToast(adBean.getMessage().toString());
                        } else {
                            T.showToast(VIDEOLang.getString("remove_failed", GetLangUtils.getLang(R.string.remove_failed)));
                        }

                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // On a network error the loading dialog closes and the error is only logged, with
                // no toast.
                dialog.dismiss();
                e.printStackTrace();
            }
        });
    }

    private void openLoadingPopWindow() {
        // Builds a new LoadingDialog on each call and overwrites dialog, so the purchase callbacks
        // dismiss the most recently created one.
        dialog = new LoadingDialog.Builder(mContext)
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        dialog.show();
    }

    @Override
    public int bindLayout() {
        // Layout whose views initFindView looks up by id.
        return R.layout.activity_vipconter;
    }

    /**
     * 广告清除json
     */


    class AdClearBean {

        /**
         * Gson maps the AdAway reply onto these fields by their SerializedName keys; Ads and
         * Message are typed as Object, so any JSON value is accepted for them.
         */
        @SerializedName("Ads")
        private Object Ads;
        /**
         * Data wraps a code, where loadBuyVIP treats 0 as success, and an inner data object; a
         * reply like {"HasResult":true,"Data":{"code":0,"data":{"days":30,"gold":70,"level":1}}}
         * sets the remaining days to 30, the gold count to 70 and userLevel to 1.
         */
        @SerializedName("Data")
        private DataBeanX Data;
        /**
         * A primitive boolean, so it stays false when the key is absent and the fragment then
         * ignores the reply.
         */
        @SerializedName("HasResult")
        private boolean HasResult;
        @SerializedName("Message")
        private Object Message;
        @SerializedName("Title")
        private String Title;

        public boolean isHasResult() {
            return HasResult;
        }

        public void setHasResult(boolean HasResult) {
            this.HasResult = HasResult;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public DataBeanX getData() {
            return Data;
        }

        public void setData(DataBeanX Data) {
            this.Data = Data;
        }

        public Object getAds() {
            return Ads;
        }

        public void setAds(Object Ads) {
            this.Ads = Ads;
        }

        public Object getMessage() {
            return Message;
        }

        public void setMessage(Object Message) {
            this.Message = Message;
        }

        public class DataBeanX {

            @SerializedName("code")
            private int code;
            @SerializedName("data")
            private DataBean data;

            public DataBean getData() {
                return data;
            }

            public void setData(DataBean data) {
                this.data = data;
            }

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public class DataBean {

                @SerializedName("days")
                private int days;
                @SerializedName("gold")
                private int gold;
                @SerializedName("level")
                private int level;

                public int getDays() {
                    return days;
                }

                public void setDays(int days) {
                    this.days = days;
                }

                public int getGold() {
                    return gold;
                }

                public void setGold(int gold) {
                    this.gold = gold;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }
            }
        }
    }

    /**
     * VIP中心json
     */


    class VipConterBean {

        /**
         * Gson maps the User.Center.Home reply here; initData reads only HasResult, Data.gold and
         * Data.adaway.
         */
        @SerializedName("Ads")
        private Object Ads;
        @SerializedName("Data")
        private DataBean Data;
        @SerializedName("HasResult")
        private boolean HasResult;
        @SerializedName("Message")
        private Object Message;
        @SerializedName("Title")
        private String Title;

        public boolean isHasResult() {
            return HasResult;
        }

        public void setHasResult(boolean HasResult) {
            this.HasResult = HasResult;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public DataBean getData() {
            return Data;
        }

        public void setData(DataBean Data) {
            this.Data = Data;
        }

        public Object getAds() {
            return Ads;
        }

        public void setAds(Object Ads) {
            this.Ads = Ads;
        }

        public Object getMessage() {
            return Message;
        }

        public void setMessage(Object Message) {
            this.Message = Message;
        }

        public class DataBean {

            /**
             * adaway carries cost and day for one ad-removal purchase, and initData feeds both
             * into the clear_ad_thirty_days text.
             */
            @SerializedName("adaway")
            private AdawayBean adaway;
            @SerializedName("gold")
            private int gold;
            @SerializedName("vip")
            private int vip;

            public int getGold() {
                return gold;
            }

            public void setGold(int gold) {
                this.gold = gold;
            }

            public int getVip() {
                return vip;
            }

            public void setVip(int vip) {
                this.vip = vip;
            }

            public AdawayBean getAdaway() {
                return adaway;
            }

            public void setAdaway(AdawayBean adaway) {
                this.adaway = adaway;
            }

            public class AdawayBean {

                @SerializedName("cost")
                private int cost;
                @SerializedName("day")
                private int day;

                public int getDay() {
                    return day;
                }

                public void setDay(int day) {
                    this.day = day;
                }

                public int getCost() {
                    return cost;
                }

                public void setCost(int cost) {
                    this.cost = cost;
                }
            }
        }
    }

}
