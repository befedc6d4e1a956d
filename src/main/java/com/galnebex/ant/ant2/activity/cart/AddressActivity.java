/*
 * Shows the user's addresses in a pull-to-refresh list and lets the user pick, add, edit or delete
 * one. The activity acts as an IAddressView: AddressPresenter does the requests and answers
 * through returnData, returnDeleteData, returnStreetData and hideLoad. initView must run first,
 * because it inflates the layout, binds the views and creates the presenter that the refresh
 * handler and callbacks use. Tapping a row marks it selected, posts its AddressID on the event bus
 * under code 1008 and closes the screen. The street list fetched at start is passed on to the add
 * and edit screens.
 */
package com.galnebex.ant.ant2.activity.cart;

import android.content.Intent;
import android.os.Bundle;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.adapter.AddressAdapter;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.eventbus.EventMessage;
import com.galnebex.ant.ant2.model.AddressModel;
import com.galnebex.ant.ant2.model.StreetModel;
import com.galnebex.ant.ant2.presenter2.AddressPresenter;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.ant2.utils.UIUtils;
import com.galnebex.ant.ant2.view.IAddressView;
import com.galnebex.ant.common.help.Constant;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 我的地址
 * @Title AddressActivity
 * @Package com.galnebex.ant.ant2.activity.cart
 */
public class AddressActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, IAddressView {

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
    @InjectView(R.id.address_new_layout)
    LinearLayout mAddressNewLayout;
    @InjectView(R.id.address_lv)
    ListView mAddressLv;
    @InjectView(R.id.address_fm_layout)
    PtrClassicFrameLayout mAddressFmLayout;

    /**
     * Created in initView and null before it runs.
     */
    private AddressPresenter mAddressPresenter;
    private boolean isRefresh = false;
    private boolean isLoad = false;
    /**
     * Replaced on each successful load, and the adapter is built on this same list, so a removal
     * shows after notifyDataSetChanged.
     */
    private List<AddressModel> mAddressModels;
    private AddressAdapter mAdapter;
    /** The address whose delete was confirmed; a successful delete removes it. */
    private AddressModel mDeleteModel;
    /**
     * Set from the default address on load, and from the tapped row on click.
     */
    private int mPsotionCheck; //记录选中的地址
    /**
     * Stays null until returnStreetData gets a non-empty list; a null or empty result keeps the
     * earlier list.
     */
    private List<StreetModel> mStreetModels;

    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_address);
        ButterKnife.inject(this);

        mTitleNameTv.setText("选择地址");
        mTitleSearchIv.setVisibility(View.GONE);
        mAddressLv.setFocusable(true);
        mAddressLv.setFocusableInTouchMode(true);
        mAddressPresenter = new AddressPresenter(context, this);

        // Keeps a sideways swipe from starting a pull-to-refresh.
        mAddressFmLayout.disableWhenHorizontalMove(true);
        // The 150 ms delay starts the first refresh after initView has returned, not during it.
        mAddressFmLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAddressFmLayout.autoRefresh(true);
            }
        }, 150);
        //下拉刷新
        mAddressFmLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // Every pull reloads page "1" for the current user, and the result arrives in
                // returnData.
                mAddressPresenter.loadData(userID(), "1");
            }
        });

        //上拉加载
        mAddressFmLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true;
            }
        });

        //获取地址下的street
        mAddressPresenter.getStreet();
    }

    @Override
    protected void initData2() {
        super.initData2();
    }

    @OnClick({R.id.title_back_iv, R.id.title_right_tv, R.id.address_new_layout})
    public void onClick(View view) {
        // A click on title_right_tv reaches the default case and does nothing.
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.address_new_layout:
                //新建地址
                Intent intent = new Intent(UIUtils.getContext(), AddressAddActivity.class);
                // mStreetModels is still null if the streets have not arrived yet, and the extra
                // then holds null.
                intent.putExtra("StreetModels", (Serializable) mStreetModels);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPsotionCheck = position;
        // Exactly one model ends with selectPosition 1, the tapped one. For example, tapping row 2
        // of 4 leaves 0, 0, 1, 0.
        for (int i = 0; i < mAddressModels.size(); i++) {
            if (i == position) {
                mAddressModels.get(i).selectPosition = 1;
            } else {
                mAddressModels.get(i).selectPosition = 0;
            }
        }
        //刷新
        mAdapter.notifyDataSetChanged();
        // The chosen AddressID is posted as a string under event code 1008 before the screen
        // closes.
        if (mAddressModels != null && mAddressModels.size() > 0) {
            AddressModel addressModel = mAddressModels.get(mPsotionCheck);
            //保存被选中的地址
            EventBusUtil.postInfoEvent(1008, new EventMessage(addressModel.AddressID + ""));
        }
        finish();
    }

    @Override
    public void showLoad() {

    }

    @Override
    public void hideLoad() {
        // Stops the refresh indicator started by autoRefresh or by a pull.
        mAddressFmLayout.refreshComplete();
    }

    @Override
    public void returnData(List<AddressModel> pAddressModels) {
        if (pAddressModels == null) {
            ToastUtils.showShort(context, Constant.FAILURE);
        } else {
            mAddressModels = pAddressModels;
            // A new adapter is built on each load, and the delete and edit listeners below are
            // attached to it again.
            mAdapter = new AddressAdapter(context, mAddressModels);
            mAddressLv.setAdapter(mAdapter);
            // If several addresses are "Y", the last one wins. If none is, the index keeps its
            // earlier value.
            for (int i = 0; i < mAddressModels.size(); i++) {
                if ("Y".equals(mAddressModels.get(i).IsDefault)) {
                    mPsotionCheck = i;
                }
            }
            mAddressLv.setOnItemClickListener(this);
            mAdapter.setDeleteAddressItemListener(new AddressAdapter.DeleteAddressItemListener() {
                @Override
                public void deleteAddressItem(final String addressID, int position) {
                    // The model is taken when the delete icon is tapped, before the dialog
                    // appears, so the position is read from the current list.
                    final AddressModel model = mAddressModels.get(position);
                    showWarningDialog("是否删除该地址?", "", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // Stored before the request so returnDeleteData knows which item to
                            // drop; a second confirmation before the reply replaces it.
                            mDeleteModel = model;
                            //点击"是"之后走删除方法
                            mAddressPresenter.deleteAddress(addressID);
                        }
                    });
                }

                @Override
                public void editAdressItem(int position) {
                    // Skips positions past the end of the current list.
                    if (mAddressModels != null && mAddressModels.size() > position) {
                        AddressModel addressModel = mAddressModels.get(position);
                        Intent intent = new Intent(context, AddressEditActivity.class);
                        // The address goes to the edit screen under the key "bean", and the street
                        // list goes under "StreetModels", the same key the add screen gets.
                        intent.putExtra("bean", addressModel);
                        intent.putExtra("StreetModels", (Serializable) mStreetModels);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void returnDeleteData(String data) {
        if (data == null) {
            ToastUtils.showShort(context, Constant.FAILURE);
        } else {
            // Non-null data means the delete succeeded. The confirmed address is removed locally,
            // if it is still listed, with no reload.
            if (mAddressModels.remove(mDeleteModel)) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void returnStreetData(List<StreetModel> lStreetModels) {
        if (lStreetModels != null && lStreetModels.size() > 0) {
            mStreetModels = lStreetModels;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the user comes back from another screen, such as after adding or
        // editing an address, so the list shows the change.
        mAddressFmLayout.autoRefresh();
    }

}
