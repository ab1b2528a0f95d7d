/*
 * Wraps one analysis result that holds exactly one payload: graph bytes, a table model or report
 * details. `analysisDataType` records which constructor built the object, so callers know which
 * getter has data while the other payload fields stay null. The page-limit flag and the
 * allowed-row count are not set by any constructor; they are filled in afterwards through their
 * setters.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.common.model;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.PublicReportDetailsInformation;

import javax.swing.table.TableModel;

/**
 * This class holds the analysis data (graph, table or report details).
 */
public class AnalysisData
{
	private byte[]     analysisGraphData;
	private TableModel analysisTableData;
	private int        analysisDataType;
	private String     analysisName;
	private String     analysisTitle;
	private PublicReportDetailsInformation reportDetails;
	private boolean pageLimitExceed;
	/**
	 * Stays -1 until `setNoOfAllowedRows` is called.
	 */
	private int noOfAllowedRows = -1;
	
	/**
	 * Type codes run 1, 2, 3 upward from this base, so 0 is never a type, and `AnalysisDataList`
	 * can use -1 to mean an out-of-range index.
	 */
	private static final int MIN_DATA = 0;
	public static final  int GRAPH_DATA   = MIN_DATA + 1;
	public static final  int TABLE_DATA   = MIN_DATA + 2;
	public static final  int DETAILS_DATA = MIN_DATA + 3;

	public AnalysisData( String aName, String aTitle, byte[] aGraphData ) 
	{
		analysisName       = aName ;
		analysisTitle      = aTitle;
		analysisGraphData = aGraphData;
		analysisDataType   = GRAPH_DATA;
	}

	public AnalysisData( String aName, String aTitle, TableModel aTableData )
	{
		analysisName       = aName ;
		analysisTitle      = aTitle;
		analysisTableData  = aTableData;
		analysisDataType   = TABLE_DATA  ;
	}
	
	/**
	 * Name and title are left null here, so `getAnalysisHeader` in `AnalysisDataList` returns null
	 * for such an entry.
	 */
	public AnalysisData( PublicReportDetailsInformation reportDetails )
	{
		this.reportDetails = reportDetails;
		analysisDataType = DETAILS_DATA;
	}

	
    public AnalysisData( TableModel aTableData )
	{
		// Name and title stay null, so only the table payload is set.
		this( (String)null,(String)null,aTableData);
	}

	public PublicReportDetailsInformation getReportDetails() {
		return reportDetails;
	}

	public String getAnalysisName()
	{
		return analysisName;
	}

	public String getAnalysisTitle() 
	{
		return analysisTitle;
	}	
	public int getAnalysisDataType()
	{
		return analysisDataType;
	}

	public byte[] getGraphData()
	{	
		return analysisGraphData;
	}

	public TableModel getTableData()
	{
		return analysisTableData;		
	}
	
	public void setPageLimitExceeded(boolean pageLimitExceeded){
		pageLimitExceed = pageLimitExceeded;
	}
	
	public boolean isPageLimitExceeded(){
		return pageLimitExceed;
	}
	
	public void setNoOfAllowedRows(int noOfAllowedRows) {
		this.noOfAllowedRows = noOfAllowedRows;
	}
	public int getNoOfAllowedRows() {
		return noOfAllowedRows;
	}
	


}
