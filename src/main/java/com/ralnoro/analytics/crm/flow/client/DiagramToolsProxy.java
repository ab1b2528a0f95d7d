/*
 * Declares the node definition operations behind the palettes: listing concise definitions per
 * flow type, fetching and saving full definitions, creating default and custom ones, renaming,
 * releasing and deleting; every method declares CIException.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.ci.services.common.error.CIException;

import java.util.List;

/**
 * The service the clients call for the diagram tools: the node definitions of the diagrams' palettes,
 * default and custom (implemented on the server by DiagramToolsProxyImpl).
 */
public interface DiagramToolsProxy
{

    public List<NodeDefinitionConciseVO> getValidNodeDefinitions(String flowType) throws CIException;

    /**
     * The three flags choose default definitions, custom definitions and hidden ones
     * independently.
     */
    public List<NodeDefinitionConciseVO> getAllNodeDefinitions(String flowType, boolean includeDefault, boolean includeCustom, boolean includeInvisibleNodes) throws CIException;

    public NodeDefinitionVO getNodeDefinition(String nodeDefId, boolean readOnly) throws CIException;

    public NodeDefinitionVO createCustomNodeDefinitionObject(String flowType) throws CIException;

    public void releaseNodeDefinition(String nodeDefId) throws CIException;

    public NodeDefinitionVO saveNodeDefinition(NodeDefinitionVO nodeDefVO) throws CIException;

    /**
     * Takes the definition to copy plus the name for the copy; renameNodeDefinition instead takes
     * the id with the old and new names.
     */
    public NodeDefinitionVO saveAsNodeDefinition(NodeDefinitionVO nodeDefVO, String newName) throws CIException;

    public void deleteNodeDefinition(String nodeDefId) throws CIException;

    public List<NodeDefinitionVO> createDefaultNodeDefinitions() throws CIException;

    public void deleteAllNodeDefinitions(String flowType, boolean deleteDefault, boolean deleteCustom) throws CIException;

    public void renameNodeDefinition(String id, String oldName, String newName) throws CIException;

}
