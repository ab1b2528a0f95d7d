/* Stand-in for the statistical-graphics data model library (outside code, not available here): an observation change event */
package com.ralnoro.sg.datamodel;

public class ObsDataEvent extends DataModelEvent {
    private int[] m_obsList;
    private int m_fromIndex, m_toIndex, m_numObs;

    public ObsDataEvent(Object source, int type, int fromIndex, int toIndex, int numObs) {
        this(source, type, null, fromIndex, toIndex, numObs);
    }

    public ObsDataEvent(Object source, int type, int[] obsList, int fromIndex, int toIndex, int numObs) {
        super(source, type);
        m_obsList = obsList;
        m_fromIndex = fromIndex;
        m_toIndex = toIndex;
        m_numObs = numObs;
    }

    public ObsDataEvent(Object source, int type, int[] permutation, int numObs) {
        this(source, type, permutation, -1, -1, numObs);
    }

    public ObsDataEvent(Object source, int type, ObsPermutationModel permutation, int numObs) {
        this(source, type, null, -1, -1, numObs);
    }

    public int[] getObsList() { return m_obsList; }
    public int getFromIndex() { return m_fromIndex; }
    public int getToIndex() { return m_toIndex; }
    public int getNumObs() { return m_numObs; }

    // ---- members used by the risk client
    /** The number of observations of the event. */
    public int getCount() { return m_numObs; }
}
