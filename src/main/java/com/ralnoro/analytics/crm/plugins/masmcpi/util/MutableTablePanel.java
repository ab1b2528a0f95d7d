package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Panel that shows a JTable in a scroll pane, with optional buttons on the right to add, remove
 * and move rows. Subclasses supply the columns through createTableColumns and may override the
 * icons and canDelete.
 */
public abstract class MutableTablePanel extends JPanel implements java.awt.event.ActionListener, ListSelectionListener {
    /** The table on this panel  */
    protected JTable theTable;
    protected MutableTableModel theModel;
    private JButtonCommand btnMoveDown;
    private JButtonCommand btnMoveUp;
    private JButtonCommand btnAddRow;
    private JButtonCommand btnRemoveRow;
    protected JPanel manipulatePanel;
    protected MutableTableModelListener _listener;
    private boolean showReorderUI;
    private boolean showAddRemoveUI;
    private static final Dimension UI_BUTTON_SIZE = new Dimension(25, 25);

    /**
     * The flags are assigned before layoutTable runs because createManipulateUI reads them. A null
     * model is rejected before any table is built.
     */
    public MutableTablePanel(MutableTableModel model, boolean showReorderUI, boolean showAddRemoveUI) {
        this.theModel = model;
        this.showAddRemoveUI = showAddRemoveUI;
        this.showReorderUI = showReorderUI;
        if (theModel == null) throw new IllegalArgumentException("Model must not be null.");

        // Builds the table and calls createTableColumns()
        layoutTable();
    }

    /**
     * Until setTableModel is called, theTable and theModel stay null, so nothing that touches the
     * table may be used before then.
     */
    public MutableTablePanel(boolean showReorderUI, boolean showAddRemoveUI) {
        this.showAddRemoveUI = showAddRemoveUI;
        this.showReorderUI = showReorderUI;

        // After this object is constructed, the subclass must call
        // setTableModel to build the table.
    }

    /**
     * Each call builds a new JTable over the given model and adds the panel components. This path
     * does not null-check the model.
     */
    public void setTableModel(MutableTableModel model) {
        this.theModel = model;
        layoutTable();
    }

    /**
     * The model is set before createTableColumns runs so the subclass can read it. Automatic
     * column creation is off, so the only columns are the ones the subclass adds.
     */
    private void layoutTable() {
        theTable = new JTable() {
            /**
             * The width of the viewport determines the width of the table,
             * unless getAutoResizeMode() == JTable.AUTO_RESIZE_OFF and the
             * table is at least as wide as its parent.
             * <p>
             *
             * @return true if the autoResizeMode is not 0 or the parent is
             *         wider than the table, else false
             * @see Scrollable#getScrollableTracksViewportWidth
             */
            public boolean getScrollableTracksViewportWidth() {
                // With auto-resize on, the table always fills the viewport. With it off, the table
                // fills the viewport only while the parent is wider than the table; otherwise it
                // keeps its preferred width and scrolls horizontally.
                return autoResizeMode != AUTO_RESIZE_OFF ||
                        getParent().getWidth() > getPreferredSize().width;
            }

            /**
             * Overrides <code>JComponent.doLayout</code> to sizes columns
             * to have a total width equal to the available width if
             * <code>autoResizeMode</code> is set to <code>AUTO_RESIZE_OFF</code>.
             * If <code>autoResizeMode</code> is set to any other mode, simply
             * calls <code>super.doLayout()</code>.
             */
            public void doLayout() {
                // With auto-resize off, the resized column and the columns to its left keep their
                // preferred widths. Any spare width goes to the columns on the right, in
                // proportion to each one's room to grow (max minus preferred).
                if (getAutoResizeMode() == AUTO_RESIZE_OFF) {
                    TableColumnModel cm = getColumnModel();
                    // Determine which column is being resized.
                    TableColumn resizeCol = getTableHeader().getResizingColumn();
                    // Start the process with the column to the right of the column being resized
                    int startIndex = 0;
                    // If no header drag is in progress, every column may be stretched.
                    if (resizeCol != null) startIndex = convertColumnIndexToView(resizeCol.getModelIndex()) + 1;

                    // Compute the total width of the columns and the extent
                    // of the total width of the columns that can expand or contract
                    long totalPrefWidth = 0;
                    // These sums are long because TableColumn's default maximum width is
                    // Integer.MAX_VALUE, and adding several of them overflows int.
                    long totalMaxWidth = 0;
                    for (int i = 0; i < cm.getColumnCount(); i++ ) {
                        totalPrefWidth += cm.getColumn(i).getPreferredWidth();
                        totalMaxWidth += cm.getColumn(i).getMaxWidth();
                    }
                    // Determine if there is space left over
                    // for the columns to grow into
                    long delta = getWidth() - totalPrefWidth;
                    // availWidth, totalPrefWidth and totalMaxWidth shrink as columns are placed,
                    // so each later factor uses only what remains. The last stretched column then
                    // absorbs any rounding.
                    int availWidth = getWidth();
                    for (int i = 0; i < cm.getColumnCount(); i++ ) {
                        TableColumn col = cm.getColumn(i);
                        int prefWidth = col.getPreferredWidth();
                        int max = col.getMaxWidth();
                        // delta is computed once, so either every column is stretched or none is.
                        if (delta > 0) {
                            int newWidth = prefWidth;
                            // The equality test prevents division by zero when no column has room
                            // left to grow.
                            if (totalMaxWidth == totalPrefWidth || i < startIndex) {
                                newWidth = prefWidth;
                            }
                            else {
                                // Stretch the column
                                double f = (double)(availWidth - totalPrefWidth) / (double)(totalMaxWidth - totalPrefWidth);
                                // Example: table 500 wide, two columns with preferred 100 and 100
                                // and max 300 and 500. Column 0 gets f = 300/600 = 0.5, so 200.
                                // Column 1 gets f = 200/400 = 0.5, so 300. The total is 500.
                                newWidth = (int)Math.round(prefWidth + f * (max - prefWidth));
                            }
                            // The stretched width is also stored as the preferred width, so the
                            // next layout starts from it.
                            cm.getColumn(i).setWidth(newWidth);
                            cm.getColumn(i).setPreferredWidth(newWidth);
                            availWidth -= newWidth;
                            totalPrefWidth -= prefWidth;
                            totalMaxWidth -= max;
                        }
                        else {
                            col.setWidth(prefWidth);
                            // don't set the pref width.
                        }
                    }
                }
                else super.doLayout();
            }

            /*
             * Overridden:
             * Stop all cell editing when the column moves, so that the
             * currently-edited value is entered into the table before
             * it is moved.
             */
            public void columnMoved(TableColumnModelEvent e) {
                if (isEditing()) cellEditor.stopCellEditing();
                super.columnMoved(e);
            }

            /*
             * Overridden:
             * Stop editing before we change the column widths to ensure
             * the new widths get properly assigned to the proper columns.
             */
            public void columnMarginChanged(ChangeEvent e) {
                if (isEditing()) cellEditor.stopCellEditing();
                super.columnMarginChanged(e);
            }
        };


        theTable.setAutoCreateColumnsFromModel(false);
        theTable.setRowHeight(20);
        theTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        theTable.setModel(theModel);

        // The detailed parts of this table are set by the derived class

        theTable.getSelectionModel().addListSelectionListener(this);
        // This must come after setModel and setAutoCreateColumnsFromModel(false), or the
        // subclass's columns could be replaced by generated ones.
        createTableColumns();
        JTableHeader header = theTable.getTableHeader();
        header.setReorderingAllowed(false);

        setLayout(new BorderLayout());
        add(createJTablePanel(), BorderLayout.CENTER);
        // create the UI for moving rows up and down
        if ((showReorderUI || showAddRemoveUI)) add(createManipulateUI(), BorderLayout.EAST);
    }

    /**
     * Create the UI which will add, remove and move rows up and down.
     */
    private JPanel createManipulateUI() {
        // Kept in a field so setBackground can recolor it.
        manipulatePanel = new JPanel();
        manipulatePanel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        manipulatePanel.setLayout(new BoxLayout(manipulatePanel, BoxLayout.Y_AXIS));
        if (showAddRemoveUI) {
            btnAddRow = new JButtonCommand();
            btnAddRow.setCommand(new AddRowCommand());
            btnAddRow.setIcon(getAddRowIcon());
            // BoxLayout stretches a component up to its maximum size, so all three sizes are
            // pinned to keep the buttons 25x25.
            btnAddRow.setPreferredSize(UI_BUTTON_SIZE);
            btnAddRow.setMaximumSize(UI_BUTTON_SIZE);
            btnAddRow.setMinimumSize(UI_BUTTON_SIZE);
            btnAddRow.addActionListener(this);
            manipulatePanel.add(btnAddRow);

            // add a block of space between the buttons
            manipulatePanel.add(Box.createVerticalStrut(3));

            btnRemoveRow = new JButtonCommand();
            btnRemoveRow.setCommand(new RemoveRowCommand());
            btnRemoveRow.setIcon(getRemoveRowIcon());
            btnRemoveRow.setPreferredSize(UI_BUTTON_SIZE);
            btnRemoveRow.setMaximumSize(UI_BUTTON_SIZE);
            btnRemoveRow.setMinimumSize(UI_BUTTON_SIZE);
            btnRemoveRow.addActionListener(this);
            // Add is always usable. Remove, up and down wait for a selection, which valueChanged
            // reports.
            btnRemoveRow.setEnabled(false); //  no selection by default
            manipulatePanel.add(btnRemoveRow);

            // add a block of space between the buttons
            manipulatePanel.add(Box.createVerticalStrut(7));
        }
        if (showReorderUI) {
            btnMoveUp = new JButtonCommand();
            btnMoveUp.setCommand(new MoveUpCommand());
            btnMoveUp.setIcon(getMoveUpIcon());
            btnMoveUp.setPreferredSize(UI_BUTTON_SIZE);
            btnMoveUp.setMaximumSize(UI_BUTTON_SIZE);
            btnMoveUp.setMinimumSize(UI_BUTTON_SIZE);
            btnMoveUp.addActionListener(this);
            btnMoveUp.setEnabled(false); // no selection by default
            manipulatePanel.add(btnMoveUp);

            // add a block of space between the buttons
            manipulatePanel.add(Box.createVerticalStrut(3));

            btnMoveDown = new JButtonCommand();
            btnMoveDown.setCommand(new MoveDownCommand());
            btnMoveDown.setIcon(getMoveDownIcon());
            btnMoveDown.setPreferredSize(UI_BUTTON_SIZE);
            btnMoveDown.setMaximumSize(UI_BUTTON_SIZE);
            btnMoveDown.setMinimumSize(UI_BUTTON_SIZE);
            btnMoveDown.addActionListener(this);
            btnMoveDown.setEnabled(false); // no selection by default
            manipulatePanel.add(btnMoveDown);
        }
        // Glue takes the spare height so the buttons stay at the top.
        manipulatePanel.add(Box.createGlue());

        return manipulatePanel;
    }

    private JPanel createJTablePanel() {
        JPanel content = new JPanel();
        content.setLayout(new BorderLayout());
        JScrollPane ps = new JScrollPane(theTable);
        ps.setPreferredSize(new java.awt.Dimension(100, 100+30));
        // Gives the viewport the table's color, so the empty area below the last row matches the
        // rows.
        ps.getViewport().setBackground(theTable.getBackground());
        content.add(ps, BorderLayout.CENTER);
        return content;
    }

    /**
     * Set the instance of MutableTableModelListener to notify when rows are added, removed,
     * or moved.
     *
     * @param listener - MutableTableModelListener
     */
    public void setMutableTableModelListener(MutableTableModelListener listener) {
        // Only one listener is held. Setting another replaces it, and null stops notifications.
        _listener = listener;
    }

    /**
     * Tell the control adapter listener that a row has been moved up.
     *
     * @param from - index passed as the source row
     * @param to - index passed as the target row
     */
    private void fireMoveRowUp(int from, int to) {
        if (_listener != null) {
            // The first argument marks the action: 0 up, 1 down, 2 add, 3 remove. For add and
            // remove the third argument is 0.
            _listener.actionPerformed(new MutableTableModelEvent(0, from, to));
        }
    }

    /**
     * Tell the control adapter listener that a row has been moved down.
     *
     * @param from - index passed as the source row
     * @param to - index passed as the target row
     */
    private void fireMoveRowDown(int from, int to) {
        if (_listener != null) {
            _listener.actionPerformed(new MutableTableModelEvent(1, from, to));
        }
    }

    /**
     * Tell the control adapter listener that a row has been added.
     *
     * @param index - index of the row that was added
     */
    private void fireAddRow(int index) {
        if (_listener != null) {
            _listener.actionPerformed(new MutableTableModelEvent(2, index, 0));
        }
    }

    /**
     * Tell the control adapter listener that a row has been removed.
     *
     * @param index - index of the row that was removed
     */
    private void fireRemoveRow(int index) {
        if (_listener != null) {
            _listener.actionPerformed(new MutableTableModelEvent(3, index, 0));
        }
    }

    /**
     * Create the columns and configure the table.  Called while the table
     * is laid out.  Leaf classes will create the appropriate column
     * information.
     */
    public abstract void createTableColumns();

    /**
     * Subclass can override this method to set the icon used for adding a new row
     *
     * @return Icon
     */
    protected Icon getAddRowIcon() {
        // These defaults return no icon, which leaves the buttons blank.
        return null;
    }

    /**
     * Subclass can override this method to set the icon used for removing a row
     *
     * @return Icon
     */
    protected Icon getRemoveRowIcon() {
        return null;
    }

    /**
     * Subclass can override this method to set the icon used for moving row up
     *
     * @return Icon
     */
    protected Icon getMoveUpIcon() {
        return null;
    }

    /**
     * Subclass can override this method to set the icon used for moving up row down
     *
     * @return Icon
     */
    protected Icon getMoveDownIcon() {
        return null;
    }

    public JTable getJTable() {
        return theTable;
    }

    /**
     * Overridden to keep our manipulatePanel (if present)
     * with the same background color as the rest of the panel.
     *
     * @param bg - the color to set.
     */
    public void setBackground(Color bg) {
        // manipulatePanel is null while JPanel's constructor installs default colors, and also
        // when no buttons are shown.
        super.setBackground(bg);
        if (manipulatePanel != null) {
            manipulatePanel.setBackground(bg);
        }
    }

    public MutableTableModel getTableModel() {
        return theModel;
    }

    /**
     * Return true/false indicating whether an item can be deleted.
     * This method can be overriden by derived classes to determine
     * when a row can be deleted.  For example, if there must be at
     * least one element in the model, this method can check to see
     * if there are other elements to show, and if not return false.
     *
     * @return boolean - true if an item can be deleted
     */
    public boolean canDelete() {
        return true;
    }

    /**
     * Callback handler for performing command.
     *
     * @param e ActionEvent
     */
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Only JButtonCommand instances register this listener, so the source is always a
        // CommandHolder.
        CommandHolder cmd = (CommandHolder)e.getSource();
        cmd.getCommand().execute();
        // Focus goes back to the table so keyboard work continues after a button click.
        theTable.requestFocus();
    }

    /**
     * Callback from a selection listener to determine when selection
     * in the table occurs.
     */
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events during a drag are ignored; the buttons update once the selection
        // settles.
        if (!e.getValueIsAdjusting()) {
            toggleButtonStates();
        }
    }

    /**
     * The table must already exist. Add follows the enabled flag. When enabling, the other buttons
     * follow the current selection instead of all turning on.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        theTable.setEnabled(enabled);
        if (showAddRemoveUI) {
            btnAddRow.setEnabled(enabled);
        }

        // Only enable the Manipulate buttons if that selected
        if (enabled) {
            toggleButtonStates();
        }
        else {
            if (showReorderUI) {
                btnMoveUp.setEnabled(enabled);
                btnMoveDown.setEnabled(enabled);
            }
            if (showAddRemoveUI) {
                btnAddRow.setEnabled(enabled);
                btnRemoveRow.setEnabled(enabled);
            }
        }
    }

    /**
     * When a selection is made, change the enabled state
     * of the move up/down buttons.
     */
    private void toggleButtonStates() {
        if (theTable.getSelectedRowCount() > 0) {
            if (showReorderUI) {
                // Up is disabled on the first row and down on the last. With 5 rows and row 4
                // selected, 4 > 4 is false, so down is off.
                btnMoveUp.setEnabled(theTable.getSelectedRow() >= 1);
                btnMoveDown.setEnabled(getTableModel().getModelData().size() - 1 > theTable.getSelectedRow());
            }
            if (showAddRemoveUI) {
                btnRemoveRow.setEnabled(canDelete());
            }
        } else {
            if (showReorderUI) {
                btnMoveUp.setEnabled(false);
                btnMoveDown.setEnabled(false);
            }
            if (showAddRemoveUI) {
                btnRemoveRow.setEnabled(false);
            }
        }
    }

    //
    //    Button Commands for Row Manipulation
    //    ====================================
    //
    // These classes implement the Command design pattern and execute
    // when a button is pressed.
    //

    private interface CommandHolder {
        void setCommand(Command cmd);
        Command getCommand();
    }

    private interface Command {
        public void execute();
    }

    private class JButtonCommand extends JButton implements CommandHolder {
        Command cmd;

        public void setCommand(Command cmd) {
            this.cmd = cmd;
        }

        public Command getCommand() {
            return cmd;
        }
    }

    private class MoveUpCommand implements Command {
        /** Execute the command. */
        public void execute() {
            // Kill any cell editing sessions before we do anything
            if (theTable.isEditing()) {
                theTable.getCellEditor().stopCellEditing();
            }
            int row = theTable.getSelectedRow();
            // A false return from the model means the row did not move, and the table, selection
            // and listener are left untouched.
            if (theModel.moveUp(row)) {
                theTable.tableChanged(new TableModelEvent(theModel, row - 1, row - 1,
                        TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
                theTable.setRowSelectionInterval(row - 1, row - 1);
                // The listener receives the row's new index in both positions.
                fireMoveRowUp(row - 1, row - 1);
            }
        }

    //=============== End of class MoveUpCommand ================
    }

    private class MoveDownCommand implements Command {
        /** Execute the command. */
        public void execute() {
            // Kill any cell editing sessions before we do anything
            if (theTable.isEditing()) {
                theTable.getCellEditor().stopCellEditing();
            }
            int row = theTable.getSelectedRow();
            if (theModel.moveDown(row)) {
                theTable.tableChanged(new TableModelEvent(theModel, row, row + 1,
                        TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
                theTable.setRowSelectionInterval(row + 1, row + 1);
                // As with move up, both indexes are the row's new position.
                fireMoveRowDown(row + 1, row + 1);
            }
        }

    //=============== End of class MoveDownCommand ================
    }

    private class RemoveRowCommand implements Command {
        /** Execute the command. */
        public void execute() {
            // This is checked again here because the button's state was set at the last selection
            // change.
            if (!canDelete()) return;
            int row = theTable.getSelectedRow();
            // Kill any cell editing sessions before we do anything
            if (theTable.isEditing()) {
                theTable.getCellEditor().stopCellEditing();
            }
            if (theModel.delete(row)) {
                theTable.tableChanged(new TableModelEvent(theModel, row, row,
                        TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
                // Clearing the selection disables remove, up and down through valueChanged.
                theTable.clearSelection();
                fireRemoveRow(row);
            }
        }

    //=============== End of class RemoveRowCommand ================
    }

    private class AddRowCommand implements Command {
        /** Execute the command. */
        public void execute() {
            // New rows always go at the end. With 3 rows, the new row is index 3 and becomes
            // selected.
            int row = theModel.getModelData().size();
            // Kill any cell editing sessions before we do anything
            if (theTable.isEditing()) {
                theTable.getCellEditor().stopCellEditing();
            }
            // The edit is stopped first so a pending value is committed before the row count
            // changes.
            theModel.insert(row);
            theTable.tableChanged(new TableModelEvent(theModel, row, row,
                    TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
            theTable.setRowSelectionInterval(row, row);
            fireAddRow(row);
        }

    //=============== End of class AddRowCommand ================
    }

//=============== End of class MutableTablePanel ================
}
