/*
 * Opens FX rate definitions for the selected risk item in an FXRateDefinitionsPrompt. The prompt
 * is built from the main view, the item, and the currency pair each subclass supplies through
 * getFromCurrency and getToCurrency; doCommand adds nothing.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.FXRateDefinitionsPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

public abstract class FXRateDefinitionsOpenCommand extends OpenCommand {

    /**
     * This method can be overriden by the extending classes to provide additional functionality during command execution  
     */
    protected void doCommand(EventObject event, Object context) throws Exception {
    }
 	
    @Override
    protected RiskItemPrompt createRiskItemPrompt()
    {
        return new FXRateDefinitionsPrompt(MainView.getView(), getRiskItem(), getFromCurrency(), getToCurrency());
    }

    public abstract String getToCurrency();

    public abstract String getFromCurrency();
}
