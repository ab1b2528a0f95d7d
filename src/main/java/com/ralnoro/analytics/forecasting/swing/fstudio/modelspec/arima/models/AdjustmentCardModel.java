/*
 * Supplies the Adjustments card with one adapter for each adjustment variable in the context,
 * built from that variable's toString text. It also supplies the card's own column headings from
 * the resource bundle. save is empty, so nothing edited on this card is written back to the
 * specification or the context.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.AdjustmentVariableAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the CardModel for the "Adjustments" card.
 * 
 */
public class AdjustmentCardModel extends InputCardModel {
    public AdjustmentCardModel(ModelContext context) {
        super(context);
    }

    public void save() {
    }

    protected List createAdapters() {
        List adapterList = new ArrayList();
        List adjustmentVar = getContext().getAdjustmentVariables();
        
         AdjustmentVariableAdapter adapter = null;
        for (int index = 0; index < adjustmentVar.size(); index++) {

            // Each variable's toString text is used, so a null element throws
            // NullPointerException.
            adapter = new AdjustmentVariableAdapter(adjustmentVar.get(index)
                    .toString());
            adapterList.add(adapter);
        }

        return adapterList;
    }

    protected String getVariableColumnName() {
        return getResourceBundle().getString(
                "AdjustmentCardModel.Adjustments.column.txt");

    }

    protected String getRegressionColumnName() {
        return getResourceBundle().getString(
                "AdjustmentCardModel.Regression.column.txt");

    }

    protected String getStatusColumnName() {
        return getResourceBundle().getString(
                "AdjustmentCardModel.Status.column.txt");

    }
}
