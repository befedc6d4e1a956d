/*
 * Callbacks for a house-expert detail screen: a typed loading indicator, the detail model, an
 * attention result flag, and failure.
 */
package com.galnebex.ant.view;

import com.galnebex.ant.model.HouseExInfoModel;

public interface IHouseExpertsInfoView {

	public void showLoad(String type);

	public void hideLoad();

	public void returnInfo(HouseExInfoModel model);

	public void attention(boolean isSuccess);

	public void Failure();
}
