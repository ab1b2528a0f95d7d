/*
 * Adds two Y/N flags, allowTyping and showValue, read from the element or DTO attributes and
 * written back into the options map in normalized form; the dialog class is the inherited class
 * name.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.controls.DialogControl;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;

import org.w3c.dom.Element;

/**
 * A Dialog element: attributes class (the dialog), allowTyping and showValue (Y/N, Y where
 * missing), and Option children. The two flags are also in the options.
 */
public class DialogControlImpl extends CustomControlImpl implements DialogControl {

	private static final long serialVersionUID = 1L;

	private final boolean _typing;
	private final boolean _showValue;

	public DialogControlImpl(Element elem) {
		super(elem);
		_typing = ControlXml.flag(elem.getAttribute("allowTyping"), true);
		_showValue = ControlXml.flag(elem.getAttribute("showValue"), true);
		// Runs after both flags are set so the stored Y or N overrides any same-named option; for
		// example allowTyping="yes" parses as false and is stored as N.
		putFlags();
	}

	public DialogControlImpl(ControlDTO dto) {
		super(dto);
		// Every DTO attribute, class included, is also copied into the options.
		ControlXml.putAll(_options, dto.getAttributes());
		_typing = ControlXml.flag(ControlXml.value(dto.getAttributes(), "allowTyping"), true);
		_showValue = ControlXml.flag(ControlXml.value(dto.getAttributes(), "showValue"), true);
		putFlags();
	}

	private void putFlags() {
		_options.put("allowTyping", _typing ? "Y" : "N");
		_options.put("showValue", _showValue ? "Y" : "N");
	}

	public String getDialogClassName() {
		return _className;
	}

	public boolean isShowValueEnabled() {
		return _showValue;
	}

	public boolean isTypingEnabled() {
		return _typing;
	}

	public String getRendererClassName() {
		return "com.ralnoro.analytics.eminer.visuals.DialogCell";
	}
}
