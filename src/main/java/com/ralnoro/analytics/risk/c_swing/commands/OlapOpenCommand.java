package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.OLAPTableViewPrompt;
import com.ralnoro.analytics.risk.c_swing.components.OlapViewer;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.iquery.metadata.business.InformationMap;

public class OlapOpenCommand extends OLAPTableViewCommand
{
    protected void doOLAPTableViewCommand(InformationMap map) throws Exception
    {
    	UIUtilities.showMessageDialog(getView().getComponent(), "doOLAPTableViewCommand");
        // Shows the single OlapViewer for this map, reusing an open one; the dialog above comes
        // first every time.
        OLAPTableViewPrompt olapPrompt = getOLAPTableViewPrompt(map, OlapViewer.class);
        if (olapPrompt != null)
        {
            olapPrompt.setVisible(true);
        }
    }
}
