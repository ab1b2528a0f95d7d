/*
 * Adds a key attribute, read from either the element or the DTO attributes, to what
 * CustomControlImpl reads, and names the cell class that renders the control.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.SASDateIntervalControl;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import org.w3c.dom.Element;

/**
 * The SASDateIntervalControl of a component property: attributes key, class and Option children.
 */
public class SASDateIntervalControlImpl extends CustomControlImpl implements SASDateIntervalControl {

	private static final long serialVersionUID = 1L;

	private final String _key;

	public SASDateIntervalControlImpl(Element elem) {
		super(elem);
		// An absent key attribute gives an empty string here, not null.
		_key = elem.getAttribute("key");
	}

	public SASDateIntervalControlImpl(ControlDTO dto) {
		super(dto);
		_key = ControlXml.value(dto.getAttributes(), "key");
	}

	public String getKey() {
		return _key;
	}

	public String getRendererClassName() {
		return "com.ralnoro.analytics.eminer.visuals.SASDateIntervalSelectionCell";
	}
}
