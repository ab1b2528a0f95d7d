package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/*** 
Description: This class/component extends the AbstractTableModel class which
    define the defaults for the method implementations specific to this 
    seed user table context.
*/    
public class SeedListsTableModel extends AbstractTableModel {
    
  // Column labels for tables shown within this panel
  public final String[] COL_NAMES = new String[] {
    "SeedsPanel.seedsCol.txt"
  }; //$NON-NLS-1$
  
  // Set column widths for this table
  public final int[] COL_WIDTHS = new int[] {
    100
  };

  // contants for column indexes
  public static final int COL_NAME = 0;
  
  // attributes
  private List data = new ArrayList();
  
  public List getData() {
    return data;
  }

  public void addRow(Object row) {
    // Every change fires fireTableDataChanged, so the whole table is redrawn.
    data.add(row);
    fireTableDataChanged();
  }
  
  public boolean deleteRow(int row) {
    boolean rval = false;
    // An out-of-range row leaves the data unchanged, fires no event, and returns false.
    if ((row >= 0) && (row < data.size())) {
        data.remove(row);
        fireTableDataChanged();
        rval = true;
    }
    return rval;
  }
  
  public void deleteAllRows() {
    data.clear();
    fireTableDataChanged();
  }
  
  public int getRowCount() {
    int rval = 0;
    if (data != null) {
        rval = data.size();
    }
    return rval;
  }
  
  public int getColumnCount() {
    return COL_NAMES.length;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    Object rval = ""; //$NON-NLS-1$
    // An out-of-range row yields an empty string instead of throwing.
    if ((rowIndex < 0) || (rowIndex >= getRowCount())) {
        return rval;
    }
    
    // Object can be a SeedListDO or SeedListConciseInfoDO
    Object obj = data.get(rowIndex);
    
    switch (columnIndex) {
        case COL_NAME:
            if (obj instanceof SeedListDO) {
                SeedListDO row = (SeedListDO)obj;
                rval = row.getName();
            } else if (obj instanceof SeedListConciseInfoDO) {
                SeedListConciseInfoDO row = (SeedListConciseInfoDO)obj;
                rval = row.getName();
            }
            break;
    }
    
    return rval;
  }
  
  /**
   * @param column
   * @return The name of the column based on the supplied index
   */  
  public String getColumnName(int column) {
      // COL_NAMES holds resource keys; the header text is resolved only here.
      return AppResources.getResource(COL_NAMES[column]);
  }
  
  public boolean isCellEditable(int rowIndex, int columnIndex) {
      // Never editable, so table editing never calls setValueAt; only direct callers can rename a
      // list.
      return false;
  }
  
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      // Out-of-range rows and a null value are ignored; any other value is stored through
      // toString.
      if ((rowIndex < 0) || (rowIndex >= getRowCount())) {
          return;  // ignore
      }
      if (aValue == null) {
         return;
      }

      Object obj = data.get(rowIndex);
      String value = aValue.toString();      
      switch (columnIndex) {
        case COL_NAME:
            if (obj instanceof SeedListDO) {
                SeedListDO row = (SeedListDO)obj;
                row.setName(value);
            } else if (obj instanceof SeedListConciseInfoDO) {
                SeedListConciseInfoDO row = (SeedListConciseInfoDO)obj;
                row.setName(value);
            }
            break;
      }
  } 

}
