package com.ralnoro.analytics.qc.graphics.shewhart;

import java.text.AttributedString;
import java.util.Vector;

/**
 * The indexes of the label data.
 */
public class ShewhartIndex {
    /**
     * Index positions in label, labelAttributes and labelAS, each sized N so one slot per kind.
     */
    static public final int LABEL     = 0;
    static public final int LIMITS    = 1;
    static public final int SUBGRPN   = 2;
    static public final int N         = 3;

    /**
     * The row or column index.
     */
    public int level;

    /**
     * The first index.
     */
    public int first;

    /**
     * The last index.
     */
    public int last;
    /**
     * Always two entries.
     */
    public int real[] = new int[2];

    /** Indicates that this cell should be a limit. */
    public boolean limits;
    
    public String  label[] = new String[N];
    public Vector 	labelAttributes[] = new Vector[N];
    public AttributedString	labelAS[] = new AttributedString[N];
}
