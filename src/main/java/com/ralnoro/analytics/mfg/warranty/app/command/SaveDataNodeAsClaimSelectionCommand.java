package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <code>Command</code> for saving a data node as a claim selection.
 * After this command is run, the <code>Command</code> will create 
 * a new claim <code>DataFilter</code> based on the underlying
 * claim data selection of the current data node.  Once the <code>Command</code>
 * is completed, the user would have a stand alone data filter and the 
 * current data node would remain unchanged.
 * 
 */
public class SaveDataNodeAsClaimSelectionCommand
	extends SaveDataNodeAsDataFilterCommand
{
	/**
	 * The ID string is this class's fully qualified name.
	 */
	public static final String ID = "com.ralnoro.analytics.mfg.warranty.app.command.SaveDataNodeAsClaimSelectionCommand"; 


	/**
	 * Standard constructor.
	 */
	public SaveDataNodeAsClaimSelectionCommand()
	{
		// The constructor and getDataFilterTypes both use CLAIM for this command.
		super(DataFilterType.CLAIM);
	}


	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.SaveDataNodeAsDataFilterCommand#getDataFilterTypes()
	 */
	protected List getDataFilterTypes()
	{
		// A new single-element list is built on every call.
		List types = new ArrayList(1);
		types.add(DataFilterType.CLAIM);
		return types;
	}


	/**
	 * 	Save the specified data node as a claim selection.
	 * 
	 * @param nodeId				ID of the data node to save
	 * @param dataFilterName		Name of the claim <code>DataFilter</code> to create
	 * @param productSelectionName	Not used
	 * @param claimSelectionName	Not used
	 * @throws Exception
	 */
	protected void saveDataNodeAsDataFilter(ID nodeId, String dataFilterName, String productSelectionName, String claimSelectionName)
		throws Exception
	{
		// The claim selection is saved through saveDataNodeAsEventSelection; only nodeId and
		// dataFilterName are used.
		getProjectProxy().saveDataNodeAsEventSelection(nodeId, dataFilterName);
	}
}
