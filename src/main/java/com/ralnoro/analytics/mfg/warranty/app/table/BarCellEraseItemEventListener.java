package com.ralnoro.analytics.mfg.warranty.app.table;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/**
 * BarCellEraseItemEventListener is a listener that can be used to customize SWT
 * table cell rendering to give the appearance of a bar. The "length" of the bar
 * relative to the column is dependent on the column's value. This may also be
 * thought of as a "bar graph" or "luminous bar".
 */
public class BarCellEraseItemEventListener implements Listener {

    /** The log4j logger. */
    private static final Logger LOG = Logger.getLogger(BarCellEraseItemEventListener.class);

    /**
     * Initialize a BarCellEraseItemEventListener.
     */
    public BarCellEraseItemEventListener() {
        // do nothing
    }

    /**
     * Sets the ITableColumnProvider.
     * 
     * @param columnProvider
     */
    public void setColumnProvider(ITableColumnProvider columnProvider) {
        this._columnProvider = columnProvider;
    }

    /**
     * Returns the ITableColumnProvider.
     * @return Returns the ITableColumnProvider.
     */
    public ITableColumnProvider getColumnProvider() {
        return this._columnProvider;
    }

    /**
     * Sets the boolean flag that determines whether the bar cell will be drawn.
     * @param showBar Draw the bar cell?
     */
    public void setShowBar(boolean showBar) {
        this._showBar = showBar;
    }

    /**
     * Returns the boolean flag that determines whether the bar cell will be drawn.
     * @return Returns the boolean flag that determines whether the bar cell will
     * be drawn.
     */
    public boolean getShowBar() {
        return this._showBar;
    }

    /**
     * Handles paint of the table cell.
     * 
     * @param event SWT Event object
     */
    public void handleEvent(Event event) {

        // If any check fails, the event is left untouched and SWT does its default erase.
        if (this._columnProvider != null) {
            // only handle this event if showing cell bar
            if (this._showBar) {
                // only paint to a cell bar for a TableItem
                if (event.item instanceof TableItem) {
                    // this is a TableItem, get the cell info
                    BarCellInfo bci = this.getBarCellInfo(event.index);

                    // Columns without a BarCellInfo get no bar.
                    if (bci != null) {
                        Object data = ((TableItem) event.item).getData();

                        // event.index is the display position. The provider maps it to the column
                        // id used for value lookup.
                        int colId = this._columnProvider.getColumnId(event.index);
                        Object valObj = this._columnProvider.getColumnValue(data, colId);

                        String value;
                        if (valObj != null) {
                            value = valObj.toString();
                        } else {
                            value = "";
                        }

                        // font size (in pixels): average char width is scaled based on the number of
                        // chars of cell text
                        int widthOfText = event.gc.getFontMetrics().getAverageCharWidth() * (value.length() + 3);

                        // Room is reserved for the text as average char width × (length + 3). With
                        // 7 px chars and "42.5", that is 49 px, so a 120 px cell leaves 71 px for
                        // the bar. No bar is drawn if the text would not fit.
                        if (widthOfText < event.width) {
                            // Get a safe column width (i.e., allow for the cell's value)
                            int x = event.x;
                            int y = event.y;
                            // The bar only gets the width left after the text.
                            int width = bci.calculateBarLength(event.width - widthOfText, value);
                            int height = event.height;
                            
                            // save old foreground & background colors
                            Color oldForeground = event.gc.getForeground();
                            // Both colors are saved because each branch changes a different one,
                            // and the text and later cells must paint with the originals.
                            Color oldBackground = event.gc.getBackground();

                            if (bci.getBarColorHasGradient()) {
                                // The gradient runs from the foreground (bar color) to the current
                                // background. The true argument makes it run top to bottom.
                                event.gc.setForeground(bci.getBarColor(event.gc.getDevice()));
                                // fill with a gradient that transitions from 
                                // the cell's bar color to the current background color
                                event.gc.fillGradientRectangle(x, y, width, height, true);
                            } else {                                
                                // A solid fill uses the background color, so the bar color goes
                                // there instead.
                                event.gc.setBackground(bci.getBarColor(event.gc.getDevice()));
                                event.gc.fillRectangle(x, y, width, height);                                
                            }
                            
                            // restore foreground & background colors
                            event.gc.setForeground(oldForeground);
                            event.gc.setBackground(oldBackground);

                            // keep the default drawing from painting over the bar
                            event.detail &= ~SWT.BACKGROUND;


                            // Clearing HOT as well keeps the hover highlight from covering the
                            // bar.
                            event.detail &= ~SWT.HOT;
                        }
                    }
                }
            }
        }

    }

    /**
     * Gets the BarCellInfo for the column at the specified index.
     * 
     * @param columnIndex The column index.
     * @return The column's BarCellInfo.
     */
    private BarCellInfo getBarCellInfo(int columnIndex) {
        if (this._columnProvider != null) {
            // Index to id to info. An index with no column yields -1, which normally matches no
            // column info.
            ColumnInfo ci = this._columnProvider.getColumnInfo(this._columnProvider.getColumnId(columnIndex));
            if (ci != null) {
                BarCellInfo bci = ci.getBarCellInfo();
                return bci;
            }
        }

        return null;
    }

    /* data members */

    /* the table's ITableColumnProvider */
    private ITableColumnProvider _columnProvider;

    // if true, then show the bar
    private boolean _showBar = true;

}
