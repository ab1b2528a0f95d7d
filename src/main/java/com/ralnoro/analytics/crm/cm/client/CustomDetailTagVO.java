package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.LockableVO;

import java.util.List;

/**
 * Contains information returned from the server to the client for a custom detail tag.
 *
 * @see com.ralnoro.analytics.crm.cm.client.CustomDetailTagProxy
 */
public class CustomDetailTagVO
    extends LockableVO
{

    public int dataType;
    public List available;

    public CustomDetailTagVO()
    {
        super();
        // Set after super(), so every instance has this object type, whatever the base constructor
        // assigned.
        objectType = "fieldInfoTag";
    }
}
