package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.CrossClassificationEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

/**
 * Represents the user selecting "Cross Classification..." from the New dialog; attempts to display
 * a new CrossClassification item within its editor.
 */
public class CrossClassificationNewCommand
    extends NewCommand
{
    /**
     * All the work happens in the editor prompt. The call is made only for its effect, and the
     * returned prompt is not used here.
     */
    protected void doCommand(EventObject event,
                             Object      context)
                      throws Exception
    {
        getRiskItemPrompt();
    }

    /**
     * The editor is opened against the main view and the current item.
     */
    protected RiskItemPrompt createRiskItemPrompt( )
    {
        return new CrossClassificationEditorPrompt(MainView.getView(), getRiskItem());
    }
}
