package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A node of a flow, known by its name.
 */
public class FlowNodeType extends NamedObjectType
{
}
