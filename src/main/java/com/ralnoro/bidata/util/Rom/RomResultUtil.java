package com.ralnoro.bidata.util.Rom;

import com.ralnoro.bireport.models.SASReport;
import com.ralnoro.bireport.models.data.result.Results;

/**
 * Helpers on the results that a report carries.
 */
public class RomResultUtil
{
	/**
	 * Whether the report carries results (embedded data).
	 */
	public static boolean hasEmbeddedData(SASReport sasReport)
	{
		if (sasReport == null)
			return false;
		Results results = sasReport.getResults();
		return results != null && results.getResultList() != null && !results.getResultList().isEmpty();
	}
}
