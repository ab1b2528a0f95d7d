/*
 * Builds a QC phase overlay for a statistical graph from an XML element and an optional internal
 * settings element. The element-based load reuses the overlay already bound to the element or
 * makes a new one. It then calls the full load, which resolves the data model named by the xStart
 * attribute and lets loadInternal set flags and phase blocks. After that it maps the role columns,
 * applies fill, line and text styles, and hands the overlay a CRD built from the model and the
 * role map. Any failure makes the full load return false, and the element-based load then returns
 * null.
 */
package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBlockOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCPhaseOverlay;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Color;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class QCPhaseParser {
  public static final String RB_KEY = "QCPhaseParser.";


  /**
   * Returns the overlay on success and null when the full load fails; an overlay already known to
   * graph for elem is reused, so a reload updates it in place.
   */
  public static QCPhaseOverlay load( StatGraph graph, Element elem, Element internal )
  {

    QCPhaseOverlay phase = (QCPhaseOverlay)graph.getObjectFromElement( elem );
    if ( phase == null )
      phase = new QCPhaseOverlay();

    return load( graph, phase, elem, internal ) ? phase : null;

  }

  /**
   * Returns false when the data model is missing, when loadInternal fails, or when a mapped column
   * fails StatGraph.checkVariable; the style steps and CRD setup run only after every role has
   * passed.
   */
  public static boolean load( StatGraph graph, QCPhaseOverlay plot, Element elem, Element internal )
  {
    boolean ok = true;
    boolean valid;
    int col;
    String attr;
    String varId;
    Object cLabel;

    // The data set is chosen from xStart alone; the variable ids of xEnd, phaseIndex, phaseValue
    // and class are all resolved as columns of this same model.
    attr = elem.getAttribute( "xStart" );
    String dataName = StatGraph.getDataName( attr );
    DataModel model = graph.getData( dataName );
    if( model == null )
      return false;

    RoleColumnMap map = new RoleColumnMap();
    // With a null internal element ok stays true, so flags and phase blocks are simply not set and
    // loading goes on.
    if ( internal != null )
      ok = loadInternal( plot, graph, internal, map, model );
    if ( !ok ) {
      return false;
    }

    // Role ids for the column map
    attr = elem.getAttribute( "xStart" );
    varId = StatGraph.getVarID( attr );
    col = model.getColumn( varId );
    cLabel = model.getColumnLabel( col );
    // XSTART and XEND are always checked and mapped; when a check fails, the overlay is removed
    // from the graph with removeNamedGraph before returning false.
    if ( !StatGraph.checkVariable("XSTART", cLabel, null, 1, true )) {
      graph.removeNamedGraph(plot);
      return false;
    }
    map.map( 754, col );
    plot.addRole( "XSTART", cLabel );

    attr = elem.getAttribute( "xEnd" );
    varId = StatGraph.getVarID( attr );
    col = model.getColumn( varId );
    cLabel = model.getColumnLabel( col );
    if ( !StatGraph.checkVariable("XEND", cLabel, null, 1, true )) {
      graph.removeNamedGraph(plot);
      return false;
    }
    map.map( 755, col );
    plot.addRole( "XEND", cLabel );

    attr = elem.getAttribute( "phaseIndex" );
    // The phase index, phase value and class roles are optional: each is looked up only when
    // isValidVar accepts its attribute, and is left unmapped otherwise.
    valid = StatGraph.isValidVar( attr );
    if ( valid ) {
      varId = StatGraph.getVarID( attr );
      col = model.getColumn( varId );
      cLabel = model.getColumnLabel( col );
      if ( !StatGraph.checkVariable("PHASEINDEX", cLabel, null, 1, true )) {
        graph.removeNamedGraph(plot);
        return false;
      }
      map.map( 765, col );
      plot.addRole( "PHASEINDEX", cLabel );
    }

    attr = elem.getAttribute( "phaseValue" );
    valid = StatGraph.isValidVar( attr );
    if ( valid ) {
      varId = StatGraph.getVarID( attr );
      col = model.getColumn( varId );
      cLabel = model.getColumnLabel( col );
      if ( !StatGraph.checkVariable("PHASEVALUE", cLabel, null, 1, true )) {
        graph.removeNamedGraph(plot);
        return false;
      }
      map.map( 766, col );
      plot.addRole( "PHASEVALUE", cLabel );
    }

    // The class attribute feeds the PHASELABEL role.
    attr = elem.getAttribute( "class" );
    valid = StatGraph.isValidVar( attr );
    if ( valid ) {
      varId = StatGraph.getVarID( attr );
      col = model.getColumn( varId );
      cLabel = model.getColumnLabel( col );
      if ( !StatGraph.checkVariable("PHASELABEL", cLabel, null, 1, true )) {
        graph.removeNamedGraph(plot);
        return false;
      }
      map.map( 767, col );
      plot.addRole( "PHASELABEL", cLabel );
    }

    String contextName = graph.style.getContextName();
    plot.setContextName( contextName );

    // The Unicode label style always comes from the graph default, with no attribute or option
    // element on elem.
    TextStyle uni = new TextStyle();
    GraphStyle.setDefaultTextStyle(graph, null, uni, "UnicodeText");
    plot.setUnicodeLabelStyle(uni);

    FillAttrs fs = plot.getBackgroundAttrs();
    // Each style takes two steps: the default is set from the named attribute and style entry,
    // then an option element, when present, overrides it, so the two calls must keep this order.
    GraphStyle.setDefaultFillStyle( graph, elem.getAttribute( "backgroundAttrs" ), fs, "Backfill");
    Element optionElem;
    if (( optionElem = StatGraph.getOptionAttrsElement( elem, "BackgroundAttrs" )) != null )
      StatGraph.parseFillAttrs( graph, optionElem, fs );

    LineAttrs ls = plot.getBorderAttrs();
    GraphStyle.setDefaultDataLineStyle( graph, elem.getAttribute( "axisAttrs" ), ls, "AxisLines" );
    if (( optionElem = StatGraph.getOptionAttrsElement( elem, "AxisAttrs" )) != null )
      StatGraph.parseLineAttrs( graph, optionElem, ls );

    TextStyle ts = plot.getTextStyle();
    GraphStyle.setDefaultTextStyle( graph, elem.getAttribute( "valueAttrs" ), ts, "ValueText" );
    if (( optionElem = StatGraph.getOptionAttrsElement( elem, "ValueAttrs" )) != null )
      StatGraph.parseTextAttrs( graph, optionElem, ts );

    fs = plot.getBlockAttrs();
    GraphStyle.setDefaultFillStyle(graph, elem.getAttribute( "blockAttrs" ), fs, "Block");
    if (( optionElem = StatGraph.getOptionAttrsElement( elem, "BlockAttrs" )) != null )
      StatGraph.parseFillAttrs( graph, optionElem, fs );

    fs = plot.getAltBlockAttrs();
    GraphStyle.setDefaultFillStyle(graph, elem.getAttribute( "altBlockAttrs" ), fs, "AltBlock");
    if (( optionElem = StatGraph.getOptionAttrsElement( elem, "AltBlockAttrs" )) != null )
      StatGraph.parseFillAttrs( graph, optionElem, fs );

    // The header fill starts from the AltBlock default, like the alternate block fill.
    fs = plot.getHeaderAttrs();
    GraphStyle.setDefaultFillStyle(graph, elem.getAttribute( "headerAttrs" ), fs, "AltBlock");
    if (( optionElem = StatGraph.getOptionAttrsElement( elem, "HeaderAttrs" )) != null )
      StatGraph.parseFillAttrs( graph, optionElem, fs );

    // This runs after any HeaderAttrs option, so the header color is always the brightened
    // alternate block color, replacing whatever color the option gave.
    Color color = ColorUtilities.brighter( plot.getAltBlockAttrs().getColor() );
    fs.setColor(color);

    ls = plot.getRefLineAttrs();
    // The reference line and reference fill have no plain attribute; only their option elements
    // can change the defaults.
    GraphStyle.setDefaultLineStyle(graph, null, ls, "Reference");
    if (( optionElem = StatGraph.getOptionAttrsElement( elem, "ReferenceLineAttrs" )) != null )
      StatGraph.parseLineAttrs( graph, optionElem, ls );

    fs = plot.getRefFillAttrs();
    GraphStyle.setDefaultFillStyle(graph, null, fs, "GraphDataStyleDefault");
    if (( optionElem = StatGraph.getOptionAttrsElement( elem, "DataDefaultAttrs" )) != null )
      StatGraph.parseFillAttrs( graph, optionElem, fs );

    // A local grid line style is filled from the GridLines default only to lend its color to the
    // alternate reference fill.
    LineAttrs grid = new LineAttrs();
    GraphStyle.setDefaultLineStyle(graph, null, grid, "GridLines");
    fs = plot.getAltRefFillAttrs();
    fs.setColor( grid.getColor() );

    // The CRD wraps the source model and the role map built above, so every role mapping must be
    // done before this point.
    CRD crd = new CRD();
    crd.setSrcModel(model);
    crd.setSrcMap(map);

    LayoutOverlayParser.parseWhere(graph, crd, plot);

    // The model is set only after parseWhere has been given the CRD.
    plot.setModel(crd);
    return true;
  }


  /**
   * Copies the internal settings onto the overlay and builds a single PHASE block from the Indices
   * list. Returns false when internal is null, when Indices has no Index children, or when there
   * is no Indices child at all, since nPhases then stays 0.
   */
  static boolean loadInternal( QCPhaseOverlay plot, StatGraph graph, Element internal, RoleColumnMap map, DataModel model )
  {
    int value;
    boolean flag;
    int nPhases = 0;
    int nIndex = 0;

    if ( internal == null )
      return false;

    flag = QCParserUtils.getBoolean( "show", internal, true );
    plot.setLegend( flag );

    flag = QCParserUtils.getBoolean( "phaseBoxResponse", internal, false );
    plot.setPhaseBoxResponse( flag );

    value = QCParserUtils.getInteger( "position", internal );
    QCBlockOverlay.LegendPosition position = QCBlockOverlay.LegendPosition.fromInteger( value, QCBlockOverlay.LegendPosition.MAX );
    plot.setLegendPosition( position );

    flag = QCParserUtils.getBoolean( "frame", internal, true );
    plot.setFrame(flag);

    // Horizontal frame and legend fill are always on, and repeat is always off; no attribute
    // controls them.
    flag = true;
    plot.setHFrame(flag);

    flag = true;
    plot.setLegendFill(flag);

    flag = QCParserUtils.getBoolean( "separate", internal, true );
    plot.setVFrame( flag );

    flag = QCParserUtils.getBoolean( "showLabels", internal, true );
    plot.setLabels(flag);

    flag = false;
    plot.setRepeat( flag );

    value = QCParserUtils.getInteger( "labelPosition", internal );
    QCBlockOverlay.LabelPosition labelPos = QCBlockOverlay.LabelPosition.fromInteger( value, QCBlockOverlay.LabelPosition.NONE );
    plot.setLabelPosition( labelPos );

    value = QCParserUtils.getInteger( "labelType", internal );
    QCBlockOverlay.LabelFit labelFit = QCBlockOverlay.LabelFit.fromInteger( value, QCBlockOverlay.LabelFit.TRUNCATED );
    plot.setFitType( labelFit );

    flag = QCParserUtils.getBoolean( "border", internal, true );
    plot.setLegendOutline( flag );

    flag = QCParserUtils.getBoolean( "limits", internal, true );
    plot.setPhaseLimits( flag );

    flag = QCParserUtils.getBoolean( "refLines", internal, true );
    plot.setRefLine( flag );

    value = QCParserUtils.getInteger( "refLineType", internal, 1 );
    plot.setRefLineType( value );

    flag = QCParserUtils.getBoolean( "refFill", internal, true );
    plot.setRefFill( flag );

    // The opacity is read as a double with a default of 0.15 and narrowed to float for the
    // overlay.
    double opacity = QCParserUtils.getOpacity( "refFillOpacity", internal, 0.15f );
    plot.setRefFillOpacity( (float)opacity );

    // To enable/disable creation of phases with line in the middle of the block
    flag = QCParserUtils.getBoolean( "lineBreak", internal, false );
    plot.setPhaseBreak( flag );

    Element child;
    if (( child = ParserUtils.getChildWithTagName( "Indices", internal )) != null ) {
      NodeList nodes = child.getElementsByTagName( "Index" );
      nIndex = nodes.getLength();
      if ( nIndex == 0 )
        return false;

      boolean tracks[] = { false, false, false };
      int ilevel = 1;

      // Only one block is built here, and it holds all Index entries; it is added to the plot
      // after the loop.
      QCBlockOverlay.Block phase = plot.new Block( QCBlockOverlay.BlockType.PHASE );
      nPhases = 1;

      // fillType is read from the internal element itself, and this must happen before the loop,
      // since internal is reassigned to each entry's Labels element below.
      phase.fillType  = QCParserUtils.getString( "fillType", internal, "Alternate" );

      for ( int i = 0; i < nIndex; i++ ) {
        child = (Element)nodes.item( i );
        QCBlockOverlay.BlockEntry entry = plot.new BlockEntry();
        // first and last are 1-based in the XML; first becomes 0-based while last ends up
        // unchanged, e.g. first=3, last=7 gives entry.first 2 and entry.last 7.
        entry.first  = QCParserUtils.getInteger( "first", child ) - 1;
        entry.last   = QCParserUtils.getInteger( "last",  child ) - 1;
        entry.limits = QCParserUtils.getBoolean( "limits", child, true );

        entry.last += 1;

        // Without an explicit level, entries alternate between levels 0 and 1.
        ilevel = ilevel == 0?1:0;
        // ilevel toggles on every entry, even when level is given, so the defaults follow
        // position: a third entry without level gets 0 whatever the first two stated.
        value = QCParserUtils.getInteger( "level", child, ilevel );
        entry.level = value;
        // Even levels give 0 and odd levels give 1, e.g. level 2 gives 0 and level 3 gives 1; a
        // negative odd level also gives 1, since -1 % 2 is -1.
        entry.alternate = (entry.level % 2) == 0?0:1;

        // child and internal are reused here; child is reset from nodes at the top of each pass,
        // so the walk over Index elements is unaffected.
        if (( internal = ParserUtils.getChildWithTagName( "Labels", child )) != null ) {
          NodeList labels = internal.getElementsByTagName( "Label" );
          int n = labels.getLength();
          for ( int j = 0; j < n; j++ ) {
            child = (Element)labels.item(j);
            Vector<QCStylizedTextElement> strings = new Vector<>();
            String s = QCParserUtils.getAttributedText( child,strings );
            if ( s != null && s.length() > 0 && j < tracks.length )
              tracks[j] = true;
          }
        }

        // nEntries is set to the Index count on every pass, so it holds the full count even before
        // all entries are added.
        phase.nEntries = nIndex;
        phase.entries.add( entry );
      }

      plot.addBlock( phase );
    }

    // nPhases is 1 only when the Indices branch ran to its end.
    return nPhases != 0;


  }


}
