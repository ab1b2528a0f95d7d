/*
 * Holds the parameters of a V-mask on a chart and turns them into four corner points, kept in data
 * coordinates (data) and screen coordinates (view). Every numeric field starts as NaN, so originX,
 * originY, hScaled and kAdjust must be set before getUCL, getLCL or the corner methods give finite
 * values. In the two-sided scheme the limits open outward from the vertex at (originX, originY)
 * with half-width hScaled and slope kAdjust, existing only at or left of originX; the one-sided
 * scheme has a flat upper limit at hScaled.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCVMaskConnector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.NumericMap;
import com.ralnoro.graphics.util.gtk.NumericMapper;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

public class QCVMask {

	public QCVMaskConnector connector;

	public QCLimitsOverlay.QCLimitScheme schemeType;
	
	// scheme data
	
	public double mu0;
	public double sigma0;
	
	public double delta;
	public double shift;
	public double beta;
	
	public double h;
	public double hScaled;

	public double k;
	public double kAdjust;
	public double kScaled;
	
	public double originIndex;
	
	public double originX;
	public double originY;
	
	public double winsor;

	public double ARLOut;
	public double ARLIn;
	
	// V-Mask frame
	
	Rectangle frame;

    /**
     * Indices into view and data: corners are stored upper-left, upper-right, lower-right,
     * lower-left.
     */
    public final static int VMASK_UL = 0;
    public final static int VMASK_UR = 1;
    public final static int VMASK_LR = 2;
    public final static int VMASK_LL = 3;

    public enum VMaskPointType { 
    	UL, 
    	UR, 
    	LR, 
    	LL
    }
    
	public Point2D.Double[] view;
	public double view_dx;
	public double view_dy;
	
	/**
	 * Data corners, filled by computeDataMask, which also sets data_dx to the x span and data_dy
	 * to the limit drop across it.
	 */
	public Point2D.Double[] data; 
	public double data_dx;
	public double data_dy;
	
	public boolean legend;
	
	public boolean display;
	
	/**
	 * Corner points are created once and then updated in place, so points obtained from getVMask
	 * follow later recomputation.
	 */
	public QCVMask() { 
		
		view = new Point2D.Double[4];
		data = new Point2D.Double[4];
		
		schemeType = QCLimitsOverlay.QCLimitScheme.SCHEME_TWOSIDED;
	
		mu0 = Double.NaN;
		sigma0 = Double.NaN;
		
		delta = Double.NaN;
		shift = Double.NaN;
		beta = Double.NaN;
		
		h = Double.NaN;
		hScaled = Double.NaN;
		
		k = Double.NaN;
		kAdjust = Double.NaN;
		kScaled = Double.NaN;
		
		originIndex = Double.NaN;
		
		originX = Double.NaN;
		originY = Double.NaN;
		
		winsor = Double.NaN;

		ARLOut = Double.NaN;
		ARLIn = Double.NaN;

		view[0] = new Point2D.Double(Double.NaN, Double.NaN);
		view[1] = new Point2D.Double(Double.NaN, Double.NaN);
		view[2] = new Point2D.Double(Double.NaN, Double.NaN);
		view[3] = new Point2D.Double(Double.NaN, Double.NaN);

		data[0] = new Point2D.Double(Double.NaN, Double.NaN);
		data[1] = new Point2D.Double(Double.NaN, Double.NaN);
		data[2] = new Point2D.Double(Double.NaN, Double.NaN);
		data[3] = new Point2D.Double(Double.NaN, Double.NaN);
	}
	
	public void setDrawingArea(Rectangle r) {
		frame = r;
	}
	
	/**
	 * Two-sided example: originX 10, originY 0, hScaled 2 and kAdjust 0.5 give at x = 6 an offset
	 * of 2 + 0.5 * 4 = 4, so the UCL is 4; at x = 12 the result is NaN. The one-sided scheme
	 * returns hScaled at every x.
	 */
	public double getUCL(double x) {
    	
    	double ucl = Double.NaN;
    	double offset;
    	
    	switch (schemeType) {
    	
	    	case SCHEME_ONESIDED:		
		    	ucl = hScaled;
	    		break;
	    		
	    	case SCHEME_TWOSIDED:
                if(x <= originX) {  // restrict visibility of mask to current window
                    offset = hScaled + kAdjust * (originX - 1.0 * x);
                    ucl = originY + offset;
                }
	            break;
    	}
    	
    	return ucl;
    }

	/**
	 * Mirrors getUCL below the vertex; the one-sided scheme has no lower limit and returns NaN.
	 */
	public double getLCL(double x) {
		
    	double lcl = Double.NaN;
    	double offset;
    	
    	switch (schemeType) {
	    	case SCHEME_TWOSIDED:
                if(x <= originX) {  // restrict visibility of mask to current window
                    offset = hScaled + kAdjust * (originX - 1.0 * x);
                    lcl = originY - offset;
                }
	            break;
    	}
    	
    	return lcl;
    }

	// compute the corners of the V-Mask over the given x range, in data coordinates

	public void computeDataMask(double xmin, double xmax) {
    	
		// With originX 10, originY 0, hScaled 2, kAdjust 0.5 and range 0 to 20, xmax is clipped to
		// 10, so dx is 10, dy 5 and offset 7, giving corners (0,7), (10,2), (10,-2), (0,-7).
		double[] ucl = { Double.NaN, Double.NaN };
		double[] lcl = { Double.NaN, Double.NaN };

		double dx = xmax - xmin;
		double dy = 0.0;
	    	
    	switch (schemeType) {

    	case SCHEME_ONESIDED:	// one-sided limits

    		// One-sided: the upper edge is flat at hScaled across the unclipped range, the lower
    		// corners keep NaN y values and data_dy stays 0.
    		ucl[0] = hScaled;
            ucl[1] = hScaled;

            break;

    	case SCHEME_TWOSIDED:	// two-sided limits

            xmax = Math.min(xmax, originX);
            dx = xmax - xmin;  		// may have changed
            dy = kAdjust * dx;
            double offset = hScaled + kAdjust * (originX - 1.0 * xmin);
            ucl[0] = originY + offset;
            ucl[1] = originY + offset - dy;
            lcl[1] = originY - offset + dy;
            lcl[0] = originY - offset;
    	    	
            break;
    	}
    	
		// corners

    	// in data coordinates    	
    	
		data[0].setLocation(xmin, ucl[0]);
		data[1].setLocation(xmax, ucl[1]);
		data[2].setLocation(xmax, lcl[1]);
		data[3].setLocation(xmin, lcl[0]);

        data_dx = dx;
        data_dy = dy;
	}
    
    /**
     * Uses the mapper's input range as the x range; any other mapper type leaves data unchanged.
     */
    public void computeDataMask(NumericMapper xvalueMapper) {

    	if (!(xvalueMapper instanceof ContinuousRangeToNumericMapper)) {return;}
    	
    	ContinuousRangeToNumericMapper xMap = (ContinuousRangeToNumericMapper)xvalueMapper;
    	
    	double xmin = xMap.getInputMin();
    	double xmax = xMap.getInputMax();
    	
    	computeDataMask(xmin, xmax);
    	
    }
    
    public void computeViewMask(QCOverlay overlay) {
    	
    	if (overlay == null) {
    		return;
    	}
    	
    	if (overlay.xvalueMapper == null) { return; }
    	if (overlay.yvalueMapper == null)  { return; }
    	
    	// Both mappers are cast without a check, so another mapper type throws ClassCastException.
    	ContinuousRangeToNumericMapper xMap = (ContinuousRangeToNumericMapper)overlay.xvalueMapper;
    	ContinuousRangeToNumericMapper yMap = (ContinuousRangeToNumericMapper)overlay.yvalueMapper;

    	double[] ucl = new double[2]; 
    	double[] lcl = new double[2];
    	
		double[] mx = new double[2]; // current x range of view mask in data coordinates

		double innermargin = 5;
        double fuzz = 2;
        double d = getDataIncrement(xMap, innermargin + fuzz);
        d = 0;
        mx[0] = xMap.getInputMin() - d;
        mx[1] = xMap.getInputMax();

        // restrict visibility of mask to current window

        mx[1] = Math.min(mx[1], originX); 
    	
        ucl[0] = originY + hScaled + kAdjust * (originX - mx[0]);
        ucl[1] = originY + hScaled + kAdjust * (originX - mx[1]);
        lcl[1] = originY - hScaled - kAdjust * (originX - mx[1]);
        lcl[0] = originY - hScaled - kAdjust * (originX - mx[0]);

        double dy = kAdjust * (mx[1] - mx[0]);
        dy = getPixelIncrement(yMap, dy);
    	    	
    }

    /**
     * Converts a view distance to data units by the data-per-view slope: data 0..100 over view
     * 0..500 turns 7 into 1.4. Equal view bounds give an infinite or NaN slope.
     */
    private double getDataIncrement(ContinuousRangeToNumericMapper map, double delta) {
		if (map == null) {return Double.NaN;}

		double datamin = map.getInputMin();
		double datamax = map.getInputMax();
		
		double viewmin = map.getOutputMin();
		double viewmax = map.getOutputMax();

		double m = (datamax - datamin) / (viewmax - viewmin);
		
		return (m * delta);
	}
	
    /**
     * Inverse of getDataIncrement: view units per data unit, times delta.
     */
    private double getPixelIncrement(ContinuousRangeToNumericMapper map, double delta) {
		if (map == null) {return Double.NaN;}

		double datamin = map.getInputMin();
		double datamax = map.getInputMax();
		
		double viewmin = map.getOutputMin();
		double viewmax = map.getOutputMax();

		double m = (viewmax - viewmin) / (datamax - datamin);
		
		return (m * delta);
	}
	
    /**
     * Returns false without touching view when the overlay or either mapper is missing, true
     * otherwise; the mappers are cast as in computeViewMask.
     */
    public boolean getScreenCoordinates(QCOverlay overlay) {
    	
    	if (overlay == null) {
    		return false;
    	}
    	
    	if (overlay.xvalueMapper == null) { return false; }
    	if (overlay.yvalueMapper == null)  { return false;}

    	double omax_x;
    	double omin_x;
		double imax_x;
		double imin_x;
		
    	ContinuousRangeToNumericMapper yMap = (ContinuousRangeToNumericMapper)overlay.yvalueMapper;
    	NumericMap nyMap = yMap.getNumericMap();

    	ContinuousRangeToNumericMapper xMap = (ContinuousRangeToNumericMapper)overlay.xvalueMapper;
    	NumericMap nxMap = xMap.getNumericMap();

		omin_x = 0.0;
		omax_x = 0.0;
    	
    	omin_x = nxMap.getOutputMin();
    	omax_x = nxMap.getOutputMax();
    	
		imin_x = 0.0;
		imax_x = 0.0;

    	imin_x = xMap.getInputMin();
    	imax_x = xMap.getInputMax();
    	
        int xLeft = overlay.innerAxisBounds.x;
        int xRight = xLeft + overlay.innerAxisBounds.width;

    	 boolean extend = true;   	
    	
         // Widens the x range to the outer axis bounds by converting the left and right margins
         // back to data values, so the mask spans the full outer width.
         if (extend) {
             double lmargin = overlay.innerAxisBounds.x - overlay.outerAxisBounds.x;
             double rmargin = overlay.outerAxisBounds.width - overlay.innerAxisBounds.width - lmargin;

             imin_x = xMap.getInverseValue(omin_x - lmargin);
             imax_x = xMap.getInverseValue(omax_x + rmargin);
    		
             xLeft = overlay.outerAxisBounds.x;
             xRight = xLeft + overlay.outerAxisBounds.width;
         }
     
         
         double[] temp = new double[3];
         double x;
         double y;
         
         x = originX;
         y = getUCL(x);
         // temp[0] is read as the screen x of the vertex and temp[1] as the screen y of the limit;
         // the vertex column is projected once for each limit.
         overlay.project(x, y, 0.0, temp);
         
		double vx = temp[0];
		double vUpper = temp[1];
		
    	 y = getLCL(x);
         overlay.project(x, y, 0.0, temp);
         
         double vLower = temp[1];
    	
         // Screen units per data unit on y, turning the limit rise kAdjust * idx into pixels:
         // kAdjust 0.5, idx 10 and 400 pixels over 20 data units give ody = 100.
         double yScale = (nyMap.getOutputMax() - nyMap.getOutputMin()) / (yMap.getInputMax() - yMap.getInputMin());

         double idx = originX - imin_x;		// subtract the current minimum window index
         double idy = kAdjust * idx;		// center of v-mask is placed at current obs.
         double ody = idy * yScale;

         // Vertex inside the right edge: the left corners sit ody from the vertex limits at xLeft,
         // and the right corners are the vertex limits themselves.
         if (vx < xRight) {
        	 
        	 // mask vertex lies inside the plot area

             view[0].setLocation(xLeft, vUpper - ody);
             view[1].setLocation(vx, vUpper);
             view[2].setLocation(vx, vLower);
             view[3].setLocation(xLeft, vLower + ody);
             
         } else {
        	 
        	 // mask vertex lies right of the plot area; clip the mask at the right edge

             idx = originX - imax_x;	// subtract the current maximum window index
             // Here idx is the distance from originX to the window's right data value, so the
             // right corners land at xRight, ody2 from the vertex limits.
             idy = kAdjust * idx;		// center of v-mask is placed at current obs.
             double ody2 = idy * yScale;

             view[0].setLocation(xLeft, vUpper - ody); 
             view[1].setLocation(xRight, vUpper - ody2);
             view[2].setLocation(xRight, vLower + ody2);
             view[3].setLocation(xLeft, vLower + ody);            	 
         }
    	    	
    	return true;
    }
	
	/**
	 * Returns the stored array itself, so callers see later updates and can change the mask's
	 * points.
	 */
	public Point2D.Double[] getVMask(boolean screen) {
		return (screen) ? view : data; 
	}

	public Point2D.Double getVMask(VMaskPointType pType, boolean screen) {
		
		Point2D.Double d = null;
		
		// All four enum values are handled; a null pType makes the switch throw
		// NullPointerException.
		switch(pType) {
			case UL:
				d = getVMaskUL(screen);
				break;
			case UR:
				d = getVMaskUR(screen);
				break;
			case LL:
				d = getVMaskLL(screen);
				break;
			case LR:
				d = getVMaskLR(screen);
				break;
		}
		
		return d; 
	}
	
	public Point2D.Double getVMaskUL(boolean screen) {
		return (screen) ? view[0] : data[0]; 
	}
	
	public Point2D.Double getVMaskUR(boolean screen) {
		return (screen) ? view[1] : data[1]; 
	}
	
	public Point2D.Double getVMaskLR(boolean screen) {
		return (screen) ? view[2] : data[2]; 
	}
	
	public Point2D.Double getVMaskLL(boolean screen) {
		return (screen) ? view[3] : data[3]; 
	}

}
