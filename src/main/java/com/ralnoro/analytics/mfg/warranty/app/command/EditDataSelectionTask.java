package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataFilterUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class specifies update data selection task.
 */
public abstract class EditDataSelectionTask {
    /*
     * ID of the data selection. 
     */
    public ID _dataSelectionID = null;
    
	/**
	 * Inputs for the data selection dialog, filled by createUpdateParms.
	 */
	public static final class UpdateParms {
		/*
		 * Data selection holder for the data selection UI.
		 */
		public DataSelectionHolder dataSelHolder;
		
		/*
		 * Data source data type mapping for the data selection UI. 
		 */
		public Map dataSourceDataTypesMapping;
	}

	/*
	 * Defines task's run method.
	 */
	public abstract void run() throws Exception;

	/**
	 * Create update parms for data selection task.
	 * 
	 * @param selection	The data selection.
	 * @param selDataSource Data source to include in data sources list. Omit if all sources to be included.
	 * @param selDataType Data type to include in data types list. Omit if all types to be included.
	 * @return An update parms object.
	 * @throws Exception
	 */
	public UpdateParms createUpdateParms(DataSelection selection, DataSource selDataSource, DataType selDataType) throws Exception {

		UpdateParms updateParms = new UpdateParms();
	
		// Get filter workspace proxy
		FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance()
						.getFilterWorkspace();

		/*
		 * If selection is referenced, include only data source and data type of
		 * selection. Otherwise (selection not referenced) populate the data
		 * source/data type map with all possible values.
		 */
		if (!selection.getReferencedBy().isEmpty()) {

			// A referenced selection takes precedence over selDataSource and selDataType. The map
			// then holds only its own source and type.
			List dataTypes = new ArrayList(1);
			dataTypes.add(selection.getDataType());

			updateParms.dataSourceDataTypesMapping = new HashMap(1);
			updateParms.dataSourceDataTypesMapping.put(selection.getDataSource(), dataTypes);
		} else if( selDataSource != null && selDataType == null){
			
			/*
			 *  A single data source has been selected to be the only
			 *  source available. Get the data types of the selection's
			 *  data selection type for that source only.
			 */
			ArrayList dataSources=new ArrayList(1);
			dataSources.add(selDataSource);
			// A source was given without a type: only that source's types that match the
			// selection's data selection type are listed.
			updateParms.dataSourceDataTypesMapping = DataFilterUtil.getDataTypes(
					proxy,
					dataSources, 
					selection.getDataSelectionType());
			
		}  else if( selDataSource != null && selDataType != null){
			
			// Both data source and data type supplied
			ArrayList dataSources=new ArrayList(1);
			// Both were given: the map is {selDataSource=[selDataType]}, with no proxy lookup.
			dataSources.add(selDataSource);
			
			List dataTypes = new ArrayList(1);
			dataTypes.add( selDataType);

			updateParms.dataSourceDataTypesMapping = new HashMap(1);
			updateParms.dataSourceDataTypesMapping.put(selDataSource, dataTypes);
			
		}
		    else {
			
			/*
			 * Map all data sources to their data types for the
			 * data selection type of the selection.
			 */
			List dataSources = proxy.getDataSources();
			// This branch also runs when only selDataType is given; in that case the type is
			// ignored and all sources are mapped.
			updateParms.dataSourceDataTypesMapping = DataFilterUtil.getDataTypes(proxy,
							dataSources, selection.getDataSelectionType() );
		}

		// Get attributes for the data type of the selection.
		InputFieldHolder holder = proxy.getDataSelectionAttributes(selection.getDataType());
		
		/*
		 * Work on a clone of the selection. Then the selection is only
		 * changed if the edit completed successfully.
		 */
		DataSelection copySelection = ( DataSelection )selection.clone();
		
		// Create holder containing data selection and attributes
		holder.setMembers(copySelection.getInputFields());
		// The holder's members are the clone's input fields, so dialog edits land on the clone,
		// while the attributes still come from the original's data type.
		updateParms.dataSelHolder = new DataSelectionHolder(copySelection, holder);

		return updateParms;
	}
	
	
	/**
	 * Both flags start false, and updateDataSelection sets at most one of them.
	 */
	public static final class UpdateResult {
		
		/*
		 * Define whether the definition was edited.
		 */
		protected boolean definitionEdited = false;

		/*
		 * Define whether only the description was edited.
		 */
		protected boolean	descriptionEdited = false;
	}
	/**
	 * Update the edited  selection.
	 * Only update the selection if it has indeed been changed.
	 * 
	 * @param selection	The original selection being edited.
	 * @param updatedSelection The updated selection.
	 */
	public UpdateResult updateDataSelection(DataSelection selection,
			                                 DataSelection updatedSelection) throws Exception {
		UpdateResult updateResult=new UpdateResult();
		// If either selection is null, an all-false result is returned without contacting the
		// workspace.
		if (selection != null && updatedSelection != null) {
		
			// Get filter workspace proxy
			FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance()
					.getFilterWorkspace();
			
			/*
			 * See if the attributes were edited. 
			 */
			if ( !selection.getDataSource().equals(updatedSelection.getDataSource() ) ||
				  !selection.getDataType().equals(updatedSelection.getDataType() ) ||			
				  !InputFieldHolder.identicalInputFieldLists(selection.getInputFields(), updatedSelection.getInputFields())) {
	
				// attributes changed		
				proxy.updateDataFilterDefinition(updatedSelection,_dataSelectionID);
				// An attribute change wins over a name or description change. Both paths send the
				// same definition update with _dataSelectionID.
				updateResult.definitionEdited = true;
			} else if (!selection.getName().equals(updatedSelection.getName()) || !selection.getDescription().equals(updatedSelection.getDescription())) {
				// Attributes are equal. See if name or description changed			
				proxy.updateDataFilterDefinition(updatedSelection,_dataSelectionID);		
		 		updateResult.descriptionEdited = true;
			}
		}
		return updateResult;
	}
	
	/**
	 * Stays null unless set. It is passed with every update call.
	 */
	public void setDataSelectionID(ID dataSelectionID){
	   _dataSelectionID = dataSelectionID;
	}
}
