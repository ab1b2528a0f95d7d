/*
 * Manages export definitions, extract definitions and seed lists, and builds and runs the task
 * sequences that export data from campaigns. Most definition and seed list calls get the session's
 * PersistenceSessionDO through MASessionHelper and hand the work to a persistence manager. Seed
 * lists use the live or the classic manager depending on whether the session has a business
 * context. Exporting runs exportCampaignList, then a builder that pairs each ExportDO with its CCC
 * info, then the full builder, which loads each campaign, builds node CCC data and adds export
 * query, table-delete and optimization tasks before the sequence is executed. Campaigns loaded
 * while building go into a list the caller owns and are closed in exportCampaignList's finally
 * block, and problems gathered along the way end in one UserException.
 */
package com.ralnoro.analytics.crm.export.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.cm.ejb.ExportPostProcessor;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.AutoInitMap;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.ExportStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MOMABatchExecutionStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MOMAContactHistoryStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.PerCellPrioritizeData;
import com.ralnoro.analytics.crm.custdata.ejb.PrepareMOMAInputStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.SDMHelper;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.ExportOptimizationData;
import com.ralnoro.analytics.crm.export.client.ExtractDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExtractManualCampaignChoiceDO;
import com.ralnoro.analytics.crm.export.client.LiveSeedsDO;
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateDO;
import com.ralnoro.analytics.crm.export.client.SDMConfigDO;
import com.ralnoro.analytics.crm.export.client.SeedDO;
import com.ralnoro.analytics.crm.export.client.SeedLineVariableDO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.export.client.SeedListVO;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CellExportInfo;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.ExportTableDescriptor;
import com.ralnoro.analytics.crm.flow.FlowExportPostProcessor;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.NodeRunContext;
import com.ralnoro.analytics.crm.flow.PerExportDOCccInfo;
import com.ralnoro.analytics.crm.flow.QueryPropMap;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridColumnVO;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseVO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ExportDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ExtractDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.LiveSeedListPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.SeedListPersistenceInterface;
import com.ralnoro.analytics.crm.persistencemanagers.SeedListPersistenceManager;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.task.ejb.TaskSequenceOverride;
import com.ralnoro.analytics.crm.task.ejb.TaskSequencePostProcessor;
import com.ralnoro.analytics.crm.util.CodeUtil;
import com.ralnoro.analytics.crm.util.DefaultNamesHelper;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Controls the Export Nodes, Definitions, and Seed Lists.
*/

public class ExportManagerBean extends LogAwareBean implements ExportManagerInterface {	
	
	private static final long serialVersionUID = 2L;	

	public static boolean NEW_SEED_LIST_PERSISTENCE = true;
	/**
	 * These are the only values the full buildExportTaskSequence accepts for cdOrId; null or any
	 * other string raises a CodingException before anything is loaded. With CAMPAIGN_CODES each
	 * campaign entry is resolved to an ID through getCampaignId, and with CAMPAIGN_IDS it is used
	 * as given.
	 */
	public static final String CAMPAIGN_CODES = "CampaignCodes",
    						   CAMPAIGN_IDS = "CampaignIDs";
	/**
	 * Property key under which buildExportTaskSequence stores, on the sequence it returns, the
	 * orphaned tables collected from every campaign it loaded.
	 */
	public static final String TEMP_TABLE_LIST = "EMTempTableList";
	
	/**
	 * Picks the seed list store on every call, from the current session: no business context gives
	 * SeedListPersistenceManager and a business context gives LiveSeedListPersistenceManager. A
	 * new manager is created each time, so each method that goes through here follows the
	 * session's context at the moment of the call. The previous-release and deprecated methods
	 * further down bypass this choice and always use the classic manager.
	 */
	public SeedListPersistenceInterface getSeedListPersistence(SID sid) throws ApplicationException {
		   PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		   if (psdo.getBusinessContext() == null) {
			   return new SeedListPersistenceManager(psdo);
		   } else {
			   return new LiveSeedListPersistenceManager(psdo);
		   }
	   }
	

	/**
	 * Asks the persistor for the filtered concise list with no info map, the second flag true and
	 * useOldFolder false. getAllExportDefinitionConciseInfoList passes false for that second flag,
	 * so the two methods can return different sets for the same subject.
	 */
	public List getExportDefinitionConciseInfoList(SID sid, String subjectId) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
        List ret1 = persistor.getFilteredConciseInfoList(null, true, subjectId, false);

        return ret1;
    }	
	
	/**
	 * Filters out definitions whose output type is 8 and keeps the order of the rest. Example:
	 * definitions of types 4, 8 and 7 give a list holding the type 4 and type 7 entries. The same
	 * type 8 gets the SDM column checks in validateExportDefinition.
	 */
	public List getExportDefinitionConciseInfoListForExportNode(SID sid, String subjectId) throws ApplicationException {
		List definitions = getExportDefinitionConciseInfoList(sid, subjectId);
		List rval = new ArrayList();
		
		for(int i = 0; i < definitions.size(); i++) {
			ExportDefinitionConciseInfoDO definition = (ExportDefinitionConciseInfoDO)definitions.get(i);
			if(definition.getOutputType() != 8) {
				rval.add(definition);
			}
		}
		
		return rval;
	}
	
	/**
	 * Convenience overload that passes useOldFolder as false.
	 */
	public List getAllExportDefinitionConciseInfoList(SID sid, String subjectId, String infoMap) throws ApplicationException {
		   return getAllExportDefinitionConciseInfoList(sid, subjectId, infoMap, false);
		}
	
	/**
	 * Fetch all export definition concise info for this user. If an infoMap is specified, then information will 
	 * only be fetched for those export definitions included in that infoMap (that are owned by the user.)
	 * @return list of ExportDefinitionConciseInfoDO objects
	 */
	@Override
	public List getAllExportDefinitionConciseInfoList(SID sid, String subjectId, String infoMap, boolean useOldFolder) throws ApplicationException {
        // Unlike getExportDefinitionConciseInfoList, the caller's info map is passed through and
        // the second flag is false.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
        List ret1 = persistor.getFilteredConciseInfoList(infoMap, false, subjectId, useOldFolder);

        return ret1;		
	}

	public List getExtractDefinitionConciseInfoList(SID sid, String subjectId) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExtractDefinitionPersistenceManager persistor = new ExtractDefinitionPersistenceManager(psdo);
        // Extract definitions are listed with no info map and the flag set to true.
        List ret1 = persistor.getFilteredConciseInfoList(null, true);

        return ret1;		
	}
	
	
	public List getAllExportDefinitions(SID sid) throws ApplicationException {
		// The capability check runs before any persistence access, so a caller without
		// MAUseManageExportDefinitionsPlugin gets an exception and no data. The list returned is
		// the persistor's unfiltered concise list.
		CapabilityHelper.assertMACapability(null, "MAUseManageExportDefinitionsPlugin", getLog(), sid);
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
        List ret1 = persistor.getConciseInfoList();

        return ret1;
    }



	public ExportDefinitionDO createExportDefinition(SID sid) throws ApplicationException {
		// Applies the same capability check as getAllExportDefinitions. The definition exists only
		// in memory, with a fresh UUID and a default name, until SaveExportDefinition or
		// saveExportDefinitionAs stores it.
		CapabilityHelper.assertMACapability(null, "MAUseManageExportDefinitionsPlugin", getLog(), sid);
		ExportDefinitionDO def = new ExportDefinitionDO(new UUID().getUUID());
		def.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, def));
		return def;
	}

	public ExtractDefinitionDO createExtractDefinition(SID sid) throws ApplicationException {
		// Builds an unsaved extract definition with the default schedule. Its campaign selection
		// list is then expanded so that it already lists the campaigns returned by the campaign
		// manager, each marked by whether its ID is among the definition's selected IDs.
		ExtractDefinitionDO def = new ExtractDefinitionDO(new UUID().getUUID());
		def.setSchedule(ExportHelper.createDefaultExtractDefinitionSchedule(null));
		decompressManualCampaignSelectionList(sid, def);	
		return def;
	}

	@Override
	public ExportDefinitionDO getExportDefinition(SID sid, String ExportDefID, boolean readOnly) throws ApplicationException {
        // readOnly is passed straight to the persistor's load. A null result becomes a
        // UserException with OBJECT_DOES_NOT_EXIST, so callers never get null back.
        // releaseExportDefinition releases an object loaded by ID in the same way.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);

        ExportDefinitionDO expdef = (ExportDefinitionDO) persistor.loadObjectByID(ExportDefID, readOnly);
        if (expdef == null) {            
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }		
		return expdef;
	}
	
	/**
	 * Gets an export definition which may need to be modified via migration. This should only be called during migration
	 */
	public ExportDefinitionDO getExportDefinitionForMigration(SID sid, String ExportDefID, boolean readOnly) throws ApplicationException {
		// Differs from getExportDefinition only in using loadObjectByIDForMigration; an unknown ID
		// still raises OBJECT_DOES_NOT_EXIST.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
		
		ExportDefinitionDO expdef = (ExportDefinitionDO)persistor.loadObjectByIDForMigration(ExportDefID, readOnly);
		if (expdef == null) {            
			throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
		}		
		return expdef;
	}	

	
	@Override
	public ExtractDefinitionDO getExtractDefinition(SID sid, String ExportDefID, boolean readOnly) throws ApplicationException {
        // After a successful load, the manual campaign selection list is expanded to the full
        // campaign list. SaveExtractDefinition compresses it back to the selected entries, so a
        // load followed by a save stores only the choices.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExtractDefinitionPersistenceManager persistor = new ExtractDefinitionPersistenceManager(psdo);

        ExtractDefinitionDO extDef = (ExtractDefinitionDO) persistor.loadObjectByID(ExportDefID, readOnly);
        if (extDef == null) {
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }		
        decompressManualCampaignSelectionList(sid,extDef);
		return extDef;
	}
	
	public void releaseExportDefinition(SID sid, String exportDefId) throws ApplicationException {
        // Uses a new persistor on each call and releases by ID. updateSeedListHashValue shows the
        // same writable-load, save and release order for seed lists.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
        persistor.releaseObject(exportDefId);
	}

	
	public void releaseSeedList(SID sid, String id) throws ApplicationException {
		// Goes to whichever seed list store the session's business context selects.
		getSeedListPersistence(sid).releaseObject(id);
	}
	
    public void deleteExtractDefinition(SID sid, String extractId) throws ApplicationException {
        // The read-only load makes an unknown ID fail with OBJECT_DOES_NOT_EXIST before anything
        // is deleted.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExtractDefinitionPersistenceManager persistor = new ExtractDefinitionPersistenceManager(psdo);

        ExtractDefinitionDO expdef = (ExtractDefinitionDO) persistor.loadObjectByID(extractId, true);
        if (expdef == null) {
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }
        // A non-empty schedule flow ID means the extract has a scheduled flow, and that flow is
        // deleted through Scheduler before the extract itself. An extract whose ID is null or
        // empty skips the scheduler entirely.
        if (expdef.getScheduleFlowId() != null && expdef.getScheduleFlowId().length() > 0 ) {
            List scheduleFlowIds = new ArrayList();
            scheduleFlowIds.add(expdef.getScheduleFlowId());
            new Scheduler();
            Scheduler.deleteScheduledFlows(sid, scheduleFlowIds);        	
        }
        persistor.deleteObject(extractId);
    }

	
	public void deleteExportDefinition(SID sid, String exportDefName) throws ApplicationException {
        // The string passed in goes straight to deleteObject as the object key. No existence check
        // is made first here, unlike deleteExtractDefinition.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
        persistor.deleteObject(exportDefName);
	}

	public void SaveExportDefinition(SID sid, ExportDefinitionDO definition) throws ApplicationException {
		// Validation is skipped while the session carries the migration marker, so definitions
		// that would fail validateExportDefinition can still be stored during migration. Otherwise
		// a failing definition throws a UserException and is never saved.
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		
		if (!isMigrationInProgress(maSession)) {
			validateExportDefinition(sid, definition);
        }
		
        PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
        BusinessContextDO bc = maSession.getBusinessContext();
		// The definition is stamped with the session's business context ID only when the session
		// has one. Without a context, the ID already on the definition stays as it is.
		if ( bc != null ) {
			definition.setBusinessContextId(bc.getId());
		}
		/* update calculated item references */
		definition.setCalculatedItemsReferenced(FlowExportUtilities.getReferencedCalculatedItemIDs(sid, definition));
        // The referenced calculated item IDs were just recomputed from the current line items, so
        // the stored list matches what the definition uses at save time.
        ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
        persistor.saveObject(definition);
	}
	
	public ExportDefinitionDO saveExportDefinitionAs(SID sid, ExportDefinitionDO definition, String folder) throws ApplicationException {
		// Passes a null newId, so the copy gets a freshly generated UUID.
		return saveExportDefinitionAs(sid, definition, null, folder);
	}

	private boolean isMigrationInProgress(MASessionInterface maSession) throws ApplicationException {
		// Migration is signalled by the CISessionIsMigrating attribute being present in the
		// session context; its value is never read. A RemoteException from the session context is
		// wrapped in ApplicationException.
		try {
			return null != maSession.getSessionContext().getAttribute("CISessionIsMigrating");
		}catch(RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	public ExportDefinitionDO saveExportDefinitionAs(SID sid, ExportDefinitionDO definition, String newId, String folder) throws ApplicationException {
       	// Validation follows the same migration rule as SaveExportDefinition, and it checks the
       	// source definition before any copy is made.
       	MASessionInterface maSession = MASessionHelper.getMASession(sid);
    	
    	if (!isMigrationInProgress(maSession)) { 
    		validateExportDefinition(sid, definition);
    	}
    	
		try {
	        // The source object is left unchanged: a full clone receives the new ID, the folder
	        // resolved against the session's data folder path, the session's business context ID,
	        // readOnly false, and freshly computed calculated item references.
	        PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
	        FolderDO folderDO = FolderDO.toFolderDO(folder, psdo.getDataFolderPath());
	        ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
	        ExportDefinitionDO newDefinition = (ExportDefinitionDO) definition.fullClone();
	        if ( newId == null ) {
	        	newId = new UUID().getUUID();
	        }
	        newDefinition.setId(newId);
	        newDefinition.setFolder(folderDO);
	        // Need to set the business context references
			BusinessContextDO bc = maSession.getBusinessContext();
			if ( bc != null ) {
				newDefinition.setBusinessContextId(bc.getId());
			}
			newDefinition.setReadOnly(false);
			/* update calculated item references */
			newDefinition.setCalculatedItemsReferenced(FlowExportUtilities.getReferencedCalculatedItemIDs(sid, newDefinition));
	        // saveAsObject is given the source's ID and shared ID along with the clone and its
	        // folder.
	        persistor.saveAsObject(definition.getId(), definition.getSharedId(), newDefinition, folderDO);
	        return newDefinition;
		} catch (Exception e) {
			// Any failure goes to SystemCheck.handleExceptionForEJB. If that call returns instead
			// of throwing, the method falls through to return null.
			SystemCheck.handleExceptionForEJB(sid,"Error saving export definition", e);
		}
		return null;
	}

	
	/**
	 * @throws ApplicationException
	 */
	public void validateExportDefinition(SID sid, ExportDefinitionDO definitionDO) throws ApplicationException, UserException {
		// Collects every failure before reporting. Messages go into a HashSet, so the same message
		// text appears only once even when several line items trigger it, while seed list problems
		// go into the ProblemReport. A single UserException carrying everything is thrown at the
		// end, and a valid definition returns normally.
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
		
		HashSet<String> validationErrors = new HashSet<String>(10);
		ProblemReport problemReport = new ProblemReport();
		
		List<ExportDefinitionLineItemDO> lineItemDOs = definitionDO.getLineItems();
		// A missing or empty line item list is reported on its own and skips every per-item check.
		// The path, delimiter and seed list checks further down still run.
		if (lineItemDOs == null || lineItemDOs.size() == 0) {
			validationErrors.add(resource.getResource("validation.exportDefinition.noLineItemsError.txt"));
		} else {
			// Field positions are checked only for output type 4.
			boolean positionOutput = (definitionDO.getOutputType() == 4);
			
			// Set once any line item is neither a text field nor the today's-date field. A
			// definition made only of such items is rejected after the loop.
			boolean containsNonTextItem = false;
			for (ExportDefinitionLineItemDO lineItem : lineItemDOs) {
				if (!lineItem.isFieldText() && !lineItem.getExportFieldKey().isFieldExportTodaysDate()) {
					containsNonTextItem = true;
				}
				if (!ExportHelper.isValidOutputColumnName(lineItem.getOutputColumnName())) {
					Object[] args = new Object[]{lineItem.getOutputColumnName()};
					validationErrors.add(resource.getResource("validation.exportDefinition.outputNameNotValid.fmt.txt", args));
				}
				if (positionOutput && !ExportHelper.isValidPosition(lineItem.getFieldPosition())) {	
					if ( ExportHelper.isEmptyPosition(lineItem.getFieldPosition()) ) {
						validationErrors.add(resource.getResource("validation.exportDefinition.positionEmpty.txt"));
					} else {
						Object[] args = new Object[]{lineItem.getFieldPosition()};
						validationErrors.add(resource.getResource("validation.exportDefinition.positionNotValid.fmt.txt", args));
					}
				}
				if (!ExportHelper.isValidFormat(lineItem)) {
					Object[] args = new Object[]{lineItem.getFormat()};
					validationErrors.add(resource.getResource("validation.exportDefinition.formatNotValid.fmt.txt", args));
				}
			}
			// Output column names must be unique across all items. The index of the first
			// duplicate comes from getFirstNonUniqueOutputColumnName, and the message argument is
			// that item's getName().
			if (!ExportHelper.areOutputColumnNamesUnique(lineItemDOs)) {
				String name = lineItemDOs.get(ExportHelper.getFirstNonUniqueOutputColumnName(lineItemDOs)).getName();
				Object[] args = new Object[]{name};
				validationErrors.add(resource.getResource("validation.exportDefinition.outputNameNotUnique.fmt.txt", args));
			}
			// For output type 4 positions must also be unique, and the first repeated position
			// value becomes the message argument.
			if (positionOutput && !ExportHelper.arePositionsUnique(lineItemDOs)) {
				int invalidPosition = ExportHelper.getFirstNonUniquePosition(lineItemDOs);
				Object[] args = new Object[]{invalidPosition};
				validationErrors.add(resource.getResource("validation.exportDefinition.positionNotUnique.fmt.txt", args));
			}
			if (!containsNonTextItem) {
				validationErrors.add(resource.getResource("validation.exportDefinition.nonTextOnly.txt"));
			}
			// Type 8 definitions must contain the required SDM column names and may not contain
			// invalid ones; both checks can fail together.
			if (definitionDO.getOutputType() == 8) {
				if (!ExportHelper.containsRequiredSDMColumnNames(lineItemDOs)) {
					validationErrors.add(resource.getResource("validation.exportDefinition.sdmColumnMissing.txt"));
				}
				if (ExportHelper.hasInvalidSDMColumnNames(lineItemDOs)) {
					validationErrors.add(resource.getResource("validation.exportDefinition.invalidSdmColumnName.txt"));
				}
			}
		}
		String emptyStr;
		String invalidStr;
		// Types 5, 3 and 8 hold a library name in the path field and every other type a file path.
		// This branch only picks which pair of message keys is used.
		if(definitionDO.getOutputType() == 5 || definitionDO.getOutputType() == 3 || definitionDO.getOutputType() == 8) {
			emptyStr = "validation.exportDefinition.emptyLibName.txt";
			invalidStr = "validation.exportDefinition.invalidLibName.txt";
		} else {
			emptyStr = "validation.exportDefinition.emptyPath.txt";
			invalidStr = "validation.exportDefinition.invalidPath.txt";
		}
		String path = definitionDO.getPath();
		// An empty path is always an error. A non-empty path must exist as a destination according
		// to MAUtil.isDestinationExists, except for type 8, which is never checked for existence.
		if (path == null || path.length() == 0) {
			validationErrors.add(resource.getResource(emptyStr));
		} else if (definitionDO.getOutputType() != 8) {
			boolean validPath = false;
			try {
				if ( MAUtil.isDestinationExists(path, definitionDO.getOutputType(), sid) ) {
					validPath = true;
				}
			} catch (ApplicationException e) {
			}
			if (!validPath) {
				validationErrors.add(resource.getResource(invalidStr));
			}
		}
		// Only type 7 with a delimiter that is not predefined is checked here. The delimiter must
		// be exactly one character and may not be a double or single quote. Example: a quote
		// followed by a semicolon fails only the length check, because equals compares the whole
		// string with a lone quote.
		if (definitionDO.getOutputType() == 7 &&
			    !ExportDefinitionDO.isDelimiterPredefined(definitionDO.getDelimiter())) {
			if (definitionDO.getDelimiter().length() != 1) {
				validationErrors.add(resource.getResource("validation.exportDefinition.invalidDelimiterError.txt"));
			}
			if (definitionDO.getDelimiter().equals("\"")) {
				validationErrors.add(resource.getResource("validation.exportDefinition.invalidDoubleQuoteError.txt"));
			}
			if (definitionDO.getDelimiter().equals("'")) {
				validationErrors.add(resource.getResource("validation.exportDefinition.invalidSingleQuoteError.txt"));
			}
		}
		// Seed list validation runs even when earlier checks failed. It adds one SEED_NOT_FOUND
		// problem for each referenced seed list ID that no longer exists.
		problemReport = validateSeedLists(sid, definitionDO.getSeedListIds(), definitionDO.getSeedListPathNames(), problemReport);
		
		if (validationErrors.size() > 0 || problemReport.hasProblems()) {
			// Each distinct message becomes a userException MAProblem, appended to the report that
			// may already hold seed list problems.
			for (String validationError : validationErrors) {	
				MAProblem problem = new MAProblem("userException",validationError.toString());
				ProblemReport.addProblem(problem, problemReport);
			}
			throw new UserException(problemReport);
		}
	}
	
	/**
	   * @throws ApplicationException
	   */
	   public ProblemReport validateSeedLists(SID sid, List<String> seedListIds, List<String> seedListPathNames, ProblemReport pr) throws ApplicationException {
			// The two lists are parallel: seedListPathNames.get(i) is the display path of
			// seedListIds.get(i), so they need the same length and order. A null or empty ID list
			// returns pr unchanged.
			if ( seedListIds != null && !seedListIds.isEmpty() ) {
				ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
				// Only concise info is fetched, so existence is judged by ID alone and no list
				// content is loaded.
				List seedLists = exportManager.getAllSeedLists(sid);  // most current version
				Set<String> seedListIDsInPersistence = new HashSet<String>();
				for ( Object baseDO : seedLists ) {
					SeedListConciseInfoDO conciseDO = (SeedListConciseInfoDO)baseDO;
					seedListIDsInPersistence.add(conciseDO.getId());
				}
				int counter = 0;
				for ( String seedListID : seedListIds ) {
					if ( !seedListIDsInPersistence.contains(seedListID) ) {
						String pathName = seedListPathNames.get(counter);
				   	  	// The reported path is made relative to the business context root.
				   	  	// Example: with root /BC/Data and path /BC/Data/Seeds/List1, the substring
				   	  	// after the root length plus one is Seeds/List1. Without a business
				   	  	// context, or when the path is outside the root, the full path is kept.
				   	  	MASessionInterface maSession = MASessionHelper.getMASession(sid);
				   	  	String rootPath = maSession.getMAUser().getBusinessContext() == null ? null
				   	  			: maSession.getMAUser().getBusinessContext().getRootDataFolderPath();
				   	  	if ( rootPath != null && pathName.startsWith(rootPath) ) {
				   	  		pathName = pathName.substring(rootPath.length()+1, pathName.length());
				   	  	}
						MAProblem problem = new MAProblem("userException", ErrorCode.SEED_NOT_FOUND, null, null, new String[]{pathName});
						pr = ProblemReport.addProblem(problem, pr);
					}
					counter++;
				}
			}
			return pr;
		}	

	
	@Override
	public void SaveExtractDefinition(SID sid, ExtractDefinitionDO definition) throws ApplicationException {
		// Both arguments are required. The error is logged only when a SID is there to get a log
		// from, and an ApplicationException is thrown in either case.
		if (sid == null || definition == null) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Both SID and ExtractDefinitionDO are required parameters of SaveExtractDefinition; SID");
			if ( sid != null )
				getLog(sid).error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		// The caller's object is modified: its selection list is cut down to the selected
		// campaigns before saving, so only the chosen campaigns are persisted.
		compressManualCampaignSelectionList(definition);	
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExtractDefinitionPersistenceManager persistor = new ExtractDefinitionPersistenceManager(psdo);
		persistor.saveObject(definition);
	}

	
	public List getSeedLists(SID sid) throws ApplicationException {
		// just making the original API call a bit more descriptive
		return getAllSeedLists(sid);
	}

	public List getAllSeedLists(SID sid) throws ApplicationException {
			// Lists concise info from the store that the session's business context selects.
			return getSeedListPersistence(sid).getConciseInfoList();
	}
	
	public List<SeedListConciseInfoDO> getAllSeedListsFromPreviousRelease(SID sid) throws ApplicationException {
		// Always reads through the classic SeedListPersistenceManager, whatever the business
		// context, and passes true to getConciseInfoList. loadSeedListFromPreviousRelease reads
		// single lists from the same store.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();        
		SeedListPersistenceManager oldPersistence = new SeedListPersistenceManager(psdo);
		return oldPersistence.getConciseInfoList(true);
	}
	
	/**
	 * @deprecated
	 */
	@Deprecated
	public List getAllSeedLists(SID sid, String infoMapUrl) throws ApplicationException {
        // Also bypasses getSeedListPersistence and filters the classic store by the given info map
        // URL.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();        
        SeedListPersistenceManager persistor = new SeedListPersistenceManager(psdo);
        return persistor.getFilteredConciseInfoList(infoMapUrl, false);
	}	
	
	public List getAdapterList(SID sid) throws ApplicationException {
		// not implemented; always returns null
		return null;
	}

	public void deleteMasterSeedTemplate(SID sid, String infoMapUrl) throws ApplicationException {
	}

	public SeedListDO createSeedList(SID sid) throws ApplicationException {
		// Only assigns a fresh UUID; nothing is saved.
		SeedListDO retVal = new SeedListDO(new UUID().getUUID());
		return retVal;
	}
	
	public SeedListDO loadSeedList(SID sid, String id, boolean readOnly) throws ApplicationException {
		// An unknown ID raises SEED_NOT_FOUND with an empty string as its argument, whereas
		// validateSeedLists supplies the seed list's path there.
		SeedListDO seedList = (SeedListDO)getSeedListPersistence(sid).loadObjectByID(id, readOnly);
		if ( seedList == null ) {
			throw new UserException(ErrorCode.SEED_NOT_FOUND,new String[]{""});
		}
    	return seedList;
	}

	

	/**
	 * @param	seedListDO	new seed list to determine equivalent for
	 * @return  Equivalent SeedListDO to seedListDO from persistence if any, else a new SeedListDO without ID 
	 *          and with a unique name based on the name of seedListDO
	 * @throws  ApplicationException
	 */
	public SeedListDO loadEquivalentSeedList(SID sid, SeedListDO seedListDO, boolean readOnly) throws ApplicationException {
		// A stored list is loaded and compared in full only when its hash equals the new list's
		// hash, or is 0 after the refresh attempt, and its name starts with the new list's name.
		// The first stored list that haveSameContent accepts is returned, loaded read-only.
		List<SeedListConciseInfoDO> allSeedLists = getAllSeedLists(sid);
		// Recomputes the incoming list's hash from its current content before any comparison. This
		// changes the caller's object.
		seedListDO.updateHashValue();
		if ( allSeedLists != null ) {
			for ( SeedListConciseInfoDO existingSeedListConcise : allSeedLists ) {
				int hashValue = existingSeedListConcise.getHashValue();
				// A stored hash of 0 counts as not yet computed. updateSeedListHashValue refreshes
				// it, and if that fails it returns 0 again; such a list stays a candidate and is
				// judged by the full content comparison alone.
				if ( existingSeedListConcise.getHashValue() == 0 ) {
					// triggers an update of the list hash value and saves the list
					hashValue = updateSeedListHashValue(sid, existingSeedListConcise);
				}
				if ( ((seedListDO.getHashValue() == hashValue) || (hashValue == 0)) && 
					 (existingSeedListConcise.getName().startsWith(seedListDO.getName())) ) {
						SeedListDO existingSeedListDO = loadSeedList(sid, existingSeedListConcise.getId(), true);
						if ( SeedListDO.haveSameContent(seedListDO, existingSeedListDO) ) {
							return existingSeedListDO;
						}
				}
			}
		}
		// no equivalent seed list found, create a new seed list without ID and with a unique name
		SeedListDO newSeedListDO = new SeedListDO();
		// When nothing matches, the result is a new SeedListDO with a null ID and a unique name
		// derived from the incoming name. This code copies nothing else from seedListDO.
		newSeedListDO.setId(null);
		newSeedListDO.setName(getUniqueSeedListName(allSeedLists, seedListDO.getName()));
		return newSeedListDO;
	}

	/**
	 * @param	existing SID
	 * @param	existing SeedConciseInfoDO
	 * @return	updates hashvalue for seedListConcise and returns seedListConcise hashvalue or 0 if updating hashvalue failed
	 */
	protected int updateSeedListHashValue(SID sid, SeedListConciseInfoDO seedListConcise) {
		SeedListDO seedListDO;
		// Tracks whether the writable load has succeeded, so the catch block releases the list
		// only if it was actually taken.
		boolean locked = false;
		try {
			getLog().debug("updating hashvalue for seed list " + seedListConcise.getName());
			// The order is writable load, save, release, then a read-only reload. saveSeedList
			// recomputes the hash before storing, and the reload returns the stored value. The
			// flag is cleared right after the release, so a failure in the reload does not release
			// a second time.
			seedListDO = loadSeedList(sid, seedListConcise.getId(), false);
			locked = true;
			saveSeedList(sid, seedListDO);
			releaseSeedList(sid, seedListConcise.getId());
			locked = false;
			// leave with read lock again
			seedListDO = loadSeedList(sid, seedListConcise.getId(), true);
			return seedListDO.getHashValue();
		} catch (Exception e) {
			// Every failure is logged and absorbed, and the caller gets 0, the same value that
			// marks a hash not yet computed.
			getLog().error("Unable to update hashvalue for seed list " + seedListConcise.getName(), e);
			if ( locked ) {
				try {
					releaseSeedList(sid, seedListConcise.getId());
				} catch (Exception ex) {
					getLog().error("Unable to release seed list " + seedListConcise.getName(), ex);
				}
			}
		}
		getLog().debug("did not update hashvalue for seed list " + seedListConcise.getName());
		return 0;
	}
	
	/**
	 * @param	List<SeedConciseInfoDO> for existing seed lists and name of new (or existing) seed list 
	 * @return	returns new name for new seed list having same name as existing (or previous version??) seed list 
	 */
	protected String getUniqueSeedListName(List<SeedListConciseInfoDO> existingSeedLists, final String currentName) {
		// Returns currentName when no existing list uses it. Otherwise it appends (1), (2) and so
		// on, and returns the first suffix not taken. Example: with Promo and Promo(1) taken, the
		// loop tries Promo(1), then Promo(2), and returns Promo(2). Names are compared exactly,
		// case included.
		Set<String> existingNames = new HashSet<String>();
		for ( SeedListConciseInfoDO seedListConcise : existingSeedLists ) {
			existingNames.add(seedListConcise.getName());
		}
		if ( !existingNames.contains(currentName) ) {
			return currentName;
		} 
		int counter = 0;
		String newName;
		do {
			counter++;
			newName = currentName + "(" + counter + ")";
		} while ( existingNames.contains(newName) );
		
		return newName;
	}	

	public SeedListDO loadSeedListFromPreviousRelease(SID sid, String id, boolean readOnly) throws ApplicationException {
		   // Reads one list from the classic store, whatever the business context. Unlike
		   // loadSeedList it returns whatever the persistor gives, null included, instead of
		   // throwing for an unknown ID.
		   PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();        
		   SeedListPersistenceManager oldPersistence = new SeedListPersistenceManager(psdo);
		   return (SeedListDO)oldPersistence.loadObjectByID(id, readOnly);
	}
	
	
	
	public void saveSeedList(SID sid, SeedListDO seed) throws ApplicationException {
		try {
	        // The hash is refreshed before persisting, so stored hashes follow content;
	        // loadEquivalentSeedList depends on this when it matches lists by hash.
	        seed.updateHashValue();
	    	getSeedListPersistence(sid).saveObject(seed);
		} catch (Exception e) {
			// Any failure is logged as a warning when warnings are enabled, then passed to
			// SystemCheck.handleExceptionForEJB together with the seed list name.
			if ( getLog(sid).isWarnEnabled() ){
				StringBuffer errMess = new StringBuffer();
				errMess.append("Unable to save seed list - error is: ");
				errMess.append(e.getMessage());
				getLog(sid).warn(errMess);
			}
			SystemCheck.handleExceptionForEJB(sid, "Error saving seed list " + seed.getName() + ".", e);
		}

	}

	public void saveAsSeedList(SID sid, String oldId, SeedListDO seed) throws ApplicationException {
		try {
	        // Same hash refresh and error handling as saveSeedList. The copy is stored with the
	        // caller's oldId as its source ID, plus the seed list's own shared ID and folder.
	        seed.updateHashValue();
	    	getSeedListPersistence(sid).saveAsObject(oldId, seed.getSharedId(), seed, seed.getFolder());
		} catch (Exception e) {
			if ( getLog(sid).isWarnEnabled() ){
				StringBuffer errMess = new StringBuffer();
				errMess.append("Unable to save seed list - error is: ");
				errMess.append(e.getMessage());
				getLog(sid).warn(errMess);
			}
			SystemCheck.handleExceptionForEJB(sid, "Error saving seed list " + seed.getName() + ".", e);
		}

	}

    public void deleteSeedList(SID sid, String id) throws ApplicationException {
    	// Delete, referencing-object and usage-count calls all go to the store selected by the
    	// session's business context.
    	getSeedListPersistence(sid).deleteObject(id);
    }    
  
    public List<BaseDO> getReferencingObjectsConciseDOs(SID sid, String id) throws ApplicationException {
    	// Returns concise DOs of the objects that the persistence layer reports as referring to
    	// this seed list ID.
    	return getSeedListPersistence(sid).getReferencingObjectsConciseDOs(id);
    }    

    public int getUsageCount(SID sid, String id) throws ApplicationException {
    	return getSeedListPersistence(sid).getUsageCount(id);
    }    
    
    public List getBroadcasts(SID sid) throws ApplicationException {
    	// Uses the JVM's default locale.
    	return getBroadcasts(sid, Locale.getDefault());
    }

    public List getBroadcasts(SID sid, Locale locale)throws ApplicationException {
    	// The SDM configuration must exist; without it SDM_CONFIG_NOT_SETUP is raised before the
    	// session is looked up.
    	SDMConfigDO config = SDMHelper.getSDMConfigs();
    	List rval = null;
    	if(config == null) {
    		throw new UserException(ErrorCode.SDM_CONFIG_NOT_SETUP);
    	}
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
    	BusinessContextDO bc = maSession.getBusinessContext();
    	SDMHelper helper = null;
    	// The helper gets the business context name when the session has a context; otherwise it
    	// is built from the configuration alone, and that choice is logged.
    	if(bc == null) { 
    		helper = new SDMHelper(config);
    		getLog().info("Initilized SDMHelper without business context information");
    	} else {
    		helper = new SDMHelper(config, bc.getName());
    	}
    	rval = helper.getBroadcasts(sid, locale);
    	
    	return rval;
    }    
   
    private DataPatternManagerBean getDataPatternManagerInterface() throws ApplicationException {
    	// Fetched from the application context on each call.
    	return WebAppContext.getDataPatternManagerBean();	
    }

    public List<LibraryConciseVO> getLibList(SID sid) throws ApplicationException {
    	// Lists the libraries registered for the BASE engine.
    	return getLibListForEngine(sid, "BASE");
    }
    
    public List<LibraryConciseVO> getLibListForEngine(SID sid, String engine) throws ApplicationException {
        try {
            MASessionHelper.getMASession(sid);
            
        	// The filter selects library objects whose Engine attribute matches the engine
        	// argument, using filter operator 0. The libref, name and description of each result
        	// are copied into a LibraryConciseVO, and every exception, checked or not, is wrapped
        	// in ApplicationException.
        	Filter filter = new Filter("Engine", 0, engine);
            filter.setType("SASLibrary");
        	
        	ServiceContext sc = ServiceContext.get();
        	ServerInterface si = sc.getMetadataServer();
            List libList = si.search(filter);
            List saslibs = new ArrayList();
            Iterator iter = libList.iterator();
            for(;iter.hasNext();) {
                SASLibraryInterface lib = (SASLibraryInterface)iter.next();
                LibraryConciseVO lc = new LibraryConciseVO();
                lc.libref=lib.getLibref();
                lc.name=lib.getName();
                lc.description=lib.getDescription();
                saslibs.add(lc);
            }
        	return saslibs;       
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (Exception e) {
			throw new ApplicationException(e);
		}
    }	
	
    /**
     * Pairs each ExportDO with its CCC info and delegates to the full-parameter export task sequence builder.
     */
    private TaskSequence buildExportTaskSequence(SID sid, TaskSequence taskSequence, List exportDOList, List cccInfoList, List campaignCdOrIdList
										   , String cdOrId , boolean async, boolean forceExecution, boolean cleanupTablesOnExit
										   , Map extraCalcItemsByID, ExportOptimizationData expOptData
										   , List<FlowLocalDelegate> loadedCampaigns
										   , Date startDate
											 ) throws ApplicationException {
		// A null list of either kind returns null, which exportCampaignList reports as no export
		// tasks produced. Entries are paired by position, the i-th ExportDO with the i-th CCC
		// info, so a size mismatch is a caller error and raises CodingException.
		if (exportDOList == null || cccInfoList == null) {
			return null;
		}
		if (exportDOList.size() != cccInfoList.size() ) {
			StringBuffer errMess = new StringBuffer(120);
			errMess.append("exportDOList and cccInfoList must be same size.\n");
			errMess.append("exportDOList size ");
			errMess.append(exportDOList.size());
			errMess.append(" and cccInfoList size ");
			errMess.append(cccInfoList.size());
			getLog(sid).error(errMess);
			throw new CodingException(errMess.toString());
		}
		
		List combinedExportCccInfoList = new ArrayList(exportDOList.size());
		Iterator exportDOIterator = exportDOList.iterator();
		Iterator cccInfoListIterator = cccInfoList.iterator();
		while (exportDOIterator.hasNext() ) {
			ExportDO exportDO = (ExportDO) exportDOIterator.next();
			ExportCccInfo exportCccInfo = (ExportCccInfo) cccInfoListIterator.next();
			
			// A null CCC info slot gets a new ExportCccInfo for this session, so every pair
			// carries non-null CCC info.
			if (exportCccInfo == null) {
				exportCccInfo = new ExportCccInfo(sid);
			}

			// Each export starts with an empty CCC ID map, which is handed to
			// buildNodeExportCccData. If it is still empty when the export query is built,
			// buildCsvCccIdMap derives one.
			List cccIdMap = new ArrayList();
			
			PerExportDOCccInfo perExportCccInfo = new PerExportDOCccInfo(exportDO, exportCccInfo, cccIdMap);
			combinedExportCccInfoList.add(perExportCccInfo);
		}
    	return buildExportTaskSequence(sid, taskSequence, combinedExportCccInfoList, campaignCdOrIdList
									 , cdOrId, async, forceExecution, cleanupTablesOnExit
									 , extraCalcItemsByID, expOptData, loadedCampaigns
									 , startDate
									   );
    }

	private TaskSequence buildExportTaskSequence(SID sid, TaskSequence taskSequence, List exportInfoList
											   , List campaignCdOrIdList
										   	   , String cdOrId, boolean async, boolean forceExecution, boolean cleanupTablesOnClose
										   	   , Map extraCalcItemsByID, ExportOptimizationData expOptData
										   	   , List<FlowLocalDelegate> loadedCampaigns
										   	   , Date startDate
											 ) throws ApplicationException {

		// Both optimization switches are false when expOptData is null. Priority-based
		// optimization fills perCellPrioData across all campaigns and communications, and that map
		// is later attached to the stored process of the CustomerExportDOForMO export.
		boolean isPrioritizeOptimizationExport = null != expOptData && expOptData.isPriorityBasedOptimization();
		boolean needsContactHistory = null != expOptData && expOptData.getNeedsContactHistory();
		Map<String,PerCellPrioritizeData> perCellPrioData = new HashMap<String,PerCellPrioritizeData>();
		
    	// Arguments are checked before any campaign is loaded, and each failure is logged and
    	// thrown as a CodingException. A null taskSequence is not an error: an empty
    	// TASK_TYPE_NOEVENT sequence is created in its place.
    	if (cdOrId == null || (!cdOrId.equals(CAMPAIGN_CODES) && !cdOrId.equals(CAMPAIGN_IDS))) {
    		StringBuffer stb = new StringBuffer(80);
    		stb.append("buildExportTaskSequence called with invalid cdOrId: ");
    		stb.append(cdOrId);
    		getLog(sid).error(stb);
    		throw new CodingException(stb.toString());
    	}
    	if ( sid == null ) {
    		String errMess = "diagramExportTaskSequenceBuilder called with null SID";
    		getLog(sid).error("diagramExportTaskSequenceBuilder called with null SID");
    		throw new CodingException("diagramExportTaskSequenceBuilder called with null SID");
    	}
        MAUser user = MASessionHelper.getMAUser(sid);
        if (user == null) {
    		String errMess = "diagramExportTaskSequenceBuilder called with null user";
    		getLog(sid).error("diagramExportTaskSequenceBuilder called with null user");
    		throw new CodingException("diagramExportTaskSequenceBuilder called with null user");
        }
        if ( exportInfoList == null ) {
    		String errMess = "diagramExportTaskSequenceBuilder called with null export definition Info list";
    		getLog(sid).error("diagramExportTaskSequenceBuilder called with null export definition Info list");
    		throw new CodingException("diagramExportTaskSequenceBuilder called with null export definition Info list");
        }
        if ( campaignCdOrIdList == null || campaignCdOrIdList.size() == 0 ) {
    		String errMess = "diagramExportTaskSequenceBuilder called with null or empty campaign list";
    		getLog(sid).error("diagramExportTaskSequenceBuilder called with null or empty campaign list");
    		throw new CodingException("diagramExportTaskSequenceBuilder called with null or empty campaign list");        	
        }
        if (taskSequence == null) {
        	getLog(sid).debug("diagramExportTaskSequenceBuilder called with null taskSequenceIn, creating an empty task sequence");
        	taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
        }
    	// early cleanup of temporary tables unless disabled
		boolean isEarlyTableCleanup = !ControlProperties.anyPropertySet(new String[] {
					"sas.ci.temptable.earlydelete.disable",
					"sas.ci.temptable.earlydelete.disable.moma"
				});
		
        // Flat list of the ExportDOs in pair order, used by the FlowExportUtilities level checks
        // and by populateAdditionalCalculatedDataItems.
        List exportDOList = new ArrayList(exportInfoList.size());
        Iterator exportInfoListIterator = exportInfoList.iterator();
    	while ( exportInfoListIterator.hasNext() ) {
    		PerExportDOCccInfo perExportDOCccInfo = (PerExportDOCccInfo)exportInfoListIterator.next();
    		ExportDO exportDO = perExportDOCccInfo.getExportDO();
    		exportDOList.add(exportDO);
    	} 
        ProblemReport probRpt = new ProblemReport();
    	// maps calculated item expressions to the IDs of the items created for them
    	Map<String, String> calcItemToItemMap = new HashMap<String, String>();
    	List campaignTableInfoList = new ArrayList(campaignCdOrIdList.size());
    	// Receives the orphaned tables of every campaign obtained below; the list is stored on the
    	// sequence under TEMP_TABLE_LIST at the end.
    	List commTableInfoList = new ArrayList(campaignTableInfoList.size()*3);
    	// maSession is taken from the first campaign that loads, lastFlowId from the campaign
    	// handled just before, and cml is looked up once; all three carry over between iterations.
    	MASessionInterface maSession = null;
    	Iterator campaignIter = campaignCdOrIdList.iterator();
    	Map campaignMap = null;
    	String campaignId = null;
    	CampaignManagerBean cml = null;
    	String lastFlowId = null;
    	// Campaigns are handled in list order. A campaign that fails to load or to build is
    	// recorded in probRpt and skipped, so later campaigns are still processed, but any
    	// recorded problem makes the whole call end in a UserException.
    	while (campaignIter.hasNext()) {
    		String campaignCodeOrId = null;
    		Object o = campaignIter.next();
    		// Entries may be String codes or IDs, or CampaignConciseInfoDO objects whose ID is
    		// taken. Any other type aborts the whole build with an ApplicationException.
    		if ( o instanceof String ){
    			campaignCodeOrId = (String)o;
    		} else if ( o instanceof  CampaignConciseInfoDO ) {
          		campaignCodeOrId = ((CampaignConciseInfoDO)o).getId();
    		} else {
    			// neither a campaign code/ID nor a CampaignConciseInfoDO
      			StringBuffer errMess = new StringBuffer();
    			errMess.append("Unexpected type of object in list of selected campaigns: ");
    			errMess.append(o.getClass().getName());
    			getLog(sid).error(errMess);
    			throw new ApplicationException(errMess.toString());
    		}
    		// so now we have something that we believe is a campaign code or ID
    		if (cdOrId.equals(CAMPAIGN_CODES)) {
    			campaignId = this.getCampaignId(campaignCodeOrId, sid, campaignMap);
    			if (campaignId == null) {
    				StringBuffer stb = new StringBuffer(120);
    				stb.append("Unable to find campaign for campaign code ");
    				stb.append(campaignCodeOrId);
    				getLog(sid).error(stb);
    				throw new ApplicationException(stb.toString());
    			}
    		} else {
    			campaignId = campaignCodeOrId;
    		}
        	FlowLocalDelegate campaign=null;
        	CampaignDO campaignDO = null;
    		if (cml == null) {
		        cml = WebAppContext.getCampaignManagerBean();
    		}
    		{
        		StringBuffer stb = new StringBuffer(80);
        		stb.append("Start processing exports for campaign ");
        		stb.append(campaignId);
        		getLog(sid).debug(stb);
    		}
        	boolean campaignLoaded  = true;
        	try {
	        	// Only campaigns that load successfully reach loadedCampaigns, so the caller
	        	// closes exactly the campaigns opened here. cleanupTablesOnClose is passed
	        	// through, and the other flags are fixed.
	        	campaign = cml.loadCampaign(true, sid, campaignId, null, true, true
										  , cleanupTablesOnClose, false, false
											);
				// keep a reference so the campaign can be closed by the caller later
	        	loadedCampaigns.add(campaign);
        	} catch (Exception e) {
        		// campaign is still null after a failed load, so the problem is recorded with the
        		// campaign ID and an empty name.
        		campaignLoaded = false;
	    		StringBuffer errMsg = new StringBuffer();
	    		errMsg.append("Unable to load campaign: ");
	    		errMsg.append(campaignId);
	    		errMsg.append("/n");
	    		errMsg.append("  Error Message:");
	    		errMsg.append(e.getMessage());
	    		errMsg.append("/n");
	    		errMsg.append("Skipping it and trying to continue.");
	    		getLog(sid).error(errMsg);
	    		String campaignName = "";
	    		if (campaign != null) {
	    			campaignName = campaign.getCampaignName();
	    		}
	    		probRpt = ProblemReport.addException(e, campaignId, campaignName , probRpt);
        	}
        	
			if ( campaignLoaded ){
				List<CommunicationDO> commDOs = campaign.getAllCommunications();
				for ( CommunicationDO commDO : commDOs ){
					// A communication in node state 2 is recorded as MAMO_NOT_READY_FOR_EXECUTION,
					// but building goes on; the problem comes out in the final UserException.
					if ( commDO.getNodeState() == 2 ) {
						probRpt = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MAMO_NOT_READY_FOR_EXECUTION
								, campaign.getCampaignId(), campaign.getCampaignName(), commDO.getId(), commDO.getName()), probRpt);
					}
				}
			}

        	
        	
        	
        	try {
	    		if (campaignLoaded) {
	    			Campaign campObj = campaign.getCamp();
	    			campObj.resetReadOnlyCampaign();
	    			if ( maSession == null ) {
	    				maSession = campaign.getMASession();
	    			}
	    			// create the caller-supplied calculated items and remap the export line items to them
	    			if (null != extraCalcItemsByID) {
    					// The same ExportDO objects are shared by every campaign, so each
    					// campaign's run rewrites their line item references to that campaign's
    					// new items before its queries are built.
    					populateAdditionalCalculatedDataItems(sid, extraCalcItemsByID, exportDOList, campaignId, campaign.getId(), calcItemToItemMap);
	    			}
	    			
	    			if ( null != lastFlowId ) {
	    				// carry the linked flows of the previous campaign over to this campaign's flow
	    				Set<String> lastLinks = maSession.getLinkedFlowIDs(lastFlowId);
	    				if ( null != lastLinks ) {
	    					for ( String linkedFlowId : lastLinks ) {
	    						CIFlow linkedFlow = maSession.getLinkedCIFlow(lastFlowId, linkedFlowId);
	    						maSession.addLinkedFlow(campaign.getFlowDOBrief().getId(), linkedFlow);
	    					}
	    				}
	    			}
	    			// Updated after the links have been copied, so each campaign receives the
	    			// links registered on the flow of the campaign processed just before it.
	    			lastFlowId = campaign.getFlowDOBrief().getId();
	    			boolean haveCommNodes = false;
					if ( !FlowExportUtilities.isExportingCellData(exportDOList)
							&& !FlowExportUtilities.isExportingCommunicationData(exportDOList)
							&& !FlowExportUtilities.isExportingCustomerData(exportDOList) 
							&& !FlowExportUtilities.isExportingTreatmentPackageData(exportDOList) ) {
						/** The simple-choice case...everyone is selecting Control Cell data...
						 * so we don't need to spend time calling the diagram export task builder in this case
						 */
						Iterator exportIterator = exportInfoList.iterator();
						// With no cell, communication, customer or treatment package exports, each
						// export's CCC data is built once per campaign from the campaign object
						// alone, with no communication node and no cell descriptor.
						int loopCount = 0; 
				    	while ( exportIterator.hasNext() ) {
				    		loopCount++;
				    		PerExportDOCccInfo perExportDOCccInfo = (PerExportDOCccInfo)exportIterator.next();
				    		ExportDO exportDO = perExportDOCccInfo.getExportDO();
				    		ExportCccInfo exportCccInfo = perExportDOCccInfo.getCccInfo();
				    		List exportCccIdMap = perExportDOCccInfo.getCccIdMap();
				    		FlowExportUtilities.buildNodeExportCccData(exportDO, null, exportCccInfo, exportCccIdMap
				    				                                 , campaign.getCamp(), null, null, FlowUtility.getListExportDelimiterValue(sid)
				    				                    			);
				    	} 
						
						
					} else { // if exporting cell or communication data,not so simple						
						// Otherwise every communication node of the campaign is visited, and
						// haveCommNodes skips that pass for a campaign without communications.
						List commList = campaign.getAllCommunications();
	    				campaignDO = campaign.getCampRefData();
	    				haveCommNodes = (commList != null && commList.size() > 0);
		    			
		    			if ( haveCommNodes ) {
		    				Iterator communicationIterator = commList.iterator();
		    				while ( communicationIterator.hasNext() ) {
		    					CommunicationDO commDO = (CommunicationDO)communicationIterator.next();
		    					String commID = commDO.getId();
		    					MACommunicationNode commNode = (MACommunicationNode)campaign.getMANodeReference(commID);
		    					// Sends the list of all exports to the task builder, which will
		    					// translate to dynamic inputs for all applicable contributors.
		    	    			List commExportDOList = exportDOList;
		    					
		    	    			// For priority-based optimization each communication gets its own
		    	    			// copy of the export list. In that copy the first export named
		    	    			// CustomerExportDOForMO is replaced by a unique-sort variant built
		    	    			// for that communication, and the shared exportDOList is left
		    	    			// unchanged.
		    	    			if ( isPrioritizeOptimizationExport && null != exportDOList ) {
									commExportDOList = new ArrayList<ExportDO>(exportDOList);
									ListIterator<ExportDO> listIter = commExportDOList.listIterator();
									while ( listIter.hasNext() ) {
										ExportDO edo = listIter.next();
										if ( null != edo && "CustomerExportDOForMO".equals(edo.getName()) ) {
											edo = FlowExportUtilities.buildUniqueSortExportDO(commID, campaign.getMAFlow(), edo);
											listIter.set(edo);
											break;
										}
									}
								}
			    				// The widening query receives the sequence and the export list for
			    				// this communication and returns the cell descriptors used below
			    				// to find cell info for each input node.
			    				List cellDescriptorList = FlowExportUtilities.buildCommunicationNodeWideningQuery(commID
		    	    														, campaign.getMAFlow(), taskSequence, commExportDOList
		    	    														, async, forceExecution, true, new NodeRunContext()
		    	    														, false);
		    	    			// Entries are keyed by toCellPrioritizeKey(campaignId, commID), so
		    	    			// data from different campaigns and communications stays apart in
		    	    			// perCellPrioData.
		    	    			if (isPrioritizeOptimizationExport ) {
		    	    				FlowExportUtilities.addPerCellPrioritizationData(sid, commExportDOList, exportDOList, perCellPrioData
		    	    													           , cellDescriptorList
		    	    													           , FlowExportUtilities.toCellPrioritizeKey(campaignId, commID)
		    	    													           , expOptData.getPrioColumnByCellKey() );
		    	    			}
		    	    			
		    	    			Iterator exportIterator = exportInfoList.iterator();
				    			int loopCount = 0;
						    	while ( exportIterator.hasNext() ) {
						    		loopCount++;
							    	PerExportDOCccInfo perExportDOCccInfo = (PerExportDOCccInfo)exportIterator.next();
						    		ExportDO exportDO = perExportDOCccInfo.getExportDO();
					    			// Cell, customer and treatment package exports get one CCC
					    			// build for each input node of the communication, each with
					    			// that node's cell descriptor. Communication-level exports get
					    			// one build per communication with no descriptor.
					    			if ( exportDO.isCellLevelExport() || exportDO.isCustomerLevelExport() || exportDO.isTreatmentPackageLevelExport() )  { // data is not at comm node level of detail
								    	List inputNodes = commNode.getInputNodeIDList();
								    	if (inputNodes != null) {
									    	Iterator inputNodeIterator = inputNodes.iterator();
									    	while (inputNodeIterator.hasNext() ) {
									    		String nodeID = (String)inputNodeIterator.next();
									    		ExportCccInfo exportCccInfo = perExportDOCccInfo.getCccInfo();
									    		List exportCccIdMap = perExportDOCccInfo.getCccIdMap();
									    		CellExportInfo cellDescriptor = FlowExportUtilities.findCellDescriptor(nodeID, cellDescriptorList);
									    		FlowExportUtilities.buildNodeExportCccData(exportDO, commNode, exportCccInfo, exportCccIdMap
									    				                                 , null ,cellDescriptor, null 
									    				                                 , FlowUtility.getListExportDelimiterValue(sid)      
									    				                    			 );
									    	}
								    	}
						    			}
						    			else if ( exportDO.isCommunicationLevelExport() ) {
						    				ExportCccInfo exportCccInfo = perExportDOCccInfo.getCccInfo();
								    		List exportCccIdMap = perExportDOCccInfo.getCccIdMap();
								    		CellExportInfo cellDescriptor = null;
								    		FlowExportUtilities.buildNodeExportCccData(exportDO, commNode, exportCccInfo, exportCccIdMap
								    				                                 , null ,cellDescriptor, null 
								    				                                 , FlowUtility.getListExportDelimiterValue(sid)
								    				                    			 );
						    			} // else nothing to build at communication node level
						    	} 
		    				}
		    			}
						
						// exports that are not at communication or customer level are built once per campaign
						
				    	Iterator exportIterator = exportInfoList.iterator();
						int loopCount = 0; 
				    	while ( exportIterator.hasNext() ) {
				    		loopCount++;
				    		PerExportDOCccInfo perExportDOCccInfo = (PerExportDOCccInfo)exportIterator.next();
				    		ExportDO exportDO = perExportDOCccInfo.getExportDO();
				    		// This campaign-wide pass covers every export that is not
				    		// communication-level, customer-level or caller-supplied-value.
				    		// Cell-level and treatment package exports match the test, so they are
				    		// built here once per campaign as well as per input node above.
				    		if ( !exportDO.isCommunicationLevelExport() && !exportDO.isCustomerLevelExport() && !exportDO.isCallerSuppliedValueExport() ) { // data is at selection level of detail
						    	ExportCccInfo exportCccInfo = perExportDOCccInfo.getCccInfo();
						    	List exportCccIdMap = perExportDOCccInfo.getCccIdMap();
							    FlowExportUtilities.buildNodeExportCccData(exportDO, null, exportCccInfo, exportCccIdMap
								    	 , campaign.getCamp(), null, null, FlowUtility.getListExportDelimiterValue(sid)      
								    	 );
				    		}
				    	} 
					}
				}
			}  catch (Exception e) {
	    		// A build failure is logged with its stack trace and recorded under the campaign
	    		// ID and name, and the loop moves on to the next campaign.
	    		StringBuffer errMsg = new StringBuffer();
	    		errMsg.append("Unable to build export queries for campaign: ");
	    		errMsg.append(campaignId);
	    		errMsg.append(" - ");
	    		errMsg.append(campaign.getCampaignName());
	    		errMsg.append("/n");
	    		errMsg.append("  Error Message:");
	    		errMsg.append(e.getMessage());
	    		errMsg.append("/n");
	    		errMsg.append("Skipping it and trying to continue.");
	    		getLog(sid).error(errMsg,e);
	    		probRpt = ProblemReport.addException(e, campaignId, campaign.getCampaignName() , probRpt);

	        }finally {
	        	// Runs for every campaign object that was obtained, whether or not its build
	        	// succeeded.
	        	if ( campaign != null) {
	        		try {
		        		commTableInfoList.addAll(campaign.getOrphanedTables());
	        		} catch(Exception e) {
	        			// logged only, so that building the task sequence continues
	        			getLog(sid).error("Problem removing local Flow EJB reference.", e);
	        		}
	        	}
	        }
		}
		// The names of the tasks already in the sequence are captured before any export query is
		// added, and passed to every export query as taskIDList. Each query task also gets the
		// calculated item map filled from all campaigns.
		List taskIDList = null;
		if ( taskSequence != null && taskSequence.size() > 0 ) {
			taskIDList = new ArrayList();
			Iterator<Task> iter = taskSequence.iterator();

			while ( iter.hasNext() ){
				// pass the calculated item mapping to every query task
				Task t = iter.next();
				if (t instanceof MAQueryInterface ){
					MAQueryInterface maQuery = (MAQueryInterface)CodeUtil.coerce(t);
					maQuery.setCalcItemToItemMap(calcItemToItemMap);
				}
				taskIDList.add(t.getName());
			}
		}
		
		// names of the export tasks, used as precedents of the optimization tasks
		List<String> momaExportTaskNames = new ArrayList<String>();
		

		// track which export tasks use each input table, for early table cleanup
		Iterator exportIterator = exportInfoList.iterator();
		// AutoInitMap supplies an empty set the first time a table name is requested, so the loop
		// below can add task names without checking for the key first.
		Map<String, Set<String>> inputTablesToTaskNames = new AutoInitMap<String, Set<String>>() {
			@Override public Set<String> initialValue() {
				return new HashSet<String>();
			}
		};
		
    	while ( exportIterator.hasNext() ) {
    		PerExportDOCccInfo perExportDOCccInfo = (PerExportDOCccInfo)exportIterator.next();
    		ExportDO exportDO = perExportDOCccInfo.getExportDO();
    		ExportCccInfo exportCccInfo = perExportDOCccInfo.getCccInfo();
    		List exportCccIdMap = perExportDOCccInfo.getCccIdMap();
    		// An export whose CCC ID map is still empty gets a one-entry map built from its CCC
    		// value list.
    		if (exportCccIdMap.size() == 0) {
    			exportCccIdMap = buildCsvCccIdMap(exportDO.getName(),exportCccInfo);
    		}
    		try {
        		// One export query is built per export, with this user's ID and the node task
        		// names; most of the optional arguments are null.
        		MAQueryInterface maQuery = FlowExportUtilities.buildExportQueryAllParameters(sid, user.getUserId(), null, exportDO, exportCccInfo
            																	   , exportCccIdMap, null, null, null, false, null
            																	   , null, 1, null, null, null
            																	   , null, taskIDList, null, null, null, null, null, null);
    			
    			// Only the CustomerExportDOForMO export carries the per-cell prioritization data,
    			// and only under priority-based optimization.
    			if ( isPrioritizeOptimizationExport && "CustomerExportDOForMO".equals(exportDO.getName()) ) {
	        		StoredProcessInterface spi = maQuery.getStoredProcess();
	        		ExportStoredProcessData data = (ExportStoredProcessData)spi.getData();
	        		data.setCellPrioritizeData(perCellPrioData);
    			}
    			
    			// Table tracking covers only the CustomerExportDOForMO export when it has a table
    			// list. Tables for non-visual control groups and descriptors without a table name
    			// are left out.
    			if (	isEarlyTableCleanup
    					&& "CustomerExportDOForMO".equals(exportDO.getName())
    					&& null != exportCccInfo 
    					&& null != exportCccInfo.getTableList() ) {
                    // remember the export's input tables so they can be deleted once the export tasks are done
                    for ( FlowKeyValuePair kvp : exportCccInfo.getTableList() ) {
                       if ( kvp.getValue() instanceof ExportTableDescriptor ) {
                          ExportTableDescriptor etd = (ExportTableDescriptor)CodeUtil.coerce(kvp.getValue());
                          if ( !etd.isForNonVisualControlGroup() && null != etd.getTableDO() && null != etd.getTableDO().getTableName() ) {
                                inputTablesToTaskNames.get(etd.getTableDO().getTableName()).add(maQuery.getName());
                          }
                       }
                    }
    			}
    			// Every export task that builds successfully becomes a precedent of the
    			// optimization tasks added later. A failed export is recorded in the report and
    			// adds no task.
    			momaExportTaskNames.add(maQuery.getName());
                taskSequence.add(maQuery);
    		} catch (Exception e) {
    			StringBuffer errMsg = new StringBuffer();
    			errMsg.append("Unable to build export query for Export: ");
    			errMsg.append(exportDO.getName());
    			errMsg.append(", Error is: ");
    			errMsg.append(e.getMessage());
    			errMsg.append(". Skipping it and trying to continue.");
    			getLog(sid).error(errMsg,e);
    			probRpt = ProblemReport.addException(e, exportDO.getDefId(), exportDO.getName() , probRpt);
    		}
    	} 
    	
	    if ( isEarlyTableCleanup && !inputTablesToTaskNames.isEmpty() ) { 
			// Create tasks that delete the tables as early as possible,
			// grouping the tables by their common predecessor tasks
	    	final DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			// Tables are grouped by the exact set of tasks that read them, with that set as the
			// map key. Example: tables A and B read by T1 and T2, and table C read only by T1,
			// give two delete tasks, one for A and B after T1 and T2, and one for C after T1
			// alone.
			Map<Set<String>, Set<String>> setsOfTasksToTables = new HashMap<Set<String>, Set<String>>();
	    	for ( Map.Entry<String, Set<String>> e : inputTablesToTaskNames.entrySet() ) {
	    		// No more names are added to these sets after this point, so they are fit to serve
	    		// as HashMap keys, whose hash and equality depend on their contents.
	    		Set<String> immutableSet = Collections.unmodifiableSet(e.getValue());
	    		if ( !setsOfTasksToTables.containsKey(immutableSet) ) {
	    			setsOfTasksToTables.put(immutableSet, new HashSet<String>());
	    		}
	    		setsOfTasksToTables.get(immutableSet).add(e.getKey());
	    	}
	    	for ( Map.Entry<Set<String>, Set<String>> e : setsOfTasksToTables.entrySet() ) {
	    		// Each delete task gets a random unique name and priority 2, and deletes its
	    		// tables through DataPatternManager under the task's own session identifier. Its
	    		// execution rule makes it wait for every task in its key set.
	    		MAQueryInterface maqi = dpml.createMAQuery(sid);
	    		final List<String> tablesToDelete = new ArrayList<String>(e.getValue());
				maqi.setName("early_table_delete_" + java.util.UUID.randomUUID().toString());
	    		maqi.setPriority(2);
	    		maqi.setInterface(new AERunnable(){
					@Override public void run() throws ApplicationException {
						Task t = (Task)CodeUtil.coerce(maqi);
						DataPatternManager.getInstance().deleteHoldingTable(t.getSessionIdentifier(), tablesToDelete, false);
					}
					@Override public String toString() {
						StringBuilder sb = new StringBuilder("ExportManagerBean::Delete Tables:");
						for ( String tn : tablesToDelete ){
							sb.append("\n\t").append(tn);
						}
						return sb.toString();
					}
	    		});
	    		
	    		List<String> precedentTasks = new ArrayList<String>(e.getKey());
	    		maqi.setExeRule(FlowUtility.getExecutionRule(precedentTasks));
	    		taskSequence.add(maqi);
	    	}
		}
	    
	    
	    // Execute local input optimization if required
	    String momaLibRef = null==expOptData ? null : expOptData.getLibref();
	    String momaLibStmt = null==expOptData ? null : expOptData.getLibstmt();
	    // The contact history task waits for all export tasks and is then added to the precedent
	    // list, so the inline or data-prep task that follows also runs after it.
	    if ( needsContactHistory ) {
		    MAQueryInterface maQuery = buildContactHistoryTask(sid, momaExportTaskNames, momaLibRef, momaLibStmt, expOptData, startDate);
		    if ( null != maQuery ){
		    	taskSequence.add(maQuery);
		    	momaExportTaskNames.add(maQuery.getName());
		    } 
	    }
	    // Only one of inline optimization or data preparation is attempted. Data preparation also
	    // returns null unless expOptData marks the final pass, in which case no optimization task
	    // is added.
	    if ( null != expOptData && expOptData.getExecuteOptimizationInline() ) {
		    Object maQuery = buildInlineOptimizationCall(sid, momaExportTaskNames, momaLibRef, momaLibStmt, expOptData);
		    if ( null != maQuery ) {
		    	taskSequence.add(maQuery);
		    }
	    } else {
		    MAQueryInterface maQuery = buildDataPrepCall(sid, momaExportTaskNames, momaLibRef, momaLibStmt, expOptData);
		    if ( null != maQuery ) {
		    	taskSequence.add(maQuery);
		    } 
	    }
		// The table list is attached before problems are checked. If any problem was recorded, the
		// sequence is not returned and a UserException carrying every problem is thrown instead.
		taskSequence.addProperty(TEMP_TABLE_LIST, commTableInfoList);
		if (ProblemReport.hasProblems(probRpt)) {
			throw new UserException(probRpt);
		}
		return taskSequence;
	}


	private MAQueryInterface buildContactHistoryTask(SID sid, List<String> taskNames, String momaLibRef, String momaLibStmt, ExportOptimizationData expOptData, Date startDate) throws ApplicationException {
		// Builds a stored-process query with fixed table arguments, a priority column argument
		// only for priority-based optimization (an empty string otherwise), and the library
		// reference and statement when given. The task name ends in _MOMACH, counts are not
		// updated, no created tables are declared, and the execution rule waits for every task in
		// taskNames.
		if ( null == expOptData.getSubjectId() ) {
			throw new CodingException("Need Contact History, but no subject ID passed!");
		}
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
    	MOMAContactHistoryStoredProcessData spd = new MOMAContactHistoryStoredProcessData(sid);
		// startDate is passed unchanged from exportCampaignList's caller.
		spd.setContactStartDate(startDate);
    			spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.COMMUNICATION_TABLE, "historic_communications");
    			spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.CONTACT_RECORD_TABLE, "historic_contacts");
    			spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.INTABLE, "customer");
    			String colValue = expOptData.isPriorityBasedOptimization()?"priority":"";
    			spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.EXNCOLS, colValue);
		if (null != momaLibRef ){
			// TODO Should default to control in BusinessContext
    			spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.MOMALIBREF, momaLibRef);
		}
		if (null != momaLibStmt ){
			// TODO Should default to control in BusinessContext
    			spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.MOMALIBSTMT, momaLibStmt);
		}
    	spd.setSubject(expOptData.getSubjectId());
    	spd.setContactDays(expOptData.getContactDays());
    	spd.setCampaignUserDefinedFields(expOptData.getCampUdfsByName() );
    	spd.setCommunicationUserDefinedFields(expOptData.getCommUdfsByName());
    	StoredProcessInterface spi = dpml.createStoredProcess(sid, spd);	
    	MAQueryInterface maQuery = dpml.createMAQuery(sid);
    	maQuery.setStoredProcess(spi);
    	maQuery.setName(new UUID().getUUID() + "_MOMACH");
		QueryPropMap propMap = new QueryPropMap();
		propMap.put("skipUpdateCounts",Boolean.TRUE);
		propMap.put("export_def_id", null);
		propMap.put("export_index", null);
		propMap.put("query_type", "moma_nodeless");
		maQuery.setProperties(propMap);
		maQuery.setTablesCreatedByTask(new ArrayList<String>(0));
		// taskNames is copied, so names the caller adds to its list afterwards do not become
		// precedents of this task.
		List<String> precedenceTaskList = null == taskNames ? new ArrayList<String>(0) : new ArrayList<String>(taskNames);
		maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));
    	return maQuery;
	}
	
	private Object buildInlineOptimizationCall(SID sid, List<String> taskNames, String momaLibRef, String momaLibStmt, ExportOptimizationData expOptData) throws ApplicationException {
		// Same task shape as buildContactHistoryTask but with the batch-execution stored process
		// and the _MOMA_BATCH suffix. It waits for the export tasks and, when one was added, the
		// contact history task.
		if ( null == expOptData.getSubjectId() ) {
			throw new CodingException("Performing Inline Optimization, but no subject ID passed!");
		}
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
    	MOMABatchExecutionStoredProcessData spd = new MOMABatchExecutionStoredProcessData(sid);
		if (null != momaLibRef ){
			// TODO Should default to control in BusinessContext
	    	spd.setArg(MOMABatchExecutionStoredProcessData.ARGS.MOMALIBREF, momaLibRef);
		}
		if (null != momaLibStmt ){
			// TODO Should default to control in BusinessContext
	    	spd.setArg(MOMABatchExecutionStoredProcessData.ARGS.MOMALIBSTMT, momaLibStmt);
		}
		// the maximum is always set; '.' when there is none
		if ( expOptData.hasMaxNumContacts() ) {
			// Example: a maximum of 500 contacts is passed as the string 500.
			spd.setArg(MOMABatchExecutionStoredProcessData.ARGS.MAX_CONTACTS_VALUE, Integer.toString(expOptData.getMaxNumContacts()));
		} else {
			spd.setArg(MOMABatchExecutionStoredProcessData.ARGS.MAX_CONTACTS_VALUE, ".");
		}
    	spd.setSubject(expOptData.getSubjectId());
    	StoredProcessInterface spi = dpml.createStoredProcess(sid, spd);	
    	MAQueryInterface maQuery = dpml.createMAQuery(sid);
    	maQuery.setStoredProcess(spi);
    	maQuery.setName(new UUID().getUUID() + "_MOMA_BATCH");
		QueryPropMap propMap = new QueryPropMap();
		propMap.put("skipUpdateCounts",Boolean.TRUE);
		propMap.put("export_def_id", null);
		propMap.put("export_index", null);
		propMap.put("query_type", "moma_nodeless");
		maQuery.setProperties(propMap);
		maQuery.setTablesCreatedByTask(new ArrayList<String>(0));
		List<String> precedenceTaskList = null == taskNames ? new ArrayList<String>(0) : new ArrayList<String>(taskNames);
		maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));
    	return maQuery;
	}
	
	private MAQueryInterface buildDataPrepCall(SID sid, List<String> taskNames, String momaLibRef, String momaLibStmt, ExportOptimizationData expOptData) throws ApplicationException {
		// Returns null unless expOptData exists and marks the final pass, so earlier passes add no
		// data-prep task. An agent table and its ID column are passed only when the optimize
		// summary asks for an agent table, and the task name ends in _MOMA_PREP.
		if ( null == expOptData || !expOptData.isFinalPass() ) return null;
		if ( null == expOptData.getSubjectId() ) {
			throw new CodingException("Performing Inline Optimization, but no subject ID passed!");
		}
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
    	PrepareMOMAInputStoredProcessData spd = new PrepareMOMAInputStoredProcessData(sid);
		if (null != momaLibRef ){
			// TODO Should default to control in BusinessContext
	    	spd.setDestinationLibref(momaLibRef);
		}
		if (null != momaLibStmt ){
			// TODO Should default to control in BusinessContext
	    	spd.setDestinationLibraryStatement(momaLibStmt);
		}
		if ( null != expOptData.getOptimizeSummaryDO() && expOptData.getOptimizeSummaryDO().isIncludeAgentTable() ) {
			spd.setAgentTable(expOptData.getOptimizeSummaryDO().getSelectedAgentTable());
			spd.setAgentColumn(expOptData.getOptimizeSummaryDO().getSelectedAgentIDColumn());
		}
    	spd.setSubject(expOptData.getSubjectId());
    	StoredProcessInterface spi = dpml.createStoredProcess(sid, spd);	
    	MAQueryInterface maQuery = dpml.createMAQuery(sid);
    	maQuery.setStoredProcess(spi);
    	maQuery.setName(new UUID().getUUID() + "_MOMA_PREP");
		QueryPropMap propMap = new QueryPropMap();
		propMap.put("skipUpdateCounts",Boolean.TRUE);
		propMap.put("export_def_id", null);
		propMap.put("export_index", null);
		propMap.put("query_type", "moma_nodeless");
		maQuery.setProperties(propMap);
		maQuery.setTablesCreatedByTask(new ArrayList<String>(0));
		List<String> precedenceTaskList = null == taskNames ? new ArrayList<String>(0) : new ArrayList<String>(taskNames);
		maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));
    	return maQuery;
	}
	
	/**
	 * @param campaignCode - code of the campaign you want id (overall campaign id) for
	 * @param sid - session
	 * @param campaignMap - map of campaign codes to campaign ids; if null, it is built from persistence
	 * @return String contain campaign id
	 */
	private String getCampaignId(String campaignCode, SID sid, Map campaignMap) throws ApplicationException {
		// A null code returns null, which the caller turns into an error.
		if (campaignCode == null) {
			return null;
		}
		// With no map supplied, a code-to-ID map is built from all campaigns' concise info, and a
		// later campaign with a duplicate code overwrites an earlier one. The map lives only in
		// this call and is not handed back to the caller.
		if (campaignMap == null) {
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
	        CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
			List campInfo = null;
			campInfo = persistor.getConciseInfoList();
			if (campInfo == null) {
				String errMess = "Campaign List from persistor is null";
				getLog(sid).error(errMess);
				throw new ApplicationException(errMess);
			}
	
			Iterator campaignIterator = campInfo.iterator();
			while (campaignIterator.hasNext() ) {
				CampaignConciseInfoDO conciseInfo = (CampaignConciseInfoDO) campaignIterator.next();
				if (campaignMap == null) {
					campaignMap = new HashMap();
				}
				campaignMap.put(conciseInfo.getCode(), conciseInfo.getId());
			}
		}
		String campaignId = (String) campaignMap.get(campaignCode); 
		// An unknown code is only logged at debug level, and null is returned.
		if (campaignId == null) {
			StringBuffer stb = new StringBuffer(80);
			stb.append("Unable to find ID for campaign code ");
			stb.append(campaignCode);
			getLog(sid).debug(stb);
		}
		return campaignId;
	}
	/**
	 * Export a list of campaigns
	 */
	public void exportCampaignList(SID sid, boolean async, List exportDOList,
								   List exportCccInfoList, List campaignIdList,
								   boolean cleanupTablesOnClose, Map extraCalcItemsByID, ExportOptimizationData expOptData, Date startDate) 
																										throws ApplicationException { 
		// Campaign entries are treated as IDs and forceExecution is false. The async flag decides
		// between submitting the sequence and running it pseudo-synchronously.
		TaskSequence ts = null;
		List<FlowLocalDelegate> loadedCampaigns = new ArrayList<FlowLocalDelegate>();
		try {		   
	    	ts = buildExportTaskSequence(sid, null, exportDOList, exportCccInfoList, campaignIdList, CAMPAIGN_IDS, async, false, cleanupTablesOnClose, extraCalcItemsByID, expOptData, loadedCampaigns, startDate);
	    	if(ts == null ) {
	    		String errMess = "No export tasks produced by export invocation";
	    		getLog(sid).error(errMess);
	    		throw new ApplicationException(errMess);
	    	}
	    	// Runs once the sequence holds every task, including delete and optimization tasks,
	    	// and before execution starts.
	    	ts.calculateAdditionalDependencies();
	    	if (getLog(sid).isDebugEnabled()) {
	    		FlowUtility.logTaskSequence(ts, null, getLog(sid));
	    	}
			if ( async ) {
				executeAsync(ts, sid);
			} else {
            	executePseudoSync(ts, sid);
			}
		} finally {
			// A sequence that has a problem report becomes a UserException here; in the async case
			// the report is read right after the sequence is submitted. The inner finally closes
			// every loaded campaign in all cases, including when the build throws before ts is
			// assigned.
			try {
				if ( ts != null ) {
					ProblemReport pr = ts.getProblemReport();
					if ( pr != null ) {
						throw new UserException(pr);
					}
				}
			} finally {
				// close the campaigns loaded for the export
				getLog(sid).debug("In exportCampaignList() - closing member campaigns after multi-campaign export");
				for (FlowLocalDelegate camp : loadedCampaigns) {
					if ( camp == null ) {
						continue;
					}
					// Close failures are logged one campaign at a time, so the remaining campaigns
					// are still closed.
					try {
						camp.closeCampaign();
					} catch (Exception e) {
						getLog(sid).error("Problem closing member campaign.", e);
					}
				}

			}
		}
	}
	
	private void postSyncExecutionUpdate(MAQueryInterface maQuery) throws ApplicationException {
        // Checks the result of a finished stored-process query. A failed result becomes a
        // StoredProcessException carrying the error code, table and node name, message and vendor
        // code, which is logged and thrown. A query with no stored process passes without any
        // check.
        StoredProcessInterface maSP = maQuery.getStoredProcess();
        if ( maSP != null ) {
        	StoredProcessData spd = (StoredProcessData)maSP.getData();
        	MAResultData resultData = spd.getResultInstance();
        	SID sid = resultData.getSid();

            if (!resultData.getResultsOK()) {
            	Serializable[] args = new Serializable[] { resultData.getTableName(),
									    				    resultData.getNodeName()};
    	    	StoredProcessException spe = new StoredProcessException(resultData.getMAErrorCode(),args, 
    	    							resultData.getErrorMessage(),resultData.getVendorErrorCode());
    	    	getLog(sid).error(ErrorCodeHelper.getErrorMessage(spe));
    	    	throw spe;            	
            }
        }
	}	
	
  	private void setupSequence( SID sid, TaskSequence sequence) { 
    	// Both execute paths call this first, so each sequence gets a new unique name, a
    	// post-processor from getPostProcessor, and a SequenceParameterOverride under
    	// TS_KEY_MAXCONCURRENT before TaskManagerHelper runs it.
    	sequence.setName(UUID.next());
    	TaskSequencePostProcessor epp = getPostProcessor(sid);
    	sequence.setPostProcessor(epp);
    	sequence.putUserObject("TS_KEY_MAXCONCURRENT", new SequenceParameterOverride());
  	}  
  	
  	private void executeAsync(TaskSequence maTasks, SID sid) throws ApplicationException {	
  		setupSequence(sid, maTasks);
  		TaskManagerHelper.executeAsync(sid, maTasks);
  	}
	
  	private void executePseudoSync(TaskSequence maTasks, SID sid) throws ApplicationException {	
  		setupSequence(sid, maTasks);
  		try {
			// Execution exceptions do not propagate from here. They are logged with their stack
			// trace and added to the sequence's problems, and any problem report, including
			// problems the tasks recorded, is then thrown as a UserException.
			TaskManagerHelper.executeSync(sid, maTasks);
 		} catch (Exception e) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Exception trying to execute TaskSequence ");
			errMess.append(maTasks.getName());
			errMess.append(": ");
			errMess.append(e.getMessage());
			getLog(sid).error(errMess);
	    	if (e.getStackTrace() != null) {
	    		MAUtil.logStackTrace(getLog(sid), e);
	    	}
	    	maTasks.addProblem(new MAProblem(null,null,null,null,e));
		}
 		if ( maTasks.getProblemReport() != null ) {
 			throw new UserException(maTasks.getProblemReport());
 		}
  	}
  	
  	private List buildCsvCccIdMap(String exportDefName, ExportCccInfo cccInfo) {
		// Returns a one-entry list whose pair maps the export name to the distinct CCC IDs found
		// in the keys of the value list, in first-seen order. Example: keys with CCC IDs 3, 1, 3
		// and null give 3 and 1. With no value list the ID list holds only 0.
		List csvCccIdMap = new ArrayList(1);
		List cccIdList = new ArrayList();
		List valueList = cccInfo.getValueList();
		if (valueList == null) {
			cccIdList.add(new Integer(0));
		} else {
			Iterator valueListIterator = valueList.iterator();
			while (valueListIterator.hasNext() ) {
				FlowKeyValuePair kvp = (FlowKeyValuePair) valueListIterator.next();
				ExportFieldKeyDO key = (ExportFieldKeyDO) kvp.getKey();
				Integer cccId = key.getCccId();
				if (cccId != null && !isIntegerInList(cccId, cccIdList)) {
					cccIdList.add(cccId);
				}
			}
		}
		FlowKeyValuePair kvp = new FlowKeyValuePair(exportDefName, cccIdList);
		csvCccIdMap.add(kvp);
		return csvCccIdMap;
	}
  	
  	private boolean isIntegerInList (Integer integer, List intList) {
  		// Compares by int value and skips null entries; a null integer or list gives false.
  		if (integer == null || intList == null) {
  			return false;
  		}
  		Iterator iter = intList.iterator();
  		while (iter.hasNext() ) {
  			Integer listInt = (Integer)iter.next();
  			if (listInt != null && listInt.intValue() == integer.intValue()) {
  				return true;
  			}
  		}
  		return false;
  	}
  	
	/**
	 * Creates a new master seed template with a new ID.
	 */
	public MasterSeedTemplateDO createMasterTemplateDefinition(SID sid) throws ApplicationException
	{
		MasterSeedTemplateDO template = new MasterSeedTemplateDO();
		// Nothing is persisted here.
		template.setId(new UUID().getUUID());
		return template;
	}

	/**
	 * Fills the manual campaign selection list with all campaigns, marking the previously selected ones.
	 */
	public void decompressManualCampaignSelectionList(SID sid, ExtractDefinitionDO extractDefinitionDO) throws ApplicationException {
		// The SID is required because the campaign list and the editable flags are read through
		// the session.
		if (sid == null) {
			throw new CodingException("SID is a required parameter of decompressManualCampaignSelectionList");
		}
		CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
		List newCampaignList = null;
		FolderDO folderDO = new FolderDO("");
		newCampaignList = campMgr.getCampaignsConciseInfo(sid, folderDO, "all");
		// The previously selected IDs are read before the list is cleared. Each campaign returned
		// for this folder and filter is then added, selected when its ID was among those IDs, with
		// its editable flag taken from persistence. A selected campaign that is no longer returned
		// drops out.
		List oldSelectionList = extractDefinitionDO.getManualSelectedIDList();
		extractDefinitionDO.setManualCampaignSelectionList(new ArrayList());
		// so long as list is not empty, add each campaign to the selection list
		if ( newCampaignList != null && newCampaignList.size() > 0 ) {
	        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		    CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);

		    Iterator newCampaignListIterator = newCampaignList.iterator();
			while (newCampaignListIterator.hasNext() ) {
				CampaignConciseInfoDO campConciseDO = (CampaignConciseInfoDO) newCampaignListIterator.next();
				boolean isEditable = campPersistor.isEditable(campConciseDO.getId()); 
				extractDefinitionDO.addCampaignToManualSelectionList(campConciseDO, 
															           ListStringUtils.listContainsString(oldSelectionList, campConciseDO.getId()),
															           isEditable);
			}
		}
	}
	
	/**
	 * removes unselected campaigns from the manual campaign selection list
	 * @param extractDefinitionDO
	 */
	public void compressManualCampaignSelectionList(ExtractDefinitionDO extractDefinitionDO) {
		List fullSelectionList = extractDefinitionDO.getManualCampaignSelectionList();
		// A null or empty list is left as it is. Otherwise only the choices marked selected are
		// kept, in order; for example A selected, B not selected and C selected become A and C.
		if ( fullSelectionList == null || fullSelectionList.size() == 0 )
			return;
		List compressedList = new ArrayList();
		Iterator oldListIter = fullSelectionList.iterator();
		while ( oldListIter.hasNext() ) {
			ExtractManualCampaignChoiceDO manualChoice = (ExtractManualCampaignChoiceDO)oldListIter.next();
			if ( manualChoice.isSelected() ) {
				compressedList.add(manualChoice);
			}
		}
		extractDefinitionDO.setManualCampaignSelectionList(compressedList);
	}

	boolean isValidStatusId(String id) {
		// Accepts any non-null string of exactly three characters without looking at its content;
		// ABC passes, while AB and null fail.
		return id != null && id.length() == 3;
	}
	
	public void populateAdditionalCalculatedDataItems(SID sid, Map extraCalcItemsByID, List exportDOList, String campaignId, String flowId, @NonNull Map<String,String> calcItemToItemMap) throws ApplicationException {
		// Items are looked up by campaign ID, and a campaign without an entry changes nothing.
		if ( null == extraCalcItemsByID ) return;
		
		List extraItems = (List)extraCalcItemsByID.get(campaignId);
		if ( null != extraItems ) {
			List varInfoDO = getDataPatternManagerInterface().createCalculatedItems(sid, extraItems, flowId);
			// we need to take the returned varInfoDO's and use them to set our list items with calculated/measured value
			Map<String, VarRefDO> oldToNew = new HashMap<String, VarRefDO>(varInfoDO.size());
			// Created items are paired with the requested ones by position, stopping at the
			// shorter list, so the create call must return them in request order.
			for ( Iterator oldIter = extraItems.iterator(), newIter = varInfoDO.iterator() ; oldIter.hasNext() && newIter.hasNext();  ) {
				CalculatedItemDO calcDO = (CalculatedItemDO)oldIter.next();
				VarInfoDO varDO = (VarInfoDO)newIter.next();
				// returning "new" references
				oldToNew.put(calcDO.getId(), new VarRefDO(varDO));
				// Keyed by expression, so when two campaigns use the same expression the ID of the
				// later one is kept.
				calcItemToItemMap.put(calcDO.getExpression(), varDO.getId());
			}
			for ( Iterator edoIter = exportDOList.iterator() ; edoIter.hasNext(); ) {
				ExportDO edo = (ExportDO)edoIter.next();
				ExportDefinitionDO edefDO = edo.getExportDefinitionDO();
				if ( null == edefDO ) continue;
				List lineItems = edefDO.getLineItems();
				if ( null == lineItems || lineItems.isEmpty() ) continue;
				for ( Iterator lineIter = lineItems.iterator() ; lineIter.hasNext() ;  ){
					ExportDefinitionLineItemDO elido = (ExportDefinitionLineItemDO)lineIter.next();
					String varID = elido.getVarID();
					if ( null == varID ) continue;
					// a line item with a variable id refers to a calculated or measured item,
					// so point it to the reference of the newly created item
					VarRefDO newRefDO = oldToNew.get(varID);
					// A line item whose var ID is not among the requested items keeps its existing
					// reference.
					if ( null != newRefDO ) {
						elido.getExportFieldKey().setVarRefDO(newRefDO);
					}
				}
			}
			
		}
	}


	private EnvironmentDataDO getEnvironmentDataDO(SID sid) throws ApplicationException {
	   // Reads the system environment data through the configuration bean from the application
	   // context.
	   EnvironmentDataDO env = null;
	   MAConfigBean maconfig = WebAppContext.getMAConfigBean();
	   env = maconfig.getSystemEnvironment(sid);
	   return env;
	}
	
    public List fastLoadCampaignData(SID sid, String campaignId, FolderDO folder) throws ApplicationException {
    	// Delegates to the campaign manager.
    	CampaignManagerBean cml = WebAppContext.getCampaignManagerBean();
    	return cml.fastLoadCampaignData(sid,campaignId,folder);
		
	}
    
	
	private TaskSequencePostProcessor getPostProcessor(SID sid) {
		// FlowExportPostProcessor is the default. Setting the NoMOMACountingPostProcessor system
		// property to any value switches to ExportPostProcessor, because only the key's presence
		// is checked.
		boolean useCountingPP = !System.getProperties().containsKey("sas.ci.NoMOMACountingPostProcessor");
		getLog(sid).debug("Use counting post-processor(sas.ci.NoMOMACountingPostProcessor): " + useCountingPP);
		TaskSequencePostProcessor rv = null;
		if (useCountingPP) {
			rv = new FlowExportPostProcessor(sid);
		} else {
			rv = new ExportPostProcessor(sid);
		}
		return rv;
	}
	  
	
	/**
	 * Replaces the variable IDs in the header row of the seed list with the variable names.
	 * @param seedList
	 */
	public void convertSeedHeaders(SID sid, SeedListVO seedList) throws ApplicationException {
		// A missing level anywhere in the seed list, or an empty first row, makes the call do
		// nothing.
		if(null == seedList || null == seedList.members || null == seedList.members.data || null == seedList.members.data.rows || seedList.members.data.rows.isEmpty()) return;
		DataGridColumnVO row = (DataGridColumnVO)seedList.members.data.rows.get(0);
		if(null == row || null == row.columns || row.columns.isEmpty()) return;
		List<String> strings = row.columns;
		// Each non-null ID in the first row is replaced in place through the list iterator by its
		// variable name. An ID that cannot be resolved is logged and left as it is, and the
		// remaining columns are still converted.
		for(ListIterator iter = strings.listIterator(); iter.hasNext();) {
			String id = (String)iter.next();
			if(id == null) continue;
			try {
			    DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
			    VarInfoDO varInfo = dpMgr.getVarInfo(sid, id);
			    iter.set(varInfo.getName());				
			} catch (Exception e) {
				getLog().error("Unable to translate SEED ID'"+id+"':", e);
			}
		}
	}

	/**
	 * @param seedsDO a SeedsDO containing the seed lists
	 * @return a map of the SEED variable IDs of the seed lists to their VarInfoDO
	 */
	public HashMap<String, VarInfoDO> getVarInfoHashMap(SID sid, SeedsDO seedsDO) throws ApplicationException {
		// A null SeedsDO gives an empty map rather than null.
		if (seedsDO == null) return new HashMap<String, VarInfoDO>();
		return getVarInfoHashMap(sid, seedsDO.getSeedLists());
	}
	
	/**
	 * @param seedLists a list of SeedListDOs
	 * @return a map of the SEED variable IDs of the seed lists to their VarInfoDO
	 */
	public HashMap<String, VarInfoDO> getVarInfoHashMap(SID sid, List<SeedListDO> seedLists) throws ApplicationException {
		HashMap<String, VarInfoDO> hashMap = new HashMap<String, VarInfoDO>();
		if (seedLists != null) {
			for (SeedListDO seedListDO : seedLists) {
				// Maps from all lists are merged with putAll, so an ID used in several lists keeps
				// the VarInfoDO from the last list.
				HashMap<String, VarInfoDO> subHashMap = getVarInfoHashMap(sid, seedListDO);
				hashMap.putAll(subHashMap);
			}
		}
		return hashMap;
	}

	/**
	 * Processes the first row of a SeedListDO to get the list of SEED variables
	 * 
	 * @param seedListDO a SeedListDO
	 * @return a HashMap of SEED variables 
	 */
	public HashMap<String, VarInfoDO> getVarInfoHashMap(SID sid, SeedListDO seedListDO) throws ApplicationException {
		HashMap<String, VarInfoDO> hashMap = new HashMap<String, VarInfoDO>();
		// Only the first SeedDO in the field list is read, with one variable lookup per entry in
		// its seed data. An empty or missing field list gives an empty map.
		if (seedListDO != null && seedListDO.getFieldList() != null && seedListDO.getFieldList().size() > 0) {
			SeedDO seedDO = (SeedDO) seedListDO.getFieldList().get(0);
			for (SeedLineVariableDO seedLineVariable : seedDO.getSeedData()) {
				VarInfoDO varInfoDO = DataPatternManager.getInstance().getVarInfoDO(sid, seedLineVariable.getVarId());
				hashMap.put(seedLineVariable.getVarId(), varInfoDO);
			}
		}
		return hashMap;
	}
	
	
	/**
	 * @param sid
	 * @param commDefDO
	 * @return a map of the seed lists of the communication's exports with their IDs as keys
	 */
	public LinkedHashMap<String, SeedListDO> getSeedListMap(SID sid, CommunicationDefinitionDO commDefDO) throws ApplicationException {
		ExportManagerBean emb = WebAppContext.getExportManagerBean();
		// Seed list IDs are gathered from every export of the communication that has live seeds,
		// in export order, then loaded through the export manager from the application context. An
		// ID repeated across exports is loaded each time but appears only once in the map.
		if (commDefDO == null || commDefDO.getExportData() == null) return new LinkedHashMap<String, SeedListDO>();
		ArrayList<String> seedListIds = new ArrayList<String>(); 
		for (ExportDO exportDO : commDefDO.getExportData()) {
			if (exportDO.getLiveSeedsDO() != null) {
				seedListIds.addAll(exportDO.getLiveSeedsDO().getSeedListIds());
			}
		}
		return emb.getSeedListMap(sid, seedListIds);
	}

	/**
	 * @param seedListIds a list of strings that are Ids for seed lists
	 * @return a map of seedListDos with their IDs as the key
	 * @throws ApplicationException
	 */
	public LinkedHashMap<String, SeedListDO> getSeedListMap(SID sid, List<String> seedListIds) throws ApplicationException {
		// Lists are loaded read-only, and IDs that do not resolve are dropped without an error.
		// The LinkedHashMap keeps the order in which each ID first appears.
		LinkedHashMap<String, SeedListDO> result = new LinkedHashMap<String, SeedListDO>();
		if (seedListIds != null) {
			for (String id : seedListIds) {
				SeedListDO seedListDO = (SeedListDO)getSeedListPersistence(sid).loadObjectByID(id, true);
				if (seedListDO != null) result.put(id, seedListDO);
			}
		}
		return result;
	}

	/**
	 * @param sid
	 * @param liveSeedsDO
	 * @return a map of SeedListDo objects with their IDs as keys
	 * @throws ApplicationException
	 */
	public LinkedHashMap<String, SeedListDO> getSeedListMap(SID sid, LiveSeedsDO liveSeedsDO) throws ApplicationException {
		// A null argument gives an empty map.
		if (liveSeedsDO == null) return new LinkedHashMap<String, SeedListDO>();
		return getSeedListMap(sid, liveSeedsDO.getSeedListIds());
	}

	/**
	 * @param sid
	 * @param liveSeedsDO
	 * @return a SeedsDO with the settings and the seed lists of the LiveSeedsDO passed in
	 * @throws ApplicationException
	 */
	public SeedsDO createSeedsDOFromLiveSeedsDO(SID sid, LiveSeedsDO liveSeedsDO) throws ApplicationException {
		LinkedHashMap<String, SeedListDO> mySeedListMap = getSeedListMap(sid, liveSeedsDO);
		// Copies the method, enabled flag and destination from the live settings, then adds the
		// resolved lists in the order of their IDs.
		SeedsDO result = new SeedsDO();
		result.setSeedsMethod(liveSeedsDO.getSeedsMethod());
		result.setSeedsEnabled(liveSeedsDO.isSeedsEnabled());
		result.setSeedsDestination(liveSeedsDO.getSeedsDestination());
		result.setSeedLists(new ArrayList<SeedListDO>());
		for (SeedListDO seedListDO : mySeedListMap.values()) {
			result.getSeedLists().add(seedListDO);
		}
		return result;
	}
	
	/**
	 * Returns a new SeedListDO based on the seedlist supplied
	 * and ready to be saved to another business context.
	 * 
	 * @param oldSeedListDO an existing seedlist object
	 * @param bcId the business context ID
	 * @param newFolder the new folder to be used for the seedlist
	 */
	public SeedListDO createSeedList(SeedListDO oldSeedListDO, String bcId, FolderDO newFolder) {
		try {
			// The clone gets a new UUID, the target folder and business context ID, the source ID
			// through setOldID, and an empty business context list. Nothing is saved here, and a
			// CloneNotSupportedException is rethrown unchecked.
			SeedListDO newSeedListDO = (SeedListDO)oldSeedListDO.clone();
			newSeedListDO.setFolder(newFolder);
			UUID uuid = new UUID();
			newSeedListDO.setId(uuid.getUUID());
			newSeedListDO.setOldID(oldSeedListDO.getId());
			newSeedListDO.setBusinessContextId(bcId);
			newSeedListDO.setBusinessContexts(new ArrayList<>());
			return newSeedListDO;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Reads the maximum number of concurrent optimization input processes from the cached
	 * environment data on each call to getMaxConcurrent, rather than when the override is created.
	 */
	private static class SequenceParameterOverride implements TaskSequenceOverride {
		@Override public int getMaxConcurrent() {
			return WebAppContext.getEnvironmentBean().getCachedEnvironmentData().getMaxConcurrentOptimizationInputProcesses();
		}
	}
}
