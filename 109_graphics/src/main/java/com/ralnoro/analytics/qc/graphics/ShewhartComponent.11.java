package com.ralnoro.analytics.qc.graphics;
import com.ralnoro.analytics.qc.graphics.info.EntryInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.MarginPlotElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartAxes;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartLegend;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartMarker;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartStyleUtilities;
import com.ralnoro.analytics.qc.graphics.shewhart.UniCodeElement;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridCompInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeInterface;
import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.graphics.silk.util.ZoomScrollBarLayout;
import com.ralnoro.graphics.styles.ContextNames;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.MarkerStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.Markers;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.text.AttributedString;
import java.util.Vector;

public class ShewhartComponent
    extends SILKComponent
    implements ShewhartOverlayInterface, ActionListener, PropertyInterface,
    PropertyChangeListener, TransformInterface, TextListenerInterface,
    DataRangeInterface, CellItemInterface, MarginInterface, MarginChangeInterface,
    GridCompInterface, RangeChangeInterface, ViewportInterface, ViewportListenerInterface,
    URLSourceInterface {

  private static final Boolean FALSE = new Boolean(false);

  protected boolean        updateBuffer;
  protected int            glyphType;

  public Color backFillColor;
  protected Color rbColor;
  protected Color rbFillColor;
  protected BasicStroke rbStroke;
  protected Color frameColor;
  protected BasicStroke frameStroke;

  protected Font uniCodeFont;
  protected Font qcFontSans;
  protected Font qcFontSerif;

  protected int             nCharts;
  protected int             nSubgrp;
  protected ShewhartChart[] charts;

  protected ShewhartAxes   xAxis;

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

  protected MarginPlotElement[] marginPlots;

  protected EntryInfo[]    parmLegendEntries;

  public ShewhartMarker clipMarker = new ShewhartMarker();
  public ShewhartMarker overlayMarker = new ShewhartMarker();
  public boolean clipOverlays;

  public boolean markerWeightNormal = false;

  protected ZoomScrollBarLayout sBar;
  protected AxisZoomPanHandler xAxisZoomHandler = null;

  protected double[] userTicks;

  protected double xAxisMin;
  protected int nPanel;

  protected Object subgrpVar;

  public void setNPanel(int nPanel) {
    // Does nothing unless the scrollbar for direction 1 exists and is on. In that case nPanel is
    // not stored.
    if ( sBar == null || ! sBar.isScrollBarOn(1) )return;

    this.nPanel = nPanel;

    // A panel count below 1 clears the direction 1 viewport instead of setting one.
    if ( nPanel < 1 ) clearDataViewport(1);
    else {
      double n = getNPanelX(nPanel);
      double min = xAxisMin;
      double max = xAxisMin == 0 ? xAxisMin + n : xAxisMin + n;
      // The viewport runs from xAxisMin over one panel width.
      setViewport(1, min, max);
    }

    // The scrollbars are refreshed after the viewport changes so they reflect the new range.
    sBar.updateScrollbars();

    if ( xAxisZoomHandler != null && xAxisZoomHandler.isZoomPanEnabled() ) {
    }

  }

  private double getNPanelX(int nPanel ) {

    // For example, nPanel 5 gives subgroup index 3 when glyphType is 0 and 4 otherwise.
    int igrp = glyphType == 0 ? nPanel-2 : nPanel-1;

    int xId = dataFilter.getVariableIndex(subgrpVar);
    boolean numeric = dataFilter.isNumericVariable(subgrpVar);

    double x;

    if ( userTicks != null ) {

      // force panel size to integer multiple of userTick interval
      double inc = userTicks[2];
      double n = nPanel / inc;
      x = inc*Math.ceil(n);
    }
    else {

      // With more panels than subgroups, the width is nPanel times the spacing of the first two
      // observations. For example, x0 = 10, x1 = 12 and nPanel 5 give 10. A non-numeric subgroup
      // variable uses 0 and 1, so the width equals nPanel.
      if ( nPanel > nSubgrp && nSubgrp > 1 ) {

        double x0 = numeric ? dataFilter.getNumericValue(xId,0L) : 0;
        double x1 = numeric ? dataFilter.getNumericValue(xId,1L) : 1;

        x = nPanel*(x1 - x0);
      }
      else x = getSubgrp(igrp);
    }

    return x;
  }

  /**
   * Direction 0 is x, 1 is y, and any other value gives 0.
   */
  public int getMargin(int dir) {
    switch ( dir ) {
      case 0:
        return xMargin;
      case 1:
        return yMargin;
      default:
        return 0;
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
  }

  public void textUpdated(DvrTextEvent evt) {
  }

  @Override
  public boolean setStyle(Object newScheme) {

    // The superclass call comes first because it sets the style field used below.
    super.setStyle(newScheme);

    if ( style != null ) style.setFallbackEnabled(true);

    setColorScheme();
    // Every slot up to nCharts must hold a chart; there is no null check here.
    for ( int iChart=0; iChart<nCharts; iChart++ ) {
      ShewhartChart chart = charts[iChart];
      chart.setStyle(style);
    }

    updateBuffer = true;

    return true;
  }

  /**
   * Returns false when the file cannot be read or parsed into a style, or when any exception is
   * thrown. Otherwise it returns setStyle's result.
   */
  public boolean applyStyle(String fileName) {
    boolean rc;

    try {
      Style s = null;
      File f = new File(fileName);
      if ( f != null ) s = Style.getStyle(new FileInputStream(f));
      if ( s == null ) rc = false;
      else {
        rc = setStyle(s);
      }
    }
    catch (Exception e) {
      rc = false;
    }

    return rc;
  }

  /**
   * Copies fonts, colors, strokes and markers from the current style into this component, its
   * legends and its margin plots. A null style leaves everything unchanged and still returns true.
   */
  public boolean setColorScheme() {

    if ( style == null ) return true;

    double adjustSize = 1;

    SILKGlobal.getInstance().setPropertyValue(58, FALSE);

    if ( xAxis != null ) xAxis.applyStyle(style);
    if ( xAxisZoomHandler != null ) xAxisZoomHandler.setStyle(style);

    if ( silkAnno != null ) silkAnno.setStyle(style);

    DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style,"UnicodeText");
    TextStyleElement uni = s.getAsTextStyle();

    s = ShewhartStyleUtilities.getDataStyle(style,"ValueText");
    TextStyleElement tse = s.getAsTextStyle();
    uniCodeFont = ShewhartStyleUtilities.getFont(uni,tse,adjustSize);

    qcFontSans = ShewhartStyleUtilities.getQCFont(tse,adjustSize,false);
    qcFontSerif = ShewhartStyleUtilities.getQCFont(tse,adjustSize,true);


    s = ShewhartStyleUtilities.getDataStyle(style,"Backfill");
    backFillColor = s.getFillColor();

    s = ShewhartStyleUtilities.getDataStyle(style,"GraphDataStyle1");
    rbFillColor = s.getFillColor();
    s = ShewhartStyleUtilities.getDataStyle(style,"AxisLines");
    LineStyleElement lse = s.getAsLineStyle();
    rbColor = lse.getLineColor();
    // The rubber-band stroke is always width 1, whatever the style says.
    rbStroke = new BasicStroke(1);

    s = ShewhartStyleUtilities.getDataStyle(style,"BorderLines");
    lse = s.getAsLineStyle();
    frameColor = lse.getLineColor();
    BasicStroke stroke = ShewhartStyleUtilities.getStroke(style,"BorderLines");
    // The border width is truncated to an int, so 1.5 becomes 1. Cap and join are fixed, while
    // miter limit and dash come from the style.
    int width = (int)stroke.getLineWidth();
    frameStroke = new BasicStroke(width,
        BasicStroke.CAP_SQUARE,
        BasicStroke.JOIN_MITER,
        stroke.getMiterLimit(),
        stroke.getDashArray(),
        stroke.getDashPhase());

    Title title = graphLayout.getTitle();
    if ( title != null ) {
      s = ShewhartStyleUtilities.getDataStyle(style,"TitleText");
      tse = s.getAsTextStyle();
      Font font = ShewhartStyleUtilities.getFont(tse,-1.0);
      // Only title and footnote lines 0 and 1 are restyled, and missing lines are skipped.
      for ( int i=0; i<2; i++ ) {
        TextStyleInterface text = title.getText(i);
        if ( text == null ) continue;
        text.setFont(font);
        setTitle(i,text);
      }
    }

    Footnote footnote = graphLayout.getFootnote();
    if ( footnote != null ) {
      s = ShewhartStyleUtilities.getDataStyle(style,"FootnoteText");
      tse = s.getAsTextStyle();
      Font font = ShewhartStyleUtilities.getFont(tse,-1.0);
      for ( int i=0; i<2; i++ ) {
        TextStyleInterface text = footnote.getText(i);
        if ( text == null ) continue;
        text.setFont(font);
        setFootnote(i,text);
      }
    }

    double sizeAdjust = 1;

    s = ShewhartStyleUtilities.getDataStyle(style,"Clipping");
    MarkerStyleElement mse = s.getAsMarkerStyle();

    clipMarker.shape = mse.getMarkerSymbol();
    clipMarker.edge = mse.getMarkerColor();
    clipMarker.fill = mse.getAsFillStyle().getFillColor();
    clipMarker.size = mse.getMarkerSize().getSizeValue();
    // The raw style size is passed through adjustMarkerSize before use.
    clipMarker.size = ShewhartStyleUtilities.adjustMarkerSize(clipMarker.size);

    // overlayMarker copies edge, fill and size from clipMarker, so clipMarker must be set first.
    overlayMarker.shape = 92;
    overlayMarker.edge = clipMarker.edge;
    overlayMarker.fill = clipMarker.fill;
    overlayMarker.size = clipMarker.size;

    if ( symbolLegend != null ) {

      ShewhartLegend legend = symbolLegend;
      legend.applyStyle(style);

      LegendEntryInterface[] values = legend.getValues();
      int n = values == null ? 0 : values.length;
      int j = 0;
      for ( int i=0; i<n; i++ ) {
        MarkerStyleInterface msi = values[i].getSymbolMarkerStyle();
        if ( msi == null ) continue;
        // j cycles from 1 to 12 and advances only for entries that have a marker style. The 13th
        // such entry reuses dataContexts[0], the 14th dataContexts[1], and so on.
        j = j == 12 ? 1 : j + 1;
        String context = ContextNames.dataContexts[j-1];
        s = ShewhartStyleUtilities.getDataStyle(style,context);
        mse = s.getAsMarkerStyle();
        int shape = mse.getMarkerSymbol();
        Color edge = mse.getMarkerColor();
        Color fill = mse.getAsFillStyle().getFillColor();
        int size = mse.getMarkerSize().getSizeValue();
        size = ShewhartStyleUtilities.adjustMarkerSize(size);
        msi.setShape(new Integer(shape));
        msi.setColor(fill);
        msi.setOutline(edge);
        msi.setFilled(true);
      }

      legend.setTitleFont(style,"ValueText");

    }

    if ( fillLegend != null ) {
      ShewhartLegend legend = fillLegend;
      legend.applyStyle(style);

      LegendEntryInterface[] values = legend.getValues();
      int n = values == null ? 0 : values.length;
      String[] contexts = legend.entryContext;
      for ( int i=0; i<n; i++ ) {
        MarkerStyleInterface msi = values[i].getSymbolMarkerStyle();
        if ( msi == null ) continue;

        String context;
        // entryIndex is 1-based, hence the minus one. Without it, the entry's position picks the
        // context.
        if ( fillLegend.entryIndex != null ) {
          int j = fillLegend.entryIndex[i]-1;
          context = ShewhartStyleUtilities.getGraphDataContext(j);
        }
        else {
          context = ShewhartStyleUtilities.getGraphDataContext(i);
        }
        s = ShewhartStyleUtilities.getDataStyle(style,context);
        Color fill = s.getFillColor();
        msi.setColor(fill);

        context = contexts == null ? null : contexts[i];

        // A null or empty entry context keeps the entry's current shape and outline. Only the fill
        // set above changes.
        if ( context == null || context.equals("") ) continue;

        s = ShewhartStyleUtilities.getDataStyle(style,context);
        mse = s.getAsMarkerStyle();

        int j = mse.getMarkerSymbol();
        Integer shape = new Integer(j);

        String name = Markers.getShapeName(j);
        // The shape is forced to its FILLED variant by name, so the legend fill color is visible.
        j = name.endsWith("FILLED") ? j : Markers.getShape(name+"FILLED");
        shape = new Integer(j);

        Color edge = mse.getMarkerColor();
        msi.setShape(shape);
        msi.setOutline(edge);

      }

      legend.setTitleFont(style,"ValueText");

    }

    if ( outlineLegend != null ) {
      ShewhartLegend legend = outlineLegend;
      legend.applyStyle(style);

      LegendEntryInterface[] values = legend.getValues();
      int n = values == null ? 0 : values.length;
      for ( int i=0; i<n; i++ ) {
        if ( values[i].getSymbolLineStyle() == null ) continue;
        String context;
        // Outline entries are colored by position, and the context's fill color becomes the line
        // color.
        context = ShewhartStyleUtilities.getGraphDataContext(i);
        s = ShewhartStyleUtilities.getDataStyle(style,context);
        Color color = s.getFillColor();
        values[i].getSymbolLineStyle().setColor(color);
      }

      legend.setTitleFont(style,"ValueText");

    }

    if ( overlayLegend != null ) {
      ShewhartLegend legend = overlayLegend;
      legend.applyStyle(style);

      LegendEntryInterface[] values = legend.getValues();
      int nValues = values == null ? 0 : values.length;
      int iValue = 0;
      int iGraphData = 1;
      int nm, nl;
      // Overlay legend entries are consumed in chart order, max(nm,nl) entries per chart.
      // iGraphData starts at 1 and advances with every entry. It supplies the context whenever a
      // line color index is -1.
      for ( int iChart=0; iChart<nCharts; iChart++ ) {
        ShewhartChart chart = charts[iChart];
        if ( chart == null ) continue;
        nm = chart.overlayMarkerIndex == null ? 0 : chart.overlayMarkerIndex.length;
        nl = chart.overlayLineColorIndex == null ? 0 : chart.overlayLineColorIndex.length;
        int n = Math.max(nm,nl);
        for ( int i=0; i<n; i++ ) {

          // Both branches read overlayLineColorIndex[i], so every overlay entry needs a line color
          // index, even when a chart has more marker indexes than line indexes.
          if ( values[iValue].getSymbolLineStyle() != null ) {
            int j = chart.overlayLineColorIndex[i];
            String context = j == -1 ?
                ShewhartStyleUtilities.getGraphDataContext(iGraphData) :
                ShewhartStyleUtilities.getGraphDataContext(j);
            s = ShewhartStyleUtilities.getDataStyle(style,context);
            Color color = s.getFillColor();
            values[iValue].getSymbolLineStyle().setColor(color);
          }

          else if ( values[iValue].getSymbolMarkerStyle() != null ) {
            // Marker entries take shape from the marker index context (context 0 when the index is
            // -1). They take edge and fill from the line color context, so a marker matches its
            // line.
            int j = chart.overlayMarkerIndex[i];
            String context = j == -1 ?
                ShewhartStyleUtilities.getGraphDataContext(0) :
                ShewhartStyleUtilities.getGraphDataContext(j);
            s = ShewhartStyleUtilities.getDataStyle(style, context);
            mse = s.getAsMarkerStyle();
            int shape = mse.getMarkerSymbol();
            int size = mse.getMarkerSize().getSizeValue();
            size = ShewhartStyleUtilities.adjustMarkerSize(size);

            j = chart.overlayLineColorIndex[i];
            context = j == -1 ?
                ShewhartStyleUtilities.getGraphDataContext(iGraphData) :
                ShewhartStyleUtilities.getGraphDataContext(j);
            s = ShewhartStyleUtilities.getDataStyle(style,context);
            mse = s.getAsMarkerStyle();
            Color edge = mse.getMarkerColor();
            Color fill = mse.getAsFillStyle().getFillColor();
            MarkerStyleInterface msi = values[iValue].getSymbolMarkerStyle();
            msi.setShape(new Integer(shape));
            msi.setColor(fill);
            msi.setOutline(edge);
            msi.setFilled(true);
          }
          iValue++;
          iGraphData++;
        }
      }

      // With clipOverlays set, the last legend entry is reserved for the clip marker. It uses
      // overlayMarker, which was filled in earlier in this method.
      if ( clipOverlays ) {
        MarkerStyleInterface msi = values[nValues-1].getSymbolMarkerStyle();
        msi.setFilled(true);
        msi.setVisible(true);
        msi.setShape(new Integer(overlayMarker.shape));
        msi.setColor(overlayMarker.fill);
        msi.setOutline(overlayMarker.edge);
      }

      legend.setTitleFont(style,"ValueText");

    }

    if ( subgrpNLegend != null ) {
      ShewhartLegend legend = subgrpNLegend;
      legend.applyStyle(style);

      s = ShewhartStyleUtilities.getDataStyle(style,"GraphDataStyle1");
      mse = s.getAsMarkerStyle();
      Color eColor = mse.getMarkerColor();
      Color fColor = mse.getAsFillStyle().getFillColor();

      LegendEntryInterface[] values = legend.getValues();
      int n = values == null ? 0 : values.length;
      int[] markers = legend.entryMarkers;
      String[] contexts = legend.entryContext;
      for ( int i=0; i<n; i++ ) {
        MarkerStyleInterface msi = values[i].getSymbolMarkerStyle();
        if ( msi == null ) continue;
        // A marker of -1 means the shape and colors come from the entry context, or from
        // dataContexts[i] when none is given. Any other value is used as the shape, with
        // GraphDataStyle1 colors. entryMarkers and entryContext must have at least n elements.
        int mark = markers[i];
        Integer shape;
        Color fill;
        Color edge;
        if ( mark == -1 ) {
          String context = contexts[i] == null ? ContextNames.dataContexts[i] : contexts[i];
          s = ShewhartStyleUtilities.getDataStyle(style,context);
          mse = s.getAsMarkerStyle();

          if ( context == null ) {
            shape = new Integer(mark);
            fill = fColor;
            edge = eColor;
          }

          else {
            shape = new Integer(mse.getMarkerSymbol());
            edge = mse.getMarkerColor();
            fill = mse.getAsFillStyle().getFillColor();
          }
        }
        else {
          shape = new Integer(mark);
          fill = fColor;
          edge = eColor;
        }
        msi.setShape(shape);
        msi.setColor(fill);
        msi.setOutline(edge);
        int edgeWeight = 2;
        if ( markerWeightNormal ) edgeWeight = 0;
      }

      legend.setTitleFont(style,"ValueText");

    }

    if ( parmLegend != null ) {
      ShewhartLegend legend = parmLegend;
      legend.applyStyle(style);

      // parmLegendEntries must be non-null whenever parmLegend is set. Each entry is rebuilt as
      // attributed text in the ValueText font.
      int n = parmLegendEntries.length;
      AttributedString[] entriesAS = new AttributedString[n];
      MarkerAttrib[] ms = new MarkerAttrib[n];
      Integer noMarker = new Integer(-1);

      s = ShewhartStyleUtilities.getDataStyle(style,"ValueText");
      tse = s.getAsTextStyle();
      Font valueFont = ShewhartStyleUtilities.getFont(tse);

      for ( int i=0; i<n; i++ ) {
        EntryInfo entry = parmLegendEntries[i];

        Vector attributes = entry.labelAttributes;
        AttributedString as = new AttributedString(entry.label);
        as.addAttribute(TextAttribute.FONT,valueFont);
        int nAttr = attributes == null ? 0 : attributes.size();
        for ( int j=0; j<nAttr; j++ ) {
          UniCodeElement ue = (UniCodeElement)attributes.get(j);
          // An attribute whose value is QCFONT gets the sans QC font over [index[0], index[1]).
          // All others get the Unicode font.
          if ( ue.value.equalsIgnoreCase("QCFONT") )
                as.addAttribute(ue.attr,qcFontSans,ue.index[0],ue.index[1]);
          else as.addAttribute(ue.attr,uniCodeFont,ue.index[0],ue.index[1]);
        }
        entriesAS[i] = as;

        if ( (ms[i]=new MarkerAttrib()) != null ) {

          // Markers get shape -1 and are hidden, so parameter entries show text only.
          ms[i].setShape(noMarker);
          ms[i].setFilled(true);
          ms[i].setVisible(false);
        }

      }

      legend.setValues(entriesAS,ms,null,false);

      legend.setTitleFont(style,"ValueText");

    }

    if ( hiddenLegend != null ) {
      ShewhartLegend legend = hiddenLegend;
      legend.applyStyle(style);

      legend.setTitleFont(style,"ValueText");

    }

    if ( clipLegend != null ) {
      ShewhartLegend legend = clipLegend;
      legend.applyStyle(style);

      s = ShewhartStyleUtilities.getDataStyle(style,"Clipping");
      mse = s.getAsMarkerStyle();
      Color edge = mse.getMarkerColor();
      Color fill = mse.getAsFillStyle().getFillColor();
      // Only the first entry is restyled. Its shape comes from the data style, and its colors from
      // the marker style.
      int mark = s.getMarkerSymbol();
      Integer shape = new Integer(mark);

      LegendEntryInterface[] values = legend.getValues();
      MarkerStyleInterface msi;
      msi = values[0].getSymbolMarkerStyle();
      msi.setShape(shape);
      msi.setColor(fill);
      msi.setOutline(edge);
      int edgeWeight = 2;
      if ( markerWeightNormal ) edgeWeight = 0;
      // This second setOutline call passes an edge weight: 2, or 0 when markerWeightNormal is set.
      msi.setOutline(new Integer(edgeWeight));

      legend.setTitleFont(style,"ValueText");

    }

    if ( pageLegend != null ) {
      ShewhartLegend legend = pageLegend;
      legend.applyStyle(style);

      legend.setTitleFont(style,"ValueText");

    }

    if ( phaseMeanLegend != null ) {
      ShewhartLegend legend = phaseMeanLegend;
      legend.applyStyle(style);

      s = ShewhartStyleUtilities.getDataStyle(style,"BoxMean");
      mse = s.getAsMarkerStyle();
      Color edge = mse.getMarkerColor();
      Color fill = mse.getAsFillStyle().getFillColor();
      // The phase mean entry always uses the filled circle, colored from BoxMean.
      int mark = Markers.getShape("Circle");
      String name = Markers.getShapeName(mark);
      mark = name.endsWith("FILLED") ? mark : Markers.getShape(name+"FILLED");
      Integer shape = new Integer(mark);

      LegendEntryInterface[] values = legend.getValues();
      MarkerStyleInterface msi;
      msi = values[0].getSymbolMarkerStyle();
      msi.setShape(shape);
      msi.setColor(fill);
      msi.setOutline(edge);

      legend.setTitleFont(style,"ValueText");

    }

    if ( starLegend != null ) {
      ShewhartLegend legend = starLegend;
      legend.applyStyle(style);

      legend.setTitleFont(style,"ValueText");

    }


    if ( marginPlots != null ) {
      // Null margin plot slots are skipped.
      for ( int i=0; i<marginPlots.length; i++ ) {
        MarginPlotElement mp = marginPlots[i];
        if ( mp != null ) mp.setStyle(style);
      }
    }

    // Marks the buffer for update after the style change.
    updateBuffer = true;

    return true;
  }

}
