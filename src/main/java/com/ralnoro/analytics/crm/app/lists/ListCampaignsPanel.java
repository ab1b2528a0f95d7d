/*
 * Lists campaigns in a sortable, filterable table with a checkbox column whose checked state is
 * kept as campaign ids in _checkedCampIds rather than in the row objects, so checks survive a
 * reload that brings new objects. The inner model holds the row objects; the checkbox column reads
 * the id list, and edits to it go through checkCampaign, which fires CMD_SELECTED_CAMP_CHANGED to
 * listeners. Filter changes, the refresh button and deleteComplete all call doRefresh, which runs
 * GetCampaignsCommand with this panel, and refreshData swaps in new rows while restoring the
 * selected rows by id. Double-click and the edit button open each selected campaign through
 * EditCampaignCommand when editing is allowed.
 */
package com.ralnoro.analytics.crm.app.lists;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.DeleteCampaignCommand;
import com.ralnoro.analytics.crm.app.commands.EditCampaignCommand;
import com.ralnoro.analytics.crm.app.commands.GetCampaignsCommand;
import com.ralnoro.analytics.crm.app.commands.NewCampaignCommand;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class ListCampaignsPanel extends ListPanel {

    public static final String CMD_SELECTED_CAMP_CHANGED = "selectedCampaignsChanged";

    /**
     * Labels are resolved once when the class loads; they also serve as filter field labels and,
     * for the select column, as the name setSelectColumnVisible hides.
     */
    private static final String[] TBL_COL_NAMES = {
            AppResources.getResource("ViewCampaign.selectCol.txt"),
            AppResources.getResource("ViewCampaign.nameCol.txt"),
            AppResources.getResource("ViewCampaign.codeCol.txt"),
            AppResources.getResource("ViewCampaign.folderCol.txt"),
            AppResources.getResource("ViewCampaign.descCol.txt"),
            AppResources.getResource("ViewCampaign.typeCol.txt"),
            AppResources.getResource("ViewCampaign.ownerCol.txt"),
            AppResources.getResource("ViewCampaign.statusCol.txt"),
            AppResources.getResource("ViewCampaign.countCol.txt"),
            AppResources.getResource("ViewCampaign.startCol.txt"),
            AppResources.getResource("ViewCampaign.endCol.txt"),
            AppResources.getResource("ViewCampaign.dateRunCol.txt"),
            AppResources.getResource("ViewCampaign.datePublishedCol.txt"),
            AppResources.getResource("ViewCampaign.groupNameCol.txt"),
            AppResources.getResource("ViewCampaign.groupFolderCol.txt")
    };

    // Filter data types of the columns
    private static final int[] TBL_COL_TYPES = {3, 2, 2, 2, 2, 2, 2, 2, 0, 1, 1, 1, 1, 2, 2};

    /**
     * Preferred widths by model column, 1600 in total; with auto-resize off, columns keep these
     * widths instead of being squeezed to the panel.
     */
    private static final int[] TBL_COL_WIDTHS = {75, // select col
            150, // name col
            100, // code col
            100, // folder col
            150, // description col
            75, // type col
            100, // owner col
            75, // status col
            75, // count
            100, // start col
            100, // end col
            100, // date run col
            100, // date published col
            150, // group col
            150 // group folder col
    };

    /**
     * Model column indices; each must match the position of its column in TBL_COL_NAMES,
     * TBL_COL_TYPES and TBL_COL_WIDTHS.
     */
    private final int SELECT_COL = 0;
    private final int NAME_COL = 1;
    private final int CODE_COL = 2;
    private final int FOLDER_COL = 3;
    private final int DESC_COL = 4;
    private final int TYPE_COL = 5;
    private final int OWNER_COL = 6;
    private final int STATUS_COL = 7;
    private final int COUNT_COL = 8;
    private final int START_DATE_COL = 9;
    private final int END_DATE_COL = 10;
    private final int DATE_RUN_COL = 11;
    private final int DATE_PUBLISHED_COL = 12;
    private final int GROUP_NAME_COL = 13;
    private final int GROUP_FOLDER_COL = 14;

    // Save selected campaign ids here, instead of the actual DOs.
    private List _checkedCampIds = new ArrayList();

    private CampaignTableModel _tableModel;

    /**
     * Gates only editing from double-click and the edit button; add, remove and refresh are
     * unaffected.
     */
    private boolean _allowEdit = true;

    public ListCampaignsPanel() {
        this(new ArrayList(), new ArrayList());
    }

    public ListCampaignsPanel(List campaigns, List filters) {
        this(campaigns, filters, null);
    }

    public ListCampaignsPanel(List campaigns, List filters, FilterItemDO selectedFilterItem) {
        // The model is created before initPanel, and postInit runs after it because it hides
        // columns through getTable().
        _tableModel = new CampaignTableModel(campaigns);
        initPanel(filters, selectedFilterItem);

        postInit();

        this.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Only the "doubleClick" command opens editors; other action events from this
                // panel are ignored here.
                if (evt.getActionCommand().equals("doubleClick")) {
                    editSelectedCampaigns();
                }
            }
        });
    }

    /**
     * Returns every model row, including rows the current filter hides.
     */
    public List getCampaigns() {
        return _tableModel.getAllRows();
    }

    /**
     * Takes a model index, not a view index; callers with a view row must convert it first.
     */
    public CampaignConciseInfoDO getCampaign(int modelRow) {
        return (CampaignConciseInfoDO) _tableModel.getRowObject(modelRow);
    }

    public void setSelectColumnVisible(boolean visible) {
        getTable().setColumnVisible(TBL_COL_NAMES[0], visible);
    }

    /**
     * Keeps a campaign only if its id is checked and the current filter shows it, in model order;
     * skips the scan when no id is checked.
     */
    public List getCheckedCampaigns() {
        List rval = new ArrayList();

        if (!_checkedCampIds.isEmpty()) {
            Iterator iter = getCampaigns().iterator();
            while (iter.hasNext()) {
                CampaignConciseInfoDO camp = (CampaignConciseInfoDO) iter.next();
                if (isCampaignChecked(camp) && isCampaignVisible(camp)) {
                    rval.add(camp);
                }
            }
        }
        return rval;
    }

    /**
     * Replaces the checked ids with those of the given campaigns; null clears them, ids need not
     * match current rows, and only a table redraw is fired, not CMD_SELECTED_CAMP_CHANGED.
     */
    public void setCheckedCampaigns(List campList) {
        _checkedCampIds.clear();

        if (campList != null) {
            Iterator iter = campList.iterator();
            while (iter.hasNext()) {
                CampaignConciseInfoDO camp = (CampaignConciseInfoDO) iter.next();
                _checkedCampIds.add(camp.getId());
            }
        }

        _tableModel.fireTableDataChanged();
    }

    /**
     * Clears every check and redraws without firing CMD_SELECTED_CAMP_CHANGED.
     */
    public void clearSelectedCampaignIds() {
        _checkedCampIds.clear();
        _tableModel.fireTableDataChanged();
    }

    /**
     * Checks only rows the filter shows; checkCampaign fires one CMD_SELECTED_CAMP_CHANGED per
     * visible row, then the table redraws once.
     */
    public void checkAllCampaignIds() {
        _checkedCampIds.clear();

        Iterator iter = getCampaigns().iterator();
        while (iter.hasNext()) {
            CampaignConciseInfoDO campaign = (CampaignConciseInfoDO) iter.next();
            if (isCampaignVisible(campaign)) {
                checkCampaign(campaign, true);
            }
        }

        _tableModel.fireTableDataChanged();
    }

    public void setAllowEdit(boolean flag) {
        _allowEdit = flag;
    }

    /**
     * Selected rows are remembered by campaign id before setRowData, because model indices change
     * with the new list. Each new campaign whose id was selected is reselected at its view index,
     * and the smallest such index is scrolled to; for example, if ids matching view rows 7 and 3
     * were selected, row 3 is scrolled into view.
     */
    public void refreshData(List campaigns) {

        int[] selectedRows = getSelectedModelRows();

        List curSelection = new ArrayList();
        for (int i = 0; i < selectedRows.length; i++) {
            curSelection.add(((CampaignConciseInfoDO) _tableModel.getRowObject(selectedRows[i])).getId());
        }
        _tableModel.setRowData(campaigns);

        int firstRow = -1;

        int i = 0;
        for (Iterator iter = campaigns.iterator(); iter.hasNext(); i++) {
            CampaignConciseInfoDO campaign = (CampaignConciseInfoDO) iter.next();
            if (curSelection.contains(campaign.getId())) {

                int viewIndex = getTable().convertRowIndexToView(i);
                // A negative view index means the filter hides the row, so it never becomes the
                // scroll target.
                if (viewIndex >= 0 && (firstRow == -1 || viewIndex < firstRow)) {
                    firstRow = viewIndex;
                }

                getTable().getSelectionModel().addSelectionInterval(viewIndex, viewIndex);

            }
        }
        if (firstRow != -1) {
            getTable().scrollToRow(firstRow);
        }
    }

    protected TableModel getTableModel() {
        return _tableModel;
    }

    protected TableButtonPanel createTableButtonPanel() {
        return new CustomTableButtonPanel();
    }

    /**
     * Columns keep their preferred widths rather than being fitted to the panel width.
     */
    protected int getTableAutoResizeMode() {
        return JTable.AUTO_RESIZE_OFF;
    }

    /**
     * Starts at 1 to skip the select column and leaves out the count column, and the group columns
     * when MA is not installed: 13 fields with MA, 11 without. Each field carries only its label
     * and type, in column order.
     */
    protected List createFilterFields() {
        List filterFields = new ArrayList();

        for (int i = 1; i < TBL_COL_NAMES.length; i++) {
            if (i == COUNT_COL) {
                continue;
            }

            // don't show the group fields if ma is not installed.
            if (!AppHelper.isMAInstalled() && (i == GROUP_FOLDER_COL || i == GROUP_NAME_COL)) {
                continue;
            }

            FieldInfoDO field = new FieldInfoDO();

            field.setDisplayLabel(TBL_COL_NAMES[i]);

            field.setDataType(TBL_COL_TYPES[i]);
            field.setRequired(true);

            filterFields.add(field);
        }
        return filterFields;
    }

    /**
     * Help topic key for this panel.
     */
    protected String getHelpTopic() {
        return "maug_campaigns";
    }

    /**
     * The filter item is not read here; the list is reloaded through doRefresh.
     */
    protected void applyFilter(FilterItemDO filter) {
        doRefresh();
    }

    protected boolean allowMultipleRowSelection() {
        return true;
    }

    protected int getColumnPreferredWidth(int col) {
        return TBL_COL_WIDTHS[col];
    }

    /**
     * Only the description column shows cell tooltips.
     */
    protected int[] getToolTipColumns() {
        return new int[]{DESC_COL};
    }

    /**
     * Unchecks every campaign the new filter hides, so checks never stay on rows the user cannot
     * see; an event fires for each hidden campaign, checked or not.
     */
    protected void postFilterChanged() {
        Iterator iter = getCampaigns().iterator();
        while (iter.hasNext()) {
            CampaignConciseInfoDO campaign = (CampaignConciseInfoDO) iter.next();
            if (!isCampaignVisible(campaign)) {
                checkCampaign(campaign, false);
            }
        }
    }

    /**
     * Removes the selected rows, then selects the row now at the first removed position, or the
     * last row if that position is past the end, or nothing if the table is empty, and reloads.
     * For example, with 10 rows and rows 8 and 9 selected, 8 rows remain, so row 7 is selected.
     */
    public void deleteComplete() {
        int[] selRows = getTable().getSelectedRows();
        int firstRow = -1;
        if (selRows.length > 0) {
            firstRow = selRows[0];
        }
        // Removes from the last selected row back to the first, so earlier view indices still
        // point at the same rows while later ones are removed.
        for (int i = selRows.length - 1; i >= 0; i--) {
            _tableModel.removeRow(getTable().convertMARowIndexToMAModel(selRows[i]));
        }

        if (firstRow >= 0) {
            int newRowCount = getTable().getRowCount();
            if (firstRow < newRowCount) {
                getTable().setRowSelectionInterval(firstRow, firstRow);
            }
            else if (newRowCount > 0) {
                getTable().setRowSelectionInterval(newRowCount - 1, newRowCount - 1);
            }
            else {
                getTable().clearSelection();
            }
        }

        doRefresh();
    }

    /**
     * Runs the campaign query with this panel as its target.
     */
    public void doRefresh() {
        GetCampaignsCommand cmd = new GetCampaignsCommand();
        cmd.execute(this);
    }

    /**
     * Hides the select column by its label, the count column by index, and the two group columns
     * unless MA is installed.
     */
    private void postInit() {
        setSelectColumnVisible(false);
        getTable().setColumnVisible(COUNT_COL, false);
        if (!AppHelper.isMAInstalled()) {
            getTable().setColumnVisible(GROUP_NAME_COL, false);
            getTable().setColumnVisible(GROUP_FOLDER_COL, false);
        }
    }

    /**
     * True only when the campaign is in the model and the filter shows it; a negative view index
     * means it is filtered out.
     */
    private boolean isCampaignVisible(CampaignConciseInfoDO campaign) {
        int index = _tableModel.indexOf(campaign);
        if (index >= 0) {
            return getTable().convertRowIndexToView(index) >= 0;
        }
        else {
            return false;
        }
    }

    /**
     * Compares by id via the list's equals check, so a different object with the same id counts as
     * checked.
     */
    private boolean isCampaignChecked(CampaignConciseInfoDO campaign) {
        return _checkedCampIds.contains(campaign.getId());
    }

    /**
     * Opens one editor per selected model row; does nothing when editing is disallowed.
     */
    private void editSelectedCampaigns() {
        if (_allowEdit) {
            int[] selRows = getSelectedModelRows();
            for (int i = 0; i < selRows.length; i++) {
                EditCampaignCommand campCmd = new EditCampaignCommand();
                campCmd.execute(getCampaign(selRows[i]));
            }
        }
    }

    /**
     * Adding skips an id already present, so the list holds no duplicates; removal drops the id if
     * present. The change event fires even when nothing changed.
     */
    private void checkCampaign(CampaignConciseInfoDO campaign, boolean selected) {

        if (selected) {
            if (!isCampaignChecked(campaign)) {
                _checkedCampIds.add(campaign.getId());
            }
        }
        else {
            // Remove the id of this campaign
            _checkedCampIds.remove(campaign.getId());
        }

        fireActionEvent(CMD_SELECTED_CAMP_CHANGED);
    }

    private class CampaignTableModel extends MutableTableModel {

        public CampaignTableModel(List campaigns) {
            super(TBL_COL_NAMES, campaigns);
        }

        /**
         * Boolean for the select column gives it a checkbox; count is Long, the four date columns
         * Date, the rest String.
         */
        public Class getColumnClass(int c) {
            Class rval;
            if (c == COUNT_COL) {
                rval = Long.class;
            }
            else if (c == START_DATE_COL || c == END_DATE_COL || c == DATE_RUN_COL || c == DATE_PUBLISHED_COL) {
                rval = Date.class;
            }
            else if (c == SELECT_COL) {
                rval = Boolean.class;
            }
            else {
                rval = String.class;
            }
            return rval;
        }

        /**
         * Only the checkbox column can be edited, so setColumnValue handles no other column.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex == SELECT_COL;
        }

        public Object getColumnValue(Object rowObject, int col) {
            Object rval = null;

            CampaignConciseInfoDO campaign = (CampaignConciseInfoDO) rowObject;

            // Start and end dates are shown only for "maFlow" campaigns; other flow types get
            // empty cells.
            boolean outboundCampaign = campaign.getFlowType().equals("maFlow");

            switch (col) {
                case SELECT_COL:
                    // Derived from the checked id list on every read, not stored in the row
                    // object.
                    rval = new Boolean(isCampaignChecked(campaign));
                    break;
                case NAME_COL:
                    rval = campaign.getName();
                    break;
                case CODE_COL:
                    rval = campaign.getCode();
                    break;
                case DESC_COL:
                    rval = campaign.getDescription();
                    break;
                case TYPE_COL:
                    // IB flow types get a label that also reflects whether the campaign is
                    // decision-treatment; other types use the plain label.
                    if (AppHelper.isIBFlowType(campaign.getFlowType())) {
                        rval = AppHelper.getFlowTypeLabel(campaign.getFlowType(), "decisionTreatmentCampaign".equals(campaign.getDecisionCampaignType()));
                    }
                    else {
                        rval = AppHelper.getFlowTypeLabel(campaign.getFlowType());
                    }
                    break;
                case FOLDER_COL:
                    rval = AppHelper.getShortenedFolderName(campaign.getFolderDO());
                    break;
                case OWNER_COL:
                    rval = campaign.getOwner();
                    break;
                case STATUS_COL:
                    rval = campaign.getStatus();
                    break;
                case COUNT_COL:
                    long count = campaign.getCount();
                    // A negative count shows as an empty cell: -1 gives null, 42 gives 42.
                    rval = count >= 0 ? new Long(count) : null;
                    break;
                case START_DATE_COL:
                    rval = outboundCampaign ? campaign.getStartDate() : null;
                    break;
                case END_DATE_COL:
                    rval = outboundCampaign ? campaign.getEndDate() : null;
                    break;
                case DATE_RUN_COL:
                    rval = campaign.getLastRunDate();
                    break;
                case DATE_PUBLISHED_COL:
                    rval = campaign.getPublishDate();
                    break;
                case GROUP_NAME_COL:
                    rval = campaign.getParentGroupName();
                    break;
                case GROUP_FOLDER_COL:
                    rval = AppHelper.getShortenedFolderName(campaign.getParentGroupFolder());
                    break;
                default:
                    break;
            }

            return rval;
        }

        public void setColumnValue(Object rowObject, int col, Object value) {
            CampaignConciseInfoDO campaign = (CampaignConciseInfoDO) rowObject;
            switch (col) {
                case SELECT_COL:
                    // Routes checkbox edits through checkCampaign, so the id list changes and the
                    // change event fires.
                    checkCampaign(campaign, ((Boolean) value).booleanValue());
                    break;
            }
        }
    }

    private class CustomTableButtonPanel extends TableButtonPanel {

        public CustomTableButtonPanel() {
            // 135 selects the add, remove, edit and refresh buttons
            super(ListCampaignsPanel.this.getTable(), 135);
            setAddToolTip(AppResources.getResource("ViewCampaign.addButton.tip"));
            setRemoveToolTip(AppResources.getResource("ViewCampaign.removeButton.tip"));
            setEditToolTip(AppResources.getResource("ViewCampaign.editButton.tip"));
            // Editing stays available with several rows selected, since editSelectedCampaigns
            // opens each of them.
            setAllowMultipleEdit(true);
            // Called after the tooltips and multi-edit setting are in place.
            updateButtonStates();
        }

        protected void onAdd() {
            NewCampaignCommand cmd = new NewCampaignCommand();
            cmd.execute();
        }

        protected void onRemove() {
            // Deletion runs only if the user confirms; the command receives this panel.
            if (Message.confirm(ListCampaignsPanel.this, "ViewCampaign.confirmDelete.txt")) {
                DeleteCampaignCommand cmd = new DeleteCampaignCommand();
                cmd.execute(ListCampaignsPanel.this);
            }
        }

        protected void onEdit() {
            editSelectedCampaigns();
        }

        protected void onRefresh() {
            ListCampaignsPanel.this.doRefresh();
        }
    }

}
