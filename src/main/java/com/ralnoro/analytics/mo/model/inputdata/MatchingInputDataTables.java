package com.ralnoro.analytics.mo.model.inputdata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is used to contain the list of the matching table DO objects for a given input data.
 *
 */
public class MatchingInputDataTables implements Serializable
{
	/**
	 * Every list and the map start as null and are only filled through the setters, so any getter
	 * may return null. Lists are stored by reference and never copied.
	 */
	private static final long serialVersionUID = 1L;
	
	private ArrayList customerTables;
	private ArrayList controlTables;
	private ArrayList campaignTables;
	private ArrayList communicationTables;
	private ArrayList channelTables;
	private ArrayList timePeriodTables;
	private ArrayList agentTables;
	private ArrayList constraintTables;
	private ArrayList contactPolicyTables;
	private ArrayList contactHistoryTables;
	private ArrayList communicationHistoryTables;
	/**
	 * Keys are control table names. Values are expected to be String arrays, because
	 * getControlTableColumnNameValues casts them to String[].
	 */
	private HashMap controlTableColumnNameValuesMap;
	
	
	/**
	 * @return the agentTables
	 */
	public ArrayList getAgentTables()
	{
		return agentTables;
	}

	/**
	 * @param agentTables the agentTables to set
	 */
	public void setAgentTables(ArrayList agentTables)
	{
		this.agentTables = agentTables;
	}
	
	/**
	 * @return the campaignTables
	 */
	public ArrayList getCampaignTables()
	{
		return campaignTables;
	}
	
	/**
	 * @param campaignTables the campaignTables to set
	 */
	public void setCampaignTables(ArrayList campaignTables)
	{
		this.campaignTables = campaignTables;
	}
	
	/**
	 * @return the channelTables
	 */
	public ArrayList getChannelTables()
	{
		return channelTables;
	}
	
	/**
	 * @param channelTables the channelTables to set
	 */
	public void setChannelTables(ArrayList channelTables)
	{
		this.channelTables = channelTables;
	}
	
	/**
	 * @return the communicationTables
	 */
	public ArrayList getCommunicationTables()
	{
		return communicationTables;
	}
	
	/**
	 * @param communicationTables the communicationTables to set
	 */
	public void setCommunicationTables(ArrayList communicationTables)
	{
		this.communicationTables = communicationTables;
	}
	
	/**
	 * @return the constraintTables
	 */
	public ArrayList getConstraintTables()
	{
		return constraintTables;
	}
	
	/**
	 * @param constraintTables the constraintTables to set
	 */
	public void setConstraintTables(ArrayList constraintTables)
	{
		this.constraintTables = constraintTables;
	}
	
	/**
	 * @return the contactPolicyTables
	 */
	public ArrayList getContactPolicyTables()
	{
		return contactPolicyTables;
	}
	
	/**
	 * @param contactPolicyTables the contactPolicyTables to set
	 */
	public void setContactPolicyTables(ArrayList contactPolicyTables)
	{
		this.contactPolicyTables = contactPolicyTables;
	}
	
	/**
	 * @return the controlTables
	 */
	public ArrayList getControlTables()
	{
		return controlTables;
	}
	
	/**
	 * @param controlTables the controlTables to set
	 */
	public void setControlTables(ArrayList controlTables)
	{
		this.controlTables = controlTables;
	}
	
	/**
	 * @return the customerTables
	 */
	public ArrayList getCustomerTables()
	{
		return customerTables;
	}
	
	/**
	 * @param customerTables the customerTables to set
	 */
	public void setCustomerTables(ArrayList customerTables)
	{
		this.customerTables = customerTables;
	}
	
	/**
	 * @return the timePeriodTables
	 */
	public ArrayList getTimePeriodTables()
	{
		return timePeriodTables;
	}

	/**
	 * @param timePeriodTables the timePeriodTables to set
	 */
	public void setTimePeriodTables(ArrayList timePeriodTables)
	{
		this.timePeriodTables = timePeriodTables;
	}

	/**
	 * This method returns the control table column values for the control table identified by the given name.
	 *
	 * @param controlTableName The control table name identifying the control table whose column values are requested.
	 * @return String [] Array containing the column values.
	 */
	public String[] getControlTableColumnNameValues(String controlTableName)
	{
		// Throws NullPointerException if the map was never set, returns null for a name not in the
		// map, and throws ClassCastException if the stored value is not a String[]. The returned
		// array is the stored one, so changes to it show in the map.
		return (String[])controlTableColumnNameValuesMap.get(controlTableName);
	}
	
	/**
	 * This method assigns a hash map of control table column name values to the control table names. 
	 *
	 * @param map HashMap with control table names as keys and control table column name values as 
	 * 		object values.
	 */
	public void setControlTableColumnNameValuesMap(HashMap map)
	{
		// Keeps the caller's map itself; later changes to that map are visible here.
		controlTableColumnNameValuesMap = map;
	}

	/**
	 * @return the contactHistoryTables
	 */
	public ArrayList getContactHistoryTables()
    {
	    return contactHistoryTables;
    }

	/**
	 * @param contactHistoryTables the contactHistoryTables to set
	 */
	public void setContactHistoryTables(ArrayList contactHistoryTables)
    {
	    this.contactHistoryTables = contactHistoryTables;
    }

	/**
	 * @return the communicationHistoryTables
	 */
	public ArrayList getCommunicationHistoryTables()
    {
	    return communicationHistoryTables;
    }

	/**
	 * @param communicationHistoryTables the communicationHistoryTables to set
	 */
	public void setCommunicationHistoryTables(ArrayList communicationHistoryTables)
    {
	    this.communicationHistoryTables = communicationHistoryTables;
    }
}
