package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.MapForIMap;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationInformationMap;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataservices.DataServicesException;
import com.ralnoro.iquery.dataservices.IQDataServices;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.services.session.SessionContextInterface;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class MAInformationMap implements DataConstInterface, GenerationInformationMap {
	private Log _log = null;

	public static class CalcItemsByFlowID extends HashMap<String, DataPattern> {
		private static final long serialVersionUID = 1L;
	}

	private SessionContextInterface _session;
	private MASessionInterface _maSession;
	private IntelligentQueryMetadataServiceInterface _iqService;
	private DataPatternMap _dpMap;
	private Map<String, DataPatternVar> _varMap = new HashMap<>();
	private List<SubjectDO> _subjectList = new ArrayList<>();
	private Map _subjectRelationshipMap = new HashMap<>();
	private Map<String, ArrayList<DataPatternVar>> _varOutputMap = new HashMap<>();
	private SID _sid;
	private CalcItemsBySID _dpCalcMap = new CalcItemsBySID();
	private CalcItemsByBCID _dpCalcMapByBCID = new CalcItemsByBCID();
	private Map _totalSubjectCountMap = new HashMap<>();
	private boolean _dpLoaded = false;
	private List _dpDOList = null;
	private List _varReportList = null;
	private Map _subjectMetaDataMap = new HashMap<>();
	private List<String> _ci360ExportWhiteListSubjects = null;
	private List<String> _ci360ExportBlackListSubjects = null;
	private Boolean _extraBlankQueries = null;
	private final Map<String, MAInformationMapDataCache> _dataCacheMap = new HashMap<>();
	private final Map<String, UploadOptionsDO> _uploadOptions = new HashMap<>();
	private final Map<String, String> _dataSetOptions = new ConcurrentHashMap<>();
	private final SubjectMetadataAttributeProvider _sharedAttributeProvider = new SubjectMetadataAttributeProvider();
	private final Map<String, Set<String>> bcsNeedCalcItemRefresh = new HashMap<>();
	private final BCIDDynamicMETA BCIDDynamicMetadata = new BCIDDynamicMETA();

	/**
	 * Validates a calculated item against a pooled information map. It returns null when the item
	 * is valid, or a report holding either the filter-reference problem, the loop problem, a
	 * permission problem or a single CALCITEM_INVALID problem.
	 */
	public ProblemReport validateExpression(SID sid, CalculatedItemDO testDO) throws ApplicationException
	{
	  String msg = null;
	  MASessionInterface session = MASessionHelper.getMASession(sid);
	  InformationMap informationMap = null;
	  ProblemReport pr = null;
	  try {
		informationMap = session.getInformationMapPool().acquireInformationMap(this);
		// The calculated items must be in the map before the expression is built, because the
		// expression may reference them.
		syncUpCalculatedItems(sid, informationMap); //creates/refreshes calculated item data items in the infomap
		
		// Map the calculated item type to the expression type
		int type = 2;
		switch (testDO.getCalculatedItemType()) {
		  case 0:
			type = 3;
			break;
		  case 1:
			type = 4;
			break;
		  case 2:
			type = 6;
			break;
		  case 5:
			type = 9;
			break;
		  default:
			break;
		}
		  	
		//First check that the CalcItem does not directly reference a filter
		Set<VarRefDO> badTypeIds = null;
		List<String> refIds = testDO.getDirectlyReferencedIDs();
		if(null != refIds && !refIds.isEmpty()) {
			// Ids that cannot be resolved to a variable are skipped, so only resolvable filter
			// items are reported.
			for(String id : refIds) {
				try {
					DataPatternVar dpVar = getDataPatternVar(sid, id);
					if(dpVar.isFilterItem()) {
						if(null == badTypeIds) {
							badTypeIds = new HashSet<VarRefDO>();
						}
						badTypeIds.add(new VarRefDO(dpVar.getVarInfoDO()));
					}
				} catch(Exception e){
					//If there is a referenced id that is not in the dpVar set, just move on.
				}
			}
			if(null != badTypeIds) {
				String[] args = new String[] { testDO.getName(), VarRefDO.makeDisplayString(badTypeIds) };
				MAProblem problem = new MAProblem("userException", ErrorCode.CALCITEM_BADTYPE, null, null, args);
				pr = ProblemReport.addProblem(problem, null);
			}
		}

		// The checks run in order, and each runs only when no earlier check produced a report. For
		// example, a filter reference stops both the loop check and the verification.
		if(null==pr) {
			pr = detectCalculatedItemLoop(getCalculatedItems(sid), testDO, pr);
			}
				
		if(null==pr)
		{
		  ExpressionInterface exp = StringExpressionUtil.getInstance().newExpression(informationMap,testDO.getExpression(),type,ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE);
		  IQDataServices iqDataServices = new IQDataServices();
		  iqDataServices.verify(informationMap,exp);
		}
	  } catch (MetadataException e) {
			msg = e.getMessage();
			getLog().error("\nError in validateExpression(): " +e.getMessage());
	  } catch (DataServicesException e) {
		 int reasonCode = e.getReasonCode();
		 // Reason codes -1 and -2 leave msg null, so the expression is reported as valid.
		 if((reasonCode == -1) || (reasonCode == -2)) {
		 } else {
			msg = e.getMessage(session.getLocale());
			getLog().error("\nError in validateExpression(): " +e.getMessage());
			boolean loggedDetails = false;
			if(e.getCause() instanceof DataRetrievalException) {
				DataRetrievalException dre = (DataRetrievalException)e.getCause();
				if(null != dre.getMessage()) {
					getLog().error("Detailed cause:", dre);
				  loggedDetails = true;
				}
			}
			if(!loggedDetails)
			{
			  getLog().error("validateExpression: No cause found.");
			}
			
			// Detect missing table permissions and return the proper message
			ProblemReport newPr = IQueryUtil.verifyInformationMapPermissions(informationMap, null);
			if (ProblemReport.hasProblems(newPr)) {
				getLog().debug("Discovered that the 'Read' permission is not set.  Overriding the standard message.");
				pr = ProblemReport.addAll(newPr, pr);
				msg = null;
			}
		 }
	  } catch (Exception e) {
		  getLog().error("\nError in validateExpression(): " +e.getMessage(), e);
		  // The finally block still runs before the wrapped exception leaves, so the map is
		  // cleaned and returned to the pool.
		  throw wrapExceptionIfNecessary(e);
	  } finally {
		  if (null != informationMap) {
			// The calculated items are removed before the map goes back to the pool, so the next
			// borrower does not see them.
			unSyncCalculatedItems(sid, informationMap); //remove calculatedItems
			session.getInformationMapPool().releaseInformationMap(this, informationMap);	  
		  }
	  }
	 
	  if (null != msg) {
		  MAProblem problem = new MAProblem("userException", ErrorCode.CALCITEM_INVALID, null, null, new String[] { msg } );
			// Passing null starts a new report, so this problem is the only one returned.
			pr = ProblemReport.addProblem(problem, null);
	  }
	  
	  return pr;
	}

	public synchronized DataPattern getBCCalcDP(SID sid, String bcid, boolean needsLocalization) throws ApplicationException {
		loadDataPatterns(sid);
		
		// A null bcid is resolved from the session. If none can be found, there is no business
		// context folder to return.
		if (null == bcid) {
			bcid = getBCID(sid, false);
		}
		
		if (null == bcid) {
			return null;
		}
		
		CalcItemsByID itemsByBC = getItemsByBC(sid, bcid, null);	//BC Calcs need to be refreshed
		
		if (null != itemsByBC) {
			// Subjects are reapplied on every call, so the folder reflects the current subject
			// list after a reload.
			itemsByBC.setDataPatternSubjects(getSubjects());
		}
		return (null == itemsByBC) ? null : (needsLocalization ? itemsByBC.getLocalizedDataPattern() : itemsByBC.getDataPattern());		
	}
		
	/**
	 * Records which calculated items of a business context must be refreshed on the next access.
	 * An empty set means the whole context. A null ids value always forces the whole context. Once
	 * a set is empty, later ids are not added, so a full refresh is never narrowed. For example,
	 * mark(A, {x}) then mark(A, null) leaves {} for A.
	 */
	public synchronized void markBCNeedsCalcItemClear(String bcid, Collection<String> ids) {
		Set<String> itemsToClear = bcsNeedCalcItemRefresh.get(bcid);
		if(null == itemsToClear) {
			itemsToClear = new HashSet<String>();
			if(null != ids) {
				itemsToClear.addAll(ids);
			}
			bcsNeedCalcItemRefresh.put(bcid, itemsToClear);
		} else { // The set exists in the map
			if(null == ids) {
				itemsToClear.clear();
			} else if(!itemsToClear.isEmpty()) { // An empty set means the whole BC is refreshed
				itemsToClear.addAll(ids);
			}
		}
	}
	
	private synchronized CalcItemsByID getItemsByBC(SID sid, String bcid, InformationMap infoMap) throws ApplicationException {		
		loadDataPatterns(sid);
		
		if (null == bcid) {
			bcid = getBCID(sid, true);
		}
		
		CalcItemsByID itemsByBC = _dpCalcMapByBCID.get(bcid);
		// On first access the context's items are fully loaded. Later accesses refresh only when
		// something was marked. The pending entry is removed, so each mark triggers one refresh.
		if (null == itemsByBC ) {
			itemsByBC = new CalcItemsByID(bcid);
			_dpCalcMapByBCID.put(bcid, itemsByBC);
			refreshBCCalculatedItems(sid, null, infoMap, false);
		} else if (bcsNeedCalcItemRefresh.containsKey(bcid)) {
			refreshBCCalculatedItems(sid, bcsNeedCalcItemRefresh.remove(bcid), infoMap, true);
		}
		return itemsByBC;
	}
    
	private synchronized DataPattern getCalcDP(SID sid, String flowID, boolean create, VarConst.CalcItemType containerType) throws ApplicationException {
		if (VarConst.CalcItemType.BUSINESS_CONTEXT == containerType) {
			return getBCCalcDP(sid, null, false ); 
		}
		
		
		// Flow calculated-item folders are kept per SID and then per flow id. When create is
		// false, nothing is added and null is returned for unknown keys.
		CalcItemsByFlowID calcMap = _dpCalcMap.get(sid);		
		if (null == calcMap) {
			if (!create) {
				return null;
			}
			calcMap = new CalcItemsByFlowID();
			_dpCalcMap.put(sid, calcMap);
		}
		
		DataPattern dpCalc = calcMap.get(flowID);
		if (null == dpCalc && create) {
			dpCalc = new DataPattern(flowID);
			if ("_ID_MISSING_ITEMS".equals(flowID)) {
				dpCalc.setName(CustdataResources.getResource("tree.folderName.missingItems.txt"));
				dpCalc.setDescription(CustdataResources.getResource("tree.folderDescription.missingItems.txt"));
			} 
			else {
				dpCalc.setName(CustdataResources.getResource("tree.folderName.calculatedItems.txt"));
				dpCalc.setDescription(CustdataResources.getResource("tree.folderDescription.calculatedItems.txt"));
			}
			dpCalc.setChildren(new ArrayList());
			dpCalc.setChildrenDO(new ArrayList());
			dpCalc.getDataPatternDO().setCalculatedItemFolder(true);
			dpCalc.getDataPatternDO().setValidSubjects(new ArrayList());
			calcMap.put(flowID, dpCalc);
		}
		return dpCalc;
    }

	public long getTotalSubjectCount(SID sid, String subjectId) throws ApplicationException {
		Long count = null;
		// A value of -1 means the count is not cached yet. The map lookup is short, and the query
		// below runs outside the monitor on this, so other synchronized methods are not blocked
		// while it executes.
		synchronized (this) {
			count = (Long) _totalSubjectCountMap.get(subjectId);
			if (null == count) {
				count = new Long(-1L);
			}
		}
		synchronized (count) {
			if (count < 0L) {
				String modelId = "MAModel_TotalSubjectCount";
				InformationMap infoMap = null;
				DataSelection ds = null;
				try {
					infoMap = MASessionHelper.getMASession(sid).getInformationMapPool().acquireInformationMap(this);
					MADataSelection maDS = createMADataSelection(sid, modelId, infoMap, false);
					List outVarsList = getOutputVariableList(subjectId);
					Iterator iter = outVarsList.iterator();
					while (iter.hasNext()) {
						DataPatternVar dpVar = (DataPatternVar) iter.next();
						DataItem dataItem = IQueryUtil.getDataItemByName(maDS.getInformationMap(), dpVar.getId(), true);
						dataItem = maDS.createDataItemReference(dataItem, Role.COLUMN, DataItemActionType.USAGE_DETAIL, false);
					}
					ds = maDS.getDataSelection();
					MAIQService iq = new MAIQService(sid, subjectId);
					iq.setInformationMapContext(IQueryUtil.createDefaultInfoMapContext(sid));
					iq.executeCount(false, true, ds, true);
					iq.postExecutionCleanup();
					maDS.removeDS();
					count = new Long(iq.getCount());
					// Only cache a usable count
					if (count > 0L) {
						synchronized (this) {
							_totalSubjectCountMap.put(subjectId, count);
						}
					}
				} finally {
					// The data selection is removed before the map is released, whether the count
					// succeeded or failed.
					if (null != infoMap) {
						if (null != ds) {
							try {
								IQueryUtil.removeDS(infoMap, ds);
							} catch (ApplicationException e) {
								getLog().error(e);
							}
						}
						MASessionHelper.getMASession(sid).getInformationMapPool().releaseInformationMap(this, infoMap);
					}
				}
			}
		}
		return count;
	}

	/**
	 * Handles derived from the old session are dropped so they are not reused with the new SID.
	 */
	public synchronized void replaceSessionWith(SID sid) {
		_sid = sid;
		_session = null;
		_maSession = null;
		_log = null;
		_iqService = null;
	}

	protected synchronized void invalidateCache(boolean retainCalcItems, boolean clearMetadata) {
		// This runs before _dpMap is cleared, while the current data patterns are still reachable.
		saveCachedNames();
		_dpMap = null;
		_dpDOList = null;
		_varReportList = null;
		if (clearMetadata) {
			try {
				MAInformationMapXMLCache.getInstance().remove(getInformationMapUrl());
			} catch (Exception e) {
				getLog().error("Failed to clear XML cache: ", e);
			}
			synchronized (_dataCacheMap) {
				_dataCacheMap.clear();
			}
		}
		_subjectList.clear();
		_subjectMetaDataMap.clear();
		_totalSubjectCountMap.clear();
		_subjectRelationshipMap.clear();
		_varOutputMap.clear();
		_uploadOptions.clear();
		_dataSetOptions.clear();
		_extraBlankQueries = null;
		_ci360ExportWhiteListSubjects = null;
		_ci360ExportBlackListSubjects = null;
		setDpLoaded(false);
		// Calculated items that belong to a business context are always dropped. They are rebuilt
		// with their context once _dpCalcMapByBCID has been cleared below. Flow folders in
		// _dpCalcMap are kept.
		if (retainCalcItems) {
			// Keep only calculated items that do not belong to a business context
			Map<String, DataPatternVar> retainMap = new HashMap<>();
			for (Map.Entry<String, DataPatternVar> entry : _varMap.entrySet()) {
				String key = entry.getKey();
				DataPatternVar dpVar = entry.getValue();
				if (null != dpVar.getCalculatedItemDO() && null == dpVar.getCalculatedItemDO().getBusinessContextId()) {
					if (retainMap.containsKey(key)) {
						getLog().warn("Duplicate Calculated Item with id " + dpVar.getId() + " and name "
								+ dpVar.getName() + " cleaned up.");
						continue;
					}
					retainMap.put(key, dpVar);
				}
			}
			_varMap = retainMap;
		} else {
			_varMap.clear();
		}
		_dpCalcMapByBCID.clear();
		BCIDDynamicMetadata.clear();
	}

	public synchronized boolean isDpLoaded() {
		return _dpLoaded;
	}

	public synchronized void setDpLoaded(boolean dpLoaded) {
		_dpLoaded = dpLoaded;
	}

	public synchronized List getVariableList(SID sid, String type) throws ApplicationException {
		loadDataPatterns(sid);
		// The report list is built once per data-pattern load and is reset by invalidateCache.
		if (_varReportList == null) {
			_varReportList = new ArrayList<>();
			Iterator iter = getVarList().iterator();
			while (iter.hasNext()) {
				DataPatternVar dpVar = (DataPatternVar) iter.next();
				if (dpVar.isUseInReports()) {
					_varReportList.add(dpVar.getVarInfoDO());
				}
			}
		}
		// A copy is returned so callers cannot change the cached list.
		return new ArrayList<>(_varReportList);
	}

	/**
	 * An unrecognised flag or a subject with no metadata yields an empty string, not null. Flags
	 * are matched ignoring case.
	 */
	public String getTable(SID sid, String flag, String subjectId) throws ApplicationException {
		String tableName = "";
		SubjectMetaData subjectMetadata = getSubjectMetaData(sid, subjectId);
		if (subjectMetadata != null) {
			if (flag.equalsIgnoreCase("Contact_History")) {
				tableName = subjectMetadata.getContactHistoryTable();
			} else if (flag.equalsIgnoreCase("Responses")) {
				tableName = subjectMetadata.getResponsesTable();
			} else if (flag.equalsIgnoreCase("Presented_Treatments")) {
				tableName = subjectMetadata.getPresentedTreatmentsTable();
			}
		}
		return tableName;
	}

	/**
	 * Results are cached per subject in a session attribute. A cache miss builds the metadata from
	 * the loaded variables. Only the variable-list load holds the monitor on this.
	 */
	public SubjectMetaData getSubjectMetaData(SID sid, String subjectId) throws ApplicationException {
		MASessionInterface session = MASessionHelper.getMASession(sid);
		if (null == session) {
			throw new ApplicationException(new IllegalStateException());
		}
		sanityCheckCacheData(session);
		MapForIMap<String, SubjectMetaData> metadataBySubject = (MapForIMap) session.getAttributeWithProvider("SubjectMetadata",
				_sharedAttributeProvider);
		SubjectMetaData data = (SubjectMetaData) metadataBySubject.get(subjectId);
		if (data == null) {
			List<DataPatternVar> varList = null;
			synchronized (this) {
				loadDataPatterns(sid);
				varList = getVarList();
				if (null == varList) {
					varList = new ArrayList<>(0);
				}
			}
			data = new SubjectMetaData(subjectId);
			data.setEngine(getEngineForSubject(sid, subjectId));
			List clusterVarList = new ArrayList<>();
			data.setClusterVarList(clusterVarList);
			List optimizationVarList = new ArrayList<>();
			data.setOptimizationVarList(optimizationVarList);
			for (DataPatternVar dpVar : varList) {
				// If several variables name this subject, the last one in the list sets each of
				// these three ids.
				if (dpVar.getContactHistorySubjectId() != null && dpVar.getContactHistorySubjectId().equals(subjectId)) {
					data.setContactHistoryVarInfoId(dpVar.getId());
				}
				if (dpVar.getResponsesSubjectId() != null && dpVar.getResponsesSubjectId().equals(subjectId)) {
					data.setResponsesVarInfoId(dpVar.getId());
				}
				if (dpVar.getPresentedTreatmentsSubjectId() != null
						&& dpVar.getPresentedTreatmentsSubjectId().equals(subjectId)) {
					data.setPresentedTreatmentsVarInfoId(dpVar.getId());
				}
				// A cluster variable is added when one of its valid subjects matches
				if (dpVar.isUseInCluster()) {
					List validSubjectIdList = dpVar.getVarInfoDO().getValidSubjects();
					Iterator it = validSubjectIdList.iterator();
					while (it.hasNext()) {
						String validSubjectId = (String) it.next();
						if (validSubjectId.equalsIgnoreCase(subjectId)) {
							clusterVarList.add(dpVar.getVarInfoDO());
							// The break adds a variable once even if its valid subjects list the
							// subject more than once.
							break;
						}
					}
				}
				if (data.getTableName() == null && dpVar.getUseInSubjectId() != null
						&& dpVar.getUseInSubjectId().equalsIgnoreCase(subjectId)) {
					// The first matching variable sets the table name. A null name is stored as ""
					// so that later variables do not overwrite it.
					data.setTableName(dpVar.getTableName() == null ? "" : dpVar.getTableName());
				}
				if (dpVar.getUseInOptimization() != null && dpVar.getUseInOptimization().equalsIgnoreCase(subjectId)) {
					try {
						optimizationVarList.add(dpVar.getVarInfoDO().lightCopy());
					} catch (CloneNotSupportedException e) {
						if (getLog().isErrorEnabled()) {
							StringBuffer buf = new StringBuffer();
							buf.append("Unable to add MO var ");
							buf.append(dpVar.getId());
							buf.append("[");
							buf.append(dpVar.getName());
							buf.append("] due to CloneNotSupportedException:");
							getLog().error(buf, e);
						}
					}
				}
			}
			if (data.getContactHistoryVarInfoId() != null) {
				MAInfoData infoData = IQueryUtil.getMAInfoData(sid, subjectId, data.getContactHistoryVarInfoId());
				data.setContactHistoryTableLibname(infoData.getLibname());
				data.setContactHistoryConnectStatement(infoData.getConnectStatement());
				data.setContactHistoryTable(infoData.getTable());
				data.setContactHistorySchema(infoData.getSchema());
				data.setContactHistoryTableLibref(infoData.getLibref());
				data.setChEngine(infoData.getEngine());
			}
			if (data.getResponsesVarInfoId() != null) {
				MAInfoData infoData = IQueryUtil.getMAInfoData(sid, subjectId, data.getResponsesVarInfoId());
				data.setResponsesTableLibname(infoData.getLibname());
				data.setResponsesConnectStatement(infoData.getConnectStatement());
				data.setResponsesTable(infoData.getTable());
				data.setResponsesSchema(infoData.getSchema());
				data.setResponsesTableLibref(infoData.getLibref());
				// If the contact history lookup left no engine, the subject engine is used for
				// these tables.
				if (MAUtil.isStringAllBlank(data.getChEngine())) {
					data.setChEngine(data.getEngine());
				}
			}
			if (data.getPresentedTreatmentsVarInfoId() != null) {
				MAInfoData infoData = IQueryUtil.getMAInfoData(sid, subjectId, data.getPresentedTreatmentsVarInfoId());
				data.setPresentedTreatmentsTableLibname(infoData.getLibname());
				data.setPresentedTreatmentsConnectStatement(infoData.getConnectStatement());
				data.setPresentedTreatmentsTable(infoData.getTable());
				data.setPresentedTreatmentsSchema(infoData.getSchema());
				data.setPresentedTreatmentsTableLibref(infoData.getLibref());
				if (MAUtil.isStringAllBlank(data.getChEngine())) {
					data.setChEngine(data.getEngine());
				}
			}
			// The put happens only after every lookup has succeeded. A failure while resolving
			// table data leaves nothing cached, so the next call rebuilds.
			metadataBySubject.put(subjectId, data);
		}
		return data;
	}
}
