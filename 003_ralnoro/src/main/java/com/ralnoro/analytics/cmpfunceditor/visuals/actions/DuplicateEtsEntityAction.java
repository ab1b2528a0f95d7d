package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.resources.DisplayMnemonics;

import javax.swing.KeyStroke;

/**
 * This action copies the selected SAS code or package through the view manager.
 */
public class DuplicateEtsEntityAction extends BaseEtsEntityAction 
{
	static { ResourceManager.loadBundle(FCmpActionResourceKeys.class); }
	
	
	private ETSEntitySummary _summary = null;
		
	/**
	 * Unlike the base, packages are accepted too. The base _selection is never set here and stays
	 * null, so this class must use getSelected, not _selection.
	 */
	protected void setSelectedObj(Object s, boolean checksInThread)
	{
		if(s instanceof ETSSasCodeSummary || s instanceof ETSPackageSummary)
		{
			_summary = (ETSEntitySummary)s;
		}
		else
		{
			_summary = null;
		}		
	}
	
	
	
	public DuplicateEtsEntityAction(FCmpViewManager fvm)
	{
		// The short form leaves the read only check off, so read only entities can still be
		// copied.
		super( fvm,
		       "FCmpActions.menu.copy.txt", 
		       "FCmpActions.menu.copy.image" );
	        
        putValue( SHORT_DESCRIPTION, ResourceManager.getString("FCmpActions.menu.copy.tip") );		
		
		putValue( ACCELERATOR_KEY,
		          KeyStroke.getKeyStroke( ResourceManager.getString("FCmpActions.menu.copy.action.key")  ) );
		
        int      button_mnc = DisplayMnemonics.getDisplayedMnemonic("FCmpActions.menu.copy.txt");
        Integer  button_mnc_ = new Integer( button_mnc );
       
        putValue( MNEMONIC_KEY, button_mnc_ );  		
	}
	
	
	
	/**
	 * This method is overridden because the type of object we test for
	 * here is different than the superclass, and we don't want to
	 * force the superclass to be bound by this decision process.
	 */
	public ETSEntitySummary getSelected()
	{
		// The base isApplicable and checkReadPrivs call getSelected, so this override makes
		// enablement follow _summary.
		return _summary;
	}
	
	
	
	protected void doCommand()
	{
		if( getSelected() == null ) 
		{
			return;
		}
		
		if( _viewManager == null )
		{
			return;
		}
		
		if( getSelected() instanceof ETSSasCodeSummary || 
		    getSelected() instanceof ETSPackageSummary )
		{
			// Only a package or SAS code summary reaches this call, because setSelectedObj stores
			// nothing else.
			_viewManager.copyView( getSelected() );
		}
	}
}
