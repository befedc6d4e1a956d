package com.galnebex.ant.ant2.activity.cart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity2;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.Main2Activity;
import com.galnebex.ant.ant2.adapter.ConfirmAdapter;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.eventbus.EventMessage;
import com.galnebex.ant.ant2.eventbus.InfoEvent;
import com.galnebex.ant.ant2.model.AddressModel;
import com.galnebex.ant.ant2.model.CartModel;
import com.galnebex.ant.ant2.pay.weixinpay.PrePay;
import com.galnebex.ant.ant2.popupwindow.TimePop;
import com.galnebex.ant.ant2.presenter2.OrderConfirmPresenter;
import com.galnebex.ant.ant2.view.IOrderConfirmView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.PreferencesUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 确认订单: the cart lines chosen for checkout (extra "cartModel"), the delivery address (the
 * default one, or one picked in AddressActivity, which answers with EventBus id 1008), a delivery
 * time, a remark and the pay method. Submitting places the order; the three pay methods then go
 * their own ways: WeChat pays through the WeChat SDK, whose answer comes back to
 * WXPayEntryActivity; an offline order waits for delivery; an Alipay order stays unpaid, as this
 * build has no Alipay SDK.
 */
@ContentView(R.layout.shop_activity_confirm)
public class ConfirmActivity extends BaseFragmentActivity2 implements IOrderConfirmView {

    @ViewInject(R.id.title_back_iv)
    private ImageView mTitleBackIv;
    @ViewInject(R.id.title_name_tv)
    private TextView mTitleNameTv;
    @ViewInject(R.id.title_search_iv)
    private ImageView mTitleSearchIv;
    @ViewInject(R.id.shop_confirm_name_tv)
    private TextView mNameTv;
    @ViewInject(R.id.shop_confirm_phone_tv)
    private TextView mPhoneTv;
    @ViewInject(R.id.shop_confirm_address_tv)
    private TextView mAddressTv;
    @ViewInject(R.id.shop_confirm_lv)
    private ListView mConfirmLv;
    @ViewInject(R.id.shop_confirm_time_tv)
    private TextView mTimeTv;
    @ViewInject(R.id.shop_confirm_remark_et)
    private EditText mRemarkEt;
    @ViewInject(R.id.shop_confirm_pay_rg)
    private RadioGroup mPayRg;
    @ViewInject(R.id.shop_confirm_shipment_tv)
    private TextView mShipmentTv;
    @ViewInject(R.id.shop_confirm_total_tv)
    private TextView mTotalTv;

    /**
     * Whether a submit may be sent: false while an order is being placed. The presenter sets it
     * back to true after a network failure.
     */
    public boolean flag = true;

    private List<CartModel> mCartModels;
    private OrderConfirmPresenter mPresenter;
    private AddressModel mAddressModel;
    private String mDeliveryTime;
    private float mAmount;
    private float mShipment;
    private DecimalFormat myformat = new DecimalFormat("0.00");

    @Override
    @SuppressWarnings("unchecked")
    protected void initTool(Bundle savedInstanceState) {
        mCartModels = (List<CartModel>) getIntent().getSerializableExtra("cartModel");
        if (mCartModels == null) {
            mCartModels = new ArrayList<CartModel>();
        }
    }

    @Override
    protected void initView() {
        setTranslucentStatus(R.color.ant_title);
        EventBusUtil.register(this);
        mTitleNameTv.setText("确认订单");
        mTitleSearchIv.setVisibility(View.GONE);

        mConfirmLv.setAdapter(new ConfirmAdapter(context, mCartModels));
        for (CartModel bean : mCartModels) {
            mAmount += bean.price * bean.BuyNum;
        }
        showTotal();

        mPresenter = new OrderConfirmPresenter(context, this);
        // The same list AddressActivity shows (type "1"); the default address is picked from it.
        mPresenter.loadDefaultAddress(userID(), "1");
    }

    @Event(R.id.title_back_iv)
    private void backClick(View view) {
        finish();
    }

    @Event(R.id.shop_confirm_address_layout)
    private void addressClick(View view) {
        startActivity(new Intent(context, AddressActivity.class));
    }

    @Event(R.id.shop_confirm_time_layout)
    private void timeClick(View view) {
        TimePop timePop = new TimePop(context);
        timePop.setConditionsListener(new TimePop.ConditionsListener() {
            @Override
            public void onItem(String month, String day) {
                if (!TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
                    mDeliveryTime = month + " " + day;
                    mTimeTv.setText(mDeliveryTime);
                }
            }
        });
        timePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Event(R.id.shop_confirm_commit_btn)
    private void commitClick(View view) {
        if (mAddressModel == null) {
            showToast("请选择收货地址");
            return;
        }
        if (TextUtils.isEmpty(mDeliveryTime)) {
            showToast("请选择配送时间");
            return;
        }
        if (mCartModels.isEmpty() || !flag) {
            return;
        }
        flag = false;
        StringBuilder proIDs = new StringBuilder();
        StringBuilder prices = new StringBuilder();
        StringBuilder numbers = new StringBuilder();
        for (CartModel bean : mCartModels) {
            if (proIDs.length() > 0) {
                proIDs.append(",");
                prices.append(",");
                numbers.append(",");
            }
            proIDs.append(bean.ProID);
            prices.append(bean.price);
            numbers.append(bean.BuyNum);
        }
        String address = mAddressModel.AddressID + "";
        String amount = myformat.format(mAmount);
        String shipment = myformat.format(mShipment);
        String remark = mRemarkEt.getText().toString().trim();
        int checked = mPayRg.getCheckedRadioButtonId();
        if (checked == R.id.shop_confirm_weixin_rb) {
            mPresenter.goWeixinPay(userID(), address, amount, shipment, mDeliveryTime, proIDs.toString(), 1, remark,
                    prices.toString(), numbers.toString());
        } else {
            mPresenter.goAliPay(userID(), address, amount, shipment, mDeliveryTime, proIDs.toString(),
                    checked == R.id.shop_confirm_alipay_rb ? 2 : 0, remark, prices.toString(), numbers.toString());
        }
    }

    /**
     * The address picked in AddressActivity arrives as its id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InfoEvent infoEvent) {
        if (infoEvent.id == 1008 && infoEvent.obj instanceof EventMessage) {
            mPresenter.loadAddress(((EventMessage) infoEvent.obj).getMsg());
        }
    }

    @Override
    public void returnDefaultAddress(List<AddressModel> result) {
        // The default one, else the first; with none yet, the address line keeps asking for one.
        if (result == null) {
            showToast(Constant.FAILURE);
        } else if (!result.isEmpty()) {
            AddressModel address = result.get(0);
            for (AddressModel bean : result) {
                if ("Y".equals(bean.IsDefault)) {
                    address = bean;
                    break;
                }
            }
            showAddress(address);
        }
    }

    @Override
    public void returnDetailAddress(List<AddressModel> result) {
        if (result == null || result.isEmpty()) {
            showToast(Constant.FAILURE);
        } else {
            showAddress(result.get(0));
        }
    }

    @Override
    public void returnData(String result) {

    }

    /**
     * The order is placed. Its id comes with the prepay parameters; WXPayEntryActivity reports it
     * back after paying.
     */
    @Override
    public void returnWeixinPay(PrePay prePay, String total_fee) {
        flag = true;
        if (prePay == null) {
            orderFailed(total_fee);
            return;
        }
        PreferencesUtils.putString(context, "orderID", prePay.OrderID);
        prePay.pay(context);
        finish();
    }

    /**
     * The order is placed but cannot be paid here: it waits on the unpaid page of the orders.
     */
    @Override
    public void returnAliPayParams(String info, String order_amount) {
        flag = true;
        if (info == null) {
            orderFailed(order_amount);
        } else {
            showToast("支付宝支付暂不可用,订单待付款");
            backToMain("weixinpay", -2);
        }
    }

    /**
     * An offline order goes straight to the orders awaiting delivery.
     */
    @Override
    public void returnXianxiaPay(String tn, String rid) {
        flag = true;
        if (tn == null) {
            orderFailed(rid);
        } else {
            showToast("下单成功");
            backToMain("weixinpay", 0);
        }
    }

    /**
     * message is the server's text when a product has been taken off sale: the user goes back to
     * the cart to change it. Any other failure comes with no text.
     */
    private void orderFailed(String message) {
        if (message == null) {
            showToast("下单失败");
        } else {
            showToast(message);
            backToMain("cart", -1);
        }
    }

    /**
     * Main2Activity reads the extra on resume; clearing the screens above it makes it start again
     * with this intent.
     */
    private void backToMain(String key, int value) {
        Intent intent = new Intent(context, Main2Activity.class);
        intent.putExtra(key, value);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void showAddress(AddressModel address) {
        mAddressModel = address;
        mNameTv.setText(address.UserName);
        mPhoneTv.setText(address.Phone);
        mAddressTv.setText(address.Province + address.City + address.County
                + (TextUtils.isEmpty(address.StreetName) ? "" : address.StreetName) + address.Address);
        try {
            mShipment = TextUtils.isEmpty(address.Shipment) ? 0 : Float.parseFloat(address.Shipment);
        } catch (NumberFormatException e) {
            mShipment = 0;
        }
        showTotal();
    }

    private void showTotal() {
        mShipmentTv.setText("配送费: ¥" + myformat.format(mShipment) + "元");
        mTotalTv.setText("合计: ¥" + myformat.format(mAmount + mShipment) + "元");
    }

    @Override
    public void showDialog() {
        showLoadingDialog("", "加载中...");
    }

    @Override
    public void hideDialog() {
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }
}
