/*
 * Binds chat messages into rows that each hold a right-hand layout for the current user's messages
 * and a left-hand one for the other party's. onBind picks the side by comparing the stored user id
 * with SendObject and fills in the time and avatar. It then switches on MessageType to show a
 * text, image, voice or video view and hide the others. Avatar and media paths that don't start
 * with "http" get Ip.ANT2_IP prefixed. Image and video taps open viewer activities directly, while
 * voice taps are handed to the PayVoiceNetPathListener the owner sets.
 */
package com.galnebex.ant.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.home.ShowPictureActivity;
import com.galnebex.ant.ant2.video.VideoViewPaly;
import com.galnebex.ant.common.adapter.list.BaseViewHolder;
import com.galnebex.ant.common.adapter.list.SuperAdapter;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.model.CommunicationModel;
import com.galnebex.ant.common.help.Ip;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 *@info: 沟通记录Adapter
 */
public class CommunicationAdapter extends SuperAdapter<CommunicationModel> {
    /**
     * Both widths are fixed once in the constructor from the screen width: on a 1080 px wide
     * screen mMaxWidth is 756 and mMinWidth is 162.
     */
    private int mMaxWidth;
    /**
     * Base width of every voice bubble; a voice body with only one part gets exactly this width.
     */
    private int mMinWidth;

    /**
     * Avatar loading: center-cropped, with default_my_info shown while loading and on failure.
     */
    ImageOptions imageOptions = new ImageOptions.Builder().setCrop(true)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.drawable.default_my_info)
            .setFailureDrawableId(R.drawable.default_my_info).build();

    /**
     * Same placeholders as imageOptions but with CENTER scaling; used for picture messages and
     * video thumbnails.
     */
    ImageOptions imageOptions2 = new ImageOptions.Builder().setCrop(true)
            .setImageScaleType(ImageView.ScaleType.CENTER)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER)
            .setLoadingDrawableId(R.drawable.default_my_info)
            .setFailureDrawableId(R.drawable.default_my_info).build();

    /**
     * Built during field initialization, which runs after the SuperAdapter constructor returns, so
     * it sees the mContext that constructor left.
     */
    UserInfoTools mUserInfoTools = new UserInfoTools(mContext);
    /**
     * The other party's avatar path, used only for left-hand rows.
     */
    String imgUrl;

    public CommunicationAdapter(Context context, List<CommunicationModel> items, int layoutResId,String imgUrl) {
        super(context, items, layoutResId);
        this.imgUrl = imgUrl;
        // The display is measured only here; this adapter does not recompute the voice bubble
        // widths later.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mMaxWidth = (int) (outMetrics.widthPixels * 0.7f);
        mMinWidth = (int) (outMetrics.widthPixels * 0.15f);
    }

    @Override
    protected void onBind(int viewType, BaseViewHolder holder, int position, CommunicationModel item) {
        // A message is the user's own when the stored user id equals SendObject: the right layout
        // is shown and the left one hidden, and the else branch mirrors this for everyone else.
        if (mUserInfoTools.getUserinfoUserid().equals(item.SendObject)){ //发送人是自己
            holder.getView(R.id.activity_communication_item_left).setVisibility(View.GONE);
            holder.getView(R.id.activity_communication_item_right).setVisibility(View.VISIBLE);
            // An empty PostDT shows the device's current time as yyyy-MM-dd HH:mm:ss. The time is
            // taken again at every bind, so the label can change when the row is rebound.
            if (!TextUtils.isEmpty(item.PostDT)) {
                holder.setText(R.id.item_time_right_tv, item.PostDT);
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                String str = formatter.format(curDate);
                holder.setText(R.id.item_time_right_tv, str);
            }
            // Avatar rule: a path with an "http" prefix is loaded as is, any other non-empty path
            // is prefixed with Ip.ANT2_IP, and an empty one gets the default image without a load.
            if (!TextUtils.isEmpty(mUserInfoTools.getUserinfoHeadurl())) {
                if (mUserInfoTools.getUserinfoHeadurl().startsWith("http")) {
                    x.image().bind((CircleImageView) holder.getView(R.id.activity_communication_item_right_iv), mUserInfoTools.getUserinfoHeadurl(), imageOptions);
                } else {
                    x.image().bind((CircleImageView) holder.getView(R.id.activity_communication_item_right_iv), Ip.ANT2_IP + mUserInfoTools.getUserinfoHeadurl(), imageOptions);
                }
            } else {
                ((CircleImageView) holder.getView(R.id.activity_communication_item_right_iv)).setImageResource(R.drawable.default_my_info);
            }


            // Each branch sets the visibility of all four content views, so a holder reused from
            // another message type shows only the current one. A MessageType other than 2, 3, 5 or
            // 6 changes none of them.
            if ("2".equals(item.MessageType)) { //文本
                holder.getView(R.id.activity_communication_item_right_tv).setVisibility(View.VISIBLE);
                holder.getView(R.id.chat_item_right_voice_layout).setVisibility(View.GONE);
                holder.getView(R.id.chat_item_right_iv).setVisibility(View.GONE);
                holder.getView(R.id.chat_item_right_video_layout).setVisibility(View.GONE);
                holder.setEmoticonsText(R.id.activity_communication_item_right_tv, item.MessageBody);
            } else if ("3".equals(item.MessageType)) { //图片信息
                holder.getView(R.id.chat_item_right_iv).setVisibility(View.VISIBLE);
                holder.getView(R.id.chat_item_right_voice_layout).setVisibility(View.GONE);
                holder.getView(R.id.activity_communication_item_right_tv).setVisibility(View.GONE);
                holder.getView(R.id.chat_item_right_video_layout).setVisibility(View.GONE);

                // Absolute URLs load directly, server paths starting with /upload get the host
                // prefix, and any other string is passed to the loader unchanged.
                if (item.MessageBody.startsWith("http")) {
                    x.image().bind((ImageView) holder.getView(R.id.chat_item_right_iv), item.MessageBody, imageOptions2);
                } else if (item.MessageBody.startsWith("/upload")) {
                    x.image().bind((ImageView) holder.getView(R.id.chat_item_right_iv), Ip.ANT2_IP + item.MessageBody, imageOptions2);
                } else {
                    x.image().bind((ImageView) holder.getView(R.id.chat_item_right_iv), item.MessageBody, imageOptions2);
                }

                // The click listener is set again on each bind, replacing any listener from an
                // earlier bind of the same view.
                holder.getView(R.id.chat_item_right_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ShowPictureActivity.class);
                        // The extra carries the raw MessageBody, not the prefixed URL used for
                        // loading above.
                        intent.putExtra("ImageUrl", item.MessageBody);
                        mContext.startActivity(intent);
                    }
                });

            } else if ("5".equals(item.MessageType)) { // 语音信息
                holder.getView(R.id.chat_item_right_voice_layout).setVisibility(View.VISIBLE);
                holder.getView(R.id.activity_communication_item_right_tv).setVisibility(View.GONE);
                holder.getView(R.id.chat_item_right_iv).setVisibility(View.GONE);
                holder.getView(R.id.chat_item_right_video_layout).setVisibility(View.GONE);
                // The voice body is comma-separated, with the duration in seconds first. With two
                // or more parts the duration is rounded ("4.6,…" shows 5") and sets the bubble
                // width. With one part the text is shown raw and the bubble gets the minimum width.
                String[] mVoiceTime = item.MessageBody.split(",");
                if (mVoiceTime.length >= 2) {
                    holder.setText(R.id.id_recoder_time, Math.round(Double.valueOf(mVoiceTime[0])) + "\"");
                } else {
                    holder.setText(R.id.id_recoder_time, mVoiceTime[0] + "\"");
                }

                ViewGroup.LayoutParams lp = holder.getView(R.id.id_recoder_lenght).getLayoutParams();
                if (mVoiceTime.length >= 2) {
                    // Width grows linearly with the unrounded seconds: on a 1080 px screen, 10 s
                    // gives 162 + 756 / 60 * 10 = 288 px, and 60 s gives 918 px.
                    lp.width = (int) (mMinWidth + (mMaxWidth / 60f * Float.valueOf(mVoiceTime[0])));
                } else {
                    lp.width = mMinWidth;
                }
                // A tap forwards the animation view, the whole MessageBody and the row position;
                // nothing happens until setPayVoiceNetPathListener has supplied a listener.
                holder.getView(R.id.id_recoder_anim).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (mPayVoiceNetPathListener != null) {
                            mPayVoiceNetPathListener.payVoiceNetPath(holder.getView(R.id.id_recoder_anim), item.MessageBody, position);
                        }
                    }
                });


            } else if ("6".equals(item.MessageType)) { // 视频信息
                holder.getView(R.id.chat_item_right_voice_layout).setVisibility(View.GONE);
                holder.getView(R.id.activity_communication_item_right_tv).setVisibility(View.GONE);
                holder.getView(R.id.chat_item_right_iv).setVisibility(View.GONE);
                holder.getView(R.id.chat_item_right_video_layout).setVisibility(View.VISIBLE);

                // The video body is "duration,videoPath,thumbPath". Both paths get the host
                // prefix. With fewer than three parts, the raw first part is shown as the time and
                // a placeholder thumbnail is used, and the click handler is cleared.
                String[] mVideo = item.MessageBody.split(",");
                if (mVideo.length >= 3) {
                    if (!TextUtils.isEmpty(mVideo[0])) {
                        // An empty first part shows a zero duration instead of being parsed.
                        holder.setText(R.id.id_video_time, Math.round(Double.valueOf(mVideo[0])) + "\"");
                    } else {
                        holder.setText(R.id.id_video_time, "0\"");
                    }

                    // The thumbnail path is always prefixed with Ip.ANT2_IP, without the http
                    // check used for avatars and pictures.
                    x.image().bind((ImageView) holder.getView(R.id.id_video_iv), Ip.ANT2_IP + mVideo[2], imageOptions2);
                    // Copied into a final local so the click handler below keeps this row's path;
                    // the path is prefixed with Ip.ANT2_IP when the player is started.
                    final String mVideoPath = mVideo[1];
                    holder.getView(R.id.id_video_lenght).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, VideoViewPaly.class);
                            intent.putExtra("path", Ip.ANT2_IP + mVideoPath);
                            mContext.startActivity(intent);
                        }
                    });

                } else {
                    holder.setText(R.id.id_video_time, mVideo[0] + "\"");
                    ((ImageView) holder.getView(R.id.id_video_iv)).setImageResource(R.drawable.default_gifts_lunbo);
                    // Clearing the listener stops a reused row from opening a video bound earlier.
                    holder.getView(R.id.id_video_lenght).setOnClickListener(null);
                }
            }

        }else{  //发送人不是自己
            // Mirror of the own-message branch, using the left-hand view ids.
            holder.getView(R.id.activity_communication_item_left).setVisibility(View.VISIBLE);
            holder.getView(R.id.activity_communication_item_right).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.PostDT)) {
                holder.setText(R.id.item_time_left_tv, item.PostDT);
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                String str = formatter.format(curDate);
                holder.setText(R.id.item_time_left_tv, str);
            }

            // Left avatars come from the constructor's imgUrl with the same http-or-prefix rule,
            // so every incoming row shows the same picture.
            if (!TextUtils.isEmpty(imgUrl)) {
                if (imgUrl.startsWith("http")) {
                    x.image().bind((CircleImageView) holder.getView(R.id.activity_communication_item_left_iv), imgUrl, imageOptions);
                } else {
                    x.image().bind((CircleImageView) holder.getView(R.id.activity_communication_item_left_iv), Ip.ANT2_IP + imgUrl, imageOptions);
                }
            } else {
                ((CircleImageView) holder.getView(R.id.activity_communication_item_left_iv)).setImageResource(R.drawable.default_my_info);
            }

            // The left text view is filled for every message type, though only type "2" makes it
            // visible.
            holder.setEmoticonsText(R.id.activity_communication_item_left_tv, item.MessageBody);

            if ("2".equals(item.MessageType)) { //文本
                holder.getView(R.id.activity_communication_item_left_tv).setVisibility(View.VISIBLE);
                holder.getView(R.id.chat_item_left_voice_layout).setVisibility(View.GONE);
                holder.getView(R.id.chat_item_left_iv).setVisibility(View.GONE);
                holder.getView(R.id.chat_item_left_video_layout).setVisibility(View.GONE);
                holder.setEmoticonsText(R.id.activity_communication_item_left_tv, item.MessageBody);
            } else if ("3".equals(item.MessageType)) { //图片信息
                holder.getView(R.id.chat_item_left_iv).setVisibility(View.VISIBLE);
                holder.getView(R.id.activity_communication_item_left_tv).setVisibility(View.GONE);
                holder.getView(R.id.chat_item_left_voice_layout).setVisibility(View.GONE);
                holder.getView(R.id.chat_item_left_video_layout).setVisibility(View.GONE);
                if (item.MessageBody.startsWith("http")) {
                    x.image().bind((ImageView) holder.getView(R.id.chat_item_left_iv), item.MessageBody, imageOptions2);
                } else if (item.MessageBody.startsWith("/upload")){
                    x.image().bind((ImageView) holder.getView(R.id.chat_item_left_iv), Ip.ANT2_IP + item.MessageBody, imageOptions2);
                } else {
                    x.image().bind((ImageView) holder.getView(R.id.chat_item_left_iv), item.MessageBody, imageOptions2);
                }
                holder.getView(R.id.chat_item_left_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ShowPictureActivity.class);
                        intent.putExtra("ImageUrl", item.MessageBody);
                        mContext.startActivity(intent);
                    }
                });

            } else if ("5".equals(item.MessageType)) { // 语音信息
                holder.getView(R.id.chat_item_left_voice_layout).setVisibility(View.VISIBLE);
                holder.getView(R.id.activity_communication_item_left_tv).setVisibility(View.GONE);
                holder.getView(R.id.chat_item_left_iv).setVisibility(View.GONE);
                holder.getView(R.id.chat_item_left_video_layout).setVisibility(View.GONE);
                // Same duration parsing and width formula as the right-hand voice branch.
                String[] mVoiceTime = item.MessageBody.split(",");
                if (mVoiceTime.length >= 2) {
                    holder.setText(R.id.id_recoder_left_time, Math.round(Double.valueOf(mVoiceTime[0])) + "\"");
                } else {
                    holder.setText(R.id.id_recoder_left_time, mVoiceTime[0] + "\"");
                }

                ViewGroup.LayoutParams lp = holder.getView(R.id.id_recoder_left_lenght).getLayoutParams();
                if (mVoiceTime.length >= 2) {
                    lp.width = (int) (mMinWidth + (mMaxWidth / 60f * Float.valueOf(mVoiceTime[0])));
                } else {
                    lp.width = mMinWidth;
                }
                holder.getView(R.id.id_recoder_left_anim).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (mPayVoiceNetPathListener != null) {
                            // Left rows call payVoiceNetPathLeft, so the listener can tell which
                            // side's animation view it received.
                            mPayVoiceNetPathListener.payVoiceNetPathLeft(holder.getView(R.id.id_recoder_left_anim), item.MessageBody, position);
                        }
                    }
                });


            } else if ("6".equals(item.MessageType)) { // 视频信息
                holder.getView(R.id.chat_item_left_voice_layout).setVisibility(View.GONE);
                holder.getView(R.id.activity_communication_item_left_tv).setVisibility(View.GONE);
                holder.getView(R.id.chat_item_left_iv).setVisibility(View.GONE);
                holder.getView(R.id.chat_item_left_video_layout).setVisibility(View.VISIBLE);
                // Same duration,videoPath,thumbPath layout and fallback as the right-hand video
                // branch.
                String[] mVideo = item.MessageBody.split(",");
                if (mVideo.length >= 3) {
                    if (!TextUtils.isEmpty(mVideo[0])) {
                        holder.setText(R.id.id_video_left_time, Math.round(Double.valueOf(mVideo[0])) + "\"");
                    } else {
                        holder.setText(R.id.id_video_left_time, "0\"");
                    }

                    x.image().bind((ImageView) holder.getView(R.id.id_video_left_iv), Ip.ANT2_IP + mVideo[2], imageOptions2);
                    final String mVideoPath = mVideo[1];
                    holder.getView(R.id.id_video_left_lenght).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, VideoViewPaly.class);
                            intent.putExtra("path", Ip.ANT2_IP + mVideoPath);
                            mContext.startActivity(intent);
                        }
                    });

                } else {
                    holder.setText(R.id.id_video_left_time, mVideo[0] + "\"");
                    ((ImageView) holder.getView(R.id.id_video_left_iv)).setImageResource(R.drawable.default_gifts_lunbo);
                    holder.getView(R.id.id_video_left_lenght).setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Null until setPayVoiceNetPathListener is called; voice taps are ignored while it stays null.
     */
    PayVoiceNetPathListener mPayVoiceNetPathListener;

    public void setPayVoiceNetPathListener(PayVoiceNetPathListener mPayVoiceNetPathListener) {
        this.mPayVoiceNetPathListener = mPayVoiceNetPathListener;
    }

    /**
     * Owner-supplied handler for voice taps: payVoiceNetPath serves right-hand rows and
     * payVoiceNetPathLeft left-hand ones. Each is given the tapped view, the raw comma-separated
     * body and the adapter position.
     */
    public interface PayVoiceNetPathListener {
        void payVoiceNetPath(View view, String path, int position);

        void payVoiceNetPathLeft(View view, String path, int position);
    }

}
