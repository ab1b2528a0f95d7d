package com.ralnoro.analytics.forecasting;

/**
 * One parameter estimate: its value with standard error, t value and p value, along with
 * descriptive attributes such as variable type, lag and shift.
 */
public interface ParameterEstimate {

	boolean isDifferent(ParameterEstimate est);
	
	/**
	 * @return the type of this ParameterEstimate. 
	 */
	String getVariableType();
	String getTransformation();
	String getComponent();	
	int    getFactor();
	int    getLag();
	int    getShift();
	
	/**
	 * @return the parameter name
	 */
	String getParameterName();
	String getLabel();	// a user friendly variant for the name 
	
	String getScore();

	/**
	 * @return the parameter value
	 */
	double getValue();
	double getStandardError();

	/**
	 * @return the parameter T value
	 */
    double getTValue();

    /**
     * @return the parameter P value
     */
    double getPValue();

    /**
     * @return the parameter status
     */
    int    getStatus();
    
    String getModelVariableName();
    String getDataSetVariableName();

}
