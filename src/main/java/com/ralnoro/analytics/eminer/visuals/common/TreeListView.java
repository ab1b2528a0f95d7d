package com.ralnoro.analytics.eminer.visuals.common;

import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
 * A tree on the left and, on the right, the table that the provider gives for the tree's selection.
 * The selected object is the first cell of the table's selected row, else the tree's selection;
 * listeners hear of each change of it (item events) and of each open, a double click or Enter in
 * the table (action events of id OPEN).
 */
@SuppressWarnings("serial")
public class TreeListView extends JSplitPane implements ItemSelectable {

	/** The id of the action event of an open. */
	public static final int OPEN = 2;

	private final JTree _tree;
	private final JTable _table;
	private final TableModelProvider _provider;
	private final EventListenerList _listeners = new EventListenerList();
	private TreeListViewPopupFactory _popupFactory;
	private Object _selected;

	protected TreeListView(JTree tree, JTable table, TableModelProvider provider) {
		super(HORIZONTAL_SPLIT, new JScrollPane(tree), new JScrollPane(table));
		_tree = tree;
		_table = table;
		_provider = provider;
		setDividerLocation(180);
		tree.addTreeSelectionListener(e -> {
			TableModel m = _provider.getModel(getTreeSelectedObject());
			_table.setModel(m != null ? m : new DefaultTableModel());
			selectionChanged();
		});
		table.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				selectionChanged();
			}
		});
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && _table.getSelectedRow() >= 0) {
					fireOpen();
				}
			}

			public void mousePressed(MouseEvent e) {
				popup(e);
			}

			public void mouseReleased(MouseEvent e) {
				popup(e);
			}
		});
		table.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER && _table.getSelectedRow() >= 0) {
					e.consume();
					fireOpen();
				}
			}
		});
	}

	public JTree getTree() {
		return _tree;
	}

	public JTable getTable() {
		return _table;
	}

	/** The object selected in the tree (null for none). */
	public Object getTreeSelectedObject() {
		TreePath p = _tree.getSelectionPath();
		return p == null ? null : p.getLastPathComponent();
	}

	/** The first cell of the table's selected row, else the tree's selection. */
	public Object getSelectedObject() {
		int r = _table.getSelectedRow();
		if (r >= 0) {
			return _table.getModel().getValueAt(_table.convertRowIndexToModel(r), 0);
		}
		return getTreeSelectedObject();
	}

	public Object[] getSelectedObjects() {
		Object o = getSelectedObject();
		return o == null ? null : new Object[] { o };
	}

	public void setPopupFactory(TreeListViewPopupFactory factory) {
		_popupFactory = factory;
	}

	private void popup(MouseEvent e) {
		if (!e.isPopupTrigger() || _popupFactory == null) {
			return;
		}
		int r = _table.rowAtPoint(e.getPoint());
		if (r >= 0) {
			_table.setRowSelectionInterval(r, r);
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
}
