package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers;

import java.util.Comparator;

/**
 * Columns can be customized only by their names. The code added here is used to
 * sort out columns after users re-arrange it through table's column model.
 * 
 * @see CustomizableColumnsHelper
 */

public class ColumnAdapter implements Comparator {

    /**
     * Holds the column key, which toString expects to be a String.
     */
    private Object column;

    /**
     * -1 means no position was set; in compare it sorts before every non-negative position.
     */
    private int position = -1;

    public ColumnAdapter() {
    }

    public ColumnAdapter(Object column) {
        this();
        this.column = column;
    }

    public ColumnAdapter(Object column, int position) {
        this(column);
        this.position = position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public Object getColumn() {
        return column;
    }

    public void setColumn(Object column) {
        this.column = column;
    }

    /**
     * Shows the text after the first colon, so "CustomizeTreeView:Notes" gives "Notes"; with no
     * colon, indexOf is -1 and the whole string is kept.
     */
    public String toString() {
        String str = "";
        if (column != null) {
            str = (String) column;
            int indexof = str.indexOf(":");
            str = str.substring(indexof + 1);
        }
        return str;
    }

    /**
     * Compare two columns, to sort out columns as the user changes it
     * interactively.
     */
    public int compare(Object o1, Object o2) {
        // Orders by position alone; both arguments must be ColumnAdapters, and equal positions
        // compare as 0.
        ColumnAdapter f1 = (ColumnAdapter) o1;
        ColumnAdapter f2 = (ColumnAdapter) o2;

        int c1 = f1.getPosition();
        int c2 = f2.getPosition();

        return (c1 < c2 ? -1 : (c1 == c2 ? 0 : 1));

    }

}
