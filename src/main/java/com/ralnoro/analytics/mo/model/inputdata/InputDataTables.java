/*
 * Serializable bundle of eleven table snapshots for one input data, plus the customer attribute
 * columns and two counts. Each table is a separate DBTable field that is null until set. Nothing
 * here checks that the tables agree with each other or with the counts.
 */
package com.ralnoro.analytics.mo.model.inputdata;

import java.util.List;

/**
 * The tables of one input data, with its numbers of customers and historical contacts.
 */
public class InputDataTables implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Each table field is independent; a setter replaces only its own table and keeps the
     * reference it is given.
     */
    private DBTable agentTable;
    private DBTable campaignTable;
    private DBTable channelTable;
    /**
     * The communication history table and the communication table are separate fields, so filling
     * one leaves the other null.
     */
    private DBTable communicationHistoryTable;
    private DBTable communicationTable;
    private DBTable constraintTable;
    /**
     * Held apart from the communication history table; setting either one does not fill the other.
     */
    private DBTable contactHistoryTable;
    private DBTable contactPolicyTable;
    private DBTable controlTable;
    private DBTable customerTable;
    private DBTable timePeriodTable;
    /**
     * A raw List whose element type is not fixed here; null until set, and kept apart from the
     * customer table's own column list.
     */
    private List customerAttributesDBColumns;
    /**
     * Plain int counts, zero until set; they are not computed from any row list, so they can
     * differ from the rows held.
     */
    private int numberCustomers;
    private int numberHistoricalContacts;

    public DBTable getAgentTable ()
    {
        return agentTable;
    }

    public void setAgentTable (DBTable agentTable)
    {
        this.agentTable = agentTable;
    }

    public DBTable getCampaignTable ()
    {
        return campaignTable;
    }

    public void setCampaignTable (DBTable campaignTable)
    {
        this.campaignTable = campaignTable;
    }

    public DBTable getChannelTable ()
    {
        return channelTable;
    }

    public void setChannelTable (DBTable channelTable)
    {
        this.channelTable = channelTable;
    }

    public DBTable getCommunicationHistoryTable ()
    {
        return communicationHistoryTable;
    }

    public void setCommunicationHistoryTable (DBTable communicationHistoryTable)
    {
        this.communicationHistoryTable = communicationHistoryTable;
    }

    public DBTable getCommunicationTable ()
    {
        return communicationTable;
    }

    public void setCommunicationTable (DBTable communicationTable)
    {
        this.communicationTable = communicationTable;
    }

    public DBTable getConstraintTable ()
    {
        return constraintTable;
    }

    public void setConstraintTable (DBTable constraintTable)
    {
        this.constraintTable = constraintTable;
    }

    public DBTable getContactHistoryTable ()
    {
        return contactHistoryTable;
    }

    public void setContactHistoryTable (DBTable contactHistoryTable)
    {
        this.contactHistoryTable = contactHistoryTable;
    }

    public DBTable getContactPolicyTable ()
    {
        return contactPolicyTable;
    }

    public void setContactPolicyTable (DBTable contactPolicyTable)
    {
        this.contactPolicyTable = contactPolicyTable;
    }

    public DBTable getControlTable ()
    {
        return controlTable;
    }

    public void setControlTable (DBTable controlTable)
    {
        this.controlTable = controlTable;
    }

    public DBTable getCustomerTable ()
    {
        return customerTable;
    }

    public void setCustomerTable (DBTable customerTable)
    {
        this.customerTable = customerTable;
    }

    public DBTable getTimePeriodTable ()
    {
        return timePeriodTable;
    }

    public void setTimePeriodTable (DBTable timePeriodTable)
    {
        this.timePeriodTable = timePeriodTable;
    }

    public List getCustomerAttributesDBColumns ()
    {
        return customerAttributesDBColumns;
    }

    public void setCustomerAttributesDBColumns (List customerAttributesDBColumns)
    {
        // Keeps the list given rather than a copy, so later changes the caller makes to it show
        // here.
        this.customerAttributesDBColumns = customerAttributesDBColumns;
    }

    public int getNumberCustomers ()
    {
        return numberCustomers;
    }

    public void setNumberCustomers (int numberCustomers)
    {
        // No range check: a negative count is stored as given.
        this.numberCustomers = numberCustomers;
    }

    public int getNumberHistoricalContacts ()
    {
        return numberHistoricalContacts;
    }

    public void setNumberHistoricalContacts (int numberHistoricalContacts)
    {
        this.numberHistoricalContacts = numberHistoricalContacts;
    }

}
