package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ZoomScrollBarLayout;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;

/**
 * Lays out one Shewhart chart: inner and outer margins around the chart area, then the viewport,
 * the frame, and the positions of the margin plots and control limits legend. Call computeMargins
 * before computeViewport, which reads margins.
 */
public class ShewhartChart implements TransformInterface {
	
	protected ShewhartComponent shewhart = null;
	
	protected int xMargin, yMargin;
	protected ShewhartAxes xAxis; // only handles x axis line and tick marks

	protected ZoomScrollBarLayout sBar;
	protected ShewhartScatter scatter;
	protected Axes yAxis;
	
	protected ControlLimitsElement limits;
	protected BlockLegendElement blocks;
	protected BlockLegendElement phase;
	
	protected BoxElementArray boxes;
	protected StarElementArray stars;
	protected InsetElementArray insets;
	
	protected MarginPlotElement[] marginPlots;
	
	protected Insets[] margins; 
	protected Insets[] marginMins;
	
	protected int[] yAxisMargin; // left and right Y axis margins
	
	protected int yLabelOffset; // offset Y tick mark value width from the Y axis

	protected int yAxisOffset; // offset Y axis left and right of chart area
	protected int dfltAxisOffset; // offset Y axis left and right of chart area
	
	protected double yAxisMin, yAxisMax, yScale; // Y axis limits used to define model/symbol scale
	
	protected int compX, compY, compWidth, compHeight;
	
	protected int viewportX, viewportY, viewportWidth, viewportHeight;
	protected int scrollBarHeight, scrollBarWidth;
	protected BBox frame = new BBox();
	protected BasicStroke borderStroke;
	
	// set in computeOuterMargins
	public int[] leftMarginLayout = new int[3];
	
	// this method returns the default offset of the Y axis to the right or left of the chart area
	public int getDefaultAxisOffset(int pos) {
		return getDefaultAxisOffset(pos, 1);
	}
	/**
	 * Returns dfltAxisOffset, scaled by fract in ODS mode, plus the inner margins of any block or
	 * phase legend that is on. pos 3 adds index 1 of those sizes and pos 4 adds index 0; any other
	 * pos adds nothing.
	 */
	public int getDefaultAxisOffset(int pos, double fract) {
		int[] size;
		int offset = dfltAxisOffset;

		// An offset of exactly 1 is never scaled. Otherwise it is divided by fract and rounded
		// half up, so 10 with fract 4 gives 2.5, rounded to 3. A fract of 0 gives infinity, which
		// the int cast turns into Integer.MAX_VALUE.
		if (shewhart.odsGraphics && offset != 1) {
			double d = (offset/fract) + .5;
			offset = (int) d;
		}		
		switch(pos) {
			case 3:
				if (blocks != null && blocks.isLegendOn()) {
					size = blocks.getInnerMargins();
					offset += size[1]; 
				}
				if (phase != null && phase.isLegendOn()) {
					size = phase.getInnerMargins();
					offset += size[1]; 					
				}
				break;
			case 4:
				if (blocks != null && blocks.isLegendOn()) {
					size = blocks.getInnerMargins();
					offset += size[0]; 
				}
				if (phase != null && phase.isLegendOn()) {
					size = phase.getInnerMargins();
					offset += size[0]; 					
				}
				break;
			default:
				break;
		}
		return offset;
	}

	/**
	 * Without a Graphics2D nothing can be measured, so every side falls back to the plain
	 * yMargin/xMargin pair.
	 */
	public Insets computeInnerMargins(Object p) {
		Insets inset;
		
		Graphics2D g = (Graphics2D) p;		
		if (g == null) {
			// margins are same in all directions and includes the normal y margin
			inset = new Insets(yMargin, xMargin, yMargin, xMargin);
			return inset;
		}

		boolean display;
		int top, left, bottom, right, adjust;	

		// get minimum margins
		top = left = bottom = right = dfltAxisOffset = computeDefaultAxisOffset();
		// Side effect: dfltAxisOffset was just recomputed, and marginMins[0] keeps only this base
		// offset, before any legend space is added.
		marginMins[0].left = left;
		marginMins[0].right = right;
		
		// add width needed for objects inside chart area
		if (blocks != null) {
			// Block and phase legends stack, so their sizes are added: index 0 to the bottom,
			// index 1 to the top.
			display = (blocks.isLegendOn() || blocks.isPhaseBoxLabelOn());
			if (display) {
				int[] size = blocks.getInnerMargins();
				bottom += size[0];
				top += size[1];
			}
		}
		
		if (phase != null) {
			display = (phase.isLegendOn() || phase.isPhaseBoxLabelOn());
			if (display) {
				int[] size = phase.getInnerMargins();
				bottom += size[0];
				top += size[1];		
			}
		}
		
		if (shewhart.odsGraphics && limits != null) {
			adjust = limits.getLimitsLegendAdjustment(g);
			top += adjust;
		}
		
		if (marginPlots != null) {
			for (int i = 0; i < marginPlots.length; i++) {
				MarginPlotElement mp = marginPlots[i];
				if (mp != null && mp.isLegendOn()) {
					int[] size = mp.getInnerMargins();
					// Margin plot and star legends only raise a side to their size with max; they
					// are not added on top.
					bottom = Math.max(bottom, size[0]);
					top = Math.max(top, size[1]);
				}
			}
		}
		
		// inner margins for boxes are computed but not added
		if (boxes != null && boxes.isLegendOn()) {
			boxes.getInnerMargins();
		}

		if (stars != null && stars.isLegendOn()) {
			int[] size = stars.getInnerMargins();
			left = Math.max(left, size[0]);
			right = Math.max(right, size[1]);
			// The star legend's index 2 sets a floor for both top and bottom.
			top = Math.max(top, size[2]);
			bottom = Math.max(bottom, size[2]);
		}	
		
		inset = new Insets(top, left, bottom, right);
		return inset;
	}

	/**
	 * Besides returning the insets, this sets scrollBarHeight, scrollBarWidth, yLabelOffset,
	 * marginMins[1], leftMarginLayout and yAxisMargin. It reads margins[0].right, so the inner
	 * margins must be computed first.
	 */
	public Insets computeOuterMargins(Object p) {
		Insets inset;
		
		Graphics2D g = (Graphics2D) p;	
		if (g == null) {
			// margins are same in all directions and includes the normal y margin
			inset = new Insets(yMargin, xMargin, yMargin, xMargin);
			return inset;
		}
		
		int topHeightNeeded, bottomHeightNeeded, 
			leftWidthNeeded, rightWidthNeeded;
		
		int axisHeight = 0, limitsHeight = 0;
		int xTickWidth = 0, refRightWidth, limitsWidth = 0;
		int legendHeight = 0;
		int blockTopHeight = 0, blockBottomHeight = 0, blockLeftWidth = 0, blockRightWidth = 0;
		int blockLegendPos = 0, blockLabelPos = 0;
		int phaseTopHeight = 0, phaseBottomHeight = 0, phaseLeftWidth = 0, phaseRightWidth = 0;
		int phaseLegendPos = 0, phaseLabelPos = 0;
		int ltmTopHeight = 0, ltmBottomHeight = 0, ltmLeftWidth = 0, rtmTopHeight = 0, 
			rtmBottomHeight = 0, rtmRightWidth = 0;
		int tpmTopHeight = 0, tpmRightWidth = 0, tpmLeftWidth = 0;
		int btmBottomHeight = 0, btmRightWidth = 0, btmLeftWidth = 0;
		boolean display;
		int yAxisWidth[] = new int[2];
		int[] userMargins = shewhart.getUserMargins();
		
		// Reset on every call so a scroll bar that is off reserves no space.
		scrollBarHeight = 0;
		scrollBarWidth = 0;
		JButton btn;
		
		if (sBar != null) {
			btn = null;
			if (sBar.isScrollBarOn(1))
				scrollBarHeight = sBar.getHorizontalScrollBarHeight();
			if (sBar.isScrollBarOn(2))	
				scrollBarWidth = sBar.getVerticalScrollBarWidth();
			btn = sBar.getButton();
			if (btn != null && btn.isVisible()) {		
				// A visible button raises both scroll bar allowances to at least its own size,
				// even when a bar is off.
				scrollBarWidth = Math.max(scrollBarWidth, btn.getWidth());
				scrollBarHeight = Math.max(scrollBarHeight, btn.getHeight());
			}
		}
		 
		if (limits != null) {
			limitsWidth = limits.getRightWidth(); 
			limitsWidth += ShewhartMargins.getAxisOuterX();
			// In ODS mode the limits legend takes no height above the chart.
			limitsHeight = shewhart.odsGraphics ? 0 : limits.getTopHeight();
			legendHeight = limits.getBottomHeight();
			limits.setScrollBarSize(scrollBarHeight, scrollBarWidth);
		}

		display = (blocks != null && blocks.isLegendOn());
		if (display) {		
			blockTopHeight = blocks.getTopHeight();
			blockBottomHeight = blocks.getBottomHeight();
			blockLeftWidth = blocks.getLeftWidth();
			blockLeftWidth += ShewhartMargins.getAxisOuterX();
			blockRightWidth = blocks.getRightWidth();
			blockRightWidth += ShewhartMargins.getAxisOuterX();
			blocks.setScrollBarSize(scrollBarHeight, scrollBarWidth);
			
			// used to coordinate with label for phase legend
			blockLegendPos = blocks.getPosition(); 
			blockLabelPos = blocks.getLabelPosition(); 
		} 

		display = (phase != null && phase.isLegendOn());
		if (display) {		
			phaseTopHeight = phase.getTopHeight();
			phaseBottomHeight = phase.getBottomHeight();
			phaseLeftWidth = phase.getLeftWidth();
			phaseLeftWidth += ShewhartMargins.getAxisOuterX();
			phaseRightWidth = phase.getRightWidth();
			phaseRightWidth += ShewhartMargins.getAxisOuterX();
			phase.setScrollBarSize(scrollBarHeight, scrollBarWidth);
			
			// used to coordinate with block legend
			phaseLegendPos = phase.getPosition(); 
			phaseLabelPos = phase.getLabelPosition(); 
		} 

		// When block and phase legends share a side, one axis gap is taken off so the stacked pair
		// doesn't count it twice.
		if (blockTopHeight > 0 && phaseTopHeight > 0)
			blockTopHeight -= ShewhartMargins.getAxisOuterY();
		if (blockBottomHeight > 0 && phaseBottomHeight > 0)
			blockBottomHeight -= ShewhartMargins.getAxisOuterY();
		
		// offset of the Y tick mark values from the Y axis
		int labelValueOffset = ShewhartMargins.getODSLabelValueOffset();
		// Kept in a field; with a user margin the left margin plot width below subtracts it.
		yLabelOffset = labelValueOffset + yAxis.getTickMarkValueWidth(g);

		MarginPlotElement ltmPlot = (marginPlots == null) ? null : marginPlots[0];
		boolean ltmDisplay = (ltmPlot != null && ltmPlot.isLegendOn());
		if (ltmDisplay) {
			ltmTopHeight = ltmPlot.getTopHeight();
			ltmBottomHeight = ltmPlot.getBottomHeight();
			if (userMargins[0] > 0) { // diff adjustments when using margin= option
				// With a user margin the plot gets what is left of it. For example, 120 less a
				// marginPlot of 10, a default X of 5 and a label offset of 30 gives 75. A small
				// user margin can make this negative.
				ltmLeftWidth = userMargins[0] - 
						(ShewhartMargins.getMarginPlot() + ShewhartMargins.getDefaultX());
				ltmLeftWidth -= yLabelOffset;
			} else {
				ltmLeftWidth = ltmPlot.getLeftWidth(); 
				ltmLeftWidth += ShewhartMargins.getMarginPlot();
			}
		}

		MarginPlotElement rtmPlot = (marginPlots == null) ? null : marginPlots[1];
		boolean rtmDisplay = (rtmPlot != null && rtmPlot.isLegendOn());
		if (rtmDisplay) {
			rtmTopHeight = rtmPlot.getTopHeight();
			rtmBottomHeight = rtmPlot.getBottomHeight();
			if (userMargins[1] <= 0) {
				rtmRightWidth = rtmPlot.getRightWidth(); 
				rtmRightWidth += ShewhartMargins.getMarginPlot();
			}
		}

		MarginPlotElement tpmPlot = (marginPlots == null) ? null : marginPlots[2];
		boolean tpmDisplay = (tpmPlot != null && tpmPlot.isLegendOn());
		if (tpmDisplay) {
			tpmLeftWidth = tpmPlot.getLeftWidth();
			tpmRightWidth = tpmPlot.getRightWidth();
			if (userMargins[1] <= 0) {
				tpmTopHeight = tpmPlot.getTopHeight(); 
				tpmTopHeight += ShewhartMargins.getMarginPlot();			
			}
		}
		
		MarginPlotElement btmPlot = (marginPlots == null) ? null : marginPlots[3];
		boolean btmDisplay = (btmPlot != null && btmPlot.isLegendOn());
		if (btmDisplay) {
			btmLeftWidth = btmPlot.getLeftWidth();
			btmRightWidth = btmPlot.getRightWidth();
			if (userMargins[1] <= 0) {
				btmBottomHeight = btmPlot.getBottomHeight(); 
				btmBottomHeight += ShewhartMargins.getMarginPlot();	
			}				
		}

		// vAlign is never set true here, so yAxisMargin below depends only on whether the left or
		// right margin plot is shown.
		boolean vAlign = false;
				
		// used for finishing top bottom inset of chart area
		// sync left margin border with axis tick marks
		int lineWidth = (int) borderStroke.getLineWidth();
		int lineHalf = lineWidth/2;  

		// get minimum margins in pixel coordinates
		if (xAxis != null) {
			axisHeight = xAxis.getTopHeight(g);
		}
		
		// Half the border stroke width is the least margin on top, bottom, left and right. A 3
		// pixel stroke gives 1 by integer division.
		topHeightNeeded = lineHalf;
		topHeightNeeded = Math.max(topHeightNeeded, axisHeight); // x axis
		
		// block or phase legend above the chart with its label on the right
		boolean blockAboveLabelRight = (blockLegendPos == 1 && 
									    blockLabelPos == 3);
		boolean phaseAboveLabelRight = (phaseLegendPos == 1 && 
										phaseLabelPos == 3);
		
		// With a legend above and its label on the right, the tallest of scroll bar, limits and
		// parallel axis heights is added under the stacked legends. Otherwise the legends, top
		// margin plot and scroll bar are summed, and the others only set a floor.
		if (blockAboveLabelRight || phaseAboveLabelRight) {
			int dy = 0;
			dy = Math.max(dy, scrollBarHeight);
			dy = Math.max(dy, limitsHeight);
			dy = Math.max(dy, ltmTopHeight); 
			dy = Math.max(dy, rtmTopHeight); 
			topHeightNeeded += dy;
			
			//	 add stacked block and phase legends
			topHeightNeeded += blockTopHeight;
			topHeightNeeded += phaseTopHeight;
			
		} else {
			topHeightNeeded += (blockTopHeight + phaseTopHeight + 
								tpmTopHeight + scrollBarHeight); // used above chart
			topHeightNeeded = Math.max(topHeightNeeded, limitsHeight);

			// used with displayed parallel plots
			topHeightNeeded = Math.max(topHeightNeeded, ltmTopHeight); // left parallel axis label
			topHeightNeeded = Math.max(topHeightNeeded, rtmTopHeight); // right parallel axis label
		}
		
		// axis length is set to max double before measuring the bottom height
		if (xAxis != null) {
			xAxis.setAxisLength(Double.MAX_VALUE); 
			boolean addPad = (shewhart.hasFootnote() && !shewhart.hasLegend());
			axisHeight = xAxis.getShewhartBottomHeight(g, addPad);
		}

		// The bottom is the tallest of the axis and parallel axis heights. Each stacked legend and
		// the bottom margin plot is then added under it.
		bottomHeightNeeded = lineHalf;
		bottomHeightNeeded = Math.max(bottomHeightNeeded, axisHeight);
		bottomHeightNeeded = Math.max(bottomHeightNeeded, ltmBottomHeight);
		bottomHeightNeeded = Math.max(bottomHeightNeeded, rtmBottomHeight); 
		
		//	 add stacked block, phase and sample + control size legends
		bottomHeightNeeded += legendHeight;
		bottomHeightNeeded += blockBottomHeight;
		bottomHeightNeeded += phaseBottomHeight;
		bottomHeightNeeded += btmBottomHeight;
		
		yAxisWidth[1] = (yAxis == null) ? 0 : yAxis.getRightWidth(g);
		// Half of the last x tick value may overhang the frame. Only the part not covered by the
		// inner right margin is needed here.
		xTickWidth = (xAxis == null) ? 0 : xAxis.getValueWidth(g, -1)/2 - margins[0].right;
		
		refRightWidth = getReferenceLabelWidth(g);

		// get right side margin
		rightWidthNeeded = lineHalf;
		rightWidthNeeded += yAxisWidth[1]; // width of right tick marks
		rightWidthNeeded += limitsWidth; // adds limits legend on right 
		rightWidthNeeded += rtmRightWidth; // adds parallel coord text & plot on right 
		rightWidthNeeded = Math.max(rightWidthNeeded, blockRightWidth); 
		rightWidthNeeded = Math.max(rightWidthNeeded, refRightWidth); // reference lines to the right
		// Added after the max steps, so the scroll bar always widens the right side.
		rightWidthNeeded += scrollBarWidth; 
		rightWidthNeeded = Math.max(rightWidthNeeded, xTickWidth);   // last xTickWidth
		// The minimums leave out the margin plot widths, which are sized separately.
		marginMins[1].right = rightWidthNeeded - rtmRightWidth;
		
		yAxisWidth[0] = (yAxis == null) ? 0 : yAxis.getLeftWidth(g);
		// get left side margin
		leftWidthNeeded = lineHalf;
		leftWidthNeeded += yAxisWidth[0]; 
		leftWidthNeeded += ltmLeftWidth;
		leftWidthNeeded = Math.max(leftWidthNeeded, blockLeftWidth);

		marginMins[1].left = leftWidthNeeded - ltmLeftWidth;
		
		// The left margin split into axis plus half stroke, left margin plot width, and block
		// legend width.
		leftMarginLayout[0] = yAxisWidth[0] + lineHalf;
		leftMarginLayout[1] = ltmLeftWidth;
		leftMarginLayout[2] = blockLeftWidth;
		
		// yMargin is added on top only when isFirst is false, and at the bottom only when isLast
		// is false.
		if (!isFirst()) {			
			topHeightNeeded += yMargin; // add in normal y margins
		}
		if (!isLast()) {			
			bottomHeightNeeded += yMargin;
		}
		
		// yAxisMargin used in positioning the margin plots beside the chart
		yAxisMargin[0] = (!vAlign && !ltmDisplay) ? 
							0 : yAxisWidth[0];
		yAxisMargin[1] = (!vAlign && !rtmDisplay) ? 
							0 : (scrollBarWidth + limitsWidth);
		inset = new Insets(topHeightNeeded, leftWidthNeeded, 
				bottomHeightNeeded, rightWidthNeeded);
		
		return inset;
	}

	public void computeMargins(Object p) {
		Graphics2D g = (Graphics2D) p;
		
		// These flags are saved before buildJ2D and the margin plot sizing, then written back, so
		// those steps leave them as they were.
		boolean starsLayoutUpdateRequired = (stars == null) ? false : stars.updateLayout;
		boolean boxesLayoutUpdateRequired = (boxes == null) ? false : boxes.updateLayout;
		boolean insetsLayoutUpdateRequired = (insets == null) ? false : insets.updateLayout;
		
		buildJ2D(g);
				
		// size the margin plots from the component width and user margins
		if (marginPlots != null) {
			
			int[] userMargins = shewhart.getUserMargins();
		
			for (int i = 0; i < marginPlots.length; i++) {
				MarginPlotElement mp = marginPlots[i];
				if (mp != null) {
					// sets parallel width based on compWidth if margin not set
					int w = mp.getNiceWidth(compWidth, userMargins);
					mp.setBounds(w, -1); // w, h 
				}
			}
		}
	
		// restore background layout updates values
		if (stars != null)
			stars.updateLayout = starsLayoutUpdateRequired;
		
		if (boxes != null)
			boxes.updateLayout = boxesLayoutUpdateRequired;
		
		if (insets != null)
			insets.updateLayout = insetsLayoutUpdateRequired;
		
		// Order matters: computeOuterMargins reads margins[0].right.
		margins[0] = computeInnerMargins(p);
		margins[1] = computeOuterMargins(p);
	}
	
	/**
	 * True only in ODS mode with a nonzero legend adjustment. In ODS mode limits must be non-null.
	 */
	public boolean alignLimitsLegend(Graphics2D g) {
		
		// defaults to inside frame and aligned with top of chart area
		if (shewhart.odsGraphics) {
			int adjust = limits.getLimitsLegendAdjustment(g);
			
			if (adjust == 0)
				return false;
			else
				return true;
		}
		return false; 
	}
	
	// depends on margins computed above
	public void computeViewport(Object p) {
		// Needs margins from computeMargins. Sets the viewport inside the component, derives the x
		// and y scales, and builds the frame from the data corners padded by the inner margins.
		// Then it places the margin plots and limits legend around the frame.
		double ulx, uly, lry, lrx;
		double[] temp = new double[3];
		Graphics2D g = (Graphics2D) p;
		
		// add user offsets (inner) and allowance for axes' extremes
		Insets inner = shewhart.getInnerMargin(); // user spec
		Insets outer = shewhart.getOuterMargin(); // fixed with user adjustment

		int left = outer.left + inner.left;
		int right = outer.right + inner.right; 
		
		// -1 means no minimum. Otherwise margins[0] itself is raised, so the frame below uses the
		// raised top and bottom.
		if (yAxisOffset != -1) {
			margins[0].top = Math.max(margins[0].top, yAxisOffset);
			margins[0].bottom = Math.max(margins[0].bottom, yAxisOffset);
		}
		
		int topMargin = margins[1].top + margins[0].top;
		int bottomMargin = margins[1].bottom + margins[0].bottom;
		yAxis.setOffset(margins[0].bottom, margins[0].top);
		
		viewportX = compX + left;
		viewportY = compY + topMargin;
		// Zero or negative when the margins exceed the component size.
		viewportHeight = compHeight - (topMargin + bottomMargin);
		viewportWidth = compWidth -(left + right);

		// create  and store axis extremes
		double[] d = yAxis.getEndPoint(false, false);
		yAxisMin = d[0];
		yAxisMax = d[1];

		// set x axis extremes in shewhart
		double xAxisMin = shewhart.getXAxisMin(false); 
		double xAxisMax = shewhart.getXAxisMax(false); 		
		// Pixels per x data unit: 400 pixels over 0 to 20 gives 20. Equal min and max divide by
		// zero, giving infinity or NaN rather than an exception.
		shewhart.setXScale(viewportWidth/(xAxisMax - xAxisMin));
		
		double range =	yAxisMax - yAxisMin; 
		double fact = 1.0;
		// fact is 1.0, so yScale stays viewportHeight/range.
		yScale =  viewportHeight/range;
		yScale *= fact;
		
		// returns with temp having transformed coordinates
		project(xAxisMin, yAxisMax, 0, temp);
		// The upper left data corner is pushed out by the user inner left margin and the computed
		// top inner margin; the lower right corner below is pushed out the same way.
		ulx = temp[0] - inner.left;
		uly = temp[1] - margins[0].top;
		
		project(xAxisMax, yAxisMin, 0, temp);
		lrx = temp[0] + inner.right;
		lry = temp[1] + margins[0].bottom;
		
		// only the inner margins are used for the frame
		frame.ul.x = (int) ulx;
		frame.ul.y = (int) uly;
		frame.lr.x = (int) lrx;
		frame.lr.y = (int) lry;

		int frameWidth = frame.getWidth();
		int frameHeight = frame.getHeight(); 
		setScreenArea(frame.ul.x, frame.ul.y, frameWidth, frameHeight);
		
		// scatter plot area is the data extremes, not the symbol extremes; 
		unProject(ulx, uly, 0, temp);
		// Mapping the padded corners back gives data coordinates, so the scatter border includes
		// the padding.
		ulx = temp[0];
		uly = temp[1];
		unProject(lrx, lry, 0, temp);
		lrx = temp[0];
		lry = temp[1];
		
		scatter.setChartBorderArea(ulx, lry, lrx, uly);
		
		// make axis readjust axis min/max to nice values
		yAxis.setAxisLength(viewportHeight);
		yAxis.setScreenArea(frame.ul.x, frame.ul.y, frameWidth, frameHeight);
		
		// set parallel coordinates area layout 
		Rectangle r = shewhart.getChartArea();
		
		int[] userMargins = shewhart.getUserMargins();
		
		MarginPlotElement ltmPlot = (marginPlots == null) ? null : marginPlots[0];

		if (ltmPlot != null && ltmPlot.isLegendOn()) {
			int x = r.x;
			int y = frame.ul.y;
			int w = ltmPlot.getNiceWidth(compWidth, userMargins);

			// adjust width if margin= was specified by user
			if (userMargins[0] > 0) {
				// With a user margin, the left plot width is that margin less the y axis margin
				// and the plot gap.
				int dx = yAxisMargin[0] + ShewhartMargins.getMarginPlot();
				w = userMargins[0] - dx;
			}				
			ltmPlot.setBounds(w, -1); // w, h 
			ltmPlot.setOrigin(x, y);
			ltmPlot.buildJ2D(g); 
		}

		MarginPlotElement rtmPlot = (marginPlots == null) ? null : marginPlots[1];
		if (rtmPlot != null && rtmPlot.isLegendOn()) {
			// The right plot starts past the frame's right edge by yAxisMargin[1] plus the plot
			// gap.
			int x = frame.lr.x + (yAxisMargin[1] + ShewhartMargins.getMarginPlot());
			int y = frame.ul.y; 
			int w = rtmPlot.getNiceWidth(compWidth, userMargins);
			
			if (userMargins[1] > 0) {
				int dx = yAxisMargin[1] + ShewhartMargins.getMarginPlot();
				w = userMargins[1] - dx;
			}				

			rtmPlot.setBounds(w, -1); // w, h 
			rtmPlot.setOrigin(x, y);
			rtmPlot.buildJ2D(g); 
		}

		MarginPlotElement tpmPlot = (marginPlots == null) ? null : marginPlots[2];
		if (tpmPlot != null && tpmPlot.isLegendOn()) {
			int x = frame.ul.x;
			int y = (int) r.getY() + ShewhartMargins.getDefaultY();

			tpmPlot.setBounds(-1, -1); // w, h 
			tpmPlot.setOrigin(x, y);
			tpmPlot.buildJ2D(g); 
		}
		
		MarginPlotElement btmPlot = (marginPlots == null) ? null : marginPlots[3];
		if (btmPlot != null && btmPlot.isLegendOn()) {
			// The bottom plot sits below the x axis, half the label offset, the limits legend and
			// the block legend.
			int dy = (xAxis == null) ? 0 : xAxis.getBottomHeight(g);
			int labelValueOffset = ShewhartMargins.getODSLabelValueOffset()/2;
			dy += labelValueOffset;
			dy += (limits == null) ? 0 : limits.getBottomHeight();
			dy += (blocks == null) ? 0 : blocks.getBottomHeight();
			int x = frame.ul.x;
			int y = frame.lr.y + dy;

			btmPlot.setBounds(-1, -1); // w, h 
			btmPlot.setOrigin(x, y);
			btmPlot.buildJ2D(g); 
		}
		
		int sigmaHeight = 0;
		
		// sync left margin border with axis tick marks
		int lineWidth = (int) borderStroke.getLineWidth();
		int lineHalf = lineWidth/2;  
		
		if (limits != null && limits.isLegendOn()) {
			sigmaHeight = limits.getTopHeight();
			
			// space limits legend to the right of the frame
			int x = frame.lr.x + Math.max(lineHalf, shewhart.getScrollBarWidth());
			// The limits legend starts right of the frame by the wider of half the border stroke
			// and the scroll bar, plus the axis gap.
			x += ShewhartMargins.getAxisOuterX();
			
			// if ODS graphics, align at top of chart area
			int y = (shewhart.odsGraphics) ? 
						frame.ul.y : (frame.ul.y - sigmaHeight);
			limits.setOrigin(2, x, y);

			int axisHeight;
			if (xAxis != null) {
				xAxis.setAxisLength(Double.MAX_VALUE); 
				boolean addPad = (shewhart.hasFootnote() && !shewhart.hasLegend());
				axisHeight = xAxis.getShewhartBottomHeight(g, addPad);
			}else {
				axisHeight = 0;
			}
			y = frame.lr.y + axisHeight;
			
			BlockLegendElement blockLegend = shewhart.getBlockLegend();
			if (blockLegend != null) {
				y += blockLegend.getBottomHeight();
			}
		}
	}
}
