/*
 * Declares the client operations on campaign group definitions: listing them concisely or as a
 * hierarchy, creating one, loading one by id with a read-only flag, renaming, saving, saving under
 * a new name and folder, releasing and deleting; each operation declares CIException.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.ci.services.common.error.CIException;
import java.util.List;

/**
 * The service the clients call for campaign group definitions (implemented on the server by CampaignGroupDefinitionProxyImpl).
 */
public interface CampaignGroupDefinitionProxy
{

    public List<CampaignGroupDefinitionConciseVO> getCampaignGroupDefinitions() throws CIException;

    /**
     * The result is typed List<?>, so callers get its elements as Object and must cast them.
     */
    public List<?> getCampaignGroupDefinitionHierarhy() throws CIException;

    public void renameCampaignGroupDefinition(String id, String oldName, String newName) throws CIException;

    public CampaignGroupDefinitionVO createCampaignGroupDefinition() throws CIException;

    public CampaignGroupDefinitionVO loadCampaignGroupDefinition(String defId, boolean readOnly) throws CIException;

    public void releaseCampaignGroupDefinition(String defId) throws CIException;

    public CampaignGroupDefinitionVO saveCampaignGroupDefinition(CampaignGroupDefinitionVO defVO) throws CIException;

    /**
     * Unlike saveCampaignGroupDefinition, this also takes the new name and the target folder for
     * the saved copy.
     */
    public CampaignGroupDefinitionVO saveAsCampaignGroupDefinition(CampaignGroupDefinitionVO defVO, String newName, String folder) throws CIException;

    public void deleteCampaignGroupDefinition(String defId) throws CIException;

}
