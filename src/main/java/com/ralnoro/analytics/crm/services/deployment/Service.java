/*
 * Builds a DOM element describing one deployable service component, from what each subclass
 * supplies (names, description, factory class, reference name and management plugin class) plus
 * fixed product attributes. toXml first gathers three lists: references to the service's types,
 * full declarations of its service names, and references to the services it needs. It then nests
 * them with two Property elements under one ServiceComponent element. Subclasses extend the three
 * set methods by calling super and adding to the new set it returns. toXmlReference emits only the
 * reference name, so other elements can point at this component without repeating it.
 */
package com.ralnoro.analytics.crm.services.deployment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class Service extends XmlMetadataObject implements ServiceGroupMember
{
  protected abstract String getName();
  protected abstract String getDescription();
  protected abstract String getFactoryClassName();
  protected abstract String getReferenceName();
  protected abstract String getManagementPluginClassName();
  
  /**
   * Fixed attribute values written unchanged into every ServiceComponent element whatever the
   * subclass, so changing one changes the output of every service.
   */
  private final String classIdentifier = "ABC1212121212";
  private final String isLicensed = "1";
  private final String major = "1"; 
  private final String minor = "0";
  private final String platform = "Java";
  private final String vendor = "SAS Institute";
  private final String vendorIdentifier = "SAS";
  private final String productName = "Foundation Services";
  private final String softwareVersion = "1.0";
    
  /**
   * Decides whether toXml emits ServiceName declarations, and is written as IsRemotelyAccessible
   * "1" or "0".
   */
  private boolean isRemotelyAccessible;
  /**
   * Its toString() text becomes the StoredText of the initialization-data property, so it must not
   * be null by the time toXml runs, or that call throws NullPointerException.
   */
  private ServiceConfigurationData config;
  
  protected Service(Document doc, boolean isRemotelyAccessible, ServiceConfigurationData config)
  {
    super(doc);
    this.isRemotelyAccessible = isRemotelyAccessible;
    this.config = config;
  }
  
  /**
   * Each call returns a new HashSet holding the shared RemoteServiceType for this document, which
   * subclasses add to, so a subclass such as SessionService ends up listing two types.
   */
  public Set getServiceTypes()
  {
    Set result = new HashSet();
    result.add(RemoteServiceType.getInstance(getDocument()));
    return result;
  }
	
  /**
   * Empty and new on each call so subclasses can add their names; the contents are only used when
   * the service is remotely accessible.
   */
  public Set getServiceNames()
  {
    Set result = new HashSet();
    return result;
  }
  
  /**
   * Empty and new on each call; anything a subclass adds must be a Service, because toXml casts
   * each element to Service.
   */
  public Set getServicesNeeded()
  {
    Set result = new HashSet();
    return result;
  }
	
  public Element toXml()
  {
    // build the list of ServiceType references
    ArrayList serviceTypeElements = new ArrayList();
    // Types come from a HashSet, so the order of these references is not fixed between runs.
    Iterator types = getServiceTypes().iterator();
    while (types.hasNext())
    {
      ServiceType stype = (ServiceType)types.next();
      serviceTypeElements.add(stype.toXmlReference());
    }

    // build the list of ServiceName declarations
    ArrayList serviceNameElements = new ArrayList();
    // When the service is not remotely accessible this list stays empty, so ServiceNames is built
    // from a zero-length array while ServiceTypes and UsingComponents are still filled.
    if (isRemotelyAccessible)
    {
      Iterator names = getServiceNames().iterator();
      while (names.hasNext())
      {
        ServiceName sname = (ServiceName)names.next();
        serviceNameElements.add(sname.toXml());
      }
    }      

    // build the list of ServiceComponent references
    ArrayList servicesNeededElements = new ArrayList();
    Iterator services = getServicesNeeded().iterator();
    while (services.hasNext())
    {
      Service s = (Service)services.next();
      servicesNeededElements.add(s.toXmlReference());
    }

    // return the ServiceComponent element
    return createElement
    (
      "ServiceComponent",
      new String[][]
	  {
        {"Id", getReferenceName()},
        {"Name", getName()},
        {"Desc", getDescription()},
        {"ClassIdentifier", classIdentifier},
        {"IsLicensed", isLicensed},
        {"Major", major},
        {"Minor", minor},
        {"Platform", platform},
        {"Vendor", vendor},
        {"VendorIdentifier", vendorIdentifier},
        {"ProductName", productName},
        {"SoftwareVersion", softwareVersion},
        {"IsRemotelyAccessible", isRemotelyAccessible ? "1" : "0"},
        {"FactoryClassName", getFactoryClassName()},
	  },
      new Node[]
      {
        createElement("Properties", new Node[]
        {
          getConfigDataProperty(),
          getManagementPluginProperty()
        }),
        createElement("ServiceTypes", (Element[])serviceTypeElements.toArray(new Element[0])),
        createElement("ServiceNames", (Element[])serviceNameElements.toArray(new Element[0])),
        createElement("UsingComponents", (Element[])servicesNeededElements.toArray(new Element[0]))
      }
    );
  }
  
  /**
   * Wraps the configuration text in a required, visible and updateable string property named
   * INIT_DATA, typed by a PropertyType element and stored inside a TextStore.
   */
  protected Element getConfigDataProperty()
  {
    return createElement
	(
      "Property",
	  new String[][]
	  {
        {"Name", "Initialization Data"},
        {"Desc", "Service's initialization data"},
        {"PropertyName", "INIT_DATA"},
        {"UseValueOnly", "0"},
        {"IsExpert", "0"},
        {"IsLinked", "0"},
        {"IsRequired", "1"},
        {"IsVisible", "1"},
        {"IsUpdateable", "1"},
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
        }),
        createElement("StoredConfiguration", new Node[]
        {
          createElement("TextStore",
		    new String[][]
			{
              {"Name", "Initialization Data"},
              {"Desc", "Service's initialization data XML text"},
              {"TextRole", "initialization"},
              {"StoredText", config.toString()},
			}
		  )
        }),
      }
    );
  }
  
  /**
   * Records the subclass's management plugin class name as the default value of a required but
   * hidden property; unlike the configuration property it has no StoredConfiguration child.
   */
  protected Element getManagementPluginProperty()
  {
    return createElement
	(
      "Property",
 	  new String[][]
	  {
        {"Name", "Initialization Data User Interface"},
        {"Desc", "Java class name of management console plugin"},
        {"PropertyName", "ServiceInitializationDataView"},
        {"DefaultValue", getManagementPluginClassName()},
        {"UseValueOnly", "0"},
        {"IsExpert", "0"},
        {"IsLinked", "0"},
        {"IsRequired", "1"},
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
        }),
      }
    );
  }
  
  /**
   * Writes the same reference name that toXml writes as Id, so the short element and the full one
   * share one key.
   */
  public Element toXmlReference()
  {
    return createElement
    (
      "ServiceComponent",
      new String[][]
      {
        {"ObjRef", getReferenceName()},
      }
    );
  }
}
