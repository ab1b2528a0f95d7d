package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProductBuildOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.TreeNode;

/**
 * Remove all selected fields in the DataSelectionPanel.
 */
public class DataSelectionRemoveFieldsCommand extends ThreadedCommand {
		
	private DataSelectionPanel _dataSelPanel;
	private List _selFieldsAsTreeNodes;	
	
	public DataSelectionRemoveFieldsCommand(DataSelectionPanel panel) {
		_dataSelPanel = panel;		
	}
	
	protected void execute() throws Exception {
		// Extract selected fields as Tree nodes
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				// Only the read of the selected tree nodes runs on the SWT thread. The holder work
				// below runs on the calling thread.
				_selFieldsAsTreeNodes = _dataSelPanel.getSelectedFieldsAsTreeNodes();
			}
		});
		
		InputFieldHolder holder = _dataSelPanel.getInputFieldHolder();
		List removedFieldIds = new ArrayList();
		List removedBuildOpts = new ArrayList(); 
		// Update the input fields (set CurrentValues = {} for the InputFieldHolder extracted 
		// from the data selection panel. Keep track of any removed/deleted build options.
		Iterator iter = _selFieldsAsTreeNodes.iterator();
		while (iter.hasNext()) {
			TreeNode node = (TreeNode) iter.next();
			InputField field = (InputField) node.getValue();
			removedFieldIds.add(field.getId());
			// Values are cleared and pushed to the holder for every removed field, build option or
			// not.
			field.setCurrentValues(Collections.EMPTY_LIST);
			holder.updateInputFields(field);
			
			// Save any removed/deleted build options
			if (field instanceof ProductBuildOption) {
				removedBuildOpts.add(field);
			}
		}
		// Remove ProductBuildOptions where CurrentValues was set to {} above.
		if (!removedBuildOpts.isEmpty()) {
			// Build options are removed from the holder only after their values were cleared, in
			// one call. The call is skipped when none were selected.
			holder.removeProductBuildOptions(removedBuildOpts);
		}

		// Finding the new selected SelFieldIds.
		final List[] oldSelFieldIdsRef = new List[1];
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				oldSelFieldIdsRef[0] = _dataSelPanel.getSelectedFieldIds();
			}
		});
		List oldSelFieldIds = oldSelFieldIdsRef[0];
		final List newSelFieldIds = new ArrayList();
		Iterator iter1 = oldSelFieldIds.iterator();
		while (iter1.hasNext()) {
			ID fieldId = (ID) iter1.next();
			// Remaining ids keep their original order. Example: selected [A, B, C], removed [B]
			// gives [A, C].
			if (!removedFieldIds.contains(fieldId)) {
				newSelFieldIds.add(fieldId);
			}
		}
						
		// Tell service to set the new set of selected input fields in the view
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {	
				_dataSelPanel.setSelectedFieldIds(newSelFieldIds);				
			}					
		});
	}

}
