package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Save a data node as a new product selection from the analysis tree
 *
 */
public class SaveDataNodeAsProductSelectionCommand extends
		SaveDataNodeAsDataFilterCommand {

	public static final String ID = 
		"com.ralnoro.analytics.mfg.warranty.app.command.SaveDataNodeAsProductSelectionCommand";

	/**
	 * Sets the data filter type as product selection.
	 */
	public SaveDataNodeAsProductSelectionCommand() {
		super(DataFilterType.PRODUCT);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.SaveDataNodeAsDataFilterCommand#getDataFilterTypes()
	 */
	@Override
	protected List getDataFilterTypes() {
		// Only existing product selections are listed in the save dialog.
		List types = new ArrayList(1);
		types.add(DataFilterType.PRODUCT);
		return types;
	}
	
	@Override
	protected void saveDataNodeAsDataFilter(ID dataNodeId, String dataFilterName, String psName, String csName) throws Exception {
		// Only the filter name is sent. The product and claim selection names from the dialog are
		// ignored for this type.
		getProjectProxy().saveDataNodeAsProductSelection(dataNodeId, dataFilterName);
	}
}
