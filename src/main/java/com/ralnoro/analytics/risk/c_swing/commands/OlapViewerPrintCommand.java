/*
 * Prints the main contents of the OlapViewer passed as the context through PrintUtilities, using
 * the viewer's title. A null event source or null context does nothing.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.OlapViewer;
import com.ralnoro.analytics.risk.c_swing.util.PrintUtilities;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JPanel;

public class OlapViewerPrintCommand extends OlapViewerCommand
{

    protected void doOlapViewerCommand(EventObject e, Object context) throws Exception
    {
    	if(e.getSource() == null || context == null)
    		return;
    	// The context must be an OlapViewer, or this cast throws a ClassCastException.
    	OlapViewer olapViewer = (OlapViewer)context;
    	olapViewer.getMainContents();
    	Component[] comps = olapViewer.getGDE().getComponents();
    	for(int i = 0; i < comps.length; i++)
    	{
    		Component c = comps[i];
    		if(c instanceof JPanel)
    		{
    			break;
    		}
    	}
    	// The printed component is getMainContents, and the viewer's title is passed along with
    	// it.
    	PrintUtilities.printComponent(olapViewer.getMainContents(),olapViewer.getTitle());
    }

    protected int getItemToShow()
    {
        return  -1;
    }

}
