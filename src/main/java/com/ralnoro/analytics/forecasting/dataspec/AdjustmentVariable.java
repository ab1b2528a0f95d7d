package com.ralnoro.analytics.forecasting.dataspec;

/**
 * An adjustment variable describes a set of adjustments that should be made to one or more
 * dependent variables before and after the application of a forecast model.
 */
public interface AdjustmentVariable extends DataVariable {

     /**
      * Defines that no operation is to be performed regarding this variable in regards to a dependent variable
      */
    public int ADJUSTMENT_NONE_OPERATION = 51;

    /**
     * Defines that the value of the adjustment is to be added to the dependent variable value.
     */
    public int ADJUSTMENT_ADD_OPERATION = 52;

    /**
     * Defines that the value of the adjustment is to be substracted from the dependent variable value.
     */
    public int ADJUSTMENT_SUBSTRACT_OPERATION = 53;

    /**
     * Defines that the value of the adjustment is to be multiplied with the dependent variable value.
     */
    public int ADJUSTMENT_MULTIPLY_OPERATION = 54;

    /**
     * Defines that the dependent variable value is to be divided by the value of the adjustment.
     */
    public int ADJUSTMENT_DIVIDE_OPERATION = 55;

    /**
     * Defines that the minimum of the adjustment and the dependent variable value is to be taken.
     */
    public int ADJUSTMENT_MIN_OPERATION = 56;

    /**
     * Defines that the maximum of the adjustment and the dependent variable value is to be taken.
     */
    public int ADJUSTMENT_MAX_OPERATION = 57;

    /**
     * Gets the operation to be performed before the application of the forecast model.
     * @return the operation to be performed.
     */
    public int getPreOperation ();

    /**
     * Sets the operation to be performed before the application of the forecast model.
     * @param operation
     */
    public void setPreOperation (int operation) throws DataVariableException;

    /**
     * Gets the operation to be performed after application of the forecast model
     * @return The forecast model post processing operation.
     */
    public int getPostOperation ();

    /**
     * Set the forecast model post processing operation.
     * @param operation The forecast model post processing operation.
     */
    public void setPostOperation (int operation) throws DataVariableException;

    /**
     * Gets the operation that is reverse to the one specified.
     * @param operation The operation whose reverse is to be detected.
     * @return The reverse operation.
     * @throws DataVariableException if the specified operation is not detected to be a valid operation supported
     * by this adjustment variable.
     */
    public int getReverseOperation (int operation) throws DataVariableException;

    /**
     * Gets a description of the operation
     * @param operation The operation for which a description is required
     * @return The operation description
     * @throws DataVariableException if the specified operation is not detected to be a valid operation supported
     * by this adjustment variable.
     */
    public String getOperationDescription (int operation) throws DataVariableException;

    /**
     * Gets a list of the names of the dependent variables that this adjustment variable
     * is linked to.
     * @return an array of dependent variable names.
     * @throws DataVariableException
     */
    public String[] getDependentVariableNames () throws DataVariableException;

    /**
     * Gets the dependent variable connected to this adjustment variable by the specified name.
     * @return the dependent variable.
     * @throws DataVariableException
     */
    public DependentVariable getDependentVariable (String dependentVariableName) throws DataVariableException;

}
