package com.ralnoro.analytics.riskhp.mid.data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as a storage object for MWA grid and list data.
 * We sort of abuse this class as a place to store results.
 */
public class ExportExcelData extends ExportData {
	/**
	 * These are static but not final. Codes run from -1 to 3, and STRING and UNDEFINED both use
	 * -1.
	 */
	public static int DATA_TYPE_NUMERIC  = 3;
	public static int DATA_TYPE_DATETIME = 2;
	public static int DATA_TYPE_TIME     = 1;
	public static int DATA_TYPE_DATE     = 0;
	public static int DATA_TYPE_UNDEFINED = -1;
	public static int DATA_TYPE_STRING = -1;

	public String title;
	public String[] headers;
	public String[] footers;
	public ArrayList<HashMap<String,Object>> pageContextHeaders;
}
