package com.ralnoro.analytics.qc.graphics;

import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.BlockLegendElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ControlLimitsElement;
import com.ralnoro.analytics.qc.graphics.shewhart.MarginPlotElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartAxes;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartLegend;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartStyleUtilities;
import com.ralnoro.analytics.qc.graphics.shewhart.StarElementArray;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridCompInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeInterface;
import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.ZoomScrollBarLayout;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.text.SASFormat;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Lays out a set of Shewhart charts (charts[0..nCharts)) that share one subgroup axis, xAxis,
 * along with their legends, block and phase legends and up to four margin plots, and saves the
 * layout as XML.
 */
public class ShewhartComponent extends SILKComponent implements ShewhartOverlayInterface, ActionListener,
                                                      PropertyInterface, PropertyChangeListener,
                                                      TransformInterface, TextListenerInterface,
                                                      DataRangeInterface, CellItemInterface,
                                                      MarginInterface, MarginChangeInterface,
                                                      GridCompInterface, RangeChangeInterface,
                                                      ViewportInterface, ViewportListenerInterface,
	                                                  URLSourceInterface {

   protected double  boxWidth = 0.9;
   protected int     boxOffset;
   protected boolean regionOutlines;
   protected boolean newData;
   protected int     glyphType;
   protected Graphics2D[] gBack;
   protected Image[]      backBuffer;
	protected String styleFile;
   protected boolean frameOn;
   protected boolean callHighlightDraw;

   protected int nCharts;
   protected int nChartsVisible;
   protected int nSubgrp;

   protected int igrpLower;
   protected int igrpUpper;

   protected ShewhartChart[] charts;

   protected ShewhartChart chart0;
   protected ShewhartChart chartN;;

   protected ShewhartAxes xAxis;
   protected BlockLegendElement blocks;
   protected BlockLegendElement phase;
   protected ShewhartLegend symbolLegend;
   protected ShewhartLegend overlayLegend;
   protected ShewhartLegend subgrpNLegend;
   protected ShewhartLegend parmLegend;
   protected ShewhartLegend hiddenLegend;
   protected ShewhartLegend clipLegend;
   protected ShewhartLegend pageLegend;
   protected ShewhartLegend phaseMeanLegend;

   protected MarginPlotElement[] marginPlots;

   public boolean subgrpNLegendOn;
   public boolean parmLegendOn;
   public boolean hiddenLegendOn;
   public boolean clipLegendOn;

   protected ZoomScrollBarLayout sBar;
   protected boolean basicView;
   protected int     viewportX;
   protected int     viewportWidth;
   protected boolean clipChartArea;
   protected int     scrollBarHeight;
   protected int     scrollBarWidth;
   protected boolean noMinMax = true;

   protected double xAxisMin;
   protected double xAxisMax;
   protected double xScale;

   protected Insets[] margins;
	protected int[] userMargins;

   protected int nPanel;
   protected boolean clipExtremes;
   protected double clipFactor;
   protected int clipN;

   protected int[] blockRefList;
   protected boolean zoomedChart;
   protected String[] tipStrings;

   protected String dataName;
   protected Object subgrpVar;
   protected Object subgrpTipVar;
   protected Object discreteVar;
   protected Object indexVar;
   protected Object symbolVar;
   protected Object symbolIndexVar;
   protected Object legendHTMLVar;
   protected boolean discrete;

   public String procName;
   protected boolean biLevel;
   protected int dataUnits;

   protected int maxPanel;
   protected boolean exceptionsOnly;
   protected boolean zeroStd;
   protected String clipLegendLabel;
   protected int clipLegendPosition;

   /**
    * Colour is the fill colour of the series' data context and is set only when a style exists.
    * Width 3 and visibility are set either way.
    */
   private LineAttrib addLineEntry(int seriesIndex){

      LineAttrib ls;
      Color color;
      DataStyleElement s;

      ls = new LineAttrib();
      if (ls == null) return null;

      if (style != null){
				String styleContext = ShewhartStyleUtilities.getGraphDataContext(seriesIndex);
				s = ShewhartStyleUtilities.getDataStyle(style, styleContext);
            color = s.getFillColor();
            ls.setColor(color);
      }
      ls.setWidth(3);                  
      ls.setVisible(true);
		return ls;
   }

   /**
    * Colour comes from the series' data context, with -1 mapped to context 1. The marker shape
    * always comes from GraphDataStyle2, whatever the series. Without a style, only filled and
    * visible are set.
    */
   private MarkerAttrib addMarkerEntry(int seriesIndex){

      MarkerAttrib ms;
      Color color;
      Integer marker;
      DataStyleElement s;
      String styleContext;

      ms = new MarkerAttrib();
      if (ms == null) return null;

      if (style != null){
	      styleContext = (seriesIndex == -1) ? ShewhartStyleUtilities.getGraphDataContext(1) : ShewhartStyleUtilities.getGraphDataContext(seriesIndex);
	      s = ShewhartStyleUtilities.getDataStyle(style, styleContext);
	      color = s.getFillColor();

        s = ShewhartStyleUtilities.getDataStyle(style, "GraphDataStyle2");
			  marker = new Integer(s.getMarkerSymbol());
      	ms.setColor(color);
      	ms.setShape(marker);
      }
      ms.setFilled(true);
      ms.setVisible(true);

      return ms;
   }



   /**
    * Slot mapping by position: 2 goes to slot 0, 3 to slot 2, 4 to slot 3, and any other value to
    * slot 1. marginPlots needs at least four entries. A later plot with the same position replaces
    * the earlier one. A Boolean argument, or any other type, changes nothing.
    */
   public void addMarginPlot(Object o){
      MarginPlotElement mpe;
      if (o instanceof MarginPlotElement){
         mpe = (MarginPlotElement) o;
         mpe.setTransformObject(this);
         mpe.setShewhartChart(this);
         switch (mpe.position){
            case 2:
               marginPlots[0] = mpe;
               break;
            case 3:
               marginPlots[2] = mpe;
               break;
            case 4:
               marginPlots[3] = mpe;
               break;
            default:
               marginPlots[1] = mpe;
         }
         mpe.setStyle(style);
         mpe.setDataSource(dataFilter, true);
         // The plot shares this component's subgroup axis as axis 1 and its subgroup variable, has
         // no axis 2, and has its process variable cleared.
         mpe.setAxis(xAxis, 1);
         mpe.setAxis(null, 2);
         mpe.subgrpVar = this.subgrpVar;
         mpe.processVar = null;

      }else if (o instanceof Boolean){
      }
   }


   /**
    * Writes a ControlChartLayout element whose children come in this order: references, subgroup
    * axis, chart0's limits legend, phase legend, block legend, then one element per chart. chart0
    * must be non-null, and charts must hold nCharts non-null entries.
    */
   public Element saveAsXML(Hashtable context) {


      Element child;
      Element rc;

      String TRUE =  "1";
      String FALSE = "0";
  	  rc=ParserUtils.newElement(context,"ControlChartLayout");

      if (procName != null)
         rc.setAttribute("procName",procName);
  	  if (dataName != null)
         rc.setAttribute("dataName",dataName);
  	  if (style != null)
         rc.setAttribute("style",style.toString());
     if (styleFile != null)
        rc.setAttribute("styleFile",styleFile);

      if (subgrpVar != null)
         rc.setAttribute("subgrpVar",subgrpVar.toString());

      if (symbolVar != null)
         rc.setAttribute("symbolVar",symbolVar.toString());

      if (legendHTMLVar != null)
         rc.setAttribute("legendHTMLVar",legendHTMLVar.toString());

      // frame is written as "true"/"false", while the other flags are written as "1"/"0".
      rc.setAttribute("frame",Boolean.toString(frameOn));
      rc.setAttribute("highlight",callHighlightDraw ? TRUE : FALSE);

      rc.setAttribute("biLevel",biLevel ? TRUE : FALSE);
      rc.setAttribute("dataUnits",Integer.toString(dataUnits));

      rc.setAttribute("maxPanel",Integer.toString(maxPanel));
      rc.setAttribute("nPanel",Integer.toString(nPanel));

      rc.setAttribute("exceptionsOnly",exceptionsOnly ? TRUE : FALSE);
      rc.setAttribute("zeroStd",zeroStd ? TRUE : FALSE);
      // clipFactor is left out when it is NaN.
      if (!Double.isNaN(clipFactor))
         rc.setAttribute("clipFactor",Double.toString(clipFactor));

      rc.setAttribute("clipLegend",clipLegendOn ? TRUE : FALSE);
      if (clipLegendLabel != null)
         rc.setAttribute("clipLegendLabel",clipLegendLabel);

      // clipSubChar is always a single space and does not depend on any field.
      rc.setAttribute("clipSubChar",Character.toString(' '));
      rc.setAttribute("clipLegendPosition",Integer.toString(clipLegendPosition));

      child = saveRefsAsXML(context);
      if (child != null)
         rc.appendChild(child);

      if (xAxis != null){
         child = saveAxisAsXML(context);
         if (child != null)
            rc.appendChild(child);
      }

   // control limits legend of the first chart
      ControlLimitsElement limits = chart0.getLimits();
		if (limits != null){
			 child = limits.saveLegendAsXML(context);
			 if (child != null)
				 rc.appendChild(child);
		}

      if (phase != null){
         child = phase.saveAsXML(context);
         if (child != null)
            rc.appendChild(child);
      }

      if (blocks != null){
         child = blocks.saveAsXML(context);
         if (child != null)
            rc.appendChild(child);
      }

// charts follow
      for (int iChart = 0; iChart < nCharts; iChart++){
         ShewhartChart chart = charts[iChart];
         child = chart.saveAsXML(context);
         if (child != null)
            rc.appendChild(child);
      }

      return rc;
   }

   /**
    * Always returns null, so saveAsXML appends no reference element.
    */
   public Element saveRefsAsXML(Hashtable context) {


      Element rc = null;

      return rc;
   }

   /**
    * Requires dataFilter and xAxis. type is "N" for a numeric subgroup variable and "C" otherwise.
    * endGrid, scrollPosition and the min/max/inc/nTick/interval/splitChar/repeat/nSkip attributes
    * are fixed constants. Only grid, label, visibility and the Tick list reflect the axis.
    */
   public Element saveAxisAsXML(Hashtable context) {

      Element child;
      Element rc;
      String s;
      LineStyleInterface line;
      TextStyleInterface text;

      String TRUE =  "1";
      String FALSE = "0";
  	   rc=ParserUtils.newElement(context,"SubgrpAxis");
      rc.setAttribute("type",dataFilter.isNumericVariable(subgrpVar) ? "N" : "C");

      line = xAxis.getGridLines();
      rc.setAttribute("grid",line.isVisible() ? TRUE : FALSE);
      rc.setAttribute("endGrid",FALSE);

      rc.setAttribute("scrollPosition","1");

      rc.setAttribute("subgrpLower",Integer.toString(igrpLower));
      rc.setAttribute("subgrpUpper",Integer.toString(igrpUpper));

      child = ParserUtils.newElement(context,"AxisLabel");
      s = xAxis.getLabelString();
      child.appendChild(ParserUtils.newTextNode(context,s));
      text = xAxis.getLabel();
      child.setAttribute("show",text.isVisible() ? TRUE : FALSE);
      child.setAttribute("turn",FALSE);

			rc.appendChild(child);


      child = ParserUtils.newElement(context,"AxisTickMarks");
      line = xAxis.getMajorTicks();
      text = xAxis.getValues();
      child.setAttribute("showTicks",line.isVisible() ? TRUE : FALSE);
      child.setAttribute("showLabels",text.isVisible() ? TRUE : FALSE);
      child.setAttribute("min","1");
      child.setAttribute("max","10");
      child.setAttribute("inc","1");
      child.setAttribute("nTick","10");
      child.setAttribute("interval","DAY");
      child.setAttribute("splitChar"," ");
      child.setAttribute("repeat",FALSE);
      child.setAttribute("nSkip","0");


      Object[] ticks = xAxis.getTickMarkValues(false);
      int n = ticks.length;
      Object x;
      Element xt;
      // A numeric tick writes its value. A string tick writes its position: the third tick, "B",
      // is written as 2. Other tick types are skipped, so there can be fewer Tick elements than n.
      for (int i = 0; i < n; i++){
         xt = ParserUtils.newElement(context,"Tick");
         x =  ticks[i];
         if (x instanceof Number){
            s = ((Number) x).toString();
         }
         else if (x instanceof Double){
            s = ((Double) x).toString();
         }
         else if (x instanceof String){
            s = Integer.toString(i);
         }
         else continue;

         xt.appendChild(ParserUtils.newTextNode(context,s));
         child.appendChild(xt);
      }

			rc.appendChild(child);
     return rc;
   }

  private void setDefaults(Style inStyle){
	 setDefaults(this, inStyle);
  }

   /**
    * Sets property 29 to inStyle's name only when the global style collection (property 48)
    * contains it. Otherwise it sets "Default". Fallback is enabled after the changes are applied,
    * on the style held at that point.
    */
   private void setDefaults(PropertyInterface p, Style inStyle){

      String value;
      String defaultName = "Default";
	  StyleCollection sc;

	  if (inStyle == null){
		  value = defaultName;
	  }
	  else{
		  sc = (StyleCollection)SILKGlobal.getInstance().getPropertyValue(48);
		  if (sc == null) value = defaultName;
		  else{
			  String inStyleName = inStyle.toString();
			  if (sc.getStyle(inStyleName) == null) value = defaultName;
			  else
				  value = inStyleName;
		  }
	  }
	  p.setPropertyValue(29, value);
      p.applyPropertyChanges();
	  if (style != null)
	  	  style.setFallbackEnabled(true);
	  }

   /**
    * With basicView false and a scroll bar present, this only turns off scroll bar 1. With
    * basicView false and sBar null, the settings below are still applied.
    */
   private void setBasicPlot(PropertyInterface p){

   if (! basicView && sBar != null){
         sBar.setScrollBarOn(1,false);
         return;
   }

      // switch off the optional chart elements for the basic view
      if (hasInset())
         p.setPropertyValue(97000, Boolean.FALSE);

      if (hasBlockLegend())
         p.setPropertyValue(92000, Boolean.FALSE);

      if (hasMarginPlot(true)){
         p.setPropertyValue(99012,  Boolean.FALSE);
         p.setPropertyValue(99013,  Boolean.FALSE);
      }

      // The phase legend is switched with the same property id as the block legend.
      if (hasPhaseLegend())
         p.setPropertyValue(92000, Boolean.FALSE);

      if (hasControlLimits()){
         p.setPropertyValue(93000, Boolean.TRUE);
         p.setPropertyValue(93001, Boolean.FALSE);
      }

      if (hasBox()){
         p.setPropertyValue(96001, Boolean.TRUE);
         p.setPropertyValue(96002, new Integer(1));
      }
   }




      /**
       * The phase legend takes precedence over the block legend. regardless selects the phase
       * boundaries instead of the reference list. Returns null when neither legend exists.
       */
      int[] getRefList(boolean regardless){
      if (phase != null)
	             return regardless ? phase.getPhaseBoundaries() : phase.getRefList();
         else if (blocks != null)
	             return regardless ? blocks.getPhaseBoundaries() : blocks.getRefList();
	       else return null;
	    }


   public boolean getClipChartArea(){return clipChartArea;}
 public Axes getXAxis(){return xAxis;}
   public Object getSubgrpVar(){return subgrpVar;}
   public Object getSubgrpTipVar(){return subgrpTipVar;}
   /**
    * Requires subgrpNLegend to be non-null.
    */
   public Object getSubgrpNVar(){return subgrpNLegend.getVar();}
   public Object getSymbolVar(){return symbolVar;}
   public Object getSymbolIndexVar(){return symbolIndexVar;}
   public ShewhartLegend getSymbolLegend(){return symbolLegend;}
   public ShewhartLegend getOverlayLegend(){return overlayLegend;}
   public ShewhartLegend getSubgrpNLegend(){return subgrpNLegend;}

   public boolean drawSymbolMarkers(){
      return symbolLegend != null;
   }

   public boolean drawOverlayMarkers(){
      return overlayLegend != null;
   }

   public boolean drawNMarkers(){
      return subgrpNLegend != null;
   }

   public boolean drawClipMarkers(){
      return clipLegend != null;
   }

   // type 3 is the combination of types 1 and 2
   public void mergeGlyphType(int type){
      // Types 1 and 2 combine into 3. Merging 1 or 2 into a current 3 replaces it: glyphType 3
      // merged with 1 becomes 1. Any other type leaves glyphType unchanged.
      switch (type){
         case 3:
            glyphType = type;
            break;
         case 1:
            glyphType = glyphType == 2 ? 3 : type;
            break;
         case 2:
            glyphType = glyphType == 1 ? 3 : type;
          break;
      }
   }

   public void resetGlyphType(int type){
      glyphType = type;
   }

   public void setNewData(boolean newData){
      this.newData = newData;
   }

   public double getBoxWidth(){return boxWidth;}

   /**
    * The cast truncates toward zero, so 2.7 selects subgroup 2. Long values outside the int range
    * wrap.
    */
   public double getSubgrp(double igrp){
      return getSubgrp((int) igrp);}

   public double getSubgrp(long igrp){
      return getSubgrp((int) igrp);}

   /**
    * Numeric discrete data with a discrete variable returns the index itself. Character data with
    * an index variable returns that variable's value. Other numeric data returns the subgroup
    * value. Anything else returns the index: character subgroup 4 with no index variable gives
    * 4.0.
    */
   public double getSubgrp(int igrp){

      double subgrp;
      int xId = dataFilter.getVariableIndex(subgrpVar);
      int indexId = dataFilter.getVariableIndex(indexVar);
      int discreteId = dataFilter.getVariableIndex(discreteVar);

      boolean numeric = dataFilter.isNumericVariable(subgrpVar);
      boolean useDiscrete = numeric && discrete && discreteId != -1;
      boolean useIndex = ! numeric && indexId != -1;

      if (useDiscrete)
         subgrp = (double) igrp;
      else if (useIndex)
         subgrp = dataFilter.getNumericValue(indexId, igrp);

      else if (numeric)
         subgrp = dataFilter.getNumericValue(xId, igrp);
      else
         subgrp = (double) igrp;
      return subgrp;
   }

   public String getSubgrpTipLabel(){
     return dataFilter.getVariableDescription(subgrpVar).toString();
   }

  /**
   * Returns null when igrp is outside [0, nSubgrp). The tip variable falls back to subgrpVar.
   * Numeric values come from getSubgrp, which reads subgrpVar or indexVar rather than the tip
   * variable. Character values are read from var itself.
   */
  public String getSubgrpTipValue(int igrp){

      double x;
      String subgrpTipValue = null;

      if (igrp >= 0 && igrp < nSubgrp){

       Object var = (subgrpTipVar == null) ? subgrpVar : subgrpTipVar;
       int xId = dataFilter.getVariableIndex(var);

       boolean numeric = dataFilter.isNumericVariable(var);
       SASFormat subgrpFmt = (SASFormat)
                             dataFilter.getFormat(var, SASFormat.class);

       if (numeric){
         x = getSubgrp(igrp);
         if (subgrpFmt != null){
            subgrpTipValue = dataFilter.getFormattedValue(var, new Double(x), subgrpFmt).trim();
          }
          else{
            subgrpTipValue = Double.toString(x);
          }
       }
       else
          subgrpTipValue = dataFilter.getValue(xId, igrp).toString();

       }
       return subgrpTipValue;
    }

   /**
    * One label per chart. A chart without a Response variable gets a single space.
    */
   public String[] getProcessTipLabels(){
      ShewhartChart chart;
      String[] labels = new String[nCharts];
      Object varDesc, var;

      for (int iChart = 0; iChart < nCharts; iChart++){
         chart = charts[iChart];
         var = chart.getVariable("Response");
         if (var == null) labels[iChart] = " ";
         else{
			    varDesc = dataFilter.getVariableDescription(var);
				labels[iChart] = varDesc.toString();
         }
      }
      return labels;
    }

   /**
    * Values come from each chart's Category variable. A chart without one gets a single space.
    */
   public String[] getProcessTipValues(int igrp){
       ShewhartChart chart;
       String[] values = new String[nCharts];
       Object var;

       for (int iChart = 0; iChart < nCharts; iChart++){
         chart = charts[iChart];
         var = chart.getVariable("Category");
         if (var == null)
            values[iChart] = " ";
          else {
            values[iChart] =
				    dataFilter.getFormattedValue(var, igrp, null).trim();
          }
       }
       return values;
   }

   public ShewhartLegend getClipLegend(){return clipLegend;}
   public ShewhartLegend getPageLegend(){return pageLegend;}
   public ShewhartLegend getPhaseMeanLegend(){return phaseMeanLegend;}

   /**
    * Only the first chart's stars are consulted, so charts must have at least one entry when it is
    * non-null.
    */
   public ShewhartLegend getStarLegend(){

    if (charts == null)
       return null;

    ShewhartChart chart;
    StarElementArray stars;
	int iChart = 0;
	chart = charts[iChart];
  	stars = chart.getStars();
	return stars == null ? null : stars.getLegend();
  }
   public boolean getRegionOutlines(){return regionOutlines;}

   public void setBlockRefList(int[] ref){
		blockRefList = ref;
	}

   public int  getBoxOffset(){return boxOffset;}
   public Graphics2D getGBack(int i){return gBack[i];}
   public Image getBackBuffer(int i){return backBuffer[i];}
   public String getDataName(){return dataName;}
   public boolean getClipExtremes(){return clipExtremes;}
   public Object   getLegendHTMLVar(){return legendHTMLVar;}


   /**
    * The flag is stored inverted. noMinMax starts true, so minMax() returns false until this is
    * called with true.
    */
   public void setMinMax(boolean minMax){
      this.noMinMax = ! minMax;
   }

   public boolean minMax(){
      return ! noMinMax;
   }

    public int getScrollBarWidth(){
      return scrollBarWidth;
   }

    public int getScrollBarHeight(){
      return scrollBarHeight;
   }

   public ShewhartChart getChart(int i){
      return charts[i];
   }

   public ShewhartChart getChart0(){
      return chart0;
   }

   public ShewhartChart getChartN(){
      return chartN;
   }

   public boolean zoomed(){
      return zoomedChart;
   }

    public String[] getTipStrings(){
       return tipStrings;
   }

    public int getNVisible(){return nChartsVisible;}
    public int[] getUserMargins(){return userMargins;}
    /**
     * Projected limits come from the viewport: viewportX 20 and viewportWidth 100 give 20 and 120.
     * Otherwise the stored axis limits are returned.
     */
    public double getXAxisMin(boolean projected){return projected ? viewportX : xAxisMin;}
	 public double getXAxisMax(boolean projected) {
		 return projected ? viewportX + viewportWidth : xAxisMax;
	 }
    public void   setXScale(double scale){xScale = scale;}
    public double getXScale(){return xScale;}
    /**
     * margins[0] holds the inner margins and margins[1] the outer ones.
     */
    public Insets getInnerMargins(){return margins[0];}
    public Insets getOuterMargins(){return margins[1];}
    public Insets[] getMargins(){return margins;}

    public int getIGrpLower(){return igrpLower;}
    public int getIGrpUpper(){return igrpUpper;}
    public int getNSubgrp(){return nSubgrp;}
    public int getNClipped(){return clipN;}

   /**
    * Changes visibility at once when the legend exists. setDisplaySubgrpN only requests a layout
    * update.
    */
   public void setSubgrpNLegend(boolean state){
      subgrpNLegendOn = state;
      if (subgrpNLegend != null)
         subgrpNLegend.setVisible(subgrpNLegendOn);
   }

   public void setSubgrpNLegend(ShewhartLegend legend){
      subgrpNLegend = legend;
   }


   public void setDisplaySubgrpN(boolean state){
         subgrpNLegendOn = state;
         setUpdateLayoutRequired(true);
   }

   /**
    * Changes visibility at once when the legend exists. setDisplayParm only requests a layout
    * update.
    */
   public void setParmLegend(boolean state){
      parmLegendOn = state;
      if (parmLegend != null)
         parmLegend.setVisible(parmLegendOn);
   }


   public void setParmLegend(ShewhartLegend legend){
      parmLegend = legend;
   }

   public void setDisplayParm(boolean state){
      parmLegendOn = state;
      setUpdateLayoutRequired(true);
   }

   public void setHiddenLegend(boolean state){
      hiddenLegendOn = state;
      if (hiddenLegend != null)
         hiddenLegend.setVisible(hiddenLegendOn);
   }

}
