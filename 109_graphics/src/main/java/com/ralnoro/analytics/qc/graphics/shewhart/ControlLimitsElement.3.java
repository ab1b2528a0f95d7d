package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.IndexInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public class ControlLimitsElement
implements ShewhartOverlayInterface, PropertyInterface {

  public boolean testLabelsOn;
  public boolean testSegmentsOn;
  protected boolean clipChartArea;
  protected double[][] response;
  protected DataFilterReadInterface dataFilter;
  protected Axes xAxis = null;
  protected Axes yAxis = null;
  protected boolean clipExtremes;
  protected boolean lineOut;
  protected int nObs;
  protected ShewhartChart chart = null;
  protected TestSegment[] testSegments;
  protected TestSegment[] test1Segments;
  protected Object labelVar = null;
  protected int labelType;
  protected boolean labelTurn;
  protected Object[] bandVar = new Object[3];
  protected double[] bandValue = new double[3];
  protected boolean[] bandVary = new boolean[3];
  protected boolean connectAcrossPages;
  protected boolean fillOut;
  private Area infillArea;
  private Area outfillArea;
  protected ShewhartComponent shewhart = null;
  protected TransformInterface trans = null;
  protected ResourceBundle qcrb = null;
  protected IndexInfo[][] indices = new IndexInfo[3][];
  protected int nTestSegments;
  protected int nTest1;
  protected Color selectColor;
  protected Color testLineColor;
  protected Color testLabelColor;
  protected Font testLabelFont;

  /**
   * A run of observations from first to last drawn in one color. base is the color used inside the
   * control limits, and flag selects the flagged or unflagged pass.
   */
  public class TestSegment {
    int first = -1;
    int last = -1;
    Color color = null;
    Color base = null; // color to use when coloring infill band
    boolean flag = false;
    public TestSegment() {
    }
    /**
     * Copies field by field; the Color objects are shared, not copied.
     */
    public TestSegment(TestSegment in) {
      this.first = in.first;
      this.last = in.last;
      this.color = in.color;
      this.base = in.base;
      this.flag = in.flag;
    }
  }

  /**
   * Same test as lastInPhase(int), after mapping x to a subgroup; an x with no subgroup (-1) is
   * never last.
   */
  private boolean lastInPhase(double x) {
    BlockLegendElement pleg = (shewhart.getPhaseLegend() == null
      ? shewhart.getBlockLegend()
      : shewhart.getPhaseLegend()
    );
    if (pleg == null) {
      return false;
    }
    int[] bounds = pleg.getPhaseBoundaries();
    if (bounds == null) {
      return false;
    }
    int subgrp = getSubgrpIndex(x);
    if (subgrp == -1) {
      return false;
    }
    boolean last = false;
    for (int i=1; i<bounds.length; i++) {
      int bound = bounds[i];
      if (subgrp == bound-1) {
        last = true;
        break;
      }
    }
    return last;
  }
  /**
   * bounds[i] is the first subgroup of a phase, so the subgroup before it ends the previous phase.
   * bounds[0] is skipped. With bounds {0,5,9}, subgroups 4 and 8 are last in their phase.
   */
  private boolean lastInPhase(int subgrp) {
    BlockLegendElement pleg = (shewhart.getPhaseLegend() == null
      ? shewhart.getBlockLegend()
      : shewhart.getPhaseLegend()
    );
    if (pleg == null) {
      return false;
    }
    int[] bounds = pleg.getPhaseBoundaries();
    if (bounds == null) {
      return false;
    }
    boolean last = false;
    for (int i=1; i<bounds.length; i++) {
      int bound = bounds[i];
      if (subgrp == bound-1) {
        last = true;
        break;
      }
    }
    return last;
  }
  private boolean isNewPhase(int subgrp) {
    BlockLegendElement pleg = (shewhart.getPhaseLegend() == null
      ? shewhart.getBlockLegend()
      : shewhart.getPhaseLegend()
    );
    if (pleg == null) {
      return false;
    }
    int nPhases = pleg.nIndices;
    if (nPhases == 0) {
      return false;
    }
    int lo = getSubsetListMin();
    subgrp += lo;
    // Real subgroup 0 is never a new phase, so the very first point always continues the path.
    // getSubsetListMin converts a subset index to a real one: lo 10 and subgrp 2 give real 12.
    if (subgrp == 0) {
      return false;
    }
    ShewhartIndex[] phases = pleg.indices;
    boolean newPhase = false;
    for (int i=0; i<nPhases; i++) {
      int[] realSubgrp = phases[i].real;
      if (subgrp == realSubgrp[0]) {
        newPhase = true;
        break;
      }
    }
    return newPhase;
  }
  /**
   * Returns -1 when there is no legend or the subgroup lies in no phase range, and 0 when there
   * are no phases or the real index is 0. The phase legend is used in preference to the block
   * legend.
   */
  private int getPhaseIndex(int subgrp) {
    int idx = -1;
    BlockLegendElement pleg = shewhart.getPhaseLegend();
    pleg = (pleg == null) ? shewhart.getBlockLegend() : pleg;
    if (pleg == null) {
      return idx;
    }
    int nPhases = pleg.nIndices;
    if (nPhases == 0) {
      return 0;
    }
    int lo = getSubsetListMin();
    subgrp += lo;
    if (subgrp == 0) {
      return 0;
    }
    ShewhartIndex[] phases = pleg.indices;
    for (int i=0; i<nPhases; i++) {
      int[] realSubgrp = phases[i].real;
      if (subgrp >= realSubgrp[0] && subgrp <= realSubgrp[1]) {
        idx = i;
        break;
      }
    }
    return idx;
  }
  protected double clipResponse(double y) {
    return chart.clipResponse(y);
  }

  public void drawSegments(Object p, boolean callHighlightDraw) {
    Graphics2D g = (Graphics2D) p;

    int yFixed = 0;
    int yId = -1;
    double[] temp = new double[3];
    double[][] pline = response;
    Vector urlConsumers = shewhart.getURLConsumers();
    String link = null;
    Object processHTMLVar = chart.getProcessHTMLVar();
    ShewhartScatter scatter = chart.scatter;
    int linkId = dataFilter.getVariableIndex(processHTMLVar);
    // Besides returning the point count, this leaves the superset or subset list active for the
    // index lookups that follow.
    int nPts = (connectAcrossPages ? applySupersetList() : applySubsetList());
    GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD,nObs);

    boolean segments = false;
    if (testSegmentsOn && nTestSegments != 0) {
      segments = true;
    }

    Rectangle rectAll = yAxis.getScreenArea();
    Rectangle rectClip = null;
    // joinType 2 clips to the whole y screen area, and a page break takes the x range from the
    // user ticks. Otherwise the area is inset by the axis offsets: x 50, width 400, start 10, end
    // 5 gives x 60, width 385. rectClip stays null when clipping is off.
    if (clipChartArea && yAxis != null) {
      if (chart.joinType == 2) {
        rectClip = new Rectangle(rectAll.x,rectAll.y,rectAll.width,rectAll.height);
      } else {
        if (chart.pageBreak) {
          double[] user = shewhart.getUserTicks(true);
          int xMin = (int) user[0];
          int xMax = (int) user[1];
          rectClip = new Rectangle(xMin,rectAll.y,xMax-xMin,rectAll.height);
        } else {
          int xOff1 = xAxis.getStartOffset();
          int xOff2 = xOff1 + xAxis.getEndOffset();
          rectClip = new Rectangle(rectAll.x+xOff1,rectAll.y,rectAll.width-xOff2,rectAll.height);
        }
      }
      g.setClip(rectClip);
    } else {
      g.setClip(null);
    }
    // Index 2 is the center band. When it varies, each needle starts at that observation's value;
    // if the variable is not found, nothing is drawn.
    boolean varyCenter = bandVary[2];
    if (varyCenter) {
      yId = dataFilter.getVariableIndex(bandVar[2]);
      if (yId < 0) { return; }
    } else {
      trans.project(0,bandValue[2],0,temp);
      yFixed = (int) temp[1];
    }

    boolean phaseBreakOn;

    Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    Stroke oldStroke = g.getStroke();

    if (chart.joinType == 2) {
      int needleWidth = (int) chart.needleStroke.getLineWidth();
      g.setStroke(chart.needleStroke);
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_OFF);
      Composite old = g.getComposite();
      // Alpha 0 leaves the pixels unchanged. The rectangle is drawn between beginURL and endURL so
      // that URL consumers get an area over the needle for its link and tip.
      AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.0f);
      if (segments) {
        int x = 0;
        int y0 = yFixed;
        int y1 = 0;
        int first = 0;
        int last = 0;
        boolean skip = false;
        TestSegment pattern = null;
        for (int i=0; i<nTestSegments; i++) {
          pattern = testSegments[i];
          // A segment whose last is first+1 draws no needles. The segment after it then starts at
          // its own first rather than first+1, because that point was not drawn by the skipped
          // segment.
          if (pattern.last == (pattern.first+1)) {
            skip = true;
          } else {
            // Apart from the first segment, a segment starts at first+1, so a point shared with
            // the previous segment's last gets only one needle. Segments [0,4] and [4,9] give
            // needles 0..4 and then 5..9.
            first = (i == 0 || skip ? pattern.first : pattern.first+1);
            last = pattern.last;
            for (int j=first; j<=last; j++) {
              if (dataFilter.isGraphed(j)) {
                if (varyCenter) {
                  double d = dataFilter.getNumericValue(yId,j);
                  if (Double.isNaN(d)) { continue; }
                  trans.project(0,d,0,temp);
                  y0 = (int) temp[1];
                }
                double d = (clipExtremes ? clipResponse(j) : response[j][1]);
                if (!Double.isNaN(d)) {
                  trans.project(pline[j][0],d,0,temp);
                  x = (int) temp[0];
                  y1 = (int) temp[1];
                  if (dataFilter.isSelected(j)) {
                    g.setColor(selectColor);
                  } else {
                    g.setColor(pattern.color);
                  } 
                  g.drawLine(x,y0,x,y1);
                  if (!urlConsumers.isEmpty()) {
                    String tip = scatter.getURLTip(j,false);
                    link = (linkId == -1
                      ? null
                      : dataFilter.getValue(linkId,j).toString()
                    );
                    Enumeration e = urlConsumers.elements();
                    while(e.hasMoreElements()) {
                      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
                      consumer.beginURL(null,link,tip);
                    }
                    g.setComposite(ac);
                    // The rectangle is centered on the needle. For x 100 and width 5 it spans 98
                    // to 103 and runs from the higher to the lower end.
                    g.drawRect(x-(needleWidth/2),
                       Math.min(y0,y1),
                       needleWidth,
                       Math.abs(y1-y0)
                    );
                    g.setComposite(old);
                    e = urlConsumers.elements();
                    while(e.hasMoreElements()) {
                      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
                      consumer.endURL(null);
                    }
                  }
                }
              }
            }
            skip = false;
          }
        }
      } else {
        int x = 0;
        int y0 = yFixed;
        int y1 = 0;
        for (int i=0; i<nPts; i++) {
          if (dataFilter.isGraphed(i)) {
            if (varyCenter) {
              double d = dataFilter.getNumericValue(yId,i);
              if (Double.isNaN(d)) { continue; }
              trans.project(0,d,0,temp);
              y0 = (int) temp[1];
            }
            double d = (clipExtremes ? clipResponse(i) : response[i][1]);
            if (!Double.isNaN(d)) {
              trans.project(pline[i][0],d,0,temp);
              x = (int) temp[0];
              y1 = (int) temp[1];
              SubgrpInfo info = getSubgrpInfo(i);
              if (dataFilter.isSelected(i)) {
                g.setColor(selectColor);
                g.drawLine(x,y0,x,y1);
              } else {
                // An out-of-control needle is split at the limit it crosses. It uses the needle
                // color from the center line to the limit and the test line color from the limit
                // to the point. A value below lcl uses lcl; any other value uses ucl.
                if (info.outOfControl && (fillOut || lineOut)) {
                  int y2;
                  if (d < info.lcl) {
                    trans.project(pline[i][0],info.lcl,0,temp);
                    y2 = (int) temp[1];
                  } else {
                    trans.project(pline[i][0],info.ucl,0,temp);
                    y2 = (int) temp[1];
                  }
                  g.setColor(chart.needleColor);
                  g.drawLine(x,y0,x,y2);
                  g.setColor(testLineColor);
                  g.drawLine(x,y2,x,y1);
                } else {
                  g.setColor(chart.needleColor);
                  g.drawLine(x,y0,x,y1);
                }
              }
              if (!urlConsumers.isEmpty()) {
                String tip = scatter.getURLTip(i,false);
                link = (linkId == -1
                  ? null
                  : dataFilter.getValue(linkId,i).toString()
                );
                Enumeration e = urlConsumers.elements();
                while(e.hasMoreElements()) {
                  URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
                  consumer.beginURL(null,link,tip);
                }
                g.setComposite(ac);
                g.drawRect(x-(needleWidth/2),
                   Math.min(y0,y1),
                   needleWidth,
                   Math.abs(y1-y0)
                );
                g.setComposite(old);
                e = urlConsumers.elements();
                while(e.hasMoreElements()) {
                  URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
                  consumer.endURL(null);
                }
              }
            }
          }
        }
      }
    } else if (chart.joinType == 1) {
      if (chart.connect) {
        g.setStroke(chart.joinLineStroke);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);

        boolean maskMissingPhases = true;
        boolean useAxisOffsets = false;
        boolean useExtendedRange = true;

        // The infill and outfill areas are built while the superset list is active, and then the
        // list chosen by connectAcrossPages is restored. The first call draws unflagged segments
        // without a new clip. The second draws flagged segments clipped to the infill area in
        // their base color. The third draws flagged segments clipped to the outfill area in their
        // own color.
        if (test1Segments != null) {
          applySupersetList();
          infillArea = getInfillArea(rectClip,maskMissingPhases,useAxisOffsets,useExtendedRange);
          outfillArea = getOutfillArea(true,false);
          if (connectAcrossPages) {
            applySupersetList();
          } else {
            applySubsetList();
          }

          drawTestSegments(g,test1Segments,2,3);
          drawTestSegments(g,test1Segments,1,2);
          drawTestSegments(g,test1Segments,1,1);
        } else if (!segments) {
          double d;
          boolean valid = false;
          int i;
          // The first non-NaN point opens the path with moveTo. The next loop starts at that same
          // index, so its first lineTo has zero length.
          for (i=0; i<nPts; i++) {
            d = (clipExtremes ? clipResponse(i) : response[i][1]);
            if (!Double.isNaN(d)) {
              trans.project(pline[i][0],d,0,temp);
              valid = true;
              polygon.moveTo((float) temp[0],(float) temp[1]);
              break;
            }
          }
          if (valid) {
            phaseBreakOn = shewhart.getPhaseBreak();
            int prevPhase = getPhaseIndex(i);
            for (; i<nPts; i++) {
              if (dataFilter.isGraphed(i)) {
                d = (clipExtremes ? clipResponse(i) : response[i][1]);
                if (!Double.isNaN(d)) {
                  trans.project(pline[i][0],d,0,temp);
                  // With phase breaks on, a new phase or a change in phase index starts a new
                  // subpath, so the line never joins points from different phases.
                  if (phaseBreakOn) {
                    int currPhase = getPhaseIndex(i);
                    if (!isNewPhase(i) && currPhase == prevPhase) {
                      polygon.lineTo((float) temp[0],(float) temp[1]);
                    } else {
                      polygon.moveTo((float) temp[0],(float) temp[1]);
                      prevPhase = currPhase;
                    }
                  } else {
                    polygon.lineTo((float) temp[0],(float) temp[1]);
                  }
                }
              }
            }
            // The same path is drawn twice: clipped to the outfill area in the test line color,
            // then clipped to the infill area in the join line color. patch is always true, so
            // both passes run. The outfill area is built with the subset list active.
            if (lineOut && nTest1 > 0) {
              boolean patch = true;
              boolean inside = patch;
              boolean outside = patch;
              if (outside) {
                applySubsetList();
                Area area = getOutfillArea(true,false);
                g.setClip(area);
                g.setColor(testLineColor);
                g.draw(polygon);
                area.reset();
              }
              if (inside) {
                Area area = getInfillArea(rectClip,maskMissingPhases,useAxisOffsets,useExtendedRange);
                g.setClip(area);
                g.setColor(chart.joinLineColor);
                g.draw(polygon);
                area.reset();
              }
              if (connectAcrossPages) {
                applySupersetList();
              } else {
                applySubsetList();
              }
              polygon.reset();
              g.setClip(null);
            } else {
              g.setColor(chart.joinLineColor);
              g.draw(polygon);
            }
          }
        } else {
          drawTestSegments(g,testSegments);
        }
      }
    }
    // Labels are located through the subset list, whatever list the line drawing used.
    applySubsetList();
    g.setStroke(oldStroke);
    // Labels start with antialiasing off and switch it on only when rotated; the caller's hint is
    // restored at the end.
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_OFF);
    g.setClip(null);
    boolean[] labeled = new boolean[nPts];
    // Types 1 and 4 label every point, and types 2 and 5 only out-of-control points. Types 4 and 5
    // format the response value; the others use labelVar.
    switch(labelType) {
      case 1:
        drawAllLabels(p,labeled,callHighlightDraw);
        break;
      case 4:
        drawAllLabels(p,labeled,callHighlightDraw);
        break;
      case 2:
        drawOutLabels(p,labeled,callHighlightDraw);
        break;
      case 5:
        drawOutLabels(p,labeled,callHighlightDraw);
        break;
      default:
        break;
    }
    // labeled is shared, so test labels can see which subgroups already carry a data label.
    if (testLabelsOn) { drawTestLabels(p,labeled,callHighlightDraw); }
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,aa);
  }
  public void drawTestSegments(Object p, TestSegment[] segments) {
    drawTestSegments(p,segments,3,3);
  }
  // flagType: 1 draws flagged segments, 2 unflagged ones, 3 both.
  // clipType: 1 clips to the outfill area, 2 to the infill area, otherwise no clip.
  public void drawTestSegments(Object p, TestSegment[] segments,int flagType,int clipType) {
    Graphics2D g = (Graphics2D) p;
    TestSegment prevPattern = null;
    if (segments == null) { return; }
    int nPatterns = segments.length;
    boolean phaseBreakOn = shewhart.getPhaseBreak();
    double d;
    double[] temp = new double[3];
    double[][] pline = response;
    switch(clipType) {
      case 1:
        g.setClip(outfillArea);
        break;
      case 2:
        g.setClip(infillArea);
        break;
      default: break;
    }
    int nPts = (connectAcrossPages ? applySupersetList() : applySubsetList());
    int n = nPts;
    GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD,n);
    for (int i=0; i<nPatterns; i++) {
      TestSegment pattern = segments[i];
      int flag = (pattern.flag ? 1 : 2);
      if (!(flagType == 3 || flag == flagType)) {
        // prevPattern is updated even for skipped patterns, so the widening uses the true
        // neighbour whatever flagType filters out.
        prevPattern = pattern;
        continue;
      }
      // An unflagged segment is widened back to the previous pattern's last and forward to the
      // next pattern's first, so it meets its flagged neighbours. With previous last 7, this
      // segment [8,11] and next first 12, it draws from 7 to 12.
      TestSegment nextPattern = (i < (nPatterns-1) ? segments[i+1] : null);
      int last = (!pattern.flag && nextPattern != null
        ? nextPattern.first
        : pattern.last
      );
      int first = (!pattern.flag && prevPattern != null
        ? prevPattern.last
        : pattern.first
      );
      // Clamped to the current list: first to at least 0, last to at most n-1.
      first = Math.max(first,0);
      last = Math.min(last,n-1);
      boolean valid = false;
      int j = 0;
      // The search stops before last, so a segment with no valid point before its end draws
      // nothing.
      for (j=first; j<last; j++) {
        d = (clipExtremes ? clipResponse(j) : response[j][1]);
        if (!Double.isNaN(d)) {
          trans.project(pline[j][0],d,0,temp);
          valid = true;
          polygon.moveTo((float) temp[0],(float) temp[1]);
          break;
        }
      }
      if (!valid) {
        prevPattern = pattern;
        continue;
      }
      int prevPhase = getPhaseIndex(j);
      for (++j; j<=last; j++) {
        if (dataFilter.isGraphed(j)) {
          d = (clipExtremes ? clipResponse(j) : response[j][1]);
          if (!Double.isNaN(d)) {
            trans.project(pline[j][0],d,0,temp);
            if (phaseBreakOn) {
              int currPhase = getPhaseIndex(j);
              if (!isNewPhase(j) && currPhase == prevPhase) {
                polygon.lineTo((float) temp[0],(float) temp[1]);
              } else {
                polygon.moveTo((float) temp[0],(float) temp[1]);
                prevPhase = currPhase;
              }
            } else {
              polygon.lineTo((float) temp[0],(float) temp[1]);
            }
          }
        }
      }
      // clipType 2 uses the base color, and 1 and 3 use the segment color. Any other value keeps
      // the current color.
      switch(clipType) {
        case 1: g.setColor(pattern.color); break;
        case 2: g.setColor(pattern.base); break;
        case 3: g.setColor(pattern.color); break;
        default: break;
      }
      g.draw(polygon);
      polygon.reset();
      prevPattern = pattern;
    }
  }

  public void drawOutLabels(Object p, boolean[] labeled, boolean callHighlightDraw) {
    if (p == null) { return; }
    Graphics2D g = (Graphics2D) p;
    Stroke oldStroke = g.getStroke();
    Stroke s = new BasicStroke(1.0f); // always thin stroke
    g.setStroke(s);
    g.setColor(testLabelColor);
    g.setFont(testLabelFont);

    SubgrpInfo[] ooc = getOutOfControlPoints();
    boolean rotated = labelTurn;
    boolean boxit = this.chart.labelBox;
    Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    if (rotated) {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    }
    String fmt = ResourceLoader.getResourceString(qcrb,
      "ControlLimitsElement.LimitsFormat.txt",(String)null);
    SubgrpInfo out = null;
    String label = null;
    DecimalFormat df = new DecimalFormat(fmt);
    for (int i=0; i<ooc.length; i++) {
      out = ooc[i];
      int subgrp = out.subgrp;
      // Points outside the x axis range are skipped and stay unlabeled.
      if (!inRange(xAxis,out.x)) { continue; }
      // Each subgroup gets at most one label; labeled is indexed by subgroup, not by position in
      // ooc.
      if (!labeled[subgrp]) {
        if (labelType == 5) {
          label = df.format(out.y);
        } else {
          int j = out.subgrp;
          label = dataFilter.getFormattedValue(labelVar,j,null).trim();
          if (label == null || label.length() == 0) {
            continue;
          }
        }
        // The label text is built before clipping, so it shows the unclipped value while being
        // placed at the clipped position. out.y is changed on the returned object.
        if (clipExtremes) { out.y = clipResponse(out.y); }
        drawDataLabel(p,out,label,boxit,rotated);
        labeled[subgrp] = true;
      }
    }
    out = null;
    ooc = null;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,aa);
    g.setStroke(oldStroke);
  }
  private void drawAllLabels(Object p, boolean[] labeled, boolean callHighlightDraw) {
    Graphics2D g = (Graphics2D) p;
    Stroke oldStroke = g.getStroke();
    Stroke s = new BasicStroke(1.0f); // always thin stroke
    g.setStroke(s);
    g.setColor(testLabelColor);
    g.setFont(testLabelFont);

    boolean rotated = labelTurn;
    boolean boxit = this.chart.labelBox;
    Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    if (rotated) {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    }
    String fmt = ResourceLoader.getResourceString(qcrb,
      "ControlLimitsElement.LimitsFormat.txt",(String)null);
    SubgrpInfo out = null;
    String label = null;
    DecimalFormat df = new DecimalFormat(fmt);
    for (int i=0; i<nObs; i++) {
      out = getSubgrpInfo(i,labelVar,true);
      int subgrp = out.subgrp;
      if (!inRange(xAxis,out.x)) { continue; }
      if (labeled[subgrp]) { continue; }
      // Points with testLast set are not labeled here.
      if (out.testLast) { continue; }
      if (labelType == 4) {
        label = df.format(out.y);
      } else {
        label = out.label;
        if (label == null || label.length() == 0) {
          continue;
        }
      }
      drawDataLabel(p,out,label,boxit,rotated);
      labeled[subgrp] = true;
    }
    out = null;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,aa);
    g.setStroke(oldStroke);
  }

}
