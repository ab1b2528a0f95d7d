package com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.CommonKeys;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.CMPTask;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSLibrarySummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.utils.LocationHelper;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpComponentKeys;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.BaseActionImpl;
import com.ralnoro.analytics.cmpfuncetsmdl.ETSModelViewManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelGroupSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSpecSummary;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * An Action for creating new, fitted ETS model files.
 * 
 * The action is enabled when then the specified location is in a
 * ETSModelSpecSummary or a ETSDataSetSummary, or a ETSModelGroupSummary 
 * or a ETSLibrarySummary, or when no location is specified.
 * 
 * The action cannot be performed if the specified location is read-only.
 * 
 */
public class NewETSModelFittedAction 
				extends BaseActionImpl
				implements ActionEtsEntity
				{
	
	// the location of the Fitted model.
	private volatile Object _selected = null;
	/**
	 * Defaults to WORK.Models. These stay in effect until deterimineLocation overwrites them for a
	 * selected entity summary.
	 */
	private String _libName = "WORK";
	private String _datasetName = "Models";
	private String _groupName = null;
	private String _entityName = null;
	private boolean _locationWritable = true;
	
	// the spec, if known
	private ETSModelSpecSummary _spec = null;	
	
	// the view factory
	private ETSModelViewManager _viewFactory = null;
	
	// is the location is read-only
	private volatile boolean _isReadOnly = true;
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
	public NewETSModelFittedAction(ETSModelViewManager v) {		
		super("FCmpActions.menu.newF.txt", 
			  "FCmpActions.menu.newF.tip", 
			  null, 
			  "Common.Icon.FittedModel.image",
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
		// Only an ETSModelViewManager is accepted. Any other manager, and null, throws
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
	public void setSelected(Object o) {
		
		_selected = o;
		final Object sel = o;
		
		// Disabled at once, so the previous selection's enabled state never applies to the new one
		// while the background check runs.
		setEnabled(false);
		
		// Each call starts a new task. The action stays disabled until doLastOnSwingThread runs
		// for the latest selection.
		CMPTask dEnabled = new CMPTask("NewEtsFitMdlAct",3) {
		
			// determines the read-only state and location off the Swing thread
			protected Object doOnBackgroundThread() {
			
				boolean readOnly = isReadOnly();
				synchronized (NewETSModelFittedAction.this) {
					// only the task for the current selection records its results
					if (_selected == sel) {
						_isReadOnly = readOnly;
						deterimineLocation();
					}
				}
		
				return null;
			}

		
		
			// updates the enabled state on the Swing thread
			protected void doLastOnSwingThread() {
			
				if (_selected != sel)
					return;
				// A null selection counts as applicable and not read-only, so it ends up enabled.
				setEnabled(isApplicable() && !_isReadOnly);
				
			}
		};

		dEnabled.start();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity#setSelected(java.lang.Object, boolean)
	 */
	public void setSelected(Object s, boolean checksInThread) {
		// checksInThread is ignored. The check always runs in a background task.
		setSelected(s);
	}
	
	
	/**
	 * Is this action applicable for the current selection?
	 * @return True if this action is applicable for the current selection.
	 */
	private boolean isApplicable() {
		// With nothing selected the action still applies, and requestCreate then hands null to
		// newFittedModelView.
		if (_selected == null)
			return true;
		// A fitted model selection has no branch in isReadOnly and reads as writable, so its state
		// alone never disables the action.
		return (_selected instanceof ETSModelSpecSummary) ||
			   (_selected instanceof ETSModelGroupSummary) ||
			   (_selected instanceof ETSFittedModelSummary) ||
			   (_selected instanceof ETSDataSetSummary) ||
			   (_selected instanceof ETSLibrarySummary );
	}
	
	/**
	 * Is the selection read only?
	 * @return
	 */
	private boolean isReadOnly() {
		// Null and any non-entity selection count as writable.
		Object selected = _selected;
		if (selected == null)
			return false;
		if ((selected instanceof ETSEntitySummary) == false)
			return false;
		DataModelManager dmm = ((ETSEntitySummary) selected).getDataModelManager();
		String libraryName = ((ETSEntitySummary) selected).getLibraryName();
		// Specs and groups take the writability of the data set they sit in. Both types must be
		// ETSDataSetContainee for this cast.
		if ( (selected instanceof ETSModelSpecSummary) ||
			 (selected instanceof ETSModelGroupSummary)) {
			ETSDataSetContainee dsc = (ETSDataSetContainee) selected;
			return super.isReadOnly(dmm,libraryName,dsc.getDatasetName());
		} else if (selected instanceof ETSDataSetSummary) {
			ETSDataSetSummary ds = (ETSDataSetSummary) selected;
			return super.isReadOnly(dmm,libraryName,ds.getName());
		} else if (selected instanceof ETSLibrarySummary) {
			ETSLibrarySummary lib = (ETSLibrarySummary) selected;
			// A library reports its own read-only state instead of going through the base-class
			// data set check.
			return !dmm.isLibraryWritable(lib.getName());
		}
		
		return false;
		
	}
	
	private void deterimineLocation() {
		
		// Also returns for null, because instanceof is false for null. The location fields then
		// keep whatever was last set.
		Object selected = _selected;
		if ((selected instanceof ETSEntitySummary) == false)
			return;
		
		ETSEntitySummary et = (ETSEntitySummary) selected;
		ETSModelSpecSummary spec = (selected != null && (selected instanceof ETSModelSpecSummary)) ? (ETSModelSpecSummary) selected : null;
		// Entries 1 and 3 of the returned array become the data set and group. The entity name is
		// always set to null here.
		String [] locationInfo = LocationHelper.getIdentifyingInfoHack(et);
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
	private void setLocation(String lib, String dataset,String group, String name, ETSModelSpecSummary spec) {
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
		
		// Read-only does not remove the entry from the popup. It only leaves the action disabled.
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
		
		
		// requestCreate shows dialogs and opens views, so calls made off the event dispatch thread
		// are queued onto it.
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
		// Without a view factory, the user gets a warning instead of a new model.
		if ( _viewFactory == null) {
			UserMessage.showWarningDialog(AbstractSystemManager.getInstance().getMainFrame(),
					 					  ResourceManager.getString("NewETSModel.NoViewFactory.error.txt"));
			return;
		}
		
		// A null selection passes this cast and is handed on as null.
		_viewFactory.newFittedModelView((ETSEntitySummary) _selected);
		

		return;
	}


}
