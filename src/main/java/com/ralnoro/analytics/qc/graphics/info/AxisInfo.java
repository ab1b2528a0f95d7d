package com.ralnoro.analytics.qc.graphics.info;

/**
 * Contextual information about a single axis (such as "X" for the horizontal axis).
 *
 * This class directly exposes all its data.
 */
public class AxisInfo {

	/**
	 * All fields are public and unchecked. The bracketed ranges in these comments are kept by
	 * whatever writes them, not enforced here. Numbers start at 0, flags at false and references
	 * at null.
	 */
	public char type;            // axis type [X|Y]
	public boolean endGrid;      // grid line at the axis end
	public boolean engraved;     // engraved axis
	public int grid;             // grid [0=none|1=major|2=minor|3=both]
	public double scrollPosition;// relative scroll position [0,1]
	/**
	 * Panel bounds and neighbors are panel indices, and all four start at 0.
	 */
	public int igrpLower;        // first panel
	public int igrpUpper;        // last panel
	public int igrpPrev;         // previous panel
	public int igrpNext;         // next panel
	public boolean show;         // axis is visible
	public boolean turn;         // axis is turned
	public String alternate;    // Y axis alternate (optional) label
	public String label;         // axis label
	public boolean showTicks;    // display tick marks on axis
	public boolean showLabels;   // display labels for axis tick marks
	public double min;           // tick minimum
	public double max;           // tick maximum
	public double inc;           // major tick interval increment
	public int nTick;            // number of major ticks
	public char splitChar;       // split character for tick labels
	public String interval;     // major tick interval name
	public String format;       // tick numeric format name
	public int formatW;          // formatted tick value width (precision)
	public int formatD;          // formatted tick value decimal places
	public boolean splitFormat;  // split formatted tick labels
	public boolean repeat;       // repeat labels
	public boolean turnTicks;    // turn the tick value labels
	public int nSkip;            // number of tick value labels to skip
	public double offset;        // leading and trailing panel offset
	public boolean includeZero;  // range always includes zero
	/**
	 * Separate from nTick above: this is the number of tick values held in tickList.
	 */
	public int nTicks;           // number of major tick values in the tick list
	public Object[] tickList;    // list of major tick values
	
	/**
	 * Reference line information.
	 */
	public LineInfo refLines = null;

}
