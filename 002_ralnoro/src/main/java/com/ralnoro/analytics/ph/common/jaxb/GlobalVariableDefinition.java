package com.ralnoro.analytics.ph.common.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A global variable of the metadata: a variable that all flows share, with its default value
 * expressions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GlobalVariableDefinition")
@XmlRootElement(name = "GlobalVariableDefinition")
public class GlobalVariableDefinition extends VariableBaseType
{
}
