/*
 * Turns one reference-line element of a graph description into a QCReferenceLineOverlay. It reads
 * the y and x attributes as constants or column references, then binds the referenced columns to
 * role ids in a RoleColumnMap. When y is a column and a QC phase block is given, it also binds
 * phase columns. It then applies the curve label, line style, clipping, label protection, child
 * attribute elements and discrete offset. A false result means parsing failed, and several failure
 * paths first unregister the line from the graph.
 */
package com.ralnoro.analytics.qc.statgraph;

import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCBlockOverlay;
import com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.BandParser;
import com.ralnoro.graphics.applets.statgraph.GraphStyle;
import com.ralnoro.graphics.applets.statgraph.LayoutOverlayParser;
import com.ralnoro.graphics.applets.statgraph.RB;
import com.ralnoro.graphics.applets.statgraph.ScatterParser;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.SALabeling;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class QCReferenceLineParser {
	/**
	 * Prefix passed with a key suffix to RB.getStringResource to look up this parser's messages.
	 */
	public static final String RB_KEY = "QCReferenceLineParser.";


	/**
	 * Reuses the overlay the graph already tied to this element, or creates one, and returns null
	 * when parsing fails.
	 */
	public static QCReferenceLineOverlay load( StatGraph graph,
													   Element elem,
													   int autoCurveLabelPosition,
													   QCBlockOverlay phase) {
		QCReferenceLineOverlay line = (QCReferenceLineOverlay)
			graph.getObjectFromElement(elem);
		if (line == null) line = new QCReferenceLineOverlay();
		return load(graph,line,elem,autoCurveLabelPosition,phase) ? line : null;
	}

	/**
	 * Fills the given overlay from the element and returns true on success; x and y must be read
	 * first because they decide dataName, which chooses between column binding and literal-only
	 * setup.
	 */
	public static boolean load( StatGraph graph,
								QCReferenceLineOverlay line,
								Element elem,
								int autoCurveLabelPosition,
								QCBlockOverlay phase) {

		// dataName comes from the first coordinate that references a data set; y is read before x,
		// so y's data set is the one used when both name one.
		String dataName = null;
		String xVarID = null;
		String yVarID = null;
		// DOM getAttribute yields an empty string for an absent attribute, so the length check
		// skips coordinates that were not given.
		String str = elem.getAttribute("y");
		if (str.length() > 0) {
			// Type codes handled here: negative is untyped text, 0 is a column, 1 is a quoted
			// literal, and any other value is a further constant form.
			int type = StatGraph.getAttributeType(elem, "y");
			if (type < 0) {
				// Untyped text that names a data set is treated as a column reference; otherwise
				// it is a constant that must be numeric unless the axis is discrete.
				if (StatGraph.getDataName(str).length() > 0) {
					// a restricted DOT expression
					if (dataName == null)
						dataName = StatGraph.getDataName(str);
					yVarID = StatGraph.getVarID(str);
				}
				else if (line.isDiscreteY()) {
					// A discrete axis keeps the text value as is, apart from blank trimming.
					line.setYValue(trimMissing(str));
				}
				else if (!StatGraph.isNumber(str)){
					Message msg = new Message(RB.getStringResource(RB_KEY,
																   "y.fmt.txt"));
					StatGraph.printWarning(msg.toString(str));
					// Unregisters the line before failing so a half-built overlay does not stay
					// attached to the graph.
					graph.removeNamedGraph(line);
					return false;
				} else { // double
					// Reached only after isNumber accepted the text, so the conversion is expected
					// to succeed.
					line.setYValue(new Double(str));
				}
			} else if (type == 0) { // column
				if (dataName == null) dataName = StatGraph.getDataName(str);
				yVarID = StatGraph.getVarID(str);
			} else if (type == 1) { // literal
				// require discrete
				if (!line.isDiscreteY()) {
					Message msg = new Message(RB.getStringResource(RB_KEY,
																   "y.fmt.txt"));
					StatGraph.printWarning(msg.toString("'" + str + "'"));
					graph.removeNamedGraph(line);
					return false;
				}
				line.setYValue(trimMissing(str));
			} else {
				// For other type codes, a non-numeric value on a continuous axis fails quietly,
				// with no warning and no unregistering.
				if (line.isDiscreteY()) {
					line.setYValue(trimMissing(str));
				} else if (!StatGraph.isNumber(str)) {
					return false;
				} else { // double
					line.setYValue(new Double(str));
				}
			}
		}
		// Same rules as for y, applied to x.
		str = elem.getAttribute("x");
		if ( str.length() > 0 ) {
			int type = StatGraph.getAttributeType(elem, "x");
			if (type < 0) {
				if (StatGraph.getDataName(str).length() > 0) {
					// a restricted DOT expression
					if (dataName == null)
						dataName = StatGraph.getDataName(str);
					xVarID = StatGraph.getVarID(str);
				}
				else if (line.isDiscreteX()) {
					line.setXValue(trimMissing(str));
				}
				else if (!StatGraph.isNumber(str)){
					Message msg = new Message(RB.getStringResource(RB_KEY,
																	  "x.fmt.txt"));
					StatGraph.printWarning(msg.toString(str));
					graph.removeNamedGraph(line);
					return false;
				} else { // double
					line.setXValue(new Double(str));
				}
			} else if (type == 0) { // column
				if (dataName == null) dataName = StatGraph.getDataName(str);
				xVarID = StatGraph.getVarID(str);
			} else if (type == 1) { // literal
				// require discrete
				if (!line.isDiscreteX()) {
					Message msg = new Message(RB.getStringResource(RB_KEY,
																   "x.fmt.txt"));
					StatGraph.printWarning(msg.toString("'" + str + "'"));
					graph.removeNamedGraph(line);
					return false;
				}
				line.setXValue(trimMissing(str));
			} else {
				if (line.isDiscreteX()) {
					line.setXValue(trimMissing(str));
				} else if (!StatGraph.isNumber(str)) {
					return false;
				} else { // double
					line.setXValue(new Double(str));
				}
			}
		}

		// curve labels
		boolean curveLabeled = false;
		StatGraph.printError("dataName = "+dataName, true);
		// Column roles are built only when a coordinate referenced a data set; otherwise the else
		// branch sets up a literal-only line.
		if (dataName != null && dataName.length() > 0) {
			DataModel model = graph.getData(dataName);
			RoleColumnMap map = new RoleColumnMap();

			if (yVarID != null) {
				int ycol = model.getColumn(yVarID);
				// A column on a continuous axis must pass checkVariable as a Double column, or the
				// line is unregistered and parsing fails.
				if (!line.isDiscreteY() && !StatGraph.checkVariable("y",
																	model.getColumnLabel(ycol),
																	Double.class,
																	true)) {
					graph.removeNamedGraph(line);
					return false;
				}
				map.map(11, ycol); // Y role
				line.addRole("Y",model.getColumnLabel(ycol));
			}

			if (xVarID != null) {
				int xcol = model.getColumn(xVarID);
				if (!line.isDiscreteX() && !StatGraph.checkVariable("x",
																	model.getColumnLabel(xcol),
																	Double.class,
																	true)) {
					graph.removeNamedGraph(line);
					return false;
				}
				map.map(10, xcol); // X role
				line.addRole("X",model.getColumnLabel(xcol));
			}

			// QC phase info
			final boolean phaseVRefs = (phase != null && yVarID != null) ? phase.hasVRefs() : false;
			final boolean phaseSRefs = (phase != null && yVarID != null) ? phase.hasSRefs() : false;

			StatGraph.printError("phase = "+phase, true);
			StatGraph.printError("yVarID = "+yVarID, true);
			StatGraph.printError("phaseRefs = "+phaseVRefs, true);

			// line.phase stays null unless at least one phase column is found in the model, so a
			// phase block whose variables are all absent leaves the line without phase info.
			line.phase = null;
			String var;
			int col;
			Object label;

			// Each phase variable is bound on its own; a variable missing from the model is
			// skipped without a message.
			if (phaseVRefs) {	
				var = phase.getVRefPhaseVar();
				if (model.hasColumn(var)) {
					col = model.getColumn(var);
					label = model.getColumnLabel(col);
					map.map(783, col); // VREF phase role
					line.addRole("VREF_PHASE", label);
					line.phase = phase;
				}
					
				var = phase.getVRefIndexVar();
				StatGraph.printError("var = "+var, true);
				if (model.hasColumn(var)) {
					col = model.getColumn(var);
					label = model.getColumnLabel(col);
					map.map(784, col); // VREF phase index role
					line.addRole("VREF_PHASEINDEX", label);
					line.phase = phase;
				}
			}
			if (phaseSRefs) {
				var = phase.getSRefPhaseVar();
				if (model.hasColumn(var)) {
					col = model.getColumn(var);
					label = model.getColumnLabel(col);
					map.map(785, col); // SREF phase role
					line.addRole("SREF_PHASE", label);
					line.phase = phase;
				}
				
				var = phase.getSRefIndexVar();
				StatGraph.printError("var = "+var, true);
				if (model.hasColumn(var)) {
					col = model.getColumn(var);
					label = model.getColumnLabel(col);
					map.map(786, col); // SREF phase index role
					line.addRole("SREF_PHASEINDEX", label);
					line.phase = phase;
				}
				
			}

			// An untyped or column curve label is bound to the caption role only if its column
			// exists; a missing untyped one gives a note, while a missing column-typed one is
			// silently ignored.
			str = elem.getAttribute("curveLabel");
			if (str.length() > 0) {
				int type = StatGraph.getAttributeType(elem, "curveLabel");
				if (type < 0) {
					String curveLabelVarID = StatGraph.getVarID(str);
					if (model.hasColumn(curveLabelVarID)) {
						int clcol = model.getColumn(curveLabelVarID);
						map.map(48, clcol); // caption role
						curveLabeled = true;
					} else {
						Message msg = new Message(RB.getStringResource(RB_KEY,
																	   "label.fmt.txt"));
						StatGraph.printNote(msg.toString(str));
					}
				} else if (type == 0) { // column
					String curveLabelVarID = StatGraph.getVarID(str);
					if (model.hasColumn(curveLabelVarID)) {
						int clcol = model.getColumn(curveLabelVarID);
						map.map(48, clcol); // caption role
						curveLabeled = true;
					}
				} else {
					Message msg = new Message(RB.getStringResource(RB_KEY,
																   "label.fmt.txt"));
					// Type 2 values are shown in the note as written; other types are wrapped in
					// quotes.
					String val = type == 2 ? str : "'"+str+"'";
					StatGraph.printNote(msg.toString(val));
				}
			}

			// The CRD pairs the source model with the role map; the where clause is applied to it
			// before it becomes the line's model.
			CRD crd = new CRD();
			crd.setSrcModel(model);
			crd.setSrcMap(map);

			LayoutOverlayParser.parseWhere(graph,crd,line);
			line.setModel(crd);
		} else {
			// Without data, any non-column curve label is used as literal text, and a column
			// reference cannot be resolved, so it only produces a note.
			str = elem.getAttribute("curveLabel");
			if (str.length() > 0) {
				int type = StatGraph.getAttributeType(elem, "curveLabel");
				if (type < 0) {
					line.setCurveLabelString(str);
					curveLabeled = true;
				} else if (type != 0) {
					line.setCurveLabelString(str);
					curveLabeled = true;
				} else {
					Message msg = new Message(RB.getStringResource(RB_KEY,
																   "label2.fmt.txt"));
					StatGraph.printNote(msg.toString(StatGraph.getVarID(str)));
				}
			}
		}

		StatGraph.parseDataSkinOpt(graph, elem, line);

		// The lineAttrs attribute sets the style over the "Reference" default; a LineAttrs child
		// element is parsed later and can override it.
		LineAttrs lineStyle = line.getLineStyle();
		GraphStyle.setDefaultDataLineStyle(graph,
										   elem.getAttribute("lineAttrs"),
										   lineStyle,"Reference");

		TextStyle labelStyle = null;
		// Label settings apply only to a labeled line; otherwise labelStyle stays null and any
		// CurveLabelAttrs child is ignored.
		if (curveLabeled) {
			str = elem.getAttribute("curveLabelLocation");
			// Location code 0 is inside and 1 is outside; under a lattice layout, OUTSIDE is
			// forced to inside with a note.
			if (str.equalsIgnoreCase("INSIDE")) {
				line.setCurveLabelLocation(0);
			} else if (str.equalsIgnoreCase("OUTSIDE")) {
				if (BandParser.isUnderLatticeLayout(elem)) {
					line.setCurveLabelLocation(0);
					StatGraph.printNote(RB.getStringResource(RB_KEY, "outsidelabel.txt"));
				} else {
					line.setCurveLabelLocation(1);
				}
			} else { // AUTO or unspecified
				// Any other value, including none, picks inside under a lattice layout and outside
				// elsewhere; a non-empty value is also reported as an option error.
				if (BandParser.isUnderLatticeLayout(elem)) {
					line.setCurveLabelLocation(0);
				} else {
					line.setCurveLabelLocation(1);
				}
				if (str.length() > 0) {
					StatGraph.printOptionError("CURVELABELLOCATION",str);
				}
			}

			// MIN maps to 0 and MAX to 1; AUTO, an empty value or an unknown value uses the
			// caller's autoCurveLabelPosition, and only the unknown one is reported.
			str = elem.getAttribute("curveLabelPosition");
			if (str.equalsIgnoreCase("MIN")) {
				line.setCurveLabelPosition(0);
			} else if (str.equalsIgnoreCase("MAX")) {
				line.setCurveLabelPosition(1);
			} else if (str.equalsIgnoreCase("AUTO")) {
				line.setCurveLabelPosition(autoCurveLabelPosition);
			} else { // unspecified (defaults to AUTO)
				line.setCurveLabelPosition(autoCurveLabelPosition);
				if (str.length() > 0) {
					StatGraph.printOptionError("CURVELABELPOSITION",str);
				}
			}

			// Label text starts from the "ValueText" style, adjusted by the curveLabelAttrs
			// attribute.
			labelStyle = new TextStyle();
			GraphStyle.setDefaultTextStyle(graph,
										   elem.getAttribute("curveLabelAttrs"),
										   labelStyle,"ValueText");
			line.setLabelStyle(labelStyle);

			str = elem.getAttribute("curveLabelFormat");
			if (str.length() > 0) {
				SASFormat format = SASFormat.getInstance(str);
				line.setLabelFormat(format);
			}

			ScatterParser.parseCurveLabelSplitting(graph,line,elem);
		}

		// Clipping is switched on only for "true", ignoring case; any other value leaves the
		// overlay's current setting unchanged.
		str = elem.getAttribute("clip");
		if ( str.length() > 0 && str.equalsIgnoreCase("true") ) {
			line.setClipping(true);
		}

		// the line is labeled, but protect it and use the weights for
		// protected items for labeling if the OBSTACLE weight is > 0
		if (graph.isSALabeling())
			line.setProtectedLine(SALabeling.getWeight(graph.getSAWeightMap(),
													   "OBSTACLE") > 0.);
		else
			line.setProtectedLine(false);


		String elemTag = "";
		// Child elements are applied after all attributes, so their settings override the
		// attribute-based styles set above.
		for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				elemTag = ((Element)node).getTagName();
				if (elemTag.equals("CurveLabelAttrs") && labelStyle != null)
					StatGraph.parseTextAttrs(graph,(Element)node, labelStyle);
				else if (elemTag.equals("LineAttrs"))
					StatGraph.parseLineAttrs(graph, (Element)node, lineStyle);
			}
		}


		// With neither axis discrete, a given offset only gives a note. Otherwise a number must
		// lie in [-0.5, 0.5]: for example 0.25 is set, while 0.75 is reported as an option error.
		str = elem.getAttribute("discreteOffset");
		if (str.length() > 0 && !isDiscreteOffsetSupported(line)) {
			Message msg = new Message(RB.getStringResource("StatGraph.","doffset.fmt.txt"));
			StatGraph.printNote(msg.toString(str));
		} else if (StatGraph.isNumber(str)) {
			double offset = Double.parseDouble(str);
			if (offset >= -0.5 && offset <= 0.5)
				line.setDiscreteOffset(offset);
			else
				StatGraph.printOptionError("DISCRETEOFFSET",str);
		} else if (str.length() > 0) {
			StatGraph.printOptionError("DISCRETEOFFSET",str);
		}

		return true;
	}

	/**
	 * An offset is supported when at least one axis is discrete.
	 */
	static boolean isDiscreteOffsetSupported(QCReferenceLineOverlay line) {
		if (!line.isDiscreteX() && !line.isDiscreteY())
			return false;
		return true;
	}

	// Trims the value only when it is entirely blank
	public static String trimMissing(String str) {
		// A value of spaces such as "   " becomes empty, while " A " keeps its spaces, because
		// only all-blank input is trimmed.
		if (str.trim().length() == 0) str = str.trim();
		return str;
	}
}
