package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.util.List;

/**
 * Read access to new model run groups, their hierarchy, tables and graphics for one session. close
 * ends use of this interface for that session.
 */
public interface RemoteNewModelInterface
{

    /**
     * @param a_sessionInfo
     * @return a list of {@link EIHeaderInformation }
     * @throws WarrantyException
     */
    public List getRunGroups(SessionInfo a_sessionInfo)
            throws WarrantyException;

    /**
     * @param a_sessionInfo
     * @param a_runGroupID
     * @return a {@link EIHeaderInformation } for the specified runGroupID
     * @throws WarrantyException
     */
    public EIHeaderInformation getRunGroupHeaderInformation(SessionInfo a_sessionInfo, ID a_runGroupID)
            throws WarrantyException;

    /**
     * Retrieves the Hierarchy representing this new model run group
     *
     * @param a_sessionInfo
     * @param a_hierarchyViewName the id identifying the hierarchy to retrieve
     * @param a_bLoadAllElements
     * @return the hierarchy
     * @throws WarrantyException
     */
    public Tree getHierarchy(SessionInfo a_sessionInfo, ID a_hierarchyViewName, boolean a_bLoadAllElements)
            throws WarrantyException;

    /**
     * Returns the table based on the hierarchy node and filtering data provided
     *
     * @param a_sessionInfo
     * @param a_hierarchyNode
     * @param a_filters
     * @return a TableInfo
     * @throws WarrantyException
     */
    public TableInfo getTable(SessionInfo a_sessionInfo, NewModelHierarchyNode a_hierarchyNode, NewModelResultFilter a_filters)
            throws WarrantyException;

    /**
     * @param a_sessionInfo
     * @param a_descriptor
     * @param a_filters
     * @return the {@link NewModelResults }
     * @throws WarrantyException
     */
    public NewModelResults getGraphics(SessionInfo a_sessionInfo, TableDescriptor a_descriptor, List a_filters)
            throws WarrantyException;

    /**
     * Closes this interface for the given session.
     *
     * @param a_sessionInfo
     * @throws WarrantyException
     */
    public void close(SessionInfo a_sessionInfo)
            throws WarrantyException;
}
