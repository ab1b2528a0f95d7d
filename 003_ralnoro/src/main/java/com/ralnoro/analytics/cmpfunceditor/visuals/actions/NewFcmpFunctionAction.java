package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.CMPTask;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSLibrarySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpComponentKeys;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * This action instantiates a FCMP Function Template Editor based on the settings
 * from the explorer, or a default location in the WORK library.
 */
public class NewFcmpFunctionAction extends BaseActionImpl implements ActionEtsEntity
{
	
	static { ResourceManager.loadBundle(FCmpComponentKeys.class); }
    static { ResourceManager.loadBundle(FCmpComponentKeys.class); }
    static { ResourceManager.loadBundle(FCmpActionResourceKeys.class); }
    
        
    //the object selected in the explorer, from which the location below is derived
    private Object _selected = null;    
	/**
	 * These are the create location defaults. They are used when nothing is selected, and
	 * setLocation falls back to them for blank values.
	 */
	private String _libName = "WORK";
	private String _datasetName = "Functions";
	private String _pkgName = "Package";
	private String _groupName = null;
	private String _entityName = null;	
	/**
	 * This starts true, but requestCreate consults it only when there is a selection, so creating
	 * at the default location is not blocked.
	 */
	private boolean _isReadOnly = true;
	private FCmpViewManager _viewFactory = null;
	
	
	
	public NewFcmpFunctionAction(FCmpViewManager v)
	{
		super( "FCmpActions.menu.new.txt",
			   "FCmpActions.menu.new.tip",
			   "FCmpActions.menu.new.action.key",
			   "Common.Icon.Function.image",
			   false );
		
		_viewFactory = v;
	}
	
	
	
	/**
	 * Associates this action implementation with a FCmpViewManager.
	 * @param vm
	 */
	public void setViewManager( FCmpViewManager vm )
	{
		_viewFactory = vm;		
	}
	
	
	/**
	 * Returns a reference to the view manager associated to this action.
	 * @return a reference to the view manager associated to this action.
	 */
	public FCmpViewManager getViewManager()
	{
		return _viewFactory;
	}	
	
	
	
	
	/**
	 * Stores a reference to the selected object in the explorer, then
	 * derives the create location and read only state in a background task
	 * and enables this action accordingly.
	 */
	public void setSelected( Object o )
	{
		// The selection is stored before the task starts, because isReadOnly and isApplicable read
		// _selected.
		_selected = o;
		
		//disable until the enablement has been determined, so that this action
		//is never enabled falsely in the meantime
		this.setEnabled(false);
				
        CMPTask task =
        	new CMPTask( "NewEtsFuncTmpltAct", 3 )
            {        
				protected Object doOnBackgroundThread()
				{
					// isReadOnly also calls setLocation, so the location fields are rewritten on
					// the background thread as a side effect.
					NewFcmpFunctionAction.this._isReadOnly = NewFcmpFunctionAction.this.isReadOnly();
					return null;
				}

				protected void doLastOnSwingThread()
				{
					// The action is enabled only when the selection is a container type and is not
					// read only.
					NewFcmpFunctionAction.this.setEnabled( NewFcmpFunctionAction.this.isApplicable()
							&& !NewFcmpFunctionAction.this._isReadOnly );
				}
            };
		
        task.start();
	}
	
	
	
	public void setSelected( Object s, boolean checksInThread )
	{
		// checksInThread is ignored, and the check always runs as a background task.
		setSelected(s);
	}
	
	
	
	
	
	private boolean isApplicable()
	{
		//with the lazy "new" case
		if(_selected == null)
		{
			// No selection counts as applicable, and the function is then created at the default
			// location.
			return true;
		}
		
		// A selected SAS code entity is not applicable; only its containers are.
		return ( _selected instanceof ETSPackageSummary ||
				 _selected instanceof ETSFunctionGroupSummary ||
				 _selected instanceof ETSDataSetSummary || 
				 _selected instanceof ETSLibrarySummary );
	}



	/**
	 * Derives the create location from the selection and then reports whether that location is
	 * read only. Other types return false and leave the location unchanged.
	 */
	private boolean isReadOnly()
	{
		if(_selected != null && _selected instanceof ETSEntitySummary)
		{
			if( _selected instanceof ETSPackageSummary || 
				_selected instanceof ETSFunctionGroupSummary )
			{
				if(_selected instanceof ETSPackageSummary)
				{
					ETSPackageSummary pkg = (ETSPackageSummary)_selected;
					
					setLocation( pkg.getLibraryName(),
								 pkg.getDatasetName(),
								 pkg.getName(), null, null );					
				}
				else
				{
					ETSFunctionGroupSummary group = (ETSFunctionGroupSummary)_selected;

					setLocation( group.getLibraryName(), 
							     group.getDatasetName(),
							     group.getPackageName(),
							     group.getName(), null );
				}
				
				//both packages and groups live in a data set
				return isReadOnly(((ETSDataSetContainee)_selected).getDataModelManager(), 
						          ((ETSDataSetContainee)_selected).getLibraryName(), 
						          ((ETSDataSetContainee)_selected).getDatasetName() );
				
			}
			
			else if(_selected instanceof ETSDataSetSummary)
			{
				ETSDataSetSummary ds = (ETSDataSetSummary)_selected;
				
				// A data set selection has no package, so setLocation falls back to "Package".
				setLocation(ds.getLibraryName(), ds.getName(), null, null, null);
				
				return isReadOnly( ds.getDataModelManager(),
								   ds.getLibraryName(), ds.getName() );
			}
			
			else if(_selected instanceof ETSLibrarySummary)
			{
				ETSLibrarySummary lib = (ETSLibrarySummary)_selected;
				
				setLocation(lib.getName(), null, null, null, null);
				
				// A library selection passes no data set name to the read only check.
				return isReadOnly( lib.getDataModelManager(),
						           lib.getName(), null );
			}
		}
		
		return false;
	}
	
	
	
	
	/**
	 * Sets up the desired location for this create operation.
	 * Nothing more is done than setting instance variables and doing some
	 * input correcting for the contract of this method.
	 * 
	 * @param lib defaults to WORK when null or blank
	 * @param ds  defaults to Functions when null or blank
	 * @param pkg defaults to Package when null or blank
	 * @param grp may be null
	 * @param nme may be null
	 */
	public void setLocation( String lib, String ds, String pkg, String grp, String nme )
	{
		// Blank values fall back to the defaults, for example "  " becomes "WORK". Non-blank
		// values are kept untrimmed, and grp and nme are kept as given.
		_libName = (lib == null || lib.trim().length() == 0) ? "WORK" : lib;
		_datasetName= (ds == null || ds.trim().length() == 0) ? "Functions" : ds;
		_pkgName = (pkg == null || pkg.trim().length() == 0) ? "Package" : pkg;
		_groupName = grp;
		_entityName = nme;
	}
	
	
	
	public boolean addToPopup( ArrayList listOfActions )
	{
		// With no selection the action still counts as applicable, so it joins the popup.
		if( ! isApplicable() )
		{
			return false;
		}
		
		listOfActions.add(this);
		
		return true;
	}
	
		
	
	
	/**
	 * This method is the ActionListener (Swing) interface.
	 * This action can be used totally independent of the set of
	 * actions associated to a tree.  That is, in such a case,
	 * the default name and location is exactly what is generated, and
     * this is ok. 
	 */
	public void actionPerformed(ActionEvent ae)
	{
		// The create runs on the Swing thread; from any other thread it is queued and this method
		// returns first.
		if(SwingUtilities.isEventDispatchThread())
		{
			requestCreate();	
		}
		else
		{
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						requestCreate();						
					}
				});
		}
	}
	
	
	
	private void requestCreate()
	{
		//the view manager was never set
		if(_viewFactory == null)
		{
			UserMessage.showWarningDialog(
				AbstractSystemManager.getInstance().getMainFrame(),
				ResourceManager.getString("NewFcmpFunctionAction.MissingViewFactory.error.txt"));
		}
		
		//the selected location is read only, so warn the user
		else if(_selected != null && _isReadOnly == true)
		{
			UserMessage.showWarningDialog(AbstractSystemManager.getInstance().getMainFrame(),
						                  ResourceManager.getString("FCmp.Comp.Msg.LibraryNotWritable.Create.txt"));
		}
		
		//all is in proper order!
		else
		{
			// The location fields come from the last isReadOnly run, or from the defaults when
			// nothing was ever selected.
			_viewFactory.newFunctionView(_libName, _datasetName, _pkgName, _groupName, _entityName);
		}
	}
}
