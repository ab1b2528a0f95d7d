package com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.impl;

import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IProperty;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IPropertyCategory;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IStatModelTemplate;
import com.ralnoro.analytics.avp.util.ListUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * A group of properties named by its type, with a resources string. The parent template is only a
 * back reference and takes no part in equals, hashCode or clone.
 */
public class PropertyCategory implements IPropertyCategory {
	private String type = "";

	private String resources = "";

	private List<IProperty> properties = new ArrayList<IProperty>();

	private IStatModelTemplate parent;
	

	public PropertyCategory(IStatModelTemplate parent) {
		super();
		this.parent = parent;
	}
	public List<IProperty> getProperties() {
		return properties;
	}
	public void addProperty(IProperty property) {
		this.properties.add(property);
	}
	public void removeProperty(IProperty property) {
		// Removes the first property that equals the argument, not necessarily this instance.
		this.properties.remove(property);
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		// A null is stored as "", so the type is never null for toString, equals and the XML
		// attribute. setResources does the same.
		this.type = (type == null) ? "" : type;
	}
	public String getResources() {
		return resources;
	}
	public void setResources(String resources) {
		this.resources = (resources == null) ? "" : resources;
	}
	@Override
	public String toString() {
		return this.getType();
	}
	
	public Element createElement() {
		// Writes a Properties element whose attribute is named "resource", not "resources",
		// followed by one child per property in list order.
		Element element = new Element("Properties", Namespace.getNamespace("", ""));
		element.setAttribute("type", this.getType());
		element.setAttribute("resource", this.getResources());
		for (Iterator iterator = this.getProperties().iterator(); iterator.hasNext();) {
            IProperty prop = (IProperty) iterator.next();
            element.addContent(prop.createElement());
        }
		return element;
	}
	/**
	 * @return the parent
	 */
	public IStatModelTemplate getParent() {
		return parent;
	}
	/**
	 * @param parent the parent to set
	 */
	public void setParent(IStatModelTemplate parent) {
		this.parent = parent;
	}
	/** 
	 * Method : The hash code method sums up the hash code for all object properties.
	 * @return int
	 */
	@Override
	public int hashCode() {
		// The parent is left out here as it is in equals, so equal categories under different
		// templates hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((properties == null) ? 0 : properties.hashCode());
		result = prime * result
				+ ((resources == null) ? 0 : resources.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	/** 
	 * Method : The equals method.  Equality is determined by the value of each of the object's properties, 
	 * not based on reference. Note that this object does not test for equality of its parent object
	 * because that would result in continuous recursion. 
	 * @param obj 
	 * @return boolean, true or false 
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PropertyCategory other = (PropertyCategory) obj;
		if (properties == null) {
			if (other.properties != null)
				return false;
		} else if (!ListUtil.elementsAreEqual(properties,other.properties))
			return false;
		if (resources == null) {
			if (other.resources != null)
				return false;
		} else if (!resources.equals(other.resources))
			return false;
		if (type == null) {
			if (other.type != null)
				return false;
		} else if (!type.equals(other.type))
			return false;		
		return true;
	}
	/** 
	 * Method : Method to perform a deep clone operation on this object. The resulting object will be "equal" to this
	 * object, but will have new object properties for all object properties of this object.
	 * all properties of this object properties will be retained.
	 * Note that this clone operation will NOT attempt to clone the parent. 
	 * @return PropertyCategory 
	 */
	public PropertyCategory clone() 
	{
		// The copy points at the same parent template as the original.
		PropertyCategory newPropCat = new PropertyCategory(parent);
		
		// The cast assumes an ArrayList, which is the only list type assigned to this field here.
		// The copy gives the right size so the loop can set(i) each slot.
		newPropCat.properties = (List<IProperty>) ((ArrayList)properties).clone();
		
		// the copied list still shares the property objects, so replace each of them with a clone
		for(int i=0;i<properties.size();i++){
			newPropCat.properties.set(i, (IProperty) properties.get(i).clone());
		}
		
		newPropCat.resources = this.resources;
		newPropCat.type = this.type;
		return newPropCat;	
	}

	
}
