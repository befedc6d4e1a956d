/*
 * Shows a pull-to-refresh, pageable list and fills it through MyReleasePresenterImpl, which
 * reports back via returnDataTwo on success and netFailure on error. The intent chooses the query:
 * a non-empty "PutID" extra fetches user comments for that id; otherwise experts are fetched with
 * an empty user id when the "HouseExperts" extra is 0, or with the current userID() when it is
 * not. The isRefresh and isLoad flags record which kind of request is pending, so the callbacks
 * know whether to replace or append rows and which loading indicator to finish. Tapping a row
 * opens HouseExpertsInfoActivity, and the adapter's call button leads to a confirm dialog that
 * dials the number once CALL_PHONE permission is held.
 */
package com.galnebex.ant.ui.activity.person;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.utils.DialogUtil;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.HouseExpertsModel;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.presenter.MyReleasePresenterImpl;
import com.galnebex.ant.ui.activity.house.HouseExpertsInfoActivity;
import com.galnebex.ant.ui.adapter.HouseExpertsAdapter;
import com.galnebex.ant.view.IFragmentReleaseView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_house_experts)
public class HouseExpertsActivity extends BaseFragmentActivity implements IFragmentReleaseView {

    @ViewInject(R.id.title_name)
    private TextView title;

    @ViewInject(R.id.house_experts_frame)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    @ViewInject(R.id.house_experts_list)
    private ListView mListView;

    /**
     * Stays null until the first refresh that returns data; netFailure and returnDataTwo check for
     * null before using it on the refresh path.
     */
    HouseExpertsAdapter mAdapter;
    MyReleasePresenterImpl mMyReleasePresenter;

    /**
     * Set when the refresh handler sends a request; cleared by isRefresh() or netFailure once that
     * request has been answered.
     */
    private boolean isRefresh = false;
    /**
     * Set when the load-more listener sends a request; cleared by isLoad() or netFailure once that
     * request has been answered.
     */
    private boolean isLoad = false;
    /**
     * Next page number to request. A refresh always asks for page "1", so this restarts at 2 after
     * each answered refresh. For example, the first load-more sends "2" and leaves 3; if it fails,
     * netFailure puts it back to 2, so the retry asks for page 2 again.
     */
    private int loadMoreCount = 2;
    /**
     * Read from the "HouseExperts" extra, defaulting to 0; 0 queries experts with an empty user
     * id, and any other value uses the logged-in userID(). It is also forwarded to the detail
     * screen.
     */
    private int juadeStatus = 0;

    /**
     * A non-empty value switches both refresh and load-more to fetching user comments for this id.
     */
    private String PutID;
    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        title.setText("蚂蚁专家");
        juadeStatus = getIntent().getIntExtra("HouseExperts",0);
        PutID = getIntent().getStringExtra("PutID");
        mMyReleasePresenter = new MyReleasePresenterImpl(context, this);

        // Starts the first load 150 ms after setup by triggering an automatic refresh, so the
        // initial page goes through onRefreshBegin like a manual pull.
        mPtrClassicFrameLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);

        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                if (!TextUtils.isEmpty(PutID)){
                    mMyReleasePresenter.getUserComments(PutID,"1");
                }else {
                    if (juadeStatus == 0){
                        mMyReleasePresenter.getHouseExperts("","1");
                    }else {
                        mMyReleasePresenter.getHouseExperts(userID(), "1");
                    }
                }
            }
        });

        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true;
                if (!TextUtils.isEmpty(PutID)) {
                    // The postfix increment sends the current page number and then advances the
                    // counter.
                    mMyReleasePresenter.getUserComments(PutID, "" + loadMoreCount++);
                }else {
                    if (juadeStatus == 0) {
                        mMyReleasePresenter.getHouseExperts("", loadMoreCount++ + "");
                    } else {
                        mMyReleasePresenter.getHouseExperts(userID(), loadMoreCount++ + "");
                    }
                }
            }
        });
    }

    @Event(R.id.title_back)
    private void backClick(View pView){
        finish();
    }

    @Event(value = R.id.house_experts_list, type = AdapterView.OnItemClickListener.class)
    private void onImageItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        // Only positions inside the adapter's current list open the detail screen; other positions
        // are ignored.
        if(mAdapter.mList.size() > position) {
            Intent intent = new Intent(HouseExpertsActivity.this, HouseExpertsInfoActivity.class);
            intent.putExtra("TargetUser",mAdapter.mList.get(position).UserID);
            intent.putExtra("HouseExperts",juadeStatus);
            startActivity(intent);
        }
    }

    /**
     * After a failed refresh, load-more stays enabled only if more than 9 rows are already shown
     * (10 rows enables it, 9 disables it). After a failed load-more, the page counter is stepped
     * back so the same page is asked for again.
     */
    @Override
    public void netFailure() {
        if (isRefresh) {
            isRefresh = false;
            mPtrClassicFrameLayout.refreshComplete();
            if (mAdapter == null) {
                mPtrClassicFrameLayout.setLoadMoreEnable(false);
            } else {
                if (ListUtils.getSize(mAdapter.mList) > 9) {
                    mPtrClassicFrameLayout.setLoadMoreEnable(true);
                } else {
                    mPtrClassicFrameLayout.setLoadMoreEnable(false);
                }
            }
        }
        if (isLoad) {
            isLoad = false;
            loadMoreCount--;
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    /**
     * Left empty; this screen handles its results only in returnDataTwo.
     */
    @Override
    public void returnData(boolean isData, boolean isLoadMore, List<MyReleaseModel> pMyReleaseModels) {

    }

    @Override
    public void returnDataTwo(boolean isData, boolean isLoadMore, List<HouseExpertsModel> pHouseExpertsModels) {
        // When isData is false a refresh empties the list and a load-more leaves it as it is; the
        // refresh or load state below is still finished.
        if (isData) {
            if (isRefresh) {
                if (mAdapter == null) {
                    initAdapter(pHouseExpertsModels);
                } else {
                    // On refresh the adapter's list is replaced by the new one rather than copied
                    // into.
                    mAdapter.mList.clear();
                    mAdapter.mList = pHouseExpertsModels;
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // On a load-more the new rows are appended after the existing ones.
                mAdapter.addAll(pHouseExpertsModels);
                mAdapter.notifyDataSetChanged();
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        } else if (isRefresh && mAdapter != null) {
            mAdapter.mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        // Each helper acts only if its own flag is set, so only the pending request's indicator is
        // finished; the presenter's isLoadMore decides whether more pages can be requested.
        isRefresh(isLoadMore);
        isLoad(isLoadMore);
    }

    @Override
    public void showLoad() {

    }

    @Override
    public void hideLoad() {

    }

    /**
     * Builds the adapter with the row layout and wires each row's call action to the confirm
     * dialog.
     */
    void initAdapter(List<HouseExpertsModel> pHouseExpertsModels){
        mAdapter = new HouseExpertsAdapter(context,pHouseExpertsModels, R.layout.activity_house_experts_item);
        mAdapter.setCallPhoneListener(new HouseExpertsAdapter.CallPhoneListener() {
            @Override
            public void callPhone(String phone,String name) {
                // The field keeps the raw number for onRequestPermissionsResult; the local
                // variable holds the text shown in the dialog, which is a fixed marker string when
                // the number is empty.
                mPhone = phone;
                String mPhone = "";
                if (TextUtils.isEmpty(phone)){
                    mPhone = "空号码";
                }else {
                    mPhone = phone;
                }
                showCallPhoneDialog(name,mPhone);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    /**
     * Finishes a pending refresh: resets the page counter to 2, stops the pull animation and
     * enables load-more according to pIsLoad.
     */
    void isRefresh(boolean pIsLoad){
        if (isRefresh) {
            isRefresh = false;
            loadMoreCount = 2;
            mPtrClassicFrameLayout.refreshComplete();
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }

    /**
     * Finishes a pending load-more and enables or disables further loading according to pIsLoad.
     */
    void isLoad(boolean pIsLoad){
        if (isLoad) {
            isLoad = false;
            mPtrClassicFrameLayout.loadMoreComplete(pIsLoad);
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }

    private Dialog hineDialog;
    /**
     * Shows the name as the title and the phone text as the body. Both buttons close the dialog
     * first; confirm then dials or asks for permission.
     */
    public void showCallPhoneDialog(String NickName, final String Phone) {
        View lView = View.inflate(context, R.layout.dialog_hint_layout, null);
        ((TextView) lView.findViewById(R.id.hint_title)).setText(NickName);
        ((TextView) lView.findViewById(R.id.hint_context)).setText(Phone);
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
                // The empty-number marker text set in callPhone means there is nothing to dial, so
                // a toast is shown instead.
                if (Phone.equals("空号码")){
                    showShortToast("手机号码为空");
                }else {
                    if (ContextCompat.checkSelfPermission(HouseExpertsActivity.this, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Without CALL_PHONE permission the call is not placed here; it continues
                        // in onRequestPermissionsResult using the saved mPhone.
                        ActivityCompat.requestPermissions(HouseExpertsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    } else {
                        if (!TextUtils.isEmpty(Phone)) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + Phone);
                            intent.setData(data);
                            startActivity(intent);
                        } else {
                            showShortToast("手机号码为空");
                        }
                    }
                }
            }
        });
        // Kept in a field so cancelDialog can close it from either button.
        hineDialog = DialogUtil.ShowDialog(context, lView, null);
        hineDialog.show();
    }

    void cancelDialog() {
        if (hineDialog != null) hineDialog.cancel();
    }

    /**
     * Raw number from the last call action, read when the permission result arrives.
     */
    String mPhone = "";
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // An empty result array counts as denied, the same as an explicit refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(HouseExpertsActivity.this, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED) {
                        // mPhone holds the raw number, so an empty number does not start a call
                        // after permission is granted.
                        if (!TextUtils.isEmpty(mPhone)) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + mPhone);
                            intent.setData(data);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
