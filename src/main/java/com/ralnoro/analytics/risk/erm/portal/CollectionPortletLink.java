/*
 * Reads one link's name, description, URI and single-signon flag from an XML element, then fills
 * those values into a text template. create builds an instance and runs consumeElement on it, so
 * the fields are set before substituteIntoTemplate reads them.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.util.Map;

import org.w3c.dom.Element;

// ----------------------------------------------------------------------
// A link within a collection portlet
//
// The "consume" operation reads the link attributes from an element
//
// The "substituteIntoTemplate" operation fills the link template.
// ----------------------------------------------------------------------
class CollectionPortletLink {
	final static String TAGNAME = "CollectionPortletLink";

	private String _name;
	private String _description;
	private String _uri;
	private boolean _singleSignonWebApp = false;

	static CollectionPortletLink create(Element portalLinkElement)
			throws Exception {
		CollectionPortletLink thing = new CollectionPortletLink();
		thing.consumeElement(portalLinkElement);
		return thing;
	}

	CollectionPortletLink consumeElement(Element portalLinkElement)
			throws Exception {
		// Read attributes
		_name = Utils.getAttr(portalLinkElement, "name", "");
		// Every text attribute is read with an empty-string default passed to Utils.getAttr, and
		// the flag with a false default.
		_description = Utils.getAttr(portalLinkElement, "description", "");
		_uri = Utils.getAttr(portalLinkElement, "uri", "");
		_singleSignonWebApp = Utils.getBooleanAttr(portalLinkElement,
				"singleSignonWebApp", false);

		return this;
	}

	/**
	 * The template is looked up under the same key as TAGNAME; each placeholder is replaced in
	 * turn, e.g. "{Link_Name}" in "<a>{Link_Name}</a>" with name "Risk" gives "<a>Risk</a>".
	 */
	public String substituteIntoTemplate(Map tagNameToTemplate) {
		// Get the link template
		String template = (String) tagNameToTemplate
				.get("CollectionPortletLink");

		// Do variable substitution
		template = Utils.replaceAllWithinXML(template, "{Link_Name}", _name);
		template = Utils.replaceAllWithinXML(template, "{Link_Description}",
				_description);
		template = Utils.replaceAllWithinXML(template, "{Link_URI}", _uri);
		// The flag only picks the {Link_Type} text: true gives "Portal Web Application", false
		// gives "Portal Link".
		if (_singleSignonWebApp) {
			template = Utils.replaceAllWithinXML(template, "{Link_Type}",
					"Portal Web Application");
		} else {
			template = Utils.replaceAllWithinXML(template, "{Link_Type}",
					"Portal Link");
		}

		return template;
	}

	@Override
	public String toString() {
		// The single-signon flag is left out of this text.
		return "PortalLink:  name=" + _name + ",description=" + _description
				+ ",uri=" + _uri;
	}
}
