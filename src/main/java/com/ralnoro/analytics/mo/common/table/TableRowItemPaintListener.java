/*
 * Draws the content of each table cell for the PaintItem event, choosing a drawing routine by the
 * ColumnType that TableMetadata gives for the cell's column. Text columns draw plain or
 * hyperlink-coloured text, number columns right-align text within the metadata's column width,
 * image columns draw an image followed by text, and checkbox columns centre an image. Selected
 * rows in a focused table are drawn in white, and each routine restores the GC's foreground
 * afterwards. The metadata is read at every paint, so widths stored in it affect the next repaint.
 */
package com.ralnoro.analytics.mo.common.table;

import com.ralnoro.analytics.mo.ApplicationResources;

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
 * This class draws text and image components for a table item.
 *
 */
public class TableRowItemPaintListener implements Listener
{
    /**
     * Pixel gap left between a cell's right edge and a number, and between an image and its text.
     */
    private static final int MARGIN = 4;
    private TableMetadata tableMetadata;

    public TableRowItemPaintListener(TableMetadata tableMetadata)
    {
        this.tableMetadata = tableMetadata;
    }

    /**
     * Replaces the metadata consulted on every later paint, so column types and widths can change
     * without a new listener.
     */
    public void setTableMetadata(TableMetadata tableMetadata)
    {
        this.tableMetadata = tableMetadata;
    }

    public void handleEvent(Event event)
    {
        switch (event.type)
        {
            case SWT.PaintItem:
            {
                int column = event.index;
                // Every painted column needs a type in the array; the first matching test wins,
                // and a type matching none of the branches leaves the cell undrawn here.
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
                else if (columnType.isConditionalHyperlink())
                {
                    // Conditional columns need a resolver registered for this column in the
                    // metadata, since it decides per row whether the text is drawn as a link.
                    ITableItemHyperlinkResolver resolver = tableMetadata.getConditionalHyperlinkResolver(column);
                    TableItem tableItem = (TableItem) event.item;
                    // The resolver is asked for each item, so one column can mix link-coloured and
                    // plain rows.
                    boolean hyperlink = resolver.isHyperlink(tableItem);

                    drawText(event, hyperlink);
                }
                else if (columnType.isNumber())
                {
                    drawNumber(event);
                }
                else if (columnType.isImageText())
                {
                    drawImageText(event);
                }
                else if (columnType.isImageConditionalHyperlink())
                {
                    ITableItemHyperlinkResolver resolver = tableMetadata.getConditionalHyperlinkResolver(column);
                    TableItem tableItem = (TableItem) event.item;
                    boolean hyperlink = resolver.isHyperlink(tableItem);
                    
                    drawImageText(event, hyperlink);
                }
                else if (columnType.isCheckbox())
                {
                    drawCheckboxImage(event);
                }

                break;
            }

            default:
        }
    }

    /**
     * Draws a column of text.
     * 
     * @param event The paint event.
     * @param hyperlink Indicates whether the text should be drawn in a hyperlink color.
     */
    private void drawText(Event event, boolean hyperlink)
    {
        int column = event.index;
        TableItem item = (TableItem) event.item;
        String text = item.getText(column);

        GC gc = event.gc;
        Color oldForeground = gc.getForeground();

        // If the row isn't selected ...
        if ( (event.detail & SWT.SELECTED) == 0)
        {
            if (hyperlink)
            {
                gc.setForeground(ApplicationResources.getInstance().getHyperlinkColor());
            }
            else
            {
                gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());
            }
        }
        else
        // The row is selected.
        {
            if (isInFocus(event))
            {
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
                    gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());
                }
            }
        }

        // Determine where to draw the text.
        int x = (column == 0) ? 0 : event.x;

        // The final true draws the text transparently so the background already filled for the row
        // shows through.
        event.gc.drawString(text, x, event.y, true);
        gc.setForeground(oldForeground);
    }

    /**
     * Draws a column of right-justified numbers.
     * 
     * @param event The paint event.
     */
    private void drawNumber(Event event)
    {
        int column = event.index;
        TableItem item = (TableItem) event.item;
        String text = item.getText(column);

        GC gc = event.gc;
        Color oldForeground = gc.getForeground();

        // If the row isn't selected ...
        if ( (event.detail & SWT.SELECTED) == 0)
        {
            gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());
        }
        else
        // The row is selected.
        {
            if (isInFocus(event))
            {
                gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_WHITE));
            }
            else
            {
                gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());
            }
        }

        Point size = event.gc.textExtent(text);
        // Right-aligns using the metadata width, not event.width: with x 200, column width 80 and
        // text 30 pixels wide the text starts at 200 + 80 - 30 - 4 = 246.
        int x = event.x + tableMetadata.getColumnWidths()[column] - size.x - MARGIN;

        event.gc.drawString(text, x, event.y, true);
        gc.setForeground(oldForeground);
    }

    /**
     * Draws a table cell that contains an image and text.
     * 
     * @param event The paint event.
     */
    private void drawImageText(Event event)
    {
        int column = event.index;
        TableItem item = (TableItem) event.item;
        Image image = item.getImage(column);
        String text = item.getText(column);

        GC gc = event.gc;
        Color oldForeground = gc.getForeground();

        // Draw the image if one exists for the cell.
        int spacing = 0;
        if (image != null)
        {
            gc.drawImage(image, event.x, event.y);
            // Text is shifted past the image plus MARGIN; a 16-pixel image puts the text 20 pixels
            // right of the cell start, and no image leaves it at the cell start.
            spacing = image.getBounds().width + MARGIN;
        }

        // If the row isn't selected ...
        if ( (event.detail & SWT.SELECTED) == 0)
        {
            gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());
        }
        else
        // The row is selected.
        {
            if (isInFocus(event))
            {
                gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_WHITE));
            }
            else
            {
                gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());
            }
        }

        int x = event.x + spacing;
        event.gc.drawString(text, x, event.y, true);
        gc.setForeground(oldForeground);
    }

    /**
     * Draws a table cell that contains an image and text.
     * 
     * @param event The paint event.
     * @param hyperlink True if the text should appear in a hyperlink color; false otherwise.
     */
    private void drawImageText(Event event, boolean hyperlink)
    {
        // Same layout as the one-argument form, differing only in using the hyperlink colour
        // wherever the text is not drawn white.
        int column = event.index;
        TableItem item = (TableItem) event.item;
        Image image = item.getImage(column);
        String text = item.getText(column);

        GC gc = event.gc;
        Color oldForeground = gc.getForeground();

        // Draw the image if one exists for the cell.
        int spacing = 0;
        if (image != null)
        {
            gc.drawImage(image, event.x, event.y);
            spacing = image.getBounds().width + MARGIN;
        }

        // If the row isn't selected ...
        if ( (event.detail & SWT.SELECTED) == 0)
        {
            if (hyperlink)
            {
                gc.setForeground(ApplicationResources.getInstance().getHyperlinkColor());
            }
            else
            {
                gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());
            }
        }
        else
        // The row is selected.
        {
            if (isInFocus(event))
            {
                // Use white instead of a hyperlink color.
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
                    gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());
                }
            }
        }

        int x = event.x + spacing;
        event.gc.drawString(text, x, event.y, true);
        gc.setForeground(oldForeground);
    }

    /**
     * Draws an image in a column. (This method will be used for drawing checkboxes.)
     * 
     * @param event A paint event.
     */
    private void drawCheckboxImage(Event event)
    {
        int column = event.index;
        TableItem item = (TableItem) event.item;
        Image image = item.getImage(column);
        // Cells with no image draw nothing.
        if (image != null)
        {
            int imageWidth = image.getBounds().width;
            // Centres the image on the metadata column width: column x 300, width 60 and a
            // 16-pixel image give x 300 + 30 - 8 = 322.
            int x = event.x + (tableMetadata.getColumnWidths()[column] / 2) - (imageWidth / 2);
            event.gc.drawImage(image, x, event.y);
        }
    }

    /**
     * True only when the event's widget is a Table holding keyboard focus; anything else counts as
     * unfocused.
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
