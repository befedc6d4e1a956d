/*
 * Bridges the market screen and the mall endpoints. Each public method posts a form request to a
 * path under Ip.ANT2_IP with a numeric tag. The reply comes back through onSuccessCallBack2 into
 * onMvpNetWorkDataReceived, which switches on that tag to pick the IMarketView callback. A reply
 * whose result equals Constant.OK is parsed from its data field with fastjson, and a list that
 * parses to null is replaced by an empty list; any other result sends null to the same callback,
 * so the view can tell a failed reply from an empty one. Only loadData shows the loading
 * indicator.
 */
package com.galnebex.ant.ant2.presenter2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.ant2.model.CartModel;
import com.galnebex.ant.ant2.model.MarketModel;
import com.galnebex.ant.ant2.model.ScreenModel;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.view.IMarketView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.presenter.HttpAsyncTask;
import com.galnebex.ant.presenter.MvpNetCallbackPresenter;
import com.galnebex.ant.presenter.MvpPresenter;
import com.galnebex.ant.common.help.Ip;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Holds the context used for preferences, toasts and the login dialog, and the view that receives
 * every parsed reply; both are set once in the constructor.
 */
public class MarketPresenter extends MvpNetCallbackPresenter implements MvpPresenter {


    Context mContext;
    IMarketView mIMarketView;

    public MarketPresenter(Context pContext, IMarketView pIMarketView) {
        mContext = pContext;
        mIMarketView = pIMarketView;
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }

    @Override
    public void onMvpNetWorkDataReceived(String result, int code) {
        LogUtil.d(result);
        // A reply that fastjson parses to null reaches no view callback at all, so the view gets
        // neither data nor a hideLoad for it.
        ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
        if (lResultModel != null) {
            if (lResultModel.result.equals(Constant.OK)) {
                // Each tag matches the code a request method hands to HttpAsyncTask.post, e.g.
                // 2000 from loadData and 11 from the three-argument loadScreenData.
                switch (code) {
                    case 11:
                        List<ScreenModel> sScreenModels = JSON.parseArray(lResultModel.data, ScreenModel.class);
                        if (sScreenModels == null) {
                            mIMarketView.returnGoodsType1(new ArrayList<ScreenModel>());
                        } else {
                            mIMarketView.returnGoodsType1(sScreenModels);
                        }
                        break;
                    case 2000:
                        mIMarketView.hideLoad();
                        List<MarketModel> lMarketModels = JSON.parseArray(lResultModel.data, MarketModel.class);
                        // The flag passed to returnData is true only when at least 10 models
                        // arrive: 10 or 25 gives true, 9 gives false, and zero items or an
                        // unparseable data field gives false with an empty list.
                        if(ListUtils.getSize(lMarketModels)>0){
                            if(ListUtils.getSize(lMarketModels)>=10){
                                mIMarketView.returnData(true, lMarketModels);
                            }else{
                                mIMarketView.returnData(false, lMarketModels);
                            }
                        }else {
                            mIMarketView.returnData(false, new ArrayList<MarketModel>());
                        }
                        break;
                    case 2001:
                        // Write calls such as add-to-cart, update and clear pass on only the
                        // server message; on a non-OK result they receive null instead.
                        mIMarketView.returnAddCart(lResultModel.message);
                        break;
                    case 2002:
                        List<CartModel> lCartModels = JSON.parseArray(lResultModel.data, CartModel.class);
                        if (lCartModels == null) {
                            mIMarketView.returnCartList(new ArrayList<CartModel>());
                        } else {
                            mIMarketView.returnCartList(lCartModels);
                        }
                        break;
                    case 2003:
                        mIMarketView.returnCartListUpdate(lResultModel.message);
                        break;
                    case 2010:
                        mIMarketView.returnClearCart(lResultModel.message);
                        break;
                    case 2021:
                        List<ScreenModel> lScreenModels = JSON.parseArray(lResultModel.data, ScreenModel.class);
                        if (lScreenModels == null) {
                            mIMarketView.returnGoodsType(new ArrayList<ScreenModel>());
                        } else {
                            mIMarketView.returnGoodsType(lScreenModels);
                        }
                        break;
                    case 2023:
                        List<CartModel> mCartModels = JSON.parseArray(lResultModel.data, CartModel.class);
                        if (mCartModels == null) {
                            mIMarketView.returnCartList2(new ArrayList<CartModel>());
                        } else {
                            mIMarketView.returnCartList2(mCartModels);
                        }
                        break;
                    case 2024:
                        List<MarketModel> oMarketModels = JSON.parseArray(lResultModel.data, MarketModel.class);
                        if (oMarketModels == null) {
                            mIMarketView.returnScreen3(new ArrayList<MarketModel>());
                        }else{
                            mIMarketView.returnScreen3(oMarketModels);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // The error branch covers the same tags but passes null, which differs from the
                // empty lists sent above; tag 2000 still hides the loading indicator here.
                switch (code) {
                    case 11:
                        mIMarketView.returnGoodsType1(null);
                        break;
                    case 2000:
                        mIMarketView.hideLoad();
                        mIMarketView.returnData(false, null);
                        break;
                    case 2001:
                        mIMarketView.returnAddCart(null);
                        break;
                    case 2002:
                        mIMarketView.returnCartList(null);
                        break;
                    case 2003:
                        mIMarketView.returnCartListUpdate(null);
                        break;
                    case 2010:
                        mIMarketView.returnClearCart(null);
                        break;
                    case 2021:
                        mIMarketView.returnGoodsType(null);
                        break;
                    case 2023:
                        mIMarketView.returnCartList2(null);
                        break;
                    case 2024:
                        mIMarketView.returnScreen3(null);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 加载市场数据
     *
     * @param ParentCID 类型ID
     */
    public void loadData(String type, String orderType, String order, String ParentCID, String Key, String PageIndex) {
        mIMarketView.showLoad();
        // The six arguments go out as body fields under the server's names as given; showLoad
        // above is paired with hideLoad in both tag-2000 branches and in onFailureCallBack2.
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/GetProductDataTable");
        lRequestParams.addBodyParameter("Type", type);
        lRequestParams.addBodyParameter("OrderType", orderType);
        lRequestParams.addBodyParameter("ParentCID", ParentCID);
        lRequestParams.addBodyParameter("Key", Key);
        lRequestParams.addBodyParameter("PageIndex", PageIndex);
        lRequestParams.addBodyParameter("Order", order);
        HttpAsyncTask.post(2000, lRequestParams, false, this);
    }

    @Override
    public void onSuccessCallBack2(int reqCode, String result) {
        // The superclass handler runs first, then the reply is dispatched by its request code.
        super.onSuccessCallBack2(reqCode, result);
        onMvpNetWorkDataReceived(result, reqCode);
    }

    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);
        // A transport failure for any tag hides both the loading indicator and the dialog and
        // shows Constant.FAILURE; no tag-specific return method is called, so a view waiting on,
        // say, returnCartList gets no callback.
        mIMarketView.hideLoad();
        mIMarketView.hideDialog();
        ToastUtils.show(mContext, Constant.FAILURE);
        System.out.println(ex.toString());
    }

    /**
     * 加入购物车
     */
    public void addCart(String userId, String ProID) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/AddShopCart");
        lRequestParams.addBodyParameter("ProID", ProID);
        lRequestParams.addBodyParameter("UserID", userId);
        // Each call adds a quantity of exactly one; the reply message comes back through
        // returnAddCart under tag 2001.
        lRequestParams.addBodyParameter("Count", "1");
        HttpAsyncTask.post(2001, lRequestParams, false, this);
    }

    /**
     * Shared by popCart and popCart2: each overwrites it with the id read from UserInfoTools just
     * before posting.
     */
    private String mUserinfoUserid;

    /**
     * 购物车列表
     */
    public void popCart() {
        String people = PreferencesUtils.getString(mContext, "userinfo_result");
        // With no stored login result the user is treated as logged out: the login dialog is shown
        // and no request is sent.
        if (TextUtils.isEmpty(people)) {
            Constant.showLoginDialog(mContext);
        } else {
            UserInfoTools userInfoTools = new UserInfoTools(mContext);
            mUserinfoUserid = userInfoTools.getUserinfoUserid();
            RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/GetShopCartDataTable");
            lRequestParams.addBodyParameter("UserID", mUserinfoUserid);
            HttpAsyncTask.post(2002, lRequestParams, false, this);
        }
    }

    /**
     * 更新购物车数量
     */
    public void updateCartData(String SCID, String Num) {
        // Sends the new count as given for one cart row; the reply message goes to
        // returnCartListUpdate under tag 2003.
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/UpdateShopCartData");
        lRequestParams.addBodyParameter("SCID", SCID);
        lRequestParams.addBodyParameter("Num", Num);
        HttpAsyncTask.post(2003, lRequestParams, false, this);
    }

    /**
     * 清空购物车
     */
    public void clearCart(String SCID, String userID, String type) {
        // All three values go to the delete endpoint as given; the reply message goes to
        // returnClearCart under tag 2010.
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/DeleteShopCartData");
        lRequestParams.addBodyParameter("SCID", SCID);
        lRequestParams.addBodyParameter("UserID", userID);
        lRequestParams.addBodyParameter("Type", type);
        HttpAsyncTask.post(2010, lRequestParams, false, this);
    }

    /**
     * Sends the same endpoint and body as the three-argument overload; the two differ only in tag,
     * with 2021 routing to returnGoodsType and 11 to returnGoodsType1.
     */
    public void loadScreenData(String type, String CID) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/GetAttributesDataTable");
        lRequestParams.addBodyParameter("Type", type);
        lRequestParams.addBodyParameter("CID", CID);
        HttpAsyncTask.post(2021, lRequestParams, false, this);
    }

    public void loadScreenData(String type, String CID, int code) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/GetAttributesDataTable");
        lRequestParams.addBodyParameter("Type", type);
        lRequestParams.addBodyParameter("CID", CID);
        // Tagged 11 so the reply goes to returnGoodsType1 instead of returnGoodsType.
        HttpAsyncTask.post(11, lRequestParams, false, this);
    }

    /**
     * 购物车列表
     */
    public void popCart2() {
        String people = PreferencesUtils.getString(mContext, "userinfo_result");
        // Unlike popCart, a missing login result makes this do nothing, with no dialog; its reply
        // is tagged 2023 and goes to returnCartList2.
        if (!TextUtils.isEmpty(people)) {
            UserInfoTools userInfoTools = new UserInfoTools(mContext);
            mUserinfoUserid = userInfoTools.getUserinfoUserid();
            RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/GetShopCartDataTable");
            lRequestParams.addBodyParameter("UserID", mUserinfoUserid);
            HttpAsyncTask.post(2023, lRequestParams, false, this);
        }
    }

    public void loadScreenDetailData(String type, String CID) {
        // Uses the same attributes endpoint as loadScreenData, but tag 2024 parses the reply data
        // as MarketModel items and hands them to returnScreen3.
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/GetAttributesDataTable");
        lRequestParams.addBodyParameter("Type", type);
        lRequestParams.addBodyParameter("CID", CID);
        LogUtil.d(lRequestParams.toString());
        HttpAsyncTask.post(2024, lRequestParams, false, this);
    }
}
