package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;

import java.awt.Point;

/**
 *  QC Vary Line. This class manages a line attached to a variety of varying objects,
 *  handling attributes and coordinates with which the line may be displayed.
 *
 *
 */
public class QCVaryLine {

    protected Point origin;

    /**
     * Used to position labels on various vary lines.  These enumerations should
     * be added to as necessary.
     */
    public static enum LabelPos {
        /**
         * Integer codes 1 to 3 map to these constants in declaration order.
         */
        INNER_LEFT, INNER_RIGHT, OUTER_RIGHT;

        /**
         * Returns the LabelPos associated with the given integer,
         * defaulting to INNER_LEFT.
         *
         * @param i int
         * @return LabelPos
         */
        public static LabelPos fromInteger(int i) {
            // Any code outside 1 to 3, including 0 and negative values, gives INNER_LEFT.
            return fromInteger(i, INNER_LEFT);
        }

        /**
         * Returns the LabelPos associated with the given integer.
         *
         * @param i int
         * @param dflt LabelPos
         * @return LabelPos
         */
        public static LabelPos fromInteger(int i, LabelPos dflt) {
            LabelPos rc;
            switch(i) {
            case 1:
                rc = INNER_LEFT;
                break;
            case 2:
                rc = INNER_RIGHT;
                break;
            case 3:
                rc = OUTER_RIGHT;
                break;
            default:
                // Codes outside 1 to 3 return dflt, which may be null if the caller passes null.
                rc = dflt;
                break;
            }
            return rc;
        }
    };

    /**
     * Style values for this vary line.
     */
    protected LineAttrs lineStyle = new LineAttrs();

    protected boolean fixed = false;
    /**
     * Meaningful only while fixed is true. getValue() returns NaN otherwise, never a leftover
     * value.
     */
    protected double value = Double.NaN;
    protected double[][] data = (double[][]) null;
    protected int dataN = 0;

    public boolean phaseLimits = false;
    public double[][][] phaseData = (double[][][]) null;
    public int[] phaseDataN = null;
    public boolean[] phaseFixed = null;
    public double[] phaseValue = null;

    public double phaseTest = Double.NaN;


    /**
     * Data range of the vary line
     */
    protected DataRange range;
    /**
     * This class only initialises these fields. -1 is not a valid index, so it marks that no
     * non-missing value is known.
     */
    protected int lastNonMissingIndex = -1;
    protected double lastNonMissingValue = Double.NaN;


    /**
     * Response model for mapping data to phase index.
     */
    protected CRD model = null;

    /**
     * X variable associated with the line.
     */
    protected Variable xVar;

    /** Data variable */
    protected NumericVariable var;

    protected String varID;


    /**
     *  Sets the model predictor used to determine the phase of an individual line.
     *
     *  @param aModel [CRD]
     */
    public void setModel(CRD aModel) {
        model = aModel;
    }

    /**
     * Sets the model data variable to plot.
     *
     * @param v Variable
     */
    public void setVariable(NumericVariable v) {
        var = v;
    }

    /**
     * Gets the model data variable to plot.
     *
     * @return Variable
     */
    public NumericVariable getVariable() {
        return var;
    }

    /**
     * Sets the x variable.
     *
     * @param v Variable
     */
    public void setXVar(Variable v) {
        xVar = v;
    }

    /**
     * Gets the x variable.
     *
     * @return Variable
     */
    public Variable getXVar() {
        return xVar;
    }


    /**
     * Returns true if the value of this vary line is constant.
     *
     * @return boolean
     */
    public boolean fixed() {
        return fixed;
    }

    /**
     * Returns the constant value of this vary line. This is only valid if the
     * vary line is set to be constant, ie fixed() returns true.
     *
     * @see #fixed()
     * @return double
     */
    public double getValue() {
        return fixed ? value : Double.NaN;
    }

    /**
     * Returns the value of this vary line. If the value for this vary line
     * is associated with a model, the dependency model role is set to <i>role</i>,
     * otherwise the constant line value is returned.
     *
     * @param igrp int
     * @return double
     */
    public double getValue(int igrp) {
        double d;
        int role = -1;

        if (fixed) {
            d = value;
        }
        else {
            // A non-fixed line needs setModel first. When the column is available, igrp must be
            // within its length; when it is not, the result is NaN.
            d = model.isAvailable(role) ? model.getDoubleColumn(role)[igrp] : Double.NaN;
        }
        return d;
    }

    /**
     * Creates a ContinuousRangeToNumericMapper for this vary line to coordinates
     * defined by the given PositionEncoder.
     *
     * @param encoder PositionEncoder
     * @return ContinuousRangeToNumericMapper
     */
    public ContinuousRangeToNumericMapper getMapper(PositionEncoder encoder) {
        ContinuousRangeToNumericMapper mapper = new ContinuousRangeToNumericMapper();

        // The encoder's value map must be a ContinuousRangeToNumericMap in both branches, or the
        // cast fails. A fixed line feeds the constant value. Otherwise the mapper follows var, so
        // setVariable must be called before this.
        if (fixed) {
            mapper.input.setValue(value);
            mapper.setMap((ContinuousRangeToNumericMap) encoder.getValueMap());
        }
        else {
            ValueMap valueMap = encoder.getValueMap();
            mapper.setMap((ContinuousRangeToNumericMap) valueMap);
            mapper.input.connectFrom(var.value);
        }

        return mapper;

    }

    public int getLastNonMissingIndex() {
        return lastNonMissingIndex;
    }

    public double getLastNonMissingValue() {
        return lastNonMissingValue;
    }

    /**
     * Returns the end point for this vary line, that is, the location on the
     * horizontal axis of the last data value. This base implementation has
     * no end point and returns NaN.
     *
     * @return double
     */
    public double getEndPoint() {
        // NaN means the line has no end point.
        return Double.NaN;
    }
}
