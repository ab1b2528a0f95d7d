package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.common.VariableList;

import org.apache.log4j.Logger;

/**
 * An expression evaluation context.
 */
public class ParseTreeExecutionContext extends ParseTreeContext 
{
	
	/////////////////////////////////////////////////////////////////////////////
	//
	// Member variables
	//
	/////////////////////////////////////////////////////////////////////////////
	
    private final String _clientTimeZoneID;
    /**
     * The time zone and logger are fixed at construction. Only the null-equality flag can change
     * afterward.
     */
    private final Logger _logger;

	/**
     * The desired behavior for variable equality operator for when one of them is null.
     * Defaults to true.
     */
    private boolean _allowNullValuedVariableEqualityComparison = true;

    /////////////////////////////////////////////////////////////////////////////
    //
    // Constructors
    //
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new execution context initialized with the provided instances. 
     * 
     * @param varList Client variable list - variable containers containing pre-initialized values.
     * @param userDefinedFunctionTable Lookup table of user-defined functions.
     * @param clientTimeZoneID The abbreviation of the evaluation client time zone (e.g. EST).
     * @param logger Logger instance for this execution.
     */
    public ParseTreeExecutionContext(VariableList varList,
            FunctionTable userDefinedFunctionTable,  
            String clientTimeZoneID,
            Logger logger )
    {
        // Time zone and logger are stored as given, with no check for null or format.
        super(varList, userDefinedFunctionTable);
        _clientTimeZoneID = clientTimeZoneID;
        _logger = logger;
    }

    /**
     * Creates a new execution context initialized with the provided instances. 
     * 
     * @param symbolTable The symbol table.
     * @param clientTimeZoneID The abbreviation of the evaluation client time zone (e.g. EST).
     * @param logger Logger instance for this execution.
     */
    public ParseTreeExecutionContext(SymbolTable symbolTable, 
            String clientTimeZoneID,
            Logger logger )  
    {
        super(symbolTable);
        _clientTimeZoneID = clientTimeZoneID;
        _logger = logger;
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    // Core Runtime Methods
    //
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Get the client time zone ID.
     * 
     * @return The client time zone, an abbreviation (e.g. EST).
     */
    public String getClientTimeZoneID() 
    {
        return _clientTimeZoneID;
    }

    /**
     * Get the system logger instance.
     * 
     * @return System logger instance.
     */
    public Logger getSystemLogger()
    {
        return _logger;
    }

    /**
     * Get the user logger instance. This is the same logger
     * as the system logger.
     * 
     * @return User logger instance.
     */
    public Logger getUserLogger()
    {
        // Returns the same instance as getSystemLogger, so user and system messages share one
        // logger and its level.
        return _logger;
    }

    /**
     * Gets flag indicating whether to allow calculating
     * variable equality/inequality when one of the 
     * variables is null.
     */
    public boolean getAllowNullValuedVariableEqualityComparison()
    {
    	return _allowNullValuedVariableEqualityComparison;
    }
    
    /**
     * Determines whether to allow calculating
     * variable equality/inequality when one of the 
     * variables is null.
     * 
     * The default behavior is allowed.
     */
    public void setAllowNullValuedVariableEqualityComparison(boolean value)
    {
    	// Equality comparisons made with this context after the call use the new value. The
    	// default stays true until this is called.
    	_allowNullValuedVariableEqualityComparison = value;
    }
}
