/*
 * Builds a modal dialog that lists score columns in a two-column table, each row pairing a score
 * with a checkbox that marks it for clearing. The constructor sizes the flag list to match the
 * score list before the table exists, so row i always reads score i and flag i. Checkbox edits go
 * through ScoreTableModel.setValueAt, and the select-all and deselect-all buttons go through
 * setAllFlags. Both paths end in updateControlStates, which enables OK only while at least one
 * flag is set. Callers read the result from getClearFlags after the dialog closes.
 */
package com.ralnoro.analytics.crm.app.optimize;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class ClearScoresDialog extends BaseDialog {
    
    /**
     * Score entries shown in the first column, one table row each; the caller's list is kept as
     * given.
     */
    private List _scoreColumns;
    /**
     * One Boolean per score column, matched by index; initFlags fills it and the table and buttons
     * change it in place.
     */
    private List _clearFlags = new ArrayList();

    private MATable _table;

    private JButton _selectAllButton;
    private JButton _deselectAllButton;
    
    /**
     * Resource keys for the column headers; the index of each key is also its model column index,
     * and TBL_COL_WIDTHS must have the same length.
     */
    private static final String[] TBL_COL_NAMES = {"ClearScoresDialog.scoreCol.txt",
                                                    "ClearScoresDialog.clearCol.txt"};

    private static final int[] TBL_COL_WIDTHS = {150, 100};
    
    public final int SCORE_COL = 0;
    public final int CLEAR_COL = 1;
    
    public ClearScoresDialog(Dialog owner, List scoreColumns) {
        super(owner);
        _scoreColumns = scoreColumns;
        
        // Must run before anything reads the table, because getValueAt indexes _clearFlags by row
        // and a shorter list would throw.
        initFlags();
        
        setTitle(AppResources.getResource("ClearScoresDialog.title"));
        initDialog("maug_clear_scores");
        setOKDefaultButton(true);
    } //end of ClearScoresDialog(Dialog owner, List scoreColumns) constructor

    
    /**
     * Returns the live flag list rather than a copy, in the same order as the score list passed to
     * the constructor.
     */
    public List getClearFlags() {
        return _clearFlags;
    } //end of getClearFlags() method
    

    protected JPanel createContentPanel() {
        JPanel panel = new JPanel( new BorderLayout(0, 6) );
        
        _table = new MATable(new ScoreTableModel(), new ScoreTableColumnModel());
        // Turning off selection means clicks only toggle the checkbox editor and leave no row
        // highlighted.
        _table.setColumnSelectionAllowed(false);
        _table.setRowSelectionAllowed(false);
        
        _table.setRowHeight(20);
        
        JScrollPane sp = new JScrollPane(_table);
        sp.setPreferredSize( new Dimension(250, 200) );
        panel.add(sp, BorderLayout.CENTER);
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new BoxLayout(buttonPanel, BoxLayout.X_AXIS) );
        
        panel.add(buttonPanel, BorderLayout.SOUTH);
        
        _selectAllButton = new JButton( AppResources.getResource("ClearScoresDialog.selectAllButton.txt") );
        _selectAllButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setAllFlags(true);
            } //end of actionPerformed(ActionEvent evt) method
        } );
        buttonPanel.add(_selectAllButton);
        
        buttonPanel.add( Box.createHorizontalStrut(Const.BUTTON_GAP) );
        
        _deselectAllButton = new JButton( AppResources.getResource("ClearScoresDialog.deselectAllButton.txt") );
        _deselectAllButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setAllFlags(false);
            } //end of actionPerformed(ActionEvent evt) method
        } );
        buttonPanel.add(_deselectAllButton);
        
        return panel;
    } //end of createContentPanel() method
    

    /**
     * With an empty score list, or with every box unchecked, OK is disabled so the dialog cannot
     * confirm an empty clear.
     */
    protected void updateControlStates() {
        setOKButtonEnabled( ! allFlagsFalse() );
    } //end of updateControlStates() method
    

    /**
     * Scans for the first flag equal to Boolean.TRUE and stops there; an empty list yields true.
     */
    private boolean allFlagsFalse() {
        boolean rval = true;
        
        Iterator iter = _clearFlags.iterator();
        while( iter.hasNext() ) {
            // This is an identity test; the autoboxed values stored by setAllFlags are the
            // Boolean.TRUE and Boolean.FALSE instances.
            if ( iter.next() == Boolean.TRUE ) {
                rval = false;
                break;
            }
        }
        
        return rval;
    } //end of allFlagsFalse() method
    
    
    private void setAllFlags(boolean value) {
        for( int i = 0; i < _clearFlags.size(); i++ ) {
            _clearFlags.set(i, value);
        }
        
        // The table is refreshed first so the checkboxes show the new values, and then the OK
        // state is recomputed.
        _table.refreshTable();
        updateControlStates();
    } //end of setAllFlags(boolean value) method
    
    
    /**
     * Pads the flag list with FALSE until it matches the score count; for example, three score
     * columns give [FALSE, FALSE, FALSE], so every score starts unchecked.
     */
    private void initFlags() {
        int numScores = _scoreColumns.size();
        
        while( _clearFlags.size() < numScores ) {
            _clearFlags.add( Boolean.FALSE );
        }
    } //end of initFlags() method
    
    
    
    
    private class ScoreTableModel extends AbstractTableModel {

        public int getColumnCount() {
            return TBL_COL_NAMES.length;
        } //end of getColumnCount() method


        public int getRowCount() {
            return _scoreColumns.size();
        } //end of getRowCount() method


        public boolean isCellEditable(int row, int column) {
            return (column == CLEAR_COL);
        } //end of isCellEditable(int row, int column) method


        /**
         * Column 0 returns the score entry, column 1 returns its flag, and any other index returns
         * null.
         */
        public Object getValueAt(int row, int column) {
            Object rval = null;
            
            switch (column) {
                case SCORE_COL:
                    rval = _scoreColumns.get(row);
                    break;
                    
                case CLEAR_COL:
                    rval = _clearFlags.get(row);
                    break;
                    
                default:
                    break;
            }
            
            return rval;
        } //end of getValueAt(int row, int column) method


        /**
         * Only the checkbox column reaches this method through the editor, and each change
         * re-evaluates whether OK is enabled.
         */
        public void setValueAt(Object value, int row, int column) {
            if (column == CLEAR_COL) {
                _clearFlags.set(row, value);
                updateControlStates();
            }
            else {
                throw new IllegalStateException("Attempted to set value for non-editable cell.");
            }
        } //end of setValueAt(Object value, int row, int column) method

        
    } //end of class ScoreTableModel
    
    
    
    
    private class ScoreTableColumnModel extends DefaultTableColumnModel {

        public ScoreTableColumnModel() {
            super();
            
            // Column i is bound to model index i, and its header text is looked up from the same
            // key used as its identifier.
            for (int i = 0; i < TBL_COL_NAMES.length; i++) {
                TableColumn col = new TableColumn(i);
                col.setIdentifier(TBL_COL_NAMES[i]);
                col.setHeaderValue( AppResources.getResource(TBL_COL_NAMES[i]) );
                col.setPreferredWidth( TBL_COL_WIDTHS[i] );
        
                // The checkbox column uses BooleanTableCell for both display and editing; the
                // score column gets a text renderer and no editor.
                switch(i) {
                    case CLEAR_COL:
                        col.setCellRenderer( new BooleanTableCell() );
                        col.setCellEditor( new BooleanTableCell() );
                        break;
                        
                    default:
                        col.setCellRenderer( new TextCellRenderer(true) );
                        break;
                }

                addColumn(col);
            } //end of for(int i = 0; i < TBL_COL_NAMES.length; i++) loop
        } //end of ScoreTableColumnModel() constructor
        
        
    } //end of class ScoreTableColumnModel

    
} //end of class ClearScoresDialog
