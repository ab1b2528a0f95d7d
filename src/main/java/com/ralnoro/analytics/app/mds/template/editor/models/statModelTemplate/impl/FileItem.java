/*
 * Holds one entry of a model template's file list: a name, required and report flags, a text or
 * binary type choice, a description and an optional file reference. createElement turns these
 * fields into a File element, writing empty strings for null text and reading the type from the
 * choice list's selection. clone copies every field and the type list into a new item under the
 * same parent list.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.impl;

import com.ralnoro.analytics.app.mds.template.editor.models.impl.Template;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IFileItem;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IFileList;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.util.DisplayDataItem;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;

import java.io.Serializable;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * A file of a model template's file list, written as a File element.
 */
public class FileItem implements IFileItem, Serializable {
	private IFileList parent;
	private String name = "";
	private Boolean required = Boolean.FALSE;
	private Boolean report = Boolean.FALSE;
	/**
	 * Each item builds its own type list with null passed as the selection, so until one is chosen
	 * createElement finds no selected item and writes an empty type.
	 */
	private ChoiceList type = createTypeList(null);
	private String description = "";
	private String fileRef = "";

	public FileItem(IFileList parent) {
		this.parent = parent;
	}

	/**
	 * The file types (text, binary), the given one selected.
	 */
	public static ChoiceList createTypeList(Object selectedItem) {
		ChoiceList cl = new ChoiceList();
		cl.addElement(new DisplayDataItem(FileDescriptor.TEXT));
		cl.addElement(new DisplayDataItem(FileDescriptor.BINARY));
		// A plain String is wrapped in a DisplayDataItem so the selection has the same form as the
		// list entries; unlike Property, the value is not added to the list here.
		if (selectedItem instanceof String) {
			selectedItem = new DisplayDataItem(selectedItem);
		}
		cl.setSelectedItem(selectedItem);
		return cl;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		this.name = newName;
	}

	public void setParent(IFileList files) {
		this.parent = files;
	}

	public IFileList getParent() {
		return parent;
	}

	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}

	public Boolean getReport() {
		return report;
	}

	public void setReport(Boolean report) {
		this.report = report;
	}

	public ChoiceList getType() {
		return type;
	}

	public void setType(ChoiceList type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFileRef() {
		return fileRef;
	}

	public void setFileRef(String macroVar) {
		this.fileRef = macroVar;
	}

	public Element createElement() {
		Element element = new Element(XML_FILE, Namespace.getNamespace("", ""));
		element.setAttribute(XML_NAME, name == null ? "" : name);
		element.setAttribute(XML_REQUIRED, Template.booleanToYesNo(required));
		element.setAttribute(XML_REPORT, Template.booleanToYesNo(report));
		// The type is the selected DisplayDataItem's name, otherwise the selection's toString, and
		// an empty string when the list or its selection is null.
		Object t = type == null ? null : type.getSelectedItem();
		element.setAttribute(XML_TYPE, t instanceof DisplayDataItem ? ((DisplayDataItem) t).getName() : t == null ? "" : t.toString());
		element.setAttribute(XML_DESCRIPTION, description == null ? "" : description);
		// The file reference is optional: null or an empty string leaves the attribute out instead
		// of writing it empty.
		if (fileRef != null && fileRef.length() > 0) element.setAttribute(XML_FILE_REF, fileRef);
		return element;
	}

	@Override
	public Object clone() {
		// The copy keeps this item's parent, so it belongs to the same file list until setParent
		// is called.
		FileItem f = new FileItem(parent);
		f.name = name;
		f.required = required;
		f.report = report;
		// The copy gets its own cloned type list, so changing its selection does not go through a
		// list shared with this item.
		f.type = type == null ? null : (ChoiceList) type.clone();
		f.description = description;
		f.fileRef = fileRef;
		return f;
	}

	@Override
	public String toString() {
		// Lists and trees that show the item display its name, which is null if setName was given
		// null.
		return getName();
	}
}
