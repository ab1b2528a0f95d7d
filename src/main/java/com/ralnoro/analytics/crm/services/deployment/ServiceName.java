/*
 * Builds a NamedService element that binds a service under a binding name of type RMI_REBIND, with
 * a CODEBASE property and a reference to the naming registry that holds it. Subclasses supply the
 * names, the codebase and the registry, and toXmlReference gives the short ObjRef form.
 */
package com.ralnoro.analytics.crm.services.deployment;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class ServiceName extends XmlMetadataObject
{
  /**
   * Unlike the service and type classes, this creates a new ParameterizedServiceName on every call
   * rather than caching one, and always passes the same fixed third argument.
   */
  public static ServiceName getInstance(Document doc, String baseName)
  {
    return new ParameterizedServiceName(doc, baseName, "BIP");
  }

  protected abstract String getName();
  protected abstract String getBindingName();
  protected abstract String getReferenceName();
  protected abstract String getCodebase();
  /**
   * toXml calls toXmlReference on the returned object, so it must not be null.
   */
  protected abstract XmlMetadataObject getNamingRegistry();
  
  private final String bindingType = "RMI_REBIND";
    
  protected ServiceName(Document doc)
  {
    super(doc);
  }
  
  public Element toXml()
  {
    return createElement
    (
      "NamedService",
      new String[][]
      {
        {"Id", getReferenceName()},
        {"Name", getName()},
        {"ServiceName", getBindingName()},
        {"Type", bindingType},
      },
      new Node[]
      {
        createElement("Properties", new Node[]
        {
          getCodebaseProperty(),
        }),
        createElement("NamingServices", new Node[]
        {
          getNamingRegistry().toXmlReference(),
        }),
      }
    );
  }
  
  public Element toXmlReference()
  {
    return createElement
    (
      "NamedService",
      new String[][]
      {
        {"ObjRef", getReferenceName()},
      }
    );
  }

  /**
   * Optional, hidden string property whose default value is the codebase supplied by the subclass.
   */
  protected Element getCodebaseProperty()
  {
    return createElement
    (
      "Property",
	  new String[][]
	  {
        {"Name", "BIP Named Service CODEBASE Property"},
        {"Desc", "Used by naming services."},
        {"PropertyName", "CODEBASE"},
        {"DefaultValue", getCodebase()},
        {"UseValueOnly", "0"},
        {"IsExpert", "0"},
        {"IsLinked", "0"},
        {"IsRequired", "0"},
        {"IsVisible", "0"},
	  },
      new Node[]
      {
        createElement("OwningType", new Node[]
        {
          createElement("PropertyType",
		    new String[][]
			{
              {"Name", "String"},
              {"Desc", "SQL String Type"},
              {"SQLType", "12"},
			}
		  )
        })
      }
    );
  }
}
