package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.InputSeriesOptionsModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.InputCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.text.MessageFormat;

import javax.swing.JDialog;

/**
 *
 * This card contains the table of input series,
 * it also will contain logic for dealing with the opening of the
 * input series options dialog,
 * also the mechanism to show what has been modified from the input series.
 *
 * The inputs series panel comprises of a table with buttons
 * for each row in the table.
 */
public class AdjustmentCard extends InputCard {

	/**
	 * Calls the InputCard constructor with false; the fixed table and button layout comes from
	 * InputCard.
	 */
	public AdjustmentCard(InputCardModel model) {
		super(model,false);
	} //end of constructor

	/***
	 * Displays options dialog.
	 */
	protected void showOptionsDialog() {
		int selectedRow = getSelectedRow();
		String varName = getVariableName(selectedRow);
		Object[] args = {varName};
		InputCardVariable adapter = getAdapter(varName);
		Predictor predictor = adapter.getPredictor();

		// Create a predictor if there is none yet
		if (predictor == null) {
			predictor = new Predictor();
			adapter.setPredictor(predictor);
		}

		String title = MessageFormat.format(getResourceBundle().getString("InputSeriesOptionsAdjustmentDialog.title.fmt"),args);
		InputSeriesOptionsModel model = new InputSeriesOptionsModel( predictor);

		// The cast requires the card to sit inside a JDialog. Any other window type as ancestor
		// throws ClassCastException here.
		InputSeriesOptionsAdjustmentDialog dialog = new InputSeriesOptionsAdjustmentDialog((JDialog)SwingUtil.getWindowAncestor(this), title, true,  model);
		dialog.show();
		}

} // end of class
