/*
 * Opens a dialog for picking a start or end date for a property and returns the date chosen there.
 * select stores the initial value in a field, creates a new inner dialog application and runs it
 * through a ModalViewAction, then reads the selected date back from that application. The inner
 * application builds its StartEndDateOnlyView lazily from the popup's fields and that stored
 * initial date. The second constructor takes the format and interval details from
 * ForecastSettingsHelper instead of from arguments.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.StartEndDateOnlyView;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor.SelectablePopup;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings.ForecastSettingsHelper;

import java.awt.event.ActionEvent;
import java.text.Format;
import java.util.Date;

public class StartEndDatePopup implements SelectablePopup {

	private Date boundingDate;
	private IntervalPeriodCalculator calculator;
	private Format format;
	private String intervalType;
	private int multiplier;
	private int shift;
	boolean isStartDateView;

	public StartEndDatePopup(Date boundingDate,
			IntervalPeriodCalculator calculator, Format format,
			String intervalType, int multiplier, int shift,
			boolean isStartDateView) {
		this.boundingDate = boundingDate;
		this.calculator = calculator;
		this.format = format;
		this.intervalType = intervalType;
		this.multiplier = multiplier;
		this.shift = shift;
		this.isStartDateView = isStartDateView;
	}

	public StartEndDatePopup(Date boundingDate,
			IntervalPeriodCalculator calculator, boolean isStartDateView) {
		this.boundingDate = boundingDate;
		this.calculator = calculator;

		// Format and interval details come from the current forecast settings.
		format = ForecastSettingsHelper.getFormat();
		// The interval is fetched three times; each call to getInterval supplies one part: base
		// interval name, multiplier and shift.
		intervalType = ForecastSettingsHelper.getInterval().getBaseInterval()
				.getName();
		multiplier = ForecastSettingsHelper.getInterval().getMultiplier();
		shift = ForecastSettingsHelper.getInterval().getShift();
		this.isStartDateView = isStartDateView;
	}

	private Date initialDate;

	@Override
	public Object select(ActionEvent ae, String propertyName,
			Object initialValue) {

		// initialValue must be a Date or null, otherwise the cast throws; it is kept in a field
		// because the inner application reads it when it builds the view.
		initialDate = (Date) initialValue;
		// A new application each call means a new view, so each call starts from the current
		// initialDate.
		StartEndDateApplication app = new StartEndDateApplication();

		app.setTitle(propertyName);

		ModalViewAction action = new ModalViewAction(app);
		action.actionPerformed(ae);

		// The date is read as soon as actionPerformed returns.
		return app.getSelectedDate();
	}

	private class StartEndDateApplication extends SwingDialogApplication {

		private StartEndDateOnlyView startEndView;

		protected void init() {
		}

		public View getView() {
			if (startEndView == null) {
				startEndView = new StartEndDateOnlyView(initialDate,
						boundingDate, calculator, format, intervalType,
						multiplier, shift, isStartDateView);
			}

			return startEndView;
		}

		public Date getSelectedDate() {
			// If getView was never called there is no view, so no date is returned.
			if (startEndView != null)
				return startEndView.getSelectedDate();
			else
				return null;
		}

	}

}
