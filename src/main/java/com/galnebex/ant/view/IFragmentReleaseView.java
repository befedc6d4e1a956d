/*
 * Callbacks a fragment receives: loading toggles, a page of release entries or a page of
 * house-expert entries, each with refresh and load-more flags, and network failure.
 */
package com.galnebex.ant.view;

import com.galnebex.ant.model.HouseExpertsModel;
import com.galnebex.ant.model.MyReleaseModel;

import java.util.List;

public interface IFragmentReleaseView {

	public void showLoad();

	public void hideLoad();

	public void returnData(boolean isRefresh, boolean isLoadMore,
			List<MyReleaseModel> list);

	public void netFailure();
	
	public void returnDataTwo(boolean isRefresh, boolean isLoadMore,
			List<HouseExpertsModel> list);

}
