/*
 * Builds and configures a QC series overlay from a SeriesPlot XML element, or rejects it. The
 * second load drives the work. It resolves X/Y columns into a data model and role map and reads
 * the _internal child. It then decides axis discreteness from the static axis types held by
 * QCLayoutOverlayParser, maps group, label, index and internal roles into the map, and wraps it in
 * a CRD model. Style bundles and child attribute elements are applied next. Discrete and
 * continuous encoders are installed last, with the graph.style counters saved and restored so this
 * plot does not shift later plots. The first load turns a false result into null.
 */
package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCScatterOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCSeriesOverlay;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.RB;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * XML parser for a SeriesPlot-type object.
 */
public final class QCSeriesParser
{
    /**
     * Prefix passed with each message key, such as "computed.fmt.txt" or "label1.fmt.txt", when
     * this parser looks up the text of its notes and warnings.
     */
    public static final String RB_KEY = "QCSeriesParser.";

    /**
     * Parses a SeriesPlot XML element node.
     *
     * @param graph The StatGraph to add the SeriesPlot to.
     * @param elem The XML Element node containing statement information to build the SeriesPlot.
     * @param autoCurveLabelPosition The value to set the series curve label position to if the user assigned "AUTO" as
     *        the position.
     * @return The series plot or null if the series plot could not be loaded from the XML.
     */
    public static QCSeriesOverlay load(final StatGraph graph, final Element elem, final int autoCurveLabelPosition)
    {
        // If the graph already returns an object for this element, that object is cast and reused.
        // Otherwise a new overlay is made, so a repeated load fills the same instance.
        QCSeriesOverlay series = (QCSeriesOverlay)graph.getObjectFromElement(elem);
        if (series == null) {
            series = new QCSeriesOverlay();
        }

        // The overlay is handed back only when the full parse succeeds. A missing data model, or a
        // computed statement on a discrete axis, makes the second load return false and this one
        // return null.
        return load(graph, series, elem, autoCurveLabelPosition) ? series : null;
    }

    /**
     * Parses and loads an XML Element node into a SeriesPlot object.
     *
     * @param graph The StatGraph containing the SeriesPlot object.
     * @param plot The SeriesPlot object.
     * @param elem The XML Element node.
     * @param autoCurveLabelPosition The value to set the series curve label position to if the user assigned "AUTO" as
     *        the position.
     * @return True if there were no errors encountered parsing and loading the SeriesPlot object; otherwise, false.
     */
    public static boolean load(final StatGraph graph, final QCScatterOverlay plot, final Element elem,
        final int autoCurveLabelPosition)
    {
        // Every role mapping below goes into this map before it is attached to the CRD at the
        // model step. Later encoder choices test the CRD for those same roles.
        final RoleColumnMap map = new RoleColumnMap();
        // X and Y variables are resolved first. A null data model ends the load here with false,
        // before group, label or style parsing starts.
        final DataModel dataModel = QCScatterParser.parseXYVariables(plot, graph, elem, map);
        if (dataModel == null) return false;

        boolean ok = true;

        // Marker scaling is switched off. When markers are shown, they later get equal minimum and
        // maximum sizes and a default scale of 0.
        plot.setScaleMarkers(false);

        QCLayoutOverlayParser.parseGraphOpts(graph, elem, plot);

        // The _internal child may be absent, and loadInternal then changes nothing. It must run
        // before the data label step, which reads the dataLabelRotate flag set there.
        final Element _internal = ParserUtils.getChildWithTagName("_internal", elem);
        loadInternal(graph, plot, _internal);

        String attr;
        attr = elem.getAttribute("primary");
        // DOM getAttribute returns an empty string for an absent attribute. So only a
        // case-insensitive "true" makes the plot primary.
        plot.setPrimary(attr.equalsIgnoreCase("true"));

        // The graph's imagemap threshold is copied only for RegressionPlot statements.
        if (plot.getStmt().equalsIgnoreCase("RegressionPlot")) {
            plot.setImagemapThreshold(graph.imagemapThreshold);
        }

        // For plot type 5, discreteness follows the fill direction: a vertical fill makes X
        // discrete and Y continuous, otherwise the reverse. Other types read the axis types
        // QCLayoutOverlayParser holds in static fields, and a value of 2 makes the axis discrete.
        if (plot.getPlotType() == 5) {
            if (plot.isVerticalFill()) {
                plot.setDiscreteX(true);
                plot.setDiscreteY(false);
            }
            else {
                plot.setDiscreteX(false);
                plot.setDiscreteY(true);
            }
        }
        else {
            // determine up front whether the axes are discrete
            if (plot.getXAxis().equalsIgnoreCase("x2")) {
                plot.setDiscreteX(QCLayoutOverlayParser.x2AxisType == 2);
            }
            else {
                plot.setDiscreteX(QCLayoutOverlayParser.xAxisType == 2);
            }

            if (plot.getYAxis().equalsIgnoreCase("y2")) {
                plot.setDiscreteY(QCLayoutOverlayParser.y2AxisType == 2);
            }
            else {
                plot.setDiscreteY(QCLayoutOverlayParser.yAxisType == 2);
            }
        }

        // A density, loess, regression or PBSpline statement on either discrete axis prints a
        // warning with the statement name in upper case. The plot is removed from the graph and
        // the load fails, so none of the role or style parsing below runs.
        if ((plot.isDiscreteX() || plot.isDiscreteY()) && isComputedPlot(elem))
        {
            final Message msg = new Message(RB.getStringResource(RB_KEY, "computed.fmt.txt"));
            StatGraph.printWarning(msg.toString(elem.getAttribute("_stmt").toUpperCase()));
            graph.removeNamedGraph(plot);
            return false;
        }
        else {
            // Now parse group stuff
            attr = elem.getAttribute("group");
            // Every group-dependent branch below checks this ID's length, so clearing it turns
            // grouping off for the whole plot.
            String groupVarID = StatGraph.getVarID(attr);		// may be ""
            // ensure reasonable number of group categories
            if (QCLayoutOverlayParser.hasTooManyGroups(graph, dataModel, groupVarID)) {
                groupVarID = "";
            }

            attr = elem.getAttribute("smoothConnect");
            // smoothConnect="true" sets join type 1. Any other value leaves the join type as it
            // already was.
            if (attr.equalsIgnoreCase("true")) {
                plot.setJoinType((byte)1);
            }

            // Parse data function attributes...
            Element labelElem = null;
            Element curveLabelElem = null;
            Element lineElem = null;
            Element markerElem = null;
            Element fillElem = null;
            Element oocLineElem = null;
            Element oocFillElem = null;
            Element oocMarkerElem = null;
            String elemTag = "";
            // Only direct children are scanned. If a tag occurs twice, the last occurrence wins,
            // because each match overwrites its variable. Unknown tags are ignored.
            for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element) {
                    elemTag = ((Element)node).getTagName();
                    if (elemTag.equals("DataLabelAttrs")) {
                        labelElem = (Element)node;
                    }
                    else if (elemTag.equals("CurveLabelAttrs")) {
                        curveLabelElem = (Element)node;
                    }
                    else if (elemTag.equals("LineAttrs")) {
                        lineElem = (Element)node;
                    }
                    else if (elemTag.equals("MarkerAttrs")) {
                        markerElem = (Element)node;
                    }
                    else if (elemTag.equals("FillAttrs")) {
                        fillElem = (Element)node;
                    }
                    else if (elemTag.equals("OOCLineAttrs")) {
                        oocLineElem = (Element)node;
                    }
                    else if (elemTag.equals("OOCFillAttrs")) {
                        oocFillElem = (Element)node;
                    }
                    else if (elemTag.equals("OOCMarkerAttrs")) {
                        oocMarkerElem = (Element)node;
                    }
                }
            }

            // Get attributes for markerstyle, linestyle, fillstyle, outMarkerstyle, outLinestyle, outFillstyle
            final String mrkAttr = elem.getAttribute("markerAttrs");
            final String lineAttr = elem.getAttribute("lineAttrs");
            final String fillAttr = elem.getAttribute("fillAttrs");
            final String oocLineAttr = elem.getAttribute("OOCLineAttrs");
            final String oocFillAttr = elem.getAttribute("OOCFillAttrs");
            final String oocMarkerAttr = elem.getAttribute("OOCMarkerAttrs");

            // Parse display and write into data function attributes
            boolean hasMarkers = false;
            attr = elem.getAttribute("display");
            if (attr.length() > 0 && !attr.equalsIgnoreCase("standard")) {
                if (attr.equalsIgnoreCase("all")) {
                    plot.setFillOn(false);
                    hasMarkers = true;
                }
                else {
                    hasMarkers = false;
                    plot.setFillOn(false);

                    // Options are applied in order. An unknown option reports an error, turns both
                    // markers and fill off and stops the scan, discarding options already
                    // accepted. For example, "markers fill" enables both, while "markers bogus"
                    // ends with neither.
                    final String[] opts = StatGraph.parseList2String(attr);
                    for (int i = 0; i < opts.length; i++) {
                        if (opts[i].equalsIgnoreCase("markers")) {
                            hasMarkers = true;
                        }
                        else if (opts[i].equalsIgnoreCase("fill")) {
                            plot.setFillOn(true);
                        }
                        else {
                            hasMarkers = false;
                            plot.setFillOn(false);
                            StatGraph.printOptionError("DISPLAY", opts[i]);
                            break;
                        }
                    }
                }
            }

            // handle entries which depend upon group var availability
            if (groupVarID.length() > 0) {
                // group stuff
                {
                    // gcol is the group column. It is the fallback for the line color, line
                    // pattern and marker roles that no dedicated variable claims.
                    final int gcol = dataModel.getColumn(groupVarID);
                    boolean groupMapped = false;
                    attr = elem.getAttribute("lineColorGroup");
                    final String lineColorGroupVarID = StatGraph.getVarID(attr);
                    // A lineColorGroup variable claims the line color role ahead of the group
                    // column. Its attribute variable and index column are optional refinements
                    // read only when the variable is present.
                    if (lineColorGroupVarID.length() > 0) {
                        final int col = dataModel.getColumn(lineColorGroupVarID);
                        map.map(46, col);
                        plot.addRole("LINECOLOR", dataModel.getColumnLabel(col));
                        groupMapped = true;
                        attr = elem.getAttribute("lineColorGroupAttrVar");
                        if (attr.length() > 0) {
                            plot.addAttrVar("LINECOLORGROUP", graph.getDiscreteAttrVar(attr));
                        }
                        attr = elem.getAttribute("lineColorGroupIndex");
                        if (attr.length() > 0) {
                            final String indexVarID = StatGraph.getVarID(attr);
                            final int indexCol = dataModel.getColumn(indexVarID);

                            // The index column is mapped only when it passes both the numeric
                            // variable check and the index-column check. A failing column is just
                            // skipped, and the load continues.
                            if (StatGraph.checkVariable("LINECOLORGROUPINDEX", dataModel.getColumnLabel(indexCol),
                                Double.class, 2, true, false) &&
                                QCScatterParser.checkIndexColumn(dataModel, indexCol, "LINECOLORGROUPINDEX", indexVarID))
                            {
                                map.map(110, indexCol);
                                plot.addRole("LINECOLORINDEX", dataModel.getColumnLabel(indexCol));
                            }
                        }
                    }

                    attr = elem.getAttribute("linePatternGroup");
                    final String linePatternGroupVarID = StatGraph.getVarID(attr);
                    // Same handling as the color group, for the line pattern role and its
                    // LINEINDEX column.
                    if (linePatternGroupVarID.length() > 0) {
                        final int col = dataModel.getColumn(linePatternGroupVarID);
                        map.map(36, col);
                        plot.addRole("LINE", dataModel.getColumnLabel(col));
                        groupMapped = true;
                        attr = elem.getAttribute("linePatternGroupAttrVar");
                        if (attr.length() > 0) {
                            plot.addAttrVar("LINEPATTERNGROUP", graph.getDiscreteAttrVar(attr));
                        }
                        attr = elem.getAttribute("linePatternGroupIndex");
                        if (attr.length() > 0) {
                            final String indexVarID = StatGraph.getVarID(attr);
                            final int indexCol = dataModel.getColumn(indexVarID);

                            if (StatGraph.checkVariable("LINEPATTERNGROUPINDEX", dataModel.getColumnLabel(indexCol),
                                Double.class, 2, true, false) &&
                                QCScatterParser.checkIndexColumn(dataModel, indexCol, "LINEPATTERNGROUPINDEX", indexVarID))
                            {
                                map.map(43, indexCol);
                                plot.addRole("LINEINDEX", dataModel.getColumnLabel(indexCol));
                            }
                        }
                    }

                    // if there is no color group then let group do it ...
                    if (!map.isRoleMapped(46))
                    {
                        if ((lineElem == null || !lineElem.hasAttribute("color")) && lineAttr.length() == 0) {
                            map.map(46, gcol);
                            groupMapped = true;
                        }
                    }
                    // if there is no line pattern then let group do it ...
                    if (!map.isRoleMapped(36)) {
                        if ((lineElem == null || !lineElem.hasAttribute("pattern")) && lineAttr.length() == 0) {
                            map.map(36, gcol);
                            groupMapped = true;
                        }
                    }

                    // markers are roled as markercolorgroup, markerstyleGroup, markersizegroup
                    if (hasMarkers) {
                        // Marker color, style and size roles are considered only when markers are
                        // displayed. mapMarkerRoles returns the updated groupMapped flag, so its
                        // mappings count toward groupAttrVar below.
                        groupMapped = StatGraph.mapMarkerRoles(graph, elem, map, markerElem, mrkAttr, gcol,
                            groupMapped, dataModel, plot);
                    }

                    // Inside the group branch, the group column is always registered as GROUP,
                    // even when no visual role ended up driven by it.
                    map.map(3, gcol);
                    plot.addRole("GROUP", dataModel.getColumnLabel(gcol));
                    // groupAttrVar is honoured only if at least one role above was mapped through
                    // grouping.
                    if (groupMapped) {
                        attr = elem.getAttribute("groupAttrVar");
                        if (attr.length() > 0) {
                            plot.addAttrVar("GROUP", graph.getDiscreteAttrVar(attr));
                        }
                    }

                    // if missing values should be included in grouping ...
                    attr = elem.getAttribute("includeMissingGroup");
                    // Only an explicit "false" turns missing-value groups off. Any other value
                    // keeps the plot's current setting.
                    if (attr.length() > 0 && attr.equalsIgnoreCase("false")) {
                        plot.setMissingGroupOn(false);
                    }
                }

                // group attributes...
                {
                    // group order...
                    attr = elem.getAttribute("groupOrder");
                    // An unrecognised order reports an error and falls back to 0, the same value
                    // "Data" gives.
                    if (attr.length() > 0) {
                        if (attr.equalsIgnoreCase("Ascending")) {
                            plot.setGroupOrder(1);
                        }
                        else if (attr.equalsIgnoreCase("Descending")) {
                            plot.setGroupOrder(2);
                        }
                        else if (attr.equalsIgnoreCase("Data")) {
                            plot.setGroupOrder(0);
                        }
                        else {
                            plot.setGroupOrder(0);
                            StatGraph.printOptionError("GROUPORDER", attr);
                        }
                    }

                    attr = elem.getAttribute("clusterWidth");
                    // Cluster width is set only for numeric text. Other text is ignored without an
                    // error message.
                    if (StatGraph.isNumber(attr)) {
                        plot.setClusterWidth(Double.parseDouble(attr));
                    }

                    attr = elem.getAttribute("groupDisplay");
                    // Only "Cluster" selects display 0. Any other value, including an absent
                    // attribute, selects 1.
                    if (attr.equalsIgnoreCase("Cluster")) {
                        plot.setGroupDisplay(0);
                    }
                    else {
                        plot.setGroupDisplay(1);
                    }
                }
            }

            // Parse XML url attribute
            StatGraph.parseURLOpt(elem, dataModel, map, plot);

            // Set data text label...
            attr = elem.getAttribute("dataLabel");
            final String labelVarID = StatGraph.getVarID(attr);
            boolean labelVisible = false;
            if (!labelVarID.equals("")) {
                final int lcol = dataModel.getColumn(labelVarID);
                map.map(5, lcol);
                final ColumnMetadata cmd = (ColumnMetadata)dataModel.getColumnLabel(lcol);
                // nms counts the non-missing label values. With none, the label role is unmapped
                // again and labels stay hidden, but the DATALABEL role is still added below.
                final int nms = cmd.getNobs() - cmd.getMissings();
                if (nms == 0) {
                    map.unmapRole(5);
                }
                else {
                    labelVisible = true;
                    // Collision avoidance needs few labels. Take a threshold of 100, with 80
                    // non-missing labels among 600 observations. The labels pass the first test,
                    // but 600 exceeds 5 × 100, so avoidance is turned off and a note gives the
                    // rounded observation count.
                    boolean labelingEnabled = (nms <= graph.labelingThreshold);
                    if (!labelingEnabled) {
                        final Message msg = new Message(RB.getStringResource("StatGraph.", "labeling.fmt.txt"));
                        StatGraph.printNote(msg.toString(String.valueOf(StatGraph.roundToNextHundreds(nms))), false);
                    }
                    else if (cmd.getNobs() > (5 * graph.labelingThreshold)) {
                        labelingEnabled = false;
                        final Message msg = new Message(RB.getStringResource("StatGraph.", "labeling.fmt.txt"));
                        StatGraph.printNote(msg.toString(String.valueOf(StatGraph.roundToNextHundreds(cmd.getNobs()))), false);
                    }

                    // A fixed position from the element turns collision avoidance off. A rotated
                    // data label, flagged by loadInternal, then replaces any position with 10.
                    final int position = QCScatterParser.parseDataLabelPosition(elem);
                    if (position != -1) {
                        labelingEnabled = false;
                        plot.setFixedDataLabelPosition(position);
                    }

                    if (plot.getDataLabelRotate()) {
                        plot.setFixedDataLabelPosition(10);
                    }

                    plot.setLabelCollisionAvoidance(labelingEnabled);
                    plot.setLabelVisible(true);
                }
                plot.addRole("DATALABEL", dataModel.getColumnLabel(lcol));
            }

            // Set curve text label...
            attr = elem.getAttribute("curveLabel");
            if (attr.length() > 0) {
                // The type of the curveLabel value selects the branch. A negative type is settled
                // by whether the value names data; 0 is treated as a column reference; any other
                // type is literal text.
                final int type = StatGraph.getAttributeType(elem, "curveLabel");

                if (type < 0) {
                    if (StatGraph.getDataName(attr).length() > 0) {
                        final String curveLabelVarID = StatGraph.getVarID(attr);

                        // verify that the column exists in the dataset
                        if (dataModel.hasColumn(curveLabelVarID)) {
                            // A column-based curve label is mapped only for a grouped plot.
                            // Without a group, a note naming the variable is printed and no label
                            // role is set. A column missing from the data model is skipped without
                            // any message.
                            if (groupVarID.length() > 0) {
                                final int clcol = dataModel.getColumn(curveLabelVarID);
                                map.map(48, clcol);
                                plot.addRole("CURVELABEL", dataModel.getColumnLabel(clcol));
                            }
                            else {
                                final Message msg = new Message(RB.getStringResource(RB_KEY, "label1.fmt.txt"));
                                StatGraph.printNote(msg.toString(curveLabelVarID));
                            }
                        }
                    }
                    else {
                        // curveLabel="Some String"
                        if (groupVarID.length() > 0) {
                            final Message msg = new Message(RB.getStringResource(RB_KEY, "label2.fmt.txt"));
                            StatGraph.printNote(msg.toString(attr));
                        }
                        else {
                            plot.setCurveLabelString(attr);
                        }
                    }
                }
                else if (type == 0) {
                    final String curveLabelVarID = StatGraph.getVarID(attr);
                    if (dataModel.hasColumn(curveLabelVarID)) {
                        if (groupVarID.length() > 0) {
                            final int clcol = dataModel.getColumn(curveLabelVarID);
                            map.map(48, clcol);
                            plot.addRole("CURVELABEL", dataModel.getColumnLabel(clcol));
                        }
                        else {
                            final Message msg = new Message(RB.getStringResource(RB_KEY, "label1.fmt.txt"));
                            StatGraph.printNote(msg.toString(curveLabelVarID));
                        }
                    }
                }
                else {
                    if (groupVarID.length() > 0) {
                        final Message msg = new Message(RB.getStringResource(RB_KEY, "label2.fmt.txt"));
                        // In the note, type 2 values appear as given, and other literal types are
                        // wrapped in single quotes, so Lot A is shown as 'Lot A'.
                        final String val = (type == 2) ?
                            attr  :
                            ('\'' + attr + '\'');
                        StatGraph.printNote(msg.toString(val));
                    }
                    else {
                        plot.setCurveLabelString(attr);
                    }
                }
            }

            // for a discontinuous joins
            attr = elem.getAttribute("index");
            // The index column is added to each role whose base role is mapped. Role 41 is set
            // whenever the line color role 46 or role 45 is mapped. Roles 43 and 42 are set only
            // if nothing filled them earlier, so a linePatternGroupIndex column already in 43 is
            // kept.
            if (attr.length() > 0) {
                final String indexVarID = StatGraph.getVarID(attr);
                final int indexCol = dataModel.getColumn(indexVarID);

                if (StatGraph.checkVariable("INDEX", dataModel.getColumnLabel(indexCol),
                    Double.class, 2, true, false) &&
                    QCScatterParser.checkIndexColumn(dataModel, indexCol, "INDEX", indexVarID))
                {
                    if (map.isRoleMapped(46) ||
                        map.isRoleMapped(45))
                    {
                        map.map(41, indexCol);
                    }
                    if (map.isRoleMapped(36) &&
                        !map.isRoleMapped(43))
                    {
                        map.map(43, indexCol);
                    }
                    if (map.isRoleMapped(8) &&
                        !map.isRoleMapped(42))
                    {
                        map.map(42, indexCol);
                    }
                    plot.addRole("INDEX", dataModel.getColumnLabel(indexCol));
                }
            }


            // indirect Y variable (e.g. out of control or outfill)
            Element roleElement = StatGraph.getOptionAttrsElement(elem, "Roles");
            if (roleElement != null) {
                String roleVar;
                int col;
                Object cmd;

                roleVar = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_Y");
                if (dataModel.hasColumn(roleVar)) {
                    col = dataModel.getColumn(roleVar);
                    cmd = dataModel.getColumnLabel(col);
                    map.map(792, col);
                    plot.addRole("OUTFILL", cmd);
                }

                // internal subgroup label
                roleVar = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_SUBGRPLABEL");
                if (dataModel.hasColumn(roleVar)) {
                    col = dataModel.getColumn(roleVar);
                    cmd = dataModel.getColumnLabel(col);
                    map.map(798, col);
                    plot.addRole("SUBGRPLABEL", cmd);
                }
                
                roleVar = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_OOC");
                if (dataModel.hasColumn(roleVar)) {
                    col = dataModel.getColumn(roleVar);
                    cmd = dataModel.getColumnLabel(col);
                    map.map(796, col);
                    plot.addRole("OOC", cmd);
                }
                
                // internal group phase information
                roleVar = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_GROUPPHASE");
                if (dataModel.hasColumn(roleVar)) {
                    col = dataModel.getColumn(roleVar);
                    cmd = dataModel.getColumnLabel(col);
                    map.map(793, col);
                    plot.addRole("GROUPPHASE", cmd);
                }
            }
            
            // Tip roles must be mapped here, before the map is attached to the CRD just below.
            QCLayoutOverlayParser.parseRoleTipStuff(elem, dataModel, map, plot);

            // set model
            final CRD crd = new CRD();
            crd.setSrcModel(dataModel);
            crd.setSrcMap(map);

            QCLayoutOverlayParser.parseWhere(graph, crd, plot);

            // sort role...
            attr = elem.getAttribute("sortRole");
            // sortRole="x" sets sort role 10. Any other value leaves the CRD's sort role
            // untouched.
            if (attr.length() > 0 && attr.equalsIgnoreCase("x")) {
                crd.setSortRole(10);
            }

            // dataSelectable
            attr = elem.getAttribute("dataSelectable");
            if (attr.length() > 0 && attr.equalsIgnoreCase("true")) {
                plot.setDataSelectable(true);
            }

            // barwidth ...
            attr = elem.getAttribute("barWidth");
            // The width must lie in [0, 1]: "0.5" is applied, while "1.5" and non-numeric text
            // such as "wide" report an error. An empty attribute does nothing.
            if (StatGraph.isNumber(attr)) {
                final double barWidth = Double.parseDouble(attr);
                if (barWidth >= 0 && barWidth <= 1) {
                    plot.setBarWidth(barWidth);
                }
                else {
                    StatGraph.printOptionError("BARWIDTH", attr);
                }
            }
            else if (attr.length() > 0) {
                StatGraph.printOptionError("BARWIDTH", attr);
            }

            // anchor            
            attr = elem.getAttribute("anchor");
            // BOTTOMSTART maps to 2 and BOTTOMCENTER to 3. An unknown value reports an error and
            // leaves the anchor unchanged.
            if (attr.length() > 0) {
                if (attr.equalsIgnoreCase("TOPCENTER")) {
                    plot.setBarLineAnchor(0);
                }
                else if (attr.equalsIgnoreCase("TOPEND")) {
                    plot.setBarLineAnchor(1);
                }
                else if (attr.equalsIgnoreCase("BOTTOMCENTER")) {
                    plot.setBarLineAnchor(3);
                }
                else if (attr.equalsIgnoreCase("BOTTOMSTART")) {
                    plot.setBarLineAnchor(2);
                }
                else {
                    StatGraph.printOptionError("ANCHOR", attr);
                }
            }

            // discreteoffset ...
            attr = elem.getAttribute("discreteOffset");
            // An offset on a plot with no discrete axis prints a note with the value and is
            // ignored. Otherwise the value must lie in [-0.5, 0.5]: "0.2" is applied, while "0.8"
            // reports an error.
            if (attr.length() > 0 && !isDiscreteOffsetSupported(plot))
            {
                final Message msg = new Message(RB.getStringResource("StatGraph.", "doffset.fmt.txt"));
                StatGraph.printNote(msg.toString(attr));
            }
            else if (StatGraph.isNumber(attr))
            {
                final double offset = Double.parseDouble(attr);
                if (offset >= -.5 && offset <= .5) {
                    plot.setDiscreteOffset(offset);
                }
                else {
                    StatGraph.printOptionError("DISCRETEOFFSET", attr);
                }
            }
            else if (attr.length() > 0) {
                StatGraph.printOptionError("DISCRETEOFFSET", attr);
            }

            // dataSkin ...
            attr = elem.getAttribute("dataSkin");
            // Every named skin except "none" also turns skinned lines on. An unknown skin reports
            // an error and changes neither setting.
            if (attr.length() > 0) {
                if (attr.equalsIgnoreCase("pressed")) {
                    plot.setSkinType(3);
                    plot.setSkinnedLine(true);
                }
                else if (attr.equalsIgnoreCase("sheen")) {
                    plot.setSkinType(4);
                    plot.setSkinnedLine(true);
                }
                else if (attr.equalsIgnoreCase("crisp")) {
                    plot.setSkinType(5);
                    plot.setSkinnedLine(true);
                }
                else if (attr.equalsIgnoreCase("gloss")) {
                    plot.setSkinType(6);
                    plot.setSkinnedLine(true);
                }
                else if (attr.equalsIgnoreCase("matte")) {
                    plot.setSkinType(7);
                    plot.setSkinnedLine(true);
                }
                else if (attr.equalsIgnoreCase("none")) {
                    plot.setSkinType(0);
                    plot.setSkinnedLine(false);
                }
                else {
                    StatGraph.printOptionError("DATASKIN", attr);
                }
            }

            // Set model
            plot.setModel(crd);

            // connect order...
            attr = elem.getAttribute("connectOrder");
            // An unknown connect order reports an error and keeps the plot's current order.
            if (attr.length() > 0) {
                if (attr.equalsIgnoreCase("xAxis")) {
                    plot.setConnectOrder(1);
                }
                else if (attr.equalsIgnoreCase("xValues")) {
                    plot.setConnectOrder(0);
                }
                else {
                    StatGraph.printOptionError("CONNECTORDER", attr);
                }
            }

            // Cycling styles take precedence over everything else. Computed statements otherwise
            // get "Fit", which is reached only with continuous axes, since computed plots on a
            // discrete axis were rejected above.
            String contextName;
            if (graph.style.isCycleAttrs()) {
                contextName = graph.style.getContextName();
            }
            else if (isComputedPlot(elem)) {
                contextName = "Fit";
            }
            else {
                contextName = "GraphDataStyleDefault";
            }
            plot.setContextName(contextName);

            if (hasMarkers) {
                // marker styles ...
                final MarkerAttrs ms = new MarkerAttrs();
                // Bundle defaults come first, and a MarkerAttrs child then overrides single
                // fields, so the child wins where both set a value.
                GraphStyle.setDefaultMarkerStyle(graph, mrkAttr, ms, contextName);
                if (markerElem != null) StatGraph.parseMarkerAttrs(graph, markerElem, ms);
                plot.setDefaultMarkerColor(ms.getColor());
                plot.setDefaultMarkerShape((short)ms.getShape());
                plot.setDefaultMarkerWeight(ms.getWeight());
                // Equal minimum and maximum sizes with a scale of 0 leave a single marker size.
                plot.setMinMarkerSize(ms.getSize());
                plot.setMaxMarkerSize(ms.getSize());
                plot.setDefaultMarkerScale(0);
            }
            else {
                // A marker shape of -1 is stored instead of marker settings when markers are not
                // displayed.
                plot.setDefaultMarkerShape((short)-1);
            }

            plot.setJoinVisible(true);
            // Defaults are written into the plot's own line style object, then the LineAttrs child
            // overrides individual fields on that same object.
            LineAttrs ls = plot.getLineStyle();
            GraphStyle.setDefaultDataLineStyle(graph, lineAttr, ls, contextName);
            if (lineElem != null) StatGraph.parseLineAttrs(graph, lineElem, plot.getLineStyle());

            // In a grouped plot whose lineAttrs bundle fixes a color but whose markerAttrs bundle
            // does not, markers take the line color so each curve and its markers match.
            if (groupVarID.length() > 0 && StatGraph.isBundleAttributeFixed(elem, "lineAttrs", "color") &&
                !StatGraph.isBundleAttributeFixed(elem, "markerAttrs", "color"))
            {
                plot.setDefaultMarkerColor(plot.getLineStyle().getColor());
            }

            // The out-of-control line style always starts from the "KPIRange1" context, whatever
            // contextName was chosen above.
            ls = plot.getOOCLineStyle();
            GraphStyle.setDefaultLineStyle(graph, oocLineAttr, ls, "KPIRange1");
            if (oocLineElem != null) StatGraph.parseLineAttrs(graph, oocLineElem, ls);

            // Fill style is set up only when fill is on, and it uses the graph style's own context
            // name rather than the contextName chosen above.
            if (plot.isFillOn()) {
                GraphStyle.setDefaultDataFillStyle(graph, fillAttr, plot.getFillStyle(), graph.style.getContextName());
                if (fillElem != null) StatGraph.parseFillAttrs(graph, fillElem, plot.getFillStyle());
            }

            // Out-of-control fill and marker styles start from the "RunTest" context, and these
            // are set up even when fill or markers are off.
            FillAttrs fillStyle = plot.getOOCFillAttrs();
            GraphStyle.setDefaultFillStyle(graph, oocFillAttr, fillStyle, "RunTest");
            if (oocFillElem != null) StatGraph.parseFillAttrs(graph, oocFillElem, fillStyle);

            MarkerAttrs markerStyle = plot.getOOCMarkerAttrs();
            GraphStyle.setDefaultMarkerStyle(graph, oocMarkerAttr, markerStyle, "RunTest");
            if (oocMarkerElem != null) StatGraph.parseMarkerAttrs(graph, oocMarkerElem, markerStyle);

            attr = elem.getAttribute("break");
            // Only "true" enables skipping missing values. Otherwise the plot's setting stays
            // unchanged.
            if (attr.equalsIgnoreCase("true")) plot.setSkipMiss(true);
            
            // phaseBreak is always written, and it defaults to false when absent.
            boolean flag = QCParserUtils.getBoolean("phaseBreak", elem, false);
            plot.setPhaseBreak(flag);

            if (labelVisible) {
                GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"), plot.getLabelStyle(), "DataText");
                // The label color is used when the plot is ungrouped or the dataLabelAttrs bundle
                // fixes a color. With cycling styles, the label first copies the line color, and a
                // DataLabelAttrs child parsed afterwards can still override it.
                if (groupVarID.length() <= 0 || StatGraph.isBundleAttributeFixed(elem, "dataLabelAttrs", "color")) {
                    if (graph.style.isCycleAttrs()) {
                        plot.getLabelStyle().setColor(plot.getLineStyle().getColor());
                    }
                    plot.setUseLabelColor(true);
                }
                if (labelElem != null) {
                    StatGraph.parseTextAttrs(graph, labelElem, plot.getLabelStyle());
                }

                attr = elem.getAttribute("dataLabelFormat");
                if (attr.length() > 0) {
                    plot.setLabelFormat(SASFormat.getInstance(attr));
                }
            }
            
            // Without an explicit true or false, protection follows label visibility, so visible
            // data labels protect the series by default.
            attr = elem.getAttribute("dataLabelProtected");
            if (attr.equalsIgnoreCase("true")) {
                plot.setProtectedSeries(true);
            }
            else if (attr.equalsIgnoreCase("false")) {
                plot.setProtectedSeries(false);
            }
            else {
                plot.setProtectedSeries(labelVisible);
            }

            // curve label location...
            attr = elem.getAttribute("curveLabelLocation");
            // Any value other than INSIDE or OUTSIDE falls back to location 0. A non-empty unknown
            // value also reports an error.
            if(attr.equalsIgnoreCase("INSIDE")) {
                plot.setCurveLabelLocation(0);
            }
            else if (attr.equalsIgnoreCase("OUTSIDE")) {
                plot.setCurveLabelLocation(1);
            }
            else {
                plot.setCurveLabelLocation(0);
                if (attr.length() > 0) {
                    StatGraph.printOptionError("CURVELABELLOCATION", attr);
                }
            }

            // curve label position...
            attr = elem.getAttribute("curveLabelPosition");
            // START and END are valid only for location 0, and AUTO only for location 1. For
            // example, OUTSIDE with "START" falls through to the last branch. There location 1
            // picks autoCurveLabelPosition, and the non-empty value reports an error. An absent
            // attribute gets the same default without an error.
            if(attr.equalsIgnoreCase("MIN")) {
                plot.setCurveLabelPosition(0);
            }
            else if (attr.equalsIgnoreCase("MAX")) {
                plot.setCurveLabelPosition(1);
            }
            else if (attr.equalsIgnoreCase("START") && plot.getCurveLabelLocation() == 0) {
                plot.setCurveLabelPosition(2);
            }
            else if(attr.equalsIgnoreCase("END") && plot.getCurveLabelLocation() == 0) {
                plot.setCurveLabelPosition(3);
            }
            else if(attr.equalsIgnoreCase("AUTO") && plot.getCurveLabelLocation() == 1) {
                plot.setCurveLabelPosition(autoCurveLabelPosition);
            }
            else {
                if(plot.getCurveLabelLocation() == 1) {
                    plot.setCurveLabelPosition(autoCurveLabelPosition);
                }
                else {
                    plot.setCurveLabelPosition(3);
                }
                if (attr.length() > 0) {
                    StatGraph.printOptionError("CURVELABELPOSITION", attr);
                }
            }

            // The curve label style is set up only for a labeled plot. Line color is copied under
            // cycling styles before the CurveLabelAttrs child is parsed, so the child can override
            // it.
            if (plot.isCurveLabeled()) {
                GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("curveLabelAttrs"), plot.getCurveLabelStyle(), "ValueText");
                if (graph.style.isCycleAttrs()) {
                    plot.getCurveLabelStyle().setColor(plot.getLineStyle().getColor());
                }

                if (curveLabelElem != null) {
                    StatGraph.parseTextAttrs(graph, curveLabelElem, plot.getCurveLabelStyle());
                }

                if (groupVarID.length() <= 0 ||
                    StatGraph.isBundleAttributeFixed(elem, "curveLabelAttrs", "color"))
                {
                    plot.setUseCurveLabelColor(true);
                }
            }

            QCScatterParser.parseSelectionColor(plot, graph);

            QCScatterParser.parseLabelVisibles(plot, elem);

            // record the style counters so that the encoders below do not influence later plots
            graph.style.recordCurrentCounters();
            // This snapshot is restored before each discrete encoder, so each one starts from the
            // same context count instead of continuing where the previous one stopped.
            final int contextCount = graph.style.getContextCount();
            int startContrastColorIndex = -1;

            if (crd.isAvailable(46)) {
                // be certain to set contextCount back to the current value
                graph.style.setContextCount(contextCount);
                // startContrastColorIndex is recorded only when role 46 is available. The role 45
                // encoder then restarts the contrast color count from it. Without role 46 it stays
                // -1, and the contrast count is left alone.
                startContrastColorIndex = graph.style.getContextCount();

                QCLayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte)17);
            }
            
            if (crd.isAvailable(36)) {
                // be certain to set contextCount back to the current value
                graph.style.setContextCount(contextCount);

                QCLayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte)15);
            }

            if (crd.isAvailable(45)) {
                // be certain to set contextCount back to the current value
                graph.style.setContextCount(contextCount);

                if (startContrastColorIndex >= 0) {
                    graph.style.setContrastColorCount(startContrastColorIndex);
                }
                QCLayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte)16);
            }
            
            if (crd.isAvailable(8)) {
                // be certain to set contextCount back to the current value
                graph.style.setContextCount(contextCount);

                QCLayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte)6);
            }
            
            // Continuous encoders do not restore the context count first.
            if (crd.isAvailable(26)) {
                QCLayoutOverlayParser.setContinuousEncoder(graph, plot, (byte)7);
            }
            if (crd.isAvailable(27)) {
                QCLayoutOverlayParser.setContinuousEncoder(graph, plot, (byte)8);
            }
            if (crd.isAvailable(28)) {
                QCLayoutOverlayParser.setContinuousEncoder(graph, plot, (byte)9);
            }
            if (crd.isAvailable(29)) {
                QCLayoutOverlayParser.setContinuousEncoder(graph, plot, (byte)10);
            }
            
            // An assigned index variable restores the count once more after all encoders have run.
            if (QCLayoutOverlayParser.isIndexVarAssigned(crd)) {
                // be certain to set contextCount back to the current value
                graph.style.setContextCount(contextCount);
            }

            // be certain to set the contextCounters back to the current state, prior to adding this plot
            graph.style.resetToCurrentCounters();
        }
        // Reached only after every step above, since the only early returns are the null data
        // model and the rejected computed plot.
        return true;
    }
    
    /**
     * Returns true if the plot has a discrete X or Y axis.
     */
    static boolean isDiscreteOffsetSupported(final QCScatterOverlay plot)
    {
        // One discrete axis is enough. Only plots with both axes continuous report no support.
        if (!plot.isDiscreteX() && !plot.isDiscreteY()) {
            return false;
        }
        return true;
    }
    
    /**
     * Returns true if the series plot is a density, loess, regression or
     * penalized B-spline plot.
     */
    static boolean isComputedPlot(final Element elem)
    {
        // A missing _stmt attribute gives an empty string, which matches none of the four names,
        // so the plot is not treated as computed.
        String attr = elem.getAttribute("_stmt");
        return (attr.equalsIgnoreCase("DensityPlot")    ||
                attr.equalsIgnoreCase("LoessPlot")      ||
                attr.equalsIgnoreCase("RegressionPlot") ||
                attr.equalsIgnoreCase("PBSplinePlot"));
    }
    
    /**
     * Loads the settings of the "_internal" child element into the plot.
     */
    static boolean loadInternal(final StatGraph graph, final QCScatterOverlay plot, final Element _internal)
    {
        // Without an _internal element nothing is changed and false is returned. The caller in
        // load does not check this result.
        if(_internal == null) {
            return false;
        }
        
        boolean flag;
        int code;
        double value;
        
        // phaseboxResponse
        flag = QCParserUtils.getBoolean("phaseBoxResponse", _internal, false);
        plot.setPhaseBoxResponse(flag);

        // outFill
        code = QCOverlay.QCOutfillType.toInteger(QCOverlay.QCOutfillType.TRUE);
        code = QCParserUtils.getInteger("outFill", _internal, code);
        plot.setOOCFillType(QCOverlay.QCOutfillType.fromInteger(code));
        
        // outLine
        code = QCOverlay.QCOutlineType.toInteger(QCOverlay.QCOutlineType.TRUE);
        code = QCParserUtils.getInteger("outLine", _internal, code);
        plot.setOOCLineType(QCOverlay.QCOutlineType.fromInteger(code));

        // maximizeInnerMargin
        flag = QCParserUtils.getBoolean("maximizeInnerMargin", _internal, false);
        plot.setMaximizeInnerMargin(flag);
        
        // scaleMarkers
        flag = QCParserUtils.getBoolean("scaleMarkers", _internal, false);
        plot.setQCScaling(flag);
        
        // context
        code = QCParserUtils.getInteger("context", _internal);
        QCOverlay.QCResponseContext type = QCOverlay.QCResponseContext.fromInteger(code, QCOverlay.QCResponseContext.Y);
        plot.setContext(type);
        
        // interval
        value = QCParserUtils.getDouble("interval", _internal, -1.0);
        // Only a positive interval is applied. The -1.0 default, and any zero or negative value,
        // leaves the plot's interval as it was.
        if(value > 0) {
            plot.setInterval(value);
        }
        
        // labelTransparency (default is dataTransparency)
        value = plot.getDataTransparency();
        value = QCParserUtils.getDouble("labelTransparency", _internal, value);
        plot.setLabelTransparency(value);
        
        // dataLabelBox
        flag = QCParserUtils.getBoolean("dataLabelBox", _internal, false);
        plot.setDataLabelBox(flag);
        
        // dataLabelRotate
        flag = QCParserUtils.getBoolean("dataLabelRotate", _internal, false);
        plot.setDataLabelRotate(flag);
        
        // dataLabelThreshold
        value = QCParserUtils.getDouble("dataLabelThreshold", _internal, Double.NaN);
        plot.setDataLabelThreshold(value);

        // hideLegendItems
        flag = QCParserUtils.getBoolean("hideLegendItems", _internal, false);
        plot.setHideLegendItems(flag);
        
        return true;
    }
}
