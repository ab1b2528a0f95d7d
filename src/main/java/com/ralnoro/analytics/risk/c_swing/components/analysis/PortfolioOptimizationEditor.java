/*
 * Swing editor for a portfolio optimization analysis, built as a tabbed pane with a simulation tab
 * and a constraints tab, whose ids come from the "simulation;constraints" list the constructor
 * passes up and which createTab turns into panels. The simulation tab holds the simulation,
 * variable kind, objective and subject-to selectors, the bounds and linear-constraint dataset
 * names and a drop-missing-cells box. The constraints tab holds a ragged table: column 0 is an
 * Integer horizon, and the later columns are Double constraint values for that horizon.
 * pushDataToServerObject copies the widgets back into the PortfolioOptimization and flattens the
 * table into horizons, concatenated constraints and per-row element counts. It dereferences
 * _simulationSelector, so the simulation tab must be built before it runs.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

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
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.ActionAdapter;
import com.ralnoro.analytics.risk.c_swing.components.CaseInsensitiveJComboBox;
import com.ralnoro.analytics.risk.c_swing.components.ConstraintsListPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.DatasetBrowseButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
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
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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

public class PortfolioOptimizationEditor extends AnalysisEditor {

    /**
     * Entries shared by the objective and subject-to combo boxes, filled from
     * OptimizationObjective.getValues() in getTabbedPane.
     */
    private OptimizationObjective[] _oov;

    private JTabbedPane _tabbedPane;

    private JComboBox _simulationSelector;

    private JComboBox _varKindSelector;

    private JComboBox _objectiveSelector;

    private JComboBox _subjectToSelector;

    private JTable _horizonTable;

    private JButton _addRowButton;

    private JButton _addListButton;

    private JButton _removeRowButton;

    private JButton _addColumnButton;

    private JButton _removeColumnButton;

    private JTextField _boundsDataSet;

    private JTextField _linconDataSet;

    private JButton _boundsButton;

    private JButton _linconButton;

    /**
     * Column model of _horizonTable, assigned in setCellEditing. HoriconTableModel adds
     * TableColumns to it and removes them from it directly, so it must be set before any cell edit
     * grows the table.
     */
    private TableColumnModel _tColumnModel;

    /**
     * Renderer, decimal editor and integer editor are each created once on first use and then
     * shared by every column of the table.
     */
    private TableCellRenderer _renderer;

    private TableCellEditor _decimalEditor;

    private TableCellEditor _integerEditor;

    protected JCheckBox _dropMissingCells;

    /**
     * Keeps each row as its own Vector, so rows can differ in length. _columns tracks the widest
     * row separately from the data and decides when a new TableColumn must be added to
     * _tColumnModel.
     */
    class HoriconTableModel extends AbstractTableModel {

        Vector _dataVector;

        int _columns = 0;

        /**
         * Initial pixel width given to every TableColumn this model creates.
         */
        int _width = 30;

        public HoriconTableModel() {
            super();
            _dataVector = new Vector();
            return;
        }

        /**
         * The three arrays use the same layout that toArray produces. A null harray leaves an
         * empty model with zero columns.
         */
        public HoriconTableModel(int[] harray, double[] carray, int[] narray) {
            super();
            _dataVector = new Vector();
            if (harray != null) {
                fromArray(harray, carray, narray);
            }
            return;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Every cell is editable, the horizon column included. Column 0 uses the integer
            // editor and the other columns use the decimal editor.
            return true;
        }

        @Override
        public int getColumnCount() {
            return _columns;
        }

        @Override
        public int getRowCount() {
            return _dataVector.size();
        }

        @Override
        public Object getValueAt(int row, int col) {
            Vector v = (Vector) _dataVector.elementAt(row);
            // Short rows return null for columns past their end, and those cells render empty.
            if (col < v.size()) {
                return v.elementAt(col);
            }
            return null;
        }

        /**
         * A col of -1 means append at index _columns. Values that are not Numbers are parsed first
         * with Double.parseDouble and then with the locale NumberFormat. When both fail, the value
         * becomes 0, as an Integer in column 0 and as a Double elsewhere, so "abc" typed into
         * column 2 is stored as 0.0.
         */
        @Override
        public void setValueAt(Object a_val, int row, int col) {

            Object val = a_val;
            col = col == -1 ? _columns : col;

            if (!(val instanceof Number)) {
                String value = String.valueOf(val).trim();

                try {
                    val = new Double(Double.parseDouble(value));
                } catch (Exception e) {
                    NumberFormat f = NumberFormat.getInstance();
                    try {
                        val = f.parseObject(value);
                    } catch (Exception ex) {
                        val = null;
                    }
                }
                if (val == null) {
                    val = col == 0 ? (Object) new Integer(0) : new Double(0);
                }
            }

            // Negative rows, such as the -1 the add-row button sends, skip this block and go to
            // the else branch, which appends a new row holding only val. With 3 rows, the button's
            // value 4 yields a fourth row [4].
            if ((row >= 0) && (row <= _dataVector.size())) {
                if (_dataVector.size() > 0) {
                    Vector v = (Vector) _dataVector.elementAt(row);
                    if (col < v.size()) {
                        v.setElementAt(val, col);
                    } else {
                        // Gaps are filled with 0.0 so the value lands exactly at col. Setting col
                        // 4 on row [5, 1.0] yields [5, 1.0, 0.0, 0.0, val].
                        while (v.size() < col) {
                            v.add(new Double(0));
                        }
                        v.add(val);
                    }
                } else {
                    Vector v = new Vector();
                    v.add(val);
                    _dataVector.add(v);
                    row = _dataVector.size() - 1;
                    fireTableRowsInserted(row, row);
                }
            } else {
                Vector v = new Vector();
                v.add(val);
                _dataVector.add(v);
                row = _dataVector.size() - 1;
                fireTableRowsInserted(row, row);
            }
            // The table stops auto-creating columns once getTable finishes, so a wider row has to
            // add its own TableColumn. The new column gets the integer editor at index 0 and the
            // decimal editor elsewhere.
            if (col >= _columns) {
                _columns = col + 1;

                TableColumn tcol = col == 0 ? new TableColumn(col, _width, getTableCellRenderer(), getIntegerEditor())
                        : new TableColumn(col, _width, getTableCellRenderer(), getDecimalEditor());

                _tColumnModel.addColumn(tcol);
            }

            // row may have been reassigned above to the index of the appended row, so the event
            // names the cell that actually changed.
            fireTableCellUpdated(row, col);

        }

        @Override
        public Class getColumnClass(int c) {
            // The declared column classes match what toArray casts to: Integer for the horizon
            // column and Double for constraints.
            return (c == 0) ? Integer.class : Double.class;
        }

        public void removeRow(int row) {
            if ((row >= 0) && (row <= _dataVector.size())) {
                _dataVector.remove(row);
                // The deletion event covers rows 0 through row, not only the removed row.
                fireTableRowsDeleted(0, row);
            }
            return;
        }

        /**
         * Decrements _columns by one and removes the columns currently selected in the column
         * model. The row Vectors keep their values at those positions, so toArray still exports
         * them.
         */
        public void removeColumn(int col) {
            _columns--;
            DefaultTableColumnModel dtcm = (DefaultTableColumnModel) _tColumnModel;
            try {
                int[] selectedColumns = dtcm.getSelectedColumns();
                for (int value : selectedColumns) {
                    dtcm.removeColumn(dtcm.getColumn(value));
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return;
        }

        /**
         * Counts every cell after column 0 in each row. For rows [1, 0.1, 0.2] and [2], the count
         * is 2, which sizes the flat constraints array.
         */
        public int getNConstraints() {
            int nConstraints = 0;

            for (int i = 0; i < _dataVector.size(); i++) {
                nConstraints += ((Vector) _dataVector.elementAt(i)).size() - 1;
            }
            return nConstraints;
        }

        /**
         * Flattens the rows into {horizons, constraints, nElements}. Rows [1, 0.1, 0.2] and [2,
         * 0.3] give horizons {1, 2}, constraints {0.1, 0.2, 0.3} and nElements {2, 1}. Column 0
         * must hold an Integer and the other cells Doubles; otherwise the ClassCastException
         * reaches the caller.
         */
        public Object[] toArray() {

            Object[] oarray = new Object[3];
            int nRows = _dataVector.size();
            int[] horizons = new int[nRows];
            int[] nElements = new int[nRows];
            double[] constraints = new double[getNConstraints()];

            oarray[0] = horizons;
            oarray[1] = constraints;
            oarray[2] = nElements;

            int j = 0;
            int n;
            int k = 0;
            for (int i = 0; i < nRows; i++) {
                Vector v = (Vector) _dataVector.elementAt(i);
                try {
                    horizons[i] = (Integer) v.elementAt(0);
                    n = v.size() - 1;
                    nElements[i] = n;
                    for (j = 1; j <= n; j++) {
                        constraints[k++] = ((Double) v.elementAt(j)).doubleValue();
                    }
                } catch (ClassCastException e) {
                    throw (e);
                }
            }
            return oarray;
        }

        /**
         * Inverse of toArray. carray is consumed in order, taking narray[i] values for row i, and
         * _columns becomes the largest narray entry plus one, at least 1. harray {1, 2}, carray
         * {0.1, 0.2, 0.3} and narray {2, 1} rebuild rows [1, 0.1, 0.2] and [2, 0.3] with 3
         * columns. Rows beyond narray's length get a horizon only.
         */
        private void fromArray(int[] harray, double[] carray, int[] narray) {
            int cindex = 0;
            _dataVector.clear();
            _columns = 1;
            int n = narray == null ? 0 : narray.length;
            for (int i = 0; i < harray.length; i++) {
                Vector row = new Vector();
                row.add(new Integer(harray[i]));
                if (n > i) {
                    if (narray[i] >= _columns) {
                        _columns = narray[i] + 1;
                    }

                    for (int j = 0; j < narray[i]; j++) {
                        row.add(new Double(carray[cindex++]));
                    }
                }
                _dataVector.add(row);
            }
            return;
        }

        /**
         * Appends a row built elsewhere and overwrites its slot 0 with the next row number, so
         * vectorIn needs at least one element. With 2 rows, _columns of 3 and a 4-element vector,
         * the code adds the TableColumn for index 3 and sets element 0 to 3.
         */
        public void addRow(Vector vectorIn) {
            int nc = vectorIn.size();
            for (int i = _columns; i < nc; i++) {

                TableColumn tcol = new TableColumn(i, _width, getTableCellRenderer(), getDecimalEditor());
                _tColumnModel.addColumn(tcol);
            }
            int lastrow = _dataVector.size();
            vectorIn.set(0, lastrow + 1);
            _dataVector.add(vectorIn);

            fireTableRowsInserted(lastrow, lastrow);
            if (nc > _columns) {
                _columns = nc;
                fireTableCellUpdated(lastrow, _columns - 1);
            }
        }

    }

    /**
     * Header labels: column 0 shows the localized horizons label and every other column shows its
     * index, so column 3 is headed "3".
     */
    class HCheaderRenderer extends NestedTableCellRenderer {

        public HCheaderRenderer(TableCellRenderer r) {
            super(r);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column) {
            value = column == 0 ? getRB().getString("PortfolioOptimizationEditor.horizons.columnlabel") : String.valueOf(column);
            return super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, column);
        }

    }

    /**
     * The tab ids given here are the strings createTab dispatches on.
     */
    public PortfolioOptimizationEditor(Analysis analysis, RiskItem riParent) {
        super(analysis, riParent, new com.ralnoro.analytics.risk.c_shared.util.Enum("simulation;constraints"));
    }

    /**
     * Wraps the tabbed pane in a panel with a 7-pixel empty border and registers that panel with
     * the superclass before returning it.
     */
    @Override
    protected Component createComponent() {
        JPanel component = new JPanel();
        component.setLayout(new BorderLayout());
        component.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        component.add(getTabbedPane(), BorderLayout.CENTER);
        super.setComponent(component);
        return component;
    }

    /**
     * Built once and cached. Besides the tabs, this method creates the objective and subject-to
     * combo boxes, which the simulation tab later lays out, so it must run before
     * createSimulationTab.
     */
    @Override
    protected JTabbedPane getTabbedPane() {
        if (_tabbedPane != null) {
            return _tabbedPane;
        }

        _tabbedPane = new JTabbedPane();

        // Tab selections are forwarded to the inherited processTabSelection, and only SELECTED
        // events pass the filter below.
        ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(_tabbedPane);
        adapter.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent event) {
                if (ItemEvent.SELECTED == event.getStateChange()) {
                    processTabSelection(event);
                }
            }
        });

		_oov = OptimizationObjective.getValues();

        // The two listeners keep the objective and subject-to choices paired. Picking a
        // non-default entry in one box moves the other to the default. Picking the default in one
        // box while the other is also on the default moves the other to the default risk measure.
        ItemListener _objectiveItemListener = new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    if (e.getItem() != OptimizationObjective.getDefault()) {
                        _subjectToSelector.setSelectedItem(OptimizationObjective.getDefault());
                    } else {
                        if (_subjectToSelector.getSelectedItem() == OptimizationObjective.getDefault()) {
                            _subjectToSelector.setSelectedItem(OptimizationObjective.getDefaultRiskMeasure());
                        }
                    }
                }
            }
        };

        ItemListener _subjectToItemListener = new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    if (e.getItem() != OptimizationObjective.getDefault()) {
                        _objectiveSelector.setSelectedItem(OptimizationObjective.getDefault());
                    } else {
                        if (_objectiveSelector.getSelectedItem() == OptimizationObjective.getDefault()) {
                            _objectiveSelector.setSelectedItem(OptimizationObjective.getDefaultRiskMeasure());
                        }
                    }
                }
            }
        };

        _objectiveSelector = new JComboBox(_oov);
        _objectiveSelector.addItemListener(_objectiveItemListener);

        _subjectToSelector = new JComboBox(_oov);
        _subjectToSelector.addItemListener(_subjectToItemListener);

        // The listeners are attached before this selection, so setting subject-to to the default
        // risk measure also moves the objective to the default whenever that measure differs from
        // it.
        PortfolioOptimization po = getPortfolioOptimization();
        if (po == null || po.getObjective() == null) {
            _subjectToSelector.setSelectedItem(OptimizationObjective.getDefaultRiskMeasure());
        } else {
            // Stored values are ID strings written by pushDataToServerObject, and lookup maps them
            // back to combo entries.
            _objectiveSelector.setSelectedItem(OptimizationObjective.lookup(po.getObjective()));
			_subjectToSelector.setSelectedItem(OptimizationObjective.lookup(po.getSubjectTo()));
        }

        com.ralnoro.analytics.risk.c_shared.util.Enum tabs = getTabs();
        ResourceBundle rb = getRB();

        for (Iterator i = tabs.iterator(); i.hasNext();) {

            String name = (String) i.next();
            // Lowercases only the first letter to form the resource key, so the id "simulation"
            // reads "PortfolioOptimizationEditor.tab.simulation.label".
            name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
            name = rb.getString("PortfolioOptimizationEditor.tab." + name + ".label");

            // Each tab starts with an empty JLabel, and the real tab content comes from createTab.
            _tabbedPane.add(name, new JLabel());
        }

        _tabbedPane.setSelectedIndex(0);
        return _tabbedPane;
    }

    /**
     * Built once. When the analysis has no horizons, they are taken from the selected simulation,
     * which requires _simulationSelector to exist. _removeRowButton and _removeColumnButton must
     * also exist already, because selection listeners capture them; createConstraintsTab creates
     * them before calling here.
     */
    public JTable getTable() {
        if (_horizonTable == null) {
            PortfolioOptimization po = getPortfolioOptimization();
            int[] hz = po.getHorizons();

            if (hz == null || hz.length == 0) {
                hz = getSimulationHorizons((String) _simulationSelector.getSelectedItem());
            }
            double[] cs = po.getConstraints();
            int ne[] = po.getNelements();

            HoriconTableModel htm = new HoriconTableModel(hz, cs, ne);

            ListSelectionModel lsmodel = makeListSelectionModel(_removeRowButton);
            _horizonTable = new JTable(htm);

            JTableHeader jth = _horizonTable.getTableHeader();
            jth.setDefaultRenderer(new HCheaderRenderer(jth.getDefaultRenderer()));

            _horizonTable.setCellSelectionEnabled(true);
            _horizonTable.setSelectionModel(lsmodel);
            _horizonTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            // Must run before any edit, because it assigns _tColumnModel, which the model uses
            // whenever a row or column is added.
            setCellEditing();

            JTableOp.sizeColumnWidthToFit(_horizonTable, 1, 999999);
            _tColumnModel.getColumn(0).sizeWidthToFit();

            // Turned off after the initial columns exist, so from here on new columns come only
            // from the TableColumns the model adds itself.
            _horizonTable.setAutoCreateColumnsFromModel(false);

            TableCellRenderer renderer = getTableCellRenderer();
            JTableOp.setCellRenderer(_horizonTable, renderer);
        }
        return _horizonTable;
    }

    /**
     * Single-selection model that enables jb only while something is selected. Intermediate
     * adjusting events are ignored, so the button state follows only settled selections. It is
     * used for both row and column selection.
     */
    public ListSelectionModel makeListSelectionModel(final JButton jb) {

        ListSelectionModel lsmodel = new DefaultListSelectionModel();
        lsmodel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lsmodel.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) {
                    return;
                }
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (lsm.isSelectionEmpty()) {
                    jb.setEnabled(false);
                } else {
                    jb.setEnabled(true);
                }
            }
        });
        return lsmodel;
    }

    /**
     * Besides setting editors, this installs the column selection model that enables the
     * remove-column button and caches the table's column model.
     */
    public void setCellEditing() {

        _tColumnModel = _horizonTable.getColumnModel();

        ListSelectionModel csmodel = makeListSelectionModel(_removeColumnButton);
        _tColumnModel.setSelectionModel(csmodel);

        int ncols = _tColumnModel.getColumnCount();
        if (ncols > 0) {
            _tColumnModel.getColumn(0).setCellEditor(getIntegerEditor());
        }
        for (int i = 1; i < ncols; i++) {
            _tColumnModel.getColumn(i).setCellEditor(getDecimalEditor());
        }

        TableCellRenderer renderer = getTableCellRenderer();
        JTableOp.setCellRenderer(_horizonTable, renderer);
    }

    /**
     * Strings that parse as doubles and all Numbers are formatted with the default locale
     * NumberFormat, so 0.12345 displays rounded to three decimals. Unparsable strings are shown
     * unchanged.
     */
    private TableCellRenderer getTableCellRenderer() {
        if (_renderer != null) {
            return _renderer;
        }

        _renderer = new NestedTableCellRenderer() {

            private NumberFormat f = NumberFormat.getInstance();

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

                if (value instanceof String) {
                    try {
                        value = Double.parseDouble((String) value);
                    } catch (Exception e) {
                    }
                }
                if (value instanceof Number) {
                    value = f.format(value);
                }
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        };
        return _renderer;
    }

    public TableCellEditor getDecimalEditor() {
        if (_decimalEditor != null) {
            return _decimalEditor;
        }

        _decimalEditor = new DoubleCellEditor();
        return _decimalEditor;
    }

    /**
     * The integer editor parses the text as a double and truncates it, so "12.7" is stored as 12.
     * If that fails, it falls back to the locale parse and then to the raw string, which the
     * model's setValueAt converts again.
     */
    public TableCellEditor getIntegerEditor() {
        if (_integerEditor != null) {
            return _integerEditor;
        }

        JFormattedTextField integerField = new JFormattedTextField(NumberFormat.getInstance());
        integerField.setBorder(BorderFactory.createEmptyBorder());
        _integerEditor = new DefaultCellEditor(integerField) {

            private NumberFormat f = NumberFormat.getInstance();

            @Override
            public Object getCellEditorValue() {
                String s = integerField.getText();
                try {
                    Double d = new Double(Double.parseDouble(s));
                    Number n = (Number) d;
                    return new Integer(n.intValue());
                } catch (Exception e) {
                    try {
                        return f.parseObject(s);
                    } catch (Exception ex) {
                        return s;
                    }
                }
            }

        };

        return _integerEditor;
    }

    /**
     * Dispatches on the ids passed to the constructor and leaves every other id to the superclass.
     */
    @Override
    protected Component createTab(String id) {
        Component c = null;
        if ("simulation".equals(id)) {
            c = createSimulationTab();
        } else if ("constraints".equals(id)) {
            c = createConstraintsTab();
        } else {
            c = super.createTab(id);
        }
        return c;
    }

    /**
     * The row buttons must exist before getTable runs, because the row and column selection models
     * capture them.
     */
    private Component createConstraintsTab() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        ResourceBundle rb = getRB();

        _addRowButton = new JButton(rb.getString("PortfolioOptimizationEditor.add.button"));
        _addRowButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {

                // Row -1 makes the model append a row, and its horizon becomes the new row count.
                // With 3 rows, the new row is [4].
                Integer value = new Integer(_horizonTable.getRowCount() + 1);
                _horizonTable.getModel().setValueAt(value, -1, 0);

            }
        });

        _addListButton = new JButton(rb.getString("PortfolioOptimizationEditor.addlist.button"));
        _addListButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {

                // The prompt is modal, so setVisible blocks until it closes. The returned Vector
                // is appended with its slot 0 replaced by the next row number.
                View view = MainView.getView();
                ConstraintsListPrompt clp = new ConstraintsListPrompt(view);
                clp.setModal(true);
                clp.setVisible(true);
                Vector v = clp.getVector();

                TableModel atm = _horizonTable.getModel();
                ((HoriconTableModel) atm).addRow(v);

            }
        });

        _addColumnButton = new JButton(rb.getString("PortfolioOptimizationEditor.add.button"));
        _addColumnButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                TableModel atm = _horizonTable.getModel();
                // Column -1 means a new column. Only row 0 receives the 0.0 cell, padded with 0.0
                // up to it; the other rows stay shorter and show that column empty.
                atm.setValueAt(new Double(0), 0, -1);
                // Reapplies the shared renderer so the newly added column renders numbers like the
                // others.
                JTableOp.setCellRenderer(_horizonTable, getTableCellRenderer());
            }
        });

        _removeRowButton = new JButton(rb.getString("PortfolioOptimizationEditor.remove.button"));
        _removeRowButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                HoriconTableModel tm = (HoriconTableModel) _horizonTable.getModel();
                // The button is enabled only while a row is selected, so the minimum selection
                // index is the selected row.
                tm.removeRow(_horizonTable.getSelectionModel().getMinSelectionIndex());
            }
        });

        // Both remove buttons start disabled, and the selection listeners enable them once a row
        // or column is picked.
        _removeRowButton.setEnabled(false);

        _removeColumnButton = new JButton(rb.getString("PortfolioOptimizationEditor.remove.button"));
        _removeColumnButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                // Only the first selected column index is passed. removeColumn itself works from
                // the column model's selection.
                int[] cols = _tColumnModel.getSelectedColumns();
                if (cols.length > 0) {
                    ((HoriconTableModel) _horizonTable.getModel()).removeColumn(cols[0]);
                }
            }
        });

        _removeColumnButton.setEnabled(false);

        JPanel cpanel = new JPanel();
        Border cborder = BorderFactory.createTitledBorder(rb.getString("PortfolioOptimizationEditor.columnbox.label"));
        cpanel.setBorder(cborder);
        Insets insets = new Insets(6, 4, 6, 4);
        GridBag.addTo(cpanel, _addColumnButton, 0, 0, 1, 1, 1.0, 0.0, insets);
        GridBag.addTo(cpanel, _removeColumnButton, 0, 1, 1, 1, 1.0, 1.0, insets);

        JPanel rpanel = new JPanel();
        Border rborder = BorderFactory.createTitledBorder(rb.getString("PortfolioOptimizationEditor.rowbox.label"));
        rpanel.setBorder(rborder);
        GridBag.addTo(rpanel, _addRowButton, 0, 0, 1, 1, 1.0, 0.0, insets);
        GridBag.addTo(rpanel, _addListButton, 0, 1, 1, 1, 1.0, 0.0, insets);
        GridBag.addTo(rpanel, _removeRowButton, 0, 2, 1, 1, 1.0, 1.0, insets);

        // The row box sits above the column box in grid column 0, and the table's scroll pane
        // spans three grid rows in column 1.
        GridBag.addTo(panel, rpanel, 0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insets);
        GridBag.addTo(panel, cpanel, 0, GridBagConstraints.RELATIVE, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insets);

        _horizonTable = getTable();
        JScrollPane jsp = new JScrollPane(_horizonTable);
        GridBag.addTo(panel, jsp, 1, 0, 1, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insets);

        return panel;
    }

    /**
     * Returns an empty array for a null or empty name and also when the lookup throws
     * RiskException, whose stack trace is printed. The named analysis must be a Simulation or the
     * cast fails.
     */
    private int[] getSimulationHorizons(String simName) {
        int[] hz = new int[0];
        if (StringUtility.isNullOrEmpty(simName)) {
            return hz;
        }
        try {
            Simulation anl = (Simulation) getEnvironment().getAnalysis(simName);
            hz = anl.getHorizons();

        } catch (RiskException e) {
            e.printStackTrace();
        }
        return hz;
    }

    /**
     * Offers only simulations that produce at most one output. The four simulate flags each count
     * one and every variable in getVarsToSim counts one. A simulation with both CE and PL counts 2
     * and is dropped, while one with a single variable counts 1 and is kept. Lookup failures are
     * rethrown as a RuntimeException carrying the stack trace text.
     */
    private List getSimulationAnalysisNames() {
        List list = null;
        CaseInsensitiveList simulations = new CaseInsensitiveList();

        try {
            list = getEnvironment().getSimulationAnalysisNames();
        } catch (RiskException e1) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            e1.printStackTrace(pw);
            throw new RuntimeException(sw.toString());
        }
        if ((list != null) && (list.size() > 0)) {
            Analysis analysis;
            for (int i = 0; i < list.size(); i++) {
                analysis = null;
                try {
                    analysis = getEnvironment().getAnalysis((String) list.get(i));
                } catch (RiskException e) {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw, true);
                    e.printStackTrace(pw);
                    throw new RuntimeException(sw.toString());
                }
                if (analysis != null) {
                    int count = 0;
                    if (analysis.getSimulateCE()) {
                        count++;
                    }
                    if (analysis.getSimulatePL()) {
                        count++;
                    }
                    if (analysis.getSimulateRET()) {
                        count++;
                    }
                    if (analysis.getSimulateNegExp()) {
                        count++;
                    }
                    String[] outvars = analysis.getVarsToSim();
                    if (outvars != null) {
                        count += outvars.length;
                    }
                    if (count <= 1) {
                        simulations.add(list.get(i));
                    }
                }
            }
            Collections.sort(simulations);
        }
        return simulations;
    }

    /**
     * The two localized labels are the choices, and pushDataToServerObject stores the selected
     * label string itself as the variable type.
     */
    private List getVarKinds() {

        ResourceBundle rb = this.getRB();
        this.getRBKEY();
        CaseInsensitiveList kinds = new CaseInsensitiveList();
        kinds.add(rb.getString("PortfolioOptimizationEditor.varKind.VALUE"));
        kinds.add(rb.getString("PortfolioOptimizationEditor.varKind.RETURN"));
        return kinds;
    }

    private Component createSimulationTab() {
        PortfolioOptimization po = getPortfolioOptimization();

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        Insets insets = new Insets(7, 7, 7, 7);
        ResourceBundle rb = getRB();
        new ActionAdapter(this);
        _simulationSelector = new CaseInsensitiveJComboBox(getSimulationAnalysisNames());

        // Keeps the stored simulation, or selects the first listed one when none is stored and the
        // list is not empty.
        if (po.getSimulation() == null) {
            if (_simulationSelector.getItemCount() > 0) {
                _simulationSelector.setSelectedIndex(0);
            }
        } else {
            _simulationSelector.setSelectedItem(po.getSimulation());
        }
        _simulationSelector.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                String simName = (String) ((JComboBox) event.getSource()).getSelectedItem();
                try {
                    Simulation anl = (Simulation) getEnvironment().getAnalysis(simName);
                    anl.getHorizons();

                } catch (RiskException e) {
                    e.printStackTrace();
                }

            }
        });

        _varKindSelector = new CaseInsensitiveJComboBox(getVarKinds());
        String varKind = po.getVarType();
        if (!StringUtility.isNullOrEmpty(varKind)) {
            _varKindSelector.setSelectedItem(varKind);
        } else {
            _varKindSelector.setSelectedItem(rb.getString("PortfolioOptimizationEditor.varKind.VALUE"));
        }

        // Both dataset fields are read-only and are filled only by their browse buttons. The
        // document filter caps their length at 100 characters.
        _boundsDataSet = new JTextField(16);
        _boundsDataSet.setText(po.getBounds());
        _boundsDataSet.setEditable(false);
        UIUtilities.addDocumentFilter(_boundsDataSet, new DocumentSizeFilter(100));

        _linconDataSet = new JTextField(16);
        _linconDataSet.setText(po.getLinCon());
        _linconDataSet.setEditable(false);
        UIUtilities.addDocumentFilter(_linconDataSet, new DocumentSizeFilter(100));

        // The browse dialog starts from the field's current name and writes the chosen name back
        // into the field.
        _boundsButton = new DatasetBrowseButton(null, false, true) {
            @Override
            public String preSelectedName() {
                return _boundsDataSet.getText();
            }

            @Override
            public void setSelectedName(String name) {
                _boundsDataSet.setText(name);
            }
        };

        _linconButton = new DatasetBrowseButton(null, false, true) {
            @Override
            public String preSelectedName() {
                return _linconDataSet.getText();
            }

            @Override
            public void setSelectedName(String name) {
                _linconDataSet.setText(name);
            }
        };

        _dropMissingCells = new JCheckBox(rb.getString("PortfolioOptimizationEditor.dropMissingCell.checkbox.label.txt"));
        _dropMissingCells.setSelected(po.isDropMissingCells());

        JLabel simulationLabel = new JLabel(rb.getString("PortfolioOptimizationEditor.simulation.label"));
        JLabel varKindLabel = new JLabel(rb.getString("PortfolioOptimizationEditor.varKind.label"));
        JLabel objectiveLabel = new JLabel(rb.getString("PortfolioOptimizationEditor.objective.label"));
        JLabel subjectToLabel = new JLabel(rb.getString("PortfolioOptimizationEditor.subjectTo.label"));
        JLabel linconLabel = new JLabel(rb.getString("PortfolioOptimizationEditor.lincon.label"));
        JLabel boundsLabel = new JLabel(rb.getString("PortfolioOptimizationEditor.bounds.label"));

        // Empty filler in column 2 of the first row, which gives that grid column its width
        // weight.
        JLabel dummy = new JLabel();

        int row = 0;
        GridBag.addTo(panel, simulationLabel, 0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
        GridBag.addTo(panel, _simulationSelector, 1, row, 1, 1, 0.2, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets);
        GridBag.addTo(panel, dummy, 2, row++, 1, 1, 0.2, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets);

        GridBag.addTo(panel, varKindLabel, 0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
        GridBag.addTo(panel, _varKindSelector, 1, row++, 1, 1, 0.2, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets);

        GridBag.addTo(panel, objectiveLabel, 0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
        GridBag.addTo(panel, _objectiveSelector, 1, row++, 1, 1, 0.2, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets);

        GridBag.addTo(panel, subjectToLabel, 0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
        GridBag.addTo(panel, _subjectToSelector, 1, row++, 1, 1, 0.2, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets);

        GridBag.addTo(panel, boundsLabel, 0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets);
        GridBag.addTo(panel, _boundsDataSet, 1, row, 1, 1, 0.2, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets);
        GridBag.addTo(panel, _boundsButton, 2, row++, 1, 1, 0.2, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);

        GridBag.addTo(panel, linconLabel, 0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets);
        GridBag.addTo(panel, _linconDataSet, 1, row, 1, 1, 0.2, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets);
        GridBag.addTo(panel, _linconButton, 2, row++, 1, 1, 0.2, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);

        GridBag.addTo(panel, _dropMissingCells, 0, row++, 3, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets);
        // The last row takes all vertical weight, which pushes the controls to the top of the
        // panel.
        GridBag.addTo(panel, new JLabel(" "), 0, row++, 3, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets);

        return panel;
    }

    public PortfolioOptimization getPortfolioOptimization() {
        return (PortfolioOptimization) super.getAnalysis();
    }

    /**
     * The objective and subject-to selections are stored as their IDs converted to strings. If the
     * constraints tab was never opened, stored horizons are kept. Only when they are empty does it
     * copy the simulation's horizons and ask the analysis to reset constraints and element counts
     * to match.
     */
    @Override
    public void pushDataToServerObject() {
        super.pushDataToServerObject();
        PortfolioOptimization po = (PortfolioOptimization) super.getAnalysis();
        po.setSimulation((String) _simulationSelector.getSelectedItem());
        po.setVarType((String) _varKindSelector.getSelectedItem());
        po.setObjective("" + ((EnumeratedDataType) _objectiveSelector.getSelectedItem()).getID());
        po.setSubjectTo("" + ((EnumeratedDataType) _subjectToSelector.getSelectedItem()).getID());
        po.setBounds(_boundsDataSet.getText());
        po.setLinCon(_linconDataSet.getText());
        po.setDropMissingCells(_dropMissingCells.isSelected());
        int[] hz;
        if (_horizonTable == null) {
            hz = po.getHorizons();
            if (hz == null || hz.length == 0) {
                hz = getSimulationHorizons((String) _simulationSelector.getSelectedItem());
                po.setHorizons(hz);
                po.resetConstraintsFromHorizons();
                po.resetNelementsFromHorizons();
            }
        } else {
            // Otherwise the table is authoritative, and its three flattened arrays replace
            // horizons, constraints and element counts together so their lengths stay consistent.
            HoriconTableModel tm = (HoriconTableModel) _horizonTable.getModel();
            Object[] tableArrays = tm.toArray();
            po.setHorizons((int[]) tableArrays[0]);
            po.setConstraints((double[]) tableArrays[1]);
            po.setNelements((int[]) tableArrays[2]);
        }
    }

}
