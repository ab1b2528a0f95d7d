package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * Converts a flow's older notes (annotation) XML to the XML of the newer flowcharting editor:
 * the same elements, the root marked with the editor's annotation version.
 */
public class AnnotationConversionAdapter {

	private final double _version;

	public AnnotationConversionAdapter(double version) {
		_version = version;
	}

	/** The older annotation XML in the editor's form. */
	public String adapt(String oldXml) throws ApplicationException {
		org.w3c.dom.Document doc = AnnoUtils.parseXml(oldXml);
		doc.getDocumentElement().setAttribute("version", String.valueOf(_version));
		return AnnoUtils.toXml(doc);
	}
}
