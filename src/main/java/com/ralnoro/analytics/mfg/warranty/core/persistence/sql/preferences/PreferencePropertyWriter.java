package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceProperty;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Handles persisting PreferenceProperty domain objects to a relational database.
 */
public class PreferencePropertyWriter extends DomainObjectHandler {

	/**
	 * Create an object writer that will persist domain objects to the given database.
	 * @param sqlUtil	Helper object that can produce different types of columns values
	 * @param dbx	Database connection
	 */
	public PreferencePropertyWriter(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}
	
	/**
	 * Creates a new property instance.
	 * @param property		Property to create
	 * @throws WarrantyException	Can be thrown if property could not be created.
	 */
	public void createProperty(PreferenceProperty property) throws WarrantyException {
		// A null property is ignored without error, and no statement runs.
		if (property != null) {
			PreparedStatement stmt = null;
			try {
				stmt = executeCreate(property);
			}
			catch (Exception e) {
				throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem creating preference property: " + property, e);
			}
			finally {
				// stmt is still null here if executeCreate threw before returning, so
				// closeStatement can receive null.
				getSQLUtil().closeStatement(stmt);
			}
		}
	}
	
	// Execute the prepared statement to create a property instance.
	private PreparedStatement executeCreate(PreferenceProperty property) throws SQLException {
		SQLUtil sql = getSQLUtil();
		PreparedStatement stmt = null;
		// Values bind by position and must match the placeholders of
		// userdl.insert.PREFERENCE_PROPERTY. Only creator and created date are written here;
		// updater fields are left to updateProperty.
		stmt = sql.executePreparedStatement( getSqlConnection(), "userdl.insert.PREFERENCE_PROPERTY", 
				new Object[] {
					property.getPropertyId(),
					property.getPreferenceNodeId(),
					property.getPropertyKey(),
					property.getPropertyValue(),
					property.getCreatedBy(),
					property.getCreatedDate()
				}, null, null, false);
		return stmt;
	}
	
	/**
	 * Updates an existing property instance.
	 * @param property		Property to update
	 * @throws WarrantyException	Can be thrown if property could not be updated.
	 */
	public void updateProperty(PreferenceProperty property) throws WarrantyException {
		if (property != null) {
			PreparedStatement stmt = null;
			try {
				stmt = executeUpdate(property);
			}
			catch (Exception e) {
				throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem saving preference property: " + property, e);
			}
			finally {
				getSQLUtil().closeStatement(stmt);
			}
		}
	}
	
	// Execute the prepared statement to update a property instance.
	private PreparedStatement executeUpdate(PreferenceProperty property) throws SQLException {
		SQLUtil sql = getSQLUtil();
		PreparedStatement stmt = null;
		// Binding order must match userdl.update.PREFERENCE_PROPERTY. The new value, updater and
		// update date come first, then the property ID and node ID.
		stmt = sql.executePreparedStatement( getSqlConnection(), "userdl.update.PREFERENCE_PROPERTY", 
				new Object[] { 
						property.getPropertyValue(),
						property.getUpdatedBy(),
						property.getUpdatedDate(),
						property.getPropertyId(),
						property.getPreferenceNodeId()	
				}, null, null, false);
		return stmt;
	}
	
	
}
