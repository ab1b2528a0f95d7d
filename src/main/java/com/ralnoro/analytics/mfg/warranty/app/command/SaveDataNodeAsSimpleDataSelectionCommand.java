package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Save a data node as a new simple data selection from the analysis tree.
 * 
 *
 */
public class SaveDataNodeAsSimpleDataSelectionCommand extends
		SaveDataNodeAsDataFilterCommand {

	public static final String ID = 
		"com.ralnoro.analytics.mfg.warranty.app.command.SaveDataNodeAsSimpleDataSelectionCommand";

	/**
	 * Sets the data filter type as simple data selection.
	 */
	public SaveDataNodeAsSimpleDataSelectionCommand() {
		super(DataFilterType.SIMPLE);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.SaveDataNodeAsDataFilterCommand#getDataFilterTypes()
	 */
	@Override
	protected List getDataFilterTypes() {
		// Simple, product and claim selections the user owns are all listed in the save dialog.
		List types = new ArrayList(3);
		types.add(DataFilterType.SIMPLE);
		types.add(DataFilterType.PRODUCT);
		types.add(DataFilterType.CLAIM);
		return types;
	}
	
	@Override
	protected void saveDataNodeAsDataFilter(ID dataNodeId, String dataFilterName, String psName, String csName) throws Exception {
		// Unlike the product and subsetting commands, this one sends both the product and claim
		// selection names to the server.
		getProjectProxy().saveDataNodeAsSimpleFilter(dataNodeId, dataFilterName, psName, csName);
	}
}
