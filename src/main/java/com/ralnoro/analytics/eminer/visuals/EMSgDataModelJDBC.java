/*
 * Loads a data set into this grid data model by reading it through a JDBC result set. A
 * TableOpener supplies the row count, the row cap and the result set. The constructor caps the
 * expected row count, opens the result set and hands it to EMSgDataProvider, which fills this
 * model while a modal progress window is shown. It then closes the result set and may warn that
 * the table was truncated.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.Window;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Implements the SgDataModel EMJDBC-specific SAS/GRID interface. This
 * connects a JDBC result set to a format that can be used by SAS/GRID.
 */
public class EMSgDataModelJDBC extends SgDataModel {

   /**
    * Row cap the opener returns for the requested variables; it is set once in the constructor.
    */
   private int _maxrows;
   
   private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

   /**
    * Class to use the SgDataModel.
     * @param dsname - data set name to set. The name should be a of the format
     * of a SAS table dda.table variable.
     * @param window to dock.
    */
   public EMSgDataModelJDBC(String dsname, Window window)
      throws SQLException, PlatformException {
      this(dsname, window, null, null);
   }

   public EMSgDataModelJDBC(String dsname, Window window, TableOpener opener)
      throws SQLException, PlatformException {
      // Passes a null display name, so the progress window shows dsname.
      this(dsname, window, opener, null);
   }
      

   public EMSgDataModelJDBC(String dsname, Window window, TableOpener opener, String displayName)
      throws SQLException, PlatformException {
      // Passes null variables, so the opener is asked for the cap and data without a column list.
      this(dsname, window, opener, displayName, null);
   }
      
		
   public EMSgDataModelJDBC(String dsname, Window window, TableOpener opener, String displayName, String[] vars)
      throws SQLException, PlatformException {

      // Only a missing opener is built on the active project's workspace and set up for dsname; a
      // supplied opener is used as is, with no setup call.
      if (opener == null) {
         opener = new TableOpener(window, Main.getActiveProject()
               .getSASWorkspace());
         opener.setup(dsname);
      }

      int fetchPreference = opener.getFetchPreference();
      // With the default fetch preference the truncation warning is never shown.
      boolean suppressMessage = fetchPreference == TableOpener.FETCH_DEFAULT;

      logger.finest("retrieving no. obs in table " + dsname);
      long t1 = System.currentTimeMillis();
      int nrows = opener.getPreliminaryRowCount(null);
      long t2 = System.currentTimeMillis();
      logger.finer("finished retrieving no. obs in table " + dsname + " took " + (t2-t1) + " ms.");
      boolean showMessage = false;
      
      _maxrows = opener.getMaxRows(vars);
      // For example, 50,000 rows against a cap of 10,000 sets nrows to 10,000, so the progress bar
      // range matches what can be read.
      if (nrows > _maxrows) {
         if (!suppressMessage) {
            showMessage = true;
         }
         nrows = _maxrows;
      }

      String pgsize = System.getProperty("em.jdbc.fetchsize");
      int pageSize = 100;
      // A value such as "abc" logs a warning and keeps the fetch size at 100.
      if (pgsize != null) {
         try {
            pageSize = Integer.parseInt(pgsize);
         } catch (Exception e) {
            logger.warning("incorrect number format for em.jdbc.fetchsize");
         }
      }
      logger.finer("using fetch size " + pageSize);

      logger.finest("executing query to fetch result set");
      ResultSet rs = opener.getData(null, vars, pageSize, 1, _maxrows);
      logger.finest("result set opened - no rows fetched yet.");
      
      // The already capped nrows sizes the progress bar, and a non-null display name replaces
      // dsname only in the progress window title.
      EMSgDataProvider dp = new EMSgDataProvider(this, rs, nrows, _maxrows, window, displayName != null ? displayName : dsname);

      logger.finest("reading data");
      t1 = System.currentTimeMillis();
      // The progress dialog is modal, so this call returns only after that dialog is closed.
      dp.readData();
      t2 = System.currentTimeMillis();
      logger.finer("finished reading data - took " + (t2-t1) + " ms.");

      // close the JDBC result set
      rs.close();

      setDataName(dsname);

      // The message is always formatted, but the dialog below shows it only when rows were cut
      // off.
      String msg = MessageFormat.format(RB.getString(
            "messages.results.toomanyobs.fmt.txt"), new Integer[] { new Integer(_maxrows), });
      
      if (showMessage) {
         JOptionPane.showMessageDialog(
            window,
            msg,
            RB.getString("titles.largedata.txt"),
            JOptionPane.WARNING_MESSAGE);
      }
    }

   public int getMaxRows() {
      return _maxrows;
   }
   
}
