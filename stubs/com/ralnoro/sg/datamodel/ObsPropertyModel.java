/* Stand-in for the statistical-graphics data model library (outside code, not available here): a per-observation property (selection, graphed flag) */
package com.ralnoro.sg.datamodel;

public interface ObsPropertyModel {
    Object getValue(int obsIndex);

    boolean isComparable();

    int getNumObsWith(Object value);

    void obsDeleted(int[] obsList, int numObs);
    void obsMoved(int fromIndex, int toIndex, int numObs);
    void obsMoved(int[] obsList, int numObs, int toIndex);

    void addObsPropertyListener(ObsPropertyListener listener);
    void removeObsPropertyListener(ObsPropertyListener listener);
}
