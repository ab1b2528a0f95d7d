/*
 * Holds, as one serializable bean, the column-name lists that each kind of input table needs, plus
 * a list of non-agent-id column names and a single control-table column name. It does no checking
 * or computation itself. Each setter stores the reference it is given, and each getter returns
 * that same reference, so a list filled or changed through one holder of this object is seen by
 * every other holder. Every list field is null until its setter runs, while the control-table
 * column name starts as the empty string.
 */
package com.ralnoro.analytics.mo.services.impl;

import java.io.Serializable;
import java.util.ArrayList;

public class MOInputDataMetadata implements Serializable {
	/**
	 * The list fields are raw ArrayLists, so the compiler does not check element types and callers
	 * must cast what they read out. Each list stays null until its setter is called.
	 */
	private ArrayList requiredControlTableColumnNames;
	private ArrayList requiredCampaignTableColumnNames;
	private ArrayList requiredCommunicationTableColumnNames;
	private ArrayList requiredChannelTableColumnNames;
	private ArrayList requiredTimePeriodTableColumnNames;
	private ArrayList requiredAgentTableColumnNames;
	/**
	 * Unlike its neighbours, this list is not named as a required-column list, yet it is stored
	 * and returned the same way as the others.
	 */
	private ArrayList nonAgentIdColumnNames;
	private ArrayList requiredConstraintTableColumnNames; 
    private ArrayList requiredContactPolicyTableColumnNames;
	/**
	 * Contact history keeps two separate lists, one for each format. Setting one leaves the other
	 * untouched, so a caller must pick the getter for the format it is handling.
	 */
	private ArrayList requiredContactHistoryTableColumnNamesOldFormat; 
	private ArrayList requiredContactHistoryTableColumnNamesNewFormat; 
	private ArrayList requiredCommunicationHistoryTableColumnNames;
    /**
     * Initialised to "" rather than null, so reading it before the setter runs gives an empty
     * string that can be concatenated or compared without a null check.
     */
    private String controlTableColumnName = "";

    /**
     * @return the requiredAgentTableColumnNames
     */
    public ArrayList getRequiredAgentTableColumnNames() {
        // Returns the stored list itself, not a copy, so adding to the result changes what every
        // later caller sees.
        return requiredAgentTableColumnNames;
    }

    /**
     * @param requiredAgentTableColumnNames the requiredAgentTableColumnNames to set
     */
    public void setRequiredAgentTableColumnNames(ArrayList requiredAgentTableColumnNames) {
        // Keeps the caller's reference as is, so later edits the caller makes to that list show
        // through this object, and passing null clears the field.
        this.requiredAgentTableColumnNames = requiredAgentTableColumnNames;
    }

    /**
     * @return the nonAgentIdColumnNames
     */
    public ArrayList getNonAgentIdColumnNames() {
        return nonAgentIdColumnNames;
    }

    /**
     * @param nonAgentIdColumnNames the nonAgentIdColumnNames to set
     */
    public void setNonAgentIdColumnNames(ArrayList nonAgentIdColumnNames) {
        this.nonAgentIdColumnNames = nonAgentIdColumnNames;
    }

    /**
	 * @return the requiredCampaignTableColumnNames
	 */
	public ArrayList getRequiredCampaignTableColumnNames() {
		return requiredCampaignTableColumnNames;
	}
	/**
	 * @param requiredCampaignTableColumnNames the requiredCampaignTableColumnNames to set
	 */
	public void setRequiredCampaignTableColumnNames(
			ArrayList requiredCampaignTableColumnNames) {
		this.requiredCampaignTableColumnNames = requiredCampaignTableColumnNames;
	}
    /**
	 * @return the requiredChannelTableColumnNames
	 */
	public ArrayList getRequiredChannelTableColumnNames() {
		return requiredChannelTableColumnNames;
	}
	/**
	 * @param requiredChannelTableColumnNames the requiredChannelTableColumnNames to set
	 */
	public void setRequiredChannelTableColumnNames(
			ArrayList requiredChannelTableColumnNames) {
		this.requiredChannelTableColumnNames = requiredChannelTableColumnNames;
	}
	/**
	 * @return the requiredCommunicationTableColumnNames
	 */
	public ArrayList getRequiredCommunicationTableColumnNames() {
		return requiredCommunicationTableColumnNames;
	}
	/**
	 * @param requiredCommunicationTableColumnNames the requiredCommunicationTableColumnNames to set
	 */
	public void setRequiredCommunicationTableColumnNames(
			ArrayList requiredCommunicationTableColumnNames) {
		this.requiredCommunicationTableColumnNames = requiredCommunicationTableColumnNames;
	}
	/**
	 * @return the requiredConstraintTableColumnNames
	 */
	public ArrayList getRequiredConstraintTableColumnNames() {
		return requiredConstraintTableColumnNames;
	}
	/**
	 * @param requiredConstraintTableColumnNames the requiredConstraintTableColumnNames to set
	 */
	public void setRequiredConstraintTableColumnNames(
			ArrayList requiredConstraintTableColumnNames) {
		this.requiredConstraintTableColumnNames = requiredConstraintTableColumnNames;
	}
	/**
	 * @return the requiredContactPolicyTableColumnNames
	 */
	public ArrayList getRequiredContactPolicyTableColumnNames() {
		return requiredContactPolicyTableColumnNames;
	}
	/**
	 * @param requiredContactPolicyTableColumnNames the requiredContactPolicyTableColumnNames to set
	 */
	public void setRequiredContactPolicyTableColumnNames(
			ArrayList requiredContactPolicyTableColumnNames) {
		this.requiredContactPolicyTableColumnNames = requiredContactPolicyTableColumnNames;
	}
	/**
	 * @return the requiredControlTableColumnNames
	 */
	public ArrayList getRequiredControlTableColumnNames() {
		return requiredControlTableColumnNames;
	}
	/**
	 * @param requiredControlTableColumnNames the requiredControlTableColumnNames to set
	 */
	public void setRequiredControlTableColumnNames(
			ArrayList requiredControlTableColumnNames) {
		this.requiredControlTableColumnNames = requiredControlTableColumnNames;
	}
	/**
	 * @return the requiredTimePeriodTableColumnNames
	 */
	public ArrayList getRequiredTimePeriodTableColumnNames() {
		return requiredTimePeriodTableColumnNames;
	}
	/**
	 * @param requiredTimePeriodTableColumnNames the requiredTimePeriodTableColumnNames to set
	 */
	public void setRequiredTimePeriodTableColumnNames(
			ArrayList requiredTimePeriodTableColumnNames) {
		this.requiredTimePeriodTableColumnNames = requiredTimePeriodTableColumnNames;
	}

    /**
     * This is a single String, not a list like the other members, and its getter never returns
     * null unless null was explicitly set.
     */
    public String getControlTableColumnName() {
        return controlTableColumnName;
    }

    public void setControlTableColumnName(String controlTableColumnName) {
        this.controlTableColumnName = controlTableColumnName;
    }

	/**
	 * @return the requiredCommunicationHistoryTableColumnNames
	 */
	public ArrayList getRequiredCommunicationHistoryTableColumnNames() {
		return requiredCommunicationHistoryTableColumnNames;
	}
	/**
	 * @param requiredCommunicationHistoryColumnNames the requiredCommunicationHistoryTableColumnNames to set
	 */
	public void setRequiredCommunicationHistoryTableColumnNames(
			ArrayList requiredCommunicationHistoryColumnNames) {
		// Same store-by-reference rule as the other setters.
		this.requiredCommunicationHistoryTableColumnNames = requiredCommunicationHistoryColumnNames;
	}
	/**
	 * @return the requiredContactHistoryTableColumnNamesOld
	 */
	public ArrayList getRequiredContactHistoryTableColumnNamesOldFormat() {
		return requiredContactHistoryTableColumnNamesOldFormat;
	}
	/**
	 * @param requiredContactHistoryTableColumnNamesOld the requiredContactHistoryTableColumnNamesOld to set
	 */
	public void setRequiredContactHistoryTableColumnNamesOldFormat(
			ArrayList requiredContactHistoryTableColumnNamesOld) {
		// Only the old-format list is replaced here; the new-format list set elsewhere keeps its
		// value.
		this.requiredContactHistoryTableColumnNamesOldFormat = requiredContactHistoryTableColumnNamesOld;
	}
	/**
	 * @return the requiredContactHistoryTableColumnNamesNew
	 */
	public ArrayList getRequiredContactHistoryTableColumnNamesNewFormat() {
		return requiredContactHistoryTableColumnNamesNewFormat;
	}
	/**
	 * @param requiredContactHistoryTableColumnNamesNew the requiredContactHistoryTableColumnNamesNew to set
	 */
	public void setRequiredContactHistoryTableColumnNamesNewFormat(
			ArrayList requiredContactHistoryTableColumnNamesNew) {
		// Only the new-format list is replaced here; the old-format list keeps its value.
		this.requiredContactHistoryTableColumnNamesNewFormat = requiredContactHistoryTableColumnNamesNew;
	}


}
