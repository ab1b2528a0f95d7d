/*
 * Stand-in for the platform desktop-application framework's row state of a tree table
 * (com.ralnoro.analytics.avp.swing.table.model.RowMetaInterface). Only the members that the model-management client
 * calls.
 */
package com.ralnoro.analytics.avp.swing.table.model;

public interface RowMetaInterface
{
    boolean isExpanded();

    void setExpanded(boolean expanded);

    // ---- members used by the model-management client
    /** The object that the row shows. */
    Object getUserObject();

    String getId();

    void setId(String id);

    void setEditable(boolean editable);
}
