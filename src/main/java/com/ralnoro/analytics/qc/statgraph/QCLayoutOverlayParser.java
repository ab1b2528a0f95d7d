/*
 * Builds Swing overlay containers from the DOM elements of a graph layout. load walks a layout's
 * children and creates plots, legends, entries, tables, annotations and nested layouts from them.
 * It then settles axis types, applies the axis option elements, connects each compatible overlay
 * to its axes and sets up secondary mirror axes. Axis types live in package-level static fields
 * that decideAxesType, isUserSetAxisType, setAutomaticAxisTypes, parseAxisOpts and
 * isCompatibleOverlay all read and write, so the types must be decided before overlays are checked
 * and connected, and the values persist from one call to the next. The helper methods turn
 * attribute strings into VRectAxis settings, build discrete encoders from the style's attribute
 * cycles, and read the role, tip and format children of plot elements.
 */
package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.composite.QCSimple2DOverlayComposite;
import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.applets.statgraph.AnnotateParser;
import com.ralnoro.graphics.applets.statgraph.AxisLegendParser;
import com.ralnoro.graphics.applets.statgraph.BandParser;
import com.ralnoro.graphics.applets.statgraph.BlockParser;
import com.ralnoro.graphics.applets.statgraph.EntryConcatParser;
import com.ralnoro.graphics.applets.statgraph.FringeParser;
import com.ralnoro.graphics.applets.statgraph.GraphComponentParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.GridPanelParser;
import com.ralnoro.graphics.applets.statgraph.LayoutDataLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutLatticeParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlay3DParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayEquatedParser;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayMapParser;
import com.ralnoro.graphics.applets.statgraph.LayoutRegionParser;
import com.ralnoro.graphics.applets.statgraph.LegendParser;
import com.ralnoro.graphics.applets.statgraph.ReferenceLineParser;
import com.ralnoro.graphics.applets.statgraph.RotatedJTextPane;
import com.ralnoro.graphics.applets.statgraph.ScatterParser;
import com.ralnoro.graphics.applets.statgraph.SeriesParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.StepParser;
import com.ralnoro.graphics.applets.statgraph.TableParser;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.AbstractSGComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.BaseOverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.EntryComposite;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.OverlayContainer;
import com.ralnoro.graphics.applets.statgraph.sgchart.composite.RB;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.AxisLegend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Legend;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.Table;
import com.ralnoro.graphics.applets.statgraph.sgchart.legend.LegendComponent;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BoxOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.DropLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.EllipseParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.PieOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.TreeMap;

import javax.swing.JComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static methods and static state, and nothing here creates an instance. Every entry
 * point passes the StatGraph context g explicitly, and the parse methods read its style, size,
 * server flag and limits, then register results with it.
 */
public final class QCLayoutOverlayParser {

  /**
   * Prefix passed to RB.getStringResource together with keys such as "axis.fmt.txt" or
   * "viewmm.fmt.txt" to fetch the warning and note patterns formatted through Message.
   */
  public static final String RB_KEY = "QCLayoutOverlayParser.";

  /**
   * Local axis-type codes held in the static type fields. setTypeToVRectAxis turns them into
   * VRectAxis type codes (LINEAR 0, TIME 5, DISCRETE 6, LOG 1), and isNumericAxis treats every
   * code except DISCRETE_AXIS as numeric.
   */
  static final int LINEAR_AXIS   = 0, 
                   TIME_AXIS     = 1, 
                   DISCRETE_AXIS = 2, 
                   LOG_AXIS      = 3;

  /**
   * The axis type last decided for each of the five axes. Only loadPlot resets them to
   * LINEAR_AXIS. Otherwise each call inherits the previous values until decideAxesType,
   * isUserSetAxisType, setAutomaticAxisTypes or parseAxisOpts overwrites them. getAxisType can
   * store -1 here when a plot has no data range for a dimension.
   */
  static int xAxisType = LINEAR_AXIS, x2AxisType = LINEAR_AXIS, 
             yAxisType = LINEAR_AXIS, y2AxisType = LINEAR_AXIS, 
             zAxisType = LINEAR_AXIS;

  /**
   * Logarithm bases recorded by isUserSetAxisType when a LogOpts child names base 2, 10 or E. Any
   * other base leaves the previous value in place.
   */
  static double logBaseX  = 10, logBaseX2  = 10, 
                logBaseY  = 10, logBaseY2  = 10;


  /**
   * Convenience overload that treats the layout as nested (outmost false) and passes no row or
   * column axis types from an enclosing lattice.
   */
  public static AbstractSGComponent load(final StatGraph g, final Element elem) {
    return load(g, elem, false);
  }

  /**
   * Overload used when an enclosing lattice dictates axis types. Each array holds a row type and a
   * column type, and an entry of -1 leaves that axis for decideAxesType to decide from the plots.
   */
  public static AbstractSGComponent load(final StatGraph g, final Element elem,
                                         final int[] rowColumnAxesType, 
                                         final int[] rowColumn2AxesType) {
    return load(g, elem, false, rowColumnAxesType, rowColumn2AxesType);
  }

  /**
   * Overload that lets the caller mark the outermost layout. In load, outmost decides only whether
   * scatter and series markers get scaled (they are scaled when not outmost).
   */
  public static AbstractSGComponent load(final StatGraph g, final Element elem, 
                                         final boolean outmost) {
    return load(g, elem, outmost, null, null);
  }

  /**
   * Main layout loader. In order, it resets style state, gets or creates the container, builds
   * four fresh axes, decides axis types, parses children into plots and side components, applies
   * axis options, adds compatible overlays, adds automatic grid lines, sets up mirror axes and
   * checks the parametric plots. It returns the container, which on a required failure holds only
   * a message component.
   */
  public static AbstractSGComponent load(final StatGraph g, final Element elem, 
                                         final boolean outmost, 
                                         final int[] rowColumnAxesType, 
                                         final int[] rowColumn2AxesType) {

    // Without a recognized plot child there is nothing to put on axes, so the element goes down
    // the lighter path that only places legends, entries, tables and nested layouts.
    if (! hasGraphElement(elem)) {
      return loadNonGraphs(g, elem);
    }

    // Done before any child parser runs. The later next-color and next-style calls in
    // setDiscreteEncoder use the same g.style, so the plots in this layout draw from the reset
    // state.
    g.style.resetCounters();

    // Only a case-insensitive "true" turns cycling on. Any other value, including an absent
    // attribute, explicitly sets it off, so a setting from an earlier layout that shares g.style
    // does not carry over.
    String str = elem.getAttribute("cycleAttrs");
    if (str.length() > 0 && str.equalsIgnoreCase("true"))
      g.style.setCycleAttrs(true);
    else
      g.style.setCycleAttrs(false);

    // Reuses a container already registered for this element, and only calls initComposite when
    // none exists. A reused container keeps its existing children, and the parse below adds to
    // them.
    OverlayContainer oc = (OverlayContainer) g.getObjectFromElement(elem);
    if (oc == null) {
      oc = initComposite(g, elem);
    }

    // Common component options and border options are applied to the container before any child is
    // parsed.
    GraphComponentParser.load(g, elem, oc, null);
    StatGraph.parseBorderOpts(g, oc, elem, null);

    QCSimple2DOverlayComposite soc =
            oc.getComposite();

    // LayoutPrototype elements leave the aspect ratio untouched. For all other elements, a missing
    // or non-numeric aspectRatio sets -1, and a number such as "1.5" sets 1.5.
    if (! elem.getNodeName().equals("LayoutPrototype")) {
      str = elem.getAttribute("aspectRatio");
      if (StatGraph.isNumber(str))
        soc.setAspectRatio(Double.parseDouble(str));
      else
        soc.setAspectRatio(-1);
    }

    // The four axes are created fresh on every call, with dimension byte 1 for the x pair and 2
    // for the y pair. x2 is then moved to position 0 and y2 to position 2, and both are marked
    // non-primary, which is how parseAxisOpts and copyAxisOptions tell them apart from x and y.
    final VRectAxis xAxis  = new VRectAxis((byte) 1, false);

    final VRectAxis x2Axis = new VRectAxis((byte) 1, false);
    x2Axis.setPosition((byte) 0);
    x2Axis.setPrimary(false);

    final VRectAxis yAxis  = new VRectAxis((byte) 2, false);

    final VRectAxis y2Axis = new VRectAxis((byte) 2, false);
    y2Axis.setPosition((byte) 2);
    y2Axis.setPrimary(false);

    // Style defaults go in first, so that types set by setAutomaticAxisTypes and option elements
    // parsed by parseAxisOptsList can override them.
    initAxis(g, xAxis);
    initAxis(g, x2Axis);
    initAxis(g, yAxis);
    initAxis(g, y2Axis);

    // Types must be settled before the children are parsed and before isCompatibleOverlay runs,
    // because both read the static type fields.
    decideAxesType(g, elem, rowColumnAxesType, rowColumn2AxesType);

    // plots collects the overlays in document order. They reach the composite only in the later
    // loop, after the automatic axis types and axis options have been applied.
    ArrayList         plots = new ArrayList();
    Overlay           overlay;
    BoxOverlay        boxOverlay = null;

    String            elemTag = "";
    Element           e;


    // Only element children are considered. Each recognized tag builds one component, and a tag
    // that matches no branch is ignored. ok turns false only when a plot parser returns null,
    // which feeds the required check at the end of the loop.
    for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;

      e = (Element) node;
      elemTag = e.getTagName();
      boolean ok = true;

      // Scatter, series and step plots go through the four-argument addPlotToList, which also sets
      // the component size from g.size and turns marker scaling on for nested layouts (outmost
      // false).
      if (elemTag.equals("ScatterPlot"))
        ok = addPlotToList(plots, ScatterParser.load(g, e), g, ! outmost);
      else if (elemTag.equals("SeriesPlot")) {
        // The curve label position is 1 unless y2 is visible while y is not, in which case it is
        // 0. The axes were created just above, so this reflects the visibility they start with.
        int curveLabelPosition = 1;
        if (y2Axis.isVisible() && (!yAxis.isVisible()))
          curveLabelPosition = 0;
        ok = addPlotToList(plots, SeriesParser.load(g, e, curveLabelPosition), g, ! outmost);
      }
      else if (elemTag.equals("StepPlot")) {
        int curveLabelPosition = 1;
        if (y2Axis.isVisible() && (!yAxis.isVisible()))
          curveLabelPosition = 0;
        ok = addPlotToList(plots, StepParser.load(g, e, curveLabelPosition), g, ! outmost);
      }
      else if (elemTag.equals("BandPlot")) {
        int curveLabelPosition = 1;
        if (y2Axis.isVisible() && (!yAxis.isVisible()))
          curveLabelPosition = 0;
        // Band plots, reference lines and fringe plots use the two-argument addPlotToList, so
        // neither the component size nor marker scaling is set on them.
        ok = addPlotToList(plots, BandParser.load(g, e, curveLabelPosition));
      }
      else if (elemTag.equals("ReferenceLine")) {
        int curveLabelPosition = 1;
        if (y2Axis.isVisible() && (!yAxis.isVisible()))
          curveLabelPosition = 0;
        ok = addPlotToList(plots, ReferenceLineParser.load(g, e, curveLabelPosition));
      }
      else if (elemTag.equals("FringePlot"))
        ok = addPlotToList(plots, FringeParser.load(g, e));
      else if (elemTag.equals("BlockPlot")) {
        // A display attribute that is empty or STANDARD turns both value and label display off on
        // the block. Any other value keeps what BlockParser set.
        BlockOverlay block = BlockParser.load(g, e);
        String s = e.getAttribute("display");
        if (s.length() == 0
         || s.equalsIgnoreCase("STANDARD")) {
          block.setValueOn(false);
          block.setLabelOn(false);
        }
        ok = addPlotToList(plots, block);
      }
      else if (elemTag.equals("InnerMargin")) {
        String loc = e.getAttribute("align");

        // 1 = top, 2 = bottom
        int just = 2;
        if (loc.length() > 0 && loc.equalsIgnoreCase("top"))
          just = 1;

        // Only BlockPlot children are accepted inside an inner margin, and other tags get a debug
        // message. A null block stops the loop with ok false, so a required InnerMargin clears the
        // container. A loaded block is justified top (1) or bottom (2) after it has been added to
        // the list.
        for (Node node2 = e.getFirstChild(); node2 != null; node2 = node2.getNextSibling()) {
          if ( ! (node2 instanceof Element)) continue;

          elemTag = ((Element) node2).getTagName();
          if (elemTag.equals("BlockPlot")) {
            BlockOverlay block = BlockParser.load(g, (Element) node2);
            ok = addPlotToList(plots, block);
            if (! ok) break;

            block.setOverlayJustification(just);
          }
          else
            StatGraph.printDebug("Unsupported plot for inner margin.");
        }
      }
      else if (elemTag.equals("Entry")) {
        // An existing component registered for the Entry element is reused, otherwise a new
        // EntryComposite is made. location="outside" puts it in the sidebar and changes a fully
        // centered alignment (0.5, 0.5) to Y 0.0. Any other location puts it over the plot area at
        // index 0.
        JComponent object = (JComponent) g.getObjectFromElement((Element) node);
        if (object == null)
          object = new EntryComposite();
        EntryConcatParser.load(g, e, object, oc, 0);
        str = e.getAttribute("location");
        checkLocation(str);
        if (str.equalsIgnoreCase("outside")) {
          if (object.getAlignmentX() == 0.5f 
           && object.getAlignmentY() == 0.5f)
            object.setAlignmentY(0.0f);
          oc.addSidebar((Component) object);
        }
        else
          oc.add((Component) object, 0);

      }
      else if (elemTag.equals("DiscreteLegend")
            || elemTag.equals("MergedLegend")) {
        // Discrete and merged legends go over the plot area only when location is "inside". An
        // empty or "outside" location sends them to the legend area, where a fully centered
        // alignment becomes Y 1.0. checkLocation only reports bad values and does not change them.
        Legend object = (Legend) g.getObjectFromElement((Element) node);
        if (object == null)
          object = new Legend();
        LegendParser.load(g, e, object, oc);

        str = e.getAttribute("location");
        checkLocation(str);
        if (str.equalsIgnoreCase("inside"))
          oc.add(object, 0);
        else {
          if (object.getAlignmentX() == 0.5f 
           && object.getAlignmentY() == 0.5f)
            object.setAlignmentY(1.0f);
          oc.addLegend(object);
        }
      }
      else if (elemTag.equals("AxisLegend")) {
        AxisLegend object = (AxisLegend)
                            g.getObjectFromElement((Element) node);
        if (object == null)
          object = new AxisLegend();
        AxisLegendParser.load(g, e, object, oc);

        str = e.getAttribute("location");
        checkLocation(str);
        if (str.equalsIgnoreCase("inside"))
          oc.add(object, 0);
        else {
          if (object.getAlignmentX() == 0.5f 
           && object.getAlignmentY() == 0.5f)
            object.setAlignmentY(1.0f);
          oc.addLegend(object);
        }
      }
      else if (elemTag.equals("ContinuousLegend")) {
        // Continuous legends placed outside move from a fully centered alignment to X 1.0, and
        // they are made horizontal when their Y alignment is 0.0 or 1.0. For example, alignment
        // (0.5, 0.5) becomes (1.0, 0.5) and stays vertical, while (0.5, 1.0) keeps its X and turns
        // horizontal.
        LegendComponent object = 
                (LegendComponent) g.getObjectFromElement((Element) node);
        if (object == null)
          object = new LegendComponent();
        LegendParser.load(g, e, object, oc);

        str = e.getAttribute("location");
        checkLocation(str);
        if (str.equalsIgnoreCase("inside"))
          oc.add(object, 0);
        else {
          if (object.getAlignmentX() == 0.5f 
           && object.getAlignmentY() == 0.5f)
            object.setAlignmentX(1.0f);
          if (object.getAlignmentY() == 0.0f
           || object.getAlignmentY() == 1.0f)
            object.setHorizontal(true);
          oc.addLegend(object);
        }
      }
      else if (elemTag.equals("GTable")) {
        // A table ignores location and is always added over the plot area at index 0.
        Table object = (Table) g.getObjectFromElement((Element) node);
        if (object == null)
          object = new Table();
        TableParser.load(g, e, object, oc);
        oc.add(object, 0);
      }
      else if (elemTag.startsWith("Draw")) {
        // Any tag that starts with "Draw" is an annotation. It goes into g's back list when layer
        // is "back" (case-insensitive), otherwise into the front list, and a null result from the
        // parser is dropped.
        final AbstractAnno text =
                           AnnotateParser.load(g, (Element) node, oc);
        if (text !=null) {
          if ("back".equalsIgnoreCase(((Element) node).getAttribute("layer")))
            g.annotationInBackList.add(text);
          else
            g.annotationInFrontList.add(text);
        }
      }
      else if (elemTag.equals("LayoutGridded")) {
        // A gridded layout is placed like an Entry, except that a centered alignment moves to Y
        // 1.0 when the grid goes to the sidebar.
        GridPanel object = (GridPanel) g.getObjectFromElement((Element) node);
        if (object == null)
          object = new GridPanel();
        GridPanelParser.load(g, e, object, oc);

        str = e.getAttribute("location");
        checkLocation(str);
        if (str.equalsIgnoreCase("outside")) {
          if (object.getAlignmentX() == 0.5f && object.getAlignmentY() == 0.5f)
            object.setAlignmentY(1.0f);
          oc.addSidebar(object);
        }
        else
          oc.add(object, 0);
      }
      else if (elemTag.equals("LayoutOverlay")) {
        // Nested overlay layouts are parsed with g.server forced to true, and the flag is restored
        // afterwards, so any OverlayContainer that initComposite creates for them is neither
        // interactive nor viewport-enabled. The preferred size is pinned to the minimum size after
        // adding. The recursive load also resets g.style counters and rewrites the static
        // axis-type fields that this layout reads again in isCompatibleOverlay.
        boolean tmp = g.server;
        g.server = true;
        BaseOverlayContainer bo = (BaseOverlayContainer) load(g, e);
        g.server = tmp;
        oc.add(bo, 0);
        bo.setPreferredSize(bo.getMinimumSize());
      }
      else if (elemTag.equals("LayoutOverlayEquated")) {
        final boolean tmp = g.server;
        g.server = true;
        final BaseOverlayContainer bo =
                (BaseOverlayContainer) LayoutOverlayEquatedParser.load(g, e);
        g.server = tmp;
        oc.add(bo, 0);
        bo.setPreferredSize(bo.getMinimumSize());
      }
      else if (elemTag.equals("LayoutOverlayMap")) {
        final boolean tmp = g.server;
        g.server = true;
        final BaseOverlayContainer bo =
                (BaseOverlayContainer) LayoutOverlayMapParser.load(g, e);
        g.server = tmp;
        oc.add(bo, 0);
        bo.setPreferredSize(bo.getMinimumSize());
      }
      else if (elemTag.equals("LayoutQCOverlay")) {
        // The third-party component comes back as an untyped object and is cast to JComponent. The
        // server-flag toggle and size pinning match the other nested layouts.
        boolean tmp = g.server;
        g.server = true;
        JComponent bo = (JComponent)  StatGraph.parseThirdPartyComponent(g,e);
        g.server = tmp;
        oc.add(bo, 0);
        bo.setPreferredSize(bo.getMinimumSize());
      }
      else if (elemTag.equals("LayoutOverlay3D")) {
        final boolean tmp = g.server;
        g.server = true;
        final BaseOverlayContainer bo = (BaseOverlayContainer)
                                         LayoutOverlay3DParser.load(g, e);
        g.server = tmp;
        oc.add(bo, 0);
        bo.setPreferredSize(bo.getMinimumSize());
      }
      else if (elemTag.equals("LayoutLattice")) {
        // Lattice and region layouts are added directly at index 0, without the server-flag toggle
        // or size pinning.
        oc.add(LayoutLatticeParser.load(g, e),
               0);
      }
      else if (elemTag.equals("LayoutDataLattice")) {
        oc.add(LayoutDataLatticeParser.load(g, e),
               0);
      }
      else if (elemTag.equals("LayoutDataPanel")) {
        // The data-lattice parser is reused for a data panel, with the extra argument set to true.
        oc.add(LayoutDataLatticeParser.load(g, e, true),
               0);
      }
      else if (elemTag.equals("LayoutRegion")) {
        oc.add(LayoutRegionParser.load(g, e),
               0);
      }
      
      // If the child that failed has required="true", every component is removed, a message
      // component is shown instead, and the method returns at once, skipping the rest of the
      // children and all axis setup. A failure on a child that is not required just leaves that
      // plot out.
      if (! ok) {
        str = e.getAttribute("required");
        if (str.length() > 0 && str.equalsIgnoreCase("true")) {
          oc.removeAll();
          Component comp = createMessage();
          oc.add(comp);
          return oc;
        }
      }
    }


    // Guarded because the list version of setAutomaticAxisTypes reads overlays.get(0) for the z
    // type, which would throw on an empty list.
    if (plots.size() > 0)
      setAutomaticAxisTypes(plots, true, xAxis, x2Axis, yAxis, y2Axis, null);

    // Axis option elements are parsed after the automatic types, so an explicit type in XAxisOpts
    // and the like overrides what the plots implied.
    parseAxisOptsList(g, soc, elem, xAxis, x2Axis, yAxis, y2Axis, null);
    parsePointLabelOpts(g, soc, elem);

    // A pie at index 0 turns the wall fill, wall edge and axes off, is the only overlay added, and
    // ends the loop. A pie anywhere else is skipped with a warning, and the other plots are still
    // added.
    for (int i = 0;  i < plots.size();  i ++) {
      overlay = (Overlay) plots.get(i);

      if (overlay instanceof PieOverlay) {
        if (i == 0) {
          PieOverlay pie = (PieOverlay) overlay;
          soc.getWall().setFillOn(false);
          soc.getWall().setEdgeOn(false);
          soc.setAxesVisible(false);
          soc.addOverlay(pie);
          break;
        }
        else {
          Message text = new Message(RB.getStringResource(RB_KEY, "axis.fmt.txt"));
          StatGraph.printWarning(text.toString(overlay.getStmt()));
          continue;
        }
      }

      // An incompatible overlay is also removed from g's named graphs, so that nothing looks up a
      // plot that was never added.
      if (isCompatibleOverlay(g, overlay))
        addOverlay(overlay, soc, xAxis, x2Axis, yAxis, y2Axis, null);
      else
        g.removeNamedGraph(overlay);
    }


    // When the style asks for grid lines, an automatic grid is added only to axes without their
    // own option element. Axes with one got their grid from the gridDisplay handling in
    // parseAxisOpts. addAutoGridLine also skips invisible axes and axes that already have a grid.
    str = g.style.getStyleAttribute("GridLines", "displayOpts");
    if (str != null && str.equalsIgnoreCase("on")) {

      if (StatGraph.getOptionAttrsElement(elem, "XAxisOpts") == null)
        addAutoGridLine(g, xAxis, soc);
      if (StatGraph.getOptionAttrsElement(elem, "X2AxisOpts") == null)
        addAutoGridLine(g, x2Axis, soc);
      if (StatGraph.getOptionAttrsElement(elem, "YAxisOpts") == null)
        addAutoGridLine(g, yAxis, soc);
      if (StatGraph.getOptionAttrsElement(elem, "Y2AxisOpts") == null)
        addAutoGridLine(g, y2Axis, soc);
    }


    // When the box overlay is in the composite and its model reports that role 10 is not
    // available, the axes on the box's orientation side are hidden: orientation 0 hides x and x2,
    // and any other value hides y and y2.
    if (boxOverlay != null
     && oc.getComposite().contains(boxOverlay)) {
      if ( ! boxOverlay.getModel().isAvailable(10)) {

        if (boxOverlay.getOrientation() == 0) {
          xAxis.setVisible(false);
          x2Axis.setVisible(false);
        }
        else {

          yAxis.setVisible(false);
          y2Axis.setVisible(false);
        }
      }
    }


    // The two arrays pair each axis with its mirror at the same index: x with x2, x2 with x, y
    // with y2 and y2 with y.
    VRectAxis[]          axes = { xAxis,  x2Axis,  yAxis,  y2Axis};
    VRectAxis[] mirrorAxes = {x2Axis,  xAxis,  y2Axis,  yAxis};

    // An axis is mirrored only when it has an input data range and its partner has none. An axis
    // that carries its own data is never replaced by a mirror.
    for (int i =0; i < axes.length;  i ++) {
      if (axes[i].getInputDataRange() == null)
        continue;
      if (mirrorAxes[i].getInputDataRange() != null)
        continue;

      // displaySecondary is read from the option element of the axis being mirrored. For example,
      // when the mirror is x2, the value comes from XAxisOpts, so XAxisOpts displaySecondary="ALL"
      // makes x2 show a copy of x.
      String display2 = null;
      if (mirrorAxes[i] == x2Axis
       && StatGraph.getOptionAttrsElement(elem, "XAxisOpts") != null)
        display2 = StatGraph.getOptionAttrsElement(elem, "XAxisOpts").getAttribute("displaySecondary");
      else if (mirrorAxes[i] == xAxis
            && StatGraph.getOptionAttrsElement(elem, "X2AxisOpts") != null)
        display2 = StatGraph.getOptionAttrsElement(elem, "X2AxisOpts").getAttribute("displaySecondary");
      else if (mirrorAxes[i] == y2Axis
            && StatGraph.getOptionAttrsElement(elem, "YAxisOpts") != null)
        display2 = StatGraph.getOptionAttrsElement(elem, "YAxisOpts").getAttribute("displaySecondary");
      else if (mirrorAxes[i] == yAxis
            && StatGraph.getOptionAttrsElement(elem, "Y2AxisOpts") != null)
        display2 = StatGraph.getOptionAttrsElement(elem, "Y2AxisOpts").getAttribute("displaySecondary");

      final String s = display2;
      // A missing option element, an empty value or NONE all mean that no mirror is shown.
      final boolean off = s == null
                    || s.length() == 0
                    || s.equalsIgnoreCase("NONE");
      // Inside a lattice with unioned data ranges, honorAxisOpts allows only the lattice's own
      // axis elements to turn on a secondary axis. The options are copied first and the
      // displaySecondary value is applied on top of them. Grid lines already connected to the
      // mirror are removed, and the mirror is then marked secondary and linked to its source.
      if (! off && honorAxisOpts(elem, axes[i], "displaySecondary")) {
        mirrorAxes[i].setVisible(true);

        copyAxisOptions(axes[i], mirrorAxes[i]);
        LayoutOverlayEquatedParser.parseAxisDisplay2Opts(s, mirrorAxes[i]);

        VRectGridLines grid = soc.getGridLines(mirrorAxes[i]);
        if (grid != null)
          soc.removeGridLines(grid);

        mirrorAxes[i].setSecondary(true);
        mirrorAxes[i].setMirrorAxis(axes[i]);
      }
      else
        mirrorAxes[i].setVisible(false);
    }


    // A second pass over the overlays now in the composite handles parametric plots, reference
    // lines and drop lines after mirroring has set the final axis visibility.
    ArrayList overlays= soc.getOverlays();
    int parmPlotCnt = 0;

    for (int j =0;  j < overlays.size();  j ++) {
      overlay = (Overlay) overlays.get(j);


      if ((Object) overlay instanceof LineParmOverlay
       || ((Object) overlay instanceof EllipseParmOverlay
        && overlay.getStmt().equalsIgnoreCase("EllipseParm"))) {

        boolean axesMappedOk = true;

        // A LineParm plot, or an EllipseParm plot whose statement is EllipseParm, needs the axes
        // it maps to (x or x2, y or y2) to be visible. Without them it is removed with a warning
        // and not counted.
        if (overlay.getXAxis().equalsIgnoreCase("x") && ! xAxis.isVisible())
          axesMappedOk = false;
        else if (overlay.getXAxis().equalsIgnoreCase("x2") && ! x2Axis.isVisible())
          axesMappedOk = false;
        if (overlay.getYAxis().equalsIgnoreCase("y") && ! yAxis.isVisible())
          axesMappedOk = false;
        else if (overlay.getYAxis().equalsIgnoreCase("y2") && ! y2Axis.isVisible())
          axesMappedOk = false;

        if (! axesMappedOk) {
          soc.removeOverlay(overlay);
          
          if ((Object) overlay instanceof EllipseParmOverlay
           || (Object) overlay instanceof LineParmOverlay) {

            final Message text =
                new Message(RB.getStringResource(RB_KEY, "parmaxis.fmt.txt"));
            StatGraph.printWarning(text.toString(overlay.getStmt()));
          }
          continue;
        }

        parmPlotCnt++;
      }

      else if (overlay instanceof ReferenceLineOverlay
            || (Object) overlay instanceof DropLineOverlay) {

        // Reference and drop lines count toward parmPlotCnt but are never removed here.
        parmPlotCnt++;

      }

      // Every overlay still being processed is connected to each visible secondary axis, using
      // dimension byte 1 for the x pair and 2 for the y pair, so that the mirror axes follow the
      // same data.
      if (xAxis.isVisible() && xAxis.isSecondary())
        soc.connect(overlay, xAxis, (byte) 1);
      if (x2Axis.isVisible() && x2Axis.isSecondary())
        soc.connect(overlay, x2Axis, (byte) 1);
      if (yAxis.isVisible() && yAxis.isSecondary())
        soc.connect(overlay, yAxis, (byte) 2);
      if (y2Axis.isVisible() && y2Axis.isSecondary())
        soc.connect(overlay, y2Axis, (byte) 2);

    }


    // When every overlay in the composite is parametric or a reference or drop line, there is no
    // data plot to place them on. Each of them gets a warning with the layout name and the
    // container is emptied. For example, two ReferenceLine overlays give parmPlotCnt 2 == size 2,
    // so two warnings are printed and everything is removed.
    if (parmPlotCnt > 0 && parmPlotCnt == overlays.size()) {

      for (int i = 0;  i < parmPlotCnt;  i ++) {
        final Message text =
                 new Message(RB.getStringResource(RB_KEY, "parm.fmt.txt"));
        StatGraph.printWarning(text.toString(
                               ((Overlay) overlays.get(i)).getStmt(),
                               getLayoutName(elem)));
      }

      oc.removeAll();
    }


    // When all four axes end up hidden, axes are turned off on the composite as a whole.
    if (! xAxis.isVisible() && ! x2Axis.isVisible()
     && ! yAxis.isVisible() && ! y2Axis.isVisible()) {
      soc.setAxesVisible(false);
    }


    return oc;

  }


  /**
   * Builds or reuses a BaseOverlayContainer for a layout that has no plot child, created with the
   * constructor flags shown, and fills it with the three-argument loadNonGraphs.
   */
  public static AbstractSGComponent loadNonGraphs(StatGraph g, Element elem) {

    
    BaseOverlayContainer oc =
                   (BaseOverlayContainer) g.getObjectFromElement(elem);
    if (oc == null)
      oc = new BaseOverlayContainer(true, 
                                    false,
                                    false,
                                    true); 


    loadNonGraphs(g, elem, oc);

    return oc;
  }
   
  /**
   * Parses only the children that need no axes, adds each at index 0 of oc and returns oc. Unlike
   * load, it ignores location attributes and never adds sidebars or legend areas.
   */
  public static AbstractSGComponent loadNonGraphs(final StatGraph g,
                                                  final Element elem,
                                                  final BaseOverlayContainer oc) {

    GraphComponentParser.load(g, elem, oc, null);
    StatGraph.parseBorderOpts(g, oc, elem, null);

    String    elemTag = "";
    Element   e;

    for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;

      e = (Element) node;
      elemTag = e.getTagName();
      boolean ok = true;
      // An existing component registered for the child element is looked up once, and each branch
      // below casts it to the type it expects.
      JComponent object = (JComponent) g.getObjectFromElement((Element) node);

      if (elemTag.equals("Entry")) {
        JComponent newObj = object != null? object : new EntryComposite();

        EntryConcatParser.load(g, e, newObj, oc, 0);

        // Entries whose _id starts with "dropsite" have their center text cleared after parsing,
        // and the center component is assumed to be a RotatedJTextPane.
        if (((Element) node).getAttribute("_id").startsWith("dropsite")) {
          if (newObj instanceof EntryComposite) {
            EntryComposite ec = (EntryComposite) newObj;
            if (ec.getCenterComponent() != null) {
              RotatedJTextPane rjt = (RotatedJTextPane) ec.getCenterComponent();
              rjt.setText("");
            }
          }
        }

        oc.add(newObj,
               0);
      }
      else if (elemTag.equals("DiscreteLegend")
            || elemTag.equals("MergedLegend")) {
        // Legends here are always placed at index 0 over the area, whatever their location
        // attribute says.
        Legend legend = object != null? (Legend) object : new Legend();
        LegendParser.load(g, e, legend, oc);

        oc.add(legend,
               0);
      }
      else if (elemTag.equals("ContinuousLegend")) {
        LegendComponent legend = object != null? (LegendComponent) object :
                                                 new LegendComponent();
        LegendParser.load(g, e, legend, oc);

        oc.add(legend,
               0);
      }
      else if (elemTag.equals("GTable")) {
        Table tableObj = object != null? (Table) object : new Table();
        TableParser.load(g, e, tableObj, oc);

        oc.add(tableObj,
               0);
      }
      else if (elemTag.equals("LayoutGridded")) {
        GridPanel gridObj = object != null? (GridPanel) object : new GridPanel();
        GridPanelParser.load(g, e, gridObj, oc);

        oc.add(gridObj,
               0);
      }
      else if (elemTag.equals("LayoutOverlay")) {
        // Nested layouts are handled as in load: g.server is forced to true during the nested
        // parse and restored afterwards, and the preferred size is pinned to the minimum size.
        final boolean tmp = g.server;
        g.server = true;
        final BaseOverlayContainer bo = (BaseOverlayContainer)
                                         load(g, e);

        g.server = tmp;

        oc.add(bo,
               0);
        bo.setPreferredSize(bo.getMinimumSize());
      }
      else if (elemTag.equals("LayoutOverlayEquated")) {
        final boolean tmp = g.server;
        g.server = true;

        final BaseOverlayContainer bo =
                    (BaseOverlayContainer) LayoutOverlayEquatedParser.load(g, e);

        g.server = tmp;
        oc.add(bo,
               0);
        bo.setPreferredSize(bo.getMinimumSize());
      }
      else if (elemTag.equals("LayoutOverlayMap")) {
        final boolean tmp = g.server;
        g.server = true;
        final BaseOverlayContainer bo =
                (BaseOverlayContainer) LayoutOverlayMapParser.load(g, e);
        g.server = tmp;
        oc.add(bo, 0);
        bo.setPreferredSize(bo.getMinimumSize());
      }
      else if (elemTag.equals("LayoutQCOverlay")) {
        boolean tmp = g.server;
        g.server = true;
        JComponent bo = (JComponent)  StatGraph.parseThirdPartyComponent(g,e);
        g.server = tmp;
        oc.add(bo, 0);
        bo.setPreferredSize(bo.getMinimumSize());
      }
      else if (elemTag.equals("LayoutOverlay3D")) {
        final boolean tmp = g.server;
        g.server = true;
        final BaseOverlayContainer bo = (BaseOverlayContainer)
                                        LayoutOverlay3DParser.load(g, e);
        g.server = tmp;
        oc.add(bo, 0);
        bo.setPreferredSize(bo.getMinimumSize());
      }
      else if (elemTag.equals("LayoutLattice")) {
        oc.add(LayoutLatticeParser.load(g, e),
               0);
      }
      else if (elemTag.startsWith("Draw")) {
        final AbstractAnno text =
                           AnnotateParser.load(g, (Element) node, oc);
        if (text !=null) {
          if ("back".equalsIgnoreCase(((Element) node).getAttribute("layer")))
            g.annotationInBackList.add(text);
          else
            g.annotationInFrontList.add(text);
        }
      }


      if (! ok) return null;

    }

    return oc;
  }



  /**
   * Builds a container for a single plot element, whose plot kind comes from type: 0 scatter, 1
   * series, 2 step, 6 band, 13 fringe, 18 block, 16 warns about reference lines. It returns null
   * when no overlay results or when the overlay fails the compatibility check.
   */
  public static AbstractSGComponent loadPlot(StatGraph g, Element elem, int type) {

    g.style.resetCounters();

    // An existing container is reused and its registration on the element is removed from g.
    // Otherwise initComposite builds a new one.
    OverlayContainer oc = (OverlayContainer) g.getObjectFromElement(elem);
    if (oc == null) {
      oc = initComposite(g, elem);
    }
    else
        g.removeObjectFromElement(elem);


    final QCSimple2DOverlayComposite soc =
            oc.getComposite();

    GraphComponentParser.load(g, elem, oc, null);
    StatGraph.parseBorderOpts(g, oc, elem, null);

    // The axes are set up exactly as in load: fresh instances, with x2 and y2 non-primary and
    // moved to positions 0 and 2.
    final VRectAxis xAxis  = new VRectAxis((byte) 1, false);

    final VRectAxis x2Axis = new VRectAxis((byte) 1, false);
    x2Axis.setPosition((byte) 0);
    x2Axis.setPrimary(false);

    final VRectAxis yAxis  = new VRectAxis((byte) 2, false);

    final VRectAxis y2Axis = new VRectAxis((byte) 2, false);
    y2Axis.setPosition((byte) 2);
    y2Axis.setPrimary(false);

    initAxis(g, xAxis);
    initAxis(g, x2Axis);
    initAxis(g, yAxis);
    initAxis(g, y2Axis);

    // The shared type fields are reset to LINEAR_AXIS, so that only this plot element decides the
    // types below.
    xAxisType =  x2AxisType = LINEAR_AXIS;
    yAxisType =  y2AxisType = zAxisType = LINEAR_AXIS;

    final boolean xSecondary, ySecondary;

    // In a horizontal container the axes swap roles. A yAxis of "y2" then makes the x dimension
    // secondary, and an xAxis of "x2" makes the y dimension secondary.
    if (oc.isHorizontal()) {
      xSecondary = elem.getAttribute("yAxis").equalsIgnoreCase("y2");
      ySecondary = elem.getAttribute("xAxis").equalsIgnoreCase("x2");
    }
    else {
      xSecondary = elem.getAttribute("xAxis").equalsIgnoreCase("x2");
      ySecondary = elem.getAttribute("yAxis").equalsIgnoreCase("y2");
    }
    // The flags let requiredAxesTypeByPlot set only the primary or only the secondary type of each
    // dimension. Its defined results are not used. For example, xAxis="x2" in a vertical container
    // allows x2 and y to be typed, but not x or y2.
    boolean[] dummy = new boolean[5];

    requiredAxesTypeByPlot(g, elem, ! xSecondary, xSecondary, 
                           ! ySecondary, ySecondary, false, dummy);

    VRectAxis x1a, x2a, y1a, y2a;

    // x1a to y2a are the axes the XAxisOpts to Y2AxisOpts elements configure. When the plot is on
    // a secondary axis they swap, so that XAxisOpts configures x2 for a plot placed on x2.
    x1a = xAxis; x2a = x2Axis;
    y1a = yAxis; y2a = y2Axis;

    if (xSecondary) {
      x1a = x2Axis; x2a = xAxis;
    }
    if (ySecondary) {
      y1a = y2Axis; y2a = yAxis;
    }


    Overlay overlay = null;
    switch (type) {
      case 0:
        overlay = ScatterParser.load(g, elem);
        break;
      case 1: {
        int curveLabelPosition = 1;
        if (y2Axis.isVisible() && (!yAxis.isVisible()))
          curveLabelPosition = 0;
        overlay =  SeriesParser.load(g, elem, curveLabelPosition);
        }
        break;
      case 2: {
        int curveLabelPosition = 1;
        if (y2Axis.isVisible() && (!yAxis.isVisible()))
          curveLabelPosition = 0;
        overlay =  StepParser.load(g, elem, curveLabelPosition);
        }
        break;
      case 6: {
        int curveLabelPosition = 1;
        if (y2Axis.isVisible() && (!yAxis.isVisible()))
          curveLabelPosition = 0;
        overlay =  BandParser.load(g, elem, curveLabelPosition);
        }
        break;
      case 13:
        overlay = FringeParser.load(g, elem);
        break;
      // A block plot without XAxisOpts hides the axes, and the wall edge is turned off in either
      // case.
      case 18: {
        overlay = BlockParser.load(g, elem);
        if (StatGraph.getOptionAttrsElement(elem, "XAxisOpts") == null)
          soc.setAxesVisible(false);
        soc.getWall().setEdgeOn(false);
        }
        break;
      // A reference line cannot stand alone, so a warning naming REFERENCELINE and the parent
      // layout is printed, overlay stays null, and the method returns null.
      case 16: {
        final Message text =
            new Message(RB.getStringResource(RB_KEY, "parmplot.fmt.txt"));
        StatGraph.printWarning(text.toString("REFERENCELINE", getLayoutName(elem.getParentNode())));
        }
        break;
    }

    if (overlay == null)
      return null;

    // The overlay is sized to g.size before the axis types are read from its data ranges.
    overlay.setComponentSize(g.size.width, g.size.height);

    setAutomaticAxisTypes(overlay, true, xAxis, x2Axis, yAxis, y2Axis, null);
    // A horizontal container hands the y-side axes to the X option slots and the x-side axes to
    // the Y slots, so an XAxisOpts element configures the axis drawn horizontally.
    if (oc.isHorizontal())
      parseAxisOptsList(g, soc, elem, y1a, y2a, x1a, x2a, null);
    else
      parseAxisOptsList(g, soc, elem, x1a, x2a, y1a, y2a, null);


    // A compatible overlay is added with the container's orientation. A box overlay also adds any
    // block overlays it carries. When role 10 is missing from its model, the axes on the box's
    // orientation side are hidden, using the same rule as in load.
    if (isCompatibleOverlay(g, overlay)) {
      addOverlay(overlay, soc, xAxis, x2Axis, yAxis, y2Axis, null,
                 oc.isHorizontal());

      if (overlay instanceof BoxOverlay) {
        Overlay[] blocks = ((BoxOverlay)overlay).getBlockOverlays();
        if (blocks != null) {
          for (int i =0; i < blocks.length;  i ++)
            addOverlay(blocks[i], soc, xAxis, x2Axis, yAxis, y2Axis, null, 
                       oc.isHorizontal());
        }

        if (! overlay.getModel().isAvailable(10)) {

          if (((BoxOverlay)overlay).getOrientation() == 0) {
            xAxis.setVisible(false);
            x2Axis.setVisible(false);
          }
          else {

            yAxis.setVisible(false);
            y2Axis.setVisible(false);
          }
        }
      }
    }
    else
      return null;

    return oc;

  }


  /**
   * Overload for vertical layouts, which passes horizontal false.
   */
  public static void addOverlay(Overlay overlay, QCSimple2DOverlayComposite soc,
                                 VRectAxis xa, VRectAxis x2a, 
                                 VRectAxis ya, VRectAxis y2a, VRectAxis za) {
    addOverlay(overlay, soc, xa, x2a, ya, y2a, za, false);
  }

  /**
   * Tells addOverlay whether an overlay needs the axis of dimension dim made visible. A horizontal
   * reference line does not need the x dimension (1) and a vertical one does not need the y
   * dimension (2). Every other overlay needs both.
   */
  private static boolean isAxisAffected(final Overlay plot, final byte dim) {

    boolean affected = true;

    if (plot instanceof ReferenceLineOverlay) {

      ReferenceLineOverlay ref = (ReferenceLineOverlay) plot;
      switch (dim) {
        case 1:
          if (ref.isHorizontal())
            affected = false;
          break;
        case 2:
          if (! ref.isHorizontal())
            affected = false;
          break;
      }
    }

    return affected;
  }

  /**
   * Adds the overlay to the composite first and then connects it to one axis per dimension, chosen
   * by its axis attributes. Hidden axes are made visible only when isAxisAffected says so. If any
   * connect call fails, the overlay is removed again with a warning naming its statement.
   */
  public static void addOverlay(Overlay overlay, QCSimple2DOverlayComposite soc,
                                 VRectAxis xa, VRectAxis x2a, 
                                 VRectAxis ya, VRectAxis y2a, VRectAxis za, 
                                 boolean horizontal) {
    soc.addOverlay(overlay);

    boolean xok = true, yok = true, zok = true;

    // In horizontal mode the overlay's yAxis attribute picks the axis of dimension 1 and its xAxis
    // attribute picks the axis of dimension 2. The comparison is case-sensitive, so any value
    // other than exactly "y" or "x" selects the secondary axis.
    if (horizontal) {
      if (overlay.getYAxis().equals("y")) {
        if (! xa.isVisible())
          xa.setVisible(isAxisAffected(overlay, (byte) 1));
        xok = soc.connect(overlay, xa, (byte) 1);
      }
      else {
        if (! x2a.isVisible())
          x2a.setVisible(isAxisAffected(overlay, (byte) 1));
        xok = soc.connect(overlay, x2a, (byte) 1);
      }
      if (overlay.getXAxis().equals("x")) {
        if (! ya.isVisible())
          ya.setVisible(isAxisAffected(overlay, (byte) 2));
        yok = soc.connect(overlay, ya, (byte) 2);
      }
      else {
        if (! y2a.isVisible())
          y2a.setVisible(isAxisAffected(overlay, (byte) 2));
        yok = soc.connect(overlay, y2a, (byte) 2);
      }
    }
    else {

      if (overlay.getXAxis().equals("x")) {
        if (! xa.isVisible())
          xa.setVisible(isAxisAffected(overlay, (byte) 1));
        xok = soc.connect(overlay, xa, (byte) 1);
      }
      else {
        if (! x2a.isVisible())
          x2a.setVisible(isAxisAffected(overlay, (byte) 1));
        xok = soc.connect(overlay, x2a, (byte) 1);
      }
      if (overlay.getYAxis().equals("y")) {
        if (! ya.isVisible())
          ya.setVisible(isAxisAffected(overlay, (byte) 2));
        yok = soc.connect(overlay, ya, (byte) 2);
      }
      else {
        if (! y2a.isVisible())
          y2a.setVisible(isAxisAffected(overlay, (byte) 2));
        yok = soc.connect(overlay, y2a, (byte) 2);
      }
    }

    // A z axis is connected only when one is given. It is made visible unconditionally and uses
    // dimension byte 3.
    if (za != null) {
      za.setVisible(true);
      zok = soc.connect(overlay, za, (byte) 3);
    }

    // The overlay was already added before connecting, so on failure it has to be removed
    // explicitly, otherwise it would stay in the composite without axes.
    if (! xok || ! yok || ! zok) {
      final Message text =
          new Message(RB.getStringResource(RB_KEY, "axis.fmt.txt"));
      StatGraph.printWarning(text.toString(overlay.getStmt()));
      soc.removeOverlay(overlay);
    }
  }


  /**
   * Creates or reuses the OverlayContainer for elem and always installs a new composite in it. The
   * composite gets a wall configured from wallDisplay and the style, the antialias and subpixel
   * settings from g, the viewport flags, the popup menu and the selection listener.
   */
  public static OverlayContainer initComposite(StatGraph g, Element elem) {
    // A container is interactive only when g is not running in server mode. Software buffering is
    // off.
    final boolean interactive = ! g.server,
                  softwareBuffered = false;

    OverlayContainer oc = (OverlayContainer) g.getObjectFromElement(elem);
    if (oc == null) {
      oc = new OverlayContainer(true, softwareBuffered, interactive
);
    }

    final QCSimple2DOverlayComposite soc = new QCSimple2DOverlayComposite();
    oc.setComposite(soc);

    Wall w = new Wall(true);

    GraphStyle.setDefaultLineStyle(g, null, w.getEdgeStyle(), "WallFill");
    GraphStyle.setDefaultLineStyle(g, null, w.getAxisLineStyle(), "AxisLines");
    // wallDisplay drives both wall flags. Empty turns fill on and takes the edge from the style's
    // frameBorder, where only a present value other than "true" turns the edge off. STANDARD and
    // ALL turn both on, and NONE turns both off.
    String str = elem.getAttribute("wallDisplay");

	if (str.length() == 0) {
		str = g.style.getStyleAttribute("WallFill", "frameBorder");
		if (str != null && !str.equalsIgnoreCase("true")) {
			w.setEdgeOn(false);
		} else {
			w.setEdgeOn(true);
		}
		w.setFillOn(true);
	}
    else if (str.equalsIgnoreCase("STANDARD")) {
      w.setFillOn(true);
      w.setEdgeOn(true);
    }
    else if (str.equalsIgnoreCase("NONE")) {
      w.setFillOn(false);
      w.setEdgeOn(false);
    }
    else if (str.equalsIgnoreCase("ALL")) {
      w.setFillOn(true);
      w.setEdgeOn(true);
    }
    else {
      w.setFillOn(false);
      w.setEdgeOn(false);
      // Any other value is read as a list that starts from both flags off. For example, "outline"
      // gives edge on and fill off. An unknown item turns both flags back on, reports an error and
      // stops the scan.
      String[] opts = StatGraph.parseList2String(str);

      for (int i =0;  i < opts.length;  i ++) {
        if (opts[i].equalsIgnoreCase("outline"))
          w.setEdgeOn(true);
        else if (opts[i].equalsIgnoreCase("fill"))
          w.setFillOn(true);
        else {
          w.setFillOn(true);
          w.setEdgeOn(true);
          StatGraph.printOptionError("WALLDISPLAY", opts[i]);
          break;
        }
      }
    }

    // The wall color is parsed only when the fill is shown.
    if (w.isFillOn())
      parseWallColor(g, elem, w.getFillStyle());

    soc.setWall(w);

    soc.dataDisplayAntialiased = g.dataAntialiased;
    soc.axisDisplayAntialiased = g.axisAntialiased;

    soc.subpixelRendering = g.isAutoSubpixel;

    // Viewport indexes 0 and 1 follow g's x flag and 2 and 3 follow its y flag. All four stay
    // disabled in server mode.
    oc.setViewportEnabled(0,
                          ! g.server && g.xAxisViewportEnabled);

    oc.setViewportEnabled(1,
                          ! g.server && g.xAxisViewportEnabled);

    oc.setViewportEnabled(2,
                          ! g.server && g.yAxisViewportEnabled);

    oc.setViewportEnabled(3,
                          ! g.server && g.yAxisViewportEnabled);

    // A single popup menu is created lazily and stored on g, so every interactive container that g
    // builds shares it.
    if (! g.server) {
      if (g.chartPopupMenu == null)
        g.chartPopupMenu =  OverlayContainer.createChartPopupMenu();
      oc.setChartPopupMenu(g.chartPopupMenu);
    }

    if (g.selectionListener != null)
      oc.addSelectionListener(g.selectionListener);

    return oc;
  }


  /**
   * Applies the style's AxisLines color, width and stipple to the axis line and to both tick
   * styles. It also gives the title LabelText defaults and the tick values ValueText defaults. A
   * null axis is ignored.
   */
  public static void initAxis(StatGraph g, final VRectAxis axis) {

    if (axis == null) return;

    axis.setGapShrinkScale(g.getGapShrinkageScale());

    LineAttrs ls = new LineAttrs();
    GraphStyle.setDefaultLineStyle(g, null, ls, "AxisLines");

    Color alc = ls.getColor();
    AxisStyle as = axis.getAxisStyle();

    as.setAxisLineColor(alc);
    as.getMajorTickStyle().setColor(alc);
    as.getMinorTickStyle().setColor(alc);

    as.setLineWidth(ls.getWidth());
    as.getMajorTickStyle().setLineWidth(ls.getWidth());
    as.getMinorTickStyle().setLineWidth(ls.getWidth());

    as.setLineStipple(ls.getStipplePattern(), ls.getStippleFactor());

    GraphStyle.setDefaultTextStyle(g, null, as.getTitleStyle(), "LabelText");
    GraphStyle.setDefaultTextStyle(g, null, as.getLabelStyle(), "ValueText");

    // The style's tickDisplay sets major tick justification: INSIDE gives 0 and ACROSS gives 2.
    // Other values and an absent attribute leave the axis default.
    String str = g.style.getStyleAttribute("AxisLines", "tickDisplay");

    if (str != null) {
      if (str.equalsIgnoreCase("INSIDE"))
        axis.getAxisStyle().getMajorTickStyle().setTickMarkJustification(0);
      else if (str.equalsIgnoreCase("ACROSS"))
        axis.getAxisStyle().getMajorTickStyle().setTickMarkJustification(2);

    }

  }


  /**
   * Makes toAxis display like fromAxis. mirror setup in load relies on it before
   * parseAxisDisplay2Opts applies the secondary-specific overrides.
   */
  public static void copyAxisOptions(final VRectAxis fromAxis, 
                                     final VRectAxis toAxis) {

    // The target gets a new AxisStyle built from the source style, while all the other values are
    // handed to the setters as the getters return them.
    toAxis.setAxisStyle(new AxisStyle(fromAxis.getAxisStyle()));
    toAxis.setRectAxisParams(fromAxis.getRectAxisParams());

    toAxis.setValueFormat(fromAxis.getValueFormat());
    toAxis.setUseDataFormat(fromAxis.isUseDataFormat());
    toAxis.setIntegerTicks(fromAxis.isIntegerTicks());

    toAxis.setStartCoverage(fromAxis.getStartCoverage());
    toAxis.setEndCoverage(fromAxis.getEndCoverage());
    toAxis.setMinOffsetBy(fromAxis.getMinOffsetBy());
    toAxis.setMaxOffsetBy(fromAxis.getMaxOffsetBy());
    toAxis.setUserStartOffset(fromAxis.getUserStartOffset());
    toAxis.setUserEndOffset(fromAxis.getUserEndOffset());

    toAxis.setUseTitle(fromAxis.getUseTitle());
    toAxis.setShortTitle(fromAxis.getShortTitle());
    toAxis.setTitlePositionedAtMax(fromAxis.isTitlePositionedAtMax());

    // A non-primary axis of dimension 1 gets every "angle315" in the fit policy replaced by
    // "angle45". For example, "rotate angle315" becomes "rotate angle45", and all other axes keep
    // the policy unchanged.
    String fit = fromAxis.getFitPolicy();
    if (! toAxis.getPrimary()
        && toAxis.getDimension() == 1
        && fit != null && fit.indexOf("angle315") >= 0)
      fit = fit.replaceAll("angle315", "angle45");

    // A null fit policy clears the target's policy and leaves its honor flag alone. The honor flag
    // is copied only together with a non-null policy.
    if (fit == null)
      toAxis.setFitPolicy(null);
    else {
      toAxis.setHonorFitStartegy(fromAxis.isHonorFitStartegy());
      toAxis.setFitPolicy(fit);
    }

    toAxis.setTicks(fromAxis.getTicks());
    toAxis.setDiscreteTicks(fromAxis.getDiscreteTicks());
    toAxis.setTickValuePriority(fromAxis.getTickValuePriority());

    toAxis.setViewportMin(fromAxis.getViewportMin());
    toAxis.setViewportMax(fromAxis.getViewportMax());

    toAxis.setType(fromAxis.getType());
    toAxis.setReverse(fromAxis.isReverse());

    toAxis.setTickLabels(fromAxis.getTickLabels());
    toAxis.setTickValueOrder(fromAxis.getTickValueOrder());
    toAxis.setExtractScale(fromAxis.isExtractScale());

    toAxis.setLogarithmBase(fromAxis.getLogarithmBase());
    toAxis.setLogTickIntervalStyle(fromAxis.getLogTickIntervalStyle());

    toAxis.setTicklabelMaxDecimals(fromAxis.getTickLabelMaxDecimals());
    toAxis.setTicklabelMaxWidth(fromAxis.getTickLabelMaxWidth());
    toAxis.setTicklabelPreferredDecimals(fromAxis.getTickLabelPreferredDecimals());

    toAxis.setMinorNum(fromAxis.getMinorNum());
    toAxis.setGridVisible(fromAxis.isGridVisible());
    toAxis.setGridStyle(fromAxis.getGridStyle());

    toAxis.setAxisLegendFitPolicy(fromAxis.getAxisLegendFitPolicy());
    toAxis.setTicksShownAtMidpoint(fromAxis.isTicksShownAtMidpoint());
  }


  /**
   * Reads the attributes that every plot element shares into the overlay. An overlay with a name
   * is registered with g. Axis assignments are validated and lowercased, a numeric
   * dataTransparency is applied, and the statement tag is stored in upper case for use in
   * warnings.
   */
  public static void parseGraphOpts(StatGraph g, Element elem, Overlay overlay) {


    String str = elem.getAttribute("name");
    if (str.length() > 0) {
      g.addNamedGraph(str, overlay);
      overlay.setName(str);
    }

    // The legend label goes through QCStylizedTextElement.replaceUStrings before it is set.
    str = elem.getAttribute("legendLabel");
    if (str.length() > 0) {
      str = QCStylizedTextElement.replaceUStrings(str);
      overlay.setLegendLabel(str);
    }

    // Only x or x2 (any case) is accepted and stored in lowercase. Any other value reports an
    // XAXIS option error and keeps the overlay's current axis. yAxis follows the same rule.
    str = elem.getAttribute("xAxis");
    if (str.length() > 0) {
      if (str.equalsIgnoreCase("x") || str.equalsIgnoreCase("x2"))
        overlay.setXAxis(str.toLowerCase());
      else
        StatGraph.printOptionError("XAXIS", str);
    }
    str = elem.getAttribute("yAxis");
    if (str.length() > 0) {
      if (str.equalsIgnoreCase("y") || str.equalsIgnoreCase("y2"))
        overlay.setYAxis(str.toLowerCase());
      else
        StatGraph.printOptionError("YAXIS", str);
    }

    str = elem.getAttribute("dataTransparency");
    if (StatGraph.isNumber(str))
      overlay.setDataTransparency(Double.parseDouble(str));

    str = elem.getAttribute("_stmt");
    if (str.length() > 0)
      overlay.setStmt(str.toUpperCase());
  }


  /**
   * LINEAR, LOG and TIME count as numeric, so they are interchangeable for the compatibility
   * checks. Only DISCRETE_AXIS returns false.
   */
  static boolean isNumericAxis(int type) {
    if (type == LINEAR_AXIS
     || type == LOG_AXIS
     || type == TIME_AXIS)
      return true;
    else
      return false;
  }


  /**
   * Decides whether an overlay can share the axes whose types are currently held in the static
   * fields, printing a warning before each false result.
   */
  public static boolean isCompatibleOverlay(StatGraph g, Overlay overlay) {

    // Reference and drop lines fit on any axis type.
    if (overlay instanceof ReferenceLineOverlay
     || (Object) overlay instanceof DropLineOverlay)
      return true;

    // Parametric line and ellipse plots need a LINEAR or TIME type on both axes they map to. A LOG
    // or DISCRETE axis rejects them.
    if ((Object) overlay instanceof LineParmOverlay
     || (Object) overlay instanceof EllipseParmOverlay) {

      final int typeX = overlay.getXAxis().equalsIgnoreCase("x") ?
                                xAxisType : x2AxisType,
                typeY = overlay.getYAxis().equalsIgnoreCase("y") ?
                                yAxisType : y2AxisType;

      if ((typeX != LINEAR_AXIS && typeX != TIME_AXIS)
       || (typeY != LINEAR_AXIS && typeY != TIME_AXIS)) {

        final Message text =
            new Message(RB.getStringResource(RB_KEY, "axis.fmt.txt"));
        StatGraph.printWarning(text.toString(overlay.getStmt()));
        return false;
      }
      else
        return true;
    }


    int xa, ya, za;
    // For each of dimensions 1, 2 and 3, a discrete range with more than g.discreteMax values is
    // rejected first. A data type that differs from the axis type is then allowed only when both
    // are numeric. For example, discrete x data on a LINEAR x axis is rejected, while time data on
    // a LOG axis passes.
    DataRange dr = overlay.getDataRange((byte) 1);

    if (dr instanceof DiscreteRange
     && ((DiscreteRange) dr).getValuesSize() > g.discreteMax) {

      final Message text =
          new Message(RB.getStringResource(RB_KEY, "discrete.fmt.txt"));
      StatGraph.printWarning(text.toString(overlay.getStmt()));
      return false;
    }
    // A -1 from getAxisType (no data range) skips the type check for that dimension.
    xa = getAxisType(dr);

    if (xa >= 0) {
      int type;

      if (overlay.getXAxis().equalsIgnoreCase("x"))
        type = xAxisType;
      else
        type = x2AxisType;

      if (xa != type
       && ! (isNumericAxis(xa)
          && isNumericAxis(type))) {
        final Message text =
            new Message(RB.getStringResource(RB_KEY, "axis.fmt.txt"));
        StatGraph.printWarning(text.toString(overlay.getStmt()));
        return false;
      }
    }


    dr = overlay.getDataRange((byte) 2);

    if (dr instanceof DiscreteRange
    && ((DiscreteRange) dr).getValuesSize() > g.discreteMax) {

      final Message text =
          new Message(RB.getStringResource(RB_KEY, "discrete.fmt.txt"));
      StatGraph.printWarning(text.toString(overlay.getStmt()));
      return false;
    }

    ya = getAxisType(dr);

    if (ya >= 0) {
      int type;

      if (overlay.getYAxis().equalsIgnoreCase("y"))
        type = yAxisType;
      else
        type = y2AxisType;

      if (ya != type
       && ! (isNumericAxis(ya) 
          && isNumericAxis(type))) {

        final Message text =
            new Message(RB.getStringResource(RB_KEY, "axis.fmt.txt"));
        StatGraph.printWarning(text.toString(overlay.getStmt()));
        return false;
      }
    }


    // The z range is compared with zAxisType whatever the overlay's axis attributes are.
    dr = overlay.getDataRange((byte) 3);

    if (dr instanceof DiscreteRange
     && ((DiscreteRange) dr).getValuesSize() > g.discreteMax) {

      final Message text =
          new Message(RB.getStringResource(RB_KEY, "discrete.fmt.txt"));
      StatGraph.printWarning(text.toString(overlay.getStmt()));
      return false;
    }

    za = getAxisType(dr);
    if (za >= 0) {
      if (za != zAxisType 
       && ! (isNumericAxis(za) 
          && isNumericAxis(zAxisType))) {

        final Message text =
            new Message(RB.getStringResource(RB_KEY, "axis.fmt.txt"));
        StatGraph.printWarning(text.toString(overlay.getStmt()));
        return false;
      }
    }


    return true;
  }


  /**
   * Returns -1 for a null range, DISCRETE_AXIS for a discrete range, TIME_AXIS when the range
   * format is a date-time format, and LINEAR_AXIS otherwise. It never returns LOG_AXIS, so a log
   * type comes only from option elements.
   */
  static int getAxisType(DataRange dr) {
    if (dr == null)
      return -1;
    if (dr instanceof DiscreteRange)
      return DISCRETE_AXIS;

    final Object format = dr.getFormat();
    if (format instanceof SASDateTimeFormat)
      return TIME_AXIS;
    else
      return LINEAR_AXIS;
  }


  /**
   * Takes the x type from the plot's dimension-1 range and the y type from its dimension-2 range,
   * storing each under x or x2 and y or y2 according to the plot's axis attributes. The z type is
   * taken only for 3D (view2D false). All five stored types are then pushed to the axes, and null
   * axes are skipped. A -1 type leaves an axis unchanged.
   */
  static void setAutomaticAxisTypes(Overlay plot, boolean view2D,
                                    VRectAxis xa, VRectAxis x2a,
                                    VRectAxis ya, VRectAxis y2a, VRectAxis za) {
    int type;
    type = getAxisType(plot.getDataRange((byte) 1));

    if (plot.getXAxis().equalsIgnoreCase("x2"))
      x2AxisType = type;
    else
      xAxisType = type;

    type = getAxisType(plot.getDataRange((byte) 2));
    if (plot.getYAxis().equalsIgnoreCase("y2"))
      y2AxisType = type;
    else
      yAxisType = type;

    if (! view2D) {
      zAxisType = getAxisType(plot.getDataRange((byte) 3));
    }

    setTypeToVRectAxis(xa, xAxisType);
    setTypeToVRectAxis(x2a, x2AxisType);
    setTypeToVRectAxis(ya, yAxisType);
    setTypeToVRectAxis(y2a, y2AxisType);
    setTypeToVRectAxis(za, zAxisType);
  }


  /**
   * Each axis takes its type from the first overlay mapped to it that has a range in the right
   * dimension. z always comes from the first overlay, so the list must not be empty. An axis that
   * no overlay uses keeps its previous static type.
   */
  public static void setAutomaticAxisTypes(ArrayList overlays, boolean view2D,
                                    VRectAxis xa, VRectAxis x2a,
                                    VRectAxis ya, VRectAxis y2a, VRectAxis za) {
    Overlay plot = null;

    plot = getFirst2DPlot(overlays, "x");
    if (plot != null) xAxisType = getAxisType(plot.getDataRange((byte) 1));

    plot = getFirst2DPlot(overlays, "x2");
    if (plot != null) x2AxisType = getAxisType(plot.getDataRange((byte) 1));

    plot = getFirst2DPlot(overlays, "y");
    if (plot != null) yAxisType = getAxisType(plot.getDataRange((byte) 2));

    plot = getFirst2DPlot(overlays, "y2");
    if (plot != null) y2AxisType = getAxisType(plot.getDataRange((byte) 2));

    plot = (Overlay) overlays.get(0);
    zAxisType = getAxisType(plot.getDataRange((byte) 3));

    setTypeToVRectAxis(xa, xAxisType);
    setTypeToVRectAxis(x2a, x2AxisType);
    setTypeToVRectAxis(ya, yAxisType);
    setTypeToVRectAxis(y2a, y2AxisType);
    setTypeToVRectAxis(za, zAxisType);
  }

  /**
   * Returns false for a null plot, which load treats as a failed child. Otherwise the plot is
   * sized to g.size and its marker scaling is set before it is appended.
   */
  public static boolean addPlotToList(ArrayList overlays, Overlay plot, StatGraph g, boolean scaleMarker) {

    if (plot == null) 
      return false;

    plot.setComponentSize(g.size.width, g.size.height);
    plot.setScaleMarkers(scaleMarker);

    return addPlotToList(overlays, plot);
  }

  /**
   * Appends a non-null plot and returns true. A null plot is not added and false is returned.
   */
  public static boolean addPlotToList(ArrayList overlays, Overlay plot) {

    if (plot != null) {
      overlays.add(plot);
      return true;
    }
    else
      return false;
  }

  /**
   * Maps the local codes to VRectAxis type codes. A null axis, -1, or any unknown code leaves the
   * axis unchanged.
   */
  static void setTypeToVRectAxis(VRectAxis axis, int type) {

    if (axis == null) return;

    switch (type) {
      case LINEAR_AXIS:
        axis.setType(0);
        break;
      case TIME_AXIS:
        axis.setType(5);
        break;
      case DISCRETE_AXIS:
        axis.setType(6);
        break;
      case LOG_AXIS:
        axis.setType(1);
        break;

    }
  }


  /**
   * For "x" or "x2" the plot needs a dimension-1 range, and for anything else a dimension-2 range.
   * Plots without that range are skipped even when mapped to the axis.
   */
  static Overlay getFirst2DPlot(ArrayList overlays, String str) {
    for(int i = 0;  i < overlays.size();  i ++) {
      Overlay overlay = (Overlay) overlays.get(i);

      if (str.equals("x") || str.equals("x2")) {
        if (overlay.getDataRange((byte) 1) == null)
          continue;
      }
      else {
        if (overlay.getDataRange((byte) 2) == null)
          continue;
      }

      // The name is compared, case-insensitively, with both of the plot's axis attributes, and the
      // first match in list order wins.
      if (overlay.getXAxis().equalsIgnoreCase(str)
       || overlay.getYAxis().equalsIgnoreCase(str))
        return overlay;
    }



    return null;
  }


  /**
   * Each axis option child makes its axis visible and parses its options into it. When a z axis is
   * given, YAxisOpts configures z and ZAxisOpts configures the y axis, which exchanges the
   * vertical and depth roles for 3D layouts.
   */
  public static void parseAxisOptsList(StatGraph g,
                                       QCSimple2DOverlayComposite soc,
                                       Element elem,
                                       VRectAxis xa, VRectAxis x2a, 
                                       VRectAxis ya, VRectAxis y2a,
                                       VRectAxis za) {
    String  elemTag = "";
    Element e;

    for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;

      e = (Element) node;
      elemTag = e.getTagName();

      if (elemTag.equals("XAxisOpts")) {
        xa.setVisible(true);
        parseAxisOpts(g, soc, e, xa);
      }
      else if (elemTag.equals("X2AxisOpts")) {
        x2a.setVisible(true);
        parseAxisOpts(g, soc, e, x2a);
      }
      else if (elemTag.equals("YAxisOpts")) {
        if (za == null) {
          ya.setVisible(true);
          parseAxisOpts(g, soc, e, ya);
        }
        else {
          za.setVisible(true);
          parseAxisOpts(g, soc, e, za);
        }
      }
      else if (elemTag.equals("Y2AxisOpts")) {
        y2a.setVisible(true);
        parseAxisOpts(g, soc, e, y2a);
      }
      else if (elemTag.equals("ZAxisOpts")) {
        ya.setVisible(true);
        parseAxisOpts(g, soc, e, ya);
      }
    }
  }


  /**
   * Standard entry point. The LinearOpts, DiscreteOpts, TimeOpts and LogOpts blocks are parsed
   * only when they match the resolved axis type.
   */
  public static void parseAxisOpts(StatGraph g, QCSimple2DOverlayComposite soc,
                                   Element axisOps, VRectAxis axis) {
    parseAxisOpts(g, soc, axisOps, axis, false);
  }
  /**
   * Variant that parses every type-specific option block whatever the axis type is.
   */
  public static void parseAxisCompOpts(StatGraph g, QCSimple2DOverlayComposite soc,
                                   Element axisOps, VRectAxis axis) {
    parseAxisOpts(g, soc, axisOps, axis, true);
  }

  /**
   * Parses one axis option element into axis. It settles the axis type first, because the type
   * decides which type-specific child blocks apply, and it writes that type back to the shared
   * static field.
   */
  static void parseAxisOpts(StatGraph g, QCSimple2DOverlayComposite soc,
                            Element axisOps, VRectAxis axis, 
                            boolean isComp) {
    String            str = axisOps.getAttribute("type");


    int type;

    // An explicit LINEAR, TIME, DISCRETE or LOG type wins. Otherwise the type already held in the
    // static field for this axis is kept, chosen by dimension and primary flag. An empty value and
    // AUTO do this silently, and any other value also reports an error.
    if (str.equalsIgnoreCase("LINEAR"))
      type = LINEAR_AXIS;
    else if (str.equalsIgnoreCase("TIME"))
      type = TIME_AXIS;
    else if (str.equalsIgnoreCase("DISCRETE"))
      type = DISCRETE_AXIS;
    else if (str.equalsIgnoreCase("LOG"))
      type = LOG_AXIS;
    else {
      if (axis.getDimension() == 1) {
        if (axis.getPrimary())
          type = xAxisType;
        else
          type = x2AxisType;
      }
      else if (axis.getDimension() == 2) {
        if (axis.getPrimary())
          type = yAxisType;
        else
          type = y2AxisType;
      }
      else
        type = zAxisType;

      if (str.length() > 0 && ! str.equalsIgnoreCase("AUTO"))
        StatGraph.printOptionError("TYPE", str);
    }

    // The resolved type is written back to the static field, so an explicit type here overrides
    // what the plots implied when isCompatibleOverlay runs later.
    setTypeToVRectAxis(axis, type);

    if (axis.getDimension() == 1) {
      if (axis.getPrimary())
        xAxisType = type;
      else
        x2AxisType = type;
    }
    else if (axis.getDimension() == 2) {
      if (axis.getPrimary())
        yAxisType = type;
      else
        y2AxisType = type;
    }
    else
      zAxisType = type;

    // Empty, STANDARD and ALL keep the parts already on. Any other value first turns the line,
    // major ticks, title and tick labels all off. NONE leaves them off, and a list turns on only
    // the named parts. For example, "LINE TICKS" shows the line and the ticks without title or
    // values.
    str = axisOps.getAttribute("display");

    AxisStyle as = axis.getAxisStyle();

    if (str.length() == 0
     || str.equalsIgnoreCase("STANDARD")
     || str.equalsIgnoreCase("ALL"))
      ;
    else {
      as.setAxisLineOn(false);
      as.setMajorTickMarksOn(false);
      as.setTitleOn(false);
      as.setLabelsOn(false);

      // An unknown list item turns all four parts back on, reports a DISPLAY error and stops the
      // scan.
      if (str.equalsIgnoreCase("NONE"))
        ;
      else {
        String[] opts = StatGraph.parseList2String(str);

        for (int i =0;  i < opts.length;  i ++) {
          if (opts[i].equalsIgnoreCase("LINE"))
            as.setAxisLineOn(true);
          else if (opts[i].equalsIgnoreCase("TICKS"))
            as.setMajorTickMarksOn(true);
          else if (opts[i].equalsIgnoreCase("LABEL"))
            as.setTitleOn(true);
          else if (opts[i].equalsIgnoreCase("TICKVALUES"))
            as.setLabelsOn(true);
          else {
            as.setAxisLineOn(true);
            as.setMajorTickMarksOn(true);
            as.setTitleOn(true);
            as.setLabelsOn(true);
            StatGraph.printOptionError("DISPLAY", opts[i]);
            break;
          }
        }
      }
    }


    // gridDisplay on or off is absolute. auto_on shows the grid unless the style's GridLines
    // displayOpts is "off", while an empty value or auto_off shows it only when the style says
    // "on". An invalid value reports an error and leaves the grid off.
    String hint = g.style.getStyleAttribute("GridLines", "displayOpts");
    if (hint == null) hint = "";
    boolean gridVisible = false;

    str = axisOps.getAttribute("gridDisplay");
    if (str.equalsIgnoreCase("on"))
      gridVisible = true;
    else if (str.equalsIgnoreCase("off"))
      gridVisible = false;
    else if (str.equalsIgnoreCase("auto_on")) {
      if (hint.equalsIgnoreCase("off"))
        gridVisible = false;
      else
        gridVisible = true;
    }
    else if (str.length() == 0 || str.equalsIgnoreCase("auto_off")) {
      if (hint.equalsIgnoreCase("on"))
        gridVisible = true;
      else
        gridVisible = false;
    }
    else
      StatGraph.printOptionError("GRIDDISPLAY", str);


    axis.setGridVisible(gridVisible);

    VRectGridLines grid = null;
    // A visible grid gets its line style from gridAttrs over the GridLines style default, and the
    // style is kept on the axis. A grid object is created and connected only when a composite was
    // passed.
    if (gridVisible) {
      LineAttrs gridStyle = new LineAttrs();
      GraphStyle.setDefaultLineStyle(g, axisOps.getAttribute("gridAttrs"), gridStyle, "GridLines");

      axis.setGridStyle(gridStyle);

      if (soc != null) {
        grid = new VRectGridLines();
        grid.setLineStyle(gridStyle);
        soc.connect(grid, axis);
      }
    }


    str = axisOps.getAttribute("label");
    if (str.length() > 0)
      axis.setUseTitle(str);

    // An unknown label format produces a note and keeps the axis's current format. If the note's
    // message resource is missing, the note is silently dropped.
    str = axisOps.getAttribute("labelFormat");
    if (str.length() > 0) {
      SASFormat fmt = SASFormat.getInstance(str);
      if (fmt == null) {
        try {
          final Message text =
              new Message(RB.getStringResource(RB_KEY, "badfmt.fmt.txt"));
          StatGraph.printNote(text.toString("LABELFORMAT",str));
        }
        catch (MissingResourceException mre) {}
      }
      else
        axis.setLabelFormat(fmt);
    }


    // reverse can only turn reversal on. A value other than "true" leaves the axis as it was.
    str = axisOps.getAttribute("reverse");
    if (str.length() > 0)
      if (str.equalsIgnoreCase("true"))
        axis.setReverse(true);


    // The offsets follow the reversed direction. With reverse="true", offsetMax sets the start
    // offset and offsetMin the end offset. A number is used as is, autoCompress and auto choose
    // computed offsets, and other non-empty values report an error.
    str = axis.isReverse()? axisOps.getAttribute("offsetMax") :
                            axisOps.getAttribute("offsetMin");
    if (StatGraph.isNumber(str)) {
      axis.setUserStartOffset(Double.parseDouble(str));
      axis.setMinOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
    }
    else {
      if (str.equalsIgnoreCase("autoCompress"))
        axis.setMinOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
      else if (str.equalsIgnoreCase("auto"))
        axis.setMinOffsetBy(VRectAxis.OFFSET_BY_AUTO);
      else if (str.length() > 0)
        StatGraph.printOptionError("OFFSETMIN", str);
    }

    str = axis.isReverse()? axisOps.getAttribute("offsetMin") :
                            axisOps.getAttribute("offsetMax");
    if (StatGraph.isNumber(str)) {
      axis.setUserEndOffset(Double.parseDouble(str));
      axis.setMaxOffsetBy(VRectAxis.OFFSET_BY_NUMBER);
    }
    else {
      if (str.equalsIgnoreCase("autoCompress"))
        axis.setMaxOffsetBy(VRectAxis.OFFSET_BY_TICKVALUES);
      else if (str.equalsIgnoreCase("auto"))
        axis.setMaxOffsetBy(VRectAxis.OFFSET_BY_AUTO);
      else if (str.length() > 0)
        StatGraph.printOptionError("OFFSETMAX", str);
    }

    str = axisOps.getAttribute("shortLabel");
    if (str.length() > 0)
      axis.setShortTitle(str);


    // tickStyle overrides the style's tick justification: INSIDE gives 0 and ACROSS gives 2.
    // OUTSIDE and empty keep the current value, and anything else reports an error.
    str = axisOps.getAttribute("tickStyle");
    if (str.equalsIgnoreCase("INSIDE"))
      axis.getAxisStyle().getMajorTickStyle().setTickMarkJustification(0);
    else if (str.equalsIgnoreCase("ACROSS"))
      axis.getAxisStyle().getMajorTickStyle().setTickMarkJustification(2);
    else if (str.length() > 0 && ! str.equalsIgnoreCase("OUTSIDE"))
      StatGraph.printOptionError("TICKSTYLE", str);


    new TextAttrs();
    // Attribute references to style elements are applied over the LabelText and ValueText defaults
    // for the title and the tick values.
    GraphStyle.setDefaultTextStyle(g, axisOps.getAttribute("labelAttrs"), axis.getAxisStyle().getTitleStyle(), "LabelText");

    GraphStyle.setDefaultTextStyle(g, axisOps.getAttribute("tickValueAttrs"), axis.getAxisStyle().getLabelStyle(), "ValueText");


    // axisLineAttrs is applied again to the line and both tick styles, replacing what initAxis
    // set. An AxisLineAttrs child below can override it once more.
    LineAttrs tls = new LineAttrs();
    GraphStyle.setDefaultLineStyle(g, axisOps.getAttribute("axisLineAttrs"), tls, "AxisLines");

    axis.getAxisStyle().setAxisLineColor(tls.getColor());
    axis.getAxisStyle().getMajorTickStyle().setColor(tls.getColor());
    axis.getAxisStyle().getMinorTickStyle().setColor(tls.getColor());
    axis.getAxisStyle().setLineWidth(tls.getWidth());
    axis.getAxisStyle().getMajorTickStyle().setLineWidth(tls.getWidth());
    axis.getAxisStyle().getMinorTickStyle().setLineWidth(tls.getWidth());
    axis.getAxisStyle().setLineStipple(tls.getStipplePattern(),
                                       tls.getStippleFactor());

    Element  e;
    String   elemTag = "";

    // Child elements refine the attribute-level settings. Because they are read after the
    // attributes, an AxisLineAttrs, GridAttrs, LabelAttrs or TickValueAttrs child wins over the
    // matching attribute.
    for (Node node = axisOps.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;

      e = (Element) node;
      elemTag = e.getTagName();

      if (elemTag.equals("AxisLineAttrs")) {
        LineAttrs ls = new LineAttrs();

        StatGraph.parseLineAttrs(g, (Element) node, ls);

        axis.getAxisStyle().setAxisLineColor(ls.getColor());
        axis.getAxisStyle().getMajorTickStyle().setColor(ls.getColor());
        axis.getAxisStyle().getMinorTickStyle().setColor(ls.getColor());
        axis.getAxisStyle().setLineWidth(ls.getWidth());
        axis.getAxisStyle().getMajorTickStyle().setLineWidth(ls.getWidth());
        axis.getAxisStyle().getMinorTickStyle().setLineWidth(ls.getWidth());
        axis.getAxisStyle().setLineStipple(ls.getStipplePattern(),
                                           ls.getStippleFactor());
      }
      else if (elemTag.equals("GridAttrs")) {
        // Grid attributes go both to the connected grid object and to the axis's own grid style,
        // and each is skipped when it does not exist.
        if (grid != null)
          StatGraph.parseLineAttrs(g, (Element) node, grid.getLineStyle());
        if (gridVisible)
          StatGraph.parseLineAttrs(g, (Element) node, axis.getGridStyle());
      }
      else if (elemTag.equals("LabelAttrs")) {
        StatGraph.parseTextAttrs(g, (Element) node, axis.getAxisStyle().getTitleStyle());
      }
      else if (elemTag.equals("TickValueAttrs")) {
        StatGraph.parseTextAttrs(g, (Element) node, axis.getAxisStyle().getLabelStyle());
      }
      else if (elemTag.equals("LinearOpts")) {
        // The type-specific blocks run only for the type resolved above, unless isComp forces all
        // of them. A LogOpts block under a LINEAR axis is therefore ignored by parseAxisOpts.
        if (isComp || type == LINEAR_AXIS)
          parseLinearAxisOpts(g, (Element) node, axis, soc);
      }
      else if (elemTag.equals("DiscreteOpts")) {
        if (isComp || type == DISCRETE_AXIS) {
          parseDiscreteAxisOpts(g, (Element) node, axis);

          // Grid lines follow the midpoint tick placement that the discrete options just set.
          if (grid != null && gridVisible && soc != null)
            grid.setShownAtMidpoint(axis.isTicksShownAtMidpoint());
        }
      }
      else if (elemTag.equals("TimeOpts")) {
        if (isComp || type == TIME_AXIS)
          parseTimeAxisOpts(g, (Element) node, axis);
      }
      else if (elemTag.equals("LogOpts")) {
        if (isComp || type == LOG_AXIS)
          parseLogarithmicAxisOpts(g, (Element) node, axis);
      }
      else if (elemTag.equals("PercentileOpts") || elemTag.equals("ProbabilityOpts")) {
      }

    }




  }


  /**
   * Decides whether an option element may set attrName (viewport or displaySecondary) on axis. The
   * answer is true unless the first LayoutLattice under the enclosing StatGraph element has a
   * union or unionall data range on the axis's side.
   */
  public static boolean honorAxisOpts(Element axisOps, VRectAxis axis, String attrName) {

    // Walks up from the element's parent to the nearest StatGraph ancestor, whose LayoutLattice
    // descendants are then searched.
    Element node = (Element) axisOps.getParentNode();

    while(! node.getNodeName().equalsIgnoreCase("StatGraph"))
      node = (Element) node.getParentNode();

    NodeList descendants = node.getElementsByTagName("LayoutLattice");

    if (descendants == null || descendants.getLength() <= 0) return true;

    Element lattice = (Element) descendants.item(0);

    // With a unioned lattice data range, only the lattice's own axis options are honored.

    if (axis.getDimension() == 1) {

      Element colaxis = null;

      // The primary axis checks columnDataRange and its ColumnAxes, and the secondary axis checks
      // column2DataRange and its Column2Axes. An empty or non-union value, or a missing axes
      // element, returns true.
      if (axis.getPrimary()) {
        String str = lattice.getAttribute("columnDataRange");
        if (str.length() == 0 || 
            !(str.equalsIgnoreCase("union") 
           || str.equalsIgnoreCase("unionall")))
          return true;

        descendants = lattice.getElementsByTagName("ColumnAxes");
        if (descendants == null || descendants.getLength() <= 0)
          return true;
        else {
          colaxis = (Element) descendants.item(0);
        }
      }
      else {
        String str = lattice.getAttribute("column2DataRange");
        if (str.length() == 0 || 
            !(str.equalsIgnoreCase("union") 
           || str.equalsIgnoreCase("unionall")))
          return true;

        descendants = lattice.getElementsByTagName("Column2Axes");
        if (descendants == null || descendants.getLength() <= 0)
          return true;
        else {
          colaxis = (Element) descendants.item(0);
        }
      }


      if (colaxis != null) {
        descendants = colaxis.getElementsByTagName("ColumnAxis");

        if (descendants == null || descendants.getLength() <= 0)
          return true;
        else {
          // For viewport, the option element's parent must be one of the ColumnAxis elements. For
          // displaySecondary, the element itself must be one. Any other attrName returns false
          // under a unioned range.
          if (attrName.equalsIgnoreCase("viewport")) {
            for (int i =0;  i < descendants.getLength();  i ++)
              if (axisOps.getParentNode() == descendants.item(i))
                return true;
            return false;
          }
          else if (attrName.equalsIgnoreCase("displaySecondary")) {
            for (int i =0;  i < descendants.getLength();  i ++)
              if (axisOps == descendants.item(i))
                return true;
            return false;
          }
          return false;
        }
      }
    }
    else { 

      // Every dimension other than 1 is checked against the row data ranges and their RowAxes or
      // Row2Axes, by the same rules as the column side.
      Element rowaxis = null;

      if (axis.getPrimary()) {
        String str = lattice.getAttribute("rowDataRange");
        if (str.length() == 0 || 
            !(str.equalsIgnoreCase("union") 
           || str.equalsIgnoreCase("unionall")))
          return true;

        descendants = lattice.getElementsByTagName("RowAxes");
        if (descendants == null || descendants.getLength() <= 0)
          return true;
        else {
          rowaxis = (Element) descendants.item(0);
        }
      }
      else {
        String str = lattice.getAttribute("row2DataRange");
        if (str.length() == 0 || 
            !(str.equalsIgnoreCase("union") 
           || str.equalsIgnoreCase("unionall")))
          return true;

        descendants = lattice.getElementsByTagName("Row2Axes");
        if (descendants == null || descendants.getLength() <= 0)
          return true;
        else {
          rowaxis = (Element) descendants.item(0);
        }
      }


      if (rowaxis != null) {
        descendants = rowaxis.getElementsByTagName("RowAxis");

        if (descendants == null || descendants.getLength() <= 0)
          return true;
        else {
          if (attrName.equalsIgnoreCase("viewport")) {
            for (int i =0;  i < descendants.getLength();  i ++)
              if (axisOps.getParentNode() == descendants.item(i))
                return true;
            return false;
          }
          else if (attrName.equalsIgnoreCase("displaySecondary")) {
            for (int i =0;  i < descendants.getLength();  i ++)
              if (axisOps == descendants.item(i))
                return true;
            return false;
          }
          return false;
        }
      }
    }

    return true;
  }


  /**
   * Applies linear-axis options: minor ticks and grid, thresholds, tick rotation and fit policy,
   * the viewport, tick format and origin, and explicit tick lists or sequences from the children.
   */
  public static void parseLinearAxisOpts(StatGraph g, Element axisOps, 
                                         VRectAxis axis,
                                         QCSimple2DOverlayComposite soc) {
    String str = axisOps.getAttribute("integer");
    if (str.equalsIgnoreCase("true"))
      axis.setIntegerTicks(true);

    str = axisOps.getAttribute("nTicks");
    if (StatGraph.isNumber(str))
      axis.setNTicks(Integer.parseInt(str));

    // Turning on minor ticks also sets the minor count on the axis params to 1.
    str = axisOps.getAttribute("minorTicks");
    if (str.length() > 0 && str.equalsIgnoreCase("true")) {
      axis.setMinorTicksOn(true);
      axis.getRectAxisParams().setMinorNum(1);
    }

    // minorGrid is read only when the major grid is visible. "true" also sets the minor count to
    // 1, and any value other than true or false is ignored.
    if (axis.isGridVisible()) {
      str = axisOps.getAttribute("minorGrid");
      if (str.equalsIgnoreCase("true")) {
        axis.setMinorGridOn(true);
        axis.getRectAxisParams().setMinorNum(1);
      }
      else if (str.equalsIgnoreCase("false"))
        axis.setMinorGridOn(false);
    }

    // The count is parsed as a double and truncated, so "3.7" becomes 3.
    str = axisOps.getAttribute("minorTickCount");
    if (StatGraph.isNumber(str)) {

      final int n = (int)Double.parseDouble(str);
      axis.setUserReqMinorNum(n);
    }

    if (axis.isMinorGridOn()) {
      LineAttrs gridStyle = new LineAttrs();
      GraphStyle.setDefaultLineStyle(g, axisOps.getAttribute("minorGridAttrs"), gridStyle, "MinorGridLines");

      axis.setMinorGridStyle(gridStyle);
    }


    str = axisOps.getAttribute("thresholdMin");
    if (StatGraph.isNumber(str))
      axis.setStartCoverage(Double.parseDouble(str));

    str = axisOps.getAttribute("thresholdMax");
    if (StatGraph.isNumber(str))
      axis.setEndCoverage(Double.parseDouble(str));





    // diagonal gives rotation 0 and vertical gives 1. Any other non-empty value produces a note
    // and leaves the rotation unchanged.
    str =  axisOps.getAttribute("tickValueRotation");
    if (str.length() > 0) {
      if (str.equalsIgnoreCase("diagonal"))
        axis.setTickValueRotation(0);
      else if (str.equalsIgnoreCase("vertical"))
        axis.setTickValueRotation(1);
      else {
        final Message text =
            new Message(RB.getStringResource(RB_KEY, "angle.fmt.txt"));
        StatGraph.printNote(text.toString("TICKVALUEROTATION", str));
      }
    }

    str = axisOps.getAttribute("tickValueFitPolicy");
    if (str.length() > 0)
      axis.setTickLabeling(str);


    // The viewport is set only where honorAxisOpts allows it, and a non-numeric viewMin or viewMax
    // is ignored.
    if (honorAxisOpts(axisOps, axis, "viewport")) {
      str = axisOps.getAttribute("viewMin");
      if (str.length() > 0 && StatGraph.isNumber(str))
        axis.setViewportMin(Double.parseDouble(str));

      str = axisOps.getAttribute("viewMax");
      if (str.length() > 0 && StatGraph.isNumber(str))
        axis.setViewportMax(Double.parseDouble(str));
    }


    final double vmin = axis.getViewportMin(), 
                 vmax = axis.getViewportMax();

    // Reversed bounds clear both ends with a note. For example, viewMin 10 with viewMax 5 leaves
    // no viewport. Equal bounds are accepted here, unlike in the time and log parsers.
    if (! Double.isNaN(vmin) && ! Double.isNaN(vmax) && vmin > vmax) {

      axis.setViewportMin(Double.NaN);
      axis.setViewportMax(Double.NaN);

      final Message text =
          new Message(RB.getStringResource(RB_KEY, "viewmm.fmt.txt"));
      StatGraph.printNote(text.toString(Double.toString(vmax), Double.toString(vmin)));
    }


    str = axisOps.getAttribute("tickValuePriority");
    if (str.length() > 0 && str.equalsIgnoreCase("true"))
      axis.setTickValuePriority(true);

    // DATA makes the axis use the data's own format. A non-character format is set on the axis,
    // and an unknown or character format only produces a note.
    str =  axisOps.getAttribute("tickValueFormat");

    if (str.length() > 0) {
      if (! str.equalsIgnoreCase("DATA")) {

        SASFormat fmt = SASFormat.getInstance(str);

        if (fmt == null) {
          try {
            final Message text =
                new Message(RB.getStringResource(RB_KEY, "badfmt.fmt.txt"));
            StatGraph.printNote(text.toString("TICKVALUEFORMAT", str));
          }
          catch (MissingResourceException mre) {
          }
        }
        else if (fmt.isCharacterFormat()) {
          final Message text =
              new Message(RB.getStringResource(RB_KEY, "formattype.fmt.txt"));
          StatGraph.printNote(text.toString("TICKVALUEFORMAT", str));
        }
        else
          axis.setValueFormat(fmt);
      }
      else
        axis.setUseDataFormat(true);
    }


    // A numeric origin is passed to the axis, and a non-numeric one is ignored.
    str = axisOps.getAttribute("origin");
    if (str.length() > 0 && StatGraph.isNumber(str))
      axis.setOrigin(Double.parseDouble(str));


    Element tickValueElem  = null, tickDisplayElem = null,  e;
    double []   ticks;

    // TickValues and TickDisplays are only remembered in this loop and handled after it. A
    // TickValueSequence sets ticks right away, so explicit value lists override a sequence
    // whatever their order in the document.
    for (Node node = axisOps.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;

      String elemTag = ((Element) node).getTagName();

      if (elemTag.equals("TickValueFormatOpts")) {
        e = (Element) node;
        str = e.getAttribute("maxWidth");

        if (StatGraph.isNumber(str))
          axis.setTicklabelMaxWidth(Integer.parseInt(str));

        str = e.getAttribute("maxDecimals");

        if (StatGraph.isNumber(str))
          axis.setTicklabelMaxDecimals(Integer.parseInt(str));

        str = e.getAttribute("preferredDecmals");
        if (StatGraph.isNumber(str))
          axis.setTicklabelPreferredDecimals(Integer.parseInt(str));

        str = e.getAttribute("extractScale");
        if (str.equalsIgnoreCase("true"))
          axis.setExtractScale(true);
      }
      else if (elemTag.equals("TickValues")) {
        tickValueElem = (Element) node;
      }
      else if (elemTag.equals("TickDisplays")) {
        tickDisplayElem = (Element) node;
      }
      else if (elemTag.equals("TickValueSequence")) {

        // Missing or non-numeric start, end and increment default to 0. An increment that moves
        // away from end, or passes end in one step, is rejected with a note. For example, start 0,
        // end 10, increment 20 is rejected. When start equals end, only increment 0 is accepted.
        e = (Element) node;

        double start = 0,  end = 0,  increment = 0;

        str = e.getAttribute("start");
        if (StatGraph.isNumber(str))
          start = Double.parseDouble(str);

        str = e.getAttribute("end");
        if (StatGraph.isNumber(str))
          end = Double.parseDouble(str);

        str = e.getAttribute("increment");
        if (StatGraph.isNumber(str))
          increment = Double.parseDouble(str);

        if (start < end) {
          if (start + increment < start
           || start + increment > end) {

            final Message text =
                new Message(RB.getStringResource(RB_KEY, "tickinc.fmt.txt"));
            StatGraph.printNote(text.toString(str));
            continue;
          }
        }
        else if (start > end) {
          if (start + increment > start
           || start + increment < end) {

            final Message text =
                new Message(RB.getStringResource(RB_KEY, "tickinc.fmt.txt"));
            StatGraph.printNote(text.toString(str));
            continue;
          }
        }
        else {
          if (increment != 0) {

            final Message text =
                new Message(RB.getStringResource(RB_KEY, "tickinc.fmt.txt"));
            StatGraph.printNote(text.toString(str));
            continue;
          }
        }

        // The sequence has ceil((end - start) / increment) intervals, and its last tick is forced
        // to end. For example, 0 to 10 by 3 gives 4 intervals and ticks 0, 3, 6, 9, 10. Going
        // down, 10 to 0 by -3 is built in ascending order: 0, 1, 4, 7, 10.
        if (increment != 0) {
          final int intervals = (int)Math.ceil((end - start)/increment);
          ticks = new double[intervals + 1];

          if (increment > 0) {
            for (int i =0;  i < intervals + 1;  i ++)
              if (i < intervals) ticks[i] = start + i * increment;
              else ticks[i] = end;
          }
          else {
            // For a negative increment, slot 0 holds end and the other slots count down from
            // start. The array therefore runs from low to high, like the ascending case.
            for (int i =0;  i < intervals + 1;  i ++)
              if (i == 0) ticks[i] = end;
              else ticks[i] = start + (intervals - i) * increment;
          }

          axis.setTicks(ticks);
        }
        else {
          ticks = new double[1];
          ticks[0] = start;
          axis.setTicks(ticks);
        }
      }
    }


    // When both lists are present they are paired by position and sorted by value, and ticks and
    // labels are set from the same ordering.
    if (tickValueElem != null && tickDisplayElem != null) {

      final TreeMap map = parseTickValueAndDisplayLists(tickValueElem, 
                                                        tickDisplayElem);

      final int size = map.size();
      ticks = new double[size];
      final String[] labels = new String[size];
      final Iterator iter = map.keySet().iterator();

      Object key;
      for (int n = 0;  n < size;  n ++) {
        key = iter.next();
        ticks[n] = ((Double) key).doubleValue();
        labels[n] = (String) map.get(key);
      }

      if (ticks != null && ticks.length > 0)
        axis.setTicks(ticks);
      if (labels != null && labels.length > 0)
        axis.setTickLabels(labels);

    }
    else if (tickValueElem != null) {

      // With only values, the ticks are replaced when the list is non-empty. With only displays,
      // only the labels are replaced.
      ticks = StatGraph.parseDoubleValueList(tickValueElem, "Value", true);
      if (ticks != null && ticks.length > 0)
        axis.setTicks(ticks);
    }
    else if (tickDisplayElem != null) {

      final String[] labels = StatGraph.parseStringValueList(tickDisplayElem, "Value");
      if (labels != null && labels.length > 0)
        axis.setTickLabels(labels);
    }


  }


  /**
   * Pairs the Value children of the two lists by sibling position and returns them keyed by
   * numeric value. Non-element siblings still advance both cursors. A value without a matching
   * display gets "", a later duplicate value replaces the earlier display, and value text that is
   * not a number makes new Double throw.
   */
  private static TreeMap parseTickValueAndDisplayLists(Element tickValueElem,
                                                       Element tickDisplayElem) {

    final TreeMap pair = new TreeMap();

    String  elemTag = "";
    Node nodeV = tickValueElem.getFirstChild(),
         nodeD = tickDisplayElem.getFirstChild();

    // The TreeMap orders ticks by value. For example, values 3 and 1 with displays "c" and "a"
    // give ticks 1 and 3 with labels "a" and "c".
    while (nodeV != null) {
      Double value = null;

      if ((nodeV instanceof Element)) {
        elemTag = ((Element) nodeV).getTagName();
        if (elemTag.equals("Value")) {
          final Node child = ((Element) nodeV).getFirstChild();
          if (child != null)
            value = new Double(child.getNodeValue());
        }
      }

      String display = "";
      if (nodeD != null && (nodeD instanceof Element)) {
        elemTag = ((Element) nodeD).getTagName();
        if (elemTag.equals("Value")) {
          final Node child = ((Element) nodeD).getFirstChild();
          if (child != null)
            display = child.getNodeValue();
        }
      }

      if (value != null)
        pair.put(value, display);
      
      nodeV = nodeV.getNextSibling();
      nodeD = nodeD==null? null:nodeD.getNextSibling();
    }

    return pair;
  }


  /**
   * Applies discrete-axis options: tick value format, fit policy or name-based extraction, tick
   * order and position, and explicit tick values and labels.
   */
  public static void parseDiscreteAxisOpts(StatGraph g, Element axisOps, 
                                           VRectAxis axis) {
    String str = axisOps.getAttribute("tickValueFormat");

    if (str.length() > 0 && ! str.equalsIgnoreCase("DATA")) {

      final SASFormat fmt = SASFormat.getInstance(str);

      // Only character formats are applied to a discrete axis. A numeric format is ignored without
      // a note, and an unknown one produces a note.
      if (fmt != null) {
        if (fmt.isCharacterFormat())
          axis.setValueFormat(fmt);
      }
      else {
        try {
          final Message text =
              new Message(RB.getStringResource(RB_KEY, "badfmt.fmt.txt"));
          StatGraph.printNote(text.toString("TICKVALUEFORMAT", str));
        }
        catch (MissingResourceException mre) {}
      }
    }

    // EXTRACT and EXTRACTALWAYS register the axis with g under the parent option element's name
    // and set fit policy 1 or 2 respectively. Without a name neither happens. Any other value is
    // passed on as the tick labeling policy.
    str = axisOps.getAttribute("tickValueFitPolicy");
    if (str.length() > 0) {
      if (str.equalsIgnoreCase("EXTRACT")
       || str.equalsIgnoreCase("EXTRACTALWAYS")) {

        final boolean auto = str.equalsIgnoreCase("EXTRACT");
        final Element parentAxisOpts = (Element) axisOps.getParentNode();
        str = parentAxisOpts.getAttribute("name");
        if (str.length() > 0) {
          g.addNamedAxis(str, axis);

          if (auto) 
            axis.setAxisLegendFitPolicy(1);
          else
            axis.setAxisLegendFitPolicy(2);
        }
      }
      else
        axis.setTickLabeling(str);
    }


    // ASCENDING gives order 1 and DESCENDING gives 2. Other values are ignored without a message.
    str = axisOps.getAttribute("tickValueOrder");
    if (str.length() > 0) {
      if (str.equalsIgnoreCase("ASCENDING"))
        axis.setTickValueOrder(1);
      else if (str.equalsIgnoreCase("DESCENDING"))
        axis.setTickValueOrder(2);
    }

    str = axisOps.getAttribute("tickPosition");

    // MIDPOINT and INBETWEEN set the tick placement, an empty value keeps the current one, and
    // anything else reports an error.
    if (
        str.equalsIgnoreCase("MIDPOINT"))
      axis.setTicksShownAtMidpoint(true);
    else if (str.equalsIgnoreCase("INBETWEEN"))
      axis.setTicksShownAtMidpoint(false);
    else if (str.length() > 0)
      StatGraph.printOptionError("TICKPOSITION", str);


    for (Node node = axisOps.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;

      String elemTag = ((Element) node).getTagName();

      if (elemTag.equals("TickDisplays")) {
        final Element tickElem = (Element) node;
        final String[] labels = StatGraph.parseStringValueList(tickElem, "Value");

        if (labels != null && labels.length > 0) {

          // When StatGraph.MPC is positive and g.pageNo is set, only a window of MPC labels
          // starting at MPC * pageNo is used, and it is padded with "" past the end. For example,
          // MPC 10 and page 2 take labels 20 to 29.
          if (StatGraph.MPC > 0 && g.pageNo >= 0) {

            final int s = StatGraph.MPC * g.pageNo;
            final int e = s + StatGraph.MPC;

            final String[] useLabels = new String[StatGraph.MPC];

            for (int i = s;  i < e;  i ++) {
              if (i < labels.length)
                useLabels[i - s] = labels[i];
              else
                useLabels[i - s] = "";
            }

            axis.setTickLabels(useLabels);
          }
          else
            axis.setTickLabels(labels);
        }
      }
      else if (elemTag.equals("TickValues")) {

        final Element tickElem = (Element) node;
        // Discrete tick values stay strings and are set only when the list is non-empty.
        final String[] ticks = StatGraph.parseStringValueList(tickElem, "Value");


        if (ticks != null && ticks.length > 0)
          axis.setDiscreteTicks(ticks);
      }
    }

  }


  /**
   * Applies time-axis options: minor ticks and grid, tick splitting, major and minor interval
   * codes, fit policy, tick format, the viewport, and explicit tick values.
   */
  public static void parseTimeAxisOpts(StatGraph g, Element axisOps, 
                                       VRectAxis axis) {

    String str = axisOps.getAttribute("minorTicks");

    // The minor count is always set here: 12 when minorTicks is "true" and 0 otherwise, including
    // when the attribute is absent.
    if (str.length() > 0 && str.equalsIgnoreCase("true"))
      axis.getRectAxisParams().setMinorNum(12);
    else
      axis.getRectAxisParams().setMinorNum(0);


    // minorGrid is read only when the major grid is visible. "true" also sets the minor count to
    // 12.
    if (axis.isGridVisible()) {
      str = axisOps.getAttribute("minorGrid");
      if (str.equalsIgnoreCase("true")) {
        axis.setMinorGridOn(true);
        axis.getRectAxisParams().setMinorNum(12);
      }
      else if (str.equalsIgnoreCase("false"))
        axis.setMinorGridOn(false);
    }


    if (axis.isMinorGridOn()) {
      LineAttrs gridStyle = new LineAttrs();
      GraphStyle.setDefaultLineStyle(g, axisOps.getAttribute("minorGridAttrs"), gridStyle, "MinorGridLines");

      axis.setMinorGridStyle(gridStyle);
    }


    str = axisOps.getAttribute("splitTickValue");
    if (str.length() > 0 && str.equalsIgnoreCase("false"))
      axis.getRectAxisParams().setSplitTickValue(false);


    // Each interval name maps to a time interval code. auto and unknown names set 0, and unknown
    // names also report an error.
    str = axisOps.getAttribute("interval");
    if (str.length() > 0) {
      if (str.equalsIgnoreCase("second"))
        axis.getRectAxisParams().setTimeInterval(10);
      else if (str.equalsIgnoreCase("minute"))
        axis.getRectAxisParams().setTimeInterval(15);
      else if (str.equalsIgnoreCase("hour"))
        axis.getRectAxisParams().setTimeInterval(20);
      else if (str.equalsIgnoreCase("day"))
        axis.getRectAxisParams().setTimeInterval(25);
      else if (str.equalsIgnoreCase("tenday"))
        axis.getRectAxisParams().setTimeInterval(35);
      else if (str.equalsIgnoreCase("week"))
        axis.getRectAxisParams().setTimeInterval(30);
      else if (str.equalsIgnoreCase("semimonth"))
        axis.getRectAxisParams().setTimeInterval(40);
      else if (str.equalsIgnoreCase("month"))
        axis.getRectAxisParams().setTimeInterval(45);
      else if (str.equalsIgnoreCase("quarter"))
        axis.getRectAxisParams().setTimeInterval(50);
      else if (str.equalsIgnoreCase("semiyear"))
        axis.getRectAxisParams().setTimeInterval(55);
      else if (str.equalsIgnoreCase("year"))
        axis.getRectAxisParams().setTimeInterval(60);
      else {
        // 0 is stored for both auto and invalid names, and only the invalid ones are reported.
        axis.getRectAxisParams().setTimeInterval(0);
        if (! str.equalsIgnoreCase("auto"))
          StatGraph.printOptionError("INTERVAL", str);
      }
    }


    // The minor interval uses the same name-to-code table as the major interval, including the
    // reset to 0 for auto and unknown names.
    str = axisOps.getAttribute("minorTickInterval");
    if (str.length() > 0) {
      if (str.equalsIgnoreCase("second"))
        axis.getRectAxisParams().setMinorTimeInterval(10);
      else if (str.equalsIgnoreCase("minute"))
        axis.getRectAxisParams().setMinorTimeInterval(15);
      else if (str.equalsIgnoreCase("hour"))
        axis.getRectAxisParams().setMinorTimeInterval(20);
      else if (str.equalsIgnoreCase("day")) {
        axis.getRectAxisParams().setMinorTimeInterval(25);
      }
      else if (str.equalsIgnoreCase("tenday"))
        axis.getRectAxisParams().setMinorTimeInterval(35);
      else if (str.equalsIgnoreCase("week"))
        axis.getRectAxisParams().setMinorTimeInterval(30);
      else if (str.equalsIgnoreCase("semimonth"))
        axis.getRectAxisParams().setMinorTimeInterval(40);
      else if (str.equalsIgnoreCase("month"))
        axis.getRectAxisParams().setMinorTimeInterval(45);
      else if (str.equalsIgnoreCase("quarter"))
        axis.getRectAxisParams().setMinorTimeInterval(50);
      else if (str.equalsIgnoreCase("semiyear"))
        axis.getRectAxisParams().setMinorTimeInterval(55);
      else if (str.equalsIgnoreCase("year"))
        axis.getRectAxisParams().setMinorTimeInterval(60);
      else {
        axis.getRectAxisParams().setMinorTimeInterval(0);
        if (! str.equalsIgnoreCase("auto"))
          StatGraph.printOptionError("INTERVAL", str);
      }
    }



    str = axisOps.getAttribute("tickValueFitPolicy");
    if (str.length() > 0)
      axis.setTickLabeling(str);

    str =  axisOps.getAttribute("tickValueFormat");

    if (str.length() > 0) {
      if (! str.equalsIgnoreCase("DATA")) {

        SASFormat fmt = SASFormat.getInstance(str);

        if (fmt == null) {
          try {
            final Message text =
                new Message(RB.getStringResource(RB_KEY, "badfmt.fmt.txt"));
            StatGraph.printNote(text.toString("TICKVALUEFORMAT", str));
          }
          catch (MissingResourceException mre) {}
        }
        else
          axis.setValueFormat(fmt);
      }
      else
        axis.setUseDataFormat(true);
    }


    // Unlike the linear parser, the time viewport is not gated by honorAxisOpts.
    str = axisOps.getAttribute("viewMin");
    if (str.length() > 0 && StatGraph.isNumber(str))
      axis.setViewportMin(Double.parseDouble(str));
    str = axisOps.getAttribute("viewMax");
    if (str.length() > 0 && StatGraph.isNumber(str))
      axis.setViewportMax(Double.parseDouble(str));


    final double vmin = axis.getViewportMin(), 
                 vmax = axis.getViewportMax();

    // Equal bounds are rejected here too (>=), so a time viewport must have some width. For
    // example, viewMin equal to viewMax clears both with a note.
    if (! Double.isNaN(vmin) && ! Double.isNaN(vmax) && vmin >= vmax) {

      axis.setViewportMin(Double.NaN);
      axis.setViewportMax(Double.NaN);

      final Message text =
          new Message(RB.getStringResource(RB_KEY, "viewmm.fmt.txt"));
      StatGraph.printNote(text.toString(Double.toString(vmax), Double.toString(vmin)));
    }


    str = axisOps.getAttribute("tickValuePriority");
    if (str.length() > 0 && str.equalsIgnoreCase("true"))
      axis.setTickValuePriority(true);


    // Explicit tick values replace the computed ticks and set the minor count to 0, so minor ticks
    // are dropped whenever tick values are listed.
    for (Node node = axisOps.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;

      String elemTag = ((Element) node).getTagName();

      if (elemTag.equals("TickValues")) {
        axis.setTicks(StatGraph.parseDoubleValueList((Element) node, "Value", true));
        axis.getRectAxisParams().setMinorNum(0);
      }
    }
  }


  /**
   * Applies log-axis options: base, tick interval style, minor ticks, a positive viewport,
   * thresholds, tick priority and positive tick values.
   */
  public static void parseLogarithmicAxisOpts(StatGraph g, Element axisOps, 
                                              VRectAxis axis) {
    String str = axisOps.getAttribute("base");
    if (StatGraph.isNumber(str)) {
      final double base = Double.parseDouble(str);
      // Only numeric bases 2 and 10, or the letter E, are accepted. Any other number, such as 3,
      // reports an error and keeps the current base.
      if (base != 2 && base != 10)
        StatGraph.printOptionError("BASE", str);
      else
        axis.setLogarithmBase(base);
    }
    else if (str.length() > 0 && str.equalsIgnoreCase("E"))
      axis.setLogarithmBase(Math.E);

    else if (str.length() > 0)
      StatGraph.printOptionError("BASE", str);

    // LOGEXPONENT gives style 1 and LOGEXPAND gives 0. LINEAR gives style 2 and also switches tick
    // labeling to THINLOGARITHMIC. AUTO keeps the current style.
    str = axisOps.getAttribute("tickIntervalStyle");
    if (str.length() > 0) {
      if (str.equalsIgnoreCase("LOGEXPONENT"))
        axis.setLogTickIntervalStyle(1);
      else if (str.equalsIgnoreCase("LOGEXPAND"))
        axis.setLogTickIntervalStyle(0);
      else if (str.equalsIgnoreCase("LINEAR")) {
        axis.setLogTickIntervalStyle(2);
        axis.setTickLabeling("THINLOGARITHMIC");
      }
      else if (str.equalsIgnoreCase("AUTO"))
        ;
      else
        StatGraph.printOptionError("TICKINTERVALSTYLE", str);
    }


    // Minor ticks (10 per interval) are honored only on a base-10 axis whose interval style is not
    // linear (2). The check uses the base in effect after the parsing above.
    if (axis.getLogarithmBase() == 10
     && axis.getLogTickIntervalStyle() != 2) {

      str = axisOps.getAttribute("minorTicks");
      if (str.length() > 0 && str.equalsIgnoreCase("true"))
        axis.getRectAxisParams().setMinorNum(10);

    }



    // Log viewport bounds must be positive. Zero or a negative value produces a note and leaves
    // that bound unset.
    str = axisOps.getAttribute("viewMin");
    if (str.length() > 0 && StatGraph.isNumber(str)) {

      final double d = Double.parseDouble(str);
      if (d <= 0) {
        final Message text =
            new Message(RB.getStringResource(RB_KEY, "logvmin.fmt.txt"));
        StatGraph.printNote(text.toString(Double.toString(d)));
      }
      else
        axis.setViewportMin(d);
    }

    str = axisOps.getAttribute("viewMax");
    if (str.length() > 0 && StatGraph.isNumber(str)) {

      final double d = Double.parseDouble(str);
      if (d <= 0) {
        final Message text =
            new Message(RB.getStringResource(RB_KEY, "logvmax.fmt.txt"));
        StatGraph.printNote(text.toString(Double.toString(d)));
      }
      else
        axis.setViewportMax(d);
    }


    final double vmin = axis.getViewportMin(), 
                 vmax = axis.getViewportMax();

    // After both bounds are set, equal or reversed bounds clear the viewport with a note.
    if (! Double.isNaN(vmin) && ! Double.isNaN(vmax) && vmin >= vmax) {

      axis.setViewportMin(Double.NaN);
      axis.setViewportMax(Double.NaN);

      final Message text =
          new Message(RB.getStringResource(RB_KEY, "viewmm.fmt.txt"));
      StatGraph.printNote(text.toString(Double.toString(vmax), Double.toString(vmin)));
    }


    str = axisOps.getAttribute("thresholdMin");
    if (StatGraph.isNumber(str))
      axis.setStartCoverage(Double.parseDouble(str));

    str = axisOps.getAttribute("thresholdMax");
    if (StatGraph.isNumber(str))
      axis.setEndCoverage(Double.parseDouble(str));


    str = axisOps.getAttribute("tickValuePriority");
    if (str.length() > 0 && str.equalsIgnoreCase("true"))
      axis.setTickValuePriority(true);


    for (Node node = axisOps.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;

      String elemTag = ((Element) node).getTagName();

      if (elemTag.equals("TickValues")) {

        Element tickElem = (Element) node;
        final double[] ticks = StatGraph.parseDoubleValueList(tickElem, "Value", true);
        boolean okTicks = true;
        // One non-positive value rejects the whole list. For example, 0.1, 0, 10 produces a note
        // for 0, and none of the ticks are applied.
        for (int i =0;  i < ticks.length;  i ++) {
          if (ticks[i] <= 0) {

            final Message text =
                new Message(RB.getStringResource(RB_KEY, "logtick.fmt.txt"));
            StatGraph.printNote(text.toString(Double.toString(ticks[i])));
            okTicks = false;
            break;
          }
        }
        if(okTicks)
          axis.setTicks(ticks);
      }
    }


  }



  /**
   * Copies the label offset limits and steps from elem to the composite. The values must be
   * integers when present, because Integer.parseInt throws on text such as "2.5".
   */
  public static void parsePointLabelOpts(StatGraph g,
                                         QCSimple2DOverlayComposite soc,
                                         Element elem) {

    String str;

    str = elem.getAttribute("maxHLabelOffset");
    if (str.length() > 0)
      soc.setMaxHLabelShift(Integer.parseInt(str));

    str = elem.getAttribute("maxVLabelOffset");
    if (str.length() > 0)
      soc.setMaxVLabelShift(Integer.parseInt(str));

    str = elem.getAttribute("hLabelOffsetStep");
    if (str.length() > 0)
      soc.setHLabelShiftDelta(Integer.parseInt(str));

    str = elem.getAttribute("vLabelOffsetStep");
    if (str.length() > 0)
      soc.setVLabelShiftDelta(Integer.parseInt(str));

    // NONE gives 2, ALL gives 1 and CUSTOM gives 3. Other values keep the composite's current
    // setting.
    str = elem.getAttribute("showPointLabels");
    if (str.equalsIgnoreCase("NONE"))
        soc.setShowPointLabels(2);
    else if (str.equalsIgnoreCase("ALL"))
        soc.setShowPointLabels(1);
    else if (str.equalsIgnoreCase("CUSTOM"))
        soc.setShowPointLabels(3);

  }


  /**
   * Adds a grid with the default GridLines style, but only to a visible axis that has no grid
   * connected yet. Repeated calls therefore add at most one grid per axis.
   */
  public static void addAutoGridLine(StatGraph g,
                                     VRectAxis axis, 
                                     QCSimple2DOverlayComposite soc) {

    if (axis.isVisible() && soc.getGridLines(axis) == null) {

      final VRectGridLines grid = new VRectGridLines();
      GraphStyle.setDefaultLineStyle(g, null, grid.getLineStyle(), "GridLines");
      soc.connect(grid, axis);
    }
  }


  /**
   * Maps the encoder dimension codes used by setDiscreteEncoder to role codes. Dimensions that are
   * not listed give -1.
   */
  static short dim2role(byte dim) {
    short             role = -1;

    switch (dim) {
      case 4:
        role = 6;
        break;
      case 6:
        role = 8;
        break;
      case 15:
        role = 36;
        break;
      case 16:
        role = 45;
        break;
      case 17:
        role = 46;
        break;
      case 21:
        role = 111;
        break;
    }

    return role;
  }


  /**
   * Copies g's where settings onto crd only when g has a where expression and crd's source model
   * name equals g.whereDataModelName, ignoring case. The plot also takes the page-union flags that
   * belong to the axes it maps to.
   */
  public static void parseWhere(StatGraph g, CRD crd, Overlay plot) {

    if (g.whereExpression == null) return;

    if (crd.getSrcModel().name != null
     && crd.getSrcModel().name.equalsIgnoreCase(g.whereDataModelName)) {

      crd.whereVars = g.whereVars;
      crd.whereExpression = g.whereExpression;
      crd.allWhereExpressions = g.allWhereExpressions;
      // A plot on x takes g.xUnionAllPages, and any other value takes the x2 flag. The y flag is
      // chosen the same way.
      if (plot.getXAxis().equalsIgnoreCase("x"))
        plot.xUnionAllPages = g.xUnionAllPages;
      else 
        plot.xUnionAllPages = g.x2UnionAllPages;

      if (plot.getYAxis().equalsIgnoreCase("y"))
        plot.yUnionAllPages = g.yUnionAllPages;
      else 
        plot.yUnionAllPages = g.y2UnionAllPages;

    }
  }


  /**
   * Overloads of the full setDiscreteEncoder that fill in the defaults: role -1, which derives the
   * role from dim through dim2role, transparency -1, which uses the overlay's own data
   * transparency, and grouped true.
   */
  public static void setDiscreteEncoder(StatGraph g, Overlay overlay, byte dim) {
    setDiscreteEncoder(g, overlay, dim, (short) -1 , -1, true);
  }
  public static void setDiscreteEncoder(StatGraph g, Overlay overlay, byte dim, 
                                        boolean grouped) { 
    setDiscreteEncoder(g, overlay, dim, (short) -1 , -1, grouped);
  }
  public static void setDiscreteEncoder(StatGraph g, Overlay overlay, byte dim, short role) {
    setDiscreteEncoder(g, overlay, dim, role, -1, true);
  }
  public static void setDiscreteEncoder(StatGraph g, Overlay overlay, byte dim, short role,
                                        boolean grouped) { 
    setDiscreteEncoder(g, overlay, dim, role, -1, grouped);
  }
  public static void setDiscreteEncoder(StatGraph g, Overlay overlay, byte dim,
                                         double transparency) {
    setDiscreteEncoder(g, overlay, dim, (short) -1 , transparency, true);
  }
  public static void setDiscreteEncoder(StatGraph g, Overlay overlay, byte dim,
                                         double transparency, boolean grouped) {
    setDiscreteEncoder(g, overlay, dim, (short) -1 , transparency, grouped);
  }

  public static void setDiscreteEncoder(StatGraph g, Overlay overlay, byte dim, 
                                         short role, double transparency) {
    setDiscreteEncoder(g, overlay, dim, role, transparency, true);
  }

  /**
   * "." counts as missing only for numeric columns, while blank or whitespace-only text is missing
   * for any column. Non-string values that are not "." are cast to String.
   */
  public static boolean isMissing(Object o, boolean numeric) {
    if (numeric && o.equals(".")) return true;
    if (((String)o).trim().equals("")) return true;
    return false;
  }

  /**
   * Builds a discrete encoder for dimension dim that gives each distinct value of the role the
   * next attribute from g.style's cycle. Missing values take the style's Missing attributes and do
   * not advance the cycle. Values are visited in the DiscreteRange's enumeration order. For
   * example, values "A", "B" and "." in a numeric column give A the first color, B the second, and
   * "." the missing color.
   */
  public static void setDiscreteEncoder(StatGraph g, Overlay overlay, byte dim, 
                                         short role, double transparency,
                                         boolean grouped) {

	// A non-negative role is used as given, and otherwise the role is derived from dim.
	short newRole = role >= 0? role:dim2role(dim);
    // OLAP data uses the overlay's unique values and other data uses its raw unique values. No
    // values means no encoder is set at all.
    String[] vals = StatGraph.isOLAP()? overlay.getUniqueValues(newRole)  
                            : overlay.getRawUniqueValues(newRole);

    if (vals == null || vals.length == 0)
      return;
    
    // Numeric detection matters only for the "." missing check, and OLAP data is never treated as
    // numeric.
    boolean numeric = StatGraph.isOLAP()? false : overlay.getModel().getColumnClass(newRole) == Double.class;

    // When the style has no Missing element, GraphDataStyleDefault supplies the missing color,
    // contrast color, marker, line pattern and fill pattern.
    DataStyleElement missingElem = 
    			g.style.getGraphStyle().getDataStyleElement("Missing");
    if (missingElem == null) {
    	missingElem = 
    			g.style.getGraphStyle().getDataStyleElement("GraphDataStyleDefault");
    }
    Color missingColor = missingElem.getDefaultColor();
    Color missingContrastColor = missingElem.getContrastColor();
    int missingSymbol = missingElem.getMarkerSymbol();
    // A missing value's line uses the contrast color of the missing element together with its line
    // pattern.
    LineAttrs missingLineAttrs = new LineAttrs();
    missingLineAttrs.setColor(missingContrastColor);
    missingLineAttrs.setLinePattern(missingElem.getLineStyle());
    int missingFillPattern = missingElem.getFillType();

    Object o = null, o1 = null;
    // table maps each data value to its attribute. It becomes the encoder's lookup, while the
    // style's full list is attached separately as the encoder's fallback array.
    DiscreteRange dr = new DiscreteRange(vals);
    HashMap table = new HashMap();
    Enumeration e = dr.getEnumeration();

    // OLAP values share one attribute per top-level member
    HashMap topLevels = StatGraph.isOLAP() ? new HashMap() : null;  
    String topLevelValue;
    
    // Dimensions 4 and 24 use fill colors, while 16, 17, 22, 23 and 54 use contrast colors. 15 and
    // 55 use line styles, 21 fill patterns and 6 marker symbols. Any other dim leaves o null,
    // which is then passed to setEncoder.
    switch (dim) {
    case 4:
    case 24:
      Color c;
    while (e.hasMoreElements()) {
      o1 = e.nextElement();
      if (o1 != null) {
    	// With OLAP data, every value under the same top-level member reuses the attribute picked
    	// for the first such value, so the cycle advances once per member.
    	if (topLevels != null) {
    		topLevelValue =(String)Overlay.getTopLevelValue((String)o1);
    		if (!topLevels.containsKey(topLevelValue)) {
    			if (isMissing(topLevelValue, false)) {
    				c = missingColor;
    			}
    			else {
    			c = grouped ? g.style.getGroupNextFillColor()
        		         		: g.style.getNextFillColor();
    			}
    			topLevels.put(topLevelValue, c);
    		}
    		else {
    			c = (Color)topLevels.get(topLevelValue);
    		}
    	}
    	else {
    		if (isMissing(o1, numeric)) {
    			c = missingColor;
    		}
    		else {
    			c = grouped ? g.style.getGroupNextFillColor()
    		                           : g.style.getNextFillColor();
    		}
      	}
      	// A non-negative transparency argument overrides the overlay's own data transparency.
      	if (transparency >= 0) {
      		table.put(o1, Overlay.applyTransparency(c, transparency));
      	}
      	else {
      		table.put(o1, overlay.applyDataTransparency(c));
      	}
      }
    }

    // grouped chooses the group lists for the fallback array. Otherwise the style's plain fill
    // color list is used, consistent with the next-color calls above.
    o = new ColorEncoder(dr, table);
    ((ColorEncoder) o).colorArray = grouped ? g.style.getGroupFillColorList()
                                                : g.style.fillColorList;

    break;
    // Contrast colors follow exactly the same missing, OLAP and transparency rules as fill colors.
    case 16:
    case 17:
    case 22:
    case 23:
    case 54:
      while (e.hasMoreElements()) {
        o1 = e.nextElement();
        if (o1 != null) {
          if (topLevels != null) {
        	topLevelValue =(String)Overlay.getTopLevelValue((String)o1);
            if (!topLevels.containsKey(topLevelValue)) {
            	if (isMissing(topLevelValue, false)) {
                    c = missingContrastColor;
                }
                else {
                    c = grouped ? g.style.getGroupNextContrastColor()
                                                : g.style.getNextContrastColor();
                }
                topLevels.put(topLevelValue, c);
            }
            else {
            	c = (Color)topLevels.get(topLevelValue);
            }
          }
          else {
        	  if (isMissing(o1, numeric)) {
        		  c = missingContrastColor;
        	  } 
        	  else {
        		  c = grouped ? g.style.getGroupNextContrastColor()
        		                              : g.style.getNextContrastColor();
        	  }
          }
          if (transparency >= 0) {
        	  table.put(o1, Overlay.applyTransparency(c, transparency));
          }
          else {
        	  table.put(o1, overlay.applyDataTransparency(c));
          }
        }
      }

      o = new ColorEncoder(dr, table);
      ((ColorEncoder) o).colorArray = grouped ? g.style.getGroupContrastColorList()
                                                  : g.style.contrastColorList;
      break;

    // Line styles are stored without transparency.
    case 15:
    case 55:
      LineAttrs la;
      while (e.hasMoreElements()) {
        o1 = e.nextElement();
        if (o1 != null) {
          if (topLevels != null) {
        	topLevelValue =(String)Overlay.getTopLevelValue((String)o1);
            if (!topLevels.containsKey(topLevelValue)) {
            	if (isMissing(topLevelValue, false)) {
                    la = missingLineAttrs;
                }
                else {
                    la = grouped ? g.style.getGroupNextLineStyle()
                                                : g.style.getNextLineStyle();
                }
                topLevels.put(topLevelValue, la);
            }
            else {
            	la = (LineAttrs)topLevels.get(topLevelValue);
            }
          }
          else {
        	  if (isMissing(o1, numeric)) {
        		  la = missingLineAttrs;
        	  } 
        	  else {
        		  la = grouped ? g.style.getGroupNextLineStyle()
        		                                : g.style.getNextLineStyle();
        	  }
          }
          table.put(o1, la);
        }
      }

      o = new LineEncoder(dr, table);
      ((LineEncoder) o).styleArray = grouped ? g.style.getGroupLineStyleList()
                                                 : g.style.lineStyleList;
      break;

    // Fill patterns are stored as Integer objects, for missing and non-missing values alike.
    case 21:
      int fp;
      while (e.hasMoreElements()) {
        o1 = e.nextElement();
        if (o1 != null) {
          if (topLevels != null) {
        	topLevelValue =(String)Overlay.getTopLevelValue((String)o1);
            if (!topLevels.containsKey(topLevelValue)) {
            	if (isMissing(topLevelValue, false)) {
                    fp = missingFillPattern;
                }
                else {
                    fp = grouped ? g.style.getGroupNextFillPattern()
                                              : g.style.getNextFillPattern();
                }
                topLevels.put(topLevelValue, new Integer(fp));
            } 
            else {
            	fp = ( (Integer)topLevels.get(topLevelValue) ).intValue();
            }
          }
          else {
        	  if (isMissing(o1, numeric)) {
        		  fp = missingFillPattern;
        	  } 
        	  else {
        		  fp = grouped ? g.style.getGroupNextFillPattern()
        		                              : g.style.getNextFillPattern();
        	  }
          }
          table.put(o1, new Integer(fp));
        }
      }

      o = new FillPatternEncoder(dr, table);
      ((FillPatternEncoder) o).patternArray = grouped ? g.style.getGroupFillPatternList()
                                                           : g.style.fillPatternList;
      break;

    // Marker symbols are stored as Integer objects, with the missing symbol for missing values.
    case 6:
      int ms;
      while (e.hasMoreElements()) {
        o1 = e.nextElement();
        if (o1 != null) {
          if (topLevels != null) {
        	topLevelValue =(String)Overlay.getTopLevelValue((String)o1);
            if (!topLevels.containsKey(topLevelValue)) {
            	if (isMissing(topLevelValue, false)) {
                    ms = missingSymbol;
                }
                else {
                    ms = grouped ? g.style.getGroupNextMarkerSymbol()
                                              : g.style.getNextMarkerSymbol();
                }
                topLevels.put(topLevelValue, new Integer(ms));
            } 
            else {
            	ms = ( (Integer)topLevels.get(topLevelValue) ).intValue();
            }
          }
          else {
        	  if (isMissing(o1, numeric)) {
        		  ms = missingSymbol;
        	  } 
        	  else {
        		  ms = grouped ? g.style.getGroupNextMarkerSymbol()
        		                              : g.style.getNextMarkerSymbol();
        	  }
          }
          table.put(o1, new Integer(ms));
        }
      }

      o = new ShapeEncoder(dr, table);
      ((ShapeEncoder) o).shapeArray = grouped ? g.style.getGroupMarkerSymbolList()
                                                  : g.style.markerSymbolList;
      break;
    }

    // Installs the encoder for dim, replacing any earlier one. For an unlisted dim this installs
    // null.
    overlay.setEncoder(dim, (Encoder) o);

  }


  /**
   * A continuous range gets a PositionEncoder over it. Any other range type leaves the overlay's
   * encoder unchanged.
   */
  public static void setContinuousEncoder(StatGraph g, Overlay overlay, byte dim) {

    DataRange range = overlay.getDataRange(dim);

		if (range instanceof ContinuousRange) {
      final PositionEncoder encoder = new PositionEncoder((ContinuousRange) range);

      overlay.setEncoder(dim, encoder);
	}

  }


  /**
   * True when any of roles 41 to 44 is available on crd.
   */
  public static boolean isIndexVarAssigned(CRD crd) {

    if (crd.isAvailable(42)
     || crd.isAvailable(41)
     || crd.isAvailable(43)
     || crd.isAvailable(44))
      return true;
    else
      return false;
  }


  /**
   * Replaces oldComponent in container with the last element of newComponents at the same index.
   * In an OverlayContainer it keeps the layout name the old component had.
   */
  public static void resolveReferences(Container container, Component oldComponent, 
                                       Component[] newComponents) {

    OverlayContainer oc = null;
    String name = null;

    if (container instanceof OverlayContainer)
      oc = (OverlayContainer) container;


    int index =  -1;
    final Component[] components = container.getComponents();

    // The search stops at the first equal component. If none matches, index stays -1, which
    // Container.add treats as "append at the end".
    for (int i =0;  index < 0 && i < components.length;  i ++) {
      if (components[i].equals(oldComponent)) {
        index = i;

        if (oc != null)
          name = oc.getLayoutComponentName(oldComponent);
      }
    }

    // The old component is removed before the new one is inserted, so the saved index points to
    // its former slot.
    container.remove(oldComponent);

    if (name != null)
      oc.add(newComponents[newComponents.length - 1],
             index, name);
    else
      container.add(newComponents[newComponents.length - 1],
                    index);
  }


  /**
   * True when elem has a child tag that getFirstPlot recognizes. load uses this to choose between
   * the axis path and the non-graph path.
   */
  public static boolean hasGraphElement(final Element elem) {
    if (getFirstPlot(elem) != null)
      return true;
    else
      return false;
  }

  /**
   * Returns the tag of the first child that is one of the listed plot kinds, or null when there is
   * none. Other element tags are skipped.
   */
  public static String getFirstPlot(final Element elem) {

    Element   e = null;
    String    elemTag = "";

    for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {

      if ( ! (node instanceof Element)) continue;

      e = (Element) node;
      elemTag = e.getTagName();

      if (elemTag.equals("QCBlockPlot"))
        return elemTag;
      else if (elemTag.equals("QCPhaseBoxPlot"))
        return elemTag;
      else if (elemTag.equals("QCBoxPlotParm")
            || elemTag.equals("BoxPlotParm"))
        return elemTag;
      else if (elemTag.equals("QCLimitsPlot"))
        return elemTag;
      else if (elemTag.equals("QCNeedlePlot")
            || elemTag.equals("NeedlePlot"))
        return elemTag;
      else if (elemTag.equals("QCScatterPlot")
            || elemTag.equals("ScatterPlot"))
        return elemTag;
      else if (elemTag.equals("QCSeriesPlot")
            || elemTag.equals("SeriesPlot"))
        return elemTag;
      else if (elemTag.equals("QCStarPlot"))
        return elemTag;
    }

    return null;
  }



  /**
   * Reads the Roles, TipFormats and TipLabels children of a plot element into the overlay, then
   * maps the roles listed in the tip attribute to model columns.
   */
  public static void parseRoleTipStuff(Element elem,
                                       DataModel model,
                                       RoleColumnMap map,
                                       Overlay overlay) {

    Element e = StatGraph.getOptionAttrsElement(elem, "Roles");
    if (e != null)
      parseRoleNames(e, model, overlay);

    e = StatGraph.getOptionAttrsElement(elem, "TipFormats");
    if (e != null)
      parseTipFormats(e, overlay);

    e = StatGraph.getOptionAttrsElement(elem, "TipLabels");
    if (e != null)
      parseTipLabels(e, overlay);


    // Tip roles that have metadata get consecutive role ids starting at 300, in list order, and
    // each id is mapped to the role's column in map. Roles without metadata are skipped without
    // using up an id. For example, "Y X" gives 300 for Y and 301 for X.
    String str = elem.getAttribute("tip");

    if (str.length() > 0) {
      final String[] tipRoles = StatGraph.parseList2String(str);
      int cnt = 0;

      final HashMap roleMap = new HashMap();
      for (int i =0;  i < tipRoles.length;  i ++) {
        ColumnMetadata cmd = 
               overlay.getRoleMetadata(tipRoles[i].toUpperCase());

        if (cmd != null) {
          roleMap.put(300 + cnt, tipRoles[i]);


          String tipVarID = cmd.getName();
          int tipcol = model.getColumn(tipVarID);
          map.map(300 + cnt++, tipcol);
        }
      }

      overlay.setTipRoleMap(roleMap);
    }
  }



  /**
   * For each Role child with text content, the data model is looked up from the data-name part of
   * the text, and the role's column metadata is added to the overlay under the upper-cased role
   * name. Roles whose column is not in that model are skipped.
   */
  public static void parseRoleNames(Element elem, StatGraph g, Overlay overlay) {

    String elemTag = "";
    Element e = null;


    for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;

      e = (Element) node;
      elemTag = e.getTagName();

      if (elemTag.equals("Role")) {

        String role = e.getAttribute("name");
        final Node child = e.getFirstChild();

        if (child != null) {
          final String name = child.getNodeValue();
          final String dataName = StatGraph.getDataName(name);

          final DataModel model = g.getData(dataName);
          String varID = StatGraph.getVarID(name);

          if (model.hasColumn(varID)) {
            int col = model.getColumn(varID);
            overlay.addRole(role.toUpperCase(), model.getColumnLabel(col));
          }
        }
      }
    }
  }

  /**
   * Sets the text of each TipFormat child as the format of the matching role's metadata. The role
   * name is upper-cased for the lookup, and unknown roles are ignored.
   */
  public static void parseTipFormats(Element elem, Overlay overlay) {

    ColumnMetadata    cmd;
    String           elemTag = "", role, format;
    Element          e;

    for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;

      e = (Element) node;
      elemTag = e.getTagName();

      if (elemTag.equals("TipFormat")) {

        role = e.getAttribute("name");

        final Node child = e.getFirstChild();
        if (child != null) {
          format = child.getNodeValue();
          cmd = overlay.getRoleMetadata(role.toUpperCase());
          if (cmd != null)
            cmd.setFormat(format);
        }
      }
    }
  }

  /**
   * Sets the text of each TipLabel child as the label of the matching role's metadata, with the
   * same upper-cased lookup and skipping of unknown roles as the tip formats.
   */
  public static void parseTipLabels(Element elem, Overlay overlay) {

    ColumnMetadata cmd;

    String           elemTag = "", role, label;
    Element          e;

    for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;

      e = (Element) node;
      elemTag = e.getTagName();

      if (elemTag.equals("TipLabel")) {

        role = e.getAttribute("name");

        final Node child = e.getFirstChild();
        if (child != null) {
          label = child.getNodeValue();
          cmd = overlay.getRoleMetadata(role.toUpperCase());
          if (cmd != null)
            cmd.setLabel(label);
        }
      }
    }
  }

  /**
   * Builds the transparent text pane that load shows after a required plot fails. Its text is a
   * fixed literal and does not come from the message resources.
   */
  public static Component createMessage() {
    RotatedJTextPane textPane = new RotatedJTextPane();
    textPane.setOpaque(false);
    textPane.setText("Required plot is invalid, all plots are removed.");
    return textPane;
  }


  /**
   * Settles the static axis types before plots are parsed. Explicit option types come first, then
   * the row and column types from an enclosing lattice, then plots with primary="true" from last
   * to first, then the primary-kind plots in document order. Each step fills only axes still
   * undecided, and the search stops once all five are decided.
   */
  public static void decideAxesType(StatGraph g, Element elem,
                                    int[] rowColumnAxesType,
                                    int[] rowColumn2AxesType) {

    final boolean overlay3D;

    // A 3D layout starts with x2 and y2 counted as decided and z undecided. Any other layout
    // counts z as decided.
    if (elem.getTagName().equals("LayoutOverlay3D"))
      overlay3D = true;
    else
      overlay3D = false;

    boolean userSetXType = false,
            userSetX2Type = overlay3D,
            userSetYType = false,
            userSetY2Type = overlay3D,
            userSetZType = ! overlay3D;

    String    elemTag = "";
    Element   e;


    // isUserSetAxisType also writes a type into the static field when the option has no recognized
    // type. An XAxisOpts without type therefore stores LINEAR_AXIS but leaves x undecided.
    for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;

      e = (Element) node;
      elemTag = e.getTagName();

      if (elemTag.equals("XAxisOpts"))
        userSetXType = isUserSetAxisType(e, "X");
      else if (elemTag.equals("X2AxisOpts"))
        userSetX2Type = isUserSetAxisType(e, "X2");
      else if (elemTag.equals("YAxisOpts"))
        userSetYType = isUserSetAxisType(e, "Y");
      else if (elemTag.equals("Y2AxisOpts"))
        userSetY2Type = isUserSetAxisType(e, "Y2");
      else if (elemTag.equals("ZAxisOpts"))
        userSetZType = isUserSetAxisType(e, "Z");
    }


    // Index 0 holds the row (Y) axis type, index 1 the column (X) axis type.
    if (rowColumnAxesType != null) {
      if (rowColumnAxesType[0] != -1) {
        userSetYType = true;

        yAxisType = rowColumnAxesType[0];
      }
      if (rowColumnAxesType[1] != -1) {
        userSetXType = true;

        xAxisType = rowColumnAxesType[1];
      }
    }
    if (rowColumn2AxesType != null) {
      if (rowColumn2AxesType[0] != -1) {
        userSetY2Type = true;

        y2AxisType = rowColumn2AxesType[0];
      }
      if (rowColumn2AxesType[1] != -1) {
        userSetX2Type = true;

        x2AxisType = rowColumn2AxesType[1];
      }
    }



    // If every axis is already fixed by the options or the lattice, the plots are not consulted at
    // all.
    if (userSetXType && userSetX2Type 
     && userSetYType && userSetY2Type && userSetZType)
      return;



    // defined holds the decided flags in the order x, x2, y, y2, z. requiredAxesTypeByPlot updates
    // it, and the local flags are refreshed from it after each plot.
    final boolean[] defined = new boolean[5];
    defined[0] = userSetXType;
    defined[1] = userSetX2Type;
    defined[2] = userSetYType;
    defined[3] = userSetY2Type;
    defined[4] = userSetZType;


    // Plots flagged as primary decide first, searched from the last child.
    for (Node node = elem.getLastChild(); node != null; node = node.getPreviousSibling()) {

      // Only primary-kind plots that are flagged primary="true" are considered in this pass, and a
      // plot's type can go only to axes that are still undecided.
      if ((node instanceof Element) && isPrimaryPlot((Element)node)) {

        final String s = ((Element) node).getAttribute("primary");
        if (s.equalsIgnoreCase("true")) {

          boolean x = false, x2 = false, y = false, y2 = false, z = false;


          // xAxis="X2" targets x2 and any other value targets x. For example, a primary plot on x2
          // whose x2 is already decided contributes nothing for the x dimension.
          String str = ((Element) node).getAttribute("xAxis");
          if (str.equalsIgnoreCase("X2")) {
            if (! userSetX2Type)
              x2 = true;
          }
          else if (! userSetXType)
            x = true;


          str = ((Element) node).getAttribute("yAxis");
          if (str.equalsIgnoreCase("Y2")) {
            if (! userSetY2Type)
              y2 = true;
          }
          else if (! userSetYType)
            y = true;


          if (overlay3D && ! userSetZType)
            z = true;


          requiredAxesTypeByPlot(g, (Element) node, 
                  x, x2, y, y2, z, defined);

          userSetXType  = defined[0];
          userSetX2Type = defined[1];
          userSetYType  = defined[2];
          userSetY2Type = defined[3];
          userSetZType  = defined[4];

          if (userSetXType && userSetX2Type && userSetYType 
           && userSetY2Type && userSetZType)
            return;
        }
      }
    }


    // Any remaining undecided axes are filled from the primary-kind plots in document order,
    // whether or not they are flagged primary, so the first suitable plot decides.
    for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {

      if ((node instanceof Element) && isPrimaryPlot((Element)node)) {

        boolean x = false, x2 = false, y = false, y2 = false, z = false;


        String str = ((Element) node).getAttribute("xAxis");
        if (str.equalsIgnoreCase("X2")) {
          if (! userSetX2Type)
            x2 = true;
        }
        else if (! userSetXType)
          x = true;


        str = ((Element) node).getAttribute("yAxis");
        if (str.equalsIgnoreCase("Y2")) {
          if (! userSetY2Type)
            y2 = true;
        }
        else if (! userSetYType)
          y = true;


        if (overlay3D && ! userSetZType)
          z = true;


        requiredAxesTypeByPlot(g, (Element) node, 
                x, x2, y, y2, z, defined);

        userSetXType  = defined[0];
        userSetX2Type = defined[1];
        userSetYType  = defined[2];
        userSetY2Type = defined[3];
        userSetZType  = defined[4];

        if (userSetXType && userSetX2Type && userSetYType 
         && userSetY2Type && userSetZType)
          return;
      }
    }


  }


  /**
   * Infers axis types from one plot element for the axes whose flags are set, and records them in
   * defined. Only series, scatter and QC limits plots contribute, and other kinds leave everything
   * undecided.
   */
  private static void requiredAxesTypeByPlot(StatGraph g, Element elem, 
                                             boolean x, boolean x2, 
                                             boolean y, boolean y2, 
                                             boolean z, boolean[] defined) {

    // With no axis requested there is nothing to infer, so the data model is not consulted.
    if (! x && ! x2 && ! y && ! y2 && ! z)
      return;

    int types[];
    String elemTag = elem.getTagName();

    // A null type array, such as when the y column is discrete or date-time, leaves the flags
    // unset so that a later plot can decide.
    if (elemTag.equals("SeriesPlot")) {

      types = getXYVariableTypes(g, elem);

      if (types != null) 
        setAxisTypes(x, x2, y, y2, z, types, defined);
    }
    else if (elemTag.equals("ScatterPlot")) {

      types = getXYVariableTypes(g, elem);

      if (types != null)
        setAxisTypes(x, x2, y, y2, z, types, defined);
    }
    else if (elemTag.equals("QCLimitsPlot")) {

      types = QCLimitsParser.getVariableTypes(g, elem);

      if (types != null)
        setAxisTypes(x, x2, y, y2, z, types, defined);
    }

  }


  /**
   * Returns {x type, y type, z type} for the x and y columns of a plot element, or null when the y
   * column is discrete or date-time, or when a discrete x column has more than g.discreteMax
   * values. z is always LINEAR_AXIS.
   */
  private static int[] getXYVariableTypes(final StatGraph g, final Element elem) {

    final int[] types = new int[3];

    String str = elem.getAttribute("x");
    final String dataName = StatGraph.getDataName(str);
    final String xVarID = StatGraph.getVarID(str);

    str = elem.getAttribute("y");
    final String yVarID = StatGraph.getVarID(str);

    final DataModel model = g.getData(dataName);
    final int xcol = model.getColumn(xVarID);
    final int ycol = model.getColumn(yVarID);


    // Metadata type 2 is treated as discrete. A column with a date-time format is treated as time,
    // and anything else as linear.
    ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(xcol);
    if (cmd.getType() == 2) {
      if (valueCountHasExceededMaximum(model,xVarID,g.discreteMax)) {
        return null;
      } 
      else {
        types[0] = QCLayoutOverlayParser.DISCRETE_AXIS;
      }
    }
    else if ((Object) cmd.getFormat() instanceof SASDateTimeFormat)
        types[0] = QCLayoutOverlayParser.TIME_AXIS;
    else
        types[0] = QCLayoutOverlayParser.LINEAR_AXIS;

    
    cmd = (ColumnMetadata) model.getColumnLabel(ycol);
    if (cmd.getType() == 2)
        return null;
    else if ((Object) cmd.getFormat() instanceof SASDateTimeFormat)
        return null;
    else
        types[1] = QCLayoutOverlayParser.LINEAR_AXIS;


    types[2] = QCLayoutOverlayParser.LINEAR_AXIS;

    return types;
  }


  /**
   * x and x2 both take types[0] and y and y2 both take types[1], so a plot sets the same type on
   * whichever member of each pair it was allowed to set.
   */
  private static void setAxisTypes(final boolean x,  final boolean x2, 
                                   final boolean y,  final boolean y2, 
                                   final boolean z,  final int[] types, 
                                   final boolean[] defined) {
    if (x) {
      xAxisType = types[0];
      defined[0] = true;
    }
    if (x2) {
      x2AxisType = types[0];
      defined[1] = true;
    }
    if (y) {
      yAxisType = types[1];
      defined[2] = true;
    }
    if (y2) {
      y2AxisType = types[1];
      defined[3] = true;
    }
    if (z) {
      zAxisType = types[2];
      defined[4] = true;
    }


  }



  /**
   * Tags of the plot kinds that may decide axis types in decideAxesType. Of these, only SeriesPlot
   * and ScatterPlot yield types in requiredAxesTypeByPlot.
   */
  private static boolean isPrimaryPlot(final Element elem) {

    final String elemTag = elem.getTagName();

    if (elemTag.equals("ScatterPlot")
     || elemTag.equals("SeriesPlot")
     || elemTag.equals("StepPlot")
     || elemTag.equals("NeedlePlot")
     || elemTag.equals("VectorPlot")
     || elemTag.equals("BandPlot")
     || elemTag.equals("HistogramParm")
     || elemTag.equals("BarChartParm")
     || elemTag.equals("BarParm")
     || elemTag.equals("WaterfallChart")
     || elemTag.equals("Dendrogram")
     || elemTag.equals("BubblePlot")
     || elemTag.equals("ParetoLine")
     || elemTag.equals("HeatmapParm")
     || elemTag.equals("BoxPlotParm")
     || elemTag.equals("BoxParm")
     || elemTag.equals("HighLowParm")
     || elemTag.equals("ContourPlotParm")
     || elemTag.equals("ContourParm")
     || elemTag.equals("SurfacePlotParm")
     || elemTag.equals("SurfaceParm")
     || elemTag.equals("BiHistogram3DParm")
    )
      return true;
    else
      return false;
  }


  /**
   * Stores the option's type in the static field named by which (X, X2, Y, Y2 or Z) and returns
   * whether the type was given explicitly. A missing or unrecognized type stores LINEAR_AXIS and
   * returns false.
   */
  private static boolean isUserSetAxisType(final Element elem, final String which) {

    boolean userSet = false;
    int type = LINEAR_AXIS;


    String str = elem.getAttribute("type");

    if (str.equalsIgnoreCase("LINEAR")) {
      type = LINEAR_AXIS;
      userSet = true;
    }
    else if (str.equalsIgnoreCase("TIME")) {
      type = TIME_AXIS;
      userSet = true;
    }
    else if (str.equalsIgnoreCase("DISCRETE")) {
      type = DISCRETE_AXIS;
      userSet = true;
    }
    else if (str.equalsIgnoreCase("LOG")) {

      type = LOG_AXIS;
      userSet = true;

      String elemTag = "";


      // For LOG, the base in a LogOpts child is recorded when it is 2, 10 or E. Z has no base
      // field, so its base is not kept.
      for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
        if ( ! (node instanceof Element)) continue;

        elemTag = ((Element) node).getTagName();
        if (elemTag.equals("LogOpts")) {

          double base = -1;
          str = ((Element) node).getAttribute("base");


          if (StatGraph.isNumber(str))
            base = Double.parseDouble(str);
          else if (str.length() > 0 && str.equalsIgnoreCase("E"))
            base = Math.E;

          if (base == 10
           || base == 2
           || base == Math.E) {

            if (which.equals("X"))
              logBaseX = base;
            else if (which.equals("X2"))
              logBaseX2 = base;
            else if (which.equals("Y"))
              logBaseY = base;
            else if (which.equals("Y2"))
              logBaseY2 = base;
          }
        }
      }
    }


    if (which.equals("X"))
      xAxisType = type;
    else if (which.equals("X2"))
      x2AxisType = type;
    else if (which.equals("Y"))
      yAxisType = type;
    else if (which.equals("Y2"))
      y2AxisType = type;
    else if (which.equals("Z"))
      zAxisType = type;


    return userSet;
  }



  /**
   * Reports an option error for a non-empty location other than outside or inside. The caller
   * still uses the value, so a bad location falls into the caller's default branch.
   */
  static public void checkLocation(String loc) {
    if (loc.length() > 0
     && ! loc.equalsIgnoreCase("outside")
     && ! loc.equalsIgnoreCase("inside"))
      StatGraph.printOptionError("LOCATION", loc);
  }


  /**
   * Sets WallFill style defaults on the fill first, then overrides the color from a wallColor
   * attribute. An attribute that does not parse to a color keeps the style color.
   */
  public static void parseWallColor(final StatGraph g,
                                    final Element elem,
                                    FillAttrs fillStyle) {

    GraphStyle.setDefaultFillStyle(g, "", fillStyle, "WallFill");
    if (elem.hasAttribute("wallColor")) {
      Color wc = StatGraph.parseAttrColor("wallColor", g, elem);
      if (wc != null)
        fillStyle.setColor(wc);
    }
  }

  /**
   * Drops the first six characters of the node name and upper-cases the rest. For example,
   * "LayoutOverlay" gives "OVERLAY". A name shorter than six characters makes substring throw.
   */
  public static String getLayoutName(final Node node) {
    return node.getNodeName().substring(6).toUpperCase();
  }


  /**
   * Warns with the variable id and returns true when the group column has more than g.groupMax
   * distinct values.
   */
  public static boolean hasTooManyGroups(StatGraph g,
                                         DataModel model,
                                         String groupVarID) {
    if (valueCountHasExceededMaximum(model,groupVarID,g.groupMax)) {
      final Message text =
            new Message(RB.getStringResource(RB_KEY,
                                             "group.fmt.txt"));
      StatGraph.printWarning(text.toString(groupVarID));
      return true;
    } else
      return false;
  }


  /**
   * An empty variable id counts as not exceeding. Otherwise the column's class values are counted
   * for distinct values, and the result is true only when the count is strictly greater than
   * maximum. For example, 4 distinct values with maximum 3 gives true.
   */
  public static boolean valueCountHasExceededMaximum(DataModel model,
                                                     String varID,
                                                     int maximum) {
    if (varID.length() <= 0) return false;
    final int gcol = model.getColumn(varID);
    final String[] values = model.getColumnAsClassColumn(gcol, true);

    final StringVectorVariable var = new StringVectorVariable();
    var.connectFrom(values);

    int n = var.getUniqueValueCount();
    if (n > maximum) {
      return true;
    } else {
      return false;
    }
  }


  /**
   * Returns the text of the first Role child whose name equals find, ignoring case. A matching
   * Role without a child node is passed over and the search continues, and null means no match.
   */
  public static String getRoleValue(Element roleElement, String find){
    if(roleElement == null)
      return null;
    String tagName = "";
    for (Node node = roleElement.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;
      Element elem = (Element) node;
      tagName  = elem.getTagName();
      if (tagName.equals("Role")){
        String role = elem.getAttribute("name");
        if (role.equalsIgnoreCase(find)){
          final Node child = elem.getFirstChild();
          if (child != null){
            final String name = child.getNodeValue();
            return name;
          }
        }
      }
    }
    return null;
  }

  /**
   * Prefix match on upper-cased names. For example, find "group" matches a role named "GROUP1".
   */
  public static String getRoleValueStartsWith(Element roleElement, String find){
    if(roleElement == null)
      return null;
    String tagName = "";
    find = find.toUpperCase();
    for (Node node = roleElement.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;
      Element elem = (Element) node;
      tagName  = elem.getTagName();
      if (tagName.equals("Role")){
        String role = elem.getAttribute("name");
        role = role.toUpperCase();
        if (role.startsWith(find)){
          final Node child = elem.getFirstChild();
          if (child != null){
            final String name = child.getNodeValue();
            return name;
          }
        }
      }
    }
    return null;
  }

  
  /**
   * Like getRoleValue, but returns only the data-name part of the role text.
   */
  public static String getRoleDataName(Element roleElement, String find){
    if(roleElement == null)
      return null;
    String tagName = "";
    for (Node node = roleElement.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;
      Element elem = (Element) node;
      tagName  = elem.getTagName();
      if (tagName.equals("Role")){
        String role = elem.getAttribute("name");
        if (role.equalsIgnoreCase(find)){
          final Node child = elem.getFirstChild();
          if (child != null){
            final String name = child.getNodeValue();
            final String dataName = StatGraph.getDataName(name);
            return dataName;
          }
        }
      }
    }
    return null;
  }
    
  /**
   * Like getRoleValue, but returns only the variable id of the role text.
   */
  public static String getRoleColumn(Element roleElement, String find){
    if(roleElement == null)
      return null;
    String tagName = "";
    for (Node node = roleElement.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;
      Element elem = (Element) node;
      tagName  = elem.getTagName();
      if (tagName.equals("Role")){
        String role = elem.getAttribute("name");
        if (role.equalsIgnoreCase(find)){
          final Node child = elem.getFirstChild();
          if (child != null){
            final String name = child.getNodeValue();
            StatGraph.getDataName(name);
            final String varID = StatGraph.getVarID(name);
            return varID;
          }
        }
      }
    }
    return null;
  }
  

  /**
   * Unlike getRoleValueStartsWith, the prefix match here is case-sensitive.
   */
  public static String getRoleColumnStartsWith(Element roleElement, String find){
    if(roleElement == null)
      return null;
    String tagName = "";
    for (Node node = roleElement.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;
      Element elem = (Element) node;
      tagName  = elem.getTagName();
      if (tagName.equals("Role")){
        String role = elem.getAttribute("name");
        if (role.startsWith(find)){
          final Node child = elem.getFirstChild();
          if (child != null){
            final String name = child.getNodeValue();
            StatGraph.getDataName(name);
            final String varID = StatGraph.getVarID(name);
            return varID;
          }
        }
      }
    }
    return null;
  }

  
  /**
   * Same as the StatGraph variant, except that every role is resolved against the supplied model
   * and the data-name part of the text is never used.
   */
  public static void parseRoleNames(Element elem, DataModel model, Overlay overlay) {

    String elemTag = "";
    Element e = null;


    for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
      if ( ! (node instanceof Element)) continue;

      e = (Element) node;
      elemTag = e.getTagName();

      if (elemTag.equals("Role")) {

        String role = e.getAttribute("name");
        final Node child = e.getFirstChild();

        if (child != null) {
          final String name = child.getNodeValue();
          String varID = StatGraph.getVarID(name);

          if (model.hasColumn(varID)) {
            int col = model.getColumn(varID);
            overlay.addRole(role.toUpperCase(), model.getColumnLabel(col));
          }
        }
      }
    }
  }

}
