package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of an Campaign Group execution containing the information of both the optimization step 
 * and subsequent communication steps.
 * 
 *
 */
public class CampaignGroupExecutionResultDO extends BaseDO {
    private static final long serialVersionUID = 1L;
    
    /**
     * Stays null when no optimization step was run.
     */
    private OptimizationExecutionResultDO _optimizationResult;
    /**
     * Starts empty so both add methods work without a prior set call; after
     * setCommunicationResults(null) they throw NullPointerException.
     */
    private List _communicationResults           = new ArrayList();
    
    private ProblemReport _problemReport;

    public CampaignGroupExecutionResultDO() {
        // A null report means the execution had no problem.
        _problemReport = null;
    }
    
    /**
     * Gets the result of optimization
     * 
     * @return - returns the optimization execution result. Null if no optimization was performed. 
     */
    public OptimizationExecutionResultDO getOptimizationResult() {
        return _optimizationResult;
    }

    public void setOptimizationResult(OptimizationExecutionResultDO optimizationResult) {
        _optimizationResult = optimizationResult;
    }
    
    /**
     * Gets the list of campaign execution results of all communications for the campaigns in the group
     */
    public List getCommunicationResults() {
        return _communicationResults;
    }

    /**
     * set the list of campaign execution results of all communications for the campaigns in the group
     */
    public void setCommunicationResults(List commResults) {
        // Replaces the list reference; later add calls go into the caller's list.
        _communicationResults = commResults;
    }
    
    /**
     * add a campaign execution result to the list of campaign execution results of all communications 
     * for the campaigns in the group
     */
    public void addCommunicationResult(CommunicationExecutionResultDO result) {
        _communicationResults.add(result);
    }
    
    /**
     * add a list of campaign execution results to the list of campaign execution results of all communications 
     * for the campaigns in the group
     */
    public void addCommunicationResult(List resultList) {
        // Appends in order after the existing results; a null resultList throws
        // NullPointerException.
        _communicationResults.addAll(resultList);
    }
    
    /**
     * Get the problem report for the execution result. If there is no problem, 
     * null is returned
     * 
     * @return problem report or null if there is no problem
     */
    public ProblemReport getProblemReport() {
        return _problemReport;
    }

    public void setProblemReport(ProblemReport problemReport) {
        this._problemReport = problemReport;
    }

}
