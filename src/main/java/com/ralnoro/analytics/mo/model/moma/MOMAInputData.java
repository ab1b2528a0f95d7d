/*
 * Describes one optimization input data set: its library metadata ID, readiness status and error
 * text, the session and security context it belongs to, and the names of its tables and key
 * columns. Name fields start from the defaults in DefaultMOMATableColumnNames and can be
 * overridden through setters. Boolean flags record which optional tables are present. Only the
 * constraints and contact policy flags also gate their name getters, which return an empty string
 * while the flag is false.
 */
package com.ralnoro.analytics.mo.model.moma;

import java.io.Serializable;

public class MOMAInputData implements Serializable {

	/**
	 * Deserializing data written under a different serialVersionUID fails, so keep this value
	 * unless the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 2L;
	
	/**
	 * The security context key and session ID have no initializer and stay null until set, unlike
	 * the name fields, which are never null by default.
	 */
	private String securityContextKey;
	
	private String libraryMetadataId = "";
	/**
	 * A new instance is READY with an empty error message; nothing in this class changes the
	 * status or the message together, so callers must keep the two consistent.
	 */
	private MOMAInputDataStatus status = MOMAInputDataStatus.READY;
	private String errorMessage = "";
	
	// Session Id
	private String sid;
	
	// Tables related to optimization
	private boolean containsConstraintsTable = true;
	/**
	 * Constraints are assumed present and contact policy absent by default; these two flags decide
	 * what getConstraintsTableName and getContactPolicyTableName return.
	 */
	private boolean containsContactPolicyTable = false;
	
	private String campaignGroupId = "";
	private String campaignGroupDescription = "";
	
	private String customerTableName = DefaultMOMATableColumnNames.CUSTOMER_TABLE_NAME;
	private String customerIdColumnName = DefaultMOMATableColumnNames.CUSTOMER_ID_COLUMN_NAME;
	private String customerControlTableName = DefaultMOMATableColumnNames.CUSTOMER_CONTROL_TABLE_NAME;
	
	private String campaignTableName = DefaultMOMATableColumnNames.CAMPAIGN_TABLE_NAME;
	private String communicationTableName = DefaultMOMATableColumnNames.COMMUNICATION_TABLE_NAME;
	private String channelTableName = DefaultMOMATableColumnNames.CHANNEL_TABLE_NAME;
	
	private String constraintsTableName = DefaultMOMATableColumnNames.CONSTRAINT_TABLE_NAME;
	private String contactPolicyTableName = DefaultMOMATableColumnNames.CONTACT_POLICY_TABLE_NAME;
	
	// Priority optimization
	private boolean priorityOptimization;
	/**
	 * The priority column and rank measure names always hold a value; the priorityOptimization
	 * flag does not gate their getters, so callers must check it themselves.
	 */
	private String communicationPriorityColumnName = DefaultMOMATableColumnNames.COMMUNICATION_PRIORITY_COLUMN_NAME;
	private String customerRankMeasureName = DefaultMOMATableColumnNames.CUSTOMER_RANK_MEASURE_NAME;
	
	// History
	private boolean includesContactHistory = false;
	
	/**
	 * Like the priority names, the history table names are returned whatever
	 * includesContactHistory holds.
	 */
	private String contactHistoryTableName = DefaultMOMATableColumnNames.CONTACT_HISTORY_TABLE_NAME;
	private String communicationHistoryTableName = DefaultMOMATableColumnNames.COMMUNICATION_HISTORY_TABLE_NAME;
	
	// Agents and time periods
	private boolean includesAgentsTable = false;
	/**
	 * The agent and time period names have no default and are null until set, even when
	 * includesAgentsTable is true.
	 */
	private String agentsTableName;
	private String agentIdColumnName;
	private String timePeriodsTableName;

	public static final String MULTI_KEY_DELIMITER = "*";
	
	public String getSecurityContextKey() {
		return this.securityContextKey;
	}
	public void setSecurityContextKey(String securityContextKey) {
		this.securityContextKey = securityContextKey;
	}
	public String getCampaignTableName() {
		return campaignTableName;
	}
	public void setCampaignTableName(String campaignTableName) {
		this.campaignTableName = campaignTableName;
	}
	public String getChannelTableName() {
		return channelTableName;
	}
	public void setChannelTableName(String channelTableName) {
		this.channelTableName = channelTableName;
	}
	public String getCommunicationTableName() {
		return communicationTableName;
	}
	public void setCommunicationTableName(String communicationTableName) {
		this.communicationTableName = communicationTableName;
	}
	/**
	 * The flag is read on each call, so the order of the two setters does not matter: by default
	 * this returns "constraints", and after setContainsConstraintsTable(false) it returns "" even
	 * if a name was set.
	 */
	public String getConstraintsTableName() {
		String tableName = "";
		if (containsConstraintsTable) {
			tableName = constraintsTableName;
		}
		return tableName;
	}
	/**
	 * The name is stored even while the flag is false and becomes visible again once the flag is
	 * set back to true.
	 */
	public void setConstraintsTableName(String constraintsTableName) {
		this.constraintsTableName = constraintsTableName;
	}
	/**
	 * Returns the raw flag, so callers can tell an absent table from a present table with an empty
	 * name.
	 */
	public boolean containsConstraintsTable() {
		return containsConstraintsTable;
	}
	public void setContainsConstraintsTable(boolean containsConstraintsTable) {
		this.containsConstraintsTable = containsConstraintsTable;
	}
	public String getCustomerControlTableName() {
		return customerControlTableName;
	}
	public void setCustomerControlTableName(String customerControlTableName) {
		this.customerControlTableName = customerControlTableName;
	}
	public String getCustomerIdColumnName() {
		return customerIdColumnName;
	}
	public void setCustomerIdColumnName(String customerIdColumnName) {
		this.customerIdColumnName = customerIdColumnName;
	}
	public String getCustomerTableName() {
		return customerTableName;
	}
	public void setCustomerTableName(String customerTableName) {
		this.customerTableName = customerTableName;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public String getLibraryMetadataId() {
		return libraryMetadataId;
	}
	public void setLibraryMetadataId(String libraryMetadataId) {
		this.libraryMetadataId = libraryMetadataId;
	}
	public MOMAInputDataStatus getStatus() {
		return status;
	}
	public void setStatus(MOMAInputDataStatus status) {
		this.status = status;
	}
	public String getCampaignGroupDescription() {
		return campaignGroupDescription;
	}
	public void setCampaignGroupDescription(String campaignGroupDescription) {
		this.campaignGroupDescription = campaignGroupDescription;
	}
	public String getCampaignGroupId() {
		return campaignGroupId;
	}
	public void setCampaignGroupId(String campaignGroupId) {
		this.campaignGroupId = campaignGroupId;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public boolean isPriorityOptimization() {
		return priorityOptimization;
	}
	public void setPriorityOptimization(boolean priorityOptimization) {
		this.priorityOptimization = priorityOptimization;
	}
	public String getCommunicationPriorityColumnName() {
		return communicationPriorityColumnName;
	}
	public void setCommunicationPriorityColumnName(
			String communicationPriorityColumnName) {
		this.communicationPriorityColumnName = communicationPriorityColumnName;
	}
	public String getCustomerRankMeasureName() {
		return customerRankMeasureName;
	}
	public void setCustomerRankMeasureName(String customerRankMeasureName) {
		this.customerRankMeasureName = customerRankMeasureName;
	}
	public boolean isIncludesContactHistory() {
		return includesContactHistory;
	}
	public void setIncludesContactHistory(boolean includesContactHistory) {
		this.includesContactHistory = includesContactHistory;
	}
	
	public String getContactHistoryTableName() {
		return contactHistoryTableName;
	}
	public void setContactHistoryTableName(String contactHistoryTableName) {
		this.contactHistoryTableName = contactHistoryTableName;
	}
	public String getCommunicationHistoryTableName() {
		return communicationHistoryTableName;
	}
	/**
	 * The parameter name differs from the field, but it sets the communication history table name.
	 */
	public void setCommunicationHistoryTableName(
			String historicalCommunicationsTableName) {
		this.communicationHistoryTableName = historicalCommunicationsTableName;
	}
	/**
	 * The flag defaults to false, so this returns "" until setContainsContactPolicyTable(true) is
	 * called; after that it returns "contactpolicy" or whatever name was set.
	 */
	public String getContactPolicyTableName() {
		String tableName = "";
		if (containsContactPolicyTable) {
			tableName = contactPolicyTableName;
		}
		return tableName;
	}
	public void setContactPolicyTableName(String contactPolicyTableName) {
		this.contactPolicyTableName = contactPolicyTableName;
	}
	public boolean containsContactPolicyTable() {
		return containsContactPolicyTable;
	}
	
	public void setContainsContactPolicyTable(boolean containsContactPolicyTable) {
		this.containsContactPolicyTable = containsContactPolicyTable;
	}

	public boolean isIncludesAgentsTable() {
		return includesAgentsTable;
	}
	public void setIncludesAgentsTable(boolean includesAgentsTable) {
		this.includesAgentsTable = includesAgentsTable;
	}
	public String getAgentsTableName() {
		return agentsTableName;
	}
	public void setAgentsTableName(String agentsTableName) {
		this.agentsTableName = agentsTableName;
	}
	public String getAgentIdColumnName() {
		return agentIdColumnName;
	}
	public void setAgentIdColumnName(String agentIdColumnName) {
		this.agentIdColumnName = agentIdColumnName;
	}
	public String getTimePeriodsTableName() {
		return timePeriodsTableName;
	}
	public void setTimePeriodsTableName(String timePeriodsTableName) {
		this.timePeriodsTableName = timePeriodsTableName;
	}

}
