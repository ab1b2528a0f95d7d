/*
 * Table model exposing the libraries of the adapter's current environment as five columns: name,
 * definition source, assignment policy, access level and path. Rows are loaded from the adapter in
 * init. The list is replaced when the success flag is false, the environment name is null or the
 * adapter call fails, leaving an empty table in each case. refresh and setNodeType reload the list
 * and notify listeners, and row lookups index straight into the current list.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.LibraryDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextActionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class LibraryTableModel extends AbstractTableModel {

    /**
     * The column constants 0 to 4 are used both here and by the renderer in LibraryInfoPanel.
     * nbrColumns must match how many of them exist.
     */
    public static final int NAME_COLUMN = 0;
    public static final int DEFINITIONTYPE_COLUMN = 1;
    public static final int ASSIGNPOLICY_COLUMN = 2;
    public static final int ACCESSLEVEL_COLUMN = 3;
    public static final int PATH_COLUMN = 4;

    private List<LibraryDescription> libList;
    private ContextActionHelper.Context nodeType;
    private PluginAdapter adapter;
    int nbrColumns = 5;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.resources");

    public LibraryTableModel(ContextActionHelper.Context nodeType, PluginAdapter adapter, boolean success) throws AdminClientException {
        this.adapter = adapter;
        this.nodeType = nodeType;
        init(success);
    }

    private void init(boolean success) throws AdminClientException {
        // A false flag skips the adapter entirely and leaves the table empty.
        if(success) {
        try {
            String envName = adapter.getCurrentEnvironmentName();
            if (envName != null) {
                // Arrays.asList returns a fixed-size list backed by the adapter's array. The list
                // is only read here, never added to or removed from.
                libList = Arrays.asList(adapter.getLibraries(envName));
            } else {
                libList = new ArrayList();
            }

        } catch (ForecastingSessionException e) {
            // If an error occurs, no libraries are shown
            libList = new ArrayList();
            // The failure is printed to standard error rather than thrown, so callers see an empty
            // table instead of an AdminClientException.
            e.printStackTrace();
        }
        } else {
            libList = new ArrayList();
        }
    }

    // This tells the table which node was selected and will display proper info in table
    // whenever the current node is changed.
    public void setNodeType(ContextActionHelper.Context nodeType, boolean success) throws AdminClientException {
        // Stores the node type and then reloads, so the rows are refetched for every call.
        this.nodeType = nodeType;
        refresh(success);
    }

    /**
     * Reloads current table contents
     */
    public void refresh(boolean success) throws AdminClientException {
        // fireTableDataChanged runs only after init returns. If init throws, listeners are not
        // notified.
        libList = null;
        init(success);
        fireTableDataChanged();
    }

    /**
     * Returns name to be displayed in the column headers of the table.
     *
     * @return the name of the column as displayed in the table
     */
    public String getColumnName(int columnIndex) {

        String strColumnName = "";

        // An index outside 0 to 4 yields an empty header.
        switch (columnIndex) {
            case NAME_COLUMN:
                strColumnName = rb.getString("TableModel.ColumnHeader.LibraryName.txt");
                break;
            case DEFINITIONTYPE_COLUMN:
                strColumnName = rb.getString("TableModel.ColumnHeader.DefinitionType.txt");
                break;
            case ASSIGNPOLICY_COLUMN:
                strColumnName = rb.getString("TableModel.ColumnHeader.AssignPolicy.txt");
                break;
            case ACCESSLEVEL_COLUMN:
                strColumnName = rb.getString("TableModel.ColumnHeader.AccessLevel.txt");
                break;
            case PATH_COLUMN:
                strColumnName = rb.getString("TableModel.ColumnHeader.LibPath.txt");
                break;
        }

        return strColumnName;

    }

    // Total Number of rows in table
    public int getRowCount() {

        // The null check covers the moment between refresh clearing the list and init replacing
        // it.
        return (libList != null) ? libList.size() : 0;
    }


    // Total number of columns for each row in a table
    public int getColumnCount() {
        return nbrColumns;
    }


    // based upon the rowIndex and columnIndex, return values
    public Object getValueAt(int rowIndex, int columnIndex) {

        if (libList != null) {
            switch (columnIndex) {
                case NAME_COLUMN:
                    // An unknown column returns null. A row outside the list makes List.get throw
                    // IndexOutOfBoundsException.
                    return libList.get(rowIndex).name;
                case DEFINITIONTYPE_COLUMN:
                    return libList.get(rowIndex).source;
                case ASSIGNPOLICY_COLUMN:
                    return libList.get(rowIndex).assignment;
                case ACCESSLEVEL_COLUMN:
                    return libList.get(rowIndex).accessLevel;
                case PATH_COLUMN:
                    return libList.get(rowIndex).path;
            }
        }

        return null;
    }

    public Object getObjectAt(int index) {
        // The index is a position in the unsorted list, not a view row.
        return (libList != null) ? libList.get(index) : null;
    }

    public List getSelectedObjects(ListSelectionModel selectionModel) {
        List selectedItemList = new ArrayList();

        // Each list position is checked against the selection model. The selection indexes must
        // therefore be in this model's order, not the sorted view's order.
        for (int index = 0; index < getRowCount(); index++) {
            if (selectionModel.isSelectedIndex(index)) {
                selectedItemList.add(libList.get(index));
            }
        }
        return selectedItemList;
    }


}
