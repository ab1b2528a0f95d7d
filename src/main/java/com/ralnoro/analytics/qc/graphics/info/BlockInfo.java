package com.ralnoro.analytics.qc.graphics.info;

/**
 * Contextual information about BlockPlot
 *
 * This class is a data container for the attributes of a block plot
 */
public class BlockInfo {
	
	public boolean show; // should we show the block
	public boolean labels; // show labels
	public boolean frame; // show frame
	public boolean vFrame; // show tab frames
	public boolean hFrame; // show tab frames
	public int labelPosition; // top bottom
	public int labelType; // label type
	public int position; // block position
	public boolean repeat; // repeat labels in rows
	public int nVar; // number of block variables
	/**
	 * nVar gives the number of variables in use; varList stays null until it is allocated.
	 */
	public BlockVar[] varList;
	public boolean refLines; // block ref lines
	public int refLineType; // is the refLine horizontal or vertical
	public boolean refFill; // fill between the reference lines
	public double refFillOpacity;
	
	/**
	 * An inner, non-static class, so creating one needs an enclosing BlockInfo, as in info.new
	 * BlockVar().
	 */
	public class BlockVar {
		public String name; // variable name
		public boolean display; // display the variable
		public boolean label; // show block label names
		public boolean rotated; // rotate the label
		public String fill; // fill method
		public String fillType; // fill type
	}
}
