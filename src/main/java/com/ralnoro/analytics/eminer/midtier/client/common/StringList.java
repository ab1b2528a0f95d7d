package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the stringList complex type: a list of strings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "stringList", propOrder = {"item"})
public class StringList implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected List<String> item;

	/** The live list: items added to it are part of this object. */
	public List<String> getItem()
	{
		if (item == null)
			item = new ArrayList<String>();
		return item;
	}
}
