/*
 * Clears message data by running keyed delete statements on the handler's connection. Each method
 * executes one statement with no bound arguments, turns any SQLException into a WarrantyException
 * with SQL_ERROR, and closes the statement in a finally block so it is released on both the
 * success and failure paths.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.message;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Contains the logic for clearing news, etc.
 */
public class MessageDestructor extends DomainObjectHandler
{

	public MessageDestructor(
		SQLUtil sqlUtil,
		Connection dbx)
	{
        super(sqlUtil, dbx);
	}


	public void deleteLinkItems()
		throws WarrantyException
	{
		// Which rows are removed is decided entirely by the statement stored under this key;
		// nothing is bound or filtered here.
		String sqlKey = "parmsl.delete.LINKS";

		Statement stmt = null;
		try
		{
			stmt =
					getSQLUtil().executeStatement(
							getSqlConnection(),
						    sqlKey,
						    null,
						    null,
						    null);
		}
		catch (SQLException e)
		{
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem deleting links", e);
		}
		finally
		{
			getSQLUtil().closeStatement(stmt);
		}

	}


	public void deleteNewsItems()
		throws WarrantyException
	{
		// Same pattern as deleteLinkItems; only the key and the error message differ.
		String selectSQL = "parmsl.delete.NEWS";

		Statement stmt = null;
		try
		{
			stmt =
					getSQLUtil().executeStatement(
							getSqlConnection(),
						    selectSQL,
						    null,
						    null,
						    null);
		}
		catch (SQLException e)
		{
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem deleting news", e);
		}
		finally
		{
			getSQLUtil().closeStatement(stmt);
		}

	}


}
