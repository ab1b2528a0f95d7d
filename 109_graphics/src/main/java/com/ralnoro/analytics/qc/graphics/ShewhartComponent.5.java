package com.ralnoro.analytics.qc.graphics;

import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.BBox;
import com.ralnoro.analytics.qc.graphics.shewhart.BlockLegendElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ControlLimitsElement;
import com.ralnoro.analytics.qc.graphics.shewhart.MarginPlotElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartAxes;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartLegend;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartMargins;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridCompInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeInterface;
import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.ZoomScrollBarLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Swing component that lays out the Shewhart chart panels together with the block and phase
 * legends, the sub-legend columns, the scroll bar and the margin plots around them.
 */
public class ShewhartComponent
	extends SILKComponent
	implements ShewhartOverlayInterface, ActionListener, PropertyInterface,
	PropertyChangeListener, TransformInterface, TextListenerInterface,
	DataRangeInterface, CellItemInterface, MarginInterface,
	MarginChangeInterface, GridCompInterface, RangeChangeInterface,
	ViewportInterface, ViewportListenerInterface, URLSourceInterface
	{
	protected int boxOffset;
	protected boolean regionOutlines;
	protected int glyphType;
	protected ShewhartChart chart0, chartN;
	protected ShewhartAxes xAxis;
	protected BlockLegendElement blocks, phase;
	protected ShewhartLegend symbolLegend, fillLegend, outlineLegend,
	overlayLegend, subgrpNLegend, parmLegend, hiddenLegend, clipLegend,
	pageLegend, phaseMeanLegend, starLegend;
	public boolean symbolLegendOn, fillLegendOn, outlineLegendOn,
	overlayLegendOn, subgrpNLegendOn, parmLegendOn, hiddenLegendOn,
	clipLegendOn, pageLegendOn, phaseMeanLegendOn, starLegendOn;
	public boolean primaryLegend, secondaryLegend;
	protected ZoomScrollBarLayout sBar;
	protected double[] userTicks;
	protected int scrollBarHeight;
	protected Insets[] margins;
	protected int nPanel;
	protected int[] subLegendHeight = new int[2];
	protected Object subgrpVar;
	protected int clipLegendPosition, pageLegendPosition,
	phaseMeanLegendPosition;

	private void computeLayout (Object p) {
		Graphics2D g = (Graphics2D) p;
		BBox frame = chart0.getFrame ();
		int frameWidth = frame.getWidth (), frameHeight = frame.getHeight ();
		boolean glyphX = glyphType == 1 || glyphType == 3;
		if (glyphX) boxOffset = computeGlyphOffset (p);
		else boxOffset = 0;

		if (sBar != null) {
			double [] d;
			if (userTicks != null) {
				d = new double[2];
				d[0] = userTicks [0];
				d[1] = userTicks [1];
				} else d = chartN.getViewport (1);
			int buttonWidth = 0;
			if (nPanel > 0) {
				double tickRange;
				if (dataFilter.isNumericVariable (subgrpVar)) {
					// A numeric subgroup axis that starts at 0 uses the plain span. Otherwise the
					// ticks are counted inclusively, so [1, 50] covers 50 subgroups.
					if (d[0] == 0) tickRange = d[1] - d[0];
					else tickRange = d[1] - d[0] + 1;
					} else {
					tickRange = d[1] - d[0] + 1;
					}
				frameWidth += buttonWidth;
				// The width is trimmed to a whole multiple of the thumb size, and the leftover is
				// split between the margins. For example, tickRange 50, nPanel 10 and frameWidth
				// 503 give 5 pages, thumb 100 and bar 500. The left margin then grows by 1 and the
				// right by 2.
				double nPages = tickRange / nPanel;
				int thumbSize = (int) (frameWidth / nPages);
				int sBarWidth = (int) (thumbSize * nPages);
				int diff = frameWidth - sBarWidth;
				margins[1].left += diff / 2;
				margins[1].right += diff - diff / 2;
				// The margins just changed, so the frame size is read again after the viewport is
				// recomputed.
				computeViewport (p);
				frameWidth = frame.getWidth ();
				frameHeight = frame.getHeight ();
				}
			Rectangle r = new Rectangle (
						frame.getX (),
						frame.getY (),
						frameWidth - buttonWidth,
						frameHeight
				);
			sBar.setChartArea (r);
			}

		boolean blockLegendBelow = false, blockLegendMax = false, blockLegendMin = false, blockLengendAbove = false;
		if (blocks != null && blocks.isLegendOn ()) {
			blocks.regionOutlines = regionOutlines;
			int x = frame.getX (), y, dy;

			// Position 4 is below the x axis of the last chart and 2 is the top inside the first
			// chart. Position 3 is the bottom inside the last chart. Anything else goes above the
			// first chart, clearing the scroll bar, and also the sigma labels when the label
			// position is 3.
			switch (blocks.getPosition ()) {
			case 4:
				frame = chartN.getFrame ();
				dy = xAxis.getBottomHeight (g);
				y = frame.getLRY () + dy + blocks.getOffset ();
				blockLegendBelow = true;
				break;
			case 2:
				frame = chart0.getFrame ();
				y = frame.getY ();
				blockLegendMax = true;
				break;
			case 3:
				frame = chartN.getFrame ();
				dy = blocks.getInnerMargins ()[0];
				y = frame.getLRY () - (dy - 1);
				blockLegendMin = true;
				break;
			default:
				frame = chart0.getFrame ();
				if (blocks.getLabelPosition () == 3) {
					ControlLimitsElement limits = chart0.getLimits ();
					int sigmaHeight = limits == null ? 0 : limits.getTopHeight ();
					dy = Math.max (scrollBarHeight, sigmaHeight);
					dy += blocks.getTopHeight ();
				} else {
					dy = scrollBarHeight + blocks.getTopHeight ();
				}
				y = frame.getY () - dy;
				blockLengendAbove = true;
				break;
				}
			blocks.setOrigin (x, y);
			}

		if (phase != null && phase.isLegendOn ()) {
			phase.regionOutlines = regionOutlines;
			int x = frame.getX (), y, dy;
			// This must run after the block legend is placed. When both legends share a position,
			// phase takes the slot nearer the chart and the block legend is shifted by the phase
			// height. The "- 1" makes adjacent borders share one pixel row.
			switch (phase.getPosition ()) {
			case 4:
				frame = chartN.getFrame ();
				dy = xAxis.getBottomHeight (g);
				y = frame.getLRY () + dy + phase.getOffset ();
				if (blockLegendBelow) {
					dy = phase.getBBox ().getHeight () - 1;
					blocks.setOrigin (x, y + dy);
					}
				break;
			case 2:
				frame = chart0.getFrame ();
				y = frame.getY ();
				// At the top inside, phase sits below the block legend.
				if (blockLegendMax) y += blocks.getBBox ().getHeight () - 1;
				break;
			case 3:
				frame = chartN.getFrame ();
				dy = phase.getInnerMargins ()[0];
				y = frame.getLRY () - (dy - 1);
				// At the bottom inside, phase sits above the block legend.
				if (blockLegendMin) y -= blocks.getBBox ().getHeight () - 1;
				break;
			default:
				frame = chart0.getFrame ();
				if (phase.getLabelPosition () == 3) {
					ControlLimitsElement limits = chart0.getLimits ();
					int sigmaHeight = limits == null ? 0 : limits.getTopHeight ();
					dy = Math.max (scrollBarHeight, sigmaHeight);
					dy += phase.getTopHeight ();
					} else dy = scrollBarHeight + phase.getTopHeight ();
				y = frame.getY () - dy;
				if (blockLengendAbove) {
					dy = blocks.getBBox ().getHeight () - 1;
					blocks.setOrigin (x, y - dy);
					}
				break;
				}
			phase.setOrigin (x, y);
			}
		Rectangle r = graphLayout.getChartArea ();
		int xl = r.x, xr, yl, yr, dy;
		xl += ShewhartMargins.getPerimeterOuterLeft ();
		xr = xl + r.width;
		xr -= ShewhartMargins.getPerimeterOuterRight ();
		// Both columns start from the same baseline, so left and right sub-legends are level.
		// Example: a bottom of 600, a perimeter of 5 and sub-legend heights 40 and 25 give yl = yr
		// = 555.
		yl = r.y + r.height;
		dy = subLegendHeight[0];
		dy = Math.max (subLegendHeight[0], subLegendHeight[1]);
		yl -= ShewhartMargins.getPerimeterOuterBottom () + dy;
		yr = r.y + r.height;
		dy = subLegendHeight[1];
		dy = Math.max (subLegendHeight[0], subLegendHeight[1]);
		yr -= ShewhartMargins.getPerimeterOuterBottom () + dy;

		boolean leftLegend = false, rightLegend = false;

		// Left column, stacked top to bottom in this order. The gap between legends is added only
		// after a legend has already been placed.
		if (subgrpNLegend != null && subgrpNLegendOn) {
			yl += leftLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
			subgrpNLegend.setStartPoint (xl, yl);
			subgrpNLegend.regionOutlines = regionOutlines;
			yl += subgrpNLegend.getRequiredSize ().height;
			leftLegend = true;
			}
		if (parmLegend != null && parmLegendOn) {
			yl += leftLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
			parmLegend.setStartPoint (xl, yl);
			parmLegend.regionOutlines = regionOutlines;
			yl += parmLegend.getRequiredSize ().height;
			leftLegend = true;
			}
		// Extra space separates the primary legends from the secondary ones when both are present.
		if (primaryLegend && secondaryLegend) {
			yl += ShewhartMargins.getSublegendBetweenSecondary ();
			}
		if (fillLegend != null && fillLegendOn) {
			yl += leftLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
			fillLegend.setStartPoint (xl, yl);
			fillLegend.regionOutlines = regionOutlines;
			yl += fillLegend.getRequiredSize ().height;
			leftLegend = true;
			}
		if (outlineLegend != null && outlineLegendOn) {
			yl += leftLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
			outlineLegend.setStartPoint (xl, yl);
			outlineLegend.regionOutlines = regionOutlines;
			yl += outlineLegend.getRequiredSize ().height;
			leftLegend = true;
			}
		if (starLegend != null && starLegendOn) {
			yl += leftLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
			starLegend.setStartPoint (xl, yl);
			starLegend.regionOutlines = regionOutlines;
			yl += starLegend.getRequiredSize ().height;
			leftLegend = true;
			}
		if (overlayLegend != null && overlayLegendOn) {
			yl += leftLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
			overlayLegend.setStartPoint (xl, yl);
			overlayLegend.regionOutlines = regionOutlines;
			yl += overlayLegend.getRequiredSize ().height;
			leftLegend = true;
			}
		if (symbolLegend != null && symbolLegendOn) {
			yl += leftLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
			symbolLegend.setStartPoint (xl, yl);
			symbolLegend.regionOutlines = regionOutlines;
			yl += symbolLegend.getRequiredSize ().height;
			leftLegend = true;
			}
		if (clipLegend != null && clipLegendOn) {
			Dimension dim = clipLegend.getRequiredSize ();
			// Position 1 puts the legend above the first chart at its left edge. Otherwise it is
			// right-aligned in the right column.
			if (clipLegendPosition == 1) {
				frame = chart0.getFrame ();
				int x = frame.getX (), y = frame.getY ();
				y -= dim.height;
				y -= ShewhartMargins.getSublegendBetweenY ();
				clipLegend.setStartPoint (x, y);
				} else {
				yr += rightLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
				clipLegend.setStartPoint (xr - dim.width, yr);
				yr += clipLegend.getRequiredSize ().height;
				rightLegend = true;
				}
			}

		if (pageLegend != null && pageLegendOn) {
			Dimension dim = pageLegend.getRequiredSize ();
			frame = chart0.getFrame ();
			int x, y = frame.getY ();
			// Positions 3 and 7 join the left column. Positions 1 and 5 go above the chart on the
			// left, clearing the block legend's top. Positions 2 and 6 go above the chart on the
			// right, clearing the taller of the block legend and the sigma labels. Other values
			// join the right column. Positions 1 and 5 mark the left column used without advancing
			// yl.
			switch (pageLegendPosition) {
			case 3:
			case 7:
				x = xl - ShewhartMargins.getSublegendBorder ();
				yl += leftLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
				pageLegend.setStartPoint (x, yl);
				yl += dim.height;
				leftLegend = true;
				break;
			case 1:
			case 5:
				x = xl - ShewhartMargins.getSublegendBorder ();
				dy = blocks == null ? 0 : blocks.getTopHeight ();
				y -= dim.height;
				y -= ShewhartMargins.getSublegendBetweenY ();
				y -= ShewhartMargins.getDefaultX ();
				y -= dy;
				pageLegend.setStartPoint (x, y);
				leftLegend = true;
				break;
			case 2:
			case 6:
				// Right-aligned, with a border on both sides of the legend.
				x = xr - (dim.width + 2 * ShewhartMargins.getSublegendBorder ());
				dy = blocks == null ? 0 : blocks.getTopHeight ();
				ControlLimitsElement limits = chart0.getLimits ();
				int sigmaHeight = limits == null ? 0 : limits.getTopHeight ();
				dy = Math.max (dy, sigmaHeight);
				y -= dim.height;
				y -= ShewhartMargins.getSublegendBetweenY ();
				y -= ShewhartMargins.getDefaultX ();
				y -= dy;
				pageLegend.setStartPoint (x, y);
				rightLegend = true;
				break;
			default:
				x = xr - (dim.width + 2 * ShewhartMargins.getSublegendBorder ());
				yr += rightLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
				pageLegend.setStartPoint (x, yr);
				yr += dim.height;
				rightLegend = true;
				break;
				}
			}
		if (phaseMeanLegend != null && phaseMeanLegendOn) {
			Dimension dim = phaseMeanLegend.getRequiredSize ();
			// Placed like the clip legend: position 1 is above the first chart, and anything else
			// goes into the right column.
			if (phaseMeanLegendPosition == 1) {
				frame = chart0.getFrame ();
				int x = frame.getX (), y = frame.getY ();
				y -= dim.height;
				y -= ShewhartMargins.getSublegendBetweenY ();
				phaseMeanLegend.setStartPoint (x, y);
				} else {
				yr += rightLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
				phaseMeanLegend.setStartPoint (xr - dim.width, yr);
				yr += phaseMeanLegend.getRequiredSize ().height;
				rightLegend = true;
				}
			}
		// The hidden legend always goes at the bottom of the right column.
		if (hiddenLegend != null && hiddenLegendOn) {
			Dimension dim = hiddenLegend.getRequiredSize ();
			yr += rightLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
			hiddenLegend.setStartPoint (xr - dim.width, yr);
			hiddenLegend.regionOutlines = regionOutlines;
			yr += hiddenLegend.getRequiredSize ().height;
			rightLegend = true;
			}

		Rectangle chartArea = graphLayout.getChartArea ();
		MarginPlotElement mp = getTPMPlot ();
		if (mp != null) {
			Rectangle r2 = chart0.getYAxis ().getScreenArea ();
			ControlLimitsElement limits = chart0.getLimits ();
			int limitsHeight = limits == null ? 0 : limits.getTopHeight ();
			int y, x;
			// The top margin plot sits above the block legend when one is shown. Otherwise it sits
			// above the first chart's y-axis area, clearing the larger of the default gap and the
			// limit labels.
			if (blocks != null && blocks.isLegendOn ()) {
				dy = mp.getTopHeight () + ShewhartMargins.getMarginPlot ();
				y = blocks.getOrigin ().y - dy;
				} else {
				dy = mp.getTopHeight () + Math.max (ShewhartMargins.getDefaultY (), limitsHeight);
				y = r2.y - dy;
				}
			// Frame type 1 aligns the plot with the y-axis area. Any other type starts at the
			// chart area's left edge, rounded to the nearest pixel.
			boolean restrictedMPWidth = mp.table.frameType == 1;
			x = restrictedMPWidth ? r2.x : (int) (chartArea.getX () + .5);
			mp.setBounds (-1, -1);
			mp.setOrigin (x, y);
			mp.buildJ2D (g);
			}
		mp = getBTMPlot ();
		if (mp != null) {
			Rectangle r2 = chartN.getYAxis ().getScreenArea ();
			// The bottom margin plot sits below the last chart. It clears the x-axis labels, half
			// the label-value offset, the limit labels and the block legend's bottom part.
			dy = xAxis == null ? 0 : xAxis.getBottomHeight (g);
			int labelValueOffset = ShewhartMargins.getODSLabelValueOffset ();
			labelValueOffset /= 2;
			dy += labelValueOffset;
			ControlLimitsElement limits = chartN.getLimits ();
			dy += limits == null ? 0 : limits.getBottomHeight ();
			dy += blocks == null ? 0 : blocks.getBottomHeight ();
			int x, y;
			boolean restrictedMPWidth = mp.table.frameType == 1;
			x = restrictedMPWidth ? r2.x : (int) (chartArea.getX () + .5);
			y = r2.y + r2.height + dy;
			mp.setBounds (-1, -1);
			mp.setOrigin (x, y);
			mp.buildJ2D (g);
			}
		}

	/**
	 * Gives each shown legend the widest title width among them so that their entries start in the
	 * same column.
	 */
	private void alignLegendEntries (Object p) {
		Graphics2D g = (Graphics2D) p;
		Vector v = new Vector ();
		if (starLegend != null && starLegendOn) v.add (starLegend);
		if (subgrpNLegend != null && subgrpNLegendOn) v.add (subgrpNLegend);
		if (parmLegend != null && parmLegendOn) v.add (parmLegend);
		if (overlayLegend != null && overlayLegendOn) v.add (overlayLegend);
		if (symbolLegend != null && symbolLegendOn) v.add (symbolLegend);
		if (fillLegend != null && fillLegendOn) v.add (fillLegend);
		if (outlineLegend != null && outlineLegendOn) v.add (outlineLegend);
		int n = v.size ();
		int maxWidth = 0;
		for (int i = 0; i < n; i++) {
			ShewhartLegend legend = (ShewhartLegend) v.get (i);
			int width = legend.getTitleSize (g).width;
			maxWidth = Math.max (width, maxWidth);
			}
		for (int i = 0; i < n; i++) {
			ShewhartLegend legend = (ShewhartLegend) v.get (i);
			legend.userTitleWidth = maxWidth;
			}
		}

	private void alignLegendEntries (Object p, int setWidth, int setHeight) {
		Graphics2D g = (Graphics2D) p;
		Vector v = new Vector ();
		boolean Sstar, SsubgrpN, Sparm, Soverlay, Ssymbol, Sfill, Soutline;
		Sstar = starLegend != null && starLegendOn;
		SsubgrpN = subgrpNLegend != null && subgrpNLegendOn;
		Sparm = parmLegend != null && parmLegendOn;
		Soverlay = overlayLegend != null && overlayLegendOn;
		Ssymbol = symbolLegend != null && symbolLegendOn;
		Sfill = fillLegend != null && fillLegendOn;
		Soutline = outlineLegend != null && outlineLegendOn;
		if (Sstar) v.add (starLegend);
		if (SsubgrpN) v.add (subgrpNLegend);
		if (Sparm) v.add (parmLegend);
		if (Soverlay) v.add (overlayLegend);
		if (Ssymbol) v.add (symbolLegend);
		if (Sfill) v.add (fillLegend);
		if (Soutline) v.add (outlineLegend);
		int n = v.size ();
		ShewhartLegend legend;
		int i;

		// do the shown legends mix entries with and without symbols?
		int nWith = 0, nWithout = 0;
		for (i = 0; i < n; i++) {
			legend = (ShewhartLegend) v.get (i);
			if (legend.hasSymbols ()) nWith++;
			else nWithout++;
			}
		// Padding is turned on only when the shown legends mix entries with symbols and entries
		// without them.
		boolean padWithoutLines = nWith >= 1 && nWithout >= 1;

		String alternateTitle;
		int nEntries;

		// n was counted before these appends, so the width loops below visit each shown legend
		// exactly once.
		if (Sstar) {
			v.add (starLegend);
			nEntries = starLegend.getValues ().length;
			alternateTitle = nEntries == 1 ? "Vertex" : "Vertices";
			validateLegendTitle (p, starLegend, alternateTitle, setWidth, setHeight);
			}
		if (SsubgrpN) {
			subgrpNLegend.padWithoutLines = padWithoutLines;
			v.add (subgrpNLegend);
			}
		if (Sparm) {
			parmLegend.padWithoutLines = padWithoutLines;
			v.add (parmLegend);
			}
		if (Soverlay) {
			v.add (overlayLegend);
			nEntries = overlayLegend.getValues ().length;
			alternateTitle = nEntries == 1 ? "Overlay" : "Overlays";
			validateLegendTitle (p, overlayLegend, alternateTitle, setWidth, setHeight);
			}
		if (Ssymbol) {
			v.add (symbolLegend);
			nEntries = symbolLegend.getValues ().length;
			alternateTitle = nEntries == 1 ? "Symbol" : "Symbols";
			validateLegendTitle (p, symbolLegend, alternateTitle, setWidth, setHeight);
			}
		if (Sfill) {
			v.add (fillLegend);
			nEntries = fillLegend.getValues ().length;
			alternateTitle = nEntries == 1 ? "Fill" : "Fill";
			validateLegendTitle (p, fillLegend, alternateTitle, setWidth, setHeight);
			}
		if (Soutline) {
			v.add (outlineLegend);
			nEntries = outlineLegend.getValues ().length;
			alternateTitle = nEntries == 1 ? "Outline" : "Outlines";
			validateLegendTitle (p, outlineLegend, alternateTitle, setWidth, setHeight);
			}

		// Every shown legend gets the widest title width so that entries line up across legends.
		// Each legend's maximum size is set before its title is measured.
		int width, maxWidth = 0;
		for (i = 0; i < n; i++)
			{
			legend = (ShewhartLegend) v.get (i);
			legend.setMaximumSize (setWidth, setHeight);
			width = legend.getTitleSize (g).width;
			maxWidth = Math.max (width, maxWidth);
			}
		for (i = 0; i < n; i++)
			{
 			legend = (ShewhartLegend) v.get (i);
			legend.userTitleWidth = maxWidth;
			}
		}

	private void validateLegendTitle (Object p, ShewhartLegend legend,
	                                  String s, int setWidth, int setHeight)
		{
		Graphics2D g = (Graphics2D) p;
		TextStyleInterface title = legend.getTitle ();
		// A legend without a title is left alone, and its maximum size is not set here.
		if (title == null) return;
		legend.setMaximumSize (setWidth, setHeight);
		int width = legend.getTitleSize (g).width;
		// Replaces the title with the generic text when it measures zero or is wider than a
		// quarter of the allowed width. For example, with setWidth 400 the limit is 100, so a
		// 120-pixel title is replaced. With setWidth 0, any nonzero width gives Infinity and is
		// replaced.
		double d1 = (double) width / (double) setWidth;
		if (width == 0 || d1 > 0.25) {
			title.setText (s);
			title.setVisible (true);
			legend.textUpdated (null);
			}
		}

}
