/*
 * Builds a QC box-plot overlay (QCBoxParmOverlay) from an XML element. Optional `_internal`
 * settings are read first. Data columns are then mapped to numeric role codes in a RoleColumnMap
 * and bound to a CRD, and rows may be limited to one panel of X values through a where expression
 * that is set on the shared StatGraph and then restored. After that come the display flags, style
 * bundles and child attribute elements, optional per-statistic block overlays, and discrete color
 * encoders built between recording and resetting the style's context counters. Most failed role
 * checks remove the overlay from the graph, and load then returns false, or null from the
 * element-only overload.
 */
package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBoxParmOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCOverlay;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.RB;
import com.ralnoro.graphics.applets.statgraph.ScatterParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BlockOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Parses an XML element and builds a QCBoxParmOverlay.
 */
public final class QCBoxParmParser {

	/**
	 * Prefix for resource-bundle keys, used for this parser's warnings, notes and localized
	 * statistic names.
	 */
	public static final String RB_KEY = "QCBoxParmParser.";

	/**
	 * Builds a QCBoxParmOverlay from the given element.
	 */
	static public QCBoxParmOverlay load(StatGraph graph, Element elem ) {

		// Reuses the overlay the graph returns for this element when there is one, so the settings
		// below are applied to that existing object.
		QCBoxParmOverlay plot = (QCBoxParmOverlay)graph.getObjectFromElement(elem);
		if (plot == null)
			plot = new QCBoxParmOverlay();

		// Callers get null rather than a half-configured overlay when any required check fails.
		return (QCBoxParmParser.load(graph,plot,elem)) ? plot : null ;

	}

	/**
	 * Loads the given element into the given overlay.
	 */
	static public boolean load(StatGraph graph, QCBoxParmOverlay plot, Element elem ) {
		// `fill` records whether a display list named fill explicitly. `tips` is fixed at true, so
		// the transparent-fill fallback further down runs whenever fill was not named.
		boolean fill = false;
		boolean tips = true;
		String attr;
		double offset;

		// Graph-level options are parsed before anything else. loadInternal as written always
		// returns true, so the status check only matters if it gains a failure path.
		QCLayoutOverlayParser.parseGraphOpts(graph, elem, plot);

		// _internal
		Element internalElem = ParserUtils.getChildWithTagName ("_internal", elem);
		boolean status = loadInternal (graph, plot, internalElem);
		if (status == false)
			return false;

		/***************** DATA ROLES *****************/
		attr = elem.getAttribute("primary");
		plot.setPrimary(attr.equalsIgnoreCase("true"));

		// get columns given roles
		attr = elem.getAttribute("y");
		// The y attribute supplies the data set name as well as the variable, and that data set is
		// used for Y, STAT, X, label, group, index and tip columns.
		String dataName = StatGraph.getDataName(attr);
		String yVarID = StatGraph.getVarID(attr);

		attr = elem.getAttribute("stat");
		String sVarID = StatGraph.getVarID(attr);

		attr = elem.getAttribute("x");
		String xVarID = StatGraph.getVarID(attr);

		attr = elem.getAttribute("dataLabel");
		String lVarID = StatGraph.getVarID(attr);

		boolean labelsOn = false; // default: off

		attr = elem.getAttribute("group");
		String gVarID = StatGraph.getVarID(attr);

		// The page-selection step below overwrites these three shared graph fields, so they are
		// saved here and put back right after parseWhere.
		String oldWhereExp = graph.whereExpression;
		String oldModel = graph.whereDataModelName;
		StringVariable[] oldWhereVars = graph.whereVars;

		// get column numbers
		DataModel dataModel = graph.getData(dataName);
		RoleColumnMap map = new RoleColumnMap();
		int col;

		// required roles
		col = dataModel.getColumn(yVarID);
		int ycol = col;
		// Y must pass a Double type check. On failure the overlay is removed from the graph and
		// the load stops.
		if (StatGraph.checkVariable("Y", dataModel.getColumnLabel(col), Double.class, 2, true) == false) {
			graph.removeNamedGraph(plot);
			return false;
		}
		// Y is stored under role code 11. The numeric codes used in map.map are the same keys
		// later tested with crd.isAvailable.
		map.map(11, col);
		plot.addRole("Y", dataModel.getColumnLabel(col));

		col = dataModel.getColumn(sVarID);
		// STAT must be a String-typed column and is stored under role code 47.
		if (StatGraph.checkVariable("STAT", dataModel.getColumnLabel(col), String.class, -1, true, true) == false) {
			graph.removeNamedGraph(plot);
			return false;
		}
		map.map(47, col);
		plot.addRole("STAT", dataModel.getColumnLabel(col));

		// An absent attribute comes back from getAttribute as an empty string, so an empty X means
		// no X role. X then skips both mapping and paging.
		if (xVarID.equals("") == false) { // X not required, but if present map it
			col = dataModel.getColumn(xVarID);
			if (StatGraph.checkVariable("X", dataModel.getColumnLabel(col), null, 2, true) == false) {
				graph.removeNamedGraph(plot);
				return false;
			}
			map.map(10, col);
			plot.addRole("X", dataModel.getColumnLabel(col));
		}
		// get any named roles from <Roles> element
		Element roleElement =  StatGraph.getOptionAttrsElement(elem, "Roles");
		ColumnMetadata cmd = null;
		DataModel roleModel = null;
		RoleColumnMap subgrpMap = new RoleColumnMap();
		boolean internal_outline = false;
		// The Roles element is optional. Each internal role inside it is mapped only when its
		// column exists in the relevant model.
		if (roleElement != null) {
			// The subgroup label can come from a different data set than Y. It therefore gets its
			// own map, and later its own CRD, instead of going into `map`.
			dataName = QCLayoutOverlayParser.getRoleDataName(roleElement, "INTERNAL_SUBGRPLABEL");
			roleModel = graph.getData(dataName);
			if (dataName != null && roleModel != null) {
				String roleColumn = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_SUBGRPLABEL");
				if (roleModel.hasColumn(roleColumn)) {
					col = roleModel.getColumn(roleColumn);
					cmd = (ColumnMetadata)roleModel.getColumnLabel(col);
					subgrpMap.map(798,col);
					plot.addRole("SUBGRPLABEL",cmd);
				}

			}
			// An internal outline column fills role codes 46, 45 and 68. Setting internal_outline
			// stops the group column below from taking over those three codes.
			String roleColumn = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_OUTLINE");
			if (dataModel.hasColumn(roleColumn)) {
				col = dataModel.getColumn(roleColumn);
				cmd = (ColumnMetadata)dataModel.getColumnLabel(col);
				map.map(46,col);
				plot.addRole("LINECOLOR",cmd);
				map.map(45,col);
				map.map(68,col);
				internal_outline = true;
			}
			roleColumn = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_OUTLINEINDEX");
			if (dataModel.hasColumn(roleColumn)) {
				col = dataModel.getColumn(roleColumn);
				cmd = (ColumnMetadata)dataModel.getColumnLabel(col);
				map.map(795, col);
				plot.addRole("LINECOLORINDEX",cmd);
				internal_outline = true;
			}

			roleColumn = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_OOC");
			if (dataModel.hasColumn(roleColumn)) {
				col = dataModel.getColumn(roleColumn);
				cmd = (ColumnMetadata)dataModel.getColumnLabel(col);
			}

		}

		// A data-label column turns on labelsOn, which gates the label position, label style and
		// DataLabelAttrs handling further down.
		if (lVarID.equals("") == false) {
			col = dataModel.getColumn(lVarID);
			map.map(5, col);
			labelsOn = true;
			plot.addRole("DATALABEL", dataModel.getColumnLabel(col));
		}

		// The group column is mapped under several codes (3, 6, 36, 8, and 46/45/68 when no
		// internal outline was given), so one column can drive several of the encoders set at the
		// end.
		if (gVarID.equals("") == false) {
			// group
			col = dataModel.getColumn(gVarID);
			map.map(3,col);
			map.map(6, col);
			map.map(36, col);
			if (!internal_outline) {
				map.map(46,col);
				map.map(45,col);
				map.map(68,col);
			}
			map.map(8, col);
			plot.addRole("GROUP", dataModel.getColumnLabel(col));

			// group attrs
			attr = elem.getAttribute("includeMissingGroup");
			// Only an explicit "false" changes the missing-group setting. Any other non-empty
			// value leaves the overlay's default in place.
			if (attr.length() > 0) {
				if (attr.equalsIgnoreCase("false"))
					plot.setMissingGroupOn(false);
			}

			// set visual/color attribute list var
			attr = elem.getAttribute("groupAttrVar");
			if (attr.length() > 0) {
				// The same discrete attribute variable is registered for both TUKEYGROUP and
				// OUTLIERGROUP.
				plot.addAttrVar("TUKEYGROUP", graph.getDiscreteAttrVar(attr));
				plot.addAttrVar("OUTLIERGROUP", graph.getDiscreteAttrVar(attr));
			}

			// Ascending maps to 1, Descending to 2 and Data to 0. An unrecognized value also falls
			// back to 0 and reports an option error.
			attr = elem.getAttribute("groupOrder");
			if (attr.length() > 0) {
				if (attr.equalsIgnoreCase("Ascending"))
					plot.setGroupFillOrder(1);
				else if (attr.equalsIgnoreCase("Descending"))
					plot.setGroupFillOrder(2);
				else if (attr.equalsIgnoreCase("Data"))
					plot.setGroupFillOrder(0);
				else {
					plot.setGroupFillOrder(0);
					StatGraph.printOptionError("GROUPORDER", attr);
				}
			}
		}

		// An index column is mapped under code 44 only when both the type check and the
		// index-column check pass. A failure here drops the index role but does not abort the
		// load.
		attr = elem.getAttribute("index");
		if (attr.length() > 0) {
			String indexVarID = StatGraph.getVarID(attr);
			int indexCol = dataModel.getColumn(indexVarID);
			boolean status2 = StatGraph.checkVariable("INDEX", dataModel.getColumnLabel(indexCol), Double.class, 2, true, false);
			status2 = status2 && ScatterParser.checkIndexColumn(dataModel, indexCol, "INDEX", indexVarID);
			if (status2) {
				map.map(44, indexCol);
				plot.addRole("INDEX", dataModel.getColumnLabel(indexCol));
			}
		}

		// Tip parsing looks up role metadata added above, and it can add tip columns to `map`
		// under codes from 300 and 350 before the map is attached to the CRD.
		parseRoleTipStuff(elem, dataModel, map, plot);
		StatGraph.parseURLOpt(elem, dataModel, map, plot);


		// hook up the model
		CRD crd = new CRD();
		crd.setSrcModel(dataModel);
		crd.setSrcMap(map);
		CRD subgrpCrd = null;
		if (roleModel != null) {
			subgrpCrd = new CRD();
			subgrpCrd.setSrcModel(roleModel);
			subgrpCrd.setSrcMap(subgrpMap);
		}

		// layout options
		attr = elem.getAttribute("panelByCount");
		// MPC is a static field on StatGraph, so a panelByCount value set here also stays in
		// effect for any later load that reads it.
		if (StatGraph.isNumber(attr))
			StatGraph.MPC = Integer.parseInt(attr);

		// Paging only applies when a positive panel count is in force and an X role exists. The
		// page defaults to the first panel.
		if (StatGraph.MPC > 0 && xVarID.equals("") == false)
		{
			int page = 0;
			attr = elem.getAttribute("panelNumber");
			if (attr.length() > 0) {
				if (StatGraph.isNumber(attr) == false) {
					Message msg = new Message(RB.getStringResource(RB_KEY, "page.fmt.txt"));
					StatGraph.printWarning(msg.toString(attr));
					graph.removeNamedGraph(plot);
					return false;
				} else {
					// panelNumber is 1-based. For example, "3" becomes page 2, while "0" becomes
					// -1 and is rejected with a warning, which also removes the overlay.
					page = Integer.parseInt(attr) - 1;
					if (page < 0) {
						Message msg = new Message(RB.getStringResource(RB_KEY, "page.fmt.txt"));
						StatGraph.printWarning(msg.toString(attr));
						graph.removeNamedGraph(plot);
						return false;
					}
				}
			}
			int xcol = crd.getSrcModel().getColumn(xVarID);
			cmd = (ColumnMetadata)crd.getSrcModel().getColumnLabel(xcol);
			StringVectorVariable xWhereVar = new StringVectorVariable();
			xWhereVar.setName(cmd.getName());
			xWhereVar.setLabel(cmd.getLabel());
			// The where variable is fed from the X column as a class column, so its unique values
			// are the X categories being split into panels.
			xWhereVar.connectFrom(crd.getSrcModel().getColumnAsClassColumn(xcol, StatGraph.includeMissingDiscrete));

	    	// A null result means every X value fits on one panel. The graph's where fields are
	    	// then left unchanged, so any existing where expression still applies.
	    	String pageWhere = buildWhereExpression(xWhereVar, StatGraph.MPC, page, graph);
	    	if (pageWhere != null) {
	    		graph.whereDataModelName = crd.getSrcModel().name;
	    		graph.whereExpression = pageWhere;
	    		graph.whereVars = new StringVectorVariable[] { xWhereVar };
	    	}
		}
		// This applies either the page expression just built or a where expression the graph
		// already carried. The saved values are restored right afterwards, so neither leaks into
		// later overlays.
		if (graph.whereExpression != null) {
			LayoutOverlayParser.parseWhere(graph, crd, plot);
		}
		graph.whereExpression = oldWhereExp;
		graph.whereDataModelName = oldModel;
		graph.whereVars = oldWhereVars;

		// orientation
		attr = elem.getAttribute("orient");
		// Horizontal maps to orientation 1 and Vertical to 0. An empty value silently gives
		// vertical, while any other value gives vertical and reports an error.
		if (attr.equalsIgnoreCase("Horizontal"))
			plot.setOrientation(1);
		else if (attr.equalsIgnoreCase("Vertical"))
			plot.setOrientation(0);
		else {
			plot.setOrientation(0); // default
			if (attr.length() > 0)
				StatGraph.printOptionError("ORIENT", attr);
		}

		// sort by X when requested
		attr = elem.getAttribute("sortRole");
                // Only "x" is recognized as a sort role. It sorts by role code 10, the X role.
                if(attr.length() > 0 && attr.equalsIgnoreCase("x")) {
			crd.setSortRole(10);
		}

		if (labelsOn) {
			// label far
			attr = elem.getAttribute("labelFar");
			if (attr.equalsIgnoreCase("true"))
				plot.setLabelFar(true);
		}

        // spread value positions
		attr = elem.getAttribute("spread");
		if (attr.equalsIgnoreCase("true"))
			plot.setSpread(true);

		// Discrete Position
		if (plot.getOrientation() == 0) {
			if (plot.getXAxis().equalsIgnoreCase("x2"))
				plot.setDiscreteX((QCLayoutOverlayParser.x2AxisType == 2));
			else
				plot.setDiscreteX((QCLayoutOverlayParser.xAxisType == 2));
		} else {
			if (plot.getYAxis().equalsIgnoreCase("y2"))
				plot.setDiscreteX((QCLayoutOverlayParser.y2AxisType == 2));
			else
				plot.setDiscreteX((QCLayoutOverlayParser.yAxisType == 2));
		}
		StatGraph.parseDataSkinOpt(graph, elem, plot);

		/***************** GenericAttrs *****************/
		GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), plot.getOutlineStyle(), "Outlines");

		// display (must go after default graphstyle set)...
		attr = elem.getAttribute("display");
		// When display is absent or "standard", the style's displayOpts decide the flags instead.
		// "all" and "none" set all seven flags together.
		if (attr.length() > 0 && attr.equalsIgnoreCase("standard") == false) {
			if (attr.equalsIgnoreCase("all")) {
				// turn all on
				setDisplayAll(plot, true);
			} else if (attr.equalsIgnoreCase("none")) {
				// turn all off
				setDisplayAll(plot, false);
			} else {
				// An explicit list clears every flag and then turns on the named ones. An unknown
				// token turns everything back on and stops, so "mean,bogus" ends with all seven
				// flags on. setDisplayAll also overrides the notches flag set from `_internal`.
				String[] opts = StatGraph.parseList2String(attr);
				setDisplayAll(plot, false);
				for(int i = 0; i < opts.length; i++) {
					if( opts[i].equalsIgnoreCase("connect") ) plot.setConnectOn(true);
					else if( opts[i].equalsIgnoreCase("caps") ) plot.setCapOn(true);
					else if( opts[i].equalsIgnoreCase("fill") ) { fill = true; plot.setFillOn(true); }
					else if( opts[i].equalsIgnoreCase("median") ) plot.setMedianOn(true);
					else if( opts[i].equalsIgnoreCase("mean") ) plot.setMeanOn(true);
					else if( opts[i].equalsIgnoreCase("outliers") ) plot.setMarkersOn(true);
					else if( opts[i].equalsIgnoreCase("clip") ) { /* ignore */ }
					else if( opts[i].equalsIgnoreCase("notches") )  plot.setNotched(true);
					else {
						setDisplayAll(plot, true);
						StatGraph.printOptionError("DISPLAY", opts[i]);
						break;
					}
				}
			}
		} else {

			// Unknown tokens in the style's displayOpts are ignored silently. If nothing ends up
			// on, caps, fill, mean, median and outliers are enabled, but connect and notches stay
			// off. With no displayOpts at all, the existing flags are kept.
			attr = graph.style.getStyleAttribute("Box", "displayOpts");
			if (attr != null) {
				String[] opts = StatGraph.parseList2String(attr);
				setDisplayAll(plot, false);
				for(int i = 0; i < opts.length; i++) {
					if( opts[i].equalsIgnoreCase("connect") ) plot.setConnectOn(true);
					else if( opts[i].equalsIgnoreCase("caps") ) plot.setCapOn(true);
					else if( opts[i].equalsIgnoreCase("fill") ) { fill = true; plot.setFillOn(true); }
					else if( opts[i].equalsIgnoreCase("median") ) plot.setMedianOn(true);
					else if( opts[i].equalsIgnoreCase("mean") ) plot.setMeanOn(true);
					else if( opts[i].equalsIgnoreCase("outliers") ) plot.setMarkersOn(true);
					else if( opts[i].equalsIgnoreCase("clip") ) { /* ignore */ }
					else if( opts[i].equalsIgnoreCase("notches") )  plot.setNotched(true);
  				}

  				// If here, apparently none of the display attributes were on, as we found no valid entries, so start with all on
				if (isBoxOn(plot) == false) {
					plot.setCapOn(true);
					plot.setFillOn(true);
					plot.setMeanOn(true);
					plot.setMedianOn(true);
					plot.setMarkersOn(true);
				}
			}
		}

		// If fill was not named explicitly, fill is switched on as a transparent fill. Even
		// display="none" ends with a transparent fill, so from here on fill is on in every path.
		if( tips && (fill == false) ) {
			plot.setFillOn(true);
			plot.setTransparentFill(true);
		}

		// assign the ROLES to the model
		plot.setModel(crd, subgrpCrd);

		FillAttrs fillAttrs = null;
		FillAttrs oocFillAttrs = null;

    	// The style context name becomes the default bundle for the box fill, while out-of-control
    	// fill defaults to the RunTest bundle.
    	String contextName = graph.style.getContextName();
		plot.setContextName(contextName);
		if (plot.getFillOn()) {
			fillAttrs = plot.getFillStyle();
			GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fillAttrs, contextName);
			oocFillAttrs = plot.getOOCFillStyle();
			GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("oocFillAttrs"), oocFillAttrs, "RunTest");
		}

		LineAttrs lineAttrs = plot.getOOCLineStyle();
		// With an opaque fill the out-of-control outline defaults to the Outlines bundle. With a
		// transparent fill it uses KPIRange1.
		if (plot.getFillOn() && !plot.getTransparentFill()) {
			GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("oocOutLineAttrs"), lineAttrs, "Outlines");
		}
		else
			GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("oocOutLineAttrs"), lineAttrs, "KPIRange1");


		// cap stuff
		if (plot.isCapOn()) {
			// cap shape
			int capShape = 1;
			// Serif (1) is the default shape. Line gives 2, bracket 3 and none 0, and an unknown
			// value keeps 1 but reports an error. The style fallback only recognizes line and
			// bracket.
			attr = elem.getAttribute("capShape");
			if (attr.length() > 0) {
				if (attr.equalsIgnoreCase("line"))
					capShape = 2;
				else if (attr.equalsIgnoreCase("bracket"))
					capShape = 3;
				else if (attr.equalsIgnoreCase("serif"))
					capShape = 1;
				else if (attr.equalsIgnoreCase("none"))
					capShape = 0;
				else
					StatGraph.printOptionError("CAPSHAPE", attr);
			} else {
				attr = graph.style.getStyleAttribute("Box", "capStyle");
				if (attr != null) {
					if (attr.equalsIgnoreCase("line"))
						capShape = 2;
					else if (attr.equalsIgnoreCase("bracket"))
						capShape = 3;
				}
			}
			plot.setCapShape(capShape);

		}

		// get bundle level attributes, overwrite default branch attributes
		// set style by bundle
		if (plot.isWhiskersOn())
			GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("whiskerAttrs"), plot.getWhiskerStyle(), "BoxWhisker");

		if (plot.isMedianOn())
			GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("medianAttrs"), plot.getMedianStyle(), "BoxMedian");

		MarkerAttrs meanStyle = null;
		// The plain BoxMean color is resolved first so it can be compared with the result after
		// meanAttrs. If they match, even when meanAttrs names that same color, the mean takes the
		// GraphDataStyle1 color instead.
		if (plot.isMeanOn()) {
			meanStyle = new MarkerAttrs();
			GraphStyle.setDefaultMarkerStyle(graph, null, meanStyle, "BoxMean");
			Color defaultColor = meanStyle.getColor();
			GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("meanAttrs"), meanStyle, "BoxMean");
			Color meanColor = meanStyle.getColor();
			plot.setMeanColor(meanColor);
			plot.setMeanSymbol(meanStyle.getShape());
			plot.setMeanSize(meanStyle.getSize());
			plot.setMeanWeight(meanStyle.getWeight());
			int defaultRgb = defaultColor.getRGB();
			int meanRgb = meanColor.getRGB();
			if (defaultRgb == meanRgb) {
				MarkerAttrs gdStyle = new MarkerAttrs();
				GraphStyle.setDefaultMarkerStyle(graph, null, gdStyle, "GraphDataStyle1");
				plot.setMeanColor(gdStyle.getColor());
			}
		}

		// With extreme set, no outlier marker style is resolved here, and OutlierAttrs child
		// elements are skipped in the loop below.
		boolean extreme = false;
		attr = elem.getAttribute("extreme");
		if (attr.equalsIgnoreCase("true")) {
			extreme = true;
			plot.setExtreme(extreme);
		}
		MarkerAttrs outlierStyle = null;
		if (plot.isMarkersOn()) {
			if (!extreme)	{
				outlierStyle = new MarkerAttrs();
				GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("outlierAttrs"), outlierStyle, "Outlier");
				plot.setMarkerColor(outlierStyle.getColor());
				plot.setMarkerSymbol(outlierStyle.getShape());
				plot.setMarkerSize(outlierStyle.getSize());
				plot.setMarkerWeight(outlierStyle.getWeight());
			}
		}
		MarkerAttrs clipStyle = null;

		clipStyle = new MarkerAttrs();
		GraphStyle.setDefaultMarkerStyle(graph, elem.getAttribute("clipAttrs"), clipStyle, "Clipping");

		// value, connect, and label attrs
		if (plot.isConnectOn())	{
			// set connect by, if provided
			int connect =  6;
			attr = elem.getAttribute("connect");
			if (attr.length() > 0) {
				if (attr.equalsIgnoreCase("min")) connect = 1;
				else if (attr.equalsIgnoreCase("q1")) connect = 2;
				else if (attr.equalsIgnoreCase("median")) connect = 3;
				else if (attr.equalsIgnoreCase("q3")) connect = 4;
				else if (attr.equalsIgnoreCase("max")) connect = 5;
				else if (attr.equalsIgnoreCase("mean")) connect = 6;
				else StatGraph.printOptionError("CONNECT", attr);

				plot.setConnectBy(connect);
			} else {
				attr = graph.style.getStyleAttribute("Box", "connect");
				if (attr != null) {
					if (attr.equalsIgnoreCase("min")) connect = 1;
					else if (attr.equalsIgnoreCase("q1")) connect = 2;
					else if (attr.equalsIgnoreCase("median")) connect = 3;
					else if (attr.equalsIgnoreCase("q3")) connect = 4;
					else if (attr.equalsIgnoreCase("max")) connect = 5;
					else if (attr.equalsIgnoreCase("mean")) connect = 6;
					else connect = 6;

					plot.setConnectBy(connect);
				}
			}
			GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("connectAttrs"), plot.getLineStyle(), "ConnectLine");
		}

		if (labelsOn) {
			// Label text style, format and splitting are resolved only when a data-label column
			// was mapped.
			GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"), plot.getLabelStyle(), "DataText");
			attr = elem.getAttribute("dataLabelFormat");
			if (attr.length() > 0)
				plot.setLabelFormat(SASFormat.getInstance(attr));

			ScatterParser.parseDataLabelSplitting(plot, elem);
		}

		// fixed bundle attributes
		plot.setUseDataLabelColor(StatGraph.isBundleAttributeFixed(elem, "dataLabelAttrs", "color"));

		// Each use-flag reports whether the bundle attribute was fixed in the element. The pattern
		// flags are also forced true whenever fill is on.
		plot.setUseOutlineColor(StatGraph.isBundleAttributeFixed(elem, "outlineAttrs", "color"));
		plot.setUseOutlinePattern(StatGraph.isBundleAttributeFixed(elem, "outlineAttrs", "pattern") || plot.getFillOn());

		plot.setUseConnectLineColor(StatGraph.isBundleAttributeFixed(elem, "connectAttrs", "color"));
		plot.setUseConnectLinePattern(StatGraph.isBundleAttributeFixed(elem, "connectAttrs", "pattern") || plot.getFillOn());

		plot.setUseWhiskerColor(StatGraph.isBundleAttributeFixed(elem, "whiskerAttrs", "color"));
		plot.setUseWhiskerPattern(StatGraph.isBundleAttributeFixed(elem, "whiskerAttrs", "pattern") || plot.getFillOn());

		plot.setUseMedianColor(StatGraph.isBundleAttributeFixed(elem, "medianAttrs", "color"));
		plot.setUseMedianPattern(StatGraph.isBundleAttributeFixed(elem, "medianAttrs", "pattern") || plot.getFillOn());

		plot.setUseMeanSymbol(StatGraph.isBundleAttributeFixed(elem, "meanAttrs", "symbol"));
		plot.setUseMeanColor(StatGraph.isBundleAttributeFixed(elem, "meanAttrs", "color"));
		plot.setUseMeanSize(StatGraph.isBundleAttributeFixed(elem, "meanAttrs", "size"));

		plot.setUseOutlierSymbol(StatGraph.isBundleAttributeFixed(elem, "outlierAttrs", "symbol"));
		plot.setUseOutlierColor(StatGraph.isBundleAttributeFixed(elem, "outlierAttrs", "color"));
		plot.setUseOutlierSize(StatGraph.isBundleAttributeFixed(elem, "outlierAttrs", "size"));

		plot.setUseFillColor(StatGraph.isBundleAttributeFixed(elem, "fillAttrs", "color"));

		String elemTag = "";
		// Child attribute elements are applied after the bundle defaults, so they override them.
		// Each one is honored only when its feature is on, which also guarantees that the
		// meanStyle and outlierStyle used below were created.
		for(Node node = elem.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if(node instanceof Element) {
				elemTag = ((Element)node).getTagName();
				if(elemTag.equals("DataLabelAttrs") && labelsOn) {
					StatGraph.parseTextAttrs(graph, (Element)node,  plot.getLabelStyle());
				} else if(elemTag.equals("OutlineAttrs")) {
					StatGraph.parseLineAttrs(graph, (Element)node, plot.getOutlineStyle());
				} else if(elemTag.equals("ConnectAttrs") && plot.isConnectOn()) {
					StatGraph.parseLineAttrs(graph, (Element)node, plot.getLineStyle());
				} else if(elemTag.equals("WhiskerAttrs")&& plot.isWhiskersOn()) {
					StatGraph.parseLineAttrs(graph, (Element)node, plot.getWhiskerStyle());
				} else if(elemTag.equals("MedianAttrs") && plot.isMedianOn()) {
					StatGraph.parseLineAttrs(graph, (Element)node, plot.getMedianStyle());
				} else if(elemTag.equals("MeanAttrs") && plot.isMeanOn()) {
					// The mean color is always copied back. Symbol, size, weight and transparency
					// are copied only when the child element sets them, so the values resolved
					// earlier otherwise remain.
					StatGraph.parseMarkerAttrs(graph, (Element)node, meanStyle);
					plot.setMeanColor(meanStyle.getColor());
					if (((Element)node).hasAttribute("symbol"))
					plot.setMeanSymbol(meanStyle.getShape());
					if (((Element)node).hasAttribute("size"))
					plot.setMeanSize(meanStyle.getSize());
					if (((Element)node).hasAttribute("weight"))
					plot.setMeanWeight(meanStyle.getWeight());
					if (((Element)node).hasAttribute("transparency"))
					plot.setMeanTransparency(meanStyle.getTransparency());
				} else if(elemTag.equals("OutlierAttrs") && plot.isMarkersOn() && !extreme) {
					// Outlier markers follow the same pattern as the mean: color always, and the
					// other attributes only when the child element names them.
					StatGraph.parseMarkerAttrs(graph, (Element)node, outlierStyle);
					plot.setMarkerColor(outlierStyle.getColor());
					if (((Element)node).hasAttribute("symbol"))
					plot.setMarkerSymbol(outlierStyle.getShape());
					if (((Element)node).hasAttribute("size"))
					plot.setMarkerSize(outlierStyle.getSize());
					if (((Element)node).hasAttribute("weight"))
					plot.setMarkerWeight(outlierStyle.getWeight());
					if (((Element)node).hasAttribute("transparency"))
					plot.setMarkerTransparency(outlierStyle.getTransparency());
				} else if(elemTag.equals("FillAttrs") && plot.getFillOn()) {
					StatGraph.parseFillAttrs 	(graph,(Element)node,fillAttrs);
				} else if(elemTag.equals("OOCFillAttrs") && plot.getFillOn()) {
					StatGraph.parseFillAttrs 	(graph,(Element)node,oocFillAttrs);
				} else if(elemTag.equals("OOCOutlineAttrs") &&  (plot.getFillOn() == false)) {
					StatGraph.parseLineAttrs (graph,(Element)node, plot.getOOCLineStyle());
				}
			}
		}
		// Caps copy the whisker color and width after the child elements are applied, so a
		// WhiskerAttrs child also restyles the caps.
		if (plot.isCapOn()) {
			// sync default cap style with whisker
			plot.getCapStyle().setColor(plot.getWhiskerStyle().getColor());
			plot.getCapStyle().setWidth(plot.getWhiskerStyle().getWidth());
		}

		// discreteOffset is ignored, with a note, when statistics are displayed. Otherwise it must
		// be numeric and within [-0.5, 0.5]; for example, 0.6 is reported as an option error and
		// not applied.
		attr = elem.getAttribute("discreteOffset");
		if (attr.length() > 0) {
			String dStat = elem.getAttribute("displayStats");
			if (dStat.length() > 0 && !dStat.equalsIgnoreCase("none")) {
				Message msg = new Message(RB.getStringResource("StatGraph.", "doffset.fmt.txt"));
				StatGraph.printNote(msg.toString(attr));

			} else if (StatGraph.isNumber(attr)) {
				offset =Double.parseDouble(attr);
				if (offset >= -.5 && offset <= .5)
					plot.setDiscreteOffset(offset);
				else
					StatGraph.printOptionError("DISCRETEOFFSET", attr);
			} else {
				if(attr.length() > 0)
					StatGraph.printOptionError("DISCRETEOFFSET", attr);
			}
		}
		// display optional stats
		attr = elem.getAttribute("displayStats");
		if (attr.length() > 0 && !attr.equalsIgnoreCase("none")) {

			// Statistic blocks are not built for horizontal boxes. This early return also skips
			// the encoder setup and counter reset at the end of the method.
			if (plot.getOrientation() == 1) {
				// make sure we aren't horiz
				StatGraph.printNote(RB.getStringResource(RB_KEY, "stat.txt"));
				return true;
			} else {
				String[] opts;
				// "all" expands to ten statistics and "standard" to N, mean and STD. Any other
				// value is parsed as the caller's own list.
				if (attr.equalsIgnoreCase("all"))
					opts = new String[] {"N", "Min", "Q1", "Median", "Q3", "Max", "Mean", "STD", "Range", "IQR"};
				else if (attr.equalsIgnoreCase("standard"))
					opts = new String[] {"N", "mean", "STD" };
				else
					opts = StatGraph.parseList2String(attr);

				// A separate data model is built for the statistic blocks. It holds one X column
				// of box positions plus one column per valid statistic, in list order.
				DataModel model = new DataModel();
				// Add "x" column to data model
				if (plot.isContinuousBox()) {	// continuous x data
					double[] xValues = plot.getDoubleXValues();
					model.addDoubleColumn("X", "X", null, xValues[0], xValues[xValues.length-1], 0, xValues);
				} else {
					String[] xValues = plot.getXValues();
					model.addStringColumn("X", "X", null, xValues.length, 0, xValues);
				}

				cmd = (ColumnMetadata)dataModel.getColumnLabel(ycol);
				// Numeric statistics reuse the Y column's format when it is a named format, and
				// otherwise use the DataModel default format.
				String fmt = (NumericFormat.isNamedFormat(cmd.getFormat())) ? cmd.getFormat().getName() : DataModel.defaultFormat.getName();
				int num = 0;
				for(int i = 0; i < opts.length; i++) {

					if (isValidStatistic(opts[i])) {
						// N is stored as strings from getNumberOfObservations. Every other
						// statistic is stored as doubles from getStatistics, and names that fail
						// isValidStatistic are skipped silently.
						if (opts[i].equalsIgnoreCase("N")) {
							String[] sValues = plot.getNumberOfObservations();
							model.addStringColumn(opts[i], getNLSName(opts[i]), null,  sValues.length, 0, sValues);
						} else {
							double[] sValues = plot.getStatistics(opts[i]);
							model.addDoubleColumn(opts[i], getNLSName(opts[i]), fmt, -1, -1, 0, sValues);
						}
						num++;
					}
				}

				// When no name in the list was valid there is nothing to draw. The method returns
				// success without blocks and, as with the horizontal case, without the encoder
				// setup below.
				if (num < 1)
					return true; // no valid statistics


				// The second pass walks the same list with the same validity test, so blocks[num]
				// lines up with the columns counted in the first pass.
				BlockOverlay[] blocks = new BlockOverlay[num];
				num = 0;
				for(int i = 0; i < opts.length; i++) {
					if (isValidStatistic(opts[i])) {

						blocks[num] = new BlockOverlay();

						RoleColumnMap blockMap = new RoleColumnMap();
						col = model.getColumn("X");
						// Each block maps the shared X column under code 10 and its own statistic
						// column under code 5 (BLOCK).
						blockMap.map(10, col);
						blocks[num].addRole("X",model.getColumnLabel(col));

						col = model.getColumn(opts[i]);
						blockMap.map(5, col);
						blocks[num].addRole("BLOCK",model.getColumnLabel(col));


						CRD blockCrd = new CRD();
						blockCrd.setSrcModel(model);
						blockCrd.setSrcMap(blockMap);
						blocks[num].setModel(blockCrd);
						// All blocks share the graph style's fill color list, have fill and edges
						// turned off, and use the box's X axis so they line up with the boxes.
						blocks[num].colorList = graph.style.fillColorList;
						blocks[num].setFillOn(false);
						blocks[num].setEdgeOn(false);
						blocks[num].setRepeatValue(true);
						blocks[num].setValueFitStrategy(0);
						GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"), blocks[num].getValueStyle(), "DataText");
						GraphStyle.setDefaultTextStyle(graph, "", blocks[num].getLabelStyle(), "ValueText");
						blocks[num].setOverlayJustification(2);
						blocks[num].setXAxis(plot.getXAxis());
						if (plot.isContinuousBox())
							blocks[num].setValueHAlign(10);
						num++;
					}
				}

				plot.setBlockOverlays(blocks);
			}

		}

		// The counters are recorded once, and each encoder below starts from the same context
		// count. That way one group value gets the same style index in every encoder, and the
		// final reset restores the recorded state.
		graph.style.recordCurrentCounters();
		int contextCount = graph.style.getContextCount();
		// Each branch fires only when its role code was mapped above. With a group column but no
		// internal outline, all four encoder branches run from that one column.
		if (crd.isAvailable(6)) {
			graph.style.setContextCount(contextCount);
			QCLayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 4, plot.getFillStyle().getTransparency());
		}
		if (crd.isAvailable(36) ) {
			graph.style.setContextCount(contextCount);
			LayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 15);
		}
		if (crd.isAvailable(46)) {
			graph.style.setContextCount(contextCount);
			LayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 17);

			// Mean and outlier-marker encoders are derived from the line-color encoder. They share
			// its discrete range and color array and take the same colors with the mean and marker
			// transparency applied, so group colors match across all three.
			ColorEncoder lcEncoder = plot.getLineColorEncoder();
			DiscreteRange discreteRange = (DiscreteRange)lcEncoder.getInput();
			java.util.HashMap lcTable = lcEncoder.colorList;
			java.util.HashMap meanTable = new java.util.HashMap();
			java.util.HashMap markerTable = new java.util.HashMap();
			Iterator it = lcTable.keySet().iterator();
			while (it.hasNext()) {
				Object key = it.next();
				Color color = (Color)lcTable.get(key);
				meanTable.put(key, plot.applyDataTransparency(color, plot.getMeanTransparency()));
				markerTable.put(key, plot.applyDataTransparency(color, plot.getMarkerTransparency()));
			}
			ColorEncoder meanEncoder = new ColorEncoder(discreteRange, meanTable);
			meanEncoder.colorArray = lcEncoder.colorArray;
			plot.setEncoder((byte) 16,meanEncoder);

			ColorEncoder markerEncoder = new ColorEncoder(discreteRange, markerTable);
			markerEncoder.colorArray = lcEncoder.colorArray;
			plot.setEncoder((byte) 23,markerEncoder);
		}
		if (crd.isAvailable(8)) {
			graph.style.setContextCount(contextCount);
			LayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 6);
		}
		if (LayoutOverlayParser.isIndexVarAssigned(crd)) {
			graph.style.setContextCount(contextCount);
		}
		graph.style.resetToCurrentCounters();
		return true;
	}

	/**
	 * Switches the seven display flags together: caps, connect, median, mean, outlier markers,
	 * fill and notches. Whiskers are not included.
	 */
	private static void setDisplayAll(QCBoxParmOverlay box, boolean on) {
		box.setCapOn(on);
		box.setConnectOn(on);
		box.setMedianOn(on);
		box.setMeanOn(on);
		box.setMarkersOn(on);
		box.setFillOn(on);
		box.setNotched(on);
	}

	/**
	 * True when at least one of the same seven flags that setDisplayAll controls is on.
	 */
	private static boolean isBoxOn(QCBoxParmOverlay box) {
		return (box.isCapOn() || box.isConnectOn() || box.isMedianOn() || box.isMeanOn() || box.isMarkersOn() || box.getFillOn() || box.isNotched());
	}
	/**
	 * The ten statistic names accepted for displayStats, compared case-insensitively.
	 */
	private static boolean isValidStatistic(String statname) {
		return (statname.equalsIgnoreCase("MIN") ||
				statname.equalsIgnoreCase("Q1") ||
				statname.equalsIgnoreCase("MEDIAN") ||
				statname.equalsIgnoreCase("Q3") ||
				statname.equalsIgnoreCase("MAX") ||
				statname.equalsIgnoreCase("MEAN") ||
				statname.equalsIgnoreCase("N")||
				statname.equalsIgnoreCase("STD") ||
				statname.equalsIgnoreCase("RANGE") ||
				statname.equalsIgnoreCase("IQR"));
	}


	/**
	 * Returns the localized column heading for a statistic. Any name not listed comes back
	 * unchanged.
	 */
	private static String getNLSName(String name) {

		String NLS = name;
		if (name.equalsIgnoreCase("MIN"))
			NLS = RB.getStringResource(RB_KEY, "MIN.txt");
		else if (name.equalsIgnoreCase("Q1"))
			NLS = RB.getStringResource(RB_KEY, "Q1.txt");
		else if (name.equalsIgnoreCase("MEDIAN"))
			NLS = RB.getStringResource(RB_KEY, "MEDIAN.txt");
		else if (name.equalsIgnoreCase("Q3"))
			NLS = RB.getStringResource(RB_KEY, "Q3.txt");
		else if (name.equalsIgnoreCase("MAX"))
			NLS = RB.getStringResource(RB_KEY, "MAX.txt");
		else if (name.equalsIgnoreCase("MEAN"))
			NLS = RB.getStringResource(RB_KEY, "MEAN.txt");
		else if (name.equalsIgnoreCase("N"))
			NLS = RB.getStringResource(RB_KEY, "N.txt");
		else if (name.equalsIgnoreCase("STD"))
			NLS = RB.getStringResource(RB_KEY, "STD.txt");
		else if (name.equalsIgnoreCase("RANGE"))
			NLS = RB.getStringResource(RB_KEY, "RANGE.txt");
		else if (name.equalsIgnoreCase("IQR"))
			NLS = RB.getStringResource(RB_KEY, "IQR.txt");

		return NLS;
	}

	/**
	 * Build an SQL where expression for where statements
	 *
	 * @param whereVar The variable whose unique values are paged
	 * @param mpc Number of unique values per panel
	 * @param page The page (0 based) of this statement out of the total
	 * @param graph The graph whose page number is updated
	 *
	 * @return string for SQL where expression
	 */
	private static String buildWhereExpression(StringVectorVariable whereVar, int mpc, int page, StatGraph graph) {

		int uniqueCount = whereVar.getUniqueValueCount();

		// When the panel size covers every unique value, no filter is needed. For example, 7
		// values with mpc 3 give ceil(7/3) = 3 pages; page 1 covers indexes 3 to 5, and a request
		// for page 5 is warned about and clamped to page 2, which covers index 6 only.
		if (mpc >= uniqueCount)
			return null; // no where expression
		else {
			int maxPages = (int)Math.ceil((double)uniqueCount / (double)mpc);
			if (page >= maxPages) {
			    Message msg = new Message(RB.getStringResource(RB_KEY, "page2.fmt.txt"));
				StatGraph.printWarning(msg.toString(Integer.toString(page+1),Integer.toString(maxPages)));
				page = maxPages -1;
			}
			// The clamped page, not the one requested, is stored on the graph.
			graph.pageNo = page;

			// Build SQL where expression
			StringBuffer where = new StringBuffer();
			int start = mpc * page;
			int end = Math.min(start + mpc, uniqueCount);

			String value = "";
			// Missing values are skipped. The rest are joined with OR as column = "value" terms,
			// so a range where every value is missing yields an empty string rather than null.
			for (int i = start; i < end; i++) {
				try {
					value = whereVar.uniqueValue.getValue(i);
				} catch (MissingValueException mve) {
					continue;
				}
				if (where.length() > 0  )
					where = where.append(" OR ");
				where = where.append(whereVar.getColumnName() + " = " + "\"" + value + "\"");
			}

			return where.toString();
		}
	}
	/**
	 * Returns three axis-type codes, or null when Y fails its type check or X has more values than
	 * the graph's discrete maximum. The category axis gets 2, the value that load treats as
	 * discrete. The value axis gets 1 for a date-time Y format and 0 otherwise, and the third
	 * entry is always 0.
	 */
	protected static int[] getVariableTypes(StatGraph graph, Element elem) {
		String dataName, yVarID, xVarID;
		DataModel model;
		int ycol;
		ColumnMetadata cmd;
		int[] types = new int[3];
		String attr = elem.getAttribute("y");
		dataName = StatGraph.getDataName(attr);
		model = graph.getData(dataName);

		// required roles
		yVarID = StatGraph.getVarID(attr);
		ycol = model.getColumn(yVarID);

		if (StatGraph.checkVariable("Y", model.getColumnLabel(ycol), Double.class, 2, true) == false) {
			return null;
		}
		attr = elem.getAttribute("x");
		xVarID = StatGraph.getVarID(attr);

		if (QCLayoutOverlayParser.valueCountHasExceededMaximum(model, xVarID, graph.discreteMax))
			return null;

		cmd = (ColumnMetadata)model.getColumnLabel(ycol);
		attr = elem.getAttribute("orient");
		if (attr.equalsIgnoreCase("Horizontal")) {
			if ((Object) cmd.getFormat() instanceof SASDateTimeFormat)
				types[0] = 1;
			else
				types[0] = 0;

			types[1] = 2;
		}
		else {
			types[0] = 2;
			if ((Object) cmd.getFormat() instanceof SASDateTimeFormat)
				types[1] = 1;
			else
				types[1] = 0;

		}
		types[2] = 0;
		return types;
	}

	/**
	 * Statistic names accepted in tips, tip formats and tip labels. RANGE and IQR are not
	 * included, so they are treated as ordinary role names in those places.
	 */
	private static boolean isStat(String name) {
		return (name.equalsIgnoreCase("MIN") ||
				name.equalsIgnoreCase("Q1") ||
				name.equalsIgnoreCase("MEDIAN") ||
				name.equalsIgnoreCase("MEAN") ||
				name.equalsIgnoreCase("Q3") ||
				name.equalsIgnoreCase("MAX") ||
				name.equalsIgnoreCase("STD") ||
				name.equalsIgnoreCase("N"));
	}
	/**
	 * Names that are dropped from the tip list instead of being resolved as roles.
	 */
	private static boolean isOtherStat(String name) {
		return (name.equalsIgnoreCase("OUTLIER") ||
				name.equalsIgnoreCase("FAROUTLIER") ||
				name.equalsIgnoreCase("BOXWIDTH"));
	}
	private static void parseRoleTipStuff( Element elem, DataModel model, RoleColumnMap map, QCBoxParmOverlay overlay) {
		// Get ROLE assignments
		Element roleElem =  StatGraph.getOptionAttrsElement(elem, "Roles");
		if (roleElem != null) {
			// Role names are parsed first so the getRoleMetadata lookups below can find them.
			QCLayoutOverlayParser.parseRoleNames(roleElem, model, overlay);
		}

		// get role formats
		Element formatElem =  StatGraph.getOptionAttrsElement(elem, "TipFormats");
		if (formatElem != null) {
			String elemTag = "";
			HashMap formatMap = null;
			for(Node node = formatElem.getFirstChild(); node != null; node = node.getNextSibling() ) {
				if(node instanceof Element) {
					Element thisElem = (Element)node;
					elemTag = thisElem.getTagName();
					if (elemTag.equals("TipFormat")) {
						String role = thisElem.getAttribute("name");
						Node child = thisElem.getFirstChild();
						if (child != null) {
							String format = child.getNodeValue();
							// Formats for statistic names go into a map keyed by the upper-case
							// name. Formats for any other known role change that role's column
							// metadata directly, and unknown roles are ignored. Only the element's
							// first child node value is read.
							if (isStat(role.toUpperCase())) {
								if (formatMap == null)
									formatMap = new HashMap();
								formatMap.put(role.toUpperCase(), format);
							}
							else {
								ColumnMetadata cmd = overlay.getRoleMetadata(role.toUpperCase());
								if (cmd != null) {
									cmd.setFormat(format);
								}
							}
						}
					}
				}
			}
			// The map stays null when no statistic formats were given.
			overlay.setStatTipFormat(formatMap);
		}

		// get role labels
		Element labelElem =  StatGraph.getOptionAttrsElement(elem, "TipLabels");
		if (labelElem != null) {
			String elemTag = "";
			HashMap labelMap = null;
			for(Node node = labelElem.getFirstChild(); node != null; node = node.getNextSibling() ) {
				if(node instanceof Element) {
					Element thisElem = (Element)node;
					elemTag = thisElem.getTagName();
					if (elemTag.equals("TipLabel")) {
						String role = thisElem.getAttribute("name");
						Node child = thisElem.getFirstChild();
						if (child != null) {
							String label = child.getNodeValue();
							// Labels follow the same split as formats: statistic labels go into a
							// map, and role labels change the column metadata.
							if (isStat(role.toUpperCase())) {
								if (labelMap == null)
									labelMap = new HashMap();
								labelMap.put(role.toUpperCase(), label);
							}
							else {
								ColumnMetadata cmd = overlay.getRoleMetadata(role.toUpperCase());
								if (cmd != null) {
									cmd.setLabel(label);
								}
							}
						}
					}
				}
			}
			overlay.setStatTipLabel(labelMap);
		}
		// mark each value (row) with one or more roles
		// role can be x,y or a summary statistic

		overlay.clearStatTips();

		// Tip for each box
		String attr = elem.getAttribute("tip");
		// For example, "Y MEAN OUTLIER GROUP" adds MEAN as a statistic tip, nulls OUTLIER in the
		// list, and maps Y to code 300 and GROUP to 301. A name with no role metadata stays in the
		// list but gets no column.
		if( attr.length() > 0 ) {
			String[] tipRoles = StatGraph.parseList2String(attr);
			overlay.setCustomTips(true);
			int tipCol, cnt = 0;
			HashMap roleMap = new HashMap();
			for(int i = 0; i < tipRoles.length; i++) {
				if (isStat(tipRoles[i].toUpperCase())) {
					overlay.addStatTip(tipRoles[i].toUpperCase());
				} else if (isOtherStat(tipRoles[i].toUpperCase())) {
					tipRoles[i] = null; // ignore
				} else {
					ColumnMetadata cmd = overlay.getRoleMetadata(tipRoles[i].toUpperCase());
					if (cmd != null) {
						roleMap.put(new Integer(300 + cnt), tipRoles[i].toUpperCase());
						String tipVarID = cmd.getName();
						// add roles column to source model and update roles map
						tipCol = model.getColumn(tipVarID);
						map.map(300 + cnt++, tipCol);
					}
				}
			}
			overlay.setCustomTipList(tipRoles);
			overlay.setTipRoleMap(roleMap);
		}

		// Tip for outliers
		attr = elem.getAttribute("outlierTip");
		// Outlier tips only resolve known roles, numbering their codes from 350. Statistic names
		// are not handled specially here.
		if( attr.length() > 0 ) {
			String[] tipRoles = StatGraph.parseList2String(attr);
			overlay.setCustomOutlierTips(true);

			int tipCol, cnt = 0;
			HashMap roleMap = new HashMap();
			for(int i = 0; i < tipRoles.length; i++) {
				ColumnMetadata cmd = overlay.getRoleMetadata(tipRoles[i].toUpperCase());
				if (cmd != null) {
					roleMap.put(new Integer(350 + cnt), tipRoles[i].toUpperCase());
					String tipVarID = cmd.getName();
					// add roles column to source model and update roles map
					tipCol = model.getColumn(tipVarID);
					map.map(350 + cnt++, tipCol);
				}
			}
			overlay.setOutlierTipRoleMap(roleMap);
		}
	}
	/**
	 * Applies the optional `_internal` settings; a missing element leaves the overlay as it is.
	 * Each value uses the default shown in its getter call when absent, and the method always
	 * reports success.
	 */
	static boolean loadInternal(StatGraph graph, QCBoxParmOverlay plot, Element internalElem)
	{
		if (internalElem == null) return true;
		Element elem = internalElem;
		// infillOpacity is assigned twice in this method. The later inFillOpacity value, which
		// defaults to 1.0, is the one that remains.
		float opacity = QCParserUtils.getOpacity("opacity", elem, 0.75f);
		plot.infillOpacity = opacity;

		QCParserUtils.setDebug (false);

		int contextCode = QCParserUtils.getInteger("context",elem);
		// An integer context code is converted to a response context, with Y passed as the
		// fallback.
		QCOverlay.QCResponseContext type = QCOverlay.QCResponseContext.fromInteger(contextCode, QCOverlay.QCResponseContext.Y);
		plot.setContext(type);
		boolean flag = QCParserUtils.getBoolean("phaseBoxResponse", internalElem, false);
		plot.setPhaseBoxResponse(flag);
		flag = QCParserUtils.getBoolean("maximizeInnerMargin", internalElem, true);
		plot.setMaximizeInnerMargin(flag);

		contextCode = QCParserUtils.getInteger("runsTestMarker",internalElem,0);
		plot.setRunsTestMarkerType(contextCode);
                String runsTestAttrs = QCParserUtils.getString("runsTestMarkerAttrs", internalElem, null);
		FillAttrs runsTestFill = plot.getRunsTestFillStyle();
		// The same runsTestMarkerAttrs string styles both the runs-test fill and its outline, with
		// both defaulting from the Error bundle.
		GraphStyle.setDefaultDataFillStyle(graph, runsTestAttrs, runsTestFill, "Error");
		LineAttrs runsTestLine = plot.getRunsTestOutlineStyle();
		GraphStyle.setDefaultLineStyle(graph, runsTestAttrs, runsTestLine, "Error");

		double amount = QCParserUtils.getDouble("interval",elem,-1);
		// Only a positive interval is applied. The -1 default leaves the overlay's interval
		// untouched.
		if (amount > 0)
			plot.setInterval(amount);

		flag = QCParserUtils.getBoolean("scaleMarkers",internalElem,false);
		plot.setQCScaling(flag);

		opacity = QCParserUtils.getOpacity("inFillOpacity",internalElem, 1.00f);
		plot.infillOpacity = opacity;

		opacity = QCParserUtils.getOpacity("overlapOpacity",internalElem, 0.75f);
		plot.overlapOpacity = opacity;

		// Width and scale are passed on even when absent, in which case the overlay receives -1.
		amount = QCParserUtils.getDouble("width",internalElem,-1);
		plot.setIntervalBoxWidth(amount);

		amount = QCParserUtils.getDouble("scale",internalElem,-1);
		plot.setBoxWidthScale(amount);

		// The notches flag set here can later be overwritten by the display option handling in
		// load.
		flag = QCParserUtils.getBoolean("notches",internalElem,false);
		plot.setNotched(flag);

		flag = QCParserUtils.getBoolean("boxOut", internalElem, false);
		plot.setBoxOut(flag);

		// NaN is passed on when no data-label threshold is given.
		amount = QCParserUtils.getDouble("dataLabelThreshold", internalElem, Double.NaN);
		plot.setDataLabelThreshold(amount);

		flag =  QCParserUtils.getBoolean("hideLegendItems", internalElem, false);
		plot.setHideLegendItems(flag);

		return true;
	}
}
