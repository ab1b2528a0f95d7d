/*
 * Shows a mining result's properties in a scrollable property sheet. A static initializer loads
 * property descriptors once per class from an XML resource, localizes them and indexes them by
 * name. The view serves as the sheet's PropertiesBean and supplies the values it fetches from the
 * content provider. The provider must be set, and load must have run, before the sheet asks for
 * values.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.visuals.PropertySheet;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.apps.session.util.XML;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Displays the Properties table */
public class PropertyView
	extends MetadataView
	implements PropertiesBean
{
	/**
	 * Shared by all instances. Stays null if loading the descriptor resource fails.
	 */
	private static PropertyDescriptor[] propertyDescriptors;
	private static Map propertyDescriptorsMap = new HashMap();
	
	static
	{
		try
		{
			// The resource is resolved relative to the MiningResults class, not this one.
			InputStream stream =
				MiningResults.class.getResourceAsStream("MiningResultsProperties.xml");
			Document doc = XML.parse(stream);
			Element root = doc.getDocumentElement();
			ArrayList pds = new ArrayList();
			NodeList children = root.getChildNodes();
			for (int i = 0; i < children.getLength(); i++)
			{
				Node child = children.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE)
				{
					PropertyDescriptor pd = new PropertyDescriptor((Element)child);
					// Localizes the descriptor from the package bundle before it is stored under
					// its name.
					pd.applyResource(RB.RB);
					propertyDescriptorsMap.put(pd.getName(), pd);
					pds.add(pd);
				}
			}
			propertyDescriptors =
				(PropertyDescriptor[])pds.toArray(new PropertyDescriptor[0]);
		}
		catch(Exception e)
		{
			// If an error occurs, the map keeps the descriptors added so far and the array stays
			// null.
			e.printStackTrace();
		}
	}
	public PropertyDescriptor getPropertyDescriptor(String propertyName)
	{
		// Returns null for a name not found in the resource.
		return (PropertyDescriptor)propertyDescriptorsMap.get(propertyName);
	}
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return propertyDescriptors;
	}
	public Map getProperties()
	{
		// m_key is the first required key set by load. The provider's value for it is cast to Map.
		return (Map)m_contentProvider.getViewData(m_key);
	}
	public void init() throws Exception
	{
		super.init();
		PropertySheetModel propertySheetModel = new PropertySheetModel();
		PropertySheet propertySheet = new PropertySheet(propertySheetModel);
		VisualUtilities.setup(propertySheet);
		// Registers this view so the model gets its descriptors and values from
		// getPropertyDescriptors and getProperties.
		propertySheetModel.setPropertyProvider(this);
		add(new JScrollPane(propertySheet));
	}
}
