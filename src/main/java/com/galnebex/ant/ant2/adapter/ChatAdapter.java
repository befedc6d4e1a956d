/*
 * Shows a chat conversation as list rows, one ChatModel per row, and each row is one inflated
 * layout holding both a left and a right bubble. displayData compares the message's SendObject
 * with the stored user id. A match uses the right bubble with the current user's avatar, and any
 * other sender uses the left bubble with the avatar URL given to the constructor. MessageType then
 * picks which child of the bubble is visible and how MessageBody is parsed for it. Voice taps go
 * out through the listeners registered with the setters, while picture and video taps start an
 * activity directly.
 */
package com.galnebex.ant.ant2.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.home.ShowPictureActivity;
import com.galnebex.ant.ant2.base.BaseHolder;
import com.galnebex.ant.ant2.base.SuperBaseAdapter2;
import com.galnebex.ant.ant2.model.ChatModel;
import com.galnebex.ant.ant2.video.VideoViewPaly;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.ui.activity.communication.EmoticonsTextView;
import com.galnebex.ant.common.help.Ip;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * State shared by every row: the other party's avatar URL, the width bounds for voice bubbles, and
 * the listeners set after construction.
 */
public class ChatAdapter extends SuperBaseAdapter2<ChatModel> {
    /**
     * Extra width a voice bubble can gain, 70% of the screen width in pixels; a 60-second clip
     * adds all of it on top of mMinWidth.
     */
    private int mMaxWidth;
    /**
     * Width of a zero-length voice bubble, 15% of the screen width.
     */
    private int mMinWidth;
    /**
     * Used for avatars: crops to fill the view and shows default_my_info both while loading and
     * when loading fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder().setCrop(true)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.drawable.default_my_info)
            .setFailureDrawableId(R.drawable.default_my_info)
            .build();

    /**
     * Used for picture messages and video thumbnails: the same placeholders as the avatar options,
     * but the image is centred without scaling.
     */
    ImageOptions imageOptions2 = new ImageOptions.Builder().setCrop(true)
            .setImageScaleType(ImageView.ScaleType.CENTER)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER)
            .setLoadingDrawableId(R.drawable.default_my_info)
            .setFailureDrawableId(R.drawable.default_my_info)
            .build();
    /**
     * Avatar URL of the other party, drawn on every left-hand row; it may be a full http URL or a
     * path that gets joined to Ip.ANT2_IP.
     */
    String mImgUrl;
    /**
     * Both voice listener fields start null; until the matching setter is called, the voice tap it
     * serves does nothing.
     */
    PayVoiceListener mPayVoiceListener;
    PayVoiceNetPathListener mPayVoiceNetPathListener;
    ShowPictureListener mShowPictureListener;
    private Bitmap mBitmap_bg;
    private Bitmap mBitmap_in;
    private Bitmap mMBitmap_bg;

    UserInfoTools mUserInfoTools;

    /**
     * Reads the default display's metrics once, so bubble widths follow the screen width at
     * construction time. For example, on a 1080-pixel-wide screen mMaxWidth is 756 and mMinWidth
     * is 162.
     */
    public ChatAdapter(Context context, List<ChatModel> datas, String imagUrl) {
        super(context, datas);
        mImgUrl = imagUrl;
        mUserInfoTools = new UserInfoTools(mContext);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mMaxWidth = (int) (outMetrics.widthPixels * 0.7f);
        mMinWidth = (int) (outMetrics.widthPixels * 0.15f);
    }

    @Override
    protected View getItemView(int position) {
        // Inflates a new row with no parent on each call; the row carries both bubbles, and
        // displayData hides the one it does not use.
        return View.inflate(mContext, R.layout.activity_communication_item2, null);
    }

    @Override
    protected BaseHolder getViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    /**
     * Fills one row. position indexes the adapter's list and is also handed to the voice listeners
     * so they know which row was tapped.
     */
    @Override
    protected void displayData(final int position, BaseHolder viewHolder) {
        final ChatModel chatModel = getItem(position);
        final ViewHolder holder = (ViewHolder) viewHolder;

        final ChatModel data = chatModel;
        // 左边
        if (!mUserInfoTools.getUserinfoUserid().equals(data.SendObject)) {
            // Any sender other than the stored user id lands here, including a null SendObject,
            // because equals returns false for null.
            holder.mActivityCommunicationItemLeft.setVisibility(View.VISIBLE);
            holder.mActivityCommunicationItemRight.setVisibility(View.GONE);
            holder.mChatItemLeftVoiceLayout.setVisibility(View.GONE);
            // When PostDT is missing, the row shows the time of binding, formatted as yyyy-MM-dd
            // HH:mm:ss in the device's time zone, so that stamp changes each time the row is bound
            // again.
            if (!TextUtils.isEmpty(chatModel.PostDT)) {
                holder.mItemTimeLeftTv.setText(chatModel.PostDT);
            } else {
                //设置时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String dateStr = formatter.format(curDate);
                holder.mItemTimeLeftTv.setText(dateStr);
            }

            // Avatar rule: a value starting with http is loaded as given, any other non-empty
            // value is appended to Ip.ANT2_IP, and an empty or null value shows default_my_info.
            if (!TextUtils.isEmpty(mImgUrl)) {
                if (mImgUrl.startsWith("http")) {
                    x.image().bind(holder.mActivityCommunicationItemLeftIv, mImgUrl, imageOptions);
                } else {
                    x.image().bind(holder.mActivityCommunicationItemLeftIv, Ip.ANT2_IP + mImgUrl, imageOptions);
                }
            } else {
                holder.mActivityCommunicationItemLeftIv.setImageResource(R.drawable.default_my_info);
            }

            // Only this branch makes the left text bubble visible; the left voice layout was
            // already hidden at the start of this side.
            if ("2".equals(data.MessageType)) {
                holder.mChatItemLeftIv.setVisibility(View.GONE);
                holder.mActivityCommunicationItemLeftTv.setVisibility(View.VISIBLE);
                holder.mActivityCommunicationItemLeftTv.setText(data.MessageBody);
                holder.mActivityCommunicationItemLeftTv.setText(data.MessageBody);
            } else if ("3".equals(data.MessageType)) {
                // Picture URL rule: an http value is loaded as given, a /upload path gets
                // Ip.ANT2_IP prepended, and any other value goes to the loader unchanged.
                holder.mChatItemLeftIv.setVisibility(View.VISIBLE);
                holder.mActivityCommunicationItemLeftTv.setVisibility(View.GONE);
                holder.mChatItemLeftVoiceLayout.setVisibility(View.GONE);
                if (data.MessageBody.startsWith("http")) {
                    x.image().bind(holder.mChatItemLeftIv, data.MessageBody, imageOptions2);
                } else if(data.MessageBody.startsWith("/upload")){
                    x.image().bind(holder.mChatItemLeftIv, Ip.ANT2_IP+data.MessageBody, imageOptions2);
                } else{
                    x.image().bind(holder.mChatItemLeftIv, data.MessageBody, imageOptions2);
                }
                /*
                 *
                 * 事件处理
                 * */
                holder.mChatItemLeftIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picture screen receives the raw MessageBody under ImageUrl rather
                        // than the URL bound above, so a /upload path arrives without the
                        // Ip.ANT2_IP prefix.
                        Intent intent = new Intent(mContext, ShowPictureActivity.class);
                        intent.putExtra("ImageUrl",data.MessageBody);
                        mContext.startActivity(intent);
                    }
                });
            } else if ("5".equals(data.MessageType)) {
                holder.mChatItemLeftIv.setVisibility(View.GONE);
                holder.mActivityCommunicationItemLeftTv.setVisibility(View.GONE);
                holder.mChatItemLeftVoiceLayout.setVisibility(View.VISIBLE);
                if (data.mRecorder != null) {
                    // For a local recording the length is shown rounded to whole seconds and
                    // followed by a double quote, so a time of 7.4 shows 7".
                    holder.mIdRecoderLeftTime.setText(Math.round(data.mRecorder.time) + "\"");

                    ViewGroup.LayoutParams lp = holder.mIdRecoderLeftLenght.getLayoutParams();
                    // Width grows linearly with length: mMinWidth plus mMaxWidth/60 per second. On
                    // a 1080-pixel screen a 10-second clip gives 162 + 12.6 × 10 = 288 pixels, and
                    // a 60-second clip gives 162 + 756 = 918.
                    lp.width = (int) (mMinWidth + (mMaxWidth / 60f * data.mRecorder.time));
                } else {
                    // 网络语音：消息体以时长开头
                    String[] split = data.MessageBody.split(",");
                    // For a network clip the first comma-separated part is shown as it is, without
                    // rounding, so a body of "3.6,..." shows 3.6".
                    holder.mIdRecoderLeftTime.setText(split[0] + "\"");
                    ViewGroup.LayoutParams lp = holder.mIdRecoderLeftLenght.getLayoutParams();
                    // A body with no comma has a single part and keeps the minimum width; with two
                    // or more parts, the first part is parsed as seconds for the width formula.
                    if (split.length >= 2) {
                        lp.width = (int) (mMinWidth + (mMaxWidth / 60f * Float.valueOf(split[0])));
                    } else {
                        lp.width = mMinWidth;
                    }
                }
                // Played like a sent one: from its downloaded file, else from the server path.
                holder.mIdRecoderLeftAnim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.mRecorder != null) {
                            if (mPayVoiceListener != null) {
                                mPayVoiceListener.payVoice(holder.mIdRecoderLeftAnim, position);
                            }
                        } else if (mPayVoiceNetPathListener != null) {
                            mPayVoiceNetPathListener.payVoiceNetPath(holder.mIdRecoderLeftAnim, data.MessageBody, position);
                        }
                    }
                });
            } else {
                // Any other type hides both the picture and the text, so only the avatar and the
                // timestamp remain; the voice layout was hidden at the start of this side.
                holder.mChatItemLeftIv.setVisibility(View.GONE);
                holder.mActivityCommunicationItemLeftTv.setVisibility(View.GONE);
            }
        } else {
            // Own message: the right bubble with the current user's avatar from UserInfoTools.
            // Each of the four type branches below also sets the visibility of the video layout,
            // which exists only on this side.
            holder.mActivityCommunicationItemLeft.setVisibility(View.GONE);
            holder.mActivityCommunicationItemRight.setVisibility(View.VISIBLE);
            holder.mChatItemRightVoiceLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(chatModel.PostDT)) {
                holder.mItemTimeRightTv.setText(chatModel.PostDT);
            } else {
                //设置时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String dateStr = formatter.format(curDate);
                holder.mItemTimeRightTv.setText(dateStr);
            }

            // Same http-or-prefix rule as the left avatar, applied to the stored head URL, which
            // is read from UserInfoTools again for each test.
            if (!TextUtils.isEmpty(mUserInfoTools.getUserinfoHeadurl())) {
                if (mUserInfoTools.getUserinfoHeadurl().startsWith("http")) {
                    x.image().bind(holder.mActivityCommunicationItemRightIv, mUserInfoTools.getUserinfoHeadurl(), imageOptions);
                } else {
                    x.image().bind(holder.mActivityCommunicationItemRightIv, Ip.ANT2_IP + mUserInfoTools.getUserinfoHeadurl(), imageOptions);
                }
            } else {
                holder.mActivityCommunicationItemRightIv.setImageResource(R.drawable.default_my_info);
            }

            if ("2".equals(data.MessageType)) {
                holder.mChatItemRightIv.setVisibility(View.GONE);
                holder.chat_item_right_video_layout.setVisibility(View.GONE);
                holder.mActivityCommunicationItemRightTv.setVisibility(View.VISIBLE);

                holder.mActivityCommunicationItemRightTv.setText(data.MessageBody);
            } else if ("3".equals(data.MessageType)) {
                holder.mChatItemRightIv.setVisibility(View.VISIBLE);
                holder.mActivityCommunicationItemRightTv.setVisibility(View.GONE);
                holder.mChatItemRightVoiceLayout.setVisibility(View.GONE);
                holder.chat_item_right_video_layout.setVisibility(View.GONE);
                // Same three-way URL rule as for left-hand pictures.
                if (data.MessageBody.startsWith("http")) {
                    x.image().bind(holder.mChatItemRightIv, data.MessageBody, imageOptions2);
                } else if(data.MessageBody.startsWith("/upload")){
                    x.image().bind(holder.mChatItemRightIv, Ip.ANT2_IP+data.MessageBody, imageOptions2);
                } else{
                    x.image().bind(holder.mChatItemRightIv, data.MessageBody, imageOptions2);
                }
                /*
                 *
                 * 事件处理
                 * */
                holder.mChatItemRightIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShowPictureActivity.class);
                        intent.putExtra("ImageUrl",data.MessageBody);
                        mContext.startActivity(intent);
                    }
                });
            } else if ("5".equals(data.MessageType)) {
                holder.mChatItemRightIv.setVisibility(View.GONE);
                holder.mActivityCommunicationItemRightTv.setVisibility(View.GONE);
                holder.mChatItemRightVoiceLayout.setVisibility(View.VISIBLE);
                holder.chat_item_right_video_layout.setVisibility(View.GONE);
                if (data.mRecorder != null) {
                    // Same rounding as on the left: a recorded time of 12.5 shows 13", because
                    // Math.round rounds halves up.
                    holder.mIdRecoderTime.setText(Math.round(data.mRecorder.time) + "\"");
                    ViewGroup.LayoutParams lp = holder.mIdRecoderLenght.getLayoutParams();
                    lp.width = (int) (mMinWidth + (mMaxWidth / 60f * data.mRecorder.time));
                } else {
                    String[] split = data.MessageBody.split(",");
                    if (split.length >= 2) {
                        // Unlike the left side, a network clip with two or more parts shows its
                        // first part rounded, so "3.6,..." shows 4". A body with no comma shows
                        // the whole body followed by a quote.
                        holder.mIdRecoderTime.setText(Math.round(Double.valueOf(split[0])) + "\"");
                    } else {
                        holder.mIdRecoderTime.setText(split[0] + "\"");
                    }
                    ViewGroup.LayoutParams lp = holder.mIdRecoderLenght.getLayoutParams();
                    // The width is recomputed when there are at least two parts, else it is the
                    // minimum width.
                    if (split.length >= 2) {
                        lp.width = (int) (mMinWidth + (mMaxWidth / 60f * Float.valueOf(split[0])));
                    } else {
                        lp.width = mMinWidth;
                    }
                }
                holder.mIdRecoderAnim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.mRecorder != null) {//本地录音
                            if (mPayVoiceListener != null) {
                                mPayVoiceListener.payVoice(holder.mIdRecoderAnim, position);
                            }
                        } else {//网络语音播放
                            if (mPayVoiceNetPathListener != null) {
                                mPayVoiceNetPathListener.payVoiceNetPath(holder.mIdRecoderAnim, data.MessageBody, position);
                            }
                        }

                    }
                });
            } else if ("6".equals(data.MessageType)) {
                // Video messages show only on this side; the text bubble, picture and voice layout
                // are hidden so that only the video layout remains.
                holder.mChatItemRightIv.setVisibility(View.GONE);
                holder.mActivityCommunicationItemRightTv.setVisibility(View.GONE);
                holder.mChatItemRightVoiceLayout.setVisibility(View.GONE);
                holder.chat_item_right_video_layout.setVisibility(View.VISIBLE);
                // The body is read as duration, video path and thumbnail path, separated by
                // commas; both paths are later joined to Ip.ANT2_IP.
                final String[] split = data.MessageBody.split(",");
                if (split.length >= 3) {
                    // An empty duration part shows 0" and is not parsed; a non-empty part is
                    // rounded, so 9.5 shows 10".
                    if (!TextUtils.isEmpty(split[0]))
                        holder.id_video_time.setText(Math.round(Double.valueOf(split[0])) + "\"");
                    else
                        holder.id_video_time.setText("0\"");

                    x.image().bind(holder.id_video_iv, Ip.ANT2_IP + split[2], imageOptions2);
                    // Kept in a final local so that the click listener below can capture it.
                    final String mVideoPath = split[1];
                    holder.id_video_lenght.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, VideoViewPaly.class);
                            intent.putExtra("path", Ip.ANT2_IP + mVideoPath);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    // With fewer than three parts, the first part is shown as it is, the thumbnail
                    // falls back to default_gifts_lunbo, and the click listener is removed so that
                    // tapping does nothing.
                    holder.id_video_time.setText(split[0] + "\"");
                    holder.id_video_iv.setImageResource(R.drawable.default_gifts_lunbo);
                    holder.id_video_lenght.setOnClickListener(null);
                }

            }
        }

    }

    /**
     * Views of one row, looked up by the ids in the annotations; the views of both bubbles are
     * bound whichever side a message uses.
     */
    static class ViewHolder extends BaseHolder {
        @InjectView(R.id.activity_communication_item_left_iv)
        CircleImageView mActivityCommunicationItemLeftIv;
        @InjectView(R.id.activity_communication_item_left_tv)
        EmoticonsTextView mActivityCommunicationItemLeftTv;
        @InjectView(R.id.chat_item_left_iv)
        ImageView mChatItemLeftIv;
        @InjectView(R.id.id_recoder_left_anim)
        View mIdRecoderLeftAnim;
        @InjectView(R.id.id_recoder_left_lenght)
        FrameLayout mIdRecoderLeftLenght;
        @InjectView(R.id.id_recoder_left_time)
        TextView mIdRecoderLeftTime;
        @InjectView(R.id.chat_item_left_voice_layout)
        LinearLayout mChatItemLeftVoiceLayout;
        @InjectView(R.id.activity_communication_item_left)
        RelativeLayout mActivityCommunicationItemLeft;
        @InjectView(R.id.activity_communication_item_right_iv)
        CircleImageView mActivityCommunicationItemRightIv;
        @InjectView(R.id.activity_communication_item_right_tv)
        EmoticonsTextView mActivityCommunicationItemRightTv;
        @InjectView(R.id.chat_item_right_iv)
        ImageView mChatItemRightIv;
        @InjectView(R.id.id_recoder_time)
        TextView mIdRecoderTime;
        @InjectView(R.id.id_recoder_anim)
        View mIdRecoderAnim;
        @InjectView(R.id.id_recoder_lenght)
        FrameLayout mIdRecoderLenght;
        @InjectView(R.id.chat_item_right_voice_layout)
        LinearLayout mChatItemRightVoiceLayout;
        @InjectView(R.id.activity_communication_item_right)
        RelativeLayout mActivityCommunicationItemRight;
        @InjectView(R.id.item_time)
        TextView mItemTimeLeftTv;
        @InjectView(R.id.item_time_right_tv)
        TextView mItemTimeRightTv;

        @InjectView(R.id.id_video_time)
        TextView id_video_time;
        @InjectView(R.id.id_video_iv)
        ImageView id_video_iv;
        @InjectView(R.id.id_video_lenght)
        FrameLayout id_video_lenght;
        @InjectView(R.id.chat_item_right_video_layout)
        LinearLayout chat_item_right_video_layout;

        ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Called for a voice message that has a local recording (mRecorder set), with the tapped
     * animation view and the row position.
     */
    public interface PayVoiceListener {
        void payVoice(View anim, int value);
    }

    /**
     * Called for a voice message without a local recording, with the tapped animation view, the
     * raw MessageBody and the row position.
     */
    public interface PayVoiceNetPathListener {
        void payVoiceNetPath(View anim, String path, int value);
    }

    public interface ShowPictureListener {
        void showPicture(String path, int value, Bitmap bitmap);
    }

    /**
     * Each setter replaces the stored listener. Passing null turns the matching voice taps into
     * no-ops, since each click handler checks for null first.
     */
    public void setPayVoiceListener(PayVoiceListener mPayVoiceListener) {
        this.mPayVoiceListener = mPayVoiceListener;
    }

    public void setPayVoiceNetPathListener(PayVoiceNetPathListener mPayVoiceNetPathListener) {
        this.mPayVoiceNetPathListener = mPayVoiceNetPathListener;
    }

    public void setShowPictureListener(ShowPictureListener mShowPictureListener) {
        this.mShowPictureListener = mShowPictureListener;
    }

}
