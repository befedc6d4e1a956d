/*
 * Declares callbacks for a refresh-tagged market list, two ScreenModel lists, a screened market
 * list, and cart add, list, update and clear results, with both a load pair and a dialog pair of
 * show/hide hooks.
 */
package com.galnebex.ant.ant2.view;

import com.galnebex.ant.ant2.model.CartModel;
import com.galnebex.ant.ant2.model.MarketModel;
import com.galnebex.ant.ant2.model.ScreenModel;

import java.util.List;

public interface IMarketView {

    void returnData(Boolean isRefresh,
                    List<MarketModel> result);

    void returnGoodsType1(List<ScreenModel> result);

    void returnGoodsType(List<ScreenModel> result);

    void returnScreen3(List<MarketModel> result);

    void returnAddCart(String result);

    void returnCartList(List<CartModel> result);

    void returnCartList2(List<CartModel> result);

    void returnCartListUpdate(String result);

    void returnClearCart(String result);

    void showLoad();

    void hideLoad();

    void showDialog();

    void hideDialog();
}
