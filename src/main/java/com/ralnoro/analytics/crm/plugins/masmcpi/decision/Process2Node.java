package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.table.FilterInterface;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.AddWebProcess2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteProcess2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DuplicateProcess2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListProcesses2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenDataProcess2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenSASProcess2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenWebProcess2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.PopupHelper;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The process plugin node. It is responsible for displaying all SAS, Data and Web processes.
 */
public class Process2Node extends AbstractMACategoryNode {
    /**
     * The three arrays and constants below are indexed together: COL_NAMES[i], COL_SIZES[i] and
     * the *_COL constant with value i describe the same column. Adding, removing or reordering a
     * column means changing all of them.
     */
    private static final String[] COL_NAMES = { "Process2Node.ListView.physicalName.txt", // 0 physical name
            "Process2Node.ListView.name.txt", // 1 name
            "Process2Node.ListView.description.txt", // 2 description
            "Process2Node.ListView.type.txt", // 3 type
            "Process2Node.ListView.folder.txt", // 4 folder
            "Process2Node.ListView.modBy.txt", // 5 modified by
            "Process2Node.ListView.modDate.txt", // 6 modified date
    };

    private static final int[] COL_SIZES = { 125, // physical name
            125, // name
            150, // description
            100, // type
            125, // folder
            125, // modified by
            125, // modified date
    };

    private static final int PHYSICAL_NAME_COL = 0;
    private static final int NAME_COL = 1;
    private static final int DESC_COL = 2;
    private static final int TYPE_COL = 3;
    private static final int FOLDER_COL = 4;
    private static final int MOD_BY_COL = 5;
    private static final int MOD_DATE_COL = 6;

    private List _data = new ArrayList();
    private ProcessCustomView _view;
    private MATable _table;
    private JComboBox _showCombo;
    private static FolderDO _rootFolder = null;

    /**
     * Construct plugin node.
     * 
     * @param plugin Navigation pane.
     */
    public Process2Node(final PluginNavigationInterface plugin) {
        super(plugin, SMCResources.getString("Process2Node.plugin.title"));
    }

    /**
     * No list view, so nothing to return.
     * 
     * @return Nothing.
     */
    @Override
    public TableModelInterface getListViewData() {
        // This node shows a custom view instead of a list view, so no table model is returned
        // here.
        return null;
    }

    /**
     * Returns custom view. Will retrieve data from metadata and construct if necessary.
     * 
     * @return Custom view for node.
     */
    public CustomViewInterface getCustomView() {
        // The process list is loaded before the view is built, so the new table model has rows at
        // once. _table is still null at that point, so refresh skips refreshTable.
        if (_view == null) {
            this.refresh(false);
            _view = new ProcessCustomView();
        }
        return _view;
    }

    /**
     * Context menu actions for adding processes.
     * 
     * @return Context menu actions.
     */
    public List getContextMenuActions() {
        final List rval = new ArrayList();

        rval.add(new AddSASProcessAction());
        rval.add(new AddWebProcessAction());
        rval.add(new AddDataProcessAction());

        return rval;
    }

    /**
     * Return top level list of actions.
     * 
     * @return Empty list.
     */
    public List getToolBarActions() {
        final List rval = new ArrayList();

        return rval;
    }

    /**
     * Refresh the contents of the table, clearing the cache.
     */
    @Override
    public void refresh() {
        this.refresh(true);
    }

    /**
     * Reload the process list and refresh the table.
     * 
     * @param clearCache True if we need to clear cached values, false otherwise.
     */
    public void refresh(final boolean clearCache) {
        _data.clear();
        final ListProcesses2Command cmd = new ListProcesses2Command(clearCache);
        cmd.execute();
        // _data is replaced by the command's list, not filled in place. The table is refreshed
        // only once the view exists.
        _data = cmd.getList();

        if (_table != null) {
            _table.refreshTable();
        }
    }

    /**
     * Load the table data.
     */
    @Override
    protected void _populateNode() {
        // Unlike refresh(boolean), this uses the no-argument command and passes no cache flag.
        final ListProcesses2Command cmd = new ListProcesses2Command();
        cmd.execute();
        _data = cmd.getList();

        if (_table != null) {
            _table.refreshTable();
        }
    }

    /**
     * Overridden from it's parent. Retrieves the top level node image.
     * 
     * @param size Not used.
     * @return A 16x16 image object.
     */
    @Override
    public Icon getIcon(final int size) {
        // The size argument is ignored, so the icon is always the 16x16 image.
        return SMCResources.getImageIconSAS16("Process2Node.plugin.image");
    }

    /**
     * Return selected process object if one.
     * 
     * @return Selected process object or null if no selection made.
     */
    private ProcessConciseDO getSelectedItem() {
        ProcessConciseDO rval = null;

        if (_table != null) {
            // getSelectedModelRow maps the view row to the model row. This matters because the
            // type filter hides rows, so view and model indices can differ.
            final int index = _table.getSelectedModelRow();
            if (index >= 0) {
                rval = (ProcessConciseDO)_data.get(index);
            }
        }
        return rval;
    }

    /**
     * Return a list of selected objects. We can make multi-selection.
     * 
     * @return List of selected objects or the empty list if no selection made.
     */
    private List getSelectedItems() {
        final List rval = new ArrayList();

        if (_table != null) {
            final int[] r = _table.getSelectedRows();
            for (int i = 0; i < r.length; i++) {
                // Each selected view row is converted to a model index before indexing _data. Rows
                // that do not map to a model row (negative index) are dropped.
                final int index = _table.convertMARowIndexToMAModel(r[i]);
                if (index >= 0) {
                    rval.add(_data.get(index));
                }
            }
        }
        return rval;
    }

    /**
     * Build the model for the "Show:" combo box.
     * 
     * @return Model containing show filter objects.
     */
    private ComboBoxModel buildShowComboModel() {
        final DefaultComboBoxModel model = new DefaultComboBoxModel();
        // Item order matters: TypeFilter.clear selects index 0, so the null-typed "All" entry must
        // stay first. Each item stores a localized type label, which TypeFilter compares against
        // the type column.
        model.addElement(new FilterItem(null, "Process2Node.show.all.txt"));
        model.addElement(new FilterItem(getProcessTypeLabel(0), "Process2Node.show.sas.txt"));
        model.addElement(new FilterItem(getProcessTypeLabel(2),
                "Process2Node.show.data.txt"));
        model.addElement(new FilterItem(getProcessTypeLabel(6), "Process2Node.show.web.txt"));
        return model;
    }

    /**
     * Given a process type return out a localized string.
     * 
     * @param type Process type.
     * @return Localized string, or the empty string for an unknown type.
     */
    public static String getProcessTypeLabel(final int type) {
        // Only types 0, 2, 3, 4 and 6 have a label. Any other type yields "", which the table
        // shows as a blank type and which no filter entry matches.
        String key = null;
        if (type == 0) {
            key = "Process2Node.type.sas.txt";
        }
        else if (type == 4) {
            key = "Process2Node.type.insertdata.txt";
        }
        else if (type == 2) {
            key = "Process2Node.type.readdata.txt";
        }
        else if (type == 3) {
            key = "Process2Node.type.updatedata.txt";
        }
        else if (type == 6) {
            key = "Process2Node.type.web.txt";
        }
        if (key != null) {
            return SMCResources.getString(key);
        }
        else {
            return "";
        }
    }

    /**
     * Return root process folder name.
     * 
     * @return Process root folder name.
     */
    public static String getRootFolderName() {
        return SMCResources.getString("Process2Node.rootFolder.txt");
    }

    /**
     * Compute the logical path from the physical path, relative to the root processes folder in metadata.
     * 
     * @param folder Folder object.
     * @return Logical path name.
     */
    public static String getFolderPath(final FolderDO folder) {
        String rval = getRootFolderName();
        if (folder != null) {
            String rootPath;
            // The root folder is looked up once and kept in a static field shared by all nodes. If
            // the lookup throws, _rootFolder stays null, so the lookup is tried again on the next
            // call. Meanwhile an empty root path is handed to chopPrefix.
            if (_rootFolder == null) {
                try {
                    _rootFolder = MASession.getConfigManager().getRootProcessesFolder(MASession.getSID());
                    rootPath = _rootFolder.getFullPathName();
                }
                catch (final Exception e) {
                    ConsoleLog.logError("Error retrieving root folder.", e);
                    rootPath = "";
                }
            }
            else {
                rootPath = _rootFolder.getFullPathName();
            }
            // The result is always the localized root folder name, a backslash, and whatever
            // chopPrefix leaves of the folder's full path. A null folder yields the root folder
            // name alone.
            rval = getRootFolderName() + "\\" + FolderDO.chopPrefix(rootPath, folder.getFullPathName());
        }
        return rval;
    }

    /**
     * Method to check for duplicate event names.
     * 
     * @param name Name to validate.
     * @param eventId Id of the object to skip.
     * @return True if unique, false otherwise.
     */
    public boolean isUniqueEventDisplayName(final String name, final String eventId) {
        final Iterator iter = _data.iterator();
        while (iter.hasNext()) {
            final Object obj = iter.next();
            if (obj instanceof EventConciseDO) {
                // Skipping the item with the given id lets an item being edited keep its own name.
                // eventId must be non-null whenever an EventConciseDO is present. name must be
                // non-null once an item with a different id is reached.
                if (!eventId.equals(((EventConciseDO)obj).getId()) && name.equals(((EventConciseDO)obj).getName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Method to check for duplicate process names.
     * 
     * @param name Name to validate.
     * @param processId Id of the object to skip.
     * @return True if unique, false otherwise.
     */
    public boolean isUniqueProcessDisplayName(final String name, final String processId) {
        final Iterator iter = _data.iterator();
        while (iter.hasNext()) {
            final Object obj = iter.next();
            if (obj instanceof ProcessConciseDO) {
                // Same rule as for events: the item whose id is processId is skipped. Both
                // arguments must be non-null once a process is reached.
                if (!processId.equals(((ProcessConciseDO)obj).getId())
                        && name.equals(((ProcessConciseDO)obj).getName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same as above, but checks for process physical name.
     * 
     * @param physicalName Physical name to validate.
     * @param processId Id of the object to skip.
     * @return True if unique, false otherwise.
     */
    public boolean isUniqueProcessPhysicalName(final String physicalName, final String processId) {
        final Iterator iter = _data.iterator();
        while (iter.hasNext()) {
            final Object obj = iter.next();
            if (obj instanceof ProcessConciseDO) {
                // Physical names are checked apart from display names, so two processes may share
                // a display name but not a physical name, or the reverse.
                if (!processId.equals(((ProcessConciseDO)obj).getId())
                        && physicalName.equals(((ProcessConciseDO)obj).getPhysicalName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Central method to edit the selected process. Handles web, SAS and data processes.
     */
    private void editItem() {
        final ProcessConciseDO item = this.getSelectedItem();
        if (item == null) {
            return;
        }
        // Dispatch is by numeric process type. A type outside 6, 0, 4, 2 and 3 opens nothing.
        if (item.getProcessType() == 6) {
            final OpenWebProcess2Command cmd = new OpenWebProcess2Command(this);
            final List params = new ArrayList();
            // The web command takes its arguments by position: 0 is the item, 1 is Boolean.FALSE,
            // 2 is null. Keep this order.
            params.add(0, item);
            params.add(1, Boolean.FALSE);
            params.add(2, null);
            cmd.execute(params);
        }
        else if (item.getProcessType() == 0) {
            final OpenSASProcess2Command cmd = new OpenSASProcess2Command(this);
            cmd.execute(item);
        }
        else if (item.getProcessType() == 4
                || item.getProcessType() == 2
                || item.getProcessType() == 3) {
            final OpenDataProcess2Command cmd = new OpenDataProcess2Command(this);
            cmd.execute(item);
        }
    }

    /**
     * Customized table keyboard handler. Deletes the selection on the Delete key.
     */
    private class TableKeyListener extends KeyAdapter {
        /**
         * Override from parent.
         * 
         * @param e Keyboard event.
         */
        @Override
        public void keyPressed(final KeyEvent e) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_DELETE:
                    final DeleteAction deleteAction = new DeleteAction();
                    // A null event is passed because DeleteAction does not read it.
                    deleteAction.actionPerformed(null);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The main content pane for this plugin node. We have controls and a JTable all surrounded by a scrollable canvas.
     */
    private class ProcessCustomView extends JPanel implements CustomViewInterface, ListSelectionListener {
        /**
         * Constructor. Lays out the panel and builds the JTable on the fly.
         */
        public ProcessCustomView() {
            super();
            setLayout(new GridBagLayout());

            final JLabel showLabel = new JLabel(SMCResources.getString("Process2Node.show.control.label"));
            final GridBagConstraints gc = new GridBagConstraints();
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new Insets(10, 10, 10, 5);
            add(showLabel, gc);

            // The combo must exist before TypeFilter is installed below, because the filter reads
            // its selection for every row. Changing the selection calls refreshTable so the filter
            // runs again over all rows.
            _showCombo = new JComboBox(buildShowComboModel());
            _showCombo.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent evt) {
                    _table.refreshTable();
                }
            });
            gc.gridx = 1;
            // The combo takes the extra width on row 0, so the label stays at its preferred size
            // on the left.
            gc.weightx = 1;
            gc.insets = new Insets(10, 0, 10, 10);
            add(_showCombo, gc);

            // Multiple selection lets Delete act on several processes at once. Duplicate and
            // Properties are offered only when exactly one row is selected.
            _table = new MATable(new CustomTableModel(), new CustomTableColumnModel());
            _table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            _table.getFilterModel().setFilter(new TypeFilter());
            _table.setShowGrid(false);
            // With auto-resize off, the widths from COL_SIZES are kept and the scroll pane scrolls
            // horizontally instead of squeezing the columns.
            _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            _table.addKeyListener(new TableKeyListener());
            _table.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(final MouseEvent e) {
                    showPopupMenu(e);
                }

                @Override
                public void mouseReleased(final MouseEvent e) {
                    showPopupMenu(e);
                }

                @Override
                public void mouseClicked(final MouseEvent e) {
                    // A double-click opens the selected process the same way the Properties action
                    // does.
                    if (e.getClickCount() == 2) {
                        editItem();
                    }
                }
            });
            _table.getSelectionModel().addListSelectionListener(this);

            final JScrollPane sp = new JScrollPane(_table);
            // Matching the viewport to the table background keeps the empty area below the last
            // row the same color as the rows.
            sp.getViewport().setBackground(_table.getBackground());

            // The constraints object is reused, so gridx, insets and the other fields must be
            // reset here. Row 1 spans both columns and takes all extra height.
            gc.gridx = 0;
            ++gc.gridy;
            gc.gridwidth = 2;
            gc.weighty = 1;
            gc.fill = GridBagConstraints.BOTH;
            gc.insets = new Insets(0, 0, 0, 0);
            add(sp, gc);
        }

        /**
         * Returns the view component.
         * 
         * @return This object.
         */
        public Component getComponent() {
            return this;
        }

        /**
         * Retrieve the selected objects.
         * 
         * @param items Data collection for this node.
         * @return List of selected objects.
         */
        public List getSelectedItems(final List items) {
            final List selectedItems = new ArrayList();

            // Indices run over the items list and are tested against the table's selection model.
            // Each selected one is converted to a model index before lookup.
            if (items == null || items.size() == 0) {
                return selectedItems;
            }

            for (int index = 0; index < items.size(); index++) {
                if (_table.getSelectionModel().isSelectedIndex(index)) {
                    final int realIndex = _table.convertMARowIndexToMAModel(index);
                    final Object item = items.get(realIndex);
                    selectedItems.add(item);
                }
            }
            return selectedItems;
        }

        /**
         * Construct a list of actions for the selected object.
         * 
         * @return List of common actions.
         */
        public List getContextMenuActions() {
            final List actions = new ArrayList();

            int size = 0;

            if (_view != null) {
                size = _view.getSelectedItems(_data).size();
            }

            actions.add(new AddSASProcessAction());
            actions.add(new AddWebProcessAction());
            actions.add(new AddDataProcessAction());

            // The context menu always offers Delete. Duplicate and Properties appear only for a
            // single selection.
            if (size == 1) {
                actions.add(new DuplicateAction());
            }
            actions.add(new DeleteAction());

            if (size == 1) {
                actions.add(new PropertiesAction());
            }

            return actions;
        }

        /**
         * Toolbar actions for the current selection.
         * 
         * @return List of common actions.
         */
        public List getToolBarActions() {
            final List actions = new ArrayList();

            int size = 0;

            if (_view != null) {
                size = _view.getSelectedItems(_data).size();
            }

            // Unlike the context menu, the toolbar offers Delete only when at least one row is
            // selected.
            if (size == 1) {
                actions.add(new DuplicateAction());
            }

            if (size > 0) {
                actions.add(new DeleteAction());
            }

            if (size == 1) {
                actions.add(new PropertiesAction());
            }

            return actions;
        }

        /**
         * Hand back the node we're associated with.
         * 
         * @return Process node object.
         */
        public NodeInterface getNode() {
            return Process2Node.this;
        }

        /**
         * Plugin change events are ignored.
         * 
         * @param evt Plugin change event.
         */
        public void pluginChange(final PluginChangeEvent evt) {
        }

        /**
         * Shows the context menu on a popup trigger.
         * 
         * @param e Mouse click.
         */
        private void showPopupMenu(final MouseEvent e) {
            if (e.isPopupTrigger()) {
                final int row = _table.rowAtPoint(e.getPoint());
                if (row >= 0 && !_table.isRowSelected(row)) {
                    _table.setRowSelectionInterval(row, row);
                }
                final List menuActions = getContextMenuActions();
                PopupHelper.showPopupMenu(e, menuActions);
            }
        }

        /**
         * Also registers the listener on the table.
         * 
         * @param listener Focus listener.
         */
        @Override
        public void addFocusListener(final FocusListener listener) {
            super.addFocusListener(listener);

            // _table can still be null if a listener is added before the first view has built the
            // table.
            if (_table != null) {
                _table.addFocusListener(listener);
            }
        }

        /**
         * Callback for list selection event. We need to adjust the menu bar and tool bar when we have a selection.
         * 
         * @param e List selection event.
         */
        public void valueChanged(final ListSelectionEvent e) {
            // Intermediate events of a drag are skipped, and the menu bar and toolbar are updated
            // only while a row is selected.
            if (!e.getValueIsAdjusting()) {
                if (_table.getSelectedRow() >= 0) {
                    // The top-level ancestor is null until the view is shown, and it is expected
                    // to be a MainConsole once present.
                    final ConsoleInterface console = (ConsoleInterface)getTopLevelAncestor();
                    if (console != null) {
                        final MainConsole m_console = (MainConsole)console;
                        m_console.updateMenuBar(false);
                        m_console.updateToolBar(getToolBarActions());
                    }
                }
            }
        }
    }

    /**
     * Table model over the process list.
     */
    private class CustomTableModel extends AbstractTableModel {
        /**
         * Returns number of columns, a static value in our case.
         * 
         * @return Number of columns.
         */
        public int getColumnCount() {
            return COL_NAMES.length;
        }

        /**
         * Returns number of data items.
         * 
         * @return Number of data items or zero.
         */
        public int getRowCount() {
            return _data.size();
        }

        /**
         * Returns localized value for those fields we have to manipulate.
         * 
         * @param rowIndex Row to retrieve data.
         * @param columnIndex Column to retrieve data.
         * @return Model object.
         */
        public Object getValueAt(final int rowIndex, final int columnIndex) {
            Object rval = null;

            // Rows past the end of _data return null rather than throwing, so a repaint arriving
            // after the list shrank does no harm.
            if (rowIndex < _data.size()) {
                final ProcessConciseDO cido = (ProcessConciseDO)_data.get(rowIndex);
                switch (columnIndex) {
                    case PHYSICAL_NAME_COL:
                        if (cido instanceof ProcessConciseDO) {
                            rval = cido.getPhysicalName();
                            final int type = cido.getProcessType();
                            // data processes fall back to the name when no physical name is set
                            if ((rval == null || rval.toString().trim().equals(""))
                                    && (type == 4
                                            || type == 2
                                    || type == 3)) {
                                rval = cido.getName();
                            }
                        }
                        break;
                    case NAME_COL:
                        // Data process types (4, 2, 3) leave the name column empty, because their
                        // name already appears in the physical name column.
                        final int type = cido.getProcessType();
                        if (type == 4
                                || type == 2
                            || type == 3) {
                            rval = "";
                        }
                        else {
                            rval = cido.getName();
                        }
                        break;
                    case DESC_COL:
                        rval = cido.getDescription();
                        break;
                    case TYPE_COL:
                        if (cido instanceof ProcessConciseDO) {
                            rval = getProcessTypeLabel(cido.getProcessType());
                        }
                        break;
                    case FOLDER_COL:
                        if (cido instanceof ProcessConciseDO) {
                            rval = getFolderPath(cido.getFolder());
                        }
                        break;
                    case MOD_BY_COL:
                        rval = cido.getWhoModified();
                        break;
                    case MOD_DATE_COL:
                        rval = cido.getDateModified();
                        break;
                }
            }
            return rval;
        }
    }

    /**
     * Column model with localized headers and preferred widths.
     */
    private class CustomTableColumnModel extends DefaultTableColumnModel {
        /**
         * Lays out the columns.
         */
        public CustomTableColumnModel() {
            super();
            for (int i = 0; i < COL_NAMES.length; i++) {
                // The column's model index is i, which ties each column to the matching *_COL case
                // in CustomTableModel.getValueAt.
                final TableColumn col = new TableColumn(i);
                col.setCellRenderer(new TextCellRenderer());
                col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
                col.setPreferredWidth(COL_SIZES[i]);
                addColumn(col);
            }
        }
    }

    /**
     * Filter class built on MATable, filtering rows by process type.
     */
    private class TypeFilter implements FilterInterface {
        /**
         * Reset the filter to show all processes.
         */
        public void clear() {
            // Index 0 is the "All" entry, as built by buildShowComboModel.
            _showCombo.setSelectedIndex(0);
        }

        /**
         * Whether the row matches the type selected in the combo box.
         * 
         * @return True if item retained, false otherwise.
         */
        public boolean isRowVisible(final int row, final TableModel model) {
            boolean rval = true;
            final FilterItem selItem = (FilterItem)_showCombo.getSelectedItem();
            final String showType = selItem.getType();
            // The filter compares localized type labels from the type column, not numeric process
            // types, so it relies on getProcessTypeLabel returning the same string for the model
            // and for the combo items.
            final Object value = model.getValueAt(row, TYPE_COL);
            if (showType != null) {
                // the data filter covers read, insert and update processes
                if (showType.equals(getProcessTypeLabel(2))) {
                    rval = showType.equals(value)
                            || getProcessTypeLabel(4).equals(value)
                    || getProcessTypeLabel(3).equals(value);
                }
                else {
                    rval = showType.equals(value);
                }
            }
            else {
                rval = getProcessTypeLabel(4).equals(value)
                        || getProcessTypeLabel(3).equals(value)
                        || getProcessTypeLabel(2).equals(value)
                        || getProcessTypeLabel(0).equals(value)
                        || getProcessTypeLabel(6).equals(value);
            }
            return rval;
        }
    }

    /**
     * Item of the show combo box.
     */
    private class FilterItem {
        private String _labelKey;
        private String _type;

        /**
         * Constructor to populate object.
         * 
         * @param type Filter type.
         * @param labelKey Filter label key.
         */
        public FilterItem(final String type, final String labelKey) {
            _type = type;
            _labelKey = labelKey;
        }

        /**
         * Retrieve filtering type.
         * 
         * @return Filtering type.
         */
        public String getType() {
            return _type;
        }

        /**
         * Retrieve string representation.
         * 
         * @return Localized string for combo box.
         */
        @Override
        public String toString() {
            // The combo displays this localized label. The stored type is used only by TypeFilter.
            return SMCResources.getString(_labelKey);
        }
    }

    /**
     * Adds a SAS process.
     */
    public class AddSASProcessAction extends AbstractBaseAction {
        /**
         * Establishes action mnemonic.
         */
        public AddSASProcessAction() {
            SMCUtil.setActionMnemonic(this, "Process2Node.Action.addSASProcess.txt", false);
        }

        /**
         * Opens the SAS process editor for a new process.
         * 
         * @param e Action event. Not used.
         */
        public void actionPerformed(final ActionEvent e) {
            final OpenSASProcess2Command cmd = new OpenSASProcess2Command(Process2Node.this);
            // A null item tells the command to create a new process rather than open an existing
            // one.
            cmd.execute(null); /* No selected item, we're adding. */
        }
    }

    /**
     * Adds a web process.
     */
    public class AddWebProcessAction extends AbstractBaseAction {
        /**
         * Establishes action mnemonic.
         */
        public AddWebProcessAction() {
            SMCUtil.setActionMnemonic(this, "Process2Node.Action.addWebProcess.txt", false);
        }

        /**
         * Runs the add web process command.
         * 
         * @param e Action event. Not used.
         */
        public void actionPerformed(final ActionEvent e) {
            final AddWebProcess2Command cmd = new AddWebProcess2Command(Process2Node.this);
            cmd.execute();
        }
    }

    /**
     * Adds a data process.
     */
    public class AddDataProcessAction extends AbstractBaseAction {
        /**
         * Establishes action mnemonic.
         */
        public AddDataProcessAction() {
            SMCUtil.setActionMnemonic(this, "Process2Node.Action.addDataProcess.txt", false);
        }

        /**
         * Opens the data process editor for a new process.
         * 
         * @param e Action event. Not used.
         */
        public void actionPerformed(final ActionEvent e) {
            final OpenDataProcess2Command cmd = new OpenDataProcess2Command(Process2Node.this);
            // As with SAS processes, a null item means a new data process.
            cmd.execute(null);
        }
    }

    /**
     * Deletes the selected processes.
     */
    public class DeleteAction extends AbstractBaseAction {
        /**
         * Constructor for mnemonic.
         */
        public DeleteAction() {
            SMCUtil.setDeleteMnemonic(this);
        }

        /**
         * Asks for confirmation and deletes a single item or more than one.
         * 
         * @param e Action event.
         */
        public void actionPerformed(final ActionEvent e) {
            boolean ok;
            List selItems;
            selItems = getSelectedItems();
            if (selItems.isEmpty()) {
                return;
            }
            // One selection prompts with the item's name. Any other count prompts with the number
            // of items.
            if (selItems.size() == 1) {
                final ProcessConciseDO item = (ProcessConciseDO)selItems.get(0);
                ok = MessageUtil.displayMessage(SMCResources.getMessageString("Process2Node.deletePrompt.fmt",
                        item.getName()), SMCResources.getString("Process2Node.deletePrompt.title"),
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION;
            }
            else {
                ok = MessageUtil.displayMessage(SMCResources.getMessageString("Common.deleteMany.fmt", Integer
                        .toString(selItems.size())), SMCResources.getString("Process2Node.deletePrompt.title"),
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION;
            }
            // Only OK_OPTION from the prompt counts as confirmation. The list is then
            // reloaded without clearing the cache.
            if (ok) {
                final DeleteProcess2Command cmd = new DeleteProcess2Command(Process2Node.this);
                cmd.execute(selItems);
                refresh(false);
            }
        }
    }

    /**
     * Triggered from context menu or menu bar.
     */
    public class PropertiesAction extends AbstractBaseAction {
        /**
         * Sets the Properties mnemonic.
         */
        public PropertiesAction() {
            SMCUtil.setPropertiesMnemonic(this);
        }

        /**
         * Edits the selected process.
         * 
         * @param e Action event.
         */
        public void actionPerformed(final ActionEvent e) {
            editItem();
        }
    }

    /**
     * Duplicates the selected process.
     */
    public class DuplicateAction extends AbstractBaseAction {
        /**
         * Sets the Duplicate mnemonic.
         */
        public DuplicateAction() {
            SMCUtil.setDuplicateMnemonic(this);
        }

        /**
         * Duplicates the selected process and refreshes the table.
         * 
         * @param e Not used.
         */
        public void actionPerformed(final ActionEvent e) {
            final ProcessConciseDO selItem = getSelectedItem();
            final DuplicateProcess2Command cmd = new DuplicateProcess2Command(Process2Node.this);
            cmd.execute(selItem);
            // The list is reloaded without clearing the cache, so the duplicate shows up in the
            // table.
            refresh(false);
        }
    }
}
