/*
 * Forwards every call unchanged to the same-named method of the workspace data service. It adds no
 * checks, defaults or wrapping, so null librefs, generated names and failures behave however that
 * service handles them.
 */
package com.ralnoro.analytics.timeseries.workspace.data.wip;

import com.ralnoro.analytics.timeseries.workspace.data.MVADataInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;

import java.sql.Connection;

/**
 * MVADataInterface over the data service of a workspace of the platform's analytics server.
 */
public class WIPMVADataAdapter implements MVADataInterface
{
    private final DataServiceInterface dataService;

    public WIPMVADataAdapter(DataServiceInterface dataService)
    {
        this.dataService = dataService;
    }

    public Connection makeJDBCConnection(boolean applyFormats)
    {
        return dataService.getJDBCConnection(applyFormats);
    }

    public String assignLibref(String libref, String path)
    {
        return dataService.assignLibref(libref, path);
    }

    public void deassignLibref(String libref)
    {
        dataService.deassignLibref(libref);
    }

    public String[] listDataSets(String libref)
    {
        return dataService.listDataSets(libref);
    }
}
