/*
 * Callbacks for a gifts screen: a page of gifts with success and load-more flags, a returnHome
 * signal, and network failure.
 */
package com.galnebex.ant.view;

import com.galnebex.ant.model.GiftsModel;

import java.util.List;

public interface IGiftsView {
	public void returnData(boolean isSuccess, boolean isLoadMore,
			List<GiftsModel> model);

	public void returnHome();

	public void netFailure();
}
