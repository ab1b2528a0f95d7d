/* Stand-in for the statistical-graphics data model library (outside code, not available here): an ordering of the observations */
package com.ralnoro.sg.datamodel;

/**
 * An ordering of a model's observations, in groups of observations that order as equal.
 * Positions run over the ordering; indexes are the model's observation indexes.
 */
public interface ObsPermutationModel {
    void init(DataModel dataModel, PermutationPolicy policy);

    void doPermutation();

    int findIndex(int position);

    int findOrdinal(int obsIndex);

    int getNumGroups();

    int getFirstInGroup(int group);

    int getLastInGroup(int group);

    int findGroup(int position);

    void obsDeleted(int[] obsList, int numObs);

    void obsMoved(int fromIndex, int toIndex, int numObs);

    void obsMoved(int[] obsList, int numObs, int toIndex);

    void valueChanged(int varIndex, int obsIndex);

    void valueChanged(int varIndex, int fromObsIndex, int toObsIndex);
}
