/* Stand-in for the statistical-graphics data model library (outside code, not available here): the observations whose property changed */
package com.ralnoro.sg.datamodel;

public class ObsPropertyEvent extends java.util.EventObject {
    /** The type of an event whose observations' values changed. */
    public static final int VALUES_CHANGED = 1;

    private final int type;
    private final int[] obsIndices;

    public ObsPropertyEvent(ObsPropertyModel source, int type, int[] obsIndices) {
        super(source);
        this.type = type;
        this.obsIndices = obsIndices;
    }

    public int getType() { return type; }

    /** @return the changed observations, in ascending order */
    public int[] getObsIndices() { return obsIndices; }
}
