/*
 * Value holder that bundles a TableProxy, a TableMetadata and a Page so they can be passed around
 * as one object. The constructor sets all three, and there are no setters.
 */
package com.ralnoro.analytics.mfg.warranty.app.lookup;

import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

public class LookupSourceChangedCommandEvent
{
    private TableProxy tableProxy;
    private TableMetadata tableMeta;
    private Page page;

    /**
     * Stores the three references as given, with no null checks, so a getter returns null for any
     * null argument.
     */
    public LookupSourceChangedCommandEvent (TableProxy tableProxy, TableMetadata tableMeta, Page page)
    {
        this.tableProxy = tableProxy;
        this.tableMeta = tableMeta;
        this.page = page;
    }

    public Page getPage ()
    {
        return page;
    }

    public TableMetadata getTableMeta() {
        return tableMeta;
    }

    public TableProxy getTableProxy() {
        return tableProxy;
    }
}
