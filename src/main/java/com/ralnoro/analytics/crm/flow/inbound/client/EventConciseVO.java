/*
 * Carries an event's name, its folder and a complex-type flag as public fields for a client list.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

/**
 * An event as the client lists it.
 */
public class EventConciseVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String name;

    public FolderVO folder;

    public boolean isComplexType;
}
