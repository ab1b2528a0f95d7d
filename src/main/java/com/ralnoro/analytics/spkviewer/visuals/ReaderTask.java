/*
 * Sets up a read of a JDBC result set into a data model: the constructor stores the model, row
 * limits, result set, metadata and column count, and go() resets the row counter and starts an
 * SPKSwingWorker that builds an ActualTask, while text and errors go through RB and
 * ExceptionHandler.
 */
package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.analytics.spkviewer.visuals.util.SPKSwingWorker;
import com.ralnoro.sg.datamodel.DataModel;

import java.sql.ResultSet;

public class ReaderTask
    extends AbstractReaderTask {
  ReaderTask(int rows,  int maxrows, ResultSet rs, DataModel model) {
    this.m_model = model;
    this._maxrows = maxrows;
    m_rs = rs;
    try {
      // If reading the metadata fails, the error is kept and reported when the task runs.
      m_rsm = m_rs.getMetaData();
      m_cols = m_rsm.getColumnCount();
    }  catch(Exception e) {
      e.printStackTrace();
      m_metaError = e;
    }
    m_rows = rows;
  }
  protected void go() {
    // The counter is reset before the worker starts, so each call to go() begins at zero.
    current = 0;
    SPKSwingWorker worker = new SPKSwingWorker() {
      public Object construct() {
        return new ActualTask();
      }
    };
    worker.start();
  }

  protected String translateString(String strToTranslate) {
    return RB.getString(strToTranslate);
  }

  protected void handleException(Throwable t) {
    ExceptionHandler.handle(t);
  }


}
