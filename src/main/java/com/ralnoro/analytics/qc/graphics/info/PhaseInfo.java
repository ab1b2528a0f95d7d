package com.ralnoro.analytics.qc.graphics.info;

/**
 * Information about the phase plot
 */
public class PhaseInfo {

	public boolean show;              // show the phase plot
	public boolean rotated;           // the phase plot is rotated
	public boolean labels;            // show labels
	public boolean frame;             // show frame
	public boolean hFrame;            // show tab frames
	public boolean vFrame;            // show tab frames
	public int position;            // phase plot position
	public int labelPosition;       // top or bottom
	/**
	 * nVar counts the entries of varList in use, and nIndices those of indices.
	 */
	public PhaseVar[] varList;
	public int nVar;                // number of phase variables
	public int labelType;           // label type
	public boolean refLines;        // phase ref lines
	public int refLineType;         // is the refLine horizontal or vertical
	public boolean refFill;         // fill between the reference lines
	public double refFillOpacity;
	public boolean phaseBreak;      // break between phases
	public boolean box;             // draw phase boxes
	public boolean boxFill;         // fill phase boxes
	/**
	 * Opacity values are stored as given; nothing here limits their range.
	 */
	public double boxFillOpacity;   // opacity of the phase box fill
	public boolean boxLabel;        // label phase boxes
	public int boxConnect;          // phase box connection
	public boolean boxMeans;        // phase box means
	public String fill;            // fill method
	public String fillType;         // fill type
	public IndexInfo[] indices;
	public int nIndices;


	/**
	 * Phase variable
	 */
	public class PhaseVar {
		public String name;   // variable name
		public boolean display; // display the variable
		public boolean label; // show phase label names
	}
}
