package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder to return a set of DiskUsage
 */
public class DiskUsageHolder  extends BaseDTO {

    private static final long serialVersionUID = 16512L;

    //
    // Instance attributes.
    //
    private List _diskUsage;
    private int _filterSubsetInfoDiskUsageIndex;
    private List _fsInfo;

    public DiskUsageHolder(List   diskUsage
                         , List   fsInfo
                         , int    filterSubsetInfoDiskUsageIndex ) {

        // Null lists become empty lists, so the getters never return null. Non-null lists are
        // stored as given, not copied.
        if (diskUsage != null) {
            _diskUsage = diskUsage;
        }
        else {
            _diskUsage = new ArrayList(0);
        }

        if (fsInfo != null) {
            _fsInfo = fsInfo;
        }
        else {
            _fsInfo = new ArrayList(0);
        }

        // The index is kept only when both lists hold entries and it is below the disk usage size.
        // Example: with 3 disk usage entries, index 3 gives -1. No lower bound is checked.
        if (!_diskUsage.isEmpty() && !_fsInfo.isEmpty() && 
                filterSubsetInfoDiskUsageIndex < _diskUsage.size())
            _filterSubsetInfoDiskUsageIndex = filterSubsetInfoDiskUsageIndex;
        else
            _filterSubsetInfoDiskUsageIndex = -1; 
    }

    /**
     * Returns the stored list itself, so changes made by callers show here.
     */
    public List getDiskUsage() {
        return _diskUsage;
    }

    /** 
     * The FilterSubsetInfo's are details of FilterSubsets stored on the SAS Metadata
     * Server. More than one FilterSubset may refer to the same DiskUsage object. Consequently
     * this List may be shorter or longer than that returned by the method {@link #getDiskUsage}.
     */
    public List getFilterSubsetInfo() {
        return _fsInfo;
    }

    /**
     * Identifies the DiskUsage object that an FilterSubsetInfo is related to. Each
     * DiskUsage instance corresponds to the preparation status of a specific 
     * reference report, while FilterSubsetInfo objects are one for each saved 
     * FilterSubset on the SAS Metadata server. Normally there will be fewer 
     * DiskUsage objects (reference reports) than FilterSubsets, but that need not 
     * be the case.
     * 
     * @return a 0-based index. Has value -1 if either list is empty or the
     *     index is not less than the number of DiskUsage objects.
     */
    public int getFilterSubsetInfoDiskUsageIndex() {
        return _filterSubsetInfoDiskUsageIndex;
    }

}
