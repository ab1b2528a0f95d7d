package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.InputSeriesOptionsDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.InputSeriesOptionsModel;

import java.awt.HeadlessException;

import javax.swing.JDialog;

/**
 * The input series options dialog of an adjustment variable of an ARIMA model: the options dialog
 * in its plain input form.
 */
public class InputSeriesOptionsAdjustmentDialog extends InputSeriesOptionsDialog {

	public InputSeriesOptionsAdjustmentDialog(JDialog parentwin, String title, boolean modeless,
			InputSeriesOptionsModel inputseriesModel) throws HeadlessException {
		super(parentwin, title, modeless, inputseriesModel, false, false);
	}
}
