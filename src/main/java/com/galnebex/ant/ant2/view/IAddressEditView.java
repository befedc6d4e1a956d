/*
 * Has the same four callbacks as IAddressAddView: a string result, a street list, and loading
 * show/hide.
 */
package com.galnebex.ant.ant2.view;

import com.galnebex.ant.ant2.model.StreetModel;

import java.util.List;

public interface IAddressEditView {
    void returnData(String result);

    void returnStreetData(List<StreetModel> result);

    void showLoad();

    void hideLoad();
}
