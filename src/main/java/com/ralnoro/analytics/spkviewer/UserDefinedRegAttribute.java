/*
 * Builds a user-defined attribute from the attributes of one XML element: type, name, edit flag,
 * display text and default value. A "Choice" type, in any letter case, also collects the text
 * attribute of each nested Choice element. Getters turn absent values into defaults.
 */
package com.ralnoro.analytics.spkviewer;

import com.ralnoro.apps.session.util.XML;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserDefinedRegAttribute implements Serializable {
  static final long serialVersionUID = -182951039897894411L;

	private String choices[] = null;
	private String type,defaultValue,name,displayName;
	private boolean editable = true;
 
	public UserDefinedRegAttribute(Element userAttribute)
	{
		NamedNodeMap attrs = userAttribute.getAttributes();
		type = XML.getAttribute(attrs,"type");
		name = XML.getAttribute(attrs,"name");
		String edit = XML.getAttribute(attrs, "edit");
		displayName = XML.getAttribute(attrs, "displayText");
		defaultValue = XML.getAttribute(attrs, "defaultValue");
		
		if(type!=null && type.equalsIgnoreCase("Choice"))
		{
			editable = false;
			// getElementsByTagName searches all descendants, not only direct children.
			NodeList children = userAttribute.getElementsByTagName("Choice");
			choices = new String[children.getLength()];
			
			for(int i = 0; i<children.getLength();i++)
			{
				Node node = children.item(i);
				attrs = node.getAttributes();
				choices[i]= XML.getAttribute(attrs,"text");
			}
		}
		// This decides editability for every type. It is true only when edit is "Y" or "y", and it
		// overrides the false set for Choice above.
		if(edit!=null && edit.equalsIgnoreCase("Y"))
		{
		  editable = true;
		}
		else
		{
		  editable = false;
		}
	}
	
	public String[] getChoices()
	{
		// Returns the stored array itself, not a copy.
		if(choices != null)
			return choices;
		else
			return new String[0];
	}
	
	public String getDefaultValue()
	{
		if(defaultValue != null)
			return defaultValue;
		else
			return "";
	}
	
	public String getDisplayName()
	{
		if(displayName != null)
			return displayName;
		else
			return "";
	}
	
	public String getName()
	{
		if(name != null)
			return name;
		else
			return "";
	}
	
	/**
	 * A missing type reads as "String".
	 */
	public String getType()
	{
		if(type != null)
			return type;
		else
			return "String";
	}
	
	public boolean isEditable()
	{
		if(editable)
			return true;
		else
			return false;
	}
}
