/*
 * Declares callbacks for a collect list tagged by an isRefresh flag and for a delete result, plus
 * loading hooks.
 */
package com.galnebex.ant.ant2.view;

import com.galnebex.ant.ant2.model.CollectModel;

import java.util.List;

public interface ICollectView {
    void returnData(Boolean isRefresh, List<CollectModel> result);

    void returnDeleteData(String result);

    void showLoad();

    void hideLoad();
}
