package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.SQLTableSet;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.execution.ConnectionRecycler;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each instance holds the state of one query run: the SQL, count, data, saved connection and
 * upload list. Calls overwrite these fields.
 */
class MAIQService implements Serializable, DataConstInterface, SASProgramSubmitInterface {
    private String _sql;
    /**
     * -1 means no count has been read yet.
     */
    private long _count = -1;
    private DataPatternFilter _filter = null;
    private String _subjectId;  //used to get outputvars list one time
   private TableDataDO _data;
    private boolean _isGetDataAsync=false;
        private ConnectionInterface _connectionSave;
        private List _uploadHTNames = null;  //hold MA HoldingTableData objects
        /**
         * Set only by a submit that reads a status table; when set it ends with ";".
         */
        private String _dbtmplib; //output data table library
    

    private IWorkspace getIWorkspace(DataSelection ds) throws ApplicationException {
        IWorkspace iWorkspace = null;
        try {
            LogicalServerInterface server = getLogicalServer(ds);
            RetrievalPolicy retrievalPolicy = new RetrievalPolicy();
            retrievalPolicy.setPolicyValue(0);
            retrievalPolicy.getConnectionConfiguration().setConnectionLifetime(0);
            ConnectionRecycler connRecycler = ConnectionRecycler.getInstance(getSessionContext());
            ConnectionInterface connection = connRecycler.getConnection(ds, server, retrievalPolicy);
            org.omg.CORBA.Object obj = connection.getObject();
            iWorkspace = IWorkspaceHelper.narrow(obj);
                        // Kept so the SQL that follows a submit runs on the same connection the
                        // program went to. Each call overwrites it, so the caller must use it
                        // before the next workspace lookup.
                        _connectionSave = connection;

        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("In MAIQService:getIWorkspace, Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            throw new ApplicationException("In MAIQService:getIWorkspace:", e);
        
        }

        return iWorkspace;
    
    }
    private ILanguageService getILanguageService(DataSelection ds) throws ApplicationException {
        ILanguageService iLanguageService = null;
        try {
            IWorkspace iWorkspace = getIWorkspace(ds);
            iLanguageService = iWorkspace.LanguageService();

        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("In MAIQService:getILanguageService - Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            throw new ApplicationException("In MAIQService:getILanguageService:", e);
        
        }

        return iLanguageService;
    
    }

    public void submit(String pgm) throws ApplicationException {
        try {
            DataSelection ds = IQueryUtil.getSimpleDS(getSid(), getSubjectId(), getInformationMap(), "submit", !isSameTable());
            ILanguageService iLanguageService = getILanguageService(ds);
            submit(iLanguageService, pgm);
            // The data selection is removed only after a successful submit; an exception goes
            // straight to the catch.
            IQueryUtil.removeDS(getInformationMap(), ds);

        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("on Submit - Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            throw new ApplicationException("Submit via language service : " + e.getMessage(), e);
        
        }
    }
    
    /**
     * Tries once more if anything fails. The inner submit already calls Submit twice, so one
     * program can be sent up to four times. The language service is fetched again only if the
     * first fetch failed; otherwise the same service is reused.
     */
    private void submit(DataSelection ds, String pgm) throws ApplicationException {
        ILanguageService iLanguageService=null;
        try {
            iLanguageService = getILanguageService(ds);
            submit(iLanguageService, pgm);
        } catch (Exception e1) {
            try {
                if (getLog().isWarnEnabled()) {
                    StringBuffer stb = new StringBuffer();
                    stb.append("Exception ");
                    stb.append(e1.getMessage()); 
                    stb.append(" submitting query via language service - dump stack, back off & retry one time.");
                    getLog().warn(stb);
                    getLog().dumpStack(e1, "warn");
                }
                if (iLanguageService == null) {
                    iLanguageService = getILanguageService(ds);
                }
                submit(iLanguageService, pgm);
            } catch (Exception e) {
                if (getLog().isErrorEnabled()) {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("on Submit via language service - Caught Exception: ");
                    errMess.append(e.getMessage());
                    errMess.append(", dump stack & throw applicationException");
                    getLog().error(errMess);
                    getLog().dumpStack(e, "error");
                }
                throw new ApplicationException("Submit via language service : " + e.getMessage(), e);
            }            
        }
    }
    
    /**
     * Without a status table this returns true once the program is submitted. With one, the first
     * column of the first row becomes _dbtmplib, trimmed and ending in ";" (" WORK " gives
     * "WORK;"). It returns false when that value is empty.
     */
    private boolean submit(DataSelection ds, String pgm, String statusFileName) throws ApplicationException {
        try {
            ILanguageService iLanguageService = getILanguageService(ds);
            submit(iLanguageService, pgm);
            boolean rc = true;
            if (statusFileName != null) {
                String sql = "select * from " + statusFileName;
                MASql maSql = new MASql(getSid(), sql, null);
                maSql.setConnection(_connectionSave);
                ResultSet rs=null;
                try {
                     rs = maSql.run();
                }catch(Exception e1) {
                    if (getLog().isWarnEnabled()) {
                        StringBuffer stb = new StringBuffer();
                        stb.append("Exception ");
                        stb.append(e1.getMessage()); 
                        stb.append(" running SQL MAQuery, backing off and trying again.");
                        getLog().warn(stb);
                        getLog().dumpStack(e1, "warn");
                    }
                    rs = maSql.run();
                }
                if (rs.next()) {
                    _dbtmplib = rs.getString(1);
                    _dbtmplib = _dbtmplib.trim();
                }
                maSql.close(rs);
                _connectionSave = null;
                if (_dbtmplib != null && _dbtmplib.length()>0) {
                    _dbtmplib += ";";
                    rc = true;
                }else {
                    rc = false;
                }
            }
            return rc;
        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("on Submit - Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            throw new ApplicationException("Submit via language service : " + e.getMessage(), e);
        
        } finally {
            if (_connectionSave != null) {
                _connectionSave.close();
                _connectionSave = null;
            }
        }
    }

    /**
     * A null service submits nothing and logs nothing. After a successful submit, the whole log,
     * plus the listing if there is one, is written as one info entry.
     */
    private void submit(ILanguageService iLanguageService, String pgm) throws ApplicationException {
        try {
            if (iLanguageService != null) {
                try {
                    iLanguageService.Submit(pgm);
                } catch (Exception e1) {
                    if (getLog().isWarnEnabled()) {
                        StringBuffer stb = new StringBuffer();
                        stb.append("Exception ");
                        stb.append(e1.getMessage()); 
                        stb.append(" submitting SAS program via language service, backing off and trying again after dumping stack.");
                        getLog().warn(stb);
                        getLog().dumpStack(e1, "warn");
                    }
                    iLanguageService.Submit(pgm);
                }
                StringBuffer buf = new StringBuffer();
                //get log
                CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
                LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();
                StringSeqHolder logHldr = new StringSeqHolder();
                // Integer.MAX_VALUE asks for every pending line in one call. Flushing after each
                // submit keeps this program's lines separate from the next one's.
                iLanguageService.FlushLogLines(Integer.MAX_VALUE, logCarriageControlHldr, logLineTypeHldr, logHldr);
                String[] logLines = logHldr.value;
                buf.append("---------LOG---------\n");
                for (int i = 0; i < logLines.length; i++) {
                    buf.append(logLines[i]);
                    buf.append("\n");
                
                }
                //get output
                CarriageControlSeqHolder listCarriageControlHldr = new CarriageControlSeqHolder();
                LineTypeSeqHolder listLineTypeHldr = new LineTypeSeqHolder();
                StringSeqHolder listHldr = new StringSeqHolder();
                iLanguageService.FlushListLines(Integer.MAX_VALUE, listCarriageControlHldr, listLineTypeHldr, listHldr);
                String[] listLines = listHldr.value;
                // The log header is always written; the output header only appears when the
                // listing has lines.
                if (listLines.length > 0) {
                    buf.append("---------OUTPUT---------\n");
                    for (int i = 0; i < listLines.length; i++) {
                        buf.append(listLines[i]);
                        buf.append("\n");
                    }

                }
                getLog().info(buf.toString());
            }
        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            throw new ApplicationException(e.getMessage(), e);
        
        }
    }        

   public DataSelection getDataSelection(String modelID) throws ApplicationException {
        try{  
            InformationMap informationMap = getInformationMap();
            Set columnMap = new LinkedHashSet();
            // Never set to true in this method; the data selection is always built for
            // non-distinct counts.
            boolean isDistinctCounts = false;

            // First call: every output variable of the subject becomes a column, and the list is
            // stored, so later calls take the else branch. The subject id comes from _subjectId,
            // then from the filter, else null.
            if (getOutputVarsList() == null) {
                String subjectId = (_subjectId == null) ? (_filter == null ? null : _filter.getSubjectId()) : _subjectId;
                // Copied into a new list, so later changes to the stored output list do not touch
                // the list the manager returned.
                List outVarsList = new ArrayList(DataPatternManager.getInstance().getOutputVariableList(getSid(), subjectId));

                for (Iterator iter = outVarsList.iterator(); iter.hasNext();) {
                    DataPatternVar dpVar = (DataPatternVar) iter.next();
                    columnMap.add(dpVar.getId());
                }

                setOutputVarsList(outVarsList);
            } else {
                //prepare key map (used by key var list and output var list)
                Map keyMap = new HashMap();

                // The subject's variables act as keys and go in first. Selected variables already
                // among them are skipped, so the LinkedHashSet keeps keys first with no
                // duplicates. Example: keys [A,B] with selected [B,C] gives columns A,B,C. When
                // reporting, keyMap stays empty and every selected variable is added.
                if (isPreserveRows() && !isReporting()) {
                    List outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), getSubjectId());

                    for (Iterator it = outVarsList.iterator(); it.hasNext();) {
                        DataPatternVar dpVar = (DataPatternVar) it.next();

                        columnMap.add(dpVar.getId());
                        keyMap.put(dpVar.getId(), dpVar);
                    }
                }

                //prepare output var list
                for (Iterator iter = getOutputVarsList().iterator(); iter.hasNext();) {
                    DataPatternVar dpVar = (DataPatternVar) iter.next();
                    String id = dpVar.getId();

                    if (isPreserveRows()) {
                        if (!keyMap.containsKey(id)) {
                            columnMap.add(id);
                        }
                    } else {
                        columnMap.add(id);
                    }
                }
            }
            DataSelection ds = createDataSelection(informationMap, columnMap, modelID, isDistinctCounts);
           return ds;
        } catch (Exception e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            throw new ApplicationException("In MAIQService:getDataSelection:" + e.getMessage(), e);

        }
    }
    
    /**
     * Any error is logged and reported as "no holding tables".
     */
    boolean filterHasHT() {
        try {
            List htNames = new ArrayList();
            enumerateAllMemberNamesInto(htNames, true);
            return !htNames.isEmpty();
        } catch (ApplicationException e) {
            if (getLog().isErrorEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw applicationException");
                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }        
        }
        return false;
    }
    
    boolean isUploadHT() {
        return isUploadHT(false);
    }
    
    //return true if we can use the new holding table uploads 
    //1. uploading hts must be enabled in the environment performance options
    //2. the engine of the data source must be known and be neither BASE nor SASSPDS
    //3. this is a "isDistinctCounts" query or its not a fastPath query.
    //4. there exists at least one member name that is uploadable in holding tables.
    boolean isUploadHT(boolean isDistinctCounts) {
        try {          
            //first check 1
            boolean isUploadHTEnv= DataPatternManager.getInstance().getEnvDataPerformanceOption(getSid(), 2);
            if (!isUploadHTEnv) {
                return false;
            }
            //next check 2
            String libStmt = getLibStmt();
            String engine = getEngine();
            // The engine comparison ignores case; a missing libname statement also rules out
            // uploads.
            if (libStmt == null || engine == null || engine.equalsIgnoreCase("BASE") || engine.equalsIgnoreCase("SASSPDS")) {
                return false;
            }
            
            //next check 4
            if (_uploadHTNames == null) {
                fillUploadHTNames();                
            }
            //then check 3
            if ((isDistinctCounts || !isFastPathQuery()) &&_uploadHTNames != null &&!_uploadHTNames.isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            if (getLog().isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught Exception: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack , return false and continue.");
                getLog().warn(errMess);
                getLog().dumpStack(e, "warn");
            }
        }
        // Errors are logged as warnings and treated as "uploads not usable".
        return false;
    }
    
    private boolean isFastPathQuery(){
        try { 
            if (!DataPatternManager.getInstance().getEnvDataPerformanceOption(getSid(), 3)){
                return false;
            }
            // if we have a map do not do fastpath
            if (isMAMap()) {
                return false;
            }
            // 2 cases where we do our own querying for fastpath:
            // 1. need to use filter and filter is a fastpath query
            // 2. need to use table set and its not a not in request
            if (getFilter() == null && getTableSet() == null) {
                return false;
            }
            if (getFilter() != null && !getFilter().isFastPathQuery()) {
                return false;
            }
            if (getTableSet() != null && getTableSet().isNotIn()) {
                return false;
            } 
            // A null output list means no variables were picked yet, which is treated as the full
            // subject list.
            if (getOutputVarsList() == null) {
                return true;
            }
            if (null == getSubjectId()) {
                return false;
            }
            List<DataPatternVar> outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(),
                    getSubjectId());
            if (null == outVarsList) {
                return false;
            }
            // Fast path only when the selected output variables match the subject's full list in
            // size and content, in any order. containsAll relies on DataPatternVar equality.
            // Example: full [A,B,C] with selected [C,A,B] gives true; selected [A,B] gives false.
            if (outVarsList.size() != getOutputVarsList().size()) {
                return false;
            }
            if (getOutputVarsList().containsAll(outVarsList)) {
                return true;
            }
            return false;

           } catch (Exception ex) {
                // Any failure while deciding falls back to the regular, non-fast-path route.
                return false;
        }

    }
   
    
    private void executeFastPath(boolean isGetData, boolean supportGettingCount, DataSelection ds, boolean countStar) throws ApplicationException {
        //these are the cases where we dont want countStar
            if (isReporting() || isGetData || _isGetDataAsync) {
                countStar = false;
            }
        
        
        // The filter takes precedence over the table set when both are present.
        MADataPatternBaseInterface filter = getFilter() != null ? getFilter() : getTableSet();
        FastPathQuery fastQuery = new FastPathQuery (getSid(), getSubjectId(), filter, getMember());
        if (needAssign()) {
            fastQuery.setMatablesLibname(getMATablesLibname());
        }
        try {
            _sql = fastQuery.generateQuery(isGetData, countStar, supportGettingCount);
        }catch(Exception e1) {
            if (getLog().isWarnEnabled()) {
                StringBuffer stb = new StringBuffer();
                stb.append("Exception ");
                stb.append(e1.getMessage()); 
                stb.append(" executing fastpath MAQuery, backing off and trying 1 more time (after dumping stack).");
                getLog().warn(stb);
                getLog().dumpStack(e1, "warn");
            }
            _sql = fastQuery.generateQuery(isGetData, countStar, supportGettingCount);
        }
        
       //only the sql is wanted, do not execute it
        if (isSqlGenerationOnly()) {
             // _sql is already set here, so callers that only want the SQL get it without a submit
             // and without touching the count or data.
             return;
        }
        getSqlLog().info(MAUtil.formatSqlLog(_sql, "MAIQService.executeFastPath()", getUserId()));
        getLog().debug("Starting to execute query.");
        startTimer();
        submit(ds, _sql);
        stopTimer("\nTime taken executing query : ");
        if (supportGettingCount || isGetData || _isGetDataAsync) {
            //now get count
           String sql = fastQuery.getSqlForCount();
           try {
               MASql maSql = null;
               ResultSet rs = null;
               try {
                   maSql = new MASql(getSid(), sql, null);
                   maSql.setConnection(_connectionSave);
                   rs = maSql.run();
               }catch(Exception e2) {
                   if (getLog().isWarnEnabled()) {
                       StringBuffer stb = new StringBuffer();
                       stb.append("Exception ");
                       stb.append(e2.getMessage()); 
                       stb.append(" getting/executiong count sql, back off & try one more time after dumping stack.");
                       getLog().warn(stb);
                       getLog().dumpStack(e2, "warn");
                   }
                   // maSql is null only if its constructor threw; otherwise the same MASql is run
                   // again.
                   if (maSql == null) {
                       maSql = new MASql(getSid(), sql, null);
                   }
                   maSql.setConnection(_connectionSave);
                   rs = maSql.run();
               }
               if (supportGettingCount) {
                   getLog().debug("Starting to get count.");
                   startTimer();
                   // If the count(*) query returns no row, _count keeps its previous value, which
                   // is -1 before any count.
                   if (countStar) {
                       if (rs.next()) {
                           _count = rs.getLong(1);
                       }
                   } else {
                       rs.setFetchSize(1);
                       // absolute(-1) moves to the last row, so getRow() is the row count; this
                       // needs a scrollable result set. With no rows getRow() returns 0, so the
                       // count becomes 0. Example: 250 rows leaves the cursor on row 250 and
                       // _count = 250.
                       rs.absolute(-1);
                       _count = rs.getRow();

                       // reset the row pointer so that it can be used by user                    
                       rs.beforeFirst();
                   }
                   
                   stopTimer("\nTime taken getting count : ");
                   getLog().info("\nMAIQService:executeFastPath: count is " + _count);
               }
               if (isGetData || _isGetDataAsync) {
                   EnvironmentDataDO env = getEnvironmentDataDO(getSid());

                   // The row data is capped at the environment's maximum report row count.
                   _data = new TableDataDO(rs, env.getMaximumRowCountForReport());
               }
               maSql.close(rs);
               _connectionSave = null;
           } catch (SQLException e) {
               if (getLog().isErrorEnabled()) {
                   StringBuffer errMess = new StringBuffer(120);
                   errMess.append("Caught SQLException: ");
                   errMess.append(e.getMessage());
                   errMess.append(", dump stack & throw applicationException");
                   getLog().error(errMess);
                   getLog().dumpStack(e, "error");
               }
               throw new ApplicationException("MAIQService:executeFastPath: ", e);
           
           } catch (Exception e) {
               if (getLog().isErrorEnabled()) {
                   StringBuffer stb = new StringBuffer();
                   stb.append("Caught an Exception, dumping stack & throwing exception");
                   getLog().error(stb);
                   getLog().dumpStack(e, "error");
               }
               throw new ApplicationException("MAIQService:executeFastPath: ", e);
           }            
        } 
    }

    void fillUploadHTNames() throws ApplicationException {
        // Replaces any earlier list, so each call starts from an empty list.
        _uploadHTNames = new ArrayList();
        if (getFilter() != null) {
            getFilter().enumerateSubjectIdForQuery(getSubjectId());
        }
        enumerateAllMemberNamesInto(_uploadHTNames, true);
    }
    
    /**
     * Names are appended in this order and duplicates are kept; getMapForHTNamesPerSubjectId
     * removes duplicates later.
     */
    private void enumerateAllMemberNamesInto(List list, boolean forUpload) throws ApplicationException {
        enumerateMemberNamesOf(getFilter(), list, forUpload);
        enumerateMemberNamesOf(getSubjectRefinementFilters(), list, forUpload);
        enumerateMemberNamesOf(getReplacementItemTables(), list, forUpload);
        enumerateMemberNamesOf(getTableSet(), list, forUpload);
        enumerateMemberNamesOf(getRefinementFilter(), list, forUpload);

    }
    
    private void enumerateMemberNamesOf(Object o, List dest, boolean forUpload) throws ApplicationException {
        if (null == o) {
            return;
        } else if (o instanceof MATableSet) {
            SQLTableSet tempTableSet = new SQLTableSet ((MATableSet) o);
            SQLExpressionDOCore.addAllNestedPhysTables(tempTableSet, getSid(), dest, true, forUpload);
        } else if (o instanceof DataPatternFilter) {
            ((DataPatternFilter) o).enumerateMemberNames(dest, forUpload);
        } else if (o instanceof HashMap) {
            Iterator iter = ((HashMap) o).values().iterator();
            while (iter.hasNext()) {
                enumerateMemberNamesOf(iter.next(), dest, forUpload);
            }
        }
    }
 

    /**
     * Requires _uploadHTNames to be filled and to hold only HoldingTableData. The map keys are
     * either a subject id or a list of subject ids.
     */
    Map getMapForHTNamesPerSubjectId() throws ApplicationException {
        Map htMap = new HashMap();
        //htMap keys either subject name or a list of subject names.
        for (Iterator it = _uploadHTNames.iterator(); it.hasNext();) {
            HoldingTableData htData = (HoldingTableData)it.next();
            Object uploadItems = htData.getContainedFields();
            // Holding tables with no subject, or with the marker value, are assigned the current
            // subject id. The HoldingTableData object itself is updated, not just the map key.
            if (uploadItems == null || uploadItems.equals("sAsSubjectNotDefined")) {
                uploadItems = getSubjectId();
                htData.setContainedFields(uploadItems);
            }
            List htNames = (List)htMap.get(uploadItems);
            if (htNames==null) {
                htNames = new ArrayList();
                htMap.put(uploadItems, htNames);
            }
            //check to see if this ht name is already in list.
            boolean found = false;
            for (Iterator it2 = htNames.iterator(); it2.hasNext();) {
                HoldingTableData ht =  (HoldingTableData)it2.next();
                String htName = ht.getMemberName();
                String uploadTableName = ht.getUploadTableName();
                // Duplicates match on member name and upload table name, ignoring case; the first
                // one found is kept. An entry whose upload table name is null never matches, so
                // such entries are all kept.
                if (htName.equalsIgnoreCase(htData.getMemberName()) && uploadTableName != null && uploadTableName.equalsIgnoreCase(htData.getUploadTableName())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                htNames.add(htData);
            }
        }
        return htMap;
    }
    
    //return the program lines for uploading the ht's.
    String getUploadProcessStmt(String option) throws ApplicationException {
        // An empty list is refilled here, unlike isUploadHT, which only fills the list when it is
        // null. If it is still empty there is nothing to upload, and "" is returned.
        if (_uploadHTNames==null || _uploadHTNames.isEmpty()) {
            fillUploadHTNames();
            if (_uploadHTNames.isEmpty()) {
               return "";
            }
        }
        Map htMap = getMapForHTNamesPerSubjectId();
        StringBuffer buf = new StringBuffer();
        // Order in the program: the libname assignment, then the modified upload options, then one
        // upload block per subject key. The HashMap gives the subject blocks no fixed order.
        if (needAssign()) {
            buf.append(getMATablesLibname());
            buf.append("\n");
        }
        
        if (DataPatternManager.getInstance().isUploadOptionsModified(getSid())) {
            buf.append(DataPatternManager.getInstance().getUploadOptions(getSid(), false));
            buf.append("\n");
        }
        //htMap keys either subject name or a list of subject names.
        for (Iterator keys = htMap.keySet().iterator(); keys.hasNext();) {
            Object subjectItem = keys.next();
            List htNames = (List)htMap.get(subjectItem);
            String htUploadStmt = generateHoldingTableUploadStmt(subjectItem, htNames, option);
            buf.append(htUploadStmt);
        }
        return buf.toString();
    }
}
