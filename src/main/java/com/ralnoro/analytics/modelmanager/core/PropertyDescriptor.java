/*
 * Builds a descriptor from one XML element by reading each attribute into a field, and the getters
 * hand the fields back, the generic ones cast to whatever type the caller assigns them to.
 */
package com.ralnoro.analytics.modelmanager.core;

/**
 * One property of a template: read from a Property element of the template's XML, whose attributes give its name,
 * displayName, description, type, initialValue, sortId (its place in the template), edit and required (true or
 * false; a property may be edited unless edit is false), resource, method, namespace, tag and target.
 */
public class PropertyDescriptor implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    public PropertyDescriptor() { }
    public PropertyDescriptor(org.w3c.dom.Node node, boolean validate)
    {
        // The node must be an Element, or this cast throws ClassCastException.
        org.w3c.dom.Element e = (org.w3c.dom.Element) node;
        name = attribute(e, "name");
        displayName = attribute(e, "displayName");
        // A missing displayName falls back to the name, so the display name is set whenever the
        // name attribute is present.
        if (displayName == null) displayName = name;
        description = attribute(e, "description");
        type = attribute(e, "type");
        initialValue = attribute(e, "initialValue");
        String sort = attribute(e, "sortId");
        // A missing sortId gives 0 and surrounding spaces are trimmed, so " 3 " gives 3; text that
        // is not a number throws NumberFormatException.
        sortId = Integer.valueOf(sort == null ? 0 : Integer.parseInt(sort.trim()));
        // Editing is on by default: only "false", in any case, turns it off, so a missing
        // attribute or "no" leaves it allowed.
        editAllowed = !"false".equalsIgnoreCase(attribute(e, "edit"));
        // Required is off by default: only "true", in any case, sets it.
        required = "true".equalsIgnoreCase(attribute(e, "required"));
        resourceName = attribute(e, "resource");
        methodName = attribute(e, "method");
        namespace = attribute(e, "namespace");
        tag = attribute(e, "tag");
        target = attribute(e, "target");
    }

    private static String attribute(org.w3c.dom.Element e, String name)
    {
        // Returns null for an absent attribute, because the DOM getAttribute alone returns an
        // empty string, and the defaults above could then not tell a missing attribute from an
        // empty one.
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }
    private boolean userDefined;
    private java.lang.Object type;
    private java.lang.Object target;
    private java.lang.Object tag;
    private boolean systemFlag;
    private boolean systemDefined;
    private boolean startsGroup;
    private java.lang.Object sortId;
    private java.lang.String resourceName;
    private boolean required;
    private java.lang.Object namespace;
    private java.lang.String name;
    private java.lang.String methodName;
    private java.lang.Object initialValue;
    private boolean editAllowed;
    private java.lang.String displayName;
    private java.lang.String description;
    public java.lang.String getDescription()
    {
        return description;
    }
    public java.lang.String getDisplayName()
    {
        return displayName;
    }
    public boolean isEditAllowed()
    {
        return editAllowed;
    }
    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException where the caller
     * assigns the result, not here.
     */
    public <T> T getInitialValue()
    {
        return (T) initialValue;
    }
    public java.lang.String getMethodName()
    {
        return methodName;
    }
    public java.lang.String getName()
    {
        return name;
    }
    public <T> T getNamespace()
    {
        return (T) namespace;
    }
    public boolean isRequired()
    {
        return required;
    }
    public java.lang.String getResourceName()
    {
        return resourceName;
    }
    public void setResourceName(java.lang.String resourceName)
    {
        this.resourceName = resourceName;
    }
    /**
     * Holds an Integer when built from XML, so a caller should assign it to an Integer.
     */
    public <T> T getSortId()
    {
        return (T) sortId;
    }
    public boolean isStartsGroup()
    {
        return startsGroup;
    }
    public boolean isSystemDefined()
    {
        return systemDefined;
    }
    public void setSystemFlag(boolean systemFlag)
    {
        this.systemFlag = systemFlag;
    }
    public <T> T getTag()
    {
        return (T) tag;
    }
    public <T> T getTarget()
    {
        return (T) target;
    }
    public <T> T getType()
    {
        return (T) type;
    }
    public boolean isUserDefined()
    {
        return userDefined;
    }
    public <T> T applyResource() { return null; }
}
