package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenEnvironmentCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTableCustomView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.workspace.MessageUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Navigation node that shows the environment settings as a two-column table of label and value,
 * with no toolbar or list-view data.
 */
public class EnvironmentSettingsNode extends AbstractMACategoryNode {

    // node data
    protected List m_listData;
    protected EnvironmentSettingsNode.CustomView m_view;
    protected EnvironmentSettingsNode.SettingsModel m_model;
    private boolean _canWriteEnvironment;
    private EnvironmentDataDO _environment;

    /**
     * Constructor.
     */
    public EnvironmentSettingsNode(PluginNavigationInterface plugin) {
        super(plugin, SMCResources.getString("Nodes.EnvironmentSettings.name.txt"));

        m_plugin = plugin;
    }

    public List getContextMenuActions() {
        List contextActions = new Vector();

        return contextActions;
    }

    public Icon getIcon(int size) {
        return SMCResources.getImageIcon("Environment.plugin.image");

    }

    /**
     * Returns the list view data model.
     *
     * @return TableModelInterface
     */
    public TableModelInterface getListViewData() {
        // The node supplies its table through getCustomView instead.
        return null;
    }

    /**
     * Returns the node's custom view.
     * @return CustomViewInterface
     */
    public CustomViewInterface getCustomView() {
        // Created lazily. Data is loaded before the model is built, so the first table already has
        // its rows.
        if (m_view == null) {
            refreshChildLists();
            m_model = new SettingsModel();
            m_view = new CustomView(this, m_model, new SettingsTableColumnModel());
        }
        return m_view;
    }

    /**
     * Returns Toolbar actions for this node.
     *
     * @return List
     */
    public List getToolBarActions() {
        List toolbarActions = new Vector();
        return toolbarActions;
    }

    /**
     * Refresh node's data
     */
    public void refresh() {

        // m_listData must already exist; refreshChildLists creates it before its first call here.
        m_listData.clear();
        _populateNode();
        if (m_model != null) {
            // On the first load no model exists yet, so there is nothing to notify.
            m_model.fireTableDataChanged();
        }
    }

    /**
     * Intitializes and loads node's data (if not already loaded)
     */
    protected void refreshChildLists() {
        if (m_listData == null) {
            m_listData = new Vector();


            refresh();
        }

    }

    /**
     * Populate node data
     */
    protected void _populateNode() {
        OpenEnvironmentCommand cmd = new OpenEnvironmentCommand();
        cmd.execute(Boolean.TRUE);

        _environment = cmd.getEnvironment();
        // Rows are still built when loading fails, each holding a null environment.
        if (_environment == null) {
            MessageUtil.displayMessage(SMCResources.getString("EnvironmentSettings.loadEnvFailed.txt"));
            _canWriteEnvironment = false;
        } else {
            // _canWriteEnvironment is false whenever the environment is read-only or could not be
            // loaded.
            if (_environment.getIsReadOnly()) {
                _canWriteEnvironment = false;
            } else {
                _canWriteEnvironment = true;
            }
        }

        // Cleared here too, so calling _populateNode on its own never leaves duplicate rows.
        m_listData.clear();
        m_listData.add(new ReportNodeRows(_environment));
        m_listData.add(new SASServerFeedback(_environment));
        m_listData.add(new LogSizePerSession(_environment));
        m_listData.add(new IntermediateTables(_environment));
        m_listData.add(new CreateTempTables(_environment));
        m_listData.add(new OptimizeQuery(_environment));
        m_listData.add(new PreserveSelectedSubjects(_environment));
        m_listData.add(new MaxConProcesses(_environment));
        m_listData.add(new MultiProcessMDGen(_environment));
        m_listData.add(new ConSubjects(_environment));
        m_listData.add(new ExportSeperator(_environment));
        m_listData.add(new TreatmentSeperator(_environment));
        m_listData.add(new RecordThreshold(_environment));
        m_listData.add(new TimeThreshold(_environment));
        m_listData.add(new PresentedTreatmentsCounts(_environment));
        m_listData.add(new RetryMaximum(_environment));
        m_listData.add(new RetryDuration(_environment));
        m_listData.add(new DebugMessageLevel(_environment));
        // Table order follows the labels, not the order the rows were added.
        Collections.sort(m_listData, new EnvComparator());
    }

    private class EnvComparator implements Comparator {

        public EnvComparator() {
        }

        public int compare(Object o1, Object o2) {

            EnvironmentSettingBaseItem item1 = (EnvironmentSettingBaseItem) o1;
            EnvironmentSettingBaseItem item2 = (EnvironmentSettingBaseItem) o2;

            // Concatenating with an empty string turns a null label into "null", so compareStrings
            // never receives null.
            String label1 = "" + item1.getLabel();
            String label2 = "" + item2.getLabel();

            return BaseDO.compareStrings(label1, label2);
        }
    }

    /**
     * Column model for the environment settings table.
     *
     */
    private static class SettingsTableColumnModel extends DefaultTableColumnModel {

        /**
         * Constructor.
         */
        public SettingsTableColumnModel() {
            TableColumn col;

            // Column 0 holds the label and column 1 the value, matching SettingsModel.getValueAt.
            col = new TableColumn(0);
            col.setCellRenderer(new TextCellRenderer());
            col.setHeaderValue(SMCResources.getString("EnvironmentSettings.optionHeading.txt"));
            col.setPreferredWidth(200);
            addColumn(col);

            col = new TableColumn(1);
            col.setCellRenderer(new TextCellRenderer());

            col.setHeaderValue(SMCResources.getString("EnvironmentSettings.settingHeading.txt"));
            col.setPreferredWidth(100);
            addColumn(col);

        }
    }

    /**
     * Custom view for a SettingsTable.
     *
     */
    private class CustomView extends SortableTableCustomView {

        /**
         * Constructs a new CustomView
         *
         * @param node  An EnvironmentSettingsNode.
         * @param model The settings table model
         * @param tcm   The TableColumnModel to be used by the table in the custom view.
         */
        public CustomView(
                AbstractMACategoryNode node,
                TableModel model,
                TableColumnModel tcm) {
            super(node, model, tcm);

        }

        /**
         * Removes the toolbar action
         * @return null
         */
        @Override
        public List getToolBarActions() {
            return null;
        }

        /**
         * Returns the context menu actions for the selected setting.
         *
         * @return List context menu actions
         */
        public List getContextMenuActions() {
            List contextActions = new Vector();

            List selectedItems = getSelectedItems(m_listData);

            if (selectedItems.size() == 1) {
                EnvironmentSettingBaseItem item = (EnvironmentSettingBaseItem) selectedItems.get(0);
                // The current environment is attached just before opening, so the item reflects
                // the latest refresh.
                item.setEnvironment(_environment);
                contextActions.add(0, new OpenEnvironmentSettingAction(item, getNode())); // add "view properties" first

            }
            return contextActions;
        }

        /**
         * Shows the properties dialog for the selected setting
         */
        protected void showProperties() {
            List selectedItems = getSelectedItems(m_listData);

            if (selectedItems.size() == 1) {

                EnvironmentSettingBaseItem item = (EnvironmentSettingBaseItem) selectedItems.get(0);
                item.setEnvironment(_environment);
                // Same single-selection rule as the context menu; any other selection does
                // nothing.
                new OpenEnvironmentSettingAction(item, getNode()).actionPerformed(null);
            }


        }
    }

    private class SettingsModel extends AbstractTableModel {

        /**
         * Returns the number of columns in the table model.
         *
         * @return (int) Number of columns in the table model.
         */
        public int getColumnCount() {
            // Must match the two columns of SettingsTableColumnModel.
            return 2;
        }

        /**
         * Returns the number of rows in the table model.
         *
         * @return Number of rows in this table.
         */
        public int getRowCount() {
            if (m_listData != null) {
                return m_listData.size();
            }
            return 0;
        }

        /**
         * Returns the data for the requested cell.
         *
         * The data may be returned as a String or
         * a Java object depending on what we want there.
         *
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Returns an empty cell when there are no rows.
            if (m_listData == null || m_listData.size() == 0) {
                return "";
            }
            EnvironmentSettingBaseItem item = (EnvironmentSettingBaseItem) m_listData.get(rowIndex);
            if (columnIndex == 0) {
                return item.getLabel();
            }
            return item.getValue();
        }

    }
}
