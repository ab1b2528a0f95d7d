package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Campaign Group Execution Request DO is used to pass in parameters when initiation an execution for a campaign group. 
 * 
 *
 */
public class CampaignGroupExecutionRequestDO extends BaseDO {
    private static final long serialVersionUID = 1L;
    
    /**
     * Defaults to the communication step only; optimization runs only when this is set to true.
     */
    private boolean _runOptimization = false;
    private List    _referenceList = new ArrayList();

    public boolean getRunOptimization() {
        return _runOptimization;
    }

    /**
     *  if true, run optimization and communication, if false, run communication step only
     */
    public void setRunOptimization(boolean runOptimization) {
        _runOptimization = runOptimization;
    }

    /**
     * return set of references for the execution with run level criteria
     */
    public List<CIReferenceDO> getReferenceList() {
        // Returns the live list; its element type is unchecked because setReferenceList takes a
        // raw List.
        return _referenceList;
    }

    public void setReferenceList(List referenceList) {
        _referenceList = referenceList;
    }
    
    /**
     * add a reference for the execution 
     */
    public void addReference(CIReferenceDO reference) {
        // Appends to the current list, so this throws NullPointerException after
        // setReferenceList(null).
        _referenceList.add(reference);
    }

    // members taken from the fuller copy of this class (020_ralnoro)

    
    /** 
     * flag: should we run the campaigns in the campaign group
     */
    private boolean _runExecution = false;


    /**
     * List of ids of the campaigns to execute
     */
    private List<String> _campaignsToExecute;


    public CampaignGroupExecutionRequestDO() {
        super();
    }


    public boolean isRunOptimization() {
        return _runOptimization;
    }


    public List<String> getCampaignsToExecute() {
        return _campaignsToExecute;
    }


    public void setCampaignsToExecute (List<String> campIds) {
        _campaignsToExecute = campIds;
    }

    
    public boolean isRunExecution() {
        return _runExecution;
    }

    
    public void setRunExecution(boolean runExecution) {
        _runExecution = runExecution;
    }

    /** Only generate the optimization's input data (do not optimize). */
    private boolean _optimizeGenOnly;

    public boolean isOptimizeGenOnly() {
        return _optimizeGenOnly;
    }

    public void setOptimizeGenOnly(boolean optimizeGenOnly) {
        _optimizeGenOnly = optimizeGenOnly;
    }

    /** Optimize without generating the input data again. */
    private boolean _optimizeSuppressGen;

    public boolean isOptimizeSuppressGen() {
        return _optimizeSuppressGen;
    }

    public void setOptimizeSuppressGen(boolean optimizeSuppressGen) {
        _optimizeSuppressGen = optimizeSuppressGen;
    }
}
