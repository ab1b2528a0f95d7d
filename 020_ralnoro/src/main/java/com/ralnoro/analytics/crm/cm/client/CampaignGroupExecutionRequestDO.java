/*
 * Carries the options for running a campaign group: whether to optimize, whether to execute, and
 * which campaign ids to run. toCampaignGroupExecutionRequestVO builds the request VO for a given
 * group id. In either direction only runOptimization and the campaign ids are carried, and
 * building from a VO copies runOptimization alone.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.List;

public class CampaignGroupExecutionRequestDO extends BaseDO {
    private static final long serialVersionUID = 2l;

    /**
     * flag: should we run the optimization
     */
    private boolean _runOptimization = false;
    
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

    public CampaignGroupExecutionRequestDO(CampaignGroupExecutionRequestVO cgerVO) {
        super();
        // Only runOptimization is taken from the VO, so the campaign list stays null and
        // runExecution stays false.
        setRunOptimization(cgerVO.runOptimization);
    }

    /**
     * Returns the same field as isRunOptimization.
     */
    public boolean getRunOptimization() {
        return _runOptimization;
    }

    public boolean isRunOptimization() {
        return _runOptimization;
    }

    public void setRunOptimization(boolean runOptimization) {
        _runOptimization = runOptimization;
    }

    public List<String> getCampaignsToExecute() {
        return _campaignsToExecute;
    }

    public void setCampaignsToExecute (List<String> campIds) {
        _campaignsToExecute = campIds;
    }

    /* Create Campaign Group Execution Request VO */
    public CampaignGroupExecutionRequestVO toCampaignGroupExecutionRequestVO(String groupID) {
        CampaignGroupExecutionRequestVO campGrpXVO;
        campGrpXVO = new CampaignGroupExecutionRequestVO();

        // for each campaign in the campaign list
        if (getCampaignsToExecute () != null) {
            // A null campaign list adds no ids instead of failing; ids are appended in list order
            // and duplicates are kept.
            for (String id : getCampaignsToExecute ()) {
                campGrpXVO.campaignIDList.add(id);
            }
        }
        campGrpXVO.campaignGroupId = groupID;
        // runExecution is not carried into the VO built here.
        campGrpXVO.runOptimization = isRunOptimization();

        return campGrpXVO;
    }
    
    public boolean isRunExecution() {
        return _runExecution;
    }
    
    public void setRunExecution(boolean runExecution) {
        _runExecution = runExecution;
    }
}
