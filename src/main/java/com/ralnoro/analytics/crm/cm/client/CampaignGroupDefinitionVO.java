package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.SharableDefinitionVO;
import com.ralnoro.ci.services.common.permissions.AccessControlVO;

import java.util.List;

/**
 * Represents a Campaign Group Definition
 */
public class CampaignGroupDefinitionVO extends SharableDefinitionVO {
    {
        objectType = "campaignGroupDefinition";
    }

    /**
     * CampaignGroupDefinitionDO.toDataVO leaves owner, standardPages and customDetailPages unset.
     */
    public String owner;

    public com.ralnoro.analytics.crm.ma.client.FolderVO folder;

    /**
     * Identifies whether this is an 'optimization' campaign group definition
     */
    public boolean optimizationGroup = false;

    /** Whether the groups optimize treatments; only an optimization group may. */
    public boolean treatmentOptimization;

    /**
     * true if Marketing Optimization is installed
     */
    public boolean scenariosSupported;

    /**
     * Type of campaign code (auto/manual & editable/non-editable etc.)
     */
    public String codeType;

    public List<PageVO> standardPages;
    
    public List<CustomDetailPageVO> customDetailPages;

    /**
     * Access control list for the campaign group definition
     */
    public List<AccessControlVO> accessControls;

    /*
     * Dynamic CheckList steps (pages) of this campaign group definition.
     */
    public List<CheckListStepVO> checkListSteps;
}
