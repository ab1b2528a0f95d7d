/*
 * Viewer command whose doOlapViewerCommand returns without acting in every case, and whose
 * getItemToShow returns -1.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import java.util.EventObject;

public class OlapViewerHelpCommand extends OlapViewerCommand
{
    protected void doOlapViewerCommand(EventObject e, Object context) throws Exception
    {
    	if(e.getSource() == null || context == null)
    		return;
    }

    protected int getItemToShow()
    {
        return  -1;
    }
}
