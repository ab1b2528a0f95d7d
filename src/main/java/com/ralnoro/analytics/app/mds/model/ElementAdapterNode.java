package com.ralnoro.analytics.app.mds.model;

import java.util.List;

import org.jdom.Element;

/**
 * Wraps a JDOM element. The children are its "Node" elements, and new wrappers are built on every
 * request.
 */
public class ElementAdapterNode {

    Element element;
    
    public final static String TYPE_FOLDER = "folder";
    public final static String TYPE_TASK = "task";
    public final static String TYPE_TRACK = "track";
    public final static String TYPE_MODEL = "model";

    protected String type;

    
    public ElementAdapterNode(Element element) {
		this.element = element;
		// Null when the element has no "Type" attribute.
		type = element.getAttributeValue("Type");
	
    }

    
    // Returns the string to be used to display this leaf in the JTree
    public String toString() {
    	String s = null;
		// Every element needs a "Properties" child. If "General" is missing, the label is "ROOT".
		Element props = element.getChild("Properties");
		props = props.getChild("General");
		if (props != null) {
		    s = props.getAttributeValue("Name");
			return s;
		}else{
		return "ROOT";
    }
    }

    
    public int index(ElementAdapterNode child) {

		int		count = -1;
		List	children = element.getChildren("Node");
		
		// Gives -1 when the child is not a direct "Node" child of this element.
		count = children.indexOf(child.element);
		return count;
    }
    

    
    // Returns the child ElementAdapterNode at index searchIndex
    public ElementAdapterNode child(int searchIndex) {

    	List		children = element.getChildren("Node");
		// An out-of-range index throws IndexOutOfBoundsException.
		return new ElementAdapterNode((Element)children.get(searchIndex));
    }
    

    // Returns the number of children ElementAdapterNodes
    public int childCount() {

    	return element.getChildren("Node").size();
    }

    
	/**
	 * Returns the {@link #type} value.
	 * @return Returns the type.
	 */
	public final String getType() {
	    return type;
	}



	/**
	 * Returns the {@link #element} value.
	 * @return Returns the element.
	 */
	public final Element getElement() {
	    return element;
	}

}
