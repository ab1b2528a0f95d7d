package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * This is not derived from BaseEtsEntityAction. Any ETSEntitySummary is kept, and no applicability
 * or read only check applies.
 */
public class RefreshEtsEntityAction extends BaseActionImpl 
{
	//this static block loads the resources associated to this class.
	static { ResourceManager.loadBundle(FCmpActionResourceKeys.class); }
	
			
	/**
	 * This is the entity that we store as a result of a setSelected(),
	 * or null if the selection is not an ETSEntitySummary.
	 */
	ETSEntitySummary _selection = null;
	
	
	/**
	 * Used as the callback to the object which can actually refresh the selected entity.
	 */
	FCmpViewManager _viewManager = null;
	
	
	public RefreshEtsEntityAction(FCmpViewManager f)
	{
		super( "FCmpActions.menu.refresh.txt",
		        "FCmpActions.menu.refresh.tip",
			    "FCmpActions.menu.refresh.action.key",
			    "Common.Icon.Refresh.image",
			     false );

		_viewManager = f;
	}
	
	
	
	/**
	 * Stores the selected entity and enables this action for any selection.
	 */
	public void setSelected(Object s)
	{
		if(s instanceof ETSEntitySummary)
		{
			_selection = (ETSEntitySummary)s;
		}
		else
		{
			_selection = null;
		}
		
		// The action is enabled for every selection, including null and non-entities.
		setEnabled(true);	
	}
	
		
	
	public boolean addToPopup( ArrayList listOfActions )
	{
		// Enablement alone decides popup membership, and after setSelected it is always true.
		if(!isEnabled())
		{
			return false;
		}
		listOfActions.add(this);
		
		return true;
	}
	
		
	
	
	/**
	 * This method is the ActionListener (Swing) interface.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		// The refresh runs on the Swing thread; from any other thread it is queued and this method
		// returns first.
		if(SwingUtilities.isEventDispatchThread())
		{
			requestView();	
		}
		else
		{
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						requestView();						
					}
				});
		}
	}
	
	
	
	private void requestView()
	{
		// _selection may be null when the selection was not an entity, and it is passed on as is.
		// _viewManager is set only by the constructor.
		_viewManager.refreshView( _selection );
	}
}
