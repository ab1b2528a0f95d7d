/*
 * Loads a fixed set of XML template texts from named resources in create() and holds them so code
 * in this package can fetch each one through its own getter. The templates come in three groups
 * read from three resource folders: general OMR request templates, BI dashboard file templates and
 * portal object templates. Only the portal object group passes through stripLeadingXMLComment,
 * which drops the text up to the first '-->', so those strings begin after any header comment
 * while the other two groups keep their text as read. Instances come only from create(), because
 * the constructor is private, and no method changes a field afterwards.
 */
package com.ralnoro.analytics.risk.erm.portal;

/**
 * The class and all its getters are package-private, so only classes in this package can read the
 * templates.
 */
class Templates {

	// OMR TEMPLATE STRINGS
    private String _omrTemplateAddPermissionsTree = null;
    /**
     * With the field above, these hold the request templates from OMRGeneralTemplates/, stored
     * without stripping any leading comment.
     */
    private String _omrTemplateGetAssociatedObjects = null;
    private String _omrTemplateAddPortalPagesProperty = null;
    private String _omrTemplateAddPortalHistoryPagesProperty = null;
    private String _omrTemplateAddPropertySet = null;
    private String _omrTemplateAddAccessControlEntry = null;
    private String _omrTemplateAddFileObject = null;

    // TEMPLATE STRINGS FOR BI DASHBOARD FILES
    private String _bidfTemplate_DashboardFile = null;
    /**
     * Dashboard indicator templates pair a Config file with a Def file for each of three kinds:
     * KPI, timeline-and-chart, and gauged graph.
     */
    private String _bidfTemplate_IndicatorCfg_KPI_File = null;
    private String _bidfTemplate_IndicatorDef_KPI_File = null;
    private String _bidfTemplate_IndicatorCfg_TimelineAndChartIndicator_File = null;
    private String _bidfTemplate_IndicatorDef_TimelineAndChartIndicator_File = null;
    private String _bidfTemplate_IndicatorCfg_GaugedGraph_File = null;
    private String _bidfTemplate_IndicatorDef_GaugedGraph_File = null;
    
    /**
     * Filled from DataModelConfig.xml, not from a file named after the field.
     */
    private String _bidfTemplate_IndicatorDataFile = null;
    private String _bidfTemplate_DataColumn = null;
    
    private String _bidfTemplate_RangeFile = null;
    private String _bidfTemplate_DynamicGaugePrefs = null;
    private String _bidfTemplate_IntervalFile = null;
    private String _bidfTemplate_ProductDataSourceFile = null;
    
    /**
     * Filled from DashboardDisplayConfig.xml.
     */
    private String _bidfTemplate_WhichDashboardToShowInPortlet = null;
    
    /**
     * There are two hyperlink variants for an indicator, one with no link and one that points to a
     * dashboard.
     */
    private String _bidfTemplate_IndicatorHyperlink_NoLink = null;
    private String _bidfTemplate_IndicatorHyperlink_ToDashboard = null;

    // TEMPLATE STRINGS FOR PORTAL OBJECTS
    private String _poTemplate_PortalPage = null;
    /**
     * With the field above, these portal object templates are the only ones that create() stores
     * with their leading comment removed.
     */
    private String _poTemplate_DisplayURLPortlet = null;
    private String _poTemplate_PortalPageColumn = null;
    private String _poTemplate_CollectionPortlet = null;
    private String _poTemplate_CollectionPortletLink = null;
    private String _poTemplate_DashboardPortlet = null;
    private String _poTemplate_WebDAVContentPortlet = null;
    private String _poTemplate_PortletReferenceWithinPage = null;
    
    /**
     * Private so that instances come only from create(), which assigns every field before
     * returning.
     */
    private Templates() {
    	// Local constructor
    }
    
    
    /**
     * 
     * @return instance of Templates
     * 
     */
    static Templates create() {
    	
    	// Create the class instance.
    	
		Templates out = new Templates();
		
		// Initialize template strings
		
	    String dir = "OMRGeneralTemplates/";
		// Each path is the folder prefix held in dir plus a file name. Because dir is reassigned
		// between groups, a line moved across a reassignment would load from the wrong folder.
		out._omrTemplateAddPermissionsTree = Utils.getTemplateResource(dir + "addPermissionsTree.xml");
	    out._omrTemplateGetAssociatedObjects = Utils.getTemplateResource(dir + "getAssociatedObjects.xml");
	    out._omrTemplateAddPortalPagesProperty = Utils.getTemplateResource(dir + "addPortalPagesProperty.xml");
	    out._omrTemplateAddPortalHistoryPagesProperty = Utils.getTemplateResource(dir + "addPortalHistoryPagesProperty.xml");
	    out._omrTemplateAddPropertySet = Utils.getTemplateResource(dir + "addPropertySet.xml");
	    out._omrTemplateAddAccessControlEntry = Utils.getTemplateResource(dir + "addAccessControlEntry.xml");
	    out._omrTemplateAddFileObject = Utils.getTemplateResource(dir + "addFileObject.xml");
	    dir = "BIDashboardFileTemplates/";
	    out._bidfTemplate_DashboardFile = Utils.getTemplateResource(dir + "DashboardConfig.xml");
	    out._bidfTemplate_IndicatorCfg_KPI_File = Utils.getTemplateResource(dir + "IndicatorConfig_KPI.xml");
	    out._bidfTemplate_IndicatorDef_KPI_File = Utils.getTemplateResource(dir + "IndicatorDef_KPI.xml");
	    out._bidfTemplate_IndicatorCfg_TimelineAndChartIndicator_File = Utils.getTemplateResource(dir + "IndicatorConfig_TimelineAndChartIndicator.xml");
	    out._bidfTemplate_IndicatorDef_TimelineAndChartIndicator_File = Utils.getTemplateResource(dir + "IndicatorDef_TimelineAndChartIndicator.xml");
	    out._bidfTemplate_IndicatorCfg_GaugedGraph_File = Utils.getTemplateResource(dir + "IndicatorConfig_GaugedGraph.xml");
	    out._bidfTemplate_IndicatorDef_GaugedGraph_File = Utils.getTemplateResource(dir + "IndicatorDef_GaugedGraph.xml");	    
	    // The indicator data template is read from DataModelConfig.xml.
	    out._bidfTemplate_IndicatorDataFile = Utils.getTemplateResource(dir + "DataModelConfig.xml");
	    out._bidfTemplate_DataColumn = Utils.getTemplateResource(dir + "DataColumn.xml");	    
	    out._bidfTemplate_RangeFile = Utils.getTemplateResource(dir + "RangeDef.xml");
	    out._bidfTemplate_DynamicGaugePrefs = Utils.getTemplateResource(dir + "DynamicGaugePrefs.xml");
	    out._bidfTemplate_IntervalFile = Utils.getTemplateResource(dir + "IntervalDef.xml");
	    out._bidfTemplate_ProductDataSourceFile = Utils.getTemplateResource(dir + "DataSourceDef.xml");
	    out._bidfTemplate_WhichDashboardToShowInPortlet = Utils.getTemplateResource(dir + "DashboardDisplayConfig.xml");
	    out._bidfTemplate_IndicatorHyperlink_NoLink = Utils.getTemplateResource(dir + "IndicatorHyperlinkTemplate_NoLink.xml");
	    out._bidfTemplate_IndicatorHyperlink_ToDashboard = Utils.getTemplateResource(dir + "IndicatorHyperlinkTemplate_ToDashboard.xml");

		// From here on, each resource passes through stripLeadingXMLComment before it is stored.
		dir = "OMRPortalObjectTemplates/";
		
	    out._poTemplate_PortalPage = stripLeadingXMLComment(Utils.getTemplateResource(dir + "PortalPage.xml"));
	    out._poTemplate_DisplayURLPortlet = stripLeadingXMLComment(Utils.getTemplateResource(dir + "DisplayURLPortlet.xml"));
	    out._poTemplate_PortalPageColumn = stripLeadingXMLComment(Utils.getTemplateResource(dir + "Column.xml"));
	    out._poTemplate_CollectionPortlet = stripLeadingXMLComment(Utils.getTemplateResource(dir + "CollectionPortlet.xml"));
	    out._poTemplate_CollectionPortletLink = stripLeadingXMLComment(Utils.getTemplateResource(dir + "CollectionPortletLink.xml"));
	    out._poTemplate_DashboardPortlet = stripLeadingXMLComment(Utils.getTemplateResource(dir + "BIDashboardPortlet.xml"));
	    out._poTemplate_WebDAVContentPortlet = stripLeadingXMLComment(Utils.getTemplateResource(dir + "WebDAVContentPortlet.xml"));
	    out._poTemplate_PortletReferenceWithinPage = stripLeadingXMLComment(Utils.getTemplateResource(dir + "ReferencedPortlet.xml"));
	    
	    // Return the Templates instance
	    
	    return out;
	    
    }
    
    
    /**
     * Removes any leading XML comment from a resource found via getTemplateResource().
     * 
     * @return processed version of template.
     */
    private static String stripLeadingXMLComment(String template) {
    	
    	// Finds the first '-->' anywhere in the text. For "<!-- hdr -->\n<Page/>" the index is 9,
    	// so substring(12) keeps "\n<Page/>", including the newline that followed the comment.
    	int index = template.indexOf("-->");
    	// When no '-->' is found, the template is returned unchanged, so a resource without a
    	// header comment passes through as read.
    	if (-1 != index) {
    		// Adding 3 skips the three characters of '-->' itself, so none of the marker remains.
    		template = template.substring(index + 3);
    	}
    	return template;
    	
    }
    
    
    
    /**
     * Getters only return the stored string and do no loading, so each one reflects whatever
     * create() read for that resource.
     */
    String getOMRTemplate_AddPortalPermissionsTree() {
    	return _omrTemplateAddPermissionsTree;
    }
    
    String getOMRTemplate_GetAssociatedObjects() {
    	return _omrTemplateGetAssociatedObjects;
    }

    String getOMRTemplate_AddPortalPagesProperty() {
    	return _omrTemplateAddPortalPagesProperty;
    }
    
    String getOMRTemplate_AddPortalHistoryPagesProperty() {
    	return _omrTemplateAddPortalHistoryPagesProperty;
    }
    
    String getOMRTemplate_AddPropertySet() {
    	return _omrTemplateAddPropertySet;
    }
    
    String getOMRTemplate_AddAccessControlEntry() {
    	return _omrTemplateAddAccessControlEntry;
    }
    
    String getOMRTemplate_AddFileObject() {
    	return _omrTemplateAddFileObject;
    }
    
    
    /*************************************************************************
     * 
     * BIDashboard Template methods
     *
     *************************************************************************/
    
    String getBIDTemplate_DashboardFile() {
    	// Returns the text loaded from DashboardConfig.xml in BIDashboardFileTemplates/.
    	return _bidfTemplate_DashboardFile;
    }
    
    String getBIDTemplate_IndicatorConfig_KPI_File() {
    	return _bidfTemplate_IndicatorCfg_KPI_File;
    }
    
    String getBIDTemplate_IndicatorDef_KPI_File() {
    	return _bidfTemplate_IndicatorDef_KPI_File;
    }
    
    String getBIDTemplate_IndicatorConfig_TimelineAndChartIndicator_File() {
    	return _bidfTemplate_IndicatorCfg_TimelineAndChartIndicator_File;
    }

    String getBIDTemplate_IndicatorDef_TimelineAndChartIndicator_File() {
    	return _bidfTemplate_IndicatorDef_TimelineAndChartIndicator_File;
    }
    
    String getBIDTemplate_IndicatorConfig_GaugedGraph_File() {
    	return _bidfTemplate_IndicatorCfg_GaugedGraph_File;
    }
    
    String getBIDTemplate_IndicatorDef_GaugedGraph_File() {
    	return _bidfTemplate_IndicatorDef_GaugedGraph_File;
    }
    
    String getBIDTemplate_IndicatorDataFile() {
    	// Backed by DataModelConfig.xml, as assigned in create().
    	return _bidfTemplate_IndicatorDataFile;
    }
    
    String getBIDTemplate_DataColumn() {
    	return _bidfTemplate_DataColumn;
    }
    
    String getBIDTemplate_RangeFile() {
    	return _bidfTemplate_RangeFile;
    }
    
    String getBIDTemplate_DynamicGaugePreferences() {
    	// Returns the DynamicGaugePrefs.xml text, under a getter name spelled out as Preferences.
    	return _bidfTemplate_DynamicGaugePrefs;
    }
    
    String getBIDTemplate_IntervalFile() {
    	return _bidfTemplate_IntervalFile;
    }
    
    String getBIDTemplate_ProductDataSourceFile() {
    	return _bidfTemplate_ProductDataSourceFile;
    }
    
    String getBIDTemplate_WhichDashboardToShowInPortlet() {
    	// Returns the DashboardDisplayConfig.xml text.
    	return _bidfTemplate_WhichDashboardToShowInPortlet;
    }
    
    String getBIDTemplate_IndicatorHyperlink_NoLink() {
    	return _bidfTemplate_IndicatorHyperlink_NoLink;
    }
    
    String getBIDTemplate_IndicatorHyperlink_ToDashboard() {
    	// Returns the IndicatorHyperlinkTemplate_ToDashboard.xml text, the linked counterpart of
    	// the NoLink variant above.
    	return _bidfTemplate_IndicatorHyperlink_ToDashboard;
    }
    
    
    /*************************************************************************
     * 
     * Portal Object Template methods
     *
     *************************************************************************/

	String getPortalObjTemplate_PortalPage() {
		// Portal object getters return the stripped form, which may begin with the whitespace left
		// after the '-->'.
		return _poTemplate_PortalPage;
	}
	
	String getPortalObjTemplate_DisplayURLPortlet() {
		return _poTemplate_DisplayURLPortlet;
	}
	
	String getPortalObjTemplate_PortalPageColumn() {
		// Backed by Column.xml.
		return _poTemplate_PortalPageColumn;
	}
	
	String getPortalObjTemplate_CollectionPortlet() {
		return _poTemplate_CollectionPortlet;
	}
	
	String getPortalObjTemplate_CollectionPortletLink() {
		return _poTemplate_CollectionPortletLink;
	}
	
	String getPortalObjTemplate_DashboardPortlet() {
		// Backed by BIDashboardPortlet.xml.
		return _poTemplate_DashboardPortlet;
	}
	
	String getPortalObjTemplate_WebDAVContentPortlet() {
		return _poTemplate_WebDAVContentPortlet;
	}
	
	String getPortalObjTemplate_PortletReferenceWithinPage() {
		// Backed by ReferencedPortlet.xml.
		return _poTemplate_PortletReferenceWithinPage;
	}
}
