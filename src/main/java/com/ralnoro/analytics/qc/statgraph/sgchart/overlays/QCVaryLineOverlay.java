package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCVaryLineConnector;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.BBox;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.Vector;

public class QCVaryLineOverlay extends QCOverlay {
	
	// language variable keys	
	public static final String RB_KEY = "QCVaryLineOverlay.";
	
	// line step alignment
	private enum QCStepType { ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT };
	
	// subnetwork
	private ColorProperty lineColor = new ColorProperty();
	private NumericProperty lineWidth = new NumericProperty();
	private IntegerProperty linePattern = new IntegerProperty();
	private LineAttrs joinStyle = new LineAttrs();
	
	// numeric x variable used for discrete x
	private NumericVectorVariable numericXVar; 
	
	// data transparency
	private double transparency;

	// origin
	protected Point origin;
	
	// line style
	private LineAttrs lineStyle = new LineAttrs();
	private TextStyle labelStyle = new TextStyle();
	private SASFormat labelFormat = null;
		
	// phase line index
	private int phaseIndex = -1;
	
	// label settings
	private boolean labelAbove = true;
	private QCVaryLine.LabelPos labelPosition = QCVaryLine.LabelPos.INNER_LEFT;
	protected String labelString = null;
	protected Rectangle clipRect = null;
	protected FontMetrics fm;
	
	// constant line value
	protected boolean fixed = false;
	protected double value = Double.NaN;
	
	// raw data
	protected double[] values = null;
	
	// line data
	protected double[][] data = null;
	protected int dataN = 0;
	
	// phase specific
	public boolean phaseLimits = false;
	public double[][][] phaseData = null;
	public int[] phaseDataN = null;
	public boolean[] phaseFixed = null;
	public double[] phaseValue = null;
	public double phaseTest = Double.NaN;
	
	// data range and axis
	protected DataRange range;
	protected int lastNonMissingIndex = -1;
	protected double lastNonMissingValue = Double.NaN;
	
	protected NumericVariable var;
	protected String varID;
	
	protected DataRange xRange = null;	   // range of the x axis
	protected DataRange lineColorRange = null;
	protected DataRange lineRange = null;
	protected DataRange phaseRange = null;
	
	// debug flags
	private boolean debug;
	private boolean debugFill;
	
	// clip area
	protected int clipAreaX;
	protected int clipAreaY;
	protected int clipAreaWidth;
	protected int clipAreaHeight;
	
	// line variables
	private Variable lineColorVar;
	private Variable lineVar;
	
	// vector of 2 values used to paint only left and right edges of plot area
	private NumericVector nv;
	
	// network
	private QCVaryLineConnector lineConnector;
	private RasterLabel label;
	
	// control interactivity
	public boolean selectable = true;				// True if the user may select this component.
	
	public QCVaryLineOverlay() {
		// defaults
		debug = false;
		debugFill = false;
		transparency = 0.0;
	}
	
	public boolean overrideGTLRenderingOrder(boolean ascending) {
		return ascending;
	}
	
	public void draw(Graphics g) {
		if(networkRoot == null) return;
		Channel channel = networkRoot.getChannel();
		if (needConnect) {
			if (!connectNetwork()) {
				return;
			}
		}
		
		// use SVG interface
		networkRoot.draw(channel, false);
	}
	
	// draw line only, without label
	public void drawLines(Graphics g) {
		// The connector's line and label flags are forced only for this draw and then restored, so
		// the state set by connectNetwork() stays in place. The connector exists only after a
		// successful connectNetwork().
		if(networkRoot == null) return;
		Channel channel = networkRoot.getChannel();
		if (needConnect) {
			if (!connectNetwork()) {
				return;
			}
		}
		
		// use SVG interface
		boolean lineOn = lineConnector.lineOn;
		boolean labelOn = lineConnector.labelOn;
		lineConnector.lineOn = true;
		lineConnector.labelOn = false;
		networkRoot.draw(channel, false);
		lineConnector.lineOn = lineOn;
		lineConnector.labelOn = labelOn;
	}
	
	// draw line label except for outer right label which is handled by drawNoneClipped()
	public void drawLabels(Graphics g) {
		// return if outer right label position which is drawn in drawNoneClipped()
		if(labelPosition == QCVaryLine.LabelPos.OUTER_RIGHT) return;
		
		// Between them, drawLabels() and drawNoneClipped() split the label positions, so each
		// label is drawn exactly once.
		if(networkRoot == null) return;
		Channel channel = networkRoot.getChannel();
		if (needConnect) {
			if (!connectNetwork()) {
				return;
			}
		}
		
		// use SVG interface
		boolean lineOn = lineConnector.lineOn;
		boolean labelOn = lineConnector.labelOn;
		lineConnector.lineOn = false;
		lineConnector.labelOn = true;
		networkRoot.draw(channel, false);
		lineConnector.lineOn = lineOn;
		lineConnector.labelOn = labelOn;
	}
	
	// draw only the outer right line label
	public void drawNoneClipped(Graphics g) {
		// return if not outer right label position which is drawn in drawLabels()
		if(labelPosition != QCVaryLine.LabelPos.OUTER_RIGHT) return;
		
		// The outer-right label sits outside the plot area. This is the only draw path for it, and
		// getPreferredOuterMargin() reserves its space.
		if(networkRoot == null) return;
		Channel channel = networkRoot.getChannel();
		if (needConnect) {
			if (!connectNetwork()) {
				return;
			}
		}
		
		// use SVG interface
		boolean lineOn = lineConnector.lineOn;
		boolean labelOn = lineConnector.labelOn;
		lineConnector.lineOn = false;
		lineConnector.labelOn = true;
		networkRoot.draw(channel, false);
		lineConnector.lineOn = lineOn;
		lineConnector.labelOn = labelOn;
	}

	// function that allows setting the model after construction
	public void setModel(CRD aModel) {
		super.setModel(aModel);
		connectVars();
		updateXRange();
		updateLineRange();
		updateLineRange();
		updateLineColorRange();
		updateFillColorRange();
	}
	
	// store axis clip bounds
	public void setClipRect(Rectangle r) {
		// store rectangle for use in label position
		clipRect = r;
	}
		
	/**
	 * Column 10 supplies x and column 11 supplies the line height.
	 */
	protected void connectVars() {
		// connect the variable used for the x position
		if (model.isAvailable(10)) {
			// is the column numeric or discrete string?
			numericX = (model.getColumnClass(10) == Double.class);

			xvalueVar = discreteX ?
				connectCategory((short) 10, missingCategoryOn) : connectRaw((short) 10);

			// A numeric column used as discrete x also keeps its numbers in numericXVar, so
			// updateXRange() can build an ordinal range.
			if(numericX && discreteX) {
				numericXVar = new NumericVectorVariable();
				numericXVar.connectFrom(model.getDoubleColumn(10));
				
				SASFormat fmt = ((ColumnMetadata) model.getColumnLabel(10)).getFormat();
				if (fmt == null) fmt = DataModel.defaultFormat;
				numericXVar.setFormat(new GTKFormat(fmt));
			}
			
			// a discrete X role is handled as a string variable
			if (discreteX) {
				// This must come after numericXVar is built. From here on, numericX is false for a
				// discrete axis and numericDiscreteX remembers that the values were numeric.
				numericDiscreteX = numericX;
				numericX = false;
			}
		}
		else
			xvalueVar = null;
		
		// connect the variable used for the line height
		if (model.isAvailable(11)) {
			var = (NumericVariable) connectRaw((short) 11);
		}	
			
		// connect the line points variable
		if (model.isAvailable(787)) {
			NumericVariable graphVar = (NumericVariable) connectRaw((short) 787);
			
			int nx = model.getRowCount();
			Object value = (nx > 0) ? Variable.getValue(graphVar, 0, false) : null;
			value = (nx > 1) ? Variable.getValue(graphVar, 1, false) : null;
		}
		
		// all other variables are null
		lineColorVar = null;
		lineVar      = null;
	}
	
	protected void updateXRange () {
		// range generated
		DataRange newRange = null;

		// save the current value to be detectEvent the fact that it has changed
		DataRange oldRange = xRange;

		// discrete values generate a discrete range
		if (xvalueVar != null) {
			// A continuous axis counts every value; a discrete axis counts distinct categories.
			int num = numericX ? xvalueVar.getValueCount() : xvalueVar.getUniqueValueCount();

			if (num > 0) {
				if (numericX)
					newRange = makeContinuousRange ((NumericVariable) xvalueVar, (short) 10, !xUnionAllPages);

				// a discrete range with numeric values gets an ordinal range
				else if (numericDiscreteX)
					newRange = makeOrdinalRange ((StringVariable) xvalueVar, num, numericXVar, (short) 10, !xUnionAllPages);
				
				else
					newRange = makeDiscreteRange ((StringVariable) xvalueVar, num, (short) 10, !xUnionAllPages);

				if (newRange != null) newRange.setLabel (xvalueVar.getLabel ());
			} else
				newRange = null;
		}

		// set the format of the range, generally for tick label and legend display
		setFormat(newRange, 10);

		// use the old range (so to allow "==" test) if the difference is zero.
		if ((newRange != null) && newRange.equals(oldRange)) newRange = oldRange;
		
		// set the range and notify listeners
		xRange = newRange;
		fireRangeEvent((byte) 1, oldRange, newRange);
	}
	
	// virtual range update generated from investigation of line data
	protected void updateLineRange(int iVary) {
		// range generated
		DataRange newRange = null;

		// save the current value to be detectEvent the fact that it has changed
		DataRange oldRange = this.getLineRange();
		if (newRange != null) {
			if (newRange.equals(oldRange))
				newRange = oldRange;	
		}
		// if there is a variable from which to make the range, then do so
		if (var != null) {
			int num = var.getValueCount();
			if (num > 0) {
				newRange = makeContinuousRange (var, (short) 11, !yUnionAllPages);
				newRange.setLabel (var.getLabel ());
			}	
		} else {
			// Without a variable, the range collapses to the single constant value, giving [d, d].
			double d = this.getLineValue();
			if(!Double.isNaN(d)) {
				newRange = new ContinuousRange(d, d);
			}
		}

		// set the format of the range, generally for tick label and legend display
		setFormat(newRange, 11);

		// use the old range (so to allow "==" test) if the difference is zero.
		if ((newRange != null) && newRange.equals(oldRange)) newRange = oldRange;
		
		// set the range and notify listeners
		setRange(newRange);
		fireRangeEvent((byte) 2, oldRange, newRange);
	}
	
	// update range cached from phase reference
	protected void updatePhaseRange(QCBlockOverlay phase) {
		// range generated
		DataRange newRange = null;

		// save the current value to be detectEvent the fact that it has changed
		DataRange oldRange = phaseRange;

		if ((phaseVar != null) && (phase.getLegend())) {

			if (newRange != null) {
				if (newRange.equals(oldRange))
					newRange = oldRange;
			}

			// set the format of the range, generally for tick label and legend display
			short role = hasPhaseIndexVar() ?
					(short) 44 : (short) 3;
			int num = phaseVar.getValueCount();
			if (num > 0) {
				newRange = makeContinuousRange (phaseVar, role, false);
				newRange.setLabel (phaseVar.getLabel ());
			}
			setFormat(newRange, role);

			// use the old range (so to allow "==" test) if the difference is zero.
			if ((newRange != null) && newRange.equals(oldRange)) newRange = oldRange;
			return;
		}
	}
	
	protected void updateFillColorRange() {
		return;
	}
	
	protected void updateLineRange() {
		return;
	}
	
	protected void updateLineColorRange() {
		return;
	}
	
	// return the data range for the given dimension
	public DataRange getDataRange(byte dimension) {
		// switch on the dimension
		ContinuousRange cr = null;
		int iLine = 0;
		switch (dimension) {
			case 1:
				return xRange;
				
			case 2:
				DataRange range = getLineRange();
				if(range == null) return null;
				double min = ((ContinuousRange)range).getMin();
				double max = ((ContinuousRange)range).getMax();
				// Returns a new ContinuousRange with the same label and format instead of the
				// stored range object. The stored range must be continuous.
				cr = new ContinuousRange(min, max);
				cr.union(range);
				String label = range.getLabel();
				cr.setLabel(label);
				SASFormat format = range.getFormat();
				cr.setFormat(format);
				return cr;
	
			case 15:
				return lineRange;
			case 17:
				return lineColorRange;
			default:
				return null;
		}
	}
	
	public void setEncoder(byte dimension, Encoder encoder) {
		// switch on the dimension
		if (dimension == 1) {
			// Encoders that are not PositionEncoders, including null, are ignored. Setting the
			// same encoder again returns before needConnect is set, which avoids a rebuild.
			if (!(encoder instanceof PositionEncoder)) return;
			if ((encoder != null) && encoder.equals(xEncoder)) return;
			xEncoder = (PositionEncoder) encoder;
			
		} else if (dimension == 2) {
			if (!(encoder instanceof PositionEncoder)) return;
			if ((encoder != null) && encoder.equals(yEncoder))	return;
			yEncoder = (PositionEncoder) encoder;
		}
		
		// indicate the need to connectNetwork
		needConnect = true;
	}
	
	// make the network connections
	public boolean connectNetwork() {
		// short-circuit
		if (!needConnect) return true;

		// encoders (position scaling)
		if (xRange == null) return false;	// no xRange implies no data
		// Returning false leaves needConnect set, so the next draw tries to connect again.
		if (xEncoder == null || yEncoder == null) return false;

		// get the value map for x and connect to the appropriate mapper
		ValueMap xMap = xEncoder.getValueMap();
		if (numericX) {
			if (!((Object) xMap instanceof ContinuousRangeToNumericMap)) return false;
			// An existing mapper is reused when its type matches the axis map. Otherwise it is
			// replaced, because the axis can switch between continuous and discrete.
			if (xvalueMapper == null || !(xvalueMapper instanceof ContinuousRangeToNumericMapper)) {
				xvalueMapper = new ContinuousRangeToNumericMapper();
			}
			ContinuousRangeToNumericMapper crnm = (ContinuousRangeToNumericMapper) xvalueMapper;
			crnm.setMap((ContinuousRangeToNumericMap) (Object) xMap);
		} else {
			if (!((Object) xMap instanceof StringToNumericMap)) return false;
			if (xvalueMapper == null || !(xvalueMapper instanceof StringToNumericMapper)) {
				xvalueMapper = new StringToNumericMapper();
			}
			StringToNumericMapper stnm = (StringToNumericMapper) xvalueMapper;
			stnm.setMap((StringToNumericMap) (Object) xMap);
		}
			
		// map for y positions
		ValueMap yMap = yEncoder.getValueMap();
		if (!((Object) yMap instanceof ContinuousRangeToNumericMap)) return false;
		if (yvalueMapper == null || !(yvalueMapper instanceof ContinuousRangeToNumericMapper)) {
			yvalueMapper = new ContinuousRangeToNumericMapper();
		}
		ContinuousRangeToNumericMapper crnmY = (ContinuousRangeToNumericMapper) yvalueMapper;
		crnmY.setMap((ContinuousRangeToNumericMap) (Object) yMap);
		
		// mapper for the line variable
		ContinuousRangeToNumericMapper varMapper = null;
		if(var != null) {
			varMapper = new ContinuousRangeToNumericMapper();
			varMapper.setMap((ContinuousRangeToNumericMap) (Object) yMap);
		}
		
		// get format
		SASFormat format = xEncoder.getInput().getFormat();
		if (format != null && xvalueVar != null) {
			xvalueVar.setFormat(new GTKFormat(format));
		}
		
		// connect the mappers to the data
		if (numericX) {
			((ContinuousRangeToNumericMapper) xvalueMapper).input.connectFrom(((NumericVariable) xvalueVar).value);
		} else {
			((StringToNumericMapper) xvalueMapper).input.connectFrom(((StringVariable) xvalueVar).value);
		}
		
		// connect the mapper to the data
		double value = Double.NaN;
		// Without a line variable, the y position comes from the constant set by setLineValue().
		if (varMapper == null) {
			value = this.getLineValue();
		} else {
			varMapper.input.connectFrom(var.value);
		}
		
		// primitives
		networkRoot.removeAllElements();
		
		// line connector
		lineConnector = new QCVaryLineConnector();
		// Each reconnect rebuilds the network from scratch with a new connector.
		networkRoot.addElement(lineConnector);
		
		// style
		Color color     = applyDataTransparency(lineStyle);
		int width       = lineStyle.getWidth();
		int pattern     = lineStyle.getLinePattern();

		lineColor.setValue(color);
		lineWidth.setValue(width);
		linePattern.setValue(pattern);	
		
		// connector settings; skip missing points
		lineConnector.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
		lineConnector.setConnectionOrder(0);
		lineConnector.setMultipleGroup(true);
		lineConnector.setSkipMissingOn(true);
		lineConnector.setLineBreak(false);
		lineConnector.color.connectFrom(lineColor);
		lineConnector.linePattern.connectFrom(linePattern);
		lineConnector.lineWidth.connectFrom(lineWidth);
		lineConnector.selectEnabled.setValue(selectable);
		lineConnector.setUserData(probe);
		lineConnector.setSVGRender(StatGraph.VGF);
		lineConnector.setSVGRender(true);
		
		// x for line is one of two options:
		// 1) the x value mapper
		// 2) otherwise the edges of the x range
		if (xvalueMapper != null) {
			lineConnector.pointX.connectFrom(xvalueMapper);
		} else {
			ContinuousRangeToNumericMapper xCMapper = null;
			xCMapper = new ContinuousRangeToNumericMapper();
			nv = new NumericVector();
			double min = ((ContinuousRange)xRange).getMin();
			double max = ((ContinuousRange)xRange).getMax();;
			if(numericX) {
				double xmin = xEncoder.getLowerLimit();
				double xmax = xEncoder.getUpperLimit();
				min = xCMapper.getInverseValue(xmin);
				max = xCMapper.getInverseValue(xmax);
			}
			nv.addValue(min);
			nv.addValue(max);
			xCMapper.input.connectFrom(nv);
			xCMapper.shareMap((ContinuousRangeToNumericMapper) xvalueMapper);
			lineConnector.pointX.connectFrom(xCMapper);
		}
		
		// y for line
		if (varMapper != null) {
			lineConnector.pointY.connectFrom(varMapper);
		} else {
			// static value (no variable entered)
			ContinuousRangeToNumericMapper yCMapper = new ContinuousRangeToNumericMapper();
			yCMapper.input.setValue(value);
			yCMapper.setMap((ContinuousRangeToNumericMap) (Object) yEncoder.getValueMap());
			lineConnector.pointY.connectFrom(yCMapper);
		}
		
		// bounds of axis
		BBox frame = translateAxisBounds();
		lineConnector.setFrame(frame);
		
		// phase reference information
		if (hasPhaseIndexVar()) {
			QCBlockOverlay phaseRef = chart.getRefOverlay(QCBlockOverlay.BlockType.PHASEREF);
			QCBlockOverlay blockRef = chart.getRefOverlay(QCBlockOverlay.BlockType.BLOCKREF);
			QCBlockOverlay refOverlay = blockRef;
			refOverlay = phaseRef;
			
			// pass in info required by phase shading
			lineConnector.numericGroup.connectFrom(phaseVar.value);
			lineConnector.setPhaseFrames(refOverlay.getRefFillFrames(frame));
			lineConnector.setPhaseRefList(refOverlay.getRefList());
			QCBlockOverlay.Block block = refOverlay.blocks.get(0);
			lineConnector.setPhaseEntries(block.entries);
			lineConnector.setPhaseIndex(phaseIndex);
		}
		
		// create processed array of points, but no value transformation
		// done in this method.
		initLineData();
		
		// label
		label = new RasterLabel();
		Color labelColor = labelStyle.getColor();
		label.color.setValue(labelColor);
		label.fontName.setValue(labelStyle.getFont().getName());
		label.fontSize.setValue(labelStyle.getFont().getSize());
		label.fontStyle.setValue(labelStyle.getFont().getStyle());	
		fm = StatGraph.getFontMetrics(labelStyle.getFont());

		// split label into multiple lines
		if (curveLabelSplit) {
			label.string.setValue(makeMultiLineLabel(splitLabel (labelString, true, -1.0, curveLabelSplitCharDrop, curveLabelSplitChar, fm), false));
		} else if (labelFormat != null){
			if(labelFormat.isCharacterFormat()){
				label.string.setValue(labelFormat.format(labelString));
			}else{
				// With a non-character format, labelString must parse as a number.
				label.string.setValue(labelFormat.format(new Double(labelString)));
			}
		}else {
			label.string.setValue(labelString);
		}
		lineConnector.label = label;
		lineConnector.labelPosition = labelPosition;
		lineConnector.labelAbove = labelAbove;
		
		// turn on the lineConnector
		lineConnector.lineOn = (width != 0);
		// A zero line width turns the line off, and a null label string turns the label off.
		lineConnector.labelOn = (labelString != null);
		
		// any state change is handled
		needConnect = false;	
		return true;
	}
	
	/**
	 * Build the frame from the x and y axis limits
	 */
	private BBox translateAxisBounds() {
		double xAxisLower = xEncoder.getLowerLimit();
		double xAxisUpper = xEncoder.getUpperLimit();
		double yAxisUpper = yEncoder.getUpperLimit();
		double yAxisLower = yEncoder.getLowerLimit();
		// Axis limits are truncated to whole pixels.
		return new BBox((int)xAxisLower, (int)yAxisLower, (int)xAxisUpper, (int)yAxisUpper);
	}
	
	/**
	 * A MissingValueException ends the checks, and any component not yet tested counts as inside.
	 */
	private boolean isDataInsideViewport(int j, Variable x, Variable y, 
			                          double xMin, double xMax,
			                          double yMin, double yMax) {
		// allow a tolerance since a value exactly at the axis max may appear
		// beyond it due to floating point precision
		double delta = 1.0e-6;
		
		// check x component
		boolean xIn = true;
		boolean yIn = true;	
		try {
		if (x != null && x instanceof NumericVariable &&
			 (((NumericVariable) x).value.getValue(j) > xMax + delta || ((NumericVariable) x).value.getValue(j) < xMin - delta)) {
			xIn = false;
		}
		
		// check y component
		if (y != null && y instanceof NumericVariable &&
			 (((NumericVariable) y).value.getValue(j) > yMax + delta || ((NumericVariable) y).value.getValue(j) < yMin - delta)) {
			yIn = false;
		}
		} catch (MissingValueException mve) {}
		
		// viewport check
		return xIn && yIn;
	}
	
	public void setDebug( boolean on) {
		debug = on;
	}
	
	public void setLabelAbove( boolean above) {
		labelAbove = above;
	}
		
	public void setPhaseIndex( int index) {
		phaseIndex = index;
	}
	
	public void setJoinStyle(LineAttrs style) {
		joinStyle = style;
	}
	
	public LineAttrs getJoinStyle() {
		return joinStyle;
	}
	
	public LineAttrs getLineAttrs() {
		return lineStyle;
	}
	
	public void setLineStyle(LineAttrs style) {
		lineStyle = style;
	}
	
	public String getLabelString() {
		return labelString;
	}
	
	public void setLabelString(String s) {
		labelString = s;
	}
	
	public TextStyle getLabelAttrs() {
		return labelStyle;
	}
	
	public void setLabelStyle(TextStyle aLabelStyle) {
		labelStyle = aLabelStyle;
	}
	
	public boolean isHorizontal() {
		return false;
	}
	
	/**
	 * This marks the line constant. initLine() then draws two points at this value instead of
	 * reading column 11.
	 */
	public void setLineValue(double d) {
		fixed = true;
		value = d;
	}
	
	public double getLineValue() {
		return value;
	}
	
	public void setRange(DataRange r) {
		range = r;
	}
	
	public DataRange getLineRange() {
		return range;
	}
	
	public boolean isConstant() {
		return fixed;
	}
	
	/**
	 * Returns full-height rectangles covering the x spans where the projected y is NaN. Returns
	 * null when no span closes or when phase limits are in use. A span starts at the first missing
	 * point and ends at the x of the next present point.
	 */
	public Area getMissingAreas( ) {
        Area area = null;
        double[] temp = new double[3];
        
        boolean useAxisOffsets = false;
        
        double xLeft = innerAxisBounds.x;
        double xRight = xLeft + innerAxisBounds.width;
        double yTop = useAxisOffsets ? (double) outerAxisBounds.y : innerAxisBounds.y;
        double yBottom = yTop + (useAxisOffsets ? (double) outerAxisBounds.height : innerAxisBounds.height);      
 	
		QCShewhart.getBlockOffset((byte) 1);
		QCShewhart.getGlyphOffset((byte) 1);
		int offset = 0;
		
		chart.getRefOverlay( QCBlockOverlay.BlockType.PHASEREF);
		QCBlockOverlay refOverlay = 
			chart.getRefOverlay( QCBlockOverlay.BlockType.BLOCKREF);
		boolean phaseLimits = (refOverlay != null) ? refOverlay.usePhaseLimits() : false;
		double[][] pLine = data;
		if (!phaseLimits && pLine != null) {
			Rectangle r = new Rectangle( innerAxisBounds);
			int height = r.height;
			int nPts = dataN;
			
			int i = 0;
			double x = pLine[i][0];
			double y = pLine[i][1];

			// set whether blank section is open
			boolean blank = false;
			for(i = 0; i < nPts; i++) {
				x = pLine[i][0];
				y = pLine[i][1];
				project(x, y, 0, temp);

				// xor logic based on whether blank flag is set
				// if open and y, then close. if none open and no y, then open.
            	if( (blank) ? !Double.isNaN(temp[1]) : (Double.isNaN(temp[1]))) {
					// alternate start and end defines region
					double dx = (double) offset;
					// This branch runs only when the missing state flips: a present value closes
					// an open span, and a missing value opens a new one.
					float fx = (float) (temp[0] - dx);
					float fy = (float) (temp[1]);
					if(blank) {
						// close the blank rectangle
						r.width = (int) (fx - r.x);
						if(area == null) area = new Area();
						area.add(new Area(r));
						blank = false;
					} else {
						// start new rectangle for blank
						r = new Rectangle();
						r.x = (int) fx;
						r.y = (int) yTop;
						r.height = height;
						blank = true;
					}
				}
            }
		}
		return area;
    }
	
	/**
	 * Returns full-height rectangles over the spans between missing points. Returns null when no
	 * point is missing, because the closing rectangle to the right edge is added only after at
	 * least one earlier rectangle exists.
	 */
	public Area getNonMissingAreas() {
        Area area = null;
        double[] temp = new double[3];
        
        boolean useAxisOffsets = false;

        double xLeft = innerAxisBounds.x;
        double xRight = xLeft + innerAxisBounds.width;
        double yTop = useAxisOffsets ? outerAxisBounds.y : innerAxisBounds.y;
        double yBottom = yTop + (useAxisOffsets ? outerAxisBounds.height : innerAxisBounds.height);
        int height = innerAxisBounds.height;
        
        QCShewhart.getBlockOffset((byte) 1);
        QCShewhart.getGlyphOffset((byte) 1);
        int offset = 0;
        double[][] pLine = data;
        
        chart.getRefOverlay( QCBlockOverlay.BlockType.PHASEREF);
        QCBlockOverlay refOverlay = 
                chart.getRefOverlay( QCBlockOverlay.BlockType.BLOCKREF);
        boolean phaseLimits = (refOverlay != null) ? refOverlay.usePhaseLimits() : false;
        
        int nPts;
        if (!phaseLimits && pLine != null) {
            nPts = dataN;
                                                                                                                            
            int i = 0;
            double x = pLine[i][0];
            double y = pLine[i][1];
            
            // set whether blank section is open
        	boolean blank = Double.isNaN(y);
            for(i = 0; i < nPts; i++) {
                x = pLine[i][0];
                y = pLine[i][1];
                project(x, y, 0, temp);
                
                double dx = (double) offset;
	            float fx = (float) (temp[0] - dx);    
	            float fy = (float) (temp[1]);
	            if(Double.isNaN(temp[1])) {
					// close the non-missing region before the missing value
	            	if(!blank) {
	            		if(area == null) area = new Area();
						// alternate start and end defines region
						Rectangle r = new Rectangle();
						// Each present run reaches from xLeft (one pixel in) to the x of the
						// missing point that ends it. xLeft then moves to where values resume.
						r.x = (int) xLeft + 1;
						r.y = (int) yTop;
						r.width = (int) (fx - r.x);
						r.height = height;
						area.add(new Area(r));
						blank = true;
					}
	            } else {
	            	if(blank) {
	            		// end of blank region is beginning of next rectangle
	            		xLeft = fx;
	            	}
	            	blank = false;
	            }
            }
            
			// handle last value that wasn't NaN and add the rectangle covering end of plot
			if(area != null && !blank) {
				Rectangle r = new Rectangle();
				r.x = (int) xLeft + 1;
				r.y = (int) yTop;
				r.width = (int) (xRight - r.x);
				r.height = height;
				area.add(new Area(r));
			}			
        }
        return area;
	}
	
	public boolean project(double x, double y, double z, double[] r) {
		double xValue;
	
		if (xvalueMapper instanceof ContinuousRangeToNumericMapper) {
			ContinuousRangeToNumericMapper xMap = (ContinuousRangeToNumericMapper) xvalueMapper;
			xValue = xMap.getValue(x);
		} else if (xvalueMapper instanceof StringToNumericMapper) {
			StringToNumericMapper xMap = (StringToNumericMapper) xvalueMapper;
			try {
			// On a discrete axis, whole numbers are row indices that the string mapper looks up.
			// Fractional x values, such as step midpoints, have no category of their own, so they
			// are placed by linear interpolation.
			int i = (int) x;
			if (x == i) {
				xValue = xMap.getValue(i);
			}
			else {
				double dataMin = QCShewhart.getLowerSubgrpIndex(model);
				double dataMax = QCShewhart.getUpperSubgrpIndex(model);
				double dataRange = dataMax - dataMin;
				
				double xMin = innerAxisBounds.getX();
				double axisWidth = innerAxisBounds.getWidth();
				
				// For example, subgroups 0..10 on a 400-pixel axis place x = 2.5 at 100. When only
				// one subgroup exists, the axis start is used to avoid dividing by zero.
				xValue = (dataRange == 0) 
						? xMin : ((x - dataMin) / dataRange) * axisWidth;
			}
	
			} catch (MissingValueException mve) {
				return false;
			}
		} else {
			r[0] = Double.NaN;
			r[1] = Double.NaN;
			r[2] = Double.NaN;
			return false;		
		}
		ContinuousRangeToNumericMapper yMap = (ContinuousRangeToNumericMapper) yvalueMapper;
		
		// y origin is upper bound of y axis
		double xorigin = innerAxisBounds.getX();
		double yorigin = outerAxisBounds.getY();
		double yAxisUpper = yEncoder.getUpperLimit();
	
		r[0] = xorigin + xValue;
		// Screen y grows downward, so the mapped value is subtracted from the axis upper limit.
		// For example, yorigin 20, upper limit 300 and mapped 100 give 220.
		r[1] = yorigin + yAxisUpper - yMap.getValue(y);
		r[2] = 0;		
		return true;
	}
	
	// uproject differs from project() by not adding the axis origin
	public boolean uproject(double x, double y, double z, double[] r) {
		// Same mapping as project() but relative to the axis, with no origin added. A discrete x
		// must be a whole row index here.
		double xValue;
	
		if (xvalueMapper instanceof ContinuousRangeToNumericMapper) {
			ContinuousRangeToNumericMapper xMap = (ContinuousRangeToNumericMapper) xvalueMapper;
			xValue = xMap.getValue(x);
		} else if (xvalueMapper instanceof StringToNumericMapper) {
			StringToNumericMapper xMap = (StringToNumericMapper) xvalueMapper;
			try {
				int i = (int) x;
				if (x != i) System.out.println("QCLimitsOverlay/uproject():  int to double error.");
				xValue = xMap.getValue(i);

			} catch (MissingValueException mve) {
				return false;
			}
		} else {
			r[0] = Double.NaN;
			r[1] = Double.NaN;
			r[2] = Double.NaN;
			return false;		
		}
		ContinuousRangeToNumericMapper yMap = (ContinuousRangeToNumericMapper) yvalueMapper;
		
		// y origin is upper bound of y axis
		double xorigin = 0;
		double yorigin = 0;
		double yAxisUpper = yEncoder.getUpperLimit();
	
		r[0] = xorigin + xValue;
		r[1] = yorigin + yAxisUpper - yMap.getValue(y);
		r[2] = 0;		
		return true;
	}

	// get the subgroup number of a value along the x axis (which represents a subgroup)
	private double getSubgrp(double igrp) {
		// The cast truncates toward zero, so 2.9 is treated as row 2.
		return getSubgrp((int) igrp);
	}

	// get the subgroup number of a value along the x axis (which represents a subgroup)
	private double getSubgrp(long igrp) {
		return getSubgrp((int) igrp);
	}

	// get the subgroup number of a value along the x axis (which represents a subgroup)
	private double getSubgrp(int igrp) {
		// get model row count
		int n = model.getRowCount();
		
		// ignore invalid indices
		if (igrp < 0 || igrp >= n) return Double.NaN;
		
		// get subgroup (if there is one), otherwise the subgroup is the index
		double subgrp;
		if (model.isAvailable(10)) {
			// For a numeric x the subgroup is the column value. Otherwise it is the row index,
			// which matches the integer lookup done in project(). Out-of-range indices give NaN.
			subgrp = numericX ? model.getDoubleColumn(10)[igrp] : igrp; 
		} else {
			subgrp = igrp;
		}
		
		// return subgroup
		return subgrp;
	}
	
	// returns the response value unchanged
	public static double clipResponse(double y) {
		double d = y;
		return d;
	}
	
	public void initLineData() {
		// create a data structure that includes all the points that the line
		// needs in chart coordinates.
		chart.getRefOverlay(QCBlockOverlay.BlockType.PHASEREF);
		QCBlockOverlay refOverlay = 
			chart.getRefOverlay(QCBlockOverlay.BlockType.BLOCKREF);
		boolean phaseLimits = (refOverlay != null) ? refOverlay.usePhaseLimits() : false;
	
		if(phaseLimits) {
			initLine( refOverlay);
		} else {
			initLine();
		}
	}
	
	/**
	 * pos 0 reads the first point. Any other pos reads the last point: in phase mode, that is the
	 * final point of the last phase. That phase must have line data.
	 */
	private double getYValue( int pos) {
		  chart.getRefOverlay(QCBlockOverlay.BlockType.PHASEREF);
		  QCBlockOverlay refOverlay = 
			  chart.getRefOverlay(QCBlockOverlay.BlockType.BLOCKREF);
		  boolean phaseLimits = (refOverlay != null) ? refOverlay.usePhaseLimits() : false;
		  
		  // get data
		  int iphase, igrp;
		  if(phaseLimits) {
			  if(pos == 0) {
				  iphase = 0;
				  igrp = 0;
			  } else {
				  iphase = refOverlay.getPhaseIndicesN() - 1;
				  igrp = phaseDataN[iphase]- 1;
			  }
			  double x = phaseData[iphase][igrp][0];
			  double y = phaseData[iphase][igrp][1];
			  return y;
		  } else {
			  // first or last point of the line
			  int igrp_ = (pos == 0) ? 0 : (dataN - 1);
			  double x = data[igrp_][0];
			  double y = data[igrp_][1];
			  return y;
		  }
	}
	
	private void initLine( QCBlockOverlay phase) {
		Vector<QCBlockOverlay.BlockEntry> indices = phase.getPhaseIndices();
		int iIndex;
		int nIndices = phase.getPhaseIndicesN();
		
		// allocate phase specific arrays
		phaseData = new double[nIndices][][];
		phaseDataN = new int[nIndices];
		phaseFixed = new boolean[nIndices];
		phaseValue = new double[nIndices];
	
		// set consolidation of starting and ending points
		boolean consolidate = true;
	
		// separate arrays for each phase with limits
		boolean fixedPhaseLimit = false;
		for(iIndex = 0; iIndex < nIndices; iIndex++) {
			QCBlockOverlay.BlockEntry entry = indices.get(iIndex);
			if(entry.limits) {
				// handle number of observations for last stage in array
				int last = entry.last - 1;
			
				// entry.last is treated as one past the phase's final row. Each phase is built
				// into data, copied into its own phaseData slot, and then data is reset. So after
				// phase mode, data is null and the non-phase area methods do nothing.
				int nData = initLine(entry.first, last, consolidate);
	
				// get phase specific data and set value
				fixedPhaseLimit = !Double.isNaN(phaseTest);
				if(fixedPhaseLimit) {
					phaseFixed[iIndex] = true;
					phaseValue[iIndex] = phaseTest;
				} else {
					phaseFixed[iIndex] = false;
					phaseValue[iIndex] = Double.NaN;
				}
	
				// create array specific to the phase
				phaseData[iIndex] = new double[nData][2];
				phaseDataN[iIndex] = nData;
				
				// copy data
				for(int i = 0; i < nData; i++) {
					phaseData[iIndex][i][0] = data[i][0];
					phaseData[iIndex][i][1] = data[i][1];
				}
					
				// reset interior array
				data = null;
				dataN = 0;
			} else {
				phaseData[iIndex] = null;
				phaseDataN[iIndex] = 0;
			}
		}
	}
	
	private int initLine() {
		// get subgroup index starts and ends
		int igrpLower = QCShewhart.getLowerSubgrpIndex(model);
		int igrpUpper = QCShewhart.getUpperSubgrpIndex(model);
		
		// set consolidation of starting and ending points
		boolean consolidate = false;
		
		// initialize data from igrpLower to igrpUpper
		int n = initLine(igrpLower, igrpUpper, consolidate);
		return n;
	}
	
	/**
	 * Builds the line points for rows first..last into data and dataN and returns the point count.
	 * -1 for first or last means the start or end of the rows. Other values are clamped to
	 * 0..rowCount-1. A constant line gets two points, at the first and last subgroup. A varying
	 * line gets a step path from the response column.
	 */
	private int initLine(int first, int last, boolean consolidate) {
		// reset
		int j;
		data = null;
		dataN = 0;
		
		// cache raw values
		values = (fixed) ? null : model.getDoubleColumn(11);
					
		// reset the constant value test
		phaseTest = Double.NaN;
		
		int nObs = model.getRowCount();
		if(first == -1) {
			first = 0;
		} else {
			first = Math.min(nObs - 1, first);
			first = Math.max(0, first);
		}
		if(last == -1) {
			last = nObs - 1;
		} else {
			last = Math.min(nObs - 1, last);
			last = Math.max(0, last);
		}
		int nSubgrp = last - first + 1;
		// Each subgroup adds at most two points, so 2 * nSubgrp always holds the step path. For
		// example, y = 5, 7, 7 at x = 1, 2, 3 gives (1,5), (1.5,5), (1.5,7), (3,7), which is 4 of
		// 6 slots. dataN records how many slots are actually used.
		int nPts = (fixed) ? 2 : (2 * nSubgrp);
		boolean step = (fixed) ? false : true;
		if(nPts == 0) return 0;
		double[][] pLine = new double[nPts][2];
		double x, y;
		if(fixed) {
			// fixed ends
			phaseTest = value;
			j = 0;
			pLine[j][0] = getSubgrp(first);
			pLine[j][1] = value;
			j++;
			pLine[j][0] = getSubgrp(last);
			pLine[j][1] = value;
			j++;
			
		} else {
			// variable at each subgroup
			double[] d = model.getDoubleColumn(11);
			if(nSubgrp == 1) {
				// repeat same point to make it visible
				phaseTest = d[first];
				j = 0;
				pLine[j][0] = getSubgrp(first);
				pLine[j][1] = d[first];
				j++;
				pLine[j][0] = getSubgrp(last);
				pLine[j][1] = d[last];
				j++;

			} else {
				// set line step style at subgroup center
				QCStepType stepType = QCStepType.ALIGN_CENTER;
				
				int i;
				double[] prev = new double[2];

				// initialize first point
				i = first;
				x = getSubgrp(i);
				y = d[i];
				if(Double.isNaN(y)) phaseBreak = true;
				j = 0;
				pLine[j][0] = x;
				pLine[j][1] = y;
				// phaseTest keeps the first value while the line stays level and becomes NaN at
				// the first step. Callers read a non-NaN phaseTest as a constant line over the
				// range.
				phaseTest = y;
				i++;
				j++;
				
				for( ; i <= last; i++) {
					prev[0] = x;
					prev[1] = y;
					x = getSubgrp(i);
					y = d[i];
					// A missing value is still stored as a point with a NaN y. Together with
					// setSkipMissingOn, this leaves a gap in the line instead of joining across
					// the missing value.
					if(Double.isNaN(y)) phaseBreak = true;
					
					// both this and the previous point present?
					if(!Double.isNaN(y) && !Double.isNaN(prev[1])) {
						// With consolidate set, a run of equal values keeps only its first point
						// and the point at last. Without it, every subgroup in the run adds a
						// point.
						if(step) {
							// if no shift, swallow point
							if(y == prev[1]) { 
								// if consolidation, swallow all but last point
								if(!consolidate || i == last) {
									pLine[j][0] = x;
									pLine[j][1] = y;
									j++;
								}
							} else {
								// y value changed from previous, so modify line
								phaseTest = Double.NaN;
								switch(stepType) {
									case ALIGN_CENTER:
										// The step sits halfway between the two subgroups: the old
										// level runs to the midpoint and the new level starts
										// there. With prev x = 4 and x = 5, both step points use x
										// = 4.5. Only ALIGN_CENTER is selected here.
										double half = (prev[0] + x) / (double) 2;
										pLine[j][0] = half;
										pLine[j][1] = prev[1];
										j++;
										pLine[j][0] = half;
										pLine[j][1] = y;
										j++;
										if(i == last || Double.isNaN(d[i + 1])) {
											pLine[j][0] = x;
											pLine[j][1] = y;
											j++;
										}
										break;
									case ALIGN_RIGHT:
										pLine[j][0] = x;
										pLine[j][1] = prev[1];
										j++;
										pLine[j][0] = x;
										pLine[j][1] = y;
										j++;
										break;
									case ALIGN_LEFT:
										pLine[j][0] = prev[0];
										pLine[j][1] = prev[1];
										j++;
										pLine[j][0] = prev[0];
										pLine[j][1] = y;
										j++;
										break;
								}
							}
						} else {
							// just line from this subgroup to next
							pLine[j][0] = x;
							pLine[j][1] = y;
							j++;
						}
					} else {
						// missing point or missing previous point
						pLine[j][0] = x;
						pLine[j][1] = y;
						j++;
					}
				}
			}
		}
		
		// store the line array in instance variables
		data = pLine;
		dataN = j;
		return j;
	}
	
	public void initLastNonMissingIndex() {
		getLastNonMissingIndex();
	}
	
	/**
	 * Finds the last row in the subgroup range whose x and y are both present, and caches the row
	 * and its value in lastNonMissingIndex and lastNonMissingValue. If none is found, they are -1
	 * and NaN.
	 */
	private int getLastNonMissingIndex() {
		// get subgroup index starts and ends
		int igrpLower = QCShewhart.getLowerSubgrpIndex(model);
		int igrpUpper = QCShewhart.getUpperSubgrpIndex(model);
		int lastIndex = -1;
		double lastValue = Double.NaN;
		
		if(fixed) {
			lastIndex = igrpUpper;
			lastValue = value;
			
		} else {
			// raw y values
			double[] values = model.getDoubleColumn(11);
			
			if(igrpLower != igrpUpper) {
				// search backward for the last value that is not NaN
				for(int i = igrpUpper; i >= igrpLower; i--) {
					double x = getSubgrp(i);
					double y = values[i];
					if(!Double.isNaN(x) && !Double.isNaN(y)) {
						lastIndex = i;
						lastValue = y;
						
						lastNonMissingIndex = lastIndex;
						lastNonMissingValue = lastValue;
						return lastIndex;
					}
				}
			} else {
				// With a single subgroup, its value is taken even if it is NaN.
				lastIndex = igrpUpper;
				lastValue = values[igrpUpper];
			}
		}
		lastNonMissingIndex = lastIndex;
		lastNonMissingValue = lastValue;
		return lastIndex;
	}
	
	public void setLabelPosition(QCVaryLine.LabelPos position) {
		labelPosition = position;
	}
	
	public java.awt.Insets getPreferredOuterMargin() {
		// only when there is a label in the outer right position
		if(labelString != null && labelPosition == QCVaryLine.LabelPos.OUTER_RIGHT) {
			return getLabelMargin();
		}
		
		// no margin
		return zeroInsets;
	}
	
	private Insets getLabelMargin() {
		Insets labelMargin = new Insets(0,0,0,0);
		QCMargins.getBlockX();
		int xoffset = QCMargins.getDefaultX();
		
		// width of the label with surrounding blanks
		FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
		// The label width includes one blank on each side. For example, a 40-pixel label with
		// 3-pixel blanks and an offset of 5 needs a right margin of 51.
		int tw = fm.stringWidth(" " + labelString + " ");
		
		// right margin to hold the label
		labelMargin.right = Math.max(labelMargin.right, tw+xoffset);
		
		return labelMargin;
	}
}
