package com.ralnoro.analytics.tminer.visuals;

import java.util.Map;

import org.w3c.dom.Node;

/**
 * This class handles the data specific to <code>Nodes</code>.
 */
public class NodesTMXMLData extends TMXMLData
{
	public static String COMB_NUMDOCS_NAME = "NUMDOCS_COMB";
	public static String NUMDOCS = "NUMDOCS";
	public static String KEY_COLUMN_NAME = "KEY";
	public static String TERMS_COLUMN_NAME = "TERM";
	
	protected NodesTMXMLData(Node node, int type) throws Exception
	{
		super(node, type);
	}
	
	/**
	 * The third column joins NUMDOCS and NUMDOCS_COMB with "/", aliased as NUMDOCS_COMB. For
	 * example, 12 and 40 show "12/40".
	 */
	protected NodesTMXMLData(String ds) throws Exception
	{
		super();
		m_datasetName = ds;
		m_idVariable = KEY_COLUMN_NAME;
			// combined numdocs = NUMDOCS/NUMDOCS_COMB
			m_arrViewVariables =
			new String[]
				{
					KEY_COLUMN_NAME,
					TERMS_COLUMN_NAME,
					"trim(" + NUMDOCS + ")||'/'|| left(trim(" + COMB_NUMDOCS_NAME + " )) As " + COMB_NUMDOCS_NAME };

		postInit();
	}
	
	protected void postInit() throws Exception
	{
		modelType = 6;
		setViewVariables(); // this depends on modelType so cant be in super()
		setSQL();
		setRowCountQuery();
	}

	protected void updateData(String returnList) throws Exception
	{
		// A null return list leaves the current data unchanged.
		if(returnList == null)
				return;
		// The dataset name is switched before the base class update runs.
		setDatasetName(returnList);
		super.updateData(returnList);
	}
	protected void setDatasetName(String returnList) throws Exception
	{
		Map map =
			TextMiningUtility.parseReturnList(
				returnList,
				"root",
				null,
				new String[] { "link_ds_name", "node_ds_name" });
		Object ds = map.get("node_ds_name");
		// Without node_ds_name the current dataset name is kept.
		if(ds == null)
			return;

		m_datasetName = ds.toString();
	}

	public boolean needsLockOnModel(TMAction action)
	{
		if (action == null) return true; // dont blindly trust the syntax of the action, just be conservative
		// any action that could modify the lock status on a view should check here
		switch (action.m_type)
		{
			// Only action types 24 and 25 need a lock on this model.
			case 24: return true;
			case 25: return true;
			default: break;
		}
		return false;		
	}

	public boolean checkModelType(int type)
	{
		// Type 4 is always accepted and type 9 always rejected. Any other type matches only this
		// model's own type, 6.
		if (type == 4) return true;
		if (type == 9) return false;
		if (type == this.modelType) return true;
		return false;
	}
	
}
