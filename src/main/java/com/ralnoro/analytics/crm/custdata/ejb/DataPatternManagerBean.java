/*
 * Exposes customer-data operations as a session bean: data patterns, subjects, variables,
 * calculated items, Information Map metadata tables, queries and table lookups. Most methods pass
 * the caller's SID and arguments straight to the single DataPatternManager instance and return its
 * result unchanged. A few do their own work. Metadata-table deployment builds an
 * InfoMapMetatableJob and hands it to the scheduler bean. executeMAQuery runs a query inline or
 * through a TaskSequence, getIBDataPatterns assembles the variable folder tree for inbound flows,
 * and the contact-history and response checks walk subject metadata. Task events pushed from
 * outside pass a per-session check whose expected value is cached in static fields shared by every
 * instance of the bean.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.ReportExportDO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerDataItemInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerDebug;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.InformationMapDebugData;
import com.ralnoro.analytics.crm.custdata.client.LogicalOperatorType;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.custdata.client.MAMapInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.UrlDataPatternsDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternCMP;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternFilter;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternLoggerData;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.InfoMapAttr;
import com.ralnoro.analytics.crm.custdata.datapattern.MAInformationMapXMLCache;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.datapattern.MASql;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.storedprocess.StoredProcess;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.BusinessContextPersistenceManager;
import com.ralnoro.analytics.crm.schedule.client.InfoMapMetatableJob;
import com.ralnoro.analytics.crm.schedule.ejb.SchedulerBean;
import com.ralnoro.analytics.crm.security.client.AttributeValueProviderInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.task.event.MonitorEventConsumer;
import com.ralnoro.analytics.crm.task.event.MonitorEventManager;
import com.ralnoro.analytics.crm.util.TreatmentSelfLearningUtil;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.analytics.crm.webservices.dpdebug.TaskExecutionMonitor;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Holds no per-instance state; the only mutable state is the static digest and cache used by the
 * event-forwarding check near the end.
 */
public class DataPatternManagerBean extends LogAwareBean implements DataPatternManagerInterface {
    private static final long serialVersionUID = 2L;

    @Override
    @SuppressWarnings("rawtypes")
    public List getDataPatterns(SID sid) throws ApplicationException {
	// Any ApplicationException from the manager propagates before the debug line, so the log entry
	// only appears for successful lookups.
	List dpList = null;
	dpList = DataPatternManager.getInstance().getDataPatternsDO(sid);
	getLog(sid).debug("-----Done with getDataPatterns( SID: " + SID.toString(sid) + " )-----");
	return dpList;
    }
    
    /**
     * Both the library name and the table name go to the manager, which decides how an absent
     * library or table is reported.
     */
    public boolean isTableExist(SID sid, String libname, String tableName) throws ApplicationException {
	DataPatternManager dpm = DataPatternManager.getInstance();
	boolean isExist = dpm.isTableExist(sid, libname, tableName);
	return isExist;	
    }
    
    public boolean validateLibref(SID sid, String libname, String libref) throws ApplicationException {
	DataPatternManager dpm = DataPatternManager.getInstance();
	boolean valid = dpm.validateLibref(sid, libname, libref);
	return valid;	
    }

    @Override
    @SuppressWarnings("rawtypes")
    public List getDataPatterns(SID sid, String flowID) throws ApplicationException {
	// Same as the single-argument form but scoped to a flow, so flow-specific items such as
	// calculated items can be included by the manager.
	List dpList = null;
	dpList = DataPatternManager.getInstance().getDataPatternsDO( sid, flowID );
	getLog(sid).debug( "-----Done with getDataPatterns( SID: " + SID.toString(sid) + ", flowID: " + flowID + " )-----" );
	return dpList;
    }

    @SuppressWarnings("rawtypes")
    public UrlDataPatternsDO getDataPatternsForInformationMap(SID sid, String infomapUrl) throws ApplicationException {
	UrlDataPatternsDO urlDataPatternsDO = null;
	// Returns the patterns wrapped with their Information Map URL; freeDataPatterns below releases
	// what the manager holds for the same URL.
	urlDataPatternsDO = DataPatternManager.getInstance().getDataPatternsDOForInformationMap(sid, infomapUrl);
	getLog(sid).debug("-----Done with getDataPatternsForInformationMap( SID: " + SID.toString(sid) + ", infomapUrl: " + infomapUrl + " )-----" );
	return urlDataPatternsDO;
    }
    

    public void freeDataPatterns(SID sid, String infomapUrl) throws ApplicationException {
	DataPatternManager.getInstance().freeDataPatterns(sid, infomapUrl);
    }

    @SuppressWarnings("rawtypes")
    public DataPatternDO getDataPattern(SID sid, String dataPatternId) throws ApplicationException {
	return DataPatternManager.getInstance().getDataPatternDO(sid, dataPatternId);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public List getSubjects(SID sid) throws ApplicationException {
	return DataPatternManager.getInstance().getSubjects(sid);
    }
    
    @SuppressWarnings("rawtypes")
    public List getSubjects(SID sid, String infoMapURL) throws ApplicationException {
	return DataPatternManager.getInstance().getSubjects(sid, infoMapURL);
    }

    @Override
    public SubjectDO getSubject(SID sid, String subjectId) throws ApplicationException {
	return DataPatternManager.getInstance().getSubject(sid, subjectId);
    }

    @Override
    public SubjectDO getDefaultSubject(SID sid) throws ApplicationException {
	return DataPatternManager.getInstance().getDefaultSubject(sid);
    }

    @Override
    public VarInfoDO getVarInfo(SID sid, String varInfoId) throws ApplicationException {
	return DataPatternManager.getInstance().getVarInfoDO(sid, varInfoId);
    }

    @Override
    public VarDataDO getVarData(SID sid, String varInfoId, String subjectId) throws ApplicationException {
	return DataPatternManager.getInstance().getVarDataDO(sid, varInfoId, subjectId);
    }
    
    /**
     * The date variants add a dateType argument; the five- and six-argument forms also pass a rule
     * and a force flag through to the manager unchanged.
     */
    public VarDataDO getDateVarData(SID sid, String varInfoId, String dateType, String subjectId) throws ApplicationException {
	return DataPatternManager.getInstance().getDateVarDataDO(sid, varInfoId, dateType, subjectId);
    }

    public VarDataDO getVarData(SID sid, String varInfoId, String subjectId, String rule, boolean force) throws ApplicationException {
	return DataPatternManager.getInstance().getVarDataDO(sid, varInfoId, subjectId, rule, force);
    }

    public VarDataDO getDateVarData(SID sid, String varInfoId, String dateType, String subjectId, String rule, boolean force) throws ApplicationException {
	return DataPatternManager.getInstance().getDateVarDataDO(sid, varInfoId, dateType, subjectId, rule, force);
    }

    @SuppressWarnings("rawtypes")
    public List getVariableList(SID sid, String type) throws ApplicationException {
	return DataPatternManager.getInstance().getVariableList(sid, type);
    }

    @SuppressWarnings("rawtypes")
    public List getVariableList(SID sid, String type, String subjectID) throws ApplicationException {
	return DataPatternManager.getInstance().getVariableList(sid, type, subjectID);
    }

    @SuppressWarnings("rawtypes")
    public DataPatternFilterInterface createDataPatternFilter(SID sid, List dpfList, SelectNodeDataDO selectNodeDataDO) throws ApplicationException {
	// Each createDataPatternFilter overload builds a new DataPatternFilter per call; the overloads
	// differ only in how the selection is supplied (single select node, multi-select node, one
	// variable with a logical operator, or a ready SQL expression).
	return new DataPatternFilter(sid, dpfList, selectNodeDataDO);
    }

    @SuppressWarnings("rawtypes")
    public DataPatternFilterInterface createDataPatternFilter(SID sid, List dpfList, MultiSelectNodeDataDO multiSelectNodeDataDO) throws ApplicationException {
	return new DataPatternFilter(sid, dpfList, multiSelectNodeDataDO);
    }

    @SuppressWarnings("rawtypes")
    public DataPatternFilterInterface createDataPatternFilter(SID sid, List dpfList, String varInfoId, LogicalOperatorType logicalOperator) throws ApplicationException {
	return new DataPatternFilter(sid, dpfList, varInfoId, logicalOperator);
    }

    public DataPatternFilterInterface createDataPatternFilter(SID sid, SQLExpressionDO expr) {
	return new DataPatternFilter(sid, expr);
    }

    public MAMapInterface createMAMap(SID sid) throws ApplicationException {
    	// Unlike the query, table-set and SQL objects below, the map is produced by the manager
    	// rather than constructed here.
    	MAMapInterface maMap = DataPatternManager.getInstance()
		.createMAMap(sid);
		return maMap;
    }

    public StoredProcessInterface createStoredProcess(SID sid, StoredProcessData spData) {
	return new StoredProcess(spData, sid);
    }

    public MAQueryInterface createMAQuery(SID sid) throws ApplicationException {
	// A query created here is normally run through executeMAQuery, which can attach a map and
	// choose synchronous or task-based execution.
	MAQueryInterface maQuery = new MAQuery(sid);
	return maQuery;
    }

    public MAQueryInterface createMAQuery(SID sid, String subjectId) throws ApplicationException {
	MAQueryInterface maQuery = new MAQuery(sid, subjectId);
	return maQuery;
    }

    public MATableSetInterface createTableSet(SID sid, String tableName, String subjectId) throws ApplicationException {
	MATableSetInterface maTableSet = new MATableSet(sid, tableName, subjectId);
	return maTableSet;
    }

    public VarStatData getVarStat(SID sid, String varInfoId) throws ApplicationException {
	// The manager's method takes the variable id before the SID, the reverse of this bean's order.
	return DataPatternManager.getInstance().getVarStat(varInfoId, sid);
    }

    public String getInfomapAttributes(SID sid, String infomapUrl) throws ApplicationException {
	// A new InfoMapAttr is built for every read or write; nothing is kept between calls.
	InfoMapAttr infomapAttr = new InfoMapAttr(sid);
	return infomapAttr.getInfoMapAttributes(sid, infomapUrl);
    }

    public void setInfomapAttributes(SID sid, String infomapUrl, String xmlPath) throws ApplicationException {
	InfoMapAttr infomapAttr = new InfoMapAttr(sid);
	infomapAttr.setInfoMapAttributes(sid, infomapUrl, xmlPath);
    }
    
    public void deployMetadataTables(SID sid, String bcId, String infoMapPath, String jobName) throws ApplicationException {
    	
		// Builds a metadata-table job for a business context: the job name and path come from the
		// caller, while the business-context name is looked up through a persistence manager
		// opened on the session's persistence session.
		InfoMapMetatableJob job = new InfoMapMetatableJob();
		job.setBCId(bcId);
		
		job.setName(jobName);
		job.setInfoMapPath(infoMapPath);
		
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
				.getPersistenceSessionDO();
		BusinessContextPersistenceManager persistor = 
				new BusinessContextPersistenceManager(psdo);
		
		String metaGenBcName = persistor.getBcName(bcId);		
		job.setBcName(metaGenBcName);
		// The schedule GUID keeps all but the last six characters of a fresh UUID and appends a
		// fixed suffix; for a 32-character UUID, endIndex is 31, substring(0, 26) keeps 26
		// characters, and the result has 31.
		String UUID1 = new UUID().getUUID();
		int endIndex = UUID1.length() - 1;
		job.setScheduleGUID(UUID1.substring(0, endIndex - 5) + "IMMTJ");
		
		// Scheduling is left to the scheduler bean; this method returns once the job is handed
		// over, not when the tables exist.
		SchedulerBean scheduler = WebAppContext.getSchedulerBean();
		scheduler.schedule(sid, job);
		
    }

    @Override
    public void deployMetadataTables(SID sid, String infomapUrl, int flag) throws ApplicationException {
	// The shorter deployMetadataTables overloads all funnel into the seven-argument form, filling
	// null for the job name, types and folder where not given, and false for clearCache.
	deployMetadataTables(sid, null, infomapUrl, null, false, flag, null);
    }

    @Override
    public void deployMetadataTables(SID sid, String infomapUrl, List types, int flag) throws ApplicationException {
	deployMetadataTables(sid, null, infomapUrl, types, false, flag, null);
    }

    @Override
    public void deployMetadataTables(SID sid, String jobName, String infomapUrl, int flag) throws ApplicationException {
	deployMetadataTables(sid, jobName, infomapUrl, null, false, flag, null);
    }

    @Override
    public void deployMetadataTables(SID sid, String jobName, String infomapUrl, List types, int flag) throws ApplicationException {
	deployMetadataTables(sid, jobName, infomapUrl, types, false, flag, null);
    }

    @Override
    public void deployMetadataTables(SID sid, String jobName, String infomapUrl, List types, boolean clearCache, int flag)
	    throws ApplicationException {
	deployMetadataTables(sid, jobName, infomapUrl, types, clearCache, flag, null);
    }

    /**
     * Schedules the generation of the metadata tables of the Information Map as a job; a null job name, type list
     * or folder leaves the job's own.
     */
    @Override
    public void deployMetadataTables(SID sid, String jobName, String infomapUrl, List types, boolean clearCache, int flag,
	    FolderDO folder) throws ApplicationException {
	// The URL goes into the job's constructor; the optional settings below are applied only when
	// non-null, so a null leaves whatever the job starts with.
	InfoMapMetatableJob job = new InfoMapMetatableJob(infomapUrl);
	job.setClearCache(clearCache);
	job.setFlag(flag);
	if (types != null) {
	    job.setTypeList(types);
	}
	if (jobName != null) {
	    job.setName(jobName);
	}
	if (folder != null) {
	    job.setFolder(folder);
	}
	// Same GUID scheme as the business-context variant: drop the last six characters of a new UUID
	// and append the suffix.
	String UUID1 = new UUID().getUUID();
	int endIndex = UUID1.length() - 1;
	job.setScheduleGUID(UUID1.substring(0, endIndex - 5) + "IMMTJ");
	WebAppContext.getSchedulerBean().schedule(sid, job);
    }

    @Override
    public void createMetadataTables(SID sid, String infomapUrl, int flag) throws ApplicationException {
	// Unlike deployMetadataTables, the create variants call the manager directly in the current
	// thread rather than scheduling a job; clearCache defaults to false.
	createMetadataTables(sid, infomapUrl, null, flag, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void createMetadataTables(SID sid, String infomapUrl, List types, int flag) throws ApplicationException {
	// The raw list is cast unchecked, so its elements are not checked as Strings here; a
	// non-String element would only fail where the manager reads it.
	createMetadataTables(sid, infomapUrl, (List<String>) types, flag, false);
    }

    @Override
    public void createVarMetadata(SID sid, String infomapUrl, String subjectId, String tableName, String varInfoId, int flag)
	    throws ApplicationException {
	// The manager takes the session object itself, resolved from the SID first, rather than the
	// SID.
	DataPatternManager.getInstance().createVarMetadata(MASessionHelper.getMASession(sid), infomapUrl, subjectId, tableName, varInfoId, flag);
    }

    public void createMetadataTables(SID sid, String infoMapUrl, List<String>typeList, int flag, boolean clearCache) throws ApplicationException {
	DataPatternManager.getInstance().createMetadataTables(sid, infoMapUrl, typeList, flag, clearCache);
    }

    public String validateInformationMap(SID sid, String folder, String infomapName) throws ApplicationException {
	return DataPatternManager.getInstance().validateInformationMap(sid, folder, infomapName);
    }

    public String validateInformationMapUrl(SID sid, String infomapUrl) throws ApplicationException {
	return DataPatternManager.getInstance().validateInformationMapUrl(sid, infomapUrl);
    }

      @SuppressWarnings("rawtypes")
    public List getMetadataTableTypes(SID sid) throws ApplicationException {
	  return DataPatternManager.getInstance().getMetadataTableTypes(sid);
    }
 
    public String getContactHistoryTable(SID sid, String subjectId) throws ApplicationException {
    	// The three table getters differ only in the fixed key passed to the manager's getTable
    	// for the given subject.
    	return DataPatternManager.getInstance().getTable(sid, "Contact_History", subjectId);
    }
    
    public String getResponsesTable(SID sid, String subjectId) throws ApplicationException {
    	return DataPatternManager.getInstance().getTable(sid, "Responses", subjectId);
    }

    public String getPresentedTreatmentTable(SID sid, String subjectId) throws ApplicationException {
    	return DataPatternManager.getInstance().getTable(sid, "Presented_Treatments", subjectId);
    }

    public SubjectMetaData getSubjectMetaData(SID sid, String subjectId) throws ApplicationException {
    	return DataPatternManager.getInstance().getSubjectMetaData(sid, subjectId);    	
    }

    public MASqlInterface createMASql(SID sid, String sql, String[] libnames) throws ApplicationException {
	MASqlInterface maSql = new MASql(sid, sql, libnames);
	return maSql;
    }

    public String getLibnameStatement(SID sid, String libref) throws ApplicationException {
	return DataPatternManager.getInstance().getLibnameStatement(sid, libref);
    }

    public String getConnectStmtForSubject(SID sid, String subId) throws ApplicationException {
	return DataPatternManager.getInstance().getConnectStmtForSubject(sid, subId);
    }

    public String getMATablesLibname(SID sid) throws ApplicationException {
	return DataPatternManager.getInstance().getMATablesLibname(sid);
    }

    public String getLogicalServerName(SID sid) throws ApplicationException {
	// Returns the manager's server name under this bean's logical-server-name method.
	return DataPatternManager.getInstance().getSasServerName(sid);
    }

    public String getBaseSasServerFQID(SID sid) throws ApplicationException {
	return DataPatternManager.getInstance().getBaseSasServerFQID(sid);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public List<VarInfoDO> getSubjectVariableList(SID sid, String subjectId) throws ApplicationException {
	return DataPatternManager.getInstance().getSubjectVariableList(sid, subjectId);
    }

    public String getTableName(SID sid, String varInfoId) throws ApplicationException {
	return DataPatternManager.getInstance().getTableName(sid, varInfoId);
    }

    @SuppressWarnings("rawtypes")
    public boolean isSameTable(SID sid, List varInfoIdList) throws ApplicationException {
	return DataPatternManager.getInstance().isSameTable(sid, varInfoIdList);
    }
    
    public long executeMAQuery(SID sid, MAQueryInterface maQuery, MAMapInterface maMap, boolean isSync) throws ApplicationException {
    	// The map is attached only when one is passed, so a query that already carries an
    	// interface keeps it.
    	if (maMap != null) {
    	    maQuery.setInterface(maMap);
    	}
	
    	// Synchronous mode runs the query in the calling thread; otherwise the query becomes the
    	// only task in a new sequence and is executed through the task manager.
    	if (isSync) {
    	    maQuery.execute();
    	} else {
    	    // The sequence is created with the no-event task type; its properties carry the SID
    	    // under the key MASessionId.
    	    TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
    	    taskSequence.add(maQuery);
    	    HashMap propMap = new HashMap();
    	    propMap = new HashMap();
    	    propMap.put("MASessionId", sid);
    	    taskSequence.addAllProperties(propMap);
    	    TaskManagerHelper.executeAsync(sid, taskSequence);
    	}
	
    	// The count is read from the query object after either branch and both logged and
    	// returned.
    	long count = maQuery.getCount();
    	getLog(sid).info("\n-----Count: " + count);
    	return count;
    }

    public VarInfoDO createCalculatedItem(SID sid, CalculatedItemDO calculatedItemDO, String flowID) throws ApplicationException {
	return DataPatternManager.getInstance().createCalculatedItem(sid, calculatedItemDO, flowID);
    }

    @SuppressWarnings("rawtypes")
    public List createCalculatedItems(SID sid, List calculatedItems, String flowID) throws ApplicationException {
	return DataPatternManager.getInstance().createCalculatedItems(sid, calculatedItems, flowID);
    }

    @SuppressWarnings("rawtypes")
    public void deleteCalculatedItem(SID sid, VarInfoDO varInfoDO, String flowID) throws ApplicationException {
	DataPatternManager.getInstance().deleteCalculatedItem(sid, varInfoDO, flowID);
    }

    public void deleteAllCalculatedItems(SID sid, String flowID) throws ApplicationException {
	DataPatternManager.getInstance().deleteAllCalculatedItems(sid, flowID);
    }

    @Override
    public ProblemReport validateExpression(SID sid, CalculatedItemDO testDO) throws ApplicationException {
	return DataPatternManager.getInstance().validateExpression(sid, testDO);
    }

    @Override
    public CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfoDO, String flowID) throws ApplicationException {
	return DataPatternManager.getInstance().getCalculatedItemDO(sid, varInfoDO, flowID);
    }

    public long getTotalSubjectCount(SID sid, String subjectId) throws ApplicationException {
	return DataPatternManager.getInstance().getTotalSubjectCount(sid, subjectId);
    }

    public void clearCache(SID sid) throws ApplicationException {
	// Passes a null URL to the manager; what null covers is decided there.
	DataPatternManager.getInstance().clearCache(sid, null);
    }

    public void clearCache(SID sid, String infomapUrl) throws ApplicationException {
	DataPatternManager.getInstance().clearCache(sid, infomapUrl);
    }

    @Override
    public void deleteHoldingTable(SID sid, List tableList, boolean async) throws ApplicationException {
	DataPatternManager.getInstance().deleteHoldingTable(sid, tableList, async);
    }

    @SuppressWarnings("rawtypes")
    public List verboseInformationMap(SID sid, String infomapUrl) throws ApplicationException {
	return DataPatternManager.getInstance().verboseInformationMap(sid, infomapUrl);
    }

    public String verboseInformationMapText(SID sid, String infomapUrl) throws ApplicationException {
	return DataPatternManager.getInstance().verboseInformationMapText(sid, infomapUrl);
    }
    
    /**
     * With no subject given, every subject is checked and the loop stops at the first one whose
     * metadata has a contact-history variable; e.g. with subjects A (none) and B (set) the answer
     * is true after checking B. An empty subject list gives false.
     */
    public boolean isContactHistoryMapped(SID sid, String subjectId) throws ApplicationException {
	
    	boolean isContactHistoryMapped = false;
    	
    	if (subjectId == null) {
	    
    		List subjects = getSubjects(sid);
		
    		Iterator it = subjects.iterator();
    		while(it.hasNext()) {
	    
    			SubjectDO subjectDO = (SubjectDO) it.next();
    			SubjectMetaData data = getSubjectMetaData(sid, subjectDO.getId());
	        
    			if (data.getContactHistoryVarInfoId() != null) {
    				isContactHistoryMapped = true;
    				break;
    			}
    		}
    	}
    	else {
    		// With a subject given, only that subject's metadata decides.
    		SubjectMetaData subjectMetaData = getSubjectMetaData(sid, subjectId);
    		
			if (subjectMetaData.getContactHistoryVarInfoId() != null) {
				isContactHistoryMapped = true;
			}
    	}
		
    	return isContactHistoryMapped;
    }
    
    /**
     * Unlike isContactHistoryMapped, a null subject is not expanded to all subjects; it returns
     * false without any lookup.
     */
    public boolean isInboundContactHistoryMapped(SID sid, String subjectId) throws ApplicationException {
        
    	boolean isContactHistoryMapped = false;
    	
    	if (subjectId != null) {
    		SubjectMetaData subjectMetaData = getSubjectMetaData(sid, subjectId);
    		
			if (subjectMetaData.getContactHistoryVarInfoId() != null) {
				isContactHistoryMapped = true;
			}
    	}
		
    	return isContactHistoryMapped;
    }
    
    /**
     * Reports whether a responses table is mapped, meaning both its table name and library name
     * are non-null in the subject metadata.
     */
    public boolean isResponseTableExists (SID sid, String subjectId) throws ApplicationException {
    	
    	boolean responseTableExists = false;
        SubjectMetaData subjMeta = null;
    	
        if (subjectId == null) {
	    
            // With no subject, subjects are scanned in list order until one has a mapped responses
            // table; an empty list leaves the result false.
            List subjects = getSubjects(sid);
            Iterator it = subjects.iterator();
	    
			while(it.hasNext()) {
				 SubjectDO subjectDO = (SubjectDO) it.next();
				 subjMeta = getSubjectMetaData(sid, subjectDO.getId());
				
				 // Missing metadata for any scanned subject aborts the whole check with an
				 // ApplicationException instead of skipping that subject.
				 if (subjMeta == null) {
					
					StringBuffer errMess = new StringBuffer();
					errMess.append("Unable to get subjectMetadata for subjectID '");
					errMess.append(subjectDO.getId());
					getLog(sid).error(errMess);
					
					throw new ApplicationException(errMess.toString());
				}
				
				String responseTableName = subjMeta.getResponsesTable();
				String responseTableLibName = subjMeta.getResponsesTableLibname();
				
				// Reassigned on every pass, so after the loop it reflects the last subject checked
				// unless an earlier break kept a true value.
				responseTableExists = (responseTableName != null && responseTableLibName != null);
							
				if (responseTableExists) {
					break;
				}
			}
        }
        else {
        	subjMeta = getSubjectMetaData(sid, subjectId);
			
			// The single-subject path raises the same error when the metadata is missing.
			if (subjMeta == null) {
				
				StringBuffer errMess = new StringBuffer();
				errMess.append("Unable to get subjectMetadata for subjectID '");
				errMess.append(subjectId);
				getLog(sid).error(errMess);
				
				throw new ApplicationException(errMess.toString());
			}
			
			String responseTableName = subjMeta.getResponsesTable();
			String responseTableLibName = subjMeta.getResponsesTableLibname();
			
			responseTableExists = (responseTableName != null && responseTableLibName != null);
						
        }
		
    	return responseTableExists;
    }
    

    public MAInformationMapUrlDO getInfoForInformationMapUrl(SID sid, String infomapUrl) throws ApplicationException {
	return DataPatternManager.getInstance().getMAInformationMapUrlDO(sid, infomapUrl);
    }

    @SuppressWarnings("rawtypes")
    public List diagnoseInformationMap(SID sid, String identifier, boolean isBC, boolean getXML) throws ApplicationException {
	return DataPatternManager.getInstance().diagnoseInformationMap(sid, identifier, isBC, getXML);
    }

    public TableDataDO getTableColumnsData(SID sid, String table, String[] columns, String libname) throws ApplicationException {
	return DataPatternManager.getInstance().getTableColumnsData(sid, table, columns, libname);
    }

    public TableDataDO getTableColumnsData(SID sid, String table, String[] columns, String whereClause, String libname) throws ApplicationException {
	return DataPatternManager.getInstance().getTableColumnsData(sid, table, columns, whereClause, libname);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List getIBDataPatterns(SID sid, String flowID, Map nodeVars, Map eventVars, Map processVars, List calcVars, Map campReplyCellPackageVars,
	    List globalVars, DataPatternDO identifiersDpDO, DataPatternDO dateTimeDpDO, List inputVars) throws ApplicationException {
	// The eleven-argument form passes null for the runtime data pattern, so no runtime folder is
	// added.
	return getIBDataPatterns(sid, flowID, nodeVars, eventVars, processVars, calcVars, campReplyCellPackageVars, globalVars,
		identifiersDpDO, dateTimeDpDO, inputVars, null);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public List getIBDataPatterns(SID sid, String flowID, Map nodeVars, Map eventVars, Map processVars, List calcVars, Map campReplyCellPackageVars,
	    List globalVars, DataPatternDO identifiersDpDO, DataPatternDO dateTimeDpDO, List inputVars, DataPatternDO runtimeDpDO) throws ApplicationException {

	// The order of the additions below is the order of the returned tree: globals, upstream nodes,
	// events, input variables, process variables, identifiers, cell-package variables, calculated
	// items, date-time, runtime.
	List outList = new ArrayList();
	Locale locale = LocaleHolder.getLocale();
	// Folder names and descriptions come from the custdata resource bundle in the locale held for
	// the current thread.
	ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);
	
	// Add the Globals folder
	if (globalVars != null) {
	    DataPatternDO globalDpDO = new DataPatternDO("globals");
	    globalDpDO.setName(resource.getResource("tree.folderName.globals.txt"));
	    globalDpDO.setDescription(resource.getResource("tree.folderDescription.globals.txt"));
	    globalDpDO.setChildren(VarHelper.convert(globalDpDO, globalVars, "Global", null, true));
	    outList.add(globalDpDO);
	}
	
	// Add Upstream Process Step folder
	if (nodeVars != null) {
	    DataPatternDO nodeVarsDpDO = new DataPatternDO("upstreamNodes");
	    nodeVarsDpDO.setName(resource.getResource("tree.folderName.nodes.txt"));
	    nodeVarsDpDO.setDescription(resource.getResource("tree.folderDescription.nodes.txt"));
	    // Node variables are grouped into one subfolder per map entry; the folder is added only if
	    // the conversion produced a child list.
	    nodeVarsDpDO.setChildren(VarHelper.convertIntoSubFolders(nodeVarsDpDO, nodeVars, "Node", true));
	    List children = nodeVarsDpDO.getChildren();
	    if (children != null)
		outList.add(nodeVarsDpDO);
	}
	
	// Add the Events folder
	if (eventVars != null && eventVars.size() > 0) {
	    
	    DataPatternDO eventVarsDpDO = new DataPatternDO("events");
	    eventVarsDpDO.setName(resource.getResource("tree.folderName.events.txt"));
	    eventVarsDpDO.setDescription(resource.getResource("tree.folderDescription.events.txt"));
	    eventVarsDpDO.setChildren(VarHelper.convert(eventVarsDpDO, eventVars, "Request", false));
	    List children = eventVarsDpDO.getChildren();
	    if (children != null)
		outList.add(eventVarsDpDO);
	}
	
	// Add Input Variables folder
	if (inputVars != null && inputVars.size() > 0) {
	    DataPatternDO inputVarsDpDO = new DataPatternDO("inputVariables");
	    inputVarsDpDO.setName(resource.getResource("tree.folderName.inputVariables.txt"));
	    inputVarsDpDO.setDescription(resource.getResource("tree.folderDescription.inputVariables.txt"));
	    // Input variables are converted with the source StartNode and a null fourth argument.
	    inputVarsDpDO.setChildren(VarHelper.convert(inputVarsDpDO, inputVars, "StartNode", null, false));	
	    outList.add(inputVarsDpDO);
	}
	
	// Add the Process authoring variables. Adding with non-folder name
	if (processVars != null && processVars.size() > 0) {
	    // Process variables are added directly to the top level, with no enclosing folder.
	    outList.addAll(VarHelper.convert(processVars, "Process"));
	}
	
	// Add the Identifiers (IBPD)
	if (identifiersDpDO != null) {
	    // The caller's identifiers pattern is added as it is, and only when it has a child list.
	    List children = identifiersDpDO.getChildren();
	    if (children != null)
		outList.add(identifiersDpDO);
	}

	// Add the CampReplyCellPackage variables
	if (campReplyCellPackageVars != null && campReplyCellPackageVars.size() > 0) {
	    DataPatternDO parent = null;
	    String source = null;
	    // Cell-package variables, like process variables, are added at the top level, here with a
	    // null parent and source.
	    outList.addAll(VarHelper.convert(sid, campReplyCellPackageVars, parent, source, true));
	}
	
	// Add Calculated Variables (IBPD)
	if (calcVars != null && calcVars.size() > 0) {
	    DataPatternDO calcDpDO = new DataPatternDO("calculatedDataItems");
	    calcDpDO.setName(resource.getResource("tree.folderName.calculatedVariables.txt"));
	    calcDpDO.setDescription(resource.getResource("tree.folderDescription.calculatedVariables.txt"));
	    
	    // Each calculated VarInfoDO from the caller is re-pointed at the new folder, so the
	    // caller's objects are changed, not copied.
	    Iterator iter = calcVars.iterator();
	    List children = new ArrayList();
	    while (iter.hasNext()) {
		VarInfoDO varInfoDO = (VarInfoDO) iter.next();
		varInfoDO.setDataPattern(calcDpDO);
		children.add(varInfoDO);
	    }
	    // Children are sorted before being set, and the folder is flagged as a calculated-item
	    // folder.
	    DataPatternCMP.sortDataPatterns(children);
	    calcDpDO.setChildren(children);
	    calcDpDO.setCalculatedItemFolder(true);
	    outList.add(calcDpDO);
	}
	
	// Add runtime date time item (IBPD)
	if (dateTimeDpDO != null) {
	    // The date-time and runtime patterns are appended last, unchanged, whenever they are
	    // non-null.
	    outList.add(dateTimeDpDO);
	}
	
	// Add runtime variables
	if (runtimeDpDO != null) {
	    outList.add(runtimeDpDO);
	}
	
	return outList;
    }

    @SuppressWarnings("rawtypes")
    public VarInfoDO getVarInfoDOForIBCalculatedVariable(CalculatedItemDO calculatedItemDO, String flowID) throws ApplicationException {
	// Only the calculated item reaches the manager; the flowID argument is not passed on.
	return DataPatternManager.getInstance().getVarInfoDOForIBCalculatedVariable(calculatedItemDO);
    }

    public boolean useFilteredTableExport(SID sid) throws ApplicationException {
	return DataPatternManager.getInstance().useFilteredTableExport(sid);
    }
    
    @SuppressWarnings("rawtypes")
    public List getInvalidVarInfoIDs(SID sid, String flowID, List varRefDOs) throws ApplicationException {
	return DataPatternManager.getInstance().getInvalidVarInfoIDs(sid, flowID, varRefDOs);
    }

    @SuppressWarnings("rawtypes")
    public void createDummyVarInfoDOs(SID sid, String flowID, List varRefDOs) throws ApplicationException {
	// The manager creates placeholder variable info objects for the given references.
	DataPatternManager.getInstance().createDummyVarInfoDO(sid, flowID, varRefDOs);
    }
    
    @Override
    public DataPatternManagerDebug executeDebugCommand(SID sid, DataPatternManagerDebug debugIf) throws ApplicationException {
    	// The debug object goes to the manager and its returned object comes back to the caller.
    	return DataPatternManager.getInstance().executeDebugCommand(sid, debugIf);	
    }
	
	/**
	 * Runs the DataPatternManager audit.
	 */
	public void runAudit() throws ApplicationException {
		DataPatternManager.getInstance().runAudit();
	}
	
	/**
	 * Enables or disables the auditor on DataPatternManager.
	 */
	public void setAllowAudit( boolean allow ) throws ApplicationException {
		DataPatternManager.getInstance().setAllowAudit(allow);
	}

	@Override
	public boolean isCalculatedItemReferenced(SID sid, String calcItemID) throws ApplicationException {
		return DataPatternManager.getInstance().isCalculatedItemReferenced(sid, calcItemID);
	}
	
	@Override
	public String createCompatibleVarInfoID(SID sid, String sourceID) throws ApplicationException {
		return DataPatternManager.getInstance().createCompatibleVarInfoID(sid, sourceID);
	}

	@Override
	public void releaseCalculatedItems(SID sid, List<String> itemIDs) throws ApplicationException {
		DataPatternManager.getInstance().releaseCalculatedItems(sid, itemIDs);
	}
	
	@Override
	public void releaseAllCalculatedItemsForSession(SID sid) throws ApplicationException {
		DataPatternManager.getInstance().releaseAllCalculatedItemsForSession(sid);
	}
	
	@Override
	public void checkExistenceOfCalculatedItems(SID sid, List<String> itemIDs) throws ApplicationException {
		DataPatternManager.getInstance().checkExistenceOfCalculatedItems(sid, itemIDs);
	}
	
	@Override
	public void refreshCalculatedItems(SID sid, List<String> ids) throws ApplicationException {
		DataPatternManager.getInstance().refreshCalculatedItems(sid, ids);
	}
	
	@Override
	public CalculatedItemDeduplicatorInterface deduplicateAndCreate(SID sid, List<CalculatedItemDO> newItems, Boolean reserveItems, Boolean honorCapability) throws ApplicationException {
		return DataPatternManager.getInstance().deduplicateAndCreate(sid, newItems, reserveItems, honorCapability);
	}

	public void updateAllSessionCalcItemReferences(SID sid,	String containerID, Set<String> allReferencedIDs) throws ApplicationException {
		DataPatternManager.getInstance().updateAllSessionCalcItemReferences(sid, containerID, allReferencedIDs);
		
	}

	@Override
	public List<String> identifyCalculatedItems(SID sid, List<String> calculatedItemIDs, Boolean stripImapId) throws ApplicationException {
		return DataPatternManager.getInstance().identifyCalculatedItems(sid, calculatedItemIDs, stripImapId);
	}

	@Override
	public String formatReferencedSessions(SID sid, String calcItemID) throws ApplicationException {
		return DataPatternManager.getInstance().formatReferencedSessions(sid, calcItemID);
	}
	
	@Override
	public Boolean logThis(Object data) throws ApplicationException {
		// Only DataPatternLoggerData reaches the manager; any other type, including null, is
		// logged with its class (or null) and answered with false.
		if (data instanceof DataPatternLoggerData) {
			return DataPatternManager.getInstance().logThis((DataPatternLoggerData)data);
		} else {
			Class c = null == data ? null : data.getClass();
			getLog().error("logThis(): Bad object type passed, returning false: " + c);
			return false;
		}
	}

	/**
	 * Support for ReportExport, consume the response of a prompt from the consumer
	 */
	@Override
	public void consumePromptResponse(SID sid, Locale locale, ReportExportDO linkDO) throws ApplicationException {
		DataPatternManager.getInstance().consumePromptResponse(sid, locale, linkDO);
	}

	@Override
	public String adjustSerializedOutputColumns(SID sid, Locale locale,	String subjectId, String dataSelection, Map<String, String> physColumnMap) throws ApplicationException {
		return DataPatternManager.getInstance().adjustSerializedOutputColumns(sid, locale, subjectId, dataSelection, physColumnMap);
	}
	
	public ProblemReport updateRegisteredTables(SID sid, Boolean async, String ref, List<String> tableNames) throws ApplicationException {
		return DataPatternManager.getInstance().updateRegisteredTables(sid, async, ref, tableNames);
	}

	@Override
	public ProblemReport updateRegisteredTables(SID sid, Boolean async, MAConst.LibRef lib, List<String> tableNames) throws ApplicationException {
		// The symbolic library is turned into a libref string for this session by the
		// configuration bean, then the string-based overload runs.
		return updateRegisteredTables(sid, async, WebAppContext.getMAConfigBean().getLibref(sid, lib), tableNames);
	}
	
	@Override
	public boolean isXMLCached(SID sid, String infoMapURL) throws ApplicationException {
		// The session is looked up before the cache check and the result discarded; the answer
		// depends only on whether the URL is in the XML cache.
		MASessionHelper.getMASession(sid);
		return MAInformationMapXMLCache.getInstance().contains(infoMapURL);
	}
	
	public boolean validateEngineForSubject(SID sid, String subjectId) throws RemoteException, ApplicationException {
		// Use the default subject
		DataPatternManager instance = DataPatternManager.getInstance();
		// The subjectId argument does not reach the lookup; the engine of the default subject
		// alone decides the result.
		SubjectDO defaultSubject = instance.getDefaultSubject(sid);
		
		// Now, look up the engine name and validate it
		String engineForSubject = instance.getEngineForSubject(sid, defaultSubject.getId());
		// Returns false when the engine is BASE or SASSPDS, and true for any other engine or when
		// no engine name is found.
		if (null != engineForSubject && (engineForSubject.equals("BASE") || engineForSubject.equals("SASSPDS"))) {
			return false;
		}
		
		return true;
	}
	
	public String getEventsAsJSON(SID sid) throws ApplicationException {
		MASessionInterface iface = MASessionHelper.getMASession(sid);
		final SID fsid = sid;
		// The provider is called with the session attribute's current value and, when it is null,
		// creates and registers a TaskExecutionMonitor for this SID, so the first call on a
		// session has a monitor to report.
		AttributeValueProviderInterface vapi = 
			new AttributeValueProviderInterface() {
				@Override
				public Object checkAttributeValue(Object originalValue) {
					if (null == originalValue) {
						TaskExecutionMonitor mec = new TaskExecutionMonitor(fsid);
						mec.register();
						originalValue = mec;
					}
					return originalValue;
				}
				
			};
		
		// Get the value...
		TaskExecutionMonitor consumer = (TaskExecutionMonitor) iface.getAttributeWithProvider(MonitorEventConsumer.class, vapi);
		
		// To JSON
		return consumer.toJSON();
	}

	/**
	 * Push task events from remote requesters so that they can be detected by the consumer.
	 * Events are only forwarded when the magic matches the one derived from the session.
	 */
	public void pumpTaskEvent(SID sid, String jsonEvent, String magic) throws ApplicationException {

		// When the check fails the event is dropped silently; the caller gets no error or return
		// value.
		if (doYouBelieveInMagic(sid, magic)) { 
			MonitorEventManager.getInstance().sendSurrogateEvent(sid, jsonEvent);
		}
	}
	
	/**
	 * Per-session magic values, derived from an MD5 digest of the session id.
	 */
	private static MessageDigest digest = null;
	/**
	 * Keyed weakly by SID, so an entry can vanish once the SID object is no longer referenced
	 * elsewhere and is then recomputed on the next call.
	 */
	private static Map<SID, String> magicStrings = new WeakHashMap<SID, String>();
	/**
	 * Compares the caller's value with the one derived for the SID: a null SID gives false, a
	 * cached value is reused, otherwise one is computed and cached. A null magic never matches.
	 */
	private synchronized boolean doYouBelieveInMagic(SID sid, String magic) throws ApplicationException {
	
		if (null == sid) {
			return false;
		} else {
			try {
				String masterMagic = magicStrings.get(sid);
				if (null == masterMagic) {
					// The MD5 digest object is created once and reused; synchronization keeps
					// calls through this instance from interleaving on it.
					if (null == digest) {
						digest = MessageDigest.getInstance("MD5");
					}
					
					// The SID string's bytes in the platform default charset are digested, which
					// resets the digest for the next use.
					digest.update(sid.asString().getBytes());
					byte[] d = digest.digest();
					// The digest bytes are decoded as a String in the default charset and that
					// String's hashCode becomes the expected value, as decimal text.
					String s = new String(d);
					masterMagic = String.valueOf(s.hashCode());
					
					// Cache it for later use
					magicStrings.put(sid, masterMagic);
				}
				
				return masterMagic.equals(magic);
			} catch (Exception e) {
				// Any exception in the block, not just a missing MD5 algorithm, is reported as a
				// CodingException with this message.
				throw new CodingException("Unable to get the magic algorithm.");
			}
		}
		
	}
	
	public InformationMapDebugData resetInformationMap(SID sid, String url, boolean isDestroy) throws ApplicationException {
		
		// Look up the session first
		MASessionHelper.getMASession(sid);

		return DataPatternManager.getInstance().resetInformationMap(sid, url, isDestroy);
	}
	
	public List<InformationMapDebugData> getInformationMapDebugData(SID sid, String url) throws ApplicationException {
		
		// Look up the session first
		MASessionHelper.getMASession(sid);

		return DataPatternManager.getInstance().getInformationMapDebugData(sid, url);		
	}
	

	public void markBCNeedsCalcItemClear(String infomapUrl, String bcid, Collection<String> ids) throws ApplicationException, RemoteException {
		// No SID is involved; the manager marks the business context for the given Information Map
		// so the listed calculated items are cleared.
		DataPatternManager.getInstance().markBCNeedsCalcItemClear(infomapUrl, bcid, ids);
	}

	public void testCreateSelfLearningTable(SID sid, List<String> items) throws CIException {
		try {
			// Without a business context on the session user the run stops with a CIException
			// before any item is looked up.
			final MAUser maUser = MASessionHelper.getMAUser(sid);
			if (null == maUser.getBusinessContext()) {
				throw new CIException("No Business Context Selected");
			} else {
				DataPatternManager dpm = DataPatternManager.getInstance();
				List<SelfLearnerDataItemInfoDO> dataItems = new ArrayList<SelfLearnerDataItemInfoDO>();
				// Blank or empty ids are skipped; each remaining id is resolved to its VarInfoDO
				// and wrapped as a self-learner data item with the three other fields null.
				for (String it: CollectionUtil.nonNullList(items)) {
					if (!StringUtil.isEmpty(it)) {
						VarInfoDO varInfo = dpm.getVarInfoDO(sid, it);
						VarRefDO varRef = new VarRefDO(varInfo);
						SelfLearnerDataItemInfoDO dataItem = new SelfLearnerDataItemInfoDO(varRef, null, null, null);
						dataItems.add(dataItem);
					}
				}
				// A new process bound to the default subject carries the items into the
				// self-learning run for this user.
				ProcessDO process = new ProcessDO();
				process.setSubject(dpm.getDefaultSubject(sid));
				process.getSelfLearnerDefinition().setSelfLearnerDataItems(dataItems);
				TreatmentSelfLearningUtil.executeSelfLearning(sid, process, maUser);
			}
			
		} catch (Exception e) {
			// Every failure, including the business-context CIException above, is wrapped in a new
			// CIException.
			throw new CIException(e);
		}
		
	}

	public boolean isSubjectExportCI360(SID sid, String subjectId) 	throws ApplicationException {
		// Delegates to the manager, which decides whether the subject's export is flagged for
		// CI360.
		return DataPatternManager.getInstance().isSubjectExportCI360(sid, subjectId);
	}
}
