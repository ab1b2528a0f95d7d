/*
 * Stand-in for the platform's com.ralnoro.console.plugins.CustomTableColumnInterface (outside code that cannot be had
 * here): a column of a console table view: its name, type, width and place, the value shown in a row, the element of
 * a row and the actions on the selected rows.
 */
package com.ralnoro.console.plugins;

import java.util.Comparator;
import java.util.List;

public interface CustomTableColumnInterface
{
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

    /** The order of the column's values when it is sorted (null: by their text). */
    Comparator getComparator();
}
