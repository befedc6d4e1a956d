/*
 * Declares callbacks for a refresh-tagged order list, order statuses, operation results, PrePay
 * and AliPay payment results, file upload results, evaluation results and lists, and order
 * details, with both load and dialog show/hide pairs.
 */
package com.galnebex.ant.ant2.view;

import com.galnebex.ant.ant2.model.OrderDetailModel;
import com.galnebex.ant.ant2.model.OrderEvaluateListModel;
import com.galnebex.ant.ant2.model.OrderEvaluateModel;
import com.galnebex.ant.ant2.model.OrderModel;
import com.galnebex.ant.ant2.model.OrderStatusModel;
import com.galnebex.ant.ant2.pay.weixinpay.PrePay;

import java.util.List;

public interface IOrderView {
    void returnData(Boolean isRefresh, List<OrderModel> result);

    void returnOrderStatus(List<OrderStatusModel> result);

    void returnOrderOperation(String result);

    void returnWeixinPay(PrePay prePay);

    void returnOrderAliPay(String result);

    /**
     * Overloaded by returnFileUploadData(int) below; a call with only a position selects that
     * form, so implementers must provide both.
     */
    void returnFileUploadData(String result, int position);

    void returnFileUploadData(int position);

    void uploadFile(String result);

    void returnEvaluateData(String result, int position);

    void returnDetailData(List<OrderDetailModel> result);

    void returnGetEvaluateData(List<OrderEvaluateModel> result);

    void returnEvaluateListData(List<OrderEvaluateListModel> result);

    void showLoad();

    void hideLoad();

    void showDialog();

    void hideDialog();
}
