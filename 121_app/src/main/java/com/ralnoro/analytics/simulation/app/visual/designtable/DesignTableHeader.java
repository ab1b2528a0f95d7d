/*
 * Extends the Swing table header of the design table with column-header selection, right-click
 * menus and tooltips. A left click selects a single column in the table's column header selection
 * model. That model holds model indices, and the header renderer reads it to highlight the column.
 * A popup trigger, ignored while the experiment runs, builds a menu for the column under the
 * pointer: expand or collapse all replicate rows for the replicates column, a summary choice for
 * response columns, and a value-setting dialog for the other non-factor columns. Both the
 * expand/collapse action and the dialog write through the design matrix and DesignTableModel, and
 * they locate each point's row with findRow because replicate rows shift row numbers.
 */
package com.ralnoro.analytics.simulation.app.visual.designtable;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.DesignPoint;
import com.ralnoro.analytics.simulation.designexperiment.Maximum;
import com.ralnoro.analytics.simulation.designexperiment.Minimum;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class DesignTableHeader extends JTableHeader {

    /**
     * Menu action that expands or collapses the replicate rows of every design point at once and
     * keeps the current point selection across the row changes.
     */
    private class ToggleAllReplicatesAction extends AbstractAction {

        /**
         * True to expand, false to collapse; fixed at construction.
         */
        private boolean _forExpansion;

        public ToggleAllReplicatesAction(Boolean forExpansion) {

            _forExpansion = forExpansion.booleanValue();
            String actionName = _forExpansion ? SimulationAppProperties.REPLICATES_EXPAND_ALL_ACTION_LABEL : SimulationAppProperties.REPLICATES_COLLAPSE_ALL_ACTION_LABEL;
            GUIUtilities.initAction(this, actionName);
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            DesignTable dt = (DesignTable) getTable();
            DesignMatrix dm = dt.getExperiment().getDesignMatrix();
            DesignTableModel dtm = (DesignTableModel) dt.getModel();
            ListSelectionModel lsm = dm.getPointSelectionModel();

            // Selection is remembered by point index rather than table row, because expanding or
            // collapsing inserts and removes rows and so moves the rows of later points; it stays
            // null when nothing is selected, and the table selection is then left untouched.
            ArrayList<Integer> selectedPoints = null;
            if (lsm.isSelectionEmpty() == false) {
                selectedPoints = new ArrayList<>();
                for (int pntIdx = 0; pntIdx < dm.getPointCount(); pntIdx++) {
                    if (lsm.isSelectedIndex(pntIdx)) {
                        selectedPoints.add(pntIdx);
                    }
                }
            }

            int pointCount = dm.getPointCount();
            for (int pointIdx = 0; pointIdx < pointCount; pointIdx++) {
                // findRow is called again on each pass because earlier expansions have already
                // shifted this point's row; for example, with point 0 expanded to 3 replicates,
                // point 1 moves from row 1 to row 4.
                int row = dtm.findRow(dm.getPoint(pointIdx));
                // A point with no row (-1) is skipped; expand itself ignores points with one
                // replicate or rows already expanded, and collapse ignores rows that are not
                // expanded.
                if (row >= 0) {
                    if (_forExpansion) {
                        dtm.expand(row);
                    } else {
                        dtm.collapse(row);
                    }
                }
            }

            if (selectedPoints != null) {
                // The old row selection no longer matches the moved rows, so it is cleared and
                // rebuilt from the saved point indices.
                dt.getSelectionModel().clearSelection();
                for (int pntIdx : selectedPoints) {
                    int row = dtm.findRow(dm.getPoint(pntIdx));
                    dt.getSelectionModel().addSelectionInterval(row, row);
                }
            }
        }
    }

    /**
     * Installs one mouse listener that handles both column selection by left click and the context
     * menu on popup trigger.
     */
    public DesignTableHeader(TableColumnModel columnModel) {

        super(columnModel);

        // Select a column header by clicks, show the column popup menu on popup trigger:
        MouseAdapter ma = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only the primary button selects a column; other buttons are left to the popup
                // handling.
                if (e.getButton() != MouseEvent.BUTTON1) {
                    return;
                }
                Point p = e.getPoint();
                // Position of the column under the pointer in view order; -1 when the click falls
                // beyond the last column.
                int index = getTable().getColumnModel().getColumnIndexAtX(p.x);
                if (index < 0) {
                    return;
                }
                // The header selection model is kept in model indices, so the view index is
                // converted and the selection stays with the column when columns are reordered.
                int realIndex = table.getColumnModel().getColumn(index).getModelIndex();
                ListSelectionModel _columnHeaderSelectionModel = ((DesignTable) getTable()).getColumnHeaderSelectionModel();
                // Clicking the column that is already the only selected one does nothing, which
                // avoids a needless selection change.
                if (_columnHeaderSelectionModel.isSelectedIndex(realIndex) && _columnHeaderSelectionModel.getMinSelectionIndex() == _columnHeaderSelectionModel.getMaxSelectionIndex()) {
                    return;
                }
                // Any earlier multi-column selection is replaced by just this column.
                _columnHeaderSelectionModel.clearSelection();
                _columnHeaderSelectionModel.setSelectionInterval(realIndex, realIndex);
            }

            public void mousePressed(MouseEvent e) {
                // Popup triggers arrive on press on some platforms and on release on others, so
                // both events go through the same handler.
                mouseReleased(e);
            }

            public void mouseReleased(MouseEvent e) {

                if (e.isPopupTrigger() == false) {
                    return;
                }

                DesignTable dt = (DesignTable) getTable();
                // No menu is offered while the project is running this experiment, so none of the
                // menu actions can start during a run.
                if (dt.getProject().isRunning(dt.getExperiment()) == true) {
                    return;
                }
                TableColumnModel columnModel = getTable().getColumnModel();
                Point p = e.getPoint();
                int index = columnModel.getColumnIndexAtX(p.x);
                if (index < 0) {
                    return;
                }
                TableColumn column = columnModel.getColumn(index);
                int realIndex = column.getModelIndex();

                // popup stays null unless a case adds an item, and toshowSetValue decides whether
                // the set-value item is appended; columns without a header renderer get only that
                // item.
                JPopupMenu popup = null;
                boolean toshowSetValue = true;

                // The replicates column gets expand-all and collapse-all, followed by the
                // set-value item because toshowSetValue stays true.
                if (realIndex == DesignTableModel.COLUMN_REPLICATES) {
                    popup = new JPopupMenu();
                    Action action = new ToggleAllReplicatesAction(true);
                    popup.add(action);
                    action = new ToggleAllReplicatesAction(false);
                    popup.add(action);

                } else if (column.getHeaderRenderer() != null) {
                    // The cast requires that any column with its own header renderer uses a
                    // DesignTableHeaderRenderer; its type tells factor and response columns apart.
                    DesignTableHeaderRenderer headerRenderer = (DesignTableHeaderRenderer) column.getHeaderRenderer();
                    DesignTableHeaderRenderer.Type headerType = headerRenderer.getType();
                    if (headerType == DesignTableHeaderRenderer.Type.FACTOR) {

                        // Factor columns get no items, so popup stays null and no menu appears.
                        toshowSetValue = false;

                    } else if (headerType == DesignTableHeaderRenderer.Type.RESPONSE) {

                        toshowSetValue = false;

                        // Response Summarization - setup the popup menu:
                        popup = new JPopupMenu();

                        JMenu subMenu = new JMenu(SimulationAppProperties.RESPONSE_SUMMARY_MENU_TITLE);
                        popup.add(subMenu);

                        DesignMatrix dm = dt.getExperiment().getDesignMatrix();
                        // The column identifier is the response name, used as the key into the
                        // design matrix.
                        String response = column.getIdentifier().toString();                        
                        // Name of the current summarizer; it is compared below with the radio
                        // labels to preselect the matching item.
                        String summarizer = dm.getResponseSummarizer(response).getName();
                        // One shared listener serves all three radio items and dispatches on the
                        // item's action command, which for a menu item built from a label defaults
                        // to that label.
                        Action action = new AbstractAction() {
                            public void actionPerformed(ActionEvent e) {

                                if (e.getActionCommand().equalsIgnoreCase(SimulationAppProperties.RESPONSE_AVERAGE_ACTION_LABEL)) {
                                    // The Average choice is stored as a null summarizer.
                                    dm.setResponseSummarizer(response, null);

                                } else if (e.getActionCommand().equalsIgnoreCase(SimulationAppProperties.RESPONSE_MINIMUM_ACTION_LABEL)) {
                                    dm.setResponseSummarizer(response, new Minimum());

                                } else if (e.getActionCommand().equalsIgnoreCase(SimulationAppProperties.RESPONSE_MAXIMUM_ACTION_LABEL)) {
                                    dm.setResponseSummarizer(response, new Maximum());
                                } else {
                                    return;
                                }

                                // Update the whole response column:
                                DesignTableModel dtm = (DesignTableModel) dt.getModel();
                                // JTable.setValueAt takes a view column, so the column's current
                                // view position is looked up by identifier when the item is
                                // chosen.
                                int columnIdx = dt.getColumnModel().getColumnIndex(column.getIdentifier());
                                for (int i = 0; i < dm.getPointCount(); i++) {
                                    DesignPoint point = dm.getPoint(i);
                                    double summary = point.summarizeResponseRecord(response);
                                    // Points whose summary comes back NaN keep their current value
                                    // in both the point and the table.
                                    if (Double.isNaN(summary)) {
                                        continue;
                                    }
                                    // The summary is stored on the point first and then written to
                                    // the cell of the point's own row, as found by findRow.
                                    point.setResponseValue(response, summary);
                                    dt.setValueAt(summary, dtm.findRow(point), columnIdx);
                                }
                            }
                        };

                        String[] actionNames = new String[]{SimulationAppProperties.RESPONSE_AVERAGE_ACTION_LABEL, SimulationAppProperties.RESPONSE_MINIMUM_ACTION_LABEL, SimulationAppProperties.RESPONSE_MAXIMUM_ACTION_LABEL};
                        // The ButtonGroup makes the three items mutually exclusive.
                        ButtonGroup btns = new ButtonGroup();
                        for (int i = 0; i < actionNames.length; i++) {
                            JRadioButtonMenuItem btn = new JRadioButtonMenuItem(actionNames[i]);
                            btns.add(btn);
                            btn.addActionListener(action);
                            // Matching ignores case; if the summarizer name equals none of the
                            // labels, no item starts selected.
                            btn.setSelected(actionNames[i].equalsIgnoreCase(summarizer));
                            subMenu.add(btn);
                        }
                    }
                }

                // Reached for the replicates column, for columns without a header renderer and for
                // DEFAULT-typed ones.
                if (toshowSetValue) {

                    if (popup == null) {
                        popup = new JPopupMenu();
                    } else {

                        // A separator keeps the set-value item apart from the items added above.
                        popup.addSeparator();
                    }
                    Action action = new AbstractAction() {

                        {
                            GUIUtilities.initAction(this, SimulationAppProperties.SET_VALUE__ACTION_LABEL);
                        }

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // The dialog is modal, so setVisible(true) returns only after it is
                            // closed.
                            SimDialog dlg = new ValueEditDialog(null, column, true);
                            dlg.setVisible(true);
                        }
                    };
                    popup.add(action);
                }

                if (popup != null) {
                    // Shown at the click point, relative to the header component that produced the
                    // event.
                    popup.show((Component) e.getSource(), e.getX(), e.getY());
                }
            }
        };

        addMouseListener(ma);
    }

    /**
     * Columns without their own header renderer are drawn by a DEFAULT-typed
     * DesignTableHeaderRenderer, which centres the text and never shows the selection highlight.
     */
    @Override
    protected TableCellRenderer createDefaultRenderer() {

        TableCellRenderer renderer = new DesignTableHeaderRenderer(DesignTableHeaderRenderer.Type.DEFAULT);
        return renderer;
    }

    @Override
    public String getToolTipText(MouseEvent e) {

        Point p = e.getPoint();
        int index = columnModel.getColumnIndexAtX(p.x);
        if (index < 0) {
            return null;
        }
        // The tooltip depends on the column's own header renderer: no renderer gives the
        // run-parameter tip, FACTOR and RESPONSE give their own tips, and a DEFAULT-typed renderer
        // gives null, so no tooltip appears.
        DesignTableHeaderRenderer headerRenderer = (DesignTableHeaderRenderer) table.getColumnModel().getColumn(index).getHeaderRenderer();

        String tip = null;
        if (headerRenderer == null) {
            tip = SimulationAppProperties.DESIGN_TABLE_RUN_PARAMETER_HEADER_TOOLTIP;
        } else if (headerRenderer.getType() == DesignTableHeaderRenderer.Type.FACTOR) {
            tip = SimulationAppProperties.DESIGN_TABLE_FACTOR_HEADER_TOOLTIP;
        } else if (headerRenderer.getType() == DesignTableHeaderRenderer.Type.RESPONSE) {
            tip = SimulationAppProperties.DESIGN_TABLE_RESPONSE_HEADER_TOOLTIP;
        }
        return tip;
    }

    /**
     * Takes a view column index, as the renderer receives it, and checks the matching model index
     * in the table's column header selection model.
     */
    public boolean isColumnHeaderSelected(int columnIndex) {

        DesignTable dt = (DesignTable) getTable();
        int readIndex = dt.getColumnModel().getColumn(columnIndex).getModelIndex();
        return dt.getColumnHeaderSelectionModel().isSelectedIndex(readIndex);
    }

    /**
     * Modal dialog that reads one value and writes it into the given column, either for all points
     * or only for the points whose rows are selected.
     */
    private class ValueEditDialog extends SimDialog {

        private TableColumn _column;
        private JFormattedTextField _valueField;
        private JRadioButton _applyToAll;
        private JRadioButton _applyToSelected;

        public ValueEditDialog(Frame owner, TableColumn column, boolean modal) {
            // The window title is built from the column identifier.
            super(owner, GUIUtilities.formatString(SimulationAppProperties.VALUE_EDIT_WINDOW_TITLE_FMT, new Object[]{column.getIdentifier().toString()}), modal);
            _column = column;
            init();
            // The dialog is marked modified at once, the same state the radio listeners set later.
            setModified(true);
        }

        protected void installMainPanel(JPanel mainPanel) {

            JPanel replicatePanel = new JPanel();
            JLabel countLabel = new JLabel(SimulationAppProperties.VALUE_EDIT_NEW_VALUE_CONTROL_LABEL);
            _valueField = new JFormattedTextField();

            // Only the width is forced to 200 pixels; the preferred height stays as computed.
            Dimension size = _valueField.getPreferredSize();
            size.width = 200;
            _valueField.setPreferredSize(size);

            replicatePanel.add(countLabel);
            replicatePanel.add(_valueField);

            JPanel targetPanel = new JPanel();
            targetPanel.add(_applyToAll = new JRadioButton(SimulationAppProperties.VALUE_EDIT_ALL_RADIO_LABEL));
            targetPanel.add(_applyToSelected = new JRadioButton(SimulationAppProperties.VALUE_EDIT_SELECTED_RADIO_LABEL));
            targetPanel.setBorder(new TitledBorder(SimulationAppProperties.VALUE_EDIT_TARGET_GROUPBOX_TITLE));
            ButtonGroup btnGroup = new ButtonGroup();
            btnGroup.add(_applyToAll);
            btnGroup.add(_applyToSelected);
            // Applying to the selected rows is the default target.
            _applyToSelected.setSelected(true);

            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(replicatePanel, BorderLayout.NORTH);
            mainPanel.add(targetPanel, BorderLayout.SOUTH);

            registerListeners();
        }

        /**
         * Switching the target radio button marks the dialog modified.
         */
        protected void registerListeners() {
            ActionListener al = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ValueEditDialog.this.setModified(true);
                }
            };
            _applyToAll.addActionListener(al);
            _applyToSelected.addActionListener(al);
        }

        /**
         * Prefills the field with a default for the edited column; the type of that value also
         * decides how the field later parses typed text.
         */
        protected void init() {

            DesignTable dt = (DesignTable) DesignTableHeader.this.getTable();
            DesignMatrix matrix = dt.getExperiment().getDesignMatrix();

            int columnIdx = _column.getModelIndex();
            for (int i = 0; i < matrix.getPointCount(); i++) {

                Object value;
                // Replicates, start time and end time start from the matrix defaults, and the
                // point name column gets a placeholder text.
                if (columnIdx == DesignTableModel.COLUMN_REPLICATES) {
                    value = matrix.getDefaultReplicateCount();

                } else if (columnIdx == DesignTableModel.COLUMN_START_TIME) {
                    value = matrix.getDefaultStartTime();

                } else if (columnIdx == DesignTableModel.COLUMN_END_TIME) {
                    value = matrix.getDefaultEndTime();

                } else if (columnIdx == DesignTableModel.COLUMN_POINT_NAME) {
                    value = "point name";

                } else if (columnIdx == DesignTableModel.COLUMN_DESIGN_POINT) {
                    // The design point column cannot be edited; opening the dialog for it throws
                    // from the constructor.
                    throw new IllegalArgumentException(SimulationAppProperties.VALUE_NOT_EDITABLE_ERROR_MESSAGE);
                } else {
                    // Factor and other columns start at 0.0, but a break skips setting the field
                    // when the project's factor map is null, empty or has no entry for this
                    // column.
                    value = 0.0;
                    Map<String, Object> factorMap = DOEService.getFactorMap(dt.getProject());
                    if (factorMap == null || factorMap.isEmpty()) {
                        break;
                    } else if (factorMap.get(_column.getIdentifier()) != null) {

                    } else {
                        break;
                    }
                }
                // Each pass sets the same value, so the field ends up holding the column default.
                _valueField.setValue(value);
            }
        }

        @Override
        protected void okPressed() {

            try {
                // Parses the typed text into the field value. If that fails, the dialog stays open
                // and nothing is applied to the points.
                _valueField.commitEdit();
            } catch (ParseException e) {
                // Error feedback is given on the field through the current look and feel.
                e.printStackTrace();
                UIManager.getLookAndFeel().provideErrorFeedback(_valueField);
                return;
            }
            // The superclass handling runs only after a successful parse and before any point is
            // changed.
            super.okPressed();

            DesignTable dt = (DesignTable) DesignTableHeader.this.getTable();
            // The value's type follows the value the field got in init, so the replicates column
            // yields an Integer and the time columns a Double, matching the casts below.
            Object value = _valueField.getValue();

            DesignTableModel dtm = (DesignTableModel) dt.getModel();
            DesignMatrix matrix = dt.getExperiment().getDesignMatrix();

            // Model column index, compared with the fixed model column constants.
            int columnIdx = _column.getModelIndex();
            for (int i = 0; i < matrix.getPointCount(); i++) {

                // With "selected" chosen, only points whose table row is selected are changed.
                DesignPoint point = matrix.getPoint(i);
                if (_applyToSelected.isSelected()
                        && dt.isRowSelected(dtm.findRow(point)) == false) {
                    continue;
                }

                // Replicate count, start time and end time are stored on the point; any other
                // column changes only the table cell.
                if (columnIdx == DesignTableModel.COLUMN_REPLICATES) {
                    point.setNumReplicates((Integer) value);

                } else if (columnIdx == DesignTableModel.COLUMN_START_TIME) {
                    point.setStartTime((Double) value);

                } else if (columnIdx == DesignTableModel.COLUMN_END_TIME) {
                    point.setEndTime((Double) value);
                }

                // Written through the model's setValueAt, so a new replicate count on an expanded
                // row also adds or removes that point's replicate rows.
                dtm.setValueAt(value, dtm.findRow(point), columnIdx);
            }
        }
    }
}
