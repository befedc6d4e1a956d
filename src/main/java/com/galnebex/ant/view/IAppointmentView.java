/*
 * Callback contract a presenter drives for an appointment screen: loading toggles, common or
 * expert appointment lists with success and load-more flags, and a failure signal for each kind.
 */
package com.galnebex.ant.view;

import com.galnebex.ant.model.CommonAppointmentModel;
import com.galnebex.ant.model.ExpertsAppointmentModel;

import java.util.List;

public interface IAppointmentView {

	public void showLoad();

	public void hideLoad();

	public void commonData(boolean isSuccess, boolean isLoadMore,
			List<CommonAppointmentModel> model);

	public void netFailure();

	public void expertsData(boolean isSuccess, boolean isLoadMore,
			List<ExpertsAppointmentModel> model);

	public void expertsFailure();

}
