/*
 * Deletes a single preference property row with a keyed prepared statement. A null property is
 * ignored; any exception during execution becomes a WarrantyException with SQL_ERROR, and the
 * statement is closed in finally on both paths.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceProperty;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class PreferencePropertyDestructor
	extends DomainObjectHandler

{

	public PreferencePropertyDestructor(SQLUtil sqlUtil, Connection dbx)
	{
        super(sqlUtil, dbx);
	}


	/**
	 * This method will delete the given property from the preference node it belongs to.
	 * @param property the property to delete; nothing happens when it is null
	 * @throws WarrantyException if the delete fails
	 */
	public void deleteProperty(PreferenceProperty property)
		throws WarrantyException
	{
		if (property != null)
		{
			PreparedStatement stmt = null;
			try
			{
				// Only this one property is removed; the node and its other properties are not
				// touched by this class.
				stmt = execute(property);
			}
			catch (Exception e)
			{
				throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem removing preference property: " + property, e);
			}
			finally
			{
				getSQLUtil().closeStatement(stmt);
			}
		}
	}


	private PreparedStatement execute(PreferenceProperty property)
		throws SQLException
	{
		SQLUtil sql = getSQLUtil();
		PreparedStatement stmt = null;
		// Both the property id and the owning node id are bound, in that order, so the keyed
		// statement must take its parameters in the same order.
		stmt =
				sql.executePreparedStatement(
						getSqlConnection(),
						"userdl.delete.PREFERENCE_PROPERTY",
						new Object[] {
					        property.getPropertyId(),
					        property.getPreferenceNodeId()
						},
						null,
						null,
						false);
		return stmt;
	}

}
