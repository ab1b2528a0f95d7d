/*
 * Lists the six field type constants, which map to XML text by their exact names.
 */
package com.ralnoro.analytics.crm.ccs.webservices.staging.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "UdfTypes")
@XmlEnum
public enum UdfTypes {

	STRING, NUMBER, BOOLEAN, DATE, LINK, LIST;

	public String value() {
		return name();
	}

	/**
	 * Any other text, including a different letter case, throws IllegalArgumentException.
	 */
	public static UdfTypes fromValue(String v) {
		return valueOf(v);
	}

}
