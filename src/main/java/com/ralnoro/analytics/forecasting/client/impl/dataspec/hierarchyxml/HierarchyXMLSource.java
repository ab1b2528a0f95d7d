package com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml;

/**
 * Each constant names one hierarchy xml file through filename.
 */
public enum HierarchyXMLSource {

    INFO("xmlinfo.xml"),
     TREE("xmltree.xml");
     
	// file name of the hierarchy xml
	public final String filename;

	// ctor
	HierarchyXMLSource(String filename){
		this.filename = filename;
	}
}
