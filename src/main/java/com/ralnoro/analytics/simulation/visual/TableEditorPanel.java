/*
 * Wraps a JTable in a scroll pane and places an optional strip of buttons beside it that add,
 * remove and reorder rows of the table's model. The constructor records which button groups are
 * wanted, builds the button strip through setEditButtonsLocation, and then wires listeners to the
 * buttons that exist. Each row action changes the DefaultTableModel, adjusts the selection, and
 * then calls an overridable hook such as rowAdded with the affected index. A selection listener
 * keeps the remove and move buttons enabled only when the current selection lets them act.
 */
package com.ralnoro.analytics.simulation.visual;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class TableEditorPanel extends JPanel {
    /**
     * The table edited by every action; its model must be a DefaultTableModel, or the row actions
     * fail on the cast.
     */
    protected JTable _table;
    /**
     * Outer panel added to this BorderLayout; it positions _editBtnHolder so the buttons keep
     * their preferred size instead of stretching along the table.
     */
    protected JPanel _editBtnPanel;
    /**
     * Grid that holds the buttons themselves, one row or one column depending on where the strip
     * is placed.
     */
    protected JPanel _editBtnHolder;
    private int _editBtnPanelLocation = 3;

    private JButton _addRowBtn;
    private JButton _removeRowBtn;
    private JButton _moveRowUpBtn;
    private JButton _moveRowDownBtn;
    private JButton _addColumnBtn;
    private JButton _removeColumnBtn;
    private JButton _moveColumnLeftBtn;
    private JButton _moveColumnRightBtn;

    /**
     * These flags decide which buttons are created; buttons of a group left false stay null, so
     * code touching a button checks its flag or null first.
     */
    private boolean _toEditRow;
    private boolean _toEditColumn;
    private boolean _toMoveRow;
    private boolean _toMoveColumn;

    public TableEditorPanel(boolean toEditRow, boolean toEditColumn) {
        this(null, toEditRow, false, toEditColumn, false);
    }

    public TableEditorPanel(boolean toEditRow, boolean toMoveRow, boolean toEditColumn, boolean toMoveColumn) {
        this(null, toEditRow, toMoveRow, toEditColumn, toMoveColumn);
    }

    public TableEditorPanel(JTable userTable, boolean toEditRow, boolean toEditColumn) {
        this(userTable, toEditRow, false, toEditColumn, false);
    }

    public TableEditorPanel(JTable userTable, boolean toEditRow, boolean toMoveRow, boolean toEditColumn, boolean toMoveColumn) {
        _toEditRow = toEditRow;
        _toMoveRow = toMoveRow;
        _toEditColumn = toEditColumn;
        _toMoveColumn = toMoveColumn;

        // The 4-pixel horizontal gap separates the table from a button strip placed at the east or
        // west edge.
        setLayout(new BorderLayout(4, 0));
        if (userTable != null) {
            _table = userTable;
        } else {
            _table = new JTable();
        }

        add(new JScrollPane(_table), BorderLayout.CENTER);
        // Must run after the flags are set and before the listeners are attached, because it
        // creates the buttons through createEditButtonPanelComponents.
        setEditButtonsLocation(SwingConstants.EAST);
       _table.getSelectionModel().addListSelectionListener(new OnRowSelection());


        if (toEditRow) {
            _addRowBtn.addActionListener(new OnAddRow());
            _removeRowBtn.addActionListener(new OnRemoveRow());
            // Remove and move buttons start disabled and are enabled only by OnRowSelection once a
            // selection exists.
            _removeRowBtn.setEnabled(false);
        }
        if (toMoveRow) {
            _moveRowUpBtn.addActionListener(new OnMoveRowUp());
            _moveRowDownBtn.addActionListener(new OnMoveRowDown());
            _moveRowUpBtn.setEnabled(false);
            _moveRowDownBtn.setEnabled(false);
        }
        if (toEditColumn) {
            _addColumnBtn.addActionListener(new OnAddColumn());
            _removeColumnBtn.addActionListener(new OnRemoveColumn());
            _removeColumnBtn.setEnabled(false);
        }
        if (toMoveColumn) {
            _moveColumnLeftBtn.addActionListener(new OnMoveColumnLeft());
            _moveColumnRightBtn.addActionListener(new OnMoveColumnRight());
            _moveColumnLeftBtn.setEnabled(false);
            _moveColumnRightBtn.setEnabled(false);
        }
    }

    public JTable getTable() {
        return _table;
    }

    public JButton getAddRowButton() {
        return _addRowBtn;
    }

    public JButton getAddColumnButton() {
        return _addColumnBtn;
    }

    public JButton getRemoveRowButton() {
        return _removeRowBtn;
    }

    public JButton getRemoveColumnButton() {
        return _removeColumnBtn;
    }

    public JButton getMoveRowUpButton() {
        return _moveRowUpBtn;
    }

    public JButton getMoveRowDownButton() {
        return _moveRowDownBtn;
    }

    public JButton getMoveColumnLeftButton() {
        return _moveColumnLeftBtn;
    }

    public JButton getMoveColumnRightButton() {
        return _moveColumnRightBtn;
    }

    /**
     * Re-adding _editBtnPanel to this BorderLayout under the new constraint moves the strip; the
     * buttons are added to the holder again in a fixed order, rows first, then columns.
     */
    public void setEditButtonsLocation(int location) {
        // Skips the rebuild only when nothing changes and the panel already exists; on the first
        // call _editBtnPanel is null, so the panel is always built at least once.
        if (this.getEditButtonsLocation() == location && _editBtnPanel != null) {
            return;
        } else {
            _editBtnPanelLocation = location;
            if (_editBtnPanel == null) {
                createEditButtonPanelComponents();
            }            
            String locationString;
            // For north or south the buttons form one horizontal row, centred by the FlowLayout of
            // the outer panel.
            if (location == SwingConstants.NORTH || location == SwingConstants.SOUTH) {
                _editBtnHolder.setLayout(new GridLayout(1, 0, 4, 4));
                _editBtnPanel.setLayout(new FlowLayout());
                _editBtnPanel.add(_editBtnHolder);
                if (location == SwingConstants.NORTH) {
                    locationString = BorderLayout.NORTH;
                } else {
                    locationString = BorderLayout.SOUTH;
                }
            } else {
                if (location == SwingConstants.WEST) {
                    locationString = BorderLayout.WEST;
                } else {
                    locationString = BorderLayout.EAST;
                }
                // A single column pinned to the top of a BorderLayout, so the buttons do not
                // stretch to the table's height.
                _editBtnHolder.setLayout(new GridLayout(0, 1, 4, 4));
                _editBtnPanel.setLayout(new BorderLayout());
                _editBtnPanel.add(_editBtnHolder, BorderLayout.NORTH);
            }
            add(_editBtnPanel, locationString);

            if (_addRowBtn != null) {
                _editBtnHolder.add(_addRowBtn);
            }
            if (_removeRowBtn != null) {
                _editBtnHolder.add(_removeRowBtn);
            }
            if (_moveRowUpBtn != null) {
                _editBtnHolder.add(_moveRowUpBtn);
            }
            if (_moveRowDownBtn != null) {
                _editBtnHolder.add(_moveRowDownBtn);
            }
            if (_addColumnBtn != null) {
                _editBtnHolder.add(_addColumnBtn);
            }
            if (_removeColumnBtn != null) {
                _editBtnHolder.add(_removeColumnBtn);
            }
            if (_moveColumnLeftBtn != null) {
                _editBtnHolder.add(_moveColumnLeftBtn);
            }
            if (_moveColumnRightBtn != null) {
                _editBtnHolder.add(_moveColumnRightBtn);
            }
            this.invalidate();
            this.validate();
        }
    }
    public int getEditButtonsLocation() {
        return _editBtnPanelLocation;
    }

    /**
     * Creates only the buttons whose flags are set; it is called once, when _editBtnPanel is still
     * null.
     */
    protected void createEditButtonPanelComponents() {
        _editBtnHolder = new JPanel();
        if (_toEditRow) {
            _addRowBtn = new JButton("Add Row");
            _removeRowBtn = new JButton("Remove Row");
        }
        if (_toMoveRow) {
            _moveRowUpBtn = new JButton("Move Up");
            _moveRowDownBtn = new JButton("Move Down");
        }
        if (_toEditColumn) {
            _addColumnBtn = new JButton("Add Column");
            _removeColumnBtn = new JButton("Remove Column");
        }
        if (_toMoveColumn) {
            _moveColumnLeftBtn = new JButton("Move Left");
            _moveColumnRightBtn = new JButton("Move Right");
        }
        _editBtnPanel = new JPanel();
    }

    /**
     * Hook for subclasses, called after a row is appended, with the index of the new last row.
     */
    protected void rowAdded(int row) {
        // do nothing
    }

    /**
     * Hook called once for each removed row, after the removal, with highest indices first.
     */
    protected void rowRemoved(int row) {
        // do nothing
    }

    /**
     * Hook called after a row moves up, with its index before the move, so the row now sits at row
     * - 1.
     */
    protected void rowMovedUp(int row) {
        // do nothing
    }

    /**
     * Hook called after a row moves down, with its index before the move, so the row now sits at
     * row + 1.
     */
    protected void rowMovedDown(int row) {
        // do nothing
    }

    protected void columnAdded(int column) {
        // do nothing
    }
    
    protected void columnRemoved(int column) {
    }

    protected void columnMovedLeft(int column) {
        
    }
    
    protected void columnMoveRight(int column) {
        
    }
    
    private class OnAddRow extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            DefaultTableModel tm = (DefaultTableModel) _table.getModel();
            // The cast picks the Object[] overload of addRow over the Vector one; a null array
            // appends a row of empty cells.
            tm.addRow((Object[]) null);
            // Selects the new row, which is always the last one, so it is ready for editing.
            _table.getSelectionModel().setSelectionInterval(tm.getRowCount() - 1, tm.getRowCount() - 1);
            TableEditorPanel.this.rowAdded(tm.getRowCount() - 1);
        }
    }
    private class OnRemoveRow extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            DefaultTableModel tm = (DefaultTableModel) _table.getModel();
            ListSelectionModel lsm = _table.getSelectionModel();
            int from = lsm.getMinSelectionIndex();
            int to = lsm.getMaxSelectionIndex();

            // Removes from the highest index down, so each removal does not shift the indices of
            // selected rows still waiting to be removed.
            for (int i = to; i >= from; i--) {
                if (lsm.isSelectedIndex(i)) {
                    tm.removeRow(i);
                    TableEditorPanel.this.rowRemoved(i);
                }
            }            
            // Ends any open cell edit, since the rows below the removed ones have been renumbered.
            if (_table.isEditing()) {
                _table.removeEditor();
            }
            lsm.clearSelection();
            // Selects the row that now sits where the first removed row was. Example: with five
            // rows, removing rows 3 and 4 leaves three rows; from = 3 is past the end, so it drops
            // to 2 and the new last row is selected.
            if (tm.getRowCount() > 0) {
                if (from >= tm.getRowCount()) {
                    from--;
                }
                if (from >= 0) {
                    lsm.setSelectionInterval(from, from);
                }
            }
        }
    }
    private class OnMoveRowUp extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            DefaultTableModel tm = (DefaultTableModel) _table.getModel();
            ListSelectionModel lsm = _table.getSelectionModel();
            int from = lsm.getMinSelectionIndex();
            int to = lsm.getMaxSelectionIndex();

            // Walks from the top down, so each row moves into a slot already vacated. Example:
            // rows 2 and 3 selected; row 2 goes to 1, then row 3 goes to 2, and the selection
            // becomes 1 and 2. Walking upward instead would move the same row twice.
            for (int i = from; i <= to; i++) {
                if (lsm.isSelectedIndex(i)) {
                    // The selection is moved along with the row so that the selection stays on the
                    // rows that moved.
                    lsm.removeSelectionInterval(i, i);
                    tm.moveRow(i, i, i - 1);
                    lsm.addSelectionInterval(i - 1, i - 1);
                    TableEditorPanel.this.rowMovedUp(i);
                }
            }            
        }
    }
    private class OnMoveRowDown extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            DefaultTableModel tm = (DefaultTableModel) _table.getModel();
            ListSelectionModel lsm = _table.getSelectionModel();
            int from = lsm.getMinSelectionIndex();
            int to = lsm.getMaxSelectionIndex();

            // Walks from the bottom up for the same reason that moving up walks from the top down:
            // the row below is always already out of the way.
            for (int i = to; i >= from; i--) {
                if (lsm.isSelectedIndex(i)) {
                    lsm.removeSelectionInterval(i, i);
                    tm.moveRow(i, i, i + 1);
                    lsm.addSelectionInterval(i + 1, i + 1);
                    TableEditorPanel.this.rowMovedDown(i);
                }
            }
        }
    }
    
    private class OnAddColumn extends AbstractAction{
        @Override
        public void actionPerformed(ActionEvent e) {
            throw new UnsupportedOperationException("Yet to implement");
        }
    }
    
    private class OnRemoveColumn extends AbstractAction{
        @Override
        public void actionPerformed(ActionEvent e) {
            throw new UnsupportedOperationException("Yet to implement");
        }
    }
    
    private class OnMoveColumnLeft extends AbstractAction{
        @Override
        public void actionPerformed(ActionEvent e) {
            throw new UnsupportedOperationException("Yet to implement");
        }
    }
    private class OnMoveColumnRight extends AbstractAction{
        @Override
        public void actionPerformed(ActionEvent e) {
            throw new UnsupportedOperationException("Yet to implement");
        }
    }
    
    
    private class OnRowSelection implements ListSelectionListener {

        /**
         * Ignores events raised while a previous event is still being handled, so a nested
         * selection change cannot start a second update.
         */
        private boolean _isBusy = false;

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Events with getValueIsAdjusting true, as sent during a mouse drag, are skipped; only
            // the final selection updates the buttons.
            if (!e.getValueIsAdjusting() && !_isBusy) {
                _isBusy = true;
                ListSelectionModel lsm = _table.getSelectionModel();
                int from = lsm.getMinSelectionIndex();
                int to = lsm.getMaxSelectionIndex();
                if (_toEditRow) {
                    _removeRowBtn.setEnabled(!lsm.isSelectionEmpty());
                }
                if (_toMoveRow) {
                    // Move Up needs the topmost selected row to be below row 0, and Move Down
                    // needs the lowest selected row to be above the last row, so no row is moved
                    // past either end of the table.
                    _moveRowUpBtn.setEnabled(from > 0 && !lsm.isSelectionEmpty());
                    _moveRowDownBtn.setEnabled(to < _table.getRowCount() - 1 && !lsm.isSelectionEmpty());
                }
                _isBusy = false;
            }
        }
    }

}
