/*
 * Closes the OlapViewer passed as the command context. A null event source or null context does
 * nothing.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.OlapViewer;

import java.util.EventObject;

public class OlapViewerCloseCommand extends OlapViewerCommand
{

    protected void doOlapViewerCommand(EventObject e, Object context) throws Exception
    {
    	if(e.getSource() == null || context == null)
    		return;
    	
    	// The context must be an OlapViewer, or this cast throws a ClassCastException.
    	OlapViewer olapViewer = (OlapViewer)context;
    	olapViewer.doClose();
    }

    protected int getItemToShow()
    {
        return  -1;
    }

}
