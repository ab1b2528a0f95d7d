/*
 * Reads a vary-line overlay's XML element into a QCVaryLineOverlay: line and curve label styles,
 * label text, location and position, hidden options from an _internal child, and last the X and Y
 * columns mapped into a CRD that becomes the line's model. Styles take defaults from attributes
 * and style element names first, then a LineAttrs or CurveLabelAttrs child, if found, overrides
 * them. If the data model is missing or either column fails its check, the line is removed from
 * the graph and load returns false, so the two-argument load returns null.
 */
package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCVaryLine;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCVaryLineOverlay;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.util.gtk.TextStyle;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 
 * VaryLine overlay is defined by two columns X and Y. 
 *
 */
public final class QCVaryLineParser  {
   
   public static final String RB_KEY = "QCVaryLineParser.";
   
   /**
    * Reuses the overlay the graph already has for this element when there is one.
    */
   public static QCVaryLineOverlay load(StatGraph graph, Element elem) {
      QCVaryLineOverlay line = (QCVaryLineOverlay)graph.getObjectFromElement(elem);
      if (line == null)
         line = new QCVaryLineOverlay();
      return load(graph, line, elem) ? line : null;
   }
   /** Load the data from the given element to the given plot. Also updates plot.model. Returns True on success and False on failure. */
   public static boolean load(StatGraph graph, QCVaryLineOverlay line, Element e) {
      // loop attribute and property nodes
      Node node = e.getFirstChild();
      Element labelElement = null;
      Element lineElement = null;
      String elemTag = "";
      String s = "";
      // Only direct children are scanned; if a tag appears twice, the later element wins.
      while (node != null) {
         if (node instanceof Element) {
            elemTag = ((Element)node).getTagName();
            if ( elemTag.equals( "CurveLabelAttrs" )) {
               labelElement = (Element)node;
            } else if ( elemTag.equals( "LineAttrs" )) {
               lineElement  = (Element)node;
            }
         }
         node = node.getNextSibling();
      }    
      
      s = e.getAttribute("lineAttrs");
      String labelAttrs = e.getAttribute("curveLabelAttrs");
      LineAttrs ls = line.getLineAttrs();
      GraphStyle.setDefaultDataLineStyle(graph, s, ls, "Reference");
      if (lineElement != null)
         StatGraph.parseLineAttrs(graph, lineElement, ls);

      TextStyle ts = line.getLabelAttrs();
      GraphStyle.setDefaultTextStyle(graph, labelAttrs, ts, "ValueText");
      if (labelElement != null)
         StatGraph.parseTextAttrs(graph, labelElement, ts);
      
      // labelstring, labellocation, labelposition
      s = e.getAttribute("curveLabel");
      // An empty curveLabel leaves the label string unchanged.
      if (s.length() > 0) line.setLabelString(s);
      
      // 0 = inside, 1 = outside
      int location = 0;
      // Location is used only to choose the position below; an unknown non-empty value is reported
      // and treated as inside.
      s = e.getAttribute("curveLabelLocation");
      if ( s.equalsIgnoreCase("INSIDE")) {
         location = 0;
      } else if ( s.equalsIgnoreCase("OUTSIDE")) {
         location = 1;
      } else if (s.length()>0) {
         StatGraph.printOptionError("CURVELABELLOCATION", s);
      }

      QCVaryLine.LabelPos position = QCVaryLine.LabelPos.INNER_LEFT;
      s = e.getAttribute("curveLabelPosition");
      // MIN and MAX apply in both locations, START and END only inside, and AUTO only outside;
      // anything else takes the location's default and is reported when non-empty, so OUTSIDE with
      // START gives OUTER_RIGHT plus an option error.
      if ( s.equalsIgnoreCase("MIN")) {
         position = QCVaryLine.LabelPos.INNER_LEFT;
      } else if ( s.equalsIgnoreCase("MAX")) {
         position = QCVaryLine.LabelPos.INNER_RIGHT;
      } else if ( s.equalsIgnoreCase("START") && location==0) {
         position = QCVaryLine.LabelPos.INNER_LEFT;
      } else if ( s.equalsIgnoreCase("END") && location==0) {
         position = QCVaryLine.LabelPos.INNER_RIGHT;
      } else if ( s.equalsIgnoreCase("AUTO") && location==1) {
         position = QCVaryLine.LabelPos.OUTER_RIGHT;
      } else {
         if (location==1)
            position = QCVaryLine.LabelPos.OUTER_RIGHT;
         else
            position = QCVaryLine.LabelPos.INNER_LEFT;

         if (s.length()>0) StatGraph.printOptionError("CURVELABELPOSITION", s);
      }
      line.setLabelPosition(position);

      // process internal options
      Element _internal = ParserUtils.getChildWithTagName( "_internal", e );
      // Internal options are applied before the data is checked, so they stay on the line even
      // when load later returns false.
      loadInternal(graph, line, _internal);
            
      // Get the data element to use
      String varName = e.getAttribute("x");
      String dataName = StatGraph.getDataName(varName);
      DataModel m = graph.getData(dataName);
      if (m == null) {
         graph.removeNamedGraph(line);
         return false;
      } 

      RoleColumnMap map = new RoleColumnMap();

      varName = e.getAttribute("x");
      String varID = StatGraph.getVarID(varName);
      int col = m.getColumn(varID);
      if( !StatGraph.checkVariable("X",m.getColumnLabel(col),null,1,true) ) {
        graph.removeNamedGraph(line);
        return false;
      }
      // Role codes 10 and 11 carry X and Y into the map, and both columns come from the model
      // named by the x attribute.
      map.map(10, col);
      line.addRole("X",m.getColumnLabel(col));

      varName = e.getAttribute("y");
      varID = StatGraph.getVarID(varName);
      col = m.getColumn(varID);
      if( !StatGraph.checkVariable("Y",m.getColumnLabel(col),null,1,true) ) {
        graph.removeNamedGraph(line);
        return false;
      }
      map.map(11, col);
      line.addRole("Y",m.getColumnLabel(col));
      
      
      CRD crd = new CRD(); 
      crd.setSrcModel(m);
      crd.setSrcMap(map);

      LayoutOverlayParser.parseWhere(graph, crd, line);
      line.setModel(crd);
      return true;
   }

    /** process internal options, not provided in regular syntax */
    static void loadInternal(StatGraph graph, QCVaryLineOverlay plot, Element _internal) {
       if (_internal == null) {
          return;
       } else {
          boolean b; 
          b = QCParserUtils.getBoolean("debug",_internal,false);
          plot.setDebug(b);        
          int i = QCParserUtils.getInteger("context",_internal); 
          QCOverlay.QCResponseContext.fromInteger(i, QCOverlay.QCResponseContext.Y);
          b = QCParserUtils.getBoolean("phaseBoxResponse",_internal,false);
          plot.setPhaseBoxResponse(b);
          // When absent, the label is placed above and phaseIndex is -1.
          b = QCParserUtils.getBoolean("above",_internal,true);
          plot.setLabelAbove(b);
          i = QCParserUtils.getInteger("phaseIndex",_internal,-1);
          plot.setPhaseIndex(i);
       }
    }
}
