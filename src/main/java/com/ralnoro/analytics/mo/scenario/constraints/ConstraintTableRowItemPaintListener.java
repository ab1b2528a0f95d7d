package com.ralnoro.analytics.mo.scenario.constraints;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.ITableItemHyperlinkResolver;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.model.scenario.Constraint;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Draws cell content by the column type held in TableMetadata. It expects the erase listener to
 * have filled the background already.
 */
public class ConstraintTableRowItemPaintListener implements Listener
{
    /** The amount of margin (pixel) between cell boundary and string boundary. */
    private static final int MARGIN = 4;

    /** Object contains table data information - including objects in each cell of the table. */
    private TableMetadata tableMetadata;

    /** Conditional hyperlink resolver. */
    private ITableItemHyperlinkResolver hyperlinkResolver;

    /**
     * Constructor.
     * 
     * @param tableMetadata
     *            Table metadata.
     */
    public ConstraintTableRowItemPaintListener(TableMetadata tableMetadata)
    {
        this.tableMetadata = tableMetadata;
    }

    /**
     * Constructor that takes a hyperlink resolver.
     * 
     * @param tableMetadata
     *            Table metadata.
     * @param hyperlinkResolver
     *            Conditional hyperlink resolver.
     */
    public ConstraintTableRowItemPaintListener(TableMetadata tableMetadata,
            ITableItemHyperlinkResolver hyperlinkResolver)
    {
        this.tableMetadata = tableMetadata;
        this.hyperlinkResolver = hyperlinkResolver;
    }

    /**
     * Draws the cell content according to its column type: text (plain or hyperlink color), right-justified numbers
     * or a centered checkbox image.
     * 
     * @param event
     *            SWT event.
     */
    public void handleEvent(Event event)
    {
        switch (event.type)
        {
            case SWT.PaintItem:
                // Check the column index.
                int column = event.index;
                // The column types array needs an entry for every table column, or the lookup
                // fails on the index.
                ColumnType columnType = tableMetadata.getColumnTypes()[column];
                if (columnType.isText())
                {
                    boolean hyperlink = false;
                    drawText(event, hyperlink);
                }
                else if (columnType.isHyperlink())
                {
                    boolean hyperlink = true;
                    drawText(event, hyperlink);
                }
                else if (columnType.isConditionalHyperlink()) // calls the hyperlink resolver
                {
                    // The resolver given to the constructor is used if there is one; otherwise
                    // the resolver comes from the metadata for this column. One of them must be
                    // present.
                    ITableItemHyperlinkResolver hyperlinkResolver = this.hyperlinkResolver != null
                            ? this.hyperlinkResolver : tableMetadata.getConditionalHyperlinkResolver(column);
                    TableItem tableItem = (TableItem) event.item;
                    boolean hyperlink = hyperlinkResolver.isHyperlink(tableItem);
                    drawText(event, hyperlink);
                }
                else if (columnType.isNumber())
                {
                    // A column of any other type gets no custom drawing from this listener.
                    drawNumber(event);
                }
                else if (columnType.isCheckbox())
                {
                    drawCheckboxImage(event);
                }

                break;
        }
    }

    /**
     * Draws the table cell text. The color of the font is determined based on if the table is in-focus and if a hyperlink.
     * 
     * @param event
     *            SWT event.
     * @param hyperlink
     *            If set to true, displays text color as hyperlink. If set to false, displays text color as normal.
     */
    private void drawText(Event event, boolean hyperlink)
    {
        int column = event.index;
        TableItem item = (TableItem) event.item;
        Constraint constraint = (Constraint) item.getData();
        String text = item.getText(column);

        GC gc = event.gc;
        Color oldForeground = gc.getForeground();

        // Default row is NOT selected
        if ((event.detail & SWT.SELECTED) == 0)
        {
            // For an unselected row, the infeasible color wins over the hyperlink color.
            if (constraint != null && constraint.isInfeasible())
            {
                gc.setForeground(ApplicationResources.getInstance().getInfeasibleConstraintForegroundColor());
            }
            else if (hyperlink)
            {
                gc.setForeground(ApplicationResources.getInstance().getHyperlinkColor());
            }
            else
            {
                // Default color
                gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());
            }
        }
        else
        // selected row
        {
            // Once a row is selected, its infeasible state no longer changes the text color. Only
            // focus and hyperlink do.
            if (isInFocus(event))
            {
                // White text stands out on the list-selection background the erase listener uses
                // for a focused table.
                gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_WHITE));
            }
            else
            {
                if (hyperlink)
                {
                    gc.setForeground(ApplicationResources.getInstance().getHyperlinkColor());
                }
                else
                {
                    // Default color
                    gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());
                }
            }
        }

        // Always draw the entire row as one cell - so if this is the first column, start at x 0.
        int x = column == 0 ? 0 : event.x;
        // The transparent flag keeps the background drawn by the erase listener behind the text.
        event.gc.drawString(text, x, event.y, true);
        gc.setForeground(oldForeground);
    }

    /**
     * Draws the number value on right-side of the column and in proper color.
     * 
     * @param event
     *            SWT event.
     */
    private void drawNumber(Event event)
    {
        int column = event.index;
        TableItem item = (TableItem) event.item;
        Constraint constraint = (Constraint) item.getData();
        String text = item.getText(column);

        GC gc = event.gc;
        Color oldForeground = gc.getForeground();

        // Default row is NOT selected
        if ((event.detail & SWT.SELECTED) == 0)
        {
            if (constraint != null && constraint.isInfeasible())
            {
                gc.setForeground(ApplicationResources.getInstance().getInfeasibleConstraintForegroundColor());
            }
            else
            {
                // Default color
                gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());
            }
        }
        else
        // selected row
        {
            if (isInFocus(event))
            {
                gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_WHITE));
            }
            else
            {
                // Default color
                gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());
            }
        }

        // Display right-justified
        Point size = event.gc.textExtent(text);
        // Uses the width stored in the metadata, not the live column width. For example, with
        // event.x 100, width 80 and text 30 wide, x is 146, so the text ends 4 px before the right
        // edge at 180.
        int x = event.x + tableMetadata.getColumnWidths()[column] - size.x - MARGIN;

        event.gc.drawString(text, x, event.y, true);

        gc.setForeground(oldForeground);
    }

    /**
     * Draws the checkbox image.
     * 
     * @param event
     *            SWT event.
     */
    private void drawCheckboxImage(Event event)
    {
        int column = event.index;
        TableItem item = (TableItem) event.item;
        // A checkbox cell with no image draws nothing.
        Image image = item.getImage(column);
        if (image != null)
        {
            // Integer division centers the image. For example, with a column 60 wide and an image
            // 16 wide, x is event.x + 30 - 8, which is event.x + 22.
            int imageWidth = image.getBounds().width;

            // Image must be centered.
            int x = event.x + tableMetadata.getColumnWidths()[column] / 2 - imageWidth / 2;
            // The image is top-aligned in the row, with no vertical centering.
            int y = event.y;
            event.gc.drawImage(image, x, y);
        }
    }

    /**
     * Returns true if the table is in-focus.
     * 
     * @param event
     *            SWT PaintItem event.
     * @return True if the table is in-focus. Otherwise, returns false.
     */
    private boolean isInFocus(Event event)
    {
        boolean focus = false;
        Widget widget = event.widget;
        if (widget instanceof Table)
        {
            Table table = (Table) widget;
            if (table.isFocusControl())
            {
                focus = true;
            }
        }

        return focus;
    }
}
