/*
 * Renames the selected SAS code entry through the view manager; the constructor turns on the read
 * only check, so read only selections leave the action disabled.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.resources.DisplayMnemonics;

public class RenameEtsEntityAction extends BaseEtsEntityAction 
{
	static { ResourceManager.loadBundle(FCmpActionResourceKeys.class); }
	
	
	public RenameEtsEntityAction(FCmpViewManager fvm)
	{
		super( fvm, 
		       "FCmpActions.menu.rename.txt",
		       null,
		       null,
		       "FCmpActions.menu.rename.image",
		       false,
		       true );
		
		// The tooltip and the label's mnemonic are set here because the constructor received no
		// tip key.
		putValue( SHORT_DESCRIPTION, ResourceManager.getString("FCmpActions.menu.rename.tip") );
        
        int      button_mnc = DisplayMnemonics.getDisplayedMnemonic("FCmpActions.menu.rename.txt");
        Integer  button_mnc_ = new Integer( button_mnc );
       
        putValue( MNEMONIC_KEY, button_mnc_ );	
	}

	
	
	protected void doCommand()
	{
		//this should never happen
		if(_selection == null)
		{
			return;
		}
		
		// Non-null selections are always ETSSasCodeSummary here, as the base class stores no other
		// type.
		if(_selection instanceof ETSSasCodeSummary && _viewManager != null)
		{
			_viewManager.renameView(_selection);	
		}
	}	
}
