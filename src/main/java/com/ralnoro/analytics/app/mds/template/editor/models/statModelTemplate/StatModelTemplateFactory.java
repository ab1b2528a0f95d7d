/*
 * Creates statistical model templates, either blank or read from a JDOM document, and adds
 * categories, properties and file items to them. The blank template gets an empty file list,
 * default type and score code lists, and two property categories, System then User. The reader
 * walks the root element's attributes, then the FileList child, then every Properties child,
 * turning each child element into a file item or property attached to its parent list. Each small
 * helper creates one item, sets its fields and registers it with the given parent before returning
 * it.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate;

import com.ralnoro.analytics.app.mds.template.editor.models.impl.Template;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IFileItem;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IFileList;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IProperty;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IPropertyCategory;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IStatModelTemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.impl.FileItem;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.impl.FileList;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.impl.Property;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.impl.PropertyCategory;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.impl.StatModelTemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.impl.XMLStatModelTemplate;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

public class StatModelTemplateFactory
{
	public static IStatModelTemplate createStatModelTemplate()
	{
		// Neither a document nor a file backs this template, so both are null.
		IStatModelTemplate template = new XMLStatModelTemplate(null, null);
		IFileList fileList = new FileList();
		template.setFileDescriptions(fileList);
		template.setType(StatModelTemplate.createTypeList(null));
		template.setScoreCodeType(StatModelTemplate.createScoreCodeTypeList(null));

		IPropertyCategory category = new PropertyCategory(template);
		category.setType("System");
		// The System category uses the same resources string that the reader maps a resource
		// attribute of System onto, so blank and loaded templates agree.
		category.setResources("com.ralnoro.analytics.modelmanager.metadata.model.Resources");

		template.getPropertyCategories().addCategory(category);

		category = new PropertyCategory(template);
		category.setType("User");
		category.setResources("User");

		template.getPropertyCategories().addCategory(category);

		return template;
	}

	public static IStatModelTemplate createStatModelTemplate(Document doc, 
		File xmlFile)
	{
		IStatModelTemplate template = new XMLStatModelTemplate(doc, xmlFile);
		Attribute vldtAttr = null;
 		Attribute macroAttr = null;
		Attribute xsctAttr = null;
		
		// xmlFile must not be null; its file name is only a placeholder, replaced by the name
		// attribute two steps later.
		template.setName(xmlFile.getName());

		//create the <ModelTemplate> elements and attributes
		Element templateElement = doc.getRootElement();

		// name, description, type, tool and displayName must be on the root: JDOM getAttribute
		// returns null for a missing one, and getValue then throws.
		String s = templateElement.getAttribute("name").getValue();
		template.setName(s);

		s = templateElement.getAttribute("description").getValue();
		template.setDescription(s);

		s = templateElement.getAttribute("type").getValue();
		template.setType(StatModelTemplate.createTypeList(s));

		s = templateElement.getAttribute("tool").getValue();
		template.setTool(s);

		// validate is optional and defaults to false when absent.
		vldtAttr = templateElement.getAttribute("validate");
		if (vldtAttr == null)
		{
			//add default value for validate attribute
			template.setValidate(false);
		}
		else
		{
			s = templateElement.getAttribute("validate").getValue();
			template.setValidate(Template.TextToBoolean(s));
		}
		
		// Does not have to be present in the model template XML.
		// Use to call macro to create optional meta data.
		macroAttr = templateElement.getAttribute("modelMetaMacro");
		// Without modelMetaMacro the template's macro is not set here.
		if (macroAttr != null)
		{
			s = macroAttr.getValue();
			template.setModelMetaMacro(s);
		}

		s = templateElement.getAttribute("displayName").getValue();
		template.setDisplayName(s);

		xsctAttr = templateElement.getAttribute("scoreCodeType");
		// A missing scoreCodeType is passed on as an empty string rather than null.
		if (xsctAttr == null)
		{
			template.setScoreCodeType(StatModelTemplate.createScoreCodeTypeList(""));
		}
		else
		{
			s = templateElement.getAttribute("scoreCodeType").getValue();
			template.setScoreCodeType(StatModelTemplate.createScoreCodeTypeList(s));		
		}
		
		//create <FileList> elements
		IFileList files = new FileList();
		List children = null;
		Iterator childIterator = null;
		IFileItem file = null;
		Element e = null;
		// A FileList child is required, since getChild returns null without one and the next line
		// calls it.
		Element filesElement = templateElement.getChild("FileList");
		files.setLibRef(filesElement.getAttributeValue("libRef"));

		children = filesElement.getChildren();
		childIterator = children.iterator();
		// Every child element becomes a file item whatever its tag name, with required and report
		// parsed by Template.TextToBoolean and type turned into a type list.
		while (childIterator.hasNext())
		{

			file = new FileItem(files);
			e = (Element) childIterator.next();
			file.setName(e.getAttributeValue("name"));
			file.setRequired(Template.TextToBoolean(e.getAttributeValue("required")));
			file.setReport(Template.TextToBoolean(e.getAttributeValue("report")));
			file.setType(FileItem.createTypeList(e.getAttributeValue("type")));
			file.setDescription(e.getAttributeValue("description"));
			file.setFileRef(e.getAttributeValue("fileRef"));
			files.addFile(file);
		}

		template.setFileDescriptions(files);
		
		//create <Properties> elements
		IPropertyCategory properties = null;
		Element propertiesElement = null;
		IProperty property = null;
		List propChildren = null;
		Iterator propIterator = null;
		// Zero or more Properties elements are read, each becoming one category in document order.
		propChildren = templateElement.getChildren("Properties");
		propIterator = propChildren.iterator();
		while (propIterator.hasNext())
		{
			propertiesElement = (Element) propIterator.next();

			properties = new PropertyCategory(template);
			Object obj = propertiesElement.getAttributeValue("resource");
			String value = "";
			// A resource of System or User, in any case, is normalized; anything else is kept as
			// written, and with no attribute the category keeps whatever resources
			// PropertyCategory starts with.
			if (obj != null)
			{
				value = ((String) obj);
				if(value.equalsIgnoreCase("System"))
				{
					properties.setResources("com.ralnoro.analytics.modelmanager.metadata.model.Resources");
				}
				else if(value.equalsIgnoreCase("User"))
				{
					properties.setResources("User");					
				}
				else
				{
					properties.setResources(value);
				}
			}
			
			// Type follows the resources string: resource="system" or the full resources name
			// gives System, while "User" or "Custom" gives User.
			if(properties.getResources().equalsIgnoreCase("com.ralnoro.analytics.modelmanager.metadata.model.Resources"))
			{
				properties.setType("System");
			}
			else
			{
				properties.setType("User");
			}

			children = propertiesElement.getChildren();
			childIterator = children.iterator();
			// As with files, every child element of the Properties element becomes a property
			// regardless of its tag.
			while (childIterator.hasNext())
			{

				property = new Property(properties);
				e = (Element) childIterator.next();
				property.setName(e.getAttributeValue("name"));
				property.setDescription(e.getAttributeValue("description"));
				property.setDisplayName(e.getAttributeValue("displayName"));
				property.setEditAllowed(Template.TextToBoolean(e.getAttributeValue("editAllowed")));
				property.setRequired(Template.TextToBoolean(e.getAttributeValue("required")));
				property.setInitial(e.getAttributeValue("initial"));
				property.setType(Property.createTypeList(e.getAttributeValue("type")));
				properties.addProperty(property);
			}

			template.getPropertyCategories().addCategory(properties);
		}

		return template;
	}

	public static IPropertyCategory createPropertyType (IStatModelTemplate parent,
		String typeName)
	{
		IPropertyCategory propertyType = null;
		// Only the type is set here; resources stay at the PropertyCategory default, and the
		// category is registered with the parent before return.
		propertyType = new PropertyCategory(parent);
		propertyType.setType(typeName);
		parent.getPropertyCategories().addCategory(propertyType);
		return propertyType;
	}
	
	
	public static IProperty createProperty (IPropertyCategory parent,
		String name, String desc)
	{
		IProperty property = null;
		// The property is added to parent before being returned, so the caller need not add it
		// again.
		property = new Property(parent);
		property.setName(name);
		property.setDescription(desc);
		parent.addProperty(property);
		return property;		
	}
	
	
	public static IFileItem createFileItem (IFileList parent, 
		String name, String desc)
	{
		IFileItem fileItem = null;
		// The item is added to the parent's file list before return, as in createProperty.
		fileItem = new FileItem(parent);
		fileItem.setName(name);
		fileItem.setDescription(desc);
		parent.addFile(fileItem);
		return fileItem;	
	}
	
}
