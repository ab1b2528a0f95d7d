/*
 * Inserts one preference node row through a keyed prepared statement. A null node is ignored;
 * otherwise any exception is wrapped as a WarrantyException with SQL_ERROR, and the statement is
 * closed in finally.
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

public class PreferenceNodeWriter extends DomainObjectHandler
{

	public PreferenceNodeWriter(SQLUtil sqlUtil, Connection dbx)
	{
        super(sqlUtil, dbx);
	}


	public void createPreferenceNode(PreferenceNode node)
		throws WarrantyException
	{
		if (node != null)
		{
			PreparedStatement stmt = null;
			try
			{
				// Catching Exception also covers runtime errors raised by the node getters while
				// the arguments are built.
				stmt = execute(node);
			}
			catch (Exception e)
			{
				throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem saving preference node: " + node, e);
			}
			finally
			{
				getSQLUtil().closeStatement(stmt);
			}
		}
	}


	private PreparedStatement execute(PreferenceNode node)
		throws SQLException
	{
		SQLUtil sql = getSQLUtil();
		PreparedStatement stmt = null;
		// Six values are bound in this order. The node id is not generated here, so the caller
		// must set it, and the updated-by and updated-date fields are not written.
		stmt =
				sql.executePreparedStatement(
						getSqlConnection(),
						"userdl.insert.PREFERENCE_NODE",
						new Object[] {
					        node.getNodeId(),
					        node.getParentNodeId(),
					        node.getNodeName(),
					        node.getNodePath(),
					        node.getCreatedBy(),
					        node.getCreatedDate(),
						},
						null,
						null,
						false);
		return stmt;
	}

}
