/*
 * Builds the editor tree for a statistical model template: a root node for the template, a folder
 * with a node per file description, and a node per property category holding a node per property.
 * Template, file and property nodes get BoundData entries that tie a named property of the model
 * object to a label, with Name marked required; category nodes get none. Each create method fills
 * a node passed in, or makes a new one when given null. The container methods call the item
 * methods with null, so child nodes are always new. Icons are loaded once at class initialization
 * and shared by all nodes.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate;

import com.ralnoro.analytics.app.mds.template.editor.RB;
import com.ralnoro.analytics.app.mds.template.editor.i18n.TemplateText;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IFileItem;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IFileList;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IProperty;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IPropertyCategory;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IStatModelTemplate;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.model.BoundData;
import com.ralnoro.analytics.avp.swing.table.model.RowInterface;

import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

public class StatModelNodeFactory
{
	
	private static Icon fileIcon = RB.getIcon ("icon_file.icon");
	private static Icon ModelTemplateFolderIcon = 
		RB.getIcon ("icon_model_template_folder.icon");
	private static Icon propertyIcon = RB.getIcon ("icon_property.icon");
	private static Icon fileFolderIcon = RB.getIcon ("icon_fileFolder.icon");
	private static Icon propertiesFolderIcon = 
			RB.getIcon ("icon_properties_folder.icon");
	

	public static NodeInterface createStatTemplateNode(
			IStatModelTemplate template, NodeInterface firstNode)
	{
		// With no node given, a new expanded node wrapping the template is made; a given node is
		// reused, and in both cases its type and icon are set and the row values below are added
		// to it.
		if (firstNode == null)
		{
			firstNode = new Node(template);
			firstNode.getMeta().setExpanded(true);
		}
		firstNode.setType("ModelTemplate");
		firstNode.setIcon(ModelTemplateFolderIcon);

		RowInterface row = firstNode.getRow();
		Object invoker = template;
		// Each BoundData names a property of the template and a label from TemplateText; only Name
		// is flagged required.
		BoundData bd = new BoundData(invoker, "Name", TemplateText.MPROP_NAME);
		bd.setRequired(true);
		row.addValue(bd);
		row.addValue(new BoundData(invoker, "Description", TemplateText.MPROP_DESCRIPTION));
		row.addValue(new BoundData(invoker, "Type", TemplateText.MPROP_TYPE));
		row.addValue(new BoundData(invoker, "Tool", TemplateText.MPROP_TOOL));
		row.addValue(new BoundData(invoker, "Validate", TemplateText.MPROP_VALIDATE));
		row.addValue(new BoundData(invoker, "DisplayName", TemplateText.MPROP_DISPLAY_NAME));
		row.addValue(new BoundData(invoker, "ScoreCodeType", TemplateText.MPROP_SCORE_CODE_TYPE));

		//creates file descriptions...
		NodeInterface fileDescsNode = new Node(template.getFileDescriptions());
		fileDescsNode.setIcon(fileFolderIcon);
		fileDescsNode.setType("FileList");

		IFileList fileDescriptions = 
			template.getFileDescriptions();
		// The FileList folder is attached in both branches, so the tree shows it even when the
		// template has no file list; it then stays empty.
		if(fileDescriptions != null) {
			List fileDescList = fileDescriptions.getFiles();
			for (Iterator iterator = fileDescList.iterator(); iterator.hasNext();)
			{
				IFileItem fileDesc = (IFileItem) iterator.next();
				NodeInterface node = createFileDescriptionNode(fileDesc, null);
				fileDescsNode.add(node);
			}
			firstNode.add(fileDescsNode);
		}
		else {
			firstNode.add(fileDescsNode);
		}

		//creates property categories
		List properties = template.getPropertyCategories().
			getCategories();
		// Each category becomes its own child of the root, after the file folder, in the order
		// getCategories returns them.
		if(properties != null) {
			for (Iterator iterator = properties.iterator(); iterator.hasNext();)
			{
				IPropertyCategory props = (IPropertyCategory) iterator.next();
				NodeInterface node = createPropertiesNode(props, null);
				firstNode.add(node);
			}
		}
		
		return firstNode;		
	}
	
	public static NodeInterface createFileDescriptionNode(IFileItem fileDesc, 
		NodeInterface fileDescriptionNode)
	{
		// Icon, type and expansion are set only on a newly made node; a node passed in keeps its
		// own and only receives the row values.
		if (fileDescriptionNode == null)
		{
			fileDescriptionNode = new Node(fileDesc, 10);
			fileDescriptionNode.getMeta().setExpanded(true);

			fileDescriptionNode.setIcon(fileIcon);
			fileDescriptionNode.setType("File");
		}

		RowInterface row = fileDescriptionNode.getRow();
		Object invoker = fileDesc;
		BoundData bd = new BoundData(invoker, "Name", TemplateText.MPROP_NAME);
		bd.setRequired(true);
		row.addValue(bd);
		row.addValue(new BoundData(invoker, "Description", TemplateText.MPROP_DESCRIPTION));
		row.addValue(new BoundData(invoker, "Required", TemplateText.MPROP_REQUIRED));
		row.addValue(new BoundData(invoker, "Report", TemplateText.MPROP_REPORT));
		row.addValue(new BoundData(invoker, "Type", TemplateText.MPROP_TYPE));
		row.addValue(new BoundData(invoker, "FileRef", TemplateText.MPROP_FILE_REF));

		return fileDescriptionNode;
	
	}
	
	public static NodeInterface createPropertiesNode(
		IPropertyCategory properties, NodeInterface propsNode)
	{
		// A category node follows the same split but gets no row values; property nodes are
		// appended to it whether it was new or passed in.
		if (propsNode == null)
		{
			propsNode = new Node(properties);
			propsNode.setIcon(propertiesFolderIcon);
			propsNode.setType("Properties");
			propsNode.getMeta().setExpanded(true);

			RowInterface propRow = propsNode.getRow();
			Object invoker = properties;
		}
			
		List list = properties.getProperties();
		for (Iterator i = list.iterator(); i.hasNext();)
		{
			IProperty property = (IProperty) i.next();

			// Each property always gets a fresh node, in list order.
			propsNode.add(createPropertyNode(property, null));
		}
		return propsNode;
	
	}
	
	public static NodeInterface createPropertyNode(IProperty property, NodeInterface propNode)
	{
		// A new property node is not marked expanded, unlike the new file and category nodes.
		if (propNode == null)
		{
			propNode = new Node(property, 8);
			propNode.setIcon(propertyIcon);
			propNode.setType("Property");
		}
		
		RowInterface row = propNode.getRow();
		Object invoker = property;
		BoundData bd = new BoundData(invoker, "Name", TemplateText.MPROP_NAME);
		bd.setRequired(true);
		row.addValue(bd);
		row.addValue(new BoundData(invoker, "Description", TemplateText.MPROP_DESCRIPTION));
		row.addValue(new BoundData(invoker, "Type", TemplateText.MPROP_TYPE));
		row.addValue(new BoundData(invoker, "EditAllowed", TemplateText.MPROP_EDIT_ALLOWED));
		row.addValue(new BoundData(invoker, "Required", TemplateText.MPROP_REQUIRED));
		row.addValue(new BoundData(invoker, "Initial", TemplateText.MPROP_INITIAL_VALUE));
		row.addValue(new BoundData(invoker, "DisplayName", TemplateText.MPROP_DISPLAY_NAME));
		
		return propNode;
	}
	

	
	
}
