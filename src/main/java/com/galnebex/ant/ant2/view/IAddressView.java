/*
 * Declares callbacks for an address list, a string delete result and a street list, plus hooks to
 * show and hide loading.
 */
package com.galnebex.ant.ant2.view;

import com.galnebex.ant.ant2.model.AddressModel;
import com.galnebex.ant.ant2.model.StreetModel;

import java.util.List;

public interface IAddressView {
    void returnData(List<AddressModel> result);

    void returnDeleteData(String result);

    void returnStreetData(List<StreetModel> result);

    void showLoad();

    void hideLoad();
}
