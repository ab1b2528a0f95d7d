/*
 * Adds and removes portal pages in a metadata repository through the driver held by the context.
 * create stores the ids and context, builds a tag-name-to-template map and looks up four portlet
 * prototype ids by name; submitOMRAddRequest later needs both. createPage looks the page up by
 * name in the desktop group. A missing page is rendered, filled with settings and ids, and
 * submitted. An existing home page only gets first-column portlets it lacks. deletePage gathers
 * the page's columns, portlets and related objects, then the page itself, and deletes them one at
 * a time.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class PortalPageCreatorDeletor{
	private String _permissionsTreeId;
	private String _desktopGroupId;
	private InputSettings _settings;
	private UpdatePortal _driver;
	private Context _context;
	/**
	 * Keyed by XML tag name: PortalPage, Column and the portlet tags. Each value is the template
	 * that tag renders into.
	 */
	private Map<String, String> _xmlTagNameToOMRTemplate;
	private String _collectionsPortletPrototypeId;
	private String _displayURLPortletPrototypeId;
	private String _biDashboardPortletPrototypeId;
	private String _webDAVContentPortletPrototypeId;
	
	/**
	 * The assignments must come before the two init calls. calcTagNameToTemplatesMap reads
	 * _settings and initPrototypeIDs reads _driver.
	 */
	static PortalPageCreatorDeletor create(String permissionsTreeId, String desktopGroupId, Context context) throws Exception{
		PortalPageCreatorDeletor creator = new PortalPageCreatorDeletor();
		creator._permissionsTreeId = permissionsTreeId;
		creator._desktopGroupId = desktopGroupId;
		creator._context = context;
		creator._driver = context.getDriver();
		creator._settings = context.getSettings();
		creator.calcTagNameToTemplatesMap();
		creator.initPrototypeIDs();
		return creator;
	}
	private PortalPageCreatorDeletor(){
		
	}
	/**
	 * These ids replace the four prototype placeholders in every submitted request.
	 */
	void initPrototypeIDs() throws Exception{
		//Find our portlet prototypes & save their IDs
		_collectionsPortletPrototypeId = _driver.getObjectIdByName("Prototype", "Collection template");
		_displayURLPortletPrototypeId = _driver.getObjectIdByName("Prototype", "DisplayURL template");
		_biDashboardPortletPrototypeId = _driver.getObjectIdByName("Prototype", "BIDashboardPortlet template");
		_webDAVContentPortletPrototypeId = _driver.getObjectIdByName("Prototype", "DAVContent template");		
	}
	/**
	 * Holds seven entries. A tag missing from this map makes the template lookup return null.
	 */
	private void calcTagNameToTemplatesMap(){
		Templates templates = _settings.getTemplates();
		Map<String, String> out = new HashMap<String, String>();
		out.put(PortalPage.TAGNAME,	templates.getPortalObjTemplate_PortalPage());
		out.put("DisplayURLPortlet",	templates.getPortalObjTemplate_DisplayURLPortlet());
		out.put(PortalPageColumn.TAGNAME,	templates.getPortalObjTemplate_PortalPageColumn());
		out.put("CollectionPortlet",	templates.getPortalObjTemplate_CollectionPortlet());
		out.put("CollectionPortletLink",	templates.getPortalObjTemplate_CollectionPortletLink());
		out.put("BIDashboardPortlet",	templates.getPortalObjTemplate_DashboardPortlet());
		out.put("WebDAVContentPortlet",	templates.getPortalObjTemplate_WebDAVContentPortlet());

		
		_xmlTagNameToOMRTemplate= out;	
	}
	void createPage(PortalPage page) throws Exception{
		// A null id means the desktop group has no member page with this name.
		String portalPageID = getPageID(page, _desktopGroupId);
		if (portalPageID == null){
			Utils.println("Page does not exist.  Adding ...");
			//Create & submit the request to add page
			OMRObject stickyTemplatePrototypeTree =  findStickyTemplatePrototypeTree(page.getStickyTemplatePrototypeName());
			String omrRequestXML = page.substituteIntoTemplate(_xmlTagNameToOMRTemplate, stickyTemplatePrototypeTree);
			String outXML = submitOMRAddRequest(omrRequestXML);
			Utils.println("Page added.");

			// The add request returns XML carrying the new objects' ids. Dashboard portlet ids are
			// taken from it before the dashboards themselves are created.
			saveDashboardPortletIDs(page, outXML);
			BIDashboardCreatorDeletor bidCreatorDeletor = _context.getBIDCreatorDeletor();
			//Create dashboard(s) if they don't exist
			bidCreatorDeletor.createDashboardsUsedInPage(page);
			
		}else{
			Utils.println("Page already exists.");
			//Special behavior: for home page, synchronize page contents
			if (page.isHomePage()){
				List<OMRObject> cols = _driver.getAssociatedObjects("PSPortalPage", portalPageID, "LayoutComponents", "PSColumnLayoutComponent");
				// If the existing page has no column layout component, nothing is added.
				if (cols.size()>0){
					OMRObject col1 = cols.get(0);
					List<OMRObject> col1Portlets = _driver.getAssociatedObjects("PSColumnLayoutComponent", col1.getID(), "Portlets", "PSPortlet"); 
					List<PortalPortlet_Abstract> portletsToAdd = new ArrayList<PortalPortlet_Abstract>();
					List<PortalPortlet_Abstract> pageCol1Portlets = page.getColumnPortlets(1);
					for (PortalPortlet_Abstract pagePortlet : pageCol1Portlets){
						boolean found = false;
						for (OMRObject existingPortlet : col1Portlets){
							if (existingPortlet.getName().equals(pagePortlet.getName())) found = true;
						}
						if (!found){
							portletsToAdd.add(pagePortlet);
						}
					}
					StringBuffer omrXMLBuf = new StringBuffer();
					for (PortalPortlet_Abstract portlet : portletsToAdd){
						String portletXML = portlet.substituteIntoTemplate(_xmlTagNameToOMRTemplate);
						omrXMLBuf.append(portletXML);
					}
					//We need to plug reference to col1 into each new portlet:
					String ref = "<LayoutComponents><PSColumnLayoutComponent ObjRef=\"" + col1.getID() + "\"/></LayoutComponents>";
					String omrRequestXML = Utils.replaceAll(omrXMLBuf.toString(), "{ColumnLayoutReference}", ref);
					submitOMRAddRequest(omrRequestXML);
					Utils.println("Home page updated.");

				}
			}
		}
	}
	/**
	 * Looks among the subtrees of every tree named Sticky. A match needs TreeType
	 * PortalPageTemplate, compared case-insensitively, and an exactly equal name. The first match
	 * wins, with a warning when there are several.
	 */
	private OMRObject findStickyTemplatePrototypeTree(String stickyTemplatePrototypeName) throws Exception {
		OMRObject out = null;
		if (stickyTemplatePrototypeName==null) return out ;
		List<OMRObject> trees =  _driver.getMetadataObjects("Tree", "Tree[@Name='Sticky']");
		List<OMRObject> templateTrees = new ArrayList<OMRObject>();
		for(OMRObject tree: trees){
			List<OMRObject> objs = _driver.getAssociatedObjects(tree.getType(), tree.getID(), "SubTrees", "Tree");
			for(OMRObject potentialTemplateTree: objs){
				if ("PortalPageTemplate".equalsIgnoreCase(potentialTemplateTree.getAttribute("TreeType")) && stickyTemplatePrototypeName.equals(potentialTemplateTree.getName())){
					templateTrees.add(potentialTemplateTree);
				}
			}
		}
		if (templateTrees.size()>0){
			out = templateTrees.get(0);
			if (templateTrees.size()>1)Utils.warning("More than one sticky template prototype found for " + stickyTemplatePrototypeName + ".  Using the first.");
		}

		return out;
	}
	private String submitOMRAddRequest(String omrRequestXML) throws Exception{
        omrRequestXML = Utils.replaceAllWithinXML(omrRequestXML, "{PermissionsTreeId}", _permissionsTreeId);
        omrRequestXML = Utils.replaceAllWithinXML(omrRequestXML, "{DesktopGroupId}", _desktopGroupId);
        omrRequestXML = Utils.replaceAllWithinXML(omrRequestXML, "{CollectionsPortletPrototype}", _collectionsPortletPrototypeId);
        omrRequestXML = Utils.replaceAllWithinXML(omrRequestXML, "{DisplayURLPortletPrototype}", _displayURLPortletPrototypeId);        
        omrRequestXML = Utils.replaceAllWithinXML(omrRequestXML, "{BIDashboardPortletPrototype}", _biDashboardPortletPrototypeId);
        omrRequestXML = Utils.replaceAllWithinXML(omrRequestXML, "{WebDAVContentPortletPrototype}", _webDAVContentPortletPrototypeId);        


        // Keeps only the text after the first dot. For example, "A1.B2" gives "B2". With no dot,
        // indexOf returns -1 and the whole id is kept.
        String reposID = _driver.getReposID();
        String shortReposId = reposID.substring(1+reposID.indexOf('.'));
        
        omrRequestXML = Utils.replaceAllWithinXML(omrRequestXML, "{REPOSID}", shortReposId);
        omrRequestXML = Utils.replaceAllWithinXML(omrRequestXML, "{DAVURL_PREFIX}", _settings.getDavUrlPrefix());
        // RMB_SERVICE and RMI_SERVICE both receive the same web service setting.
        omrRequestXML = Utils.replaceAllWithinXML(omrRequestXML, "{RMB_SERVICE}", _settings.getWebService());
        omrRequestXML = Utils.replaceAllWithinXML(omrRequestXML, "{RMI_SERVICE}", _settings.getWebService());
        omrRequestXML = Utils.replaceAllWithinXML(omrRequestXML, "{MIDTIER_URL}", _settings.getMidTierURL());
        omrRequestXML = Utils.replaceAllWithinXML(omrRequestXML, "{ENTITY_NAME}", _context.getCurrentEntity().getDisplayName());
        // toLowerCase without an argument uses the default locale.
        omrRequestXML = Utils.replaceAllWithinXML(omrRequestXML, "{ENTITY_LOWERCASE_NAME}", _context.getCurrentEntity().getDisplayName().toLowerCase());
        
        
        // Home-page updates have already filled this placeholder. Any remaining occurrence, as in
        // a new page, is blanked.
        omrRequestXML = Utils.replaceAll(omrRequestXML, "{ColumnLayoutReference}", ""); 
        
        omrRequestXML = RBUtil.substituteTranslatedText(omrRequestXML, true, _context );//applied after all variable substitutions
    	String outXML = _driver.getIOMI().addMetadata(omrRequestXML);
		return outXML;
	}
	/**
	 * Searches by the translated page name among PSPortalPage members of the desktop group.
	 */
	private String getPageID(PortalPage page, String desktopGroupId) throws Exception{
		String pageName = page.getName();	
		Utils.println("Looking for " + _context.getCurrentUserName() + "'s page \"" + pageName + "\"");
		return _driver.getAssociatedObjectID("Group", desktopGroupId, "Members", "PSPortalPage", pageName);
	}
	/**
	 * Only PSPortlet elements of type BIDashboardPortlet with both a Name and an Id count. Page
	 * names are deduplicated, so two portlets showing dashboard X give one name against two ids.
	 * That mismatch stores an empty map. With names [X, Y] and ids [p1, p2], X maps to p1 and Y to
	 * p2.
	 */
	private void saveDashboardPortletIDs(PortalPage page, String metadataCreationOutput) throws Exception{
		List<String> orderedDashboardNames = page.getReferencedDashboardNames();
		
		Map<String, String> biDashboardNameToPortletIDMapping = new HashMap<String, String>();
		//Dashboard names in page order are paired with the IDs of the created BIDashboardPortlet PSPortlets in output order
		Document doc = Utils.newDocument(metadataCreationOutput);
		List<Element> elements = Utils.nodeListToElementList(doc.getElementsByTagName("PSPortlet"));
		List<String> portletOMRIDs = new ArrayList<String>();
		for(Element el : elements){
			String portletType =Utils.getAttr(el, "PortletType");
			String name = Utils.getAttr(el, "Name");
			String portletOMRID = Utils.getAttr(el, "Id");
			
			if ("BIDashboardPortlet".equals(portletType) && name!=null && portletOMRID!=null){
				portletOMRIDs.add(portletOMRID);
			}
		}
		if (orderedDashboardNames.size() != portletOMRIDs.size()){
			Utils.println("Could not reliably match up the BI Dashboard portlets and the dashboards -- therefore we will not create the files initializing which dashboards to show on first display.");
		}else{
			for(int i=0;i<portletOMRIDs.size();i++){
				String dashboardName = orderedDashboardNames.get(i);
				String portletID = portletOMRIDs.get(i);
				biDashboardNameToPortletIDMapping.put(dashboardName, portletID);
			}
		}
		// A map is stored in both cases, so the context's mapping is always replaced.
		_context.setBIDashboardNameToPortletIDMapping(biDashboardNameToPortletIDMapping);
	}

	/**
	 * Home pages are skipped entirely, including their dashboards. For other pages, dashboard
	 * removal depends only on the setting, and runs even when the page itself was not found.
	 */
	void deletePage(PortalPage page) throws Exception{
		if (!page.isHomePage()){
			String ourPageId = getPageID(page, _desktopGroupId);
			String pageName = page.getName();
			
			if (ourPageId!=null){
				Utils.println("Found it as portal page " + ourPageId);
				deleteObjects(getObjectsToDelete(ourPageId));
				Utils.println("Page removed: " + pageName);
			}else{
				Utils.println("Page was not found: " + pageName);
			}
			if (_settings.getRemoveDashboards()){
				BIDashboardCreatorDeletor bidCreatorDeletor = _context.getBIDCreatorDeletor();
				//Remove the page's dashboards only when the removeDashboards switch is set
				bidCreatorDeletor.deleteDashboardsUsedInPage(page);
				
			}else{
				Utils.println("Dashboards for portal page " + pageName + " not removed (-" + "removeDashboards" + " switch not set)");
			}
		}else{
			Utils.println("Home pages are not deleted and content is not removed.  User should remove by hand if desired.");
		}
	}

	/**
	 * The list order is the deletion order: columns, portlet-related objects, extensions, groups
	 * other than the desktop group, and finally the page. The desktop group is excluded because it
	 * holds other members too. The page entry is built from its type and id alone, which is all
	 * deleteObjects reads.
	 */
	private List<OMRObject> getObjectsToDelete(String ourPageId) throws Exception {
		List<OMRObject> out = new ArrayList<OMRObject>();

		List<OMRObject> cols = _driver.getAssociatedObjects("PSPortalPage", ourPageId, "LayoutComponents", "PSColumnLayoutComponent");
		out.addAll(cols);		
		
		List<OMRObject> portletRelatedObjects = getPortletRelatedObjectsToDelete(cols);
		out.addAll(portletRelatedObjects);

		
		List<OMRObject> extensions = _driver.getAssociatedObjects("PSPortalPage", ourPageId, "Extensions", "Extension");
		out.addAll(extensions);
		
		List<OMRObject> groups = _driver.getAssociatedObjects("PSPortalPage", ourPageId, "Groups", "Group");
		for(OMRObject omrObj : groups){
			if (!_desktopGroupId.equals(omrObj.getID()))out.add(omrObj);
		}
		
		out.add(new OMRObject("PSPortalPage", ourPageId, "bla", (Element)null));
		return out;
	}
	/**
	 * Deletes in list order with one call per object. An exception stops the remaining deletions.
	 */
	private void deleteObjects(List<OMRObject> omrObjs) throws Exception{
		for(OMRObject omrObj: omrObjs){
			_driver.getIOMI().deleteObject(omrObj.getType(), omrObj.getID());
		}
	}	
	private List<OMRObject> getPortletRelatedObjectsToDelete(List<OMRObject> psColumnObjs) throws Exception{
		List<OMRObject> out = new ArrayList<OMRObject>();
		for (OMRObject colObj : psColumnObjs){
			List<OMRObject> portlets = _driver.getAssociatedObjects(colObj.getType(), colObj.getID(), "Portlets", "PSPortlet");
			for(OMRObject portlet : portlets){
				//The same portlet may be referenced more than once; collect it only once
				if (!out.contains(portlet)){
					out.add(portlet);
					
					//Each portlet's property sets and their properties are removed too
					List<OMRObject> propertySets = _driver.getAssociatedObjects(portlet.getType(), portlet.getID(), "PropertySets", "PropertySet");
					out.addAll(propertySets);		
					for(OMRObject propertySet : propertySets){
						List<OMRObject> props = _driver.getAssociatedObjects(propertySet.getType(), propertySet.getID(), "SetProperties", "Property");
						out.addAll(props);
					}
					// The portlet's groups and the Document members of those groups are also
					// queued for deletion.
					List<OMRObject> groups = _driver.getAssociatedObjects(portlet.getType(), portlet.getID(), "Groups", "Group");
					out.addAll(groups);
					for(OMRObject group : groups){
						List<OMRObject> docs = _driver.getAssociatedObjects(group.getType(), group.getID(), "Members", "Document");
						out.addAll(docs);
					}
				}else{
					System.out.println("Skipped deleting a portlet reference.");
				}
				
			}
		}
		return out;
	}

}
