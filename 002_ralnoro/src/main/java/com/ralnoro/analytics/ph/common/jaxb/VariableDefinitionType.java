package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The definition of a process variable.
 */
public class VariableDefinitionType extends VariableBaseType
{
}
