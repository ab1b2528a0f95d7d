/*
 * Shows campaign groups in a multi-select table and routes the user's actions on them to command
 * objects. The constructor builds the inner table model, hands a single "ALL" filter item to
 * initPanel, then runs a refresh command with this panel as its target. refreshData and
 * getCampaignGroups are how row data enters and leaves that model. A double-click (action command
 * "doubleClick") and the Edit button both go through editSelectedGroups. The button panel sends
 * Add, Remove and Refresh to their own commands.
 */
package com.ralnoro.analytics.crm.app.campgroup;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.DeleteCampaignGroupCommand;
import com.ralnoro.analytics.crm.app.commands.EditCampaignGroupCommand;
import com.ralnoro.analytics.crm.app.commands.NewCampaignGroupCommand;
import com.ralnoro.analytics.crm.app.commands.RefreshCampaignGroupsCommand;
import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Panel that displays a list of campaign groups.
 */
public class ListCampaignGroupsPanel extends ListPanel {

    /**
     * Holds the displayed CampaignGroupConciseInfoDO rows; shared by the panel, getTableModel and
     * editSelectedGroups.
     */
    private CampGroupTableModel _tableModel;

    /**
     * Resource keys, not display text; they are resolved through AppResources wherever a label is
     * needed, so the array order defines the column order.
     */
    private static final String[] COL_NAMES = {"ListCampaignGroupsPanel.nameCol.txt",
                                           "ListCampaignGroupsPanel.codeCol.txt",
                                           "ListCampaignGroupsPanel.folderCol.txt",
                                           "ListCampaignGroupsPanel.descCol.txt",
                                           "ListCampaignGroupsPanel.ownerCol.txt",
                                           "ListCampaignGroupsPanel.modByCol.txt",
                                           "ListCampaignGroupsPanel.modDateCol.txt"};
    /**
     * Parallel to COL_NAMES: index i is the preferred pixel width of column i, read by
     * getColumnPreferredWidth.
     */
    private static final int[] COL_WIDTHS = {150, 100, 100, 200, 100, 100, 100};
    /**
     * The index constants must match the COL_NAMES order, because getColumnValue picks a field by
     * them.
     */
    private static final int NAME_COL = 0;
    private static final int CODE_COL = 1;
    private static final int FOLDER_COL = 2;
    private static final int DESC_COL = 3;
    private static final int OWNER_COL = 4;
    private static final int MOD_BY_COL = 5;
    private static final int MOD_DATE_COL = 6;
    // filter field data types, one per column
    private static final int[] COL_TYPES = {2, 2, 2, 2, 2, 2, 1};

    public ListCampaignGroupsPanel() {
        // The model is created before initPanel so that getTableModel has a value to return during
        // setup.
        _tableModel = new CampGroupTableModel();

        List filterItems = createFilterItems();

        initPanel(filterItems);
        doRefresh();

        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (evt.getActionCommand().equals("doubleClick")) {
                    editSelectedGroups();
                }
            }
        });
    }

    /**
     * Gets the campaign groups currently displayed in the list.
     *
     * @return List of CampaignGroupConciseInfoDO objects.
     */
    public List getCampaignGroups() {
        return _tableModel.getAllRows();
    }

    /**
     * Sets the campaign group information displayed in the list.
     *
     * @param view List of CampaignGroupConciseInfoDO objects.
     */
    public void refreshData(List view) {
        // A null list empties the table instead of being stored as row data.
        if (view != null)
            _tableModel.setRowData(view);
        else
            _tableModel.clearRowData();
    }

    /**
     * Runs a command to refresh the campaign groups shown in this list.
     */
    public void doRefresh() {
        // The command receives this panel as its execution target.
        RefreshCampaignGroupsCommand cmd = new RefreshCampaignGroupsCommand();
        cmd.execute(this);
    }

    protected TableButtonPanel createTableButtonPanel() {
        return new CustomTableButtonPanel();
    }

    protected TableModel getTableModel() {
        return _tableModel;
    }

    protected boolean allowMultipleRowSelection() {
        return true;
    }

    protected int getColumnPreferredWidth(int col) {
        // The column index must be in the range 0 to 6, or the array lookup throws.
        return COL_WIDTHS[col];
    }

    protected int getTableAutoResizeMode() {
        return JTable.AUTO_RESIZE_OFF;
    }

    protected int[] getToolTipColumns() {
        return new int[]{DESC_COL};
    }

    protected void applyFilter(FilterItemDO item) {
        // The given item is not inspected; the table is refreshed whatever filter is chosen, and
        // createFilterItems defines only the "ALL" item.
        getTable().refreshTable();
    }

    protected List createFilterFields() {
        List fields = new ArrayList();

        // Builds one filter field per column, in column order, from its resolved label and the
        // COL_TYPES entry at the same index; every field is marked required.
        for (int i = 0; i < COL_NAMES.length; i++) {
            FieldInfoDO field = new FieldInfoDO();

            field.setDisplayLabel(AppResources.getResource(COL_NAMES[i]));
            field.setDataType(COL_TYPES[i]);
            field.setRequired(true);
            fields.add(field);
        }
        return fields;
    }

    protected String getHelpTopic() {
        return "maug_camp_group_list";
    }

    /**
     * Creates filter items.
     */
    private List createFilterItems() {
        List items = new ArrayList();
        // Only this one item exists, with code "ALL" and null for both remaining arguments.
        FilterItemDO allItem = new FilterItemDO(AppResources.getResource("ListCampaignGroupsPanel.allGroupsFilter.txt"),
                                                "ALL", null, null);
        items.add(allItem);
        return items;
    }

    private void editSelectedGroups() {
        // The selection comes back as model row indices and is used directly with getRowObject.
        // With three rows selected, three edit commands run in selection order; with no selection
        // nothing happens.
        int[] selRows = getSelectedModelRows();
        for (int i = 0; i < selRows.length; i++) {
            EditCampaignGroupCommand cmd = new EditCampaignGroupCommand();
            cmd.execute((CampaignGroupConciseInfoDO) _tableModel.getRowObject(selRows[i]));
        }
    }
    // -----------------------------------------------------------------
    // CLASS CampGroupTableModel
    // -----------------------------------------------------------------

    private class CampGroupTableModel extends MutableTableModel {

        public CampGroupTableModel() {
            // The superclass is given the raw keys, while getColumnName below returns their
            // resolved text for headers.
            super(COL_NAMES);
        }

        public String getColumnName(int col) {
            return AppResources.getResource(COL_NAMES[col]);
        }

        public Class getColumnClass(int col) {
            // Index 6 is MOD_DATE_COL, so only the modified-date column is typed as Date; all
            // other columns are String.
            if (col == 6)
                return Date.class;
            else
                return String.class;
        }

        public Object getColumnValue(Object rowObject, final int col) {
            Object rval = null;
            CampaignGroupConciseInfoDO group = (CampaignGroupConciseInfoDO) rowObject;
            // An index outside 0 to 6 falls through every case and yields null.
            switch (col) {
                case NAME_COL:
                    rval = group.getName();
                    break;
                case CODE_COL:
                    rval = group.getCode();
                    break;
                case FOLDER_COL:
                    // The folder value is passed through AppHelper.getShortenedFolderName rather
                    // than shown as is.
                    rval = AppHelper.getShortenedFolderName(group.getFolder());
                    break;
                case DESC_COL:
                    rval = group.getDescription();
                    break;
                case OWNER_COL:
                    rval = group.getOwner();
                    break;
                case MOD_BY_COL:
                    rval = group.getWhoModified();
                    break;
                case MOD_DATE_COL:
                    rval = group.getDateModified();
                    break;
            }
            return rval;
        }
    }

    // -----------------------------------------------------------------
    // CLASS CustomTableButtonPanel
    // -----------------------------------------------------------------

    private class CustomTableButtonPanel extends TableButtonPanel {
        public CustomTableButtonPanel() {
            // Binds the buttons to the outer panel's table.
            super(ListCampaignGroupsPanel.this.getTable(), 135);

            setAddToolTip(AppResources.getResource("ListCampaignGroupsPanel.addButton.tip"));
            setRemoveToolTip(AppResources.getResource("ListCampaignGroupsPanel.removeButton.tip"));
            setEditToolTip(AppResources.getResource("ListCampaignGroupsPanel.editButton.tip"));
            // Matches allowMultipleRowSelection, so Edit stays usable with several rows selected
            // and opens each of them.
            setAllowMultipleEdit(true);
            // Called after the tooltips and the multi-edit flag are set, so the initial button
            // states reflect that setup.
            updateButtonStates();
        }

        protected void onAdd() {
            NewCampaignGroupCommand cmd = new NewCampaignGroupCommand();
            cmd.execute();
        }

        protected void onRemove() {
            // The delete command runs only if the user confirms. It is given the outer panel
            // rather than a list of rows.
            if (Message.confirm(ListCampaignGroupsPanel.this, "ListCampaignGroupsPanel.confirmDelete.txt")) {
                DeleteCampaignGroupCommand cmd = new DeleteCampaignGroupCommand();
                cmd.execute(ListCampaignGroupsPanel.this);
            }
        }

        protected void onEdit() {
            editSelectedGroups();
        }

        protected void onRefresh() {
            ListCampaignGroupsPanel.this.doRefresh();
        }
    }
}
