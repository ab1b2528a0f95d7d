package com.ralnoro.analytics.riskhp.mid.data;

import com.ralnoro.analytics.riskhp.mid.requests.SortRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as a storage object for HLST crosstab queries.
 * We sort of abuse this class as a place to store results.
 */
public class ExportCrosstabData  extends ExportExcelData {
	/**
	 * Fields are public and unvalidated. Callers fill in both query inputs and returned results.
	 */
	public Object key;
	public int crosstabView;
	public int queryPageSize;	
	public ArrayList<HashMap<String, Object>> columnList;
	public ArrayList<HashMap<String, Object>> classVarList;
	
	public ArrayList<ArrayList<String>> subQueries;
	public ArrayList<Integer> queryStartRows;
	
	public ArrayList<String> drillPath;
	
	public SortRequest sortRequest;
}
