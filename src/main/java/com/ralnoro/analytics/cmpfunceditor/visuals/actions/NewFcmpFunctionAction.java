/*
 * Opens a new function view at a location derived from the current selection, and does not extend
 * the base action class. setSelected disables the action and starts a CMPTask whose background
 * step computes writability and records the selection's library, dataset, package and group into
 * the location fields. The Swing-thread step then enables the action when the selection is
 * applicable and writable. actionPerformed moves onto the event dispatch thread, and requestCreate
 * either shows a warning or calls newFunctionView with the recorded location.
 */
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
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpComponentKeys;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class NewFcmpFunctionAction extends AbstractAction implements ActionEtsEntity
{
   static
   {
      ResourceManager.loadBundle(FCmpComponentKeys.class);

      ResourceManager.loadBundle(FCmpComponentKeys.class);

      ResourceManager.loadBundle(FCmpActionResourceKeys.class);
   }

   private Object _selected = null;
   /**
    * Location defaults used until a selection sets them; setLocation reapplies the same defaults
    * when it receives a blank part.
    */
   private String _libName = "WORK";
   private String _datasetName = "Functions";
   private String _pkgName = "Package";
   /**
    * Group and entity name have no default and stay null unless setLocation receives values;
    * isReadOnly always passes null for the name.
    */
   private String _groupName = null;
   private String _entityName = null;
   /**
    * Starts true, but requestCreate consults it only when something is selected, so creation with
    * no selection is allowed before any check has run.
    */
   private boolean _isReadOnly = true;
  
   /**
    * A null view manager makes requestCreate show the missing-factory warning instead of creating
    * anything.
    */
   private FCmpViewManager _viewFactory = null;

   public NewFcmpFunctionAction(FCmpViewManager viewManager)
   {
      super(ResourceManager.getString(FCmpActionResourceKeys.LABEL_FCMP_NEW),
            ResourceManager.getImage("Common.Icon.Function.image"));
      _viewFactory = viewManager;
      putValue(SHORT_DESCRIPTION, ResourceManager.getString(FCmpActionResourceKeys.TOOLTIP_FCMP_NEW));
      putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getString(FCmpActionResourceKeys.ACCEL_FCMP_NEW)));
      int mnemonic = ResourceManager.getDisplayedMnemonic(FCmpActionResourceKeys.LABEL_FCMP_NEW);
      putValue(MNEMONIC_KEY, new Integer(mnemonic));
   }

   @Override
   public void setViewManager(FCmpViewManager vm)
   {
      _viewFactory = vm;
   }

   @Override
   public FCmpViewManager getViewManager()
   {
      return _viewFactory;
   }

   @Override
   public void setSelected(Object o)
   {
      _selected = o;
      // Disabled until the background check finishes, so a click cannot use the previous
      // selection's location or writability.
      setEnabled(false);
      CMPTask dEnabled = new CMPTask("NewEtsFuncTmpltAct", 3)
      {
         @Override
         protected Object doOnBackgroundThread()
         {
        	// isReadOnly also calls setLocation, so the location fields are written on the
        	// background thread as well.
        	_isReadOnly = isReadOnly();		
            return null;
         }

         @Override
         protected void doLastOnSwingThread()
         {
            setEnabled(isApplicable() && !_isReadOnly);
         }
      };
      dEnabled.start();
   }

   /**
    * The thread flag is ignored; the check always goes through the CMPTask.
    */
   @Override
   public void setSelected(Object s, boolean checksInThread)
   {
      // run in background and swing thread, assumes in swing
      setSelected(s);
   }

   /**
    * A null selection counts as applicable, so a function can be created at the current location.
    * Otherwise only package, function group, dataset and library summaries qualify; anything else
    * disables the action and keeps it out of popups.
    */
   private boolean isApplicable()
   {
      if (_selected == null)
      {
         return true;
      }
      return _selected instanceof ETSPackageSummary || _selected instanceof ETSFunctionGroupSummary || _selected instanceof ETSDataSetSummary || _selected instanceof ETSLibrarySummary;
   }

   /**
    * Returns false without touching the location for a null selection or one that is not an
    * ETSEntitySummary, so the location keeps whatever the last selection set. Example: selecting
    * library summary MYLIB sets the location to MYLIB, Functions, Package, with null group and
    * name, then asks isLibraryWritable for the entity's library name.
    */
   private boolean isReadOnly()
   {
	  if((_selected != null) && (_selected instanceof ETSEntitySummary))
	  {
		  ETSEntitySummary entity = (ETSEntitySummary)_selected;
		  DataModelManager dataModelManager = entity.getDataModelManager();
		  String libraryName = entity.getLibraryName();
		  boolean isReadOnly = false;
		  if((_selected instanceof ETSPackageSummary) || (_selected instanceof ETSFunctionGroupSummary))
		  {
			  if(_selected instanceof ETSPackageSummary)
			  {
				  ETSPackageSummary packageSummary = (ETSPackageSummary)_selected;
				  this.setLocation(packageSummary.getLibraryName(), packageSummary.getDatasetName(), packageSummary.getName(), null, null);
			  }
			  else
			  {
				  ETSFunctionGroupSummary groupSummary = (ETSFunctionGroupSummary)_selected;
				  this.setLocation(groupSummary.getLibraryName(), groupSummary.getDatasetName(), groupSummary.getPackageName(), groupSummary.getName(), null);
			  }
			  // Package and group summaries are both cast to ETSDataSetContainee here, so each
			  // must implement it or this throws ClassCastException.
			  String datasetName = ((ETSDataSetContainee)_selected).getDatasetName();
			  isReadOnly = !dataModelManager.isDatasetWritable(libraryName, datasetName);
		  }
		  else if(_selected instanceof ETSDataSetSummary)
		  {
			  ETSDataSetSummary ds = (ETSDataSetSummary)_selected;
			  this.setLocation(ds.getLibraryName(), ds.getName(), null, null, null);
			  String datasetName = ds.getName();
			  isReadOnly = !dataModelManager.isDatasetWritable(libraryName, datasetName);
		  }
		  else if(_selected instanceof ETSLibrarySummary)
		  {
			  ETSLibrarySummary lib = (ETSLibrarySummary)_selected;
			  this.setLocation(lib.getName(), null, null, null, null);
			  isReadOnly = !dataModelManager.isLibraryWritable(libraryName);
		  }
		  return isReadOnly;
	  }
	  return false;
   }

   /**
    * A null or blank library, dataset or package falls back to WORK, Functions or Package; group
    * and name are stored as given. Example: (" ", null, "P1", "G1", null) gives WORK, Functions,
    * P1, G1, null.
    */
   public void setLocation(String lib, String dataset, String pkg, String group, String name)
   {
      this._libName = lib == null || lib.trim().length() == 0 ? "WORK" : lib;
      this._datasetName = dataset == null || dataset.trim().length() == 0 ? "Functions" : dataset;
      this._pkgName = pkg == null || pkg.trim().length() == 0 ? "Package" : pkg;
      this._groupName = group;
      this._entityName = name;
   }

   /**
    * Uses isApplicable only, so a read-only selection still adds the action to the popup, where it
    * simply stays disabled.
    */
   public boolean addToPopup(ArrayList listOfActions)
   {
      // assumes in a Swing thread
      if (!isApplicable())
      {
         return false;
      }

      listOfActions.add(this);
      return true;
   }

   public void actionPerformed(ActionEvent ae)
   {
      // make sure in a Swing thread
      if (SwingUtilities.isEventDispatchThread())
      {
         requestCreate();
      }
      else
      {
         SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
               requestCreate();
            }
         });
      }
   }

   private void requestCreate()
   {
      if (_viewFactory == null)
      {
         UserMessage.showWarningDialog(
                AbstractSystemManager.getInstance().getMainFrame(),
               ResourceManager.getString(FCmpActionResourceKeys.MISSING_FACTORY));
      }
      else
      {
    	// Read-only state blocks creation only for a non-null selection; with nothing selected,
    	// the default or earlier location is used regardless of _isReadOnly.
    	if((_selected != null) && _isReadOnly)
     	{
       	   UserMessage.showWarningDialog(
       		AbstractSystemManager.getInstance().getMainFrame(),
               ResourceManager.getString("FCmp.Comp.Msg.LibraryNotWritable.Create.txt"));
     	}
    	else
      	{
    		_viewFactory.newFunctionView(_libName, _datasetName, _pkgName, _groupName, _entityName);
      	}     
      }
   }
}
