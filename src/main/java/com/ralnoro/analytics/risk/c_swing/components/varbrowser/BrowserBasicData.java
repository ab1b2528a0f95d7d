package com.ralnoro.analytics.risk.c_swing.components.varbrowser;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;

public interface BrowserBasicData {
	

	/**
	 * @return the data type for this variable browser
	 */
	public VarObjectType getVarObjType();

	/**
	 * @return all group names defined in this type of object
	 */
	public String[] getAvailableGroupNames();

	public Environment getEnvironment();
	
	/**
	 * Returns the valid data types for a given theGroupName.
	 * 
	 * @param theGroupName the group name of interest
	 * @return the data types for that group name
	 */
	public VariableDataType[] getValidDataTypeNames(Object theGroupName);

}
