package com.ralnoro.analytics.eminer.components;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A subgroup of a tool's properties that is edited in a dialog of its own (a PropertySubGroup
 * element): its entries, the dialog's options (Option children, name and value) and, where the
 * subgroup's values are kept in a file, the file's name.
 */
public class PropertySubGroup extends PropertyInfo {

	private static final long serialVersionUID = 1L;

	private final List<PropertyInfo> items;
	private final Map<String, String> options = new HashMap<String, String>();
	private final String fileName;
	private final boolean fileAttribute;
	private transient ComponentInfo component;

	public PropertySubGroup(Element e) {
		super(e);
		items = PropertyGroup.readItems(e);
		fileName = attribute(e, "fileName");
		fileAttribute = flag(attribute(e, "fileAttribute"), fileName != null && fileName.length() > 0);
		NodeList children = e.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && "Option".equals(n.getNodeName())) {
				Element o = (Element) n;
				options.put(o.getAttribute("name"), o.getAttribute("value"));
			}
		}
	}

	void setComponent(ComponentInfo component) {
		this.component = component;
	}

	/**
	 * @return the subgroup's entries, references resolved against its tool's descriptors
	 */
	public PropertyInfo[] getPropertyInfos() {
		return PropertyGroup.resolve(items, component);
	}

	public Map getOptions() {
		return options;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isFileAttribute() {
		return fileAttribute;
	}

	public void applyResource(ResourceBundle rb) {
		super.applyResource(rb);
		for (PropertyInfo info : items) {
			if (!PropertyGroup.isReference(info)) info.applyResource(rb);
		}
	}
}
