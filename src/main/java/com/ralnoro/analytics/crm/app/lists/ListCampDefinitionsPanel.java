/*
 * Shows a fixed list of campaign definitions in a four-column table (name, type, modified date,
 * modified by) with a single "all definitions" filter item. The inner table model reads the list
 * given to the constructor directly, so model row i is element i of that list, and the selection
 * getter uses model indices to index it. Filter fields are built one per column from the label
 * keys and filter data types, and applying a filter only redraws the table.
 */
package com.ralnoro.analytics.crm.app.lists;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class ListCampDefinitionsPanel extends ListPanel {

    /**
     * Resource keys of the column labels, in the same order as the column constants, COL_WIDTHS
     * and COL_TYPES; getColumnName and createFilterFields resolve them on each call.
     */
    private static final String[] COL_NAMES = {"CampaignTypeDialog.nameCol.txt", "CampaignTypeDialog.typeCol.txt", "CampaignTypeDialog.modDateCol.txt", "CampaignTypeDialog.modByCol.txt"};

    private static final int[] COL_WIDTHS = {150, 100, 100, 100};

    private static final int NAME_COL = 0;

    private static final int TYPE_COL = 1;

    private static final int MOD_DATE_COL = 2;

    private static final int MOD_BY_COL = 3;

    // Filter data types of the columns
    private static final int[] COL_TYPES = {2, 2, 1, 2};

    /**
     * Replaced by the constructor's list; the table model reads this field on every call, so row
     * count and values follow it.
     */
    private List _campDefs = new ArrayList();

    private CampDefTableModel _tableModel = new CampDefTableModel();

    public ListCampDefinitionsPanel(List campDefs) {
        _campDefs = campDefs;
        initPanel(createFilterItems());
    }

    /**
     * Uses the model row rather than the view row, so a sorted or filtered view still maps to the
     * right list element; returns null when nothing is selected.
     */
    public CampaignDefinitionConciseInfoDO getSelectedDefinition() {
        CampaignDefinitionConciseInfoDO rval = null;
        int selRow = getSelectedModelRow();
        if (selRow >= 0) {
            rval = (CampaignDefinitionConciseInfoDO) _campDefs.get(selRow);
        }
        return rval;
    }

    /**
     * Finds the first definition with this id and converts its list index to a view index before
     * selecting it; a null or unknown id leaves the selection unchanged.
     */
    public void setSelectedDefinition(String campDefId) {
        if (campDefId == null) {
            return;
        }

        for (int i = 0; i < _campDefs.size(); i++) {
            CampaignDefinitionConciseInfoDO def = (CampaignDefinitionConciseInfoDO) _campDefs.get(i);
            if (campDefId.equals(def.getId())) {
                setSelectedRow(getTable().convertRowIndexToView(i));
                break;
            }
        }
    }

    protected JPanel createListPanel() {
        JPanel panel = super.createListPanel();
        panel.setPreferredSize(new Dimension(500, 200));

        return panel;
    }

    protected TableModel getTableModel() {
        return _tableModel;
    }

    protected int getColumnPreferredWidth(int col) {
        return COL_WIDTHS[col];
    }

    /**
     * One required field per column, labelled by its resolved resource key and typed from
     * COL_TYPES at the same index.
     */
    protected List createFilterFields() {
        List fields = new ArrayList();

        for (int i = 0; i < COL_NAMES.length; i++) {
            FieldInfoDO field = new FieldInfoDO();

            field.setDisplayLabel(AppResources.getResource(COL_NAMES[i]));

            field.setDataType(COL_TYPES[i]);
            field.setRequired(true);

            fields.add(field);
        }
        return fields;
    }

    /**
     * The filter item is ignored because the only item offered is "ALL"; refreshing the table is
     * enough.
     */
    protected void applyFilter(FilterItemDO filter) {
        getTable().refreshTable();
    }

    /**
     * Holds one item only, keyed "ALL".
     */
    private List createFilterItems() {
        List items = new ArrayList();

        // Create the all filter item
        FilterItemDO allItem = new FilterItemDO(AppResources.getResource("CampaignTypeDialog.allDefinitions.txt"), "ALL",
                null, null);
        items.add(allItem);

        return items;
    }

    private class CampDefTableModel extends AbstractTableModel {

        public int getColumnCount() {
            return COL_NAMES.length;
        }

        public int getRowCount() {
            return _campDefs.size();
        }

        public String getColumnName(int col) {
            return AppResources.getResource(COL_NAMES[col]);
        }

        /**
         * The modified-date column reports Date so the table treats it as a date rather than as
         * text; every other column is String.
         */
        public Class getColumnClass(int col) {
            if (col == MOD_DATE_COL) {
                return Date.class;
            }
            return String.class;
        }

        public Object getValueAt(int row, int col) {
            Object rval = null;
            CampaignDefinitionConciseInfoDO def = (CampaignDefinitionConciseInfoDO) _campDefs.get(row);
            switch (col) {
                case NAME_COL:
                    rval = def.getName();
                    break;
                case TYPE_COL:
                    // Decision-treatment definitions pass true so the flow type label reflects
                    // that variant.
                    rval = AppHelper.getFlowTypeLabel(def.getFlowType(), def.getDecisionCampaignType().equals("decisionTreatmentCampaign"));
                    break;
                case MOD_DATE_COL:
                    rval = def.getDateModified();
                    break;
                case MOD_BY_COL:
                    rval = def.getWhoModified();
                    break;
            }

            return rval;
        }
    }

}
