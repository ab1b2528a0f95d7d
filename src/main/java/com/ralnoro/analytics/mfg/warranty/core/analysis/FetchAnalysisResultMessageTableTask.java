/*
 * Produces an AnalysisResult holding a details view and a paged messages table view for an
 * analysis. An AnalysisResult already present as an inter-task result is returned unchanged.
 * Otherwise the task queries the analysis's messages table, builds table metadata from the first
 * row and wraps it in localized views. Query and total times are written to the summary index
 * whether or not the query succeeds. Failures during the query are logged, not thrown, and the
 * method then returns null.
 */
package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.Schema;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table.TableMetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.DetailsView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.PagedTableColumnValueView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.PagedTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultLibraryDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.ResourceBundleUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.services.logging.LoggerInterface;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * Read the messages table data and format for display.
 */
public class FetchAnalysisResultMessageTableTask extends BaseSqlTask
{
   /**
    * Used only to log stack traces of failures while querying the messages table.
    */
   private static LoggerInterface LOGGER = Logger.getLogger(FetchAnalysisResultMessageTableTask.class.getName());

   /**
    * Creates a new FetchAnalysisResultMessageTableTask task
    *
    * @param si session info
    */
   public FetchAnalysisResultMessageTableTask(SessionInfo si)
   {
      super(si);
   }


   @Override
   public String getResultName()
   {
      return "itcAnalResultMsgTable";
   }


   @Override
   protected Object doExecute(Connection dbx)
      throws WarrantyException, QueuingException
   {
      // An already present AnalysisResult is returned as is
      AnalysisResult result = (AnalysisResult)getInterTaskResult(
         AnalysisResult.class.getName(),
         false);

      // The query runs only when no AnalysisResult exists yet.
      if (result == null)
      {
         // Timing starts before the Analysis lookup. The end time stays -1 if the query never
         // completes, and that -1 is then written to the summary index.
         long aquireStartTime = System.currentTimeMillis();
         long aquireEndTime = -1;
         Analysis anal = (Analysis)getInterTaskResult(
            Analysis.class.getName(),
            true);

         TableMetadata tableMeta = null;

         Statement stmt = null;
         try
         {
            // The library is the schema name Schema.getSchemaName returns for Schema.USERRL in
            // this session.
            String libName = Schema.getSchemaName(getSessionInfo(),Schema.USERRL);
            // For an analysis whose internal ID is "A1", the query reads libName.A1_messages.
            StringBuffer tableName = new StringBuffer(anal.getAnalysisId().getInternalRep());
            tableName.append("_messages");

            // Create SQL
            StringBuffer sql = new StringBuffer(" SELECT ");
            sql.append("*");
            sql.append(" FROM ");
            sql.append(libName);
            sql.append(".");
            sql.append(tableName);

            getSQLUtil().logSql(sql.toString());

            // Execute
            stmt = dbx.createStatement();
            stmt.executeQuery(sql.toString());
            // The end time marks query completion only; metadata building counts toward the finish
            // time recorded in the finally block.
            aquireEndTime = System.currentTimeMillis();

            // If the table has no rows, tableMeta stays null, no views are built and null is
            // returned.
            ResultSet rs  = stmt.getResultSet();

            // Get the table's metadata
            if (rs.next()) // 1st row
            {
               // The library and table descriptors use the same string for both of their name
               // arguments.
               DefaultLibraryDescriptor lib = new DefaultLibraryDescriptor(libName, libName);
               DefaultTableDescriptor td = new DefaultTableDescriptor(lib,
                                                                      tableName.toString(),
                                                                      tableName.toString());
               TableMetadataReader tableMetaReader = new TableMetadataReader(getSQLUtil(),
                                                                             dbx);
               tableMeta = tableMetaReader.createTableMetadataFromResultSet(td, rs, false);
            }
         }
         catch (Exception e)
         {
            // The full stack trace is logged as a single error message and the exception is not
            // rethrown.
            StringWriter sw = new StringWriter();
            PrintWriter  pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.close();
            LOGGER.error(sw.toString());
         }
         finally
         {
            // Runs on success and failure alike, closing the statement and recording the start,
            // query-end and finish times.
            getSQLUtil().closeStatement(stmt);
            long finish = System.currentTimeMillis();
            QueueUtil.writeTimingsToSummaryIndex("SQLTime", aquireStartTime, aquireEndTime, finish);
         }

         //
         // Build result
         //
         if (tableMeta != null)
         {
            // The bundle is resolved for the session locale, so both view names appear in the
            // user's language.
            ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisView", getSessionInfo().getLocale());

            // "Details"
            DetailsView detailsView = new DetailsView();
            detailsView.setName(ResourceBundleUtil.localizeString(rb, "view.name.details.txt", null));

            // The paged view takes a list of table metadata; here it holds just the messages
            // table.
            ArrayList tableMetaList = new ArrayList(1);
            tableMetaList.add(tableMeta);
            
            // "Messages"
            PagedTableView msgTableView = new PagedTableView(tableMetaList);
            msgTableView.setName(ResourceBundleUtil.localizeString(rb, "view.name.messages.txt", null));
            msgTableView.setColumnValueView(new PagedTableColumnValueView());
            
            // Views are ordered with details first and messages second.
            ArrayList views = new ArrayList(2);
            views.add(detailsView);
            views.add(msgTableView);

            // The result carries an empty map alongside the two views.
            result = new AnalysisResult(new HashMap(0), views);
         }
      }

      // Returns the pre-existing result, the newly built one, or null when the query failed or the
      // table was empty.
      return result;
   }
}
