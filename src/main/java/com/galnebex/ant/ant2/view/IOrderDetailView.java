/*
 * Declares a callback for an order detail list plus hooks to show and hide loading.
 */
package com.galnebex.ant.ant2.view;

import com.galnebex.ant.ant2.model.OrderDetailModel;

import java.util.List;

public interface IOrderDetailView {
    void returnData(List<OrderDetailModel> result);

    void showLoad();

    void hideLoad();
}
