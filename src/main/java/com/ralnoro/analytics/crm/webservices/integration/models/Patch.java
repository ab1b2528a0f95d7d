/*
 * Describes one patch operation as an op, a path and a value, and checks a patch against the
 * allowed patterns in PatchSupport.SUPPORTEDPATTERN. The value is reachable through two property
 * pairs, value and val, which read and write the same field, so XML with either element fills it.
 * supportedValues lists the values that a pattern allows. PatchArray.validate applies the static
 * validate to each patch in turn.
 */
package com.ralnoro.analytics.crm.webservices.integration.models;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Patch")
public class Patch {

	String _op = null;
	String _path = null;
	String _value = null;
	String[] _supportedValues = null;

	public Patch() {
	}

	public Patch(String op, String path, String[] supportedValues) {
		this._op = op;
		this._path = path;
		this._supportedValues = supportedValues;
	}

	/**
	 * @return the op
	 */
	@XmlElement(name = "op", required = true)
	public String getOp() {
		return _op;
	}

	/**
	 * @param op
	 *            the op to set
	 */
	public void setOp(String op) {
		this._op = op;
	}

	/**
	 * @return the path
	 */
	@XmlElement(name = "path", required = false)
	public String getPath() {
		return _path;
	}

	/**
	 * @param path
	 *            the path to set
	 */
	public void setPath(String path) {
		this._path = path;
	}

	/**
	 * @return the value
	 */
	@XmlElement(name = "value", required = false)
	public String getValue() {
		return _value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this._value = value;
	}

	/**
	 * @return the val
	 */
	@XmlElement(name = "val", required = false)
	public String getVal() {
		return _value;
	}

	/**
	 * @param val
	 *            the value to set
	 */
	public void setVal(String val) {
		this._value = val;
	}

	/**
	 * @return the supportedValues
	 */
	public String[] getSupportedValues() {
		return _supportedValues;
	}

	/**
	 * @param supportedValues
	 *            the supportedValues to set
	 */
	public void setSupportedValue(String[] supportedValues) {
		this._supportedValues = supportedValues;
	}

	/**
	 * Returns TRUE when some supported pattern has the same op and path and either lists no values
	 * or lists one equal to the patch value. For example, op "replace", path
	 * "/campaign/flow/cellsDynamicWhenRefdByLink" and value "true" match, while value "yes" gives
	 * FALSE. The comparison is case-sensitive. A null patch, op or path throws
	 * NullPointerException.
	 */
	public static Boolean validate(Patch patch) {
		String op = patch.getOp();
		String path = patch.getPath();
		Object value = patch.getValue();
		Patch[] supportedPatches = PatchSupport.SUPPORTEDPATTERN;
		Boolean bFoundMatch = Boolean.FALSE;
		for (int i = 0; i < supportedPatches.length; i++) {
			Patch supportedPatch = supportedPatches[i];
			String[] supportedValues = supportedPatch.getSupportedValues();
			if (op.equals(supportedPatch.getOp()) && path.equals(supportedPatch.getPath())) {
				if (null != supportedValues) {
					for (int j = 0; j < supportedValues.length; j++) {
						String supportedValue = supportedValues[j];
						if (supportedValue.equals(value)) {
							bFoundMatch = Boolean.TRUE;
							break;
						}
					}
				} else {
					bFoundMatch = Boolean.TRUE;
				}
				if (bFoundMatch) {
					return Boolean.TRUE;
				}
			}
		}
		return Boolean.FALSE;
	}

}
