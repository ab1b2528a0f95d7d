package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.InputSeriesOptionsDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.InputSeriesOptionsModel;

import java.awt.HeadlessException;

import javax.swing.JDialog;

/**
 * The input series options dialog of an event: the options dialog in its event form, where an
 * event's transformation cannot be chosen.
 */
public class InputSeriesOptionsEventDialog extends InputSeriesOptionsDialog {

	public InputSeriesOptionsEventDialog(JDialog parentwin, String title, boolean modeless,
			InputSeriesOptionsModel inputseriesModel, boolean isUCM) throws HeadlessException {
		super(parentwin, title, modeless, inputseriesModel, isUCM, true);
	}
}
