/*
 * Presents another table model with rows and columns swapped, reading each cell from the wrapped
 * model whenever it is asked for.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TransposeTableModel extends AbstractTableModel
{

   TableModel realModel;


   public TransposeTableModel(TableModel model)
   {
      this.realModel = model;
   }


   public int getColumnCount()
   {
      return realModel.getRowCount();
   }


   public int getRowCount()
   {
      return realModel.getColumnCount();
   }


   public Object getValueAt(int rowIndex,
      int columnIndex)
   {
      // Indices are swapped, so cell (2, 5) here reads row 5, column 2 of the wrapped model.
      return realModel.getValueAt(columnIndex, rowIndex);
   }
}
