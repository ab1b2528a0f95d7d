/*
 * Opens the trace options prompt for a risk item. createRiskItemPrompt builds a TraceOptionsPrompt
 * on the main view, and getRiskItem supplies its item: the command context when that is a
 * RiskItem, otherwise the main window builder's current environment wrapped in a new RiskItem.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.TraceOptionsPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

/**
 * 
 * A class to open the trace options window
 */
public class TraceOptionsOpenCommand extends OpenCommand {

    /** 
     * @see com.ralnoro.analytics.risk.c_swing.commands.OpenCommand#createRiskItemPrompt()
     */
    protected RiskItemPrompt createRiskItemPrompt() {

        return new TraceOptionsPrompt(MainView.getView(), getRiskItem());
    }

	/**
	 * @see com.ralnoro.analytics.risk.c_swing.commands.Command#getRiskItem()
	 */
	public RiskItem getRiskItem() {
		
		Object context = getContext();

		if (context instanceof RiskItem) {
			
			return (RiskItem) context;

		}
		
		// This is the fallback when the context is not a RiskItem, and it builds a fresh RiskItem
		// on each call.
		MainWindowBuilder builder = getMainWindowBuilder();

		return new RiskItem(builder.getCurrentEnvironment());
	}
}
