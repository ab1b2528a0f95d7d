/* Stand-in for the statistical-graphics data model library (outside code, not available here): listener of data model changes */
package com.ralnoro.sg.datamodel;

public interface DataModelListener extends java.util.EventListener {
    void varChanged(DataModelEvent e);
    void obsChanged(DataModelEvent e);
    void valueChanged(DataModelEvent e);
}
