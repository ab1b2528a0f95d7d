package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.Vector;

public class ControlLimitsElement implements ShewhartOverlayInterface, PropertyInterface {
   protected boolean updateData;
   protected boolean updateLayout;
   protected boolean updateGraph;
   protected boolean clipChartArea;
   protected boolean sigmaLegendOn;
   protected Vector sigmaLegend;
   protected Vector[] sigmaLegendAttributes;
   protected AttributedString[] sigmaLegendAS;
   protected Point sigmaLegendOrigin;
   protected boolean linesOn;
   public boolean labelsOn;
   private boolean limitsOn;
   protected boolean fillIn;
   protected boolean fillOut;
   private int schemeType;
   protected boolean zonesOn;
   protected Vector varyRef;
   private boolean varyRefMarginLabels;
   private int varyRefLabelWidth;
   private double hScaled;
   private double kAdjust;
   private double originX;
   private double originY;
   /** used to access the central drawing and data components. */
   protected ShewhartComponent shewhart = null;
   /** the chart this element belongs to. */
   protected ShewhartChart chart = null;
   /** Axis transform reference. */
   protected TransformInterface trans = null;
   /** The X Axis. */
   protected Axes xAxis = null;
   /** The Y Axis. */
   protected Axes yAxis = null;
   /** The X Axis end points in screen coordinates. */
   protected int[] xAxisPosition = new int[2];
   /** The Y Axis end points in screen coordinates. */
   protected int[] yAxisPosition = new int[2];
   /** subgroup variable, if any. */
   protected Object subgrpVar = null;
   protected boolean[] bandOn = new boolean[3];
   protected double[][] response;
   protected int nTest1;
   protected int clipAreaX;
   protected int clipAreaY;
   protected int clipAreaWidth;
   protected int clipAreaHeight;
   protected String[] bandLabel = new String[3];
   protected String ctlLabel;
   protected Vector ctlLabelAttributes;
   protected AttributedString ctlLabelAS;
   protected String glyphLabel;
   protected Vector glyphLabelAttributes;
   protected AttributedString glyphLabelAS;
   protected Rectangle[] bandLabelBox = new Rectangle[3];
   protected int labelWidth = 0;
   protected int labelHeight = 0;
   protected int nObs;
   protected int sigmaLegendWidth;
   /** 
    *  Complete height of legend, including the space between lines
    */
   protected int sigmaLegendHeight;
   protected int sigmaLegendTopHeight;
   protected boolean lineOut;
   protected Color limitLineColor;
   protected BasicStroke limitLineStroke;
   protected Color limitLabelColor;
   protected Font limitLabelFont;
   protected Font uniCodeFont;
   protected Font qcFontSans;
   protected Font zoneLabelFont;
   protected Color testLineColor;
   protected float inFillOpacity;
   protected float outFillOpacity;
   protected DataFilterReadInterface dataFilter;
   public class TestSegment {
      int first = -1;
      int last = -1;
      Color color = null;
      Color base = null;
      boolean flag = false;
      public TestSegment() {
         super();
      }
      /** Copy constructor. */
      public TestSegment(TestSegment in) {
         super();
         first = in.first;
         last = in.last;
         color = in.color;
         base = in.base;
         flag = in.flag;
      }
   }
   private class VaryRefLine {
      protected Object var;
      protected String label;
      protected Rectangle labelBox = new Rectangle();
      protected int labelWidth;
      protected Vector pline = new Vector();
      protected double[][] data;
      protected int nData;
      protected int[] nPhaseData;
      protected double[][][] phaseData;
      protected boolean visible;
      protected double dataMin;
      protected double dataMax;
      public String getLabelString() {
         return label;
      }
   }
   /**
    * Splits the points into alternating in-control and out-of-control runs. It returns null when
    * there are no out-of-control points. The array is sized for the worst case of 2n+1 runs (a gap
    * before each point, plus a tail) and is trimmed to the runs actually built.
    */
   private TestSegment[] initTest1SegmentsSAVE() {
      Color baseColor = chart.joinType == 2 ? chart.needleColor : chart.joinLineColor;
      SubgrpInfo[] ooc = getOutOfControlPoints();
      int n = ooc == null ? 0 : ooc.length;
      if ( n == 0 ) return null;
      int nseg = 2*n + 1;
      TestSegment[] segments = new TestSegment[ nseg ];
      TestSegment seg = null;
      int last = 0;
      int nPts = nObs;
      // The point count comes from the response rows; the nObs value assigned just above is
      // overwritten.
      nPts = response.length;
      int i = 0, j = 0;
      int igrp,jgrp,kgrp;
      /*
       * Following loop builds segments of color across the in-control and
       * out-of-control stretches.
       */
      for ( ; i < n; i++) {
         igrp = (ooc[i].subgrp);
         int jj = (getPrevSubgrp(igrp));
         jgrp = jj;
         int kk = (getNextSubgrp(igrp));
         // A next subgroup of -1 means there is none, so the run ends at the last point.
         kgrp = (( kk == -1 ) ? nPts-1 : kk);
         
         // When the previous subgroup is the last out-of-control point, the current run is
         // lengthened rather than a new one started. Example with neighbours one index apart, 10
         // points and points 3 and 4 out: the runs are 0..2, 2..5 and 5..9. On the first pass seg
         // is still null, so control falls through and a new run is made.
         if ( jgrp == last ) { // extend the current out-of-control segment
             if ( seg != null ) {
                 seg.last = Math.min(kgrp,nPts-1);
                 last = igrp;
                 continue;
             }
         } else {
             if ( last != igrp ) { // fill in the in-control stretch before this point
                seg = new TestSegment();
                seg.first = last;
                seg.last = jgrp;
                seg.flag = false;
                seg.base = baseColor;
                seg.color = baseColor;
                segments[j++] = seg;
             }
         }
         seg = new TestSegment();
         // A negative previous index is clamped to 0, and the end is clamped to the last point.
         seg.first = Math.max(jgrp,0);
         seg.last = Math.min(kgrp,nPts-1);
         seg.flag = true;
         seg.base = baseColor;
         seg.color = testLineColor;
         last = igrp;
         segments[j++] = seg;
      }
      // The tail starts one past the last out-of-control subgroup and runs to the final point.
      if ( last < nPts-1 ) { // need a tail section
         seg = new TestSegment();
         seg.first = last + 1;
         seg.last = nPts-1;
         seg.flag = false;
         seg.base = baseColor;
         seg.color = baseColor;
         segments[j++] = seg;
      }
      nseg = j;
      TestSegment[] out = new TestSegment[ nseg ];
      for (i=0;i<nseg;i++) out[i] = segments[i];
      return out;
   }
   /**
    * Entries of s that are null or empty are skipped, and their slot in r keeps its old value. r
    * must be at least as long as s.
    */
   private void sizeZoneLabels(Object p, String[] s, Rectangle[] r) {
      TextLayout tl = null;
      Rectangle2D rect = null;
      String str = null;
      if (p == null) return;
      Graphics2D g = (Graphics2D)p;
      FontRenderContext fr = g.getFontRenderContext();                  
      int n = s.length;
      for (int i=0; i<n; i++) {
         str = s[i];
         if ( str == null || str.length() == 0 || str.equals("") ) continue;   
         if ((tl = new TextLayout(str, zoneLabelFont, fr)) == null) continue;
         rect = tl.getBounds();
         if ( rect != null ) r[i] = rect.getBounds();
      }
   }  
   private void sizeVaryRefLabels(Object p) {
      // This is reset first, so a stale width never survives when labels are off or none are
      // visible.
      varyRefLabelWidth = 0;
      int nref = varyRef == null ? 0 : varyRef.size();
      int refLabelPos = chart.refLabelPos;
      // Widths are measured only when labels go in the margin (position 3).
      if (nref == 0 || refLabelPos != 3 ) return;
      Graphics2D g = (Graphics2D)p;
      FontRenderContext frc = g.getFontRenderContext();    
      Font font = chart.refLabelFont;
      int maxWidth = 0;
      for (int i=0; i<nref; i++) {
         VaryRefLine ref = (VaryRefLine)varyRef.get(i);
         String label = ref.getLabelString();
         if (label == null || label.trim().equals("") || !(ref.visible) ) continue;
         TextLayout textString = new TextLayout(label, font, frc);
         Rectangle2D r2d = textString.getBounds();
         // Rounds to the nearest pixel, e.g. 41.5 becomes 42.
         ref.labelWidth = (int)(r2d.getWidth() + 0.5);
         maxWidth = Math.max(ref.labelWidth,maxWidth);
      }
      varyRefLabelWidth = maxWidth;
   }
   private void sizeLimitLabels(Object p) {
      TextLayout tl = null;
      Rectangle2D rect = null;
      String str = null;
      if ( (p == null) || ( !limitsOn ) || (!labelsOn ) ) return;
      Graphics2D g = (Graphics2D)p;
      FontRenderContext fr = g.getFontRenderContext();      
      Color transparentColor = new Color(0f,0f,0f,0f);
/*
    *  set up label for control limits
    */
      if (ctlLabel != null && ctlLabel.length() > 0) {
         ctlLabelAS = new AttributedString(ctlLabel);
         ctlLabelAS.addAttribute(TextAttribute.FONT, limitLabelFont);
         ctlLabelAS.addAttribute(TextAttribute.FOREGROUND, limitLabelColor);
         // replacement characters are drawn transparent
         if (ctlLabelAttributes != null) {
            int nAttr = ctlLabelAttributes.size();
            for (int i=0; i<nAttr; i++) {
               UniCodeElement ue = (UniCodeElement)ctlLabelAttributes.get(i);
               if (ue.attr == TextAttribute.FONT) {
                  if (ue.value.equalsIgnoreCase("QCFONT"))
                     ctlLabelAS.addAttribute(ue.attr, qcFontSans,
                           ue.index[0],ue.index[1]);
                  else 
                     ctlLabelAS.addAttribute(ue.attr, uniCodeFont,
                           ue.index[0],ue.index[1]);
               } else if (ue.attr == TextAttribute.CHAR_REPLACEMENT)
                  ctlLabelAS.addAttribute(TextAttribute.FOREGROUND, transparentColor,
                        ue.index[0],ue.index[1]);
            }
         }
      }
/*
    *  set up the glyph label, if any
      */
      if (glyphLabel != null && glyphLabel.length() > 0) {
         glyphLabelAS = new AttributedString(glyphLabel);
         glyphLabelAS.addAttribute(TextAttribute.FONT, limitLabelFont);
         // The reverse of the control label: the whole glyph label is transparent and only the
         // replacement ranges get the label color. The glyph string therefore draws just the
         // glyphs that the control label hid.
         glyphLabelAS.addAttribute(TextAttribute.FOREGROUND, transparentColor);
         if (glyphLabelAttributes != null) {
            int nAttr = glyphLabelAttributes.size();
            for (int i=0; i<nAttr; i++) {
               UniCodeElement ue = (UniCodeElement)glyphLabelAttributes.get(i);
               if (ue.attr == TextAttribute.FONT) {
                  if (ue.value.equalsIgnoreCase("QCFONT"))
                     glyphLabelAS.addAttribute(ue.attr, qcFontSans,
                           ue.index[0],ue.index[1]);
                  else 
                     glyphLabelAS.addAttribute(ue.attr, uniCodeFont,
                           ue.index[0],ue.index[1]);
               } else if (ue.attr == TextAttribute.CHAR_REPLACEMENT)
                  glyphLabelAS.addAttribute(TextAttribute.FOREGROUND, limitLabelColor,
                        ue.index[0],ue.index[1]);
            }
         }
      }
      // These are reset before measuring, so labels that are now off do not widen the margin.
      labelWidth = 0;
      labelHeight = 0;
/*
    *  Now use the labels to size out the width and height
    *  of the margin labels.
      */
      for (int i=0; i<3; i++) {
         // Slot 2 is the control-limit label. Slots 0 and 1 come from bandLabel.
         if ( i == 2 ) rect = sizeCTLLabel(p);
         else {
            str = bandLabel[i];
            if ( str == null || str.length() == 0 || str.equals("") ) continue;
            if ((tl = new TextLayout(str, limitLabelFont, fr)) == null) continue;
            rect = tl.getBounds();
            // use the ascent as the label height
            rect = new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), tl.getAscent());
         }
         // Every measured label gets a box. Only bands that are on contribute to the margin width
         // and height.
         if ( rect != null ) {
            bandLabelBox[i] = rect.getBounds();
            int size = (int)Math.ceil(rect.getWidth());
            if ( bandOn[i] ) {
               labelWidth = Math.max(labelWidth,size);
               size = (int)Math.ceil(rect.getHeight());
               labelHeight = Math.max(labelHeight,size);
            }
         }
      }
   }
   private void sizeSigmaLegend(Object p) {
      Graphics2D g = (Graphics2D)p;
      // sigmaLegend is read before the null and on checks, so it must never be null.
      // sigmaLegendAttributes and sigmaLegendAS need at least as many slots as there are legend
      // lines.
      int n = sigmaLegend.size();
      if ( (p == null) || ( !sigmaLegendOn ) || n <= 0 ) return;
      for (int i=0; i<n; i++) {
         AttributedString as = new AttributedString((String)sigmaLegend.get(i));
         as.addAttribute(TextAttribute.FONT, limitLabelFont);
         Vector attributes = sigmaLegendAttributes[i];
         if (attributes != null) {
            int nAttr = attributes.size();
            for (int j=0; j<nAttr; j++) {
               UniCodeElement ue = (UniCodeElement)attributes.get(j);
               // Every attribute here is applied as a font choice. QCFONT selects the sans QC font
               // and anything else selects the Unicode font.
               if (ue.value.equalsIgnoreCase("QCFONT"))
                  as.addAttribute(ue.attr, qcFontSans, ue.index[0],ue.index[1]);
               else 
                  as.addAttribute(ue.attr, uniCodeFont, ue.index[0],ue.index[1]);
            }
         }
         sigmaLegendAS[i] = as;
      }
//
// Next step, just size everything.
//   
      Rectangle2D r = null;
      FontRenderContext frc = g.getFontRenderContext();    
      int between = 0;
      int size;
      sigmaLegendTopHeight = 0;
      sigmaLegendHeight = 0;
      sigmaLegendWidth = 0;

      for (int i=0; i<n; i++) {
         TextLayout t = UniCodeUtilities.getStringLayout(frc,sigmaLegendAS[i]);
         r = t.getBounds();
         size = (int)(r.getWidth() + 0.5);
         sigmaLegendWidth = Math.max(sigmaLegendWidth,size);
         size = (int)(r.getHeight() + 0.5);
         // Each line after the first adds the previous line's descent as spacing. Example: heights
         // 10 and 12 with a first descent of 3 give 10 + (12 + 3) = 25.
         sigmaLegendHeight += size + between;
         // The top height is the first line alone, so it excludes any spacing.
         if ( i == 0 ) sigmaLegendTopHeight = size;
         between = (int)(t.getDescent() + 0.5);
      }
   }
   public int getTopHeight() {
      return sigmaLegendOn ? sigmaLegendTopHeight : 0;
   }
   /** stub functions */
   public int getBottomHeight() { return 0; }
   public int getLeftWidth() { return 0; }
   /**
    * When limits are off this is 0, even if the sigma legend or reference labels are on. Otherwise
    * it is the widest of the enabled label widths.
    */
   public int getRightWidth() {
      int width;
      if ( !limitsOn ) width = 0;
      else {
         int width1 = labelsOn ?  labelWidth : 0;
         int width2 = sigmaLegendOn ? sigmaLegendWidth : 0;
         int width3 = varyRefMarginLabels ? varyRefLabelWidth : 0;
         width = width1;
         width = Math.max(width, width2);
         width = Math.max(width, width3);   
      }
      return width;
   }
   @Override
   public void setOrigin(int type, int x, int y) {
      // Only types 1 and 2 place the sigma legend. Other types are ignored, and sigmaLegendOrigin
      // must already exist.
      switch (type) {
      case 1:
      case 2:
         sigmaLegendOrigin.setLocation(x, y);
         break;
      }
      return;
   }
   /** draw() is the canvas graphics entry point. */
   @Override
   public void draw(Graphics graphics,boolean callHighlightDraw) {
      //
      // if the graphics isn't there we can't use it.
      //
      if ( graphics == null ) 
         return;
      Graphics2D g = (Graphics2D)graphics;
      //
      // update any of the data related processing that needs to be.
      //
      if (updateData) build(Boolean.TRUE);
      //
      // update any of the layout related processing that needs to be.
      //
      if (updateLayout) buildJ2D(g);
      //
      // establish the axis end points.
      //
      Rectangle r = yAxis.getScreenArea();
      // Both axes' end points are taken from the Y axis screen area.
      xAxisPosition[0] = r.x;
      xAxisPosition[1] = r.x + r.width;
      // Screen y grows downward, so index 0 is the bottom of the axis.
      yAxisPosition[0] = r.y + r.height;
      yAxisPosition[1] = r.y;
      //
      // adjust for any end zones defined.
      //
      yAxisPosition[0] -= yAxis.getStartOffset();
      yAxisPosition[1] += yAxis.getEndOffset();
      //
      // record the chart area for our clip rect
      //
      if ( xAxis != null ) {
         clipAreaX = r.x;
         clipAreaY = r.y;
         // The one extra pixel keeps lines on the right and bottom edges inside the clip.
         clipAreaWidth = r.width + 1;
         clipAreaHeight = r.height + 1;
      }
      if ( clipChartArea ) {
         g.setClip(null);
      } else  {
         g.setClip(null);
      }
      //
      // draw the sigma legend.
      //
      if ( sigmaLegendOn ) drawSigmaLegend(graphics);
      //
      // margin labels for controls.
      //
      drawMarginLabels(graphics);
      //
      // draw point numbers
      //
      drawIndexLabels(graphics,0);
      //
      // put back original window
      //
      if (clipChartArea) graphics.setClip(null);
      //
      // we're good.
      //
      updateGraph = false;
   }
public boolean lineOutOn() {
   if ( !limitsOn ) return false;
   if ( !linesOn ) return false;
   return lineOut;
}
/**
 * Scheme 1 needs only band 0. Other schemes need both bands 0 and 1. A fill opacity of zero
 * disables the fill.
 */
public boolean infillOn() {
   if ( !limitsOn ) return false;           // must have something to draw
   if ( schemeType == 1 )
   {
      if ( !bandOn[0]) return false;    
   }
   else {
      if ( !bandOn[1] 
            ||
            !bandOn[0]
      ) return false;
   }
   if ( !linesOn ) return false;
   if (inFillOpacity == 0.0 ) return false;
   if ( fillIn ) return true;
   return false;
}
public boolean outfillOn() {
   if ( !limitsOn ) return false;           // must have something to draw
   if ( schemeType == 1 )
   {
      if ( !bandOn[0]) return false;    
   }
   else {
      if ( !bandOn[1] 
            ||
            !bandOn[0]
      ) return false;
   }
   if ( !linesOn ) return false;
   if (outFillOpacity == 0.0 ) return false;
   if ( fillOut ) return true;
   return false;
}
public void drawWall(Object p,boolean callHighlightDraw)
{
   boolean varyRefOn = varyRef != null && varyRef.size() > 0;
   varyRefOn = false;
   if ( p == null || (!limitsOn && !varyRefOn) )
      return;
   Graphics2D g = (Graphics2D)p;
   /*
    *  update any of the data related processing that needs to be.
    */
   if (updateData) build(Boolean.TRUE);
   /*
    *  update any of the layout related processing that needs to be.
    */
   if (updateLayout) buildJ2D(g);
   if ( clipChartArea ) {
      g.setClip(clipAreaX,clipAreaY,clipAreaWidth,clipAreaHeight);
   } else  {
      g.setClip(null);
   }
   // Fills are drawn before limit lines so the lines stay on top. The outside fill applies only to
   // plain charts with join type 1 that have at least one test-1 point.
   if ( outfillOn() ) {
      boolean boxChart = chart.isBoxChart();
      boolean starChart = chart.isStarChart();
      if ( !boxChart && !starChart && (chart.joinType == 1 )  && nTest1 > 0 )
         drawOutFill(p,callHighlightDraw);
   }
   if ( infillOn() ) {
         if ( zonesOn ) drawZones(p);
         else drawInFillArea(p,callHighlightDraw);
   }   
   if ( linesOn ) {
      if ( zonesOn ) drawZones(p);
      //
      // limit lines
      //
      drawBands(p);
   }
   //
   // vary. reference lines if any
   //
   if ( varyRef != null && varyRef.size() > 0)   {
      computeVaryRef(p);
      drawVaryRefLines(p);
      drawVaryRefLabels(p,false);
   }
   /*
    *  put back original window
    */
   if (clipChartArea) g.setClip(null);
   return;
}
/*
    *  Scheme types 1 and 2 draw a V-mask, all others draw the Shewhart limits.
    */
   public void drawBands(Object p) {
      if ( schemeType == 1 || schemeType == 2 ) drawVMask(p);	
      else	{
         computeShewhartLimits(p);
         renderShewhartLimits(p);
      }
   }
   /**
    * Axis ends are recomputed here from the chart's default offsets 3 and 4, not from the Y axis
    * end zones.
    */
   public void drawVMask(Object p) {
      double[] temp = new double[3];
      if ( p == null ) return;
      Graphics2D g = (Graphics2D)p;
      Rectangle r = yAxis.getScreenArea();
      // where's the axis.
      xAxisPosition[0] = r.x;
      xAxisPosition[1] = r.x + r.width;
      yAxisPosition[0] = r.y + r.height;
      yAxisPosition[1] = r.y;
      int endOffset = chart.getDefaultAxisOffset(3);
      int startOffset = chart.getDefaultAxisOffset(4);
      // the Y axis end points are the limits.
      yAxisPosition[0] -= startOffset;
      yAxisPosition[1] += endOffset;
      // 
      // don't exceed these bounds when drawing limits and the like.
      //
      if ( clipChartArea ) {
         clipAreaX = r.x;
         clipAreaY = r.y;
         clipAreaWidth = r.width + 1;
         clipAreaHeight = r.height + 1;
         // For scheme 2 the clip also excludes both end zones, so the mask arms stop at the inner
         // axis range.
         if ( schemeType == 2 ) {
            clipAreaY = r.y + endOffset;
            clipAreaHeight = r.height - ( startOffset + endOffset) + 1;
         }
         g.setClip(clipAreaX,clipAreaY,clipAreaWidth,clipAreaHeight);
      } else  {
         g.setClip(null);
      }
      // The antialiasing hint and the stroke are saved here and restored at the end, so later
      // drawing is unaffected.
      Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      if ( schemeType == 2 ) {
         g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
      } 
      else{ // in this case do not use antialiasing
         g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
      }
      Stroke oldStroke = g.getStroke();
      g.setColor(limitLineColor);
      g.setStroke(limitLineStroke);
      dataFilter.isNumericVariable(subgrpVar);
      if ( schemeType == 2 ) {
         GeneralPath polyline = new GeneralPath(GeneralPath.WIND_EVEN_ODD,4);
         trans.project(originX,0.0, 0.0, temp);
         double xScale = shewhart.getXScale();
         // dx is the origin's distance from the left axis end, divided by the X scale. dy is the
         // matching vertical opening in pixels. Example: 200 pixels, xScale 20, yScale 4 and
         // kAdjust 0.5 give dx = 10 and dy = 20.
         double dx = ( temp[0] - xAxisPosition[0] ) / xScale;
         double yScale = chart.getYScale();
         double dy = yScale *  kAdjust * dx; 
         trans.project(originX,originY + hScaled, 0.0, temp);
         double vUpper = temp[1];
         trans.project(originX,originY - hScaled, 0.0, temp);
         double vLower = temp[1];
         // The arms widen toward the left: the upper arm ends dy pixels higher on screen and the
         // lower arm dy lower. The path runs left-upper, origin-upper, origin-lower, left-lower
         // and is left open.
         polyline.moveTo(xAxisPosition[0],(float)(vUpper - dy));
         polyline.lineTo((float)temp[0], (float)vUpper);
         polyline.lineTo((float)temp[0], (float)vLower);
         polyline.lineTo(xAxisPosition[0],(float)(vLower + dy));   
         g.draw(polyline);
      }
      else // scheme type 1
      {  
         // Scheme 1 draws a single horizontal line at hScaled across the full axis width.
         trans.project(0.0,hScaled, 0.0, temp);
         g.drawLine(xAxisPosition[0],(int)(temp[1]),
               xAxisPosition[1],(int)(temp[1]));
      }
      /*
       * put back original window
       */
      if (clipChartArea) g.setClip(null);
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,aa);
      g.setStroke(oldStroke);
   }
}
