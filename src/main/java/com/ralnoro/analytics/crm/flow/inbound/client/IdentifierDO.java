/*
 * Represents an inbound identifier whose id is kept equal to its name: setName copies the name
 * into the id, and toIdentifierVO overwrites the VO id with the name. Equality uses the name, the
 * type code and the single selected data grid column, while the hash uses only the name, which
 * equal objects always share. Conversion copies the inbound fields, then turns each listed data
 * grid column and the selected column into their VO forms.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.cm.client.CmResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * Identifier is a "variable" that is used to uniquely identify a row (or record) in inbound data.
 * 
 */
public class IdentifierDO extends InboundDO {
    private static final long serialVersionUID = 5L;

    private List<DataGridStructureDO> _dataGridColumns;
    private DataGridStructureDO _dataGridColumn;

    public IdentifierDO() {
    }

    /**
     * Sets only the id; a later setName replaces it with the name.
     */
    public IdentifierDO(String id) {
        setId(id);
    }

    private static List<String> fieldsInConciseDO = Arrays.asList(new String[] {
        "name",
        "physicalName"
    });

    /**
     * Replaces the inherited concise field list instead of extending it, so a concise identifier
     * carries only the name and the physical name.
     */
    @Override
    public List<String> getFieldsInConciseDO() {
        List<String> list = new ArrayList<String>();

        list.addAll(fieldsInConciseDO);

        return list;
    }

    /** The type of the identifier's value (the inbound type). */
    public int getIdentifierType() {
        return getType();
    }

    public String getSanitizedName() {
        return sanitizeName(getName());
    }

    /**
     * Physical name, id and the list of data grid columns play no part in equality. getName() is
     * called on both sides, so names must be set.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IdentifierDO) {
            // must have the same name
            if (!this.getName().equals(((IdentifierDO) obj).getName()))
                return false;

            // must have the same type
            if (this.getType() != ((IdentifierDO) obj).getType())
                return false;

            // must have the same data grid column if it is set
            if (this.getDataGridColumn() == null) {
                if (((IdentifierDO) obj).getDataGridColumn() != null)
                    return false;
            } else {
                if (!this.getDataGridColumn().equals(((IdentifierDO) obj).getDataGridColumn()))
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * This will use a hash code calculated from the name.
     */
    @Override
    public int hashCode() {
        return this.getName().hashCode();
    }

    @Override
    public String toString() {
        // Example: name "cust" with a selected column named "age" prints "cust.age".
        if (_dataGridColumn != null)
            return getName() + "." + _dataGridColumn.getColumnName();
        else
            return getName();
    }

    public boolean isArray() {
        int type = getType();
        // Variable types 5 through 9 are the array types
        return (type == 5)
            || (type == 6)
            || (type == 7)
            || (type == 9)
            || (type == 8);
    }

    /**
     * Replaces each character that is not a letter, digit or underscore with an underscore,
     * keeping the length; Unicode letters pass through. Example: "order-id 2" becomes
     * "order_id_2", and null gives an empty string.
     */
    public static String sanitizeName(String name) {
        StringBuffer buf = new StringBuffer();
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                char ch = name.charAt(i);
                if (ch == '_' || Character.isLetterOrDigit(ch)) {
                    buf.append(ch);
                } else {
                    buf.append("_");
                }
            }
        }
        return buf.toString();
    }

    public List<DataGridStructureDO> getDataGridColumns() {
        return _dataGridColumns;
    }

    public void setDataGridColumns(List<DataGridStructureDO> dataGridColumns) {
        _dataGridColumns = dataGridColumns;
    }

    public DataGridStructureDO getDataGridColumn() {
        return _dataGridColumn;
    }

    public void setDataGridColumn(DataGridStructureDO dataGridColumn) {
        _dataGridColumn = dataGridColumn;
    }

    public IdentifierVO toIdentifierVO() {
        IdentifierVO result = new IdentifierVO();

        updateInboundVO(result);

        // The ID is always just the name for identifiers.
        result.id = result.name;

        // Data Grid Columns.
        result.dataGridColumns = new ArrayList<DataGridStructureVO>();
        if (getDataGridColumns() != null) {
            for (DataGridStructureDO dataGridColumn : getDataGridColumns()) {
                DataGridStructureVO dataGridStructureVO = dataGridColumn.toDataGridStructureVO();
                result.dataGridColumns.add(dataGridStructureVO);
            }
        }
        // The selected column stays null in the VO when none is set.
        if (getDataGridColumn() != null) {
            result.dataGridColumn = getDataGridColumn().toDataGridStructureVO();
        }
        return result;
    }

    @Override
    public String getDefaultNamePrefix() {
        return CmResources.getResource("Identifier.defaultName.fmt");
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        setId(name);
    }
}
