/*
 * Declares result callbacks for goods info, comments with a zero flag, comment counts, cart lists,
 * cart add, update and clear results, collect and collect-delete results, and a collected-status
 * string, plus loading hooks.
 */
package com.galnebex.ant.ant2.view;

import com.galnebex.ant.ant2.model.CartModel;
import com.galnebex.ant.ant2.model.GoodsCommentCountModel;
import com.galnebex.ant.ant2.model.GoodsCommentModel;
import com.galnebex.ant.ant2.model.GoodsInfoModel;

import java.util.List;

public interface IGoodsInfoView {
    void returnData(List<GoodsInfoModel> result);

    void returnCommentData(boolean zero, List<GoodsCommentModel> result);

    void returnCommentCount(List<GoodsCommentCountModel> result);

    void returnAddCart(String result);

    void returnCollectData(String result);

    /**
     * returnCartList and returnCartList2 take the same list type and differ only in name, so the
     * caller's choice of method is the only thing that tells the two results apart.
     */
    void returnCartList(List<CartModel> result);

    void returnCartList2(List<CartModel> result);

    void returnCartListUpdate(String result);

    void returnClearCart(String result);

    void returnCollectDelete(String result);

    void returnIsColletGoods(String result);

    void showLoad();

    void hideLoad();
}
