/* Stand-in for the statistical-graphics data model library (outside code, not available here): a sorted view of the observations */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.ObsPermutationModel;
import com.ralnoro.sg.datamodel.PermutationPolicy;

import java.util.Arrays;
import java.util.Comparator;

/** The observations of a model sorted by a sort policy; getObsIndex(rank) gives the observation. */
public class SgObsSortContext implements ObsPermutationModel {
    private DataModel m_dataModel;
    private SgObsSortPolicy m_policy;
    private Integer[] m_order = new Integer[0];

    public void init(DataModel dataModel, PermutationPolicy policy) {
        m_dataModel = dataModel;
        m_policy = (SgObsSortPolicy) policy;
        sort();
    }

    private void sort() {
        int n = m_dataModel.getNumObs();
        m_order = new Integer[n];
        for (int i = 0; i < n; i++) m_order[i] = i;
        final int v = m_policy.m_varIndex;
        Comparator<Integer> c = new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return Double.compare(m_dataModel.getDoubleValue(v, a), m_dataModel.getDoubleValue(v, b));
            }
        };
        Arrays.sort(m_order, m_policy.m_ascending ? c : c.reversed());
    }

    public int getNumObs() { return m_order.length; }
    public int getObsIndex(int rank) { return m_order[rank]; }

    public void obsDeleted(int[] obsList, int numObs) { sort(); }
    public void obsMoved(int fromIndex, int toIndex, int numObs) { sort(); }
    public void obsMoved(int[] obsList, int numObs, int toIndex) { sort(); }
    public void valueChanged(int varIndex, int obsIndex) { sort(); }
    public void valueChanged(int varIndex, int fromObsIndex, int toObsIndex) { sort(); }
}
