package com.welvolor.app.ui.messagewidget;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.bean.result.UserMessageHome;
import com.welvolor.app.utils.GlideCircleTransform;
import com.welvolor.app.utils.PublicInit;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welvolor.app.utils.ILog;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.netease.nim.uikit.common.ui.drop.DropFake;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Adapter for the message home list. The row whose id is 8 has its count, time and text overridden
 * by the values passed to setCustomDes.
 */
public class MessageHeadAdapter extends RecyclerView.Adapter<MessageHeadAdapter.MessageHeadHoder> {

    List<UserMessageHome.DataBean> itemsBeanList;
    private onItemClick onItemClick;
    private String contents = ""; //最后一次
    private String time = ""; //时间
    private int sysCount;

    public MessageHeadAdapter(List<UserMessageHome.DataBean> itemsBeanList) {
        this.itemsBeanList = itemsBeanList;
    }

    @NonNull
    @Override
    public MessageHeadHoder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_item, null);
        return new MessageHeadHoder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHeadHoder viewHolder, int position) {
        // This id decides whether the id 8 overrides below replace what the generic binding just
        // set.
        final int id = itemsBeanList.get(position).getId();
        viewHolder.tv_title.setText("" + itemsBeanList.get(position).getTitle());
        viewHolder.tv_des.setText("" + itemsBeanList.get(position).getMessage());

        Glide.with(PublicInit.getContext())
                .load(itemsBeanList.get(position).getCover())
                .apply(new RequestOptions()
                        .centerCrop()
                        .error(R.mipmap.v1_ic_launcher)
                        .placeholder(R.mipmap.v1_ic_launcher)
                        .transform(new GlideCircleTransform(PublicInit.getContext(),
                                1,
                                PublicInit.getContext().getResources().getColor(R.color.sub_title))))
                .into(viewHolder.img_header);
        viewHolder.tv_time.setText("" + itemsBeanList.get(position).getDate());
        viewHolder.tv_msgnum.setText("" + itemsBeanList.get(position).getCount());
        // A listener must already be set through setItemClickListener before a row is tapped. The
        // badge is hidden at once, without waiting for new data.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onClick(itemsBeanList.get(position).getId(), itemsBeanList.get(position).getTitle(), position);
                viewHolder.unread_number_tip.setVisibility(View.GONE);
            }
        });
        // The badge is shown only for a positive count. Its text is capped, so 150 shows as "99".
        int unreadCount = itemsBeanList.get(position).getCount();
        viewHolder.unread_number_tip.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        viewHolder.unread_number_tip.setText(unreadCountShowRule(unreadCount));

        // 系统消息条目
        if (id == 8) {
            // The title is stored under "welvolor8" each time this row is bound.
            SPUtil.putString("welvolor8", itemsBeanList.get(position).getTitle());
            // 更新未读
            viewHolder.unread_number_tip.setVisibility(sysCount > 0 ? View.VISIBLE : View.GONE);
            viewHolder.unread_number_tip.setText(unreadCountShowRule(sysCount));
            // 更新时间
            viewHolder.tv_time.setText("" + time);

            // 更新最后一次消息
            if (itemsBeanList.get(position).getTitle() == null || itemsBeanList.get(position).getTitle().equals("")) {
                viewHolder.tv_des.setText(VIDEOLang.getString("customerservice_intro", GetLangUtils.getLang(R.string.customerservice_intro)));
            } else {
                viewHolder.tv_des.setText("" + isEmoji(contents));
            }
            // 内容为空白时显示默认介绍
            if (viewHolder.tv_des.getText().toString().trim().equals("")) {
                viewHolder.tv_des.setText(VIDEOLang.getString("customerservice_intro", GetLangUtils.getLang(R.string.customerservice_intro)));
            }
        }
    }


    /**
     * Recognised bracket tags become "[Emoji]", so "hi [大笑]" gives "hi [Emoji]". Unlisted names
     * stay as they are. Text containing 语音 gets no emoji replacement. The word becomes "Voice
     * Message" only when the text between the first "[" and the last "]" is exactly 语音, so "[语音]"
     * gives "[Voice Message]". Any other text is returned unchanged.
     */
    public static String isEmoji(String key) {
        //如果不是表情链接的正则直接返回不处理
        if (key.contains("[") && key.contains("]")) {
            String regex = "\\[(可爱|大笑|色|嘘|亲|呆|口水|汗|呲牙|鬼脸|害羞|偷笑|调皮|可怜|敲|惊讶|流感|委屈|流泪|嚎哭|惊恐|怒|酷|不说|鄙视|阿弥陀佛|奸笑|睡着|口罩|努力|抠鼻孔|疑问|怒骂|晕|呕吐|拜一拜|惊喜|流汗|卖萌|默契眨眼|烧香拜佛|晚安|强|弱|OK|拳头|胜利|鼓掌|握手|发怒|骷髅|便便|火|溜|爱心|心碎|钟情|唇|戒指|钻石|太阳|有时晴|多云|雷|雨|雪花|爱人|帽子|皇冠|篮球|足球|垒球|网球|台球|咖啡|啤酒|干杯|柠檬汁|餐具|汉堡|鸡腿|面条|冰淇淋|沙冰|生日蛋糕|蛋糕|糖果|葡萄|西瓜|光碟|手机|电话|电视|声音开启|声音关闭|铃铛|锁头|放大镜|灯泡|锤头|烟|炸弹|枪|刀|药|打针|钱袋|钞票|银行卡|手柄|麻将|调色板|电影|麦克风|耳机|音乐|吉他|火箭|飞机|火车|公交|轿车|出租车|警车|自行车)\\]";
            Pattern gemoji = Pattern.compile(regex);
            String replace;
            if (!key.contains("语音")) {
                replace = gemoji.matcher(key).replaceAll("[Emoji]");
                return replace;
            }
            String re = key.substring(key.indexOf("[") + 1, key.lastIndexOf("]"));
            ILog.e("isEmoji", "______" + re);
            if (re.equals("语音")) {
                return key.replace("语音", "Voice Message");
            }
        }
        return key;
    }

    /**
     * Counts above 99 are shown as 99 to keep the badge short.
     */
    protected String unreadCountShowRule(int unreadCount) {
        unreadCount = Math.min(unreadCount, 99);
        return String.valueOf(unreadCount);
    }


    @Override
    public int getItemCount() {
        return itemsBeanList.size();
    }

    /**
     * The adapter keeps this list itself rather than a copy, and every row is redrawn.
     */
    public void setData(List<UserMessageHome.DataBean> itemsBeanList) {
        this.itemsBeanList = itemsBeanList;
        notifyDataSetChanged();
    }

    /**
     * These values are read only by the id 8 row, but every row is rebound.
     */
    public void setCustomDes(String contents, int sysCount, String time) {
        this.contents = contents;
        this.sysCount = sysCount;
        this.time = time;
        notifyDataSetChanged();
    }

    class MessageHeadHoder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_des;
        private TextView tv_time;
        private TextView tv_msgnum;
        private ImageView img_header;
        private DropFake unread_number_tip;

        public MessageHeadHoder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_des = itemView.findViewById(R.id.tv_des);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_msgnum = itemView.findViewById(R.id.tv_msgnum);
            img_header = itemView.findViewById(R.id.img_header);
            unread_number_tip = (DropFake) itemView.findViewById(R.id.unread_number_tip);
        }
    }

    /**
     * A null listener is ignored and the previous one is kept.
     */
    public void setItemClickListener(onItemClick onItemClick) {
        if (null != onItemClick) {
            this.onItemClick = onItemClick;
        }
    }

    public interface onItemClick {
        void onClick(int id, String title, int position);
    }
}
