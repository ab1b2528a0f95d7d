package com.ralnoro.analytics.eminer.components;

import java.util.List;
import java.util.ResourceBundle;

import org.w3c.dom.Element;

/**
 * A named view (tab) of a tool's properties (a View element): references to the tool's
 * properties, groups and subgroups, in order.
 */
public class DefaultPropertyView extends PropertyInfo {

	private static final long serialVersionUID = 1L;

	final List<PropertyInfo> items;

	public DefaultPropertyView(Element e) {
		super(e);
		items = PropertyGroup.readItems(e);
	}

	/**
	 * @return the view's entries, references resolved against the tool's descriptors
	 */
	public PropertyInfo[] getPropertyInfos(ComponentInfo component) {
		return PropertyGroup.resolve(items, component);
	}

	public void applyResource(ResourceBundle rb) {
		super.applyResource(rb);
		for (PropertyInfo info : items) {
			if (!PropertyGroup.isReference(info)) info.applyResource(rb);
		}
	}
}
