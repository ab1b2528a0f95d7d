package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * The reply to an event as the client edits it: the event's name and the values of its reply
 * variables, in the event's order.
 */
public class EventReplyVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	public String eventName;

	public List<IBVariableVO> replyVars;
}
