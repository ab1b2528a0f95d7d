package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataGridStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridColumnDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridRowDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.util.List;

/**
 *
 * DataGrid - this is an array version of an object
 * the object is comprised of column names and total rows
 * from a batch input
 *
 */
public class DataGrid {

   private DataGridDO _dataGrid;
   private Log _log = null;

   /**
    * Create a DataGrid object container representing the input batch table
    * @param dataGridRow
    *
    */
   private DataGridDO create(final DataGridRowDO dataGridRow) {
      // The grid is created around its first row. Later rows are appended through getData().
      this._dataGrid = new DataGridDO(dataGridRow);
      return this._dataGrid;
   }

   /**
    * Persist the container to the data tier
    *
    * @param sid the session of the calling user.
    *
    */
   public void save(final SID sid) throws ApplicationException {
      // The sequence holds one query for the current grid. addData must have been called first,
      // because buildQuery reads the grid's library and name.
      final TaskSequence ts = buildDataGridTaskSequence(sid);
      if (ts.size() > 0) {
         executePseudoSync(ts, sid);
      }
   }

   /**
    * Builds the task sequence for the save data stage.
    *
    */
   private TaskSequence buildDataGridTaskSequence(final SID sid) throws ApplicationException {
      final TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
      final MAQueryInterface query = buildQuery(sid);
      taskSequence.add(query);
      return taskSequence;
   }

   private MAQueryInterface buildQuery(final SID sid) throws ApplicationException {

      final DataGridStoredProcessData dgspd = new DataGridStoredProcessData(sid);
      final DataGridDO dataGrid = getDataGrid();

      dgspd.setDataGridLibrary(dataGrid.getLibrary());
      dgspd.setDataGridName(dataGrid.getName());
      dgspd.setDataGrid(getDataGrid());
      final DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
      final StoredProcessInterface spi = dpml.createStoredProcess(sid, dgspd);

      // build the query
      final MAQueryInterface maQuery = dpml.createMAQuery(sid);
      maQuery.setStoredProcess(spi);

      return maQuery;

   }

   /**
    * Executes a Task Sequence synchronously using the Task Manager then returns.
    *
    * @param maTasks
    *           The Task Sequence to execute.
    *
    */
   private void executePseudoSync(final TaskSequence maTasks, final SID sid) throws ApplicationException {

      // assign the batch an name
      final UUID uuid = new UUID();
      // A fresh UUID names each sequence, so error messages identify which run failed.
      maTasks.setName(uuid.getUUID());

      // Post processor to be called upon sequence completion.
      final DataGridPostProcessor dgpp = new DataGridPostProcessor(sid);
      maTasks.setPostProcessor(dgpp);

      try {
         // Exceptions from the run are turned into a problem on the sequence, so they surface
         // through the problem report below rather than propagating directly.
         TaskManagerHelper.executeSync(sid, maTasks);
      } catch (final Exception e) {
         final StringBuffer errMess = new StringBuffer();
         errMess.append("Exception trying to execute TaskSequence ").append(maTasks.getName()).append(": ").append(e.getMessage());
         getLog(sid).error(errMess);
         if (e.getStackTrace() != null) {
            MAUtil.logStackTrace(getLog(sid), e);
         }
         maTasks.addProblem(new MAProblem(null, null, null, null, e));
      }

      // Any recorded problem, whether from the tasks or from the catch above, is raised to the
      // caller as a UserException.
      if (maTasks.getProblemReport() != null) {

         throw new UserException(maTasks.getProblemReport());
      }

   }
   /**
    * Currently does nothing.
    */
   public void delete(final SID sid, final String libName, final String tableName) throws ApplicationException {
   }

   public DataGridDO getDataGrid() {
      return this._dataGrid;
   }

   /**
    * Appends one row of values, creating the grid on first use.
    *
    * @param data
    *
    */
   public void addData(final List<Object> data) {

      // A null row is ignored. An empty list still adds a row with no columns.
      if (data != null) {
         final DataGridColumnDO columns = new DataGridColumnDO();
         for (int i = 0; i < data.size(); i++) {
            final Object value = data.get(i);
            columns.addColumn(value);
         }

         final DataGridRowDO dataGridRow = new DataGridRowDO();
         dataGridRow.addRow(columns);

         DataGridDO dataGrid = getDataGrid();
         if (dataGrid == null) {
            dataGrid = create(dataGridRow);
         } else {
            dataGrid.getData().addRow(columns);
         }
      }
   }

   public Object getValue(final int row, final int col) {
      Object value = null;
      final DataGridDO dataGrid = getDataGrid();
      if (dataGrid == null) {
         // Reading before any row has been added returns null rather than failing.
         ; // no grid yet, nothing to read
      } else {
         value = dataGrid.getValue(row, col);
      }
      return value;
   }

   private Log getLog(final SID sid) {
      if (this._log == null) {
         final LoggingService ls = LoggingService.getInstance();
         final String className = getClass().getName();
         // The log is created once and cached, using the session from the first call, and later
         // calls reuse it.
         this._log = ls.getLog(sid, className);
      }
      return this._log;
   }
}
