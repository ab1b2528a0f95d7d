/*
 * Declares reading of the per-input-data tables (campaigns, channels, time periods, agents,
 * constraints, contact policies and communications) as DBTable objects. It also enriches a
 * communications map with attributes, using an assignable metadata helper and a settable
 * communications column order.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.DBTable;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

public interface IProjectInputDataTablesDB {
	
	public IDBMetadata getDbMetadata();

	public void setDbMetadata(IDBMetadata dbMetadata);
	
	/**
	 * The column order is a raw ArrayList set from outside, so its contents and element type
	 * depend on whoever calls the setter.
	 */
	public ArrayList getCommunicationsTableColumnOrder();

	public void setCommunicationsTableColumnOrder(ArrayList communicationsTableColumnOrder); 

	public DBTable getCampaignsTable(Connection con, int inputDataId) throws MOException;
	
	public DBTable getChannelsTable(Connection con, int inputDataId) throws MOException;

	public DBTable getTimePeriods(Connection con, int inputDataId) throws MOException;

	/**
	 * Unlike the other table readers, it also needs an optimization group id.
	 */
	public DBTable getAgents(Connection con, int inputDataId, String optimizationGroupId) throws MOException;

	public DBTable getConstraints(Connection con, int inputDataId) throws MOException;

	public DBTable getContactPolicies(Connection con, int inputDataId) throws MOException;

	/**
	 * Gives the time periods as a raw HashMap rather than a DBTable.
	 */
	public HashMap getTimePeriodsHashMap(Connection con, int inputDataId) throws MOException;

	public DBTable getCommunicationsTable(Connection con, int inputDataId) throws MOException;

	/**
	 * Returns nothing, so its effect reaches the caller only through side effects, such as changes
	 * to the passed commsTable map. The character form also needs a map of data types to column
	 * names.
	 */
	public void addCommunicationCharacterAttributes(Connection con, int inputDataId, HashMap commsTable, HashMap dataTypeColumnNameMapCharacter) throws MOException;

	public void addCommunicationNumericAttributes(Connection con, int inputDataId, HashMap commsTable) throws MOException;
	
}
