package com.ralnoro.analytics.eminer.components;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A named group of a tool's properties in a view (a PropertyGroup element). Its Property children
 * name the tool's properties; loadPropertyDescriptors finds their descriptors.
 */
public class PropertyGroup extends PropertyInfo {

	private static final long serialVersionUID = 1L;

	protected final List<PropertyInfo> items;
	private PropertyDescriptor[] descriptors = new PropertyDescriptor[0];

	public PropertyGroup(Element e) {
		super(e);
		items = readItems(e);
	}

	/**
	 * Finds the descriptors of the group's properties among the tool's (the names it does not
	 * have are left out), in the group's order.
	 */
	public void loadPropertyDescriptors(ComponentInfo component) {
		List<PropertyDescriptor> pds = new ArrayList<PropertyDescriptor>();
		for (PropertyInfo info : resolve(items, component)) {
			if (info instanceof PropertyDescriptor) pds.add((PropertyDescriptor) info);
		}
		descriptors = pds.toArray(new PropertyDescriptor[pds.size()]);
	}

	/**
	 * @return the descriptors found by the last loadPropertyDescriptors (none before)
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return descriptors;
	}

	public void applyResource(ResourceBundle rb) {
		super.applyResource(rb);
		for (PropertyInfo info : items) {
			if (!isReference(info)) info.applyResource(rb);
		}
	}

	/**
	 * Reads the Property (a reference by name), PropertyGroup and PropertySubGroup children.
	 */
	static List<PropertyInfo> readItems(Element e) {
		List<PropertyInfo> list = new ArrayList<PropertyInfo>();
		NodeList children = e.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			String tag = n.getNodeName();
			if ("Property".equals(tag)) {
				list.add(new PropertyInfo(attribute((Element) n, "name"), null, null));
			} else if ("PropertyGroup".equals(tag)) {
				list.add(new PropertyGroup((Element) n));
			} else if ("PropertySubGroup".equals(tag)) {
				list.add(new PropertySubGroup((Element) n));
			}
		}
		return list;
	}

	static boolean isReference(PropertyInfo info) {
		return info.getClass() == PropertyInfo.class;
	}

	/**
	 * Replaces the references by the tool's descriptors of that name (a name it does not have is
	 * left out); groups and subgroups stay.
	 */
	static PropertyInfo[] resolve(List<PropertyInfo> items, ComponentInfo component) {
		List<PropertyInfo> list = new ArrayList<PropertyInfo>();
		for (PropertyInfo info : items) {
			if (isReference(info)) {
				PropertyDescriptor pd = component != null ? component.getPropertyDescriptor(info.getName()) : null;
				if (pd != null) list.add(pd);
			} else {
				if (info instanceof PropertyGroup) ((PropertyGroup) info).loadPropertyDescriptors(component);
				list.add(info);
			}
		}
		return list.toArray(new PropertyInfo[list.size()]);
	}
}
