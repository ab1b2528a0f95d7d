/*
 * Shows a table of VarInfoDO data items with a checkbox column and tracks which item ids are
 * checked. The table model reads rows straight from _dataItems and checkbox states from
 * _selectedDataItemIds. An edit in the checkbox column goes through setDataItemSelected, which
 * updates the id list and notifies registered ActionListeners. setDataItems and
 * clearSelectedDataItemIds reset the ids and refresh the table without firing that event.
 */
package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class SelectDataItemPanel extends JPanel{
    /** action command fired when the selected data items change */
    public static final String CMD_SELECTED_ITEMS_CHANGED = "selectedItemsChanged";

    private MATable _table;

    /**
     * The table's row order follows this list, which holds VarInfoDO objects.
     */
    private List _dataItems = new ArrayList();

    /**
     * Holds ids, not data items, compared with equals. No id appears twice when ids are added
     * through setDataItemSelected.
     */
    private List _selectedDataItemIds = new ArrayList();

    /**
     * Listeners are called from the last one added to the first.
     */
    private List _listeners = new ArrayList();

    private static final String[] COL_NAMES = {
        "SelectDataItemPanel.selectCol.txt",
        "SelectDataItemPanel.nameCol.txt",
        "SelectDataItemPanel.descCol.txt"
    };

    /**
     * These indices must match both the COL_NAMES order and the model indices given to the
     * TableColumns below.
     */
    private final int SELECT_COL = 0;

    private final int NAME_COL = 1;

    private final int DESC_COL = 2;

    public SelectDataItemPanel(){
        init();
    }

    public List getDataItems(){
        return _dataItems;
    }

    public void setDataItems( List dataItems ){
        // The caller's list is kept by reference, not copied, so later changes to it appear in the
        // table the next time the table reads the model.
        _dataItems = dataItems;
        _selectedDataItemIds.clear();
        _table.refreshTable();
    }

    /**
     * Returns the live id list, so changes a caller makes to it skip the change event.
     */
    public List getSelectedDataItemIds(){
        return _selectedDataItemIds;
    }

    public void clearSelectedDataItemIds(){
        _selectedDataItemIds.clear();
        _table.refreshTable();
    }

    public void selectAllDataItemIds(){
        _selectedDataItemIds.clear();

        Iterator iter = _dataItems.iterator();
        while( iter.hasNext()){
            VarInfoDO dataItem = ( VarInfoDO ) iter.next();
            // Each item fires its own change event, so a list of five items sends five events and
            // an empty list sends none.
            setDataItemSelected( dataItem, true );
        }

        _table.refreshTable();
    }

    public void addActionListener( ActionListener l ) {
        _listeners.add( l );
    }

    public void removeActionListener( ActionListener l ) {
        _listeners.remove( l );
    }

    private void init(){
        setLayout( new BorderLayout());

        _table = new MATable( new DataItemTableModel(),
            new DataItemTableColumnModel());
        // Row selection is off, so the checkbox column is the only visible marker of a chosen
        // item.
        _table.setRowSelectionAllowed( false );
        _table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        JScrollPane scrollPane = new JScrollPane( _table );
        add( scrollPane );
    }

    private boolean isDataItemSelected( VarInfoDO dataItem ){
        return _selectedDataItemIds.contains( dataItem.getId());
    }

    private void setDataItemSelected( VarInfoDO dataItem, boolean selected ){
        if( selected ) {
            // This guard keeps ids unique. The event below still fires when the item was already
            // in the requested state.
            if( !isDataItemSelected( dataItem )) {
                _selectedDataItemIds.add( dataItem.getId());
            }
        }
        else {
            // List.remove(Object) drops only the first equal id, which is enough because adds
            // never create duplicates.
            _selectedDataItemIds.remove( dataItem.getId());
        }
        fireActionEvent( CMD_SELECTED_ITEMS_CHANGED );
    }

    private void fireActionEvent( String cmd ) {
        ActionEvent event = new ActionEvent( this,
            ActionEvent.ACTION_PERFORMED,
            cmd );

        // notify the listeners in reverse order such that new
        // listeners added during event handling will not get
        // notified of the current event.
        for( int i = _listeners.size() - 1; i >= 0; i-- ) {
            (( ActionListener ) _listeners.get( i )).actionPerformed( event );
        }
    }

    /**
     * Column identifiers are the resource keys, while the header text is the localized string.
     * Widths are 50, 150 and 300 pixels.
     */
    private class DataItemTableColumnModel extends DefaultTableColumnModel{
        public DataItemTableColumnModel(){
            TableColumn col;

            // select column
            col = new TableColumn( 0 );
            col.setCellRenderer( new BooleanTableCell());
            col.setCellEditor( new BooleanTableCell());
            col.setIdentifier( COL_NAMES[0] );
            col.setHeaderValue( AppResources.getResource( COL_NAMES[0] ));
            col.setPreferredWidth( 50 );
            addColumn( col );

            // name column
            col = new TableColumn( 1 );
            col.setCellRenderer( new TextCellRenderer());
            col.setIdentifier( COL_NAMES[1] );
            col.setHeaderValue( AppResources.getResource( COL_NAMES[1] ));
            col.setPreferredWidth( 150 );
            addColumn( col );

            // description column
            col = new TableColumn( 2 );
            col.setCellRenderer( new TextCellRenderer());
            col.setIdentifier( COL_NAMES[2] );
            col.setHeaderValue( AppResources.getResource( COL_NAMES[2] ));
            col.setPreferredWidth( 300 );
            addColumn( col );
        }
    }

    private class DataItemTableModel extends AbstractTableModel {
        public DataItemTableModel(){
        }

        public int getColumnCount(){
            return COL_NAMES.length;
        }

        public int getRowCount(){
            return _dataItems.size();
        }

        public String getColumnName( int col ){
            return AppResources.getResource( COL_NAMES[col] );
        }

        public Class getColumnClass( int col ){
            Class rval;

            if( col == SELECT_COL ){
                rval = Boolean.class;
            }else{
                rval = String.class;
            }

            return rval;
        }

        public boolean isCellEditable( int rowIndex, int columnIndex ){
            // Only the checkbox column accepts edits, so setValueAt receives only SELECT_COL from
            // the editor.
            return ( columnIndex == SELECT_COL );
        }

        public Object getValueAt( int row, int col ){
            Object rval = null;
            VarInfoDO dataItem = ( VarInfoDO )_dataItems.get(row);

            switch( col ){
                case SELECT_COL:
                            // The checked state is worked out on every read from id membership and
                            // is not stored per row.
                            rval = new Boolean( isDataItemSelected( dataItem ));
                            break;

                case NAME_COL:
                            rval = dataItem.getName();
                            break;

                case DESC_COL:
                            rval = dataItem.getDescription();
                            break;
                default:
            }
            return rval;
        }

        public void setValueAt( Object value, int row, int col ){
            VarInfoDO dataItem = ( VarInfoDO ) _dataItems.get( row );

            switch( col ){
                case SELECT_COL:
                        // The cast assumes the editor returns a Boolean, which matches
                        // getColumnClass for this column.
                        setDataItemSelected( dataItem, (( Boolean ) value ).booleanValue());
                        break;
                default:
            }
        }
    }
}
