package com.ralnoro.analytics.riskhp.mid.data;

import com.ralnoro.analytics.riskhp.mid.requests.PortfolioFilterRequest;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioRequest;
import com.ralnoro.analytics.riskhp.mid.requests.SortRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as a storage object for Portfolio grid and list data.
 * We sort of abuse this class as a place to store results.
 */
public class ExportPortfolioData  extends ExportExcelData {
	public Object serverToken;
	public PortfolioFilterRequest portfolioFilterRequest;
	public PortfolioRequest portfolioRequest;
	public SortRequest sortRequest;
	public ArrayList<HashMap<String,Object>> columns;
	
	/**
	 * Scans columns in order and returns the first "name" whose "dataField" matches. Returns null
	 * for a null field or no match. columns must be non-null otherwise.
	 */
	public String getColumnName(String dataField) {
		String name = null;
		if ( dataField != null ) {
			Iterator<HashMap<String, Object>> iter = columns.iterator();
			while ( iter.hasNext() ) {
				Map<String,Object> col = iter.next();
				if ( dataField.equals(col.get("dataField")) ) {
					// A non-String "name" value throws ClassCastException.
					name = (String)col.get("name");
					break;
				}
			}
		}
		return name;
	}
}
