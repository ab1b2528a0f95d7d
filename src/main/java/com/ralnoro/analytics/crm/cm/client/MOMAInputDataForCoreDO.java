/*
 * Holds the table names, column names, ids, flags and an error message that describe one
 * optimization group's input data, as private fields each paired with a getter and a setter. No
 * method validates, derives or links values: each setter stores its argument as given, null
 * included, and each getter returns it unchanged. Until a setter runs, every String reads as null
 * and every boolean as false. The class is Serializable, so its field names and types form part of
 * the stored form.
 */
package com.ralnoro.analytics.crm.cm.client;

import java.io.Serializable;

/**
 * The core's copy of an optimization group's MO input data (its tables, columns and flags), kept
 * on the campaign group as the input data last made for MO; OptimizationHelper copies it to and
 * from MO's MOMAInputData.
 */
public class MOMAInputDataForCoreDO implements Serializable
{
    /**
     * Kept at 1; changing it, or renaming or retyping a field, stops instances serialized earlier
     * from reading back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The fields are in alphabetical order, and the accessors below follow the same order.
     */
    private String _agentIdColumnName;
    private String _agentsTableName;
    private String _campaignGroupDescription;
    private String _campaignGroupId;
    private String _campaignTableName;
    private String _channelTableName;
    private String _communicationHistoryTableName;
    private String _communicationPriorityColumnName;
    private String _communicationTableName;
    private String _constraintsTableName;
    private String _contactHistoryTableName;
    private String _contactPolicyTableName;
    /**
     * These two flags are kept apart from the constraints and contact policy table names: setting
     * a name does not set its flag, so callers must set both.
     */
    private boolean _containsConstraintsTable;
    private boolean _containsContactPolicyTable;
    private String _customerControlTableName;
    private String _customerIdColumnName;
    private String _customerRankMeasureName;
    private String _customerTableName;
    /**
     * Stored as given; nothing in this class sets or clears it.
     */
    private String _errorMessage;
    /**
     * Like the contains flags, this does not follow the agents table name or the agent id column;
     * each is set on its own.
     */
    private boolean _includesAgentsTable;
    private boolean _includesContactHistory;
    private String _libraryMetadataId;
    private boolean _priorityOptimization;
    /**
     * Kept as a plain String; no conversion happens here.
     */
    private String _sid;
    private String _timePeriodsTableName;

    public String getAgentIdColumnName()
    {
        return _agentIdColumnName;
    }

    public void setAgentIdColumnName(String value)
    {
        _agentIdColumnName = value;
    }

    public String getAgentsTableName()
    {
        return _agentsTableName;
    }

    public void setAgentsTableName(String value)
    {
        _agentsTableName = value;
    }

    public String getCampaignGroupDescription()
    {
        return _campaignGroupDescription;
    }

    public void setCampaignGroupDescription(String value)
    {
        _campaignGroupDescription = value;
    }

    public String getCampaignGroupId()
    {
        return _campaignGroupId;
    }

    public void setCampaignGroupId(String value)
    {
        _campaignGroupId = value;
    }

    public String getCampaignTableName()
    {
        return _campaignTableName;
    }

    public void setCampaignTableName(String value)
    {
        _campaignTableName = value;
    }

    public String getChannelTableName()
    {
        return _channelTableName;
    }

    public void setChannelTableName(String value)
    {
        _channelTableName = value;
    }

    public String getCommunicationHistoryTableName()
    {
        return _communicationHistoryTableName;
    }

    public void setCommunicationHistoryTableName(String value)
    {
        _communicationHistoryTableName = value;
    }

    public String getCommunicationPriorityColumnName()
    {
        return _communicationPriorityColumnName;
    }

    public void setCommunicationPriorityColumnName(String value)
    {
        _communicationPriorityColumnName = value;
    }

    public String getCommunicationTableName()
    {
        return _communicationTableName;
    }

    public void setCommunicationTableName(String value)
    {
        _communicationTableName = value;
    }

    public String getConstraintsTableName()
    {
        return _constraintsTableName;
    }

    public void setConstraintsTableName(String value)
    {
        _constraintsTableName = value;
    }

    public String getContactHistoryTableName()
    {
        return _contactHistoryTableName;
    }

    public void setContactHistoryTableName(String value)
    {
        _contactHistoryTableName = value;
    }

    public String getContactPolicyTableName()
    {
        return _contactPolicyTableName;
    }

    public void setContactPolicyTableName(String value)
    {
        _contactPolicyTableName = value;
    }

    /**
     * This boolean getter uses the get prefix, while the includes and priority flags use is;
     * JavaBeans introspection accepts either for a primitive boolean, so both kinds map to
     * properties such as containsConstraintsTable.
     */
    public boolean getContainsConstraintsTable()
    {
        return _containsConstraintsTable;
    }

    public void setContainsConstraintsTable(boolean value)
    {
        _containsConstraintsTable = value;
    }

    public boolean getContainsContactPolicyTable()
    {
        return _containsContactPolicyTable;
    }

    public void setContainsContactPolicyTable(boolean value)
    {
        _containsContactPolicyTable = value;
    }

    public String getCustomerControlTableName()
    {
        return _customerControlTableName;
    }

    public void setCustomerControlTableName(String value)
    {
        _customerControlTableName = value;
    }

    public String getCustomerIdColumnName()
    {
        return _customerIdColumnName;
    }

    public void setCustomerIdColumnName(String value)
    {
        _customerIdColumnName = value;
    }

    public String getCustomerRankMeasureName()
    {
        return _customerRankMeasureName;
    }

    public void setCustomerRankMeasureName(String value)
    {
        _customerRankMeasureName = value;
    }

    public String getCustomerTableName()
    {
        return _customerTableName;
    }

    public void setCustomerTableName(String value)
    {
        _customerTableName = value;
    }

    public String getErrorMessage()
    {
        return _errorMessage;
    }

    /**
     * Accepts null, which clears any earlier message.
     */
    public void setErrorMessage(String value)
    {
        _errorMessage = value;
    }

    public boolean isIncludesAgentsTable()
    {
        return _includesAgentsTable;
    }

    public void setIncludesAgentsTable(boolean value)
    {
        _includesAgentsTable = value;
    }

    /**
     * Independent of the contact history table name, which may be set while this flag stays false.
     */
    public boolean isIncludesContactHistory()
    {
        return _includesContactHistory;
    }

    public void setIncludesContactHistory(boolean value)
    {
        _includesContactHistory = value;
    }

    public String getLibraryMetadataId()
    {
        return _libraryMetadataId;
    }

    public void setLibraryMetadataId(String value)
    {
        _libraryMetadataId = value;
    }

    /**
     * Returns false unless setPriorityOptimization(true) has been called.
     */
    public boolean isPriorityOptimization()
    {
        return _priorityOptimization;
    }

    public void setPriorityOptimization(boolean value)
    {
        _priorityOptimization = value;
    }

    public String getSid()
    {
        return _sid;
    }

    public void setSid(String value)
    {
        _sid = value;
    }

    public String getTimePeriodsTableName()
    {
        return _timePeriodsTableName;
    }

    /**
     * The setters may be called in any order, since none of them reads another field.
     */
    public void setTimePeriodsTableName(String value)
    {
        _timePeriodsTableName = value;
    }
}
