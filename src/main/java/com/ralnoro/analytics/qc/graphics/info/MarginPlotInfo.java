package com.ralnoro.analytics.qc.graphics.info;

/**
 * This class is used to specify and access the marginal plot information
 *
 * The specific marginal plot object is held in the plot field.
 *
 */
public class MarginPlotInfo {

	/**
	 * Type codes start at 1. Any other value passed to the constructor leaves plot null.
	 */
	public static final int MARGINPLOT_BOX = 1;         // box plot
	public static final int MARGINPLOT_HISTOGRAM = 2;   // histogram 
	public static final int MARGINPLOT_TABLE = 3;       // information table
	public static final int MARGINPLOT_DIGIDOT = 4;     // digidot plot

	public String header;                               // plot header
	public int position;                                // plot position
	public int width;                                   // plot width
	public int type;                                    // plot type
	public boolean display;                             // marginal plot is displayed
	public int nTotal;
	/**
	 * Holds a MarginBoxPlot, MarginHistogram, InsetInfo or MarginDigiDot to match type, so cast it
	 * by type before use.
	 */
	public Object plot;


	/**
	 * Box marginal plot declaration
	 */
	public class MarginBoxPlot {
		//
		// Marginal plot box variables
		//
		public int boxType;
		public boolean notched;
		public boolean filled;
		public int capShape;
		public String[] stat;
      
		public double[] y;
		public String[] id;
		public double sMax;
		public double qMax;
		public double q75;
		public double q25;
		public double qMin;
		public double sMin;
		public double median;
		public double mean;
		public double n;
		public double std;
		
		/**
		 * Only stat, y and id are sized by count; the summary statistics are single values that
		 * start at 0.
		 */
		public MarginBoxPlot(int count) {
			
			//
			// Initialize the marginal plot box
			//
			stat = new String[count];
			y = new double[count];
			id = new String[count];
		}
	}

	/**
	 * Marginal histogram declaration
	 */
	public class MarginHistogram {

		public double[] x;
		public double[] y;
		public int[] n;

		public MarginHistogram(int count) {
			
			//
			// Initialize the marginal plot histogram
			//
			x = new double[count];
			y = new double[count];
			n = new int[count];
		}
	}

	/**
	 * Marginal digidot declaration
	 */
	public class MarginDigiDot {
		
		public double[] x;
		public int[] n;

		public MarginDigiDot(int count) {
			
			//
			// Initialize the marginal plot digidot
			//
			x = new double[count];
			n = new int[count];
		}
	}

	/**
	 * nSubgrp sizes the per-subgroup arrays; for example, 25 gives arrays of length 25. The table
	 * type ignores it. A negative value throws NegativeArraySizeException. The box, histogram and
	 * digidot classes are inner classes, so they are created here with this instance as the
	 * enclosing object.
	 */
	public MarginPlotInfo(int marginPlotType, int nSubgrp) {
		
		type = marginPlotType;
		
		switch (type) {
			case MARGINPLOT_BOX:
				plot = new MarginBoxPlot(nSubgrp);
				break;
			case MARGINPLOT_HISTOGRAM:
				plot = new MarginHistogram(nSubgrp);
				break;
			case MARGINPLOT_TABLE:
				plot = new InsetInfo();
				break;
			case MARGINPLOT_DIGIDOT:
				plot = new MarginDigiDot(nSubgrp);
				break;
		}
	}
}
