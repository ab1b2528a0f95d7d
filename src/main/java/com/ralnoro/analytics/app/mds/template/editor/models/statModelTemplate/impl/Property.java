/*
 * Holds one property of a model template's property category: name, type, edit and required flags,
 * initial value, display name and description. The type list offers String, Numeric and Date, and
 * a type named by a template that is not among them is appended so it can still be selected.
 * createElement writes every field as an attribute, with nulls as empty strings and flags through
 * Template.booleanToYesNo. clone copies every field and the type list into a new property under
 * the same parent category.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.impl;

import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IProperty;
import com.ralnoro.analytics.app.mds.template.editor.models.impl.Template;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IPropertyCategory;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.util.DisplayDataItem;

import java.io.Serializable;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * A property of a model template's property category, written as a Property element.
 */
public class Property implements IProperty, Serializable {
	/**
	 * These are the built-in choices that every type list starts with, in this order.
	 */
	private static final String[] TYPES = { "String", "Numeric", "Date" };

	private IPropertyCategory parent;
	private String name = "";
	private ChoiceList type = createTypeList(null);
	/**
	 * A new property is editable and not required until changed.
	 */
	private Boolean editAllowed = Boolean.TRUE;
	private Boolean required = Boolean.FALSE;
	private String initial = "";
	private String displayName = "";
	private String description = "";

	public Property(IPropertyCategory parent) {
		this.parent = parent;
	}

	/**
	 * The property types, the given one selected (a type that a template names is added).
	 */
	public static ChoiceList createTypeList(Object selectedItem) {
		ChoiceList cl = new ChoiceList();
		for (int i = 0; i < TYPES.length; i++) {
			cl.addElement(new DisplayDataItem(TYPES[i]));
		}
		// A String is wrapped and, if getIndexOf does not find it among the entries, appended; for
		// example, "Currency" read from a template becomes a fourth choice after String, Numeric
		// and Date and is then selected.
		if (selectedItem instanceof String) {
			DisplayDataItem item = new DisplayDataItem(selectedItem);
			if (cl.getIndexOf(item) < 0) cl.addElement(item);
			selectedItem = item;
		}
		// A selection that is not a String, such as an existing DisplayDataItem or null, is passed
		// through as it is.
		cl.setSelectedItem(selectedItem);
		return cl;
	}

	public IPropertyCategory getParent() {
		return parent;
	}

	public void setParent(IPropertyCategory parent) {
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ChoiceList getType() {
		return type;
	}

	public void setType(ChoiceList type) {
		this.type = type;
	}

	public Boolean getEditAllowed() {
		return editAllowed;
	}

	public void setEditAllowed(Boolean editAllowed) {
		this.editAllowed = editAllowed;
	}

	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}

	public String getInitial() {
		return initial;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Element createElement() {
		Element element = new Element(XML_PROPERTY, Namespace.getNamespace("", ""));
		element.setAttribute(XML_NAME, name == null ? "" : name);
		// The type is the selected DisplayDataItem's name, otherwise the selection's toString, and
		// an empty string when the list or its selection is null.
		Object t = type == null ? null : type.getSelectedItem();
		element.setAttribute(XML_TYPE, t instanceof DisplayDataItem ? ((DisplayDataItem) t).getName() : t == null ? "" : t.toString());
		element.setAttribute(XML_EDIT_ALLOWED, Template.booleanToYesNo(editAllowed));
		element.setAttribute(XML_REQUIRED, Template.booleanToYesNo(required));
		element.setAttribute(XML_INITIAL, initial == null ? "" : initial);
		element.setAttribute(XML_DISPLAY_NAME, displayName == null ? "" : displayName);
		element.setAttribute(XML_DESCRIPTION, description == null ? "" : description);
		return element;
	}

	@Override
	public Object clone() {
		// The copy keeps this property's parent, so it sits in the same category until setParent
		// is called.
		Property p = new Property(parent);
		p.name = name;
		// The copy gets its own cloned type list instead of sharing this one, so a selection
		// change on one does not reach the other.
		p.type = type == null ? null : (ChoiceList) type.clone();
		p.editAllowed = editAllowed;
		p.required = required;
		p.initial = initial;
		p.displayName = displayName;
		p.description = description;
		return p;
	}

	@Override
	public String toString() {
		return getName();
	}
}
