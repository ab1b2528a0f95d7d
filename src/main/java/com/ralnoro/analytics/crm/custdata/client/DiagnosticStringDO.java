package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * One section of the diagnosis of a business context's information maps: the problems found in
 * a map (type 0), its custom root attributes (1), its MAMETA attributes (2), its XML (3), or a
 * plain message (4), with the section's text.
 */
public class DiagnosticStringDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	public static final int TYPE_PROBLEMS = 0;
	public static final int TYPE_CUSTOM_ROOT_ATTRIBUTES = 1;
	public static final int TYPE_MAMETA_ATTRIBUTES = 2;
	public static final int TYPE_XML = 3;
	public static final int TYPE_MESSAGE = 4;

	private static final String[] TYPE_HEADERS = {
		"Information map problems:",
		"Custom root attributes:",
		"MAMETA attributes:",
		"Information map XML:",
		""
	};

	private final int _type;
	private final String _text;

	public DiagnosticStringDO(int type, String text) {
		_type = type;
		_text = text;
	}

	public int getType() {
		return _type;
	}

	/**
	 * @return the header of the section's type (empty for a plain message)
	 */
	public String getStringType() {
		return (_type >= 0 && _type < TYPE_HEADERS.length) ? TYPE_HEADERS[_type] : "";
	}

	@Override
	public String toString() {
		return _text;
	}
}
