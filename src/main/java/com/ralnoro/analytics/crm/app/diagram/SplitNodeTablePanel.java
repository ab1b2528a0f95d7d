/*
 * Shows and edits the line items of a split node as a Swing table, inside the SplitNodeDialog that
 * owns it. Each SplitNodeLineItemDO is one row across eight columns, and a total row sums the
 * required and actual counts and percents. Edits pass through SplitTableModel.setValueAt, which
 * parses the text, writes it into the line item and recomputes totals. Each add, remove or move in
 * the button panel recomputes totals and renumbers priorities by list order. A split type
 * ("counts", "percents" or "dataItem") must be set before validation, editing or button-state
 * checks run, because they all read it. A row whose required value is "*"
 * (FlowConst.INFINITE_BOUND) takes the remainder and is accepted only as the last line item.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.StatisticalCalculatorDialogCommand;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.table.TotalRowTableModel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.app.utils.LongFormatter;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * UI component used to create and manage line items in a split node.
 */
public class SplitNodeTablePanel extends JPanel {

    /* parallel array of data table column names */
    private static final String[] TBL_COL_NAMES = { 
        "SplitDialog.priorityCol.txt",
        "SplitDialog.cellNameCol.txt",
        "SplitDialog.cellCodeCol.txt",
        "SplitDialog.requiredCountCol.txt",
        "SplitDialog.requiredPercentCol.txt", 
        "SplitDialog.valueCol.txt",
        "SplitDialog.actualCountCol.txt",
        "SplitDialog.actualPercentCol.txt" 
    };

    /* column data table widths, parallel with TBL_COL_NAMES */
    private static final int[] TBL_COL_WIDTHS = {
        75, 125, 125, 150, 125, 125, 125, 125
    };

    /* grid column order constants */
    private static final int PRIORITY_COL = 0;
    /**
     * These are model column indexes. SplitTableColumnModel builds TableColumn(i) in array order,
     * so they must match positions in TBL_COL_NAMES and TBL_COL_WIDTHS.
     */
    private static final int CELL_NAME_COL = 1;
    private static final int CELL_CODE_COL = 2;
    private static final int REQ_COUNT_COL = 3;
    private static final int REQ_PERCENT_COL = 4;
    private static final int VALUE_COL = 5;
    private static final int ACT_COUNT_COL = 6;
    private static final int ACT_PERCENT_COL = 7;

    /**
     * The owning dialog. Its isIBFlow flag decides which columns are visible, whether the total
     * row shows, and which button set is built.
     */
    private SplitNodeDialog _dialog;
    private MATable _table;
    /**
     * Holds the line items followed by a total row; isValidPercent relies on the total row being
     * last when it loops to getRowCount() - 1.
     */
    private SplitTableModel _tableModel;
    /**
     * Must be non-null before updateColumns, validateData, cell editing or button-state checks
     * run, since each of them calls equals on it.
     */
    private String _splitType; /* "counts", "percents", or "dataItem" */
    private JButton _calculatorButton; /* opens the statistical calculator */
    /**
     * Its action listener recomputes totals and renumbers priorities after every button action.
     */
    private TableButtonPanel _buttonPanel;

    /**
     * Creates new instance.
     */
    public SplitNodeTablePanel(SplitNodeDialog dialog) {
        // Assigned before init, because the CustomButtonPanel built there reads _dialog.isIBFlow()
        // in its constructor.
        _dialog = dialog;
        // init also fills _calculatorButton, which the CustomButtonPanel constructor assigns.
        init();
    }

    /**
     * Sets the split type of this table.
     *
     * @param splitType String split type, "counts", "percents", or "dataItem".
     */
    public void setSplitType(String splitType) {
        _splitType = splitType;
        // Column visibility depends on both the new split type and the dialog's IB-flow flag.
        updateColumns();
        // The total row is hidden only for an IB flow with a "dataItem" split. For example, an IB
        // flow with "counts" gives !true || false || true, so the row stays visible.
        _tableModel.setTotalRowVisible(!_dialog.isIBFlow() || 
                _splitType == null || !_splitType.equals("dataItem"));
        _table.refreshTable(true); //ensure visual state is correct
    }

    /**
     * Returns the split type of this table.
     */
    public String getSplitType() {
        return _splitType;
    }

    /**
     * Refreshes the column totals.
     */
    public void refreshTotals() {
        // The selection is captured before the totals are recomputed and restored afterwards, so
        // the selected row survives the model update.
        int[] selRows = _table.getSelectedRows();
        _tableModel.refreshTotals();
        _table.selectRows(selRows); 
    }

    /**
     * Sets the line items for this table.
     */
    public void setLineItems(List lineItems) {
        _tableModel.setRowData(lineItems);
        // Totals are recomputed right after the rows are replaced, so the total row matches the
        // new data.
        _tableModel.refreshTotals();
    }

    /**
     * Returns the line items in this table.
     */
    public List getLineItems() {
        // Callers such as validateData and getRemainderRowIndex cast each element to
        // SplitNodeLineItemDO.
        return _tableModel.getAllRows();
    }

    /**
     * Hides or shows the calculator button according to the argument.
     */
    public void setCalcButtonVisible(boolean visible) {
        _calculatorButton.setVisible(visible);
    }

    /**
     * Hides or shows the bottom button panel according to the argument.
     */
    public void setButtonPanelVisible(boolean visible) {
        _buttonPanel.setVisible(visible);
    }

    /**
     * Performs validation on table data and alerts user to problems.
     *
     * @return True if data are valid, false otherwise.
     */
    public boolean validateData() {
        // Stops at the first problem and shows one message for it. Every row's name is checked;
        // the code checks run only when cell codes are editable.
        boolean valid = true;
        for (Iterator iter = getLineItems().iterator(); iter.hasNext();) {
            SplitNodeLineItemDO item = (SplitNodeLineItemDO)iter.next();
            String cellName = item.getGroupName();
            if (AppUtil.isEmpty(cellName)) {
                Message.showMessage(this, "SplitDialog.missingCellNamesMsg.txt");
                valid = false;
                break;
            } 

            // Skips only the code checks for this row; later rows still get their name checked.
            if (! AppHelper.isCellCodeEditable()) continue;

            String cellCode = item.getCellCode();
            // A missing code is an error only when the user's business context does not
            // auto-generate cell codes.
            if (! MAApp.getInstance().getMAUser().getBusinessContext().isAutoGenerateCellCodes() &&
                     AppUtil.isEmpty(cellCode)) {
                Message.showMessage(this, "SplitDialog.missingCellCodesMsg.txt");
                valid = false;
                break;
            }

            // A non-empty code must still pass AppHelper.validateCode; the offending code is shown
            // in the message.
            if (! AppUtil.isEmpty(cellCode) && ! AppHelper.validateCode(cellCode)) {
                Message.showMessage(this, "SplitDialog.badCellCodeMsg.fmt",
                    new Object[] { cellCode });
                valid = false;
                break;
            }

        }

        // don't allow more than 100% of data to be assigned if percents are shown
        if (valid && _splitType.equals("percents")) {
            // Calls getRawColumnTotal, not the overridden getColumnTotal, so the fixed 100 shown
            // when a remainder row exists does not affect this check.
            if (_tableModel.percentTotalOver100()) {
                Message.showMessage(this, "SplitDialog.percentsOver100Msg.txt");
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Initializes UI elements.
     */
    private void init() {
        setLayout(new BorderLayout());

        _tableModel = new SplitTableModel();
        // The column model is passed in so each column gets the renderer, editor, identifier and
        // width built in SplitTableColumnModel.
        _table = new MATable(_tableModel, new SplitTableColumnModel());
        _table.setColumnSelectionAllowed(false);
        _table.setRowSelectionAllowed(true);
        // Single selection keeps getSelectedRow meaningful for the move, remove and calculator
        // checks in CustomButtonPanel.
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _table.setRowHeight(20);
        // This standard Swing client property stops editing when the table loses focus, so a
        // half-typed value reaches setValueAt before, for example, validateData reads the items.
        _table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // A keystroke on a cell moves focus into the cell editor, so typing starts editing right
        // away.
        _table.setSurrendersFocusOnKeystroke(true);

        // sorting would mess up expected ordering of groups, don't allow it
        _table.setAllowSort(false);

        // Building this panel also creates the calculator button and stores it in
        // _calculatorButton.
        _buttonPanel = new CustomButtonPanel(_table);
        _buttonPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // After add, remove or move, totals are recomputed and priorities renumbered, so a
                // moved row's priority follows its new position.
                _tableModel.refreshTotals();
                resetPriorities();
            }
        });

        // MutableTablePanel lays out the table together with its button panel.
        MutableTablePanel tablePanel = new MutableTablePanel(_table, _buttonPanel);
        tablePanel.setTableLabel(AppResources.getResource("SplitDialog.cellTable.control.label"));
        add(tablePanel, BorderLayout.CENTER);
    }

    /**
     * Returns the index of the line item that occurs at the 
     * end of the split command if there is one, -1 otherwise.
     */
    private int getRemainderRowIndex() {
        // Takes the first line item whose required value is INFINITE_BOUND. It reads required
        // counts only for a "counts" split and required percents otherwise, including "dataItem".
        // Returns the model index from indexOf.
        int rval = -1;
        for (Iterator iter = _tableModel.getAllRows().iterator(); iter.hasNext();) {
            SplitNodeLineItemDO item = (SplitNodeLineItemDO)iter.next();
            Object value; 
            if (_splitType.equals("counts")) {
                value = item.getRequiredCount();
            } else {
                value = item.getRequiredPercent();
            }
            if (value != null && value.equals(FlowConst.INFINITE_BOUND)) {
                rval = _tableModel.indexOf(item);
                break;
            }
        }
        return rval;
    }


    /**
     * Returns true if setting specified row as the remainder row
     * is valid, false otherwise.
     *
     * @param row Index of a row in the table.
     */
    private boolean isBoundValueValid(int row) {
        // Only the last line item may be the remainder. With four items, lastRow is 3, so only row
        // 3 passes. With no items, lastRow is -1 and row >= 0 fails. A rejection shows a message
        // and leaves the caller's value unset.
        boolean isValid = false;
        int lastRow = _tableModel.getAllRows().size() - 1;
        if (row >= 0 && row == lastRow) {
            isValid = true;
        }

        if (! isValid) {
            Message.showMessage(this, "SplitDialog.invalidRemainderRowMsg.txt");
        }

        return isValid;
    }

    /**
     * Determines if a specified percent value is valid based on other values
     * in Required Percents column.
     *
     * @param value Percent value to verify.
     * @param rowIndex The row index that the value will be placed in.
     */
    private boolean isValidPercent(double value, int rowIndex) {
        // Adds the proposed value to the required percents of every other line item. Values that
        // are not Doubles, such as a "*" remainder or an empty cell, are skipped. For example,
        // other rows at 40 and 30 with 35 proposed give 105, which is rejected with a message;
        // exactly 100 passes.
        double percentTotal = value;
        for (int i = 0; i < _tableModel.getRowCount()-1; i++) { // skip total row
            if (i != rowIndex) {
                Object obj = _tableModel.getValueAt(i, REQ_PERCENT_COL);
                if (obj instanceof Double) {
                    percentTotal += ((Double)obj).doubleValue();
                }
            }
        }
        if (percentTotal > 100.0) {
            Message.showMessage(this, "SplitDialog.percentsOver100Msg.txt");
            return false;
        } 
        return true;
    }

    /**
     * Displays only columns that are relevant for current parameters.
     */
    private void updateColumns() {
        // Example: an IB flow with "percents" shows required percent only and hides priority,
        // required count, value and both actual columns. A non-IB "dataItem" split shows priority,
        // value and the actuals. Name and code columns are not touched here.
        boolean isCountOrPercent = (_splitType.equals("counts")
                || _splitType.equals("percents"));
        boolean isIBFlow = _dialog.isIBFlow();

        _table.setColumnVisible(TBL_COL_NAMES[PRIORITY_COL], !isIBFlow);
        _table.setColumnVisible(TBL_COL_NAMES[REQ_PERCENT_COL], isCountOrPercent);
        _table.setColumnVisible(TBL_COL_NAMES[REQ_COUNT_COL], isCountOrPercent && !isIBFlow);
        _table.setColumnVisible(TBL_COL_NAMES[VALUE_COL], !isCountOrPercent);
        _table.setColumnVisible(TBL_COL_NAMES[ACT_PERCENT_COL], !isIBFlow);
        _table.setColumnVisible(TBL_COL_NAMES[ACT_COUNT_COL], !isIBFlow);
    }

    /**
     * Sets priorities according to line item ordering.
     */
    private void resetPriorities() {
        // Priorities start at 1 in list order. Control-group rows are numbered too, even though
        // the priority column shows them blank.
        Iterator iter = _tableModel.getAllRows().iterator();
        int priority = 1;
        while (iter.hasNext()) {
            SplitNodeLineItemDO item = (SplitNodeLineItemDO)iter.next();
            item.setPriority(priority);
            priority++;
        }
    }

    /**
     * Custom table model for line item table.
     */
    private class SplitTableModel extends TotalRowTableModel {
 
        public SplitTableModel() {
            // The listed columns are the ones summed into the total row.
            super(TBL_COL_NAMES, new int[] { REQ_PERCENT_COL, REQ_COUNT_COL, 
                    ACT_PERCENT_COL, ACT_COUNT_COL });
        }

        /**
         * Returns the class of the specified column.
         */
        public Class getColumnClass(int column) {
            // Percents are Double, counts Long, priority Integer and everything else String.
            // Required columns can still hold the string "*" for a remainder row.
            Class rval = null;

            if (column == REQ_PERCENT_COL || column == ACT_PERCENT_COL) {
                rval = Double.class;
            } else if (column == REQ_COUNT_COL || column == ACT_COUNT_COL) {
                rval = Long.class;
            } else if (column == PRIORITY_COL){
                rval = Integer.class;
            } else {
                rval = String.class;
            }
            return rval;
        }

        /**
         * Returns true if the specified cell is editable.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // The total row is never editable. The name is always editable, the code only when
            // AppHelper allows. The required count is editable only for "counts" and the required
            // percent only for "percents". Priority, value and actual columns are never editable.
            boolean rval = false;
            if (!isTotalRow(rowIndex)) {
                rval = (columnIndex == CELL_NAME_COL) ||
                        (columnIndex == CELL_CODE_COL && AppHelper.isCellCodeEditable()) ||
                        (_splitType.equals("counts") && columnIndex == REQ_COUNT_COL) ||
                        (_splitType.equals("percents") && columnIndex == REQ_PERCENT_COL);
            }
            return rval;
        }


        /**
         * Negative counts and percents show as empty cells and INFINITE_BOUND shows as "*". For
         * example, a required count of 250 shows 250 and -1 shows blank.
         */
        public Object getColumnValue(Object rowObject, int columnIndex) {
            Object rval = null;
            SplitNodeLineItemDO data = (SplitNodeLineItemDO)rowObject;
            switch (columnIndex) {
                case PRIORITY_COL:
                    // control group rows show no priority
                    rval = data.isControlGroup() ? null : new Integer(data.getPriority());
                    break;
                case CELL_NAME_COL:
                    rval = data.getGroupName();
                    break;
                case CELL_CODE_COL:
                    rval = data.getCellCode();
                    break;
                case REQ_COUNT_COL:
                    Object cntObj = data.getRequiredCount();
                    // The required count is either a Long or the INFINITE_BOUND marker; any other
                    // value leaves the cell empty.
                    if (cntObj instanceof Long) {
                        long reqCount = ((Long)cntObj).longValue();
                        rval = reqCount >= 0 ? new Long(reqCount) : null;
                    } else if (cntObj != null && cntObj.equals(FlowConst.INFINITE_BOUND)) {
                        rval = "*";
                    }
                    break;
                case REQ_PERCENT_COL:
                    Object perObj = data.getRequiredPercent();
                    if (perObj instanceof Double) {
                        double reqPercent = ((Double)perObj).doubleValue();
                        rval = reqPercent >= 0 ? new Double(reqPercent) : null;
                    } else if (perObj != null && perObj.equals(FlowConst.INFINITE_BOUND)) {
                        rval = "*";
                    }
                    break;
                case VALUE_COL:
                    rval = data.getValue();
                    break;
                case ACT_COUNT_COL:
                    // Actual counts and percents are primitives, so a negative value is the only
                    // way they show as blank.
                    long actCount = data.getActualCount();
                    rval = actCount >= 0 ? new Long(actCount) : null;
                    break;
                case ACT_PERCENT_COL:
                    double actPercent = data.getActualPercent();
                    rval = actPercent >= 0 ? new Double(actPercent) : null;
                    break;
            }
            return rval;
        }

        /**
         * Stores edited values back into the line item. For the required columns, "*" is accepted
         * only on the last row; otherwise the previous value is kept. Empty, negative or
         * unparsable text becomes UNSET_BOUND; for example, "abc" throws ParseException and the
         * cell is cleared.
         */
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            SplitNodeLineItemDO data = (SplitNodeLineItemDO)getRowObject(rowIndex);

            switch (columnIndex) {
                case PRIORITY_COL:
                    // Priority is not editable in the table, so this case is reached only by
                    // direct calls with an Integer.
                    data.setPriority(((Integer)value).intValue());
                    break;
                case CELL_NAME_COL:
                    // Names and codes are stored trimmed.
                    data.setGroupName(value.toString().trim());
                    break;
                case CELL_CODE_COL:
                    data.setCellCode(value.toString().trim());
                    break;
                case REQ_COUNT_COL:
                    if (value != null && !value.equals("")) {
                        if (value.equals("*")) {
                            if (isBoundValueValid(rowIndex)) {
                                data.setRequiredCount(FlowConst.INFINITE_BOUND);
                            }
                        } else {
                            try {
                                // The value is cast to String and parsed with TextFormatter. A
                                // negative result is stored as unset, not kept.
                                Long newValue = TextFormatter.parseLong((String)value);
                                if (newValue.longValue() >= 0) {
                                    data.setRequiredCount(newValue.longValue());
                                } else {
                                    data.setRequiredCount(FlowConst.UNSET_BOUND);
                                }
                            } catch (ParseException e) {
                                data.setRequiredCount(FlowConst.UNSET_BOUND);
                            }
                        }
                    } else {
                        data.setRequiredCount(FlowConst.UNSET_BOUND);
                    }
                    // This resolves to the model's inherited refreshTotals, not the panel method,
                    // so the selection is not saved and restored here.
                    refreshTotals();
                    break;
                case REQ_PERCENT_COL:
                    if (value != null && !value.equals("")) {
                        if (value.equals("*")) {
                            if (isBoundValueValid(rowIndex)) {
                                data.setRequiredPercent(FlowConst.INFINITE_BOUND);
                            }
                        } else {
                            try {
                                Double newValue = TextFormatter.parseDouble((String)value);
                                // A total over 100 shows a message and clears the cell to unset
                                // instead of keeping the old value. For example, others total 70
                                // and typing 40 gives 110, so the cell becomes unset.
                                if (isValidPercent(newValue.doubleValue(), rowIndex)
                                        && newValue.doubleValue() >= 0) {
                                    data.setRequiredPercent(newValue.doubleValue());
                                } else {
                                    data.setRequiredPercent(FlowConst.UNSET_BOUND);
                                }
                            } catch (ParseException e) {
                                data.setRequiredPercent(FlowConst.UNSET_BOUND);
                            }
                        }
                    } else {
                        data.setRequiredPercent(FlowConst.UNSET_BOUND);
                    }
                    refreshTotals();
                    break;
                default :
                    // Reached for value, actual and priority-free columns when called directly,
                    // since isCellEditable never allows them.
                    throw new IllegalArgumentException("Attempted to update read-only column.");
            }
        }

        public boolean percentTotalOver100() {
            // Strictly greater than 100, so a total of exactly 100 is allowed.
            return (getRawColumnTotal(REQ_PERCENT_COL) > 100);
        }

        protected Object getColumnTotal(int col) {
            // When a remainder row exists it takes whatever is left, so the percent total is shown
            // as 100. For example, rows of 30, 20 and "*" display 100.
            if (col == REQ_PERCENT_COL && getRemainderRowIndex() >= 0) {
                return new Double(100.00);
            }
            return super.getColumnTotal(col);
        }

        /**
         * Returns true if the specified column displays the total row label,
         * false otherwise. If the priority column is visible, the label
         * will appear in the priority column, otherwise it will appear
         * in the group name column.
         */
        protected boolean isTotalLabelColumn(int colIndex) {
            // Column visibility here is set by updateColumns; the priority column is hidden for IB
            // flows.
            if (_table.isColumnVisible(TBL_COL_NAMES[PRIORITY_COL])) {
                return colIndex == PRIORITY_COL;
            } else {
                return colIndex == CELL_NAME_COL;
            }
        }
    }

    /**
     * Custom table column model for the split table.
     */
    private class SplitTableColumnModel extends DefaultTableColumnModel {

        /**
         * Builds one TableColumn per name, with model index i. The identifier is the resource key,
         * which setColumnVisible uses to find the column; the header is the localized text.
         */
        public SplitTableColumnModel() {

            // add column objects in order of TBL_COL_NAMES
            for (int i = 0; i < TBL_COL_NAMES.length; i++) {
                TableColumn col = new TableColumn(i);
                // The required count and percent editors are built without a formatter; setValueAt
                // parses their values itself, which is how "*" is accepted.
                if (i == ACT_COUNT_COL) {
                    TextCellRenderer renderer = new TextCellRenderer(SwingConstants.RIGHT);
                    renderer.setEditableCellsMarked(true);
                    col.setCellRenderer(renderer);
                    col.setCellEditor(new TextCellEditor(SwingConstants.RIGHT, 
                        new LongFormatter()));
                } else if (i == REQ_COUNT_COL) { // right-align count input
                    TextCellRenderer renderer = new TextCellRenderer(SwingConstants.RIGHT);
                    renderer.setEditableCellsMarked(true);
                    col.setCellRenderer(renderer);
                    col.setCellEditor(new TextCellEditor(SwingConstants.RIGHT));
                } else if (i == REQ_PERCENT_COL) { // right-align percentage input
                    TextCellRenderer renderer = new TextCellRenderer(SwingConstants.RIGHT);
                    renderer.setEditableCellsMarked(true);
                    col.setCellRenderer(renderer);
                    col.setCellEditor(new TextCellEditor(SwingConstants.RIGHT));
                } else if (i == ACT_PERCENT_COL) { // percent actual values
                    TextCellRenderer renderer = new TextCellRenderer(SwingConstants.RIGHT);
                    renderer.setEditableCellsMarked(true);
                    col.setCellRenderer(renderer);
                    col.setCellEditor(new TextCellEditor(SwingConstants.RIGHT,
                        new IntFormatter(0, 100)));
                } else if (i == PRIORITY_COL) {
                    // (priority is read-only)
                    TextCellRenderer renderer = new TextCellRenderer();
                    renderer.setEditableCellsMarked(true);
                    col.setCellRenderer(renderer);
                } else { // text components
                    TextCellRenderer renderer = new TextCellRenderer();
                    renderer.setEditableCellsMarked(true);
                    col.setCellRenderer(renderer);
                    col.setCellEditor(new TextCellEditor());
                }
                // Using the resource key as identifier ties updateColumns and isTotalLabelColumn
                // to the TBL_COL_NAMES entries.
                col.setIdentifier(TBL_COL_NAMES[i]);
                col.setHeaderValue(AppResources.getResource(TBL_COL_NAMES[i]));
                col.setPreferredWidth(TBL_COL_WIDTHS[i]);
                addColumn(col);
            } 
        }
    }

    /**
     * Returns the selected line item or null if no line item is selected.
     */
    public SplitNodeLineItemDO getSelectedLineItem() {
        SplitNodeLineItemDO rval = null;
        // Uses the model row, so the lookup stays correct even if the view order differs from the
        // model.
        int modelRow = _table.getSelectedModelRow();
        if ( modelRow >= 0) {
            rval = (SplitNodeLineItemDO)_tableModel.getRowObject(modelRow);
        }
        return rval;
    }

    /**
     * Determine how many different groups will be represented
     * according to split line items that are assigned to groups.
     * Line item groups with blank names are counted individually.
     */
    public int getNumberOfGroupsInSplit() {
        // Non-blank names count once each; blank or null names count one each. For example, "A",
        // "B", "A", "" and null give 2 + 2 = 4. Names are compared untrimmed, so "A" and "A " are
        // distinct.
        Iterator iter = _tableModel.getAllRows().iterator();
        List names = new ArrayList(); 
        int blankCount = 0;
        while(iter.hasNext()) {
            SplitNodeLineItemDO item = (SplitNodeLineItemDO)iter.next();
            if (item.getGroupName() != null && !item.getGroupName().trim().equals("")) {
                if (!names.contains(item.getGroupName())) {
                    names.add(item.getGroupName());
                }
            } else {
                blankCount++;
            }
        }
        return names.size() + blankCount;
    }


    /**
     * Custom button panel for adding and deleting line items. Responsible for
     * setting enable state of buttons based on line item selections.
     */
    private class CustomButtonPanel extends TableButtonPanel {

        public CustomButtonPanel(JTable table) {
            // IB flows get a reduced button set
            super(table, _dialog.isIBFlow() ? 3 : 99);

            setMoveUpToolTip(AppResources.getResource("SplitDialog.moveUpButton.tip"));
            setMoveDownToolTip(AppResources.getResource("SplitDialog.moveDownButton.tip"));

            // add button for statistical calculator
            addButtonStrut(BUTTON_GROUP_GAP);

            // The button is stored in the outer field here, so setCalcButtonVisible and
            // updateButtonStates can use it once init has run.
            _calculatorButton = newButton(MAApp.getInstance().getIcon("res/Statistic_calulated.gif"), 
                "SplitDialog.calcButton.tip");
            _calculatorButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    onCalc();
                }
            });
            add(_calculatorButton);
        }

        /**
         * Runs the calculator command with the outer panel as its argument, only when a line item
         * is selected.
         */
        private void onCalc() {
            // current selection is guaranteed to be a valid row 
            //since button is enabled
            if (getSelectedLineItem() != null) { // shouldn't be null, but make sure
                StatisticalCalculatorDialogCommand cmd = new StatisticalCalculatorDialogCommand();
                cmd.execute(SplitNodeTablePanel.this);
            }
        }

        public void updateButtonStates() {
            super.updateButtonStates();
            // Requires a selected line item and a row count above 2; with the total row counted,
            // that means at least two line items.
            _calculatorButton.setEnabled(!_table.getSelectionModel().isSelectionEmpty() &&
                    getSelectedLineItem() != null &&
                    _tableModel.getRowCount() > 2);
        }

        protected Object newRowObject() {
            // New rows start empty; the panel's action listener then gives them a priority.
            return new SplitNodeLineItemDO();
        }

        /**
         * Allowed only for count and percent splits, never for the top row, and never for the
         * remainder row. Example: five table rows (four items plus the total), with the remainder
         * at row 3, give selRow < 3, so only rows 1 and 2 can move up; without a remainder, rows 1
         * to 3 can.
         */
        protected boolean shouldEnableMoveUp() {
            boolean rval = false;
            if (_splitType.equals("counts") || _splitType.equals("percents")) {
                int selRow = _table.getSelectedRow();
                if (selRow > 0) {
                    if (getRemainderRowIndex() >= 0) { // table has a remainder row
                        rval = selRow < (_table.getRowCount() - 2); // exclude total row
                    } else {
                        rval = selRow < (_table.getRowCount() - 1);
                    }
                }
            }
            return rval;
        }

        /**
         * Same example: with the remainder at row 3, selRow < 2 allows rows 0 and 1, so no row
         * swaps below the remainder. Without a remainder, selRow < 3 allows rows 0 to 2.
         */
        protected boolean shouldEnableMoveDown() {
            boolean rval = false;
            if (_splitType.equals("counts") || _splitType.equals("percents")) {
                int selRow = _table.getSelectedRow();
                if (selRow >= 0) {
                    if (getRemainderRowIndex() >= 0) { // table has a remainder row
                        rval = selRow < (_table.getRowCount() - 3); // exclude total and remainder rows
                    } else {
                        rval = selRow < (_table.getRowCount() - 2); // exclude total row
                    }
                }
            }
            return rval;
        }

        /**
         * Adding stops once a remainder row exists, because the remainder must stay last; it is
         * also disabled for "dataItem" splits.
         */
        protected boolean shouldEnableAdd() {
            return getRemainderRowIndex() == -1 &&
                    (_splitType.equals("counts") || _splitType.equals("percents"));
        }

        /**
         * Removal needs a selected row that is not the total row, and only in count or percent
         * splits.
         */
        protected boolean shouldEnableRemove() {
            int selRow = _table.getSelectedRow();
            return selRow >= 0 &&
                !_tableModel.isTotalRow(selRow) &&
                (_splitType.equals("counts") || _splitType.equals("percents"));
        }
    }
}
