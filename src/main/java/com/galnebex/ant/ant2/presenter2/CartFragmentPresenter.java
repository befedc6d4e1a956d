/*
 * Loads, updates and deletes items in the signed-in user's shopping cart for an ICartFragmentView.
 * The constructor and popCart both read the user id through UserInfoTools into mUserinfoUserid,
 * which deleteCartItem later sends, so a deletion uses the id from the most recent of those reads.
 * Requests go out with codes 2002, 2003 and 2011. Replies arrive through onSuccessCallBack2, not
 * onSuccessCallBack, before reaching onMvpNetWorkDataReceived, and failures come through
 * onFailureCallBack2.
 */
package com.galnebex.ant.ant2.presenter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.ant2.model.CartModel;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.view.ICartFragmentView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.UserInfoTools;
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

public class CartFragmentPresenter extends MvpNetCallbackPresenter implements MvpPresenter {

    Context mContext;
    ICartFragmentView mICartFragmentView;
    /**
     * Cached user id. It is set in the constructor, refreshed by each popCart that finds a stored
     * login, and read by deleteCartItem.
     */
    String mUserinfoUserid;

    public CartFragmentPresenter(Context pContext, ICartFragmentView pICartFragmentView) {
        mContext = pContext;
        mICartFragmentView = pICartFragmentView;
        UserInfoTools lUserInfoTools = new UserInfoTools(mContext);
        mUserinfoUserid = lUserInfoTools.getUserinfoUserid();
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }


    /**
     * An OK reply for 2002 parses data as CartModel items and turns a null parse into an empty
     * list, so returnCartList gets null only when the server refuses. Codes 2003 and 2011 forward
     * the server message, or null on refusal, without touching the loader; among replies, only
     * 2002 calls hideLoad.
     */
    @Override
    public void onMvpNetWorkDataReceived(String pResult, final int pReqCode) {
        LogUtil.d(pResult);
        ResultModel lResultModel = JSON.parseObject(pResult, ResultModel.class);
        if (lResultModel != null) {
            if (lResultModel.result.equals(Constant.OK)) {
                switch (pReqCode) {
                    case 2002:
                        mICartFragmentView.hideLoad();
                        List<CartModel> lCartModels = JSON.parseArray(lResultModel.data, CartModel.class);
                        if (lCartModels == null) {
                            mICartFragmentView.returnCartList(new ArrayList<CartModel>());
                        } else {
                            mICartFragmentView.returnCartList(lCartModels);
                        }
                        break;
                    case 2003:
                        mICartFragmentView.returnCartListUpdate(lResultModel.message);
                        break;
                    case 2011:
                        mICartFragmentView.returnCartDeleteItem(lResultModel.message);
                        break;
                }
            } else {
                switch (pReqCode) {
                    case 2002:
                        mICartFragmentView.hideLoad();
                        mICartFragmentView.returnCartList(null);
                        break;
                    case 2003:
                        mICartFragmentView.returnCartListUpdate(null);
                        break;
                    case 2011:
                        mICartFragmentView.returnCartDeleteItem(null);
                        break;
                }
            }
        }
    }


    @Override
    public void onSuccessCallBack2(int reqCode, String result) {
        super.onSuccessCallBack2(reqCode, result);
        onMvpNetWorkDataReceived(result, reqCode);
    }

    /**
     * Any failure, whatever the request code, hides the loader and collapses both the slide list
     * and the relative layout with View.GONE. Each is null-checked, so a view that returns none
     * for one of them skips it.
     */
    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);
        mICartFragmentView.hideLoad();
        if (mICartFragmentView.getSlideListView() != null) {
            mICartFragmentView.getSlideListView().setVisibility(View.GONE);
        }
        if (mICartFragmentView.getRelativeLayout() != null) {
            mICartFragmentView.getRelativeLayout().setVisibility(View.GONE);
        }
        ToastUtils.show(mContext, Constant.FAILURE);
        System.out.println(ex.toString());
    }

    /**
     * An empty stored userinfo_result counts as signed out, so the login dialog opens instead of a
     * request being posted, and no cart callback follows. Otherwise the user id is read again
     * before the request, so an id stored after construction is used.
     */
    public void popCart() {
        if (TextUtils.isEmpty(PreferencesUtils.getString(mContext, "userinfo_result"))) {
            Constant.showLoginDialog(mContext);
        } else {
            UserInfoTools lUserInfoTools = new UserInfoTools(mContext);
            mUserinfoUserid = lUserInfoTools.getUserinfoUserid();
            RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/GetShopCartDataTable");
            lRequestParams.addBodyParameter("UserID", mUserinfoUserid);
            HttpAsyncTask.post(2002, lRequestParams, false, this);
        }
    }

    /**
     * SCID and Num are sent as the strings given, with no checks here; the reply is routed under
     * code 2003 to returnCartListUpdate.
     */
    public void updateCartData(String SCID, String Num) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/UpdateShopCartData");
        lRequestParams.addBodyParameter("SCID", SCID);
        lRequestParams.addBodyParameter("Num", Num);
        HttpAsyncTask.post(2003, lRequestParams, false, this);
    }

    /**
     * Uses the cached mUserinfoUserid without reading it again, so it relies on the constructor or
     * an earlier popCart having set it.
     */
    public void deleteCartItem(String SCID, String type) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/DeleteShopCartData");
        lRequestParams.addBodyParameter("SCID", SCID);
        lRequestParams.addBodyParameter("UserID", mUserinfoUserid);
        lRequestParams.addBodyParameter("Type", type);
        HttpAsyncTask.post(2011, lRequestParams, false, this);
    }
}
