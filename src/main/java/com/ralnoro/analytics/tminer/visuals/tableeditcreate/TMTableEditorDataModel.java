package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.SortableTable;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * Swing table model over TMTableEditorModel: edits go to the metadata at once and are also cached
 * by cell until a refresh or close, and commitChanges() makes them final.
 */
public class TMTableEditorDataModel extends AbstractTableModel implements SortableTable
{
  /** Associated column metadata */
  protected TMTableEditorModel m_columnMeta;

  /** Currently sorted column */
  private String m_sortedColumn               = "";

  /** True if the descending flag has been specified for the current sort operation */
  private boolean m_descending;

  /** <0 if sorted in descending order; >0 if sorted in ascending order; 0 if not sorted  */
  private int m_sortOrder                     = 0;
  
  /** Map that stores modified information. */
  protected Map values                        = new HashMap();

  // value = true means no cell is editable
  private boolean _readOnly = false;


  /**
   * DATA MEMBERS
   */
  private int m_rowCount; //Row count of SAS metadata 
  private String m_sortColumnType = "String";
  private String m_whereCondition;
  private String _whereCondition;
  
  /**
   * Creates a new table editor data model on the given column
   * metadata object.
   */
  public TMTableEditorDataModel(TMTableEditorModel cm)
  {
    m_columnMeta = cm;
  }

  /**
   * Call this method to commit edits requested.
   */
  public void commitChanges() throws ApplicationException, PlatformException
  {
    m_columnMeta.commitChanges();
  }

  /**
   * Call this method to enable/disable readOnly flag.
   * @param b 
   */
  public void setReadOnly(boolean b)
  {
    _readOnly = b;
  }

  public boolean isReadOnly()
  {
    return _readOnly;
  }


 /**
   * Close whatever was open under this metadata, and discard any values
   * that were cached.
   */
  public void close(boolean cleanTempFile) throws ApplicationException, PlatformException
  {
    // The finally block clears cached edits even when closing the metadata throws.
    try
    {
      // Close the metadata
      m_columnMeta.close(cleanTempFile);
    }
    finally
    {
      // Forget any values which have been modified (they node longer apply)
      values.clear();
    }
  }

  /**
   * Get the number of data columns.
   */
  public int getColumnCount()
  {
    int colCount = m_columnMeta.getColumnCount();
    return colCount;
  }

  /**
   * Returns column metadata for this data model. This can be used by the
   * presentation to own the same column metadata as this object.
   * @return the column metadata for this object.
   */
  public TableEditorModel getColumnMetadata()
  {
    return m_columnMeta;
  }

  /**
   * Returns the attribute's name at a column index.
   */
  public String getRawColumnName(int c)
  {
    String rawColumnName = m_columnMeta.getColumnDescriptor(c)
                                       .getName();
    return rawColumnName;
  }

  /**
   * Returns the name at a column index.
   */
  public String getColumnName(int c)
  {
    String columnName = m_columnMeta.getColumnDescriptor(c)
                                    .getDisplayName();
    return columnName;
  }

  /**
   * The number of rows.
   */
  public int getRowCount()
  {
    int rowCount = m_columnMeta.getRowCount();
    return rowCount;
  }

  /**
   * Returns the data model value at the specified address. This will
   * return a cached copy if it is availabe (when the cell has been edited
   * but not yet committed).
   */
  public Object getValueAt(int r, int c)
  {
    // Cache keys are "row,column" in view positions, e.g. row 3, column 5 gives "3,5", so every
    // refresh, sort, filter and close clears them.
    String key = r + "," + c;

    // Check for a cached value
    if (values.containsKey(key))
    {
      // yes, so just return the cache value
      Object cellValue = values.get(key);

      // Strings are trimmed on read, cached or not, so the comparisons in setValueAt see values
      // without surrounding blanks.
      if (cellValue instanceof String)
      {
        return ((String)cellValue).trim();
      }

      return cellValue;
    }

    // Protection against NPE
    if (m_columnMeta == null)
    {
      return "";
    }

    // no cached value, so pull if from metadata
    Object cellValue = m_columnMeta.getValueAt(r, c);

    if (cellValue instanceof String)
    {
      return ((String)cellValue).trim();
    }

    return cellValue;
  }

  /**
   * True if cell is editable.
   */
  public boolean isCellEditable(int r, int c)
  {
    if (_readOnly)
    {
      return false;
    }
    else {

      // Editability comes from the descriptor looked up by name, not the one at index c.
      String name = m_columnMeta.getColumnDescriptor(c)
                                .getName();

      return m_columnMeta.getColumnDescriptor(name)
                         .isEditable();
    }
  }

  /**
   * Open whatever happens to be the current metadata.
   */
  public void open() throws ApplicationException, PlatformException
  {
    m_columnMeta.open();

    // refresh() reads the row count again, so the value set here is replaced at once.
    m_rowCount = m_columnMeta.getRowCount();

    // Retrieve values from the open metadata
    refresh();
  }

  /**
   * Re-read column values from the metadata (without
   * re-opening it).
   */
  public void refresh()
  {
    // clear the cache
    values.clear();

    // fire the model values has changed
    m_rowCount = m_columnMeta.getRowCount();

    fireTableDataChanged();
  }

  /**
   * Returns the current sort column key.
   */
  public String getSortedColumnId()
  {
    return m_sortedColumn;
  }

  /**
   * Returns the sort order (>0 for sorted ascending, <0 for sorted descending )
   */
  public int getSortOrder()
  {
    return m_sortOrder;
  }

  /**
   * Sets the sorted column ID.
   */
  public void setSortedColumnId(String columnName)
  {
    m_sortedColumn = columnName;
  }

  /**
   * Sets the sorted order.
   */
  public void setSortOrder(int order)
  {
    m_sortOrder = order;
  }

  /**
   * Appends a new row to the metadata.
   */
  public void addRow() throws ApplicationException, PlatformException
  {
     this.m_columnMeta.addRow();
   
     this.fireTableDataChanged();
  }

  /**
   * Appends a new row with given obsid to the source libref metadata.
   * @param obsid obs id of the appended row.
   */
  public void addRow(String obsid) throws ApplicationException, PlatformException
  {
     this.m_columnMeta.addRow(obsid);
     this.fireTableDataChanged();
  }

  
  /**
   * Appends  rows with given obsid to the source libref metadata.
   * @param obsId obs id of the appended row.
   */
  public void addMultipleRows(int rowCount, String obsId) throws ApplicationException, PlatformException
  {
     // Only TMTableEditorModelImpl can add several rows; other models get just the change event.
     if(m_columnMeta instanceof TMTableEditorModelImpl) {
	     ((TMTableEditorModelImpl)m_columnMeta).addMultipleRows(rowCount, obsId);     
     }
     
     this.fireTableDataChanged();
  }
  
  /**
  * delete row from libref meta data
  * @param rowid id of the row to be deleted.
  */
  public void deleteRow(int rowid) throws ApplicationException, PlatformException
  {
    // On an empty table nothing is deleted and no event fires.
    if (this.getRowCount() != 0)
    {
      m_columnMeta.deleteRow(rowid);
      this.fireTableDataChanged();
    }
  }

  /**
  * delete row from libref meta data
  * @param rowid id of the row to be deleted.
  */
  public void deleteRow(final int rowid[]) throws ApplicationException, PlatformException
  {
     // This overload casts to TMTableEditorModelImpl, so other models make it throw
     // ClassCastException.
     if (this.getRowCount() != 0)
     {
     ((TMTableEditorModelImpl)m_columnMeta).deleteRow(rowid);
     this.fireTableDataChanged();
     }
  }
  
  /**
   * Sets a value at the specified cell. The value is passed to the metadata
   * and cached in the map of modified values. A Map value holds the "rows"
   * to change and the new "value" for all of them.
   */
  public void setValueAt(Object value, int r, int c)
  {
    ColumnDescriptor at = m_columnMeta.getColumnDescriptor(c);
    String attributeName = at.getName();

    getValueAt(r, c);
    
    // The Map form applies one "value" to every index in the int[] "rows" of column c; with no
    // "rows" entry nothing changes.
    if(value instanceof java.util.Map){
       Map m = (Map)value;
       int[] rows = (int[])m.get("rows");
       if(rows == null){
       return;
       }
       value = m.get("value");
       //Keep only the rows whose value actually changes.
       ArrayList changedRows = new ArrayList();
       try{
         // Only rows whose current value differs are kept; if none differ, nothing is written and
         // no event fires, and any exception here drops the whole edit without notice.
         for(int i = 0;i<rows.length;i++){
         Object o = getValueAt(rows[i],c);
         if((value != null || o != null) && !value.equals(o)){
           changedRows.add(new Integer(rows[i]));
         }
        }
        if(changedRows.size() < 1){
        return;
        }
       }catch(Exception e){
        return;
       }
       
       rows = new int[changedRows.size()];
       String obsId[] = new String[rows.length];
       // The metadata is addressed by each row's obs id, not by its position, so the rows can be
       // in any order.
       for(int i = 0;i<rows.length;i++){
       int row = ((Integer)(changedRows.get(i))).intValue();
       obsId[i] = getObsId(row);
       rows[i] = row;
       }
       
       
       try{
         // Every selected row whose value differs is written, whatever cell (r, c) holds.
         if ("String".equalsIgnoreCase(at.getType())){
           if (rows.length > 0){
             m_columnMeta.setCellValue(obsId,attributeName,(String) value);
             for(int i =0;i<rows.length;i++)
               {
                 String key = rows[i] + "," + c;
                 values.put(key, value);
                 fireTableCellUpdated(rows[i], c);
               }
             }
           }else{
             // An empty string or "." stays NaN, a missing value.
             double numval = Double.NaN;
             double cellNumValue = Double.NaN;
       
             if(value != null){
             String s = value.toString();
             String s1 = getValueAt(r,c).toString();         
             if(s.length() > 0 && !s.equals(".")){
               numval = Double.parseDouble(s);
             }
             if(s1.length()>0 && !s1.equals(".")){
               cellNumValue = Double.parseDouble(s1);
             }
           }
             System.out.println("Value--------------------"+numval);
             System.out.println("r-------------------------------"+r );
             System.out.println("c------------------------------"+c);
             System.out.println("getValueAt(r,c)--------------------------"+ cellNumValue);
               
             if (rows.length > 0){
               m_columnMeta.setCellValue(obsId,attributeName,numval);
                 for(int i =0;i<rows.length;i++)
                 {
                 String key = rows[i] + "," + c;
                 // The cache holds the value as given, not the parsed double.
                 values.put(key, value);
                 fireTableCellUpdated(rows[i], c);
                 }
               }
               
             }
          }catch(Throwable t){
            ExceptionHandler.handle(t);
          }
      }else{
        try{
          if(value.equals(getValueAt(r,c))){
           return;
          }

          if ("String".equalsIgnoreCase(at.getType())){
            // The single-cell form addresses the row by its 1-based position, e.g. row 0 becomes
            // "1", unlike the Map form, which uses obs ids.
            m_columnMeta.setCellValue(String.valueOf(r + 1),attributeName,(String) value);
          }else{
            m_columnMeta.setCellValue(String.valueOf(r + 1),attributeName,Double.parseDouble(value.toString()));
          }
          // Cache the value until such time that it's committed
          String key = r + "," + c;
          values.put(key, value);

          // Fire a changed event to listeners
       fireTableCellUpdated(r, c);
      }catch(Throwable t){
       ExceptionHandler.handle(t);
      }
    }
  }

  /**
   * Returns true if the data model currently has temporary updates pending (i.e. one or more values setValueAt()
   * but which have not been committed.
   */
  public boolean isModified()
  {
    // Any cached cell counts as pending, whatever it holds, until the next refresh or close.
    return (values.size() > 0);
  }

  /**
   * Returns true if a given cell has been modified
   */
  public boolean isChangedRowAt(int r, int c)
  {
    if (!isModified())
    {
      return false;
    }

    Set set = values.keySet();
    Iterator iterator = set.iterator();
    String key = r + "," + c;
    boolean isCellDataChanged = false;

    while (iterator.hasNext())
    {
      String keyStr = (String)iterator.next();

      if (keyStr.equals(key))
      {
        isCellDataChanged = true;
        break;
      }
    }
    return isCellDataChanged;
  }
  
  public void setSortedColumnType(String sortedColType)
  {
    // Null or an unlisted type falls back to "String".
    if (sortedColType == null)
    {
      m_sortColumnType = "String";
    }
    else if (sortedColType.equals("int") || sortedColType.equals("double") || sortedColType.equals("boolean") || sortedColType.equals("SASdatetime"))
    {
      m_sortColumnType = sortedColType;
    }
    else
    {
      m_sortColumnType = "String";
    }
  }

  /**
   * Sorts the given column.
   */
  public void sort(String columnId, boolean desc) throws ApplicationException, PlatformException
  {
    // If there are any "changed" values, get rid of that info;  it will not
    // apply to the new row positions
    // Discard any prior editing since it will not apply to the new sorted order!
    m_columnMeta.sort(columnId, desc);

    // Keep track of the sort
    m_sortedColumn = columnId;
    m_descending = desc;
    // The stored order is -1 for descending and 1 for ascending; 0 stays only until the first
    // sort.
    m_sortOrder = desc ? -1 : 1;
    // Clearing the cache here matters because its keys hold the row positions from before the
    // sort.
    refresh();
  }
  
  public void filter(String whereCondition) throws ApplicationException, PlatformException
  {
	m_whereCondition = whereCondition;
	// The metadata gets true only when the sort order is exactly 1; descending (-1) and unsorted
	// (0) both give false.
	boolean sortOrder = (m_sortOrder == 1 ? true : false );
	m_columnMeta.filter(m_whereCondition, m_sortedColumn, sortOrder);
	// The refresh drops cached edits, whose row positions no longer match the filtered rows.
	refresh();
  }
  
  public boolean isNumericVariable(final int idx)
  {
    // A negative index gives false without asking the metadata; only "int" and "double" count as
    // numeric.
    if (idx < 0)
    {
      return false;
    }
    String colClassType = m_columnMeta.getColumnDescriptor(idx).getType();
   
    if(colClassType.equals("int") || colClassType.equals("double")){
      return true;
    }
    return false;
  }
  
  public String getVariableName(int row)
  {
    // Column 0 is expected to hold a String; any other value fails the cast.
    return ((String) m_columnMeta.getValueAt(row, 0)).trim();
  }

  public String getObsId(int row)
  {
    int obsIdIndex = 0;
    
    for(int i = 0; i < m_columnMeta.getColumnCount(); i++){
       String columnName = m_columnMeta.getColumnDescriptor(i)
                                       .getDisplayName(); 
       // The last column whose display name is ObsID or _OBSID_, ignoring case, wins; with no
       // match, column 0 is used.
       if(columnName.equalsIgnoreCase("ObsID") || columnName.equalsIgnoreCase("_OBSID_")){
          obsIdIndex = i;
       }
    }
    String value = m_columnMeta.getValueAt(row, obsIdIndex).toString();
    return value;
  }
  
  public String getColumnDisplayName(int c)
  {
    String columnName = m_columnMeta.getColumnDescriptor(c)
                                    .getDisplayName(); 
    return columnName;
  }
}
