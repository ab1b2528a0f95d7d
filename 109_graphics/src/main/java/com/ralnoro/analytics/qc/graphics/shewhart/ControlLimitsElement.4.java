package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.IndexInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class provides the chart element for the control limits lines
 */

public class ControlLimitsElement implements ShewhartOverlayInterface, PropertyInterface {

	protected ShewhartComponent shewhart = null;
	protected ShewhartChart chart = null;
	protected TransformInterface trans = null;
	protected ResourceBundle qcrb = null;
	protected int[] xAxisPosition = new int[2];
	protected int[] yAxisPosition = new int[2];
	protected Object subgrpVar = null;
	protected boolean labelTurn;
	protected double labelAngle;
	protected boolean primaryChart;

	// Color used for filling in the bands
	protected Color inFillColor;
	protected boolean linesOn;
	protected boolean fillIn;
	public boolean labelsOn;

	private class VaryRefLine {
		protected Object var;
		protected String label;
		protected Rectangle labelBox = new Rectangle();
		protected int labelWidth;
		protected Vector pline = new Vector();
		protected double[][] data;
		protected int nData;
		protected int[] nPhaseData;
		protected double[][][] phaseData;
		protected boolean visible;
		protected double dataMin;
		protected double dataMax;

		public String getLabelString() {
			return this.label;
		}
	}

	/**
	 * Inside this class the name Exception refers to this type, not java.lang.Exception. first and
	 * last are subgroup indices.
	 */
	public class Exception {
		public int number;
		public char code;
		public String label;
		public int first;
		public int last;
	}

	protected Vector varyRef;
	private boolean limitsOn;
	private int schemeType;
	/**
	 * The three slots are 0 upper, 1 lower and 2 center limit. When bandVary is set, values come
	 * from bandVar per observation; otherwise the constant bandValue is used.
	 */
	protected Object[] bandVar = new Object[3];
	protected double[] bandValue = new double[3];
	protected boolean[] bandVary = new boolean[3];

	/**
	 * data[iVar] holds polyline rows of {subgroup x, limit y}.
	 */
	protected double[][][] data = new double[3][][];

	protected double[][][][] phaseLimits = new double[3][][][];

	protected boolean[] phaseLimitsOn;

	protected IndexInfo[][] indices = new IndexInfo[3][];
	protected double limitN;
	protected double alpha;
	protected int nTestExceptions;
	public Exception[] testExceptions;
	public boolean testLabelBox;
	protected boolean clipExtremes;
	protected boolean phaseBreak;
	protected String[] bandLabel = new String[3];
	protected int nObs;
	protected Color testLabelColor;
	protected Font testLabelFont;
	protected DataFilterReadInterface dataFilter;

	private boolean inRange(Axes axis, double value) {
		double minValue = axis.getEndPoint(false, false)[0];
		double maxValue = axis.getEndPoint(true, false)[1];

		if ((value < minValue) || (value > maxValue))
			return false;
		else
			return true;
	}

	private boolean inRange(int subgrp) {
		int[] range = getSubsetRange();
		int igrpLower = range[0];
		int igrpUpper = range[1];

		if (subgrp >= igrpLower && subgrp <= igrpUpper)
			return true;
		else
			return false;
	}

	private boolean inRange(Exception test) {
		int[] range = getSubsetRange();
		int igrpLower = range[0];
		int igrpUpper = range[1];

		if ((test.first >= igrpLower) && (test.first < igrpUpper) || (test.last >= igrpLower) && (test.last < igrpUpper))
			return true;
		else
			return false;
	}

	private void drawTestLabels(Object p, boolean[] labeled, boolean callHighlightDraw) {
		Graphics2D g = (Graphics2D) p;
		if (nTestExceptions == 0)
			return; // no test labels

		Stroke oldStroke = g.getStroke();

		// set the desired line width
		BasicStroke stroke = new BasicStroke(1.0f);
		g.setStroke(stroke);

		g.setColor(testLabelColor);
		g.setFont(testLabelFont);
		boolean rotated = labelTurn;
		boolean boxit = testLabelBox;

		// labeled is indexed from the first subgroup of the subset, so each subgroup gets at most
		// one test label.
		int igrpLower = getSubsetListMin(); // the minimum index of the subgroup

		// exceptions
		for (int i = 0; i < nTestExceptions; i++) {
			// Each test exception is labelled at its last subgroup.
			int subgrp = testExceptions[i].last;

			if (inRange(subgrp)) {
				subgrp -= igrpLower;
				if (!labeled[subgrp]) {
					SubgrpInfo out = getSubgrpInfo(subgrp, null, clipExtremes);
					String string = out.label;
					// The exception's own label is used only when the subgroup has no label.
					if ((string == null || string.length() == 0) && testExceptions[i].label != null && testExceptions[i].label.length() > 0)
						string = testExceptions[i].label;
					if (string != null && string.length() > 0) {
						drawDataLabel(p, out, string, boxit, rotated);
						labeled[subgrp] = true;
					}
				}
			}
		}
		// Only the stroke is restored; the colour and font set above stay on g.
		g.setStroke(oldStroke);
	}

	private void drawDataLabelNew(Object p, SubgrpInfo info) {
		drawDataLabel(p, info, null, false, false);
	}

	/**
	 * Draws a data label for the subgroup point described by info. The label is placed above or below the point depending on
	 * whether the point is above or below the control limit line
	 */
	private void drawDataLabel(Object p, SubgrpInfo info, String label, boolean boxit, boolean rotated) {
		Graphics2D g = (Graphics2D) p;
		FontRenderContext fr = g.getFontRenderContext();
		double[] temp = new double[3];

		if (label == null)
			label = info.label;

		TextLayout tl = new TextLayout(label, testLabelFont, fr);
		Rectangle2D r = tl.getBounds();
		int height = (int) (r.getHeight() + 0.5);
		int width = (int) (r.getWidth() + 0.5);
		int ascent = (int) (tl.getAscent() + 0.5);
		int descent = (int) (tl.getDescent() + 0.5);

		int xOffset = ShewhartMargins.getTestLabelX() / 2;
		int yOffset = ShewhartMargins.getTestLabelY();

		double x = info.x;
		double y = info.y;

		int linePattern = info.linePattern;
		// Missing points get no label.
		if (Double.isNaN(y))
			return; // no label if point is missing
		trans.project(x, y, 0, temp);
		x = (Math.floor(temp[0] + 0.5));
		y = (Math.floor(temp[1] + 0.5));

		Insets inner = chart.getInnerMarginMins();
		int left, right;
		if (inner == null) {
			left = ShewhartMargins.getAxisInnerX();
			right = ShewhartMargins.getAxisInnerX();
		} else {
			left = inner.left;
			right = inner.right;
		}

		int xlt = xAxisPosition[0] + left;
		int xrt = xAxisPosition[1] - right;
		// Labels whose point falls outside the inner horizontal margins are not drawn.
		if (x < xlt || x > xrt)
			return;

		double x0 = x; // Midpoint for horizontal rule

		if (rotated) {
			if (x + ascent > xrt)
				x = xrt - ascent;
			else {
				if (x - ascent < xlt)
					x = xlt + ascent;
			}

		} else {
			// Unrotated labels are centred on the point and kept between xlt and xrt. Example:
			// width 40, x 300, xrt 310 gives 320 > 310, so x becomes 270.
			if (x + width / 2. > xrt)
				x = xrt - width;
			else {
				if (x - width / 2. < xlt)
					x = xlt;
				else
					x -= width / 2.0;
			}
		}

		int ybt = yAxisPosition[0] + chart.getDefaultAxisOffset(4, 1.);
		int ytp = yAxisPosition[1] - chart.getDefaultAxisOffset(3, 1.);

		double ctl = info.ctl;
		int yMidPt;
		if (Double.isNaN(ctl))
			yMidPt = (ytp + ybt) / 2;
		else {
			trans.project(0, ctl, 0, temp);
			yMidPt = (int) (temp[1] + 0.5);
		}

		boolean needles = (chart.joinType == 2);
		boolean boxChart = (chart.isBoxChart());

		int needleWidth = (needles ? (int) chart.needleStroke.getLineWidth() / 2 : 0);

		// A zero labelAngle means the text is turned -90 degrees and reads bottom to top. Any
		// other angle is taken in degrees and turned the same way.
		double angle = (labelAngle == 0.0 ? -Math.PI / 2. : -labelAngle * Math.PI / 180.);

		// Screen y grows downward, so y < yMidPt means the point lies above the center line, or
		// above mid-plot when ctl is missing. The label goes further up if it fits below ytp and
		// flips below the point otherwise.
		if (y < yMidPt) {
			if (rotated) {
				if (labelAngle == 0) {
					double[] xy = placeIt(info, x, y, width, 0);
					y = xy[1];
				} else {
					double dy = Math.abs(angle) * width;
					double z = y - (yOffset + dy + ascent);
					if (z < ytp)
						y += yOffset;
					else
						y -= yOffset;
				}
			} else {
				if (!needles && !boxChart) {
					double[] xy = placeIt(info, x, y, height, width);
					x = xy[0];
					y = xy[1];
				} else {

					if (y - (height + yOffset) > ytp)
						y -= yOffset;
					else
						y += (yOffset + height);
				}
			}
		} else {
			if (rotated) {
				if (labelAngle == 0) {
					double[] xy = placeIt(info, x, y, width, 0);
					y = xy[1];
				} else {
					double dy = ascent;
					double z = y + yOffset + dy;
					if (z > ybt)
						y -= yOffset;
					else
						y = z;

				}
			} else {
				if (!needles && !boxChart) {
					double[] xy = placeIt(info, x, y, height, width);
					x = xy[0];
					y = xy[1];

				} else {

					if (y + (height + yOffset) < ybt)
						y += (yOffset + height);
					else
						y -= (yOffset);
				}
			}
		}

		AffineTransform af = new AffineTransform();
		AffineTransform saveAT = g.getTransform();
		if (rotated) {
			if (labelAngle == 0) {
				// For the -90 degree case the baseline shifts half the ascent sideways, so the
				// text column centres on the point.
				x += (angle < 0 ? ascent / 2 : -ascent / 2);
			}
			af.translate(x, y);
			af.rotate(angle);
			g.setTransform(af);
		}

		if (boxit || needles) {
			// Paint the fill color for the test boxes
			Color labelColor = g.getColor();
			if (info.outOfControl)
				g.setColor(chart.backgroundColor);
			else
				g.setColor(this.inFillColor);
			float alpha = 0.4f;
			Composite old = g.getComposite();
			AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);

			int a, b, c, d;
			// In rotated mode the box is in coordinates relative to the translated, rotated
			// origin. Otherwise it is in device coordinates around the baseline at (x, y).
			if (rotated) {
				a = -(2 * descent);
				b = -(ascent + descent);
				c = width + 4 * descent;
				d = ascent + 3 * descent;
			} else {
				a = (int) x - descent;
				b = (int) y - (ascent + descent);
				c = width + 3 * descent;
				d = ascent + 2 * descent;
			}
			// Only needle charts get the 40 percent translucent fill. The outline is drawn
			// whenever boxit is set.
			if (needles) {
				g.setComposite(ac);

				if (boxit) {
					g.fillRect(a, b, c, d);
				} else {
					if (rotated) {
						g.fillRect(0, -ascent, width, ascent + descent);
					} else {
						g.fillRect((int) x, (int) y - ascent, width, ascent + descent);
					}
				}
				g.setComposite(old);

			}
			if (boxit) {
				g.setColor(labelColor);
				g.drawRect(a, b, c, d);
			}
			// restore the color
			g.setColor(labelColor);
		}

		if (rotated)
			tl.draw(g, 0, 0);
		else
			tl.draw(g, (float) x, (float) y);

		// The saved transform is restored only in rotated mode, the only mode that replaced it.
		if (rotated) {
			g.setTransform(saveAT);
		}

	}

	/** Picks a position nonovarlapping with a standard rule. */
	private double[] placeIt(SubgrpInfo info, double x, double y, int ySize, int xSize) {
		double[] temp = new double[3];
		double x0 = info.x;
		trans.project(x0, 0, 0, temp);
		x0 = Math.floor(temp[0] + 0.5);
		int ybt = yAxisPosition[0] + chart.getDefaultAxisOffset(4, 1.);
		int ytp = yAxisPosition[1] - chart.getDefaultAxisOffset(3, 1.);

		int xOffset = ShewhartMargins.getTestLabelX() / 2;
		int yOffset = ShewhartMargins.getTestLabelY();
		boolean aboveMidpoint = info.aboveMidpoint;

		// The line pattern decides which side of the point the label takes. Patterns 1, 5 and 8
		// prefer below, 2, 6 and 7 prefer above, 3 moves left of the point, and 4 moves beside it
		// toward the inside. Each side flips when the label would cross ybt or ytp.
		switch (info.linePattern) {
		case 1:
			y = y + (ySize + yOffset) < ybt ? y + yOffset + ySize : y - yOffset;
			break;
		case 2:
			y = y - (ySize + yOffset) > ytp ? y - yOffset : y + yOffset + ySize;
			break;
		case 3:
			// Only patterns 3 and 4 change x, measured from the projected x of the point rather
			// than the clamped label x.
			x = x0 - (xSize + xOffset);
			y = y - (ySize + yOffset) > ytp ? y - yOffset : y + yOffset + ySize;
			break;
		case 4:
			if (aboveMidpoint) {
				x = x0 + xOffset;
				y = y - (ySize + yOffset) < ytp ? y + yOffset + ySize : y - yOffset;
			} else {
				x = x0 - (xSize + xOffset);
				y = y + (ySize + yOffset) < ybt ? y + yOffset + ySize : y - yOffset;
			}
			break;
		case 5:
			y = y + (ySize + yOffset) < ybt ? y + yOffset + ySize : y - yOffset;
			break;
		case 6:
			y = y - (ySize + yOffset) > ytp ? y - yOffset : y + yOffset + ySize;
			break;
		case 7:
			y = y - (ySize + yOffset) > ytp ? y - yOffset : y + yOffset + ySize;
			break;
		case 8:
			y = y + (ySize + yOffset) < ybt ? y + yOffset + ySize : y - yOffset;
			break;
		default:
			if (aboveMidpoint) {
				y = y - (ySize + yOffset) > ytp ? y + yOffset + ySize : y - yOffset;
			} else {
				y = y + (ySize + yOffset) < ybt ? y + yOffset + ySize : y - yOffset;
			}
		}

		double[] xy = new double[2];
		xy[0] = x;
		xy[1] = y;

		return xy;
	}

	/**
	 * Computes the position of a data label for the point (px,py). The label is placed above or below the point depending on
	 * whether the point is above or below the middle of the plot area
	 */
	private Point getLabelCoordinate(double px, double py, double width, double height) {
		return getLabelCoordinate((int) px, (int) py, (int) width, (int) height);
	}

	/**
	 * Computes the position of a data label for the point (px,py). The label is placed above or below the point depending on
	 * whether the point is above or below the middle of the plot area
	 */
	private Point getLabelCoordinate(int px, int py, int width, int height) {
		int xLeft, xRight, yTop, yBottom;
		xLeft = xAxisPosition[0] + chart.getDefaultAxisOffset(1);
		xRight = xAxisPosition[1] - chart.getDefaultAxisOffset(2);
		yTop = yAxisPosition[1] - chart.getDefaultAxisOffset(3);
		yBottom = yAxisPosition[0] + chart.getDefaultAxisOffset(4);
		int xMidPt = (xLeft + xRight) / 2;
		int yMidPt = (yTop + yBottom) / 2;

		if (px + width / 2 > xRight)
			px = xRight - width;
		else {
			if (px - width / 2 < xLeft)
				px = xLeft;
			else
				px -= width / 2;
		}

		// This form flips around the middle of the plot area instead of a control line.
		if (py < yMidPt) {
			if (py - (height + ShewhartMargins.getTestLabelY()) > yTop)
				py -= ShewhartMargins.getTestLabelY();
			else
				py += (ShewhartMargins.getTestLabelY() + height);
		} else {
			if (py + (height + ShewhartMargins.getTestLabelY()) < yBottom)
				py += (ShewhartMargins.getTestLabelY() + height);
			else
				py -= ShewhartMargins.getTestLabelY();
		}

		return new Point(px, py);
	}

	/**
	 * Initializes the phaseLimitsOn array to indicate which phases need to be plotted
	 */
	private void initPhaseLimitsOn() {
		// Only the lower (1) and upper (0) limits decide whether a phase is plotted. The center
		// band is not consulted.
		int[] vars = { 1, 0 };

		BlockLegendElement phase = shewhart.getPhaseLegend();
		ShewhartIndex[] indices = phase.indices;
		int nPhase = phase.nIndices;
		phaseLimitsOn = new boolean[nPhase];

		for (int k = 0; k < vars.length; k++) {
			int iVar = vars[k];
			int limitId = dataFilter.getVariableIndex(bandVar[iVar]);
			for (int iPhase = 0; iPhase < nPhase; iPhase++) {
				// we declare the band plotted if any observations
				// of the phase contain a nonmissing value of the
				// limit variable or the value specification
				// itself.
				ShewhartIndex index = indices[iPhase];
				if (index == null)
					continue;
				boolean fixed = !bandVary[iVar];
				if (fixed) {
					// case of a constant limit
					double limit = bandValue[iVar];
					if (!Double.isNaN(limit))
						phaseLimitsOn[iPhase] = true;
				} else {
					int first = index.first;
					int last = index.last;
					// Phase ranges may run past the loaded observations, so the scan stops at nObs
					// - 1.
					last = Math.min(last, nObs - 1);
					for (int i = first; i <= last; i++) {
						double limit = (limitId < 0 ? Double.NaN : dataFilter.getNumericValue(limitId, i));
						if (!Double.isNaN(limit)) {
							phaseLimitsOn[iPhase] = true;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Initializes data to hold line plot arrays for variable iVar across all phases
	 */
	private int[] initPhaseBands(int iVar) {
		return initPhaseBands(iVar, phaseLimits);
	}

	/**
	 * Initializes data to hold line plot arrays for variable iVar across all phases in the array field of the parameter
	 * myPhaseLimits
	 * 
	 * @return the number of points to be plotted for each phase
	 */
	private int[] initPhaseBands(int iVar, double[][][][] myPhaseLimits) {
		BlockLegendElement phase = shewhart.getPhaseLegend();
		ShewhartIndex[] indices = phase.indices;
		int nPhase = phase.nIndices;
		double[][][] limits = new double[nPhase][][];
		int[] nLimits = new int[nPhase];
		for (int iPhase = 0; iPhase < nPhase; iPhase++) {
			ShewhartIndex index = indices[iPhase];
			// data[iVar] serves as scratch space here. Each phase band is copied out and the slot
			// is cleared, so after this call data[iVar] no longer holds the whole-range band.
			// phaseLimitsOn must already be set by initPhaseLimitsOn.
			if (phaseLimitsOn[iPhase]) {
				int n = initBand(iVar, data, index.first, index.last); // store phase band in the field specific for
																		// phases
				nLimits[iPhase] = n;
				limits[iPhase] = new double[n][2];
				for (int i = 0; i < n; i++) {
					limits[iPhase][i][0] = data[iVar][i][0];
					limits[iPhase][i][1] = data[iVar][i][1];
				}
				data[iVar] = null;
			} else {
				// Phases with a null index were left off by initPhaseLimitsOn, so their index is
				// never read here.
				limits[iPhase] = null;
				nLimits[iPhase] = 0;
			}
		}
		myPhaseLimits[iVar] = limits;
		return nLimits;
	}

	/**
	 * Initializes data to hold line plot arrays for variable iVar for all observations. Requires at least two points. For a
	 * single point it inserts dummy points.
	 * 
	 * @return the number of points to be plotted for the limit line
	 */
	private int initBand(int iVar) {
		return initBand(iVar, data, 0, nObs - 1);
	}

	/**
	 * Initializes data to hold line plot arrays for variable iVar for observations between first and last. Requires at least
	 * two points. For a single point it inserts dummy points.
	 * 
	 * @return the number of points to be plotted for the limit line
	 */
	private int initBand(int iVar, double[][][] myData) {
		return initBand(iVar, myData, 0, nObs - 1);
	}

	/**
	 * Initializes data to hold line plot arrays for variable iVar for observations between first and last, inclusive.
	 * Requires at least two points. For a single point it inserts dummy points. A step function is used for varying limits
	 * unless schemeType is 2.
	 * 
	 * @return the number of points to be plotted for the limit line
	 */
	private int initBand(int iVar, double[][][] myData, int first, int last) {
		double[] temp = new double[3];
		boolean fixed = !bandVary[iVar];
		boolean step = false;
		// Returning 0 leaves myData untouched, so a caller has nothing to plot when limits are off
		// or neither lines nor fill are wanted.
		if (!limitsOn || !(linesOn || fillIn)) {
			return 0;
		}
		int xId = dataFilter.getVariableIndex(subgrpVar);
		if (xId < 0)
			return 0;
		dataFilter.isNumericVariable(subgrpVar);
		// clamp subgroups
		first = Math.min(nObs - 1, first);
		first = Math.max(0, first);
		last = Math.min(nObs - 1, last);
		last = Math.max(0, last);
		int nSubgrp = last - first + 1;
		int nPts;

		// Scheme 2 joins the points directly with one point per subgroup and never fewer than two.
		// Otherwise a fixed limit needs only its two end points. A varying limit can need up to
		// two points per subgroup, one pair for each change of value.
		if (schemeType == 2) {
			nPts = Math.max(nSubgrp, 2);
			step = false;
		} else {
			nPts = (fixed ? 2 : 2 * nSubgrp);
			step = (fixed ? false : true);
		}
		double[][] pline = new double[nPts][2];
		if (pline == null)
			return 0;

		int j;

		if (fixed) {
			j = 0;
			pline[j][0] = shewhart.getSubgrp(first);
			pline[j][1] = bandValue[iVar];
			j++;
			pline[j][0] = shewhart.getSubgrp(last);
			pline[j][1] = bandValue[iVar];
			j++;
		} else {
			// variable-based bands
			Object var = bandVar[iVar];
			int yId = dataFilter.getVariableIndex(var);
			if (yId < 0)
				return 0;
			// With a single subgroup the same observation is written twice, so the line plot still
			// gets the two points it needs.
			if (nSubgrp == 1) {
				j = 0;
				pline[j][0] = shewhart.getSubgrp(first);
				pline[j][1] = dataFilter.getNumericValue(yId, first);
				j++;
				pline[j][0] = shewhart.getSubgrp(last);
				pline[j][1] = dataFilter.getNumericValue(yId, last);
				j++;
			} else {
				// Varying limits become a step line whose risers sit halfway between neighbouring
				// subgroups. Only the returned count j marks the valid rows; the rest stay zero.
				// Example: values 5, 7, 7 at subgroups 1, 2, 3 give (1,5), (1.5,5), (1.5,7),
				// (3,7), which is j = 4 of 6 rows.
				int stepType = 2;

				double[] prev = new double[2];
				int i = first;
				temp[0] = shewhart.getSubgrp(i);
				temp[1] = dataFilter.getNumericValue(yId, i);
				if (Double.isNaN(temp[1]))
					phaseBreak = true;
				j = 0;
				pline[j][0] = temp[0];
				pline[j][1] = temp[1];
				i++;
				j++;

				for (; i <= last; i++) {
					prev[0] = temp[0];
					prev[1] = temp[1];
					temp[0] = shewhart.getSubgrp(i);
					temp[1] = dataFilter.getNumericValue(yId, i);

					if (Double.isNaN(temp[1]))
						phaseBreak = true;
					if (step == false) {
						pline[j][0] = temp[0];
						pline[j][1] = temp[1];
						j++;
					} else {
						// NaN never equals the previous value, so each missing limit goes through
						// the step switch and adds two points.
						if (temp[1] == prev[1]) {
							// unchanged value: only the last point closes the line
							if (i == last) {
								pline[j][0] = temp[0];
								pline[j][1] = temp[1];
								j++;
							}
						} else {
							switch (stepType) {
							case 1:
								pline[j][0] = prev[0];
								pline[j][1] = prev[1];
								j++;
								pline[j][0] = prev[0];
								pline[j][1] = temp[1];
								j++;
								break;
							case 2:
								double center = (prev[0] + temp[0]) / 2;
								pline[j][0] = center;
								pline[j][1] = prev[1];
								j++;
								pline[j][0] = center;
								pline[j][1] = temp[1];
								j++;
								break;
							case 3:
								pline[j][0] = temp[0];
								pline[j][1] = prev[1];
								j++;
								pline[j][0] = temp[0];
								pline[j][1] = temp[1];
								j++;
								break;
							}
						}
					}
				}
			}
		}

		myData[iVar] = pline;

		// label the line with the value of its last point
		if (labelsOn && bandLabel[iVar] == null) {
			String[][] prefix = new String[2][3];
			prefix[0][0] = ResourceLoader.getResourceString(qcrb, "ControlLimitsElement.UCLLabel.txt", null);
			prefix[0][1] = ResourceLoader.getResourceString(qcrb, "ControlLimitsElement.LCLLabel.txt", null);
			prefix[0][2] = ResourceLoader.getResourceString(qcrb, "ControlLimitsElement.MeanLabel.txt", null);
			prefix[1][0] = ResourceLoader.getResourceString(qcrb, "ControlLimitsElement.UCLLabel.txt", null);
			prefix[1][1] = ResourceLoader.getResourceString(qcrb, "ControlLimitsElement.LCLLabel.txt", null);
			prefix[1][2] = ResourceLoader.getResourceString(qcrb, "ControlLimitsElement.RLabel.txt", null);
			double y = pline[j - 1][1];
			String fmt = ResourceLoader.getResourceString(qcrb, "ControlLimitsElement.LimitsFormat.txt", null);
			DecimalFormat df = new DecimalFormat(fmt);
			// find appropriate prefix for graph
			int iChart = (primaryChart ? 0 : 1);
			// Without a limit count only the prefix is shown, with no value.
			if (Double.isNaN(limitN)) {
				bandLabel[iVar] = prefix[iChart][iVar];
			} else {
				bandLabel[iVar] = prefix[iChart][iVar] + " = " + df.format(y);
			}
		}
		return j;
	}

	/**
	 * Adds a reference line whose values come from the variable var
	 */
	protected void addVaryRef(Object var, String label) {
		VaryRefLine ref = new VaryRefLine();
		ref.var = var;
		ref.label = label;
		ref.visible = true;
		// varyRef must have been created before this is called.
		varyRef.addElement(ref);
	}
}
