/*
 * Opens the selected SAS code entry in a view through the view manager. It keeps the base
 * enablement: enabled for any non-null ETSSasCodeSummary selection, with no read only or open view
 * check, since the short constructor leaves the read only check off.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.resources.DisplayMnemonics;

import javax.swing.KeyStroke;

public class OpenEtsEntityAction extends BaseEtsEntityAction
{
	static { ResourceManager.loadBundle(FCmpActionResourceKeys.class); }
	
	
	public OpenEtsEntityAction(FCmpViewManager f)
	{
		super( f, "FCmpActions.menu.open.txt", "Common.Icon.Open.image" );
		
        // The short constructor passes no tip or accelerator key, so the tooltip, the label's
        // mnemonic and the accelerator are put in here.
        putValue( SHORT_DESCRIPTION, ResourceManager.getString("FCmpActions.menu.open.tip") );
        
        int     button_mnc   = DisplayMnemonics.getDisplayedMnemonic("FCmpActions.menu.open.txt");
        Integer button_mnc_  = new Integer( button_mnc );       
        
        putValue( MNEMONIC_KEY, button_mnc_ );
        
        putValue( ACCELERATOR_KEY,
                  KeyStroke.getKeyStroke( ResourceManager.getString("FCmpActions.menu.open.action.key")  ) );
	}
	
	
	
	/**
	 * Opens the selected object, if the selected object is not null and is
	 * a ETSSasCodeSummary.
	 */
	protected void doCommand()
	{
		//this should never happen
		if(_selection == null)
		{
			return;
		}
		
		if(_selection instanceof ETSSasCodeSummary && _viewManager != null)
		{
			_viewManager.openView( _selection );
		}
	}	
}
