package com.ralnoro.analytics.mo.scenario.constraints;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.model.scenario.Constraint;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Paints row backgrounds for the constraint table. The cell text is drawn separately, by
 * ConstraintTableRowItemPaintListener.
 */
public class ConstraintTableRowItemEraseListener implements Listener
{
    /** If set to true, table displays alternate row colors. Otherwise, the table shows uniform color for all rows. */
    private boolean displayAlternateRowColors = true;

    public ConstraintTableRowItemEraseListener()
    {
    }

    /**
     * Passing false gives every row the even-row color.
     */
    public ConstraintTableRowItemEraseListener(boolean displayAlternateRowColors)
    {
        this.displayAlternateRowColors = displayAlternateRowColors;
    }

    /**
     * Fills the row background (infeasible constraint color, or even/odd row color), or fills the whole selection
     * area with the selection color depending on whether the table is in focus, and clears the default drawing
     * flags.
     * 
     * @param event
     *            Event
     */
    public void handleEvent(Event event)
    {
        switch (event.type)
        {
            case SWT.EraseItem:
                // Draw selection background across the whole row
                if ((event.detail & SWT.SELECTED) != 0) // the current row is selected
                {
                    TableItem tableItem = (TableItem) event.item;
                    Table parent = tableItem.getParent();
                    // The selection fill uses the full client width, so the highlight covers the
                    // whole row whatever column is being erased.
                    int clientWidth = parent.getClientArea().width;

                    GC gc = event.gc;

                    // The GC is shared with the rest of this paint pass, so its colors are saved
                    // here and restored after the fill.
                    Color oldForeground = gc.getForeground();
                    Color oldBackground = gc.getBackground();

                    // The focused selection uses the system list-selection color. The paint
                    // listener draws white text on it. An unfocused selection uses the navigation
                    // panel background instead.
                    if (isInFocus(event))
                    {
                        gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_LIST_SELECTION));
                        gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_LIST_SELECTION));
                    }
                    else
                    {
                        gc.setForeground(ApplicationResources.getInstance().getNavigationPanelBackground());
                        gc.setBackground(ApplicationResources.getInstance().getNavigationPanelBackground());
                    }
                    // Starts at x 0 rather than event.x, so the cells of a selected row blend into
                    // one band.
                    gc.fillRectangle(0, event.y, clientWidth, event.height);

                    gc.setForeground(oldForeground);
                    gc.setBackground(oldBackground);

                    // Do not use the selected default implementation
                    event.detail &= ~SWT.SELECTED;

                    // Do not draw the default foreground
                    event.detail &= ~SWT.FOREGROUND;

                    // Do not draw the default focus
                    event.detail &= ~SWT.FOCUSED;

                    // Clear all remaining flags except the foreground flag
                    event.detail &= SWT.FOREGROUND;
                }
                else
                {
                    // Prepare background color
                    int column = event.index;

                    // Save current color.
                    GC gc = event.gc;
                    // Saved and restored below for the same reason as in the selected branch.
                    Color oldForeground = gc.getForeground();
                    Color oldBackground = gc.getBackground();

                    TableItem tableItem = (TableItem) event.item;

                    Constraint constraint = (Constraint) tableItem.getData();
                    // An infeasible constraint overrides the alternating colors and uses its own
                    // colors.
                    if (constraint != null && constraint.isInfeasible())
                    {
                        gc.setForeground(ApplicationResources.getInstance().getInfeasibleConstraintForegroundColor());
                        gc.setBackground(ApplicationResources.getInstance().getInfeasibleConstraintBackgroundColor());
                    }
                    else
                    {
                        Table table = tableItem.getParent();
                        // The zero-based index sets the stripe: row 0, 2, 4 use the even color and
                        // row 1, 3 use the odd color.
                        int row = table.indexOf(tableItem);

                        gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());

                        if (displayAlternateRowColors)
                        {
                            if (row % 2 == 0)
                            {
                                gc.setBackground(ApplicationResources.getInstance().getEvenTableRowColor());
                            }
                            else
                            {
                                gc.setBackground(ApplicationResources.getInstance().getOddTableRowColor());
                            }
                        }
                        else
                        {
                            gc.setBackground(ApplicationResources.getInstance().getEvenTableRowColor());
                        }
                    }

                    // Always draw the entire row as one cell - so if this is the first column, start at x 0.
                    int x = column == 0 ? 0 : event.x;
                    // Only the first column is moved to x 0. The other columns fill their own cell
                    // bounds.
                    gc.fillRectangle(x, event.y, event.x + event.width - x, event.height);

                    // Restore colors
                    gc.setForeground(oldForeground);
                    gc.setBackground(oldBackground);

                    // Remove some unused flags
                    event.detail &= ~SWT.FOREGROUND;
                    // Clearing BACKGROUND stops SWT from painting its default background over the
                    // fill above.
                    event.detail &= ~SWT.BACKGROUND;
                    event.detail &= ~SWT.FOCUSED;

                    // Clear all remaining flags except the foreground flag
                    event.detail &= SWT.FOREGROUND;
                }
                break;
            // PaintItem is accepted but does nothing here. The cell content comes from the paint
            // listener.
            case SWT.PaintItem:
                break;
        }
    }

    /**
     * Returns true if the table is in-focus.
     * 
     * @param event
     *            SWT event.
     * @return True if the table is in-focus. Otherwise, returns false.
     */
    private boolean isInFocus(Event event)
    {
        boolean focus = false;
        // Only a Table widget can report focus. Any other widget counts as not in focus.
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
