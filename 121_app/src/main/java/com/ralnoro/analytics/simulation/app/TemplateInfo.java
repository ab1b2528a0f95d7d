/*
 * Keeps a template's XML element together with its block table and a modified flag. It reads and
 * writes the id, name and tooltip attributes, and the URI of the element's owning document. When
 * an attribute is empty, the getters fall back to another one: id to name, name to id, and tooltip
 * to name.
 */
package com.ralnoro.analytics.simulation.app;

import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/****************************************************************************
 * Wraps the XML element that describes a template.
 */

public class TemplateInfo {
	private Element _xmlElement;
	private TableModel _blocks;
	private boolean _isModified;

	TemplateInfo(Element xmlElement) { _xmlElement = xmlElement; }

	Element getXmlElement() { return _xmlElement; }

	/**
	 * The new element belongs to the template's document but is not attached anywhere; the caller
	 * must insert it.
	 */
	public Element createElement(String tagName) {
		return _xmlElement.getOwnerDocument().createElement(tagName);
	}

	public void setId(String id) {
		_xmlElement.setAttribute("id", id);
	}

	/**
	 * getName reads the id attribute directly, so the two fallbacks never recurse; if both
	 * attributes are empty the result is empty.
	 */
	public String getId() {
		String result = _xmlElement.getAttribute("id");
		if (result == null || result.length() == 0)
			result = getName();
		return result;
	}

	public void setName(String name) {
		_xmlElement.setAttribute("name", name);
	}

	public String getName() {
		String result = _xmlElement.getAttribute("name");
		if (result == null || result.length() == 0)
			result = _xmlElement.getAttribute("id");
		return result;
	}

	public void setTooltip(String tooltip) {
		_xmlElement.setAttribute("tooltip", tooltip);
	}

	public String getTooltip() {
		String result = _xmlElement.getAttribute("tooltip");
		if (result == null || result.length() == 0)
			result = getName();
		return result;
	}

	public String toString() { return getName(); }

	void setBlocks(TableModel blocks) { _blocks = blocks; }

	public TableModel getBlocks() { return _blocks; }

	void setModified(boolean isModified) { _isModified = isModified; }

	boolean isModified() { return _isModified; }

	/**
	 * The URI is stored on the owner document, so it applies to every element of that document,
	 * not only this one.
	 */
	void setURI(String uri) {
		Document doc = _xmlElement.getOwnerDocument();
		doc.setDocumentURI(uri);
	}

	public String getURI() {
		Document doc = _xmlElement.getOwnerDocument();
		return doc.getDocumentURI();
	}
}
