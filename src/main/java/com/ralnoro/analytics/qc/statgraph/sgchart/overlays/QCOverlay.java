/*
 * Base chart overlay that holds the shared state for drawing: out-of-control outline and fill
 * choices and styles, opacity overrides, axis rectangles, position mappers and encoders, and a
 * second data model. It turns data-model columns into vector variables, either straight from the
 * model or filtered through the model's where clause or subset observations, and builds
 * continuous, discrete and ordinal ranges from them. createPhaseIndexVar builds a per-row phase
 * number column from another overlay's start and end columns. getIntervalWidth, getMaxOffset and
 * getGlyphWidth size the slot that each point gets. project and uproject turn data values into
 * pixel positions. The drawing hooks in this class have empty bodies. setChart must come before
 * the offset methods, and the axis rectangles, mappers and y encoder must be set before project.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.QCShewhartChart;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class QCOverlay extends Overlay {
	
	//
	// Out-of-control outline type
	//
	public static enum QCOutlineType {
		FALSE,
		TRUE,
		UPPER,
		LOWER;
		/**
		 * Shorthand for the two-argument form, with FALSE as the fallback for any integer outside
		 * 0..3.
		 */
		public static QCOutlineType fromInteger(int i) {
			return fromInteger(i,FALSE);
		}
		/**
		 * Maps 0, 1, 2 and 3 to FALSE, TRUE, UPPER and LOWER, and returns dflt for anything else,
		 * so a bad stored code such as 7 or -1 never throws.
		 */
		public static QCOutlineType fromInteger(int i, QCOutlineType dflt) {
			QCOutlineType rc;
			switch (i) {
			case 0: rc = FALSE; break;
			case 1: rc = TRUE; break;
			case 2: rc = UPPER; break;
			case 3: rc = LOWER; break;
			default: rc = dflt;
			}
			return rc;
		}
		/**
		 * Inverse of fromInteger, so toInteger(fromInteger(2)) is 2.
		 */
		public static int toInteger(QCOutlineType type) {
			int rc;
			switch (type) {
			case FALSE: rc = 0; break;
			case TRUE: rc = 1; break;
			case UPPER: rc = 2; break;
			case LOWER: rc = 3; break;
			default: rc = 0;
			}
			return rc;
		}
	}
	
	//
	// Out-of-control fill type
	//
	public static enum QCOutfillType {
		FALSE,
		TRUE,
		UPPER,
		LOWER;
		public static QCOutfillType fromInteger(int i) {
			return fromInteger(i,FALSE);
		}
		/**
		 * Same 0..3 coding as QCOutlineType.fromInteger; any other value yields dflt.
		 */
		public static QCOutfillType fromInteger(int i, QCOutfillType dflt) {
			QCOutfillType rc;
			switch (i) {
			case 0: rc = FALSE; break;
			case 1: rc = TRUE; break;
			case 2: rc = UPPER; break;
			case 3: rc = LOWER; break;
			default: rc = dflt;
			}
			return rc;
		}
		/**
		 * Inverse of fromInteger for the fill type; FALSE encodes as 0.
		 */
		public static int toInteger(QCOutfillType type) {
			int rc;
			switch (type) {
			case FALSE: rc = 0; break;
			case TRUE: rc = 1; break;
			case UPPER: rc = 2; break;
			case LOWER: rc = 3; break;
			default: rc = 0;
			}
			return rc;
		}
	}
	
	public static enum QCClipType {
		INNER,
		OUTER,
		OUTER_X,
		VMASK
	}
	
	public static enum QCDrawMode {
		DEFAULT,
		OUTER,
		OUTFILL,
		INNER,
		HIGHLIGHT
	}
	
	/**
	 * Alternate model; switchModels swaps it with model, and connectRaw(CRD, short) reads from a
	 * model handed to it in the same way.
	 */
	protected CRD model2 = null;






	/**
	 * Reported by getProperty(OUTFILL); all three property flags start as true.
	 */
	protected boolean hasOutFill = true;






	protected boolean hasOutline = true;






	protected boolean hasRunsTestHighlight = true;

	protected QCShewhartChart chart = null;

	protected boolean needSubgrpConnect;

	/**
	 * Project adds its x origin from here, so it must be set (directly or through setDrawingArea)
	 * before project is called.
	 */
	public Rectangle innerAxisBounds = null;

	public Rectangle innerAxisBounds2 = null;

	/**
	 * Project takes its y origin from this rectangle's top edge.
	 */
	public Rectangle outerAxisBounds = null;

	static final Insets zeroInsets = new Insets(0,0,0,0);

	protected boolean maximizeInnerMargin = false;

	protected boolean numericX = true;

	protected boolean numericY = true;

	public Variable xvalueVar = null;

	protected NumericVariable phaseVar = null;

	/**
	 * A value of -1 means no override, and applyInfillTransparency then uses the attribute's own
	 * transparency; any other value v gives a transparency of 1 - v.
	 */
	public float infillOpacity = -1.0f;

	public float outfillOpacity = -1.0f;

	public float overlapOpacity = -1.0f;

	protected boolean phaseBreak = false;

	/**
	 * Set only by createPhaseIndexVar and read by hasPhaseIndexVar.
	 */
	private boolean phaseIndexOn = false;

	protected QCOutlineType oocLineType = QCOutlineType.FALSE;
	protected QCOutfillType oocFillType = QCOutfillType.FALSE;

	protected MarkerAttrs oocMarkerStyle = new MarkerAttrs();

	protected FillAttrs oocFillStyle = new FillAttrs();

	protected LineAttrs oocLineStyle = new LineAttrs();

	protected LineAttrs runsTestStyle = new LineAttrs();

	protected ColorProperty oocMarkerColor = new ColorProperty();

	protected ColorProperty oocFillColor = new ColorProperty();

	protected ColorProperty oocLineColor = new ColorProperty();

	protected FillAttrs backgroundStyle = new FillAttrs();

	/**
	 * Starts at DEADBEEF, the one context that fromInteger never returns.
	 */
	protected QCResponseContext context = QCResponseContext.DEADBEEF;

	/**
	 * A value of -1 means unset, and getIntervalWidth then asks getMinimumInterval for the
	 * interval instead.
	 */
	protected double userInterval = -1.0;

	protected double dataLabelThreshold = Double.NaN;

	protected boolean hideLegendItems = false;

	protected double glyphWidth = 0.0;

	protected double glyphInnerMargin = 0.0;

	protected boolean phaseBoxResponse = false;

	protected boolean qcScaling = true;

	protected boolean subpixelOff = false;

	protected NetworkRoot networkRoot;

	protected Channel channel;

	protected NumericMapper xvalueMapper;

	protected NumericMapper yvalueMapper;

	protected PositionEncoder xEncoder;

	protected PositionEncoder yEncoder;

	public static enum QCResponseContext {
		DEADBEEF,  // default
		Y,
		NMARKERS,
		RUNSTEST,
		HIGHLIGHT,
		GROUP,
		OUTFILL,
		VARYREF,
		BOXMEANS,
		BOXMEANSID,
		BOXPOINTS,
		BOXPOINTSID,
		BOXPOINTSBOX,
		BOXPOINTSJOIN,
		BOXPOINTSJOINID,
		CONNECT,
		CLIP;
		@Override
		public String toString() {
			// Prefixes the constant name, so Y prints as "CONTEXT_Y".
			return "CONTEXT_" + super.toString();
		}
		public static QCResponseContext fromInteger(int i) {
			return fromInteger(i,Y);
		}
		/**
		 * The integer codes are offset from the declaration order: 0 is Y and 15 is CLIP, because
		 * DEADBEEF has no code; any other integer gives dflt, and the one-argument form uses Y.
		 */
		public static QCResponseContext fromInteger(int i, QCResponseContext dflt) {
			QCResponseContext rc;
			switch (i) {
			case 0: rc = Y; break;
			case 1: rc = NMARKERS; break;
			case 2: rc = RUNSTEST; break;
			case 3: rc = HIGHLIGHT; break;
			case 4: rc = GROUP; break;
			case 5: rc = OUTFILL; break;
			case 6: rc = VARYREF; break;
			case 7: rc = BOXMEANS; break;
			case 8: rc = BOXMEANSID; break;
			case 9: rc = BOXPOINTS; break;
			case 10: rc = BOXPOINTSID; break;
			case 11: rc = BOXPOINTSBOX; break;
			case 12: rc = BOXPOINTSJOIN; break;
			case 13: rc = BOXPOINTSJOINID; break;
			case 14: rc = CONNECT; break;
			case 15: rc = CLIP; break;
			default: rc = dflt;
			}
			return rc;
		}
	}
	
	public static enum QCDrawProperty {
		OUTFILL,
		OUTLINE,
		RUNSTESTHIGHLIGHT
	}
	
	public void setContext(QCResponseContext type) {
		this.context = type;
	}

	public QCResponseContext getContext() {
		return context;
	}

	public void draw(Graphics g, boolean highlightDraw) {
		this.draw(g);
	}

	@Override
	public void draw(Graphics g) {







	}


	/**
	 * Each call builds a new NetworkRoot on the given channel, replacing the earlier one.
	 */
	public void setChannel(Channel ch) {
		this.channel = ch;
		networkRoot = new NetworkRoot(ch);
	}



	@Override
	public void setEncoder(byte dimension, Encoder encoder) {

	}

	public void setChart(QCShewhartChart newChart) {
		this.chart = newChart;
	}

	public QCShewhartChart getChart() {
		return chart;
	}



	@Override
	public DataRange getDataRange(byte dimension) {

		return null;
	}

	public void setPhaseBreak(boolean b) {
		this.phaseBreak = b;
	}

	public boolean getPhaseBreak() {
		return this.phaseBreak;
	}

	public void setOOCLineType(QCOutlineType i) {
		this.oocLineType = i;
	}

	public QCOutlineType getOOCLineType() {
		return this.oocLineType;
	}

	public void setOOCFillType(QCOutfillType i) {
		this.oocFillType = i;
	}

	public QCOutfillType getOOCFillType() {
		return this.oocFillType;
	}

	public LineAttrs getOOCLineStyle() {
		return this.oocLineStyle;
	}

	public void setOOCLineStyle(LineAttrs aStyle) {
		this.oocLineStyle = aStyle;
	}

	public FillAttrs getOOCFillAttrs() {
		return this.oocFillStyle;
	}

	public void setOOCFillAttrs(FillAttrs style) {
		this.oocFillStyle = style;
	}

	public MarkerAttrs getOOCMarkerAttrs() {
		return this.oocMarkerStyle;
	}

	public void setOOCMarkerAttrs(MarkerAttrs style) {
		this.oocMarkerStyle = style;
	}

	public FillAttrs getBackgroundAttrs() {
		return this.backgroundStyle;
	}

	public void setBackgroundAttrs(FillAttrs style) {
		this.backgroundStyle = style;
	}


	public void setInnerRegion(Rectangle inner) {
		this.innerAxisBounds = inner;
	}


	public void setInnerRegion2(Rectangle inner2) {
		innerAxisBounds2 = inner2;
	}



	public void setOuterRegion(Rectangle outer) {
		this.outerAxisBounds = outer;
	}


	/**
	 * Sets all three rectangles in one call; project reads innerAxisBounds for x and
	 * outerAxisBounds for y.
	 */
	public void setDrawingArea(Rectangle inner, Rectangle inner2, Rectangle outer) {
		innerAxisBounds = inner;
		innerAxisBounds2 = inner2;
		outerAxisBounds = outer;
	}



	public void setSelect(String varName) {
		// Does nothing without a model or with a null or blank name.
		if (model==null || varName==null || varName.trim().length()==0) {
			return;
		}
		DataModel m = model.getSrcModel();
		RoleColumnMap map = model.getSrcMap();
		// Resolves the display name to a column id; if the source model has no such column, the
		// request is silently ignored.
		String varID = StatGraph.getVarID(varName);
		if (m.hasColumn(varID)) {
			int col = m.getColumn(varID);
			// Points role 787 of the source map at the chosen column, then registers a role under
			// this overlay's own name with that column's label.
			map.map(787, col);
			addRole(this.name, m.getColumnLabel(col));
		}
	}

	/**
	 * Swaps in aModel2 so that the single-model connectRaw(role) reads from it, then puts model
	 * back; if the role is not available in aModel2, null is returned and no variable is built.
	 */
	protected Variable connectRaw(CRD aModel2, short role) {
		CRD save = model;
		model = aModel2;
		Variable var = model.isAvailable(role) ? connectRaw(role) : null;
		model = save;
		return var;
	}

	/**
	 * Returns null when the role is not available; otherwise it wraps the role's column in a
	 * numeric vector variable when the column class is Double, and in a string vector variable
	 * otherwise.
	 */
	protected Variable connectRaw(short role, boolean applyFormat) {
		if (!model.isAvailable(role)) {
			return null;
		}
		ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(role);
		boolean numeric = model.getColumnClass(role) == Double.class;
		Variable outVar;
		if (numeric) {
			double[] d = model.getDoubleColumn(role);
			outVar = new NumericVectorVariable();
			((NumericVectorVariable)outVar).connectFrom(d);
		} else {
			String[] s = model.getStringColumn(role);
			outVar = new StringVectorVariable();
			((StringVectorVariable)outVar).connectFrom(s);
		}
		SASFormat fmt = cmd.getFormat();
		// With formatting on, the column's own format is used; a numeric column without one gets
		// DataModel's default format, while a string column without one is left as created.
		if (applyFormat) {
			if (fmt != null) {
				outVar.setFormat(new GTKFormat(fmt));
			} else if (outVar instanceof NumericVariable ) {
				outVar.setFormat(new GTKFormat(DataModel.defaultFormat));
			}
		} else {
			// With formatting off the format is cleared, so the values are read unformatted.
			outVar.setFormat(null);
		}
		outVar.setLabel(getLabel(role));
		return outVar;
	}

	/*
	 * makeContinuousRanges
	 *
	 */
	ContinuousRange makeContinuousRange(NumericVariable numVar) {
		// Range from the variable's own minimum and maximum.
		double min = numVar.getMin();
		double max = numVar.getMax();
		return new ContinuousRange(min,max);
	}

	/**
	 * With subsetting on and a where expression present, the extremes come from the variable
	 * passed in; otherwise they come from the whole column in the model.
	 */
	ContinuousRange makeContinuousRange(NumericVariable numVar, short role, boolean subset) {
		double min, max;
		if (subset && model.whereExpression!=null) {
			min = numVar.getMin();
			max = numVar.getMax();
		} else {
			min = model.getColumnMin(role);
			max = model.getColumnMax(role);
		}
		return new ContinuousRange(min,max);
	}

	/**
	 * Takes the first num unique values of the variable; a value whose read throws becomes a null
	 * entry instead of stopping the loop.
	 */
	static DiscreteRange makeDiscreteRange(StringVariable strVar, int num) {
		Object[] vals = new Object[num];
		for (int i=0; i<num; i++) {
			try {
				vals[i]=strVar.uniqueValue.getValue(i);
			} catch (Exception mve) {
				vals[i]=null;
			}
		}
		return new DiscreteRange(vals);
	}

	DiscreteRange makeDiscreteRange(StringVariable strVar, int num, short role, boolean subset) {

		// When subset, it uses the variable's own unique values; otherwise it asks for the role's
		// unique category values, honoring missingCategoryOn.
		if (subset) {
			return makeDiscreteRange(strVar, num);
		}

		String[] vals = getUniqueCategoryValues(role,missingCategoryOn);

	 	return new DiscreteRange(vals);
	}

	/*
	 * makeOrdinalRanges
	 *
	 */
	OrdinalRange makeOrdinalRange(StringVariable strVar, int num, NumericVariable rawVar) {
		// Pairs each formatted unique value with its raw numeric value, position by position, so
		// both lists must come in the same unique-value order.
		rawVar.getUniqueValueCount();
		Object[] vals = new Object[num];
		Double[] dvals = new Double[num];
		String fmtMissing = null;
		for (int i=0; i<num; i++) {
			try {
				vals[i]=strVar.uniqueValue.getValue(i);
			} catch (Exception mve) {
				vals[i]=null;
			}
			try {
				// A raw value that cannot be read is stored as null, and its formatted label is
				// kept as the missing label; if several fail, the last one wins.
				dvals[i]=new Double(rawVar.uniqueValue.getValue(i));
			} catch (Exception mve) {
				dvals[i]=null;
				fmtMissing=(String)vals[i];
			}
		}
		// The missing label starts as StatGraph.missingOption when missing discrete values are
		// included, and null otherwise.
		String miss = StatGraph.includeMissingDiscrete
			? StatGraph.missingOption
			: null;
		// A failing value whose formatted label is anything but "." replaces that default, so a
		// formatted missing value keeps its own text.
		if (fmtMissing!=null && !fmtMissing.equals(".")) {
			miss = fmtMissing;
		}
		return new OrdinalRange(vals,dvals,miss);
	}

	OrdinalRange makeOrdinalRange(StringVariable strVar, int num, NumericVariable rawVar, short role, boolean subset) {

		// When subset, the variable passed in is used as is; otherwise the raw column is
		// reconnected and filtered by the where clause, and num is recounted from that filtered
		// variable.
		if (subset) {
			return makeOrdinalRange(strVar, num, rawVar);
		}

		// Make a new variable
		 NumericVectorVariable numVar = (NumericVectorVariable)connectRaw(role);
		 applyWhereClause(new Variable[]{numVar});

		 num = numVar.getUniqueValueCount();
		 // Labels come from the role's unique category values, while the numbers come from the
		 // freshly filtered variable.
		 Object[] vals = getUniqueCategoryValues(role);
		 Double[] dvals = new Double[num];
		 String fmtMissing = null;
		 for (int i=0; i<num; i++) {
			try {
				dvals[i]=new Double(numVar.uniqueValue.getValue(i));
			} catch (Exception mve) {
				dvals[i]=null;
				fmtMissing=(String)vals[i];
			}
		}
		String miss = StatGraph.includeMissingDiscrete
			? StatGraph.missingOption
			: null;
		if (fmtMissing!=null && !fmtMissing.equals(".")) {
			miss = fmtMissing;
		}
		return new OrdinalRange(vals,dvals,miss);
	}

	/*
	 * getSubsetColumnInfo
	 *
	 */
	public int getSubsettedValueCount(Variable variable, short role, boolean numeric) {
		// With a where expression, a fresh raw variable is connected and run through a
		// VariableProcessor with the model's where clause, and the count comes from that variable;
		// otherwise the variable passed in is counted.
		if (model.whereExpression!=null) {
			Variable var = connectRaw(role);
			VariableProcessor vp = new VariableProcessor();
			addVarToVP(vp,var);
			addCRDWhereClause(vp);
			return var.getValueCount();
		}
		return variable.getValueCount();
	}

	public int getSubsettedUniqueValueCount(Variable variable, short role, boolean numeric) {
		if (model.whereExpression!=null) {
			Variable var = connectRaw(role);
			VariableProcessor vp = new VariableProcessor();
			addVarToVP(vp,var);
			addCRDWhereClause(vp);
			return var.getUniqueValueCount();
		}
		// The format is removed just for the count and then restored, so raw values that format
		// alike (1.2 and 1.4 both shown as "1") still count as two.
		GTKFormat fmt = variable.getFormat();
		variable.setFormat(null);
		int n = variable.getUniqueValueCount();
		variable.setFormat(fmt);
		return n;
	}

	/**
	 * Both getSubsetted column methods read the column straight from the model only when there is
	 * neither a where expression nor a subset list; otherwise they rebuild it through a filtered
	 * variable.
	 */
	public double[] getSubsettedDoubleColumn(short role) {
		double[] colData = null;
		if (model.whereExpression==null && model.subsetObs==null) {
			colData = model.getDoubleColumn(role);
		} else {
			NumericVectorVariable var = (NumericVectorVariable)connectRaw(role);
			VariableProcessor vp = new VariableProcessor();
			addVarToVP(vp,var);
			addCRDWhereClause(vp);
			colData = new double[var.getValueCount()];
			for (int i=0; i<colData.length; i++) {
				try {
					colData[i]=var.value.getValue(i);
				} catch (MissingValueException mve) {
					// A missing numeric value becomes NaN, so the array length still matches the
					// filtered row count.
					colData[i]=Double.NaN;
				}
			}
		}
		return colData;
	}

	public String[] getSubsettedStringColumn(short role) {
		String[] colData = null;
		if (model.whereExpression==null && model.subsetObs==null) {
			colData = model.getStringColumn(role);
		} else {
			StringVectorVariable var = (StringVectorVariable)connectRaw(role);
			VariableProcessor vp = new VariableProcessor();
			addVarToVP(vp,var);
			addCRDWhereClause(vp);
			colData = new String[var.getValueCount()];
			for (int i=0; i<colData.length; i++) {
				try {
					colData[i]=var.value.getValue(i);
				} catch (MissingValueException mve) {
					// A missing string value becomes null here.
					colData[i]=null;
				}
			}
		}
		return colData;
	}

	public String[] getSubsettedDoubleAsClassColumn(short role) {
		String[] colData = null;
		if (model.whereExpression==null && model.subsetObs==null) {
			colData = model.getDoubleAsClassColumn(role,true);
		} else {
			// Filtered path: the role is connected as a category variable, and each missing entry
			// becomes null.
			StringVectorVariable var = connectCategory(role,true);
			VariableProcessor vp = new VariableProcessor();
			addVarToVP(vp,var);
			addCRDWhereClause(vp);
			colData = new String[var.getValueCount()];
			for (int i=0; i<colData.length; i++) {
				try {
					colData[i]=var.value.getValue(i);
				} catch (MissingValueException mve) {
					colData[i]=null;
				}
			}
		}
		return colData;
	}

	public String[] getSubsettedStringAsClassColumn(short role) {
		String[] colData = null;
		if (model.whereExpression==null && model.subsetObs==null) {
			colData = model.getStringAsClassColumn(role,true);
		} else {
			Variable var = connectCategory(role,true);
			VariableProcessor vp = new VariableProcessor();
			addVarToVP(vp,var);
			addCRDWhereClause(vp);
			colData = new String[var.getValueCount()];
			for (int i=0; i<colData.length; i++) {
				try {
					colData[i]=((StringVariable)var).value.getValue(i);
				} catch (MissingValueException mve) {
					// Unlike the other subset column methods, missing entries here become
					// StatGraph.missingCharacter rather than null.
					colData[i]=StatGraph.missingCharacter;
				}
			}
		}
		return colData;
	}

	/**
	 * Unfiltered, it defers to the model's class-column methods; filtered, numbers are formatted
	 * with DataModel.formatNumber and strings are copied, with missing values becoming null.
	 */
	public String[] getSubsettedColumnAsClassColumn(short role,boolean numeric) {
		String[] colData = null;
		if (model.whereExpression==null && model.subsetObs==null) {
			colData = numeric
				? model.getDoubleAsClassColumn(role)
				: model.getStringAsClassColumn(role);
		} else {
			Variable var = connectRaw(role);
			VariableProcessor vp = new VariableProcessor();
			addVarToVP(vp,var);
			addCRDWhereClause(vp);
			colData = new String[var.getValueCount()];
			for (int i=0; i<colData.length; i++) {
				try {
					if (numeric) {
						colData[i]=DataModel.formatNumber(
							((NumericVariable)var).value.getValue(i));
					} else {
						colData[i]=((StringVariable)var).value.getValue(i);
					}
				} catch (MissingValueException mve) {
					colData[i]=null;
				}
			}
		}
		return colData;
	}

	/**
	 * This class always reports INNER clipping.
	 */
	public QCClipType getClipType() {
		return QCClipType.INNER;
	}

	public boolean overrideGTLRenderingOrder(boolean highlight) {
		return false;
	}

	public boolean isGlyph() {
		return false;
	}

	public boolean isTransparent() {
		return false;
	}

	public void drawInFill(Graphics g, boolean callHighlightDraw) {}

	public void drawOutFill(Graphics g, QCLimitsOverlay limits, boolean callHighlightDraw) {}

	public void drawOutLine(Graphics g, QCLimitsOverlay limits, boolean callHighlightDraw) {}

	public void drawOutline(Graphics g, boolean callHighlightDraw) {}

	public void drawRunsTestHighlight(Graphics g) {}

	/**
	 * Walks only the direct child elements of e and returns the text of the first Role element
	 * whose name attribute contains _internalRole as a substring; it returns null when no Role
	 * matches or the matching Role has no child node.
	 */
	private static String parseInternalRole(Element e, String _internalRole) {
		String elemTag = "";
		for (Node node = e.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
		   		Element thisElem = (Element)node;
		   		elemTag = thisElem.getTagName();
		    		if (elemTag.equals("Role")) {
		    			String role = thisElem.getAttribute("name");
		    			Node child = thisElem.getFirstChild();
		    			if (child != null) {
		    				String name = child.getNodeValue();
		    				if (role.contains(_internalRole)) {
		    					return name;
		    				}
		    			}
		    		}
		    }
		}
		return null;
	}

	public boolean hasPhaseIndexVar() {
		return (phaseIndexOn);
	}

	/**
	 * Fills phaseVar with a 1-based phase number per row and returns whether the phase index is
	 * on; it reports false when there is no phase overlay, no x value variable, or a missing start
	 * or end column.
	 */
	public boolean createPhaseIndexVar(QCBlockOverlay phase) {

		if (phase==null) {
			phaseIndexOn = false;
			return phaseIndexOn;
		}

		if (xvalueVar==null) {
			phaseIndexOn = false;
			return phaseIndexOn;
		}

		// If role 44 is already mapped, it reports on without rebuilding anything; once a call
		// below has mapped role 44, later calls take this path.
		if (model.isAvailable(44)) {
			phaseIndexOn = true;
			return phaseIndexOn;
		} else if (model.isAvailable(793)) {
			// A column under role 793 is used directly as the phase variable.
			phaseVar = new NumericVectorVariable();
			((NumericVectorVariable)phaseVar).connectFrom(model.getDoubleColumn(793));
			phaseIndexOn = true;
			return phaseIndexOn;
		}

		CRD phaseModel = phase.getModel();
		int nPhaseObs = phaseModel.getRowCount();
		ColumnMetadata startMeta, labelMeta;
		Variable startVar = null;
		Variable endVar = null;
		Variable fillVar = null;

		// Start and end columns are both required; the fill column under 770 is optional and only
		// adds a per-row fill value.
		if (phaseModel.isAvailable(754)) {
			startMeta = (ColumnMetadata)phaseModel.getColumnLabel(754);
			startVar = new NumericVectorVariable();
			((NumericVectorVariable)startVar).connectFrom(
				phaseModel.getDoubleColumn(754));
		} else {
			phaseIndexOn = false;
			return phaseIndexOn;
		}

		if (phaseModel.isAvailable(755)) {
			labelMeta = (ColumnMetadata)phaseModel.getColumnLabel(755);
			endVar = new NumericVectorVariable();
			((NumericVectorVariable)endVar).connectFrom(
				phaseModel.getDoubleColumn(755));
		} else {
			phaseIndexOn = false;
			return phaseIndexOn;
		}

		if (phaseModel.isAvailable(770)) {
			labelMeta = (ColumnMetadata)phaseModel.getColumnLabel(770);
			fillVar = new NumericVectorVariable();
			((NumericVectorVariable)fillVar).connectFrom(
				phaseModel.getDoubleColumn(770));
		} else {
			fillVar = null;
		}

		int nObs = model.getRowCount();

		// Rows that no phase covers keep Java's default 0.0, meaning no phase.
		double[] index = new double[nObs];
		int fillValue = -1;
		double[] fillIndex = (fillVar==null) ? null : new double[nObs];

		// A subgroup bound of -1 means unset, and the defaults are the first and last rows.
		int igrpLower = QCShewhart.getLowerSubgrpIndex();
		int igrpUpper = QCShewhart.getUpperSubgrpIndex();

		if (igrpLower==-1) {
			igrpLower = 0;
		}

		if (igrpUpper==-1) {
			igrpUpper = nObs-1;
		}

		// An upper subgroup index at or beyond the row count turns the phase index off.
		if (igrpUpper>=nObs) {
			phaseIndexOn = false;
			return phaseIndexOn;
		}

		Object value = Variable.getValue(xvalueVar,igrpLower,false);
		int xmin = ((Double) value).intValue();

		value = Variable.getValue(xvalueVar,igrpUpper,false);
		int xmax = ((Double) value).intValue();

		boolean subset = false;
		// Phase i covers rows start-1 up to but not including end, and is written as i+1; for
		// example, with 8 rows and phases (1,5) and (6,10), rows 0..4 get 1 and rows 5..7 get 2.
		for (int i=0; i<nPhaseObs; i++) {
			value = Variable.getValue(startVar,i,false);
			int start = ((Double) value).intValue();

			value = Variable.getValue(endVar,i,false);
			int end = ((Double) value).intValue();

			if (fillVar!=null) {
				value = Variable.getValue(fillVar,i,false);
				fillValue = ((Double) value).intValue();
			}

			int first, last;
			if (subset) {
				if (start>xmax) {
					break;
				}
				if (end<xmin) {
					continue;
				}
				first = start-xmin;
				first = Math.max(first, 0);
				last = end-xmin;
				last = Math.min(last, nObs);
			} else {
				first = start-1;
				last = end;
			}
			// A phase that would start on or past the last row ends the loop, so the remaining
			// rows keep 0.
			if (first>=nObs-1) {
				break;
			}
			// A phase that runs past the last row fills the rest of the rows and ends the loop.
			if (last>nObs-1) {
				for (int j=first; j<nObs; j++) {
					index[j] = i+1;
					if (fillVar!=null) {
						fillIndex[j] = (double)fillValue;
					}
				}
				break;
			}

			for (int j=first; j<last; j++) {
				index[j] = i+1;
				if (fillVar!=null) {
					fillIndex[j] = (double)fillValue;
				}
			}

		}

		// The finished index is added as a new source column named PHASEINDEX and mapped to role
		// 44 under the role name GROUPINDEX, so that later calls take the early return.
		DataModel srcModel = model.getSrcModel();
		RoleColumnMap map = model.getSrcMap();

		String varID = "PHASEINDEX";
		srcModel.addDoubleColumn(varID,"PhaseIndex",null,0.0,nObs-1,0,index);
		int col = srcModel.getColumn(varID);
		labelMeta = (ColumnMetadata)srcModel.getColumnLabel(col);
		String roleName = "GROUPINDEX";
		short role = 44;
		map.map(role, col);
		addRole(roleName, labelMeta);
		phaseVar = new NumericVectorVariable();
		((NumericVectorVariable)phaseVar).connectFrom(model.getDoubleColumn(role));
		phaseIndexOn = true;
		return phaseIndexOn;
	}

	public boolean getScaleMarkers() {
		return this.scaleMarkers;
	}

	public void setInterval(double d) {
		this.userInterval = d;
	}

	/**
	 * An interval set with setInterval wins; otherwise the minimum interval is asked for.
	 */
	public double getIntervalWidth(PositionEncoder encoder, boolean estimate) {
		double intvl = (userInterval!=-1.0) ? userInterval : getMinimumInterval((short)10);

		// A zero interval falls back to a quarter of the encoder span, so 0..400 gives 100; this
		// path does not publish a width to QCShewhart.
		if (intvl==0.0) {
			return 0.25*(encoder.getUpperLimit()-encoder.getLowerLimit());
		}

		double intervalWidth = getMaximumIntervalSize(intvl, encoder, estimate);

		// Publishes the width through a static setter on QCShewhart, so other code reading it sees
		// the last value computed by any overlay.
		QCShewhart.setIntervalWidth(intervalWidth);

		return intervalWidth;
	}

	/**
	 * Uses no gap and a minimum of -1, which the later max() lets any non-negative half-interval
	 * pass.
	 */
	protected double getMaxOffset(double width) {
		return getMaxOffset(width, -1.0, 0.0);
	}

	protected double getMaxOffset(double width, double between) {
		return getMaxOffset(width, -1.0, QCMargins.getBlockX());
	}

	/**
	 * Needs chart to be set; the gap and the chart's phase box inner offset are taken off, the
	 * rest is halved, raised to at least 0 and to min, then floored. For example, interval 30, gap
	 * 4 and phase offset 2 give floor(12) = 12.
	 */
	protected double getMaxOffset(double interval, double min, double gap) {
		chart.hasBlockOverlay();
		chart.hasPhaseOverlay();
		chart.hasReferenceOverlay();

		interval -= gap;

		double phaseBoxOffset = chart.getPhaseBoxInnerXOffset();
		interval -= phaseBoxOffset;

		double offset = interval/2;
		offset = Math.max(offset, 0);
		double userSize = -1;
		if (userSize>0) {
			if (userSize>offset) {
				offset = Math.max(offset, min);
			} else {
				offset = userSize;
			}
		} else {
			offset = Math.max(offset, min);
		}
		offset = Math.floor(offset);
		return offset;
	}

	protected double getGlyphWidth(double glyphOffset) {
		return getGlyphWidth(glyphOffset, -1.0);
	}

	/**
	 * Full glyph width is twice the offset, capped by maxGlyphWidth only when that cap is above
	 * -1; for example, offset 12 gives 24, or 20 with a cap of 20.
	 */
	protected double getGlyphWidth(double maxOffset, double maxGlyphWidth) {
		double width = 2*maxOffset;
		if (maxGlyphWidth>-1.0) {
			width = Math.min(width, maxGlyphWidth);
		}
		return width;
	}

	/*
	 *  Mapping to x,y position
	 *
	 */
	public boolean project(double x, double y, double z, double[] r) {
		// The result stays NaN and false is returned whenever the mappers or the y encoder are
		// missing or the x mapper is of an unsupported kind.
		r[0]=Double.NaN; r[1]=Double.NaN; r[2]=Double.NaN;

		if (xvalueMapper==null || yvalueMapper==null || yEncoder==null) {
			return false;
		}

		double xValue=Double.NaN;
		double yValue=Double.NaN;

		if (xvalueMapper instanceof ContinuousRangeToNumericMapper) {

			ContinuousRangeToNumericMapper xMap =
				(ContinuousRangeToNumericMapper)xvalueMapper;
			xValue = xMap.getValue(x);

		} else if (xvalueMapper instanceof StringToNumericMapper) {

			StringToNumericMapper xMap =
				(StringToNumericMapper)xvalueMapper;

			try {
				// Category positions that are whole numbers go through the mapper; fractional
				// positions are placed by linear scaling over the subgroup index range.
				int i = (int)x;
				if (x==(double)i) {
					xValue = xMap.getValue(i);
				} else {
					// Non-integral position: scale across the inner axis width
					double dataMin = QCShewhart.getLowerSubgrpIndex(model);
					double dataMax = QCShewhart.getUpperSubgrpIndex(model);
					double dataRange = dataMax-dataMin;
					double xMin = innerAxisBounds.getX();
					double axisWidth = innerAxisBounds.getWidth();
					// For example, a subgroup range of 1..11, x = 6.5 and an axis width of 200
					// give (5.5/10)*200 = 110; a zero range puts the point at 0.
					xValue = (dataRange==0.0)
						? 0.0
						: ((x-dataMin)/dataRange)*axisWidth;
				}
			} catch (MissingValueException mve) {
				return false;
			}

		} else {

			r[0]=Double.NaN; r[1]=Double.NaN; r[2]=Double.NaN;
			return false;

		}

		// The y mapper is cast without a check, so it must be a continuous-range mapper.
		ContinuousRangeToNumericMapper yMap =
			(ContinuousRangeToNumericMapper)yvalueMapper;
		yValue = yMap.getValue(y);

		// Reads innerAxisBounds and outerAxisBounds, so setDrawingArea or the region setters must
		// run first.
		double xorigin = innerAxisBounds.getX();
		double yorigin = outerAxisBounds.getY();

		double yAxisUpper = yEncoder.getUpperLimit();

		r[0]=xorigin+xValue;
		// Flips y so that larger values sit higher: y origin 20, upper limit 300 and a mapped
		// value of 100 give 220.
		r[1]=yorigin+yAxisUpper-yValue;
		r[2]=0.0;

		return true;
	}


	/*
	 *  Position in ugram
	 *
	 */
	public boolean uproject(double x, double y, double z, double[] r) {
		// Same mapping as project but measured from origin (0,0) instead of the axis rectangles,
		// and category positions are always cast to int.
		r[0]=Double.NaN; r[1]=Double.NaN; r[2]=Double.NaN;

		if (xvalueMapper==null || yvalueMapper==null || yEncoder==null) {
			return false;
		}

		double xValue=Double.NaN;
		double yValue=Double.NaN;

		if (xvalueMapper instanceof ContinuousRangeToNumericMapper) {

			ContinuousRangeToNumericMapper xMap =
				(ContinuousRangeToNumericMapper)xvalueMapper;
			xValue = xMap.getValue(x);

		} else if (xvalueMapper instanceof StringToNumericMapper) {

			StringToNumericMapper xMap =
				(StringToNumericMapper)xvalueMapper;

			try {
				// A fractional x prints a message and is then truncated, so 3.7 maps as category
				// 3.
				int i = (int)x;
				if (x!=(double)i) {
					System.out.println(
						"QCLimitsOverlay/uproject():  int to double error.");
				}
				xValue = xMap.getValue(i);
			} catch (MissingValueException mve) {
				return false;
			}

		} else {

			return false;

		}

		ContinuousRangeToNumericMapper yMap =
			(ContinuousRangeToNumericMapper)yvalueMapper;
		yValue = yMap.getValue(y);

		double xorigin = 0.0;
		double yorigin = 0.0;

		double yAxisUpper = yEncoder.getUpperLimit();

		r[0]=xorigin+xValue;
		r[1]=yorigin+yAxisUpper-yValue;
		r[2]=0.0;

		return true;
	}

	public void setMaximizeInnerMargin(boolean b) {
		this.maximizeInnerMargin = b;
	}

	public boolean getMaximizeInnerMargin() {
		return this.maximizeInnerMargin;
	}

	public void setPhaseBoxResponse(boolean b) {
		this.phaseBoxResponse = b;
	}

	public boolean isaPhaseBoxResponse() {
		return this.phaseBoxResponse;
	}

	public double getPhaseBoxMargin(byte dim) {
		double margin = 0.0;

		if (isaPhaseBoxResponse()) {

			switch (dim) {
			case 1:
			margin = 0.0;
			break;
			case 2:
			margin = 0.0;
			break;
			default:
			margin = 0.0;
			}



		}

		return margin;
	}

	public void setQCScaling(boolean b) {
		this.qcScaling = b;
	}

	/*
	 * applyInfillTransparency
	 *
	 */
	public Color applyInfillTransparency(ColorAttr colorAttr) {

		Color color = colorAttr.getColor();

		// With no opacity override, the attribute's transparency is used; an override of 0.75
		// gives a transparency of 0.25.
		double tr = (infillOpacity==-1.0f) ? getAttrTransparency(colorAttr)
			: 1.0-infillOpacity;

		return applyTransparency(color,tr);

	}

	public Color applyInfillTransparency(Color color, double attrTransparency) {

		// With no opacity override, a negative attrTransparency falls back to the overlay's
		// dataTransparency.
		double tr = (infillOpacity==-1.0f)
			? (attrTransparency<0.0) ? dataTransparency
				: attrTransparency
			: 1.0-infillOpacity;

		return applyTransparency(color,tr);

	}

	/*
	 * getProperty
	 *
	 */
	public boolean getProperty(QCDrawProperty property) {
		// Returns the matching has-flag; each flag defaults to true.
		boolean rc = false;
		switch (property) {
		case OUTFILL:
			rc = hasOutFill;
		break;
		case OUTLINE:
			rc = hasOutline;
		break;
		case RUNSTESTHIGHLIGHT:
			rc = hasRunsTestHighlight;
		break;
		}
		return rc;
	}

	/*
	 * getUniqueGroups
	 *
	 */
	public String[] getUniqueGroups(short role) {
		return getUniqueGroups(role, 0);
	}

	/**
	 * Sorting is passed through unchanged; the one-argument form uses sort code 0.
	 */
	public String[] getUniqueGroups(short role, int sort) {
		return getUniqueGroupValues(role, sort);
	}


	/*
	 * isColumnAdded
	 *
	 */
	private boolean isColumnAdded(String name, Probe p) {
		// Name match ignores case; a probe with no entries, or a null enumerator, counts as not
		// added.
		Probe.ProbeEntryEnumerator existed = p.enumerate();
		Probe.ProbeEntry pe;
		if (existed == null) {
			return false;
		} else {
			while (existed.hasMoreElements()) {
				pe = (Probe.ProbeEntry)existed.nextElement();
				if (pe.getName().equalsIgnoreCase(name)) {
					return true;
				}
			}
		}
		return false;
	}


	/*
	 * getDoubleColumn
	 *
	 */
	public double[] getDoubleColumn(int role) {
		// Returns null rather than throwing when the role is not available in the current model.
		return (model.isAvailable(role) ? model.getDoubleColumn(role) : null);
	}

	/*
	 * getStringColumn
	 *
	 */
	public String[] getStringColumn(int role) {
		return (model.isAvailable(role) ? model.getStringColumn(role) : null);
	}

	/*
	 * setDataLabelThreshold
	 *
	 */
	public void setDataLabelThreshold(double d) {
		this.dataLabelThreshold = d;
	}

	/*
	 * setHideLegendItems
	 *
	 */
	public void setHideLegendItems(boolean b) {
		this.hideLegendItems = b;
	}

	/*
	 * drawDataLabels
	 *
	 */
	public void drawDataLabels(Graphics g, Color wallColor, QCBlockOverlay blockRef) {

	}

	/*
	 * switchModels
	 *
	 */
	public void switchModels() {
		// Exchanges the two models, so a second call restores the first; it does nothing when no
		// alternate model is set.
		if (model2!=null) {
			CRD save = model;
			model = model2;
			model2 = save;
		}
	}

	/*
	 * SubPixelOff
	 *
	 */
	public void setSubpixelOff(boolean b) {
		this.subpixelOff = b;
	}

	public boolean isSubpixelOff() {
		return this.subpixelOff;
	}
}
