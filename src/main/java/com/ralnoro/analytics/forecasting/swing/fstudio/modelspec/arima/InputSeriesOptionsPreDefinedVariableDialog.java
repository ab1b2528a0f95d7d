/*
 * Options dialog opened from the predefined-variable card. It only forwards owner, title,
 * modality, model and UCM flag to the shared options dialog, with the last constructor flag fixed
 * to false.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.InputSeriesOptionsDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.InputSeriesOptionsModel;

import java.awt.HeadlessException;

import javax.swing.JDialog;

public class InputSeriesOptionsPreDefinedVariableDialog extends
		InputSeriesOptionsDialog {

	public InputSeriesOptionsPreDefinedVariableDialog(JDialog owner, String title,
			boolean modal, InputSeriesOptionsModel model,boolean isUCMModel) throws HeadlessException {
		super(owner, title,modal, model,isUCMModel,false);
	}
}
