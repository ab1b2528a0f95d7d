package com.ralnoro.analytics.mo.model.storedprocess;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The StoredProcessReturnValueDO class represents the return value from a
 * stored process.
 */
public class StoredProcessReturnValueDO implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0, unlike StoredProcessReturnValue, whose id defaults to -1.
	 */
	private int id;
	private String storedProcessName = "";
	/**
	 * A new object reports success with no validation errors or warnings until these are set, so a
	 * caller that never sets them reports success.
	 */
	private StoredProcessExecutionStatus executionStatus = StoredProcessExecutionStatus.SUCCESS;
	private StoredProcessValidationStatus validationStatus = StoredProcessValidationStatus.NO_ERRORS_OR_WARNINGS;
	/**
	 * Messages, the result object and the name-value map stay null until set, so callers must
	 * check for null.
	 */
	private List  messages;
	private Object resultObject;
	private HashMap nameValuesMap;
	
	/**
	 * Default constructor
	 */
	public StoredProcessReturnValueDO()
	{
		
	}
	/**
	 * Gets an int containing an identifier for this StoredProcessReturnValueDO.
	 * @return int containing the identifier
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * Sets an int containing an identifier for this StoredProcessReturnValueDO.
	 * @param id int containing the identifier
	 */
	public void setId(int id)
	{
		this.id = id;
	}

	/**
	 * Gets the StoredProcessExecutionStatus of this StoredProcessReturnValueDO.
	 * @return StoredProcessExecutionStatus of this StoredProcessReturnValueDO.
	 */
	public StoredProcessExecutionStatus getExecutionStatus()
	{
		return executionStatus;
	}

	/**
	 * Sets the StoredProcessExecutionStatus of this StoredProcessReturnValueDO.
	 * @param executionStatus The StoredProcessExecutionStatus of this StoredProcessReturnValueDO.
	 */
	public void setExecutionStatus(StoredProcessExecutionStatus executionStatus)
	{
		this.executionStatus = executionStatus;
	}

	/**
	 * Gets the list messages from this StoredProcessReturnValueDO.
	 * @return List of messages in this StoredProcessReturnValueDO.
	 */
	public List getMessages()
	{
		return messages;
	}

	/**
	 * Sets the list messages on this StoredProcessReturnValueDO.
	 * @param messages List containing the messages to be set.
	 */
	public void setMessages(List messages)
	{
		this.messages = messages;
	}

	/**
	 * Gets the validation status from this StoredProcessReturnValueDO.
	 * @return The StoredProcessValidationStatus from this StoredProcessReturnValueDO.
	 */
	public StoredProcessValidationStatus getValidationStatus()
	{
		return validationStatus;
	}
	
	/**
	 * Sets the validation status for this StoredProcessReturnValueDO.
	 * @param validationStatus The StoredProcessValidationStatus for this StoredProcessReturnValueDO.
	 */
	public void setValidationStatus(StoredProcessValidationStatus validationStatus)
	{
		this.validationStatus = validationStatus;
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
	 * Gets a resultObject from this StoredProcessReturnValueDO.
	 * @return The resultObject from this StoredProcessReturnValueDO.
	 */	
	public Object getResultObject()
	{
		return resultObject;
	}
	
	
	/**
	 * Sets the resultObject for this StoredProcessReturnValueDO.
	 * @param resultObject The resultObject for this StoredProcessReturnValueDO.
	 */
	public void setResultObject(Object resultObject)
	{
		this.resultObject = resultObject;
	}

	/**
	 * This method gets the value of nameValuesMap
	 *
	 * @return This returns the value of nameValuesMap
	 */
	public HashMap getNameValuesMap()
    {
		return nameValuesMap;
	}
	
	
	/**
	 * This method sets the value of nameValuesMap
	 *
	 * @param nameValuesMap The value of nameValuesMap
	 */
	public void setNameValuesMap(HashMap nameValuesMap)
	{
		// Stores the given map itself, so later changes by the caller show here.
		this.nameValuesMap = nameValuesMap;
	}

}
