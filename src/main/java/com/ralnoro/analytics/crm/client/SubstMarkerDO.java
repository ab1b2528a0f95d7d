/*
 * Holds a half-open span of text positions, start included and end excluded, so its length is end
 * minus start; markers sort by start alone.
 */
package com.ralnoro.analytics.crm.client;

public class SubstMarkerDO extends BaseDO implements Comparable<SubstMarkerDO> {

    private static final long serialVersionUID = 1L;

    private int _startInclusive;
    private int _endExclusive;

    SubstMarkerDO(int start, int end) {
        _startInclusive = start;
        _endExclusive = end;
    }

    public int getStart() { return _startInclusive; }

    public int getEnd() { return _endExclusive; }

    public int getLength() {
        return _endExclusive - _startInclusive;
    }

    /**
     * Orders by subtracting starts: starts 3 and 10 give -7, so 3 sorts first, and equal starts
     * compare as 0 whatever their ends.
     */
    public int compareTo(SubstMarkerDO o) {
        return _startInclusive - o._startInclusive;
    }
}
