package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextBean;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailData;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailTagDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MAMOConsumeResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MOConsumeStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.persistence.IOOptimizationManager;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.IOUserPreferencesManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OptimizationHelper implements OptimizationInterface
{
	private Log _log = null;
	/**
	 * Builds an export line item for a variable. The key is tied to the communication only when
	 * ccdio is given, and to one cell only when restrictCell is given.
	 */
	private ExportDefinitionLineItemDO addExportLineItemFromVarRefDO (
			VarRefDO varRefDO, 
			CommunicationConciseInfoDO ccdio,
			int index,
			String format,
			String columnName,
			CellOptimizeSummaryDO restrictCell
	) throws ApplicationException
	{
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		
		ExportFieldKeyDO exportFieldKeyDO = null;
		if (null == ccdio)
		 exportFieldKeyDO = new ExportFieldKeyDO (varRefDO);
		else
		 exportFieldKeyDO = new ExportFieldKeyDO (ccdio, varRefDO);
		if (null != restrictCell)
			exportFieldKeyDO.setRestrictToCellId(restrictCell.getCellId());
		exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);

		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);
		
		// With no column name given, the output column is the variable name mapped for MO/MA.
		if (null == columnName)
		{
			//Make Name SAS compatible for MA
			String sasVarName = ExportHelper.mapNameToMOMAFieldName(varRefDO.getVarName());
	    	exportDefinitionLineItemDO.setOutputColumnName(sasVarName);
		}
		else
		{
			exportDefinitionLineItemDO.setOutputColumnName(columnName);
		}
		return exportDefinitionLineItemDO;
	}
	
	
	/**
	 * The log is created once, with the SID of the first caller, and reused for every later SID.
	 */
	private Log getLog (SID sid)
	{
		if (_log == null)
		{
	    	LoggingService ls = LoggingService.getInstance();
	    	String className = this.getClass().getName();
	    	_log = ls.getLog(sid, className);
		}
		return _log;
	}
	
	/**
	 * Add an export lineItem for an arbitrary field where you only have the FieldInfoDO.
	 * 
	 * @param fieldInfo FieldInfoDO for the field on which to add an export line item
	 * @param index Index that the field line item will be added in the order of the list
	 * @param format Format of the field to export
	 */
	
	private ExportDefinitionLineItemDO addExportLineItemFromFieldInfoDO (FieldInfoDO fieldInfo, int index, String format)
		throws ApplicationException
	{
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
		
		ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO (fieldInfo);
    	exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
		exportDefinitionLineItemDO = addExportLineItemCommonAttributes(exportDefinitionLineItemDO, index, format);

		return exportDefinitionLineItemDO;

	}

	/**
	 * Changes the item passed in and returns that same instance, so callers that reassign it still
	 * hold the original object.
	 */
	private ExportDefinitionLineItemDO addExportLineItemCommonAttributes (ExportDefinitionLineItemDO exportDefinitionLineItemDO, int index, String format)
	{
		exportDefinitionLineItemDO.setFieldPosition(index);
    	exportDefinitionLineItemDO.setFormat(format);
		return exportDefinitionLineItemDO;

	}		
	
	/**
	 * Runs the stored process that splits the Marketing Optimization output into per-communication
	 * MATables, and returns its optimization results. A failed run is logged and thrown as an
	 * ApplicationException.
	 */
	private List getStoredProcResult(SID sid, String libstmt, String moOutput, String subjectId, CampaignGroupDO cgDO) throws ApplicationException, RemoteException
	{
		DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
		
		MOConsumeStoredProcessData MOMASPData = new MOConsumeStoredProcessData(sid, MATableSet.getMOConsumeTableBaseName());
		
		MOMASPData.setSubject(subjectId);
		// The control-group column is named after the campaign group's id.
		MOMASPData.setControlGroupColumnName(cgDO.getId());
		
		MemberTableDO memberTableDO = new MemberTableDO(moOutput, null);
		MOMASPData.setInputTable(memberTableDO);

		// moOutput must be in libref.table form, and the libref is the text before the first '.',
		// so "MOLIB.RESULTS" gives "MOLIB". A name with no '.' makes indexOf return -1, and
		// substring then throws StringIndexOutOfBoundsException.
		String libref = moOutput.substring(0,moOutput.indexOf('.'));
 		MASessionInterface maSession = MASessionHelper.getMASession(sid);
 		PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
 		
 		// With no library statement given, one is generated from the libref of moOutput.
 		if (null == libstmt)
 		{
			IOOptimizationManager optPersistor = new IOOptimizationManager (psdo);
			libstmt = optPersistor.generateLibstmtFromLibref(libref);  
 		}
 		
 		MOMASPData.setLibstmt(libstmt);
		
	    StoredProcessInterface spi = dpMgr.createStoredProcess(sid, MOMASPData);
		
	    MAQueryInterface maQuery = dpMgr.createMAQuery(sid);
		maQuery.setStoredProcess(spi);
		// The query is named after the session's SID string.
		maQuery.setName(sid.asString());
		IQueryUtil.runSTPInline(sid, maQuery, maSession.getInformationMapPool());

		// Results are read only after the inline run above. The casts require the stored process
		// data to be StoredProcessData with an MAMOConsumeResultData result.
		MAMOConsumeResultData maResults = (MAMOConsumeResultData) ((StoredProcessData) maQuery.getStoredProcess().getData()).getResultInstance();
	    if (!maResults.getResultsOK())
	    {
	    	// The message carries the process's own message, MA error code and vendor error code,
	    	// so the thrown exception and the log both hold all three.
	    	StringBuffer errMess = new StringBuffer(200);
	    	errMess.append("Error in stored process that divides Marketing Optimization output into per-communication MATables: ");
	    	errMess.append(maResults.getErrorMessage());
	    	errMess.append(", Error Code: ");
	    	errMess.append(maResults.getMAErrorCode());
	    	errMess.append(", Vendor Error Code: ");
	    	errMess.append(maResults.getVendorErrorCode());
	    	getLog(sid).error(errMess);
	    	
	    	throw new ApplicationException(errMess);
	    }
		return maResults.getOptimizationResults();
	}

	
	/**
	 * Renames each VarInfoDO of the metadata list in place to its MO/MA field name and returns
	 * that same list.
	 */
	public List getCustomerAttributes(SID sid, String subjectId) throws RemoteException, ApplicationException
	{
		try
		{
			SubjectMetaData data = DataPatternManager.getInstance().getSubjectMetaData(sid, subjectId);
			List optimizationVarList = data.getOptimizationVarList();

			Iterator it = optimizationVarList.iterator();
			while (it.hasNext())
			{
				VarInfoDO item = (VarInfoDO) it.next();

				String oldName = item.getName();
		    	item.setName(ExportHelper.mapNameToMOMAFieldName(oldName));
			}
			return optimizationVarList;
		}
		catch (ApplicationException e)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getCustomerAttributes: " + e.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:getCustomerAttributes", e);
		}
	}

	/**
	 * Like the overload above, but drops every optimization variable whose id matches the
	 * VarInfoId of one of the campaign group's scores. Only the variables that are kept get
	 * renamed. Removal goes through the iterator, so it changes the list returned by the subject
	 * metadata.
	 */
	public List getCustomerAttributes(SID sid, String subjectId, String campaignGroupId) throws RemoteException, ApplicationException
	{
		CampaignGroupServiceBean cgsl = null;
		
		try
		{
			cgsl = WebAppContext.getCampaignGroupServiceBean();
			CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false, true);
			List scores = cg.getAllScores();
			
			SubjectMetaData data = DataPatternManager.getInstance().getSubjectMetaData(sid, subjectId);
			List optimizationVarList = data.getOptimizationVarList();

			//Make MO field names acceptable for SAS systems and
			//Remove any scores which will be determined by MO
			Iterator it = optimizationVarList.iterator();
			while (it.hasNext())
			{
				VarInfoDO item = (VarInfoDO) it.next();
				
				//Filter out explicit CG Scores
				boolean found = false;
				Iterator jt = scores.iterator();
				while (jt.hasNext())
				{
					VarRefDO scorevar = (VarRefDO) jt.next();
					// Null score entries are skipped, never matched.
					if (scorevar != null && item.getId().equals(scorevar.getVarInfoId()))
					{
						found = true;
						break;
					}
				}
				if (found)
					it.remove();
				else
				{
					String oldName = item.getName();
			    	item.setName(ExportHelper.mapNameToMOMAFieldName(oldName));
				}
			}
			
			return optimizationVarList;
		}
		catch (ApplicationException e)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getCustomerAttributes: " + e.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:getCustomerAttributes", e);
		}
	}
	
	public boolean isPriorityOptimization(SID sid, String campaignGroupId) throws RemoteException, ApplicationException
	{
		CampaignGroupServiceBean cgsl = null;
		
		try
		{
			cgsl = WebAppContext.getCampaignGroupServiceBean();
			// The whole campaign group is loaded only to read this one flag.
			CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false, true);
			return cg.isPriorityOptimization();
		}
		catch (ApplicationException e)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:isPriorityOptimization: " + e.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:isPriorityOptimization", e);
		}
	}

	public SubjectDO getDefaultSubject(SID sid) throws RemoteException, ApplicationException
	{
		try
		{
			return DataPatternManager.getInstance().getDefaultSubject(sid);
		}
		catch (ApplicationException e)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getDefaultSubject" + e.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:getDefaultSubject", e);
		}
	}
	
	public List getSubjects(SID sid) throws RemoteException, ApplicationException
	{
		try
		{
			return DataPatternManager.getInstance().getSubjects(sid);
		}
		catch (ApplicationException e)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getSubjects" + e.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:getSubjects", e);
		}
	}
	
	public BusinessContextDO getSystemDefaultBusinessContext(SID sid) throws RemoteException, ApplicationException
	{
		try
		{
			Log log = getLog(sid);
			if (log.isDebugEnabled())
				log.debug("In OptimizationHelper:getSystemDefaultBusinessContext");
	 		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();	
			IOUserPreferencesManager persistor = new IOUserPreferencesManager (psdo);			
			BusinessContextBean bcLocal = WebAppContext.getBusinessContextBean();
			
			String preferredBCName = persistor.getPreferredBusinessContext();
			BusinessContextDO bctx = null;
			
			// A null or blank preference name counts as no preference. In that case the method
			// returns null.
			if (null != preferredBCName && !preferredBCName.equalsIgnoreCase(""))
				bctx = bcLocal.getBusinessContext(sid, preferredBCName);
			else
			{
				bctx = null;
				bcLocal.populateNotifications(bctx);
			}
			return bctx;
		}
		catch (ApplicationException e)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getSystemDefaultBusinessContext" + e.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:getSystemDefaultBusinessContext", e);
		}
	}
	/**
	 * Provide a list of all the User-Defined Fields on the communications within a campaign group
	 * limiting the search to fields of type Numeric(0), String(2), and Boolean(5). Boolean fields
	 * are returned with the String data type.
	 * 
	 * @param sid
	 * @param cgDO campaignGroup in which campaign, communications hierarchy will be explored
	 * @return List of cloned FieldInfoDOs of the supported types
	 */
	public List<FieldInfoDO> getCommunicationUdfs(SID sid, CampaignGroupDO cgDO)throws ApplicationException
	{
		getLog(sid).debug("Entered getCommunicationUdfs()for campaign group=" + cgDO.getName());
		
		List<BaseDO> commDefs = fastLoadCampaignData(sid, cgDO, 0);
		List<FieldInfoDO> supportedUdfList = new ArrayList<FieldInfoDO>();
		for (Iterator i=commDefs.iterator(); i.hasNext();) {
			// Every element is cast to CommunicationDO, so the loaded list must hold nothing else
			// or a ClassCastException follows. A field shared by several communications is added
			// once per communication.
			CommunicationDO comDO = (CommunicationDO)i.next();
			CommunicationDefinitionDO cddo = comDO.getCommunicationDefinition();
			List<FieldInfoDO> udfs = cddo.getPromptBasedUserDefinedFields();
			if (udfs != null) {
				for (Iterator j=udfs.iterator();j.hasNext();) {
					FieldInfoDO fido = (FieldInfoDO)j.next();
					int dataType = fido.getDataType();
					if (dataType == 0 || dataType == 2 || dataType == 5) {
						FieldInfoDO fidoClone = null;
						try {
							// The field is cloned so that turning a Boolean into a String below
							// changes only the returned copy, not the communication definition it
							// came from.
							fidoClone = (FieldInfoDO)fido.clone();
						} catch (CloneNotSupportedException e) {
							getLog(sid).debug("CloneNotSupportedException in OptimizationHelper:getCommunicationUdfs()" + e.getMessage());
							throw new ApplicationException("Unable to clone FieldInfoDO: ", e);
						}
						if (dataType == 5) {
							fidoClone.setDataType(2);
						}
						supportedUdfList.add(fidoClone);
					}
				}
			}
		}
		return supportedUdfList;
	}
	
	
	/**
	 * Trims oldDetails and oldTags in place, keeping only entries that equals() matches in data's
	 * lists. If either list of a pair is null, the old list is left untouched. The old lists,
	 * possibly null, then become the summary's MO selections.
	 */
	public void pruneSelectedCustomDetailsAndTags (
				SID sid,
				CampaignGroupDO cgDO,
				List<OptimizationCustomDetailDO> oldDetails,
				List<OptimizationCustomDetailTagDO> oldTags,
				OptimizeSummaryDO newOptSummary, 
				OptimizationCustomDetailData data
	) throws ApplicationException {
		//remove detail tag and detail objects that no longer exist in newOptSummary
		List<OptimizationCustomDetailDO> newDetails = data.getDetails();
		List<OptimizationCustomDetailTagDO> newTags = data.getTags();
		
		if (oldDetails != null && newDetails != null) {
			Iterator<OptimizationCustomDetailDO> iter = oldDetails.iterator();
			while (iter.hasNext()) {
				OptimizationCustomDetailDO oldDetail = (OptimizationCustomDetailDO)iter.next();
				if (!newDetails.contains(oldDetail))
					iter.remove();
			}
		}
		
		if (oldTags != null && newTags != null) {
			Iterator<OptimizationCustomDetailTagDO> iter = oldTags.iterator();
			while (iter.hasNext()) {
				OptimizationCustomDetailTagDO oldTag = (OptimizationCustomDetailTagDO)iter.next();
				if (!newTags.contains(oldTag))
					iter.remove();
			}	
		}
		//make sure to clear out any old tag or detail references in the opt summary
		newOptSummary.setSelectedCustomDetailsForMO(oldDetails);
		newOptSummary.setSelectedCustomDetailTagsForMO(oldTags);
	}

	// helper method to assemble custom detail data
	public OptimizationCustomDetailData getOptimizationCustomDetailData(SID sid, List<BaseDO> allCampaignDOs, CampaignGroupDO cgDO, int custType) throws ApplicationException {
		
		// custType 0 collects details only, 1 tags only, 2 both. Any other value collects neither
		// but still counts campaigns and communications.
		OptimizationCustomDetailData data = new OptimizationCustomDetailData();
		List<OptimizationCustomDetailDO> detailList = new ArrayList<OptimizationCustomDetailDO>();
		List<OptimizationCustomDetailTagDO> tagList = new ArrayList<OptimizationCustomDetailTagDO>();
		Integer totalComms = 0;
		// With no members, the result has empty lists, a communication count of 0 and no campaign
		// total set.
		if (cgDO.getMembers() != null) {
			// set total campaigns on data object
			data.setTotalCampaigns(cgDO.getMembers().size());
			// only do this if the caller has not previously loaded the objects.
			if (allCampaignDOs == null){
				// Loaded here only when the caller passes no preloaded list.
				allCampaignDOs = fastLoadCampaignData(sid, cgDO, 2);
			}
			if (allCampaignDOs != null) {
				for (BaseDO item : allCampaignDOs) {
					if (item instanceof CampaignDO ) {
						CampaignDO campDO = (CampaignDO) item;
						CampaignDefinitionDO defDO = campDO.getDefinition();
						if (defDO != null) {
							
							// walk through all the campaigns and their custom detail pages.
							List<CustomDetailPageDO> custPages = defDO.getCustomDetailPages();
							if (custPages != null) {
								// Campaign details are gathered per custom detail page and keep
								// that page's label. Communication details below have no page
								// name.
								for (CustomDetailPageDO page:custPages) {

									// get details for this campaign (custType 0 or 2).
									if (custType == 0 || custType == 2) {
										// get my defs and their prompt counterparts if they exist.
										addCustomDetail(sid, detailList, defDO.getPromptBasedUserDefinedFields(page.getPageLabel(), null), campDO.getName(),"campaign", page.getPageLabel());
									}	
									// get tags for this campaign (custType 1 or 2).
									if (custType == 1 || custType == 2) {
										// Tags are taken once per page, so a campaign with several
										// pages adds tags once for each page.
										addCustomDetailTag(sid, tagList, defDO.getPromptBasedUserDefinedFields(page.getPageLabel(), null), "campaign");
									}
								}
							}
						}
					} 
					if (item instanceof CommunicationDO) {
						CommunicationDO comm = (CommunicationDO) item;
						CommunicationDefinitionDO defDO = comm.getCommunicationDefinition();
						// Counted before the definition check, so communications without a
						// definition are still included in the total.
						totalComms++;
						if (defDO != null) {
							
							if (custType == 0 || custType == 2) {
								// get my defs and their prompt counterparts if they exist.
								addCustomDetail(sid, detailList, defDO.getPromptBasedUserDefinedFields(), comm.getName(),"communication", null);
							
							}
							if (custType == 1 || custType == 2) {
								addCustomDetailTag(sid, tagList, defDO.getPromptBasedUserDefinedFields(), "communication");
							}
						}
					}
				}
			}
		}
		// sort details into the proper order.
		Collections.sort(detailList);
		// Details are sorted by their natural ordering. Tags stay in the order they were found.
		data.setDetails(detailList);
		data.setTags(tagList);
		data.setTotalComms(totalComms);
		
		
		return data;
	}

	/**
	 * Builds one detail per supported field, named by its display label. If the filter returns
	 * null, nothing is added.
	 */
	private void addCustomDetail(SID sid, List<OptimizationCustomDetailDO> detailList, List<FieldInfoDO> customDetails, String owningObjectName, String sourceType, String pageName) throws ApplicationException {
		List<FieldInfoDO> supportedCustomDetails = filterCustomDetails(sid, customDetails);
		if (supportedCustomDetails != null) {
			for (FieldInfoDO udf: supportedCustomDetails) {
				// create the object for each and add it to the list.
				OptimizationCustomDetailDO detailDO = new OptimizationCustomDetailDO();
				detailDO.setName(udf.getDisplayLabel());
				detailDO.setOwningObjectName(owningObjectName);
				detailDO.setSourceType(sourceType);
				detailDO.setPageName(pageName);
				// An explicit column name wins. Otherwise the field name is mapped to an
				// MO/MA-compatible name.
				String defaultColName = (udf.getColumnName() != null)? udf.getColumnName() : ExportHelper.mapNameToMOMAFieldName(udf.getName());
				detailDO.setColumnName(defaultColName);
				detailDO.setDataType(udf.getDataType());
				detailList.add(detailDO);

			}
		}
	}
}
