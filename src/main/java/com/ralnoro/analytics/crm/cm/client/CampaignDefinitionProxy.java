/*
 * Declares the operations clients call on campaign definitions: listing them as a hierarchy, by
 * type or all together, and creating, saving, saving under a new name and folder, loading
 * (optionally read-only), releasing, renaming and deleting. Every operation can throw CIException.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.ci.services.common.error.CIException;
import java.util.List;

/**
 * The service the clients call for campaign definitions (implemented on the server by CampaignDefinitionProxyImpl).
 */
public interface CampaignDefinitionProxy
{

    /**
     * Returns a raw List, so this signature does not fix the element type of the hierarchy.
     */
    public List getCampaignDefinitionHierarchy(String[] defTypes) throws CIException;

    public List<CampaignDefinitionConciseVO> getCampaignDefinitionsByType(String[] defTypes) throws CIException;

    public List<CampaignDefinitionConciseVO> getCampaignDefinitions() throws CIException;

    public CampaignDefinitionVO createCampaignDefinition(String defType) throws CIException;

    public CampaignDefinitionVO saveCampaignDefinition( CampaignDefinitionVO defVO) throws CIException;

    public CampaignDefinitionVO saveAsCampaignDefinition( CampaignDefinitionVO defVO, String newName, String folder) throws CIException;

    public CampaignDefinitionVO loadCampaignDefinition(String defId, boolean readOnly) throws CIException;

    public void releaseCampaignDefinition(String defId) throws CIException;

    public void renameCampaignDefinition(String id, String oldName, String newName) throws CIException;

    public void deleteCampaignDefinition(String defId) throws CIException;

}
