package com.ralnoro.analytics.mo.model.storedprocess;

import com.ralnoro.analytics.mo.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The StoredProcessReturnValue class represents the return value from a
 * stored process.
 */
public class StoredProcessReturnValue implements Serializable
{
	private static final long serialVersionUID = 1L;
	public static final String STATUS_KEY = "status";  //SUCCESS, FAILED or WARNING
	public static final String VALIDATION_STATUS_KEY = "validation_status";  //SUCCESS, FAILED or WARNING
	public static final String ERROR_CODE_KEY = "error_code";
	public static final String SUCCESS = "SUCCESS";
	public static final String FAILED = "FAILED";
	public static final String WARNING = "WARNING";
	public static final String INVALID_SETINIT_VALUE = "INVALID_SETINIT";	
	public static final String REQUIRED_CUSTOMER_COLUMNS_KEY = "required_cust_cols";
	public static final String FORMULA_VALIDATION_STATUS_KEY = "formula_validation_status";	
	public static final String FORMULA_VALIDATION_CODE_KEY = "formula_validation_rc";
    public static final String FORMULA_CONTAINS_UNDEFINED_MEASURES_AND_OR_OPERATORS_CODE = "117";
    public static final String FORMULA_CONTAINS_SYNTAX_ERRORS_CODE = "118";
    public static final String FORMULA_CONTAINS_A_CYCLE_CODE = "119";
	public static final String CALCULATED_MEASURE_NAMES_KEY = "calculated_measure_names"; 
	public static final String CALCULATED_MEASURE_TYPES_KEY = "calculated_measure_types";
	
	/**
	 * Pairs are split on "*", each name is split from its value on "=", and multiple values are
	 * split on "!". For example, "status=SUCCESS*calculated_measure_names=a!b" gives status
	 * "SUCCESS" and the name list ["a","b"].
	 */
	private static final String KEY_VALUE_DELIMITER = "=";
	private static final String MULTIPLE_VALUES_DELIMITER = "!";
	
	private String status = "";
	/**
	 * Stays -1 when the input has no "id" key.
	 */
	private int id = -1;
	private String validationStatus = "";
	/**
	 * Null until setErrorMessages is called, because the constructor does not fill it.
	 */
	private List errorMessages;
	private HashMap nameValuesMap;
	private String errorCode;
	private String storedProcessName = "";

	/**
	 * Constructs a StoredProcessReturnValue from a String representing a
	 * STP return value.
	 * @param nameValues A String containing one or more name values.
	 */
	public StoredProcessReturnValue(String nameValues)
	{
    	// Status and errorCode are null when their keys are missing. The success, error and
    	// warning checks then all return false.
    	nameValuesMap = createNameValuesMap(nameValues);
    	status =  (String)nameValuesMap.get(STATUS_KEY);
		errorCode = (String)nameValuesMap.get(ERROR_CODE_KEY);
    	// Without this key, validationStatus keeps its empty default, so containsValidationStatus
    	// returns false.
    	if (nameValuesMap.get(VALIDATION_STATUS_KEY) != null)
    	{
    		validationStatus = (String)nameValuesMap.get(VALIDATION_STATUS_KEY);
    	}
    	if (nameValuesMap.get("id") != null)
    	{
    		// A non-numeric id throws NumberFormatException.
    		id = Integer.parseInt((String)nameValuesMap.get("id"));
    	}
	}
	
	/**
	 * Creates a map of the name/values from the given string. The string
	 * containing the name value pairs is separated by an "*". Each name
	 * may contain multiple values which are separated by "!".
	 * @param nameValues A String containing one or more name values.
	 * @return HashMap containing the name values.
	 */
	private HashMap createNameValuesMap(String nameValues)
	{
		// StringTokenizer skips empty tokens, so "**" or a trailing "*" adds nothing, and an empty
		// string yields an empty map. A later pair with the same name replaces an earlier one.
		StringTokenizer tokenizer = new StringTokenizer(nameValues, "*");
    	HashMap map = new HashMap();
		String token =  "";
		
    	while (tokenizer.hasMoreTokens())
    	{
    		token = tokenizer.nextToken();
    		addToMap(map, token);
    	}
		return map;
		
	}
	
	/**
	 * Adds a name value pair to the map. A name may contain multiple values
	 * in which case the values are added to an ArrayList. This ArrayList is
	 * stored as the value for the given name in the map.
	 * @param map HashMap where the name values will be stored.
	 * @param token The name value pair to be stored in the map.
	 */
	private void addToMap(HashMap map, String token)
	{
		StringTokenizer tokenizer = new StringTokenizer(token, KEY_VALUE_DELIMITER);
		ArrayList values;

		// Each pair must hold a name and a value; a token without "=", or with nothing after it,
		// throws NoSuchElementException. Only the text up to a second "=" is kept, so "a=b=c"
		// stores "b" under "a".
		String key = tokenizer.nextToken();
		String value = tokenizer.nextToken();

		// A value containing "!" is stored as an ArrayList and any other value as a String, so
		// readers of the map must handle both types.
		if(containsMultipleValues(value))
		{
			values = parseValues(value);
			map.put(key, values);				
		}
		else
		{
			map.put(key, value);				
		}
	}
	
	/**
	 * Validates that a value contains a multiple values by checking for a
	 * delimiter.
	 * @param value String to check for multiple values.
	 * @return boolean indicating if the string contains multiple values.
	 */
	private boolean containsMultipleValues(String value)
	{
		return (value.indexOf(MULTIPLE_VALUES_DELIMITER) != -1);
	}
	
	/**
	 * Parses a string of multiple values into an ArrayList.
	 * @param valuesString String consisting of multiple values.
	 * @return The ArrayList of values.
	 */
	private ArrayList parseValues(String valuesString)
	{
    	ArrayList values = new ArrayList();
		// Empty pieces are skipped here too, so "a!" yields the one-element list ["a"].
		StringTokenizer tokenizer = new StringTokenizer(valuesString, MULTIPLE_VALUES_DELIMITER);
		String value;
		
		while (tokenizer.hasMoreTokens())
    	{
    		value = tokenizer.nextToken();
    		values.add(value);
    	}
				
		return values;
	}
	
	/**
     * This method identifies if the process was successful.
     * </p>
     * 
     * @return True if the process was successful, false otherwise.
     */
    public boolean isSuccess()
    {
        // Status comparisons ignore case, so "success" also counts as success.
        return SUCCESS.equalsIgnoreCase(status);
    }

    /**
     * This method identifies if the process had any errors.
     * </p>
     * 
     * @return True if the process had an error, false otherwise.
     */
   public boolean isError()
    {
        return FAILED.equalsIgnoreCase(status);
    }
 
   /**
    * This method identifies if the process returned a warning.
    * </p>
    * 
    * @return True if the process returned a warning, false otherwise.
    */
   public boolean isWarning()
    {
        return !StringUtil.isEmpty(status) && WARNING.equalsIgnoreCase(status);
    }

    /**
     * This method identifies if the validation status indicates errors.
     * </p>
     * 
     * @return True if the validations contained errors, false otherwise.
     */
   public boolean containsValidationErrors()
    {
        return !StringUtil.isEmpty(validationStatus) && FAILED.equalsIgnoreCase(validationStatus);
    }

    /**
     * This method identifies if the validation status indicates warnings.
     * </p>
     * 
     * @return True if the validations contained warnings, false otherwise.
     */
   public boolean containsValidationWarnings()
    {
        return !StringUtil.isEmpty(validationStatus) && WARNING.equalsIgnoreCase(validationStatus);
    }
   
   /**
    * This method identifies if validation status information was returned.
    * </p>
    * 
    * @return True if validation information is available; false otherwise.
    */
   public boolean containsValidationStatus()
   {
       return !StringUtil.isEmpty(validationStatus);
   }

	/**
	 * Gets the errorCode from this StoredProcessReturnValue.
	 * @return String representing errorCode from this StoredProcessReturnValue.
	 */
	public String getErrorCode()
	{
		return errorCode;
	}

	/**
	 * Gets the errorMessageList from this StoredProcessReturnValue.
	 * @return List containing the errorMessages.
	 */
	public List getErrorMessages()
	{
		return errorMessages;
	}

	/**
	 * Gets the value for given name.
	 * @return String containing the value for the given name.
	 */
	public String getValue(String key)
	{
		// Use only for single-valued names, because a name stored as a list fails this String cast
		// with ClassCastException. A missing name returns null.
		return (String)nameValuesMap.get(key);
	}

	/**
	 * Sets the errorMessageList for this StoredProcessReturnValue.
	 * @param errorMessages List containing the errorMessages.
	 */
	public void setErrorMessages(List errorMessages)
	{
		this.errorMessages = errorMessages;
	}

	/**
	 * Gets the status string from this StoredProcessReturnValue.
	 * @return The status string from this StoredProcessReturnValue.
	 */
	public String getStatus()
	{
		return status;
	}

	/**
	 * Gets an int containing an identifier for this StoredProcessReturnValue.
	 * @return int containing the identifier
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * Gets the map of name value pairs.
	 * @return the HashMap of name value pairs.
	 */
	public HashMap getNameValues()
	{
		// Returns the live map, not a copy.
		return nameValuesMap;
	}


	/**
	 * Gets a String containing the stored process name.
	 * @return The stored process name.
	 */
	public String getStoredProcessName()
	{
		return storedProcessName;
	}
	
	/**
	 * Sets a String containing the stored process name.
	 * @param storedProcessName String containing the stored process name.
	 */
	public void setStoredProcessName(String storedProcessName)
	{
		this.storedProcessName = storedProcessName;
	}
	
	/**
	 * Checks if validations failed for a measure formula.
	 * @return True if there are errors, false otherwise.
	 */
	public boolean containsMeasureFormulaValidationErrors()
	{
		String formulaValidationStatus = (String)nameValuesMap.get(FORMULA_VALIDATION_STATUS_KEY);
		// Unlike the status checks, this comparison is case-sensitive. A missing key returns
		// false.
		return FAILED.equals(formulaValidationStatus);
	}			

	/**
     * This method identifies if the measure formula contained undefined measures and/or operators.
     * </p>
     * 
     * @return True if the measure formula contains undefined measures and/or operators.
	 */
	public boolean isMeasureContainsUndefinedMeasuresAndOrOperators()
	{
		// The code is compared as an exact string. A missing key returns false for all three
		// formula checks.
		String formulaValidationCode = (String)nameValuesMap.get(FORMULA_VALIDATION_CODE_KEY);
		return (FORMULA_CONTAINS_UNDEFINED_MEASURES_AND_OR_OPERATORS_CODE.equals(formulaValidationCode));
	}			
	
	/**
     * This method identifies if the measure formula contained syntax errors.
     * </p>
     * 
     * @return True if the measure formula contained syntax errors.
	 */
	public boolean isMeasureContainsSyntaxErrors()
	{
		String formulaValidationCode = (String)nameValuesMap.get(FORMULA_VALIDATION_CODE_KEY);
		return (FORMULA_CONTAINS_SYNTAX_ERRORS_CODE.equals(formulaValidationCode));
	}	
	
	/**
     * This method identifies if the measure formula contained a cycle.
     * </p>
     * 
     * @return True if the measure formula contained a cycle.
	 */
	public boolean isMeasureContainsCycle()
	{
		String formulaValidationCode = (String)nameValuesMap.get(FORMULA_VALIDATION_CODE_KEY);
		return (FORMULA_CONTAINS_A_CYCLE_CODE.equals(formulaValidationCode));
	}	
	
	/**
	 * Gets the names of the calculated measures
	 * @return Object The object containing the names of the calculated measures
	 */
	public Object getCalculatedMeasureNames()
	{
		// Returns a String when a single name was sent and an ArrayList when names were joined by
		// "!". Returns null when the key is absent.
		return nameValuesMap.get(CALCULATED_MEASURE_NAMES_KEY);
	}

	/**
	 * Gets the types of the calculated measures
	 * @return Object The object containing the types of the calculated measures
	 */
	public Object getCalculatedMeasureTypes()
	{
		return nameValuesMap.get(CALCULATED_MEASURE_TYPES_KEY);
	}

	/**
     * This method checks if the value for error code in the return value indicates 
     * that the SETINIT is invalid.
     * 
     * @return True if the SETINIT is valid.
	 */
	public boolean isSetinitValid()
	{
		String setinitValue = getErrorCode();
		// Returns true when no error code was returned. Only the exact value INVALID_SETINIT makes
		// it false.
		return !(INVALID_SETINIT_VALUE.equals(setinitValue));
	}

}
