package com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.CommonKeys;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.CMPTask;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSLibrarySummary;
import com.ralnoro.analytics.cmpfunceditor.utils.LocationHelper;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpComponentKeys;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.BaseActionImpl;
import com.ralnoro.analytics.cmpfuncetsmdl.ETSModelViewManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelGroupSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSpecSummary;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * An Action for creating new ETS model template files.
 * 
 * The action is enabled when the specified location is in a
 * ETSDataSetSummary, or a ETSModelGroupSummary or a ETSLibrarySummary. 
 * If the location is not specified, the action creates a model in 
 * work.Models.
 * 
 * The action cannot be performed if the specified location is read-only.
 * 
 * 
 */
public class NewETSModelTemplateAction extends BaseActionImpl
	implements ActionEtsEntity {
	
	// the location for the new template.
	private volatile Object _selected = null;
	private volatile boolean _isReadOnly = true;
	/**
	 * WORK.Models is used when no entity has been selected, because deterimineLocation leaves
	 * these fields unchanged for null or non-entity selections.
	 */
	private String _libName = "WORK";
	private String _datasetName = "Models";	
	private String _groupName = null;
	private String _entityName = null;
	
	// the spec, if known
	private ETSModelSpecSummary _spec = null;	
	
	// the view factory
	private ETSModelViewManager _viewFactory = null;
	
	/**
	 * Static initializer.
	 */
	static {
		ResourceManager.loadBundle(CommonKeys.class);
		ResourceManager.loadBundle(FCmpComponentKeys.class);
		ResourceManager.loadBundle(FCmpComponentKeys.class);
		ResourceManager.loadBundle(ETSModelActionResourceKeys.class);
	}
	
	/**
	 * Constructor.
	 */
	public NewETSModelTemplateAction(ETSModelViewManager v) {		
		super("FCmpActions.menu.newT.txt", 
			  "FCmpActions.menu.newT.tip", 
			  null, 
			  "Common.Icon.SpecModel.image",
			  false);
		_viewFactory = v;
	}
	
	public void setViewManager(ETSModelViewManager vm) {
		_viewFactory = vm;
	}
	
	/**
	 * @param vm
	 */
	public void setViewManager(FCmpViewManager vm){
		// Any manager that is not an ETSModelViewManager, including null, is rejected with
		// IllegalArgumentException.
		if (vm instanceof ETSModelViewManager == false)
			throw new IllegalArgumentException();
		setViewManager((ETSModelViewManager) vm);
	}
	
	/**
	 * @return the view manager associated with this action.
	 */
	public FCmpViewManager getViewManager() {
		return _viewFactory;
	}
	
	/**
	 * Sets the item selected.
	 */
	public void setSelected(final Object o) {
		
		_selected = o;
		
		// The action stays disabled until the background task has settled the read-only state for
		// this selection.
		setEnabled(false);
		
		CMPTask dEnabled = new CMPTask("NewETSModelTmpltAct",3) {
		
			// determines the read-only state and location off the Swing thread
			protected Object doOnBackgroundThread() {
			
				boolean readOnly = isReadOnly();
				synchronized (NewETSModelTemplateAction.this) {
					// only the task for the current selection records its results
					if (_selected != o)
						return null;
					_isReadOnly = readOnly;
					deterimineLocation();
				}
		
				return null;
			}

		
		
			// updates the enabled state on the Swing thread
			protected void doLastOnSwingThread() {
			
				if (_selected != o)
					return;
				// Enabled for no selection, or for an applicable location that is writable.
				setEnabled(isApplicable() && !_isReadOnly);
				
			}
		};

		dEnabled.start();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity#setSelected(java.lang.Object, boolean)
	 */
	public void setSelected(Object s, boolean checksInThread) {
		// checksInThread has no effect. The work is always done in a CMPTask.
		setSelected(s);
	}
	
	
	/**
	 * Is this action applicable for the current selection?
	 * @return True if this action is applicable for the current selection.
	 */
	private boolean isApplicable() {
		// Unlike NewETSModelFittedAction, specs and fitted models are not places to create a
		// template. No selection means the current location fields are used.
		if (_selected == null)
			return true;
		return (_selected instanceof ETSModelGroupSummary) ||
			   (_selected instanceof ETSDataSetSummary) ||
			   (_selected instanceof ETSLibrarySummary);
	}
	
	/**
	 * Is the selection read only?
	 * @return
	 */
	private boolean isReadOnly() {
		Object selected = _selected;
		if (selected == null)
			return false;
		if ((selected instanceof ETSEntitySummary) == false)
			return false;
		// A group is only as writable as the data set that holds it.
		if (selected instanceof ETSModelGroupSummary) {
			ETSModelGroupSummary grp = (ETSModelGroupSummary) selected;
			return isReadOnly(grp.getDataModelManager(),grp.getLibraryName(),grp.getDatasetName());
		} else if (selected instanceof ETSDataSetSummary) {
			ETSDataSetSummary ds = (ETSDataSetSummary) selected;
			return isReadOnly(ds.getDataModelManager(),ds.getLibraryName(),ds.getName());
		} else if (selected instanceof ETSLibrarySummary) {
			ETSLibrarySummary lib = (ETSLibrarySummary) selected;
			return !lib.getDataModelManager().isLibraryWritable(lib.getName());
		}
		return false;
		
	}
	
	private void deterimineLocation() {
		
		// Null and non-entity selections leave the previous location in place.
		Object selected = _selected;
		if ((selected instanceof ETSEntitySummary) == false)
			return;
		
		ETSEntitySummary et = (ETSEntitySummary) selected;
		ETSModelSpecSummary spec = (selected != null && (selected instanceof ETSModelSpecSummary)) ? (ETSModelSpecSummary) selected : null;
		String [] locationInfo = LocationHelper.getIdentifyingInfoHack(et);
		// Entries 1 and 3 supply the data set and group, and the template name is reset to null.
		setLocation(et.getLibraryName(),locationInfo[1],locationInfo[3],null,spec);

		
	}
	
	/**
	 * Sets the location for the template.
	 * 
	 * @param lib The libref name (can be null).
	 * @param dataset The data set name (can be null).
	 * @param group The group name (can be null).
	 * @param name The name of the model template (can be null)
	 * @param spec Optional. May be null.
	 */
	public void setLocation(String lib, String dataset,String group, String name, ETSModelSpecSummary spec) {
		// Public, so a caller can preset the target. The next setSelected with an entity summary
		// overwrites it from the background task.
		_libName = lib;
		_datasetName = dataset;
		_groupName = group;
		_entityName = name;
		_spec = spec;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity#addToPopup(java.util.ArrayList)
	 */
	public boolean addToPopup(ArrayList listOfActions) {
		
		if (!isApplicable())
			return false;
		listOfActions.add(this);
		return true;
	}
	
	/**
	 * Called to create a model.
	 * 
	 */
	public void actionPerformed(ActionEvent ae) {
		
		
		// Creation touches Swing components, so it always runs on the event dispatch thread.
		if (SwingUtilities.isEventDispatchThread()) {
			requestCreate();
		}
		else {
			SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						requestCreate();
					}
				}
			);	
		}

	}


	/**
	 * Common code for creating the model view.
	 */
	private void requestCreate() {
		if ( _viewFactory == null) {
			UserMessage.showWarningDialog(AbstractSystemManager.getInstance().getMainFrame(),
					 					  ResourceManager.getString("NewETSModel.NoViewFactory.error.txt"));
			return;
		}
		
		// The null test matters because _isReadOnly starts as true and may not yet have been
		// updated by the background check when nothing is selected.
		if ((_selected != null) && _isReadOnly) {
			UserMessage.showWarningDialog(AbstractSystemManager.getInstance().getMainFrame(),
						  ResourceManager.getString("FCmp.Comp.Msg.LibraryNotWritable.Create.txt"));
			return;
		}

		// Uses the location fields, for example WORK, Models, null, null when no entity has been
		// selected.
		_viewFactory.newModelTemplateView(_libName,_datasetName,_groupName,_entityName);
		
		return;
	}

}
