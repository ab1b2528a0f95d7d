/*
 * Shows libraries and their tables in a two-level tree under a hidden root and reports the user's
 * choice. refreshTree rebuilds the tree from a map keyed by library name, whose values are either
 * a Set of table names or a Map from table name to column map, and then selects the initial table
 * reference if it is present. Selection changes and double-clicks on a table are broadcast as
 * ActionEvents to registered listeners, and the getters turn the selected table node and its
 * parent library node into ExternalListRefDO or ExternalTableRefDO objects. _libRefMap keeps the
 * last map given to refreshTree so columns can be looked up later.
 */
package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.ExternalTableRefDO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class SelectExternalTableRefPanel extends JPanel
{
	/**
	 * Action commands sent to listeners: one on every selection change, one on a left double-click
	 * while a table is selected.
	 */
	public static final String CMD_SELECTED_TABLE_CHANGED = "selTableChanged";
	public static final String CMD_DOUBLE_CLICKED = "doubleClicked";

	private DefaultMutableTreeNode _rootNode;
	private JTree _tree;
	/**
	 * The map last passed to refreshTree; getTableColumns reads it, so getExternalReference needs
	 * refreshTree to have run first.
	 */
	private Map _libRefMap;
	private ExternalTableRefDO _initTableRef;

	private List _listeners = new ArrayList();


	public SelectExternalTableRefPanel(ExternalTableRefDO tableRef)
	{
		_initTableRef = tableRef;
		init();
	}


	/**
	 * Returns null unless a table node is selected; the library name comes from the parent node
	 * and the columns from getTableColumns, which gives an empty map when that library was loaded
	 * as a Set.
	 */
	public ExternalListRefDO getExternalReference()
	{
		ExternalListRefDO rval = null;

		DefaultMutableTreeNode selNode = getSelectedTableNode();
		if(selNode != null)
		{
			rval = new ExternalListRefDO();
			rval.setLibname(((DefaultMutableTreeNode)selNode.getParent()).getUserObject().toString());
			rval.setTableName(selNode.getUserObject().toString());
			rval.setAvailableColumns(getTableColumns(selNode));
		}

		return rval;
	}
	
	/**
	 * Same as getExternalReference but without columns.
	 */
	public ExternalTableRefDO getExternalTable()
	{
		ExternalTableRefDO rval = null;

		DefaultMutableTreeNode selNode = getSelectedTableNode();
		if(selNode != null)
		{
			rval = new ExternalTableRefDO();
			rval.setLibname(((DefaultMutableTreeNode)selNode.getParent()).getUserObject().toString());
			rval.setTableName(selNode.getUserObject().toString());
		}

		return rval;
	}


	public boolean isTableSelected()
	{
		return (getSelectedTableNode() != null);
	}
	
	
	/**
	 * Configure the tree.
	 */
	public void refreshTree(Map libRefMap)
	{
		_libRefMap = libRefMap;

		// The same root node is reused under a fresh DefaultTreeModel, so the old nodes are
		// dropped and any earlier selection is lost.
		_rootNode.removeAllChildren();
		DefaultTreeModel model = new DefaultTreeModel(_rootNode);
		
	    Iterator libIter = libRefMap.keySet().iterator();
	    while(libIter.hasNext()) 
		{
			String libName = (String)libIter.next();
			DefaultMutableTreeNode libNode = new DefaultMutableTreeNode(libName);

			// get table iterator based on whether or not value is a Map or a Set.
			// A Map implies we have the table columns while a Set implies only
			// the table references.
			Iterator tableIter = null;
			// Each library's value decides the table names: a Map's keys or a Set's elements; any
			// other type fails the Set cast.
			if(libRefMap.get(libName) instanceof Map)
			{
				tableIter = ((Map)libRefMap.get(libName)).keySet().iterator();
			}
			else
			{
				tableIter = ((Set)libRefMap.get(libName)).iterator();
			}

			while(tableIter.hasNext())
			{
				String tableName = (String)tableIter.next();
				DefaultMutableTreeNode table = new DefaultMutableTreeNode(tableName);
				libNode.add(table);
			}
			_rootNode.add(libNode);
		}

		_tree.setModel(model);
		// With the root hidden, row 0 is the first library, so only that library is expanded.
		_tree.expandRow(0);		
	
		// The initial selection is applied later on the event thread rather than inside this call;
		// selecting it fires CMD_SELECTED_TABLE_CHANGED, which the owning dialog uses to enable
		// OK.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setInitialSelection();
			}
		});
	}


	public void addActionListener(ActionListener l)
	{
		_listeners.add(l);
	}


	public void removeActionListener(ActionListener l)
	{
		_listeners.remove(l);
	}


	private void init()
	{
		setLayout(new BorderLayout());

		_tree = new JTree();
		_rootNode = new DefaultMutableTreeNode("ROOT");
		_tree.setModel(new DefaultTreeModel(_rootNode));
		_tree.setRootVisible(false);
		_tree.setCellRenderer(new CustomTreeCellRenderer());
		// Fires for any selection change, including a library selection or a cleared selection, so
		// listeners must check isTableSelected themselves.
		_tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				// Broadcast the changed selection
				fireActionEvent(CMD_SELECTED_TABLE_CHANGED);
			}
		});
		_tree.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent event)
			{
				if(SwingUtilities.isLeftMouseButton(event))
				{
					// if double click, commit the change
					if(event.getClickCount() == 2)
					{
						if(isTableSelected())
						{
							fireActionEvent(CMD_DOUBLE_CLICKED);
						}
					}
				}
			}
		});
		
		_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		_tree.setShowsRootHandles(true);

		JScrollPane sp = new JScrollPane(_tree);
		sp.setPreferredSize(new Dimension(300, 300));
		add(sp);
	}


	/**
	 * Walks the listeners from last added to first, so a listener that removes itself during
	 * dispatch does not cause the others to be skipped.
	 */
	private void fireActionEvent(String cmd)
	{
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);
		for(int i = (_listeners.size() - 1); i >= 0; i--)
		{
			((ActionListener)_listeners.get(i)).actionPerformed(event);
		}
	}


	/**
	 * Finds the library by name among the root's children, then the table by name among that
	 * library's children; nothing is selected if either is missing.
	 */
	private void setInitialSelection()
	{
		if(_initTableRef != null)
		{
			DefaultMutableTreeNode libNode = findNode(_initTableRef.getLibname(), _rootNode);
			if(libNode != null)
			{
				DefaultMutableTreeNode tableNode = findNode(_initTableRef.getTableName(), libNode);
				if(tableNode != null)
				{
					TreePath path = new TreePath(tableNode.getPath());
					_tree.setSelectionPath(path);
					_tree.scrollPathToVisible(path);
				}
			}
		}
	}


	/**
	 * Returns the first direct child of parentNode whose user object equals itemName, or null when
	 * none does.
	 */
	private DefaultMutableTreeNode findNode(String itemName, DefaultMutableTreeNode parentNode)
	{
		DefaultMutableTreeNode node = null;

		int size = parentNode.getChildCount();
		for(int i = 0; i < size; i++)
		{
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
			// check if node name matches item
			if(childNode.getUserObject().equals(itemName))
			{
				node = childNode;
				break;
			}
			
			// recurse through the node
			findNode(itemName, childNode);
		}

		return node;
	}


	/**
	 * A selection path of three nodes is root, library, table; a library selection (two nodes)
	 * yields null.
	 */
	private DefaultMutableTreeNode getSelectedTableNode()
	{
		DefaultMutableTreeNode rval = null;

		TreePath path = _tree.getSelectionPath();
		if(path != null)
		{
			if(path.getPathCount() == 3)
			{
				rval = (DefaultMutableTreeNode)path.getLastPathComponent();
			}
		}

		return rval;
	}
	
	
	/**
	 * Copies the column map stored for the table in _libRefMap; returns an empty map for a null
	 * node or for a library stored as a Set.
	 */
	private Map getTableColumns(DefaultMutableTreeNode tableNode)
	{
		Map rval = new HashMap();
		
		if(tableNode != null)
		{
			String tableName = tableNode.getUserObject().toString();
			String libName = ((DefaultMutableTreeNode)tableNode.getParent()).getUserObject().toString();
			if(_libRefMap.get(libName) instanceof Map)
			{
				rval.putAll((Map)((Map)_libRefMap.get(libName)).get(tableName));
			}
		}
		
		return rval;
	}
	

	/************************************************************
		Inner class CustomTreeCellRenderer
    ************************************************************/
    private class CustomTreeCellRenderer extends DefaultTreeCellRenderer
    {
        /**
         * Level 1 nodes get the library icon and level 2 the table icon; other levels get none,
         * and the same icon is used when the tree is disabled.
         */
        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value,
                                                      boolean sel,
                                                      boolean expanded,
                                                      boolean leaf, 
                                                      int row,
                                                      boolean hasFocus)
	    {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            int level = node.getLevel();
            Icon icon = null;
            switch(level)
            {
	            case 1:
		            icon = AppHelper.getIcon("res/library.gif");
					break;
	            case 2:
		            icon = AppHelper.getIcon("res/table.gif");
					break;
            }
            setIcon(icon);
            setDisabledIcon(icon);
            return this;
        }
    }
}
