package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.ToolTip;
import com.ralnoro.graphics.util.Markers;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class ShewhartChart implements TransformInterface {
    
    protected ShewhartComponent shewhart = null;
    protected DataFilterReadInterface dataFilter;
    protected ShewhartScatter scatter;
    protected ControlLimitsElement limits;
    protected BlockLegendElement blocks;
    protected BlockLegendElement phase;
    protected BoxElementArray boxes;
    protected StarElementArray stars;
    protected  MarginPlotElement[] marginPlots;

    
    protected boolean markers;
    public int joinType;
    protected Object processVar;

    protected int compX;
    protected int compWidth;
    
    protected boolean clipChartArea;
    protected int clipAreaX;
    protected int clipAreaY;
    protected int clipAreaWidth;
    protected int clipAreaHeight;

    protected BBox frame = new BBox();
    protected Color borderColor;
    protected BasicStroke borderStroke;
    protected BasicStroke phaseBoxStroke;
    protected Color[] blockFillColor = new Color[2];

    public int needleWidth = 6;
    protected ShewhartMarker phaseMeanMarker = new ShewhartMarker();
    protected boolean debugTips;

 
    /**
     * Draws a marker for each phase. With phaseBoxConnect 1, markers sit at the mean height on box
     * edges: the first box gets its right edge, the last its left, and middle boxes both. A single
     * phase gets none.
     */
    private void drawPhaseMeanMarkers(Object target, BlockLegendElement block, boolean callHighlightDraw) 
    {
		Graphics2D g = (Graphics2D) target;
		if (block == null) return;
		int  n, i;
		PhaseBox pb;
		
		Stroke oldStroke = g.getStroke();
		g.setStroke(phaseBoxStroke);
		Composite old = g.getComposite();
		
		// Opacity is applied, and the composite restored, only when callHighlightDraw is set.
		if (callHighlightDraw) {
			float phaseBoxOpacity = block.phaseBoxOpacity;
			AlphaComposite alpha = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, phaseBoxOpacity );
			g.setComposite( alpha );
		}
		
		// turn off anti-aliasing while drawing the phase mean markers
		Object oldHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

		n = block.getBlockN(0);
		int x, y;

		if (clipChartArea) {
			g.setClip(clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
		} else {
			g.setClip(null);
		}

		for (i = 0; i < n; i += 1) {
			pb = getPhaseBox(g, i);
			if (pb != null) {
				switch (block.phaseBoxConnect) {
				default:
					x = pb.xMean;
					y = pb.yMean;

					Markers.draw(g, phaseMeanMarker.fill, phaseMeanMarker.edge,
							phaseMeanMarker.shape,
							phaseMeanMarker.size, x, y, true, 0, 0);
					break;
				case 1:
					y = pb.yMean;
					if (n == 1)
						break;
					if (i == 0) {
						x = pb.x + pb.width;

						Markers.draw(g, phaseMeanMarker.fill, phaseMeanMarker.edge,
								phaseMeanMarker.shape,
								phaseMeanMarker.size, x, y, true, 0, 0);
					} else if (i == n - 1) {
						x = pb.x;

						Markers.draw(g, phaseMeanMarker.fill, phaseMeanMarker.edge,
								phaseMeanMarker.shape,
								phaseMeanMarker.size, x, y, true, 0, 0);
					} else {
						x = pb.x;

						Markers.draw(g, phaseMeanMarker.fill, phaseMeanMarker.edge,
								phaseMeanMarker.shape,
								phaseMeanMarker.size, x, y, true, 0, 0);
						x += pb.width;

						Markers.draw(g, phaseMeanMarker.fill, phaseMeanMarker.edge,
								phaseMeanMarker.shape,
								phaseMeanMarker.size, x, y, true, 0, 0);
					}
					break;
				}
			}
		}

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
		
		g.setStroke(oldStroke);
		if (callHighlightDraw) g.setComposite(old);
		
		// The clip is cleared to null rather than to the clip that was set before.
		if (clipChartArea) {
			g.setClip(null);
		}
	}

    /** calculate (not draw) the box for phase i */
    public PhaseBox getPhaseBox(Object target, int i) {
		double[] d = new double[2];
		double[] temp = new double[3];
		int[] index;
		int[] real;
		int width;
		double xMean = 0;
		int xMin, xMax, yMin, yMax;
		Graphics2D g = (Graphics2D) target;

		
		BlockLegendElement phase = shewhart.getPhaseLegend();
		if (phase == null)
			return null;

		String label;
		index = phase.getBlockRange(0, i);
		label = phase.getBlockLabel(0, i);

		int n = 0;
		if (stars != null) {
			xMin = (int) stars.getMinX(index[0], true, true);
			xMax = (int) stars.getMaxX(index[1], true, true);

			// The sum of the two ends is divided by n=2 below, giving their midpoint.
			xMean = xMin + xMax;
			n = 2;
		} else { // just average the x positions of the samples
			// index is expected to hold the first and last subgroup of the phase; d has room for
			// only two entries.
			for (int j = 0; j < index.length; j += 1) {
				d[j] = shewhart.getSubgrp(index[j]);
				xMean += d[j];
				n += 1;
			}

			// A NaN subgroup value falls back to the frame's left or right edge.
			if (Double.isNaN(d[0]))
				xMin = frame.ul.x;
			else {
				project(d[0], 0, 0, temp);
				xMin = (int) temp[0];
			}
			if (Double.isNaN(d[1]))
				xMax = frame.lr.x;
			else {
				project(d[1], 0, 0, temp);
				xMax = (int) temp[0];
			}
		}

		if (n > 0)
			xMean /= n;

		// temporarily remove data subsets since the count and mean are
		// affected by them
		int[] subset = null;
		boolean isSubsetted = shewhart.isDataSubsetted();
		if (!isSubsetted) {
			real = index;
		} else {
			real = phase.getRealRange(0, i);
			subset = shewhart.getSubsetList();
			dataFilter.setSubsetList(null);
		}

		double yMean = 0;
		n = 0;
		if (stars != null) {
			yMax = Integer.MAX_VALUE;
			yMin = -2147483647;
			double y;
			for (int k = real[0]; k <= real[1]; k += 1) {
				y = dataFilter.getNumericValue(processVar, k);
				if (!Double.isNaN(y)) {
					yMean += y;
					d[0] = stars.getMinY(k, true, true);
					d[1] = stars.getMaxY(k, true, true);
					yMin = Math.max((int) d[0], yMin);
					yMax = Math.min((int) d[1], yMax);
					n += 1;
				}
			}
		}

		else if (boxes != null) {
			for (int k = real[0]; k <= real[1]; k += 1) {
				double y = dataFilter.getNumericValue(processVar, k);
				if (!Double.isNaN(y)) {
					yMean += y;
					n += 1;
				}
			}
			d = boxes.getRange(real[0], real[1]);
			// Screen y grows downward, so the projected data minimum is the larger pixel value.
			// That is why the box top is yMax and its height is yMin - yMax.
			project(0, d[0], 0, temp);
			yMin = (int) temp[1];
			project(0, d[1], 0, temp);
			yMax = (int) temp[1];
			
			if (boxes.boxType==7) {
				double offset = ShewhartMargins.getPhaseBoxY();
				offset=offset=boxes.getMarkerSize()/2;
				yMin += offset;
				yMax -= offset;
			}
			else if (boxes.hasOutliers()) {
				double	offset= boxes.markerWidth/2;
				yMin += offset;
				yMax -= offset;
			}
		} // else just find the data min/max
		else {
			d[0] = Double.MAX_VALUE;
			d[1] = -Double.MAX_VALUE;
			for (int k = real[0]; k <= real[1]; k += 1) {
				double y = dataFilter.getNumericValue(processVar, k);
				if (!Double.isNaN(y)) {
					d[0] = Math.min(d[0], y);
					d[1] = Math.max(d[1], y);
					yMean += y;
					n += 1;
				}
			}
			project(0, d[0], 0, temp);
			yMin = (int) temp[1];
			project(0, d[1], 0, temp);
			yMax = (int) temp[1];
		}

		if (boxes != null) {
			width = shewhart.getBoxes().boxSize / 2;
			width=shewhart.getBoxes().getBoxSize() / 2;
			xMin -= width;
			xMax += width;
		} else if (joinType == 2) {
			width = limits == null ? 0 : needleWidth / 2;
			xMin -= width;
			xMax += width;
		} else if (markers) {
			width = scatter.getLargestMarkerDrawn();
			// A negative value means no marker size was recorded, so the maximum marker size is
			// used.
			if (width < 0) {
				width = scatter.getMaximumMarkerSize();
			}
			// Half the marker size, rounded up: a 7-pixel marker gives 4.
			width = (int) Math.ceil(width / 2.0);
			yMin += width;
			yMax -= width;
		}

		if (subset != null) {
			dataFilter.setSubsetList(subset);
		}
		// Returns null when every process value in the phase is NaN; callers skip null boxes.
		if (n == 0)
			return null;

		yMean /= n;
		project(xMean, yMean, 0, temp);
		
		// The margins grow the box on every side; yMin is the bottom pixel edge, so adding moves
		// it down.
		double offset = ShewhartMargins.getPhaseBoxX();
		xMin -= offset;
		xMax += offset;
		
		offset = ShewhartMargins.getPhaseBoxY();
		yMin += offset;
		yMax -= offset;
		
		int trackHeight, trackDescent, stringWidth;
		g.setFont(phase.labelFont);
		FontMetrics fm = g.getFontMetrics();

		if (fm == null) {
			trackHeight = 0;
			trackDescent = 0;
			stringWidth = 0;
		} else {
			// One spare pixel is added to the label height and descent.
			final int FUZZ = 1;
			trackHeight = fm.getHeight() + FUZZ;
			trackDescent = fm.getDescent() + FUZZ;
			// The label width includes the Y margin on both sides.
			stringWidth = label == null ? 0 : fm.stringWidth(label) + 2 * (int) offset;
		}

		PhaseBox pb = new PhaseBox();
		pb.x = xMin;
		pb.y = yMax;
		pb.width = xMax - xMin;
		pb.height = yMin - yMax;
		pb.xMean = (int) temp[0];
		pb.yMean = (int) temp[1];
		pb.label = label;
		pb.trackHeight = trackHeight;
		pb.trackDescent = trackDescent;
		pb.stringWidth = stringWidth;

		return pb;
	}

	/** draw the fill pattern for the alternate phases/periods */
	private void drawBlockRefFills(Object target, BlockLegendElement block, boolean callHighlightDraw) {
		Graphics2D g = (Graphics2D) target;
		if (block == null || !block.phaseRefFill)
			return;

		int[] refList = block.getRefList();
		if (refList == null) {
			return;
		}

		int[] refListLevels = block.getRefListLevels();

		if (clipChartArea) {
			g.setClip(clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
		} else {
			g.setClip(null);
		}
		
		Composite old = g.getComposite();
		
		if (callHighlightDraw) {
			float refFillOpacity = block.refFillOpacity;
			AlphaComposite alpha = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, refFillOpacity );
			g.setComposite( alpha );
		}

		Stroke oldStroke = g.getStroke();
		BasicStroke stroke = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_BEVEL, 0.0f);

		int k;
		int i;

		int x0 = frame.ul.x;
		int y0 = frame.ul.y;
		int y1 = frame.lr.y;
		int dx;
		int x1;
		int dy = y1 - y0;
		double[] temp = new double[3];

		g.setStroke(stroke);
		// Starts at 1 because x0 begins at the frame's left edge. Each pass fills from the
		// previous boundary up to refList[i].
		for (i = 1; i < refList.length; i += 1) {
			double d = shewhart.getSubgrp(refList[i]);
			project(d, 0, 0, temp);
			x1 = (int) temp[0];
			// The boundary is moved left by the block x and box offset before it is used as a fill
			// edge.
			x1 -= shewhart.getBlockX();
			x1 -= shewhart.getBoxOffset();
			if (refListLevels == null) {
				k = i;
			} else {
				// A level L maps to k=L+1, so intervals whose level is even are filled.
				// refListLevels[i-1] is the level of the interval that ends at refList[i].
				k = refListLevels[i - 1] + 1;
			}
			// For k of zero or more this is k mod 2, so odd intervals get blockFillColor[1] and
			// even ones stay unfilled; for example k=3 gives 3-2=1 (filled) and k=4 gives 0.
			int j = k - ((k / 2) * 2);

			// fill every other reference interval
			if (j == 1) {
				dx = x1 - x0;
				g.setColor(blockFillColor[j]);
				g.fillRect(x0, y0, dx, dy);
				j = 0;
			} else
				j = 1;

			x0 = x1;
		}

		// After the loop i equals refList.length, so this picks the parity of the last interval,
		// which runs from the last boundary to the frame's right edge.
		if (refListLevels == null) {
			k = i;
		} else {
			k = refListLevels[i - 1] + 1;
		}
		int j = k - ((k / 2) * 2);
		if (j == 1) {
			dx = frame.lr.x - x0;
			g.setColor(blockFillColor[j]);
			g.fillRect(x0, y0, dx, dy);
		}

		if (clipChartArea) {
			g.setClip(null);
		}

		g.setStroke(oldStroke);
		
		if (callHighlightDraw) g.setComposite(old);
	}

	/** draw the border around the graphical area */
	private void drawFrame(Object target) {
		Graphics2D g = (Graphics2D) target;

		Stroke oldStroke = g.getStroke();
		g.setStroke(borderStroke);
		g.setColor(borderColor);

		int width = frame.lr.x - frame.ul.x;
		int height = frame.lr.y - frame.ul.y;
		g.drawRect(frame.ul.x, frame.ul.y, width, height);
		g.setStroke(oldStroke);
	}

	/** return a (java) tool tip for the first element under the mouse, if any */
	public String getToolTipText(MouseEvent event) 
	{
		// The first non-null tip wins, in this order: blocks, phase, boxes, stars, margin plots,
		// scatter.
		String tip = null;
		
		if (blocks != null) {
			tip = blocks.getToolTipText(event);
			if (tip != null) {
				return tip;
			}
		}

		if (phase != null) {
			tip = phase.getToolTipText(event);
			if (tip != null) {
				return tip;
			}
		}
		 
		if (boxes != null) {
			tip = boxes.getToolTipText(event);
			if (tip != null) {
				return tip;
			}
		}
		
		if (stars != null) {
			tip = stars.getToolTipText(event);
			if (tip != null) {
				return tip;
			}
		}
		
		if (marginPlots != null) {
			for (int i=0; i<marginPlots.length; i++) {
				MarginPlotElement mp = marginPlots[i];
				if (mp == null) continue;
				tip = mp.getToolTipText(event);
				if (tip != null) {
					return tip;
				}
			}
		}
		
		if (scatter != null) {
			tip = scatter.getToolTipText(event);
			if (tip != null) {
				return tip;
			}
		}		
		return null;
	}

	/** return a cursor type appropriate for the point */
	public int getCursor(int x, int y) {
		int cursor;

		// Horizontal edges get a vertical-resize cursor and vertical edges a horizontal one;
		// otherwise the cursor is MOVE over an inset and DEFAULT elsewhere.
		if (overXAxis(x, y)) {
			cursor = Cursor.N_RESIZE_CURSOR;
		} else if (overLAxis(x, y) || overRAxis(x, y) || overLTMPlot(x, y)
				|| overRTMPlot(x, y)) {
			cursor = Cursor.E_RESIZE_CURSOR;
		} else if (overTPMPlot(x, y) || overBTMPlot(x, y)) {
			cursor = Cursor.N_RESIZE_CURSOR;
		} else if (overLTMYAxis(x, y) || overRTMYAxis(x, y)) {
			cursor = Cursor.E_RESIZE_CURSOR;
		} else if (overLTMXAxis(x, y) || overRTMXAxis(x, y)) {
			cursor = Cursor.N_RESIZE_CURSOR;
		} else if (overInset(x, y)) {
			cursor = Cursor.MOVE_CURSOR;
		} else {
			cursor = Cursor.DEFAULT_CURSOR;
		}
		return cursor;
	}

	/** return a drawn tool tip for the first element under the point, if any */
	public Image pick(int x, int y, Vector tipList) {
		Image img = null;
		int[] tipDivide = null;

		String[] tipStrings = shewhart.getTipStrings();
		// Same precedence as getToolTipText. Every branch returns, so later elements are not
		// tested once one is picked.
		if (blocks != null && blocks.pick(x, y)) {
			shewhart.setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
			blocks.getPickContents(tipList, tipStrings);
			img = drawTip(x, y, tipStrings);
			return img;
		}

		if (phase != null && phase.pick(x, y)) {
			phase.getPickContents(tipList, tipStrings);
			img = drawTip(x, y, tipStrings);
			return img;
		}

		if (boxes != null && boxes.pickList(x, y, true, -1, true, true, tipList) != null) {

			String[] tipLabels = boxes.getTipLabels();
			String[] tipValues = boxes.getTipValues();
			tipDivide = boxes.getPickContents(tipList, tipLabels, tipValues);
			img = drawTipTable(x, y, tipLabels, tipValues, tipDivide);
			
			return img;
		}
	
		if (stars != null && stars.pickList(x, y, true, -1, true, true, tipList) != null) {
			String[] tipLabels = stars.getTipLabels();
			String[] tipValues = stars.getTipValues();
			tipDivide = stars.getPickContents(tipList, tipLabels, tipValues);
			img = drawTipTable(x, y, tipLabels, tipValues, tipDivide);
			return img;
		}
	
		if (marginPlots != null) {
			for (int i=0; i<marginPlots.length; i++) {
				MarginPlotElement mp = marginPlots[i];
				if (mp == null) continue;
				if (mp.pick(x, y, tipList)) {
					shewhart.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
					String[] tipLabels = mp.getTipLabels();
					String[] tipValues = mp.getTipValues();
					// tipDivide is still null here, because the branches that set it have
					// returned.
					img = drawTipTable(x, y, tipLabels, tipValues, tipDivide);
					return img;
				}
			}
		}

		if (scatter != null && scatter.pickList(x, y, false, -1, true, true, tipList) != null) {
			String[] tipLabels = scatter.getTipLabels();
			String[] tipValues = scatter.getTipValues();
			tipDivide = scatter.getPickContents(tipList, tipLabels, tipValues);
			img = drawTipTable(x, y, tipLabels, tipValues, tipDivide);
			return img;
		}
		
		if (debugTips) {
			scatter.getURLTip(0, false);
		}
	
		// no tip: set the cursor for the point
		int cursor = getCursor(x, y);
		shewhart.setCursor(new Cursor(cursor));
		return null;
	}

	/** return the picture of a tip made of the given lines */
	protected Image drawTip(int x, int y, String[] tips) {
		int n, i;
		FontMetrics fm = null;

		Composite c = null;
		Graphics2D gBack1 = shewhart.getGBack(1);
		
		// Without font metrics the tip cannot be measured, so the plain back buffer 0 is returned.
		fm = shewhart.getGBack(1).getFontMetrics();
		if (fm == null) {
			return shewhart.getBackBuffer(0);
		}
		
		ToolTip toolTip = shewhart.getToolTip();
		
		Color tipTextColor = (Color) toolTip.getPropertyValue(4);
		Color tipBorderColor = (Color) toolTip.getPropertyValue(5);
		Color tipBackColor = (Color) toolTip.getPropertyValue(6);
		Color tipBackColor2 = null;
		double tipOpacity = ((Double) toolTip.getPropertyValue(8)).doubleValue();
		
		BasicStroke solid = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_BEVEL);
		int tipx = x;
		int tipy = y;
		int w;
		int maxWidth = 0;
		int textHeight;
		int h;
		int sw;

		// count the lines of the pop-up and find the widest one
		n = 0;
		// Lines stop at the first null entry; later entries are ignored.
		for (i = 0; i < tips.length; i++) {
			if (tips[i] == null)
				break;
			sw = (fm == null) ? 0 : fm.stringWidth(tips[i]);
			if (sw > maxWidth) {
				maxWidth = sw;
			}
			n++;
		}
		if (n == 0)
			return shewhart.getBackBuffer(0);

		textHeight = (fm == null) ? 0 : fm.getMaxAscent();
		// There are 5 pixels of padding on each side. Three lines with an ascent of 12 give h =
		// 46.
		h = n * textHeight + 10;
		w = maxWidth + 10;

        // Buffer 0 is copied into buffer 1 first, so the tip is drawn over a fresh chart and
        // buffer 0 is never changed.
        gBack1.drawImage(shewhart.getBackBuffer(0), 0, 0, shewhart);

		// make sure the pop-up is fully visible on the screen
		if (x > compWidth / 2)
			tipx = x - w;
		// A tip left of compX moves to x=0; otherwise its right edge is kept inside compWidth-1.
		if (tipx < compX)
			tipx = 0;
		else if (tipx + w >= compWidth)
			tipx = compWidth - w - 1;

		// keep the pop-up below the top of the first chart's frame
		ShewhartChart chart0 = shewhart.getChart0();
		int uly = chart0.getFrame().getY();
		// tipy is the bottom of the tip and the box extends upward from it.
		if (y - h < uly)
			tipy = uly + ShewhartMargins.getDefaultX() + h; // roughly

		// The composite is saved only here, so it is restored only when opacity is below 1.
		if (tipOpacity < 1.0) {
			c = gBack1.getComposite();
			gBack1.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					(float) tipOpacity));
		}

		// fill box
		if (tipBackColor2 != null) {
			gBack1.setPaint(new GradientPaint(tipx, tipy, tipBackColor, tipx + w,
					tipy - h, tipBackColor2));
		} else {
			gBack1.setColor(tipBackColor);
		}
		gBack1.setStroke(solid);
		gBack1.fillRect(tipx, tipy - h, w, h);
		gBack1.setColor(tipBorderColor);
		gBack1.drawRect(tipx, tipy - h, w, h);

		// draw string
		gBack1.setColor(tipTextColor);
		for (i = 0; i < n; i++) {
			// The baseline of line i is tipy - h + 5 + (i+1)*textHeight.
			gBack1.drawString(tips[i], tipx + 5, tipy + (i + 1) * textHeight + 5 - h);
		}

		if (c != null) {
			gBack1.setComposite(c);
		}
		return shewhart.getBackBuffer(1);
	}
	
	protected Image drawTipTable(int x, int y, String[] labels, String[] values) {
		return drawTipTable(x, y, labels, values, null);
	}
	
}
