package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.SelectArbitrationVariableCommand;
import com.ralnoro.analytics.crm.app.diagram.inbound.DataPatternCache;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.DataObjectUtil;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * 
 * ArbitrationSortCriteriaTablePanel is the panel that allows users to add
 * and remove sort criteria rows in a table.
 * 
 * 
 */
public class ArbitrationSortCriteriaTablePanel extends JPanel implements
        DataPatternCache {

    private MATable _varTable;

    private MutableTablePanel _tablePanel;

    private List _sortByList;

    private FlowInterface _flow;

    private Object _varContext;

    private List _cachedDataPatterns = new ArrayList();

    private List _selectedTreatments;
    
    private TableButtonPanel _buttonPanel;

    /**
     * Array of resource strings to be used as column header names.
     */
    private static final String[] COL_NAMES = {
            "SortCriteriaTablePanel.nameCol.txt",
            "SortCriteriaTablePanel.orderCol.txt" };

    /**
     * Array to hold default column widths.
     */
    private static final int[] COL_WIDTHS = { 200, 75 };

    /**
     * Index of the "name" column
     */
    private static final int NAME_COL = 0;

    /**
     * Index of the "order" column
     */
    private static final int ORDER_COL = 1;

    /**
     * Order data displayed for ascending ordering.
     */
    private static final String ASC_LABEL = AppResources
            .getResource("SortCriteriaTablePanel.sortOrder.ascending.txt");

    /**
     * Order data displayed for descending ordering.
     */
    private static final String DESC_LABEL = AppResources
            .getResource("SortCriteriaTablePanel.sortOrder.descending.txt");

    /**
     * Constructor creates a sort criteria panel
     * 
     * @param sortByList
     *            List of SortByDO objects used as input data for this panel.
     * @param flow A FlowInterface object.
     * @param varContext
     *            A VarContextDO object.
     * 
     * @param selectedTreatments
     *            List of treatments currently selected for the current offer
     *            strategy.
     */
    public ArbitrationSortCriteriaTablePanel(List sortByList, FlowInterface flow,
            Object varContext, List selectedTreatments) {
        // Runs before init, while _varTable is still null, so the list is only stored here.
        // VarTableModel is then built over this list inside init.
        setSortByList(sortByList);
        _flow = flow;
        _varContext = varContext;
        _selectedTreatments = selectedTreatments;

        init();

    }

    /**
     * Gets the updated list of sort by objects currently in the table.
     * 
     * @return A List of SortByDO objects currently in the table.
     */
    public List<SortByDO> getUpdatedSortByList() {
        // Returns the field itself rather than a new list; a later setSortByList replaces the
        // object this method returns.
        return _sortByList;
    }

    /**
     * Returns the selected VarRefDO in the table, or null if no row is
     * currently selected.
     * 
     * @return The selected VarRefDO or null.
     */
    public VarRefDO getSelectedVarRefDO() {
        VarRefDO r = null;
        // The model row index is used directly as an index into _sortByList, so list order and
        // model row order must match. A value of -1 means no row is selected.
        int i = _varTable.getSelectedModelRow();

        if (i != -1) {
            SortByDO row = (SortByDO) _sortByList.get(i);
            r = row.getVarRef();
        }

        return r;
    }

    /**
     * Sets the list of input data to use in this table.
     * 
     * @param sortByList
     *            Updates the list in the table.
     */
    public void setSortByList(List sortByList) {

        //Copy the input data list.
        _sortByList = DataObjectUtil.copyDataObjectList(sortByList);

        // _varTable is null while the constructor runs, so the model is updated only on later
        // calls.
        if (_varTable != null) {
            //Update the table's model with the list.
            ((MutableTableModel) _varTable.getSourceModel())
                    .setRowData(_sortByList);
        }
    }

    /**
     * Sets the label to be displayed with the table.
     * 
     * @param label
     *            The label to be displayed.
     */
    public void setTableLabel(String label) {
        _tablePanel.setTableLabel(label);
    }

    /**
     * Implements the method from the DataPatternCache interface to provide up
     * to date identification of the variables that will be used by this panel.
     * 
     * @return The cached data pattern.
     */
    public List getDataPatternCache() {
        return _cachedDataPatterns;
    }

    /**
     * Implements the method from the DataPatternCache interface to clear the
     * data pattern cache.
     */
    public void clearDataPatternCache() {
        _cachedDataPatterns.clear();
    }

    /**
     * Action for adding a row to the table. Checks for duplicates. If a
     * duplicate exists then it won't allow it. 
     */
    public void addRow(SortByDO newItem) {
        List _cachedDataPatterns = new ArrayList();

        //Check against table mode
        Iterator it = _sortByList.iterator();
        boolean okToAdd = true;
        // Duplicates are detected by variable info id alone. The same variable with a different
        // sort order is still rejected.
        String id = newItem.getVarRef().getVarInfoId();

        //Check each item for equality.
        while (it.hasNext() && okToAdd) {
            SortByDO item = (SortByDO) it.next();
            if (item.getVarRef().getVarInfoId().equals(id)) {
                okToAdd = false;
            }
        }

        // A duplicate is dropped without any message to the user.
        if (okToAdd) {
            _buttonPanel.addRow(newItem);
        } 
        

    }

    /**
     * Builds the display and sets up all the UI elements and actions related to
     * a table panel for sort criteria prompt in the sort panel.
     * 
     */
    private void init() {

        //Use border layout for panel.
        setLayout(new BorderLayout());

        //Create table, table model, and column model.
        _varTable = new MATable(new VarTableModel(), new VarTableColumnModel());
        _varTable.setColumnSelectionAllowed(false);
        _varTable.setRowHeight(20);
        // Single selection keeps getSelectedVarRefDO tied to exactly one row.
        _varTable.getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
        _varTable.setAllowSort(false);

        //Create the button panel for adding and removing table rows.
        _buttonPanel = new CustomButtonPanel(_varTable);

        //Wrap the table in a MutableTablePanel
        _tablePanel = new MutableTablePanel(_varTable, _buttonPanel);
        _tablePanel.setPreferredSize(new Dimension(500, 200));
        _tablePanel.setTableLabel(AppResources
                .getResource("SortCriteriaTablePanel.table.control.label"));
        add(_tablePanel, BorderLayout.CENTER);

        
        //Do an initial update of the state of the button panel.
        _buttonPanel.updateButtonStates();

    }

    /**
     * Custom table model for sort criteria.
     * 
     * 
     */
    private class VarTableModel extends MutableTableModel {

        public VarTableModel() {
            super(COL_NAMES, _sortByList);
        }

        /**
         * Overrides inherited method so that only the order columns can be
         * edited.
         * 
         * @param rowIndex
         *            The index of the row to be tested.
         * @param columnIndex
         *            The index of the column to be tested.
         * @return True if the order column, false otherwise.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the order column can be edited; the variable name column is read-only.
            return columnIndex == ORDER_COL;
        }

        /**
         * Overridden method to retrieve data for the current row and column.
         * 
         * @param rowObject
         *            Row data object.
         * @param col
         *            Column index.
         * @return Object at the specified row and column.
         */
        @Override
        public Object getColumnValue(Object rowObject, int col) {
            Object rval = null;

            SortByDO value = (SortByDO) rowObject;
            switch (col) {
            case NAME_COL:
                rval = value.getVarRef().getVarName();
                break;
            case ORDER_COL:
                // A new wrapper is created on every read. OrderData.equals compares the underlying
                // strings, so the combo editor can match it to one of its entries.
                rval = new OrderData(value.getSortOrder());
                break;
            }
            return rval;
        }

        /**
         * Overridden method to set data for the current row and column.
         * 
         * @param rowObject
         *            Row data object.
         * @param col
         *            Column index.
         * @param value
         *            The data value to set.
         */
        @Override
        public void setColumnValue(Object rowObject, int col, Object value) {
            if (col == ORDER_COL) {
                ((SortByDO) rowObject)
                        .setSortOrder(((OrderData) value).getValue());
            } else {
                // The name column is never writable; any write to a column other than order fails
                // with this exception.
                throw new IllegalArgumentException(
                        "Attempted to set value on invalid column.");
            }
        }
    }

    /**
     * Custom column model for sort criteria, used to set up editors and
     * renderers for the order column. 
     * 
     * 
     */
    private class VarTableColumnModel extends DefaultTableColumnModel {

        public VarTableColumnModel() {
            TableColumn col;
            for (int i = 0; i < COL_NAMES.length; i++) {
                col = new TableColumn(i);
                // Each column's model index equals its position, so NAME_COL and ORDER_COL index
                // both COL_NAMES and COL_WIDTHS.
                if (i == NAME_COL) {
                    //The var name column displays just text
                    col.setCellRenderer(new TextCellRenderer());
                } else if (i == ORDER_COL) {
                    //The order column has a combobox editor.
                    col.setCellRenderer(new TextCellRenderer());
                    JComboBox orderComboBox = new JComboBox(
                            buildOrderComboBoxModel());
                    col.setCellEditor(new DefaultCellEditor(orderComboBox));
                }

                col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
                col.setPreferredWidth(COL_WIDTHS[i]);
                addColumn(col);
            }
        }
    }

    /**
     * Objects to be used as data in the order combo box column.
     * 
     */
    private class OrderData {

        private String _value;

        /**
         * Constructor
         * 
         * @param value
         *            "ascending" or "descending".
         */
        public OrderData(String value) {
            _value = value;
        }

        /**
         * Returns the underlying value.
         * 
         * @return "ascending" or "descending".
         */
        public String getValue() {
            return _value;
        }

        /**
         * Overrides equals method to compare on underlying values.
         * 
         * @param obj
         *            OrderData to be compared.
         */
        @Override
        public boolean equals(Object obj) {
            boolean rval = false;
            if (obj instanceof OrderData) {
                rval = _value.equals(((OrderData) obj).getValue());
            }
            return rval;
        }

        /**
         * Overrides the toString method to display localized values for the
         * order.
         */
        @Override
        public String toString() {
            // Any value other than "descending" displays the ascending label.
            String rval = ASC_LABEL;
            if (_value.equals("descending")) {
                rval = DESC_LABEL;
            }
            return rval;
        }
    }

    /**
     * Creates a combo box model to use for the order column.
     * @return ComboBoxModel with the defined OrderData values.
     */
    private ComboBoxModel buildOrderComboBoxModel() {

        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // The raw strings "ascending" and "descending" are what get stored in SortByDO; the
        // localized labels come only from toString.
        model.addElement(new OrderData("ascending"));
        model.addElement(new OrderData("descending"));

        return model;
    }

    /**
     * Utility method to disable the containing dialog when a long operation is
     * running.
     * 
     * @param waiting
     *            True to set dialog to a "waiting" mode.
     */
    private void setDialogWaiting(boolean waiting) {
        Container cont = getTopLevelAncestor();
        if (cont instanceof BaseDialog) {
            ((BaseDialog) cont).setWaitingState(waiting);
        }
    }

    /**
     * 
     * Button panel for the sort criteria table panel. It displays as Add,
     * Remove
     * 
     */
    private class CustomButtonPanel extends TableButtonPanel {

        /**
         * Standard constructor.
         * 
         * @param table
         *            The associated table to which this button panel controls
         *            add/remove actions.
         */
        public CustomButtonPanel(JTable table) {
            super(table, 99);

            setAddToolTip(AppResources
                    .getResource("SortCriteriaTablePanel.addButton.tip"));
            setRemoveToolTip(AppResources
                    .getResource("SortCriteriaTablePanel.removeButton.tip"));
        }

        /**
         * Overrides the onAdd() method, executes the appropriate command to
         * launch a the variable selection dialog for sort criteria items.
         */
        @Override
        protected void onAdd() {

            SelectArbitrationVariableCommand cmd = new SelectArbitrationVariableCommand(
                    _flow, _varContext, _selectedTreatments);
            cmd.execute(ArbitrationSortCriteriaTablePanel.this);
        }

    }

}
