package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCNeedleOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.RB;
import com.ralnoro.graphics.applets.statgraph.ScatterParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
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
 * Builds a needle overlay from its XML element. It maps data columns to roles and fills in styles,
 * labels and group encoders.
 */
public final class QCNeedleParser {

	public static final String RB_KEY = "QCNeedleParser.";


	public static QCNeedleOverlay load(StatGraph graph, Element elem) {
		QCNeedleOverlay needle = (QCNeedleOverlay)graph.getObjectFromElement(elem);
		if (needle == null) {
			needle = new QCNeedleOverlay();
		}

		// The overlay is reused from the graph when it already exists. null means the data
		// variables could not be parsed.
		return load(graph, needle, elem) ? needle : null;
	}


	/**
	 * Returns false, leaving the overlay partly filled, only when the X/Y variables yield no
	 * model.
	 */
	public static boolean load(StatGraph graph, QCNeedleOverlay plot, Element elem) {

		RoleColumnMap map = new RoleColumnMap();
		DataModel model = QCScatterParser.parseXYVariables(plot, graph, elem, map);
		if (model == null) return false;

		QCLayoutOverlayParser.parseGraphOpts(graph, elem, plot);

		Element _internal = ParserUtils.getChildWithTagName("_internal", elem);
		loadInternal(graph, plot, _internal);

		String attrValue = elem.getAttribute("primary");
		plot.setPrimary(attrValue.equalsIgnoreCase("true"));

		// Get X Axis type and set Discrete
		if(plot.getXAxis().equalsIgnoreCase("x2")){
			// Axis type 2 is what this parser treats as discrete, read from the axis this plot
			// uses.
			plot.setDiscreteX(QCLayoutOverlayParser.x2AxisType == 2);
		}else{
			plot.setDiscreteX(QCLayoutOverlayParser.xAxisType == 2);
		}

		// scan attributes for quick access later
		attrValue = elem.getAttribute("group");
		String groupVarID = StatGraph.getVarID(attrValue);
		// Clearing the ID skips every group block below, as if no GROUP had been given.
		if (QCLayoutOverlayParser.hasTooManyGroups(graph, model, groupVarID)) 
			groupVarID = "";	// turn off group parsing

		Element labelElem, lineElem;
		Element markerElem, markerFillElem, markerOutlineElem;
		Element oocLineElem, oocFillElem, oocMarkerElem, runTestElem;
		labelElem = lineElem = null;
		markerElem = markerFillElem = markerOutlineElem = null;
		oocLineElem = oocFillElem = oocMarkerElem = runTestElem = null;

		String elemTag = "";
		for (Node node=elem.getFirstChild(); node != null; node=node.getNextSibling()) {
			if (node instanceof Element) {
				elemTag = ((Element)node).getTagName();
				if (elemTag.equals("DataLabelAttrs")) {
					labelElem = (Element)node;
				} else if (elemTag.equals("LineAttrs")) {
					lineElem = (Element)node;
				// MarkerAttrs, MarkerFillAttrs and MarkerOutlineAttrs are separate nodes,
				// so each is read on its own.
				} else if (elemTag.equals("MarkerAttrs")) {
					markerElem = (Element)node;
				} else if (elemTag.equals("MarkerFillAttrs")) {
					markerFillElem = (Element)node;
				} else if (elemTag.equals("MarkerOutlineAttrs")) {
					markerOutlineElem = (Element)node;
				} else if (elemTag.equals("OOCLineAttrs")) {
					oocLineElem = (Element)node;
				}	else if (elemTag.equals("OOCFillAttrs")) {
					oocFillElem = (Element)node;
				}	else if (elemTag.equals("OOCMarkerAttrs")) {
					oocMarkerElem = (Element)node;
				}	else if (elemTag.equals("RunTestAttrs")) {
					runTestElem = (Element)node;
				}
			}
		}

		String lineAttr = elem.getAttribute("lineAttrs");
		String mrkAttr = elem.getAttribute("markerAttrs");

		String mrkFillAttr = elem.getAttribute("markerFillAttrs");
		String mrkOutlineAttr = elem.getAttribute("markerOutlineAttrs");

		String oocLineAttr = elem.getAttribute("OOCLineAttrs");
		String oocFillAttr = elem.getAttribute("OOCFillAttrs");
		String oocMarkerAttr = elem.getAttribute("OOCMarkerAttrs");

		//If the marker section has a size in the attribute section it will be scaled, otherwise not scaled.
		if(mrkAttr.length() > 0 || (markerElem != null && markerElem.hasAttribute("size"))){
			plot.setUseMarkerSize(true);
		}

		boolean hasMarkers = StatGraph.parseDisplayMarkers(elem);

		boolean filledOutlinedMarker = false; 
		attrValue = elem.getAttribute("filledOutlinedMarkers");
		if (attrValue.equalsIgnoreCase("true")) {
			plot.setFilledOutlinedMarker(true);
			filledOutlinedMarker = true;
			if (mrkAttr.length() > 0 || (markerElem != null && markerElem.hasAttribute("color"))) {
				plot.setUseMarkerAttrsColor(true);
			}
			if (mrkOutlineAttr.length() > 0 || (markerOutlineElem != null && markerOutlineElem.hasAttribute("color"))) {
				plot.setUseMarkerOutlineAttrsColor(true);
			}	
			if (mrkOutlineAttr.length() > 0 || (markerOutlineElem != null && markerOutlineElem.hasAttribute("thickness"))) {
				plot.setUseMarkerOutlineAttrsThickness(true);
			}
		} 

		// if we have a GROUP variable
		if (groupVarID.length() > 0){

			// add role assignment for GROUP 
			int groupCol = model.getColumn(groupVarID);
			boolean groupMapped = false;

			// if line color is not set
			if ((lineElem == null || !lineElem.hasAttribute("color")) && lineAttr.length() == 0) {
				map.map(46, groupCol);
				groupMapped = true;
			}

			/* if line pattern is not set */
			if ((lineElem == null || !lineElem.hasAttribute("pattern")) && lineAttr.length() == 0) {
				map.map(36, groupCol);
				groupMapped = true;
			}

			// if markers are displayed
			if(hasMarkers){
				groupMapped = StatGraph.mapMarkerRoles(graph, elem, map, markerElem, mrkAttr, groupCol, groupMapped, model, plot);

				// can we add GROUP as Marker Fill Color
				if (filledOutlinedMarker) {
					// if MarkerFill is not set
					if(!map.isRoleMapped(45) && map.isRoleMapped(46)){
						map.map(45, groupCol);
					}
					if (!map.isRoleMapped(69) && (mrkFillAttr.length() == 0) && (markerFillElem == null || !markerFillElem.hasAttribute("color"))) {
						map.map(69, groupCol);
					}
				}
			}
			map.map(3, groupCol);
			plot.addRole("GROUP", model.getColumnLabel(groupCol));

			// An attribute map applies only when the group actually drives some visual attribute.
			if (groupMapped) {
				attrValue = elem.getAttribute("groupAttrVar");
				if (attrValue.length() > 0)
					plot.addAttrVar("GROUP", graph.getDiscreteAttrVar(attrValue));
			}

			// Includes missing values in group, default is true, so only need to set to false.
			attrValue = elem.getAttribute("includeMissingGroup");
			if (attrValue.length() > 0 && attrValue.equalsIgnoreCase("false")) {
				plot.setMissingGroupOn(false);	
			}
		}

		// process the index variable
		attrValue = elem.getAttribute("index");
		if (attrValue.length() > 0) {

			String indexVarID = StatGraph.getVarID(attrValue);
			int indexCol = model.getColumn(indexVarID);

			// check that index variable is valid and no duplicates
			boolean vchk = StatGraph.checkVariable("INDEX", model.getColumnLabel(indexCol), Double.class, 2, true, false);
			// The index column check runs only when the variable check passed.
			boolean ichk = vchk && ScatterParser.checkIndexColumn(model, indexCol, "INDEX", indexVarID);
			if (vchk && ichk) {

				// set INDEX for the roles that are mapped to the group
				if (map.isRoleMapped(46) || map.isRoleMapped(45))
					map.map(41, indexCol);

				if (map.isRoleMapped(36))
					map.map(43, indexCol);

				if (map.isRoleMapped(8))
					map.map(42, indexCol);

				// add role assignment for INDEX 
				plot.addRole("INDEX", model.getColumnLabel(indexCol));
			}
		}  // end INDEX

		if (groupVarID.length() > 0) {

			// check for group order
			attrValue = elem.getAttribute("groupOrder");
			if (attrValue.length() > 0) {
				// An unrecognized order falls back to 0 and reports an error.
				if(attrValue.equalsIgnoreCase("Ascending"))
					plot.setGroupOrder(1);
				else if(attrValue.equalsIgnoreCase("Descending"))
					plot.setGroupOrder(2);
				else if(attrValue.equalsIgnoreCase("Data"))
					plot.setGroupOrder(0);
				else {
					plot.setGroupOrder(0);
					StatGraph.printOptionError("GROUPORDER", attrValue);
				}
			}

			// cluster width
			attrValue = elem.getAttribute("clusterWidth");
			// A non-numeric cluster width is ignored without an error.
			if (StatGraph.isNumber(attrValue)) {
				plot.setClusterWidth(Double.parseDouble(attrValue));
			}

			// group display
			attrValue = elem.getAttribute("groupDisplay");
			// Every value other than Cluster, including none, gives display mode 1.
			if (attrValue.equalsIgnoreCase("Cluster")) {
				plot.setGroupDisplay(0);
			} else {
				plot.setGroupDisplay(1);
			}
		}  // end GROUP

		// check for URL
		StatGraph.parseURLOpt(elem, model, map, plot);

		// process the label data variable
		attrValue = elem.getAttribute("dataLabel");
		String labelVarID = StatGraph.getVarID(attrValue);
		boolean labelVisible = false;
		boolean labelingEnabled = false;

		// if we have a LABELDATA variable
		if (labelVarID.length() > 0) {

			// add role assignment for LABELDATA
			int labelCol = model.getColumn(labelVarID);
			map.map(5, labelCol);

			// get a Description object for this variable to check for all missing
			ColumnMetadata colMeta = (ColumnMetadata)model.getColumnLabel(labelCol);
			// if there are non-missing values for the LABELDATA role
			int numValid = colMeta.getNobs() - colMeta.getMissings();
			// Labels are shown only if some values are non-missing. Collision avoidance also needs
			// both the valid count and the total count within bounds. For example, with a
			// threshold of 100, 1000 obs and 950 missing, numValid is 50 (within bounds), but 1000
			// > 500, so avoidance is turned off and a note is printed.
			if (numValid == 0) {
				labelVisible = labelingEnabled = false;
			} else {
				labelVisible = true;
				labelingEnabled = (numValid <= graph.labelingThreshold);
				if (!labelingEnabled) {
					Message msg = new Message(RB.getStringResource("StatGraph.", "labeling.fmt.txt"));
					StatGraph.printNote(msg.toString(String.valueOf(StatGraph.roundToNextHundreds(numValid))), false);
				} else if (colMeta.getNobs() > 5 * graph.labelingThreshold) {
					labelingEnabled = false;
					Message msg = new Message(RB.getStringResource("StatGraph.", "labeling.fmt.txt"));
					StatGraph.printNote(msg.toString(String.valueOf(StatGraph.roundToNextHundreds(colMeta.getNobs()))), false);
				}
			}
			plot.addRole("DATALABEL", model.getColumnLabel(labelCol));
		}

		// now process the roles template
		Element roleElement = StatGraph.getOptionAttrsElement(elem, "Roles");

		//the roles are mapped/added here as they need to be in place before the tips (below) are done
		if (roleElement != null) {
			//the variable name is taken from the template with a generic function,
			//then that is used to find the column (in the data)
			String roleVar = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_Y");
			// A role variable missing from the data is skipped without an error.
			if (model.hasColumn(roleVar)) {
				int col = model.getColumn(roleVar);
				Object colLabel = model.getColumnLabel(col);
				map.map(792, col);
				plot.addRole("OUTFILL", colLabel);
			}
			roleVar = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_SUBGRPLABEL");
			if (model.hasColumn(roleVar)) {
				int col = model.getColumn(roleVar);
				Object colLabel = model.getColumnLabel(col);
				map.map(798, col);
				plot.addRole("SUBGRPLABEL", colLabel);    
			}
			roleVar = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_OOC");
			if (model.hasColumn(roleVar)) {
				int col = model.getColumn(roleVar);
				Object colLabel = model.getColumnLabel(col);
				map.map(796, col);
				plot.addRole("OOC", colLabel);
			}
			roleVar = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_GROUPPHASE");
			if (model.hasColumn(roleVar)) {
				int col = model.getColumn(roleVar);
				Object colLabel = model.getColumnLabel(col);
				map.map(793, col);
				plot.addRole("GROUPPHASE", colLabel);    			
			}	
			roleVar = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_PLUS");
			if (model.hasColumn(roleVar)) {
				int col = model.getColumn(roleVar);
				Object colLabel = model.getColumnLabel(col);
				map.map(797, col);
				plot.addRole("YVALUEPLUS", colLabel);    			
			}	
			roleVar = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_RUNSTESTINFO");
			if (model.hasColumn(roleVar)) {
				int col = model.getColumn(roleVar);
				Object colLabel = model.getColumnLabel(col);
				map.map(799, col);
				plot.addRole("RUNSTESTINFO", colLabel);
			}
			roleVar = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_GROUPALT");
			if (model.hasColumn(roleVar)) {
				int col = model.getColumn(roleVar);
				Object colLabel = model.getColumnLabel(col);
				map.map(801, col);
				plot.addRole("GROUPALT", colLabel);    			
			}				
		}

		//role tips depend on the roles loaded above, so they are parsed after them
		QCLayoutOverlayParser.parseRoleTipStuff(elem, model, map, plot);


		CRD crd = new CRD();
		crd.setSrcModel(model);
		crd.setSrcMap(map);

		// parse where clause
		LayoutOverlayParser.parseWhere(graph, crd, plot);

		attrValue = elem.getAttribute("dataSelectable");
		if (attrValue.length() > 0 && attrValue.equalsIgnoreCase("true")) 
			plot.setDataSelectable(true);

		// parse BASELINEINTERCEPT
		attrValue = elem.getAttribute("baselineIntercept");
		if (attrValue.length() > 0) {
			if (attrValue.equalsIgnoreCase("RELATIVE"))
				plot.setRelativeNeedle(true);
			else if (StatGraph.isNumber(attrValue))
				plot.setNeedleBase(Double.parseDouble(attrValue));
			else {
				// A value that is neither RELATIVE nor a number is taken as a variable. NaN as the
				// constant base leaves the base to the mapped column. An unknown variable reports
				// an error and falls back to a base of 0.
				String baseVar = StatGraph.getVarID(attrValue);
				if (model.hasColumn(baseVar)) {
					int col = model.getColumn(baseVar);
					Object cLabel = model.getColumnLabel(col);
					map.map(788, col);
					plot.addRole("NEEDLEBASE", cLabel);
					plot.setNeedleBase(Double.NaN);
				} else {
					StatGraph.printOptionError("BASELINEINTERCEPT", attrValue);
					plot.setNeedleBase(0.0);
				}
			}
		}

		Element baselineElem = StatGraph.getOptionAttrsElement(elem, "BaselineAttrs");
		// The style default comes from AxisLines, and element attrs override it. With neither
		// option, the baseline style is null.
		if (baselineElem != null || elem.hasAttribute("baselineAttrs")) {
			GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("baselineAttrs"), plot.getBaselineStyle(), "AxisLines");
			if (baselineElem != null)
				StatGraph.parseLineAttrs(graph, baselineElem, plot.getBaselineStyle());
		}
		else
			plot.setBaselineStyle(null);  

		// Test for discrete offset
		attrValue = elem.getAttribute("discreteOffset");
		// The offset is accepted only on a discrete X axis, which setDiscreteX above decides.
		// Otherwise a note is printed and the value is ignored. In range means within [-0.5, 0.5];
		// for example, 0.25 is kept and 0.6 is an error.
		if (attrValue.length() > 0 && !isDiscreteOffsetSupported(plot)) {
			Message msg = new Message(RB.getStringResource("StatGraph.", "doffset.fmt.txt"));
			StatGraph.printNote(msg.toString(attrValue));
		} else if (StatGraph.isNumber(attrValue)) { 
			double offset = Double.parseDouble(attrValue);
			if (offset >= -0.5 && offset <= 0.5)
				plot.setDiscreteOffset(offset);
			else
				StatGraph.printOptionError("DISCRETEOFFSET", attrValue);
		} else if (attrValue.length() > 0) {
			StatGraph.printOptionError("DISCRETEOFFSET", attrValue);
		}

		// plot our CRD
		plot.setModel(crd);

		String contextName = graph.style.getContextName();
		plot.setContextName(contextName);

		// used as default marker shape if GROUP not provided
		if (hasMarkers) {
			MarkerAttrs markerStyle = new MarkerAttrs();

			GraphStyle.setDefaultMarkerStyle(graph, mrkAttr, markerStyle, contextName);

			if (markerElem != null)
				StatGraph.parseMarkerAttrs(graph, markerElem, markerStyle);

			plot.setDefaultMarkerColor(markerStyle.getColor());
			plot.setDefaultMarkerShape((short)markerStyle.getShape());
			// Min and max size are equal and the scale is 0, so markers are not sized by data.
			plot.setMinMarkerSize(markerStyle.getSize());
			plot.setMaxMarkerSize(markerStyle.getSize());
			plot.setDefaultMarkerScale(0.0);

		} else {
			// -1 marks that no marker is drawn.
			plot.setDefaultMarkerShape((short)-1);
		}

		LineAttrs lineStyle = plot.getLineStyle();
		GraphStyle.setDefaultDataLineStyle(graph, lineAttr, lineStyle, contextName);
		if (lineElem != null) {
			StatGraph.parseLineAttrs(graph, lineElem, lineStyle);

			// With a group, a fixed line color but no fixed marker color makes markers match the
			// line. This overrides the marker color set above, so this must follow the marker
			// block.
			if (groupVarID.length() > 0 && lineElem.hasAttribute("color") &&
					(markerElem == null || !markerElem.hasAttribute("color"))) {
				plot.setDefaultMarkerColor(lineStyle.getColor());
			}
		}

		lineStyle = plot.getOOCLineStyle();
		// OOC lines default to the KPIRange1 style, not the plot context.
		GraphStyle.setDefaultLineStyle(graph, oocLineAttr, lineStyle, "KPIRange1");
		if (oocLineElem != null)
			StatGraph.parseLineAttrs(graph, oocLineElem, lineStyle);

		plot.setNeedleVisible(true);
		if (labelVisible) {

			// get data label position
			int position = QCScatterParser.parseDataLabelPosition(elem);
			plot.setFixedDataLabelPosition(position);
			// Any fixed label position turns off collision avoidance.
			if (position != -1)
				labelingEnabled = false;

			if (position == 9) 
				labelingEnabled = false;

			// Rotated labels use the fixed position 10, and collision avoidance is off.
			if (plot.getDataLabelRotate()) {        
				labelingEnabled = false;
				plot.setFixedDataLabelPosition(10);
			}
			plot.setLabelVisible(true);
			plot.setLabelCollisionAvoidance(labelingEnabled);
			GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"), plot.getLabelStyle(), "DataText");
			if (groupVarID.length() <= 0 || StatGraph.isBundleAttributeFixed(elem, "dataLabelAttrs", "color")) {
				// With cycling styles, an ungrouped or fixed label color follows the line color.
				// Label attrs parsed below can still override it.
				if (graph.style.isCycleAttrs()) {
					plot.getLabelStyle().setColor(plot.getLineStyle().getColor());
				}
				plot.setUseLabelColor(true);
			}
			if (labelElem != null)
				StatGraph.parseTextAttrs(graph, labelElem, plot.getLabelStyle());

			attrValue = elem.getAttribute("dataLabelFormat");
			if (attrValue.length() > 0) {
				plot.setLabelFormat(SASFormat.getInstance(attrValue));
			}
		}

		// Protected/Unprotected data label - dataLabelProtected attribute
		// default is false - if attribute is true, then protect is checked
		attrValue = elem.getAttribute("dataLabelProtected");
		// Any value other than true clears the flag, so a reused overlay does not keep a previous
		// setting.
		if (attrValue.equalsIgnoreCase("true")) {
			plot.setProtectedNeedle(true);
		} else {
			plot.setProtectedNeedle(false);
		}

		// Information Window Highlighting 
		QCScatterParser.parseSelectionColor(plot, graph);

		// Label the Highest, Lowest, Nearest to Mean, Most DIstant from Mean, etc.
		QCScatterParser.parseLabelVisibles(plot, elem);

		// Each discrete encoder below resets the context count to this starting value, so every
		// group-driven attribute cycles from the same style entry. resetToCurrentCounters restores
		// the graph-wide counters afterwards.
		graph.style.recordCurrentCounters();
		int contextCount = graph.style.getContextCount();

		int startContrastColorIndex=-1;
		if (crd.isAvailable(46)) {
			graph.style.setContextCount(contextCount);
			startContrastColorIndex = graph.style.getContrastColorCount();
			QCLayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 17);
		}

		if (crd.isAvailable(36)) {
			graph.style.setContextCount(contextCount);
			QCLayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 15);
		}

		// When the line color was also group-mapped, the fill encoder restarts at the contrast
		// color index saved before the line color encoder ran. Fill and line then draw the same
		// colors for each group value; -1 means that index was never saved.
		if (crd.isAvailable(45)) {
			graph.style.setContextCount(contextCount);
			if(startContrastColorIndex >= 0){ 
				graph.style.setContrastColorCount(startContrastColorIndex);
			}
			QCLayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 16);
		}

		if (crd.isAvailable(8)) {
			graph.style.setContextCount(contextCount);
			QCLayoutOverlayParser.setDiscreteEncoder(graph, plot, (byte) 6);
		}

		if (QCLayoutOverlayParser.isIndexVarAssigned(crd)) {
			graph.style.setContextCount(contextCount);
		}

		graph.style.resetToCurrentCounters();

		return true;
	}


	/**
	 * Discrete offset applies only to a discrete X axis.
	 */
	static boolean isDiscreteOffsetSupported(QCScatterOverlay plot) {
		if (!plot.isDiscreteX())
			return false;

		return true;
	}


	//loads in properties from the _internal XML node
	static void loadInternal(StatGraph graph, QCNeedleOverlay plot, Element _internal) {
		if (_internal == null) {
			return;
		}

		//boolean debug
		boolean debug = QCParserUtils.getBoolean("debug", _internal, false);

		//boolean rotate
		boolean rotate = QCParserUtils.getBoolean("rotate", _internal, false);

		//boolean phaseBoxResponse
		boolean flag = QCParserUtils.getBoolean("phaseBoxResponse", _internal, false);
		plot.setPhaseBoxResponse(flag);

		//outline shape of the plot is passed in through Integer - so use getInteger
		//and get the enum for the passed in type
		int outline = QCOverlay.QCOutlineType.toInteger(QCOverlay.QCOutlineType.TRUE);
		// Defaults to the TRUE outline type when the attribute is absent.
		outline = QCParserUtils.getInteger("outLine", _internal, outline);
		plot.setOOCLineType(QCOverlay.QCOutlineType.fromInteger(outline));

		//boolean scaleMarkers
		flag = QCParserUtils.getBoolean("scaleMarkers", _internal, true);
		plot.setQCScaling(flag);

		//boolean maximizeInnerMargin
		flag = QCParserUtils.getBoolean("maximizeInnerMargin", _internal, true);
		plot.setMaximizeInnerMargin(flag);

		//context of the plot is passed in through Integer - so use getInteger
		//and get the enum for the passed in type
		outline = QCParserUtils.getInteger("context", _internal);
		// A missing or unknown context falls back to Y.
		QCOverlay.QCResponseContext type = QCOverlay.QCResponseContext.fromInteger(outline, QCOverlay.QCResponseContext.Y);
		plot.setContext(type);

		// Needle Base is always invisible
		plot.setNeedleBaseVisible(false);

		//interval is a double
		double num = QCParserUtils.getDouble("interval", _internal, -1.0);
		// Only a positive interval is stored; the default of -1 keeps the overlay's current
		// interval.
		if(num > 0.0){
			plot.setInterval(num);
		}
		//labelTransparency is a double
		num = plot.getDataTransparency();
		num = QCParserUtils.getDouble("labelTransparency", _internal, num);
		plot.setLabelTransparency(num);

		//dataLabelBox is a boolean
		flag = QCParserUtils.getBoolean("dataLabelBox", _internal, false);
		plot.setDataLabelBox(flag);

		//dataLabelRotate is a boolean
		flag = QCParserUtils.getBoolean("dataLabelRotate", _internal, false);
		plot.setDataLabelRotate(flag);

		//dataLabelThreshold is a double
		num = QCParserUtils.getDouble("dataLabelThreshold", _internal, Double.NaN);
		plot.setDataLabelThreshold(num);
		
		//hideLegendItems is boolean
		flag = QCParserUtils.getBoolean("hideLegendItems", _internal, false);
		plot.setHideLegendItems(flag);
	}

}
