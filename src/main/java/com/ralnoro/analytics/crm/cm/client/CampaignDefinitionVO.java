package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;
import com.ralnoro.ci.services.common.permissions.AccessControlVO;

import java.util.List;

/**
 * A campaign definition as the client shows and edits it: its settings, its pages for each role,
 * its custom detail pages, its check list and who may do what with it.
 */
public class CampaignDefinitionVO extends LockableVO {

    private static final long serialVersionUID = 1L;

    public String owner;
    public String codeType;
    public int championChallengerTooSmallBehavior;
    public int holdOutTooSmallBehavior;
    public boolean optimizationCampaign;
    public boolean approvalCampaign;
    public boolean restrictedCampaign;
    public boolean cellsDynamicWhenRefdByLink;
    public boolean forceExecutionAllSQLNodes;
    public boolean commDynamicForExecuteComm;
    public boolean includeInitiatingStatus;
    public String sharedId;
    public boolean shared;
    public FolderVO folder;
    public List<String> availablePages;
    public List<PageConfigVO> pageConfigurations;
    public List<CustomDetailPageVO> customDetailPages;
    public List<CheckListStepVO> checkListSteps;
    public List<AccessControlVO> accessControls;
}
