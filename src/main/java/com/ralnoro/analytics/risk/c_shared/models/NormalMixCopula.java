package com.ralnoro.analytics.risk.c_shared.models;

/**
 * <p>
 * Title: $NormalMixCopula.java
 * </p>
 * <p>
 * Description: Interface for the NormalMixCopula
 * </p>
 *
 */


public interface NormalMixCopula extends EllipticalCopula {
    /**
     * Both arrays are set and read whole. This interface enforces no link between their lengths.
     */
    boolean hasAsymmetry();
    void setAsymmetry(boolean v);
    double[] getProbabilities();
    void setProbabilities(double[] p);
    double[] getVariances();
    void setVariances(double[] v);
}
