/*
 * Builds a QCScatterOverlay from a ScatterPlot or IntervalPlot XML element and the StatGraph's
 * data. The outer load reuses the overlay already tied to the element, or makes a new one, and
 * hands it to the full load. That load has parseXYVariables bind the x, y and error columns into a
 * RoleColumnMap, then reads attributes, child elements, the Roles element and the hidden _internal
 * child, mapping further columns to numbered roles and filling style objects on the plot. It then
 * wraps the model and map in a CRD, attaches it, and only after that builds encoders from
 * graph.style's shared counters. Axis types come from static fields on QCLayoutOverlayParser, so
 * they reflect whatever was last stored there.
 */
package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.RB;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Define the parser to load an <code>QCScatterOverlay</code> from the <code>ScatterPlot</code> or
 * <code>IntervalPlot</code> element of an XML document.
 * 
 * <h4>XML Syntax Example</h4>
 * 
 * <pre>
 * &lt;IntervalPlot x="num|col1" y="num|col2" filledOutlinedMarkers="false"
 *           markerColorGradient="num|col3" markerSizeResponse="num|col4" /&gt;
 * </pre>
 */
public final class QCScatterParser {
    /**
     * Prefix passed to RB.getStringResource with this class's keys, such as "errorbar.txt",
     * "mmmarker.txt" and "index.fmt.txt".
     */
    public static final String RB_KEY = "QCScatterParser.";

    /**
     * Load the <code>QCScatterOverlay</code> from the <code>ScatterPlotElement</code> or <code>IntervalPlotElement</code> .
     * 
     * @param graph is the staggraph.
     * @param elem is the ScatterPlot or IntervalPlot XMLElement.
     * @return the plot.
     */
    public static QCScatterOverlay load(StatGraph graph, Element elem) {
        // The graph may already hold an overlay for this element, so reloading the same element
        // fills that object again rather than creating a second one.
        QCScatterOverlay scatter = (QCScatterOverlay)graph.getObjectFromElement(elem);
        if (scatter == null) {
            scatter = new QCScatterOverlay();
        }
        // A failed load gives null rather than a half-filled overlay, although a reused overlay
        // may already have been changed by then.
        return load(graph, scatter, elem) ? scatter : null;
    }

    /**
     * Load the <code>QCScatterOverlay</code> from the <code>ScatterPlotElement</code>.
     * 
     * @param graph is the StatGraph.
     * @param plot is the QCScatterOverlay.
     * @param elem is the ScatterPlotElement.
     * @return true if loading is successful.
     */
    public static boolean load(StatGraph graph, QCScatterOverlay plot, Element elem) {
               
        // ==================================      
        // parse xy variables
        // ==================================
        String value;
        // The map collects every role-to-column binding made below; it later becomes the CRD's
        // source map, so every mapping and unmapping has to happen before the encoders run at the
        // end.
        RoleColumnMap map = new RoleColumnMap();
        // A null model means an x or y column failed its type check, and nothing else is parsed in
        // that case.
        DataModel m = parseXYVariables(plot, graph, elem, map);
        if (m == null) {
            return false;
        }
        boolean ok = true;

        // ==================================
        // parse panelled options
        // ==================================
        plot.setScaleMarkers(false);
        // Graph options are parsed first because the axis names read just below (getXAxis,
        // getYAxis) and the static axis-type fields depend on them.
        QCLayoutOverlayParser.parseGraphOpts(graph, elem, plot);
        
        // The _internal child carries QC settings read by loadInternal. It has to be loaded before
        // the dataLabelRotate check and the context check further down, which read values it sets.
        Element _internal = ParserUtils.getChildWithTagName("_internal", elem);
        loadInternal(graph, plot, _internal);

        // subPixel is honoured only when StatGraph.VGF is false; any value other than "off",
        // ignoring case, leaves the plot unchanged.
        if (!StatGraph.VGF) {
            value = elem.getAttribute("subPixel");
            if (value.equalsIgnoreCase("off")) {
                plot.setSubpixelOff(true);
            }
        }

        // Any value other than "true", ignoring case, including an absent attribute, sets primary
        // to false.
        value = elem.getAttribute("primary");
        plot.setPrimary(value.equalsIgnoreCase("true"));

        // get axis type information (2 is a discrete axis)
        if (plot.getXAxis().equalsIgnoreCase("x2")) {
            // The secondary axis type is used only when the plot names x2 (or y2 below); any other
            // axis name falls back to the primary type.
            plot.setDiscreteX(QCLayoutOverlayParser.x2AxisType == 2);
        } else {
            plot.setDiscreteX(QCLayoutOverlayParser.xAxisType == 2);
        }
        if (plot.getYAxis().equalsIgnoreCase("y2")) {
            plot.setDiscreteY(QCLayoutOverlayParser.y2AxisType == 2);
        } else {
            plot.setDiscreteY(QCLayoutOverlayParser.yAxisType == 2);
        }
        
        // error bars are not drawn along a discrete axis
        boolean errorbarUnmapped = false;
        // Roles 26 and 27 hold the xErrorUpper and xErrorLower columns, and 28 and 29 the y ones,
        // as mapped by parseXYVariables. They are removed here so the CRD never sees them and no
        // continuous encoder is made for them later.
        if (plot.isDiscreteX()) {
            if (map.isRoleMapped(26)) {
                map.unmapRole(26);
                errorbarUnmapped = true;
            }
            if (map.isRoleMapped(27)) {
                map.unmapRole(27);
                errorbarUnmapped = true;
            }
        }
        if (plot.isDiscreteY()) {
            if (map.isRoleMapped(28)) {
                map.unmapRole(28);
                errorbarUnmapped = true;
            }
            if (map.isRoleMapped(29)) {
                map.unmapRole(29);
                errorbarUnmapped = true;
            }
        }
        // One note is printed however many of the four error roles were removed.
        if (errorbarUnmapped) {
            StatGraph.printNote(RB.getStringResource(RB_KEY, "errorbar.txt"));
        }
        // ==================================
        // ==================================
        // parse child elements
        // ==================================
        Node node;
        Element labelElem = null;
        Element markerElem = null;
        Element markerFillElem = null;
        Element markerOutlineElem = null;
        Element markerCharacterElem = null;
        Element errorElem = null;
        Element oocLineElem = null;
        Element oocFillElem = null;
        Element oocMarkerElem = null;
        String tag = "";
        // Only direct children are scanned. If a tag repeats, the last occurrence wins, and
        // unknown tags are ignored.
        for (node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            // Process child by tag name.
            if (node instanceof Element) {
                tag = ((Element)node).getTagName();
                if (tag.equals("DataLabelAttrs")) {
                    labelElem = (Element)node;
                } else if (tag.equals("MarkerCharacterAttrs")) {
                    markerCharacterElem = (Element)node;
                } else if (tag.equals("MarkerAttrs")) {
                    markerElem = (Element)node;
                } else if (tag.equals("ErrorBarAttrs")) {
                    errorElem = (Element)node;
                } else if (tag.equals("OOCLineAttrs")) {
                    oocLineElem = (Element)node;
                } else if (tag.equals("OOCFillAttrs")) {
                    oocFillElem = (Element)node;
                } else if (tag.equals("OOCMarkerAttrs")) {
                    oocMarkerElem = (Element)node;
                } else if (tag.equals("MarkerFillAttrs")) {
                    markerFillElem = (Element)node;
                } else if (tag.equals("MarkerOutlineAttrs")) {
                    markerOutlineElem = (Element)node;
                }
            }
        }

        // These attribute strings name style bundles. The child elements found above, when
        // present, override those bundles field by field.
        String oocLineAttr = elem.getAttribute("OOCLineAttrs");
        String oocFillAttr = elem.getAttribute("OOCFillAttrs");
        String oocMarkerAttr = elem.getAttribute("OOCMarkerAttrs");
        
        String msgVarID = null;
        boolean labelsAsMarkers = false;

        // ========================================================
        // parse MarkerCharacter option
        // ========================================================
        value = elem.getAttribute("markerCharacter");
        // An empty markerCharacter attribute leaves msgVarID null, which the next test treats like
        // an empty ID.
        if (value.length() > 0) {
            msgVarID = StatGraph.getVarID(value);
        }
        // Text markers put the column into role 5, the same role a dataLabel column uses later.
        // That is why the dataLabel branch below is skipped when labelsAsMarkers is true.
        if ((msgVarID != null) && (msgVarID.length() > 0)) {
            labelsAsMarkers = true;
            int msgcol = m.getColumn(msgVarID);
            map.map(5, msgcol);
            plot.addRole("MARKERCHARACTER", m.getColumnLabel(msgcol));
        }

        // ==================================================
        // parse marker color gradient option
        // ==================================================
        boolean gradientMarkerColor = false;
        boolean groupedMarkerColor = false;
        // A gradient and a grouped marker color exclude each other: parseMarkerColorGroup runs
        // only when no gradient column is named.
        value = elem.getAttribute("markerColorGradient");
        String mcgVarID = StatGraph.getVarID(value);
        // A gradient column that fails the numeric check leaves gradientMarkerColor false. It also
        // does not fall back to parseMarkerColorGroup, because that call sits in the else branch.
        if (mcgVarID.length() > 0) {
            int mcgcol = m.getColumn(mcgVarID);
            // the checkVariable check will stop non-numeric input
            if (StatGraph.checkVariable("MARKERCOLORGRADIENT", m.getColumnLabel(mcgcol), Double.class, 1, false)) {
                gradientMarkerColor = true;
                map.map(45, mcgcol);
                plot.addRole("MARKERCOLORGRADIENT", m.getColumnLabel(mcgcol));
                value = elem.getAttribute("markerColorGradientAttrVar");
                if (value.length() > 0) {
                    plot.addAttrVar("MARKERCOLORGRADIENT", graph.getRangeAttrVar(value));
                }
            }
        } else {
            // The result records whether a group color was applied; it stops fixed markerAttrs
            // colors from being used on filled-outlined markers and picks the encoder flag passed
            // in the role 69 step.
            groupedMarkerColor = StatGraph.parseMarkerColorGroup(graph, elem, map, m, plot);
        }
        // ==================================================

        // ==================================================
        // parse marker size response option
        // ==================================================
        boolean markerSizeVar = false;
        value = elem.getAttribute("markerSizeResponse");
        String msVarID = StatGraph.getVarID(value);
        // Role 7 is mapped only for a numeric column. markerSizeVar then switches the marker
        // section below from a fixed size to a min/max range.
        if (msVarID.length() > 0) {
            int mscol = m.getColumn(msVarID);
            // the checkVariable check will stop non-numeric input
            if (StatGraph.checkVariable("MARKERSIZERESPONSE", m.getColumnLabel(mscol), Double.class, 1, false)) {
                markerSizeVar = true;
                map.map(7, mscol);
                plot.addRole("MARKERSIZERESPONSE", m.getColumnLabel(mscol));
            }
        }

        // ==================================================
        // parse markerAttrs
        // ====================================================
        String contextName = graph.style.getContextName();
        plot.setContextName(contextName);

        // The style named by markerAttrs supplies defaults for the current context, and a
        // MarkerAttrs child then overrides single fields.
        MarkerAttrs ms = new MarkerAttrs();
        String mrkAttr = elem.getAttribute("markerAttrs");
        GraphStyle.setDefaultMarkerStyle(graph, mrkAttr, ms, contextName);
        // The size is captured before the child element is applied, so the size-response range
        // below starts from the style default, not from any size in the element.
        int defaultMarkerSize = ms.getSize();
        if (markerElem != null) {
            StatGraph.parseMarkerAttrs(graph, markerElem, ms);
        }
        // A size of zero or less after both steps hides markers. This also stops the group column
        // from being mapped to role 8 and the index column from being mapped to role 42.
        boolean markersVisible = (ms.getSize() > 0);
        
        boolean filledOutlinedMarker = false;
        String mrkFillAttr = elem.getAttribute("markerFillAttrs");
        String mrkOutlineAttr = elem.getAttribute("markerOutlineAttrs");
        value = elem.getAttribute("filledOutlinedMarkers");
        // Filled-outlined markers are ignored when markers are text characters.
        if (value.equalsIgnoreCase("true") && !labelsAsMarkers) {
            plot.setFilledOutlinedMarker(true);
            filledOutlinedMarker = true;
            // markerAttrs colors are applied to filled-outlined markers only when no group color
            // is active and either a markerAttrs bundle is named or the MarkerAttrs child sets a
            // color.
            if (!groupedMarkerColor && ((mrkAttr.length() > 0) || ((markerElem != null) && (markerElem.hasAttribute("color"))))) {
                plot.setUseMarkerAttrsColor(true);
            }
            // A named markerOutlineAttrs bundle turns on both the outline color and the outline
            // thickness. A MarkerOutlineAttrs child turns on each one only for the attribute it
            // actually sets.
            if ((mrkOutlineAttr.length() > 0) || ((markerOutlineElem != null) && (markerOutlineElem.hasAttribute("color")))) {
                plot.setUseMarkerOutlineAttrsColor(true);
            }
            if ((mrkOutlineAttr.length() > 0) || ((markerOutlineElem != null) && (markerOutlineElem.hasAttribute("thickness")))) {
                plot.setUseMarkerOutlineAttrsThickness(true);
            }

            // The fill and outline styles are plot-owned objects filled in place, with defaults
            // from the bundle first and the child element's overrides second.
            GraphStyle.setDefaultFillStyle(graph, mrkFillAttr, plot.getMarkerFillStyle(), contextName);
            if (markerFillElem != null) {
                StatGraph.parseFillAttrs(graph, markerFillElem, plot.getMarkerFillStyle());
            }
            GraphStyle.setDefaultLineStyle(graph, mrkOutlineAttr, plot.getMarkerOutlineStyle(), contextName);
            if (markerOutlineElem != null) {
                StatGraph.parseLineAttrs(graph, markerOutlineElem, plot.getMarkerOutlineStyle());
            }
        }

        // ==================================================
        // parse group options: index, display and order
        // ==================================================
        value = elem.getAttribute("group");
        // From here until the url options, an empty groupVarID turns off every group-related role
        // and option.
        String groupVarID = StatGraph.getVarID(value);

        // too many groups -> ignore the group variable
        if (QCLayoutOverlayParser.hasTooManyGroups(graph, m, groupVarID)) {
            // When hasTooManyGroups reports too many groups, the group variable is dropped
            // entirely rather than truncated.
            groupVarID = "";
        }

        if (groupVarID.length() > 0) {
            int gcol = m.getColumn(groupVarID);
            boolean numericLabel = (m.getColumnClass(gcol) == Double.class);
            // For string group columns, each entry of the array returned by getStringColumn is
            // replaced with the result of QCStylizedTextElement.replaceUnicodeStrings. Numeric
            // columns are left as they are.
            if (!numericLabel) {
                String[] s = m.getStringColumn(gcol);
                if (s != null) {
                    int num = s.length;
                    for (int i = 0; i < num; i++) {
                        s[i] = QCStylizedTextElement.replaceUnicodeStrings(s[i]);
                    }
                }
            }
            // Group colors go to role 45 only when no gradient owns it. Text markers always take
            // the group color. Filled-outlined markers take it, and also take role 69 for their
            // fill unless a fill color is fixed. Plain markers take it only when no marker color
            // is fixed.
            if (!gradientMarkerColor) {
                if (labelsAsMarkers) {
                    map.map(45, gcol);
                } else if (filledOutlinedMarker) {
                    map.map(45, gcol);
                    if ((mrkFillAttr.length() == 0) && ((markerFillElem == null) || (!markerFillElem.hasAttribute("color")))) {
                        map.map(69, gcol);
                    }
                } else {
                    if ((mrkAttr.length() == 0) && ((markerElem == null) || (!markerElem.hasAttribute("color")))) {
                        map.map(45, gcol);
                    }
                }
            }

            if (!gradientMarkerColor) {
                if ((mrkAttr.length() == 0) && ((markerElem == null) || (!markerElem.hasAttribute("color")))) {
                    map.map(45, gcol);
                }
            }

            // The group column drives role 8 only for visible, non-text markers whose symbol is
            // not fixed by markerAttrs or the MarkerAttrs child.
            if (markersVisible && !labelsAsMarkers) {
                if ((mrkAttr.length() == 0) && ((markerElem == null) || (!markerElem.hasAttribute("symbol")))) {
                    map.map(8, gcol);
                }
            }
            // Role 3 always gets the group column, even when every color and symbol role was
            // skipped.
            map.map(3, gcol);
            plot.addRole("GROUP", m.getColumnLabel(gcol));
            // groupAttrVar is read only when group values actually drive role 8 or role 45.
            if (map.isRoleMapped(8) || map.isRoleMapped(45)) {
                value = elem.getAttribute("groupAttrVar");
                if (value.length() > 0) {
                    plot.addAttrVar("GROUP", graph.getDiscreteAttrVar(value));
                }
            }

            value = elem.getAttribute("index");
            if (value.length() > 0) {
                String indexVarID = StatGraph.getVarID(value);
                int ii = m.getColumn(indexVarID);
                // The index column must pass StatGraph.checkVariable as numeric and then
                // checkIndexColumn, which rejects any non-integer value.
                if (StatGraph.checkVariable("INDEX", m.getColumnLabel(ii), java.lang.Double.class, 2, true, false)) {
                    if (checkIndexColumn(m, ii, "INDEX", indexVarID)) {
                        // The index follows the group's color role (41) and symbol role (42) only
                        // where the group column itself was mapped to role 45 or 8.
                        if (map.isRoleMapped(45) && !gradientMarkerColor) {
                            map.map(41, ii);
                        }                        
                        if (markersVisible && !labelsAsMarkers) {
                            if (map.isRoleMapped(8)) {
                                map.map(42, ii);
                            }
                        }
                        plot.addRole("INDEX", m.getColumnLabel(ii));
                    }
                }
            }

            // Only an explicit "false", ignoring case, turns the missing group off; any other
            // value leaves the plot's setting as it was.
            value = elem.getAttribute("includeMissingGroup");
            if ((value.length() > 0) && (value.equalsIgnoreCase("false"))) {
                plot.setMissingGroupOn(false);
            }
        }


        if (groupVarID.length() > 0) {
            // An unknown groupOrder falls back to data order (0) and reports an option error; an
            // absent attribute leaves the plot's order unchanged.
            value = elem.getAttribute("groupOrder");
            if (value.length() > 0) {
                if (value.equalsIgnoreCase("Ascending")) {
                    plot.setGroupOrder(1);
                } else if (value.equalsIgnoreCase("Descending")) {
                    plot.setGroupOrder(2);
                } else if (value.equalsIgnoreCase("Data")) {
                    plot.setGroupOrder(0);
                } else {
                    plot.setGroupOrder(0);
                    StatGraph.printOptionError("GROUPORDER", value);                    
                }
            }

            // A non-numeric clusterWidth is ignored without any message.
            value = elem.getAttribute("clusterWidth");
            if (StatGraph.isNumber(value)) {
                plot.setClusterWidth(Double.parseDouble(value));
            }
            // Any groupDisplay other than "Cluster", ignoring case, and also an absent one, sets
            // display type 1.
            value = elem.getAttribute("groupDisplay");
            if (value.equalsIgnoreCase("Cluster")) {
                plot.setGroupDisplay(0);
            } else {
                plot.setGroupDisplay(1);
            }
        }
        // ==================================================

        // ==================================================
        // parse url attributes
        // ==================================================
        StatGraph.parseURLOpt(elem, m, map, plot);
        // ========================================================

        // ========================================================
        // parse data labels
        // ========================================================
        boolean labelVisible = false;
        // labelingEnabled later controls label collision avoidance. It starts true and is turned
        // off when labels are too many or when a fixed position is chosen.
        boolean labelingEnabled = true;
        // Text markers always count as visible labels and skip the dataLabel column, since role 5
        // already holds the markerCharacter column.
        if (labelsAsMarkers) {
            labelVisible = true;
        } else {
            value = elem.getAttribute("dataLabel");
            String labelVarID = StatGraph.getVarID(value);
            if (labelVarID.length() > 0) {
                int lcol = m.getColumn(labelVarID);
                boolean numericLabel = (m.getColumnClass(lcol) == Double.class);
                if (!numericLabel) {
                    String[] s = m.getStringColumn(lcol);
                    if (s != null) {
                        int num = s.length;
                        for (int i = 0; i < num; i++) {
                            s[i] = QCStylizedTextElement.replaceUnicodeStrings(s[i]);
                        }
                    }
                }
                map.map(5, lcol);
                labelVisible = true;
                // Counting is based on the column's metadata. Observations minus missings gives
                // the number of values that can carry a label.
                ColumnMetadata cmd = (ColumnMetadata)m.getColumnLabel(lcol);
                int nms = cmd.getNobs() - cmd.getMissings();
                if (nms == 0) {
                    labelVisible = false;
                    labelingEnabled = false;
                } else {
                    labelVisible = true;
                    // With a labelingThreshold of 200, a column of 1200 observations with 100
                    // missing gives 1100 labels, which is too many, and a note shows the rounded
                    // count. With 1100 missing it gives 100, which passes, but 1200 exceeds 5 ×
                    // 200, so labeling is still turned off.
                    labelingEnabled = nms <= graph.labelingThreshold;
                    if (!labelingEnabled) {
                        Message msg = new Message(RB.getStringResource("StatGraph.", "labeling.fmt.txt"));
                        StatGraph.printNote(msg.toString(String.valueOf(StatGraph.roundToNextHundreds(nms))), false);
                    } else if (cmd.getNobs() > 5 * graph.labelingThreshold) {
                    	labelingEnabled = false;
                    	Message msg = new Message(RB.getStringResource("StatGraph.", "labeling.fmt.txt"));
                        StatGraph.printNote(msg.toString(String.valueOf(StatGraph.roundToNextHundreds(cmd.getNobs()))), false);
                    }
                }
                plot.addRole("DATALABEL", m.getColumnLabel(lcol));
            }
        }

        if (labelVisible) {
            plot.setLabelVisible(true);
        }

        // parseDataLabelPosition returns -1 only for AUTO and 9 when the attribute is absent.
        // Collision avoidance therefore stays possible only when the position is AUTO.
        if (!labelsAsMarkers) {
            int position = parseDataLabelPosition(elem);
            if (position != -1) {
                labelingEnabled = false;
                plot.setFixedDataLabelPosition(position);
            }

            // dataLabelRotate comes from loadInternal and replaces any position parsed just above
            // with position 10, the same value QC_ROTATED gives.
            if (plot.getDataLabelRotate()) {
                plot.setFixedDataLabelPosition(10);
            }
        }
        // ========================================================

        // ==================================================
        // parse freq
        // ==================================================
        value = elem.getAttribute("freq");
        if (value.length() > 0) {
            String freqVarID = StatGraph.getVarID(value);
            int ii = m.getColumn(freqVarID);
            // Role 51 is mapped only for a numeric FREQ column; a failing column is not mapped and
            // parsing goes on.
            if (StatGraph.checkVariable("FREQ", m.getColumnLabel(ii), java.lang.Double.class, false)) {
                map.map(51, ii);
                plot.addRole("FREQ", m.getColumnLabel(ii));
            }
        }

        // ==================================================
        // parse QC roles
        // ==================================================
        Element roleElement = StatGraph.getOptionAttrsElement(elem, "Roles");
        // Each QC role is mapped only when the Roles element names a column the model actually
        // has; names it lacks are skipped quietly.
        if (roleElement != null) {
            String var;
            int col;
            Object cmd;

            var = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_Y");
            if (m.hasColumn(var)) {
                col = m.getColumn(var);
                cmd = m.getColumnLabel(col);
                map.map(792, col);
                plot.addRole("OUTFILL", cmd);
            }
            var = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_SUBGRPLABEL");
            if (m.hasColumn(var)) {
                col = m.getColumn(var);
                cmd = m.getColumnLabel(col);
                map.map(798, col);
                plot.addRole("SUBGRPLABEL", cmd);
            }
            var = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_OOC");
            if (m.hasColumn(var)) {
                col = m.getColumn(var);
                cmd = m.getColumnLabel(col);
                map.map(796, col);
                plot.addRole("OOC", cmd);
            }
            var = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_GROUPPHASE");
            if (m.hasColumn(var)) {
                col = m.getColumn(var);
                cmd = m.getColumnLabel(col);
                map.map(793, col);
                plot.addRole("GROUPPHASE", cmd);
            }
            var = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_SHAPECOLORINDEX");
            if (m.hasColumn(var)) {
                col = m.getColumn(var);
                cmd = m.getColumnLabel(col);
                map.map(109, col);
                plot.addRole("ShapeColorIndex", cmd);
            }
            var = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_SHAPEINDEX");
            if (m.hasColumn(var)) {
                col = m.getColumn(var);
                cmd = m.getColumnLabel(col);
                // This maps role 42, which the index column may already have taken above. That
                // index mapping happens earlier in load.
                map.map(42, col);
                plot.addRole("ShapeIndex", cmd);
            }
            var = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_PLUS");
            if (m.hasColumn(var)) {
                col = m.getColumn(var);
                cmd = m.getColumnLabel(col);
                map.map(797, col);
                plot.addRole("YVALUEPLUS", cmd);
            }
            var = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_RUNSTESTINFO");
            if (m.hasColumn(var)) {
                col = m.getColumn(var);
                cmd = m.getColumnLabel(col);
                map.map(799, col);
                plot.addRole("RUNSTESTINFO", cmd);
            }
            var = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_GROUPALT");
            if (m.hasColumn(var)) {
                col = m.getColumn(var);
                cmd = m.getColumnLabel(col);
                map.map(801, col);
                plot.addRole("GROUPALT", cmd);
            }
        }
        // ==================================================
        // Done with QCRoles
        // ==================================================

        // ==================================================
        // parse RoleTips 
        // ==================================================
        QCLayoutOverlayParser.parseRoleTipStuff(elem, m, map, plot);
        // ==================================================

        // ==================================================
        // parse where
        // ==================================================
        CRD crd = new CRD();
        // The CRD wraps the source model and the role map built so far. The WHERE handling in
        // parseWhere works on it before it is attached with setModel.
        crd.setSrcModel(m);
        crd.setSrcMap(map);
        QCLayoutOverlayParser.parseWhere(graph, crd, plot);
        // ==================================================

        plot.setLabelsAsMarkers(labelsAsMarkers);

        // Text markers never use label collision avoidance, whatever the labeling limits decided.
        if (labelsAsMarkers) {
            plot.setLabelCollisionAvoidance(false);
        } else {
            plot.setLabelCollisionAvoidance(labelingEnabled);
        }
        plot.setGradientMarkerColor(gradientMarkerColor);

        // ==================================================
        // parse dataSelectable, discreteOffset, dataSkin
        // ==================================================
        value = elem.getAttribute("dataSelectable");
        // An absent dataSelectable, or any value other than "true", ignoring case, leaves
        // selection as the plot already has it.
        if ((value.length() > 0) && value.equalsIgnoreCase("true")) {
            plot.setDataSelectable(true);
        }

        // On a plot with no discrete axis, a non-empty discreteOffset only prints a note.
        // Otherwise a number in [-0.5, 0.5] is kept, so 0.3 is used while 0.7 or a non-number
        // prints an option error.
        value = elem.getAttribute("discreteOffset");
        if (value.length() > 0 && !isDiscreteOffsetSupported(plot)) {
            Message msg = new Message(RB.getStringResource("StatGraph.", "doffset.fmt.txt"));
            StatGraph.printNote(msg.toString(value));
        } else if (StatGraph.isNumber(value)) {
            double offset = Double.parseDouble(value);
            if ((offset >= -.5) && (offset <= .5)) {
                plot.setDiscreteOffset(offset);
            } else {
                StatGraph.printOptionError("DISCRETEOFFSET", value);
            }
        } else if (value.length() > 0) {
            StatGraph.printOptionError("DISCRETEOFFSET", value);
        }

        // Skin names match ignoring case and map to types 3 to 7, with "none" giving 0. Any other
        // non-empty name reports an error and leaves the skin unchanged.
        value = elem.getAttribute("dataSkin");
        if (value.length() > 0) {
            if (value.equalsIgnoreCase("pressed")) {
                plot.setSkinType(3);
            } else if (value.equalsIgnoreCase("sheen")) {
                plot.setSkinType(4);
            } else if (value.equalsIgnoreCase("crisp")) {
                plot.setSkinType(5);
            } else if (value.equalsIgnoreCase("gloss")) {
                plot.setSkinType(6);
            } else if (value.equalsIgnoreCase("matte")) {
                plot.setSkinType(7);
            } else if (value.equalsIgnoreCase("none")) {
                plot.setSkinType(0);
            } else {
                StatGraph.printOptionError("DATASKIN", value);
            }
        }
        // ================================================

        // ========================================================
        // Attach the model
        // ========================================================
        plot.setModel(crd);

        // ========================================================
        // Parse marker options
        // ========================================================
        if (markersVisible && !labelsAsMarkers) {
            // Visible, non-text markers take their default color, shape and weight from ms after
            // the style and MarkerAttrs child were merged.
            plot.setDefaultMarkerColor(ms.getColor());
            if (plot.getFilledOutlinedMarkers()) {
                plot.setDefaultMarkerShape((short) 16);
                plot.setDefaultMarkerShape((short) ms.getShape());
            } else {
                plot.setDefaultMarkerShape((short) ms.getShape());
            }
            plot.setDefaultMarkerWeight(ms.getWeight());
            // Without a size response, min and max are both the marker size and the scale is 0.
            // Markers.getAdjustedSize also stores a size adjusted to the marker's shape.
            if (!markerSizeVar) {
                plot.setMinMarkerSize(ms.getSize());
                plot.setMaxMarkerSize(ms.getSize());
                plot.setDefaultMarkerScale(0.);
                int size = Markers.getAdjustedSize(ms.getShape(), ms.getSize(), true);
                plot.setAdjustedMarkerSize(size);
            } else {
                // With a size response and a default size of 7, the range starts at 7 to 21.
                // markerSizeMin and markerSizeMax may replace either end with a number or with an
                // element:attribute style reference.
                int minMarker = defaultMarkerSize;
                int maxMarker = 3 * defaultMarkerSize;

                value = elem.getAttribute("markerSizeMin");
                if (StatGraph.isNumber(value)) {
                    minMarker = graph.unit2MarkerSize(value);
                } else if (value.indexOf(":") >= 0) {
                    String en = GraphStyle.parseStyleElementName(value);
                    String an = GraphStyle.parseStyleAttributeName(value);
                    if (en != null) {
                        minMarker = graph.unit2MarkerSize(graph.style.getStyleAttribute(en, an));
                    }
                }
                
                value = elem.getAttribute("markerSizeMax");
                if (StatGraph.isNumber(value)) {
                    maxMarker = graph.unit2MarkerSize(value);
                } else if (value.indexOf(":") >= 0) {
                    String en = GraphStyle.parseStyleElementName(value);
                    String an = GraphStyle.parseStyleAttributeName(value);
                    if (en != null) {
                        maxMarker = graph.unit2MarkerSize(graph.style.getStyleAttribute(en, an));
                    }
                }
                // The override is kept only if min is strictly less than max. Otherwise both ends
                // go back to the default-based range, even if only one end was bad, and a note is
                // printed.
                if (minMarker < maxMarker) {
                    plot.setMinMarkerSize(minMarker);
                    plot.setMaxMarkerSize(maxMarker);                    
                } else {
                    plot.setMinMarkerSize(defaultMarkerSize);
                    plot.setMaxMarkerSize(3 * defaultMarkerSize);
                    StatGraph.printNote(RB.getStringResource(RB_KEY, "mmmarker.txt"));
                }
            }
        } else {
            // Shape -1 is set when markers are hidden or drawn as characters; the color is still
            // passed on from ms.
            plot.setDefaultMarkerShape((short) -1);
            plot.setDefaultMarkerColor(ms.getColor());
            if (labelsAsMarkers) {
                String mca = elem.getAttribute("markerCharacterAttrs");
                GraphStyle.setDefaultTextStyle(graph, mca, plot.getMarkerCharacterStyle(), "DataText");
                if (markerCharacterElem != null) {
                    StatGraph.parseTextAttrs(graph, markerCharacterElem, plot.getMarkerCharacterStyle());
                    // A fixed character color, from the child element or a named bundle, drops the
                    // group's role 45 mapping so a single color is used. A gradient keeps role 45.
                    if (markerCharacterElem.hasAttribute("color") && !gradientMarkerColor) {
                        if (map.isRoleMapped(45)) {
                            map.unmapRole(45);
                        }
                    }
                } else {
                    if ((mca.length() > 0) && !gradientMarkerColor) {
                        if (map.isRoleMapped(45)) {
                            map.unmapRole(45);
                        }                    
                    }
                }
            }
        }
        
        // The response context comes from loadInternal. For BOXMEANSID the marker shape is forced
        // to -1 even when markers were set up above.
        final QCOverlay.QCResponseContext context = plot.getContext();
        if (context == QCOverlay.QCResponseContext.BOXMEANSID) {
            plot.setDefaultMarkerShape((short) -1);
        }
        // ========================================================

        // ========================================================
        // Parse data label options.
        // ========================================================
        if (labelVisible && !labelsAsMarkers) {
            GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"), plot.getLabelStyle(), "DataText");
            // Labels use a single color when there is neither a group nor a gradient, or when the
            // bundle fixes a color. With cycling attributes that color is copied from the marker
            // style.
            if (((groupVarID.length() <= 0) && !gradientMarkerColor) || StatGraph.isBundleAttributeFixed(elem, "dataLabelAttrs", "color")) {
                if (graph.style.isCycleAttrs()) {
                    plot.getLabelStyle().setColor(ms.getColor());
                }
                plot.setUseLabelColor(true);
            }
            if (labelElem != null) {
                StatGraph.parseTextAttrs(graph, labelElem, plot.getLabelStyle());
            }

            // dataLabelFormat is applied only to visible, non-character labels, through
            // SASFormat.getInstance.
            value = elem.getAttribute("dataLabelFormat");
            if (value.length() > 0) {
                plot.setLabelFormat(SASFormat.getInstance(value));
            }
        }

        // jitter, useDiscreteSize and discreteMarkerSize each apply only when present and valid. A
        // non-numeric jitter or size is ignored without a message.
        value = elem.getAttribute("jitter");
        if (StatGraph.isNumber(value)) {
            plot.setJitter(Double.parseDouble(value));
        }

        value = elem.getAttribute("useDiscreteSize");
        if ((value.length() > 0) && (value.equalsIgnoreCase("true"))) {
            plot.setUseDiscreteSizs(true);
        }
        value = elem.getAttribute("discreteMarkerSize");
        if (StatGraph.isNumber(value)) {
            double size = Double.parseDouble(value);
            plot.setDiscreteMarkerSize(size);
        }

        // ========================================================
        // Parse error bars options.
        // ========================================================
        GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("errorBarAttrs"), plot.getErrorBarStyle(), "Error");
        // Error bars use their own style when there is no group or the bundle fixes a color. The
        // style is filled even when no error roles are mapped.
        if ((groupVarID.length() <= 0) || StatGraph.isBundleAttributeFixed(elem, "errorBarAttrs", "color")) {
            plot.setUseErrorBarStyle(1);
        }
        if (errorElem != null) {
            StatGraph.parseLineAttrs(graph, errorElem, plot.getErrorBarStyle());
        }
        // ========================================================

        // ========================================================
        // Parse data selection color options.
        // ========================================================
        parseSelectionColor(plot, graph);

        // ========================================================
        // Parse invisible data label options.
        // ========================================================
        parseLabelVisibles(plot, elem);
        
        // Out-of-control markers default from the "RunTest" style context, then an OOCMarkerAttrs
        // child overrides single fields.
        MarkerAttrs markerStyle = plot.getOOCMarkerAttrs();
        GraphStyle.setDefaultMarkerStyle(graph, oocMarkerAttr, markerStyle, "RunTest");
        if (oocMarkerElem != null) {
            StatGraph.parseMarkerAttrs(graph, oocMarkerElem, markerStyle);
        }
        


        // ========================================================
        // Parse color model automatic and from text states.
        // Must parse models after all other options.
        // ========================================================
        graph.style.recordCurrentCounters();
        // The context count is read once here so each discrete encoder below is built from the
        // same count; resetToCurrentCounters at the end restores the recorded counters.
        int contextCount = graph.style.getContextCount();
        // Role 45 gets a color-model encoder when a gradient is active; otherwise it gets a
        // discrete encoder. isAvailable is checked on the CRD, so only roles still mapped when it
        // was built count.
        if (crd.isAvailable(45)) {
            if (gradientMarkerColor) {
                ColorEncoder encoder = StatGraph.parseColorModelOpt((byte) 16, graph, elem, plot);
                if (encoder != null) {
                    plot.setEncoder((byte) 16, encoder);
                }
            } else {
                graph.style.setContextCount(contextCount);
                QCLayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 16);
            }
        }
        // The last argument asks the fill encoder to take the style's colors only when no explicit
        // group color was applied.
        if (crd.isAvailable(69)) {
            graph.style.setContextCount(contextCount);
            LayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 24, plot.getMarkerTransparency(), !groupedMarkerColor);
        }
        if (crd.isAvailable(8)) {
            graph.style.setContextCount(contextCount);
            QCLayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 6);
        }
        // Roles 26 to 29 hold error-bar columns; any removed above for a discrete axis have no
        // encoder here.
        if (crd.isAvailable(26)) {
            QCLayoutOverlayParser.setContinuousEncoder(graph, plot, (byte) 7);
        }
        if (crd.isAvailable(27)) {
            QCLayoutOverlayParser.setContinuousEncoder(graph, plot, (byte) 8);
        }
        if (crd.isAvailable(28)) {
            QCLayoutOverlayParser.setContinuousEncoder(graph, plot, (byte) 9);
        }
        if (crd.isAvailable(29)) {
            QCLayoutOverlayParser.setContinuousEncoder(graph, plot, (byte) 10);
        }
        
        // When an index variable is assigned, the context count is set back once more before the
        // counters are restored.
        if (QCLayoutOverlayParser.isIndexVarAssigned(crd)) {
            graph.style.setContextCount(contextCount);
        }

        graph.style.resetToCurrentCounters();
        
        return true;
    }

    /**
     * Check if discrete offset is supported.
     * 
     * @param plot is the QCScatterOverlay.
     * @return true if discrete offset is supported.
     */
    private static boolean isDiscreteOffsetSupported(QCScatterOverlay plot) {
        // True when at least one axis is discrete; it reads the flags load sets, so it is
        // meaningful only after that step.
        if(!plot.isDiscreteX() && !plot.isDiscreteY()) {
            return false;
        }
        return true;
    }

    /**
     * Get data selection color.
     * 
     * @param plot is the QCScatterOverlay.
     * @param graph is the StatGraph.
     */
    public static void parseSelectionColor(QCScatterOverlay plot, StatGraph graph) {
        MarkerAttrs ms = new MarkerAttrs();
        GraphStyle.setDefaultMarkerStyle(graph, "", ms, "Selection");
    }

    /**
     * Parse the observations whose data labels are initially hidden.
     * 
     * @param plot is the QCScatterOverlay.
     * @param elem ia the ScatterPlotElement.
     */
    public static void parseLabelVisibles(QCScatterOverlay plot, Element elem) {
        // The attribute holds a list of observation numbers whose labels start hidden; an empty
        // attribute leaves the plot's setting alone.
        String value = elem.getAttribute("invisiblePointLabels");
        if (value.length() > 0) {
            int[] obs = StatGraph.parseList2Int(value);
            plot.setInitialHideLabelObs(obs);
        }
    }

    /**
     * Parse the X and Y variable(s) for plot .
     * 
     * @param plot is the QCScatterOverlay.
     * @param graph is the staggraph.
     * @param elem is the ScatterPlotElement.
     * @param map is the RoleColumnMap.
     * @return the data model.
     */
    public static DataModel parseXYVariables(QCScatterOverlay plot, StatGraph graph, Element elem, RoleColumnMap map) {
        // parse data set name and column names
        String value = elem.getAttribute("x");
        // The data set name is taken from x alone, so y must name a column in that same data set.
        String dataName = StatGraph.getDataName(value);
        String xVarID = StatGraph.getVarID(value);

        value = elem.getAttribute("y");
        String yVarID = StatGraph.getVarID(value);

        // get the column names
        DataModel model = graph.getData(dataName);
        // Columns are looked up before the type checks, which then test the column labels for the
        // plot type.
        int xcol = model.getColumn(xVarID);
        int ycol = model.getColumn(yVarID);

        // check the variables by plot type, with vertical/horizontal fill
        switch (plot.getPlotType()) {
            // Plot types 0 and 1 accept any column type for both axes, type 2 or 3 needs a numeric
            // Y, type 4 needs both numeric, and type 5 needs a numeric response. Any other type
            // skips the checks.
            case 0:
                if (!StatGraph.checkVariable("X", model.getColumnLabel(xcol), null, 1, true)) {
                    return null;
                }
                if (!StatGraph.checkVariable("Y", model.getColumnLabel(ycol), null, 1, true)) {
                    return null;
                }
                break;
            case 1:
                value = elem.getAttribute("orient");
                // A horizontal type 1 plot swaps the columns and turns vertical fill off, so role
                // 10 below gets the y attribute's column.
                if (value.equalsIgnoreCase("horizontal")) {
                    int t = xcol;
                    xcol = ycol;
                    ycol = t;
                    plot.setVerticalFill(false);
                }
                if (!StatGraph.checkVariable("X", model.getColumnLabel(xcol), null, 1, true)) {
                    return null;
                }
                if (!StatGraph.checkVariable("Y", model.getColumnLabel(ycol), null, 1, true)) {
                    return null;
                }
                break;
            case 2:
            case 3:
                if (!StatGraph.checkVariable("X", model.getColumnLabel(xcol), null, 1, true)) {
                    return null;
                }
                if (!StatGraph.checkVariable("Y", model.getColumnLabel(ycol), Double.class, 1, true)) {
                    return null;
                }
                break;
            case 4:
                if (!StatGraph.checkVariable("X", model.getColumnLabel(xcol), Double.class, 1, true)) {
                    return null;
                }
                if (!StatGraph.checkVariable("Y", model.getColumnLabel(ycol), Double.class, 1, true)) {
                    return null;
                }
                break;
            case 5:
                value = elem.getAttribute("orient");
                String cat = "X";
                String res = "Y";
                int catcol = xcol;
                int rescol = ycol;
                // In a horizontal type 5 plot with x naming column 3 and y column 4, the swap
                // gives xcol 4 and ycol 3. The category check then runs on column 3 under the name
                // "Y", and the response check on column 4 under "X".
                if (value.equalsIgnoreCase("horizontal")) {
                    int t = xcol;
                    xcol = ycol;
                    ycol = t;
                    plot.setVerticalFill(false);
                    cat = "Y";
                    res = "X";
                    catcol = ycol;
                    rescol = xcol;
                }

                if (!StatGraph.checkVariable(cat, model.getColumnLabel(catcol), null, 1, true)) {
                    return null;
                }
                if (!StatGraph.checkVariable(res, model.getColumnLabel(rescol), Double.class, 1, true)) {
                    return null;
                }
                break;
            default:
                break;
        }

        // ======================================================
        // Load the response variables
        // ======================================================
        map.map(10, xcol);
        // Roles 10 and 11 always get the final, possibly swapped, x and y columns.
        map.map(11, ycol);
        plot.addRole("X", model.getColumnLabel(xcol));
        plot.addRole("Y", model.getColumnLabel(ycol));
        // ======================================================

        // ======================================================
        // parse error bars: errorUpper, errorLower, xErrorUpper, xErrorLower,
        // yErrorUpper, yErrorLower.
        // ======================================================
        value = elem.getAttribute("xErrorUpper");
        // Each error column is mapped only when it passes the numeric check; a failing one is
        // skipped and x and y stay bound.
        if (value.length() > 0) {
            String xeuVarID = StatGraph.getVarID(value);
            int xeucol = model.getColumn(xeuVarID);
            if (StatGraph.checkVariable("XERRORUPPER", model.getColumnLabel(xeucol), java.lang.Double.class, false)) {
                map.map(26, xeucol);
                plot.addRole("XERRORUPPER", model.getColumnLabel(xeucol));
            }
        }

        value = elem.getAttribute("xErrorLower");
        if (value.length() > 0) {
            String xelVarID = StatGraph.getVarID(value);
            int xelcol = model.getColumn(xelVarID);
            if (StatGraph.checkVariable("XERRORLOWER", model.getColumnLabel(xelcol), java.lang.Double.class, false)) {
                map.map(27, xelcol);
                plot.addRole("XERRORLOWER", model.getColumnLabel(xelcol));
            }
        }

        value = elem.getAttribute("yErrorUpper");
        if (value.length() > 0) {
            String yeuVarID = StatGraph.getVarID(value);
            int yeucol = model.getColumn(yeuVarID);
            if (StatGraph.checkVariable("YERRORUPPER", model.getColumnLabel(yeucol), java.lang.Double.class, false)) {
                map.map(28, yeucol);
                plot.addRole("YERRORUPPER", model.getColumnLabel(yeucol));
            }
        } else {
            // errorUpper is read only when yErrorUpper is empty, so the y-specific attribute wins
            // and both fill role 28; errorLower and role 29 follow the same rule.
            value = elem.getAttribute("errorUpper");
            if (value.length() > 0) {
                String euVarID = StatGraph.getVarID(value);
                int eucol = model.getColumn(euVarID);
                if (StatGraph.checkVariable("ERRORUPPER", model.getColumnLabel(eucol), java.lang.Double.class, false)) {
                    map.map(28, eucol);
                    plot.addRole("ERRORUPPER", model.getColumnLabel(eucol));
                }
            }
        }

        value = elem.getAttribute("yErrorLower");
        if (value.length() > 0) {
            String yelVarID = StatGraph.getVarID(value);
            int yelcol = model.getColumn(yelVarID);
            if (StatGraph.checkVariable("YERRORLOWER", model.getColumnLabel(yelcol), java.lang.Double.class, false)) {
                map.map(29, yelcol);
                plot.addRole("YERRORLOWER", model.getColumnLabel(yelcol));
            }
        } else {
            value = elem.getAttribute("errorLower");
            if (value.length() > 0) {
                String elVarID = StatGraph.getVarID(value);
                int elcol = model.getColumn(elVarID);
                if (StatGraph.checkVariable("ERRORLOWER", model.getColumnLabel(elcol), java.lang.Double.class, false)) {
                    map.map(29, elcol);
                    plot.addRole("ERRORLOWER", model.getColumnLabel(elcol));
                }
            }
        }
        // ==================================================

        return model;
    }

    /**
     * Return the axis types of x, y variables from the previous parsing.
     * 
     * 
     * @param graph is the StatGraph.
     * @param elem is the plot XMLElement.
     * @return the int array of axis types of the plot.
     */
    protected static int[] getVariableTypes(StatGraph graph, Element elem) {
        // Slot 0 holds the x axis type and slot 1 the y type, while slot 2 is always 0.
        int[] types = new int[3];

        // parse data set name and column names
        String value = elem.getAttribute("x");
        String dataName = StatGraph.getDataName(value);
        String xVarID = StatGraph.getVarID(value);

        value = elem.getAttribute("y");
        String yVarID = StatGraph.getVarID(value);

        // get the column names
        DataModel model = graph.getData(dataName);
        int xcol = model.getColumn(xVarID);
        int ycol = model.getColumn(yVarID);

        // get axis types from the column labels: 0 continuous, 1 date/time, 2 discrete
        ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(xcol);
        // A discrete column with more distinct values than graph.discreteMax makes the whole
        // result null, not just one slot.
        if (cmd.getType() == 2) {
        	if (QCLayoutOverlayParser.valueCountHasExceededMaximum(model, xVarID, graph.discreteMax)) {
        		return null;
        	}
            types[0] = 2;
        } else if (cmd.getFormat() instanceof SASDateTimeFormat) {
            types[0] = 1;
        } else {
            types[0] = 0;
        }

        cmd = (ColumnMetadata)model.getColumnLabel(ycol);
        if (cmd.getType() == 2) {
        	if (QCLayoutOverlayParser.valueCountHasExceededMaximum(model, yVarID, graph.discreteMax)) {
        		return null;
        	}
            types[1] = 2;
        } else if (cmd.getFormat() instanceof SASDateTimeFormat) {
            types[1] = 1;
        } else {
            types[1] = 0;
        }

        types[2] = 0;

        return types;
    }

    /**
     * Parse data label position.
     * 
     * @param elem is the QCScatterPlot XMLElement.
     * @return data label position.
     */
    protected static int parseDataLabelPosition(Element elem) {
        // Names match ignoring case. AUTO returns -1, which the caller treats as no fixed
        // position.
        String value = elem.getAttribute("dataLabelPosition");
        if (value.equalsIgnoreCase("QC")) {
        	return 9; 
        }
        if (value.equalsIgnoreCase("QC_ROTATED")) {
        	return 10; 
        }
        if (value.equalsIgnoreCase("QC_ROTATED_TOP")) {
        	return 11;
        }
        if (value.equalsIgnoreCase("QC_ROTATED_BOTTOM")) {
        	return 12;
        }
        if (value.equalsIgnoreCase("AUTO")) {
            return -1;
        }
        if (value.equalsIgnoreCase("TOP")) {
            return 0;
        }
        if (value.equalsIgnoreCase("BOTTOM")) {
            return 1;
        }
        if (value.equalsIgnoreCase("LEFT")) {
            return 2;
        }
        if (value.equalsIgnoreCase("RIGHT")) {
            return 3;
        }
        if (value.equalsIgnoreCase("CENTER")) {
            return 4;
        }
        if (value.equalsIgnoreCase("TOPLEFT")) {
            return 5;
        }
        if (value.equalsIgnoreCase("TOPRIGHT")) {
            return 6;
        }
        if (value.equalsIgnoreCase("BOTTOMLEFT")) {
            return 7;
        }
        if (value.equalsIgnoreCase("BOTTOMRIGHT")) {
            return 8;
        }

        // An unknown non-empty value reports an option error and, like an absent attribute, falls
        // back to 9.
        if (value.length() > 0) {
            StatGraph.printOptionError("DATALABELPOSITION", value);
        }
        return 9;
    }

    /**
     * Check the index column.
     * 
     * @param m is the DataModel.
     * @param col is the index column.
     * @param option is the option.
     * @param colName is the column name.
     * @return true if the column is correct.
     */
    public static boolean checkIndexColumn(DataModel m, int col, String option, String colName) {
        // An empty column passes. A value such as 2.5 fails because (int)2.5 is 2, and NaN and
        // values beyond the int range fail too, since the cast changes them. The first failure
        // stops the scan and prints a warning.
        boolean ok = true;
        double[] data = m.getDoubleColumn(col);
        for (int i = 0; i < data.length; i++) {
            if (data[i] != (int)data[i]) {
                Message msg = new Message(RB.getStringResource(RB_KEY, "index.fmt.txt"));
                StatGraph.printWarning(msg.toString(option, colName));
                return false;
            }
        }
        return ok;
    }

    /**
     * Copies QC settings from the _internal child onto the plot, each with its own default when
     * missing. It returns false only when there is no such child, and load ignores the result.
     */
    static boolean loadInternal(StatGraph graph, final QCScatterOverlay plot, final Element _internal) {
        if (_internal == null) {
            return false;
        }
        
        boolean b;
        int i;
        double d;

        b = QCParserUtils.getBoolean("phaseBoxResponse", _internal, false);
        plot.setPhaseBoxResponse(b);

        // Outfill and outline types go through their enums' integer form so a missing value
        // defaults to FALSE.
        i = QCOverlay.QCOutfillType.toInteger(QCOverlay.QCOutfillType.FALSE);
        i = QCParserUtils.getInteger("outFill", _internal, i);
        plot.setOOCFillType(QCOverlay.QCOutfillType.fromInteger(i));

        b = QCParserUtils.getBoolean("expandFilledOutlinedMarkers", _internal, false); 
        plot.setExpandFilledOutlinedMarkers(b);

        b = QCParserUtils.getBoolean("legendMarkers", _internal, true); 
        plot.setLegendMarkers(b);
        
        b = QCParserUtils.getBoolean("dataLabelRotate", _internal, false); 
        plot.setDataLabelRotate(b);
        
        i = QCOverlay.QCOutlineType.toInteger(QCOverlay.QCOutlineType.FALSE);
        i = QCParserUtils.getInteger("outLine", _internal, i);
        plot.setOOCLineType(QCOverlay.QCOutlineType.fromInteger(i));

        b = QCParserUtils.getBoolean("maximizeInnerMargin", _internal, false);
        plot.setMaximizeInnerMargin(b);
        
        // The context integer converts through QCResponseContext.fromInteger with Y as the second
        // argument. Later steps in load read the result, for example the BOXMEANSID shape
        // override.
        i = QCParserUtils.getInteger("context", _internal);
        QCOverlay.QCResponseContext context = QCOverlay.QCResponseContext.fromInteger(i, QCOverlay.QCResponseContext.Y);
        plot.setContext(context);
        
        switch(context) {
            case BOXMEANS:
            case BOXPOINTS:
                b = QCParserUtils.getBoolean("scaleMarkers", _internal, false); 
                break;
        	default:
        		b = QCParserUtils.getBoolean("scaleMarkers", _internal, false); 
        		break;
        }
        plot.setQCScaling(b);
                
        // The interval is kept only when positive; a missing value defaults to -1 and leaves the
        // plot's interval unchanged.
        d = QCParserUtils.getDouble("interval", _internal, -1);
        if(d > 0) {
        	plot.setInterval(d);
        }
        
        // Label transparency defaults to the plot's current data transparency, so missing input
        // keeps labels as transparent as the data.
        d = plot.getDataTransparency();
        d = QCParserUtils.getDouble("labelTransparency", _internal, d);
        plot.setLabelTransparency(d);
        

        b = QCParserUtils.getBoolean("dataLabelBox", _internal, false); 
        plot.setDataLabelBox(b);

        b = QCParserUtils.getBoolean("dataLabelRotate", _internal, false); 
        plot.setDataLabelRotate(b);

        // A missing dataLabelThreshold is stored as NaN.
        d = QCParserUtils.getDouble("dataLabelThreshold", _internal, Double.NaN); 
        plot.setDataLabelThreshold(d);

        b = QCParserUtils.getBoolean("hideLegendItems", _internal, false); 
        plot.setHideLegendItems(b);

        Element child = ParserUtils.getChildWithTagName("LegendItems", _internal);
        if (child != null) {
            String name = null;
            String type = null;
            String label = null;
            double key = -1;

            NodeList nodes = child.getElementsByTagName("Item");
            
            int n = nodes == null ? 0 : nodes.getLength();
            for(int j = 0; j < n; ++j) {
                child = (Element)nodes.item(j);                
                
                name = QCParserUtils.getString("name", child, null); 
                type = QCParserUtils.getString("type", child, null);
                key = QCParserUtils.getDouble("key", child, -1);
                label = ParserUtils.getElementText(child);
                
                label = QCStylizedTextElement.replaceUStrings(label);
            }
        }

        return true;
    }
}
