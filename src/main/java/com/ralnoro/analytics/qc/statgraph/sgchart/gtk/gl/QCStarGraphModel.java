package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.AQCStar;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;

import java.awt.Font;
import java.awt.FontMetrics;

/**
 Model for the Star.
 **/
public class QCStarGraphModel {
    /**
     * These are the keys accepted by getJustification.
     */
    public static final int JUSTIFY_HORIZONTAL = 1;
    public static final int JUSTIFY_VERTICAL = 2;
    public static final int JUSTIFY_OFFSETX = 3;
    public static final int JUSTIFY_OFFSETY = 4;

    private QCStar star;
    protected QCStarDataModel dataModel;

    protected NumericMapper subgrpMapper;
    protected NumericMapper processMapper;

    protected PositionEncoder xEncoder;
    protected PositionEncoder yEncoder;

    /**
     * setRadiusOut keeps radiusDif = radiusOut - radiusIn, radiusMid as their average and radiusBD
     * = 2 * radiusOut. The single-field setters do not.
     */
    protected double radiusOut;
    protected double radiusIn;
    protected double radiusDif;
    protected double radiusMid;
    protected double radiusBD;

    protected double aspect = 1.0;

    protected int nVertex;
    /**
     * nObsLabel equals nObs after init; lx, ly, testx and testy are sized by it.
     */
    protected int nObs;
    protected int nObsLabel;
    /**
     * Read only by init, so a change takes effect at the next init or build.
     */
    public double startDegrees;
    private double startRadians;

    private double sigmaMult = Double.NaN;

    private double[] radians;
    private double[] circles;
    private double[] cValues;
    private boolean[] vOut;
    private double vMinOverall = Double.NaN;
    private double vMaxOverall = Double.NaN;

    private double[] compVX;
    private double[] compVY;
    private double[] compCX;
    private double[] compCY;

    protected double[][] vx;
    protected double[][] vy;
    protected double[][]  cx;
    protected double[][]  cy;
    protected double[][]  lx;
    protected double[][]  ly;

    protected double vxMin = 0d;
    protected double vxMax = 0d;
    protected double vyMin = 0d;
    protected double vyMax = 0d;

    // needed for each mapped variable
    protected double[] testx;
    protected double[] testy;
    protected Variable xtestVar;
    protected Variable ytestVar;

    protected Variable vxVar[];
    protected Variable vyVar[];
    protected Variable cxVar[];
    protected Variable cyVar[];
    protected Variable lxVar[];
    protected Variable lyVar[];

    protected double labelWidthMax;
    protected double[] labelWidth;
    protected double[] labelHeight;
    protected boolean[][] labelDisplay;

    protected boolean outOfBounds;

    // horizontal: 0 = left, 1 = center, 2 = right; vertical: 0 = bottom, 1 = middle, 3 = top
    protected int[] justifyHorizontal;
    protected int[] justifyVertical;
    protected int[] justifyOffsetX;
    protected int[] justifyOffsetY;

    protected TextStyle labelStyle;

    protected ColorVector spokeColorList = null;
    protected NumericVector spokePatternList = null;

    protected IntegerVector spokeStipplePattern;
    protected IntegerVector spokeStippleFactor;


    /**
     Constructor
     **/
    public QCStarGraphModel() {
    }

    /***
     * Attach the data model to this model.
     ***/
    public void setDataModel(QCStarDataModel model) {
        dataModel = model;
    }


    /***
     * Attach the encoders, used to get limit and format information.
     ***/
    public void setEncoder(byte dimension, Encoder encoder) {
        // Dimension 1 is x and 2 is y, and other values are ignored. The encoder must be a
        // PositionEncoder.
        if (dimension == 1) {
            xEncoder = (PositionEncoder)encoder;
        } else if (dimension == 2) {
            yEncoder = (PositionEncoder)encoder;
        }
    }


    /***
     * Attach the view, used to query the star for rendering information, using direct reference for now.
     ***/
    public void setView(QCStar in) {
        star = in;
    }

    /**
     Set the subgroup mapper.
     **/
    public void setSubgrpMapper(NumericMapper mapper) {subgrpMapper = mapper;}

    /**
     Set the mapper for the variable.
     **/
    public void setResponseMapper(NumericMapper mapper) {processMapper = mapper;}

    /**
     Construct the model for the new data.
     **/
    public void build() {
        // Without a data model that has vertices nothing is rebuilt, and the arrays keep their
        // earlier contents or stay null.
        if (dataModel == null) return;
        if (!dataModel.hasVertices()) return;

        // init reallocates labelWidth and labelHeight, so it must run before they are filled
        // below.
        init();

        // build stuff that does not depend on the bounds
        Font f = labelStyle.getFont();
        // Widths and heights are font-metric sizes, and every label gets the same height.
        FontMetrics fm = StatGraph.getFontMetrics(f);
        double height = fm.getHeight();

        double width;
        labelWidthMax = 0d;
        Variable[] vars = dataModel.getVertexVars();
        for (int i = 0; i < nVertex; i++) {
            String str = vars[i].getLabel();
            width = fm.stringWidth(str);
            labelWidth[i] = width;
            labelHeight[i] = height;
            labelWidthMax = Math.max(width, labelWidthMax);
        }
    }

    /**
     Initialize the arrays used to draw the graph.
     **/
    public void init() {
        int i;

        int dx = 4;
        double fuzz = .001d;

        // dataModel must already be set; unlike build, init does not check for null.
        nObs = dataModel.getNObs();

        nObsLabel = nObs;

        nVertex = dataModel.getNVertices();

        radians = new double[nVertex];

        // arrays needed for computing TODO move this elsewhere for true model computation without view geometry
        compVX = new double[nVertex];
        compVY = new double[nVertex];
        compCX = new double[nVertex];
        compCY = new double[nVertex];
        justifyHorizontal = new int[nVertex];
        justifyVertical = new int[nVertex];
        justifyOffsetX = new int[nVertex];
        justifyOffsetY = new int[nVertex];

        startRadians = Math.toRadians(startDegrees);
        // This is half the spoke spacing, so each corona point falls midway between two spokes.
        // With 4 vertices that is 45 degrees.
        double halfAngle = Math.PI / nVertex;

        // geometry computations that are geometrically redundant in the dimension of observation
        for (i = 0; i < nVertex; i++) {
            // Vertex i sits at startDegrees plus i/nVertex of a full turn. x uses sin and y uses
            // cos, so angle 0 points up and angles grow clockwise. With nVertex 4 and startDegrees
            // 0 the unit vertices are (0,1), (1,0), (0,-1), (-1,0).
            radians[i] = startRadians + 2d * Math.PI * (i) / nVertex;

        // compute the normalized vertex coordinates
            double d = compVX[i] = Math.sin(radians[i]);
            d = compVY[i] = Math.cos(radians[i]);
        // compute the normalized corona locations
            d = compCX[i] = Math.sin(radians[i] + halfAngle);
            d = compCY[i] = Math.cos(radians[i] + halfAngle);
        // compute the horizontal label justifications
            justifyHorizontal[i] = compVX[i] > fuzz ? 0 : (compVX[i] < -fuzz ? 2 : 1);
        // compute the vertical label justifications
            justifyVertical[i] = compVY[i] > fuzz ? 3 : (compVY[i] < -fuzz ? 0 : 1);
         // compute the label offsets from the center line
            justifyOffsetX[i] = 0;
            justifyOffsetY[i] = 0;
            // Only labels on the middle row get a sideways nudge of dx (4) away from the star. The
            // y offsets always stay 0.
            if (justifyVertical[i] == 1) {
                justifyOffsetX[i] = justifyHorizontal[i] == 0 ? dx : ((justifyHorizontal[i] == 2) ? -dx : 0);
            }
        }

        vMinOverall = Double.MAX_VALUE;
        vMaxOverall = Double.MIN_VALUE;

        outOfBounds = false;

        labelWidth = new double[nVertex];
        labelHeight = new double[nVertex];
        labelDisplay = new boolean[nObs][nVertex];

        // needed for each mapped variable
        vx = new double[nVertex][nObs];
        vy = new double[nVertex][nObs];
        cx = new double[nVertex][nObs];
        cy = new double[nVertex][nObs];
        lx = new double[nVertex][nObsLabel];
        ly = new double[nVertex][nObsLabel];

        vxVar = new Variable[nVertex];
        vyVar = new Variable[nVertex];
        cxVar = new Variable[nVertex];
        cyVar = new Variable[nVertex];
        lxVar = new Variable[nVertex];
        lyVar = new Variable[nVertex];

        for (i = 0; i < nVertex; i++) {
            vxVar[i] = new NumericVectorVariable();
            vyVar[i] = new NumericVectorVariable();
            cxVar[i] = new NumericVectorVariable();
            cyVar[i] = new NumericVectorVariable();
            lxVar[i] = new NumericVectorVariable();
            lyVar[i] = new NumericVectorVariable();

            ((NumericVectorVariable)vxVar[i]).connectFrom(vx[i]);
            ((NumericVectorVariable)vyVar[i]).connectFrom(vy[i]);
            ((NumericVectorVariable)cxVar[i]).connectFrom(cx[i]);
            ((NumericVectorVariable)cyVar[i]).connectFrom(cy[i]);
            ((NumericVectorVariable)lxVar[i]).connectFrom(lx[i]);
            ((NumericVectorVariable)lyVar[i]).connectFrom(ly[i]);
        }

        initTest();
    }


    private void initTest() {
        testx = new double[nObsLabel];
        testy = new double[nObsLabel];

        xtestVar = new NumericVectorVariable();
        ytestVar = new NumericVectorVariable();

        ((NumericVectorVariable)xtestVar).connectFrom(testx);
        ((NumericVectorVariable)ytestVar).connectFrom(testy);
    }


    /**
     Compute the data information in model coordinates for rendering.
     Labels handled for left edge only.
     **/
    public void buildJ2D() {
        if (dataModel == null) return;
        if (!dataModel.hasVertices()) return;

        computeVertices();

        boolean testRadius = star.labelsOn.getValue();
        testRadius = false;

        if (testRadius) {
            int i = (int)star.labelType.getValue();
            QCStarLabel.StarLabel labelType = QCStarLabel.StarLabel.fromInteger(i);

            boolean labelFirst = (labelType == QCStarLabel.StarLabel.ALL) || (labelType == QCStarLabel.StarLabel.FIRST);
            boolean labelLast = (labelType == QCStarLabel.StarLabel.ALL);

            double axisLength = (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
            double xWidth = xEncoder.getOutputMax() - xEncoder.getOutputMin();
            double innerMarginLeft = xEncoder.getOutputMin() - xEncoder.getLowerLimit();
            double innerMarginRight = xEncoder.getUpperLimit() - xEncoder.getOutputMax();
            double radius = radiusOut;

            int obs;

            // compute the label positions, recompute the radius if necessary
            boolean recomputeRadius = false;
            labelFirst = true;
            labelLast = false;

            if (labelFirst) {
                double width;
                double x;

                obs = 0;
                for (i = 0; i < nVertex; i++) {
                    switch(justifyHorizontal[i]) {
                        case 1:
                            width = labelWidth[i] / 2;
                            x = lx[i][obs];
                            x = x - width;
                            if (x > innerMarginLeft) {
                                width = innerMarginLeft - width;
                                radius = Math.min(radius, width);
                                recomputeRadius = true;
                            }
                            break;
                        case 2:
                            width = labelWidth[i] - justifyOffsetX[i];
                            x = lx[i][obs];
                            x = x - width;
                            if (Math.abs(x) > innerMarginLeft) {
                                width = innerMarginLeft - width;
                                radius = Math.min(radius, width);
                                recomputeRadius = true;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            if (labelLast) {
                double width;
                double x;
                obs = nObs - 1;
                for (i = 0; i < nVertex; i++) {
                    switch(justifyHorizontal[i]) {
                        case 0:
                            width = labelWidth[i] + justifyOffsetX[i];
                            x = lx[i][obs];
                            x = x + width;
                            if (x > innerMarginRight) {
                                width = innerMarginRight - width;
                                radius = Math.min(radius, width);
                                recomputeRadius = true;
                            }
                            break;
                        case 2:
                            break;
                        case 1:
                            width = labelWidth[i] / 2;
                            x = lx[i][obs];
                            x = x + width;
                            if (x > innerMarginRight) {
                                width = innerMarginRight - width;
                                radius = Math.min(radius, width);
                                recomputeRadius = true;
                            }
                            break;
                    }
                }
            }

            // recompute the vertices
            if (recomputeRadius) {

                radius = Math.max(0, radius);
                dataModel.setRadiusOut(radius);
                for (i = 0; i < nObs; i++) computeVertices(i);
            }
        }

    }


    /**
     Compute the vertex locations for each vertex and each observation.
     **/
    public void computeVertices() {
        // init must have run for the current data, because the arrays here are sized by its
        // nVertex and nObs.
        if (dataModel == null) return;
        if (!dataModel.hasVertices()) return;

        // These reset to 0 rather than to infinities, so the union over observations always
        // contains the origin.
        vxMin = 0d;
        vxMax = 0d;
        vyMin = 0d;
        vyMax = 0d;

        for (int i = 0; i < nObs; i++) {
            double[] d = computeVertices(i);
            vxMin = Math.min(d[0], vxMin);
            vxMax = Math.max(d[1], vxMax);
            vyMin = Math.min(d[2], vyMin);
            vyMax = Math.max(d[3], vyMax);
        }
    }


    /**
     Compute the vertex position for the given observation (subgroup).
     @param igrp the subgroup index.
     @return double[] where
      returnValue[0] = xmin label
      returnValue[1] = xmax label
      returnValue[2] = ymin label
      returnValue[3] = ymax label
     **/
    public double[] computeVertices(int igrp) {
        // The star must have been attached with setView.
        AQCStar.StarType starType = star.getStarType();

        double[] vertices = dataModel.getVertices(igrp);

        double rValue;
        double x0 = 0d;
        double y0 = 0d;
        double xmin = 0d;
        double xmax = 0d;
        double ymin = 0d;
        double ymax = 0d;

        double[] d = new double[4];

        int i = (int)star.labelType.getValue();
        QCStarLabel.StarLabel labelType = QCStarLabel.StarLabel.fromInteger(i);

        boolean labelFirst = (labelType == QCStarLabel.StarLabel.ALL) || (labelType == QCStarLabel.StarLabel.FIRST);
        boolean labelLast = (labelType == QCStarLabel.StarLabel.ALL);

        // 1.  compute the vertices for the star, corona and label
        for (int j = 0; j < nVertex; j++) {
            double v = vertices[j];

            // A value v maps to radiusIn + radiusDif * v, capped at radiusBD. With radiusOut 30
            // and no corona this gives radiusIn 10, radiusDif 20 and radiusBD 60, so v 0.5 gives
            // 20, v 1 gives 30 and v 3 is capped at 60. Negative values have no lower bound and
            // can pass through the center.
            if (v == 0d) rValue = radiusIn;
            else {
                rValue = radiusIn + radiusDif * v;
                rValue = Math.min(rValue, radiusBD);
            }

            double dx = vx[j][igrp] = x0 + compVX[j] * rValue;
            // aspect scales only y, so a value other than 1 stretches the star vertically.
            double dy = vy[j][igrp] = y0 + compVY[j] * rValue * aspect;

            //TODO this geometry is not consistent with that generally used to define glyphs.
            rValue = .25d * radiusOut;

            // Corona points ignore the data and sit at a quarter of radiusOut; with radiusOut 30
            // that is 7.5.
            cx[j][igrp] = x0 + compCX[j] * rValue;
            cy[j][igrp] = y0 + compCY[j] * rValue * aspect;

            // compute the label vertices for the text positions
            if (igrp < nObsLabel) {
                // For spoke stars, a zero or negative value puts the label at the inner radius
                // instead of at the data point.
                if ((starType == AQCStar.StarType.SPOKE) && (v <= 0d)) {
                    rValue = radiusIn;
                    dx = x0 + compVX[j] * rValue;
                    dy = y0 + compVY[j] * rValue * aspect;
                }

            // store the label offsets and the label bounds
                lx[j][igrp] = dx + justifyOffsetX[j];
                ly[j][igrp] = dy + justifyOffsetY[j];

                // adjust the label position based on additional constraints
                boolean labelDraw;

                switch(labelType) {
                    case FIRST:
                        labelDraw = (igrp == 0);
                        break;
                    case ALL:
                        labelDraw = true;
                        break;
                    case LOW:
                        labelDraw = dataModel.getVLow(igrp, j);
                        break;
                    case HIGH:
                        labelDraw = dataModel.getVHigh(igrp, j);
                        break;
                    case OUT:
                        labelDraw = dataModel.getVOut(igrp, j);
                        break;
                    default:
                        labelDraw = false;
                        break;
                }

                double width = labelWidth[j];
                // Only labels that are drawn widen the bounds. dx and dy move to the far edge of
                // the text, using the width and height measured in build.
                if (labelDraw) {
                    switch(justifyHorizontal[j]) {
                        case 0:
                            dx = dx + (justifyOffsetX[j] + width);
                            break;
                        case 2:
                            dx = dx - (-justifyOffsetX[j] + width);
                            break;
                        case 1:
                            // Centered labels extend left on the first subgroup and right on all
                            // others.
                            dx = igrp == 0 ? dx - (justifyOffsetX[j] + width / 2) : dx + (justifyOffsetX[j] + width / 2);
                            break;
                    }

                    double height = labelHeight[j];
                    switch(justifyVertical[j]) {
                        case 0:
                            dy = dy - (justifyOffsetY[j] + height);
                            break;
                        case 3:
                            dy = dy + (justifyOffsetY[j] + height);
                            break;
                        case 1:
                            dy = dy + (justifyOffsetY[j] + height / 2);
                            break;
                    }
                }
            }

            // The bounds start at 0, so the star center is always inside them; corona points are
            // not included.
            xmin = Math.min(xmin, dx);
            xmax = Math.max(xmax, dx);
            ymin = Math.min(ymin, dy);
            ymax = Math.max(ymax, dy);
        }

        d[0] = xmin;
        d[1] = xmax;
        d[2] = ymin;
        d[3] = ymax;

        return d;
    }

    /**
     Compute the vertex position for a specific star point index.
     Just like the one above, but does not use the label.
     @param i the subgroup index.
     @param j the vertex (radial) index.
     **/
    private void computeVertex(int i, int j, double[] out) {
        // Uses the same radius mapping as computeVertices(int) but skips the label. out must hold
        // at least two entries.
        double v = dataModel.getVertices(i)[j];

        double rValue;

        if (v == 0d) rValue = radiusIn;
        else {
            rValue = radiusIn + radiusDif * v;
            rValue = Math.min(rValue, radiusBD);
        }
        double x0 = 0d;
        double y0 = 0d;

        out[0] = x0 + compVX[j] * rValue;
        out[1] = y0 + compVY[j] * rValue * aspect;
    }

    /**
     Compute the vertex position for the given length, this radius, and star point.
     Just like the one above, but does not use the label.
     @param i the vertex (radial) index.
     @param rValue the length along this angle.
     **/
    public void computeVertex(int i, double rValue, double[] out) {
        // Only the upper cap applies; rValue is not offset by radiusIn here.
        rValue = Math.min(rValue, radiusBD);

        double x0 = 0d;
        double y0 = 0d;

        out[0] = x0 + compVX[i] * rValue;
        out[1] = y0 + compVY[i] * rValue * aspect;
    }

    public double getVXMin() {return vxMin;}
    public double getVXMax() {return vxMax;}
    public double getVYMin() {return vyMin;}
    public double getVYMax() {return vyMax;}


    /**
     Compute a radius length for the given length.
     @param stdValue the value being standardized.
     **/
    private double computeRValue(double stdValue) {
        // Maps a standardized value to a radius as for vertices: radiusIn + radiusDif * stdValue,
        // capped at radiusBD.
        double rValue;
        if (stdValue == 0d) {
            rValue = radiusIn + radiusDif * stdValue;
            rValue = Math.min(rValue, radiusBD);
        } else {
            rValue = radiusIn + radiusDif * stdValue;
            rValue = Math.min(rValue, radiusBD);
        }
        return rValue;
    }

    /**
     Compute a radius length for the given value.
     @param value the value to transform.
     **/
    public double getRValue(double value) {
        return computeRValue(value);
    }


    /**
     Get the x coordinates for the chart for given subgroup.
     @param obs the observation.
     @return double[] the x-coordinates for the axis.
     **/
    public double[] getVertexX(int obs) {
        // Returns null before init or for obs >= nObs. Otherwise it returns a new array holding
        // column obs of vx, one entry per vertex. A negative obs throws.
        if (vx == null) return null;
        if (obs >= nObs) return null;

        double[] x = new double[nVertex];
        for (int i = 0; i < nVertex; i++) {
            x[i] = vx[i][obs];
        }

        return x;
    }

    /**
     Get the y coordinates for the chart for given subgroup.
     @param obs the observation.
     @return double[] the y-coordinates for the axis.
     **/
    public double[] getVertexY(int obs) {
        if (vy == null) return null;
        if (obs >= nObs) return null;

        double[] y = new double[nVertex];
        for (int i = 0; i < nVertex; i++) {
            y[i] = vy[i][obs];
        }

        return y;
    }

    /**
     Get the x coordinates for the corona for given subgroup.
     @param obs the observation.
     @return double[] the x-coordinates for the axis.
     **/
    public double[] getCoronaX(int obs) {
        AQCStar.StarType starType = star.getStarType();

        // Corona coordinates exist only for CORONA stars; other types get null.
        boolean corona = starType == AQCStar.StarType.CORONA && cx != null && cy != null;

        if (!corona) return null;
        if (obs >= nObs) return null;

        double[] x = new double[nVertex];
        for (int i = 0; i < nVertex; i++) {
            x[i] = cx[i][obs];
        }

        return x;
    }

    /**
     Get the y coordinates for the corona for given subgroup.
     @param obs the observation.
     @return double[] the y-coordinates for the axis.
     **/
    public double[] getCoronaY(int obs) {
        AQCStar.StarType starType = star.getStarType();

        boolean corona = starType == AQCStar.StarType.CORONA && cx != null && cy != null;

        if (!corona) return null;
        if (obs >= nObs) return null;

        double[] y = new double[nVertex];
        for (int i = 0; i < nVertex; i++) {
            y[i] = cy[i][obs];
        }

        return y;
    }

    /**
     Get the x coordinates for the labels for given subgroup.
     @param obs the observation.
     @return double[] the x-coordinates for the axis.
     **/
    public double[] getLabelX(int obs) {
        if (lx == null) return null;
        if (obs >= nObsLabel) return null;

        double[] x = new double[nVertex];
        for (int i = 0; i < nVertex; i++) {
            x[i] = lx[i][obs];
        }

        return x;
    }

    /**
     Get the y coordinates for the labels for given subgroup.
     @param obs the observation.
     @return double[] the y-coordinates for the axis.
     **/
    public double[] getLabelY(int obs) {
        if (ly == null) return null;
        if (obs >= nObsLabel) return null;

        double[] y = new double[nVertex];
        for (int i = 0; i < nVertex; i++) {
            y[i] = ly[i][obs];
        }

        return y;
    }

    /**
     * Get the variables for the vertex x values.
     * @return Variable[]
     */
    public Variable[] getVertexXVars() {
        return vxVar;
    }
    /**
     * Get the variable for the specific vertex value.
     * @param i int
     * @return Variable
     */
    public Variable getVertexXVar(int i) {
        return vxVar[i];
    }

    /**
     * Get the variables for the vertex y values.
     * @return Variable[]
     */
    public Variable[] getVertexYVars() {
        return vyVar;
    }
    /**
     * Get the variable for the specific vertex value.
     * @param i int
     * @return Variable
     */
    public Variable getVertexYVar(int i) {
        return vyVar[i];
    }

    /**
     * Get the variables for the label text x positions.
     * @return Variable[]
     */
    public Variable[] getLabelXVars() {
        return lxVar;
    }
    /**
     * Get the variable for the specific label text position.
     * @param i int
     * @return Variable
     */
    public Variable getLabelXVar(int i) {
        return lxVar[i];
    }

    /**
     * Get the variables for the label text y positions.
     * @return Variable[]
     */
    public Variable[] getLabelYVars() {
        return lyVar;
    }
    /**
     * Get the variable for the specific label text position.
     * @param i int
     * @return Variable
     */
    public Variable getLabelYVar(int i) {
        return lyVar[i];
    }

    /**
     * Get the variables for the corona x positions.
     * @return Variable[]
     */
    public Variable[] getCoronaXVars() {
        return cxVar;
    }
    /**
     * Get the variable for the specific corona x position.
     * @param i int
     * @return Variable
     */
    public Variable getCoronaXVar(int i) {
        return cxVar[i];
    }

    /**
     * Get the variables for the corona y positions.
     * @return Variable[]
     */
    public Variable[] getCoronaYVars() {
        return cyVar;
    }
    /**
     * Get the variable for the specific corona y position.
     * @param i int
     * @return Variable
     */
    public Variable getCoronaYVar(int i) {
        return cyVar[i];
    }

    /**
     Return the justification array for the given type.
     @param type the justification type, which is one of the following:
     <li>JUSTIFY_HORIZONTAL
     <li>JUSTIFY_VERTICAL
     <li>JUSTIFY_OFFSETX
     <li>JUSTIFY_OFFSETY
     @return returnValue the array of value type.
     **/
    public int[] getJustification(int type) {
        int[] j = null;
        // Returns the model's own array, not a copy; an unknown type gives null.
        switch(type) {
            case JUSTIFY_HORIZONTAL:
                j = justifyHorizontal;
                break;
            case JUSTIFY_VERTICAL:
                j = justifyVertical;
                break;
            case JUSTIFY_OFFSETX:
                j = justifyOffsetX;
                break;
            case JUSTIFY_OFFSETY:
                j = justifyOffsetY;
                break;
        }
        return j;
    }

    /***
     * Compute the preferred chart radius based on the label widths and axis length.
     * @param axisLength double
     * @return double the margin
     */
    public double computePreferredRadius(double axisLength, double nTick, boolean saveRadius, double outer, double inner) {
        AQCStar.StarType starType = star.getStarType();

    // 1.  compute the maximum label positions to the left and right
        double ninc = nTick;
        double xinc = axisLength / ninc;

        boolean computed;
        double out;
        double in;
        double dif;
        double bd;

        // An outer of -1 means no fixed radius, so the trial radius is half the per-tick spacing.
        // With axisLength 600 and nTick 10, xinc is 60, out 30, in 10 (15 for corona), dif 20 and
        // bd 60. These trial radii size the label extents below.
        if (outer == -1) {
            computed = true;
            // these are initially set to arbitrary values
            out = xinc / 2d;
            in = inner == -1d ? (starType == AQCStar.StarType.CORONA ? out / 2d : out / 3d) : inner;
            dif = out - in;
            bd = out * 2d;

        } else {
            computed = false;

            // Otherwise the current radii are used, and an inner of -1 again means the derived
            // inner radius.
            out = radiusOut;
            in = inner == -1d ? radiusIn : inner;
            dif = radiusDif;
            bd = radiusBD;
        }

        int i = (int)star.labelType.getValue();
        QCStarLabel.StarLabel labelType = QCStarLabel.StarLabel.fromInteger(i);

        boolean labelFirst = (labelType == QCStarLabel.StarLabel.ALL) || (labelType == QCStarLabel.StarLabel.FIRST);
        boolean labelLast = (labelType == QCStarLabel.StarLabel.ALL);

        double labelWidthLeft = 0d;
        double maxWidthLeft = 0d;
        int iLeft = 0;

        int igrpLower = star.getLowerSubgrpIndex();
        int igrpUpper = star.getUpperSubgrpIndex();
        // -1 means no limit, so the full range 0..nObs-1 is used.
        if (igrpLower == -1) igrpLower = 0;
        if (igrpUpper == -1) igrpUpper = nObs - 1;

        // With subsetting, the first and last subgroups in the range are skipped, and the label
        // check uses their neighbours.
        if (QCShewhart.isSubsetted()) {
            igrpLower += 1;
            igrpUpper -= 1;
        }
        // Only right-justified (2) and centered (1) labels reach left of their vertex. Each
        // contributes r * |sin| plus its text width, and the largest wins. For example, r 30 at
        // |sin| 1 with a 40-wide right-justified label at offset -4 gives 30 + 44 = 74.
        if (labelFirst) {
            double[] v = dataModel.getVertices(igrpLower);
            for (i = 0; i < nVertex; i++) {
                double rValue = in + dif * v[i];
                rValue = Math.min(rValue, bd);
                double width;
                double vx;
                double total;
                switch(justifyHorizontal[i]) {
                    case 0:
                        break;
                    case 2:
                        width = labelWidth[i] - justifyOffsetX[i];
                        vx = compVX[i];
                        total = rValue * Math.abs(vx) + width;
                        if (total > maxWidthLeft) {
                            iLeft = i;
                            labelWidthLeft = width;
                            maxWidthLeft = total;
                        }
                        break;
                    case 1:
                        width = labelWidth[i] / 2d;
                        vx = compVX[i];
                        total = rValue * Math.abs(vx) + width;
                        if (total > maxWidthLeft) {
                            iLeft = i;
                            labelWidthLeft = width;
                            maxWidthLeft = total;
                        }
                        break;
                }
            }
        } else {
            // Without first-subgroup labels the left reach is just the trial outer radius, and
            // iLeft picks the most leftward spoke.
            maxWidthLeft = out;
            labelWidthLeft = out;
            double maxVX = compVX[0];
            for (i = 0; i < nVertex; i++) {
                double vx = compVX[i];
                if (vx > 0d) continue;
                if (vx < maxVX) {
                    iLeft = i;
                    maxVX = vx;
                }
            }
        }


        double labelWidthRight = 0d;
        double maxWidthRight = 0d;
        int iRight = 0;
        // This mirrors the left case on the last subgroup, counting left-justified (0) and
        // centered labels.
        if (labelLast) {
            double[] v = dataModel.getVertices(igrpUpper);
            for (i = 0; i < nVertex; i++) {
                double rValue = in + dif * v[i];
                rValue = Math.min(rValue, bd);
                double width;
                double vx;
                double total;
                switch(justifyHorizontal[i]) {
                    case 0:
                        width = labelWidth[i] + justifyOffsetX[i];
                        vx = compVX[i];
                        total = rValue * Math.abs(vx) + width;
                        if (total > maxWidthRight) {
                            iRight = i;
                            labelWidthRight = width;
                            maxWidthRight = total;
                        }
                        break;
                    case 2:
                        break;
                    case 1:
                        width = labelWidth[i] / 2d;
                        vx = compVX[i];
                        total = rValue * Math.abs(vx) + width;
                        if (total > maxWidthRight) {
                            iRight = i;
                            labelWidthRight = width;
                            maxWidthRight = total;
                        }
                        break;
                }
            }
        } else {
            maxWidthRight = out;
            labelWidthRight = out;
            double maxVX = compVX[0];
            for (i = 0; i < nVertex; i++) {
                double vx = compVX[i];
                if (vx < 0d) continue;
                if (vx > maxVX) {
                    iRight = i;
                    maxVX = vx;
                }
            }
        }

        // 2. now actually compute radius, inner factor, out, diff & boundary
        double niceSpace = (QCMargins.getStarBetweenOffset());
        double margin;
        double radius;
        boolean symmetricMargins = true;
        boolean bdClip = false;

        if (!symmetricMargins) {
            double width = (labelWidthLeft + labelWidthRight);
            xinc = axisLength - width;

            double vxLeft = Math.abs(compVX[iLeft]);
            double vxRight = Math.abs(compVX[iRight]);
            xinc /= vxLeft + (nTick - 1) + vxRight;
            margin = 0d;
            radius = 0d;
        } else if (maxWidthLeft > maxWidthRight) {
            // The wider side sets a symmetric margin. The rest of the axis is split into nTick-1
            // gaps between star centers, and each gap holds two radii. With axisLength 600, margin
            // 74 and nTick 10, (600-148)/9/2 is about 25.1 before niceSpace is subtracted. nTick
            // must be above 1.
            margin = maxWidthLeft;
            radius = (axisLength - 2d * margin) / (nTick - 1d) / 2d ;
            radius = radius - niceSpace;
            // A fixed outer keeps radiusOut; only a computed one takes the new radius.
            out = outer == -1d ? radius : radiusOut;
            in = inner == -1d ? (starType == AQCStar.StarType.CORONA ? out / 2d : out / 3d) : inner;
            dif = out - in;
            bd = out * 2d;

            if (bdClip) {
                double[] v = dataModel.getVertices(igrpLower);

                double vLeft = v[iLeft];
                double vxLeft = Math.abs(compVX[iLeft]);

                bd = xinc / vLeft;
                double rValue = in + dif * vLeft;
                rValue = Math.min(rValue, bd);

                double total = rValue * vxLeft;

                radius = total - niceSpace;

                out = outer == -1d ? radius : radiusOut;
                in = inner == -1d ? (starType == AQCStar.StarType.CORONA ? out / 2d : out / 3d) : inner;
                dif = out - in;
                bd = out * 2d;
            }
        } else {
            margin = maxWidthRight;
            radius = (axisLength - 2d * margin) / (nTick - 1d) / 2d ;
            radius = radius - niceSpace;
            out = outer == -1d ? radius : radiusOut;
            in = inner == -1d ? (starType == AQCStar.StarType.CORONA ? out / 2d : out / 3d) : inner;
            dif = out - in;
            bd = out * 2d;

            if (bdClip) {
                    double[] v = dataModel.getVertices(igrpUpper);

                    double vRight = v[iRight];
                    double vxRight = Math.abs(compVX[iRight]);
                    bd = xinc / vRight;
                    double rValue = radiusIn + radiusDif * vRight;
                    rValue = Math.min(rValue, radiusBD);

                    double total = rValue * vxRight;

                    radius = total - niceSpace;
                    out = outer == -1d ? radius : radiusOut;
                    in = inner == -1d ? (starType == AQCStar.StarType.CORONA ? out / 2d : out / 3d) : inner;
                    dif = out - in;
                    bd = out * 2d;
            }
        }


        // Without saveRadius the model's radii stay unchanged and only the margin is returned.
        if (saveRadius) {
            setRadius(computed ? radius : out, in);

            // The glyph offset always gets the computed radius, even when a fixed outer radius is
            // kept.
            QCShewhart.setGlyphOffset(radius);
        }

        // The margin is the label reach of the wider side, measured with the trial radii rather
        // than the new one.
        return margin;
    }

    public void setLabelStyle(TextStyle style) {
        labelStyle = style;
    }

    public double getLabelWidthMax() {return labelWidthMax;}


    /***
     Set the radius The radius is set by
     an outer and inner radius.
     @param outer the outer radius.
     @param inner the inner radius.
     **/
    public void setRadius(double outer, double inner) {
        setRadiusOut(outer, inner);
    }

    public void setRadiusOut(double outer, double inner) {
        AQCStar.StarType starType = star.getStarType();

        radiusOut = outer;
        // An inner of -1 derives the inner radius: half of outer for corona stars, a third
        // otherwise. With outer 30 that gives inner 15 or 10, mid 22.5 or 20, and clip 60.
        radiusIn = inner == -1d ? (starType == AQCStar.StarType.CORONA ? radiusOut / 2d : radiusOut / 3d) : inner;
        radiusDif = radiusOut - radiusIn;
        radiusMid = (radiusIn + radiusOut) / 2d;
        radiusBD = radiusOut * 2d;
    }


    /**
     * Get the radius.
     * @return double
     */
    public double getRadius() { return radiusOut; }

    /**
     * @param r double
     */
    public void setRadiusInner(double r) {




        // Sets only this field; radiusDif, radiusMid and radiusBD are not recomputed, so use
        // setRadius to keep them consistent.
        radiusIn = r; }
    /**
     * Get the inner radius.
     * @return double
     */
    public double getRadiusInner() { return radiusIn; }

    /**
     * @param r double
     */
    public void setRadiusOuter(double r) {




        // Sets only this field; the derived radii keep their old values.
        radiusOut = r; }

    /**
     * Get the outer radius.
     * @return double
     */
    public double getRadiusOuter() { return radiusOut; }

    /**
     * @param r double
     */
    public void setRadiusMid(double r) {




        radiusMid = r; }
    /**
     * Get the mid radius, initialized to the average of the inner and outer radii.
     * @return double
     */
    public double getRadiusMid() { return radiusMid; }

    /**
     * @param r double
     */
    public void setRadiusDif(double r) {




        radiusDif = r; }
    /**
     * Get the difference between the inner and outer radii.
     * @return double
     */
    public double getRadiusDif() { return radiusDif; }

    /**
     * @param r double
     */
    public void setRadiusClip(double r) {




        radiusBD = r; }
    /**
     * Get the clipping radius.
     * @return double
     */
    public double getRadiusClip() { return radiusBD; }
}
