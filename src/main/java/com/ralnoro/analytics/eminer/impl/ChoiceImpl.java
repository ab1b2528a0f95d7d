/*
 * One choice with a fixed raw value and enabled flag, and a display text that defaults to the raw
 * value and can be replaced by a localized text.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.Choice;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.w3c.dom.Element;

/**
 * One choice of a list: from a Choice element (rawValue, displayValue, enabled) or given.
 */
public class ChoiceImpl implements Choice {

	private static final long serialVersionUID = 1L;

	private final String _rawValue;
	private String _displayValue;
	private final boolean _enabled;

	public ChoiceImpl(String rawValue, String displayValue, boolean enabled) {
		_rawValue = rawValue;
		_displayValue = displayValue == null ? rawValue : displayValue;
		_enabled = enabled;
	}

	public ChoiceImpl(Element elem) {
		// An absent displayValue attribute is passed as null so the display falls back to
		// rawValue; an absent or empty enabled attribute means enabled.
		this(elem.getAttribute("rawValue"),
				elem.hasAttribute("displayValue") ? elem.getAttribute("displayValue") : null,
				ControlXml.flag(elem.getAttribute("enabled"), true));
	}

	public String getRawValue() {
		return _rawValue;
	}

	public String getDisplayValue() {
		return _displayValue;
	}

	public boolean isEnabled() {
		return _enabled;
	}

	public void applyResource(ResourceBundle rb) {
		if (rb == null || _displayValue == null) {
			return;
		}
		try {
			// The current display text is the bundle key and is overwritten, so a second call
			// looks up the already translated text; an unknown key keeps the text.
			_displayValue = rb.getString(_displayValue);
		} catch (MissingResourceException e) {
			// the display value is a text already
		}
	}

	public String toString() {
		return _displayValue;
	}
}
