package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.SharableDefinitionVO;

import java.util.List;

/**
 * The standard info about a group of custom details (field info group) as the client is handed
 * it: its folder, what it is available to, and whether and under which id it is shared.
 */
public class CustomDetailGroupConciseVO extends SharableDefinitionVO {

    private static final long serialVersionUID = 1L;

    public List available;
    public boolean shared;
    public String sharedId;
}
