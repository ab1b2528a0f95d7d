package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.LibraryDescriptor;

/**
 * This class extends the DefaultTableDescriptor partially to get access to the 
 * EIType required for the reliability space perspectives (e.g. alert properties).
 * 
 *
 */
public class EITableDescriptor extends DefaultTableDescriptor {

	private static final long serialVersionUID = 16448L;
	
	/**
	 * getAlertOrganizerId, getEICategoryType and toString all dereference this, so it must not be
	 * null when they are called.
	 */
	private EIAlertOrganizer _alertOrganizer;
	/**
	 * Null until setWhereClause is called. EIMyWorkspaceProxy.getAlertsTable sets it before
	 * fetching the table, and it stays null when no alert key list is found.
	 */
	private String _whereClause;
	
	/**
	 * Constructor
	 * 
	 * @param lib
	 * @param aTableName  the table name
	 * @param perspectiveLabel
	 * @param alertOrganizer
	 */
	public EITableDescriptor(LibraryDescriptor lib, String aTableName, String perspectiveLabel, EIAlertOrganizer alertOrganizer) {
		super(lib, aTableName, perspectiveLabel);
		_alertOrganizer = alertOrganizer;
	}
	
	/**
	 * Get the alert organizer by which the alerts will be filtered
	 * 
	 * @return the EIAlertOrganizer for this table descriptor, as defined by the EIRunGroup or EIModelGroup
	 */
	public EIAlertOrganizer getAlertOrganizer() {
		return _alertOrganizer;
	}

	
	/**
	 * Get just the ID of the alert organizer by which the alerts will be filtered
	 * 
	 * @return the EIAlertOrganizer ID
	 */
	public ID getAlertOrganizerId() {
		return _alertOrganizer.getId();
	}
	
	/**
	 * Return the type of information category, whether the EICategoryID is for an EIRunGroup or EIModelGroup.
	 * 
	 * @return a EIAlertOrganizer type
	 */
	public EIType getEICategoryType() {
		return _alertOrganizer.getType();
	}
	
	/**
	 * Returns the where-clause for this table - it will be use to restrict the perspective tables, whose
	 * underlying queried table is the unified alert properties or root cause concepts, 
	 * to only include the current user's list of alert id.
	 * 
	 * @return the where-clause for the table
	 */
	public String getWhereclause() {
		return _whereClause;
	}
	
	/**
	 * Set the where-clause for this table - will be use filter the perspective tables, whose
	 * underlying queried table is the unified alert properties or root cause concepts, 
	 * to only include the current user's list of alert id's.
	 * 
	 * @param whereClause - the where-clause to set on this table descriptor 
	 */
	public void setWhereClause(String whereClause) {
		_whereClause = whereClause;
	}

	/**
	 * Returns a string representation of the TableDescriptor, containing
	 * LibraryName, TableName, and the run group ID.
	 */
	@Override
	public String toString() {
		
		// Example: library WRTY and table ALERTS give "WRTY.ALERTS(RunGroupId=X)", where X is the
		// internal representation of the organizer ID. The label reads RunGroupId whatever the
		// organizer's type.
		StringBuffer sb = new StringBuffer(super.getLibrary().getName());
		sb.append(".");
		sb.append(super.getName());
		sb.append("(");
		sb.append("RunGroupId=");
		sb.append(_alertOrganizer.getId().getInternalRep());
		sb.append(")");
		return sb.toString();
	}

}
