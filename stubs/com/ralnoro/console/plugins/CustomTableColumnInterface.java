// Stand-in for the platform's management console (com.ralnoro.console.plugins.CustomTableColumnInterface):
// a column of a plug-in's table view: its name, type, width and index, a row's value and element,
// and the actions of the rows selected.
package com.ralnoro.console.plugins;

import java.util.Comparator;
import java.util.List;

public interface CustomTableColumnInterface {
    String getColumnName();

    int getColumnType();

    int getDefaultWidth();

    int getIndex();

    Object getDisplayValue(int row);

    List getContextMenuActions(int[] selectedRows);

    List getToolbarActions(int[] selectedRows);

    boolean isInitiallyHidden();

    List getRowHeaderContextMenuActions(int[] selectedRows);

    ElementInterface getElementInterface(int row);

    ElementInterface[] getSelectedElements(int[] selectedRows);

    Comparator getComparator();
}
