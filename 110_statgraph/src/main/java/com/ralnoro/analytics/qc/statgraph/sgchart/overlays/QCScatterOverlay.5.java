package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.QCShewhartChart;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCLineConnector;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCNeedleConnector;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCRasterLabel;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredContinuousRangeToNumericMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.NumericArrayVector;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.attrmap.RangeColorMapper;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMap;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericToColorMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMap;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.text.SASFormat;
import com.ralnoro.util.NumericRangeSegment;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Overlay that draws scatter, line, needle and grouped plots on a QC chart. It wires data
 * variables through mappers to markers, connectors and labels.
 */
public class QCScatterOverlay extends QCOverlay {

    // 0 scatter, 1 line, 2 needle, 3 and 4 other grouped plots, 5 offset plots
    protected int plotType = 0;
    protected QCLineConnector connector = null;
    protected QCNeedleConnector needle = null;
    private boolean testCohenSutherland = false;
    protected ContinuousRangeToNumericMapper coutUpperXMapper = null;
    protected ContinuousRangeToNumericMapper coutUpperYMapper = null;
    protected QCLineConnector coutUpperConnector = null;
    protected ContinuousRangeToNumericMapper coutLowerXMapper = null;
    protected ContinuousRangeToNumericMapper coutLowerYMapper = null;
    protected QCLineConnector coutLowerConnector = null;
    protected StringVector coutUpperPhase = null;
    protected StringVector coutLowerPhase = null;

    protected int defaultMarkerWeight = 0;
    protected short defaultMarkerShape = 0;
    protected boolean gradientMarkerColor = false;
    protected boolean gradientVectorColor = false;
    protected Color defaultMarkerColor = new Color(0x84, 0xb6, 0x94);
    protected double defaultMarkerScale = 0.0;
    protected double markerTransparency = -1;

    protected boolean joinVisible = false;
    protected LineAttrs lineStyle = new LineAttrs();
    protected LineAttrs errorBarStyle = new LineAttrs();
    protected LineAttrs baselineStyle = new LineAttrs();
    protected TextStyle labelStyle = new TextStyle();
    protected boolean labelVisible = false;
    protected boolean labelCollisionAvoidance = true;
    protected boolean labelsAsMarkers = false;
    protected TextStyle markerCharacterStyle = new TextStyle();
    protected SASFormat labelFormat = null;
    protected boolean needleVisible = false;
    protected boolean needleBaseVisible = false;

    protected double wideNeedleFactor = 0.0;
    protected int minMarkerSize = 7;
    protected int maxMarkerSize = 7;
    protected boolean skipMiss = false;
    private Color missingGradientColor = Color.black;
    private boolean filledOutlinedMarker = false;
    private boolean expandFilledOutlinedMarkers = false;
    private IntegerVector qcFilledOutlinedMarkerType = null;
    private int[] qcFilledOutlinedMarkers = { 188, 19, 22 };
    private LineAttrs markerOutlineStyle = new LineAttrs();
    private boolean useMarkerAttrsColor = false;
    private boolean useMarkerOutlineAttrsThickness = false;

    protected double barWidth = 0.85;
    protected double discreteOffset = 0.0;
    protected boolean useLabelColor = false;
    protected int useErrorBarStyle = 0;
    protected boolean useCurveLabelColor = false;
    protected String curveLabelString = null;
    protected boolean fillOn = false;
    protected FillAttrs fillStyle = new FillAttrs();
    protected boolean verticalFill = true; // true for vertical, false for horizontal plots
    protected DataRange xRange = null;
    protected DataRange yRange = null;

    protected ColorEncoder shapeColorEncoder;
    protected ColorEncoder shapeFillColorEncoder;
    protected ShapeEncoder shapeEncoder;
    protected ColorEncoder lineColorEncoder;
    protected LineEncoder lineEncoder;
    private Probe xueProbe;
    private boolean protectedSeries = false;
    private boolean protectedNeedle = false;
    protected TextStyle curveLabelStyle = new TextStyle();
    private int curveLabelPosition = 3;
    private IntegerVector curveLabelClosestAxis = null;

    private NetworkRoot networkRoot2;
    private NetworkRoot networkRoot3;
    /**
     * Zero selects the plain continuous mapper; any other value selects the jittered one.
     */
    private double jitter = 0;
    private double labelTransparency = 0;

    /**
     * Number of groups present in each x category, indexed by category.
     */
    private int[] groupsPerCategory;
    /**
     * Group category indexes per x category, in slot order.
     */
    private ArrayList[] groupCategoryLists;
    private String overlayID;
    private double clusterWidth = 0.85;
    private boolean useDiscreteSize = false; // size the vector markers
    // according to the discrete gap if this
    // option is on
    private double discreteMarkerSize = .5; // the fraction of discrete gap that markers will be
    // sized to if useDiscreteSize is on
    private int connectOrder = 0;
    private boolean inScatterMatrix = false;
    private int fixedDataLabelPosition = -1;
    private Image skinImage = null;
    private boolean vertexLabelOn = false;
    private boolean useMarkerSize = false;

    // variables from model
    private boolean numericShapeColor = true;
    private boolean numericShapeFillColor = true;
    private boolean numericLineColor = true;
    private boolean numericShape = true;
    private boolean numericLine = true;
    private boolean numericSize = true;
    private boolean numericLabel = false;
    private double scale = 10; // marker size to scale against

    private Variable yvalueVar;
    private Variable yplusVar;
    private Variable baseVar;
    private Variable shapeColorVar;
    private Variable shapeFillColorVar;
    private Variable cIndexVar;
    private Variable shapeVar;
    private Variable sIndexVar;
    private Variable sizeVar;
    private Variable lineVar;
    private Variable lineColorVar;
    private Variable lIndexVar;
    private Variable labelVar;
    private Variable labelUpperVar;
    private Variable labelLowerVar;
    private Variable curveLabelVar;
    private Variable groupVar;
    private Variable freqVar;
    private Variable lcIndexVar;
    private Variable scIndexVar;
    private Variable xUpperErrorVar;

    protected NumericMapper yplusMapper;
    protected NumericMapper labelUpperMapper;
    protected NumericMapper labelLowerMapper;

    /**
     * Builds the rendering network from the bound variables and encoders. It returns false when
     * the x or y variable, range or encoder is missing, or when an encoder map does not fit the
     * numeric or discrete kind expected. It returns true once everything is connected.
     */
    @SuppressWarnings("unchecked")
    public boolean connectNetwork() {
        if (xvalueVar == null || xRange == null) {
            return false;
        }
        if (yvalueVar == null || yRange == null) {
            return false;
        }
        QCShewhartChart chart = QCShewhart.getCurrentChart();
        QCLimitsOverlay limits = chart.getLimitsOverlay();
        QCLimit limit = null;
        if (xEncoder == null) {
            return false;
        }
        double lwidth = lineStyle.getWidth() / 2.0;
        ColorMapper shapeColorMapper = null;
        ColorMapper lineColorMapper = null;
        ColorMapper shapeFillColorMapper = null;
        NumericMapper lineWidthMapper = null;
        NumericMapper linePatternMapper = null;
        NumericMapper sizeMapper = null;
        NumericMapper xUpperErrorMapper = null;
        NumericMapper xLowerErrorMapper = null;
        NumericMapper yUpperErrorMapper = null;
        NumericMapper yLowerErrorMapper = null;

        double barWidthValue = 0;

        ValueMap map = xEncoder.getValueMap();
        double xCategoryOffsetValue = 0;
        double yCategoryOffsetValue = 0;

        double discreteSizeX = -1;
        double discreteSizeY = -1;
        if (numericX) {
            if (!(map instanceof ContinuousRangeToNumericMap)) {
                return false;
            }
            // An existing mapper of the right type is kept, so a new jitter value only takes
            // effect when the mapper is created.
            if (!(xvalueMapper instanceof ContinuousRangeToNumericMapper)) {
                if (jitter == 0) {
                    xvalueMapper = new ContinuousRangeToNumericMapper();
                } else {
                    xvalueMapper = new JitteredContinuousRangeToNumericMapper(jitter);
                }
            }
            ((ContinuousRangeToNumericMapper) xvalueMapper)
                    .setMap((ContinuousRangeToNumericMap) map);
            double min = ((ContinuousRangeToNumericMapper) xvalueMapper)
                    .getOutputMin();
            double max = ((ContinuousRangeToNumericMapper) xvalueMapper)
                    .getOutputMax();
            // For clustered groups the stride comes from the smallest data interval. A zero
            // interval falls back to a quarter of the axis span, for example 25 on a 0 to 100
            // axis. Otherwise the stride is 10% of the output span, for example 50 for 0 to 500.
            if (groupVar != null && getGroupDisplayInUse() == 0) {
                double intvl = getMinimumInterval((short) 10);
                if (intvl == 0) {
                    strideX = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
                } else {
                    strideX = getDefaultIntervalClusterSize(intvl, xEncoder, false);
                }
            } else {
                strideX = 0.1 * (max - min);
            }
        } else {
            if (!(map instanceof StringToNumericMap)) {
                return false;
            }
            if (!(xvalueMapper instanceof StringToNumericMapper)) {
                xvalueMapper = new StringToNumericMapper();
            }
            ((StringToNumericMapper) xvalueMapper).setMap((StringToNumericMap) map);
            // On a discrete axis the stride is the spacing between categories. Bar width and
            // category offset are fractions of it. Example: stride 40 with barWidth 0.85 gives 34.
            strideX = ((StringToNumericMap) map).getStrideValue();
            if (plotType == 5) {
                barWidthValue = barWidth * strideX;
            }
            xCategoryOffsetValue = discreteOffset * strideX;
            // The offset is negated on a reversed axis, following the axis direction.
            if (xEncoder.isReversed()) {
                xCategoryOffsetValue = -xCategoryOffsetValue;
            }
            // A discrete size of -1 marks a continuous axis for the marker sizing below.
            discreteSizeX = strideX;
        }

        if (yEncoder == null) {
            return false;
        }

        map = yEncoder.getValueMap();
        if (numericY) {
            if (!(map instanceof ContinuousRangeToNumericMap)) {
                return false;
            }
            // The four y-side mappers are replaced as a set, keyed only on yvalueMapper's type.
            // All of them share the y value map.
            if (!(yvalueMapper instanceof ContinuousRangeToNumericMapper)) {
                if (jitter == 0) {
                    yvalueMapper = new ContinuousRangeToNumericMapper();
                    yplusMapper = new ContinuousRangeToNumericMapper();
                    labelUpperMapper = new ContinuousRangeToNumericMapper();
                    labelLowerMapper = new ContinuousRangeToNumericMapper();
                } else {
                    yvalueMapper = new JitteredContinuousRangeToNumericMapper(jitter);
                    yplusMapper = new JitteredContinuousRangeToNumericMapper(jitter);
                    labelUpperMapper = new JitteredContinuousRangeToNumericMapper(jitter);
                    labelLowerMapper = new JitteredContinuousRangeToNumericMapper(jitter);
                }
            }
            ((ContinuousRangeToNumericMapper) yvalueMapper)
                    .setMap((ContinuousRangeToNumericMap) map);
            ((ContinuousRangeToNumericMapper) yplusMapper)
                    .setMap((ContinuousRangeToNumericMap) map);
            ((ContinuousRangeToNumericMapper) labelUpperMapper)
                    .setMap((ContinuousRangeToNumericMap) map);
            ((ContinuousRangeToNumericMapper) labelLowerMapper)
                    .setMap((ContinuousRangeToNumericMap) map);
            // A new base mapper is made on every call, so needles always read the current y map.
            baseMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) baseMapper).setMap((ContinuousRangeToNumericMap) map);
        } else {
            if (!(map instanceof StringToNumericMap)) {
                return false;
            }
            if (!(yvalueMapper instanceof StringToNumericMapper)) {
                yvalueMapper = new StringToNumericMapper();
                yplusMapper = new StringToNumericMapper();
                labelUpperMapper = new StringToNumericMapper();
                labelLowerMapper = new StringToNumericMapper();
            }
            ((StringToNumericMapper) yvalueMapper).setMap((StringToNumericMap) map);
            ((StringToNumericMapper) yplusMapper).setMap((StringToNumericMap) map);
            ((StringToNumericMapper) labelUpperMapper).setMap((StringToNumericMap) map);
            ((StringToNumericMapper) labelLowerMapper).setMap((StringToNumericMap) map);
            baseMapper = new StringToNumericMapper();
            ((StringToNumericMapper) baseMapper).setMap((StringToNumericMap) map);
            double strideY = ((StringToNumericMap) map).getStrideValue();
            if (plotType == 5) {
                barWidthValue = barWidth * strideY;
            }
            yCategoryOffsetValue = discreteOffset * strideY;
            if (yEncoder.isReversed()) {
                yCategoryOffsetValue = -yCategoryOffsetValue;
            }
            discreteSizeY = strideY;
        }

        pointX.connectFrom(xvalueMapper);
        pointY.connectFrom(yvalueMapper);
        pointYPlus.connectFrom(yplusMapper);

        if (plotType == 2 && baseMapper != null) {
            pointYBase.connectFrom(baseMapper);
        }

        if (model.isAvailable(787)) {
            NumericVariable rawVar = (NumericVariable) connectRaw((short) 787);
            int nx = model.getRowCount();
            Object value = (nx > 0) ? Variable.getValue(rawVar, 0, false) : null;
            value = (nx > 1) ? Variable.getValue(rawVar, 1, false) : null;
        }

        // barWidthValue stays 0 unless plotType is 5.
        double lineOffsetValue = getLineTopOffset(barWidthValue);
        Object lineColorOut = null;
        // A gradient line color maps the numeric values through the continuous map. Otherwise an
        // explicit value-to-color table is built.
        if (lineColorVar != null && lineColorEncoder != null) {
            if (gradientVectorColor) {
                map = lineColorEncoder.getValueMap();
                lineColorOut = new ContinuousRangeToColorMapper();
                ((ContinuousRangeToColorMapper) lineColorOut).input
                        .connectFrom(((NumericVariable) lineColorVar).value);
                ((ContinuousRangeToColorMapper) lineColorOut)
                        .setMap((ContinuousRangeToColorMap) map);
            } else {
                HashMap lcht = lineColorEncoder.colorList;
                Color[] lcl = lineColorEncoder.colorArray;
                if (numericLineColor) {
                    lineColorOut = new NumericToColorMapper();
                    ((NumericToColorMapper) lineColorOut).input
                            .connectFrom(((NumericVariable) lineColorVar).value);
                    ((NumericToColorMapper) lineColorOut).setReplaceMissingValues(true);
                } else {
                    lineColorOut = new StringToColorMapper();
                    ((StringToColorMapper) lineColorOut).input
                            .connectFrom(((StringVariable) lineColorVar).value);
                    ((StringToColorMapper) lineColorOut).setReplaceMissingValues(true);
                }
                // Each distinct line color value gets an explicit color. Without an index variable
                // the color is looked up by name in colorList. With one, the 1-based index at the
                // value's first row picks from colorArray, wrapping around. Example: index 7 with
                // 5 colors gives 6 % 5 = 1, the second color. The index is expected to be 1 or
                // more.
                for (int i = 0; i < lineColorVar.getUniqueValueCount(); i++) {
                    Color c;
                    if (lineColorVar != null) {
                        if (cIndexVar == null && lcIndexVar == null) {
                            try {
                                String lcval = ((StringVariable) lineColorVar).uniqueValue
                                        .getValue(i);
                                c = (Color) lcht.get(lcval);
                            } catch (MissingValueException e) {
                                // A missing unique value falls back to the line style color.
                                c = applyDataTransparency(lineStyle.getColor());
                            }
                        } else {
                            Variable indexVar = (lcIndexVar != null) ? lcIndexVar : cIndexVar;
                            int obs = ((StringVariable) lineColorVar).getFirstOccurringValueIndex(i);
                            try {
                                int idx = (int) ((NumericVariable) indexVar).value.getValue(obs) - 1;
                                c = applyDataTransparency(lcl[idx % lcl.length]);
                            } catch (MissingValueException e) {
                                c = applyDataTransparency(lineStyle.getColor());
                            }
                        }
                    } else {
                        c = applyDataTransparency(lineStyle.getColor());
                    }
                    // A missing unique value becomes the mapper's missing-value replacement
                    // instead of an ordinary entry.
                    if (numericLineColor) {
                        try {
                            double gval = ((NumericVariable) lineColorVar).uniqueValue.getValue(i);
                            ((NumericToColorMapper) lineColorOut).add(gval, c);
                        } catch (MissingValueException e) {
                            ((NumericToColorMapper) lineColorOut).setMissingReplacement(c, e
                                    .getMissingValue());
                        }
                    } else {
                        try {
                            String gval = ((StringVariable) lineColorVar).uniqueValue.getValue(i);
                            ((StringToColorMapper) lineColorOut).add(gval, c);
                        } catch (MissingValueException e) {
                            ((StringToColorMapper) lineColorOut).setMissingReplacement(c, e
                                    .getMissingValue());
                        }
                    }
                }
            }
        }

        if (lineVar != null && lineEncoder != null) {
            // create LineAttr mappers
            LineAttrs ll[] = null;
            HashMap ht = null;
            if (lineVar != null) {
                ht = lineEncoder.styleList;
                ll = lineEncoder.styleArray;
            }
            if (numericLine) {
                lineWidthMapper = new DiscreteRangeToNumericMapper();
                linePatternMapper = new DiscreteRangeToNumericMapper();
                ((DiscreteRangeToNumericMapper) lineWidthMapper).input
                        .connectFrom(((NumericVariable) lineVar).value);
                ((DiscreteRangeToNumericMapper) linePatternMapper).input
                        .connectFrom(((NumericVariable) lineVar).value);
                ((DiscreteRangeToNumericMapper) lineWidthMapper).setReplaceMissingValues(true);
                ((DiscreteRangeToNumericMapper) linePatternMapper).setReplaceMissingValues(true);
            } else {
                lineWidthMapper = new StringToNumberMapper();
                linePatternMapper = new StringToNumberMapper();
                ((StringToNumberMapper) lineWidthMapper).input
                        .connectFrom(((StringVariable) lineVar).value);
                ((StringToNumberMapper) linePatternMapper).input
                        .connectFrom(((StringVariable) lineVar).value);
                ((StringToNumberMapper) lineWidthMapper).setReplaceMissingValues(true);
                ((StringToNumberMapper) lineWidthMapper).setLabelMissingValues(true);
                ((StringToNumberMapper) linePatternMapper).setReplaceMissingValues(true);
                ((StringToNumberMapper) linePatternMapper).setLabelMissingValues(true);
            }
            LineAttrs ls;
            for (int i = 0; i < lineVar.getUniqueValueCount(); i++) {
                if (lineVar != null) {
                    // Styles are chosen like line colors: by name from styleList, or by a 1-based
                    // index into styleArray with wrap-around. A missing value uses lineStyle.
                    if (lIndexVar == null) {
                        try {
                            String lval = ((StringVariable) lineVar).uniqueValue.getValue(i);
                            ls = (LineAttrs) ht.get(lval);
                        } catch (MissingValueException e) {
                            ls = lineStyle;
                        }
                    } else {
                        int obs = ((StringVariable) lineVar).getFirstOccurringValueIndex(i);
                        try {
                            int idx = (int) ((NumericVariable) lIndexVar).value.getValue(obs) - 1;
                            ls = ll[idx % ll.length];
                        } catch (MissingValueException e) {
                            ls = lineStyle;
                        }
                    }
                } else {
                    ls = lineStyle;
                }
                // Every line value maps to lineStyle's width. Only the pattern comes from the
                // per-value style ls.
                if (numericLine) {
                    try {
                        double gval = ((NumericVariable) lineVar).uniqueValue.getValue(i);
                        ((DiscreteRangeToNumericMapper) lineWidthMapper).add(gval, new Double(
                                lineStyle.getWidth()));
                        ((DiscreteRangeToNumericMapper) linePatternMapper).add(gval, new Double(ls
                                .getLinePattern()));
                    } catch (MissingValueException e) {
                        ((DiscreteRangeToNumericMapper) lineWidthMapper).setMissingReplacement(
                                lineStyle.getWidth(), e.getMissingValue());
                        ((DiscreteRangeToNumericMapper) linePatternMapper).setMissingReplacement(ls
                                .getLinePattern(), e.getMissingValue());
                    }
                } else {
                    try {
                        String gval = ((StringVariable) lineVar).uniqueValue.getValue(i);
                        ((StringToNumberMapper) lineWidthMapper).add(gval, new Double(lineStyle
                                .getWidth()));
                        ((StringToNumberMapper) linePatternMapper).add(gval, new Double(ls
                                .getLinePattern()));
                    } catch (MissingValueException e) {
                        ((StringToNumberMapper) lineWidthMapper).setMissingReplacement(lineStyle
                                .getWidth(), e.getMissingValue());
                        ((StringToNumberMapper) linePatternMapper).setMissingReplacement(ls
                                .getLinePattern(), e.getMissingValue());
                    }
                }
            }
        }

        // out of control fill, line and marker colors
        oocFillColor.setValue(applyDataTransparency(oocFillStyle));
        oocLineColor.setValue(applyDataTransparency(oocLineStyle));
        oocMarkerColor.setValue(applyDataTransparency(oocMarkerStyle));

        Object shapeColorOut = null;
        // cIndexVar is temporarily swapped for scIndexVar while the marker color mapper is built,
        // and restored below. The fill color block that follows reads the original cIndexVar
        // again.
        if (shapeColorVar != null && shapeColorEncoder != null) {
            Variable indexVar = cIndexVar;
            if (scIndexVar != null) {
                cIndexVar = scIndexVar;
            }
            // Indexed colors make one exact-match range segment per distinct index value. A
            // segment's color comes from the color value seen at that index's first row, via the
            // index found at that color value's first row. Every index that shares a color value
            // therefore gets the same palette entry. Example: value "A" first seen with index 3
            // uses cl[2 % cl.length].
            if (cIndexVar != null) {
                shapeColorOut = new DiscreteRangeToColorMapper();
                NumericRangeSegment rs[] = new NumericRangeSegment[cIndexVar.getUniqueValueCount()];
                Color[] cl = shapeColorEncoder.colorArray;
                for (int i = 0; i < cIndexVar.getUniqueValueCount(); i++) {
                    // If reading the index fails, idx stays at the loop position i and cidx stays
                    // 0, so the segment still covers value i + 1 with the first palette color.
                    int idx = i;
                    try {
                        idx = (int) ((NumericVariable) cIndexVar).uniqueValue.getValue(i) - 1;
                    } catch (Exception ex) {
                    }
                    int cidx = 0;
                    try {
                        int obs = ((NumericVariable) cIndexVar).getFirstOccurringValueIndex(i);
                        String cval = ((StringVariable) shapeColorVar).value.getValue(obs);
                        int index = getUniqueValueIndex(shapeColorVar, cval);
                        obs = ((StringVariable) shapeColorVar).getFirstOccurringValueIndex(index);
                        cidx = (int) ((NumericVariable) cIndexVar).value.getValue(obs) - 1;
                    } catch (Exception ex) {
                    }
                    rs[i] = new NumericRangeSegment(idx + 1, idx + 1, false, false,
                            applyDataTransparency(cl[cidx % cl.length]));
                }
                ((DiscreteRangeToColorMapper) shapeColorOut).setRangeSegments(rs);
                ((DiscreteRangeToColorMapper) shapeColorOut).input
                        .connectFrom(((NumericVariable) cIndexVar).value);
            } else {
                map = shapeColorEncoder.getValueMap();
                if (numericShapeColor) {
                    if (map instanceof ContinuousRangeToColorMap) {
                        shapeColorOut = new ContinuousRangeToColorMapper();
                        ((ContinuousRangeToColorMapper) shapeColorOut)
                                .setMap((ContinuousRangeToColorMap) map);
                    } else if (map instanceof DiscreteRangeToColorMap) {
                        shapeColorOut = new DiscreteRangeToColorMapper();
                        ((DiscreteRangeToColorMapper) shapeColorOut)
                                .setMap((DiscreteRangeToColorMap) map);
                    } else {
                        return false;
                    }
                } else {
                    if (!(map instanceof StringToColorMap)) {
                        return false;
                    }
                    shapeColorOut = new StringToColorMapper();
                    ((StringToColorMapper) shapeColorOut).setMap((StringToColorMap) map);
                }
            }
            cIndexVar = indexVar;
        }
        Object shapeFillColorOut = null;
        if (shapeFillColorVar != null && shapeFillColorEncoder != null) {
            Variable indexVar = cIndexVar;
            if (scIndexVar != null) {
                cIndexVar = scIndexVar;
            }
            if (cIndexVar != null) {
                shapeFillColorOut = new DiscreteRangeToColorMapper();
                NumericRangeSegment rs[] = new NumericRangeSegment[cIndexVar.getUniqueValueCount()];
                Color[] cl = shapeFillColorEncoder.colorArray;
                for (int i = 0; i < cIndexVar.getUniqueValueCount(); i++) {
                    // Unlike the marker color block, a failed index read here sets idx to 0, so
                    // that segment matches index value 1. Fill colors use markerTransparency
                    // instead of the plain data transparency.
                    int idx = i;
                    try {
                        idx = (int) ((NumericVariable) cIndexVar).uniqueValue.getValue(i) - 1;
                    } catch (Exception ex) {
                        idx = 0;
                    }
                    int cidx = 0;
                    try {
                        int obs = ((NumericVariable) cIndexVar).getFirstOccurringValueIndex(i);
                        String cval = ((StringVariable) shapeFillColorVar).value.getValue(obs);
                        int index = getUniqueValueIndex(shapeFillColorVar, cval);
                        obs = ((StringVariable) shapeFillColorVar).getFirstOccurringValueIndex(index);
                        cidx = (int) ((NumericVariable) cIndexVar).value.getValue(obs) - 1;
                    } catch (Exception ex) {
                        cidx = 0;
                    }
                    rs[i] = new NumericRangeSegment(idx + 1, idx + 1, false, false,
                            applyDataTransparency(cl[cidx % cl.length], markerTransparency));
                }
                ((DiscreteRangeToColorMapper) shapeFillColorOut).setRangeSegments(rs);
                ((DiscreteRangeToColorMapper) shapeFillColorOut).input
                        .connectFrom(((NumericVariable) cIndexVar).value);
            } else {
                map = shapeFillColorEncoder.getValueMap();
                if (numericShapeFillColor) {
                    if (map instanceof ContinuousRangeToColorMap) {
                        shapeFillColorOut = new ContinuousRangeToColorMapper();
                        ((ContinuousRangeToColorMapper) shapeFillColorOut)
                                .setMap((ContinuousRangeToColorMap) map);
                        // With gradient marker colors, missing values are drawn in
                        // missingGradientColor instead of being dropped.
                        if (gradientMarkerColor) {
                            ((ColorMapper) shapeFillColorOut).setReplaceMissingValues(true);
                            ((ColorMapper) shapeFillColorOut)
                                    .setMissingReplacement(missingGradientColor);
                        }
                    } else if (map instanceof DiscreteRangeToColorMap) {
                        shapeFillColorOut = new DiscreteRangeToColorMapper();
                        ((DiscreteRangeToColorMapper) shapeFillColorOut)
                                .setMap((DiscreteRangeToColorMap) map);
                    } else {
                        return false;
                    }
                } else {
                    if (!(map instanceof StringToColorMap)) {
                        return false;
                    }
                    shapeFillColorOut = new StringToColorMapper();
                    ((StringToColorMapper) shapeFillColorOut).setMap((StringToColorMap) map);
                }
            }
            cIndexVar = indexVar;
        }
        shapeMapper = null;
        if (shapeVar != null && shapeEncoder != null) {
            // Indexed shapes follow the same scheme as indexed colors, wrapping over shapeArray.
            if (sIndexVar != null) {
                shapeMapper = new DiscreteRangeToNumericMapper();
                NumericRangeSegment rs[] = new NumericRangeSegment[sIndexVar.getUniqueValueCount()];
                int[] sl = shapeEncoder.shapeArray;
                for (int i = 0; i < sIndexVar.getUniqueValueCount(); i++) {
                    int idx = i;
                    try {
                        idx = (int) ((NumericVariable) sIndexVar).uniqueValue.getValue(i) - 1;
                    } catch (Exception ex) {
                    }
                    int sidx = 0;
                    try {
                        int obs = ((NumericVariable) sIndexVar).getFirstOccurringValueIndex(i);
                        String sval = ((StringVariable) shapeVar).value.getValue(obs);
                        int index = getUniqueValueIndex(shapeVar, sval);
                        obs = ((StringVariable) shapeVar).getFirstOccurringValueIndex(index);
                        sidx = (int) ((NumericVariable) sIndexVar).value.getValue(obs) - 1;
                    } catch (Exception ex) {
                    }
                    rs[i] = new NumericRangeSegment(idx + 1, idx + 1, false, false, new Double(sl[sidx
                            % sl.length]));
                }
                ((DiscreteRangeToNumericMapper) shapeMapper).setRangeSegments(rs);
                ((DiscreteRangeToNumericMapper) shapeMapper).input
                        .connectFrom(((NumericVariable) sIndexVar).value);
            } else {
                map = shapeEncoder.getValueMap();
                if (numericShape) {
                    if (!(map instanceof DiscreteRangeToNumericMap)) {
                        return false;
                    }
                    shapeMapper = new DiscreteRangeToNumericMapper();
                    ((DiscreteRangeToNumericMapper) shapeMapper)
                            .setMap((DiscreteRangeToNumericMap) map);
                } else {
                    if (!(map instanceof StringToNumberMap)) {
                        return false;
                    }
                    shapeMapper = new StringToNumberMapper();
                    ((StringToNumberMapper) shapeMapper).setMap((StringToNumberMap) map);
                }
            }
        }
        // Only a numeric size variable is supported; any other kind leaves sizeMapper null.
        sizeMapper = null;
        if (sizeVar != null && numericSize) {
            sizeMapper = new ContinuousRangeToNumericMapper();
            double inMin = ((NumericVariable) sizeVar).getMin();
            double inMax = ((NumericVariable) sizeVar).getMax();
            ((ContinuousRangeToNumericMapper) sizeMapper).setInputMin(inMin);
            ((ContinuousRangeToNumericMapper) sizeMapper).setInputMax(inMax);
            ((ContinuousRangeToNumericMapper) sizeMapper).setOutputMin(0.0);
            ((ContinuousRangeToNumericMapper) sizeMapper).setOutputMax(1.0);
        }

        // X error bars need a continuous x map. A discrete x axis makes the whole connect return
        // false.
        xUpperErrorMapper = null;
        if (xUpperErrorVar != null && xEncoder != null) {
            map = xEncoder.getValueMap();
            if (!(map instanceof ContinuousRangeToNumericMap)) {
                return false;
            }
            xUpperErrorMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) xUpperErrorMapper)
                    .setMap((ContinuousRangeToNumericMap) map);
        }

        NumericPipe drawCount = null;
        if (freqVar != null) {
            drawCount = ((NumericVariable) freqVar).value;
        }

        SASFormat format = xEncoder.getInput().getFormat();
        if (format != null) {
            xvalueVar.setFormat(new GTKFormat(format));
        }

        format = yEncoder.getInput().getFormat();
        if (format != null) {
            yvalueVar.setFormat(new GTKFormat(format));
        }

        if (numericX) {
            ((ContinuousRangeToNumericMapper) xvalueMapper).input
                    .connectFrom(((NumericVariable) xvalueVar).value);
        } else {
            ((StringToNumericMapper) xvalueMapper).input
                    .connectFrom(((StringVariable) xvalueVar).value);
        }
        if (numericY) {
            ((ContinuousRangeToNumericMapper) yvalueMapper).input
                    .connectFrom(((NumericVariable) yvalueVar).value);
            if (yplusVar != null) {
                ((ContinuousRangeToNumericMapper) yplusMapper).input
                        .connectFrom(((NumericVariable) yplusVar).value);
            }
        } else {
            ((StringToNumericMapper) yvalueMapper).input
                    .connectFrom(((StringVariable) yvalueVar).value);
            if (yplusVar != null) {
                ((StringToNumericMapper) yplusMapper).input
                        .connectFrom(((StringVariable) yplusVar).value);
            }
        }
        if (labelVisible) {
            ((ContinuousRangeToNumericMapper) labelUpperMapper).input
                    .connectFrom(((NumericVariable) labelUpperVar).value);
            ((ContinuousRangeToNumericMapper) labelLowerMapper).input
                    .connectFrom(((NumericVariable) labelLowerVar).value);
        }
        // With an index variable, the string color mapper already reads the index values, so the
        // color variable is not connected.
        if (shapeColorOut != null) {
            if (numericShapeColor) {
                if (shapeColorOut instanceof ContinuousRangeToColorMapper) {
                    ((ContinuousRangeToColorMapper) shapeColorOut).input
                            .connectFrom(((NumericVariable) shapeColorVar).value);
                } else if (shapeColorOut instanceof DiscreteRangeToColorMapper) {
                    ((DiscreteRangeToColorMapper) shapeColorOut).input
                            .connectFrom(((NumericVariable) shapeColorVar).value);
                }
            } else if (cIndexVar == null && scIndexVar == null) {
                ((StringToColorMapper) shapeColorOut).input
                        .connectFrom(((StringVariable) shapeColorVar).value);
            }
        }
        if (shapeFillColorOut != null) {
            if (numericShapeFillColor) {
                if (shapeFillColorOut instanceof ContinuousRangeToColorMapper) {
                    ((ContinuousRangeToColorMapper) shapeFillColorOut).input
                            .connectFrom(((NumericVariable) shapeFillColorVar).value);
                } else if (shapeFillColorOut instanceof DiscreteRangeToColorMapper) {
                    ((DiscreteRangeToColorMapper) shapeFillColorOut).input
                            .connectFrom(((NumericVariable) shapeFillColorVar).value);
                }
            } else if (cIndexVar == null && scIndexVar == null) {
                ((StringToColorMapper) shapeFillColorOut).input
                        .connectFrom(((StringVariable) shapeFillColorVar).value);
            }
        }
        if (shapeMapper != null) {
            if (numericShape) {
                ((DiscreteRangeToNumericMapper) shapeMapper).input
                        .connectFrom(((NumericVariable) shapeVar).value);
            } else if (sIndexVar == null) {
                ((StringToNumberMapper) shapeMapper).input
                        .connectFrom(((StringVariable) shapeVar).value);
            }
        }
        if (sizeMapper != null) {
            if (numericSize) {
                if (sizeMapper instanceof ContinuousRangeToNumericMapper) {
                    ((ContinuousRangeToNumericMapper) sizeMapper).input
                            .connectFrom(((NumericVariable) sizeVar).value);
                } else if (sizeMapper instanceof DiscreteRangeToNumericMapper) {
                    ((DiscreteRangeToNumericMapper) sizeMapper).input
                            .connectFrom(((NumericVariable) sizeVar).value);
                }
            } else {
                ((StringToNumberMapper) sizeMapper).input.connectFrom(((StringVariable) sizeVar).value);
            }
        }
        if (xUpperErrorMapper != null) {
            ((ContinuousRangeToNumericMapper) xUpperErrorMapper).input
                    .connectFrom(((NumericVariable) xUpperErrorVar).value);
        }

        // A NaN needle base means each row takes its base from baseVar. Any other value is one
        // base line for all needles.
        if (plotType == 2) {
            if (numericY) {
                double baseVal = getNeedleBaseValue();
                if (Double.isNaN(baseVal)) {
                    ((ContinuousRangeToNumericMapper) baseMapper).input
                            .connectFrom(((NumericVariable) baseVar).value);
                } else {
                    ((ContinuousRangeToNumericMapper) baseMapper).input.setValue(baseVal);
                }
            } else {
                String baseVal = "";
                ((StringToNumericMapper) baseMapper).input.setValue(baseVal);
            }
        }

        // connect to attribute map
        DiscreteAttrMapper msAttrMapper = null;
        DiscreteAttrMapper mcAttrMapper = null;
        DiscreteAttrMapper lcAttrMapper = null;
        DiscreteAttrMapper lpAttrMapper = null;
        DiscreteAttrMapper mfcAttrMapper = null;
        DiscreteAttrMapper mlcAttrMapper = null;
        // Attribute maps are chosen per plot type. With no per-value color or shape mapper, the
        // GROUP attribute is dropped. Scatter plots use the shape or color variable as their group
        // variable; the other types use groupVar's formatted values.
        switch (plotType) {
        case 0:
            if (shapeColorOut == null && shapeMapper == null) {
                removeAttrVar("GROUP");
                break;
            }
            if (hasAttrVar("GROUP")) {
                // In a scatter plot an existing range color mapper for GROUP ends the discrete
                // group mapping here, so no marker attribute mapper is set.
                RangeColorMapper rcm = getGroupRangeMapper();
                if (rcm != null) {
                    break;
                }
                DiscreteAttrMapper groupAttrMapper;
                groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
                groupAttrMapper.setMarkerTransparency(dataTransparency);
                Variable gVar;
                gVar = (shapeVar != null) ? shapeVar : shapeColorVar;
                groupAttrMapper.variable = ((StringVectorVariable) gVar).value;
                if (!gradientMarkerColor && shapeColorOut != null) {
                    groupAttrMapper.markerColorMapper = (ColorMapper) shapeColorOut;
                    mcAttrMapper = groupAttrMapper;
                }
                if (shapeMapper != null) {
                    groupAttrMapper.markerSymbolMapper = shapeMapper;
                    msAttrMapper = groupAttrMapper;
                }
                // Filled outlined markers take their outline from the marker color mapper. This
                // runs after any line color assignment, so it replaces the group's line color
                // mapper.
                if (filledOutlinedMarker) {
                    groupAttrMapper.lineColorMapper = (ColorMapper) shapeColorOut;
                    mlcAttrMapper = groupAttrMapper;
                    if (shapeFillColorOut != null) {
                        groupAttrMapper.markerFillColorMapper = (ColorMapper) shapeFillColorOut;
                        mfcAttrMapper = groupAttrMapper;
                    }
                }
            }
            break;
        case 1:
            if (lineColorOut == null && linePatternMapper == null && shapeColorOut == null && shapeMapper == null) {
                removeAttrVar("GROUP");
                break;
            }
            if (hasAttrVar("GROUP")) {
                DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
                groupAttrMapper.setMarkerTransparency(dataTransparency);
                groupAttrMapper.setLineTransparency(dataTransparency);
                if (groupVar instanceof StringVectorVariable) {
                    groupAttrMapper.variable = ((StringVectorVariable) groupVar).formattedValue;
                } else {
                    groupAttrMapper.variable = ((NumericVectorVariable) groupVar).formattedValue;
                }
                if (lineColorOut != null) {
                    // Line plots can give each aspect its own attribute variable. Without one, the
                    // aspect falls back to the GROUP mapper.
                    if (hasAttrVar("LINECOLORGROUP")) {
                        lcAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("LINECOLORGROUP");
                        lcAttrMapper.setLineTransparency(dataTransparency);
                        lcAttrMapper.variable = ((StringVectorVariable) lineColorVar).value;
                        lcAttrMapper.lineColorMapper = (ColorMapper) lineColorOut;
                    } else {
                        groupAttrMapper.lineColorMapper = (ColorMapper) lineColorOut;
                        lcAttrMapper = groupAttrMapper;
                    }
                }
                if (linePatternMapper != null) {
                    if (hasAttrVar("LINEPATTERNGROUP")) {
                        lpAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("LINEPATTERNGROUP");
                        lpAttrMapper.setLineTransparency(dataTransparency);
                        lpAttrMapper.variable = ((StringVectorVariable) lineVar).value;
                        lpAttrMapper.linePatternMapper = linePatternMapper;
                    } else {
                        groupAttrMapper.linePatternMapper = linePatternMapper;
                        lpAttrMapper = groupAttrMapper;
                    }
                }
                if (shapeColorOut != null) {
                    if (hasAttrVar("MARKERCOLORGROUP")) {
                        mcAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("MARKERCOLORGROUP");
                        mcAttrMapper.setMarkerTransparency(dataTransparency);
                        mcAttrMapper.variable = ((StringVectorVariable) shapeColorVar).value;
                        mcAttrMapper.markerColorMapper = (ColorMapper) shapeColorOut;
                    } else {
                        groupAttrMapper.markerColorMapper = (ColorMapper) shapeColorOut;
                        mcAttrMapper = groupAttrMapper;
                    }
                }
                if (shapeMapper != null) {
                    if (hasAttrVar("MARKERSYMBOLGROUP")) {
                        msAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("MARKERSYMBOLGROUP");
                        msAttrMapper.setMarkerTransparency(dataTransparency);
                        msAttrMapper.variable = ((StringVectorVariable) shapeVar).value;
                        msAttrMapper.markerSymbolMapper = shapeMapper;
                    } else {
                        groupAttrMapper.markerSymbolMapper = shapeMapper;
                        msAttrMapper = groupAttrMapper;
                    }
                }
                if (filledOutlinedMarker) {
                    groupAttrMapper.lineColorMapper = (ColorMapper) shapeColorOut;
                    mlcAttrMapper = groupAttrMapper;
                    if (shapeFillColorOut != null) {
                        groupAttrMapper.markerFillColorMapper = (ColorMapper) shapeFillColorOut;
                        mfcAttrMapper = groupAttrMapper;
                    }
                }
            }
            break;
        case 2:
            if (lineColorOut == null && linePatternMapper == null && shapeColorOut == null && shapeMapper == null) {
                removeAttrVar("GROUP");
                break;
            }
            if (hasAttrVar("GROUP")) {
                DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
                groupAttrMapper.setMarkerTransparency(dataTransparency);
                groupAttrMapper.setLineTransparency(dataTransparency);
                if (groupVar instanceof StringVectorVariable) {
                    groupAttrMapper.variable = ((StringVectorVariable) groupVar).formattedValue;
                } else {
                    groupAttrMapper.variable = ((NumericVectorVariable) groupVar).formattedValue;
                }
                if (lineColorOut != null) {
                    groupAttrMapper.lineColorMapper = (ColorMapper) lineColorOut;
                    lcAttrMapper = groupAttrMapper;
                }
                if (linePatternMapper != null) {
                    groupAttrMapper.linePatternMapper = linePatternMapper;
                    lpAttrMapper = groupAttrMapper;
                }
                if (shapeColorOut != null) {
                    groupAttrMapper.markerColorMapper = (ColorMapper) shapeColorOut;
                    mcAttrMapper = groupAttrMapper;
                }
                if (shapeMapper != null) {
                    groupAttrMapper.markerSymbolMapper = shapeMapper;
                    msAttrMapper = groupAttrMapper;
                }
                if (filledOutlinedMarker) {
                    groupAttrMapper.lineColorMapper = (ColorMapper) shapeColorOut;
                    mlcAttrMapper = groupAttrMapper;
                    if (shapeFillColorOut != null) {
                        groupAttrMapper.markerFillColorMapper = (ColorMapper) shapeFillColorOut;
                        mfcAttrMapper = groupAttrMapper;
                    }
                }
            }
            break;
        case 3:
            if (lineColorOut == null && linePatternMapper == null && shapeColorOut == null  && shapeMapper == null) {
                removeAttrVar("GROUP");
                break;
            }
            if (hasAttrVar("GROUP")) {
                DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
                groupAttrMapper.setMarkerTransparency(dataTransparency);
                groupAttrMapper.setLineTransparency(dataTransparency);
                if (groupVar instanceof StringVectorVariable) {
                    groupAttrMapper.variable = ((StringVectorVariable) groupVar).formattedValue;
                } else {
                    groupAttrMapper.variable = ((NumericVectorVariable) groupVar).formattedValue;
                }
                if (lineColorOut != null) {
                    groupAttrMapper.lineColorMapper = (ColorMapper) lineColorOut;
                    lcAttrMapper = groupAttrMapper;
                }
                if (linePatternMapper != null) {
                    groupAttrMapper.linePatternMapper = linePatternMapper;
                    lpAttrMapper = groupAttrMapper;
                }
                if (shapeColorOut != null) {
                    groupAttrMapper.markerColorMapper = (ColorMapper) shapeColorOut;
                    mcAttrMapper = groupAttrMapper;
                }
                if (shapeMapper != null) {
                    groupAttrMapper.markerSymbolMapper = shapeMapper;
                    msAttrMapper = groupAttrMapper;
                }
                if (filledOutlinedMarker) {
                    groupAttrMapper.lineColorMapper = (ColorMapper) shapeColorOut;
                    mlcAttrMapper = groupAttrMapper;
                    if (shapeFillColorOut != null) {
                        groupAttrMapper.markerFillColorMapper = (ColorMapper) shapeFillColorOut;
                        mfcAttrMapper = groupAttrMapper;
                    }
                }
            }
            break;
        case 4:
            // Plot type 4 maps only line color and pattern. A gradient line color is left out of
            // the group mapping.
            if (lineColorOut == null && linePatternMapper == null) {
                removeAttrVar("GROUP");
                break;
            }
            if (hasAttrVar("GROUP")) {
                DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
                groupAttrMapper.setLineTransparency(dataTransparency);
                if (groupVar instanceof StringVectorVariable) {
                    groupAttrMapper.variable = ((StringVectorVariable) groupVar).formattedValue;
                } else {
                    groupAttrMapper.variable = ((NumericVectorVariable) groupVar).formattedValue;
                }
                if (!gradientVectorColor && lineColorOut != null) {
                    groupAttrMapper.lineColorMapper = (ColorMapper) lineColorOut;
                    lcAttrMapper = groupAttrMapper;
                }
                if (linePatternMapper != null) {
                    groupAttrMapper.linePatternMapper = linePatternMapper;
                    lpAttrMapper = groupAttrMapper;
                }
            }
            break;
        default:
            break;
        }
        if (testCohenSutherland) {
            createInternalVariables();
        }
        // The network is cleared only here. Every earlier return false leaves the previous
        // elements in place, although the mapper fields may already have been replaced.
        networkRoot.removeAllElements();
        NumericPipe xOffsetPos;
        // Clustered groups are placed side by side inside each category. Each group gets a slot of
        // round(strideX * clusterWidth / maxGroups). Example: stride 100, cluster 0.85 and 3
        // groups give round(28.33) = 28.
        if (groupVar != null && getGroupDisplayInUse() == 0) {
            // cluster the groups side by side within each category
            NumericVector groupPosition = new NumericVector();
            // maxGroupsPerCategory must hold an entry for this overlayID, or the unboxing fails.
            int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID))
                    .intValue();
            double groupSize = Math.round(strideX * clusterWidth / (double) maxGroups);
            discreteSizeX = groupSize;
            int groupVarUniqueValueCount = groupVar.getUniqueValueCount();
            for (int i = 0; i < xvalueVar.getValueCount(); i++) {
                try {
                    double gval;
                    if (xvalueVar instanceof NumericVariable) {
                        gval = ((NumericVariable) xvalueVar).value.getValue(i);
                    }
                    int xvalueCategory = (xvalueVar instanceof StringVariable) ? ((StringVariable) xvalueVar).category.getValue(i)
                            : ((NumericVariable) xvalueVar).category.getValue(i);

                    double x = (double) xvalueMapper.getValue(i);
                    int groupCategory;
                    if (groupVar instanceof NumericVariable) {
                        groupCategory = ((NumericVariable) groupVar).category.getValue(i);
                    } else {
                        groupCategory = ((StringVariable) groupVar).category.getValue(i);
                    }
                    // This centres the slots on the category position. The shift is truncated to
                    // int, so an even group count is slightly off centre. Example: 3 groups with
                    // slot 28 shift by -28 and sit at -28, 0 and +28. 4 groups with slot 21 shift
                    // by -31 and sit at -31, -10, 11 and 32.
                    x -= (int) ((((double) (groupsPerCategory[xvalueCategory]) / 2.0) - .5) * groupSize);
                    x += (groupSize * (groupCategoryLists[xvalueCategory].indexOf(new Integer(
                            groupCategory))));
                    groupPosition.addValue(x);
                } catch (MissingValueException e) {
                    // A NaN keeps groupPosition aligned one-to-one with the rows when a value is
                    // missing.
                    groupPosition.addValue(Double.NaN);
                }
            }
            xOffsetPos = makeOffsetCalculator(xCategoryOffsetValue, groupPosition);
            // For numeric x with marker sizing in use, the cluster slot does not limit marker
            // size.
            if (xvalueVar instanceof NumericVariable && useMarkerSize) {
                discreteSizeX = -1;
            }
        } else {
            xOffsetPos = makeOffsetCalculator(xCategoryOffsetValue, xvalueMapper);
        }
        NumericPipe yOffsetPos = makeOffsetCalculator(yCategoryOffsetValue, yvalueMapper);
        NumericPipe labelUpperOffsetPos = makeOffsetCalculator(yCategoryOffsetValue,
                labelUpperMapper);
        NumericPipe labelLowerOffsetPos = makeOffsetCalculator(yCategoryOffsetValue,
                labelLowerMapper);
        if (joinVisible) {
            connector = new QCLineConnector();
            int igrpLower = QCShewhart.getLowerSubgrpIndex(model);
            int igrpUpper = QCShewhart.getUpperSubgrpIndex(model);
            connector.setLowerSubgrpIndex(igrpLower);
            connector.setUpperSubgrpIndex(igrpUpper);
            connector.setSkinType(getSkinType());
            connector.setSelectionInterpolationEnabled(false);
            networkRoot.addElement(connector);
            connector.setMultipleGroup(true);
            connector.setConnectionOrder(connectOrder);
            connector.setSkipMissingOn(skipMiss);
            connector.setMissingGroupOn(missingGroupOn);

            connector.setUserData(probe);

            // The line offset goes on the category axis: x for vertical plots, y for horizontal
            // ones.
            if (verticalFill) {
                // done only for vertical plots (that is for verticalFill=true)
                connector.pointX.connectFrom(makeOffsetCalculator(lineOffsetValue, xvalueMapper));
                ((QCLineConnector) connector).pointY.connectFrom(yvalueMapper);
            } else {
                connector.pointX.connectFrom(xvalueMapper);
                ((QCLineConnector) connector).pointY.connectFrom(makeOffsetCalculator(
                        lineOffsetValue, yvalueMapper));
            }
            connector.color.connectFrom(lineColor);
            ((QCLineConnector) connector).lineWidth.connectFrom(lineWidth);
            ((QCLineConnector) connector).linePattern.connectFrom(linePattern);
            connector.setStippleScaleFactor(StatGraph.getStippleScaleFactor());

            connector.selectEnabled.setValue(selectable);
            // Phase breaks take precedence for splitting the joined line. Without them the
            // groupVar field itself is replaced by the line color or line variable when it is
            // null. That replacement stays in effect for the rest of this method, including curve
            // labels and filled outlined markers.
            if (phaseBreak && phaseVar != null) {
                connector.stringGroup.connectFrom(phaseVar.formattedValue);
            } else {
                if (groupVar == null) {
                    groupVar = (lineColorVar != null) ? lineColorVar : lineVar;
                }
                if (groupVar != null) {
                    if (groupVar instanceof StringVariable) {
                        connector.stringGroup.connectFrom(((StringVariable) groupVar).formattedValue);
                    } else {
                        connector.stringGroup.connectFrom(((NumericVariable) groupVar).formattedValue);
                    }
                }
            }
            connector.fillOn.setValue(fillOn);
            connector.fillColor.setValue(applyDataTransparency(fillStyle));
            if (plLayout != null && protectedSeries) {
                plLayout.x.connectFrom(xOffsetPos);
                plLayout.y.connectFrom(yOffsetPos);
            }

            // Without a curve label variable or string, labels may follow the curve points with
            // collision avoidance. Otherwise a single boundary label per curve is placed in
            // networkRoot2.
            if (curveLabelVar == null && curveLabelString == null) {
                if (isPointCurveLabeled()) {
                    // add the metrics used for collision avoidance by
                    // adding the RasterLabel element to the networkRoot
                    pointCurveLabel = new RasterLabel();
                    networkRoot.addElement(pointCurveLabel);
                    pclLayout.setMarkerSize(0);
                    FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());
                    pclLayout.setFontMetrics(fm);
                    pclLayout.label.connectFrom(((StringVariable) pointCurveLabelVar).formattedValue);
                    NumericArrayVector candidate = new NumericArrayVector();
                    // use the given candidates or find the best candidate
                    int can = 0;
                    // The twoObservations keys are read in the same order as the label rows. Given
                    // candidates override the computed best candidate per label.
                    Object[] group = twoObservations.keySet().toArray();
                    for (int i = 0; i < pointCurveLabelVar.getValueCount(); i++) {
                        can = (candidates != null) ? candidates[i] : getCurveCandidate(xvalueMapper,
                                yvalueMapper, (Object[]) twoObservations.get(group[i]),
                                curveLabelPosition, false);
                        candidate.addValue(new double[] { can });
                    }
                    pclLayout.candidate.connectFrom(candidate);
                    NumericMapper xMapper;
                    if (numericX) {
                        xMapper = new ContinuousRangeToNumericMapper();
                        ((ContinuousRangeToNumericMapper) xMapper)
                                .setMap((ContinuousRangeToNumericMap) xEncoder.getValueMap());
                        ((ContinuousRangeToNumericMapper) xMapper).input
                                .connectFrom(((NumericVectorVariable) pointCurveXVar).value);
                    } else {
                        xMapper = new StringToNumericMapper();
                        ((StringToNumericMapper) xMapper)
                                .setMap((StringToNumericMap) xEncoder.getValueMap());
                        ((StringToNumericMapper) xMapper).input
                                .connectFrom(((StringVectorVariable) pointCurveXVar).value);
                    }
                    NumericMapper yMapper;
                    if (numericY) {
                        yMapper = new ContinuousRangeToNumericMapper();
                        ((ContinuousRangeToNumericMapper) yMapper)
                                .setMap((ContinuousRangeToNumericMap) yEncoder.getValueMap());
                        ((ContinuousRangeToNumericMapper) yMapper).input
                                .connectFrom(((NumericVectorVariable) pointCurveYVar).value);
                    } else {
                        yMapper = new StringToNumericMapper();
                        ((StringToNumericMapper) yMapper)
                                .setMap((StringToNumericMap) yEncoder.getValueMap());
                        ((StringToNumericMapper) yMapper).input
                                .connectFrom(((StringVectorVariable) pointCurveYVar).value);
                    }
                    // adjust for clustering
                    if (groupVar != null
                            && getGroupDisplayInUse() == 0) {
                        NumericVector groupPosition = new NumericVector();
                        int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory
                                .get(overlayID)).intValue();
                        double groupSize = Math.round(strideX * clusterWidth / (double) maxGroups);
                        group = twoObservations.keySet().toArray();
                        for (int i = 0; i < pointCurveXVar.getValueCount(); i++) {
                            try {
                                int xvalueCategory = -1;
                                double x;
                                if (xvalueVar instanceof StringVariable) {
                                    String xStr = ((StringVariable) pointCurveXVar).value.getValue(i);
                                    for (int j = 0; j < ((StringVariable) xvalueVar)
                                            .getUniqueValueCount(); j++) {
                                        if (((StringVariable) xvalueVar).uniqueValue.getValue(j)
                                                .equals(xStr)) {
                                            xvalueCategory = j;
                                            break;
                                        }
                                    }
                                    x = ((StringToNumericMapper) xMapper).getValue(i);
                                } else {
                                    double dVal = ((NumericVariable) pointCurveXVar).value
                                            .getValue(i);
                                    for (int j = 0; j < ((NumericVariable) xvalueVar)
                                            .getUniqueValueCount(); j++) {
                                        try {
                                            if (((NumericVariable) xvalueVar).uniqueValue.getValue(j) == dVal) {
                                                xvalueCategory = j;
                                                break;
                                            }
                                        } catch (MissingValueException e) {
                                        }
                                    }
                                    x = ((ContinuousRangeToNumericMapper) xMapper).getValue(i);
                                }
                                int groupCategory = -1;
                                if (groupVar instanceof NumericVariable) {
                                    for (int j = 0; j < ((NumericVariable) groupVar)
                                            .getUniqueValueCount(); j++) {
                                        // Numeric group values are matched by their String.valueOf
                                        // form. A key must therefore read like "3.0", not "3", to
                                        // be found.
                                        if (String.valueOf(
                                                ((NumericVariable) groupVar).uniqueValue.getValue(j))
                                                .equals(group[i])) {
                                            groupCategory = j;
                                            break;
                                        }
                                    }
                                } else {
                                    for (int j = 0; j < ((StringVariable) groupVar)
                                            .getUniqueValueCount(); j++) {
                                        if (((StringVariable) groupVar).uniqueValue.getValue(j)
                                                .equals(group[i])) {
                                            groupCategory = j;
                                            break;
                                        }
                                    }
                                }
                                // If no x or group category matched, xvalueCategory stays -1 and
                                // the array access throws. The indexOf on the group list returns
                                // -1 and shifts the point one slot left.
                                x -= (int) ((((double) (groupsPerCategory[xvalueCategory]) / 2.0) - .5) * groupSize);
                                x += (groupSize * (groupCategoryLists[xvalueCategory]
                                        .indexOf(new Integer(groupCategory))));
                                groupPosition.addValue(x);
                            } catch (MissingValueException e) {
                            }
                        }
                        pclLayout.x.connectFrom(makeOffsetCalculator(xCategoryOffsetValue, groupPosition));
                    } else {
                        pclLayout.x.connectFrom(makeOffsetCalculator(xCategoryOffsetValue, xMapper));
                    }
                    pclLayout.y.connectFrom(makeOffsetCalculator(yCategoryOffsetValue, yMapper));
                    ColorVector cv = null;
                    if (lineColorVar != null && lineColorOut != null) {
                        cv = new ColorVector();
                        HashMap lcht = lineColorEncoder.colorList;
                        Color[] lclrs = lineColorEncoder.colorArray;
                        int n = pointCurveColorVar.getValueCount();
                        try {
                            for (int i = 0; i < n; i++) {
                                String v = ((StringVariable) pointCurveColorVar).value.getValue(i);
                                Color c;
                                if (lcAttrMapper != null && (c = lcAttrMapper.getLineColor(v)) != null) {
                                    cv.addValue(applyDataTransparency(c));
                                } else if (cIndexVar == null && lcIndexVar == null) {
                                    cv.addValue((Color) lcht.get(v));
                                } else {
                                    Variable indexVar = (lcIndexVar != null) ? lcIndexVar
                                            : cIndexVar;
                                    int gindex = getUniqueValueIndex(lineColorVar, v);
                                    int obs = ((StringVariable) lineColorVar)
                                            .getFirstOccurringValueIndex(gindex);
                                    try {
                                        int idx = (int) ((NumericVariable) indexVar).value
                                                .getValue(obs) - 1;
                                        c = applyDataTransparency(lclrs[idx % lclrs.length]);
                                    } catch (MissingValueException e) {
                                        c = applyDataTransparency(lineStyle.getColor());
                                    }
                                    cv.addValue(c);
                                }
                            }
                        } catch (MissingValueException e) {
                        }
                    }
                    if (useCurveLabelColor) {
                        pointCurveLabel
                                .color.setValue(applyDataTransparency(curveLabelStyle.getColor()));
                    } else if (cv != null) {
                        pointCurveLabel.color.connectFrom(cv);
                    } else {
                        pointCurveLabel.color.setValue(applyDataTransparency(lineStyle.getColor()));
                    }
                    pointCurveLabel.fontName.setValue(curveLabelStyle.getFont().getName());
                    pointCurveLabel.fontSize.setValue(curveLabelStyle.getFont().getSize());
                    pointCurveLabel.fontStyle.setValue(curveLabelStyle.getFont().getStyle());
                    if (plotType == 5) {
                        if (verticalFill) {
                            pointCurveLabel.transform.translateX.connectFrom(makeOffsetCalculator(
                                    lineOffsetValue, pclLayout.xpos));
                            pointCurveLabel.transform.translateY.connectFrom(pclLayout.ypos);
                        } else {
                            pointCurveLabel.transform.translateX.connectFrom(pclLayout.xpos);
                            pointCurveLabel.transform.translateY.connectFrom(makeOffsetCalculator(
                                    lineOffsetValue, pclLayout.ypos));
                        }
                    } else {
                        pointCurveLabel.transform.translateX.connectFrom(pclLayout.xpos);
                        pointCurveLabel.transform.translateY.connectFrom(pclLayout.ypos);
                    }
                    pointCurveLabel.horizontalJustification.connectFrom(pclLayout.hAlign);
                    pointCurveLabel.verticalJustification.connectFrom(pclLayout.vAlign);
                    pointCurveLabel.string.connectFrom(pclLayout.adjustedLabel);
                } else {
                    networkRoot2 = null;
                }
            } else {
                ColorVector cv = null;
                String[] cLabels;
                Object[] xEnds, yEnds;
                // Curves missing either end point are dropped. The four parallel arrays are
                // compacted in step. Example: 5 curves with one missing end leave 4.
                if (curveLabelVar != null) {
                    int nCurves = groupVar.getUniqueValueCount();
                    cLabels = new String[nCurves];
                    xEnds = new Object[nCurves];
                    yEnds = new Object[nCurves];
                    // if group was for line color in the vector plot
                    String gName = model.getColumnName((short) 3);
                    String lcName = model.getColumnName((short) 46);
                    // When the columns at these two model indexes share a name, the end points
                    // follow the line color variable.
                    Variable var = (lcName != null && gName.equals(lcName)) ? lineColorVar : groupVar;
                    String groups[] = getCurveEndPoints(var,
                            (StringVectorVariable) curveLabelVar, cLabels, xEnds, yEnds,
                            curveLabelPosition);
                    int cnt = 0;
                    for (int i = 0; i < xEnds.length; i++) {
                        if (xEnds[i] == null || yEnds[i] == null) {
                            cnt++;
                        }
                    }
                    if (cnt > 0) {
                        int newLen = cLabels.length - cnt;
                        String[] newCLabels = new String[newLen];
                        String[] newGroups = new String[newLen];
                        Object[] newXEnds = new Object[newLen];
                        Object[] newYEnds = new Object[newLen];
                        int idx = 0;
                        for (int i = 0; i < xEnds.length; i++) {
                            if (xEnds[i] == null || yEnds[i] == null) {
                                continue;
                            }
                            newGroups[idx] = groups[i];
                            newCLabels[idx] = cLabels[i];
                            newXEnds[idx] = xEnds[i];
                            newYEnds[idx] = yEnds[i];
                            idx++;
                        }
                        groups = newGroups;
                        cLabels = newCLabels;
                        xEnds = newXEnds;
                        yEnds = newYEnds;
                    }
                    if (lineColorVar != null && lineColorOut != null) {
                        cv = new ColorVector();
                        HashMap lcht = lineColorEncoder.colorList;
                        Color[] lclrs = lineColorEncoder.colorArray;
                        for (int i = 0; i < groups.length; i++) {
                            Color c;
                            // Curve label colors follow the line colors: first the attribute
                            // mapper, then the name lookup, then the 1-based index at the group's
                            // first row.
                            if (lcAttrMapper != null && (c = lcAttrMapper.getLineColor(groups[i])) != null) {
                                cv.addValue(applyDataTransparency(c));
                            } else if (cIndexVar == null && lcIndexVar == null) {
                                cv.addValue((Color) lcht.get(groups[i]));
                            } else {
                                Variable indexVar = (lcIndexVar != null) ? lcIndexVar : cIndexVar;
                                int gindex = getUniqueValueIndex(groupVar, groups[i]);
                                int obs = getFirstObs(groupVar, gindex);
                                try {
                                    int idx = (int) ((NumericVariable) indexVar).value.getValue(obs) - 1;
                                    c = applyDataTransparency(lclrs[idx % lclrs.length]);
                                } catch (MissingValueException e) {
                                    c = applyDataTransparency(lineStyle.getColor());
                                }
                                cv.addValue(c);
                            }
                        }
                    }
                } else {
                    cLabels = new String[1];
                    xEnds = new Object[1];
                    yEnds = new Object[1];
                    cLabels[0] = curveLabelString;
                    getCurveEndPoints(xEnds, yEnds, curveLabelPosition);
                }
                StringVectorVariable clVar = new StringVectorVariable();
                clVar.connectFrom(cLabels);
                NumericMapper clXMapper = null;
                NumericMapper clYMapper = null;
                if (numericX) {
                    Variable xEndVar = new NumericVectorVariable();
                    ((NumericVectorVariable) xEndVar).connectFrom(objects2doubles(xEnds));
                    clXMapper = new ContinuousRangeToNumericMapper();
                    ((ContinuousRangeToNumericMapper) clXMapper)
                            .setMap((ContinuousRangeToNumericMap) xEncoder.getValueMap());
                    ((ContinuousRangeToNumericMapper) clXMapper).input
                            .connectFrom(((NumericVectorVariable) xEndVar).value);
                } else {
                    Variable xEndVar = new StringVectorVariable();
                    ((StringVectorVariable) xEndVar).connectFrom(objects2strings(xEnds));
                    clXMapper = new StringToNumericMapper();
                    ((StringToNumericMapper) clXMapper)
                            .setMap((StringToNumericMap) xEncoder.getValueMap());
                    ((StringToNumericMapper) clXMapper).input
                            .connectFrom(((StringVectorVariable) xEndVar).value);
                }
                if (numericY) {
                    Variable yEndVar = new NumericVectorVariable();
                    ((NumericVectorVariable) yEndVar).connectFrom(objects2doubles(yEnds));
                    clYMapper = new ContinuousRangeToNumericMapper();
                    ((ContinuousRangeToNumericMapper) clYMapper)
                            .setMap((ContinuousRangeToNumericMap) yEncoder.getValueMap());
                    ((ContinuousRangeToNumericMapper) clYMapper).input
                            .connectFrom(((NumericVectorVariable) yEndVar).value);
                } else {
                    Variable yEndVar = new StringVectorVariable();
                    ((StringVectorVariable) yEndVar).connectFrom(objects2strings(yEnds));
                    clYMapper = new StringToNumericMapper();
                    ((StringToNumericMapper) clYMapper)
                            .setMap((StringToNumericMap) yEncoder.getValueMap());
                    ((StringToNumericMapper) clYMapper).input
                            .connectFrom(((StringVectorVariable) yEndVar).value);
                }
                RasterLabel boundaryLabel = new RasterLabel();
                // Boundary labels live in a separate root on the same channel.
                networkRoot2 = new NetworkRoot(networkRoot.getChannel());
                networkRoot2.addElement(boundaryLabel);
                clLayout.x.connectFrom(makeOffsetCalculator(xCategoryOffsetValue, clXMapper));
                clLayout.y.connectFrom(makeOffsetCalculator(yCategoryOffsetValue, clYMapper));
                clLayout.label.connectFrom(clVar.value);
                clLayout.closestAxis.connectFrom(curveLabelClosestAxis);
                if (useCurveLabelColor) {
                    clLayout.color.setValue(applyDataTransparency(curveLabelStyle.getColor()));
                } else if (cv != null) {
                    clLayout.color.connectFrom(cv);
                } else {
                    clLayout.color.setValue(applyDataTransparency(lineStyle.getColor()));
                }
                boundaryLabel.transform.translateX.connectFrom(clLayout.xout);
                boundaryLabel.transform.translateY.connectFrom(clLayout.yout);
                boundaryLabel.horizontalJustification.connectFrom(clLayout.hAlign);
                boundaryLabel.verticalJustification.connectFrom(clLayout.vAlign);
                boundaryLabel.string.connectFrom(clLayout.labelOut);
                boundaryLabel.color.connectFrom(clLayout.labelColor);
                Font fnt = (Font) curveLabelStyle.getFont();
                boundaryLabel.fontName.setValue(fnt.getFamily());
                boundaryLabel.fontStyle.setValue(fnt.getStyle());
                boundaryLabel.fontSize.setValue(fnt.getSize());
                boundaryLabel.angle.connectFrom(clLayout.angle);
            }

            if (vertexLabelOn) {
                plLayout.setMarkerSize(2);
                FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
                plLayout.setFontMetrics(fm);
                plLayout.label.connectFrom(yvalueVar.formattedValue);
                plLayout.x.connectFrom(xvalueMapper);
                plLayout.y.connectFrom(yvalueMapper);
                RasterLabel label = new RasterLabel();
                networkRoot.addElement(label);
                label.trimOn.setValue(true);
                label.string.connectFrom(plLayout.adjustedLabel);
                label.transform.translateX.connectFrom(plLayout.xpos);
                label.transform.translateY.connectFrom(plLayout.ypos);
                label.horizontalJustification.connectFrom(plLayout.hAlign);
                label.verticalJustification.connectFrom(plLayout.vAlign);
                if (useLabelColor) {
                    label.color.setValue(applyDataTransparency(labelStyle.getColor()));
                } else {
                    label.color.connectFrom(lineColor);
                }
                label.fontName.setValue(labelStyle.getFont().getName());
                label.fontSize.setValue(labelStyle.getFont().getSize());
                label.fontStyle.setValue(labelStyle.getFont().getStyle());
            }
        }
        if (testCohenSutherland) {
            boolean outLine = false;
            NumericProperty width;
            IntegerProperty pattern;
            ColorProperty color;
            boolean debug = false; // true for debug only
            outLine = (plotType == 1 && (oocLineType == QCOutlineType.TRUE || oocLineType == QCOutlineType.UPPER));
            if (outLine) {
                if (debug) {
                    color = new ColorProperty();
                    width = new NumericProperty();
                    pattern = new IntegerProperty();
                    int lp = oocLineStyle.getLinePattern();
                    color.setValue(Color.PINK);
                    width.setValue(2);
                    pattern.setValue(lp);
                    coutUpperConnector = createCoutConnector(coutUpperXMapper, coutUpperYMapper,
                            color, width, pattern);
                } else {
                    coutUpperConnector = createCoutConnector(coutUpperXMapper, coutUpperYMapper);
                }
                if (coutUpperConnector != null && phaseBreak && phaseVar != null) {
                    coutUpperConnector.stringGroup.connectFrom(coutUpperPhase);
                }
            }
            outLine = (plotType == 1 && (oocLineType == QCOutlineType.TRUE || oocLineType == QCOutlineType.LOWER));
            if (outLine) {
                if (debug) {
                    color = new ColorProperty();
                    width = new NumericProperty();
                    pattern = new IntegerProperty();
                    int lp = oocLineStyle.getLinePattern();
                    color.setValue(Color.GREEN);
                    width.setValue(2);
                    pattern.setValue(lp);
                    coutLowerConnector = createCoutConnector(coutLowerXMapper, coutLowerYMapper,
                            color, width, pattern);
                } else {
                    coutLowerConnector = createCoutConnector(coutLowerXMapper, coutLowerYMapper);
                }
                if (coutLowerConnector != null && phaseBreak && phaseVar != null) {
                    coutLowerConnector.stringGroup.connectFrom(coutLowerPhase);
                }
            }
        }
        // UCL and LCL pipes are connected only when the chart has that limit and the
        // out-of-control type covers that side.
        if (needleVisible) {
            // Draw the needle from baseline to yvalueVar
            needle = new QCNeedleConnector();
            networkRoot.addElement(needle);
            needle.setUserData(probe);
            needle.beginX.connectFrom(xOffsetPos);
            needle.beginY.connectFrom(baseMapper);
            needle.endX.connectFrom(xOffsetPos);
            needle.endY.connectFrom(yvalueMapper);
            if (limits != null) {
                limit = limits.getLimit(0);
                boolean displayUpper = (limit != null) ? true : false;
                boolean outLineUpper = (oocLineType == QCOutlineType.TRUE || oocLineType == QCOutlineType.UPPER);
                if (displayUpper && outLineUpper) {
                    ContinuousRangeToNumericMapper mapper = limit.getMapper(yEncoder);
                    needle.pointUCL.connectFrom(mapper);
                }
                limit = limits.getLimit(1);
                boolean displayLower = (limit != null) ? true : false;
                boolean outLineLower = (oocLineType == QCOutlineType.TRUE || oocLineType == QCOutlineType.LOWER);
                if (displayLower && outLineLower) {
                    ContinuousRangeToNumericMapper mapper = limit.getMapper(yEncoder);
                    needle.pointLCL.connectFrom(mapper);
                }
            }
            Color c = applyDataTransparency(oocLineColor.getValue());
            needle.runsTestColor.setValue(c);
            needle.color.connectFrom(lineColor);
            needle.lineWidth.connectFrom(lineWidth);
            needle.linePattern.connectFrom(linePattern);
            needle.setStippleScaleFactor(StatGraph.getStippleScaleFactor());

            needle.selectEnabled.setValue(selectable);

            if (needleBaseVisible) {
                QCNeedleConnector needleBaseline = new QCNeedleConnector();
                networkRoot.addElement(needleBaseline);
                needleBaseline.beginX.setValue(xEncoder.getLowerLimit());
                needleBaseline.beginY.connectFrom(baseMapper);
                needleBaseline.endX.setValue(xEncoder.getUpperLimit());
                needleBaseline.endY.connectFrom(baseMapper);
                // Without a baseline style the width is the rounded DPI times size factor, at
                // least 1. Example: 1.5 rounds to 2, and 0.4 rounds to 0, which becomes 1.
                if (baselineStyle == null) {
                    needleBaseline.color.setValue(applyDataTransparency(lineStyle.getColor()));
                    int baseLineWidth = (int) Math.round(StatGraph.dataDPIScaleFactor
                            * StatGraph.dataSizeScaleFactor);
                    needleBaseline.lineWidth.setValue(Math.max(baseLineWidth, 1));
                } else {
                    needleBaseline.color.setValue(applyDataTransparency(baselineStyle.getColor()));
                    needleBaseline.lineWidth.setValue(baselineStyle.getWidth());
                    needleBaseline.setStipple(baselineStyle.getStipplePattern(), baselineStyle
                            .getStippleFactor());
                }
            }

            if (plLayout != null && protectedNeedle) {
                plLayout.x.connectFrom(xOffsetPos);
                plLayout.y.connectFrom(yvalueMapper);
            }
        }
        // A shape variable takes precedence. Otherwise a marker is drawn whenever
        // defaultMarkerShape is 0 or more, which includes the initial value.
        Marker marker = null;
        if (shapeVar != null && shapeMapper != null) {
            marker = new Marker();
            marker.setSVGRender(StatGraph.VGF);
            marker.weightedEdgeEnabled.setValue(false);
            marker.edgeWeight.setValue(defaultMarkerWeight);
            if (msAttrMapper != null) {
                marker.type.connectFrom(msAttrMapper.markerSymbol);
            } else {
                marker.type.connectFrom(shapeMapper);
            }
            marker.size.connectFrom(markerScale);
            marker.edgeWidth.connectFrom(markerEdgeWidth);
            if (shapeColorVar != null && shapeColorOut != null) {
                // Here an attribute mapper is used before a gradient. The default-shape branch
                // below checks the gradient first.
                if (mcAttrMapper != null) {
                    marker.color.connectFrom(mcAttrMapper.markerColor);
                    marker.edgeColor.connectFrom(mcAttrMapper.markerColor);
                } else if (hasAttrVar("MARKERCOLORGRADIENT")) {
                    RangeAttrMapper mapper;
                    mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                    double min = ((ContinuousRangeToColorMapper) shapeColorOut).getInputMin();
                    double max = ((ContinuousRangeToColorMapper) shapeColorOut).getInputMax();
                    // If the gradient mapper cannot be built, the marker uses the plain color
                    // mapper and the error is printed as a warning.
                    String error = mapper.createColorMapper(min, max, true);
                    if (error != null) {
                        marker.color.connectFrom(((ColorPipe) shapeColorOut));
                        marker.edgeColor.connectFrom(((ColorPipe) shapeColorOut));
                        StatGraph.printWarning(error);
                    } else {
                        mapper.setTransparency(dataTransparency);
                        mapper.variable = ((ContinuousRangeToColorMapper) shapeColorOut).input;
                        marker.color.connectFrom((ColorPipe) mapper.color);
                        marker.edgeColor.connectFrom((ColorPipe) mapper.color);
                    }
                } else {
                    marker.color.connectFrom(((ColorPipe) shapeColorOut));
                    marker.edgeColor.connectFrom(((ColorPipe) shapeColorOut));
                }
            } else {
                marker.color.setValue(applyDataTransparency(defaultMarkerColor));
                marker.edgeColor.setValue(applyDataTransparency(defaultMarkerColor));
            }

            if (plotType == 5) {
                if (verticalFill) {
                    marker.coordX.connectFrom(makeOffsetCalculator(lineOffsetValue, xvalueMapper));
                    marker.coordY.connectFrom(yvalueMapper);
                } else {
                    marker.coordX.connectFrom(xvalueMapper);
                    marker.coordY.connectFrom(makeOffsetCalculator(lineOffsetValue, yvalueMapper));
                }
            } else {
                marker.coordX.connectFrom(xOffsetPos);
                marker.coordY.connectFrom(yOffsetPos);
            }

            if (freqVar != null) {
                marker.drawCount.connectFrom(drawCount);
            }
            networkRoot.addElement(marker);
            marker.setUserData(probe);
            marker.setSkinType(skinType);
        } else if (defaultMarkerShape >= 0) {
            marker = new Marker();
            marker.setSVGRender(StatGraph.VGF);
            marker.weightedEdgeEnabled.setValue(false);
            marker.edgeWeight.setValue(defaultMarkerWeight);
            marker.type.setValue(defaultMarkerShape);
            if (plotType == 5) {
                if (verticalFill) {
                    marker.coordX.connectFrom(makeOffsetCalculator(lineOffsetValue, xvalueMapper));
                    marker.coordY.connectFrom(yvalueMapper);
                } else {
                    marker.coordX.connectFrom(xvalueMapper);
                    marker.coordY.connectFrom(makeOffsetCalculator(lineOffsetValue, yvalueMapper));
                }
            } else {
                marker.coordX.connectFrom(xOffsetPos);
                marker.coordY.connectFrom(yOffsetPos);
            }
            if (shapeColorVar != null && shapeColorOut != null) {
                if (hasAttrVar("MARKERCOLORGRADIENT")) {
                    RangeAttrMapper mapper;
                    mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                    double min = ((ContinuousRangeToColorMapper) shapeColorOut).getInputMin();
                    double max = ((ContinuousRangeToColorMapper) shapeColorOut).getInputMax();
                    String error = mapper.createColorMapper(min, max, true);
                    if (error != null) {
                        marker.color.connectFrom(((ColorPipe) shapeColorOut));
                        marker.edgeColor.connectFrom(((ColorPipe) shapeColorOut));
                        StatGraph.printWarning(error);
                    } else {
                        mapper.setTransparency(dataTransparency);
                        mapper.variable = ((ContinuousRangeToColorMapper) shapeColorOut).input;
                        marker.color.connectFrom((ColorPipe) mapper.color);
                        marker.edgeColor.connectFrom((ColorPipe) mapper.color);
                    }
                } else if (mcAttrMapper != null) {
                    marker.color.connectFrom(mcAttrMapper.markerColor);
                    marker.edgeColor.connectFrom(mcAttrMapper.markerColor);
                } else {
                    marker.color.connectFrom(((ColorPipe) shapeColorOut));
                    marker.edgeColor.connectFrom(((ColorPipe) shapeColorOut));
                }
            } else {
                marker.color.setValue(applyDataTransparency(defaultMarkerColor));
                marker.edgeColor.setValue(applyDataTransparency(defaultMarkerColor));
            }
            marker.size.connectFrom(markerScale);
            marker.edgeWidth.connectFrom(markerEdgeWidth);
            if (freqVar != null) {
                marker.drawCount.connectFrom(drawCount);
            }
            networkRoot.addElement(marker);
            marker.setUserData(probe);
            if (skinImage != null) {
                marker.setSkin(skinImage);
            }
            marker.setSkinType(skinType);
        }
        // Line color comes first from a response gradient, then from the attribute mapper, then
        // from the raw mapper. Without a color variable, the line style color is used.
        if (lineColorVar != null && lineColorOut != null) {
            if (hasAttrVar("COLORRESPONSE")) {
                RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
                double min = ((ContinuousRangeToColorMapper) lineColorOut).getInputMin();
                double max = ((ContinuousRangeToColorMapper) lineColorOut).getInputMax();
                String error = mapper.createColorMapper(min, max, true);
                if (error != null) {
                    lineColor.connectFrom(((ColorPipe) lineColorOut));
                    StatGraph.printWarning(error);
                } else {
                    mapper.setTransparency(dataTransparency);
                    mapper.variable = ((ContinuousRangeToColorMapper) lineColorOut).input;
                    lineColor.connectFrom((ColorPipe) mapper.color);
                }
            } else if (lcAttrMapper != null) {
                lineColor.connectFrom(lcAttrMapper.lineColor);
            } else {
                lineColor.connectFrom(((ColorPipe) lineColorOut));
            }
        } else {
            lineColor.setValue(applyDataTransparency(lineStyle.getColor()));
        }
        if (lineVar != null && lineWidthMapper != null) {
            lineWidth.connectFrom(lineWidthMapper);
        } else {
            switch (plotType) {
            case 2:
                // Wide needles on a discrete x axis are sized from the stride. Example: factor 0.5
                // with stride 40 gives a width of 10.
                if (wideNeedleFactor > 0 && !numericX) {
                    lwidth = wideNeedleFactor * strideX / 2.0;
                    break;
                }
                if (qcScaling) {
                    lwidth = glyphWidth;
                } else {
                    lwidth = lineStyle.getWidth();
                }
                break;
            default:
                lwidth = lineStyle.getWidth();
                break;
            }
            lineWidth.setValue(lwidth);
        }
        if (lineVar != null && linePatternMapper != null) {
            if (lpAttrMapper != null) {
                linePattern.connectFrom(lpAttrMapper.linePattern);
            } else {
                linePattern.connectFrom(linePatternMapper);
            }
        } else {
            linePattern.setValue(lineStyle.getLinePattern());
        }
        // The size variable is first normalised to 0 to 1 by its own min and max. It is then
        // interpolated between minMarkerSize and maxMarkerSize. Example: sizes 2 to 10, value 6
        // gives 0.5, which becomes 11 with sizes 7 to 15.
        if (sizeVar != null && sizeMapper != null) {
            // interpolate the marker size between the minimum and maximum sizes
            Calculator c = new Calculator("inA + inC*(inB-inA)");
            c.inA.setValue(minMarkerSize);
            c.inB.setValue(maxMarkerSize);
            c.inC.connectFrom(sizeMapper);

            markerScale.connectFrom(c);
            markerEdgeWidth.setValue(1.0);
        } else {
            // Without a size variable, markers may be sized to the discrete gap: the smaller
            // stride times discreteMarkerSize. An auto marker size also caps this at the default
            // size. Example: a 40-unit x stride with 0.5 gives 20, then capped to 7 + 0 * (7 - 7)
            // = 7.
            boolean modifySize = false;
            if ((plotType == 0 || defaultMarkerShape >= 0)
                        && (isAutoMarkerSize() || useDiscreteSize)
                        && (discreteSizeX != -1 || discreteSizeY != -1)) {
                if (discreteSizeX != -1 && discreteSizeY != -1) {
                    scale = Math.min(discreteSizeX, discreteSizeY) * discreteMarkerSize;
                } else if (discreteSizeX != -1) {
                    scale = discreteSizeX * discreteMarkerSize;
                } else if (discreteSizeY != -1) {
                    scale = discreteSizeY * discreteMarkerSize;
                }
                modifySize = true;
                if (isAutoMarkerSize()) {
                    scale = Math.min(scale, minMarkerSize+(defaultMarkerScale*(maxMarkerSize-minMarkerSize)));                    
                }
            } else {
                scale = minMarkerSize + (defaultMarkerScale * (maxMarkerSize - minMarkerSize));
            }
            // Marker size follows the fourth root of the smaller channel-to-component size ratio,
            // plus 0.5. It never exceeds the unscaled size and never drops below 5 (1 in a scatter
            // matrix without shapes). Example: ratio 0.5 with size 7 gives 7 * 0.841 + 0.5 = 6.39.
            if (scaleMarkers) {
                double ratio_h = ((double) networkRoot.getChannel().getHeight()/compHeight);
                double ratio_w = ((double) networkRoot.getChannel().getWidth()/compWidth);
                double newScale = scale*Math.pow(Math.min(ratio_w,ratio_h),.25)+.5;
                int minMS = 5;            
                if (inScatterMatrix && shapeMapper == null) minMS = 1;
                scale = Math.min(scale, Math.max(minMS,newScale));
            }
            int edgeWidth = StatGraph.getMarkerEdgeWidth(scale, defaultMarkerWeight);
            // With gap sizing, an edge wider than 1 is taken from the size so the outlined marker
            // stays inside the gap. A skin image puts the width back and draws a 1-unit edge.
            if (modifySize && edgeWidth>1) scale -= edgeWidth;  
            if (skinImage != null) {
                scale += edgeWidth;
                edgeWidth = 1;
            }
            // Auto-sized markers never go below 5. With qcScaling the width is also capped at
            // glyphWidth.
            if (isAutoMarkerSize() && scale<5) scale = 5;
            double width;
            if (qcScaling) {
                width = Math.min(scale, glyphWidth);                
            } else {
                width = scale;    
            }
            markerScale.setValue(width);
            markerEdgeWidth.setValue(edgeWidth);
        }
        // Filled outlined markers are rebuilt row by row. The marker and mapper pipes are
        // initialised first so that their per-row values can be read here. The resulting vectors
        // then replace the pipe connections. A MissingValueException from any row ends the loop,
        // so rows after it get no entries in these vectors.
        if (filledOutlinedMarker && marker != null) {
            // for the filled outlined marker, calculate variables based on
            // defaults and LINEATTRS and marker outline range variable
            marker.type.init(new AInitAction(null));
            marker.color.init(new AInitAction(null));
            marker.edgeColor.init(new AInitAction(null));
            marker.edgeWidth.init(new AInitAction(null));
            marker.size.init(new AInitAction(null));
            if (shapeFillColorOut != null) ((ColorMapper) shapeFillColorOut).init(new AInitAction(null));
            if (shapeColorOut != null) ((ColorMapper) shapeColorOut).init(new AInitAction(null));
            if (mfcAttrMapper != null) mfcAttrMapper.init(new AInitAction(null));
            IntegerVector type = new IntegerVector();
            ColorVector color = new ColorVector();
            ColorVector edgeColor = new ColorVector();
            NumericVector edgeWidth = new NumericVector();
            NumericVector size = new NumericVector();
            int n = xvalueVar.getValueCount();
            try {
                for (int i = 0; i < n; i++) {
                    int s = marker.type.getValue(i);
                    if (Markers.isFilled(s)) {
                        double ew = marker.edgeWidth.getValue(i);
                        Color fc = 
                            (gradientMarkerColor) ? marker.color.getValue(i) :
                            getMarkerFillColor((ColorMapper) shapeFillColorOut, mfcAttrMapper, i);
                        Color oc = getMarkerOutlineColor((ColorMapper) shapeColorOut, mlcAttrMapper, i);
                        // With outline attributes in use, an outline width below 1 keeps the
                        // marker's edge width and paints the outline in the fill color. The
                        // outline then blends into the fill.
                        if (useMarkerOutlineAttrsThickness) {
                            if (markerOutlineStyle.getWidth() < 1) {
                                edgeWidth.addValue(ew);
                                oc = fc;
                            } else {
                                edgeWidth.addValue(markerOutlineStyle.getWidth());
                            }
                        } else {
                            edgeWidth.addValue(ew);
                        }
                        color.addValue(fc);
                        edgeColor.addValue(oc);
                        // The marker grows by the edge width only when a visible outline of width
                        // over 1 differs in color from the fill. This keeps the fill area from
                        // shrinking under the outline. Example: size 9 with edge 2 becomes 11.
                        if (ew > 1 && !fc.equals(oc)) {
                            size.addValue(marker.size.getValue(i) + ew);
                        } else {
                            size.addValue(marker.size.getValue(i));
                        }
                    } else {
                        if (useMarkerAttrsColor) {
                            color.addValue(applyDataTransparency(defaultMarkerColor,markerTransparency));
                            edgeColor.addValue(applyDataTransparency(defaultMarkerColor,markerTransparency));
                        } else {
                            color.addValue(marker.color.getValue(i));
                            edgeColor.addValue(marker.edgeColor.getValue(i));
                        }
                        edgeWidth.addValue(marker.edgeWidth.getValue(i));
                        size.addValue(marker.size.getValue(i));
                    }
                    // Shape codes are remapped here. Code 0 becomes 187. Code 16 becomes 188, or
                    // cycles through qcFilledOutlinedMarkers when expanding. Any other code is
                    // kept unless expansion asks for an alternate.
                    if (s == 0) {
                        type.addValue(187);
                    } else if (s == 16) {
                        if (expandFilledOutlinedMarkers && groupVar!=null) {
                            // When expanding, each block of 12 index values moves to the next
                            // alternate shape. With model column 41 available the block comes from
                            // the 1-based cIndexVar value, so cIndexVar must then be set;
                            // otherwise it comes from the row number. Example: index 14 gives j =
                            // 13 / 12 = 1, and then k = 1 % 3 = 1.
                            int j = (model.isAvailable(41)) ? 
                            (int)((NumericVariable)cIndexVar).value.getValue(i)-1 : i;
                            j /= 12;
                            int k = j % qcFilledOutlinedMarkers.length; 
                            type.addValue(qcFilledOutlinedMarkers[k]);
                        } else {
                            type.addValue(188);
                        }
                    } else {
                        // The first block of 12 (j == 0) keeps its own shape. Later blocks take
                        // entry (j - 1) % length, stepping one further if that entry equals the
                        // current shape. Example: index 14 gives j = 1 and k = 0.
                        if (expandFilledOutlinedMarkers && groupVar!=null) {
                            int j = (model.isAvailable(41)) ? 
                            (int)((NumericVariable)cIndexVar).value.getValue(i)-1 : i;
                            j /= 12;
                            if (j == 0) {
                                type.addValue(s);
                            } else {
                                int k = (j - 1) % qcFilledOutlinedMarkers.length;
                                // make sure k gets something different than the nonfilled shape
                                if (qcFilledOutlinedMarkers[k] == s) k = (k+1) % qcFilledOutlinedMarkers.length;
                                type.addValue(qcFilledOutlinedMarkers[k]);
                            }                            
                        } else {
                            type.addValue(s);                            
                        }
                    }
                }
            } catch (MissingValueException e) {
            }
            marker.color.connectFrom(color);
            marker.edgeColor.connectFrom(edgeColor);
            marker.edgeWidth.connectFrom(edgeWidth);
            marker.size.connectFrom(size);
            marker.type.connectFrom(type);
            qcFilledOutlinedMarkerType = type;
        }
        // With collision avoidance, plLayout places one label per point. Otherwise labels sit on
        // the marker or are offset by marker size.
        if (labelVisible) {
            this.label = new RasterLabel();
            labelUpper = new QCRasterLabel();
            labelLower = new QCRasterLabel();
            if (labelCollisionAvoidance) {
                plLayout.setMarkerSize(2);
                FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
                plLayout.setFontMetrics(fm);
                if (labelVar == null) {
                    if (numericY) {
                        plLayout.label.connectFrom(((NumericVariable) yvalueVar).formattedValue);
                    } else {
                        plLayout.label.connectFrom(((StringVariable) yvalueVar).formattedValue);
                    }
                } else {
                    if (labelFormat != null) {
                        labelVar.setFormat(new GTKFormat(labelFormat));
                    }
                    if (numericLabel) {
                        plLayout.label.connectFrom(((NumericVariable) labelVar).formattedValue);
                    } else {
                        plLayout.label.connectFrom(((StringVariable) labelVar).formattedValue);
                    }
                }
                // Label color comes first from an explicit setting. Marker-only plots then follow
                // the marker colors, and joined or needle plots follow the line colors.
                if (useLabelColor) {
                    this.label.color.setValue(applyDataTransparency(labelStyle.getColor()));
                } else if (!joinVisible && !needleVisible) {
                    if (shapeColorVar != null && shapeColorOut != null) {
                        if (hasAttrVar("MARKERCOLORGRADIENT")) {
                            RangeAttrMapper mapper;
                            mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                            double min = ((ContinuousRangeToColorMapper) shapeColorOut).getInputMin();
                            double max = ((ContinuousRangeToColorMapper) shapeColorOut).getInputMax();
                            String error = mapper.createColorMapper(min, max, true);
                            if (error != null) {
                                this.label.color.connectFrom(((ColorPipe) shapeColorOut));
                                StatGraph.printWarning(error);
                            } else {
                                mapper.setTransparency(dataTransparency);
                                mapper.variable = ((ContinuousRangeToColorMapper) shapeColorOut).input;
                                this.label.color.connectFrom((ColorPipe) mapper.color);
                            }
                        } else if (mcAttrMapper != null) {
                            this.label.color.connectFrom(mcAttrMapper.markerColor);
                        } else {
                            this.label.color.connectFrom(((ColorPipe) shapeColorOut));
                        }
                    } else {
                        this.label.color.setValue(applyDataTransparency(defaultMarkerColor));
                    }
                } else {
                    if (lcAttrMapper != null) {
                        this.label.color.connectFrom(lcAttrMapper.lineColor);
                    } else {
                        this.label.color.connectFrom(lineColor);
                    }
                }
                this.label.fontName.setValue(labelStyle.getFont().getName());
                this.label.fontSize.setValue(labelStyle.getFont().getSize());
                this.label.fontStyle.setValue(labelStyle.getFont().getStyle());
                this.label.transform.translateX.connectFrom(plLayout.xpos);
                this.label.transform.translateY.connectFrom(plLayout.ypos);
                if (plotType == 5) {
                    if (verticalFill) {
                        plLayout.x
                                .connectFrom(makeOffsetCalculator(lineOffsetValue, xvalueMapper));
                        plLayout.y.connectFrom(yvalueMapper);
                    } else {
                        plLayout.x.connectFrom(xvalueMapper);
                        plLayout.y.connectFrom(makeOffsetCalculator(lineOffsetValue, yvalueMapper));
                    }
                } else {
                    plLayout.x.connectFrom(xOffsetPos);
                    plLayout.y.connectFrom(yOffsetPos);
                }
                this.label.horizontalJustification.connectFrom(plLayout.hAlign);
                this.label.verticalJustification.connectFrom(plLayout.vAlign);
                this.label.string.connectFrom(plLayout.adjustedLabel);
            } else {
                // Labels without collision avoidance use labelTransparency, not the data
                // transparency.
                this.label.color.setValue(applyTransparency(labelStyle.getColor(),labelTransparency));
                labelUpper.color.setValue(applyTransparency(labelStyle.getColor(),labelTransparency));
                labelLower.color.setValue(applyTransparency(labelStyle.getColor(),labelTransparency));
                if (labelsAsMarkers) {
                    this.label.transform.translateX.connectFrom(xOffsetPos);
                    this.label.transform.translateY.connectFrom(yOffsetPos);
                    labelUpper.transform.translateX.connectFrom(xOffsetPos);
                    labelUpper.transform.translateY.connectFrom(yOffsetPos);
                    labelLower.transform.translateX.connectFrom(xOffsetPos);
                    labelLower.transform.translateY.connectFrom(yOffsetPos);
                } else {
                    NumericPipe xpos = makeDataLabelXOffset(xOffsetPos, markerScale);
                    NumericPipe ypos = makeDataLabelYOffset(yOffsetPos, markerScale);
                    this.label.transform.translateX.connectFrom(xpos);
                    this.label.transform.translateY.connectFrom(ypos);
                    labelUpper.transform.translateX.connectFrom(xpos);
                    labelLower.transform.translateX.connectFrom(xpos);
                    // Position 9 stacks the upper and lower labels on their own y pipes. Position
                    // 10 also turns them by 90 degrees.
                    if (fixedDataLabelPosition == 9) {
                        ypos = makeDataLabelYOffset(labelUpperOffsetPos, markerScale, 0);
                        labelUpper.transform.translateY.connectFrom(ypos);
                        ypos = makeDataLabelYOffset(labelLowerOffsetPos, markerScale, 1);
                        labelLower.transform.translateY.connectFrom(ypos);
                    } else if (fixedDataLabelPosition == 10) {
                        labelUpper.angle.setValue(90);
                        ypos = makeDataLabelYOffset(labelUpperOffsetPos, markerScale, 11);
                        labelUpper.transform.translateY.connectFrom(ypos);
                        labelLower.angle.setValue(90);
                        ypos = makeDataLabelYOffset(labelLowerOffsetPos, markerScale, 12);
                        labelLower.transform.translateY.connectFrom(ypos);                        
                    } else {
                        labelUpper.transform.translateY.connectFrom(ypos);
                        labelLower.transform.translateY.connectFrom(ypos);
                    }
                }
                if (labelsAsMarkers) {
                    this.label.fontName.setValue(markerCharacterStyle.getFont().getName());
                    this.label.fontSize.setValue(markerCharacterStyle.getFont().getSize());
                    this.label.fontStyle.setValue(markerCharacterStyle.getFont().getStyle());
                    this.label.horizontalJustification.setValue(1);
                    this.label.verticalJustification.setValue(1);
                    labelUpper.fontName.setValue(markerCharacterStyle.getFont().getName());
                    labelUpper.fontSize.setValue(markerCharacterStyle.getFont().getSize());
                    labelUpper.fontStyle.setValue(markerCharacterStyle.getFont().getStyle());
                    labelUpper.horizontalJustification.setValue(1);
                    labelUpper.verticalJustification.setValue(1);
                    labelLower.fontName.setValue(markerCharacterStyle.getFont().getName());
                    labelLower.fontSize.setValue(markerCharacterStyle.getFont().getSize());
                    labelLower.fontStyle.setValue(markerCharacterStyle.getFont().getStyle());
                    labelLower.horizontalJustification.setValue(1);
                    labelLower.verticalJustification.setValue(1);
                } else {
                    this.label.fontName.setValue(labelStyle.getFont().getName());
                    this.label.fontSize.setValue(labelStyle.getFont().getSize());
                    this.label.fontStyle.setValue(labelStyle.getFont().getStyle());
                    this.label.horizontalJustification
                            .setValue(getDataLabelHJustification());
                    this.label.verticalJustification
                            .setValue(getDataLabelVJustification());
                    labelUpper.fontName.setValue(labelStyle.getFont().getName());
                    labelUpper.fontSize.setValue(labelStyle.getFont().getSize());
                    labelUpper.fontStyle.setValue(labelStyle.getFont().getStyle());
                    labelUpper.horizontalJustification
                            .setValue(getDataLabelHJustification());
                    labelUpper.verticalJustification.setValue(3);
                    labelLower.fontName.setValue(labelStyle.getFont().getName());
                    labelLower.fontSize.setValue(labelStyle.getFont().getSize());
                    labelLower.fontStyle.setValue(labelStyle.getFont().getStyle());
                    labelLower.horizontalJustification
                            .setValue(getDataLabelHJustification());
                    labelLower.verticalJustification.setValue(0);
                }
                if (labelFormat != null) {
                    labelVar.setFormat(new GTKFormat(labelFormat));
                }
                if (numericLabel) {
                    this.label.string.connectFrom(((NumericVariable) labelVar).formattedValue);
                    labelUpper.string.connectFrom(((NumericVariable) labelVar).formattedValue);
                    labelLower.string.connectFrom(((NumericVariable) labelVar).formattedValue);
                } else {
                    this.label.string.connectFrom(((StringVariable) labelVar).formattedValue);
                    labelUpper.string.connectFrom(((StringVariable) labelVar).formattedValue);
                    labelLower.string.connectFrom(((StringVariable) labelVar).formattedValue);
                }
                
                this.label.setUserData(probe);
                labelUpper.setUserData(probe);
                labelLower.setUserData(probe);
            }
            networkRoot3 = new NetworkRoot(networkRoot.getChannel());
            // Only in the non-avoiding position 9 case are the upper and lower labels added in
            // place of the single label.
            if (labelCollisionAvoidance || fixedDataLabelPosition != 9) {
                networkRoot3.addElement(this.label);
            } else {
                networkRoot3.addElement(labelUpper);
                networkRoot3.addElement(labelLower);
            }
        }
        // half length of the error bar end cap
        int halfEB = 5 * errorBarStyle.getWidth();
        if (xUpperErrorVar != null && xEncoder != null) {
            NumericPipe xup = makeOffsetCalculator(xCategoryOffsetValue, xUpperErrorMapper);
            QCNeedleConnector xUpperError = new QCNeedleConnector();
            networkRoot.addElement(xUpperError);
            xUpperError.beginX.connectFrom(xOffsetPos);
            xUpperError.beginY.connectFrom(yOffsetPos);
            xUpperError.endX.connectFrom(xup);
            xUpperError.endY.connectFrom(yOffsetPos);
            // useErrorBarStyle is a bit set. 1 takes the color, 2 the pattern and 4 the width from
            // errorBarStyle. Scatter plots always use errorBarStyle's pattern and width.
            if ((useErrorBarStyle & 1) != 0) {
                xUpperError.color
                        .setValue(applyDataTransparency(errorBarStyle.getColor()));
            } else if (plotType == 0) {
                if (shapeColorVar != null && shapeColorOut != null) {
                    if (hasAttrVar("MARKERCOLORGRADIENT")) {
                        RangeAttrMapper mapper;
                        mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                        double min = ((ContinuousRangeToColorMapper) shapeColorOut).getInputMin();
                        double max = ((ContinuousRangeToColorMapper) shapeColorOut).getInputMax();
                        String error = mapper.createColorMapper(min, max, true);
                        if (error != null) {
                            xUpperError.color.connectFrom(((ColorPipe) shapeColorOut));
                            StatGraph.printWarning(error);
                        } else {
                            mapper.setTransparency(dataTransparency);
                            mapper.variable = ((ContinuousRangeToColorMapper) shapeColorOut).input;
                            xUpperError.color.connectFrom((ColorPipe) mapper.color);
                        }
                    } else if (mcAttrMapper != null) {
                        xUpperError.color.connectFrom(mcAttrMapper.markerColor);
                    } else {
                        xUpperError.color.connectFrom(((ColorPipe) shapeColorOut));
                    }
                } else {
                    xUpperError.color.setValue(applyDataTransparency(defaultMarkerColor));
                }
            } else {
                xUpperError.color.connectFrom(lineColor);
            }
            if (plotType != 0 && (useErrorBarStyle & 2) == 0) {
                xUpperError.linePattern.connectFrom(linePattern);
            } else {
                xUpperError.setStipple(errorBarStyle.getStipplePattern(), errorBarStyle
                        .getStippleFactor());
            }
            if (plotType != 0 && (useErrorBarStyle & 4) == 0) {
                xUpperError.lineWidth.connectFrom(lineWidth);
            } else {
                xUpperError.lineWidth.setValue(errorBarStyle.getWidth());
            }
            QCNeedleConnector xueEnd = new QCNeedleConnector();
            networkRoot.addElement(xueEnd);
            xueEnd.beginX.connectFrom(xup);
            xueEnd.endX.connectFrom(xup);
            // The end cap is a vertical tick at the bar's end, from y - halfEB to y + halfEB.
            Calculator cs = new Calculator("inA - inB");
            cs.inA.connectFrom(yOffsetPos);
            cs.inB.setValue(halfEB);
            xueEnd.beginY.connectFrom(cs);
            Calculator ce = new Calculator("inA + inB");
            ce.inA.connectFrom(yOffsetPos);
            ce.inB.setValue(halfEB);
            xueEnd.endY.connectFrom(ce);
            xueEnd.lineWidth.connectFrom(xUpperError.lineWidth);
            xueEnd.color.connectFrom(xUpperError.color);
            // Frequency counts repeat error bars only in scatter plots.
            if (plotType == 0 && freqVar != null) {
                xUpperError.drawCount.connectFrom(drawCount);
                xueEnd.drawCount.connectFrom(drawCount);
            }
            xUpperError.setUserData(xueProbe);
            xueEnd.setUserData(xueProbe);
        }
        // One tag image per conditional highlight pipe, shown only on rows where its boolean
        // vector is true.
        if (isConditionalHilited()) {
            for (int i = 0; i < getNumCHPipes(); i++) {
                BooleanVector bv = getCHPipe(i);
                com.ralnoro.graphics.util.gtk.gl.Image tag = RPFUtil.newTagElement(i, true,
                        networkRoot.getChannel().getComponent());
                networkRoot.addElement(tag);
                tag.transform.translateX.connectFrom(xOffsetPos);
                tag.transform.translateY.connectFrom(yOffsetPos);
                tag.horizontalJustification.setValue(2);
                tag.verticalJustification.setValue(0);
                tag.visibility.connectFrom(bv);
            }
        }
        if (isHighlight()) {
            connectHighlightNetwork();
        }
        needConnect = false; // prevent further connection attempts, unless
        // explicitly re-enabled
        return true;
    }

}
