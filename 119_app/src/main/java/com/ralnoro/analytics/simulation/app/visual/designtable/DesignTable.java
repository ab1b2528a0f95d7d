/*
 * Shows an experiment's design matrix as an editable Swing table and keeps the table and the
 * matrix in step in both directions. Each design point has one row, and its replicate rows can be
 * shown beneath it. Matrix data reaches the table through loadDesignPoint and updateResponse,
 * which write into the DesignTableModel. Cell edits flow back through a model listener into
 * DesignPoint objects, so the loaders detach that listener while they write. ExperimentMonitor
 * follows experiment state events to mark running points and replicates, lock mouse input and
 * refresh responses, while SelectionAdapter mirrors row selection onto the matrix's point
 * selection. A popup menu adds, copies and removes points, sends design and analysis requests
 * through JMPSimClient on a worker thread, and loads or saves the design as a data set.
 */
package com.ralnoro.analytics.simulation.app.visual.designtable;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.ExperimentStateEvent;
import com.ralnoro.analytics.simulation.ExperimentStateListener;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.app.visual.SeparatorAction;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.DesignPoint;
import com.ralnoro.analytics.simulation.designexperiment.Factor;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.designexperiment.Response;
import com.ralnoro.analytics.simulation.designexperiment.ResponseType;
import com.ralnoro.analytics.simulation.integration.JMPSimClient;
import com.ralnoro.analytics.simulation.integration.SimQuery;
import com.ralnoro.analytics.simulation.utility.DataSetDriver;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.DoubleTableCellRenderer;
import com.ralnoro.analytics.simulation.visual.GUIPreferences;
import com.ralnoro.analytics.simulation.visual.IntegerTextField;
import com.ralnoro.analytics.simulation.visual.SimFileChooser;
import com.ralnoro.analytics.simulation.visual.SimTable;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Bound to one project and experiment for its whole life; the model set in the constructor is a
 * DesignTableModel and most methods cast getModel() to it, so a model of another type would break
 * them.
 */
public class DesignTable extends SimTable {
    /**
     * Key under which invokePopup stores this table in every popup item's action; the static
     * inclusion actions read it back with getValue and do nothing when it is absent.
     */
    public static final String DESIGN_TABLE = "sim design table";

    /**
     * Base for the popup's design matrix actions; it snapshots the experiment, its design matrix
     * and the table model when the action is built, which happens anew each time the popup opens.
     */
    private abstract class DesignTableAction extends AbstractAction {
        protected final Experiment exp;
        protected final DesignMatrix dm;
        protected final DesignTableModel dtm;

        public DesignTableAction(String name) {
            assert(name!=null);
            GUIUtilities.initAction(this, name);
            // Captured at construction, so the action bodies use these fields rather than asking
            // the table again.
            exp = getExperiment();
            dm = exp.getDesignMatrix();
            dtm = (DesignTableModel)getModel();
        }
    }

    /**
     * Shared by every design table; besides drawing headers, the renderer instance marks a column
     * as factor or response, which getColumnClass reads back.
     */
    private static final DefaultTableCellRenderer FACTOR_HEADER_RENDERER = new DesignTableHeaderRenderer(DesignTableHeaderRenderer.Type.FACTOR);
    private static final DefaultTableCellRenderer RESPONSE_HEADER_RENDERER = new DesignTableHeaderRenderer(DesignTableHeaderRenderer.Type.RESPONSE);

    /**
     * Shown in the replicates cell of an expandable point row while it is collapsed; the down
     * arrow below replaces it once the row is expanded, and the click handler lays out the same
     * icons to hit-test arrow clicks.
     */
    private static Icon _LEFT_ARROW_ICON = MyIconUtilities.createRightArrowIcon();
    private static Icon _DOWN_ARROW_ICON = MyIconUtilities.createDownArrowIcon();

    private Project _project;
    private Experiment _experiment;
    /**
     * Indexed by model column index, not view index; isColumnHeaderSelected converts before
     * asking.
     */
    private ListSelectionModel _columnHeaderSelectionModel = new DefaultListSelectionModel();

    /**
     * Builds the table in a fixed order: model, custom column model, then factor and response
     * columns. Those columns are added to the model while automatic column creation is still on,
     * so each addColumn rebuilds the view columns through the custom column model. Only afterwards
     * is automatic creation turned off and headers, column order and editors set.
     */
    public DesignTable(Project project, Experiment experiment) {
        _project = project;
        _experiment = experiment;
        // The monitor field is initialised before this constructor body runs, so registering it
        // here is valid.
        _experiment.addExperimentStateListener(_experimentMonitor);

        DesignMatrix dm = experiment.getDesignMatrix();
        DesignTableModel tm = new DesignTableModel();
        setModel(tm);

        // Set the column model
        DefaultTableColumnModel tcm = new DefaultTableColumnModel() {
            // Keeps the hidden column that holds each row's DesignPoint object out of the view
            // whenever columns are generated from the model.
            public void addColumn(TableColumn tc) {
                if (tc.getModelIndex()!=DesignTableModel.COLUMN_DESIGN_POINT)
                    super.addColumn(tc);
            }
            // Refuses any move that drags the name, start time or end time column, or drops
            // another column onto one of their positions, so those three stay put; other columns
            // move normally.
            public void moveColumn(int column, int targetColumn) {
                int realColumnIndex = convertColumnIndexToModel(column);
                if (realColumnIndex==DesignTableModel.COLUMN_START_TIME
                    ||realColumnIndex==DesignTableModel.COLUMN_END_TIME
                    ||realColumnIndex==DesignTableModel.COLUMN_POINT_NAME)
                    return;

                realColumnIndex = convertColumnIndexToModel(targetColumn);
                if (realColumnIndex==DesignTableModel.COLUMN_START_TIME
                    ||realColumnIndex==DesignTableModel.COLUMN_END_TIME
                    ||realColumnIndex==DesignTableModel.COLUMN_POINT_NAME)
                    return;
                super.moveColumn(column, targetColumn);
            }
        };
        setColumnModel(tcm);
        // Fills the custom column model from the fixed model columns, with the point column
        // filtered out by addColumn above.
        createDefaultColumnsFromModel();
        // Replaces the row selection model so that replicate rows are never selected and selected
        // point rows are also selected in the design matrix's point selection.
        setSelectionModel(new SelectionAdapter());
        // Used for response columns, which getColumnClass reports as Double.
        setDefaultRenderer(Double.class, new DoubleTableCellRenderer());

        // Set up JTable columns
        String[] factorNames = dm.getFactors();
        // Factor columns follow the fixed columns in model order; each addColumn fires a structure
        // change that regenerates the view columns.
        for (int i=0;i<factorNames.length;i++)
            tm.addColumn(factorNames[i]);
        int lastFactorColumn = -1;
        if (factorNames!=null && factorNames.length>0) {
            // View index of the last factor column at this point; for example, five visible
            // columns before two factors give a count of 7 and index 6. It stays -1 with no
            // factors, and then the replicates column is not moved.
            lastFactorColumn = getColumnCount()-1;
        }
        // Response columns are appended after all factor columns.
        String[] responseNames = dm.getResponses();
        for (int i=0;i<responseNames.length;i++)
            tm.addColumn(responseNames[i]);

        // Add listeners to the design table
        addMouseListener(_designTablePopupTrigger);
        // Edits made in the table reach the DesignPoint objects through this listener.
        tm.addTableModelListener(_designTableModelListener);
        // Handles clicks on the expand/collapse arrow in the replicates column.
        addMouseListener(_toggleReplicatesAction);

        // Set keyboard popup handler, invoked by shift+F10.
        getInputMap().put(KeyStroke.getKeyStroke("shift F10"), "shift F10");
        // Opens the same popup from the keyboard, placed at the selected cell's centre or the
        // centre of the visible area.
        getActionMap().put("shift F10", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                invokePopup(e);
            }
        });

        // Do not allow auto create columns from data model as we provide our own
        // columns.
        setAutoCreateColumnsFromModel(false);
        // Chooses the header renderer by matching the column identifier against the matrix's
        // included factors, then its responses; fixed columns keep the header's default renderer.
        for (int i=0;i<getColumnCount();i++) {
            TableColumn col = getColumnModel().getColumn(i);
            if (dm.isFactorIncluded(col.getIdentifier().toString()))
                col.setHeaderRenderer(FACTOR_HEADER_RENDERER);
            else if (dm.isResponseIncluded(col.getIdentifier().toString()))
                col.setHeaderRenderer(RESPONSE_HEADER_RENDERER);
        }

        // Move the replicates column to first after its last factor
        if (lastFactorColumn>0) {
            // Moving the replicates column to lastFactorColumn puts it right after the factors,
            // since each factor shifts one place left as it passes. Example: replicates at view 1
            // and factors at 4..6 give moveColumn(1, 6), leaving factors at 3..5 and replicates at
            // 6.
            tcm.moveColumn(convertColumnIndexToView(DesignTableModel.COLUMN_REPLICATES), lastFactorColumn);
        }

        // Standard JTable client property: an edit in progress ends when the table loses focus, so
        // a pending value is committed or refused before anything else reads the model.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // Set cell editors
        tcm.getColumn(convertColumnIndexToView(DesignTableModel.COLUMN_POINT_NAME)).setCellEditor(new RestrictiveCellEditor(false, false, false));
        // The name editor is plain text that refuses blanks; start time must be a number, with
        // neither blank nor "Infinity" accepted.
        tcm.getColumn(convertColumnIndexToView(DesignTableModel.COLUMN_START_TIME)).setCellEditor(new RestrictiveCellEditor(true, false, false));
        // End time must be a number but may be "Infinity".
        tcm.getColumn(convertColumnIndexToView(DesignTableModel.COLUMN_END_TIME)).setCellEditor(new RestrictiveCellEditor(true, false, true));
        // Replicates accept whole numbers from 1 up to Integer.MAX_VALUE, with 1 as the editor's
        // default.
        tcm.getColumn(convertColumnIndexToView(DesignTableModel.COLUMN_REPLICATES)).setCellEditor(new IntegerTextField.IntegerCellEditor(1, 1, Integer.MAX_VALUE));
        // Factor editors depend on the project's factor definitions, looked up by factor name.
        Map<String, Object> factorMap = DOEService.getFactorMap(getProject());
        for (int i=0;i<factorNames.length;i++) {
            // Each factor's column is found by identifier because the view order no longer matches
            // the model order after the replicates move.
            setFactorEditor(factorNames[i], factorMap, tcm.getColumn(tcm.getColumnIndex(factorNames[i])));
        }
    }

    /**
     * Picks the cell editor for a factor column from its value type. A factor absent from the
     * project map counts as TEXT and keeps the column's default editor, as do value types other
     * than INTEGER and DOUBLE.
     */
    private void setFactorEditor(String factorName, Map<String, Object> factorMap, TableColumn tc) {
        Factor factor = (Factor)factorMap.get(factorName);
        FactorValueType factorValueType = factor!=null?factor.getType().getValueType():FactorValueType.TEXT;
        if (factorValueType==FactorValueType.INTEGER) {
            Object defaultValue = factor.getType().getDefaultValue();
            // The default is used only when the definition stores it as a Long; any other default,
            // including null, falls back to 1. Integer factors accept 0 and up, unlike the
            // replicates column.
            int intDefault =  defaultValue instanceof Long ? ((Long)defaultValue).intValue():1;
            tc.setCellEditor(new IntegerTextField.IntegerCellEditor(intDefault, 0, Integer.MAX_VALUE));
        } else if (factorValueType==FactorValueType.DOUBLE) {
            // Double factors get the numeric editor that refuses blanks but allows "Infinity".
            tc.setCellEditor(new RestrictiveCellEditor(true, false, true));
        }
    }

    // Invoke the popup handler
    public MouseListener getPopupTrigger() { return _designTablePopupTrigger; }

    /**
     * Colours every cell from the experiment's run state and the kind of row. Text uses the run
     * colour while the experiment runs and the monitor marks the row's point as running, else the
     * selected-row colour or the table's foreground. Point rows that are not selected get a fixed
     * light tint and replicate rows the table background. Any exception is printed and the cell
     * falls back to the plain renderer.
     */
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        try {
            // Indices can be out of range while rows or columns are being removed; such cells skip
            // all decoration.
            if (row>=getRowCount()||column>=getColumnCount()) {
                return super.prepareRenderer(renderer, row, column);
            }

            Component result = super.prepareRenderer(renderer, row, column);
            // The row's point is needed to ask the monitor whether it is the one running.
            DesignPoint dp = ((DesignTableModel)getModel()).getDesignPoint(row);
            Experiment exp = getExperiment();
            if (exp!=null && getProject().isRunning(exp) && _experimentMonitor.isPointRunning(dp.getPointIndex()))
                result.setForeground(GUIPreferences.getRunForegroundColor());
            else
                result.setForeground(isRowSelected(row)?GUIPreferences.getSelectedRowForegroundColor():getForeground());

            if (row>=0) {
                DesignTableModel dtm = (DesignTableModel)getModel();
                if (dtm.isReplicate(row))
                    result.setBackground(getBackground());
                else if (!isRowSelected(row))
                    result.setBackground(new Color(236, 242, 255));

                // The renderer component is shared by every cell it paints, so icon and alignment
                // are set for every column, which clears the arrow from cells outside the
                // replicates column.
                if (result instanceof JLabel) { // May not be a JLabel
                    try {
                        Icon icon = null;
                        int horizontalAlignment = SwingConstants.TRAILING;

                        JLabel r = (JLabel)result;
                        // In the replicates column, point rows are centred and show the arrow when
                        // they can expand; replicate rows keep trailing alignment without an icon.
                        if (convertColumnIndexToModel(column)==DesignTableModel.COLUMN_REPLICATES) {
                            if (dtm.isExpandable(row)) {
                                if (dtm.isExpanded(row))
                                    icon = _DOWN_ARROW_ICON;
                                else
                                    icon = _LEFT_ARROW_ICON;
                            }
                            horizontalAlignment = dtm.isReplicate(row)?SwingConstants.TRAILING:SwingConstants.CENTER;
                        }
                        r.setIcon(icon);
                        r.setHorizontalAlignment(horizontalAlignment);
                    } catch (Exception e) { // NOP
                    }
                }
            }
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return super.prepareRenderer(renderer, row, column);
    }

    /**
     * Installs DesignTableHeader as this table's header.
     */
    protected JTableHeader createDefaultTableHeader() {
        return new DesignTableHeader(columnModel);
    }

    /**
     * Response columns whose model class is Object are reported as Double so the
     * DoubleTableCellRenderer registered in the constructor draws them. The column kind is read
     * from the header renderer set by the constructor or the include methods.
     */
    public Class<?> getColumnClass(int column) {
        Class<?> result = getModel().getColumnClass(convertColumnIndexToModel(column));
        if (result==Object.class) {
            TableColumn tableColumn = getColumnModel().getColumn(column);
            DesignTableHeaderRenderer headerRenderer = (DesignTableHeaderRenderer)tableColumn.getHeaderRenderer();
            if (headerRenderer.getType()==DesignTableHeaderRenderer.Type.RESPONSE)
                result = Double.class;
        }
        return result;
    }

    public ListSelectionModel getColumnHeaderSelectionModel() {
        return _columnHeaderSelectionModel;
    }
    public boolean isColumnHeaderSelected(int columnIndex) {
        // The argument is a view column index; selections are stored by model index.
        int readIndex = getColumnModel().getColumn(columnIndex).getModelIndex();
        return _columnHeaderSelectionModel.isSelectedIndex(readIndex);
    }

    public Project getProject() {
        return _project;
    }

    public Experiment getExperiment() {
        return _experiment;
    }

    /**
     * Include a factor.
     * If the factor is defined in the project, its column is placed right before
     * the replicates column.  Otherwise, the factor stays at the end of table.
     */
    public void includeFactor(String factor) {
        // Adds a factor column unless one with that identifier exists. Automatic column creation
        // is off, so the new model column gets its TableColumn by hand, bound to the last model
        // index just appended. When the project defines the factor, every row gets the factor's
        // default, the column moves in front of the replicates column and receives a typed editor;
        // otherwise it stays last with no default and no special editor.
        TableColumn col;
        try {
            // JTable.getColumn throws IllegalArgumentException when no column has this identifier,
            // so the catch turns a missing column into null.
            col = getColumn(factor); // handles preliminary check for existence
        } catch (IllegalArgumentException ex) {
            col = null;
        }
        if (col!=null) {
            return;
        }

        // The matrix is updated first; the table column follows.
        getExperiment().getDesignMatrix().includeFactor(factor);
        DefaultTableModel tm = (DefaultTableModel)getModel();
        tm.addColumn(factor);
        col = new TableColumn(tm.getColumnCount() - 1);
        col.setHeaderValue(factor);
        col.setIdentifier(factor);
        getColumnModel().addColumn(col);
        col.setHeaderRenderer(FACTOR_HEADER_RENDERER);

        // Set up new factor column
        Map<String, Object> factorMap = DOEService.getFactorMap(getProject());
        if (factorMap==null||factorMap.isEmpty()||factorMap.get(factor)==null) {
            return;
        }
        // The default is written through the model into every row, so the model listener sees each
        // write.
        Object value = ((Factor)factorMap.get(factor)).getType().getDefaultValue();
        for (int i=0;i<tm.getRowCount();i++)
            tm.setValueAt(value, i, col.getModelIndex());

        // Move the factor
        getColumnModel().moveColumn(getColumnCount()-1, convertColumnIndexToView(DesignTableModel.COLUMN_REPLICATES));
        // The move above put the factor at the replicates column's old view position and pushed
        // replicates one place right; the editor is then set on the column found by identifier.
        setFactorEditor(factor, factorMap, getColumnModel().getColumn(getColumnModel().getColumnIndex(factor)));
    }

    /**
     * Removes the column from the view and the model data first, then drops the factor from the
     * matrix. getColumn throws IllegalArgumentException for a name with no column.
     */
    public void excludeFactor(String factor) {
        TableColumn col = getColumn(factor);
        if (col==null) {
            return;
        }
        removeColumnInModel(col);

        // Update table data
        getExperiment().getDesignMatrix().excludeFactor(factor);
    }

    // Include a response.
    // The response will be included at the end of table.
    public void includeResponse(String response) {
        // Same existence check as includeFactor; a new response column goes to the end of the
        // table with no default value or special editor, and its cells render as Double through
        // getColumnClass.
        TableColumn col;
        try {
            col = getColumn(response); // handles preliminary check for existence
        } catch (IllegalArgumentException ex) {
            col = null;
        }
        if (col!=null) {
            return;
        }

        getExperiment().getDesignMatrix().includeResponse(response);
        DefaultTableModel tm = (DefaultTableModel)getModel();
        tm.addColumn(response);
        col = new TableColumn(tm.getColumnCount() - 1);
        col.setHeaderValue(response);
        col.setIdentifier(response);
        getColumnModel().addColumn(col);
        // Marks the column as a response, which getColumnClass reads.
        col.setHeaderRenderer(RESPONSE_HEADER_RENDERER);

        Map<String, Object> responseMap = DOEService.getResponseMap(getProject());
        if (responseMap==null||responseMap.isEmpty()||responseMap.get(response)==null) {
            return;
        }
    }

    public void excludeResponse(String response) {
        TableColumn col = getColumn(response);
        if (col==null) {
            return;
        }
        removeColumnInModel(col);

        // Update table data
        getExperiment().getDesignMatrix().excludeResponse(response);
    }

    /** Reload all design points into the table. */
    public void loadDesignMatrix() {
        // A negative index makes loadDesignPoint clear all rows and reload every point.
        loadDesignPoint(-1);
    }
    /** Load one design point into the table, or all design points if the index is negative. */
    public void loadDesignPoint(int designPointIndex) {
        // Writes one point's values into its row, or rebuilds all rows. The model listener is
        // detached while writing, because each setValueAt would otherwise be pushed back into the
        // DesignPoint being read; the finally block reattaches it even on failure.
        DesignMatrix dmx = getExperiment().getDesignMatrix();
        DesignTableModel dtm = (DesignTableModel)getModel();
        dtm.removeTableModelListener(_designTableModelListener);
        try {
            if (designPointIndex>=0) {
                DesignPoint dp = dmx.getPoint(designPointIndex);
                // A point with no row yet gets a new empty row at the bottom; an existing row is
                // overwritten in place.
                int rowIdx = dtm.findRow(dp);
                if (rowIdx<0) {
                    rowIdx = dtm.getRowCount();
                    dtm.addRow(new Object[0]);
                }
                // The hidden column stores this row's DesignPoint object itself.
                dtm.setValueAt(dp, rowIdx, DesignTableModel.COLUMN_DESIGN_POINT);
                dtm.setValueAt(dp.getName(), rowIdx, DesignTableModel.COLUMN_POINT_NAME);
                dtm.setValueAt(new Integer(dp.getNumReplicates()), rowIdx, DesignTableModel.COLUMN_REPLICATES);
                dtm.setValueAt(new Double(dp.getStartTime()), rowIdx, DesignTableModel.COLUMN_START_TIME);
                dtm.setValueAt(new Double(dp.getEndTime()), rowIdx, DesignTableModel.COLUMN_END_TIME);
                TableColumnModel tcm = getColumnModel();
                String[] factorNames = dmx.getFactors();
                for (int i=0;i<factorNames.length;i++) {
                    // Factor and response model indices are found by identifier through the column
                    // model, since columns are added and removed at run time.
                    int columnIdx = tcm.getColumn(tcm.getColumnIndex(factorNames[i])).getModelIndex();
                    dtm.setValueAt(dp.getFactorValue(factorNames[i]), rowIdx, columnIdx);
                }
                String[] responseNames = dmx.getResponses();
                for (int i=0;i<responseNames.length;i++) {
                    int columnIdx = tcm.getColumn(tcm.getColumnIndex(responseNames[i])).getModelIndex();
                    dtm.setValueAt(dp.getResponseValue(responseNames[i]), rowIdx, columnIdx);
                }
            } else {
                // Rows are removed from the bottom so each removal leaves the remaining indices
                // valid.
                for (int i=getRowCount()-1;i>=0;i--)
                    dtm.removeRow(i);

                // Clear any design point references left in the rows
                for (int row=dtm.getRowCount()-1;row>=0;row--)
                    dtm.setValueAt(null, row, DesignTableModel.COLUMN_DESIGN_POINT);

                // Each nested call reattaches the listener, so it is detached again here and the
                // finally block below reattaches it once.
                for (int i=0;i<dmx.getPointCount();i++) {
                    // Points load in index order, so rows follow matrix order.
                    loadDesignPoint(i);
                    dtm.removeTableModelListener(_designTableModelListener);
                }
            }
            // Ensures a row is selected after loading; the call passes through SelectionAdapter,
            // which also selects the point in the matrix.
            if (getRowCount()>0 && getSelectedRowCount()==0)
                setRowSelectionInterval(0, 0);
        } finally {
            dtm.addTableModelListener(_designTableModelListener);
        }
    }
    /** Refresh the response cells of a design point, or of all design points if the index is negative. */
    public void updateResponse(int designPointIndex) {
        // Refreshes response cells from the matrix. Values are written through
        // SwingUtilities.invokeLater so the model changes on the event dispatch thread whichever
        // thread calls this; a negative index repeats the refresh for each point.
        DesignMatrix dmx = getExperiment().getDesignMatrix();
        final DesignTableModel tm = (DesignTableModel)getModel();
        if (designPointIndex>=0) {
            int row = designPointIndex;
            DesignPoint dp = dmx.getPoint(designPointIndex);
            // Scans forward from row designPointIndex to the row holding that point. When rows
            // list points in order with replicate rows below expanded points, a point's row is not
            // above its index: point 2 after point 1 expanded with 3 replicates sits at row 5.
            while (row<tm.getRowCount() && tm.getDesignPoint(row).getPointIndex()!=designPointIndex)
                row++;
            // Stops with INVALID_POINT_INDEX_ERROR_MESSAGE when the scan lands on a replicate row.
            if (tm.isReplicate(row))
                throw new IllegalArgumentException(SimulationAppProperties.INVALID_POINT_INDEX_ERROR_MESSAGE);

            TableColumnModel tcm = getColumnModel();
            final String[] responseNames = dmx.getResponses();
            // The replicate count is read now, so the deferred tasks use the count at call time.
            final int replicateCount = dp.getNumReplicates();
            for (int i=0;i<responseNames.length;i++) {
                // Copied into finals because the Runnable runs later, after the loop variables
                // have moved on.
                final int rowIdx = row;
                final int columnIdx = tcm.getColumn(tcm.getColumnIndex(responseNames[i])).getModelIndex();
                final Object value = dp.getResponseValue(responseNames[i]);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() { tm.setValueAt(value, rowIdx, columnIdx); }
                });
                // When expanded, replicate k's record goes to row rowIdx+k+1; a point at row 4
                // with 3 replicates fills rows 5, 6 and 7, and a NaN record shows as an empty
                // cell.
                if (tm.isExpanded(row)) {
                    for (int k=0;k<replicateCount;k++) {
                        final int kPlusOne = k+1;
                        final double recordValue = dp.getResponseRecord(responseNames[i],  k);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                if (Double.isNaN(recordValue))
                                    tm.setValueAt(null, rowIdx+kPlusOne, columnIdx);
                                else
                                    tm.setValueAt(recordValue, rowIdx+kPlusOne, columnIdx);
                            }
                        });
                    }
                }
            }
        } else {
            for (int i=0;i<dmx.getPointCount();i++)
                updateResponse(i);
        }
    }

    /**
     * Tracks which points and replicates are running so rendering can colour them; the arrays are
     * null outside a run, which makes both queries return false. Replicate flags sit in one flat
     * array, and _replicateStateIndexLookup holds where each point's block starts: replicate
     * counts 2, 3 and 1 give offsets 0, 2 and 5, a flat length of 6, and point 1's replicate 2 at
     * slot 4.
     */
    private class ExperimentMonitor implements ExperimentStateListener {
        private boolean[] _pointStates;
        private int[] _replicateStateIndexLookup;
        private boolean[] _replicateStates;
        /**
         * Both current indices are -1 after type 1 until the experiment reports a current point or
         * replicate.
         */
        private int _currentPointIndex;
        private int _currentReplicateIndex;

        /**
         * Client property keys under which the listeners removed during a run are parked until
         * they are restored.
         */
        private static final String MOUSE_LISTENERS = "mouse listeners";
        private static final String MOUSE_MOTION_LISTENERS = "mouse motion listeners";

        /**
         * A negative index means the point last recorded as current.
         */
        public boolean isPointRunning(int pointIdx) {
            if (_pointStates==null)
                return false;
            if (pointIdx<0)
                pointIdx = _currentPointIndex;
            return _pointStates[pointIdx];
        }
        /**
         * Negative point or replicate indices fall back to the current ones; if those are still
         * negative the answer is false.
         */
        public boolean isReplicateRunning(int pointIdx, int replicateIdx) {
            if (_replicateStates==null)
                return false;
            if (pointIdx<0)
                pointIdx = _currentPointIndex;
            if (replicateIdx<0)
                replicateIdx = _currentReplicateIndex;
            if (pointIdx>=0 && replicateIdx>=0) {
                int stateIdx = _replicateStateIndexLookup[pointIdx]+replicateIdx;
                return _replicateStates[stateIdx];
            }
            return false;
        }

        /**
         * Updates the tracking state by event type number. Point and replicate indices from the
         * event are used when non-negative, otherwise the current indices recorded earlier.
         */
        public void stateChanged(ExperimentStateEvent e) {
            Experiment exp = (Experiment)e.getSource();
            DesignMatrix dm = exp.getDesignMatrix();
            int pointIdx = e.getPointIndex();
            int replicateIdx = e.getReplicateIndex();
            switch (e.getType()) {
                // Type 1 sizes fresh state arrays from the matrix, builds the offset table, resets
                // the current indices to -1 and strips the table's mouse input. Unless the
                // experiment is augmenting, it also clears response records and refreshes the
                // selected points' responses, walking from the highest selected index down.
                case 1:
                    _pointStates = new boolean[dm.getPointCount()];
                    if (_pointStates.length>0)
                        Arrays.fill(_pointStates, false);
                    _replicateStateIndexLookup = new int[dm.getPointCount()];
                    replicateIdx = 0;
                    // The running sum becomes the next point's offset, and its final value is the
                    // total replicate count used for the flat array.
                    for (pointIdx=0;pointIdx<dm.getPointCount();pointIdx++) {
                        _replicateStateIndexLookup[pointIdx] = replicateIdx;
                        replicateIdx += dm.getPoint(pointIdx).getNumReplicates();
                    }
                    _replicateStates = new boolean[replicateIdx];
                    if (_replicateStates.length>0)
                        Arrays.fill(_replicateStates, false);
                    _currentPointIndex = -1;
                    _currentReplicateIndex = -1;

                    // Every mouse and mouse-motion listener is removed, including the table's own
                    // selection and editing handlers, so the user cannot select, edit or open the
                    // popup by mouse during the run.
                    toggleMouseInputListeners(DesignTable.this, false);
                    if (!exp.isAugmenting()) {
                        dm.clearResponseRecords(true);
                        ListSelectionModel lsm = dm.getPointSelectionModel();
                        // With no point selected this returns early, skipping the refresh and the
                        // repaint.
                        if (lsm.isSelectionEmpty()) {
                            return;
                        }
                        for (pointIdx=lsm.getMaxSelectionIndex();pointIdx>=lsm.getMinSelectionIndex();pointIdx--)
                            if (lsm.isSelectedIndex(pointIdx)) updateResponse(pointIdx);
                        repaintTable(exp);
                    }
                    break;
                // Types 4 and 5 end tracking: the arrays are dropped so nothing shows as running,
                // and the parked listeners are put back.
                case 4:
                case 5:
                    _pointStates = null;
                    _replicateStates = null;
                    _replicateStateIndexLookup = null;
                    toggleMouseInputListeners(DesignTable.this, true);
                    repaintTable(exp);
                    break;
                // Type 6 records the experiment's current design point and flags it as running;
                // the repaint lets prepareRenderer switch that row to the run colour.
                case 6:
                    if (DesignTable.this._experiment.getCurrentDesignPoint()!=null)
                        _currentPointIndex = DesignTable.this._experiment.getCurrentDesignPoint().getPointIndex();
                    if (pointIdx<0)
                        pointIdx = _currentPointIndex;
                    if (_pointStates!=null)
                        _pointStates[pointIdx] = true;
                    repaintTable(exp);
                    break;
                // Type 7 clears the point's flag and, when the matrix has responses, refreshes
                // that point's response cells.
                case 7:
                    if (pointIdx<0)
                        pointIdx = _currentPointIndex;
                    if (_pointStates!=null)
                        _pointStates[pointIdx] = false;
                    if (getExperiment().getDesignMatrix().getResponseCount()>0) updateResponse(pointIdx);
                    break;
                // Type 11 records the experiment's current replicate index and flags that
                // replicate in the flat array, at its point's offset plus the replicate index.
                case 11:
                    _currentReplicateIndex = DesignTable.this._experiment.getCurrentReplicationIndex();
                    if (_replicateStates!=null) {
                        if (pointIdx<0)
                            pointIdx = _currentPointIndex;
                        if (replicateIdx<0)
                            replicateIdx = _currentReplicateIndex;
                        int stateIdx = _replicateStateIndexLookup[pointIdx]+replicateIdx;
                        _replicateStates[stateIdx] = true;
                    }
                    break;
                // Type 13 clears the replicate's flag, refreshes responses unless augmenting, and
                // repaints.
                case 13:
                    if (_replicateStates!=null) {
                        if (pointIdx<0)
                            pointIdx = _currentPointIndex;
                        if (replicateIdx<0)
                            replicateIdx = _currentReplicateIndex;
                        int stateIdx = _replicateStateIndexLookup[pointIdx]+replicateIdx;
                        _replicateStates[stateIdx] = false;
                    }
                    if (!getExperiment().isAugmenting()&&getExperiment().getDesignMatrix().getResponseCount()>0) updateResponse(pointIdx);
                    repaintTable(exp);
                    break;
            }
        }
        /**
         * Disabling removes every listener and stores the arrays as client properties; enabling
         * re-adds the stored arrays and clears the properties, so enabling without an earlier
         * disable does nothing.
         */
        private void toggleMouseInputListeners(JTable table, boolean toEnable) {
            if (toEnable) {
                MouseListener[] mls = (MouseListener[])table.getClientProperty(MOUSE_LISTENERS);
                if (mls!=null) {
                    for (int i=0;i<mls.length;i++)
                        table.addMouseListener(mls[i]);
                    table.putClientProperty(MOUSE_LISTENERS, null);
                }

                MouseMotionListener[] mmls = (MouseMotionListener[])table.getClientProperty(MOUSE_MOTION_LISTENERS);
                if (mmls!=null) {
                    for (int i=0;i<mmls.length;i++)
                        table.addMouseMotionListener(mmls[i]);
                    table.putClientProperty(MOUSE_MOTION_LISTENERS, null);
                }
            } else {
                MouseListener[] mls = table.getMouseListeners();
                if (mls!=null) {
                    for (int i=0;i<mls.length;i++)
                        table.removeMouseListener(mls[i]);
                    table.putClientProperty(MOUSE_LISTENERS, mls);
                }

                MouseMotionListener[] mmls = table.getMouseMotionListeners();
                if (mmls!=null) {
                    for (int i=0;i<mmls.length;i++)
                        table.removeMouseMotionListener(mmls[i]);
                    table.putClientProperty(MOUSE_MOTION_LISTENERS, mmls);
                }
            }
        }
        /**
         * Repaints the whole table.
         */
        private void repaintTable(Experiment exp) {
            DesignTable.this.repaint();
        }
    }
    /**
     * Created with the table and registered with the experiment in the constructor.
     */
    private ExperimentMonitor _experimentMonitor = new ExperimentMonitor();

    /**
     * Shared action that opens the factor inclusion dialog for the table stored under
     * DESIGN_TABLE. On OK it first excludes each factor the dialog dropped, then calls
     * includeFactor for each chosen one; includeFactor returns at once for factors already shown,
     * so only new ones are added.
     */
    public static Action _actionFactorInclusion = new AbstractAction() {
        {
            GUIUtilities.initAction(this, SimulationAppProperties.FACTOR_INCLUSION_ACTION_LABEL);
        }

        public void actionPerformed(ActionEvent e) {
            DesignTable designTable = (DesignTable)getValue(DesignTable.DESIGN_TABLE);
            if (designTable==null)
                return;
            FactorInclusionDialog dlg = new FactorInclusionDialog(designTable.getProject(), designTable.getExperiment(), null, SimulationAppProperties.FACTOR_INCLUSION_WINDOW_TITLE, true);
            dlg.setSize(600, 400);
            dlg.setVisible(true);
            if (dlg.isOk()) {
                DesignMatrix dm = designTable.getExperiment().getDesignMatrix();
                String[] oldFactors = dm.getFactors();
                ArrayList<String> newFactors = dlg.getIncludedFactors();
                for (String factor : oldFactors) {
                    if (!newFactors.contains(factor))
                        designTable.excludeFactor(factor);
                }
                for (String factor : newFactors) {
                    designTable.includeFactor(factor);
                }
            }
        }
    };
    /**
     * Same pattern for responses: drop those no longer chosen, then include the chosen ones, new
     * ones going to the end of the table.
     */
    public static Action _actionResponseInclusion = new AbstractAction() {
        {
            GUIUtilities.initAction(this, SimulationAppProperties.RESPONSE_INCLUSION_ACTION_LABEL);
        }

        public void actionPerformed(ActionEvent e) {
            DesignTable designTable = (DesignTable)getValue(DesignTable.DESIGN_TABLE);
            if (designTable==null)
                return;
            ResponseInclusionDialog dlg = new ResponseInclusionDialog(designTable.getProject(), designTable.getExperiment(), null, SimulationAppProperties.RESPONSE_INCLUSION_WINDOW_TITLE, true);
            dlg.setSize(600, 400);
            dlg.setVisible(true);
            if (dlg.isOk()) {
                DesignMatrix dm = designTable.getExperiment().getDesignMatrix();
                String[] oldResponses = dm.getResponses();
                ArrayList<String> newResponses = dlg.getIncludedResponses();
                for (String response : oldResponses) {
                    if (!newResponses.contains(response))
                        designTable.excludeResponse(response);
                }
                for (String response : newResponses) {
                    designTable.includeResponse(response);
                }
            }
        }
    };

    /**
     * Worker thread that sends one query and loads the reply. The subclass builds the query; null
     * means it already reported the problem and the thread ends. Each reply line equal to the
     * results header hands the reader to loadDesign, which consumes the lines that follow, and
     * then schedules a full table reload on the event dispatch thread.
     */
    private static abstract class JMPQueryThread extends Thread {
        final DesignTable _designTable;
        JMPQueryThread(DesignTable designTable) {
            _designTable = designTable;
        }
        protected abstract SimQuery constructQuery(DesignTable designTable);
        public void run() {
            SimQuery request = constructQuery(_designTable);
            if (request==null)
                return;

            DesignMatrix dm = _designTable.getExperiment().getDesignMatrix();
            // JmpDOEWrapper is an inner class of DesignTable, so it is created through the table
            // instance.
            JmpDOEWrapper jmpWrapper = _designTable.new JmpDOEWrapper();
            JMPSimClient _myClient=null;
            try {
                _myClient = new JMPSimClient();
                _myClient.submit(request);

                String fromServer;
                BufferedReader in = _myClient.getReplyReader();
                // The loop ends at end of stream or at the first line after a load that is not the
                // results header.
                while ((fromServer = in.readLine()) != null
                        && fromServer.equals("<Simulation Studio:  JMP DOE results>")) {
                    // The table is disabled during the load so it cannot be edited while the
                    // matrix is rewritten.
                    _designTable.setEnabled(false);
                    jmpWrapper.loadDesign(in, _designTable.getProject(), dm);
                    _designTable.setEnabled(true);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() { _designTable.loadDesignMatrix(); }
                    });
                }
            } catch (Exception ex) {
                // Any failure, including the IllegalStateException loadDesign raises for read
                // errors, is shown to the user with its message.
                ex.printStackTrace();
                JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), ex.getMessage());
            } finally {
                // Re-enables the table and releases the client whether or not the exchange
                // succeeded; an IOException from dispose is ignored.
                _designTable.setEnabled(true);
                if (_myClient!=null)
                    try { _myClient.dispose(); } catch (IOException e) { }
            }
        }
    }

    /**
     * Replaces the design points with the rows of a data set. Throws IllegalArgumentException with
     * a formatted message when an included factor or response has no column, or when a column that
     * must be numeric is not. Response values are cleared after these checks pass.
     */
    private static void loadFromDataModel(DesignTable designTable, DataModel dataModel) {
        // Each included factor must map to a data column and to a project definition, with numeric
        // columns for DOUBLE and INTEGER factors; each response must map to a numeric column by
        // name alone. Observations are then grouped into design points by factor values and times,
        // reusing existing points by position, and responses become per-replicate records plus a
        // summary value.
        DesignMatrix dm = designTable.getExperiment().getDesignMatrix();
        Map<String, Object> factorMap = DOEService.getFactorMap(designTable.getProject());

        int factorCount = dm.getFactorCount();
        FactorType fts[] = new FactorType[factorCount];

        // Time factors are special
        int startTimeVar = dataModel.findVarIndex("StartTime");
        // Columns named StartTime and EndTime, when present, supply each point's start and end
        // time and must be numeric.
        if (startTimeVar>=0 && !dataModel.isVarNumeric(startTimeVar)) {
            String errMsg = GUIUtilities.formatString(SimulationAppProperties.VARIABLE_NOT_NUMERIC_ERROR_MESSAGE_FMT, new Object[] {"StartTime"});
            throw new IllegalArgumentException(errMsg);
        }
        int endTimeVar = dataModel.findVarIndex("EndTime");
        if (endTimeVar>=0 && !dataModel.isVarNumeric(endTimeVar)) {
            String errMsg = GUIUtilities.formatString(SimulationAppProperties.VARIABLE_NOT_NUMERIC_ERROR_MESSAGE_FMT, new Object[] {"EndTime"});
            throw new IllegalArgumentException(errMsg);
        }

        // Factors must be checked by definitions in the project
        String[] includedFactors = dm.getFactors();
        int[] factorVarIdxs = new int[includedFactors.length];
        for (int i=0;i<includedFactors.length;i++) {
            factorVarIdxs[i] = dataModel.findVarIndex(includedFactors[i]);
            // A null factor map counts as not found, so every included factor then fails.
            boolean found = factorMap!=null && factorVarIdxs[i]>=0;

            // One more special check for time factors.  A data set might have
            // time either as a continuous factor or as a time index if it was
            // named StartTime/EndTime.

            if (found &&
                (factorVarIdxs[i]==startTimeVar || factorVarIdxs[i]==endTimeVar)) {
                // A factor that resolved to a StartTime/EndTime column looks for a later column
                // with the same name ignoring case and uses that instead, leaving the first one
                // for the time. Example: factor EndTime with matching columns at 2 and 7 uses
                // column 7; with no later match it keeps column 2.
                for (int j=factorVarIdxs[i]+1;j<dataModel.getNumVars();j++) {
                    if (!includedFactors[i].equalsIgnoreCase(dataModel.getVarName(j)))
                        continue;
                    found = true;
                    factorVarIdxs[i] = j;
                    break;
                }
            }

            // A factor found in the data but not defined in the project also fails with
            // FIND_FACTOR_DATA_ERROR_MESSAGE_FMT.
            if (found) {
                Factor factor = (Factor)factorMap.get(includedFactors[i]);
                if (factor!=null)
                    fts[i] = factor.getType();
                else
                    found = false;
            }
            if (!found) {
                String errMsg = GUIUtilities.formatString(SimulationAppProperties.FIND_FACTOR_DATA_ERROR_MESSAGE_FMT, new Object[] {includedFactors[i]});
                throw new IllegalArgumentException(errMsg);
            }

            // Only DOUBLE and INTEGER factors need numeric data; other value types accept any
            // column.
            switch (fts[i].getValueType()) {
                case DOUBLE:
                case INTEGER:
                    if (!dataModel.isVarNumeric(factorVarIdxs[i])) {
                        String errMsg = GUIUtilities.formatString(SimulationAppProperties.VARIABLE_NOT_NUMERIC_ERROR_MESSAGE_FMT, new Object[] {includedFactors[i]});
                        throw new IllegalArgumentException(errMsg);
                    }
                    break;
            }
        }

        // Responses must be checked by their names only
        String[] includedResponses = dm.getResponses();
        int[] responseVarIdxs = new int[includedResponses.length];
        for (int i=0;i<includedResponses.length;i++) {
            responseVarIdxs[i] = dataModel.findVarIndex(includedResponses[i]);
            // Responses need no project definition here, only a numeric column.
            boolean found = responseVarIdxs[i]>=0;

            // One more special check for time responses.  A data set might have
            // time as a continuous response or as a time index if it was
            // named StartTime/EndTime.

            if (found &&
                (responseVarIdxs[i]==startTimeVar || responseVarIdxs[i]==endTimeVar)) {
                for (int j=responseVarIdxs[i]+1;j<dataModel.getNumVars();j++) {
                    if (!includedResponses[i].equalsIgnoreCase(dataModel.getVarName(j)))
                        continue;
                    found = true;
                    responseVarIdxs[i] = j;
                    break;
                }
            }

            if (!found) {
                String errMsg = GUIUtilities.formatString(SimulationAppProperties.FIND_RESPONSE_DATA_ERROR_MESSAGE_FMT, new Object[] {includedResponses[i]});
                throw new IllegalArgumentException(errMsg);
            }

            if (!dataModel.isVarNumeric(responseVarIdxs[i])) {
                String errMsg = GUIUtilities.formatString(SimulationAppProperties.VARIABLE_NOT_NUMERIC_ERROR_MESSAGE_FMT, new Object[] {includedResponses[i]});
                throw new IllegalArgumentException(errMsg);
            }
        }

        dm.clearResponseRecords(false);
        String[] responses = dm.getResponses();
        for (int r=0;r<responses.length;r++)
            for (int p=0;p<dm.getPointCount();p++)
                dm.getPoint(p).setResponseValue(responses[r], null);

        // Maps each distinct key to a list whose first entry is the design point index and whose
        // remaining entries are the observation numbers with that key. Example: observations 0 and
        // 3 share a key that first created point 0, giving [0, 0, 3].
        HashMap<Object, ArrayList<Integer>> replicates = new HashMap<Object, ArrayList<Integer>>();

        Object value = null;
        StringBuffer sb = new StringBuffer();
        int obsIdx,pointIdx=0;
        for (obsIdx=0;obsIdx<dataModel.getNumObs();obsIdx++) {
            // Collect design point identifying information
            sb.setLength(0);
            // The key is each factor value's text followed by a comma, then the start and end time
            // when those columns exist; factors A=1 and B=x with StartTime 0.0 give "1,x,0.0,".
            for (int i=0;i<factorVarIdxs.length;i++) {
                int varIdx = factorVarIdxs[i];
                if (varIdx>=0)
                    sb.append(dataModel.getValue(varIdx, obsIdx).toString()).append(',');
            }
            if (startTimeVar>=0)
                sb.append(dataModel.getValue(startTimeVar, obsIdx).toString()).append(',');
            if (endTimeVar>=0)
                sb.append(dataModel.getValue(endTimeVar,obsIdx).toString()).append(',');
            Object key = sb.toString();

            // See if this key is already in the list of known keys.  If yes, this is a replicate point.
            // Otherwise create a new design point and link to the replicate list.
            if (replicates.containsKey(key)) {
                // A repeated key adds a replicate to the point made by its first occurrence; its
                // factor values are not read again.
                ArrayList<Integer> tempHolder = replicates.get(key);

                int replicatedPointIdx = tempHolder.get(0).intValue();
                DesignPoint point = dm.getPoint(replicatedPointIdx);
                point.setNumReplicates(point.getNumReplicates()+1);
                tempHolder.add(obsIdx);
            } else {
                // New keys reuse the matrix's points in order and add a point only when there are
                // more keys than points. The point is reset to the default times and one replicate
                // before the observation's values are applied.
                if (pointIdx>=dm.getPointCount())
                    dm.addPoint();
                DesignPoint point = dm.getPoint(pointIdx);
                point.setStartTime(dm.getDefaultStartTime());
                point.setEndTime(dm.getDefaultEndTime());
                point.setNumReplicates(1);
                for (int i=0;i<factorVarIdxs.length;i++) {
                    value = dataModel.getValue(factorVarIdxs[i], obsIdx);
                    // A null cell skips setFactorValue, so a reused point keeps its earlier value
                    // for that factor.
                    if (value!=null) {
                        String valueString = value.toString();

                        // A continuous role parses the text as Double whatever the value type;
                        // otherwise the value type decides: INTEGER truncates the Number, TEXT
                        // keeps the text and BOOLEAN parses it.
                        if (fts[i].getRoleType().equals(FactorRoleType.CONTINUOUS))
                            value = Double.valueOf(valueString);
                        else switch (fts[i].getValueType()) {
                            case DOUBLE: // treat missing values in an input data set as +Infinity
                                if (dataModel.isValueMissing(factorVarIdxs[i], obsIdx))
                                    value = Double.POSITIVE_INFINITY;
                                else
                                    value = Double.valueOf(valueString);
                                break;
                            case INTEGER:
                                value = ((Number)value).intValue();
                                break;
                            case TEXT:
                                value = valueString;
                                break;
                            case BOOLEAN:
                                value = Boolean.valueOf(valueString);
                                break;
                        }
                        point.setFactorValue(includedFactors[i], value);
                    }
                }
                if (startTimeVar >= 0)
                    point.setStartTime(dataModel.getDoubleValue(startTimeVar, obsIdx));
                // A missing end time becomes positive infinity, as with missing DOUBLE factor
                // values.
                if (endTimeVar >= 0) {
                    if (dataModel.isValueMissing(endTimeVar, obsIdx))
                        point.setEndTime(Double.POSITIVE_INFINITY);
                    else
                        point.setEndTime(dataModel.getDoubleValue(endTimeVar, obsIdx));
                }

                // The point index goes first, then this observation.
                ArrayList<Integer> tempHolder = new ArrayList<Integer>();
                tempHolder.add(pointIdx);
                replicates.put(key, tempHolder);
                tempHolder.add(obsIdx);
                pointIdx++;
            }
        }
        // Points beyond the number of distinct keys are removed, from the last down, so indices
        // still to visit stay put.
        for (int i=dm.getPointCount()-1; i>=pointIdx; i--)
            dm.removePoint(i);
        // Observation k of a group becomes replicate record k-1; missing cells are skipped and
        // leave that record unset. Example: the list [0, 0, 3] writes observation 0 to record 0
        // and observation 3 to record 1 of point 0.
        for (Iterator<ArrayList<Integer>> rs=replicates.values().iterator();rs.hasNext();) {
            ArrayList<Integer> tempHolder = rs.next();
            DesignPoint point = dm.getPoint(tempHolder.get(0));
            for (int k=1;k<tempHolder.size();k++) {
                obsIdx = tempHolder.get(k);
                for (int i=0;i<responseVarIdxs.length;i++) {
                    int varIdx = responseVarIdxs[i];
                    if (dataModel.isValueMissing(varIdx, obsIdx))
                        continue;

                    // A response column should contain only numbers
                    point.setResponseRecord(includedResponses[i], k-1, dataModel.getDoubleValue(varIdx, obsIdx));
                    // A single-observation group, a list of size 2, also sets the response value
                    // directly.
                    if (k==1&&tempHolder.size()==2) // accept the value as the response also
                        point.setResponseValue(includedResponses[i], dataModel.getDoubleValue(varIdx, obsIdx));
                }
            }

            // Each response value is then set to the summary of its records.
            for (int i=0;i<responseVarIdxs.length;i++)
                point.setResponseValue(includedResponses[i], point.summarizeResponseRecord(includedResponses[i]));
        }
        // The filled matrix is passed to DOEService.validateDesignMatrix with a freshly fetched
        // factor map.
        DOEService.validateDesignMatrix(DOEService.getFactorMap(designTable.getProject()), dm);
    }

    /**
     * Builds the requests sent through JMPSimClient and reads design replies back into a design
     * matrix. As an inner class it needs a table instance to be created, though its methods work
     * from the arguments they receive.
     */
    class JmpDOEWrapper {
        static final String COMMA = ",";

        // Build a request asking JMP to make a design
        public SimQuery buildMakeDesignRequest(Project proj, DesignMatrix dm) throws InstantiationException {
            // With no factors no request is built, and the caller reports the missing information.
            if (dm.getFactorCount()==0)
                return null;
            // The request names the project and the matrix by name and UUID; the design request
            // carries no data rows.
            SimQuery request = SimQuery.createRequest("MakeDesign", proj.getName(), proj.getUUID(), dm.getName(), dm.getUUID());
            return packlDesignInfo(request, proj, dm, false);
        }

        /**
         * Adds factor, response and property parts to the request and, when asked, the design data
         * itself. It returns null when the factor map is missing, and after an error dialog when
         * an included factor lacks a definition or a factor of another role than constant or
         * categorical has fewer than two levels. Factors with no value levels are left out of the
         * request and out of the data rows alike.
         */
        private SimQuery packlDesignInfo(SimQuery request, Project proj, DesignMatrix dm, boolean toFillContentValues) throws InstantiationException {
            Map<String, Object> factorMap = DOEService.getFactorMap(proj);
            if (factorMap==null) return null;

            String[] includedFactors = dm.getFactors();
            for (int i=0;i<includedFactors.length;i++)
                if (!factorMap.containsKey(includedFactors[i])) {
                    GUIUtilities.showErrorDialog(SimulationAppProperties.FIND_FACTOR_DEF_ERROR_MESSAGE_FMT, new Object[] {includedFactors[i]});
                    return null;
                }

            // Prepare the factor parts of the request
            for (int i=0;i<includedFactors.length;i++) {
                FactorType ft = ((Factor)factorMap.get(includedFactors[i])).getType();
                Object[] valueLevels = ft.getValueLevels();
                if (valueLevels==null||valueLevels.length==0)
                    continue;

                switch (ft.getRoleType()) {
                    case CONSTANTS: {
                        // Special case: a constant is sent as a categorical factor with one level.
                        String values = "{\""+valueLevels[0].toString()+"\"}";
                        // A constant with level 5 is sent as {"5"}.
                        request.addFactor(includedFactors[i], FactorRoleType.CATEGORICAL.name(), values);
                        break;
                    }
                    case CATEGORICAL:{
                        // Levels are quoted and comma separated: levels a and b give {"a","b"}.
                        String values = "{";
                        for (int j=0;j<valueLevels.length;j++) {
                            values += (j>0?",":"");
                            values += "\""+valueLevels[j].toString()+"\"";
                        }
                        values += "}";
                        request.addFactor(includedFactors[i], FactorRoleType.CATEGORICAL.name(), values);
                        break;
                    }
                    default: {
                        // Other roles are sent as CONTINUOUS with the first two levels unquoted as
                        // the range, so levels 0.5 and 10 give {0.5,10}; further levels are not
                        // sent.
                        if (valueLevels.length<2) {// Sanity check
                            GUIUtilities.showErrorDialog(SimulationAppProperties.CONTINUOUS_FACTOR_RANGE_ERROR_MESSAGE_FMT, new Object[] {includedFactors[i]});
                            return null;
                        }
                        String values = "{";
                        for (int j=0;j<2;j++)
                            values += (j>0?",":"") + valueLevels[j].toString();
                        values += "}";
                        request.addFactor(includedFactors[i], FactorRoleType.CONTINUOUS.name(), values);
                        break;
                    }
                }
               // With content values the request also declares a data column per factor: double
               // for DOUBLE and INTEGER values, text otherwise.
               if (toFillContentValues)
                   switch (ft.getValueType()) { // design points
                       case DOUBLE:
                       case INTEGER:
                           request.addDataColumn(includedFactors[i], "double", null);
                           break;
                       default:
                           request.addDataColumn(includedFactors[i], "text", null);
                           break;
                   }
            }

            // Prepare the response parts of the request
            String[] includedResponses = dm.getResponses();
            Map<String, Object> responseMap = DOEService.getResponseMap(proj);
            for (int i=0;i<includedResponses.length;i++) {
                // Each included response must be in the project's response map; a missing goal
                // type is sent as "none".
                ResponseType rt = ((Response)responseMap.get(includedResponses[i])).getType();
                String goal;
                if (rt.getGoalType()==null)
                    goal = "none";
                else
                    goal = rt.getGoalType().toString();

                // NaN targets are dropped and the rest joined with commas, so targets 1.0, NaN,
                // 3.0 give {1.0,3.0}; the length check adds a comma only once something follows
                // the opening brace.
                double[] targetValues = rt.getTargetValues();
                String values = "{";
                if (targetValues!=null)
                    for (int j=0;j<targetValues.length;j++) {
                        if (!Double.isNaN(targetValues[j]))
                            values += (values.length()>1?",":"")+targetValues[j];
                    }
                values += "}";

                request.addResponse(includedResponses[i], goal, values);
                if (toFillContentValues)
                    request.addDataColumn(includedResponses[i], "double", null);
            }
            request.addProperty("DesignType", "CustomDesign");

            // The content starts with a newline and holds one line per replicate of every point,
            // the factor part built once per point.
            if (toFillContentValues) {
                StringBuffer out = new StringBuffer("\n");
                StringBuffer rowOut = new StringBuffer();
                int pointCount = dm.getPointCount();
                for (int i=0;i<pointCount;i++) {
                    DesignPoint dp = dm.getPoint(i);
                    int replicateCount = dp.getNumReplicates();
                    rowOut.setLength(0);
                    // Factor values are written only for factors with levels, matching the factor
                    // parts sent above.
                    for (int j=0;j<includedFactors.length;j++) {
                        Object[] levels = ((Factor)factorMap.get(includedFactors[j])).getType().getValueLevels();
                        if (levels==null||levels.length==0)
                            continue;
                        rowOut.append(dp.getFactorValue(includedFactors[j]).toString());
                        rowOut.append(COMMA);
                    }

                    // One line per replicate: the factor values, then each response record with
                    // NaN written as ".". The comma after the last field becomes the line end.
                    for (int k=0;k<replicateCount;k++) {
                        // Example with factors A=2, B=x and one response whose records are 5.0 and
                        // NaN over two replicates: the lines are "2,x,5.0" and "2,x,.". With no
                        // responses, the comma after the last factor becomes the line end instead.
                        out.append(rowOut);
                        for (int j=0;j<includedResponses.length;j++) {
                            double value = dp.getResponseRecord(includedResponses[j], k);
                            out.append(Double.isNaN(value)?".":String.valueOf(value));
                            out.append(COMMA);
                        }
                        out.setCharAt(out.length()-1, '\n');
                    }
                }
                // Removes a comma that sits just before the final character of the content.
                if (out.lastIndexOf(COMMA)==out.length()-2)
                    out.deleteCharAt(out.length()-2);

                request.setContentData(out.toString());
            }
            return request;
        }

        /**
         * Deletes result.txt under tmp\Jmp in the working directory if it exists; the path is
         * built with backslash separators.
         */
        public void cleanUp() {
            String path =  System.getProperty("user.dir")+"\\tmp\\Jmp\\result.txt";
            File oldResult = new File(path);
            if (oldResult.exists())
                oldResult.delete();
        }

        /**
         * Holds a new point's index and every reply line, already split, that shares its key, in
         * reading order.
         */
        private class ResponseTempHolder {
            int pointIndex;
            ArrayList<String[]> valueList = new ArrayList<String[]>();

            ResponseTempHolder(int pointIdx) {
                this.pointIndex = pointIdx;
            }
        }
        // Load the JMP design into the design matrix.
        public void loadDesign(BufferedReader in, Project proj, DesignMatrix dm) {
            // Reads a design reply into the matrix, reusing existing points by position. Lines are
            // consumed only while the reader reports ready input, so the read can stop before the
            // end of the stream and leave later lines to the caller. Read errors are rethrown as
            // IllegalStateException; on success the matrix is validated against the project's
            // factor map.
            if (dm.getFactorCount() == 0) // Just a sanity check
                return;
            Map<String, Object> factorMap = DOEService.getFactorMap(proj);
            if (factorMap==null)
                return;
            try {
                boolean toAugment = false;
                // The first available line is consumed as the operation line; only an exact match
                // with the augment marker sets toAugment.
                if (in.ready()) {
                    String line = in.readLine();
                    if (line!=null) {
                        toAugment = line.equals("<Operation:  Augment>");
                    }
                }

                // Response records and values are cleared before the header is checked, so a
                // rejected reply still leaves the points without responses.
                dm.clearResponseRecords(false);
                // Drop old response values
                String[] responses = dm.getResponses();
                for (int r=0;r<responses.length;r++)
                    for (int p=0;p<dm.getPointCount();p++)
                        dm.getPoint(p).setResponseValue(responses[r], null);

                String[] names = new String[0];
                FactorType fts[] = null;
                int factorCount = dm.getFactorCount();
                if (in.ready()) {
                    String line = in.readLine();
                    if (line!=null) {
                        // The header lists factor names first, then response names; the count must
                        // equal included factors plus responses, so 3 factors and 2 responses need
                        // 5 names.
                        names = line.split(COMMA);
                    }

                    // Check included factors
                    boolean isTerminated = false;
                    if (names.length!=dm.getFactorCount()+dm.getResponseCount()) {
                        JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), SimulationAppProperties.MAKE_DESIGN_RESULT_ERROR_MESSAGE, SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
                        isTerminated = true;
                    }

                    fts = new FactorType[names.length];
                    // Each of the first factorCount names must be an included factor; its type,
                    // looked up by name in the project map, drives value parsing below.
                    for (int i=0;!isTerminated&&i<factorCount;i++) {
                        if (!dm.isFactorIncluded(names[i])) {// Sanity check
                            GUIUtilities.showErrorDialog(SimulationAppProperties.NOT_INCLUDED_FACTOR_ERROR_MESSAGE_FMT, new Object[] {names[i]});
                            isTerminated = true;
                        }
                        else
                            fts[i] = ((Factor)factorMap.get(names[i])).getType();
                    }

                    int j = factorCount;
                    // The remaining names must be included responses; j walks them starting after
                    // the factors.
                    for (int i=0;!isTerminated&&i<dm.getResponseCount();i++) {
                        if (!dm.isResponseIncluded(names[j++])) {// Another sanity check
                            GUIUtilities.showErrorDialog(SimulationAppProperties.NOT_INCLUDED_RESPONSE_ERROR_MESSAGE_FMT, new Object[] {names[j-1]});
                            isTerminated = true;
                        }
                    }

                    if (isTerminated)
                        return;
                }

                int pointIdx=0;
                String[] values = null;
                Object value = null;
                // Collect replicates from JMP result files
                HashMap<Object, ResponseTempHolder> replicates = new HashMap<Object, ResponseTempHolder>();
                StringBuffer sb = new StringBuffer();
                pointIdx = 0;
                while (in.ready()) {
                    String line = in.readLine();
                    if (line!=null) {
                        values = line.split(COMMA);

                        // Collect design point identifying information
                        sb.setLength(0);
                        // The key joins the raw text of the factor fields, so "1" and "1.0" count
                        // as different points.
                        for (int i=0;i<factorCount;i++) {
                            sb.append(values[i]).append(',');
                        }
                        Object key = sb.toString();

                        // See if this key is already in the list of known keys.  If yes, this is a replicate point.
                        // Otherwise create a new design point and link to the replicate list.
                        if (replicates.containsKey(key)) {
                            // Same grouping as loadFromDataModel: a repeated key adds a replicate
                            // and keeps its split line for the response pass.
                            ResponseTempHolder tempHolder = replicates.get(key);

                            int replicatedPointIdx = tempHolder.pointIndex;
                            DesignPoint point = dm.getPoint(replicatedPointIdx);
                            point.setNumReplicates(point.getNumReplicates()+1);
                            tempHolder.valueList.add(values);
                        } else {
                            // New keys take the next existing point or a new one, reset to default
                            // times and one replicate, then get factor values parsed from text by
                            // role and value type.
                            if (pointIdx>=dm.getPointCount())
                                dm.addPoint();
                            DesignPoint point = dm.getPoint(pointIdx);
                            point.setStartTime(dm.getDefaultStartTime());
                            point.setEndTime(dm.getDefaultEndTime());
                            point.setNumReplicates(1);
                            for (int i=0;i<dm.getFactorCount();i++) {
                                if (fts[i].getRoleType().equals(FactorRoleType.CONTINUOUS))
                                    value = Double.valueOf(values[i]);
                                else switch (fts[i].getValueType()) {
                                    case DOUBLE:
                                        value = Double.valueOf(values[i]);
                                        break;
                                    case INTEGER:
                                        value = Integer.valueOf(values[i]);
                                        break;
                                    case TEXT:
                                        value = values[i];
                                        break;
                                    case BOOLEAN:
                                        value = Boolean.valueOf(values[i]);
                                        break;
                                }
                                point.setFactorValue(names[i], value);
                            }

                            ResponseTempHolder tempHolder = new ResponseTempHolder(pointIdx);
                            replicates.put(key, tempHolder);
                            tempHolder.valueList.add(values);
                            pointIdx++;
                        }
                    }
                }
                // Points beyond the number of distinct keys are removed from the end.
                for (int i=dm.getPointCount()-1; i>=pointIdx; i--)
                    dm.removePoint(i);
                // Set replicate values and response summary values
                for (Iterator<ResponseTempHolder> rs=replicates.values().iterator();rs.hasNext();) {
                    ResponseTempHolder tempHolder = rs.next();
                    DesignPoint point = dm.getPoint(tempHolder.pointIndex);
                    // Line k of a group becomes replicate record k; a "." field is missing, and a
                    // field that fails to parse is skipped silently.
                    for (int k=0;k<tempHolder.valueList.size();k++) {
                        values = tempHolder.valueList.get(k);
                        for (int i=factorCount;i<values.length;i++) {
                            try {
                                if (!values[i].equals(".")) {
                                    point.setResponseRecord(names[i], k, Double.parseDouble(values[i]));
                                    // With only one line in the group, the field also becomes the
                                    // response value.
                                    if (k==0&&tempHolder.valueList.size()==1) // accept the value as the response also
                                        point.setResponseValue(names[i], Double.valueOf(values[i]));
                                }
                            } catch (Exception e) { }
                        }
                    }
                    // Summarize response values when augmenting
                    if (toAugment)
                        for (int i=factorCount;i<names.length;i++) {
                            // When augmenting, each response value becomes the summary of its
                            // records, or null when the summary is NaN.
                            double s = point.summarizeResponseRecord(names[i]);
                            point.setResponseValue(names[i], Double.isNaN(s)?null:new Double(s));
                        }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Wraps read failures so callers see an unchecked exception carrying the cause.
                throw new IllegalStateException(e.getMessage(), e);
            }
            DOEService.validateDesignMatrix(DOEService.getFactorMap(proj), dm);
        }

        /**
         * The analysis request carries the same factor and response parts plus typed data columns
         * and one content line per replicate.
         */
        public SimQuery buildAnalyzeResultRequest(Project proj, DesignMatrix dm) throws InstantiationException {
            if (dm.getFactorCount()==0)
                return null;
            SimQuery request = SimQuery.createRequest("AnalyzeExperiment", proj.getName(), proj.getUUID(), dm.getName(), dm.getUUID());
            return packlDesignInfo(request, proj, dm, true);
        }
    }

    /**
     * Toggles a point's replicate rows when a single left click is released on the arrow in its
     * replicates cell. The renderer is given the same icon, centred alignment and cell bounds it
     * gets when painting, and hitIcon tests the click translated into cell coordinates. Clicks
     * elsewhere in the cell do nothing.
     */
    private MouseListener _toggleReplicatesAction = new MouseAdapter() {
        public void mouseReleased(MouseEvent e) {
            if (e.getClickCount() != 1 || e.getButton() != MouseEvent.BUTTON1)
                return;

            DesignTable table = null;
            if (e.getSource() instanceof JTable)
                table = (DesignTable)e.getSource();
            if (table==null)
                return;

            Point p = e.getPoint();
            int column = table.columnAtPoint(p);
            int realColumn = table.convertColumnIndexToModel(column);
            // Compared by model index, so the check holds wherever the replicates column has been
            // moved.
            if (realColumn != DesignTableModel.COLUMN_REPLICATES)
                return;

            DesignTableModel dtm = (DesignTableModel)table.getModel();
            int row = table.rowAtPoint(p);
            if (row<0||row>=dtm.getRowCount()||!dtm.isExpandable(row)) {
                return;
            }
            JLabel renderer = (JLabel)table.getCellRenderer(row, column);
            renderer.setIcon(dtm.isExpanded(row)?_DOWN_ARROW_ICON:_LEFT_ARROW_ICON);
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
            // Cell rectangle including spacing; a cell at x=200 and a click at x=207 are tested at
            // local x 7.
            Rectangle rect = table.getCellRect(row, column, true);
            renderer.setBounds(rect);

            if (MyIconUtilities.hitIcon(renderer, table.getGraphics(), (p.x-rect.x), (p.y-rect.y))) {
                if (dtm.isExpanded(row))
                    dtm.collapse(row);
                else
                    dtm.expand(row);
            }
        }
    };

    /**
     * The popup trigger is checked on both press and release because platforms differ on which of
     * the two carries the trigger flag.
     */
    private MouseListener _designTablePopupTrigger = new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            if (e.isPopupTrigger())
                mouseReleased(e);
        }
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger())
                invokePopup(e);
        }
    };
    private void invokePopup(MouseEvent e) {
        invokePopup((Component)e.getSource(), e.getPoint());
    }
    /**
     * Keyboard entry point: places the popup at the centre of the selected cell when that centre
     * is visible, otherwise at the centre of the visible area. Example: a cell rectangle at (100,
     * 40) sized 80 by 16 gives the point (140, 48).
     */
    private void invokePopup(ActionEvent e) {
        Point point = null;
        int columnIndex = getSelectedColumn();
        int rowIndex = getSelectedRow();
        Rectangle visibleRect = getVisibleRect();
        if (columnIndex>=0&&rowIndex>=0) {
            Rectangle selectionRect = getCellRect(rowIndex, columnIndex, false);
            int x = selectionRect.x+selectionRect.width/2;
            int y = selectionRect.y+selectionRect.height/2;
            if (visibleRect.contains(x,y))
                point = new Point(x, y);
        }

        if (point==null) {
            int x = visibleRect.x+visibleRect.width/2;
            int y = visibleRect.y+visibleRect.height/2;
            point = new Point(x, y);
        }
        invokePopup((Component)e.getSource(), point);
    }
    // The popup menu for the design table.
    private void invokePopup(Component component, Point point) {
        // No menu is shown while the experiment is running.
        if (getProject().isRunning(getExperiment()))
            return;
        JPopupMenu popupMenu = new JPopupMenu();

        // Transplant its copy of the actions for the selected experiment.
        ArrayList<Action> expActions = getProject().getExplorer().getActions(getExperiment());
        // Only the explorer's actions after its first separator are copied; later separators
        // become menu separators.
        boolean foundSeparator = false;
        for (Action a : expActions) {
            if (!foundSeparator) {
                foundSeparator = (a==SeparatorAction.getInstance());
                continue;
            } else if (a==SeparatorAction.getInstance()) {
                popupMenu.addSeparator();
            } else
                popupMenu.add(a);
        }
        popupMenu.add(new JSeparator());

        // Design matrix operations
        popupMenu.add(new DesignTableAction(SimulationAppProperties.ADD_DESIGN_POINT_ACTION_LABEL) {
            // Adds a point with each included factor set to the project default and no response
            // records, then loads its row and selects it in both the matrix and the table.
            public void actionPerformed(ActionEvent e) {
                int newPointIdx = dm.addPoint();
                DesignPoint dp = dm.getPoint(newPointIdx);
                Map<String, Object> factorMap = DOEService.getFactorMap(getProject());
                if (factorMap!=null && !factorMap.isEmpty()) {
                    String[] factors = dm.getFactors();
                    for (int i=0;i<factors.length;i++)
                        dp.setFactorValue(factors[i], ((Factor)factorMap.get(factors[i])).getType().getDefaultValue());
                }
                dp.clearResponseRecords();
                loadDesignPoint(newPointIdx);
                ListSelectionModel lsm = dm.getPointSelectionModel();
                lsm.setSelectionInterval(newPointIdx, newPointIdx);
                int row = dtm.findRow(dp);
                // Goes through SelectionAdapter, which also sets the matrix selection for that
                // point again.
                getSelectionModel().setSelectionInterval(row, row);
            }
        });
        popupMenu.add(new DesignTableAction(SimulationAppProperties.REPLICATE_DESIGN_POINT_ACTION_LABEL) {
            // Copies the lowest-index selected point's times, replicate count and factor values
            // into a new point with empty response records, then selects the copy.
            public void actionPerformed(ActionEvent e) {
                ListSelectionModel lsm = dm.getPointSelectionModel();
                if (lsm.isSelectionEmpty()) {
                    return;
                }
                DesignPoint oldDesignPoint = dm.getPoint(lsm.getMinSelectionIndex());
                if (oldDesignPoint==null) {
                    return;
                }
                int newPointIdx = dm.addPoint();
                DesignPoint newDesignPoint = dm.getPoint(newPointIdx);
                newDesignPoint.setStartTime(oldDesignPoint.getStartTime());
                newDesignPoint.setEndTime(oldDesignPoint.getEndTime());
                newDesignPoint.setNumReplicates(oldDesignPoint.getNumReplicates());
                String[] factors = dm.getFactors();
                for (String f : factors)
                    newDesignPoint.setFactorValue(f, oldDesignPoint.getFactorValue(f));
                newDesignPoint.clearResponseRecords();
                loadDesignPoint(newPointIdx);

                lsm.setSelectionInterval(newPointIdx, newPointIdx);
                int row = dtm.findRow(newDesignPoint);
                getSelectionModel().setSelectionInterval(row, row);
            }
        });
        popupMenu.add(new DesignTableAction(SimulationAppProperties.REMOVE_DESIGN_POINT_ACTION_LABEL) {
            // Removes every selected point, walking from the highest selected index down so the
            // points still to visit keep their indices. An expanded point's replicate rows go too,
            // removed bottom-up from row+getReplicate(row) to row. Afterwards the first point is
            // selected if any rows remain.
            public void actionPerformed(ActionEvent e) {
                ListSelectionModel lsm = dm.getPointSelectionModel();
                if (lsm.isSelectionEmpty()) {
                    return;
                }
                for (int pointIdx=lsm.getMaxSelectionIndex();pointIdx>=lsm.getMinSelectionIndex();pointIdx--)
                    if (lsm.isSelectedIndex(pointIdx)) {
                        int row = dtm.findRow(dm.getPoint(pointIdx));
                        if (dtm.isExpanded(row))
                            for (int j=dtm.getReplicate(row);j>=0;j--)
                                dtm.removeRow(row+j);
                        else
                            dtm.removeRow(row);
                        dm.removePoint(pointIdx);
                    }
                if (dtm.getRowCount()>0) {
                    lsm.setSelectionInterval(0, 0);
                    int row = dtm.findRow(dm.getPoint(0));
                    getSelectionModel().addSelectionInterval(row, row);
                } else
                    lsm.clearSelection();
            }
        });
        popupMenu.add(new JSeparator());

        // JMP operations
        popupMenu.add(new DesignTableAction(SimulationAppProperties.MAKE_DESIGN_ACTION_LABEL) {
            // The request is built inside the worker thread's run, where any error dialogs are
            // raised; dm is the matrix captured by the enclosing action.
            public void actionPerformed(ActionEvent e) {
                Thread jmpThread = new JMPQueryThread(DesignTable.this) {
                    protected SimQuery constructQuery(DesignTable designTable)
                    {
                        JmpDOEWrapper jmpWrapper = designTable.new JmpDOEWrapper();
                        SimQuery request = null;
                        try {
                            request = jmpWrapper.buildMakeDesignRequest(designTable.getProject(), dm);
                        } catch (InstantiationException e1) {
                            JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), SimulationAppProperties.MAKE_DESIGN_REQUEST_ERROR_MESSAGE+e1.getMessage());
                        }
                        if (request!=null)
                            return request;
                        JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), SimulationAppProperties.MAKE_DESIGN_INFO_ERROR_MESSAGE);
                        return null;
                    }
                };
                jmpThread.start();
            }
        });
        popupMenu.add(new DesignTableAction(SimulationAppProperties.ANALYZE_RESULTS_ACTION_LABEL) {
            // Same flow as the design request, with the analysis request that also carries the
            // design data.
            public void actionPerformed(ActionEvent e) {
                Thread jmpThread = new JMPQueryThread(DesignTable.this) {
                    protected SimQuery constructQuery(DesignTable designTable)
                    {
                        JmpDOEWrapper jmpWrapper = designTable.new JmpDOEWrapper();
                        SimQuery request = null;
                        try {
                            request = jmpWrapper.buildAnalyzeResultRequest(designTable.getProject(), dm);
                        } catch (InstantiationException e1) {
                            JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), SimulationAppProperties.ANALYZE_REUSLTS_REQUEST_ERROR_MESSAGE+e1.getMessage());
                        }
                        if (request!=null)
                            return request;
                        JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), SimulationAppProperties.ANALYZE_REUSLTS_INFO_ERROR_MESSAGE);
                        return null;
                    }
                };
                jmpThread.start();
            }
        });

        // Import/Export operations
        popupMenu.add(new JSeparator());
        popupMenu.add(new DesignTableAction(SimulationAppProperties.LOAD_DESIGN_ACTION_LABEL) {
            // Starts in the project's folder, or the last opened directory when the project has
            // none. A failure while reading or in loadFromDataModel, including its validation
            // messages, is shown with the exception's message; on success the whole table is
            // reloaded and enabled.
            public void actionPerformed(ActionEvent e) {
                File dir = getProject().getFilePath();
                if (dir==null)
                    dir = new File(GUIPreferences.getLastOpenedDirectory());
                JFileChooser dlg = new SimFileChooser(dir);
                if (dlg.showOpenDialog(DesignTable.this)==JFileChooser.APPROVE_OPTION) {
                    File filePath = dlg.getSelectedFile();
                    try {
                        DataModel dataModel = DataSetDriver.readDataSet(filePath, null);
                        DesignTable.loadFromDataModel(DesignTable.this, dataModel);
                        loadDesignMatrix();
                        if (!DesignTable.this.isEnabled())
                            DesignTable.this.setEnabled(true);
                    } catch (Exception ex) {
                        GUIUtilities.showErrorDialog(SimulationAppProperties.LOAD_DESIGN_ERROR_MESSAGE_FMT, new Object[] {ex.getMessage()});
                    }
                }
            }
        });
        popupMenu.add(new DesignTableAction(SimulationAppProperties.SAVE_DESIGN_ACTION_LABEL) {
            // Exports the matrix as a data model for the project and writes it to the chosen file;
            // only an IOException from writing is reported.
            public void actionPerformed(ActionEvent e) {
                File dir = getProject().getFilePath();
                if (dir==null)
                    dir = new File(GUIPreferences.getLastOpenedDirectory());
                JFileChooser dlg = new SimFileChooser(dir);
                if (dlg.showSaveDialog(DesignTable.this)==JFileChooser.APPROVE_OPTION) {
                    File filePath = dlg.getSelectedFile();
                    DataModel dataModel = dm.exportToDataModel(getProject());
                    try {
                        DataSetDriver.writeDataSet(filePath, dataModel);
                    } catch (IOException ex) {
                        GUIUtilities.showErrorDialog(SimulationAppProperties.SAVE_DESIGN_ERROR_MESSAGE_FMT, new Object[] {ex.getMessage()});
                    }
                }
            }
        });

        // Table operations
        popupMenu.add(new JSeparator());
        // Switches between no automatic resizing and resizing all columns; the check box reflects
        // the mode at the time the menu opens.
        JCheckBoxMenuItem check = new JCheckBoxMenuItem(new AbstractAction(){
            {
                GUIUtilities.initAction(this, SimulationAppProperties.AUTO_RESIZE_COLUMNS_ACTION_LABEL);
            }
            public void actionPerformed(ActionEvent e) {
                if (getAutoResizeMode()!=JTable.AUTO_RESIZE_OFF)
                    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                else
                    setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                DesignTable.this.validate();
            }
        });
        popupMenu.add(check);
        check.setSelected(getAutoResizeMode() != JTable.AUTO_RESIZE_OFF);

        // Stamps every menu item's action, copied explorer actions included, with this table under
        // DESIGN_TABLE so shared actions know which table to act on.
        for (int i=0;i<popupMenu.getComponentCount();i++) {
            Object item = popupMenu.getComponent(i);
            if (item instanceof JMenuItem) {
                ((JMenuItem)item).getAction().putValue(DesignTable.DESIGN_TABLE, this);
            }
        }

        popupMenu.show(component, point.x, point.y);
    }

    /**
     * Writes user edits back into the matching DesignPoint. Only UPDATE events for one real,
     * editable cell with a non-null value count. The column is a model index; fixed columns map to
     * the point's name, replicate count and times, and other columns to a factor by name when the
     * project defines one.
     */
    private TableModelListener _designTableModelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            if (e.getType()!=TableModelEvent.UPDATE)
                return;

            int row = e.getFirstRow();
            int column = e.getColumn();
            if (row<0||column<0)
                return;

            DesignTableModel model = (DesignTableModel)e.getSource();
            if (!model.isCellEditable(row, column))
                return;

            Object data = model.getValueAt(row, column);
            if (data==null)
                return;

            DesignPoint dp = model.getDesignPoint(row);
            if (column == DesignTableModel.COLUMN_POINT_NAME)
                dp.setName(data.toString());
            else if (column == DesignTableModel.COLUMN_REPLICATES) {
                // Changing the replicate count re-summarises every response, NaN becoming null,
                // and writes the summary into that response's visible column in this row, which
                // fires another model event that reaches this listener.
                dp.setNumReplicates(((Number)data).intValue());

                String[] responses = dp.getDesignMatrix().getResponses();
                for (int i=0;i<responses.length;i++) {
                    double s = dp.summarizeResponseRecord(responses[i]);
                    Object summary = Double.isNaN(s)?null:new Double(s);
                    dp.setResponseValue(responses[i], summary);

                    // If this column is shown, don't forget to update it
                    for (int c=getColumnCount()-1;c>=0;c--) {
                        String columnName = getColumnName(c);
                        if (columnName.equals(responses[i])) {
                            setValueAt(summary, row, c);
                            break;
                        }
                    }
                }
            } else if (column == DesignTableModel.COLUMN_START_TIME)
                dp.setStartTime(((Number)data).doubleValue());
            else if (column == DesignTableModel.COLUMN_END_TIME)
                dp.setEndTime(((Number)data).doubleValue());
            else {
                String columnName = model.getColumnName(column);
                Object columnObj = DOEService.getFactorMap(getProject()).get(columnName);
                if (columnObj==null)
                    columnObj = DOEService.getResponseMap(getProject()).get(columnName);
                if (columnObj instanceof Factor) {
                    Factor factor = (Factor)columnObj;
                    Object value;
                    // Text from the editor is converted by the factor's value type; an INTEGER
                    // factor given "3.7" stores 3.
                    switch (factor.getType().getValueType()) {
                        case DOUBLE:
                            value = Double.valueOf(data.toString());
                            // For row 0 only, when the model reports another class for this
                            // column, the typed value is written back into the cell, firing one
                            // more update that comes back here.
                            if (row==0 && model.getColumnClass(column)!=Double.class) {
                                model.setValueAt(value, row, column);
                            }
                            break;
                        case INTEGER:
                            Double d = Double.valueOf(data.toString());
                            value = d.intValue();
                            if (row==0 && model.getColumnClass(column)!=Integer.class) {
                                model.setValueAt(value, row, column);
                            }
                            break;
                        case TEXT:
                            value = data.toString();
                            break;
                        case BOOLEAN:
                            value = Boolean.valueOf(data.toString());
                            if (row==0 && model.getColumnClass(column)!=Boolean.class) {
                                model.setValueAt(value, row, column);
                            }
                            break;
                        default:
                            value = data;
                    }
                    dp.setFactorValue(columnName, value);
                }
             }
        }
    };

    /**
     * Row selection model that only selects design point rows. A requested range is cut at
     * replicate rows into runs of point rows, and each run is selected in the table and, through
     * each row's point index, in the matrix's point selection.
     */
    private class SelectionAdapter extends DefaultListSelectionModel {
        public void setSelectionInterval(int index0, int index1) {
            changeSelection(index0, index1, false);
        }
        public void addSelectionInterval(int index0, int index1) {
            changeSelection(index0, index1, true);
        }
        /**
         * Removes the rows normally, then drops from the point selection the whole point range
         * between the first and last point rows in the range. Example: rows 2..6 with point rows
         * at 2 and 5 remove the points of rows 2 through 5.
         */
        public void removeSelectionInterval(int index0, int index1) {
            super.removeSelectionInterval(index0, index1);
            deleteSelectionImpl(index0,index1);
        }

        /**
         * Walks from index0 to index1 in either direction. The first run replaces the selection
         * unless extending, and later runs add to it. Example with row 0 a point, rows 1-2 its
         * replicates and rows 3-4 points: selecting 0..4 sets row 0 and adds rows 3..4, and the
         * matrix gets point 0, then the points of rows 3 and 4.
         */
        private void changeSelection(int index0, int index1, boolean toExtend) {
            DesignTableModel dtm = (DesignTableModel)getModel();
            int end = -1, begin = -1;
            boolean moveUp = index0 < index1;
            boolean toContinue = true;
            ListSelectionModel pointSelections = getExperiment().getDesignMatrix().getPointSelectionModel();
            for (int row=index0;toContinue;) {
                if (!dtm.isReplicate(row)) {
                    end = row;
                    if (begin==-1)
                        begin = row;
                } else if (begin!=-1) {
                    if (toExtend) {
                        super.addSelectionInterval(begin, end);
                        pointSelections.addSelectionInterval(dtm.getDesignPoint(begin).getPointIndex(), dtm.getDesignPoint(end).getPointIndex());
                    } else {
                        super.setSelectionInterval(begin, end);
                        pointSelections.setSelectionInterval(dtm.getDesignPoint(begin).getPointIndex(), dtm.getDesignPoint(end).getPointIndex());
                    }
                    begin = -1;
                    // After the first run is applied, toExtend is set so later runs add instead of
                    // replacing.
                    toExtend = true;
                }
                if (moveUp)
                    toContinue = ++row<=index1;
                else
                    toContinue = --row>=index1;
            }
            if (begin!=-1) {
                if (toExtend) {
                    super.addSelectionInterval(begin, end);
                    pointSelections.addSelectionInterval(dtm.getDesignPoint(begin).getPointIndex(), dtm.getDesignPoint(end).getPointIndex());
                } else {
                    super.setSelectionInterval(begin, end);
                    pointSelections.setSelectionInterval(dtm.getDesignPoint(begin).getPointIndex(), dtm.getDesignPoint(end).getPointIndex());
                }
                toExtend = true;
            }

            // Clear selections only when there are no more selections that can be scrolled back
            if (!toExtend) {
                clearSelection();
                pointSelections.clearSelection();
            }

            // Anchor and lead keep the raw requested indices, which may be replicate rows.
            super.setAnchorSelectionIndex(index0);
            super.moveLeadSelectionIndex(index1);
        }
        private void deleteSelectionImpl(int fromIndex, int toIndex) {
            // Orders the bounds first, since callers may pass them in either direction.
            if (fromIndex>toIndex) {
                int tmp = fromIndex;
                fromIndex = toIndex;
                toIndex = tmp;
            }
            int end = -1, begin = -1;
            ListSelectionModel pointSelections = getExperiment().getDesignMatrix().getPointSelectionModel();
            DesignTableModel dtm = (DesignTableModel)getModel();
            for (int row=fromIndex;row<=toIndex;row++) {
                if (!dtm.isReplicate(row)) {
                    end = row;
                    if (begin==-1)
                        begin = row;
                }
            }
            if (begin!=-1&&end!=-1)
                pointSelections.removeSelectionInterval(dtm.getDesignPoint(begin).getPointIndex(), dtm.getDesignPoint(end).getPointIndex());
        }
    }

    /**
     * Builds the arrow icons as 13 by 13 transparent images with a filled blue triangle, and
     * hit-tests an icon inside a label.
     */
    private static class MyIconUtilities {
        /**
         * Triangle with its tip at the right edge.
         */
        public static ImageIcon createRightArrowIcon() {
            BufferedImage image = new BufferedImage(13, 13, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.blue);
            Polygon p = new Polygon();
            p.addPoint(6, 12);
            p.addPoint(12, 6);
            p.addPoint(6, 1);
            g.fillPolygon(p);
            g.dispose();
            return (new ImageIcon(image));
        }
        /**
         * Triangle with its tip at the bottom edge.
         */
        public static ImageIcon createDownArrowIcon() {
            BufferedImage image = new BufferedImage(13, 13, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.blue);
            Polygon p = new Polygon();
            p.addPoint(1, 6);
            p.addPoint(6, 12);
            p.addPoint(12, 6);
            g.fillPolygon(p);
            g.dispose();
            return (new ImageIcon(image));
        }
        /**
         * Repeats JLabel's layout of icon and text within the label's insets using
         * SwingUtilities.layoutCompoundLabel, then checks whether the point, given in label
         * coordinates, falls in the computed icon rectangle. Returns false with neither icon nor
         * text, or when no Graphics is available for font metrics.
         */
        public static boolean hitIcon(JLabel renderer, Graphics g, int x, int y) {
            String text = renderer.getText();
            Icon icon = (renderer.isEnabled())?renderer.getIcon() : renderer.getDisabledIcon();
            if ((icon == null) && (text == null) || ((g == null)&&(g = renderer.getGraphics()) == null))
                return false;
            Rectangle paintIconR = new Rectangle();
            Rectangle paintTextR = new Rectangle();
            Rectangle paintViewR = new Rectangle();
            Insets paintViewInsets = new Insets(0, 0, 0, 0);
            paintViewInsets = renderer.getInsets(paintViewInsets);
            paintViewR.x = paintViewInsets.left;
            paintViewR.y = paintViewInsets.top;
            paintViewR.width = renderer.getWidth() - (paintViewInsets.left + paintViewInsets.right);
            paintViewR.height = renderer.getHeight() - (paintViewInsets.top + paintViewInsets.bottom);
            SwingUtilities.layoutCompoundLabel(
                renderer,
                g.getFontMetrics(),
                text,
                icon,
                renderer.getVerticalAlignment(),
                renderer.getHorizontalAlignment(),
                renderer.getVerticalTextPosition(),
                renderer.getHorizontalTextPosition(),
                paintViewR,
                paintIconR,
                paintTextR,
                renderer.getIconTextGap());
            return paintIconR.contains(x, y);
        }
    }

    /**
     * Removes the given column from the table and its data from the model.
     */
    public void removeColumnInModel(TableColumn col) {
        // Deletes a column from both view and data. The view column goes first, then the
        // identifier and each row's cell at the model index; view columns after it get their model
        // index lowered by one to keep pointing at their data, so removing model column 6 turns
        // model index 7 into 6. With automatic column creation off, the structure events keep the
        // remaining view columns.
        DesignTableModel model = (DesignTableModel)getModel();
        int colModelIdx = col.getModelIndex();
        removeColumn(col);

        Vector colIds = model.getColumnIdentifiers();
        colIds.removeElementAt(col.getModelIndex());
        Vector data = model.getDataVector();
        for (int r=0;r<data.size();r++) {
            Vector row = (Vector)data.get(r);
            row.removeElementAt(colModelIdx);
        }
        model.setDataVector(data, colIds);
        Enumeration<TableColumn> columns = getColumnModel().getColumns();
        while (columns.hasMoreElements()) {
            TableColumn c = columns.nextElement();
            if (c.getModelIndex()>=colModelIdx)
                c.setModelIndex(c.getModelIndex()-1);
         }
        model.fireTableStructureChanged();
    }

    // RestrictiveCellEditor class
    private class RestrictiveCellEditor extends DefaultCellEditor {
        /**
         * Last parsed number; getCellEditorValue returns it for numeric editors.
         */
        private Double value = 0.0;
        private boolean allowBlanks = true;
        private boolean allowInfinity = true;
        private boolean isNumber = false;

        /**
         * Text field editor that starts on one click and refuses to stop editing on bad input,
         * marking the field with a red border and keeping the edit open.
         */
        public RestrictiveCellEditor(boolean isNumber, boolean allowBlanks, boolean allowInfinity) {
            super(new JTextField());
            this.allowBlanks = allowBlanks;
            this.allowInfinity = allowInfinity;
            this.isNumber = isNumber;
            getComponent().setName("Table.editor");
            if (isNumber)
                ((JTextField)getComponent()).setHorizontalAlignment(JTextField.RIGHT);
            setClickCountToStart(1);
        }

        public boolean stopCellEditing() {
            String s = (String)super.getCellEditorValue();
            // Rejects "Infinity" in any letter case when infinity is not allowed, and empty text
            // when blanks are not allowed. When infinity is allowed, a numeric editor still passes
            // only the spelling Double.parseDouble accepts, "Infinity".
            if (!allowInfinity && "Infinity".equalsIgnoreCase(s) || !allowBlanks && (s == null || s.length() == 0)) {
                ((JComponent)getComponent()).setBorder(new LineBorder(Color.red));
                return false;
            }
            // Numeric editors parse here so getCellEditorValue hands the model a Double instead of
            // text.
            if (isNumber) {
                try {
                    value = Double.parseDouble(s);
                } catch( NumberFormatException e ) {
                    ((JComponent)getComponent()).setBorder(new LineBorder(Color.red));
                    return false;
                }
            }
            return super.stopCellEditing();
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            ((JComponent)getComponent()).setBorder(new LineBorder(Color.black));
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        public Object getCellEditorValue() {
            return isNumber ? value : super.getCellEditorValue();
        }
    }
}
