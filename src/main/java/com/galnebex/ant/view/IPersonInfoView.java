/*
 * Profile screen callbacks: a typed loading indicator, separate setters for avatar, sex and user
 * name, and an update signal.
 */
package com.galnebex.ant.view;

public interface IPersonInfoView {

	public void showLoad(String type);

	public void hideLoad();

	public void showAvatar(String avata);

	public void showSex(String sex);

	public void showUserName(String userName);

	public void update();
}
