/*
 * Serves client requests for export definitions, export runs and seed lists. It loads domain
 * objects through the export manager bean or through a persistence manager bound to the caller's
 * session, turns them into value objects for the client, and turns edited value objects back into
 * domain objects before saving. Most public entry points catch every Throwable and pass it to the
 * inherited handleException, so the caller gets back the value built so far (usually null or an
 * empty list) only if that handler returns. Conversions depend on the business context's root data
 * folder path, the locale from LocaleHolder, and maps of seed lists and variable info built from
 * live seeds. Loads by id take a readOnly flag and are paired with release calls, both after a
 * failed load and inside the save-as flows.
 */
package com.ralnoro.analytics.crm.export.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.client.SubstitutableStringVO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseVO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerProxyImpl;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseVO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionVO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldVO;
import com.ralnoro.analytics.crm.export.client.ExportProxy;
import com.ralnoro.analytics.crm.export.client.ExportVO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseVO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.export.client.SeedListVO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements ExportProxy on top of BaseProxyImpl, from which getSID, getMAUser, getLog,
 * getLogWithSid, handleException and assertDefnIsInCurrentBC are inherited, since none of them is
 * declared here.
 */
public class ExportProxyImpl extends BaseProxyImpl implements ExportProxy {

	/**
	 * Builds a new export run from a stored definition. The definition is loaded with the flag
	 * true, its id, append setting and live seeds are copied into a fresh ExportDO, and the run is
	 * then converted with channel, seed list and variable info so the client has everything it
	 * needs.
	 */
	public ExportVO createExport(String definitionId) throws CIException {
		ExportVO result = null;
		try {
			ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
			// Load the Export definition from the server
			ExportDefinitionDO exportDefinitionDO = exportManager.getExportDefinition(getSID(), definitionId, true);
			// Convert ExportDefinitionDO to ExportDO
			ExportDO exportDO = new ExportDO();
			// The full definition DO is kept on the run as well as its id, so the conversion below
			// can read every definition setting.
			exportDO.setDefId(exportDefinitionDO.getId());
			exportDO.setExportDefinitionDO(exportDefinitionDO);
			exportDO.setAppendToFile(exportDefinitionDO.isAppend());
			exportDO.setLiveSeedsDO(exportDefinitionDO.getLiveSeedsDO());

			// Create the SeedListDO Map
			HashMap<String, SeedListDO> seedListMap = exportManager.getSeedListMap(getSID(), exportDO.getLiveSeedsDO());
			// Create a map of var names to VarInfoDO
			HashMap<String, VarInfoDO> varInfoMap = exportManager.getVarInfoHashMap(getSID(), new ArrayList<SeedListDO>(seedListMap.values()));

			String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			MAConfigBean maConfig = WebAppContext.getMAConfigBean();
			List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());
			
			// The conversion needs the user's root data folder path, because folder paths are
			// shown relative to it, and the current locale for labels.
			result = exportDO.toExportVO(allChannels, LocaleHolder.getLocale(), rootDataFolder, seedListMap, varInfoMap);
			// Set only after a successful conversion, so a run returned from this method is always
			// flagged as newly added.
			result.newlyAdded = true;
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;
	}
	/**
	 * Calls createExport once per id, in input order. A null list gives an empty result, and if
	 * handleException returns for a failing id, a null entry keeps that id's position in the
	 * output.
	 */
	public List<ExportVO> createExports(List<String> definitionIds) throws CIException {
		List<ExportVO> rv = new ArrayList<ExportVO>();
		if (definitionIds!=null) {
			Iterator<String> itr = definitionIds.iterator();
			while (itr.hasNext()) {
				ExportVO vo = createExport(itr.next());
				rv.add(vo);				
			}
		}
		return rv;
	}
	
	/**
	 * Requires the capability before any lookup. Each definition is added to a PathTrie under its
	 * folder path name, or under null when it has no folder, and the trie is then turned into a
	 * folder model for the locale.
	 */
	public List getExportDefinitionHierarchy() throws CIException {
		List result = new ArrayList();
		try {
			CapabilityHelper.assertMACapability(null, "MAUseManageExportDefinitionsPlugin", getLog(getSID()), getSID());
			ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
			List<ExportDefinitionConciseInfoDO> conciseDOs =  exportManager.getAllExportDefinitions(getSID());
			PathTrie root = new PathTrie(null);
			String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
			Locale locale = LocaleHolder.getLocale();
			for (ExportDefinitionConciseInfoDO conciseDO : conciseDOs) {
				ExportDefinitionConciseVO conciseVO = conciseDO.toExportDefinitionConciseVO(rootFolderPath, locale);
				// Definitions without a folder are added under a null path rather than being
				// skipped.
				String pathName = (conciseVO.folder == null) ? null : conciseVO.folder.pathName;
				root.add(pathName, conciseVO); 
			}
			result = root.getFolderModel(locale);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;
	}
	
	/**
	 * Unlike getExportDefinitionHierarchy, no capability is asserted here; toVO returns the
	 * definitions as a flat list sorted by name.
	 */
	public List<ExportDefinitionConciseVO> getExportDefinitions() throws CIException {
		List<ExportDefinitionConciseVO> result = null;
		try {
			ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
			result = toVO(exportManager.getAllExportDefinitions(getSID()));
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;
	}
	
	/**
	 * The flag chooses between two manager queries for the same subject. With false, the list
	 * comes from the query used for export nodes; both results go through the same toVO sorting.
	 */
	public List<ExportDefinitionConciseVO> getExportDefinitionsBySubject(String subjectId, boolean includeSDMDefinitions) throws CIException {
		List<ExportDefinitionConciseVO> result = null;
		try {
			ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
			if(includeSDMDefinitions){
				result = toVO(exportManager.getExportDefinitionConciseInfoList(getSID(), subjectId));
			}else{
				result = toVO(exportManager.getExportDefinitionConciseInfoListForExportNode(getSID(), subjectId));
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;
	}

	/**
	 * Returns the fields which need to be part of all export specs. 
	 * These are returned based on the export type and subject area. 
	 * @param exportDefVO The ExportDefinition which is being considered.
	 * @return the list of mandatory export fields required for the specified ExportDefinition.
	 * @throws CIException 
	 */

	public List<ExportFieldVO> getMandatoryExportFields(ExportDefinitionVO exportDefVO) throws CIException {
		// Only output type 9 produces fields; any other type returns the empty list created below
		// without touching the data pattern manager.
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		List<ExportFieldVO> requiredExportFields = new ArrayList<ExportFieldVO>();
		String subjectID = exportDefVO.subjectId;
		int outputType = exportDefVO.outputType;
		SID sid = getSID();

		if(outputType==9)
		{
			try{
				//get the subject fields to be included in the export
				List<VarInfoDO> varInfoDOs = dpml.getSubjectVariableList(sid, subjectID);
				// The debug line lists every subject variable as id:name inside brackets before
				// any conversion happens.
				StringBuilder sb = new StringBuilder("getMandatoryExportFields:  subject VarInfoDOs, ID:Name [ ");
				for (VarInfoDO varInfoDO : varInfoDOs) {
					sb.append(varInfoDO.getId());
					sb.append(":");
					sb.append(varInfoDO.getName());
					sb.append(" ");
				}
				sb.append("]");
				getLog(sid).debug(sb);

				// The helper is built without key mapping, because only the field conversions are
				// needed here.
				ExportProxyHelper helper = getExportHelper(getSID(), false);
				if(helper != null)
				{
					// Replaces the empty list with the converted subject variables, so the
					// treatment code and cell fields added below always come after them.
					requiredExportFields = helper.convert(varInfoDOs);
					
					//Also include treatment_code field
					PropInfo propInfo = DOHelper.getPropInfo(TreatmentDO.class, "code", LocaleHolder.getLocale());
					ExportFieldVO treatmentCodeExportFieldVO = helper.convert(propInfo);
					// The output name is forced here rather than taken from the property info, so
					// the treatment code column always has this name.
					treatmentCodeExportFieldVO.outputName = "TREATMENT_CD";
					requiredExportFields.add(treatmentCodeExportFieldVO);
					
					//Also include cell code and cell name fields
					
					List<String> cellFields = Arrays.asList(new String[] { "nodeCode", "nodeName" });
					// Looks up both cell properties of CellNodeDataDO in one call; each one is
					// converted with the cell label key so the client can group them under the
					// cell entry.
					List<PropInfo> cellPropInfoFields = DOHelper.getPropInfoList(CellNodeDataDO.class, cellFields, LocaleHolder.getLocale());
					for (PropInfo cellPropInfo : cellPropInfoFields) {
						ExportFieldVO cellExportFieldVO = helper.convert(cellPropInfo, "Export.tree.cell.txt");
						requiredExportFields.add(cellExportFieldVO);
					}

					sb = new StringBuilder("getMandatoryExportFields: required export fields, ID:Name [ ");
					for (ExportFieldVO expFieldVO : requiredExportFields) {
						sb.append(expFieldVO.fieldId);
						sb.append(":");
						sb.append(expFieldVO.fieldName);
						sb.append(" ");
					}
					sb.append("]");
					getLog(getSID()).debug(sb);
				}
			}
			catch (Exception e) {
				// Only Exception is caught, so an Error still propagates. Because the list was
				// already replaced at the convert step, this can return a partly filled list, for
				// example the subject fields without the cell fields.
				getLog(getSID()).error("getMandatoryExportFields failed with exception", e);
				return requiredExportFields;
			}
		}
		return requiredExportFields;
	}

	/**
	 * Asks the manager for a new definition, converts it, and attaches the available fields and
	 * library list. Marking it unsaved makes saveAsExportDefinition keep this definition's id
	 * instead of passing null.
	 */
	public ExportDefinitionVO createExportDefinition() throws CIException {
		ExportDefinitionVO result = null;
		try {
			ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
			SID sid = getSID();
			ExportDefinitionDO exportDO = exportManager.createExportDefinition(sid);
			result = getExportDefVO(exportDO);
			result.availableFields = getAvailableFields();
			setSDMLibraries(result);
			result.saved=false;	// mark definition as not saved
		} catch (Throwable t) {
			handleException(t);
		}
		return result;
	}
	
	/**
	 * Reloads the stored definition with the flag true, applies the client's edits using the field
	 * key map, saves it through the manager and marks the VO saved.
	 */
	public ExportDefinitionVO saveExportDefinition(ExportDefinitionVO definitionVO) throws CIException {
		try {
			ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
			SID sid = getSID();
			ExportDefinitionDO exportDO = exportManager.getExportDefinition(sid, definitionVO.id, true);
			updateExportDefinitionDO(exportDO, definitionVO);
			exportManager.SaveExportDefinition(sid, exportDO);
			definitionVO.saved=true;	// mark definition as saved (has an id  and name)

		} catch (Throwable throwable) {
			handleException(throwable);
		}
			
		// Runs after the try block, so the field list is logged whether or not the save succeeded,
		// provided handleException returned.
		List<ExportFieldVO> expFields = definitionVO.exportFields;
		
		StringBuilder sb = new StringBuilder("saveExportDefinition: export fields ID:Name [ ");
		for (ExportFieldVO expFieldVO : expFields) {
			sb.append(expFieldVO.fieldId);
			sb.append(":");
			sb.append(expFieldVO.fieldName);
			sb.append(" ");
		}
		sb.append("]");
		getLog(getSID()).debug(sb);
		
		return definitionVO;
	}

	/**
	 * Starts with an empty list and sets one again on failure, so if handleException returns, a
	 * failed lookup leaves an empty list in place rather than an earlier value.
	 */
	private void setSDMLibraries(ExportDefinitionVO vo) throws CIException {
		vo.sdmLibraries = new ArrayList();
		ExportManagerBean exportManager;
		try {
			exportManager = WebAppContext.getExportManagerBean();
			List list = exportManager.getLibList(getSID());
			vo.sdmLibraries = list;
		} catch (Throwable throwable) {
			vo.sdmLibraries = new ArrayList();
			handleException(throwable);
		}
	}
	
    /**
     * Loads the stored definition with the flag true. When nothing is stored under the id, a new
     * DO is filled from the VO, and the business context check runs on whichever DO results.
     */
    public ExportDefinitionVO saveAsExportDefinition(ExportDefinitionVO definitionVO, String newName, String folder) throws CIException {
		try {
			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
			ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
			ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
			ExportDefinitionDO exportDO = (ExportDefinitionDO)persistor.loadObjectByID(definitionVO.id, true);
			if (exportDO==null) {
				exportDO = new ExportDefinitionDO();
				exportDO.updateDO(definitionVO);
			}
			assertDefnIsInCurrentBC(getSID(), exportDO);
			// The id to pass depends on the saved flag. For example, a definition from
			// createExportDefinition (saved=false) passes its own id, so the copy keeps that id; a
			// saved definition passes null.
			String newId = null;
			if (!definitionVO.saved) {
				newId = definitionVO.id;
			}
			updateExportDefinitionDO(exportDO, definitionVO);
			exportDO.setName(newName);	// overrides from VO so that we are always sure outcome is correct
			ExportDefinitionDO newExportDO = exportManager.saveExportDefinitionAs(getSID(), exportDO, newId, folder);
			// The original is released only when it was already saved; for an unsaved definition,
			// its id now belongs to the new copy.
			if (definitionVO.saved) {
				releaseExportDefinition(definitionVO.id);
			}
			// The input VO is replaced by one rebuilt from the DO the manager returned, so the
			// caller sees the copy's id, name and folder rather than the values it sent.
			definitionVO = getExportDefVO(newExportDO);
			definitionVO.availableFields = getAvailableFields();
			definitionVO.saved = true;

		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return definitionVO;
    }

    /**
     * Gets the field key map from a helper built with key mapping. If building it fails, only a
     * warning is logged and the update goes ahead with an empty map, so the VO edits are still
     * applied.
     */
    private void updateExportDefinitionDO(ExportDefinitionDO definitionDO, ExportDefinitionVO definitionVO) {
    	Map<String, ExportFieldKeyDO> fieldKeys = new HashMap<String, ExportFieldKeyDO>();
    	try {
    		ExportProxyHelper helper = getExportHelper(getSID(), true);
    		fieldKeys = helper.getKeyToFieldsMap();
    	}
    	catch (Exception e) {
    		getLog(getSID()).warn("updateExportDefinitionDO: ", e);
    	}
		definitionDO.updateFromVO(definitionVO, fieldKeys);
    }
    
     
    /**
     * Loads through the session's persistence manager with the caller's readOnly flag and checks
     * the business context. An empty load becomes a not-found user error naming the default
     * definition label; otherwise the definition is converted and given the available fields and
     * library list.
     */
    public ExportDefinitionVO loadExportDefinition(String definitionId, boolean readOnly) throws CIException {
        ExportDefinitionVO exportVO = null;
        try {
            PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
            ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
            getMAUser().getBusinessContext().getRootDataFolderPath();
            ExportDefinitionDO exportDO = (ExportDefinitionDO)persistor.loadObjectByID(definitionId, readOnly);
            assertDefnIsInCurrentBC(getSID(), exportDO);
    		if (exportDO != null) {
    			getLog(getSID()).debug("Load Export Definition: " + exportDO.getName() + " was successfully loaded from the current business context. It's BC ID=" + exportDO.getBusinessContextId());
    		}
            // The error argument is the resource text for the default definition name, not the
            // requested id.
            if (exportDO==null) {
				String defName = CmResources.getResource("Export.defaultName.txt");
				Serializable[] args = {defName};
				throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
            }
            
			exportVO = getExportDefVO(exportDO);
			exportVO.availableFields = getAvailableFields();

			setSDMLibraries(exportVO);

        } catch (Throwable throwable) {
        	// Any failure releases the definition id before the exception is handled, including
        	// the not-found error thrown above.
        	releaseExportDefinition(definitionId);
            handleException(throwable);
        }
        
    	// The saved flag comes from the folder rather than from the store. For example, a loaded
    	// definition with folder null is reported unsaved, and one inside a folder is reported
    	// saved.
    	if (exportVO != null) {
            if (exportVO.folder == null) {
            	 exportVO.saved=false;	// mark definition as not saved
            }
            else {
            	exportVO.saved=true;
            }
        }
        return exportVO;
    }

	private List<BaseVO> getAvailableFields() throws CIException, ApplicationException {
		return getAvailableFieldsForSID(getSID());
	}

	/**
	 * Returns the helper's available fields, or null when there is no helper.
	 */
	public static List<BaseVO> getAvailableFieldsForSID(SID sid) throws CIException, ApplicationException {
		ExportProxyHelper helper = getExportHelper(sid, false);
		if(helper != null)
		{
			return helper.getAvailableFields();		
		}
		else
		{
			return null;
		}		
	}

	/**
	 * Get ExportProxyHelper.
	 * @param getKeyMapping set to true to load the key field mappings
	 * @return ExportProxyHelper
	 * @throws CIException 
	 * @throws ApplicationException 
	 */
	public static ExportProxyHelper getExportHelper(SID sid, boolean getKeyMapping) throws CIException, ApplicationException {
		// Builds a new helper on every call from the current data patterns and field info tags.
		// Nothing is cached, so each call repeats both lookups.
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		// Get available export fields
		List dpDOs = dpml.getDataPatterns(sid);
		List fieldInfoTags = WebAppContext.getFieldInfoGroupBean().getAllFieldInfoTags(sid);
		int nodeMask = 63;
		// getKeyMapping is the only argument that callers control; the locale comes from
		// LocaleHolder and the rest is fixed.
		ExportProxyHelper helper =  new ExportProxyHelper(dpDOs, fieldInfoTags, null, null, false,
		        	null, false,  nodeMask, null, LocaleHolder.getLocale(), getKeyMapping, false);
		return helper;
	}
	
    /**
     * Uses a new persistence manager on the caller's session for each release. It is also called
     * after failed loads, so its own failure goes through handleException as well.
     */
    public void releaseExportDefinition(String definitionId) throws CIException {
        try {
            PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
            ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
            persistor.releaseObject(definitionId);
        } catch (Throwable throwable) {
            handleException(throwable);
        }
    }
    
    /**
     * Deletes through the persistence manager by id alone; no business context check is made here.
     */
    public void deleteExportDefinition(String definitionId) throws CIException {
        try {
            PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
            ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
            persistor.deleteObject(definitionId);
        } catch (Throwable throwable) {
            handleException(throwable);
        }
    }
    
    /**
     * Delegates with forCommNode true, so this variant always returns the variables for
     * communication nodes.
     */
    public SubstitutableStringVO getDynamicExportOutputNameVars() throws CIException {
    	return getDynamicExportOutputNameVarsForNode(true);    	
    }
    
    public SubstitutableStringVO getDynamicExportOutputNameVarsForNode(boolean forCommNode) throws CIException {
    	return ExportProxyHelper.getDynamicExportOutputNameVarsForNode(forCommNode);
    }
    
    /**
     * Get the folder hierarchy of seed lists
     * 
     * @return folder model of seed lists
     */
    public List getSeedLists() throws CIException{
    	// Returns the same folder model as getSeedListHierarchy but without asserting the seeds
    	// capability.
    	List result = new ArrayList();
    	try {
            result = privateGetSeedListHierarchy();
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return result;
    }

	/**
	 * Loads through the manager with the readOnly flag and checks the business context. A null DO
	 * gives null; otherwise the VO gets that list's variable info, the usage count from the
	 * manager, and saved=true because it came from the store.
	 */
	public SeedListVO loadSeedList(String id, boolean readOnly) throws CIException {
		SeedListVO rv = null;
		try {
            ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
            SeedListDO sdo = exportManager.loadSeedList(getSID(), id, readOnly);
    		assertDefnIsInCurrentBC(getSID(), sdo);
            if (null != sdo) {
            	HashMap<String, VarInfoDO> varInfoHashMap = exportManager.getVarInfoHashMap(getSID(), sdo);
            	rv = sdo.toDataVO(getRootDataFolder(), varInfoHashMap); // convert to VO
            	rv.usageCount = exportManager.getUsageCount(getSID(), id);
            	rv.saved = true;
            }
		} catch (Throwable t) {
			// A failed load releases the id before the exception is handled.
			releaseSeedList(id);
			handleException(t);
		}
		return rv;
	}

	/**
	 * Loads each id read-only and in order; a null list gives an empty result, and a failed id can
	 * leave a null entry.
	 */
	public List<SeedListVO> loadSeedLists(List<String> idList) throws CIException{
		ArrayList<SeedListVO> rv = new ArrayList<SeedListVO>();
		if (idList!=null) {
			Iterator<String> itr = idList.iterator();
			while (itr.hasNext()) {
				SeedListVO vo = loadSeedList(itr.next(), true);
				rv.add(vo);				
			}
		}
		return rv;
	}
	
	/**
	 * Asserts the seeds capability first, so without it no seed lists are fetched.
	 */
	public List getSeedListHierarchy() throws CIException {
        List result = new ArrayList();
        try {
    		CapabilityHelper.assertMACapability(null, "MAUseSeedsPlugin", getLog(getSID()), getSID());
            result = privateGetSeedListHierarchy();
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return result;
   	
	}
    
	/**
	 * Builds the same kind of PathTrie folder model as the export definition hierarchy. Seed lists
	 * are converted without a locale, and the locale is used only when the model is built.
	 */
	private List privateGetSeedListHierarchy() throws CIException{
    	List result = new ArrayList();
        try {
        	ExportManagerBean emb = WebAppContext.getExportManagerBean();
        	
			PathTrie root = new PathTrie(null);
    		String rootDataFolder = getRootDataFolder();
			List<SeedListConciseInfoDO> conciseDOs = emb.getAllSeedLists(getSID());
			Locale locale = LocaleHolder.getLocale();
			for (SeedListConciseInfoDO conciseDO : conciseDOs) {
				SeedListConciseVO conciseVO = conciseDO.toConciseVO(rootDataFolder);
				String pathName = (conciseVO.folder == null) ? null : conciseVO.folder.pathName;
				root.add(pathName, conciseVO); 
			}
			result = root.getFolderModel(locale);
        } catch (Throwable throwable) {
            handleException(throwable);
        }
        return result;
    }

	/**
	 * Builds an unstored seed list with a new UUID, an empty description, the current user and
	 * time, and one business context entry copied from the user's current context. The metadata
	 * type is always Group.
	 */
	protected SeedListDO createSeedListDO() throws CIException {
    	SeedListDO seedListDO = new SeedListDO();

        seedListDO.setWhoModified(getMAUser().getDisplayableUserName());
        seedListDO.setDateModified(new Date());
        seedListDO.setId((new UUID()).getUUID());
        seedListDO.setDescription("");

        BusinessContextDO bcDO = getMAUser().getBusinessContext();
    	List<BusinessContextConciseInfoDO> businessContexts = new ArrayList<BusinessContextConciseInfoDO>();
    	// The concise entry repeats the user's business context, including its information map URL
    	// and root data folder path, under a fixed type label.
    	BusinessContextConciseInfoDO concise = new BusinessContextConciseInfoDO(bcDO.getId(),
    		bcDO.getName(), "Business Context", bcDO.getDescription(), bcDO.getDateModified(),
    		bcDO.getWhoModified(), bcDO.getInformationMapUrl(), bcDO.getInfoMapName(), bcDO.getRootDataFolderPath());
    	businessContexts.add(concise);
    	seedListDO.setBusinessContexts(businessContexts);
    	seedListDO.setBusinessContextId(getMAUser().getBusinessContext().getId());
    	seedListDO.setInfoMapUrl(getMAUser().getBusinessContext().getInformationMapUrl());
    	seedListDO.setMetadataType("Group");
		return seedListDO;
	}

	/**
	 * Stores nothing. The new list gets a default name from DefaultNamesHelper and is converted
	 * with an empty variable info map; if handleException returns after a failure, null is
	 * returned.
	 */
	public SeedListVO createSeedList() throws CIException {
		try {
    		CapabilityHelper.assertMACapability(null, "MAUseSeedsPlugin", getLog(getSID()), getSID());
    		
    		SeedListDO seedListDO = createSeedListDO();
            seedListDO.setName(DefaultNamesHelper.getDefaultDefinitionName(getSID(), seedListDO));

			SeedListVO result = seedListDO.toDataVO(getRootDataFolder(), new HashMap<String, VarInfoDO>());
			return result;
		} catch (Throwable th) {
			handleException(th);
		}
		return null;
	}
	

	/**
	 * Loads the stored list with readOnly true, applies the VO's fields and saves it through the
	 * manager. The returned VO comes from a fresh load, not from the input.
	 */
	public SeedListVO saveSeedList(SeedListVO seedList) throws CIException {
		SeedListVO result = null;
		try {
			ExportManagerBean emb = WebAppContext.getExportManagerBean();
			SeedListDO seedListDO = emb.loadSeedList(getSID(), seedList.id, true);

			seedListDO.updateSeedListDO(seedList);
			
			emb.saveSeedList(getSID(), seedListDO);
            // Released before the reload below, which loads the same id again with readOnly false.
            releaseSeedList(seedList.id);
			result = loadSeedList(seedList.id, false); // reload from server so fields get populated properly
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;
	}

	/**
	 * Starts from a new DO from createSeedListDO, so the business context and modification data
	 * come from the current user rather than from the original list.
	 */
	public SeedListVO saveAsSeedList(SeedListVO seedList, String name, String folder) throws CIException {
		SeedListVO result = null;
		try {
			ExportManagerBean emb = WebAppContext.getExportManagerBean();	
			// get pristine DO, will contain references etc
			SeedListDO newSeedListDO = createSeedListDO();
			
			// update DO with VO scalar fields
			newSeedListDO.updateSeedListDO(seedList);
			newSeedListDO.setName(name);
			// Worked case: saving a stored list under a new name gets a new UUID, so the original
			// list remains; a list from createSeedList (saved=false) keeps its own id.
			if (seedList.saved) {
				newSeedListDO.setId((new UUID()).getUUID()); // create a new id
			}
			else {
				newSeedListDO.setId(seedList.id); // use the passed in id
			}
			// The folder argument is turned into a FolderDO relative to the user's root data
			// folder path.
			FolderDO folderDO = FolderDO.toFolderDO(folder, getMAUser().getBusinessContext().getRootDataFolderPath());
			newSeedListDO.setFolder(folderDO);
			
			// The original id is passed together with the new DO, so the manager sees both the
			// source list and its copy.
			emb.saveAsSeedList(getSID(), seedList.id, newSeedListDO);
			
			if (seedList.saved && !seedList.readOnly) {
				emb.releaseSeedList(getSID(), seedList.id); // release the original seed list if it was saved and not read-only
			}
			emb.releaseSeedList(getSID(), newSeedListDO.getId());	// release new seed list

			result = loadSeedList(newSeedListDO.getId(), false); // reload from server so fields get populated properly
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return result;
	}

	public void releaseSeedList(String id) throws CIException {
		try {
			ExportManagerBean emb = WebAppContext.getExportManagerBean();
			emb.releaseSeedList(getSID(), id);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}
	
	public void deleteSeedList(String id) throws CIException {
		try {
			ExportManagerBean emb = WebAppContext.getExportManagerBean();
			emb.deleteSeedList(getSID(), id);
		} catch (Throwable throwable) {
			handleException(throwable);
		}
	}

	/**
	 * Converts each object that refers to the seed list according to its concise type: export
	 * definitions, campaigns and communication definitions. Any other type is logged as an error
	 * and left out of the result.
	 */
	public List<BaseVO> getObjectsReferencingSeedList(SeedListVO seedList) throws CIException {
		List<BaseVO> refObjList = new ArrayList<BaseVO>();
		
		try {
			ExportManagerBean emb = WebAppContext.getExportManagerBean();
	        List<BaseDO> refObjConciseDOs = emb.getReferencingObjectsConciseDOs(getSID(), seedList.id);
	        
	        Locale locale = LocaleHolder.getLocale();
	        String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
    		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
    		// Channel definitions are fetched once before the loop; only the communication
    		// definition conversion uses them.
    		List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(getSID());
	
	        for(BaseDO refObjDO : refObjConciseDOs){
	
				if((Object)refObjDO instanceof ExportDefinitionConciseInfoDO){
	        		ExportDefinitionConciseInfoDO exportDO = (ExportDefinitionConciseInfoDO)(Object)refObjDO;
					ExportDefinitionConciseVO exportVO = exportDO.toExportDefinitionConciseVO(rootFolderPath, locale);
		        	refObjList.add(exportVO);
	        		
	        	}else if(refObjDO instanceof CampaignConciseInfoDO){
		        	CampaignConciseInfoDO campConDO = (CampaignConciseInfoDO)refObjDO;
		    		// The campaign VO is made editable only when the concise DO reports write
		    		// authorization.
		    		boolean isEditable = campConDO.isWriteAuthorized();
		    		CampaignConciseVO campConVO = CampaignManagerProxyImpl.createVOfromDO(getMAUser(), campConDO, isEditable);
 		        	refObjList.add(campConVO);
		        	
	        	}else if (refObjDO instanceof CommunicationDefinitionConciseInfoDO){
	        		CommunicationDefinitionConciseInfoDO commDO = (CommunicationDefinitionConciseInfoDO)refObjDO;
	        		CommunicationDefinitionConciseVO commVO = commDO.toVO(allChannels, rootFolderPath);
	        		refObjList.add(commVO);
	     		
	        	}else {
	        		getLogWithSid().error("Unidentified seed list reference type for (" + refObjDO.toString() + ").");
	        	}
			}
		} catch (Throwable throwable) {
			handleException(throwable);
		}
		return refObjList;
	}
	
        
    /**
     * Always returns an empty list; no lookup is made.
     */
    public List<?> getBroadcastHierarchy() throws CIException {
    	return Collections.emptyList(); 
    }


    /**
     * Takes a raw list, so every element must be an ExportDefinitionConciseInfoDO or the cast
     * fails. The converted VOs are sorted by name using a locale-aware comparison.
     */
    private List<ExportDefinitionConciseVO> toVO(List exportDefinitionConcise) throws CIException{
		List<ExportDefinitionConciseVO> result = new ArrayList<ExportDefinitionConciseVO>(exportDefinitionConcise.size());
		Locale locale = LocaleHolder.getLocale();
        String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();

        Iterator iter = exportDefinitionConcise.iterator();
		while(iter.hasNext()){
			ExportDefinitionConciseInfoDO conciseDO = (ExportDefinitionConciseInfoDO) iter.next();
			result.add(conciseDO.toExportDefinitionConciseVO(rootFolderPath, locale));
		}
		// Sorting happens after conversion because it compares the VO names with the current
		// locale.
		Collections.sort(result, new Comparator() {
            public int compare(Object o1, Object o2) {
            	ExportDefinitionConciseVO vo1 = (ExportDefinitionConciseVO) o1;
                ExportDefinitionConciseVO vo2 = (ExportDefinitionConciseVO) o2;
                return BaseDO.compareStrings(vo1.name, vo2.name, locale);
            }
        });
		
    	return result;
    }
    
    protected String getRootDataFolder() throws CIException {
		return getMAUser().getBusinessContext().getRootDataFolderPath();
	}
    
    /**
     * Builds the seed list map from the definition's live seeds and then the variable info map
     * from those lists, the same order createExport uses, before converting with the root data
     * folder path.
     */
    protected ExportDefinitionVO getExportDefVO(ExportDefinitionDO exportDO) throws CIException, ApplicationException {

    	ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
	    
		// Convert ExportDefinitionDO to VO
		String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
		List<SeedListDO> seedLists = null;
		HashMap<String, SeedListDO> seedListMap = exportManager.getSeedListMap(getSID(), exportDO.getLiveSeedsDO());
		// Create a map of var names to VarInfoDO
		seedLists = new ArrayList<SeedListDO>(seedListMap.values());
		HashMap<String, VarInfoDO> varInfoMap = exportManager.getVarInfoHashMap(getSID(), seedLists);
		return exportDO.toVO(rootFolderPath, seedListMap, varInfoMap);

	}

    /**
     * Passes both the old and the new name to the persistence manager along with the id.
     */
    public void renameExportDefinition(String id, String oldName, String newName) throws CIException {
    	try {
    		getExportDefPersistence().renameObject(id, oldName, newName);
    	}
    	catch (Throwable throwable) {
    		handleException(throwable);
    	}
    }

	/**
	 * Returns a new persistence manager on the caller's session for each call.
	 */
	protected ExportDefinitionPersistenceManager getExportDefPersistence() throws CIException, ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
		return new ExportDefinitionPersistenceManager(psdo); 
	}

	/**
	 * Checks the capability list of a named component instead of calling assertMACapability. A
	 * null list counts as missing, and the UserException is thrown directly rather than passed to
	 * handleException.
	 */
	public void assertCanViewBroadcast() throws ApplicationException {
		List<String> caps = CapabilityHelper.getCapabilitiesFromComponent(getSID(), "Digital Marketing WebStudio 6.3");
	    getLog(getSID()).debug("assertCanViewBroadcast(): Check if user has capability: SDMViewBroadcast");

	    if (caps != null && caps.contains("SDMViewBroadcast")) {
	    	return;
	    } else {
            // The problem report carries only the generic capability message, with both arguments
            // null.
            ProblemReport pr = new ProblemReport();
            pr.addProblem(CapabilityHelper.getGenericCapabilityMessage(null, null));
            throw new UserException(pr);
	    }
	}
}
