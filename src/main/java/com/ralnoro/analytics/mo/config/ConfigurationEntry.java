package com.ralnoro.analytics.mo.config;

/**
 * All three values start as empty strings, so getters return "" rather than null until set. The
 * setters store whatever they are given, including null.
 */
public class ConfigurationEntry {

	private String name = ""; //$NON-NLS-1$
	private String wipServicesRegistryUrl = ""; //$NON-NLS-1$
	private String moMidtierServicesUrl = ""; //$NON-NLS-1$

	public String getName() {
		return name;
	}

	/**
	 * @param alias - name
	 */
	public void setName(String alias) {
		this.name = alias;
	}

	public String getWipServicesRegistryUrl() {
		return wipServicesRegistryUrl;
	}

	/**
	 * @param wipServiceRegistry URL of the WIP Services Registry
	 */
	public void setWipServicesRegistryUrl(String wipServiceRegistry) {
		this.wipServicesRegistryUrl = wipServiceRegistry;
	}

	public String getMoMidtierServicesUrl() {
		return moMidtierServicesUrl;
	}

	/**
	 * @param moServicesHost URL of the MO Midtier Service
	 */
	public void setMoMidtierServicesUrl(String moServicesHost) {
		this.moMidtierServicesUrl = moServicesHost;
	}

}
