/*
 * Creates a market data source through the editor prompt. A caller may preset a specific source
 * type, which applies to the next run only and is cleared when that command finishes.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.datasources.MarketDataSourceEditorPrompt;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

public class MarketDataSourceNewCommand extends NewCommand {

    /**
     * Null means the editor is opened with its default constructor; it is set only through
     * setSpecificMarketDataSourceType.
     */
    protected MarketDataSourceType _marketDataSourceType;

    protected void doCommand(EventObject event, Object context) throws Exception {
    }

    protected void commandFinished(Command command, PropertyChangeEvent event) {
        super.commandFinished(command, event);
        // Reset after each run so that a type chosen for one creation does not carry over to the
        // next.
        _marketDataSourceType = null;
    }

    protected RiskItemPrompt createRiskItemPrompt() {
        // specific to each subtype
        if (_marketDataSourceType != null)
            return new MarketDataSourceEditorPrompt(MainView.getView(), getRiskItem(), _marketDataSourceType);
        else
            return new MarketDataSourceEditorPrompt(MainView.getView(), getRiskItem());
    }

    /**
     * Must be called before the prompt is created to have any effect, because createRiskItemPrompt
     * reads this field.
     */
    public void setSpecificMarketDataSourceType(MarketDataSourceType marketDataSourceType) {
        _marketDataSourceType = marketDataSourceType;
    }
}
