/*
 * Builds the XML that describes the interactive text-filter results. A static initializer first
 * adds view types to ToolResultView's private static viewerTypes map by reflection, one factory
 * per element in a bundled XML resource. For each node, fetchResults reads the node properties and
 * loads the documents and terms settings from a client-settings table. It then builds XML with two
 * data files and two viewers and writes the chosen sort settings back to the node. The order of
 * these steps matters: the settings maps must be filled before the XML is built, and building the
 * XML fills properties before setNodeProperties saves them.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.apps.session.util.XMLParseException;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.results.ToolResultSet;
import com.ralnoro.analytics.eminer.visuals.results.ToolResultView;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextFilterInteractiveTrainingResultSet  extends ToolResultSet {

	/**
	 * Assigned only at the end of the static block, so the registration code reports its errors
	 * with printStackTrace.
	 */
	private static Logger logger = null;
	
	private Map properties;
	/**
	 * Settings from rows whose viewer column is DOCUMENTS or TERMS, with trimmed keys. Lookups
	 * such as dsname, viewvariables and SortVariable are case-sensitive, because these are plain
	 * HashMaps.
	 */
	Map<String, String> docsViewerMap;
	Map<String, String> termsViewerMap;

	static {
		// register resultview
		try {
			Field modifiersField = ToolResultView.class.getDeclaredField("viewerTypes");
			modifiersField.setAccessible(true);
			// viewerTypes is static, so get takes null as its instance.
			Map viewerTypes = (Map) modifiersField.get(null);
			
			InputStream s = TextFilterInteractiveTrainingResultSet.class.getResourceAsStream("TextFilterToolResultViews.xml");
			Document doc;
			try {
				doc = XML.parse(s);
			} finally {
				if (s != null) {
					try {
						s.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			NodeList children = doc.getDocumentElement().getChildNodes();
			
			Class toolResultViewFactoryClass = Class.forName("com.ralnoro.analytics.eminer.visuals.results.ToolResultViewFactory");
			Constructor toolResultViewFactoryConst = toolResultViewFactoryClass.getDeclaredConstructor(new Class[] { Node.class });
			toolResultViewFactoryConst.setAccessible(true);
			
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				// Only element children are registered; whitespace text and comments between them
				// are skipped.
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					Object obj = toolResultViewFactoryConst.newInstance(new Object[] { child });
					// The type attribute is the key, so a type that is already registered is
					// replaced by the factory built from this element.
					viewerTypes.put(((Element) child).getAttribute("type"), obj);
				}		
			}
			modifiersField.set(viewerTypes, viewerTypes);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (XMLParseException e) {
			e.printStackTrace();
		}
		
		logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
		
	}
	
	TextFilterInteractiveTrainingResultSet(MiningWorkspace ws, 
			String node) throws Exception {
		super(ws, node);
	}
	
	/**
	 * Returns null after handling any failure. Node properties are written back only when the
	 * settings load and the XML build both succeed.
	 */
	@Override
	protected String fetchResults(MiningWorkspace ws, String nodeid) throws Exception 
	{		
		properties = ws.getNodeProperties(nodeid);
		String resultXML = null;
		
		try {
			loadClientSettings(ws, nodeid);
			resultXML = xmlContentString();
			ws.setNodeProperties(nodeid, properties);
		} catch (Throwable e) {
			TextMiningUtility.handleException(e);
			return null;
		}
		return resultXML;
	}
		
	@SuppressWarnings("unchecked")
	private void loadClientSettings(MiningWorkspace ws, String nodeid) throws Exception {
		
		// For example, workspace id EMWS1 and node Filter give EMWS1.Filter_TM_CLIENT_SETTINGS.
		String clientSettingsTable = ws.getId() + "." + nodeid  + "_TM_CLIENT_SETTINGS";
		ResultSet rs = null;
		
			try {
				// New maps on each load, so settings from an earlier fetch never carry over.
				docsViewerMap = new HashMap<String, String>();
				termsViewerMap = new HashMap<String, String>();
				
				String query = "select * from " + clientSettingsTable;
				rs = ws.submitSQLQuery(query);
				
				while (rs.next()) {
					// Column 1 is the viewer name, column 2 the key and column 3 the value. Rows
					// for other viewers are ignored, and for a repeated key the later row wins.
					String viewer = rs.getString(1);
					String key = rs.getString(2);
					String value = rs.getString(3);
				
					if (viewer.trim().equalsIgnoreCase("DOCUMENTS"))   {
						docsViewerMap.put(key.trim(), value.trim());
					} else if (viewer.trim().equalsIgnoreCase("TERMS")) {
						termsViewerMap.put(key.trim(), value.trim());
					}		
				}	
			} catch (Exception e) {
				// settings that cannot be read are skipped
				logger.error("Unable to read client settings from " + clientSettingsTable, e);
			} finally {
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * Each FILE entry's Key matches the KEY named inside its viewer element, which links a viewer
	 * to its export data file. Values are inserted by string concatenation, so a missing dsname
	 * becomes the text null.
	 */
	private String xmlContentString() {
		StringBuffer sb = new StringBuffer();

		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<root TEMPLATE=\"EMBASIC\">");

		// files
		sb.append("<FILES>");

		sb.append(
				"<FILE Description=\"Documents\" Device=\"DISK\" Exist=\"Y\" File=\"" +
				docsViewerMap.get("dsname") + "\" Key=\"EXPORT_DOCUMENTS\" Save=\"N\" SaveFormat=\"CSV\" Type=\"DATA\"/>");
		sb.append(
				"<FILE Description=\"Terms\" Device=\"DISK\" Exist=\"Y\" File=\"" +
				termsViewerMap.get("dsname") + "\" Key=\"EXPORT_TERMS\" Save=\"N\" SaveFormat=\"CSV\" Type=\"DATA\"/>");	

		sb.append("</FILES>");

		// viewers
		sb.append("<VIEWERS>");

		sb.append("<TEXTFILTER_DOCSTABLE ");
		sb.append("AutoDisplay=\"Y\" Description=\"Documents\" Order=\"1.0\" ");		
		
		if(docsViewerMap != null) {
			sb.append(getDocViewer(docsViewerMap));			
		}		
		sb.append(">");
		
		// The documents viewer places its view variables before the Keys block, and the terms
		// viewer places them after it.
		sb.append(TextMiningUtility.viewVariables(docsViewerMap.get("viewvariables").toString()));
		
		sb.append("<Keys>");
		sb.append("<KEY NAME=\"EXPORT_DOCUMENTS\"/>");
		sb.append("</Keys>");	
		sb.append("</TEXTFILTER_DOCSTABLE>");

		sb.append("<TEXTFILTER_TERMSTABLE ");
		sb.append("AutoDisplay=\"Y\" Description=\"Terms\" Order=\"2.0\" ");
		
		if(termsViewerMap != null) {
			sb.append(getTermsViewer(termsViewerMap));
		}		
		sb.append(">");

		sb.append("<Keys><KEY NAME=\"EXPORT_TERMS\"/>");
		sb.append("</Keys>");	
		sb.append(TextMiningUtility.viewVariables(termsViewerMap.get("viewvariables").toString()));
		sb.append("</TEXTFILTER_TERMSTABLE>");
		
		
		sb.append("</VIEWERS>");

		sb.append("</root>"); 

		return sb.toString();
	}
	
	/**
	 * Missing sort settings become empty strings. The sort order is stored only in the node
	 * properties; it is not written into the XML.
	 */
	private String getDocViewer(Map viewMap) {
		StringBuffer sb = new StringBuffer();
		sb.append("IDVariable=\"" + viewMap.get("idvariable") + "\" " );
		sb.append("Nobs=\"" + viewMap.get("nobs") + "\" " );
		
		String sortVariable = viewMap.get("SortVariable") == null? "" : viewMap.get("SortVariable").toString();
		String sortOrder = viewMap.get("SortOrder") == null? "" : viewMap.get("SortOrder").toString();
		
		properties.put("documentsSortColumn", sortVariable);
		properties.put("documentsSortDirection", sortOrder);
		
		sb.append("SortVariable=\"" + sortVariable + "\" " );
		return sb.toString();
	}

    private String getTermsViewer(Map viewMap) {
    	StringBuffer sb = new StringBuffer();
		sb.append("IDVariable=\"" + viewMap.get("idvariable") + "\" " );
		sb.append("Nobs=\"" + viewMap.get("nobs") + "\" " );
		
		// Terms fall back to sorting by KEEP in desc order. The attribute here is written as
		// sortVariable, while the documents viewer uses SortVariable.
		String sortVariable = viewMap.get("SortVariable") == null? "KEEP" :  viewMap.get("SortVariable").toString();
		String sortOrder = viewMap.get("SortOrder") == null? "desc" : viewMap.get("SortOrder").toString();
		
		properties.put("termSortColumn", sortVariable);
		properties.put("termSortDirection", sortOrder);
		
		sb.append("sortVariable=\"" + sortVariable + "\" " );
		return sb.toString();	
	}
}
