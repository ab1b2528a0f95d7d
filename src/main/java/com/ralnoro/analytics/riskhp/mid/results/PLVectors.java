/*
 * Carries a set of vectors as three parallel arrays of states, dates and values, together with a
 * declared vector count and a flag saying whether dates are included. The setters store what they
 * are given, and toString prints one bracketed triple per vector up to that count.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

public class PLVectors implements Serializable {

    private static final long serialVersionUID = 2920351185405776841L;

    /**
     * numVectors is kept apart from the arrays, and toString relies on it, not on their lengths,
     * to decide how many entries to print.
     */
    private int numVectors;
    private boolean includeDates;

    private int[] states;
    private double[] dates;
    private double[] values;

    public void setNumVectors(int numVectors) {
        this.numVectors = numVectors;
    }

    public int getNumVectors() {
        return numVectors;
    }

    public void setIncludeDates(boolean includeDates) {
        this.includeDates = includeDates;
    }

    public boolean getIncludeDates() {
        return includeDates;
    }

    public void setStates(int[] states) {
        this.states = states;
    }

    public int[] getStates() {
        return states;
    }

    public void setDates(double[] dates) {
        this.dates = dates;
    }

    public double[] getDates() {
        return dates;
    }

    public void setValues(double[] values) {
        this.values = values;
    }

    public double[] getValues() {
        return values;
    }

    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();

        sb.append("numVectors = " + numVectors);

        sb.append(" includeDates = " + includeDates);

        sb.append(" vectors [ ");
        // Reads numVectors entries from all three arrays whatever includeDates says, so each array
        // must be non-null and hold at least numVectors items; numVectors 2 prints [s0,d0,v0]
        // [s1,d1,v1].
        for (int i=0; i<numVectors; i++) {
            sb.append(" [");
            sb.append(states[i]).append(",").append(dates[i]).append(",").append(values[i]);
            sb.append("]");
        }
        sb.append(" ]");

        return sb.toString();
    }
}
