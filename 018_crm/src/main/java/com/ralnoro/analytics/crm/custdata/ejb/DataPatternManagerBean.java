/*
 * Exposes the customer data pattern operations as a session bean. Nearly every method forwards its
 * arguments to the shared DataPatternManager returned by getInstance and hands back its result
 * unchanged, so the manager decides what happens on null or bad input. The factory methods instead
 * build a new filter, query, table set, stored process or SQL object on each call and return it to
 * the caller. A few methods have their own logic: deployMetadataTables packages a request as a
 * scheduled job, executeMAQuery runs a query inline or through the task manager, the contact
 * history and responses checks walk subject metadata, and getIBDataPatterns assembles an ordered
 * folder list of inbound variables.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.ReportExportDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerDebug;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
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
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.datapattern.MASql;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.storedprocess.StoredProcess;
import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.schedule.client.InfoMapMetatableJob;
import com.ralnoro.analytics.crm.schedule.ejb.SchedulerLocal;
import com.ralnoro.analytics.crm.schedule.ejb.SchedulerLocalHome;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.variables.VarHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;

/**
 * Main entry point for the Data Pattern Manager functionality.
 */

public class DataPatternManagerBean extends AbstractSessionBean
                                    implements DataPatternManagerInterface
{
    /**
     * This is the bean's only field, so each result depends only on the method's arguments and on
     * the shared manager instance.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Returns the manager's list for the session as is. The debug line is logged only after the
     * manager call returns, so a thrown ApplicationException skips it.
     */
    public List getDataPatterns(SID sid)
        throws ApplicationException
    {
        List dpList = null;
        
        dpList = DataPatternManager.getInstance().getDataPatternsDO(sid);
        
        getLog(sid).debug("-----Done with getDataPatterns( SID: " + sid + " )-----");

        return dpList;
    } 

    /**
     * Asks the manager whether the named table exists in the given library for this session, and
     * returns that answer unchanged.
     */
    public boolean isTableExist(SID sid, String libname, String tableName)
        throws ApplicationException
    {
        DataPatternManager dpm = DataPatternManager.getInstance();
        
        boolean isExist = dpm.isTableExist(sid, libname, tableName);
        
        return isExist;
    } 

    /**
     * Passes the library name and libref to the manager for checking. The boolean is the manager's
     * verdict, with no further checks here.
     */
    public boolean validateLibref(SID sid, String libname, String libref)
        throws ApplicationException
    {
        DataPatternManager dpm = DataPatternManager.getInstance();
        
        boolean valid = dpm.validateLibref(sid, libname, libref);
        
        return valid;
    } 

  /**
   * Returns a list of data pattern collections.
   **/
    public List getDataPatterns(SID sid, String flowID)
        throws ApplicationException
    {
        List dpList = null;
        
        // Same as the session-only form but scoped by the flow ID, which goes to the manager
        // unchanged.
        dpList = DataPatternManager.getInstance().getDataPatternsDO(sid, flowID);
        
        getLog(sid).debug("-----Done with getDataPatterns( SID: " + sid + ", flowID: " + flowID + " )-----");

        return dpList;
    }     

  /**
   * Returns the data patterns for the given information map.
   **/
    public UrlDataPatternsDO getDataPatternsForInformationMap(SID sid, String infomapUrl)
        throws ApplicationException
    {
        UrlDataPatternsDO urlDataPatternsDO = null;
        
        // The result comes straight from the manager. The debug line records the session and URL
        // only when the call succeeds.
        urlDataPatternsDO = DataPatternManager.getInstance().getDataPatternsDOForInformationMap(sid, infomapUrl);
        
        getLog(sid).debug("-----Done with getDataPatternsForInformationMap( SID: " + sid + ", infomapUrl: " + infomapUrl + " )-----");

        return urlDataPatternsDO;
    }

    /**
     * Forwards the same session and map URL pair that getDataPatternsForInformationMap takes to
     * the manager's freeDataPatterns.
     */
    public void freeDataPatterns(SID sid, String infomapUrl)
        throws ApplicationException
    {
        DataPatternManager.getInstance().freeDataPatterns(sid, infomapUrl);
    }

    /**
     * Looks up one data pattern by ID through the manager. How an unknown ID is handled is decided
     * there, not here.
     */
    public DataPatternDO getDataPattern(SID sid, String dataPatternId)
        throws ApplicationException
    {
        return DataPatternManager.getInstance().getDataPatternDO(sid, dataPatternId);
    }
    
    /**
     * There are two overloads: the session-only form, and one narrowed to an information map URL.
     * isContactHistoryMapped and isResponseTableExists use the session-only form to walk the
     * subjects.
     */
    public List getSubjects(SID sid)
        throws ApplicationException
    {
        return DataPatternManager.getInstance().getSubjects(sid);
    }
    
    public List getSubjects(SID sid, String infoMapURL)
        throws ApplicationException
    {
        return DataPatternManager.getInstance().getSubjects(sid, infoMapURL);
    }
    
    /**
     * Both subject lookups delegate directly. getDefaultSubject below takes no ID and leaves the
     * choice of subject to the manager.
     */
    public SubjectDO getSubject(SID sid, String subjectId)
        throws ApplicationException
    {
        return DataPatternManager.getInstance().getSubject(sid, subjectId);
    }
    
    public SubjectDO getDefaultSubject(SID sid)
        throws ApplicationException
    {
        return DataPatternManager.getInstance().getDefaultSubject(sid);
    }    
 
    public VarInfoDO getVarInfo(SID sid, String varInfoId)
        throws ApplicationException
    {
        return DataPatternManager.getInstance().getVarInfoDO(sid, varInfoId);
    }
    
  /**
   * Returns a VarDataDO populated with information about the requested variable.
   **/
    public VarDataDO getVarData(SID sid, String varInfoId, String subjectId)
        throws ApplicationException
    {
        // Delegates to the three-argument getVarDataDO. The five-argument overload further down
        // adds a rule and a flag for global view metadata.
        return DataPatternManager.getInstance().getVarDataDO(sid, varInfoId, subjectId);
    } 
    
    /**
     * Date variant of getVarData. The extra dateType string goes to the manager's getDateVarDataDO
     * alongside the variable and subject IDs.
     */
    public VarDataDO getDateVarData( SID sid, String varInfoId, String dateType, String subjectId )
    throws ApplicationException
    {
        return DataPatternManager.getInstance().getDateVarDataDO(sid, varInfoId, dateType, subjectId);
    } 
     
  /**
   * Returns a VarDataDO populated with information about the requested variable, using the given rule and
   * force flag.
   **/
    public VarDataDO getVarData(SID sid, String varInfoId, String subjectId, String rule, boolean forceGolbalViewMetadata)
        throws ApplicationException
    {
        // Passes the rule and the boolean flag through unchanged, in the same order as this
        // method's parameters.
        return DataPatternManager.getInstance().getVarDataDO(sid, varInfoId, subjectId, rule, forceGolbalViewMetadata);
    }
    
    public VarDataDO getDateVarData(SID sid, String varInfoId, String dateType, String subjectId, String rule, boolean forceGolbalViewMetadata)
        throws ApplicationException
    {
        // Combines the date type with the rule and the flag. All six arguments go to the manager
        // in the order received.
        return DataPatternManager.getInstance().getDateVarDataDO(sid, varInfoId, dateType, subjectId, rule, forceGolbalViewMetadata);
    }

  /**
   * Returns a list of variables of the requested type.
   * 
   * @param sid
   *            Information Server ID.
   * @param type
   *            The requested variable type.
   */
    public List getVariableList(SID sid, String type)
        throws ApplicationException
    {
        // Delegates with only the type. The next overload adds a subject ID to narrow the list.
        return DataPatternManager.getInstance().getVariableList(sid, type);
    }
    
    public List getVariableList(SID sid, String type, String subjectID)
        throws ApplicationException
    {
        return DataPatternManager.getInstance().getVariableList(sid, type, subjectID);
    }

    /**
     * Each createDataPatternFilter overload builds a new DataPatternFilter on every call, from the
     * session plus a different source. The sources are a select node, a multi-select node, a
     * variable ID with a logical operator, or an SQL expression. The bean caches nothing, so each
     * call returns a distinct object.
     */
    public DataPatternFilterInterface createDataPatternFilter(SID sid, List dpfList, SelectNodeDataDO data)
        throws ApplicationException
    {
        return new DataPatternFilter(sid, dpfList, data);
    }

    public DataPatternFilterInterface createDataPatternFilter(SID sid, List dpfList, MultiSelectNodeDataDO data)
        throws ApplicationException
    {
        return new DataPatternFilter(sid, dpfList, data);
    }

    public DataPatternFilterInterface createDataPatternFilter(SID sid, List dpfList, String selectVarInfoId, LogicalOperatorType selectOp)
        throws ApplicationException
    {
        return new DataPatternFilter(sid, dpfList, selectVarInfoId, selectOp);
    }

    /**
     * Unlike the other three overloads, this one takes no data pattern list and declares no
     * ApplicationException.
     */
    public DataPatternFilterInterface createDataPatternFilter(SID sid, SQLExpressionDO sqlExpression)
 {
        return new DataPatternFilter(sid, sqlExpression);
    }
    
    /**
     * Unlike the query and table set factories, the map is obtained from the manager rather than
     * constructed here.
     */
    public MAMapInterface createMAMap(SID sid)
        throws ApplicationException
    {
        MAMapInterface maMap = DataPatternManager.getInstance().createMAMap(sid);
        return maMap;
    }
    
    /**
     * The StoredProcess constructor takes the data first and the session second, the reverse of
     * this method's parameter order.
     */
    public StoredProcessInterface createStoredProcess(SID sid, StoredProcessData spData)
    {
        return new StoredProcess(spData, sid);
    }
    
    /**
     * Builds a fresh query bound to the session; the next overload also binds a subject ID.
     * executeMAQuery below accepts such a query, can attach a map to it, and runs it.
     */
    public MAQueryInterface createMAQuery(SID sid)
        throws ApplicationException
    {
        MAQueryInterface maQuery = new MAQuery(sid);
        return maQuery;
    }
     
    public MAQueryInterface createMAQuery(SID sid, String subjectId)
        throws ApplicationException
    {
        MAQueryInterface maQuery = new MAQuery( sid, subjectId );
        return maQuery;
    }   

    public MATableSetInterface createTableSet(SID sid, String tableName, String subjectID)
        throws ApplicationException
    {
        // A new table set is built for the named table and subject on each call.
        MATableSetInterface maTableSet = new MATableSet( sid, tableName, subjectID );
        return maTableSet;
    }   
    
    public VarStatData getVarStat(SID sid, String varInfoId)
        throws ApplicationException
    {
        // The manager's getVarStat takes the variable ID first and the session second, so the
        // arguments are swapped on the way through.
        return DataPatternManager.getInstance().getVarStat( varInfoId, sid );
    }
    
    public String getInfomapAttributes( SID sid, String infomapUrl )
        throws ApplicationException
    {
        // A new InfoMapAttr is created per call, and the session is given both to its constructor
        // and to the read call. The attributes come back as a string; setInfomapAttributes below
        // writes an XML string for the same URL.
        InfoMapAttr infomapAttr = new InfoMapAttr( sid );
        return infomapAttr.getInfoMapAttributes( sid, infomapUrl );
    }
    
    public void setInfomapAttributes( SID sid, String infomapUrl, String attrXMLString )
        throws ApplicationException
    {
        // Writes the given XML string through a fresh InfoMapAttr for the map URL. The bean keeps
        // nothing afterwards.
        InfoMapAttr infomapAttr = new InfoMapAttr( sid );
        infomapAttr.setInfoMapAttributes( sid, infomapUrl, attrXMLString );
    }
        
    /**
     * The four shorter deployMetadataTables overloads each call the six-argument form. They fill a
     * null job name and a null type list where these are omitted, and pass clearCache as false.
     */
    public void deployMetadataTables( SID sid, String infomapUrl, int flag )
        throws ApplicationException
    {
        this.deployMetadataTables(sid, null, infomapUrl, null, false, flag);
    }
    
    public void deployMetadataTables( SID sid, String infomapUrl, List types, int flag )
        throws ApplicationException
    {
        this.deployMetadataTables(sid, null, infomapUrl, types, false, flag);
    }
    
    public void deployMetadataTables( SID sid, String jobName, String infomapUrl, int flag )
        throws ApplicationException
    {
        this.deployMetadataTables(sid, jobName, infomapUrl, null, false, flag);
    }
    
    public void deployMetadataTables( SID sid, String jobName, String infomapUrl, List types, int flag )
        throws ApplicationException
    {
        this.deployMetadataTables(sid, jobName, infomapUrl, types, false, flag);
    }
    
    /**
     * Does not build the tables itself: it packages the request as an InfoMapMetatableJob and
     * hands it to the scheduler under the caller's session. createMetadataTables below calls the
     * manager directly instead.
     */
    public void deployMetadataTables( SID sid, String jobName, String infomapUrl, List types, boolean clearCache, int flag )
            throws ApplicationException
    {
        // Run the deploy as a scheduled job

        InfoMapMetatableJob schedule = new InfoMapMetatableJob(infomapUrl);        
        // clearCache and flag are copied onto the job on every call. The type list and job name
        // are set only when non-null; a null leaves whatever the job's constructor set.
        schedule.setClearCache(clearCache);
        schedule.setFlag(flag);
        if (types != null) {
            schedule.setTypeList(types);
        }
        if (jobName != null) {
            schedule.setName(jobName);
        }
        // The schedule ID is built from a new UUID string. idLimit is one less than the string's
        // length, the first idLimit - 5 characters are kept, and the fixed five-character suffix
        // is appended. For a 32-character string, idLimit is 31 and 26 characters are kept, giving
        // a 31-character ID. A string shorter than six characters would make substring throw.
        UUID uuid = new UUID();
        String idString = uuid.getUUID();
        int idLimit = idString.length() - 1;
        String scheduleID = idString.substring(0, idLimit - 5) + "IMMTJ";
        schedule.setScheduleGUID(scheduleID);
        
        // The scheduler home is looked up and a scheduler created on every call. A CreateException
        // becomes an ApplicationException carrying the cause, and the job is not scheduled.
        SchedulerLocal scheduler;
        try {
            SchedulerLocalHome home = (SchedulerLocalHome)EJBUtil.getEJB(SchedulerLocalHome.class);
            scheduler = home.create();
        } catch (CreateException e) {
            throw new ApplicationException("Problem creating scheduler's local home", e);
        } 
        // The job goes to the scheduler with the caller's session. Nothing about the outcome of
        // the deploy is returned to the caller.
        scheduler.schedule(sid, schedule);
    }

    public void createMetadataTables( SID sid, String infomapUrl, int flag )
            throws ApplicationException
    {
        // Direct counterpart to deployMetadataTables: it resolves the MA session for the SID and
        // calls the manager itself, with a null type list in this overload.
        getLog(sid).info("-----createMetadataTables() is invoked.-----");
        MASessionInterface session = MASessionHelper.getMASession(sid);
        DataPatternManager.getInstance().createMetadataTables(session, infomapUrl, null, flag);
    }  

    public void createMetadataTables( SID sid, String infomapUrl, List types, int flag )
            throws ApplicationException
    {
        // Same as the overload above, except that the caller's type list is passed through.
        getLog(sid).info("-----createMetadataTables(infomapUrl, typeList) is invoked.-----");
        MASessionInterface session = MASessionHelper.getMASession(sid);
        DataPatternManager.getInstance().createMetadataTables(session, infomapUrl, types, flag);
    }
    
    public void createVarMetadata(SID sid, String infomapUrl, String subjectId, String tableName, String varInfoId, int flag )
            throws ApplicationException
    {
        // Builds metadata for a single variable. The MA session is resolved from the SID first;
        // then the map URL, subject, table, variable ID and flag go to the manager.
        MASessionInterface session = MASessionHelper.getMASession( sid );
        DataPatternManager.getInstance().createVarMetadata(session, infomapUrl, subjectId, tableName, varInfoId, flag );
    }

    /**
     * Validates a map given by folder and name; the next method takes a full URL instead. Both
     * return the manager's string unchanged.
     */
    public String validateInformationMap( SID sid, String folder, String infoMapName)
        throws ApplicationException {
        return DataPatternManager.getInstance().validateInformationMap( sid, folder, infoMapName );
    }
    
    public String validateInformationMapUrl( SID sid, String infoMapUrl)
        throws ApplicationException {
        return DataPatternManager.getInstance().validateInformationMapUrl( sid, infoMapUrl );
    }
    
    /**
     * Get List of metadata table types ( i.e. Contact_History, Responses, etc )
     * 
     * @param sid    MASID
     * @return       List of String objects
     */
    public List getMetadataTableTypes( SID sid )
        throws ApplicationException {
        return DataPatternManager.getInstance().getMetadataTableTypes( sid );
    }
    
    /**
     * These three table getters differ only in the fixed type name they pass to the manager's
     * getTable: Contact_History, Responses or Presented_Treatments.
     */
    public String getContactHistoryTable(SID sid, String subjectId)
        throws ApplicationException
    {
        return DataPatternManager.getInstance().getTable(sid, "Contact_History", subjectId);
    }
    
    public String getResponsesTable( SID sid, String subjectId )
        throws ApplicationException
    {
        return DataPatternManager.getInstance().getTable( sid, "Responses", subjectId );
    }
    
    public String getPresentedTreatmentTable( SID sid, String subjectId )
    throws ApplicationException
    {
        return DataPatternManager.getInstance().getTable( sid, "Presented_Treatments", subjectId );
    }
    
    /**
     * Returns the manager's metadata for the subject. The contact history and responses checks
     * below read their answers from this object.
     */
    public SubjectMetaData getSubjectMetaData( SID sid, String subjectId )
        throws ApplicationException
    {
        return DataPatternManager.getInstance().getSubjectMetaData( sid, subjectId );
    }

    public MASqlInterface createMASql(SID sid, String sqlQuery, String[] libNames )
        throws ApplicationException
    {
        // Builds a new MASql for the query text, handing the library name array to the constructor
        // as given.
        MASqlInterface maSql = new MASql( sid, sqlQuery, libNames );
        return maSql;
    }

    public String getLibnameStatement(SID sid, String libName)
        throws ApplicationException
    {
        return DataPatternManager.getInstance().getLibnameStatement(sid, libName);
    }
    
    public String getMATablesLibname( SID sid )
        throws ApplicationException
    {
        return DataPatternManager.getInstance().getMATablesLibname(sid);
    }
    
    /**
     * Returns the manager's getSasServerName result under a different method name.
     */
    public String getLogicalServerName( SID sid )
        throws ApplicationException
    {
        return DataPatternManager.getInstance().getSasServerName( sid );
    }
    
    public String getBaseSasServerFQID( SID sid )
        throws ApplicationException
    {
        return DataPatternManager.getInstance().getBaseSasServerFQID( sid );
    }
    
    public List getSubjectVariableList( SID sid, String subjectId )
        throws ApplicationException
    {
        List varList = DataPatternManager.getInstance().getSubjectVariableList( sid, subjectId );
        
        return varList;
    }
  
    public String getTableName( SID sid, String varInfoId )
        throws ApplicationException
    {
        // Finds the table that holds the given variable. isSameTable below passes a list of
        // variable IDs to the manager and returns its answer.
        String tableName = DataPatternManager.getInstance().getTableName( sid, varInfoId );
        
        return tableName;
    }
    
    public boolean isSameTable( SID sid, List varInfoList )
        throws ApplicationException
    {
        boolean isSame = DataPatternManager.getInstance().isSameTable( sid, varInfoList );
        
        return isSame;
    }
    
    /**
     * Runs a query either inline or through the task manager, then returns its count. When a map
     * is given, it is attached before either path runs.
     */
    public long executeMAQuery(SID sid, MAQueryInterface maQuery, MAMapInterface maMap, boolean syncExecution)
        throws ApplicationException
    {
        // A null map leaves the query with whatever interface it already had.
        if (maMap != null)
        { 
            maQuery.setInterface( maMap );
        }
        
        // The synchronous path calls execute directly, so the query has finished running by the
        // time getCount is called below.
        if ( syncExecution )
        {
            maQuery.execute();
        }
        else
        {
            // The asynchronous path wraps the query alone in a TaskSequence of type
            // TASK_TYPE_NOEVENT and submits it through TaskManagerHelper.
            TaskSequence taskSequence = new TaskSequence( sid, TaskType.TASK_TYPE_NOEVENT );
            taskSequence.add( maQuery );
            
            HashMap propMap = new HashMap();
            propMap = new HashMap();
            // The session ID is stored under the MASessionId property, so the submitted sequence
            // carries the session with it.
            propMap.put( "MASessionId", sid );
            taskSequence.addAllProperties( propMap );
            
            TaskManagerHelper.executeAsync( sid, taskSequence );
        }
        
        // The count is read from the query object on both paths. On the asynchronous path this
        // happens right after submission, not after an execute call in this thread.
        long count = maQuery.getCount();
        
        getLog( sid ).info( "\n-----Count: " + count );
        
        return count;
    }
    
    public VarInfoDO createCalculatedItem(SID sid, CalculatedItemDO calculatedItemDO, String flowID)
        throws ApplicationException
    {
    	// The calculated item methods below delegate to the manager. This one takes one item for a
    	// flow and returns the VarInfoDO the manager builds for it.
    	return DataPatternManager.getInstance().createCalculatedItem(sid, calculatedItemDO, flowID);
    }
    
    /**
     * The annotation silences raw-type warnings for the untyped List parameter and return of this
     * bulk form.
     */
    @SuppressWarnings("rawtypes")
	public List createCalculatedItems(SID sid, List calculatedItems, String flowID)
        throws ApplicationException
    {
    	return DataPatternManager.getInstance().createCalculatedItems(sid, calculatedItems, flowID);
    }
    
    public void deleteCalculatedItem(SID sid, VarInfoDO varInfoDO, String flowID)
        throws ApplicationException
    {
    	// Removes one item from a flow. deleteAllCalculatedItems below passes only the flow ID.
    	DataPatternManager.getInstance().deleteCalculatedItem(sid, varInfoDO, flowID);
    }
    
    public void deleteAllCalculatedItems(SID sid, String flowID)
        throws ApplicationException
    {
    	DataPatternManager.getInstance().deleteAllCalculatedItems(sid, flowID);
    }
    
    public ProblemReport validateExpression(SID sid, CalculatedItemDO testDO)
        throws ApplicationException
    {
    	// This method itself creates nothing; it only returns the manager's ProblemReport for the
    	// test item.
    	return DataPatternManager.getInstance().validateExpression(sid, testDO);
    }
    
    public CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfoDO, String flowId)
        throws ApplicationException
    {
    	return DataPatternManager.getInstance().getCalculatedItemDO(sid, varInfoDO, flowId);
    }

    public long getTotalSubjectCount( SID sid, String subjectId )
        throws ApplicationException
    {
        // Returns the manager's total subject count for the subject ID as a long.
        return DataPatternManager.getInstance().getTotalSubjectCount( sid, subjectId );
    }
    
    public void clearCache(SID sid)
        throws ApplicationException
    {
        // The one-argument clearCache is the two-argument form with a null information map URL.
        DataPatternManager.getInstance().clearCache(sid, null);
    }
    
    public void clearCache(SID sid, String infomapUrl)
        throws ApplicationException
    {
        DataPatternManager.getInstance().clearCache(sid, infomapUrl);
    }  
    
    public void deleteHoldingTable(SID sid, List holdingTableIDs, boolean async)
        throws ApplicationException
    {
        // The async flag is passed through, so whether deletion runs in the background is left to
        // the manager.
        DataPatternManager.getInstance().deleteHoldingTable(sid, holdingTableIDs, async);
    }
    
    public List verboseInformationMap(SID sid, String informationMapURL)
    throws ApplicationException
    {
        // There are two forms of the map description: a list from verboseInformationMap and a
        // single string from verboseInformationMapText, both for the same URL.
        return DataPatternManager.getInstance().verboseInformationMap(sid, informationMapURL);
    }
  
    public String verboseInformationMapText(SID sid, String informationMapURL)
    throws ApplicationException
    {
        return DataPatternManager.getInstance().verboseInformationMapText(sid, informationMapURL);
    }
      
    public boolean isContactHistoryMapped( SID sid, String subjectId ) 
        throws ApplicationException
    {
        // A null subjectId means any subject. The subjects are scanned in list order, and the
        // result is true as soon as one has a contact history variable ID. For subjects A without
        // that ID and B with one, A is checked first, then B sets the flag and the loop stops. An
        // empty subject list gives false.
        boolean isContactHistoryMapped = false;
        
        if ( subjectId == null )
        {
            // Iterate through all subjects
            List subjects = getSubjects( sid );
            Iterator it = subjects.iterator();
            while ( it.hasNext() )
            {
                SubjectDO subjectDO = (SubjectDO)it.next();
                // Each subject's metadata is fetched by its ID through getSubjectMetaData.
                SubjectMetaData subjectMetaData = getSubjectMetaData( sid, subjectDO.getId() );
                
                if ( subjectMetaData.getContactHistoryVarInfoId() != null )
                {
                    isContactHistoryMapped = true;
                    break;  // short-circuit
                }
            }
        }
        else
        {
            // Check specific subjectId
            SubjectMetaData subjectMetaData = getSubjectMetaData( sid, subjectId );
            
            // With a subject ID given, only that one subject's metadata decides the result.
            if ( subjectMetaData.getContactHistoryVarInfoId() != null )
            {
                isContactHistoryMapped = true;
            }
        }
            
        return isContactHistoryMapped;
    }

    public boolean isInboundContactHistoryMapped( SID sid, String subjectId) throws ApplicationException
    {
        // Unlike isContactHistoryMapped, a null subjectId returns false without scanning any
        // subjects. Otherwise the same non-null contact history ID test is applied to the one
        // subject.
        boolean isContactHistoryMapped = false;
        if (subjectId!=null) {
          SubjectMetaData subjectMetaData = getSubjectMetaData( sid, subjectId );
          if ( subjectMetaData.getContactHistoryVarInfoId() != null )
          {
              isContactHistoryMapped = true;
          }  
        }  
        return isContactHistoryMapped;
    }

    public boolean isResponseTableExists( SID sid, String subjectId ) 
    throws ApplicationException
    {
        // Reports whether a responses table is configured, meaning the subject metadata has both a
        // table name and a library name. A null subjectId scans all subjects in order and stops at
        // the first that has both; an empty list gives false.
        boolean responseTableExists = false;
        SubjectMetaData subjMeta = null;
        String responseTableName = null;
        String responseTableLibName = null;
        
        if ( subjectId == null )
        {
            // Iterate through all subjects
            List subjects = getSubjects( sid );
            Iterator it = subjects.iterator();
            while ( it.hasNext() )
            {
                SubjectDO subjectDO = (SubjectDO)it.next();
                subjMeta =  getSubjectMetaData( sid, subjectDO.getId() );
                
                // Missing metadata for a scanned subject is logged and thrown as an
                // ApplicationException. So if A has null metadata and a later B has a table, the
                // call throws at A instead of returning true.
                if ( subjMeta == null ){
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("Unable to get subjectMetadata for subjectID '");
                    errMess.append(subjectDO.getId());
                    getLog(sid).error(errMess);
                    throw new ApplicationException(errMess.toString());
                }           
                
                responseTableName = subjMeta.getResponsesTable();
                responseTableLibName = subjMeta.getResponsesTableLibname();
                // A name without a library, or a library without a name, counts as no table.
                responseTableExists = ((responseTableName != null) && (responseTableLibName != null));
                if (responseTableExists) break;
             }
        }
        else
        {
            // Check specific subjectId
            subjMeta =  getSubjectMetaData( sid, subjectId );

            // The single-subject path treats null metadata the same way: it is logged, then
            // thrown.
            if (subjMeta == null){
                StringBuffer errMess = new StringBuffer();
                errMess.append("Unable to get subjectMetadata for subjectID '");
                errMess.append(subjectId);
                getLog(sid).error(errMess);
                throw new ApplicationException(errMess.toString());
            }           
            
            responseTableName = subjMeta.getResponsesTable();
            responseTableLibName = subjMeta.getResponsesTableLibname();
            
            responseTableExists = ((responseTableName != null) && (responseTableLibName != null));
        }
            
        return responseTableExists;
    }

    
    public MAInformationMapUrlDO getInfoForInformationMapUrl (SID sid, String informationMapUrl)
    throws ApplicationException
    {
        return DataPatternManager.getInstance().getMAInformationMapUrlDO(sid, informationMapUrl);
    }
    
    public List diagnoseInformationMap(SID sid, String informationMapURL, boolean advancedOption, boolean xmlView)
    throws ApplicationException
    {
        // The advancedOption and xmlView flags go to the manager unchanged, along with the URL.
        return DataPatternManager.getInstance().diagnoseInformationMap(sid, informationMapURL, advancedOption, xmlView);
    }
    
    public TableDataDO getTableColumnsData(SID sid, String tableName, String colNames[], String libname)
        throws ApplicationException
    {
        // Reads the named columns of the table in the given library through the manager, passing
        // the column array as given.
        return DataPatternManager.getInstance().getTableColumnsData(sid, tableName, colNames, libname);
    }

    public List getIBDataPatterns(SID sid, String flowID, Map nodeVars, Map eventVars, Map processVars,
                                  List calcVars, Map campReplyCellPackageVars, List globalVars, DataPatternDO identifiersDpDO,
                                  DataPatternDO dateTimeDpDO, List inputVars)
        throws ApplicationException {

        // Builds the variable list for an inbound flow in a fixed order: globals, upstream nodes,
        // events, input variables, process variables, identifiers, campReplyCellPackageVars,
        // calculated items, then date and time. Each group is included only when its argument is
        // non-null, and some groups also need a non-empty source or non-null converted children.
        // If every argument is null, the result is an empty list.
        List outList = new ArrayList();
        try {
            // The inbound assets factory is asked for the business interface implementation for
            // the session's MA user before any folder is built.
            InboundAssetsFactory businessInterfaceFactory = InboundAssetsFactory.getInstance();
            businessInterfaceFactory.getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
            List dpList;

            // Handle Global vars if they've been passed in
            if (globalVars != null) {
                // Globals are added whenever the list is non-null, even if it is empty, and are
                // tagged with the source "Global".
                DataPatternDO globalDpDO = new DataPatternDO("globals");
                globalDpDO.setName(CustdataResources.getResource("tree.folderName.globals.txt"));
                globalDpDO.setDescription(CustdataResources.getResource("tree.folderDescription.globals.txt"));
                globalDpDO.setChildren(VarHelper.convert(globalDpDO, globalVars, "Global", null, true));

                outList.add(globalDpDO);
            }

            // Upstream node variables
            if (nodeVars != null) {
                // Node variables are converted into subfolders. An empty map is still converted,
                // and the folder is kept only when conversion yields a non-null child list.
                DataPatternDO nodeVarsDpDO = new DataPatternDO("upstreamNodes");
                nodeVarsDpDO.setName(CustdataResources.getResource("tree.folderName.nodes.txt"));
                nodeVarsDpDO.setDescription(CustdataResources.getResource("tree.folderDescription.nodes.txt"));
                nodeVarsDpDO.setChildren(VarHelper.convertIntoSubFolders(nodeVarsDpDO, nodeVars, "Node", true));
                dpList = nodeVarsDpDO.getChildren();
                if (dpList != null) {
                    outList.add(nodeVarsDpDO);
                }
            }


            // Event/Request variables
            if (eventVars != null && eventVars.size() > 0) {
                // Events need a non-empty map and non-null converted children. They are converted
                // with the source "Request".
                DataPatternDO eventVarsDpDO = new DataPatternDO("events");
                eventVarsDpDO.setName(CustdataResources.getResource("tree.folderName.events.txt"));
                eventVarsDpDO.setDescription(CustdataResources.getResource("tree.folderDescription.events.txt"));
                eventVarsDpDO.setChildren(VarHelper.convert(eventVarsDpDO, eventVars, "Request", false));
                dpList = eventVarsDpDO.getChildren();
                if (dpList != null) {
                    outList.add(eventVarsDpDO);
                }
            }
            
            // Input variables
            if (inputVars != null && inputVars.size() > 0) {
                // Input variables need a non-empty list, but the folder is added whatever the
                // conversion returns. Their source is "StartNode".
                DataPatternDO inputVarsDpDO = new DataPatternDO("inputVariables");    
                inputVarsDpDO.setName(CustdataResources.getResource("tree.folderName.inputVariables.txt"));
                inputVarsDpDO.setDescription(CustdataResources.getResource("tree.folderDescription.inputVariables.txt")); 
                inputVarsDpDO.setChildren(VarHelper.convert(inputVarsDpDO, inputVars, "StartNode", null, false));
                outList.add(inputVarsDpDO);
            }

            // Process variables
            if (processVars != null && processVars.size() > 0) {
                // Process variables get no folder of their own; the converted entries are added
                // directly at the top level.
                outList.addAll(VarHelper.convert(processVars, "Process"));
            }

            // MPIdentifiers
            if (identifiersDpDO != null) {
                // The identifiers folder arrives prebuilt from the caller and is added only if its
                // children list is non-null.
                dpList = identifiersDpDO.getChildren();
                if (dpList != null) {
                    outList.add(identifiersDpDO);
                }
            }

            // campReplyCellPackageVars
            if (campReplyCellPackageVars != null && campReplyCellPackageVars.size() > 0) {
                // Like process variables, these entries are flattened into the top level; the
                // conversion is given a null parent and a null source.
                DataPatternDO parent = null;
                String source = null;
                outList.addAll(VarHelper.convert(sid, campReplyCellPackageVars, parent, source, true));
            }

            // Calculated Items
            if (calcVars != null && calcVars.size() > 0) {
                // The calculated items folder is built here from the caller's VarInfoDO list
                // rather than through VarHelper.
                DataPatternDO calcDpDO = new DataPatternDO("Calculated Items");
                calcDpDO.setName(CustdataResources.getResource("tree.folderName.calculatedVariables.txt"));
                calcDpDO.setDescription(CustdataResources.getResource("tree.folderDescription.calculatedVariables.txt"));

                Iterator iter = calcVars.iterator();
                List children = new ArrayList();
                VarInfoDO varInfoDO;
                while (iter.hasNext()) {
                    varInfoDO = (VarInfoDO) iter.next();
                    // Setting the data pattern changes the caller's VarInfoDO objects, which now
                    // point at this new folder.
                    varInfoDO.setDataPattern(calcDpDO);
                    children.add(varInfoDO);
                }
                // Children are sorted with DataPatternCMP before being attached, and the folder is
                // then flagged as a calculated item folder.
                DataPatternCMP.sortDataPatterns(children);
                calcDpDO.setChildren(children);
                calcDpDO.setCalculatedItemFolder(true);
                outList.add(calcDpDO);
            }

            // DateTime
            if (dateTimeDpDO != null) {
                // A non-null date and time folder is added last, as given.
                outList.add(dateTimeDpDO);
            }

        } catch (RemoteException re) {
            // A RemoteException raised anywhere in the try block is logged with the flow ID and
            // rethrown as an ApplicationException, so no partial list is returned.
            StringBuffer errMess = new StringBuffer();
            errMess.append("Remote exception trying to retrieve inbound data patterns for flowID: ");
            errMess.append(flowID);
            // This uses the session-free logger, unlike the session-based getLog(sid) calls
            // elsewhere in the bean.
            getLog().error(errMess.toString(), re);
            throw new ApplicationException(errMess.toString(), re);
        }
        return outList;
    }

    public VarInfoDO createIBCalculatedItem(SID sid, CalculatedItemDO calculatedItemDO, String flowID)
        throws ApplicationException
    {
    	// Inbound counterpart of createCalculatedItem, delegating to the manager's
    	// createIBCalculatedItem.
    	return DataPatternManager.getInstance().createIBCalculatedItem(sid, calculatedItemDO, flowID);
    }

    public boolean useFilteredTableExport(SID sid)
        throws ApplicationException
    {
    	// Returns the manager's filtered table export setting for this session.
    	return DataPatternManager.getInstance().useFilteredTableExport(sid);
    }
    
    public List getInvalidVarInfoIDs(SID sid, String appLocID, List vars) throws ApplicationException
    {
        // Passes the application location ID and the variable list to the manager and returns the
        // list it gives back.
        return DataPatternManager.getInstance().getInvalidVarInfoIDs(sid, appLocID, vars);
    }
    
    public void createDummyVarInfoDOs(SID sid, String appLocID, List vars) throws ApplicationException
    {
        // Forwards the whole list to the manager's createDummyVarInfoDO in a single call.
        DataPatternManager.getInstance().createDummyVarInfoDO(sid, appLocID, vars);
    }

    public DataPatternManagerDebug executeDebugCommand(SID sid, DataPatternManagerDebug interrogation) throws ApplicationException
    {
        // Returns the DataPatternManagerDebug object the manager gives back for the one passed in.
        return DataPatternManager.getInstance().executeDebugCommand(sid, interrogation);
    }
     
    public void runAudit() throws ApplicationException
    {
        // runAudit and setAllowAudit take no session and act on the same shared manager instance
        // the other methods use.
        DataPatternManager.getInstance().runAudit();
    }

    public void setAllowAudit(boolean allow) throws ApplicationException
    {
        DataPatternManager.getInstance().setAllowAudit(allow);
    }

    /**
     * Returns an indication of whether a particular calculated item exists in one or more sessions. Requires an sid
     * from a maAdmin user; returns 'true' if an active session has declared a dependency on the specified item and
     * 'false' otherwise.
     * 
     * @param sid
     *            the sid of an MA admin user
     * @param calcItemUUID
     *            key or guid of the calculated item of interest
     * @return
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public boolean isCalculatedItemReferenced(SID sid, String calcItemUUID) throws ApplicationException
    {
        return DataPatternManager.getInstance().isCalculatedItemReferenced(sid, calcItemUUID);
    }

    /**
     * Creates a variable id compatible with this environment from the given key or guid.
     *
     * @param sid
     *            the SID of an MA admin user
     * @param calcItemUUID
     *            key or guid from which to create a compatible id for this environment
     * @return
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public String createCompatibleVarInfoID(SID sid, String calcItemUUID) throws ApplicationException
    {
        // The key is passed to the manager unchanged, and the compatible ID is built there.
        return DataPatternManager.getInstance().createCompatibleVarInfoID(sid, calcItemUUID);
    }
    
    /**
     * Releases calculated items
     * 
     * @param sid
     * @param calculatedItemIDs
     * @throws ApplicationException
     */
    public void releaseCalculatedItems(SID sid, List<String> calculatedItemIDs) throws ApplicationException
    {
        DataPatternManager.getInstance().releaseCalculatedItems(sid, calculatedItemIDs);
    }

    public void checkExistenceOfCalculatedItems(SID sid, List<String> calculatedItemIDs) throws ApplicationException
    {
        // This returns void, so the caller learns nothing from it except through a thrown
        // ApplicationException.
        DataPatternManager.getInstance().checkExistenceOfCalculatedItems(sid, calculatedItemIDs);
    }

    /**
     * Refreshes calculated items
     * 
     * @param sid
     * @param calculatedItemIDs
     * @throws ApplicationException
     */    
    public void refreshCalculatedItems(SID sid, List<String> calculatedItemIDs) throws ApplicationException
    {
        DataPatternManager.getInstance().refreshCalculatedItems(sid, calculatedItemIDs);
    }
    
    public CalculatedItemDeduplicatorInterface deduplicateAndCreate(SID sid, List<CalculatedItemDO> itemsToCreate,
                                                                    Boolean reserveItems, Boolean honorCapability) throws ApplicationException
    {
        // Both flags are boxed Booleans passed through unchanged, so a null value reaches the
        // manager as is.
        return DataPatternManager.getInstance().deduplicateAndCreate(sid, itemsToCreate, reserveItems, honorCapability);
    }
    
    public void updateAllSessionCalcItemReferences(SID sid, String longSessionID, Set<String> referencedKeys) throws ApplicationException
    {
        // Passes the long session ID and the set of referenced keys to the manager under this
        // session.
        DataPatternManager.getInstance().updateAllSessionCalcItemReferences(sid, longSessionID, referencedKeys);
    }

    
    /**
     * Identifies calculated items from a list of ids of varied composition (they may be calculated items or not,
     * and they may be locally or foreign keyed).
     * 
     * @param sid
     * @param varInfoIDs
     * @param stripImapId
     * @return
     */
    public List<String> identifyCalculatedItems(SID sid, List<String> varInfoIDs, Boolean stripImapId) throws ApplicationException
    {
        // stripImapId is passed to the manager as given, along with the ID list.
        return DataPatternManager.getInstance().identifyCalculatedItems(sid, varInfoIDs, stripImapId);
    }
    
    /**
     * Formats the dependencies of an item into a user-readable string listing the session names of
     * all contexts making use of the item
     * 
     * @param sid
     * @param calcItemKey
     * @return
     */
    public String formatReferencedSessions(SID sid, String calcItemKey) throws ApplicationException
    {
        return DataPatternManager.getInstance().formatReferencedSessions(sid, calcItemKey);
    }
    
    
    public Boolean logThis(Object data) throws ApplicationException
    {
        // Accepts any object. A DataPatternLoggerData goes to the manager's logThis, and that
        // answer is returned. Anything else, including null, is logged as an error with its class
        // and false is returned.
        if (data instanceof DataPatternLoggerData)
        {
            return DataPatternManager.getInstance().logThis((DataPatternLoggerData) data);
        }
        else
        {
            // The class is looked up only for non-null data, so a null argument logs "null"
            // instead of throwing.
            Class c = (data == null)?null : data.getClass();
            getLog().error("logThis(): Bad object type passed, returning false: " + c);
            return false;
        }
    }
    
    /**
     * Consumes the user's response to a report prompt.
     * @param sid
     * @param localeID
     * @param reportExport
     */
    public void consumePromptResponse(SID sid, Locale localeID, ReportExportDO reportExport) throws ApplicationException
    {
        // Hands the locale and the report export to the manager, along with the session.
        DataPatternManager.getInstance().consumePromptResponse(sid, localeID, reportExport);
    }

    /**
     * Transforms the serialized outputColumn syntax from a select node into an executable
     * form.
     * @param sid
     * @param localeID
     * @param subjectID
     * @param outputColumns
     * @return
     */
    public String adjustSerializedOutputColumns(SID sid, Locale localeID, String subjectID, String outputColumns, Map<String, String> columnClauseRegistry)
        throws ApplicationException
    {
        // The column clause registry map goes to the manager with the locale, subject ID and
        // serialized column text, and the rewritten string comes back.
        return DataPatternManager.getInstance().adjustSerializedOutputColumns(sid, localeID, subjectID, outputColumns, columnClauseRegistry);
    }
    
    /**
     * Issues update of the registered tables.
     * 
     * @param sid
     * @param async
     * @return A problem report with information about the operation.
     */
    public ProblemReport updateRegisteredTables(SID sid, Boolean async, MAConst.LibRef libref, List<String> tableNames) throws ApplicationException
    {
        // The async flag, libref and table names are passed through, and the manager's
        // ProblemReport is returned as the result.
        return DataPatternManager.getInstance().updateRegisteredTables(sid, async, libref, tableNames);
    }
}
