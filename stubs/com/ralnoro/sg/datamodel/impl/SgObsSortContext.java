/* Stand-in for the statistical-graphics data model library (outside code, not available here): a sorted view of the observations */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.ObsPermutationModel;
import com.ralnoro.sg.datamodel.PermutationPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The observations of a model sorted by the variable of a sort policy (missing values last);
 * observations with equal values form a group.
 */
public class SgObsSortContext implements ObsPermutationModel {
    private DataModel m_dataModel;
    private SgObsSortPolicy m_policy;
    private int[] m_order = new int[0];
    private int[] m_positions = new int[0];
    private int[] m_groupStarts = new int[0];

    public void init(DataModel dataModel, PermutationPolicy policy) {
        m_dataModel = dataModel;
        m_policy = (SgObsSortPolicy) policy;
    }

    private Object key(int obs) {
        int v = m_policy.m_varIndex;
        if (m_dataModel.isVarCharacter(v)) {
            return m_dataModel.getStringValue(v, obs);
        }
        double d = m_dataModel.getDoubleValue(v, obs);
        return Double.isNaN(d) ? null : Double.valueOf(d);
    }

    private int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? 1 : -1;
        }
        int c = ((Comparable) a).compareTo(b);
        return m_policy.m_ascending ? c : -c;
    }

    public void doPermutation() {
        int n = m_dataModel.getNumObs();
        final Object[] keys = new Object[n];
        Integer[] order = new Integer[n];
        for (int i = 0; i < n; i++) {
            keys[i] = key(i);
            order[i] = i;
        }
        Arrays.sort(order, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return SgObsSortContext.this.compare(keys[a], keys[b]);
            }
        });
        m_order = new int[n];
        m_positions = new int[n];
        List<Integer> starts = new ArrayList<Integer>();
        for (int p = 0; p < n; p++) {
            m_order[p] = order[p];
            m_positions[order[p]] = p;
            if (p == 0 || compare(keys[order[p - 1]], keys[order[p]]) != 0) {
                starts.add(p);
            }
        }
        m_groupStarts = new int[starts.size()];
        for (int g = 0; g < m_groupStarts.length; g++) {
            m_groupStarts[g] = starts.get(g);
        }
    }

    public int getNumObs() { return m_order.length; }
    public int findIndex(int position) { return m_order[position]; }
    public int findOrdinal(int obsIndex) { return obsIndex < 0 ? -1 : m_positions[obsIndex]; }
    public int getNumGroups() { return m_groupStarts.length; }
    public int getFirstInGroup(int group) { return m_groupStarts[group]; }

    public int getLastInGroup(int group) {
        return group + 1 < m_groupStarts.length ? m_groupStarts[group + 1] - 1 : m_order.length - 1;
    }

    public int findGroup(int position) {
        if (position < 0) {
            return -1;
        }
        int g = Arrays.binarySearch(m_groupStarts, position);
        return g >= 0 ? g : -g - 2;
    }

    public void obsDeleted(int[] obsList, int numObs) { doPermutation(); }
    public void obsMoved(int fromIndex, int toIndex, int numObs) { doPermutation(); }
    public void obsMoved(int[] obsList, int numObs, int toIndex) { doPermutation(); }
    public void valueChanged(int varIndex, int obsIndex) { doPermutation(); }
    public void valueChanged(int varIndex, int fromObsIndex, int toObsIndex) { doPermutation(); }
}
