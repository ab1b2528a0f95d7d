/*
 * Presents a text-mining link table as tabular data keyed by LINK_ID, with FROM_KEY, TO_KEY,
 * LINK_ID and STRENGTH as view columns. The table-name constructor sets these, and then postInit
 * fixes the model type at 6 and runs the view, SQL and row-count setup in that order. updateData
 * first switches to the table named by link_ds_name.
 */
package com.ralnoro.analytics.tminer.visuals;

import java.util.Map;

import org.w3c.dom.Node;

public class LinksTMXMLData extends TMXMLData {
	
	public static String LINK_ID_COLUMN_NAME = "LINK_ID";
	public static String FROM_KEY_COLUMN_NAME = "FROM_KEY";
	public static String TO_KEY_COLUMN_NAME = "TO_KEY";
	public static String STRENGTH_COLUMN_NAME = "STRENGTH";

	protected LinksTMXMLData(Node belowNode, int nodeType) throws Exception {
		super(belowNode, nodeType);
	}
	
	protected LinksTMXMLData(String linkOutputTable) throws Exception {
		m_datasetName = linkOutputTable;
		m_idVariable = LINK_ID_COLUMN_NAME;
		m_arrViewVariables = new String[]{FROM_KEY_COLUMN_NAME, TO_KEY_COLUMN_NAME, 
				LINK_ID_COLUMN_NAME, STRENGTH_COLUMN_NAME};// columns shown in the view
		postInit();
	}
	
	
	@Override
	protected void postInit() throws Exception {		
		modelType = 6;
		setViewVariables();
		setSQL();
		setRowCountQuery();

	}
	
	@Override
	protected void updateData(String returnString)
	throws Exception
	{
		if (returnString == null)
			return;
		// the return list names the link dataset
		setDatasetName(returnString);
		super.updateData(returnString);
	}
	
	
	protected void setDatasetName(String returnString)
	throws Exception
	{
		Map retList = TextMiningUtility.parseReturnList(returnString, 
				"root", null, new String[] {"link_ds_name", "node_ds_name"});
		// Only link_ds_name is used; when it is absent, the current name stays.
		Object val = retList.get("link_ds_name");
		if (val == null)
			return;
		m_datasetName = val.toString();	
	}

	
	public boolean needsLockOnModel(TMAction action) {
		// A null action needs the lock, as do types 24 and 25.
		if (action == null)
			return true;
		switch (action.m_type) {
		case 24:
			return true;
		case 25:
			return true;
		default:
			return false;
		}
		
	}
	
	public boolean checkModelType(int nType) {
		// Type 4 always passes, 9 always fails, and any other type passes only if it equals
		// modelType.
		if (nType == 4)
			return true;
		if (nType == 9)
			return false;
		if (nType == modelType)
			return true;
		else
			return false;
	}
}
