/*
 * A custom control that adds an action string, read from the element's attribute or the DTO's
 * attributes, and renders with the file dialog cell.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.FileDialogControl;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import org.w3c.dom.Element;

/**
 * The FileDialogControl of a component property: attributes action, class and Option children.
 */
public class FileDialogControlImpl extends CustomControlImpl implements FileDialogControl {

	private static final long serialVersionUID = 1L;

	private final String _action;

	public FileDialogControlImpl(Element elem) {
		super(elem);
		// An absent attribute yields an empty string here, following DOM getAttribute, while the
		// DTO constructor yields null.
		_action = elem.getAttribute("action");
	}

	public FileDialogControlImpl(ControlDTO dto) {
		super(dto);
		_action = ControlXml.value(dto.getAttributes(), "action");
	}

	public String getAction() {
		return _action;
	}

	public String getRendererClassName() {
		return "com.ralnoro.analytics.eminer.visuals.FileDialogCell";
	}
}
