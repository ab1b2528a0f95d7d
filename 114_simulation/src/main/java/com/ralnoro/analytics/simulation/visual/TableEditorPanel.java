/*
 * Wraps a JTable in a panel with optional buttons that add, remove and reorder rows; the column
 * buttons are created and wired the same way. The constructor stores the four feature flags first,
 * because setEditButtonsLocation builds the buttons from them, and only then attaches the action
 * listeners. Row actions cast the table model to DefaultTableModel and edit it in place. Each one
 * then adjusts the selection so that OnRowSelection can re-enable or disable the buttons.
 * Subclasses can react to each edit through the empty protected hook methods.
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
     * Either the table passed by the caller or a new empty JTable; the row actions require its
     * model to be a DefaultTableModel.
     */
    protected JTable _table;
    /**
     * _editBtnHolder lays the buttons out in a grid, and _editBtnPanel places that grid inside
     * this panel's BorderLayout.
     */
    protected JPanel _editBtnPanel, _editBtnHolder;
    private int _editBtnPanelLocation = SwingConstants.EAST;
    
    /**
     * A button field stays null when its feature flag is false, so setEditButtonsLocation and
     * OnRowSelection check either the field or the flag before using it.
     */
    private JButton _addRowBtn, _removeRowBtn, _moveRowUpBtn, _moveRowDownBtn;
    private JButton _addColumnBtn, _removeColumnBtn, _moveColumnLeftBtn, _moveColumnRightBtn;
    private boolean _toEditRow, _toEditColumn, _toMoveRow, _toMoveColumn;
    
    public TableEditorPanel(boolean toEditRow, boolean toEditColumn) {
        this(null, toEditRow, false, toEditColumn, false);
    }

    public TableEditorPanel(boolean toEditRow, boolean toMoveRow, boolean toEditColumn, boolean toMoveColumn) {
        this(null, toEditRow, toMoveRow, toEditColumn, toMoveColumn);
    }
    
    public TableEditorPanel(JTable userTable, boolean toEditRow, boolean toEditColumn) {
        this(userTable, toEditRow, false, toEditColumn, false);
    }
    
    /**
     * The flags must be set before setEditButtonsLocation runs, because that call creates the
     * buttons from them. The listeners are attached afterwards because the buttons only exist
     * after that call. Remove and move buttons start disabled, since no row is selected yet.
     */
    public TableEditorPanel(JTable userTable, boolean toEditRow, boolean toMoveRow, boolean toEditColumn, boolean toMoveColumn) {
        _toEditRow = toEditRow;
        _toMoveRow = toMoveRow;
        _toEditColumn = toEditColumn;
        _toMoveColumn = toMoveColumn;
        
        setLayout(new BorderLayout(4, 0));
        if (userTable != null) {
            _table = userTable;
        } else {
            _table = new JTable();
        }
        add(new JScrollPane(_table), BorderLayout.CENTER);
        
        // On this first call _editBtnPanel is still null, so the early return in
        // setEditButtonsLocation is skipped even though EAST is already the stored location.
        setEditButtonsLocation(SwingConstants.EAST);
        _table.getSelectionModel().addListSelectionListener(new OnRowSelection());
        
        if (toEditRow) {
            _addRowBtn.addActionListener(new OnAddRow());
            _removeRowBtn.addActionListener(new OnRemoveRow());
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

    public JTable getTable() { return _table; }
    public JButton getAddRowButton() { return _addRowBtn; }
    public JButton getAddColumnButton() { return _addColumnBtn; }
    public JButton getRemoveRowButton() { return _removeRowBtn; }
    public JButton getRemoveColumnButton() { return _removeColumnBtn; }
    public JButton getMoveRowUpButton() { return _moveRowUpBtn; }
    public JButton getMoveRowDownButton() { return _moveRowDownBtn; }
    public JButton getMoveColumnLeftButton() { return _moveColumnLeftBtn; }
    public JButton getMoveColumnRightButton() { return _moveColumnRightBtn; }
    
    /**
     * Takes a SwingConstants side; any value other than NORTH, SOUTH or WEST is treated as EAST.
     * It returns early only when the panel exists and the side is unchanged. Otherwise it builds
     * the components on first use, re-lays out the holder and adds the panel at the new side.
     */
    public void setEditButtonsLocation(int location) {
        if (getEditButtonsLocation() == location && _editBtnPanel != null) return;
        _editBtnPanelLocation = location;
        
        if (_editBtnPanel == null) {
            createEditButtonPanelComponents();
        }
        
        String locationString;
        
        // Top or bottom: one row of equal cells, centred by the FlowLayout at their natural size.
        if (location == SwingConstants.NORTH || location == SwingConstants.SOUTH) {
            locationString = (location == SwingConstants.NORTH)?BorderLayout.NORTH:BorderLayout.SOUTH;
            _editBtnHolder.setLayout(new GridLayout(1, 0, 4, 4));
            _editBtnPanel.setLayout(new FlowLayout());
            _editBtnPanel.add(_editBtnHolder);
        } else {
            if (location == SwingConstants.WEST) {
                locationString = BorderLayout.WEST;
            } else {
                locationString = BorderLayout.EAST;
            }
            // Left or right: one column of equal cells, pinned to the top of the side panel so the
            // buttons do not stretch to the table's height.
            _editBtnHolder.setLayout(new GridLayout(0, 1, 4, 4));
            _editBtnPanel.setLayout(new BorderLayout());
            _editBtnPanel.add(_editBtnHolder, BorderLayout.NORTH);
        }
        
        add(_editBtnPanel, locationString);
        
        // Buttons are added in a fixed order: row edit, row move, column edit, column move.
        if (_addRowBtn != null) _editBtnHolder.add(_addRowBtn);
        if (_removeRowBtn != null) _editBtnHolder.add(_removeRowBtn);
        if (_moveRowUpBtn != null) _editBtnHolder.add(_moveRowUpBtn);
        if (_moveRowDownBtn != null) _editBtnHolder.add(_moveRowDownBtn);
        if (_addColumnBtn != null) _editBtnHolder.add(_addColumnBtn);
        if (_removeColumnBtn != null) _editBtnHolder.add(_removeColumnBtn);
        if (_moveColumnLeftBtn != null) _editBtnHolder.add(_moveColumnLeftBtn);
        if (_moveColumnRightBtn != null) _editBtnHolder.add(_moveColumnRightBtn);    
        
        // Invalidating and then validating makes the panel lay out again after components were
        // added to a panel that may already be on screen.
        invalidate();
        validate();
    }
    
    public int getEditButtonsLocation() {
        return _editBtnPanelLocation;
    }
    
    /**
     * Creates a button pair only for each flag that is true, so the getters return null for
     * features that were not requested.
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
     * The empty hooks below are called after each change to the model and selection, with the
     * index the action worked on.
     */
    protected void rowAdded(int row) {
    }
    
    protected void rowRemoved(int row) {
    }
    
    protected void rowMovedUp(int row) {
    }
    
    protected void rowMovedDown(int row) {
    }
    
    protected void columnAdded(int column) {
    }
    
    protected void columnRemoved(int column) {
    }
    
    protected void columnMovedLeft(int column) {
    }
    
    protected void columnMoveRight(int column) {
    }
    
    /**
     * Appends an empty row, selects it so it shows as the current row, and passes its index to
     * rowAdded.
     */
    private class OnAddRow extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            DefaultTableModel tm = (DefaultTableModel)_table.getModel();
            tm.addRow((Object[])null);
            _table.getSelectionModel().setSelectionInterval(tm.getRowCount() - 1, tm.getRowCount() - 1);
            rowAdded(tm.getRowCount() - 1);
        }
    }
    
    private class OnRemoveRow extends AbstractAction {
        
        /**
         * Walks from the highest selected index down, so removing a row never shifts the index of
         * a selected row still to be visited. Example: with {1,3} selected in 5 rows, row 3 goes
         * first, then row 1. After that, row 1 is selected among the 3 rows left.
         */
        public void actionPerformed(ActionEvent e) {
            DefaultTableModel tm = (DefaultTableModel)_table.getModel();
            ListSelectionModel lsm = _table.getSelectionModel();
            int from = lsm.getMinSelectionIndex();
            int to = lsm.getMaxSelectionIndex();
          
            for (int row = to; row >= from; row--) {
                if (lsm.isSelectedIndex(row)) {
                    tm.removeRow(row);
                    rowRemoved(row);
                }
            }
            
            lsm.clearSelection();
            
            if (tm.getRowCount() > 0) {
                // When the removed block reached the end, for example only row 4 of 5, from is now
                // equal to the row count, so selection moves back to the new last row, 3.
                if (from >= tm.getRowCount()) {
                    from = from-1;
                }
                // If nothing was selected, from is -1 and no row is reselected.
                if (from >= 0) {
                    lsm.setSelectionInterval(from, from);
                }
            }
        }
    }
    
    private class OnMoveRowUp extends AbstractAction {
        
        /**
         * Runs in ascending order and moves the selection with each row, so a contiguous block
         * keeps its shape. With {2,3}, row 2 goes to 1, then row 3 goes to 2, and the selection
         * ends as {1,2}. It relies on the button being enabled only when the first selected row is
         * above 0.
         */
        public void actionPerformed(ActionEvent e) {
            DefaultTableModel tm = (DefaultTableModel)_table.getModel();
            ListSelectionModel lsm = _table.getSelectionModel();
            int first = lsm.getMinSelectionIndex();
            int last = lsm.getMaxSelectionIndex();
                    
            for (int row = first; row <= last; row++) {
                if (lsm.isSelectedIndex(row)) {
                    lsm.removeSelectionInterval(row, row);
                    tm.moveRow(row, row, row-1);
                    lsm.addSelectionInterval(row-1, row-1);
                    rowMovedUp(row);
                }
            }
        }  
    }
    
    private class OnMoveRowDown extends AbstractAction {

        public void actionPerformed(ActionEvent e) {        
            DefaultTableModel tm = (DefaultTableModel)_table.getModel();
            ListSelectionModel lsm = _table.getSelectionModel();
            int first = lsm.getMinSelectionIndex();
            int last = lsm.getMaxSelectionIndex();
                    
            // The mirror of moving up: it runs from the last selected row downward, so rows below
            // are moved first. The button is enabled only when the last selected row is not the
            // table's final row.
            for (int row = last; row >= first; row--) {
                if (lsm.isSelectedIndex(row)) {
                    lsm.removeSelectionInterval(row, row);
                    tm.moveRow(row, row, row+1);
                    lsm.addSelectionInterval(row+1, row+1);
                    rowMovedDown(row);
                }
            }
        }
    }
    
    private class OnAddColumn extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            throw new UnsupportedOperationException("Yet to implement");
        }
    }
    
    private class OnRemoveColumn extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            throw new UnsupportedOperationException("Yet to implement");
        }
    }
    
    private class OnMoveColumnLeft extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            throw new UnsupportedOperationException("Yet to implement");
        }
    }
    
    private class OnMoveColumnRight extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            throw new UnsupportedOperationException("Yet to implement");
        }
    }
    
    /**
     * Keeps the button states in line with the selection after every settled change, including
     * those made by the row actions.
     */
    private class OnRowSelection implements ListSelectionListener {

        /**
         * Set while the handler runs, so a selection event raised during the update is ignored
         * instead of re-entering it.
         */
        private boolean _isBusy = false;
        
        public void valueChanged(ListSelectionEvent e) {

            // Events still adjusting during a mouse drag are skipped; the final event of the drag
            // updates the buttons.
            if (e.getValueIsAdjusting() || _isBusy) {
                return;
            }
            _isBusy = true;
            ListSelectionModel lsm = _table.getSelectionModel();
            int first = lsm.getMinSelectionIndex();
            int last = lsm.getMaxSelectionIndex();
                   
            if (_toEditRow) {
                _removeRowBtn.setEnabled(!lsm.isSelectionEmpty());
            } 
            
            if (_toMoveRow) {
                // The min and max indices are -1 when nothing is selected, so the emptiness test
                // decides in that case.
                _moveRowUpBtn.setEnabled(first > 0 && !lsm.isSelectionEmpty());
                _moveRowDownBtn.setEnabled(last < _table.getRowCount()-1 && !lsm.isSelectionEmpty());
            }
            _isBusy = false;
        }
    }
}
