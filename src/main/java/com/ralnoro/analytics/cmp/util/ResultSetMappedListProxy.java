package com.ralnoro.analytics.cmp.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * A dynamic implementation of the java.sql.ResultSet that uses a 
 * com.ralnoro.analytics.cmp.util.MappedList as the data source.
 * 
 */

public class ResultSetMappedListProxy implements InvocationHandler {

  /**
   * Factory method that creates a java.sql.ResultSet proxy
   * from a com.ralnoro.analytics.cmp.util.MappedList.
   * @param data The com.ralnoro.analytics.cmp.util.MappedList holding the
   * METADATA and DATA entries.
   * @return java.sql.ResultSet A java.sql.ResultSet proxy
   */
  public static ResultSet newInstance( MappedList data ) {
    
    // The proxy exposes only ResultSet; every call is routed through invoke() on this handler.
    ResultSet rs = (ResultSet)Proxy.newProxyInstance( 
      ResultSet.class.getClassLoader(), 
      new Class[] { ResultSet.class }, 
      new ResultSetMappedListProxy( data ) );   
    
    return rs;
  }
  
  /**
   * Factory method that creates a java.sql.ResultSet proxy
   * from metadata and data com.ralnoro.analytics.cmp.util.MappedList objects.
   * @param metadata The com.ralnoro.analytics.cmp.util.MappedList containing
   * meta data about the data parameter.
   * @param data The com.ralnoro.analytics.cmp.util.MappedList containing data.
   * @return java.sql.ResultSet A java.sql.ResultSet proxy
   */
  public static ResultSet newInstance( MappedList metadata, MappedList data ) {
    
    MappedList list = new DefaultMappedList();
    
    // Ensure that the structure of the metadata and the data columns match.
    //
    for(int i = 0; i < data.size(); i++) {
      MappedList dataRow = (MappedList)data.get(i);
      
      // For each column
      //
      for(int j = 0; j < metadata.size(); j++ ) {
        String metaKey = metadata.getEntry(j).getKey();
        MappedList.Entry dataEntry = dataRow.getEntry(j);
        String dataKey = dataEntry.getKey();
        
        // Make sure its the same column name.
        if (! metaKey.equals(dataKey)) {
          // Overwrite the entry with the correct name.
          dataRow.set(j, metaKey, dataEntry.getValue());
        } 
      } 
    } 
    
    // Wrapped under the METADATA and DATA tags, the same layout that the constructor and the
    // one-argument newInstance read.
    list.add( METADATA, metadata );
    list.add( DATA, data );    
    
    ResultSet rs = (ResultSet)Proxy.newProxyInstance( 
      ResultSet.class.getClassLoader(), 
      new Class[] { ResultSet.class }, 
      new ResultSetMappedListProxy( list ) );   
    
    return rs;
  }
  
  /**
   * Factory method that creates a com.ralnoro.analytics.cmp.util.MappedList
   * from a java.sql.ResultSet.
   * @param resultset The java.sql.ResultSet
   * @return MappedList A MappedList holding the METADATA and DATA entries
   */
  public static MappedList newInstance( ResultSet resultset ) throws SQLException {
    
    MappedList list = new DefaultMappedList();
    MappedList data = new DefaultMappedList();
    ResultSetMetaData metadata = resultset.getMetaData();
    
    list.add( METADATA, newInstance( metadata ) ); 
    list.add( DATA, data );
    
    // JDBC columns are 1-based; adding one lets the loop run from 1 to the count. For example, 3
    // columns give 4, and i takes 1, 2 and 3.
    int columnCount = metadata.getColumnCount() + 1;
    
    while ( resultset.next() ) {
      MappedList row = new DefaultMappedList();
      data.add( row );
      
      for( int i = 1; i < columnCount; i++ ) {
        // Cells are keyed by column name in column order, so getObject(int) and findColumn() line
        // up with the metadata entry at the same position.
        row.add( metadata.getColumnName( i ), resultset.getObject( i ) );
      }
      
    }
    
    return list;
  }  
  
  /**
   * Factory method that creates a com.ralnoro.analytics.cmp.util.MappedList
   * from a java.sql.ResultSetMetaData.
   * @param metadata The java.sql.ResultSetMetaData
   * @return MappedList A com.ralnoro.analytics.cmp.util.MappedList
   */
  public static MappedList newInstance( ResultSetMetaData metadata ) throws SQLException {
    
    MappedList list = new DefaultMappedList();
    
    // Same 1-based bound as in newInstance(ResultSet).
    int columnCount = metadata.getColumnCount() + 1;
    
    for( int i = 1; i < columnCount; i++ ) {
      MappedList column = new DefaultMappedList();
      // One entry per column, keyed by column name, holding the attributes the metadata proxy
      // reads back under these keys.
      list.add( metadata.getColumnName( i ), column );
      column.add( "ColumnClassName", metadata.getColumnClassName( i ) );
      column.add( "ColumnLabel", metadata.getColumnLabel( i ) );
      // Stored as an Integer because getColumnType() reads it back through Number.
      column.add( "ColumnType", new Integer( metadata.getColumnType( i ) ) );      
      column.add( "ColumnTypeName", metadata.getColumnTypeName( i ) );
    }
    
    return list;
  }
  
  /**
   * Helper method that creates a com.ralnoro.analytics.cmp.util.MappedList
   * from the metadata of a java.sql.ResultSet.
   * @param resultset The java.sql.ResultSet
   * @return MappedList A MappedList containing the metadata
   */
  public static MappedList getMetaData( ResultSet resultset ) throws SQLException {
    return ResultSetMappedListProxy.newInstance( resultset.getMetaData() );
  } 
  
  /**
   * Helper method that creates a com.ralnoro.analytics.cmp.util.MappedList
   * from a java.sql.ResultSet and retrieves its data.
   * @param resultset The java.sql.ResultSet
   * @return MappedList A MappedList containing the data
   */
  public static MappedList getData( ResultSet resultset ) throws SQLException {
    
    MappedList list = ResultSetMappedListProxy.newInstance( resultset );
    return MappedListUtils.findMappedList( list, DATA );    
  }
  
  /**
   * Retrieve the metadata from a com.ralnoro.analytics.cmp.util.MappedList 
   * that was previously created from ResultSetMappedListProxy.newInstance().
   * @param data the com.ralnoro.analytics.cmp.util.MappedList retrieved from
   * ResultSetMappedListProxy.newInstance().
   * @return com.ralnoro.analytics.cmp.util.MappedList a MappedList containing the metadata.
   */
  public static MappedList getMetaData( MappedList data ) {
    
    return MappedListUtils.findMappedList( data, METADATA );
  }
  
  /**
   * Retrieve the data from a com.ralnoro.analytics.cmp.util.MappedList 
   * that was previously created from ResultSetMappedListProxy.newInstance().
   * @param data the com.ralnoro.analytics.cmp.util.MappedList retrieved from
   * ResultSetMappedListProxy.newInstance().
   * @return com.ralnoro.analytics.cmp.util.MappedList a MappedList containing the data.
   */
  public static MappedList getData( MappedList data ) {
    
    return MappedListUtils.findMappedList( data, DATA );
  }
    
  /** The MappedList data tag. */
  public static String DATA = "DATA";
  /** The MappedList metadata tag. */
  public static String METADATA = "METADATA";
  ////////////////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////////////////
  
  /** The resultset data. */
  private MappedList _data;
  
  /** The resultset metadata. */
  private MappedList _metadata;
  
  /** The resultset metadata proxy. */
  private ResultSetMetaData _rsmetadata;
  
  /** The current 1-based row; 0 is before the first row. */
  private int _currentRow = 0;
  
  /** Flag used to determine wasNull(). */
  private boolean _wasNull;

  ////////////////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////////////////
  /**
   * Construct a new resultset from a MappedList holding METADATA and DATA entries.
   */
  protected ResultSetMappedListProxy( MappedList data ) {
    // The key of the METADATA entry becomes the table name that the metadata proxy's
    // getTableName() reports, so it reads as the METADATA tag.
    _data = (MappedList)data.get( DATA );
    MappedList.Entry entry = data.getEntry( METADATA );
    _metadata = (MappedList)entry.getValue();
    _rsmetadata = ResultSetMetaDataMappedListProxy.newInstance( entry.getKey(), _data, _metadata );
  }
  
  ////////////////////////////////////////////////////////////////////////////
  // InvocationHandler
  ////////////////////////////////////////////////////////////////////////////

  /*
   * @see java.lang.reflect.InvocationHandler#invoke(java.lang.Object, java.lang.reflect.Method, java.lang.Object[])
   */
  @Override
  public Object invoke( Object proxy, Method method, Object[] args )
    throws Throwable {
    
    Throwable t = null;
    Object o = null;
    
    try {
      // Dispatch is by method name only. Every ResultSet call the proxy receives needs a
      // same-named method here that ClassOp.invoke can find for these args. A call without one
      // reaches the caller as an SQLException carrying the NoSuchMethodException message.
      o = ClassOp.invoke( this, method.getName(), args );
    }
    
    catch( NoSuchMethodException e ) {
      throw new SQLException( e.getMessage() );
    }
    
    catch( Throwable throwable ) {
      // InvocationTargetException layers are peeled off so callers see the SQLException or runtime
      // exception that the handler method itself threw. The ResultSet signature can carry these
      // without Proxy wrapping them.
      t = throwable;
      while ( t instanceof InvocationTargetException ) {
        t = t.getCause();
      }
    }
    
    if ( t != null ) {
      throw t;
    }
    
    return o;
  }
  
  ////////////////////////////////////////////////////////////////////////////
  // ResultSet methods
  ////////////////////////////////////////////////////////////////////////////
  /**
   * Moves the cursor to the given row number.
   */
  public boolean absolute( int row ) throws SQLException {
    // The row is stored even when it is out of range, and the return value reports whether it
    // exists. absolute(0) on three rows leaves the cursor before the first row and returns false.
    _currentRow = row;
    
    return isValidRow( _currentRow );
  }

  /**
   * Moves the cursor to just after the last row.
   */
  public void afterLast() throws SQLException {
    // One past the size, so isAfterLast() is true and previous() lands on the last row. With 3
    // rows the cursor becomes 4, then 3.
    _currentRow = _data.size() + 1;
    
  }

  /**
   * Moves the cursor to just before the first row.
   */
  public void beforeFirst() throws SQLException {
    _currentRow = 0;
    
  }

  /**
   * Moves the cursor to the first row.
   */
  public boolean first() throws SQLException {
    _currentRow = 1;
    
    return isValidRow( _currentRow );
  }

  /**
   * Retrieves the fetch direction for this ResultSet object.
   */
  public int getFetchDirection() throws SQLException {
    return ResultSet.FETCH_FORWARD;
  }

  /**
   * Returns the current row number.
   */
  public int getRow() throws SQLException {
    return _currentRow;
  }

  /**
   * Retrieves the type of this ResultSet object.
   */
  public int getType() throws SQLException {
    return ResultSet.TYPE_SCROLL_INSENSITIVE;
  }

  /**
   * Indicates whether the cursor is after the last row in this ResultSet object.
   */
  public boolean isAfterLast() throws SQLException {
    
    return _currentRow > _data.size();
  }

  /**
   * Indicates whether the cursor is before the first row in this ResultSet object.
   */
  public boolean isBeforeFirst() throws SQLException {
    
    return _currentRow < 1;
  }

  /**
   * Indicates whether the cursor is on the first row of this ResultSet object.
   */
  public boolean isFirst() throws SQLException {
    
    return _currentRow == 1;
  }

  /**
   * Indicates whether the cursor is on the last row of this ResultSet object.
   */
  public boolean isLast() throws SQLException {
    
    return _currentRow > 0 && _currentRow == _data.size();
  }

  /**
   * Moves the cursor to the last row in this ResultSet object.
   */
  public boolean last() throws SQLException {
    _currentRow = _data.size();
    
    return isValidRow( _currentRow );
  }

  /**
   * Moves the cursor down one row from its current position.
   */
  public boolean next() throws SQLException {
    _currentRow++;
    
    return isValidRow( _currentRow );
  }

  /**
   * Moves the cursor up one row from its current position.
   */
  public boolean previous() throws SQLException {
    _currentRow--;
    
    return isValidRow( _currentRow );
  }

  /**
   * Moves the cursor the given number of rows relative to its current position.
   */
  public boolean relative( int rows ) throws SQLException {
    _currentRow = _currentRow + rows;
    
    return isValidRow( _currentRow );
  }

  /**
   * Retrieves the value of the given column as a double.
   */
  public double getDouble( int columnIndex ) throws SQLException {
    Object o = getObject( columnIndex );
    
    // Non-Number values are parsed from their String form, so "2.5" gives 2.5. A null value
    // becomes the text "null", which throws NumberFormatException rather than yielding 0.
    Number number = o instanceof Number ? (Number)o : new Double( String.valueOf( o ) );
    
    return number.doubleValue();
  }

  /**
   * Retrieves the value of the named column as a double.
   */
  public double getDouble( String columnName ) throws SQLException {
    
    return getDouble( findColumn( columnName ) );
  }

  /**
   * Retrieves the value of the given column in the current row.
   */
  public Object getObject( int columnIndex ) throws SQLException {
    try {
      // The cursor and columnIndex are both 1-based and are converted to 0-based list positions.
      // Cursor 2 and column 3 read row 1, entry 2.
      MappedList row = (MappedList)_data.get( _currentRow - 1);
      Object o = row.get( columnIndex - 1);
      // A stored null still clears the flag, so wasNull() only reports a missed lookup.
      this._wasNull = false;
      return o;
    } catch( IndexOutOfBoundsException e) {
      // A cursor or column outside the data is answered with null and flags wasNull(). Any other
      // failure, such as a row that is not a MappedList, becomes an SQLException.
      this._wasNull = true;
      return null;
    } catch( Exception e) {
      throw new SQLException(e.getMessage());
    }    
  }

  /**
   * Retrieves the value of the named column in the current row.
   */
  public Object getObject( String columnName ) throws SQLException {
    
    return getObject( findColumn( columnName ) );
  }

  /**
   * Retrieves the value of the given column as a String.
   */
  public String getString( int columnIndex ) throws SQLException {
    Object o = getObject( columnIndex );
    
    // String.valueOf gives the text "null" for a missing value, never a null reference.
    return String.valueOf( o );
  }

  /**
   * Retrieves the value of the named column as a String.
   */
  public String getString( String columnName ) throws SQLException {
    
    return getString( findColumn( columnName ) );
  }

  /**
   * Reports whether the last column read could not be found.
   */
  public boolean wasNull() throws SQLException {
    
    return _wasNull;
  }

  /**
   * Get the meta data of this ResultSet.
   */
  public ResultSetMetaData getMetaData() throws SQLException {
    
    return _rsmetadata;
  }

  /**
   * @see java.sql.ResultSet#close()
   */
  public void close() throws SQLException {
    //NOOP closing a dynamic proxy
  }

  ////////////////////////////////////////////////////////////////////////////
  // Helper methods
  ////////////////////////////////////////////////////////////////////////////
  /**
   * Returns the 1-based index of the named column.
   */
  private final int findColumn( String columnName ) throws SQLException {
    // MappedList positions are 0-based; adding one gives the JDBC index that getObject(int)
    // expects.
    return _metadata.getIndex( columnName ) + 1;
  }
  
  /**
   * Checks whether the given 1-based row exists.
   */
  private boolean isValidRow( int row ) {
    
    return isValidIndex( row - 1 );
  }

  /**
   * Checks whether the given 0-based index is within the data.
   */
  private boolean isValidIndex( int index ) {
    
    // Valid 0-based indexes run from 0 to size - 1; an empty list has none.
    return index > -1 && index < _data.size();
  }
  
    
  /**
   * Handler behind getMetaData(). Columns are the metadata entries in order, and each entry's
   * value is a MappedList of the attribute keys written by newInstance(ResultSetMetaData). Calls
   * are dispatched by name as in the outer handler.
   */
  public static class ResultSetMetaDataMappedListProxy implements InvocationHandler {
    
    public static ResultSetMetaData newInstance( String tablename, MappedList data, MappedList metadata ) {
      
      ResultSetMetaData md = (ResultSetMetaData)Proxy.newProxyInstance( 
        ResultSetMetaData.class.getClassLoader(), 
        new Class[] { ResultSetMetaData.class }, 
        new ResultSetMetaDataMappedListProxy( tablename, data, metadata ) );
      
      return md;
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // Attributes
    ////////////////////////////////////////////////////////////////////////////
    private String _tablename;
    private MappedList _data;
    private MappedList _metadata;
    
    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////
    protected ResultSetMetaDataMappedListProxy( String tablename, MappedList data, MappedList metadata ) {
      _tablename = tablename;
      _data = data;
      _metadata = metadata;
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // InvocationHandler
    ////////////////////////////////////////////////////////////////////////////
    @Override
    public Object invoke( Object proxy, Method method, Object[] args ) throws Throwable {
      Throwable t = null;
      Object o = null;
      
      try {
        o = ClassOp.invoke( this, method.getName(), args );
      }
      
      catch( NoSuchMethodException e ) {
        throw new SQLException( e.getMessage() );
      }
      
      catch( Throwable throwable ) {
        t = throwable;
        while ( t instanceof InvocationTargetException ) {
          t = t.getCause();
        }
      }
      
      if ( t != null ) {
        throw t;
      }
      
      return o;
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // ResultSetMetaData
    ////////////////////////////////////////////////////////////////////////////
    /**
     * Get the column class name for the given column.
     */
    public String getColumnClassName( int column ) throws SQLException {
      
      try {
        String key;
        MappedList row = (MappedList)_metadata.get( column - 1);
        key = "ColumnClassName";
        
        // A column without a recorded class name reports java.lang.Object.
        return row.containsKey( key ) ? (String)row.get( key ) : "java.lang.Object";
      } catch( Exception e) {
        throw new SQLException(e.getMessage());
      }
    }
    
    /**
     * Get the column count for the resultset.
     */
    public int getColumnCount() throws SQLException {
      
      try {
        return _metadata.size();
      } catch( Exception e) {
        throw new SQLException(e.getMessage());
      }
    }
    
    /**
     * Get the column label for the given column.
     */
    public String getColumnLabel( int column ) throws SQLException {
      
      try {
        String key;
        MappedList row = (MappedList)_metadata.get( column - 1);
        key = "ColumnLabel";
        
        // Without a label, the column name is used.
        return row.containsKey( key ) ? (String)row.get( key ) : getColumnName( column );
      } catch( Exception e) {
        throw new SQLException(e.getMessage());
      }
    }
    
    /**
     * Get the column name for the given column.
     */
    public String getColumnName( int column ) throws SQLException {
      
      try {
        // The column name is the metadata entry's key, not a stored attribute.
        MappedList.Entry entry = _metadata.getEntry( column - 1);
        return entry.getKey();
      } catch( Exception e) {
        throw new SQLException(e.getMessage());
      }
    }
    
    /**
     * Get the column type for the given column.
     */
    public int getColumnType( int column ) throws SQLException {
      
      try {
        String key;
        MappedList row = (MappedList)_metadata.get( column - 1);
        key = "ColumnType";
        Number number = row.containsKey( key ) ? (Number)row.get( key ) : null;
        // An absent or null ColumnType falls back to findColumnType().
        return number != null ? number.intValue() : findColumnType( column );
      } catch( Exception e) {
        throw new SQLException(e.getMessage());
      }
    }
    
    /**
     * Get the column type name for the given column.
     */
    public String getColumnTypeName( int column ) throws SQLException {
      
      try {
        String key;
        MappedList row = (MappedList)_metadata.get( column - 1);
        key = "ColumnTypeName";
        
        // A column with no recorded type name gives null.
        return row.containsKey( key ) ? (String)row.get( key ) : null;
      } catch( Exception e) {
        throw new SQLException(e.getMessage());
      }
    }
    
    /**
     * Get the table name.
     */
    public String getTableName() throws SQLException {
            
      return _tablename;
    }
    
    /**
     * Number maps to DOUBLE and String to VARCHAR; anything else, including a failed lookup, gives
     * OTHER.
     */
    private int findColumnType( int column ) {
      
      try {
        Object o = ((MappedList)_data.get( 0 )).get( column -1 );
        
        if ( o instanceof Number ) {
          
          return Types.DOUBLE;
        } else if ( o instanceof String ) {
          
          return Types.VARCHAR;
        }
        
        return Types.OTHER;
        
      } catch( Exception e) {
        return Types.OTHER;
      }
    }
  }
}
