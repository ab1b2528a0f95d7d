/*
 * Portlet kind that shows a URL at a given height, filling the {URLToDisplay} and {Height}
 * placeholders in the base template output.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.util.Map;

import org.w3c.dom.Element;

class PortalPortlet_DisplayURL extends PortalPortlet_Abstract {

    static final String TAGNAME = "DisplayURLPortlet";

    int _height;
    String _urlToDisplay;

    PortalPortlet_DisplayURL(Context context) {
        super(context);
    }

    @Override
    PortalPortlet_Abstract consumeElement(Element portletElement) throws Exception {

        super.consumeElement(portletElement);

        // Height falls back to 300 and the URL to an empty string when the attributes are absent.
        _height = Utils.getIntAttr(portletElement, "height", 300);

        _urlToDisplay = Utils.getAttr(portletElement, "urlToDisplay", "");

        return this;
    }


    @Override
    String getTagName() {
        return TAGNAME;
    }

    @Override
    String substituteIntoTemplate(Map tagNameToTemplate) {

        String template = super.substituteIntoTemplate(tagNameToTemplate);

        template = Utils.replaceAllWithinXML(template, "{URLToDisplay}", _urlToDisplay);

        // Height is written as decimal text; for example, 300 becomes "300".
        template = Utils.replaceAllWithinXML(template, "{Height}", Integer.toString(_height));

        return template;
    }

    @Override
    public String toString() {
        return TAGNAME + ": name=" + getName() + ", height= " + _height + ", URL to display= " + _urlToDisplay;
    }




}
