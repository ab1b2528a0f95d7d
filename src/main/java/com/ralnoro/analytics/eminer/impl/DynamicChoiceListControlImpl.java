package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import org.w3c.dom.Element;

/**
 * A choice list whose choices are read from a table when the table editor opens (they are set
 * through setChoices and setSpecificChoices).
 */
public class DynamicChoiceListControlImpl extends ChoiceListControlImpl {

	private static final long serialVersionUID = 1L;

	public DynamicChoiceListControlImpl(Element elem) {
		super(elem);
	}

	public DynamicChoiceListControlImpl(ControlDTO dto) {
		super(dto);
	}
}
