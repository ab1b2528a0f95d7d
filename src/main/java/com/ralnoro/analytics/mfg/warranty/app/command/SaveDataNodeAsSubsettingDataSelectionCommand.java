/*
 * Saves the selected data node as a subsetting data filter. The dialog lists only owned filters
 * whose type matches the definition type of the root data node above the selection. A confirmed
 * save goes to the project's saveDataNodeAsSubsettingDataFilter.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Save a data node as a new subsetting data selection from the analysis tree.
 * 
 *
 */
public class SaveDataNodeAsSubsettingDataSelectionCommand extends
		SaveDataNodeAsDataFilterCommand {

	public static final String ID = 
		"com.ralnoro.analytics.mfg.warranty.app.command.SaveDataNodeAsSubsettingDataSelectionCommand";

	/**
	 * Sets the data filter type as subsetting data selection.
	 */
	public SaveDataNodeAsSubsettingDataSelectionCommand() {
		super(DataFilterType.SUBSETTING);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.SaveDataNodeAsDataFilterCommand#getDataFilterTypes()
	 */
	@Override
	protected List getDataFilterTypes() {
		List types = new ArrayList(1);
		// Valid here because the base execute stores the selected node before it calls this hook.
		ID nodeId = getSelectedProjectNodeId();
		ProjectView view = getProjectView();
		ProjectNodeDescriptor nodeDesc = 
			view.getRootDataNode(nodeId);
		// The root data node of the selection decides the type; a missing root, or one that is not
		// a data node, stops the command with IllegalStateException.
		if(nodeDesc != null && ProjectNodeType.DATA_NODE.equals(nodeDesc.getNodeType())) {
			// The single list entry is the root's own filter type, so a root whose definition type
			// is PRODUCT gives the list [PRODUCT].
			DataFilterType type = (DataFilterType) nodeDesc.getDefinitionType();
			types.add(type);
		} else {
			//TODO: work on i18n
			throw new IllegalStateException("Root project tree data node not found.");
		}
		return types;
	}
	
	@Override
	protected void saveDataNodeAsDataFilter(ID dataNodeId, String dataFilterName, String psName, String csName) throws Exception {
		// The product and claim selection names are not passed on for subsetting saves.
		getProjectProxy().saveDataNodeAsSubsettingDataFilter(dataNodeId, dataFilterName);
	}
}
