/*
 * Removes a preference node and its properties from the database. The public method deletes the
 * properties first and the node row second, each through a prepared statement keyed by the node id
 * and closed in finally. Any exception from a step, not only SQLException, is wrapped as a
 * WarrantyException with SQL_ERROR.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class PreferenceNodeDestructor extends DomainObjectHandler
{

	public PreferenceNodeDestructor(SQLUtil sqlUtil, Connection dbx)
	{
        super(sqlUtil, dbx);
	}


	private void deleteNode(PreferenceNode node)
			throws WarrantyException
		{
			PreparedStatement stmt = null;
			try
			{
				// A failure here is reported only after the node's properties have already been
				// deleted.
				stmt = execute(node, "userdl.delete.PREFERENCE_NODE");
			}
			catch (Exception e)
			{
				throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem removing all the preference properties for the node: " + node, e);
			}
			finally
			{
				getSQLUtil().closeStatement(stmt);
			}
			return;
		}


	/**
	 * This method will delete the preference node, and remove all properties that belong to that node.
	 * @param node the node to delete; nothing happens when it is null
	 * @throws WarrantyException if a delete fails
	 */
	public void deletePreferenceNode(PreferenceNode node)
		throws WarrantyException
	{
		if (node != null)
		{
			// If the property delete throws, the method stops here and the node row is left in
			// place.
			deleteProperties(node);
			deleteNode(node);
		}
	}


	private void deleteProperties(PreferenceNode node)
		throws WarrantyException
	{
		PreparedStatement stmt = null;
		try
		{
			stmt = execute(node, "userdl.delete.all.PREFERENCE_PROPERTY");
		}
		catch (Exception e)
		{
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem removing all the preference properties for the node: " + node, e);
		}
		finally
		{
			getSQLUtil().closeStatement(stmt);
		}
		return;
	}


	/**
	 * Both delete keys are run with the node id as their single bound argument.
	 */
	private PreparedStatement execute(PreferenceNode node, String sqlKey)
		throws SQLException
	{
		SQLUtil sql = getSQLUtil();
		PreparedStatement stmt = null;
		stmt =
				sql.executePreparedStatement(
						getSqlConnection(),
						sqlKey,
						new Object[] {
					        node.getNodeId()
						},
						null,
						null,
						false);
		return stmt;
	}

}
