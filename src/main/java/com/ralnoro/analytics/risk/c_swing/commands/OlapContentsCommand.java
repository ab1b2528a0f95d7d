/*
 * Shows the InformationMap contents for the selected cube. It reuses an open InformationMapViewer
 * for the same map or creates one, registers it with the PromptManager and makes it visible.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.InformationMapViewer;
import com.ralnoro.analytics.risk.c_swing.components.OLAPTableViewPrompt;
import com.ralnoro.iquery.metadata.business.InformationMap;

public class OlapContentsCommand extends OLAPTableViewCommand
{
    protected void doOLAPTableViewCommand(InformationMap map) throws Exception
    {
        OLAPTableViewPrompt olapPrompt = getOLAPTableViewPrompt(map, InformationMapViewer.class);
        // The null check guards the inherited lookup's null result.
        if (olapPrompt != null)
        {
            olapPrompt.setVisible(true);
        }
    }
}
