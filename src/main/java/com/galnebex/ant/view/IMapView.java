/*
 * Map screen callbacks: loading toggles and two kinds of map data, a list of area entries and a
 * list of MapTwoModel entries.
 */
package com.galnebex.ant.view;

import com.galnebex.ant.model.MapAreaModel;
import com.galnebex.ant.model.MapTwoModel;

import java.util.List;

public interface IMapView {
	public void showLoad();

	public void hideLoad();

	public void returnMapData(List<MapAreaModel> list);

	public void returnMapTwoData(List<MapTwoModel> list);
}
