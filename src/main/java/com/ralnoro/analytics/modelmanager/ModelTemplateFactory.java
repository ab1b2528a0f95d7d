package com.ralnoro.analytics.modelmanager;

import java.io.File;

import org.w3c.dom.Element;

/**
 * <code>ModelTemplateFactory<code> implementation.  <code>TemplateFactory<code> is used to parse and store model template definitions used by the model manager to create and
 * manage models.
 *
 */
public class ModelTemplateFactory extends TemplateFactory {

	// icon file size cut off.
	protected static final int MAX_ICON_SIZE = 4000;

	/**
	 * Construct new ModelTemplateFactory.
	 * 
	 * @param file a file to be loaded
	 * @param modelManagerPath second file passed to the base factory
	 */
	public ModelTemplateFactory(File file, File modelManagerPath) {
		// Hands the base factory "common.xsl" along with both files.
		super(file, modelManagerPath, "common.xsl");
	}

	/**
	 * Create object defined in the xml node.
	 * 
	 * @return an object representing model template defined in specified xml node 
	 */
	public Object createTemplate(Element node) {
		String name = node.getNodeName();
		// Only elements named exactly ModelTemplate produce a template; any other element yields
		// null.
		if ("ModelTemplate".equals(name)) {
			return new ModelTemplate(node);
		}

		return null;
	}

	protected ModelTemplateFactory() {
	}
}
