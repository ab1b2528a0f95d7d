package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.export.client.ExportDO;

import java.util.List;

/**
 * Holds the ExportDO with its corresponding ExportCccInfo and CCC object
 * IDs
 */
public class PerExportDOCccInfo {
    /**
     * The fields are package-private, so classes in this package can read or write them without
     * the accessors.
     */
    ExportCccInfo _cccInfo = null;
    List _cccIdMap = null;
    ExportDO _exportDO = null;
    
    public PerExportDOCccInfo(ExportDO exportDO, ExportCccInfo exportCccInfo, List cccIdMap) {
        _cccInfo = exportCccInfo;
        _cccIdMap = cccIdMap;
        _exportDO = exportDO;
    }

    /**
     * @return the cccIdMap
     */
    public List getCccIdMap() {
        return _cccIdMap;
    }

    /**
     * @param cccIdMap the cccIdMap to set
     */
    public void setCccIdMap(List cccIdMap) {
        _cccIdMap = cccIdMap;
    }

    /**
     * @return the cccInfo
     */
    public ExportCccInfo getCccInfo() {
        return _cccInfo;
    }

    /**
     * @param cccInfo the cccInfo to set
     */
    public void setCccInfo(ExportCccInfo cccInfo) {
        _cccInfo = cccInfo;
    }

    /**
     * @return the exportDO
     */
    public ExportDO getExportDO() {
        return _exportDO;
    }

    /**
     * @param exportDO the exportDO to set
     */
    public void setExportDO(ExportDO exportDO) {
        _exportDO = exportDO;
    }

    /**
     * True only when the info is a PublishCccptInfo; a null info or a plain ExportCccInfo gives
     * false. setCccInfo can change the answer after construction.
     */
    public boolean holdsCccptInfo() {
        boolean returnValue = false;
        
        if (_cccInfo != null) {
            if (_cccInfo instanceof PublishCccptInfo) {
                returnValue = true;
            }
        }
        
        return returnValue;
    }

    
}
