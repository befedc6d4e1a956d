/*
 * Declares callbacks that receive a string result or a street list, plus hooks to show and hide
 * loading.
 */
package com.galnebex.ant.ant2.view;

import com.galnebex.ant.ant2.model.StreetModel;

import java.util.List;

public interface IAddressAddView {
    void returnData(String result);

    void returnStreetData(List<StreetModel> result);

    void showLoad();

    void hideLoad();
}
