package com.ralnoro.analytics.crm.app.table;

import javax.swing.table.TableModel;

/**
 * Defines the table filter interface that is used to provide filter functionality
 * to tables.  In general, the filter is used to determine
 * whether a row should be visible based on specific criteria.  The row visibility
 * tests are performed by implementing the isRowVisible method in this interface.
 */
public interface FilterInterface {
   /**
    * Returns true if the row should be visible based on the filter criteria.
    */
   public boolean isRowVisible(int row, TableModel model);
   
   /**
    * Clears all filter criteria.
    */
   public void clear();
}
