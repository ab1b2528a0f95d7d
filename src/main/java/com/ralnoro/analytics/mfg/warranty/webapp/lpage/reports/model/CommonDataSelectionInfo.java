package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;

import java.rmi.RemoteException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * CommonDataSelectionInfo<br>
 *
 * This class is the parent class of SimpleDataSelectionInfo/CombinedDataSelectionInfo.
 *
 */
public abstract class CommonDataSelectionInfo implements DataSelectionTypeInfo {
    
    /**
     * Subsetting Filter details.
     */
    private SubsettingDataSelectionInfo subsettingSelectionInfo;
    
    /**
     * Warehouse Refresh Date.
     */
    private Date warehouseRefreshDate;
    
    /**
     * Stays INVALID_SIZE until setDataSize is called. PublicReportDetailsInformation then reports
     * the size as an empty string.
     */
    private double dataSize = INVALID_SIZE;
    
    /**
     * Get subset data selection
     */
    public SubsettingDataSelectionInfo getSubsetSelection() {
        return subsettingSelectionInfo;
    }
    
    /**
     * Create subsetting data selection
     * @param dataFilter subsetting data filter
     * @param request HTTP servlet request
     * 
     * @throws RemoteException if communication fails
     * @throws WarrantyException if unexpected error occurs
     */
    protected void createSubsettingDataSelection(SubsettingDataFilter dataFilter,HttpServletRequest request)
                    throws RemoteException, WarrantyException {
        // Only one subsetting selection is held, and each call replaces the previous one.
        this.subsettingSelectionInfo = new SubsettingDataSelectionInfo(dataFilter, request);
    }
    
    /**
     * Get data filter type
     * Compare the data selection type information with the one given.
     * @param type filter type
     * @return true if type matches, otherwise false
     */
    public boolean isOfType(DataFilterType type) {
        // Only the subsetting selection is considered here; subclasses add their own type to the
        // check.
        return this.hasType(type);
    }
    
    /**
     * Check whether this object has data selection of the given type.
     * @param type filter type
     * @return true if type matches, otherwise false
     */
    private final boolean hasType(DataFilterType type) {
        boolean result = false;
        
        // With no subsetting selection, every type check returns false.
        if(this.subsettingSelectionInfo!=null) {
            DataFilterType subsetType = this.subsettingSelectionInfo.getDataSelectionType();
            if (subsetType.equals(type)) {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Get Warehouse refresh date
     * @return whrefreshdate
     */
    protected final Date getSubsetWarehouseRefreshDate() {
        Date result = null;
        // Returns null when there is no subsetting selection.
        if( hasSubsettingInfo() )
        {
            result = subsettingSelectionInfo.getWarehouseRefreshDate();
        }
        return result;
    }
    
    /**
     * Checks if Subsetting Info has to be displayed
     */
    public boolean hasSubsettingInfo()
    {
        return hasType(DataFilterType.SUBSETTING);
    }
    
    protected void setWarehouseRefreshDate(Date warehouseRefreshDate) {
        this.warehouseRefreshDate = warehouseRefreshDate;
    }

    /**
     * @param dSize data size
     */
    protected void setDataSize(double dSize){
        dataSize = dSize;
    }

    /**
     * @return datasize
     */
    public double getDataSize(){
        return dataSize;
    }

    /**
     * @return Warehouse RefreshDate as Date
     */
    public final Date getWarehouseRefreshDate() {
        return warehouseRefreshDate;
    }
}
