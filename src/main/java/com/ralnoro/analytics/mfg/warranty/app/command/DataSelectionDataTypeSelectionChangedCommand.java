package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

/**
 * Examines user selected data type on data selection panel.
 */
public class DataSelectionDataTypeSelectionChangedCommand extends ThreadedCommand {
	
	/**
	 * Data panel for data selection.
	 */
	private DataSelectionPanel _dataSelPanel;
	
	/**
	 * Data type selected by user.
	 */
	private DataType _selDataType;
	
	/**
	 * Data selection being changed.
	 */
	private DataSelection _oldDataSelection;
	
	/**
	 * Constructs a data selection data type selection changed command.
	 * 
	 * @param panel Data panel for data selection.
	 */
	public DataSelectionDataTypeSelectionChangedCommand(DataSelectionPanel panel) {
		_dataSelPanel = panel;
	}
	
	/**
	 * Main execution of this command.
	 * 
	 * @exception Exception If an error occurs.
	 */
	protected void execute() throws Exception {
		// Extract the user selected data type
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_selDataType = _dataSelPanel.getSelectedDataType();
				// Both values are read in one SWT call, so they reflect the same panel state. The
				// old selection is needed later to keep its saved settings.
				_oldDataSelection = _dataSelPanel.getUpdatedDataSelection();
			}
		});
		if (_selDataType == null) {
			// Without a data type no new data selection can be created, so the command stops
			// before touching the filter workspace.
			throw new IllegalStateException("Invalid data type: " + _selDataType);
		}
		FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
		
		// Create a fresh new data selection
		final DataSelectionHolder dataSelHolder = proxy.newDataSelection(_selDataType);
		DataSelection newDataSelection = dataSelHolder.getDataSelection();
		
		// Set all input fields in the new data selection to not selected originally.
		// Note, this is only to initialize the inputFieldHolder in the dataSelHolder.
		// When the table viewer displays the inputfields, only the selected items
		// will be checked.
		InputFieldHolder holder = dataSelHolder.getInputFieldHolder();
		// The holder's members start as the input fields of the new data type. The old type's
		// fields are not carried over.
		holder.setMembers(newDataSelection.getInputFields());
		
		// Find the data selection from the old data selection.
		DataSelection ds = getDataSelection(_oldDataSelection, newDataSelection);
		// The holder keeps the input fields set above. Its data selection may be a clone of the
		// saved one, with only fields and type replaced.
		dataSelHolder.setDataSelection(ds);
				
		// Tell service to set the fresh new data selection in the view
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {	
				_dataSelPanel.setDataSelectionHolder(dataSelHolder);
			}					
		});
	}
	
	/**
	 * Picks the data selection to use for the newly selected data type.
	 * 
	 * @param oldDataSelection The old data selection.
	 * @param newDataSelection The new data selection.	 
	 */
	private DataSelection getDataSelection(DataSelection oldDataSelection, 
			DataSelection newDataSelection) {
		
		DataSelection rval  = null;
		
		// In case of create new, old data selection has a null id.  				 
		if (oldDataSelection == null || oldDataSelection.getId() == null) {
			// A selection that was never saved has nothing to keep, so the fresh selection is used
			// as is.
			rval = newDataSelection;
		} else {
			// Look for any save from old data selection and merge the saves
			// to persist the selected data type.  		
			rval = (DataSelection) oldDataSelection.clone();		 	
			rval.setInputFields(newDataSelection.getInputFields());
			rval.setDataType(newDataSelection.getDataType());    			
		}	
		
		return rval;		 	
	
	}
}
