package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * An event of a decision process as the client reads and saves it: its request and reply
 * variables and its timeouts.
 */
public class EventVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;

    public String name;

    public String description;

    public String physicalName;

    public int type;

    public long timeout;

    public long defaultTimeout;

    public boolean timeoutEnabled;

    public List<IBVariableVO> requestVars;

    public List<IBVariableVO> replyVars;

    public String rdmModifiedDate;

    public boolean saved;
}
