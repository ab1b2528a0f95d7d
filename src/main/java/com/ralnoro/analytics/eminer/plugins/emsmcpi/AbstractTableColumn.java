/*
 * Supplies the shared state and default answers for a console table column built over a list of
 * elements that belong to one node. Subclasses supply the per-row display value and may set the
 * name, type, width and index fields, which the getters return unchanged. Row numbers passed in
 * are used directly as positions in the element list. Context menu and toolbar requests both go
 * through buildActionList, so overriding that one method changes both.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.plugins.CustomTableColumnInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Respond events about table columns.
 */
public abstract class AbstractTableColumn implements CustomTableColumnInterface {
    public final static int DEFAULT_ICON_WIDTH = 25;
    public final static int DEFAULT_COL_WIDTH = 150;
    public final static int DEFAULT_COL_WIDTH2 = 300;

    /**
     * Holds the caller's list itself, not a copy. If it is null, buildActionList and the row
     * lookups throw NullPointerException.
     */
    List m_elements = null;
    NodeInterface m_node = null;

    protected int m_type = 1;
    /**
     * Subclasses that leave this alone get a width of 150.
     */
    protected int m_width = DEFAULT_COL_WIDTH;
    protected int m_index = 0;
    protected String m_name = null;
    /**
     * Static, so it is created once when the class loads and shared by every subclass.
     */
    protected static WAdminResource bundle = new WAdminResource(AbstractTableColumn.class);

    /**
     * Create the column
     *
     * @param parentNode the owner node
     * @param elements the elements on the owner node
     */
    public AbstractTableColumn(NodeInterface parentNode, List elements) {
        m_node = parentNode;
        m_elements = elements;
    }

    /**
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnName()
     */
    @Override
    public String getColumnName() {
        return m_name;
    }

    /**
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getColumnType()
     */
    @Override
    public int getColumnType() {
        return m_type;
    }

    /**
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDefaultWidth()
     */
    @Override
    public int getDefaultWidth() {
        return m_width;
    }

    /**
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getIndex()
     */
    @Override
    public int getIndex() {
        return m_index;
    }

    /**
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getDisplayValue(int)
     */
    @Override
    public abstract Object getDisplayValue(int row);

    /**
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getContextMenuActions(int[])
     */
    @Override
    public List getContextMenuActions(int[] selectedRows) {
        return buildActionList(selectedRows);
    }

    /**
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getToolbarActions(int[])
     */
    @Override
    public List getToolbarActions(int[] selectedRows) {
        return buildActionList(selectedRows);
    }

    /**
     * Build the action list for the selected rows; null when there are no elements.
     */
    protected List buildActionList(int[] selectedRows) {
        // With no elements the answer is null rather than an empty list. Otherwise, unless a
        // subclass overrides this, the answer is an empty Vector, so callers must handle both.
        if (m_elements.isEmpty()) {
            return null;
        }
        List actionList = new Vector(0);
        return actionList;
    }

    /**
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#isInitiallyHidden()
     */
    @Override
    public boolean isInitiallyHidden() {
        return false;
    }

    /**
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getHeaderContextMenuActions()
     */
    public List getHeaderContextMenuActions() {
        return null;
    }

    /**
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getRowHeaderContextMenuActions
     *      (int[])
     */
    @Override
    public List getRowHeaderContextMenuActions(int[] selectedRows) {
        return null;
    }

    /**
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getElementInterface(int)
     */
    @Override
    public ElementInterface getElementInterface(int row) {
        // A row outside the list throws IndexOutOfBoundsException. An entry that is not an
        // ElementInterface throws ClassCastException.
        ElementInterface element = (ElementInterface) m_elements.get(row);
        return element;
    }

    /**
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#
     *      getSelectedElements(int[])
     */
    @Override
    public ElementInterface[] getSelectedElements(int[] selectedRows) {
        List selectedItems = new Vector();
        // Output follows the order of selectedRows, and repeated rows are kept. For example, {2,
        // 0, 2} gives the elements at index 2, 0 and 2 again. An empty selection gives an empty
        // array.
        for(int i = 0; i < selectedRows.length; i++) {
            ElementInterface thisone = (ElementInterface) m_elements.get(selectedRows[i]);
            selectedItems.add(thisone);
        }
        return (ElementInterface[]) selectedItems.toArray(new ElementInterface[0]);
    }

    /**
     * @see com.ralnoro.console.plugins.CustomTableColumnInterface#getComparator()
     */
    @Override
    public Comparator getComparator() {
        return null;
    }

}
