/*
 * Describes the registry as a DeployedComponent element carrying fixed product attributes, a
 * TCP/IP connection for its RMI registry host and port, and references to the service types it
 * offers. The first getInstance call that takes a document creates an instance and stores it in a
 * static field. Later calls return that instance unchanged, and the no-argument getInstance only
 * works after such a call. Its reference name is a fixed string, so every reference to it carries
 * the same key.
 */
package com.ralnoro.analytics.crm.services.deployment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class defines the Service Registry
 */
public class ServiceRegistry extends XmlMetadataObject implements ServiceGroupMember
{
  public static ServiceRegistry getInstance(Document doc, String host, String port)
  {
    // Arguments only matter on the first call; once an instance exists, a different document, host
    // or port is ignored.
    if (null==singleton)
      singleton = new ServiceRegistry(doc, host, port);
    return singleton;
  }

  public static ServiceRegistry getInstance(Document doc, String host)
  {
    // Same as the three-argument form, but with the port fixed to "5099" when the instance is
    // first created.
    if (null==singleton)
      singleton = new ServiceRegistry(doc, host, "5099");
    return singleton;
  }

  public static ServiceRegistry getInstance()
  {
    if (null==singleton)
      throw new IllegalStateException("no instance created yet");
    return singleton;
  }

  /**
   * Package-visible, so code in this package can read or replace it; because the constructor is
   * public, instances made with new are not stored here.
   */
  static ServiceRegistry singleton = null;

  private final String name = "Service Registry";
  private final String description = "SAS Foundation Services Remote Registry";
  private final String classIdentifier = "ABC1313131313";
  private final String isLicensed = "1";
  private final String major = "1";
  private final String minor = "0";
  private final String platform = "Java";
  private final String vendor = "SAS Institute";
  private final String vendorIdentifier = "SAS";
  private final String productName = "Foundation Services";
  private final String softwareVersion = "1.0";

  /**
   * Host and port are kept as strings and written unchanged into the TCPIPConnection element by
   * getRmiRegistry.
   */
  private String registryHost;
  private String registryPort;

  /**
   * Constructor that creates a Service Registry component
   */
  public ServiceRegistry(Document doc, String host, String port)
  {
    super(doc);

    this.registryHost = host;
    this.registryPort = port;
  }

  /**
   * This method converts this object into an Xml Element
   */
  public Element toXml()
  {
    ArrayList serviceTypeElements = new ArrayList();
    Iterator types = getServiceTypes().iterator();
    while (types.hasNext())
    {
      ServiceType stype = (ServiceType)types.next();
      serviceTypeElements.add(stype.toXmlReference());
    }

    return createElement
    (
      "DeployedComponent",
      new String[][]
      {
        {"Id", getReferenceName()},
        {"Name", name},
        {"Desc", description},
        {"ClassIdentifier", classIdentifier},
        {"IsLicensed", isLicensed},
        {"Major", major},
        {"Minor", minor},
        {"Platform", platform},
        {"Vendor", vendor},
        {"VendorIdentifier", vendorIdentifier},
        {"ProductName", productName},
        {"SoftwareVersion", softwareVersion},
      },
      new Node[]
      {
        createElement("SourceConnections", new Node[]
        {
          getRmiRegistry(),
        }),
        createElement("ServiceTypes", (Element[])serviceTypeElements.toArray(new Element[0])),
      }
    );
  }

  /**
   * This method returns the XML reference for this component
   */
  public Element toXmlReference()
  {
    return createElement
	(
	  "DeployedComponent",
      new String[][]
      {
        {"ObjRef", getReferenceName()},
      }
    );
  }

  /**
   * This method defines the unique reference name of the Service Registry
   */
  protected String getReferenceName()
  {
    return "$ServiceRegistry";
  }

  /**
   * Returns only the registry type, unlike Service, whose base set holds the remote service type.
   */
  public Set getServiceTypes()
  {
    Set result = new HashSet();
    result.add(RegistryServiceType.getInstance(getDocument()));
    return result;
  }

  protected Element getRmiRegistry()
  {
    return createElement
	(
      "TCPIPConnection",
      new String[][]
      {
        {"Name", "RMI Registry Server"},
        {"HostName", registryHost},
        {"Port", registryPort},
        {"ApplicationProtocol", "RMI"},
      }
    );
  }
}
