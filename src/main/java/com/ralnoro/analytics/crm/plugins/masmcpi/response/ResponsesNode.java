/*
 * Shows response definitions as a sortable table under a category node. The first getCustomView
 * call fills m_listData through refreshChildLists and refresh, then builds ResponseModel and
 * CustomView. refresh runs ListResponseDefinitionsCommand and wraps each qualifying
 * ResponseListItemDO in a ResponsesItem. ResponseModel reads its rows directly from that shared
 * list. The new, open, duplicate and delete actions run their commands against this node, and
 * delete calls refresh afterwards.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.response;

import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteDirectResponseCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DuplicateResponseDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListResponseDefinitionsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenDirectResponseCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTableCustomView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ResponsesNode extends AbstractMACategoryNode {

    /**
     * Holds the ResponsesItem rows shared by refresh, ResponseModel and CustomView's selection
     * lookups. It stays null until the first refreshChildLists or refresh.
     */
    protected List m_listData;
    protected CustomView m_view;
    /**
     * Created together with m_view on the first getCustomView call, so refresh skips the change
     * event before then.
     */
    protected ResponseModel m_model;

    private static final int NAME_COLUMN = 0;
    private static final int MODIFIEDBY_COLUMN = 1;
    private static final int DATEMODIFIED_COLUMN = 2;
    /**
     * These are resource keys, not header text. The array length sets ResponseModel's column
     * count, and the order must match the *_COLUMN indexes.
     */
    private static final String[] COLUMN_NAMES = new String[]{"Responses.ListView.Name.txt",
        "Responses.ListView.modifiedBy.txt", "Responses.ListView.dateModified.txt"};

    /**
     * Creates a new instance of ResponsesNode
     */
    public ResponsesNode(PluginNavigationInterface plugin) {
        super(plugin, SMCResources.getString("Responses.Plugin.title"));

        m_plugin = plugin;
    }

    public List getContextMenuActions() {
        List contextActions = new Vector();

        // The node's own menu offers only New; the selection-dependent menu comes from CustomView.
        contextActions.add(new NewResponseAction());
        return contextActions;
    }

    @Override
    public TableModelInterface getListViewData() {
        // No list-view model is supplied here; the table gets its rows through the custom view
        // built in getCustomView.
        return null;
    }

    public CustomViewInterface getCustomView() {
        if (m_view == null) {
            //populate the TreeNode...
            refreshChildLists();

            // m_listData was filled just above, so the model has rows as soon as the view is
            // built.
            m_model = new ResponseModel();
            m_view = new CustomView(this, m_model, new ResponseTableColumnModel());
        }

        return m_view;
    }

    public List getToolBarActions() {
        List toolbarActions = new Vector();

        toolbarActions.add(new NewResponseAction());

        return toolbarActions;
    }

    @Override
    public void refresh() {
        //clear the listData List...
        if (m_listData == null) {
            // Creating the list here lets refresh run even before refreshChildLists has created
            // it.
            m_listData = new Vector();
        }
        // addResponsesItem only appends, so clearing first keeps a reload from duplicating rows.
        m_listData.clear();

        //re-populate the listData vector
        _populateNode();

        //notify the table model that the underlying data has changed
        if (m_model != null) {
            // Tells an existing table to re-read m_listData after it has been rebuilt.
            m_model.fireTableDataChanged();
        }

        if (m_listData != null) {
            // Shows the row count in the status bar; for example, 5 rows pass "5" to the format.
            Workspace.getWorkspace().setStatusText
                    (SMCResources.getMessageString
                    ("Common.foundDefinitions.fmt",
                    Integer.toString(m_listData.size())));

        }
    }

    /*
     * Create and refresh child list
     */
    @Override
    protected void refreshChildLists() {
        // Only the first call loads data. Assigning the list before refresh means refresh clears
        // this new empty vector instead of creating another one.
        if (m_listData == null) {
            m_listData = new Vector();
            refresh();
        }
    }

    /**
     * Populate the node with data. Execute the ListResponseDefinitionsCommand
     * command to generate the list of Responses that should be displayed.
     */
    @Override
    protected void _populateNode() {
        ResponseListItemDO definition;

        ListResponseDefinitionsCommand cmd = new ListResponseDefinitionsCommand();
        // The command runs synchronously, and its result list is read right after execute.
        cmd.execute();
        List list = cmd.getList();

        for (Iterator it = list.iterator(); it.hasNext();) {
            Object obj = it.next();
            // Entries that are not ResponseListItemDO are skipped silently.
            if (obj instanceof ResponseListItemDO) {
                definition = (ResponseListItemDO) obj;
                // Only definitions whose type equals "DEPRECATED" become rows. Each row gets an
                // empty communications string and this node as its owner.
                if (definition.getType().equals("DEPRECATED")) {
                    addResponsesItem(getNode(), definition.getID(),
                            definition.getName(), "", definition.getWhoModified(), definition.getDateModified());
                }
            }
        }

    }

    protected ResponsesItem addResponsesItem(AbstractMACategoryNode node, String id, String name,
            String communications, String modifiedBy, Date dateModified) {
        /*
         * Create a ResponseItem node and add it to the ListViewList
         */
        ResponsesItem item = new ResponsesItem(node, id, name, communications, modifiedBy, dateModified);
        // Appends with no duplicate check; refresh relies on clearing the list first.
        m_listData.add(item);

        return item;
    }

    @Override
    public Icon getIcon(int size) {
        ImageIcon icon = null;
        if (size == 16) {
            icon = SMCResources.getImageIcon("Responses.TreeIcon.16.image");
        } else {
            icon = SMCResources.getImageIcon("Responses.TreeIcon.16.image");
        }

        return icon;
    }

    private static class ResponseTableColumnModel
            extends DefaultTableColumnModel {

        public ResponseTableColumnModel() {
            // Column i shows model column i, with a text renderer, a header from resources and a
            // fixed preferred width of 200.
            for (int i = 0; i < COLUMN_NAMES.length; i++) {
                TableColumn col = new TableColumn(i);
                col.setCellRenderer(new TextCellRenderer());

                String strHeader = SMCResources.getString(COLUMN_NAMES[i]);
                col.setHeaderValue(strHeader);
                col.setPreferredWidth(200);

                addColumn(col);
            }
        }
    }

    private class CustomView extends SortableTableCustomView {

        public CustomView(AbstractMACategoryNode node, TableModel tableModel, TableColumnModel colModel) {
            super(node, tableModel, colModel);
        }

        @Override
        public List getToolBarActions() {
            // The toolbar reuses the context-menu list, so both change with the current selection.
            return getContextMenuActions();
        }

        @Override
        public List getContextMenuActions() {
            List contextActions = new Vector();

            contextActions.add(0, new NewResponseAction());

            // The table's current selection is resolved to entries of the shared row list.
            List selectedItems = getSelectedItems(ResponsesNode.this.m_listData);

            if (selectedItems.size() == 1) {
                ResponsesItem item = (ResponsesItem) selectedItems.get(0);
                contextActions.add(1, new DuplicateResponseAction(item));
            }

            if (selectedItems.size() > 0) {
                // Sets the order of the menu entries. With one item selected the list is [New,
                // Duplicate], so Delete goes in at index 1, and Open is appended to give New,
                // Delete, Duplicate, Open. With several items selected the list is [New], so
                // Delete goes in at index 0, giving Delete, New. With nothing selected the menu
                // holds only New.
                int index = contextActions.size() == 1 ? 0 : 1;
                contextActions.add(index, new DeleteResponseAction(selectedItems));
            }

            if (selectedItems.size() == 1) {
                contextActions.add(new OpenResponseAction((ResponsesItem) selectedItems.get(0)));
            }

            return contextActions;
        }

        @Override
        protected void showProperties() {
            List selectedItems = getSelectedItems(ResponsesNode.this.m_listData);

            // Properties open an item only when exactly one is selected; a null event is passed
            // because the open action does not read it.
            if (selectedItems.size() == 1) {
                ResponsesItem item = (ResponsesItem) selectedItems.get(0);
                new OpenResponseAction(item).actionPerformed(null);
            }
        }
    }

    private class ResponseModel extends AbstractTableModel {

        public int getColumnCount() {
            return ResponsesNode.COLUMN_NAMES.length;
        }

        public int getRowCount() {
            // A missing list counts as zero rows rather than failing.
            if (m_listData != null) {
                return m_listData.size();
            } else {
                return 0;
            }
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            // An empty or missing list yields "" instead of indexing into it.
            if (m_listData == null || m_listData.size() == 0) {
                return "";
            }

            // Row order is the list's insertion order from _populateNode.
            ResponsesItem item = (ResponsesItem) m_listData.get(rowIndex);

            switch (columnIndex) {
                case NAME_COLUMN:
                    return item.getName();

                case MODIFIEDBY_COLUMN:
                    return item.getModifiedBy();

                case DATEMODIFIED_COLUMN:
                    return item.getDateModified();
            }

            // Any column index outside the three constants yields null.
            return null;
        }
    }

    private class DeleteResponseAction extends AbstractBaseAction {

        /**
         * Holds the selection captured when the menu was built, not the selection at the time the
         * action runs.
         */
        protected List _items;

        public DeleteResponseAction(List items) {
            super();

            SMCUtil.setDeleteMnemonic(this);
            _items = items;

        }

        public void actionPerformed(ActionEvent e) {
            String deletionMessage = "";

            // A single item is named in the prompt; several are counted, so 3 items pass "3" to
            // the format.
            if (_items.size() == 1) {
                ResponsesItem item = (ResponsesItem) _items.get(0);
                deletionMessage = SMCResources.getMessageString("Responses.DeleteResponseQuestion.fmt", item.getName());
            } else {
                deletionMessage = SMCResources.getMessageString("Common.deleteMany.fmt",
                        Integer.toString(_items.size()));
            }

            boolean okPressed = MessageUtil.OkToContinue(deletionMessage,
                    SMCResources.getString("Responses.DeleteResponse.title"));

            if (okPressed) {
                //execute the DeleteDirectResponseCommand
                DeleteDirectResponseCommand cmd = new DeleteDirectResponseCommand();
                // The whole selected list is passed to the command in one call.
                cmd.execute(_items);

                //refresh the view
                ResponsesNode.this.refresh();
            }
        }
    }

    private class NewResponseAction extends AbstractBaseAction {

        public NewResponseAction() {
            //set the mnemonic
            SMCUtil.setActionMnemonic(this, "Responses.NewResponse.txt", true);

            //set the small icon
            putValue(SMALL_ICON, SMCResources.getImageIcon("Responses.TreeIcon.16.image"));
        }

        public void actionPerformed(ActionEvent e) {
            // Executes with no id, unlike OpenResponseAction, which passes the selected item's id.
            OpenDirectResponseCommand cmd = new OpenDirectResponseCommand();
            cmd.setNode(ResponsesNode.this);
            cmd.execute();
        }
    }

    private class OpenResponseAction extends AbstractBaseAction {

        private ResponsesItem _item;

        public OpenResponseAction(ResponsesItem item) {
            super();

            SMCUtil.setPropertiesMnemonic(this);

            _item = item;
        }

        public void actionPerformed(ActionEvent e) {
            OpenDirectResponseCommand cmd = new OpenDirectResponseCommand();
            cmd.setNode(ResponsesNode.this);
            // getId supplies "0" when the item was created without an id.
            cmd.execute(_item.getId());
        }
    }

    private class DuplicateResponseAction extends AbstractBaseAction {

        private ResponsesItem _item;

        public DuplicateResponseAction(ResponsesItem item) {
            super();

            _item = item;
            SMCUtil.setDuplicateMnemonic(this);
        }

        public void actionPerformed(ActionEvent e) {
            DuplicateResponseDefinitionCommand cmd = new DuplicateResponseDefinitionCommand();
            cmd.setNode(ResponsesNode.this);
            // Duplicates by id; this action does not call refresh, unlike delete.
            cmd.execute(_item.getId());
        }
    }
}
