/*
 * Login screen callbacks: show a loading view tagged by a type string, then hide it.
 */
package com.galnebex.ant.view;

public interface ILoginView {

	public void showLoadView(String type);

	public void hideLoadView();
}
