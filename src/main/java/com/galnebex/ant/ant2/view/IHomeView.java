/*
 * Declares callbacks for home lists, market time settings and HomePageModel lists, and uses
 * showDialog/hideDialog rather than showLoad/hideLoad.
 */
package com.galnebex.ant.ant2.view;

import com.galnebex.ant.ant2.model.HomeModel;
import com.galnebex.ant.ant2.model.MarketTimeSetModel;
import com.galnebex.ant.model.HomePageModel;

import java.util.List;

/**
 * 首页接口
 */
public interface IHomeView {
    void returnData(List<HomeModel> result);

    void returnTimeSet(List<MarketTimeSetModel> result);

    void showDialog();

    /**
     * HomePageModel comes from com.galnebex.ant.model, not the ant2 model package.
     */
    void returnHome(List<HomePageModel> result);

    void hideDialog();
}
