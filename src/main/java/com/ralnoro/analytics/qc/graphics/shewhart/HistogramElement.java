package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.MarginPlotInfo;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.Style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;

import org.w3c.dom.Element;

public class HistogramElement
{
	protected MarginPlotElement parent;
	
	protected ShewhartComponent shewhart = null;
	protected ShewhartChart   chart     = null;
	protected TransformInterface transform = null;
	protected ResourceBundle     qcrb      = null;

	protected int position;
	
	/** Turn fill on/off. */
	public  boolean fillOn;
	
	/** Current fill color. */
	protected Color fillColor;
	
	/** Outline color */
	protected Color outlineColor;
	
	/**	Vertical coordinates, or bin midpoints. */
	protected double[] binX;
	
	/**	Horizontal coordinates, or percentage in bin. */
	protected double[] binY;

	/** number of points in bin */
	protected int[] binN;
	
	/**	Total number of points in the histogram */
	protected int totalN;
	
	/**	Bar rectangles, one per bin */
	protected Rectangle[] bars;
	
	/** Number of midpoints. */
	protected int   nMidPts;

	/**
	 * Allows margin plot to restrict histogram drawing area -- histograms
	 * do not have to use these.
	 */
	protected double minY;
	protected double maxY;

	/**
	 * Height of each bar, in device units.
	 */
	protected double binWidth;
	
	/**
	 * Label for chart
	 */
	protected String tipProcessLabel;
		
	/**
	 * Label for subgroup
	 */
	protected String tipSubgrpLabel;

	/**
	 * Value for subgroup
	 */
	protected String tipSubgrpValue;

	/**
	 * List of labels
	 */
	protected String[] tipLabels;
		
	/**
	 * List of values for corresponding tipLabels entry
	 */
	protected String[] tipValues;
		
	/**
	 * Index of the selected outlier
	 */
	protected int tipOutlierIdx;

	
	/** Flag to indicate if data has been modified */
	protected boolean updateData;

	/** Flag to indicate if graph needs an update */
	protected boolean updateLayout;

	/** Flag to indicate if graph needs an update */
	protected boolean updateGraph;
	
	public HistogramElement (TransformInterface aTransform)
	{
		transform = aTransform;
		// The transform must also be a MarginPlotElement; any other transform type makes this cast
		// throw ClassCastException.
		parent = (MarginPlotElement) transform;

		fillOn = true;
		
	}

	/**
	 *	Method build()
	 *
	 *	Computes the data range and total count in preparation for drawing.
	 */
	public boolean build(Object bldPtr)
	{
		

		int i;
		
		// minY is always 0 here, and maxY starts at 0, so maxY is never negative even when every
		// binY value is negative.
		minY = 0;
		maxY = 0;
		totalN = 0;
		// The bin count comes from binX alone, so binY and binN must be set first and be at least
		// as long as binX, or the loop throws.
		nMidPts = binX.length;
		
		for (i = 0; i < nMidPts; i++) {
			maxY = Math.max(maxY, binY[i]);
			totalN += binN[i];
		}
		
		formatPickContents();
		
		return true;
	}

	/**
	 *	Method:    buildJ2D(Object graphics)
	 *
	 *	Build prepares for drawing.  This is where you compute the locations that things will be drawn.
	 *	However, you should avoid actually taking up CPU cycles drawing anything here.
	 *
	 *	Build will happen  when anything has happened that might require the drawable entities
	 *	to modify how things are drawn.  This includes changes in scaling due to resizing
	 *	the window and changes in rotation.
	 */
	public boolean buildJ2D(Object graphics)
	{
		if (graphics == null) return false;

		int i;
		int x0, x1, y1, width, height;
		
		// The bars are reused when the bin count is unchanged and are only reallocated when it
		// changes.
		if (bars == null || bars.length != nMidPts) {
			bars = new Rectangle[nMidPts];
			for (i = 0; i < nMidPts; i++) {
				bars[i] = new Rectangle();
			}
		}
		
		double[] temp = new double[3];

		/** Compute all of the bar coordinates */
		transform.project(minY, 0, 0, temp);
		// x0 is the baseline that every bar grows from; binY runs horizontally and binX
		// vertically.
		x0 = (int)temp[0];
		
		for (i = 0; i < nMidPts; i++) {
			transform.project(binY[i], binX[i], 0, temp);
			x1 = (int)temp[0];
			y1 = (int)temp[1];			
			// The bar spans binWidth device units centered on the projected bin position. For
			// example, a projected y of 200 with a binWidth of 10 gives a bar with y 195 and
			// height 10.
			y1 = (int)(y1 - binWidth / 2);			
			
			width = x1 - x0;
			height = (int)binWidth;
			
			// A Rectangle needs a non-negative width. For example, with x0 = 100 and x1 = 60 the
			// bar starts at 60 with width 40.
			if (width < 0) {
				bars[i].setRect(x1, y1, -width, height);
			} 
			else {
				bars[i].setRect(x0, y1, width, height);
			}

		}
		
		return true;
	}
		
	/*
	 * How many border rows do we need above the header
	 */
	public int[] getInnerMargin()
	{
		int[] size = new int[]{0,0};
	    return size;
	}

	/**
	 *	Method:    draw(Graphics2D g, boolean callHighlightDraw)
	 *
	 *	Draw this element on graphics object g. 
	 *
	 * 	Draw assumes we have used the previous methods to compute the physical
	 * 	locations that things should be drawn.  It is strictly an issue of making
	 * 	calls to the Graphics class methods that draw the objects appropriately.
	 */
	public void draw(Graphics2D g, boolean callHighlightDraw)
	{

		Rectangle bar;
		int i;

		// Init the stroke pen
		BasicStroke stroke = new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0F);
		// The caller's stroke is saved so that it can be restored after drawing.
		Stroke oldStroke = g.getStroke();
		g.setStroke(stroke);

		// Without updateLayout the bars from an earlier buildJ2D are drawn, so buildJ2D must have
		// run after the last build.
		if (updateLayout) {
			buildJ2D(g);
		}

		for (i = 0; i < nMidPts; i++) {
		
			bar = bars[i];
			
			if (fillOn) {
				g.setColor(fillColor);
				g.fillRect(bar.x, bar.y, bar.width, bar.height);
            }
			
			// The outline is drawn after the fill so it sits on top, and it is drawn even when
			// fill is off.
			g.setColor(outlineColor);
			g.drawRect(bar.x, bar.y, bar.width, bar.height);
		} 
		
		/* Restore the old pen */
		g.setStroke(oldStroke);
		
	}  
	
	/**
	 * Applies the given style for the element
	 * 
	 * @param style
	 *            the style to apply
	 */
	public boolean applyStyle(Style style) {

		// A null style keeps the current colors.
		if (style == null)
			return true;

		// fillColor
		DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style, "GraphDataStyleDefault");
		fillColor = s.getFillColor();
		
		// outlineColor
		s = ShewhartStyleUtilities.getDataStyle(style, "AxisLines");
		LineStyleElement lse = s.getAsLineStyle();
		outlineColor = lse.getLineColor();

		return true;
	}
	
	/** 
	 * Checks if data and parameters are valid.
	 */
	public boolean isValid()
	{
		return true;
	}

	/**
	 * Set the bin midpoints of the histogram.
	 * 
	 * @param values
	 *            array of bin midpoints 
	 */
	public void setX(double[] values)
	{
		binX = values;		
	}

	public void setY(double[] values)
	{
		binY = values;		
	}

	public void setN(int[] values)
	{
		binN = values;		
	}

	public double getMinY() { return minY; }
	public double getMaxY() { return maxY; }
		
	public boolean pick(int px, int py)	{
		boolean in = false;
		int i, j;
		if (!isValid()) {
			return false;			
		}
		
		// A miss leaves both tip arrays null.
		tipLabels = null;
		tipValues = null;

		String fmt = ResourceLoader.getResourceString(qcrb, "HistogramElement.TipFormat.txt", null);
		DecimalFormat df = new DecimalFormat(fmt);
		String nLabel = ResourceLoader.getResourceString(qcrb, "HistogramElement.NLabel.txt", null);
		String pctLabel = ResourceLoader.getResourceString(qcrb, "HistogramElement.PctLabel.txt", null);
		String totalNLabel = ResourceLoader.getResourceString(qcrb, "HistogramElement.TotalNLabel.txt", null);
		
		// Only the first bar containing the point supplies the tip.
		for (j = 0; j < nMidPts; j++) {
			
			Rectangle bar = bars[j]; 
			
			if (bar.contains(px, py)) { 
				in = true;
				tipLabels = new String[3];
				tipValues = new String[3];
				
				i = 0;
				tipLabels[i] = nLabel;
				// The count, the percentage and the total are all formatted with the same pattern.
				tipValues[i] = df.format(binN[j]);				
				
				i++;
				tipLabels[i] = pctLabel;
				tipValues[i] = df.format(binY[j]);				

				i++;
				tipLabels[i] = totalNLabel;
				tipValues[i] = df.format(totalN);				

				break;
			}
		}
		return in;
		
	}

	public void formatPickContents() {
		;
	}
	
	public String[] getTipLabels() {
		return tipLabels;
	}
	public String[] getTipValues() {
		return tipValues;
	}

	public String getToolTipText() {
		String tip = new String();
		for (int i = 0; i < tipLabels.length; i++) {
			// Each tip line is the label, a tab, then the value.
			tip += tipLabels[i] + "\t";
			tip += tipValues[i] + "\n";
		}
		
		return tip;
	}

	/**
	 * Pull data from the XML object
	 */
	public boolean applyXML(Object proc, Hashtable context)
	{
		MarginPlotInfo.MarginHistogram spec = (MarginPlotInfo.MarginHistogram)proc;

		// get data
		setX(spec.x);
		setY(spec.y);
		setN(spec.n);
		// Loading from XML always turns the fill on.
		fillOn = true;
		
		return true;
	}
	
	public Element saveAsXML(Hashtable context)
	{	
		Element rc = ParserUtils.newElement(context, "MarginHistogram");
		rc.setAttribute("position", Integer.toString(position));
		rc.setAttribute("width", "0");
		rc.setAttribute("header", "");
		// totalN and nMidPts are set by build, so before build this writes NTotal 0 and no bins.
		rc.setAttribute("NTotal", Integer.toString(totalN));

		if (nMidPts > 0) {
			
			Element list = ParserUtils.newElement(context, "HistogramBins");
			
			for (int i = 0; i < nMidPts; i++) {

				Element value = ParserUtils.newElement(context, "Bin");
				if (value != null) {				
					// Only the midpoint and count are saved, not the percentage.
					value.setAttribute("value", Double.toString(binX[i]));
					value.setAttribute("count", Integer.toString(binN[i]));
					list.appendChild(value);
				}
			}
			if (list != null) rc.appendChild(list);
		}
		return rc;
	}

	public void setMarginPosition(int pos)
	{
		position = pos;
	}

	public int getRequiredWidth() {
		return -1;		
	}

	public int getRequiredHeight() {
		return -1;
	}
	
}
