package com.ralnoro.analytics.mo.model.inputdata;

import com.ralnoro.analytics.mo.model.PersistantModel;
import com.ralnoro.analytics.mo.util.DateTimeUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * This class represents a  template from which an Input Data can be created.
 *
 */
public class InputDataTemplate extends PersistantModel implements Serializable
{
	/**
	 * Holds physical table and column names copied from an InputData, so the template keeps plain
	 * strings rather than the DO objects.
	 */
	private static final long serialVersionUID = 1L;
	
	private String name = "";
	private String description = "";
	private Timestamp created;
	private String customerTable = "";
	private String controlTable = "";
	private String customerIdColumn = "";
	private String householdIdColumn = "";
	private String campaignTable = "";
	private String communicationTable = "";
	private String channelTable = "";
	private String timePeriodTable = "";
	private String agentTable = "";
	private String agentIdColumn = "";
	private String constraintTable = "";
	private String contactPolicyTable = "";
	private String contactHistoryTable = "";
	private String communicationHistoryTable = "";
	/**
	 * Unlike the string fields, this list starts as null. The getter returns null until
	 * assignCustomerAttributeColumnNames or the setter has run.
	 */
	private ArrayList customerAttributeColumnNames;
	
	
	/**
	 * This method assigns the input data table and column names.
	 * 
	 * @param inputData The input data. 
	 */
	public void assignInputDataTableAndColumnNames(InputData inputData)
	{
		// Customer, control, customer id, campaign and communication DOs are read without null
		// checks. The InputData must supply all five, or this throws NullPointerException and
		// leaves the earlier fields already overwritten.
		customerTable = inputData.getCustomerTableDO().getPhysicalName();
		controlTable = inputData.getControlTableDO().getPhysicalName();
		customerIdColumn = inputData.getCustomerIdColumnDO().getPhysicalName();
		// For each optional DO that is null, the field is left as it was. That is "" on a fresh
		// template, but a value from an earlier call or setter survives a second call.
		if (inputData.getHouseholdIdColumnDO() != null)
		{
			householdIdColumn = inputData.getHouseholdIdColumnDO().getPhysicalName();
		}
		campaignTable = inputData.getCampaignTableDO().getPhysicalName();
		communicationTable = inputData.getCommunicationTableDO().getPhysicalName();
		if (inputData.getChannelTableDO() != null)
		{
			channelTable = inputData.getChannelTableDO().getPhysicalName();
		}
		if (inputData.getTimePeriodTableDO() != null)
		{
			timePeriodTable = inputData.getTimePeriodTableDO().getPhysicalName();
		}
		if (inputData.getAgentTableDO() != null)
		{
			agentTable = inputData.getAgentTableDO().getPhysicalName();
			agentIdColumn = inputData.getAgentIdColumnDO().getPhysicalName();
		}
		if (inputData.getConstraintTableDO() != null)
		{
			constraintTable = inputData.getConstraintTableDO().getPhysicalName();
		}
		if (inputData.getContactPolicyTableDO() != null)
		{
			contactPolicyTable = inputData.getContactPolicyTableDO().getPhysicalName();
		}
		// Contact history and communication history are copied independently, so a template can
		// end up with only one of the two.
		if (inputData.getContactHistoryTableDO() != null)
		{
			contactHistoryTable = inputData.getContactHistoryTableDO().getPhysicalName();
		}
		if (inputData.getCommunicationHistoryTableDO() != null)
		{
			communicationHistoryTable = inputData.getCommunicationHistoryTableDO().getPhysicalName();
		}
	}
	
	/**
	 * This method assigns the customer attribute column names.
	 * 
	 * @param customerAttributeColumnsDO The customer attribute columns DO.
	 */
	public void assignCustomerAttributeColumnNames(ArrayList customerAttributeColumnsDO)
	{
		// A new list replaces the old one on every call rather than extending it. An empty
		// argument gives an empty list, and a null argument throws NullPointerException.
		customerAttributeColumnNames = new ArrayList();
		for (int i = 0; i < customerAttributeColumnsDO.size(); i++)
		{
			// Every element must be a ColumnDO, otherwise this throws ClassCastException part way
			// through, leaving a partly filled list.
			ColumnDO columnDO = (ColumnDO)customerAttributeColumnsDO.get(i);
			// Only physical names are kept, in the same order as the given columns.
			customerAttributeColumnNames.add(columnDO.getPhysicalName());
		}
	}
	

	/**
	 * @return the agentIdColumn
	 */
	public String getAgentIdColumn()
	{
		return agentIdColumn;
	}

	/**
	 * @param agentIdColumn the agentIdColumn to set
	 */
	public void setAgentIdColumn(String agentIdColumn)
	{
		this.agentIdColumn = agentIdColumn;
	}

	/**
	 * @return the agentTable
	 */
	public String getAgentTable()
	{
		return agentTable;
	}

	/**
	 * @param agentTable the agentTable to set
	 */
	public void setAgentTable(String agentTable)
	{
		this.agentTable = agentTable;
	}

	/**
	 * @return the campaignTable
	 */
	public String getCampaignTable()
	{
		return campaignTable;
	}

	/**
	 * @param campaignTable the campaignTable to set
	 */
	public void setCampaignTable(String campaignTable)
	{
		this.campaignTable = campaignTable;
	}

	/**
	 * @return the channelTable
	 */
	public String getChannelTable()
	{
		return channelTable;
	}

	/**
	 * @param channelTable the channelTable to set
	 */
	public void setChannelTable(String channelTable)
	{
		this.channelTable = channelTable;
	}

	/**
	 * @return the communicationTable
	 */
	public String getCommunicationTable()
	{
		return communicationTable;
	}

	/**
	 * @param communicationTable the communicationTable to set
	 */
	public void setCommunicationTable(String communicationTable)
	{
		this.communicationTable = communicationTable;
	}

	/**
	 * @return the controlTable
	 */
	public String getControlTable()
	{
		return controlTable;
	}

	/**
	 * @param customerControlTable the controlTable to set
	 */
	public void setControlTable(String customerControlTable)
	{
		this.controlTable = customerControlTable;
	}

	/**
	 * @return the customerIdColumn
	 */
	public String getCustomerIdColumn()
	{
		return customerIdColumn;
	}

	/**
	 * @param customerIdColumn the customerIdColumn to set
	 */
	public void setCustomerIdColumn(String customerIdColumn)
	{
		this.customerIdColumn = customerIdColumn;
	}

	/**
	 * @return the customerTable
	 */
	public String getCustomerTable()
	{
		return customerTable;
	}

	/**
	 * @param customerTable the customerTable to set
	 */
	public void setCustomerTable(String customerTable)
	{
		this.customerTable = customerTable;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * @return the name
	 */
	@Override
	public String getName()
	{
		return name;
	}

	/**
	 * @param name the name to set
	 */
	@Override
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return the householdIdColumn
	 */
	public String getHouseholdIdColumn()
	{
		return householdIdColumn;
	}

	/**
	 * @param householdIdColumn the householdIdColumn to set
	 */
	public void setHouseholdIdColumn(String householdIdColumn)
	{
		this.householdIdColumn = householdIdColumn;
	}

	/**
	 * @return the timePeriodTable
	 */
	public String getTimePeriodTable()
	{
		return timePeriodTable;
	}

	/**
	 * @param timePeriodTable the timePeriodTable to set
	 */
	public void setTimePeriodTable(String timePeriodTable)
	{
		this.timePeriodTable = timePeriodTable;
	}

	/**
	 * @return the constraintTable
	 */
	public String getConstraintTable()
	{
		return constraintTable;
	}

	/**
	 * @param constraintsTable the constraintTable to set
	 */
	public void setConstraintTable(String constraintsTable)
	{
		this.constraintTable = constraintsTable;
	}

	/**
	 * @return the contactPolicyTable
	 */
	public String getContactPolicyTable()
	{
		return contactPolicyTable;
	}

	/**
	 * @param contactPolicyTable the contactPolicyTable to set
	 */
	public void setContactPolicyTable(String contactPolicyTable)
	{
		this.contactPolicyTable = contactPolicyTable;
	}

	/**
	 * @return the created timestamp formatted as a string, or an empty string if not set
	 */
	public String getCreatedAsString()
	{
		String s = "";
		if (created != null)
		{
			s = DateTimeUtil.getFormattedTimestamp(this.created);
		}
		return s;
	}

	/**
	 * @return the created Timestamp
	 */
	public Timestamp getCreated()
	{
		return this.created;
	}

	/**
	 * @param created the created to set
	 */
	public void setCreated(Timestamp created)
	{
		this.created = created;
	}

	/**
	 * @return the customerAttributeColumnNames
	 */
	public ArrayList getCustomerAttributeColumnNames()
	{
		// May return null if neither assignCustomerAttributeColumnNames nor the setter has been
		// called.
		return customerAttributeColumnNames;
	}

	/**
	 * @param customerAttributeColumnNames the customerAttributeColumnNames to set
	 */
	public void setCustomerAttributeColumnNames(ArrayList customerAttributeColumnNames)
	{
		this.customerAttributeColumnNames = customerAttributeColumnNames;
	}

	/**
	 * @return the contactHistoryTable
	 */
	public String getContactHistoryTable()
    {
	    return contactHistoryTable;
    }

	/**
	 * @param contactHistoryTable the contactHistoryTable to set
	 */
	public void setContactHistoryTable(String contactHistoryTable)
    {
	    this.contactHistoryTable = contactHistoryTable;
    }

	/**
	 * @return the communicationHistoryTable
	 */
	public String getCommunicationHistoryTable()
    {
	    return communicationHistoryTable;
    }

	/**
	 * @param communicationHistoryTable the communicationHistoryTable to set
	 */
	public void setCommunicationHistoryTable(String communicationHistoryTable)
    {
	    this.communicationHistoryTable = communicationHistoryTable;
    }

}
