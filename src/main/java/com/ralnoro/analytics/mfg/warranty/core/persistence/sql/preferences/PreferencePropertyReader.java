package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceProperty;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles reading domain object instances of PreferenceProperty from a relational database.
 */
public class PreferencePropertyReader extends DomainObjectHandler {

	/**
	 * Create an object reader that will read domain objects from the given database.
	 * @param sqlUtil	Helper object that can extract different types of columns values
	 * @param dbx	Database connection
	 */
	public PreferencePropertyReader(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}
	
	/**
	 * Fetch all the property instances associated with the given node.
	 * @param node	Node whose properties should be fetched
	 * @return	List of properties for node, possibly empty; null if the node is null.
	 * @throws WarrantyException	Can be thrown if a database access problem occurs.
	 */
	public List fetchProperties(PreferenceNode node) throws WarrantyException {
		// Null is returned only for a null node. A node with no stored properties yields an empty
		// list.
		List result = null;
		if (node != null) {
			Statement stmt = null;
			// startRS stays -1 if the query itself throws, so the timing record written in finally
			// then carries -1 as its start time.
			long startRS = -1;
			try {
				stmt = execute(node);
				// The clock starts after the statement has executed, so the recorded SQLTime
				// covers reading the result set, not running the query.
				startRS = System.currentTimeMillis();
				ResultSet rs = stmt.getResultSet();
				result = loadProperties(rs);
			}
			catch (Exception e) {
				throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem saving preference node: " + node, e);
			}
			finally {
				// Runs on success and failure alike. Under JDBC, closing the statement also closes
				// its current result set.
				getSQLUtil().closeStatement(stmt);
				long finish = System.currentTimeMillis();
				QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
			}
		}
		return result;
	}
	
	
	// Execute the select statement for the node's properties.
	private Statement execute(PreferenceNode node) throws SQLException {
		SQLUtil sql = getSQLUtil();
		Statement stmt = null;
		stmt = sql.executeStatement( getSqlConnection(), "userdl.select.PREFERENCE_PROPERTY", null, "userdl.where.PREFERENCE_PROPERTY.NODE_ID.eq", new Object[] {node.getNodeId()});
		return stmt;
	}
	
	// Load property instances from the cursor
	// @param rs		Result set to read from
	// @return List<PreferenceProperty>		Properties read from the result set.
	private List loadProperties(ResultSet rs) throws SQLException {
		List preferenceProperties = new ArrayList();
		PreferenceProperty property = null;
		while (rs.next()) {
			// Column positions 1 to 8 are read by ordinal, so they must stay in step with the
			// column order of the userdl.select.PREFERENCE_PROPERTY statement.
			ID propertyId = getSQLUtil().getIdColumnValue(rs, 1);
			ID prefNodeId = getSQLUtil().getIdColumnValue(rs, 2);
			String propName = getSQLUtil().getStringColumnValue(rs, 3);
			String propValue = getSQLUtil().getStringColumnValue(rs, 4);
			UserIdentity createdBy = getSQLUtil().getUserIdentityColumnValue(rs, 5);
			Date created = getSQLUtil().getDateColumnValue(rs, 6);
			UserIdentity updatedBy = getSQLUtil().getUserIdentityColumnValue(rs, 7);
			Date updated = getSQLUtil().getDateColumnValue(rs, 8);
			// The constructor takes only node ID, key and value. ID and audit fields are set
			// afterwards from the same row.
			property = new PreferenceProperty(prefNodeId, propName, propValue);
			property.setPropertyId(propertyId);
			property.setCreatedBy(createdBy);
			property.setCreatedDate(created);
			property.setUpdatedBy(updatedBy);
			property.setUpdatedDate(updated);
			preferenceProperties.add(property);
		}
		return preferenceProperties;
	}
	
}
