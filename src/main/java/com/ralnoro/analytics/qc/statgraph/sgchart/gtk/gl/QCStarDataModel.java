package com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl;

import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.AQCStar;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;

/**
 * Holds per-observation vertex values, range flags and spoke radii, all indexed
 * [observation][vertex].
 */
public class QCStarDataModel
{
    /**
     * Controlling view.
     */
    private QCStar star;
    /**
     * Companion graph model.
     */
    private QCStarGraphModel graphModel;
    /**
     * References to the axis of the spokes of a starburst chart.
     */
    private Variable[] vertexVars;
    /**
     * Reference to the variable that normally represents the center
     * line for a starburst chart.
     */
    private Variable yVar;
    /**
     * Number of axis/spokes in the starburst chart.
     */
    private int nVertex;
    /**
     * The number of observations in a starburst chart.
     */
    private int nObs;
    /**
     * Flags indicating if the raw values of the starburst chart
     * are less than 0.
     */
    private boolean[][] vLow;
    /**
     * Flags indicating if the raw values of the starburst chart
     * are greater than 1.
     */
    private boolean[][] vHigh;
    /**
     * Flags indicating if the raw values of the starburst chart
     * are less than 0 or greater than 1.
     */
    private boolean[][] vOut;
    /**
     * The values of the starburst spokes.
     */
    private double[][] v;
    /**
     * Effective spoke value, clipped at the break-down radius.
     */
    private double[][] rValue;
    /**
     * Radius of the out crown.
     */
    protected double radiusOut;
    /**
     * Radius of the in crown.
     */
    protected double radiusIn;
    /**
     * Radius from in-crown to out-crown.
     */
    protected double radiusDif;
    /**
     * Average radius of in and out crowns.
     */
    protected double radiusMid;
    /** 
     * Radius at which spoke values are clipped.
     */
    protected double radiusBD;
    /**
     * Default constructor.
     *
     */
    public QCStarDataModel()
    {
        // This constructor leaves graphModel null until setGraphModel is called.
        super();
    }

    /**
     * Constructor that sets the graph model.
     */
    public QCStarDataModel(QCStarGraphModel model)
    {
        graphModel = model;
    }

    /**
     * Sets the controlling view.
     */
    public void setView(QCStar in) {
        this.star = in;
    }

    /**
     * Sets the variable normally associated with only the center of a starburst chart.
     */
    public void setY(Variable y) {
        yVar = y;
    }

    /**
     * Gets the variable normally associated with only the center of a starburst chart.
     */
    public Variable getY() {
        return yVar;
    }

    /**
     * Corresponding to the spokes of a starburst chart.
     */
    public void setVertexVars(Variable[] vars) {
        // vars must be non-empty. nObs is taken from the first variable, and the arrays are
        // resized only by the next build.
        nObs = vars[0].getValueCount();
        nVertex = vars.length;
        vertexVars = vars;
    }

    /**
     * Read the variables for building a starburst chart.
     */
    public boolean build()
    {
        // The arrays are reallocated on each call. Set the radii before calling, since
        // readVertices uses radiusIn, radiusDif and radiusBD.
        this.readVertices();

        return true;
    }

    /**
     * Read the vertex data.
     */
    private void readVertices()
    {
        this.v = new double[nObs][nVertex];
        this.rValue = new double[nObs][nVertex];
        this.vLow = new boolean[nObs][nVertex];
        this.vHigh = new boolean[nObs][nVertex];
        this.vOut = new boolean[nObs][nVertex];

        for (int i = 0; i < nObs; i++) {
            for (int j = 0; j < nVertex; j++) {
                // Every vertex variable must be a NumericVectorVariable, or the cast throws
                // ClassCastException.
                NumericVectorVariable vertexVar = (NumericVectorVariable)vertexVars[j];
                double d;

                try {
                    d = vertexVar.value.getValue(i);
                } catch (MissingValueException mve) {
                    // A missing value takes its double form. If that is NaN, all three flags are
                    // false and rValue becomes NaN.
                    d = mve.getMissingValue().getDoubleValue();
                }

                // assign raw value
                v[i][j] = d;
                // set low flag
                vLow[i][j] = d < 0;
                // set high flag
                vHigh[i][j] = d > 1;
                // set out of control flag
                vOut[i][j] = d < 0 || d > 1;
                // With radiusOut 90 on a non-corona star, radiusIn is 30, radiusDif 60 and
                // radiusBD 180. Then d=0 gives 30, d=1 gives 90, and d=3 gives 210, which is
                // clipped to 180. Negative d gives values below radiusIn and is not clipped.
                d = radiusIn + (radiusDif * d);
                // Set clipped spoke value
                d = Math.min(d, radiusBD); 
                rValue[i][j] = d;
            }
        }
    }

    /**
     * Indicates if this data model has vertex values.
     */
    public boolean hasVertices()
    {
        // True only after build with at least one vertex variable.
        return (v != null && nVertex != 0);
    }

    /**
     * Gets the vertex values.
     */
    public double[][] getVertices()
    {
        // These getters return the internal arrays, so changes made by the caller change the
        // model.
        return v;
    }

    /**
     * Gets the vertex values of one observation.
     */
    public double[] getVertices(int i)
    {
        return v[i];
    }

    /**
     * Gets the vertex variables used by one to build the chart.
     */
    public Variable[] getVertexVars()
    {
        return vertexVars;
    }

    /**
     * Sets the companion graph model.
     */
    public void setGraphModel(QCStarGraphModel model) {
        this.graphModel = model;
    }

    /**
     * Number of axis or spokes on a starburst chart.
     */
    public int getNVertices() {
        return this.nVertex;
    }

    /**
     * Number of observations in a starburst chart.
     */
    public int getNObs() {
        return this.nObs;
    }

    /**
     * Returns flag indicating if the raw value is less than zero.
     */
    public boolean getVLow(int igrp, int ivertex) {
        return this.vLow[igrp][ivertex];
    }

    /**
     * Returns array of flags indicating if the raw value is less than zero.
     */
    public boolean[] getVLow(int igrp) {
        return this.vLow[igrp];
    }

    /**
     * Returns array of arrays of flags indicating if the raw value is less than zero.
     */
    public boolean[][] getVLow() {
        return this.vLow;
    }

    /**
     * Returns flag indicating if the raw value is greater than 1.
     */
    public boolean getVHigh(int igrp, int ivertex) {
        return this.vHigh[igrp][ivertex];
    }

    /**
     * Returns array of flags indicating if the raw value is greater than 1.
     */
    public boolean[] getVHigh(int igrp) {
        return this.vHigh[igrp];
    }

    /**
     * Returns array of arrays of flags indicating if the raw value is greater than 1.
     */
    public boolean[][] getVHigh() {
        return this.vHigh;
    }

    /**
     * Returns flag indicating if the raw value is not within the range [0,1].
     */
    public boolean getVOut(int igrp, int ivertex) {
        return this.vOut[igrp][ivertex];
    }

    /**
     * Returns array of flags indicating if the raw value is not within the range [0,1].
     */
    public boolean[] getVOut(int igrp) {
        return this.vOut[igrp];
    }

    /**
     * Returns array of arrays of flags indicating if the raw value is not within the range [0,1].
     */
    public boolean[][] getVOut() {
        return this.vOut;
    }

    /**
     * Returns array of radius values in polar coordinates for the transformed data.
     */
    public double[] getRValue(int igrp) {
        return this.rValue[igrp];
    }

    /**
     * Returns radius value in polar coordinates for the transformed data.
     */
    public double getRValue(int igrp, int ivertex) {
        return this.rValue[igrp][ivertex];
    }

    /**
     * Sets all the radii used for determining how far each
     * vertex is from the center of the chart.
     *
     * @param r The outer (largest in magnitude) radius value.
     */
    public void setRadius(double r)
    {
        // Delegates to setRadiusOut, so all derived radii are recomputed.
        this.setRadiusOut(r);
    }

    /**
     * Gets the outer radius.
     */
    public double getRadius()
    {
        return radiusOut;
    }

    /**
     * Sets the out crown radius and derives the other radii from it.
     */
    public void setRadiusOut(double r)
    {
        radiusOut = r;
        // star must already be set through setView. A CORONA star uses half the outer radius,
        // others a third; radiusOut 90 gives 45 or 30, and radiusMid 60 for the non-corona case.
        radiusIn = star.type == AQCStar.StarType.CORONA ?
                       radiusOut / 2 :
                       radiusOut / 3;
        radiusDif = radiusOut - radiusIn;
        radiusMid = (radiusIn + radiusOut) / 2.;
        radiusBD = radiusOut * 2.;
    }

    /**
     * Set the inner radius.
     */
    public void setRadiusInner(double r)
    {
        // This and the other single-radius setters change only their own field. Call them after
        // setRadiusOut, because a later setRadiusOut overwrites them.
        radiusIn = r;
    }

    /**
     * Gets the in crown radius.
     */
    public double getRadiusInner()
    {
        return radiusIn;
    }

    /**
     * Sets the out crown radius.
     */
    public void setRadiusOuter(double r)
    {
        radiusOut = r;
    }

    /**
     * Gets the out crown radius.
     */
    public double getRadiusOuter()
    {
        return radiusOut;
    }

    /**
     * Sets the break-down radius.
     */
    public void setRadiusClip(double r)
    {
        radiusBD = r;
    }

    /**
     * Gets the break-down radius.
     */
    public double getRadiusClip()
    {
        return radiusBD;
    }

    /**
     * Sets the inner-outer crowns middle radius.
     */
    public void setRadiusMid(double r)
    {
        radiusMid = r;
    }

    /**
     * Gets the inner-outer crowns middle radius.
     */
    public double getRadiusMid()
    {
        return radiusMid;
    }

    /**
     * Sets the radial range between the in crown radius and out crown radius.
     */
    public void setRadiusDif(double r)
    {
        radiusDif = r;
    }

    /**
     * Gets the in crown to out crown radial range.
     */
    public double getRadiusDif()
    {
        return radiusDif;
    }
}
