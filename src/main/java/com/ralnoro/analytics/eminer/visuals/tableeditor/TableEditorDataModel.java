/*
 * Serves a TableEditorModel to Swing as a sortable table model. Reads go to the backing model,
 * except cells edited in this session, which come from the values cache keyed by "row,col"
 * strings. Edits are written through to the backing model by each row's ObsID value and then
 * cached. The cache is emptied by refresh, deleteRow and close, which is also what resets
 * isModified. Sort and filter delegate to the backing model, record the sort state that filter
 * passes on, and end in refresh so listeners redraw.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.SortableTable;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

public class TableEditorDataModel extends AbstractTableModel implements
        SortableTable {

    private TableEditorModel m_columnMeta;

    private String m_sortedColumn = "";

    private boolean m_descending;

    // default sort order for table is 0 - no sorting (ascending := 1,descending
    // := -1)
    private int m_sortOrder = 0;

    /**
     * Edited cell values keyed "r,c", so row 4 column 2 is "4,2"; an entry appears only after
     * setValueAt has written it to the backing model.
     */
    private Map values = new HashMap();

    private boolean _readOnly = false;

    private int m_rowCount;

    private String m_sortColumnType = "String";

    private String m_whereCondition;

    private String _whereCondition;

    public TableEditorDataModel(TableEditorModel cm) {
        m_columnMeta = cm;
    }

    public void commitChanges() throws ApplicationException, PlatformException {
        m_columnMeta.commitChanges();
    }

    public void setReadOnly(boolean readOnly) {
        this._readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return _readOnly;
    }

    public void close(boolean commit) throws ApplicationException,
            PlatformException {
        // The cache is cleared even when the backing close throws.
        try {
            m_columnMeta.close(commit);
        }
        finally {
            values.clear();
        }
    }

    /**
     * getColumnCount method comment.
     */
    @Override
    public int getColumnCount() {
        int colCount = m_columnMeta.getColumnCount();
        return colCount;
    }

    protected TableEditorModel getColumnMetadata() {
        return m_columnMeta;
    }

    public String getRawColumnName(int c) {
        String rawColumnName = m_columnMeta.getColumnDescriptor(c).getName();
        return rawColumnName;
    }

    /**
     * getColumnName method comment.
     */
    @Override
    public String getColumnName(int c) {
        String columnName = m_columnMeta.getColumnDescriptor(c).getDisplayName();
        return columnName;
    }

    /**
     * getRowCount method comment.
     */
    public int getRowCount() {
        int rowCount = m_columnMeta.getRowCount();
        return rowCount;
    }

    /**
     * getValueAt method comment.
     */
    public Object getValueAt(int r, int c) {
        // Cached edits win over the backing model, so an edited cell shows its new value before
        // any re-read; String values are trimmed on both paths.
        String key = r + "," + c;
        if (values.containsKey(key)) {
            Object cellValue = values.get(key);
            if (cellValue instanceof String) {
                return cellValue.toString().trim();
            } else {
                return cellValue;
            }
        }

        // With no backing model, uncached cells read as the empty string.
        if (m_columnMeta == null) {
            return "";
        }
        
        Object cellValue = m_columnMeta.getValueAt(r, c);
        if (cellValue instanceof String) {
            return cellValue.toString().trim();
        } else {
            return cellValue;
        }
        
    }

    @Override
    public boolean isCellEditable(int r, int c) {

        if (_readOnly) {
            return false;
        }
        // The descriptor is fetched by index and then again by its name, and editability comes
        // from the by-name lookup.
        String name = m_columnMeta.getColumnDescriptor(c).getName();
        return m_columnMeta.getColumnDescriptor(name).isEditable();
    }

    public void open() throws ApplicationException, PlatformException {
        // The backing model is opened before its row count is read, and refresh then drops any
        // cached edits and notifies listeners.
        m_columnMeta.open();
        m_rowCount = m_columnMeta.getRowCount();
        refresh();
    }

    public void refresh() {
        values.clear();
        m_rowCount = m_columnMeta.getRowCount();
        fireTableDataChanged();
    }
    
    public String getSortedColumnId() {
        return m_sortedColumn;
    }

    public int getSortOrder() {
        return m_sortOrder;
    }

    public void setSortedColumnId(String columnName) {
        m_sortedColumn = columnName;
    }

    public void setSortOrder(int order) {
        m_sortOrder = order;
    }
    
    public void addRow() throws ApplicationException, PlatformException {
        m_columnMeta.addRow();
        fireTableDataChanged();
    }

    public void deleteRow(int rowid) throws ApplicationException,
            PlatformException {
        m_columnMeta.deleteRow(rowid);
        // Cached keys are row indexes, which may no longer match the same rows after a deletion,
        // so all cached edits are dropped.
        values.clear();
        fireTableDataChanged();
    }

    /**
     * Besides a plain value, accepts a Map with an int[] under "rows" and the new value under
     * "value", applying that value to every listed row of column c at once; r is not used in that
     * form.
     */
    @Override
    public void setValueAt(Object value, int r, int c) {
        ColumnDescriptor column = m_columnMeta.getColumnDescriptor(c);
        String attributeName = column.getName();

        if (value instanceof Map) {
            Map map = (Map) value;
            int[] rows = (int[]) map.get("rows");
            if (rows == null) {
                return;
            }

            value = map.get("value");

            ArrayList changedRows = new ArrayList();
            try {
                // Rows whose current value already equals the new one are skipped; with rows {2,
                // 5, 9}, value "A" and row 5 already "A", only rows 2 and 9 are written.
                for (int i = 0; i < rows.length; i++) {
                    // check for no change
                    Object oldValue = getValueAt(rows[i], c);
                    if (value == null ? oldValue == null
                            : value.equals(oldValue)) {
                        continue;
                    } else {
                        changedRows.add(new Integer(rows[i]));
                    }
                }

                // no rows changed
                if (changedRows.size() < 1) {
                    return;
                }

            }
            catch (Exception e) {
                // Any exception while comparing abandons the whole bulk edit without writing or
                // reporting.
                return;
            }

            rows = new int[changedRows.size()];
            String[] obsId = new String[rows.length];
            // Each changed row is addressed in the backing model by its ObsID value, not by its
            // index.
            for (int i = 0; i < rows.length; i++) {
                int row = ((Integer) changedRows.get(i)).intValue();
                obsId[i] = getObsId(row);
                rows[i] = row;
            }

            try {
                // A column whose type is "String" in any case gets the text; every other type gets
                // a double, where null, "" or "." become NaN and "3.5" becomes 3.5.
                if ("String".equalsIgnoreCase(column.getType())) {
                    m_columnMeta.setCellValue(obsId, attributeName,
                            (String) value);
                } else {
                    double numval = Double.NaN;

                    if (value != null) {
                        String text = value.toString();
                        if (text.length() > 0 && !text.equals(".")) {
                            numval = Double.parseDouble(text);
                        }
                    }
                    m_columnMeta.setCellValue(obsId, attributeName, numval);
                }

                // The cache keeps the value as given, not the parsed double, and is written only
                // after setCellValue returns, so a failed write leaves no cached edit.
                for (int i = 0; i < rows.length; i++) {
                    String key = rows[i] + "," + c;
                    values.put(key, value);
                    fireTableCellUpdated(rows[i], c);
                }
            }
            catch (Throwable t) {
                ExceptionHandler.handle(t);
            }
        } else // no Map
        {
            try {
                if ("String".equalsIgnoreCase(column.getType())) {
                    // This path addresses the row by its ObsID value, as the Map path does.
                    // Numeric text is parsed without the NaN handling of the Map path.
                    m_columnMeta.setCellValue(getObsId(r),
                            attributeName, (String) value);
                } else {
                    // A null or non-numeric value throws here; the catch below reports it and
                    // nothing is cached.
                    m_columnMeta.setCellValue(getObsId(r),
                            attributeName, Double.parseDouble(value.toString()));
                }

                String key = r + "," + c;
                values.put(key, value);
                fireTableCellUpdated(r, c);
            }
            catch (Throwable t) {
                ExceptionHandler.handle(t);
            }
        }
    }

    public boolean isModified() {
        // True once any cell has been cached since the last refresh, deleteRow or close.
        return values.size() > 0;
    }

    public boolean isChangedRowAt(int r, int c) {
        // Returns true only when the exact key "r,c" is among the cached edits.
        if (!isModified()) {
            return false;
        }
        Set set = values.keySet();
        Iterator iterator = set.iterator();
        String key = r + "," + c;
        boolean isCellDataChanged = false;
        while (iterator.hasNext()) {
            String keyStr = (String) iterator.next();
            if (keyStr.equals(key)) {
                isCellDataChanged = true;
                break;
            }
        }
        return isCellDataChanged;
    }

    // sort column type ("double", "int", "String", "boolean", or
    // "SASdatetime")
    // default ("String")
    public void setSortedColumnType(String sortedColType) {
        // Null and any value outside the four listed types fall back to "String"; for example
        // "float" becomes "String".
        if (sortedColType == null) {
            m_sortColumnType = "String";
            return;
        }

        // int - integer
        // double - decimal data
        // boolean - logical expression
        // SASdatetime - date time

        if (sortedColType.equals("int") || sortedColType.equals("double")
                || sortedColType.equals("boolean")
                || sortedColType.equals("SASdatetime")) {
            m_sortColumnType = sortedColType;
        } else {
            m_sortColumnType = "String";
        }
    }

    public void sort(String columnId, boolean desc)
            throws ApplicationException, PlatformException {
        // Sort state is recorded only after the backing sort returns without throwing; descending
        // maps to -1, ascending to 1.
        m_columnMeta.sort(columnId, desc);

        m_sortedColumn = columnId;
        m_descending = desc;

        if (desc) {
            m_sortOrder = -1;
        } else {
            m_sortOrder = 1;
        }
        refresh();
    }
    
    public void filter(String whereCondition) throws ApplicationException,PlatformException {
        m_whereCondition = whereCondition;
       // Only an ascending sort (1) passes true; unsorted (0) and descending (-1) both pass false,
       // along with the recorded sorted column.
       boolean sortOrder = m_sortOrder == 1;

       m_columnMeta.filter(m_whereCondition,m_sortedColumn,sortOrder);
        refresh();
    }

    public boolean isNumericVariable(int idx){
    	
    	// True only for a type that is exactly "int" or "double"; a negative index gives false
    	// without a lookup.
    	if (idx < 0)
    		return false;
    	ColumnDescriptor desc = m_columnMeta.getColumnDescriptor(idx);
    	String colClassType = desc.getType();
		if (!colClassType.equals("int") && !colClassType.equals("double"))
			return false;
		return true;
    }

	public String getVariableName(int row) {
		// Reads column 0 of the backing model, bypassing the edit cache, and expects a String
		// there.
		return ((String) m_columnMeta.getValueAt(row, 0)).trim();
	}
	
    public String getObsId(int row) {
    	// Defaults to column 0 when no display name is ObsID or _OBSID_ in any case; if several
    	// match, the last wins, so columns [Name, _OBSID_] give index 1.
    	int obsIdIndex = 0;
    	for (int i = 0; i < m_columnMeta.getColumnCount(); i++ ) {
    		ColumnDescriptor colDesc = m_columnMeta.getColumnDescriptor(i);
    		String columnName = colDesc.getDisplayName();

    		if (columnName.equalsIgnoreCase("ObsID") || columnName.equalsIgnoreCase("_OBSID_")) {
    				obsIdIndex = i;
    		}
    	}
        // Read from the backing model, not the cache, and converted with toString.
        Object value = m_columnMeta.getValueAt(row, obsIdIndex);
        return value.toString();
    }
    
	public String getColumnDisplayName(int c) {
		String columnName = m_columnMeta.getColumnDescriptor(c).getDisplayName();
		return columnName;
	}
}
