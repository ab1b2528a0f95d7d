/*
 * Resolves stylesheet references by loading href as a classpath resource relative to this class,
 * ignoring base.
 */
package com.ralnoro.analytics.modelmanager.server;

import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

public class EMURIResolver implements URIResolver {

	@Override
	public Source resolve(String href, String base) throws TransformerException {
		InputStream is=getClass().getResourceAsStream(href);
		// Returning null makes the transformer fall back to its default resolution.
		if (is == null) {
			return null;
		}
		return new StreamSource(is);
	}

}
