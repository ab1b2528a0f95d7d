package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.IndexInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ColorUtilities;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

/**
 * Class ControlLimitsElement draws out-of-control regions for Shewhart charts.
 */
public class ControlLimitsElement implements ShewhartOverlayInterface, PropertyInterface {
	protected boolean debugFill = false;
	protected boolean clipChartArea;
	/**
	 * Origin of the sigma legend; the band labels are aligned with it.
	 */
	protected Point sigmaLegendOrigin;
	/**
	 * Margin labels need both labelsOn and limitsOn; index labels need only limitsOn.
	 */
	public boolean labelsOn;
	private boolean limitsOn;
	
	/**
	 * Object containing all the Shewhart information.
	 */
	protected ShewhartComponent shewhart = null;
	/**
	 * Object containing the chart information.
	 */
	protected ShewhartChart chart = null;
	/**
	 * Object containing the coordinate transformation information.
	 */
	protected TransformInterface trans = null;
	/**
	 * Object containing the Y axis information.
	 */
	protected Axes yAxis = null;
	/**
	 * Variable containing the Y coordinate of the top and bottom of the Y axis.
	 */
	protected int[] yAxisPosition = new int[2];
	/**
	 * Variable containing the name of the variable on the X axis.
	 */
	protected Object subgrpVar = null;
	/**
	 * Variable that tells whether each band is turned on.
	 */
	protected boolean[] bandOn = new boolean[3];
	/**
	 * Variable that tells whether each band label is turned on.
	 */
	protected boolean[] bandLabelOn = new boolean[3];
	/**
	 * Variable containing polyline response values for each band.
	 */
	protected double response[][];
	/**
	 * Variable containing subgroups for each band that have indexed limits.
	 */
	protected IndexInfo indices[][] = new IndexInfo[3][];
	/**
	 * Drawing pass in which the index labels are drawn.
	 */
	protected int phaseLimitLabelsWhen = 0;
	protected double alpha;
	/**
	 * Whether responses are clipped through clipResponse before they are drawn.
	 */
	protected boolean clipExtremes;

	/**
	 * The chart-area clip set by drawOutFill when clipChartArea is on: the y-axis screen area, one
	 * pixel larger each way.
	 */
	protected int clipAreaX;
	protected int clipAreaY;
	protected int clipAreaWidth;
	protected int clipAreaHeight;
	/**
	 * Variable containing the label text of each band.
	 */
	protected String[] bandLabel = new String[3];
	/**
	 * Variable containing the text of the CTL label.
	 */
	protected String ctlLabel;
	/**
	 * Variable containing the attributed text of the CTL label.
	 */
	protected AttributedString ctlLabelAS;
	/**
	 * Variable containing the attributed glyph drawn above the CTL label.
	 */
	protected AttributedString glyphLabelAS;
	/**
	 * Variable containing bounding boxes of the band labels.
	 */
	protected Rectangle[] bandLabelBox = new Rectangle[3];
	/**
	 * Variable containing the offset subtracted from the x position of index labels.
	 */
	protected int glyphOffset = 0;
	/**
	 * Variable that denotes how many observations there are.
	 */
	protected int nObs;
	/**
	 * Variable containing the lower Y coordinate of the sigma legend.
	 */
	protected int sigmaLegendLRy;
	/**
	 * Variable denoting the color of out-of-control regions.
	 */
	protected Color outFillColor;
	/**
	 * Variable denoting the color of the labels for the control limits.
	 */
	protected Color limitLabelColor;
	/**
	 * Variable denoting the font for control limit labels. 
	 */
	protected Font limitLabelFont;
	/**
	 * Variable denoting the font for inset labels. 
	 */
	protected Font insetLabelFont;
	/**
	 * Variable denoting the color for inset labels. 
	 */
	protected Color insetLabelColor;
	/**
	 * Variable denoting the opacity of out-of-control regions when the block
	 * or phase legend is on.
	 */
	protected float overlapOpacity;
	/**
	 * Variable denoting the opacity of out-of-control regions.
	 */
	protected float outFillOpacity;
	/**
	 * Variable giving access to the filtered data.
	 */
	protected DataFilterReadInterface dataFilter;
	/**
	 * Variable that says to use the superset list so that limits connect across pages.
	 */
	protected boolean connectAcrossPages = false;


	/**
	 * Method that draws out-of-control regions for the Shewhart charts.
	 *
	 * @param p java.lang.Object that is cast to a Graphics object
	 * @param callHighlightDraw boolean that selects the overlap opacity when block or phase legends are on
	 */
	public void drawOutFill(Object p, boolean callHighlightDraw) {
		// Receives projected screen coordinates, x in index 0 and y in index 1. After the loops it
		// still holds the last valid point, which closes each polygon.
		double[] temp = new double[3];

		// Encapsulate creation of a graphics, return if this fails
		if (p == null) return;
		Graphics2D g = (Graphics2D)p;
		
		// The composite in place on entry. It is put back at the end and after each debug outline.
		Composite old = g.getComposite();
		// With callHighlightDraw, the fill uses overlapOpacity whenever a block legend, phase
		// legend or phase box is showing, and outFillOpacity otherwise. Without it, outFillOpacity
		// is always used.
		boolean useOpacity = callHighlightDraw;
		if (useOpacity) {
			BlockLegendElement blocks = shewhart.getBlockLegend();
			BlockLegendElement phase = shewhart.getPhaseLegend();
			boolean blocksOn = blocks!=null && blocks.isLegendOn();
			boolean phasesOn = phase!=null && (phase.isLegendOn() || phase.isPhaseBoxOn());
			float alpha = (!blocksOn && !phasesOn) ? outFillOpacity: overlapOpacity;
			AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
			g.setComposite(ac);
		}
		else {
			AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, outFillOpacity);
			g.setComposite(ac);
		}
		Stroke oldStroke = g.getStroke();
		BasicStroke stroke =
			new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1.0f);
		
		Rectangle r = yAxis.getScreenArea();
		int xLeft = r.x;
		int xRight = r.x;
		int yTop = r.y;
		int yBottom = r.y + r.height;
		// The axis values are offset from the ends of the axes
		boolean useAxisOffsets = true;
		if (useAxisOffsets) {
			// Moves the baselines inward from the axis ends to where the axis values begin.
			yTop += yAxis.getEndOffset();
			yBottom -= yAxis.getStartOffset();
		}
		if (clipChartArea) {
			this.clipAreaX = r.x;
			this.clipAreaY = r.y;
			// One pixel wider and taller, so the right and bottom edges of the axis area fall
			// inside the clip.
			this.clipAreaWidth = r.width+1;
			this.clipAreaHeight = r.height+1;
			g.setClip(clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
		}
		else g.setClip(null);
		g.setStroke(stroke);
		g.setColor(outFillColor);
		//If phases are on, then we need to segregate by phases
		boolean phaseBreakOn = false;
		int nPhase = 0;
		ShewhartIndex[] indices = null;
		BlockLegendElement phase = shewhart.getPhaseLegend();
		if (phase != null) {
			// Fills are split by phase only when phase breaks are requested. Without a phase
			// legend one polygon spans all points.
			phaseBreakOn = shewhart.getPhaseBreak();
			nPhase = phase.nIndices;
			indices = phase.indices;
		}
		
		/********************************************************
		*	A region is filled only when the control limit
		*	band on its side is turned on.
		********************************************************/
		boolean fillAbove = bandOn[0];
		boolean fillBelow = bandOn[1];
		int nPts = nObs;
		// Switches the active list and returns its point count. The superset list lets the fill
		// run across page edges.
		nPts = connectAcrossPages ? applySupersetList() : applySubsetList();
		
		/****************************************************
		*	Fill in the upper out-of-control region.
		*****************************************************/
		if (fillAbove) {
			// The polygon is filled through this mask, so only the part inside it is painted.
			Area mask = getMaskingArea(0);

			// Capacity is one point per subgroup plus the two baseline corners.
			GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nPts+2);
			double  pline[][] = response;
			// No phase consideration, just one big block
			if (phaseBreakOn == false) {
				// The polygon starts on the bottom baseline under the first valid point, follows
				// every non-NaN response, then drops to the baseline under the last valid point.
				// NaN responses are skipped, so the outline bridges gaps.
				int first = 0;
				int last = nPts - 1;
				boolean valid = false;
				int i;
				// Start at left palette for first found valid response
				for (i=first; i<=last; i++) {
					double d =
						clipExtremes ? clipResponse(i) : response[i][1];
					if (Double.isNaN(d) == false) {
						trans.project(pline[i][0], d, 0, temp);
						polygon.moveTo((float)temp[0], yBottom);
						polygon.lineTo((float) temp[0], (float) temp[1]);
						break;
					}
				}
				// Add points for each remaining subgroup with a valid response
				for (++i; i<=last; i++) {
					double d =
						clipExtremes ? clipResponse(i) : response[i][1];
					if (Double.isNaN(d) == false) {
						trans.project(pline[i][0], d, 0, temp);
						polygon.lineTo((float)temp[0], (float)temp[1]);
						// valid is set only in this second loop, so fewer than two valid responses
						// draws nothing for this region or phase.
						valid = true;
					}
				}
				// The added border lines can only be added if some valid
				// data values were used
				if (valid) {
					polygon.lineTo((float)temp[0], (float) yBottom);
					polygon.closePath();
					if (debugFill) System.out.println("Upper clipping area:");
					
					if (debugFill == false) {
						// The mask replaces the chart-area clip, and the clip is cleared
						// afterwards, so later drawing in this method is unclipped.
						g.setClip(mask);
						g.fill(polygon);
						g.setClip(null);
					}
					else {
						// Debug mode draws the mask outline opaque instead of filling, then
						// returns to the entry composite rather than the fill opacity.
						AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
						g.setComposite(ac);
						g.setColor(Color.green);
						g.setClip(null);
						g.draw(mask);
						g.setComposite(old);
					}
				}
			} // End of non-phase upper out of control fill
			// Phases -> Fill in each phase with its own upper out-of-control clipping area
			else {
				for (int iPhase=0; iPhase<nPhase; iPhase++) {
					ShewhartIndex index = indices[iPhase];
					// Phase bounds are clamped to the point list. With connectAcrossPages the end
					// index moves two points on: a phase ending at 9 runs to 11, capped at nPts-1.
					int first = Math.max(index.first, 0);
					int last = connectAcrossPages 
						   ? 1 + index.last + 1 : index.last;
					last = Math.min(last, nPts-1);
					
					boolean valid = false;
					int i;
					// Start at the left palette for first found valid response
					for (i=first; i<=last; i++) {
						double d =
							clipExtremes ? clipResponse(i) : response[i][1];
						if (Double.isNaN(d) == false) {
							trans.project(pline[i][0], d, 0, temp);
							polygon.moveTo((float)temp[0], yBottom);
							polygon.lineTo((float)temp[0], (float)temp[1]);
							break;
						}
					}
					// Add points for each remaining subgroup with a valid response
					for (++i; i<=last; i++) {
						double d =
							clipExtremes ? clipResponse(i) : response[i][1];
						if (Double.isNaN(d) == false) {
							trans.project(pline[i][0], d, 0, temp);
							polygon.lineTo((float)temp[0], (float)temp[1]);
							valid = true;
						}
					}
					// The added border lines can only be added if some valid
					// data values were used
					if (valid) {
						polygon.lineTo((float)temp[0], (float) yBottom);
						polygon.closePath();
						if (debugFill) System.out.println("Upper clipping area:");
	
						if (debugFill == false) {
							g.setClip(mask);
							g.fill(polygon);
							g.setClip(null);
						}
						else {
							AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
							g.setComposite(ac);
							g.setColor(Color.green);
							g.setClip(null);
							g.draw(mask);
							g.setComposite(old);
						}
						// Clears the path so each phase is filled on its own.
						polygon.reset();
					}
				}
			} // End of phase upper out of control fill
		}

		/****************************************************
		*	Fill in the lower out-of-control region.
		*****************************************************/
		if (fillBelow) {
			// Mirrors the upper fill, but the polygon closes to the top baseline, yTop.
			Area mask = getMaskingArea(1);

			GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nPts+2);
			double  pline[][] = response;
			// No phase consideration, just one big block
			if (phaseBreakOn == false) {
				int first = 0;
				int last = nPts - 1;
				boolean valid = false;
				int i;
				// Start at left palette for first found valid response
				for (i=first; i<=last; i++) {
					double d =
						clipExtremes ? clipResponse(i) : response[i][1];
					if (Double.isNaN(d) == false) {
						trans.project(pline[i][0], d, 0, temp);
						polygon.moveTo((float)temp[0], yTop);
						polygon.lineTo((float)temp[0], (float)temp[1]);
						break;
					}
				}
				// Add points for each remaining subgroup with a valid response
				for (++i; i<=last; i++) {
					double d =
						clipExtremes ? clipResponse(i) : response[i][1];
					if (Double.isNaN(d) == false) {
						trans.project(pline[i][0], d, 0, temp);
						polygon.lineTo((float)temp[0], (float)temp[1]);
						valid = true;
					}
				}
				// The added border lines can only be added if some valid
				// data values were used
				if (valid) {
					polygon.lineTo((float)temp[0], (float) yTop);
					polygon.closePath();
					if (debugFill) System.out.println("Lower clipping area:");
					
					if (debugFill == false) {
						g.setClip(mask);
						g.fill(polygon);
						g.setClip(null);
					}
					else {
						AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
						g.setComposite(ac);
						g.setColor(Color.cyan);
						g.setClip(null);
						g.draw(mask);
						g.setComposite(old);
					}
				}
			} // End of non-phase lower out of control fill
			// Phases -> Fill in each phase with its own lower out-of-control clipping area
			else {
				for (int iPhase=0; iPhase<nPhase; iPhase++) {
					ShewhartIndex index = indices[iPhase];
					int first = Math.max(index.first, 0);
					int last = connectAcrossPages 
						   ? 1 + index.last + 1 : index.last;
					last = Math.min(last, nPts-1);
					
					boolean valid = false;
					int i;
					// Start at the left palette for first found valid response
					for (i=first; i<=last; i++) {
						double d =
							clipExtremes ? clipResponse(i) : response[i][1];
						if (Double.isNaN(d) == false) {
							trans.project(pline[i][0], d, 0, temp);
							polygon.moveTo((float)temp[0], yTop);
							polygon.lineTo((float)temp[0], (float)temp[1]);
							break;
						}
					}
					// Add points for each remaining subgroup with a valid response
					for (++i; i<=last; i++) {
						double d =
							clipExtremes ? clipResponse(i) : response[i][1];
						if (Double.isNaN(d) == false) {
							trans.project(pline[i][0], d, 0, temp);
							polygon.lineTo((float)temp[0], (float)temp[1]);
							valid = true;
						}
					}
					// The added border lines can only be added if some valid
					// data values were used
					if (valid) {
						polygon.lineTo((float)temp[0], (float) yTop);
						polygon.closePath();
						if (debugFill) System.out.println("Lower clipping area:");

						if (debugFill == false) {
							g.setClip(mask);
							g.fill(polygon);
							g.setClip(null);
						}
						else {
							AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
							g.setComposite(ac);
							g.setColor(Color.cyan);
							g.setClip(null);
							g.draw(mask);
							g.setComposite(old);
						}

						polygon.reset();
					}
				}
			} // End of phase lower out of control fill
		}
		
		g.setStroke(oldStroke);
		g.setComposite(old);
		if (clipChartArea) g.setClip(null);
		// Restores the subset list, since the fill may have switched to the superset list.
		applySubsetList();
  }  // End of drawOutFill


	/**
	 * Method that draws the index labels at the points where limits change.
	 *
	 * @param p java.lang.Object that is cast to a Graphics object
	 */
	public void drawIndexLabels(Object p, int when) {
		double[] temp = new double[3];
		
		// Encapsulate creation of a graphics, return if this fails
		if (p == null) return;
		// Draws nothing unless limits are on, and only in the drawing pass that matches
		// phaseLimitLabelsWhen.
		if (limitsOn == false) return;
		if (when != phaseLimitLabelsWhen) return;
		
		Graphics2D g = (Graphics2D)p;
		TextLayout tl = null;
		Rectangle2D rect = null;
		FontRenderContext fr = g.getFontRenderContext();

		// With a numeric subgroup variable the label x comes from that variable's value; otherwise
		// the subgroup position itself is projected.
		boolean numeric = dataFilter.isNumericVariable(subgrpVar);

		Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		Stroke oldStroke = g.getStroke();
		BasicStroke stroke =
			new BasicStroke(1.0f);
		g.setStroke(stroke);
		g.setFont(insetLabelFont);
		g.setColor(insetLabelColor);
		if (clipChartArea) {
			g.setClip(null);
		}
		else g.setClip(null);

		/************************************************
		*	Vertical bounds of the plot area
		***********************************************/
		int lry;
		int uly;
		boolean test = true;
		if (test == false) {
			BBox frame = chart.getFrame();
			uly = frame.getY();
			lry = frame.getLRY();
		}
		else {
			Rectangle r = yAxis.getScreenArea();
			// The same vertical bounds as the fill baselines. uly is above lry on screen.
			lry = r.y + r.height - yAxis.getStartOffset();
			uly = r.y + yAxis.getEndOffset();
		}

		int igrpLower = getSubsetListMin();
		
		for (int i=0; i<3; i++) {
			if (bandOn[i] == false) continue;
			IndexInfo[] list = indices[i];
			if (list == null) continue;
			int n = list.length;
			// Draw the label for each possible transition
			for (int iVal=0; iVal<n; iVal++) {
				IndexInfo index = list[iVal];
				String label = index.label[0];
				// Varying limits have no single value to label. Null, empty and "." labels are
				// also skipped.
				if (index.varying) continue;
				if (label == null) continue;
				if (label.length() == 0) continue;
				if (label.equalsIgnoreCase(".")) continue;
				if (label.equalsIgnoreCase("")) continue;
				int x;
				// If this is the first transition, get the first x coordinate
				// for the plot
				if (iVal == 0) x = chart.getFrame().getX();
				// Otherwise, get the coordinate for the subgroup/transition
				else {
					// Subgroup index relative to the start of the subset list
					int igrp = index.first - igrpLower;
					double d = numeric ? dataFilter.getNumericValue(subgrpVar, igrp) : igrp;
					trans.project(d, 0, 0, temp);
					x = (int)(temp[0]);
					x -= this.glyphOffset;
				}
				x += shewhart.getBlockX();
				double d = index.limit;
				trans.project(0, d, 0, temp);
				int y = (int)(temp[1]);

				// Measure the label height
				tl = new TextLayout(label, insetLabelFont, fr);
				rect = tl.getBounds();
				int height = (int)rect.getHeight();

				// Draw the text
				int tempY;
				// drawString puts the baseline at y. Upper and center labels go above the line
				// when 5 pixels plus the text height still fall below uly, otherwise just below
				// it. Lower labels go below when they stay above lry, otherwise above. A limit at
				// y 100 with text height 10 tests 85 against uly.
				switch (i) {
					case 0:
						tempY = y - (5 + height);
						if (tempY > uly)
							y -= ShewhartMargins.getDefaultY();
						else
							y += height + ShewhartMargins.getDefaultY();
						break;
					case 1:
						tempY = y + (5 + height);
						if (tempY < lry)							
							y += height + ShewhartMargins.getDefaultY();
						else
							y -= ShewhartMargins.getDefaultY();
						break;
						
					case 2:
						tempY = y - (5 + height);
						if (tempY > uly)
							y -= ShewhartMargins.getDefaultY();
						else
							y += height + ShewhartMargins.getDefaultY();
						break;
				}
				g.drawString(label, x, y);
			}
		}
		// Only antialiasing and stroke are restored. Font, color and clip stay as set here.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
		g.setStroke(oldStroke);
	} // End of drawIndexLabels


	/**
	 * Method that draws the limit labels on the right side of the graph.
	 *
	 * @param p java.lang.Object that is cast to a Graphics object
	 */
	public void drawMarginLabels(Object p) {
		if (p == null) return;
		if (!limitsOn || !labelsOn) return;
		Graphics2D g = (Graphics2D) p;
		
		Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		Stroke oldStroke = g.getStroke();
		BasicStroke stroke =
			new BasicStroke(1.0f);
		g.setStroke(stroke);
		g.setFont(limitLabelFont);

		boolean isEngraved =
			false;
		Color backgroundColor = shewhart.getBackground();
		Color chartBackgroundColorBright =
			ColorUtilities.brighter(backgroundColor, .2);

		if (clipChartArea) {
			g.setClip(null);
		}
		else g.setClip(null);
		
		//Position the band labels
		avoidCollisions();
		
		for (int i=0; i<3; i++) {
			if (bandLabelOn[i] == false) continue;
			Rectangle box = bandLabelBox[i];
			if (box == null) continue;
			// A y of -1 marks a box with no position.
			if (box.y==-1) continue;
			g.setColor(limitLabelColor);
			switch (i) {
				case 0:
				case 1:
					String str = bandLabel[i];
					// Inside this switch, continue moves on to the next band.
					if (str == null) continue;
					if (str.length()==0) continue;
					if (str.equals("")) continue;
					if (isEngraved) {
						g.setColor(chartBackgroundColorBright);
						g.drawString(bandLabel[i], box.x + 1, box.y + 1);						
					}
					g.drawString(bandLabel[i], box.x, box.y);
					break;
				case 2:
					// The center label is drawn from its attributed text, not from bandLabel[2].
					drawCTLLabel(p, true);
					break;
			}
		}
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
		g.setStroke(oldStroke);
	} // End of drawMarginLabels()

	/**
	 * Public function that returns the adjusted positioning of the limit
	 * band label.  Adjustments are made to avoid colliding with the yAxis,
	 * the sigma legend, or any of the other limit band labels.
	 * @param r Rectangle containing the bounding box of the label
	 * @return Returns the final point of the band label
	 */
	public Point avoidCollisions(Rectangle r) {
		// r.y is the label's bottom and r.y - r.height its top; screen y grows downward.
		int fuzz = 2;
		
		int uly = r.y - r.height;
		int lry = r.y;
		int yAxisMin = yAxisPosition[0];
		// The label must start below both the axis top and the sigma legend with its margin,
		// counting the label's own height.
		int yAxisMax = Math.max(yAxisPosition[1],
								sigmaLegendLRy + ShewhartMargins.getDefaultY());
		yAxisMax += r.height;
		
		// When limits or labels are off, the position is returned unchanged.
		if (!limitsOn || !this.labelsOn )
			return new Point(r.x, r.y);
		
		// A missing box gets MAX_VALUE for its top and MIN_VALUE for its bottom, so overlap tests
		// against it fail. With no center box the first branch below is always taken.
		int uclUpper, uclLower;
		int lclUpper, lclLower;
		int ctlUpper, ctlLower;
		
		//Get uppermost point 
		uclUpper = (bandLabelBox[0] != null)
					? bandLabelBox[0].y - bandLabelBox[0].height
					: Integer.MAX_VALUE;
		//Get lowermost point
		uclLower = (bandLabelBox[0] != null) 
					? bandLabelBox[0].y
					: Integer.MIN_VALUE;
		//Get uppermost point 
		lclUpper = (bandLabelBox[1] != null)
					? bandLabelBox[1].y - bandLabelBox[1].height
					: Integer.MAX_VALUE;
		//Get lowermost point
		lclLower = (bandLabelBox[1] != null) 
					? bandLabelBox[1].y
					: Integer.MIN_VALUE;
		//Get uppermost point 
		ctlUpper = (bandLabelBox[2] != null) 
					? bandLabelBox[2].y - bandLabelBox[2].height
					: Integer.MAX_VALUE;
		//Get lowermost point
		ctlLower = (bandLabelBox[2] != null)
					? bandLabelBox[2].y
					: Integer.MIN_VALUE;

		// fuzz is a 2-pixel gap used to nudge labels off touching edges.
		int y = lry;
		//Make sure that the final position does not interfere with the 
		//positions of the other band labels
		if (lry <= ctlUpper) {
			// The label is above the center label. It is nudged up if touching, or placed just
			// below the upper-limit label if it overlaps it. Math.max then keeps it no higher than
			// yAxisMax.
			if (lry == ctlUpper)
				y -= fuzz;
			else if ((lry >= uclUpper) && (uly <= uclLower))
				y = uclLower + r.height + fuzz;
			//Verify that we aren't colliding with the y axis
			y = Math.max(y, yAxisMax);
		}
		else if (uly >= ctlLower) {
			// The label is below the center label. It is nudged down if touching, or moved above
			// the lower-limit label if overlapping, and kept no lower than yAxisPosition[0].
			if (uly == ctlLower)
				y += fuzz;
			else if ((uly <= lclLower) && (lry >= lclUpper))
				y = lclUpper - fuzz;
			//Verify that we aren't colliding with the y axis
			y = Math.min(y, yAxisMin);
		}
		else {
			// The label overlaps the center label. It moves below it if its top lies within the
			// center box, otherwise above it.
			if ((uly >= ctlUpper) && (uly <= ctlLower))
				y = ctlLower + fuzz + r.height;
			else 
				y = ctlUpper - fuzz;
		}
		
		return new Point(r.x, y);

	}

	/**
	 * Private function that adjusts the positioning of the label for a limit
	 * band if it is too close to the labels of the other limit bands or it starts
	 * to overlap the sigma legend.
	 *
	 */
	private void avoidCollisions() {
		// The center label is placed first because the upper and lower labels are fitted against
		// its top (yUpper) and bottom (yLower). Without a center label these stay at the component
		// height and 0.
		double[] temp = new double[3];
		
		Rectangle r = yAxis.getScreenArea();
		double yUpper = shewhart.getHeight();
		double yLower = 0;
		// The highest screen y a label may reach, below both the axis top and the sigma legend.
		double yAxisMax = Math.max(r.y, this.sigmaLegendLRy);
		double yAxisMin = r.y + r.height;
		
		BlockLegendElement phase = shewhart.getPhaseLegend();
			
		boolean usePhaseLimits = (phase != null);
		
		//Set the x position of the label boxes to be in line with the rest of the legends
		int x = sigmaLegendOrigin.x;		
		
		//Start with band center
		if (this.bandLabelBox[2] != null
				&& this.bandOn[2]
				&& this.bandLabelOn[2]) {
			
			double height = this.bandLabelBox[2].getHeight();
			double d = this.bandLabelBox[2].y;
			
			//A label without a position is turned off
			if (d == -1) {
				// The label is switched off here and not switched back on.
				this.bandLabelOn[2] = false;
				
			//Otherwise adjust it
			} else {
				// The stored y is taken as the label's vertical middle. Adding half the height and
				// rounding gives the baseline: y 100 and height 12 give 106.
				int y = (int)(d + (height)/2 + .5);

				this.bandLabelBox[2].x = x;
				this.bandLabelBox[2].y = y;
				yLower = y;
				yUpper = y - height;
				//Avoid collision with the sigma legend
				this.bandLabelOn[2] = (yUpper > yAxisMax) ? true : false;
			}
		}
		
		//Now do band above
		if (this.bandLabelBox[0] != null
				&& this.bandOn[0]
				&& this.bandLabelOn[0]) {
			
			double height = this.bandLabelBox[0].getHeight();
			double d = this.bandLabelBox[0].y;
			
			//A label without a position is turned off
			if (d == -1) {
				this.bandLabelOn[0] = false;
				
			//Otherwise adjust it
			} else {
				int y = (int)(d + (height)/2 + .5);
				// A quarter-height gap. With height 12 the adjustment needs 15 pixels between
				// yAxisMax and the center label top; otherwise the label keeps its place and may
				// be switched off below.
				double offset = (height / 4);
				//If we have enough room, we don't want to put it right up against the sigma legend
				//We should account for any of its boundaries
				if (yUpper - yAxisMax >= height + offset) {
					if (y - height < yAxisMax )
						y = (int)(yAxisMax + offset + height);
					if (y + offset > yUpper)
						y = (int)(yUpper - offset);
				}

				this.bandLabelBox[0].x = x;
				this.bandLabelBox[0].y = y;
				//Avoid collision with the center limit
				this.bandLabelOn[0] = (y <= yUpper && (y - height) >= yAxisMax) ? true : false;
			}		
		}

		//Now do band below
		if (this.bandLabelBox[1] != null
				&& this.bandOn[1]
				&& this.bandLabelOn[1]) {
			
				double height = this.bandLabelBox[1].getHeight();
				double d = this.bandLabelBox[1].y;
				
				//A label without a position is turned off
				if (d == -1) {
					this.bandLabelOn[1] = false;
					
				//Otherwise adjust it
				} else {
					int y = (int)(d + (height)/2 + .5);
					double offset = (height / 4);
					//If we have enough room, we don't want to put it right up against the axis
					if (yAxisMin - yLower >= height + offset) {
						if (y > yAxisMin )
							y = (int)yAxisMin;
						if ((y - (height + offset)) < yLower)
							y = (int)(yLower + height + offset);
					}
					
					this.bandLabelBox[1].x = x;
					this.bandLabelBox[1].y = y;
					//Avoid collision with the center limit
					this.bandLabelOn[1] = ((this.bandLabelBox[1].y - height) < bandLabelBox[2].y) ? false : true;
				}	
		}
	}

	/**
	 * Private function that returns the bounds of the center
	 * label.
	 *
	 * @param p java.lang.Object that is cast to a Graphics object
	 *
	 * @return Rectangle bounding box of the specified label
	 */
	private Rectangle sizeCTLLabel(Object p) {
		// Sizing only; nothing is drawn.
		return drawCTLLabel(p, false);
	}


	/**
	 * Private function that draws the center label, or computes its bounding
	 * box when it is not drawn.
	 *
	 * @param p java.lang.Object that is cast to a Graphics object
	 * @param draw boolean to determine whether to render or to compute bounding box
	 *
	 * @return Rectangle bounding box of the label, or null when drawing
	 */
	private Rectangle drawCTLLabel(Object p, boolean draw) {
		// Returns null with no graphics or no attributed text, in either mode.
		if (p == null) return null;
		Graphics2D g = (Graphics2D)p;
		if (ctlLabelAS == null) return null;
		FontRenderContext frc = g.getFontRenderContext();
		// Measure the overline glyph to find how far above the text it is drawn
		TextLayout t = new TextLayout("\u033f", limitLabelFont, frc);
		Rectangle2D r = t.getBounds();
		double hbar2 = r.getHeight();
		// Half the glyph height, truncated: a height of 5 gives 2. This local shadows the field
		// glyphOffset, which is not changed here.
		int glyphOffset = (int)((hbar2 + .5)/2);

		Rectangle bbox;
		if (draw) {
			int x = this.bandLabelBox[2].x;
			int y = this.bandLabelBox[2].y;
			// Draw the text.  If there is no AttributedString, we can just use drawString.
			if (ctlLabelAS == null)
				g.drawString(ctlLabel, x, y);
			else {
				// The glyph is drawn glyphOffset pixels above the label baseline, before the label
				// itself.
				if (glyphLabelAS != null) {
					AttributedCharacterIterator iter = glyphLabelAS.getIterator();
					//Draw the glyph above the label
				    g.drawString(iter, x, y - glyphOffset);
				}
				AttributedCharacterIterator iter = ctlLabelAS.getIterator();
				g.drawString(iter, x, y);
			}
			Rectangle2D bbox2 = UniCodeUtilities.sizeString(frc, ctlLabelAS);
			bbox = bbox2.getBounds();
			// The draw path always returns null; only the sizing path returns a box.
			bbox = null;
		}
		else {
			frc = g.getFontRenderContext();
			
			Rectangle2D bbox2 = UniCodeUtilities.sizeString(frc, ctlLabelAS);
			bbox = bbox2.getBounds();
			// Extend the bounding box upward to include the glyph
			if (glyphLabelAS != null) {
				// Moving y up by the glyph offset and adding it to the height keeps the bottom
				// edge fixed.
				bbox.y -= glyphOffset;
				bbox.height += glyphOffset;
			}
		}
		return bbox;
	} // End of drawCTLLabel()
}
