/*
 * Lets the user edit the options of one adjustment variable in an input card table. When asked, it
 * opens a titled adjustment options dialog for the selected row's variable, with the resource
 * format filled from that variable's name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.InputSeriesOptionsModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.InputCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.text.MessageFormat;

import javax.swing.JDialog;

public class AdjustmentCard extends InputCard {
    public AdjustmentCard(InputCardModel model) {
	super(model, false);
    }

    protected void showOptionsDialog() {
	int selectedRow = getSelectedRow();
	String varName = getVariableName(selectedRow);
	Object args[] = { varName };
	InputCardVariable adapter = getAdapter(varName);
	Predictor predictor = adapter.getPredictor();
	// A variable with no predictor yet gets a new one attached to its adapter, so the dialog edits
	// the same object the adapter keeps.
	if (predictor == null) {
	    predictor = new Predictor();
	    adapter.setPredictor(predictor);
	}
	String title = MessageFormat.format(getResourceBundle().getString("InputSeriesOptionsAdjustmentDialog.title.fmt"), args);
	InputSeriesOptionsModel model = new InputSeriesOptionsModel(predictor);
	InputSeriesOptionsAdjustmentDialog dialog = new InputSeriesOptionsAdjustmentDialog((JDialog) SwingUtil.getWindowAncestor(this), title, true, model);
	dialog.show();
    }
}
