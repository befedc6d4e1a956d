/*
 * Adapter for a swipeable message list on SlideListView. Each row has a front view from item_msg
 * and a right-side back view holding a delete button. getView reuses the holder stored in a
 * recycled row's tag, fills in the title and time, and wires delete to remove that entry from
 * mDatas and refresh the list. The list passed in is kept as given, so deletes change it in place.
 */
package com.galnebex.ant.ant2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.roamer.slidelistview.SlideBaseAdapter;
import com.roamer.slidelistview.SlideListView;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.bean.MsgBean;

import java.util.List;

public class MsgAdapter extends SlideBaseAdapter {
    public List<MsgBean> mDatas;
    public MsgAdapter(Context context, List<MsgBean> datas) {
        super(context);
        this.mDatas = datas;
    }

    @Override
    public int getFrontViewId(int position) {
        return R.layout.item_msg;
    }

    @Override
    public int getLeftBackViewId(int position) {
        // Returns 0 here, since only the right back view is supplied for this slide mode.
        return 0;
    }

    @Override
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        return SlideListView.SlideMode.RIGHT;
    }

    @Override
    public int getRightBackViewId(int position) {
        return R.layout.item_cart_delete_view;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids shift whenever an entry is removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView == null){
            // createConvertView comes from SlideBaseAdapter and builds the row from the front and
            // back layout ids.
            convertView = createConvertView(position);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgBean bean = mDatas.get(position);
        holder.mTitleTv.setText(bean.title);
        holder.mTimeTv.setText(bean.time);

        // Uses the position captured at bind time. notifyDataSetChanged rebinds the remaining
        // rows, so their listeners pick up the shifted positions.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDatas.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView mTitleTv;
        TextView mTimeTv;
        TextView mContentTv;

        TextView tvDelete;

        /**
         * Looks up the views once and stores the holder as the view's tag, which is how getView
         * finds it again on reuse.
         */
        public ViewHolder(View view) {
            tvDelete = (TextView) view.findViewById(R.id.item_delete);
            mTitleTv = (TextView) view.findViewById(R.id.msg_title_tv);
            mTimeTv = (TextView) view.findViewById(R.id.msg_time_tv);
            mContentTv = (TextView) view.findViewById(R.id.msg_content_tv);
            view.setTag(this);
        }

    }
}
