/*
 * Callbacks for picking houses from a map: a page of release entries with success and load-more
 * flags, or network failure.
 */
package com.galnebex.ant.view;

import com.galnebex.ant.model.MyReleaseModel;

import java.util.List;

public interface ISelectMapHouseView {

	public void returnData(boolean isSuccess, boolean isLoadMore,
			List<MyReleaseModel> mList);

	public void netFailure();
}
