/*
 * Describes one service interface as a ServiceType element with a fixed class identifier and the
 * subclass's name, description, interface name and reference name. toXmlReference emits only the
 * reference name as ObjRef, which is how services point at their types.
 */
package com.ralnoro.analytics.crm.services.deployment;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class ServiceType extends XmlMetadataObject
{
  protected abstract String getName();
  protected abstract String getDescription();
  protected abstract String getInterfaceName();
  protected abstract String getReferenceName();

  private final String classIdentifier = "ABC111";

  protected ServiceType(Document doc)
  {
    super(doc);
  }

  public Element toXml()
  {
    return createElement
    (
      "ServiceType",
      new String[][]
      {
        {"Id", getReferenceName()},
        {"Name", getName()},
        {"Desc", getDescription()},
        {"ClassIdentifier", classIdentifier},
        {"InterfaceName", getInterfaceName()},
      }
    );
  }

  public Element toXmlReference()
  {
    return createElement
    (
      "ServiceType",
      new String[][]
      {
        {"ObjRef", getReferenceName()},
      }
    );
  }
}
