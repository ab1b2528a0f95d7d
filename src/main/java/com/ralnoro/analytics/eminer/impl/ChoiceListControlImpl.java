/*
 * Holds the choices a list cell offers, built either from Choice child elements or from a
 * ControlDTO's name/value pairs, with lookups by raw value and by display text. Besides the full
 * list, per-key subsets can be registered, and getSpecificChoices narrows the selected key's
 * subset to the choices the other registered keys share. The renderer is the combo-box cell.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Element;

/**
 * A ChoiceList element (attribute constrained, Choice children), or the choices of a ControlDTO.
 */
public class ChoiceListControlImpl implements ChoiceListControl {

	private static final long serialVersionUID = 1L;

	private Choice[] _choices;
	private boolean _constrained;
	/**
	 * Per-key subsets filled by setSpecificChoices and emptied by cleaupSpecificChoicesList; a put
	 * with an existing key replaces its subset.
	 */
	private final Map<String, Choice[]> _specificChoices = new HashMap<String, Choice[]>();

	public ChoiceListControlImpl(Element elem) {
		_constrained = ControlXml.flag(elem.getAttribute("constrained"), false);
		List<Choice> list = new ArrayList<Choice>();
		for (Element c : ControlXml.children(elem, "Choice")) {
			list.add(new ChoiceImpl(c));
		}
		_choices = list.toArray(new Choice[list.size()]);
	}

	public ChoiceListControlImpl(ControlDTO dto) {
		_constrained = ControlXml.flag(ControlXml.value(dto.getAttributes(), "constrained"), false);
		List<Choice> list = new ArrayList<Choice>();
		// Each DTO pair becomes an enabled choice, its name the raw value and its value the
		// display text; a null choice list gives an empty array.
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

	public void setChoices(Choice[] choices) {
		// Null is stored as an empty array so the loops over _choices never meet a null array.
		_choices = choices == null ? new Choice[0] : choices;
	}

	public boolean isConstrained() {
		return _constrained;
	}

	public Choice getChoiceByRawValue(String rawValue) {
		for (Choice c : _choices) {
			// Case-insensitive, and the first match wins; a null argument matches nothing, and
			// null is returned when no choice matches.
			if (c.getRawValue() != null && c.getRawValue().equalsIgnoreCase(rawValue)) {
				return c;
			}
		}
		return null;
	}

	public Choice[] getChoiceByDisplayValueContains(String text) {
		// A null text becomes empty, which every non-null display text contains, so all such
		// choices are returned; both sides are uppercased with the root locale.
		String t = text == null ? "" : text.toUpperCase(Locale.ROOT);
		List<Choice> list = new ArrayList<Choice>();
		for (Choice c : _choices) {
			if (c.getDisplayValue() != null && c.getDisplayValue().toUpperCase(Locale.ROOT).contains(t)) {
				list.add(c);
			}
		}
		return list.toArray(new Choice[list.size()]);
	}

	public void setSpecificChoices(String key, Choice[] choices) {
		_specificChoices.put(key, choices);
	}

	public Choice[] getSpecificChoices(String[] keys, String selectedKey) {
		// Example: selectedKey A holds x, y, z, keys are A and B, and B holds y, z; x is missing
		// from B, so y and z are returned. A key without a subset is skipped, and a selectedKey
		// without one returns the full list.
		Choice[] selected = _specificChoices.get(selectedKey);
		if (selected == null) {
			return _choices;
		}
		List<Choice> list = new ArrayList<Choice>();
		for (Choice c : selected) {
			boolean inAll = true;
			for (int i = 0; keys != null && i < keys.length && inAll; i++) {
				Choice[] other = _specificChoices.get(keys[i]);
				if (other == null) {
					continue;
				}
				boolean found = false;
				for (Choice o : other) {
					if (o.getRawValue() != null && o.getRawValue().equals(c.getRawValue())) {
						found = true;
						break;
					}
				}
				inAll = found;
			}
			if (inAll) {
				list.add(c);
			}
		}
		return list.toArray(new Choice[list.size()]);
	}

	public void cleaupSpecificChoicesList() {
		_specificChoices.clear();
	}

	public void applyResource(ResourceBundle rb) {
		for (Choice c : _choices) {
			c.applyResource(rb);
		}
	}

	public String getRendererClassName() {
		return "com.ralnoro.analytics.eminer.visuals.ComboBoxCell";
	}
}
