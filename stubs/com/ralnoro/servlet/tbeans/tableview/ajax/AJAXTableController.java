// Stand-in for the platform's web table view (com.ralnoro.servlet.tbeans.tableview.ajax.AJAXTableController): the
// controller of a table's rows selections, kept in the HTTP session under the table's id so that the page's later
// requests find it.
package com.ralnoro.servlet.tbeans.tableview.ajax;

import javax.servlet.http.HttpServletRequest;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

import com.ralnoro.servlet.tbeans.tableview.html.TableView;

public class AJAXTableController implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private final DefaultListSelectionModel rowSelections = new DefaultListSelectionModel();
    private boolean updateRowSelections;
    private String containerId;

    /** The controller of the table (the one its session holds, else a new one, which is then kept there). */
    public static AJAXTableController save(TableView table, HttpServletRequest request)
    {
        String key = AJAXTableController.class.getName() + "." + table.getId();
        AJAXTableController controller = (AJAXTableController) request.getSession().getAttribute(key);
        if (controller == null)
        {
            controller = new AJAXTableController();
            request.getSession().setAttribute(key, controller);
        }
        return controller;
    }

    /** Whether the page's selections of rows are sent back to the controller. */
    public void setUpdateRowSelections(boolean update) { updateRowSelections = update; }
    public ListSelectionModel getRowSelections() { return rowSelections; }
    public void setContainerId(String id) { containerId = id; }

    /** The selected rows in order. */
    public int[] getSelectedRows()
    {
        if (rowSelections.isSelectionEmpty()) return new int[0];
        int n = 0;
        int[] rows = new int[rowSelections.getMaxSelectionIndex() - rowSelections.getMinSelectionIndex() + 1];
        for (int i = rowSelections.getMinSelectionIndex(); i <= rowSelections.getMaxSelectionIndex(); i++)
            if (rowSelections.isSelectedIndex(i)) rows[n++] = i;
        return java.util.Arrays.copyOf(rows, n);
    }
}
