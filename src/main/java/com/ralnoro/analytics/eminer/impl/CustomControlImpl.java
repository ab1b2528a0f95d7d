/*
 * Describes a cell edited by a named class with a map of string options, read from a Custom
 * element, a ControlDTO or given directly; the class name also serves as the renderer, and
 * subclasses add their own settings to the shared options map.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.CustomControl;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Element;

/**
 * A Custom element: attribute class (the editing cell), Option children (name, value); or the
 * attributes and options of a ControlDTO.
 */
public class CustomControlImpl implements CustomControl {

	private static final long serialVersionUID = 1L;

	protected String _className;
	protected final Map<String, String> _options = new HashMap<String, String>();

	public CustomControlImpl(String className, Map options) {
		_className = className;
		if (options != null) {
			// Entries are copied, so later changes to the given map do not reach this control.
			_options.putAll(options);
		}
	}

	public CustomControlImpl(Element elem) {
		_className = elem.getAttribute("class");
		for (Element o : ControlXml.children(elem, "Option")) {
			// A repeated option name keeps the last value read.
			_options.put(o.getAttribute("name"), o.getAttribute("value"));
		}
	}

	public CustomControlImpl(ControlDTO dto) {
		_className = ControlXml.value(dto.getAttributes(), "class");
		ControlXml.putAll(_options, dto.getOptions());
	}

	public String getClassName() {
		return _className;
	}

	public Map getOptions() {
		return _options;
	}

	public void applyResource(ResourceBundle rb) {
		// no texts
	}

	public String getRendererClassName() {
		return _className;
	}
}
