/*
 * Deletes the selected SAS code entry through the view manager; passing true for the read only
 * check makes the base class disable the action on read only selections.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.resources.DisplayMnemonics;

public class DeleteEtsEntityAction extends BaseEtsEntityAction
{

	//this static block loads the resources associated to this class.
	static { ResourceManager.loadBundle(FCmpActionResourceKeys.class); }

	
	public DeleteEtsEntityAction(FCmpViewManager f)
	{
		super( f, 
		       "FCmpActions.menu.delete.txt",
		       null,
		       null,
		       "FCmpActions.menu.delete.image",
		       false,
		       true );
		
		// No tip key went to the constructor, so the tooltip and the label's mnemonic are set
		// here.
		putValue( SHORT_DESCRIPTION, ResourceManager.getString("FCmpActions.menu.delete.tip") ); 
		
        int      button_mnc = DisplayMnemonics.getDisplayedMnemonic("FCmpActions.menu.delete.txt");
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
		
		// Past the null check, a missing view manager is the only thing that stops the delete.
		if(_selection instanceof ETSSasCodeSummary 
		   && _viewManager != null)
		{
			_viewManager.deleteView( _selection, false );
		}
	}
}
