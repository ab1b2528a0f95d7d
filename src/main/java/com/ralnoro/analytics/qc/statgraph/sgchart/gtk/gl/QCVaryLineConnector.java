package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBlockOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCVaryLine;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.BBox;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.gl.BuildAction;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * LineConnector that draws a stepped line clipped to the phase blocks of the
 * chart, with an optional label.
 */
public class QCVaryLineConnector extends LineConnector {
	// Line styles
	public static final byte LINE = 0;
	public static final byte STEP_ = 1;
	public static final byte STEP_RIGHT = 2;
	public static final byte STEP_CENTER = 3;

	/** line color */
	protected Color myColor = ColorProperty.getDefaultColor();
	/** line width */
	protected float myLineWidth;

	/**
	 * -1 draws in every phase; any other value draws only in the phase with that level.
	 */
	protected int phaseIndex = -1;

	// The following fields are used when the phase keyword is in
	// effect.
	/** each entry of the vector is an <code>QCBlockOverlay.BlockEntry</code> */
	protected Vector<QCBlockOverlay.BlockEntry> phaseEntries = null;
	/** encloses the whole plot area */
	protected BBox frame = null;
	/** frame used to clip the line connector */
	protected BBox[] phaseFrames = null;
	/** phase reference list; phases are applied only if it is not empty */
	protected int[] refList = null;
	/** the level of the phase currently plotted */
	protected int currentPhase;

	// true while processing an out-of-range segment to the left
	// of the plot
	protected boolean outOfRangeMin = false;

	// true while processing an out-of-range segment to the right
	// of the plot
	protected boolean outOfRangeMax = false;

	// true if the line needs to be extended to the left
	protected boolean extendXMin = false;

	/**
	 * Left edge of the clip range, set per polyline and moved to the previous phase's end when
	 * joining.
	 */
	protected double extremeXMin;

	// true if the line needs to be extended to the right
	protected boolean extendXMax = false;

	/**
	 * Right edge of the clip range, set per polyline.
	 */
	protected double extremeXMax;

	// The coordinates of the last point rendered, used to set
	// the correct starting point in different rendering phase
	private double phasePointX;
	private double phasePointY;
	private double phasePointZ;

	// Flag to determine whether to disconnect the line connector
	// in different phase
	private boolean lineBreak;

	/** <code>IncludeInterface</code> y-coordinate of the line */
	public NumericProperty pointY = new NumericProperty(this, true);

	/** <code>IncludeInterface</code> line color */
	public final ColorProperty lineColor = new ColorProperty(this, true);

	/** <code>IncludeInterface</code> line width */
	public NumericProperty lineWidth = new NumericProperty(this, true);

	/** <code>IncludeInterface</code> line pattern */
	public IntegerProperty linePattern = new IntegerProperty(this, true);

	// whether SVG is being rendered
	protected boolean SVGRender;

	//
	// label-related variables
	//

	// label position (default is inner-left)
	public QCVaryLine.LabelPos labelPosition = QCVaryLine.LabelPos.INNER_LEFT;

	// label placement, flags for inner-left and inner-right positions only
	public boolean labelAbove = true;

	// label to display
	public RasterLabel label = null;

	// flag specifying whether to draw the line
	public boolean lineOn = true;

	// flag specifying whether to draw the label
	public boolean labelOn = false;

	/**
	 * Basic constructor
	 */
	public QCVaryLineConnector() {
		lineBreak = false;

		multipleGroup = true;
		SVGRender = false;
	}

	/**
	 * Indicate that SVG is to be rendered.
	 * 
	 * @param SVG
	 *            if <code>true</code> indicate SVG rendering.
	 */
	public void setSVGRender(boolean SVG) {
		SVGRender = SVG;
	}

	/**
	 * Is SVG being rendered?
	 * 
	 * @return <code>true</code> if SVG is being rendered, <code>false</code>
	 *         otherwise.
	 */
	public boolean isSVGRender() {
		return SVGRender;
	}

	@Override
	public void init(AInitAction initAction) {
		super.init(initAction);
		// NaN marks that no point is known yet, and clearing the phase point stops the first
		// polyline from joining stale data.
		endPointX = Double.NaN;
		endPointY = Double.NaN;

		phasePointX = Double.NaN;
		phasePointY = Double.NaN;
		phasePointZ = Double.NaN;
	}

	public void setFrame(BBox frame) {
		this.frame = frame;
	}

	public void setPhaseIndex(int index) {
		phaseIndex = index;
	}

	public void setPhaseEntries(Vector<QCBlockOverlay.BlockEntry> entries) {
		phaseEntries = entries;
	}

	public void setPhaseFrames(BBox[] frames) {
		phaseFrames = frames;
	}

	public void setPhaseRefList(int[] refs) {
		refList = refs;
	}

	public void setLineBreak(boolean breakLine) {
		lineBreak = breakLine;
	}

	/**
	 * Sets the horizontal clipping range from the phase the polyline starts
	 * in, or from the whole frame. Returns whether the polyline is drawn.
	 */
	private boolean applyPhaseBoundary(Vector line) {
		// If no phase is found, currentPhase stays -1, so only a connector with phaseIndex -1
		// draws.
		currentPhase = -1;
		int nRef = (refList == null ? 0 : refList.length);
		// Without a reference list or phase frames, the whole frame is the range, and nothing is
		// drawn if no frame is set.
		if ((nRef < 1) || (phaseFrames == null))
			if (frame == null)
				return false;
			else {
				extremeXMin = frame.getULX();
				extremeXMax = frame.getLRX();
				return true;
			}

		int iPhase = -1;
		int iIndex = -1;
		int nPhase = phaseEntries.size();
		int nFrame = phaseFrames.length;
		int index = (Integer) line.elementAt(0);
		for (int i = 0; i < nPhase; i++) {
			QCBlockOverlay.BlockEntry entry = phaseEntries
					.get(i);
			// Entries are half-open, from first up to but not including last. The first entry
			// holding the polyline's first element sets the phase for the whole polyline.
			if (entry.first <= index && index < entry.last) {
				iPhase = i;
				iIndex = entry.level;
				break;
			}
		}

		BBox[] phase = phaseFrames;
		// With no matching phase, the range is still set to the whole frame, but the polyline is
		// not drawn.
		if (iPhase == -1 || iPhase >= nFrame || phase[iPhase] == null) {
			extremeXMin = frame.getULX();
			extremeXMax = frame.getLRX();
			return false;
		}
		double ulx = phase[iPhase].getULX();
		double lrx = phase[iPhase].getLRX();
		// The clip range is the overlap of the phase frame and the whole frame. For example, phase
		// 50..200 and frame 80..300 give 80..200.
		extremeXMin = Math.max(ulx, frame.getULX());
		extremeXMax = Math.min(lrx, frame.getLRX());
		currentPhase = iIndex;
		return true;
	}

	/**
	 * Returns the position of the first non-missing point (min) or the
	 * position after the last non-missing point (max) of the polyline.
	 */
	private int stripMissing(Vector line, boolean min) {
		int intersectionCount = line.size();
		// If every point is missing, this returns 0 for min and the size for max. For example,
		// values NaN, NaN, 3, 4, NaN give 2 and 4.
		int rc = (min ? 0 : intersectionCount);

		// Logical constant to skip leading missing values.
		boolean ignore = false;
		if (ignore)
			return rc;

		double y = Double.NaN;
		for (int i = 0; i < intersectionCount; i++) {
			int k = (min ? i : intersectionCount - (i + 1));
			int index = (Integer) line.elementAt(k);
			try {
				y = pointY.getValue(index);
			} catch (MissingValueException mve) {
			}
			if (!Double.isNaN(y)) {
				rc = (min ? k : k + 1);
				break;
			}
		}
		return rc;
	}

	/** Draws a polyline, which is a line properly segmented and clipped. */
	private void drawPolyline(ABuildAction buildAction, Vector line) {
		BuildAction ba = BuildAction.castBuildAction(buildAction);
		Channel channel = ba.getChannel();

		double rightBeginPtX = -1;
		double rightBeginPtY = -1;
		double rightEndPtX = -1;
		double rightEndPtY = -1;
		double rightPtZ = Double.NaN;
		double startX;
		double endX;
		double startY;
		double endY;
		double segZ;

		int index = -1;
		int indexInit = -1;
		int indexTerm;
		int intersectionCount = line.size();
		indexInit = stripMissing(line, true);
		indexTerm = stripMissing(line, false);
		boolean validPoint = false;
		boolean degenerate;
		boolean extraPoint = false;
		boolean extend = true;

		beginPointX = Double.NaN;
		beginPointY = Double.NaN;
		beginPointZ = Double.NaN;
		endPointX = Double.NaN;
		endPointY = Double.NaN;
		endPointZ = Double.NaN;
		double yInnerLeft = Double.NaN;
		double yInnerRight = Double.NaN;

		boolean rightPt = true;

		outOfRangeMin = false;
		outOfRangeMax = false;

		// The line and label are drawn only when phaseIndex is -1 or equals the level of the phase
		// this polyline lies in.
		boolean useLine = phaseIndex == -1 || phaseIndex == currentPhase;
		boolean drawLine = lineOn && useLine;

		if (drawLine)
			channel.glBegin(1);

		// Leading missing points: start the line halfway between the
		// last missing point and the first valid one
		if (indexInit > 0) {
			try {
				index = (Integer) line.elementAt(indexInit - 1);
				beginPointX = pointX.getValue(index);
				index = (Integer) line.elementAt(indexInit);
				endPointX = pointX.getValue(index);
				// The line starts halfway between the last leading missing x and the first valid
				// x. For example, x 10 and 20 give a start at 15, at the first valid y.
				beginPointX = (beginPointX + endPointX) / 2.0;
				beginPointY = pointY.getValue(index);
				beginPointZ = pointZ.getValue(index);
				startX = beginPointX;
				endX = endPointX;
				startY = beginPointY;
				endY = beginPointY;
				segZ = beginPointZ;

				// yInnerLeft keeps the first y drawn and yInnerRight the latest one. Together they
				// set the label's height.
				if (Double.isNaN(yInnerLeft))
					yInnerLeft = beginPointY;
				yInnerRight = beginPointY;

				if (drawLine) {
					channel.glVertex(startX, startY, segZ);
					channel.glVertex(endX, endY, segZ);
				}

			} catch (MissingValueException mve) {
			}
		}
		degenerate = true;

		// The loop runs past indexTerm while an extension point is pending, and stops once a
		// segment has been clipped at the right edge.
		for (int j = indexInit; (j < indexTerm || extraPoint)
				&& !outOfRangeMax; j++) {
			if (!extraPoint)
				index = (Integer) line.elementAt(j);

			degenerate = false;

			// --- get beginPoint
			if (Double.isNaN(beginPointX) || Double.isNaN(beginPointY)
					|| Double.isNaN(beginPointZ)) {
				try {
					beginPointX = pointX.getValue(index);
					beginPointY = pointY.getValue(index);
					beginPointZ = pointZ.getValue(index);
					if (Double.isNaN(yInnerLeft))
						yInnerLeft = beginPointY;
					yInnerRight = beginPointY;
				} catch (MissingValueException mve) {
					continue;
				}

				// The left extension is added only once, only for a polyline whose first element
				// is valid, and only when that point lies right of the left clip edge. Any other
				// first point just becomes the begin point and the loop moves on.
				if (!(extend && beginPointX > extremeXMin && indexInit == 0))
					continue;

				// Falls through in this same pass, so the first segment runs flat from the left
				// edge to the point at the point's own y.
				extraPoint = true;
				extend = false;

				// Continue from the last point of the previous phase,
				// if there is a valid one
				if (!Double.isNaN(phasePointX)
						&& !Double.isNaN(phasePointY)
						&& !Double.isNaN(phasePointZ)) {
					startX = phasePointX;
					startY = phasePointY;
					segZ = phasePointZ;
					if (!lineBreak) {
						if (drawLine)
							channel.glVertex(startX, startY, segZ);
					}

					// Reset phase point
					phasePointX = Double.NaN;
					phasePointY = Double.NaN;
					phasePointZ = Double.NaN;
					// The left edge moves to where the previous phase stopped, so the flat run
					// starts there and not at the phase frame's edge.
					extremeXMin = startX;
				}

				endPointX = beginPointX;
				endPointY = beginPointY;
				endPointZ = beginPointZ;
				beginPointX = extremeXMin;
			}

			rightPt = false;
			try {
				if (!extraPoint) {
					endPointX = pointX.getValue(index);
					endPointY = pointY.getValue(index);
					endPointZ = pointZ.getValue(index);
				} else {
					extraPoint = false;
				}

				// Points left of the range are skipped without moving the begin point, so a later
				// segment starts from it and is clipped at the edge.
				if (endPointX < extremeXMin)
					continue;
			} catch (MissingValueException mve) {
				// This catch statement handles a missing value
				// in a line series.

				// Set right point for current phase
				rightBeginPtX = beginPointX;
				rightBeginPtY = beginPointY;
				rightEndPtX = extremeXMax;
				rightEndPtY = beginPointY;
				rightPtZ = beginPointZ;

				if (skipMissing) {
					beginPointX = Double.NaN;
					beginPointY = Double.NaN;
					beginPointZ = Double.NaN;
					if (drawLine) {
						channel.glEnd();
						channel.glBegin(1);
					}
				}
				continue;
			}

			// A begin point left of the range is moved to the edge at the end point's y, so the
			// clipped part is flat at the new level.
			if (beginPointX < extremeXMin) {
				outOfRangeMin = true;
				beginPointX = extremeXMin;
				beginPointY = endPointY;
			}

			// An end point right of the range is cut to the edge at the begin point's y, and the
			// loop ends after this segment.
			if (endPointX > extremeXMax) {
				rightPt = true;
				outOfRangeMax = true;
				endPointX = Math.min(endPointX, extremeXMax);
				endPointY = beginPointY;
			} else if (endPointX < extremeXMax
					&& j == intersectionCount - 1) {
				// Right point
				rightPt = true;
				extraPoint = true;
			}

			// Save last point in current phase
			rightBeginPtX = beginPointX;
			rightBeginPtY = beginPointY;
			rightEndPtX = endPointX;
			rightEndPtY = endPointY;
			rightPtZ = beginPointZ;

			startX = beginPointX;
			endX = endPointX;
			startY = beginPointY;
			endY = endPointY;
			segZ = beginPointZ;

			validPoint = true;

			if (outOfRangeMin) {
				if (drawLine) {
					channel.glVertex(startX, startY, segZ);
					channel.glVertex(endX, endY, segZ);
				}
			} else if (outOfRangeMax) {
				endPointY = rightEndPtY;

				if (drawLine) {
					channel.glVertex(startX, startY, segZ);
					channel.glVertex(endX, endY, segZ);
				}
			} else {
				if (drawLine) {
					channel.glVertex(startX, startY, segZ);

					// Draws a step: flat at startY to the midpoint, vertical to endY, then flat to
					// the end. For example, (0,5) to (10,8) gives (0,5), (5,5), (5,8), (10,8).
					// With lineBreak the strip restarts between the two midpoint vertices, so the
					// vertical rise is not drawn.
					if (startY != endY) {
						double cx = (startX + endX) * 0.5;
						channel.glVertex(cx, startY, segZ);
						if (lineBreak) {
							channel.glEnd();
							channel.glBegin(1);
						}
						channel.glVertex(cx, endY, segZ);
					}
					channel.glVertex(endX, endY, segZ);
				}
			}
			outOfRangeMin = false;
			outOfRangeMax = false;

			beginPointX = endPointX;
			beginPointY = endPointY;
			beginPointZ = endPointZ;

			if (extraPoint) {
				endPointX = extremeXMax;
				endPointY = beginPointY;
				endPointZ = beginPointZ;
			}

			if (Double.isNaN(yInnerLeft))
				yInnerLeft = endPointY;
			yInnerRight = endPointY;
		}

		// When the loop body never ran, the first valid y is drawn flat across the whole clip
		// range.
		if (degenerate) {
			try {
				index = (Integer) line.elementAt(indexInit);
				startX = extremeXMin;
				endX = extremeXMax;
				startY = pointY.getValue(index);
				endY = startY;
				segZ = pointZ.getValue(index);

				if (drawLine) {
					channel.glVertex(startX, startY, segZ);
					channel.glVertex(endX, endY, segZ);
				}

				rightEndPtX = endX;

				if (Double.isNaN(yInnerLeft))
					yInnerLeft = startY;
				yInnerRight = startY;
			} catch (MissingValueException mve) {
			}

		} else if (indexTerm < intersectionCount) {

			try {
				beginPointX = endPointX;
				index = (Integer) line.elementAt(indexTerm);
				endPointX = pointX.getValue(index);

				// Set last point in current phase
				endPointX = 0.5 * (beginPointX + endPointX);

				startX = beginPointX;
				endX = endPointX;
				startY = endPointY;
				endY = endPointY;
				segZ = endPointZ;

				if (drawLine) {
					channel.glVertex(startX, startY, segZ);
					channel.glVertex(endX, endY, segZ);
				}
			} catch (MissingValueException mve) {
			}
		} else {

			// Draws the remembered run to the right edge when the last pass did not already reach
			// it.
			if (!rightPt) {

				if (drawLine) {
					channel.glVertex(rightBeginPtX, rightBeginPtY, rightPtZ);
					channel.glVertex(rightEndPtX, rightEndPtY, rightPtZ);
				}
			}
			// Save last point in phase
			if (!validPoint) {
				phasePointX = Double.NaN;
				phasePointY = Double.NaN;
				phasePointZ = Double.NaN;
			} else {
				// Stores the right edge and last y so the next polyline starts from here. With
				// lineBreak nothing is stored, so the next polyline is not joined.
				if (!lineBreak) {
					phasePointX = extremeXMax;
					phasePointY = endPointY;
					phasePointZ = endPointZ;
				}
			}
		}
		if (drawLine)
			channel.glEnd();

		// A label with an empty string is never drawn.
		boolean hasLabel = (label == null) ? false : (label.string.getValue()
				.length() > 0);
		boolean useLabel = phaseIndex == -1 || phaseIndex == currentPhase;
		boolean drawLabel = labelOn && hasLabel && useLabel;

		// ---- label rendering
		if (drawLabel) {
			String str = label.string.getValue();
			String fontName = label.fontName.getValue();
			int fontStyle = label.fontStyle.getValue();
			int fontSize = label.fontSize.getValue();

			Font labelFont = FontManager.getFont(fontName, fontStyle, fontSize);
			FontMetrics fm = StatGraph.getFontMetrics(labelFont);

			// Set label alignment
			channel.glAlignment(0, 2);

			// Select font
			channel.glSelect2DFont(labelFont);
			// determine width and height of text
			Graphics2D g = (Graphics2D) StatGraph.getGraphics();
			Rectangle2D bbox = fm.getStringBounds(str, g);
			double width = bbox.getWidth();
			double height = bbox.getHeight();

			double labelX;
			double labelY;
			double labelZ;

			int yoffset = QCMargins.getBlockX();
			int xoffset = QCMargins.getDefaultX();

			// Reposition label as needed (depending on position)
			switch (labelPosition) {
			case INNER_RIGHT:
				// The label's right end sits xoffset left of extremeXMax. When it is above, it is
				// yoffset higher than the line. When it is below, it is yoffset plus its height
				// lower. For example, y 100, offset 4 and height 12 give 104 or 84.
				labelX = extremeXMax - xoffset;
				labelX -= width;
				labelY = (labelAbove ? yInnerRight + yoffset : yInnerRight
						- (yoffset + height));
				break;
			case OUTER_RIGHT:
				labelX = extremeXMax + xoffset;
				// The label is centred vertically on the last y.
				labelY = yInnerRight - height / 2.0;
				break;
			default:
				labelX = extremeXMin + xoffset;
				labelY = (labelAbove ? yInnerLeft + yoffset : yInnerLeft
						- (yoffset + height));
				break;
			}

			labelZ = 0.0;

			// Render the label
			label.coordX.setValue(labelX);
			label.coordY.setValue(labelY);
			label.coordZ.setValue(labelZ);

			// copy of the label
			RasterLabel test = new RasterLabel();
			test.coordX.setValue(labelX);
			test.coordY.setValue(labelY);
			test.coordZ.setValue(labelZ);
			test.string.setValue(label.string.getValue());
			test.color.setValue(label.color.getValue());
			test.fontName.setValue(fontName);
			test.fontSize.setValue(fontSize);
			test.fontStyle.setValue(fontStyle);
			try {
				label.render(buildAction);
			} catch (MissingValueException e) {
			}
		}

		// ++++ debugging
		boolean debug = false;
		if (debug && currentPhase > 0) {
			channel.glPolygonMode(2);
			channel.glBegin(1);
			channel.glLineWidth(1);
			channel.glColor(Color.RED);
			channel.glVertex(extremeXMin, frame.getULY(), phasePointZ);
			channel.glVertex(extremeXMin, frame.getLRY(), phasePointZ);
			channel.glEnd();
			channel.glLineWidth(myLineWidth);
			channel.glColor(myColor);
		}

	}

	protected void renderPolylineGroup(ABuildAction buildAction,
			FilledLineConnector.PolylineGroup group, boolean fillOn) {
		int polyLineCount = group.getPolylineCount();
		if (polyLineCount <= 0)
			return;

		stipplePattern = group.getStipplePattern();
		stippleFactor = group.getStippleFactor();
		myLineWidth = (float) group.getLineWidth();
		myColor = group.getLineColor();

		for (int i = 0; i < polyLineCount; i++) {
			Vector line = group.getPolyline(i);
			if (line == null)
				continue;

			// Range flags are cleared per polyline so one polyline's clipping does not carry into
			// the next.
			outOfRangeMin = false;
			outOfRangeMax = false;
			int intersectionCount = line.size();
			if (intersectionCount < 1)
				continue;

			if (applyPhaseBoundary(line))
				drawPolyline(buildAction, line);
		}
	}

}
