package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.export.client.BroadcastDO;
import com.ralnoro.swing.visuals.tableview.DefaultTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;

/**
 * 
 * A panel designed to display the folder structure of broadcasts and the
 * broadcasts in the selected folder.
 */
public class BroadcastPanel extends JPanel implements TreeSelectionListener,
		ListSelectionListener {
	/**
	 * Action command fired via the action listener when the table selection
	 * changes. To get the selected broadcast, call
	 * {@link #getSelectedBroadcast()}
	 */
	public static final String CMD_STATE_CHANGED = "stateChanged";
	/**
	 * Action command fired via the action listener when a broadcast is selected
	 * for app use. To get the selected broadcast, call
	 * {@link #getSelectedBroadcast()}
	 */
	public static final String CMD_BROADCAST_SELECTED = "valueSelected";

	/**
	 * Resource keys for the column headers, kept parallel to COL_WIDTHS. The array index is the
	 * model column index that NAME_COL and DESC_COL refer to.
	 */
	private static final String[] COL_NAMES = {
			"BroadcastDialog.nameCol.txt",
			"BroadcastDialog.descriptionCol.txt" };
	private static final int[] COL_WIDTHS = { 100, 200 };

	private static final int NAME_COL = 0;
	private static final int DESC_COL = 1;

	/** The root node for the folder tree model. */
	private DefaultMutableTreeNode _rootNode = new DefaultMutableTreeNode(
			AppResources.getResource("BroadcastDialog.broadcastNode.txt"));
	/** The table model for the broadcast list in the selected folder. */
	protected BroadcastTableModel _tableModel;
	/**
	 * The open icon to be displayed next to the folders in the tree.
	 */
	private final Icon OPEN_ICON = getOpenIcon();
	/**
	 * The closed icon to be displayed next to the folders in the tree.
	 */
	private final Icon CLOSED_ICON = getClosedIcon();

	/**
	 * Tree of broadcast folders.
	 */
	private JTree _tree;
	/**
	 * The Table control listing the broadcasts.
	 */
	private MATable _table;

	/**
	 * The complete list of Broadcasts loaded so far. This list gets updated
	 * each time the tree is refreshed with loaded broadcasts.
	 */
	private List<BroadcastDO> _broadcasts;
	/**
	 * Broadcasts that have been filtered according to their node path. This
	 * represents the list of items for the selected folder in the tree.
	 */
	private List _filteredBroadcasts = null;

	private List _listeners = new ArrayList();

	/**
	 * The tree nodes for which the tree has already been refreshed.
	 */
	protected List<DefaultMutableTreeNode> _doneTheseNodes;

	/**
	 * initialize must run first, since layoutUI wraps _tree and _table in scroll panes.
	 */
	public BroadcastPanel() {
		initialize();
		layoutUI();
	}

	/**
	 * Field initializers have already run at this point, so _rootNode and both icons exist when
	 * the tree model and renderer are built.
	 */
	private void initialize() {
		_tree = new JTree();
		_tree.setModel(new DefaultTreeModel(_rootNode));
		_tree.setCellRenderer(createTreeCellRenderer());
		_tree.getSelectionModel().addTreeSelectionListener(this);
		_tree.getSelectionModel().setSelectionMode(
				DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		_tree.setShowsRootHandles(true);
		_tableModel = new BroadcastTableModel();
		_table = new MATable(_tableModel, new BrowseTableColumnModel());
		_table.setShowGrid(false);
		_table.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		// Every column reports String.class, so this renderer is used for all cells.
		_table.setDefaultRenderer(String.class, createTableCellRenderer());
		_table.getSelectionModel().addListSelectionListener(this);
		_table.addMouseListener(new BroadcastTableMouseListener());
		_broadcasts = new ArrayList<BroadcastDO>();
		_doneTheseNodes = new ArrayList<DefaultMutableTreeNode>();
		// Called last so that refreshTree, if an override reaches it, finds _broadcasts,
		// _doneTheseNodes and the table model already created.
		getBroadcasts(_rootNode);
	}

	private void layoutUI() {
		setLayout(new BorderLayout());

		add(createBroadcastsPanel(), BorderLayout.CENTER);
	}

	/**
	 * Creates the UI section holding the folder tree and the broadcast table.
	 */
	protected JPanel createBroadcastsPanel() {
		JPanel content = new JPanel();
		content.setLayout(new GridBagLayout());
		content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 2, 2, 2);
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		// REMAINDER replaces the RELATIVE set above, so the label and the split pane each take a
		// whole row.
		c.gridwidth = GridBagConstraints.REMAINDER;

		content.add(
				new JLabel(
						AppResources.getResource("BroadcastDialog.broadcasts.txt")),
				c);

		// Only the split pane gets vertical weight. It takes all extra height, while the label
		// keeps its preferred height.
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1.0;

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// The cast on the next line requires a look and feel whose split pane UI is a
		// BasicSplitPaneUI.
		splitPane.setBorder(null);
		((BasicSplitPaneUI) splitPane.getUI()).getDivider().setBorder(null);

		JScrollPane folderPane = new JScrollPane(_tree);
		// Keeps the divider from shrinking the folder tree below 200 pixels wide.
		folderPane.setMinimumSize(new Dimension(200, 50));
		splitPane.add(folderPane);

		JScrollPane tablePane = new JScrollPane(_table);
		tablePane.setPreferredSize(new Dimension(500, 50));
		splitPane.add(tablePane);

		content.add(splitPane, c);
		return content;
	}

	public void addActionListener(ActionListener listener) {
		_listeners.add(listener);
	}

	public void removeActionListener(ActionListener listener) {
		_listeners.remove(listener);
	}

	private void fireActionEvent(String command) {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
				command);
		// Walks backward, so the last listener added is notified first. A listener that removes
		// itself during the call does not cause the next one to be skipped.
		for (int i = _listeners.size() - 1; i >= 0; i--) {
			ActionListener l = (ActionListener) _listeners.get(i);
			l.actionPerformed(e);
		}
	}

	protected void getBroadcasts(DefaultMutableTreeNode node) {

	}

	/**
	 * Refresh the tree after broadcasts have been loaded.
	 * 
	 * @param broadcasts
	 *            the broadcasts to add to the tree
	 */
	public void refreshTree(List<BroadcastDO> broadcasts,
			DefaultMutableTreeNode refreshNode) {
		// Loaded broadcasts accumulate across calls, and nothing here removes duplicates.
		_broadcasts.addAll(broadcasts);
		// no broadcasts at all, so there is nothing to show
		if (_broadcasts.size() == 0) {
			return;
		}
		Set uniquePaths = new HashSet();

		List<BroadcastDO> bcastDOs = _broadcasts;
		for (int i = 0; i < bcastDOs.size(); i++) {
			BroadcastDO broadcast = bcastDOs.get(i);
			String path = broadcast.getPath();
			// Paths are rewritten in place on each BroadcastDO to use backslashes. That is the
			// form getFolderPathFromTreeNode builds, so the equality test in
			// refreshFilteredBroadcastsForNodeSelection can match. getPath must not return null.
			path = path.replace('/', '\\');
			broadcast.setPath(path);
			uniquePaths.add(path);
		}

		// HashSet order is unspecified, so sibling folders are added to the tree in no fixed
		// order.
		for (Iterator paths = uniquePaths.iterator(); paths.hasNext();) {
			String path = (String) paths.next();
			// The regex matches one backslash. "\Campaigns\Q1" splits into "", "Campaigns" and
			// "Q1". The empty part from a leading or doubled separator is skipped below.
			String[] folders = path.split("\\\\");
			DefaultMutableTreeNode node = _rootNode;
			for (int i = 0; i < folders.length; i++) {
				String folder = folders[i];
				if (folder.length() == 0)
					continue;
				// Descends one level per folder and reuses existing nodes, so paths with a shared
				// prefix form one branch.
				node = findOrCreateNode(node, folder);

			}
		}

		// getRowCount is read on every pass, so rows revealed by an expansion are expanded too and
		// the whole tree ends up open.
		for (int i = 0; i < _tree.getRowCount(); i++) {
			_tree.expandRow(i);
		}
		_tree.setRootVisible(true);

		// Not checked for duplicates, so a node refreshed twice is listed twice.
		_doneTheseNodes.add(refreshNode);

		// The filtered list is rebuilt before the table is told its data changed, so the table
		// reads the new rows.
		refreshFilteredBroadcastsForNodeSelection(refreshNode);

		_tableModel.fireTableDataChanged();
	}

	/**
	 * Creates a new child node if none exists, else returns the existing child.
	 * 
	 * @param parent
	 *            the parent node to search
	 * @param folderName
	 *            name of folder to find or create
	 * 
	 * @return folder node whether it was already present or has been created
	 */
	private DefaultMutableTreeNode findOrCreateNode(
			DefaultMutableTreeNode parent, String folderName) {
		Enumeration e = parent.children();

		while (e.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) e
					.nextElement();
			// The match is exact and case-sensitive, so "Q1" and "q1" become separate folders.
			if (child.getUserObject().equals(folderName)) {
				return child;
			}
		}
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(folderName);
		((DefaultTreeModel) _tree.getModel()).insertNodeInto(newNode, parent,
				parent.getChildCount());
		return newNode;
	}

	/**
	 * Builds a backslash path from the node up to, but not including, the root. A node C under B
	 * under A yields "\A\B\C". The root or null yields "\".
	 */
	protected String getFolderPathFromTreeNode(DefaultMutableTreeNode node) {
		List list = new ArrayList();
		while (node != null && !node.isRoot()) {
			// Assumes every non-root node holds a String user object.
			list.add((String) node.getUserObject());
			node = (DefaultMutableTreeNode) node.getParent();
		}
		Collections.reverse(list);
		StringBuffer sb = new StringBuffer();
		sb.append("\\");
		// Every folder but the last gets a trailing separator. The last is appended after the
		// loop, so the result ends in a backslash only for the root.
		for (int x = 0; x < list.size() - 1; x++) {
			sb.append(list.get(x));
			sb.append("\\");
		}
		if (list.size() > 0)
			sb.append(list.get(list.size() - 1));
		return sb.toString();
	}

	public void setWaitingState(boolean waiting) {
		_tree.setEnabled(!waiting);
		_table.setEnabled(!waiting);
	}

	/**
	 * Creates a DefaultTreeCellRenderer that uses the open and closed folder
	 * icons.
	 * 
	 * @return the tree cell renderer.
	 */
	private DefaultTreeCellRenderer createTreeCellRenderer() {
		DefaultTreeCellRenderer label = new DefaultTreeCellRenderer();
		label.setOpenIcon(OPEN_ICON);
		label.setLeafIcon(CLOSED_ICON);
		label.setClosedIcon(CLOSED_ICON);
		label.setLeafIcon(CLOSED_ICON);
		return label;
	}

	/**
	 * Creates a DefaultTableCellRender for the broadcast table.
	 * 
	 * @return The DefaultTableCellRenderer for the Table.
	 */
	private DefaultTableCellRenderer createTableCellRenderer() {
		DefaultTableCellRenderer label = new DefaultTableCellRenderer();
		return label;
	}

	/**
	 * Only asks getBroadcasts for the chosen folder. The table rows change only when refreshTree
	 * runs.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getPath()
				.getLastPathComponent();
		getBroadcasts(node);
	}

	// This is called when the folder selection changes and needs to filter
	// the broadcasts just down to the given node's path.
	protected void refreshFilteredBroadcastsForNodeSelection(
			DefaultMutableTreeNode node) {
		String path = getFolderPathFromTreeNode(node);
		// A new list replaces the old one, so callers must fire a table change for the view to see
		// it.
		_filteredBroadcasts = new ArrayList();
		if (path.length() > 0) {
			for (Iterator broadcasts = _broadcasts.iterator(); broadcasts
					.hasNext();) {
				BroadcastDO broadcast = (BroadcastDO) broadcasts.next();
				// Exact path match: broadcasts in subfolders are not listed, and broadcast groups
				// never are.
				if (broadcast.getPath().equals(path)
						&& !broadcast.getIsBroadcastGroup()) {
					_filteredBroadcasts.add(broadcast);
				}
			}
		}
	}

	/**
	 * Listener method called when the user selects a new item in the broadcast
	 * table. Calls updateControlStates to notify the action listeners.
	 * 
	 * @param e
	 *            The ListSelectionEvent fired.
	 */
	public void valueChanged(ListSelectionEvent e) {
		updateControlStates();
	}

	/**
	 * Notifies the action listeners that the state of the panel has changed.
	 */
	protected void updateControlStates() {
		fireActionEvent(CMD_STATE_CHANGED);
	}

	protected void handleRowSelected() {
		fireActionEvent(CMD_BROADCAST_SELECTED);
	}

	/**
	 * Gets the icon to use for the open folder icon.
	 * 
	 * @return the open folder icon
	 */
	protected Icon getOpenIcon() {
		return MAApp.getInstance().getIcon("res/FolderOpen.gif");
	}

	/**
	 * Gets the icon to use for the closed folder icon.
	 * 
	 * @return the closed folder icon.
	 */
	protected Icon getClosedIcon() {

		return MAApp.getInstance().getIcon("res/folder.gif");
	}

	/**
	 * 
	 * Returns the currently selected broadcast in the table, (or null if none
	 * is selected).
	 * 
	 * @return currently selected broadcast
	 */
	public BroadcastDO getSelectedBroadcast() {
		BroadcastDO rval = null;
		// The row is -1 when nothing is selected. The model row indexes _filteredBroadcasts
		// directly, since the table model serves that list in order.
		int selRow = getSelectedModelRow();
		if (selRow >= 0) {
			Object item = _filteredBroadcasts.get(selRow);
			if (item instanceof BroadcastDO)
				rval = (BroadcastDO) item;
		}
		return rval;
	}

	/**
	 * Returns the table model's selected row.
	 * 
	 * @return the table model's selected row.
	 */
	protected int getSelectedModelRow() {
		return _table.convertMARowIndexToMAModel(_table.getSelectedRow());
	}

	/**
	 * 
	 * Mouse listener for the table control.
	 */
	private class BroadcastTableMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent evt) {
			// Only a left double-click fires CMD_BROADCAST_SELECTED. A single click just changes
			// the selection, which fires CMD_STATE_CHANGED.
			if (SwingUtilities.isLeftMouseButton(evt)
					&& evt.getClickCount() == 2) {
				handleRowSelected();
			}
		}
	}

	/**
	 * The model for the broadcast items in the selected folder.
	 */
	protected class BroadcastTableModel extends AbstractTableModel {
		public int getRowCount() {
			if (_filteredBroadcasts == null)
				return 0;
			else
				return _filteredBroadcasts.size();
		}

		public Class getColumnClass(int columnIndex) {
			return String.class;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			// A row index past the end returns null. This covers reads made after the list was
			// replaced but before the table was told.
			if (_filteredBroadcasts == null
					|| rowIndex >= _filteredBroadcasts.size())
				return null;

			BroadcastDO broadcast = (BroadcastDO) _filteredBroadcasts
					.get(rowIndex);
			// Columns other than name and description show an empty string.
			String rval = "";
			if (columnIndex == NAME_COL) {
				rval = broadcast.getName();
			} else if (columnIndex == DESC_COL) {
				rval = broadcast.getDescription();
			}
			return rval;
		}

		public int getColumnCount() {
			return COL_NAMES.length;
		}
	}

	/**
	 * The table column model to show the broadcasts's name and description.
	 */
	private class BrowseTableColumnModel extends DefaultTableColumnModel {
		public BrowseTableColumnModel() {
			// COL_WIDTHS must be at least as long as COL_NAMES.
			for (int i = 0; i < COL_NAMES.length; i++) {
				TableColumn col = new TableColumn(i);
				col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));
				col.setPreferredWidth(COL_WIDTHS[i]);
				addColumn(col);
			}
		}
	}
}
