/*
 * Serves export definitions, exports, seed lists and broadcasts to the client layer by turning
 * domain objects (DO) from ExportManagerBean and ExportDefinitionPersistenceManager into view
 * objects (VO), and applying client VOs back onto stored DOs. Each public method gets the session
 * id with getSID, looks beans up through WebAppContext, converts results using the request locale
 * and the root data folder path of the current user's business context, and passes any Throwable
 * to handleException. The hierarchy methods feed concise VOs into a PathTrie keyed by folder path
 * and return its folder model. The save-as flows pick the new object's id from the VO's saved flag
 * and release the objects they worked on.
 */
package com.ralnoro.analytics.crm.export.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.SubstitutableStringVO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseVO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseVO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerProxyImpl;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.BroadcastDO;
import com.ralnoro.analytics.crm.export.client.BroadcastVO;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseVO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionVO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportProxy;
import com.ralnoro.analytics.crm.export.client.ExportVO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseVO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.export.client.SeedListVO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.ExportDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.DefaultNamesHelper;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Backing logic for the ExportProxy interface.
 */
public class ExportProxyImpl extends BaseProxyImpl implements ExportProxy
{ 
	/**
	 * Get new ExportVO for the specified export definition
	 * @param definitionId
	 * @return ExportVO with the specified export definition.
	 * @ejb.interface-method 
	 */
	public ExportVO createExport(String definitionId) throws CIException
	{ 
		// Stays null if a step throws and handleException returns instead of rethrowing, so
		// callers can receive null.
		ExportVO result = null;
		try
		{
			ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
			// The definition is fetched through the manager with the same third argument that
			// saveExportDefinition passes.
			ExportDefinitionDO exportDefinitionDO =  exportManager.getExportDefinition(getSID(), definitionId, true);
			ExportDO exportDO = new ExportDO(); 
			// The new export takes its definition id, the whole definition, the append flag and
			// the live seeds from the stored definition.
			exportDO.setDefId(exportDefinitionDO.getId());
			exportDO.setExportDefinitionDO(exportDefinitionDO);
			exportDO.setAppendToFile(exportDefinitionDO.isAppend());
			exportDO.setLiveSeedsDO(exportDefinitionDO.getLiveSeedsDO());
			
        	// The seed list map is built from the live seeds copied just above, so this lookup has
        	// to come after setLiveSeedsDO.
        	HashMap<String, SeedListDO> seedListMap = exportManager.getSeedListMap(getSID(), exportDO.getLiveSeedsDO());

			// Variable info is looked up for every seed list in the map; the map's values view is
			// copied into a list for the call.
			HashMap<String, VarInfoDO> varInfoMap = exportManager.getVarInfoHashMap(getSID(), new ArrayList(seedListMap.values()));
			String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			// The conversion needs all three lookups: the root folder path, the seed list map and
			// the variable info map.
			result = exportDO.toExportVO(LocaleHolder.getLocale(), rootDataFolder, seedListMap, varInfoMap);
			// newlyAdded marks this VO as built here instead of loaded from an existing export.
			result.newlyAdded = true;
		}
		catch (Throwable throwable)
		{
			handleException(throwable);
		}
		return result;
	} 
	
	  /**
     * Create exports for a number of export definitions.
     * @ejb:interface-method
     */
  public List<ExportVO> createExports( List<String> definitionIds )
		throws CIException 
    {
	// A null id list gives an empty result. Otherwise there is one entry per id, in the same
	// order; if createExport returns null after a handled failure, that null is added, so
	// positions still match the ids.
	List<ExportVO> rv = new ArrayList<ExportVO>();
	if (null != definitionIds){
	    Iterator<String> itr = definitionIds.iterator();
	    while (itr.hasNext()){
		ExportVO vo = createExport(itr.next());
		rv.add(vo);
	    }
	}
	return rv;
    }
	
	
	
	/**
	 * Return the export definition hierarchy
	 * @return List - a list of ExportDefinitionConciseVO (leaf) and FolderModel objects
	 * @ejb:interface-method view-type="both"
	 */
	public List getExportDefinitionHierarchy() throws CIException
	{
		List result = new ArrayList();
		try
		{
			// The capability check runs before any definition is read, inside the try, so its
			// failure also goes through handleException.
			CapabilityHelper.assertMACapability(null, "MAUseManageExportDefinitionsPlugin", getLog(getSID()), getSID());

			ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
			List<ExportDefinitionConciseInfoDO> conciseDOs = exportManager.getAllExportDefinitions(getSID());
			// The trie starts with a null root; each definition is added under its folder's path
			// name, or under a null path when it has no folder.
			PathTrie root = new PathTrie(null);
			
			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			Locale locale = LocaleHolder.getLocale();
			for (ExportDefinitionConciseInfoDO conciseDO : conciseDOs)
			{
				ExportDefinitionConciseVO conciseVO = conciseDO.toExportDefinitionConciseVO(rootFolderPath, locale);
				String pathName = (conciseVO.folder == null ? null : conciseVO.folder.pathName);
				root.add(pathName, conciseVO);
			}
			// The folder model replaces the initial empty list, which is what is returned if
			// building the hierarchy fails and handleException returns.
			result = root.getFolderModel(locale);
		}
		catch (Throwable throwable)
		{
			handleException(throwable);
		}
		return result;
	}
	
	/**
	 * @return List of available export definitions
	 * @ejb:interface-method 
	 */
	public List<ExportDefinitionConciseVO> getExportDefinitions() throws CIException
	{
		List<ExportDefinitionConciseVO> result = null;
		try
		{
			ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
			// toVO converts the concise DOs and sorts them by name for the request locale.
			result = toVO(exportManager.getAllExportDefinitions(getSID()));
		}
		catch (Throwable throwable)
		{
			handleException(throwable);
		}
		return result;
	}

	/**
	 * @return List<ExportDefinitionConciseVO> rv
	 * @ejb:interface-method
	 */
	public List<ExportDefinitionConciseVO> getExportDefinitionsBySubject(String subjectId, boolean includeSDMDefinitions) throws CIException
	{
		List<ExportDefinitionConciseVO> result = null;
		try
		{
			ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
			// includeSDMDefinitions picks which of the two manager queries runs; either result is
			// converted and sorted the same way by toVO.
			if(includeSDMDefinitions) {
				result = toVO(exportManager.getExportDefinitionConciseInfoList(getSID(),
						subjectId));
			} else {
				result = toVO(exportManager.getExportDefinitionConciseInfoListForExportNode(getSID(),
						subjectId));
			}
		}
		catch (Throwable throwable)
		{
			handleException(throwable);
		}
		return result;
	}
	/**
	 * Create export definition
	 * @return new ExportDefinitionVO
	 * @ejb:interface-method 
	 */
	public ExportDefinitionVO createExportDefinition() throws CIException
	{
		ExportDefinitionVO result = null;
		try
		{
			ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
			SID sid = getSID();
			// getExportDefVO then resolves the new definition's seed lists and their variable info
			// into the VO.
			ExportDefinitionDO exportDO = exportManager.createExportDefinition(sid);

			result = getExportDefVO(exportDO);
			// The VO also gets the selectable fields and the SDM library list, which plain
			// conversion does not fill in.
			result.availableFields = getAvailableFields();
			setSDMLibraries(result);
			// saved=false tells saveAsExportDefinition to reuse this VO's id for the first stored
			// copy.
			result.saved = false;
		}
		catch (Throwable t)
		{
			handleException(t);
		}
		return result;
	}

	/**
	 * Save export definition
	 * @param definitionVO
	 * @return  ExportDefinitionVO
	 * @ejb:interface-method
	 */
	public ExportDefinitionVO saveExportDefinition(ExportDefinitionVO definitionVO) throws CIException
	{
		try
		{
			ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
			SID sid = getSID();
			// The stored DO is reloaded and the client VO is layered on top through
			// updateExportDefinitionDO, so the field key map is applied before saving.
			ExportDefinitionDO exportDO = exportManager.getExportDefinition(sid, definitionVO.id, true);
			updateExportDefinitionDO(exportDO, definitionVO);
			exportManager.SaveExportDefinition(sid, exportDO);
			// saved is set on the caller's own VO, and only if SaveExportDefinition returned
			// without throwing; that same VO is returned.
			definitionVO.saved = true;
		}
		catch (Throwable throwable)
		{
			handleException(throwable);
		}
		return definitionVO;
	}
	
	private void setSDMLibraries(ExportDefinitionVO vo) throws CIException{
		// Set before the lookup so the VO never keeps a null library list, even if the manager
		// call fails.
		vo.sdmLibraries = new ArrayList<>();
		try{
			ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
			List list = exportManager.getLibList(getSID());
			vo.sdmLibraries = list;
		}catch(Throwable throwable){
			// On failure the list is reset to empty before handleException runs, so a partly set
			// value never remains.
			vo.sdmLibraries = new ArrayList<>();
			handleException(throwable);
		}
	}

	/**
	 * Save As export definition
	 * @param definitionVO
	 * @return  ExportDefinitionVO
	 * @ejb:interface-method
	 */
	public ExportDefinitionVO saveAsExportDefinition(ExportDefinitionVO definitionVO, String newName, String folder) throws CIException
	{
		try
		{
			// Save-as loads through a persistence manager bound to the MA session's persistence
			// session, not through ExportManagerBean.
			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
			ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
			ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
			ExportDefinitionDO exportDO = (ExportDefinitionDO)persistor.loadObjectByID(definitionVO.id, true);
			// When nothing is stored under the VO's id, a new DO is built from the VO so the copy
			// can still be written.
			if (exportDO == null)
			{
				exportDO = new ExportDefinitionDO();
				exportDO.updateDO(definitionVO);
			}
			String newId = null;
			// An unsaved definition passes its own id as the new id; a saved one passes null, so
			// its id is not reused for the copy.
			if (!definitionVO.saved)
				newId = definitionVO.id;
			// The VO is applied first and the name set afterwards, so newName wins over any name
			// carried in the VO.
			updateExportDefinitionDO(exportDO, definitionVO);
			exportDO.setName(newName);
			ExportDefinitionDO newExportDO = exportManager.saveExportDefinitionAs(getSID(), exportDO, newId, folder);
			// Only a definition that was saved is released, and only after the copy has been
			// stored.
			if (definitionVO.saved)
				releaseExportDefinition(definitionVO.id);

			// The returned VO is rebuilt from the DO the manager returned, so it carries the
			// copy's id and name. If an earlier step fails, the caller's original VO is returned
			// instead.
			definitionVO = getExportDefVO(newExportDO);
			definitionVO.availableFields = getAvailableFields();
			definitionVO.saved = true;
		}
		catch (Throwable throwable)
		{
			handleException(throwable);
		}
		return definitionVO;
	}

	private void updateExportDefinitionDO(ExportDefinitionDO definitionDO, ExportDefinitionVO definitionVO)
	{
		// Starts as an empty map. Any Exception while building the helper leaves it empty, and
		// updateFromVO still runs with no key mapping.
		Map<String, ExportFieldKeyDO> fieldKeys = new HashMap<String, ExportFieldKeyDO>();
		try
		{
			// true asks the helper to build the key mapping that getKeyToFieldsMap returns.
			ExportProxyHelper helper = getExportHelper(getSID(), true);
			fieldKeys = helper.getKeyToFieldsMap();
		}
		catch (Exception e)
		{
			// ignored: fall back to an empty key map
		}
		definitionDO.updateFromVO(definitionVO, fieldKeys);
	}

	/**
	 * Load export definition
	 * @param definitionId
	 * @return ExportDefinitionVO
	 * @ejb:interface-method
	 */
	public ExportDefinitionVO loadExportDefinition(String definitionId, boolean readOnly) throws CIException
	{
		ExportDefinitionVO exportVO = null;
		try
		{
			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
			ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
			getMAUser().getBusinessContext().getRootDataFolderPath();
			// readOnly is passed straight to the load; a null result means no object is stored
			// under the id.
			ExportDefinitionDO exportDO = (ExportDefinitionDO)persistor.loadObjectByID(definitionId, readOnly);
			if (exportDO == null)
			{
				// The error carries the localized default export name as its argument, not the
				// requested id, and goes through handleException like any other failure.
				String defName = CmResources.getResource("Export.defaultName.txt");
				Serializable[] args = new Serializable[] {defName};
				throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
			}
			exportVO = getExportDefVO(exportDO);
			exportVO.availableFields = getAvailableFields();
			setSDMLibraries(exportVO);
		}
		catch (Throwable throwable)
		{
			handleException(throwable);
		}
		
		// saved is derived after the try from whether the VO has a folder, so it is set whenever a
		// VO was built; a null VO from a failed load is returned untouched.
		if(exportVO!=null){
			if(exportVO.folder == null){
				exportVO.saved = false;
			}else{
				//if exportVO has folder, it is saved in MA
				exportVO.saved = true;
			}
		}
		return exportVO;
	}

	private List<BaseVO>getAvailableFields() throws CIException, ApplicationException 
	{
		// Builds the helper without key mapping, since only the field list is needed.
		return getAvailableFieldsForSID(getSID());
	}
	
	
	/**
	 * Static so callers that have only a SID, and no proxy instance, can list the fields.
	 */
	public static List<BaseVO>getAvailableFieldsForSID(SID sid) throws CIException, ApplicationException 
	{
		ExportProxyHelper helper = getExportHelper(sid, false);
		if (helper != null)
		{
			return helper.getAvailableFields();
		}
		return null;
	}
	
	
	  public static ExportProxyHelper getExportHelper(SID sid, boolean getKeyMapping) throws CIException, ApplicationException
	  {
		    // The helper is built from every data pattern and every field info tag visible to the
		    // given session.
		    DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		    List dpDOs = dpml.getDataPatterns(sid);
		    List fieldInfoTags = WebAppContext.getFieldInfoGroupBean().getAllFieldInfoTags(sid);
		    // bit mask of the node kinds to include
		    int nodeMask = 63;
		    

		    // Arguments are positional; apart from the data, the mask, the request locale and
		    // getKeyMapping, every slot is null or false.
		    ExportProxyHelper helper = new ExportProxyHelper(dpDOs,
		            fieldInfoTags,
		            null,// trail
		            null, //fieldInfoTagId
		            false,
		            null,
		            false,
		            nodeMask,
		            null,
		            LocaleHolder.getLocale(),
		            getKeyMapping);
		  return helper;
	 }
	  
	
	/**
	 * @param definitionId
	 * @ejb:interface-method
	 */
	public void releaseExportDefinition(String definitionId) throws CIException
	{
		try
		{
			// A new persistence manager is bound to the session's persistence session on each
			// call, and the release goes through it.
			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
			ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
			persistor.releaseObject(definitionId);
		}
		catch (Throwable throwable)
		{
			handleException(throwable);
		}
	}	
	
	/**
	 * @param definitionId
	 * @ejb:interface-method
	 */
	public void deleteExportDefinition(String definitionId) throws CIException
	{
		try
		{
			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
			ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
			persistor.deleteObject(definitionId);
		}
		catch (Throwable throwable)
		{
			handleException(throwable);
		}
	}
	
	/**
	 * @ejb:interface-method
	 */
	public SubstitutableStringVO getDynamicExportOutputNameVars() throws CIException {
		// Uses the communication node variant (forCommNode true).
		return getDynamicExportOutputNameVarsForNode(true);
	}
	
	/**
	 * @ejb:interface-method
	 */
	public SubstitutableStringVO getDynamicExportOutputNameVarsForNode(boolean forCommNode) throws CIException {
		return ExportProxyHelper.getDynamicExportOutputNameVarsForNode(forCommNode);
	}
	
	/**
	 * Return the seed list hierarchy.
	 * @return List -- of SeedListConciseVO (leaf) and folder model objects
	 * @ejb:interface-method
	 */
	public List<SeedListConciseVO> getSeedLists() throws CIException {
		List result = new ArrayList();
		try {
			// Unlike getSeedListHierarchy, this path runs no MAUseSeedsPlugin capability check.
			result = privateGetSeedListHierarchy();
		} catch (Throwable throwable)	{
			handleException(throwable);
		}
		return result;
	}
	
	/**
	 * Reads the requested SeedListDO and returns a VO.
	 * 
	 * @ejb:interface-method view-type="both"
	 */
	public SeedListVO loadSeedList(String id, boolean readOnly) throws CIException 	{
		
		SeedListVO rv = null;
		try
		{
			ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
			// readOnly goes to the manager. A null DO leaves rv null, so a missing seed list
			// returns null without an error.
			SeedListDO sdo = exportManager.loadSeedList(getSID(), id, readOnly);
			if (null != sdo)
			{
				// Variable info is looked up for this one seed list only; the usage count comes
				// from a separate manager call, and saved is true because the VO came from the
				// store.
				HashMap<String, VarInfoDO> varInfoHashMap = exportManager.getVarInfoHashMap(getSID(), sdo);
				rv = sdo.toDataVO(getRootDataFolder(), varInfoHashMap);
				rv.usageCount = exportManager.getUsageCount(getSID(), id);
				rv.saved = true;
			}
		}
		catch (Throwable t)
		{
			handleException(t);
		}
		return rv;
	}

	/**
	 * loads the specified seedLists.
	 * @ejb:interface-method
	 */
	  
	 public List<SeedListVO> loadSeedLists(List<String> idList)
	     throws CIException 
	 {
		 // Loads each id read-only, one entry per id in order; entries can be null for missing or
		 // failed loads.
		 ArrayList<SeedListVO> rv = new ArrayList();
		 if (null != idList){
			 Iterator<String> itr = idList.iterator();
			 while (itr.hasNext()){
				 SeedListVO vo = loadSeedList(itr.next(), true);
				 rv.add(vo);
			 }
		 }
		 return rv;
	 }
	
	
	/**
	 * Return seed list hierarchy.
	 * @return Collection -- of Leaf: SeedListConciseVO
	 *                Folder: folder model
	 * @ejb:interface-method
	 */
	public List getSeedListHierarchy() throws CIException
	{
		List result = new ArrayList();
		try
		{
			// This public entry checks MAUseSeedsPlugin before building the same hierarchy that
			// getSeedLists returns.
			CapabilityHelper.assertMACapability(null, "MAUseSeedsPlugin", getLog(getSID()), getSID());
			result = privateGetSeedListHierarchy();
		}
		catch (Throwable throwable)
		{
			handleException(throwable);
		}
		return result;
	}
	
	/**
	 * Has its own catch, so the empty list comes back if building fails and handleException
	 * returns.
	 */
	private List privateGetSeedListHierarchy() throws CIException {
		List result = new ArrayList();
		try {
			ExportManagerBean emb = WebAppContext.getExportManagerBean();
			PathTrie root = new PathTrie(null);
			String rootDataFolder = getRootDataFolder();
			List<SeedListConciseInfoDO> conciseDOs = emb.getAllSeedLists(getSID());
			//loop through concise DOs, create concise VOs, assemble hierarchy
			Locale locale = LocaleHolder.getLocale();
			for (SeedListConciseInfoDO conciseDO : conciseDOs)	{
				// Seed list concise VOs take only the root data folder, unlike export definitions,
				// which also take the locale.
				SeedListConciseVO conciseVO = conciseDO.toConciseVO(rootDataFolder);
				String pathName = (conciseVO.folder == null ? null : conciseVO.folder.pathName);
				root.add(pathName, conciseVO);
			}
			result = root.getFolderModel(locale);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;		
    }

	/**
	 * Builds an unsaved seed list for the current user: modifier name, current time, a fresh UUID,
	 * empty description, the user's business context as the only context, its info map URL and
	 * metadata type "Group". Name and folder are left for callers to set.
	 */
	protected SeedListDO createSeedListDO() throws CIException 
	{
		SeedListDO seedListDO = new SeedListDO();
	    seedListDO.setWhoModified(getMAUser().getDisplayableUserName());
	    Date aDate = new Date();
	    seedListDO.setDateModified( aDate );
		seedListDO.setId(new UUID().getUUID());
		seedListDO.setDescription("");
		BusinessContextDO bcDO = getMAUser().getBusinessContext();
		List businessContexts = new ArrayList();
		// Concise copy of the current business context, with "Business Context" as its type label.
		BusinessContextConciseInfoDO concise = new BusinessContextConciseInfoDO(
                bcDO.getId(), bcDO.getName(), "Business Context", 
                bcDO.getDescription(), bcDO.getDateModified(),
                bcDO.getWhoModified(), bcDO.getInformationMapUrl(),
                bcDO.getInfoMapName(), bcDO.getRootDataFolderPath()); 

		businessContexts.add(concise);
		seedListDO.setBusinessContexts(businessContexts);
		seedListDO.setBusinessContextId(getMAUser().getBusinessContext().getId());
		seedListDO.setInfoMapUrl(getMAUser().getBusinessContext().getInformationMapUrl());
		seedListDO.setMetadataType("Group");
		return seedListDO;
	}
	
	/**
	 * create a new seed list definition
	 * @return SeedListVO
	 * @ejb:interface-method
	 */
	public SeedListVO createSeedList() throws CIException {
		try {
			CapabilityHelper.assertMACapability(null, "MAUseSeedsPlugin", getLog(getSID()), getSID());

			SeedListDO seedListDO = createSeedListDO();
			// The default name is computed from the already populated DO, so it must come after
			// createSeedListDO.
			seedListDO.setName(DefaultNamesHelper.getDefaultDefinitionName(getSID(), seedListDO));
			// An empty variable info map is passed, so no variable lookups are made for the new
			// list.
			SeedListVO result = seedListDO.toDataVO(getRootDataFolder(), new HashMap<String, VarInfoDO>());
			return result;
		} catch(Throwable th) {
			handleException(th);
		}
		// Reached only when handleException returns instead of rethrowing.
		return null;
	}
	
	/**
	 * This method saves the contents of the SeedListVO in the store. The
	 * returned SeedListVO is a copy from the persistent store of the saved
	 * value.
	 * 
	 * @ejb:interface-method
	 */
	public SeedListVO saveSeedList(SeedListVO seedList)
			throws CIException {
		SeedListVO result = null;
		try {
			ExportManagerBean emb = WebAppContext.getExportManagerBean();
			// The stored DO is updated from the VO and saved, then the seed list is released and
			// reloaded with readOnly false. The caller gets the stored copy, or null on failure.
			SeedListDO seedListDO = emb.loadSeedList(getSID(), seedList.id, true);
			seedListDO.updateSeedListDO(seedList);
			emb.saveSeedList(getSID(), seedListDO);
			releaseSeedList(seedList.id);
			result = loadSeedList(seedList.id, false);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;
	}

	/**
	 * This method saves the contents of the SeedListVO in the store with the new name 
	 * in the specified folder.
	 * The returned SeedListVO is a copy from the persistent store of the saved value.
	 * 
	 * @ejb:interface-method
	 */
	public SeedListVO saveAsSeedList(SeedListVO seedList, String name, String folder) throws CIException 
	{
		SeedListVO result = null;
		try {
			ExportManagerBean emb = WebAppContext.getExportManagerBean();
			
			// Starts from a fresh DO stamped with the current user and time, then copies in the
			// client VO's content before the name and id are set.
			SeedListDO newSeedListDO = createSeedListDO();
			newSeedListDO.updateSeedListDO(seedList);
			newSeedListDO.setName(name);
			// A saved source gets a new UUID so the copy's id differs from the stored original; an
			// unsaved source keeps its own id.
			if (seedList.saved)	{
				newSeedListDO.setId(new UUID().getUUID());
			} else {
				newSeedListDO.setId(seedList.id);
			}
			// The folder argument is resolved against the user's root data folder path.
			FolderDO folderDO = FolderDO.toFolderDO(folder, getMAUser().getBusinessContext().getRootDataFolderPath());
			newSeedListDO.setFolder(folderDO);
			// The source id is passed along with the new DO.
			emb.saveAsSeedList(getSID(), seedList.id, newSeedListDO);
			// The source is released only when it was saved and not opened read-only; the new copy
			// is always released before it is reloaded with readOnly false.
			if (seedList.saved && !seedList.readOnly) {
				emb.releaseSeedList(getSID(), seedList.id);
			}
			emb.releaseSeedList(getSID(), newSeedListDO.getId());
			result = loadSeedList(newSeedListDO.getId(), false);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;
	}
	
	/**
	 * Release (unlock) the seedList
	 * @param id
	 * @ejb:interface-method
	 */
	public void releaseSeedList(String id) throws CIException	{
		try {
			ExportManagerBean emb = WebAppContext.getExportManagerBean();
			emb.releaseSeedList(getSID(), id);
		}
		catch (Throwable throwable) {
			handleException(throwable);
		}
	}
	
	/**
	 * Delete a seed list
	 * @param id
	 * @ejb:interface-method
	 */
	public void deleteSeedList(String id) throws CIException	{
		try {
			ExportManagerBean emb = WebAppContext.getExportManagerBean();
			emb.deleteSeedList(getSID(), id);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}
	
    /**
     * Returns a List of objects which reference the specified Seed List.
     * @param seedList
     * @return a List of export definition, campaign and communication definition concise VOs.
     * @throws CIException
     * @ejb:interface-method
     */
	public List<BaseVO> getObjectsReferencingSeedList(SeedListVO seedList) throws CIException {
        // Concise VOs are added through a raw List view, which skips the BaseVO generic check.
        List<BaseVO> refObjList = new ArrayList<BaseVO>();
		try {
			ExportManagerBean emb = WebAppContext.getExportManagerBean();
            List<BaseDO> refObjConciseDOs = emb.getReferencingObjectsConciseDOs(getSID(), seedList.id);
            Locale locale = LocaleHolder.getLocale();
            String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
            for (BaseDO refObjDO : refObjConciseDOs) {
            	// Casting through Object lets these instanceof tests and casts compile however
            	// these types relate to BaseDO.
            	if ((Object) refObjDO instanceof ExportDefinitionConciseInfoDO) {
            		ExportDefinitionConciseInfoDO exportDO = (ExportDefinitionConciseInfoDO)(Object)refObjDO;
            		ExportDefinitionConciseVO exportVO = exportDO.toExportDefinitionConciseVO(rootFolderPath, locale);
            		((List)refObjList).add(exportVO);
            	}
            	else if (refObjDO instanceof CampaignConciseInfoDO) {
            		CampaignConciseInfoDO campConDO = (CampaignConciseInfoDO)refObjDO;
            		// The campaign VO's editable flag comes from the DO's write authorization.
            		boolean isEditable = campConDO.isWriteAuthorized();
            		CampaignConciseVO campConVO = CampaignManagerProxyImpl.createVOfromDO(getMAUser(), campConDO, isEditable);
            		((List)refObjList).add(campConVO);
            	}
            	else if ((Object) refObjDO instanceof CommunicationDefinitionConciseInfoDO) {
            		CommunicationDefinitionConciseInfoDO commDO = (CommunicationDefinitionConciseInfoDO)(Object)refObjDO;
            		CommunicationDefinitionConciseVO commVO = commDO.toVO(rootFolderPath);
            		((List)refObjList).add(commVO);
            	}
            	else	{
            		// Unrecognized reference types are logged and skipped; they do not fail the
            		// call.
            		getLogWithSid().error("Unidentified seed list reference type for (" + refObjDO.toString() + ").");
            	}
            }
		} catch(Throwable throwable) {
			handleException(throwable);
		} 
		return refObjList;
	}

	/**
	 * @return List
	 * @ejb:interface-method view-type="both"
	 */
	public List<?> getBroadcastHierarchy() throws CIException {
		// The SID is fetched before the try, so a failure there is not passed to handleException.
		SID sid = getSID();
		List result = new ArrayList();
		try {
			// Broadcast viewing is checked against component capabilities, not the MA capability
			// helper used elsewhere.
			assertCanViewBroadcast();
			List<BroadcastDO> broadcasts = WebAppContext.getExportManagerBean().getBroadcasts(sid,
							LocaleHolder.getLocale());
			PathTrie root = new PathTrie(null);
			for (BroadcastDO broadcast : broadcasts)
			{
				BroadcastVO broadcastVO = broadcast.toBroadcastVO();
				String path = (broadcastVO.path == null ? null : broadcastVO.path);
				// Unlike the other hierarchies, an extra string argument is passed to add, made of
				// the two characters backslash and slash.
				root.add(path, broadcastVO, "\\/");
			}
			result = root.getFolderModel(LocaleHolder.getLocale());
		}
		catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;
	}
	
	public void assertCanViewBroadcast() throws ApplicationException {
		// The capabilities of the named component are read for this session, and SDMViewBroadcast
		// must be among them.
		List<String> caps = CapabilityHelper.getCapabilitiesFromComponent(getSID(), "Digital Marketing WebStudio 6.3");
	    getLog(getSID()).debug("assertCanViewBroadcast(): Check if user has capability: SDMViewBroadcast");

	    // A null capability list counts as a missing capability and raises a UserException with
	    // the generic capability message.
	    if (caps != null && caps.contains("SDMViewBroadcast")) {
	    	return;
	    } else {
            ProblemReport pr = new ProblemReport();
            pr.addProblem(CapabilityHelper.getGenericCapabilityMessage(null, null));
            throw new UserException(pr);
	    }
	}
	 
	/**
	 * Each element must be an ExportDefinitionConciseInfoDO, because of the unchecked cast. The
	 * result is sized to the input, converted with one root path and locale, and sorted by name
	 * using BaseDO.compareStrings for that locale.
	 */
	private List<ExportDefinitionConciseVO> toVO(List exportDefinitionConcise) throws CIException
	{
		List<ExportDefinitionConciseVO> result = new ArrayList<ExportDefinitionConciseVO>(exportDefinitionConcise.size());
		Locale locale = LocaleHolder.getLocale();
		String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();

		Iterator iter = exportDefinitionConcise.iterator();
		while(iter.hasNext())
		{
			ExportDefinitionConciseInfoDO conciseDO = (ExportDefinitionConciseInfoDO)iter.next();
			result.add(conciseDO.toExportDefinitionConciseVO(rootFolderPath, locale));
		}
		
		// The comparator uses the locale captured from the enclosing method, so it sorts the same
		// way the names were converted.
		Collections.sort(result, new Comparator(){
			public int compare(Object o1, Object o2) 
			{
				ExportDefinitionConciseVO vo1 = (ExportDefinitionConciseVO)o1; 
				ExportDefinitionConciseVO vo2 = (ExportDefinitionConciseVO)o2;
				return BaseDO.compareStrings(vo1.name, vo2.name, locale);
			}
		});
		return result;
	}

	protected String getRootDataFolder() throws CIException
	{
		return getMAUser().getBusinessContext().getRootDataFolderPath(); 
	}

	/**
	 * Resolves the definition's live seeds into a seed list map, looks up variable info for all
	 * those lists, and passes both maps with the root folder path to toVO.
	 */
	protected ExportDefinitionVO getExportDefVO(ExportDefinitionDO exportDO) throws CIException, ApplicationException 
	{
        ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
		String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
        
    	HashMap<String, SeedListDO> seedListMap = exportManager.getSeedListMap(getSID(), exportDO.getLiveSeedsDO());

    	List<SeedListDO> seedLists = new ArrayList<SeedListDO>(seedListMap.values()); 
        HashMap<String, VarInfoDO> varInfoMap = exportManager.getVarInfoHashMap( getSID(), seedLists );
        ExportDefinitionVO exportVO = exportDO.toVO(rootFolderPath, seedListMap, varInfoMap);
        return exportVO;
   }
	
	/**
	 * Rename export definition
	 * @param id
	 * @param oldName
	 * @param newName
	 * @ejb:interface-method
	 */
	public void renameExportDefinition(String id, String oldName, String newName) throws CIException
	{
		try
		{
			// Both the old and the new name are passed to the persistence manager.
			getExportDefPersistence().renameObject(id, oldName, newName);
		}
		catch (Throwable throwable)
		{
			handleException(throwable);
		}
	}
	
	/**
	 * A new manager is created on each call, bound to the current session's persistence session.
	 */
	protected ExportDefinitionPersistenceManager getExportDefPersistence() throws CIException, ApplicationException
	{
		PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
		return new ExportDefinitionPersistenceManager(psdo);
	}


}
