/*
 * Presents a CurveShift as a Swing table, with one row per risk factor and a fixed set of named
 * columns; each cell read or write dispatches on the column name. Column names and column classes
 * are parallel arrays matched by index. A property-change listener on the current curve shift
 * turns shift changes into table events, which are delivered synchronously to the registered table
 * listeners. Setting a new shift, or new column names or classes, fires events as well. Every row
 * access goes through the shift's risk factor list, so a curve shift must be set before rows are
 * read.
 */
package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.analytics.risk.c_shared.models.MaturityUnit;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class CurveShiftTableModel
  implements TableModel
{
  private CurveShift       _shift;
  /**
   * This order defines the column indices, and the classes array built in the constructor must
   * list its entries in the same order.
   */
  private String[]         _columnNames = { FACTOR, DESCRIPTION, MATURITY, MATURITY_UNIT,
                                           MATURITY_INDEX, VALUE, SHIFT_TYPE, SHIFT_VALUE,
                                           SHIFTED_VALUE, INTERVAL };
  private Class[]          _columnClasses;
  private EventListenerList _listeners = new EventListenerList();
                      
  public static final String FACTOR         = "factor";
  public static final String DESCRIPTION    = "description";
  public static final String MATURITY       = "maturity";
  public static final String MATURITY_UNIT  = "maturity_unit";
  public static final String MATURITY_INDEX = "maturity_index";
  public static final String VALUE          = "value";
  
  public static final String SHIFT_TYPE     = "shift_type";
  public static final String SHIFT_VALUE    = "shift_value";
  public static final String SHIFTED_VALUE  = "shifted_value";
 
  public static final String INTERVAL       = "interval";
                   
  /**
   * Instance field initializers, including the property-change listener declared further down, run
   * before this body, so setCurveShift already has a listener to register.
   */
  public CurveShiftTableModel(CurveShift shift)
  {
    _columnClasses = new Class[]                                  
                     { String.class, String.class,                // keys
                       Number.class, String.class, Number.class,  // maturity,maturity_unit,maturity_index 
                       Number.class,                              // value
                       String.class, Number.class, Number.class,  // shift_type, shift_value, shifted_value
                       String.class };                            // interval

    setCurveShift(shift);
  }
  
  /**
   * Moves the property-change listener from the old shift to the new one, so only the current
   * shift raises events, then fires a full data-changed event. Passing the same instance again
   * does nothing.
   */
  public void setCurveShift(CurveShift shift)
  {
    if ( _shift != shift )
    {
      if ( _shift != null )
      {
        _shift.removePropertyChangeListener(_listener);
      }
      _shift = shift;
      if ( _shift != null )
      {
        _shift.addPropertyChangeListener(_listener);
      }
      fireTableModelEvent(new TableModelEvent(this));
    }
  }

  public CurveShift getCurveShift()
  {
    return _shift;
  }
  
  /**
   * Compares by reference, so passing the same array after editing its contents fires no event.
   * The HEADER_ROW event tells listeners that the column structure changed.
   */
  public void setColumnNames(String[] columnNames)
  {
    if ( _columnNames != columnNames )
    {
      _columnNames = columnNames;
      TableModelEvent event = new TableModelEvent(this,TableModelEvent.HEADER_ROW);
      fireTableModelEvent(event);
    }
  }
  
  public String[] getColumnNames()
  {
    return _columnNames;
  }
  
  public void setColumnClasses(Class[] columnClasses)
  {
    if ( _columnClasses != columnClasses )
    {
      _columnClasses = columnClasses;
      TableModelEvent event = new TableModelEvent(this,TableModelEvent.HEADER_ROW);
      fireTableModelEvent(event);
    }
  }
  
  public Class[] getColumnClasses()
  {
    return _columnClasses;
  }
  
  // Models
  
  public int getRowCount() 
  {
    // Throws NullPointerException when no curve shift is set, since the list comes from the shift.
    return getRiskFactors().size();
  }
    
  public int getColumnCount() 
  {
    String[] columnNames = getColumnNames();
    return columnNames != null ? columnNames.length : 0;
  }

  public String getColumnName(int columnIndex) 
  {
    String[] columnNames = getColumnNames();
    return columnNames != null ? columnNames[columnIndex] : null;
  }
  
  /**
   * Linear search that returns -1 when the name is absent; columnName must be non-null because
   * equals is called on it.
   */
  public int getColumnIndex(String columnName)
  {
    int size = getColumnCount();
    for ( int i = 0; i < size; i++ )
    {
      String name = getColumnName(i);
      if ( columnName.equals(name) )
      {
        return i;
      }
    }
    return -1;
  }
  
  /**
   * The declared classes are used when set. Only with no classes array is the value in row 0
   * inspected, and a null value or an empty table gives Object.
   */
  public Class getColumnClass(int columnIndex) 
  {
    Class[] classes = getColumnClasses();
    if ( classes != null )
    {
      return classes[columnIndex];
    }
    if ( getColumnCount() > 0 && getRowCount() > 0 )
    {
      Object o = getValueAt(0,columnIndex);
      if ( o != null )
      {
        return o.getClass();
      }
    }
    return Object.class;
  }
  
  /**
   * Factor, maturity index and value are read-only, as is any column not named here, including
   * interval.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) 
  {
    String attribute = getColumnName(columnIndex);
    if ( attribute.equals(FACTOR) )
    {
      return false;
    }
    if ( attribute.equals(DESCRIPTION) )
    {
      return true;
    }
    if ( attribute.equals(MATURITY) )
    {
      return true;
    }
    if ( attribute.equals(MATURITY_UNIT) )
    {
      return true;
    }
    if ( attribute.equals(MATURITY_INDEX) )
    {
      return false;
    }
    if ( attribute.equals(VALUE) )
    {
      return false;
    }
    if ( attribute.equals(SHIFT_TYPE) )
    {
      return true;
    }
    if ( attribute.equals(SHIFT_VALUE) )
    {
      return true;
    }
    if ( attribute.equals(SHIFTED_VALUE) )
    {
      return true;
    }
    return false;
  }

  /**
   * The row index selects the risk factor from the shift's list, and the column index is turned
   * into its name before dispatch.
   */
  public Object getValueAt(int rowIndex,int columnIndex) 
  {
    List list = getRiskFactors();
    RiskFactorVariable v = (RiskFactorVariable) list.get(rowIndex);
    return getValueAt(v,rowIndex,getColumnName(columnIndex));
  }

  /**
   * No table event is fired here; listeners hear of an edit only through a property-change event
   * the curve shift raises for it.
   */
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
  {
    List list = getRiskFactors();
    RiskFactorVariable v = (RiskFactorVariable) list.get(rowIndex);
    setValueAt(v,rowIndex,getColumnName(columnIndex),aValue);
  }
  
  public void addTableModelListener(TableModelListener l)
  {
    _listeners.add(TableModelListener.class, l);
  }
  
  public void removeTableModelListener(TableModelListener l)
  {
    _listeners.remove(TableModelListener.class, l);
  }
  
  /**
   * Listeners are called one after another on the calling thread before this returns. The array is
   * a snapshot, so listeners added or removed during delivery do not affect this round.
   */
  protected void fireTableModelEvent(TableModelEvent event)
  {
    TableModelListener[] listeners = _listeners.getListeners(TableModelListener.class);
    int size = listeners != null ? listeners.length : 0;
    for ( int i = 0; i < size; i++ )
    {
      listeners[i].tableChanged(event);
    }
  }
  
  // Helpers
  
  protected Object getValueAt(RiskFactorVariable variable,int rowIndex,String attribute) 
  {
    RiskFactorVariable metadata = variable;
    
    if ( attribute.equals(CurveShiftTableModel.FACTOR) )
    {
      return metadata.getName();
    }
    if ( attribute.equals(CurveShiftTableModel.DESCRIPTION) )
    {
      return metadata.getDescription();
    }
    if ( attribute.equals(CurveShiftTableModel.MATURITY) )
    {
      // The maturity is truncated to an int, so 2.7 shows as 2.
      return new Integer((int)metadata.getMaturityValue());
    }
    if ( attribute.equals(CurveShiftTableModel.MATURITY_UNIT) )
    {
      return metadata.getMaturityUnit();
    }
    if ( attribute.equals(CurveShiftTableModel.MATURITY_INDEX) )
    {
      CurveShift shift = getCurveShift();
      // The X value comes from the shift rather than from the variable's own maturity and unit.
      double commonMaturity = shift.getCommonMaturity(variable);
     
      return new Double(commonMaturity);   // indirect X value
    }
    if ( attribute.equals(CurveShiftTableModel.VALUE) )
    {
      // Only the first stored value is shown; the result is null when the variable has none.
      Object[] os = variable.getValues();
      Object o = os != null && os.length > 0 ? os[0] : null;
      return o;
    }
    if ( attribute.equals(CurveShiftTableModel.SHIFT_TYPE) )
    {
      return getCurveShift().getPerturbationType().getID();
    }
    if ( attribute.equals(CurveShiftTableModel.SHIFT_VALUE) )
    {
      return new Double(getCurveShift().getShiftValue(variable));
    }
    if ( attribute.equals(CurveShiftTableModel.SHIFTED_VALUE) )
    {
      double[] shiftedValues = getCurveShift().getShiftedValues();
      // Shifted values are indexed by row, so the shift's array must follow the order of its risk
      // factor list.
      return new Double(shiftedValues[rowIndex]);
    }
    if ( attribute.equals(CurveShiftTableModel.INTERVAL) )
    {
      return metadata.getMeasurementLevelEnum().getDescription();
    }
    
    // A name outside the known columns, for example one added through setColumnNames, is rejected.
    throw new IllegalArgumentException(attribute);
  }
  
  /**
   * Numeric columns accept either a Number or a String parsed as a double. Maturity, value and
   * shifted value print parse and cast failures and keep the old value. Shift value, maturity unit
   * and the other columns let exceptions reach the caller.
   */
  protected void setValueAt(RiskFactorVariable variable, int rowIndex, String attribute, Object aValue) 
  {
    RiskFactorVariable metadata = variable;
    
    if ( attribute.equals(CurveShiftTableModel.FACTOR) )
    {
      metadata.setName((String) aValue);
    }
    else if ( attribute.equals(CurveShiftTableModel.DESCRIPTION) )
    {
      metadata.setDescription((String) aValue);
    }
    else if ( attribute.equals(CurveShiftTableModel.MATURITY) )
    {
      try
      {
        double maturity = aValue instanceof Number ? ((Number) aValue).doubleValue() : Double.parseDouble((String) aValue);
        metadata.setMaturityValue(maturity);
      }
      catch ( Exception e )
      {
        e.printStackTrace();
      }
    }
    else if ( attribute.equals(CurveShiftTableModel.MATURITY_UNIT) )
    {
      MaturityUnit unit = aValue instanceof MaturityUnit ? (MaturityUnit) aValue : MaturityUnit.lookup((String)aValue);
      metadata.setMaturityUnit((String) unit.getID());
    }
    else if ( attribute.equals(CurveShiftTableModel.MATURITY_INDEX) )
    {
      // derived value; ignored
    }
    else if ( attribute.equals(CurveShiftTableModel.VALUE) )
    {
      try
      {
        double value = aValue instanceof Number ? ((Number) aValue).doubleValue() : Double.parseDouble((String) aValue);
        variable.setValues(new Object[] { new Double(value) });
      }
      catch ( Exception e )
      {
        e.printStackTrace();
      }
    }
    else if ( attribute.equals(CurveShiftTableModel.SHIFT_TYPE) )
    {
      PerturbationType perturbation = aValue instanceof PerturbationType ? (PerturbationType) aValue : PerturbationType.lookup((String)aValue);
      getCurveShift().setPerturbationType(perturbation);
    }
    else if ( attribute.equals(CurveShiftTableModel.SHIFT_VALUE) )
    {
      double shiftValue = aValue instanceof Number ? ((Number) aValue).doubleValue() : Double.parseDouble((String) aValue);
      getCurveShift().setShiftValue(variable,shiftValue);
    }
    else if ( attribute.equals(CurveShiftTableModel.SHIFTED_VALUE) )
    {
      try
      {
        double shiftedValue = aValue instanceof Number ? ((Number) aValue).doubleValue() : Double.parseDouble((String) aValue);
        double[] shiftedValues = getCurveShift().getShiftedValues();
        // The parsed number is written into the array returned by getShiftedValues at this row; no
        // shift setter is called.
        shiftedValues[rowIndex] = shiftedValue;
      }
      catch ( Exception e )
      {
        e.printStackTrace();
      }
    }
    else if ( attribute.equals(CurveShiftTableModel.INTERVAL) )
    {
      metadata.setMeasurementLevel((String) aValue);
    }
    else
    {
      throw new IllegalArgumentException(attribute);
    }
  }

  /**
   * Row count and cell access read this list on every call, so rows follow the shift's current
   * list.
   */
  protected List getRiskFactors()
  {
    return getCurveShift().getRiskFactors();
  }
  
  private PropertyChangeListener _listener = new PropertyChangeListener()
  {
    public void propertyChange(PropertyChangeEvent event)
    {
      processCurveShiftPropertyChange(event);
    }
  };
  
  /**
   * Runs for each property change on the current shift. The converted event goes synchronously to
   * the table listeners, such as the adapter, which defers its rebuild to the event thread.
   */
  protected void processCurveShiftPropertyChange(PropertyChangeEvent event)
  {
    TableModelEvent e = createTableModelEvent(event);
    fireTableModelEvent(e);
  }
  
  /**
   * Perturbation and shift-value changes become an update event over the rows starting at 0. Any
   * other property, or an empty table, becomes a full data-changed event.
   */
  protected TableModelEvent createTableModelEvent(PropertyChangeEvent event)
  {
    String name = event.getPropertyName();
    int firstRow = 0;
    // With 4 risk factors lastRow is 3, so update events cover rows 0 to 3; with none it is -1 and
    // a full event is sent.
    int lastRow = getRowCount() - 1;
    if ( lastRow < 0 )
    {
      return new TableModelEvent(this);
    }
    if ( "PERTURBATION_CHANGE".equals(name) )
    {
      return new TableModelEvent(this,firstRow,lastRow);
    }
    if ( "SHIFTVALUE_CHANGE".equals(name) )
    {
      return new TableModelEvent(this,firstRow,lastRow);
    }
    return new TableModelEvent(this);
  }
}
