/*
 * Shows the reply definitions as a sortable table, with actions to create, duplicate, open and
 * delete them. The first call to getCustomView loads m_listData: it runs
 * ListReplyDefinitionsCommand and wraps each ReplyDefinitionConciseInfoDO in a ReplyItem. It then
 * builds the table model and column model over that shared list. ReplyModel reads its rows
 * straight from m_listData, so refresh clears and refills the list and then tells the model the
 * data changed. The view offers different actions depending on how many rows are selected.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.reply;

import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListReplyDefinitionsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTableCustomView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.workspace.Workspace;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This is the container Node for the Reply Plugin.
 * 
 * Description: This node represents a list of Reply Definitions.
 * 
 */
public class ReplyNode extends AbstractMACategoryNode {
	/**
	 * This row list is shared by the model and the view. It stays null until refreshChildLists
	 * first runs, and refresh uses it directly, so getCustomView must be called before refresh.
	 */
	protected List m_listData;

	protected CustomView m_view; // listView

	protected ReplyModel m_model;

	/**
	 * Header resource keys, in the order of the column index constants below. REPLY_COL_SIZE holds
	 * the matching widths, so all three must stay aligned.
	 */
	private static final String REPLY_COL_NAMES[] = {"Reply.ListView.Name.txt","Reply.ListView.Channel.txt","Reply.ListView.InfoMap.txt","Reply.ListView.Subject.txt","Reply.ListView.ModifiedBy.txt", "Reply.ListView.DateModified.txt"};


	private static final int REPLY_COL_SIZE[] = { 100,100,100, 100, 100, 100};

	private static final int REPLY_NAME_COL = 0;
	private static final int REPLY_CHANNEL_COL = 1;
	private static final int REPLY_INFOMAP_COL = 2;
	private static final int REPLY_SUBJECT_COL = 3;
	private static final int REPLY_MODIFIEDBY_COL = 4;
	private static final int REPLY_DATE_COL = 5;

	/**
	 * Constructor. 
	 * 
	 * @param plugin
	 */
	public ReplyNode(PluginNavigationInterface plugin) {
		super(plugin, SMCResources.getString("Reply.Plugin.title"));
		m_plugin = plugin;

	}

	public List getContextMenuActions() {
		List contextActions = new Vector();
		contextActions.add(new NewReplyAction(this.getNode()));
		return contextActions;
	}

	public TableModelInterface getListViewData() {
		return null;
	}

	/**
	 * Builds the list, model and view only once. Rows are loaded before the model is created, so
	 * the model sees them.
	 */
	public CustomViewInterface getCustomView() {
		if (m_view == null) {
			refreshChildLists();
			m_model = new ReplyModel();
			m_view = new CustomView(this, m_model, new ReplyTableColumnModel());
		}
		return m_view;
	}


	//The user can create a reply from the toolbar icon, so add it as an action
	public List getToolBarActions() {
		List toolbarActions = new Vector();
		toolbarActions.add(new NewReplyAction(this));
		return toolbarActions;
	}

	/**
	 * The list is cleared first so rows are not listed twice. The status text then reports the
	 * count; for example, three definitions give the message formatted with "3".
	 */
	public void refresh() {
		m_listData.clear();
		_populateNode();
		if (m_model != null)
			m_model.fireTableDataChanged();

		if (m_listData != null) {
			Workspace.getWorkspace().setStatusText(SMCResources.getMessageString("Common.foundDefinitions.fmt", Integer.toString(m_listData.size())));
		}
	}

	protected void refreshChildLists() {
		// Loading happens here only on first use; later reloads go through refresh.
		if (m_listData == null) {
			m_listData = new Vector();
			refresh();
		}
	}

	protected void _populateNode() {
		ListReplyDefinitionsCommand cmd = new ListReplyDefinitionsCommand();
		cmd.execute();
		List list = cmd.getList();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			// Entries of any other type are skipped.
			if (obj instanceof ReplyDefinitionConciseInfoDO) {
				addReplyItem(this.getNode(), (ReplyDefinitionConciseInfoDO) obj);
			}
		}
	}

	/**
	 * Create Reply Leaf Node.
	 * 
	 * @param node
	 * @param inst
	 * @return the created item
	 */
	protected ReplyItem addReplyItem(AbstractMACategoryNode node, ReplyDefinitionConciseInfoDO inst) {

		ReplyItem item = null;
		item = new ReplyItem(node, inst);
		m_listData.add(item);

		return item;
	}

	private class ReplyModel extends AbstractTableModel {
		public int getColumnCount() {
			return REPLY_COL_NAMES.length;
		}

		public int getRowCount() {
			if (m_listData != null) {
				return m_listData.size();
			}
			return 0;
		}

		/**
		 * A column index outside 0–5, or an empty list, yields an empty string.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			String unknown = "";
			if (m_listData != null && m_listData.size() != 0) {
				ReplyItem replyItem = (ReplyItem) m_listData.get(rowIndex);
				switch (columnIndex) {
				case REPLY_NAME_COL:
					return replyItem.getName();
				case REPLY_CHANNEL_COL:
					return replyItem.getChannel();
				case REPLY_INFOMAP_COL:
					return replyItem.getInfoMap();
				case REPLY_SUBJECT_COL:
					return replyItem.getSubject();
				case REPLY_MODIFIEDBY_COL:
					return replyItem.getModifiedBy();
				case REPLY_DATE_COL:
					return replyItem.getDate();
				}
			}
			return unknown;
		}
	}

	private static class ReplyTableColumnModel extends DefaultTableColumnModel {
		public ReplyTableColumnModel() {
			// Each column's model index is its position i, which ReplyModel's switch uses to
			// choose the field.
			for (int i = 0; i < REPLY_COL_NAMES.length; i++) {
				TableColumn col = new TableColumn(i);
				col.setCellRenderer(new TextCellRenderer());
				col.setHeaderValue(SMCResources.getString(REPLY_COL_NAMES[i]));
				col.setPreferredWidth(REPLY_COL_SIZE[i]);
				addColumn(col);
			}
		}
	}

	private class CustomView extends SortableTableCustomView {

		public CustomView(AbstractMACategoryNode node, TableModel tableModel, TableColumnModel colModel) {
			super(node, tableModel, colModel);
		}

		public List getToolBarActions() {
			return getContextMenuActions();
		}

		/**
		 * New is always at index 0. With one row selected, Duplicate and Open follow at 1 and 2,
		 * and Delete goes in at 2, giving New, Duplicate, Delete, Open. With several rows selected
		 * only New comes before Delete, so Delete goes in at 1, giving New, Delete.
		 */
		public List getContextMenuActions() {
			List contextActions = new Vector();
			contextActions.add(0, new NewReplyAction(getNode()));

			List selectedItems = getSelectedItems(m_listData);
			if (selectedItems.size() == 1) {
				ReplyItem item = (ReplyItem) selectedItems.get(0);
				contextActions.add(1, new DuplicateReplyAction(item, getNode()));
				contextActions.add(2, new OpenReplyAction(item, getNode()));
			}
			if (selectedItems.size() > 0) {
				int index = (contextActions.size() == 1) ? 1 : 2;
				contextActions.add(index, new DeleteReplyAction(selectedItems, getNode()));
			}
			return contextActions;
		}

        /**
         * Opens the reply with a null event only when exactly one row is selected; otherwise it
         * does nothing.
         */
        protected void showProperties() {
            List selectedItems = getSelectedItems(m_listData);
            if (selectedItems.size() == 1) {
                ReplyItem item = (ReplyItem) selectedItems.get(0);
                (new OpenReplyAction(item, getNode())).actionPerformed(null);
            }
        }

	}

	public Icon getIcon(int size) {
		return SMCResources.getImageIcon("Reply.TreeIcon.16.image");
	}

}
