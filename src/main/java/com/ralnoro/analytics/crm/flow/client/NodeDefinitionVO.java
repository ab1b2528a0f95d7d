package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.Date;

/**
 * A node definition (a kind of node of the diagram palette) as the client lists it: its names,
 * icons, tooltip, type and capability, where it sorts, and who changed it and when.
 */
public class NodeDefinitionVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;

    public String name;

    public String description;

    public String tooltip;

    public int nodeType;

    public int definitionType;

    public String capability;

    public int permission;

    public int groupOrder;

    public int sortOrder;

    public String iconPath;

    public String iconHtmlPath;

    public String excludeIconPath;

    public boolean readOnly;

    public boolean saved;

    public Date dateModified;

    public String whoModified;
}
