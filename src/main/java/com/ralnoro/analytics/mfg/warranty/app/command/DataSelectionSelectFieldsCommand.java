package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionPanel;
import com.ralnoro.analytics.mfg.warranty.app.filter.SelectInputFieldsDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProductBuildOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Extract the set of selected input fields and inform the dialog of the selections.
 */
public class DataSelectionSelectFieldsCommand extends ThreadedCommand {
	
	/**
	 * Data panel for data selection.
	 */
	private DataSelectionPanel _dataSelPanel;
	
	/**
	 * Popup dialog to select input fields.
	 */
	private SelectInputFieldsDialog _selInputFieldsDialog;
	
	/**
	 * Data type selected by user.
	 */
	private DataType _selDataType;
	
	private InputFieldHolder _holder;
	
	/**
	 * Set of selected fields
	 */
	private List _selFieldIds;

	/**
	 * Constructs a data selection select fields command.
	 * 
	 * @param panel Data panel for data selection.
	 */
	public DataSelectionSelectFieldsCommand(DataSelectionPanel panel) {
		_dataSelPanel = panel;
	}

	/**
	 * Main execution of this command.
	 * 
	 * @exception Exception If an error occurs.
	 */
	protected void execute() throws Exception {
		// Extract the selected data type and input field holder
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_selDataType = _dataSelPanel.getSelectedDataType();
				_holder = _dataSelPanel.getInputFieldHolder();
				// All three values are read in one SWT call, so they come from the same panel
				// state.
				_selFieldIds = _dataSelPanel.getSelectedFieldIds();								
			}
		});
		if (_selDataType == null) {
			throw new IllegalStateException("No data type selected.");
		}
		
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_selInputFieldsDialog = new SelectInputFieldsDialog(_dataSelPanel.getShell(), _holder);					
				// The dialog gets its own copy, so _selFieldIds stays the old selection that
				// mergeFieldIds compares against.
				_selInputFieldsDialog.setSelectedFieldIds(new ArrayList(_selFieldIds));				
				_selInputFieldsDialog.open();
			}
		});

		// On cancel, neither the holder nor the panel's selection is changed.
		if (_selInputFieldsDialog.returnIsOK()) {
			List newSelFieldIds = _selInputFieldsDialog.getSelectedFieldIds();	
			final List mergedFieldIds = mergeFieldIds(_selFieldIds, newSelFieldIds, _holder);
			// Tell the view about the merged set of selected input fields
			AppUtil.runSyncSWT(new Runnable() {
				public void run() {	
					_dataSelPanel.setSelectedFieldIds(mergedFieldIds);				
				}					
			});
		}
	}

	/**
	 * The result is the new ids. Each old id missing from them has its values cleared in the
	 * holder, and deselected build options are also removed. Example: old [A, B], new [B, C] give
	 * {B, C}, and A is cleared.
	 */
	private List mergeFieldIds(List oldFieldIds, List newFieldIds, InputFieldHolder holder) 
			throws WarrantyException {
		Set mergedFieldIds = new HashSet();
		List removedBuildOpts = new ArrayList();
		// First put all the newly selected ones in
		Iterator iter = newFieldIds.iterator();
		while (iter.hasNext()) {			
			mergedFieldIds.add(iter.next());
		}
		Iterator iter1 = oldFieldIds.iterator();
		while (iter1.hasNext()) {
			ID fieldId = (ID) iter1.next();
			if (!newFieldIds.contains(fieldId)) {
				// This looks up the command's _holder field, not the holder parameter.
				InputField field = _holder.findMember(fieldId);
				field.setCurrentValues(Collections.EMPTY_LIST);
				_holder.updateInputFields(field);
				if (field instanceof ProductBuildOption) {
					removedBuildOpts.add(field);
				}
			} else {
				mergedFieldIds.add(fieldId);
			}			
		}			
		// Remove deselected build options, whose current values were cleared above.
		if (!removedBuildOpts.isEmpty()) {
			_holder.removeProductBuildOptions(removedBuildOpts);
		}
		
		// The result comes from a HashSet, so duplicates collapse and the dialog's order is not
		// kept.
		return new ArrayList(mergedFieldIds);
	}
}
