/*
 * Callbacks for a house detail screen: a collect result flag with an int type, plus loading
 * toggles.
 */
package com.galnebex.ant.view;

public interface IHouseInfoView {

	public void isCollect(boolean isSuccess,int type);

	public void showLoad();

	public void hideLoad();

}
