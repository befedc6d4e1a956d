/*
 * Binds one row per conversation: an avatar, a nickname, and a view whose visibility depends on
 * the record's IsRead flag and on a string stored in preferences under the partner's TargetUser
 * key.
 */
package com.galnebex.ant.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galnebex.ant.R;
import com.galnebex.ant.common.adapter.list.BaseViewHolder;
import com.galnebex.ant.common.adapter.list.SuperAdapter;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.model.CommunicationListModel;
import com.galnebex.ant.common.help.Ip;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 *@info: 沟通记录列表 Adapter
 */
public class CommunicationListAdapter extends SuperAdapter<CommunicationListModel> {

    /**
     * Center-cropped avatar loading, with default_my_info shown while loading and on failure.
     */
    ImageOptions imageOptions = new ImageOptions.Builder().setCrop(true)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.drawable.default_my_info)
            .setFailureDrawableId(R.drawable.default_my_info).build();

    public CommunicationListAdapter(Context context, List<CommunicationListModel> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    protected void onBind(int viewType, BaseViewHolder holder, int position, CommunicationListModel item) {
        // A null item leaves the row's views as they were from any earlier bind.
        if (item != null) {
            // A path starting with "http" loads as is, other non-empty paths get Ip.ANT2_IP in
            // front, and an empty one shows the default image.
            if (!TextUtils.isEmpty(item.HeadUrl)) {
                if (item.HeadUrl.startsWith("http")) {
                    x.image().bind((CircleImageView) holder.getView(R.id.communication_item_iv), item.HeadUrl, imageOptions);
                } else {
                    x.image().bind((CircleImageView) holder.getView(R.id.communication_item_iv), Ip.ANT2_IP + item.HeadUrl, imageOptions);
                }
            } else {
                ((CircleImageView) holder.getView(R.id.communication_item_iv)).setImageResource(R.drawable.default_my_info);
            }

            // Blanking the name when it is empty keeps a reused row from showing a previous
            // nickname.
            if (!TextUtils.isEmpty(item.NickName)) {
                holder.setText(R.id.communication_name_tv, item.NickName);
            } else {
                holder.setText(R.id.communication_name_tv, "");
            }

            // The view is shown when IsRead is "1" or a non-empty preference string exists for
            // TargetUser; when IsRead is empty, only the preference counts. For example, IsRead
            // "0" with nothing stored hides it, while IsRead "0" with a stored value shows it.
            if (!TextUtils.isEmpty(item.IsRead)) {
                if ("1".equals(item.IsRead) || !TextUtils.isEmpty(PreferencesUtils.getString(mContext,item.TargetUser))) {
                    holder.getView(R.id.communication_context_tv).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.communication_context_tv).setVisibility(View.GONE);
                }
            } else {
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext,item.TargetUser))) {
                    holder.getView(R.id.communication_context_tv).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.communication_context_tv).setVisibility(View.GONE);
                }
            }
        }
    }
}
