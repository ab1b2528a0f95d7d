/*
 * Turns a PortalPage XML element into a page model holding its columns and their portlets, and
 * renders that model into request text by filling templates looked up by tag name. The static
 * create checks the tag name. consumeElement then registers the page with the shared Context
 * before it reads attributes and columns, so the context points at this page while its columns and
 * portlets are parsed. substituteIntoTemplate fills the page placeholders and then appends each
 * column's rendered text in column order. A skip flag, once set, stays set for the life of the
 * object.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

class PortalPage{
	private String _pageName;
	private String _pageRank;
	/**
	 * Defaults to "Column". consumeElement overwrites it, using the same default when the
	 * attribute is absent.
	 */
	private String _pageLayout = "Column";
	private String _description;
	private String _componentClassIdentifier;
	private boolean _isHomePage =false;
	private String _stickyTemplatePrototypeName;
	private List<PortalPageColumn> _columns = new ArrayList<PortalPageColumn>();
	private boolean _shouldSkipProcessingThisPage = false;
	private Context _context;
	static String TAGNAME = "PortalPage";
	private PortalPage(Context context){
		_context = context;
	}
	/**
	 * Only the name goes through translated-text substitution. toString and substituteIntoTemplate
	 * use the raw _pageName.
	 */
	String getName(){
		return RBUtil.substituteTranslatedText(_pageName, false, _context );
	}
	String getRank(){
		return _pageRank;
	}
	String getLayout(){
		return _pageLayout;
	}
	String getDescription(){
		return _description;
	}
	String getComponentClassIdentifier(){
		return _componentClassIdentifier;
	}
	List<PortalPageColumn> getColumns(){
		return _columns;
	}
	String getStickyTemplatePrototypeName(){
		return _stickyTemplatePrototypeName;
	}
	/**
	 * Walks the columns in order and keeps the first occurrence of each portlet. A portlet object
	 * placed in two columns is therefore listed once.
	 */
	private List<PortalPortlet_Abstract> getPortletsDefinedWithinPage() {
			List<PortalPortlet_Abstract> out = new ArrayList<PortalPortlet_Abstract>();
			for(PortalPageColumn col : _columns){
				List<PortalPortlet_Abstract> portlets = col.getPortlets();
				for(PortalPortlet_Abstract portlet : portlets){
					if (!out.contains(portlet)){
						out.add(portlet);
					}
				}
			}
			return out;
	}
	/**
	 * Searches only portlets already attached to columns. A name that appears only later in the
	 * XML is not found yet and raises the exception below. A null name throws a
	 * NullPointerException at name.equals.
	 */
	PortalPortlet_Abstract getRequiredPortletDefinition(String name) throws Exception{
		PortalPortlet_Abstract out = null;
		List<PortalPortlet_Abstract> portlets = getPortletsDefinedWithinPage();
		for(PortalPortlet_Abstract portlet : portlets){
			if (name.equals(portlet.getName())){
				out = portlet;
				break;
			}
		}
		if (out==null){
			throw new Exception("Portlet named \"" + name + "\" was referenced in the XML before it was defined -- it must be defined first in the XML before it is referenced.");
		}
		
		return out;
	}
	static PortalPage create(Element portalPageElement, Context context) throws Exception{
		String elementName = portalPageElement.getTagName();
		// Any other tag name gives null rather than an exception.
		if (TAGNAME.equals(elementName)){
			return (new PortalPage(context)).consumeElement(portalPageElement);
		}
		return null;
	}
	PortalPage consumeElement(Element element) throws Exception{
		_context.setReadingPortalPage(this);
		_pageName = Utils.getAttr(element, "name");
		_pageRank = Utils.getAttr(element, "pageRank");
		_pageLayout = Utils.getAttr(element, "pageLayout", "Column");
		// The check is case-sensitive, so "grid" or "column" is rejected.
		if (!_pageLayout.equals("Column") && !_pageLayout.equals("Grid"))throw new Exception("Invalid value specified for pageLayout attribute -- only Column and Grid are valid.  You specified: " + _pageLayout);
		_description = Utils.getAttr(element, "description");
		_componentClassIdentifier = Utils.getAttr(element, "component");
		_stickyTemplatePrototypeName = Utils.getAttr(element, "stickyTemplatePrototypeName");
		_isHomePage = Utils.getBooleanAttr(element, "isHomePage", false);
		List<Element> columnElements = Utils.getSubelementsNamed(element, PortalPageColumn.TAGNAME);
		consumeColumnElements(columnElements);
		return this;
	}
	/**
	 * Each column is added to _columns before it is parsed. While a column's own portlets are
	 * being read, those already appended to it are visible to getRequiredPortletDefinition. If
	 * parsing throws, the partly filled column stays in the list.
	 */
	void consumeColumnElements(List<Element> columnElements) throws Exception{
		for(Element columnElement : columnElements){
			PortalPageColumn col = new PortalPageColumn(_context);
			_columns.add(col);
			col.consumeElement(columnElement);
		}
	}
	public String toString(){
		return "Portal page: name=" + _pageName + ", rank= " + _pageRank+ ", layout= " + _pageLayout + ", desc= " + _description + ", component= " + _componentClassIdentifier + ",\n columns= " + _columns;
	}


	/**
	 * Fills the page-level placeholders. For example, three columns put "3" into
	 * {PortalPageColumnCount}. The sticky prototype becomes a single ObjRef element, or an empty
	 * string when no tree is given. The rendered columns are concatenated in list order into
	 * {SUBTEMPLATE_PortalPageColumns}.
	 */
	String substituteIntoTemplate(Map tagNameToTemplate, OMRObject stickyTemplatePrototypeTree){ 
		String template = (String) tagNameToTemplate.get(TAGNAME);
		template = Utils.replaceAllWithinXML(template, "{PortalPageName}", _pageName);
		template = Utils.replaceAllWithinXML(template, "{PortalPageRank}", _pageRank);
		template = Utils.replaceAllWithinXML(template, "{PortalPageLayout}", _pageLayout);
		template = Utils.replaceAllWithinXML(template, "{PortalPageColumnCount}", Integer.toString(_columns.size()));
		template = Utils.replaceAllWithinXML(template, "{PortalPageDescription}", _description);

		String prototypeReference = "";
		if (stickyTemplatePrototypeTree !=null){
			prototypeReference = "<" + stickyTemplatePrototypeTree.getType() + " ObjRef=\"" + stickyTemplatePrototypeTree.getID() +"\"/>";
		}
		template = Utils.replaceAll(template, "{SUBTEMPLATE_PrototypeReferences}", prototypeReference);

		StringBuffer buf = new StringBuffer();


		for(PortalPageColumn column : _columns){
			String oneColumnTemplate = column.substituteIntoTemplate(tagNameToTemplate);
			buf.append(oneColumnTemplate);
		}
		template = Utils.replaceAll(template, "{SUBTEMPLATE_PortalPageColumns}", buf.toString());

		return template;
	}
	/**
	 * colNumber is 1-based, so 1 reads index 0. A value of 0, a negative value or one above the
	 * column count returns a new empty list. A valid value returns the column's own list, not a
	 * copy.
	 */
	List<PortalPortlet_Abstract> getColumnPortlets(int colNumber){
		List<PortalPortlet_Abstract> out = null;
		if (colNumber>0 && colNumber<=_columns.size()){
			PortalPageColumn col = _columns.get(colNumber-1);
			out = col.getPortlets();
		}else{
			out = new ArrayList<PortalPortlet_Abstract>(0);
		}

		return out;
	}
	boolean isHomePage(){
		return _isHomePage;
	}
	/**
	 * Collects dashboard names from BI dashboard portlets across all columns in page order,
	 * skipping null names and repeats. For example, portlets showing X, Y and then X again give
	 * [X, Y]. saveDashboardPortletIDs relies on this order.
	 */
	List<String> getReferencedDashboardNames(){	
		List<String> out = new ArrayList<String>();
		for(PortalPageColumn column : _columns){
			List<PortalPortlet_Abstract> portlets = column.getPortlets();
			for(PortalPortlet_Abstract portlet : portlets){
				if (portlet instanceof PortalPortlet_BIDashboard){
					PortalPortlet_BIDashboard dbPortlet = (PortalPortlet_BIDashboard)portlet;
					String dbName = dbPortlet.getDashboardName();
					if (dbName!=null && !out.contains(dbName)){
						out.add(dbName);
					}
				}
			}
		}
		return out;	
	}

	boolean shouldSkip(){
		return _shouldSkipProcessingThisPage;
	}
	
	/**
	 * There is no method to clear the flag once it is set.
	 */
	void skipRemainingProcessing(){
		_shouldSkipProcessingThisPage = true;
	}
}
