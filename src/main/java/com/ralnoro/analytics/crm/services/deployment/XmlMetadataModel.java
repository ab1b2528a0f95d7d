package com.ralnoro.analytics.crm.services.deployment;

import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A metadata object that is written whole to a repository: its complete XML
 * (the objects it refers to and itself) wrapped in an AddMetadata request.
 */
public abstract class XmlMetadataModel extends XmlMetadataObject {

	public XmlMetadataModel(Document doc) {
		super(doc);
	}

	/**
	 * Return the Metadata element holding this object and every object it refers to.
	 */
	public abstract Element toCompleteXml();

	/**
	 * Write the AddMetadata request that adds this model to the repository.
	 *
	 * @param repositoryId the repository the metadata is added to
	 * @param out where the request is written
	 * @throws TransformerException when the request cannot be written
	 */
	public void writeAddMetadataRequest(String repositoryId, Writer out) throws TransformerException {
		Element request = createElement("AddMetadata", new Element[] {
			toCompleteXml(),
			createElement("Reposid", repositoryId),
			createElement("NS", "SAS"),
			createElement("Flags", "268435456"),
			createElement("Options")
		});
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(request), new StreamResult(out));
	}
}
