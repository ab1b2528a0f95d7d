package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model;

import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;

import java.util.Date;

/**
 * This class interfaces the data selection (simple, combined and subsetting) information <br>
 * 
 *
 */
public interface DataSelectionTypeInfo {
    
    /**
     * Marks an unknown data size. getDataSize returns a double, so this is compared as -1.0, and
     * any other value, including 0, counts as a real size.
     */
    public static final int INVALID_SIZE = -1;
    
    /**
     * Gets Data selection type
     * @return type
     */
    public abstract DataFilterType getDataSelectionType();

    /**
     * Compare the data selection type information with the one given.
     * @param type DataFilterType
     * @return true if matching, false if not matching
     */
    public abstract boolean isOfType(DataFilterType type);
    
    /**
     * Get data selection name
     * @return name
     */
    public abstract String getDataSelectionName();
    
    /**
     * Checks if it has subsetting info
     * @return true if it has sub setting info
     */
    public abstract boolean hasSubsettingInfo();

    /**
     * Get subset data selection info
     */
    public abstract SubsettingDataSelectionInfo getSubsetSelection();
    
    /**
     * Get warehouse refresh date
     * @return date
     */
    public abstract Date getWarehouseRefreshDate();
    
    /**
     * 
     * @return datasize
     */
    public abstract double getDataSize();
}
