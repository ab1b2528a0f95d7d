// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.Filter): a
// search of metadata objects of a type, by an XML select and template.
package com.ralnoro.services.information;

import java.io.Serializable;

public class Filter implements Serializable, FilterInterface
{
  private static final long serialVersionUID = 1L;

  private int omrFlags;
  private String type;
  private String name;

  public Filter()
  {
  }

  /** Objects of the type, all of them or those of one name. */
  public Filter(String type, String name)
  {
    this.type = type;
    this.name = name;
  }

  public void setOMRFlags(int flags)
  {
    this.omrFlags = flags;
  }

  public int getOMRFlags()
  {
    return omrFlags;
  }

  public String getName()
  {
    return name;
  }

  public String getOMRType()
  {
    return type;
  }

  public String getOMRTemplate()
  {
    return omrTemplate;
  }

  public String getXMLSelectString()
  {
    return null;
  }
    private String attribute;
    private int operator;
    private String value;

    public Filter(String attribute, int operator, String value) {
        this.attribute = attribute;
        this.operator = operator;
        this.value = value;
    }

    public void setFilterComponent(FilterComponent component) {
        this.attribute = component.getAttribute();
        this.operator = component.getOperator();
        this.value = component.getValue();
    }

    public String getAttribute() { return attribute; }
    public int getOperator() { return operator; }
    public String getValue() { return value; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    // ---- members used by the forecasting parts
    /** Objects of one name only. */
    public void setName(java.lang.String filterName) { this.name = filterName; }

    // ---- members used by the model-management parts
    private String davBase;
    /** The folder path of a content repository below which the objects are searched. */
    public <T> T setDAVBase(java.lang.String base) { davBase = base; return null; }
    public String getDAVBase() { return davBase; }
    // ---- members used by the warranty smart objects
    private String omrTemplate;
    private java.util.List<String> protocols;
    /** The template of the associations and attributes that the server returns with each object. */
    public void setOMRTemplate(String template) { this.omrTemplate = template; }
    /** The protocols (e.g. omi) of the repositories that are searched. */
    public void setProtocols(java.util.List<String> protocols) { this.protocols = protocols; }
    public java.util.List<String> getProtocols() { return protocols; }
    /** Takes the protocol out of those searched. */
    public void removeProtocol(String protocol) { if (protocols != null) protocols.remove(protocol); }

    // ---- members used by the smart objects
    public void setOMRRepository(String repositoryId) { }

    // ---- members used by the CRM persistence
    /** The component that the filter's subclasses turn into their XML select. */
    protected FilterComponent _component;

    /** The XML select condition of the component ("[@Attribute='value']"), or "" for none. */
    protected String component2Select(FilterComponent component) {
        if (component == null) return "";
        return "[@" + component.getAttribute() + "='" + component.getValue() + "']";
    }

    // ---- member used by the CRM core's environment settings
    private String explicitSearch;
    /** The XML select given as it stands, for repositories of the protocol (omi). */
    public void setExplicitSearchString(String protocol, String search) { this.explicitSearch = search; }
    public String getExplicitSearchString() { return explicitSearch; }
}
