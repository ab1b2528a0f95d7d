/*
 * Opens a lookup-table dialog so the user can pick rows as an input field's values. Outside the
 * SWT thread it loads the field's lookup table and its first page, and turns the field's current
 * values into preselected rows. It then opens the dialog through runSyncSWT. After OK, the chosen
 * rows are converted back to input field values and written into the FieldEditor, again on the SWT
 * thread. A field without lookup table metadata stops the command with IllegalStateException.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.dview.FieldEditor;
import com.ralnoro.analytics.mfg.warranty.app.dview.InputFieldLookupTableDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

import java.util.Collections;
import java.util.List;

/**
 * Displays a lookup table to allow a user to select items into an input field.
 * 
 *
 */
public class SelectLookupTableItemsCommand extends ThreadedCommand {
	/**
	 * Page numbering used with getPage starts at 1; only this page is fetched before the dialog
	 * opens.
	 */
	private static final int FIRST_PAGE = 1;
	
	private InputFieldLookupTableDialog _dialog;
	private FieldEditor _editor;
	
	/**
	 * Constructor.
	 * @param editor the field editor whose input field receives the selected items
	 */
	public SelectLookupTableItemsCommand(FieldEditor editor) {
		_editor = editor;
	}
	
	@Override
	protected void execute() throws Exception {
		final InputField field = _editor.getInputField();
		final LookupTableMetadata tableMeta = field.getLookupTable();
		if(tableMeta != null) {
			final TableProxy tableProxy = 
				WarrantyAnalysisApplication.getInstance().getTableFactory().getTable(tableMeta);
			
			// Loaded before the dialog opens and handed to it as its initial page.
			final Page page = tableProxy.getPage(FIRST_PAGE);
			
			final List selRows = getRowsFromInputFieldValues(field);
				
			AppUtil.runSyncSWT(new Runnable() {
				@Override
				public void run() {
					LookupTableMetadata lookupTableMeta = tableMeta;
					// When the lookup table has a label table, the dialog is given that metadata,
					// while the proxy and the conversion back to values keep the original.
					if(tableMeta.getLabelTable() != null) {
						lookupTableMeta = tableMeta.getLabelTable();
					}
					_dialog = new InputFieldLookupTableDialog(
							AppUtil.getActiveShell(), 
							tableProxy, 
							lookupTableMeta,
							page, 
							selRows, 
							field,
							_editor.getInputFieldHolder());
					_dialog.open();
				}
			});
			
			// Read after runSyncSWT has returned; cancel leaves the editor's values unchanged.
			if(_dialog.returnIsOK()) {
				List rows = _dialog.getSelectedRows();
				// Conversion uses the original metadata, not the label table shown in the dialog.
				final List fields = tableMeta.createInputFieldValuesFromRows(rows);
				// Update the input field widget with the selected values
				AppUtil.runSyncSWT(new Runnable() {
					@Override
					public void run() {
						_editor.setCurrentValues(fields);
					}
				});
			}
		} else {
			//TODO: This should never happen.
			throw new IllegalStateException("Input field does not contain a valid lookup table: " + field.getId());
		}
	}
	
	private boolean isNullOrEmpty(String whereClause) {
		boolean result = false;
		if(whereClause == null || whereClause.trim().length() == 0) {
			result = true;
		}
		
		return result;
	}
	
	/*
	 * Creates rows based on the current values of the input field
	 */
	private List getRowsFromInputFieldValues(InputField field) {
		// The immutable empty list is returned when field is null.
		List rows = Collections.EMPTY_LIST;
		
		if(field != null) {
			List curVals = field.getCurrentValues();

			rows =
				field.getLookupTable().createRowsFromInputFieldValues(curVals);
		}
		
		return rows;
	}
}
