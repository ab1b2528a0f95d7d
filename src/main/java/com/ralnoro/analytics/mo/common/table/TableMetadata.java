/*
 * Holds per-column layout data for a table and is shared by the listeners that paint, size and
 * show tooltips for it. Column widths are updated in place as columns are resized, while the total
 * width is summed once at construction. Arrays are stored and returned by reference, so callers
 * and this object see each other's changes.
 */
package com.ralnoro.analytics.mo.common.table;

import java.util.HashMap;

/**
 * This class encapsulates metadata about a table.
 *
 */
public class TableMetadata
{
    private int totalWidth;
    private int[] columnWidths;
    private int[] columnAlignments;
    private ColumnType[] columnTypes;
    private boolean[] showTooltips;
    private int[] columnTooltipWidths;
    /**
     * Maps Integer column indexes to ITableItemHyperlinkResolver values; it is null unless a
     * constructor that takes the map was used.
     */
    private HashMap conditionalHyperlinkResolverMap;

    public TableMetadata(int[] columnWidths, int[] columnAlignments, ColumnType[] columnTypes)
    {
        this.columnWidths = columnWidths;
        this.columnAlignments = columnAlignments;
        this.columnTypes = columnTypes;

        // Calculate the total width.
        for (int i=0; i<columnWidths.length; i++)
        {
            // Summed only here; later setColumnWidth calls don't change totalWidth, so with widths
            // 100, 50 and 30 it stays 180 after any resize.
            this.totalWidth += columnWidths[i];
        }
    }

    public TableMetadata(int[] columnWidths, int[] columnAlignments, ColumnType[] columnTypes, boolean[] showTooltips)
    {
        this(columnWidths, columnAlignments, columnTypes);
        this.showTooltips = showTooltips;
    }

    public TableMetadata(int[] columnWidths, int[] columnAlignments, ColumnType[] columnTypes, HashMap conditionalHyperlinkResolverMap)
    {
        this(columnWidths, columnAlignments, columnTypes);
        this.conditionalHyperlinkResolverMap = conditionalHyperlinkResolverMap;
    }

    public TableMetadata(int[] columnWidths, int[] columnAlignments, ColumnType[] columnTypes, boolean[] showTooltips, HashMap conditionalHyperlinkResolverMap)
    {
        this(columnWidths, columnAlignments, columnTypes, showTooltips);
        this.conditionalHyperlinkResolverMap = conditionalHyperlinkResolverMap;
    }

    public int[] getColumnAlignments()
    {
        return this.columnAlignments;
    }

    public ColumnType[] getColumnTypes()
    {
        return this.columnTypes;
    }

    public int[] getColumnWidths()
    {
        return this.columnWidths;
    }

    public boolean[] getShowTooltips()
    {
        return this.showTooltips;
    }

    public boolean isShowTooltip(int column)
    {
        boolean show = false;
        // A negative index, such as the -1 the hover listener gets when the pointer is on no
        // column, and a missing flags array both give false.
        if (column >= 0 && this.showTooltips != null)
        {
            show = this.showTooltips[column];
        }
        return show;
    }

    public int getTotalWidth()
    {
        return this.totalWidth;
    }

    public void setColumnWidth(int column, int width)
    {
        // Writes into the same array getColumnWidths returns, so painters that read widths see the
        // new value at once.
        columnWidths[column] = width;
    }

    public ITableItemHyperlinkResolver getConditionalHyperlinkResolver(int column)
    {
        // Boxed so the lookup matches keys stored as Integer; a column with no entry gives null.
        Integer key = new Integer(column);
        if (conditionalHyperlinkResolverMap == null)
        {
            return null;
        }
        return (ITableItemHyperlinkResolver) conditionalHyperlinkResolverMap.get(key);
    }

    public int[] getColumnTooltipWidths()
    {
        return columnTooltipWidths;
    }

    public void setColumnTooltipWidths(int[] columnTooltipWidths)
    {
        this.columnTooltipWidths = columnTooltipWidths;
    }
}
