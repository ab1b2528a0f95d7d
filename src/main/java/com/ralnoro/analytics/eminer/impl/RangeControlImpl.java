/*
 * Reads a numeric range from an XML element or from a DTO's attributes; both paths pass four
 * strings to the private constructor, which fixes the bounds and the exclusion flags once. An
 * absent bound becomes the widest finite double, so the range is open on that side.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.RangeControl;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import java.util.ResourceBundle;

import org.w3c.dom.Element;

/**
 * A Range element: attributes min, max (no bound where missing), excludeMin and excludeMax (Y/N).
 */
public class RangeControlImpl implements RangeControl {

	private static final long serialVersionUID = 1L;

	private final double _min;
	private final double _max;
	private final boolean _minExcluded;
	private final boolean _maxExcluded;

	public RangeControlImpl(Element elem) {
		// DOM getAttribute returns an empty string for an absent attribute, and bound treats that
		// like null.
		this(elem.getAttribute("min"), elem.getAttribute("max"), elem.getAttribute("excludeMin"),
				elem.getAttribute("excludeMax"));
	}

	public RangeControlImpl(ControlDTO dto) {
		this(ControlXml.value(dto.getAttributes(), "min"), ControlXml.value(dto.getAttributes(), "max"),
				ControlXml.value(dto.getAttributes(), "excludeMin"),
				ControlXml.value(dto.getAttributes(), "excludeMax"));
	}

	private RangeControlImpl(String min, String max, String excludeMin, String excludeMax) {
		// -Double.MAX_VALUE is the most negative finite double, whereas Double.MIN_VALUE is the
		// smallest positive one.
		_min = bound(min, -Double.MAX_VALUE);
		_max = bound(max, Double.MAX_VALUE);
		_minExcluded = ControlXml.flag(excludeMin, false);
		_maxExcluded = ControlXml.flag(excludeMax, false);
	}

	/**
	 * Blank or null text gives the default, and surrounding spaces are trimmed, so " 2.5 " gives
	 * 2.5. Text that is not a number makes parseDouble throw NumberFormatException.
	 */
	private static double bound(String s, double dflt) {
		if (s == null || s.trim().length() == 0) {
			return dflt;
		}
		return Double.parseDouble(s.trim());
	}

	public double getMin() {
		return _min;
	}

	public double getMax() {
		return _max;
	}

	public boolean isMinExcluded() {
		return _minExcluded;
	}

	public boolean isMaxExcluded() {
		return _maxExcluded;
	}

	public void applyResource(ResourceBundle rb) {
		// no texts
	}

	public String getRendererClassName() {
		return "com.ralnoro.analytics.eminer.visuals.RangeCell";
	}
}
