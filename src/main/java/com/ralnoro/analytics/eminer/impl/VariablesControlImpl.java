package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import org.w3c.dom.Element;

/**
 * A Variables element: the variables dialog of a property (read as a Dialog element).
 */
public class VariablesControlImpl extends DialogControlImpl {

	private static final long serialVersionUID = 1L;

	public VariablesControlImpl(Element elem) {
		super(elem);
	}

	public VariablesControlImpl(ControlDTO dto) {
		super(dto);
	}
}
