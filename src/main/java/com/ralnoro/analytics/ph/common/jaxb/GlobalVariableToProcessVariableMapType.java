package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A mapping of a global variable (caller) onto a process variable (callee).
 */
public class GlobalVariableToProcessVariableMapType extends NamedObjectMapType
{
}
