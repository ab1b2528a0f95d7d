package com.ralnoro.analytics.eminer.webapp;

import java.util.Properties;

/**
 * The configuration options of the mining mid tier's software component (such as
 * dminemid.components.extra.dir), as they are set for the running program.
 */
public class SoftwareComponentPropertiesForSVCS {

	private static final String PREFIX = "dminemid.";

	/** The options: each system property whose name starts with dminemid. */
	public Properties getOptions() {
		Properties options = new Properties();
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith(PREFIX)) {
				options.setProperty(name, System.getProperty(name));
			}
		}
		return options;
	}
}
