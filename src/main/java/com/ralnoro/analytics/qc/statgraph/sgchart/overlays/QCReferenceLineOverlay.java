/*
 * Draws one or more reference lines on a chart, each either horizontal or vertical, and an
 * optional label for each line. The line position comes either from a fixed value held in xvalue
 * or yvalue, or from model columns connected by connectVars. setModel and the first setEncoder
 * call run makeLine once. makeLine builds the column variables and publishes the line's data range
 * to rcList. Encoder changes set needConnect and needConnect2, so the next draw rebuilds the line
 * and inline label through connectNetwork, and the next drawNoneClipped rebuilds the boundary
 * label through connectOutsideLabel. The other methods feed chart layout: margins, axis label
 * boxes, label obstacles and legend entries.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCStylizedTextElement;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.BBox;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.FitLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;

public class QCReferenceLineOverlay extends QCOverlay {
    public static final String RB_KEY = "QCReferenceLineOverlay.";

    /**
     * Gap in output units between a label and its line. When the line is wider than this gap, half
     * the line width is added on the axis across the line. For example, a horizontal line of width
     * 8 gets a vertical gap of 3 + 4 = 7.
     */
    public static final double LABEL_ADJUST = 3.0;

    /**
     * Returns the flag it is given, so this overlay leaves the caller's highlight ordering
     * decision as it is.
     */
    public boolean overrideGTLRenderingOrder(boolean targetHighlight) {
        return targetHighlight;
    }

    public CurveLabelLayout getCurveLabelLayout() {
        return clLayout;
    }

    public boolean isProtectedLine() {
        return labelProtected;
    }

    public void setProtectedLine(boolean b) {
        labelProtected = b;
    }

    public void setCurveLabelLayout(CurveLabelLayout layout) {
        clLayout = layout;
    }

    /**
     * Only location 1 counts as labelled here, and drawNoneClipped and updateCurveLabelElements
     * use that case for the boundary label. Any other location is drawn beside the line by
     * connectNetwork.
     */
    public boolean isCurveLabeled() {
        if (curveLabelLocation != 1)
            return false;
        else
            return curveLabelVar != null || curveLabelString != null;
    }

    /**
     * Fixed line positions used when there is no model. Each is either a String or a Double,
     * because other types fail the casts in updateXRange, connectVars and connectNetwork.
     */
    protected Object xvalue = null;
    protected Object yvalue = null;
    /**
     * Column-backed position and label variables. connectVars fills them from the model, and they
     * stay null when the column is absent.
     */
    private Variable xvalueVar = null;
    private Variable yvalueVar = null;
    private Variable yvaluePhaseVar = null;
    private Variable yvalueIndexVar = null;
    private Variable phaseBeginVar = null;
    private Variable phaseEndVar = null;
    private Variable curveLabelVar = null;

    /**
     * Set by connectVars when the label column holds Doubles. addXBBoxes reads it to fetch labels
     * in the same form as the column.
     */
    private boolean numericLabel = false;

    /**
     * Numeric copies of the X and Y columns, built only when that axis is both numeric and
     * discrete. makeOrdinalRange uses them to give the ordinal range its numeric values.
     */
    private NumericVectorVariable numericXVar;
    private NumericVectorVariable numericYVar;

    // Literal line label used when no label column is referenced.
    protected String curveLabelString = null;

    /**
     * Bounds passed to computeBestAlignment when it chooses label justification.
     */
    protected Rectangle clipRect = null;

    public void setClipping(boolean b) {
        clipping = b;
    }

    public boolean isClipping() {
        return clipping;
    }

    public void setClipRect(Rectangle r) {
        clipRect = r;
    }

    public Object getXValue() {
        return xvalue;
    }

    // A null value, with no X column, makes this reference line horizontal.
    public void setXValue(Object obj) {
        // A null value clears xRange without sending a range event. A non-null value rebuilds the
        // range through updateXRange, which may notify rcList.
        xvalue = obj;

        if (obj == null) {
            xRange = null;
        } else {
            updateXRange();
        }
    }

    public Object getYValue() {
        return yvalue;
    }

    public void setYValue(Object obj) {
        // updateYRange only acts on horizontal lines, so a value set here on a vertical line
        // leaves yRange unchanged.
        yvalue = obj;

        if (obj == null) {
            yRange = null;
        } else {
            updateYRange();
        }
    }

    /**
     * Root for the inline label, which is drawn beside the line. connectNetwork recreates it on
     * each connection while a label is configured for a location other than 1, and drawLabels
     * skips drawing while it is null.
     */
    private NetworkRoot networkRoot3;
    /**
     * Returns the inherited root that holds the line segments, not either label root.
     */
    public NetworkRoot getNetworkRoot() { return networkRoot; }

    /**
     * Defaults to 1, the boundary-label case. 0 also disables the outer margin in
     * getPreferredOuterMargin.
     */
    private int curveLabelLocation = 1;
    public int getCurveLabelLocation() { return curveLabelLocation; }
    public void setCurveLabelLocation(int curveLabelLocation) {
        this.curveLabelLocation  = curveLabelLocation;
    }

    /**
     * Cached ranges that getDataRange hands out. The update methods compare them by reference to
     * decide which range event to send.
     */
    private DataRange xRange = null;
    private DataRange yRange = null;

    /**
     * Assigned by setEncoder. Both must be present before connectNetwork can build anything, and
     * most layout methods cast them to PositionEncoder.
     */
    private Encoder xEncoder;
    private Encoder yEncoder;

    private LineAttrs lineStyle = new LineAttrs();

    private TextStyle labelStyle = new TextStyle(); // default style
    private SASFormat labelFormat = null;
    /**
     * Used as a 0 or 1 factor when placing a label between the line's begin and end. setEncoder
     * may swap it once for a reversed encoder.
     */
    private int labelPosition = 1; // 0 = beginning, 1 = end;

    /**
     * Primary segment, replaced on each successful connectNetwork. connectOutsideLabel and
     * updateNetworkElements read its endpoint values, so a connection must happen first.
     */
    public LineSegment line;
    private RasterLabel label;

    /**
     * Guard so that connectVars and the first range updates run once, whichever of setModel or
     * setEncoder comes first.
     */
    private boolean makeLine = true;

    /**
     * Label that connectOutsideLabel drives entirely from clLayout outputs. It lives in
     * networkRoot2.
     */
    private RasterLabel boundaryLabel;

    /**
     * When true, getDataRange returns null and both range updates return early, so the line does
     * not widen the axes. Label coordinates that fall outside the encoder output range become NaN.
     */
    protected boolean clipping = false;

    /**
     * When set together with a model, horizontal column lines span the frame of their matching
     * phase instead of the whole X extent.
     */
    public QCBlockOverlay phase = null;

    /**
     * X takes precedence: a line with both an X and a Y source is treated as vertical.
     */
    public boolean isHorizontal() {
        return xvalue == null && xvalueVar == null;
    }

    private CurveLabelLayout clLayout;
    /**
     * Root for the boundary label, built by connectOutsideLabel on the channel of networkRoot.
     */
    private NetworkRoot networkRoot2;
    /**
     * addObstacles registers the line for label placement only while this stays true, which is the
     * default.
     */
    private boolean labelProtected = true;
    /**
     * Fraction of a category stride that shifts the line on a discrete axis.
     * getDiscreteOffsetValue turns it into output units.
     */
    protected double discreteOffset = 0.0;

    protected void updateXRange() {
        // Only vertical lines contribute an X range, because horizontal lines take their X extent
        // from the encoder limits. Clipped lines contribute no range at all.
        if (isHorizontal() || clipping)
            return;

        DataRange oldRange = xRange;

        // A fixed numeric String such as "5" becomes a one-entry ordinal range with the formatted
        // text as its label and 5.0 as its value. Other Strings become a one-category discrete
        // range. A Double becomes an ordinal range on a discrete axis, or the zero-width
        // continuous range [v, v].
        if (xvalueVar == null) {
            if (xvalue instanceof String) {
                if (StatGraph.isNumber((String)xvalue)) {
                    xRange = new OrdinalRange
                        (new Object[] {DataModel.defaultFormat.format
                                       (new Double((String)xvalue)).trim()},
                         new Object[] {new Double((String)xvalue)},
                         null);
                } else {
                    xRange = new DiscreteRange(new String[] {(String)xvalue});
                }
            } else if (discreteX) {
                xRange = new OrdinalRange
                    (new Object[] {DataModel.defaultFormat.format(xvalue).trim()},
                     new Object[] {xvalue});
            } else {
                xRange = (new ContinuousRange
                          ((Double)xvalue, (Double)xvalue));
            }
        } else {
            // A string column gives an ordinal range when its source was numeric and a discrete
            // range otherwise. A numeric column gives a continuous range. The last argument is
            // true unless ranges are pooled across all pages.
            if (xvalueVar instanceof StringVariable) {
                if (numericDiscreteX) {
                    xRange = makeOrdinalRange
                        ((StringVariable)xvalueVar, xvalueVar.getUniqueValueCount(),
                         numericXVar, (short) 10, !xUnionAllPages);
                } else {
                    xRange = makeDiscreteRange
                        ((StringVariable)xvalueVar, xvalueVar.getUniqueValueCount(), (short) 10, !xUnionAllPages);
                }
            } else {
                xRange = makeContinuousRange((NumericVariable)xvalueVar, (short) 10, !xUnionAllPages);
            }
        }

        // Dimension 1 is X. The event code is 1 when a range appears, 2 when it goes away, and 3
        // when it is replaced. Each rebuild creates a new object, so a rebuild over an existing
        // range always sends code 3, even when its contents are equal.
        byte dim = 1;
        RangeChangedEvent rce = null;
        if (oldRange == null && xRange != null) {
            rce = new RangeChangedEvent(this, (byte) 1, xRange, dim);
        } else if (oldRange != null && xRange == null) {
            rce = new RangeChangedEvent(this, (byte) 2, oldRange, dim);
        } else if (oldRange != xRange) {
            rce = new RangeChangedEvent(this, (byte) 3, oldRange, dim, xRange);
        }
        if (rce != null)
            rcList.rangeChanged(rce);
    }

    protected void updateYRange() {
        // Mirror of updateXRange for Y. It runs only for horizontal lines and reports dimension 2.
        if (!isHorizontal() || clipping)
            return;

        DataRange oldRange = yRange;

        // Builds yRange from the fixed value or the Y column, following the same cases as
        // updateXRange.
        if (yvalueVar == null) {
            if (yvalue instanceof String) {
                if (StatGraph.isNumber((String)yvalue)) {
                    yRange = new OrdinalRange
                        (new Object[] {DataModel.defaultFormat.format
                                       (new Double((String)yvalue)).trim()},
                         new Object[] {new Double((String)yvalue)},
                         null);
                } else {
                    yRange = new DiscreteRange(new String[] {(String)yvalue});
                }
            } else if (discreteY) {
                yRange = new OrdinalRange
                    (new Object[] {DataModel.defaultFormat.format(yvalue).trim()},
                     new Object[] {yvalue});
            } else {
                yRange = (new ContinuousRange
                          ((Double)yvalue, (Double)yvalue));
            }
        } else {
            if (yvalueVar instanceof StringVariable) {
                if (numericDiscreteY) {
                    yRange = makeOrdinalRange
                        ((StringVariable)yvalueVar, yvalueVar.getUniqueValueCount(),
                         numericYVar, (short) 11, !yUnionAllPages);
                } else {
                    yRange = makeDiscreteRange
                        ((StringVariable)yvalueVar, yvalueVar.getUniqueValueCount(), (short) 11, !yUnionAllPages);
                }
            } else {
                yRange = makeContinuousRange((NumericVariable)yvalueVar, (short) 11, !yUnionAllPages);
            }
        }

        // Same event rules as for X, reported for dimension 2.
        byte dim = 2;
        RangeChangedEvent rce = null;
        if (oldRange == null && yRange != null) {
            rce = new RangeChangedEvent(this, (byte) 1, yRange, dim);
        } else if (oldRange != null && yRange == null) {
            rce = new RangeChangedEvent(this, (byte) 2, oldRange, dim);
        } else if (oldRange != yRange) {
            rce = new RangeChangedEvent(this, (byte) 3, oldRange, dim, yRange);
        }
        if (rce != null)
            rcList.rangeChanged(rce);
    }

    public QCReferenceLineOverlay() {
    // Set the defaults for label justification

        labelStyle.setHorizontalJustification(0);
        // Both justifications start at 0. For a fixed inline label, connectNetwork overwrites them
        // with the choice made by computeBestAlignment.
        labelStyle.setVerticalJustification(0);
    }

    public SASFormat getLabelFormat() {
        return labelFormat;
    }

    public void setLabelFormat(SASFormat lf) {
        labelFormat = lf;
    }

    public int getCurveLabelPosition() {
        return labelPosition;
    }

    public void setCurveLabelPosition(int position) {
        labelPosition = position;
    }

    public LineAttrs getLineStyle() {
        return lineStyle;
    }

    public Color getLineColor() {
        return lineStyle.getColor();
    }

    public int getLinePattern() {
        return lineStyle.getLinePattern();
    }

    public void setLineStyle(LineAttrs style) {
        lineStyle = style;
    }

    public String getCurveLabelString() {
        return curveLabelString;
    }

    public void setCurveLabelString(String aCurveLabelString) {
        curveLabelString = aCurveLabelString;
    }

    public TextStyle getLabelStyle() {
        return labelStyle;
    }

    public void setLabelStyle(TextStyle aLabelStyle) {
        labelStyle = aLabelStyle;
    }

    /**
     * Dimension 1 returns the X range and 2 returns the Y range. Any other dimension, and any
     * dimension while clipping, returns null.
     */
    public DataRange getDataRange(byte dimension) {
        if (clipping)
            return null;

        if (dimension == 1)
            return xRange;
        else if (dimension == 2)
            return yRange;
        else
            return null;
    }

    /**
     * Returns the encoder stored by setEncoder for dimension 1 or 2, and null for any other
     * dimension.
     */
    public Encoder getEncoder(byte dimension) {
        switch (dimension) {
        case 1:
            return xEncoder;
        case 2:
            return yEncoder;
        default:
            return null;
        }
    }

    /**
     * Connects lazily. If connectNetwork fails, for example because an encoder is still missing,
     * nothing is drawn and needConnect stays set, so the next call tries again.
     */
    public void draw(Graphics g) {
    // draw the data network
        if (networkRoot == null)
            return;

        Channel channel = networkRoot.getChannel();

        if (needConnect && !connectNetwork())
            return;

        networkRoot.draw(channel, false);
    }

    /**
     * Draws the inline label root. It can also trigger the connection, but only after a root
     * already exists from an earlier connection.
     */
    public void drawLabels(Graphics g) {
        if (networkRoot3 == null)
            return;

        Channel channel = networkRoot3.getChannel();

        if (needConnect && !connectNetwork())
            return;

        networkRoot3.draw(channel, false);
    }

    /**
     * Cleared once the boundary label is built. setEncoder sets it again, so the boundary label is
     * rebuilt with new coordinates.
     */
    boolean needConnect2 = true;

    public void drawNoneClipped(Graphics g) {
        // Only the boundary-label case, location 1 with a label source, draws here.
        if (!isCurveLabeled()) return;

        boolean later = false;
        if (later) return;


        // connectOutsideLabel reads line endpoints and clLayout. It therefore needs an earlier
        // successful connectNetwork and a layout set through setCurveLabelLayout.
        if (needConnect2) {
            connectOutsideLabel();
            needConnect2 = false;
        }

        Channel channel = networkRoot2.getChannel();

        networkRoot2.draw(channel, false);
    }

    /**
     * Draws with the highlight flag set. Until a connection has succeeded this does nothing, and
     * it never starts a connection itself.
     */
    public void select() {
        if (networkRoot == null || needConnect)
            return;
        else {
            Channel channel = networkRoot.getChannel();
            networkRoot.draw(channel, true);
        }
    }

    public void setModel(CRD aModel) {
        // The model must be stored by super.setModel before makeLine, because connectVars reads it
        // to choose between fixed values and columns.
        super.setModel(aModel);

        makeLine();
    }

    private void makeLine() {
        if (!makeLine)
            return;

        // connectVars must run before the range updates, because they read the variables it
        // creates.
        connectVars();
        updateXRange();
        updateYRange();

        makeLine = false;
    }

    public void setEncoder(byte dimension, Encoder encoder) {
        // init records whether this call assigns the dimension's encoder for the first time, which
        // limits the label swap below to that first assignment.
        boolean init = false;
        if (dimension == 1) {
            if (xEncoder == null)
                init = true;

            xEncoder = encoder;
        }
        if (dimension == 2) {
            if (yEncoder == null)
                init = true;

            yEncoder = encoder;
        }

        // If setEncoder runs before any model is set, makeLine builds the fixed-value probe and
        // ranges with a null model, and a later setModel then skips makeLine.
        makeLine();
        // Both networks are marked stale. needConnect triggers connectNetwork on the next draw,
        // and needConnect2 triggers connectOutsideLabel on the next drawNoneClipped.
        needConnect = true;
        needConnect2 = true;     // two type updates are needed: one for networkRoot another for networkRoot2

        // On the first assignment of a reversed encoder along the line's length, X for horizontal
        // and Y for vertical, labelPosition swaps 0 and 1. Other values are left alone, and later
        // assignments do not swap it back. The cast throws if the encoder is not a
        // PositionEncoder.
        if ((init && dimension == 1 && ((PositionEncoder)xEncoder).isReversed() && isHorizontal()) ||
            (init && dimension == 2 && ((PositionEncoder)yEncoder).isReversed() && !isHorizontal()))
            if (labelPosition == 1)
                labelPosition = 0;
            else if (labelPosition == 0)
                labelPosition = 1;
    }

    /**
     * Converts discreteOffset into output units using the category stride. For example, an offset
     * of 0.25 with a stride of 40 gives 10, or -10 on a reversed axis. Continuous maps give 0.
     */
    private double getDiscreteOffsetValue(PositionEncoder pe) {
        if (discreteOffset == 0) return 0;

        if (pe.getValueMap() instanceof StringToNumericMap) {
            StringToNumericMap stnm = (StringToNumericMap)pe.getValueMap();

            double stride = stnm.getStrideValue();

            double val = discreteOffset * stride;

            return (pe.isReversed() ? -val : val);
        } else {
            return 0;
        }
    }

    /**
     * Metrics for the label font. connectNetwork refreshes them, and updateNetworkElements reuses
     * them, so it depends on a prior connection.
     */
    protected FontMetrics fm;

    /**
     * Returns false, leaving needConnect set, if either encoder is missing or a numeric column
     * meets a map that is not continuous. Otherwise it rebuilds the segments: fixed values are
     * mapped once, and column values flow through mapper pipes so each row gives its own segment.
     * It then builds the inline label and clears needConnect.
     */
    protected boolean connectNetwork() {
        ValueMap xmap;
        ValueMap ymap;

        if (xEncoder == null)
            return false;
        else
            xmap = xEncoder.getValueMap();

        if (yEncoder == null)
            return false;
        else
            ymap = yEncoder.getValueMap();

        // Clears the previous segments so that a reconnection does not stack duplicates on the
        // root.
        networkRoot.removeAllElements();
        fm = StatGraph.getFontMetrics(labelStyle.getFont());

        line = new LineSegment();
        networkRoot.addElement(line);
        line.setUserData(probe);

        // Skin and DPI scaling are applied only to non-extruded overlays.
        if (!isExtrudedOverlay()) {
            line.setSkinType(skinType);
            line.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor); 
        }

        Channel channel = networkRoot.getChannel();

        int iPhase = 0;
        int nPhase = 0;
        int[] phaseIndex = null;
        double[] index = null;
        double[] beginx = null;
        double[] endx = null;

	    if (isHorizontal()) { // i.e., iso-Y line (horizontal line)
	        // For a horizontal line only the Y position gets the discrete offset. X always spans
	        // encoder limits or phase frames.
	        double discreteOffsetValue = getDiscreteOffsetValue((PositionEncoder)yEncoder);

            if (model == null) {
                double val = 0;
                // On a category map a Double is first formatted with defaultFormat, so 5.0 must
                // match the formatted category text. If the lookup fails, clipping aborts the
                // connection. Without clipping, val stays 0 and the line sits at output coordinate
                // 0.
                if (ymap instanceof StringToNumericMap) {
                    try {
                val = ((StringToNumericMap)ymap).getValue(yvalue instanceof Double ?
                                                            DataModel.defaultFormat.format(yvalue).trim() :
                                                            yvalue);
                    } catch (MissingValueException mve) {
                        if (clipping)
                            return false;
                    }
                } else {
                    val = ((ContinuousRangeToNumericMap)ymap).getValue((Double)yvalue);
                }

                line.beginY.setValue(val + discreteOffsetValue);
                line.endY.setValue(val + discreteOffsetValue);

                // The fixed horizontal line spans the X encoder from its lower to its upper limit.
                double xd = ((PositionEncoder)xEncoder).getLowerLimit();
                line.beginX.setValue(xd);
                xd = ((PositionEncoder)xEncoder).getUpperLimit();
                line.endX.setValue(xd);

            // For an extruded overlay at position 0, a second segment runs in depth at the upper X
            // limit, from z = 0 back to -extrusionDepth. It is styled here because the shared
            // styling below only covers line.
            if (isExtrudedOverlay() && getOverlayPosition() == 0) {
                LineSegment line2 = new LineSegment();
                networkRoot.addElement(line2);
                line2.setUserData(probe);
                
                xd = ((PositionEncoder)xEncoder).getUpperLimit();
                line2.beginX.setValue(xd);
                line2.beginY.setValue(val + discreteOffsetValue);
                line2.beginZ.setValue(0.0);
                xd = ((PositionEncoder)xEncoder).getUpperLimit();
                line2.endX.setValue(xd);
                line2.endY.setValue(val + discreteOffsetValue);
                line2.endZ.setValue(-extrusionDepth);
                
                line2.color.setValue(applyDataTransparency(lineStyle.getColor()));                
                line2.lineWidth.setValue(lineStyle.getWidth());
                line2.setStipple(lineStyle.getStipplePattern(),
                                lineStyle.getStippleFactor());
                line2.setStippleScaleFactor(StatGraph.getStippleScaleFactor());  
            }
            } else {
                NumericMapper yvalueMapper = null;
                // Numeric columns need a continuous map and are routed through a continuous
                // mapper. Any other column is cast to a string variable with a category map, and
                // that cast throws if the map is continuous.
                if (yvalueVar instanceof NumericVectorVariable) {
                    yvalueMapper = new ContinuousRangeToNumericMapper();

                    if (!(ymap instanceof ContinuousRangeToNumericMap)) {
                        return false;
                    }

                    ((ContinuousRangeToNumericMapper)yvalueMapper).
                        setMap((ContinuousRangeToNumericMap)ymap);
                    ((ContinuousRangeToNumericMapper)yvalueMapper).input.connectFrom
                        (((NumericVariable)yvalueVar).value);
                } else {
                        yvalueMapper = new StringToNumericMapper();
                        ((StringToNumericMapper)yvalueMapper).
                            setMap((StringToNumericMap)ymap);
                        ((StringToNumericMapper)yvalueMapper).input.connectFrom
                            (((StringVariable)yvalueVar).value);
                    }

                // Both Y ends connect to the same offset pipe, so every row's segment stays level
                // at its mapped value plus the offset.
                NumericPipe yOffsetPos =
                    makeOffsetCalculator(discreteOffsetValue, yvalueMapper);

                line.beginY.connectFrom(yOffsetPos);
                line.endY.connectFrom(yOffsetPos);

                // Phase-aware span: each row's X extent comes from the phase frame whose ID
                // matches that row's index value. The frame is built at origin 0,0 from the inner
                // axis width and the outer axis height.
                if (phase != null) {
                    NumericMapper phaseBeginMapper =
                        new ContinuousRangeToNumericMapper();
                    NumericMapper phaseEndMapper =
                        new ContinuousRangeToNumericMapper();

                    phaseBeginVar = new NumericVectorVariable();
                    phaseEndVar = new NumericVectorVariable();

                    int x = 0;
                    int y = 0;
                    int width = innerAxisBounds.width;
                    int height = outerAxisBounds.height;
                    BBox frame = new BBox(x, y, width, height);
                    BBox[] phaseFrames = phase.getRefFillFrames(frame);
                    phaseIndex = phase.getPhaseIndexArray();
                    nPhase = phaseFrames.length;

                    StatGraph.printError("yvalueIndexVar = " + yvalueIndexVar, true);

                    // Column 784 is preferred as the index column, with 786 as the fallback. The
                    // same choice decides yvalueIndexVar in connectVars.
                    if (model.isAvailable(784))
                        index = model.getDoubleColumn(784);
                    else if (model.isAvailable(786))
                        index = model.getDoubleColumn(786);
                    else
                        index = null;

                    if (index != null) {
                        int nRef = index.length;
                        beginx = new double[nRef];
                        endx = new double[nRef];
                        // A NaN index spans the full X limits. Otherwise the index is truncated
                        // and matched against phaseIndex: for example, 2.7 selects the phase whose
                        // ID is 2 and takes that frame's left and right edges. When no phase
                        // matches, both entries keep the array default 0.0.
                        for (int iRef = 0; iRef < nRef; iRef++) {
                            double xd = index[iRef];
                            if (Double.isNaN(xd)) {
                                beginx[iRef] = ((PositionEncoder)xEncoder).getLowerLimit();
                                endx[iRef] =  ((PositionEncoder)xEncoder).getUpperLimit();
                            } else {
                                int ix = (int)xd;
                                for (iPhase = 0; iPhase < nPhase; iPhase++) {
                                    if (phaseIndex[iPhase] == ix) break;
                                }
                                if (iPhase < nPhase) {
                                    beginx[iRef] = phaseFrames[iPhase].getULX();
                                    endx[iRef] = phaseFrames[iPhase].getLRX();
                                }
                            }
                            StatGraph.printError("iRef = " + iRef, true);
                            StatGraph.printError("beginx[iRef] = " + beginx[iRef], true);
                            StatGraph.printError("endx[iRef] = " + endx[iRef], true);
                        }
                    }

                    StatGraph.printError("phaseBeginVar = " + phaseBeginVar, true);
                    StatGraph.printError("phaseEndVar = " + phaseEndVar, true);

                    // Per-row begin and end values are pushed through the phase mappers into the
                    // segment ends. Without an index column the line spans the full X limits.
                    if (index != null) {
                        ((NumericVectorVariable)phaseBeginVar).connectFrom(beginx);
                        ((NumericVectorVariable)phaseEndVar).connectFrom(endx);
                        ((ContinuousRangeToNumericMapper)phaseBeginMapper).input.connectFrom
                            (((NumericVariable)phaseBeginVar).value);
                        ((ContinuousRangeToNumericMapper)phaseEndMapper).input.connectFrom
                            (((NumericVariable)phaseEndVar).value);

                        line.beginX.connectFrom(phaseBeginMapper);
                        line.endX.connectFrom(phaseEndMapper);
                    } else {
                        line.beginX.setValue(((PositionEncoder)xEncoder).getLowerLimit());
                        line.endX.setValue(((PositionEncoder)xEncoder).getUpperLimit());
                    }
                }
                else {
                    // Without phases, the column-driven horizontal line spans the X encoder limits
                    // like the fixed case.
                    double xd = ((PositionEncoder)xEncoder).getLowerLimit();
                    line.beginX.setValue(xd);
                    xd = ((PositionEncoder)xEncoder).getUpperLimit();
                    line.endX.setValue(xd);
                }

                // The column-driven extrusion segment shares yOffsetPos, so its depth edge follows
                // each row's Y position.
                if (isExtrudedOverlay() && getOverlayPosition() == 0) {
                    LineSegment line2 = new LineSegment();
                    networkRoot.addElement(line2);
                    line2.setUserData(probe);
                    
                    double xd = ((PositionEncoder)xEncoder).getUpperLimit();
                    line2.beginX.setValue(xd);
                    line2.beginY.connectFrom(yOffsetPos);
                    line2.beginZ.setValue(0.0);
                    xd = ((PositionEncoder)xEncoder).getUpperLimit();
                    line2.endX.setValue(xd);
                    line2.endY.connectFrom(yOffsetPos);
                    line2.endZ.setValue(-extrusionDepth);
                    
                    line2.color.setValue(applyDataTransparency(lineStyle.getColor()));                
                    line2.lineWidth.setValue(lineStyle.getWidth());
                    line2.setStipple(lineStyle.getStipplePattern(),
                                        lineStyle.getStippleFactor());
                    line2.setStippleScaleFactor(StatGraph.getStippleScaleFactor());  
                }
            }
	    } else { // i.e., iso-X line (vertical lines)
	    	// Vertical line: X gets the mapped value plus the offset, and Y spans the encoder from
	    	// its lower to its upper limit. The missing-value and extrusion rules match the
	    	// horizontal branch.
	    	double discreteOffsetValue = getDiscreteOffsetValue((PositionEncoder)xEncoder);

            if (model == null) {
                double val = 0;
                if (xmap instanceof StringToNumericMap) {
                    try {
                val = ((StringToNumericMap)xmap).getValue(xvalue instanceof Double ?
                                                            DataModel.defaultFormat.format(xvalue).trim() :
                                                            xvalue);
                    } catch (MissingValueException mve) {
                        if (clipping)
                            return false;
                    }
                } else {
                    val = ((ContinuousRangeToNumericMap)xmap).getValue((Double)xvalue);
                }

                double yd = ((PositionEncoder)yEncoder).getLowerLimit();
                line.beginX.setValue(val + discreteOffsetValue);
                line.beginY.setValue(yd);
                yd = ((PositionEncoder)yEncoder).getUpperLimit();
                line.endX.setValue(val + discreteOffsetValue);
                line.endY.setValue(yd);
                
                if (isExtrudedOverlay() && getOverlayPosition() == 0) {
                    LineSegment line2 = new LineSegment();
                    networkRoot.addElement(line2);
                    line2.setUserData(probe);
                    
                    yd = ((PositionEncoder)yEncoder).getUpperLimit();
                    line2.beginX.setValue(val + discreteOffsetValue);
                    line2.beginY.setValue(yd);
                    line2.beginZ.setValue(0.0);
                    yd = ((PositionEncoder)yEncoder).getUpperLimit();
                    line2.endX.setValue(val + discreteOffsetValue);
                    line2.endY.setValue(yd);
                    line2.endZ.setValue(-extrusionDepth);
                    
                    line2.color.setValue(applyDataTransparency(lineStyle.getColor()));                
                    line2.lineWidth.setValue(lineStyle.getWidth());
                    line2.setStipple(lineStyle.getStipplePattern(),
                                        lineStyle.getStippleFactor());
                    line2.setStippleScaleFactor(StatGraph.getStippleScaleFactor());  
                }

            } else {
            NumericMapper xvalueMapper = null;

            // Same mapper choice as for Y: numeric columns need a continuous X map, and anything
            // else is treated as categories.
            if (xvalueVar instanceof NumericVectorVariable) {
                xvalueMapper = new ContinuousRangeToNumericMapper();

                if (!(xmap instanceof ContinuousRangeToNumericMap)) {
                    return false;
                }

                ((ContinuousRangeToNumericMapper)xvalueMapper).
                    setMap((ContinuousRangeToNumericMap)xmap);
                ((ContinuousRangeToNumericMapper)xvalueMapper).input.connectFrom
                    (((NumericVariable)xvalueVar).value);
            } else {
                     xvalueMapper = new StringToNumericMapper();
                     ((StringToNumericMapper)xvalueMapper).
                        setMap((StringToNumericMap)xmap);
                     ((StringToNumericMapper)xvalueMapper).input.connectFrom
                        (((StringVariable)xvalueVar).value);
                    }

            // Both X ends share one pipe, so each row's segment stays vertical.
            NumericPipe xOffsetPos =
                makeOffsetCalculator(discreteOffsetValue, xvalueMapper);

                double yd = ((PositionEncoder)yEncoder).getLowerLimit();
            line.beginX.connectFrom(xOffsetPos);
            line.beginY.setValue(yd);
                yd = ((PositionEncoder)yEncoder).getUpperLimit();
            line.endX.connectFrom(xOffsetPos);
            line.endY.setValue(yd);
                
                if (isExtrudedOverlay() && getOverlayPosition() == 0) {
                    LineSegment line2 = new LineSegment();
                    networkRoot.addElement(line2);
                    line2.setUserData(probe);
                    
                    yd = ((PositionEncoder)yEncoder).getUpperLimit();
                    line2.beginX.connectFrom(xOffsetPos);
                    line2.beginY.setValue(yd);
                    line2.beginZ.setValue(0.0);
                    yd = ((PositionEncoder)yEncoder).getUpperLimit();
                    line2.endX.connectFrom(xOffsetPos);
                    line2.endY.setValue(yd);
                    line2.endZ.setValue(-extrusionDepth);
                    
                    line2.color.setValue(applyDataTransparency(lineStyle.getColor()));                
                    line2.lineWidth.setValue(lineStyle.getWidth());
                    line2.setStipple(lineStyle.getStipplePattern(),
                                        lineStyle.getStippleFactor());
                    line2.setStippleScaleFactor(StatGraph.getStippleScaleFactor());  
                }

            }
	    }

        // Colour, width and stipple are applied to the primary segment only. The extrusion
        // segments were styled where they were created.
        line.color.setValue(applyDataTransparency(lineStyle.getColor()));
        line.lineWidth.setValue(lineStyle.getWidth());
        line.setStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
        line.setStippleScaleFactor(StatGraph.getStippleScaleFactor());

        // Inline label, built only for locations other than 1 when a literal or a label column
        // exists. A fresh root replaces any earlier networkRoot3.
        if (curveLabelLocation != 1 && (curveLabelString != null || curveLabelVar != null)) {
            label = new RasterLabel();

            networkRoot3 = new NetworkRoot(channel);
            networkRoot3.addElement(label);

            Color labelColor = labelStyle.getColor();
            label.color.setValue(labelColor);
            label.fontName.setValue(labelStyle.getFont().getName());
            label.fontSize.setValue(labelStyle.getFont().getSize());
            label.fontStyle.setValue(labelStyle.getFont().getStyle());

            if (model == null) {
                // Fixed label text. It is split into lines if requested, otherwise passed through
                // labelFormat. A non-character format parses the string as a Double, so
                // non-numeric text throws NumberFormatException.
                if (curveLabelSplit) { // split = true
                    label.string.setValue(makeMultiLineLabel(
                        splitLabel(curveLabelString, true, -1, curveLabelSplitCharDrop,
                                   curveLabelSplitChar, fm), false));
                } else if (labelFormat != null) {
                    if (labelFormat.isCharacterFormat()) {
            label.string.setValue(labelFormat.format(curveLabelString));
                    } else {
                        label.string.setValue(labelFormat.format
                            (new Double(curveLabelString)));
                    }
                } else {
                    label.string.setValue(curveLabelString);
                }

                // labelPosition: 0 = beginning, 1 = end;

                // keep the label out of the space reserved at the line ends.

                double xMin = line.beginX.getValue();
                // The label anchor is interpolated along the shortened line. For example, with X
                // from 50 to 450 and reserved spaces of 10 and 20, the range becomes 60 to 430,
                // and labelPosition 1 gives d[0] = 430.
                double yMin = line.beginY.getValue();
                double xMax = line.endX.getValue();
                double yMax = line.endY.getValue();
                if (isHorizontal()) {
                    xMin += leftReservedSpace;
                    xMax -= rightReservedSpace;
                } else {
                    yMin += bottomReservedSpace;
                    yMax -= topReservedSpace;
                }

                double[] d = new double[3];

                d[0] = xMin + labelPosition * (xMax - xMin);
                d[1] = yMin + labelPosition * (yMax - yMin);
                d[2] = 0.0;

                double[] d1 = new double [3];
                // At overlay position 0 the anchor is projected with the depth translation, so its
                // window position matches the back plane. Push and pop restore the matrix
                // afterwards.
                if (getOverlayPosition() == 0) {
			    	networkRoot.getChannel().glPushMatrix();
			    	networkRoot.getChannel().glTranslate(0.0, 0.0, -extrusionDepth);
			    }
                // gluProject turns the anchor into window coordinates. From these
                // computeBestAlignment picks justification, which is read back from labelStyle on
                // the next lines, so the choice persists in this overlay's shared style.
                networkRoot.getChannel().gluProject(d, d1);
                if (getOverlayPosition() == 0) {
			    	networkRoot.getChannel().glPopMatrix();
			    }
                FitLineOverlay.computeBestAlignment(label.string.getValue(),
                                                    (int)d1[0],
                                                    (int)d1[1],
                                                    clipRect,
                                                    fm,
                                                    true,
                                                    true,
                                                    labelStyle);
                label.horizontalJustification.setValue
                                (labelStyle.getHorizontalJustification());
                label.verticalJustification.setValue
                                (labelStyle.getVerticalJustification());

                // The gap across the line grows with a wide line. For example, a horizontal line
                // of width 6 gives adjV = 6 and adjH = 3. Justification 0 moves the anchor right,
                // 2 left, vertical 3 up and vertical 0 down.
                double adjV = LABEL_ADJUST;
                double adjH = LABEL_ADJUST;
                if (lineStyle.getWidth() > LABEL_ADJUST) {
                    if (isHorizontal()) {
                        adjV += lineStyle.getWidth() * 0.5;
                    } else {
                        adjH += lineStyle.getWidth() * 0.5;
                    }
                }

                if (labelStyle.getHorizontalJustification() == 0)
                    d[0] += adjH;
                else if (labelStyle.getHorizontalJustification() == 2)
                    d[0] -= adjH;
                if (labelStyle.getVerticalJustification() == 3)
                    d[1] += adjV;
                else if (labelStyle.getVerticalJustification() == 0)
                    d[1] -= adjV;

                // When clipping, the coordinate across the line becomes NaN if it lies outside the
                // encoder output range, which leaves the label with no valid position.
                if (clipping) {
                    if (isHorizontal()) {
                        if (d[1] < ((PositionEncoder)yEncoder).getOutputMin() ||
                            d[1] > ((PositionEncoder)yEncoder).getOutputMax()) {
                            d[1] = Double.NaN;
                        }
                    } else {
                        if (d[0] < ((PositionEncoder)xEncoder).getOutputMin() ||
                            d[0] > ((PositionEncoder)xEncoder).getOutputMax()) {
                            d[0] = Double.NaN;
                        }
                    }
                }

                label.transform.translateX.setValue(d[0]);
                label.transform.translateY.setValue(d[1]);

                // Multi-line labels get an X shift and a justification derived from the split
                // justification setting, on top of the position computed above.
                if (curveLabelSplit) {
                    label.transform.translateX.setValue
                        (makeSplitLabelXOffset
                         (label.transform.translateX.getValue(),
                          label.string.getValue(),
                          labelStyle.getHorizontalJustification(),
                          curveLabelSplitJustify,
                          fm));
                    label.horizontalJustification.setValue
                        (makeSplitLabelHJustification
                         (label.horizontalJustification.getValue(),
                          curveLabelSplitJustify));
                }
            } else {
                // Column-driven labels take one formatted string per row, either split into lines
                // or straight from the label variable's formatted output.
                if (curveLabelSplit) {
                    label.string.connectFrom(splitCurveLabelVariable(
                            curveLabelVar, fm, false).value);
                } else {
                if (curveLabelVar instanceof StringVectorVariable)
                    label.string.connectFrom(((StringVectorVariable)
                                              curveLabelVar).formattedValue);
                else
                    label.string.connectFrom(((NumericVectorVariable)
                                              curveLabelVar).formattedValue);
                }

                // One label per row of the column that positions the lines. Y gives the count for
                // horizontal lines and X for vertical ones.
                int nLines = isHorizontal() ?
                    yvalueVar.getValueCount() : xvalueVar.getValueCount();

                double[] y = new double[nLines];
                double[] tx = new double[nLines];
                double[] ty = new double[nLines];

                int[] hj = new int[nLines];
                int[] vj = new int[nLines];

                double[] d = new double[3];
                double[] d1 = new double [3];

                NumericVectorVariable txv = new NumericVectorVariable();
                NumericVectorVariable tyv = new NumericVectorVariable();
                IntegerVector hjv = new IntegerVector();
                IntegerVector vjv = new IntegerVector();

                // Gap across the line, widened by half the line width when the line is wider than
                // LABEL_ADJUST. The gap along the line stays LABEL_ADJUST.
                double adj = LABEL_ADJUST;
                if (lineStyle.getWidth() > LABEL_ADJUST)
                    adj += lineStyle.getWidth() * 0.5;

                // Horizontal lines place each label at the chosen end of the X extent, less the
                // reserved space.
                if (isHorizontal()) {
                    double xMin = ((PositionEncoder)xEncoder).getLowerLimit();
                    double xMax = ((PositionEncoder)xEncoder).getUpperLimit();
                    xMin += leftReservedSpace;
                    xMax -= rightReservedSpace;

                    for (int i = 0; i < nLines; i++) {
                        // With phases, a row with a NaN index uses the full X extent. Any other
                        // row uses its own phase span from beginx and endx, shortened by the
                        // reserved space. Rows line up because both arrays were built from the
                        // same index column.
                        if (phase != null && index != null) {
                            double xd = index[i];
                            if (Double.isNaN(xd)) {
                                d[0] = xMin + labelPosition * (xMax - xMin);
                            } else {
                                int ix = (int)xd;

                                double phaseMin = beginx[i];
                                double phaseMax = endx[i];
                                phaseMin += leftReservedSpace;
                                phaseMax -= rightReservedSpace;
                                d[0] = phaseMin + (labelPosition * (phaseMax - phaseMin));
                            }
                        } else {
                            d[0] = xMin + labelPosition * (xMax - xMin);
                        }

                        // The try maps the row's Y value and reads its label text. A missing value
                        // skips the rest of the try, so str stays null for that row.
                        String str = null;
                        try {

                            if (yvalueVar instanceof NumericVectorVariable) {
                                d[1] = ((ContinuousRangeToNumericMap)ymap).
                                    getValue(((NumericVectorVariable)
                                              yvalueVar).value.getValue(i));
                            } else {
                                d[1] = ((StringToNumericMap)ymap).
                                    getValue(((StringVectorVariable)
                                              yvalueVar).value.getValue(i));
                            }

                            str = label.string.getValue(i);
                        }
                        catch (MissingValueException mve) {
                        }

                        tx[i] = d[0];
                        double outMin = ((PositionEncoder)yEncoder).getOutputMin();
                        double outMax = ((PositionEncoder)yEncoder).getOutputMax();
                        // When clipping, a label whose Y lies outside the output range gets a NaN
                        // Y and is not placed.
                        if (clipping && (d[1] < outMin || d[1] > outMax))
                            ty[i] = Double.NaN;
                        else
                            ty[i] = d[1];

                        if (getOverlayPosition() == 0) {
                            networkRoot.getChannel().glPushMatrix();
                            networkRoot.getChannel().glTranslate(0.0, 0.0, -extrusionDepth);
                        }
                        networkRoot.getChannel().gluProject(d, d1);
                        if (getOverlayPosition() == 0) {
			    	networkRoot.getChannel().glPopMatrix();
                        }

                        // Horizontal justification is fixed by labelPosition: 0 at the beginning,
                        // 2 at the end. computeBestAlignment then picks only the vertical
                        // justification, using a local TextStyle, so the shared labelStyle is not
                        // changed.
                        hj[i] = (labelPosition == 0) ?
                            0 : 2;

                        TextStyle labelStyle = new TextStyle();
                        labelStyle.setHorizontalJustification(hj[i]);
                        FitLineOverlay.computeBestAlignment(str,
                                                            (int)d1[0],
                                                            (int)d1[1],
                                                            clipRect,
                                                            fm,
                                                            false,
                                                            true,
                                                            labelStyle);
                        vj[i] = labelStyle.getVerticalJustification();
                        // Along the line the label moves by LABEL_ADJUST; across the line it moves
                        // by adj.
                        if (hj[i] == 0)
                            tx[i] += LABEL_ADJUST;
                        else if (hj[i] == 2)
                            tx[i] -= LABEL_ADJUST;

                        if (vj[i] == 3)
                            ty[i] += adj;
                        else if (vj[i] == 0)
                            ty[i] -= adj;
                    }
                } else {
                    // Vertical lines mirror the horizontal case. Vertical justification is fixed,
                    // 3 at the beginning and 0 at the end, and the horizontal justification is
                    // chosen per row.
                    double yMin = ((PositionEncoder)yEncoder).getLowerLimit();
                    double yMax = ((PositionEncoder)yEncoder).getUpperLimit();

                    // keep the label out of the space reserved at the line ends.
                    yMin += bottomReservedSpace;
                    yMax -= topReservedSpace;

                    for (int i = 0; i < nLines; i++) {
                        d[1] = yMin + labelPosition * (yMax - yMin);

                        String str = null;
                        try {
                            if (xvalueVar instanceof NumericVectorVariable) {
                                d[0] = ((ContinuousRangeToNumericMap)xmap).
                                    getValue(((NumericVectorVariable)
                                              xvalueVar).value.getValue(i));
                            } else {
                                d[0] = ((StringToNumericMap)xmap).
                                    getValue(((StringVectorVariable)
                                              xvalueVar).value.getValue(i));
                            }

                            str = label.string.getValue(i);
                        }
                        catch (MissingValueException mve) {
                        }
                        // When clipping, a label whose X lies outside the output range gets a NaN
                        // X.
                        if (clipping &&
                             (d[0] < ((PositionEncoder)xEncoder).getOutputMin() ||
                              d[0] > ((PositionEncoder)xEncoder).getOutputMax()))
                            tx[i] = Double.NaN;
                        else
                            tx[i] = d[0];
                        ty[i] = d[1];

                        vj[i] = labelPosition == 0 ?
                            3 : 0;

                        if (getOverlayPosition() == 0) {
                            networkRoot.getChannel().glPushMatrix();
                            networkRoot.getChannel().glTranslate(0.0, 0.0, -extrusionDepth);
                        }
                        networkRoot.getChannel().gluProject(d, d1);
                        if (getOverlayPosition() == 0) {
                            networkRoot.getChannel().glPopMatrix();
                        }

                        TextStyle labelStyle = new TextStyle();
                        labelStyle.setVerticalJustification(vj[i]);
                        FitLineOverlay.computeBestAlignment(str,
                                                            (int)d1[0],
                                                            (int)d1[1],
                                                            clipRect,
                                                            fm,
                                                            true,
                                                            false,
                                                            labelStyle);
                        hj[i] = labelStyle.getHorizontalJustification();
                        if (hj[i] == 0)
                            tx[i] += adj;
                        else if (hj[i] == 2)
                            tx[i] -= adj;

                        if (vj[i] == 3)
                            ty[i] += LABEL_ADJUST;
                        else if (vj[i] == 0)
                            ty[i] -= LABEL_ADJUST;
                    }
                }

                // Per-row positions and justifications become vector variables. The X translation
                // passes through makeCurveLabelXOffset together with the horizontal
                // justifications.
                txv.connectFrom(tx);
                tyv.connectFrom(ty);

                for (int i = 0; i < nLines; i++) {
                    hjv.addValue(hj[i]);
                }
                for (int i = 0; i < nLines; i++) {
                    vjv.addValue(vj[i]);
                }

                label.horizontalJustification.connectFrom
                    (makeCurveLabelHJustification(hjv));
                label.verticalJustification.connectFrom(vjv);

                label.transform.translateX.connectFrom
                    (makeCurveLabelXOffset(txv.value, hjv, nLines));
                label.transform.translateY.connectFrom(tyv.value);
            }
        // Both the fixed and the column paths finish with needConnect cleared and report success.
        needConnect = false;
            return true;
        }
        needConnect = false;
        return true;
    }

    public double getPreferredOffset(byte dimension) {
	// Returns twice the line width for any dimension; for example, width 2 gives 4.
	double scale = lineStyle.getWidth();

	return 2 * scale;
    }

    protected void connectVars() {
        // Builds a fresh probe for tooltips. It carries probeID under probeIDLabel when one is
        // set.
        probe = new Probe();
        probe.setTrimOn(true);
        if (probeID != null)
            probe.addString(probeIDLabel, probeID + "");

        // Without a model the probe shows only the fixed value, as text or as a formatted Double.
        // No column variables are built.
        if (model == null) {
            if (isHorizontal()) {
                if (yvalue instanceof String)
                    probe.addString("Y", (String)yvalue);
                else
                    probe.addString("Y", DataModel.formatNumber((Double)yvalue));
            } else {
                if (xvalue instanceof String)
                    probe.addString("X", (String)xvalue);
                else
                    probe.addString("X", DataModel.formatNumber((Double)xvalue));
            }
            return;
        }

        // Column 10 feeds xvalueVar, as categories on a discrete axis and as raw values otherwise.
        // A discrete axis also moves the numericX flag into numericDiscreteX and clears numericX.
        // That is why this must run only once, which makeLine ensures.
        if (model.isAvailable(10)) {
            if (discreteX) {
                xvalueVar = connectCategory((short) 10, missingCategoryOn);
            } else {
                xvalueVar = connectRaw((short) 10);
            }
            // The numeric copy uses the column's own format, or defaultFormat when the column has
            // none.
            if (numericX && discreteX) {
                numericXVar = new NumericVectorVariable();
                numericXVar.connectFrom(model.getDoubleColumn(10));

                SASFormat fmt = ((ColumnMetadata)model.getColumnLabel(10)).getFormat();
                if (fmt == null) fmt = DataModel.defaultFormat;

                numericXVar.setFormat(new GTKFormat(fmt));
            }
            if (discreteX) {
                numericDiscreteX = numericX;
                numericX = false;
            }
        } else {
            xvalueVar = null;
        }
        // Column 11 feeds yvalueVar under the same discrete and numeric rules as X.
        if (model.isAvailable(11)) {
            if (discreteY) {
                yvalueVar = connectCategory((short) 11, missingCategoryOn);
            } else {
                yvalueVar = connectRaw((short) 11);
            }
            if (numericY && discreteY) {
                numericYVar = new NumericVectorVariable();
                numericYVar.connectFrom(model.getDoubleColumn(11));

                SASFormat fmt = ((ColumnMetadata)model.getColumnLabel(11)).getFormat();
                if (fmt == null) fmt = DataModel.defaultFormat;

                numericYVar.setFormat(new GTKFormat(fmt));
            }
            if (discreteY) {
                numericDiscreteY = numericY;
                numericY = false;
            }
        } else {
            yvalueVar = null;
        }
        // Optional phase and index columns. 784 takes precedence over 786, matching the choice
        // made in connectNetwork.
        if (model.isAvailable(783)) {
            yvaluePhaseVar = connectRaw((short) 783);
        } else {
            yvaluePhaseVar = null;
        }

        if (model.isAvailable(784))
            yvalueIndexVar = connectRaw((short) 784);
        else if (model.isAvailable(786))
            yvalueIndexVar = connectRaw((short) 786);
        else
            yvalueIndexVar = null;

        StringVector labels = new StringVector();

        // Column 48 supplies the per-row label text.
        if (model.isAvailable(48)) {
            numericLabel = model.getColumnClass(48) == Double.class;
            // Numeric labels are connected as categories; character labels
            // get their unicode sequences replaced first.
            if (numericLabel) {
                curveLabelVar = connectCategory((short) 48, false);
            } else {
                // Character labels go through replaceUnicodeStrings row by row before being
                // wrapped in a string variable. The column's format is applied only if it has one.
                String[] labs = getSubsettedStringAsClassColumn((short) 48);
                int num = labs.length;
                for (int i = 0; i < num; i++) {
                    String s = QCStylizedTextElement.replaceUnicodeStrings(labs[i]);
                    labels.addValue(s);
                }

                ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(48);
                curveLabelVar = new StringVectorVariable();
                ((StringVectorVariable)curveLabelVar).connectFrom(labels);
                if (cmd.getFormat() != null) {
                    curveLabelVar.setFormat(new GTKFormat(cmd.getFormat()));
                }
                curveLabelVar.setLabel(getLabel((short) 48));
            }
        } else {
            curveLabelVar = null;
        }

        VariableProcessor vp = null;
        // With a where expression, every variable is registered with one processor before the
        // where clause is added. vp.init then runs after the tooltips are attached.
        if (model.whereExpression != null) {
            vp = new VariableProcessor();
            addVarToVP(vp, xvalueVar);
            addVarToVP(vp, yvalueVar);
            addVarToVP(vp, yvaluePhaseVar);
            addVarToVP(vp,yvalueIndexVar);
            addVarToVP(vp, curveLabelVar);
            addVarToVP(vp, numericXVar);
            addVarToVP(vp, numericYVar);
            addCRDWhereClause(vp);
        }

        addTooltip(vp, "X");
        addTooltip(vp, "Y");

        if (vp != null)
            vp.init();
    }

    private void connectOutsideLabel() {
        // Builds one boundary label per row, or a single one for a literal label. Each gets its
        // text, an anchor at the plot edge on the labelPosition side, and the line's own
        // coordinate across that edge.
        int numLines = curveLabelVar == null ? 1 : curveLabelVar.getValueCount();

        String[] cLabels = new String[numLines];
        double[] xEnds = new double[numLines];
        double[] yEnds = new double[numLines];

        // The edge anchors use the encoders' output extremes, while the cross coordinate is
        // checked against the encoder limits.
        double xMin = ((PositionEncoder)xEncoder).getOutputMin();
        double xMax = ((PositionEncoder)xEncoder).getOutputMax();
        double yMin = ((PositionEncoder)yEncoder).getOutputMin();
        double yMax = ((PositionEncoder)yEncoder).getOutputMax();
        IntegerVector closestAxis = new IntegerVector();

        for (int i = 0; i < numLines; i++) {
            try {
                // a single fixed reference line takes its label from curveLabelString.

                if (numLines == 1 && curveLabelVar == null)
                    cLabels[i] = curveLabelString;
                else if (curveLabelVar instanceof NumericVectorVariable)
                    cLabels[i] = ((NumericVectorVariable)curveLabelVar).
                        formattedValue.getValue(i);
                else
                    cLabels[i] = ((StringVectorVariable)curveLabelVar).
                        formattedValue.getValue(i);

                if (isHorizontal()) {
                    if (labelPosition == 0)
                        xEnds[i] = xMin;
                    else
                        xEnds[i] = xMax;

                    // The cross coordinate is read from the connected line. A value outside the
                    // encoder limits becomes NaN, so that row gets no usable anchor.
                    yEnds[i] = line.beginY.getValue(i);
                    if (yEnds[i] < ((PositionEncoder)yEncoder).getLowerLimit() ||
                        yEnds[i] > ((PositionEncoder)yEncoder).getUpperLimit()) {
                        yEnds[i] = Double.NaN;
                    }
                } else {
                    if (labelPosition == 0)
                        yEnds[i] = yMin;
                    else
                        yEnds[i] = yMax;

                    xEnds[i] = line.beginX.getValue(i);
                    if (xEnds[i] < ((PositionEncoder)xEncoder).getLowerLimit() ||
                        xEnds[i] > ((PositionEncoder)xEncoder).getUpperLimit()) {
                        xEnds[i] = Double.NaN;
                    }
                }
            }
            catch (MissingValueException mve) {
            }

            // closestAxis gets one code per row, even when the try failed, so its length matches
            // the arrays. Horizontal lines use 3 at the end and 2 at the beginning; vertical lines
            // use 1 and 0.
            if (isHorizontal()) {
                if (labelPosition == 1) {
                    closestAxis.addValue(3);
                } else {
                    closestAxis.addValue(2);
                }
            } else {
                if (labelPosition == 1) {
                    closestAxis.addValue(1);
                } else {
                    closestAxis.addValue(0);
                }
            }
        }

        // Split labels are computed before the arrays are wrapped, so clLayout receives the final
        // multi-line text.
        if (curveLabelSplit) {
            cLabels = splitCurveLabels(cLabels, StatGraph.getFontMetrics(labelStyle.getFont()), true);
        }

        StringVectorVariable clVar = new StringVectorVariable();
        clVar.connectFrom(cLabels);
        NumericVectorVariable xEndVar = new NumericVectorVariable();
        xEndVar.connectFrom(xEnds);
        NumericVectorVariable yEndVar = new NumericVectorVariable();
        yEndVar.connectFrom(yEnds);

        boundaryLabel = new RasterLabel();
        // Each call creates a new networkRoot2 on the line's channel and a new boundaryLabel.
        networkRoot2 = new NetworkRoot(networkRoot.getChannel());
        networkRoot2.addElement(boundaryLabel);

        // clLayout takes the anchors, texts, colour and axis codes. Its outputs drive every
        // position, alignment, string, colour and angle of boundaryLabel.
        clLayout.x.connectFrom(xEndVar.value);
        clLayout.y.connectFrom(yEndVar.value);
        clLayout.label.connectFrom(clVar.value);
        clLayout.color.setValue(labelStyle.getColor());
        clLayout.closestAxis.connectFrom(closestAxis);

        boundaryLabel.transform.translateX.connectFrom
            (makeCurveLabelXOffset(clLayout.xout, clLayout.hAlign, cLabels.length));
        boundaryLabel.transform.translateY.connectFrom(clLayout.yout);
        boundaryLabel.horizontalJustification.connectFrom
            (makeCurveLabelHJustification(clLayout.hAlign));
        boundaryLabel.verticalJustification.connectFrom(clLayout.vAlign);

        boundaryLabel.string.connectFrom(clLayout.labelOut);
        boundaryLabel.color.connectFrom(clLayout.labelColor);

        Font fnt = labelStyle.getFont();
        boundaryLabel.fontName.setValue(fnt.getFamily());
        boundaryLabel.fontStyle.setValue(fnt.getStyle());
        boundaryLabel.fontSize.setValue(fnt.getSize());

        boundaryLabel.angle.connectFrom(clLayout.angle);
    }

    /**
     * When set, getLabelMargin sizes the bottom or top margin for rotated labels instead of
     * single-row text height.
     */
    private boolean rotateXCurveLabels = false;
    private boolean rotateX2CurveLabels = false;

    public void setRotateXCurveLabels(boolean b) {
        rotateXCurveLabels = b;
    }

    public void setRotateX2CurveLabels(boolean b) {
        rotateX2CurveLabels = b;
    }

    // Curve label boxes at the line beginning go to the x axis list,
    // the others to the x2 axis list.
    public void addXBBoxes(ArrayList xb, ArrayList x2b) {
        // Each label box is centred on the line's mapped X and then clamped inside the encoder
        // limits. For example, with x = 95, len = 30 and an upper limit of 100, 95 + 15 > 100
        // gives x = 70. len/2 uses integer division.
        if (isHorizontal())
            return;

        // Box widths come from the label font. Single-line text is measured with a space added on
        // each side.
        FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());

        ValueMap xmap = xEncoder.getValueMap();
        yEncoder.getValueMap();

        double x;
        String cLabel;

        // The fixed-value branch maps xvalue and sizes the literal label. A missing category adds
        // no box.
        if (curveLabelVar == null) {
            try {
                if (xmap instanceof ContinuousRangeToNumericMap)
                    x = ((ContinuousRangeToNumericMap)xmap).getValue((Double)xvalue);
                else {
                    x = ((StringToNumericMap)xmap).getValue(xvalue instanceof Double ?
                                                            DataModel.defaultFormat.format(xvalue).trim() :
                                                            xvalue);
                }

                cLabel = curveLabelString;

                int len;
                if (curveLabelSplit) {
                    cLabel = makeMultiLineLabel(
                        splitLabel(cLabel, true, -1, curveLabelSplitCharDrop,
                                   curveLabelSplitChar, fm), true);
                    len = getTextWidth(fm, cLabel);
                } else {
                    len = fm.stringWidth(" " + cLabel + " ");
                }

                if (x + len / 2 > ((PositionEncoder)xEncoder).getUpperLimit()) {
                    x = ((PositionEncoder)xEncoder).getUpperLimit() - len;
                } else if (x - len / 2 < ((PositionEncoder)xEncoder).getLowerLimit()) {
                    x = ((PositionEncoder)xEncoder).getLowerLimit();
                }
                else
                    x -= len / 2;

                if (labelPosition == 0)
                    xb.add(new Rectangle((int)x, 0, len, 3));
                else
                    x2b.add(new Rectangle((int)x, 0, len, 3));
            } catch (MissingValueException mve) {
            }
        } else {
            // Column branch: positions and labels are fetched through the same subsetting, so
            // index i refers to one row in both arrays.
            int numLines = getSubsettedValueCount(xvalueVar, (short) 10, (xvalueVar instanceof NumericVariable));

            double[] dxv = null;
            String[] sxv = null;
            if (xvalueVar instanceof NumericVectorVariable) {
                dxv = getSubsettedDoubleColumn((short) 10);
            }
            else if (discreteX) {
                if (numericDiscreteX)
                    sxv = getSubsettedDoubleAsClassColumn((short) 10);
                else
                    sxv = getSubsettedStringAsClassColumn((short) 10);
            } else {
                sxv = getSubsettedStringColumn((short) 10);
            }

            String[] labels = getSubsettedColumnAsClassColumn((short) 48, numericLabel);

            if (curveLabelSplit) {
                labels = splitCurveLabels(labels,
                                        StatGraph.getFontMetrics(labelStyle.getFont()),
                                        true);
            }

            for (int i = 0; i < numLines; i++) {
                // A numeric row is skipped when it is NaN or the map is not continuous. A category
                // row is skipped when its value is empty or missing.
                if (dxv != null) {
                    if (!Double.isNaN(dxv[i]) &&
                        xmap instanceof ContinuousRangeToNumericMap) {
                        x = ((ContinuousRangeToNumericMap)xmap).getValue(dxv[i]);
                        cLabel = labels[i];

                        int len = curveLabelSplit ? getTextWidth(fm, cLabel) :
                            fm.stringWidth(" " + cLabel + " ");

                        if (x + len / 2 > ((PositionEncoder)xEncoder).getUpperLimit()) {
                            x = ((PositionEncoder)xEncoder).getUpperLimit() - len;
                        } else if (x - len / 2 < ((PositionEncoder)xEncoder).getLowerLimit()) {
                            x = ((PositionEncoder)xEncoder).getLowerLimit();
                        }
                        else
                            x -= len / 2;

                        if (labelPosition == 0) {
                            xb.add(new Rectangle((int)x, 0, len, 3));
                        }
                        else {
                            x2b.add(new Rectangle((int)x, 0, len, 3));
                        }
                    }
                }
                else if (sxv[i].length() > 0) {
                    try {
                        double x1 = ((StringToNumericMap)xmap).getValue(sxv[i]);
                        String cLabel1 = labels[i];
                        int len = curveLabelSplit ? getTextWidth(fm, cLabel1) :
                            fm.stringWidth(" " + cLabel1 + " ");

                        if (x1 + len / 2 > ((PositionEncoder)xEncoder).getUpperLimit()) {
                            x1 = ((PositionEncoder)xEncoder).getUpperLimit() - len;
                        } else if (x1 - len / 2 < ((PositionEncoder)xEncoder).getLowerLimit()) {
                            x1 = ((PositionEncoder)xEncoder).getLowerLimit();
                        }
                        else
                            x1 -= len / 2;

                        if (labelPosition == 0) {
                            xb.add(new Rectangle((int)x1, 0, len, 3));
                        }
                        else {
                            x2b.add(new Rectangle((int)x1, 0, len, 3));
                        }
                    }
                    catch (MissingValueException mve) {
                    }
                }
            }
        }
    }

    private Insets getLabelMargin() {
        // Returns the largest margin any label needs on the side where it is drawn.
        Insets labelMargin = new Insets(0, 0, 0, 0);

        FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());

        // For rotated labels, the margin is tw·sin(a) + 0.5·th·cos(a) + 3. For example, tw = 40,
        // th = 12 and a = 45° give 28.28 + 4.24, truncated to 32, plus 3 = 35. Unrotated labels
        // need th + 3.
        double ra = Math.toRadians(CurveGraph.rotationAngle);
        int tw = 0; // text width
        int th = fm.getHeight(); // text height

        if (curveLabelVar == null) {
            String cLabel = curveLabelString;

            if (curveLabelSplit) {
                cLabel = makeMultiLineLabel(
                    splitLabel(cLabel, true, -1, curveLabelSplitCharDrop,
                               curveLabelSplitChar, fm), true);
                tw = getTextWidth(fm, cLabel);
                th = getTextHeight(fm, cLabel);
            } else {
                tw = fm.stringWidth(" " + cLabel + " ");
            }

            // Vertical lines need bottom space at the beginning and top space at the end.
            // Horizontal lines need the label's width plus 3 on the left or right.
            if (!isHorizontal()) {
                if (labelPosition == 0) {
                    if (rotateXCurveLabels) {
                        labelMargin.bottom = Math.max(labelMargin.bottom, (int)(tw * Math.sin(ra) + 0.5 * th * Math.cos(ra)) + (int)LABEL_ADJUST);
                    } else {
                        labelMargin.bottom = Math.max(labelMargin.bottom, th + (int)LABEL_ADJUST);
                    }
                } else {
                    if (rotateX2CurveLabels) {
                        labelMargin.top = Math.max(labelMargin.top, (int)(tw * Math.sin(ra) + 0.5 * th * Math.cos(ra)) + (int)LABEL_ADJUST);
                    } else {
                        labelMargin.top = Math.max(labelMargin.top, th + (int)LABEL_ADJUST);
                    }
                }
            } else {
                if (labelPosition == 0)
                    labelMargin.left = Math.max(labelMargin.left, tw + (int)LABEL_ADJUST);
                else
                    labelMargin.right = Math.max(labelMargin.right, tw + (int)LABEL_ADJUST);
            }
        } else {
            // For label columns, each row's formatted text is measured and the largest value wins
            // on each side. Rows with missing text are skipped.
            int numLines = curveLabelVar.getValueCount();

            for (int i = 0; i < numLines; i++) {
                try {
                    String cLabel;
                    if (curveLabelVar instanceof NumericVectorVariable)
                        cLabel = ((NumericVectorVariable)curveLabelVar).formattedValue.getValue(i);
                    else
                        cLabel = ((StringVectorVariable)curveLabelVar).formattedValue.getValue(i);

                    if (curveLabelSplit) {
                        cLabel = makeMultiLineLabel(
                            splitLabel(cLabel, true, -1, curveLabelSplitCharDrop,
                                       curveLabelSplitChar, fm), true);
                        tw = getTextWidth(fm, cLabel);
                        th = getTextHeight(fm, cLabel);
                    } else {
                        tw = fm.stringWidth(" " + cLabel + " ");
                    }

                    if (!isHorizontal()) {
						if (labelPosition == 0) {
                            if (rotateXCurveLabels) {
                                labelMargin.bottom = Math.max(labelMargin.bottom, (int)(tw * Math.sin(ra) + 0.5 * th * Math.cos(ra)) + (int)LABEL_ADJUST);
                            } else {
                                labelMargin.bottom = Math.max(labelMargin.bottom, th + (int)LABEL_ADJUST);
                            }
                        } else {
                            if (rotateX2CurveLabels) {
                                labelMargin.top = Math.max(labelMargin.top, (int)(tw * Math.sin(ra) + 0.5 * th * Math.cos(ra)) + (int)LABEL_ADJUST);
                            } else {
                                labelMargin.top = Math.max(labelMargin.top, th + (int)LABEL_ADJUST);
                            }
                        }
                    } else {
                        if (labelPosition == 0)
                            labelMargin.left = Math.max(labelMargin.left, tw + (int)LABEL_ADJUST);
                        else
                            labelMargin.right = Math.max(labelMargin.right, tw + (int)LABEL_ADJUST);
                    }
                }
                catch (MissingValueException mve) {
                }
            }
        }

        return labelMargin;
    }

    public Insets getPreferredOuterMargin() {
        // No margin is reserved when there is no label source or the location is 0. Location 1 and
        // any other location both request the computed margin.
        if ((curveLabelVar == null && curveLabelString == null) || curveLabelLocation == 0) {
            return zeroInsets;
        } else {
            return getLabelMargin();
        }
    }

    public int[] getLineWidths() {
        // The legend uses one entry for this overlay, matching the single group value returned by
        // getGroupValues.
        int[] lw = new int[1];
        lw[0] = lineStyle.getWidth();
        return lw;
    }

    public Color[] getLineColors() {
        Color[] lc = new Color[1];
        // The colour passes through applyDataTransparency, as it does for the drawn segments.
        lc[0] = applyDataTransparency(lineStyle);
        return lc;
    }

    public int[] getLinePatterns() {
        int[] lp = new int[1];
        lp[0] = lineStyle.getLinePattern();
        return lp;
    }

    /**
     * The single legend label also serves as the colour and pattern value.
     */
    public String[] getGroupValues() {
        String[] gv = new String[1];
        gv[0] = legendLabel;
        return gv;
    }

    public String[] getLineColorValues() {
        return getGroupValues();
    }

    public String[] getLinePatternValues() {
        return getGroupValues();
    }

    public boolean isComputedOverlay() { return true; }

    public void updateNetworkElements() {
        // Repositions existing elements without rebuilding them, so connectNetwork must already
        // have created line, label and fm. For fixed values a missing category leaves val at 0,
        // with no clipping check.
        ValueMap xmap = xEncoder.getValueMap();
        ValueMap ymap = yEncoder.getValueMap();

        if (isHorizontal()) {
            if (model == null) {
                double val = 0;
                if (ymap instanceof StringToNumericMap) {
                    try {
                        val = ((StringToNumericMap)ymap).getValue(yvalue instanceof Double ?
                                                                  DataModel.defaultFormat.format(yvalue).trim() :
                                                                  yvalue);
                    } catch (MissingValueException mve) {
                    }
                } else {
                    val = ((ContinuousRangeToNumericMap)ymap).getValue((Double)yvalue);
                }
                line.beginY.setValue(val + getDiscreteOffsetValue((PositionEncoder)yEncoder));
                line.endY.setValue(val + getDiscreteOffsetValue((PositionEncoder)yEncoder));
            }
        } else {
            if (model == null) {
                double val = 0;
                if (xmap instanceof StringToNumericMap) {
                    try {
                val = ((StringToNumericMap)xmap).getValue(xvalue instanceof Double ?
                                                            DataModel.defaultFormat.format(xvalue).trim() :
                                                            xvalue);
                    } catch (MissingValueException mve) {
                    }
                } else {
                    val = ((ContinuousRangeToNumericMap)xmap).getValue((Double)xvalue);
                }
                line.beginX.setValue(val + getDiscreteOffsetValue((PositionEncoder)xEncoder));
                line.endX.setValue(val + getDiscreteOffsetValue((PositionEncoder)xEncoder));
            }
        }

        if (curveLabelLocation != 1 && (curveLabelString != null || curveLabelVar != null)) {
            if (model == null) {
                // For a fixed inline label only the coordinate across the line is updated, after
                // computeBestAlignment sets the shared labelStyle justifications.
                double xMin = line.beginX.getValue();
                double yMin = line.beginY.getValue();
                double xMax = line.endX.getValue();
                double yMax = line.endY.getValue();

                double[] d = new double[3];

                d[0] = xMin + labelPosition * (xMax - xMin);
                d[1] = yMin + labelPosition * (yMax - yMin);
                d[2] = 0;

                double[] d1 = new double [3];

                networkRoot.getChannel().gluProject(d, d1);

                //d1[0, 1] = window coordinates of the label anchor
                FitLineOverlay.computeBestAlignment(label.string.getValue(),
                                                    (int)d1[0],
                                                    (int)d1[1],
                                                    clipRect,
                                                    fm,
                                                    true,
                                                    true,
                                                    labelStyle);

                double adjV = LABEL_ADJUST;
                double adjH = LABEL_ADJUST;
                if (lineStyle.getWidth() > LABEL_ADJUST) {
                    if (isHorizontal()) {
                        adjV += lineStyle.getWidth() * 0.5;
                    } else {
                        adjH += lineStyle.getWidth() * 0.5;
                    }
                }

                if (labelStyle.getHorizontalJustification() == 0)
                    d[0] += adjH;
                else if (labelStyle.getHorizontalJustification() == 2)
                    d[0] -= adjH;
                if (labelStyle.getVerticalJustification() == 3)
                    d[1] += adjV;
                else if (labelStyle.getVerticalJustification() == 0)
                    d[1] -= adjV;

                if (isHorizontal()) {
                    label.transform.translateY.setValue(d[1]);
                } else {
                    label.transform.translateX.setValue(d[0]);
                }
            } else {
                // For column labels a horizontal line recomputes only the Y positions and vertical
                // justifications, and a vertical line only the X positions and horizontal
                // justifications. Both pass the shared labelStyle to computeBestAlignment.
                int nLines = isHorizontal() ?
                    yvalueVar.getValueCount() : xvalueVar.getValueCount();

                double[] tx = new double[nLines];
                double[] ty = new double[nLines];
                int[] hj = new int[nLines];
                int[] vj = new int[nLines];

                double xMin = ((PositionEncoder)xEncoder).getLowerLimit();
                double xMax = ((PositionEncoder)xEncoder).getUpperLimit();
                double yMin = ((PositionEncoder)yEncoder).getLowerLimit();
                double yMax = ((PositionEncoder)yEncoder).getUpperLimit();

                double[] d = new double[3];
                double[] d1 = new double [3];

                NumericVectorVariable txv = new NumericVectorVariable();
                NumericVectorVariable tyv = new NumericVectorVariable();
                IntegerVector hjv = new IntegerVector();
                IntegerVector vjv = new IntegerVector();

                if (isHorizontal()) {
                    for (int i = 0; i < nLines; i++) {
                        d[0] = xMin + labelPosition * (xMax - xMin);

                        String str = null;
                        try {

                            if (yvalueVar instanceof NumericVectorVariable) {
                                d[1] = ((ContinuousRangeToNumericMap)ymap).
                                    getValue(((NumericVectorVariable)
                                              yvalueVar).value.getValue(i));
                            } else {
                                d[1] = ((StringToNumericMap)ymap).
                                    getValue(((StringVectorVariable)
                                              yvalueVar).value.getValue(i));
                            }

                            str = label.string.getValue(i);
                        }
                        catch (MissingValueException mve) {
                        }

                        ty[i] = d[1];

                        networkRoot.getChannel().gluProject(d, d1);

                        FitLineOverlay.computeBestAlignment(str,
                                                            (int)d1[0],
                                                            (int)d1[1],
                                                            clipRect,
                                                            fm,
                                                            false,
                                                            true,
                                                            labelStyle);

                        vj[i] = labelStyle.getVerticalJustification();
                        // The per-row nudge here is LABEL_ADJUST only, without the extra width
                        // term connectNetwork adds.
                        if (vj[i] == 3)
                            ty[i] += LABEL_ADJUST;
                        else if (vj[i] == 0)
                            ty[i] -= LABEL_ADJUST;

                        vjv.addValue(vj[i]);
                    }

                    tyv.connectFrom(ty);

                    label.verticalJustification.connectFrom(vjv);

                    label.transform.translateY.connectFrom(tyv.value);
                } else {
                    for (int i = 0; i < nLines; i++) {
                        d[1] = yMin + labelPosition * (yMax - yMin);

                        String str = null;
                        try {
                            if (xvalueVar instanceof NumericVectorVariable) {
                                d[0] = ((ContinuousRangeToNumericMap)xmap).
                                    getValue(((NumericVectorVariable)
                                              xvalueVar).value.getValue(i));
                            } else {
                                d[0] = ((StringToNumericMap)xmap).
                                    getValue(((StringVectorVariable)
                                              xvalueVar).value.getValue(i));
                            }

                            str = label.string.getValue(i);
                        }
                        catch (MissingValueException mve) {
                        }

                        tx[i] = d[0];

                        networkRoot.getChannel().gluProject(d, d1);

                        FitLineOverlay.computeBestAlignment(str,
                                                            (int)d1[0],
                                                            (int)d1[1],
                                                            clipRect,
                                                            fm,
                                                            true,
                                                            false,
                                                            labelStyle);

                        hj[i] = labelStyle.getHorizontalJustification();
                        if (hj[i] == 0)
                            tx[i] += LABEL_ADJUST;
                        else if (hj[i] == 2)
                            tx[i] -= LABEL_ADJUST;

                        hjv.addValue(hj[i]);
                    }

                    txv.connectFrom(tx);

                    label.horizontalJustification.connectFrom(hjv);

                    label.transform.translateX.connectFrom(txv.value);
                }
            }
        }
    }

    public void updateCurveLabelElements() {
        // Boundary labels first refresh the line elements so that connectOutsideLabel reads the
        // updated endpoints.
        if (isCurveLabeled()) {
            updateNetworkElements();
            connectOutsideLabel();
        }
    }

    // Adds the reference line as an obstacle for label placement.
    public void addObstacles(LabelPlacementInterface lp, PointLabelLayout l, int yOutputRange) {
        // Horizontal obstacles flip Y as yOutputRange - y and are centred on the line's width. For
        // example, yOutputRange 400, y 100 and width 3 give a rectangle at y 299 with height 3.
        // Vertical obstacles do not flip and span the Y limits.
        if (labelProtected) {
            double xMin = 0.0;
            double yMin = 0.0;
            double xMax = 0.0;
            double yMax = 0.0;
            if (isHorizontal()) {
                xMin = ((PositionEncoder)xEncoder).getLowerLimit();
                xMax = ((PositionEncoder)xEncoder).getUpperLimit();

                ValueMap map = yEncoder.getValueMap();

                double y = 0.0;
                // A fixed value gives one obstacle. Otherwise each column row gives one, and rows
                // with missing values are skipped.
                if (yvalue != null) {
                    try {
                        if (map instanceof ContinuousRangeToNumericMap)
                            y = ((ContinuousRangeToNumericMap)map).getValue((Double)yvalue);
                        else {
                            y = ((StringToNumericMap)map).getValue(yvalue instanceof Double ?
                                                                   DataModel.defaultFormat.format(yvalue).trim() :
                                                                   yvalue);
                        }

                        yMin = yOutputRange - y;
                        yMax = yMin;

                        Rectangle obstacle =
                            new Rectangle((int)xMin,
                                          (int)yMin - lineStyle.getWidth() / 2,
                                          (int)(xMax - xMin),
                                          lineStyle.getWidth());

                        lp.addObstacle(obstacle);
                    }
                    catch (MissingValueException mve) {
                    }
                } else {
                    for (int i = 0; i < yvalueVar.getValueCount(); i++) {
                        try {
                            if (map instanceof ContinuousRangeToNumericMap) {
                                y = ((ContinuousRangeToNumericMap)map).getValue(((NumericVariable)yvalueVar).value.getValue(i));
                            }
                            else {
                                y = ((StringToNumericMap)map).getValue(((StringVariable)
                                                                        yvalueVar).value.getValue(i));
                            }
                        }
                        catch (MissingValueException mve) {
                            continue;
                        }

                        yMin = yOutputRange - y;
                        yMax = yMin;

                        Rectangle obstacle =
                            new Rectangle((int)xMin,
                                          (int)yMin - lineStyle.getWidth() / 2,
                                          (int)(xMax - xMin),
                                          lineStyle.getWidth());

                        lp.addObstacle(obstacle);
                    }
                }
            } else {
                yMin = ((PositionEncoder)yEncoder).getLowerLimit();
                yMax = ((PositionEncoder)yEncoder).getUpperLimit();

                ValueMap map = xEncoder.getValueMap();

                double x = 0.0;
                // Vertical case: the obstacle is centred on the mapped X with the line's width and
                // spans the Y limits.
                if (xvalue != null) {
                    try {
                        if (map instanceof ContinuousRangeToNumericMap)
                            x = ((ContinuousRangeToNumericMap)map).getValue((Double)xvalue);
                        else {
                            x = ((StringToNumericMap)map).getValue(xvalue instanceof Double ?
                                                                   DataModel.defaultFormat.format(xvalue).trim() :
                                                                   xvalue);
                        }

                        xMin = x;
                        xMax = xMin;

                        Rectangle obstacle =
                            new Rectangle((int)xMin - lineStyle.getWidth() / 2,
                                          (int)yMin,
                                          lineStyle.getWidth(),
                                          (int)(yMax - yMin));

                        lp.addObstacle(obstacle);
                    }
                    catch (MissingValueException mve) {
                    }
                } else {
                    for (int i = 0; i < xvalueVar.getValueCount(); i++) {
                        try {
                            if (map instanceof ContinuousRangeToNumericMap) {
                                x = ((ContinuousRangeToNumericMap)map).getValue(((NumericVariable)xvalueVar).value.getValue(i));
                            }
                            else {
                                x = ((StringToNumericMap)map).getValue(((StringVariable)
                                                                        xvalueVar).value.getValue(i));
                            }
                        }
                        catch (MissingValueException mve) {
                            continue;
                        }

                        xMin = x;
                        xMax = xMin;

                        Rectangle obstacle =
                            new Rectangle((int)xMin - lineStyle.getWidth() / 2,
                                          (int)yMin,
                                          lineStyle.getWidth(),
                                          (int)(yMax - yMin));

                        lp.addObstacle(obstacle);
                    }
                }
            }
        }
    }
    // Offset of the line on a discrete axis, as a fraction of the stride.
    public double getDiscreteOffset() {
   	 	// The value is applied through getDiscreteOffsetValue on the next connectNetwork or
   	 	// updateNetworkElements.
   	 	return discreteOffset;
    }

    public void setDiscreteOffset(double discreteOffset) {
    	 this.discreteOffset = discreteOffset;
    }

    public boolean isOneDimensional() {
    	 // Returns true without any condition.
    	 return true;
    }

    public boolean isDataOnHorizontalSide() {
        // Vertical lines report data on the horizontal side, horizontal lines the opposite.
        return !isHorizontal();
    }
    
    public int getPreferredSizeOnDataLessSide() {
	  // Returns 10 in every case.
	  return 10;
    }
    
    public QCOverlay.QCClipType getClipType() {
    	// Always reports the OUTER clip type.
    	return QCOverlay.QCClipType.OUTER;	
    }
}
