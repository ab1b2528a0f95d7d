/* Stand-in for the statistical-graphics data model library (outside code, not available here): a data model change event */
package com.ralnoro.sg.datamodel;

public class DataModelEvent extends java.util.EventObject {
    private final int m_type;

    public DataModelEvent(Object source, int type) {
        super(source);
        m_type = type;
    }

    public int getType() {
        return m_type;
    }
}
