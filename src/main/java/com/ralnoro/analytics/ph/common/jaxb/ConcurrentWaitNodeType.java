package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A node that waits for the concurrent nodes before it.
 */
public class ConcurrentWaitNodeType extends ForwardingNodeType
{
}
