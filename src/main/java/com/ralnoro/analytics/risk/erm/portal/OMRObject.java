/*
 * Wraps one metadata object read from an XML element, keeping its type (the tag name), id and
 * name, and reading its other attributes from the element on demand.
 */
package com.ralnoro.analytics.risk.erm.portal;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

class OMRObject
{
	private String _type;
	private String _id;
	private String _name;
	private Element _element;

	OMRObject(Element element)
	{
		_type = element.getTagName();
		_id = element.getAttribute("Id");
		_name = element.getAttribute("Name");
		_element = element;
	}

	OMRObject(String type, String id, String name, Element element)
	{
		_type = type;
		_id = id;
		_name = name;
		_element = element;
	}

	String getType()
	{
		return _type;
	}

	String getID()
	{
		return _id;
	}

	String getName()
	{
		return _name;
	}

	String getAttribute(String attrName)
	{
		// Returns null for objects built without an element; a missing attribute on an element
		// gives an empty string under DOM rules.
		return _element == null ? null : _element.getAttribute(attrName);
	}

	public String toString()
	{
		// Renders an XML-like tag listing every attribute, such as <Property Id="A1" Name="x" />,
		// or only the id when there is no element.
		StringBuffer buf = new StringBuffer();
		buf.append("<" + _type + " ");

		if (_element != null)
		{
			NamedNodeMap attrs = _element.getAttributes();
			int count = attrs.getLength();
			for (int i = 0; i < count; i++)
			{
				Attr attr = (Attr) attrs.item(i);
				buf.append(attr.getName() + "=\"" + attr.getNodeValue() + "\" ");
			}
		}
		else
		{
			buf.append(" ID=" + _id);
		}

		buf.append("/>");

		return buf.toString();
	}

}
