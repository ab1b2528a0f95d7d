/*
 * Holds a pattern width and a decimal count as public ints.
 */
package com.ralnoro.analytics.dtree.model;

public class FormatData {
    public int width;
    public int decimals;

    public FormatData(int w, int d) {
        width = w;
        decimals = d;
    }
}
