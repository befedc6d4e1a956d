/*
 * Screen for editing an existing delivery address. initTool reads the address being edited and an
 * optional cached street list from the intent; initView fills the form from that address. Clicks
 * open bottom popups that pick province and city, county, or street. mCity records the current
 * city: the county picker needs it, and changing it clears the county. Save checks the fields,
 * turns the chosen street name into its SID and passes everything to AddressEditPresenter. The
 * presenter answers through returnData (save result) and returnStreetData (street list fetched on
 * demand).
 */
package com.galnebex.ant.ant2.activity.cart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.model.AddressModel;
import com.galnebex.ant.ant2.model.StreetModel;
import com.galnebex.ant.ant2.popupwindow.AreaPop;
import com.galnebex.ant.ant2.popupwindow.CityPop;
import com.galnebex.ant.ant2.popupwindow.StreetPop;
import com.galnebex.ant.ant2.presenter2.AddressEditPresenter;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.ant2.utils.UIUtils;
import com.galnebex.ant.ant2.view.IAddressEditView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.HelpUtils;

import java.util.List;

/**
 * Implements IAddressEditView so that AddressEditPresenter can drive the loading dialog and report
 * results back to this screen.
 */
public class AddressEditActivity extends BaseFragmentActivity implements IAddressEditView {
    @InjectView(R.id.title_back_iv)
    ImageView mTitleBackIv;
    @InjectView(R.id.title_name_tv)
    TextView mTitleNameTv;
    @InjectView(R.id.title_search_iv)
    ImageView mTitleSearchIv;
    @InjectView(R.id.address_name_et)
    EditText mAddressNameEt;
    @InjectView(R.id.address_phone_et)
    EditText mAddressPhoneEt;
    @InjectView(R.id.address_city_tv)
    TextView mAddressCityTv;
    @InjectView(R.id.address_city_layout)
    RelativeLayout mAddressCityLayout;
    @InjectView(R.id.address_area_tv)
    TextView mAddressAreaTv;
    @InjectView(R.id.address_Street_layout)
    RelativeLayout mAddressStreetLayout;
    @InjectView(R.id.address_Street_tv)
    TextView mAddressStreetTv;
    @InjectView(R.id.address_area_layout)
    RelativeLayout mAddressAreaLayout;
    @InjectView(R.id.address_detail_iv)
    ImageView mAddressDetailIv;
    @InjectView(R.id.address_detail_et)
    EditText mAddressDetailEt;
    @InjectView(R.id.address_detail_layout)
    RelativeLayout mAddressDetailLayout;
    @InjectView(R.id.address_cb)
    CheckBox mAddressCb;
    @InjectView(R.id.address_save_btn)
    Button mAddressSaveBtn;
    @InjectView(R.id.address_add_mian)
    LinearLayout mAddressAddMian;
    @InjectView(R.id.address_province_tv)
    TextView mAddressProvinceTv;
    /**
     * Created in initView with this activity as its view. popStreet, updateAddress and the
     * presenter callbacks depend on it.
     */
    private AddressEditPresenter mAddressEditPresenter;
    private String mCity = "";//城市名称，用于联动
    /**
     * Holds the streets from the intent or from the last non-empty returnStreetData. While it is
     * null, the street picker asks the presenter to fetch the list.
     */
    private List<StreetModel> mStreetModels;
    /**
     * The address being edited. initView reads it to fill the form, and updateAddress sends its
     * AddressID so the save updates this record.
     */
    private AddressModel mAddressModel;
    /**
     * Filled lazily by each of the three keyboard helpers, whichever runs first.
     */
    private  InputMethodManager mImm;
    @Override
    protected void initTool(Bundle savedInstanceState) {
        mAddressModel = (AddressModel) getIntent().getSerializableExtra("bean");
        mStreetModels = (List<StreetModel>) getIntent().getSerializableExtra("StreetModels");

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_address_add);
        // Binding needs the content view to exist, so it has to follow setContentView.
        ButterKnife.inject(this);
        mTitleNameTv.setText("编辑收货地址");
        mTitleSearchIv.setVisibility(View.GONE);
        mAddressEditPresenter = new AddressEditPresenter(context,this);
        mAddressNameEt.setText(mAddressModel.UserName);
        // Puts the cursor after the name. UserName must be non-null here, because its length is
        // taken without a check.
        mAddressNameEt.setSelection(mAddressModel.UserName.length());
        mAddressPhoneEt.setText(mAddressModel.Phone);
        mAddressProvinceTv.setText(mAddressModel.Province);
        mAddressCityTv.setText(mAddressModel.City);
        mAddressAreaTv.setText(mAddressModel.County);
        mAddressDetailEt.setText(mAddressModel.Address);
        // The default flag is stored as the string "Y". Any other value, including null, leaves
        // the box unchecked.
        mAddressCb.setChecked("Y".equals(mAddressModel.IsDefault));

        // An empty street name leaves the layout's text in place, so an address with no street
        // does not overwrite it.
        if(!TextUtils.isEmpty(mAddressModel.StreetName)){
            mAddressStreetTv.setText(mAddressModel.StreetName);
        }
        // Seeds mCity with the saved city so the county picker works without choosing the city
        // again.
        mCity = mAddressModel.City;

    }

    @OnClick({R.id.address_Street_layout, R.id.address_detail_iv, R.id.address_save_btn, R.id.title_back_iv, R.id.address_area_layout, R.id.address_city_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.address_save_btn:
                updateAddress();
                break;
            case R.id.address_detail_iv:
                // The clear icon only empties the detail field. The other fields keep their
                // values.
                mAddressDetailEt.setText("");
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
        }
    }

    /**
     * With a cached list the popup opens at once. Otherwise the presenter fetches streets, and
     * returnStreetData caches them and opens the same popup.
     */
    private void popStreet() {
        if(isShowKeyBoard()){
            hideKeyBoard(mAddressCityTv);
        }
        if(mStreetModels !=null){
            StreetPop popClass = new StreetPop(context, mStreetModels);
            popClass.setAreaListener(new StreetPop.StreetListener() {
                @Override
                public void onItem(String item) {
                    mAddressStreetTv.setText(item);
                }
            });
            popClass.showAtLocation((View) findViewById(R.id.address_add_mian), Gravity.BOTTOM, 0, 0);
        }else{
            mAddressEditPresenter.getStreet();
        }
    }

    /**
     * 请求接口
     */
    private void updateAddress() {
        String name = mAddressNameEt.getText().toString().trim();
        String phone = mAddressPhoneEt.getText().toString().trim();
        String city = mAddressCityTv.getText().toString().trim();
        String province = mAddressProvinceTv.getText().toString().trim();
        String area = mAddressAreaTv.getText().toString().trim();
        String address = mAddressDetailEt.getText().toString().trim();
        String street = mAddressStreetTv.getText().toString().trim();
        // The checks run in order and stop at the first failure, so only one toast appears per
        // tap. The city and street texts themselves are not checked here.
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
        } else if(TextUtils.isEmpty(address)){
            ToastUtils.showShort(context, "详细地址不能为空");
        } else {
            boolean isDefault = mAddressCb.isChecked();
            String SID = "";
            // Matches the trimmed street text exactly against StreetName. If no list is cached or
            // nothing matches, the SID stays "", for example when the text still shows only the
            // layout's text.
            if (mStreetModels != null) {
                for (StreetModel bean : mStreetModels){
                    if(street.equals(bean.StreetName)){
                        SID = bean.SID;
                        break;
                    }
                }
            }
            // The AddressID is turned into a string by concatenating it with "". The checkbox is
            // sent as "Y" or "N", the same encoding initView reads.
            mAddressEditPresenter.loadData(mAddressModel.AddressID+"",userID(), name, phone, province, city, area, address, isDefault ? "Y" : "N",SID);
        }
    }

    private void popArea() {
        // mCity is empty only if the saved address had no city and none was picked since. In that
        // case a toast is shown instead of the county picker.
        if(TextUtils.isEmpty(mCity)){
            ToastUtils.showShort(UIUtils.getContext(), "请先选择城市");
        }else {
            if(isShowKeyBoard()){
                hideKeyBoard(mAddressCityTv);
            }
            AreaPop popClass = new AreaPop(context, mCity);
            popClass.setAreaListener(new AreaPop.AreaListener() {
                @Override
                public void onItem(String item) {
                    mAddressAreaTv.setText(item);
                }
            });
            popClass.showAtLocation((View) findViewById(R.id.address_add_mian), Gravity.BOTTOM, 0, 0);
        }
    }

    private void popCity() {
        if(isShowKeyBoard()){
            hideKeyBoard(mAddressCityTv);
        }
        CityPop popClass = new CityPop(context);
        popClass.setCityListener(new CityPop.CityListener() {
            @Override
            public void onItem(String province,String city) {
                // Choosing a different city clears the county, which belonged to the old city.
                // Choosing the same city again keeps it.
                if (!TextUtils.equals(mCity, city)) {
                    mAddressAreaTv.setText("");
                }
                mCity = city;
                mAddressProvinceTv.setText(province);
                mAddressCityTv.setText(city);
            }
        });
        popClass.showAtLocation((View) findViewById(R.id.address_add_mian), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showLoad() {
        showLoadingDialog("", "加载中");
    }

    @Override
    public void hideLoad() {
        dismissLoadingDialog();
    }

    /**
     * A null message means failure: a toast is shown and the form stays open for retry. Any
     * non-null message closes the screen.
     */
    @Override
    public void returnData(String msg) {
        if (msg == null) {
            ToastUtils.showShort(context, Constant.FAILURE);
        } else  {
            finish();
        }
    }

    @Override
    public void returnStreetData(List<StreetModel> mStreetModels) {
        // A null or empty result changes nothing and opens no popup, so the cache stays null and
        // the next tap requests the list again.
        if (mStreetModels != null && mStreetModels.size() > 0) {
            this.mStreetModels = mStreetModels;
            StreetPop pop = new StreetPop(context, this.mStreetModels);
            pop.setAreaListener(new StreetPop.StreetListener() {
                @Override
                public void onItem(String item) {
                    mAddressStreetTv.setText(item);
                }
            });
            pop.showAtLocation((View) findViewById(R.id.address_add_mian), Gravity.BOTTOM, 0, 0);
        }
    }
    /**
     * 显示软键盘
     *
     * @param target
     */
    protected void showKeyBoard(final View target) {
        if (mImm == null)
            mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state before showSoftInput asks for it on
        // target.
        mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        mImm.showSoftInput(target, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     *
     * @param target
     */
    public void hideKeyBoard(final View target) {
        if (mImm == null)
            mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // isActive reports whether the input method is active, so hiding is skipped when no input
        // method is attached.
        if (mImm.isActive()) {
            mImm.hideSoftInputFromWindow(target.getApplicationWindowToken(),
                    0);// 输入法隐藏
        }
    }
    /**
     * isActive is the only test used here for whether the keyboard is showing. Each picker calls
     * this before hideKeyBoard so the popup is not covered.
     */
    private Boolean isShowKeyBoard(){
        if(mImm == null)
            mImm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        return mImm.isActive();
    }
}
