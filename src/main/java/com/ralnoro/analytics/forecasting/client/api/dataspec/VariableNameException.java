package com.ralnoro.analytics.forecasting.client.api.dataspec;

/**
 * This class is used to create an exception for invalid variable names in a dataset.
 */
public class VariableNameException extends DataSpecificationException
{
    /**
     * The version UID of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Set only by the factory methods below. The constructor is private, so every instance has
     * this set right after it is built.
     */
    private String variableName;

    /**
     * Creates a new <code>VariableNameException</code> for a named variable that is not a valid SAS name.
     *
     * @param name The variable name that is not a valid SAS name
     *
     * @return A new <code>VariableNameException</code> for the specified variable name that is not a valid SAS name
     */
    public static VariableNameException invalidName(String name)
    {
        // Message key 97. The name is the only message argument.
        VariableNameException e = new VariableNameException("VariableName: " + name +
                                                            " is not a valid SAS name and can not be used for project.",
                                                            97,
                                                            new String [] { name });
        e.variableName = name;
        return e;
    }

    /**
     * Creates a new <code>VariableNameException</code> for a named variable that is a reserved keyword.
     *
     * @param name The variable name that is a reserved keyword
     *
     * @return  A new <code>VariableNameException</code> for the specified variable name that is a reserved keyword
     */
    public static VariableNameException reservedName(String name)
    {
        // Message key 102. The name is the only message argument.
        VariableNameException e = new VariableNameException("Variable name: " + name +
                                                            " is a reserved keyword and can not be used for project.",
                                                            102,
                                                            new String [] { name });
        e.variableName = name;
        return e;
    }

    /**
     * Creates a new <code>VariableNameException</code> for a named variable that starts from a reserved prefix.
     *
     * @param name The variable name that starts from a reserved prefix
     * @param prefix The reserved prefix
     *
     * @return A new <code>VariableNameException</code> for the specified variable name that starts from a reserved prefix
     */
    public static VariableNameException reservedPrefix(String name, String prefix)
    {
        // Message key 101. The prefix appears only in the fallback text and is not in messageArgs,
        // so a message built from the key gets the name alone.
        VariableNameException e = new VariableNameException("VariableName: " + name +
                                                            " start from reserved prefix: '" + prefix + "' and can not be used for project.",
                                                            101,
                                                            new String [] { name });
        e.variableName = name;
        return e;
    }

    /**
     * Constructs an exception object for variable name.
     *
     * @param msg The variable name exception message
     * @param messageKey The variable name exception message key
     * @param messageArgs An array of arguments that are associated with this exception
     */
    private VariableNameException(String msg, int messageKey, String [] messageArgs)
    {
        super(msg, messageKey, messageArgs);
    }

    /**
     * Get the variable name corresponding to this exception.
     *
     * @return The variable name
     */
    public String getVariableName()
    {
        // Null only when the factory method was given a null name.
        return variableName;
    }
}
