/* Stand-in for the statistical-graphics data model library (outside code, not available here): a variable change event */
package com.ralnoro.sg.datamodel;

public class VarDataEvent extends DataModelEvent {
    private int m_fromIndex, m_toIndex, m_numVars;

    public VarDataEvent(Object source, int type, int varIndex) {
        this(source, type, varIndex, -1, 1);
    }

    public VarDataEvent(Object source, int type, int fromIndex, int toIndex, int numVars) {
        super(source, type);
        m_fromIndex = fromIndex;
        m_toIndex = toIndex;
        m_numVars = numVars;
    }

    public int getFromIndex() { return m_fromIndex; }
    public int getToIndex() { return m_toIndex; }
    public int getNumVars() { return m_numVars; }
}
