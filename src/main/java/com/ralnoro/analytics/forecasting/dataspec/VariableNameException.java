package com.ralnoro.analytics.forecasting.dataspec;

/**
 * This exception is thrown by APIs to provide feedback to the consumer of the public API indicating some data specification variable naming
 * error.
 * 
 */
public class VariableNameException extends DataSpecificationException {

    /**
     * Stays null unless the four-argument constructor or setVariableName supplies it. The
     * three-argument and cause constructors leave it null.
     */
    private String variableName;

    /**
     * Constructs a new VariableNameException.
     * 
     * @param message the detail message describing the exceptional condition in English.
     * @param messageKey the key of the error message associated with the exceptional condition.
     * @param messageArgs the arguments for the error message associated with the exceptional condition.
     * @param variableName the name of the variable
     * 
     */
    public VariableNameException(String message, int messageKey, String[] messageArgs, String variableName) {
        // Unlike the other constructors, this one records the variable name at construction time.
        super(message, messageKey, messageArgs);
        this.variableName = variableName;
    }

    /**
     * Constructs a new VariableNameException.
     * 
     * @param message the detail message describing the exceptional condition in English.
     * @param messageKey the key of the error message associated with the exceptional condition.
     * @param messageArgs the arguments for the error message associated with the exceptional condition.
     * 
     */
    public VariableNameException(String message, int messageKey, String[] messageArgs) {
        super(message, messageKey, messageArgs);
    }

    /**
     * Constructs a new VariableNameException.
     * 
     * @param message the detail message describing the exceptional condition in English.
     * @param messageKey the key of the error message associated with the exceptional condition.
     * @param messageArgs the arguments for the error message associated with the exceptional condition.
     * @param cause the underlying exception cause.
     * 
     */
    public VariableNameException(String message, int messageKey, String[] messageArgs, Exception cause) {
        // Keeps the underlying exception as the cause, but the variable name stays null until it
        // is set.
        super(message, messageKey, messageArgs, cause);
    }

    /**
     * Gets the name of the variable
     * @return  the name of the variable
     */
    public String getVariableName() {
        return variableName;
    }

    /**
     * sets the name of the variable
     * @param variableName  the name of the variable
     */
    public void setVariableName(String variableName) {
        // VariableAndModelNameValidator calls this after the three-argument constructor so that
        // every exception it throws carries the name.
        this.variableName = variableName;
    }

}
