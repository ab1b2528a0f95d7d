/*
 * Builds a library tree lazily from LibraryModelHelper queries, with levels root, server, library,
 * catalog and model list. Nodes do not store their children. getChildAt creates a new node on each
 * call from the helper's value at that index, and getChildCount and getIndexOfChild ask the helper
 * at the library and catalog levels and defer to the superclass at the root and server levels.
 * Library and catalog lookups take the library name from a node's user object, and catalog-level
 * lookups take it from the parent's string form. Labels and child headers are resource strings
 * chosen by node type.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import java.util.ResourceBundle;

import javax.swing.tree.TreeNode;

public class ModelListTreeNode extends LibraryTreeNode {
    private static ResourceBundle rb =
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.library.resources");

    /**
     * Creates an new ModelListTreeNode.
     *
     * @param data the data for the node.
     */
    public ModelListTreeNode(Object data) {
        //Without an explicit parent, this will be the root.
        this(NODE_TYPE_ROOT, null, data);

    }

    /**
     * Creates an node given type, parent, and data.
     *
     * @param type   the node type
     * @param parent the parent node.
     * @param data   the node data.  
     */
    public ModelListTreeNode(int type, ModelListTreeNode parent, Object data) {
        super(type, parent, data);

    }

    /**
     * Each call returns a new node object, so two calls with the same index give equal data but
     * different instances. For a catalog "C" under library "L", index 2 becomes
     * getModelListAt("L", "C", 2).
     */
    public TreeNode getChildAt(int index) {
        ModelListTreeNode childNode = null;

        if (getNodeType() == LibraryTreeNode.NODE_TYPE_ROOT) {
            childNode =
                new ModelListTreeNode(LibraryTreeNode.NODE_TYPE_SERVER, this,
                                      LibraryModelHelper.getServerName(index));
        }
        //Server Node
        else if (getNodeType() == LibraryTreeNode.NODE_TYPE_SERVER) {
            // getLibNameByIndex takes no server name, so each server node lists whatever the
            // helper returns for that index.
            childNode =
                new ModelListTreeNode(LibraryTreeNode.NODE_TYPE_LIBREF, this,
                                      LibraryModelHelper.getLibNameByIndex(index));
        }
        //libName Node
        else if (getNodeType() == LibraryTreeNode.NODE_TYPE_LIBREF) {
            childNode =
                new ModelListTreeNode(LibraryTreeNode.NODE_TYPE_CATALOG, this,
                                      LibraryModelHelper.getCatalogForLibName((String)this.getUserObject(),
                                                                              index));
        }
        //Catalog Node
        else if (getNodeType() == LibraryTreeNode.NODE_TYPE_CATALOG) {
            // The parent library node's toString is passed as the library name.
            childNode =
                    new ModelListTreeNode(LibraryTreeNode.NODE_TYPE_MODEL_LIST, this,
                                          LibraryModelHelper.getModelListAt(getParent().toString(),
                                                                            (String)this.getUserObject(),
                                                                            index));

        }
        //Leaf Node,hence nothing should follow this.
        return childNode;
    }

    /**
     * Model list nodes and any other type report 0 children, which matches isLeaf for model lists.
     */
    public int getChildCount() {
        if (getNodeType() == LibraryTreeNode.NODE_TYPE_ROOT ||
            getNodeType() == LibraryTreeNode.NODE_TYPE_SERVER)
            return super.getChildCount();
        else if (getNodeType() == LibraryTreeNode.NODE_TYPE_LIBREF) {
            return LibraryModelHelper.getCatalogCount((String)this.getUserObject());
        } else if (getNodeType() == LibraryTreeNode.NODE_TYPE_CATALOG) {
            return LibraryModelHelper.getModelListCount(getParent().toString(),
                                                        (String)this.getUserObject());
        } else
            return 0;

    }

    /**
     * This overload takes a ModelListTreeNode, so calls made through a TreeNode reference go to
     * the superclass method instead. A child whose type value is not greater than this node's is
     * rejected with -1.
     */
    public int getIndexOfChild(ModelListTreeNode childNode) {
        String childName = (String)childNode.getUserObject();
        int nodeType = childNode.getNodeType();

        if (nodeType <= this.getNodeType()) {
            return -1;
        }
        if (getNodeType() == LibraryTreeNode.NODE_TYPE_ROOT ||
            getNodeType() == LibraryTreeNode.NODE_TYPE_SERVER) {
            return super.getIndexOfChild(childNode);
        } else if (getNodeType() == LibraryTreeNode.NODE_TYPE_LIBREF) {

            return LibraryModelHelper.getIndexOfCatalog(childName,
                                                        (String)this.getUserObject());

        } else if (getNodeType() == LibraryTreeNode.NODE_TYPE_CATALOG) {
            // The argument order here is child name, catalog, library, unlike getModelListAt.
            return LibraryModelHelper.getIndexOfModelList(childName,
                                                          (String)this.getUserObject(),
                                                          this.getParent().toString());
        } else
            return -1;
    }

    /**
     * A catalog with zero model lists still reports itself as a non-leaf.
     */
    public boolean isLeaf() {
        //model list is leaf node which cant be expanded
        return (getNodeType() == LibraryTreeNode.NODE_TYPE_MODEL_LIST);
    }

    /**
     * Catalog and model list labels add a resource suffix to the node's string form; the root and
     * any other type get the default text.
     */
    public String getLabel() {
        if (getNodeType() == LibraryTreeNode.NODE_TYPE_SERVER ||
            getNodeType() == LibraryTreeNode.NODE_TYPE_LIBREF) {
            return super.getLabel();

        } else if (getNodeType() == LibraryTreeNode.NODE_TYPE_CATALOG) {
            return super.toString() +
                    rb.getString("ModelListTreeNode.label.catalog.txt");
        } else if (getNodeType() == LibraryTreeNode.NODE_TYPE_MODEL_LIST) {
            return super.toString() + rb.getString("ModelListTreeNode.label.modelList.txt");
        }
        return rb.getString("ModelListTreeNode.label.default.txt");
    }

    /**
     * Root and server headers come from the superclass; library and catalog headers come from
     * resources, and any other type gets the default.
     */
    public String getChildTypeHeader() {
        if (getNodeType() == LibraryTreeNode.NODE_TYPE_ROOT ||
            getNodeType() == LibraryTreeNode.NODE_TYPE_SERVER) {
            return super.getChildTypeHeader();

        } else if (getNodeType() == LibraryTreeNode.NODE_TYPE_LIBREF) {
            return rb.getString("ModelListTreeNode.childTypeHeader.library.txt");
        } else if (getNodeType() == LibraryTreeNode.NODE_TYPE_CATALOG) {
            return rb.getString("ModelListTreeNode.childTypeHeader.catalog.txt");
        }
        return rb.getString("ModelListTreeNode.childTypeHeader.default.txt");
    }


}
