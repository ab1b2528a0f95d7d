/*
 * Stand-in for the platform desktop-application framework's table row (com.ralnoro.analytics.avp.swing.table.model.RowInterface):
 * the values of a row's cells and the object that the row shows. Only the members that the model-management client
 * calls.
 */
package com.ralnoro.analytics.avp.swing.table.model;

public interface RowInterface
{
    Object getValueAt(int column);

    void setValueAt(Object value, int column);

    Object getUserObject();

    /** The object that the row shows. */
    Object getUserObj();

    /** Adds a cell at the end of the row. */
    void addValue(Object value);

    Object[] getValues();

    RowMetaInterface getMeta();

    // ---- members used by the model-management client
    /** Sets the object that the row shows. */
    void setUserObj(Object userObject);
}
