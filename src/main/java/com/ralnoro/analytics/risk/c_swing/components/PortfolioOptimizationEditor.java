/*
 * Edits a portfolio optimization analysis in a two-tab Swing panel. The first tab picks the
 * simulation, the objective and subject-to measures, and the bounds and linear-constraint data
 * sets. The second tab edits a table of horizons and their constraint values. Each tab starts as
 * an empty label placeholder, and processTabSelection builds the real content the first time that
 * tab is selected. The inner table model keeps each row as a Vector whose cell 0 is an integer
 * horizon and whose later cells are decimal constraints, and it appends TableColumns to the shared
 * column model as cells are written past the current width. getAnalysis copies the widgets back
 * into the PortfolioOptimization, flattening the table into horizon, constraint and per-row count
 * arrays.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.JTableOp;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.EnumeratedDataType;
import com.ralnoro.analytics.risk.c_shared.models.OptimizationObjective;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioOptimization;
import com.ralnoro.analytics.risk.c_shared.models.Simulation;
import com.ralnoro.analytics.risk.c_shared.util.Enum;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.TableSelectCommand;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.DoubleCellEditor;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Defines the <code>PortfolioOptimizationEditor</code> object.
 *
 */
public class PortfolioOptimizationEditor extends AnalysisEditor {

  /**
   * Option list shared by both objective combo boxes, filled from
   * OptimizationObjective.getValues() when the tabbed pane is first built.
   */
  private OptimizationObjective[] _oov;

  private JTabbedPane _tabbedPane;
  private JComboBox _simulationSelector;
  private JComboBox _objectiveSelector;
  private JComboBox _subjectToSelector;
  private JTable _horizonTable;
  private JButton _addRowButton, _addListButton, _removeRowButton, _addColumnButton, _removeColumnButton;
  private JTextField _boundsDataSet, _linconDataSet;
  private JButton _boundsButton, _linconButton;
  /**
   * Column model of the horizon table, captured in setCellEditing. The table model adds and
   * removes TableColumns on it directly, so it must be set before any cell is written past the
   * current column count.
   */
  private TableColumnModel _tColumnModel;
  private TableCellRenderer _renderer;
  /**
   * Created on first use and shared by every decimal constraint column.
   */
  private TableCellEditor _decimalEditor;
  /**
   * Created on first use and used by column 0, the horizon column.
   */
  private TableCellEditor _integerEditor;

  /**
   * Holds horizons and constraints as rows of differing length; _columns tracks how wide the table
   * has grown, not the length of any one row.
   */
  class HoriconTableModel extends AbstractTableModel {
    /**
     * Vector of row Vectors; cell 0 of each row is the horizon, and every later cell is a
     * constraint.
     */
    Vector _dataVector;
    /**
     * Raised by setValueAt, fromArray and addRow and lowered by removeColumn; it is never
     * recomputed from the rows.
     */
    int _columns = 0;
    /**
     * Preferred width given to each TableColumn this model creates.
     */
    int _width = 30;

    public HoriconTableModel(){
      _dataVector = new Vector();
    }

    /**
     * A null horizon array leaves the model empty with zero columns; otherwise rows are rebuilt
     * from the stored arrays.
     */
    public HoriconTableModel(int[] harray, double[] carray, int[] narray){
      _dataVector = new Vector();
      if (harray != null) fromArray(harray, carray, narray);
    }

    public boolean isCellEditable(int row,
                                            int col){

      return true;
    }

    public int getColumnCount(){
      return _columns;
    }

    public int getRowCount(){
      return _dataVector.size();
    }

    /**
     * A row shorter than the table yields null for cells past its end, so short rows render as
     * empty cells instead of raising an index error.
     */
    public Object getValueAt(int row,
                                   int col){

      Vector v = (Vector)_dataVector.elementAt(row);
      if (col < v.size())
        return v.elementAt(col);
      else
        return null;
    }

    /**
     * Stores val at row and col after turning text into a number. Column -1 stands for the next
     * new column, and row -1 (or any row on an empty table) appends a row.
     */
    public void setValueAt(Object val, int row, int col){


      // For example, with 3 columns, a write to column -1 goes to column 3 and widens the table
      // below.
      col = (col==-1)?_columns:col;
      // Only non-Number input is converted; a Number is stored as given, so an Integer written to
      // a decimal column stays an Integer.
      if (!(val instanceof Number)){
        String value = String.valueOf(val).trim();
        try{
          // Tries Double.parseDouble first, then the default locale's NumberFormat. For example,
          // "1,250" fails the first parse and, in a locale using comma grouping, becomes 1250 from
          // the second.
          val = new Double(Double.parseDouble(value));
        }
        catch (Exception e){
          NumberFormat f = NumberFormat.getInstance();
          try{
            val = (Number)f.parseObject(value);
          }
          catch (Exception ex){
            val = null;
          }
        }
        // Text that neither parser accepts becomes zero, typed to match getColumnClass: an Integer
        // in column 0 and a Double elsewhere.
        if (val == null){
          val = (col==0)?
            new Integer(0):
            new Double(0.0);
        }
      }

      // An existing row is updated only when the table is non-empty and row is in range. Row -1,
      // which the add-row button passes, or any call on an empty table, appends a new row whose
      // only cell is val. A cell past a row's end is added at col, the cells before it padded
      // with 0.0.
      if (row >= 0 &&
          row <= _dataVector.size() &&
          _dataVector.size() > 0){
        Vector v = (Vector)_dataVector.elementAt(row);
        if (col < v.size())
          v.setElementAt(val, col);
        else{
          while (v.size() < col) v.add(new Double(0.0));
          v.add(val);
        }
      }
      else{
        Vector v = new Vector();
        v.add(val);
        _dataVector.add(v);
        // Row is reset to the appended row's index so the cell-updated event below names the right
        // row.
        row = _dataVector.size()-1;
        fireTableRowsInserted(row, row);
      }

      // A write at or past _columns widens the table: _columns becomes col+1, and one TableColumn
      // with model index col is appended. It uses the integer editor for column 0 and the decimal
      // editor otherwise, so _tColumnModel must already be set.
      if (col >= _columns){
        _columns = col+1;
        TableColumn tcol = (col==0)?
          new TableColumn(col,
                          _width,
                          getTableCellRenderer(),
                          getIntegerEditor()):
          new TableColumn(col,
                          _width,
                          getTableCellRenderer(),
                          getDecimalEditor());
        _tColumnModel.addColumn(tcol);
      }
      fireTableCellUpdated(row, col);
    }

    /**
     * Column 0 holds integer horizons and all other columns decimal constraints; JTable uses this
     * for defaults where no column editor or renderer is set.
     */
    public Class getColumnClass(int c){
      return (c==0)?Integer.class:Double.class;
    }

    /**
     * A negative index, which getMinSelectionIndex gives when nothing is selected, is ignored.
     */
    public void removeRow(int row){
      if (row >= 0 &&
          row <= _dataVector.size()){
        _dataVector.remove(row);
        fireTableRowsDeleted(0, row);
      }
    }

    /**
     * Only the view column is dropped from the column model and _columns decremented; the row
     * Vectors keep their cells, so toArray still exports them. If the name lookup raises
     * IllegalArgumentException, it is printed and the column model is left as it was, but _columns
     * has already been decremented.
     */
    public void removeColumn(int col){
      _columns--;
      DefaultTableColumnModel dtcm = (DefaultTableColumnModel)_tColumnModel;
      try{
        String name = getColumnName(col);
        int ci = dtcm.getColumnIndex(name);
        dtcm.removeColumn(dtcm.getColumn(ci));
      }
      catch (IllegalArgumentException e){
        e.printStackTrace();
      }
    }

    /**
     * Counts constraint cells as each row's length minus its horizon cell. For example, rows of
     * lengths 3, 1 and 2 give 2 + 0 + 1 = 3.
     */
    public int getNConstraints(){
      int nConstraints = 0;
      for (int i = 0; i < _dataVector.size(); i++)
        nConstraints += ((Vector)_dataVector.elementAt(i)).size()-1;
      return nConstraints;
    }

    /**
     * Flattens the rows into an Object[] of three arrays: [0] horizons, [1] all constraints joined
     * row by row, and [2] the constraint count per row. For example, rows {12, 0.1, 0.2} and {24,
     * 0.3} give horizons {12, 24}, constraints {0.1, 0.2, 0.3} and counts {2, 1}.
     */
    public Object[] toArray(){

      Object[] oarray = new Object[3];
      int nRows = _dataVector.size();

      int[] horizons = new int[nRows];
      int[] nElements = new int[nRows];
      double[] constraints = new double[getNConstraints()];

      oarray[0] = horizons;
      oarray[1] = constraints;
      oarray[2] = nElements;

      int j = 0;
      int k = 0;

      for (int i = 0; i < nRows; i++){
        Vector v = (Vector)_dataVector.elementAt(i);
        try{
          // Cell 0 must be an Integer and every later cell a Double; any other type raises a
          // ClassCastException, which propagates to the caller, getAnalysis.
          horizons[i] = ((Integer)v.elementAt(0)).intValue();
          nElements[i] = v.size()-1;
          for (j = 1; j <= nElements[i]; j++)
            constraints[k++] = ((Double)v.elementAt(j)).doubleValue();
        }
        catch (ClassCastException e){
          throw e;
        }
      }
      return oarray;
    }

    /**
     * Inverse of toArray: row i takes harray[i], then the next narray[i] values from carray. Rows
     * past the end of narray hold only a horizon.
     */
    private void fromArray(int[] harray, double[] carray, int[] narray){

      int cindex = 0;
      double[] constraints = (carray == null) ? new double[0] : carray;
      _dataVector.clear();
      // Starts at 1 for the horizon column and grows to the largest count plus one. For example,
      // harray {12, 24}, narray {2, 1} and carray {0.1, 0.2, 0.3} give rows {12, 0.1, 0.2} and
      // {24, 0.3} and _columns 3.
      _columns = 1;
      int j = 0;
      int[] indexes = (narray == null) ? new int[0] : narray;
      int n = (narray == null) ? 0 : narray.length;
      for (int i = 0; i < harray.length; i++){
        Vector row = new Vector();
        row.add(new Integer(harray[i]));
        if (n > i){
          if (narray[i] >= _columns)
            _columns = narray[i]+1;
          for (j = 0; j < narray[i]; j++)
            row.add(new Double(carray[cindex++]));
        }
        _dataVector.add(row);
      }
    }

    /**
     * Appends a row supplied by the list prompt. vectorIn must be non-empty because its cell 0 is
     * overwritten, and the model keeps the Vector itself.
     */
    public void addRow(Vector vectorIn){
      int nc = vectorIn.size();

      // Adds TableColumns for every index from the current width up to the row's size, all with
      // the decimal editor.
      for (int i = _columns; i < nc; i++){
        TableColumn tcol = new TableColumn(i,
                                           _width,
                                           getTableCellRenderer(),
                                           getDecimalEditor());
        _tColumnModel.addColumn(tcol);
      }
      int lastrow = _dataVector.size();
      // The horizon cell becomes the 1-based row number. For example, with four rows present, the
      // new row gets horizon 5 whatever vectorIn held there.
      vectorIn.set(0, new Integer(lastrow+1));
      _dataVector.add(vectorIn);
      fireTableRowsInserted(lastrow, lastrow);

      // _columns is raised only after the columns exist, and the update event names the new last
      // cell of the appended row.
      if (nc > _columns){
        _columns = nc;
        fireTableCellUpdated(lastrow, _columns-1);
      }
    }

  }

  /**
   * Header renderer that wraps the table's original one. Column 0 shows the localized horizons
   * label, and every other column shows its index as text, so the headers read label, "1", "2",
   * and so on.
   */
  class HCheaderRenderer extends NestedTableCellRenderer {

    public HCheaderRenderer(TableCellRenderer r){
      super(r);
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean isFocused,
                                                   int row,
                                                   int column){

      value = (column == 0) ?
        getRB().getString(getRBKEY() + "horizons.columnlabel"):
        String.valueOf(column);

      return super.getTableCellRendererComponent(table,
                                                 value,
                                                 isSelected,
                                                 isFocused,
                                                 row,
                                                 column);
    }
  }

  /**
   * Accepts directories, so a chooser can descend into them, and files whose names end in
   * ".sas7bdat"; toString supplies the label shown for the filter.
   */
  private static final FileFilter SAS7BDAT = new FileFilter(){
    public boolean accept(File f){
      return f.isDirectory() ||
        f.getName().endsWith(".sas7bdat");
    }

    public String toString(){
      return ".sas7bdat";
    }
  };

  /**
   * Accepts directories and files whose names end in the suffix tested in accept; toString
   * supplies the label shown for the filter.
   */
  private static final FileFilter SAS7BVIEW = new FileFilter(){
    public boolean accept(File f){
      return f.isDirectory() ||
        f.getName().endsWith(".sas7view");
    }

    public String toString(){
      return ".sas7bview";
    }
  };

  /**
   * Initializes a new <code>PortfolioOptimizationEditor</code> object.
   */
  public PortfolioOptimizationEditor(Analysis analysis, RiskItem item){
    // Tab ids in display order, "simulation" then "constraints"; processTabSelection maps the
    // selected tab index back to these ids.
    super(analysis, item, new Enum("simulation;constraints"));
  }

  /**
   * Creates the component that holds the editor
   * @return Component
   */
  protected Component createComponent(){

    JPanel component = new JPanel();
    component.setLayout(new BorderLayout());
    component.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

    component.add(getTabbedPane(), "Center");

    //save the component in the base class
    super.setComponent(component);

    return component;
  }

  /**
   * Built once and cached. Building it also creates both objective combo boxes and sets their
   * first selection, so these selectors exist before either tab's content does.
   */
  protected JTabbedPane getTabbedPane(){
    if(_tabbedPane  != null){
      return _tabbedPane;
    }

    //create tabs
    _tabbedPane = new JTabbedPane();
    // Tab changes arrive as ItemEvents through the adapter; only SELECTED events build tab
    // content.
    ItemEventAdapter adapter  = new JTabbedPaneItemEventAdapter(_tabbedPane);
    adapter.addItemListener(new ItemListener(){
      public void itemStateChanged(ItemEvent event){
        if(ItemEvent.SELECTED == event.getStateChange()){
          processTabSelection(event);
        }
      }
    });
    _oov = OptimizationObjective.getValues();
    // Couples the two selectors. Choosing a non-default objective resets subject-to to the default
    // entry. Choosing the default while subject-to also holds the default moves subject-to to the
    // default risk measure. The reset fires the other box's listener, which sees the default and
    // finds this box non-default, so the exchange stops after one round.
    ItemListener _objectiveItemListener = new ItemListener(){
      public void itemStateChanged(ItemEvent e){
        if (e.getStateChange() == ItemEvent.SELECTED){
          if (e.getItem() != OptimizationObjective.getDefault()){
            _subjectToSelector.setSelectedItem(
              OptimizationObjective.getDefault());
          }
          else{
            if (_subjectToSelector.getSelectedItem() ==
                OptimizationObjective.getDefault())
              _subjectToSelector.setSelectedItem(
                OptimizationObjective.getDefaultRiskMeasure());
          }
        }
      }
    };

    // Mirror of the objective listener with the roles swapped: a non-default subject-to resets the
    // objective to the default entry, and two defaults move the objective to the default risk
    // measure.
    ItemListener _subjectToItemListener = new ItemListener(){
      public void itemStateChanged(ItemEvent e){
        if (e.getStateChange() == ItemEvent.SELECTED){
          if (e.getItem() != OptimizationObjective.getDefault()){
            _objectiveSelector.setSelectedItem(
              OptimizationObjective.getDefault());
          }
          else{
            if (_objectiveSelector.getSelectedItem() ==
                OptimizationObjective.getDefault())
              _objectiveSelector.setSelectedItem(
                OptimizationObjective.getDefaultRiskMeasure());
          }
        }
      }
    };

    _objectiveSelector = new JComboBox(_oov);
    _objectiveSelector.addItemListener(_objectiveItemListener);
    _subjectToSelector = new JComboBox(_oov);
    _subjectToSelector.addItemListener(_subjectToItemListener);

    //initialize selectors from base object
    PortfolioOptimization po = getPortfolioOptimization();
    // With a stored objective, both boxes are restored through OptimizationObjective.lookup,
    // objective first, so any reset its listener makes to subject-to is then overwritten. Without
    // one, only subject-to is set, and the objective box keeps its first item.
    if (po != null && po.getObjective() != null){
      _objectiveSelector.setSelectedItem(
        OptimizationObjective.lookup(po.getObjective()));
      _subjectToSelector.setSelectedItem(
        OptimizationObjective.lookup(po.getSubjectTo()));
    }
    else{
      _subjectToSelector.setSelectedItem(
                                         OptimizationObjective.getDefaultRiskMeasure());
    }

    //create tab labels
    Enum tabs = getTabs();
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();
    for(Iterator iterator = tabs.iterator(); iterator.hasNext();){
      String name = (String) iterator.next();
      // The tab id's first letter is lowercased to build the bundle key rbkey + "tab.<id>.label",
      // for example "tab.simulation.label".
      name = Character.toLowerCase(name.charAt(0))+name.substring(1);
      name = rb.getString(rbkey+"tab."+name+".label");
      // The empty JLabel marks a tab whose content is not built yet; processTabSelection replaces
      // it.
      _tabbedPane.add(name, new JLabel());
    }
    _tabbedPane.setSelectedIndex(0);

    return _tabbedPane;
  }

  /**
   * Built once and cached. Horizons come from the stored model; if there are none, they come from
   * the simulation currently selected, which needs the simulation tab's selector to exist.
   */
  public JTable getTable(){
    if (_horizonTable == null){
      PortfolioOptimization po = getPortfolioOptimization();

      int[] hz = po.getHorizons();
      //hz is definitive: build tablemodel from it....
      if (hz == null || hz.length == 0){
        //no horizons yet: take them from the selected simulation
        hz = getSimulationHorizons((String)_simulationSelector.getSelectedItem());
      }
      double[] cs = po.getConstraints();
      int[] ne = po.getNelements();
      HoriconTableModel htm = new HoriconTableModel(hz, cs, ne);
      // Captures _removeRowButton, so that button must already be created, as createConstraintsTab
      // does before calling this.
      ListSelectionModel lsmodel = makeListSelectionModel(_removeRowButton);
      _horizonTable = new JTable(htm);

      JTableHeader jth = _horizonTable.getTableHeader();
      jth.setDefaultRenderer(new HCheaderRenderer(jth.getDefaultRenderer()));

      _horizonTable.setCellSelectionEnabled(true);
      _horizonTable.setSelectionModel(lsmodel);
      _horizonTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      setCellEditing();
      JTableOp.sizeColumnWidthToFit(_horizonTable, 1, 999999);
      _tColumnModel.getColumn(0).sizeWidthToFit();
      // After this, JTable stops rebuilding columns from the model, so columns appear only when
      // the model appends them to _tColumnModel itself.
      _horizonTable.setAutoCreateColumnsFromModel(false);
      TableCellRenderer renderer = getTableCellRenderer();
      JTableOp.setCellRenderer(_horizonTable, renderer);
    }
    return _horizonTable;
  }

  /**
   * Single-selection model that enables jb while anything is selected and disables it when the
   * selection is empty. Events still adjusting are skipped, so the button changes state once per
   * finished gesture.
   */
  public ListSelectionModel
    makeListSelectionModel(final JButton jb){

    ListSelectionModel lsmodel = new DefaultListSelectionModel();
    lsmodel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    lsmodel.addListSelectionListener(new ListSelectionListener(){
      public void valueChanged(ListSelectionEvent e){
        if (e.getValueIsAdjusting()) return;
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (lsm.isSelectionEmpty()){
          jb.setEnabled(false);
        }
        else{
          jb.setEnabled(true);
        }
      }
    });
    return lsmodel;
  }

  /**
   * Replaces the column selection model so that column selection drives the remove-column button,
   * then installs the integer editor on column 0 and the decimal editor on every other existing
   * column.
   */
  public void setCellEditing(){

    _tColumnModel = _horizonTable.getColumnModel();
    ListSelectionModel csmodel = makeListSelectionModel(_removeColumnButton);
    _tColumnModel.setSelectionModel(csmodel);

    int ncols = _tColumnModel.getColumnCount();
    if (ncols > 0)
      _tColumnModel.getColumn(0).setCellEditor(getIntegerEditor());

    for (int i = 1; i < ncols; i++)
      _tColumnModel.getColumn(i).setCellEditor(getDecimalEditor());

    TableCellRenderer renderer = getTableCellRenderer();
    JTableOp.setCellRenderer(_horizonTable, renderer);
  }

  /**
   * One renderer shared by every cell. Strings that parse as doubles and all Numbers are formatted
   * with the default locale's NumberFormat, for example 1234.5 shows as "1,234.5" in an English
   * locale. Unparseable strings and nulls pass through unchanged.
   */
  private TableCellRenderer getTableCellRenderer(){
    if(_renderer != null){
      return _renderer;
    }

    _renderer = new NestedTableCellRenderer(){

      private NumberFormat f = NumberFormat.getInstance();

      public Component getTableCellRendererComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean hasFocus,
                                                     int row,
                                                     int column){

        if(value instanceof String) {
          try {
            value = Double.parseDouble((String)value);
          } catch(Exception e){}
        }
        if(value instanceof Number){
          value = f.format((Number)value);
        }
        return super.getTableCellRendererComponent(table,
                                                   value,
                                                   isSelected,
                                                   hasFocus,
                                                   row,
                                                   column);
      }
    };
    return _renderer;
  }

  /**
   * Created on the first call and then reused by every decimal column.
   */
  public TableCellEditor getDecimalEditor(){

    if (_decimalEditor != null) return _decimalEditor;

    _decimalEditor = new DoubleCellEditor();

    return _decimalEditor;
  }

  /**
   * Created on the first call. It edits through a JFormattedTextField but converts the raw text
   * itself when editing stops.
   */
  public TableCellEditor getIntegerEditor(){

    if (_integerEditor != null) return _integerEditor;

    JFormattedTextField integerField = new JFormattedTextField(
      NumberFormat.getInstance());
    integerField.setBorder(BorderFactory.createEmptyBorder());
    final JFormattedTextField i_integerField = integerField;
    _integerEditor = new DefaultCellEditor(integerField){
      private NumberFormat f = NumberFormat.getInstance();
      public Object getCellEditorValue(){
        String s = i_integerField.getText();
        try {
          // Text is parsed as a double and truncated to an Integer, for example "12.9" becomes 12.
          // If that fails, the NumberFormat parse result is returned as whatever Number type it
          // yields. Text neither accepts is returned as a String, which setValueAt turns into
          // Integer 0.
          double d = Double.parseDouble(s);
          Number n = new Double(d);
          return new Integer(n.intValue());
        }
        catch(Exception e) {
          try {
            return (Number)f.
              parseObject(s);
          }
          catch(Exception ex) {
            return s;
          }
        }
      }
    };

    return _integerEditor;
  }

  /**
   * Builds tab content on first selection: if the selected component is still the placeholder
   * JLabel, it is replaced. Id "simulation" builds the simulation tab, and any other id builds the
   * constraints tab. A null event uses this editor's own tabbed pane.
   */
  protected Component processTabSelection(ItemEvent event){
    JTabbedPane tabbedPane;
    if(event != null){
      ItemEventAdapter adapter = (ItemEventAdapter)event.getSource();
      tabbedPane = (JTabbedPane)adapter.getEventSource();
    }else{
      tabbedPane = getTabbedPane();
    }
    int index  = tabbedPane.getSelectedIndex();
    Enum tabs  = getTabs();
    String id  = tabs.valueOf(index);

    Component c = tabbedPane.getSelectedComponent();
    if(c instanceof JLabel){

      if("simulation".equals(id)) {
        c = createSimulationTab();
      }else{
        c = createConstraintsTab();
      }
      tabbedPane.setComponentAt(index, c);
    }
    return c;
  }

  /**
   * The buttons are created before getTable runs, because the selection models it builds capture
   * _removeRowButton, and setCellEditing captures _removeColumnButton.
   */
  private Component createConstraintsTab(){

    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();

    _addRowButton =
      new JButton(rb.getString(rbkey+"add.button"));
    _addRowButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        // The new row's horizon is the row count plus one, for example 4 when three rows exist;
        // row -1 makes setValueAt append a row.
        Integer value =
          new Integer(_horizonTable.getRowCount()+1);
        _horizonTable.getModel().setValueAt(value, -1, 0);
      }
    });

    _addListButton =
      new JButton(rb.getString(rbkey+"addlist.button"));
    _addListButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        View view = MainView.getView();

        ConstraintsListPrompt clp =
          new ConstraintsListPrompt(view);
        // The prompt is modal, so setVisible blocks and getVector is read only after the prompt
        // closes.
        clp.setModal(true);
        clp.setVisible(true);
        Vector v = clp.getVector();
        TableModel atm = _horizonTable.getModel();
        ((HoriconTableModel)atm).addRow(v);
      }
    });

    _addColumnButton =
      new JButton(rb.getString(rbkey+"add.button"));
    _addColumnButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        TableModel atm = _horizonTable.getModel();
        // Column -1 puts one 0.0 cell in the new column of the first row only, padding that row
        // with 0.0 up to it. Other rows stay shorter and read null there. On an empty table this
        // instead creates a row holding 0.0.
        atm.setValueAt(new Double(0.0), 0, -1);
        JTableOp.setCellRenderer(_horizonTable,
                                 getTableCellRenderer());
      }
    });

    _removeRowButton =
      new JButton(rb.getString(rbkey+"remove.button"));
    _removeRowButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        HoriconTableModel tm = (HoriconTableModel)_horizonTable.getModel();
        // With nothing selected, getMinSelectionIndex gives -1, which removeRow ignores.
        tm.removeRow(_horizonTable.getSelectionModel().getMinSelectionIndex());
      }
    });
    // Both remove buttons start disabled until their selection listeners see a selection.
    _removeRowButton.setEnabled(false);

    _removeColumnButton =
      new JButton(rb.getString(rbkey+"remove.button"));
    _removeColumnButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        // Column selection is single-selection, so only the first selected index is used.
        int[] cols = _tColumnModel.getSelectedColumns();
        if (cols.length > 0){
          HoriconTableModel tm = (HoriconTableModel)_horizonTable.getModel();
          tm.removeColumn(cols[0]);
        }
      }
    });
    _removeColumnButton.setEnabled(false);

    JPanel cpanel = new JPanel();
    Border cborder =
      BorderFactory.createTitledBorder(rb.getString(rbkey+"columnbox.label"));
    cpanel.setBorder(cborder);
    // Row and column button boxes stack in grid column 0, and the table's scroll pane spans three
    // grid rows in column 1.
    Insets insets = new Insets(6, 4, 6, 4);

    GridBag.addTo(cpanel, _addColumnButton, 0, 0, 1, 1, 1.0, 0.0, insets);
    GridBag.addTo(cpanel, _removeColumnButton, 0, 1, 1, 1, 1.0, 1.0, insets);

    JPanel rpanel = new JPanel();
    Border rborder =
      BorderFactory.createTitledBorder(rb.getString(rbkey+"rowbox.label"));
    rpanel.setBorder(rborder);

    GridBag.addTo(rpanel, _addRowButton, 0, 0, 1, 1, 1.0, 0.0, insets);
    GridBag.addTo(rpanel, _addListButton, 0, 1, 1, 1, 1.0, 0.0, insets);
    GridBag.addTo(rpanel, _removeRowButton, 0, 2, 1, 1, 1.0, 1.0, insets);

    GridBag.addTo(panel, rpanel, 0, 0, 1, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER,
                  GridBagConstraints.BOTH,
                  insets);
    GridBag.addTo(panel, cpanel, 0, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER,
                  GridBagConstraints.BOTH,
                  insets);

    _horizonTable = getTable();
    JScrollPane jsp = new JScrollPane(_horizonTable);
    GridBag.addTo(panel, jsp, 1, 0, 1, 3, 1.0, 1.0,
                  GridBagConstraints.CENTER,
                  GridBagConstraints.BOTH,
                  insets);

    return panel;
  }

  /**
   * Returns the horizons of the named analysis. A RiskException is printed, and an empty array is
   * returned instead.
   */
  private int[] getSimulationHorizons(String simName) {
    int[] hz = new int[0];
    try{
      Simulation anl = (Simulation)getEnvironment().
        getAnalysis(simName);
      hz = anl.getHorizons();
    }
    catch (RiskException e) { e.printStackTrace(); }
    return hz;
  }

  /*
   * get simulations that simulate at most 1 (mon) variable
   */
  private List getSimulationAnalysisNames() {
    List list = null;
    CaseInsensitiveList simulations = new CaseInsensitiveList();
    try {
      list = getEnvironment().
        getSimulationAnalysisNames();
    }
    catch(RiskException e) {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw, true);
      e.printStackTrace(pw);
      // Rethrown as a RuntimeException whose message is the printed stack trace, so the method
      // declares no checked exception.
      throw new RuntimeException(sw.toString());
    }
    if(list != null && list.size() > 0){
      //skip all sims for which # mon vars is gt 1....
      for(int i = 0; i < list.size(); i++){
        Analysis analysis = null;
        try{
          analysis =
            getEnvironment().getAnalysis((String)list.get(i));
        }
        catch(RiskException e){
          StringWriter sw = new StringWriter();
          PrintWriter pw = new PrintWriter(sw, true);
          e.printStackTrace(pw);
          throw new RuntimeException(sw.toString());
        }
        if(analysis != null){
          int count = 0;
          if(analysis.getSimulateCE()){ count++; }
          if(analysis.getSimulatePL()){ count++; }
          if(analysis.getSimulateRET()){ count++; }
          String[] outvars = analysis.getVarsToSim();
          if(outvars != null){ count = count + outvars.length; }
          if(count <= 1){
            simulations.add(list.get(i));
          }
        }
      }
      Collections.sort(simulations);
    }
    return simulations;
  }

  private Component createSimulationTab() {
    PortfolioOptimization po = getPortfolioOptimization();
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    Insets insets = new Insets(7, 7, 7, 7);
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();
    new ActionAdapter(this);
    _simulationSelector = new CaseInsensitiveJComboBox(getSimulationAnalysisNames());
    // Without a stored simulation, the first listed name is selected if the list is not empty;
    // otherwise the stored name is selected.
    if (po.getSimulation() == null){
      //pick first item provided there is one...
      if (_simulationSelector.getItemCount() > 0)
        _simulationSelector.setSelectedIndex(0);
    }
    else{
      _simulationSelector.setSelectedItem(po.getSimulation());
    }
    _simulationSelector.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
        String simName = (String)((JComboBox)event.getSource()).
          getSelectedItem();
        Simulation anl;
        try{
          anl = (Simulation)getEnvironment().getAnalysis(simName);
          anl.getHorizons();
        }
        catch (RiskException e) { e.printStackTrace(); }
      }
    });

    // Read-only, so its text changes only through doBrowse; a DocumentSizeFilter of 100 is
    // installed on it, as on the lincon field.
    _boundsDataSet = new JTextField(41);
    _boundsDataSet.setText(po.getBounds());
    _boundsDataSet.setEditable(false);
    UIUtilities.addDocumentFilter(_boundsDataSet, new DocumentSizeFilter(100));
    _linconDataSet = new JTextField(41);
    _linconDataSet.setText(po.getLinCon());
    _linconDataSet.setEditable(false);
    UIUtilities.addDocumentFilter(_linconDataSet, new DocumentSizeFilter(100));
    //create browse buttons for the bounds and lincon data sets
    String btnlbl = rb.getString(rbkey+"browse.button");

    // Each browse button carries its own TableSelectCommand in client property "command" and its
    // name, "bounds" or "lincon", both of which doBrowse reads back.
    _boundsButton = new JButton(btnlbl);
    _boundsButton.setActionCommand("browse");
    _boundsButton.setName("bounds");
    TableSelectCommand  tscommand    = new TableSelectCommand();
    _boundsButton.putClientProperty("command", tscommand);
    _boundsButton.addActionListener(new ActionAdapter(this));
    // Enabled only when the command reports that it can execute.
    _boundsButton.setEnabled(tscommand.isExecutable());

    _linconButton = new JButton(btnlbl);
    _linconButton.setActionCommand("browse");
    _linconButton.setName("lincon");
    TableSelectCommand  tscommand2    = new TableSelectCommand();
    _linconButton.putClientProperty("command", tscommand2);
    _linconButton.addActionListener(new ActionAdapter(this));
    _linconButton.setEnabled(tscommand2.isExecutable());

    JLabel simulationLabel =
      new JLabel(rb.getString(rbkey+"simulation.label"));
    JLabel objectiveLabel =
      new JLabel(rb.getString(rbkey+"objective.label"));
    JLabel subjectToLabel =
      new JLabel(rb.getString(rbkey+"subjectTo.label"));
    JLabel linconLabel =
      new JLabel(rb.getString(rbkey+"lincon.label"));
    JLabel boundsLabel =
      new JLabel(rb.getString(rbkey+"bounds.label"));
    JLabel dummy = new JLabel();
    GridBag.addTo(panel, simulationLabel, 0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE,
      insets);
    GridBag.addTo(panel, _simulationSelector, 1, 0, 1, 1, 0.2, 0.0,
      GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL,
      insets);
    GridBag.addTo(panel, dummy, 2, 0, 1, 1, 0.2, 0.0,
      GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL,
      insets);
    GridBag.addTo(panel, objectiveLabel, 0, 1, 1, 1, 0.0, 0.0,
      GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE,
      insets);
    GridBag.addTo(panel, _objectiveSelector, 1, 1, 1, 1, 0.2, 0.0,
      GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL,
      insets);

    GridBag.addTo(panel, subjectToLabel, 0, 2, 1, 1, 0.0, 0.0,
      GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE,
      insets);
    GridBag.addTo(panel, _subjectToSelector, 1, 2, 1, 1, 0.2, 0.0,
      GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL,
      insets);

    GridBag.addTo(panel, boundsLabel, 0, 3, 1, 1, 0.0, 0.0,
      GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE,
      insets);
    GridBag.addTo(panel, _boundsDataSet, 1, 3, 1, 1, 0.2, 0.0,
      GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL,
      insets);
    GridBag.addTo(panel, _boundsButton, 2, 3, 1, 1, 0.2, 0.0,
      GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL,
      insets);

    GridBag.addTo(panel, linconLabel, 0, 4, 1, 1, 0.0, 1.0,
      GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE,
      insets);
    GridBag.addTo(panel, _linconDataSet, 1, 4, 1, 1, 0.2, 1.0,
      GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL,
      insets);
    GridBag.addTo(panel, _linconButton, 2, 4, 1, 1, 0.2, 1.0,
      GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL,
      insets);
    return panel;
  }

  /**
   * Runs the button's TableSelectCommand. The current field text seeds the command, and blank text
   * is passed as null. The result is written back only when the command was not canceled and
   * returned non-blank text, so cancelling keeps the old value.
   */
  public void doBrowse(EventObject event){

    JComponent component = (JComponent)event.getSource();
    Object o = component.getClientProperty("command");
    if(o instanceof TableSelectCommand){
      TableSelectCommand command    = (TableSelectCommand)o;

      String name = null;
      // A source whose name does not match "bounds" here is treated as the lincon button.
      if (component.getName() == "bounds"){
        name = _boundsDataSet.getText();
      }
      else{
        name = _linconDataSet.getText();
      }

      if(StringUtility.isNullOrEmpty(name)){
        command.setDataSetName(null);
      }else{
        command.setDataSetName(name);
      }

      command.execute();
      String ds = command.getDataSetName();
      if(!(command.isCanceled()) && !(ds == null) &&
         !(ds.trim().length() == 0)){
        if (component.getName() == "bounds"){
          _boundsDataSet.setText(ds);
        }
        else{
          _linconDataSet.setText(ds);
        }
      }
    }
  }

  /**
   * Gets the portfolio optimization
   * @return PortfolioOptimization
   */
  public PortfolioOptimization getPortfolioOptimization(){
    return (PortfolioOptimization) super.getAnalysis();
  }

  /**
   * Writes the editor state into the same PortfolioOptimization that the base class holds and
   * returns it. It reads _simulationSelector, so the simulation tab must have been built.
   */
  public Analysis getAnalysis(){

    PortfolioOptimization po =
      (PortfolioOptimization)super.getAnalysis();

    po.setSimulation((String)_simulationSelector.getSelectedItem());
    // Objective and subject-to are stored as the decimal text of each selection's ID, for example
    // ID 3 is stored as "3".
    po.setObjective(""+
      ((EnumeratedDataType)_objectiveSelector.getSelectedItem()).getID());
    po.setSubjectTo("" +
      ((EnumeratedDataType)_subjectToSelector.getSelectedItem()).getID());
    po.setBounds(_boundsDataSet.getText());
    po.setLinCon(_linconDataSet.getText());

    // If the table was never built, stored horizons are kept; when there are none, the
    // simulation's horizons are stored and the constraint and count arrays are reset from them. If
    // the table exists, its three arrays replace all three in the model.
    if (_horizonTable == null){
      int[] hz = po.getHorizons();
      if (hz == null || hz.length == 0){
        hz = getSimulationHorizons(
          (String)_simulationSelector.getSelectedItem());
        po.setHorizons(hz);
        po.resetConstraintsFromHorizons();
        po.resetNelementsFromHorizons();
      }
    }
    else{
      HoriconTableModel tm = (HoriconTableModel)_horizonTable.getModel();
      Object[] o = tm.toArray();
      po.setHorizons((int[])o[0]);
      po.setConstraints((double[])o[1]);
      po.setNelements((int[])o[2]);
    }

    return po;
  }

}
