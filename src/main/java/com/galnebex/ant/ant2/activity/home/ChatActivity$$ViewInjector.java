/*
 * Binds each view in ChatActivity's layout to its field by looking up the id through ButterKnife's
 * Finder in the given source, and clears those fields again. inject has to run after the layout is
 * in place, because findRequiredView fails for an id it cannot find. The string passed with each
 * id names the field, and where given the method, so that failure can say what was being bound.
 * Nine of the views also get a click listener that hands the click to target.onClick, which
 * switches on the view id. reset sets the same twenty-six fields back to null.
 */
package com.galnebex.ant.ant2.activity.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.view.voice.AudioRecorderButton;

/**
 * Static helper with no state; each call works only on the target and source it is given.
 */
public class ChatActivity$$ViewInjector {
  /**
   * Each cast must match the real class of the view in the layout, or it throws
   * ClassCastException. For example, title_back_iv has to be an ImageView here. target is final so
   * that the anonymous listeners below can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final com.galnebex.ant.ant2.activity.home.ChatActivity target, Object source) {
    View view;
    // One local view is reused for every lookup. Each binding and its listener registration use it
    // before the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onClick'");
    target.mTitleBackIv = (ImageView) view;
    // The listener passes the clicked view to target.onClick, so one method serves all nine
    // clickable views and tells them apart by id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick( android.view.View p0) {
          target.onClick(p0);
        }
      });
    // Views that take no click are cast and assigned straight from the lookup.
    target.mTitleNameTv = (TextView) finder.findRequiredView(source, R.id.title_name_tv, "field 'mTitleNameTv'");
    view = finder.findRequiredView(source, R.id.title_search_iv, "field 'mTitleSearchIv'");
    target.mTitleSearchIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title_name_et, "field 'mTitleNameEt'");
    target.mTitleNameEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'mTitleRightTv'");
    target.mTitleRightTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_communication_list, "field 'mActivityCommunicationList'");
    target.mActivityCommunicationList = (ListView) view;
    view = finder.findRequiredView(source, R.id.activity_communication_frame, "field 'mActivityCommunicationFrame'");
    // This is the pull-to-refresh container; the activity attaches its refresh and load-more
    // handlers to it.
    target.mActivityCommunicationFrame = (PtrClassicFrameLayout) view;
    view = finder.findRequiredView(source, R.id.communication_bottom_tv, "field 'mCommunicationBottomTv'");
    target.mCommunicationBottomTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.communication_voice_iv, "field 'mCommunicationVoiceIv' and method 'onClick'");
    target.mCommunicationVoiceIv = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick( android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.communication_send_tv, "field 'mCommunicationSendTv' and method 'onClick'");
    target.mCommunicationSendTv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick( android.view.View p0) {
          target.onClick(p0);
        }
      });
    target.mCommunicationSendLineTv = (TextView) finder.findRequiredView(source, R.id.communication_send_line_tv, "field 'mCommunicationSendLineTv'");
    view = finder.findRequiredView(source, R.id.communication_emotion_iv, "field 'mCommunicationEmotionIv' and method 'onClick'");
    target.mCommunicationEmotionIv = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick( android.view.View p0) {
          target.onClick(p0);
        }
      });
    // The message input gets a click listener too, so a tap on it reaches the activity's onClick
    // as well as focusing it.
    view = finder.findRequiredView(source, R.id.communication_emotion_et, "field 'mCommunicationEmotionEt' and method 'onClick'");
    target.mCommunicationEmotionEt = (EditText) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick( android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.communication_send_layout, "field 'mCommunicationSendLayout'");
    target.mCommunicationSendLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.emotionbar_page, "field 'mEmotionbarPage'");
    target.mEmotionbarPage = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.emotionbar_group, "field 'mEmotionbarGroup'");
    target.mEmotionbarGroup = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.emotionbar_gv_layout, "field 'mEmotionbarGvLayout'");
    target.mEmotionbarGvLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.emotionbar_gv_display_layout, "field 'mEmotionbarGvDisplayLayout'");
    target.mEmotionbarGvDisplayLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.chat_pic_layout, "field 'mChatPicLayout' and method 'onClick'");
    target.mChatPicLayout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick( android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chat_recorder_layout, "field 'chat_recorder_layout' and method 'onClick'");
    target.chat_recorder_layout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick( android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chat_video_layout, "field 'chat_video_layout' and method 'onClick'");
    target.chat_video_layout = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick( android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chat_add_layout, "field 'chat_add_layout'");
    target.chat_add_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.communication_send_iv, "field 'communication_send_iv' and method 'onClick'");
    target.communication_send_iv = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick( android.view.View p0) {
          target.onClick(p0);
        }
      });
    // The recorder button is bound without a listener here; the activity sets its finish callback.
    view = finder.findRequiredView(source, R.id.id_recorder_button, "field 'mIdRecorderButton'");
    target.mIdRecorderButton = (AudioRecorderButton) view;
    view = finder.findRequiredView(source, R.id.communication_emotion_layout, "field 'mCommunicationEmotionLayout'");
    target.mCommunicationEmotionLayout = (RelativeLayout) view;
    // This view gets no listener here; on API 23 and above the activity sets its own click
    // listener in initView.
    view = finder.findRequiredView(source, R.id.communication_voice_iv_btn, "field 'communication_voice_iv_btn'");
    target.communication_voice_iv_btn = (TextView) view;
  }

  /**
   * Only the field references are dropped; the listeners set by inject stay on the views.
   */
  public static void reset(com.galnebex.ant.ant2.activity.home.ChatActivity target) {
    target.mTitleBackIv = null;
    target.mTitleNameTv = null;
    target.mTitleSearchIv = null;
    target.mTitleNameEt = null;
    target.mTitleRightTv = null;
    target.mActivityCommunicationList = null;
    target.mActivityCommunicationFrame = null;
    target.mCommunicationBottomTv = null;
    target.mCommunicationVoiceIv = null;
    target.mCommunicationSendTv = null;
    target.mCommunicationSendLineTv = null;
    target.mCommunicationEmotionIv = null;
    target.mCommunicationEmotionEt = null;
    target.mCommunicationSendLayout = null;
    target.mEmotionbarPage = null;
    target.mEmotionbarGroup = null;
    target.mEmotionbarGvLayout = null;
    target.mEmotionbarGvDisplayLayout = null;
    target.mChatPicLayout = null;
    target.chat_recorder_layout = null;
    target.chat_video_layout = null;
    target.chat_add_layout = null;
    target.communication_send_iv = null;
    target.mIdRecorderButton = null;
    target.mCommunicationEmotionLayout = null;
    target.communication_voice_iv_btn = null;
  }
}
