/*
 * Shows cell text in a small tooltip shell when the mouse hovers over a table cell whose column
 * TableMetadata marks for tooltips. The constructor registers this object on the table for
 * dispose, key-down, mouse-move and hover events; moving the mouse, pressing a key or disposing
 * the table closes any open tooltip. The tooltip's label carries its TableItem so the inner
 * TooltipLabelListener can turn a click on the tooltip into a table selection, and it closes the
 * tooltip when the pointer leaves it.
 */
package com.ralnoro.analytics.mo.common.table;

import com.ralnoro.analytics.mo.util.StringUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * This class is used to display tooltips for a table.
 *
 */
public class TableRowItemHoverListener implements Listener
{
    private Table table;
    private TableMetadata tableMetadata;
    /**
     * The tooltip shell currently shown, or null; label is the single Label inside it.
     */
    private Shell tooltip;
    private Label label;
    private TooltipLabelListener tooltipLabelListener;

    public TableRowItemHoverListener(Table table, TableMetadata tableMetadata)
    {
        this.table = table;
        this.tableMetadata = tableMetadata;
        this.tooltipLabelListener = new TooltipLabelListener();
        // Registering here means constructing the listener is enough to attach it to the table.
        table.addListener(SWT.Dispose, this);
        table.addListener(SWT.KeyDown, this);
        table.addListener(SWT.MouseMove, this);
        table.addListener(SWT.MouseHover, this);
    }

    public void handleEvent(Event event)
    {
        switch (event.type)
        {
            case SWT.Dispose:
            case SWT.KeyDown:
            case SWT.MouseMove:
            {
                if (this.tooltip != null)
                {
                    this.tooltip.dispose();
                    // Both references are cleared so the next hover builds a new shell instead of
                    // touching a disposed one.
                    this.tooltip = null;
                    this.label = null;
                }
                break;
            }

            case SWT.MouseHover:
            {
                Point point = new Point(event.x, event.y);
                TableItem tableItem = table.getItem(point);
                if (tableItem != null)
                {
                    int columnIndex = getColumnIndex(event);
                    // getColumnIndex returns -1 when the pointer is on no column, which
                    // isShowTooltip treats as no tooltip.
                    if (tableMetadata.isShowTooltip(columnIndex))
                    {
                        String cellText = tableItem.getText(columnIndex);
                        int cellWidth = 0;
                        // Tooltip widths, when set, take precedence over the column widths for
                        // wrapping the text.
                        if (tableMetadata.getColumnTooltipWidths() != null)
                        {
                            cellWidth = tableMetadata.getColumnTooltipWidths()[columnIndex];
                        }
                        else
                        {
                            cellWidth = tableMetadata.getColumnWidths()[columnIndex];
                        }

                        if (tableItem != null && ! StringUtil.isEmpty(cellText))
                        {
                            // A tooltip from an earlier hover may still be open if no mouse move
                            // or key press came in between.
                            if (this.tooltip != null && ! this.tooltip.isDisposed())
                            {
                                this.tooltip.dispose();
                            }

                            // Created as a child of the table's shell with NO_FOCUS, so keyboard
                            // focus is meant to stay on the table while it shows.
                            this.tooltip = new Shell(table.getShell(), SWT.ON_TOP | SWT.NO_FOCUS | SWT.TOOL);
                            this.tooltip.setLayout(new FillLayout());

                            this.label = new Label(this.tooltip, SWT.WRAP);
                            this.label.setForeground(table.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
                            this.label.setBackground(table.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
                            this.label.setText(cellText);
                            // The item is stored under this key so TooltipLabelListener can find
                            // which row the tooltip belongs to.
                            this.label.setData("_TableItem_", tableItem);
                            this.label.addListener(SWT.MouseExit, this.tooltipLabelListener);
                            this.label.addListener(SWT.MouseDown, this.tooltipLabelListener);

                            // Height follows from wrapping the text at cellWidth; text too long
                            // for a 100-pixel width wraps onto more lines and the shell grows
                            // taller to fit.
                            Point size = this.tooltip.computeSize(cellWidth, SWT.DEFAULT);
                            Rectangle rect = tableItem.getBounds(columnIndex);
                            // Placed at the cell's top-left corner in screen coordinates, so the
                            // tooltip covers the cell itself.
                            point = table.toDisplay(rect.x, rect.y);
                            this.tooltip.setBounds(point.x, point.y, size.x, size.y);
                            this.tooltip.setVisible(true);
                        }
                    }
                }

                break;
            }

            default:
        }
    }

    /**
     * Finds the column under the pointer by testing each column's bounds in the hovered row;
     * returns -1 if no row is under the pointer or no column's bounds contain it.
     */
    private int getColumnIndex(Event event)
    {
        int columnIndex = -1;

        Point pt = new Point(event.x, event.y);
        TableItem tableItem = table.getItem(pt);
        if (tableItem != null)
        {
            for (int i = 0; i < table.getColumnCount(); i++)
            {
                Rectangle rect = tableItem.getBounds(i);
                if (rect.contains(pt))
                {
                    columnIndex = i;
                    break;
                }
            }
        }
        return columnIndex;
    }

    /**
     * Handles mouse events on the tooltip label, acting as if the click had landed on the table
     * row beneath it.
     */
    class TooltipLabelListener implements Listener
    {
        private boolean isCTRLDown(Event e)
        {
            return (e.stateMask & SWT.CTRL) != 0;
        }

        public void handleEvent(Event event)
        {
            Label label = (Label) event.widget;
            Shell shell = label.getShell();
            switch (event.type)
            {
                case SWT.MouseDown :
                {
                    Event e = new Event();
                    e.item = (TableItem) label.getData("_TableItem_");
                    Table table = ((TableItem) e.item).getParent();
                    TableItem[] newSelection = null;
                    // With Ctrl held the click toggles the item: an already selected item is
                    // removed by copying the entries before and after it, otherwise it is
                    // appended; selection {A, B, C} and a click on B gives {A, C}, a click on D
                    // gives {A, B, C, D}.
                    if (isCTRLDown(event))
                    {
                        TableItem[] sel = table.getSelection();
                        for (int i = 0; i < sel.length; i++)
                        {
                            if (((Object) e.item).equals(sel[i]))
                            {
                                newSelection = new TableItem[sel.length - 1];
                                System.arraycopy(sel, 0, newSelection, 0, i);
                                System.arraycopy(sel, i + 1, newSelection, i, sel.length - i - 1);
                                break;
                            }
                        }

                        if (newSelection == null)
                        {
                            newSelection = new TableItem[sel.length + 1];
                            System.arraycopy(sel, 0, newSelection, 0, sel.length);
                            newSelection[sel.length] = (TableItem) e.item;
                        }
                    }
                    else
                    {
                        newSelection = new TableItem[] { (TableItem) e.item };
                    }

                    table.setSelection(newSelection);
                    // setSelection does not send a Selection event itself, so listeners are told
                    // here, with the clicked item in the event.
                    table.notifyListeners(SWT.Selection, e);
                    shell.dispose();
                    table.setFocus();

                    break;
                }

                case SWT.MouseExit :
                    shell.dispose();
                    break;

                default:
            }
        }
    }
}
