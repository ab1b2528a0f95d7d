package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.AQCTukeyBox;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCTukeyBox;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.OutlierLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.StubRange;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

	public class QCBoxParmOverlay extends QCOverlay {

	    public static final String RB_KEY = "QCBoxParmOverlay.";

	    // connect options
	    public static final int CONNECT_NONE = 0;
	    public static final int CONNECT_MIN = 1;
	    public static final int CONNECT_Q1 = 2;
	    public static final int CONNECT_MEDIAN = 3;
	    public static final int CONNECT_Q3 = 4;
	    public static final int CONNECT_MAX = 5;
	    public static final int CONNECT_MEAN = 6;

	    /**
	     * Values for setGroupFillOrder and setGroupLineOrder. Both orders default to DATA, and the
	     * setters do not check the value.
	     */
	    public static final int DATA = 0;
	    public static final int ASCENDING = 1;
	    public static final int DESCENDING = 2;

		// QCOverlay Implementation

		@Override
		public boolean isGlyph() { return true; }

		@Override
		public boolean isTransparent() { return true; }

		/**
		 * The rendering order is overridden only while drawing highlights.
		 */
		@Override
		public boolean overrideGTLRenderingOrder(boolean highlight) { return highlight; }

		private boolean isAutoBoxSize() {return false;}
		

		// Data Ranges
		protected DataRange xRange = null;
		protected DataRange yRange = null;

		// Encoders
		protected ColorEncoder colorEncoder;
		protected ColorEncoder lineColorEncoder;
		protected ColorEncoder meanColorEncoder;
		protected ColorEncoder outlierColorEncoder;
	    protected LineEncoder	lineEncoder;
	    protected ShapeEncoder	shapeEncoder;

	    // Data variable buffers
	    private boolean numericL = true;
	    private boolean removeEmptyGroups = true;
	    private Variable xvalueVar;
	    private Variable yvalueVar;
	    private Variable labelVar;
	    private Variable groupFillVar;
	    private Variable groupFillIndexVar;
	    private StringVariable groupFillStringVar;
	    private Variable groupLineVar;
	    private Variable groupLineIndexVar;
	    private StringVariable groupLineStringVar;
	    private Variable subgrpLabelVar;
	    private Variable oocVar;
	    private Variable urlVar;
	    private Variable tukeyYVar;
	    private Variable tukeyXVar;
	    private Variable outlierYVar;
	    private Variable outlierXVar;
	    private Variable outlierGVar;
	    private Variable missingValueControlVar;
	    private NumericVectorVariable numericXVar;  // for discrete ordered x
	    
	    private double[] tukeyY;
	    private boolean[] graphed;
	    private double[] extremeMin;
	    private double[] extremeMax;
	    private double[] dataMin;
	    private double[] dataMax;
	    private double[] sumWgt;
	    
	    private StringVector labels;
	    private StringVector allLabels;
	    private NumericVector refValues;
		private Probe outlierProbe;
			    
	    // selection
	    public boolean selectable = true;
			    	    
	    // box parms
	    private double qcBoxScale = -1;
	    private double intervalBoxWidth = -1;

	    private static final double INTERVAL_BOX_SCALE = 0.85;
		    
	    // data
	    NumericVector minWhisker = new NumericVector();
	    NumericVector quartile1 = new NumericVector();
	    NumericVector median = new NumericVector();
	    NumericVector quartile3 = new NumericVector();
	    NumericVector maxWhisker = new NumericVector();
	    NumericVector mean = new NumericVector();
	    StringVector nob = new StringVector();
	    NumericVector std = new NumericVector();
	    NumericVector sumWgtPipe = new NumericVector();
	    NumericVector dataMinPipe = new NumericVector();
	    NumericVector dataMaxPipe = new NumericVector();
	    
	    StringVector tukeyURL = null;
	    StringVector outlierURL = null;
	    StringVector xPipe = new StringVector();
	    StringVectorVariable tukeyGroupFillVar = new StringVectorVariable();
	    StringVectorVariable tukeyGroupLineVar = new StringVectorVariable();
	    NumericVector oocPipe = new NumericVector();  
	    NumericVector runstestPipe = new NumericVector();
	    	    
	    // options
	    private boolean extreme = false;
	    private boolean notched = false;
	    private boolean boxOut = false;
	    	    
	    // whisker cap options
	    private int capShape = 1;
	    private LineAttrs capStyle = new LineAttrs(1);
	    private boolean capOn = true;
	    	    
	    // median options
	    private Color medianColor = Color.black;
	    private int medianSymbol = -1;
	    private int medianSize = 1;
	    private LineAttrs medianStyle = new LineAttrs();
	    private boolean medianOn = true;
	    
	    // mean options
	    private Color meanColor = Color.red;
	    private double meanTransparency = -1.0;
	    private int meanSymbol = 6;
	    private int meanSize = 9;
	    private int meanWeight = 0;
	    private boolean meanOn = true;

	    // marker options
	    private Color markerColor = Color.black;
	    private double markerTransparency = -1.0;
	    private int markerSymbol = 0;
	    private int markerSize = 7;
	    private int markerWeight = 0;
	    private boolean markersOn = true;
	    
	    // fill options
	    private boolean fillOn = true;

	    // outline options
	    private boolean lineOn = true;
	    private boolean transparentFill = false;
	    private FillAttrs fillStyle = new FillAttrs();
	    private LineAttrs outlineStyle = new LineAttrs();
	    
	    // out of control options
	    private FillAttrs oocFillStyle = new FillAttrs();
	    private LineAttrs oocLineStyle = new LineAttrs();
	    
	    // whisker options
	    private LineAttrs whiskerStyle = new LineAttrs();
	    private boolean whiskersOn = true;
	    
	    // orientation options
	    private int orientation = 0;
	    
	    // connect options
	    private int connectBy = CONNECT_MEAN;
	    private LineAttrs lineStyle = new LineAttrs();
	    private boolean connectOn = false;
	    
	    // x-axis options
	    private boolean discreteX = true;
	    
	    // label options
	    private boolean labelFar = false;
	    private TextStyle labelStyle = new TextStyle();
	    private SASFormat labelFormat = null;
	    
	    // run test highlighting options
	    private FillAttrs runsTestFillStyle = new FillAttrs();
	    private LineAttrs runsTestOutlineStyle = new LineAttrs();
	    private int runsTestMarkerType = 0;

	    private boolean[] hide;
		
		private QCTukeyBox tBox;
		private Marker outliers;
		private RasterLabel outlierLabel;
		
		private boolean spread = false;
		
		private HashMap[] outliersMap;
		private NumericVector jitter;
		private OutlierLabelLayout layout;
		private boolean hasStatistic = false;
		private Overlay[] blockOverlays = null;

		// tip stuff
		private boolean customTips = false;
		private String customTipList[];
		private ArrayList statTips = new ArrayList();
		private HashMap statTipLabel;
		private HashMap statTipFormat;

		// outlier tip turned on or not
		private boolean customOutlierTips = false;

		// offset for discretex
		private double discreteOffset = 0;

	    // groupfill order of color
	    private int groupFillOrder = DATA;

	    // group fill categories
	    private int[] groupFillsPerCategory;
	    private ArrayList[] groupFillCategoryLists;

		// keeps track of which categories the fills belong
		private int[] subToColumnGroupFillCategory;
	    // table of group fills to categories
	    private HashMap groupFillValue2Category;
		private String overlayFillID;
		private String[] tableEmptyGroupFills = null;
		// If true, remove empty group categories, else keep them.
		private boolean removeEmptyGroupFills = true;
		// Number of empty group fill categories.
		private int nEmptyGroupFills = 0;

	    // groupline order of color
	    private int groupLineOrder = DATA;

	    // grouplines categories
	    private int[] groupLinesPerCategory;
	    private ArrayList[] groupLineCategoryLists;
		// keeps track of which categories the lines belong
		private int[] subToColumnGroupLineCategory;
	    // table of group lines to categories
	    private HashMap groupLineValue2Category;
		private String overlayLineID;
		private String[] tableEmptyGroupLines = null;
		private boolean removeEmptyGroupLines = true;
		private int nEmptyGroupLines = 0;

		// flags for which attributes to use
		private boolean useFillColor  = false;
		private boolean useOutlineColor  = false;
		private boolean useOutlinePattern  = false;
		private boolean useMedianColor  = false;
		private boolean useMedianPattern  = false;
		private boolean useMeanColor  = false;
		private boolean useMeanSymbol  = false;
		private boolean useMeanSize  = false;
		private boolean useWhiskerColor  = false;
		private boolean useWhiskerPattern  = false;
		private boolean useOutlierColor  = false;
		private boolean useOutlierSymbol  = false;
		private boolean useOutlierSize  = false;
		private boolean useConnectLineColor  = false;
		private boolean useConnectLinePattern  = false;
		
		//--- Data Label Color
		private boolean useDataLabelColor = false;
		private int connectionOrder = 0;
		private Image skinImage = null;
		private static final int MINSIZE = 5;
		//--- Split Data Labels
		private boolean dataLabelHasBeenSplit = false;
		private NumericVector splitDataLabelHeight;
		private NumericVector splitDataLabelWidth;
		private double maxSplitDataLabelHeight;
		private double maxSplitDataLabelWidth;
		HashMap outlierTipRoleMap;

		//----------------------------------------------------------------------/

		public void setUseFillColor(boolean b) {useFillColor = b;}

		public void setUseOutlineColor(boolean b) {useOutlineColor = b;}

		public void setUseOutlinePattern(boolean b) {useOutlinePattern =b;}
		
		public void setUseMedianColor(boolean b) {useMedianColor = b;}

		public void setUseMedianPattern(boolean b) {useMedianPattern = b;}

		public void setUseMeanColor(boolean b) {useMeanColor = b;}

		public void setUseMeanSymbol(boolean b) {useMeanSymbol = b;}

		public void setUseMeanSize(boolean b) {useMeanSize = b;}

		public void setUseWhiskerColor(boolean b) {useWhiskerColor = b;}

		public void setUseWhiskerPattern(boolean b) {useWhiskerPattern = b;}

		public void setUseOutlierColor(boolean b) {useOutlierColor = b;}

		public void setUseOutlierSymbol(boolean b) {useOutlierSymbol = b;}

		public void setUseOutlierSize(boolean b) {useOutlierSize = b;}

		public void setUseConnectLineColor(boolean b) {useConnectLineColor = b;}

		public void setUseConnectLinePattern(boolean b) {useConnectLinePattern = b;}
		
		//--- Data Label
		public void setUseDataLabelColor(boolean b) {useDataLabelColor = b;}
		//---
		public void setGroupFillOrder(int order){
        	groupFillOrder = order;
        }
		
		public int getGroupFillOrder(){
        	return groupFillOrder;
        }
		
		public void setGroupLineOrder(int order){
        	groupLineOrder = order;
        }
		
		public int getGroupLineOrder(){
        	return groupLineOrder;
        }
		
		//-----------------------------------------------------------------------------------------------------------------/
		
		public boolean isCustomTips(){
        	return customTips;
        }
		
		public void setCustomTips(boolean b){
			customTips = b;
		}
		
		public boolean isCustomOutlierTips(){
        	return customOutlierTips;
        }
		
		public void setCustomOutlierTips(boolean b){
			customOutlierTips = b;
		}
		
		public void clearStatTips(){
        	statTips.clear();
        }
		
		public void addStatTip(String stat){
        	statTips.add(stat);
        }
		
		public void setStatTipLabel(HashMap labelMap){
        	statTipLabel = labelMap;
        }
				
		public void setStatTipFormat(HashMap formatMap){
        	statTipFormat = formatMap;
        }

		public void setCustomTipList(String[] tips){
        	customTipList = tips;
        }


		
		//-----------------------------------------------------------------------------------------------------------------/

		/**
	     * Called to update the x Range of this chart when data available for
	     * the variable assigned by the <code>xvalueVar</code> member
	     * changes for this chart.
	     * 
	     *  This recalculates x axis ranges of data position. These ranges
	     *  change based on numeric, discrete, or discrete ordered.
	     * 
	     */
	    protected void updateXRange() {
	    	DataRange newRange = null;
	    	DataRange oldRange = xRange;  
	    	
	    	if (xvalueVar != null) {
	            // Numeric x counts all values; discrete x counts unique values, and discrete
	            // ordered x is counted through numericDiscreteX.
	            int num = numericX ? getSubsettedValueCount(xvalueVar, (short) 10, true)
	                    : getSubsettedUniqueValueCount(xvalueVar, (short) 10, numericDiscreteX);
	            if (num == 1 && numericX && xvalueVar.isMissing(0))
	                num = 0;                      // Lone missing value
	            if (num > 0) {
	                // When x is unioned across all pages the range is built from every value, not
	                // just the current subset.
	                boolean subset = !xUnionAllPages;
	                if (numericX)
	                    newRange = makeContinuousRange(
	                                (NumericVariable)xvalueVar, (short) 10, subset);
	                else{
	                    if(numericDiscreteX ){ // discrete ordered                      
	                        // Discrete ordered x is positioned from numericXVar rather than from
	                        // the string values alone.
	                        newRange = makeOrdinalRange((StringVariable)xvalueVar, num, numericXVar, (short) 10, subset );
	                    }else
	                        newRange = makeDiscreteRange((StringVariable)xvalueVar, num, (short) 10, subset);
	                }
	                newRange.setLabel(xvalueVar.getLabel());
	            } else
	                newRange = null;
	        }else
	            newRange = new StubRange();
	    	setFormat(newRange, 10);
	    	// An equal range reuses the old instance, so listeners get the same object as old and
	    	// new. The event below fires whether or not anything changed.
	    	if (newRange != null && newRange.equals(oldRange))
				newRange = oldRange;
	    	xRange = newRange;
	    	fireRangeEvent((byte) 1, oldRange, newRange);
	    }

	    
	    /**
	     * Called to update the y Range of this chart when data available for
	     * the variable assigned by the <code>yvalueVar</code> member
	     * changes for this chart.
	     */
	    protected void updateYRange() {
	    	DataRange newRange = null;
	    	DataRange oldRange = yRange;
				    		    	
	    	if (yvalueVar != null) {
	    		int num = numericY ? getSubsettedValueCount(yvalueVar, (short) 11, true) : getSubsettedUniqueValueCount(yvalueVar, (short) 11, false);

	    		if (num == 1 && numericY && yvalueVar.isMissing(0))
	    			num = 0;                      // Lone missing value
	    		// A non-numeric y variable always ends with a null y range, even when it has
	    		// values.
	    		if (num > 0) {
	    			if (numericY) {
	    				double[] vals;
	    				String[] stats;
	    				CRD crd = model;
	    				// When MPC is positive the full model columns are read instead of the
	    				// subsetted ones. num is reset to the column length, discarding the
	    				// subsetted count taken above.
	    				if(StatGraph.MPC > 0) {
	    					vals = crd.getDoubleColumn(11);
	    					stats = crd.getStringColumn(47);
	    					num = vals.length;
	    				}else {  	
	    					vals = getSubsettedDoubleColumn((short) 11);
	    					stats = getSubsettedStringColumn((short) 47);
	    				}

	    				// for notched boxes collect quartiles, medians and counts per x value
	    				HashMap q1map = null;
	    				HashMap q3map = null;
	    				HashMap medmap = null;
	    				HashMap nmap = null;

	    				String[] xvals = null;
	    				if(notched) {
	    					q1map = new HashMap();
	    					q3map = new HashMap();
	    					nmap = new HashMap();
	    					medmap = new HashMap();
	    					// get the group values
	    					if (xvalueVar != null){
	    						if(StatGraph.MPC > 0){
	    							if (!numericX && !numericDiscreteX)
	    								xvals = crd.getStringAsClassColumn(10);
	    							else
	    								xvals = crd.getDoubleAsClassColumn(10);
	    						} else {
	    							if (!numericX && !numericDiscreteX)
	    								xvals = getSubsettedStringAsClassColumn((short) 10);
	    							else
	    								xvals = getSubsettedDoubleAsClassColumn((short) 10);
	    						}
	    					}
	    				}

	    				// If no row carries one of the listed statistics and no notch applies, the
	    				// range is built with min greater than max.
	    				double min = java.lang.Double.MAX_VALUE;
	    				double max = - java.lang.Double.MAX_VALUE;
	    				for (int i = 0; i < num; i++)  {
	    					// Rows with no statistic name are skipped before any comparison.
	    					if (stats[i] == null)
	    						continue;
	    					if(StatGraph.MPC > 0) {
	    						// The missing-value control variable is consulted only on the MPC
	    						// path. Rows with a missing control value are dropped unless the
	    						// missing category is on.
	    						if (!missingCategoryOn && missingValueControlVar.isMissing(i))
	    							continue;
	    					}

	    					// only the box statistics contribute to the range
	    					if (stats[i].equalsIgnoreCase("MIN") || stats[i].equalsIgnoreCase("Q1") || stats[i].equalsIgnoreCase("MEDIAN")
	    							|| stats[i].equalsIgnoreCase("Q3")  || stats[i].equalsIgnoreCase("MAX")  || stats[i].equalsIgnoreCase("MEAN")
	    							|| stats[i].equalsIgnoreCase("OUTLIER") || stats[i].equalsIgnoreCase("FAROUTLIER")
	    							|| stats[i].equalsIgnoreCase("DATAMIN") || stats[i].equalsIgnoreCase("DATAMAX")	) {
	    						if (vals[i] > max){
	    							max = vals[i];
	    						}
	    						if (vals[i] < min){
	    							min = vals[i];
	    						}
	    					}

	    					if(notched) {
	    						// try to get the notches calculated as well 
	    						String X = xvalueVar != null? xvals[i]: "a";
	    						// A repeated statistic for the same x value overwrites the earlier
	    						// one, so the last row wins.
	    						if (stats[i].equalsIgnoreCase("Q1")) 
	    							q1map.put(X, new Double(vals[i]));
	    						if (stats[i].equalsIgnoreCase("Q3")) 
	    							q3map.put(X, new Double(vals[i]));
	    						if (stats[i].equalsIgnoreCase("MEDIAN")) 
	    							medmap.put(X, new Double(vals[i]));
	    						if (stats[i].equalsIgnoreCase("N")) {
	    							nmap.put(X, new Double(vals[i]));
	    						}

	    					}

	    				}

	    				Object key;
	    				double not;
	    				if(notched) {
	    					double q1, q3, med, n;
	    					// Only x values that have a Q1 are visited. A value that also lacks
	    					// Q3, MEDIAN or N, or whose N is zero or negative, gets no notch,
	    					// which also keeps the square root and division well defined.
	    					for (Iterator iter = q1map.keySet().iterator(); iter.hasNext(); ) 
	    					{
	    						key = iter.next();
	    						q1 = ((Double)q1map.get(key)).doubleValue();
	    						q3 =((q3map.get(key) != null)?((Double)q3map.get(key)).doubleValue():Double.NaN);
	    						med =(medmap.get(key) != null)?((Double)medmap.get(key)).doubleValue():Double.NaN;
	    						n = (nmap.get(key) != null)?((Double)nmap.get(key)).doubleValue():Double.NaN;
	    						if (Double.isNaN(q3) 
	    								|| Double.isNaN(med)
	    								|| Double.isNaN(n) || n <= 0) {	    
	    							continue;
	    						}

	    						// Notch half-width is 1.58*(Q3-Q1)/sqrt(N). For example, Q1=10,
	    						// Q3=20, N=25 gives 1.58*10/5 = 3.16, so a median of 15 widens the
	    						// range to cover 11.84 through 18.16 if the other statistics did
	    						// not already reach that far.
	    						not = 1.58*(q3 - q1)/Math.sqrt(n);
	    						min = Math.min(min, med - not);
	    						max = Math.max(max, med + not);
	    					}
	    				}

	    				newRange = new ContinuousRange(min, max);
	    				
	    				newRange.setLabel(yvalueVar.getLabel());
	    			} else
	    				newRange = null;
	    		} else
	    			newRange = null;
	             }
	    	setFormat(newRange, 11);
             if (newRange != null && newRange.equals(oldRange))
 			    newRange = oldRange;
	    	yRange = newRange;
	    	fireRangeEvent((byte) 2, oldRange, newRange);
	    }

	    


    /**
     * Dimension 1 is x, 2 is y, and any other dimension has no range.
     */
    @Override
    public DataRange getDataRange(byte dimension) {
        ContinuousRange cr = null;
        switch (dimension) {
            case 1:
                return xRange;
            case 2:
                return yRange;
           
            default:
                return null;
        }
    }


    	@Override
	    public void draw(Graphics g) {
	        // Drawing is skipped silently when there is no network or when a required connection
	        // fails.
	        if (networkRoot == null)
	            return;
	        Channel channel = networkRoot.getChannel();
	        if (needConnect && !connectNetwork())
	            return;
	        
	        networkRoot.draw(channel, false);
	 
	    }
	    
	   /**
	    * INFILL, OUTLINE and MEANS leave only the box in the network. OUTLINE_MEANS, OUTLIERS and
	    * RESET also put back the outlier markers and labels. Any other mode, such as
	    * OUTLINE_OUTLIER, keeps whatever elements the last call installed and only changes the
	    * box's own mode.
	    */
	   public void setDrawMode(AQCTukeyBox.QCTukeyDrawMode mode)
	    {
	        switch (mode)
	        {
	        	case INFILL:
	        	case OUTLINE:
	        	case MEANS:
	                	networkRoot.removeAllElements();
	                	networkRoot.addElement(tBox);
	                	break;
	        	case OUTLINE_MEANS:
	        	case OUTLIERS:
	        	case RESET:
	        			networkRoot.removeAllElements();
	        			networkRoot.addElement(tBox);
	                    networkRoot.addElement(outliers);
	                    networkRoot.addElement(outlierLabel);
	                    break;
	        	default:
	        			break;
	        }
	        tBox.setDrawMode(mode);	        
	        return;
	    }
    
    /**
     * Means are drawn alone with the box-only element list, then the mode is reset.
     */
    public void drawMeans()
    {

        if (networkRoot == null)
            return;
        Channel channel = networkRoot.getChannel();
        if (needConnect && !connectNetwork())
            return;
        setDrawMode(AQCTukeyBox.QCTukeyDrawMode.MEANS);
        networkRoot.draw(channel, false);
        setDrawMode(AQCTukeyBox.QCTukeyDrawMode.RESET);
    }
    
    /**
     * The argument must be a Graphics, and it is always drawn without highlighting.
     */
    public void drawInfill(Object p)
    {
        drawInFill((Graphics)p, false);
    }
    
    
  	@Override
  	public void drawInFill(Graphics p, boolean highlightDraw) 
  	{
        // The cast to Graphics2D is needed to set the alpha composite below.
        Graphics2D g = (Graphics2D)p;
        if (networkRoot == null)
            return;
        Channel channel = networkRoot.getChannel();
        
        if (needConnect && !connectNetwork())
            return;
        
        // A transparent fill, or an infill opacity of exactly zero, draws at zero alpha even when
        // highlighting. Otherwise highlighting uses the overlap opacity.
        float op=transparentFill?0f:
        	infillOpacity==0.0?0f:(highlightDraw?overlapOpacity:infillOpacity); 	
        // The previous composite is kept and restored after drawing, so the changed alpha does not
        // leak into later painting on the same Graphics. The early returns happen before the
        // composite is touched.
        Composite old = g.getComposite();
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, op);
		g.setComposite(ac);
        // Every mode switch in the draw methods is followed by RESET, so that a later plain draw
        // again includes outliers and their labels.
        setDrawMode(AQCTukeyBox.QCTukeyDrawMode.INFILL);
        networkRoot.draw(channel, false);        
        setDrawMode(AQCTukeyBox.QCTukeyDrawMode.RESET);
   
        g.setComposite(old);
    }
    
  	public void drawOutFill(Graphics p, boolean callHighlightDraw) 
  	{
        Graphics2D g = (Graphics2D)p;
        if (networkRoot == null)
            return;
        Channel channel = networkRoot.getChannel();
        if (needConnect && !connectNetwork())
            return;
    }
    
  	@Override
  	public void drawOutline(Graphics p, boolean callHighlightDraw)
    {
    	Graphics2D g = (Graphics2D)p;
        if (networkRoot == null)
            return;
        Channel channel = networkRoot.getChannel();
        if (needConnect && !connectNetwork())
            return;
        setDrawMode(AQCTukeyBox.QCTukeyDrawMode.OUTLINE_OUTLIER);
        networkRoot.draw(channel, false);
        setDrawMode(AQCTukeyBox.QCTukeyDrawMode.RESET);
    }
        
    @Override
    public void drawRunsTestHighlight(Graphics p)
    {
    	Graphics2D g = (Graphics2D)p;
        if (networkRoot == null)
            return;
        Channel channel = networkRoot.getChannel();
        if (needConnect && !connectNetwork())
            return;
     }
    
         
    
    // Redraws the connected network in highlight mode.
    public void select()
    {
        // Selection never attempts to connect; it silently does nothing until a pending connection
        // has been made by one of the draw paths. The true flag draws in highlight mode.
        if (networkRoot == null || needConnect)
            return;
        Channel channel = networkRoot.getChannel();
        networkRoot.draw(channel, true);
    }
	        
}
