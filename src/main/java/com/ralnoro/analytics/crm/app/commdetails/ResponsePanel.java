package com.ralnoro.analytics.crm.app.commdetails;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.ComboCellEditor;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.app.utils.LongFormatter;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * The <code>ResponsePanel</code> is a panel containing a response table.
 *
 */
public class ResponsePanel extends JPanel {

    // the response table
    private MATable _table;

    // to hold response info
    private List _responses = new ArrayList();

    // columns and column names
    private static final String[] COL_NAMES = {
        "ResponsePanel.nameCol.txt",
        "ResponsePanel.codeCol.txt",
        "ResponsePanel.selectCol.txt",
        "ResponsePanel.expRateCol.txt",
        "ResponsePanel.expCountCol.txt",
        "ResponsePanel.respTypeCol.txt"
    };
    
    // default column widths
    private static final int[] COL_WIDTHS = {125, 125, 75, 100, 100, 100};

    // column indexes
    private static final int NAME_COL = 0;
    /**
     * These indexes must follow the order of COL_NAMES and COL_WIDTHS; headers, widths, editors
     * and cell values are all looked up by them.
     */
    private static final int CODE_COL = 1;
    private static final int SELECT_COL = 2;
    private static final int EXP_RATE_COL = 3;
    private static final int EXP_COUNT_COL = 4;
    private static final int RESP_TYPE_COL = 5;


    /**
     * Constructs a <code>ResponsePanel</code>.
     */
    public ResponsePanel() {
        init();
    }

    /**
     * Sets the list of responses to display in the panel.
     *
     * @param responses a list of <code>ResponseListItemDO</code> objects;
     * can be <code>null</code>
     */
    public void setResponseList(List responses) {
        if (responses != null) {
            // The caller's list is kept, not copied, so edits made in the table change the
            // caller's ResponseListItemDO objects.
            _responses = responses;
        } else {
            // A null list is replaced by an empty one so that getRowCount and getValueAt never see
            // null.
            _responses = new ArrayList();
        }
        // The table is refreshed so that it picks up the new row count and values.
        _table.refreshTable();
    }

    /**
     * Sets the visibility of the select column in the response table.
     *
     * @param visible <code>true</code> if the select column is to be
     * visible; <code>false</code> otherwise
     */
    public void setSelectColumnVisible(boolean visible) {
        // The column is found by its identifier, which the column model sets to the resource key
        // rather than the localized header.
        _table.setColumnVisible(COL_NAMES[SELECT_COL], visible);
    }

    /**
     * Sets whether or not the panel is in the waiting state. In the waiting
     * state the panel is disabled so that user input gestures are not accepted.
     *
     * @param waiting <code>true</code> if the panel is in the waiting state;
     * <code>false</code> otherwise
     */
    public void setWaitingState(boolean waiting) {
        _table.setEnabled(!waiting); // disable or enable the table
    }

    /**
     * Lays out the components for this panel.
     */
    private void init() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        _table = new MATable(new ResponseTableModel(),
            new ResponseTableColumnModel());
        _table.setCellSelectionEnabled(false);
        _table.setRowHeight(20);
        JScrollPane scrollPane = new JScrollPane(_table);

        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * The <code>ResponseTableModel</code> provides response data for the
     * response table.
     */
    private class ResponseTableModel extends AbstractTableModel {

        /**
         * Gets the column count for this model.
         *
         * @return the column count
         */
        public int getColumnCount() {
            return COL_NAMES.length;
        }

        /**
         * Gets the name of a column.
         *
         * @return the column name
         */
        public String getColumnName(int column) {
            return AppResources.getResource(COL_NAMES[column]);
        }

        /**
         * Gets the row count for this model.
         *
         * @return the row count
         */
        public int getRowCount() {
            return _responses.size();
        }

        /**
         * Queries whether a cell is editable.
         *
         * @param row the row index
         * @param column the column index
         * @return <code>true</code> if the cell is editable; <code>false</code>
         * otherwise
         */
        public boolean isCellEditable(int row, int column) {
            // Name and code are read-only and every other column can be edited. setValueAt throws
            // for any column it does not handle, so both places must change together.
            return column == NAME_COL || column == CODE_COL ?
                false : true;
        }

        /**
         * Gets the value of a cell.
         *
         * @param rowIndex the row index
         * @param columnIndex the column index
         * @return the value of the cell
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object rval = null;
            ResponseListItemDO response =
                (ResponseListItemDO)_responses.get(rowIndex);

            // return the value for the column
            switch (columnIndex) {
            case NAME_COL:
                rval = response.getName();
                break;
            case CODE_COL:
                rval = response.getCode();
                break;
            case SELECT_COL:
                rval = new Boolean(response.getSelected());
                break;
            case EXP_RATE_COL:
            {
                // A negative rate means no rate was given, so the cell shows null. setValueAt
                // writes -1 back when the cell is cleared.
                int rate = response.getExpectedResponseRate();
                if (rate >= 0) {
                    rval = new Integer(rate);
                }
            }
            break;
            case EXP_COUNT_COL:
            {
                // A negative count is shown as an empty cell, as with the rate.
                long count = response.getExpectedCount();
                if (count >= 0) {
                    rval = new Long(count);
                }
            }
            break;
            case RESP_TYPE_COL:
                // The string is wrapped so the combo editor can match it against RESPONSE_TYPES
                // with equals and show localized text through toString.
                rval = new ResponseType(response.getUserResponseType());
                break;
            }
            return rval;
        }

        /**
         * Sets the value of a cell.
         *
         * @param aValue the value to be set
         * @param rowIndex the row index
         * @param columnIndex the column index
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            ResponseListItemDO response =
                (ResponseListItemDO)_responses.get(rowIndex);

            switch (columnIndex) {
            case SELECT_COL:
                // The editor must supply a Boolean here; a null value would raise a
                // NullPointerException.
                response.setSelected(((Boolean)aValue).booleanValue());
                break;
            case EXP_RATE_COL:
            {
                if (aValue != null) {
                    response.setExpectedResponseRate(((Integer)aValue).intValue());
                } else {
                    // A cleared cell is stored as -1, which getValueAt turns back into null.
                    response.setExpectedResponseRate(-1);
                }
            }
            break;
            case EXP_COUNT_COL:
            {
                if (aValue != null) {
                    response.setExpectedCount(((Long)aValue).longValue());
                } else {
                    response.setExpectedCount(-1);
                }
            }
            break;
            case RESP_TYPE_COL:
            {
                try {
                    // A value that is not a ResponseType, or is null, raises an exception here; it
                    // goes to the error handler instead of out of the table.
                    ResponseType rt = (ResponseType)aValue;
                    response.setUserResponseType(rt.getType());
                } catch (Exception e) {
                    ErrorHandlerFactory.getInstance().handleException(e);
                }
            }
            break;
            default:
                // Only NAME_COL and CODE_COL reach this line, and isCellEditable already rejects
                // them.
                throw new IllegalStateException("setValue() called on non-editable column.");
            }
        }

    }

    /**
     * The <code>ResponseTableColumnModel</code> determines the structure and
     * rendering characteristics of the response table.
     */
    private class ResponseTableColumnModel extends DefaultTableColumnModel {

        /**
         * Constructs a <code>ResponseTableColumnModel</code>.
         */
        public ResponseTableColumnModel() {
            for (int i = 0; i < COL_NAMES.length; i++) {
                // TableColumn(i) binds the view column to model index i, so the view order is the
                // model order.
                TableColumn col = new TableColumn(i);

                TextCellRenderer tcr = new TextCellRenderer();
                tcr.setEditableCellsMarked(true);
                col.setCellRenderer(tcr);

                // column-specific settings
                if (i == SELECT_COL) {
                    // The select column replaces the text renderer set above with BooleanTableCell
                    // for both display and editing.
                    col.setCellRenderer(new BooleanTableCell());
                    col.setCellEditor(new BooleanTableCell());
                }
                else if (i == EXP_RATE_COL) {
                    // tcr is already installed on this column, so aligning it here still takes
                    // effect.
                    tcr.setHorizontalAlignment(SwingConstants.RIGHT); // right align renderer
                    // IntFormatter must stay in step with the Integer cast in setValueAt, and
                    // LongFormatter with the Long cast.
                    col.setCellEditor(new TextCellEditor(SwingConstants.RIGHT, new IntFormatter()));
                }
                else if (i == EXP_COUNT_COL) {
                    tcr.setHorizontalAlignment(SwingConstants.RIGHT); // right align renderer
                    col.setCellEditor(new TextCellEditor(SwingConstants.RIGHT, new LongFormatter()));
                }
                else if (i == RESP_TYPE_COL) {
                    // The choices are the shared RESPONSE_TYPES instances, and ResponseType.equals
                    // matches them against the values from getValueAt.
                    col.setCellEditor(new ComboCellEditor(ResponseType.RESPONSE_TYPES));
                }

                // The identifier is the raw resource key, which setSelectColumnVisible uses to
                // find the column.
                col.setIdentifier(COL_NAMES[i]);
                col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
                col.setPreferredWidth(COL_WIDTHS[i]);
                addColumn(col);
            }
        }

    }

}
