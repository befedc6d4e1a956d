/*
 * New-house screen callbacks: loading toggles, a page of new houses with success and load-more
 * flags, an advertising signal, and home-page entries delivered as a separate list.
 */
package com.galnebex.ant.view;

import com.galnebex.ant.model.HomePageModel;
import com.galnebex.ant.model.NewHouseModel;

import java.util.List;

public interface INewHouseView {
	public void showLoad();

	public void hideLoad();

	public void returnData(boolean isSuccess, boolean isLoadMore,
			List<NewHouseModel> list);
	
	public void getAdvertising();
	
	public void returnHome(List<HomePageModel> mList);

}
