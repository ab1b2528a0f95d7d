package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Draws a Shewhart chart with optional block legends, star plots, box plots
 * and insets.
 */
public class ShewhartChart implements TransformInterface {

	/**
	 * If true the chart will not be visible on screen
	 */
	private boolean hidden;
	
	/**
	 * The Shewhart component that owns this chart
	 */
	protected ShewhartComponent shewhart=null;
	
	/**
	 * The Axis element for the X Axis
	 */
	protected ShewhartAxes xAxis;
	
	/**
	 * Filter for retrieving data values 
	 */
	protected DataFilterReadInterface dataFilter;
	/**
	 * List of variables for overlays drawn on top of the chart 
	 */
	protected Vector overlayVars;

	/**
	 * The ShewhartScatter plot for drawing the default data
	 */
	protected ShewhartScatter scatter;
	
	/**
	 * The Axis element for the y Axis
	 */
	protected Axes yAxis;
	
	/**
	 * The ControlLimits graph enhancement
	 */
	protected ControlLimitsElement limits;
	
	/**
	 * The Block and Phase graph enhancements 
	 */
	protected BlockLegendElement blocks,phase;
	
	/**
	 * The BoxPlot graph enhancement 
	 */
	protected BoxElementArray boxes;
	
	/**
	 * The StarPlot graph enhancements 
	 */
	protected StarElementArray stars;
	
	/**
	 * The Inset graph enhancement
	 */
	protected InsetElementArray insets;
	
	protected MarginPlotElement[] marginPlots;
	
	/**
	 * With a scatter present, this enables the process markers. Shown box plots override it.
	 */
	protected boolean markers;
	
	/**
	 * The type of line used to join the data points in the scatterplot.
	 */
	public int joinType;
	
	/**
	 * The glyph type that is used to draw the observations
	 */
	protected int glyphType;
	
	protected boolean pageBreak;
	
	/**
	 * Variable whose values are drawn as process markers. It also gives the y range when there are
	 * no box or star plots.
	 */
	protected Object processVar;
	
	protected boolean subgrpMean;
	
	protected Object subgrpMeanVar;
	
	/**
	 * The minimum y axis value used for drawing the chart in user units
	 */
	protected double yAxisMin;
	
	/**
	 * The maximum y axis value used for drawing the chart in user units
	 */
	protected double yAxisMax;
	
	/**
	 * The scalar to convert an axis unit to pixels for the Y Axis
	 */
	protected double yScale;
	
	/**
	 * Component bounds, set by setBounds.
	 */
	protected int compX, compY, compWidth, compHeight;
	
	/**
	 * The x pixel location of the viewport for the chart in component coordinates
	 */
	protected int viewportX;
	
	/**
	 * The y pixel location of the viewport for the chart in component coordinates
	 */
	protected int viewportY;
	
	/**
	 * The width of the viewport for the chart in pixels
	 */
	protected int viewportWidth;
	
	/**
	 * The height of the viewport for the chart in pixels
	 */
	protected int viewportHeight;
	
	/**
	 * Whether or not to clip the chart to its clipping area
	 */
	protected boolean clipChartArea;
	
	/**
	 * The top left corner of the clipping area in pixels
	 */
	protected int clipAreaX;
	
	/**
	 * The top left corner of the clipping area in pixels
	 */
	protected int clipAreaY;
	
	/**
	 * The width of the clipping area in pixels
	 */
	protected int clipAreaWidth;
	
	/**
	 * The height of the clipping area in pixels
	 */
	protected int clipAreaHeight;
	
	/**
	 * Clip region used when clipChartArea is on and an x axis exists.
	 */
	protected BBox frame=new BBox();
	
	/**
	 * A value of 3 moves the reference labels to after the markers.
	 */
	protected int refLabelPos;
	
	/**
	 * 0 draws the reference labels before the legends and limits, and 1 draws them after the
	 * markers.
	 */
	protected int refLabelWhen;
	
	/**
	 * The marker used to draw the subgroup means
	 */
	protected ShewhartMarker meanMarker=new ShewhartMarker();
	
	/**
	 * The marker used to draw the process values
	 */
	protected ShewhartMarker procMarker=new ShewhartMarker();
	
	/**
	 * Passed for clipped points when clip markers are on, and always for subgroup means.
	 */
	protected ShewhartMarker clipMarker;

	/**
	 * <P>Sets the clipping area of the chart and of its block and phase legends.</P>
	 *
	 * @param ulx left side of the area in pixels
	 * @param uly top side of the area in pixels
	 * @param width width in pixels of the area
	 * @param height height in pixels of the area
	 */

	public void setScreenArea(int ulx, int uly, int width, int height) {
		clipAreaX=ulx;
		clipAreaY=uly;
		clipAreaWidth=width;
		clipAreaHeight=height;
		// The block and phase legends get the same area as the chart, so they clip with it.
		if(blocks!=null) {
			blocks.setScreenArea(ulx,uly,width,height);
		}
		if(phase!=null) {
			phase.setScreenArea(ulx,uly,width,height);
		}
	}

	/**
	 * <P>Sets the pixel bounds of the component.</P>
	 *
	 * @param r the bounds of the component
	 */

	public void setBounds(Rectangle r) {
		setBounds(r.x, r.y, r.width, r.height);
	}

	/**
	 * <p>Sets the pixel location, width and height of the component.</p>
	 *
	 * @param x left side in pixels of component
	 * @param y top side in pixels of component
	 * @param width width in pixels of component
	 * @param height height in pixels of component
	 */

	public void setBounds(int x, int y, int width, int height){
		compX=x;
		compY=y;
		compWidth=width;
		compHeight=height;
	}


	/**
	 * <P>Returns the minimum x value of the data or NaN if unpopulated
	 * @param usefilter true to use the data filter for the result
	 * @return the min x value
	 */
	public double getMinX(boolean usefilter) {
		// For glyph types 1 and 3 the x range comes from the x axis end points rather than from
		// the data, so usefilter has no effect there.
		boolean glyphX=glyphType==1 || glyphType==3;
		double d;
		if(hidden) {
			d=Double.NaN;
		} else if(glyphX && xAxis!=null) {
			double p[]=xAxis.getEndPoint(false,false);
			d=p[0];
		} else if (scatter != null) {
			d= scatter.getMinX(usefilter);
		} else {
			d=Double.NaN;
		}
		return d;
	}

	/**
	 * <P>Returns the maximum x value of the data or NaN if unpopulated
	 * @param usefilter true to use the data filter for the result
	 * @return the max x value
	 */
	public double getMaxX(boolean usefilter) {
		boolean glyphX=glyphType==1 || glyphType==3;
		double d;
		if(hidden) {
			d=Double.NaN;
		} else if(glyphX && xAxis!=null) {
			double p[]=xAxis.getEndPoint(true,false);
			d=p[1];
		} else if (scatter != null) {
			d= scatter.getMaxX(usefilter);
		} else {
			d=Double.NaN;
		}
		return d;
	}

	/**
	 * <P>Gets the lowest physical pixel bound of the viewport. Will not return NaN.</P>
	 *
	 * @return smallest pixel value
	 */
	 public double getMinYScreen(boolean usefilter) {
		double min;
		double d[]=new double[2];
		double temp[]=new double[3];
		int j=0;
		// With clipExtremes on, the scatter data are left out, so only the control limits set the
		// bound. Scheme type 2 leaves the limits out as well.
		boolean clip=limits!=null && limits.clipExtremes;

		if (!clip && scatter != null) {
			// Screen y grows downward, so the largest data value projects to the smallest pixel.
			// That is why the maximum, not the minimum, is projected here.
			double y=scatter.getMaxY(usefilter);
			project(0, y, 0, temp);
			d[j++]=temp[1];
		}
		if (limits != null && limits.getSchemeType() != 2) {
			d[j++]=limits.getMinYScreen(usefilter);
		}
		// NaN candidates are skipped. If none remain, the result is Double.MAX_VALUE, which is why
		// this never returns NaN.
		min=Double.MAX_VALUE;
		for(int i=0;i<j;i++) {
			if(!Double.isNaN(d[i])) {
				min=Math.min(min,d[i]);
			}
		}
		return min;
	}

	/**
	 * <P>Gets the highest physical pixel bound of the viewport. Will not return NaN.</P>
	 *
	 * @return largest pixel value
	 */
	 public double getMaxYScreen(boolean usefilter) {
		double max;
		double d[]=new double[2];
		double temp[]=new double[3];
		int j=0;
		boolean clip=limits!=null && limits.clipExtremes;
		if (!clip && scatter != null) {
			// This mirrors getMinYScreen: the smallest data value projects to the largest pixel.
			double y = scatter.getMinY(usefilter);
			project(0, y, 0, temp);
			d[j++]=temp[1];
		}
		if (limits != null && limits.getSchemeType() != 2) {
			d[j++]=limits.getMaxYScreen(usefilter);
		} 
		// Likewise, the result is -Double.MAX_VALUE when no usable candidate remains.
		max=-Double.MAX_VALUE;
		for(int i=0;i<j;i++) {
			if(!Double.isNaN(d[i])) {
				max=Math.max(max,d[i]);
			}
		}
		return max;

	}

	/**
	 * Lowest y over the scatter data and the control limits, under the same clipExtremes and
	 * scheme type rules as getMinYScreen. It returns Double.MAX_VALUE when nothing contributes.
	 */
	public double getMinYData(boolean usefilter) {
		double min;
		double d[]=new double[2];
		int j=0;
		boolean clip=limits!=null && limits.clipExtremes;
		if (!clip && scatter != null) {
			d[j++]= scatter.getMinY(usefilter);
		}
		if (limits != null && limits.getSchemeType() != 2) {
			d[j++]=limits.getMinYScreen(usefilter);
		}
		min=Double.MAX_VALUE;
		for(int i=0;i<j;i++) {
			if(!Double.isNaN(d[i])) {
				min=Math.min(min,d[i]);
			}
		}
		return min;
	}

	/**
	 * <P>Returns the maximum Y value of the data, or -Double.MAX_VALUE if there is none
	 * @param usefilter true to use the data filter for the result
	 * @return the max y value
	 */
	public double getMaxYData(boolean usefilter) {
		double max;
		double d[]=new double[2];
		int j=0;
		boolean clip=limits!=null && limits.clipExtremes;
		if (!clip && scatter != null) {
			d[j++]=scatter.getMaxY(usefilter);
		}
		if (limits != null && limits.getSchemeType() != 2) {
			d[j++]=limits.getMaxYScreen(usefilter);
		}
		max=-Double.MAX_VALUE;
		for(int i=0;i<j;i++) {
			if(!Double.isNaN(d[i])) {
				max=Math.max(max,d[i]);
			}
		}
		return max;
	}

	/**
	 * <P>Gets the actual physical boundary of the drawable portion of this 
	 * component</P>
	 */
	public Rectangle getScreenArea() {
		return getScreenArea(false);
	}

	/**
	 * <P>Gets the actual physical boundary of the drawable portion of this 
	 * component</P>
	 *
	 * @param offsets include axis offsets
	 * @return a rectangle representing the actual boundary of the drawable graph component
	 */

	public Rectangle getScreenArea(boolean offsets) {
		// Returns null unless both the x axis and yAxis exist.
		Axes iAxis=shewhart.getXAxis();
		if (iAxis != null && yAxis!=null) {
			Rectangle r=yAxis.getScreenArea();  
			int x0=r.x;  
			int x1=r.x+r.width;
			int y0=r.y;
			int y1=r.y+r.height;
			if(blocks!=null) {
				int pos=blocks.getLegendPosition();
				// Position 2 shrinks the area from the top by inner margin 1, and position 3 from
				// the bottom by inner margin 0. Other positions leave it unchanged.
				if(pos==2) {
					y0+=blocks.getInnerMargins()[1];
				}
				if(pos==3) {
					y1-=blocks.getInnerMargins()[0];
				}
			}
			if(phase!=null) {
				int pos=phase.getLegendPosition();
				if(pos==2) {
					y0+=phase.getInnerMargins()[1];
				}
				if(pos==3) {
					y1-=phase.getInnerMargins()[0];
				}
			}
			if(offsets) {
				x0+=iAxis.getStartOffset(); 
				// x1 removes both offsets on top of the start offset already added to x0. With r.x
				// 10, width 200 and start and end offsets of 5, x0 is 15, x1 is 200 and the width
				// is 185.
				x1-=iAxis.getStartOffset() + iAxis.getEndOffset();  
				y0+=yAxis.getEndOffset();  
				y1-=yAxis.getStartOffset() + yAxis.getEndOffset();
			}
			int width=x1-x0;
			int height=y1-y0;
			Rectangle r2= new Rectangle(x0, y0, width, height);  
			return r2;
		} else {
			return null;
		}
	}

	/**
	 * <P>Gets the valid position of the viewport</P>
	 *
	 * @param dimension 1 for x, 2 for y; any other value gives the range 0 to 1
	 * @return an array representing the viewport range for the specified dimension.  The
	 *         position 0 is the smallest value and position 1 is the largest value
	 */

	public double[] getViewport(int dimension) {
		double d[]=new double[2];
		// A hidden chart reports a range of 0 to 0 in every dimension.
		if(hidden) {
			return d;
		}
		switch(dimension) {
		case 1:
			d[0]=getMinX(false);
			d[1]=getMaxX(false);
			break;
		case 2:
			// The y range is given in pixels, not data units.
			d[0]=getMinYScreen(false);
			d[1]=getMaxYScreen(false);
			break;
		default:
			d[0]=0;
			d[1]=1;
		}
		return d;
		}
	
	/**
	 * <P>Gets the x range of the given group, taken from the box plots or star
	 * plots when present, otherwise from the subgroup variable.</P>
	 * @param igrp the group index
	 * @param findbox passed on to the box plots or star plots
	 * @return an array with the min and max x coordinates
	 */
	public double[] getRangeX(int igrp,boolean findbox) {
		double d[]=new double[2];
		// Box plots take priority over star plots. Without either, min and max are the same single
		// subgroup value.
		if(boxes!=null) {
			d[0]=boxes.getMinX(igrp, findbox);
			d[1]=boxes.getMaxX(igrp, findbox);;
		} else if(stars!=null) {
			d[0]=stars.getMinX(igrp, findbox);
			d[1]=stars.getMaxX(igrp, findbox);;
		} else {
			d[0]=d[1]=dataFilter.getNumericValue(shewhart.getSubgrpVar(), igrp);
		}
		return d;
	}
	
	/**
	 * <P>Gets the y range of the given group, taken from the box plots or star
	 * plots when present, otherwise from the process variable.</P>
	 * @param igrp the group index
	 * @param findbox passed on to the box plots or star plots
	 * @return an array with the min and max y coordinates
	 */
	public double[] getRangeY(int igrp,boolean findbox) {
		double d[]=new double[2];
		if(boxes!=null) {
			d[0]=boxes.getMinY(igrp, findbox);
			d[1]=boxes.getMaxY(igrp, findbox);;
		} else if(stars!=null) {
			d[0]=stars.getMinY(igrp, findbox);
			d[1]=stars.getMaxY(igrp, findbox);;
		} else {
			d[0]=d[1]=dataFilter.getNumericValue(processVar, igrp);
		}
		return d;
	}
	
	/**
	 * <P>Sets the range of data that should be shown in the viewport on graph</P>
	 *
	 * @param x0 leftmost side of where the viewport should be
	 * @param y0 uppermost side of where the viewport should be
	 * @param x1 rightmost side of where the viewport should be
	 * @param y1 lowest side of where the viewport should be
	 */
	public void setDataViewport(double x0,double y0,double x1,double y1) {
		scatter.setDataViewport(x0,y0,x1,y1); 
		scatter.setDataChanged(true);
	}

	public void setDataChanged(boolean change) {
		if(scatter!=null) {
			scatter.setDataChanged(change);
		}
		if(limits!=null) {
			limits.setDataChanged(change);
		}
		if(blocks!=null) {
			blocks.setDataChanged(change);
		}
	}
	
	public double[] project(double x, double y, double z, double[] out){
		double ret[]=out;
		// The caller's array is filled only when it is non-null and shewhart.minMax() is true.
		// Otherwise a new three-element array is filled and returned, so callers must use the
		// return value.
		if ((ret!=null && shewhart.minMax()) 
				|| (ret=new double[3])!=null) {    	
			double xAxisMin = shewhart.getXAxisMin(false);
			double xScale = shewhart.getXScale();
			
			ret[0] = xScale * (x - xAxisMin) + viewportX;

			// Y is flipped, so yAxisMin lands on the viewport bottom and larger values move up.
			// With viewportHeight 100, viewportY 10, yScale 2, yAxisMin 0 and y 5, the pixel is
			// 100 - 10 + 10 = 100.
			ret[1] = viewportHeight - yScale*(y - yAxisMin) + viewportY;
			ret[2] = 0;
		} else {
			ret=null;
		}
		return ret;
	}

	public double[] unProject(double pixelX, double pixelY,
			double pixelZ, double[] out){

		double ret[]=out;
		if ((ret!=null && shewhart.minMax()) 
				|| (ret=new double[3])!=null) {
		   double xAxisMin = shewhart.getXAxisMin(false);
		   double xAxisMax = shewhart.getXAxisMax(false);

		   // This is a linear map from pixel to data. For an axis range of 0 to 50, viewportX 20,
		   // viewportWidth 100 and pixelX 70, the result is 50 * 50 / 100 + 0 = 25.
		   ret[0] = (xAxisMax - xAxisMin) * (pixelX - viewportX) / viewportWidth + xAxisMin;

		   // This inverts the flipped y mapping: pixelY equal to viewportY gives yAxisMax, and
		   // viewportY + viewportHeight gives yAxisMin. A zero viewportWidth or viewportHeight
		   // gives an infinite or NaN coordinate rather than an exception.
		   ret[1] = (yAxisMin - yAxisMax) * (pixelY - viewportY) / viewportHeight + yAxisMax;
		   ret[2] = 0;
		} else {
			ret=null;
		}
		return ret;
	}
	
	/**
	 * Axis reversal is not supported: setReverse does nothing and isReverse is always false.
	 */
	public void setReverse(int axis, boolean b) {
	}
	
	public boolean isReverse(int axis) {
		return false;
	}

	/**
	 * Draws the Shewhart chart: walls, axes, reference lines, legends, limits,
	 * plot enhancements and markers.
	 * @param g the graphics context to use for drawing
	 * @param callHighlightDraw passed on to the elements drawn
	 */
	public void draw(Graphics2D g,boolean callHighlightDraw){
		// Saved so the out-fill, turned off while star plots are shown, can be restored at the end
		// of draw.
		boolean outFill=limits==null?false:limits.getOutFill();
		// Turn off the limits out-fill while star plots are shown
		if(limits!=null && stars!=null && stars.isLegendOn()) {
			limits.setOutFill(false);
		}
		if(blocks!=null && blocks.isLegendOn()) {
			blocks.setUpdateGraphRequired(true);
		}
		if(phase!=null && phase.isLegendOn()) {
			phase.setUpdateGraphRequired(true);
		}
		if(limits!=null && limits.isLegendOn()) {
			limits.setUpdateGraphRequired(true);
			limits.setUpdateLimitsRequired(true);
		}

		if(clipChartArea) {
			if(xAxis!=null) {
				g.setClip(frame.ul.x,frame.ul.y,frame.getWidth(),frame.getHeight());
			} else {
				g.setClip(clipAreaX,clipAreaY,clipAreaWidth,clipAreaHeight);
			}
		} else {
			g.setClip(null);
		}
		
		// nMarkers also requires limits to exist with nMarkers set.
		boolean cMarkers=shewhart.drawClipMarkers();
		boolean sMarkers=shewhart.drawSymbolMarkers();
		boolean nMarkers=shewhart.drawNMarkers() && limits!=null && limits.nMarkers;

		if (scatter != null) {
			scatter.setMarkersOn(true);
			scatter.draw(g,false);
		}
		// Draw the axes wall
		drawAxesWall(g);

		int done=0;
		if(callHighlightDraw) {
			// Do the default Shewhart Draw - less the markers
			drawBlockWall(g, true);
			if(boxes!=null && boxes.isLegendOn()) {
				boxes.drawWall(g, false);
				if(done==1) {
					drawDone(g);
					return;
				}
			}
			if(stars!=null && stars.isLegendOn()) {
				stars.drawWall(g, false);
				if(done==1) {
					drawDone(g);
					return;
				}
			}
			if(insets!=null && insets.isLegendOn()) {
				insets.drawWall(g, false);
			}
			if(limits!=null && limits.isUpdateGraphRequired()) {
				limits.drawWall(g, false);
				if(done==1) {
					drawDone(g);
					return;
				}
			}
			drawPhaseBoxWall(g, true);
			int test=3;
			if(test==1) {
				drawBlockWall(g,true);
				drawPhaseBoxWall(g,true);
			} else if(test!=2 && test==3) {
				drawBlockWall(g,true);
				drawPhaseBoxWall(g,true);
				if(boxes!=null && boxes.isLegendOn()) {
					boxes.drawWall(g, false);
					if(done==2) {
						drawDone(g);
						return;
					}
				}
				if(stars!=null && stars.isLegendOn()) {
					stars.drawWall(g, false);
					if(done==2) {
						drawDone(g);
						return;
					}
				}
				if(insets!=null && insets.isLegendOn()) {
					insets.drawWall(g, false);
				}
			}
			if(limits!=null) {
				limits.drawWall(g, true);
				drawPhaseBoxOutlines(g, true);
				if(done==3) {
					drawDone(g);
					return;
				}
			}
		} else {
			drawBlockWall(g,true);
			drawBlockWall(g,true);
			drawPhaseBoxWall(g, callHighlightDraw);
			drawInsetWall(g,callHighlightDraw);
			if(limits!=null && limits.isUpdateGraphRequired()) {
				limits.drawWall(g, callHighlightDraw);
			}
		}
		if(clipChartArea) {
			g.setClip(null);
		}
		
		// Draw the marginal plots
		if(marginPlots!=null) {
			for(int i=0;i<marginPlots.length;i++) {
				MarginPlotElement mp=marginPlots[i];
				if(mp!=null && mp.isLegendOn()) {
					mp.draw(g, false);
				}
			}
		}
		if(clipChartArea) {
			g.setClip(null);
		}
		// Draw the axes
		if(xAxis==null) {
			drawGridWall(g);
		} else {
			xAxis.refLinesOn=false;  // need to manually handle reference lines
			xAxis.draw(g,false);
			// Set back to true after drawing, so the flag is only off for this call.
			xAxis.refLinesOn=true;
		}
		if(yAxis!=null) {
			yAxis.draw(g,false);
			
			boolean useDefaultRefLines=false;
			if(xAxis!=null) {
				if(useDefaultRefLines) {
					drawReferenceLines(g);
				}  else {
					xAxis.drawReferenceLines(g);
				}
			}
			// Draw the grid bands if either set of grid lines is visible
			Axes xAxis=shewhart.getXAxis();
			// Up to the end of this block, xAxis means the local Axes from shewhart.getXAxis(),
			// which shadows the ShewhartAxes field, so the grid check reads that axis's grid
			// lines.
			LineStyleInterface xGrid=xAxis==null?null:xAxis.getGridLines();
			LineStyleInterface yGrid=yAxis==null?null:yAxis.getGridLines();
			boolean xOn=xGrid!=null && xGrid.isVisible();
			boolean yOn=yGrid!=null && yGrid.isVisible();
			if((xOn || yOn) && limits!=null) {
				limits.drawBands(g);
			}
		}

		drawBlockRefs(g, callHighlightDraw);
		if(xAxis==null) {
			drawXRefLines(g);
		}
		if(refLabelWhen==0 && refLabelPos!=3) {
			drawReferenceLabels(g,callHighlightDraw);
		}

		if(blocks!=null && blocks.isLegendOn() && blocks.isUpdateGraphRequired()) {
			blocks.draw(g, false);
		}
		if(phase!=null && phase.isLegendOn() && phase.isUpdateGraphRequired()) {
			phase.draw(g, false);
		}

		if(limits != null && limits.isUpdateGraphRequired()){
			limits.draw(g,callHighlightDraw);
			if(done==4) {
				drawDone(g);
				return;
			}
		}
		// Markers and overlays are clipped to the clip area again, after the axes and legends were
		// drawn unclipped.
		if(clipChartArea) {
			g.setClip(clipAreaX,clipAreaY,clipAreaWidth,clipAreaHeight);
		} else {
			g.setClip(null);
		}
		boolean drawMarkers=markers && scatter!=null;
		if(boxes!=null && boxes.isLegendOn()) {
			boxes.draw(g, callHighlightDraw);
			drawPhaseMeans(g, false);
			if (limits != null) {
				limits.drawSegments(g,false);
			}
			// While box plots are shown, process markers are drawn only when subgroup-size markers
			// apply.
			drawMarkers=nMarkers;
			if(done==5) {
				drawDone(g);
				return;
			}
		} else if(stars!=null && stars.isLegendOn()) {
			stars.draw(g, callHighlightDraw);
			drawPhaseMeans(g, false);
			if (limits != null) {
				// pageBreak is true only for the duration of this drawSegments call.
				pageBreak=true;
				limits.drawSegments(g,false);
				pageBreak=false;
			}
			// Show labels on top of everything
			stars.drawLabels(g,callHighlightDraw);
			if(done==5) {
				drawDone(g);
				return;
			}
		} else {
			drawPhaseMeans(g, false);
			if (limits != null) {
				limits.drawSegments(g,false);
			}
			if(done==5) {
				drawDone(g);
				return;
			}
		}

		// Antialiasing is on for the overlays and process markers only. The previous hint is
		// restored before the subgroup mean markers are drawn.
		Object aa=g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		if(overlayVars!=null && overlayVars.size()>0) {
			drawOverlays(g);
		}
		Stroke oldStroke=g.getStroke();
		g.setStroke(new BasicStroke(1.0f));
		if(clipChartArea) {
			g.setClip(clipAreaX,clipAreaY,clipAreaWidth,clipAreaHeight);
		}
		if (drawMarkers){
			if(sMarkers){
				Object symbolIndexVar=shewhart.getSymbolIndexVar();
				if(symbolIndexVar==null) {
					symbolIndexVar=shewhart.getSymbolVar();
				}
				ShewhartLegend symbolLegend=shewhart.getSymbolLegend();
				drawSymbolMarkers(g,processVar,symbolIndexVar,symbolLegend);
			} else if (nMarkers) {
				// With a subgroup size legend, draw each marker with its symbol
				Object symbolIndexVar=shewhart.getSubgrpNVar();
				ShewhartLegend symbolLegend=shewhart.getSubgrpNLegend();
				drawSubgrpNMarkers(g,processVar,symbolIndexVar,symbolLegend);
			} else if(cMarkers){
				drawMarkers(g,processVar,procMarker,clipMarker);
			} else {
				drawMarkers(g,processVar,procMarker,null);
			}
		} else {
			if(cMarkers){
				drawClipMarkers(g,processVar,clipMarker);
			} else {
				Vector urlConsumers=shewhart.getURLConsumers();
				Enumeration e=urlConsumers.elements();
				if(e.hasMoreElements()) {
					// Draw invisible markers on top for linked data
					Composite old=g.getComposite(); 
					// An alpha of 0 with SRC_OVER leaves the pixels unchanged while the markers
					// are still drawn.
					Composite ac=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.0f);
					g.setComposite(ac);
					drawMarkers(g,processVar,procMarker,null);
					g.setComposite(old);
				}
			}
		}
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,aa);
		g.setStroke(oldStroke);
		// Both the flag and a variable are required. Means always receive clipMarker for clipped
		// points.
		if(subgrpMean && subgrpMeanVar!=null ) {
			drawMarkers(g,subgrpMeanVar,meanMarker,clipMarker);
		}
		if (joinType != 2) {
			Vector list = scatter.getSelectedMarkers();
			if (list != null) {
				FontRenderContext fr = g.getFontRenderContext();
				scatter.drawSelectedMarkers(g, fr, list);
			}
		}

		if(insets!=null && insets.isLegendOn()) {
			insets.draw(g, callHighlightDraw);
		}
		if(clipChartArea) {
			g.setClip(null);
		}
		// Labels not drawn before the legends are drawn here, after the markers. For refLabelWhen
		// values other than 0 and 1, labels appear only when refLabelPos is 3.
		if(refLabelWhen==1 || refLabelPos==3) {
			drawReferenceLabels(g,callHighlightDraw);
		}
		if(limits!=null) {
			limits.drawIndexLabels(g,1);
		}
		if(shewhart.isUpdateGraphRequired()) {
			drawFrame(g);
		}	
		// Restores the out-fill saved at the start of draw.
		if(limits!=null && stars!=null && stars.isLegendOn()) {
			limits.setOutFill(outFill);
		}
		if(shewhart.getRegionOutlines()) {
			regionOutlines(g);
		}
	}
	
	/**
	 * Finishes a draw that stops early, with clipping off: axes, frame, out-fill and region
	 * outlines.
	 */
	private void drawDone(Graphics2D g) {
		boolean outFill=limits==null?false:limits.getOutFill();
		if(clipChartArea) {
			g.setClip(null);
		}
		if(xAxis!=null) {
			xAxis.draw(g,false);
		}
		if(yAxis!=null) {
			yAxis.draw(g,false);
		}
		if(shewhart.isUpdateGraphRequired()) {
			drawFrame(g);
		}	
		if(limits!=null && stars!=null && stars.isLegendOn()) {
			limits.setOutFill(outFill);
		}
		if(shewhart.getRegionOutlines()) {
			regionOutlines(g);
		}
	}
	
	/**
	 * Below limitN the first legend entry's style is used, and above it the last. An n equal to
	 * limitN, or NaN, returns null.
	 */
	public MarkerStyleInterface getSubgrpNMarker(double n) {
		ShewhartLegend subgrpNLegend=shewhart.getSubgrpNLegend();
		LegendEntryInterface[] values=subgrpNLegend.getValues();
		double limitN=limits.limitN;
		MarkerStyleInterface msi=null;
		if(n<limitN) {
			msi=values[0].getSymbolMarkerStyle();
		} else if(n>limitN) {
			int i=values.length-1;
			msi=values[i].getSymbolMarkerStyle();
		} 
		return msi;
	}
	
}
