package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the targetValueDTO complex type: one value of the target.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "targetValueDTO", propOrder = {"value"})
public class TargetValueDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected String value;

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
