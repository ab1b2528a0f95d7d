/*
 * Public mutable fields carrying a broadcast; BroadcastDO fills them in toBroadcastVO and reads
 * them back in its constructor, which ignores channelLabel and converts channel to server form.
 */
package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.Date;

/**
 * Value object holding the fields of a broadcast.
 */
public class BroadcastVO extends BaseVO {

    private static final long serialVersionUID = 1L;

	public String name;
    public String appId;
    public String path;
    public String moniker;
    public String description;
    public String subject;
    public String loadObjectType;
    public String channel;
    public String channelLabel;
    public Date dateModified;
}
