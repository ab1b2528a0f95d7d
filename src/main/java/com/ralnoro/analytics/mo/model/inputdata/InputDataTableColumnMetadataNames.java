package com.ralnoro.analytics.mo.model.inputdata;

import com.ralnoro.analytics.mo.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class holds the Metadata names of the columns involved in the input data selection.
 *
 */
public class InputDataTableColumnMetadataNames implements Serializable
{
	/**
	 * Every setter stores its argument as given, null included. Nothing is checked or trimmed, so
	 * the selection checks below see exactly what was last set.
	 */
	private static final long serialVersionUID = 1L;
	
	private int id;
	/**
	 * Names start as empty strings rather than null, so a fresh object reports no household
	 * column, no agent table and no history tables as selected.
	 */
	private String customerTableName = "";
	private String controlTableName = "";
	private String customerIdColumnName = "";
	private String householdIdColumnName = "";
	private String campaignTableName = "";
	private String communicationTableName = "";
	private String channelTableName = "";
	private String timePeriodTableName = "";
	private String agentTableName = "";
	private String agentIdColumnName = "";
	private String constraintTableName = "";
	private String contactPolicyTableName = "";
	private String contactHistoryTableName = "";
	private String communicationHistoryTableName = "";
	/**
	 * The list is kept by reference. The getter hands out this same list and the setter keeps the
	 * caller's list, so changes made through either are seen here.
	 */
	private ArrayList customerAttributesColumnsNames = new ArrayList();
	
	
	/**
	 * @return the agentIdColumnName
	 */
	public String getAgentIdColumnName()
	{
		return agentIdColumnName;
	}
	
	/**
	 * @param agentIdColumnName the agentIdColumnName to set
	 */
	public void setAgentIdColumnName(String agentIdColumnName)
	{
		this.agentIdColumnName = agentIdColumnName;
	}
	
	/**
	 * @return the agentTableName
	 */
	public String getAgentTableName()
	{
		return agentTableName;
	}
	
	/**
	 * @param agentTableName the agentTableName to set
	 */
	public void setAgentTableName(String agentTableName)
	{
		this.agentTableName = agentTableName;
	}
	
	/**
	 * @return the campaignTableName
	 */
	public String getCampaignTableName()
	{
		return campaignTableName;
	}
	
	/**
	 * @param campaignTableName the campaignTableName to set
	 */
	public void setCampaignTableName(String campaignTableName)
	{
		this.campaignTableName = campaignTableName;
	}
	
	/**
	 * @return the channelTableName
	 */
	public String getChannelTableName()
	{
		return channelTableName;
	}
	
	/**
	 * @param channelTableName the channelTableName to set
	 */
	public void setChannelTableName(String channelTableName)
	{
		this.channelTableName = channelTableName;
	}
	
	/**
	 * @return the communicationTableName
	 */
	public String getCommunicationTableName()
	{
		return communicationTableName;
	}
	
	/**
	 * @param communicationTableName the communicationTableName to set
	 */
	public void setCommunicationTableName(String communicationTableName)
	{
		this.communicationTableName = communicationTableName;
	}
	
	/**
	 * @return the constraintTableName
	 */
	public String getConstraintTableName()
	{
		return constraintTableName;
	}
	
	/**
	 * @param constraintTableName the constraintTableName to set
	 */
	public void setConstraintTableName(String constraintTableName)
	{
		this.constraintTableName = constraintTableName;
	}
	
	/**
	 * @return the contactPolicyTableName
	 */
	public String getContactPolicyTableName()
	{
		return contactPolicyTableName;
	}
	
	/**
	 * @param contactPolicyTableName the contactPolicyTableName to set
	 */
	public void setContactPolicyTableName(String contactPolicyTableName)
	{
		this.contactPolicyTableName = contactPolicyTableName;
	}
	
	/**
	 * @return the controlTableName
	 */
	public String getControlTableName()
	{
		return controlTableName;
	}
	
	/**
	 * @param controlTableName the controlTableName to set
	 */
	public void setControlTableName(String controlTableName)
	{
		this.controlTableName = controlTableName;
	}
	
	/**
	 * @return the customerAttributesColumnsNames
	 */
	public ArrayList getCustomerAttributesColumnsNames()
	{
		// Returns the stored list itself, not a copy; adding to it changes this object.
		return customerAttributesColumnsNames;
	}
	
	/**
	 * @param customerAttributesColumnsNames the customerAttributesColumnsNames to set
	 */
	public void setCustomerAttributesColumnsNames(ArrayList customerAttributesColumnsNames)
	{
		this.customerAttributesColumnsNames = customerAttributesColumnsNames;
	}
	
	/**
	 * @return the customerIdColumnName
	 */
	public String getCustomerIdColumnName()
	{
		return customerIdColumnName;
	}
	
	/**
	 * @param customerIdColumnName the customerIdColumnName to set
	 */
	public void setCustomerIdColumnName(String customerIdColumnName)
	{
		this.customerIdColumnName = customerIdColumnName;
	}
	
	/**
	 * @return the customerTableName
	 */
	public String getCustomerTableName()
	{
		return customerTableName;
	}
	
	/**
	 * @param customerTableName the customerTableName to set
	 */
	public void setCustomerTableName(String customerTableName)
	{
		this.customerTableName = customerTableName;
	}
	
	/**
	 * @return the householdIdColumnName
	 */
	public String getHouseholdIdColumnName()
	{
		return householdIdColumnName;
	}
	
	/**
	 * @param householdIdColumnName the householdIdColumnName to set
	 */
	public void setHouseholdIdColumnName(String householdIdColumnName)
	{
		this.householdIdColumnName = householdIdColumnName;
	}
	
	/**
	 * @return the id
	 */
	public int getId()
	{
		return id;
	}
	
	/**
	 * @param id the id to set
	 */
	public void setId(int id)
	{
		this.id = id;
	}
	
	/**
	 * @return the timePeriodTableName
	 */
	public String getTimePeriodTableName()
	{
		return timePeriodTableName;
	}
	
	/**
	 * @param timePeriodTableName the timePeriodTableName to set
	 */
	public void setTimePeriodTableName(String timePeriodTableName)
	{
		this.timePeriodTableName = timePeriodTableName;
	}
	
	/**
	 * The household column counts as selected whenever its name is not empty according to
	 * StringUtil.isEmpty; no other field is consulted.
	 */
	public boolean isHouseholdIdColumnSelected()
	{
		return !StringUtil.isEmpty(getHouseholdIdColumnName());
	}

	/**
	 * Only the agent table name is tested; agentIdColumnName plays no part, so a table with an
	 * empty id column name still counts as selected.
	 */
	public boolean isAgentsTableSelected()
	{
		return !StringUtil.isEmpty(getAgentTableName());
	}
	
	/**
	 * Both history table names must be non-empty. Setting only the contact history or only the
	 * communication history table still yields false. The fields are read directly rather than
	 * through their getters.
	 */
	public boolean isContactHistoryTablesSelected()
	{
		return !StringUtil.isEmpty(contactHistoryTableName) && !StringUtil.isEmpty(communicationHistoryTableName);
	}

	/**
	 * @return the contactHistoryTableName
	 */
	public String getContactHistoryTableName()
    {
	    return contactHistoryTableName;
    }

	/**
	 * @param contactHistoryTableName the contactHistoryTableName to set
	 */
	public void setContactHistoryTableName(String contactHistoryTableName)
    {
	    this.contactHistoryTableName = contactHistoryTableName;
    }

	/**
	 * @return the communicationHistoryTableName
	 */
	public String getCommunicationHistoryTableName()
    {
	    return communicationHistoryTableName;
    }

	/**
	 * @param communicationHistoryTableName the communicationHistoryTableName to set
	 */
	public void setCommunicationHistoryTableName(String communicationHistoryTableName)
    {
	    this.communicationHistoryTableName = communicationHistoryTableName;
    }
}
