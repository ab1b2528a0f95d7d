package com.ralnoro.analytics.crm.custdata.datapattern;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MAIQService implements Serializable, DataConstInterface, SASProgramSubmitInterface
{
   private Log _log = null;

   private String _sql;

   /**
    * -1 means no count has been obtained.
    */
   private long _count = -1;

   private DataPatternFilter _filter = null;

   private TableDataDO _data;
   
   private boolean _isGetDataAsync = false;

   private boolean _isSqlGenerationOnly = false;

   private String _tempMember;

   private FilterOptimizer _optimizer = null;

   private enum CaseFilterType
   {
      NORMAL,
      NOTNULL_COUNTDISTINCT,
      FORCE_NOTNULL,
      FORCE_NULL;
   }

   private CaseFilterType _caseFilterType = CaseFilterType.NORMAL;

   /**
    * Returns null when a member is set but ds is not a CreateTableDataSelection, or when wrapping
    * throws. The caller then falls back to a non-count-star query.
    */
   private DataSelection getCountStarWrapperDS(DataSelection ds)
   {
      DataSelection wrapperDS = null;
      try
      {
         if (null != getMember() && getMember().length() > 0)
         {
            if (ds instanceof CreateTableDataSelection)
            {
               wrapperDS = IQueryUtil.wrapCountstarDS_forTS(ds,getInformationMap(), getMember());
            }
         }
         else
         {
            wrapperDS = IQueryUtil.wrapCountstarDS(ds);
         }

         if (wrapperDS != null)
         {
            wrapperDS = convertThenAssignMATablesLibname(wrapperDS);
         }
      }
      catch (Exception e)
      {
         if (getLog().isWarnEnabled())
         {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Caught exception: ");
            errMess.append(e.getMessage());
            errMess.append(", Reverting back to non-count. Stack trace follows:");
            getLog().warn(errMess);
            getLog().dumpStack(e, "warn");
         }
      }
      return wrapperDS;
   }

   //	Execute the Query
   public void executeCount(boolean isGetData, boolean supportGettingCount, DataSelection ds, boolean countStar) throws ApplicationException
   {
      try
      {
         List iqiList = new ArrayList();
         QueryConnector qc = getQueryConnector();
         // Count-star is turned off when reporting, when rows are fetched, or when a member is set
         // but counting is unsupported. Each of these needs the real rows rather than a single
         // count.
         if (isReporting())
         {
            countStar = false;
         }
         if (isGetData || _isGetDataAsync)
         {
            countStar = false;
         }
         if (supportGettingCount == false && getMember() != null && getMember().length() > 0)
         {
            countStar = false;
         }
         if (needAssign())
         {
            assignMATablesLibname(ds);
         }

         // The table count-star path rebuilds the selection and then counts rows by position
         // instead. assignMATables is computed before ds is replaced because the rebuilt selection
         // may be a CreateTableDataSelection.
         if (countStar && (getMember() == null) && (null == _tempMember) && needsTableCountStar())
         {
            boolean assignMATables = !(ds instanceof CreateTableDataSelection) && needAssign();

            ds = makeProcessableDataSelection(ds, false);
            if (assignMATables)
            {
               assignMATablesLibname(ds);
            }
            countStar = false;
         }
         else if (countStar && (null == _tempMember))
         {
            DataSelection wrapperDS = getCountStarWrapperDS(ds);
            if (wrapperDS == null)
            {
               countStar = false;
            }
            else
            {
               // With a member set, the inner CTAS selection goes into iqiList before the wrapper.
               // The result loop treats the last entry as the count result, so this order must be
               // kept.
               if (null != getMember() && getMember().length() > 0)
               {
                  // add the inner only for ctas
                  iqiList.add(ds);
               }
               ds = wrapperDS;
            }
         }
         iqiList.add(ds);
         // SQL-only mode concatenates the physical queries in list order and returns without
         // executing. The outer finally still closes the optimizer and removes a count-star
         // selection.
         if (this.isSqlGenerationOnly())
         {
            //  when generating only sql, just collect the physical queries
            StringBuffer buf = new StringBuffer();
            Iterator iter = iqiList.iterator();
            while (iter.hasNext())
            {
               DataSelection ds1 = (DataSelection) iter.next();
               buf.append(qc.getPhysicalQuery(ds1));
            }
            _sql = buf.toString();
            return;
         }
         if (isGetData || this._isGetDataAsync)
         {
            ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
         }
         boolean doneRealSql = false;
         ResultSetInterface rs = null;
         ResultSetInterface rs_save = null;
         Exception reThrow = null;
         try
         {
            if (getLog().isDebugEnabled())
            {
               getLog().debug("Starting to execute query - SQL will be shown upon completion");
            }
            startTimer();
            Map queryResultMap = null;
            // Retrieval is retried exactly once. A second failure propagates.
            try
            {
               queryResultMap = concurrentRetrieveQueryResultMap(qc, iqiList);
            }
            catch (Exception e1)
            {
               if (getLog().isWarnEnabled())
               {
                  StringBuffer stb = new StringBuffer();
                  stb.append("Exception ");
                  stb.append(e1.getMessage());
                  stb.append(" retrieving query results, dump stack and retry 1 time>");
                  getLog().warn(stb);
                  getLog().dumpStack(e1, "warn");
               }
               queryResultMap = concurrentRetrieveQueryResultMap(qc, iqiList);
            }

            stopTimer("\nTime taken executing query : ");
            //  concatenate sql before getting the count
            StringBuffer buf = new StringBuffer();
            Iterator iter = iqiList.iterator();
            // rs ends as the result of the last selection in iqiList, which is the count wrapper
            // when an inner CTAS selection was added first. rs_save keeps the earlier non-null
            // result so the finally block closes both.
            while (iter.hasNext())
            {
               DataSelection ds1 = (DataSelection) iter.next();
               if (rs != null)
               {
                  rs_save = rs;
               }
               rs = (ResultSetInterface) queryResultMap.get(ds1.getID());
               if (null != rs)
               {
                  buf.append(rs.getQuery());
               }
            }
            _sql = buf.toString();
            getSqlLog().info(MAUtil.formatSqlLog(_sql, "MAIQService.execute()", getUserId()));
            doneRealSql = true;
            // With no result set, the method returns and _count keeps its previous value, which is
            // -1 on a new instance.
            if (rs == null)
            {
               return;
            }
            ResultSet rsSql = null;
            if (supportGettingCount)
            {
               getLog().debug("Starting to get count.");
               startTimer();
               try
               {
                  rsSql = (ResultSet) rs.getResultSet();
               }
               catch (Exception e2)
               {
                  if (getLog().isWarnEnabled())
                  {
                     StringBuffer stb = new StringBuffer();
                     stb.append("Exception on rs.getResultSet() ");
                     stb.append(e2.getMessage());
                     stb.append(" retrieving query resultset, retry 1 time.  Stack trace follows.");
                     getLog().warn(stb);
                     getLog().dumpStack(e2, "warn");
                  }
                  rsSql = (ResultSet) rs.getResultSet();
               }
               // Reached whenever countStar is false. absolute(-1) moves to the last row and
               // getRow gives its 1-based number, so 250 rows give a count of 250. An empty result
               // leaves no current row and getRow returns 0. beforeFirst rewinds so TableDataDO
               // can later read from the first row. This needs a scrollable result set.
               if (!countStar && !(null != _tempMember && countStar))
               {
                  rsSql.setFetchSize(1);
                  rsSql.absolute(-1);
                  _count = rsSql.getRow();
                  rsSql.beforeFirst();
               }
               else if (rsSql.next())
               {
                  _count = rsSql.getLong(1);
               }

               stopTimer("\nTime taken getting count : ");
               getLog().info("\nMAIQService:execute: count is " + _count);
            }
            // The result set is fetched again here. TableDataDO is limited to the environment's
            // maximum row count for reports.
            if (isGetData || this._isGetDataAsync)
            {
               try
               {
                  rsSql = (ResultSet) rs.getResultSet();
               }
               catch (Exception e2)
               {
                  if (getLog().isWarnEnabled())
                  {
                     StringBuffer stb = new StringBuffer();
                     stb.append("Exception ");
                     stb.append(e2.getMessage());
                     stb.append(" retrieving resultset, dump stack and retry 1 time");
                     getLog().warn(stb);
                     getLog().dumpStack(e2, "warn");
                  }
                  rsSql = (ResultSet) rs.getResultSet();
               }
               EnvironmentDataDO env = getEnvironmentDataDO(getSid());
               _data = new TableDataDO(rsSql, env.getMaximumRowCountForReport());
            }
         }
         catch (Exception ee)
         {
            // The exception is held so the finally block can log the SQL and close both result
            // sets before rethrowing it.
            reThrow = ee;
            if (getLog().isWarnEnabled())
            {
               StringBuffer errMess = new StringBuffer();
               errMess.append("In MAIQService.executeCount, caught exception:");
               errMess.append(ee.getMessage());
               errMess.append(", Dump stack trace & continue.");
               getLog().warn(errMess);
               getLog().dumpStack(ee, "warn");
            }
         }
         finally
         {
            // If the executed SQL was never logged, whatever _sql holds is logged instead; it may
            // be null.
            if (!doneRealSql)
            {
               getSqlLog().info(MAUtil.formatSqlLog(_sql, "MAIQService.executeCount()", getUserId()));
               if (getLog().isDebugEnabled())
               {
                  StringBuffer stb = new StringBuffer(120);
                  stb.append("In finally clause in MAIQService.executeCount, sql is: ");
                  stb.append(_sql);
                  getLog().debug(stb);
               }
            }
            if (rs != null)
            {
               rs.close();
            }
            if (rs_save != null)
            {
               rs_save.close();
            }
            if (null != reThrow)
            {
               throw reThrow;
            }
         }
      }
      catch (Exception e)
      {
         // handleException may throw a UserException itself. Otherwise the error is wrapped in an
         // ApplicationException.
         if (e instanceof DataRetrievalException)
         {
            this.handleException((DataRetrievalException) e);
         }
         if (getLog().isErrorEnabled())
         {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Caught exception:");
            errMess.append(e.getMessage());
            errMess.append(", Dump stack trace & throw ApplicationException.");
            getLog().error(errMess);
            getLog().dumpStack(e, "error");
         }
         throw new ApplicationException("In MAIQService:executeCount:" + e.getMessage(), e);
      }
      finally
      {
         closeOptimizer();
         // Removes the count-star selection from the business model unless an upload with an
         // optimizer is in use.
         if (countStar && ds != null)
         {
            if (!isUploadHT() || _optimizer == null)
            {
               IQueryUtil.removeDS(ds.getBusinessModel(), ds);
            }
         }
      }
   }

   /**
    * Throws only when both libref and libname are known and createMAException yields a
    * UserException. Otherwise it logs the error and returns, and the caller wraps it.
    */
   private void handleException(DataRetrievalException e) throws ApplicationException
   {
      StringBuffer errMsg = new StringBuffer();
      errMsg.append("Error occured retrieving data or no connection to database could be made");
      errMsg.append(e.getLocalizedMessage());
      String libref = DataPatternManager.getInstance().getLibrefForSubject(this.getSid(), this.getSubjectId());
      String libname = DataPatternManager.getInstance().getLibnameForSubject(this.getSid(), this.getSubjectId());
      if (libref != null && libname != null)
      {
         List librefList = new ArrayList();
         List lib = new ArrayList();
         // Order matters: libref goes at index 0 and libname at index 1.
         lib.add(0, libref);
         lib.add(1, libname);
         librefList.add(lib);
         ApplicationException ae = SystemCheck.createMAException(getSid(), errMsg.toString(), e, librefList);
         if (ae instanceof UserException)
         {
            getLog().error("\n" + ErrorCodeHelper.getErrorMessage(ae));
            getSqlLog().error("\n" + ErrorCodeHelper.getErrorMessage(ae));
            throw ae;
         }
      }
      getSqlLog().error(errMsg.toString(), e);
      getLog().error(errMsg.toString(), e);
   }

   private void deleteHoldingTable(String member) throws ApplicationException
   {
      List tableList = new ArrayList();
      tableList.add(member);
      DataPatternManager.getInstance().deleteHoldingTable(getSid(), tableList, true);
   }

   public void setIsSqlGenerationOnly(boolean isSqlGenerationOnly)
   {
      this._isSqlGenerationOnly = isSqlGenerationOnly;
   }

   public boolean isSqlGenerationOnly()
   {
      return this._isSqlGenerationOnly;
   }

   /**
    * Libname passwords are masked only in SQL-generation mode.
    */
   public String getSql()
   {
      //  hide libname passwords
      return (isSqlGenerationOnly() ? hideLibnamePasswords(_sql) : _sql);
   }

   public void setSql(String sql)
   {
      _sql = sql;
   }

   /**
    * Builds the selection for distinct counts. When the variable allows blank values and the map
    * asks for extra blank queries, it builds a UNION of three selections: values not missing and
    * not a single blank, missing values, and blank values. Each is ANDed with a copy of the
    * current filter. If this is not needed, or any step throws, a single plain selection is
    * returned instead.
    */
   private DataSelection createDistinctCountDS(DataPatternVar dpVar, InformationMap informationMap, Set columnList, String modelID) throws MetadataException, ApplicationException
   {
      boolean needsUnionSelection = false;
      DataPatternManager dpm = DataPatternManager.getInstance();
      VarInfoDO varDO = null;
      if (null != dpVar && dpVar.isAllowBlankValue())
      {
         varDO = dpVar.getVarInfoDO();
         if (null != varDO)
         {
            MAInformationMap map = dpm.getMAInformationMap(getSid());
            if (null != map)
            {
               if (map.isExtraBlankQueries())
                  needsUnionSelection = true;
            }
         }
      }
      DataSelection rv = null;
      if (needsUnionSelection)
      {
         List<DataSelection> childSelections = new ArrayList<DataSelection>(3);
         // _filter and _caseFilterType are swapped before each createDataSelection call. The
         // finally block restores them, so later queries see the original filter and the NORMAL
         // case type.
         DataPatternFilter oldFilter = _filter;
         SQLExpressionDO oldExpr = (null == _filter) ? null : _filter.getSQLExpression();

         try
         {
            //  isNotMissing
            FilterNodeDO missingItem = new FilterNodeDO();
            missingItem.setVarRef(new VarRefDO(varDO));
            missingItem.setOperator("isNotMissing");

            // Filters need the subjectId information
            missingItem.setSubjectId(this.getSubjectId());

            //  notEquals blank
            FilterNodeDO spaceItem = new FilterNodeDO();
            spaceItem.setVarRef(new VarRefDO(varDO));
            spaceItem.setOperator("notEquals");
            List values = new ArrayList<String>(1);
            values.add(" ");
            spaceItem.setValues(values);

            spaceItem.setSubjectId(this.getSubjectId());

            List<Object> andNodeChildren = new ArrayList<Object>(3);
            andNodeChildren.add(missingItem);
            andNodeChildren.add(spaceItem);

            //  Clone the old expression, with all table alias names converted to original names.
            UploadNameStorage uploadNames = null;
            // Each child gets its own clone of the old expression with alias names restored, so
            // the three filters share no nodes. uploadNames is set only when oldExpr exists, which
            // is the only case where it is used.
            if (null != oldExpr)
            {
               uploadNames = new UploadNameStorage();
               uploadNames.executeOn(oldExpr.getRootNode());
               uploadNames.setMode(UploadNameStorage.Mode.RESTORE);
               SQLExpressionDO newExpr = (SQLExpressionDO) oldExpr.clone();
               newExpr.executeOnNodes(uploadNames);
               andNodeChildren.add(newExpr);
            }

            //  This will be the non-null count distinct
            SQLExpressionDO filterExpr =
               SQLExpressionDOCore.buildLogicalExpression(null, "and", andNodeChildren);
            _filter = new DataPatternFilter(getSid(), filterExpr);
            _caseFilterType = CaseFilterType.NOTNULL_COUNTDISTINCT;
            childSelections.add(createDataSelection(informationMap, columnList, modelID, true));

            //  This will be the isNull case
            missingItem.setOperator("isMissing");
            andNodeChildren.clear();
            andNodeChildren.add(missingItem);
            if (null != oldExpr)
            {
               SQLExpressionDO newExpr = (SQLExpressionDO) oldExpr.clone();
               newExpr.executeOnNodes(uploadNames);
               andNodeChildren.add(newExpr);
            }
            filterExpr = SQLExpressionDOCore.buildLogicalExpression(null, "and", andNodeChildren);
            _filter = new DataPatternFilter(getSid(), filterExpr);
            _caseFilterType = CaseFilterType.FORCE_NULL;
            childSelections.add(createDataSelection(informationMap, columnList, modelID, true));

            //  This will be the all blank case
            spaceItem.setOperator("equals");
            andNodeChildren.clear();
            andNodeChildren.add(spaceItem);
            if (null != oldExpr)
            {
               SQLExpressionDO newExpr = (SQLExpressionDO) oldExpr.clone();
               newExpr.executeOnNodes(uploadNames);
               andNodeChildren.add(newExpr);
            }
            filterExpr = SQLExpressionDOCore.buildLogicalExpression(null, "and", andNodeChildren);
            _filter = new DataPatternFilter(getSid(), filterExpr);
            _caseFilterType = CaseFilterType.FORCE_NOTNULL;
            childSelections.add(createDataSelection(informationMap, columnList, modelID, true));

            for (DataSelection cds : childSelections)
            {
               cds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
            }
            
            // The environment performance option read here decides whether the union is inlined.
            boolean removeIQTempTable = DataPatternManager.getInstance().getEnvDataPerformanceOption(this.getSid(), 1);
            SetOperationDataSelection unOptimizedSelection =
               DataSelectionFactory.getInstance().newSetOperationDataSelection(informationMap);
            unOptimizedSelection.setSetOperation(SetOperationType.UNION);
            // This ID keys the result map, since results are looked up by ds.getID().
            unOptimizedSelection.setID("MODEL_DiscinctUNION");
            unOptimizedSelection.setQueryProperty(BusinessQueryProperty.INLINE_SETOPERATIONDATASELECTION, removeIQTempTable);
            unOptimizedSelection.setDataSelections(childSelections);
            rv = unOptimizedSelection;
         }
         catch (Exception e)
         {
            getLog().error(e.getLocalizedMessage(), e);
         }
         finally
         {
            _caseFilterType = CaseFilterType.NORMAL;
            _filter = oldFilter;
         }
      }

      // Fallback used when no union was built or building it threw.
      if (null == rv)
      {
         rv = createDataSelection(informationMap, columnList, modelID, true);
      }
      return rv;
   }

   /**
    * Returns a map from each distinct value of the variable to its row count. Char values are
    * trimmed of trailing blanks; missing values use NaN, and "" for Char. postExecutionCleanup
    * always runs.
    */
   public Map getDistinctCounts(String varInfoId) throws ApplicationException
   {
      preExecutionSetup();
      prepareForExecution();
      InformationMap informationMap = getInformationMap();
      DataSelection ds = null;
      Map outMap = new HashMap();
      try
      {
         Set<String> columnMap = new HashSet<String>();
         DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVar(getSid(), varInfoId);
         VarInfoDO varInfoDO = dpVar.getVarInfoDO();
         columnMap.add(dpVar.getId());
         String modelID = "MAmodel_DistinctCounts";
         final boolean uploadHT = isUploadHT(true);
         boolean uploadOK = false;
         ds = createDistinctCountDS(dpVar, informationMap, columnMap, modelID);
         // If the upload fails, or replacing tables after the upload throws, the selection is
         // removed and rebuilt without the upload, and _tempMember is cleared.
         if (uploadHT)
         {
            uploadOK = uploadHT(ds);
            if (uploadOK)
            {
               try
               {
                  ds = replaceMATablesPostCommand(false, false, true, ds, modelID, columnMap, null, null, null, dpVar);
               }
               catch (Exception e)
               {
                  if (this.getLog().isWarnEnabled())
                  {
                     StringBuffer errMess = new StringBuffer();
                     errMess.append("Caught exception: ");
                     errMess.append(e.getMessage());
                     errMess.append(", removing DataSelection, Stack Trace follows.");
                     _log.warn(errMess);
                     getLog().dumpStack(e, "warn");
                  }
                  if (ds != null)
                  {
                     IQueryUtil.removeDS(informationMap, ds);
                     ds = null;
                  }
               }
            }
            else
            {
               IQueryUtil.removeDS(informationMap, ds);
               ds = null;
            }
            if (ds == null)
            {
               // fall back to a data selection without the upload
               this.setUploadTS(false);
               ds = createDistinctCountDS(dpVar, informationMap, columnMap, modelID);
               _tempMember = null;
            }
         }

         boolean doneRealSql = false;
         ResultSetInterface rs = null;
         try
         {
            ds = convertThenAssignMATablesLibname(ds);
            try
            {
               // Some selections do not support this property; the exception is ignored and the
               // query runs with defaults.
               ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);
            }
            catch (UnsupportedOperationException e)
            {
               //	property not supported by this data selection
            }

            List iqiList = new ArrayList();
            iqiList.add(ds);
            QueryConnector qc = getQueryConnector();

            // _sql holds the physical query first so the finally block has SQL to log if execution
            // fails. It is replaced by the executed query text afterwards.
            _sql = qc.getPhysicalQuery(ds);
            if (getLog().isDebugEnabled())
            {
               getLog().debug("Starting to execute query - SQL will be shown upon completion");
            }
            startTimer();
            Map queryResultMap = concurrentRetrieveQueryResultMap(qc, iqiList);
            stopTimer("\nTime taken executing query : ");

            rs = (ResultSetInterface) queryResultMap.get(ds.getID());
            _sql = rs.getQuery();
            getSqlLog().info(MAUtil.formatSqlLog(_sql, "getDistinctCounts( " + dpVar.getName() + " )", getUserId()));
            doneRealSql = true;

            startTimer();
            ResultSet rsSql = (ResultSet) rs.getResultSet();

            // ISNULL1 is optional, and -1 marks it as absent. In that case isNull stays false, so
            // all-blank Char rows are only recorded when the variable allows blank values.
            int nullColumn = -1;
            try
            {
               nullColumn = rsSql.findColumn("ISNULL1");
            }
            catch (SQLException e)
            {
               getLog().debug("Unable to find column: ISNULL1");
            }

            while (rsSql.next())
            {
               if (varInfoDO.getType().equalsIgnoreCase("Char"))
               {
                  String rsSqlString = rsSql.getString(1);
                  // A value of 1 in ISNULL1 marks a missing value rather than a stored blank.
                  boolean isNull = (-1 < nullColumn) ? (1 == rsSql.getInt(nullColumn)) : false;
                  if (MAUtil.isStringAllBlank(rsSqlString))
                  {
                     if (isNull)
                     {
                        Long putValue = new Long(rsSql.getLong(2)); // count
                        outMap.put("", putValue);
                        // A missing Char value is stored under both "" and NaN with the same
                        // count. Double.equals treats NaN as equal to itself, so NaN works as a
                        // HashMap key.
                        outMap.put(new Double(Double.NaN), putValue);
                     }
                     else if (dpVar.isAllowBlankValue())
                     {
                        //  Add extra blank value from model queries if needed
                        //  This will occur iff we are using the union select
                        outMap.put(" ", new Long(rsSql.getLong(2)));    //  count
                     }
                  }
                  else
                     outMap.put(trimTrailingBlanks(rsSqlString), new Long(rsSql.getLong(2))); // count
               }
               else
               //	Numeric
               {
                  double dValue = rsSql.getDouble(1);
                  // getDouble returns 0 for SQL NULL, so wasNull only needs checking when the
                  // value is 0.
                  if (dValue == 0 && rsSql.wasNull())
                  {
                     outMap.put(new Double(Double.NaN), new Long(rsSql.getLong(2))); // count
                  }
                  else
                  {
                     outMap.put(new Double(rsSql.getDouble(1)), new Long(rsSql.getLong(2))); // count
                  }
               }
            }
            stopTimer("\nTime taken mapping query values: ");
         }

         finally
         {
            if (!doneRealSql)
            {
               getSqlLog().info(MAUtil.formatSqlLog(_sql, "getDistinctCounts( " + dpVar.getName() + " )", getUserId()));
            }
            if (rs != null)
            {
               rs.close();
            }
         }
      }
      catch (Exception e)
      {
         if (e instanceof DataRetrievalException)
         {
            this.handleException((DataRetrievalException) e);
         }
         if (getLog().isErrorEnabled())
         {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Caught exception:");
            errMess.append(e.getMessage());
            errMess.append(", throwing applicationException.  Stack trace");
            getLog().error(errMess);
            getLog().dumpStack(e, "error");
         }
         throw new ApplicationException(e);
      }
      finally
      {
         postExecutionCleanup();
      }
      return outMap;
   }

}
