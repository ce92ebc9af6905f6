/*
 * Collects a feedback text and a contact detail and posts them as one "User.FeedBack" action. The
 * submit button's background follows whether the text box holds non-blank text, and a blank
 * submission is refused with a toast before any request. A reply with HasResult shows the server's
 * message and closes the screen by broadcast 400 ms later. A network error only shows a toast and
 * logs the message, leaving the entries in place.
 */
package com.welvolor.app.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.language.AppEditText;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class FeedBackFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Tag sent with each request through OkHttpUtils.asyncPost.
     */
    private static final String PAGE_NAME = "FeedBack";
    private RelativeLayout rlBack;
    private AppTextView tvTitle;
    private AppTextView tvBill;
    private RelativeLayout rlTitleBar;
    private AppEditText etContext;
    private AppEditText etContactInformation;
    private AppTextView tvRegister;
    private LinearLayout contentView;

    /**
     * Nothing to load; all setup happens in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        /**
         * 查找控件ID
         */
        initFindView();

        // Each label is looked up by key in VIDEOLang, with the matching string resource passed as
        // the second argument.
        tvTitle.setText(VIDEOLang.getString("feedback", GetLangUtils.getLang(R.string.feedback)));
        etContext.setHint(VIDEOLang.getString("offer_proposal", GetLangUtils.getLang(R.string.offer_proposal)));
        etContactInformation.setHint(VIDEOLang.getString("add_contact_information", GetLangUtils.getLang(R.string.add_contact_information)));
        tvRegister.setText(VIDEOLang.getString("submit", GetLangUtils.getLang(R.string.submit)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, as in the profile editor, so the status bar text setting is
        // restored when this screen returns.
        Iutils.setBarTextColor(getActivity(),false);
    }

    private void initFindView() {
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        tvTitle = (AppTextView) view.findViewById(R.id.tv_title);
        tvBill = (AppTextView) view.findViewById(R.id.tv_bill);
        rlTitleBar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        etContext = (AppEditText) view.findViewById(R.id.et_context);
        etContactInformation = (AppEditText) view.findViewById(R.id.et_contact_information);
        tvRegister = (AppTextView) view.findViewById(R.id.tv_register);
        contentView = (LinearLayout) view.findViewById(R.id.contentView);

        // Only back and submit get click handling; the other views found here have no listener.
        rlBack.setOnClickListener(this);
        tvRegister.setOnClickListener(this);

        // Changes the submit button's look on every keystroke: non-blank text gives btn_ok_normal,
        // while blank or spaces-only text gives click_login_change_bg_color. The button stays
        // clickable either way, and onClick makes the real check.
        etContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().equals("") && s.toString() != null) {
                    tvRegister.setBackground(mContext.getResources().getDrawable(R.drawable.btn_ok_normal));
                } else {
                    tvRegister.setBackground(mContext.getResources().getDrawable(R.drawable.click_login_change_bg_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回上一级Fragment
            case R.id.rl_back:
                // Back leaves without sending; the action string "feedbackfrgament_rem" must match
                // its receiver exactly, spelling included.
                mContext.sendBroadcast(new Intent().setAction("feedbackfrgament_rem"));
                break;
            //点击发送反馈信息
            case R.id.tv_register:
                // Refuses content that trims to nothing, so "   " only shows the
                // please_fill_in_the_comments toast; any other text is sent at once.
                if (etContext.getText().toString().trim() == null || "".equals(etContext.getText().toString().trim())) {
                    com.welvolor.app.utils.T.showToast(VIDEOLang.getString("please_fill_in_the_comments", GetLangUtils.getLang(R.string.please_fill_in_the_comments)));
                } else {
                    sendFeedBack();
                }
                break;
        }
    }

    //弹出是否确认发送反馈信息
    private void confirmDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(VIDEOLang.getString("prompt", GetLangUtils.getLang(R.string.prompt)));
        builder.setMessage(VIDEOLang.getString("confirm_prompt", GetLangUtils.getLang(R.string.confirm_prompt)));
        builder.setPositiveButton(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendFeedBack();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(VIDEOLang.getString("cancel", GetLangUtils.getLang(R.string.cancel)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 发送反馈信息
     */
    private void sendFeedBack() {

        // Dismissed in both callbacks before anything else runs.
        netDialog.show();

        List<PostBean.ActionsBean> list = new ArrayList<>();
        list.clear();

        PostBean.ActionsBean bean = new PostBean.ActionsBean();
        bean.setId(1);
        bean.setName("User.FeedBack");

        List<PostBean.ActionsBean.QueryBean> list1 = new ArrayList<>();
        // Contact and content are sent as typed, untrimmed, although the check trimmed them;
        // nothing checks the contact field, so it may be empty.
        list1.add(new PostBean.ActionsBean.QueryBean("email", etContactInformation.getText().toString()));
        list1.add(new PostBean.ActionsBean.QueryBean("content", etContext.getText().toString()));
        bean.setQuery(list1);
        list.add(bean);

        OkHttpUtils.getInstance().asyncPost(true, 1, list, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {

                if (netDialog.isShowing()) {
                    netDialog.dismiss();
                }

                // If HasResult is false nothing is shown and the screen stays open; the raw result
                // is logged in every case.
                NeedBackBean bean = DecodeGsonUtils.DecodeData(result, NeedBackBean.class);

                if (bean.isHasResult()) {
                    com.welvolor.app.utils.T.showToast("" + bean.getData().getMsg() + "");
                    //延迟发送广播
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mContext.sendBroadcast(new Intent().setAction("feedbackfrgament_rem"));
                        }
                    }, 400);
                }
                ILog.e("sendFeedBack  :　", "result  : " + result);
            }

            @Override
            public void onError(Request request, Exception e) {
                if (netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                // The entered text is kept, so the user can submit again after this toast.
                com.welvolor.app.utils.T.showToast(VIDEOLang.getString("network_error", GetLangUtils.getLang(R.string.network_error)));
                ILog.e("sendFeedBack  :　", "" + e.getMessage());
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_feedback;
    }

    /**
     * Gson shape of the feedback reply; only HasResult and Data's msg are read here, and Ads and
     * Message are held as plain Objects.
     */
    public class NeedBackBean {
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

            @SerializedName("code")
            private int code;
            @SerializedName("msg")
            private String msg;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }
}
