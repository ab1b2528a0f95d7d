/*
 * Client proxy for new-model results. Its methods forward to the base Proxy's remote delegate,
 * cast to RemoteNewModelInterface, with the session put first. Tables come back as TableInfo and
 * are wrapped into TableProxy objects using the delegate set through setRemoteTableDelegate, so
 * that setter must run before getTable. Closing sends a close request for the session to the
 * server.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.Proxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.util.List;

public class NewModelProxy extends Proxy
{

    /**
     * Null until setRemoteTableDelegate runs; its value is passed into each TableProxy when that
     * proxy is created.
     */
    private RemoteTableInterface _remoteTable;

    public NewModelProxy(SessionInfo sessionInfo)
            throws WarrantyException
    {
        super(sessionInfo);
    }

    public List getRunGroups() throws WarrantyException
    {
        return swaDelegate().getRunGroups(_sessionInfo);
    }

    public EIHeaderInformation getRunGroupHeaderInformation(ID runGroupId) throws WarrantyException
    {
        return swaDelegate().getRunGroupHeaderInformation(_sessionInfo, runGroupId);
    }

    public Tree getHierarchy(ID newModelRunGroupID, NewModelResultFilter resultFilter) throws WarrantyException
    {
        // Reduces the filter to a flag: only MY_RESULTS asks for the user view, while null and
        // ALL_RESULTS both give the full hierarchy.
        boolean isUserView = (null != resultFilter) && NewModelResultFilter.MY_RESULTS.equals(resultFilter);
        return swaDelegate().getHierarchy(_sessionInfo, newModelRunGroupID, isUserView);
    }

    public TableProxy getTable(NewModelHierarchyNode node, NewModelResultFilter resultFilter) throws WarrantyException
    {
        // Unlike getHierarchy, this sends the filter object to the server as is; a null TableInfo
        // gives a null result.
        TableInfo tableInfo = swaDelegate().getTable(_sessionInfo, node, resultFilter);
        return (tableInfo != null) ? new TableProxy(_sessionInfo, _remoteTable, tableInfo.getTableMetadata(),
                                                    tableInfo.getServerType())
                                   : null;
    }

    public NewModelResults getGraphics(TableDescriptor td, List rowKeys) throws WarrantyException
    {
        return swaDelegate().getGraphics(_sessionInfo, td, rowKeys);
    }

    /**
     * Any exception from the remote close is printed and swallowed, so close does not propagate
     * it.
     */
    protected void doClose()
    {
        try
        {
            swaDelegate().close(_sessionInfo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private RemoteNewModelInterface swaDelegate()
    {
        return ((RemoteNewModelInterface) getRemoteDelegate());
    }

    public void setRemoteTableDelegate(RemoteTableInterface remoteTable)
    {
        _remoteTable = remoteTable;
    }
}
