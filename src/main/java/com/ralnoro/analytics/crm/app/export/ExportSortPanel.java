package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.ComboCellEditor;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.DataObjectUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class ExportSortPanel extends JPanel
{
    /**
     * The ActionEvent valued passed to registered listeners when the sort
     * values have changed.
     */
    public static final String CMD_STATE_CHANGED = "stateChanged";

    /**
     * The JTable that allows the user to view and edit sort values of the
     * selected fields.
     */
    private MATable _sortTable;

    /**
     * The table model for the field/sort table.
     */
    private SortTableModel _tableModel;

    /**
     * The list of registered action listeners.
     */
    private List _listeners = new ArrayList();

    /**
     * The original objects that are being edited. Used for comparison to
     * determine if the order has changed.
     */
    private List _originalLineItems;

    /**
     * The application resource keys for the table column names.
     */
    private static final String[] TBL_COL_NAMES = 
    {
        "ExportSortPanel.fieldCol.txt",
        "ExportSortPanel.orderCol.txt"
    };

    /**
     * The width of the table columns respectively corresponding to the column
     * names in the TBL_COL_NAMES array.
     */
    private static final int[] TBL_COL_WIDTHS = 
    {
        200,
        100
    };

    /**
     * The field column index.
     */
    private static final int FIELD_COL = 0;

    /**
     * The order column index.
     */
    private static final int ORDER_COL = 1;

    /**
     * The string used for the 'ascending' sort value.
     */
    private static final String ASC_VALUE = 
        AppResources.getResource("ExportSortPanel.sortOrder.ascending.txt");

    /**
     * The string used for the 'descending' sort value.
     */
    private static final String DESC_VALUE = 
        AppResources.getResource("ExportSortPanel.sortOrder.descending.txt");

    /**
     * The string used for the 'default' sort value.
     */
    private static final String DEFAULT_VALUE = 
        AppResources.getResource("ExportSortPanel.sortOrder.default.txt");

    /**
     * Constructor.
     *
     * @param lineItems The list of line item instances (instances of
     * ExportDefinitionLineItemDO) that are to be displayed in the table.
     */
    public ExportSortPanel(List lineItems)
    {
        // init() must run first because it creates _tableModel; calling setRowData before it would
        // fail on a null model.
        init();
        // prepareLineItems also fills _originalLineItems, so hasSortChanged only works once this
        // line has run.
        _tableModel.setRowData(prepareLineItems(lineItems));
    }

    /**
     * Updates the line item list passed in by setting the sort order and
     * sort type of each of the items to the updated values.
     *
     * <p>Line items that have no matching row in the table (such as text
     * line items, which are not allowed to be sorted on) are left unchanged.
     *
     * @param lineItems The list of ExportDefinitionLineItemDO instances to
     * update with current sort settings.
     */
    public void updateLineItems(List lineItems)
    {
        // Sort values are copied by matching export field keys, not by list position, so the order
        // of the passed list does not matter.
        Iterator iter = lineItems.iterator();
        while (iter.hasNext())
        {
            ExportDefinitionLineItemDO passedItem =
                (ExportDefinitionLineItemDO)iter.next();
            ExportDefinitionLineItemDO item = 
                findLineItem(passedItem.getExportFieldKey());
            // Text and today's date items have no row in the table, so findLineItem returns null
            // for them and they keep their existing sort values.
            if (item != null)
            {
                passedItem.setSortOrder(item.getSortOrder());
                passedItem.setSortType(item.getSortType());
            }
        }
    }

    /**
     * Answers whether or not the sort values have changed from the 
     * original list passed into the constructor.
     *
     * @return true if the sort values have changed, false otherwise.
     */
    public boolean hasSortChanged()
    {
        // Only sort order and sort type are compared. Original items that have no table row are
        // skipped, and each of them logs a warning in findLineItem.
        Iterator iter = _originalLineItems.iterator();
        while (iter.hasNext())
        {
            ExportDefinitionLineItemDO origItem =
                (ExportDefinitionLineItemDO)iter.next();
            ExportDefinitionLineItemDO item = 
                findLineItem(origItem.getExportFieldKey());
            if (item != null)
            {
                if (item.getSortOrder() != origItem.getSortOrder() ||
                    item.getSortType() != origItem.getSortType())
                {
                    return true;
                }
            }
        }
        return false;
    }

    // ----- Action Listener methods

    /**
     * Adds an action listener to be notified when the sort values have been
     * updated by the user.
     *
     * @param l The ActionListener instance to add.
     */
    public void addActionListener(ActionListener l)
    {
        _listeners.add(l);
    }

    /**
     * Removes a previously registered ActionListener.
     *
     * @param l The ActionListener instance to remove.
     */
    public void removeActionListener(ActionListener l)
    {
        _listeners.remove(l);
    }

    //  ----- Private methods

    /**
     * Initializes the panel by laying out a table of available fields
     * and values.
     */
    private void init()
    {
        setLayout(new BorderLayout());

        // Create the table
        _tableModel = new SortTableModel();
        _sortTable = new MATable(_tableModel, new SortTableColumnModel());
        _sortTable.setColumnSelectionAllowed(false);
        // The row order is the sort priority, so the table must not reorder rows by sorting on a
        // column.
        _sortTable.setAllowSort(false);
        _sortTable.setRowHeight(20);
        // Only one row can be selected at a time, so the move up and move down buttons always act
        // on a single row.
        _sortTable.getSelectionModel().setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);

        TableButtonPanel buttonPanel = new CustomButtonPanel(_sortTable);
        buttonPanel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Any button action renumbers the sort orders so that they follow the rows' new
                // positions before listeners are notified.
                updateSortOrders();
            }
        });

        MutableTablePanel tablePanel = new MutableTablePanel(_sortTable, buttonPanel);
        tablePanel.setTableLabel(AppResources.getResource("ExportSortPanel.sortByLabel.txt"));
        tablePanel.setPreferredSize(new Dimension(300, 200));

        // Add the table panel
        add(tablePanel, BorderLayout.CENTER);
    }

    /**
     * Builds the combo box model used for the sort order combo box in the
     * second column.
     */
    private ComboBoxModel buildOrderComboBoxModel()
    {
        // Sort types: 0 = no sort, 1 = ascending, 2 = descending
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // The element values must match the sort types stored on the line items: 0 for none, 1 for
        // ascending and 2 for descending. OrderData.equals compares these values, so the editor
        // can match the value from getColumnValue.
        model.addElement(new OrderData(0));
        model.addElement(new OrderData(1));
        model.addElement(new OrderData(2));
        return model;
    }

    /**
     * Updates the sort order values in the line items to match the 
     * updated table settings.
     */
    private void updateSortOrders()
    {
        // Sorted rows are numbered from 1 in table row order, and unsorted rows get 0. For
        // example, rows with types 1, 0, 2 get orders 1, 0, 2.
        int order = 1;
        for (int i = 0; i < _tableModel.getRowCount(); i++)
        {
            ExportDefinitionLineItemDO item = 
                (ExportDefinitionLineItemDO)_tableModel.getRowObject(i);
            if (item.getSortType() != 0)
            {
                item.setSortOrder(order++);
            }
            else
            {
                item.setSortOrder(0);
            }
        }
        // This fires on every renumbering, even when no value actually changed.
        fireActionEvent(CMD_STATE_CHANGED);
    }

    /**
     * Prepares the incoming list of line items to be displayed in the table.
     * This method copies the incoming list and removes the text and today's
     * date line items as those types do not allow sorting options.
     *
     * <p>Prepared list is sorted by sort order and type. The original line 
     * items are also retained to compare later to detect if a change was
     * made by the user.
     *
     * @param lineItems The list of line items to prepare for display in the
     * JTable. This list is a list of ExportDefinitionLineItemDO instances.
     */
    private List prepareLineItems(List lineItems)
    {
        // Retain a reference of the original objects for later comparison
        _originalLineItems = new ArrayList(lineItems);
        // Sorting a new list leaves the caller's list in its original order. _originalLineItems
        // keeps the text and today's date items, which are dropped from the table list below.
        Collections.sort(_originalLineItems, new SortComparator());
        
        // The table edits the objects in this list. hasSortChanged compares them against
        // _originalLineItems.
        List rval = DataObjectUtil.copyDataObjectList(lineItems);

        // Remove all non-field entries
        Iterator iter = rval.iterator();
        while (iter.hasNext())
        {
            ExportDefinitionLineItemDO def = 
                (ExportDefinitionLineItemDO)iter.next();
            if (def.getExportFieldKey().isFieldText() ||
                def.getExportFieldKey().isFieldExportTodaysDate())
            {
                iter.remove();
            }
        }

        // Sort it
        Collections.sort(rval, new SortComparator());

        return rval;
    }

    /**
     * Sends an ActionEvent to all of the registered action listeners.
     *
     * @param cmd The command string of the event to send.
     */
    private void fireActionEvent(String cmd)
    {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);
        // Listeners are called from the last registered to the first. Going backwards lets a
        // listener remove itself during dispatch without skipping the rest.
        for (int i = _listeners.size() - 1; i >= 0; i--)
        {
            ((ActionListener)_listeners.get(i)).actionPerformed(event);
        }
    }

    /**
     * Finds a line item in the table with that matches the passed in key.
     * This method iterates all of the row objects in the JTable in search
     * of a field export key that matches the passed in key.
     */
    private ExportDefinitionLineItemDO findLineItem(ExportFieldKeyDO key)
    {
        Iterator iter = _tableModel.getAllRows().iterator();
        while (iter.hasNext())
        {
            ExportDefinitionLineItemDO item = 
                (ExportDefinitionLineItemDO)iter.next();
            // If a key comparison throws, the error is logged and the scan moves on to the next
            // row instead of stopping.
            try
            {
                if (item.getExportFieldKey().isKeyMatch(key))
                {
                    return item;
                }
            }
            catch (ApplicationException ex)
            {
                AppLog.logError("Error comparing field keys", ex);
            }
        }
        // When no row matches, this logs a warning and returns null, and callers skip that item.
        AppLog.logWarn("No line item found for key: " + key.getUniqueName());
        return null;
    }

    //  ----- Inner Classes

    /**
     * The class that models and provides an interface to the values displayed
     * in the export sort table.
     */
    private class SortTableModel extends MutableTableModel
    {
        /**
         * Constructor.
         */
        public SortTableModel()
        {
            super(TBL_COL_NAMES);
        }

        /**
         * Overridden to allow only editable the sort order column.
         */
        public boolean isCellEditable(int row, int col)
        {
            // Field names are read only, and only the sort type can be edited.
            return col == ORDER_COL;
        }

        /**
         * Gets the value in a column. This method overrides the implementation
         * in the Mutable table model because the objects in this model are
         * ExportDefinitionLineItemDO instances.
         */
        public Object getColumnValue(Object rowObject, int columnIndex)
        {
            Object rval = null;
            ExportDefinitionLineItemDO data = (ExportDefinitionLineItemDO)rowObject;
            switch (columnIndex)
            {
                case FIELD_COL:
                    rval = data.getName();
                    break;
                case ORDER_COL:
                    // A new OrderData is built on each call. Its value-based equals lets the combo
                    // editor select the matching entry.
                    rval = new OrderData(data.getSortType());
                    break;
            }
            return rval;
        }

        /**
         * Sets the value of a field in the data object.
         */
        public void setColumnValue(Object rowObject, int col, Object value)
        {
            // The value must be an OrderData from the combo editor. Changing one row's type
            // renumbers every row and fires CMD_STATE_CHANGED.
            if (col == ORDER_COL)
            {
                ExportDefinitionLineItemDO data = (ExportDefinitionLineItemDO)rowObject;
                data.setSortType(((OrderData)value).getValue());
                updateSortOrders();
            }
            else
            {
                throw new IllegalArgumentException("Attempted to set value on "
                    + "invalid column.");
            }
        }
    }

    /**
     * The class that models the column configuration for the export sort
     * table.
     */
    private class SortTableColumnModel extends DefaultTableColumnModel
    {
        /**
         * Constructor.
         */
        public SortTableColumnModel()
        {
            // Create the columns
            for (int i = 0; i < TBL_COL_NAMES.length; i++)
            {
                // The model index equals the position in TBL_COL_NAMES. TBL_COL_WIDTHS must have
                // at least as many entries, or an index error is thrown here.
                TableColumn col = new TableColumn(i);
                if (i == FIELD_COL)
                {
                    col.setCellRenderer(new TextCellRenderer(true));
                }
                else if (i == ORDER_COL)
                {
                    col.setCellRenderer(new TextCellRenderer());
                    ComboCellEditor editor = new ComboCellEditor(
                        buildOrderComboBoxModel());
                    col.setCellEditor(editor);
                }
                col.setHeaderValue(AppResources.getResource(
                    TBL_COL_NAMES[i]));
                col.setPreferredWidth(TBL_COL_WIDTHS[i]);
                addColumn(col);
            }
        }
    }

    /**
     * A subclass of TableButtonPanel that customizes the button tool tips.
     */
    private class CustomButtonPanel extends TableButtonPanel
    {
        /**
         * Constructor.
         */
        public CustomButtonPanel(JTable table)
        {
            super(table, 96);
            setMoveUpToolTip(AppResources.getResource("ExportSortPanel.upButton.tip"));
            setMoveDownToolTip(AppResources.getResource("ExportSortPanel.downButton.tip"));
        }
    }

    /**
     * This class contains the data to be stored in the combo box cell editor
     * of the sort type column.
     */
    private class OrderData
    {
        /**
         * The order value.
         */
        private int _value;

        /**
         * Constructor.
         *
         * @param value The order value.
         */
        public OrderData(int value)
        {
            _value = value;
        }

        /**
         * Gets the order value.
         */
        public int getValue()
        {
            return _value;
        }

        /**
         * Overridden to implement an equals based on the value of the 
         * order.
         */
        public boolean equals(Object obj)
        {
            boolean rval = false;
            if (obj instanceof OrderData)
            {
                rval = _value == ((OrderData)obj).getValue();
            }
            return rval;
        }

        /**
         * Returns the string representation of the order.
         */
        public String toString()
        {
            // Any value other than 1 or 2, including 0, is shown with the default label.
            String rval = DEFAULT_VALUE;
            if (_value == 1)
            {
                rval = ASC_VALUE;
            }
            else if (_value == 2)
            {
                rval = DESC_VALUE;
            }
            return rval;
        }
    }


    /**
     * The ExportDefinitionLineItemDO instances must be sorted by sort type and
     * order into two distinct positions. Those with no sort must be at the
     * end, and those with a sort must be at the beginning and sorted 
     * according to sort order.
     */
    private class SortComparator implements Comparator
    {
        /**
         * Overridden to provide sorting of the line item data objects. 
         * PARAMETERS MUST ALWAYS BE ExportDefinitionLineItemDO
         * instances.
         */
        public int compare(Object obj1, Object obj2)
        {
            ExportDefinitionLineItemDO lineItem1 = 
                (ExportDefinitionLineItemDO)obj1;
            ExportDefinitionLineItemDO lineItem2 = 
                (ExportDefinitionLineItemDO)obj2;

            // Put all of the un-sorted values at the end of the list together
            // and do not sort them by order.
            int type1 = lineItem1.getSortType();
            int type2 = lineItem2.getSortType();
            if (type1 == 0 &&
                type2 == 0)
            {
                // Unsorted items compare as equal to each other, so a stable sort keeps their
                // relative order.
                return 0;
            }
            if (type1 == 0)
            {
                // Items with sort type 0 go after every sorted item.
                return 1;
            }
            if (type2 == 0)
            {
                return -1;
            }

            // Sorted items are ordered by ascending sort order, regardless of sort type. For
            // example, with A (type 0), B (type 1, order 2) and C (type 2, order 1), the result is
            // C, B, A. Using compareTo rather than subtraction avoids integer overflow.
            Integer sort1 = new Integer(lineItem1.getSortOrder());
            Integer sort2 = new Integer(lineItem2.getSortOrder());
            return sort1.compareTo(sort2);
        }
    }
}
