/*
 * A custom control that adds an action and a file name, each read from the element's attributes or
 * the DTO's attributes, and renders with the file transfer cell.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.FileTransferControl;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import org.w3c.dom.Element;

/**
 * The FileTransferControl of a component property: attributes action fileName, class and Option children.
 */
public class FileTransferControlImpl extends CustomControlImpl implements FileTransferControl {

	private static final long serialVersionUID = 1L;

	private final String _action;
	private final String _fileName;

	public FileTransferControlImpl(Element elem) {
		super(elem);
		_action = elem.getAttribute("action");
		// Absent attributes give empty strings here, as DOM getAttribute does, but null in the DTO
		// constructor, where lookups ignore case.
		_fileName = elem.getAttribute("fileName");
	}

	public FileTransferControlImpl(ControlDTO dto) {
		super(dto);
		_action = ControlXml.value(dto.getAttributes(), "action");
		_fileName = ControlXml.value(dto.getAttributes(), "fileName");
	}

	public String getAction() {
		return _action;
	}

	public String getFileName() {
		return _fileName;
	}

	public String getRendererClassName() {
		return "com.ralnoro.analytics.eminer.visuals.FileTransferCell";
	}
}
