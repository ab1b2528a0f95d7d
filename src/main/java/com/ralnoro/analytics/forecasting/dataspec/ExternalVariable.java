package com.ralnoro.analytics.forecasting.dataspec;

/**
 * Describes an external variable which is defined as a input roll variable
 * or a diagnose roll or output roll variable. 
 * 
 */
public interface ExternalVariable extends DataVariable {
    /** 
     * Input role variables.
     */
    /** Prediction role independent variable */
    public static final int EXTERNAL_PREDICTION_ROLE = 31;

    /**
     *  Output role variables
     */
    /** Standard deviation role independent variable */
    public static final int EXTERNAL_STANDARD_DEVIATION_ROLE = 32;
    
    /** Upper confidence role independent variable */
    public static final int EXTERNAL_UPPER_CONFIDENCE_ROLE = 33;
    
    /** Lower confidence role independent variable */
    public static final int EXTERNAL_LOWER_CONFIDENCE_ROLE = 34;

    
    
	/**
	 * Returns the external role.
	 * 
	 * @return the observed role or timeId role of the variable.
	 */
	public int getExternalRole();
	
	/**
	 * Sets the external role.
	 * @param role
	 */
	public void setExternalRole(int role);
	
}
