package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A node that sends the reply of the flow's event.
 */
public class ReplyNodeType extends ForwardingNodeType
{
}
