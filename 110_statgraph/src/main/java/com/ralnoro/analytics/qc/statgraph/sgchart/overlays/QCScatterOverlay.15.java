package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.util.List;

public class QCScatterOverlay extends QCOverlay {

	public static enum QCPointType {
		X, Y, YPLUS, BASE
	};

	protected int plotType = 0;

	protected boolean gradientMarkerColor = false;

	protected boolean gradientVectorColor = false;

	protected LineAttrs baselineStyle = new LineAttrs();

	protected TextStyle labelStyle = new TextStyle();

	protected boolean labelVisible = false;

	protected boolean labelCollisionAvoidance = true;

	protected int minMarkerSize = 7;

	protected int maxMarkerSize = 7;

	protected boolean legendMarkers = true;

	protected boolean dataLabelBox = false;

	protected boolean dataLabelRotate = false;

	private boolean filledOutlinedMarker = false;

	private double labelTransparency = 0;

	private int groupOrder = 0;

	private double discreteMarkerSize = 0.5;

	// OLAP extensions
	private NumericVariable[] multiResponseVars = null;

	private String[] multiResponseLabels = null;

	private int responseCount = 0;

	// indicates predefined positions for labels
	private int fixedDataLabelPosition = -1;

	private boolean vertexLabelOn = false;

	private boolean numericShapeColor = true;

	private boolean numericLineColor = true;

	private boolean numericShape = true;

	private boolean numericLine = true;

	private boolean numericSize = true;

	private Variable yvalueVar;

	private Variable shapeColorVar;

	private Variable shapeVar;

	private Variable sizeVar;

	private Variable lineVar;

	private Variable lineColorVar;

	private Variable lIndexVar;

	private Variable groupVar;

	private NumericProperty pointX = new NumericProperty();

	private NumericProperty pointY = new NumericProperty();

	private NumericProperty pointYBase = new NumericProperty();

	private NumericProperty pointYPlus = new NumericProperty();

	/**
	 * Maps fixedDataLabelPosition to a vertical label anchor: y + size for 0, 5, 6, 9, 10 and 11,
	 * y - size for 1, 7, 8 and 12, and y itself for 2 to 4. Any other value, including the initial
	 * -1, returns null.
	 */
	private NumericPipe makeDataLabelYOffset(NumericPipe y, NumericPipe size) {
		NumericPipe offset = null;
		switch (fixedDataLabelPosition) {
		case 0:
		case 5:
		case 6:
		case 9:
		case 10:
			offset = new Calculator("inA+inB");
			((Calculator) offset).inA.connectFrom(y);
			((Calculator) offset).inB.connectFrom(size);
			break;
		case 1:
		case 7:
		case 8:
			offset = new Calculator("inA-inB");
			((Calculator) offset).inA.connectFrom(y);
			((Calculator) offset).inB.connectFrom(size);
			break;
		case 2:
		case 3:
		case 4:
			offset = y;
			break;
		case 11:
			offset = new Calculator("inA+inB");
			((Calculator) offset).inA.connectFrom(y);
			((Calculator) offset).inB.connectFrom(size);
			break;
		case 12:
			offset = new Calculator("inA-inB");
			((Calculator) offset).inA.connectFrom(y);
			((Calculator) offset).inB.connectFrom(size);
		}
		return offset;
	}

	/**
	 * Positions not listed keep justification 0, the same as 3, 6 and 8.
	 */
	private int getDataLabelHJustification() {
		int justify = 0;
		switch (fixedDataLabelPosition) {
		case 0:
		case 1:
		case 4:
			justify = 1;
			break;
		case 2:
		case 5:
		case 7:
			justify = 2;
			break;
		case 3:
		case 6:
		case 8:
			justify = 0;
			break;
		case 9:
		case 10:
		case 11:
		case 12:
			justify = 1;
			break;
		}
		return justify;

	}

	/**
	 * Positions not listed keep justification 3, the same as 0, 5 and 6.
	 */
	private int getDataLabelVJustification() {
		int justify = 3;
		switch (fixedDataLabelPosition) {
		case 0:
		case 5:
		case 6:
			justify = 3;
			break;
		case 1:
		case 7:
		case 8:
			justify = 0;
			break;
		case 2:
		case 3:
		case 4:
			justify = 1;
			break;
		case 9:
		case 10:
		case 11:
		case 12:
			justify = 3;
			break;
		}
		return justify;
	}

	/**
	 * Temporarily switches fixedDataLabelPosition so the single-argument overload can be reused.
	 * The old value must be restored before returning, or later label layout would use the trial
	 * position.
	 */
	private Insets getDataLabelPreferredInsets(int ms, int labelPos) {
		int save = fixedDataLabelPosition;
		fixedDataLabelPosition = labelPos;
		Insets insets = getDataLabelPreferredInsets(ms);
		fixedDataLabelPosition = save;
		return insets;
	}

	/**
	 * Returns zero insets when collision avoidance is on or labels are hidden. Otherwise the label
	 * width is estimated as a run of 'W' characters as long as the longest label, so real labels
	 * rarely exceed it. With maxlen 60, font height 12 and ms 7, position 0 gives left = right =
	 * 30 and top = 12 + 7/2 = 15 (integer division). Positions outside 0 to 9 leave all four
	 * insets at zero.
	 */
	private Insets getDataLabelPreferredInsets(int ms) {
		Insets in = new Insets(0, 0, 0, 0);
		if (labelCollisionAvoidance || !labelVisible) {
			return in;
		}

		int offset = 0;
		FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
		int nchars = getMaxStringLength(model, 5, null);
		// This is just an estimate to pad default inner margins.
		StringBuffer sb = new StringBuffer(nchars);
		int i;
		for (i = 0; i < nchars; i++) {
			sb = sb.append("W");
		}
		int maxlen = fm.stringWidth(sb.toString());
		int fh = fm.getHeight();
		switch (fixedDataLabelPosition) {
		case 0:
			in.left = maxlen / 2;
			in.right = maxlen / 2;
			in.top = fh + ms / 2;
			in.bottom = offset;
			break;
		case 1:
			in.left = maxlen / 2;
			in.right = maxlen / 2;
			in.top = offset;
			in.bottom = fh + ms / 2;
			break;
		case 2:
			in.left = maxlen + StatGraph.getExtraPadding() / 2 + ms / 2;
			in.right = offset;
			in.top = fh / 2;
			in.bottom = fh / 2;
			break;
		case 3:
			in.left = offset;
			in.right = maxlen + StatGraph.getExtraPadding() / 2 + ms / 2;
			in.top = fh / 2;
			in.bottom = fh / 2;
			break;
		case 4:
			in.left = maxlen / 2;
			in.right = maxlen / 2;
			in.top = fh / 2;
			in.bottom = fh / 2;
			break;
		case 5:
			in.left = maxlen + StatGraph.getExtraPadding() / 2 + ms / 2;
			in.right = offset;
			in.top = fh + ms / 2;
			in.bottom = offset;
			break;
		case 6:
			in.left = offset;
			in.right = maxlen + StatGraph.getExtraPadding() / 2 + ms / 2;
			in.top = fh + ms / 2;
			in.bottom = offset;
			break;
		case 7:
			in.left = maxlen + StatGraph.getExtraPadding() / 2 + ms / 2;
			in.right = offset;
			in.top = offset;
			in.bottom = fh + ms / 2;
			break;
		case 8:
			in.left = offset;
			in.right = maxlen + StatGraph.getExtraPadding() / 2 + ms / 2;
			in.top = offset;
			in.bottom = fh + ms / 2;
			break;
		case 9:
			in.left = offset;
			in.right = offset;
			in.top = offset;
			in.bottom = offset;
			break;
		}
		return in;
	}

	public LineAttrs getBaselineStyle() {
		return baselineStyle;
	}

	public void setBaselineStyle(LineAttrs baselineStyle) {
		this.baselineStyle = baselineStyle;
	}

	private void connectOLAPData() {
		CRD crd = this.model;
		if (crd.isAvailable(10)) {
			numericX = true;
			xvalueVar = StatGraph.getOLAPMeasureVar(crd, (short) 10);
		} else {
			xvalueVar = null;
		}
		// Multi-response reads roles 610 to 610 + responseCount - 1; responseCount 3 reads 610,
		// 611 and 612. A slot whose role is unavailable stays null in both arrays.
		if (isMultiResponse()) { // multi-responses
			multiResponseVars = new NumericVariable[responseCount];
			multiResponseLabels = new String[responseCount];
			// just a double check
			for (int i = 0; i < responseCount; i++) {
				if (crd.isAvailable(610 + i)) {
					multiResponseVars[i] = StatGraph.getOLAPMeasureVar(crd,
							(short) (610 + i));
					multiResponseLabels[i] = multiResponseVars[i].getLabel();
				}
			}
			numericY = true;
		} else if (crd.isAvailable(11)) {
			numericY = true;
			yvalueVar = StatGraph.getOLAPMeasureVar(crd, (short) 11);
		} else {
			yvalueVar = null;
		}
		if (crd.isAvailable(45)) {
			shapeColorVar = StatGraph.getOLAPLevelVar(crd, (short) 45);
			numericShapeColor = false;
		} else {
			shapeColorVar = null;
		}
		if (crd.isAvailable(46)) {
			lineColorVar = StatGraph.getOLAPLevelVar(crd, (short) 46);
			numericLineColor = false;
		} else {
			lineColorVar = null;
		}
		if (crd.isAvailable(8)) {
			shapeVar = StatGraph.getOLAPLevelVar(crd, (short) 8);
			numericShape = false;
		} else {
			shapeVar = null;
		}
		if (crd.isAvailable(36)) {
			lineVar = StatGraph.getOLAPLevelVar(crd, (short) 36);
			numericLine = false;
		} else {
			lineVar = null;
		}
		if (crd.isAvailable(7)) {
			numericSize = true;
			sizeVar = StatGraph.getOLAPMeasureVar(crd, (short) 7);
		} else {
			sizeVar = null;
		}

		if (crd.isAvailable(3)) {
			boolean numericGroup = false;
			groupVar = StatGraph.getOLAPLevelVar(crd, (short) 3);
		} else {
			groupVar = null;
		}
		/* now make a variable processor */
		VariableProcessor vp = null;
		int sr = crd.getSortRole();
		// A VariableProcessor is built only for a sort on role 10 or 11, group filtering or
		// ordering, or a where expression. Otherwise vp stays null when it is handed to
		// conditional highlighting.
		boolean groupHasMissingVal = groupVar != null && (!missingGroupOn || groupOrder != 0);
		if ((sr == 10 || sr == 11 || groupHasMissingVal
				|| crd.whereExpression != null)) {
			vp = new VariableProcessor();
			addVarToVP(vp, xvalueVar);
			if (isMultiResponse()) {
				for (int i = 0; i < multiResponseVars.length; i++) {
					addVarToVP(vp, multiResponseVars[i]);
				}
			} else {
				addVarToVP(vp, yvalueVar);
			}
			addVarToVP(vp, shapeColorVar);
			addVarToVP(vp, lineColorVar);
			addVarToVP(vp, shapeVar);
			addVarToVP(vp, lineVar);
			addVarToVP(vp, lIndexVar);
			addVarToVP(vp, sizeVar);
			addVarToVP(vp, groupVar);

			if (sr == 10) {
				vp.setSort(xvalueVar, 1);
			} else if (sr == 11) {
				vp.setSort(yvalueVar, 1);
			}
			// Missing group values are dropped with a where expression, and whereRoles records
			// role 3 as the filtered role.
			if (groupVar != null && !missingGroupOn) {
				vp.setWhereExpression("^(" + groupVar.getName() + " IS MISSING)");
				whereRoles = new int[] { 3 };
			}
			if (groupVar != null) {
				if (getGroupOrder() == 1) {
					groupVar.setUniqueValueSort(1);
				} else if (getGroupOrder() == 2) {
					groupVar.setUniqueValueSort(2);
				}
				// Only string group variables sort by formatted values; the others sort by raw
				// values.
				groupVar.setSortByFormattedValues(groupVar instanceof StringVariable);
			}
			addCRDWhereClause(vp);
		}
		addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, -1));
		// Runs after the highlighting pipe is added, and only for multi-response data.
		if (isMultiResponse()) {
			preProcessVars();
		}

	}

	public boolean isDegeneratedLegendContributor() {
		return (!isMultiResponse() && !model.isAvailable(3));
	}

	public String getDefaultLegendTitle() {
		String title = null;
		if (this.model.isAvailable(3)) {
			if (StatGraph.isOLAP()) {
				// The cast through Object compiles for any static type, but it still fails at run
				// time unless groupVar is an OLAPLevelVariable. The title comes from the
				// hierarchy's first level name, so an empty level list throws
				// IndexOutOfBoundsException.
				OLAPLevelVariable olv = (OLAPLevelVariable) (Object) groupVar;
				OLAPVariableFactory fac = olv.getFactory();
				List list = fac.getLevelNamesForHeirarchy(olv.getHierachyName());
				String levelName = (String) list.get(0);
				title = fac.getLabel(levelName).trim();
			} else {
				ColumnMetadata cmd = (ColumnMetadata) this.model.getColumnLabel(3);
				title = (cmd.getLabel() != null) ? cmd.getLabel().trim() : cmd.getName();
			}
		}
		return title;
	}

	public String getDefaultContinuousLegendTitle() {
		String title = null;
		// When both gradient conditions hold, the role 46 label overwrites the role 45 label.
		if (gradientMarkerColor && this.model.isAvailable(45) && !StatGraph.isOLAP()) {
			ColumnMetadata cmd = (ColumnMetadata) this.model.getColumnLabel(45);
			title = (cmd.getLabel() != null) ? cmd.getLabel().trim() : cmd.getName();
		}
		if (gradientVectorColor && this.model.isAvailable(46) && !StatGraph.isOLAP()) {
			ColumnMetadata cmd = (ColumnMetadata) this.model.getColumnLabel(46);
			title = (cmd.getLabel() != null) ? cmd.getLabel().trim() : cmd.getName();
		}
		return title;
	}

	@Override
	public String[] getLabels(byte dim) {
		// Entries for unavailable response roles are null in the returned array, which is the
		// overlay's own array rather than a copy.
		if (dim == 2 && isMultiResponse()) {
			return multiResponseLabels;
		} else {
			return super.getLabels(dim);
		}
	}

	public boolean isVertexLabelOn() {
		return vertexLabelOn;
	}

	public void setVertexLabelOn(boolean b) {
		vertexLabelOn = b;
	}

	@Override
	public QCClipType getClipType() {
		QCClipType rc;
		switch (this.context) {
		case BOXPOINTSID:
			rc = QCClipType.OUTER;
			break;
		case BOXPOINTSJOINID:
			rc = QCClipType.OUTER;
			break;
		default:
			rc = QCClipType.OUTER;
		}
		return rc;
	}

	public void setFilledOutlinedMarkers(boolean b) {
		this.filledOutlinedMarker = b;
	}

	public boolean getFilledOutlinedMarkers() {
		return filledOutlinedMarker;
	}

	public void setLegendMarkers(boolean b) {
		legendMarkers = b;
	}

	public void setDataLabelBox(boolean b) {
		dataLabelBox = b;
	}

	public void setDataLabelRotate(boolean b) {
		dataLabelRotate = b;
	}

	public boolean getDataLabelRotate() {
		return dataLabelRotate;
	}

	protected void setGlyphWidth(double width) {
		this.glyphWidth = width;
	}

	/**
	 * Only plot types 0 and 2 get a glyph width. Every other type gets width 0 and offset 0, so
	 * its inner margin is only the extra padding.
	 */
	protected void computeGlyphWidth(final double maxWidth, final boolean estimate) {
		double interval = getIntervalWidth(xEncoder, estimate);
		double minWidth = QCMargins.getMinGlyphSize();
		boolean blocks = chart.hasBlockOverlay();
		boolean phase = chart.hasPhaseOverlay();
		boolean refs = chart.hasReferenceOverlay();
		boolean phaseBox = chart.hasPhaseBoxOverlay();
		double gap;
		if (!blocks && !phase && !refs && !phaseBox) {
			gap = 0;
		} else {
			gap = 0;
		}
		double maxOffset;
		double glyphOffset;
		switch (plotType) {
		case 0:
		case 2:
			double phaseBoxOffset = QCShewhart.getPhaseBoxOffset((byte) 1);
			maxOffset = getMaxOffset(interval, minWidth, gap);
			if (maxOffset > 0) {
				this.glyphWidth = getGlyphWidth(maxOffset, maxWidth);
				glyphOffset = Math.floor(this.glyphWidth / 2.0);
			} else {
				this.glyphWidth = 1;
				glyphOffset = 1;
				maxOffset = 0;
			}

			double testWidth = 2 * (this.glyphWidth + phaseBoxOffset);
			// the glyphs do not fit side by side with the phase boxes
			if (!(testWidth <= interval)) {
				testWidth = this.glyphWidth - 2 * phaseBoxOffset;
				if (testWidth <= 1) {
					QCShewhart.setBlockOffset(1);
					this.glyphWidth = 1;
					glyphOffset = 0;
				} else {
					QCShewhart.setBlockOffset(-1);
					this.glyphWidth = testWidth;
					glyphOffset = Math.floor(this.glyphWidth / 2);
				}
			}
			this.glyphWidth = Math.max(this.glyphWidth, 1);
			break;
		default:
			this.glyphWidth = 0;
			glyphOffset = 0;
			maxOffset = 0;
		}
		// The offset is stored through a static call on QCShewhart, not on this overlay, so it
		// affects whatever else reads it there.
		QCShewhart.setGlyphOffset(glyphOffset);
		if (maximizeInnerMargin) {
			this.glyphInnerMargin = Math.max(maxOffset, glyphOffset);
		} else {
			this.glyphInnerMargin = glyphOffset;
		}
		// add back default padding...
		this.glyphInnerMargin += StatGraph.getExtraPadding();
	}

	/**
	 * Only shapes 6 and 22 are rescaled. Size 13 gives (13 - 1) / 2.414 * 2 = 9.94, which rounds
	 * up to 10. Other shapes return size truncated to int.
	 */
	private static int getInverseAdjustedSize(int shape, double size) {
		double inverse = size;
		switch (shape) {
		case 6:
		case 22:
			inverse = size - 1;
			inverse /= 2.4139999999999997;
			inverse *= 2;
			inverse = Math.ceil(inverse);
			break;
		}
		return (int) inverse;
	}

	@Override
	public double getPhaseBoxMargin(byte dim) {
		double margin = 0;
		if (this.isaPhaseBoxResponse()) {
			double discreteSize = this.discreteMarkerSize;
			double minSize = this.minMarkerSize;
			double maxSize = this.maxMarkerSize;
			switch (dim) {
			case 1:
				margin = maxSize;
				margin /= 2;
				break;
			case 2:
				margin = maxSize;
				margin /= 2;
				break;
			default:
				margin = 0;
			}
		}
		return margin;
	}

	// *********************************************
	// Styles
	// *********************************************
	public void setLabelTransparency(double d) {
		this.labelTransparency = d;
	}

	/**
	 * Returns the overlay's own property objects, so changes made through them change this
	 * overlay's points. An unmatched type yields null.
	 */
	public NumericProperty getPoint(QCPointType type) {
		NumericProperty np = null;
		switch (type) {
		case X:
			np = pointX;
			break;
		case Y:
			np = pointY;
			break;
		case YPLUS:
			np = pointYPlus;
			break;
		case BASE:
			np = pointYBase;
			break;
		}
		return np;
	}
}
