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

    /** The status of each member campaign run, in run order (null: no member was run). */
    private List<ExecutionStatusDO> _campaignExecutionStatusList;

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

    public List<ExecutionStatusDO> getCampaignExecutionStatusList() {
        return _campaignExecutionStatusList;
    }

    public void setCampaignExecutionStatusList(List<ExecutionStatusDO> campaignExecutionStatusList) {
        _campaignExecutionStatusList = campaignExecutionStatusList;
    }

    /**
     * Whether the run succeeded: its optimization, if one was run, and every member campaign run
     * ended with the status "success".
     */
    public boolean isExecuteSuccess() {
        if (_optimizationResult != null && _optimizationResult.getStatus() != null
                && !"success".equals(_optimizationResult.getStatus().getStatus())) {
            return false;
        }
        if (_campaignExecutionStatusList != null) {
            for (ExecutionStatusDO status : _campaignExecutionStatusList) {
                if (status == null || !"success".equals(status.getStatus())) {
                    return false;
                }
            }
        }
        return true;
    }

    public CampaignGroupExecutionResultVO toCampaignGroupExecutionResultVO() {
        CampaignGroupExecutionResultVO vo = new CampaignGroupExecutionResultVO();
        vo.executeSuccess = isExecuteSuccess();
        if (_optimizationResult != null && _optimizationResult.getStatus() != null) {
            vo.optimizationStatus = _optimizationResult.getStatus().getStatus();
        }
        if (_campaignExecutionStatusList != null) {
            for (ExecutionStatusDO status : _campaignExecutionStatusList) {
                vo.campaignExecutionStatusList.add(status == null ? null : status.getStatus());
            }
        }
        return vo;
    }

}
