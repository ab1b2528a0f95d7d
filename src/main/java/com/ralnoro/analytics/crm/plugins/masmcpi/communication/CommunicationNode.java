/*
 * Backs a navigation node that shows communication definitions in a sortable table and offers
 * actions to create, open, duplicate and delete them. The row list m_listData is filled lazily the
 * first time getCustomView runs. At that point refreshChildLists creates the list and calls
 * refresh, which empties it and reloads it through ListCommDefinitionsCommand in _populateNode.
 * refresh then notifies the table model if one exists and reports the row count in the workspace
 * status bar. CommunicationModel reads cells straight from that shared list, the custom view
 * builds its action menu from the rows selected in it, and delete and duplicate call refresh on
 * the node they were given once their command has run.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.communication;

import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteCommunicationCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DuplicateCommunicationCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListCommDefinitionsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenCommunicationCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTableCustomView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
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

/********************************************************************************************
 * Navigation node listing the communication definitions.
 */
public class CommunicationNode extends AbstractMACategoryNode
    {
    /**
     * Resource keys for the column headers, looked up through SMCResources when the column model
     * is built; their order must match COMM_COL_SIZE and the COMM_*_COL indexes that
     * CommunicationModel.getValueAt switches on.
     */
    private static final String[] COMM_COL_NAMES = {
                    "Communication.ListView.Name.txt",
                    "Communication.ListView.Channel.txt",
                    "Communication.ListView.ModifiedBy.txt",
                    "Communication.ListView.DateModified.txt"
    };

    /**
     * Preferred widths in pixels, paired by index with COMM_COL_NAMES; the column model loop reads
     * both arrays with the same index, so this array needs at least as many entries as there are
     * header keys.
     */
    private static final int[] COMM_COL_SIZE =
    {
                    300, 100, 100, 100
    };

    /**
     * Column indexes used as switch cases in getValueAt; each must equal the position of its
     * header key in COMM_COL_NAMES, so the name column is 0 and the date column is 3.
     */
    private static final int        COMM_NAME_COL    = 0;
    private static final int        COMM_CHANNEL_COL = 1;
    private static final int        COMM_MODIFIEDBY_COL = 2;
    private static final int        COMM_DATE_COL    = 3;


    /**
     * Constructor.
     */
    public CommunicationNode(PluginNavigationInterface plugin)
        {
        // The node title shown in navigation is read from the resource bundle, not passed in by
        // the caller.
        super(plugin,SMCResources.getString("Communication.Plugin.title"));
        m_plugin = plugin;
        }


    /**
     * Context menu Actions
     */
    public List getContextMenuActions()
        {
        // The node's own context menu holds only the New action; the Open, Duplicate and Delete
        // actions that depend on the selection come from CustomView.getContextMenuActions.
        Vector contextActions = new Vector();

        contextActions.add(new NewCommDefinitionAction(getNode()));

        return contextActions;
        }


    public TableModelInterface getListViewData()
        {
        // No list-view model is supplied here; rows reach the screen through the table built in
        // getCustomView.
        return null;
        }
    
    /**
     * Rows of the table as CommunicationItem objects; null until refreshChildLists first runs,
     * then the same instance is refilled in place by refresh, so the table model and the selection
     * lookups read one shared list.
     */
    protected List m_listData;
    /**
     * m_view and m_model are created together on the first getCustomView call and reused
     * afterwards; m_model stays null before that, which is why refresh checks it before firing.
     */
    protected CustomView m_view;
    protected CommunicationModel m_model;

    public CustomViewInterface getCustomView()
        {
        // Loading the rows before creating the model means the table already has its data when the
        // view is first shown.
        if(m_view == null)
            {
            refreshChildLists();
            m_model = new CommunicationModel();
            m_view = new CustomView(this,m_model,new CommunicationTableColumnModel());
            }
        return m_view;
        }

    public List getToolBarActions()
        {
        List toolbarActions = new Vector();

        // Offers the same single New action as the node's context menu, but bound to this node
        // rather than to getNode().
        toolbarActions.add(new NewCommDefinitionAction(this));

        return toolbarActions;
        }

    /**
     * Reloads the rows in place: the list is emptied, refilled through _populateNode, and then the
     * table model, if the view exists, is told all data changed; m_listData must already exist
     * when this runs, and refreshChildLists creates it before its first call.
     */
    public void refresh()
        {
        m_listData.clear();
        _populateNode();
        if(m_model != null)
            m_model.fireTableDataChanged();
             
        // The status text receives the row count as a string, so twelve loaded definitions pass
        // "12" to the found-definitions format.
        if(m_listData != null)
            Workspace.getWorkspace().setStatusText(
                    SMCResources.getMessageString(
                        "Common.foundDefinitions.fmt",Integer.toString(m_listData.size())));
        }
    

    protected void refreshChildLists()
        {
        // The null check makes the first load happen once; later calls do nothing, and explicit
        // reloads go through refresh instead.
        if (m_listData == null)
            {
            m_listData = new Vector();
            refresh();
            }
        }



    /**
     * This method retrieves the Communication Definition List data.
     */
    protected void _populateNode()
        {
        // The command is executed first and its result list read afterwards; rows are appended in
        // the order the command returns them.
        ListCommDefinitionsCommand cmd = new ListCommDefinitionsCommand();
        cmd.execute();

        List list = cmd.getList();
        Iterator it = list.iterator(); 
        while(it.hasNext()) 
              {
              Object obj = it.next();
              // Entries of any other type are skipped, so the row count can be lower than the size
              // of the returned list.
              if(obj instanceof CommunicationDefinitionConciseInfoDO) 
                  {
                  CommunicationDefinitionConciseInfoDO definition = (CommunicationDefinitionConciseInfoDO)obj;
                  addCommunicationItem(getNode(), definition.getId(), definition.getName(), definition.getChannel(), definition.getWhoModified(), definition.getDateModified()); 
              }
        }
    }

    /**
     * Builds a row item and appends it to the shared list without notifying the table model;
     * refresh fires a single change event after all rows are added.
     */
    protected CommunicationItem addCommunicationItem(AbstractMACategoryNode node,String id, String name, String channel, String owner, Date dateModified)
        {
        CommunicationItem item = new CommunicationItem(node, id, name, channel, owner, dateModified);
        m_listData.add(item);

        return item;
        }


    public Icon getIcon(int size)
        {
        ImageIcon icon = null;
        if (size == 16)
            {
            icon = SMCResources.getImageIcon("Communication.TreeIcon.16.image");
            }
       else
            {
            icon = SMCResources.getImageIcon("Communication.TreeIcon.16.image");
            }

        return icon;
        }


            /**
     * Column model to use for the custom view.
     * 
     */
    private static class CommunicationTableColumnModel extends DefaultTableColumnModel
        {
        public CommunicationTableColumnModel()
            {
            TableColumn col;
            // One column per header key, with column i bound to model column i of
            // CommunicationModel, drawn by TextCellRenderer, titled from the resource bundle and
            // sized from COMM_COL_SIZE.
            for (int i = 0; i < COMM_COL_NAMES.length; i++)
                {
                col = new TableColumn(i);
                col.setCellRenderer(new TextCellRenderer());
                col.setHeaderValue(SMCResources.getString(COMM_COL_NAMES[i]));
                col.setPreferredWidth(COMM_COL_SIZE[i]);
                addColumn(col);
                }
            }
        }


    /**
     * Custom view implementation.
     */
    private class CustomView extends SortableTableCustomView
        {
        /**
         * Constructor.
         * 
         * @param node
         *            The node this custom view is for.
         * @param tableModel
         *            The table model.
         * @param colModel
         *            The table column model.
         */
        public CustomView(AbstractMACategoryNode node, javax.swing.table.TableModel tableModel, javax.swing.table.TableColumnModel colModel)
            {
            super(node, tableModel, colModel);
            }

        /**
         * Get the toolbar actions.
         * 
         * @return the toolbar actions.
         */
        public List getToolBarActions()
            {
            // The view's toolbar shows the same selection-dependent actions as its context menu.
            return getContextMenuActions();
            }

        /**
         * Get the context menu actions.
         * 
         * @return the context menu actions.
         */
        public List getContextMenuActions()
            {
            List contextActions = new Vector();

            // New is always first; Duplicate and Open follow only for a single selection, and
            // Delete is added whenever at least one row is selected.
            contextActions.add(0, new NewCommDefinitionAction(getNode()));
            // The selected rows are looked up in m_listData, the same list the table model reads,
            // so indexes line up with table rows.
            List selectedItems = getSelectedItems(m_listData);
            // if only one item is selected, allow duplicate / open actions
            if (selectedItems.size() == 1)
                {
                CommunicationItem item = (CommunicationItem)selectedItems.get(0);
                contextActions.add(1, new DuplicateCommunicationAction(item,getNode()));
                contextActions.add(2, new OpenCommDefinitionAction(item, getNode()));
                }
            // if at least one item is selected, allow delete
            if (selectedItems.size() > 0)
                {
                // After the one-item branch the list holds three actions, so index 2 puts Delete
                // between Duplicate and Open; with several rows only New is present and Delete
                // goes at 1. For example, one selected row gives New, Duplicate, Delete, Open,
                // while three rows give New, Delete.
                int index = (contextActions.size() == 1) ? 1 : 2;
                contextActions.add(index, new DeleteCommDefinitionAction(selectedItems, getNode()));
                }
            return contextActions;
            }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTableCustomView
         * #showProperties()
         */
        protected void showProperties()
            {
            List selectedItems = getSelectedItems(m_listData);
            // open the definition only when exactly one item is selected
            if (selectedItems.size() == 1)
                {
                CommunicationItem item = (CommunicationItem)selectedItems.get(0);
                // Runs the open action directly with a null event, which works because its
                // actionPerformed never reads the event.
                new OpenCommDefinitionAction(item, getNode()).actionPerformed(null);
                }
            }
        }


    /**
     * Model used by custom view.
     * 
     */
    private class CommunicationModel extends AbstractTableModel
        {

        /**
         * Get the column count.
         * 
         * @return the column count.
         */
        public int getColumnCount()
            {
            // The column count follows the header key array, so the model and the column model
            // agree on the number of columns.
            return COMM_COL_NAMES.length;
            }

        /**
         * Get the row count.
         * 
         * @return the row count.
         */
        public int getRowCount()
            {
            // Reports zero rows while the list is still null before the first load.
            if (m_listData != null)
                {
                return m_listData.size();
                }
            return 0;
            }

        /**
         * Get the value at the specified cell location.
         * 
         * @param rowIndex
         *            The row location.
         * @param columnIndex
         *            The column location.
         * @return The value at {@code rowIndex}, {@code columnIndex}.
         */
        public Object getValueAt(int rowIndex, int columnIndex)
            {
            // A missing or empty list yields an empty string for any cell.
            if (m_listData == null || m_listData.size() == 0)
                {
                return "";
                }
            // Row indexes map one-to-one onto m_listData entries, so rowIndex must lie within the
            // list's size; dates are returned as Date objects for the renderer.
            CommunicationItem communicationItem = (CommunicationItem)m_listData.get(rowIndex);
            switch (columnIndex)
                {
                case COMM_NAME_COL:
                    return communicationItem.getName();
                case COMM_CHANNEL_COL:
                    return communicationItem.getChannel();
                case COMM_MODIFIEDBY_COL:
                   return communicationItem.getModifiedBy();
                case COMM_DATE_COL:
                    return communicationItem.getDate();
                default:
                    return "";
                }
            }

        }


    /**
     * 
     * New Communication Action
     * 
     */
    private class NewCommDefinitionAction extends AbstractBaseAction
        {
        private NodeInterface _node = null;

        /**
         * Construct the New Communication Action.
         * 
         * @param node
         *            The node associated with this action.
         */
        public NewCommDefinitionAction(NodeInterface node)
            {
            // Label and mnemonic come from the resource key, and the icon reuses the node's tree
            // icon.
            SMCUtil.setActionMnemonic(this,"Communication.Action.New.txt", true);

            putValue(SMALL_ICON, SMCResources.getImageIcon("Communication.TreeIcon.16.image"));
            _node = node;
            }

        public void actionPerformed(ActionEvent e)
            {
            // The open command runs with the node but no id, unlike OpenCommDefinitionAction,
            // which passes the selected definition's id.
            OpenCommunicationCommand cmd = new OpenCommunicationCommand();
            cmd.setNode(this._node);
            cmd.execute();
            }
        }



    /**
     * 
     * Open Communication Definition Action.
     * 
     */
    private class OpenCommDefinitionAction extends AbstractBaseAction
        {

        /**
         * _item and _node are fixed when the menu is built, so the action opens that row even if
         * the selection changes later.
         */
        private CommunicationItem  _item;
        private NodeInterface _node;

        /**
         * Constructor.
         * 
         * @param item
         *            The <code>CommunicationItem</code> whose Communication Definition we will open
         * @param node
         *            The associated node.
         */
        public OpenCommDefinitionAction(CommunicationItem item, NodeInterface node)
            {
            SMCUtil.setPropertiesMnemonic(this);
            _item = item;
            _node = node;
            }

        public void actionPerformed(ActionEvent e)
            {
            OpenCommunicationCommand cmd = new OpenCommunicationCommand();
            cmd.setNode(_node);
            // Opens the definition identified by the item's id in the context of the stored node.
            cmd.execute(_item.getId());
            }
        }


    /**
     * 
     * Delete Communication Definition Action.
     * 
     */
    private class DeleteCommDefinitionAction extends AbstractBaseAction
        {

        /**
         * _items is the list of selected rows passed in when the menu was built; the action does
         * not read the selection again when it runs.
         */
        protected List _items;
        protected NodeInterface _node;


        /**
         * Constructor.
         * 
         * @param items
         *            The <code>CommunicationItem</code>s whose Communication Definitions we will delete
         * @param node
         *            The associated node.
         */
        public DeleteCommDefinitionAction(List items, NodeInterface node)
            {
            SMCUtil.setDeleteMnemonic(this);
            _items = items;
            _node = node;
            }


        public void actionPerformed(ActionEvent e)
            {
            // confirm the remove action
            String deletionMessage = "";
            // A single row is confirmed by name and several rows by count; for example, three rows
            // pass "3" to the delete-many message.
            if (_items.size() == 1) 
                {
                CommunicationItem item = (CommunicationItem)_items.get(0);
                deletionMessage = SMCResources.getMessageString(
                        "Communication.Action.DeleteQuestion.fmt", item.getName());
                } 
            else
                {
                deletionMessage = SMCResources.getMessageString(
                        "Common.deleteMany.fmt", Integer.toString(_items.size()));
                }
            // The delete command and the reload run only when OkToContinue returns true; otherwise
            // nothing changes.
            boolean okPressed = MessageUtil.OkToContinue( deletionMessage,
                                                          SMCResources.getString("Communication.Delete.title"));
            if (okPressed)
                {
            
                DeleteCommunicationCommand cmd = new DeleteCommunicationCommand();
                cmd.execute(_items);
                // Reloads the node so the deleted rows disappear from the table.
                _node.refresh();
                }
            }
        };
    
    /**
     * 
     * Duplicate Communication Action
     * 
     */
    private class DuplicateCommunicationAction extends AbstractBaseAction
        {
        private CommunicationItem _item;
        private NodeInterface _node = null;

        /**
         * Construct the Duplicate Communication Action.
         * 
         * @param item 
         *            The Item to be duplicated           
         * @param node
         *            The node associated with this action.
         */
        public DuplicateCommunicationAction(CommunicationItem item, NodeInterface node)
            {
            SMCUtil.setDuplicateMnemonic(this);
            _item = item;
            _node = node;
            }

        public void actionPerformed(ActionEvent e)
            {
            DuplicateCommunicationCommand cmd = new DuplicateCommunicationCommand();
            // Duplicates the definition by its id, then reloads the node so the new copy appears
            // as a row.
            cmd.execute(_item.getId());
            //need to refresh _node
            _node.refresh();
            }
        }


    }
