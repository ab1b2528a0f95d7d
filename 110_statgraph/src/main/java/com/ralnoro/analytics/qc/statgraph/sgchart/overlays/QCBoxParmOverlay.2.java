package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCTukeyBox;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredContinuousRangeToNumericMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredStringToNumericMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.OutlierLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringPipedFormat;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.text.SASFormat;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;

/**
    QCBoxParmOverlay is a graph overlay for creating box plots.  Box graphs show
    the quartiles (insides of box) and the outliers (box edges or open symbols) of
    given data.  This overlay assumes that you want to display already calculated
    quantile graph specifications.
    <p>
    The x axis is a nominal group axis.  The y axis is a ruler axis.
    <p>
    The user may adjust computation parameters.
 */

public class QCBoxParmOverlay extends QCOverlay
{

    protected DataRange xRange = null;
    protected DataRange yRange = null;

    protected ColorEncoder colorEncoder;//a color encoder for fill color of boxes
    protected ColorEncoder lineColorEncoder;//a color encoder for outlines of boxes
    protected ColorEncoder meanColorEncoder;//a color encoder for the mean of the graph
    protected ColorEncoder outlierColorEncoder;//a color encoder for marker symbols
    protected LineEncoder lineEncoder;//an encoder for for line stipple/style
    protected ShapeEncoder shapeEncoder;//an encoder for mean symbol type

    private boolean numericL = true;
    private Variable xvalueVar;//categorical x axis variable
    private Variable yvalueVar;//continuous y axis variable
    private Variable labelVar;//the label variable for the outliers
    private Variable groupFillVar;//an optional group variable for dodging boxes within category
    private Variable groupFillIndexVar;//an optional variable for specifying index of a group value
    private Variable groupLineVar;//an optional 2nd group variable for controling line color differently
    private Variable groupLineIndexVar;//an optional variable for specifying index of a group value

    //statistics from the boxtable
    private Variable tukeyYVar;//the y values of the box statistics
    private Variable tukeyXVar;//the x values of the box statistics

    private Variable outlierYVar;//y val of the outlier value
    private Variable outlierXVar;//x val of the outlier value
    private Variable outlierGVar;//grp val of the outlier value
    //statistics followed by booleans to display the corresponding value, 7 entries per box
    private double[] tukeyY;
    private boolean[] graphed;

    private double[] extremeMin;
    private double[] extremeMax;

    private StringVector labels;
    private NumericVector refValues;

    //the outlier probe information
    private Probe outlierProbe;

    //enables selection
    public boolean selectable = true;


    //QC BOX SETTINGS
    private double qcBoxScale  = -1;
    private double intervalBoxWidth  = -1;

    
    NumericVector quartile1 = new NumericVector(); //Q1
    NumericVector median = new NumericVector(); //median
    NumericVector quartile3 = new NumericVector(); //Q3
    NumericVector mean = new NumericVector();  //mean


    //intermediate pipes, mirror the actual computed values
    //these are for graphing but also help create group shadow variables
    //(or dodging) so that groups can be displayed with their own fill
    StringVectorVariable tukeyGroupFillVar = new StringVectorVariable();
    StringVectorVariable tukeyGroupLineVar = new StringVectorVariable();
    NumericVector oocPipe = new NumericVector();
    NumericVector runstestPipe = new NumericVector();
    private boolean extreme = false;//shows all points
    private boolean notched = false;//show notches
    private boolean boxOut = false;

    //whiskers, cap and medians - these are drawn as line glyphs
    private int     capShape    = 1;//symbol render for cap
    private LineAttrs capStyle    = new LineAttrs(1);//cap style
    private boolean capOn = true;

    //attribute: median symbol, the median line style, and if its on
    private int medianSymbol = -1;//show NO symbol
    private LineAttrs medianStyle = new LineAttrs();
    private boolean medianOn = true;

    //attributes: mean symbol, color, size
    private Color meanColor = Color.red;
    private double meanTransparency = -1;
    private int meanSymbol = 6;
    private int meanSize = 9;
    private int meanWeight = 0;
    private boolean meanOn = true;

    //attribute: outlier symbol, color, size
    private Color markerColor = Color.black;
    private double markerTransparency = -1;
    private int markerSymbol = 0;//symbol render for outliers
    private int markerSize = 7;
    private int markerWeight = 0;
    private boolean markersOn = true;

    //attributes: fill color (interior color) and line color (outlines and whiskers)
    private boolean fillOn = true;
    private boolean lineOn = true;
    private boolean transparentFill = false;
    private FillAttrs fillStyle = new FillAttrs();
    private LineAttrs outlineStyle = new LineAttrs();

    private FillAttrs oocFillStyle = new FillAttrs();//fill for data outside limits
    private LineAttrs oocLineStyle = new LineAttrs();//for outliers or for run chart test results
    private LineAttrs whiskerStyle   = new LineAttrs();//whiskers

    private int orientation = 0;
    private int connectBy = 6;

    //connect line style
    private LineAttrs lineStyle = new LineAttrs();
    private boolean discreteX = true;

    //LABEL GLYPHS
    private TextStyle labelStyle = new TextStyle();
    private SASFormat labelFormat = null;


    //Run test parameters and values
    private FillAttrs runsTestFillStyle = new FillAttrs();
    private LineAttrs runsTestOutlineStyle = new LineAttrs();
    private int runsTestMarkerType = 0;

    // flag (per boxplot) to draw or not draw a given boxplot
    private boolean[] hide;

    //BOX GLYPHS
    private QCTukeyBox tBox;//box plot
    private Marker    outliers;//outliers and/or markers

    private RasterLabel outlierLabel;//label for outliers
    private boolean spread = false;//seperate outliers for better visualization
    private HashMap[] outliersMap;
    private NumericVector jitter;
    private OutlierLabelLayout layout;//computes offsets for the outlier labels
    private boolean hasStatistic = false;
    private double discreteOffset = 0.0;

    private int[] groupFillsPerCategory;
    private ArrayList[] groupFillCategoryLists;
    private HashMap groupFillValue2Category;
    private String overlayFillID;

    private boolean useFillColor = false;
    private boolean useOutlineColor = false;
    private boolean useOutlinePattern = false;
    private boolean useMedianColor = false;
    private boolean useMedianPattern = false;

    private boolean useMeanColor = false;
    private boolean useMeanSymbol = false;
    private boolean useMeanSize = false;
    private boolean useWhiskerColor = false;
    private boolean useWhiskerPattern = false;
    private boolean useOutlierColor = false;
    private boolean useOutlierSymbol = false;
    private boolean useOutlierSize = false;
    private boolean useConnectLineColor = false;
    private boolean useConnectLinePattern = false;
    private boolean useDataLabelColor = false;
    private int connectionOrder = 0;

    private Image skinImage = null;


    private NumericVector splitDataLabelWidth;

    
    /**
     * Encoder slots by dimension: 1 x position, 2 y position, 4 fill colour, 15 line style, 17
     * outline colour, 16 mean colour, 23 outlier colour, 6 shape. An encoder of the wrong type, or
     * null, returns without marking a reconnect. An unknown dimension still marks one.
     */
    public void setEncoder(byte dimension, Encoder encoder)
    {
        if (dimension == 1)
        {
            if (!(encoder instanceof PositionEncoder)) return;
            // Re-setting an equal position, line or shape encoder is a no-op. Colour encoders are
            // always replaced and always mark a reconnect.
            if (encoder != null) if (encoder.equals(xEncoder)) return;
            xEncoder = (PositionEncoder) encoder;
        }
        else if (dimension == 2)
        {
            if (!(encoder instanceof PositionEncoder)) return;
            if (encoder != null) if (encoder.equals(yEncoder)) return;
            yEncoder = (PositionEncoder) encoder;
        }
        else if (dimension == 4)
        {
            if (!(encoder instanceof ColorEncoder)) return;
            colorEncoder = (ColorEncoder) encoder;
        }
        else if (dimension == 15)
        {
            if (!(encoder instanceof LineEncoder)) return;
            if (encoder != null) if (encoder.equals(lineEncoder)) return;
            lineEncoder = (LineEncoder) encoder;
        }
        else if (dimension == 17)
        {
            if (!(encoder instanceof ColorEncoder)) return;
            lineColorEncoder = (ColorEncoder) encoder;
        }
        else if (dimension == 16)
        {
            if (!(encoder instanceof ColorEncoder)) return;
            meanColorEncoder = (ColorEncoder) encoder;
        }
        else if (dimension == 23)
        {
            if (!(encoder instanceof ColorEncoder)) return;
            outlierColorEncoder = (ColorEncoder) encoder;
        }
        else if (dimension == 6)
        {
            if (!(encoder instanceof ShapeEncoder)) return;
            if (encoder != null) if (encoder.equals(shapeEncoder)) return;
            shapeEncoder = (ShapeEncoder) encoder;
        }
        needConnect = true;
    }


    /**
        Set the supporting model, connect the variables and update
        the x and y ranges.
     */
    public void setModel(CRD aModel)
    {
        // Variables must be connected before the ranges are computed from them.
        super.setModel(aModel);
        connectVars();
        updateXRange();
        updateYRange();
    }

    public void setModel(CRD aModel, CRD aModel2)
    {
        // The second model is stored before the variables are connected.
        super.setModel(aModel);
        this.model2 = aModel2;
        connectVars();
        updateXRange();
        updateYRange();
    }


    /**
        Transfer the information settings into the elements of the
        network graphic element tree.  Return true if neccessary
        variables and requisite states are present and connectable,
        return false on error.
     */
    public boolean connectNetwork()
    {
        // Both ranges and both position encoders are required. On false, nothing is removed from
        // or added to the glyph tree.
        if (!(xRange != null && yRange != null)) return false;
        if (!(xEncoder != null && yEncoder != null)) return false;
        ValueMap map;
        double  stride = 0.0;
        double  discreteOffsetValue = 0.0;
        double boxSize = 0.0;

        map = xEncoder.getValueMap();
        if (numericX)
        {
            if (!((Object) map instanceof ContinuousRangeToNumericMap)) return false;
            if (!(xvalueMapper instanceof ContinuousRangeToNumericMapper))
                xvalueMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) xvalueMapper).setMap((ContinuousRangeToNumericMap) (Object) map);
            // On a numeric axis the full box size is the computed glyph width, and no discrete
            // offset applies.
            computeGlyphWidth(false);
            boxSize    = glyphWidth;

        }
        else
        {
            if (!((Object) map instanceof StringToNumericMap)) return false;
            if (!(xvalueMapper instanceof StringToNumericMapper))
                xvalueMapper = new StringToNumericMapper();
            ((StringToNumericMapper) xvalueMapper).setMap((StringToNumericMap) (Object) map);
            // A discrete axis places boxes one stride apart, and that stride also serves as the
            // full box size. discreteOffset is a fraction of the stride: 0.25 with a stride of 40
            // shifts every glyph by 10. The sign is flipped on a reversed axis, so the shift stays
            // on the same visual side.
            stride     = ((StringToNumericMap) (Object) map).getStrideValue();
            discreteOffsetValue = discreteOffset * stride;
            if (xEncoder.isReversed()) discreteOffsetValue = -discreteOffsetValue;
            boxSize    = stride;

        }
        map = yEncoder.getValueMap();
        if (!((Object) map instanceof ContinuousRangeToNumericMap)) return false;
        if (!(yvalueMapper instanceof ContinuousRangeToNumericMapper))
            yvalueMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)yvalueMapper).setMap((ContinuousRangeToNumericMap) (Object) map);
        
        boolean qc = true;
        
        if (!qc) {
            //reformat the data values for graph display (tick previews)
            SASFormat format = xEncoder.getInput().getFormat();
            if (format != null && xvalueVar != null) //do for discrete or dates
            {
                if (!discreteX)
                {
                    xvalueVar.setFormat(new GTKFormat(format));
                    //format all derived values for condition graphing (tick previews)
                    tukeyXVar.setFormat(new GTKFormat(format));
                    outlierXVar.setFormat(new GTKFormat(format));
                }
            }
            else if (numericX && xvalueVar != null)
            {
                xvalueVar.setFormat(new GTKFormat(DataModel.defaultFormat));
                //format all derived values for condition graphing (tick previews)
                tukeyXVar.setFormat(new GTKFormat(DataModel.defaultFormat));
                outlierXVar.setFormat(new GTKFormat(DataModel.defaultFormat));
            }
        }
        // The y format is copied onto the raw, box and outlier y variables so their tick previews
        // agree. With no format and a non-numeric y, the formats are left unchanged.
        SASFormat format = yEncoder.getInput().getFormat();
        if (format != null)
        {
            yvalueVar.setFormat(new GTKFormat(format));
            //format all derived values for condition graphing (tick previews)
            tukeyYVar.setFormat(new GTKFormat(format));
            outlierYVar.setFormat(new GTKFormat(format));
        }
        else if (numericY)
        {
            yvalueVar.setFormat(new GTKFormat(DataModel.defaultFormat));
            //format all derived values for condition graphing (tick previews)
            tukeyYVar.setFormat(new GTKFormat(DataModel.defaultFormat));
            outlierYVar.setFormat(new GTKFormat(DataModel.defaultFormat));
        }
        // Every connect rebuilds the glyph tree from scratch. Clearing first keeps boxes, markers,
        // labels and lines from being added twice.
        networkRoot.removeAllElements();
        loadSkinImage();
        // We scale the marker size based upon the size of the available graphics area if we have scale markers on.
        int scaledMarkerSize = markerSize;
        // Markers shrink with the fourth root of the smaller area ratio and never grow past
        // markerSize. For example, markerSize 9 at half the reference width and height gives
        // 9*0.84+0.5, or 8. The result is clamped to at least 5 unless markerSize itself is
        // smaller.
        if (scaleMarkers) {
            double ratio_h = (double) networkRoot.getChannel().getHeight()/compHeight;
            double ratio_w = (double) networkRoot.getChannel().getWidth()/compWidth;
            scaledMarkerSize = (int) (markerSize*Math.pow(Math.min(ratio_w,ratio_h), 0.25)+0.5);
            scaledMarkerSize = Math.min(markerSize, Math.max(5, scaledMarkerSize));
        }

        tBox        = new QCTukeyBox();
        //adjust values for extremes (increase the whisker range to include extremes)
        if (extreme)
        {
            // This rewrites tukeyY and graphed in place. Because min and max give the same result
            // when applied twice, a repeated connect with extreme on leaves the values unchanged.
            // When the whisker slot is not graphed, the extreme is compared with Q1 or Q3 instead,
            // and the slot is switched on. A NaN extreme leaves both the value and its flag alone.
            int n = extremeMin.length;
            for (int i=0; i< n; i++)
            {
                int idx0 = i*7+0;//min
                int idx1 = i*7+1;//Q1
                int idx3 = i*7+3;//Q3
                int idx4 = i*7+4;//max
                if (graphed[idx0] && !Double.isNaN(extremeMin[i]))
                    tukeyY[idx0] = Math.min(tukeyY[idx0], extremeMin[i]);
                else if (!Double.isNaN(extremeMin[i]))
                {
                    tukeyY[idx0]  = Math.min(tukeyY[idx1], extremeMin[i]);
                    graphed[idx0] = true;
                }
                if (graphed[idx4] && !Double.isNaN(extremeMax[i]))
                    tukeyY[idx4] = Math.max(tukeyY[idx4], extremeMax[i]);
                else if (!Double.isNaN(extremeMax[i]))
                {
                    tukeyY[idx4]  = Math.max(tukeyY[idx3], extremeMax[i]);
                    graphed[idx4] = true;
                }
            }
        }
        
        ((ContinuousRangeToNumericMapper)yvalueMapper).input.connectFrom(((NumericVariable)tukeyYVar).value);
        if (numericX) {
            ((ContinuousRangeToNumericMapper)xvalueMapper).input.connectFrom(((NumericVariable)tukeyXVar).value);
        } else {
            ((StringToNumericMapper)xvalueMapper).input.connectFrom(((StringVariable)tukeyXVar).value);
        }

        NumericPipe translate;//x position of each box
        map = xEncoder.getValueMap();



        if (numericX)
        {

            translate = new ContinuousRangeToNumericMapper();
            // translate needs one x position per box. Without fill groups that is one per unique x
            // value. With groups each value is repeated once per group in its category: counts
            // [2,3] give x0,x0,x1,x1,x1.
            if (groupFillVar==null) {
                
                    NumericPipe uv = ((NumericVariable)xvalueVar).uniqueValue;
                    ((ContinuousRangeToNumericMapper)translate).input.connectFrom(uv);

                    ((ContinuousRangeToNumericMapper)translate).setMap((ContinuousRangeToNumericMap) (Object) map);
            } else {
                double x;
                NumericPipe uv = new NumericVector();
                try {
                    for(int i=0; i<xvalueVar.getUniqueValueCount(); i++) {
                        x = ((NumericVariable)xvalueVar).uniqueValue.getValue(i);
                        for(int j=0; j<groupFillsPerCategory[i]; j++) {
                            ((NumericVector)uv).addValue(x);
                        }                        
                    }
                } catch (MissingValueException mve) {}
                ((ContinuousRangeToNumericMapper)translate).input.connectFrom(uv);
                ((ContinuousRangeToNumericMapper)translate).setMap((ContinuousRangeToNumericMap) (Object) map);
            }
        }
        else
        {
            // With no x variable, every box is placed at the position the map gives the single
            // string "a".
            if (xvalueVar == null) {
                if (groupFillVar==null) {
                    translate = new StringToNumericMapper();
                    ((StringToNumericMapper)translate).input.setValue("a");
                    ((StringToNumericMapper)translate).setMap((StringToNumericMap) (Object) map);
                } else {
                    double x;
                    ((Integer)model.getSrcModel().maxGroupsPerCategory.get(this.overlayFillID)).intValue();
                    translate = new NumericVector();
                    int cc=0;
                    // Without an x variable, all group boxes share the first mapped position. A
                    // missing value adds NaN rather than skipping, so the entry count still
                    // matches the boxes.
                    for(int j=0; j<groupFillsPerCategory[0]; j++) {                        
                        try {
                            x = ((StringToNumericMap) (Object) map).uniqueValue.getValue(0);
                            ((NumericVector)translate).addValue(x);
                        } catch (MissingValueException mve) {
                            ((NumericVector)translate).addValue(Double.NaN);
                            cc++;
                        }
                    }
                }
            } else {
                if (groupFillVar==null) {
                        translate = new StringToNumericMapper();
                        StringPipe uv = ((StringVariable)xvalueVar).uniqueValue;
                        ((StringToNumericMapper)translate).input.connectFrom(uv);
                        ((StringToNumericMapper)translate).setMap((StringToNumericMap) (Object) map);
                } else {

                    double x;
                    String xval;
                    int cc=0;
                    ((Integer)model.getSrcModel().maxGroupsPerCategory.get(this.overlayFillID)).intValue();
                    translate = new NumericVector();
                    // A missing mapped value adds NaN so later boxes keep their positions. A
                    // missing category value skips that whole category.
                    for(int i=0; i<xvalueVar.getUniqueValueCount(); i++) {  
                        try {
                            xval = ((StringVariable)xvalueVar).uniqueValue.getValue(i);
    
                            for(int j=0; j<groupFillsPerCategory[i]; j++) {
                                try {
                                    x = ((StringToNumericMap) (Object) map).getValue(xval);
                                    ((NumericVector)translate).addValue(x);
                                } catch (MissingValueException mve) {
                                    ((NumericVector)translate).addValue(Double.NaN);
                                    cc++;
                                }
                            }
                     } catch (MissingValueException mve) {
                     }
                 }
                }
            }
        }
        

        //we need a graph mask for each plot glyph displayed, 7 entries per box:
        //min whisker, Q1, median, max whisker... Q3, max whisker, mean and sample size
        BooleanVector graphedVector = new BooleanVector();
        // The mask has one flag per tukeyY slot. Whisker, median and mean slots are also gated by
        // their on switches, while Q1, Q3 and the size slot pass through unchanged.
        for(int i=0; i<graphed.length;i++)
        {

            int idx = i%7;
            if (idx==0)//min whisker
                graphedVector.addValue(graphed[i] && isWhiskersOn());
            else if (idx==2)//median
                graphedVector.addValue(graphed[i] && isMedianOn());
            else if (idx==4)//max whisker
                graphedVector.addValue(graphed[i] && isWhiskersOn());
            else if (idx==5)//mean
                graphedVector.addValue(graphed[i] && isMeanOn());

            else//quartile 1, quartile 3 and sample size
                graphedVector.addValue(graphed[i]);

        }

        //calculate notch vector which mirrors the graph vector
        BooleanVector notchVector = new BooleanVector();
        // nBox is 1 when there is no x variable. With fill groups it is the total number of group
        // boxes, so counts [2,3] give 5. Every per-box pipe below has nBox entries, and graphed
        // must hold at least nBox*7 flags.
        int nBox            = (xvalueVar == null) ? 1 : xvalueVar.getUniqueValueCount();
        //with groups, each category holds several boxes
        if (groupFillVar!=null) {
            int tukey = 0;
            for(int i=0; i<nBox; i++) {
                tukey += groupFillsPerCategory[i];
            }
            nBox = tukey;
        }
        for(int i=0; i<nBox; i++)
        {
                int idx = i*7+2;//the median mask
                // A box whose median is not graphed never gets a notch.
                notchVector.addValue(graphed[idx] && notched);//automatically ensure no notches if box skipped
        }


        NumericVector qcBoxWidthVector = new NumericVector();

        // Box width follows the sample size stored at slot 6 of each box. outHalf is half the full
        // width and inHalf is a third of that, so a box grows from boxSize/3 at the smallest n to
        // the full boxSize at the largest. With boxSize 30, outHalf is 15 and inHalf is 5.
        double outHalf        = boxSize / 2;
        double inHalf        = outHalf/3;
        double qcMinN        = QCShewhart.getNMin();
        double qcMaxN        = QCShewhart.getNMax();
        double MACSQRTEPS    = 1.0e-3;
        //adjust the box size relative to the sample size, this is only done for qc calculations
            for(int i=0; i<nBox; i++)
            {
                int xIdx = i;
                int nIdx = xIdx*7+6;//the sample size
                double n = tukeyY[nIdx];
                double width = boxSize;

                // A box at the maximum sample size always gets the full width. A qcBoxScale within
                // 1e-3 of 0 selects the log curve, one within 1e-3 of 1 selects the linear curve,
                // and any other positive value is used as a power. A negative value, including the
                // default -1, leaves every width at boxSize.
                if (n == qcMaxN)  width = boxSize;
                else if (Math.abs(qcBoxScale) < MACSQRTEPS)
                    {
                        // logarithmic
                        // inHalf + (outHalf - inHalf)(log(n) - log(qcMinN))/(log(qcMaxN) - log(qcMinN))
                        double xa = Math.log(qcMinN);
                        double xb = (outHalf - inHalf) / ( Math.log(qcMaxN)-xa);
                        // Log example with boxSize 30, qcMinN 2, qcMaxN 8 and n 4: xb is 10/ln4,
                        // or about 7.21, so boxHalf is 5 + 7.21*ln2, which is 10, and the width is
                        // 20. Because n 4 is the geometric midpoint of 2 and 8, the box lands
                        // halfway between the two limits.
                        double boxHalf = inHalf + xb*(Math.log(n)-xa);
                        width = 2*(boxHalf);
                    }
                else if (Math.abs(qcBoxScale-1.0)<MACSQRTEPS)
                {
                    // linear
                    // inHalf + (outHalf - inHalf)(n - qcMinN)/(qcMaxN - qcMinN)
                    double xa = qcMinN;
                    double xb = (outHalf - inHalf)   / ( qcMaxN-xa);
                    // Linear example with the same limits and n 5: xb is 10/6, so boxHalf is 5 +
                    // (10/6)*3, which is 10, and the width is 20.
                    double boxHalf = inHalf + xb*(n-xa);
                    width = 2*(boxHalf);
                }
                else if (qcBoxScale > 0)
                {
                    //inHalf + (outHalf - inHalf)*((n^p - qcMinN^p)/(qcMaxN^p - qcMinN^p))
                    double xa = Math.pow(qcMinN,qcBoxScale);
                    double xb = (outHalf-inHalf) / ( Math.pow(qcMaxN,qcBoxScale)-xa);
                    // Power example with p 0.5 and the same limits: at n 4.5, sqrt(n) sits midway
                    // between sqrt(2) and sqrt(8), so boxHalf is 10 and the width is 20.
                    double boxHalf = inHalf + xb*(Math.pow(n,qcBoxScale)-xa);
                    width = 2*(boxHalf);
                }
                //to center align, the box needs to be odd
                if (width % 2 == 0)
                {
                    // Only a whole even width is changed: 20 becomes 19, so the box has a centre
                    // pixel. A fractional width such as 19.4 is left as it is.
                    width = width-1;
                }
                
                qcBoxWidthVector.addValue(width);
            }


//for boxes, we may have differing color attributes assigned to each box
        ColorVector colorPipe = null;
        BooleanVector fillOnPipe = null;
        // With a fill group, each box takes its colour from its group value. A missing value falls
        // back to the styled fill colour. An empty group value either keeps the fill on in black
        // when the fill is transparent, or turns the fill off.
        if (groupFillVar != null && colorEncoder != null)
        {//we have a group variable in effect but discrete or continuous
            colorPipe = new ColorVector();
            fillOnPipe = new BooleanVector();
            StringToColorMap cmap = (StringToColorMap) (Object) colorEncoder.getValueMap();
            // The colour map is initialised before the lookups below read from it.
            cmap.init(new AInitAction());
            for(int i=0; i<nBox; i++)
            {
                Color c;
                boolean b = true;
                try
                {
                    String gval = (String) tukeyGroupFillVar.value.getValue(i);
                    //fill color
                    if(isEmptyGroupFill(gval))
                    {
                        if (transparentFill)
                        {
                            c = Color.BLACK;
                            b = true;
                        }
                        else
                        {
                            c = null;
                            b = false;
                        }
                    }
                    else
                    {
                        if (groupFillIndexVar == null) c = (Color) cmap.getValue(gval);
                        else c = getGroupFillIndexColor(colorEncoder, gval, fillStyle);
                    }
                }
                catch(MissingValueException mve) { c = applyInfillTransparency(fillStyle); }
                colorPipe.addValue(c);
                fillOnPipe.addValue(b);
            }
        }
        else if (boxOut && oocPipe!=null)
        {//we have nothing but ooc data style in effect
            colorPipe = new ColorVector();
            fillOnPipe = new BooleanVector();
            Color oocColor = applyDataTransparency(oocFillStyle);
            Color fillColor = applyInfillTransparency(fillStyle);
            for(int i=0; i<nBox; i++)
            {
                Color c;
                boolean b = true;
                boolean ooc;
                try {
                    ooc = oocPipe.getValue(i) != 0.0;
                }
                catch(MissingValueException mve) {
                    ooc = false;
                }
                if (ooc) c = oocColor;
                else c = fillColor;
                //fill color
                colorPipe.addValue(c);
                fillOnPipe.addValue(b);
            }
        }


        ColorVector lineColorPipe = null;
        BooleanVector lineOnPipe = null;
        // Outline colour sources in order of precedence: the line group, then the fill group, then
        // the out-of-control flags. In the fill-group branch every outline stays on.
        if (groupLineVar != null && lineColorEncoder != null)
        {//we have a group variable in effect, discrete or continuous  (color line discrete) (data sets)
            lineColorPipe = new ColorVector();
            lineOnPipe = new BooleanVector();
            StringToColorMap cmap = (StringToColorMap) (Object) lineColorEncoder.getValueMap();
            cmap.init(new AInitAction());
            for(int i=0; i<nBox; i++)
            {
                Color c;
                //by default the line is displayed, an empty group value turns it off
                boolean b = true;
                try
                {
                    // The runs-test override applies to lines only when the fill is transparent or
                    // off. Otherwise d is -1 and the group colours apply. Codes 2 and 3 take the
                    // out-of-control line colour.
                    double d = (runstestPipe==null || runstestPipe.isEmpty() || !(transparentFill || !fillOn)) ? -1 : ((Double) runstestPipe.getValue(i)).doubleValue();
                    String gval = (String) tukeyGroupLineVar.value.getValue(i);
                    if (d == 2 || d == 3)//out runs test
                    {
                        c = oocLineStyle.getColor();
                    }
                    else
                    {
                        // An empty line-group value hides that box's outline by setting its entry
                        // in lineOnPipe to false.
                        if(isEmptyGroupLine(gval))
                        {
                            c = applyDataTransparency(outlineStyle);
                            b = false;
                        }
                        else
                        {
                            if (groupLineIndexVar == null) c = (Color) cmap.getValue(gval);
                            else c = getGroupLineIndexColor(lineColorEncoder, gval, outlineStyle);
                        }
                    }
                }
                catch(MissingValueException mve) { c = applyDataTransparency(outlineStyle); }
                lineColorPipe.addValue(c);
                lineOnPipe.addValue(b);
            }
        }
        else if (groupFillVar != null && lineColorEncoder != null)
        {//we have a group variable in effect, discrete or continuous  (color line discrete) (data sets)
            lineColorPipe = new ColorVector();
            lineOnPipe = new BooleanVector();
            StringToColorMap cmap = (StringToColorMap) (Object) lineColorEncoder.getValueMap();
            cmap.init(new AInitAction());
            for(int i=0; i<nBox; i++)
            {
                Color c;
                boolean b = true;
                try
                {
                    String gval = (String) tukeyGroupFillVar.value.getValue(i);
                     {
                        if(isEmptyGroupFill(gval))
                        {
                            c = applyDataTransparency(outlineStyle);
                        }
                        else
                        {
                            if (groupFillIndexVar == null) c = (Color) cmap.getValue(gval);
                            else c = getGroupFillIndexColor(lineColorEncoder, gval, outlineStyle);
                        }
                    }
                }
                catch(MissingValueException mve) { c = applyDataTransparency(outlineStyle); }
                lineColorPipe.addValue(c);
                lineOnPipe.addValue(b);
            }           
        }
        else if (boxOut && oocPipe != null)
        {//we have nothing but ooc data style in effect (no color dimensions)
            lineColorPipe = new ColorVector();
            lineOnPipe = new BooleanVector();
            Color oocColor = applyDataTransparency(oocFillStyle);
            Color lineColor = applyDataTransparency(outlineStyle);
            for(int i=0; i<nBox; i++)
            {
                Color c;
                boolean b = true;
                boolean ooc;
                try
                {
                    ooc = oocPipe.getValue(i) != 0.0;
                }
                catch(MissingValueException mve) { ooc = false; }
                if (ooc)
                {
                    c = oocColor;
                }
                else
                {
                    c = lineColor;
                }
                lineColorPipe.addValue(c);
                lineOnPipe.addValue(b);
            }
        }

        ColorVector meanColorPipe = null;
         if (meanColorEncoder!=null) {

            meanColorPipe = new ColorVector();
            StringToColorMap cmap = (StringToColorMap) (Object) meanColorEncoder.getValueMap();
            cmap.init(new AInitAction());
            MarkerAttrs ma = new MarkerAttrs();
            ma.setColor(meanColor);
            ma.setTransparency(meanTransparency);

            for(int i=0; i<nBox; i++)
            {
                Color c;
                try
                {
                    // Here the runs test overrides the mean colour only when the fill is off. If a
                    // box has no line-group value, the colour falls back to the fill group, and
                    // then to the plain mean style.
                    double d = (runstestPipe==null || runstestPipe.isEmpty() || fillOn) ? -1 : ((Double) runstestPipe.getValue(i)).doubleValue();
                    String gval = (String) tukeyGroupLineVar.value.getValue(i);
                    if (d == 2 || d == 3)//out of run test
                    {
                        c = oocLineStyle.getColor();
                    }
                    else
                    {
                        if(isEmptyGroupLine(gval))
                        {
                            c = applyDataTransparency(ma);
                        }
                        else
                        {
                            if (groupLineIndexVar == null) c = (Color) cmap.getValue(gval);
                            else c = getGroupLineIndexColor(meanColorEncoder, gval, ma);
                        }
                    }
                }
                //no line group value, fall back to the fill group
                catch(MissingValueException eLine)
                {
                    try
                    {
                        String gval = (String) tukeyGroupFillVar.value.getValue(i);
                        if(isEmptyGroupFill(gval))
                        {
                            c = applyDataTransparency(ma);
                        }
                        else
                        {
                            if (groupFillIndexVar == null) c = (Color) cmap.getValue(gval);
                            else c = getGroupFillIndexColor(meanColorEncoder, gval, ma);
                        }
                    }
                    catch(MissingValueException eFill)
                    {
                        c = applyDataTransparency(ma);
                    }
                }
                meanColorPipe.addValue(c);

            }
        }
        else if (runstestPipe != null && !runstestPipe.isEmpty() && !fillOn)//mean color mapped to the runs test result
        {
            // With no mean encoder, the mean colour still tracks the runs test when the fill is
            // off. The median colour follows this same pipe further below.
            meanColorPipe = new ColorVector();
            for(int i=0; i<nBox; i++)
            {
                Color c;
                try
                {
                    double d = ((Double) runstestPipe.getValue(i)).doubleValue();
                    if (d == 2 || d == 3)
                    {
                        c = oocLineStyle.getColor();
                    }
                    else
                    {
                        c = applyDataTransparency(meanColor,meanTransparency);
                    }
                }
                catch(MissingValueException mve) { c = applyDataTransparency(meanColor,meanTransparency); }
                meanColorPipe.addValue(c);
            }
        }



        IntegerVector stipplePatternPipe = null;
        IntegerVector stippleFactorPipe =  null;
        IntegerVector linePatternPipe =  null;
        // Under a runs test each box takes the dash settings of either the out-of-control line
        // style, for codes 2 and 3, or the outline style. Outline and whisker dashes connect to
        // these pipes.
        if (runstestPipe != null && !runstestPipe.isEmpty())
        {
            stipplePatternPipe = new IntegerVector();
            stippleFactorPipe =  new IntegerVector();
            linePatternPipe =  new IntegerVector();
            for(int i=0; i<nBox; i++)
            {
                LineAttrs ls;
                try
            {
                double d = ((Double) runstestPipe.getValue(i)).doubleValue();
                if (d == 2 || d == 3)
                {
                    ls = oocLineStyle;
                }
                else
                {
                    ls = outlineStyle;
                }
            }
            catch(MissingValueException mve) { ls = outlineStyle; }
            stipplePatternPipe.addValue(ls.getStipplePattern());
            stippleFactorPipe.addValue(ls.getStippleFactor());
            linePatternPipe.addValue(ls.getLinePattern());

            }
        }


        IntegerVector shapePipe = null;
        // The mean symbol follows the fill group through shapeEncoder.shapeList or the index
        // variable. An empty or missing group value uses meanSymbol.
        if (groupFillVar != null && shapeEncoder != null)
        {//we have a group variable in effect, mean symbol per group
            shapePipe = new IntegerVector();
            HashMap ht = shapeEncoder.shapeList;
            int ms = -1;
            for(int i=0; i<nBox; i++)
            {
                try
                {
                    String gval = (String) tukeyGroupFillVar.value.getValue(i);
                    if(isEmptyGroupFill(gval))
                    {
                        ms = meanSymbol;
                    }
                    else
                    {
                        if (groupFillIndexVar == null) ms = ((Integer) ht.get(gval)).intValue();
                        else ms = getIndexMarkerSymbol(shapeEncoder, gval, meanSymbol);
                    }
                }
                catch(MissingValueException mve) { ms = meanSymbol; }
                shapePipe.addValue(ms);

            }
        }

        DiscreteAttrMapper groupFillAttrMapper = null;
        DiscreteAttrMapper groupLineAttrMapper = null;

    ColorVector qcColorPipe = null;
    ColorVector oocLineColorPipe = null;

    // When no per-box fill colours exist yet, the runs test builds its own fill and outline pipes
    // and replaces fillOnPipe with fillOn for every box. A transparent fill keeps its colour,
    // passed through applyTransparency with 1.
    if (runstestPipe != null && !runstestPipe.isEmpty())
    {
       double d = Double.NaN;
       if (colorPipe == null)
       {
           qcColorPipe = new ColorVector();
           fillOnPipe = new BooleanVector();
           oocLineColorPipe = new ColorVector();
           for(int i=0; i<nBox; i++)
           {
               Color ci, co;
               try
               {
                   d = ((Double) runstestPipe.getValue(i)).doubleValue();
                   if (d == 2 || d == 3)
                   {
                       ci = applyInfillTransparency(oocFillStyle);
                   } else
                   {
                       if (colorPipe == null) ci = applyInfillTransparency(fillStyle);
                          else ci = (Color) colorPipe.getValue(i);
                   }

                   if (d == 2 || d == 3)
                   {
                       co = applyDataTransparency(oocLineStyle);
                   } else
                   {
                       if (lineColorPipe == null) co = applyDataTransparency(outlineStyle);
                           else co = (Color) lineColorPipe.getValue(i);
                   }
               } catch(MissingValueException mve) {
                   ci = applyInfillTransparency(fillStyle);
                   co = applyInfillTransparency(outlineStyle);
               }
               if (transparentFill) ci = applyTransparency(ci, 1);
               qcColorPipe.addValue(ci);
               fillOnPipe.addValue(fillOn);
               oocLineColorPipe.addValue(co);
           }
       } else
       {
           // When fill colours already exist, boxOut reuses them unchanged. Otherwise code 2 alone
           // recolours the fill in place in colorPipe, and code 3 leaves it as it was.
           if (boxOut)
           {
               if (colorPipe!=null) qcColorPipe = colorPipe;
               if (lineColorPipe!=null) oocLineColorPipe = lineColorPipe;
           } else
           {
               for(int i=0; i<nBox; i++)
               {
                   try
                   {
                       d = ((Double) runstestPipe.getValue(i)).doubleValue();
                       // This writes into colorPipe, which the fill property connects to later.
                       // The change is therefore visible to the box glyph.
                       if (d == 2) {
                               Color ci =applyDataTransparency(oocFillStyle);
                               if (transparentFill) ci = applyTransparency(ci, 1);
                               colorPipe.setValueAt(ci, i);
                       }
                   } catch(MissingValueException mve) {}
                   
               }
           }
       }
    }


        // These overrides run after the pipes are built. Group variables make fill, median and
        // mean colours follow the pipes. A fill group with no line group draws outlines in the
        // fixed outline colour.
        if (groupFillVar!=null) {
            useFillColor = false;
        } 

        if (groupLineVar!=null) {
            useOutlineColor = false;
        } else if (groupFillVar!=null) {
            useOutlineColor = true;
        }
        
        if (groupFillVar!=null || groupLineVar!=null) {
            useMedianColor = false;
            useMeanColor = false;
        }
                

        // Whiskers never take the fixed-colour shortcut, so they follow lineColorEncoder whenever
        // one is set.
        useWhiskerColor = false;

        //FILL COLOR
        ColorProperty fillColorProperty = new ColorProperty();
        BooleanProperty fillOnProperty = new BooleanProperty();

        // Fill source precedence: runs-test pipe, then fixed style, then per-box group pipe.
        if (qcColorPipe!=null) {
            fillColorProperty.connectFrom(qcColorPipe);
            fillOnProperty.connectFrom(fillOnPipe);
        } else if ((colorEncoder == null) || useFillColor) {
            fillColorProperty.setValue(applyInfillTransparency(fillStyle));
            fillOnProperty.setValue(fillOn);
        } else {
            if (groupFillAttrMapper == null)
            {
                fillColorProperty.connectFrom(colorPipe);
            }
            else
            {
                fillColorProperty.connectFrom(groupFillAttrMapper.fillColor);
            }
            fillOnProperty.connectFrom(fillOnPipe);
        }


        //OUTLINE COLOR
        ColorProperty outlineColorProperty = new ColorProperty();
        BooleanProperty lineOnProperty = new BooleanProperty();
        if (oocLineColorPipe!=null) {
            outlineColorProperty.connectFrom(oocLineColorPipe);
         } else if (lineColorEncoder == null || useOutlineColor) {
            Color color = outlineStyle.getColor();
            color       = applyDataTransparency(color);
            outlineColorProperty.setValue(color);
        } else {
            if (groupLineAttrMapper == null) outlineColorProperty.connectFrom(lineColorPipe);
            else outlineColorProperty.connectFrom(groupLineAttrMapper.lineColor);
            lineOnProperty.connectFrom(lineOnPipe);
        }
        // This decides the final outline on/off source, replacing any earlier connection: the
        // per-box pipe if one was built, otherwise the single lineOn flag.
        if (lineOnPipe==null) lineOnProperty.setValue(lineOn);
        else lineOnProperty.connectFrom(lineOnPipe);


        IntegerProperty outlineStipplePatternProperty = new IntegerProperty();
        IntegerProperty outlineStippleFactorProperty = new IntegerProperty();
        if (runstestPipe != null && !runstestPipe.isEmpty())
        {
            outlineStipplePatternProperty.connectFrom(stipplePatternPipe);
            outlineStippleFactorProperty.connectFrom(stippleFactorPipe);
        } else if (lineEncoder==null || useOutlinePattern) {
            outlineStipplePatternProperty.setValue(outlineStyle.getStipplePattern());
            outlineStippleFactorProperty.setValue(outlineStyle.getStippleFactor());
        } else
        {
           if (groupLineAttrMapper == null)
           {
               outlineStipplePatternProperty.connectFrom(stipplePatternPipe);
               outlineStippleFactorProperty.connectFrom(stippleFactorPipe);
           }
           else
           {
               outlineStipplePatternProperty.connectFrom((IntegerPipe)groupLineAttrMapper.lineStipplePattern);
               outlineStippleFactorProperty.connectFrom((IntegerPipe)groupLineAttrMapper.lineStippleFactor);
           }
        }


        ColorProperty medianColorProperty = new ColorProperty();
        // The median takes the runs-test mean colours only when the fill is off. Otherwise it
        // shares the outline-group colours.
        if (runstestPipe!= null && !runstestPipe.isEmpty() && !fillOn) {
            medianColorProperty.connectFrom(meanColorPipe);
        } else if (lineColorEncoder == null || useMedianColor) {
            Color color = medianStyle.getColor();
            color       = applyDataTransparency(color);
            medianColorProperty.setValue(color);
        } else {
            if (groupFillAttrMapper == null) medianColorProperty.connectFrom(lineColorPipe);
            else medianColorProperty.connectFrom(groupFillAttrMapper.lineColor);
        }


        IntegerProperty medianStipplePatternProperty = new IntegerProperty();
        IntegerProperty medianStippleFactorProperty = new IntegerProperty();
        if (lineEncoder==null || useMedianPattern) {
            medianStipplePatternProperty.setValue(medianStyle.getStipplePattern());
            medianStippleFactorProperty.setValue(medianStyle.getStippleFactor());
        } else
        {
           if (groupFillAttrMapper == null)
           {
               medianStipplePatternProperty.connectFrom(stipplePatternPipe);
               medianStippleFactorProperty.connectFrom(stippleFactorPipe);
           }
           else
           {
               medianStipplePatternProperty.connectFrom((IntegerPipe)groupFillAttrMapper.lineStipplePattern);
               medianStippleFactorProperty.connectFrom((IntegerPipe)groupFillAttrMapper.lineStippleFactor);
           }
        }


        ColorProperty meanColorProperty = new ColorProperty();
        if (runstestPipe!= null && !runstestPipe.isEmpty() && !fillOn) {
            meanColorProperty.connectFrom(meanColorPipe);
        } else if ((meanColorEncoder == null) || useMeanColor) {
            meanColorProperty.setValue(applyDataTransparency(meanColor, meanTransparency));
        } else {
            if (groupFillAttrMapper == null) meanColorProperty.connectFrom(meanColorPipe);
            else meanColorProperty.connectFrom(groupFillAttrMapper.markerColor);
        }

        IntegerProperty meanSymbolProperty = new IntegerProperty();
        if (shapeEncoder==null || useMeanSymbol) {
            meanSymbolProperty.setValue(meanSymbol);
        } else
        {
            if (groupFillAttrMapper == null) meanSymbolProperty.connectFrom(shapePipe);
            else meanSymbolProperty.connectFrom((IntegerPipe)groupFillAttrMapper.markerSymbol);
        }



        ColorProperty whiskerColorProperty = new ColorProperty();
        // Whiskers take the runs-test outline colours only when the fill is transparent or off.
        if (oocLineColorPipe!=null && runstestPipe!= null && !runstestPipe.isEmpty() && (transparentFill || !fillOn)) {
            whiskerColorProperty.connectFrom(oocLineColorPipe);
        } else if ((lineColorEncoder == null) || useWhiskerColor)  {
            Color color = whiskerStyle.getColor();
            color       = applyDataTransparency(color);
            whiskerColorProperty.setValue(color);
        } else {
            if (groupFillAttrMapper == null) whiskerColorProperty.connectFrom(lineColorPipe);
            else whiskerColorProperty.connectFrom(groupFillAttrMapper.lineColor);
        }

        IntegerProperty whiskerStipplePatternProperty = new IntegerProperty();
        IntegerProperty whiskerStippleFactorProperty = new IntegerProperty();
        if ((runstestPipe != null && !runstestPipe.isEmpty()) ) {
            whiskerStipplePatternProperty.connectFrom(stipplePatternPipe);
            whiskerStippleFactorProperty.connectFrom(stippleFactorPipe);
        }
        else if (lineEncoder==null || useWhiskerPattern) {
            whiskerStipplePatternProperty.setValue(whiskerStyle.getStipplePattern());
            whiskerStippleFactorProperty.setValue(whiskerStyle.getStippleFactor());
        }
        else
        {
           if (groupFillAttrMapper == null)
           {
               whiskerStipplePatternProperty.connectFrom(stipplePatternPipe);
               whiskerStippleFactorProperty.connectFrom(stippleFactorPipe);
           }
           else
           {
               whiskerStipplePatternProperty.connectFrom((IntegerPipe)groupFillAttrMapper.lineStipplePattern);
               whiskerStippleFactorProperty.connectFrom((IntegerPipe)groupFillAttrMapper.lineStippleFactor);
           }
        }

        // One offset pipe feeds the box x, the outlier x, the label x and the connect-line x, so
        // every part shifts together by discreteOffsetValue.
        NumericPipe translatePipe = makeOffsetCalculator(discreteOffsetValue, translate);

        tBox.transform.translateX.connectFrom(translatePipe);
        tBox.y.connectFrom(yvalueMapper.value);
        tBox.x.connectFrom(xvalueMapper.value);
        // rawY carries the unmapped statistics alongside the mapped y.
        tBox.rawY.connectFrom(((NumericVariable)tukeyYVar).value);
        // The box glyph draws no outliers or extremes itself. The separate Marker glyph below
        // draws them.
        tBox.outlierCount.setValue(0);

        tBox.graphed.connectFrom(graphedVector);


        tBox.orientation.setValue(this.orientation);
        tBox.extreme.setValue(false);

                //auto box size
        boolean meanMarkerScaling = isAutoBoxSize() && !useMeanSize;
                //  Determine box size
                //  boxWidth comes from the interval unless we use the qc adjustment
                if(numericX)
                {
                    // When we do not have a valid interval size, we cannot base it off the interval.
                    if (this.intervalBoxWidth<0) meanMarkerScaling = true;
                    // A numeric axis keeps one fixed width while qcBoxScale is exactly -1 and
                    // otherwise uses the per-box widths. A discrete axis always uses the per-box
                    // widths. With no valid interval width, the mean marker is forced to scale
                    // with the box.
                    if (this.qcBoxScale == -1) tBox.boxWidth.setValue(boxSize);
                    else tBox.boxWidth.connectFrom(qcBoxWidthVector);
                }
                else
                {
                        //we have qc width
                        tBox.boxWidth.connectFrom(qcBoxWidthVector);
                }





        tBox.notched.connectFrom(notchVector);

        if (isCapOn())
        {
            int cs = capShape;
            tBox.capShape.setValue(cs);
        }
        else tBox.capShape.setValue(0);

        tBox.medianColor.connectFrom(medianColorProperty);
        tBox.medianShape.setValue(medianSymbol);
        tBox.medianWidth.setValue(medianStyle.getWidth());
        tBox.medianStippleFactor.connectFrom(medianStippleFactorProperty);
        tBox.medianStipplePattern.connectFrom(medianStipplePatternProperty);

        tBox.meanColor.connectFrom(meanColorProperty);
        tBox.meanShape.connectFrom(meanSymbolProperty);
        if(meanMarkerScaling)
        {
            //Avoid making this bigger than the box.
            tBox.meanWidth.setValue(Math.min(tBox.boxWidth.getValue(),meanSize));
        }
        else
        {
            tBox.meanWidth.setValue(meanSize);
        }
        // The edge width is based on the unscaled meanSize, not on the possibly capped marker
        // width.
        tBox.meanEdgeWidth.setValue(StatGraph.getMarkerEdgeWidth(meanSize, meanWeight));

        // In QC boxes, a run test result may be represented by a symbol drawn where the
        // mean would be normally drawn.
        if (runsTestMarkerType > 0)
        {
            // Create a marker
            int symbol = (runsTestMarkerType == 2) ? 6 : 22;
            // The runs-test marker is drawn in the mean's place. Its fill and edge colours come
            // from the runs-test styles, and its size follows the same cap as the mean.
            Marker meanMarker = new Marker();

            meanMarker.type.setValue(symbol);
            int size;
            if(meanMarkerScaling) size = Math.min((int)tBox.boxWidth.getValue(), meanSize);
                else size = meanSize;
            meanMarker.size.setValue(size);
            Color color;
            color = runsTestFillStyle.getColor();
            meanMarker.color.setValue(color);
            color = runsTestOutlineStyle.getColor();
            meanMarker.edgeColor.setValue(color);
            int edgeWidth = StatGraph.getMarkerEdgeWidth(this.meanSize, this.meanWeight);
            meanMarker.edgeWidth.setValue(edgeWidth);

            tBox.runsTestMarker = meanMarker;
            tBox.runsTests.connectFrom(runstestPipe);
        }
        else
        {
            tBox.runsTestMarker = null;
        }


        boolean filledOutlinedMean = false;
        if (filledOutlinedMean)
        {
            Marker meanMarker = new Marker();
            meanMarker.type.setValue(22);
            tBox.meanMarker = meanMarker;
        }
        else
        {
            tBox.meanMarker = null;
        }


        tBox.markerOn.setValue(false);//outliers are drawn by a separate marker glyph
        tBox.markerColor.setValue(applyDataTransparency(markerColor));
        tBox.markerShape.setValue(markerSymbol);
        tBox.markerWidth.setValue(scaledMarkerSize);


        tBox.fillOn.connectFrom(fillOnProperty);
        tBox.fillColor.connectFrom(fillColorProperty);

        tBox.outlineOn.connectFrom(lineOnProperty);
        tBox.outlineColor.connectFrom(outlineColorProperty);
        tBox.outlineWidth.setValue(outlineStyle.getWidth());
        tBox.outlineStippleFactor.connectFrom(outlineStippleFactorProperty);
        tBox.outlineStipplePattern.connectFrom(outlineStipplePatternProperty);

        tBox.whiskerColor.connectFrom(whiskerColorProperty);
        tBox.whiskerWidth.setValue(whiskerStyle.getWidth());
        tBox.whiskerStippleFactor.connectFrom(whiskerStippleFactorProperty);
        tBox.whiskerStipplePattern.connectFrom(whiskerStipplePatternProperty);

        //caps share the whisker color and width
        tBox.capColor.connectFrom(whiskerColorProperty);
        tBox.capWidth.setValue(whiskerStyle.getWidth());
        tBox.capStippleFactor.setValue(capStyle.getStippleFactor());
        tBox.capStipplePattern.setValue(capStyle.getStipplePattern());


        tBox.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
        
        tBox.setSkin(skinImage);
        tBox.setSkinType(skinType);
        tBox.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
        tBox.setPixelBenderImages(pixelBenderImages, 1);
        tBox.setPixelBenderImages(loadPixelBenderImages(networkRoot, skinType, 4), 4);


        tBox.selectEnabled.setValue(selectable);
        tBox.setUserData(probe);

        tBox.setFill(fillOn);
        tBox.setOutline(lineOn);
        tBox.setWhiskers(true);
        // With extreme on, the whiskers already reach every point, so no outliers are shown.
        tBox.setOutliers(!extreme);//nothing displayed for outliers if all points drawn
        tBox.setMin(true);
        tBox.setQ1(true);
        tBox.setQ3(true);
        tBox.setMedian(medianOn);
        tBox.setMean(meanOn);
        tBox.setCap(capOn);
        tBox.setBoxStyle(context);
        networkRoot.addElement(tBox);


        //if the markers are on and extremes are not requested then show outliers
        if (this.markersOn && !extreme)
        {
              outliers = new Marker();
              outliers.setSVGRender(StatGraph.VGF);
              outliers.weightedEdgeEnabled.setValue(false);
              outliers.edgeWeight.setValue(markerWeight);

              //jitter the points to separate outliers with equal values
          if (this.spread)
            {
              // Outliers that share a y value within one box are spread sideways. maxFac caps each
              // step at 1.25 marker widths expressed as a fraction of the box. For example, marker
              // 8 and box 32 give 0.3125.
              jitter = new NumericVector();
                double maxFac = 1.25*scaledMarkerSize/boxSize;
                int numX = 1;
                if (xvalueVar!=null) {
                    numX = xvalueVar.getUniqueValueCount();
                }
                HashMap[] jitterMap = new HashMap[nBox];
                for(int i=0; i<nBox; i++) {
                    jitterMap[i] = new HashMap();
                }
                for(int i=0; i<outlierYVar.getValueCount(); i++)
                {
                    double x;
                    String gval;
                    int xIdx;

                    if (numericX)
                    {
                        try
                        {
                            x = ((NumericVariable)outlierXVar).value.getValue(i);
                            xIdx = (xvalueVar==null) ? 0 : getValueIndex(x);
                            if (groupFillVar!=null) {
                                int gIdx = 0;
                                try
                                {
                                    gval = (String)((StringVariable)outlierGVar).value.getValue(i);
                                    int gcat = ((Integer)groupFillValue2Category.get(gval)).intValue();
                                    gIdx = groupFillCategoryLists[xIdx].indexOf(gcat);
                                }
                                catch (MissingValueException mve2)
                                {
                                }

                                // With fill groups, the flat box index is the number of boxes in
                                // all earlier categories plus the group's position in this
                                // category. With counts [2,3], the third group of category 1 is
                                // box 2+2 = 4. A missing group value counts as position 0.
                                int xIdx2 = 0;
                                for(int ii=0; ii<xIdx; ii++) {
                                    xIdx2 = xIdx2 + groupFillsPerCategory[ii];
                                }
                                xIdx = xIdx2+gIdx;
                            }

                        }
                        catch (MissingValueException mve)
                        {
                            continue;
                        }
                    }
                    else
                    {
                        try
                        {
                            String X = ((StringVariable)outlierXVar).value.getValue(i);
                            xIdx = (xvalueVar==null) ? 0 : getValueIndex(X);
                            if (groupFillVar!=null) {
                                int gIdx = 0;
                                try
                                {
                                    gval = (String)((StringVariable)outlierGVar).value.getValue(i);
                                    int gcat = ((Integer)groupFillValue2Category.get(gval)).intValue();
                                    gIdx = groupFillCategoryLists[xIdx].indexOf(gcat);                            
                                }
                                catch (MissingValueException mve2)
                                {
                                }
                                int xIdx2 = 0;
                                for(int ii=0; ii<xIdx; ii++) {
                                    xIdx2 = xIdx2 + groupFillsPerCategory[ii];
                                }
                                xIdx = xIdx2+gIdx;
                                
                            }

                        }
                        catch (MissingValueException mve)
                        {
                            continue;
                        }
                    }
                    Object Y = null;
                    try { Y = new Double(((NumericVariable)outlierYVar).value.getValue(i)); }
                    catch (MissingValueException mve) { Y = Double.NaN; }

                    // outliersMap must hold a count for every y value of every box, keyed the same
                    // way as Y here. Double.equals treats NaN as equal to NaN, so all missing y
                    // values in a box share one count.
                    int num_outliers = ((Integer)outliersMap[xIdx].get(Y)).intValue();
                    double adjustment = 1.0/num_outliers;
                    adjustment = Math.min(maxFac, adjustment);
                    double j_value = 0;
                    if(jitterMap[xIdx].containsKey(Y))  //if marker value already in the map, add to it
                    {
                        j_value = ((Double)jitterMap[xIdx].get(Y)).doubleValue();
                        // Successive markers at the same value get offsets 0, a, -a, 2a, -2a and
                        // so on, widening outward on alternate sides. With 4 outliers and maxFac
                        // 0.3125, a is 0.25, giving 0, 0.25, -0.25, 0.5.
                        if (j_value == 0)  j_value = adjustment;   //counter = 0 => first marker at this position
                        else if (j_value>0) j_value= -j_value;    // counter >=1 => odd marker at this position
                        else j_value = -j_value+adjustment; // counter >=1 => even marker at this position
                    }
                        //else counter=0 => j_value=0
                    jitter.addValue(j_value);
                    // The map keeps the last offset given for each value, and that offset is what
                    // the next duplicate at that value reads.
                    jitterMap[xIdx].put(Y, new Double(j_value));  // add to existing position counter

                    }

            }
              // Outliers share the box y map, so they land on the same scale as the boxes.
              ContinuousRangeToNumericMapper nmY = new ContinuousRangeToNumericMapper();
              nmY.input.connectFrom(((NumericVariable)outlierYVar).value);
              nmY.shareMap(((ContinuousRangeToNumericMapper)yvalueMapper));

              NumericPipe nmX;
              if (numericX)
              {
                // The jittered mapper offsets each outlier by its jitter entry, scaled to the box
                // size.
                if (!spread) nmX = new ContinuousRangeToNumericMapper();
                else nmX = new JitteredContinuousRangeToNumericMapper(0.1);
                ((ContinuousRangeToNumericMapper)nmX).input.connectFrom(((NumericVariable)outlierXVar).value);
                if (spread)
                {
                    ((JitteredContinuousRangeToNumericMapper) nmX).jitter.connectFrom(jitter);
                    ((JitteredContinuousRangeToNumericMapper) nmX).setJitterDistance(boxSize);
                }
                // shares the x map with the xvalueMapper
                ((ContinuousRangeToNumericMapper)nmX).shareMap(((ContinuousRangeToNumericMapper)xvalueMapper));
              }
              else
              {
                if (!spread) nmX = new StringToNumericMapper();
                else nmX = new JitteredStringToNumericMapper();
                ((StringToNumericMapper)nmX).input.connectFrom(((StringVariable)outlierXVar).value);
                if (spread)
                {
                    ((JitteredStringToNumericMapper) nmX).jitter.connectFrom(jitter);
                }
                // shares the x map with the xvalueMapper
                ((StringToNumericMapper)nmX).shareMap(((StringToNumericMapper)xvalueMapper));
               }


                  ColorVector outlierColorPipe = null;
                  if (outlierColorEncoder!=null) {

                      outlierColorPipe = new ColorVector();
                      StringToColorMap cmap = (StringToColorMap) (Object) outlierColorEncoder.getValueMap();
                      cmap.init(new AInitAction());
                      MarkerAttrs ma = new MarkerAttrs();
                      ma.setTransparency(markerTransparency);
                      ma.setColor(markerColor);
                      for(int i=0; i<outlierGVar.getValueCount(); i++)
                      {
                          Color c;
                          try
                          {
                              String gval = (String) ((StringVariable)outlierGVar).value.getValue(i);
                              // For outlier colours the fill-group index takes precedence over the
                              // line-group index, then comes the plain map lookup.
                              if (groupFillIndexVar != null) c = getGroupFillIndexColor(outlierColorEncoder, gval, ma);
                              else if (groupLineIndexVar != null) c = getGroupLineIndexColor(outlierColorEncoder, gval, ma);
                              else c = (Color) cmap.getValue(gval);
                          }
                          catch(MissingValueException mve) { c = applyDataTransparency(ma); }
                          outlierColorPipe.addValue(c);

                    }
                }

                  IntegerVector outlierShapePipe = null;
                  if (groupFillVar != null && shapeEncoder != null)
                  {//we have a group variable in effect, outlier symbol per group
                      outlierShapePipe = new IntegerVector();
                      HashMap ht = shapeEncoder.shapeList;
                      int ms = -1;
                      for(int i=0; i<outlierGVar.getValueCount(); i++)
                      {
                          try
                          {
                              String gval = (String) ((StringVariable)outlierGVar).value.getValue(i);
                             if (groupFillIndexVar == null) ms = ((Integer) ht.get(gval)).intValue();
                             else ms = getIndexMarkerSymbol(shapeEncoder, gval, markerSymbol);
                          }
                          catch(MissingValueException mve) { ms = markerSymbol; }
                          outlierShapePipe.addValue(ms);

                      }
                  }
                  DiscreteAttrMapper groupAttrMapper2 = null;

                  // The OUTLIERGROUP attribute mapper is used only when a fill group exists. When
                  // present, it supplies the outlier colour and symbol in place of the pipes.
                  if(groupFillVar != null && hasAttrVar("OUTLIERGROUP"))
                  {
                      groupAttrMapper2 = (DiscreteAttrMapper) getAttrVarMapper("OUTLIERGROUP");
                  }


                  if (groupAttrMapper2 != null)
                  {
                      groupAttrMapper2.setFillTransparency(getAttrTransparency(fillStyle));
                      groupAttrMapper2.setLineTransparency(dataTransparency);
                      groupAttrMapper2.variable   = ((StringVectorVariable)outlierGVar).value;
                      groupAttrMapper2.markerColorPipe = outlierColorPipe;
                      groupAttrMapper2.markerSymbolPipe = outlierShapePipe;
                  }


                  //ColorProperty for the outlier marker
                  ColorProperty outlierColorProperty = new ColorProperty();
                  if ((outlierColorEncoder==null) || useOutlierColor) {
                      outlierColorProperty.setValue(applyDataTransparency(markerColor, markerTransparency));
                 } else {
                      if (groupAttrMapper2 == null) outlierColorProperty.connectFrom(outlierColorPipe);
                      else outlierColorProperty.connectFrom(groupAttrMapper2.markerColor);
                  }

                  IntegerProperty outlierSymbolProperty = new IntegerProperty();
                  if (shapeEncoder==null || useOutlierSymbol) {
                      outlierSymbolProperty.setValue(markerSymbol);
                  } else
                  {
                      if (groupAttrMapper2 == null) outlierSymbolProperty.connectFrom(outlierShapePipe);
                      else outlierSymbolProperty.connectFrom((IntegerPipe)groupAttrMapper2.markerSymbol);
                  }

              outliers.coordX.connectFrom(makeOffsetCalculator(discreteOffsetValue, nmX));
              outliers.coordY.connectFrom(nmY);

              //auto marker size
              if(isAutoBoxSize() && !useOutlierSize) {
                  // With auto box size, outliers are never drawn wider than the box.
                  outliers.size.setValue((int)Math.min(tBox.boxWidth.getValue(),scaledMarkerSize));
              } else {
                  outliers.size.setValue(scaledMarkerSize);
              }

              outliers.color.connectFrom(outlierColorProperty);
              outliers.type.connectFrom(outlierSymbolProperty);
              outliers.edgeWidth.setValue(StatGraph.getMarkerEdgeWidth(scaledMarkerSize, markerWeight));

              outliers.setSkinType(skinType);
              outliers.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
              outliers.setPixelBenderImages(loadPixelBenderImages(networkRoot, skinType, 4));
              outliers.selectEnabled.setValue(selectable);
              outliers.setUserData(outlierProbe);
              networkRoot.addElement(outliers);



      //labels for the outliers
        if (this.labelVar != null)
        {
          // Labels are laid out only when a label variable is set and at least one label exists.
          boolean hasOutlierLabels = (this.labels.getValueCount()>0);
          if (hasOutlierLabels)
          {

          FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());

          double xLowerLimit = xEncoder.getLowerLimit();
          double xUpperLimit = xEncoder.getUpperLimit();
          // With a statistic table, the reserved top and bottom space is removed from the area
          // labels may use.
          double yLowerLimit = (hasStatistic)
              ? yEncoder.getLowerLimit() + this.bottomReservedSpace
              : yEncoder.getLowerLimit();
          double yUpperLimit = (hasStatistic)
              ? yEncoder.getUpperLimit() - this.topReservedSpace
              : yEncoder.getUpperLimit();

          layout = new OutlierLabelLayout(
                  xLowerLimit,
                  xUpperLimit,
                  yLowerLimit,
                  yUpperLimit
              );
          layout.labelIn.connectFrom(this.labels);
          layout.referenceValue.connectFrom(this.refValues);
          layout.setXMapper((NumericMapper) nmX);
          layout.setYMapper(nmY);
          layout.setFontMetrics(fm);
          layout.setJitter(this.spread);
          layout.setVertical(true);
          if(isAutoBoxSize() && !useOutlierSize) {
              layout.setOutlierSize((int)Math.min(tBox.boxWidth.getValue(),scaledMarkerSize));
          } else {
              layout.setOutlierSize(scaledMarkerSize);
          }

          layout.init(new AInitAction());


          ColorProperty dataLabelColorProperty = new ColorProperty();
          if (outlierColorEncoder==null || useDataLabelColor) {
              dataLabelColorProperty.setValue(applyDataTransparency(labelStyle.getColor()));
          } else {
              ColorPipe cp = (groupAttrMapper2 == null) ? outlierColorPipe : (groupAttrMapper2.markerColor);
              cp.init(new AInitAction(null));
              ColorVector lcv = new ColorVector();
              int nLabels = labels.getValueCount();
              // Blank labels get no colour entry. The vector therefore holds one colour per
              // nonblank label, in order.
              for(int i=0; i<nLabels; i++) {
                   try
                   {
                       String l = (String)labels.getValue(i);
                       if (l.trim().length()>0) lcv.addValue(cp.getValue(i));
                   }
                   catch(MissingValueException mve) {}
              }
            dataLabelColorProperty.connectFrom(lcv);
          }



          this.outlierLabel = new RasterLabel();
          // NOTE: When using split labels, we do not use the autojustification.
          if(dataLabelSplit && dataLabelSplitJustify!=QCOverlay.SPLIT_JUSTIFY_AUTO)    // Split labels
            {
              // Split labels use fixed justification and shift each label by its split width. Auto
              // justification is used otherwise.
              outlierLabel.transform.translateX.connectFrom(makeSplitLabelXOffset(makeOffsetCalculator(discreteOffsetValue, layout.x), layout.justification, this.splitDataLabelWidth, layout.getLabelCount(), dataLabelSplitJustify));
              outlierLabel.horizontalJustification.setValue(splitJustifyToGTKJustify(dataLabelSplitJustify));
            }
          else  // Auto justify labels
            {
              outlierLabel.transform.translateX.connectFrom(makeOffsetCalculator(discreteOffsetValue, layout.x));
              outlierLabel.horizontalJustification.connectFrom(layout.justification);
            }
          outlierLabel.transform.translateY.connectFrom(layout.y);
          outlierLabel.verticalJustification.setValue(1);

            outlierLabel.color.connectFrom(dataLabelColorProperty);
            outlierLabel.fontName.setValue(labelStyle.getFont().getName());
            outlierLabel.fontSize.setValue(labelStyle.getFont().getSize());
            outlierLabel.fontStyle.setValue(labelStyle.getFont().getStyle());

            GTKFormat fmt;
            if (labelFormat != null) fmt = new GTKFormat(labelFormat);
            else fmt    = labelVar.getFormat();
            // The label format is applied only to string labels that are not split. Numeric or
            // split labels pass through as laid out.
            if (fmt!= null && !numericL && !dataLabelSplit)
            {
                StringPipedFormat npf = new StringPipedFormat();
                npf.setFormat(fmt);
                npf.input.connectFrom(layout.label);
                outlierLabel.string.connectFrom(npf.value);
            }
            else
            {
                outlierLabel.string.connectFrom(layout.label);
            }




            this.networkRoot.addElement(this.outlierLabel);
          }
        }
    }



    // The connect line needs an x variable, and its y values share the box y map.
    if (isConnectOn() && xvalueVar != null)
    {

      ContinuousRangeToNumericMapper crnm = new ContinuousRangeToNumericMapper();
      crnm.shareMap(((ContinuousRangeToNumericMapper)yvalueMapper));
      switch (connectBy)
      {
          case 1://min
              {
                  NumericVector minVector = new NumericVector();
                  // A hidden box gives NaN. Otherwise the point is the lower of the whisker, or Q1
                  // when no whisker is graphed, and the extreme. Math.min returns NaN when either
                  // argument is NaN.
                  for(int i=0; i<extremeMin.length; i++)
                  {
                      int idx0 = i*7+0;//min
                      int idx1 = i*7+1;//Q1
                      double min;
                      if(hide[i]) min = Double.NaN;
                      else if(graphed[idx0])
                          min = Math.min(tukeyY[idx0], extremeMin[i]);
                      else
                          min = Math.min(tukeyY[idx1], extremeMin[i]);

                      minVector.addValue(min);
                  }

                  crnm.input.connectFrom(minVector);
                  break;
              }

          case 2://Q1
                  crnm.input.connectFrom(quartile1);
                  break;
          case 3://median
                  crnm.input.connectFrom(median);
                  break;
          case 4://Q3
                  crnm.input.connectFrom(quartile3);
                  break;
          case 5://max
              {
                  NumericVector maxVector = new NumericVector();
                  for(int i=0; i<extremeMax.length; i++)
                  {
                      int idx3 = i*7+3;//Q3
                      int idx4 = i*7+4;//max
                      double max;
                      // Same rule at the top end: NaN for a hidden box, otherwise the larger of
                      // the whisker, or Q3, and the extreme.
                      if(hide[i]) max = Double.NaN;
                      else if(graphed[idx4])
                          max = Math.max(tukeyY[idx4], extremeMax[i]);
                      else
                          max = Math.max(tukeyY[idx3], extremeMax[i]);

                      maxVector.addValue(max);
                  }
                  crnm.input.connectFrom(maxVector);

                  break;
              }
          case 6://mean
                  crnm.input.connectFrom(mean);
                  break;
          default:
                  break;
      }



      ColorMapper lineColorMapper = null;
      if (groupLineVar!=null && lineColorEncoder != null)
      {//we have a group variable in effect, discrete or continuous  (color line discrete)
            // Each line-group value is added to the mapper with its colour. A later box with the
            // same value overwrites the earlier one. Missing values map to the line style colour.
            lineColorMapper = new StringToColorMapper();
            ((StringToColorMapper) lineColorMapper).input.connectFrom(tukeyGroupLineVar.value);
            ((StringToColorMapper) lineColorMapper).setReplaceMissingValues(true);
            HashMap lcht = lineColorEncoder.colorList;
            for(int i=0; i<nBox; i++)
            {
                Color c;
                try
                {
                    String gval = (String) tukeyGroupLineVar.value.getValue(i);
                    if (groupLineIndexVar == null) c = (Color) lcht.get(gval);
                    else c = getGroupLineIndexColor(lineColorEncoder, gval, lineStyle);

                    ((StringToColorMapper) lineColorMapper).add(gval, c);//may overload the value map value
                }
                catch(MissingValueException mve)
                {
                    c = applyDataTransparency(lineStyle.getColor());
                    ((StringToColorMapper) lineColorMapper).setMissingReplacement(c, mve.getMissingValue());
                }

            }
        }

        NumericPipe linePatternMapper = null;
        if (groupLineVar!=null && lineEncoder != null)
        {//we have a group variable in effect, discrete or continuous  (line pattern discrete)
            // Line patterns come from lineEncoder.styleList or the index variable. Missing values
            // map to the line style pattern.
            linePatternMapper = new StringToNumberMapper();
            ((StringToNumberMapper) linePatternMapper).input.connectFrom(tukeyGroupLineVar.value);
            ((StringToNumberMapper) linePatternMapper).setReplaceMissingValues(true);
            HashMap ht = lineEncoder.styleList;
            for(int i=0; i<nBox; i++)
            {
                LineAttrs ls;
                try
                {
                    String gval = (String) tukeyGroupLineVar.value.getValue(i);
                    if (groupLineIndexVar == null) ls = (LineAttrs) ht.get(gval);
                    else ls = getIndexLineAttrs(lineEncoder, gval, lineStyle);
                    ((StringToNumberMapper) linePatternMapper).add(gval, new Double(ls.getLinePattern()));
                }
                catch(MissingValueException mve)
                {
                    ls = lineStyle;
                    ((StringToNumberMapper) linePatternMapper).setMissingReplacement(ls.getLinePattern(), mve.getMissingValue());
                }
            }
        }

        if (groupLineAttrMapper != null)
        {
            groupLineAttrMapper.lineColorMapper   = (StringToColorMapper) lineColorMapper;
            groupLineAttrMapper.linePatternMapper = (StringToNumberMapper) linePatternMapper;
        }

        LineConnector line = new LineConnector();
        // With fill groups, the line connects points per group, keyed by the line-group value.
        if (groupFillVar!=null) line.setMultipleGroup(true);
        if (lineColorMapper == null || useConnectLineColor) {
            line.color.setValue(applyDataTransparency(lineStyle.getColor()));
         } else {
            if (groupLineAttrMapper == null) line.color.connectFrom(lineColorMapper);
            else line.color.connectFrom(groupLineAttrMapper.lineColor);
        }
        line.lineWidth.setValue(this.lineStyle.getWidth());



        // Without a pattern mapper, the fixed stipple is used. Otherwise the fixed pattern, the
        // mapper, or the attribute mapper is used, in that order.
        if (linePatternMapper==null) {
            line.setStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
        } else if (useConnectLinePattern) {
            line.linePattern.setValue(lineStyle.getLinePattern());
        } else if (groupLineAttrMapper == null) {
            line.linePattern.connectFrom(linePatternMapper);
        } else {
            line.linePattern.connectFrom(groupLineAttrMapper.linePattern);
        }
        line.pointZ.setValue(0.0);


        line.pointX.connectFrom(translatePipe);
        line.pointY.connectFrom(crnm.value);


        if (groupFillVar!=null) {
             line.stringGroup.connectFrom(tukeyGroupLineVar.value);
        }
        line.setConnectionOrder(this.connectionOrder);
        networkRoot.addElement(line);

    }
    // The flag is cleared only on success, so an early false return leaves the network marked for
    // another connect.
    needConnect = false;
    return true;
}
}
