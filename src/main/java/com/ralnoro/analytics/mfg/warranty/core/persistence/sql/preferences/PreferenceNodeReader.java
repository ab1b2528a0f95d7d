/*
 * Reads preference nodes, either the children of a given node or a single node by its full path,
 * and attaches each node's properties. A node row is turned into a PreferenceNode by column
 * position. Properties are then fetched per node through a PreferencePropertyReader that shares
 * this handler's SQLUtil and connection. The node statement is closed before properties are
 * loaded, and failures become a WarrantyException with SQL_ERROR.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.preferences;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferenceNode;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PreferenceNodeReader
	extends DomainObjectHandler

{

	public PreferenceNodeReader(SQLUtil sqlUtil, Connection dbx)
	{
        super(sqlUtil, dbx);
	}


	public List fetchChildNodes(PreferenceNode node)
		throws WarrantyException
	{
		List result = null;
		// A null node returns null rather than an empty list; a node with no children returns an
		// empty list.
		if (node != null)
		{
			Statement stmt = null;
			try
			{
				stmt = execute(node);
				ResultSet rs = stmt.getResultSet();
				result = loadNodes(rs);
			}
			catch (Exception e)
			{
				throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem selecting child preference node: " + node, e);
			}
			finally
			{
				getSQLUtil().closeStatement(stmt);
			}
			// This runs after the finally block, so property queries start only once the
			// child-node statement is closed; each child costs one more query.
			loadNodeProperties(result);
		}
		return result;
	}


	private void loadNodeProperties(List result)
		throws WarrantyException
	{
		PreferenceNode node = null;
		for (int index = 0; index < result.size(); index++)
		{
			node = (PreferenceNode) result.get(index);
			loadNodeProperties(node);
		}
	}


	private Statement execute(PreferenceNode node)
		throws SQLException
	{
		Statement stmt = null;
		SQLUtil sql = getSQLUtil();
		// The node id is the only argument, bound to the where-clause key.
		stmt =
				sql.executeStatement(
						getSqlConnection(),
						"userdl.select.child.PREFERENCE_NODE",
						null,
						"userdl.where.PREFERENCE_NODE.PARENT_NODE_ID.eq",
						new Object[] {
					        node.getNodeId()
						});
		return stmt;
	}


	private List loadNodes(ResultSet rs)
		throws SQLException, WarrantyException
	{
		List result;
		result = new ArrayList();
		PreferenceNode node = null;
		while (rs.next())
		{
			node = loadNode(rs);
			result.add(node);
		}
		return result;
	}


	private PreferenceNode loadNode(ResultSet rs)
		throws SQLException, WarrantyException
	{
		// The expected column order is node id, parent id, name, path, created by, created date,
		// updated by, updated date.
		PreferenceNode node = new PreferenceNode();
		ID nodeId = getSQLUtil().getIdColumnValue(rs, 1);
		ID parentNodeId = getSQLUtil().getIdColumnValue(rs, 2);
		String nodeName = getSQLUtil().getStringColumnValue(rs, 3);
		String nodePath = getSQLUtil().getStringColumnValue(rs, 4);
		UserIdentity createdBy = getSQLUtil().getUserIdentityColumnValue(rs, 5);
		Date created = getSQLUtil().getDateColumnValue(rs, 6);
		UserIdentity updatedBy = getSQLUtil().getUserIdentityColumnValue(rs, 7);
		Date updated = getSQLUtil().getDateColumnValue(rs, 8);

		node.setNodeId(nodeId);
		node.setParentNodeId(parentNodeId);
		node.setNodeName(nodeName);
		node.setNodePath(nodePath);
		node.setCreatedBy(createdBy);
		node.setCreatedDate(created);
		node.setUpdatedBy(updatedBy);
		node.setUpdatedDate(updated);
		return node;
	}


	/**
	 * Build a preference node for this fully qualified path. If it does not exist, return null.
	 * If it exists, return the node and the properties that belong to it.
	 * @param nodePath the fully qualified path of the node
	 * @return the node with its properties, or null
	 */
	public PreferenceNode fetchNode(String nodePath)
		throws WarrantyException
	{
		PreferenceNode result = null;

		// A null path skips the query and returns null, the same result as a path that has no
		// matching row.
		if (nodePath != null)
		{
			result = loadNode(nodePath);
			if (result != null)
			{
				loadNodeProperties(result);
			}
		}

		return result;
	}


	private void loadNodeProperties(PreferenceNode node)
		throws WarrantyException
	{
		// A new reader is made on every call, and its list is handed to setPreferenceProperties on
		// the node.
		PreferencePropertyReader reader = new PreferencePropertyReader(getSQLUtil(), getSqlConnection());
		List preferenceProperties = reader.fetchProperties(node);
		node.setPreferenceProperties(preferenceProperties);
	}


	private PreferenceNode loadNode(String nodePath)
		throws WarrantyException
	{
		PreferenceNode result = null;
		Statement stmt = null;
		long startRS = -1, finish = -1;
		try
		{
			stmt = execute(nodePath);
			ResultSet rs = stmt.getResultSet();
			// The start time is taken after the statement has run, so the timing passed on covers
			// reading the row and closing the statement; if execution throws, start stays -1.
			startRS = System.currentTimeMillis();
			// Only the first matching row is used; any further rows for the same path are ignored,
			// and no matching row gives null.
			if (rs.next())
			{
				result = loadNode(rs);
			}
		}
		catch (Exception e)
		{
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem  selecting preference node: " + nodePath, e);
		}
		finally
		{
			getSQLUtil().closeStatement(stmt);
			finish = System.currentTimeMillis();
			QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
		}
		return result;
	}


	private Statement execute(String nodePath)
		throws SQLException
	{
		Statement stmt = null;
		SQLUtil sql = getSQLUtil();
		stmt =
				sql.executeStatement(
						getSqlConnection(),
						"userdl.select.PREFERENCE_NODE",
						null,
						"userdl.where.PREFERENCE_NODE.NODE_PATH.eq",
						new Object[] {
					        nodePath
						});
		return stmt;
	}

}
