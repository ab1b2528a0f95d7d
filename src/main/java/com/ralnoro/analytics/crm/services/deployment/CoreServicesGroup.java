/*
 * Collects the core services into one singleton group. getMembers adds the service registry in
 * remote mode, then logging, discovery, authentication, information, user and session. Each
 * service is configured from an XML file resolved against the group's configuration context URL.
 * The URLs are built again on each call, but each service singleton keeps the configuration it
 * received when it was first created.
 */
package com.ralnoro.analytics.crm.services.deployment;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * 
 * <br><br><br>
 * <strong>SERVICE FACADE</strong><br>
 * <br>
 * This class follows the Service Façade design pattern. 
 */
public class CoreServicesGroup extends ServiceGroup {
	
	static CoreServicesGroup singleton = null;
	
	public static CoreServicesGroup getInstance(Document doc, 
			boolean isRemotelyAccessible, URL configurationContext) {
		if (null == singleton) {
			singleton = new CoreServicesGroup(doc, isRemotelyAccessible, 
				configurationContext);
		}
		return singleton;
	}
	
	protected CoreServicesGroup(Document doc, boolean isRemotelyAccessible,
			URL configurationContext) {
		super(doc, isRemotelyAccessible, configurationContext);
	}

	protected String getName() {
		return "Core Services";
	}
	
	protected String getDescription() {
		return "BIP Core Services Configurations";
	}
	
	protected String getReferenceName() {
		return "$CoreServicesGroup";
	}
	
	public Set getMembers() {
		Set result = super.getMembers();
		// The registry joins only in remote mode; its no-argument lookup relies on the Deployment
		// constructor having created it.
		if (getRemotelyAccessible()) {
			result.add(ServiceRegistry.getInstance());
		}
		// Warning: Assumes service configurations reside in same directory.
		try {
		    // Logging is added first because the authentication, discovery and information
		    // services look it up with the no-argument getInstance. With a context of file:/conf/
		    // the file resolves to file:/conf/logging.xml, but with file:/conf it resolves to
		    // file:/logging.xml. The file is not opened here; ExternalServiceConfiguration reads
		    // it only when it is converted to a string.
		    result.add(LoggingService.getInstance(getDocument(),
                getRemotelyAccessible(), new ExternalServiceConfiguration(
                new URL(getConfigurationContext(), "logging.xml"))));
		} catch (MalformedURLException e) {
		}
		
        try {
		    result.add(DiscoveryService.getInstance(getDocument(),
                getRemotelyAccessible(), new ExternalServiceConfiguration(
                new URL(getConfigurationContext(), "discovery.xml"))));
		} catch (MalformedURLException e) {
		}
		
        try {
            result.add(AuthenticationService.getInstance(getDocument(),
                getRemotelyAccessible(), new ExternalServiceConfiguration(
                new URL(getConfigurationContext(), "authentication.xml"))));
        } catch (MalformedURLException e) {
        }

        try {
            result.add(InformationService.getInstance(getDocument(),
                getRemotelyAccessible(), new ExternalServiceConfiguration(
                new URL(getConfigurationContext(), "information.xml"))));
         } catch (MalformedURLException e) {
         }
         
        try {
            result.add(UserService.getInstance(getDocument(),
            getRemotelyAccessible(), new ExternalServiceConfiguration(
            new URL(getConfigurationContext(), "user.xml"))));
        } catch (MalformedURLException e) {
        }
         
        try {
            result.add(SessionService.getInstance(getDocument(),
            getRemotelyAccessible(), new ExternalServiceConfiguration(
            new URL(getConfigurationContext(), "session.xml"))));
         } catch (MalformedURLException e) {
         }
         
		// Malformed configuration URLs are silently skipped; the
		// corresponding service is then not a member of this group.
		return result;
	}

}
