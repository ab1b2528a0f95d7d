/*
 * Exports the selected SAS code entry through the view manager; the action is enabled only for a
 * non-null selection whose view is currently open.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.resources.DisplayMnemonics;

import javax.swing.KeyStroke;

public class ExportEtsEntityAction extends BaseEtsEntityAction 
{
	static { ResourceManager.loadBundle(FCmpActionResourceKeys.class); }
	
	
	public ExportEtsEntityAction(FCmpViewManager f)
	{
		// The short constructor passes no tip or accelerator key and leaves the read only check
		// off, so those values are put in below.
		super( f, "FCmpActions.menu.export.txt", "FCmpActions.menu.export.image" );
		
        putValue( SHORT_DESCRIPTION, ResourceManager.getString("FCmpActions.menu.export.tip") );
        
        // KeyStroke.getKeyStroke returns null when the resource string cannot be parsed, which
        // leaves the action without an accelerator.
        putValue( ACCELERATOR_KEY,
                  KeyStroke.getKeyStroke( ResourceManager.getString("FCmpActions.menu.export.action.key") ) );
		
        int      button_mnc = DisplayMnemonics.getDisplayedMnemonic("FCmpActions.menu.export.txt");
        Integer  button_mnc_ = new Integer( button_mnc );
       
        putValue( MNEMONIC_KEY, button_mnc_ );  		
	}
	
	
	
	public boolean determineEnabled()
	{
		if(!super.determineEnabled())
		{
			return false;
		}
		
		// Reached only with a non-null selection.
		setEnabled( _viewManager != null &&
		            _viewManager.isViewOpen( getSelected() ));
		return isEnabled();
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
			_viewManager.exportView( _selection );
		}
	}
}
