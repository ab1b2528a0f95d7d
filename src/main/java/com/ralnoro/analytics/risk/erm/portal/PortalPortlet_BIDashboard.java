/*
 * Dashboard portlet kind: it requires a dashboardName attribute on top of the base name and adds
 * no placeholders of its own to the base template output.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.util.Map;

import org.w3c.dom.Element;

class PortalPortlet_BIDashboard extends PortalPortlet_Abstract {

    static final String TAGNAME = "BIDashboardPortlet";

    private String _dashboardName;

    PortalPortlet_BIDashboard(Context context) {
        super(context);
    }

    @Override
    PortalPortlet_Abstract consumeElement(Element portletElement) throws Exception {

        super.consumeElement(portletElement);

        _dashboardName = Utils.getRequiredAttr(portletElement, "dashboardName");

        return this;
    }

    @Override
    String substituteIntoTemplate(Map tagNameToTemplate) {
        String template = super.substituteIntoTemplate(tagNameToTemplate);
        return template;
    }

    @Override
    String getTagName() {
        return PortalPortlet_BIDashboard.TAGNAME;
    }

    String getDashboardName() {
        // The raw attribute is kept, and translation runs on each call with withinXML false, so
        // {ENTITY_NAME} and {TRANS_...} placeholders resolve against the current entity at read
        // time.
        return RBUtil.substituteTranslatedText(_dashboardName, /*XML*/false, getContext());
    }

    @Override
    public String toString() {
        return TAGNAME + ": name=" + getName();
    }
}
