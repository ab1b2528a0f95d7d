/*
 * Keeps `AnalysisData` entries in insertion order and offers index-based accessors that forward to
 * the entry's own getters. When the index is at or past the end, those accessors return null, or
 * -1 for the type. `getAnalysisDataByType` picks the first entry of a given type. The page-limit
 * flag and the allowed-page count are list-wide values that are set separately and not derived
 * from the entries.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.common.model;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.PublicReportDetailsInformation;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * This class holds a list of AnalysisData objects.
 */
public class AnalysisDataList
{
	/**
	 * Raw list: each element is cast to `AnalysisData` when read back in `getAnalysisDataByIndex`.
	 */
	private List               analysisDataList = new ArrayList();
	private boolean hasPageLimitExceededInAnyOfTheAnalysis;
	/**
	 * Holds 0 until `setNoOfAllowedPages` is called.
	 */
	private int noOfAllowedPages;


	public AnalysisDataList() 
	{

	}

	public void add( AnalysisData aData ) 
	{
		analysisDataList.add(aData);
	}

	public String getAnalysisName( int dataIndex )
	{
		String  result = null;
		// Only the upper bound is checked; a negative index goes on to `List.get`, which throws
		// `IndexOutOfBoundsException`.
		if ( dataIndex < this.size( ) )
		{
			AnalysisData aData = getAnalysisDataByIndex( dataIndex );
			result = aData.getAnalysisName();
		}
		return result;
	}
	
	public String getAnalysisTitle( int dataIndex )
	{
		String  result = null;
		if ( dataIndex < this.size( ) )
		{
			AnalysisData aData = getAnalysisDataByIndex( dataIndex );
			result = aData.getAnalysisTitle();
		}
		return result;
	}
	
	/**
	 * Title takes priority over name: a null title with name "Claims" gives "Claims", and both
	 * null, as for a report-details entry, gives null.
	 */
	public String getAnalysisHeader( int dataIndex ) 
	{
		String result = null;
		result = getAnalysisTitle( dataIndex );
		if (result == null) 
		{
			result = getAnalysisName( dataIndex );
		}
		
		return result;
	}

	public int getAnalysisDataType( int dataIndex )
	{
		// -1 signals an index past the end and cannot clash with the type codes 1 to 3.
		int result = - 1;
		if ( dataIndex < this.size( ) )
		{
			AnalysisData aData = getAnalysisDataByIndex( dataIndex );
			result = aData.getAnalysisDataType();
		}
		return result;
	}

	public byte[] getAnalysisGraphData( int dataIndex )
	{	
		byte[] result = null;
		if ( dataIndex < this.size( ) )
		{
			AnalysisData aData = getAnalysisDataByIndex( dataIndex );
			result = aData.getGraphData();
		}
		return result;
	}

	public TableModel getAnalysisTableData( int dataIndex )
	{
		TableModel result = null;		
		if ( dataIndex < this.size( ) )
		{
			AnalysisData aData = getAnalysisDataByIndex( dataIndex );
			result = aData.getTableData();
		}
		return result;
	}
	
	
	public PublicReportDetailsInformation getReportDetails( int dataIndex )
	{
		PublicReportDetailsInformation reportDetails = null;		
		if ( dataIndex < this.size( ) )
		{
			AnalysisData aData = getAnalysisDataByIndex( dataIndex );
			reportDetails = aData.getReportDetails();
		}
		return reportDetails;
	}	
	
	public int size( ) 
	{
		return analysisDataList.size( );
	}

	/**
	 * No bounds check here; `List.get` throws `IndexOutOfBoundsException` for an index below 0 or
	 * at or above `size()`.
	 */
	public AnalysisData getAnalysisDataByIndex( int dataIndex )
	{
		AnalysisData aData = (AnalysisData)analysisDataList.get( dataIndex );
		return aData;
	}

	/**
	 * Linear scan that stops at the first match: with `TABLE_DATA` entries at 0 and 2, the one at
	 * 0 is returned. Returns null when no entry has that type.
	 */
	public AnalysisData getAnalysisDataByType( int dataType )
	{
		AnalysisData result = null;
		int size = size();
		for ( int index = 0;  index < size;  index++ )
		{
			AnalysisData aData = getAnalysisDataByIndex( index );
			if ( aData.getAnalysisDataType() == dataType )
			{
				result = aData;
				break;
			}			
		}
		return result;
		
	}

	/**
	 * @param hasPagination whether the page limit was exceeded in any of the analysis
	 */
	public void setHasPageLimitExceededInAnyAnalysis(boolean hasPagination) {
		this.hasPageLimitExceededInAnyOfTheAnalysis = hasPagination;
	}

	/**
	 * @return the hasPageLimitExceededInAnyOfTheAnalysis
	 */
	public boolean hasPageLimitExceededInAnyAnalysis() {
		return hasPageLimitExceededInAnyOfTheAnalysis;
	}
	
	/**
	 * @param noOfAllowedPages the noOfAllowedPages to set
	 */
	public void setNoOfAllowedPages(int noOfAllowedPages) {
		this.noOfAllowedPages = noOfAllowedPages;
	}

	/**
	 * @return the noOfAllowedPages
	 */
	public int getNoOfAllowedPages() {
		return noOfAllowedPages;
	}

}
