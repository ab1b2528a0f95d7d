package com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl;

import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRAction;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRTableData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class builds DeleteActions.
 */
public class LASRDeleteActionBuilder
{
	private final List<LASRTableData> tablesToDelete = new ArrayList<LASRTableData>();
	private final LASRContextProvider provider;
	
	/**
	 * Add a single LASR temporary table to be deleted.
	 * @param oneData the data to delete
	 */
	public LASRDeleteActionBuilder(LASRContextProvider provider, LASRTableData oneData)
	{
		this.provider = provider;
		// A null table is ignored, leaving an empty delete list.
		if (null != oneData)
			tablesToDelete.add(oneData);
	}
	
	/**
	 * Add all tables to be deleted.
	 * @param manyData
	 */
	public LASRDeleteActionBuilder(LASRContextProvider provider, Collection<LASRTableData> manyData)
	{
		// A null collection is ignored; otherwise its elements are added as given, including any
		// null entries.
		if (null != manyData)
			tablesToDelete.addAll(manyData);
		this.provider = provider;
	}

	/**
	 * Build the delete action.
	 * @return the delete action
	 */
	public LASRAction build()
	{
		// Every call passes this builder's same list instance.
		return new DeleteAction(provider, tablesToDelete);
	}
}
