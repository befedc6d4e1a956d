/*
 * Binds expert profiles into rows with a name, contents, avatar, and chat and phone buttons. Both
 * buttons first check that a non-empty "userinfo_result" string is stored in preferences, and open
 * the login dialog from Constant when it is not. The chat button starts CommunicationActivity for
 * the expert, while the phone button hands the phone number and name to a CallPhoneListener
 * registered from outside.
 */
package com.galnebex.ant.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galnebex.ant.R;
import com.galnebex.ant.common.adapter.list.BaseViewHolder;
import com.galnebex.ant.common.adapter.list.SuperAdapter;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.model.HouseExpertsModel;
import com.galnebex.ant.ui.activity.communication.CommunicationActivity;
import com.galnebex.ant.common.help.Ip;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HouseExpertsAdapter extends SuperAdapter<HouseExpertsModel> {

    private boolean isShow = false;

    /**
     * Center-crops avatars and shows the default profile drawable while loading and on failure.
     */
    ImageOptions imageOptions = new ImageOptions.
            Builder().setCrop(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).
            setLoadingDrawableId(R.drawable.default_my_info).
            setFailureDrawableId(R.drawable.default_my_info).
            build();

    /**
     * Null until setCallPhoneListener; a logged-in tap on the phone button then does nothing.
     */
    CallPhoneListener mCallPhoneListener;


    public HouseExpertsAdapter(Context context, List<HouseExpertsModel> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void onBind(int viewType, BaseViewHolder holder, int position, final HouseExpertsModel item) {
        holder.setText(R.id.experts_item_name_tv, item.NickName);

        // Empty Contents clears the text.
        if (!TextUtils.isEmpty(item.Contents))
            holder.setText(R.id.experts_item_context_tv, item.Contents);
        else
            holder.setText(R.id.experts_item_context_tv, "");

        // Full "http" URLs are used as given and other values are joined to Ip.ANT2_IP; an empty
        // HeadUrl sets the default drawable directly so a recycled row drops the previous avatar.
        if (!TextUtils.isEmpty(item.HeadUrl)) {
            if (item.HeadUrl.startsWith("http"))
                x.image().bind((ImageView) holder.getView(R.id.experts_item_iv), item.HeadUrl, imageOptions);
            else
                x.image().bind((ImageView) holder.getView(R.id.experts_item_iv),
                        Ip.ANT2_IP + item.HeadUrl, imageOptions);
        } else {
            ((ImageView) holder.getView(R.id.experts_item_iv)).setImageResource(R.drawable.default_my_info);
        }

        holder.getView(R.id.experts_item_chat_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs at tap time, so logging in after the list is shown takes
                // effect without rebinding.
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, "userinfo_result"))) {
                    Intent intent = new Intent(mContext, CommunicationActivity.class);
                    intent.putExtra("name", item.NickName);
                    // CommunicationActivity receives the expert through the extras "name", "id"
                    // and "img".
                    intent.putExtra("id", item.UserID);
                    intent.putExtra("img", item.HeadUrl);
                    mContext.startActivity(intent);
                } else
                    Constant.showLoginDialog(mContext);

            }
        });

        holder.getView(R.id.experts_item_phone_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, "userinfo_result"))) {
                    // The dialling itself is left to the listener; the adapter only passes the
                    // number and name.
                    if (mCallPhoneListener != null)
                        mCallPhoneListener.callPhone(item.Phone, item.NickName);
                } else Constant.showLoginDialog(mContext);

            }
        });


    }

    public void setShow(boolean pIsShow) {
        isShow = pIsShow;
    }

    public void setCallPhoneListener(CallPhoneListener pCallPhoneListener) {
        mCallPhoneListener = pCallPhoneListener;
    }

    public interface CallPhoneListener {
        void callPhone(String phoneNumber, String expertName);
    }

}
