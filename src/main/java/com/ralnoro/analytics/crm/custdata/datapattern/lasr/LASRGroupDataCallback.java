package com.ralnoro.analytics.crm.custdata.datapattern.lasr;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * Receives one value for each group ID from a grouped LASR request.
 */
public interface LASRGroupDataCallback {

    /**
     * Handle the result returned for a group.
     * 
     * @param value the value returned
     * @param groupID the group that was in a group by.
     */
    void handleResult(int groupID, long value) throws ApplicationException;

}
