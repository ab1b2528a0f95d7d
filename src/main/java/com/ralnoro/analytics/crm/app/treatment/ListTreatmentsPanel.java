/*
 * Shows treatments in a filterable table whose rows are TreatmentConciseInfoDO or TreatmentDO
 * objects, with a hidden checkbox column for marking rows. The checkbox state is kept apart from
 * the rows, in _selectedIds as a list of treatment ids, so a mark follows the treatment's id
 * rather than its row position; the inner table model reads and writes that list for the select
 * column. Construction builds a single "all" filter item, sets which columns are visible, and runs
 * RefreshTreatmentsCommand with this panel. refreshData replaces the rows and clears every mark.
 * Each change to the marks fires CMD_SELECT_COLUMN_CHANGED through fireActionEvent so listeners
 * can react.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.RefreshTreatmentsCommand;
import com.ralnoro.analytics.crm.app.commands.ViewTreatmentCommand;
import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Panel for displaying a list of treatments.
 */
public class ListTreatmentsPanel extends ListPanel {

    /**
     * Action command fired whenever the set of checked treatments may have changed: a checkbox
     * edit, clear or select-all, a data refresh, or a filter change.
     */
    public static final String CMD_SELECT_COLUMN_CHANGED = "selColumnChanged";

    /**
     * Holds the row objects, each of which must be a TreatmentConciseInfoDO or a TreatmentDO; any
     * other type makes getTreatmentId and getAssetLink throw IllegalArgumentException.
     */
    private TreatmentsTableModel _tableModel = new TreatmentsTableModel();
    /**
     * Ids returned by getId of the treatments checked in the select column; setTreatmentSelected
     * keeps each id at most once, and lookups use List.contains, so each check is a linear scan.
     */
    private List _selectedIds = new ArrayList();

    /**
     * Set once in the constructor and never changed afterwards; read only through
     * useCampaignUniverse.
     */
    private boolean _useCampUniverse;

    /**
     * Resource keys for the column headers; index order must match the *_COL constants and the
     * entries of TBL_COL_TYPES and TBL_COL_WIDTHS, eight in each.
     */
    private static final String[] TBL_COL_NAMES = {
        "ListTreatmentsPanel.selectCol.txt",
        "ListTreatmentsPanel.nameCol.txt",
        "ListTreatmentsPanel.codeCol.txt",
        "ListTreatmentsPanel.folderCol.txt",
        "ListTreatmentsPanel.descCol.txt",
        "ListTreatmentsPanel.assetCol.txt",
        "ListTreatmentsPanel.modifiedByCol.txt",
        "ListTreatmentsPanel.dateModifiedCol.txt",
    };

    // Filter field data types, one per column
    private static final int[] TBL_COL_TYPES = {
        3,
        2,
        2,
        2,
        2,
        2,
        2,
        1,
    };

    /**
     * Preferred pixel widths indexed by column constant, e.g. SELECT_COL gets 75 and NAME_COL gets
     * 150.
     */
    private static final int[] TBL_COL_WIDTHS = {
        75, 150, 100, 150, 150, 150, 100, 100,
    };

    /**
     * Model column indices shared by the three arrays above and by the table model's switch
     * statements.
     */
    public static final int SELECT_COL = 0;
    public static final int NAME_COL = 1;
    public static final int CODE_COL = 2;
    public static final int FOLDER_COL = 3;
    public static final int DESCRIPTION_COL = 4;
    public static final int ASSET_COL = 5;
    public static final int MOD_BY_COL = 6;
    public static final int MOD_DATE_COL = 7;


    /**
     * Creates new panel with no treatments initially selected.
     */
    public ListTreatmentsPanel() {
        // The no-argument form passes false for the campaign-universe flag.
        this(false);
    }

    /**
     * Creates new panel with no treatments initially selected.
     *
     * @param useCampUniverse flag indicating whether the treatments should be extracted
     *           from the campaign universe level or globally from the server.
     */
    public ListTreatmentsPanel(boolean useCampUniverse) {
        // Stored before initPanel and init run, so the flag is already set when init's doRefresh
        // hands this panel to the refresh command.
        _useCampUniverse = useCampUniverse;

        initPanel(createFilterItems());
        init();
    }

    /**
     * Gets the first selected treatment in the table.
     *
     * @return selected treatment, or null if no treatments are selected.
     */
    public Object getSelectedTreament() {
        Object rval = null;

        // A negative row means nothing is selected; otherwise the row is used directly as an index
        // into _tableModel.
        int selRow = getSelectedModelRow();
        if (selRow >= 0) {
            rval = _tableModel.getRowObject(selRow);
        }
        return rval;
    }

    /**
     * Gets the selected treatments in the table.
     *
     * @return selected treatments, or empty list if no treatments are selected.
     */
    public List getSelectedTreaments() {
        // Reflects the table's row selection, not the checkbox column, in the order
        // getSelectedModelRows returns; the list is empty when no row is selected.
        List rval = new ArrayList();

        int[] selRows = getSelectedModelRows();
        for (int i = 0; i < selRows.length; i++) {
            rval.add(_tableModel.getRowObject(selRows[i]));
        }
        return rval;
    }

    /**
     * Gets the flag indicating whether the treatments should be extracted from the
     * campaign universe level or globally from the server.
     *
     * @return true if the campaign universe is used; otherwise false.
     */
    public boolean useCampaignUniverse() {
        return _useCampUniverse;
    }

    /**
     * Gets all treatments in the list.
     *
     * @return treatments list.
     */
    public List getTreatments() {
        // This list can include rows the current filter hides, which is why the select-column
        // methods below also test isTreatmentVisible.
        return _tableModel.getAllRows();
    }

    /**
     * Gets all treatments in the list that are visible in the table and are checked in the
     * select column.
     *
     * @return selected/visible treatments list.
     */
    public List getSelectColumnTreatments() {
        List rval = new ArrayList();

        // Skips the scan when nothing is checked, returning an empty list.
        if (!_selectedIds.isEmpty()) {
            Iterator iter = getTreatments().iterator();
            while (iter.hasNext()) {
                Object t = iter.next();
                // A row must be both checked and visible; postFilterChanged normally unchecks
                // hidden rows, and this test excludes any that are still marked.
                if (isTreatmentSelected(t) && isTreatmentVisible(t)) {
                    rval.add(t);
                }
            }
        }
        return rval;
    }

    /**
     * Opens the view dialog for the selected treatment in the table.
     */
    public void viewSelectedTreatment() {
        // The command receives the panel rather than the treatment and runs only when a row is
        // selected.
        if (getSelectedTreament() != null) {
            ViewTreatmentCommand cmd = new ViewTreatmentCommand();
            cmd.execute(this);
        }
    }

    /**
     * Removes the specified treatments from the list and updates the table accordingly.
     *
     * @param treatmentList list of treatments that have been removed.
     */
    public void removeTreatments(List treatmentList) {
        // A null list does nothing. Matching is by id, so the given objects need not be the same
        // instances as the rows; each must be one of the two treatment types or getTreatmentId
        // throws.
        if (treatmentList != null) {
            List idsToBeRemoved = new ArrayList();
            Iterator iter = treatmentList.iterator();
            while (iter.hasNext()) {
                Object nextObj = iter.next();
                idsToBeRemoved.add(getTreatmentId(nextObj));
            }

            if (!idsToBeRemoved.isEmpty()) {
                // Example: rows with ids A, B, C and a removal list holding B leave A and C;
                // refreshData then installs that list and clears every checkbox, not only the one
                // for B.
                List rowData = getTreatments();
                Iterator rowIter = rowData.iterator();
                while (rowIter.hasNext()) {
                    Object treatment = rowIter.next();
                    if (idsToBeRemoved.contains(getTreatmentId(treatment))) {
                        rowIter.remove();
                    }
                }
                refreshData(rowData);
            }
        }
    }

    /**
     * Clears the select column checkbox for all currently selected treatments.
     */
    public void clearSelectColumn() {
        // fireTableDataChanged is needed so the checkbox cells repaint from the now empty id list.
        _selectedIds.clear();
        _tableModel.fireTableDataChanged();
        fireActionEvent(CMD_SELECT_COLUMN_CHANGED);
    }

    /**
     * Selects all (selectable) treatments in the select column.
     */
    public void selectAllSelectColumn() {
        // Starts from an empty list so rows hidden by the filter end up unchecked; with rows A, B,
        // C and a filter showing only A and C, only A and C are checked afterwards.
        _selectedIds.clear();

        Iterator iter = getTreatments().iterator();
        while (iter.hasNext()) {
            Object treatment = iter.next();
            if (isTreatmentVisible(treatment)) {
                setTreatmentSelected(treatment, true);
            }
        }

        _tableModel.fireTableDataChanged();
        fireActionEvent(CMD_SELECT_COLUMN_CHANGED);
    }

    /**
     * Sets the visibility state of the specified column.
     *
     * @param col column index.
     * @param visible true if column should be visible; otherwise false.
     */
    public void setColumnVisible(int col, boolean visible) {
        getTable().setColumnVisible(col, visible);
    }

    /**
     * The column is ignored; the row is used as a model index, and nothing happens when the row
     * has no asset link.
     */
    public void handleLink(int row, int col) {
        LinkDO assetLink = getAssetLink(row);
        if (assetLink != null) {
            AppUtil.showURLInApplication(assetLink.getLink());
        }
    }

    /**
     * A cell counts as a link only in the asset column and only when that row's treatment has a
     * non-null asset link.
     */
    public boolean isLinkCell(int row, int col) {
        return (col == ASSET_COL && getAssetLink(row) != null);
    }

    /**
     * Throws IllegalArgumentException for row objects of any other type.
     */
    private LinkDO getAssetLink(int row) {
        LinkDO assetLink = null;

        Object obj = _tableModel.getRowObject(row);
        if (obj instanceof TreatmentConciseInfoDO) {
            assetLink = ((TreatmentConciseInfoDO)obj).getAssetLink();
        } else if (obj instanceof TreatmentDO) {
            assetLink = ((TreatmentDO)obj).getAssetLink();
        } else {
            throw new IllegalArgumentException("List contains unsupported object type.");
        }
        return assetLink;
    }

    // *************************************************************
    // Private methods
    // *************************************************************

    private void init() {
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Hide the select checkbox column
        setColumnVisible(SELECT_COL, false);

        // Hide folder, modified by, and modified date columns if using external treatments
        setColumnVisible(FOLDER_COL, !AppHelper.useExternalTreatments());
        // Each of these three calls asks useExternalTreatments again, and createFilterFields skips
        // the same three columns so the filter choices match the visible columns.
        setColumnVisible(MOD_BY_COL, !AppHelper.useExternalTreatments());
        setColumnVisible(MOD_DATE_COL, !AppHelper.useExternalTreatments());

        // The first load runs after the columns are configured.
        doRefresh();
    }

    public void refreshData(List treatments) {
        // Ids are cleared before the new rows go in, so no mark from the previous data survives.
        _selectedIds.clear();
        _tableModel.setRowData(treatments);
        fireActionEvent(CMD_SELECT_COLUMN_CHANGED);
    }

    public void doRefresh() {
        // A new command is built on each call and given this panel.
        RefreshTreatmentsCommand cmd = new RefreshTreatmentsCommand();
        cmd.execute(this);
    }

    protected TableModel getTableModel() {
        return _tableModel;
    }

    /**
     * The filter argument is not used; the method only asks the table to refresh.
     */
    protected void applyFilter(FilterItemDO filter) {
        // Currently no applyable filters for treatment list.
        getTable().refreshTable();
    }

    /**
     * With external treatments this yields four fields (name, code, description, asset); otherwise
     * seven, every column but the select column.
     */
    protected List createFilterFields() {
        List filterFields = new ArrayList();
        for (int i = 0; i < TBL_COL_NAMES.length; i++) {
            // Don't include non-user columns
            if (AppHelper.useExternalTreatments() && (i == FOLDER_COL || i == MOD_BY_COL || i == MOD_DATE_COL)) {
                continue;
            }
            if (i == SELECT_COL) {
                continue;
            }
            FieldInfoDO field = new FieldInfoDO();
            field.setDisplayLabel(  AppResources.getResource(TBL_COL_NAMES[i]));
            field.setDataType(TBL_COL_TYPES[i]);
            // Data types come from TBL_COL_TYPES at the same index as the header key.
            field.setRequired(true);
            filterFields.add(field);
        }
        return filterFields;
    }

    protected int getTableAutoResizeMode() {
        // With auto-resize off, the table uses the preferred widths from TBL_COL_WIDTHS.
        return JTable.AUTO_RESIZE_OFF;
    }

    protected boolean allowMultipleRowSelection() {
        return true;
    }

    protected int getColumnPreferredWidth(int col) {
        // The column must be between 0 and 7, or the array lookup throws
        // ArrayIndexOutOfBoundsException.
        return TBL_COL_WIDTHS[col];
    }

    protected int[] getToolTipColumns() {
        // Only the description column shows tooltips.
        return new int[] { DESCRIPTION_COL };
    }

    protected void postFilterChanged() {
        // Turn off select column checkboxes for invisible rows
        Iterator iter = getTreatments().iterator();
        while (iter.hasNext()) {
            Object treatment = iter.next();
            if (!isTreatmentVisible(treatment)) {
                setTreatmentSelected(treatment, false);
            }
        }

        fireActionEvent(CMD_SELECT_COLUMN_CHANGED);
    }

    protected String getHelpTopic() {
        return "maug_treatment_list";
    }

    private List createFilterItems() {
        List items = new ArrayList();

        // The only filter item offered; applyFilter ignores whichever item is chosen.
        FilterItemDO allItem = new FilterItemDO(AppResources.getResource("ListTreatmentsPanel.allTreatments.txt"), "ALL", null, null);
        items.add(allItem);

        return items;
    }

    /**
     * Throws IllegalArgumentException for any row type other than the two treatment classes.
     */
    private String getTreatmentId(Object treatment) {
        String id;
        if (treatment instanceof TreatmentConciseInfoDO) {
            id = ((TreatmentConciseInfoDO)treatment).getId();
        } else if (treatment instanceof TreatmentDO) {
            id = ((TreatmentDO)treatment).getId();
        } else {
            throw new IllegalArgumentException("List contains unsupported object type.");
        }
        return id;
    }

    private boolean isTreatmentVisible(Object treatment) {
        // A treatment not in the model counts as not visible; for one that is, a negative view
        // index means the filter hides its row.
        int index = _tableModel.indexOf(treatment);
        if (index >= 0) {
            return (getTable().convertRowIndexToView(index) >= 0);
        }
        return false;
    }

    private boolean isTreatmentSelected(Object treatment) {
        return _selectedIds.contains(getTreatmentId(treatment));
    }

    private void setTreatmentSelected(Object treatment, boolean selected) {
        if (selected) {
            // Adding only when absent keeps ids unique, so the single remove below, which drops
            // the first match, fully unmarks the treatment.
            if (!isTreatmentSelected(treatment)) {
                _selectedIds.add(getTreatmentId(treatment));
            }
        } else {
            _selectedIds.remove(getTreatmentId(treatment));
        }
    }

    // *************************************************************
    // Internal classes
    // *************************************************************

    private class TreatmentsTableModel extends MutableTableModel {
        /**
         * Creates a default table model.
         */
        public TreatmentsTableModel() {
            // The superclass receives the raw resource keys; getColumnName below returns the
            // localized text instead.
            super(TBL_COL_NAMES);
        }

        public String getColumnName(int col) {
            return AppResources.getResource(TBL_COL_NAMES[col]);
        }

        public Class getColumnClass(int col) {
            // Returning Boolean for the select column lets JTable's default renderer and editor
            // show a checkbox, and Date for the modified-date column uses the default date
            // renderer.
            if (col == MOD_DATE_COL) {
                return Date.class;
            } else if (col == SELECT_COL) {
                return Boolean.class;
            }
            return String.class;
        }

        public boolean isCellEditable(int row, int column) {
            // Only the checkbox column can be edited, so setColumnValue handles just that column.
            return (column == SELECT_COL);
        }

        public Object getColumnValue(Object rowObject, int col) {
            // Any row that is not a TreatmentConciseInfoDO is cast to TreatmentDO. The asset
            // column returns the LinkDO itself, and an unknown column returns null.
            Object rval = null;
            switch (col) {
            case NAME_COL:
                if (rowObject instanceof TreatmentConciseInfoDO) {
                    rval = ((TreatmentConciseInfoDO)rowObject).getName();
                } else {
                    rval = ((TreatmentDO)rowObject).getName();
                }
                break;
            case CODE_COL:
                if (rowObject instanceof TreatmentConciseInfoDO) {
                    rval = ((TreatmentConciseInfoDO)rowObject).getCode();
                } else {
                    rval = ((TreatmentDO)rowObject).getCode();
                }
                break;
            case FOLDER_COL:
                FolderDO folder;
                if (rowObject instanceof TreatmentConciseInfoDO) {
                    folder = ((TreatmentConciseInfoDO)rowObject).getFolder();
                } else {
                    folder = ((TreatmentDO)rowObject).getFolder();
                }
                rval = AppHelper.getShortenedFolderName(folder);
                break;
            case DESCRIPTION_COL:
                if (rowObject instanceof TreatmentConciseInfoDO) {
                    rval = ((TreatmentConciseInfoDO)rowObject).getDescription();
                } else {
                    rval = ((TreatmentDO)rowObject).getDescription();
                }
                break;
            case ASSET_COL:
                if (rowObject instanceof TreatmentConciseInfoDO) {
                    rval = ((TreatmentConciseInfoDO)rowObject).getAssetLink();
                } else {
                    rval = ((TreatmentDO)rowObject).getAssetLink();
                }
                break;
            case MOD_BY_COL:
                if (rowObject instanceof TreatmentConciseInfoDO) {
                    rval = ((TreatmentConciseInfoDO)rowObject).getWhoModified();
                } else {
                    rval = ((TreatmentDO)rowObject).getWhoModified();
                }
                break;
            case MOD_DATE_COL:
                if (rowObject instanceof TreatmentConciseInfoDO) {
                    rval = ((TreatmentConciseInfoDO)rowObject).getDateModified();
                } else {
                    rval = ((TreatmentDO)rowObject).getDateModified();
                }
                break;
            case SELECT_COL:
                // The checkbox value is recomputed from the id list on every read and is never
                // stored in the row.
                rval = new Boolean(isTreatmentSelected(rowObject));
                break;
            }
            return rval;
        }

        public void setColumnValue(Object rowObject, int col, Object value) {
            switch (col) {
            case SELECT_COL:
                // The value must be a Boolean; the event is fired without fireTableDataChanged,
                // since the edited cell belongs to the table.
                setTreatmentSelected(rowObject, ((Boolean)value).booleanValue());
                fireActionEvent(CMD_SELECT_COLUMN_CHANGED);
                break;
            }
        }
    }
}
