/*
 * Binds message records into list rows, copying title, contents and post date straight into three
 * text views with no formatting or empty-value handling.
 */
package com.galnebex.ant.ui.adapter;

import android.content.Context;

import com.galnebex.ant.R;
import com.galnebex.ant.common.adapter.list.BaseViewHolder;
import com.galnebex.ant.common.adapter.list.SuperAdapter;
import com.galnebex.ant.model.MessageModel;

import java.util.List;

public class MessageAdapter extends SuperAdapter<MessageModel> {
    public MessageAdapter(Context context, List<MessageModel> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void onBind(int viewType, BaseViewHolder holder, int position, MessageModel item) {
        // Each row is fully rewritten on bind, so recycled rows never show an earlier message's
        // text.
        holder.setText(R.id.message_item_title_tv, item.Title);
        holder.setText(R.id.message_item_context_tv, item.Contents);
        holder.setText(R.id.message_item_time_tv, item.PostDate);

    }
}
