/*
 * Feeds the settings-style list on the "Mine" screen, with one row per MineFragmentContentBean
 * showing an icon and a name. A row tap is routed by the bean's click id through clickListener.
 * Most ids broadcast an intent with a fixed action string for some registered receiver to act on.
 * Web pages first save a WebBean under the "saveobj" key, then broadcast. Id 0 opens a lazily
 * built rating dialog whose "no" button leads to a feedback dialog, and sending feedback posts a
 * "User.FeedBack" action through OkHttpUtils. The bean type serves both as the view type and, in
 * GridSpanSizeLookup, as the span size.
 */
package com.welvolor.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.bean.MineFragmentContentBean;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.ui.customview.ButtomDialogView;
import com.welvolor.app.ui.fragment.FeedBackFragment;
import com.welvolor.app.ui.fragment.WebViewFragment;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MineFragmentAdapter extends RecyclerView.Adapter<MineFragmentAdapter.MViewHolder> {

    /**
     * Page tag passed to OkHttpUtils with the feedback request.
     */
    private static final String PAGE_NAME = "Mine";
    private Activity mContext;
    private List<MineFragmentContentBean> listBean;
    private onItemclick onItemclick;
    /**
     * Both dialogs are created on first use and then reused, so their listeners are bound only
     * once.
     */
    ButtomDialogView dialogView,feedBackdialogView;
    private TextView tv_yes,tv_no;

    public MineFragmentAdapter(Activity mContext, List<MineFragmentContentBean> listBais) {
        this.mContext = mContext;
        this.listBean = listBais;
    }

    @Override
    public int getItemViewType(int position) {
        // Every view type uses the same layout in onCreateViewHolder; the type matters here mainly
        // through its use as a span size.
        return listBean.get(position).getType();
    }

    @Override
    @NonNull
    public MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row does not take layout params from the RecyclerView.
        return new MViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_title_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final MViewHolder holder,  int position) {
        final MineFragmentContentBean bean = listBean.get(position);
        holder.tvName.setText(bean.getName());

        // Reset on every bind because recycled holders may come from any row.
        holder.ivLeft.setVisibility(View.VISIBLE);
        holder.ivLeft.setBackgroundResource(bean.getImgId());
        holder.tvName.setText(bean.getName()); // 设置内容

        holder.itemView.setOnClickListener(new View.OnClickListener() { // 设置单击事件
            @Override
            public void onClick(View v) {
                clickListener(bean.getClickID());
            }
        });

        //未登录时，注销登录按钮不可见
        if (position == listBean.size() - 1) {
            // The last row is shown only when a user id is saved; the stored default of 0 means no
            // logged-in user, so the row is hidden.
            if (SPUtil.getInt("userid",0) == 0) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        } else {
            // Non-last rows are made visible again explicitly, since a recycled holder may have
            // been the hidden last row.
            holder.itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on the bean's click id. Ids 1, 2, 4 and 5 only broadcast their action, ids 3, 6
     * and 7 open a web page, 0 opens the rating dialog and 8 is delegated to the registered
     * onItemclick.
     */
    private void clickListener(int clickId) {
        WebViewFragment.WebBean webBean = new WebViewFragment.WebBean();
        switch (clickId) {
            case 0:
                initBottonView();
                break;
            case 1: // 歌曲偏好设置
                mContext.sendBroadcast(new Intent().setAction("songpreferencefragment_add"));
                break;
            case 2: // vip
                mContext.sendBroadcast(new Intent().setAction("vipcenterfragment_add"));
                break;
            case 3:
                // The invite link carries the saved UI language, which defaults to empty, and the
                // saved user id, which defaults to 0.
                String inviteUrl = "https://music-app.example/invite?"+ "uilang="+SPUtil.getString("language","")+"&"+"userid="+ SPUtil.getInt("userid",0);
                webBean.setTitlename(VIDEOLang.getString("invite_friends",GetLangUtils.getLang(R.string.invite_friends)));
                webBean.setUrl(inviteUrl);
                // The WebBean has to be saved before the broadcast so that whatever handles
                // "startwebfragment_add" can read its title and URL back.
                SPUtil.saveObj("saveobj",webBean);
                mContext.sendBroadcast(new Intent().setAction("startwebfragment_add"));
                break;
            case 4:
                mContext.sendBroadcast(new Intent().setAction("feedbackfrgament_add"));
                break;
            case 5: // 设置
                mContext.sendBroadcast(new Intent().setAction("settingfrgament_add"));
                break;
            case 6:
                webBean.setTitlename(VIDEOLang.getString("help",GetLangUtils.getLang(R.string.help)));
                webBean.setUrl("https://music-app.example/info/help");
                SPUtil.saveObj("saveobj",webBean);
                mContext.sendBroadcast(new Intent().setAction("startwebfragment_add"));
                break;
            case 7:
                webBean.setTitlename(VIDEOLang.getString("about",GetLangUtils.getLang(R.string.about)));
                webBean.setUrl("https://music-app.example/Info/AboutUs");
                SPUtil.saveObj("saveobj",webBean);
                mContext.sendBroadcast(new Intent().setAction("startwebfragment_add"));
                break;
            case 8:
                // Delegates to the callback registered through setOnItemClick.
                onItemclick.onItemCkick(8);
                break;
                default:break;
        }
    }

    private void initBottonView() {
        if (dialogView==null){
            View inflate=LayoutInflater.from(mContext).inflate(R.layout.mine_bottomdialog,null);
            dialogView=new ButtomDialogView(mContext,inflate,true,true);
            tv_yes=inflate.findViewById(R.id.tv_yes);
            tv_no=inflate.findViewById(R.id.tv_no);
            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swaps the two button backgrounds to mark "yes" as the chosen button, then
                    // calls Iutils.rateNow with the activity and closes the dialog.
                    tv_no.setBackgroundColor(mContext.getResources().getColor(R.color.main_tab));
                    tv_yes.setBackgroundColor(mContext.getResources().getColor(R.color.title_bar_bg));
                    Iutils.rateNow(mContext);
                    dialogView.dismiss();
                }
            });

        //继续使用
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_yes.setBackgroundColor(mContext.getResources().getColor(R.color.main_tab));
                    tv_no.setBackgroundColor(mContext.getResources().getColor(R.color.title_bar_bg));
                    // Closing the rating dialog and then opening the feedback dialog chains the
                    // "no" answer into collecting feedback.
                    dialogView.dismiss();
                    feedBackLog();
                }
            });

        }
        dialogView.show();
    }

    private void feedBackLog(){
        if (feedBackdialogView==null){
            View inflate=LayoutInflater.from(mContext).inflate(R.layout.mine_bottom_feedback,null);
            final EditText ed_feedback=inflate.findViewById(R.id.ed_feedback);
            ImageView iv_commit=inflate.findViewById(R.id.iv_commit);
            iv_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank or whitespace-only input does nothing and leaves the dialog open;
                    // otherwise the trimmed text is sent and the dialog closes.
                    if (ed_feedback.getText().toString().trim()==null||ed_feedback.getText().toString().trim().equals("")){

                    }else {
                        sendFeedBack(ed_feedback.getText().toString().trim());
                        feedBackdialogView.dismiss();
                    }

                }
            });
            // Assigned after the commit listener is attached; the listener reads this field only
            // when it is clicked, and by then it has been set.
            feedBackdialogView=new ButtomDialogView(mContext,inflate,true,true);

        }
        feedBackdialogView.show();
    }

    private void sendFeedBack(String des) {
        List<PostBean.ActionsBean> actions = new ArrayList<>();
        actions.clear();
        PostBean.ActionsBean actionsBean=new PostBean.ActionsBean();
        // The request holds a single action with id 1 and name "User.FeedBack", whose query has an
        // empty "email" and the feedback text as "content".
        actionsBean.setId(1);
        actionsBean.setName("User.FeedBack");
        List<PostBean.ActionsBean.QueryBean> list=new ArrayList<PostBean.ActionsBean.QueryBean>();
        PostBean.ActionsBean.QueryBean email=new PostBean.ActionsBean.QueryBean("email","");
        PostBean.ActionsBean.QueryBean content=new PostBean.ActionsBean.QueryBean("content",des);
        list.add(email);
        list.add(content);
        actionsBean.setQuery(list);
        actions.add(actionsBean);
        OkHttpUtils.getInstance().asyncPost(
                true,
                1,
                actions,
                PAGE_NAME,
                new OkHttpUtils.HttpCallBack() {
                    @Override
                    public void onSuccess(Request request, String result) {
                        FeedBackFragment.NeedBackBean bean=DecodeGsonUtils.DecodeData(result,FeedBackFragment.NeedBackBean.class);
                        // A toast appears only when the decoded response reports a result; the raw
                        // response is logged in every successful case.
                        if (bean.isHasResult()){
                            T.showToast(bean.getData().getMsg()+"");
                        }
                        ILog.e("sendFeedBack  :　", "result  : " + result);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ILog.e("sendFeedBack  :　", e.getMessage() + "");
                    }
                });


    }

    @Override
    public int getItemCount()  {
        return listBean.size();
    }

    public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            // Returns the bean type as the number of grid columns the row spans, so a type equal
            // to the span count fills a whole row.
            int type = listBean.get(position).getType(); // 计算头部占几格
            return type;
        }
    }

    class MViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        RelativeLayout rl_connect_item;
        ImageView ivNext;
        ImageView ivLeft;

        MViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            rl_connect_item = itemView.findViewById(R.id.rl_connect_item);
            ivNext = itemView.findViewById(R.id.iv_next);
            ivLeft = itemView.findViewById(R.id.iv_left);
        }
    }

    public void setOnItemClick(onItemclick onItemClick) {
        this.onItemclick = onItemClick;
    }

    /**
     * Caps the displayed count at 99, so 150 becomes "99" and 5 stays "5"; values below 99,
     * negatives included, pass through unchanged.
     */
    protected String unreadCountShowRule(int unreadCount) {
        return String.valueOf(Math.min(unreadCount, 99));
    }

    public interface onItemclick {
        void onItemCkick(int clickId);
    }
}
