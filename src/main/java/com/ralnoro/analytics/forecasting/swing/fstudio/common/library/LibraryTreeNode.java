/*
 * Defines a tree node whose children are not stored but produced on demand from LibraryModelHelper
 * according to an integer node type: the root lists servers, a server lists libraries and a
 * library lists its datasets. Each getChildAt call builds a fresh child that points back to this
 * node, so paths can be walked upward while this class never fills the node's own child list. The
 * type also picks the node's label, child-type header and icon. The numeric order of the type
 * constants matters because LibraryTreeModel and getIndexOfChild compare types with < and >=.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import com.ralnoro.analytics.forecasting.swing.fstudio.exview.DummyIcon;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class LibraryTreeNode extends DefaultMutableTreeNode {
    /**
     * ROOT through DATASET follow the drill-down order from top to leaf.
     */
    public static int NODE_TYPE_ROOT = 0;
    public static int NODE_TYPE_SERVER = 1;
    public static int NODE_TYPE_LIBREF = 2;
    public static int NODE_TYPE_DATASET = 3;
    public static int NODE_TYPE_CATALOG = 4;
    public static int NODE_TYPE_MODEL_LIST = 5;
    public static int NODE_TYPE_WRITABLE_LIBREF = 6;
    public static int NODE_TYPE_EVENT_REPO = 7;
    
    private int _nodeType;
    /**
	 * ResourceBundle for internationalized strings
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.library.resources");
    
    /**
     * Creates a parentless NODE_TYPE_ROOT node that holds the given caption.
     */
    public LibraryTreeNode(Object data) {
        this(NODE_TYPE_ROOT, (LibraryTreeNode) null, data);
    }

    /**
     * setParent only records the upward link; it does not add this node to the parent's children.
     */
    public LibraryTreeNode(int nodeType,
                           LibraryTreeNode parent, Object data) {
        _nodeType = nodeType;
        setUserObject(data);
        setParent(parent);
    }

    public int getNodeType() {
        return _nodeType;
    }

    /**
     * Returns null for any type other than root, server or library. The server level looks
     * libraries up by index alone, without the server's name; the library level passes its own
     * user object as the library name.
     */
    public TreeNode getChildAt(int index) {
        LibraryTreeNode childNode = null;

        if (_nodeType == NODE_TYPE_ROOT) {
            childNode = new LibraryTreeNode(NODE_TYPE_SERVER, this,
                    LibraryModelHelper.getServerName(index));
        } else if (_nodeType == NODE_TYPE_SERVER) {
            childNode = new LibraryTreeNode(NODE_TYPE_LIBREF, this,
                    LibraryModelHelper.getLibNameByIndex(index));
        } else if (_nodeType == NODE_TYPE_LIBREF) {
            childNode = new LibraryTreeNode(NODE_TYPE_DATASET, this,
                    LibraryModelHelper.getDataSetForLibName((String) getUserObject(),
                        index));
        }

        return childNode;
    }

    /**
     * Writable library nodes report the helper's writable library count; every type not listed has
     * no children.
     */
    public int getChildCount() {
        if (_nodeType == NODE_TYPE_ROOT) {
            return LibraryModelHelper.getServerCount();
        } else if (_nodeType == NODE_TYPE_SERVER) {
            return LibraryModelHelper.getLibCount();
        } else if (_nodeType == NODE_TYPE_LIBREF) {
            return LibraryModelHelper.getDataCount((String) getUserObject());
        } else if (_nodeType == NODE_TYPE_WRITABLE_LIBREF) {
            return LibraryModelHelper.getWritableLibsCount();
        } 

        return 0;
    }
    
    /**
     * Looks the child up by name through the helper, since children are rebuilt on each request
     * and cannot be found by identity. Returns -1, the TreeModel value for not found, when the
     * child's type is not deeper than this node's or this node is not a root, server or library.
     */
    public int getIndexOfChild(LibraryTreeNode childNode) {
        String childName = (String)childNode.getUserObject();
        
        if (_nodeType < childNode.getNodeType()) {  // should always be true if this method is correctly used
            if (_nodeType == NODE_TYPE_ROOT) {
                return LibraryModelHelper.getIndexForServer(childName);
            }else if (_nodeType == NODE_TYPE_SERVER) {
                return LibraryModelHelper.getIndexOf(childName);
            }else if (_nodeType == NODE_TYPE_LIBREF) {
                return LibraryModelHelper.getIndexOf(childName, (String)getUserObject());
            }
        }

        return -1;
    }

    /**
     * Only datasets are leaves; other types, catalogs and model lists included, are reported as
     * non-leaf even when they have no children.
     */
    public boolean isLeaf() {
        return (_nodeType == NODE_TYPE_DATASET);
    }

    /**
     * Server and library labels add a localized suffix to the user object's text; a dataset's
     * label comes from the helper, keyed by the parent library's name and its own, so a dataset
     * node needs a parent.
     */
    public String getLabel() {
        if (_nodeType == NODE_TYPE_SERVER) {
            return super.toString() + rb.getString("LibraryTreeNode.label.server.txt");
        } else if (_nodeType == NODE_TYPE_LIBREF) {
            return super.toString() + rb.getString("LibraryTreeNode.label.library.txt");
        } else if (_nodeType == NODE_TYPE_DATASET) {
            return LibraryModelHelper.getDataSetLabel(getParent().toString(), this.toString());
        }

        return rb.getString("LibraryTreeNode.label.default.txt");
    }

    /**
     * Writable libraries share the plain library header.
     */
    public String getChildTypeHeader() {
        if (_nodeType == NODE_TYPE_ROOT) {
            return rb.getString("LibraryTreeNode.childTypeHeader.root.txt");
        } else if (_nodeType == NODE_TYPE_SERVER) {
            return rb.getString("LibraryTreeNode.childTypeHeader.server.txt");
        } else if (_nodeType == NODE_TYPE_LIBREF) {
            return rb.getString("LibraryTreeNode.childTypeHeader.library.txt");
        } else if (_nodeType == NODE_TYPE_WRITABLE_LIBREF) {
            return rb.getString("LibraryTreeNode.childTypeHeader.library.txt");
        }
        
        return rb.getString("LibraryTreeNode.childTypeHeader.default.txt");
    }

    /**
     * A new ImageIcon is loaded through the runtime class's class loader on every call. Datasets,
     * model lists and event repositories share one image, both library kinds share another, and
     * any other type, such as the root, gets a DummyIcon.
     */
    public Icon getNodeIcon() {
        Icon icon;
        if (_nodeType == NODE_TYPE_SERVER) {
            icon = new ImageIcon(getClass()
                                     .getClassLoader()
                                     .getResource("images/server.gif"));
        } else if (_nodeType == NODE_TYPE_LIBREF) {
            icon = new ImageIcon(getClass()
                                     .getClassLoader()
                                     .getResource("images/library.gif"));
        } else if (_nodeType == NODE_TYPE_DATASET) {
            icon = new ImageIcon(getClass()
                                     .getClassLoader()
                                     .getResource("images/table.gif"));
        } else if (_nodeType == NODE_TYPE_CATALOG) {
            icon = new ImageIcon(getClass()
                                     .getClassLoader()
                                     .getResource("images/catalog.gif"));
        } else if (_nodeType == NODE_TYPE_MODEL_LIST) {
            icon = new ImageIcon(getClass()
                                     .getClassLoader()
                                     .getResource("images/table.gif"));        	
        } else if (_nodeType == NODE_TYPE_WRITABLE_LIBREF) {
            icon = new ImageIcon(getClass()
                                     .getClassLoader()
                                     .getResource("images/library.gif"));
        } else if (_nodeType == NODE_TYPE_EVENT_REPO) {
            icon = new ImageIcon(getClass()
                                     .getClassLoader()
                                     .getResource("images/table.gif"));        	
        } else {
            icon = new DummyIcon();
        }

        return icon;
    }
}
