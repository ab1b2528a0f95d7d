/*
 * Opens an existing CrossClassification item in its editor. canDoCommand accepts only items whose
 * object type matches that name. doCommand only calls getRiskItemPrompt, and createRiskItemPrompt
 * builds a CrossClassificationEditorPrompt for the main view and the current item.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.CrossClassificationEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * Attempts to display an existing CrossClassification item within its editor.
 */
public class CrossClassificationOpenCommand
    extends OpenCommand
{
    protected boolean canDoCommand(EventObject event,
                                   Object      context)
    {
        RiskItem        item = this.getRiskItem();

        // The match ignores case. Calling equalsIgnoreCase on the literal makes a null object type
        // give false instead of throwing.
        return "CrossClassification".equalsIgnoreCase(item.getObjectType());
    }

    protected void doCommand(EventObject event,
                             Object      context)
                      throws Exception
    {
        getRiskItemPrompt();
    }

    protected RiskItemPrompt createRiskItemPrompt( )
    {
        return new CrossClassificationEditorPrompt(MainView.getView(), getRiskItem());
    }
}
