package com.galnebex.ant.ant2.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.cart.AddressActivity;
import com.galnebex.ant.ant2.activity.person.AboutAntActivity;
import com.galnebex.ant.ant2.activity.person.CollectActivity;
import com.galnebex.ant.ant2.activity.person.MsgActivity;
import com.galnebex.ant.ant2.activity.person.PersonInfoActivity;
import com.galnebex.ant.ant2.presenter2.PersonPresenter;
import com.galnebex.ant.ant2.view.IPersonView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.Ip;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.model.MessageModel;
import com.galnebex.ant.ui.activity.login.LoginActivity;
import com.galnebex.ant.ui.fragment.BaseFragment;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的: the shop's person tab. It shows the stored user (avatar and nickname) or the login entry,
 * the number of unread shop messages, and opens the person screens. Every entry but "关于" asks a
 * logged-out user to log in first.
 */
@ContentView(R.layout.shop_fragment_person)
public class Person2Fragment extends BaseFragment implements IPersonView {

    @ViewInject(R.id.shop_person_avatar_iv)
    private CircleImageView mAvatarIv;
    @ViewInject(R.id.shop_person_name_tv)
    private TextView mNameTv;
    @ViewInject(R.id.shop_person_unlogin_tv)
    private TextView mUnLoginTv;
    @ViewInject(R.id.shop_person_msg_count_tv)
    private TextView mMsgCountTv;

    private PersonPresenter mPersonPresenter;
    private ImageOptions imageOptions;

    @Override
    protected void initTool() {
        mPersonPresenter = new PersonPresenter(context, this);
    }

    @Override
    protected void initData() {
        imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.default_my_info)
                .setFailureDrawableId(R.drawable.default_my_info)
                .build();
    }

    /**
     * The tab is hidden and shown rather than resumed when the user switches tabs, so both paths
     * bring the user and the unread count up to date (onResume also covers the first showing).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (imageOptions != null && !isHidden()) {
            showUser();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && imageOptions != null) {
            showUser();
        }
    }

    private void showUser() {
        mMsgCountTv.setVisibility(View.GONE);
        if (!isLogin()) {
            mAvatarIv.setImageResource(R.drawable.default_my_info);
            mNameTv.setVisibility(View.GONE);
            mUnLoginTv.setVisibility(View.VISIBLE);
            return;
        }
        mNameTv.setVisibility(View.VISIBLE);
        mUnLoginTv.setVisibility(View.GONE);
        UserInfoTools bean = new UserInfoTools(context);
        String url = bean.getUserinfoHeadurl();
        if (TextUtils.isEmpty(url)) {
            mAvatarIv.setImageResource(R.drawable.default_my_info);
        } else if (url.startsWith("http")) {
            x.image().bind(mAvatarIv, url, imageOptions);
        } else {
            x.image().bind(mAvatarIv, Ip.ANT2_IP + url, imageOptions);
        }
        String name = bean.getUserinfoNickname();
        mNameTv.setText(TextUtils.isEmpty(name) || "null".equals(name) ? "" : name);
        // The shop's messages are those of type "2", the same list MsgActivity shows.
        mPersonPresenter.getMessage(userID(), "1", "2");
    }

    /**
     * Counts the unread messages ("IsRead" "0") of the first page (ten at most); "+" is added when
     * all of them are unread and the second flag says that the page was full.
     */
    @Override
    public void returnData(boolean isLoadMore, boolean isNoMore, List<MessageModel> result) {
        if (mMsgCountTv == null || result == null || !isLogin()) {
            return;
        }
        int unread = 0;
        for (MessageModel model : result) {
            if ("0".equals(model.IsRead)) {
                unread++;
            }
        }
        if (unread > 0) {
            mMsgCountTv.setText(unread + (isNoMore && unread == result.size() ? "+" : ""));
            mMsgCountTv.setVisibility(View.VISIBLE);
        } else {
            mMsgCountTv.setVisibility(View.GONE);
        }
    }

    @Event(R.id.shop_person_unlogin_tv)
    private void loginClick(View view) {
        startActivity(new Intent(context, LoginActivity.class));
    }

    @Event({R.id.shop_person_avatar_iv, R.id.shop_person_info_tv})
    private void infoClick(View view) {
        open(PersonInfoActivity.class);
    }

    @Event(R.id.shop_person_address_tv)
    private void addressClick(View view) {
        open(AddressActivity.class);
    }

    @Event(R.id.shop_person_collect_tv)
    private void collectClick(View view) {
        open(CollectActivity.class);
    }

    @Event(R.id.shop_person_msg_layout)
    private void msgClick(View view) {
        open(MsgActivity.class);
    }

    @Event(R.id.shop_person_about_tv)
    private void aboutClick(View view) {
        startActivity(new Intent(context, AboutAntActivity.class));
    }

    private void open(Class<?> cls) {
        if (isLogin()) {
            startActivity(new Intent(context, cls));
        } else {
            Constant.showLoginDialog(context);
        }
    }
}
