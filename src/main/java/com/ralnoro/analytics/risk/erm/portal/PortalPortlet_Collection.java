/*
 * Collection portlet kind that holds an ordered list of link children and renders them into its
 * own template. consumeElement builds one CollectionPortletLink per child element of that name.
 * substituteIntoTemplate concatenates each link's rendered text, in document order, into the
 * {SUBTEMPLATE_PortletLinks} placeholder of the base output.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

class PortalPortlet_Collection extends PortalPortlet_Abstract {

    static final String TAGNAME = "CollectionPortlet";

    private List<CollectionPortletLink> _portalLinks;

    PortalPortlet_Collection(Context context) {
        super(context);
    }

    @Override
    PortalPortlet_Abstract consumeElement(Element portletElement) throws Exception {
        super.consumeElement(portletElement);

        // The list is created here, so it stays null until consumeElement runs; toString and
        // substituteIntoTemplate rely on parsing having happened first.
        _portalLinks = new ArrayList<CollectionPortletLink>();
        List<Element> portalLinkElements = Utils.getSubelementsNamed(portletElement, "CollectionPortletLink");
        for (Element portalLinkElement: portalLinkElements) {
            CollectionPortletLink link = CollectionPortletLink.create(portalLinkElement);
            _portalLinks.add(link);
        }

        return this;
    }

    @Override
    String substituteIntoTemplate(Map tagNameToTemplate)  {
        String template = super.substituteIntoTemplate(tagNameToTemplate);
        StringBuffer buf = new StringBuffer();
        for (CollectionPortletLink portalLink: _portalLinks) {

            String onePortalLinkTemplate = portalLink.substituteIntoTemplate(tagNameToTemplate);
            buf.append(onePortalLinkTemplate);
        }
        // The links' text is already rendered markup, so it goes in through plain replaceAll
        // rather than the XML variant; with no links the placeholder becomes empty.
        template = Utils.replaceAll(template, "{SUBTEMPLATE_PortletLinks}", buf.toString());
        return template;
    }

    @Override
    String getTagName() {
        return PortalPortlet_Collection.TAGNAME;
    }

    @Override
    public String toString() {
        return TAGNAME + ": name=" + getName() + ", portalLinks= " + _portalLinks;
    }

}
