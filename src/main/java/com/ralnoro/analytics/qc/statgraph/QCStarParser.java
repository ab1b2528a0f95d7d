/*
 * Turns an XML star-overlay element into a QCStarOverlay that is bound to the graph's data. The
 * first load finds or creates the overlay and passes it to the second. The second maps the X, Y,
 * optional index, vertex, group and role columns into a RoleColumnMap, and can build a second map
 * against a separate spoke data model. It then reads display, radius, label, legend and rotation
 * options and fills the style attributes. Next it runs loadInternal on the _internal child, binds
 * both CRDs to the overlay and sets discrete encoders. The vertex count must be stored before
 * loadInternal runs, because loadInternal checks the legend entries against it.
 */
package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.AQCStar;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCStarLabel;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCStarOverlay;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.ScatterParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.util.gtk.TextStyle;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Has only static members, and callers reach it through the two load methods.
 */
public final class QCStarParser
{
	/**
	 Loads the definition of a star overlay, reusing the graph's overlay for the
	 element if there is one, and returns the object if successful; otherwise the
	 method returns null.
	 
	 @param graph -- the StatGraph to be populated
	 @param elem -- The XML element containing the star definition
	 */
	public static QCStarOverlay load(StatGraph graph, Element elem) 
	{
		// The cast assumes any object the graph already holds for this element is a star overlay.
		// A null result means none is registered, so a fresh overlay is built.
		QCStarOverlay overlay = (QCStarOverlay) graph.getObjectFromElement(elem);
		if (overlay == null)
		{
			overlay = new QCStarOverlay();
		}

		// A failed load yields null. On most failure paths the second load has already removed the
		// overlay from the graph.
		return load(graph,overlay,elem) ? overlay : null;
	}
	
	/**
	 Loads the definition of a star overlay into an existing overlay and
	 returns true if successful; otherwise the method returns false.
	 
	 @param graph -- the StatGraph to be populated
	 @param overlay -- the star overlay.
	 @param elem -- The XML element containing the star definition.
	 */
	public static boolean load(StatGraph graph, QCStarOverlay overlay, Element elem) 
	{
		// Each srcMap.map call pairs an integer key with a column index of the main model. The
		// same keys are later queried through crd.isAvailable (6, 46, 36), so a key changed here
		// must also be changed there.
		RoleColumnMap srcMap = new RoleColumnMap(); 
		
		//X variable
		String attr = elem.getAttribute("x");
		// The x attribute supplies both the data set name and the X variable ID. The Y, group,
		// index, vertex and role columns are all looked up in this same model. An unknown data set
		// fails the load without removing the overlay.
		String dataName = StatGraph.getDataName(attr);
		DataModel model = graph.getData(dataName);
		if (model == null)
		{
			return false;
		}
		
		boolean ok = true;
		String xVarID = StatGraph.getVarID(attr);
		int col = model.getColumn(xVarID);
		// X is checked with a null type, while Y and the vertices require Double columns.
		ok = StatGraph.checkVariable("X", model.getColumnLabel(col), null, 1, true);
		if (!ok)
		{
			graph.removeNamedGraph(overlay);
			return false;
		}
		srcMap.map(10, col);
		overlay.addRole("X", model.getColumnLabel(col));
		
		//Y variable
		attr = elem.getAttribute("y");
		String yVarID = StatGraph.getVarID(attr); 
		col = model.getColumn(yVarID);
		ok = StatGraph.checkVariable("Y", model.getColumnLabel(col), Double.class, 2, true);
		if (!ok)
		{
			graph.removeNamedGraph(overlay);
			return false;
		}
		srcMap.map(11, col);
		overlay.addRole("Y", model.getColumnLabel(col));
		
		//group
		attr = elem.getAttribute("group");
		// The group ID is only resolved here. It is mapped after the Roles block, because its
		// mapping depends on internal_outline, which that block sets.
		String gVarID = StatGraph.getVarID(attr);
			
		//index 
		attr = elem.getAttribute("index");
		// The index is optional. If the attribute is empty, or either check rejects the column,
		// the index is skipped and the load still goes on.
		if (attr.length() > 0)
		{
			String indexVarID = StatGraph.getVarID(attr);
			col = model.getColumn(indexVarID);
			if (StatGraph.checkVariable("INDEX", model.getColumnLabel(col), Double.class, 2, true, false) && 
					ScatterParser.checkIndexColumn(model, col, "INDEX", indexVarID)) 
				{
					srcMap.map(44, col);
					Object colLabel = model.getColumnLabel(col);
					overlay.addRole("INDEX", colLabel);
				}	
		}
		
		//vertex variables
		int nVertex = 0;
		Element child;
		// Without a VertexVars child, nVertex stays 0 and the load fails at the check below.
		if ((child = ParserUtils.getChildWithTagName("VertexVars", elem)) != null)
		{
			NodeList vertices = child.getElementsByTagName("Value");
			int n = vertices.getLength();
			if (n < 0)
			{
				graph.removeNamedGraph(overlay);
				return false;
			}
			// The array is sized to the number of Value entries. Any failing vertex returns at
			// once, so nVertex always equals j when a slot is filled.
			overlay.vertex = new QCStarOverlay.Vertex[n];
			
			for (int j = 0; j < n; ++ j)
			{
				child = (Element) vertices.item(j);
				String varName = ParserUtils.getElementText(child);
				String varID = StatGraph.getVarID(varName);
				col = model.getColumn(varID);
				Object colLabel = model.getColumnLabel(col);
				
				ok = StatGraph.checkVariable(varName, colLabel, Double.class, 1, true);
				if (!ok)
				{
					graph.removeNamedGraph(overlay);
					return false;
				}
				// Vertex j gets key 740 + j and role VERTEX(j+1). For example, the third Value (j
				// = 2) maps to key 742 and role "VERTEX3".
				srcMap.map(740 + j, col);
				overlay.addRole("VERTEX" + (j +1), colLabel);
				QCStarOverlay.Vertex vertex = new QCStarOverlay.Vertex();
				vertex.var = varName;
				vertex.varID = varID;
				overlay.vertex[nVertex] = vertex;
				++ nVertex;
				
			}

		}
		
		// A star needs at least one vertex, so an empty or missing vertex list fails the load.
		if (nVertex == 0)
		{
			graph.removeNamedGraph(overlay);
			return false;
		}
		

		//get some roles associated with optional CRDS
		Element roleElement = StatGraph.getOptionAttrsElement(elem, "Roles");
		RoleColumnMap spokeMap = null;
		DataModel spokeModel = null;
		boolean internal_outline = false;
	    if (roleElement != null)
        {
        	//parse role names so the tool tip can pick them up
        	QCLayoutOverlayParser.parseRoleNames(roleElement, model, overlay);
        	
        	//parse subgroup label, outline and out-of-control variables
        	String varName = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_SUBGRPLABEL");
        	if (model.hasColumn(varName))
        	{
        		col = model.getColumn(varName);
        		Object colLabel = model.getColumnLabel(col);
        		srcMap.map(798, col);
        		overlay.addRole("SUBGRPLABEL", colLabel);
        	}
        	
        	// Either outline role sets internal_outline. That flag stops the group column below
        	// from also taking keys 46, 45 and 68.
        	varName = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_OUTLINE");
        	if (model.hasColumn(varName))
        	{
        		col = model.getColumn(varName);
        		Object colLabel = model.getColumnLabel(col);
        		srcMap.map(46, col);
        		overlay.addRole("LINECOLOR", colLabel);
        		internal_outline = true;
        	}
        	
        	varName = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_OUTLINEINDEX");
        	if (model.hasColumn(varName))
        	{
        		col = model.getColumn(varName);
        		Object colLabel = model.getColumnLabel(col);
        		srcMap.map(795, col);
        		overlay.addRole("LINECOLORINDEX", colLabel);
        		internal_outline = true;
        	}
        	
        	varName = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_OOC");
        	if (model.hasColumn(varName))
        	{
        		col = model.getColumn(varName);
        		Object colLabel = model.getColumnLabel(col);
        		srcMap.map(796, col);
        		overlay.addRole("OOC", colLabel);
        	}
        	
        	//optional second data model for the spokes
        	String data2Name = QCLayoutOverlayParser.getRoleDataName(roleElement, "INTERNAL_SPOKENAME");
        	// The spoke model is used only when the role's data name resolves to a loaded data
        	// set. Spoke roles are mapped into spokeMap, whose column indexes refer to spokeModel,
        	// not model.
        	if (data2Name != null && graph.getData(data2Name) != null)
        	{
        		spokeModel = graph.getData(data2Name);

        		spokeMap = new RoleColumnMap();
        		
	        	varName = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_SPOKEENTRY");
	        	if (spokeModel.hasColumn(varName))
	        	{
	        		col = spokeModel.getColumn(varName);
	        		Object colLabel = spokeModel.getColumnLabel(col);
	        		spokeMap.map(733, col);
	        		overlay.addRole("SPOKEENTRY", colLabel);
	        	}
	        	
	        	// The INTERNAL_SPOKENAME role supplies both the spoke data set name above and a
	        	// column within that data set.
	        	varName = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_SPOKENAME");
	        	if (spokeModel.hasColumn(varName))
	        	{
	        		col = spokeModel.getColumn(varName);
	        		Object colLabel = spokeModel.getColumnLabel(col);
	        		spokeMap.map(734, col);
	        		overlay.addRole("SPOKENAME", colLabel);
	        	}
	        	
	        	varName = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_SPOKELABEL");
	        	if (spokeModel.hasColumn(varName))
	        	{
	        		col = spokeModel.getColumn(varName);
	        		Object colLabel = spokeModel.getColumnLabel(col);
	        		spokeMap.map(735, col);
	        		overlay.addRole("SPOKELABEL", colLabel);
	        	}
	        	
	        	varName = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_SPOKECOLORINDEX");
	        	if (spokeModel.hasColumn(varName))
	        	{
	        		col = spokeModel.getColumn(varName);
	        		Object colLabel = spokeModel.getColumnLabel(col);
	        		spokeMap.map(736, col);
	        		overlay.addRole("SPOKECOLORINDEX", colLabel);
	        	}
	        	
	        	varName = QCLayoutOverlayParser.getRoleColumn(roleElement, "INTERNAL_SPOKELINEINDEX");
	        	if (spokeModel.hasColumn(varName))
	        	{
	        		col = spokeModel.getColumn(varName);
	        		Object colLabel = spokeModel.getColumnLabel(col);
	        		spokeMap.map(737, col);
	        		overlay.addRole("SPOKELINEINDEX", colLabel);
	        	}
        	
        	}
        	
        }
		
		
		// An empty group attribute means no grouping. Otherwise the group column takes keys 3 and
		// 6, and key 6 later enables the fill encoder.
		if (!gVarID.equals(""))
		{
			col = model.getColumn(gVarID);
			Object colLabel = model.getColumnLabel(col);
			srcMap.map(3, col);
			srcMap.map(6, col);
			overlay.addRole("GROUP", colLabel);
			overlay.addRole("COLOR", colLabel);
			
			// With no outline role, the group also drives keys 46, 45 and 68. In that case
			// crd.isAvailable(46) is true below and an outline encoder is set from the group.
			if (!internal_outline)
			{
				srcMap.map(46, col);
				srcMap.map(45, col);
				srcMap.map(68, col);
			}
			
			//get the "include missing group"
			attr = elem.getAttribute("includeMissingGroup");
			// Only the literal "false", in any case, turns the missing group off. Any other value
			// leaves the overlay's current setting.
			if (attr.length() > 0 && attr.equalsIgnoreCase("false"))
			{
				overlay.setMissingGroupOn(false);
			}
			
			//group attribute variable
			attr = elem.getAttribute("groupAttrVar");
			if (attr.length() > 0)
			{
				overlay.addAttrVar("GROUP", graph.getDiscreteAttrVar(attr));
			}
			
			//group ordering 
			attr = elem.getAttribute("groupOrder");
		}
		
		
		//get tip stuff
		QCLayoutOverlayParser.parseRoleTipStuff(elem, model, srcMap, overlay);
		
		//get URL stuff
		StatGraph.parseURLOpt(elem, model, srcMap, overlay);
		
		//get display options
		overlay.setFillOn(false);
		// Fill and refs are reset before the display list is read, so an overlay reused from an
		// earlier load does not keep old flags.
		overlay.setRefsOn(false);
		// The star type code is converted with DEFAULT passed as the fallback value.
		int starTypeCode = QCParserUtils.getInteger("starType", elem);		
		overlay.starType = AQCStar.StarType.fromInteger(starTypeCode,AQCStar.StarType.DEFAULT);
		
		
		attr  = QCParserUtils.getString("display",elem);
		String[]opts = StatGraph.parseList2String(attr);
		boolean fill = false, tips = true;
		// Display tokens are compared case-insensitively, and tokens other than fill and refs are
		// ignored.
		for (int k=0; k <opts.length; ++ k)
		{
			attr = opts[k];
			if (attr.equalsIgnoreCase("fill"))
			{
				fill = true;
				overlay.setFillOn(true);
			}
			else if (attr.equalsIgnoreCase("refs"))
			{
				overlay.setRefsOn(true);
			}
		}
		boolean fillType = AQCStar.StarType.fill(overlay.starType);
		// Fill stays as set only when the star type is a fill type and "fill" was requested.
		// Otherwise fill is forced on but transparent. For example, display "refs" with a fill
		// type leaves fill false, so a transparent fill is turned on.
		if (tips && (!fillType || !fill))
		{
			overlay.setFillOn(true);
			overlay.setTransparentFill(true);
		}
		
		// Must be stored before loadInternal, which compares the VertexLegend entry count with
		// nVertex.
		overlay.nVertex = nVertex;
		
		double[] circles = QCParserUtils.getDoubleArray("circles", elem);
		overlay.refValues = circles;
		
		//get radii 
		double value;
		// The inner radius, outer radius and clip radius each default to -1.0 when their attribute
		// is absent.
		value = QCParserUtils.getDouble("radiusInner", elem, -1.0);
		overlay.radius[0] = value;
		
		value = QCParserUtils.getDouble("radiusOuter", elem, -1.0);
		overlay.radius[1] = value;
		
		value = QCParserUtils.getDouble("radiusMax", elem, -1.0);
		overlay.clipRadius = value;
		
		//get labeltype
		starTypeCode = QCParserUtils.getInteger("dataLabelType", elem);		
		overlay.labelType = QCStarLabel.StarLabel.fromInteger(starTypeCode,QCStarLabel.StarLabel.DEFAULT);
		
		//get legend type and label
		starTypeCode = QCParserUtils.getInteger("legendType", elem);		
		overlay.legendType = AQCStar.StarLegend.fromInteger(starTypeCode,AQCStar.StarLegend.DEFAULT);
		String legendLabel = QCParserUtils.getString("legendLabel", elem);
		overlay.legendLabel = legendLabel;
		
		//rotation settings
		value = QCParserUtils.getDouble("start", elem, -1.0);
		// A missing start defaults to -1.0 and becomes 90 degrees. An explicit start of -1 also
		// becomes 90.
		overlay.startDegrees = (value == -1.0) ? 90.0 : value;
		
		
		attr = elem.getAttribute("primary");
		// Primary is set only when the attribute equals "true", ignoring case.
		overlay.setPrimary(attr.equalsIgnoreCase("true"));
		
		//create main model, and, if necessary, a model2
        CRD crd = new CRD();
        crd.setSrcModel(model);
        crd.setSrcMap(srcMap);
        // crd2 exists only when a spoke data model was found, and it is paired with spokeMap.
        CRD crd2 = null;
        if (spokeModel != null)
        {
	        crd2 = new CRD();
	        crd2.setSrcModel(spokeModel);
	        crd2.setSrcMap(spokeMap);
        }        
                
		String contextName = graph.style.getContextName();
		overlay.setContextName(contextName);
		
		//now deal with style attributes
		LineAttrs lineAttrs = overlay.getOutlineAttrs();
		// Each style is first seeded from a named graph-style default through the attribute, then
		// overridden by the optional child element. The order matters, because the child's
		// settings must win.
		GraphStyle.setDefaultLineStyle(graph, elem.getAttribute("outlineAttrs"), lineAttrs, "Stars");
		Element optAttrs;
        if ((optAttrs = StatGraph.getOptionAttrsElement(elem, "OutlineAttrs")) != null)
        {
        	StatGraph.parseLineAttrs(graph, optAttrs, lineAttrs);
        }
		
        FillAttrs fillAttrs = overlay.getFillAttrs();
		GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("fillAttrs"), fillAttrs, "Stars");
        if ((optAttrs = StatGraph.getOptionAttrsElement(elem, "FillAttrs")) != null)
        {
        	StatGraph.parseFillAttrs(graph, optAttrs, fillAttrs);
        }
        
        
        lineAttrs = overlay.getRefsAttrs();
		GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("circleAttrs"), lineAttrs, "Stars");
        if ((optAttrs = StatGraph.getOptionAttrsElement(elem, "CircleAttrs")) != null)
        {
        	StatGraph.parseLineAttrs(graph, optAttrs, lineAttrs);
        }

        lineAttrs = overlay.getSpokeAttrs();
		GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("spokeAttrs"), lineAttrs, "Stars");
        if ((optAttrs = StatGraph.getOptionAttrsElement(elem, "SpokeAttrs")) != null)
        {
        	StatGraph.parseLineAttrs(graph, optAttrs, lineAttrs);
        }
        
        fillAttrs = overlay.getOOCFillAttrs();
		GraphStyle.setDefaultDataFillStyle(graph, elem.getAttribute("oocFillAttrs"), fillAttrs, "KPIRange1");
        if ((optAttrs = StatGraph.getOptionAttrsElement(elem, "OOCFillAttrs")) != null)
        {
        	StatGraph.parseFillAttrs(graph, optAttrs, fillAttrs);
        }
        
        lineAttrs = overlay.getOOCLineStyle();
		GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("oocOutlineAttrs"), lineAttrs, "KPIRange1");
        if ((optAttrs = StatGraph.getOptionAttrsElement(elem, "OOCOutlineAttrs")) != null)
        {
        	StatGraph.parseLineAttrs(graph, optAttrs, lineAttrs);
        }
        
        lineAttrs = overlay.getOOCSpokeStyle();
		GraphStyle.setDefaultDataLineStyle(graph, elem.getAttribute("oocOutlineAttrs"), lineAttrs, "KPIRange1");
        if ((optAttrs = StatGraph.getOptionAttrsElement(elem, "OOCOutlineAttrs")) != null)
        {
        	StatGraph.parseLineAttrs(graph, optAttrs, lineAttrs);
        }		
		
		TextStyle textStyle = overlay.getLabelStyle();
		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("dataLabelAttrs"), textStyle, "DataText");
        if ((optAttrs = StatGraph.getOptionAttrsElement(elem, "LabelAttrs")) != null)
        {
        	StatGraph.parseTextAttrs(graph, optAttrs, textStyle);
        }

		textStyle = overlay.getLegendStyle();
		GraphStyle.setDefaultTextStyle(graph, elem.getAttribute("valueAttrs"), textStyle, "ValueText");
        if ((optAttrs = StatGraph.getOptionAttrsElement(elem, "ValueAttrs")) != null)
        {
        	StatGraph.parseTextAttrs(graph, optAttrs, textStyle);
        }
		
		//deal with internal information
		Element _internal = ParserUtils.getChildWithTagName("_internal", elem);
		ok = loadInternal(graph, overlay, _internal);
		if (!ok)
		{
			return false;
		}
	
		
		//deal with graph options
		LayoutOverlayParser.parseGraphOpts(graph, elem, overlay);
		
		// The CRDs are attached only after every map is complete, because the encoder checks below
		// query them.
		overlay.setModel(crd, crd2);
		
		//set up discrete encoders for the data roles
		graph.style.recordCurrentCounters();
		int contextCount = graph.style.getContextCount();
		if (crd.isAvailable(6))
		{
			graph.style.setContextCount(contextCount);
			QCLayoutOverlayParser.setDiscreteEncoder(graph, overlay, (byte) 4, overlay.getFillAttrs().getTransparency());
		}
		
		if (crd.isAvailable(46))
		{
			graph.style.setContextCount(contextCount);
			QCLayoutOverlayParser.setDiscreteEncoder(graph, overlay, (byte) 17, overlay.getOutlineAttrs().getTransparency());
		}
		
		if (crd.isAvailable(36))
		{
			graph.style.setContextCount(contextCount);
			QCLayoutOverlayParser.setDiscreteEncoder(graph, overlay, (byte) 15);
		}
		
		if (crd2 != null)
		{
			// The spoke encoders are set between a pair of switchModels calls, because keys 736
			// and 737 exist only in spokeMap.
			overlay.switchModels();
			if (crd2.isAvailable(736))
			{
				graph.style.setContextCount(contextCount);
				QCLayoutOverlayParser.setDiscreteEncoder(graph, overlay, (byte) 54, (short) 736);
			}
			
			if (crd2.isAvailable(737))
			{
				graph.style.setContextCount(contextCount);
				QCLayoutOverlayParser.setDiscreteEncoder(graph, overlay, (byte) 55, (short) 737);
			}			
			//switch back
			overlay.switchModels();
		}
		
		// When an index variable is assigned, the context count is reset once more before the
		// counters are restored.
		if (LayoutOverlayParser.isIndexVarAssigned(crd))
		{
			graph.style.setContextCount(contextCount);
		}
		graph.style.resetToCurrentCounters();
		
		return true;
	}
	
	
	/**
	 * Reads the hidden settings under _internal into the overlay. A missing element removes the
	 * overlay and fails. A VertexLegend whose entry count differs from nVertex fails without
	 * removing the overlay.
	 */
	static boolean loadInternal(StatGraph graph, QCStarOverlay overlay, Element _internal)
	{
		if (_internal == null)
		{
			graph.removeNamedGraph(overlay);
			return false;
		}
		
		boolean flag;
		flag = QCParserUtils.getBoolean("phaseBoxResponse", _internal, false);
		overlay.setPhaseBoxResponse(flag);
		
		QCParserUtils.setDebug(false);
		double value;
		// Each flag and number has an explicit default (false, 0.0), which is used when its
		// attribute is absent.
		value = QCParserUtils.getDouble("specs",_internal,0.0);
		overlay.specs = value;
		
		flag = QCParserUtils.getBoolean("lineOut", _internal,false);
		overlay.lineOut = flag;
		
		flag = QCParserUtils.getBoolean("fillOut", _internal,false);
		overlay.fillOut = flag;
		
		flag = QCParserUtils.getBoolean("fillIn", _internal,false);
		overlay.fillIn = flag;
		
		flag = QCParserUtils.getBoolean("starOut", _internal,false);
		overlay.starOut = flag;
		
		flag = QCParserUtils.getBoolean("spokeOut", _internal,false);
		overlay.spokeOut = flag;
	
		float opacity;
		// The inner fill opacity defaults to fully opaque (1.0) and the overlap opacity to 0.75
		// when not given.
		opacity = QCParserUtils.getOpacity("inFillOpacity",_internal,1.0f);
		overlay.infillOpacity = opacity;

		opacity = QCParserUtils.getOpacity("overlapOpacity",_internal,0.75f);
		overlay.overlapOpacity = opacity;	
		
		// These variable references are stored as raw strings and are not resolved to columns
		// here.
		overlay.fillVar = QCParserUtils.getAttribute("fill", _internal);
		overlay.fillIndexVar = QCParserUtils.getAttribute("fillIndex", _internal);
		overlay.outlineVar = QCParserUtils.getAttribute("outline", _internal);
		overlay.outlineIndexVar = QCParserUtils.getAttribute("outlineIndex", _internal);
		overlay.htmlVar = QCParserUtils.getAttribute("html", _internal);
	
		QCParserUtils.setDebug(false);
		int code = QCParserUtils.getInteger("context", _internal);
		// An unrecognised or missing context code falls back to the Y context.
		QCOverlay.QCResponseContext context = QCOverlay.QCResponseContext.fromInteger(code,QCOverlay.QCResponseContext.Y);
		overlay.setContext(context);
		
		value = QCParserUtils.getDouble("interval",_internal,-1.0); 
		// Only a positive interval is applied. The default -1.0, or an explicit 0, leaves the
		// overlay's interval unchanged.
		if (value > 0.0)
		{
			overlay.setInterval(value);
		}
				
		flag = QCParserUtils.getBoolean("hideLegendItems",_internal,false);
		overlay.setHideLegendItems(flag);
		
		Element child = ParserUtils.getChildWithTagName("VertexLegend", _internal);
		if (child != null)
		{
			NodeList nodes = child.getElementsByTagName("Entry");
			int n = (nodes == null) ? 0 : nodes.getLength();
			// There must be exactly one Entry per vertex, matched by position. For example, with
			// nVertex = 4, a legend with 3 entries fails the load, and 4 entries fill vertex[0]
			// through vertex[3].
			if (n != overlay.nVertex)
			{
				return false;
			}
			
			for (int j=0; j < n; ++j)
			{
				child = (Element) nodes.item(j);
				QCStarOverlay.Vertex vertex = overlay.vertex[j];
				String label = QCParserUtils.getString("label",child);
				vertex.entryLabel = label;
				
				label = QCParserUtils.getString("value",child);
				vertex.entryValue = label;
			}		
		}
		
		return true;
	}
	
	/** Resource bundle key prefix. */
	public static final String RB_KEY = "QCStarParser.";	

}
