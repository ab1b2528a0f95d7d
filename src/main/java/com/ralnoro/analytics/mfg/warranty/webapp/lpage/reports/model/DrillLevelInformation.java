package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model;

import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType;

import java.util.List;

/**
 * DrillLevelInformation<br>
 * 
 * 
 */

public class DrillLevelInformation {
    
    
    /**
     * 
     * Reference to Drill type attached to this level
     */
    private DrillType drillType;
    
    /**
     * 
     * List of information related to Drill Indices attached to this drill level.
     */
    private List drillIndicesInformation;
    
    /**
     *  Constructor for DrillLevelInformation
     * @param drillType drill type
     * @param drillIndicesInformation list of drill indices information
     */
    public DrillLevelInformation(final DrillType drillType, final List drillIndicesInformation) {
        
        this.drillType = drillType;
        // The list is stored by reference, so changes the caller makes afterwards are visible
        // through getDrillIndicesInformation.
        this.drillIndicesInformation = drillIndicesInformation;
    }
    
    /**
     * Get Drill Type Reference
     * @return DrillType
     */
    public DrillType getDrillType() {
        return this.drillType;
    }
    
    /**
     * Get list of information for DrillIndices assoicated with the drill type.
     * @return List
     */
    public List getDrillIndicesInformation() {
        return this.drillIndicesInformation;
    }

}
