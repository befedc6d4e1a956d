/*
 * Callbacks for a house screen: loading toggles plus two lists delivered separately, home-page
 * entries and specialist-page entries.
 */
package com.galnebex.ant.view;

import com.galnebex.ant.model.HomePageModel;
import com.galnebex.ant.model.SpecialistPageModel;

import java.util.List;

public interface IHouseView {
	public void showLoad();

	public void hideLoad();

	public void returnHome(List<HomePageModel> mList);

	public void returnSpecialist(List<SpecialistPageModel> mList);
}
