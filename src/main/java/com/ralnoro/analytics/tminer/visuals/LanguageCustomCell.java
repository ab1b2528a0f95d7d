/*
 * A boolean cell that checks the "tf" entry of its properties before accepting a value: once a key
 * value has been stored and the new value is non-null, the value reaches the parent only while the
 * current entry is a String.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.BooleanCell;

import java.util.Map;

public class LanguageCustomCell extends BooleanCell {

	private final String m_cellKey = "tf";
	private String m_cellKeyValue = null;
	Map m_properties;

	public void init() {
		super.init();
		m_properties = getProperties();

	}

	public void setValue(Object o) {

		m_properties = this.getProperties();
		Object keyVal = m_properties.get(m_cellKey);
		// m_cellKeyValue is a field, so a key value stored by an earlier call stays set even when
		// the current entry is missing.
		if (keyVal != null)
			m_cellKeyValue = keyVal.toString();
		if ((m_cellKeyValue != null) && (o != null)) {
			// only accept the value when the stored key is a string
			if (!(keyVal instanceof String))
				return;
			super.setValue(o);
		} else
			super.setValue(o);
	}
}
