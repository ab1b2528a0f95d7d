package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.custdata.client.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.SetOperationDataSelection;
import com.ralnoro.iquery.metadata.business.SetOperationType;
import com.ralnoro.iquery.util.FilterOptimizer;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MAIQService implements Serializable, DataConstInterface,
        SASProgramSubmitInterface {

  private Log _log = null;
  private String _sql;
  /**
   * Stays -1 until a count has been read.
   */
  private long _count = -1;
  private DataPatternFilter _filter = null;
  private TableDataDO _data;
  private boolean _isGetDataAsync = false;
  private boolean _isSqlGenerationOnly = false;
  private String _tempMember;
  private FilterOptimizer _optimizer = null;

  /**
   * Set away from NORMAL only while the child selections of a distinct-count union are built, then
   * reset.
   */
  private enum CaseFilterType {
                               NORMAL, NOTNULL_COUNTDISTINCT, FORCE_NOTNULL, FORCE_NULL
  };

  private CaseFilterType _caseFilterType = CaseFilterType.NORMAL;

  // This method will execute the SQL based on the information map and filter
  public void executeCount( boolean isGetData, boolean supportGettingCount,
                            DataSelection ds, boolean countStar ) throws ApplicationException {
    // Set before anything else so the libname statements are in place while the selections are
    // built and run.
    LibnameStatementHolder.set(getAssignCampCd());
    boolean doneRealSql = false;
    try {
      List<DataSelection> iqiList = new ArrayList<>();
      QueryConnector qc = getQueryConnector();

      // Catch Reporting flag first
      if (isReporting() || isGetData || _isGetDataAsync) {
        // Reporting and data fetches need the rows themselves, so no count-star wrapper is built.
        countStar = false;
      }
      if (!supportGettingCount && getMember() != null && getMember().length() > 0) {
        // The member takes pre-defined directly, no countStar is done, because no counts needs output
        countStar = false;
      }
      if (needAssign()) {
        assignMATablesLibname(ds);
      }
      // Catch the special case for useTempMember
      if (countStar && getMember() == null && _tempMember == null && needsTableCountStar()) {
        // Worked out on the incoming selection, before it is replaced below.
        boolean assignMATables = (!(ds instanceof CreateTableDataSelection)) && needAssign();
        ds = makeProcessableDataSelection(ds, false);
        if (assignMATables) {
          assignMATablesLibname(ds);
        }
        countStar = false;
      }
      // Catch the other cases (even if Input from a subject view)
      else if (countStar && _tempMember == null) {
        DataSelection wrapperDS = getCountStarWrapperDS(ds);
        if (wrapperDS == null) {
          countStar = false;
        } else {
          // With a member set, the base selection goes into the list first so the table is saved;
          // the wrapper is added last, and the last result set is the one counted.
          if (null != getMember() && getMember().length() > 0) {
            // We really need to store the base data selection
            // because the table will be saved
            iqiList.add(ds);
          }
          // When the table is not recreated, just need
          // to get count from wrapperDS without saving the table
          ds = wrapperDS;
        }
      }
      iqiList.add(ds);
      // In SQL-only mode the physical queries are concatenated in list order and nothing runs; the
      // outer finally still does its cleanup.
      if (isSqlGenerationOnly()) {
        StringBuffer buf = new StringBuffer();
        Iterator iter = iqiList.iterator();
        while (iter.hasNext()) {
          DataSelection ds1 = (DataSelection) iter.next();
          buf.append(qc.getPhysicalQuery(ds1));
        }
        _sql = buf.toString();
        return;
      }
      if (isGetData || _isGetDataAsync) {
        ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
      }
      ResultSetInterface rs = null;
      ResultSetInterface rs_save = null;
      Exception reThrow = null;
      try {
        if (getLog().isDebugEnabled()) {
          getLog().debug("Starting to execute query - SQL will be shown upon completion");
        }
        startTimer();
        Map queryResultMap = null;
        try {
          // A failure is retried once; a second failure goes to the catch below.
          queryResultMap = concurrentRetrieveQueryResultMap(qc, iqiList);
        }
        catch (Exception e1) {
          if (getLog().isWarnEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("Exception ").append(e1.getMessage())
                .append(" retrieving query results, dump stack and retry 1 time>");
            getLog().warn(stb);
            getLog().dumpStack(e1, "warn");
          }
          queryResultMap = concurrentRetrieveQueryResultMap(qc, iqiList);
        }
        stopTimer("\nTime taken executing query : ");
        // when useTempMember is true, it has two statements
        StringBuffer buf = new StringBuffer();
        Iterator iter = iqiList.iterator();
        while (iter.hasNext()) {
          DataSelection ds1 = (DataSelection) iter.next();
          // With two statements (base selection, then count wrapper), the first result set is kept
          // here so the finally block closes both.
          if (rs != null) { // in case exception throw between 2 statements
            rs_save = rs;
          }
          rs = (ResultSetInterface) queryResultMap.get(ds1.getID());
          if (null != rs) {
            buf.append(rs.getQuery());
          }
        }
        _sql = buf.toString();
        getSqlLog().info(MAUtil.formatSqlLog(_sql, "MAIQService.execute()", getUserId()));
        doneRealSql = true;
        // A missing result for the last selection ends the method with the SQL already logged and
        // no count read.
        if (rs == null) {
          return;
        }
        ResultSet rsSql = null;
        if (supportGettingCount) {
          getLog().debug("Starting to get count.");
          startTimer();
          try {
            rsSql = (ResultSet) rs.getResultSet();
          }
          catch (Exception e2) {
            if (getLog().isWarnEnabled()) {
              StringBuffer stb = new StringBuffer();
              stb.append("Exception on rs.getResultSet() ").append(e2.getMessage())
                  .append(" retrieving query resultset, retry 1 time.  Stack trace follows.");
              getLog().warn(stb);
              getLog().dumpStack(e2, "warn");
            }
            rsSql = (ResultSet) rs.getResultSet();
          }
          // We retrieve the count by getting statistics info instead of fetching the row.
          if (!countStar && (_tempMember == null || !countStar)) {
            rsSql.setFetchSize(1);
            rsSql.absolute(-1);
            _count = rsSql.getRow();
            rsSql.beforeFirst();
          } else {
            // The count-star query returns one row whose first column is the count; with no row,
            // _count keeps its earlier value.
            if (rsSql.next()) {
              _count = rsSql.getLong(1);
            }
          }
          stopTimer("\nTime taken getting count : ");
          getLog().info("\nMAIQService:execute: count is " + _count);
        }
        if (isGetData || _isGetDataAsync) {
          try {
            rsSql = (ResultSet) rs.getResultSet();
          }
          catch (Exception e2) {
            if (getLog().isWarnEnabled()) {
              StringBuffer stb = new StringBuffer();
              stb.append("Exception ").append(e2.getMessage()).append(
                  " retrieving resultset, dump stack and retry 1 time");
              getLog().warn(stb);
              getLog().dumpStack(e2, "warn");
            }
            rsSql = (ResultSet) rs.getResultSet();
          }
          EnvironmentDataDO env = getEnvironmentDataDO(getSid());
          // The row cap comes from the environment settings for this session.
          _data = new TableDataDO(rsSql, env.getMaximumRowCountForReport());
        }
      }
      // log any other exception as a warning; it is rethrown in the finally clause
      catch (Exception ee) {
        reThrow = ee;
        if (getLog().isWarnEnabled()) {
          StringBuffer errMess = new StringBuffer();
          errMess.append("In MAIQService.executeCount, caught exception:").append(ee.getMessage())
              .append(", Dump stack trace & continue.");
          getLog().warn(errMess);
          getLog().dumpStack(ee, "warn");
        }
      } finally {
        // Runs when execution failed before the real SQL was read back, so the log shows whatever
        // _sql held at that point.
        if (!doneRealSql) {
          getSqlLog().info(MAUtil.formatSqlLog(_sql, "MAIQService.executeCount()", getUserId()));
          if (getLog().isDebugEnabled()) { // useful for diagnosing issues
            StringBuffer stb = new StringBuffer(120);
            stb.append("In finally clause in MAIQService.executeCount, sql is: ");
            stb.append(_sql);
            getLog().debug(stb);
          }
        }
        if (rs != null) {
          rs.close();
        }
        if (rs_save != null) {
          rs_save.close();
        }
        // Rethrown only after both result sets are closed; the outer catch wraps it in an
        // ApplicationException.
        if (null != reThrow) {
          throw reThrow;
        }
      }
    }
    // any IQuery or other exception thrown during sql execution
    catch (Exception e) {
      if (e instanceof DataRetrievalException) {
        handleException((DataRetrievalException) e);
      }
      if (getLog().isErrorEnabled()) {
        StringBuffer errMess = new StringBuffer();
        errMess.append("Caught exception:").append(e.getMessage())
            .append(", Dump stack trace & throw ApplicationException.");
        getLog().error(errMess);
        getLog().dumpStack(e, "error");

      }
      throw new ApplicationException("In MAIQService:executeCount:" + e.getMessage(), e);
    } finally {
      // Always cleared, including on the SQL-only early return, since the holder was set at method
      // entry.
      LibnameStatementHolder.clear();
      closeOptimizer();

      // The count-star selection is removed from its business model unless an uploaded holding
      // table is used and an optimizer is still set.
      if (countStar && ds != null && (!isUploadHT() || _optimizer == null)) {
        IQueryUtil.removeDS(ds.getBusinessModel(), ds);
      }

    }
  }

  private void handleException( DataRetrievalException e ) throws ApplicationException {
    StringBuffer errMsg = new StringBuffer();
    errMsg.append("Error occured retrieving data or no connection to database could be made").append(
        e.getLocalizedMessage());
    String libref = DataPatternManager.getInstance().getLibrefForSubject(getSid(), getSubjectId());
    String libname = DataPatternManager.getInstance()
        .getLibnameForSubject(getSid(), getSubjectId());
    // The database-specific exception is built only when both libref and libname are known for the
    // subject, passed as one pair [libref, libname].
    if (libref != null && libname != null) {
      List librefList = new ArrayList();
      List lib = new ArrayList();
      lib.add(0, libref);
      lib.add(1, libname);
      librefList.add(lib);
      ApplicationException ae = SystemCheck.createMAException(getSid(), errMsg.toString(), e,
          librefList);
      // Only a UserException is thrown here; otherwise the error is logged and the caller goes on
      // to wrap the original exception.
      if (ae instanceof UserException) {
        getLog().error("\n" + ErrorCodeHelper.getErrorMessage(ae));
        getSqlLog().error("\n" + ErrorCodeHelper.getErrorMessage(ae));
        throw ae;
      }
    }
    getSqlLog().error(errMsg.toString(), e);
    getLog().error(errMsg.toString(), e);
  }

  private void deleteHoldingTable( String member ) throws ApplicationException {
    List tableList = new ArrayList();
    tableList.add(member);
    DataPatternManager.getInstance().deleteHoldingTable(getSid(), tableList, true);
  }

  /**
   * @param isSqlGenerationOnly The isSqlGenerationOnly to set.
   */
  public void setIsSqlGenerationOnly( boolean isSqlGenerationOnly ) {
    _isSqlGenerationOnly = isSqlGenerationOnly;
  }

  /**
   * @return Returns the isSqlGenerationOnly.
   */
  public boolean isSqlGenerationOnly() {
    return _isSqlGenerationOnly;
  }

  /**
   * @return Returns the sql.
   */
  public String getSql() {
    // Libname passwords are masked only in SQL-only mode; after execution the SQL is returned as
    // is.
    return isSqlGenerationOnly() ? MAUtil.hideLibnamePasswords(_sql) : _sql;
  }

  /**
   * @param sql The sql to set.
   */
  public void setSql( String sql ) {
    this._sql = sql;
  }

  /**
   * Builds the distinct-count selection; when blanks are treated specially and the map asks for
   * extra blank queries, it is a union of three branches: neither missing nor a single blank,
   * missing, and equal to a single blank.
   */
  private DataSelection createDistinctCountDS( DataPatternVar dpVar, InformationMap informationMap,
            Set columnList, String modelID ) throws MetadataException, ApplicationException {
    boolean needsUnionSelection = false;
    DataPatternManager dpm = DataPatternManager.getInstance();
    VarInfoDO varDO = null;
    if (null != dpVar && dpVar.isTreatBlankSpecial()) {
      varDO = dpVar.getVarInfoDO();
      if (null != varDO) {
        MAInformationMap map = dpm.getMAInformationMap(getSid());
        if (null != map && map.isExtraBlankQueries()) {
          needsUnionSelection = true;
        }
      }
    }
    
    DataSelection rv = null;
    if (needsUnionSelection) {
      // _filter is replaced while the child selections are built,
      // so the original value is stored and restored afterwards.
      List<DataSelection> childSelections = new ArrayList<>(3);
      // The finally block restores this filter and resets the case type, whether or not the union
      // is built.
      DataPatternFilter oldFilter = _filter;
      SQLExpressionDO oldExpr = (null == _filter) ? null : _filter.getSQLExpression();
      
      try {
        FilterNodeDO missingItem = new FilterNodeDO();
        missingItem.setVarRef(new VarRefDO(varDO));
        missingItem.setOperator("isNotMissing");
        missingItem.setSubjectId(getSubjectId());
        
        // TODO: We may want to make this not-like if we have a STRING2:
        FilterNodeDO spaceItem = new FilterNodeDO();
        spaceItem.setVarRef(new VarRefDO(varDO));
        spaceItem.setOperator("notEquals");
        List values = new ArrayList<>(1);
        values.add(" ");
        spaceItem.setValues(values);
        spaceItem.setSubjectId(getSubjectId());
        
        List<Object> andNodeChildren = new ArrayList<>(3);
        andNodeChildren.add(missingItem);
        andNodeChildren.add(spaceItem);
        
        UploadNameStorage uploadNames = null;
        // Upload names are collected from the original filter once, then restored in a fresh clone
        // for each branch so every branch is ANDed with the caller's filter.
        if (null != oldExpr) {
          uploadNames = new UploadNameStorage();
          uploadNames.executeOn(oldExpr.getRootNode());
          uploadNames.setMode(UploadNameStorage.Mode.RESTORE);
          
          SQLExpressionDO newExpr = (SQLExpressionDO) oldExpr.clone();
          newExpr.executeOnNodes(uploadNames);
          andNodeChildren.add(newExpr);
        }

        SQLExpressionDO filterExpr = SQLExpressionDOCore.buildLogicalExpression(null, "and", andNodeChildren);
        _filter = new DataPatternFilter(getSid(), filterExpr);
        _caseFilterType = CaseFilterType.NOTNULL_COUNTDISTINCT;
        // createDataSelection reads _filter and _caseFilterType, so both are set just before each
        // call.
        childSelections.add(createDataSelection(informationMap, columnList, modelID, true, false));

        // The same node objects are reused with their operator switched for the next branch.
        missingItem.setOperator("isMissing");
        andNodeChildren.clear();
        andNodeChildren.add(missingItem);
        if (null != oldExpr) {
          SQLExpressionDO newExpr = (SQLExpressionDO) oldExpr.clone();
          newExpr.executeOnNodes(uploadNames);
          andNodeChildren.add(newExpr);
        }

        filterExpr = SQLExpressionDOCore.buildLogicalExpression(null, "and", andNodeChildren);
        _filter = new DataPatternFilter(getSid(), filterExpr);
        _caseFilterType = CaseFilterType.FORCE_NULL;
        childSelections.add(createDataSelection(informationMap, columnList, modelID, true, false));

        spaceItem.setOperator("equals");
        andNodeChildren.clear();
        andNodeChildren.add(spaceItem);
        if (null != oldExpr) {
          SQLExpressionDO newExpr = (SQLExpressionDO) oldExpr.clone();
          newExpr.executeOnNodes(uploadNames);
          andNodeChildren.add(newExpr);
        }

        filterExpr = SQLExpressionDOCore.buildLogicalExpression(null, "and", andNodeChildren);
        _filter = new DataPatternFilter(getSid(), filterExpr);
        _caseFilterType = CaseFilterType.FORCE_NOTNULL;
        childSelections.add(createDataSelection(informationMap, columnList, modelID, true, false));
        
        for (DataSelection cds : childSelections) {
          cds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
        }

        // This environment setting decides whether the union selection is inlined.
        boolean removeIQTempTable = DataPatternManager.getInstance().getEnvDataPerformanceOption(getSid(), 1);  
        SetOperationDataSelection unOptimizedSelection = DataSelectionFactory.getInstance().newSetOperationDataSelection(informationMap);
        unOptimizedSelection.setSetOperation(SetOperationType.UNION);
        unOptimizedSelection.setID("MODEL_DiscinctUNION");
        unOptimizedSelection.setQueryProperty(BusinessQueryProperty.INLINE_SETOPERATIONDATASELECTION, removeIQTempTable);
        unOptimizedSelection.setDataSelections(childSelections);
        rv = unOptimizedSelection;
      }
      catch (Exception e) {
        getLog().error(e.getLocalizedMessage(), e);
      }
      finally {
        _caseFilterType = CaseFilterType.NORMAL;
        _filter = oldFilter;
      }
    }
    // Also the path when no union is needed.
    if (null == rv) {
      rv = createDataSelection(informationMap, columnList, modelID, true, false);
    }
    
    return rv;

  }

  // This method will return a map of the distinct values of a given variable to their counts
  public Map getDistinctCounts( String varInfoId ) throws ApplicationException {
    preExecutionSetup();
    prepareForExecution();
    InformationMap informationMap = getInformationMap();
    DataSelection ds = null;
    Map outMap = new HashMap();
    try {
      Set<String> columnMap = new HashSet<>();
      DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVar(getSid(),
          varInfoId);
      VarInfoDO varInfoDO = dpVar.getVarInfoDO();
      columnMap.add(dpVar.getId());
      String modelID = "MAmodel_DistinctCounts";
      // If the holding-table upload or the post-command rewrite fails, the selection is removed
      // and rebuilt below without the uploaded table.
      boolean uploadHT = isUploadHT(true);
      boolean uploadOK = false;
      ds = createDistinctCountDS(dpVar, informationMap, columnMap, modelID);
      if (uploadHT) {
        uploadOK = uploadHT(ds);
        if (uploadOK) {
          try {
            ds = replaceMATablesPostCommand(false, false, true, ds, modelID, columnMap, null,
                null, null, dpVar);
          }
          catch (Exception e) {
            if (getLog().isWarnEnabled()) {
              StringBuffer errMess = new StringBuffer();
              errMess.append("Caught exception: ").append(e.getMessage()).append(
                  ", removing DataSelection, Stack Trace follows.");
              _log.warn(errMess);
              getLog().dumpStack(e, "warn");
            }
            if (ds != null) {
              IQueryUtil.removeDS(informationMap, ds);
              ds = null;
            }
          }
        } else {
          IQueryUtil.removeDS(informationMap, ds);
          ds = null;
        }
        // Fall back to a data selection without the uploaded table
        if (ds == null) {
          this.setUploadTS(false);
          ds = createDistinctCountDS(dpVar, informationMap, columnMap, modelID);
          _tempMember = null;
        }
      }

      boolean doneRealSql = false;
      ResultSetInterface rs = null;
      try {

        // Do the MA libname conversion in the data selection
        ds = convertThenAssignMATablesLibname(ds);

        // Some selections do not support this property; the query still runs with formatted data.
        try {
          ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
        }
        catch (UnsupportedOperationException e) {
          // Ignore and keep going
        }

        QueryConnector qc = getQueryConnector();
        _sql = qc.getPhysicalQuery(ds);
        if (getLog().isDebugEnabled()) {
          getLog().debug("Starting to execute query - SQL will be shown upon completion");
        }

        startTimer();
        Map<String, ResultSetInterface> queryResultMap = concurrentRetrieveQueryResultMap(qc,
            Collections.singletonList(ds));
        stopTimer("\nTime taken executing query : ");
        rs = (ResultSetInterface) queryResultMap.get(ds.getID());

        // The SQL actually run replaces the one generated above for logging.
        _sql = rs.getQuery();
        getSqlLog().info(
            MAUtil.formatSqlLog(_sql, "getDistinctCounts( " + dpVar.getName() + " )",
                getUserId()));
        doneRealSql = true;

        startTimer();

        ResultSet rsSql = (ResultSet) rs.getResultSet();

        // Stays -1 when the query has no ISNULL1 column; then no blank value counts as null.
        int nullColumn = -1;
        try {
          nullColumn = rsSql.findColumn("ISNULL1");
        }
        catch (SQLException e) {
          getLog().debug("Unable to find column: ISNULL1");
        }

        while (rsSql.next()) {
          if (varInfoDO.getType().equalsIgnoreCase("Char")) {
            // here get the string as is
            String rsSqlString = rsSql.getString(1); // Column 1 is the
                                                     // counted value
            boolean isNull = -1 < nullColumn ? 1 == rsSql.getInt(nullColumn) : false;
            // All-blank values: a real null is stored under both "" and NaN with the same count; a
            // non-null blank is kept under " " only when blanks are treated specially, otherwise
            // it is dropped.
            if (MAUtil.isStringAllBlank(rsSqlString)) {
              if (isNull) {
                Long putValue = new Long(rsSql.getLong(2));
                outMap.put("", putValue);
                outMap.put(Double.NaN, putValue);
              } else if (dpVar.isTreatBlankSpecial()) {
                outMap.put(" ", new Long(rsSql.getLong(2)));
              }
            } else {
              // store in map trimmed version
              outMap.put(trimTrailingBlanks(rsSqlString), new Long(rsSql.getLong(2))); // Column
                                                                                       // 2 is
                                                                                       // the
                                                                                       // count
            }
          } else {
            double dValue = rsSql.getDouble(1);
            // getDouble gives 0.0 for SQL NULL, so wasNull() tells a null, keyed as NaN, from a
            // real zero.
            if (dValue == 0.0 && (rsSql.wasNull())) {
              outMap.put(Double.NaN, new Long(rsSql.getLong(2)));
            } else {
              outMap.put(rsSql.getDouble(1), new Long(rsSql.getLong(2)));
            }
          }
        }
        stopTimer("\nTime taken mapping query values: ");
      } finally {
        // On failure the generated SQL, or the last one set, is still logged.
        if (!doneRealSql) {
          getSqlLog().info(
              MAUtil.formatSqlLog(_sql, "getDistinctCounts( " + dpVar.getName() + " )",
                  getUserId()));
        }
        if (rs != null) {
          rs.close();
        }
      }

    }
    catch (Exception e) {
      // handleException may throw a UserException itself; otherwise the exception is wrapped
      // below.
      if (e instanceof DataRetrievalException) {
        handleException((DataRetrievalException) e);
      }
      if (getLog().isErrorEnabled()) {
        StringBuffer errMess = new StringBuffer();
        errMess.append("Caught exception:").append(e.getMessage())
            .append(", throwing applicationException.  Stack trace");
        getLog().error(errMess);
        getLog().dumpStack(e, "error");
      }
      // Convert to application exception & rethrow
      throw new ApplicationException(e);

    } finally {
      // Runs on success and failure alike, pairing with the setup calls at method entry.
      postExecutionCleanup();
    }
    return outMap;
  }

}
