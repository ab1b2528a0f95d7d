package com.ralnoro.analytics.forecasting.client.api.dataspec;

/**
 * An interface derived from {@link DataVariable} specific to the Input family of
 * variables. <b>It is intended as the common type for all the
 * Independent type of variables.</b>
 */
public interface InputVariable extends DataVariable {
    /* Independent Roles for Inputs */
    static final int INDEPENDENT_DETERMINISTIC_ROLE = 0x00000015;
    /**
     * The three roles are consecutive codes 0x15, 0x16 and 0x17, which are 21, 22 and 23 in
     * decimal. getIndependentRole returns one of them.
     */
    static final int INDEPENDENT_STOCHASTIC_ROLE    = 0x00000016;
    static final int INDEPENDENT_CONTOLLED_ROLE     = 0x00000017;

    /**
     * The REQUIRED values are compared as these exact strings, parentheses included, for example
     * "YES(POSITIVE)". The short forms listed on setREQUIRED (YES-P and the like) name these same
     * constants and are not separate accepted spellings.
     */
    static final String REQUIRED_NO = "NO";
    static final String REQUIRED_MAYBE = "MAYBE";
    static final String REQUIRED_YES = "YES";
    static final String REQUIRED_YES_POSITIVE = "YES(POSITIVE)";
    static final String REQUIRED_YES_NEGATIVE = "YES(NEGATIVE)";
    static final String REQUIRED_MAYBE_POSITIVE = "MAYBE(POSITIVE)";
    static final String REQUIRED_MAYBE_NEGATIVE = "MAYBE(NEGATIVE)";

    /**
     * Gets the independentVariable role of the variable.
     * @return independentVariable role of this variable
     * {@link #INDEPENDENT_DETERMINISTIC_ROLE},{@link #INDEPENDENT_STOCHASTIC_ROLE},
     * {@link #INDEPENDENT_CONTOLLED_ROLE}
     */
    public int getIndependentRole();

    /**
     * Sets the independent role of the variable.
     *
     * @param independentRole independent role of this variable. Valid values for independent roles are:
     * {@link #INDEPENDENT_DETERMINISTIC_ROLE}, {@link #INDEPENDENT_STOCHASTIC_ROLE},
     * {@link #INDEPENDENT_CONTOLLED_ROLE}.
     * @throws DataVariableException in an error condition occurs.
     */
    public void setIndependentRole(int independentRole) throws DataVariableException;


    /**
     * Sets the REQUIRED attribute value of the variable.
     * @param reqVal One of the values of the array returned by {@link #getREQUIREDOptionsList()}:
     * NO, MAYBE, YES, YES-P, YES-N, MAYBE-P, MAYBE-N
     */
    public void setREQUIRED(String reqVal) throws DataSpecificationException;


    /** The REQUIRED attribute value for this variable	 */
    public String getREQUIRED();


    /**
     * Valid REQUIRED values for this variable.
     * @return The string array of REQUIRED attributes. See {@link #setREQUIRED(String)}
     */
    public String[] getREQUIREDOptionsList();

}
