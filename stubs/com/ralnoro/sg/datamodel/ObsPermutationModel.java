/* Stand-in for the statistical-graphics data model library (outside code, not available here): an ordering of the observations */
package com.ralnoro.sg.datamodel;

public interface ObsPermutationModel {
    void init(DataModel dataModel, PermutationPolicy policy);
    void obsDeleted(int[] obsList, int numObs);
    void obsMoved(int fromIndex, int toIndex, int numObs);
    void obsMoved(int[] obsList, int numObs, int toIndex);
    void valueChanged(int varIndex, int obsIndex);
    void valueChanged(int varIndex, int fromObsIndex, int toObsIndex);
}
