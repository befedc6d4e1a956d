/*
 * Collects a new delivery address (name, phone, province and city, area, street, detail and a
 * default flag), checks it, and hands it to AddressAddPresenter. The presenter reports back
 * through showLoad, hideLoad, returnData and returnStreetData. The chosen city is kept in mCity:
 * it must be set before the area popup opens, and changing it clears the area. The street list
 * comes from the intent or is fetched on the first street tap, then cached in mStreetModels. That
 * cache fills the street popup and, at save time, turns the chosen street name into its id.
 * initView must run before any click, because it binds the views and creates the presenter.
 */
package com.galnebex.ant.ant2.activity.cart;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.model.StreetModel;
import com.galnebex.ant.ant2.popupwindow.AreaPop;
import com.galnebex.ant.ant2.popupwindow.CityPop;
import com.galnebex.ant.ant2.popupwindow.StreetPop;
import com.galnebex.ant.ant2.presenter2.AddressAddPresenter;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.ant2.utils.UIUtils;
import com.galnebex.ant.ant2.view.IAddressAddView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.HelpUtils;

import java.util.List;

public class AddressAddActivity extends BaseFragmentActivity implements IAddressAddView {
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
    @InjectView(R.id.address_name_et)
    EditText mAddressNameEt;
    @InjectView(R.id.address_name_layout)
    RelativeLayout mAddressNameLayout;
    @InjectView(R.id.address_phone_et)
    EditText mAddressPhoneEt;
    @InjectView(R.id.address_city_tv)
    TextView mAddressCityTv;
    @InjectView(R.id.address_province_tv)
    TextView mAddressProvinceTv;
    @InjectView(R.id.address_area_tv)
    TextView mAddressAreaTv;
    @InjectView(R.id.address_detail_et)
    EditText mAddressDetailEt;
    @InjectView(R.id.address_detail_layout)
    RelativeLayout mAddressDetailLayout;
    @InjectView(R.id.address_cb)
    CheckBox mAddressCb;
    @InjectView(R.id.address_save_btn)
    Button mAddressSaveBtn;
    @InjectView(R.id.address_detail_iv)
    ImageView mAddressDetailIv;
    @InjectView(R.id.address_Street_tv)
    TextView mAddressStreetTv;
    @InjectView(R.id.address_Street_layout)
    RelativeLayout mAddressStreetLayout;

    /**
     * Created in initView and used for both saving and fetching streets.
     */
    private AddressAddPresenter mAddressAddPresenter;
    /**
     * Last city chosen; empty means none yet, which makes popArea refuse to open.
     */
    private String mCity = "";
    // 街道
    private List<StreetModel> mStreetModels;

    @Override
    protected void initTool(Bundle savedInstanceState) {
        // If the intent carries no list this is null, and the first street tap then asks the
        // presenter to fetch one.
        mStreetModels = (List<StreetModel>) getIntent().getSerializableExtra("StreetModels");
    }

    @Override
    public void initView() {
        // The layout must be set before injection, since the views are looked up in the content
        // view.
        setContentView(R.layout.activity_address_add);
        ButterKnife.inject(this);
        // Title reads "Add delivery address"; the search icon is hidden on this screen.
        mTitleNameTv.setText("新增收货地址");
        mTitleSearchIv.setVisibility(View.GONE);

        // Seeds mCity from the city text the layout starts with, so empty starting text blocks the
        // area popup until a city is picked.
        mCity = mAddressCityTv.getText().toString().trim();
        mAddressAddPresenter = new AddressAddPresenter(context, this);
    }

    @OnClick({R.id.title_back_iv, R.id.address_city_layout, R.id.address_area_layout, R.id.address_detail_iv,
            R.id.address_save_btn, R.id.address_Street_layout})
    public void onClick(View view) {
        // One handler serves all six bound views; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.address_detail_iv:
                // The detail icon only clears the detail text.
                mAddressDetailEt.setText("");
                break;
            case R.id.address_save_btn:
                addAddress();
                break;
            case R.id.address_Street_layout:
                popStreet();
                break;
            case R.id.address_city_layout:
                popCity();
                break;
            case R.id.address_area_layout:
                popArea();
                break;
            default:
                break;
        }
    }

    private void popStreet() {
        // Hides the keyboard before a popup so it does not cover the list; the city text view only
        // supplies a window token.
        if (isShowKeyBoard()) {
            hideKeyBoard(mAddressCityTv);
        }
        // With a cached list the popup opens at once; otherwise the fetch result reaches
        // returnStreetData, which opens it.
        if (mStreetModels != null) {
            StreetPop streetPop = new StreetPop(context, mStreetModels);
            streetPop.setAreaListener(new StreetPop.StreetListener() {
                @Override
                public void onItem(String street) {
                    mAddressStreetTv.setText(street);
                }
            });
            // Every popup is shown at the bottom of the screen's root view with no offset.
            streetPop.showAtLocation((View) findViewById(R.id.address_add_mian), Gravity.BOTTOM, 0, 0);
        } else {
            mAddressAddPresenter.getStreet();
        }
    }

    private void addAddress() {
        String name = mAddressNameEt.getText().toString().trim();
        String phone = mAddressPhoneEt.getText().toString().trim();
        String city = mAddressCityTv.getText().toString().trim();
        String province = mAddressProvinceTv.getText().toString().trim();
        String area = mAddressAreaTv.getText().toString().trim();
        String detail = mAddressDetailEt.getText().toString().trim();
        String street = mAddressStreetTv.getText().toString().trim();
        // Checks run in order and only the first failure shows a toast; for example, name "Li"
        // with an empty phone shows only the empty-phone message. The province check uses the
        // "city cannot be empty" message, as popCity always sets province and city together.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(context, "姓名不能为空");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(context, "手机号码不能为空");
        } else if (!HelpUtils.isMobileNO(phone)) {
            showToast("手机号码格式不正确");
        } else if (TextUtils.isEmpty(province)) {
            ToastUtils.showShort(context, "城市不能为空");
        } else if (TextUtils.isEmpty(area)) {
            ToastUtils.showShort(context, "县区不能为空");
        } else if (TextUtils.isEmpty(detail)) {
            ToastUtils.showShort(context, "详细地址不能为空");
        } else if (TextUtils.isEmpty(street)) {
            ToastUtils.showShort(context, "街道不能为空");
        } else {
            // 是否为默认地址; Y:默认地址，N：不是默认地址
            boolean isCheck = mAddressCb.isChecked();
            // 获得街道id
            String SID = "";
            // The first street whose name equals the chosen text supplies the id; if none matches,
            // SID stays an empty string and is sent as is.
            for (StreetModel bean : mStreetModels) {
                if (street.equals(bean.StreetName)) {
                    SID = bean.SID;
                    break;
                }
            }
            // The arguments go in the order the presenter expects, with the default flag sent as
            // "Y" or "N".
            mAddressAddPresenter.loadData(
                    userID(), name, phone, province, city, area, detail, isCheck ? "Y" : "N", SID);
        }
    }

    private void popArea() {
        if (TextUtils.isEmpty(mCity)) {
            ToastUtils.showShort(UIUtils.getContext(), "请先选择城市");
        } else {
            if (isShowKeyBoard()) {
                hideKeyBoard(mAddressCityTv);
            }
            // The area list is built from mCity, so it depends on the city chosen before.
            AreaPop areaPop = new AreaPop(context, mCity);
            areaPop.setAreaListener(new AreaPop.AreaListener() {
                @Override
                public void onItem(String area) {
                    mAddressAreaTv.setText(area);
                }
            });
            areaPop.showAtLocation((View) findViewById(R.id.address_add_mian), Gravity.BOTTOM, 0, 0);
        }
    }

    private void popCity() {
        if (isShowKeyBoard()) {
            hideKeyBoard(mAddressCityTv);
        }
        CityPop cityPop = new CityPop(context);
        cityPop.setCityListener(new CityPop.CityListener() {
            @Override
            public void onItem(String province, String city) {
                // Clears the area only when a different city is chosen; picking the same city
                // again keeps the area already chosen.
                if (!TextUtils.equals(mCity, city)) {
                    mAddressAreaTv.setText("");
                }
                mCity = city;
                mAddressProvinceTv.setText(province);
                mAddressCityTv.setText(city);
            }
        });
        cityPop.showAtLocation((View) findViewById(R.id.address_add_mian), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showLoad() {
        showLoadingDialog("", "加载中...");
    }

    @Override
    public void hideLoad() {
        dismissLoadingDialog();
    }

    @Override
    public void returnData(String result) {
        // Success needs an exact match with "操作成功." (operation succeeded.), including the full
        // stop. Any other result, null included, shows the failure text and leaves the form open.
        if ("操作成功.".equals(result)) {
            showToast("保存成功");
            finish();
        } else {
            showToast(Constant.FAILURE);
        }
    }

    @Override
    public void returnStreetData(List<StreetModel> streetModels) {
        // A null or empty list opens no popup and leaves the earlier cache unchanged.
        if (streetModels != null && streetModels.size() > 0) {
            mStreetModels = streetModels;
            StreetPop streetPop = new StreetPop(context, mStreetModels);
            streetPop.setAreaListener(new StreetPop.StreetListener() {
                @Override
                public void onItem(String street) {
                    mAddressStreetTv.setText(street);
                }
            });
            streetPop.showAtLocation((View) findViewById(R.id.address_add_mian), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 以下为EditText获取焦点，显示或弹出软键盘
     */
    private InputMethodManager mImm;

    /**
     * 显示软键盘，不一定能够弹出，如果手机无物理键盘或外接键盘就不会弹出
     */
    protected void showKeyBoard(View v) {
        // The manager is fetched on first use and then shared by all three keyboard methods.
        if (mImm == null) {
            mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Toggles input first, then asks to show it forced for the given view.
        mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        mImm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyBoard(View paramView) {
        if (mImm == null) {
            mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Hides only while the manager reports an active input; the view only supplies the window
        // token.
        if (mImm.isActive())
            mImm.hideSoftInputFromWindow(paramView.getApplicationWindowToken(), 0);
    }

    /**
     * Returns a boxed Boolean that the callers unbox in their if checks; the value is whatever
     * isActive reports.
     */
    private Boolean isShowKeyBoard() {
        if (mImm == null) {
            mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        //new 一个InputMethodManager对象，IsActive返回的就是是否存在状态
        return mImm.isActive();
    }
}
