package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A mapping of an event variable (caller) onto a process variable (callee).
 */
public class EventVariableToProcessVariableMapType extends NamedObjectMapType
{
}
