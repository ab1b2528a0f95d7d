/*
 * Portlet kind for WebDAV content. It reads optional urlToDisplay and detailLink attributes, each
 * empty when absent, and fills the {URLToDisplay} and {DetailLink} placeholders in the base
 * template output.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.util.Map;

import org.w3c.dom.Element;

class PortalPortlet_WebDAVContent extends PortalPortlet_Abstract {

    static final String TAGNAME = "WebDAVContentPortlet";

    // add parameters as needed:

    String _urlToDisplay;
    String _detailLink;

    PortalPortlet_WebDAVContent(Context context) {
        super(context);
    }

    @Override
    PortalPortlet_Abstract consumeElement(Element portletElement) throws Exception {
        super.consumeElement(portletElement);

        _urlToDisplay = Utils.getAttr(portletElement, "urlToDisplay", "");
        _detailLink   = Utils.getAttr(portletElement, "detailLink", "");

        return this;
    }

    @Override
    String getTagName() {
        return PortalPortlet_WebDAVContent.TAGNAME;
    }

    @Override
    String substituteIntoTemplate(Map tagNameToTemplate) {
        String template = super.substituteIntoTemplate(tagNameToTemplate);

        // Both values go through the same XML-aware replacement used for the portlet name, because
        // they land inside the XML template.
        template = Utils.replaceAllWithinXML(template, "{URLToDisplay}", _urlToDisplay);
        template = Utils.replaceAllWithinXML(template, "{DetailLink}", _detailLink);

        return template;
    }

    @Override
    public String toString() {
        return TAGNAME + ": name=" + getName() + ", URL to display= " + _urlToDisplay + ", detail link= " + _detailLink;
    }


}
