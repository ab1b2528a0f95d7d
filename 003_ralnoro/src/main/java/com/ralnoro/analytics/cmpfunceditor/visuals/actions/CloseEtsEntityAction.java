/*
 * Closes the open view of the selected SAS code entry through the view manager; the action is
 * enabled only while that entry has an open view.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;

public class CloseEtsEntityAction extends BaseEtsEntityAction 
{
	static { ResourceManager.loadBundle(FCmpActionResourceKeys.class); }
	
	
	public CloseEtsEntityAction(FCmpViewManager f)
	{
		// With the read only check off, a read only entry does not disable closing its open view.
		super( f, 
		       "FCmpActions.menu.close.txt",
	           null,
	           "FCmpActions.menu.close.action.key",
	           "FCmpActions.menu.close.image",
	           false,
	           false );
	}
	
	
	
	public boolean determineEnabled()
	{
		// The base check fails only for a null selection.
		if(!super.determineEnabled())
		{
			return false;
		}
		
		setEnabled( _selection != null &&
		            _viewManager != null &&
				    _viewManager.isViewOpen( _selection ));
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
			_viewManager.closeView( _selection );
		}
	}
}
