/*
 * Exposes a tool's ComponentInfo as a read-only property bean: getProperties gives values keyed by
 * property name, and getPropertyDescriptors describes each key for display. The Name, Description
 * and ServerClass descriptors are marked not editable and match the three map keys. A fourth
 * descriptor, PropertyHelp, has no map value and is shown through a custom help cell.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.impl.CustomControlImpl;

import java.util.HashMap;
import java.util.Map;

class ToolMetadata implements PropertiesBean {
	ComponentInfo m_tool;

	/**
	 * Descriptor whose panel title is the tool's display name. In this class only the Description
	 * descriptor uses it.
	 */
	class ToolPropertyDescriptor extends PropertyDescriptor {
		private String m_panelTitle;

		public ToolPropertyDescriptor( Map args, ComponentInfo info ) {
	    super( args, info );
	    m_panelTitle = info.getDisplayName();
		}

		public String getPanelTitle() {
			return m_panelTitle;
		}
	}
	
	public ToolMetadata( ComponentInfo info ) {
		m_tool = info;
	}
	
	public Map getProperties() {
		Map properties = new HashMap();
		properties.put( "Name", m_tool.getName() );
		// The Description value is the display name, while the Description descriptor's own
		// description text is the tool's full description.
		properties.put( "Description", m_tool.getDisplayName() );
		properties.put( "ServerClass", m_tool.getServerClass() );
		return properties;
	}
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each descriptor gets its own args map, and its "name" entry ties it to the matching key
		// in getProperties.
		Map args = new HashMap();
		args.put( "displayName", RB.getString("names.common.name.txt") );
		args.put( "description", RB.getString("properties.tool.name.desc.txt") );
		args.put( "edit", "N" );
		args.put( "name", "Name" );
		PropertyDescriptor name = new PropertyDescriptor( args, m_tool );
		
		args = new HashMap();
		args.put( "displayName", RB.getString("properties.common.description.txt") );
		args.put( "description", m_tool.getDescription() );
		args.put( "edit", "N" );
		args.put( "name", "Description" );
		PropertyDescriptor description = new ToolPropertyDescriptor( args, m_tool );
		
		args = new HashMap();
		args.put( "name", "ServerClass" );
		args.put( "edit", "N" );
		args.put( "displayName", RB.getString("properties.tool.serverclass.txt") );
		args.put( "description", RB.getString("properties.tool.serverclass.desc.txt") );
		PropertyDescriptor serverClass = new PropertyDescriptor( args, m_tool );
		
		args = new HashMap();
		args.put( "name", "PropertyHelp" );
		args.put( "displayName", RB.getString("properties.tool.help.txt") );
		args.put( "description", RB.getString("properties.tool.help.desc.txt") );
		Map controlOptions = new HashMap();
		// allowTyping "N" is passed as a control option to the help cell. PropertyHelp has no
		// "edit" entry, unlike the other three descriptors.
		controlOptions.put( "allowTyping", "N" );
		args.put( "Control", 
			new CustomControlImpl( "com.ralnoro.analytics.eminer.visuals.ComponentPropertyHelpCell",
				controlOptions ) );
		PropertyDescriptor infoClass = new PropertyDescriptor( args, m_tool );
		
		return new PropertyDescriptor[] { name, description, serverClass, infoClass };
	}
}
