/*
 * Builds and tracks the hierarchy table's optional columns in two groups. The statistics-of-fit
 * group has one column for each selection criterion except the project's own, plus a reconciled
 * column for hierarchies; the series-information group is a fixed list of labelled columns. Each
 * name maps to a ColumnTypeMapping with a value class, a flag and a position, and
 * customizableColumns holds the union of both groups using the same mapping objects. The
 * constructor fills the maps. Later calls change flags and positions from a list of ColumnAdapter
 * entries, a single key or a map of defaults, then merge the groups back into the union.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers;

import com.ralnoro.analytics.forecasting.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.model.ColumnTypeMapping;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class CustomizableColumnsHelper {
    private String selectionCriteria;

    /**
     * Union of the two group maps. putAll copies references, so the same ColumnTypeMapping objects
     * sit in a group map and here, and a flag or position changed through one is seen through the
     * other.
     */
    private Map customizableColumns = new HashMap();

    /**
     * Statistics group, keyed by criterion name or by the formatted reconciled label.
     */
    private Map sof_info_map = new HashMap();

    /**
     * Series group, keyed by localized labels from the resource bundle.
     */
    private Map series_info_map = new HashMap();

    /**
     * Codes returned by getColumnGroup; NONE_GROUP means the key is in neither group map.
     */
    public final static int NONE_GROUP = 0;

    public final static int SOF_GROUP = 1111;

    public final static int SERIES_GROUP = 2222;

    private boolean isHierarchy;

    public CustomizableColumnsHelper() {

    }

    /**
     * isHierarchy must be assigned before setCustomizableColumns runs, because that call reads it
     * to decide whether to add the reconciled column.
     */
    public CustomizableColumnsHelper(String selectionCriteria, boolean isHierarchy) {
        this();
        this.isHierarchy = isHierarchy;
        this.selectionCriteria = selectionCriteria;
        setCustomizableColumns(selectionCriteria);
    }

    public Map getSOFInfoColumns() {
        return sof_info_map;
    }

    public Map getSeriesInfoColumns() {
        return series_info_map;
    }

    public Map getCustomizableColumns() {
        return customizableColumns;
    }

    /**
     * Builds the statistics-of-fit and series information column groups. New
     * columns need matching entries in the properties resource.
     */

    private void setCustomizableColumns(String projectSelectionCriteria) {
        // Running position shared by both groups and pre-incremented, so the first column gets 1.
        // Example: five criteria including the project's give statistics positions 1 to 4, the
        // reconciled column 5 in a hierarchy, and series columns 6 onward.
        int position = 0;
        ColumnTypeMapping customizableColumn = null;
        // The project's own criterion is left out, so only the other criteria become columns here.
        Object[] otherSelectionCriterion = getOtherSelectionCriterion(projectSelectionCriteria);
        if (otherSelectionCriterion != null) {
            for (int i = 0; i < otherSelectionCriterion.length; i++) {
                customizableColumn = new ColumnTypeMapping(Double.class, false, ++position);
                sof_info_map.put(otherSelectionCriterion[i], customizableColumn);
            }
        }

        if (isHierarchy) {
            customizableColumn = new ColumnTypeMapping(Double.class, false, ++position);
            Object[] args = { projectSelectionCriteria };
            // The reconciled label is the bundle pattern with the project criterion as its {0}
            // argument.
            String reconciled_sof = MessageFormat.format(rb
                    .getString("CustomizableColumnsHelper.reconciled.fmt.txt"), args);
            sof_info_map.put(reconciled_sof, customizableColumn);

        }
        customizableColumns.putAll(sof_info_map);

        // Count columns use Integer, statistics Double, and the notes, overrides and exceptions
        // markers ImageIcon; a label key missing from the bundle throws MissingResourceException
        // here.
        customizableColumn = new ColumnTypeMapping(Integer.class, false, ++position);
        series_info_map.put(
            rb.getString("HierarchyTableModel.customizable.column.NumberOfMissingValues.txt"),
            customizableColumn);

        customizableColumn = new ColumnTypeMapping(Integer.class, false, ++position);
        series_info_map.put(rb.getString("HierarchyTableModel.customizable.column.nonMissing.txt"),
            customizableColumn);

        customizableColumn = new ColumnTypeMapping(Integer.class, false, ++position);
        series_info_map.put(
            rb.getString("HierarchyTableModel.customizable.column.NumberOfObservations.txt"),
            customizableColumn);

        customizableColumn = new ColumnTypeMapping(Double.class, false, ++position);
        series_info_map.put(
            rb.getString("HierarchyTableModel.customizable.column.MinimumValue.txt"),
            customizableColumn);

        customizableColumn = new ColumnTypeMapping(Double.class, false, ++position);
        series_info_map.put(
            rb.getString("HierarchyTableModel.customizable.column.MaximumValue.txt"),
            customizableColumn);

        customizableColumn = new ColumnTypeMapping(Double.class, false, ++position);
        series_info_map.put(rb.getString("HierarchyTableModel.customizable.column.Mean.txt"),
            customizableColumn);

        customizableColumn = new ColumnTypeMapping(Double.class, false, ++position);
        series_info_map
                .put(rb.getString("HierarchyTableModel.customizable.column.StdDev.txt"),
                    customizableColumn);

        customizableColumn = new ColumnTypeMapping(ImageIcon.class, false, ++position);
        series_info_map.put(rb.getString("HierarchyTableModel.customizable.column.notes.txt"),
            customizableColumn);

        customizableColumn = new ColumnTypeMapping(ImageIcon.class, false, ++position);
        series_info_map.put(rb.getString("HierarchyTableModel.customizable.column.overrides.txt"),
            customizableColumn);

        // Only the exceptions column is created with the flag set to true; every other column
        // starts with false.
        customizableColumn = new ColumnTypeMapping(ImageIcon.class, true, ++position);
        series_info_map.put(rb.getString("HierarchyTableModel.customizable.column.exceptions.txt"),
            customizableColumn);
        // Add all columns for selection
        customizableColumns.putAll(series_info_map);
    }

    /**
     * Static, so the bundle is loaded once at class initialization, before any constructor reaches
     * setCustomizableColumns.
     */
    protected static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers.resources");

    /**
     * The statistics group is checked first, so a key present in both maps reports SOF_GROUP.
     */
    public int getColumnGroup(Object key) {
        int group = NONE_GROUP;
        if (sof_info_map.containsKey(key)) {
            group = SOF_GROUP;
        }
        else if (series_info_map.containsKey(key)) {
            group = SERIES_GROUP;
        }
        return group;
    }

    /**
     * Keeps the names from StatisticsOfFit.getSelectionCriteria that differ from the given
     * criterion; a null criterion equals none of them, so all are kept.
     */
    private Object[] getOtherSelectionCriterion(String projectSelectionCriteria) {
        ArrayList otherSelCriterion = new ArrayList();
        try {
            String[] selCriterion = StatisticsOfFit.getSelectionCriteria();
            for (int i = 0; i < selCriterion.length; i++) {
                if (!selCriterion[i].equals(projectSelectionCriteria)) {
                    otherSelCriterion.add(selCriterion[i]);
                }
            }

        }
        catch (Exception e) {
            // On any exception the stack trace is printed and the names gathered so far are
            // returned, possibly none.
            e.printStackTrace();
        }

        return otherSelCriterion.toArray();
    }

    /**
     * Gets list of customizable columns
     * 
     * @param customizableColumns
     * @return returns list of customizable columns
     */
    ArrayList getAvailableCustomizableColumns(Map customizableColumns) {
        ArrayList columns = getColumns(customizableColumns, false);
        return columns;
    }

    /**
     * Get selected column list
     * 
     * @param customizableColumns
     * @return returns list of selected columns
     */
    ArrayList getSelectedCustomizableColumns(Map customizableColumns) {
        ArrayList columns = getColumns(customizableColumns, true);
        return columns;
    }

    /**
     * Maps column position and selected state with column name.
     * 
     * @param customizableColumns, isSelected
     * @return returns list of columns
     */
    private ArrayList getColumns(Map customizableColumns, boolean isSelected) {
        // Wraps each entry whose flag equals isSelected in a ColumnAdapter with its position.
        // Entries come out in HashMap order, so callers needing display order sort with
        // ColumnAdapter's position comparator.
        Iterator iterator;
        ArrayList columns = new ArrayList();

        ColumnTypeMapping value = null;
        Object key = null;

        for (iterator = customizableColumns.keySet().iterator(); iterator.hasNext();) {
            key = iterator.next();
            value = (ColumnTypeMapping) customizableColumns.get(key);
            if (isSelected) {
                if (value.isSelected()) {
                    ColumnAdapter columnAdapter = new ColumnAdapter(key, value.getPosition());
                    columns.add(columnAdapter);
                }
            }
            else {
                if (!value.isSelected()) {
                    ColumnAdapter columnAdapter = new ColumnAdapter(key, value.getPosition());
                    columns.add(columnAdapter);
                }
            }
        }
        return columns;
    }

    /**
     * Changes the flag in whichever group holds the key, statistics first; an unknown key changes
     * nothing. The union is then refreshed from both groups.
     */
    public void setPreferences(String key, boolean value) {
        if (sof_info_map.containsKey(key)) {
            ColumnTypeMapping columnTypeMapping = (ColumnTypeMapping) sof_info_map.get(key);
            if (columnTypeMapping != null) {
                columnTypeMapping.setSelected(value);
                sof_info_map.put(key, columnTypeMapping);
            }
        }
        else if (series_info_map.containsKey(key)) {

            ColumnTypeMapping columnTypeMapping = (ColumnTypeMapping) series_info_map.get(key);
            if (columnTypeMapping != null) {
                columnTypeMapping.setSelected(value);
                series_info_map.put(key, columnTypeMapping);
            }
        }

        customizableColumns.putAll(sof_info_map);
        customizableColumns.putAll(series_info_map);
    }

    /**
     * Sets position and selected state of columns list based on preference.
     * 
     * @param list, isSelected
     */
    public void setCustomizableColumns(ArrayList list, boolean isSelected) {
        // When the list holds the selected columns, its order becomes their new positions counted
        // from 0. Nulls and names not in the union get no number: for [A, null, Z, B] with Z
        // unknown, A gets 0 and B gets 1.
        if (isSelected) {
            // set position
            ColumnAdapter column;
            ColumnTypeMapping value = null;
            Object key = null;
            int i = 0, j = 0;
            int size = list.size();
            // i steps through the list while j advances only on a match, which keeps the positions
            // free of gaps.
            for (j = 0; i < size; i++) {
                column = (ColumnAdapter) list.get(i);
                if (column != null) {
                    key = column.getColumn();

                    value = (ColumnTypeMapping) customizableColumns.get(key);
                    if (value != null) {
                        value.setPosition(j++);
                        customizableColumns.put(key, value);
                    }
                }
            }
        }

        // Every listed column in either group then gets the given flag; columns not in the list
        // keep theirs.
        setCustomizableColumns(sof_info_map, list, isSelected);
        setCustomizableColumns(series_info_map, list, isSelected);
        customizableColumns.putAll(sof_info_map);
        customizableColumns.putAll(series_info_map);

    }

    private void setCustomizableColumns(Map customizableMap, ArrayList list, boolean isSelected) {
        Iterator iterator;
        ColumnTypeMapping value = null;
        Object key = null;

        for (iterator = customizableMap.keySet().iterator(); iterator.hasNext();) {
            key = iterator.next();
            if (contains(list, key)) {
                value = (ColumnTypeMapping) customizableMap.get(key);
                value.setSelected(isSelected);
                customizableMap.put(key, value);
            }
        }
    }

    /**
     * Matches with equals on each adapter's column object, so the list must hold ColumnAdapter
     * instances.
     */
    private boolean contains(ArrayList list, Object key) {
        ColumnAdapter column = null;
        boolean contains = false;
        for (int i = 0; i < list.size(); i++) {
            column = (ColumnAdapter) list.get(i);
            if (column.getColumn().equals(key)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Every default entry goes into the union, even keys of neither group; each group map takes
     * only keys it already has, so group membership never changes here.
     */
    public void setDefaultValues(Map defaultMap) {
        customizableColumns.putAll(defaultMap);
        setDefaultGroupValues(defaultMap, sof_info_map);
        setDefaultGroupValues(defaultMap, series_info_map);
    }

    private void setDefaultGroupValues(Map customizableMap, Map groupMap) {
        Iterator iterator;
        ColumnTypeMapping value = null;
        Object key = null;

        for (iterator = customizableMap.keySet().iterator(); iterator.hasNext();) {
            key = iterator.next();
            if (groupMap.containsKey(key)) {
                value = (ColumnTypeMapping) customizableMap.get(key);
                groupMap.put(key, value);
            }
        }
    }
}
