/*
 * Names the supported chart kinds as string constants and maps between a name and its place in the
 * names list.
 */
package com.ralnoro.analytics.qc.graphics.shewhart;

final public class ChartType {
	  public final static String XRCHART = "XRCHART";
	  public final static String XSCHART = "XSCHART";
	  public final static String BOXCHART = "BOXCHART";
	  public final static String SCHART = "SCHART";
	  public final static String RCHART = "RCHART";
	  public final static String TRENDCHART = "TRENDCHART";
	  public final static String IRCHART = "IRCHART";
	  public final static String MACHART = "MACHART";
	  public final static String EWMACHART = "EWMACHART";
	  public final static String MRCHART = "MRCHART";
	  public final static String MCHART = "MCHART";
	  public final static String XCHART = "XCHART";
	  public final static String NPCHART = "NPCHART";
	  public final static String PCHART = "PCHART";
	  public final static String CCHART = "CCHART";
	  public final static String UCHART = "UCHART";
	  public final static String ICHART = "ICHART";
	  public final static String T2CHART = "T2CHART";
	  public final static String VCHART = "VCHART";
	  public final static String DCHART = "DCHART";
	  public final static String XEWMACHART = "XEWMACHART";
	  public final static String XMACHART = "XMACHART";
	  public final static String STARCHART = "STARCHART";
	  /**
	   * Order matters here, because getName and getIndex both work from positions in this array.
	   */
	  public final static String[] names = {XRCHART, XSCHART, BOXCHART, SCHART, RCHART, TRENDCHART, IRCHART, MACHART, EWMACHART, MRCHART, MCHART, XCHART, NPCHART, PCHART, CCHART, UCHART, ICHART, T2CHART, VCHART, DCHART, XEWMACHART, XMACHART, STARCHART};

	  /**
	   * Takes a zero-based position, and an index outside the array throws
	   * ArrayIndexOutOfBoundsException.
	   */
	  public static final String getName(int index) {
	    return names[index];
	  }

	  /**
	   * Returns a one-based position, or 0 when the name is unknown, so getName(getIndex(n) - 1)
	   * gives n back; XRCHART yields 1. A null name throws NullPointerException at equals.
	   */
	  public static final int getIndex(String name) {
	    int rc = 0; // default to 0
	    for (int i = 0; i<names.length; i++) {
	      if (name.equals(names[i])) {
	        rc = i+1;
	        break;
	      }
	    }
	    return rc;
	  }

	}
