package com.ralnoro.analytics.forecasting.dataspec;

/**
 * Describes an input variable with an independent role and a REQUIRED property.
 *
 */
public interface InputVariable extends DataVariable {
    /** 
     * Independent variables roles.
     */
    /** Independent, deterministic role independent variable */
    public static final int INDEPENDENT_DETERMINISTIC_ROLE = 21;
    /** Independent, stochastic role independent variable */
    public static final int INDEPENDENT_STOCHASTIC_ROLE = 22;
    /** Independent, control role independent variable */
    public static final int INDEPENDENT_CONTOLLED_ROLE = 23;
    
    /**
     * REQUIRED values
     */
    /** Input variable is not expected to contribute to the model. */
    public static final String REQUIRED_NO = "NO";
    /** Input variable could be, but is not necessarily, to the model. */
    public static final String REQUIRED_MAYBE = "MAYBE";
    /** Input variable is expected to contribute to the model. */
    public static final String REQUIRED_YES = "YES";
    /** Input variable is expected to contribute to the model in a POSITIVE manner. */
    public static final String REQUIRED_YES_POSITIVE = "YES(POSITIVE)";
    /** Input variable is expected to contribute to the model in a NEGATIVE manner. */
    public static final String REQUIRED_YES_NEGATIVE = "YES(NEGATIVE)";
    /** Input variable could be, but is not necessarily, to the model in a POSITIVE manner. */
    public static final String REQUIRED_MAYBE_POSITIVE = "MAYBE(POSITIVE)";
    /** Input variable could be, but is not necessarily, to the model in a NEGATIVE manner. */
    public static final String REQUIRED_MAYBE_NEGATIVE = "MAYBE(NEGATIVE)";

    

	/**
	 * Returns the independent role.
	 * <li> INDEPENDENT_DETERMINISTIC_ROLE
	 * <li> INDEPENDENT_STOCHASTIC_ROLE
	 * <li> INDEPENDENT_CONTOLLED_ROLE
	 * 
	 * @return the independent role of the InputVariable.
	 */
	public int getIndependentRole();
	
	/**
	 * Sets the independent role.
	 * <li> INDEPENDENT_DETERMINISTIC_ROLE
	 * <li> INDEPENDENT_STOCHASTIC_ROLE
	 * <li> INDEPENDENT_CONTOLLED_ROLE
	 * 
	 * @param role the independent role of the InputVariable.
	 * @throws DataVariableException If the role is not in the list.  
	 */	public void setIndependentRole(int role) throws DataVariableException;
	
    /**
     * Sets the value of the REQUIRED property of the given Input Variable.
     * One of the following:
     * @see #REQUIRED_NO
     * @see #REQUIRED_MAYBE
     * @see #REQUIRED_MAYBE_NEGATIVE
     * @see #REQUIRED_MAYBE_POSITIVE
     * @see #REQUIRED_YES
     * @see #REQUIRED_YES_NEGATIVE
     * @see #REQUIRED_YES_POSITIVE
     * @param required the String constant for the required property.
     * @throws DataSpecificationException
     */
    public void setREQUIRED(String required) throws DataSpecificationException;    
    
    /**
     * Returns the required value of the Input Variable.
     * This is one of the following:
     * @see #REQUIRED_NO
     * @see #REQUIRED_MAYBE
     * @see #REQUIRED_MAYBE_NEGATIVE
     * @see #REQUIRED_MAYBE_POSITIVE
     * @see #REQUIRED_YES
     * @see #REQUIRED_YES_NEGATIVE
     * @see #REQUIRED_YES_POSITIVE
     * @return the String constant for the required property.
     */
    public String getREQUIRED();
    
    /**
     * Returns a list of strings representing the REQUIRED options of this Input Variable
     * Possible REQUIRED options are as follows:
     * @see #REQUIRED_NO
     * @see #REQUIRED_MAYBE
     * @see #REQUIRED_MAYBE_NEGATIVE
     * @see #REQUIRED_MAYBE_POSITIVE
     * @see #REQUIRED_YES
     * @see #REQUIRED_YES_NEGATIVE
     * @see #REQUIRED_YES_POSITIVE
     * 
     * @return
     */
    public String[] getREQUIREDOptionsList();

}
