package com.ralnoro.analytics.forecasting.diagnostics;

/**
 * Holds autocorrelation analysis results as double arrays. Instances come from
 * AutoCorrelationAnalysisFactory.createInstance(), not from a constructor here. Every quantity has
 * its own getter and setter pair.
 */
public interface AutoCorrelationAnalysis {

    /**
     * The time lags. They are double values, not int.
     */
    public double[] getTimeLag();

    public void setTimeLag(double[] timeLag);

    /**
     * The plain autocorrelations, together with the standard errors, normalized values,
     * probabilities and log probabilities in the accessors that follow. The inverse and partial
     * autocorrelations below repeat this same set of series.
     */
    public double[] getAutocorrelations();

    public void setAutocorrelations(double[] autocorrelations);

    public double[] getAutocorrelationStandardErrors();

    public void setAutocorrelationStandardErrors(double[] autocorrelationStandardErrors);

    /**
     * This is a double array, not a boolean array, as are the IACF and PACF counterparts.
     */
    public double[] getACFBeyondTwoStandardErrors();

    public void setACFBeyondTwoStandardErrors(double[] ACFBeyondTwoStandardErrors);

    public double[] getNormalizedAutocorrelations();

    public void setNormalizedAutocorrelations(double[] normalizedAutocorrelations);

    public double[] getAutocorrelationProbabilities();

    public void setAutocorrelationProbabilities(double[] autocorrelationProbabilities);

    public double[] getAutocorrelationLogProbabilities();

    public void setAutocorrelationLogProbabilities(double[] autocorrelationLogProbabilities);

    /**
     * The autocovariance has no inverse or partial counterpart in this interface.
     */
    public double[] getAutocovariance();

    public void setAutocovariance(double[] autocovariance);

    /**
     * @return the inverseAutocorrelations
     */
    public double[] getInverseAutocorrelations();

    /**
     * @param inverseAutocorrelations the inverseAutocorrelations to set
     */
    public void setInverseAutocorrelations(double[] inverseAutocorrelations);

    /**
     * @return the inverseAutocorrelationStandardErrors
     */
    public double[] getInverseAutocorrelationStandardErrors();

    /**
     * @param inverseAutocorrelationStandardErrors the inverseAutocorrelationStandardErrors to set
     */
    public void setInverseAutocorrelationStandardErrors(double[] inverseAutocorrelationStandardErrors);

    /**
     * @return the IACFBeyondTwoStandardErrors
     */
    public double[] getIACFBeyondTwoStandardErrors();

    /**
     * @param iACFBeyondTwoStandardErrors the IACFBeyondTwoStandardErrors to set
     */
    public void setIACFBeyondTwoStandardErrors(double[] iACFBeyondTwoStandardErrors);

    /**
     * @return the normalizedInverseAutocorrelations
     */
    public double[] getNormalizedInverseAutocorrelations();

    /**
     * @param normalizedInverseAutocorrelations the normalizedInverseAutocorrelations to set
     */
    public void setNormalizedInverseAutocorrelations(double[] normalizedInverseAutocorrelations);

    /**
     * @return the inverseAutocorrelationProbabilities
     */
    public double[] getInverseAutocorrelationProbabilities();

    /**
     * @param inverseAutocorrelationProbabilities the inverseAutocorrelationProbabilities to set
     */
    public void setInverseAutocorrelationProbabilities(double[] inverseAutocorrelationProbabilities);

    /**
     * @return the inverseAutocorrelationLogProbabilities
     */
    public double[] getInverseAutocorrelationLogProbabilities();

    /**
     * @param inverseAutocorrelationLogProbabilities the inverseAutocorrelationLogProbabilities to set
     */
    public void setInverseAutocorrelationLogProbabilities(double[] inverseAutocorrelationLogProbabilities);

    /**
     * @return the numberOfVarianceProducts
     */
    public double[] getNumberOfVarianceProducts();

    /**
     * @param numberOfVarianceProducts the numberOfVarianceProducts to set
     */
    public void setNumberOfVarianceProducts(double[] numberOfVarianceProducts);

    /**
     * @return the partialAutocorrelations
     */
    public double[] getPartialAutocorrelations();

    /**
     * @param partialAutocorrelations the partialAutocorrelations to set
     */
    public void setPartialAutocorrelations(double[] partialAutocorrelations);

    /**
     * @return the partialAutocorrelationStandardErrors
     */
    public double[] getPartialAutocorrelationStandardErrors();

    /**
     * @param partialAutocorrelationStandardErrors the partialAutocorrelationStandardErrors to set
     */
    public void setPartialAutocorrelationStandardErrors(double[] partialAutocorrelationStandardErrors);

    /**
     * @return the PACFBeyondTwoStandardErrors
     */
    public double[] getPACFBeyondTwoStandardErrors();

    /**
     * @param pACFBeyondTwoStandardErrors the PACFBeyondTwoStandardErrors to set
     */
    public void setPACFBeyondTwoStandardErrors(double[] pACFBeyondTwoStandardErrors);

    /**
     * @return the partialnormalizedAutocorrelations
     */
    public double[] getPartialNormalizedAutocorrelations();

    /**
     * @param partialnormalizedAutocorrelations the partialnormalizedAutocorrelations to set
     */
    public void setPartialNormalizedAutocorrelations(double[] partialnormalizedAutocorrelations);

    /**
     * @return the partialAutocorrelationProbabilities
     */
    public double[] getPartialAutocorrelationProbabilities();

    /**
     * @param partialAutocorrelationProbabilities the partialAutocorrelationProbabilities to set
     */
    public void setPartialAutocorrelationProbabilities(double[] partialAutocorrelationProbabilities);

    /**
     * @return the partialAutocorrelationLogProbabilities
     */
    public double[] getPartialAutocorrelationLogProbabilities();

    /**
     * @param partialAutocorrelationLogProbabilities the partialAutocorrelationLogProbabilities to set
     */
    public void setPartialAutocorrelationLogProbabilities(double[] partialAutocorrelationLogProbabilities);

    /**
     * @return the whiteNoiseTestStatistics
     */
    public double[] getWhiteNoiseTestStatistics();

    /**
     * @param whiteNoiseTestStatistics the whiteNoiseTestStatistics to set
     */
    public void setWhiteNoiseTestStatistics(double[] whiteNoiseTestStatistics);

    /**
     * @return the whiteNoiseTestProbabilities
     */
    public double[] getWhiteNoiseTestProbabilities();

    /**
     * @param whiteNoiseTestProbabilities the whiteNoiseTestProbabilities to set
     */
    public void setWhiteNoiseTestProbabilities(double[] whiteNoiseTestProbabilities);

    /**
     * @return the whiteNoiseTestLogProbabilities
     */
    public double[] getWhiteNoiseTestLogProbabilities();

    /**
     * @param whiteNoiseTestLogProbabilities the whiteNoiseTestLogProbabilities to set
     */
    public void setWhiteNoiseTestLogProbabilities(double[] whiteNoiseTestLogProbabilities);

}
