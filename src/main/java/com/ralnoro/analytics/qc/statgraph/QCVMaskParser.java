/*
 * Reads a V-mask overlay's XML element into a QCVMaskOverlay in a fixed order: styles first, then
 * the X column and the three optional limits, then hidden options from an _internal child, then
 * the display option, and last a CRD that pairs the data model with the role-to-column map. Each
 * style follows one pattern: a named attribute and a style element name set a default, then a
 * matching option child element, if present, overrides it on the same object. Limit slots are 0
 * for UCL, 1 for LCL and 2 for CTL, and zone slots 0, 1 and 2 take the A, B and C attributes. On
 * any data failure the overlay is removed from the graph before load reports failure, and
 * getVariableTypes separately checks the X and UCL column types.
 */
package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCLimitsOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCVMask;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCVMaskOverlay;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.Vector;

import org.w3c.dom.Element;

public final class QCVMaskParser {
   private static final String PREFIX = null;
   
   public static final String RB_KEY = "QCVMaskParser.";

   /**
    * Reuses the overlay the graph already has for this element, or makes a new one, and returns
    * null instead of the overlay when the two-argument load reports failure.
    */
   public static QCVMaskOverlay load(StatGraph graph, Element elem) {
      QCVMaskOverlay vmask = (QCVMaskOverlay)graph.getObjectFromElement(elem);
      if (vmask == null)
         vmask = new QCVMaskOverlay();
      return load(graph, vmask, elem) ? vmask : null;
   }
   /** Load the data from the given element to the given plot. Also updates plot.model. Returns True on success and False on failure. */
   public static boolean load(StatGraph graph, QCVMaskOverlay plot, Element e) {
      // The context name is stored on the plot and is also the style element for the three zone
      // fills below, while the zone outlines use ControlLimits.
      String contextName = graph.style.getContextName();
      plot.setContextName(contextName);
      
      Element optionElem = null;

      // Unicode TextStyle
      TextStyle uni = new TextStyle();
      // The Unicode style is a new object whose defaults come only from the UnicodeText style
      // element; no attribute is passed and no option child is read for it.
      GraphStyle.setDefaultTextStyle(graph, null, uni, "UnicodeText");
      plot.setUnicodeStyle(uni);

      // Control Limit Colors
      FillAttrs fs = plot.getLimitFillAttrs();
      // The fillAttrs attribute and the ControlLimits style element set the defaults, and a
      // FillAttrs child, if present, then overrides settings on the same fs object.
      GraphStyle.setDefaultFillStyle(graph, e.getAttribute("fillAttrs"), fs, "ControlLimits");
      optionElem = StatGraph.getOptionAttrsElement(e, "FillAttrs");
      if (optionElem != null)
         StatGraph.parseFillAttrs(graph, optionElem, fs);

      // Slot 1 is the LCL, matching setLimitValue(1, ...) for the lcl attribute below.
      LineAttrs ls = plot.getLimitLineAttrs(1);
      GraphStyle.setDefaultDataLineStyle(graph, e.getAttribute("lclLineAttrs"), ls, "ControlLimits");
      optionElem = StatGraph.getOptionAttrsElement(e, "LCLLineAttrs");
      if (optionElem != null)
         StatGraph.parseLineAttrs(graph, optionElem, ls);

      TextStyle ts = plot.getLimitLabelStyle(1);
      GraphStyle.setDefaultTextStyle(graph, e.getAttribute("lclLabelAttrs"), ts, "ValueText");
      optionElem = StatGraph.getOptionAttrsElement(e, "LCLLabelAttrs");
      if (optionElem != null)
         StatGraph.parseTextAttrs(graph, optionElem, ts);

      // Slot 2 is the CTL.
      ls = plot.getLimitLineAttrs(2);
      GraphStyle.setDefaultDataLineStyle(graph, e.getAttribute("ctlLineAttrs"), ls, "ControlLimits");
      optionElem = StatGraph.getOptionAttrsElement(e, "CTLLineAttrs");
      if (optionElem != null)
         StatGraph.parseLineAttrs(graph, optionElem, ls);

      ts = plot.getLimitLabelStyle(2);
      GraphStyle.setDefaultTextStyle(graph, e.getAttribute("ctlLabelAttrs"), ts, "ValueText");
      optionElem = StatGraph.getOptionAttrsElement(e, "CTLLabelAttrs");
      if (optionElem != null)
         StatGraph.parseTextAttrs(graph, optionElem, ts);

      // Slot 0 is the UCL, although it is styled last.
      ls = plot.getLimitLineAttrs(0);
      GraphStyle.setDefaultDataLineStyle(graph, e.getAttribute("uclLineAttrs"), ls, "ControlLimits");
      optionElem = StatGraph.getOptionAttrsElement(e, "UCLLineAttrs");
      if (optionElem != null)
         StatGraph.parseLineAttrs(graph, optionElem, ls);

      ts = plot.getLimitLabelStyle(0);
      GraphStyle.setDefaultTextStyle(graph, e.getAttribute("uclLabelAttrs"), ts, "ValueText");
      optionElem = StatGraph.getOptionAttrsElement(e, "UCLLabelAttrs");
      if (optionElem != null)
         StatGraph.parseTextAttrs(graph, optionElem, ts);

      // Unlike the limit styles, which are edited in place, the sigma legend style is a new object
      // handed to the plot only after it has been parsed.
      TextStyle sigmaTs = new TextStyle();
      GraphStyle.setDefaultTextStyle(graph, e.getAttribute("sigmaLabelAttrs"), sigmaTs, "ValueText");
      optionElem = StatGraph.getOptionAttrsElement(e, "SigmaLabelAttrs");
      if (optionElem != null)
         StatGraph.parseTextAttrs(graph, optionElem, sigmaTs);
      plot.setSigmaLegendTextStyle(sigmaTs);

      // Zone Styles
      fs = plot.getZoneFillAttrs(0);
      // Zone fills default from the context name style element, not from ControlLimits.
      GraphStyle.setDefaultFillStyle(graph, e.getAttribute("zoneAFillAttrs"), fs, contextName);
      optionElem = StatGraph.getOptionAttrsElement(e, "ZoneAFillAttrs");
      if (optionElem != null)
         StatGraph.parseFillAttrs(graph, optionElem, fs);

      ls = plot.getZoneLineAttrs(0);
      GraphStyle.setDefaultDataLineStyle(graph, e.getAttribute("zoneAOutlineAttrs"), ls, "ControlLimits");
      optionElem = StatGraph.getOptionAttrsElement(e, "ZoneAOutlineAttrs");
      if (optionElem != null)
         StatGraph.parseLineAttrs(graph, optionElem, ls);

      fs = plot.getZoneFillAttrs(1);
      GraphStyle.setDefaultFillStyle(graph, e.getAttribute("zoneBFillAttrs"), fs, contextName);
      optionElem = StatGraph.getOptionAttrsElement(e, "ZoneBFillAttrs");
      if (optionElem != null)
         StatGraph.parseFillAttrs(graph, optionElem, fs);

      ls = plot.getZoneLineAttrs(1);
      GraphStyle.setDefaultDataLineStyle(graph, e.getAttribute("zoneBOutlineAttrs"), ls, "ControlLimits");
      optionElem = StatGraph.getOptionAttrsElement(e, "ZoneBOutlineAttrs");
      if (optionElem != null)
         StatGraph.parseLineAttrs(graph, optionElem, ls);

      fs = plot.getZoneFillAttrs(2);
      GraphStyle.setDefaultFillStyle(graph, e.getAttribute("zoneCFillAttrs"), fs, contextName);
      optionElem = StatGraph.getOptionAttrsElement(e, "ZoneCFillAttrs");
      if (optionElem != null)
         StatGraph.parseFillAttrs(graph, optionElem, fs);

      ls = plot.getZoneLineAttrs(2);
      GraphStyle.setDefaultDataLineStyle(graph, e.getAttribute("zoneCOutlineAttrs"), ls, "ControlLimits");
      optionElem = StatGraph.getOptionAttrsElement(e, "ZoneCOutlineAttrs");
      if (optionElem != null)
         StatGraph.parseLineAttrs(graph, optionElem, ls);

      // All three zone text styles read the same zoneLabelAttrs attribute and the same
      // ZoneLabelAttrs child, so the element gives every zone one label setting.
      ts = plot.getZoneTextStyle(0);
      GraphStyle.setDefaultTextStyle(graph, e.getAttribute("zoneLabelAttrs"), ts, "ValueText");
      optionElem = StatGraph.getOptionAttrsElement(e, "ZoneLabelAttrs");
      if (optionElem != null)
         StatGraph.parseTextAttrs(graph, optionElem, ts);

      ts = plot.getZoneTextStyle(1);
      GraphStyle.setDefaultTextStyle(graph, e.getAttribute("zoneLabelAttrs"), ts, "ValueText");
      optionElem = StatGraph.getOptionAttrsElement(e, "ZoneLabelAttrs");
      if (optionElem != null)
         StatGraph.parseTextAttrs(graph, optionElem, ts);

      ts = plot.getZoneTextStyle(2);
      GraphStyle.setDefaultTextStyle(graph, e.getAttribute("zoneLabelAttrs"), ts, "ValueText");
      optionElem = StatGraph.getOptionAttrsElement(e, "ZoneLabelAttrs");
      if (optionElem != null)
         StatGraph.parseTextAttrs(graph, optionElem, ts);

      // Out Of Control Colors
      fs = plot.getOOCFillAttrs();
      // Out-of-control fill and outline defaults come from the RunTest style element.
      GraphStyle.setDefaultFillStyle(graph, e.getAttribute("outFillAttrs"), fs, "RunTest");
      optionElem = StatGraph.getOptionAttrsElement(e, "OutFillAttrs");
      if (optionElem != null)
         StatGraph.parseFillAttrs(graph, optionElem, fs);

      ls = plot.getOutLineAttrs();
      GraphStyle.setDefaultDataLineStyle(graph, e.getAttribute("outlineAttrs"), ls, "RunTest");
      optionElem = StatGraph.getOptionAttrsElement(e, "OutlineAttrs");
      if (optionElem != null)
         StatGraph.parseLineAttrs(graph, optionElem, ls);

      
      String s = QCParserUtils.getString("name",e);
      s = QCParserUtils.getString("_stmt",e);
      s = QCParserUtils.getString("legendLabel",e);

      // Get the data element to use
      String varName = e.getAttribute("x");
      // The data set name comes only from the x attribute; the lcl, ctl and ucl columns below are
      // looked up by their variable ID in this same model.
      String dataName = StatGraph.getDataName(varName);
      DataModel m = graph.getData(dataName);
      // A missing model removes the overlay from the graph with removeNamedGraph before returning
      // false, the same path each column check below takes on failure.
      if (m == null) {
         graph.removeNamedGraph(plot);
         return false;
      } 

      RoleColumnMap map = new RoleColumnMap();

      String varID = StatGraph.getVarID(varName);
      int col = m.getColumn(varID);
      // X is checked with no required class, while each limit column below must pass the check
      // with Double.class.
      if(!StatGraph.checkVariable("X",m.getColumnLabel(col),null,1,true)){
        graph.removeNamedGraph(plot);
        return false;
      }
      // Role code 10 carries X in the map; the limits use 752 for LCL, 753 for CTL and 751 for
      // UCL, and setRole gets the same code so the plot and the map agree.
      map.map(10, col);
      plot.addRole("X",m.getColumnLabel(col));

      // process all the optional variables
      String str = e.getAttribute("lcl");
      // Each limit takes one of three forms: a column reference when getDataName finds a data
      // name, a number such as "2.5" stored by setLimitValue, or the missing option stored as NaN;
      // any other text, empty included, leaves the slot as it was.
      if( StatGraph.getDataName(str).length()>0) {
          varName = str;
          varID = StatGraph.getVarID(varName);
          col = m.getColumn(varID);
          if(!StatGraph.checkVariable("LCL",m.getColumnLabel(col),Double.class,1,true)){
            graph.removeNamedGraph(plot);
            return false;
          }
          map.map(752, col);
          plot.addRole("LCL",m.getColumnLabel(col));
          // Role and variable ID are recorded only for a column limit; a constant limit sets
          // neither.
          plot.setRole(1,(short) 752);
          plot.setVarID(1,varID);
      } else if( StatGraph.isNumber( str )) {
          plot.setLimitValue( 1, Double.parseDouble( str ));
      } else if( str.equals( StatGraph.missingOption )) {
          plot.setLimitValue( 1, Double.NaN );
      }
        
      str = e.getAttribute("ctl");
      if( StatGraph.getDataName(str).length()>0) {
          varName = str;
          varID = StatGraph.getVarID(varName);
          col = m.getColumn(varID);
          if(!StatGraph.checkVariable("CTL",m.getColumnLabel(col),Double.class,1,true)){
            graph.removeNamedGraph(plot);
            return false;
          }
          map.map(753, col);
          plot.addRole("CTL",m.getColumnLabel(col));
          plot.setRole(2,(short) 753);
          plot.setVarID(2,varID);
      } else if( StatGraph.isNumber( str )) {
          plot.setLimitValue( 2, Double.parseDouble( str ));
      } else if( str.equals( StatGraph.missingOption )) {
          plot.setLimitValue( 2, Double.NaN );
      }

      str = e.getAttribute("ucl");
      // UCL is read last but stored in slot 0, so its role code 751 goes with index 0.
      if( StatGraph.getDataName(str).length()>0) {
          varName = str;
          varID = StatGraph.getVarID(varName);
          col = m.getColumn(varID);
          if(!StatGraph.checkVariable("UCL",m.getColumnLabel(col),Double.class,1,true))
          {
            graph.removeNamedGraph(plot);
            return false;
          }
          map.map(751, col);
          plot.addRole("UCL",m.getColumnLabel(col));
          plot.setRole(0, (short) 751);
          plot.setVarID(0,varID);
      } else if( StatGraph.isNumber( str )) {
          plot.setLimitValue( 0, Double.parseDouble( str ));
      } else if( str.equals( StatGraph.missingOption )) {
          plot.setLimitValue( 0, Double.NaN );
      }

      // process internal options
      Element _internal = ParserUtils.getChildWithTagName( "_internal", e );
      // Internal options are read only after every column has passed its check, so a failed load
      // returns before any V-mask setting is touched.
      loadInternal(graph, plot, e, _internal);
            
      // display & context
      s = QCParserUtils.getString("display", e);
      // All three limit lines are switched off whatever the display option says; only the in-fill
      // flag depends on it.
      plot.setLimitDisplay( 1, false);
      plot.setLimitDisplay( 2, false);
      plot.setLimitDisplay( 0, false);
      // Empty, standard or all turn in-fill on and none turns it off; any other value is split
      // into a list where fill turns it on and none turns it off and stops the scan, so "fill
      // none" ends off, "none fill" ends off and "outline" alone ends off.
      if (s.length() == 0 || s.equalsIgnoreCase("standard") || s.equalsIgnoreCase("all")) {
         plot.setInFill(true);
      } else if (s.equalsIgnoreCase("none")) {
         plot.setInFill(false);
      } else {
         plot.setInFill(false);
         String[] opts = StatGraph.parseList2String(s);
         for (int i = 0; i < opts.length; i++) {
            if (opts[i].equalsIgnoreCase("fill")) {
               plot.setInFill(true);
            } else if (opts[i].equalsIgnoreCase("none")) {
               plot.setInFill(false);
               break;
            }
         }
      }
      
      // The CRD wraps the source model and the role map, and the where clause is applied to it
      // before it becomes the plot's model.
      CRD crd = new CRD(); 
      crd.setSrcModel(m);
      crd.setSrcMap(map);

      LayoutOverlayParser.parseWhere(graph, crd, plot);
      plot.setModel(crd);
      return true;
   }

  /**
   * Get the variable types for the X variable and the limits based upon the X and UCL data types and their formats.
   * @return the types, or null if the combination of meta data types won't work for this overlay
   */
  protected static int[] getVariableTypes(StatGraph graph, Element elem) {
     // Index 0 holds the X type and indexes 1 and 2 the limit types; the limit types are always 0
     // whenever the method returns an array.
     int[] types = new int[3];
     String str = elem.getAttribute("x");
     String dataName = StatGraph.getDataName(str);
     String xVarID = StatGraph.getVarID(str);
     str = elem.getAttribute("ucl");
     String yVarID = StatGraph.getVarID(str);
     
      // The model comes from the x attribute's data name and the UCL column is found by ID in that
      // model, so ucl must name a column of the same model.
      DataModel model = graph.getData(dataName);
      int xcol = model.getColumn( xVarID );
      int ycol = model.getColumn( yVarID );

     ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel( xcol );
     // For type code 2 the X column gives 2 unless its value count exceeds graph.discreteMax,
     // which returns null; any other type gives 1 with a SASDateTimeFormat format and 0 otherwise.
     if( cmd.getType()==2 ) {
        // cannot add data if exceeded max
        if( QCLayoutOverlayParser.valueCountHasExceededMaximum( model, xVarID, graph.discreteMax )) {
          return null;
        } else {
           types[0] = 2;
        }
     } else {
        Object format = cmd.getFormat();
        if( format instanceof SASDateTimeFormat ) {
           types[0] = 1;
        } else {
          types[0] = 0;
        }
     }

     cmd = (ColumnMetadata) model.getColumnLabel( ycol );
     // The UCL column must be neither type code 2 nor date-time formatted, otherwise the method
     // returns null.
     if( cmd.getType()==2 ) {
       return null;
     }
     Object format = cmd.getFormat();
     if( format instanceof SASDateTimeFormat ) {
        return null;
     }
     types[1]     = 0;

     types[2]     = 0;
     return types;
  }

  
  static void loadInternal(StatGraph graph, QCVMaskOverlay plot, Element e, Element _internal) {
     // Without an _internal child every internal setting keeps the plot's current value.
     if (_internal == null) {
        return;
     } else {
        Vector<Element> flist = new Vector<Element>();

        boolean b; 
        float f; 
        
        b = QCParserUtils.getBoolean("debug",_internal,false);
        plot.setDebug(b);
        b = QCParserUtils.getBoolean("phaseBoxResponse",_internal,false);
        plot.setPhaseBoxResponse(b);
        // When absent, transparency defaults to 0, in-fill and out-fill opacity to 1, and overlap
        // opacity to 0.25.
        f = QCParserUtils.getOpacity("transparency",_internal,0.f);
        plot.setTransparency(f);
        f = QCParserUtils.getOpacity("inFillOpacity",_internal,1.f);
        plot.infillOpacity = f;
        f = QCParserUtils.getOpacity("outFillOpacity",_internal,1.f);
        plot.outfillOpacity = f;
        f = QCParserUtils.getOpacity("overlapOpacity",_internal,0.25f);
        plot.overlapOpacity = f;

        // scheme type identifies the scheme and must be created first as it used to setup the VMask
        String stype = QCParserUtils.getString("scheme",_internal,null);
        // A missing scheme means SCHEME_SHEWHART, which reads no mask parameters; setVMask
        // receives the new mask before its fields are filled from the element.
        QCLimitsOverlay.QCLimitScheme scheme = (stype==null) ? QCLimitsOverlay.QCLimitScheme.SCHEME_SHEWHART : QCLimitsOverlay.QCLimitScheme.fromString(stype);
        plot.setSchemeType(scheme);
        QCVMask vmask = new QCVMask();
        plot.setVMask(vmask, scheme);
        // SCHEME_ONESIDED reads mu0, sigma0, delta, shift and beta and then falls through to the
        // shared h, k, origin, winsor and ARL values; any scheme other than these two reads only
        // the shared values.
        switch (scheme) {
        case SCHEME_ONESIDED:
           vmask.mu0 = QCParserUtils.getDouble("mu0",_internal);
           vmask.sigma0 = QCParserUtils.getDouble("sigma0",_internal);
           vmask.delta = QCParserUtils.getDouble("delta",_internal);
           vmask.shift = QCParserUtils.getDouble("shift",_internal);
           vmask.beta = QCParserUtils.getDouble("beta",_internal);
           // falls through to the common mask parameters
        default:
            vmask.h = QCParserUtils.getDouble("h",_internal);
            vmask.hScaled = QCParserUtils.getDouble("hScaled",_internal);
            vmask.k = QCParserUtils.getDouble("k",_internal);
            vmask.kAdjust = QCParserUtils.getDouble("kAdjust",_internal);
            vmask.kScaled = QCParserUtils.getDouble("kScaled",_internal);
            vmask.originIndex = QCParserUtils.getDouble("originIndex",_internal);
            vmask.originX = QCParserUtils.getDouble("originX",_internal);
            vmask.originY = QCParserUtils.getDouble("originY",_internal);
            vmask.winsor = QCParserUtils.getDouble("winsor",_internal);
            vmask.ARLOut = QCParserUtils.getDouble("ARLOut",_internal);
            vmask.ARLIn = QCParserUtils.getDouble("ARLIn",_internal);
            break;
        case SCHEME_SHEWHART:
           break;
        }
        // The legend defaults to shown, and display is set on for every scheme that reaches here,
        // Shewhart included.
        vmask.legend = QCParserUtils.getBoolean("legend", _internal, true);
        vmask.display = true;
     }
    }


}
