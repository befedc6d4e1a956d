/*
 * Single callback telling the main screen whether its request succeeded.
 */
package com.galnebex.ant.view;

public interface IMainView {

	public void returnData(boolean success);
}
