/*
 * Shows a user's profile: avatar, name, view and follower counts, follow state and three counters,
 * above a content area with three tabs that each hold a HouseExFragment. initView reads the intent
 * extras and asks the presenter for the profile, and the presenter answers through
 * showLoad/hideLoad, returnInfo, Failure and attention. Both returnInfo and Failure end in
 * setTabSelection(currentPage), so tab content is only attached once the profile request has
 * answered. initTool must run before initView because it sets fragmentManager. The current tab and
 * the agent flag survive recreation through onSaveInstanceState, and existing fragments are found
 * again by tag. Tapping the phone button opens a confirm dialog, asks for CALL_PHONE if needed,
 * and then places the call.
 */
package com.galnebex.ant.ui.activity.house;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.DialogUtil;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.model.HouseExInfoModel;
import com.galnebex.ant.presenter.HouseExpertsInfoPresenterImpl;
import com.galnebex.ant.ui.activity.communication.CommunicationActivity;
import com.galnebex.ant.ui.fragment.house.HouseExFragment;
import com.galnebex.ant.view.IHouseExpertsInfoView;
import com.galnebex.ant.common.help.Ip;

import de.hdodenhof.circleimageview.CircleImageView;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_house_experts_info)
public class HouseExpertsInfoActivity extends BaseFragmentActivity implements IHouseExpertsInfoView {

    @ViewInject(R.id.title_name)
    private TextView title;

    @ViewInject(R.id.experts_info_avatar_iv)
    private CircleImageView experts_info_avatar_iv;

    @ViewInject(R.id.experts_info_name_tv)
    private TextView experts_info_name_tv;

    @ViewInject(R.id.experts_info_put_tv)
    private TextView experts_info_put_tv;

    @ViewInject(R.id.experts_info_att_tv)
    private TextView experts_info_att_tv;

    @ViewInject(R.id.experts_info_coll_tv1)
    private TextView coll_tv;

    @ViewInject(R.id.experts_info_new_tv1)
    private TextView new_tv;

    @ViewInject(R.id.experts_info_sum_tv1)
    private TextView sum_tv;

    @ViewInject(R.id.experts_info_attention_iv)
    private ImageView experts_info_attention_iv;

    @ViewInject(R.id.experts_info_coll_tv)
    private TextView experts_info_coll_tv;

    @ViewInject(R.id.experts_info_new_tv)
    private TextView experts_info_new_tv;

    @ViewInject(R.id.experts_info_sum_tv)
    private TextView experts_info_sum_tv;

    @ViewInject(R.id.experts_info_line)
    private TextView experts_info_line;

    @ViewInject(R.id.experts_info_bottom)
    private LinearLayout experts_info_bottom;

    @ViewInject(R.id.experts_info_attention_layout)
    LinearLayout experts_info_attention_layout;

    ImageOptions imageOptions;

    HouseExpertsInfoPresenterImpl mPresenter;

    HouseExInfoModel mHouseExInfoModel;

    String TargetUser;

    int juadeStatus;

    boolean isAttention = false;

    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    private int currentPage = 0;

    private int agentMode = 0;

    private FragmentManager fragmentManager;

    HouseExFragment collFragment;
    HouseExFragment newFragment;
    HouseExFragment sumFragment;

    @Override
    protected void initTool(Bundle savedInstanceState) {
        // Runs only when the activity is recreated; restores the tab index saved under "neo" and
        // the agent flag saved under "agent".
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("neo");
            // initView clears the "agent" extra after reading it, so the saved flag is written
            // back into the intent so initView sees it again after recreation; if nothing was
            // saved, the intent's current value is kept.
            getIntent().putExtra("agent", savedInstanceState.getInt("agent", getIntent().getIntExtra("agent", 0)));
        }
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initView() {
        int agent = getIntent().getIntExtra("agent", 0);//判断是否是代理商进来
        agentMode = agent;
        // Resetting the extra means a later read of the intent gives 0; agentMode keeps the real
        // value for onSaveInstanceState.
        getIntent().putExtra("agent", 0);
        TargetUser = getIntent().getStringExtra("TargetUser");
        juadeStatus = getIntent().getIntExtra("HouseExperts", 0);
        imageOptions = new ImageOptions.Builder().setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.default_my_info)
                .setFailureDrawableId(R.drawable.default_my_info).build();

        // After recreation the FragmentManager has already re-attached the tab fragments, so they
        // are looked up by the tags used in setTabSelection; without this, new copies would be
        // added on top of the restored ones.
        collFragment = (HouseExFragment) fragmentManager.findFragmentByTag("coll");
        newFragment = (HouseExFragment) fragmentManager.findFragmentByTag("new");
        sumFragment = (HouseExFragment) fragmentManager.findFragmentByTag("sum");

        mPresenter = new HouseExpertsInfoPresenterImpl(this, this);
        // In agent mode the bottom bar and divider are removed, and the follow control is hidden
        // with INVISIBLE, so it still takes up its space in the layout.
        if (agent == 1) {
            title.setText("我的代理");
            experts_info_bottom.setVisibility(View.GONE);
            experts_info_line.setVisibility(View.GONE);
            experts_info_attention_layout.setVisibility(View.INVISIBLE);
        } else {
            title.setText("我的房专家");
        }
        // The viewer's id goes first only when logged in, and an empty string is sent otherwise;
        // the profile shown defaults to the viewer's own id when no TargetUser extra was given.
        if (isLogin()) {
            mPresenter.getInfo(userID(), TargetUser == null ? userID() : TargetUser);
        } else {
            mPresenter.getInfo("", TargetUser == null ? userID() : TargetUser);
        }
    }

    @Event(R.id.btn_left)
    private void backClick(View view) {
        finish();
    }

    @Event(R.id.experts_info_phone)
    private void phoneClick(View view) {
        // Login here is judged by a non-empty "userinfo_result" preference, not by isLogin() as
        // attentionClick does.
        if (!TextUtils.isEmpty(PreferencesUtils.getString(context, "userinfo_result"))) {
            // mHouseExInfoModel is only set when returnInfo receives a non-null model, so until
            // the profile has loaded the call dialog is not offered.
            if (mHouseExInfoModel != null) {
                showCallPhoneDialog();
            } else {
                showShortToast("数据加载失败");
            }
        } else {
            Constant.showLoginDialog(context);
        }
    }

    @Event(R.id.experts_info_wei)
    private void weiClick(View view) {
        if (!TextUtils.isEmpty(PreferencesUtils.getString(context, "userinfo_result"))) {
            if (mHouseExInfoModel != null) {
                // The chat screen gets the nickname, user id and avatar URL taken from the loaded
                // profile.
                Intent intent = new Intent(context, CommunicationActivity.class);
                intent.putExtra("name", mHouseExInfoModel.NickName);
                intent.putExtra("id", mHouseExInfoModel.UserID);
                intent.putExtra("img", mHouseExInfoModel.HeadUrl);
                startActivity(intent);
            } else {
                showShortToast("数据加载失败");
            }
        } else {
            Constant.showLoginDialog(context);
        }
    }

    @Event(R.id.experts_info_coll_ll)
    private void collClick(View view) {
        // currentPage is saved in onSaveInstanceState and reused by returnInfo and Failure, so the
        // chosen tab is restored after a reload.
        setTabSelection(0);
        currentPage = 0;
    }

    @Event(R.id.experts_info_new_ll)
    private void newClick(View view) {
        setTabSelection(1);
        currentPage = 1;
    }

    @Event(R.id.experts_info_sum_ll)
    private void sumClick(View view) {
        setTabSelection(2);
        currentPage = 2;
    }

    @Event(R.id.experts_info_attention_layout)
    private void attentionClick(View view) {
        if (isLogin()) {
            // Disabling blocks repeated taps while a follow request is running; hideLoad or
            // attention() enables it again.
            experts_info_attention_layout.setEnabled(false);
            // isAttention decides whether the tap follows or unfollows; it is set from returnInfo
            // and from attention().
            if (!isAttention) {
                mPresenter.getInfoAttention(userID(), TargetUser);
            } else {
                mPresenter.getInfoCancelAttention(userID(), TargetUser);
            }
        } else {
            showShortToast("请先去登录");
        }
    }


    @Override
    public void showLoad(String context) {
        showLoadingDialog("", context);
    }

    @Override
    public void hideLoad() {
        dismissLoadingDialog();
        // Re-enables the follow control that attentionClick disabled, whatever the outcome of the
        // request.
        experts_info_attention_layout.setEnabled(true);
    }

    @Override
    public void Failure() {
        // The current tab is shown even when loading the profile fails, so the list area is not
        // left empty.
        setTabSelection(currentPage);
    }

    @Override
    public void attention(boolean attention) {
        experts_info_attention_layout.setEnabled(true);
        if (attention) {
            isAttention = true;
            experts_info_attention_iv.setImageResource(R.drawable.guanzhu);
        } else {
            isAttention = false;
            experts_info_attention_iv.setImageResource(R.drawable.no_guanzhu);
        }
    }

    @Override
    public void returnInfo(HouseExInfoModel houseExInfoModel) {
        if (houseExInfoModel != null) {
            mHouseExInfoModel = houseExInfoModel;
            if (!TextUtils.isEmpty(houseExInfoModel.HeadUrl)) {
                // A URL that starts with "http" (which also matches "https") is used as is; any
                // other value is treated as a path on the app server, e.g. "/head/1.jpg" becomes
                // Ip.ANT2_IP + "/head/1.jpg".
                if (houseExInfoModel.HeadUrl.startsWith("http")) {
                    x.image().bind(experts_info_avatar_iv, houseExInfoModel.HeadUrl, imageOptions);
                } else {
                    x.image().bind(experts_info_avatar_iv, Ip.ANT2_IP + houseExInfoModel.HeadUrl, imageOptions);
                }
            }
            // Each field is only written when it is non-empty, so missing values leave the text
            // the layout already shows.
            if (!TextUtils.isEmpty(houseExInfoModel.NickName)) {
                experts_info_name_tv.setText(houseExInfoModel.NickName);
            }
            if (!TextUtils.isEmpty(houseExInfoModel.PutTotal)) {
                experts_info_put_tv.setText("浏览量：" + houseExInfoModel.PutTotal);
            }
            if (!TextUtils.isEmpty(houseExInfoModel.AttTotal)) {
                experts_info_att_tv.setText("粉丝数：" + houseExInfoModel.AttTotal);
            }
            if (!TextUtils.isEmpty(houseExInfoModel.IsAttention)) {
                // "0" means not followed and any other non-empty value means followed; an empty
                // value leaves isAttention and the icon unchanged.
                if (houseExInfoModel.IsAttention.equals("0")) {
                    isAttention = false;
                    experts_info_attention_iv.setImageResource(R.drawable.no_guanzhu);
                } else {
                    isAttention = true;
                    experts_info_attention_iv.setImageResource(R.drawable.guanzhu);
                }
            }
            if (!TextUtils.isEmpty(houseExInfoModel.CollTotal)) {
                experts_info_coll_tv.setText(houseExInfoModel.CollTotal);
            }
            if (!TextUtils.isEmpty(houseExInfoModel.NewTotal)) {
                experts_info_new_tv.setText(houseExInfoModel.NewTotal);
            }
            if (!TextUtils.isEmpty(houseExInfoModel.SumPut)) {
                experts_info_sum_tv.setText(houseExInfoModel.SumPut);
            }
        }
        // Runs even for a null model, so the current tab is always shown once loading ends.
        setTabSelection(currentPage);
    }

    /**
     * Resets all tab label colours and hides every fragment created so far, then highlights the
     * chosen label and either shows its fragment or creates it once with HouseExperts 1, 2 or 3
     * and the TargetUser id as arguments. An index outside 0–2 leaves all tabs hidden.
     */
    private void setTabSelection(int index) {
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                coll_tv.setTextColor(getResources().getColor(R.color.ant_title));
                // Created lazily on first selection; the tag "coll" is what initView uses to find
                // it again after recreation.
                if (collFragment == null) {
                    collFragment = new HouseExFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("HouseExperts", 1);
                    bundle.putString("userId",TargetUser);
                    collFragment.setArguments(bundle);
                    transaction.add(R.id.experts_info_context, collFragment, "coll");
                } else {
                    transaction.show(collFragment);
                }
                break;
            case 1:
                new_tv.setTextColor(getResources().getColor(R.color.ant_title));
                if (newFragment == null) {
                    newFragment = new HouseExFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("HouseExperts", 2);
                    bundle.putString("userId",TargetUser);
                    newFragment.setArguments(bundle);
                    transaction.add(R.id.experts_info_context, newFragment, "new");
                } else {
                    transaction.show(newFragment);
                }
                break;
            case 2:
                sum_tv.setTextColor(getResources().getColor(R.color.ant_title));
                if (sumFragment == null) {
                    sumFragment = new HouseExFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("HouseExperts", 3);
                    bundle.putString("userId",TargetUser);
                    sumFragment.setArguments(bundle);
                    transaction.add(R.id.experts_info_context, sumFragment, "sum");
                } else {
                    transaction.show(sumFragment);
                }
                break;
        }
        // commitAllowingStateLoss is used because the presenter callbacks can arrive after the
        // state has been saved, when a plain commit would throw.
        transaction.commitAllowingStateLoss();

    }

    /**
     * All three labels go back to the default colour so that only the label set afterwards in
     * setTabSelection stands out.
     */
    private void clearSelection() {
        coll_tv.setTextColor(getResources().getColor(R.color.ant_font_black));
        new_tv.setTextColor(getResources().getColor(R.color.ant_font_black));
        sum_tv.setTextColor(getResources().getColor(R.color.ant_font_black));
    }

    /**
     * Only fragments that already exist are hidden; a tab never opened has nothing to hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (collFragment != null) {
            transaction.hide(collFragment);
        }
        if (newFragment != null) {
            transaction.hide(newFragment);
        }
        if (sumFragment != null) {
            transaction.hide(sumFragment);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys are the ones initTool reads back; agentMode is saved because the intent extra
        // itself was reset to 0.
        outState.putInt("neo", currentPage);
        outState.putInt("agent", agentMode);
        super.onSaveInstanceState(outState);
        Log.i("neo", "onSaveInstanceState");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // Only CALL_PHONE is requested with this code, so the first result is the one that
                // matters; the model and phone number are checked again before dialing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {
                        if (mHouseExInfoModel != null) {
                            if (!TextUtils.isEmpty(mHouseExInfoModel.Phone)) {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:" + mHouseExInfoModel.Phone);
                                intent.setData(data);
                                startActivity(intent);
                            } else {
                                showShortToast("手机号码为空");
                            }
                        } else {
                            showShortToast("手机号码为空");
                        }
                    }
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Holds the most recent call dialog so that cancelDialog can close it from the button
     * listeners.
     */
    private Dialog hineDialog;

    /**
     * Expects mHouseExInfoModel to be non-null, because it reads NickName and Phone straight away;
     * phoneClick checks this before calling. Confirm closes the dialog and then either dials at
     * once, or requests CALL_PHONE and leaves the call to onRequestPermissionsResult.
     */
    public void showCallPhoneDialog() {
        View lView = View.inflate(context, R.layout.dialog_hint_layout, null);
        TextView hint_title = (TextView) lView.findViewById(R.id.hint_title);
        hint_title.setText(mHouseExInfoModel.NickName);
        TextView hint_context = (TextView) lView.findViewById(R.id.hint_context);
        hint_context.setText(mHouseExInfoModel.Phone);
        lView.findViewById(R.id.hint_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
            }

        });
        lView.findViewById(R.id.hint_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                if (!TextUtils.isEmpty(mHouseExInfoModel.Phone)) {
                    if (ContextCompat.checkSelfPermission(HouseExpertsInfoActivity.this,
                            android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // The call is not placed here; it continues in onRequestPermissionsResult
                        // once the user answers.
                        ActivityCompat.requestPermissions(HouseExpertsInfoActivity.this,
                                new String[]{android.Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    } else {
                        if (mHouseExInfoModel != null) {
                            if (!TextUtils.isEmpty(mHouseExInfoModel.Phone)) {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:" + mHouseExInfoModel.Phone);
                                intent.setData(data);
                                startActivity(intent);
                            } else {
                                showShortToast("手机号码为空");
                            }
                        } else {
                            showShortToast("手机号码为空");
                        }
                    }
                } else {
                    showShortToast("手机号码为空");
                }
            }

        });
        hineDialog = DialogUtil.ShowDialog(context, lView, null);
        hineDialog.show();
    }


    /**
     * The null check covers a call made before any dialog has been shown.
     */
    void cancelDialog() {
        if (hineDialog != null) {
            hineDialog.cancel();
        }
    }
}
