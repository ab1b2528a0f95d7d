/*
 * Shows a tool's ComponentInfo as read-only rows in a properties table. getProperties supplies
 * values under the keys Name, Description and ServerClass, and getPropertyDescriptors returns
 * descriptors whose "name" argument uses those same keys, plus a fourth PropertyHelp row drawn by
 * a custom help-cell control. The Description row uses the nested ToolPropertyDescriptor, which
 * also carries the tool's display name as a panel title.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.impl.CustomControlImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a tool info and provides property info for the Properties table.
 */
class ToolMetadataTools implements PropertiesBean {

    /**
     * The wrapped tool. Both public methods read from it on each call rather than caching, so
     * every call reflects its current state.
     */
    ComponentInfo m_tool;

    class ToolPropertyDescriptor extends PropertyDescriptor {

        /**
         * Captured once in the constructor, so a later change to the tool's display name does not
         * change the title.
         */
        private String m_panelTitle;

        public ToolPropertyDescriptor(Map args, ComponentInfo ti) {
            super(args, ti);
            m_panelTitle = ti.getDisplayName();
        }

        public String getPanelTitle() {
            return m_panelTitle;
        }
    };

    public ToolMetadataTools(ComponentInfo ti) {
        m_tool = ti;
    }

    /**
     * Builds a new map on each call. The "Description" key holds the display name, while the
     * matching descriptor's own description text comes from getDescription.
     */
    public Map getProperties() {

        Map properties = new HashMap();
        properties.put("Name", m_tool.getName());
        properties.put("Description", m_tool.getDisplayName());
        properties.put("ServerClass", m_tool.getServerClass());
        return properties;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {

        // A fresh args map is built for each descriptor rather than one being reused, so no two
        // descriptors share entries.
        Map args = new HashMap();
        args.put("displayName", RB.getString("names.common.name.txt"));
        args.put("description", RB.getString("properties.tool.name.desc.txt"));
        args.put("edit", "N");
        args.put("name", "Name");
        PropertyDescriptor name = new PropertyDescriptor(args, m_tool);

        args = new HashMap();
        args.put("displayName", RB.getString("properties.common.description.txt"));
        args.put("description", m_tool.getDescription());
        args.put("edit", "N");
        args.put("name", "Description");
        PropertyDescriptor description = new ToolPropertyDescriptor(args, m_tool);

        args = new HashMap();
        args.put("name", "ServerClass");
        args.put("edit", "N");
        args.put("displayName", RB.getString("properties.tool.serverclass.txt"));
        args.put("description", RB.getString("properties.tool.serverclass.desc.txt"));
        PropertyDescriptor serverClass = new PropertyDescriptor(args, m_tool);

        // PropertyHelp has no entry in getProperties; its cell is produced by the control named
        // below, with allowTyping set to N.
        args = new HashMap();
        args.put("name", "PropertyHelp");
        args.put("displayName", RB.getString("properties.tool.help.txt"));
        args.put("description", RB.getString("properties.tool.help.desc.txt"));
        Map controlOptions = new HashMap();
        controlOptions.put("allowTyping", "N");
        args.put("Control",
                 new CustomControlImpl("com.ralnoro.analytics.eminer.visuals.ComponentPropertyHelpCell", controlOptions));
        PropertyDescriptor infoClass = new PropertyDescriptor(args, m_tool);

        // The rows are returned in the order Name, Description, ServerClass, PropertyHelp.
        return new PropertyDescriptor[] { name, description, serverClass, infoClass };
    }

}
