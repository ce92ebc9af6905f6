/*
 * Binds a list of notification items into a RecyclerView. Each row uses one layout that holds five
 * content panels, and the item's numeric type decides which panel is shown and filled. Row clicks
 * lead to other screens or to playback in two ways. To open a detail screen, the handler writes a
 * bean to SPUtil and then sends a broadcast with an action string. To play a song, it posts a
 * one-song VideoInfo on the default EventBus. Every bind reapplies visibility, images, text and
 * click listeners, because a recycled holder keeps whatever the last row set.
 */
package com.welvolor.app.ui.messagewidget;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.bean.SingerdetailBean;
import com.welvolor.app.ui.messagewidget.beans.MessageDes1Bean;
import com.welvolor.app.utils.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.custom.demo.bean.FragBean;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SongBeanBIGSB;
import com.netease.nim.uikit.api.custom.demo.bean.VideoInfo;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Uses a single ItemViewHolder type for every row, so getItemViewType is never consulted. Rows
 * differ only by which child panels onBindViewHolder shows.
 */
public class MessageDesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values compared with ItemsBean.getType(). Binding has a branch for 0, 2, 3, 4, 5 and 6.
     * CHANNEL (1) appears only in the click handlers, so at bind time it falls into the final else
     * like any unknown value.
     */
    private static final int SYSTEM = 0;
    private static final int CHANNEL = 1;
    private static final int SHEET = 2;
    private static final int MUSIC = 3;
    private static final int COMMENT = 4;
    private static final int LYRICS = 5;
    private static final int SYSTEMS = 6;
    /**
     * Backing data, read by position both at bind time and later inside click listeners. Replacing
     * it through setData therefore also changes what already attached listeners read.
     */
    private List<MessageDes1Bean.DataBean.ItemsBean> mList;
    private Activity mContext;
    /**
     * Screen width in pixels, read once in the constructor. Used to size the song, sheet and
     * lyrics covers.
     */
    private int screenWidth;
    private int messageType;
    /**
     * Scratch state shared by the two play handlers. Each click clears this list and refills it
     * with exactly one song before it is posted.
     */
    private List<SongBeanBIGSB> songBeanList = new ArrayList<>();
    private SongBeanBIGSB songBean;
    private VideoInfo videoInfo;


    /**
     * The messageType argument is accepted but not assigned to the field. Only the list, the
     * activity and the screen width are kept.
     */
    public MessageDesAdapter(List<MessageDes1Bean.DataBean.ItemsBean> mList, Activity context, int messageType) {
        this.mList = mList;
        this.mContext = context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Every view type inflates the same messagedes_item layout. The layout is inflated without a
     * parent, so its root layout params come from inflation alone.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.messagedes_item, null);
        return new ItemViewHolder(view);
    }

    /**
     * Order matters here. First the shared header (time, avatar, name) is reset and bound, then
     * the header click listeners are attached, then one type-specific panel is chosen. LYRICS and
     * the system types overwrite the header afterwards, and the panel click listeners are attached
     * last.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        final ItemViewHolder holder = (ItemViewHolder) viewHolder;

        // Reset on every bind because the final else branch hides this container and the time. A
        // recycled holder would otherwise stay hidden when it is reused for a known type.
        holder.ll_content_all.setVisibility(View.VISIBLE);
        //显示通知的时间----------------------------------------------
        holder.tv_time.setVisibility(View.VISIBLE);
        // The time text is updated only when postdate is non-null. This getMessage() call is not
        // null-checked, unlike the later panel checks.
        if (mList.get(position).getMessage().getPostdate() != null) {
            holder.tv_time.setText(mList.get(position).getMessage().getPostdate());
        }
        //显示通知的头像---------------------------------------------------
        if (mList.get(position).getMessage().getHead() != null) {
            // Loads the sender avatar cropped into a circle with a one-unit border in the
            // sub_title colour. The default face is used both while loading and on error.
            Glide.with(mContext).load(mList.get(position).getMessage().getHead().getAvatar())
                    .apply(new RequestOptions().
                            centerCrop().
                            error(R.mipmap.v1_defaultface).
                            placeholder(R.mipmap.v1_defaultface).
                            transform(new GlideCircleTransform(mContext, 1, mContext.getResources().getColor(R.color.sub_title)))
                    )
                    .into(holder.img_header);
            // The literal 4 is the same value as COMMENT, so comment replies show the sender name
            // followed by the localized "reply_me" text. VIDEOLang looks up the string by key and
            // falls back to the app's R.string.reply_me.
            if (mList.get(position).getType() == 4) {
                holder.tv_notice_name.setText(mList.get(position).getMessage().getHead().getName() + " " + VIDEOLang.getString("reply_me", GetLangUtils.getLang(R.string.reply_me)));
            } else {
                holder.tv_notice_name.setText(mList.get(position).getMessage().getHead().getName());
            }
        } else {
            // Clears any pending Glide request on this recycled ImageView before the static
            // default is set. Without this, an earlier row's avatar load could still complete into
            // it.
            Glide.with(mContext).clear(holder.img_header);
            holder.img_header.setImageResource(R.mipmap.v1_defaultface);
            holder.tv_notice_name.setText("");
        }

        //跳转-----------------------------------------------------------------------------------------
        holder.img_header.setOnClickListener(new View.OnClickListener() {
            // Tapping the avatar of a MUSIC row opens a singer page, and tapping it on SHEET,
            // CHANNEL or COMMENT rows opens a channel page. Any other type does nothing.
            @Override
            public void onClick(View view) {
                if (mList.get(position).getType() == MUSIC) {
                    Intent intent = new Intent();
                    intent.setAction("singerdetailfragment_add");
                    // Rather than building a new FragBean, this reuses whatever is already stored
                    // under "saveobj" and only replaces its id, so name and cover stay as they
                    // were.
                    FragBean saveobj = (FragBean) SPUtil.getObj("saveobj");
                    // Any exception while setting the id is printed, and then nothing is saved
                    // and no broadcast is sent.
                    try {
                        saveobj.setId(mList.get(position).getMessage().getHead().getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    SPUtil.saveObj("saveobj", saveobj);
                    // The broadcast carries no extras. The target id travels only through the
                    // "saveobj" entry, which is written on the line before the broadcast is sent.
                    mContext.sendBroadcast(intent);
                }
                // The avatar path fills id, name and cover from the message head. The name is
                // prefixed with an empty string, so a null name is stored as the text "null"
                // instead of null.
                if (mList.get(position).getType() == SHEET || mList.get(position).getType() == CHANNEL || mList.get(position).getType() == COMMENT) {
                    FragBean fragBean = new FragBean();
                    fragBean.setId(mList.get(position).getMessage().getHead().getId());
                    fragBean.setName("" + mList.get(position).getMessage().getHead().getName());
                    fragBean.setCover(mList.get(position).getMessage().getHead().getAvatar());
                    SPUtil.saveObj("saveobj", fragBean);
                    mContext.sendBroadcast(new Intent().setAction("channeldetailfragment_add"));
                }
            }
        });
        // Mirrors the avatar listener with two differences. For MUSIC the singer id comes from
        // content.subhead instead of head, and no try/catch surrounds the update.
        holder.tv_notice_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mList.get(position).getType() == MUSIC) {
                    Intent intent = new Intent();
                    intent.setAction("singerdetailfragment_add");
                    FragBean saveobj = (FragBean) SPUtil.getObj("saveobj");
                    saveobj.setId(mList.get(position).getMessage().getContent().getSubhead().getId());
                    SPUtil.saveObj("saveobj", saveobj);
                    mContext.sendBroadcast(intent);
                }
                if (mList.get(position).getType() == SHEET || mList.get(position).getType() == CHANNEL || mList.get(position).getType() == COMMENT) {
                    // Only the id is set here. Name and cover remain at FragBean's defaults,
                    // unlike the avatar path above.
                    FragBean fragBean = new FragBean();
                    fragBean.setId(mList.get(position).getMessage().getHead().getId());
                    SPUtil.saveObj("saveobj", fragBean);
                    mContext.sendBroadcast(new Intent().setAction("channeldetailfragment_add"));
                }
            }
        });

        //判断（渲染数据，显示对应的页面）------------------------------------------------------------------------------
        if (mList.get(position).getType() == MUSIC) {
            // Exactly one of the five panels is VISIBLE in each branch. Every branch sets all five
            // explicitly because the holder may come from a row of another type.
            holder.ll_notice_all_content.setVisibility(View.GONE);
            holder.ll_notice_song_content.setVisibility(View.VISIBLE);
            holder.ll_notice_comment_content.setVisibility(View.GONE);
            holder.ll_notice_song_content_lyrics.setVisibility(View.GONE);
            holder.ll_notice_system_content.setVisibility(View.GONE);
            //设置渲染歌曲封面大小---------------------------------------------------
            LinearLayout.LayoutParams ms = (LinearLayout.LayoutParams) holder.rl_cover_song.getLayoutParams();
            // The width is screenWidth / 3 in integer arithmetic, times 2.2 as a double, then
            // truncated. The height applies 9/16 in integers. For example, with screenWidth 1080:
            // 1080 / 3 = 360, 360 × 2.2 = 792, and 792 × 9 / 16 = 445.
            ms.width = (int) (screenWidth / 3 * 2.2);
            ms.height = (int) (screenWidth / 3 * 2.2) * 9 / 16;
            holder.rl_cover_song.setLayoutParams(ms);
            //绑定数据------------------------------------------------------------
            if(mList.get(position).getMessage()!=null&&mList.get(position).getMessage().getContent()!=null) {
                //封面图片
                if (mList.get(position).getMessage().getContent().getCover() != null) {
                    // The cover load uses the song placeholder and error image. When cover is
                    // null, no load is started and the view keeps its previous drawable.
                    Glide.with(mContext).load(mList.get(position).getMessage().getContent().getCover()).apply(new RequestOptions().centerCrop().error(R.mipmap.v1_default_song).placeholder(R.mipmap.v1_default_song)).into(holder.img_cover_song);
                }
                //音乐标题
                if (mList.get(position).getMessage().getContent().getMessage() != null) {
                    holder.tv_title_name_song.setText(mList.get(position).getMessage().getContent().getMessage());
                }
                //音乐名
                if (mList.get(position).getMessage().getContent().getName() != null) {
                    holder.tv_name_song.setText(mList.get(position).getMessage().getContent().getName());
                }
                //歌手名
                if (mList.get(position).getMessage().getHead() != null) {
                    if (mList.get(position).getMessage().getHead().getName() != null) {
                        holder.tv_artist_name_song.setText(mList.get(position).getMessage().getHead().getName());
                    }
                }
            }
        } else if (mList.get(position).getType() == SHEET) {
            // SHEET rows show the general panel. Its click listener, attached below for all rows,
            // opens the sheet detail page.
            holder.ll_notice_all_content.setVisibility(View.VISIBLE);
            holder.ll_notice_song_content.setVisibility(View.GONE);
            holder.ll_notice_comment_content.setVisibility(View.GONE);
            holder.ll_notice_song_content_lyrics.setVisibility(View.GONE);
            holder.ll_notice_system_content.setVisibility(View.GONE);
            //设置渲染歌单图片大小---------------------------------------------------
            LinearLayout.LayoutParams msheet = (LinearLayout.LayoutParams) holder.rl_cover.getLayoutParams();
            // Integer math gives a square. For example, with screenWidth 1080: 1080 / 3 = 360, and
            // 360 × 9 / 16 = 202 (202.5 truncated) for both sides.
            msheet.width = screenWidth / 3 * 9 / 16;
            msheet.height = screenWidth / 3 * 9 / 16;
            holder.rl_cover.setLayoutParams(msheet);
            //绑定数据----------------------------------------------------------------
            if(mList.get(position).getMessage()!=null&&mList.get(position).getMessage().getContent()!=null) {
                //封面
                if (mList.get(position).getMessage().getContent().getCover() != null) {
                    Glide.with(mContext).load(mList.get(position).getMessage().getContent().getCover()).apply(new RequestOptions().centerCrop().error(R.mipmap.v1_default_sheet).placeholder(R.mipmap.v1_default_sheet)).into(holder.img_cover);
                }
                //评论
                if (mList.get(position).getMessage().getContent().getMessage() != null) {
                    holder.tv_message.setText(mList.get(position).getMessage().getContent().getMessage());
                }
                //歌单名
                if (mList.get(position).getMessage().getContent().getName() != null) {
                    holder.tv_name.setText(mList.get(position).getMessage().getContent().getName());
                }
                //创建者
                if (mList.get(position).getMessage().getHead().getName() != null) {
                    holder.tv_artist_name.setText(mList.get(position).getMessage().getHead().getName());
                }
            }
        } else if (mList.get(position).getType() == COMMENT) {
            // COMMENT rows show the reply text next to the quoted text of the user's own comment.
            // The header was already given the "reply_me" suffix above.
            holder.ll_notice_all_content.setVisibility(View.GONE);
            holder.ll_notice_song_content.setVisibility(View.GONE);
            holder.ll_notice_song_content_lyrics.setVisibility(View.GONE);
            holder.ll_notice_system_content.setVisibility(View.GONE);
            holder.ll_notice_comment_content.setVisibility(View.VISIBLE);
            //绑定数据--------------------------------------------------------------------------
            if(mList.get(position).getMessage()!=null&&mList.get(position).getMessage().getContent()!=null) {
                //回复的评论内容
                if (mList.get(position).getMessage().getContent().getMessage() != null) {
                    holder.tv_comment_reply.setText(mList.get(position).getMessage().getContent().getMessage());
                }
                //自己的评论内容
                if (mList.get(position).getMessage().getContent().getQuoteinfo() != null) {
                    holder.tv_my_comment.setText(mList.get(position).getMessage().getContent().getQuoteinfo());
                }
            }
        } else if (mList.get(position).getType() == LYRICS) {
            // LYRICS rows show a song cover, a text, the song name and a second user taken from
            // content.subhead. The row header itself is replaced by the app icon and name.
            holder.ll_notice_all_content.setVisibility(View.GONE);
            holder.ll_notice_song_content.setVisibility(View.GONE);
            holder.ll_notice_comment_content.setVisibility(View.GONE);
            holder.ll_notice_system_content.setVisibility(View.GONE);
            holder.ll_notice_song_content_lyrics.setVisibility(View.VISIBLE);
            //设置渲染封面path大小----------------------------------------------------------------------
            LinearLayout.LayoutParams mlyrics = (LinearLayout.LayoutParams) holder.img_cover_song_lyrics.getLayoutParams();
            mlyrics.width = screenWidth / 3;
            // For example, with screenWidth 1080, the cover is 360 wide and 360 × 9 / 16 = 202
            // high, which is a narrower 16:9 box than the MUSIC cover.
            mlyrics.height = screenWidth / 3 * 9 / 16;
            holder.img_cover_song_lyrics.setLayoutParams(mlyrics);
            //设置临时头像-------
            Glide.with(mContext).load(R.mipmap.appicon)
                    .apply(new RequestOptions().
                            centerCrop().
                            error(R.mipmap.appicon).
                            placeholder(R.mipmap.appicon).
                            transform(new GlideCircleTransform(mContext, 1, mContext.getResources().getColor(R.color.sub_title)))
                    )
                    .into(holder.img_header);
            // This runs after the generic header binding, so it replaces whatever avatar load and
            // sender name were applied there for this row.
            holder.tv_notice_name.setText("WelvoLor");
            //绑定数据-----------------------------------------------------------------------------
            if(mList.get(position).getMessage()!=null&&mList.get(position).getMessage().getContent()!=null) {
                //封面
                if (mList.get(position).getMessage().getContent().getCover() != null) {
                    Glide.with(mContext).load(mList.get(position).getMessage().getContent().getCover()).apply(new RequestOptions().centerCrop().error(R.mipmap.v1_default_song).placeholder(R.mipmap.v1_default_song)).into(holder.img_cover_song_lyrics);
                }
                //用户头像
                if (mList.get(position).getMessage().getContent().getSubhead() != null) {
                    if (mList.get(position).getMessage().getContent().getSubhead().getAvatar() != null) {
                        Glide.with(mContext).load(mList.get(position).getMessage().getContent().getSubhead().getAvatar())
                                .apply(new RequestOptions().
                                        centerCrop().
                                        error(R.mipmap.v1_defaultface).
                                        placeholder(R.mipmap.v1_defaultface).
                                        transform(new GlideCircleTransform(mContext, 1, mContext.getResources().getColor(R.color.sub_title)))
                                )
                                .into(holder.img_song_artist_lyrics);
                    }
                }
                //内容
                if (mList.get(position).getMessage().getContent().getMessage() != null) {
                    holder.tv_title_name_song_lyrics.setText(mList.get(position).getMessage().getContent().getMessage());
                }
                //歌名
                if (mList.get(position).getMessage().getContent().getName() != null) {
                    holder.tv_name_song_lyrics.setText(mList.get(position).getMessage().getContent().getName());
                }
                //用户姓名
                if (mList.get(position).getMessage().getContent().getSubhead() != null && mList.get(position).getMessage().getContent().getSubhead().getName() != null) {
                    holder.tv_artist_name_song_lyrics.setText(mList.get(position).getMessage().getContent().getSubhead().getName());
                }
            }
        } else if (mList.get(position).getType() == SYSTEM || mList.get(position).getType() == SYSTEMS) {
            // SYSTEM (0) and SYSTEMS (6) share one layout. The header shows the app icon and name,
            // and the panel can hold a quoted line plus the system message.
            holder.ll_notice_all_content.setVisibility(View.GONE);
            holder.ll_notice_song_content.setVisibility(View.GONE);
            holder.ll_notice_comment_content.setVisibility(View.GONE);
            holder.ll_notice_song_content_lyrics.setVisibility(View.GONE);
            holder.ll_notice_system_content.setVisibility(View.VISIBLE);
            //设置头像--------
            Glide.with(mContext).load(R.mipmap.appicon)
                    .apply(new RequestOptions().
                            centerCrop().
                            error(R.mipmap.appicon).
                            placeholder(R.mipmap.appicon).
                            transform(new GlideCircleTransform(mContext, 1, mContext.getResources().getColor(R.color.sub_title)))
                    )
                    .into(holder.img_header);
            // Both views are made visible again on every bind. The quoteinfo check below may hide
            // tv_my_system, and a recycled holder would otherwise carry that state forward.
            holder.ll_content_system.setVisibility(View.VISIBLE);
            holder.tv_notice_name.setText("WelvoLor");
            holder.tv_my_system.setVisibility(View.VISIBLE);
            //绑定数据------------------------------------------------------------------
            if(mList.get(position).getMessage()!=null&&mList.get(position).getMessage().getContent()!=null) {
                //自己的系统信息
                if (mList.get(position).getMessage().getContent().getQuoteinfo()!= null&&!"".equals(mList.get(position).getMessage().getContent().getQuoteinfo()))
                 {
                    // The quoted line is shown only when quoteinfo is neither null nor empty.
                    // Otherwise the view is hidden.
                    holder.tv_my_system.setText(mList.get(position).getMessage().getContent().getQuoteinfo());
                } else {
                    holder.tv_my_system.setVisibility(View.GONE);
                }
                //系统信息
                if (mList.get(position).getMessage().getContent().getMessage() != null) {
                    holder.tv_system.setText(mList.get(position).getMessage().getContent().getMessage());
                }
            }

        }else{
            // Reached for CHANNEL (1) and any type value outside 0–6. The row's content and time
            // are hidden, but the header and panel click listeners are still attached.
            holder.ll_content_all.setVisibility(View.GONE);
            holder.tv_time.setVisibility(View.GONE);
        }
        //跳转页面-------------------------------------------------------------------------------------------------
        //所有的歌单那一块区域
        holder.ll_notice_all_content.setOnClickListener(new View.OnClickListener() {
            // Attached for every row, but this panel is VISIBLE only for SHEET rows. A GONE view
            // receives no touches, so the handler is effectively used only by sheets.
            @Override
            public void onClick(View view) {
                // Unlike the header handlers, this one builds a new FragBean from the content id
                // and name, stores it under "saveobj" and then broadcasts sheetdetailfragment_add.
                Intent intent = new Intent().setAction("sheetdetailfragment_add");
                FragBean fragBean = new FragBean();
                fragBean.setId(mList.get(position).getMessage().getContent().getId());
                fragBean.setName(mList.get(position).getMessage().getContent().getName());
                SPUtil.saveObj("saveobj", fragBean);
                mContext.sendBroadcast(intent);
            }
        });
        //点击播放歌词对应的歌曲
        holder.ll_notice_song_content_lyrics.setOnClickListener(new View.OnClickListener() {
            // Builds a fresh SongBeanBIGSB and VideoInfo on each tap. The artist fields come from
            // content.subhead, which is the user shown in the lyrics panel.
            @Override
            public void onClick(View view) {
                // Clearing first keeps the posted list at exactly one entry, no matter how many
                // taps came before.
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                songBean.setSongID(mList.get(position).getMessage().getContent().getId());
                songBean.setSongName(mList.get(position).getMessage().getContent().getName());
                songBean.setArtistName(mList.get(position).getMessage().getContent().getSubhead().getName());
                songBean.setSongCover(mList.get(position).getMessage().getContent().getCover());
                songBean.setArtistID(mList.get(position).getMessage().getContent().getSubhead().getId());
                songBeanList.add(songBean);
                videoInfo.setSongIDList(songBeanList);
                // Posts to the default EventBus. Whatever subscribes to VideoInfo receives a list
                // holding only this song.
                EventBus.getDefault().post(videoInfo);
            }
        });
        //歌手-------------------------------------------------------------------------------------------
        //所有的歌手这一块区域
        holder.ll_artist_all.setOnClickListener(new View.OnClickListener() {
            // Reuses the stored "saveobj" FragBean, replaces only its id with the content.subhead
            // id, saves it back and broadcasts singerdetailfragment_add. No type check is made
            // here.
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("singerdetailfragment_add");
                FragBean saveobj = (FragBean) SPUtil.getObj("saveobj");
                saveobj.setId(mList.get(position).getMessage().getContent().getSubhead().getId());
                SPUtil.saveObj("saveobj", saveobj);
                mContext.sendBroadcast(intent);
            }
        });
        //选中播放歌曲-----------------------------------------------------------------------------------
        holder.ll_notice_song_content.setOnClickListener(new View.OnClickListener() {
            // Same flow as the lyrics play handler, but the artist name and id come from
            // message.head, which the MUSIC panel shows as the singer.
            @Override
            public void onClick(View view) {
                songBeanList.clear();
                songBean = new SongBeanBIGSB();
                videoInfo = new VideoInfo();
                songBean.setSongID(mList.get(position).getMessage().getContent().getId());
                songBean.setSongName(mList.get(position).getMessage().getContent().getName());
                songBean.setArtistName(mList.get(position).getMessage().getHead().getName());
                songBean.setSongCover(mList.get(position).getMessage().getContent().getCover());
                songBean.setArtistID(mList.get(position).getMessage().getHead().getId());
                songBeanList.add(songBean);
                videoInfo.setSongIDList(songBeanList);
                EventBus.getDefault().post(videoInfo);
            }

        });
        //跳转到对应评论详情------------------------------------------------------------------------------------
        holder.ll_notice_comment_content.setOnClickListener(new View.OnClickListener() {
            // The content type is mapped to a different SingerdetailBean type: 1 becomes 2, 2
            // becomes 3 and 3 becomes 1. For any other content type nothing is saved or broadcast.
            // The three branches fill the same fields and differ only in that number.
            @Override
            public void onClick(View view) {
                //传入参数到评论页面
                if (mList.get(position).getMessage().getContent().getType() == 1) {
                    Intent intent = new Intent();
                    intent.setAction("commentfragment_add");
                    SingerdetailBean singerdetailBean = new SingerdetailBean();
                    // Content type 1 leads to SingerdetailBean type 2. The bean carries the object
                    // id, the replier's avatar, name and id, the post time, the reply text, and
                    // the quoted comment's id and text.
                    singerdetailBean.setType(2);
                    singerdetailBean.setObject_id(mList.get(position).getMessage().getContent().getId());
                    singerdetailBean.setShow_current_comment(true);
                    singerdetailBean.setHeader(mList.get(position).getMessage().getHead().getAvatar());
                    singerdetailBean.setName(mList.get(position).getMessage().getHead().getName());
                    singerdetailBean.setTime(mList.get(position).getMessage().getPostdate());
                    singerdetailBean.setComment(mList.get(position).getMessage().getContent().getMessage());
                    singerdetailBean.setHeader_id(mList.get(position).getMessage().getHead().getId());
                    singerdetailBean.setComment_id(mList.get(position).getMessage().getContent().getQuoteid());
                    singerdetailBean.setReply_comment(mList.get(position).getMessage().getContent().getQuoteinfo());
                    // This path stores under the "commentfragment_add" key, not "saveobj". The key
                    // matches the broadcast action sent on the next line.
                    SPUtil.saveObj("commentfragment_add", singerdetailBean);
                    mContext.sendBroadcast(intent);
                }
                if (mList.get(position).getMessage().getContent().getType() == 2) {
                    Intent intent = new Intent();
                    intent.setAction("commentfragment_add");
                    SingerdetailBean singerdetailBean = new SingerdetailBean();
                    // Content type 2 leads to SingerdetailBean type 3. All other fields are filled
                    // exactly as in the branch above.
                    singerdetailBean.setType(3);
                    singerdetailBean.setObject_id(mList.get(position).getMessage().getContent().getId());
                    singerdetailBean.setShow_current_comment(true);
                    singerdetailBean.setHeader(mList.get(position).getMessage().getHead().getAvatar());
                    singerdetailBean.setName(mList.get(position).getMessage().getHead().getName());
                    singerdetailBean.setTime(mList.get(position).getMessage().getPostdate());
                    singerdetailBean.setComment(mList.get(position).getMessage().getContent().getMessage());
                    singerdetailBean.setHeader_id(mList.get(position).getMessage().getHead().getId());
                    singerdetailBean.setComment_id(mList.get(position).getMessage().getContent().getQuoteid());
                    singerdetailBean.setReply_comment(mList.get(position).getMessage().getContent().getQuoteinfo());
                    SPUtil.saveObj("commentfragment_add", singerdetailBean);
                    mContext.sendBroadcast(intent);
                }
                if (mList.get(position).getMessage().getContent().getType() == 3) {
                    Intent intent = new Intent();
                    intent.setAction("commentfragment_add");
                    SingerdetailBean singerdetailBean = new SingerdetailBean();
                    // Content type 3 leads to SingerdetailBean type 1. All other fields are filled
                    // exactly as in the branches above.
                    singerdetailBean.setType(1);
                    singerdetailBean.setObject_id(mList.get(position).getMessage().getContent().getId());
                    singerdetailBean.setShow_current_comment(true);
                    singerdetailBean.setHeader(mList.get(position).getMessage().getHead().getAvatar());
                    singerdetailBean.setName(mList.get(position).getMessage().getHead().getName());
                    singerdetailBean.setTime(mList.get(position).getMessage().getPostdate());
                    singerdetailBean.setComment(mList.get(position).getMessage().getContent().getMessage());
                    singerdetailBean.setHeader_id(mList.get(position).getMessage().getHead().getId());
                    singerdetailBean.setComment_id(mList.get(position).getMessage().getContent().getQuoteid());
                    singerdetailBean.setReply_comment(mList.get(position).getMessage().getContent().getQuoteinfo());
                    SPUtil.saveObj("commentfragment_add", singerdetailBean);
                    mContext.sendBroadcast(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Throws if mList is null, because neither the constructor nor setData guards against a
        // null list.
        return mList.size();
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds every row. Callers that
     * later change the passed list must notify the adapter themselves.
     */
    public void setData(List<MessageDes1Bean.DataBean.ItemsBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Caches each child view of messagedes_item once per holder, so binding does not call
     * findViewById again. Panel containers, text views and images share the one holder for every
     * message type.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_content_all;
        private TextView tv_time;
        private TextView tv_message, tv_type, tv_name, tv_name_song, tv_artist_name, tv_artist_name_song, tv_notice_name, tv_title_name_song;
        private TextView tv_comment_reply, tv_my_comment;
        private ImageView img_header, img_cover, img_cover_song;
        private LinearLayout ll_content, ll_notice_all_content, ll_notice_song_content, ll_notice_comment_content;
        private RelativeLayout rl_cover, rl_cover_song;
        private CheckBox cb;
        //动态歌词渲染数据-------------------------------------------------------------------------------
        private LinearLayout ll_notice_song_content_lyrics;
        private AppTextView tv_title_name_song_lyrics;
        private LinearLayout ll_content_song_lyrics;
        private ImageView img_cover_song_lyrics;
        private AppTextView tv_name_song_lyrics;
        private ImageView img_song_artist_lyrics;
        private AppTextView tv_artist_name_song_lyrics;
        //系统信息
        private LinearLayout ll_notice_system_content;
        private LinearLayout ll_content_system;
        private AppTextView tv_my_system;
        private AppTextView tv_system;
        //歌手详情页面
        private LinearLayout ll_artist_all;


        /**
         * Each lookup assumes the id exists in messagedes_item. A missing id leaves the field
         * null, and the first bind that touches it fails.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_content_all = itemView.findViewById(R.id.ll_content_all);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_message = itemView.findViewById(R.id.tv_message);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_name_song = itemView.findViewById(R.id.tv_name_song);
            tv_artist_name = itemView.findViewById(R.id.tv_artist_name);
            tv_artist_name_song = itemView.findViewById(R.id.tv_artist_name_song);
            tv_notice_name = itemView.findViewById(R.id.tv_notice_name);
            tv_title_name_song = itemView.findViewById(R.id.tv_title_name_song);
            tv_comment_reply = itemView.findViewById(R.id.tv_comment_reply);
            tv_my_comment = itemView.findViewById(R.id.tv_my_comment);
            img_header = itemView.findViewById(R.id.img_header);
            img_cover = itemView.findViewById(R.id.img_cover);
            img_cover_song = itemView.findViewById(R.id.img_cover_song);
            ll_content = itemView.findViewById(R.id.ll_content);
            ll_notice_all_content = itemView.findViewById(R.id.ll_notice_all_content);
            ll_notice_song_content = itemView.findViewById(R.id.ll_notice_song_content);
            ll_notice_comment_content = itemView.findViewById(R.id.ll_notice_comment_content);
            rl_cover = itemView.findViewById(R.id.rl_cover);
            rl_cover_song = itemView.findViewById(R.id.rl_cover_song);
            cb = itemView.findViewById(R.id.cb);
            //动态歌词渲染数据-------------------------------------------------------------------------------
            ll_notice_song_content_lyrics = itemView.findViewById(R.id.ll_notice_song_content_lyrics);
            tv_title_name_song_lyrics = itemView.findViewById(R.id.tv_title_name_song_lyrics);
            ll_content_song_lyrics = itemView.findViewById(R.id.ll_content_song_lyrics);
            img_cover_song_lyrics = itemView.findViewById(R.id.img_cover_song_lyrics);
            tv_name_song_lyrics = itemView.findViewById(R.id.tv_name_song_lyrics);
            img_song_artist_lyrics = itemView.findViewById(R.id.img_song_artist_lyrics);
            tv_artist_name_song_lyrics = itemView.findViewById(R.id.tv_artist_name_song_lyrics);
            //系统信息
            ll_notice_system_content = itemView.findViewById(R.id.ll_notice_system_content);
            ll_content_system = itemView.findViewById(R.id.ll_content_system);
            tv_my_system = itemView.findViewById(R.id.tv_my_system);
            tv_system = itemView.findViewById(R.id.tv_system);
            //歌手详情页面
            ll_artist_all = itemView.findViewById(R.id.ll_artist_all);

        }
    }



}
