package com.ralnoro.analytics.crm.flow.client;

import java.io.Serializable;

/**
 * An attribute (a name and a value) that a published value carries on its XML element.
 */
public class TagAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _attribute;
	private String _value;

	public TagAttribute(String attribute, String value) {
		_attribute = attribute;
		_value = value;
	}

	public String getAttribute() { return _attribute; }

	public String getValue() { return _value; }
}
