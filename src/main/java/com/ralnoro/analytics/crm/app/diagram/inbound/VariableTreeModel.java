package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppResources;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree model that is used to display variables, grouped into category nodes below a
 * root node.
 */
public class VariableTreeModel extends DefaultTreeModel {
    /**
     * The root label is used as given, with no resource lookup.
     */
    private static final String ROOT_NODE = "Data";

    public VariableTreeModel() {
        // The root is created with one child per category, in CategoryNode type order.
        super(new RootNode());
    }

    /**
     * The categories of variables
     */
    private static class CategoryNode {
        // The types of categories
        public static final int CAMPAIGN      = 0;
        /**
         * These values index LABELS, so their order must match the label keys.
         */
        public static final int VARIABLES     = 1;
        public static final int CELL          = 2;
        public static final int DATA          = 3;
        public static final int CALC          = 4;

        /**
         * Category Node labels
         */
        public static final String LABELS[] = { "ReplyValueDialog.treeCampaign.txt",
                                                "ReplyValueDialog.treeProcessVariables.txt",
                                                "ReplyValueDialog.treeCell.txt",
                                                "ReplyValueDialog.treeGlobalData.txt",
                                                "ReplyValueDialog.treeCalculatedDataItems.txt" };

        /**
         * The type of the node
         */
        private int type = CAMPAIGN;

        /**
         * Constructor.
         * @param type the type of node
         */
        public CategoryNode(int type) {
            this.type = type;
        }

        /**
         * Returns the string value for the node which is used for display purposes.
         * @return Returns the string value for this node
         */
        public String toString() {
            // A type outside 0 to 4 has no label and fails with an index error.
            return AppResources.getResource(LABELS[type]);
        }

        /**
         * @see java.lang.Object#equals(java.lang.Object)
         */
        public boolean equals(Object obj) {
            // Two nodes are equal when their types match, whatever else differs.
            if (!(obj instanceof CategoryNode))
                return false;
            CategoryNode compare = (CategoryNode) obj;
            if (this.type == compare.type)
                return true;
            else
                return false;
        }
    }

    /**
     * The root node of the variable tree.
     */
    private static class RootNode extends DefaultMutableTreeNode {
        public RootNode() {
            super(ROOT_NODE);

            DefaultMutableTreeNode category;

            // Create the category nodes
            for (int i = 0; i < CategoryNode.LABELS.length; i++) {
                // Child i of the root always holds category type i.
                category = new DefaultMutableTreeNode(new CategoryNode(i));
                add(category);
            }
        }
    }
}
