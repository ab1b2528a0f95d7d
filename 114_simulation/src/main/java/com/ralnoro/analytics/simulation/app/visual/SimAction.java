package com.ralnoro.analytics.simulation.app.visual;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action which delegates to {@code postProcess} and records in the "performed" value whether it completed.
 */
public abstract class SimAction extends AbstractAction
{
    @Override
    public final void actionPerformed(ActionEvent event)
    {
    	try
    	{
	    	// Reset to FALSE first, so "performed" is TRUE only if postProcess returns normally.
	    	// An IllegalStateException leaves it FALSE; other exceptions propagate.
	    	putValue("performed", Boolean.FALSE);
			postProcess(event);
	        putValue("performed", Boolean.TRUE);
    	}
    	catch(IllegalStateException ex)
    	{
    		ex.printStackTrace();
    	}
    }

    public abstract void postProcess(ActionEvent event);

}
