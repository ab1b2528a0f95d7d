/* Stand-in for the statistical-graphics data model library (outside code, not available here): a value change event */
package com.ralnoro.sg.datamodel;

public class ValueDataEvent extends DataModelEvent {
    private int m_varIndex, m_obsIndex, m_numChanges = 1;
    private Object m_oldValue;

    public ValueDataEvent(Object source, int type, int varIndex, int obsIndex, Object oldValue) {
        super(source, type);
        m_varIndex = varIndex;
        m_obsIndex = obsIndex;
        m_oldValue = oldValue;
    }

    public ValueDataEvent(Object source, int type, int varIndex, int obsIndex, Object oldValues, int numChanges) {
        this(source, type, varIndex, obsIndex, oldValues);
        m_numChanges = numChanges;
    }

    public int getVarIndex() { return m_varIndex; }
    public int getObsIndex() { return m_obsIndex; }
    public int getNumChanges() { return m_numChanges; }
    public Object getOldValue() { return m_oldValue; }
}
