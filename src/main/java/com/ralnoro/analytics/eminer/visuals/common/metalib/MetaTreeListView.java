package com.ralnoro.analytics.eminer.visuals.common.metalib;

import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.MetaLibrary;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.metalib.SASFile;
import com.ralnoro.analytics.eminer.metalib.SimpleMemberTypeFilter;
import com.ralnoro.analytics.eminer.metalib.Table;
import com.ralnoro.analytics.eminer.util.Filter;
import com.ralnoro.analytics.eminer.visuals.common.TreeListViewPopupFactory;

import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The SAS libraries of a session and their members: the libraries in a tree on the left, the
 * children of the tree's selection (the libraries under the root, the members of a library) in a
 * table on the right. The selected object is the table's selected row, else the tree's selection;
 * listeners hear of each change of it (item events) and of each open, a double click or Enter in
 * the table (action events of id OPEN).
 */
@SuppressWarnings("serial")
public class MetaTreeListView extends JSplitPane implements ItemSelectable {

	/** The id of the action event of an open. */
	public static final int OPEN = 2;

	private final MetaLibrary _metaLibrary;
	private Filter _libraryFilter;
	private final Filter _memberFilter;
	private final DefaultMutableTreeNode _root = new DefaultMutableTreeNode("Libraries");
	private final DefaultTreeModel _treeModel = new DefaultTreeModel(_root);
	private final JTree _tree = new JTree(_treeModel);
	private final ChildrenModel _tableModel = new ChildrenModel();
	private final JTable _table = new JTable(_tableModel);
	private final EventListenerList _listeners = new EventListenerList();
	private TreeListViewPopupFactory _popupFactory;
	private Object _selected;

	/** The rows of the table: the children of the tree's selection. */
	private final class ChildrenModel extends AbstractTableModel {
		private List<Object> _rows = new ArrayList<Object>();
		private boolean _details;

		public int getRowCount() {
			return _rows.size();
		}

		public int getColumnCount() {
			return _details ? 5 : 3;
		}

		public String getColumnName(int c) {
			switch (c) {
			case 0:
				return "Name";
			case 1:
				return "Type";
			case 2:
				return "Description";
			case 3:
				return "Rows";
			default:
				return "Columns";
			}
		}

		public Object getValueAt(int r, int c) {
			Object o = _rows.get(r);
			if (o instanceof Library) {
				Library l = (Library) o;
				return c == 0 ? l.getName() : c == 1 ? "LIBRARY" : c == 2 ? l.getPath() : null;
			}
			SASFile f = (SASFile) o;
			switch (c) {
			case 0:
				return f.getName();
			case 1:
				return f.getType();
			case 2:
				return f.getDescription();
			}
			try {
				if (c == 3) {
					return f instanceof Table ? Integer.valueOf(((Table) f).getNumObs()) : null;
				}
				return f instanceof Table ? Integer.valueOf(((Table) f).getNumVars()) : null;
			} catch (MetadataReadException e) {
				return null;
			}
		}

		void setRows(List<Object> rows) {
			_rows = rows;
			fireTableDataChanged();
		}

		void setDetails(boolean details) {
			_details = details;
			fireTableStructureChanged();
		}
	}

	protected MetaTreeListView(MetaLibrary metaLibrary, Filter libraryFilter, Filter memberFilter) {
		super(HORIZONTAL_SPLIT);
		_metaLibrary = metaLibrary;
		_libraryFilter = libraryFilter;
		_memberFilter = memberFilter;
		_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_table.setShowGrid(false);
		setLeftComponent(new JScrollPane(_tree));
		setRightComponent(new JScrollPane(_table));
		setDividerLocation(180);
		_tree.addTreeSelectionListener(e -> {
			fillTable();
			selectionChanged();
		});
		_table.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				selectionChanged();
			}
		});
		_table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && _table.getSelectedRow() >= 0) {
					fireOpen();
				}
			}

			public void mousePressed(MouseEvent e) {
				popup(e, true);
			}

			public void mouseReleased(MouseEvent e) {
				popup(e, true);
			}
		});
		_tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				popup(e, false);
			}

			public void mouseReleased(MouseEvent e) {
				popup(e, false);
			}
		});
		_table.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER && _table.getSelectedRow() >= 0) {
					e.consume();
					fireOpen();
				}
			}
		});
		try {
			fillTree();
		} catch (MetadataReadException e) {
			// the libraries cannot be read now: the tree shows none until a refresh
		}
	}

	/**
	 * A view of the libraries and their members of the given types ("DATA VIEW" ...).
	 */
	public static MetaTreeListView createTreeListView(MetaLibrary metaLibrary, String memberTypes) {
		return new MetaTreeListView(metaLibrary, null, memberTypes == null ? null : new SimpleMemberTypeFilter(memberTypes));
	}

	/**
	 * A view of the libraries that the library filter keeps, with their members that the member
	 * filter keeps (each filter may be null: all are kept). The catalog entry filter is for the
	 * entries of catalogs, which the library's members do not list.
	 */
	public static MetaTreeListView createTreeListView(MetaLibrary metaLibrary, Filter libraryFilter, Filter memberFilter,
			Filter catalogEntryFilter) {
		return new MetaTreeListView(metaLibrary, libraryFilter, memberFilter);
	}

	/**
	 * A view to pick a table: the members that the member filter keeps, of the libraries that the
	 * library filter keeps.
	 */
	public static MetaTreeListView createTableSelector(MetaLibrary metaLibrary, Filter memberFilter, Filter libraryFilter) {
		return new MetaTreeListView(metaLibrary, libraryFilter, memberFilter);
	}

	public JTree getTree() {
		return _tree;
	}

	public JTable getTable() {
		return _table;
	}

	private static boolean keeps(Filter f, Object o) {
		return f == null || f.accept(o);
	}

	private void fillTree() throws MetadataReadException {
		_root.removeAllChildren();
		Library[] libraries = _metaLibrary == null ? new Library[0] : _metaLibrary.getLibraries();
		for (int i = 0; i < libraries.length; i++) {
			if (keeps(_libraryFilter, libraries[i])) {
				_root.add(new DefaultMutableTreeNode(libraries[i], false));
			}
		}
		_treeModel.reload();
		_tree.setSelectionPath(new TreePath(_root.getPath()));
		fillTable();
	}

	private Object treeObject() {
		TreePath p = _tree.getSelectionPath();
		return p == null ? null : ((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject();
	}

	private void fillTable() {
		List<Object> rows = new ArrayList<Object>();
		Object o = treeObject();
		if (o instanceof Library) {
			try {
				SASFile[] members = ((Library) o).getMembers();
				for (int i = 0; i < members.length; i++) {
					if (keeps(_memberFilter, members[i])) {
						rows.add(members[i]);
					}
				}
			} catch (MetadataReadException e) {
				// the library cannot be read: it shows empty
			}
		} else if (o != null) {
			for (int i = 0; i < _root.getChildCount(); i++) {
				rows.add(((DefaultMutableTreeNode) _root.getChildAt(i)).getUserObject());
			}
		}
		_tableModel.setRows(rows);
	}

	/**
	 * The table's selected row, else the tree's selected library (null for none).
	 */
	public Object getSelectedObject() {
		int r = _table.getSelectedRow();
		if (r >= 0) {
			return _tableModel._rows.get(_table.convertRowIndexToModel(r));
		}
		Object o = treeObject();
		return o instanceof Library ? o : null;
	}

	public Object[] getSelectedObjects() {
		Object o = getSelectedObject();
		return o == null ? null : new Object[] { o };
	}

	/**
	 * Selects the member named LIBRARY.MEMBER (or the library of a name without a dot).
	 */
	public void setSelectedObject(String name) throws MetadataReadException {
		if (name == null) {
			return;
		}
		int dot = name.indexOf('.');
		String lib = dot < 0 ? name : name.substring(0, dot);
		String member = dot < 0 ? null : name.substring(dot + 1);
		for (int i = 0; i < _root.getChildCount(); i++) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) _root.getChildAt(i);
			if (((Library) n.getUserObject()).getName().equalsIgnoreCase(lib)) {
				_tree.setSelectionPath(new TreePath(n.getPath()));
				if (member != null) {
					for (int r = 0; r < _tableModel._rows.size(); r++) {
						if (((SASFile) _tableModel._rows.get(r)).getName().equalsIgnoreCase(member)) {
							int v = _table.convertRowIndexToView(r);
							_table.setRowSelectionInterval(v, v);
							_table.scrollRectToVisible(_table.getCellRect(v, 0, true));
						}
					}
				}
				return;
			}
		}
	}

	/**
	 * Opens the library selected in the table: the tree selects it and the table shows its members.
	 */
	public void drillDownOnTable() {
		Object o = getSelectedObject();
		if (!(o instanceof Library)) {
			return;
		}
		for (int i = 0; i < _root.getChildCount(); i++) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) _root.getChildAt(i);
			if (n.getUserObject() == o) {
				_tree.setSelectionPath(new TreePath(n.getPath()));
				return;
			}
		}
	}

	/** The table shows the members' rows and columns as well. */
	public void showDetails() {
		_tableModel.setDetails(true);
	}

	/**
	 * Reads the libraries again and shows them; the library selected stays selected when it is still
	 * there.
	 */
	public void refresh() throws MetadataReadException {
		Object o = treeObject();
		if (_metaLibrary != null) {
			_metaLibrary.refresh();
		}
		fillTree();
		if (o instanceof Library) {
			setSelectedObject(((Library) o).getName());
		}
	}

	/**
	 * Reads the members of the selected library again (from the server when resetCache is set).
	 */
	public void refreshTable(boolean resetCache) throws MetadataReadException {
		Object o = treeObject();
		if (o instanceof Library) {
			((Library) o).refresh(resetCache);
		}
		fillTable();
	}

	/**
	 * Keeps only the libraries the filter keeps (null keeps them all); the tree is filled again when
	 * refresh is set, else on the next refresh.
	 */
	public void setLibraryFilter(Filter filter, boolean refresh) throws MetadataReadException {
		_libraryFilter = filter;
		if (refresh) {
			refresh();
		} else {
			fillTree();
		}
	}

	public void setPopupFactory(TreeListViewPopupFactory factory) {
		_popupFactory = factory;
	}

	private void popup(MouseEvent e, boolean table) {
		if (!e.isPopupTrigger() || _popupFactory == null) {
			return;
		}
		if (table) {
			int r = _table.rowAtPoint(e.getPoint());
			if (r >= 0) {
				_table.setRowSelectionInterval(r, r);
			}
		} else {
			TreePath p = _tree.getPathForLocation(e.getX(), e.getY());
			if (p != null) {
				_tree.setSelectionPath(p);
			}
		}
		JPopupMenu menu = _popupFactory.getPopupMenu(getSelectedObject());
		if (menu != null) {
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	private void selectionChanged() {
		Object o = getSelectedObject();
		if (o == _selected) {
			return;
		}
		_selected = o;
		ItemEvent ie = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, o, o == null ? ItemEvent.DESELECTED : ItemEvent.SELECTED);
		for (ItemListener l : _listeners.getListeners(ItemListener.class)) {
			l.itemStateChanged(ie);
		}
	}

	private void fireOpen() {
		ActionEvent ae = new ActionEvent(this, OPEN, "open");
		for (ActionListener l : _listeners.getListeners(ActionListener.class)) {
			l.actionPerformed(ae);
		}
	}

	public void addItemListener(ItemListener l) {
		_listeners.add(ItemListener.class, l);
	}

	public void removeItemListener(ItemListener l) {
		_listeners.remove(ItemListener.class, l);
	}

	public void addActionListener(ActionListener l) {
		_listeners.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l) {
		_listeners.remove(ActionListener.class, l);
	}

	/** Whether the tree's root (all the libraries) is selected. */
	public boolean isTreeRootSelected() {
		TreePath p = _tree.getSelectionPath();
		return p != null && p.getLastPathComponent() == _root;
	}

	/** Selects the parent of the tree's selection. */
	public void upOneLevel() {
		TreePath p = _tree.getSelectionPath();
		if (p != null && p.getParentPath() != null) {
			_tree.setSelectionPath(p.getParentPath());
		}
	}

	/** Lets go of the listeners and the rows. */
	public void dispose() {
		for (ItemListener l : _listeners.getListeners(ItemListener.class)) {
			_listeners.remove(ItemListener.class, l);
		}
		for (ActionListener l : _listeners.getListeners(ActionListener.class)) {
			_listeners.remove(ActionListener.class, l);
		}
		_popupFactory = null;
		_tableModel.setRows(new ArrayList<Object>());
		_root.removeAllChildren();
	}
}
