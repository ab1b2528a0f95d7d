/*
 * Caches the metadata table types from the session's data pattern manager in a static list shared
 * by all callers. A failed fetch is logged, and the empty list it leaves is then returned without
 * fetching again.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.metadata;

import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import java.util.ArrayList;
import java.util.List;

public class MetadataTableTypeList {

	private static List tableList = null;
	
	public static List getList()
	{
		if(tableList == null)
		{
			try 
			{
				tableList = MASession.getDataPattternManager().getMetadataTableTypes(MASession.getSID());
			} 
			catch (Exception e) { ConsoleLog.logError("Error gathering table type list for metadata", e); }
			if(tableList == null) tableList = new ArrayList();
		}
		return tableList;
	}
}
