package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCLimitsOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCVMask;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCZone;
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
import org.w3c.dom.NodeList;

/**
 * Defines the function for parsing a limits plot.
 */
public final class QCLimitsParser {
    // static constants 
    private static final String PREFIX = null;
    
    public static final String RB_KEY = "QCLimitsParser.";
    
    // static methods

    /** Parse a limits plot. 
     * @param graph The StatGraph.
     * @param elem The XML element.
     */
    public static QCLimitsOverlay load(StatGraph graph, Element elem) {
        // A plot already bound to this element is reused and reloaded; a new overlay is created
        // only when the graph has none for it.
        QCLimitsOverlay plot = (QCLimitsOverlay)(graph.getObjectFromElement(elem));
        if (plot == null) {
            plot = new QCLimitsOverlay();
        }
        // Returns null rather than a half-built plot when validation fails. A failed load has
        // already removed the plot from the graph's named graphs.
        return QCLimitsParser.load(graph, plot, elem) ? plot : null;
    }
    
    /** Parse an XML element into a limits plot. 
     * @param graph The StatGraph
     * @param plot The seriesPlot
     * @param elem The XML element 
     * @return True if the limits plot is valid, false otherwise
     */
    public static boolean load(StatGraph graph, 
                               QCLimitsOverlay plot, 
                               Element elem) {
        // The context name
        String contextName = graph.style.getContextName();
        plot.setContextName(contextName);

        Element optElem;
        TextStyle uni;
        LineAttrs ls;
        FillAttrs fs;

        // the unicode style to use for graph text
        uni = new TextStyle();
        // Passing null means no attribute overrides the style, so the unicode style always comes
        // from the "UnicodeText" default.
        GraphStyle.setDefaultTextStyle(graph, null, uni, "UnicodeText");
        plot.setUnicodeStyle(uni);
        
        // the fill attrs to use for the phase background areas
        fs = plot.getBackgroundAttrs();
        // Each style follows the same pattern: first the graph default, optionally named by an
        // attribute, then any matching option element on top.
        GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("backgroundAttrs"), fs, "Backfill");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "BackgroundAttrs")) != null) {
            StatGraph.parseFillAttrs(graph, optElem, fs);
        }

        // the fill attrs to use for the colored limit fill 
        fs = plot.getLimitFillAttrs();
        GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("fillAttrs"), fs, "ControlLimits");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "FillAttrs")) != null) {
            StatGraph.parseFillAttrs(graph, optElem, fs);
        }

        // the line attrs to use for the LCL line
        ls = plot.getLimitLineAttrs(1);
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("lclLineAttrs"), ls, "ControlLimits");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "LCLLineAttrs")) != null) {
            StatGraph.parseLineAttrs(graph, optElem, ls);
        }

        // the text style to use for the LCL label
        TextStyle ts = plot.getLimitLabelStyle(1);
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("lclLabelAttrs"), ts, "ValueText");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "LCLLabelAttrs")) != null) {
            StatGraph.parseTextAttrs(graph, optElem, ts);
        }

        // the line attrs to use for the CTL line
        ls = plot.getLimitLineAttrs(2);
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("ctlLineAttrs"), ls, "ControlLimits");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "CTLLineAttrs")) != null) {
            StatGraph.parseLineAttrs(graph, optElem, ls);
        }

        // the text style to use for the CTL label
        ts = plot.getLimitLabelStyle(2);
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("ctlLabelAttrs"), ts, "ValueText");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "CTLLabelAttrs")) != null) {
            StatGraph.parseTextAttrs(graph, optElem, ts);
        }

        // the line attrs to use for the UCL line 
        ls = plot.getLimitLineAttrs(0);
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("uclLineAttrs"), ls, "ControlLimits");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "UCLLineAttrs")) != null) {
            StatGraph.parseLineAttrs(graph, optElem, ls);
        }

        // the text style to use for the UCL label
        ts = plot.getLimitLabelStyle(0);
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("uclLabelAttrs"), ts, "ValueText");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "UCLLabelAttrs")) != null) {
            StatGraph.parseTextAttrs(graph, optElem, ts);
        }

        // the text style to use for the sigma labels
        TextStyle sigmaLabelStyle = new TextStyle();
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("sigmaLabelAttrs"), sigmaLabelStyle, "ValueText");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "SigmaLabelAttrs")) != null) {
            StatGraph.parseTextAttrs(graph, optElem, sigmaLabelStyle);
        }
        // The sigma style is a new object handed to the plot, unlike the styles above, which are
        // edited in place through the plot's getters.
        plot.setSigmaLegendTextStyle(sigmaLabelStyle);

        // the text style to use for the phase labels 
        ts = plot.getPhaseLimitStyle();
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"), ts, "DataText");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "LabelAttrs")) != null) {
            StatGraph.parseTextAttrs(graph, optElem, ts);
        }

        // the text style to use for the zone labels
        ts = plot.getZoneLabelStyle();
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("zoneLabelAttrs"), ts, "DataText");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "ZoneLabelAttrs")) != null) {
            StatGraph.parseTextAttrs(graph, optElem, ts);
        }

        // the fill attrs to use for zone A fill
        fs = plot.getZoneFillAttrs(0);
        // Zone fills default to the style named by the graph's context name, while zone outlines
        // use "ControlLimits".
        GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("zoneAFillAttrs"), fs, contextName);
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "ZoneAFillAttrs")) != null) {
            StatGraph.parseFillAttrs(graph, optElem, fs);
        }

        // the line attrs to use for zone A outline
        ls = plot.getZoneLineAttrs(0);
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("zoneAOutlineAttrs"), ls, "ControlLimits");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "ZoneAOutlineAttrs")) != null) {
            StatGraph.parseLineAttrs(graph, optElem, ls);
        }

        // the fill attrs to use for zone B fill
        fs = plot.getZoneFillAttrs(1);
        GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("zoneBFillAttrs"), fs, contextName);
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "ZoneBFillAttrs")) != null) {
            StatGraph.parseFillAttrs(graph, optElem, fs);
        }

        // the line attrs to use for zone B outline
        ls = plot.getZoneLineAttrs(1);
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("zoneBOutlineAttrs"), ls, "ControlLimits");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "ZoneBOutlineAttrs")) != null) {
            StatGraph.parseLineAttrs(graph, optElem, ls);
        }

        // the fill attrs to use for zone C fill  
        fs = plot.getZoneFillAttrs(2);
        GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("zoneCFillAttrs"), fs, contextName);
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "ZoneCFillAttrs")) != null) {
            StatGraph.parseFillAttrs(graph, optElem, fs);
        }

        // the line attrs to use for zone C outline
        ls = plot.getZoneLineAttrs(2);
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("zoneCOutlineAttrs"), ls, "ControlLimits");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "ZoneCOutlineAttrs")) != null) {
            StatGraph.parseLineAttrs(graph, optElem, ls);
        }

        // the text style to use for the upper zone labels
        ts = plot.getZoneTextStyle(0);
        // The three zone text styles read the same attribute and option element, so they start out
        // identical.
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("zoneLabelAttrs"), ts, "ValueText");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "ZoneLabelAttrs")) != null) {
            StatGraph.parseTextAttrs(graph, optElem, ts);
        }

        // the text style to use for the middle zone labels
        ts = plot.getZoneTextStyle(1);
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("zoneLabelAttrs"), ts, "ValueText");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "ZoneLabelAttrs")) != null) {
            StatGraph.parseTextAttrs(graph, optElem, ts);
        }

        // the text style to use for the bottom zone labels
        ts = plot.getZoneTextStyle(2);
        GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("zoneLabelAttrs"), ts, "ValueText");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "ZoneLabelAttrs")) != null) {
            StatGraph.parseTextAttrs(graph, optElem, ts);
        }

        // the fill attrs used for the subgroups that were out of control
        fs = plot.getOOCFillAttrs();
        GraphStyle.setDefaultFillStyle(graph, elem.getAttribute("outFillAttrs"), fs, "RunTest");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "OutFillAttrs")) != null) {
            StatGraph.parseFillAttrs(graph, optElem, fs);
        }

        // the line attrs used for the out-of-control outline
        ls = plot.getOutLineAttrs();
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("outlineAttrs"), ls, "RunTest");
        if ((optElem = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs")) != null) {
            StatGraph.parseLineAttrs(graph, optElem, ls);
        }

        // the plot's name, statement and legend label are read but not applied
        String s = QCParserUtils.getString("name", elem);
        s = QCParserUtils.getString("_stmt", elem);
        s = QCParserUtils.getString("legendLabel", elem);

        // ------------------------------
        // Parse child roles of the plot
        // ------------------------------
    
        // X 
        String varName = elem.getAttribute("x");
        String dataName = StatGraph.getDataName(varName);
        DataModel model = graph.getData(dataName);
        if (model == null) {
            graph.removeNamedGraph(plot);
            return false;
        }
        
        RoleColumnMap map = new RoleColumnMap();

        String varID = StatGraph.getVarID(varName);
        int col = model.getColumn(varID);

        // X passes null as the required class, while the limit and index columns pass
        // Double.class.
        if (!StatGraph.checkVariable("X", model.getColumnLabel(col), null, 1, true)) {
            graph.removeNamedGraph(plot);
            return false;
        }
        map.map(10, col);
        plot.addRole("X", model.getColumnLabel(col));
        
        // LCL
        String attr = elem.getAttribute("lcl");
        // A limit attribute is read in one of three ways. A value with a data name is a column
        // reference. A numeric literal becomes a constant limit. The missing option becomes NaN.
        // Any other value leaves the slot's limit as the plot already holds it.
        if (StatGraph.getDataName(attr).length() > 0) {
            varName = attr;
            varID = StatGraph.getVarID(varName);
            // The column is looked up in the data model named by the x attribute. The data name of
            // this attribute only decides that it is a column reference.
            col = model.getColumn(varID);
            if (!StatGraph.checkVariable("LCL", model.getColumnLabel(col), Double.class, 1, true)) {
                graph.removeNamedGraph(plot);
                return false;
            }
            map.map(752, col);
            plot.addRole("LCL", model.getColumnLabel(col));
            // Limit slots are 0 for UCL, 1 for LCL and 2 for CTL throughout this class. Role 752
            // and the column's variable ID are recorded on slot 1, the same slot whose line and
            // label styles were set above.
            plot.setRole(1, (short) 752);
            plot.setVarID(1, varID);
        } else if (StatGraph.isNumber(attr)) {
            plot.setLimitValue(1, Double.parseDouble(attr));
        } else if (attr.equals(StatGraph.missingOption)) {
            plot.setLimitValue(1, Double.NaN);
        }
        
        // CTL
        attr = elem.getAttribute("ctl");
        if (StatGraph.getDataName(attr).length() > 0) {
            varName = attr;
            varID = StatGraph.getVarID(varName);
            col = model.getColumn(varID);
            if (!StatGraph.checkVariable("CTL", model.getColumnLabel(col), Double.class, 1, true)) {
                graph.removeNamedGraph(plot);
                return false;
            }
            map.map(753, col);
            plot.addRole("CTL", model.getColumnLabel(col));
            plot.setRole(2, (short) 753);
            plot.setVarID(2, varID);
        } else if (StatGraph.isNumber(attr)) {
            plot.setLimitValue(2, Double.parseDouble(attr));
        } else if (attr.equals(StatGraph.missingOption)) {
            plot.setLimitValue(2, Double.NaN);
        }

        // UCL
        attr = elem.getAttribute("ucl");
        if (StatGraph.getDataName(attr).length() > 0) {
            varName = attr;
            varID = StatGraph.getVarID(varName);
            col = model.getColumn(varID);
            if (!StatGraph.checkVariable("UCL", model.getColumnLabel(col), Double.class, 1, true)) {
                graph.removeNamedGraph(plot);
                return false;
            }
            map.map(751, col);
            plot.addRole("UCL", model.getColumnLabel(col));
            plot.setRole(0, (short) 751);
            plot.setVarID(0, varID);
        } else if (StatGraph.isNumber(attr)) {
            plot.setLimitValue(0, Double.parseDouble(attr));
        } else if (attr.equals(StatGraph.missingOption)) {
            plot.setLimitValue(0, Double.NaN);
        }

        // COLOR
        attr = elem.getAttribute("index");
        if (StatGraph.getDataName(attr).length() > 0) {
            varName = attr;
            varID = StatGraph.getVarID(varName);
            col = model.getColumn(varID);
            Object meta = model.getColumnLabel(col);
            
            if (!StatGraph.checkVariable("FillIndex", meta, Double.class, 1, true)) {
                graph.removeNamedGraph(plot);
                return false;
            }
            map.map(6, col);
            plot.addRole("COLOR", meta);
            // The one index column is mapped to two roles: 6, which drives the discrete color
            // encoder below, and 770, the phase-limits fill index.
            map.map(770, col);
            plot.addRole("PHASELIMITSFILLINDEX", meta);
        }

        // load the _internal element, which also sets the scheme type
        Element internal = ParserUtils.getChildWithTagName("_internal", elem);
        // This must run before getSchemeType below because loadInternal sets the scheme. Without
        // an _internal element the scheme stays whatever the plot already holds.
        loadInternal(graph, plot, elem, internal);

        // ------------------------------
        // Parse the configurable display properties for the schemes
        // ------------------------------
        
        QCLimitsOverlay.QCLimitScheme schemeType = plot.getSchemeType();
        s = QCParserUtils.getString("display", elem);

        // The display string is read per scheme. Empty, "standard" and "all" mean the scheme's
        // default display, and "none" turns it all off. Anything else is a token list. Schemes not
        // listed leave the display settings untouched.
        switch (schemeType) {
        case SCHEME_SHEWHART:
            // shewhart limits display option
            if (s.length() == 0 || s.equalsIgnoreCase("standard") || s.equalsIgnoreCase("all")) {
                plot.setLimitDisplay(1, true);
                plot.setLimitDisplay(2, true);
                plot.setLimitDisplay(0, true);
                plot.setInFill(true);
            } else if (s.equalsIgnoreCase("none")) {
                plot.setLimitDisplay(1, false);
                plot.setLimitDisplay(2, false);
                plot.setLimitDisplay(0, false);
                plot.setInFill(false);
            } else {
                // get an array of the display tokens that were disclosed
                String toks[];
                toks = StatGraph.parseList2String(s);
                
                // default to not displaying any limits if any are explicitly disclosed
                plot.setLimitDisplay(1, false);
                plot.setLimitDisplay(2, false);
                plot.setLimitDisplay(0, false);
                plot.setInFill(false);
                plot.setPhaseLimitLabelsOn(false);
                
                for (int i = 0; i < toks.length; i++) {
                    if (toks[i].equalsIgnoreCase("fill")) {
                        plot.setInFill(true);
                    } else if (toks[i].equalsIgnoreCase("lclline")) {
                        plot.setLimitLineOn(1, true);
                    } else if (toks[i].equalsIgnoreCase("lcllabel")) {
                        plot.setLimitLabelOn(1, true);
                    } else if (toks[i].equalsIgnoreCase("ctlline")) {
                        plot.setLimitLineOn(2, true);
                    } else if (toks[i].equalsIgnoreCase("ctllabel")) {
                        plot.setLimitLabelOn(2, true);
                    } else if (toks[i].equalsIgnoreCase("uclline")) {
                        plot.setLimitLineOn(0, true);
                    } else if (toks[i].equalsIgnoreCase("ucllabel")) {
                        plot.setLimitLabelOn(0, true);
                    } else if (toks[i].equalsIgnoreCase("none")) {
                        plot.setLimitDisplay(1, false);
                        plot.setLimitDisplay(2, false);
                        plot.setLimitDisplay(0, false);
                        plot.setInFill(false);
                        // "none" clears limits and fill and ends the scan, so later tokens are
                        // ignored.
                        break;
                    } else if (toks[i].equalsIgnoreCase("phaselimitlabels")) {
                        plot.setPhaseLimitLabelsOn(true);
                    } else if (toks[i].equalsIgnoreCase("zonelabels")) {
                        plot.setZoneLabelsOn(true);
                    } else if (toks[i].equalsIgnoreCase("zonevalues")) {
                        plot.setZoneValuesOn(true);
                    }
                }
                
                // the fill needs both the lower and the upper limit line
                if (!(plot.getLimitLineOn(1)) || !(plot.getLimitLineOn(0))) {
                    plot.setInFill(false);
                }
            }
            break;

        case SCHEME_TWOSIDED:
            // limits are not displayed for the two-sided cusum scheme
            plot.setLimitDisplay(1, false);
            plot.setLimitDisplay(2, false);
            plot.setLimitDisplay(0, false);
            // cusum twoside limits display option
            if (s.length() == 0 || s.equalsIgnoreCase("standard") || s.equalsIgnoreCase("all")) {
                plot.setInFill(true);
            } else if (s.equalsIgnoreCase("none")) {
                plot.setInFill(false);
            } else {
                // get an array of the display tokens that were disclosed
                String toks[];
                toks = StatGraph.parseList2String(s);
                
                plot.setInFill(false);
                
                for (int i = 0; i < toks.length; i++) {
                    if (toks[i].equalsIgnoreCase("fill")) {
                        plot.setInFill(true);
                    } else if (toks[i].equalsIgnoreCase("none")) {
                        plot.setInFill(false);
                        break;
                    }
                }
            }
            break;

        case SCHEME_ONESIDED:
            // cusum one-sided limits display option
            if (s.length() == 0 || s.equalsIgnoreCase("standard") || s.equalsIgnoreCase("all")) {
                // By default the one-sided scheme shows only the UCL slot (0) with fill.
                plot.setLimitDisplay(1, false);
                plot.setLimitDisplay(2, false);
                plot.setLimitDisplay(0, true);
                plot.setInFill(true);
            } else if (s.equalsIgnoreCase("none")) {
                plot.setLimitDisplay(1, false);
                plot.setLimitDisplay(2, false);
                plot.setLimitDisplay(0, false);
                plot.setInFill(false);
            } else {
                // get an array of the display tokens that were disclosed
                String toks[];
                toks = StatGraph.parseList2String(s);
                
                // default to not displaying any limits if any are explicitly disclosed
                plot.setLimitDisplay(1, false);
                plot.setLimitDisplay(2, false);
                plot.setLimitDisplay(0, false);
                plot.setInFill(false);
                for (int i = 0; i < toks.length; i++) {
                    if (toks[i].equalsIgnoreCase("fill")) {
                        plot.setInFill(true);
                    } else if (toks[i].equalsIgnoreCase("uclline")) {
                        plot.setLimitLineOn(0, true);
                    } else if (toks[i].equalsIgnoreCase("none")) {
                        plot.setLimitDisplay(0, false);
                        plot.setInFill(false);
                        break;
                    }
                }
            }
            break;

        default:
            break;
        }
        
        //------------------------------------------------
        // Set the where clause 
        //------------------------------------------------
        CRD crd = new CRD();
        crd.setSrcModel(model);
        crd.setSrcMap(map);
        
        // The where clause is applied to the CRD that wraps the X model and role map, before the
        // CRD becomes the plot's model.
        LayoutOverlayParser.parseWhere(graph, crd, plot);
        
        // set the model onto the plot
        plot.setModel(crd);
        

        // Record and restore the style counters around the encoder setup
        {
            // Counters are recorded here and reset after the encoder setup. The context count from
            // entry is restored before the encoder runs and again when an index variable is
            // assigned.
            graph.style.recordCurrentCounters();
            int contextCount = graph.style.getContextCount();

            // set the discrete color encoder if the color role is mapped
            if (crd.isAvailable(6)) {
                graph.style.setContextCount(contextCount);
                // This runs only when the color role (6) was mapped, that is, when an index
                // attribute named a column.
                QCLayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 4);
            }

            if (LayoutOverlayParser.isIndexVarAssigned(crd)) {
                graph.style.setContextCount(contextCount);
            }
            graph.style.resetToCurrentCounters();
        }
        
        // We made it successfully!
        return true;

    }
    
    /**
     * Determines the variable types of the X and UCL columns.
     * @param graph The StatGraph
     * @param elem The XML element
     * @return The variable types, or null if the columns are not usable
     */
    protected static int[] getVariableTypes(StatGraph graph, Element elem) {
        // Get the variable types of X and UCL
        // type = 0, NUMERIC; 
        //        1, DTD; 
        //        2, DISCRETE
        int[] types = new int[3]; 
        // Expects the data named by x to exist; the model is not checked for null here.
        String str = elem.getAttribute("x");
        String dataName = StatGraph.getDataName(str);
        String xVarID = StatGraph.getVarID(str);
        str = elem.getAttribute("ucl");
        String yVarID = StatGraph.getVarID(str);
        
        DataModel model = graph.getData(dataName);
        int xcol = model.getColumn(xVarID);
        int ycol = model.getColumn(yVarID);
        
        ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(xcol);
        
        // Type 2 marks a discrete column. A discrete X is rejected with null when its value count
        // exceeds graph.discreteMax.
        if (cmd.getType() == 2) {
            if (QCLayoutOverlayParser.valueCountHasExceededMaximum(model, xVarID, graph.discreteMax)) {
                return null;
            }
            types[0] = 2;
        } else {
            // A non-discrete X is typed 1 when it carries a SAS date/time format, else 0.
            if (cmd.getFormat() instanceof SASDateTimeFormat) {
                types[0] = 1;
            } else {
                types[0] = 0;
            }
        }
        
        cmd = (ColumnMetadata)model.getColumnLabel(ycol);
        // UCL must be numeric without a date/time format; a discrete or date/time UCL returns
        // null.
        if (cmd.getType() == 2) {
            return null;
        } else {
            if (cmd.getFormat() instanceof SASDateTimeFormat) {
                return null;
            } else {
                types[1] = 0;
            }
        }
        // The third slot is always 0.
        types[2] = 0;
        
        return types;
    }                        
    
    /**
     * Loads the _internal element into the plot.
     * @param graph The StatGraph
     * @param plot The current limits plot
     * @param elem The general XML overlay element
     * @param internal The _internal element, may be null
     */
    static void loadInternal(StatGraph graph, 
                             QCLimitsOverlay plot,
                             Element elem, 
                             Element internal) {
        // nothing to load without an _internal element
        if (internal == null) {
            return;
        } 

        Vector selection = new Vector();

        // Debug defaults to false when the attribute is absent.
        boolean b = QCParserUtils.getBoolean("debug", internal, false);
        plot.setDebug(b);
        
        // phase box response is off unless explicitly enabled
        plot.setPhaseBoxResponse(false);        
        
        // Plot-wide style properties
        float f;
        
        // global attributes for plot transparency
        f = QCParserUtils.getOpacity("transparency", internal, 0.0f);
        plot.setTransparency(f);
        f = QCParserUtils.getOpacity("inFillOpacity", internal, 1.0f);
        plot.infillOpacity = f;
        f = QCParserUtils.getOpacity("outFillOpacity", internal, 1.0f);
        plot.outfillOpacity = f;
        // overlap opacity for calculating overlap color
        f = QCParserUtils.getOpacity("overlapOpacity", internal, .25f);
        plot.overlapOpacity = f;

        // If no scheme is specified, the default SCHEME_SHEWHART is used
        String label = QCParserUtils.getString("scheme", internal, null);
        // A missing scheme attribute selects Shewhart; any other label goes through fromString.
        QCLimitsOverlay.QCLimitScheme scheme = (label == null) ? QCLimitsOverlay.QCLimitScheme.SCHEME_SHEWHART : QCLimitsOverlay.QCLimitScheme.fromString(label);
        plot.setSchemeType(scheme);
        switch (scheme) {
        case SCHEME_SHEWHART:
            _internalShewhart(plot, elem, internal);
            break;
        case SCHEME_TWOSIDED:
        case SCHEME_ONESIDED:
            // Both CUSUM schemes share one loader, which branches again on the scheme type.
            _internalCusum(plot, elem, internal);
            break;
        default:
            break;

        }
    }
    
    /**
     * Parses the _internal children specific to the Shewhart limits plot:
     * the limit labels, the sigma legend and the zones.
     * @param plot The current limits plot
     * @param elem The general XML overlay element
     * @param internal The _internal Element for this overlay
     */
    static void _internalShewhart(QCLimitsOverlay plot, Element elem, Element internal) {
        Element child;
        String label;
        // labels
        Vector selection = new Vector();
        child = ParserUtils.getChildWithTagName("LCLLabel", internal);
        if (child != null) {    
            // LCL and UCL labels are plain element text, while the CTL label is attributed text
            // with a selection list.
            label = QCParserUtils.getElementText(child, PREFIX);
            plot.setLimitText(1, label);
        }
        
        child = ParserUtils.getChildWithTagName("CTLLabel", internal);
        if (child != null) {
            label = QCParserUtils.getAttributedText(child, selection, PREFIX);
            label = QCStylizedTextElement.replaceUStrings(label);
            // An empty selection is passed as null.
            plot.setLimitText(2, label, selection.isEmpty() ? null : selection);
        }
        
        child = ParserUtils.getChildWithTagName("UCLLabel", internal);
        if (child != null) {    
            label = QCParserUtils.getElementText(child, PREFIX);
            plot.setLimitText(0, label);
        }
        
        // SIGMA LEGEND
        NodeList nodes;
        child = ParserUtils.getChildWithTagName("SigmaLabel", internal);
        // An absent SigmaLabel element turns the legend off. A present one turns it on even when
        // it holds no Label children.
        if (child == null) {
            plot.setSigmaLegendOn(false);
        } else {
            int n;
            nodes = child.getElementsByTagName("Label");
            if (nodes == null) {
                n = 0;
                plot.setSigmaLegendOn(false);
            } else {
                n = nodes.getLength();
                plot.setSigmaLegendOn(true);
            }
            // At most two sigma labels are read; extra Label children are ignored.
            for (int j = 0; j < Math.min(n, 2); j++) {
                child = (Element)nodes.item(j);
                label = QCParserUtils.getAttributedText(child, selection, PREFIX);
                label = QCStylizedTextElement.replaceUStrings(label);
                plot.setSigmaText(j, label, selection.isEmpty() ? null : selection);
            }
        }
        
        // ZONES
        boolean b;
        child = ParserUtils.getChildWithTagName("Zones", internal);
        // Without a Zones element, zone fill and zone lines are both off.
        if (child == null) {
            plot.setZoneFill(false);
            plot.setZoneLine(false);
        } else {
            int position;
            
            // Both label and value positions default to 1. Fill and lines default to true.
            position = QCParserUtils.getInteger("labelPosition", child, 1);
            QCZone.ZoneLabelPos labelPosition = QCZone.ZoneLabelPos.fromInteger(position);
                
            position = QCParserUtils.getInteger("valuePosition", child, 1);
            QCZone.ZoneValuePos valuePosition = QCZone.ZoneValuePos.fromInteger(position);
                
            b = QCParserUtils.getBoolean("fill", child, true);
            plot.setZoneFill(b);

            b = QCParserUtils.getBoolean("lines", child, true);
            plot.setZoneLine(b);
                
            nodes = child.getElementsByTagName("Value");
            int n = (nodes == null) ? 0 : nodes.getLength();
        
            // Exactly three Value children are read, so the Zones element is expected to hold at
            // least three. Each child names its zone by the "zone" character.
            for (int j = 0; j < 3; j++) {
                child = (Element)nodes.item(j);
                
                char zone = QCParserUtils.getChar("zone", child);   
                label = QCParserUtils.getString("label", child);
                double upperLimit = QCParserUtils.getDouble("upperLimit", child);
                double lowerLimit = QCParserUtils.getDouble("lowerLimit", child);
                String upperLabel = QCParserUtils.getString("upperLabel", child);
                String lowerLabel = QCParserUtils.getString("lowerLabel", child);
                
                plot.setZone(zone, upperLimit, lowerLimit, label, labelPosition, valuePosition, upperLabel, lowerLabel);
            }
        }
    }

    static void _internalCusum(QCLimitsOverlay plot, Element elem, Element internal) {
        QCLimitsOverlay.QCLimitScheme scheme = plot.getSchemeType();
        // CUSUM V-mask parameters
        QCVMask vmask = new QCVMask();
        // The V-mask is attached to the plot before its fields are filled. The fields below are
        // set on that same object.
        plot.setVMask(vmask, scheme);
        switch (scheme) {
        // A Shewhart scheme reads no V-mask parameters, but it still gets the legend flag and
        // display set below.
        case SCHEME_SHEWHART:
            break;
        // One-sided reads mu0, sigma0, delta, shift and beta, then falls through to the h, k,
        // origin, winsor and ARL values it shares with the two-sided scheme.
        case SCHEME_ONESIDED:
            vmask.mu0 = QCParserUtils.getDouble("mu0", internal);
            vmask.sigma0 = QCParserUtils.getDouble("sigma0", internal);
            vmask.delta = QCParserUtils.getDouble("delta", internal);
            vmask.shift = QCParserUtils.getDouble("shift", internal);
            vmask.beta = QCParserUtils.getDouble("beta", internal);
            // falls through to the parameters shared with the two-sided scheme
        default:
            vmask.h = QCParserUtils.getDouble("h", internal);
            vmask.hScaled = QCParserUtils.getDouble("hScaled", internal);
            vmask.k = QCParserUtils.getDouble("k", internal);
            vmask.kAdjust = QCParserUtils.getDouble("kAdjust", internal);
            vmask.kScaled = QCParserUtils.getDouble("kScaled", internal);
            vmask.originIndex = QCParserUtils.getDouble("originIndex", internal);
            vmask.originX = QCParserUtils.getDouble("originX", internal);
            vmask.originY = QCParserUtils.getDouble("originY", internal);
            vmask.winsor = QCParserUtils.getDouble("winsor", internal);
            
            vmask.ARLOut = QCParserUtils.getDouble("ARLOut", internal);
            vmask.ARLIn = QCParserUtils.getDouble("ARLIn", internal);
           break;
        }
            // Include in legend
            vmask.legend = QCParserUtils.getBoolean("legend", internal, true);

        // Display is always on once a V-mask has been loaded; the legend flag defaults to true.
        vmask.display = true;
    }
    
}
