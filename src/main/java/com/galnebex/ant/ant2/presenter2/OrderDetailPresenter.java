/*
 * Loads one order's details. loadData shows the loading indicator and posts the order id to the
 * detail endpoint under tag 2017, and the reply arrives through onSuccessCallBack into
 * onMvpNetWorkDataReceived. An OK result is parsed into OrderDetailModel items, with a list that
 * parses to null replaced by an empty one; any other result hands null to returnData. The
 * indicator is hidden in both result branches and on transport failure, but not when the reply
 * itself parses to null.
 */
package com.galnebex.ant.ant2.presenter2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.ant2.model.OrderDetailModel;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.view.IOrderDetailView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.presenter.HttpAsyncTask;
import com.galnebex.ant.presenter.MvpNetCallbackPresenter;
import com.galnebex.ant.presenter.MvpPresenter;
import com.galnebex.ant.common.help.Ip;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class OrderDetailPresenter extends MvpNetCallbackPresenter implements MvpPresenter {

    Context mContext;
    IOrderDetailView mIOrderDetailView;

    public OrderDetailPresenter(Context context, IOrderDetailView pIOrderDetailView) {
        mContext = context;
        mIOrderDetailView = pIOrderDetailView;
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
        ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
        if(lResultModel!=null){
            if (lResultModel.result.equals(Constant.OK)) {
                switch (code) {
                    case 2017:
                        mIOrderDetailView.hideLoad();
                        LogUtil.d(lResultModel.other);
                        // Unlike the other presenters' lists, these items are read from the other
                        // field rather than data.
                        List<OrderDetailModel> lOrderDetailModels = JSON.parseArray(lResultModel.other, OrderDetailModel.class);
                        if(lOrderDetailModels==null){
                            mIOrderDetailView.returnData(new ArrayList<OrderDetailModel>());
                        }else{
                            mIOrderDetailView.returnData(lOrderDetailModels);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                switch(code){
                    case 2017:
                        mIOrderDetailView.hideLoad();
                        // Null here, against an empty list in the OK branch, lets the view tell a
                        // non-OK reply from an order with no items.
                        mIOrderDetailView.returnData(null);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    @Override
    public void onSuccessCallBack(int reqCode, String result) {
        super.onSuccessCallBack(reqCode, result);
        // The superclass handler runs first, then the reply is dispatched by its tag.
        onMvpNetWorkDataReceived(result,reqCode);
    }

    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);
        // A transport failure hides the indicator and shows Constant.FAILURE but makes no
        // returnData call, so the view keeps whatever it showed before.
        mIOrderDetailView.hideLoad();
        ToastUtils.show(mContext, Constant.FAILURE);
        System.out.println(ex.toString());
    }

    public void loadData(String OrderID) {
        mIOrderDetailView.showLoad();
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/order/GetOrderDetail");
        lRequestParams.addBodyParameter("OrderID", OrderID);
        // The tag 2017 here is the only case onMvpNetWorkDataReceived handles; replies under any
        // other tag are ignored.
        HttpAsyncTask.post(2017, lRequestParams, false, this);
    }
}
