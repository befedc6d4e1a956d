/*
 * Callbacks for a comment screen: show or hide loading, then report a success flag.
 */
package com.galnebex.ant.view;

public interface ICommentView {

	public void showLoad();

	public void hideLoad();

	public void success(boolean isSuccess);

}
