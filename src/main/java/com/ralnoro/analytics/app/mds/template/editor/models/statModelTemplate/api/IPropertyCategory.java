package com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api;

import java.util.List;

import org.jdom.Element;

/**
 * A group of properties with a type and a resource, written as one Properties element. A template
 * writes one such element per category, in list order.
 */
public interface IPropertyCategory
{
    final String XML_PROPERTIES       = "Properties";
    final String XML_TYPE             = "type";
    final String XML_RESOURCE         = "resource";

    /**
     * RESOURCE_SYSTEM holds a fully qualified class name. RESOURCE_USER is the plain word User.
     */
    final String RESOURCE_SYSTEM      = "com.ralnoro.analytics.modelmanager.metadata.model.Resources";
    final String RESOURCE_USER        = "User";

    void setParent(IStatModelTemplate parent);
    IStatModelTemplate getParent();
    
    List getProperties();

    public void addProperty(IProperty property);
    
    public void removeProperty(IProperty property);
    /**
     * Get the property type.
     *
     * @return String the property type
     */
    public String getType();
    /**
     * Set the property type.
     *
     * @param String the property type
     */
    public void setType(String type);
    /**
     * Get the resources
     * 
     * @return String the resources
     */
    public String getResources();
    /**
     * Set the resources
     * 
     * @param String the resources
     */
    public void setResources(String resources);

    Element createElement();

    Object clone();

    boolean equals(Object obj);
}
