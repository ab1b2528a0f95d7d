/*
 * ExportCccInfo subtype that adds no state and only passes its SID to the parent constructor.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.security.client.SID;

public class PublishCccptInfo extends ExportCccInfo {

    private static final long serialVersionUID = 1L;

    public PublishCccptInfo(SID sid) {
        super(sid);
    }

}
