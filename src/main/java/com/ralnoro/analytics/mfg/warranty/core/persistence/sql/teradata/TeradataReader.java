package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.teradata;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIHeaderInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelHierarchyNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.HashTree;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the run groups of the Teradata emerging issue store (TERADATA.RUN_GROUP) and the hierarchy
 * of each run group's results (TERADATA.HIERARCHY_NODE; a user's view holds the nodes that
 * TERADATA.HIERARCHY_NODE_USER lists for the user).
 */
public class TeradataReader extends DomainObjectHandler
{
    public TeradataReader(SQLUtil sqlUtil, Connection dbx)
    {
        super(sqlUtil, dbx);
    }

    /**
     * The run groups (EIAlertOrganizer of type NEWMODEL), latest run first: all of them when
     * runGroupIds is null, else those with the given IDs.
     */
    public List readRunGroups(List runGroupIds) throws WarrantyException
    {
        List runGroups = new ArrayList();
        PreparedStatement stmt = null;
        try
        {
            if (runGroupIds == null)
            {
                stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "teradata.select.RUN_GROUP", null, null, null, false);
            }
            else if (runGroupIds.isEmpty())
            {
                return runGroups;
            }
            else
            {
                stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "teradata.select.RUN_GROUP.byIds",
                        new Object[] { runGroupIds }, null, null, false);
            }
            ResultSet rs = stmt.getResultSet();
            while (rs.next())
            {
                runGroups.add(new EIAlertOrganizer(getSQLUtil().getIdColumnValue(rs, 1), EIType.NEWMODEL,
                                                   getSQLUtil().getStringColumnValue(rs, 2), getSQLUtil().getStringColumnValue(rs, 3),
                                                   getSQLUtil().getBooleanColumnValue(rs, 4), getSQLUtil().getDateColumnValue(rs, 5),
                                                   rs.getInt(6), rs.getInt(7)));
            }
        }
        catch (SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading Teradata run groups " + runGroupIds, e);
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);
        }
        return runGroups;
    }

    /** The header of a run group (its run date, status and alert count), or null if there is no such run group */
    public EIHeaderInformation readRunGroupHeader(ID runGroupId) throws WarrantyException
    {
        PreparedStatement stmt = null;
        try
        {
            stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "teradata.select.RUN_GROUP.header",
                    new Object[] { runGroupId }, null, null, false);
            ResultSet rs = stmt.getResultSet();
            if (!rs.next())
            {
                return null;
            }
            return new EIHeaderInformation(getSQLUtil().getIdColumnValue(rs, 1), getSQLUtil().getDateColumnValue(rs, 2),
                                           getSQLUtil().getStringColumnValue(rs, 3), rs.getInt(4));
        }
        catch (SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading header of Teradata run group " + runGroupId, e);
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);
        }
    }

    /**
     * The hierarchy of a run group's results: a tree of NewModelHierarchyNode under a root that
     * stands for the run group (its node ID is the run group's, its label the run group's name).
     * Nodes without a parent hang under the root; a node whose parent is not read is left out.
     * With a user's unique name, only the nodes in that user's view are read; with null, all.
     * Null if there is no such run group.
     */
    public Tree getRunGroupHierarchyTree(ID runGroupId, String userUniqueName) throws WarrantyException
    {
        List runGroups = readRunGroups(java.util.Collections.singletonList(runGroupId));
        if (runGroups.isEmpty())
        {
            return null;
        }
        EIAlertOrganizer runGroup = (EIAlertOrganizer) runGroups.get(0);
        NewModelHierarchyNode root = new NewModelHierarchyNode(runGroupId, runGroupId, runGroup.getName());
        HashTree hierarchy = new HashTree(root);

        // node ID -> node, and parent node ID (null for the top nodes) -> its children, in order
        Map nodes = new HashMap();
        Map children = new HashMap();
        PreparedStatement stmt = null;
        try
        {
            if (userUniqueName == null)
            {
                stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "teradata.select.HIERARCHY_NODE",
                        new Object[] { runGroupId }, null, null, false);
            }
            else
            {
                stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "teradata.select.HIERARCHY_NODE.byUser",
                        new Object[] { runGroupId, userUniqueName }, null, null, false);
            }
            ResultSet rs = stmt.getResultSet();
            while (rs.next())
            {
                NewModelHierarchyNode node = new NewModelHierarchyNode(runGroupId, getSQLUtil().getIdColumnValue(rs, 1),
                                                                       getSQLUtil().getStringColumnValue(rs, 3));
                nodes.put(node.getNodeId(), node);
                ID parentId = getSQLUtil().getIdColumnValue(rs, 2);
                List siblings = (List) children.get(parentId);
                if (siblings == null)
                {
                    siblings = new ArrayList();
                    children.put(parentId, siblings);
                }
                siblings.add(node);
            }
        }
        catch (SQLException e)
        {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading hierarchy of Teradata run group " + runGroupId, e);
        }
        finally
        {
            getSQLUtil().closeStatement(stmt);
        }
        addChildren(hierarchy, root, (List) children.get(null), children);
        return hierarchy;
    }

    private void addChildren(HashTree hierarchy, NewModelHierarchyNode parent, List nodes, Map children)
    {
        if (nodes == null)
        {
            return;
        }
        for (Iterator it = nodes.iterator(); it.hasNext();)
        {
            NewModelHierarchyNode node = (NewModelHierarchyNode) it.next();
            hierarchy.add(parent, node);
            addChildren(hierarchy, node, (List) children.get(node.getNodeId()), children);
        }
    }
}
