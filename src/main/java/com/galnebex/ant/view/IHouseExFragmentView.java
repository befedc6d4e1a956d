/*
 * Callbacks delivering a page of release entries with success and load-more flags, or a network
 * failure.
 */
package com.galnebex.ant.view;

import com.galnebex.ant.model.MyReleaseModel;

import java.util.List;

public interface IHouseExFragmentView {
	public void returnData(boolean isSuccess, boolean isLoadMore,
			List<MyReleaseModel> list);

	public void netFailure();
}
