/*
 * Edits one data selection through a dialog and records whether its definition changed or only its
 * name or description did. execute builds the dialog inputs with the task's createUpdateParms and
 * shows the dialog on the SWT thread. On OK it passes the original and edited selections to
 * updateDataSelection, whose result backs the two edited flags.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;

import java.util.Collections;
import java.util.List;

public class EditDataSelectionCommand extends BaseEditDataFilterCommand {
	private DataSelectionDialog _dialog;
	
    /*
     * Update results retrieved from running the Edit Data Selection Task.
     */
	private EditDataSelectionTask.UpdateResult _updateResult = new EditDataSelectionTask.UpdateResult();
	
	public EditDataSelectionCommand(DataSelection selection) {
		super(selection);
	}

	@Override
	public boolean isFilterDefinitionEdited() {
		// Both flags stay false until an OK dialog replaces the default result, so a cancelled
		// edit reports no change.
		return _updateResult.definitionEdited;
	}

	@Override
	public boolean isFilterDescriptionEdited() {
		return _updateResult.descriptionEdited;
	}
	
	@Override
	protected void execute() throws Exception {
		final DataSelection selection = (DataSelection) getDataFilter();
		// If filter is in workspace, need retrieve existing filters.
		final List existingDataSels = (selection.isInFilterWorkspace() ? getExistingDataFilters() : Collections.EMPTY_LIST);
		
		EditDataSelectionTask editTask = new EditDataSelectionTask(){
			@Override
			public void run() throws Exception{
				// Null source and type make the dialog offer every data source, unless the
				// selection is referenced, which limits it to the selection's own source and type.
				final EditDataSelectionTask.UpdateParms updateParms=createUpdateParms(selection, null, null);
				
				AppUtil.runSyncSWT(new Runnable() {
					public void run() {
						_dialog = new DataSelectionDialog(AppUtil.getActiveShell(), updateParms.dataSelHolder, updateParms.dataSourceDataTypesMapping, existingDataSels, false,false);
						_dialog.open();
					}
				});
				
				if (_dialog.returnIsOK()) {
					DataSelection updatedSelection = _dialog.getUpdatedDataSelection();
					_updateResult=updateDataSelection(selection,updatedSelection);
				}
			}
			
		};
		editTask.run();
	}
}
