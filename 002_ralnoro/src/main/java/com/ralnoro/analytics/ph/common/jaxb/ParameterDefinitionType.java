package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A variable of an event's request or reply message.
 */
public class ParameterDefinitionType extends VariableBaseType
{

}
