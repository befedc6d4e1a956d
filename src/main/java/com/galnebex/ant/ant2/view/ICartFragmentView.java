/*
 * Declares cart callbacks for a list, a delete result and an update result, with loading hooks,
 * and exposes the implementer's SlideListView and a plain View.
 */
package com.galnebex.ant.ant2.view;

import android.view.View;

import com.roamer.slidelistview.SlideListView;
import com.galnebex.ant.ant2.model.CartModel;

import java.util.List;

public interface ICartFragmentView {
    void returnCartList(List<CartModel> result);

    void returnCartDeleteItem(String result);

    void returnCartListUpdate(String result);

    void showLoad();

    void hideLoad();

    SlideListView getSlideListView();

    View getRelativeLayout();
}
