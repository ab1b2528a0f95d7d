/*
 * Renders table header cells with a sort arrow on at most one column at a time. The state table
 * maps a column index to DOWN or UP. For each header cell, getTableCellRendererComponent returns
 * one of three shared renderers: this one with a blank icon, or the down-arrow or up-arrow
 * renderer. It writes that cell's text, tooltip and optional alignment into the renderer it
 * returns. setSelectedColumn toggles a column's direction and setState sets it from a sort order,
 * and both drop every other column's entry first.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import com.ralnoro.analytics.eminer.visuals.BevelArrowIcon;
import com.ralnoro.analytics.eminer.visuals.BlankIcon;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class SortButtonRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
    public final static int NONE = 0;
    public final static int DOWN = 1;
    public final static int UP   = 2;
    /**
     * Starts at -1 for no pressed column; only setPressedColumn changes it.
     */
    int               pushedColumn;
    /**
     * Keys are Integer column indexes and values are Integer DOWN or UP; it holds at most one
     * entry because both setters clear it before adding.
     */
    protected Hashtable         state;
    /**
     * Shared renderers returned instead of this one for a column marked DOWN or UP, so their text
     * and tooltip are rewritten on every call.
     */
    protected DefaultTableCellRenderer       downButton, upButton;

    /** Horizontal alignment of each column's header, by view column; null leaves them as set. */
    protected int[] alignments;

    public SortButtonRenderer(int[] alignments) {
        this();
        this.alignments = alignments;
    }

    public SortButtonRenderer() {
        pushedColumn = -1;
        state = new Hashtable();

        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setHorizontalTextPosition(LEFT);
        setHorizontalAlignment(LEFT);
        setIcon(new BlankIcon());

        downButton = new DefaultTableCellRenderer();
        downButton.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        downButton.setHorizontalTextPosition(LEFT);
        downButton.setHorizontalAlignment(LEFT);
        // 1: arrow pointing down
        downButton.setIcon(new BevelArrowIcon(1, false, false));


        upButton = new DefaultTableCellRenderer();
        upButton.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        upButton.setHorizontalTextPosition(LEFT);
        upButton.setHorizontalAlignment(LEFT);
        // 0: arrow pointing up
        upButton.setIcon(new BevelArrowIcon(0, false, false));
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
            boolean hasFocus, int row, int column) {

        DefaultTableCellRenderer button = this;

        // A column with no entry keeps this renderer and its blank icon; any stored value other
        // than DOWN gets the up arrow.
        Object obj = state.get(new Integer(column));
        if (obj != null) {
            if (((Integer)obj).intValue() == DOWN) {
                button = downButton;
            } else {
                button = upButton;
            }
        }
        // The bound check lets the array be shorter than the column count; columns past its end
        // keep whatever alignment the chosen renderer already has.
        if (alignments != null && column < alignments.length) {
            button.setHorizontalAlignment(alignments[column]);
        }
        button.setText((value ==null) ? "" : value.toString());
        button.setToolTipText((value == null) ? "" : value.toString());
        boolean isPressed = (column == pushedColumn);
        
        return button;
    }

    public void setPressedColumn(int col) {
        pushedColumn = col;
    }

    /**
     * Toggles direction: a column with no entry, or marked DOWN, becomes UP, and one marked UP
     * becomes DOWN. A negative column is ignored and the state is left as it was.
     */
    public void setSelectedColumn(int col) {
        if (col < 0) return;
        Integer value = null;
        Object obj = state.get(new Integer(col));
        if (obj == null) {
            value = new Integer(UP);
        } else {
            if (((Integer)obj).intValue() == DOWN) {
                value = new Integer(UP);
            } else {
                value = new Integer(DOWN);
            }
        }
        // Clearing first leaves only the newly selected column marked, so at most one header shows
        // an arrow.
        state.clear();
        state.put(new Integer(col), value);
    }
    /**
     * Reports NONE for an unmarked column; any stored value other than DOWN reads as UP, matching
     * how the renderer picks its icon.
     */
    public int getState(int col) {
        int retValue;
        Object obj = state.get(new Integer(col));
        if (obj == null) {
            retValue = NONE;
        } else {
            if (((Integer)obj).intValue() == DOWN) {
                retValue = DOWN;
            } else {
                retValue = UP;
            }
        }
        return retValue;
    }

    /**
     * Ascending maps to DOWN and descending to UP. For example, setState(2, true) followed by
     * setSelectedColumn(2) flips column 2 from DOWN to UP.
     */
    public void setState(int col, boolean isAscending) {
        state.clear();

        if (isAscending) {
            state.put(new Integer(col), new Integer(DOWN));	
        } else {
            state.put(new Integer(col), new Integer(UP));
        }
    }
}
