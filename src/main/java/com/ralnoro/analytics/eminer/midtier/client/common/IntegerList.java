package com.ralnoro.analytics.eminer.midtier.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the integerList complex type: a list of integers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "integerList", propOrder = {"item"})
public class IntegerList implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected List<Integer> item;

	/** The live list: items added to it are part of this object. */
	public List<Integer> getItem()
	{
		if (item == null)
			item = new ArrayList<Integer>();
		return item;
	}
}
