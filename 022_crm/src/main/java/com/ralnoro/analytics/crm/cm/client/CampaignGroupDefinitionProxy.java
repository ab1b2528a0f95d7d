package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.ci.services.common.error.CIException;
import java.util.List;

/**
 * The service the clients call for campaign group definitions (implemented on the server by CampaignGroupDefinitionProxyImpl).
 */
public interface CampaignGroupDefinitionProxy
{

    public List<CampaignGroupDefinitionConciseVO> getCampaignGroupDefinitions() throws CIException;

    public List<?> getCampaignGroupDefinitionHierarhy() throws CIException;

    public void renameCampaignGroupDefinition(String id, String oldName, String newName) throws CIException;

}
