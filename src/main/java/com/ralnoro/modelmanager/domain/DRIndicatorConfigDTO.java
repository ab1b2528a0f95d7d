/*
 * Bundles an indicator setup for transfer: a path string, a status-change SQL string and three
 * lists of indicator, recipient and report entries, each entry a string-keyed map.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DRIndicatorConfigDTO implements Serializable {

	private static final long serialVersionUID = 310L;
	
	private String strPath;		
    /**
     * For this object to serialize, the list and map implementations and every Object value in
     * them must be serializable at runtime, or writing fails with NotSerializableException.
     */
    private List<Map<String, Object>> indicatorList; 
    private String statusChangeSql;
    private List<Map<String, Object>> recipientList;
    private List<Map<String, Object>> reportList;       
	
    //NOTE: indicator report ID. 
	public static final String INDEX_PROJECT_REPORT_ID = "4.0";	 
	public static final String INDEX_TIME_PERIOD_REPORT_ID = "6.0";
	
			
	public String getStrPath() {
		return strPath;
	}
	public void setStrPath(String strPath) {
		this.strPath = strPath;
	}	
	public List<Map<String, Object>> getIndicatorList() {
		return indicatorList;
	}
	public void setIndicatorList(List<Map<String, Object>> indicatorList) {
		this.indicatorList = indicatorList;
	}
	public String getStatusChangeSql() {
		return statusChangeSql;
	}
	public void setStatusChangeSql(String statusChangeSql) {
		this.statusChangeSql = statusChangeSql;
	}
	public List<Map<String, Object>> getRecipientList() {
		return recipientList;
	}
	public void setRecipientList(List<Map<String, Object>> recipientList) {
		this.recipientList = recipientList;
	}
	public List<Map<String, Object>> getReportList() {
		return reportList;
	}
	public void setReportList(List<Map<String, Object>> reportList) {
		this.reportList = reportList;
	}		

	
}
