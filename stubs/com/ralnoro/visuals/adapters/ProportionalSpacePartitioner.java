/*
 * Stand-in for the platform's space partitioner (com.ralnoro.visuals.adapters.ProportionalSpacePartitioner): the
 * share of the width of each column of a grid; a positive value is a share of the whole width, a negative one keeps
 * the column at its preferred width.
 */
package com.ralnoro.visuals.adapters;

public class ProportionalSpacePartitioner
{
    private final double[] shares;

    public ProportionalSpacePartitioner(double[] shares) {
        this.shares = shares;
    }

    /** The widths of the columns in the width given, from their preferred widths. */
    public int[] partition(int width, int[] preferred) {
        int[] widths = preferred.clone();
        int fixed = 0;
        for (int i = 0; i < widths.length; i++)
            if (i >= shares.length || shares[i] < 0) fixed += preferred[i];
        int free = Math.max(0, width - fixed);
        for (int i = 0; i < widths.length && i < shares.length; i++)
            if (shares[i] >= 0) widths[i] = (int) (free * shares[i]);
        return widths;
    }
}
