/*
 * Opens an OLAP viewer for an information map by asking the inherited getOLAPTableViewPrompt for
 * an OlapViewer prompt and making it visible.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.OLAPTableViewPrompt;
import com.ralnoro.analytics.risk.c_swing.components.OlapViewer;
import com.ralnoro.iquery.metadata.business.InformationMap;

public class OlapOpenCommand extends OLAPTableViewCommand
{
    protected void doOLAPTableViewCommand(InformationMap map) throws Exception
    {
        // Shows the single OlapViewer for this map, reusing an open one.
        OLAPTableViewPrompt olapPrompt = getOLAPTableViewPrompt(map, OlapViewer.class);
        // When no prompt comes back, the command ends quietly without showing anything.
        if (olapPrompt != null)
        {
            olapPrompt.setVisible(true);
        }
    }
}
