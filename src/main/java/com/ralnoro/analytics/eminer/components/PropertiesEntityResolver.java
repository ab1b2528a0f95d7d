package com.ralnoro.analytics.eminer.components;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves the document types of the extension property files from this package's classpath
 * resources, as ComponentEntityResolver does for the component definitions.
 */
public class PropertiesEntityResolver implements EntityResolver {

	public InputSource resolveEntity(String publicId, String systemId) {
		return ComponentEntityResolver.resolve(getClass(), "/com/ralnoro/analytics/eminer/components/", systemId);
	}
}
