/*
 * Shows the user's list of service accounts and lets the user open a chat with one, refresh the
 * list or dial customer service. initView creates the presenter and sends the first list request.
 * The presenter answers through returnData, which builds the adapter on the first success and
 * afterwards updates mServiceModels in place. Message events from the event bus move the sending
 * account to the top, and a confirm dialog places the service call after checking the call
 * permission.
 */
package com.galnebex.ant.ant2.activity.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.adapter.ServiceAdapter;
import com.galnebex.ant.ant2.bean.ServiceBean;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.eventbus.InfoEvent;
import com.galnebex.ant.ant2.model.ChatModel;
import com.galnebex.ant.ant2.model.ChatReceiptModel;
import com.galnebex.ant.ant2.model.ServiceModel;
import com.galnebex.ant.ant2.presenter2.ServicePresenter;
import com.galnebex.ant.ant2.view.IServiceView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全城跑腿
 */
public class RunActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, IServiceView {
    @InjectView(R.id.title_back_iv)
    ImageView mTitleBackIv;
    @InjectView(R.id.title_name_tv)
    TextView mTitleNameTv;
    @InjectView(R.id.title_search_iv)
    ImageView mTitleSearchIv;
    @InjectView(R.id.title_name_et)
    EditText mTitleNameEt;
    @InjectView(R.id.title_right_tv)
    TextView mTitleRightTv;
    @InjectView(R.id.title)
    RelativeLayout mTitle;
    @InjectView(R.id.run_service_layout)
    LinearLayout mRunServiceLayout;
    @InjectView(R.id.run_lv)
    ListView mRunLv;
    private List<ServiceBean> mDatas;
    private ServiceAdapter mServiceAdapter;
    ServicePresenter mServicePresenter;
    private boolean isRefresh = false;
    /**
     * When true, returnData appends a reply to the current rows; when false it replaces them.
     */
    private boolean isLoad = false;
    private int MoreCount = 1;
    /**
     * Row data for the list; from the first successful reply on, it is the object handed to the
     * adapter in initAdapter, so later replies change its contents instead of reassigning it.
     */
    List<ServiceModel> mServiceModels = new ArrayList<>();

    @Override
    protected void initTool(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy, so onEventMainThread receives events only while the
        // activity is alive.
        EventBusUtil.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_home_run);
        // Injection must come before the title setup below, or those calls would hit null fields.
        ButterKnife.inject(this);

        mTitleNameTv.setText("全城跑腿");
        mTitleSearchIv.setVisibility(View.GONE);
        mTitleRightTv.setVisibility(View.VISIBLE);
        mTitleRightTv.setText("刷新");

        mServicePresenter = new ServicePresenter(context, this);
        // The loading dialog opened here is closed in returnData, whether the reply holds rows or
        // is null.
        showLoadingDialog("", "正在加载");
        mServicePresenter.getServiceList2(userID(), "10", "1", "1");
    }

    @OnClick({R.id.run_service_layout, R.id.title_right_tv, R.id.title_back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.run_service_layout:
                callService();
                break;
            case R.id.title_right_tv:
                showLoadingDialog("", "正在加载");
                // Sends the same request as initView; because isLoad is false, the reply replaces
                // the list contents instead of appending.
                mServicePresenter.getServiceList2(userID(), "10", "1", "1");
                break;
            case R.id.title_back_iv:
                finish();
                break;
        }
    }

    /**
     * 拨打客服电话
     */
    private void callService() {
        showCallPhoneDialog("客服电话", "13800000000");
    }

    private Dialog hineDialog;

    /**
     * Builds a two-button hint dialog with NickName as title and Phone as body, and keeps it in
     * hineDialog so either button can close it.
     */
    public void showCallPhoneDialog(String NickName, String Phone) {
        View lView = View.inflate(context, R.layout.dialog_hint_layout, null);
        TextView lTitle = (TextView) lView.findViewById(R.id.hint_title);
        TextView lContext = (TextView) lView.findViewById(R.id.hint_context);
        lTitle.setText(NickName);
        lContext.setText(Phone);

        lView.findViewById(R.id.hint_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog();
            }
        });
        lView.findViewById(R.id.hint_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closed first, so the dialog disappears on every path below, including the early
                // return.
                cancelDialog();
                // The placeholder text 空号码 counts as no number and stops before any permission
                // check.
                if (Phone.equals("空号码")) {
                    showShortToast("手机号码为空");
                    return;
                }
                if (ContextCompat.checkSelfPermission(RunActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Without CALL_PHONE the permission prompt is shown and no call is placed on
                    // this tap; the answer comes back under request code
                    // MY_PERMISSIONS_REQUEST_CALL_PHONE.
                    ActivityCompat.requestPermissions(RunActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                } else {
                    if (!TextUtils.isEmpty(Phone)) {
                        // ACTION_CALL dials the tel: URI directly instead of opening the dialer,
                        // which is why the CALL_PHONE check above is needed.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + Phone);
                        intent.setData(data);
                        startActivity(intent);
                    } else {
                        showShortToast("手机号码为空");
                    }
                }
            }
        });
        hineDialog = DialogUtil.ShowDialog(context, lView, null);
        hineDialog.show();
    }

    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;


    /**
     * Does nothing when no dialog has been shown yet, because a null hineDialog is skipped.
     */
    void cancelDialog() {
        if (hineDialog != null)
            hineDialog.cancel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a click on a row index that mServiceModels no longer holds, for example
        // after a refresh shrank the list.
        if (mServiceModels.size() > 0 && mServiceModels.size() > position) {
            mServicePresenter.addSpeak(userID(), mServiceModels.get(position).ServiceID, "1");//添加到缓存列表，用来显示已读未读
            // Updates the row's IsRead locally, so the change shows when onRestart redraws the
            // list after the user returns from the chat.
            mServiceModels.get(position).IsRead = "0";
            // ChatActivity receives the account's name, id and head image under the keys name2,
            // id2 and img2.
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("name2", mServiceModels.get(position).NickName);
            String ServiceID = mServiceModels.get(position).ServiceID;
            intent.putExtra("id2", ServiceID);
            intent.putExtra("img2", mServiceModels.get(position).HeadUrl);
            startActivity(intent);
        }
    }

    @Override
    public void showLoad() {

    }

    @Override
    public void hideLoad() {

    }

    @Override
    public void returnData(Boolean isMore, List<ServiceModel> pServiceModels) {
        dismissLoadingDialog();
        // A null list means the request failed: a failure toast is shown and the current rows stay
        // as they are.
        if (pServiceModels == null) {
            showToast(Constant.FAILURE);
        } else {
            // On the first successful reply the list is adopted as it is and the adapter and click
            // listener are created; later replies take the update path.
            if (mServiceAdapter == null) {
                mServiceModels = pServiceModels;
                initAdapter();
            } else {
                if (isLoad) {
                    mServiceModels.addAll(pServiceModels);
                    mServiceAdapter.notifyDataSetChanged();
                } else {
                    // Cleared and refilled in place, so the list object given to the adapter in
                    // initAdapter stays the same.
                    mServiceModels.clear();
                    mServiceModels.addAll(pServiceModels);
                    mServiceAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void returnChatList(Boolean isMore, List<ChatModel> lChatModels) {

    }

    @Override
    public void returnUploadFile(String other, int type) {

    }

    private void initAdapter() {
        // Runs only from the first successful returnData; after it, mServiceAdapter is non-null.
        mServiceAdapter = new ServiceAdapter(context, mServiceModels);
        mRunLv.setAdapter(mServiceAdapter);
        mRunLv.setOnItemClickListener(this);
    }

    //接收收到新消息的event，把发送方的服务号移到列表最前
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InfoEvent infoEvent) {
        // Only events with id 10000 are handled, and only once the adapter exists, since there is
        // nothing to reorder before the first list arrives.
        if (infoEvent.id == 10000) {
            ChatReceiptModel bean;
            if (mServiceAdapter != null) {
                if (mServiceModels != null) {
                    bean = (ChatReceiptModel) infoEvent.obj;
                    // Messages addressed to a different user are ignored.
                    if (!bean.ReceiveTokenID.equals(userID()))
                        return;
                    int i = 0;
                    ServiceModel matched = null;
                    // Example: with rows A, B, C and a SendTokenID equal to C's ServiceID, the
                    // order becomes C, A, B. Only the first match moves. With no match the order
                    // stays the same, but the list is still redrawn.
                    for (i = 0; i < mServiceModels.size(); i++) {
                        if (bean.SendTokenID.equals(mServiceModels.get(i).ServiceID)) //服务号一致
                        {
                            matched = mServiceModels.get(i);
                            mServiceModels.remove(i);
                            break;
                        }
                    }
                    if (matched != null) {
                        mServiceModels.add(0, matched);
                    }
                }
                mServiceAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws on return, so changes made while the user was away appear, such as the IsRead
        // update from onItemClick.
        if (mServiceAdapter != null) {
            mServiceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void returnVideoPicture(String other) {

    }

    @Override
    public void returnVideo(String other) {

    }
}
