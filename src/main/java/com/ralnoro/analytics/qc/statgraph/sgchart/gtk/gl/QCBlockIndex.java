/*
 * Holds one block's first and last positions, level, limits flag and per-slot label text,
 * attribute vectors and attributed strings in public fields that callers read and write directly.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import java.text.AttributedString;
import java.util.Vector;

/**
 * Holds block info for later use
 */

public class QCBlockIndex {
    /**
     * LABEL, LIMITS and SUBGRPN are slot indexes into the parallel arrays label, labelAttributes
     * and labelAS, each of length N.
     */
    public static final int LABEL = 0;
    public static final int LIMITS = 1;
    public static final int SUBGRPN = 2;
    public static final int N = 3;

    public int first;
    public int last;
    public int level;
    public int[] real = new int[2];
    public boolean limits;
    public String[] label = new String[N];
    public Vector[] labelAttributes = new Vector[N];
    public AttributedString[] labelAS = new AttributedString[N];

}
