package com.ralnoro.analytics.factoryminer.services.util;

import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.svcs.config.client.ApplicationNotFoundException;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.text.Message;

import java.util.Properties;

import org.apache.log4j.Logger;

public abstract class SoftwareComponentProperties {

	private static final Logger logger = Logger.getLogger(SoftwareComponentProperties.class);

	private Properties options;
	private Properties vmArgs;

	protected SoftwareComponentProperties() {
		super();
	}
	
	/**
	 * Recomputes only when options is null or empty; a non-empty options skips the whole method,
	 * vmArgs included. When no settings are available, options stays empty, so every call reads
	 * the configuration service again.
	 */
	synchronized protected void initialize() {
		// If the options have already been calculated then don't do it again.
		if (this.options != null 
				&& this.options.isEmpty() == Boolean.FALSE) {
			return;
		}
		
		// Create the objects that will be used to calculate the end result.
		Properties scpOptions = new Properties();
		Properties scpVmArgs = new Properties();
		
		// Read properties using the provided abstract implementation for determining the component name.
		Properties props = readConfig(getSoftwareComponentName());
		
		// Map the properties (which may be null) into the option and vmArgs values. Each concrete subclass
		// implements the obtain{options|vmArgs} call as needed.
		this.options = obtainOptions(scpOptions, props);
		this.vmArgs = obtainVMArgs(scpVmArgs, props);
				
		if (logger.isInfoEnabled())
		{
			logger.info(getSoftwareComponentName() + ":");
			logger.info("  Options:");
			for (Object key : this.options.keySet()) 
			{
				logger.info("    "+(String)key+"="+this.options.getProperty((String)key));
			}
			logger.info("  vmArgs:");
			for (Object key : this.vmArgs.keySet()) 
			{
				logger.info("    "+(String)key+"="+this.vmArgs.getProperty((String)key));
			}
		}

	}

	/**
	 * Answer the configuration options Strongly suggest that initialize() be called first.
	 * 
	 * @return Returns the options
	 */
	public Properties getOptions() {
		return getOptions(Boolean.FALSE);
	}
	
	/**
	 * Answer the configuration options, forcing a reread, if requested Strongly suggest that initialize() be called
	 * first.
	 * 
	 * @return Returns the options
	 */
	public Properties getOptions(Boolean forceReread) {
		// if we are forcing a reread - then null the options
		if (forceReread) {
			options = null;
		}

		if (this.options == null) {
			initialize();
			// options is null here only when obtainOptions returned null.
			if (this.options == null) {
				logger.error("The configuration service was not set.");
			}
		}
		return this.options;
	}

	/**
	 * Answer the VMArgs. Strongly suggest that initialize() be called first.
	 * 
	 * @return Returns the VMArgs
	 */
	public Properties getVMArgs() {
		return getVMArgs(Boolean.FALSE);
	}

	/**
	 * Answer the VMArgs, forcing a reread, if requested Strongly suggest that initialize() be called first.
	 * 
	 * @return Returns the VMArgs
	 */
	public Properties getVMArgs(Boolean forceReread) {
		// if we are forcing a reread - then null the options and vmArgs
		if (forceReread) {
			this.options = null;
			this.vmArgs = null;
		}

		if (this.vmArgs == null) {
			initialize();
			if (this.vmArgs == null) {
				logger.error("The configuration service was not set.");
			}
		}
		return this.vmArgs;
	}
	
	/**
	 * Answer a ConfigurationServiceInterface implementer.
	 * @return the configuration service
	 */
	public abstract ConfigurationServiceInterface getConfigService();
	
	/**
	 * Return an appropriate software component identifier for a given context.
	 * 
	 * @return a String that is used when reading from the SAS Configuration Service with a readConfig() call.
	 */
	abstract String getSoftwareComponentName();
		
	/**
	 * Maps the properties read for this component into the options.
	 * 
	 * @param options the options to fill
	 * @param props the properties read from the SAS Configuration Service for this component, may be null
	 * @return the desired properties
	 */
	abstract Properties obtainOptions(Properties options, Properties props);
	
	/**
	 * Maps the properties read for this component into the vmArgs. If nothing is needed, return vmArgs as is.
	 * 
	 * @param vmArgs the vmArgs to fill
	 * @param props the properties read from the SAS Configuration Service for this component, may be null
	 * @return the desired properties
	 */
	abstract Properties obtainVMArgs(Properties vmArgs, Properties props);
		
	/**
	 * Parse a name-values property String.
	 * 
	 * @return The parsed properties.
	 */
	Properties parseProperties(String nameValues) {
		if (logger.isDebugEnabled()) {
			logger.debug("Parsing name-value list from [" + nameValues + "]");	
		}
		// Example: "a=b; c ;d=e=f;a=" gives a="" and c="", and "d=e=f" is rejected. A later
		// duplicate key overwrites an earlier one, and split drops trailing empty strings, so "a="
		// yields one half. nameValues must not be null.
		String[] parts = nameValues.split(";");
		Properties props = new Properties();
		for (String p : parts) {
			p = p.trim();
			if (p.length() > 0) {
				String[] halves = p.split("=");
					switch (halves.length) {
					case 1:
						props.put(halves[0].trim(), "");
						break;
					case 2:
						props.put(halves[0].trim(), halves[1].trim());
						break;
					default:
						logger.warn("Name-value element [" + p + "] rejected");
						break;
					}
				}
			}
		return props;
	}
	
	
	/**
	 * Returns either null or a non-empty Properties, never an empty one. A null name only warns
	 * and returns null. A missing configuration service throws IllegalStateException.
	 * ApplicationNotFoundException propagates unchanged.
	 */
	private Properties readConfig(String componentName) {
		if (null == componentName) {
			logger.warn(RB.getString("warn.null.software.component.name.txt", BaseController.getClientsLocale()));
			return null;
		}

		if (null == getConfigService()) {
			throw new IllegalStateException(RB.getString("fatal.null.configuration.service.txt",
					BaseController.getClientsLocale()));
		}

		Properties props = null;
		try {
			props = getConfigService().getSettings(componentName);
		} catch (ApplicationNotFoundException e) {
			throw e;
		}
		if (null != props && (true != props.isEmpty())) {
			return props;
		}
		logger.warn(Message.format(
									RB.getString("warn.unable.to.obtain.configuration.properties.fmt.txt", BaseController.getClientsLocale()), 
										componentName
								  )
				   );
		return null;
	}

}
