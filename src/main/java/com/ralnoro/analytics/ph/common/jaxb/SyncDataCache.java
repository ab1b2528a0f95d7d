package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A request to synchronize the data cache: its commands.
 */
public class SyncDataCache
{
    protected List<DataCacheCmd> commands;

    public List<DataCacheCmd> getCommands()
    {
        if (commands == null) {
            commands = new ArrayList<DataCacheCmd>();
        }
        return commands;
    }
}
