package com.ralnoro.analytics.forecasting.swing.fstudio.common.table;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 *
 * To the SortableHeaderListener must be provided a the SortableTableModel and
 * the Sortable object. It will then initiate the sort upon a mouse press.
 */
public class SortableHeaderListener extends MouseAdapter {
    JTableHeader header;
    SortButtonRenderer renderer;
    Sortable sortable;
    private boolean isAscending = true;
    /**
     * This is a model column index, not a view index. It is replaced on every mouse press.
     */
    private int sortedColumn;

    /**
     * Constructs the sortable table header mouse listener.
     *
     * @param header
     * @param model
     * @param sortedColumn
     * @param sortable
     * @param renderer
     */
    public SortableHeaderListener(JTableHeader header,
                                  SortableTableModel model,
                                  int sortedColumn,
                                  Sortable sortable,
                                  SortButtonRenderer renderer) {
        this.header = header;
        this.sortable = sortable;
        this.sortedColumn = sortedColumn;
        this.renderer = renderer;
    }

    /**
     * Sets the rendered state for the column.
     *
     * @param col
     */
    public void setColumnPressed(int col) {
        renderer.setPressedColumn(col);
        renderer.setSelectedColumn(col);
        header.repaint();
    }

    /**
     * Preforms the actual sort to be performed.
     *
     * @param e A mouse event upon which the sorting will be initiated.
     */
    public void mousePressed(MouseEvent e) {
        int mouseX = e.getPoint().x;
        int col = header.columnAtPoint(e.getPoint());
        // The press is converted to a model index so the sort follows the data even if the user
        // has reordered the columns.
        sortedColumn = header.getTable().convertColumnIndexToModel(col);

        // A press within 10 pixels of the column boundary being checked is taken as a resize drag
        // and does not sort. For example, an edge at 150 and a press at 145 give a distance of 5,
        // so no sort happens.
        int edgeX = 0;
        boolean doSort = true;
        int colCnt = header.getTable().getColumnCount();
        // With a single column there is no boundary to drag, so every press sorts.
        if (colCnt > 1) {
            for (int i = 0; i < colCnt; i++) {
                edgeX +=
                        header.getTable().getColumnModel().getColumn(i).getWidth();
                if (col == i) {
                    int distance = Math.abs((edgeX - mouseX));
                    if (distance > 10) {
                        doSort = true;
                        break;
                    } else {
                        doSort = false;
                        break;
                    }
                }
            }
        }

        if (doSort) {
            renderer.setPressedColumn(col);
            renderer.setSelectedColumn(col);
            header.repaint();
            // Any cell edit is ended before rows are reordered, so the editor does not stay on a
            // row that moves under it.
            if (header.getTable().isEditing()) {
                header.getTable().getCellEditor().stopCellEditing();
            }
            // A renderer state of 1 selects descending order; any other state selects ascending.
            if (1 == renderer.getState(col)) {
                isAscending = false;
            } else {
                isAscending = true;
            }

            sortable.sortAndRestoreSelection();
        }
    }

    /**
     * @return The current column sorted by the TableHeaderListener.
     */
    public int getSortedColumn() {
        return sortedColumn;
    }

    /**
     * @return True if the table is sorted in AscendingOrder.
     */
    public boolean isAscending() {
        return isAscending;
    }

    /**
     * Sets the sort order to be either Ascending or Descending
     *
     * @param ascend True if the sort order is to be ascending.
     */
    public void setAscending(boolean ascend) {
        isAscending = ascend;
    }

    /**
     * Clears the pressed state of the header columns.
     *
     * @param e The mouse release event.
     */
    public void mouseReleased(MouseEvent e) {
        header.columnAtPoint(e.getPoint());
        // -1 clears the pressed look on every release, whether or not the press sorted.
        renderer.setPressedColumn(-1);
        header.repaint();
    }
}
