/*
 * Base model for a deployment written as metadata XML. A subclass supplies its groups, and the
 * base turns them into a SoftwareComponent element with fixed vendor and version attributes and a
 * SoftwareTrees child holding each group's XML. toCompleteXml puts every service type gathered
 * from the groups ahead of the component, all inside one Metadata element. A non-null registry
 * host switches the deployment to remote mode and creates the service registry during
 * construction, before any group or service asks for it.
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

/**
 *
 * <br><br><br>
 * Subclasses must implement or override the following methods.<br>
 * <ul>
 *   <li>public Set getGroups()</li>
 *   <li>protected String getReferenceName()</li>
 * </ul>
 */
public abstract class Deployment extends XmlMetadataModel {

	/**
	 * Fixed attribute values that toXml writes into every SoftwareComponent element.
	 */
	private final String classIdentifier = "ABC1234567890";
	private final String isLicensed = "1";
	private final String major = "1";
	private final String minor = "1";
	private final String platform = "Java";
	private final String vendor = "SAS";
	private final String vendorIdentifier = "SAS";

	private String name, description;
	private boolean isRemotelyAccessible;
	private String registryHost;
	private URL configurationContext;
	
	protected abstract String getReferenceName();
	
	protected Deployment(Document doc, String name, String description,
		URL configurationContext) {
		this(doc, name, description, null, configurationContext);
	}


	protected Deployment(Document doc, String name, String description,
	    String registryHost, URL configurationContext) {
		super(doc);

		this.name = name;
		this.description = description;
		this.registryHost = registryHost;
		// Remote access depends only on whether a registry host was given; the four-argument
		// constructor passes null, which gives a local deployment.
		this.isRemotelyAccessible = (null != this.registryHost);
		this.configurationContext = configurationContext;
		
		// Create the ServiceRegistry instance before any services are
		// set up.
		if (this.isRemotelyAccessible) {
			// The returned instance is discarded; the call only makes sure the singleton exists
			// for later no-argument lookups.
			ServiceRegistry.getInstance(doc, this.registryHost);
		}
	}
	
	protected String getName() {
		return name;
	}

	protected String getDescription() {
		return description;
	}
	
	protected String getRegistryHost() {
		return this.registryHost;
	}

	protected boolean getRemotelyAccessible() {
		return this.isRemotelyAccessible;
	}
	
	protected URL getConfigurationContext() {
		return this.configurationContext;
	}
	
	/**
	 * By default, I don't have any groups. Subclasses must override this 
	 * method if I am to have any members.
	 */
	public Set getGroups() {
		Set result = new LinkedHashSet();
		return result;
	}

	/**
	 * A HashSet keeps a type shared by several groups only once and leaves the order unspecified,
	 * and that order carries into toCompleteXml.
	 */
	public Set getMemberServiceTypes() {
		Set result = new HashSet();
		Iterator groups = getGroups().iterator();
		while (groups.hasNext()) {
			ServiceGroup group = (ServiceGroup)groups.next();
			result.addAll(group.getMemberServiceTypes());
		}
		return result;
	}

	public Element toXml() {
		ArrayList memberElements = new ArrayList();
		// Each group's toXml runs anew, so every call rebuilds the element tree from the current
		// groups.
		Iterator groups = getGroups().iterator();
		while (groups.hasNext()) {
			ServiceGroup group = (ServiceGroup)groups.next();
			memberElements.add(group.toXml());
		}
		return createElement("SoftwareComponent",
			new String[][] {
				{"Id", getReferenceName()},
				{"Name", getName()},
				{"Desc", getDescription()},
				{"ClassIdentifier", classIdentifier},
				{"IsLicensed", isLicensed},
				{"Major", major},
				{"Minor", minor},
				{"Platform", platform},
				{"Vendor", vendor},
				{"VendorIdentifier", vendorIdentifier}
			}, new Node[] {
				createElement("SoftwareTrees", 
					(Element[])memberElements.toArray(new Element[0]))
			});
	}
	
	/**
	 * The element carries only an ObjRef equal to the Id that toXml writes.
	 */
	public Element toXmlReference() {
		return createElement("SoftwareComponent", new String[][] {
			{"ObjRef", getReferenceName()}
		});
	}
	
	public Element toCompleteXml() {
		Set serviceTypes = getMemberServiceTypes();
		// The LinkedHashSet keeps insertion order, so all type elements come before the component
		// element added after the loop.
		Set allElements = new LinkedHashSet();
		Iterator types = serviceTypes.iterator();
		while (types.hasNext()) {
			ServiceType type = (ServiceType)types.next();
			allElements.add(type.toXml());
		}
		allElements.add(this.toXml());
		return createElement("Metadata", 
			(Element[])allElements.toArray(new Element[0]));
	}

}
