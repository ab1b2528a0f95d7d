/*
 * Turns the parsed XML documents supplied by the base TemplateFactory into LifecycleTemplate
 * objects. Only documents whose root element is named LifecycleTemplate are kept.
 */
package com.ralnoro.analytics.modelmanager.template;

import com.ralnoro.analytics.modelmanager.core.template.TemplateFactory;
import com.ralnoro.analytics.modelmanager.core.template.TemplateFactoryException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LifecycleTemplateFactory extends TemplateFactory {



	private static final String LIFECYCLE_TEMPLATE	= "LifecycleTemplate";



	public LifecycleTemplateFactory(File templatesPath, File extenstionPath) {

		super(templatesPath,extenstionPath,"lifecycleTemplate.xsl");
	}



	public List<LifecycleTemplate> getTemplates() throws TemplateFactoryException {

		List<Document> documents			= super.getDocuments();
		// This works because every Document is a DOM Node.
		Node[] nodes						= (Node[])documents.toArray(new Node[documents.size()]);
		List<LifecycleTemplate> templates	= new ArrayList<LifecycleTemplate>();

		for( Node node : nodes ) {

			Document d		= (Document)node;
			Element e		= d.getDocumentElement();

			if (LIFECYCLE_TEMPLATE.equals(e.getNodeName())) {

				// A malformed template makes the constructor throw TemplateFactoryException, which
				// is not caught here, so the whole call fails and any templates collected so far
				// are lost.
				templates.add(new LifecycleTemplate(e));
			}
		}

		return templates;
	}
}
