/* Stand-in for the statistical-graphics data model library (outside code, not available here): a yes/no property per observation */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.ObsPropertyEvent;
import com.ralnoro.sg.datamodel.ObsPropertyListener;
import com.ralnoro.sg.datamodel.ObsPropertyModel;

import java.util.BitSet;

public class SgObsBooleanProp implements ObsPropertyModel {
    protected final DataModel m_dataModel;
    private final boolean m_default;
    private final BitSet m_flipped = new BitSet();

    public SgObsBooleanProp(DataModel dataModel, boolean defaultValue) {
        m_dataModel = dataModel;
        m_default = defaultValue;
    }

    public Object getValue(int obsIndex) { return Boolean.valueOf(isSet(obsIndex)); }
    public boolean isSet(int obsIndex) { return m_flipped.get(obsIndex) != m_default; }
    public boolean get(int obsIndex) { return isSet(obsIndex); }
    public void set(int obsIndex) { setValue(obsIndex, true); }
    public void clear(int obsIndex) { setValue(obsIndex, false); }
    public void setValue(int obsIndex, boolean value) {
        if (isSet(obsIndex) == value) return;
        m_flipped.set(obsIndex, value != m_default);
        fireChanged(new int[] { obsIndex });
    }

    /** Sets every observation to false. */
    public void clearAll() {
        BitSet changed = new BitSet();
        for (int i = 0; i < m_dataModel.getNumObs(); i++) {
            if (isSet(i)) changed.set(i);
        }
        if (changed.isEmpty()) return;
        if (m_default) {
            m_flipped.set(0, m_dataModel.getNumObs());
        } else {
            m_flipped.clear();
        }
        fireChanged(changed.stream().toArray());
    }

    private final java.util.List<ObsPropertyListener> m_listeners = new java.util.concurrent.CopyOnWriteArrayList<ObsPropertyListener>();

    public void addObsPropertyListener(ObsPropertyListener listener) { m_listeners.add(listener); }

    public void removeObsPropertyListener(ObsPropertyListener listener) { m_listeners.remove(listener); }

    protected void fireChanged(int[] obsIndices) {
        ObsPropertyEvent e = new ObsPropertyEvent(this, ObsPropertyEvent.VALUES_CHANGED, obsIndices);
        for (ObsPropertyListener l : m_listeners) l.obsPropertyChanged(e);
    }
    public boolean isComparable() { return false; }

    public int getNumObsWith(Object value) {
        int n = 0;
        for (int i = 0; i < m_dataModel.getNumObs(); i++) {
            if (getValue(i).equals(value)) n++;
        }
        return n;
    }

    public void obsDeleted(int[] obsList, int numObs) { }
    public void obsMoved(int fromIndex, int toIndex, int numObs) { }
    public void obsMoved(int[] obsList, int numObs, int toIndex) { }
}
