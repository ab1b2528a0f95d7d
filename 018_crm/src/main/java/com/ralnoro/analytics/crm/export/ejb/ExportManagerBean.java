package com.ralnoro.analytics.crm.export.ejb;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerLocal;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerLocalFactory;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerLocalHome;
import com.ralnoro.analytics.crm.cm.ejb.ExportPostProcessor;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalHome;
import com.ralnoro.analytics.crm.custdata.ejb.ExportStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MOMABatchExecutionStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MOMAContactHistoryStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.PerCellPrioritizeData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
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
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateDO;
import com.ralnoro.analytics.crm.export.client.SDMConfigDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.CellExportInfo;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.FlowExportPostProcessor;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.FlowLocalInterface;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.PerExportDOCccInfo;
import com.ralnoro.analytics.crm.flow.QueryPropMap;
import com.ralnoro.analytics.crm.flow.TableFactory;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ExportDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ExtractDefinitionPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.MasterSeedTemplatePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.SeedListPersistenceManager;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.task.ejb.TaskSequencePostProcessor;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Session bean for export, extract and seed list definitions and master seed templates. It also
 * builds and runs the task sequences that export campaign data.
 */
public class ExportManagerBean extends AbstractSessionBean implements SessionBean, ExportManagerInterface
{
	private static final long serialVersionUID = 1L;
	/**
	 * CAMPAIGN_CODES and CAMPAIGN_IDS are the only values that buildExportTaskSequence accepts for
	 * cdOrId. TEMP_TABLE_LIST is the task sequence property that holds the tables to delete after
	 * the export.
	 */
	public static final String CAMPAIGN_CODES = "CampaignCodes";
	public static final String CAMPAIGN_IDS = "CampaignIDs";
	public static final String TEMP_TABLE_LIST = "EMTempTableList";
    
	public List getExportDefinitionConciseInfoList(SID sid, String subjectId) throws ApplicationException
    {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);  
		List conciseInfoList = persistor.getFilteredConciseInfoList(null,true, subjectId);
		return conciseInfoList;
    }

    /**
     * Returns only the export definitions that can be written to an export
     * node, i.e. those whose output type is not 8.
     */
    public List getExportDefinitionConciseInfoListForExportNode(SID sid, String subjectId) 
        throws ApplicationException 
    {
        //get all export definitions
        List definitions = getExportDefinitionConciseInfoList(sid, subjectId);
        //keep the ones whose output type is not 8.
        List rval = new ArrayList();
        // Output type 8 is left out; every other type is kept in the original order.
        for (int i = 0; i < definitions.size(); i++) {
            ExportDefinitionConciseInfoDO definition = (ExportDefinitionConciseInfoDO)definitions.get(i);
            if (definition.getOutputType() != 8) {
                rval.add(definition);
            }
        }
        return rval;
    }

	public List getAllExportDefinitionConciseInfoList(SID sid,String subjectId, String infoMap) throws RemoteException, ApplicationException 
    {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);  
		List conciseInfoList = persistor.getFilteredConciseInfoList(infoMap,false, subjectId);
		return conciseInfoList;
    }

	public List getExtractDefinitionConciseInfoList(SID sid, String subjectId) throws ApplicationException 
    {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ExtractDefinitionPersistenceManager persistor = new ExtractDefinitionPersistenceManager(psdo);
		List conciseInfoList = persistor.getFilteredConciseInfoList(null,true);
		return conciseInfoList;

    }
	public List getAllExportDefinitions(SID sid) throws RemoteException, ApplicationException 
    {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);  
		List conciseInfoList = persistor.getConciseInfoList();
		return conciseInfoList;
    }

	/**
     * Creates a new Export Definition object.
     * 
     * @param sid The SID of the current user session.
     * @return Returns an ExportDefinitionDO reference.
     * @exception com.ralnoro.analytics.crm.error.client.ApplicationException
     *                If there is an internal error.
     */
	public ExportDefinitionDO createExportDefinition(SID sid) throws RemoteException, ApplicationException 
	{
		ExportDefinitionDO def = new ExportDefinitionDO(new UUID().getUUID());
		return def;
	}
	
	/**
     * Creates a new Extract Definition object.
     * 
     * @param sid The SID of the current user session.
     * @return Returns an ExtractDefinitionDO reference.
     * @exception com.ralnoro.analytics.crm.error.client.ApplicationException
     *                If there is an internal error.
     */

	public ExtractDefinitionDO createExtractDefinition(SID sid) throws RemoteException, ApplicationException 
	{
		ExtractDefinitionDO def = new ExtractDefinitionDO(new UUID().getUUID());
		def.setSchedule(ExportHelper.createDefaultExtractDefinitionSchedule(null));
		// A new extract starts with the manual list filled from the current campaigns.
		decompressManualCampaignSelectionList(sid, def);
		return def;
	}
	public ExportDefinitionDO getExportDefinition(SID sid, String ExportDefID, boolean readOnly) throws RemoteException, ApplicationException 
    {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
		ExportDefinitionDO expdef = (ExportDefinitionDO)persistor.loadObjectByID(ExportDefID, readOnly);
		if (expdef == null)
		{
				throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
		}
		return expdef;
    }

    /**
     * Loads an extract definition using the persist and load services.
     */
    public ExtractDefinitionDO getExtractDefinition(SID sid, String ExportDefID, boolean readOnly) throws ApplicationException 
    {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExtractDefinitionPersistenceManager persistor = new ExtractDefinitionPersistenceManager(psdo);
        ExtractDefinitionDO extDef = (ExtractDefinitionDO) persistor.loadObjectByID(ExportDefID, readOnly);
        if (extDef == null)
        {
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }
        //now populate the extract definition manual selection list.
        decompressManualCampaignSelectionList(sid, extDef);
        return extDef; 
    }

	public void releaseExportDefinition(SID sid, String exportDefId) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
		persistor.releaseObject(exportDefId);
    }
    
	/**
	 * this method will release any master seed template
	 * objects held by the persistence layer.
	 * 
	 * @param sid - the security ID for the session
	 * @param id - the id for the master seed template to release
	 * 
	 * @throws ApplicationException
	 */
	public void releaseMasterSeedTemplate(SID sid, String id) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        MasterSeedTemplatePersistenceManager persistor = new MasterSeedTemplatePersistenceManager(psdo);
		persistor.releaseObject(id);
	}
	
	/**
	 * this method will release any seed list
	 * objects held by the persistence layer.
	 * 
	 * @param sid - the security ID for the session
	 * @param id - the id for the seed list to release
	 * 
	 * @throws ApplicationException
	 */
	public void releaseSeedList(SID sid, String id) throws ApplicationException {
        //get the session and the peristenceSession so that we can build the objects
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		SeedListPersistenceManager persistor = new SeedListPersistenceManager(psdo);
		persistor.releaseObject(id);
	}


	public void deleteExtractDefinition(SID sid, String extractId) throws RemoteException, ApplicationException {

		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ExtractDefinitionPersistenceManager persistor = new ExtractDefinitionPersistenceManager(psdo);
		// The definition is loaded read-only, only to find its scheduled flow and confirm that it
		// exists.
		ExtractDefinitionDO expdef = (ExtractDefinitionDO)persistor.loadObjectByID(extractId, true);
		if (expdef == null)
		{
				throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
		}
		// The scheduled flow is deleted before the definition. A null or empty flow ID skips this
		// step.
		if (expdef.getScheduleFlowId() != null && expdef.getScheduleFlowId().length() > 0){
			List scheduleFlowIds = new ArrayList();
			scheduleFlowIds.add(expdef.getScheduleFlowId());
			Scheduler scheduler = new Scheduler();
			scheduler.deleteScheduledFlows(sid, scheduleFlowIds);
		}
		persistor.deleteObject(extractId);

	}
	public void deleteExportDefinition(SID sid, String exportDefName) throws RemoteException, ApplicationException 
	{
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
		persistor.deleteObject(exportDefName);
	}
	
	public void SaveExportDefinition(SID sid, ExportDefinitionDO definition) throws ApplicationException 
	{
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ExportDefinitionPersistenceManager persistor = new ExportDefinitionPersistenceManager(psdo);
		persistor.saveObject(definition);
	}
	
	public void SaveExtractDefinition(SID sid, ExtractDefinitionDO definition) throws RemoteException, ApplicationException 
	{
	    // Both arguments are required. The error is logged only when a SID is available, because
	    // the log is looked up through it.
	    if (sid == null || definition == null) {
	        //this is a coding problem.
	        StringBuffer errMess = new StringBuffer();
	        errMess.append("Both SID and ExtractDefinitionDO are required parameters of SaveExtractDefinition; SID");
	        if (sid != null) {
                //if sid is null then don't bother logging anything.
	            getLog(sid).error(errMess);
            }
            throw new ApplicationException(errMess.toString());
        }
	    
	    //translate back to compressed collection format the selection list as necessary.
	    compressManualCampaignSelectionList(definition);
	    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ExtractDefinitionPersistenceManager persistor = new ExtractDefinitionPersistenceManager(psdo);
        persistor.saveObject(definition);
	}
	
	public List getSeedLists(SID sid) throws RemoteException, ApplicationException
	{
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		SeedListPersistenceManager persistor = new SeedListPersistenceManager(psdo);
		return persistor.getFilteredConciseInfoList(null,true);
		
	}
	
	public List getAllSeedLists(SID sid) throws RemoteException, ApplicationException
	{
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		SeedListPersistenceManager persistor = new SeedListPersistenceManager(psdo);
		return persistor.getConciseInfoList();	}

	
	public List getAllSeedLists(SID sid, String infoMapUrl) throws RemoteException, ApplicationException
	{
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		SeedListPersistenceManager persistor = new SeedListPersistenceManager(psdo);
		return persistor.getFilteredConciseInfoList(infoMapUrl,false);
	}
	
	public List getAdapterList(SID sid) throws RemoteException, ApplicationException
	{
		return null;
	}
	
	public MasterSeedTemplateDO loadMasterSeedTemplate(SID sid,String infoMapUrl) throws RemoteException, ApplicationException
	{
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		MasterSeedTemplatePersistenceManager persistor = new MasterSeedTemplatePersistenceManager(psdo);
		MasterSeedTemplateDO retVal = persistor.loadMasterSeedTemplateByInfoMapName(infoMapUrl);
		return retVal;
	}
	
	public void deleteMasterSeedTemplate(SID sid, String infoMapUrl) throws RemoteException, ApplicationException
	{
	}
	
	public void saveMasterSeedTemplate(SID sid, MasterSeedTemplateDO template) throws RemoteException,ApplicationException
	{
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		MasterSeedTemplatePersistenceManager persistor = new MasterSeedTemplatePersistenceManager(psdo);
		try {
            persistor.saveObject(template);
        } 
        catch (Exception e) {
        	if (getLog(sid).isWarnEnabled()) {
	            StringBuffer errMess = new StringBuffer();
	            errMess.append("Unable to load master seed template - error is: ");
	            errMess.append(e.getMessage());
	            getLog(sid).warn(errMess);
        	}
        	SystemCheck.handleExceptionForEJB(sid, "Error saving seed definition "+template.getName()+".", e);
        }
	}
	
	public SeedListDO createSeedList(SID sid) throws RemoteException, ApplicationException
	{
		SeedListDO retVal = new SeedListDO(new UUID().getUUID());
		return retVal;
	}
	
	public SeedListDO loadSeedList(SID sid,String id, boolean readOnly) throws RemoteException, ApplicationException
	{
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		SeedListPersistenceManager persistor = new SeedListPersistenceManager(psdo);
		SeedListDO seedList = (SeedListDO) persistor.loadObjectByID(id, readOnly);		
		if (seedList == null)
		{		
			throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);		
		}		
		return seedList;		
	}

	public void saveSeedList(SID sid, SeedListDO seed) throws RemoteException, ApplicationException
	{
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		SeedListPersistenceManager persistor = new SeedListPersistenceManager(psdo);
		try {
            persistor.saveObject(seed);
        } 
        catch (Exception e) {
            if (getLog(sid).isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Unable to load seed list - error is: ");
                errMess.append(e.getMessage());
                getLog(sid).warn(errMess);
            }
            // Every save failure is passed to the EJB exception handler, whatever the log level.
            SystemCheck.handleExceptionForEJB(sid, "Error saving seed list "+seed.getName()+".", e);
        }
	}
	
	/**
	 * this method removes a seed list from the datastore.
	 * @param sid
	 * @param id
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public void deleteSeedList(SID sid, String id) throws RemoteException, ApplicationException
	{
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		SeedListPersistenceManager persistor = new SeedListPersistenceManager(psdo);
		persistor.deleteObject(id);

	}

	public List getBroadcasts(SID sid) 
        throws ApplicationException         
	{
	    SDMConfigDO config = getEnvironmentDataDO(sid).getSasDigitalMarketingConfig();
        List rval = null;
        // Broadcasts cannot be listed without the digital marketing configuration, so its absence
        // is reported to the user.
        if (config == null) {
            throw new UserException(ErrorCode.SDM_CONFIG_NOT_SETUP);
        }
            
        SDMHelper helper = new SDMHelper(config, getLog(sid));
        rval = helper.getBroadcasts();

	    return rval;
    }
    /**
     * Creates a new local DataPatternManager on each call and wraps a creation failure as an
     * infrastructure error.
     */
    private DataPatternManagerLocal getDataPatternManagerInterface() 
    		throws ApplicationException {
    	DataPatternManagerLocal dpml = null;
        try {
        	dpml = 
    		((DataPatternManagerLocalHome)EJBUtil.getEJB(
    				DataPatternManagerLocalHome.class)).create();
        } catch (CreateException ce) {
        	throw new InfrastructureException("Unable to create DataPatternManager: ", ce);
        }
    	return dpml;
    }
    
    /**
     * First stage: pairs exportDOList and cccInfoList by position into PerExportDOCccInfo entries,
     * then calls the other overload. The lists must be the same size or a CodingException is
     * thrown. If either list is null, null is returned and no task sequence is built.
     */
    private TaskSequence buildExportTaskSequence(SID sid, 
		TaskSequence taskSequence, List exportDOList, List cccInfoList, List campaignCdOrIdList, 
		String cdOrId, boolean async, boolean forceExecution, boolean cleanupTablesOnExit, 
		Map extraCalcItemsByID, ExportOptimizationData expOptData) throws ApplicationException
    {
    	if (null != exportDOList && null != cccInfoList) {
    		//loop through the two lists and build one new list of per export data.
    		if (exportDOList.size() != cccInfoList.size()) {
    			//validate that the two lists are of the same size.  If they aren't then you
    			//have a coding error.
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
    		while (exportDOIterator.hasNext()) {
    			//get the next set of data from the two lists
    			ExportDO exportDO = (ExportDO)exportDOIterator.next();
    			ExportCccInfo exportCccInfo = (ExportCccInfo)cccInfoListIterator.next();
    			// A null entry in cccInfoList is allowed and gets a fresh ExportCccInfo, so each
    			// export always has ccc data to fill.
    			if (exportCccInfo == null) {
    				exportCccInfo = new ExportCccInfo( sid );
    			}
    			//create a blank cccIdMap, the call to buildExportTaskSequence will fill this later.
    			List cccIdMap = new ArrayList();
    			//in the ccc list, the elements are per export definition.
    			//combine the individuals into one super object.
    			PerExportDOCccInfo perExportCccInfo = 
    				new PerExportDOCccInfo( exportDO, exportCccInfo, cccIdMap );
    			combinedExportCccInfoList.add( perExportCccInfo );
    		}
    		//the new list is built, so reinvoke the function using the other signature.
    		return buildExportTaskSequence(sid, taskSequence, combinedExportCccInfoList, 
    				campaignCdOrIdList, cdOrId, async, 
    				forceExecution, cleanupTablesOnExit, extraCalcItemsByID, expOptData);
    	} else {
    		//at least one of the lists is null.  Return a null task sequence.
    		return null;
    	}
    }

    /**
     * Second stage of the export build. cdOrId must be CAMPAIGN_CODES or CAMPAIGN_IDS, or a
     * CodingException is thrown. Each campaign is loaded and its export ccc data is collected into
     * the per-export entries. Then one export query per definition is added, covering all
     * campaigns. The optional contact history and inline optimization tasks follow, and the
     * campaigns' orphaned tables are stored under TEMP_TABLE_LIST.
     */
    private TaskSequence buildExportTaskSequence(SID sid, 
										TaskSequence taskSequence, List exportDefinitionInfoList, 
										List campaignCdOrIdList, 
                                        String cdOrId, boolean async, 
										boolean forceExecution, boolean cleanupTablesOnClose,
                                        Map extraCalcItemsByID, ExportOptimizationData expOptData)
                                                        throws ApplicationException
    {
		boolean isPrioritizeOptimizationExport =
			null != expOptData && expOptData.isPriorityBasedOptimization();
		boolean needsContactHistory = null != expOptData && expOptData.getNeedsContactHistory();
		Map<String, PerCellPrioritizeData> perCellPrioData = new HashMap<String, PerCellPrioritizeData>();
		if (null != cdOrId && (cdOrId.equals(CAMPAIGN_CODES) || cdOrId.equals(CAMPAIGN_IDS))) {
            if (sid == null) {
                String errMess = "diagramExportTaskSequenceBuilder called with null SID";
                getLog(sid).error("diagramExportTaskSequenceBuilder called with null " +
                				"SID");
                throw new CodingException("diagramExportTaskSequenceBuilder called with null " +
                				"SID");            
            }
            
            MAUser user = MASessionHelper.getMAUser(sid);

            if (user == null) {
                String errMess = "diagramExportTaskSequenceBuilder called with null user";
                getLog(sid).error("diagramExportTaskSequenceBuilder called with null " +
                				"user");
                throw new CodingException("diagramExportTaskSequenceBuilder called with null " +
                				"user");            
            }
            if (exportDefinitionInfoList == null) {
                String errMess = "diagramExportTaskSequenceBuilder called with null export " +
                				"definition Info list";
                getLog(sid).error("diagramExportTaskSequenceBuilder called with null export " +
                				"definition Info list");
                throw new CodingException("diagramExportTaskSequenceBuilder called with null " +
                				"export definition Info list");            
            }
			if (campaignCdOrIdList == null || campaignCdOrIdList.size() == 0) { 
				String errMess = "diagramExportTaskSequenceBuilder called with null or empty" +
                				" campaign list";
				getLog(sid).error("diagramExportTaskSequenceBuilder called with null or empty" +
								" campaign list"); 
				throw new CodingException("diagramExportTaskSequenceBuilder called with null or" +
								" empty campaign list"); 
			}
			if (taskSequence == null) {
				getLog(sid).debug("diagramExportTaskSequenceBuilder called with null taskSequenceIn, " +
                				"creating an empty task sequence");
                // The caller may pass no sequence; a new one is created so exports can always be
                // added.
                taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
			}
	
			//setup the export DO list which we'll pass to many of the called methods
	        List exportDOList = null;		//build and fill a list for looping over exports
			// exportDOList keeps the same order as exportDefinitionInfoList.
			exportDOList = new ArrayList(exportDefinitionInfoList.size());
			Iterator exportInfoListIterator = exportDefinitionInfoList.iterator();
			while (exportInfoListIterator.hasNext()) {
				PerExportDOCccInfo perExportDOCccInfo = 
					(PerExportDOCccInfo)exportInfoListIterator.next();
				ExportDO exportDO = perExportDOCccInfo.getExportDO();
				exportDOList.add(exportDO);
				
			}
	
	        List campaignTableInfoList = new ArrayList(campaignCdOrIdList.size());
	
			//track all of the temporary tables left by the campaigns so that they can be deleted later.
			List commTableInfoList = new ArrayList(campaignTableInfoList.size() * 3);
	        
	        MASessionInterface maSession = null;
	        //loop over campaigns
	        Iterator campaignIter = campaignCdOrIdList.iterator();
			Map campaignMap = null;
			String campaignId = null;

	        CampaignManagerLocal cml = null;
	        while (campaignIter.hasNext()) {
	            String campaignCodeOrId = null;
	            Object o = campaignIter.next();
	            if (o instanceof String) {
	            	campaignCodeOrId = (String)o;
	            } else if (o instanceof CampaignConciseInfoDO) {
					campaignCodeOrId = ((CampaignConciseInfoDO)o).getId();
	            } else {
					//object in list is of the wrong type.
	                StringBuffer errMess = new StringBuffer();
	                errMess.append("Unexpected type of object in list of selected campaigns: ");
	                errMess.append(o.getClass().getName());
	                getLog(sid).error(errMess);
	                throw new ApplicationException(errMess.toString());
	            }
	                    
	            
				//if the call was build with a list of campaign codes, then we'll need 
				//to figure out the campaign IDs.  So check the cdOrID parameter.
				if (cdOrId.equals(CAMPAIGN_CODES)) {
					//convert the campaign codes into campaign IDs.
					campaignId = getCampaignId(campaignCodeOrId, sid, campaignMap);
					if (campaignId == null) {
						StringBuffer stb = new StringBuffer(120);
						stb.append("Unable to find campaign for campaign code ");
						stb.append(campaignCodeOrId);
						getLog(sid).error(stb);
						throw new ApplicationException(stb.toString());
					}
				} else {
				 //we know the IDs, so we use the IDs in the list.
					campaignId = campaignCodeOrId;
				}
				
	           
	            //load the campaign object
	            FlowLocalInterface campaign = null;
	
	            CampaignDO campaignDO = null;
	            // The campaign manager is created on first use and reused for every later
	            // campaign.
	            if (cml == null) {
	            	try {
		                cml = ((CampaignManagerLocalHome)EJBUtil.getEJB(
			                				CampaignManagerLocalHome.class)).create();
	            	} catch (CreateException ce) {
		                StringBuffer errMsg = new StringBuffer();
	    	            errMsg.append("Unable to create CampaignManager Local interface: ");
	        	       	errMsg.append(ce.getMessage());
	            	   	getLog(sid).error(errMsg);
	                	throw new InfrastructureException(errMsg.toString(), ce);
	            	}
	            }
	
				StringBuffer stb = new StringBuffer(80);
				stb.append("Start processing exports for campaign ");
				stb.append(campaignId);
				getLog(sid).debug(stb);
				
	            // A campaign that fails to load is logged and skipped, and the remaining campaigns
	            // are still processed. campaign stays null, so the finally block collects no
	            // tables for it.
	            boolean campaignLoaded = true;
	
	            try {
	            	campaign = cml.loadCampaignLocal(sid, campaignId, null, true, 
						cleanupTablesOnClose);
	
	            } catch (Exception e) {
					campaignLoaded = false;
	            	StringBuffer errMsg = new StringBuffer();
		            errMsg.append("Unable to load campaign: ");
		            errMsg.append(campaignId);
	                errMsg.append("\n");
					errMsg.append("  Error Message:");
					errMsg.append(e.getMessage());
	                errMsg.append("\n");
					errMsg.append("Skipping it and trying to continue.");
					getLog(sid).error(errMsg);
	            }
	
	            try {
	
					if (campaignLoaded) {
	                    //Call reset method once to perform settings that are common to all
	                    //export definition types
	                    campaign.resetCampaign();

	                    /**
	                     * Get the MA Session if necessary.
	                     * This only needs to happen once on one of the campaigns.
	                     */
	                    if (maSession == null) {
	                    	// The MA session is taken from the first campaign that loads.
	                    	maSession = campaign.getMASession();
	                    } 
	                    
	                    //add any runtime calculated items that need to be present on the flow before the export
	                    if (null != extraCalcItemsByID) {
	                    	// Extra calculated items are created before any query is built, so
	                    	// that line items already point to the new variables.
	                    	populateAdditionalCalculatedDataItems(sid, extraCalcItemsByID, exportDOList, 
	                    			campaignId, campaign.getId());
	                    }

						boolean haveCommNodes = false;
	                    if (FlowExportUtilities.isExportingCellData(exportDOList) ||
							FlowExportUtilities.isExportingCommunicationData(exportDOList) ||
	                        FlowExportUtilities.isExportingCustomerData(exportDOList) ||
							FlowExportUtilities.isExportingTreatmentPackageData(exportDOList)) {
	
	                        List commList = campaign.getAllCommunications();
	                        campaignDO = campaign.getCampRefData();
							haveCommNodes = (commList != null && commList.size() > 0);

	                        if (haveCommNodes) {
	
	                            //loop over communication nodes
	                            Iterator communicationIterator = commList.iterator();
	                            while (communicationIterator.hasNext()) {
		                            CommunicationDO commDO = 
		                                (CommunicationDO)communicationIterator.next();
	
		                            String commID = commDO.getId();
	
									//Add occurrence ID to commDO so that it is ready when
									//writing the contact history.
									commDO.setOccurrenceId(new Integer(commDO.getMostRecentOccurrence().getSequenceNumber()));

									MACommunicationNode commNode = 
					                (MACommunicationNode)campaign.getMANodeReference(commID);
									// Without prioritize optimization, every node shares the
									// caller's list. With it, a copy is taken in which only the
									// first "CustomerExportDOForMO" entry is replaced by a
									// unique-sort DO for this node. The shared list and the other
									// nodes are left unchanged.
									List commExportDOList = exportDOList;
									//optimization is only concerned about the
									// customer export DO.
									if (isPrioritizeOptimizationExport && null != exportDOList) {
										commExportDOList = new ArrayList<ExportDO>(exportDOList);
										ListIterator<ExportDO> listIter = 
											commExportDOList.listIterator();
										while (listIter.hasNext()) {
											ExportDO edo = listIter.next();
											if (null != edo && 
												("CustomerExportDOForMO".equals(edo.getName()))) {
												edo = FlowExportUtilities.buildUniqueSortExportDO(
													commID,campaign.getMAFlow(), edo);
												listIter.set(edo);
												break;
											}
										}
									}
									List cellDescriptorList =
										FlowExportUtilities.buildCommunicationNodeWideningQuery(commID, 
										campaign.getMAFlow(), taskSequence, 
										commExportDOList, async, forceExecution, true);
									//if there is a prioritize variable name then retrieve the column information stored
									//on the node.
									if (isPrioritizeOptimizationExport) {
										// Per-cell data is keyed by campaign ID and communication
										// ID and accumulated in perCellPrioData across all
										// campaigns. It is attached to the customer export query
										// only after the campaign loop.
										FlowExportUtilities.addPerCellPrioritizationData(sid, commExportDOList,
											exportDOList, perCellPrioData, 
											cellDescriptorList, FlowExportUtilities.toCellPrioritizeKey(campaignId, commID), 
											expOptData.getPrioColumnByCellKey());
									}
									/**
									 * Now we've built the widening query for this node and we
									 * need to configure it for each export definition. 
									 */
			    			        Iterator exportIterator = 
					    							exportDefinitionInfoList.iterator();
									int loopCount = 0;
					                while (exportIterator.hasNext()) {
										loopCount++;
								   		PerExportDOCccInfo perExportDOCccInfo = 
       							    		(PerExportDOCccInfo)exportIterator.next();				

	                                	ExportDO exportDO = perExportDOCccInfo.getExportDO();

				        				// Cell, customer and treatment package exports are
				        				// configured once per input node of the communication
				        				// node, each with the matching cell descriptor.
				        				// Communication-level exports are configured once per
				        				// node, without a descriptor.
				        				if (exportDO.isCellLevelExport() || exportDO.isCustomerLevelExport() || exportDO.isTreatmentPackageLevelExport()) {
	
												List inputNodes = commNode.getInputNodeIDList();
												if(inputNodes!=null){
													Iterator inputNodeIterator = 
														inputNodes.iterator();
													while (inputNodeIterator.hasNext()) {
														String nodeID = 
															(String)inputNodeIterator.next();
	
				                                    	ExportCccInfo exportCccInfo = 
				                                        perExportDOCccInfo.getCccInfo();
	
														List exportCccIdMap = perExportDOCccInfo.getCccIdMap();
														//now we need to find the CellDescriptor that matches this node. Each input node of the communication node should have one.
	
	                                        
				                                        CellExportInfo cellDescriptor = 
				                                        	FlowExportUtilities.findCellDescriptor(nodeID, cellDescriptorList); 
				                                        FlowExportUtilities.buildNodeExportCccData(
				                                        	exportDO, commNode, exportCccInfo, exportCccIdMap,
				                                        	null,cellDescriptor,null,FlowUtility.getListExportDelimiterValue(sid));
													}
												}
				                           	} else if ( exportDO.isCommunicationLevelExport() ) {

		                            		 	ExportCccInfo exportCccInfo = perExportDOCccInfo.getCccInfo();

												List exportCccIdMap = perExportDOCccInfo.getCccIdMap();
                                        		CellExportInfo cellDescriptor = null;

												FlowExportUtilities.buildNodeExportCccData(exportDO, commNode, exportCccInfo, exportCccIdMap, null, 
	                                            	cellDescriptor,null,FlowUtility.getListExportDelimiterValue(sid));
				                            }
			                        	} //end of export definition loop
	                        	} //end of nodes for loop
							} //end of haveCommNodes if condition


							/**
	                         *	now loop over all the full campaign export definitions and
        	                 *	configure them against the whole campaign.
			    			*/
			    				Iterator exportIterator = 
									exportDefinitionInfoList.iterator();
								int loopCount = 0;	
		                                		 	
								while (exportIterator.hasNext()) {
									loopCount++;
								 
									PerExportDOCccInfo perExportDOCccInfo = (PerExportDOCccInfo)exportIterator.next();
											ExportDO exportDO = perExportDOCccInfo.getExportDO();

			                    	// After the node loop, every export except communication,
			                    	// customer and caller-supplied value exports is also
			                    	// configured against the whole campaign.
			                    	if (!exportDO.isCommunicationLevelExport() && !exportDO.isCustomerLevelExport() && !exportDO.isCallerSuppliedValueExport()) {

		            	                ExportCccInfo exportCccInfo = perExportDOCccInfo.getCccInfo();
	    	                    		List exportCccIdMap = perExportDOCccInfo.getCccIdMap();
										FlowExportUtilities.buildNodeExportCccData(exportDO, null, exportCccInfo,
											exportCccIdMap, campaign.getCamp(), null, null,
											FlowUtility.getListExportDelimiterValue(sid));
									}//end of export definition not communication level export condition check
								}//end of export definition loop
						} else {
							//no export needs node widening, so configure every export against the whole campaign.
							Iterator exportIterator = 
								exportDefinitionInfoList.iterator();
							int loopCount = 0;
							// Without node widening, every export, whatever its level, is
							// configured against the whole campaign only.
							while (exportIterator.hasNext()) {
								loopCount++;
								PerExportDOCccInfo perExportDOCccInfo = (PerExportDOCccInfo)exportIterator.next();
								ExportDO exportDO = perExportDOCccInfo.getExportDO();
								ExportCccInfo exportCccInfo = perExportDOCccInfo.getCccInfo();
								List exportCccIdMap = perExportDOCccInfo.getCccIdMap();
								FlowExportUtilities.buildNodeExportCccData(exportDO, null, exportCccInfo,
									exportCccIdMap, campaign.getCamp(), null, null,
									FlowUtility.getListExportDelimiterValue(sid));
							}
						} //end of export require node widening
					}
					
	                } catch (Exception e) {
	                    StringBuffer errMsg = new StringBuffer();
	                    errMsg.append("Unable to build export queries for campaign: ");
	                    errMsg.append(campaignId);
	                    errMsg.append(" - ");
	                    errMsg.append(campaign.getCampaignName());
	                    errMsg.append("\n");
	                    errMsg.append("  Error Message:");
	                    errMsg.append(e.getMessage());
	                    errMsg.append("\n");
	                    errMsg.append("Skipping it and trying to continue.");
	                    getLog(sid).error(errMsg);
						getLog(sid).error(e);
	                }
	                finally {
	                    //collect the orphaned tables of the campaign, if it was loaded.
	                    if (campaign != null) {
	                        try {
	      	       				commTableInfoList.addAll(campaign.getOrphanedTables());
	                            
	                        } catch (Exception e) {
	                            getLog(sid).error("Problem removing " +
	                                              "local Flow EJB reference.", e);
	                        }
	                    }
	                }
	                
	            }
	
				//collect the names of the tasks already in the task sequence
				List taskIDList = null;
		
				// taskIDList stays null when the sequence is empty. Otherwise it holds the names
				// of the tasks already present before the exports are added.
				if (taskSequence != null && taskSequence.size() > 0) {
		
					taskIDList = new ArrayList();
		
					Iterator iter = taskSequence.iterator();
		
					while (iter.hasNext()) {
		
					    taskIDList.add(((Task)iter.next()).getName());
		
					}
		
				}
	
				List<String> momaExportTaskNames = new ArrayList<String>();
	
				// loop over exports outside of campaign loop! 
		        Iterator exportIterator = exportDefinitionInfoList.iterator();
				while (exportIterator.hasNext()) {

					PerExportDOCccInfo perExportDOCccInfo = (PerExportDOCccInfo)exportIterator.next();
	
					ExportDO exportDO = perExportDOCccInfo.getExportDO();
	
					boolean appendTimestamp = false;
	
	    		   	ExportCccInfo exportCccInfo = perExportDOCccInfo.getCccInfo();
	
					List exportCccIdMap = perExportDOCccInfo.getCccIdMap();
					//no ccc ID map was built, so put all data in a single csv map
					//keyed by the export definition name.
	      			if (exportCccIdMap.size() == 0) {
	                    exportCccIdMap = buildCsvCccIdMap(exportDO.getName(), exportCccInfo);
	                }
	
					try {

						MAQueryInterface maQuery = FlowExportUtilities.buildExportQuery(sid, user.getUserId(),
																	null,exportDO,
																	exportCccInfo,
																	exportCccIdMap,
																	null,
																	null,
																	null,
																	appendTimestamp,
																	null,
																	null,
																	1,
																	"1",
																	null,
																	null,
																	null,
																	taskIDList);
						//in the priority column optimization export, the customer export
						//gets the per cell prioritize data here.
						if (isPrioritizeOptimizationExport &&
								"CustomerExportDOForMO".equals(exportDO.getName())) {
							//get the underlying data object, which in this case will be an ExportStoredProcessData
							ExportStoredProcessData data = (ExportStoredProcessData)maQuery.getStoredProcess().getData();
							//layer on the per cell prioritize data built during the campaign loop.
							data.setCellPrioritizeData(perCellPrioData);
						}
						// Only exports whose query was built get their task name recorded. The
						// contact history and inline optimization tasks therefore wait only for
						// those, and a failed export is skipped.
						momaExportTaskNames.add(maQuery.getName());
						taskSequence.add(maQuery);
					}
					catch(Exception e){
						StringBuffer errMsg = new StringBuffer();
                    	errMsg.append("Unable to build export query for Export: ");
                    	errMsg.append(exportDO.getName());
                   		errMsg.append(", Error is: ");
                    	errMsg.append(e.getMessage());
                    	errMsg.append(". Skipping it and trying to continue.");
                    	getLog(sid).error(errMsg, e);
					}
				} 

				String momaLibRef = null == expOptData ? null : expOptData.getLibref();
				String momaLibStmt = null == expOptData ? null : expOptData.getLibstmt();
				// Both optional tasks are added after all export tasks. Each one takes the export
				// task names as its precedence list, so the inline optimization task does not wait
				// for the contact history task.
				if (needsContactHistory) {
					Object maQuery = buildContactHistoryTask(sid, momaExportTaskNames, 
							momaLibRef, momaLibStmt, expOptData);
					if (null != maQuery) {
						taskSequence.add(maQuery);
					}
				}
				if (null != expOptData && expOptData.getExecuteOptimizationInline()) {
					//add the inline optimization call after the export tasks.
					Object maQuery = buildInlineOptimizationCall(sid, momaExportTaskNames, 
								momaLibRef, momaLibStmt, expOptData);
					if (null != maQuery) {
						taskSequence.add(maQuery);
					}
				}

				// The temp table list is always stored, even when empty, so the cleanup in
				// exportCampaignList can find it.
				if (taskSequence != null) {
					taskSequence.addProperty(TEMP_TABLE_LIST, commTableInfoList);
				}

			} else {
				//cdOrId is not one of the known values.
				StringBuffer stb = new StringBuffer(80);
				stb.append("buildExportTaskSequence called with invalid cdOrId: ");
				stb.append(cdOrId);
				getLog(sid).error(stb);
				throw new CodingException(stb.toString());
			}
			
			return taskSequence;
    }
    
    /**
     * Builds the contact history task that runs after the listed export tasks. A subject ID is
     * required, or a CodingException is thrown. The task ties to no export definition, skips count
     * updates and creates no tables.
     */
    private Object buildContactHistoryTask(SID sid, List<String> taskNames, 
					String momaLibRef, String momaLibStmt, 
					ExportOptimizationData expOptData) 
    		throws ApplicationException {
    	if (null == expOptData.getSubjectId()) {
    		throw new CodingException("Need Contact History, but no subject ID passed!");
    	}
    	DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
    	MOMAContactHistoryStoredProcessData spd = new MOMAContactHistoryStoredProcessData(sid);
		spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.COMMUNICATION_TABLE, "historic_communications");
		spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.CONTACT_RECORD_TABLE, "historic_contacts");
		spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.INTABLE, "customer");
     	String colValue = 
    		expOptData.isPriorityBasedOptimization() ? "priority" : "";
        spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.EXNCOLS,colValue);
        if (null != momaLibRef) {
			spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.MOMALIBREF,momaLibRef);
		}
		if (null != momaLibStmt) {
			spd.setArg(MOMAContactHistoryStoredProcessData.ARGS.MOMALIBSTMT,momaLibStmt);
		}

		spd.setSubject(expOptData.getSubjectId());
		spd.setContactDays(expOptData.getContactDays());
		spd.setUserDefinedFields(expOptData.getUdfsByName());

		StoredProcessInterface spi = dpml.createStoredProcess(sid, spd);
		MAQueryInterface maQuery = dpml.createMAQuery(sid);
		maQuery.setStoredProcess(spi);
		// A new UUID per call keeps task names unique within a sequence. The "_MOMACH" suffix
		// marks this task type.
		maQuery.setName(new UUID().getUUID() + "_MOMACH"); //keep the 'MOMACH' extension
		QueryPropMap propMap = new QueryPropMap();
		propMap.put("skipUpdateCounts", Boolean.TRUE);  //skip the count updates
		//the query will not tie to an export definition
		propMap.put ("export_def_id", null );
		propMap.put ("export_index", null );
		propMap.put( "query_type", "moma_nodeless" );
		maQuery.setProperties( propMap );
		//no tables are created by this query
		maQuery.setTablesCreatedByTask(new ArrayList<String>(0));

		// The precedence list is copied, and a null list becomes an empty one. Changes the caller
		// makes to taskNames afterwards do not alter the rule.
		List<String> precedenceTaskList = 
			null == taskNames ? new ArrayList<String>(0) : new ArrayList<String>(taskNames);
		
		//the given tasks must precede this task.
		maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));		
	
		return maQuery;
    }
    
    /**
     * This method creates a batch execution task for calling a batch optimization task.
     * It throws a CodingException if no subject ID is supplied.
     * 
     * @param sid
     * @param taskNames  the names of the tasks that must precede this task.
     * @return the batch optimization query
     * @throws ApplicationException
     */
    private Object buildInlineOptimizationCall(SID sid, List<String> taskNames, 
    		String momaLibRef, String momaLibStmt, ExportOptimizationData expOptData) 
    	throws ApplicationException {
    	
		if (null == expOptData.getSubjectId()) {
			throw new CodingException("Performing Inline Optimization, but no subject ID passed!");
		}
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		
		MOMABatchExecutionStoredProcessData spd = 
				new MOMABatchExecutionStoredProcessData(sid);
		// The library containing moma tables.
		if (null != momaLibRef) {
    		spd.setArg(MOMABatchExecutionStoredProcessData.ARGS.MOMALIBREF, momaLibRef);
    	}
		// Optional argument: the moma library's statement
    	if (null != momaLibStmt) {
    		spd.setArg(MOMABatchExecutionStoredProcessData.ARGS.MOMALIBSTMT, momaLibStmt);
    	}
    	//  The maximum number of contacts, or "." when none is set
    	if (expOptData.hasMaxNumContacts()) {
    		spd.setArg(MOMABatchExecutionStoredProcessData.ARGS.MAX_CONTACTS_VALUE, Integer.toString(expOptData.getMaxNumContacts()));
    	} else {
    		spd.setArg(MOMABatchExecutionStoredProcessData.ARGS.MAX_CONTACTS_VALUE, ".");
    	}
    	spd.setSubject(expOptData.getSubjectId());
		
		// Now, wrap this inside an MAQuery
		StoredProcessInterface spi = dpml.createStoredProcess(sid, spd);
		MAQueryInterface maQuery = dpml.createMAQuery(sid);
		maQuery.setStoredProcess(spi);
		// The "_MOMA_BATCH" suffix marks the batch optimization task, and the UUID keeps the name
		// unique.
		maQuery.setName(new UUID().getUUID() + "_MOMA_BATCH");
		QueryPropMap propMap = new QueryPropMap();
		propMap.put("skipUpdateCounts", Boolean.TRUE);  //skip the count updates
		//the query will not tie to an export definition
		propMap.put ("export_def_id", null );
		propMap.put ("export_index", null );
		propMap.put( "query_type", "moma_nodeless" );
		maQuery.setProperties(propMap);
		//no tables are created by this query
		maQuery.setTablesCreatedByTask(new ArrayList<String>(0));

		List<String> precedenceTaskList = 
			null == taskNames ? new ArrayList<String>(0) : new ArrayList<String>(taskNames);
		
		//the given tasks must precede this task.
		maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));		
	
		return maQuery;
    }

    /**
     * Resolves a campaign code to its ID. A null code returns null. When no map is given, a
     * code-to-ID map is built from the concise info of all campaigns. With duplicate codes, the
     * last entry read wins. An unknown code returns null and is logged only at debug level; the
     * caller turns it into an error.
     */
    private String getCampaignId(String campaignCode, SID sid, Map campaignMap) throws ApplicationException {
		
		String campaignId = null;
		if (campaignCode == null) {
			return null;
		}
		if (campaignMap == null) {
			//call a list of campaigns
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
			
			List campInfo = null;
			campInfo = persistor.getConciseInfoList();
			
			// A null campaign list is an error, so a code is never resolved against missing data.
			if (campInfo == null) {
				String errMess = "Campaign List from persistor is null";
				getLog(sid).error(errMess);
				throw new ApplicationException(errMess);
			}	
			campaignMap = new HashMap();
			Iterator campaignIterator = campInfo.iterator();
			while ( campaignIterator.hasNext() ) {
				CampaignConciseInfoDO conciseInfo = (CampaignConciseInfoDO)campaignIterator.next();
				if (campaignMap == null) {
					campaignMap = new HashMap();
				}
				campaignMap.put(conciseInfo.getCode(), conciseInfo.getId());
				
			}
		}
		campaignId = (String)campaignMap.get(campaignCode);
		
		if (campaignId == null) {
			StringBuffer stb = new StringBuffer(80);
			stb.append("Unable to find ID for campaign code ");
			stb.append(campaignCode);
			getLog(sid).debug(stb);
		}
	
		return campaignId;
	
	}
	
	/**
	 * Multi-campaign export by campaign ID with forceExecution set to true. The finally block
	 * deletes the temporary tables even when building or running fails. A UserException thrown
	 * there from the problem report replaces any exception still leaving the try block.
	 */
	public void exportCampaignList(SID sid, boolean async, List exportDOList, List exportCccInfoList,
            List campaignIdList, boolean cleanupTablesOnClose, 
			Map extraCalcItemsByID, ExportOptimizationData expOptData) throws ApplicationException {
		
		TaskSequence ts = null;
		
		try {
			ts = buildExportTaskSequence(sid, null, exportDOList, exportCccInfoList, 
					campaignIdList, CAMPAIGN_IDS, async, 
											   true, cleanupTablesOnClose,
											   extraCalcItemsByID, expOptData);
			// A null sequence only comes from a null exportDOList or cccInfoList, because the
			// second stage always creates or returns one.
			if (ts == null) {
			
				String errMess = "No export tasks produced by export invocation";
				getLog(sid).error(errMess);
				throw new ApplicationException(errMess);	
			
			}
			
			//log the task sequence
			if (getLog(sid).isDebugEnabled()) {
				FlowUtility.logTaskSequence(ts, null, getLog(sid));
			}
			
			//run the task sequence asynchronously or pseudo-synchronously as requested.
			if (async) {
				executeAsync(ts, sid);
			} else {
				executePseudoSync(ts, sid);
			}
		}
		finally {
            if (ts != null) {
                           
                List tempTableList =  (List)ts.getProperty(TEMP_TABLE_LIST);
        
                if (tempTableList != null && tempTableList.size() > 0) {
                    //clean up these tables
                    TableFactory.deleteTablesWithoutCampaign(
                    									tempTableList,
                    									MASessionHelper.getMASession(sid), 
        												false);
                    if (getLog(sid).isDebugEnabled()) {
                        getLog(sid).debug("Deleted the following tables after multi-campaign export:");
        				Iterator iter = tempTableList.iterator();
        				while (iter.hasNext()) {
							getLog(sid).debug((String)iter.next());
        				}
                    }	
                }
                
                //if any of the queries reported a problem, throw it back to the caller.
                if (ts.getProblemReport() != null) {
                    throw new UserException(ts.getProblemReport());
                }
            }
        }
		
	}
	
	/**
	 * Turns a failed stored-process result into a StoredProcessException, with the table name and
	 * node name as message arguments in that order. A query with no stored process passes
	 * silently.
	 */
	private void postSyncExecutionUpdate( MAQueryInterface maQuery ) throws ApplicationException {
		StoredProcessInterface maSP = maQuery.getStoredProcess();
		if (maSP != null) {
		    StoredProcessData spd = (StoredProcessData)maSP.getData();
		    MAResultData resultData = spd.getResultInstance();
		    SID sid = resultData.getSid();
		    if (!resultData.getResultsOK()) {
		        Serializable[] args = {resultData.getTableName(),resultData.getNodeName()};
		        StoredProcessException spe = 
		            new StoredProcessException(
		                    resultData.getMAErrorCode(), 
		                    args,
		                    resultData.getErrorMessage(),
		                    resultData.getVendorErrorCode()
		            );
		        getLog(sid).error(ErrorCodeHelper.getErrorMessage( spe ));
		        throw spe;
		    }
		}

	}
	
	/**
	 * Gives the sequence a fresh UUID name and the chosen post processor before handing it off.
	 * The call returns before the tasks have finished.
	 */
	private void executeAsync(TaskSequence maTasks, SID sid)
	throws ApplicationException {

		//give the task sequence a unique name
		UUID uuid = new UUID();
		maTasks.setName(uuid.getUUID());
		TaskSequencePostProcessor epp = getPostProcessor(sid);
		maTasks.setPostProcessor(epp);
		TaskManagerHelper.executeAsync(sid, maTasks);
		
	}
	
	/**
	 * Runs the sequence and waits for it. An exception from the run is recorded as a problem on
	 * the sequence rather than thrown directly. Any problem report, whether from that exception or
	 * from the tasks themselves, reaches the caller as one UserException.
	 */
	private void executePseudoSync(TaskSequence maTasks, SID sid) 
	throws ApplicationException {

		
		//give the task sequence a unique name
		UUID uuid = new UUID();
		maTasks.setName(uuid.getUUID());
		TaskSequencePostProcessor epp = getPostProcessor(sid);
		maTasks.setPostProcessor(epp);
		try {
			TaskManagerHelper.executeSync(sid, maTasks);

		} catch (Exception e) {

		    //add the exception to the problem report of the task sequence,
		    //which is thrown to the caller below.
			StringBuffer errMess = new StringBuffer();
			errMess.append("Exception trying to execute TaskSequence ");
			errMess.append(maTasks.getName());
			errMess.append(": ");
			errMess.append(e.getMessage());
			getLog(sid).error(errMess);
			if (e.getStackTrace() != null) {
				MAUtil.logStackTrace(getLog(sid), e);
			}
			// Only the exception is known here, so the other problem fields stay null.
			MAProblem problem = new MAProblem(null,null,null,null,e);
			maTasks.addProblem( problem );
			
		}
		if (maTasks.getProblemReport() != null) {
            throw new UserException(maTasks.getProblemReport()); 
		}
	}
	
    /**
     * Returns one pair keyed by the export definition name, holding the distinct ccc IDs in
     * first-seen order. For example, keys with ccc IDs 3, 5, 3 and null give [3, 5]. A null value
     * list gives [0], and an empty one gives an empty list.
     */
    private List buildCsvCccIdMap(String exportDefName, ExportCccInfo cccInfo) {
		List csvCccIdMap = new ArrayList(1);
		List cccIdList = new ArrayList();
    	List valueList = cccInfo.getValueList();
	    
		if (valueList == null) {
            cccIdList.add(new Integer(0));
		} else {
			Iterator valueListIterator = valueList.iterator();
		    while (valueListIterator.hasNext()) {
   	 			FlowKeyValuePair kvp = (FlowKeyValuePair)valueListIterator.next();
   	 			ExportFieldKeyDO key = (ExportFieldKeyDO)kvp.getKey();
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

	 /**
	  * Compares by int value, so equal numbers in different Integer objects match. Null entries
	  * never match, and a null argument returns false.
	  */
	 private boolean isIntegerInList(Integer integer, List intList) {

		if (integer == null || intList == null) {
			return false;
		}
		Iterator iter = intList.iterator();
		while (iter.hasNext()) {
		    Integer listInt = (Integer)iter.next();
	    	if (listInt != null && listInt.intValue() == integer.intValue()) {
				return true;
	    	}
		}
		return false;
	}


    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.export.client.ExportManagerInterface#createMasterTemplateDefinition(com.ralnoro.analytics.crm.security.client.SID)
	 */
	public MasterSeedTemplateDO createMasterTemplateDefinition(SID sid)
			throws RemoteException, ApplicationException {
		MasterSeedTemplateDO template = new MasterSeedTemplateDO();
		template.setId(new UUID().getUUID());
		return template;
	} 

    /**
     * This method populates the manual selection list on the extract definition
     * from the current list of campaigns, keeping the previous selections.
     * 
     * @param sid
     * @param extractDefinitionDO
     */
	public void decompressManualCampaignSelectionList(
			SID sid,
			ExtractDefinitionDO extractDefinitionDO) 
		throws ApplicationException
	{

        //first requirement is a valid sid.
        if (sid == null) {
            throw new CodingException("SID is a required parameter of decompressManualCampaignSelectionList");
        }
		//we need to get the current list of campaigns from the campaign manager.
		CampaignManagerLocal campMgr = CampaignManagerLocalFactory.getCampaignManager();
		List newCampaignList = null;
			FolderDO folderDO = new FolderDO("");
			newCampaignList = campMgr.getCampaignsConciseInfo(sid, folderDO, "all");
		//keep the IDs already selected, and make a new Manual Selection List
		List oldSelectionList = extractDefinitionDO.getManualSelectedIDList();
		// The old ID list is read before the list is replaced, because the replacement discards
		// the previous choices.
		extractDefinitionDO.setManualCampaignSelectionList( new ArrayList() );
        //build the manual selection list
        if (newCampaignList != null && newCampaignList.size() > 0) {
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
            Iterator newCampaignListIterator = newCampaignList.iterator();
            while(newCampaignListIterator.hasNext()){
                CampaignConciseInfoDO campConciseDO = (CampaignConciseInfoDO)newCampaignListIterator.next();
                // Editability is looked up for each campaign separately, which costs one
                // persistence call per campaign.
                boolean isEditable = campPersistor.isEditable(campConciseDO.getId());
                extractDefinitionDO.addCampaignToManualSelectionList(campConciseDO,ListStringUtils.listContainsString(oldSelectionList, campConciseDO.getId()),isEditable);        
            }
        }
	}
	
	
	/**
	 * Reverse of decompress: only the selected choices are kept, so a saved definition stores the
	 * selection and not the full campaign list. A null or empty list is left as it is.
	 */
	public void compressManualCampaignSelectionList(
		ExtractDefinitionDO extractDefinitionDO)
	{
        //keep only the selected campaigns of the manual selection list.
        List fullSelectionList = extractDefinitionDO.getManualCampaignSelectionList();
        if (fullSelectionList == null || fullSelectionList.size() == 0) {
            return;
        }
        List compressedList = new ArrayList();
        Iterator oldListIter = fullSelectionList.iterator();
        while (oldListIter.hasNext()) {
            ExtractManualCampaignChoiceDO manualChoice = 
                (ExtractManualCampaignChoiceDO)oldListIter.next();
            if (manualChoice.isSelected()) {
                compressedList.add(manualChoice);
            }
        }
		extractDefinitionDO.setManualCampaignSelectionList(compressedList);
	}

	/**
	 * Returns whether the id is a non-null id of three characters.
	 * 
	 * @param id the status id
	 * @return true if the id is valid
	 */
	 boolean isValidStatusId(String id) {
	 	// Exactly three characters are required, so an empty string is not valid.
	 	return id != null && id.length() == 3;
	 }

	/**
	 * Builds a list of new CalculatedDataItems and stores them, corresponding to the CDIs
	 * present in the export list.
	 * 
	 * @param sid - security object
	 * @param extraCalcItemsByID - a Map of calculated items keyed on the campaignID.
	 * @param exportDOList - the list of export DOs
	 * @param campaignId - the specific campaign
	 * @param flowId - the flow being exported.
	 * @throws ApplicationException - errors
	 */
	public void populateAdditionalCalculatedDataItems(SID sid, Map extraCalcItemsByID, 
			List exportDOList, String campaignId, String flowId)  
			throws ApplicationException {
		// Creates the extra calculated items registered for this campaign and points matching
		// export line items at them. A missing map or a campaign with no entry changes nothing.
		if (null == extraCalcItemsByID) {
			return;
		}
		List extraItems = (List)extraCalcItemsByID.get(campaignId);
		if (null != extraItems) { 
			//create the calc DOs. 
			List varInfoDO = getDataPatternManagerInterface().createCalculatedItems(sid, 
					extraItems, flowId);
			Map oldToNew = new HashMap(varInfoDO.size());
			Iterator oldIter = extraItems.iterator();
			Iterator newIter = varInfoDO.iterator();
			// Old items and created variables are paired by position. Pairing stops at the end of
			// the shorter list, so any unpaired items keep their old references.
			while (oldIter.hasNext() && newIter.hasNext()) {
				CalculatedItemDO calcDO = (CalculatedItemDO)oldIter.next();
				VarInfoDO varDO = (VarInfoDO)newIter.next();
				oldToNew.put(calcDO.getId(), new VarRefDO(varDO));
			}
			//now go through the exports and find references to new items and swap
			//out those references.
			Iterator edoIter = exportDOList.iterator();
			while (edoIter.hasNext()) {
				ExportDO edo = (ExportDO)edoIter.next();
				ExportDefinitionDO edefDO = edo.getExportDefinitionDO();
				if (null == edefDO) {
					continue; //only some ExportDOs have paired definitions.
				}
				List lineItems = edefDO.getLineItems();
				if (null != lineItems && !lineItems.isEmpty()) {
					Iterator lineIter = lineItems.iterator();
					while (lineIter.hasNext()) {
						ExportDefinitionLineItemDO elido = 
							(ExportDefinitionLineItemDO)lineIter.next();
						String varID = elido.getVarID();
						if (null == varID) {
							continue;
						}
						VarRefDO newRefDO = (VarRefDO)oldToNew.get(varID);
						// This changes line items of the export definitions shared by every
						// campaign in the run, so later campaigns see the rewired references.
						if (null != newRefDO) {
							elido.getExportFieldKey().setVarRefDO(newRefDO);
						}
					}
				}
			}
		}
	}
	
	 private EnvironmentDataDO getEnvironmentDataDO(SID sid) throws ApplicationException {
        EnvironmentDataDO env = null;        
        MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();
        env = maconfig.getSystemEnvironment( sid );        
        return env;
    }
	 
	
	public List fastLoadCampaignData(SID sid, String campaignId, FolderDO folder) throws ApplicationException {
				
		CampaignManagerLocal cml = CampaignManagerLocalFactory.getCampaignManager();
		return cml.fastLoadCampaignData(sid, campaignId, folder);		
		
	}
	
	private TaskSequencePostProcessor getPostProcessor(SID sid) {
		
		// Only the presence of the system property counts, so any value, even an empty one,
		// switches to the plain ExportPostProcessor.
		boolean useCountingPP = !System.getProperties().containsKey("sas.ci.NoMOMACountingPostProcessor");
			
		getLog(sid).debug("Use counting post-processor(sas.ci.NoMOMACountingPostProcessor): "+useCountingPP);
			
		TaskSequencePostProcessor rv = null;
		
		if (useCountingPP) {
			rv = new FlowExportPostProcessor(sid);
		} else {
			rv = new ExportPostProcessor(sid);
		}	
		
		return rv;
		
	}
	/**
	 * This method will return a List of the concise information of the MasterSeedTemplateDO objects.
	 * 
	 * Calling this method requires the sid to be valid and have access to the persistence-layer.
	 * 
	 * @param sid - the sid of the currently logged in user
	 * 
	 * @return - a list of MasterSeedTemplateDO references, empty if there are none
	 * 
	 * @throws ApplicationException - if the persistence layer runs into a problem.
	 */
	public List getAllMasterSeedTemplates(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		MasterSeedTemplatePersistenceManager mgr = new MasterSeedTemplatePersistenceManager(psdo);
		List<MasterSeedTemplateDO> rv = mgr.getConciseInfoList();
		// An empty list is returned instead of null, so callers can iterate without checking.
		if (null == rv) {
			rv = new ArrayList<MasterSeedTemplateDO>(0);
		}
		return rv;
	}
}
