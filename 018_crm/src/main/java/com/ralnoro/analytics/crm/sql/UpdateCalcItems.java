/*
 * Walks a filter tree as a visitor and rewires each FilterNodeDO's variable reference to a new
 * variable ID, taking the new ID from a map keyed by the old one. For each mapped ID it asks the
 * flow for the variable info first and falls back to the data pattern manager; isAbort always
 * returns false, so every node is visited.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

import java.util.Map;

/**
 * Visitor to update variable info in filter nodes 
 * The order of variable info matching is:
 *   1: Variable info from the flow
 *   2: Variable info from the data pattern manager
 */
public class UpdateCalcItems implements SQLExprExecInterface {
    /**
     * Maps old variable info IDs to new ones; a null map or a missing key leaves a reference
     * untouched.
     */
    private Map _calcIDMap = null;
    private DataPatternManagerLocal _dataPatternManagerLocal = null;
    private SID _sid = null;
    private CIFlow _flow = null;
    private String _nodeID = null;
    
    public UpdateCalcItems(Map map, SID sid) {
        _calcIDMap = map;
        _sid = sid;
        try {
            // If the factory throws, the manager stays null and executeOn skips the data pattern
            // manager lookup.
            _dataPatternManagerLocal = DataPatternManagerLocalFactory.getDataPatternManager();
        } 
        catch(InfrastructureException ie) {
            
        }
    }
    /**
     * Leaves the data pattern manager unset, so lookups go only through the flow for the given
     * node ID.
     */
    public UpdateCalcItems(Map map, SID sid, CIFlow flow, String nodeID) {
        _calcIDMap = map;
        _sid = sid;
        _flow = flow;
        _nodeID = nodeID;

    }


    
    public void executeOn(AbstractNodeDO node) throws ApplicationException {
        if (node instanceof FilterNodeDO) { 
            VarRefDO varRef = ((FilterNodeDO)node).getVarRef();
            if (varRef != null) {
                String newID = getNewID(varRef.getVarInfoId());
                if (newID != null) {
                    VarInfoDO varInfoDO = null;
                    if (null != _flow) {
                        varInfoDO = _flow.getVarInfo(_sid,  newID, _nodeID);
                    }
                    // Runs when there is no flow or the flow has no info for the new ID.
                    if (null == varInfoDO && null != _dataPatternManagerLocal) { 
                       varInfoDO = _dataPatternManagerLocal.getVarInfo(_sid, newID);
                    }
                    // If neither source knows the new ID, the reference keeps its current variable
                    // info.
                    if (null != varInfoDO) {
                        varRef.setVarInfoDO(varInfoDO);
                    }
                }
            }          
         }
    }

    public boolean isAbort() {
        // We want this to continue through the entire node set
        return false;
    }
    
    private String getNewID(String oldID) {
        if (_calcIDMap != null && oldID != null) {
            return (String) _calcIDMap.get(oldID);
        } else {
            return null;
        }
    }

}
