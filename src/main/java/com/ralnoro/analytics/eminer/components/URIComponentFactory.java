package com.ralnoro.analytics.eminer.components;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Makes component maps from definitions that the classpath holds as style sheets.
 */
public class URIComponentFactory {

	private URIComponentFactory() {
	}

	/**
	 * The style sheet writes the definition of the column attribute component (one Component
	 * element, from an empty input document).
	 *
	 * @param xslResource the classpath resource of the style sheet
	 */
	public static ComponentMap getColumnAttributeComponentMap(String xslResource) throws ComponentFactoryException {
		InputStream xsl = URIComponentFactory.class.getResourceAsStream(xslResource);
		if (xsl == null) {
			throw new ComponentFactoryException("component definition " + xslResource + " not found");
		}
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer(new StreamSource(xsl));
			Document empty = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			empty.appendChild(empty.createElement("Columns"));
			DOMResult result = new DOMResult();
			t.transform(new DOMSource(empty), result);
			return new ComponentMap(new Node[] {result.getNode()});
		} catch (Exception e) {
			throw new ComponentFactoryException(e.getMessage());
		} finally {
			try {
				xsl.close();
			} catch (java.io.IOException e) {
				// closing a classpath resource
			}
		}
	}
}
