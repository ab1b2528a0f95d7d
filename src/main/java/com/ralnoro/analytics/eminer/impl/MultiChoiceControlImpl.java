/*
 * Builds a multi-choice control either from an XML element or from a mid-tier DTO, and keeps its
 * choices in a fixed array in the order they were read. Each constructor first lets
 * CustomControlImpl read the common parts, then adds its own options and choices. applyResource
 * passes the bundle on to every choice.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.MultiChoiceControl;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.w3c.dom.Element;

/**
 * A MultiChoice element: Choice children, attribute showValue and the other attributes as options.
 */
public class MultiChoiceControlImpl extends CustomControlImpl implements MultiChoiceControl {

	private static final long serialVersionUID = 1L;

	private final Choice[] _choices;

	public MultiChoiceControlImpl(Element elem) {
		super(elem);
		// The element path copies only showValue into the options, and only when the attribute is
		// present.
		if (elem.hasAttribute("showValue")) {
			_options.put("showValue", elem.getAttribute("showValue"));
		}
		List<Choice> list = new ArrayList<Choice>();
		for (Element c : ControlXml.children(elem, "Choice")) {
			list.add(new ChoiceImpl(c));
		}
		// With no Choice children the array is empty, not null.
		_choices = list.toArray(new Choice[list.size()]);
	}

	public MultiChoiceControlImpl(ControlDTO dto) {
		super(dto);
		ControlXml.putAll(_options, dto.getAttributes());
		List<Choice> list = new ArrayList<Choice>();
		// A DTO with null choices also gives an empty array.
		if (dto.getChoices() != null) {
			for (NameValuePair nv : dto.getChoices()) {
				list.add(new ChoiceImpl(nv.getName(), nv.getValue(), true));
			}
		}
		_choices = list.toArray(new Choice[list.size()]);
	}

	public Choice[] getChoices() {
		return _choices;
	}

	public void applyResource(ResourceBundle rb) {
		for (Choice c : _choices) {
			c.applyResource(rb);
		}
	}

	public String getRendererClassName() {
		return "com.ralnoro.analytics.eminer.visuals.MultiChoiceSelectionCell";
	}
}
