/*
 * Binds each view of one chat row to its field in ChatAdapter.ViewHolder, and can clear them
 * again. inject looks up every id in the given source through ButterKnife's Finder and casts each
 * result to the field's declared type, so the row layout must hold all twenty-two ids with
 * matching view classes. reset sets the same twenty-two fields back to null. The left bubble, the
 * right bubble, both timestamps and the right-side video views are filled in one pass, and none of
 * the lookups is optional.
 */
package com.galnebex.ant.ant2.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;
import com.galnebex.ant.ui.activity.communication.EmoticonsTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatAdapter$ViewHolder$$ViewInjector {
    /**
     * source is the row's root view. Each findRequiredView fails with an error carrying the quoted
     * field description when its id is absent, so a layout missing one of these ids stops binding
     * at that id and leaves the later fields unset.
     */
    public static void inject(ButterKnife.Finder finder, final ChatAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_communication_item_left_iv, "field 'mActivityCommunicationItemLeftIv'");
        target.mActivityCommunicationItemLeftIv = (CircleImageView) view;
        view = finder.findRequiredView(source, R.id.activity_communication_item_left_tv, "field 'mActivityCommunicationItemLeftTv'");
        target.mActivityCommunicationItemLeftTv = (EmoticonsTextView) view;
        view = finder.findRequiredView(source, R.id.chat_item_left_iv, "field 'mChatItemLeftIv'");
        target.mChatItemLeftIv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.id_recoder_left_anim, "field 'mIdRecoderLeftAnim'");
        // The voice animation view is kept as a plain View, so no cast is done and any view class
        // at this id is accepted.
        target.mIdRecoderLeftAnim = view;
        // Same lookup as the others, with the cast done in one step; a view at this id that is not
        // a FrameLayout throws ClassCastException here.
        target.mIdRecoderLeftLenght = (FrameLayout) finder.findRequiredView(source, R.id.id_recoder_left_lenght, "field 'mIdRecoderLeftLenght'");
        view = finder.findRequiredView(source, R.id.id_recoder_left_time, "field 'mIdRecoderLeftTime'");
        target.mIdRecoderLeftTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.chat_item_left_voice_layout, "field 'mChatItemLeftVoiceLayout'");
        target.mChatItemLeftVoiceLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.activity_communication_item_left, "field 'mActivityCommunicationItemLeft'");
        target.mActivityCommunicationItemLeft = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.activity_communication_item_right_iv, "field 'mActivityCommunicationItemRightIv'");
        target.mActivityCommunicationItemRightIv = (CircleImageView) view;
        view = finder.findRequiredView(source, R.id.activity_communication_item_right_tv, "field 'mActivityCommunicationItemRightTv'");
        target.mActivityCommunicationItemRightTv = (EmoticonsTextView) view;
        view = finder.findRequiredView(source, R.id.chat_item_right_iv, "field 'mChatItemRightIv'");
        target.mChatItemRightIv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.id_recoder_time, "field 'mIdRecoderTime'");
        target.mIdRecoderTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.id_recoder_anim, "field 'mIdRecoderAnim'");
        target.mIdRecoderAnim = view;
        target.mIdRecoderLenght = (FrameLayout) finder.findRequiredView(source, R.id.id_recoder_lenght, "field 'mIdRecoderLenght'");
        view = finder.findRequiredView(source, R.id.chat_item_right_voice_layout, "field 'mChatItemRightVoiceLayout'");
        target.mChatItemRightVoiceLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.activity_communication_item_right, "field 'mActivityCommunicationItemRight'");
        target.mActivityCommunicationItemRight = (RelativeLayout) view;
        // The left timestamp field is read from the id item_time, while the right timestamp field
        // is read from item_time_right_tv.
        view = finder.findRequiredView(source, R.id.item_time, "field 'mItemTimeLeftTv'");
        target.mItemTimeLeftTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.item_time_right_tv, "field 'mItemTimeRightTv'");
        target.mItemTimeRightTv = (TextView) view;
        // These four video views are only on the right side; ChatAdapter fills them only for the
        // current user's own messages.
        view = finder.findRequiredView(source, R.id.id_video_time, "field 'id_video_time'");
        target.id_video_time = (TextView) view;
        view = finder.findRequiredView(source, R.id.id_video_iv, "field 'id_video_iv'");
        target.id_video_iv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.id_video_lenght, "field 'id_video_lenght'");
        target.id_video_lenght = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.chat_item_right_video_layout, "field 'chat_item_right_video_layout'");
        target.chat_item_right_video_layout = (LinearLayout) view;
    }

    /**
     * Drops every view reference that inject set, in the same order, so the holder no longer keeps
     * the row's views; each field then reads null until inject runs again.
     */
    public static void reset(ChatAdapter.ViewHolder target) {
        target.mActivityCommunicationItemLeftIv = null;
        target.mActivityCommunicationItemLeftTv = null;
        target.mChatItemLeftIv = null;
        target.mIdRecoderLeftAnim = null;
        target.mIdRecoderLeftLenght = null;
        target.mIdRecoderLeftTime = null;
        target.mChatItemLeftVoiceLayout = null;
        target.mActivityCommunicationItemLeft = null;
        target.mActivityCommunicationItemRightIv = null;
        target.mActivityCommunicationItemRightTv = null;
        target.mChatItemRightIv = null;
        target.mIdRecoderTime = null;
        target.mIdRecoderAnim = null;
        target.mIdRecoderLenght = null;
        target.mChatItemRightVoiceLayout = null;
        target.mActivityCommunicationItemRight = null;
        target.mItemTimeLeftTv = null;
        target.mItemTimeRightTv = null;
        target.id_video_time = null;
        target.id_video_iv = null;
        target.id_video_lenght = null;
        target.chat_item_right_video_layout = null;
    }
}
