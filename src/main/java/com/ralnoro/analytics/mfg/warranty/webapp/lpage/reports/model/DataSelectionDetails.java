package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model;

/**
 * This class holds the data selection details
 * 
 *
 */

public class DataSelectionDetails {
    
    /**
     * Contains Data selection information.
     */
    private DataSelectionTypeInfo dataSelectionTypeInfo;
    
    /**
     * Constructor
     * @param dataSelectionTypeInfo data selection type info
     */
    public DataSelectionDetails(DataSelectionTypeInfo dataSelectionTypeInfo) {
        // May be null; PublicReportDetailsInformation checks for null before every use of it.
        this.dataSelectionTypeInfo = dataSelectionTypeInfo;
    }
    
    /**
     * Get data selection type info
     * @return DataSelectionTypeInfo
     */
    public DataSelectionTypeInfo getDataSelectionTypeInfo() {
        return dataSelectionTypeInfo;
    }
}
