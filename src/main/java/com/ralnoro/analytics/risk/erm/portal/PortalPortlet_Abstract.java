/*
 * Base for the portlet kinds read from portal XML. The static factory maps each element tag either
 * to a new subclass instance, which fills its fields from the element's attributes, or, for a
 * "...PortletRef" tag, to a portlet already defined on the page being read. Output comes from
 * substituteIntoTemplate: the first time a given instance is written it emits a full portlet
 * object, and on later writes it emits a reference object, with the Context remembering the
 * symbolic ID assigned to each instance. Subclasses call the base consumeElement and
 * substituteIntoTemplate first, then add their own attributes and placeholders.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.util.Map;

import org.w3c.dom.Element;

abstract class PortalPortlet_Abstract {

    /**
     * Shared run state; it also records which portlet instances have already been written and
     * under what ID.
     */
    Context _context;
    PortalPage _owningPortalPage; // @todo do we need this?
    String _name;

    PortalPortlet_Abstract (Context context) {
        _context = context;
    }
    
    Context getContext() {
        return _context;
    }

    String getName() {
        return _name;
    }
    
    /**
     * Subclasses must call this before reading their own attributes so the name is set; it returns
     * this so create can chain construction and parsing.
     */
    PortalPortlet_Abstract consumeElement(Element portletElement) throws Exception {

        _name = Utils.getAttr(portletElement, "name", "<not specified>");
        
        return this;
    }
    
    static PortalPortlet_Abstract create(Element portletElement, Context context) throws Exception {

        String elementName =  portletElement.getTagName();

        // Each kind has a definition tag that builds a new instance and a Ref tag that returns the
        // existing instance by name, so one portlet object can appear in several places on a page.
        if (PortalPortlet_DisplayURL.TAGNAME.equals(elementName)) {
            return new PortalPortlet_DisplayURL(context).consumeElement(portletElement);
        } else if ("DisplayURLPortletRef".equals(elementName)) {
            // Ref elements must carry a name, and the referenced portlet must already be defined
            // on the page being read; both lookups are "required" variants.
            String portletNameReferenced = Utils.getRequiredAttr(portletElement, "name");
            PortalPage page = context.getReadingPortalPage();
            return page.getRequiredPortletDefinition(portletNameReferenced);
        }
        
        else if (PortalPortlet_Collection.TAGNAME.equals(elementName)) {
            return new PortalPortlet_Collection(context).consumeElement(portletElement);
        } else if ("CollectionPortletRef".equals(elementName)) {
            String portletNameReferenced = Utils.getRequiredAttr(portletElement, "name");
            PortalPage page = context.getReadingPortalPage();
            return page.getRequiredPortletDefinition(portletNameReferenced);
        }
        
        else if (PortalPortlet_BIDashboard.TAGNAME.equals(elementName)) {
            return new PortalPortlet_BIDashboard(context).consumeElement(portletElement);
        } else if ("BIDashboardPortletRef".equals(elementName)) {
            String portletNameReferenced = Utils.getRequiredAttr(portletElement, "name");
            PortalPage page = context.getReadingPortalPage();
            return page.getRequiredPortletDefinition(portletNameReferenced);
        }
        
        else if (PortalPortlet_WebDAVContent.TAGNAME.equals(elementName)) {
            return new PortalPortlet_WebDAVContent(context).consumeElement(portletElement);
        } else if ("WebDAVContentPortletRef".equals(elementName)) {
            String portletNameReferenced = Utils.getRequiredAttr(portletElement, "name");
            PortalPage page = context.getReadingPortalPage();
            return page.getRequiredPortletDefinition(portletNameReferenced);
        }
        
        else {
            throw new Exception("Unsupported portlet type: " + elementName);
        }
    }
    
    abstract String getTagName();

    /**
     * The first-occurrence test is keyed on this instance in the Context, so a Ref resolved to the
     * same object gets the reference template on its second write.
     */
    String substituteIntoTemplate(Map tagNameToTemplate) {
        
        String template = null;
        String symbolicNameInOMRXML = _context.getPortletSymbolicNameInOMRXML(this);
        boolean firstOccurrence = (symbolicNameInOMRXML == null);
        if (firstOccurrence) {
            // create subobject puts the Portlet (as opposed to PortletRef or PortletLink) object within the report object
            template = (String) tagNameToTemplate.get(getTagName());
            template = Utils.replaceAllWithinXML(template, "{PortletName}", this._name);
            // The new ID is recorded before returning, so every later write of this same instance
            // takes the reference branch.
            symbolicNameInOMRXML = Utils.newOMRIDRef();
            _context.setPortletSymbolicNameInOMRXML(this, symbolicNameInOMRXML);
        } else {
            // reference subobject refers to a Portlet that must have already been put into the report object
            // through another Portlet PortletLink
            Templates templates = _context.getSettings().getTemplates();
            template = templates.getPortalObjTemplate_PortletReferenceWithinPage();
        }
        // Both branches fill the same placeholder, so a reference carries the ID assigned on the
        // first write.
        template = Utils.replaceAllWithinXML(template, "{PortletObjectSymbolicName}", symbolicNameInOMRXML);
        
        return template;
        
    }
}
