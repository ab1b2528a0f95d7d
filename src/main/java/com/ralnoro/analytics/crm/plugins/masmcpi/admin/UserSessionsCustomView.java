package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListSessionsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.LogoffSessionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.PopupHelper;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTable;
import com.ralnoro.analytics.crm.security.client.SessionListItemDO;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.visuals.DeleteAction;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.workspace.MessageUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import javax.swing.JOptionPane;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Implements a custom view for UserSessions node.
 */
public class UserSessionsCustomView extends JPanel
		implements CustomViewInterface, ListSelectionListener {

	/**
	 * Model column indexes used by getValueAt. They must match the order of SESSION_COL_NAMES and
	 * SESSION_COL_SIZE.
	 */
	private static final int NAME_COL = 0;
	private static final int CONTEXT_COL = 1;
	private static final int CLIENT_COL = 2;
	private static final int DATE_COL = 3;
	private static final int PROCESS_COL = 4;

	protected AbstractMACategoryNode m_node;
	protected SortableTable sessionTable;
	protected JPopupMenu m_popMenu; // Default popmenu

	private SessionTableModel sessionModel;

	/** Message keys of session columns. */
	private final String[] SESSION_COL_NAMES = { "Utilities.userName.txt",
			"Utilities.businessContext.txt", "Utilities.client.txt",
			"Utilities.lastActivity.txt", "Utilities.pendingProcess.txt" };

	/** The list of session list items */
	private List _sessions = new ArrayList();

	/** Initial size of the columns. */
	private final int[] SESSION_COL_SIZE = { 100, 100, 100, 100, 100 };

	/**
	 * Constructs a new panel and sets up default components.
	 */
	public UserSessionsCustomView(AbstractMACategoryNode node) {
		m_node = node;

		sessionModel = new SessionTableModel();

		// The table gets its own column model, so each column has the session renderer, a
		// localized header and a fixed minimum width.
		sessionTable = new SortableTable(sessionModel,
				new SessionTableColumnModel()) {
			@Override
			public boolean getScrollableTracksViewportWidth() {
				// Fills the viewport while auto-resize is on or the viewport is wider than the
				// table's preferred width. Otherwise the table keeps its preferred width and the
				// scroll pane scrolls horizontally.
				return getAutoResizeMode() != JTable.AUTO_RESIZE_OFF
						|| getParent().getWidth() > getPreferredSize().width;
			}

			// With auto-resize off, extra width is shared among the columns in proportion to how
			// far each can still grow toward its maximum width.
			public void doLayout() {
				// Overriding this method lets the table widths resize
				// gracefully when the surrounding area is resized. It handles
				// the column resize specific to the SessionTable.
				if (getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
					TableColumnModel cm = getColumnModel();
					TableColumn resizeCol = getTableHeader()
							.getResizingColumn();

					// Determine where to start tweaking the width
					int startIndex = 0;
					if (resizeCol != null) {
						// Columns up to and including the one being dragged keep their preferred
						// width. Only columns to its right take up the change.
						startIndex = convertColumnIndexToView(resizeCol
								.getModelIndex()) + 1;
					}

					// Calculate width we can work with
					long totalPrefWidth = 0;
					// Longs, because adding up maximum widths (Integer.MAX_VALUE by default in
					// Swing) would overflow an int.
					long totalMaxWidth = 0;
					for (int i = 0; i < cm.getColumnCount(); i++) {
						totalPrefWidth += cm.getColumn(i).getPreferredWidth();
						totalMaxWidth += cm.getColumn(i).getMaxWidth();
					}
					// Worked out once before the loop. If the table is no wider than the sum of
					// preferred widths, every column is set back to its preferred width.
					long delta = getWidth() - totalPrefWidth;
					int availWidth = getWidth();

					// Only tweak if we have a width to tweak with
					for (int i = 0; i < cm.getColumnCount(); i++) {
						TableColumn col = cm.getColumn(i);
						int prefWidth = col.getPreferredWidth();
						int max = col.getMaxWidth();

						if (delta > 0) {
							int newWidth = prefWidth;

							// Only adjust width if since there is extra width
							if (totalMaxWidth != totalPrefWidth
									&& i >= startIndex) {
								// Example: five columns with preferred width 100 and maximum 200,
								// and a table 600 wide. f = (600 - 500) / (1000 - 500) = 0.2, so
								// each column gets 100 + 0.2 * 100 = 120.
								double f = (double) (availWidth - totalPrefWidth)
										/ (double) (totalMaxWidth - totalPrefWidth);
								newWidth = (int) Math
										.round(prefWidth + f
												* (max - prefWidth));
							}

							// Set new width
							cm.getColumn(i).setWidth(newWidth);
							cm.getColumn(i).setPreferredWidth(newWidth);

							// Get remaining width and the total that we are can
							// still tweak
							availWidth -= newWidth;
							totalPrefWidth -= prefWidth;
							totalMaxWidth -= max;
						} else {
							// Ensure width is that preferred width only
							col.setWidth(prefWidth);
						}
					}
				} else {
					super.doLayout();
				}

			}
		};

		// The header doesn't resize smoothly if you don't set the auto resize
		// mode to off. It starts moving the next column instead.
		sessionTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Multiple selection lets one delete action log off several sessions at once.
		sessionTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		initalizeUi();

		layoutUi();

	}

	/**
	 * Initialze the ui components and their listeners.
	 */
	private void initalizeUi() {
		// Key listener for tab, home, end and delete
		sessionTable.addKeyListener(new TableKeyListener());
		// Selection is by whole rows only.
		sessionTable.setColumnSelectionAllowed(false);

		// Add listener for updating the console on selection changes
		sessionTable.getSelectionModel().addListSelectionListener(this);
		// Add table mouse listener
		sessionTable.addMouseListener(new TablePopupMenuMouseListener());
		sessionTable.setShowGrid(false);
		// Take away border
		sessionTable.setBorder(null);
	}

	/**
	 * Fetches the sessions synchronously and swaps in the new list. The model reads _sessions
	 * directly, so the table refresh must come after the assignment.
	 */
	public void refreshSessionList() {
		ListSessionsCommand cmd = new ListSessionsCommand();
		cmd.execute();
		_sessions = cmd.getSessions();
		refreshTable();

	}

	/**
	 * This method will handle laying out all the component using the layout
	 * manager.
	 */
	private void layoutUi() {
		setLayout(new BorderLayout());

		// Layout out jpanel.
		JPanel pub = sessionPanel();

		add(pub, BorderLayout.CENTER);
	}

	private JPanel sessionPanel() {

		JPanel pub = new JPanel();
		pub.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		// First part of the row
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		c.weighty = 1;
		c.weightx = 1;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.BOTH;

		// Add session table
		JScrollPane scrollPane = new JScrollPane(sessionTable);
		// Scroll horizontal only if nessessary.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pub.add(scrollPane, c);

		return pub;
	}

	/**
	 * Show properties of selected session.
	 */
	protected void showProperties() {
		// TODO: ADD PROPERTIES DIALOG?
	}

	/**
	 * refresh table contents
	 */
	public void refreshTable() {
		sessionTable.refreshTable();
	}

	/**
	 * @see com.ralnoro.console.plugins.CustomViewInterface#getNode()
	 */
	public NodeInterface getNode() {
		return m_node;
	}

	/**
	 * @see com.ralnoro.console.plugins.CustomViewInterface#getComponent()
	 */
	public Component getComponent() {
		return this;
	}

	public void pluginChange(PluginChangeEvent event) {
		// Take no action
		return;
	}

	/**
	 * Helper to create the delete session actions.
	 * 
	 * @param key
	 *            The message key for the name.
	 * @return A list holding the delete session action.
	 */
	private List delete(String key) {
		// A new action is built on each call and holds the selection as it was at that moment.
		// valueChanged rebuilds the toolbar whenever the selection settles.
		List contextActions = new Vector();
		// Add default delete method
		contextActions.add(0, new DeleteSessionAction(getSelectedItems(),
				getNode(), key));
		return contextActions;
	}

	/**
	 * Returns the list of toolbar actions for this view.
	 * 
	 * @return A <code>List</code> of toolbar actions.
	 */
	public List getToolBarActions() {
		return delete("Common.DeleteAction.Name.txt");
	}

	/**
	 * Returns a list of actions valid for contextmenu invocations.
	 * 
	 * @return a list of <code>ActionInterface</code>
	 */
	public List getContextMenuActions() {
		return delete("UserSettings.Action.deleteSession.txt");
	}

	/**
	 * Get the list selection model
	 * 
	 * @return The list selection model.
	 */
	public ListSelectionModel getListSelectionModel() {
		return sessionTable.getSelectionModel();
	}

	/**
	 * Helper to get selected items.
	 * 
	 * 
	 * @return A list containing the selected session items.
	 */
	public List getSelectedItems() {
		// Maps each selected view row to its model row, so sorting the table never picks the wrong
		// session. A null or empty list gives an empty result.
		List items = _sessions;
		List selectedItems = new ArrayList();
		// Validate table information.
		if ((items == null) || (items.size() == 0)) {
			return selectedItems;
		}

		// View row count equals the list size, so the same bound covers both.
		for (int index = 0; index < items.size(); index++) {
			// Check if row index is a selected row.
			if (getListSelectionModel().isSelectedIndex(index)) {
				int realIndex = sessionTable.convertMARowIndexToMAModel(index);
				SessionListItemDO item = (SessionListItemDO) items
						.get(realIndex);
				selectedItems.add(item);
			}
		}
		return selectedItems;
	}

	/**
	 * Override addFocusListener so that the listener is also registered on
	 * the session table.
	 * 
	 * @param listener
	 *            Focus listener
	 */
	public void addFocusListener(java.awt.event.FocusListener listener) {
		super.addFocusListener(listener);
		// sessionTable is null until the constructor assigns it. Listeners added before then are
		// registered only on the panel.
		if (sessionTable != null) {
			sessionTable.addFocusListener(listener);
		}

	}

	/**
	 * Updates the console menu bar and toolbar when the selection changes.
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Ignores events while a selection drag is still under way, so the toolbar is rebuilt
		// only for a settled selection.
		if (!e.getValueIsAdjusting()) {
			// Get console
			ConsoleInterface console = (ConsoleInterface) getTopLevelAncestor();

			// The top-level ancestor is null until the view sits in a window.
			if (console != null) {
				MainConsole m_console = (MainConsole) console;
				m_console.updateMenuBar(false);
				m_console.updateToolBar(getToolBarActions());
			}
		}
	}

	/**
	 * Show table popup menu.
	 * 
	 * @param e
	 *            Menu mouse event.
	 */
	protected void showTablePopupMenu(MouseEvent e) {
		PopupHelper.showPopupMenu(e, getContextMenuActions());
	}

	/**
	 * Inner class to handle key events.
	 */
	protected class TableKeyListener extends KeyAdapter {

		MainConsole m_console;

		public void keyPressed(KeyEvent e) {
			// Get main console.
			ConsoleInterface console = (ConsoleInterface) sessionTable
					.getTopLevelAncestor();
			m_console = (MainConsole) console;

			ListSelectionModel selectionModel = sessionTable
					.getSelectionModel();

			switch (e.getKeyCode()) {
			// Tab key
			case KeyEvent.VK_TAB:
				// Tab moves to the next row and wraps to the first after the last row or when
				// nothing is selected. Example: with 5 rows and lead 4, index 5 > 4 gives 0.
				// Shift+Tab reselects the lead row.
				int index = 0;
				if (e.isShiftDown()) {
					index = selectionModel.getLeadSelectionIndex();
				} else {
					index = selectionModel.getLeadSelectionIndex() + 1;
					// Check bounds
					int row = sessionTable.getRowCount() - 1;
					if ((selectionModel.isSelectionEmpty()) || (index > row)) {
						index = 0;
					}
				}
				sessionTable.changeSelection(index, 0, false, false);
				break;

			// Enter key in combination with Alt key
			case KeyEvent.VK_ENTER:
				if (e.isAltDown()) {
					// Show
				}
				break;

			case KeyEvent.VK_DELETE:
				// The Delete key goes through the console's DeleteAction instead of calling
				// DeleteSessionAction directly.
				DeleteAction deleteAction = new DeleteAction(m_console);
				// Delete
				deleteAction.actionPerformed(null);
				break;

			// go to first row
			case KeyEvent.VK_HOME:
				sessionTable.changeSelection(0, 0, false, false);
				break;

			// go to last row
			case KeyEvent.VK_END:
				sessionTable.changeSelection(sessionTable.getRowCount() - 1, 0, false, false);
				break;
			}
		}
	}

	/**
	 * Handle popup menu mouse events.
	 */
	protected class TablePopupMenuMouseListener extends MouseAdapter {

		/**
		 * Mouse released event.
		 * 
		 * @param e
		 *            Mouse event generated on mouse released.
		 */
		public void mouseReleased(MouseEvent e) {
			handleMouseClick(e);
		}

		private void handleMouseClick(MouseEvent e) {
			// Get row for selected event point
			int row = sessionTable.rowAtPoint(e.getPoint());

			// A right-click on an unselected row selects just that row, so the menu acts on it. A
			// right-click inside the current selection keeps it, so several sessions can be logged
			// off.
			if (e.isPopupTrigger()) {
				// Select everything where the context menu was invoked for the
				// first time.
				if (row != -1
						&& !sessionTable.getSelectionModel().isSelectedIndex(
								row)) {
					sessionTable.getSelectionModel().setSelectionInterval(row,
							row);
				}

				showTablePopupMenu(e);
			} else if (e.getClickCount() >= 2) {
				// A double-click on a row shows its properties. If you clicked
				// on an empty area where there is no row, it will clear the
				// current selection.
				if (row != -1) {
					showProperties();
				} else {
					sessionTable.getSelectionModel().clearSelection();
				}
			}
		}
	}

	/**
	 * The model used for the session listing table.
	 */
	private class SessionTableModel extends AbstractTableModel {

		/** Names of the client types. */
		private final String[] CLIENT_TYPE_NAMES = {
				"Utilities.clientUnknown.txt", "Utilities.clientCS.txt",
				"Utilities.clientCWS.txt", "Utilities.clientSMC.txt",
				"Utilities.clientScheduler.txt", "Utilities.clientUtilities.txt",
				"Utilities.clientWebservices.txt",
				"Utilities.clientCICommon.txt", "Utilities.clientHttp.txt",
				"Utilities.clientSMCFolderView.txt",
				"Utilities.clientJUnitListener.txt",
				"Utilities.clientJUnit.txt", "Utilities.clientMigration.txt",
				"Utilities.clientMO.txt",
				"Utilities.clientQueryTransferService.txt" };

		/** @see javax.swing.table.TableModel#getColumnCount() */
		public int getColumnCount() {
			return SESSION_COL_NAMES.length;
		}

		/** @see javax.swing.table.TableModel#getRowCount() */
		public int getRowCount() {
			if (_sessions == null)
				return -1;
			else
				return _sessions.size();
		}

		/**
		 * Return the value to be displayed.
		 * 
		 * @param rowIndex
		 *            Row view index.
		 * @param columnIndex
		 *            Column view index.
		 * @return Object
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {

			// Row indexes beyond the current list return null instead of throwing.
			if (_sessions.size() <= rowIndex) {
				return null;
			}
			SessionListItemDO session = (SessionListItemDO) _sessions
					.get(rowIndex);
			switch (columnIndex) {
			case NAME_COL:
				return session.getUserName();
			case CONTEXT_COL:
				return session.getBusinessContextName();
			case CLIENT_COL:
				return getClientTypeLabel(session.getClientType());
			case DATE_COL:
				// lastTouched is taken as milliseconds since the epoch. The cell renderer formats
				// the Date.
				return new Date(session.getLastTouched());
			case PROCESS_COL:
				// A negative process count is shown as a blank cell.
				if (session.getNumberOfProcessesPendingOrRunning() < 0) {
					return "";
				}
				return Integer.toString(session
						.getNumberOfProcessesPendingOrRunning());
			default:
				return "";
			}
		}

		/**
		 * Get the client type label.
		 * 
		 * @param type
		 *            The client type.
		 * @return The client type label.
		 */
		private String getClientTypeLabel(int type) {
			String label = "";
			// The array index is the numeric client type, so new names must be appended in order.
			// Negative or unknown types show an empty label.
			if (type >= 0 && type < CLIENT_TYPE_NAMES.length) {
				label = SMCResources.getString(CLIENT_TYPE_NAMES[type]);
			}
			return label;
		}
	}

	/** Converts a table view row index to the model row index. */
	private int getActualSelectedRow(int row) {
		return sessionTable.convertMARowIndexToMAModel(row);
	}

	/**
	 * A custom table column model holding the session columns.
	 */
	private class SessionTableColumnModel extends DefaultTableColumnModel {

		/**
		 * Constructs a <code>SessionTableColumnModel</code> and adds the
		 * session columns.
		 */
		public SessionTableColumnModel() {
			for (int i = 0; i < SESSION_COL_NAMES.length; i++) {
				// Binds this column to model column i.
				TableColumn col = new TableColumn(i);
				col.setCellRenderer(createSessionCellRenderer());
				col.setHeaderValue(SMCResources
						.getString(SESSION_COL_NAMES[i]));
				col.setHeaderRenderer(createDefaultRenderer());
				col.setPreferredWidth(SESSION_COL_SIZE[i]);
				//Min width for horizontal scroll bar
				col.setMinWidth(SESSION_COL_SIZE[i]); 
				addColumn(col);
			}
		}

		protected TableCellRenderer createDefaultRenderer() {
			DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int column) {
					// Copies the header's colors and font, so custom header cells look like the
					// standard header.
					if (table != null) {
						JTableHeader header = table.getTableHeader();
						if (header != null) {
							setForeground(header.getForeground());
							setBackground(header.getBackground());
							setFont(header.getFont());
						}
					}
					setText((value == null) ? "" : value.toString());
					setBorder(UIManager.getBorder("TableHeader.cellBorder"));
					return this;
				}
			};
			label.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
			return label;
		}

		/** Creates the cell renderer that disables the current session's row. */
		private TableCellRenderer createSessionCellRenderer() {
			DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int column) {

					super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
					// The renderer receives a view row, so it is mapped to the model row before
					// looking up the session.
					int actualRow = getActualSelectedRow(row);
					SessionListItemDO session = (SessionListItemDO) _sessions
							.get(actualRow);
					// The row for this console's own session is drawn disabled.
					if (session.getSid().equals(MASession.getSID())) {
						setEnabled(false);
					} else {
						setEnabled(true);
					}
					return this;
				};

				@Override
				protected void setValue(Object value) {
					if (value instanceof Date) {
						// Dates use the default locale's date-time style.
						setText(SimpleDateFormat.getDateTimeInstance().format(value));
					} else {
						super.setValue(value);
					}
				}
			};

			return label;
		}

		protected void updateControlStates() {
		}

		/**
		 * The wait cursor is set on the whole view. updateControlStates runs only when leaving the
		 * waiting state.
		 */
		public void setWaitingState(boolean waiting) {
			if (waiting) {
				UserSessionsCustomView.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			} else {
				UserSessionsCustomView.this.setCursor(Cursor.getDefaultCursor());
			}

			if (!waiting) {
				updateControlStates();
			}
		}

	}

	/*
	 * inner class for delete action.
	 */
	private class DeleteSessionAction extends AbstractBaseAction {

		// the selected session items which need to be logged off.
		protected List _items;

		protected NodeInterface _node;

		/**
		 * Constructor to create a delete session action.
		 * @param items The selected session items to be logged off.
		 * @param node The node which this action applies to.
		 * @param key The message key.
		 */
		public DeleteSessionAction(List items, NodeInterface node,
				String key) {
			SMCUtil.setActionMnemonic(this, key, true);
			putValue(SMALL_ICON, SMCResources
					.getImageIcon("Common.Delete.16.image"));

			// Keeps the list captured at creation. Later selection changes do not alter what this
			// action logs off.
			_items = items;
			_node = node;
		}

		/**
		 * Asks the user to confirm logging off the selected sessions and, if
		 * confirmed, logs them off and refreshes the node.
		 * 
		 * @see com.ralnoro.console.plugins.ActionInterface
		 * @see com.ralnoro.workspace.MessageUtil
		 */
		public void actionPerformed(ActionEvent e) {
			int r;
			String deletionMessage;
			// One item names the user. Any other count, including zero, uses the many-users
			// message with the count.
			if (_items.size() == 1) {
				SessionListItemDO item = (SessionListItemDO) _items.get(0);
				deletionMessage = SMCResources.getMessageString(
						"Utilities.logoffUser.fmt", item.getUserName());
			} else {
				deletionMessage = SMCResources.getMessageString(
						"Utilities.logOffManyUsers.fmt", Integer.toString(_items
								.size()));
			}
			r = MessageUtil.displayMessage(deletionMessage, JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
			// Logoff runs only when the dialog returns 0. After a logoff the node reloads the
			// session list from the server.
			if (r == JOptionPane.YES_OPTION) {
				LogoffSessionCommand cmd = new LogoffSessionCommand();
				cmd.execute(_items);
				_node.refresh();
			}
		}

	}
}
