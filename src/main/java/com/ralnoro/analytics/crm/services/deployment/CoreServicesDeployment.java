/*
 * A deployment whose only group is the core services group, built from this deployment's document,
 * remote-access flag and configuration URL.
 */
package com.ralnoro.analytics.crm.services.deployment;

import java.net.URL;
import java.util.Set;

import org.w3c.dom.Document;

public class CoreServicesDeployment extends Deployment {

	public CoreServicesDeployment(Document doc, String name, String description,
		URL configurationContext) {
		super(doc, name, description, configurationContext);
	}
	
	/**
	 * A non-null registry host makes the deployment remotely accessible and creates the registry
	 * in the base constructor.
	 */
	public CoreServicesDeployment(Document doc, String name, String description,
		String registryHost, URL configurationContext) {
		super(doc, name, description, registryHost, configurationContext);
	}

	protected String getReferenceName() {
		return "$CoreServicesDeployment";
	}
	
	public Set getGroups() {
		Set result = super.getGroups();
		// The group is a singleton, so the arguments of the first caller fix its document, remote
		// flag and configuration context.
		result.add(CoreServicesGroup.getInstance(getDocument(), 
			getRemotelyAccessible(), getConfigurationContext()));
		return result;
	}
}
