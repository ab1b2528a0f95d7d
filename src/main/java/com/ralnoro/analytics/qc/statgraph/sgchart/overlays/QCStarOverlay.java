/*
 * Builds and draws a QC star chart overlay, with one star glyph per subgroup whose vertices come
 * from several data columns. Each star is placed by an x (subgroup) mapper and a y (response)
 * mapper, and can be joined by a connecting line, ringed by reference circles and labelled at its
 * vertices. setModel runs connectVars, which binds columns to variables, creates the QCStar, fills
 * the per-vertex value pipes and builds the tooltip probe, and then recomputes the x and y
 * DataRanges. connectNetwork runs lazily from the draw methods whenever needConnect is set, for
 * example by setEncoder; it turns encoders into mappers and color or line pipes, wires them into
 * the star and adds the star to networkRoot. The draw methods switch the star's fill, edge, spoke,
 * label and reference flags for separate fill and outline passes, and group helpers map group
 * values to category indexes for index colors and legend entries.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.AQCStar;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCLineConnector;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCStar;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCStarCircle;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCStarDataModel;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCStarGraphModel;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCStarLabel;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.StubRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericPipedFormat;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Star overlay for QC charts; model, networkRoot, xvalueVar, needConnect, the mappers and the
 * out-of-control styles used below are not declared here and come from QCOverlay or above.
 */
public class QCStarOverlay extends QCOverlay {

	public static final String RB_KEY = "QCStarOverlay.";

	/**
	 * Written only by updateXRange and updateYRange and returned by getDataRange; connectNetwork
	 * returns false while either one is null, so nothing is drawn until both ranges exist.
	 */
	protected DataRange xRange = null;
	protected DataRange yRange = null;

	/**
	 * True when column 5 has class Double; set in connectVars alongside labelVar.
	 */
	private boolean numericL = true;

  	/**
  	 * Raw variable on column 11; it feeds the y range, the y mapper input, the connecting line and
  	 * the tooltip.
  	 */
  	private Variable yvalueVar;
  	/**
  	 * One raw variable per vertex, read from role 740 + i, so its length is nVertex at the time
  	 * connectVars ran.
  	 */
  	private Variable[] vertexVars;
	private Variable labelVar;
	private Variable urlVar;

	// group variables
	private Variable groupFillVar;
	/**
	 * Numeric index column 44; when present, getIndexFillColor reads it as a 1-based index into
	 * the fill encoder's color array instead of looking the color up by group value.
	 */
	private Variable groupFillIndexVar;
	/**
	 * Category view of column 3 with missing values kept as a category; connectNetwork reads one
	 * group string per subgroup from it.
	 */
	private StringVariable groupFillStringVar;
	private Variable groupLineVar;
	/**
	 * Index column for line colors and styles, taken from 795 when available and otherwise shared
	 * with the fill index column 44.
	 */
	private Variable groupLineIndexVar;
	private StringVariable groupLineStringVar;
	/**
	 * Spoke color index, read from column 736 of the spoke model; getIndexSpokeColor uses the
	 * vertex number as the row to read.
	 */
	private Variable spokeColorIndexVar;
	private Variable spokeLineIndexVar;

	/**
	 * Column 798; when present its unique values are shown in the tooltip in place of the x
	 * values.
	 */
	private Variable subgrpLabelVar;
	/**
	 * A subgroup whose value here equals 1 is drawn with the out-of-control fill and line styles
	 * when starOut is on.
	 */
	private Variable oocVar;		// out-of-control variable
	/**
	 * Raw x variable kept only when the missing category is off; its missing rows are skipped in
	 * updateYRange and removed from the observation subset in connectVars.
	 */
	private Variable missingValueControlVar;

	// numeric discrete x-axis variable

	private NumericVectorVariable numericXVar;

		// internal variables

	private NetworkRoot networkTest;
	/**
	 * connectTestNetwork assigns the main mappers to these fields, so they are the same objects as
	 * xvalueMapper and yvalueMapper, not copies.
	 */
	protected NumericMapper xtestMapper;
	protected NumericMapper ytestMapper;
	private Variable xtestVar;
	private Variable ytestVar;

	/**
	 * One NumericVector per vertex holding that vertex's value for each subgroup;
	 * createInternalVariables creates the array once and then clears and refills the vectors, and
	 * the tooltip pipes read from them.
	 */
	NumericVector[] vertexPipe=null;


    /**
     * Copied into star.selectEnabled at each connectNetwork, so a change takes effect at the next
     * connect.
     */
    public boolean selectable = true;

	/// graph attributes

	protected FillAttrs fillAttrs = new FillAttrs();
	protected LineAttrs outlineAttrs = new LineAttrs();
	/**
	 * Only its color is used: connectNetwork gives it to each reference circle as both edge and
	 * fill color.
	 */
	protected LineAttrs refAttrs = new LineAttrs();
	protected LineAttrs spokeAttrs = new LineAttrs();
	/**
	 * Color, width and stipple of the line that connects the stars across subgroups.
	 */
	protected LineAttrs lineAttrs = new LineAttrs();
	/**
	 * Only its color is used, as the star's out-of-control spoke color.
	 */
	protected LineAttrs oocSpokeAttrs = new LineAttrs();
	protected TextStyle labelStyle = new TextStyle();
	protected TextStyle legendStyle = new TextStyle();

	// turn on and off fill
	private boolean fillOn = true;
	/**
	 * When true the fill is still switched on for the star, but draw and drawInFill set its
	 * opacity to 0, and the outline keeps its attribute width instead of being forced to 1.
	 */
	private boolean transparentFill = false;
	/**
	 * When true connectNetwork ignores the fill encoder and uses the color from fillAttrs for
	 * every star.
	 */
	private boolean useFillColor = false;
	private boolean useOutlineColor = false;
	/**
	 * When true getLinePatterns returns only the outline pattern instead of one pattern per group.
	 */
	private boolean useOutlinePattern = false;

	// encoders
	protected ColorEncoder fillColorEncoder;
	/**
	 * The encoder fields are filled by setEncoder: dimension 4 sets fillColorEncoder, 17
	 * lineColorEncoder, 15 lineEncoder, 54 spokeColorEncoder and 55 spokeLineEncoder.
	 */
	protected ColorEncoder lineColorEncoder;
	protected ColorEncoder oocColorEncoder;
	protected LineEncoder lineEncoder;
	protected ColorEncoder spokeColorEncoder;
	protected LineEncoder spokeLineEncoder;

	//
	// group by options for fill
	//
	public final static int DATA=0;
	/**
	 * Group ordering choices; with DATA the groups keep data order, otherwise getUniqueGroupValues
	 * gets 1 for ASCENDING and 2 for any other value, and the category lists are sorted.
	 */
	public final static int ASCENDING=1;
	public final static int DESCENDING=2;
	private int groupFillOrder=DATA;
	/**
	 * Built by updateNumberOfGroupFillsPerCategory with one entry per x category, each set to 1;
	 * while it is null getIndexFillColor returns Color.PINK.
	 */
	private int[] groupFillsPerCategory;
	private ArrayList[] groupFillCategoryLists;
	/**
	 * For each unique group index, its position in the group value list in DATA order; in other
	 * orders the index maps to itself.
	 */
	private int[] subToColumnGroupFillCategory;
	/**
	 * Maps a group value string to the category of its first subgroup; values "Empty" and "None"
	 * are not added, so they get no index color.
	 */
	private HashMap groupFillValue2Category;
	/**
	 * Key into the source model's shared maxGroupsPerCategory map, formed from the y and group
	 * column names.
	 */
	private String overlayFillID;
	/**
	 * Group values reordered with every "Empty" value moved to the end; removeEmptyGroups replaces
	 * a category with its position in this table.
	 */
	private String[] tableEmptyGroupFills=null;
	/**
	 * When false, sortEmptyGroups leaves no table, removeEmptyGroups changes nothing and
	 * isEmptyGroup never reports a group as empty.
	 */
	private boolean removeEmptyGroupFills= true;
	/**
	 * Number of "Empty" values found by the last sortEmptyGroups; zero turns removeEmptyGroups
	 * into a no-op.
	 */
	private int nEmptyGroupFills=0;

	//
	// group by options for line
	//
	private int groupLineOrder=DATA;
	/**
	 * Line counterpart of groupFillsPerCategory, but each entry holds the shared maximum group
	 * count instead of 1.
	 */
	private int[] groupLinesPerCategory;
	private ArrayList[] groupLineCategoryLists;
	private int[] subToColumnGroupLineCategory;
	/**
	 * Line counterpart of groupFillValue2Category; getIndexLineAttrs unboxes its result, so any
	 * value looked up there must be a key.
	 */
	private HashMap groupLineValue2Category;
	private String overlayLineID;
	private String[] tableEmptyGroupLines=null;
	private boolean removeEmptyGroupLines= true;
	private int nEmptyGroupLines=0;

	//
	// group by options for spokes
	//
	private int groupSpokeOrder=DATA;
	private int[] groupSpokesPerCategory;
	private ArrayList[] groupSpokeCategoryLists;
	private int[] subToColumngroupSpokeCategory;
	private HashMap groupSpokeValue2Category;
	private String overlaySpokeID;
	private String[] tableEmptygroupSpokes=null;
	private boolean removeEmptygroupSpokes= true;
	private int nEmptygroupSpokes=0;

    /**
     * Created anew by each connectVars call; the draw, connect and margin methods all dereference
     * it, so connectVars must have run before any of them.
     */
    private QCStar star;

	/// properties that can be set
    public AQCStar.StarType starType;
    /**
     * Each value becomes one reference circle whose radius is star.getRValue(value); used only
     * while refs is true.
     */
    public double[] refValues;
    /**
     * Outer radius at index 1 and inner radius at index 0; -1.0 asks for defaults, both in
     * connectVars and when getPreferredInnerMargin derives the inner radius.
     */
    public double[] radius = {-1.0, -1.0};
    /**
     * connectVars uses the default radius only when both radius entries and this value are -1.0;
     * since a double field starts at 0.0, it must be set to -1.0 explicitly to get the default.
     */
    public double clipRadius;
    public double specs;
    public QCStarLabel.StarLabel labelType;
    public AQCStar.StarLegend legendType;
    public String legendLabel;
    /**
     * Handed to star.setStartDegree in connectVars.
     */
    public double startDegrees;
    public double startRadians;

    public boolean lineOut;
    /**
     * Copied into star.outfillOn at connect.
     */
    public boolean fillOut;
    public boolean fillIn;
    /**
     * Together with a present out-of-control column, this turns on the out-of-control color pipes
     * in connectNetwork.
     */
    public boolean starOut;
    /**
     * Copied into star.spokeOutOn at connect.
     */
    public boolean spokeOut;
    /**
     * Read both by connectNetwork, to set star.refsOn and build circles, and by getMaxReference,
     * so it also affects the margins.
     */
    public boolean refs;

    public String fillVar;
    public String fillIndexVar;
    public String outlineVar;
    public String outlineIndexVar;
    public String htmlVar;

    // helper class (public)
    public static class Vertex {
		public String var;			// variable name
		public String varID;		// variable ID
		/**
		 * Used as the symbol text of the vertex legend entry.
		 */
		public String entryLabel;
		/**
		 * Used as the label text of the vertex legend entry.
		 */
		public String entryValue;
		public String varName;
		public String varLabel;
	}
	/**
	 * Must hold nVertex non-null entries before connectVars runs, which fills varLabel and varName
	 * from the column metadata of roles 740 + i.
	 */
	public Vertex[] vertex;
	/**
	 * Number of vertices; it sizes vertexVars, vertexPipe, the spoke pipes, the labels and the
	 * vertex legend.
	 */
	public int nVertex;

	/**
	 * A QC star is drawn using glyphs.
	 *
	 * @return true
	 */
	public boolean isGlyph() {
		return true;
	}


	/**
	 * A QC star overlay is always transparent.
	 *
	 */
	public boolean isTransparent() {
		return true;
	}

	/**
	 * Returns true for either argument; the highlightable branch assigns the value rc already has.
	 */
	public boolean overrideGTLRenderingOrder(boolean highlightable) {
		boolean rc = true;
		if (highlightable)
			rc = true;
		return rc;
	}

	/**
	 * Rebuilds the x DataRange from column 10 and always fires a range event for dimension 1, even
	 * when the range did not change.
	 */
	protected void updateXRange() {
		DataRange oldRange = xRange;
		DataRange newRange = null;

		if (xvalueVar != null) {
			int num;

			// Discrete x and string x count unique values, while continuous numeric x counts all
			// values, because the continuous range needs every value.
			if (discreteX)
				num = getSubsettedUniqueValueCount(xvalueVar, (short) 10, numericDiscreteX);
			else if (numericX)
				num = getSubsettedValueCount(xvalueVar, (short) 10, true);
			else
				num = getSubsettedUniqueValueCount(xvalueVar, (short) 10, numericDiscreteX);

			// A numeric column whose only counted value is missing has no usable values, so no
			// range is built and xRange becomes null.
			if (num == 1 && numericX && xvalueVar.isMissing(0)) {
				num = 0; // only missing value and no usable values.
			}

			if (num > 0) {
				// The range covers the current page subset unless the union of all pages was
				// requested.
				boolean subset = !xUnionAllPages;

				if (discreteX) {
					if (numericDiscreteX) {
						newRange = makeOrdinalRange((StringVariable) xvalueVar, num, numericXVar, (short) 10, subset);
					} else {
						newRange = makeDiscreteRange((StringVariable) xvalueVar, num, (short) 10, subset);
					}
				} else {
					if (numericX) {
						newRange = makeContinuousRange((NumericVariable) xvalueVar, (short) 10, subset);
					} else {
						newRange = makeDiscreteRange((StringVariable) xvalueVar, num, (short) 10, subset);
					}
				}

				// newRange is non-null here, because each branch above assigns one.
				newRange.setLabel(xvalueVar.getLabel());
			}

		} else {
			newRange = new StubRange();
		}

		// setFormat runs even when newRange is null, which happens when the column exists but has
		// no usable values.
		setFormat(newRange, 10);

		// An equal range keeps the previous object, so old and new passed to fireRangeEvent are
		// then the same instance.
		if (newRange != null) {
			if (newRange.equals(oldRange))
				newRange = oldRange;
		}
		xRange = newRange;

		fireRangeEvent((byte) 1, oldRange, newRange);

	} // updateXRange

	/**
	 * Rebuilds the y DataRange as a ContinuousRange from the min and max of column 11 and fires a
	 * range event for dimension 2; if column 11 is absent, the previous yRange is kept as the new
	 * one.
	 */
	protected void updateYRange() {
		DataRange oldRange = yRange;
		DataRange newRange = null;

		if (yvalueVar != null) {
			int num = getSubsettedValueCount(yvalueVar, (short) 11, true);

			// A lone missing numeric value counts as no data, which leaves yRange null.
			if (num == 1 && numericY && yvalueVar.isMissing(0))
				num = 0; // only missing value and no usable values.

			if (num > 0) {
				CRD crd = model;
				double[] vals;
				// With MPC > 0 the whole column is read and num becomes its length; otherwise the
				// subsetted column is read and num keeps the count from above.
				if (StatGraph.MPC > 0) {
					vals = crd.getDoubleColumn(11);
					num = vals.length;
				} else {
					vals = getSubsettedDoubleColumn((short) 11);
				}

				// Find min and max
				double min = Double.MAX_VALUE;
				double max = -Double.MAX_VALUE;
				for (int i = 0; i < num; ++i) {
					// Rows whose x value is missing are skipped only in the full-column case with
					// the missing category off; this relies on missingValueControlVar, which
					// connectVars sets in that case.
					if ((StatGraph.MPC > 0) && !missingCategoryOn && missingValueControlVar.isMissing(i))
						continue;
					if (vals[i] > max)
						max = vals[i];
					if (vals[i] < min)
						min = vals[i];
				}
				// Example: values {3, 7, 5} give a range from 3 to 7; if every row is skipped, min
				// stays Double.MAX_VALUE and max stays -Double.MAX_VALUE.
				newRange = new ContinuousRange(min, max);

				newRange.setLabel(yvalueVar.getLabel());
			} else {
				// A null y range makes connectNetwork return false, so no stars are drawn.
				newRange = null;
			}
		} // END if (yvalueVar != null)

		setFormat(newRange, 11);

		if (newRange != null) {
			if (newRange.equals(oldRange))
				newRange = oldRange;
		}
		yRange = newRange;

		fireRangeEvent((byte) 2, oldRange, newRange);
	}

	/**
	 *  Get the DataRange of this overlay for the given dimension.
	 *  @param dim A valid dimension constant, eg X = 1, Y = 2
	 *
	 *  @return A DataRange of the dimension specified, or null.
	 */
	public DataRange getDataRange(byte dim) {
		DataRange returnRange = null;
		switch (dim) {
		case 1:
			returnRange = xRange;
			break;
		case 2:
			returnRange = yRange;
			break;
		default:
			break;
		}
		return returnRange;
	}

	/**
	 * The test network root is rebuilt on the same channel, so setChannel must run before
	 * connectTestNetwork, which clears and fills networkTest.
	 */
	public void setChannel(Channel channel) {
		super.setChannel(channel);
		networkTest = new NetworkRoot(channel);
	} // setChannel


	/**
	 * Tell the networks in the overlay to draw themselves using the channel of the network root.
	 *
	 * @param g
	 *            A java.awt.Graphics frame to be drawn into
	 */
	public void draw(Graphics g) {

		if (networkRoot == null)
			return;
		Channel channel = networkRoot.getChannel();
		if (needConnect) {
			if (! connectNetwork()) {
				return;
			}
		}

		// True only for a star type that includes fill while fillOn is set.
		boolean fill = AQCStar.StarType.fill(starType) && fillOn;

		double stippleScaleFactor = StatGraph.getStippleScaleFactor();

		//
		// line width
		//
		int lineWidth = (fill && !transparentFill) ? 1 : outlineAttrs.getWidth();
		star.lineWidth.setValue(lineWidth);

		// star line width
		lineWidth = (fill && !transparentFill) ? 1 : spokeAttrs.getWidth();
		star.spokeWidth.setValue(lineWidth);

		//
		// line pattern
		//
		int linePattern = outlineAttrs.linePattern;
        int stipplePattern = SASLinePatterns.getStipplePattern(linePattern);
        // The factor is rounded half up: a scale of 1.5 and a pattern factor of 3 give (int) (0.5
        // + 4.5) = 5.
        int stippleFactor = (int) ((0.5 + (stippleScaleFactor * SASLinePatterns.getStippleFactor(linePattern))));
		star.setStipple(stipplePattern, stippleFactor);

		// out-of-controls
		linePattern = oocLineStyle.linePattern;
        // Out-of-control edges take their stipple from oocLineStyle, separate from the regular
        // outline.
        stipplePattern = SASLinePatterns.getStipplePattern(linePattern);
        stippleFactor = (int) ((0.5 + (stippleScaleFactor * SASLinePatterns.getStippleFactor(linePattern))));
		star.setOOCStipple(stipplePattern, stippleFactor);

		// overwrite alpha?
		star.useColorAlpha = true;
		// useColorAlpha was set to true just before this test, so the opacity is written on every
		// draw: 0 for a transparent fill, otherwise infillOpacity.
		if (star.useColorAlpha) {
			float op = transparentFill ? 0.0f : (infillOpacity == 0.0) ? 0.0f : infillOpacity;
			star.infillOpacity = op;
		}

		// The second argument is false here and true in select, which draws the same network for
		// selection.
		networkRoot.draw(channel, false);
	}

    /**
     * Draw the infill on the input graphics
     *
     * @param graphics A java graphics to be drawn into
     */
	public void drawInfill(Object graphics) {
        drawInFill((Graphics) graphics, false);
	}

	/**
	 * Tell the networks in the overlay to draw their infills using the channel of the network root.
	 *
	 * @param graphics
	 *            A java.awt.Graphics frame to be drawn into
	 *
	 */
	public void drawInFill(Graphics graphics, boolean highlightDraw) {
		// Paints only the star fill by switching off labels, edges, spokes and reference circles
		// for one draw, then switching them back.
		Graphics2D g = (Graphics2D) graphics;

		if (networkRoot == null)
			return;
		// Returns before connecting when fill is off, so this method never triggers a connect in
		// that case.
		if (! fillOn)
			return;

		Channel channel = networkRoot.getChannel();
		if (needConnect) {
			if (! connectNetwork()) {
				return;
			}
		}

		boolean fill = AQCStar.StarType.fill(starType) && fillOn;
		// Spoke and edge flags are restored from starType at the end, not from their values before
		// the call; labels and refs are restored to their saved values.
		boolean spokes = AQCStar.StarType.spokes(starType);
		boolean edges = AQCStar.StarType.edge(starType);
		boolean labels = star.labelsOn.getValue();
		boolean refs = star.refsOn.getValue();

		//
		// draw fill
		//

		star.labelsOn.setValue(false);
		// These flags must be off during the draw, or the fill pass would also paint outlines and
		// text under the composite.
		star.edgeOn.setValue(false);
		star.spokesOn.setValue(false);
		star.refsOn.setValue(false);

		// Opacity order: a transparent fill or an infillOpacity of 0 gives 0, otherwise
		// highlightDraw picks overlapOpacity and a normal draw picks infillOpacity; for example
		// infillOpacity 0.5 with highlightDraw and overlapOpacity 0.2 gives 0.2.
		float op = transparentFill ? 0.0f :
                          (infillOpacity == 0.0) ? 0.0f :
                          (highlightDraw ? overlapOpacity :
                                           infillOpacity);
		// overwrite alpha?
        star.useColorAlpha = false;  // were using setComposite to control trans
		// useColorAlpha is set to false just before this test, so the else branch with the
		// Graphics2D composite is the one that runs.
		if (star.useColorAlpha) {
			star.infillOpacity = op;
			networkRoot.draw(channel, false);
		} else {
			// The previous composite is put back after drawing, so later painting on the same
			// Graphics is not made transparent.
			Composite old = g.getComposite();
			AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, op);
			g.setComposite(ac);
			networkRoot.draw(channel, false);
			g.setComposite(old);
		}

		// reset labelsOn
		star.labelsOn.setValue(labels);
		// Edge and spoke flags come back from starType, whatever they held before the fill pass.
		star.edgeOn.setValue(edges);
		star.spokesOn.setValue(spokes);
		star.refsOn.setValue(refs);
	}

	/**
	 * Connects the network if needed; nothing is drawn.
	 *
	 * @param graphics A java graphics
	 *
	 */
	public void drawOutFill(Graphics graphics, boolean highlightDraw) {
		Graphics2D g = (Graphics2D) graphics;

		if (networkRoot == null)
			return;

		Channel channel = networkRoot.getChannel();
		if (needConnect) {
			if (! connectNetwork()) {
				return;
			}
		}
	}

	/**
	 * Draw the outlines on the input graphics
	 *
	 * @param graphics A java graphics to be drawn into
	 *
	 */
	public void drawOutline(Graphics graphics, boolean highlightDraw) {
		Graphics2D g = (Graphics2D) graphics;
		if (networkRoot == null)
			return;

		Channel channel = networkRoot.getChannel();
		if (needConnect) {
			if (! connectNetwork()) {
				return;
			}
		}

		// Paints outlines, spokes and reference circles with the fill switched off, then restores
		// the fill flag and the attribute line widths.
		double stippleScaleFactor = StatGraph.getStippleScaleFactor();

		//
		// draw outline
		//
		boolean fill = AQCStar.StarType.fill(starType) && fillOn;
		// refsOn is saved and written back unchanged both before and after the draw.
		boolean refs = star.refsOn.getValue();

		// Fill must be off for this pass, or it would repaint the fill drawn under its own
		// composite by drawInFill.
		star.fillOn.setValue(false);
		star.refsOn.setValue(refs);

		//
		// line width
		//
		int lineWidth = (fill && !transparentFill) ? 1 : outlineAttrs.getWidth();
		star.lineWidth.setValue(lineWidth);

		// polar spoke width
		lineWidth = (fill && !transparentFill) ? 1 : spokeAttrs.getWidth();
		star.spokeWidth.setValue(lineWidth);

		//
		// line pattern
		//
		int linePattern = outlineAttrs.linePattern;
        int stipplePattern = SASLinePatterns.getStipplePattern(linePattern);
        int stippleFactor = (int) ((0.5 + (stippleScaleFactor * SASLinePatterns.getStippleFactor(linePattern))));
		star.setStipple(stipplePattern, stippleFactor);

		// out-of-controls
		linePattern = oocLineStyle.linePattern;
        stipplePattern = SASLinePatterns.getStipplePattern(linePattern);
        stippleFactor = (int) ((0.5 + (stippleScaleFactor * SASLinePatterns.getStippleFactor(linePattern))));
		star.setOOCStipple(stipplePattern, stippleFactor);

		networkRoot.draw(channel, false);

		//
		// reset
		//
		star.fillOn.setValue(fill);
		// The fill flag is restored to starType fill combined with fillOn, which can differ from
		// what connectNetwork set when only transparentFill was on.
		star.refsOn.setValue(refs);

		// The attribute widths come back after the pass, replacing the width of 1 used for opaque
		// filled stars.
		lineWidth = outlineAttrs.getWidth();
		star.lineWidth.setValue(lineWidth);

		lineWidth = spokeAttrs.getWidth();
		star.spokeWidth.setValue(lineWidth);
	}


	/**
	 * Connects the network if needed; nothing is drawn.
	 *
	 * @param graphics A java graphics
	 *
	 */
	public void drawRunsTestHighlight(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics;

		if (networkRoot == null)
			return;
		Channel channel = networkRoot.getChannel();
		if (needConnect) {
			if (! connectNetwork()) {
				return;
			}
		}
	}

	/**
	 * Draws the connected network in select mode.
	 */
	public void select() {

		// Select never connects; until a draw call has connected the network, selection draws
		// nothing.
		if (networkRoot == null || needConnect)
			return;

		Channel channel = networkRoot.getChannel();
		networkRoot.draw(channel, true);
	} // select

	public void setEncoder(byte dimension, Encoder encoder) {
		// Dimensions 1 and 2 take position encoders and the others take color or line encoders; an
		// argument of the wrong type, including null, returns early without marking the network
		// for reconnection.
		if (dimension == 1) {
			if (! (encoder instanceof PositionEncoder))
				return;
			// Setting an equal x, y or line encoder again returns early, so it does not force a
			// reconnect; the color and spoke encoders have no such check.
			if (encoder != null && encoder.equals(xEncoder))
				return;
			xEncoder = (PositionEncoder) encoder;
		} else if (dimension == 2) {
			if (! (encoder instanceof PositionEncoder))
				return;
			if (encoder != null && encoder.equals(yEncoder))
				return;
			yEncoder = (PositionEncoder) encoder;
		} else if (dimension == 4) {
			if (! (encoder instanceof ColorEncoder))
				return;
			fillColorEncoder = (ColorEncoder) encoder;
		} else if (dimension == 17) {
			if (! (encoder instanceof ColorEncoder))
				return;
			lineColorEncoder = (ColorEncoder) encoder;
		} else if (dimension == 15) {
			if (! (encoder instanceof LineEncoder))
				return;
			if (encoder != null && encoder.equals(lineEncoder))
				return;
			lineEncoder = (LineEncoder) encoder;
		} else if (dimension == 54) {
			if (! (encoder instanceof ColorEncoder))
				return;
			spokeColorEncoder = (ColorEncoder) encoder;
		} else if (dimension == 55) {
			if (! (encoder instanceof LineEncoder))
				return;
			spokeLineEncoder = (LineEncoder) encoder;
		}

		// Any other dimension number also reaches here, so it marks the network for reconnection
		// without storing anything.
		needConnect = true;
	} // setEncoder


    /*
     * @param  aModel    the data table associated with this overlay
     */
    public void setModel(CRD aModel) {
    	// connectVars must run before the ranges are rebuilt, because both range updates read the
    	// variables it connects.
    	super.setModel(aModel);

    	connectVars();
    	updateXRange();
    	updateYRange();
    }

    /*
     * @param  aModel      the data table associated with this overlay
     * @param  aModel2     the spoke data table associated with this overlay
     */
    public void setModel(CRD aModel, CRD aModel2) {
    	// model2 is assigned before connectVars because connectVars checks it to find the spoke
    	// index columns.
    	super.setModel(aModel);

    	// spoke model
		model2 = aModel2;

		connectVars();
    	updateXRange();
    	updateYRange();
    }

    //
    // connect graph
    //
    public boolean connectNetwork()
    {
    	// nothing to connect without ranges
    	if ((xRange == null) || (yRange == null)) {
    		// Returning false leaves needConnect set, so each draw call tries to connect again and
    		// returns without drawing until both ranges and both position encoders exist.
    		return false;
    	}

    	if ((xEncoder == null) || (yEncoder == null)) {
    		return false;
    	}

   		// nobs is the number of subgroups (unique x values), or 1 without an x variable; every
   		// per-subgroup pipe built below has this length.
   		int nobs = (xvalueVar == null) ? 1 : xvalueVar.getUniqueValueCount();

    	// x encoder
    	ValueMap map = xEncoder.getValueMap();

    	// The x value map type must match the x kind (string map for discrete or string x,
    	// continuous map for numeric x); the existing mapper object is kept when it already has
    	// the right type and only its map is replaced.
    	if (discreteX) {
    		if (! (map instanceof StringToNumericMap) ) {
    			return false;
    		}
    		if (! (xvalueMapper instanceof StringToNumericMapper) ) {
    			xvalueMapper = new StringToNumericMapper();
    		}
    		((StringToNumericMapper) xvalueMapper).setMap((StringToNumericMap) map);
    	} else if (numericX) {
    		if (! (map instanceof ContinuousRangeToNumericMap) ) {
    			return false;
    		}
    		if (! (xvalueMapper instanceof ContinuousRangeToNumericMapper) ) {
    			xvalueMapper = new ContinuousRangeToNumericMapper();
    		}
    		((ContinuousRangeToNumericMapper ) xvalueMapper).setMap((ContinuousRangeToNumericMap) map);
    	} else {
    		if (! (map instanceof StringToNumericMap) ) {
    			return false;
    		}
    		if (! (xvalueMapper instanceof StringToNumericMapper) ) {
    			xvalueMapper = new StringToNumericMapper();
    		}
    		((StringToNumericMapper) xvalueMapper).setMap((StringToNumericMap) map);
    	}

    	// y encoder
    	map = yEncoder.getValueMap();

		// The response axis must always be continuous, whatever the x kind.
		if (! (map instanceof ContinuousRangeToNumericMap) ) {
			return false;
		}
		if (! (yvalueMapper instanceof ContinuousRangeToNumericMapper) ) {
			yvalueMapper = new ContinuousRangeToNumericMapper();
		}
		((ContinuousRangeToNumericMapper) yvalueMapper).setMap((ContinuousRangeToNumericMap) map);

    	// assign formats

    	SASFormat format = xEncoder.getInput().getFormat();
    	// Only continuous x takes the encoder's format; numeric x without an encoder format falls
    	// back to the default format.
    	if (format != null && xvalueVar != null) {
    		if (! discreteX) // only continuous Xs get this format
    			xvalueVar.setFormat(new GTKFormat(format));
    	} else {
    		if (xvalueVar != null && numericX) {
        		xvalueVar.setFormat(new GTKFormat(DataModel.defaultFormat));
    		}
    	}

    	// yvalueVar is dereferenced without a null check here, so a y column is required to reach
    	// this point.
    	format = yEncoder.getInput().getFormat();
    	if (format != null) {
    		yvalueVar.setFormat(new GTKFormat(format));
    	} else {
    		if (numericY) {
    			yvalueVar.setFormat(new GTKFormat(DataModel.defaultFormat));
    		}
    	}

    	/////////////////////////////////////////////

    	// group fills as defined by a color encoder

		BooleanVector fillOnPipe = null;
  	   	// Group fill colors need both a group column and a fill color encoder; without both these
  	   	// pipes stay null.
  	   	ColorVector colorPipe=null;

    	if (groupFillVar != null &&
    		fillColorEncoder != null) {

    		colorPipe = new ColorVector();
    		fillOnPipe = new BooleanVector();

    		StringToColorMap cmap = (StringToColorMap) fillColorEncoder.getValueMap();		// gvalue --> gcolor map
    		// The color map is initialized before lookups by value.
    		cmap.init(new AInitAction());

	    	for (int i=0; i<nobs; i++) {

	        	// based on the value, what is the group fill color?

	        	Color c=null;
	        	boolean b = true;
	        	try {
		        	// Row i of the group string variable is used as subgroup i.
		        	String gval = groupFillStringVar.value.getValue(i);

		        	// An empty group gets a null color and its fill switched off, so that subgroup
		        	// draws no fill.
		        	if (isEmptyGroup(gval)) {
		        		c=null;
		        		b=false;
		        	} else if (groupFillIndexVar == null) {
	        			c = cmap.getValue(gval);		// color from the group color map
		        	} else {
		        		c = getIndexFillColor(fillColorEncoder, gval, fillAttrs);
		        	}
	        	} catch (MissingValueException e) {
    	    		// A missing group value falls back to the fillAttrs color and keeps the fill
    	    		// on.
    	    		c = applyInfillTransparency(fillAttrs);
	        	}

	   			colorPipe.addValue(c);
	   			fillOnPipe.addValue(b);
	    	}
    	}

    	/////////////////////////////////////////////

    	// group line styles as defined by a line encoder

  	   	ColorVector lineColorPipe=null;

    	if (groupLineVar != null &&
        	lineColorEncoder != null) {

        	// Line colors follow the same rules as fill colors, except that an empty group takes
        	// the outline color instead of no color.
        	lineColorPipe = new ColorVector();

          	StringToColorMap cmap = null;
       		cmap = (StringToColorMap) lineColorEncoder.getValueMap();		// gvalue --> gcolor map
       		cmap.init(new AInitAction());

	    	for (int i=0; i<nobs; i++) {

	        	// based on the value, what is the group line color?

	        	Color c;
	        	try {
		        	String gval = groupLineStringVar.value.getValue(i);

		        	if (isEmptyGroup(gval)) {
		        		c = applyDataTransparency(outlineAttrs);
		        	} else if (groupLineIndexVar == null) {
	        			c = cmap.getValue(gval);		// color from the group color map
		        	} else {
		        		c = getIndexLineColor(lineColorEncoder, gval, outlineAttrs);
		        	}
	        	} catch (MissingValueException e) {
    	    		c = applyDataTransparency(outlineAttrs);
	        	}
	   			lineColorPipe.addValue(c);
	    	}
    	}

    	/////////////////////////////////////////////

    	// spoke colors by index

  	   	ColorVector spokeColorPipe=null;

    	// Spoke colors are built per vertex, not per subgroup, and only when a spoke color index
    	// column exists; without a spoke color encoder each spoke gets the spokeAttrs color.
    	if (spokeColorIndexVar != null) {

        	spokeColorPipe = new ColorVector();

    		StringToColorMap cmap = null;

    		if (spokeColorEncoder != null) {
    			cmap = (StringToColorMap) spokeColorEncoder.getValueMap();		// gvalue --> gcolor map
    			cmap.init(new AInitAction());
    		}

	    	for (int i=0; i<nVertex; i++) {

	    		// based on the index, what is the spoke color?
	        	Color c = getIndexSpokeColor(spokeColorEncoder, i, spokeAttrs);
	   			spokeColorPipe.addValue(c);
	    	}
    	}

	   	// spoke line widths
    	NumericVector spokeLinePipe = new NumericVector();
    	// Every spoke gets the value 1, one entry per vertex.
    	for (int i=0; i<nVertex; i++) {
    		spokeLinePipe.addValue(1);
    	}

    	/////////////////////////////////////////////

    	// spoke line styles by index

  	   	IntegerVector stipplePatternPipe=new IntegerVector();
  	   	// Stipple pattern, stipple factor and line pattern are collected per vertex from the spoke
  	   	// line encoder, or from spokeAttrs when there is none.
  	   	IntegerVector stippleFactorPipe=new IntegerVector();
  	   	IntegerVector linePatternPipe=new IntegerVector();

    	for (int i=0; i<nVertex; i++) {

    		// based on the index, what is the spoke line?
        	LineAttrs ls = getIndexSpokeLineAttrs(spokeLineEncoder, i, spokeAttrs);

        	int stipplePattern = ls.getStipplePattern();
        	int stippleFactor = ls.getStippleFactor();
        	int linePattern = ls.getLinePattern();
			stipplePatternPipe.addValue(stipplePattern);
			stippleFactorPipe.addValue(stippleFactor);
			linePatternPipe.addValue(linePattern);
    	}

    	////////////////////////////////////////

    	networkRoot.removeAllElements(); // must be done to prevent multiple connects

    	// Example of the scaling: channel 200 by 300 pixels against a component of 400 by 300
    	// gives min(0.75... wait, 1.0 and 0.5) = 0.5, 0.5^0.25 is about 0.84, and 7 * 0.84 + 0.5
    	// truncates to 6; the result is then clamped between 5 and 7.
    	int markerSize = 7;

    	// Scale marker sizes
        int scaledMarkerSize = markerSize;
        if (scaleMarkers) {
            double ratio_h = networkRoot.getChannel().getHeight() / compHeight;
            double ratio_w = networkRoot.getChannel().getWidth() / compWidth;
            scaledMarkerSize = (int) ((markerSize * Math.pow(Math.min(ratio_w, ratio_h), 0.25)) + 0.5);
            scaledMarkerSize = Math.min(markerSize, Math.max(5, scaledMarkerSize));
        }

    	////////////////////////////////////////

    	NumericMapper nm;
    	NumericMapper translate;

    	// label changes with subgroups
    	nm = yvalueMapper;
    	// The y mapper's input is the response value, so its output is each star's vertical
    	// position.
    	ContinuousRangeToNumericMapper lm_y = (ContinuousRangeToNumericMapper) nm;

    	// yvalueVar must be numeric here, because the cast fails otherwise.
    	lm_y.input.connectFrom(((NumericVariable)yvalueVar).value);

    	// x-axis encoder mapping

    	nm = xvalueMapper;

    	// The x mapper's input is the row value of the x variable, with the pipe type matching the
    	// mapper chosen above.
    	if (xvalueVar != null) {
    		if (discreteX) {
    			((StringToNumericMapper) nm).input.connectFrom(((StringVariable) xvalueVar).value);
    		} else {
    			if (numericX) {
            	((ContinuousRangeToNumericMapper ) nm).input.connectFrom(((NumericVariable) xvalueVar).value);
            } else {
            	((StringToNumericMapper) nm).input.connectFrom(((StringVariable) xvalueVar).value);
            }
    		}
    	}

    	// translate maps the unique x values, one per subgroup, through the same x map; it feeds
    	// the connecting line's x points, and without an x variable its input is a fixed string.
    	map = xEncoder.getValueMap();
		if (discreteX) {
        	translate = new StringToNumericMapper();
    		if (xvalueVar == null) {
    			((StringToNumericMapper) translate).input.setValue("a");
    		} else {
    			StringPipe uv = ((StringVariable)xvalueVar).uniqueValue;
    			((StringToNumericMapper) translate).input.connectFrom(uv);
	        }
    		((StringToNumericMapper) translate).setMap((StringToNumericMap) map);
	    }  else if (numericX) {
        	translate = new ContinuousRangeToNumericMapper();
        	NumericPipe uv = ((NumericVariable)xvalueVar).uniqueValue;
        	((ContinuousRangeToNumericMapper ) translate).input.connectFrom(uv);
        	((ContinuousRangeToNumericMapper ) translate).setMap((ContinuousRangeToNumericMap) map);
	    } else {
        	translate = new StringToNumericMapper();
    		if (xvalueVar == null) {
    			((StringToNumericMapper) translate).input.setValue("a");
    		} else {
    			StringPipe uv = ((StringVariable)xvalueVar).uniqueValue;
    			((StringToNumericMapper) translate).input.connectFrom(uv);
	        }
    		((StringToNumericMapper) translate).setMap((StringToNumericMap) map);
 	    }

		 ////////////////////////////////////////////////

		 // Group attributes (fill, line)

		 DiscreteAttrMapper groupAttrMapper = null;
    	// When a TUKEYGROUP attribute mapper exists alongside a group fill column, its fill and
    	// line colors replace the group pipes built above.
    	if (groupFillVar != null && hasAttrVar("TUKEYGROUP")) {
    		groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
    	}

		ColorVector qcColorPipe = null;
		ColorVector oocLineColorPipe=null;

        // There may be out-of-control sub groups
          if (starOut && oocVar != null) {
            // Without group colors, fresh per-subgroup pipes are built: out-of-control subgroups
            // (value 1) take the ooc fill and line styles, the others take fillAttrs and
            // outlineAttrs; for example ooc values {0, 1, 0} give the second star the ooc colors.
            if (colorPipe == null) {
                qcColorPipe = new ColorVector();
                fillOnPipe = new BooleanVector();
                oocLineColorPipe = new ColorVector();
                for (int i = 0; i < nobs; i++) {
                    double d = Variable.getValue(oocVar, i, false);
                    Color ci = d == 1 ? applyInfillTransparency(oocFillStyle) : applyInfillTransparency(fillAttrs);
                    Color co = d == 1 ? applyDataTransparency(oocLineStyle) : applyDataTransparency(outlineAttrs);
                    qcColorPipe.addValue(ci);
                    fillOnPipe.addValue(fillOn);
                    oocLineColorPipe.addValue(co);
                }
            } else {
                // With group colors, only the out-of-control subgroups are overwritten in
                // colorPipe, and line colors stay as the group built them.
                for (int i = 0; i < nobs; i++) {
                    double d = Variable.getValue(oocVar, i, false);
                    if (d == 1) {
                        Color ci = applyDataTransparency(oocFillStyle);
                        colorPipe.setValueAt(ci, i);
                    }
                }
            }
        }

    	ColorProperty fillColorProperty = new ColorProperty();
	   	BooleanProperty fillOnProperty = new BooleanProperty();

        // Fill color precedence: out-of-control pipes first, then the encoder pipe unless
        // useFillColor is set, and finally one fixed fillAttrs color with fillOn as the fill
        // switch.
        if (qcColorPipe != null) {
          fillColorProperty.connectFrom(qcColorPipe);
          fillOnProperty.connectFrom(fillOnPipe);
        } else {
            // fill color controlled by an encoder, so use it
            if (fillColorEncoder != null && !useFillColor) {
                fillColorProperty.connectFrom((groupAttrMapper == null) ? colorPipe  : groupAttrMapper.fillColor);
                fillOnProperty.connectFrom(fillOnPipe);
            } else {
                // fill color controlled by a user-specified color, so force it
                fillColorProperty.setValue(applyInfillTransparency(fillAttrs));
                fillOnProperty.setValue(fillOn);
            }
        }

    	ColorProperty lineColorProperty = new ColorProperty();

        // Line color follows the same precedence: the ooc pipe, then the encoder or TUKEYGROUP
        // pipe unless useOutlineColor is set, then the fixed outline color.
        if (oocLineColorPipe != null) {
        	lineColorProperty.connectFrom(oocLineColorPipe);
        } else {
	    	// line color controlled by an encoder, so use it
    	    if (lineColorEncoder != null && !useOutlineColor) {
    	    	lineColorProperty.connectFrom((groupAttrMapper == null) ? lineColorPipe  : groupAttrMapper.lineColor);
    	    } else {
    	    	lineColorProperty.setValue(applyDataTransparency(outlineAttrs.getColor()));
    	    }
        }

		 ////////////////////////////////////////////////
		 // Build models
		 ////////////////////////////////////////////////

		 int nx = xvalueVar==null ? 1 : xvalueVar.getUniqueValueCount();

		 // The subgroup index bounds come from the model and are given to the star, the circles,
		 // the connecting line and the labels, so they all cover the same subgroups.
		 int igrpLower = QCShewhart.getLowerSubgrpIndex(model);
		 int igrpUpper = QCShewhart.getUpperSubgrpIndex(model);

		 boolean fill = (AQCStar.StarType.fill(starType) && fillOn);
		 // The width is 1 for a filled star type with fill on, and the outline width otherwise;
		 // draw and drawOutline set the width again before they paint.
		 int lineWidth = fill ? 1 : outlineAttrs.getWidth();

		 // subgroup indices

		 star.setLowerSubgrpIndex(igrpLower);
		 star.setUpperSubgrpIndex(igrpUpper);

		 star.edgeOn.setValue(AQCStar.StarType.edge(starType));
		 // Fill is switched on for the star when fillOn or transparentFill is set; a transparent
		 // fill is then painted with opacity 0.
		 star.fillOn.setValue(fillOn || transparentFill);
		 star.spokesOn.setValue(AQCStar.StarType.spokes(starType));
		 star.refsOn.setValue(refs);

		 // encoders
		 star.setEncoder((byte) 1, xEncoder);
		 // The star receives the same encoders and mappers that position it, so it can convert the
		 // vertex values with the axis maps.
		 star.setEncoder((byte) 2, yEncoder);
		 star.setSubgrpMapper(xvalueMapper);
		 star.setResponseMapper(yvalueMapper);

		 // out-of-controls

		 oocFillColor.setValue(applyDataTransparency(oocFillStyle));
		 // The inherited out-of-control color properties are refreshed from the current ooc styles
		 // on each connect.
		 oocLineColor.setValue(applyDataTransparency(oocLineStyle));
		 star.color.connectFrom(fillColorProperty);
		 star.outspokeColor.setValue(oocSpokeAttrs.getColor());
		 star.outfillColor.setValue(oocFillStyle.getColor());
		 star.outfillOn.setValue(fillOut);
		 star.spokeOutOn.setValue(spokeOut);

		 star.edgeColor.connectFrom(lineColorProperty);
		 star.setSpokeColors(spokeColorPipe);
		 star.lineWidth.setValue(lineWidth);
		 star.setSpokePatterns(spokeLinePipe);
		 star.setSpokeStipplePatterns(stipplePatternPipe);
		 star.setSpokeStippleFactors(stippleFactorPipe);

		 // Each star is translated to its mapped subgroup x and response y, so vertices are drawn
		 // relative to that center.
		 star.transform.translateX.connectFrom(xvalueMapper.value);
		 star.transform.translateY.connectFrom(yvalueMapper.value);

		 // selection and tooltip probe
		 star.selectEnabled.setValue(selectable);
		 star.setUserData(probe);

		 // buildJ2D runs after every property above is set, and the star is then added to the
		 // freshly cleared root.
		 star.buildJ2D();

		 networkRoot.addElement(star);

		 // add reference lines
		 if (refs && refValues != null) {

			 // One circle per reference value, drawn as an edge only, at the same translation as
			 // the star; the circles are stored on the star and not added to networkRoot.
			 int n = refValues.length;
			 QCStarCircle[] circles = new QCStarCircle[n];

			 Color color = refAttrs.getColor();

			 for (int i=0; i<n; ++i) {

				 QCStarCircle circle = new QCStarCircle();

				 circle.setLowerSubgrpIndex(igrpLower);
				 circle.setUpperSubgrpIndex(igrpUpper);

				 // The radius comes from the star, so the circles scale with the star's radial
				 // mapping.
				 double radius = star.getRValue(refValues[i]);
				 circle.radius.setValue(radius);

				 circle.edgeOn.setValue(true);
				 circle.fillOn.setValue(false);

				 circle.edgeColor.setValue(color);
				 circle.color.setValue(color);

				 // A precision of 200 is passed to every circle.
				 circle.precision.setValue(200);

				 circle.transform.translateX.connectFrom(xvalueMapper.value);
				 circle.transform.translateY.connectFrom(yvalueMapper.value);

				 circles[i] = circle;
			 }

			 star.refs = circles;
		 }

		////////////////////////////////////////
		// Connect
		////////////////////////////////////////

		boolean connectOn = true;

		// connectOn is set to true just above, so the connecting line exists exactly when there is
		// an x variable.
		if (connectOn && xvalueVar != null) {

			ContinuousRangeToNumericMapper crnm = new ContinuousRangeToNumericMapper();

			// share the y map so the connecting line matches the range of the star
			crnm.shareMap((ContinuousRangeToNumericMapper) yvalueMapper);
			crnm.input.connectFrom(((NumericVariable) yvalueVar).value);

			// The line runs through the unique x positions from translate and the response values
			// mapped with the shared y map, and it hangs off the star instead of the root.
			QCLineConnector line = new QCLineConnector();

			line.setLowerSubgrpIndex(igrpLower);
			line.setUpperSubgrpIndex(igrpUpper);

			line.color.setValue(applyDataTransparency(lineAttrs.getColor()));
			line.lineWidth.setValue(lineAttrs.getWidth());
			line.setStipple(lineAttrs.getStipplePattern(), lineAttrs.getStippleFactor());

			line.pointZ.setValue(0.0);
			line.pointX.connectFrom(translate);
			line.pointY.connectFrom(crnm.value);

		 	star.connect = line; // set line

		} // add line connector

		/////////////////////////////////////////

		 // add labels

		if (star.labelsOn.getValue()) {

			// Labels sit at the graph model's per-vertex label positions, so the star must already
			// be built; they are translated with the star.
			QCStarGraphModel graphModel = star.getGraphModel();
			Variable[] xVar = graphModel.getLabelXVars();
			Variable[] yVar = graphModel.getLabelYVars();

			int[] jh = graphModel.getJustification(1);
			int[] jv = graphModel.getJustification(2);

			// One label per vertex, each carrying the vertex variable's label text and the
			// overlay's labelType.
			QCStarLabel[] labels = new QCStarLabel[nVertex];

			boolean test=true;
			double y=0;

			int igrp=1;
		 	for (int i=0; i < nVertex; ++i) {

		 		QCStarLabel label = new QCStarLabel();
		 		labels[i] = label;

		 		label.setLowerSubgrpIndex(igrpLower);
		 		label.setUpperSubgrpIndex(igrpUpper);

		 		String vertexLabel = vertexVars[i].getLabel();
		 		label.string.setValue(vertexLabel);

		 		NumericPipe xPipe = ((NumericVariable) xVar[i]).value;
		 		NumericPipe yPipe = ((NumericVariable) yVar[i]).value;

	   			try {
	   				y =  yPipe.getValue(igrp);
	   			} catch (MissingValueException e) {
	   			}

	   			label.coordX.connectFrom(xPipe);
	   			label.coordY.connectFrom(yPipe);

	   			label.transform.translateX.connectFrom(xvalueMapper.value);
	   			label.transform.translateY.connectFrom(yvalueMapper.value);

			 	// Justification comes per vertex from the graph model, index 1 for horizontal and
			 	// 2 for vertical.
			 	label.verticalJustification.setValue(jv[i]);
			 	label.horizontalJustification.setValue(jh[i]);

			 	label.color.setValue(labelStyle.getColor());
			 	label.setFont(labelStyle.getFont());

			 	label.labelType = labelType;

			 	star.labels = labels;
		 	}
		} else {
			star.labels = null;
		}

        // The flag is cleared only on a complete connect; each early false return leaves it set.
        needConnect = false;

		return true;

    }; // connect


	//
	// connect test graphs
	//
    private boolean connectTestNetwork() {

		// The test mappers are the main mapper objects, so connecting their inputs to the test
		// variables below also rewires the main network's mappers.
		xtestMapper = xvalueMapper;
		ytestMapper = yvalueMapper;

    	networkTest.removeAllElements(); // must be done to prevent multiple connects

    	NumericMapper nm;
    	NumericMapper translate;

     	// x-axis mapping

    	nm = xtestMapper;
    	// The test x and y variables are bound to the same columns 10 and 11 as the main ones.
    	if (xtestVar != null) {
    		if (discreteX) {
            	((StringToNumericMapper) nm).input.connectFrom(((StringVariable)xtestVar).value);
    		} else {
    			if (numericX) {
            		((ContinuousRangeToNumericMapper ) nm).input.connectFrom(((NumericVariable)xtestVar).value);
    			} else {
                	((StringToNumericMapper) nm).input.connectFrom(((StringVariable)xtestVar).value);
    			}
    		}
    	}

    	// y-axis mapping

    	if (ytestVar != null) {
        	nm = ytestMapper;
        	((ContinuousRangeToNumericMapper ) nm).input.connectFrom(((NumericVariable)ytestVar).value);
    	}

    	// map for translating

    	ValueMap map = xEncoder.getValueMap();

    	if (discreteX) {
        	translate = new StringToNumericMapper();
    		if (xtestVar == null) {
    			((StringToNumericMapper) translate).input.setValue("a");
    		} else {
   	        	StringPipe uv = ((StringVariable)xtestVar).uniqueValue;
    			((StringToNumericMapper) translate).input.connectFrom(uv);
    		}
    		((StringToNumericMapper) translate).setMap((StringToNumericMap) map);
	    }  else if (numericX) {
        	translate = new ContinuousRangeToNumericMapper();
        	NumericPipe uv = ((NumericVariable)xtestVar).uniqueValue;
        	((ContinuousRangeToNumericMapper ) translate).input.connectFrom(uv);
        	((ContinuousRangeToNumericMapper ) translate).setMap((ContinuousRangeToNumericMap) map);
	    } else {
        	translate = new StringToNumericMapper();
    		if (xtestVar == null) {
    			((StringToNumericMapper) translate).input.setValue("a");
    		} else {
  				StringPipe uv = ((StringVariable)xtestVar).uniqueValue;
    			((StringToNumericMapper) translate).input.connectFrom(uv);
    		}
    		((StringToNumericMapper) translate).setMap((StringToNumericMap) map);
 	    }

		 int nx = xtestVar==null ? 1 : xtestVar.getUniqueValueCount();

		 int igrpLower = QCShewhart.getLowerSubgrpIndex(model);
		 int igrpUpper = QCShewhart.getUpperSubgrpIndex(model);

	   	 ////////////////////////////////////////
    	 // Line connector

    	 if (xtestVar != null) {

	    		// The test line is built the same way as the main connector, but it is added to
	    		// networkTest directly.
	    		ContinuousRangeToNumericMapper crnm = new ContinuousRangeToNumericMapper();
	    		crnm.shareMap((ContinuousRangeToNumericMapper) ytestMapper);
	    		crnm.input.connectFrom(((NumericVariable) ytestVar).value);

				QCLineConnector line = new QCLineConnector();

	    		line.setLowerSubgrpIndex(igrpLower);
	    		line.setUpperSubgrpIndex(igrpUpper);

	    		line.color.setValue(applyDataTransparency(lineAttrs.getColor()));
	    		line.lineWidth.setValue(lineAttrs.getWidth());
	    		line.setStipple(lineAttrs.getStipplePattern(), lineAttrs.getStippleFactor());

				line.pointZ.setValue(0.0);
	    		line.pointX.connectFrom(translate);
	    		line.pointY.connectFrom(crnm.value);

    			networkTest.addElement(line);
    	 }

    	/////////////////////////////////////////

    	// add labels

    	if (star.labelsOn.getValue()) {

    		// The test labels are added to networkRoot, while the test line goes to networkTest.
    		QCStarGraphModel graphModel = star.getGraphModel();
    		Variable[] xVar = graphModel.getLabelXVars();
    		Variable[] yVar = graphModel.getLabelYVars();

    		int[] jh = graphModel.getJustification(1);
    		int[] jv = graphModel.getJustification(2);

    	 	for (int i=0;i < nVertex; ++i) {

    	 		QCStarLabel label = new QCStarLabel();

    	 		label.setLowerSubgrpIndex(igrpLower);
    	 		label.setUpperSubgrpIndex(igrpUpper);

    	 		String vertexLabel = vertexVars[i].getLabel();
    	 		label.string.setValue(vertexLabel);

    	 		NumericPipe xPipe = ((NumericVariable) xVar[i]).value;
    	 		NumericPipe yPipe = ((NumericVariable) yVar[i]).value;

    	 		label.coordX.connectFrom(xPipe);
    	 		label.coordY.connectFrom(yPipe);

    	 		label.transform.translateX.connectFrom(xtestMapper.value);
    	 		label.transform.translateY.connectFrom(ytestMapper.value);

    		 	label.verticalJustification.setValue(jv[i]);
    		 	label.horizontalJustification.setValue(jh[i]);

    		 	label.color.setValue(labelStyle.getColor());
    		 	label.setFont(labelStyle.getFont());

    		 	label.labelType = labelType;

    			networkRoot.addElement(label);
    	 	}

    	}

		return true;
   }; // connectTestNetwork

   /**
    * Binds every data column to a variable, optionally subsets and sorts the observations, then
    * creates and builds the star, computes the internal group and vertex data, and sets up the
    * tooltip probe; setModel calls it before the ranges are rebuilt.
    */
   protected void connectVars() {

	  /////////////////////////////////////

	  if (model.isAvailable(10)) {
		// numericX is decided from the column class first; for discrete x it is later moved into
		// numericDiscreteX and cleared.
		numericX = (model.getColumnClass(10) == Double.class);
		// Discrete x connects a category variable (keeping missings only with the missing category
		// on); any other x connects the raw column.
		xvalueVar = discreteX ? connectCategory((short) 10, missingCategoryOn) : connectRaw((short) 10);
		// A second raw x variable is kept for the missing-value checks only when missing values
		// are not a category.
		if (!missingCategoryOn)
			missingValueControlVar = connectRaw((short) 10);
		if (numericX && discreteX) {
			// Discrete numeric x also keeps a numeric copy of the column with the column's format,
			// or the default format when it has none, for the ordinal range.
			numericXVar = new NumericVectorVariable();
			numericXVar.connectFrom(model.getDoubleColumn(10));
			SASFormat fmt = ((ColumnMetadata) model.getColumnLabel(10)).getFormat();
			if (fmt == null)
				fmt = DataModel.defaultFormat;
			numericXVar.setFormat(new GTKFormat(fmt));
		}
		if (discreteX) {
			// Example: a numeric column used as discrete x ends with numericDiscreteX true and
			// numericX false.
			numericDiscreteX = numericX;
			numericX = false;
		}
	  } else {
		xvalueVar = null;
		numericX = false;
	  }

	  /////////////////////////////////////

	  if (model.isAvailable(11)) {
		  // numericY comes from the column class of 11; updateYRange and connectNetwork use it for
		  // the missing and format checks.
		  numericY = (model.getColumnClass(11) == Double.class);
		  yvalueVar = connectRaw((short) 11);
	  } else {
		  yvalueVar = null;
	  }

	  if (model.isAvailable(3)) {
		  // The raw group variable does not raise missing-value exceptions for formatted values,
		  // and the string category view keeps missing values as their own category.
		  groupFillVar = connectRaw((short) 3);
		  groupFillVar.setFormattedValueMissingValueExceptionsEnabled(false);
		  groupFillStringVar = (StringVariable) connectCategory((short) 3, true);
	  } else {
		  groupFillVar = null;
	  }

	  if (model.isAvailable(44)) {
		  // The fill index column stays null when absent, which makes group fill colors come from
		  // the color map by value.
		  groupFillIndexVar = connectRaw((short) 44);
	  } else {
		  groupFillIndexVar = null;
	  }

	  if (model.isAvailable(46)) {
		  groupLineVar = connectRaw((short) 46);
		  groupLineVar.setFormattedValueMissingValueExceptionsEnabled(false);
		  groupLineStringVar = (StringVariable) connectCategory((short) 46, true);
	  } else {
		  groupLineVar = null;
	  }

	  if (model.isAvailable(795)) {
		  // Line index prefers column 795 and otherwise shares column 44 with the fill index.
		  groupLineIndexVar = connectRaw((short) 795);
	  } else if (model.isAvailable(44)) {
		  groupLineIndexVar = connectRaw((short) 44);
	  } else
		  groupLineIndexVar = null;

	  // subgroup labels
	  if (model.isAvailable(798)) {
		  // Absent subgroup labels leave the tooltip using the x variable instead.
		  subgrpLabelVar = connectRaw((short) 798);
	  } else {
		  subgrpLabelVar = null;
	  }

	  // out of control
	  if (model.isAvailable(796)) {
		  // Without this column no subgroup is treated as out of control.
		  oocVar = connectRaw((short) 796);
	  } else {
		  oocVar = null;
	  }

	  // URL variable
	  urlVar = connectCategory((short) 52, false);

	  // vertexes
	  vertexVars = new Variable[nVertex];

	  // Example: with nVertex 3 the vertices are read from roles 740, 741 and 742, and vertex[i]
	  // gets that column's label and name.
	  for (int i=0;i < nVertex; ++i) {
		 int role = 740 + i;
		 ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(role);
		 vertexVars[i] = connectRaw((short) role);
		 Vertex v = this.vertex[i];
		 v.varLabel = cmd.getLabel();
		 v.varName = cmd.getName();
	  }

  	      /////////////////////////////////////

	  spokeColorIndexVar=null;
	  spokeLineIndexVar=null;

	  // look for spoke
	  if (model2 != null) {

		  // Roles 736 and 737 are checked between the two switchModels calls, and the row counts
		  // used are taken from model2.
		  switchModels();

		  if (model.isAvailable(733)) {
		  }

		  if (model.isAvailable(734)) {
		  }

	      if (model.isAvailable(735)) {
		  }

	      if (model.isAvailable(736)) {
			  spokeColorIndexVar = connectRaw((short) 736);
			  Object value=null;
			  int nx = model2.getRowCount();
			  value = (nx > 0) ? Variable.getValue(spokeColorIndexVar, 0, false) : null;
			  value = (nx > 1) ? Variable.getValue(spokeColorIndexVar, 1, false) : null;

		  }
	      if (model.isAvailable(737)) {
			  spokeLineIndexVar = connectRaw((short) 737);
			  Object value=null;
			  int nx = model2.getRowCount();
			  value = (nx > 0) ? Variable.getValue(spokeLineIndexVar, 0, false) : null;
			  value = (nx > 1) ? Variable.getValue(spokeLineIndexVar, 1, false) : null;
		  }

		  // The second switchModels call comes after the spoke lookups, so the later column checks
		  // run on the model after that switch.
		  switchModels();
	  }

	  if (model.isAvailable(5)) {
		  // Column 5 drives labelVar, connected as a category without a missing category.
		  numericL = (model.getColumnClass(5) == Double.class);
		  labelVar = connectCategory((short) 5, false);
	  } else {
		  labelVar = null;
	  }

	  if (model.isAvailable(787)) {
		  NumericVariable numericVar = (NumericVariable) connectRaw((short) 787);
		  int nx = model.getRowCount();
		  Object value = (nx > 0) ? Variable.getValue(numericVar, 0, false) : null;
		  value = (nx > 1) ? Variable.getValue(numericVar, 1, false) : null;
	  }

  	  ////////////////////////////////////

   	  xtestVar = discreteX ? connectCategory((short) 10, missingCategoryOn) : connectRaw((short) 10);
   	  // The separate test variables are bound to the x and y columns again; ytestVar is the y
   	  // variable handed to the star.
   	  ytestVar = connectRaw((short) 11);

   	  ////////////////////////////////////

   	VariableProcessor vp = null;
   	// Collects the rows whose x value is present; example: 5 rows with rows 1 and 3 missing give
   	// obs {0, 2, 4}, obsCount 3 and subset true.
   	int[] obs = null;
   	int obsCount = 0;
   	boolean subset = false;

   	// subset the observations whose x value is not missing
   	if (!missingCategoryOn && missingValueControlVar != null) {
   	  int count = missingValueControlVar.getValueCount();
   	  obs = new int[count];
   	  for (int i = 0; i < count; ++i) {
   		if (!missingValueControlVar.isMissing(i)) {
   		  obs[obsCount++] = i;
   		}
   	  }
   	  if (obsCount < count)
   		subset = true;
   	}

   	// A VariableProcessor is built only when the model sorts by column 10 or rows are subsetted,
   	// and only if there is an x variable or a where expression.
   	if ((model.getSortRole() == 10 || subset) && (xvalueVar != null || model.whereExpression != null)) {
   	  vp = new VariableProcessor();
   	  if (xvalueVar != null) {
   		vp.addVariable(xvalueVar);
   		// Sorting applies only when the model's sort role is column 10.
   		if (model.getSortRole() == 10)
   		  vp.setSort(xvalueVar, 1);
   	  }
   	  if (numericXVar != null)
   		vp.addVariable(numericXVar);

   	  if (urlVar != null)
   		vp.addVariable(urlVar);

   	  // Subsetting also carries the y and label variables, and the observation list is stored on
   	  // the model for other readers.
   	  if (subset) {
   		vp.addVariable(yvalueVar);
   		addVarToVP(vp, labelVar);
   		vp.setSubsetByObservation(obs, obsCount);
   		model.subsetObs = obs;
   		model.subsetObsCount = obsCount;
   	  }
   	  // The model's where clause is added to the processor whenever one is built.
   	  addCRDWhereClause(vp);
   	}

   	////////////////////////////////////

	star = new QCStar(starType);

	// A new star replaces the previous one on every call; its subgroup bounds, y variable, vertex
	// variables and start angle are set before build.
	int igrpLower = QCShewhart.getLowerSubgrpIndex(model);
	int igrpUpper = QCShewhart.getUpperSubgrpIndex(model);

	star.setLowerSubgrpIndex(igrpLower);
	star.setUpperSubgrpIndex(igrpUpper);

	star.setY(ytestVar);

	star.setVertexVars(vertexVars);
	star.setStartDegree(startDegrees);
	// All three radius settings at -1.0 select the default radius of 1.0; any other combination is
	// passed on as user radii.
	if (radius[0] == -1.0 &&
        radius[1] == -1.0 &&
        clipRadius == -1.0) {

        star.setDefaultRadius(1.0);
    } else {
		star.setUserRadius(radius[0], radius[1], clipRadius);
	}

	star.setLabelStyle(labelStyle);
	star.labelType.setValue(QCStarLabel.StarLabel.toInteger(labelType));

	// reset label loop
	boolean b=false;
  	// labelType must not be null, or this switch throws; labels are on only for the OUT, FIRST,
  	// HIGH, ALL and LOW types.
  	switch (labelType) {
		case OUT:
		case FIRST:
		case HIGH:
		case ALL:
		case LOW:
			b=true;
		break;
		default:
			b=false;
	}
	star.labelsOn.setValue(b);

	// build must come before createInternalVariables, which reads the vertex matrix from the
	// star's data model.
	star.build();

	////////////////////////////////////

	createInternalVariables();

	////////////////////////////////////

	// tooltip probe

	CRD crd = model;

	// The probe holds the tooltip: custom tips when column 300 exists, otherwise the id, URL, x
	// value, Y and one formatted value per vertex.
	probe = new Probe();
	probe.setTrimOn(true);

	if (crd.isAvailable(300)) {
		addCustomTips(vp);
	} else {

		// probeID is added as a string only when it is set.
		if (probeID != null) {
			probe.addString(probeIDLabel, "" + probeID);
		}
		if (urlVar != null) {
			probe.addPipe("_URL_", ((StringVariable) urlVar).value);
		}

		// x section

		String xName = "";
		// Subgroup labels, when present, take the place of the x values in the tooltip.
		if (subgrpLabelVar != null) {
			xName = subgrpLabelVar.getLabel();
			probe.addPipe(xName, ((StringVariable) subgrpLabelVar).uniqueValue);
		} else if (xvalueVar != null) {
			xName = xvalueVar.getLabel();
			if (discreteX) {
				probe.addPipe(xName, ((StringVariable) xvalueVar).uniqueValue);
			} else {
				if (numericX) {
					probe.addPipe(xName, ((NumericVariable) xvalueVar).formattedValue);
				} else {
					probe.addPipe(xName, ((StringVariable) xvalueVar).uniqueValue);
				}
			}
		}

		addTooltip(vp, "Y");

		// vertices
			SASFormat sfmt = getFormat(11);
			// Vertex values use the format of column 11, or the default format when it has none.
			GTKFormat fmt = (sfmt == null) ? new GTKFormat(DataModel.defaultFormat) : new GTKFormat(sfmt);

			NumericPipedFormat pipe = null;
			String label = null;
			for (int i=0; i < nVertex; ++i) {

				pipe = new NumericPipedFormat();
				pipe.setFormat(fmt);
				// Each vertex's tooltip value comes from the vertexPipe filled by
				// createInternalVariables above.
				pipe.input.connectFrom(vertexPipe[i]);
				label = vertexVars[i].getLabel();
				probe.addPipe(label, pipe);
			}
	}

    } // connectVars

  	//
    // set up internal variables here
  	//
    private void createInternalVariables() {

	  	////////////////////////////////////
	  	// set up groups
	  	////////////////////////////////////

	    if (groupFillVar != null) {
	    	// Group fill and line tables are built only for the group columns that exist.
	    	createGroupFillVariables();
	    }

	    if (groupLineVar != null) {
	    	createGroupLineVariables();
	    }

	    ////////////////////////////////////
	    // remember the vertex values
	    ////////////////////////////////////

		int nobs = xvalueVar==null ? 1 : xvalueVar.getUniqueValueCount();

		// The data model's vertex matrix is indexed by subgroup and then vertex; it is copied
		// column by column into one pipe per vertex.
		QCStarDataModel dataModel = star.getDataModel();
		double[][] v = dataModel.getVertices();

	   	// The pipes are created only on the first call; later calls empty and refill the same
	   	// vectors, so the tooltip pipes built from them stay connected.
	   	if (vertexPipe==null) {
	   		vertexPipe = new NumericVector[nVertex];
		    for (int k=0;k < nVertex; ++k) {
		    	vertexPipe[k] = new NumericVector();
	        }
		} else {
			//clear
		    for (int i=0;i < nVertex; ++i) {
		    	vertexPipe[i].removeAllValues();
	        }
		}

		// Example: 2 subgroups and 3 vertices give 3 pipes of 2 values each.
		for (int i=0; i < nobs; ++i) {
	        for (int j=0;j < nVertex; ++j) {
	    			double d = v[i][j];
	    			vertexPipe[j].addValue(d);
	        }
		}
    }

    /////////////////////////////////////////////////////

    //
    // group fill variables
    //
    private void createGroupFillVariables() {
    	// Builds groupFillValue2Category; the per-category update runs first, because it calls
    	// sortEmptyGroups and so sets the empty-group table that removeEmptyGroups uses in the
    	// loop.
    	if (groupFillVar == null)
    		return;

    	String[] groups = null;
    	IntegerPipe groupCategory = null;
    	// The class strings of column 3 are used to move empty groups to the end of the category
    	// order.
    	String[] gString = model.isAvailable(3) ? model.getStringAsClassColumn(3, true) : null;

 		// initialize group categories //
 		updateNumberOfGroupFillsPerCategory();

 		////////////////////////////////////
 		// set up groups
 		////////////////////////////////////

 		if (groupFillVar instanceof NumericVariable)
 			groups = getSubsettedDoubleAsClassColumn((short) 3);
 		else
 			groups = getSubsettedStringAsClassColumn((short) 3);


 		// The category pipe depends on whether the group column is numeric or string.
 		if (groupFillVar instanceof NumericVariable)
 			groupCategory = ((NumericVariable) groupFillVar).category;
 		else
 			groupCategory = ((StringVariable) groupFillVar).category;

 		// The map is rebuilt on each call, so values from an earlier model do not stay.
 		groupFillValue2Category = new HashMap();

 		int nobs = xvalueVar==null ? 1 : xvalueVar.getUniqueValueCount();
 		// One entry per subgroup; example: groups {"A", "B", "A"} with categories {0, 1, 0} map A
 		// to 0 and B to 1.
 		for (int i=0; i<nobs; i++) {
 			String group = groups[i];

 			int gcat = 0;
 			// A missing category leaves gcat at 0.
 			try {
 				gcat = groupCategory.getValue(i);
 				if (gString != null)
 					gcat = removeEmptyGroups(gcat, gString[i]);
 			} catch (MissingValueException e) {
 			}

 	 		// Empty and None groups are skipped, so they never get a category and their index
 	 		// color lookups return null.
 	 		if (group.equalsIgnoreCase("Empty") ||					// ignore empty groups
 	 			group.equalsIgnoreCase("None"))
 	 			continue;

 			// The first subgroup of a group value decides its category; later ones are ignored.
 			if (!groupFillValue2Category.containsKey(group))
 				groupFillValue2Category.put(group, new Integer(gcat));
 		}
    }

    //
    // group line variables
    //
    private void createGroupLineVariables() {
    	// Same as createGroupFillVariables, but for line groups on column 46.
    	if (groupLineVar == null)
    		return;

    	String[] groups = null;
    	IntegerPipe groupCategory = null;
    	String[] gString = model.isAvailable(46) ? model.getStringAsClassColumn(46, true) : null;

 		// initialize group categories //
 		updateNumberOfGroupLinesPerCategory();

 		////////////////////////////////////
 		// set up groups
 		////////////////////////////////////

 		if (groupLineVar instanceof NumericVariable)
 			groups = getSubsettedDoubleAsClassColumn((short) 46);
 		else
 			groups = getSubsettedStringAsClassColumn((short) 46);


 		if (groupLineVar instanceof NumericVariable)
 			groupCategory = ((NumericVariable) groupLineVar).category;
 		else
 			groupCategory = ((StringVariable) groupLineVar).category;

 		groupLineValue2Category = new HashMap();

 		int nobs = xvalueVar==null ? 1 : xvalueVar.getUniqueValueCount();
 		for (int i=0; i<nobs; i++) {
 			String group = groups[i];

 			int gcat = 0;
 			try {
 				gcat = groupCategory.getValue(i);
 				if (gString != null)
 					gcat = removeEmptyGroups(gcat, gString[i]);
 			} catch (MissingValueException e) {
 			}

 	 		if (group.equalsIgnoreCase("Empty") ||					// ignore empty groups
 	 			group.equalsIgnoreCase("None"))
 	 			continue;


 			if (!groupLineValue2Category.containsKey(group))
 				groupLineValue2Category.put(group, new Integer(gcat));
 		}
    }


	//
	// true only when there is no model
	//
	public boolean isGroupAllMissings() {

		// Returns true only when there is no model; the column check returns false like the line
		// after it.
		if (model == null) {
			return true;
		}

		if (!(model.isAvailable(3) ||
        	  model.isAvailable(3))) {
		 	return false;
		}
		return false;
	}

	//
	// reset group char variables
	//
	public String[] getGroupFillValues() {
		return getGroupFillValues(false);
	}
	public String[] getGroupLineValues() {
		return getGroupLineValues(false);
	}

	//
	// reset group char variables
	//
	public String[] getGroupFillValues(boolean deleteEmpty) {

		// Returns the unique values of group column 3 in data order or sorted order, or an empty
		// array without a group column.
		if (groupFillVar == null)
			return new String[0];

		String[] values;
		if (groupFillOrder == DATA)
			values = this.getUniqueGroupValues((short) 3);
		else
			values = this.getUniqueGroupValues((short) 3, (groupFillOrder == ASCENDING) ? 1 : 2);

		// Example: {"A", "Empty", "B"} gives {"A", "B"}; the match ignores case, and an array of
		// only Empty or None values gives an empty array.
		if (deleteEmpty) {
			int n=values.length;
			int nEmpty=0;
			for (int i=0; i < n; ++i) {
				String gval = values[i];
		 		if (gval.equalsIgnoreCase("Empty") ||
		 			gval.equalsIgnoreCase("None") )
		 			nEmpty++;
			}

			if (n==nEmpty) {
				return new String[0];
			}

			String[] gv = new String[n-nEmpty];

			int j=0;
			for (int i=0; i < n; ++i) {
				String gval = values[i];
		 		if (! (gval.equalsIgnoreCase("Empty") ||
		 			   gval.equalsIgnoreCase("None") ))
		 			gv[j++] = values[i];
			}
			return gv;
		} else {
			return values;
		}
	}

	//
	// reset group char variables
	//
	public String[] getGroupLineValues(boolean deleteEmpty) {

		// Same as the fill version, but for group column 46 with groupLineOrder deciding between
		// data order and sorted order.
		if (groupLineVar == null)
			return new String[0];

		String[] values;
		if (groupLineOrder == DATA)
			values = this.getUniqueGroupValues((short) 46);
		else
			values = this.getUniqueGroupValues((short) 46, (groupFillOrder == ASCENDING) ? 1 : 2);

		if (deleteEmpty) {
			int n=values.length;
			int nEmpty=0;
			for (int i=0; i < n; ++i) {
				String gval = values[i];
		 		if (gval.equalsIgnoreCase("Empty") ||
		 			gval.equalsIgnoreCase("None") )
		 			nEmpty++;
			}

			if (n==nEmpty) {
				return new String[0];
			}

			String[] gv = new String[n-nEmpty];

			int j=0;
			for (int i=0; i < n; ++i) {
				String gval = values[i];
		 		if (! (gval.equalsIgnoreCase("Empty") ||
		 			   gval.equalsIgnoreCase("None") ))
		 			gv[j++] = values[i];
			}
			return gv;
		} else {
			return values;
		}
	}
	//
	// reset group colors
	//
	public Color[] getGroupFillColors() {
		return	getGroupColors(true);
	}
	public Color[] getGroupLineColors() {
		return	getGroupColors(false);
	}
	/**
	 * Returns one color per group value, fill groups for true and line groups for false; the
	 * chosen encoder must be set, because its color list is read first.
	 */
	public Color[] getGroupColors(boolean fill) {

		Color[] colors = new Color[0];

		if (fill) {

			// Without an index column, colors come from the encoder's color list keyed by group
			// value, and an unknown value gives null.
			HashMap ht = fillColorEncoder.colorList;
			String[] values = getGroupFillValues();

			// fill in values

			colors = new Color[values.length];

			String gval;

			for (int i=0; i < values.length; i++) {

				gval = values[i];

				// Empty and None entries stay null, so the array still lines up with
				// getGroupFillValues.
				if (gval.equalsIgnoreCase("Empty") ||
			 		gval.equalsIgnoreCase("None")) {
			 		colors[i] = null;
			 		continue;
				}

				if (colors[i] == null) {
					if (groupFillIndexVar == null)
				 		colors[i] = (Color) ht.get(gval);
					else
		        		colors[i] = getIndexFillColor(fillColorEncoder, gval, fillAttrs);
				}
			}
		} else {
			// The line branch follows the same steps with the line encoder, the line group values
			// and outlineAttrs.
			HashMap ht = lineColorEncoder.colorList;
			String[] values = getGroupLineValues();

			// fill in values

			colors = new Color[values.length];

			String gval;

			for (int i=0; i < values.length; i++) {

				gval = values[i];

				if (gval.equalsIgnoreCase("Empty") ||
			 		gval.equalsIgnoreCase("None")) {
			 		colors[i] = null;
			 		continue;
				}

				if (colors[i] == null) {
					if (groupLineIndexVar == null)
				 		colors[i] = (Color) ht.get(gval);
					else
		        		colors[i] = getIndexLineColor(lineColorEncoder, gval, outlineAttrs);
				}
			}
		}

		return colors;
	}


	//
	//
	//
	private void updateNumberOfGroupFillsPerCategory() {

		// Sizes the per-category array from the number of x categories and keeps the shared
		// maximum group count for this overlay's key on the source model.
		if (groupFillVar == null)
			return;

		int numCats = xvalueVar==null ? 1 : xvalueVar.getUniqueValueCount();

		// Zero categories return early, leaving the per-category arrays as they were.
		if (numCats == 0)
			return;

		if (model.getSrcModel().maxGroupsPerCategory == null)
			model.getSrcModel().maxGroupsPerCategory = new HashMap();
		// Example key: a y column "Weight" with a group column "Shift" gives "Weight.Shift", or
		// "Weight.Shift.MissingGroup" with the missing group on.
		overlayFillID = model.getColumnName((short) 11) + "." + model.getColumnName((short) 3);
		if (isMissingGroupOn())
			overlayFillID += ".MissingGroup";

		int maxGroups;
		// The stored maximum is reused when another overlay already set it; otherwise it starts at
		// 1, and it is written back unchanged.
		if (model.getSrcModel().maxGroupsPerCategory.get(overlayFillID) != null)
			maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayFillID)).intValue();
		else
			maxGroups = 1;

		// Every fill category gets 1, whatever the shared maximum is.
		groupFillsPerCategory = new int[numCats];
		for (int i = 0; i < numCats; i++)
			groupFillsPerCategory[i] = 1;

		model.getSrcModel().maxGroupsPerCategory.put(overlayFillID, new Integer(maxGroups));

		// The category lists are built last, which also refreshes the empty-group table.
		groupFillCategoryLists = getGroupFillCategoryLists();
	}

	//
	//
	//
	private void updateNumberOfGroupLinesPerCategory() {

		if (groupLineVar == null)
			return;

		// Line version: same steps as the fill version on column 46, but each category gets the
		// shared maximum.
		int numCats = xvalueVar==null ? 1 : xvalueVar.getUniqueValueCount();

		if (numCats == 0)
			return;

		if (model.getSrcModel().maxGroupsPerCategory == null)
			model.getSrcModel().maxGroupsPerCategory = new HashMap();
		overlayLineID = model.getColumnName((short) 11) + "." + model.getColumnName((short) 46);
		if (isMissingGroupOn()) overlayLineID += ".MissingGroup";

		int maxGroups;
		if (model.getSrcModel().maxGroupsPerCategory.get(overlayLineID) != null)
			maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayLineID)).intValue();
		else
			maxGroups = 1;

		// Every line category gets the stored maximum, or 1 when none was stored yet.
		groupLinesPerCategory = new int[numCats];
		for (int i = 0; i < numCats; i++)
			groupLinesPerCategory[i] = maxGroups;

		model.getSrcModel().maxGroupsPerCategory.put(overlayLineID, new Integer(maxGroups));

		groupLineCategoryLists = getGroupLineCategoryLists();
	}

	//
	//
	//
	private ArrayList[] getGroupFillCategoryLists() {

			// Builds, for each x category, the list of group categories that occur in it; the
			// first part maps each unique group index to its place in the value list.
			int nGrp = groupFillVar.getUniqueValueCount();
			String[] gvalues = getGroupFillValues();

			// Must run before any removeEmptyGroups call below, since it sets the table and count
			// that call reads.
			sortEmptyGroups(gvalues);
			subToColumnGroupFillCategory = new int[nGrp];

			// second column may have a different value map
			int n2 = groupFillStringVar.getUniqueValueCount();
			HashMap value2ColumnCategory = new HashMap();
			for (int i=0; i < nGrp; ++i) {
				try {
					// In data order, a unique value's column category is its position in
					// getGroupFillValues, moved by removeEmptyGroups when empties exist, or -1
					// when the value is not found.
					if (groupFillOrder == DATA) {
						String v = groupFillStringVar.uniqueValue.getValue(i);
						int groupCategory_column = getGroupCategoryInDataColumn(v, gvalues);
						groupCategory_column = removeEmptyGroups(groupCategory_column, v);
						value2ColumnCategory.put(v, new Integer(groupCategory_column));
						subToColumnGroupFillCategory[i] = groupCategory_column;
					} else {
						// Sorted orders map each unique index to itself.
						subToColumnGroupFillCategory[i] = i;
					}
				} catch (MissingValueException e) {
					//pass over
				}
			}

		// Without x there is one category holding every group index, 0 to the group count minus
		// one.
		if (xvalueVar == null) {
			ArrayList list = new ArrayList();

			for (int i = 0; i < groupFillVar.getUniqueValueCount(); i++)
				list.add(new Integer(i));

			if (groupFillOrder != DATA)
				Collections.sort(list);

			return new ArrayList[] { list };
		}

		// One list per unique x value, indexed by the x category pipe.
		int nCat = xvalueVar instanceof StringVariable
			? ((StringVariable) xvalueVar).getUniqueValueCount()
			: ((NumericVariable) xvalueVar).getUniqueValueCount();
		ArrayList[] list = new ArrayList[nCat];
		for (int i = 0; i < nCat; i++)
			list[i] = new ArrayList();

		IntegerPipe xvalueCategory;
		if (xvalueVar instanceof NumericVariable)
			xvalueCategory = ((NumericVariable) xvalueVar).category;
		else
			xvalueCategory = ((StringVariable) xvalueVar).category;

		IntegerPipe groupCategory;
		if (groupFillVar instanceof NumericVariable)
			groupCategory = ((NumericVariable) groupFillVar).category;
		else
			groupCategory = ((StringVariable) groupFillVar).category;

		// The class strings are read only when empty groups exist, because only then can
		// removeEmptyGroups change a category.
		String[] gString = nEmptyGroupFills > 0 ? model.getStringAsClassColumn(3, true) : null;
		int n = xvalueVar.getValueCount();

		// Each x category collects its distinct group categories in first-seen order. A row with
		// a missing value is skipped, and later rows are still added.
		for (int i = 0; i < n; i++) {
			try {
				int xcat = xvalueCategory.getValue(i);
				int gcat = groupCategory.getValue(i);

				if (gString != null)
					gcat = removeEmptyGroups(gcat, gString[i]);

				Integer IG = new Integer(gcat);
				if (!list[xcat].contains(IG))
					list[xcat].add(IG);
			} catch (MissingValueException e) {
				// do nothing
			}
		}

		// Sorted orders sort each category's group indexes ascending; data order keeps first-seen
		// order.
		if (groupFillOrder != DATA) {
			for (int i = 0; i < nCat; i++)
				Collections.sort(list[i]);
		}

		return list;
	}

	//
	//
	//
	private ArrayList[] getGroupLineCategoryLists() {

			// Line version of getGroupFillCategoryLists on groupLineVar and groupLineStringVar.
			int nGrp = groupLineVar.getUniqueValueCount();
			String[] gvalues = getGroupLineValues();

			sortEmptyGroups(gvalues);
			subToColumnGroupLineCategory = new int[nGrp];

			// second column may have a different value map
			int n2 = groupLineStringVar.getUniqueValueCount();
			HashMap value2ColumnCategory = new HashMap();
			for (int i=0; i < nGrp; ++i) {
				try {
					if (groupFillOrder == DATA) {
						String v = groupLineStringVar.uniqueValue.getValue(i);
						int groupCategory_column = getGroupCategoryInDataColumn(v, gvalues);
						groupCategory_column = removeEmptyGroups(groupCategory_column, v);
						value2ColumnCategory.put(v, new Integer(groupCategory_column));
						subToColumnGroupLineCategory[i] = groupCategory_column;
					} else {
						subToColumnGroupLineCategory[i] = i;
					}
				} catch (MissingValueException e) {
					//pass over
				}
			}

		if (xvalueVar == null) {
			ArrayList list = new ArrayList();

			for (int i = 0; i < groupLineVar.getUniqueValueCount(); i++)
				list.add(new Integer(i));

			if (groupLineOrder != DATA)
				Collections.sort(list);

			return new ArrayList[] { list };
		}

		int nCat = xvalueVar instanceof StringVariable
			? ((StringVariable) xvalueVar).getUniqueValueCount()
			: ((NumericVariable) xvalueVar).getUniqueValueCount();
		ArrayList[] list = new ArrayList[nCat];
		for (int i = 0; i < nCat; i++)
			list[i] = new ArrayList();

		IntegerPipe xvalueCategory;
		if (xvalueVar instanceof NumericVariable)
			xvalueCategory = ((NumericVariable) xvalueVar).category;
		else
			xvalueCategory = ((StringVariable) xvalueVar).category;

		IntegerPipe groupCategory;
		if (groupLineVar instanceof NumericVariable)
			groupCategory = ((NumericVariable) groupLineVar).category;
		else
			groupCategory = ((StringVariable) groupLineVar).category;

		String[] gString = nEmptyGroupLines > 0 ? model.getStringAsClassColumn(46, true) : null;
		int n = xvalueVar.getValueCount();

		for (int i = 0; i < n; i++) {
			try {
				int xcat = xvalueCategory.getValue(i);
				int gcat = groupCategory.getValue(i);

				if (gString != null)
					gcat = removeEmptyGroups(gcat, gString[i]);

				Integer IG = new Integer(gcat);
				if (!list[xcat].contains(IG))
					list[xcat].add(IG);
			} catch (MissingValueException e) {
				// do nothing
			}
		}

		if (groupLineOrder != DATA) {
			for (int i = 0; i < nCat; i++)
				Collections.sort(list[i]);
		}

		return list;
	}


	/**
	 * Linear search that returns the position of gv in gvalues, or -1; example: "B" in {"A", "B"}
	 * gives 1.
	 */
	private int getGroupCategoryInDataColumn (String gv, String[] gvalues) {
		for (int g=0; g < gvalues.length; g++)
			if (gvalues[g].equals(gv))
				return g;
		return -1;
	}

	/**
	 * Rebuilds the empty-group table: non-Empty values first in their order, then every "Empty"
	 * value; only "Empty" is moved, not "None".
	 */
	private void sortEmptyGroups(String[] gvalues) {

		// The count and table are cleared first, so with removal disabled removeEmptyGroups sees
		// no table and changes nothing.
		nEmptyGroupFills = 0;
		tableEmptyGroupFills = null;
		if (!removeEmptyGroupFills)
			return;

		if (groupFillVar != null && gvalues != null) {
			int n = gvalues.length;
			tableEmptyGroupFills = new String[n];
			int iempty=0;
			// Example: {"Empty", "A", "B"} becomes {"A", "B", "Empty"} with nEmptyGroupFills 1.
			for (int i=0; i < n; ++i) {
				String gval = gvalues[i];
				if (! gval.equalsIgnoreCase("Empty"))
						tableEmptyGroupFills[iempty++]=gvalues[i];
			}
			for (int i=0; i < n; ++i) {
				String gval = gvalues[i];
				if (gval.equalsIgnoreCase("Empty")) {
					tableEmptyGroupFills[iempty++]=gvalues[i];
					nEmptyGroupFills++;
				}
			}
		}
	}

	/**
	 * Replaces a group category with the position of its value in the empty-group table; with the
	 * table above, "A" gives 0 and "Empty" gives 2.
	 */
	private int removeEmptyGroups(int gcat, String gval) {

		if (groupFillVar == null)
			return gcat;

		// Without empty groups the category is returned unchanged.
		if (nEmptyGroupFills == 0)
			return gcat;

		if (tableEmptyGroupFills == null)
			return gcat;

		int n = tableEmptyGroupFills.length;

		// A value not found in the table keeps its original category.
		for (int i=0; i<n; i++){
			String value = tableEmptyGroupFills[i];
			if (gval.equals(value)) {
				gcat=i;
				break;
			}
		}

		return gcat;

	}

	/************** MARGINS ************************************************************************/

	/**
	 * Computes the inner margin needed by the stars. The star radius is reduced
	 * when the stars do not fit between the subgroups.
	 */
	@Override
	public Insets getPreferredInnerMargin() {
		// Computes the offsets that keep the edge stars in view, and shrinks the star when its
		// radius is wider than the space between neighbouring subgroups.
		double xWidth = xEncoder.getOutputMax() - xEncoder.getOutputMin();
		double axisLength = xEncoder.getUpperLimit() - xEncoder.getLowerLimit();
		int nPanel = QCShewhart.getNPanel();
		int left = 0;
		int right = 0;
		// The inner and outer settings are passed to the graph model first, and their result is
		// not kept.
		double inner = radius[0];
		double outer = radius[1];

		getPreferredRadius(axisLength, nPanel, true, outer, inner);

		// The first offsets use the star's current radius.
		Insets inset = computeOffsets();
		left = inset.left;
		right = inset.right;

		// outer radius that fits between two neighbouring stars
		double niceSpace = QCMargins.getStarBetweenOffset();
		// Example: axis 600 pixels, left and right offsets 20, 5 panels and a gap of 10 give (600
		// - 40) / 4 = 140, minus 10 is 130, halved to an outer radius of 65; with 1 panel the
		// division is by zero and the double result does not shrink the star.
		outer = axisLength - (left + right);
		outer /= (double) (nPanel - 1);
		outer -= niceSpace;
		outer /= 2.0;

		// A default inner radius is half the outer radius for CORONA stars and a third for other
		// types, so 65 gives 32.5 or about 21.7.
		if (radius[0] == -1.0)
			inner = (starType == AQCStar.StarType.CORONA) ? outer / 2.0 : outer / 3.0;
		else
			inner = radius[0];

		QCStarGraphModel graphModel = star.getGraphModel();
		double starRadius = graphModel.getRadius();
		// The offsets are computed again after shrinking, because they depend on the star's vertex
		// extents.
		if (outer < starRadius) {
			setPreferredRadius(outer, inner);
			inset = computeOffsets();
		}
		return inset;
	}

	//
	// offsets needed so that the outer stars are not clipped
	//
	private Insets computeOffsets() {
		// Returns pixel insets: on each side, the part of the star's extent that the empty axis
		// space cannot hold, plus a default or user offset.
		double offset = 0.0;
		int left = 0;
		int right = 0;
		int top = 0;
		int bottom = 0;

		// x
		ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap) xEncoder.getValueMap();
		double omax = map.getOutputMax();
		double omin = map.getOutputMin();
		double imax = map.getInputMax();
		double imin = map.getInputMin();
		// ratio converts data units to pixels; for example an output span of 400 over an input
		// span of 20 gives 20 pixels per unit.
		double ratio = Math.abs((omax - omin) / (imax - imin));

		double dflt = QCMargins.getAxisOuterY();
		int ichart = chart.getChartLevel();
		// A user offset of -1.0 means none, in which case the default axis offset is used.
		double xuser = QCShewhart.getUserOffset((byte) 1, ichart);
		double yuser = QCShewhart.getUserOffset((byte) 2, ichart);
		boolean adjusted = false;

		// The left side needs a numeric x; a non-numeric first value gives NaN and leaves left at
		// 0.
		double x = getXMin();
		if (!Double.isNaN(x)) {
			offset = getPreferredLeftOffset();
			double d = x - imin;
			double space = Math.max(d * ratio, 0.0);
			// Example: x minimum 1, axis minimum 0 and ratio 20 give 20 pixels of space; a star
			// extent of 30 adds ceil(10) = 10 to the left inset.
			if (space <= offset) {
				d = Math.ceil(offset - space);
				left += (int) d;
			}
			// The default or user offset is added whether or not the star needed extra room.
			left = (int) (left + (xuser == -1.0 ? dflt : xuser));
		}

		x = getXMax();
		if (!Double.isNaN(x)) {
			offset = getPreferredRightOffset();
			double d = imax - x;
			double space = Math.max(d * ratio, 0.0);
			if (space <= offset) {
				d = Math.ceil(offset - space);
				right += (int) d;
			}
			right = (int) (right + (xuser == -1.0 ? dflt : xuser));
		}

		// y
		map = (ContinuousRangeToNumericMap) yEncoder.getValueMap();
		omax = map.getOutputMax();
		omin = map.getOutputMin();
		imax = map.getInputMax();
		imin = map.getInputMin();
		ratio = Math.abs((omax - omin) / (imax - imin));

		// Top and bottom also tell the chart whether their offset was adjusted, and a user y
		// offset is added twice.
		double y = getYMax();
		if (!Double.isNaN(y)) {
			offset = getPreferredTopOffset();
			double d = imax - y;
			double space = Math.max(d * ratio, 0.0);
			// Space larger than the star's extent adds nothing and marks the side as not adjusted.
			if (space <= offset) {
				d = Math.ceil(offset - space);
				top += (int) d;
				adjusted = true;
			} else {
				adjusted = false;
			}
			if (yuser == -1.0) {
				if (adjusted) {
					chart.setAdjustedTopOffsetOn(true);
					chart.setAdjustedTopOffset(dflt);
				} else {
					chart.setAdjustedTopOffsetOn(false);
				}
				top = (int) (top + dflt);
			} else {
				// With a user y offset, the chart is always told the offset was adjusted to the
				// default.
				chart.setAdjustedTopOffsetOn(true);
				chart.setAdjustedTopOffset(dflt);
				top = (int) (top + 2.0 * yuser);
			}
		}

		y = getYMin();
		if (!Double.isNaN(y)) {
			offset = getPreferredBottomOffset();
			double d = y - imin;
			double space = Math.max(d * ratio, 0.0);
			if (space <= offset) {
				d = Math.ceil(offset - space);
				bottom += (int) d;
				adjusted = true;
			} else {
				adjusted = false;
			}
			if (yuser == -1.0) {
				if (adjusted) {
					chart.setAdjustedBottomOffsetOn(true);
					chart.setAdjustedBottomOffset(dflt);
				} else {
					chart.setAdjustedBottomOffsetOn(false);
				}
				bottom = (int) (bottom + dflt);
			} else {
				chart.setAdjustedBottomOffsetOn(true);
				chart.setAdjustedBottomOffset(dflt);
				bottom = (int) (bottom + 2.0 * yuser);
			}
		}

		// Insets take top, left, bottom, right, in that order.
		Insets inset = new Insets(top, left, bottom, right);
		return inset;
	}

	/**
	 * Sets both radii on the graph model and passes the outer one to QCShewhart as the glyph
	 * offset; it does nothing without a graph model.
	 */
	private void setPreferredRadius(double outer, double inner) {
		QCStarGraphModel graphModel = star.getGraphModel();
		if (graphModel == null)
			return;
		graphModel.setRadius(outer, inner);
		QCShewhart.setGlyphOffset(outer);
	}

	/**
	 * Returns the graph model's preferred radius for the given axis length and tick count, or 0.0
	 * without a graph model.
	 */
	private double getPreferredRadius(double axisLength, double nTick, boolean saveRadius, double outer, double inner) {
		QCStarGraphModel graphModel = star.getGraphModel();
		if (graphModel == null)
			return 0.0;
		double radius = graphModel.computePreferredRadius(axisLength, nTick, saveRadius, outer, inner);
		return radius;
	}

	/**
	 * Returns the first row's x value, or NaN when it is not a Double, as with string x or a
	 * missing value.
	 */
	private double getXMin() {
		Object o = Variable.getValue(xvalueVar, 0, false);
		if (!(o instanceof Double))
			return Double.NaN;
		double d = (Double) o;
		return d;
	}

	/**
	 * Reads the row at index uniqueValueCount - 1 and returns it as a double, or NaN when it is
	 * not a Double.
	 */
	private double getXMax() {
		int nObs = xvalueVar.getUniqueValueCount();
		Object o = Variable.getValue(xvalueVar, nObs - 1, false);
		if (!(o instanceof Double))
			return Double.NaN;
		double d = (Double) o;
		return d;
	}

	/**
	 * Scans the first nObs rows, where nObs is the subgroup count, skipping non-Double values; NaN
	 * means none were numeric.
	 */
	private double getYMin() {
		double min = Double.NaN;
		boolean init = false;
		int nObs = xvalueVar==null ? 1 : xvalueVar.getUniqueValueCount();
		for (int i=0; i < nObs; ++i) {
			Object o = Variable.getValue(yvalueVar, i, false);
			if (o instanceof Double) {
				double value = (Double) o;
				if (!init) {
					min = value;
					init = true;
				} else if (value < min) {
					min = value;
				}
			}
		}
		return min;
	}

	/**
	 * Same scan as getYMin, keeping the largest value.
	 */
	private double getYMax() {
		double max = Double.NaN;
		boolean init = false;
		int nObs = xvalueVar==null ? 1 : xvalueVar.getUniqueValueCount();
		for (int i=0; i < nObs; ++i) {
			Object o = Variable.getValue(yvalueVar, i, false);
			if (o instanceof Double) {
				double value = (Double) o;
				if (!init) {
					max = value;
					init = true;
				} else if (value > max) {
					max = value;
				}
			}
		}
		return max;
	}

	//
	// largest radius of the reference circles
	//
	private double getMaxReference() {
		// Returns the largest star radius over the reference values, or 0.0 when reference circles
		// are off or unset.
		if (refs && refValues != null) {
			int n = refValues.length;
			double max = 0.0;
			QCStarCircle[] circles = new QCStarCircle[n];
			for (int i=0; i < n; ++i) {
				new QCStarCircle();
				double radius = star.getRValue(refValues[i]);
				max = Math.max(radius, max);
			}
			return max;
		}
		return 0.0;
	}

	/**
	 * Left extent of the first subgroup's star (vertex element 0), raised to the largest reference
	 * radius and rounded half up; example: 12.4 against a reference of 15 gives 15.
	 */
	private int getPreferredLeftOffset() {
		double[] v = computeVertices(0);
		if (v == null)
			return 0;
		double d = Math.abs(v[0]);
		double ref = getMaxReference();
		d = Math.max(d, ref);
		return (int) (d + 0.5);
	}

	/**
	 * Right extent (element 1) of the last subgroup's star, with the same reference and rounding
	 * rules.
	 */
	private int getPreferredRightOffset() {
		int nObs = xvalueVar==null ? 1 : xvalueVar.getUniqueValueCount();
		double[] v = computeVertices(nObs - 1);
		if (v == null)
			return 0;
		double d = Math.abs(v[1]);
		double ref = getMaxReference();
		d = Math.max(d, ref);
		return (int) (d + 0.5);
	}

	/**
	 * Finds the subgroup with the largest y, keeping the first one on ties; example: y {4, 9, 9}
	 * picks index 1, and element 3 of its vertices gives the top extent.
	 */
	private int getPreferredTopOffset() {
		double max = Double.NaN;
		boolean init = false;
		int igrp = 0;
		int nObs = xvalueVar==null ? 1 : xvalueVar.getUniqueValueCount();
		for (int i=0; i < nObs; ++i) {
			Object o = Variable.getValue(yvalueVar, i, false);
			if (o instanceof Double) {
				double value = (Double) o;
				if (!init) {
					igrp = i;
					max = value;
					init = true;
				} else if (value > max) {
					igrp = i;
					max = value;
				}
			}
		}
		double[] v = computeVertices(igrp);
		if (v == null)
			return 0;
		double d = Math.abs(v[3]);
		double ref = getMaxReference();
		d = Math.max(d, ref);
		return (int) (d + 0.5);
	}

	/**
	 * Finds the subgroup with the smallest y and uses element 2 of its vertices as the bottom
	 * extent.
	 */
	private int getPreferredBottomOffset() {
		double min = Double.NaN;
		boolean init = false;
		int igrp = 0;
		int nObs = xvalueVar==null ? 1 : xvalueVar.getUniqueValueCount();
		for (int i=0; i < nObs; ++i) {
			Object o = Variable.getValue(yvalueVar, i, false);
			if (o instanceof Double) {
				double value = (Double) o;
				if (!init) {
					igrp = i;
					min = value;
					init = true;
				} else if (value < min) {
					igrp = i;
					min = value;
				}
			}
		}
		double[] v = computeVertices(igrp);
		if (v == null)
			return 0;
		double d = Math.abs(v[2]);
		double ref = getMaxReference();
		d = Math.max(d, ref);
		return (int) (d + 0.5);
	}

	/**
	 * Returns null when the star has no graph model, which the offset methods turn into 0.
	 */
	private double[] computeVertices(int igrp) {
		QCStarGraphModel graphModel = star.getGraphModel();
		if (graphModel == null)
			return null;
		return graphModel.computeVertices(igrp);
	}

	/**
	 * Recomputes every vertex on the graph model when one exists.
	 */
	private void computeVertices() {
		QCStarGraphModel graphModel = star.getGraphModel();
		if (graphModel == null)
			return;
		graphModel.computeVertices();
	}

	private void validateData() {
	}

	/**
	 * Returns the index of the first unique x equal to value using exact double comparison, or -1
	 * when none matches or a missing unique value is reached first.
	 */
	private int getValueIndex(double value) {
		NumericPipe np = ((NumericVariable) xvalueVar).uniqueValue;
		int num = xvalueVar.getUniqueValueCount();
		int index = -1;
		try {
			for (int i=0; i < num; ++i) {
				if (value == np.getValue(i))
					return i;
			}
			return index;
		} catch (MissingValueException e) {
			return index;
		}
	}

	/**
	 * Compares after trimming both sides, so "  A " matches "A"; a missing unique value ends the
	 * search with -1.
	 */
	private int getValueIndex(String value) {
		StringPipe sp = ((StringVariable) xvalueVar).uniqueValue;
		int num = xvalueVar.getUniqueValueCount();
		int index = -1;
		try {
			for (int i=0; i < num; ++i) {
				if (value.trim().equals(sp.getValue(i).trim()))
					return i;
			}
			return index;
		} catch (MissingValueException e) {
			return index;
		}
	}

	/************** BUILD **************************************************************************/


	//
	// build
	//
	protected void makeElements() {


	} // makeElements


    /**
     * Returns the encoder that is mapped by dim.
     * @param dimension
     * @return  dimensional mapping
     */
     public Encoder getEncoder(byte dimension){
        // Only dimensions 1 and 2 are returned; the color and line encoders stored by setEncoder
        // give null here.
        Encoder  re = null;
        switch (dimension){
        	case 1:
                re = this.xEncoder;
                break;
            case 2:
                re = this.yEncoder;
                break;
            default:
                break;
        }
        return re;
     }

//
// helper methods for setting into QCOG
//

	public boolean isFillOn() {
		// Returns true regardless of fillOn; getFillOn returns the actual flag.
		return true;
	}

	/**
	 * The star's outer graph radius stands for its width.
	 */
	public double getStarWidth() {
		return star.getGraphRadiusOuter();
	}

	/**
	 * The width goes straight to the star and does not mark the network for reconnection.
	 */
	public void setStarWidth(double w) {
		star.setGraphRadius(w);
	}

	public LineAttrs getOutlineAttrs() {
		return outlineAttrs;
	}

	public boolean getFillOn() {
		return fillOn;
	}
	/**
	 * Read at the next connect and by the margin code; this setter does not set needConnect.
	 */
	public void setRefsOn (boolean b) {
		refs=b;
	}

	public boolean getRefsOn() {
		return refs;
	}

	/**
	 * draw reads this flag on each call, but the fill color pipes are built only at connect.
	 */
	public void setFillOn (boolean b) {
		fillOn=b;
	 }

	public void setTransparentFill (boolean b) {
		transparentFill=b;
	}

	public FillAttrs getFillAttrs() {
		return fillAttrs;
	}

	public LineAttrs getRefsAttrs() {
		return refAttrs;
	}

	public LineAttrs getSpokeAttrs() {
		return spokeAttrs;
	}

	public TextStyle getLabelStyle() {
		return labelStyle;
	}

	public TextStyle getLegendStyle() {
		return legendStyle;
	}

	/**
	 * connectVars gives the style to the new star and connectNetwork reads its color and font for
	 * labels, so a replacement takes effect at the next connect.
	 */
	public void setLabelStyle(TextStyle ts) {
		labelStyle=ts;
	}

	/**
	 * Returns one outline pattern when there is no group fill column, no line encoder, or
	 * useOutlinePattern is set; otherwise one pattern per line group value.
	 */
	public int[] getLinePatterns() {

		if (groupFillVar == null || lineEncoder == null || useOutlinePattern)
			return new int[] { outlineAttrs.getLinePattern() };

		HashMap ht = lineEncoder.styleList;
		String[] values = getGroupLineValues();

		// fill in values

		int[] patterns = new int[values.length];
        String gval;

		for (int i=0; i < values.length; i++) {
			gval = values[i];

			patterns[i] = -1;

	        // A non-negative TUKEYGROUP pattern wins; a negative one falls through to the encoder
	        // rules below.
	        if (hasAttrVar("TUKEYGROUP")) {
	    		DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
	    		int p = groupAttrMapper.getLinePattern(gval);
	    		if (p >= 0)
	    			patterns[i]=p;
	        }

	        // Empty and None use the outline pattern, other values use the encoder's style by
	        // value, or the index style when a line index column exists.
	        if (patterns[i] < 0) {
	        	LineAttrs la;
	        	if (gval.equalsIgnoreCase("Empty") || gval.equalsIgnoreCase("None"))
	        		la = outlineAttrs;
	        	else if (groupLineIndexVar == null)
	        		la = (LineAttrs) ht.get(gval);		// line attrs
	        	else
	        		la = getIndexLineAttrs(lineEncoder, gval, outlineAttrs);
	        	patterns[i] = la.getLinePattern();
			}
		}
		return patterns;
	}

	public int[] getLineWidths() {
	    // Always a single entry; the legend cycles over it for every group.
	    return new int[] { outlineAttrs.getWidth() };
	}

	public Color[] getLineColors() {
		// No line encoder gives an empty array, which the legend treats as black.
		if (lineColorEncoder == null)
			return new Color[0];
		if (groupLineVar != null && !useOutlineColor) {
			return getGroupLineColors();
		}
		return new Color[] { outlineAttrs.getColor() };
	}

	public Color[] getFillColors() {

		// Returns no colors without a fill encoder or with fill off, group colors when grouped and
		// not forced, and otherwise one fillAttrs color.
		if (fillColorEncoder == null)
			return new Color[0];
		if (fillOn) {
			if (groupFillVar != null && !useFillColor) {
				return getGroupFillColors();
			}
			return new Color[] { applyInfillTransparency(fillAttrs) };
		}
		return new Color[0];
	}

	/**
	 * Nothing to update for this overlay.
	 */
	@Override
	public void updateNetworkElements() {
	}

	/**
	 * Returns the clip setting of the overlay within the frame.
	 */
	public QCClipType getClipType() {
		return QCClipType.OUTER;
	}

	/**
	 * Extends the default implementation to accommodate the margin needed for the glyph.
	 *
	 * @param dim A valid dimension constant, eg X = 1, Y = 2
	 *
	 * @return the margin
	 */
	public double getPhaseBoxMargin(byte dim) {
		// Only a phase box response gets a margin, and only on x and y, where it is half the glyph
		// width; example: glyphWidth 20 gives 10.
		double margin = 0;
		if (isaPhaseBoxResponse()) {
			switch (dim) {
			case 1:
			case 2:
				margin = glyphWidth;
				margin /= 2;
				break;
			default:
				margin = 0;
				break;
			}
		}
		return margin;
	}

	public boolean hasLegend(int attrType) {
		// The accepted types are exactly the ones getLegendItems builds entries for.
		boolean rc = false;
		switch (attrType) {
		case 0:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 10:
		case 11:
			rc = true;
			break;
		default:
			break;
		}
		return rc;
	}

	/**
	 * Builds legend entries for one attribute type: one per vertex for type 0, line entries per
	 * line group for 4, 5, 6 and 10, and fill or line entries per fill group for 7, 8 and 11.
	 */
	public LegendItem[] getLegendItems(int attrType) {

		LegendItem[] entries = null;

		// Colors, patterns and widths are fetched once and then cycled by group position.
		Color[] fcolor = getFillColors();
		Color[] lcolor = getLineColors();
		int[]   pattern = getLinePatterns();
		int[]	width = getLineWidths();

		int i,j,j1;
		Color  color;

		int n;
		int n2 = 0;
		String gval;
		int iwidth;
		int ipattern;


		String[] values;

		LineAttrs attr;
		FillAttrs attr3;
		LineAttrs attr2;

		// With an opaque fill star the line entries are drawn 1 pixel wide, matching the drawn
		// outlines.
		boolean fill = AQCStar.StarType.fill(starType) && fillOn;

		boolean testGap=false;		// turn on and off spacing / indentation in legend
		String betweenGap = "   ";	//   set any value
		String withinGap = " ";		//   set any value

		String value;

		Font font;
		int style;
		TextAttrs attr4;
		TextAttrs attrItalic;

		switch (attrType) {
			case 0:

				// fill in values

				entries = new LegendItem[nVertex];

				// each entry is italic and the vertex value list is in non-italic.

				// CREATE font
				font = legendStyle.getFont();
                color = legendStyle.getColor();
				style  = font.getStyle();

				attr4 = new TextAttrs();
                attr4.setFont(font);
                attr4.setColor(color);

				attrItalic = new TextAttrs();
                // Adding 2 (Font.ITALIC) to the style turns plain into italic and bold into bold
                // italic.
                attrItalic.setFont(font.deriveFont(style+2));
                attrItalic.setColor(color);

			    LegendItem entry=null;
			    Vertex v=null;
			    String label;

				for (i=0; i < nVertex; i++) {

					v = vertex[i];

					// The entry's text is entryValue, since it replaces varLabel on the next line.
					label = v.varLabel;
					label = v.entryValue;

					entry  = new LegendItem(attrItalic, null, label, attr4);

					// With testGap false, the symbol text is entryLabel without padding.
					label = v.entryLabel;
                    if (testGap) {
                    	if (i > 0)
				    		label = betweenGap + label + withinGap;
						else
				    		label = label + withinGap;
				    }

				    entries[i] = entry;
				    entries[i].setSymbolText(label);
				}
				break;
			case 4:
			case 5:
			case 6:
			case 10:

				values = getGroupLineValues();
				value = getLegendLabel();
				// Without group values, a single entry uses the legend label; with no legend label
				// either, null is returned.
				if (values == null || values.length == 0 || values.length == 1 && values[0] == null) {
					values = value == null ? null : new String[] { value };
				}
				n = values == null ? 0 : values.length;
				if (n == 0)
                	return null;
				// calc how many entries

				n2 = 0;
				// Only groups other than Empty and None get an entry.
				for (i=0; i < values.length; i++) {
					gval = values[i];
					if (! (gval.equalsIgnoreCase("Empty") ||
					 	   gval.equalsIgnoreCase("None")) )
					 n2++;
				}

				// group colors

				lcolor = getLineColors();
				entries = new LegendItem[n2];

				iwidth=-1;
				color=null;
				ipattern=-1;
				gval=null;

				for (i= 0, j=0; i < n; i++) {

					gval = values[i];

					if (gval.equalsIgnoreCase("Empty") ||
						gval.equalsIgnoreCase("None"))
						continue;

					attr = new LineAttrs();

					// Attributes cycle by the position in the value list, not by entry count;
					// example: 2 colors and 5 values give value 3 the second color.
					color = lcolor.length > 0 ? lcolor[i % lcolor.length] : Color.BLACK;
					attr.setColor(color);

					ipattern = pattern.length > 0 ? pattern[i % pattern.length] : 1;
					attr.setLinePattern(ipattern);

					iwidth = width.length > 0 ? width[i % width.length] : 1;
					if (fill) iwidth=1;
					attr.setWidth(iwidth);

		            // A skin type of 0 uses the plain entry; other skins pass the skin type on.
		            if (skinType == 0) {
		                entries[j] = new LegendItem(attr, null, gval, null);
		            } else {
		                entries[j] = new LegendItem(attr, null, gval, null, null, skinType);
		            }
					j++;
				}
				break;
			case 7:
			case 8:
			case 11:

				values = getGroupFillValues();
				value = getLegendLabel();
				if (values == null || values.length == 0 || values.length == 1 && values[0] == null) {
					values = value == null ? null : new String[] { value };
				}
				n = values == null ? 0 : values.length;
				if (n == 0)
                	return null;
				// calc how many entries

				n2 = 0;
				for (i=0; i < values.length; i++) {
					gval = values[i];
					if (! (gval.equalsIgnoreCase("Empty") ||
					 	   gval.equalsIgnoreCase("None")) )
					 n2++;
				}
				entries = new LegendItem[n2];

				// no fill colors: line entries
			   	if (fcolor.length == 0) {
					// Without fill colors the fill legend falls back to line entries, skipping
					// only "Empty" values.
					attr = new LineAttrs();
			    	for (i= 0, j=0; i < n; i++) {
			    		gval = values[i];
						if (gval.equalsIgnoreCase("Empty"))
							continue;
			    		Color color1 = lcolor.length > 0 ? lcolor[i % lcolor.length] : Color.BLACK;
					 	attr.setColor(color1);
	                	ipattern = pattern.length > 0 ? pattern[i % pattern.length] : 1;
	                	attr.setLinePattern(ipattern);
						iwidth = width.length > 0 ? width[i % width.length] : 1;
						attr.setWidth(iwidth);
			            if (skinType == 0) {
			                entries[j] = new LegendItem(attr, null, gval, null);
			            } else {
			                entries[j] = new LegendItem(attr, null, gval, null, null, skinType);
			            }
	                	j++;
			    	}
			    	return entries;
			   	} else {
			        // Skin images are loaded once for all fill entries.
			        Image legendSkin = loadLegendSkinImage();
			        Image[] legendPixelBender = loadLegendPixelBenderImages();
			        attr3 = null;
			        attr2 = null;
			    	for (i= 0, j1=0; i < n; i++) {
			    		gval = values[i];
						if (gval.equalsIgnoreCase("Empty"))
							continue;
			    		// Fill entries are built only for non-null colors, each with a 1 pixel
			    		// black solid outline.
			    		Color color1 = fcolor[i % fcolor.length];
			    		if (color1 != null) {
			    			attr3 = new FillAttrs();
				    		attr3.setColor(color1);
			    			attr2 = new LineAttrs();
			    			attr2.setColor(Color.BLACK);
				    		attr2.setLinePattern(1);
				    		attr2.setWidth(1);
				    		if (skinType == 0) {
			                 	entries[j1] = new LegendItem(attr3, attr2, gval, null);
				    		} else {
				    			entries[j1] = new LegendItem(attr3, attr2, gval, null,legendSkin,skinType,legendPixelBender);
			    			}
			    			j1++;
			    		}
			    	}
			    }
				break;
			default:
				break;
		}
		return entries;
	} // getLegendItems()


	/**
	 * determine if the group symbol should not be drawn
	 */
	private boolean isEmptyGroup(String gval) {

		// True only when empty removal is on, a group fill column exists and the value is "Empty"
		// or "None", ignoring case.
		if (! removeEmptyGroupFills)
			return false;

		if (groupFillVar == null)
			return false;

		if (! (gval.equalsIgnoreCase("Empty") ||
			   gval.equalsIgnoreCase("None")) )
			return false;

		return true;
	}

	private Color getIndexLineColor(ColorEncoder encoder, String value, ColorAttr defaultAttr) {
		// Finds the group's category, the first row in that category, and the 1-based index stored
		// at that row, then picks that color from the encoder's array, cycling; example: index 5
		// with 3 colors gives position 4 % 3 = 1.
		Color[] cl = encoder.colorArray;

		// Color.PINK is returned until updateNumberOfGroupLinesPerCategory has built the
		// per-category array.
		if (groupLinesPerCategory == null)
			return Color.PINK;

		// An unknown value, such as Empty or None, has no category and gives null.
		Integer gCat = (Integer) groupLineValue2Category.get(value);

		Color c=null;
		if (gCat != null) {

		   int gcat = gCat.intValue();
		   int obs = groupLineVar instanceof StringVariable
			   ? ((StringVariable) groupLineVar).getFirstOccurringValueIndex(gcat)
			   : ((NumericVariable) groupLineVar).getFirstOccurringValueIndex(gcat);

		   // The attribute's own transparency wins when it is zero or more; a negative one means
		   // the data transparency is applied.
		   try {

			   // based on the observation index, what is the group value?
		       int idx = (int) ((NumericVariable ) groupLineIndexVar).value.getValue(obs) - 1;

	           if (defaultAttr.getTransparency() < 0) { // line color has no transparency specified
	                c = applyDataTransparency(cl[idx % cl.length]);
	           } else { // use the transparency of the attribute
	                c = Overlay.applyTransparency(cl[idx % cl.length], defaultAttr.getTransparency());
	           }
		   } catch (MissingValueException e) {
	    	   // A missing index falls back to the attribute's color.
	    	   c = applyDataTransparency(defaultAttr);
		   }
		}
       	return c;
	}

	/**
	 * Here obs is the vertex number, used as the row to read in the spoke color index column;
	 * without an encoder the default spoke color is used.
	 */
	private Color getIndexSpokeColor(ColorEncoder encoder, int obs, ColorAttr defaultAttr) {

       	Color c=null;

    	 if (encoder == null) {
    	     c = applyDataTransparency(defaultAttr);
    	 } else {

     		Color[] cl = encoder.colorArray;
    		// The 1-based index cycles through the encoder's colors as in getIndexLineColor, and a
    		// missing index gives the default color.
    		try {

    	  		// based on the index value, what is the color?
    	        int idx = (int) ((NumericVariable ) spokeColorIndexVar).value.getValue(obs) - 1;

    	        if (defaultAttr.getTransparency() < 0) { // spoke color has no transparency specified
        	            c = applyDataTransparency(cl[idx % cl.length]);
        	    } else { // use the transparency of the attribute
        	            c = Overlay.applyTransparency(cl[idx % cl.length], defaultAttr.getTransparency());
        	    }
    		} catch (MissingValueException e) {
        	    c = applyDataTransparency(defaultAttr);
    		}
    	 }
        return c;
	}

	/**
	 * Returns the encoder's LineAttrs for the vertex's 1-based index, cycling, or defaultAttr
	 * without an encoder or on a missing index; the object returned is the stored instance itself.
	 */
	private LineAttrs getIndexSpokeLineAttrs(LineEncoder encoder, int obs, LineAttrs defaultAttr) {

    	LineAttrs ls=null;

    	 if (encoder == null) {
    	     ls = defaultAttr;
    	 } else {

     		LineAttrs[] ll = encoder.styleArray;
    		try {

    	  		// based on the index value, what is the line style?
    	        int idx = (int) ((NumericVariable ) spokeLineIndexVar).value.getValue(obs) - 1;

    	        // Example: index 1 picks the first style and index 4 with 3 styles picks the first
    	        // again.
    	        ls = ll[idx % ll.length];
    		} catch (MissingValueException e) {
    			ls = defaultAttr;
    		}
    	 }
        return ls;
	}

	//
	//
	//
	private Color getIndexFillColor(ColorEncoder encoder, String value, ColorAttr defaultAttr) {
		// Fill version of getIndexLineColor, using groupFillValue2Category, groupFillVar and the
		// fill index column.
		Color[] cl = encoder.colorArray;

		if (groupFillsPerCategory == null)
			return Color.PINK;

		// Color.PINK comes before this lookup when the per-category array is unset, and null after
		// it when the value has no category.
		Integer gCat = (Integer) groupFillValue2Category.get(value);

		Color c=null;

		if (gCat != null) {

			   int gcat = gCat.intValue();
			   // The first row in the group's category decides the index, so every row of one
			   // group shares one color.
			   int obs = groupFillVar instanceof StringVariable
				   ? ((StringVariable) groupFillVar).getFirstOccurringValueIndex(gcat)
				   : ((NumericVariable) groupFillVar).getFirstOccurringValueIndex(gcat);

			   try {
				   // based on the observation index, what is the group value?
				   int idx = (int) ((NumericVariable ) groupFillIndexVar).value.getValue(obs) - 1;

				   if (defaultAttr.getTransparency() < 0) { // fill color has no transparency specified
					   c = applyDataTransparency(cl[idx % cl.length]);
			       } else { // use the transparency of the attribute
			           c = Overlay.applyTransparency(cl[idx % cl.length], defaultAttr.getTransparency());
			       }
			   } catch (MissingValueException e) {
	    	   c = applyDataTransparency(defaultAttr);
			   }
		}
		return c;
	}

	/**
	 * Line style by the group's index, cycling through the encoder's styles; a missing index gives
	 * defaultAttr.
	 */
	private LineAttrs getIndexLineAttrs(LineEncoder encoder, String groupValue, LineAttrs defaultAttr) {

		LineAttrs[] ll = encoder.styleArray;

		// groupValue must be a key of groupLineValue2Category, because a null result is unboxed
		// here and throws.
		int gcat = ((Integer) groupLineValue2Category.get(groupValue)).intValue();

		int obs = groupLineVar instanceof StringVariable
	          ? ((StringVariable) groupLineVar).getFirstOccurringValueIndex(gcat)
	          : ((NumericVariable) groupLineVar).getFirstOccurringValueIndex(gcat);

		LineAttrs ls=null;
		try {
	  		// based on the index value, what is the line style?
			int idx = (int) ((NumericVariable ) groupLineIndexVar).value.getValue(obs) - 1;
			// Example: index 5 with 2 styles gives position 4 % 2 = 0, the first style.
			ls = ll[idx % ll.length];
		} catch (MissingValueException e) {
    	    ls = defaultAttr;
        }
    	return ls;
	}
	/**
	 * Sets a flag that if true, causes the fill color to be supplied by the fillAttrs
	 * rather than by the current value of the fillColorEncoder
	 * @param b
	 */
	public void setUseFillColor(boolean b) {
		useFillColor = b;
	}

	/**
	 * Sets a flag that if true, causes the line color to be supplied by the outlineAttrs
	 * rather than by the current value of the lineColorEncoder
	 * @param b
	 */
	public void setUseOutlineColor(boolean b) {
		useOutlineColor = b;
	}

	/**
	 * Returns the attributes associated with the spoke line for out-of-controls.
	 *
	 * @return the current oocSpokeAttrs.
	 */
	public LineAttrs getOOCSpokeStyle() {
		return oocSpokeAttrs;
	}

	/*
	 *  Updates the attributes of the spoke line for out-of-controls.
	 *
	 * @param aStyle - the new oocSpokeAttrs.
	 */
	public void setOOCSpokeStyle(LineAttrs aStyle) {
		oocSpokeAttrs = aStyle;
	}

	public FillAttrs getOOCFillAttrs() {
		return oocFillStyle;
	}
}
