package com.ralnoro.analytics.simulation.app;

import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Template properties are stored groupID, set of nodes and edges for that templates
 * and their connections.
 */
public class TemplateInfo {

	/** XML element holding the template attributes */
	private Element _xmlElement;
	/** set of the nodes and edges of group */
	private TableModel _blocks;
	/** template has been modified and should be saved */
	private boolean _isModified;
	/** Name of the template displayed in palette */
	private String templateName;
	/**
	 * Display label; getLabel falls back to templateName while this is null.
	 */
	private String label;
	/** Indicates if the template is a default template or not */
	private boolean defaultTemplate;

	/**
	 * The id, name and tooltip are all read from and written to this element, so it must not be
	 * null.
	 */
	TemplateInfo(Element xmlElement) {

		_xmlElement = xmlElement;
	}

	Element getXmlElement() {

		return _xmlElement;
	}

	/**
	 * Create an element in the template information XML document
	 *
	 * @param tagName
	 *            The name of the DOM element
	 * @return the DOM element
	 */
	public Element createElement(String tagName) {

		// The new element belongs to the same owner document but is not attached anywhere; the
		// caller must append it.
		return _xmlElement.getOwnerDocument().createElement(tagName);
	}

	/**
	 * Set the id of this block group to the specified value
	 *
	 * @param id
	 *            The id
	 */
	public void setId(String id) {

		_xmlElement.setAttribute("id", id); //$NON-NLS-1$
	}

	/**
	 * Retrieves the id for this template info, falling back to the name.
	 *
	 * @return the id
	 */
	public String getId() {

		// DOM returns an empty string for an absent attribute, so empty is treated the same as
		// null.
		String result = _xmlElement.getAttribute("id"); //$NON-NLS-1$
		if (result == null || result.length() == 0) {
			// getName falls back only to the id attribute, so there is no cycle; with neither set,
			// both return an empty string.
			result = getName();
		}
		return result;
	}

	/**
	 * Set the name of this block group to the specified value
	 *
	 * @param name
	 *            The name
	 */
	public void setName(String name) {
		_xmlElement.setAttribute("name", name); //$NON-NLS-1$
		// Keeps templateName in step with the name attribute. setTemplateName changes only the
		// field and leaves the XML untouched.
		templateName = name;
	}

	/**
	 * @return the templateName
	 */
	public String getTemplateName() {
		return templateName;
	}

	/**
	 * @param name
	 *            the templateName to set
	 */
	public void setTemplateName(String name) {
		templateName = name;
	}

	/**
	 * Retrieves the name for this block group, falling back to the id.
	 *
	 * @return the name
	 */
	public String getName() {

		String result = _xmlElement.getAttribute("name"); //$NON-NLS-1$
		if (result == null || result.length() == 0) {
			result = _xmlElement.getAttribute("id"); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Set the tooltip of this block group to the specified value
	 *
	 * @param tooltip
	 *            The tooltip
	 */
	public void setTooltip(String tooltip) {

		_xmlElement.setAttribute("tooltip", tooltip); //$NON-NLS-1$
	}

	/**
	 * Retrieves the tooltip for this blockgroup, falling back to the name.
	 *
	 * @return the tooltip
	 */
	public String getTooltip() {

		String result = _xmlElement.getAttribute("tooltip"); //$NON-NLS-1$
		if (result == null || result.length() == 0) {
			// The name may itself fall back to the id.
			result = getName();
		}
		return result;
	}

	@Override
	public String toString() {
		// The name, or the id when the name is empty.
		return getName();
	}

	/**
	 * Set the set of the nodes and edges for this block group to the specified
	 * value
	 *
	 * @param blocks
	 *            The set of the nodes and edges
	 */
	void setBlocks(TableModel blocks) {

		_blocks = blocks;
	}

	/**
	 * Retrieves the set of the nodes and edges for this block group.
	 *
	 * @return the set of the nodes and edges
	 */
	public TableModel getBlocks() {

		return _blocks;
	}

	/**
	 * Set the modified state the specified value
	 *
	 * @param isModified
	 */
	public void setModified(boolean isModified) {
		_isModified = isModified;

	}

	/**
	 * Returns modified state
	 */
	boolean isModified() {
		return _isModified;

	}

	/**
	 * Set the file name where this block group is stored
	 *
	 * @param uri
	 */
	void setURI(String uri) {
		Document doc = _xmlElement.getOwnerDocument();
		// The URI lives on the owner document, so every template sharing that document shares one
		// URI.
		doc.setDocumentURI(uri);

	}

	/**
	 * Return the file name where this block group is stored
	 *
	 * @return a file URI, or null if not set
	 */
	public String getURI() {
		Document doc = _xmlElement.getOwnerDocument();
		return doc.getDocumentURI();

	}

	public boolean isDefaultTemplate() {
		return defaultTemplate;
	}

	public void setDefaultTemplate(boolean defaultTemplate) {
		this.defaultTemplate = defaultTemplate;
	}

	public String getLabel() {
		// templateName may also be null.
		return label != null ? label : templateName;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
