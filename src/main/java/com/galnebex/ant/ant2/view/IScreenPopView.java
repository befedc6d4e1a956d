/*
 * Declares a callback for a ScreenModel list plus hooks to show and hide loading.
 */
package com.galnebex.ant.ant2.view;

import com.galnebex.ant.ant2.model.ScreenModel;

import java.util.List;

public interface IScreenPopView {
    void returnScreenData(List<ScreenModel> result);

    void showLoad();

    void hideLoad();
}
