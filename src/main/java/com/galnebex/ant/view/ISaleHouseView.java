/*
 * Sale-house form callbacks: tagged loading, a selected value keyed by a SaleHouseEnum, and an
 * uploaded file's result with its path.
 */
package com.galnebex.ant.view;

import com.galnebex.ant.common.help.SaleHouseEnum;

public interface ISaleHouseView {
	public void showLoad(String tag);

	public void hideLoad();

	public void selectData(SaleHouseEnum tag, String data);
	
	public void uploadFile(String data, String path);
}
