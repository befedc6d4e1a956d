/*
 * Drives a swipeable list of ServiceModel entries built on the slidelistview library. Each row has
 * an item_service front view and a delete view revealed on its right side. getView reuses a row's
 * ViewHolder through the view tag that the holder's constructor sets. It then loads the head image
 * with xUtils, shows the nickname, and shows or hides a marker text based on the IsRead flag or a
 * locally stored preference. Tapping delete passes the row's ServiceID and position to the
 * listener registered through setDeleteServiceItemListener.
 */
package com.galnebex.ant.ant2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.roamer.slidelistview.SlideBaseAdapter;
import com.roamer.slidelistview.SlideListView;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.model.ServiceModel;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.common.help.Ip;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ServiceAdapter extends SlideBaseAdapter {

    /**
     * Receives the ServiceID and list position of the row whose delete view was tapped. The
     * adapter itself never removes the entry from mDatas.
     */
    public interface DeleteServiceItemListener {
        void deleteServiceItem(String serviceID, int position);
    }

    private List<ServiceModel> mDatas;
    DeleteServiceItemListener mDeleteServiceItemListener;

    /**
     * The list is kept by reference, so later changes to pDatas appear after notifyDataSetChanged.
     * getCount and getView assume the list is non-null.
     */
    public ServiceAdapter(Context context, List<ServiceModel> pDatas) {
        super(context);
        mDatas = pDatas;
        imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.default_main_lunbo)
                .setFailureDrawableId(R.drawable.default_main_lunbo)
                .build();

        UserInfoTools userInfoTools = new UserInfoTools(context);
        mUserinfoIsid = userInfoTools.getUserinfoUserid();
    }


    @Override
    public int getFrontViewId(int position) {
        return R.layout.item_service;
    }

    /**
     * Only the right side has a back view. Every position uses SlideMode.RIGHT together with the
     * delete layout from getRightBackViewId, and this method returns 0 for the left side.
     */
    @Override
    public int getLeftBackViewId(int position) {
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
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is built by the base class's createConvertView. The ViewHolder constructor
        // stores itself as that view's tag, which the reuse branch below reads back.
        if (convertView == null) {
            convertView = createConvertView(position);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ServiceModel data;
        ServiceModel bean = mDatas.get(position);
        data = bean;

        // relative image paths are resolved against the image server
        if(bean.HeadUrl.startsWith("http")) {
            x.image().bind(holder.mItemServiceIconIv,  bean.HeadUrl, imageOptions);
        } else {
            x.image().bind(holder.mItemServiceIconIv, Ip.ANT2_IP + bean.HeadUrl, imageOptions);
        }

        holder.mItemServiceNameTv.setText(data.NickName);

        // the marker shows when the server flag is "1" or a value is stored locally for this service
        if (!TextUtils.isEmpty(data.IsRead)) {
            if ("1".equals(data.IsRead)) {
                holder.mItemServiceContentTv.setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext,data.ServiceID))) {
                    holder.mItemServiceContentTv.setVisibility(View.VISIBLE);
                } else {
                    holder.mItemServiceContentTv.setVisibility(View.GONE);
                }
            }
        } else {
            if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext,data.ServiceID))) {
                holder.mItemServiceContentTv.setVisibility(View.VISIBLE);
            } else {
                holder.mItemServiceContentTv.setVisibility(View.GONE);
            }
        }

        // A new listener is set on every bind because rows are recycled. It reads
        // mDatas.get(position) only when tapped, so it uses whatever entry sits at that index at
        // that moment. It does nothing while no delete listener is registered.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteServiceItemListener != null)
                    mDeleteServiceItemListener.deleteServiceItem(mDatas.get(position).ServiceID, position);
            }
        });


        return convertView;
    }

    /**
     * This can be called at any time, because taps read the field when they happen. Taps made
     * before registration, or after passing null, are ignored.
     */
    public void setDeleteServiceItemListener(DeleteServiceItemListener pDeleteServiceItemListener) {
        mDeleteServiceItemListener = pDeleteServiceItemListener;
    }


    /**
     * Finds the row's views once and tags the view with itself, so a recycled row needs no further
     * findViewById calls.
     */
    static class ViewHolder {
        TextView  tvDelete;
        CircleImageView mItemServiceIconIv;
        TextView        mItemServiceNameTv;
        TextView        mItemServiceContentTv;
        TextView        mItemServiceTimeTv;

        public ViewHolder(View view) {
            tvDelete = (TextView) view.findViewById(R.id.item_delete);
            mItemServiceIconIv = (CircleImageView) view.findViewById(R.id.item_service_icon_iv);
            mItemServiceNameTv = (TextView) view.findViewById(R.id.item_service_name_tv);
            mItemServiceContentTv = (TextView) view.findViewById(R.id.item_service_content_tv);
            mItemServiceTimeTv = (TextView) view.findViewById(R.id.item_service_time_tv);

            view.setTag(this);
        }
    }

    private final String mUserinfoIsid;

    ImageOptions imageOptions;
}
