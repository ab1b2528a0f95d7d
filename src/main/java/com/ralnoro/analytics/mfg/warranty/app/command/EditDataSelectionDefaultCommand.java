package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.admin.AdminDataSelectionDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.admin.AdminDataSelectionDialog;
import com.ralnoro.analytics.mfg.warranty.app.admin.DataSelectionsDefaultsDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Manages editing of data selection defaults.
 */
public class EditDataSelectionDefaultCommand extends ThreadedCommand {
	private DataSelectionsDefaultsDetailsPanel _parentPanel;
	private AdminDataSelectionDetailsPanel _panel;
	private AdminDataSelectionDialog _dialog;
	private DataSelection _updatedSelection;
	private boolean _isProductPanel;	
	
	public EditDataSelectionDefaultCommand(AdminDataSelectionDetailsPanel panel) {
		_panel = panel;
	}
	
	/**
	 * The edited panel is not fixed here; execute takes it from the parent, either the product or
	 * the event sub-panel.
	 */
	public EditDataSelectionDefaultCommand(DataSelectionsDefaultsDetailsPanel parentPanel, boolean isProductPanel){
		_parentPanel = parentPanel;
		_isProductPanel = isProductPanel;
	}

	@Override
	protected void execute() throws Exception {
		// When built from the parent, _panel is re-read on every run, so it follows the parent's
		// current sub-panel.
		if(_parentPanel != null){
			if(_isProductPanel){
				_panel = _parentPanel.getProductAdminDataSelectionDetailsPanel();
			} else {
				_panel = _parentPanel.getEventAdminDataSelectionDetailsPanel();
			}
		}
			
		// Get filter workspace proxy
		FilterWorkspaceProxy _proxy = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
		
		// Get details panel data selection
		final DataSelection dataSelection = _panel.getDataSelection();
		// The command does nothing when the panel holds no data selection.
		if (dataSelection != null) {
			String message = _panel.getConfirmEditMessage();
			String okMessage = _panel.getOKButtonMessage();
			String[] buttonLabels = new String[]{okMessage, Const.CANCEL_LABEL};
			boolean rc = Message.showConfirmMessage(message, buttonLabels, "editDataSelectionDefaultsShowOnce");
			// Declining the confirmation ends the command without saving anything.
			if (rc) {
				// Get attributes associated with data type of selection
				InputFieldHolder inputFieldHolder = _proxy.getDataSelectionAttributeDefaultValues(dataSelection.getDataType());
				// Construct data selection holder from data selection and associated attributes
				final DataSelectionHolder dataSelHolder = new DataSelectionHolder(dataSelection, inputFieldHolder);
				// Only the selection's own data source and data type are offered to the dialog.
				final Map dataSourceDataTypesMap = getDataSourceDataTypesMap(dataSelection);
				// Launch editor
				AppUtil.runSyncSWT(new Runnable() {
					public void run() {
						_dialog = new AdminDataSelectionDialog(_panel.getShell(), dataSelHolder, dataSourceDataTypesMap);
						_dialog.open();
					}
				});
				if (_dialog.returnIsOK()) {
					// Get updated data selection
					_updatedSelection = _dialog.getUpdatedDataSelection();
					List inputFields = _updatedSelection.getInputFields();
					// An empty or null field list is not saved as is. It is replaced by the full
					// attribute list with every current value set to null, which clears all
					// defaults.
					if ((inputFields == null) || (inputFields.size() == 0)) {
						inputFields = createEmptyInputFieldsList(inputFieldHolder);
					}			
					// Save updated data selection
					_proxy.updateDataSelectionAttributeDefaultValues(_updatedSelection.getDataType(), inputFields);
					// Set data selection into details panel of administration editor
					AppUtil.runSyncSWT(new Runnable() {
						public void run() {
							// The panel is updated on the UI thread, and only after the save call
							// has returned.
							_panel.setDataSelection(_updatedSelection);
						}
					});
				}
			}
		}
	}

	/**
	 * Create an empty input fields list based on a data type attributes
	 * input field holder.
	 * 
	 * @param inputFieldHolder Input field holder.
	 * @return Empty input fields list.
	 */
	private List createEmptyInputFieldsList(InputFieldHolder inputFieldHolder) {
		// Clears the current value of each member of the holder and returns the list from
		// getMembers rather than building a new one.
		List inputFields = inputFieldHolder.getMembers();
		Iterator i = inputFields.iterator();
		while (i.hasNext()) {
			InputField inputField = (InputField) i.next();
			inputField.setCurrentValue(null);
		}
		return inputFields;
	}

	/**
	 * Get map of data source(s) to associated data types from a data selection.
	 * 
	 * @param dataSelection Data selection.
	 * @return Map containing data source(s) and associated data type(s).
	 */
	private Map getDataSourceDataTypesMap(DataSelection dataSelection) {
		// Example: source S with type T gives the map {S=[T]}.
		Map rval = new HashMap(1);
		List dataTypes = new ArrayList(1);
		dataTypes.add(dataSelection.getDataType());
		rval.put(dataSelection.getDataSource(), dataTypes);
		return rval;
	}
				
}
