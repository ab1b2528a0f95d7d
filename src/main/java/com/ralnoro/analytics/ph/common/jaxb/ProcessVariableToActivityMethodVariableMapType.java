package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A mapping of a process variable (caller) onto a parameter of an activity method (callee).
 */
public class ProcessVariableToActivityMethodVariableMapType extends NamedObjectMapType
{
}
