/*
 * Lets the user pick product build options from a lookup table and merges them into the data
 * selection panel's selected fields. It reads the selected field ids on the UI thread and loads
 * the first page of the build-option table. It marks rows for build options that are already
 * selected, then shows the dialog synchronously. On OK, the chosen rows are added to the input
 * field holder as a group and the selected ids are merged with that group's members. Deselected
 * build options are removed from the holder, and the merged ids are pushed back to the panel on
 * the UI thread.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.dview.InputFieldLookupTableDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProductBuildOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DataSelectionSelectBuildOptionsCommand extends ThreadedCommand {
	
	/**
	 * Literal for first page number to load into viewer.
	 */
	private static final int FIRST_PAGE = 1;
	
	private DataSelectionPanel _dataSelPanel;
	
	private List _selFieldIds;
	
	private InputFieldLookupTableDialog _tableDialog;
	
	public DataSelectionSelectBuildOptionsCommand(DataSelectionPanel panel) {
		_dataSelPanel = panel;				
	}
	
	protected void execute() throws Exception {
		final InputFieldHolder holder = _dataSelPanel.getInputFieldHolder();
		// Extract selected fields
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_selFieldIds = _dataSelPanel.getSelectedFieldIds();								
			}
		});
		final LookupTableMetadata tableMeta = holder.getProductBuildOptionVariableTableMetadata();
		final TableProxy tableProxy = 
			WarrantyAnalysisApplication.getInstance().getTableFactory().getTable(tableMeta);
		// Only page 1 is fetched up front; the dialog also receives the table proxy itself.
		final Page page = tableProxy.getPage(FIRST_PAGE);		
		final List selRows = getBuildOptionRowsFromInputFields(tableMeta, holder, _selFieldIds);
		// Display table and pick the ProductBuild Options
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_tableDialog = new InputFieldLookupTableDialog(AppUtil.getActiveShell(), 
						tableProxy, tableMeta, page, selRows);
				_tableDialog.setDialogTitle(com.ralnoro.analytics.mfg.warranty.app.filter.RB.getStringResource(
							"DataSelectionDialog.selectBuildOptions.title.txt")); //$NON-NLS-1$
				_tableDialog.open();
			}
		});

		final List newSelFieldIds;
		if (_tableDialog.returnIsOK()) {
			List pboVarTableRows = _tableDialog.getSelectedRows();
			ID buildOptsGroupId = holder.addProductBuildOptions(pboVarTableRows);
			// A null group id gives an empty list, so the merge then treats every currently
			// selected build option as deselected and removes it.
			List selBuildOpts = 
				(buildOptsGroupId != null) ? holder.findMembers(buildOptsGroupId) : Collections.EMPTY_LIST;
			newSelFieldIds = mergeInputFieldsWithBuildOptions(_selFieldIds, selBuildOpts, holder);			
			// Tell the view about the merged set of selected input fields
			AppUtil.runSyncSWT(new Runnable() {
				public void run() {	
					_dataSelPanel.setSelectedFieldIds(newSelFieldIds);				
				}					
			});
		}		
	}
	private List getBuildOptionRowsFromInputFields(LookupTableMetadata tableMeta,
			InputFieldHolder holder, List fieldIds) {
		List fields = new ArrayList();
		Iterator iter = fieldIds.iterator();
		while (iter.hasNext()) {
			ID id = (ID) iter.next();
			InputField field = holder.findMember(id);
			// Only ids whose holder member is a ProductBuildOption become preselected rows; other
			// fields, and ids with no member (null fails instanceof), are skipped.
			if (field instanceof ProductBuildOption) {
				fields.add(field);
			}
		}		
		return tableMeta.createRowsFromInputFields(fields);
	}
	
	private List mergeInputFieldsWithBuildOptions(List fieldIds, List selBuildOpts,
			InputFieldHolder holder) throws WarrantyException {
		Set mergedFieldIds = new HashSet();
		List removedBuildOpts = new ArrayList();
		Iterator iter = fieldIds.iterator();
		while (iter.hasNext()) {
			ID fieldId = (ID) iter.next();
			InputField field = holder.findMember(fieldId);
			// Example: old ids {A, B1, B2} with B1 and B2 build options, and dialog group members
			// {B2, B3}. A and B2 are kept, B1 goes to the removal list, and B3 is added below,
			// giving {A, B2, B3}.
			if (field instanceof ProductBuildOption && !selBuildOpts.contains(field)) {
				removedBuildOpts.add(field);
			} else {
				mergedFieldIds.add(fieldId);
			}			
		}
		
		Iterator iter1 = selBuildOpts.iterator();
		while (iter1.hasNext()) {
			InputField field = (InputField) iter1.next();
			mergedFieldIds.add(field.getId());
		}
		
		// Remove build options that are no longer selected from the holder.
		if (!removedBuildOpts.isEmpty()) {
			holder.removeProductBuildOptions(removedBuildOpts);
		}
		
		// The HashSet drops duplicates, such as B2 appearing both as a kept id and as a group
		// member, so the returned list has no fixed order.
		return new ArrayList(mergedFieldIds);
	}

}
