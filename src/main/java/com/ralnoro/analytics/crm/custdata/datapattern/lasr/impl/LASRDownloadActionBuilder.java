package com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl;

import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRAction;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;
import com.ralnoro.analytics.crm.security.client.SID;

public class LASRDownloadActionBuilder
{
    /**
     * Created once in the constructor, so build returns the same instance every time. Repeated
     * builds share its recorded failure state.
     */
    private final DownloadTableAction action;
    
    /**
     * Constructor
     * @param sid The user's SID
     * @param contextProvider LASR context
     * @param delegate the task to wrap
     * @param lasrHost LASR host
     * @param lasrPort LASR port
     * @param lasrTag LASR tag
     * @param maTable MATable for output
     */
    public LASRDownloadActionBuilder(final SID sid,
            final LASRContextProvider contextProvider,
            final LASRAction delegate,
            final String lasrHost, String lasrPort, String lasrTag,
            final String maTable)
    {
        action = new DownloadTableAction(sid,
                contextProvider,
                delegate,
                lasrHost,
                lasrPort,
                lasrTag,
                maTable);
    }

    /**
     * Build the download action.
     * @return the download action
     */
    public LASRAction build()
    {
        return action;
    }
}
