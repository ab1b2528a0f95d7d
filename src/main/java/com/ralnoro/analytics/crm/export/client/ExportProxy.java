/*
 * Declares the calls a client makes to work with export definitions and seed lists: creating,
 * loading, saving, saving under a new name, releasing and deleting them, renaming definitions, and
 * listing them as concise entries or as a folder hierarchy. Every method declares CIException
 * except assertCanViewBroadcast, which declares ApplicationException.
 */
package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.SubstitutableStringVO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.ci.services.common.error.CIException;
import java.util.List;

/**
 * The service the clients call for export definitions (implemented on the server by ExportProxyImpl).
 */
public interface ExportProxy
{

    public ExportVO createExport(String definitionId) throws CIException;

    /**
     * Takes many definition ids in one call, where createExport takes a single id.
     */
    public List<ExportVO> createExports( List<String> definitionIds ) throws CIException;

    /**
     * The raw List return type gives no element type, so callers cast each entry;
     * getSeedListHierarchy returns a raw List the same way.
     */
    public List getExportDefinitionHierarchy() throws CIException;

    public List<ExportDefinitionConciseVO> getExportDefinitions() throws CIException;

    public List<ExportDefinitionConciseVO> getExportDefinitionsBySubject(String subjectId, boolean includeSDMDefinitions) throws CIException;

    public ExportDefinitionVO createExportDefinition() throws CIException;

    public ExportDefinitionVO saveExportDefinition(ExportDefinitionVO definitionVO) throws CIException;

    /**
     * Besides the definition, takes the name and the folder to save the copy under.
     */
    public ExportDefinitionVO saveAsExportDefinition(ExportDefinitionVO definitionVO, String newName, String folder) throws CIException;

    public ExportDefinitionVO loadExportDefinition(String definitionId, boolean readOnly) throws CIException;

    public void releaseExportDefinition(String definitionId) throws CIException;

    public void deleteExportDefinition(String definitionId) throws CIException;

    public SubstitutableStringVO getDynamicExportOutputNameVars() throws CIException;

    public SubstitutableStringVO getDynamicExportOutputNameVarsForNode(boolean forCommNode) throws CIException;

    public List<SeedListConciseVO> getSeedLists() throws CIException;

    public SeedListVO loadSeedList(String id, boolean readOnly) throws CIException;

    public List<SeedListVO> loadSeedLists(List<String> idList) throws CIException;

    public List getSeedListHierarchy() throws CIException;

    public SeedListVO createSeedList() throws CIException;

    public SeedListVO saveSeedList(SeedListVO seedList) throws CIException;

    public SeedListVO saveAsSeedList(SeedListVO seedList, String name, String folder) throws CIException;

    public void releaseSeedList(String id) throws CIException;

    public void deleteSeedList(String id) throws CIException;

    public List<BaseVO> getObjectsReferencingSeedList(SeedListVO seedList) throws CIException;

    public List<?> getBroadcastHierarchy() throws CIException;

    /**
     * Returns nothing and declares ApplicationException, so the check reports its result only by
     * throwing or not.
     */
    public void assertCanViewBroadcast() throws ApplicationException;

    public void renameExportDefinition(String id, String oldName, String newName) throws CIException;

}
