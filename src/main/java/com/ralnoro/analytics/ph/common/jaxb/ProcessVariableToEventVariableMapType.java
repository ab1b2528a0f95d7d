package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A mapping of a process variable (caller) onto a variable of a called event (callee).
 */
public class ProcessVariableToEventVariableMapType extends NamedObjectMapType
{
}
