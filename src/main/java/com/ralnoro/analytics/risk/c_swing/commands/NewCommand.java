/*
 * Base for commands that create new items. It marks editor prompts as new and leaves the selected
 * RiskItem unchanged.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.EditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public abstract class NewCommand extends CreationBaseCommand
{

    public NewCommand()
    {
        super();
    }

    @Override
    protected String getCommandSuffixName()
    {
        // Suffix that this family of commands returns to the base class.
        return "NewCommand";
    }

    @Override
    protected void processPostCreatePrompt(RiskItemPrompt itemPrompt)
    {
        super.processPostCreatePrompt(itemPrompt);
        // Only EditorPrompt instances are marked as new. Other prompt types get just the base
        // post-create processing.
        if (itemPrompt instanceof EditorPrompt)
        {
            ((EditorPrompt) itemPrompt).setNew(true);
        }
    }

    /**
     * Prevents the RiskItem from being updated for a new item. 
     */
    @Override
    protected void updateRiskItem(RiskItem riskItem)
    {
    }
}
