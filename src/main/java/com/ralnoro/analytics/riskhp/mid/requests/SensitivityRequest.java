package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;
import java.util.List;

/**
 * Information related to a request to calculate sensitivities.
 */
public class SensitivityRequest extends Request implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -7249043264821413549L;

    /**
     * Create a request for sensitivity on the basis of first order derivatives.   
     * Excludes theta (second order derivative)
     * @param key Arbitrary key for the request.
     * @param outvar Output variable upon which to base the sensitivity
     *        calcuations
     * @param riskFactors List of values corresponding to the OutVar riskfactor
     *        values upon which to base sensitivity calculations.
     */
    public SensitivityRequest(List<String> key, int outvar, int[] riskFactors) {
        // Defaults theta to false, so only first-order sensitivities are requested.
        this(key, outvar, false, riskFactors);
    }

    /**
     * Create a request for sensitivity information, optionally including both
     * first and second order derivatives.
     * 
     * @param key Arbitrary key for the request.
     * @param outvar Output variable upon which to base the sensitivity
     *        calculations.
     * @param theta If true, then return second order derivatives.
     * @param riskFactors List of values corresponding to the OutVar riskfactor
     *        values upon which to calculate sensitivities.
     */
    public SensitivityRequest(List<String> key, int outvar, boolean theta, int[] riskFactors) {
        // The single outvar reaches the superclass as a one-element array. For example, outvar 7
        // becomes {7}. The second superclass argument is always null from this class.
        super(key, null, new int[]{outvar});
        this.theta = theta;
        // The array is stored by reference, so later changes the caller makes to it are seen by
        // this request.
        this.riskFactors = riskFactors;
    }
    /**
     * Set whether or not to calculate theta sensitivities (the second order
     * derivatives).
     *
     * @param theta If <code>true</code>, then theta-sensitivities
     * will be calculated.
     */
    public void setTheta(boolean theta) {
        this.theta = theta;
    }

    /**
     * Get whether or not to calculate theta sensitivities (the second order
     * derivatives).
     * @see #setTheta
     *
     * @return <code>true</code> if theta sensitivies should be calculated.
     */
    public boolean getTheta() {
        return this.theta;
    }
    private boolean theta;
    
    /**
     * Specify the output variable risk factor that should be used to prepare
     * the sensitivity information. The riskfactor value needs to correspond to
     * an actual value for the specified output variable. The corresponding ids
     * can be determined by calling getOutVarRFValues.
     *
     * @param riskFactors An array corresponding to the list of values of the
     * output variable risk factor that will be used when setting up the data
     * for the sensitivity calculations. These should correspond to the IDs
     * returned from getOutVarRFValues.
     *
     * @see com.ralnoro.analytics.riskhp.mid.beans.RiskFactor
     */
    public void setRiskFactors(int[] riskFactors) {
        this.riskFactors = riskFactors;
    }

    /**
     * Get the risk factor values upon which the risk factor will calculate
     * sensitives. The riskfactor value needs to correspond to IDs corresponding
     * to the output variable risk factor values. These IDs can be determined by
     * calling getOutVarRFValues with the output variable id.
     *
     * @return An array of ids corresponding to the values of the output
     * variable risk factor that will be used when setting up the data for the
     * sensitivity calculations.
     * @see com.ralnoro.analytics.riskhp.mid.beans.RiskFactor
     */
    public int[] getRiskFactors() {
        return this.riskFactors;
    }
    private int[] riskFactors;
    
    /**
     * Get the identification number of the filter cube to use for the sensitivity 
     * calculations.  If this value is not specified, then it will be assumed that
     * the full input space is desired.
     *
     * @return Identification number of the cube to use when calculating sensitivity 
     * calculations.
     */
    public int getCubeId() {
        return this.cubeId;
    }
    public void setCubeId(int cubeId) {
        this.cubeId = cubeId;
    }
    /**
     * Defaults to 0 if setCubeId is never called.
     */
    private int cubeId;


    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("sensitivity ["); 
        sb.append(super.toString());
        sb.append(" cubeID=" + this.cubeId);
        sb.append(" theta=");
        if (this.theta) {
            sb.append("included");
        } else {
            sb.append("excluded");
        }
        sb.append(" rfs [");
        // A null risk factor array prints as empty brackets.
        if (this.riskFactors != null) {
            for (int i = 0; i < this.riskFactors.length; i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(this.riskFactors[i]);
            }
        }
        sb.append("] ]");
        return sb.toString();
    }
}
