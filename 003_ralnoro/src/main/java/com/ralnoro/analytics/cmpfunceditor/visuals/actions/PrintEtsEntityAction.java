/*
 * Prints the selected SAS code entry's view through the view manager; applicability requires that
 * view to be open, which governs both enablement and popup membership.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.resources.DisplayMnemonics;

import javax.swing.KeyStroke;

public class PrintEtsEntityAction extends BaseEtsEntityAction 
{
	static { ResourceManager.loadBundle(FCmpActionResourceKeys.class); }
	
	
	public PrintEtsEntityAction(FCmpViewManager f)
	{
		super( f, "FCmpActions.menu.print.txt", "Common.Icon.Printer.image" );
		
		// No tip or accelerator key went through the short constructor, so they are set here with
		// the mnemonic.
		putValue( SHORT_DESCRIPTION, ResourceManager.getString("FCmpActions.menu.print.tip") );
        
        int     button_mnc  = DisplayMnemonics.getDisplayedMnemonic("FCmpActions.menu.print.txt");
        Integer button_mnc_ = new Integer( button_mnc );
       
        putValue( MNEMONIC_KEY, button_mnc_ );
       
        putValue( ACCELERATOR_KEY,
                  KeyStroke.getKeyStroke( ResourceManager.getString("FCmpActions.menu.print.action.key")  ) );
	}
	
	
	
	/**
	 * Replaces the base non-null check: a null selection is passed to isViewOpen as it is, and the
	 * answer for it decides applicability.
	 */
	protected boolean isApplicable()
	{
		return ( _viewManager != null && _viewManager.isViewOpen( getSelected() ));
	}
	
	
	
	protected void doCommand()
	{
		//this should never happen
		if(_selection == null)
		{
			return;
		}
		
		if(_viewManager != null)
		{
			_viewManager.printView( _selection );
		}
	}	
}
