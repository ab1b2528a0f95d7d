/* Stand-in for the statistical-graphics data model library (outside code, not available here): a yes/no property per observation */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.DataModel;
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
    public void setValue(int obsIndex, boolean value) { m_flipped.set(obsIndex, value != m_default); }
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
