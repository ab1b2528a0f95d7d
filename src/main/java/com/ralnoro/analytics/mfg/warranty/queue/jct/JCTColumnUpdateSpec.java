/*
 * Holds one column name and its new value for a job control table update. Equality looks only at
 * the column name, ignoring case, so specs for "RunCode" and "runcode" are equal even with
 * different values.
 */
package com.ralnoro.analytics.mfg.warranty.queue.jct;

public class JCTColumnUpdateSpec {
	private String _colName;
	private Object _colValue;
	
	public JCTColumnUpdateSpec(String colName, Object colValue) {
		_colName = colName;
		_colValue = colValue;
	}
	
	public String getColName() { return _colName; }
	public Object getColValue() { return _colValue; }
	
	public boolean equals(Object spec) { 
		boolean equals;
		if(spec instanceof JCTColumnUpdateSpec) {
			JCTColumnUpdateSpec testSpec = (JCTColumnUpdateSpec)spec;
			equals = _colName.equalsIgnoreCase(testSpec._colName);
		} else {
			equals = super.equals(spec);
		}
		return equals;
	}
}
