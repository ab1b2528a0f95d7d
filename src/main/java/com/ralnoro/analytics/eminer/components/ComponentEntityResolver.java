package com.ralnoro.analytics.eminer.components;

import java.io.InputStream;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves the document types that component definitions name from this package's classpath
 * resources (by file name); one that is not there resolves to an empty document type, so no
 * definition is fetched from the network.
 */
public class ComponentEntityResolver implements EntityResolver {

	public InputSource resolveEntity(String publicId, String systemId) {
		return resolve(getClass(), "/com/ralnoro/analytics/eminer/components/", systemId);
	}

	static InputSource resolve(Class<?> c, String folder, String systemId) {
		if (systemId != null) {
			String file = systemId.substring(systemId.replace('\\', '/').lastIndexOf('/') + 1);
			InputStream is = c.getResourceAsStream(folder + file);
			if (is != null) {
				InputSource source = new InputSource(is);
				source.setSystemId(systemId);
				return source;
			}
		}
		return new InputSource(new StringReader(""));
	}
}
