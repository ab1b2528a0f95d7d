/*
 * Copies an SQL result set into memory as a map from each column name to that column's values,
 * read as strings in row order. Column names come from the result set metadata only when the name
 * list is empty, so names set through setColumnNames or kept from an earlier call decide which
 * columns are read. The log is built lazily with the current SID, so setSid must run before the
 * first logged message for that SID to be used.
 */
package com.ralnoro.analytics.crm.ma.staging.task;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.platformservices.sql.SqlResultsHandler;
import com.ralnoro.analytics.crm.security.client.SID;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to consume the output from sql. It can be used if 
 * results are required for processing.
 *
 */
public class StagingSqlResultsHandler implements SqlResultsHandler {

   /**
    * Member variables
    */
   private Log _log = null;
   private SID _sid = null;
   /**
    * Columns to read; if non-empty when handleResultSet runs, the metadata is not consulted.
    */
   private List<String> _columnNames = null;
   /**
    * Each list holds one entry per row, so index i in every list belongs to row i.
    */
   private Map<String, List<String>> _tableData = null;

   /* (non-Javadoc)
    * @see com.ralnoro.analytics.crm.platformservices.sql.SqlResultsHandler#handleResultSet(java.sql.ResultSet)
    */
   @Override
   public void handleResultSet(ResultSet sqlResults) {
      if (sqlResults == null) {
         if (this.getLog().isWarnEnabled()) {
            this.getLog().warn("ResultSet is null");
         }
         return;
      }
      try {
         if (getColumnNames().isEmpty()) {
            ResultSetMetaData rsmd = sqlResults.getMetaData();
            if (rsmd != null) {
               int colCount = rsmd.getColumnCount();
               // JDBC column indexes start at 1, so 1 through colCount covers every column.
               for (int i = 1; i <= colCount; i++) {
                  String column = rsmd.getColumnName(i);
                  if (column != null) {
                     getColumnNames().add(column);
                  }
               }
            }
         }

         // Each call puts a fresh list per column, replacing values stored by any earlier call for
         // the same names.
         for (String column : getColumnNames()) {
            getSqlResults().put(column, new ArrayList<String>());
         }

         while (sqlResults.next()) {
            // Read each column
            for (String column : getColumnNames()) {
               List<String> colList = getSqlResults().get(column);
               // A SQL NULL comes back as null and is still added, which keeps the lists the same
               // length.
               String val = sqlResults.getString(column);
               colList.add(val);
            }
         }
      } catch (Exception e) {
         // Failures are logged and rethrown. Rows read before the failure stay in the map.
         getLog().error("Error processing staging SQL results", e);
         throw new RuntimeException("Error processing staging SQL results", e);
      }

   }

   @Override
   public void handleUpdateCount(int count) {
      if (getLog().isInfoEnabled()) {
         getLog().info("Not implemented");
      }
   }

   public Map<String, List<String>> getSqlResults() {
      if (_tableData == null) {
         _tableData = new HashMap<>();
      }
      return _tableData;
   }


   public SID getSid() {
      return _sid;
   }

   public void setSid(SID sid) {
      this._sid = sid;
   }

   public List<String> getColumnNames() {
      if (_columnNames == null) {
         _columnNames = new ArrayList<>();
      }
      return _columnNames;
   }

   public void setColumnNames(List<String> columnNames) {
      this._columnNames = columnNames;
   }

   /**
    * Cached after the first call, so a later setSid does not change the log in use.
    */
   private Log getLog() {
      if (this._log == null) {
         LoggingService ls = LoggingService.getInstance();
         String className = this.getClass().getName();
         this._log = ls.getLog(getSid(), className);
      }
      return this._log;
   }

   
}
