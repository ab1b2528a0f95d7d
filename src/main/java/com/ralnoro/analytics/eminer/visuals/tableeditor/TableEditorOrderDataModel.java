/*
 * Variant of the table editor data model that opens the backing model in its constructor, copies
 * every cell into rowValues, and then answers all reads and edits from that snapshot. Edits change
 * only the snapshot and fire a cell update; the inherited write-through path is not used.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class TableEditorOrderDataModel extends TableEditorDataModel {

    private Map rowValues = new HashMap();
    TableEditorModel cmd;
    int[] indexes;
    Vector sortingColumns = new Vector();
    boolean ascending = true;
    int compares;


    public TableEditorOrderDataModel(TableEditorModel cm) {
        super(cm);
        // Open failures are only printed, and the snapshot below is still taken from whatever
        // counts and values the model then reports.
        try {
            cm.open();
        }
        catch (ApplicationException e) {
            e.printStackTrace();
        }
        catch (PlatformException e) {
            e.printStackTrace();
        }

        cmd = cm;

        // cache all cell values of the opened model
        for (int i = 0; i < cm.getColumnCount(); i++) {
            for (int j = 0; j < cm.getRowCount(); j++) {
                String key = j + "," + i;
                rowValues.put(key, cm.getValueAt(j, i));
            }
        }
    }

    /**
     * Cells missing from the snapshot read as null, with no fallback to the backing model.
     */
    @Override
    public Object getValueAt(int r, int c) {
        String key = r + "," + c;
        if (rowValues.containsKey(key)) {
            Object cellValue = rowValues.get(key);
            if (cellValue instanceof String) {
                return cellValue.toString().trim();
            }
            else {
                return cellValue;
            }
        }
        return null;
    }

    @Override
    public void setValueAt(Object value, int r, int c) {
        String key = r + "," + c;

        // In the Map form only "value" is used and it is stored at (r, c) alone; a missing "rows"
        // array drops the edit.
        if (value instanceof Map) {
            Map map = (Map) value;
            int[] rows = (int[]) map.get("rows");
            if (rows == null) {
                return;
            }
            value = map.get("value");
        }

        rowValues.put(key, value);
        fireTableCellUpdated(r, c);
    }
    
    
    /**
     * Does nothing; the inherited sort(String, boolean) is separate and unchanged.
     */
    public void sort(int column, boolean desc) {
    }
    
    
}
