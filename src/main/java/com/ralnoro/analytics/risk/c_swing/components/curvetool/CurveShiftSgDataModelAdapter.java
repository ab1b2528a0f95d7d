package com.ralnoro.analytics.risk.c_swing.components.curvetool;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.graphics.silk.GTableComponent;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.LegendObject;
import com.ralnoro.graphics.util.GraphUtilities;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * <b>CurveShiftSgDataModelAdapter</b> - Manages TableModel and 
 * SgDataModel interaction.
 * <p>
 * SgDataModel is used to drive the GTable class.
 * <p>
 * When a table model changes, i.e., values are added or deleted then the line
 * plot element's data needs to be updated.  This class manages that update process
 * by listening for change and transferring it to the data model associated with
 * the graph components.
 */
public class CurveShiftSgDataModelAdapter {

  private JTable _table;
  private GTableComponent _gtable;
  private BaseElementComponent _baseElementComponent;
  private Map _columnLabels;
  private Map _columnFormats;
  private Map _columnTypes;
  private LinePlotElement _linePlotElement;


  /**
   * To respond to table changed events we construct an inner class that runs
   * in the GUI event thread.
   */
  private class Listener implements Runnable, TableModelListener {
    private TableModelEvent _event;

    /**
     * Clearing _event before processing lets the next table event schedule a new run.
     */
    public void run() {
      TableModelEvent event;
      synchronized (this) {
        event = _event;
        _event = null;
      }
      if (event != null) {
        processTableChanged(event);
      }
    }

    public synchronized void tableChanged(TableModelEvent e) {
      // While a run is pending, further events are dropped. The run rebuilds the whole graph model
      // from the table, so one pass covers them all.
      if (_event == null) {
        _event = e;

        SwingUtilities.invokeLater(this);
      }
    }
  }

  // This listener can receive TableModelEvent notifications on a non-GUI
  // thread.  The inner class Listener switches over to the GUI event thread
  // and controls how many times we branch over to it.
  private TableModelListener _listener = new Listener();

  /**
   * Constructor
   * <p>
   * Create adapter wrapper using specified JTable, GTableComponent and BaseElementComponent objects.
   * @param table JTable object being adapted.
   * @param gtable GTableComponent object in which data model is being attached to.
   * @param baseElementComponent BaseElementComponent object in which data model is being attached to.
   */
  public CurveShiftSgDataModelAdapter(JTable table,
    GTableComponent gtable, BaseElementComponent baseElementComponent) {

    this.setComponents(table, gtable, baseElementComponent);
  }
  
  /**
   * Set the components and attach the data model built from the table.
   */
  public void setComponents(JTable table, GTableComponent gtable, BaseElementComponent baseElementComponent) {
    // The listener is detached from the previous table's model before switching, so old tables
    // stop triggering rebuilds.
    if (_table != null) {
      _table.getModel().removeTableModelListener(_listener);
    }

    _table = table;
    _gtable = gtable;
    _baseElementComponent = baseElementComponent;

    gtable.getDataSource();

    // The table's model must be a CurveShiftTableModel, and table and gtable must be non-null.
    CurveShiftTableModel model = (CurveShiftTableModel) this.getTableModel();

    SgDataModel gmodel = toSgDataModel(model);

    this.attach(gmodel);
  

    if (_table != null) {
      _table.getModel().addTableModelListener(_listener);
    }
  }

  /**
   * Accessor for the GTableComponent object.
   * @return GTableComponent object.
   */
  public GTableComponent getGTableComponent() {
    return _gtable;
  }

  public BaseElementComponent getBaseElementComponent() {
    return _baseElementComponent;
  }

  public LinePlotElement getLinePlotElement() {
    // Created once and reused, so attach adds and removes the same chart each time.
    if (_linePlotElement != null) {
      return _linePlotElement;
    }

    _linePlotElement = new LinePlotElement();

    return _linePlotElement;
  }

  /**
   * Accessor for JTable object.
   * @return JTable
   */
  public JTable getTable() {
    return _table;
  }

  /**
   * Accessor for SgDataModel interface
   * @return SgDataModel interface
   */
  public SgDataModel getSgDataModel() {
    return ((SgDataModel) this.getGTableComponent().getDataSource());
  }

  /**
   * Accessor for TableModel interface.
   * @return TableModel interface
   */
  public TableModel getTableModel() {
    return this.getTable().getModel();
  }

  /**
   * Helper method used to map a CurveShiftTableModel to an SgDataModel.
   * @param model CurveShiftTableModel object
   * @return SgDataModel that contains the contents of the table.
   */
  protected SgDataModel toSgDataModel(CurveShiftTableModel model) {
    // This always builds a new SgDataModel, with the variables defined from the table's columns.
    return toSgDataModel(model, null);
  }

  /**
   * Helper method used to map a CurveShiftTableModel to an SgDataModel.
   * @param model CurveShiftTableModel object
   * @param gmodel SgDataModel to fill, or null to create a new one
   * @return SgDataModel that contains the contents of the table.
   */
  protected SgDataModel toSgDataModel(CurveShiftTableModel model, SgDataModel gmodel) {
    int rowCount = model.getRowCount();

    String[] columns = model.getColumnNames();
    Class[] classes = model.getColumnClasses();

    if (gmodel == null) {
      gmodel = new SgDataModel();

      for (int i = 0; i < columns.length; i++) {
        // A String column becomes a character variable even if the Number check matched. Any other
        // class becomes a generic object variable.
        String type = ClassOp.isA(classes[i], Number.class) ? "Numeric Variable" : "Generic Object Variable";
        type = ClassOp.isA(classes[i], String.class) ? "Charater Variable" : type;

        gmodel.addVars(i, 1, type);
        gmodel.setVarName(i, columns[i]);

        gmodel.setVarLabel(i,
          this.getColumnLabel(columns[i]));

        gmodel.setVarFormat(i,
          this.getColumnFormat(columns[i]));

      }
    }

    if (rowCount < 1) {
      // An empty table still gets one observation of missing values, and no cells are copied.
      gmodel.addObs(0, 1); // Add 1 observations of missing values
      return gmodel;
    }

    int obsCount = gmodel.getNumObs();
    int delta = rowCount - obsCount;
    if (delta > 0) {
      gmodel.addObs(obsCount, delta);
    } else if (delta < 0) {
      gmodel.deleteObs(rowCount + delta + 1, rowCount);
    }

    int columnCount = columns.length;
    for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
      for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
        Object value = model.getValueAt(rowIndex, columnIndex);

        try {
          // A cell that fails to convert is logged and skipped, so the rest of the table is still
          // copied.
          gmodel.setValue(columnIndex, rowIndex, value);
        } catch (Exception e) {
          System.err.println("name: " + columns[columnIndex] + " value: " + value);
          e.printStackTrace();
        }
      }
    }

    return gmodel;
  }

  public String getColumnLabel(String columnName) {
    Map labels = this.getColumnLabels();

    // With no label map the column name is used. With a map that lacks the column, the label is
    // null.
    return labels != null ? (String) labels.get(columnName) : columnName;
  }

  public Map getColumnLabels() {
    return _columnLabels;
  }

  public void setColumnLabels(Map columnLabels) {
    _columnLabels = columnLabels;
  }

  public String getColumnFormat(String columnName) {
    Map formats = this.getColumnFormats();

    return formats != null ? (String) formats.get(columnName) : null;
  }

  public Map getColumnFormats() {
    return _columnFormats;
  }

  public void setColumnFormats(Map columnFormats) {
    _columnFormats = columnFormats;
  }

  public String getColumnType(String columnName) {
    Map types = this.getColumnTypes();

    return types != null ? (String) types.get(columnName) : null;
  }

  public Map getColumnTypes() {
    return _columnTypes;
  }

  public void setColumnTypes(Map columnTypes) {
    _columnTypes = columnTypes;
  }

  /**
   * This method processes the TableModelEvents.  It rebuilds the data model
   * from the originating table and attaches it to the graph components.
   * @param event TableModelEvent object
   */
  protected void processTableChanged(TableModelEvent event) {
    CurveShiftTableModel model = (CurveShiftTableModel) this.getTableModel();

    SgDataModel gmodel = toSgDataModel(model);

    this.attach(gmodel);
  }

  protected void attach(SgDataModel gmodel) {
    CurveShiftTableModel model = (CurveShiftTableModel) this.getTableModel();
    GTableComponent gtable = this.getGTableComponent();
    BaseElementComponent base = this.getBaseElementComponent();

    // Remove the previous model
    Object oldModel = gtable.getDataSource();
    // Both components are detached from their old models before they share the new one.
    GraphUtilities.detachFromDataModel(oldModel);

    oldModel = base.getDataSource();
    GraphUtilities.detachFromDataModel(oldModel);

    // Set the new model.
    gtable.setDataSource(gmodel);
    base.setDataSource(gmodel);

    LinePlotElement line = this.getLinePlotElement();
    RiskFactorCurve curve = model.getCurveShift().getRiskFactorCurve();
    String title;

    // Copy the roles or remove them if the table cannot be plotted
    if (model.getRowCount() > 0) {
      // Copy the roles.
      if ( this.isShifted(model) ) {
        // shifted_value is plotted only when some shifted value differs from its original value.
        base.addRole("shifted_value", RoleInterface.ROLE_Y);
      } else { 
        base.removeRole("shifted_value", RoleInterface.ROLE_Y);
      }

      base.setDataListening(true);

      // Add plot to base object
      base.addChart(line);

      // Copy the roles.
      base.setRole("maturity_index", RoleInterface.ROLE_X);
      base.addRole("value", RoleInterface.ROLE_Y);

      // Furthur options
      base.setControlMode(true);
      base.setDataListening(true); // listen to data once controlling objects are set.

      LegendObject legend = (LegendObject) base.getLegend("Lines");
      if (legend != null) {
        legend.setVisible(true);
      }

      line.setAutoSizeMarkers(false);
      line.setMarkerShape(new Integer(16));
      line.setMarkerSize(new Integer(10));
      line.setMarkerOutlinesOn(true);
      line.setMarkersOn(true);

      // The title is the trimmed description, or the curve name when the description is blank. The
      // curve must be non-null whenever the table has rows.
      title = curve.getDescription();
      title = title == null ? "" : title.trim();
      title = title.length() == 0 ? curve.getName() : title;
    } else {
      // An empty table gets no chart and a blank title.
      title = "";
      base.removeChart(line);
    }

    base.setTitle(0, title);
  }
  
  protected boolean isShifted(CurveShiftTableModel model){
	  CurveShift shift = model.getCurveShift();
	  
	  double[] values = shift.getValues();
	  // This may compute the shifted values, which fires SHIFT_CHANGE.
	  double[] shiftedValues = shift.getShiftedValues();
	  
	  for ( int i = 0; i < values.length; i++){
		  // NaN never equals itself, so a missing value counts as shifted. The shifted array must
		  // be at least as long as the values array.
		  if ( values[i] != shiftedValues[i] ) return true;
	  }
	  
	  return false;
  }
}
