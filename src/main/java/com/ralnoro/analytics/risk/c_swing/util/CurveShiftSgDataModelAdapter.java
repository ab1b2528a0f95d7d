/*
 * Mirrors a CurveShiftTableModel into an SgDataModel and binds that data model to a table
 * component and a chart component, keeping both current as the Swing table changes. setComponents
 * builds the first data model and attach installs it on both components. attach also assigns the X
 * and Y roles, styles a single reused line plot and sets the title. Table events go to an inner
 * listener that defers the work to the Swing event thread, where processTableChanged builds a new
 * data model from scratch and attaches it again. The table's model must be a CurveShiftTableModel,
 * because every path casts it to that type.
 */
package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.graphics.silk.GTableComponent;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.LegendObject;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class CurveShiftSgDataModelAdapter
{
  private JTable                _table;
  private GTableComponent       _gtable;
  private BaseElementComponent  _baseElementComponent;
  private Map                   _columnLabels;
  private Map                   _columnFormats;
  private Map                   _columnTypes;
  private LinePlotElement       _linePlotElement;
  
  /**
   * Coalesces table events: the first event is kept and one run is queued on the event thread, and
   * events that arrive before that run starts are dropped with a console message. Dropping them
   * loses nothing, because processing reads the whole table model and never the event.
   */
  private class Listener implements Runnable, TableModelListener
  {
    private TableModelEvent _event;
    
    public void run()
    {
      TableModelEvent event;
      // Reading and clearing the event under the same lock as tableChanged keeps a change from
      // slipping in between the read and the clear.
      synchronized (this)
      {
        event = _event;
        // Clearing the event before processing lets the next change schedule a new run.
        _event = null;
      }
      if ( event != null )
      {
        processTableChanged(event);
      }
    }
    
    public synchronized void tableChanged(TableModelEvent e)
    {
      if ( _event == null )
      {
        _event = e;
        SwingUtilities.invokeLater(this);
      }
      else
      {
        System.out.println("Compression");
      }
    }
  }
  
  private TableModelListener _listener = new Listener();

  public CurveShiftSgDataModelAdapter(JTable table,GTableComponent gtable,BaseElementComponent baseElementComponent)
  {
    setComponents(table,gtable,baseElementComponent);
  }
  
  /**
   * Removes the listener from the old table's model first so that table stops driving this
   * adapter. It then builds and attaches a fresh data model from the new table's current contents
   * before listening starts again.
   */
  public void setComponents(JTable table,GTableComponent gtable,BaseElementComponent baseElementComponent)
  {
    // detach listener
    if ( _table != null )
    {
      _table.getModel().removeTableModelListener(_listener);
    }
    
    _table = table;
    _gtable = gtable;
    _baseElementComponent = baseElementComponent;
    gtable.getDataSource();
    // The cast throws ClassCastException if the table holds any other model type.
    CurveShiftTableModel model = (CurveShiftTableModel) getTableModel();
    
    SgDataModel gmodel = toSgDataModel(model);
    attach(gmodel);

    // listen for changes
    if ( _table != null )
    {
      _table.getModel().addTableModelListener(_listener);
    }
  }
  
  public GTableComponent getGTableComponent()
  { 
    return _gtable; 
  }
  
  public BaseElementComponent getBaseElementComponent()
  { 
    return _baseElementComponent; 
  }
  
  /**
   * Created on first use and kept, so every attach adds or removes the same line element.
   */
  public LinePlotElement getLinePlotElement()
  {
    if ( _linePlotElement != null )
    {
      return _linePlotElement;
    }
    _linePlotElement = new LinePlotElement();
    return _linePlotElement;
  }

  public JTable getTable()
  { 
    return _table; 
  }
  
  public SgDataModel getSgDataModel()
  { 
    return (SgDataModel) getGTableComponent().getDataSource(); 
  }
  
  public TableModel getTableModel()
  { 
    return getTable().getModel(); 
  }
  
  
  protected SgDataModel toSgDataModel(CurveShiftTableModel model)
  {
    return toSgDataModel(model,null);
  }
  
  /**
   * When gmodel is null, a new data model is created with one variable per table column, named
   * after the column. Each variable is typed from its column class: String wins over Number, and
   * any other class becomes a generic object variable. Labels and formats come from the optional
   * maps.
   */
  protected SgDataModel toSgDataModel(CurveShiftTableModel model,SgDataModel gmodel)
  {
    int rowCount = model.getRowCount();
    String[] columns = model.getColumnNames();
    Class[] classes = model.getColumnClasses();
    
    // setup columns of model
    if ( gmodel == null )
    {
      gmodel = new SgDataModel();
      for ( int i = 0; i < columns.length; i++ )
      {
        String type = ClassOp.isA(classes[i],Number.class) ? "Numeric Variable" : "Generic Object Variable";
        type = ClassOp.isA(classes[i],String.class) ? "Charater Variable" : type;
        gmodel.addVars(i,1,type);
        gmodel.setVarName(i,columns[i]);
        gmodel.setVarLabel(i,getColumnLabel(columns[i]));
        gmodel.setVarFormat(i,getColumnFormat(columns[i]));
      }
    }
    
    // setup rows of model
    if ( rowCount < 1 )
    {
      // With no rows, keep one observation in the data model.
      gmodel.addObs(0,1);
      // No cell values are written, so that single observation stays empty.
      return gmodel;
    }
    
    // adjust rows of model
    int obsCount = gmodel.getNumObs();
    // Matches the observation count to the row count: with 5 rows and 3 observations, delta is 2,
    // so two observations are added at index 3; a negative delta deletes the surplus.
    int delta = rowCount - obsCount;
    if ( delta > 0 ) 
    { 
      gmodel.addObs(obsCount,delta); 
    }
    else if ( delta < 0 )
    { 
      gmodel.deleteObs(rowCount+delta+1,rowCount); 
    }
    
    // set column data
    int columnCount = columns.length;
    for ( int rowIndex = 0; rowIndex < rowCount; rowIndex++ )
    {
      for ( int columnIndex = 0; columnIndex < columnCount; columnIndex++ )
      {
        Object value = model.getValueAt(rowIndex,columnIndex);
        // A value the data model rejects is printed with its column name and skipped, so one bad
        // cell does not stop the rest of the copy.
        try
        {
          gmodel.setValue(columnIndex,rowIndex,value);
        }
        catch ( Exception e )
        { 
          System.out.println("name: " + columns[columnIndex] + " value: " + value); 
          e.printStackTrace(); 
        }
      }
    }
    
    return gmodel;
  }
  
  /**
   * Falls back to the column name only when no label map is set; when a map is set, a name missing
   * from it yields null.
   */
  public String getColumnLabel(String columnName)
  {
    Map m = getColumnLabels();
    return m != null ? (String) m.get(columnName) : columnName;
  }

  public Map getColumnLabels()
  {
    return _columnLabels;
  }

  public void setColumnLabels(Map columnLabels)
  {
    _columnLabels = columnLabels;
  }
  
  /**
   * Null when no format map is set or the name has no entry.
   */
  public String getColumnFormat(String columnName)
  {
    Map m = getColumnFormats();
    return m != null ? (String) m.get(columnName) : null;
  }

  public Map getColumnFormats()
  {
    return _columnFormats;
  }

  public void setColumnFormats(Map columnFormats)
  {
    _columnFormats = columnFormats;
  }
  
  /**
   * Null when no type map is set or the name has no entry.
   */
  public String getColumnType(String columnName)
  {
    Map m = getColumnTypes();
    return m != null ? (String) m.get(columnName) : null;
  }

  public Map getColumnTypes()
  {
    return _columnTypes;
  }

  public void setColumnTypes(Map columnTypes)
  {
    _columnTypes = columnTypes;
  }

  /**
   * The event's row range is ignored: every change rebuilds a new data model from the whole table
   * and reattaches it, which also reapplies the label and format maps.
   */
  protected void processTableChanged(TableModelEvent e)
  {
    CurveShiftTableModel model = (CurveShiftTableModel) getTableModel();
    SgDataModel gmodel = toSgDataModel(model);
    attach(gmodel);
  }
  
  /**
   * Both components are detached from whatever data model they held before the new one is set, so
   * the old model stops feeding them. The plot is configured only when rows exist; an empty table
   * clears the title and removes the line chart.
   */
  protected void attach(SgDataModel gmodel)
  {
    CurveShiftTableModel model = (CurveShiftTableModel) getTableModel();
    GTableComponent gtable = getGTableComponent();
    BaseElementComponent base = getBaseElementComponent();
    
    // detach
    Object oldModel = gtable.getDataSource();
    SILKUtilities.detachFromDataModel(oldModel);
    
    oldModel = base.getDataSource();
    SILKUtilities.detachFromDataModel(oldModel);
    
    // attach
    gtable.setDataSource(gmodel);
    base.setDataSource(gmodel);
    
    LinePlotElement line = getLinePlotElement();
    CurveShift shift = model.getCurveShift();
    RiskFactorCurve curve = shift.getRiskFactorCurve();
    String title;
    if ( model.getRowCount() > 0 )
    {
      // The shifted series is a second Y role only while some shifted value differs from its
      // original; otherwise the role is removed, so an unshifted curve shows one line.
      if ( isShifted(model) )
      {
        base.addRole(CurveShiftTableModel.SHIFTED_VALUE,RoleInterface.ROLE_Y);
      }
      else
      {
        base.removeRole(CurveShiftTableModel.SHIFTED_VALUE,RoleInterface.ROLE_Y);
      }
      base.setDataListening(true);
      base.addChart(line);
      // The maturity index column, which CurveShift computes as the common maturity, is the X
      // axis, and the original value is the Y axis.
      base.setRole(CurveShiftTableModel.MATURITY_INDEX,RoleInterface.ROLE_X);
      base.addRole(CurveShiftTableModel.VALUE,RoleInterface.ROLE_Y);
      base.setControlMode(true);
      base.setDataListening(true);
      
      LegendObject lo = (LegendObject) base.getLegend("Lines");
      if ( lo != null )
      {
        lo.setVisible(true);
      }
      
      line.setAutoSizeMarkers(false);
      line.setMarkerShape(new Integer(16) );
      line.setMarkerSize(new Integer(10));
      line.setMarkerOutlinesOn(true);
      line.setMarkersOn(true);

      // Update Title
      // Uses the curve description, falling back to the curve name.
      
      title = curve.getDescription();
      // A null description, or a blank one such as "  " that trims to empty, falls back to the
      // curve name.
      title = title == null ? "" : title.trim();
      title = title.length() == 0 ? curve.getName() : title;
    }
    else
    {
      title = "";
      base.removeChart(line);
    }
    
    // Title slot 0 is set on every call, to the empty string when there are no rows.
    base.setTitle(0,title);
  }
  
  /**
   * Compares values and shifted values element by element with exact equality and returns at the
   * first difference. The loop runs over the values array, so the shifted array must be at least
   * as long. A NaN counts as shifted, since NaN never equals itself.
   */
  protected boolean isShifted(CurveShiftTableModel model)
  {
    CurveShift shift = model.getCurveShift();
    double[] values = shift.getValues();
    double[] shifted_values = shift.getShiftedValues();
    for ( int i = 0; i < values.length; i++ )
    {
      if ( values[i] != shifted_values[i] )
      {
        return true;
      }
    }

    return false;
  }
}
