package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.TextStyleElement;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * @sasdoc <p>
 *         The {@code StarElement} class defines the properties used to draw a
 *         star for a single observation. The {@code build} method allocates
 *         the vertex arrays, the {@code buildJ2D} method computes the vertex
 *         locations and label layout in screen units, the {@code applyStyle}
 *         method applies the specifications from the Style template, and the
 *         {@code draw} method draws the star along with its labels. </p>
 */
public class StarElement {
	/** Symbolic type for Polygon stars */
	public static final int TYPE_POLYGON = 0;
	/** Symbolic type for Spokes stars */
	public static final int TYPE_SPOKE = 1;
	/** Symbolic type for Radial stars */
	public static final int TYPE_RADIAL = 2;
	/** Symbolic type for Wedge stars */
	public static final int TYPE_WEDGE = 3;
	/** Symbolic type for Corona stars */
	public static final int TYPE_CORONA = 4;
	/** Symbolic type for no star geometry */
	public static final int TYPE_NONE = 6;

	/** Symbolic constant identifying the label type */
	public static final int LABEL_NONE = 0;
	/** Symbolic constant identifying the label type */
	public static final int LABEL_FIRST = 4;
	/** Symbolic constant identifying the label type */
	public static final int LABEL_ALL = 5;
	/** Symbolic constant identifying the label type */
	public static final int LABEL_LOW = 7;
	/** Symbolic constant identifying the label type */
	public static final int LABEL_HIGH = 8;
	/** Symbolic constant identifying the label type */
	public static final int LABEL_OUT = 9;

	/**
	 * @sas.internal Symbolic constant used to identify whether the label is
	 *               located at a vertex in the polygon.
	 */
	public static final int LABEL_VERTEX = LABEL_NONE + 1;
	/**
	 * @sas.internal Symbolic constant used to identify whether the label is
	 *               located on the perimeter of the polygon.
	 */
	public static final int LABEL_PERIMETER = LABEL_VERTEX + 1;

	/** Symbolic constant used to support fuzzy comparisons for degrees. */
	private static final double AFUZZ = 0.0125;

	/** Reference to the instance of the ShewhartComponent. */
	protected ShewhartComponent shewhart = null;

	/** Reference to the Y-axis of the plot area. */
	protected Axes yAxis = null;

	/** Reference to the instance of the StarElementArray. */
	protected StarElementArray stars = null;

	/** Reference to the instance of the 2D Cartesian coordinate system. */
	protected TransformInterface transform = null;

	/** Resource bundle */
	protected ResourceBundle qcrb = null;

	/** Lower control limit. */
	protected double lcl;

	/** Upper control limit. */
	protected double ucl;

	/**
	 * Number of vertices for the star. This value typically is supplied by the
	 * StarElementArray to which this object has been added.
	 */
	protected int nVertex;

	/** Array containing the label for each vertex. */
	protected String[] vLabels;

	/** Background color of the quality control graph. */
	protected Color backgroundColor;

	/** Outline color of the star. */
	protected Color outlineColor;

	/** Wedge color of the star. */
	protected Color wedgeColor;

	/** Circle color. */
	protected Color circleColor;

	/** Color of the label text. */
	protected Color labelColor;

	/** Select color of the star. */
	protected Color selectColor;

	protected float infillOpacity;
	/**
	 * Opacity applied when drawing the reference circles.
	 */
	protected float circleOpacity;


	/** An array of the reference circle values. */
	protected double[] circles;

	/** An array of the converted circle values. */
	protected double[] cValues;

	/**
	 * <code>true</code> to highlight the parts of spokes whose vertex values
	 * are outside the range; <code>false</code> otherwise.
	 */
	protected boolean outSpoke;

	/** Type of star geometry. */
	protected int starType;

	/** Color of the run test, when in/out is used. */
	protected Color testLineColor;

	/** Fill color of out of bounds stars. */
	protected Color outFillColor;


	/**
	 * Circles are drawn only when this is set and circles is non-null. getBoundingBox toggles it
	 * temporarily.
	 */
	protected boolean circlesOn;
	protected Stroke circleStroke;

	protected Stroke spokeStroke;

	/** <code>true</code> if the star is to be filled; <code>false</code>
	 *  otherwise.
	 */
	protected boolean fillOn;

	protected Color fillColor;

	/** Index indicating the column containing fill color information. */
	protected int iColor;

	/** Index indicating the column containing outline color information. */
	protected int jColor;

	/** Width of the outline in pixels. */
	protected int lineWidth;

	/** True if draw labels */
	protected boolean drawLabels;

	/** Label type */
	protected int labelType;

	/** Font used to draw the labels */
	protected Font labelFont;

	/** Array containing the angle, in radians, of each vertex. */
	protected double[] radians;

	/** Array containing the angle, in degrees, of each vertex. */
	protected double[] degrees;

	/** Array containing the x direction component of each vertex. */
	protected double[] compX;

	/** Array containing the y direction component of each vertex. */
	protected double[] compY;

	/** Aspect ratio. */
	protected double aspect;

	/** Upper non-fuzzy spoke length */
	protected double radiusOut;

	/** Lower non-fuzzy spoke length */
	protected double radiusIn;

	/** Radius difference */
	protected double radiusDif;

	/**
	 * Distance between fuzzy limits, which is the difference between the actual
	 * lower and the upper fuzzy limit for the response variable.
	 */
	protected double radiusBD;

	/**
	 * @sas.internal Identifies the observation. For example, if the third
	 *               observation needs to be identified, then {@code igrp} = 2.
	 */
	protected int igrp;

	/** <code>true</code> if the current observation is the first observation. */
	protected boolean firstgrp;

	/**
	 * <code>true</code> if the star is to be selected for highlighting;
	 * <code>false</code> otherwise.
	 * 
	 */
	protected boolean selected;

	/** Observation's subgroup location. */
	protected double x;

	/** Observation's response value. */
	protected double y;








	/**
	 * Screen coordinates of star's center position.
	 */
	private double x0;
	private double y0;

	/**
	 * Set for polygon, wedge and corona stars, and used by pick.
	 */
	protected Polygon polygon;

	/**
	 * Standardized vertex values of the subgroup.
	 */
	protected double[] v;

	/** Minimum value, in standardized units, among the vertices. */
	protected double vMin;

	/**
	 * Overall minimum value, in standardized units, among the vertices.
	 */
	protected double vMinOverall;

	/** Maximum value, in standardized units, among the vertices. */
	protected double vMax;

	/**
	 * Overall maximum value, in standardized units, among the vertices.
	 */
	protected double vMaxOverall;

	/** Array of the vertex x values */
	private int[] vx;
	/** Array of the vertex y values */
	private int[] vy;

	/** <code>true</code> if any vertex value is outside the range. */
	public boolean vOut;

	/** <code>true</code> for out of bounds vertex values. */
	protected boolean outOfBounds;

	/** <code>true</code> to report out of bounds vertex values. */
	protected boolean outOfBoundsOn;

	/** Length of text label */
	protected int labelWidthMax;
	/**
	 * Widest label extent to the left and right of the anchor x.
	 */
	protected int labelWidthLeft;
	protected int labelWidthRight;

	/** Width and height (ascent) of text label */
	protected int[] labelWidth;
	/**
	 * Ascent of each label. The first entry sizes the padding in the getters.
	 */
	protected int[] labelHeight;

	/** Flag indicating if the label is to be displayed */
	protected boolean[] labelDisplay;

	/** tiptext label for dataset */
	protected String tipProcessLabel;
	/** tiptext label for subgroup */
	protected String tipSubgrpLabel;
	/** tiptext value for subgroup */
	protected String tipSubgrpValue;
	/** tiptext labels and values for each vertex */
	protected String[] tipLabels;
	protected String[] tipValues;
	/** html for url */
	protected String starHTML;

	/**
	 * Constructs an instance of the Star class.
	 */
	public StarElement() {
		iColor = 0;
		jColor = 0;
		lineWidth = 1;

		aspect = 1;
		selected = false;
		outOfBounds = false;
		outOfBoundsOn = false;
	}

	public void dispose() {
	}


	/**
	 * @sasdoc <p>
	 *         The {@code build} method allocates the arrays used to store the
	 *         vertex coordinates in screen units. The screen coordinates are
	 *         used to draw the star. This method is only responsible for
	 *         allocating the common structures for the specific star implementation.
	 *         </p>
	 * @param bldPtr
	 *            Program specific pointer.
	 * @return {@code true} is returned.
	 */
	public boolean build(Object bldPtr) {
		switch (starType) {
		case TYPE_SPOKE:
		case TYPE_CORONA:
			// Spoke and corona stars store two points per vertex: the outer point at index 2i and
			// the inner point at 2i+1.
			vx = new int[2 * nVertex];
			vy = new int[2 * nVertex];
			break;
		case TYPE_POLYGON:
		case TYPE_RADIAL:
		case TYPE_WEDGE:
		default:
			// The other types use only the first nVertex entries.
			vx = new int[2 * nVertex];
			vy = new int[2 * nVertex];
			break;
		}

		if (!Double.isNaN(lcl))
			if (y >= lcl) {
			} else {
				// A NaN response compares false, so it is also marked out of bounds. Nothing in
				// this class resets outOfBounds to false after construction.
				outOfBounds = true;
			}
		if (!Double.isNaN(ucl))
			if (y <= ucl) {
			} else {
				outOfBounds = true;
			}

		// tolerance for round off errors in the standardization
		double fuzz = .25;
		vOut = false;
		// A vertex counts as out only above 1.25, which leaves a 0.25 allowance over the
		// standardized maximum of 1.
		for (int i = 0; i < nVertex; i++) {
			if (v[i] > 1.0 + fuzz) {
				vOut = true;
				break;
			}
		}

		// These arrays are indexed by buildJ2D and drawLabels, so build must run before them.
		labelWidth = new int[nVertex];
		labelHeight = new int[nVertex];
		labelDisplay = new boolean[nVertex];

		return (true);
	}


	public boolean buildJ2D(Object p) {

		// Without a graphics context the vertex positions are not recomputed.
		if (p == null)
			return false;
		Graphics2D g = (Graphics2D) p;

		double[] temp = new double[3];
		
		// Clip response values outside the Y axis
		double y = clipResponse(this.y);
		// Project x,y position to screen coordinate position
		transform.project(x, y, 0.0D, temp);
		// computeVertex reads x0 and y0, so the center must be set before any vertex is computed.
		x0 = temp[0];
		y0 = temp[1];
		
		int i, j; 
		switch (starType) {
		// Radial stars do not reassign polygon.
		case TYPE_RADIAL:
			for (i = 0; i < nVertex; i++) {
				computeVertex(i, temp);
				vx[i] = (int) temp[0];
				vy[i] = (int) temp[1];
			}
			break;
		case TYPE_SPOKE:
			j = 0;
			for (i = 0; i < nVertex; i++) {
				computeVertex(i, temp);
				vx[j] = (int) temp[0];
				vy[j++] = (int) temp[1];
				// The inner end of each spoke lies at radiusIn, capped at radiusBD.
				computeVertex(i, radiusIn, temp);
				vx[j] = (int) temp[0];
				vy[j++] = (int) temp[1];
			}
			break;
		case TYPE_CORONA:
			j = 0;
			for (i = 0; i < nVertex; i++) {
				computeVertex(i, temp);
				vx[j] = (int) temp[0];
				vy[j++] = (int) temp[1];
				computeCorona(i, temp);
				vx[j] = (int) temp[0];
				vy[j++] = (int) temp[1];
			}
			polygon = new Polygon(vx, vy, 2*nVertex);
			break;
		case TYPE_POLYGON:
		case TYPE_WEDGE:
		default:
			for (i = 0; i < nVertex; i++) {
				computeVertex(i, temp);
				vx[i] = (int) temp[0];
				vy[i] = (int) temp[1];
			}
			polygon = new Polygon(vx, vy, nVertex);
			break;
		}

		// Standardized values run from 0 to 1. LOW labels vertices below 0, HIGH labels those
		// above 1, and OUT labels either.
		switch (labelType) {
		case LABEL_FIRST:
			drawLabels = firstgrp;
			for (i = 0; i < nVertex; i++) {
				labelDisplay[i] = drawLabels;
			}
			break;
		case LABEL_ALL:
			drawLabels = true;
			for (i = 0; i < nVertex; i++) {
				labelDisplay[i] = drawLabels;
			}
			break;
		case LABEL_LOW:
			for (i = 0; i < nVertex; i++) {
				if (v[i] < 0.0) {
					drawLabels = true;
					labelDisplay[i] = true;
				} else {
					labelDisplay[i] = false;
				}
			}
			break;
		case LABEL_HIGH:
			for (i = 0; i < nVertex; i++) {
				if (v[i] > 1.0) {
					drawLabels = true;
					labelDisplay[i] = true;
				} else {
					labelDisplay[i] = false;
				}
			}
			break;
		case LABEL_OUT:
			for (i = 0; i < nVertex; i++) {
				if (v[i] < 0.0 || v[i] > 1) {
					drawLabels = true;
					labelDisplay[i] = true;
				} else {
					labelDisplay[i] = false;
				}
			}
			break;
		case LABEL_NONE:
		default:
			drawLabels = false;
			break;
		}

		if (drawLabels && (labelWidth != null) && (labelHeight != null)) {

			FontRenderContext fr = g.getFontRenderContext();
			labelWidthMax = 0;
			labelWidthLeft = 0;
			labelWidthRight = 0;

			// Every label is measured, displayed or not, so labelHeight[0] is always available for
			// the padding getters.
			for (i = 0; i < nVertex; i++) {
				TextLayout tl = new TextLayout(vLabels[i], labelFont, fr);
				labelWidth[i] = (int) tl.getBounds().getWidth();
				labelHeight[i] = (int) tl.getAscent();
				if (labelDisplay[i])  {
					int width = labelWidth[i];
					labelWidthMax = Math.max(width, labelWidthMax);
					// Labels at exactly 0, 180 or 360 degrees are centered, so half their width
					// falls on each side. For example, width 40 gives 20 left and 20 right. These
					// tests are exact, while drawLabels allows AFUZZ.
					if ((0 == degrees[i]) || (180 == degrees[i])
							|| (360 == degrees[i])) {
						labelWidthLeft = Math.max(width / 2, labelWidthLeft);
						labelWidthRight = Math.max(width / 2, labelWidthRight);
					} else if ((0 < degrees[i]) && (degrees[i] < 180)) {
						labelWidthRight = Math.max(width, labelWidthRight);
					} else {
						labelWidthLeft = Math.max(width, labelWidthLeft);
					}
				}
			}
		}

		return (true);
	}

	/**
	 * Clips responses outside the Y axis range.
	 */
	protected double clipResponse(double y) {
		double[] endPoint = yAxis.getEndPoint(false, false);
		double yAxisMin = endPoint[0];
		double yAxisMax = endPoint[1];
		return y < yAxisMin ? yAxisMin : (y > yAxisMax ? yAxisMax : y);
	}

	/** 
	 * Return the maximum width of a label 
	 */
	public int getLabelWidthMax() {
		return labelWidthMax;
	}

	/** 
	 * Return the maximum label width on the left (with anchor at x) 
	 */
	public int getLabelWidthLeft() {
		return labelWidthLeft;
	}

	/** 
	 * Return the maximum label width on the right (with anchor at x) 
	 */
	public int getLabelWidthRight() {
		return labelWidthRight;
	}

	public double getX(boolean screen) {
		return screen ? x0 : x;
	}




	/**
	 * Draws the star and, if enabled, its labels. 
	 */
	public void draw(Graphics2D g, boolean callHighlightDraw) {

		double[] temp = new double[3];
		// Set the stroke attributes
		g.setColor(outlineColor);
		g.setFont(labelFont);
		// Fully opaque compositing. Each section restores the previous composite so that circle
		// opacity does not carry over.
		Composite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f);
		Composite old = g.getComposite();

		int outlineWidth = lineWidth;
		BasicStroke solid = new BasicStroke(outlineWidth,
				BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL);
		
		int i, j;

		Color cFill = fillColor;
		Color cOutline = outlineColor;
		Color cWedge = wedgeColor;
		Color cSpoke = outlineColor;

		// Color priority is selected, then out of bounds (only when outOfBoundsOn), then normal.
		// With fill on, spoke and radial stars take their line colors from the fill color. Without
		// fill, a highlight color goes to the outline, spokes and wedges.
		if (fillOn) {
			if (selected) {
				cFill = selectColor;
				switch (starType) {
				case TYPE_SPOKE:
					cSpoke = cOutline = cFill;
					break;
				case TYPE_RADIAL:
					cOutline = cFill;
					cSpoke = cFill;
					break;
				default:
					break;
				}
			} else if (outOfBounds && outOfBoundsOn) {
				cFill = outFillColor;
				switch (starType) {
				case TYPE_SPOKE:
					cSpoke = cOutline = cFill;
					break;
				case TYPE_RADIAL:
					cOutline = cFill;
					cSpoke = cFill;
					break;
				default:
					break;
				}
			} else {
				cFill = fillColor;
				switch (starType) {
				case TYPE_SPOKE:
					cSpoke = cOutline = cFill;
					break;
				case TYPE_RADIAL:
					cOutline = cFill;
					cSpoke = cFill;
					break;
				default:
					break;
				}
			}
		} else {
			if (selected) {
				cOutline = selectColor;
				cSpoke = cOutline;
				cWedge = cOutline;
			} else if (outOfBounds && outOfBoundsOn) {
				cOutline = outFillColor;
				cSpoke = cOutline;
				cWedge = cOutline;
			} else {
				cOutline = outlineColor;
			}
		}

		boolean drawCircles = circlesOn && circles != null;

		Ellipse2D ellipse = new Ellipse2D.Double();
		
		
		// beginURL is issued just before the star shape and endURL after the switch, so the link
		// region covers the star itself.
		Vector urlConsumers = shewhart.getURLConsumers();
		String tip = stars.getURLTip(this);
		
		
		
		double inner = 0.0;
		double outer= 1.0;

		Composite circleAC = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,circleOpacity);
		
		switch (starType) {
		case TYPE_SPOKE:
			if (!urlConsumers.isEmpty()) {
				Enumeration e = urlConsumers.elements();
				while (e.hasMoreElements()) {
					URLConsumerInterface consumer = (URLConsumerInterface) e.nextElement();
					consumer.beginURL(null, starHTML, tip);
				}
			}
			g.setColor(cOutline);
			g.setStroke(spokeStroke);
			g.setComposite(ac);
			for (i = 0; i < nVertex; i++) {
				j = 2 * i;
				double rValue = v[i];
				// A spoke below 0 is drawn wholly in the run test color. Above 1, the segment
				// beyond radiusOut is drawn in the run test color and the rest in the outline
				// color.
				if (outSpoke) {
					if (rValue < inner) {
						g.setColor(testLineColor);
						g.drawLine(vx[j], vy[j], vx[j+1], vy[j+1]);
					} else if (rValue > outer) {
						computeVertex(i, radiusOut, temp);
						g.setColor(outlineColor);
						g.drawLine(vx[j+1], vy[j+1], (int) temp[0], (int) temp[1]);
						g.setColor(testLineColor);
						g.drawLine((int) temp[0], (int) temp[1], vx[j], vy[j]);
					} else {
						g.setColor(cOutline);
						g.drawLine(vx[j], vy[j], vx[j+1], vy[j+1]);
					}
				} else {
					g.setColor(cOutline);
					g.drawLine(vx[j], vy[j], vx[j+1], vy[j+1]);
				}
			}
			g.setComposite(old);
			if (fillOn) {
				g.setColor(cFill);
				g.setStroke(solid);
				g.setComposite(ac);
				double rValue = radiusIn;
				ellipse.setFrame(x0 - rValue, y0 - rValue, 2.0 * rValue, 2.0
						* rValue);
				g.draw(ellipse);
				g.setComposite(old);
			}
			g.setColor(cSpoke);
			g.setStroke(solid);
			g.setComposite(ac);
			double rValue = radiusIn;
			ellipse.setFrame(x0 - rValue, y0 - rValue, 2.0 * rValue, 2.0
					* rValue);
			g.draw(ellipse);
			g.setComposite(old);
			if (drawCircles) {
				g.setColor(circleColor);
				g.setStroke(circleStroke);
				g.setComposite(circleAC);
				// The loop bound is circles.length while it reads cValues, so cValues must be at
				// least as long as circles.
				for (i = 0; i < circles.length; i++) {
					rValue = cValues[i];
					ellipse.setFrame(x0 - rValue, y0 - rValue, 2.0 * rValue, 2.0
							* rValue);
					g.draw(ellipse);
				}
				g.setComposite(old);
			}
			break;
		case TYPE_RADIAL:
			// Circles are drawn first so the spokes lie on top of them.
			if (drawCircles) {
				g.setColor(circleColor);
				g.setStroke(circleStroke);
				g.setComposite(circleAC);
				for (i = 0; i < circles.length; i++) {
					rValue = cValues[i];
					ellipse.setFrame(x0 - rValue, y0 - rValue, 2.0 * rValue, 2.0
							* rValue);
					g.draw(ellipse);
				}
				g.setComposite(old);
			}

			if (!urlConsumers.isEmpty()) {
				Enumeration e = urlConsumers.elements();
				while (e.hasMoreElements()) {
					URLConsumerInterface consumer = (URLConsumerInterface) e.nextElement();
					consumer.beginURL(null, starHTML, tip);
				}
			}
			// Draw the star
			g.setStroke(spokeStroke);
			g.setComposite(ac);

			for (i = 0; i < nVertex; i++) {
				rValue = v[i];
				if (outSpoke) {
					if (rValue < inner) {
						g.setColor(testLineColor);
						g.drawLine((int) x0, (int) y0, vx[i], vy[i]);
					} else if (rValue > outer) {
						computeVertex(i, radiusOut, temp);
						g.setColor(outlineColor);
						g.drawLine((int) x0, (int) y0, (int) temp[0], (int) temp[1]);
						g.setColor(testLineColor);
						g.drawLine((int) temp[0], (int) temp[1], vx[i], vy[i]);
					} else {
						g.setColor(cOutline);
						g.drawLine((int) x0, (int) y0, vx[i], vy[i]);
					}
				} else {
					g.setColor(cOutline);
					g.drawLine((int) x0, (int) y0, vx[i], vy[i]);
				}
			}
			g.setComposite(old);
			break;
		case TYPE_CORONA:
			// The polygon is rebuilt from the current vertex arrays, with two points per vertex.
			polygon = new Polygon(vx, vy, 2*nVertex);
			if (fillOn) { 
				// The fill goes first so that the circles and outline are painted over it.
				g.setColor(cFill);
				g.setStroke(solid);
				g.fill(polygon);
			}

			if (drawCircles) {
				g.setColor(circleColor);
				g.setStroke(circleStroke);
				g.setComposite(circleAC);
				for (i = 0; i < circles.length; i++) {
					rValue = cValues[i];
					ellipse.setFrame(x0 - rValue, y0 - rValue, 2.0 * rValue, 2.0
							* rValue);
					g.draw(ellipse);
				}
				g.setComposite(old);
			}

			if (!urlConsumers.isEmpty()) {
				Enumeration e = urlConsumers.elements();
				while (e.hasMoreElements()) {
					URLConsumerInterface consumer = (URLConsumerInterface) e.nextElement();
					consumer.beginURL(null, starHTML, tip);
				}
			}
			// Draw the star
			g.setColor(cOutline);
			g.setStroke(solid);
			g.setComposite(ac);

			g.draw(polygon);
			g.setComposite(old);
			break;
		case TYPE_POLYGON:
		case TYPE_WEDGE:
		default:
			polygon = new Polygon(vx, vy, nVertex);
			if (fillOn) { 
				g.setColor(cFill);
				g.setStroke(solid);
				g.fill(polygon);
			}

			if (drawCircles) {
				g.setColor(circleColor);
				g.setStroke(circleStroke);
				g.setComposite(circleAC);
				for (i = 0; i < cValues.length; i++) {
					rValue = cValues[i];
					ellipse.setFrame(x0 - rValue, y0 - rValue, 2.0 * rValue, 2.0
							* rValue);
					g.draw(ellipse);
				}
				g.setComposite(old);
			}

			// Wedge lines run from the center to each vertex over the fill.
			if (starType == TYPE_WEDGE) {
				g.setColor(cWedge);
				g.setStroke(solid);
				g.setComposite(ac);
				for (i = 0; i < nVertex; i++) {
					g.drawLine((int) x0, (int) y0, vx[i],vy[i]);
				}
				g.setComposite(old);
			}

			if (!urlConsumers.isEmpty()) {
				Enumeration e = urlConsumers.elements();
				while (e.hasMoreElements()) {
					URLConsumerInterface consumer = (URLConsumerInterface) e.nextElement();
					consumer.beginURL(null, starHTML, tip);
				}
			}
			// Draw the star
			g.setColor(cOutline);
			g.setStroke(solid);
			g.setComposite(ac);

			g.draw(polygon);
			g.setComposite(old);
			break;
		}

		if (!urlConsumers.isEmpty()) {
			Enumeration e = urlConsumers.elements();
			while (e.hasMoreElements()) {
				URLConsumerInterface consumer = (URLConsumerInterface) e.nextElement();
				consumer.endURL(null);
			}
		}
		

		// Draw the label text.
		if (drawLabels)
			drawLabels(g);
		return;
	}


	/** Return max label width, optionally padded, rounded to nearest integer */
	public int getLabelWidthMax(boolean withPadding) {
		// The padding is half the first label's ascent, added twice and rounded. For example, an
		// ascent of 11 adds 11. This requires build to have allocated labelHeight.
		double pad = labelHeight[0] / 2.0;
		return withPadding ? labelWidthMax + (int)(2.0 * pad + 0.5) : labelWidthMax;
	}
	
	/** Return max left label width, optionally padded, rounded to nearest integer */
	public int getLabelWidthLeft(boolean withPadding) {
		double pad = labelHeight[0] / 2.0;
		return withPadding ? labelWidthLeft + (int)(2.0 * pad + 0.5) : labelWidthLeft;
	}

	/** Return max right label width, optionally padded, rounded to nearest integer */
	public int getLabelWidthRight(boolean withPadding) {
		double pad = labelHeight[0] / 2.0;
		return withPadding ? labelWidthRight + (int)(2.0 * pad + 0.5) : labelWidthRight;
	}

	/** Return label height rounded to nearest integer */
	public int getLabelHeight(boolean withPadding) {
		double pad = labelHeight[0] / 2.0;
		return withPadding ? labelHeight[0] + (int)(2.0 * pad + 0.5) : labelHeight[0];
	}

	public void drawLabels(Graphics2D g) {

		if (!drawLabels)
			return;
		int i;
		g.setColor(outlineColor);
		g.setFont(labelFont);

		BasicStroke solid = new BasicStroke(1, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_BEVEL);
		// The caller's clip is saved and restored at the end, and labels are clipped to the plot
		// frame meanwhile.
		Rectangle2D clip = (g.getClipBounds() == null) ? null : g.getClipBounds().getBounds2D();
		Rectangle2D frame = yAxis.getScreenArea().getBounds2D();
		int xMin = (int)frame.getMinX();
		int xMax = (int)frame.getMaxX();
		int xOffset = ShewhartMargins.getDefaultX();
		// The 0.5 rounds the padding when it is added to the radius.
		double pad = labelHeight[0] / 2.0 + 0.5;
		double[] temp = new double[3];

		g.setClip(frame);
		g.setStroke(solid);
		g.setColor(labelColor);

		for (i = 0; i < nVertex; i++) {
			if (labelDisplay[i]) {

				String label = vLabels[i];
				double xAdd;
				double yAdd;
				double width = (double) labelWidth[i];
				double height = (double) labelHeight[i];

				// Determine the adjustments in the x direction, if needed, based
				// on the angle of the vertex.
				if ((Math.abs(degrees[i]) <= AFUZZ)
						|| (Math.abs(degrees[i] - 360.0) <= AFUZZ)
						|| (Math.abs(degrees[i] - 180.0) <= AFUZZ))
					xAdd = -width / 2.0;
				else if (degrees[i] > 180.0)
					xAdd = -width;
				else
					xAdd = 0.0;
				// Near 90 or 270 degrees the baseline shifts down by half the ascent. Between 90
				// and 270 it shifts by the full ascent.
				if ((Math.abs(degrees[i] - 90.0) <= AFUZZ)
						|| (Math.abs(degrees[i] - 270.0) <= AFUZZ))
					yAdd = height / 2.0;
				else if (Math.abs(degrees[i] - 180.0) <= 90.0)
					yAdd = height;
				else
					yAdd = 0.0;

				double rValue;
				boolean drawCircles = circlesOn && circles != null;
				// With reference circles, labels sit just past radiusOut. Otherwise they sit just
				// past their own vertex.
				int labelPos = drawCircles ? LABEL_PERIMETER : LABEL_VERTEX;

				switch (labelPos) {
				case LABEL_VERTEX:
					rValue = computeRValue(v[i]);
					break;
				case LABEL_PERIMETER:
				default:
					rValue = radiusOut;
					break;
				}

				// Pad the label
				rValue += pad;

				computeVertex(i, rValue, temp);
				int x1 = (int) (temp[0] + xAdd);
				int y1 = (int) (temp[1] + yAdd);

				// Keeps the label inside the frame inset by the default margin. If the label is
				// too wide for both limits, the right-hand limit wins.
				if (x1 < xMin + xOffset) {
					x1 = xMin + xOffset;
				}
				if (x1 + width > xMax - xOffset) {
					x1 = xMax - xOffset - (int) width;
				}

				g.drawString(label, x1, y1);
			}

		}

		g.setClip(clip);
	}

	public boolean applyStyle(Style style) {

		// A null style leaves the current settings unchanged.
		if (style == null)
			return true;

		double adjustSize = 1.0;
		DataStyleElement s;
		
		// An index of 0 selects the "Stars" style. Otherwise the index is one-based into the graph
		// data contexts.
		if (iColor == 0) {
			s = ShewhartStyleUtilities.getDataStyle(style, "Stars");
			FillStyleElement fse = s.getAsFillStyle();
			fillColor = fse.getFillColor();
		} else {
			String context = ShewhartStyleUtilities.getGraphDataContext(iColor - 1);
			s = ShewhartStyleUtilities.getDataStyle(style, context);
			fillColor = s.getFillColor();
		}

		if (jColor == 0) {
			s = ShewhartStyleUtilities.getDataStyle(style, "Stars");
			LineStyleElement lse = s.getAsLineStyle();
			outlineColor = lse.getLineColor();
		} else {
			String context = ShewhartStyleUtilities.getGraphDataContext(jColor - 1);
			s = ShewhartStyleUtilities.getDataStyle(style, context);
			outlineColor = s.getContrastColor();
		}

		s = ShewhartStyleUtilities.getDataStyle(style, "Selection");
		FillStyleElement fse = s.getAsFillStyle();
		selectColor = fse.getFillColor();

		s = ShewhartStyleUtilities.getDataStyle(style, "RunTest");
		LineStyleElement lse = s.getAsLineStyle();
		testLineColor = lse.getLineColor();
		fse = s.getAsFillStyle();
		outFillColor = fse.getFillColor();

		s = ShewhartStyleUtilities.getDataStyle(style, "Stars");
		if (jColor == 0)
			outlineColor = s.getContrastColor();

		wedgeColor = s.getContrastColor();

		s = ShewhartStyleUtilities.getDataStyle(style, "ControlLimits");
		lse = s.getAsLineStyle();
		circleColor = lse.getLineColor();

		s = ShewhartStyleUtilities.getDataStyle(style, "GridLines");
		circleStroke = ShewhartStyleUtilities.getStroke(style, "GridLines");

		s = ShewhartStyleUtilities.getDataStyle(style, "DataText");
		TextStyleElement tse = s.getAsTextStyle();
		labelColor = tse.getTextColor();
		labelFont = ShewhartStyleUtilities.getFont(tse, adjustSize);

		return (true);
	}

	public boolean isValid() {
		return true;
	}
	public int getObsIndex() {
		return igrp;
	}

	public boolean pick(int px, int py) { 
		boolean in = false;
		if (polygon != null) {
			in = polygon.contains(px, py);
		} else {
			// Without a polygon, picking falls back to the star's bounding box excluding reference
			// circles.
			Rectangle2D rect = getBoundingBox(false);
			int x0 = (int)rect.getX();
			int y0 = (int)rect.getY();
			int x1 = x0 + (int)rect.getWidth();
			int y1 = y0 + (int)rect.getHeight();
			in = px >= x0 && px <= x1 && py >= y0 && py <= y1;
		}
		return in;

	}

	public Rectangle2D getBoundingBox(boolean includeCircles) {
		return getBoundingBox(includeCircles, false);
	}
	
	public Rectangle2D getBoundingBox(boolean includeCircles, boolean recompute) {
		// The getMin/getMax helpers read circlesOn, so it is overridden here to include or skip
		// the reference circles, then restored before returning.
		boolean saved = circlesOn;
		circlesOn = includeCircles;
		double minX = getMinX(true, true);
		double maxX = getMaxX(true, true);
		double minY = getMinY(true, true);
		double maxY = getMaxY(true, true);
		double width = (maxX - minX);
		// getMinY returns the largest screen y and getMaxY the smallest, because screen y grows
		// downward. So this height is positive and the rectangle's top edge is maxY.
		double height = (minY - maxY);
		circlesOn = saved;
		return new Rectangle2D.Double(minX, maxY, width, height);
	}
	
	public double getMinX(boolean screen, boolean refs) {
		return getMinX(screen, refs, false);
	}

	public double getMaxX(boolean screen, boolean refs) {
		return getMaxX(screen, refs, false);
	}
	
	public double getMinY(boolean screen, boolean refs) {
		return getMinY(screen, refs, false);
	}
	
	public double getMaxY(boolean screen, boolean refs) {
		return getMaxY(screen, refs, false);
	}

	/** Compute the actual radius */
	private double computeRValue(double stdValue) {
		double rValue;
		// All three branches apply the same mapping. NaN fails every test, reaches the last branch
		// and yields NaN, since Math.min propagates NaN.
		if (stdValue == 0) {
			// zero is inside or at the in fuzzy band
			// first increment from the actual limit by standard units
			rValue = radiusIn + radiusDif * stdValue;
			// limit it by the big difference
			rValue = Math.min(rValue, radiusBD);
		} else if (stdValue < 0) {
			// in the in fuzzy band
			// first increment from the actual limit by standard units
			rValue = radiusIn + radiusDif * stdValue;
			// limit it by the big difference
			rValue = Math.min(rValue, radiusBD);
		} else {
			// out the out fuzzy band
			// first increment from the actual limit by standard units
			rValue = radiusIn + radiusDif * stdValue;
			// limit it by the big difference
			rValue = Math.min(rValue, radiusBD);
		}
		return rValue;
	}
	
	private void computeVertex(int i, double[] out) {
		double v = this.v[i];
		double rValue;
		if (v == 0.0) {
			// zero is inside or at the in fuzzy band
			rValue = radiusIn;
		} else if (Double.isNaN(v)) {
			// A missing (NaN) vertex value is placed midway between the inner and outer radii.
			rValue = (radiusIn + radiusOut) / 2.0;
		} else {
			// in the out fuzzy band
			// first increment from the actual limit by standard units
			rValue = radiusIn + radiusDif * v;
			// limit it by the big difference
			rValue = Math.min(rValue, radiusBD);
		}
		out[0] = x0 + compX[i] * rValue;
		// Screen y grows downward, so the y component is subtracted. The aspect ratio scales only
		// the vertical extent.
		out[1] = y0 - compY[i] * rValue * aspect;
		return;	
	}
	
	private void computeVertex(int i, double rValue, double[] out) {
		// Explicit radii are capped at radiusBD, just like computed ones.
		rValue = Math.min(rValue, radiusBD);
		out[0] = x0 + compX[i] * rValue;
		out[1] = y0 - compY[i] * rValue * aspect;
		return;
	}
	
	private void computeCorona(int i, double[] out) {
		// The half angle is taken from the first two vertex angles, so this assumes evenly spaced
		// vertices and at least two of them. For example, 6 vertices 60 degrees apart give a half
		// angle of 30 degrees.
		double halfAngle = 0.5*(radians[0] - radians[1]);
		halfAngle = Math.abs(halfAngle);
		double angle = radians[i]  - halfAngle;
		double compX = Math.cos(angle);
		double compY = Math.sin(angle);
		// The inner notch point sits at a quarter of radiusOut, halfway between vertex i and its
		// neighbour. Alternating it with the outer vertex gives the corona its zigzag outline.
		double rValue = 0.25*radiusOut; 
		out[0] = (int) (x0 + compX * rValue);
		out[1] = (int) (y0 - compY * rValue * aspect); 
	}

	/** Number of stored vertex points: two per vertex for spoke and corona stars. */
	private int vertexPointCount() {
		return (starType == TYPE_SPOKE || starType == TYPE_CORONA) ? 2 * nVertex : nVertex;
	}

	public double getMinX(boolean screen, boolean refs, boolean recompute) {
		double d = Double.NaN;
		if (screen) {
			if (recompute) {
				double[] temp = new double[3]; 
				// compute the center in screen units
				transform.project(x, 0D, 0D, temp);
				x0 = temp[0];
				d = x0;
				for (int i = 0; i < nVertex; i++) {
					computeVertex(i, temp);
					d = Math.min(d, temp[0]);
				}
			} else {
				d = x0;
				for (int i = 0; i < vertexPointCount(); i++) {
					d = Math.min(d, vx[i]);
				}
			}
			if (refs && circlesOn && circles != null) {
				double rValue;
				int rx;
				// extend the range by the reference circles
				for (int i = 0; i < circles.length; i++) {
			
					// The circle radius uses the same standardized-to-screen mapping as the
					// vertices but is not capped at radiusBD.
					rValue = radiusIn + radiusDif * circles[i];
					rx = (int) (x0 - rValue);
					d = Math.min(d, rx);
				}
			}
		}
		return d;
	}

	public double getMaxX(boolean screen, boolean refs, boolean recompute) {
		double d = Double.NaN;
		if (screen) {
			if (recompute) {
				double[] temp = new double[3]; 
				// compute the center in screen units
				transform.project(x, 0D, 0D, temp);
				x0 = temp[0];
				d = x0;
				for (int i = 0; i < nVertex; i++) {
					computeVertex(i, temp);
					d = Math.max(d, temp[0]);
				}
			} else {
				d = x0;
				for (int i = 0; i < vertexPointCount(); i++) {
					d = Math.max(d, vx[i]);
				}
			}
			if (refs && circlesOn && circles != null) {
				double rValue;
				int rx;
				// extend the range by the reference circles
				for (int i = 0; i < circles.length; i++) {
			
					rValue = radiusIn + radiusDif * circles[i];
					rx = (int) (x0 + rValue);
					d = Math.max(d, rx);
				}
			}
		} 
		return d;
	}

	public double getMinY(boolean screen, boolean refs, boolean recompute) {
		double d = Double.NaN;
		if (screen) {
			if (recompute) {

				double[] temp = new double[3]; 
				// compute the center in screen units
				transform.project(0D, y, 0D, temp);
				y0 = temp[1];
				d = y0;
				for (int i = 0; i < nVertex; i++) {
					computeVertex(i, temp);
					// The visually lowest point is the largest screen y, hence max here.
					d = Math.max(d, temp[1]);
				}
			} else {
				d = y0;
				for (int i = 0; i < vertexPointCount(); i++) {
					d = Math.max(d, vy[i]);
				}
			}
			if (refs && circlesOn && circles != null) {
				double rValue;
				int ry;
				for (int i = 0; i < circles.length; i++) {
					rValue = radiusIn + radiusDif * circles[i];
					ry = (int) (y0 + rValue * aspect);
					d = Math.max(d, ry);
				}		
			}
		}
		return d;
	}

	public double getMaxY(boolean screen, boolean refs, boolean recompute) {
		double d = Double.NaN;
		if (screen) {
			if (recompute) {

				double[] temp = new double[3]; 
				// compute the center in screen units
				transform.project(0D, y, 0D, temp);
				y0 = temp[1];
				d = y0;
				for (int i = 0; i < nVertex; i++) {
					computeVertex(i, temp);
					// The visually highest point is the smallest screen y, hence min here.
					d = Math.min(d, temp[1]);
				}
			} else {
				d = y0;
				for (int i = 0; i < vertexPointCount(); i++) {
					d = Math.min(d, vy[i]);
				}
			}
			if (refs && circlesOn && circles != null) {
				double rValue;
				int ry;
				for (int i = 0; i < circles.length; i++) {
					rValue = radiusIn + radiusDif * circles[i];
					ry = (int) (y0 - rValue * aspect);
					d = Math.min(d, ry);
				}		
			}
		}
		return d;
	}
}
