package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import com.ralnoro.analytics.dtree.model.DTreeModel;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.visuals.util.SplitRuleUtils;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * This model supports the NodeDetailsSplit view.
 */
public class NodeDetailsSplitTableModel extends DefaultTableModel
        implements Comparator<Object>
{
    /**
     * Index of the sort key in rows built before they are added to the model.
     */
    private static final int SORT_NODEID = 0;
    private DTreeModel _model;
    private DTreeNode _node;

    /**
     * _node is still null here, so addRows returns at once and only the columns are created.
     */
    public NodeDetailsSplitTableModel(DTreeModel model)
    {
        super();
        _model = model;
        createColumns();
        addRows();
    }

    public void updateTableModel(DTreeModel model, DTreeNode selectedNode)
    {
        _model = model;
        _node = selectedNode;
        createColumns();
        addRows();
    }

    /**
     * Builds the row describing the parent's split that leads to the given node.
     * The first element in the row is the sorting key, which is replaced
     * before the row is added to the model.
     * Returns an empty vector if the parent has no primary rule.
     */
    protected Vector<Object> processNode(DTreeNode node)
    {
        // Stays empty when the node has no parent or the parent has no primary rule; addRows skips
        // such rows.
        Vector<Object> v = new Vector<Object>();
        Rule parentPrimaryRule = null;
        DTreeNode parent = _model.getNodeByID(node.getParentID());
        int sortID = 0;
        if (parent != null) {
            parentPrimaryRule = parent.getPrimaryRule();
        }


        if (parentPrimaryRule != null) {
            v = new Vector<Object>();

            // The parent's ID is the sort key, so each split row is ordered by the node where the
            // split is made.
            sortID = node.getParentID();
            v.add(Integer.valueOf(sortID));   // col0

            v.add(Integer.toString(node.getParentID())); // col1
            v.add(parentPrimaryRule);     //col2
            v.add(SplitRuleUtils.getSplitRuleText(node));  // col3

        }

        return v;
    }

    private void createColumns()
    {
        columnIdentifiers.removeAllElements();
        addColumn(RB.getString("NodeDetailsSplitTableModel-splitCount.txt"));
        addColumn(RB.getString("NodeDetailsSplitTableModel-nodeInPath.txt"));
        addColumn(RB.getString("NodeDetailsSplitTableModel-splitVariable.txt"));
        addColumn(RB.getString("NodeDetailsSplitTableModel-value.txt"));

    }

    /**
     * addRows
     * Adds a row for each split on the path from the root to the current node,
     * plus a row for the current node itself.
     */
    @SuppressWarnings("unchecked")
    private void addRows()
    {
        // On these early returns any existing rows stay in place, since clearing happens only
        // after the checks.
        if (_model==null){
            return;
        }
        if (_node==null){
            return;
        }
        DTreeNode[] leaves = _model.getLeaves();
        if (leaves == null || leaves.length == 0) {
            return;
        }
        while (this.getRowCount()>0){
            for (int i=0; i<this.getRowCount();i++){
                removeRow(i);
            }
        }

        DTreeNode node = _node;

        Vector<Vector<Object>> bigVector = new Vector<Vector<Object>>();

        // Note that the root node of the tree is not normally displayed.
        while (node != null) {
            // The walk ends at the first node whose parent ID is 0, without adding a row for it.
            // It also ends if a parent ID does not resolve to a node.
            if (node.getParentID() == 0){
                break;

            }else {
                Vector<Object> v = processNode(node);
                if (v != null && v.size() > 0) {
                    bigVector.add(v);
                }
                node = _model.getNodeByID(node.getParentID());
            }
        }

        // The selected node always gets its own row, keyed by its own ID.
        node = _node;
        if (node != null) {
            Vector<Object> v = new Vector<Object>();

            int sortID = node.getID();
            v.add(Integer.valueOf(sortID));   // col0

            MessageFormat form = null;
            Object msgArgs[] = new Object[1];
            msgArgs[0] = Integer.toString(node.getID());
            form = new MessageFormat(
                    RB.getString("NodeDetailsSplitTableModel-selectedNode.fmt.txt"));
            v.add(form.format(msgArgs));  // col1
            v.add(""); // col2
            // col3
            if (node.getParentID() != 0){
                // The node's parent has been added to bigVector, so leave this cell empty.
                v.add("");
            }else{
                // Only a node whose parent ID is 0 shows the all-cases text.
                v.add(RB.getString("NodeDetailsSplitTableModel-allCases.txt"));
            }

            bigVector.add(v);
        }

        // Ascending by key, e.g. keys 2, 5 and 11 come out in that order.
        Collections.sort(bigVector, this);

        for (int i=0; i<bigVector.size(); i++){
            // Delete the first column key value, and then
            // insert i as the first column value, and then
            // add the row to the model.
            bigVector.get(i).removeElementAt(0);
            // The row's position replaces its key, so the keys above show as 0, 1 and 2 in the
            // first column.
            bigVector.get(i).insertElementAt(i, 0);
            this.addRow(bigVector.get(i));
        }
    }

    /**
     * Return false to prevent the table cells from being edittable
     */
    @Override
    public boolean isCellEditable(int row, int column)
    {
        // Every cell is read-only.
        return false;
    }

    /**
     * comparer for sorting the row data in ascending order by ID.
     * @param o1 row data as a Vector object
     * @param o2 row data as a Vector object
     * @return negative, zero or positive for ascending order
     */
    public int compare(Object o1, Object o2)
    {
        Vector v1 = (Vector)o1;
        Vector v2 = (Vector)o2;
        if (v1 == null && v2 == null){
            return 0;
        }
        if (v1 == null){
            return 1;
        }
        if (v2 == null){
            return -1;
        }
        Integer d1 = (Integer)v1.get(SORT_NODEID);
        Integer d2 = (Integer)v2.get(SORT_NODEID);

        if (d1==d2){
            return 0;
        }

        if (d1 > d2){
            return 1;
        }else{
            return -1;
        }

    }

}
