package com.ralnoro.analytics.qc.graphics;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.BBox;
import com.ralnoro.analytics.qc.graphics.shewhart.BlockLegendElement;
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
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.ZoomScrollBarLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;

/**
 * Shewhart chart component.
 *
 */
public class ShewhartComponent
extends SILKComponent
implements ShewhartOverlayInterface, ActionListener, PropertyInterface, PropertyChangeListener,
		   TransformInterface, TextListenerInterface, DataRangeInterface, CellItemInterface,
		   MarginInterface, MarginChangeInterface, GridCompInterface, RangeChangeInterface,
		   ViewportInterface, ViewportListenerInterface, URLSourceInterface
{	
	protected int boxOffset;
	protected boolean updateLayout;

	protected int nCharts; // number of charts
	protected ShewhartChart[] charts; // the individual charts
	protected ShewhartChart chart0;
	protected ShewhartChart chartN; // the chart that controls the x-axis
	protected ShewhartAxes xAxis;

	protected BlockLegendElement blocks; // block assignments
	protected BlockLegendElement phase;		// phase assignments

	protected ShewhartLegend symbolLegend;
	protected ShewhartLegend fillLegend;
	protected ShewhartLegend outlineLegend;
	protected ShewhartLegend overlayLegend;
	protected ShewhartLegend subgrpNLegend;
	protected ShewhartLegend parmLegend;
	protected ShewhartLegend hiddenLegend;
	protected ShewhartLegend clipLegend;
	protected ShewhartLegend pageLegend;
	protected ShewhartLegend phaseMeanLegend;
	protected ShewhartLegend starLegend;
	
	public boolean symbolLegendOn;
	public boolean fillLegendOn;
	public boolean outlineLegendOn;
	public boolean overlayLegendOn;
	public boolean subgrpNLegendOn;
	public boolean parmLegendOn;
	public boolean hiddenLegendOn;
	public boolean clipLegendOn;
	public boolean pageLegendOn;
	public boolean phaseMeanLegendOn;
	public boolean starLegendOn;
	public boolean primaryLegend;
	public boolean secondaryLegend;	

	protected ZoomScrollBarLayout sBar; // objects constructs the scroll bars for a chart component.
	// handles mouse drags along the scroll bar
	protected AxisZoomPanHandler xAxisZoomHandler = null;
	protected int viewportX;
	protected int viewportWidth;
	protected double viewportXMin;
	protected double viewportXMax;
	protected int scrollBarHeight;
	protected int scrollBarWidth;
	
	/**
	 * Index 0 holds the inner margins used for the x-axis offset and viewport insets, and index 1
	 * the outer margins around all charts.
	 */
	protected Insets[] margins;
	protected Insets[] marginMins;
	protected int xLabelOffset; // offset of the x-axis label
	protected int yLabelOffset; // offset of the y-axis labels
	protected int xAxisOffset;
	protected int ltmOffset;
	protected int rtmOffset;
	/**
	 * Index 0 is the left margin and 1 the right. A value applies only when it is positive and
	 * marginal plots are shown on that side.
	 */
	protected int[] userMargins; // requested size of left and right margins in pixels
	                             // used to apply a common left and/or right margin
	                             // to all charts in the component
	protected int[] subLegendHeight = new int[2]; // 0=left column 1=right column
	
	protected boolean zoomedChart;
	protected int clipLegendPosition;
	protected int pageLegendPosition;
	protected int phaseMeanLegendPosition;

	/**
	 * Compute the standard surrounding margins, ticks and titles for a Shewhart chart.
	 * The margins of each visible chart are computed first and then combined.
	 */
	private void computeMargins(Object canvas)
	{
		Graphics2D g = (Graphics2D) canvas;
		scrollBarHeight = 0;
		scrollBarWidth = 0;
		if(sBar != null)
		{
			if(sBar.isScrollBarOn(1))
			{
				scrollBarHeight = sBar.getHorizontalScrollBarHeight();				
			}
			if(sBar.isScrollBarOn(2))
			{
				scrollBarWidth = sBar.getVerticalScrollBarWidth();				
			}
			
			JButton btn;
			if((btn = sBar.getButton()) != null && btn.isVisible())
			{
				scrollBarWidth = Math.max(scrollBarWidth, btn.getWidth());
				scrollBarHeight = Math.max(scrollBarHeight, btn.getHeight());
			}
		}
		
		boxOffset = 0;
		
		Insets inner = margins[0];
		Insets outer = margins[1];

		inner.right = 0;  // combined margin space required for marginal plots or inset plots
		inner.left  = 0;
		inner.top   = 0;
		inner.bottom = 0;
		outer.right = 0; // max space to offset left/right axes so that they align across charts
		outer.left  = 0;
		outer.top   = 0;
		outer.bottom = 0;

		// determine which marginal plots are displayed
		boolean ltmDisplay;
		boolean rtmDisplay;
		boolean tpmInset;
		boolean btmInset;
		if(zoomedChart)
		{
			MarginPlotElement mp = chart0.getLTMPlot();
			ltmDisplay = (mp != null && mp.isLegendOn());
			mp = chart0.getRTMPlot();
			rtmDisplay = (mp != null && mp.isLegendOn());
			mp = chart0.getTPMPlot();
			tpmInset = (mp != null && mp.isLegendOn());
			mp = chart0.getBTMPlot();
			btmInset = (mp != null && mp.isLegendOn());
		}
		else
		{
			ltmDisplay = hasLTMPlot(true);
			rtmDisplay = hasRTMPlot(true);		
			
			tpmInset = hasTPMInset(true);
			btmInset   = hasBTMInset(true);
		}

		ltmOffset = 0;
		rtmOffset = 0;
 
		int yLabelAscent = 0;
		int yLabelDescent = 0;
		yLabelOffset = 0;
		int baseLinedx = 0;

		int maxAxis = 0;
		int maxMPlot = 0;
		int maxBlock = 0;
		int iChart;
		for(iChart = 0; iChart < nCharts; iChart++)
		{
			// compute margins for each chart layer in the overlay
			ShewhartChart chart = charts[iChart];
			// Hidden charts contribute nothing to any margin, offset or legend width.
			if(chart.isHidden())
			{
				continue;
			}

			chart.setCompWidth(compWidth);
			chart.computeMargins(g);

			// make all charts in the component have the same left and right margins
			Insets[] chartMargins = chart.getMargins();
			Insets[] chartMarginMins = chart.getMarginMins();
			inner.left = Math.max(inner.left, chartMargins[0].left);
			inner.right = Math.max(inner.right, chartMargins[0].right);
			
			// A positive user left margin replaces the computed value only while left marginal
			// plots are shown, and this chart is then left out of the axis, plot and block maxima.
			if(ltmDisplay && userMargins[0] > 0) 
			{
				outer.left = userMargins[0]; // user is using the left margin
			}
			else
			{				
				maxAxis = Math.max(maxAxis, chart.leftMarginLayout[0]);
				maxMPlot = Math.max(maxMPlot, chart.leftMarginLayout[1]);
				maxBlock = Math.max(maxBlock, chart.leftMarginLayout[2]);
				// The axis and the marginal plot widths add because they sit side by side, while
				// the block legend only has to fit within that space. E.g. axis 40, plot 30 and
				// block 50 give 70.
				outer.left = Math.max(maxAxis+maxMPlot, maxBlock);
			}
			
			if(rtmDisplay && userMargins[1] > 0) 
			{
				outer.right = userMargins[1]; // user is using the right margin
			}
			else
			{
				outer.right = Math.max(outer.right, chartMargins[1].right);				
			}

			// measure the y-axis label space
			Axes yAxis = chart.getYAxis();
			int offset = chart.getYLabelOffset();

			int ascent;
			int descent;
			int dx; // distance of the label baseline from the bottom of its bounds
			TextLayout tl;
			if((tl = getLabelLayout(g, yAxis)) != null)
			{
				ascent = (int)(tl.getAscent() + 0.5);
				descent = (int)(tl.getDescent() + 0.5);
				Rectangle r = tl.getBounds().getBounds();
				ascent = r.height;
				descent = 0;
				// TextLayout bounds are relative to the baseline origin, so r.y is negative above
				// it and height + y counts the rows below the baseline. E.g. y -11 and height 14
				// give dx 2.
				dx = r.height + r.y - 1; // adjust for 0 based y
			}
			else
			{
				ascent = 0;
				descent = 0;
				dx = 0;
			}
			
			baseLinedx = Math.max(baseLinedx, dx);
			
			yLabelOffset = Math.max(yLabelOffset, offset);
			yLabelAscent = Math.max(yLabelAscent, ascent);
			yLabelDescent = Math.max(yLabelDescent, descent);

			ltmOffset = Math.max(ltmOffset, chart.getYAxisMargins()[0]);
			rtmOffset = Math.max(rtmOffset, chart.getYAxisMargins()[1]);

			// These minimums are never reset in this method, so they can only grow from call to
			// call.
			marginMins[1].left = Math.max(marginMins[1].left, chartMarginMins[1].left);
			marginMins[1].right = Math.max(marginMins[1].right, chartMarginMins[1].right);
		}
		
		Rectangle r = graphLayout.getChartArea();
		int compX = r.x;
		// Turns yLabelOffset into an absolute x position: the chart-area x plus the common left
		// margin, minus the widest label offset and label extent. E.g. compX 10, outer.left 60,
		// offset 8, ascent 14 gives 10 + 60 - 22 = 48.
		yLabelOffset = compX + outer.left - (yLabelOffset + yLabelAscent + yLabelDescent);

		// adjust for vertical space vs label ascent for differences >= 0
		for(iChart = 0; iChart < nCharts; iChart++)
		{
			ShewhartChart chart = charts[iChart];
			if(chart.isHidden())
			{
				continue;
			}
			
			Axes yAxis = chart.getYAxis();

			int dx; // distance of the label baseline from the bottom of its bounds
			TextLayout tl;
			if((tl = getLabelLayout(g, yAxis)) != null)
			{
				r = tl.getBounds().getBounds();
				dx = r.height + r.y - 1; // adjust for 0 based y
			}
			else
			{
				dx = 0;
			}
			
			// When no label reaches below its baseline, every axis gets the same margin. Otherwise
			// axes whose label has no such part are pushed out by baseLinedx + 1 so they line up
			// with labels that do.
			if(baseLinedx == 0)
			{
				yAxis.setMargin(yLabelOffset);				
			}
			else if(dx == 0)
			{
				yAxis.setMargin(yLabelOffset+baseLinedx+1);
			}
			else
			{
				yAxis.setMargin(yLabelOffset);
			}
			
			// align the y axes of the charts when marginal plots are displayed
			Insets[] chartMargins = chart.getMargins();
			if(ltmDisplay && userMargins[0] <= 0)
			{
				int left = chart.getYAxisMargins()[0];
				// Only charts with a nonzero y-axis margin are shifted, by their gap to the widest
				// one. E.g. ltmOffset 50 and left 35 add 15 to this chart's own outer left margin,
				// which is changed in place.
				dx = (left > 0) ? ltmOffset - left : 0;
				if(dx > 0)
				{
					chartMargins[1].left += dx;
					outer.left = Math.max(outer.left, chartMargins[1].left);				
				}
			}
			if(rtmDisplay && userMargins[1] <= 0)
			{
				int right = chart.getYAxisMargins()[1];
				dx = (right > 0) ? rtmOffset - right : 0;
				if(dx > 0)
				{
					chartMargins[1].right += dx;
					outer.right = Math.max(outer.right, chartMargins[1].right);				
				}
			}
		}

		// The inset plot heights are added to the outer top and bottom margins after the perimeter
		// space.
		int tpmHeight = 0;
		int btmHeight = 0;
		if(tpmInset || btmInset)
		{
			MarginPlotElement mp = getTPMPlot();
			if(mp != null)
			{
				int left;
				int right;
				int mpWidth;
				// With frameType 1 the width comes from getChartArea() less the common outer
				// margins. Otherwise the layout's chart-area x serves as both the left and the
				// right inset. E.g. compWidth 600 and x 20 give 600 - 40 + 1 = 561.
				boolean restrictedMPWidth = mp.table.frameType == 1; 
				if(restrictedMPWidth)
				{
					Rectangle chartArea = getChartArea();
					left = (int)(chartArea.getX() + 0.5) + outer.left;
					right = compWidth - ((int)(chartArea.getWidth() + chartArea.getX() + 0.5)) + outer.right; 
					mpWidth = compWidth - (left + right) + 1;
				}
				else
				{
					Rectangle chartArea = graphLayout.getChartArea();
					left = (int)(chartArea.getX() + 0.5);
					right = (int)(chartArea.getX() + 0.5);
					mpWidth = compWidth - (left + right) + 1;			
				}
				// The width and both rebuild flags are set before buildJ2D so the plot is laid out
				// at this width before its height is read.
				mp.setCompWidth(mpWidth);
				mp.setUpdateLayoutRequired(true);
				mp.setUpdateStyleRequired(true);
				mp.buildJ2D(canvas);
				tpmHeight = mp.getTopHeight() +	ShewhartMargins.getMarginPlot();
			}

			mp = getBTMPlot();
			if(mp != null)
			{
				int left;
				int right;
				int mpWidth;
				boolean restrictedMPWidth = mp.table.frameType == 1; 
				if(restrictedMPWidth)
				{
					Rectangle chartArea = getChartArea();
					left = chartArea.x + outer.left;
					right = compWidth - (chartArea.width + chartArea.x) + outer.right; 
					mpWidth = compWidth - (left + right) + 1;
				}
				else
				{
					Rectangle chartArea = graphLayout.getChartArea();
					left = (int)(chartArea.getX() + 0.5);
					right = (int)(chartArea.getX() + 0.5);
					mpWidth = compWidth - (left + right) + 1;			
				}
				mp.setCompWidth(mpWidth);
				mp.setUpdateLayoutRequired(true);
				mp.setUpdateStyleRequired(true);
				mp.buildJ2D(canvas);
				btmHeight = mp.getBottomHeight() +	ShewhartMargins.getMarginPlot();
			}
		}

		// adjust for the labels offset on the x axis
		if(xAxisOffset != -1)
		{
			inner.left = Math.max(inner.left, (int) (xAxisOffset));
			inner.right = Math.max(inner.right, (int) (xAxisOffset));
		}
		// Inner left and right also inset the viewport in computeViewport, so computeMargins has
		// to run first.
		xAxis.setOffset(inner.left, inner.right);
		
		// we need to add enough space for the legends, if any
 		int bottomLeft = 0;
		int bottomRight = 0;
 		int topLeft = 0;
 		int topRight = 0;
		int width;
		Dimension dim;

		r = graphLayout.getChartArea();
		width = compWidth - (outer.left + ShewhartMargins.getDefaultX() + outer.right + ShewhartMargins.getDefaultX());
		width = (int)(r.getWidth() + 0.5);
		alignLegendEntries(g, width, compHeight);
		
		primaryLegend = false;
		secondaryLegend = false;		
		if(symbolLegend != null && symbolLegendOn)
		{
			symbolLegend.setMaximumSize(width, compHeight);
			dim = symbolLegend.getRequiredSize();
			// The first legend in a column adds only its height, and each later one adds the gap
			// as well. E.g. heights 20 and 30 with gap 4 give 54.
			bottomLeft += (bottomLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			secondaryLegend = true;
		}
		if(fillLegend != null && fillLegendOn)
		{
			fillLegend.setMaximumSize(width, compHeight);
			dim = fillLegend.getRequiredSize();
			bottomLeft += (bottomLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			secondaryLegend = true;
		}
		if(outlineLegend != null && outlineLegendOn)
		{
			outlineLegend.setMaximumSize(width, compHeight);
			dim = outlineLegend.getRequiredSize();
			bottomLeft += (bottomLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			secondaryLegend = true;
		}
		if(overlayLegend != null && overlayLegendOn)
		{
			overlayLegend.setMaximumSize(width, compHeight);
			dim = overlayLegend.getRequiredSize();
			bottomLeft += (bottomLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			secondaryLegend = true;
		}

		if(subgrpNLegend != null && subgrpNLegendOn)
		{
			subgrpNLegend.setMaximumSize(width, compHeight);
			dim = subgrpNLegend.getRequiredSize();
			bottomLeft += (bottomLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			// Subgroup-size and parameter legends count as primary and the rest as secondary. When
			// both kinds are present, extra space is added below.
			primaryLegend = true;
		}
		if(parmLegend != null && parmLegendOn)
		{
			parmLegend.setMaximumSize(width, compHeight);
			dim = parmLegend.getRequiredSize();
			bottomLeft += (bottomLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			primaryLegend = true;
		}

		if(hiddenLegend != null && hiddenLegendOn)
		{
			hiddenLegend.setMaximumSize(width, compHeight);
			dim = hiddenLegend.getRequiredSize();
			bottomRight += (bottomRight > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			secondaryLegend = true;
		}

		// space for the clip, page and phase mean legends depends on their positions
		if(clipLegend != null && clipLegendOn)
		{
			clipLegend.setMaximumSize(width, compHeight);
			dim = clipLegend.getRequiredSize();
			if(clipLegendPosition == 1)
			{
				topLeft += (topLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
				topLeft += ShewhartMargins.getSublegendBetweenY();
				topLeft = 0;
			}
			else
			{
				bottomRight += (bottomRight > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			}
		}

		if(pageLegend != null && pageLegendOn)
		{
			pageLegend.setMaximumSize(width, compHeight);
			dim = pageLegend.getRequiredSize();
			// Positions 1 and 5 stack top left, 2 and 6 stack top right, 3 and 7 stack bottom
			// left, and any other value stacks bottom right. Only the bottom positions mark a
			// secondary legend.
			switch(pageLegendPosition)
			{
				case 1:
				case 5:
					topLeft += (topLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
					topLeft += ShewhartMargins.getDefaultX();
					break;
				
				case 2:
				case 6:
					topRight += (topRight > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
					topRight += ShewhartMargins.getDefaultX();
					break;
					
				case 3:
				case 7:
					bottomLeft += (bottomLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
					secondaryLegend = true;
					break;
					
				default:
					bottomRight += (bottomRight > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
					secondaryLegend = true;
			}
		}

		if(phaseMeanLegend != null && phaseMeanLegendOn)
		{
			phaseMeanLegend.setMaximumSize(width, compHeight);
			dim = phaseMeanLegend.getRequiredSize();
			if(phaseMeanLegendPosition == 1)
			{
				topLeft += (topLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
				topLeft += ShewhartMargins.getSublegendBetweenY();
				topLeft = 0;
			}
			else
			{
				bottomRight += (bottomRight > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			}
		}

		if(starLegend != null && starLegendOn)
		{
			starLegend.setMaximumSize(width, compHeight);
			dim = starLegend.getRequiredSize();
			bottomLeft += (bottomLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			secondaryLegend = true;
		}

		int top = 0;
		int bottom = 0;
		
		top = (graphLayout.getTitle() != null && graphLayout.getTitle().getBounds().height > 0) ? ShewhartMargins.getSublegendY() : 0;
		bottom = (graphLayout.getFootnote() != null && graphLayout.getFootnote().getBounds().height > 0) ? ShewhartMargins.getSublegendY() : 0;
		
		top = (hasTitle()) ? ShewhartMargins.getSublegendY() : 0;
		bottom = (hasFootnote()) ? ShewhartMargins.getSublegendY() : 0;
		// Footnote space is stacked only onto columns that already hold legends.
		if(bottom > 0)
		{
			if(bottomLeft > 0)
			{
				bottomLeft += bottom; // stack title/footnote size
			}
			if(bottomRight > 0)
			{
				bottomRight += bottom; // stack title/footnote size
			}
		}
		if(primaryLegend && secondaryLegend)
		{
			// add addition space between primary and secondary
			bottomLeft += ShewhartMargins.getSublegendBetweenSecondary();
		}
		// Records each column's height before the half label-value offset is added.
		subLegendHeight[0] = bottomLeft;
		subLegendHeight[1] = bottomRight;
		// Half the label-value offset is added once if either column has a legend, then the taller
		// column. E.g. left 54, right 20 and offset 10 grow bottom by 5 + 54 = 59.
		if(bottomLeft > 0 || bottomRight > 0)
		{
			int labelValueOffset = ShewhartMargins.getODSLabelValueOffset()/2;
			outer.bottom += labelValueOffset;
		}
		outer.bottom += Math.max(bottomLeft, bottomRight);
		
		int height = Math.max(topLeft, topRight);
		outer.top = Math.max(height, outer.top);

		// perimeter space above and below when a title or footnote is present
		top = (graphLayout.getTitle() != null && graphLayout.getTitle().getBounds().height > 0) ? ShewhartMargins.getPerimeterOuterTop() : 0;
		bottom = (graphLayout.getFootnote() != null && graphLayout.getFootnote().getBounds().height > 0) ? ShewhartMargins.getPerimeterOuterTop() : 0;

		top = (hasTitle()) ? ShewhartMargins.getPerimeterOuterTop() : 0;
		bottom = (hasFootnote()) ? ShewhartMargins.getPerimeterOuterTop() : 0;
		
		// add the perimeter space
		outer.left += ShewhartMargins.getPerimeterOuterLeft();
		outer.right += ShewhartMargins.getPerimeterOuterRight();
		outer.top += top;
		outer.bottom += bottom;

		outer.top += tpmHeight;
		outer.bottom += btmHeight;

		// -------------------
		// apply weighting of charts
		if(updateLayout)
		{
			applyWeights();			
		}

		for(iChart = 0; iChart < nCharts; iChart++)
		{
			// give each visible chart the common y-axis margins
			ShewhartChart chart = charts[iChart];
			if(chart.isHidden())
			{
				continue;
			}

			// Writes the common offsets back into every visible chart, so the next call's maxima
			// at the first loop start from these aligned values.
			chart.getYAxisMargins()[0] = ltmOffset;
			chart.getYAxisMargins()[1] = rtmOffset;
		}		
	}

	/**
	 * Compute the viewport of each chart and lay out the x-axis on the
	 * frame of the chart that controls it.
	 * @param canvas the graphics context 
	 */
	private void computeViewport(Object canvas)
	{
		Graphics2D g = (Graphics2D) canvas;
		// cell -> frame -> viewport
		for(int iChart = 0; iChart < nCharts; iChart++)
		{
			// compute the viewport for each chart layer in the overlay
			ShewhartChart chart = charts[iChart];
			if(chart.isHidden())
			{
				continue;
			}

			chart.computeViewport(g);
		}

		BBox frame = chartN.getFrame();
		int frameWidth = frame.getWidth(); 
		int frameHeight = frame.getHeight(); 

		// The chart that controls the x-axis supplies the frame, and the viewport is inset by the
		// inner margins. E.g. frame x 80, width 500 and inner 10/10 give viewportX 90 and width
		// 480.
		viewportX = frame.getX() + margins[0].left;
		viewportWidth = frameWidth - (margins[0].left + margins[0].right);

		xAxis.setTransformObject(chartN);
		xAxis.setAxisLength(viewportWidth);
		
		xAxis.setScreenArea(frame.getX(), frame.getY(), frameWidth, frameHeight);

		Rectangle r = xAxis.getScreenArea();
		xLabelOffset = xAxis.getShewhartLabelMargin(g);
		// Becomes an absolute y position: the axis screen-area bottom plus the label margin.
		xLabelOffset = r.y + r.height + xLabelOffset;
		xAxis.setMargin(xLabelOffset);
		
		if(xAxisZoomHandler != null)
		{
			// The listener is detached while the viewport is set so this component is not notified
			// of its own change, then reattached.
			xAxisZoomHandler.removeViewportListener(this);
			xAxisZoomHandler.setViewport(viewportXMin, viewportXMax);
			xAxisZoomHandler.addViewportListener(this);
		}
	}

	/**
	 * Checks to determine if the phase or block assignments
	 * specify phase mean regions.
	 */
	public boolean phaseMeansOn()
	{
		// True if either the phase or the block assignments request phase means, with phase
		// checked first.
		if(phase != null && phase.phaseBoxMeans)
		{
			return true;
		}
		else if(blocks != null && blocks.phaseBoxMeans)
		{
			return true;
		}
		return false;
	}

	/**
	 * Generate a text layout object for the label of the given axis.
	 */
	public TextLayout getLabelLayout(Graphics2D g, Axes axis)
	{
		// Returns null for any axis whenever the x-axis is hidden, and callers treat null as a
		// label of zero size.
		if(!xAxis.isVisible())
		{
			return null;
		}

		TextStyleInterface labelStyle = axis.getLabel();
		if(!labelStyle.isVisible())
		{
			return null;
		}

		// Rebuilds the axis so the label string read next is current.
		if(axis.isRebuildRequired())
		{
			axis.build(null);
		}
		String label = axis.getLabelString();

		// A null or blank label gives null, and no space is reserved for it.
		if(label == null || label.trim().equals(""))
		{
			return null;
		}

		Font f = labelStyle.getFont();
		float size = f.getSize();
		// The size goes through SILKUtilities and is truncated to an int before the font is
		// derived.
		size = (float) SILKUtilities.adjustFontSize((int) (size));
		f = f.deriveFont(size);

		FontRenderContext frc;
		if(g != null)
		{
			frc = g.getFontRenderContext();
		}
		else
		{
			// Without a graphics context, this measures with an identity transform, antialiasing
			// and fractional metrics, which may differ from on-screen metrics.
			frc = new FontRenderContext(null, true, true);
		}

		TextLayout textString = new TextLayout(label, f, frc); 

		return textString;
	}
}
