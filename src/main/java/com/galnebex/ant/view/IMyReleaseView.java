/*
 * Callbacks for a release screen: loading toggles and one ReleaseNumModel result.
 */
package com.galnebex.ant.view;

import com.galnebex.ant.model.ReleaseNumModel;

public interface IMyReleaseView {
	public void showLoad();

	public void hideLoad();

	public void returnData(ReleaseNumModel data);
}
