/*
 * Opens a PortfolioStatistics item in its editor prompt. When the command finishes, it refreshes
 * the edited item if that item's object class is a RiskObject. Whether the command is enabled
 * depends only on the item's type string. The refresh runs before the parent's commandFinished
 * handling.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.PortfolioStatisticsEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

public class PortfolioStatisticsOpenCommand extends OpenCommand
{
    @Override
    protected boolean canDoCommand(EventObject event, Object context)
    {
        RiskItem item = getRiskItem();
        // The match ignores case and super.canDoCommand is not called, so parent conditions do not
        // apply here; getRiskItem must return a non-null item.
        return "PortfolioStatistics".equalsIgnoreCase(item.getObjectType());
    }
    
    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
    }

	@Override
	protected RiskItemPrompt createRiskItemPrompt()
	{
		return new PortfolioStatisticsEditorPrompt(MainView.getView(), getRiskItem());
	}

    @Override
    protected void commandFinished(Command command, PropertyChangeEvent event)
    {
        // Either the prompt or its item may be null; both cases skip the refresh but still reach
        // the parent handler below.
        RiskItemPrompt prompt = getRiskItemPrompt();
        if (prompt != null)
        {
            RiskItem item = prompt.getRiskItem();
            if (item != null)
            {
                Class c = item.getObjectClass();
                // check if the associated model should refresh 
                if (ClassOp.isA(c, RiskObject.class))
                {
                    item.refresh();
                }
            }
        }

        // This is reached on every path, whether or not a refresh happened.
        super.commandFinished(command, event);

    }
}
