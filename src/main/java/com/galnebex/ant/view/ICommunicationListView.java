/*
 * Callbacks for a communication list screen: loading toggles, a page of list entries with success
 * and load-more flags, and one user's info.
 */
package com.galnebex.ant.view;

import com.galnebex.ant.model.CommunicationListModel;

import java.util.List;

public interface ICommunicationListView {
	public void showLoad();

	public void hideLoad();

	public void returnData(boolean isSuccess, boolean isLoadMore,
			List<CommunicationListModel> model);
	
	public void returnUserInfo(CommunicationListModel model);
}
