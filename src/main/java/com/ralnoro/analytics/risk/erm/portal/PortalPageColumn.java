/*
 * Models one Column element as a width plus an ordered portlet list. Its rendering fills the
 * Column template and embeds each portlet's own rendered template in order.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

class PortalPageColumn {
	/**
	 * Used unchanged only if consumeElement is never called. Otherwise the attribute value, or the
	 * same 50 default, replaces it.
	 */
	private int _percentWidth=50;
	private List<PortalPortlet_Abstract> _portlets = new ArrayList<PortalPortlet_Abstract>();
	private Context _context;
	static String TAGNAME = "Column";
	PortalPageColumn(Context context){
		_context = context;
	}
	int getPercentWidth(){
		return _percentWidth;
	}
	List<PortalPortlet_Abstract> getPortlets(){
		return _portlets;
	}

	void consumeElement(Element columnElement) throws Exception{
		_percentWidth = Utils.getIntAttr(columnElement, "percentWidth", 50); 
		// Every child element is offered to the portlet factory in document order. Children for
		// which create yields null are left out of the list.
		List<Element> subElements = Utils.getSubelements(columnElement);
		for(Element portletElement : subElements){
			PortalPortlet_Abstract portlet = PortalPortlet_Abstract.create(portletElement, _context );
			if (portlet!=null){
				_portlets.add(portlet);	
			}
		}
	}

	/**
	 * Fills {PercentWidth} and {PortletCount} (for example "2" for two portlets). It then appends
	 * each portlet's rendered text in list order into {SUBTEMPLATE_PortletDefinitions}.
	 */
	String substituteIntoTemplate(Map tagNameToTemplate){
		String template = (String) tagNameToTemplate.get(TAGNAME);
		template = Utils.replaceAllWithinXML(template, "{PercentWidth}", Integer.toString(_percentWidth));
		template = Utils.replaceAllWithinXML(template, "{PortletCount}", Integer.toString(_portlets.size()));
		StringBuffer buf = new StringBuffer();
		for (PortalPortlet_Abstract portlet : _portlets){
			String onePortletTemplate = portlet.substituteIntoTemplate(tagNameToTemplate);
			buf.append(onePortletTemplate);
		}
		template = Utils.replaceAll(template, "{SUBTEMPLATE_PortletDefinitions}", buf.toString());
		return template;
	}
	public String toString(){
		return "Column: percentWidth=" + _percentWidth + ", portlets= " + _portlets;
	}
}
