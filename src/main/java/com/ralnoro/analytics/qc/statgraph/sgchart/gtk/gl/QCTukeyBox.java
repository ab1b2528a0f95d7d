/*
 * Draws one Tukey box-and-whisker plot per data item onto a GL channel and reports the screen area
 * each plot covers. init records the item count and the row count before rendering or bounds are
 * asked for. The y rows hold each item's data in a fixed layout: min, q1, median, q3, max and
 * mean, a count read from rawY, then any outlier values. getFirst locates an item's block either
 * by summing per-item outlier counts or by scanning x for changes. The render and bounds code both
 * walk that layout from the row getFirst returns.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.AQCTukeyBox;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.gl.BuildAction;
import com.ralnoro.graphics.util.gtk.gl.ComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.gl.Transform;

import java.awt.Color;

public class QCTukeyBox extends AQCTukeyBox
{
	/**
	 * The number of rows that contain different indices.
	 */
   int nIndices;
   
   /**
    * The number of rows that contains y data.
    */
   int nValues;

   public QCTukeyBox()
   {
      super(new Transform());
   }

   /***
    * Get the row index of the first y value of the specified index.
    * 
    * @param index The index of the data item.
    * @return Returns the row index of the first y value.
    */
   private int getFirst(int index) {
	   try {
	 	  // Fast path: each item occupies 7 fixed rows plus its outlier rows. For example, with
	 	  // outlier counts 2 and 0, item 2 starts at (7+2)+(7+0) = 16. A negative count or a
	 	  // MissingValueException falls through to the scan below.
	 	  if (outlierCount.getValue(index) >= 0) {
	 		  int idx = 0;
	 		  for (int i=0; i<index; i++) {
	 			  idx += 7 + outlierCount.getValue(i);
	 		  }
	 		  return idx;
	 	  }
	   } catch (MissingValueException e) { }
	   // Scan path: an item starts wherever x changes value. value0 starts as NaN, so the first
	   // row always counts as item 0. A missing x keeps the previous value, so it never starts a
	   // new item.
	   int i = 0;
	   int j = -1;
	   double value0 = Double.NaN;
	   double value1 = Double.NaN;
	   for(; i<nValues && j<index; i++) {
		   try {
			   value1 = x.getValue(i);
		   } catch (MissingValueException e) { }
		   if (value0 != value1)
			   j++;
		   value0 = value1;
	   }
	   // For x = 0,0,0,1,1 and index 1, j reaches 1 at row 3, i is then 4, and row 3 is returned.
	   // If the rows run out first, the last row index is returned.
	   return i - 1;
   }
   
   @Override
   public void init(AInitAction ainitAction)
   {
      super.init(ainitAction);

      // nIndices is read from the outer scope. nValues is the count observed after x and y are
      // initialised inside the pushed scope, which the pop then restores.
      nIndices = ainitAction.getValueCount();

      ainitAction.pushValueCount();
      x.init(ainitAction);
      y.init(ainitAction);
      nValues = ainitAction.getValueCount();
      ainitAction.popValueCount();
   }

   public void render(ABuildAction abuildAction) throws MissingValueException
   {
      BuildAction buildAction = BuildAction.castBuildAction(abuildAction);
      Channel channel = buildAction.getChannel();
      int index = buildAction.getValueIndex();
      // Rendering uses the value index carried by the build action. Missing values propagate to
      // the caller as MissingValueException.
      this.renderVerticalBox(channel,index);
   }

 private void renderVerticalBox(Channel channel,int index) throws MissingValueException{
	int first =  this.getFirst(index);
   	double minY, q1, median, q3, maxY, mean;
   	double midX, halfX, maxX, minX;
   	double n, endY, endX, outerWidth;
   	boolean notch, isExtreme;
   	minX = 0.0;
		
   	// retrieve the data: min, q1, median, q3, max and mean rows
   	maxX = boxWidth.getValue(index);
   	halfX = (maxX - minX) / 2.0d;
   	// Each statistic is read together with its graphed flag, and first is advanced past it. After
   	// the six reads plus the rawY count, first points at the item's first outlier row.
   	boolean hasMinValue = graphed.getValue(first); minY = y.getValue(first++);
   	graphed.getValue(first); q1 = y.getValue(first++);
   	boolean hasMedianValue = graphed.getValue(first); median = y.getValue(first++);
   	graphed.getValue(first); q3 = y.getValue(first++);
   	boolean hasMaxValue = graphed.getValue(first); maxY = y.getValue(first++);
   	boolean hasMeanValue = graphed.getValue(first); mean = y.getValue(first++);
      boolean hasFillValue = fillOn.getValue(index);
      boolean hasLineOn = outlineOn.getValue(index);
      // The outline is wanted when there is no fill or no skin, and only when outlineOn is set.
      // Median, mean and whiskers need at least one of outline or fill to be on.
      boolean hasOutlineValue = !hasFillValue || getSkinType() == 0;
      boolean hasWhiskers = graphWhiskers && ((graphMin && hasMinValue) || (graphMax && hasMaxValue));
      hasOutlineValue = hasOutlineValue && hasLineOn;
      hasMedianValue = hasMedianValue && (hasLineOn || hasFillValue);
      hasMeanValue = hasMeanValue && (hasLineOn || hasFillValue);
      hasWhiskers = hasWhiskers && (hasLineOn || hasFillValue);
   	n = rawY.getValue(first++);
   	// center the box on x = 0
   	minX = -halfX; maxX = halfX; halfX = 0.0;
   	isExtreme = extreme.getValue(index);
   	// In extreme mode, outlier values widen minY and maxY, so the whiskers reach them. The outlier
   	// markers are then skipped further down.
   	if (isExtreme) {
   		int end = nValues;
   		if (index + 1 < nIndices) {
   			end = getFirst(index + 1);
   		}
   		for (int j=first; j<end; j++) {
   			double v = y.getValue(j);
   			if (v > maxY) {
   				maxY = v;
   			}
   			if (v < minY) {
   				minY = v;
   			}
   		}
   	}
   	// Requiring n > 0 keeps the division by sqrt(n) below from feeding an infinite or NaN notch
   	// into the geometry.
   	notch = notched.getValue(index) && n > 0;

   	// determine lengths of notches
   	endY = 1.58d * (q3 - q1) / Math.sqrt(n);
   	endX = notch? 0.25d * (maxX - minX) : 0.0d;
   	int dy = 0;
   	
    switch (this.context) {
    case BOXPOINTSBOX:
   	 // In box-points context the box grows above and below by half the DPI-adjusted marker width
   	 // plus an inner margin, so the points fit inside it.
   	 dy = (int) (this.markerWidth.getValue(index)/2.0);
   	 dy = (int) QCMargins.adjustForDPI(dy);
   	 dy += QCMargins.getPointsBoxInnerY();
   	 break;
    default:
   	 dy = 0;
    }
    
   	// render all the polygons first
   	if (graphFill && hasFillValue) {
      // Skin state set here is reset after glEnd, so later lines and markers are not skinned.
      channel.glSkinType(getSkinType());
      channel.glSkinImage(getSkin());
      channel.glPixelBenderImages(getPixelBenderImages(1));
      channel.glDPIScaleFactor(this.getDPIScaleFactor());
      channel.glSkinCategory(1);
   		Color c = fillColor.getValue(index);
   		channel.glColor(c);
   		channel.glBegin(2);
   		channel.glNormal(0.0d, 0.0d, 1.0d);
   		channel.glPolygonMode(3);

   	// do the lower region
   	channel.glVertex(minX, q1 - dy);
   	if (notch) {
   		channel.glVertex(minX, median - endY);
   		channel.glVertex(minX + endX, median);
   		channel.glVertex(minX, median + endY);
   	}

   	// do the middle region
   	channel.glVertex(minX, q3 + dy);
   	channel.glVertex(maxX, q3 + dy);
   	if (notch) {
   		channel.glVertex(maxX, median + endY);
   		channel.glVertex(maxX - endX, median);
   		channel.glVertex(maxX, median - endY);
   	}

   	// do the upper region
   	channel.glVertex(maxX, q1 - dy);

   	// finish 'er up
   	channel.glEnd();
      channel.glSkinType(0);
      channel.glSkinImage(null);
      channel.glPixelBenderImages(null);
      channel.glSkinCategory(0);
   	}

   	// render all the polylines
		int o_stippleFactor = (int) (0.5 + this.stippleScaleFactor * this.outlineStippleFactor.getValue(index));
		int o_stipplePattern = this.outlineStipplePattern.getValue(index);
   	if (graphOutline && hasOutlineValue) {
   		Color c = outlineColor.getValue(index);
   		channel.glColor(c);
   		double w = outlineWidth.getValue(index);
   		channel.glLineWidth((float)w);
   		// This stipple stays enabled through the median and mean drawing. It is disabled only
   		// after the mean section.
   		if (o_stippleFactor > 0){
   			channel.glEnable(6);
   			channel.glLineStipple(o_stippleFactor,(short)o_stipplePattern);
   		}
   		
   		// The box is symmetric, so midX is floor(0) = 0.
   		midX = Math.floor((minX + maxX) / 2.0d);
   		channel.glBegin(1);
   		if (context == QCOverlay.QCResponseContext.BOXPOINTSJOIN || 
   				context == QCOverlay.QCResponseContext.BOXPOINTSJOINID) {

   			// joined box points: only a line from q3 to q1
   			channel.glVertex(midX, q3);
   			channel.glVertex(midX, q1);
   		} else {
   			
   			// With lines wider than 1, the outline starts and ends at the middle of the bottom
   			// edge instead of at a corner.
   			if(w > 1.) channel.glVertex(midX, q1 - dy);

   			// do the lower box
   			channel.glVertex(minX, q1 - dy);
   			if (notch) {
   				channel.glVertex(minX, median - endY);
   				channel.glVertex(minX + endX, median);
   				channel.glVertex(minX, median + endY);
   			}
   			// do the middle region
   			channel.glVertex(minX, q3 + dy);
   			channel.glVertex(maxX, q3 + dy);
   			if (notch) {
   				channel.glVertex(maxX, median + endY);
   				channel.glVertex(maxX - endX, median);
   				channel.glVertex(maxX, median - endY);
   			}

   			channel.glVertex(maxX, q1 - dy);

  			if(w > 1.) 	{
  				channel.glVertex(midX, q1 - dy);
   			} else{
  				channel.glVertex(minX, q1 - dy);
   			}
   		}

   		// finish 'er up
   		channel.glEnd();
   	}
   	
   	// When skinned, adj pulls the median line's right end in by one unit, shrinks the largest mean
   	// marker, and raises the lower whisker's start.
   	double adj = getSkinType() == 0 ? 0. : 1.0;
	// median - use markers or lines
      if(this.graphMedian && hasMedianValue){
        	Color c = this.medianColor.getValue(index);
        	channel.glColor(c);

        	// A non-negative shape draws a single marker at the centre. A negative shape draws a
        	// horizontal line instead.
        	if(this.medianShape.getValue(index) >= 0){
               // we are rendering a marker
               channel.glEdgeColor(this.medianColor.getValue(index));
      		channel.setMarkerSize(this.medianWidth.getValue(index));
      		channel.setMarkerType(this.medianShape.getValue(index));
      		if (this.weightedMarkerEnabled.getValue(index)) {
      			// Capability 28 is switched per item from weightedMarkerEnabled, so one item's
      			// setting does not carry over to the next.
      			channel.glEnable(28);
      		} else {
      			channel.glDisable(28);
      		}
      		channel.setMarkerWeight(this.markerWeight.getValue(index));
            channel.glBegin(4);
   		   channel.glVertex(halfX, median);
            channel.glEnd();
        	}else{
               // we are rendering a median line
      		channel.glLineWidth((float) this.medianWidth.getValue(index));

      		int m_stippleFactor = (int) (0.5 + this.stippleScaleFactor * this.medianStippleFactor.getValue(index));
      		int m_stipplePattern = this.medianStipplePattern.getValue(index);
      		if (m_stippleFactor > 0) {
      			channel.glEnable(6);
      			channel.glLineStipple(m_stippleFactor,(short)m_stipplePattern);
            }
      		channel.glBegin(1);
      		// With a notch, the median line runs between the two notch tips rather than the full
      		// width.
      		if (notch) {
      			channel.glVertex(minX + endX, median);
      			channel.glVertex(maxX - endX - adj, median);
      		} else {
      			channel.glVertex(minX, median);
      			channel.glVertex(maxX - adj, median);
      		}
      		channel.glEnd();
      		if(m_stippleFactor > 0)
      			channel.glDisable(6);
        	}
   	}

	// mean - use markers or lines
   	if (graphMean && hasMeanValue) {
   		double d, dist, deltaX;
   		int size;
    	// The mean marker size is clamped to the box width. For example, width 20 with adj 1 caps
    	// it at 19.
    	int sizeMax = (int) (maxX - adj - minX);
        channel.glSkinType(getSkinType());
        channel.glPixelBenderImages(getPixelBenderImages(4));
        channel.glDPIScaleFactor(this.getDPIScaleFactor());
   		d = runsTests.getValue(index);
   		// A runs-test value of 1 or 3 replaces the mean marker with the runs-test marker's own
   		// type, size, colours and edge settings.
   		if (runsTestMarker != null && (d == 1.0d || d == 3.0d)) {
   			// out of control sign
     		size = runsTestMarker.size.getValue();
        	size = Math.min(size, sizeMax);        		
        	channel.setMarkerType(runsTestMarker.type.getValue());
        	channel.setMarkerSize(size);
        	channel.setMarkerWeight(runsTestMarker.edgeWeight.getValue());
        	channel.glColor(runsTestMarker.color.getValue());
        	channel.glEdgeColor(runsTestMarker.edgeColor.getValue());
        	channel.glLineWidth(runsTestMarker.edgeWidth.getValue());
        	channel.glEnable(28);
            	channel.glBegin(4);
            	channel.glVertex(halfX, mean);
         	channel.glEnd();
         	channel.glLineWidth(1.0f); // restore the default line width
   		}
   		else if (meanMarker != null && graphFill && hasFillValue) {
   			Color c = fillColor.getValue(index);
       		size = meanWidth.getValue(index);
        	size = Math.min(size, sizeMax);
     		channel.setMarkerType(meanMarker.type.getValue());
     		channel.glColor(c);
         	channel.setMarkerSize(size);
         	channel.setMarkerWeight(markerWeight.getValue(index));
         	channel.glEdgeColor(meanColor.getValue(index));
         	channel.glLineWidth(meanEdgeWidth.getValue(index));
      		channel.glEnable(28);
            	channel.glBegin(4);
            	channel.glVertex(halfX, mean);
         	channel.glEnd();  
         	channel.glLineWidth(1.0f);
   		} else {
              	size = meanWidth.getValue(index);
           	size= Math.min(size, sizeMax);
   			channel.glColor(meanColor.getValue(index));
      	if(this.meanShape.getValue(index) >= 0){
            // we are rendering a marker
            channel.glEdgeColor(this.meanColor.getValue(index));
      	  channel.setMarkerSize(size);
      	  channel.setMarkerType(this.meanShape.getValue(index));
      	  if (this.weightedMarkerEnabled.getValue(index)) {
      	    channel.glEnable(28);
     		} else {
     		  channel.glDisable(28);
    		}
     		channel.setMarkerWeight(this.markerWeight.getValue(index));
         channel.glLineWidth(meanEdgeWidth.getValue(index));
         // Unskinned markers go through a point primitive. Skinned ones use glMarker.
         if(skinType==0){
            channel.glBegin(4);
            channel.glVertex(halfX, mean);
            channel.glEnd();
         }else
            channel.glMarker(halfX,mean,0.);
        	channel.glLineWidth(1.0f);
      	}else{
  	       // we are rendering a mean line (mean, not mean limits)
      		channel.glLineWidth((float) this.meanWidth.getValue(index));
      		channel.glBegin(1);
      		if (notch) {
      			// The mean line shrinks linearly inside the notch so it stays within the box
      			// edges. For example, endY = 4, endX = 5 and a mean 1 from the median give deltaX
      			// = 3*5/4 = 3.75. At dist 0 the line spans tip to tip, and from endY outward it
      			// spans the full width.
      			dist = Math.abs(median - mean);
      			if (dist >= endY) {
      				deltaX = 0.0d;
      			} else {
      				deltaX = (endY - dist) * endX / endY;
      			}
      			channel.glVertex(minX + deltaX, mean);
      			channel.glVertex(maxX - deltaX, mean);
      		} else {
      			channel.glVertex(minX, mean);
      			channel.glVertex(maxX, mean);
        	 }
      	  channel.glEnd();
      	}
         }
      	channel.glSkinType(0);
      	channel.glPixelBenderImages(null);
      }
   	if (o_stippleFactor>0)
   		channel.glDisable(6);
  if (graphWhiskers && hasWhiskers) {
      int w_stippleFactor = (int) (0.5 + this.stippleScaleFactor * this.whiskerStippleFactor.getValue(index));
   	int w_stipplePattern = this.whiskerStipplePattern.getValue(index);
   	Color c = whiskerColor.getValue(index);
   	channel.glColor(c);
   	channel.glLineWidth(whiskerWidth.getValue(index));
		if (w_stippleFactor > 0){
			channel.glEnable(6);
			channel.glLineStipple(w_stippleFactor,(short)w_stipplePattern);
		}
      	  
      	  double w = outlineWidth.getValue(index);
      	  // w offsets the whisker starts for thick outlines. Width 1 gives 0, and width 6 gives
      	  // 6/2 - 1 = 2.
      	  w = (w == 1.)?  0. : w/2. - 1.;
   	if (graphMin && hasMinValue) {
      	channel.glBegin(1);
      	// The lower whisker runs from just inside q1 down to minY, and the upper whisker from q3
      	// up to maxY. Both may have been widened by extreme mode.
      	channel.glVertex(halfX, q1 + adj - w );
      	channel.glVertex(halfX, minY);
      	channel.glEnd();
   	}
   	if (graphMax && hasMaxValue) {
      	channel.glBegin(1);
      	channel.glVertex(halfX, q3 + w);
      	channel.glVertex(halfX, maxY);
      	channel.glEnd();
   	}
		if (w_stippleFactor>0)
			channel.glDisable(6);

   }
   int cap = this.capShape.getValue(index);
   // Caps 1 and 2 draw regardless of whiskers. Cap 3 is drawn only when whiskers are drawn.
   if(cap == 1 || cap == 2 || (cap == 3 && graphWhiskers && hasWhiskers)){
   	// A quarter of the width is trimmed from each side: width 20 gives a cap from -5 to 5.
   	outerWidth = (maxX - minX) / 4.0d;
      
    	int c_stippleFactor = (int) (0.5 + this.stippleScaleFactor * this.capStippleFactor.getValue(index));
    	int c_stipplePattern = this.capStipplePattern.getValue(index);

    	channel.glColor(this.capColor.getValue(index));
    	channel.glLineWidth(this.capWidth.getValue(index));
    	if (c_stippleFactor > 0){
    		channel.glEnable(6);
    		channel.glLineStipple(c_stippleFactor,(short)c_stipplePattern);
    	}
    	if (cap ==  1) { // box cap
    		if (graphMin && hasMinValue) {
    			channel.glBegin(1);
    			channel.glVertex(minX + outerWidth, minY);
    			channel.glVertex(maxX - outerWidth, minY);
    			channel.glEnd();
    		}
    		if (graphMax && hasMaxValue) {
    			channel.glBegin(1);
    			channel.glVertex(minX + outerWidth, maxY);
    			channel.glVertex(maxX - outerWidth, maxY);
    			channel.glEnd();
      	}
    	}else if (cap == 2) { // full box cap
    		if (graphMin && hasMinValue) {
    			channel.glBegin(1);
    			channel.glVertex(minX, minY);
    			channel.glVertex(maxX, minY);
    			channel.glEnd();
    		}	
    		if (graphMax && hasMaxValue) {
    			channel.glBegin(1);
    			channel.glVertex(minX, maxY);
    			channel.glVertex(maxX, maxY);
    			channel.glEnd();
    		}	
    	} else if (cap == 3){
    		// Bracket ends are a quarter of the shorter whisker's length. For example, q1 - min =
    		// 8 and max - q3 = 12 give d3 = 2.
    		double d3 = Math.min(q1 - minY, maxY - q3)/4.d;
    		if (graphMin && hasMinValue){
    			channel.glBegin(1);
    			channel.glVertex(minX, minY +d3);
    			channel.glVertex(minX, minY);
    			channel.glVertex(maxX, minY);
    			channel.glVertex(maxX, minY +d3);
    			channel.glEnd();
    		}
    		if (graphMax && hasMaxValue){
    			channel.glBegin(1);
    			channel.glVertex(minX, maxY - d3);
    			channel.glVertex(minX, maxY);
    			channel.glVertex(maxX, maxY);
    			channel.glVertex(maxX, maxY - d3);
    			channel.glEnd();
    		}
    	}
    	if(c_stippleFactor>0)
    		channel.glDisable(6);
    }
    
    // Outliers are the rows after the fixed seven, up to the next item's first row or to nValues
    // for the last item.
    if(graphOutliers && this.markerOn.getValue(index) && !isExtreme){
       channel.glColor(this.markerColor.getValue(index));
       channel.glEdgeColor(this.markerColor.getValue(index));
       channel.setMarkerSize((int)this.markerWidth.getValue(index));
       channel.setMarkerType(this.markerShape.getValue(index));
       if (this.weightedMarkerEnabled.getValue(index)) {
  			channel.glEnable(28);
 		 } else {
  			channel.glDisable(28);
  		 }
 		 channel.setMarkerWeight(this.markerWeight.getValue(index));
       channel.glBegin(4);
       int j = nValues;
       if (index + 1 < nIndices) {
    	   j = getFirst(index + 1);
       }
       for (; first<j; first++) { 
       	channel.glVertex(halfX, y.getValue(first));
       }
       channel.glEnd();
    }
   }
   
   public void getBoundingBox(AComputeBoundingBoxAction abBoxAction)
   {
      ComputeBoundingBoxAction bbAction = ComputeBoundingBoxAction.castComputeBoundingBoxAction(abBoxAction);
      int index = bbAction.getValueIndex();
      BoundingBox box = bbAction.getElementBoundingBox();
		// The bounds use the same layout as rendering: row i is min, i+4 is max, and i+7 is the
		// first outlier.
		int i = getFirst(index);
		
		double minX = 0.0;
		double maxX = 0.0;
		double minY = 0.0;
		double maxY = 0.0;
		// A missing value ends the scan early and keeps whatever extents were read so far. Unread
		// extents stay at 0.
		try {
			maxX = this.boxWidth.getValue(index);
			minY = this.y.getValue(i);
			i += 4;
			maxY = this.y.getValue(i);
         i += 3;
			// Outlier values are always folded into the vertical extent here, whether or not
			// extreme mode is on.
			int j = nValues;
			if (index + 1 < nIndices) {
				j = getFirst(index + 1);
			}
			for(; i<j; i++){       
				double v = this.y.getValue(i);
				if(minY > v)
					minY = v;
				if(maxY < v)
					maxY = v;
			}
		} catch (MissingValueException mve) {
		}
		
		int orient = 0;
		try{
			orient = this.orientation.getValue(index);
		} catch (MissingValueException mve) {
		}

		Vec3d center, size;
		// Orientation 0 keeps width along x. Any other value swaps the axes. For example, width 10
		// with y from 2 to 12 gives centre (5, 7) and size (10, 10) before swapping.
		if(orient == 0){
			 center = new Vec3d((maxX+minX)/2.0,(maxY+minY)/2.0, 0.0);
			 size = new Vec3d(maxX-minX, maxY-minY, 0.0);
		 }else{
			 center = new Vec3d((maxY+minY)/2.0, (maxX+minX)/2.0, 0.0);
			 size = new Vec3d(maxY-minY, maxX-minX, 0.0);
		 } 

      // The item's box is merged into the element bounding box the action holds, rather than
      // replacing it.
      box.union(center, size);
   }
   
   
}
