/*
 * Reads an XML layout element describing one or more Shewhart control charts into a ShewhartInfo
 * tree, then hands that tree to a ShewhartComponent. getFromXML first validates the layout and
 * sizes the chart array through parseLayout. It then passes each section (notes, axes, legends, ID
 * variables, margin plots and every ControlChart) to a section parser, which fills the info object
 * it is given or creates one. All values come through small static attribute readers that return
 * defaults for blank attributes. Variable references written DATA.VARIABLE are split by
 * getDataName and getVarName. putToXML leaves the reverse direction to the component's saveAsXML.
 */
package com.ralnoro.analytics.qc.graphics.xml.parsers;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.AxisInfo;
import com.ralnoro.analytics.qc.graphics.info.BlockInfo;
import com.ralnoro.analytics.qc.graphics.info.BoxInfo;
import com.ralnoro.analytics.qc.graphics.info.ControlLimitsInfo;
import com.ralnoro.analytics.qc.graphics.info.ControlLimitsLegendInfo;
import com.ralnoro.analytics.qc.graphics.info.EntryInfo;
import com.ralnoro.analytics.qc.graphics.info.IndexInfo;
import com.ralnoro.analytics.qc.graphics.info.InsetInfo;
import com.ralnoro.analytics.qc.graphics.info.LegendInfo;
import com.ralnoro.analytics.qc.graphics.info.LimitsInfo;
import com.ralnoro.analytics.qc.graphics.info.LineInfo;
import com.ralnoro.analytics.qc.graphics.info.MarginPlotInfo;
import com.ralnoro.analytics.qc.graphics.info.NotesInfo;
import com.ralnoro.analytics.qc.graphics.info.OverlayInfo;
import com.ralnoro.analytics.qc.graphics.info.PhaseInfo;
import com.ralnoro.analytics.qc.graphics.info.ShewhartChartInfo;
import com.ralnoro.analytics.qc.graphics.info.ShewhartInfo;
import com.ralnoro.analytics.qc.graphics.info.StarInfo;
import com.ralnoro.analytics.qc.graphics.info.TestInfo;
import com.ralnoro.analytics.qc.graphics.info.ZoneInfo;
import com.ralnoro.analytics.qc.graphics.shewhart.ChartType;
import com.ralnoro.analytics.qc.graphics.shewhart.UniCodeElement;
import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.graphics.silk.xml.parsers.ElementInfoReader;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.Markers;

import java.awt.font.TextAttribute;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements the SILK element parser contract. One instance owns a single ShewhartInfo, and the
 * section parsers update the sub-objects already stored in it, so parsing a second element with
 * the same instance changes fields of the first result.
 */
public class ShewhartParser implements ElementParserInterface
  {
  /**
   * Result tree built by getFromXML and returned by getObject. It is created once in the
   * constructor and kept for the life of this parser.
   */
  private ShewhartInfo shw;
  /**
   * Reads the shewhart.config resource; its getXmlTarget supplies the component to configure when
   * getFromXML is called without an instance.
   */
  private ElementInfoReader info;
  /**
   * Fixed at false here; when set, it only turns on the trace printouts.
   */
  private boolean debug = false;
  /**
   * Shared between getGlyphAS and its callers: getGlyphAS resets it to false and sets it to true
   * when any substring contains one of the marks addGlyphs looks for. Callers test it right after
   * their call, so another getGlyphAS call in between changes the answer.
   */
  private boolean glyphs;
  /**
   * Bundle that parseTests reads the default test label template from.
   */
  private ResourceBundle qcrb = null;
  /*
	 * Delimiter between data set and variable names
	 */
  static final String DELIM="[.]";

  /**
   * Loads both the config resource and the message bundle once, so every later getFromXML call
   * reuses them.
   */
  public ShewhartParser()
    {
    if(debug) System.out.println("Instancing ShewhartParser");
    shw = new ShewhartInfo();
    info = new ElementInfoReader("com/ralnoro/analytics/qc/graphics/xml/parsers/config/shewhart.config");
    qcrb = ResourceLoader.loadBundle("com.ralnoro.analytics.qc.graphics.shewhart.qc_shewhart_NLS");
    if(debug) System.out.println("ShewhartParser done");
    }

    /**
     * Parses the layout element e into shw and, when a context is given, registers and configures
     * a ShewhartComponent from it. The result is that component, or null when layout validation
     * fails, no context is given, or the target is not a ShewhartComponent.
     */
    public Object getFromXML(Hashtable context, Element e, Object instance)
      {
      int rc = 0;
      Element child;
      if(debug) System.out.println("Calling ShewhartParser.getFromXML()");
      // parseLayout has to run first: it rejects a layout with no subgroup variable or no
      // ControlChart and allocates shw.charts, which the chart loop below fills.
      rc = parseLayout(e);
      // On failure nothing else is parsed, although parseLayout may already have overwritten some
      // top-level fields of shw.
      if(rc != 0) return null;
// Parse top level components
      if((child = ParserUtils.getChildWithTagName("Titles",e)) != null)
        {
        // Titles and footnotes use the same Note format, so both go through parseNotes with their
        // own stored object.
        shw.titles = parseNotes(child, shw.titles);
        }
      if((child = ParserUtils.getChildWithTagName("Footnotes",e)) != null)
        {
        shw.footnotes = parseNotes(child, shw.footnotes);
        }
      if((child = ParserUtils.getChildWithTagName("SubgrpAxis",e)) != null)
        {
        // The subgroup (horizontal) axis uses the same parser as each chart's y axis.
        shw.subgrpAxis = parseAxis(child, shw.subgrpAxis);
        }
      if((child = ParserUtils.getChildWithTagName("LimitsLegend",e)) != null)
        {
        shw.limitsLegend = parseLimitsLegend(child, shw.limitsLegend);
        }
      // Symbol, fill, outline, subgroup-N, parameter, hidden, clip and star legends share
      // parseLegend. A tag that is absent leaves its field as it was before this call.
      if((child = ParserUtils.getChildWithTagName("SymbolLegend",e)) != null)
        {
        shw.symbolLegend = parseLegend(child, shw.symbolLegend);
        }
      if((child = ParserUtils.getChildWithTagName("FillLegend",e)) != null)
        {
        shw.fillLegend = parseLegend(child, shw.fillLegend);
        }
      if((child = ParserUtils.getChildWithTagName("OutlineLegend",e)) != null)
        {
        shw.outlineLegend = parseLegend(child, shw.outlineLegend);
        }
      if((child = ParserUtils.getChildWithTagName("SubgrpNLegend",e)) != null)
        {
        shw.subgrpNLegend = parseLegend(child, shw.subgrpNLegend);
        }
      if((child = ParserUtils.getChildWithTagName("ParmLegend",e)) != null)
        {
        shw.parmLegend = parseLegend(child, shw.parmLegend);
        }
      // The page legend has no child element; its settings are attributes on the layout element
      // itself, so it is always parsed.
      shw.pageLegend = parsePageLegend(e, shw.pageLegend);
      if((child = ParserUtils.getChildWithTagName("HiddenLegend",e)) != null)
        {
        shw.hiddenLegend = parseLegend(child, shw.hiddenLegend);
        }
      if((child = ParserUtils.getChildWithTagName("ClipLegend",e)) != null)
        {
        shw.clipLegend = parseLegend(child, shw.clipLegend);
        }
      if((child = ParserUtils.getChildWithTagName("StarLegend",e)) != null)
        {
        shw.starLegend = parseLegend(child, shw.starLegend);
        }
      if((child = ParserUtils.getChildWithTagName("PhaseLegend",e)) != null)
        {
        shw.phaseLegend = parsePhaseLegend(child, shw.phaseLegend);
        }
      if((child = ParserUtils.getChildWithTagName("BlockLegend",e)) != null)
        {
        shw.blockLegend = parseBlockLegend(child, shw.blockLegend);
        }
      if((child = ParserUtils.getChildWithTagName("IDVariables",e)) != null)
        {
        // Replaces shw.IDVarList with the variables listed under IDVariables.
        rc = parseID(child);
        }
      if((child = ParserUtils.getChildWithTagName("MarginPlots",e)) != null)
        {
        // Margin plots at layout level; each ControlChart can also carry its own set, parsed in
        // parseControlChart.
        shw.marginPlots = parseMarginPlots(child);
        }
      // Parse control charts
      NodeList nodes = e.getElementsByTagName("ControlChart");
      // The node list is built the same way as in parseLayout, so chartsN matches its length.
      // Chart i is the i-th ControlChart in document order, and because parseLayout just allocated
      // the array, each slot starts null and parseControlChart creates a fresh ShewhartChartInfo.
      for(int i = 0; i < shw.chartsN; i++)
        {
        child = (Element)nodes.item(i);
        shw.charts[i] = parseControlChart(child, shw.charts[i]);
        }
      // Add an instance of the plot to the context for binding
      if(context != null)
        {
        String name;
        // DOM returns an empty string for a missing attribute; either way an unnamed chart gets a
        // name from ParserUtils.getUniqueChartName so it can still be bound in the context.
        String n = e.getAttribute("name");
        if(n == null || n.length() == 0)
          {
          name = ParserUtils.getUniqueChartName(context);
          }
        else
          {
          name = n;
          }
        // An instance supplied by the caller takes precedence over the target named in the config.
        Object o = (instance != null) ? instance: info.getXmlTarget();
        if(debug)
          {
          System.out.println("instance = " + instance);
          System.out.println("o = " + o);
          }
        // instanceof is false for null, so a null target or any other class falls through to the
        // null return.
        if(o != null && o instanceof ShewhartComponent)
          {
          ShewhartComponent shewhart = (ShewhartComponent)o;
          // The component is put into the context under its name and recorded as a chart before
          // applyXML receives that context, so the binding step can already find it by name.
          context.put(name, shewhart);
          SILKParser.addChart(context, name);
          shewhart.setBasic(false);
          shewhart.applyXML(shw, context);
          return shewhart;
          }
        }
      if(debug) System.out.println("ShewhartParser.getFromXML() done");
      // Even when null is returned here, the parsed tree stays available through getObject.
      return null;
      }

  /**
   * Resolves the box data names recorded by parseBoxes into data source filters by looking them up
   * in the context. Only the boxes of the first chart are handled, and blank names are skipped. It
   * always returns 0.
   */
  private int parseData(Hashtable context, Element e)
    {
    String name;
    BoxInfo box = shw.charts[0].boxes;
    if(box != null)
      {
      name = box.boxDataName;
      if(name != null && name.length() > 0)
        {
        // The context value for the name is passed straight to FilterFactory, whatever it is,
        // including null when the name is not bound.
        box.boxData = FilterFactory.getDataSourceFilter(context.get(name));
        }
      name = box.tableDataName;
      if(name != null && name.length() > 0)
        {
        box.tableData = FilterFactory.getDataSourceFilter(context.get(name));
        }
      }
    return 0;
    }

  /**
   * Reads the layout-wide attributes into shw and sizes the chart array. Returns -1, stopping
   * getFromXML, when subgrpVar is blank or there is no ControlChart element; otherwise 0.
   */
  private int parseLayout(Element e)
    {
    String style;
    NodeList nodes;
    shw.subgrpVar = getVarName("subgrpVar", e);
    // getVarName never returns null here (its default is ""), so the length test covers a missing
    // attribute too.
    if(shw.subgrpVar.length() == 0) return -1;
    shw.version = getDouble("version", e);
    shw.debug = getBoolean("debug", e, false);
    shw.procName = getString("proc", e);
    shw.indexVar = getVarName("indexVar", e);
    // Takes the data set part of the subgroup variable: subgrpVar="WORK.BATCH" gives dataName
    // "WORK" and subgrpVar "BATCH", while a bare "BATCH" gives an empty dataName.
    shw.dataName = getDataName("subgrpVar", e);
    shw.symbolVar = getVarName("symbolVar", e);
    shw.symbolIndexVar = getVarName("symbolIndexVar", e);
    shw.legendHTMLVar = getVarName("legendHTMLVar", e);
    style = getString("style", e);
    // A Style is built only for a non-empty name, and styleFile is read only in that case, so a
    // layout without a style keeps the previous style and styleFile values.
    if(style != null && !style.equalsIgnoreCase(""))
      {
      shw.style = new Style(style);
      shw.styleFile = getString("styleFile", e);
      }
    shw.discreteVar = getVarName("discreteVar", e);
    shw.discrete = getBoolean("discrete", e, false);
    shw.frame = getBoolean("frame", e, false);
    shw.highlight = getBoolean("highlight", e, false);
    shw.biLevel = getBoolean("biLevel", e, false);
    // A missing totalWeight becomes -1 and a missing totalPct becomes 100.
    shw.totalWeight = getDouble("totalWeight", e, -1);
    shw.totalPct = getDouble("totalPct", e, 100.);
    shw.maxPanel = getInteger("maxPanel", e);
    shw.nPanel = getInteger("nPanel", e);
    shw.exceptionsOnly = getBoolean("exceptionsOnly", e, false);
    shw.zeroStd = getBoolean("zeroStd", e, false);
    shw.clipFactor = getDouble("clipFactor", e);
    shw.dataUnits = getInteger("dataUnits", e);
// Check the number of charts
    nodes = e.getElementsByTagName("ControlChart");
    // getElementsByTagName collects ControlChart elements at any depth below the layout, not only
    // direct children.
    if(nodes == null || nodes.getLength() < 1) return -1;
    shw.chartsN = nodes.getLength();
    // Allocated as nulls; getFromXML fills each slot in the chart loop.
    shw.charts = new ShewhartChartInfo[shw.chartsN];
    return 0;
    }

  /**
   * Fills notes from the Note elements under e, creating the object if null. Each note becomes a
   * label string plus optional styled-text attributes and, when glyph marks were found, a second
   * glyph rendering.
   */
  private NotesInfo parseNotes(Element e, NotesInfo notes)
    {
    int n;
    Element child;
    Vector v;
    NodeList nodes;
    
    if(notes == null) notes = new NotesInfo();
    nodes = e.getElementsByTagName("Note");
    // With no Note elements the labels are cleared and the count set to zero, but show and
    // position keep whatever they had.
    if(nodes == null || nodes.getLength() == 0)
      {
      notes.labels = null;
      notes.n = 0;
      return notes;
      }
    // Any note at all forces the block visible at position 1, overriding earlier values.
    notes.show = true;
    notes.position = 1;
    notes.n = nodes.getLength();
    n = notes.n;
    notes.stylized = false;
    notes.labels = new String[n];
    notes.labels = new String[n];
    notes.labelAttributes = new Vector[n];
    notes.glyphs = new String[n];
    notes.glyphAttributes = new Vector[n];
    for(int i = 0; i < notes.n; i++)
      {
      child = (Element)nodes.item(i);
      v = new Vector();
      // getGlyphAS returns the concatenated text, adds style ranges to v and sets the glyphs flag
      // tested below.
      notes.labels[i] = getGlyphAS(child, v);
      // An empty vector means the note had no font or glyph ranges, so it is plain text and
      // carries no glyph version.
      if(v.isEmpty())
        {
        notes.labelAttributes[i] = null;
        notes.glyphs[i] = null;
        notes.glyphAttributes[i] = null;
        }
      else
        {
        // One styled note is enough to mark the whole block as stylized.
        notes.stylized = true;
        notes.labelAttributes[i] = v;
        // Reads the flag left by the getGlyphAS call just above for this same note.
        if(glyphs)
          {
          Vector g = new Vector();
          String s = getGlyphAS(child, g);
          notes.glyphs[i] = s;
          notes.glyphAttributes[i] = (s == null) ? null: g;
          }
        }
      }
    return notes;
    }

  /**
   * Fills an axis object from e and its optional AxisLabel, AxisTickMarks and ReferenceLines
   * children, creating it when null.
   */
  private AxisInfo parseAxis(Element e, AxisInfo axis)
    {
    Element child;
    if(axis == null) axis = new AxisInfo();
    // The axis type is read before the tick marks, because parseAxisTickMarks uses it to decide
    // how each Tick value is stored.
    axis.type = getChar("type", e);
    axis.endGrid = getBoolean("endGrid", e, false);
    axis.engraved = getBoolean("engraved", e, false);
    axis.grid = getInteger("grid", e);
    axis.igrpLower = getInteger("subgrpLower", e);
    axis.igrpUpper = getInteger("subgrpUpper", e);
    axis.igrpPrev = getInteger("subgrpPrev", e);
    axis.igrpNext = getInteger("subgrpNext", e);
// Scrolling axis option
    axis.scrollPosition = getDouble("scrollPosition", e);
    axis.show = getBoolean("show", e, false);
// Axis label
    if((child = ParserUtils.getChildWithTagName("AxisLabel",e)) != null)
      {
      // Label and tick marks both set axis.turn; the tick marks are parsed after the label, so
      // their turn value wins when both are present.
      parseAxisLabel(child, axis);
      }
// Axis tick marks
    if((child = ParserUtils.getChildWithTagName("AxisTickMarks",e)) != null)
      {
      parseAxisTickMarks(child, axis);
      }
// Axis reference lines
    if((child = ParserUtils.getChildWithTagName("ReferenceLines",e)) != null)
      {
      axis.refLines = parseReferenceLines(child, axis.refLines);
      }
    return axis;
    }

  /**
   * Returns -1 without change when no axis is given, 0 after filling the label fields.
   */
  private int parseAxisLabel(Element e, AxisInfo axis)
    {
    if(axis == null) return -1;
    // The element's own text, with surrounding whitespace removed, is the axis label.
    axis.label = ParserUtils.getElementText(e).trim();
    axis.alternate = getString("alternate", e);
    axis.showLabels = getBoolean("show", e, false);
    axis.turn = getBoolean("turn", e, false);
    return 0;
    }

  /**
   * Reads scale, format and display options plus the explicit Tick list into axis. Returns -1 for
   * a null axis, otherwise 0.
   */
  private int parseAxisTickMarks(Element e, AxisInfo axis)
    {
    Element child;
    NodeList nodes;
    String tick;

    if(axis == null) return -1;
    axis.min = getDouble("min", e);
    axis.max = getDouble("max", e);
    axis.inc = getDouble("inc", e);
    axis.nTick = getInteger("nTick", e);
    axis.interval = getString("interval", e);
    axis.format = getString("format", e);
    axis.formatW = getInteger("formatWidth", e);
    axis.formatD = getInteger("formatDecimal", e);
    axis.splitFormat = getBoolean("splitFormat", e);
    axis.repeat = getBoolean("repeat", e, false);
    axis.splitChar = getChar("splitChar", e);
    axis.showTicks = getBoolean("show", e, false);
    axis.turn = getBoolean("turn", e, false);
    axis.nSkip = getInteger("nSkip", e);
    // A missing offset becomes -1.
    axis.offset = getDouble("offset", e, -1.);
    nodes = e.getElementsByTagName("Tick");
    // The tick list is rebuilt on every call and sized by the Tick elements found, so zero ticks
    // gives an empty array.
    axis.nTicks = nodes.getLength();
    axis.tickList = new Object[axis.nTicks];
    for(int i = 0; i < axis.nTicks; i++)
      {
      child = (Element)nodes.item(i);
      tick = ParserUtils.getElementText(child);
      if(axis.type == 'I')
        {
        axis.tickList[i] = tick;
        }
      else if(axis.type == 'C')
        {
        axis.tickList[i] = tick;
        }
      else if(axis.type == 'N')
        {
        axis.tickList[i] = new Double(tick);
        }
      }
    return 0;
    }

  /**
   * Builds parallel arrays, one slot per Line element, holding each reference line's value, label,
   * fixed flag and variable name.
   */
  private LineInfo parseReferenceLines(Element e, LineInfo ref)
    {
    Element child;
    NodeList nodes;
    String s;
    if(ref == null) ref = new LineInfo();
    ref.showLines = getBoolean("showLines", e, false);
    ref.showLabels = getBoolean("showLabels", e, false);
    ref.labelPosition = getInteger("labelPosition", e);
    ref.labelWhen = getInteger("labelWhen", e);
    nodes = e.getElementsByTagName("Line");
    ref.n = nodes.getLength();
    ref.labels = new String[ref.n];
    ref.fixed = new boolean[ref.n];
    ref.vars = new Object[ref.n];
    ref.values = new Object[ref.n];
    for(int i = 0; i < ref.n; i++)
      {
      child = (Element)nodes.item(i);
      // The value stays a String here, not a number.
      ref.values[i] = getString("value", child);
      ref.labels[i] = getString("label", child);
      s = getString("type", child);
      // A line is fixed when its type is empty or "Fixed" in any case; any other type, for example
      // "Variable", makes it variable.
      ref.fixed[i] = s.equals("") || s.equalsIgnoreCase("Fixed");
      // Holds only the variable part of a DATA.VARIABLE reference, or "" when none is given.
      ref.vars[i] = getVarName("var", child);
      }
    return ref;
    }

  /**
   * Reads the control limit legend: each parameter as either a variable name or a constant, the
   * legend switches, the Label texts and the scheme parameters.
   */
  private ControlLimitsLegendInfo parseLimitsLegend(Element e, ControlLimitsLegendInfo limits)
    {
    Element child;
    NodeList nodes;
    int n;
    Vector v;
    if(limits == null) limits = new ControlLimitsLegendInfo();
    limits.alphaVar = getVarName("alphaVar", e);
    limits.alpha = getDouble("alpha", e);
    limits.sigmasVar = getVarName("sigmasVar", e);
    limits.sigmas = getDouble("sigmas", e);
    limits.subgrpNVar = getVarName("subgrpNVar", e);
    limits.subgrpN = getDouble("subgrpN", e);
    limits.limitNVar = getVarName("limitNVar", e);
    limits.limitN = getDouble("limitN", e);
    limits.type = getString("type", e);
    limits.showSLegend = getBoolean("showSLegend", e, false);
    limits.showNLegend = getBoolean("showNLegend", e, false);
    limits.showNMarkers = getBoolean("showNMarkers", e, false);
    // Label elements are gathered from anywhere under the legend element, and the i-th one fills
    // slot i of sigmaLegend and sigmaLegendAttributes. Those arrays are not allocated here, so
    // they must already exist with room for every Label.
    nodes = e.getElementsByTagName("Labels");
    if(nodes != null)
      {
      child = (Element)nodes.item(0);
      nodes = e.getElementsByTagName("Label");
      n = nodes.getLength();
      for(int i = 0; i < n; i++)
        {
        child = (Element)nodes.item(i);
        v = new Vector();
        limits.sigmaLegend[i] = getAS(child, v);
        limits.sigmaLegendAttributes[i] = (v.isEmpty()) ? null: v;
        }
      }
    // These numeric attributes use getDouble without a default, so for a blank attribute the
    // stored value is whatever ParserUtils.getDoubleValue returns for an empty string.
    limits.weight = getDouble("weight", e);
    limits.span = getDouble("span", e);
    limits.scheme = getString("scheme", e);
    limits.mu0 = getDouble("mu0", e);
    limits.sigma0 = getDouble("sigma0", e);
    limits.delta = getDouble("delta", e);
    limits.shift = getDouble("shift", e);
    limits.beta = getDouble("beta", e);
    limits.h = getDouble("h", e);
    limits.hScaled = getDouble("hScaled", e);
    limits.k = getDouble("k", e);
    limits.kScaled = getDouble("kScaled", e);
    limits.kAdjust = getDouble("kAdjust", e);
    // Read from the originIgrp attribute as given, with no shift by one, unlike the Index
    // first/last values elsewhere.
    limits.origin = getInteger("originIgrp", e);
    limits.originX = getDouble("originX", e);
    limits.originY = getDouble("originY", e);
    limits.headStart = getDouble("headStart", e);
    limits.winsor = getDouble("winsor", e);
    limits.arlOut = getDouble("ARLOut", e);
    limits.arlIn = getDouble("ARLIn", e);
    limits.allN = getBoolean("allN", e, false);
    limits.target = getDouble("target", e);
    limits.lsl = getDouble("LSL", e);
    limits.usl = getDouble("USL", e);
    limits.minN = getDouble("minN", e);
    limits.maxN = getDouble("maxN", e);
    return limits;
    }

  /**
   * Reads the phase legend. Exactly one phase variable is taken from the legend element's own
   * attributes, and the optional Indices list gives the ranges with their levels and labels.
   */
  private PhaseInfo parsePhaseLegend(Element e, PhaseInfo phase)
    {
    Element child;
    NodeList nodes;
    int n;
    if(phase == null) phase = new PhaseInfo();
    // The variable list always has one entry, and the loop reads that entry's name and flags from
    // e, not from a child element.
    phase.nVar = 1;
    phase.varList = new com.ralnoro.analytics.qc.graphics.info.PhaseInfo.PhaseVar[phase.nVar];
    for(int i = 0; i < phase.nVar; i++)
      {
      PhaseInfo.PhaseVar var = phase.new PhaseVar();
      phase.varList[i] = var;
      var.name = getVarName("var", e);
      var.display = getBoolean("show", e, false);
      var.label = getBoolean("showLabels", e, false);
      }
    phase.show = getBoolean("show", e, false);
    phase.rotated = getBoolean("rotated", e, false);
    phase.position = getInteger("position", e);
    phase.frame = getBoolean("frame", e, false);
    // The horizontal frame is always on, while the vertical separators follow "separate", which is
    // on by default.
    phase.hFrame = true;
    phase.vFrame = getBoolean("separate", e, true);
    phase.labels = getBoolean("showLabels", e, false);
    phase.labelPosition = getInteger("labelPosition", e);
    // Defaults when absent: labelType -1, refLineType 2, and both opacities 1.
    phase.labelType = getInteger("labelType", e, -1);
    phase.refLines = getBoolean("refLines", e, false);
    phase.refLineType = getInteger("refLineType", e, 2);
    phase.refFill = getBoolean("refFill", e, false);
    phase.refFillOpacity = getOpacity("refFillOpacity", e, 1.);
    phase.phaseBreak = getBoolean("lineBreak", e, false);
    phase.box = getBoolean("box", e, false);
    phase.boxFill = getBoolean("boxFill", e, false);
    phase.boxFillOpacity = getOpacity("boxFillOpacity", e, 1.);
    phase.boxLabel = getBoolean("boxLabel", e, false);
    phase.boxMeans = getBoolean("boxMeans", e, false);
    // Both flags set gives 2, so connecting means wins over connecting boxes.
    boolean boxConnect = getBoolean("boxConnect", e, false);
    boolean meanConnect = getBoolean("meanConnect", e, false);
    // 2 = connect means, 1 = connect boxes, 0 = no connection
    phase.boxConnect = (meanConnect) ? 2: (boxConnect) ? 1: 0;
    phase.fill = getVarName("fillVar", e);
    phase.fillType = getString("fillType", e);
    // Every legend-level attribute is read above this point, because e is reused inside the loop
    // below for each Index's Labels element.
    if((child = ParserUtils.getChildWithTagName("Indices",e)) != null)
      {
      NodeList nl = child.getElementsByTagName("Index");
      phase.nIndices = nl.getLength();
      phase.indices = new IndexInfo[phase.nIndices];
      for(int i = 0; i < phase.nIndices; i++)
        {
        child = (Element)nl.item(i);
        IndexInfo index = phase.indices[i] = new IndexInfo();
        // Index bounds are 1-based in the XML and stored 0-based: first="1" last="5" becomes 0 and
        // 4.
        index.first = getInteger("first", child) - 1;
        index.last = getInteger("last", child) - 1;
        index.level = getInteger("level", child);
        index.limits = getBoolean("limits", child, true);
        // From here on e refers to this Index's Labels element, no longer to the legend.
        if((e = ParserUtils.getChildWithTagName("Labels",child)) != null)
          {
          nodes = e.getElementsByTagName("Label");
          n = nodes.getLength();
          for(int j = 0; j < n; j++)
            {
            child = (Element)nodes.item(j);
            Vector v = new Vector();
            // index.label and index.labelAttributes come from IndexInfo, not from this code, so
            // there must be a slot for each Label.
            index.label[j] = getAS(child, v);
            index.labelAttributes[j] = (v.isEmpty()) ? null: v;
            }
          }
        }
      }
    return phase;
    }

  /**
   * Reads the block legend and its block variables. Without a BlockVariables child the object is
   * returned unchanged; with an empty one the list is cleared.
   */
  private BlockInfo parseBlockLegend(Element e, BlockInfo block)
    {
    Element child;
    NodeList nodes;
    if(block == null) block = new BlockInfo();
    if((child = ParserUtils.getChildWithTagName("BlockVariables",e)) == null) return block;
    nodes = child.getElementsByTagName("Block");
    if(nodes == null || nodes.getLength() == 0)
      {
      block.varList = null;
      block.nVar = 0;
      return block;
      }
    // Legend-level attributes are read only when there is at least one Block, so an empty list
    // leaves earlier settings in place.
    block.labels = getBoolean("showLabels", e, false);
    block.labelPosition = getInteger("labelPosition", e);
    block.labelType = getInteger("labelType", e, -1);
    block.refLines = getBoolean("refLines", e, false);
    // Defaults when absent: labelType -1, refLineType 2, opacity 1; hFrame is always on and vFrame
    // defaults to on.
    block.refLineType = getInteger("refLineType", e, 2);
    block.refFill = getBoolean("refFill", e, false);
    block.refFillOpacity = getOpacity("refFillOpacity", e, 1.);
    block.position = getInteger("position", e);
    block.repeat = getBoolean("repeat", e, false);
    block.show = getBoolean("show", e, false);
    block.hFrame = true;
    block.vFrame = getBoolean("separate", e, true);
    block.nVar = nodes.getLength();
    block.varList = new com.ralnoro.analytics.qc.graphics.info.BlockInfo.BlockVar[block.nVar];
    for(int i = 0; i < block.nVar; i++)
      {
      child = (Element)nodes.item(i);
      BlockInfo.BlockVar var = block.new BlockVar();
      block.varList[i] = var;
      var.name = getVarName("var", child);
      var.display = getBoolean("show", child, false);
      var.rotated = getBoolean("rotated", child, false);
      // The per-variable attribute is "showLabel" (singular), separate from the legend-level
      // "showLabels" read above.
      var.label = getBoolean("showLabel", child, false);
      var.fill = getVarName("fillVar", child);
      var.fillType = getString("fillType", child);
      }
    return block;
    }

  /**
   * Reads a generic legend: header attributes, then one EntryInfo per Entry giving its index,
   * marker or style element, visibility and label.
   */
  private LegendInfo parseLegend(Element e, LegendInfo legend)
    {
    Element child;
    Vector v;
    String
      shape,
      context;
    Element tlabel;
    if(legend == null) legend = new LegendInfo();
    legend.var = getVarName("var", e);
    legend.indexVar = getVarName("indexVar", e);
    legend.show = getBoolean("show", e, false);
    legend.frame = getBoolean("frame", e, false);
    legend.title = getString("title", e);
    legend.compress = getBoolean("compress", e, false);
    legend.position = getInteger("position", e);
    legend.markerWeightNormal = getBoolean("markerWeightNormal", e, false);
    // Without an Entries child, the entry array and count keep their previous values.
    if((child = ParserUtils.getChildWithTagName("Entries",e)) != null)
      {
      NodeList nl = child.getElementsByTagName("Entry");
      legend.n = nl.getLength();
      legend.entries = new EntryInfo[legend.n];
      for(int i = 0; i < legend.n; i++)
        {
        EntryInfo fill = legend.entries[i] = new EntryInfo();
        child = (Element)nl.item(i);
        fill.index = getInteger("index", child);
        fill.bold = getBoolean("bold", child, false);
        fill.type = getInteger("type", child);
        shape = getString("marker", child);
        context = getString("styleElement", child);
        // "None" in either marker or styleElement hides the entry. An empty styleElement uses the
        // named marker shape. Otherwise the style element name is used and marker is -1:
        // marker="Circle" with no styleElement takes Markers.getShape("Circle").
        if(shape.equalsIgnoreCase("None") || context.equalsIgnoreCase("None"))
          {
          fill.markerElement = null;
          fill.marker = -1;
          fill.visible = false;
          }
        else
          {
          if(context.equals(""))
            {
            fill.markerElement = null;
            fill.marker = Markers.getShape(shape);
            fill.visible = true;
            }
          else
            {
            fill.markerElement = context;
            fill.marker = -1;
            fill.visible = true;
            }
          }
        // The Entry element is kept because child is reused for the Label lookup, and the fallback
        // label needs the entry's own text.
        tlabel = child;
        child = ParserUtils.getChildWithTagName("Label",child);
        if(child == null)
          {
          // Without a Label child the entry's trimmed text is the label and no styling is applied.
          fill.label = ParserUtils.getElementText(tlabel).trim();
          fill.labelAttributes = null;
          }
        else
          {
          v = new Vector();
          fill.label = getAS(child, v);
          fill.labelAttributes = (v.isEmpty()) ? null: v;
          }
        }
      }
    return legend;
    }

  /**
   * Reads page legend settings from attributes on the layout element. It also writes the current
   * and total page numbers straight into shw.
   */
  private LegendInfo parsePageLegend(Element e, LegendInfo legend)
    {
    if(legend == null) legend = new LegendInfo();
    legend.title = getString("pageLegend", e);
    legend.position = getInteger("pageLegendPos", e);
    legend.show = getBoolean("pageLegendShow", e, false);
    shw.pageCurrent = getInteger("pageCurrent", e);
    shw.pageTotal = getInteger("pageTotal", e);
    return legend;
    }

  /**
   * Replaces the ID variable list with the variable name of every ID element under e, in document
   * order. It always returns 0.
   */
  private int parseID(Element e)
    {
    Element child;
    NodeList nodes;

    nodes = e.getElementsByTagName("ID");
    shw.IDVarN = nodes.getLength();
    shw.IDVarList = new String[shw.IDVarN];
    for(int i = 0; i < shw.IDVarN; i++)
      {
      child = (Element)nodes.item(i);
      shw.IDVarList[i] = getVarName("var", child);
      }
    return 0;
    }

  /**
   * Fills one chart's settings from a ControlChart element: its process variable, type, marker and
   * label options and summary variables, then each optional sub-section in turn.
   */
  private ShewhartChartInfo parseControlChart(Element e, ShewhartChartInfo chart)
    {
    Element child;
    if(chart == null) chart = new ShewhartChartInfo();
    chart.processVar = getVarName("processVar", e);
    // Without a process variable the chart object is returned with nothing else set, so every
    // other field keeps its default or earlier value.
    if(chart.processVar.length() == 0) return chart;
    chart.processHTMLVar = getVarName("processHTMLVar", e);
    chart.dataName = getDataName("processVar", e);
    chart.name = getString("type", e);
    // The type name is kept as given and also turned into a ChartType index.
    chart.type = ChartType.getIndex(chart.name);
    // Missing row weight and percentage become -1.
    chart.rowWeight = getDouble("rowWeight", e, -1.);
    chart.rowPct = getDouble("rowPct", e, -1.);
// Marker spec
    chart.needles = getBoolean("needles", e, false);
    // A missing needle width becomes 6.
    chart.needleWidth = getInteger("needleWidth", e, 6);
    chart.markers = getBoolean("markers", e, false);
    chart.markerWeightNormal = getBoolean("markerWeightNormal", e, false);
    chart.connect = getBoolean("connect", e, false);
    chart.joinWeightNormal = getBoolean("joinWeightNormal", e, false);
    chart.missBreak = getBoolean("missBreak", e, false);
// Clip range
    chart.clipMin = getDouble("clipMin", e);
    chart.clipMax = getDouble("clipMax", e);
    chart.clipN = getInteger("clipN", e);
// Marker label spec
    chart.labelType = getInteger("labelType", e);
    chart.labelTurn = getBoolean("labelTurn", e, false);
    chart.labelAngle = getDouble("labelAngle", e);
    chart.labelVar = getVarName("labelVar", e);
    chart.labelBox = getBoolean("labelBox", e, false);
// Subgroup stats
    chart.subgrpMean = getBoolean("showSubgrpMean", e, false);
    chart.subgrpMeanVar = getVarName("subgrpMeanVar", e);
    chart.subgrpStdDevVar = getVarName("subgrpStdDevVar", e);
// Lower and upper sum variables
    chart.lowerSumVar = getVarName("lowerSumVar", e);
    chart.lowerNVar = getVarName("lowerNVar", e);
    chart.upperSumVar = getVarName("upperSumVar", e);
    chart.upperNVar = getVarName("upperNVar", e);
// Objects in chart
    if((child = ParserUtils.getChildWithTagName("Axis",e)) != null)
      {
      // The y axis uses the same parser and rules as the layout's subgroup axis.
      chart.yAxis = parseAxis(child, chart.yAxis);
      }
    if((child = ParserUtils.getChildWithTagName("ControlLimits",e)) != null)
      {
      chart.limits = parseControlLimits(child, chart.limits);
      }
    if((child = ParserUtils.getChildWithTagName("TestsForSpecialCauses",e)) != null)
      {
      // Tests, zones, boxes, stars and overlays are stored by their parsers directly into chart.
      // Tests, zones and boxes always get a fresh object, while stars and overlays replace theirs
      // only when vertices or entries exist.
      parseTests(child, chart);
      }
    if((child = ParserUtils.getChildWithTagName("Zones",e)) != null)
      {
      parseZones(child, chart);
      }
    if((child = ParserUtils.getChildWithTagName("Boxes",e)) != null)
      {
      parseBoxes(child, chart);
      }
    if((child = ParserUtils.getChildWithTagName("Stars",e)) != null)
      {
      parseStars(child, chart);
      }
    if((child = ParserUtils.getChildWithTagName("Overlays",e)) != null)
      {
      parseOverlays(child, chart);
      }
    if((child = ParserUtils.getChildWithTagName("MarginPlots",e)) != null)
      {
      chart.marginPlots = parseMarginPlots(child);
      }
    if((child = ParserUtils.getChildWithTagName("Insets",e)) != null)
      {
      // Inset tables are gathered into a Vector first, because their count is only known after
      // parsing, and then copied into an array of exactly that size.
      Vector v = new Vector();
      parseInsets(child, v);
      chart.insets = new InsetInfo[v.size()];
      v.toArray(chart.insets);
      }
    return chart;
    }

  /**
   * Fills the control limits object from its Limit children, each routed by type to a preallocated
   * slot in limits.limits, and then reads the shared display options.
   */
  private ControlLimitsInfo parseControlLimits(Element e, ControlLimitsInfo limits)
    {
    Element child;
    NodeList nodes;

    if(limits == null) limits = new ControlLimitsInfo();
    nodes = e.getElementsByTagName("Limit");
    int n = nodes.getLength();
    for(int i = 0; i < n; i++)
      {
      child = (Element)nodes.item(i);
      String type = getString("type", child);
      // Two Limit elements with the same type land in the same slot, so the later one overwrites
      // the earlier.
      int index = ControlLimitsInfo.getTypeIndex(type);
      parseLimit(child, limits.limits[index]);
      }
// Exceed variable
    limits.exVar = getVarName("exceedVar", e);
    limits.show = getBoolean("showLimits", e, false);
// Global limit labels
    limits.showLabels = getBoolean("showLabels", e, false);
// Option to use regions
    limits.inFill = getBoolean("inFill", e, false);
    limits.outFill = getBoolean("outFill", e, false);
// Options for region transparency
    limits.inFillOpacity = getOpacity("inFillOpacity", e, 1.);
    limits.outFillOpacity = getOpacity("outFillOpacity", e, 1.);
    // Region opacities default to 1 and the overlap to 0.25; values outside 0 to 1 fall back to
    // those defaults.
    limits.overlapOpacity = getOpacity("overlapOpacity", e, .25);
// Option to use all limit lines in outer region
    limits.outLine = getBoolean("outLine", e, false);
// Options for phase limit labels
    limits.phaseLimitLabels = getBoolean("phaseLimitLabels", e, false);
    // A missing phaseLimitLabelsWhen becomes 1.
    limits.phaseLimitLabelsWhen = getInteger("phaseLimitLabelsWhen", e, 1);
    return limits;
    }

  /**
   * Fills one preallocated limit from a Limit element: line options, the value as either a
   * variable name or a constant, the label and optional per-index values. The limit argument must
   * not be null.
   */
  private void parseLimit(Element e, LimitsInfo limit)
    {
    Element child;

// Control limit type
    limit.type = getString("type", e);
// Display limit line flag
    limit.show = getBoolean("show", e, false);
// Show label
    limit.showLabels = getBoolean("showLabels", e, false);
// Limit label decimal places
    limit.nDec = getInteger("nDec", e);
// Line type
    limit.lineType = getInteger("lineType", e);
// Median control limit indicator
    limit.median = getInteger("median", e);
// Get limit value or variable
    String var = getVarName("var", e);
    // A variable reference wins over a constant, so limit.limit ends up as either a String name or
    // a Double.
    if(var.length() > 0)
      {
      limit.limit = var;
      }
    else
      {
      double d = getDouble("limit", e);
      // With neither var nor limit given, the stored Double is whatever ParserUtils.getDoubleValue
      // returns for an empty string.
      limit.limit = new Double(d);
      }
// Get label string or substring element
    if((child = ParserUtils.getChildWithTagName("Label",e)) != null)
      {
      Vector v = new Vector();
      // A Label child gives styled text; the glyph version below is built only when that text held
      // glyph marks.
      limit.label = getGlyphAS(child, v);
      limit.labelAttributes = (v.isEmpty()) ? null: v;
      if(glyphs)
        {
        Vector g = new Vector();
        String s = getGlyphAS(child, g);
        limit.glyphLabel = s;
        limit.glyphLabelAttributes = (s == null) ? null: g;
        }
      }
    else
      {
      // Without a Label child the plain "label" attribute is used and all styling and glyph fields
      // are cleared.
      limit.label = getString("label", e);
      limit.labelAttributes = null;
      limit.glyphLabel = null;
      limit.glyphLabelAttributes = null;
      }
// Get indices
    if((child = ParserUtils.getChildWithTagName("Indices",e)) != null)
      {
      // Index elements are collected from the whole Limit element.
      NodeList nl = e.getElementsByTagName("Index");
      int n = nl.getLength();
      IndexInfo[] indices = new IndexInfo[n];
      if(debug) System.out.println("parseLimit::");
      for(int i = 0; i < n; i++)
        {
        child = (Element)nl.item(i);
        IndexInfo index = new IndexInfo();
        // Index bounds are converted from 1-based to 0-based: first="3" last="7" becomes 2 and 6.
        index.first = getInteger("first", child) - 1;
        index.last = getInteger("last", child) - 1;
        index.varying = getBoolean("varying", child);
        // Each index segment always carries a limit; its value and its first label come from the
        // Index attributes.
        index.limits = true;
        index.limit = getDouble("value", child);
        index.label[0] = getString("label", child);
        if(debug)
          {
          System.out.println("first=" + index.first);
          System.out.println("last=" + index.last);
          }
        indices[i] = index;
        }
      limit.indices = indices;
      }
    }

  /**
   * Replaces the chart's tests with a fresh TestInfo built from e: flag and label options, the
   * enabled tests with their labels, and any exception ranges. Returns -1 only for a null chart.
   */
  private int parseTests(Element e, ShewhartChartInfo chart)
    {
    if(chart == null) return -1;
    Element child;
    TestInfo tests = new TestInfo();
    chart.tests = tests;
    tests.flagVar = getVarName("flagVar", e);
    tests.patternVar = getVarName("patternVar", e);
    tests.labelVar = getVarName("labelVar", e);
    tests.show = getBoolean("show", e, false);
    tests.flagLine = getBoolean("flagLine", e, false);
    tests.labelType = getInteger("labelType", e);
    tests.labelBox = getBoolean("labelBox", e, false);
    tests.max = getInteger("maxTest", e);
    tests.tests = getString("tests", e);
    if((child = ParserUtils.getChildWithTagName("Tests",e)) != null)
      {
      NodeList nl = child.getElementsByTagName("Test");
      tests.n = nl.getLength();
      // The arrays are sized by maxTest, not by how many Test elements are present, and each value
      // defaults to its 1-based position, so maxTest="8" yields values 1 through 8 with all tests
      // off.
      tests.values = new int[tests.max];
      tests.labels = new String[tests.max];
      tests.on = new boolean[tests.max];
      int i;
      for(i = 0; i < tests.max; i++)
        {
        tests.values[i] = i+1;
        }
      // The bundle template supplies the label for tests that have none; if the bundle has no such
      // key, those tests keep their empty label.
      String dfltLabel = ResourceLoader.getResourceString(qcrb, "ShewhartTests.TestLabel.txt", null);
      for(i = 0; i < tests.n; i++)
        {
        child = (Element)nl.item(i);
        // Test numbers are 1-based and must lie between 1 and maxTest, or the array stores below
        // fail with ArrayIndexOutOfBoundsException.
        int itest = getInteger("number", child);
        String code = getString("code", child);
        String label = getString("label", child);
        if((label == null || label.length() == 0) && dfltLabel != null)
          {
          // The first "#" in the template is replaced by the test's code: a template "Test #" with
          // code "A" would give "Test A".
          tests.labels[itest - 1] = dfltLabel.replaceFirst("#",code);
          }
        else
          {
          tests.labels[itest - 1] = label;
          }
        // Only tests listed here are turned on; the others stay off.
        tests.on[itest - 1] = true;
        tests.values[itest - 1] = itest;
        }
      }
    if((child = ParserUtils.getChildWithTagName("Exceptions",e)) != null)
      {
      NodeList nl = child.getElementsByTagName("Test");
      int n = nl.getLength();
      // Exception ranges are stored in document order with their bounds converted to 0-based, so
      // first="1" becomes 0.
      tests.exceptions = new TestInfo.Exception[n];
      for(int i = 0; i < n; i++)
        {
        child = (Element)nl.item(i);
        TestInfo.Exception ex = tests.new Exception();
        ex.number = getInteger("number", child);
        // Only the first character of the code attribute is kept, or a space when it is blank.
        ex.code = getChar("code", child);
        ex.label = getString("label", child);
        ex.igrpFirst = getInteger("first", child) - 1;
        ex.igrpLast = getInteger("last", child) - 1;
        tests.exceptions[i] = ex;
        }
      }
    return 0;
    }

  /**
   * Replaces the chart's zones with a fresh ZoneInfo read from e and its Zone children. Returns -1
   * only for a null chart.
   */
  private int parseZones(Element e, ShewhartChartInfo chart)
    {
    Element child;
    NodeList nodes;

    if(chart == null) return -1;
    ZoneInfo zones = new ZoneInfo();
    chart.zones = zones;
    zones.show = getBoolean("show", e, false);
    zones.stdDev = getDouble("stdDev", e);
    zones.showLines = getBoolean("showLines", e, false);
    zones.showLabels = getBoolean("showLabels", e, false);
    zones.showValues = getBoolean("showValues", e, false);
    zones.position = getInteger("position", e);
    zones.independent = getBoolean("independent", e, false);
    nodes = e.getElementsByTagName("Zone");
    int n = nodes.getLength();
    for(int i = 0; i < n; i++)
      {
      child = (Element)nodes.item(i);
      // The index, label, value and valstr arrays come from ZoneInfo and are not allocated here,
      // so they must have a slot for every Zone element.
      zones.index[i] = getInteger("index", child);
      zones.label[i] = getString("label", child);
      zones.value[i] = getDouble("value", child);
      zones.valstr[i] = getString("valStr", child);
      }
    return 0;
    }

  /**
   * Replaces the chart's boxes with a fresh BoxInfo holding the statistic variable names, outlier
   * variables and drawing options from e. Returns -1 only for a null chart.
   */
  private int parseBoxes(Element e, ShewhartChartInfo chart)
    {
    if(chart == null) return -1;
    BoxInfo boxes = new BoxInfo();
    chart.boxes = boxes;
    // The data set parts of minVar and outlierXVar are kept as names here; parseData later turns
    // them into data filters through the context.
    boxes.tableDataName = getDataName("minVar", e);
    boxes.minVar = getVarName("minVar", e);
    boxes.lowerFenceVar = getVarName("lowerFenceVar", e);
    boxes.q1Var = getVarName("Q1Var", e);
    boxes.meanVar = getVarName("meanVar", e);
    boxes.medianVar = getVarName("medianVar", e);
    boxes.q3Var = getVarName("Q3Var", e);
    boxes.upperFenceVar = getVarName("upperFenceVar", e);
    boxes.maxVar = getVarName("maxVar", e);
    boxes.nVar = getVarName("NVar", e);
    boxes.stdVar = getVarName("STDVar", e);
    boxes.outlierVar = getVarName("outlierVar", e);
    boxes.boxHTMLVar = getVarName("boxHTMLVar", e);
    boxes.lowerHTMLVar = getVarName("lowerHTMLVar", e);
    boxes.upperHTMLVar = getVarName("upperHTMLVar", e);
    boxes.pointsHTMLVar = getVarName("pointsHTMLVar", e);
    boxes.fillVar = getVarName("fillVar", e);
    boxes.fillIndexVar = getVarName("fillIndexVar", e);
    boxes.outlineVar = getVarName("outlineVar", e);
    boxes.outlineIndexVar = getVarName("outlineIndexVar", e);
    boxes.boxDataName = getDataName("outlierXVar", e);
    boxes.outlierXVar = getVarName("outlierXVar", e);
    boxes.outlierStatVar = getVarName("outlierStatVar", e);
    boxes.outlierYVar = getVarName("outlierYVar", e);
    boxes.outlierIDVar = getVarName("outlierIDVar", e);
    boxes.outlierURLVar = getVarName("outlierURLVar", e);
    boxes.outLine = getBoolean("outLine", e, false);
    boxes.outFill = getBoolean("outFill", e, false);
    boxes.connect = getBoolean("connect", e, false);
    boxes.connectStat = getInteger("connectStat", e);
    boxes.fill = getBoolean("fill", e, false);
    // Box opacity defaults to 1 and overlap to 0.75; out-of-range values fall back to those
    // defaults.
    boxes.opacity = getOpacity("opacity", e, 1.);
    boxes.overlapOpacity = getOpacity("overlapOpacity", e, .75);
    boxes.boxStyle = getInteger("style", e);
    boxes.boxSize = getDouble("size", e);
    boxes.scale = getDouble("scale", e);
    boxes.notches = getBoolean("notches", e, false);
    boxes.capShape = getInteger("capShape", e);
    boxes.limitsType = getInteger("limitsType", e);
    boxes.lineWidth = getInteger("lineWidth", e, 1);
    // Point fill options default to on, unlike most flags here.
    boxes.pointsFill = getBoolean("pointsFill", e, true);
    boxes.pointsBoxFill = getBoolean("pointsBoxFill", e, true);
    return 0;
    }

  /**
   * Builds the chart's star plot from e and its Vertices list. Returns -1 and leaves chart.stars
   * unchanged when there is no Vertices child or it holds no Vertex.
   */
  private int parseStars(Element e, ShewhartChartInfo chart)
    {
    Element child;
    NodeList nodes;

    if(chart == null) return -1;
    if(debug) System.out.println("Calling ShewhartParser.parseStars");
    child = ParserUtils.getChildWithTagName("Vertices",e);
    if(child == null) return -1;
    nodes = child.getElementsByTagName("Vertex");
    if(nodes == null || nodes.getLength() == 0) return -1;
    StarInfo stars = new StarInfo();
    chart.stars = stars;
    stars.nVertex = nodes.getLength();
    stars.type = getInteger("type", e);
    // A missing circles attribute gives null rather than an empty array, and a non-numeric item
    // raises NumberFormatException.
    stars.circles = getDoubleArray("circles", e);
    stars.specs = getDouble("specs", e);
    // The radius array comes from StarInfo and is not allocated here; slot 0 holds the inner
    // radius and slot 1 the outer.
    stars.radius[0] = getDouble("innerRadius", e);
    stars.radius[1] = getDouble("outerRadius", e);
    stars.clipRadius = getDouble("clipRadius", e);
    stars.labelType = getInteger("labelType", e);
    stars.legendType = getInteger("legendType", e);
    stars.legendLabel = getString("legendLabel", e);
    stars.startDegrees = getDouble("startDegrees", e);
    stars.startRadians = getDouble("startRadians", e);
    stars.lineOut = getBoolean("lineOut", e, false);
    stars.fillOut = getBoolean("fillOut", e, false);
    stars.fill = getBoolean("fill", e, false);
    stars.opacity = getOpacity("opacity", e, 1.);
    stars.overlapOpacity = getOpacity("overlapOpacity", e, .75);
    stars.lineWidth = getInteger("lineWidth", e, 1);
    stars.fillVar = getVarName("fillVar", e);
    stars.fillIndexVar = getVarName("fillIndexVar", e);
    stars.outlineVar = getVarName("outlineVar", e);
    stars.outlineIndexVar = getVarName("outlineIndexVar", e);
    stars.starHTMLVar = getVarName("starHTMLVar", e);
    stars.outLine = getBoolean("outLine", e, false);
    stars.outFill = getBoolean("outFill", e, false);
    stars.outSpoke = getBoolean("outSpoke", e, false);
    // Vertices
    stars.vertex = new StarInfo.VertexSpec[stars.nVertex];
    for(int i = 0; i < stars.nVertex; i++)
      {
      child = (Element)nodes.item(i);
      // VertexSpec is an inner class, so each vertex is created through the stars instance that
      // owns it.
      StarInfo.VertexSpec vertex = stars.new VertexSpec();
      vertex.var = getVarName("var", child);
      vertex.label = getString("label", child);
      vertex.value = getString("value", child);
      vertex.desc = getString("desc", child);
      stars.vertex[i] = vertex;
      }
    if(debug) System.out.println("ShewhartParser.parseStars done");
    return 0;
    }

  /**
   * Builds parallel per-entry arrays for the chart's overlays, one slot per OverlayEntry. Returns
   * -1 and leaves chart.overlays unchanged when there are none.
   */
  private int parseOverlays(Element e, ShewhartChartInfo chart)
    {
    Element child;
    NodeList nodes;
    int n;

    if(chart == null) return -1;
    nodes = e.getElementsByTagName("OverlayEntry");
    if(nodes == null || nodes.getLength() == 0) return -1;
    OverlayInfo overlays = new OverlayInfo();
    chart.overlays = overlays;
    n = nodes.getLength();
    overlays.varN = n;
    overlays.show = getBoolean("show", e, false);
    overlays.clip = getBoolean("clip", e, false);
    overlays.title = getString("title", e);
    overlays.varList = new String[n];
    overlays.overlayHTMLVarList = new String[n];
    overlays.idVarList = new String[n];
    overlays.markers = new boolean[n];
    overlays.markerIndex = new int[n];
    overlays.markerColorIndex = new int[n];
    overlays.lineColorIndex = new int[n];
    overlays.connect = new boolean[n];
    overlays.markerWeightNormal = getBoolean("markerWeightNormal", e, false);
    overlays.joinWeightNormal = getBoolean("joinWeightNormal", e, false);
    for(int i = 0; i < overlays.varN; i++)
      {
      child = (Element)nodes.item(i);
      overlays.varList[i] = getVarName("var", child);
      overlays.overlayHTMLVarList[i] = getVarName("overlayHTMLVar", child);
      overlays.idVarList[i] = getVarName("IDVar", child);
      // The per-entry flags use getBoolean without a default, so a blank attribute resolves
      // through ParserUtils.getIntValue and getBooleanValue.
      overlays.markers[i] = getBoolean("markers", child);
      overlays.markerIndex[i] = getInteger("markerIndex", child);
      overlays.markerColorIndex[i] = getInteger("markerColorIndex", child);
      overlays.lineColorIndex[i] = getInteger("lineColorIndex", child);
      overlays.connect[i] = getBoolean("connect", child);
      }
    return 0;
    }

  /**
   * Collects all margin plots under e into one array, ordered by kind rather than by document
   * position: box plots first, then histograms, digidots and inset tables. Each kind passes its
   * own code (1, 2, 4, 3) to MarginPlotInfo.
   */
  private MarginPlotInfo[] parseMarginPlots(Element e)
    {
    Element child;
    NodeList boxNodes,
             histNodes,
             dotNodes,
             tableNodes;
    boxNodes = e.getElementsByTagName("MarginBoxPlot");
    histNodes = e.getElementsByTagName("MarginHistogram");
    dotNodes = e.getElementsByTagName("MarginDigidot");
    tableNodes = e.getElementsByTagName("InsetTable");
    int nBoxes = (boxNodes == null) ? 0: boxNodes.getLength();
    int nHist = (histNodes == null) ? 0: histNodes.getLength();
    int nDot = (dotNodes == null) ? 0: dotNodes.getLength();
    int nTable = (tableNodes == null) ? 0: tableNodes.getLength();
    // The array is sized for every matching element, but histograms and digidots without bins are
    // skipped, which leaves a null at the end for each one skipped.
    int nPlots = nBoxes + nHist + nDot + nTable;
    int ip = 0;
    MarginPlotInfo[] plots = new MarginPlotInfo[nPlots];
    // Margin box plots
    for(int i = 0; i < nBoxes; i++)
      {
      child = (Element)boxNodes.item(i);
      NodeList entry = child.getElementsByTagName("BoxPlotStat");
      int nEntry = entry.getLength();
      // Code 1 with one slot per BoxPlotStat; plot.plot is then a MarginBoxPlot.
      MarginPlotInfo plot = new MarginPlotInfo(1, nEntry);
      plots[ip++] = plot;
      plot.position = getInteger("position", child);
      plot.width = getInteger("width", child);
      plot.display = getBoolean("display", child, false);
      MarginPlotInfo.MarginBoxPlot box = (MarginPlotInfo.MarginBoxPlot)plot.plot;
      box.boxType = getInteger("type", child);
      box.filled = getBoolean("filled", child, false);
      box.notched = getBoolean("notched", child, false);
      box.capShape = getInteger("capShape", child);
      box.sMax = getDouble("sMax", child);
      box.qMax = getDouble("qMax", child);
      // Attribute q3 fills q75 and q1 fills q25.
      box.q75 = getDouble("q3", child);
      box.q25 = getDouble("q1", child);
      box.qMin = getDouble("qMin", child);
      box.sMin = getDouble("sMin", child);
      box.median = getDouble("median", child);
      box.mean = getDouble("mean", child);
      box.n = getDouble("n", child);
      box.std = getDouble("std", child);
      for(int j = 0; j < nEntry; j++)
        {
        child = (Element)entry.item(j);
        box.stat[j] = getString("type", child);
        box.y[j] = getDouble("value", child);
        box.id[j] = getString("id", child);
        }
      }
    // Margin histograms
    for(int i = 0; i < nHist; i++)
      {
      child = (Element)histNodes.item(i);
      NodeList entry = child.getElementsByTagName("HistogramBins");
      // A histogram without HistogramBins is skipped and does not use up an array slot.
      if(entry == null || entry.getLength() < 1) continue;
      int position = getInteger("position", child);
      int width = getInteger("width", child);
      boolean display = getBoolean("display", child, false);
      double nTotal = getDouble("NTotal", child);
      child = (Element)entry.item(0);
      entry = child.getElementsByTagName("Bin");
      int nEntry = entry.getLength();
      MarginPlotInfo plot = new MarginPlotInfo(2, nEntry);
      plots[ip++] = plot;
      plot.position = position;
      plot.width = width;
      plot.display = display;
      // The total is read as a double, kept whole for y below and truncated to an int for
      // plot.nTotal.
      plot.nTotal = (int)nTotal;
      MarginPlotInfo.MarginHistogram hist = (MarginPlotInfo.MarginHistogram)plot.plot;
      double d; 
      for(int j = 0; j < nEntry; j++)
        {      
        child = (Element)entry.item(j);
        d = getDouble("value", child);
        hist.x[j] = d;
        d = getDouble("count", child);
        hist.n[j] = (int)d;
        // Each bin's height is its share of the total: count 5 with NTotal 20 gives 0.25. A zero
        // total gives an infinite or NaN height.
        hist.y[j] = d / nTotal;
        }
      }
    // Margin digi-dots
    for(int i = 0; i < nDot; i++)
      {
      child = (Element)dotNodes.item(i);
      NodeList entry = child.getElementsByTagName("Digidots");
      if(entry == null || entry.getLength() < 1) continue;
      int position = getInteger("position", child);
      int width = getInteger("width", child);
      boolean display = getBoolean("display", child, false);
      double nTotal = getDouble("NTotal", child);
      child = (Element)entry.item(0);
      entry = child.getElementsByTagName("Dot");
      int nEntry = entry.getLength();
      // Digidots store positions and counts only; unlike histograms they compute no share.
      MarginPlotInfo plot = new MarginPlotInfo(4, nEntry);
      plots[ip++] = plot;
      plot.position = position;
      plot.width = width;
      plot.display = display;
      plot.nTotal = (int)nTotal;
      MarginPlotInfo.MarginDigiDot dot = (MarginPlotInfo.MarginDigiDot)plot.plot;
      double d; 
      for(int j = 0; j < nEntry; j++)
        {      
        child = (Element)entry.item(j);
        d = getDouble("value", child);
        dot.x[j] = d;
        d = getDouble("count", child);
        dot.n[j] = (int)d;
        }
      }
    // Margin tables
    MarginPlotInfo plot;
    for(int i = 0; i < nTable; i++)
      {
      // Code 3 with no entries; plot.plot is then an InsetInfo that parseInset fills.
      plot = new MarginPlotInfo(3, 0);
      plots[ip++] = plot;
      child = (Element)tableNodes.item(i);
      InsetInfo table = (InsetInfo)plot.plot;
      plot.position = getInteger("position", child);
      plot.display = getBoolean("display", child, false);
      parseInset(child, table);
      // The margin position code decides the table's position string: 2 gives "9", 3 gives "11", 4
      // gives "12", and any other value gives "10". This overrides the position read by
      // parseInset.
      switch(plot.position)
        {
        case 2:
          table.position = (new Integer(9)).toString();
          break;
        case 3:
          table.position = (new Integer(11)).toString();
          break;
        case 4:
          table.position = (new Integer(12)).toString();
          break;
        default:
          table.position = (new Integer(10)).toString();
          break; 
        }
      }
    return plots;
    }

  /**
   * Appends one parsed InsetInfo to the caller's vector for each InsetTable under e, in document
   * order. It always returns 0.
   */
  private int parseInsets(Element e, Vector v)
    {
    Element child;
    NodeList nodes;

    nodes = e.getElementsByTagName("InsetTable");
    int n = nodes.getLength();
    for(int i = 0; i < n; i++)
      {
      child = (Element)nodes.item(i);
      InsetInfo inset = new InsetInfo();
      parseInset(child, inset);
      v.add(inset);
      }
    return 0;
    }

  /**
   * Fills an inset table from e: placement and layout attributes, opacities, then parallel
   * per-entry arrays of labels, values and their styling. It always returns 0.
   */
  private int parseInset(Element e, InsetInfo inset)
    {
    Element child;
    NodeList entry;
    boolean marginPlot;
    inset.frame = getBoolean("frame", e, false);
    inset.header = getString("header", e);
    inset.position = getString("position", e);
    inset.x = getDouble("x", e);
    inset.y = getDouble("y", e);
    inset.refPoint = getString("referencePoint", e);
    inset.alignLabel = getChar("alignLabel", e);
    inset.alignValue = getChar("alignValue", e);
    inset.padding = getBoolean("padding", e);
    inset.compress = getBoolean("compress", e);
    inset.rows = getInteger("rows", e);
    inset.cols = getInteger("cols", e);
    inset.layoutType = getInteger("layoutType", e);
    inset.frameType = getInteger("frameType", e);
    inset.smallFont = getBoolean("smallFont", e);
    // getString never returns null, so a missing position safely counts as not a margin position.
    marginPlot =  inset.position.equalsIgnoreCase("TM") ||
                  inset.position.equalsIgnoreCase("BM") ||
                  inset.position.equalsIgnoreCase("LM") ||
                  inset.position.equalsIgnoreCase("RM");
    // Margin positions default to fully opaque, other insets to 0.95. Header opacity defaults to
    // 0.35 in both cases.
    if(marginPlot)
      {
      inset.opacity = getOpacity("opacity", e, 1.);
      inset.headerOpacity = getOpacity("headerOpacity", e, .35);
      }
    else
      {
      inset.opacity = getOpacity("opacity", e, .95);
      inset.headerOpacity = getOpacity("headerOpacity", e, .35);
      }
    entry = e.getElementsByTagName("InsetEntry");
    int ne = entry.getLength();
    inset.nEntry = ne;
    // Every per-entry array is sized by the InsetEntry count, and an entry without a Label or
    // Value child leaves that slot null.
    inset.labels = new String[ne];
    inset.labelAttributes = new Vector[ne];
    inset.values = new String[ne];
    inset.valueAttributes = new Vector[ne];
    inset.glyphLabels = new String[ne];
    inset.glyphLabelAttributes = new Vector[ne];
    inset.glyphValues = new String[ne];
    inset.glyphValueAttributes = new Vector[ne];
    inset.title = new boolean[ne];
    inset.fill = new boolean[ne];
    inset.separator = new boolean[ne];
    for(int j = 0; j < inset.nEntry; j++)
      {
      child = (Element)entry.item(j);
      inset.title[j] = getBoolean("title", child, false);
      inset.fill[j] = getBoolean("fill", child, false);
      inset.separator[j] = getBoolean("separator", child, false);
      Element lvpair;
      // Label text may be split into styled Substrings; getGlyphAS also sets the glyphs flag
      // tested just below.
      if((lvpair = ParserUtils.getChildWithTagName("Label", child)) != null)
        {  
        Vector v = new Vector();
        inset.labels[j] = getGlyphAS(lvpair, v);
        inset.labelAttributes[j] = (v.isEmpty()) ? null: v;
        if(glyphs) // GlyphLabel
          {
          Vector g = new Vector();
          String s = getGlyphAS(child, g);
          inset.glyphLabels[j] = s;
          inset.glyphLabelAttributes[j] = (s == null) ? null: g;
          }
        }
      if((lvpair = ParserUtils.getChildWithTagName("Value", child)) != null)
        {
        Vector v = new Vector();
        inset.values[j] = getGlyphAS(lvpair, v);
        inset.valueAttributes[j] = (v.isEmpty()) ? null: v;
        if(glyphs) // GlyphValue
          {
          Vector g = new Vector();
          String s = getGlyphAS(child, g);
          inset.glyphValues[j] = s;
          inset.glyphValueAttributes[j] = (s == null) ? null: g;
          }
        }
      }
    return 0;
    }

  // Utilities

  private static String getDataName(String attr, Element e)
    {
    String
      str,
      split[];
// Retrieve the string value
    str = e.getAttribute(attr);
    // Returns the data set part of a DATA.VARIABLE reference, or "" when the attribute is blank or
    // has no data part.
    if(str == null || str.trim().length() == 0 || str.equals("")) return "";

// Split the string to get the components
    split = str.split(DELIM);
    if(split == null) return "";
    // String.split drops trailing empty strings, so "WORK." gives one part and an empty data name,
    // while "WORK.WEIGHT" gives "WORK" and "A.B.C" gives "".
    if(split.length == 1) return "";

// Data component of DATA.VARIABLE
    if(split.length == 2) return split[0];
    return "";
    }

  /**
   * Returns the variable part of an attribute: "WEIGHT" for both "WEIGHT" and "WORK.WEIGHT", and
   * dflt for a blank attribute or one with more than two parts.
   */
  private static String getVarName(String attr, Element e, String dflt)
    {
    String
      str,
      split[];
// Retrieve the string value
    str = e.getAttribute(attr);
    if(str == null || str.trim().length() == 0 || str.equals("")) return dflt;
// Split the string to get the components
    split = str.split(DELIM);
    if(split == null) return dflt;

// Just a variable name
    if(split.length == 1) return split[0];
// Variable component of DATA.VARIABLE
    if(split.length == 2) return split[1];
    // Three or more parts, as in "A.B.C", give the default.
    return dflt;
    }

  /**
   * Shorthand with an empty default, so callers can test the length without a null check.
   */
  private static String getVarName(String attr, Element e)
    {
    return getVarName(attr,e,"");
    }

  /**
   * Concatenates the text of e's Substring children and adds to v one range per glyph or font
   * attribute, covering that substring's characters. With no Substrings, the trimmed element text
   * is returned and v is left unchanged.
   */
  private static String getAS(Element e, Vector v)
    {
    NodeList nodes = e.getElementsByTagName("Substring");
    int n = (nodes == null) ? 0: nodes.getLength();
    String out = "";
    if(n > 0)
      {
      String s;
      String font;
      String glyph;
      int j = 0;
      for(int i = 0; i < n; i++)
        {
        Element child = (Element)nodes.item(i);
        s = ParserUtils.getElementText(child);
        // Example: substrings "ab" with a font and then "cd" with a glyph give "abcd", with FONT
        // over 0..2 and CHAR_REPLACEMENT over 2..4.
        int k = s.length();
        out = (i == 0) ? s: out + s;
        glyph = getString("glyph", child);
        if(!(glyph == null || glyph.length() == 0 || glyph.equals("")))
          {
           v.add(new UniCodeElement(j, j + k, TextAttribute.CHAR_REPLACEMENT, glyph));
          }
        font = getString("font", child);
        if(!(font == null || font.length() == 0 || font.equals("")))
          {
          v.add(new UniCodeElement(j, j + k, TextAttribute.FONT, font));
          }
        // The next substring starts where the text built so far ends.
        j = out.length();
        }
      }
    else
      {
      out = ParserUtils.getElementText(e).trim();
      }
    return out;
    }

  /**
   * Like getAS, but it records only font ranges itself. Glyph ranges come from scanning each
   * substring for marks through addGlyphs, and the glyphs field ends true when any substring had
   * one.
   */
  private String getGlyphAS(Element e, Vector v)
    {
    NodeList nodes = e.getElementsByTagName("Substring");
    int n = (nodes == null) ? 0: nodes.getLength();
    // Resetting first means the flag describes only the element in this call.
    glyphs = false;
    String out = "";
    if(n > 0)
      {
      String s;
      String font;
      int j = 0;
      for(int i = 0; i < n; i++)
        {
        Element child = (Element)nodes.item(i);
        s = ParserUtils.getElementText(child);
        int k = s.length();
        out = (i == 0) ? s: out + s;
        // Prefixing j filler characters shifts the substring so the positions addGlyphs reports
        // match positions in the full output string.
        if(addGlyphs(String.valueOf(new char[j]) + s, v)) glyphs = true;
        font = getString("font", child);
        if(!(font == null || font.length() == 0 || font.equals("")))
          {
          v.add(new UniCodeElement(j, j + k, TextAttribute.FONT, font));
          }
        j = out.length();
        }
      }
    else
      {
      out = ParserUtils.getElementText(e).trim();
      }
    return out;
    }

  /**
   * Adds to v a one-character CHAR_REPLACEMENT range with an empty replacement at every position
   * of s holding one of the listed marks. Returns whether any were found.
   */
  private static boolean addGlyphs(String s, Vector v)
    {
    String[] glyphs = { "\u033F","\u0303","\u2248","\u2242"}; // double overline, tilde, almost equal, minus tilde
    int a,b,iGlyph,n,maxn = s.length();
    boolean done = true;
    // The listed marks are distinct single characters and each position holds one character, so
    // there can be no more hits than s.length().
    int[] index = new int[maxn];
    String glyph;
    n = 0;
    for(iGlyph = 0; iGlyph < glyphs.length; iGlyph++)
      {
      glyph = glyphs[iGlyph];
      a = s.indexOf(glyph);
      if(a != -1)
        {
        b = s.lastIndexOf(glyph);
        // A single occurrence is recorded directly; otherwise every occurrence is found by
        // scanning forward from just past the last hit.
        if(a == b)
          {
          index[n++] = b;
          }
        else
          {
          a = 0;
          done = false;
          while(!done)
            {
            b = s.indexOf(glyph, a);
            if(b == -1 )
              {
              done = true;
              }
            else
              {
              index[n++] = b;
              a = b + 1;
              }
            }
          }
        }
      }
    if(n > 0)
      {  
      for(int i = 0; i < n; i++)
        {
        v.add(new UniCodeElement(index[i], index[i] + 1, TextAttribute.CHAR_REPLACEMENT, ""));
        }
      } 
    return (n > 0) ? true: false;
    }

  /**
   * Returns the attribute value, or "" when it is missing, never null.
   */
  private static String getString(String attr, Element e)
    {
    String str;
    str = e.getAttribute(attr);
    if(str == null || str.length() == 0 || str.equals("")) return "";
    return str;
    }

  /**
   * Same as getString but with a caller-chosen default for a blank attribute.
   */
  private static String getString(String attr, Element e, String dflt)
    {
    String str;
    str = e.getAttribute(attr);
    if(str == null || str.length() == 0 || str.equals("")) return dflt;
    return str;
    }

  /**
   * Splits a comma-separated attribute into strings, or returns an empty array, not null, when it
   * is blank.
   */
  private static String[] getCSLString(String attr, Element e)
    {
    String str;
    str = e.getAttribute(attr);
    if(str == null || str.length() == 0 || str.equals("")) return new String[0];
    String[] list = ParserUtils.parseStringArray(str, ",");
    return list;
    }

  /**
   * Parses a comma-separated attribute into doubles: "1,2.5" gives {1.0, 2.5}. A blank attribute
   * gives null, and a bad item raises NumberFormatException.
   */
  private static double[] getDoubleArray(String attr, Element e)
    {
    String str;
    str = e.getAttribute(attr);
    if(str == null || str.length() == 0 || str.equals("")) return null;
// comma-separated list
    String[] list = ParserUtils.parseStringArray(str, ",");
// vector of doubles
    double[] array = new double[list.length];
    for(int i = 0; i < list.length; i++)
      {
      array[i] = Double.parseDouble(list[i]);
      }
    return array;
    }

  /**
   * Like getDoubleArray but for int values.
   */
  private static int[] getCSLInt(String attr, Element e)
    {
    String str;
    str = e.getAttribute(attr);
    if(str == null || str.length() == 0 || str.equals("")) return null;
    String[] list = ParserUtils.parseStringArray(str, ",");
    int[] array = new int[list.length];
    for(int i = 0; i < list.length; i++)
      {
      array[i] = Integer.parseInt(list[i]);
      }
    return array;
    }

  /**
   * Returns the first character of the attribute, or a space when blank.
   */
  private static char getChar(String attr, Element e)
    {
    String str;
    char c;
    str = e.getAttribute(attr);
    if(str == null || str.length() == 0 || str.equals("")) return ' ';
    c = str.charAt(0);
    return c;
    }

  private static char getChar(String attr, Element e, char dflt)
    {
    String str;
    char c;
    str = e.getAttribute(attr);
    if(str == null || str.length() == 0 || str.equals("")) return dflt;
    c = str.charAt(0);
    return c;
    }

  /**
   * Gives an empty attribute straight to ParserUtils.getDoubleValue, so its result for "" is the
   * value used.
   */
  private static double getDouble(String attr, Element e)
    {
    double d;
    String str;
    str = e.getAttribute(attr);
    d = ParserUtils.getDoubleValue(str);
    return d;
    }

  /**
   * Returns dflt for a blank attribute instead of asking ParserUtils.
   */
  private static double getDouble(String attr, Element e, double dflt)
    {
    double d;
    String str;
    str = e.getAttribute(attr);
    if(str == null || str.length() == 0 || str.equals("")) return dflt;
    d = ParserUtils.getDoubleValue(str);
    return d;
    }

  /**
   * Any value outside 0 to 1 is replaced by 1.
   */
  private static double getOpacity(String attr, Element e)
    {
    double d;
    String str;
    str = e.getAttribute(attr);
    d = ParserUtils.getDoubleValue(str);
    if(d < 0. || d > 1.) d = 1.;
    return d;
    }

  /**
   * A blank or out-of-range value gives dflt: "1.5" with dflt 0.95 yields 0.95, while "0.4" is
   * kept.
   */
  private static double getOpacity(String attr, Element e, double dflt)
    {
    double d;
    String str;
    str = e.getAttribute(attr);
    if(str == null || str.length() == 0 || str.equals("")) return dflt;
    d = ParserUtils.getDoubleValue(str);
    if(d < 0. || d > 1.) d = dflt;
    return d;
    }

  /**
   * Gives an empty attribute straight to ParserUtils.getIntValue, so its result for "" is the
   * value used.
   */
  private static int getInteger(String attr, Element e)
    {
    int i;
    String str;
    str = e.getAttribute(attr);
    i = ParserUtils.getIntValue(str);
    return i;
    }

  private static int getInteger(String attr, Element e, int dflt)
    {
    int i;
    String str;
    str = e.getAttribute(attr);
    if(str == null || str.length() == 0 || str.equals("")) return dflt;
    i = ParserUtils.getIntValue(str);
    return i;
    }

  /**
   * An integer reading of -1 or 0 means false and any positive value means true; other readings
   * are passed to ParserUtils.getBooleanValue for words.
   */
  private static boolean getBoolean(String attr, Element e)
    {
    boolean b;
    String str;
    int i;
    str = e.getAttribute(attr);
    i = ParserUtils.getIntValue(str);
    b = (i == -1) ? false: (i == 0) ? false: (i >= 1) ? true: ParserUtils.getBooleanValue(str);
    return b;
    }

  private static boolean getBoolean(String attr, Element e, boolean dflt)
    {
    boolean b;
    String str;
    int i;
    str = e.getAttribute(attr);
    i = ParserUtils.getIntValue(str);
    // The blank check comes after getIntValue, so a blank attribute still returns dflt, whatever
    // that call gave.
    if(str == null || str.length() == 0 || str.equals("")) return dflt;
    b = (i == -1) ? false: (i == 0) ? false: (i >= 1) ? true: ParserUtils.getBooleanValue(str);
    return b;
    }

  /**
   * The single-argument forms fill in null for the parent element and "ControlChartLayout" for the
   * tag before calling the full form.
   */
  public Element putToXML(Hashtable context, Object instance)
    {
    return putToXML(context, instance, null, "ControlChartLayout");
    }

  public Element putToXML(Hashtable context, Object instance, String tagName)
    {
    return putToXML(context, instance, null, tagName);
    }

  public Element putToXML(Hashtable context, Object instance, Element element)
    {
    return putToXML(context, instance, element, "ControlChartLayout");
    }

  /**
   * Lets the component serialize itself through saveAsXML. With no parent element the component's
   * element is returned; otherwise it is appended to the given element, which is returned. A
   * non-ShewhartComponent instance returns the given element untouched.
   */
  public Element putToXML(Hashtable context, Object instance, Element element, String tagName)
    {
    if(!(instance instanceof ShewhartComponent)) return element;
    Element rc = ((ShewhartComponent)instance).saveAsXML(context);
    if(element == null)
      {
      element = rc;
      }
    else
      {
      element.appendChild(rc);
      }
    return element;
    }

  /**
   * Returns the tree filled by the most recent getFromXML call, including partial results when
   * that call returned null.
   */
  public Object getObject()
    {
    return shw;
    }

  }
