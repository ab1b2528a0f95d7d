/*
 * Builds a Tree element for a named group of services, with each member's full element nested
 * under Members. Subclasses fill getMembers by calling super and adding to the new LinkedHashSet
 * it returns. getMemberServiceTypes merges the types of all members into one set. The remote flag
 * and configuration URL are only stored here, for subclasses to pass on to the members they
 * create.
 */
package com.ralnoro.analytics.crm.services.deployment;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class ServiceGroup extends XmlMetadataObject
{
  protected abstract String getName();
  protected abstract String getDescription();
  protected abstract String getReferenceName();

  private boolean isRemotelyAccessible;
  private URL configurationContext;
  
  protected ServiceGroup(Document doc, boolean isRemotelyAccessible, URL configurationContext)
  {
    super(doc);
    this.isRemotelyAccessible = isRemotelyAccessible;
    this.configurationContext = configurationContext;
  }
  
  /**
   * New and empty on each call, with insertion order kept, so members are written in the order
   * added; every member must be both an XmlMetadataObject and a ServiceGroupMember, since the
   * loops below cast to each.
   */
  public Set getMembers()
  {
    Set result = new LinkedHashSet();
    return result;
  }
  
  public Set getMemberServiceTypes()
  {
    Set result = new HashSet();
    Iterator services = getMembers().iterator();
    while (services.hasNext())
    {
      ServiceGroupMember s = (ServiceGroupMember)services.next();
      // A type instance returned by several members is kept once in the result set.
      result.addAll(s.getServiceTypes());
    }
    return result;
  }
  
  protected boolean getRemotelyAccessible()
  {
    return isRemotelyAccessible;
  }
  
  protected URL getConfigurationContext()
  {
    return configurationContext;
  }
  
  public Element toXml()
  {
    // build the list of member elements
    ArrayList memberElements = new ArrayList();
    Iterator members = getMembers().iterator();
    while (members.hasNext())
    {
      XmlMetadataObject s = (XmlMetadataObject)members.next();
      memberElements.add(s.toXml());
    }

    // return the Tree element
    return createElement
    (
      "Tree",
      new String[][]
      {
        {"Id", getReferenceName()},
        {"Name", getName()},
        {"Desc", getDescription()},
      },
      new Node[]
      {
        createElement("Members", (Element[])memberElements.toArray(new Element[0])),
      }
    );
  }
  
  public Element toXmlReference()
  {
    return createElement
    (
      "Tree",
      new String[][]
      {
        {"ObjRef", getReferenceName()},
      }
    );
  }
}
