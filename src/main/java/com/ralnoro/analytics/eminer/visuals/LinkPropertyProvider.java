/*
 * Supplies property descriptors, values and views for a selected arrow between two nodes. The
 * constructor records the From and To node names, loads static descriptors from
 * LinkProperties.xml, then reads the source node's ExportSet property and queries that table for
 * each exported port's port, role, dataset and column metadata. Per-port values go into
 * _properties under keys such as "<port>.DATASET", and a component XML with per-port properties
 * plus Basic and Advanced views is generated, parsed into _cinfo and used to replace the static
 * descriptors. When either end of the link is missing, only the static descriptors remain and
 * error() reports true. Callers read the accessors after construction; getView works only when the
 * generated XML was parsed.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.DefaultPropertyView;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.ViewProvider;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.graphics.components.pfd.PFDLink;

import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Document;

class LinkPropertyProvider implements PropertiesBean, ViewProvider {
	private ComponentInfo _cinfo; // Information parsed from the generated link XML

	private PropertyDescriptor[] _descriptors; // Descriptors for all properties

	/**
	 * Set only when the link lacks a from or to node; a missing ExportSet or a failed query leaves
	 * it false.
	 */
	private boolean _error = false;

	private PFDLink _link; // The selected arrow

	private Map _properties; // Current property values

	public LinkPropertyProvider(PFDLink l) {

		_link = l;
		_properties = new HashMap();
		// Role, port and label texts below are looked up in this combined bundle of the DataSource
		// bundle and the visuals bundle.
		ResourceBundle RB = new ChainedResourceBundle(new ResourceBundle[] {
				ResourceBundle
						.getBundle("com.ralnoro.analytics.eminer.components.DataSource"),
				VisualUtilities.RB }, true);
		// Loaded up front so these static descriptors stand whenever the generated ones cannot be
		// built.
		_descriptors = Utility.loadPropertyDescriptors(
				LinkPropertyProvider.class, "LinkProperties.xml", RB);

		ToolNode from = (ToolNode) _link.getFromNode();
		ToolNode to = (ToolNode) _link.getToNode();
		// A missing end shows as an empty name rather than failing.
		_properties.put("From", from == null ? "" : from.getName());
		_properties.put("To", to == null ? "" : to.getName());

		_cinfo = null;

		if (to != null && from != null) {
			try {
			Map properties = WorkspaceAction.getWorkspace().getNodeProperties(
					from.getName());

			// Then build a link components file at runtime
			String library = WorkspaceAction.getWorkspace().getId();

			String exportSet = (String) properties.get("ExportSet");

			// Without an ExportSet the constructor returns early, keeping the static descriptors
			// and leaving _cinfo null, so getView returns null.
			if (exportSet == null)
				return;

			exportSet = exportSet.trim();
			// A single-space argument fills the {0} placeholder of role format strings; role
			// "TRAIN" looks up "views.descriptions.train.fmt.txt".
			String[] dummy = { " " };

			ArrayList list = new ArrayList();

			// Find all temp tables in this exportset
			ResultSet rows = null;

			try {
				// The table queried is whatever name ExportSet holds, trimmed; each row describes
				// one exported port.
				rows = SQL.executeQuery(Main.getActiveProject()
						.getSASWorkspace().getDBConnection(),
						"SELECT NODEPORT, ROLE, DATASET,COLUMNMETA from "
								+ exportSet);

				while (rows.next()) {
					// A null port, role or dataset value throws here. That is caught below, leaving
					// the static descriptors. Null column metadata is treated as blank.
					String nodePort = rows.getString(1).trim();
					String role = rows.getString(2).trim();
					String dataset = rows.getString(3).trim();
					String columnMeta = rows.getString(4);
					columnMeta = columnMeta == null ? "" : columnMeta.trim();

					Map map = new HashMap();
					map.put("NODEPORT", nodePort);
					map.put("ROLE", role);
					map.put("DATASET", dataset);
					map.put("COLUMNMETA", columnMeta);

					String roleStr = role;
					try {
						// When the role key is missing the raw role text is kept and still passed
						// through MessageFormat.
						roleStr = RB.getString("views.descriptions."
								+ role.toLowerCase() + ".fmt.txt");
					} catch (Throwable e) {
						/* Ignore */}

					roleStr = MessageFormat.format(roleStr, dummy);

					// Values are keyed by port so each port gets its own set; with workspace id
					// "W" and dataset "D" the DATASET value is "W.D", and a blank column metadata
					// still yields "W.".
					_properties.put(nodePort + ".NODELABEL", from.getTitleText());
					_properties.put(nodePort + ".NODE", from.getName());
					_properties.put(nodePort + ".ROLE", roleStr);
					_properties.put(nodePort + ".DATASET", library + "."
							+ dataset);
					_properties.put(nodePort + ".COLUMNSMETA", library + "."
							+ columnMeta);
					// The list keeps query order and is walked three times below, so properties
					// and view groups follow the row order.
					list.add(map);
				}

				//
				// Now create an XML file to describe this link
				//
				StringBuffer buf = new StringBuffer();
				// The component is named "Link", the name fetched from the parsed map further
				// down.
				buf
						.append("<Components><Component type=\"Java\" name=\"Link\" resource=\"com.ralnoro.analytics.eminer.visuals.PropertyBundle\" displayName=\"");
				buf.append(RB.getString("properties.arrow.name.txt"));
				buf.append("\" description=\"");
				buf.append(RB.getString("properties.arrow.name.desc.txt"));
				buf.append("\"><PropertyDescriptors>");

				// Add the from and to properties
				buf
						.append("<Property type=\"String\" name=\"From\" displayName=\"");
				buf.append(RB.getString("properties.link.from.txt"));
				buf.append("\" description=\"");
				buf.append(RB.getString("properties.link.from.desc.txt"));
				// From and To are read-only in the property sheet.
				buf.append("\" edit=\"N\"/>");

				buf.append("<Property type=\"String\" name=\"To\" ");
				buf.append(" displayName=\"");
				buf.append(RB.getString("properties.link.to.txt"));
				buf.append("\" description=\"");
				buf.append(RB.getString("properties.link.to.desc.txt"));
				buf.append("\" edit=\"N\"/>");

				// Each port gets three properties: DATASET with a DataExplorerCell control that
				// forbids typing, COLUMNSMETA edited through ExportVariablesDialog, and a
				// read-only ROLE with a constrained list of seven raw values from RAW to
				// TRANSACTION.
				for (int i = 0; i < list.size(); i++) {
					Map map = (Map) list.get(i);
					String nodePort = (String) map.get("NODEPORT");

					// <Property name="xxx"
					buf.append("<Property name=\"");
					// These property names must match the nameref values written in both views
					// below.
					buf.append(nodePort);
					buf.append(".").append(
							"DATASET\" type=\"String\" displayName=\"");

					buf.append(RB.getString("properties.datasource.table.txt"));
					buf.append("\" description=\"");
					buf
							.append(RB
									.getString("properties.datasource.table.desc.txt"));
					buf.append("\">");

					buf.append("<Control>");
					buf
							.append("<Custom  class=\"com.ralnoro.analytics.eminer.visuals.DataExplorerCell\">"); //$NON-NLS-1$
					buf.append("<Option name=\"allowTyping\" value=\"N\"/>");
					buf.append("<Option name=\"showValue\" value=\"Y\"/>");
					buf.append("</Custom>");
					buf.append("</Control>");
					buf.append("</Property>");

					// Add columnmeta
					buf.append("<Property name=\"");
					buf.append(nodePort);
					buf.append(".").append(
							"COLUMNSMETA\" type=\"String\" displayName=\"");

					buf.append(RB
							.getString("properties.common.variables.txt"));
					buf.append("\" description=\"");
					buf.append(RB
							.getString("properties.common.variables.desc.txt"))
							.append("\">");
					buf.append("<Control>");
					buf
							.append("<Dialog allowTyping=\"N\" showValue=\"N\" class=\"com.ralnoro.analytics.eminer.visuals.ExportVariablesDialog\" ")
							.append(" /></Control></Property>");

					// Add role
					buf.append("<Property name=\"");
					buf.append(nodePort);
					buf.append(".").append(
							"ROLE\" type=\"String\" edit=\"N\" displayName=\"");
					buf
							.append(RB
									.getString("properties.datasource.role.txt"));
					buf.append("\" description=\"");
					buf
							.append(RB
									.getString("properties.datasource.role.desc.txt"));
					buf.append("\">");

					// <Control><ChoiceList constrained="Y">
					buf.append("<Control><ChoiceList constrained=\"Y\">");

					// <Choice rawValue="RAW" displayValue="Raw"/>
					buf.append("<Choice rawValue=\"RAW\" displayValue=\"");
					buf
							.append(RB
									.getString("properties.common.table.role.raw.txt"));
					buf.append("\"      />");

					// <Choice rawValue="TRAIN" displayValue="Train\"/>
					buf.append("<Choice  rawValue=\"TRAIN\" displayValue=\"");
					buf
							.append(RB
									.getString("properties.common.table.role.train.txt"));
					buf.append("\"    />");

					// <Choice rawValue="VALIDATE" displayValue="Validate\"/>
					buf
							.append("<Choice  rawValue=\"VALIDATE\" displayValue=\"");
					buf
							.append(RB
									.getString("properties.common.table.role.validate.txt"));
					buf.append("\" />");

					buf.append("<Choice  rawValue=\"TEST\"  displayValue=\"");
					buf
							.append(RB
									.getString("properties.common.table.role.test.txt"));
					buf.append("\"     />");

					buf.append("<Choice  rawValue=\"SCORE\" displayValue=\"");
					buf
							.append(RB
									.getString("properties.common.table.role.score.txt"));
					buf.append("\"    />");

					buf
							.append("<Choice  rawValue=\"DOCUMENT\" displayValue=\"");
					buf
							.append(RB
									.getString("properties.common.table.role.document.txt"));
					buf.append("\" />");

					buf
							.append("<Choice  rawValue=\"TRANSACTION\" displayValue=\"");
					buf
							.append(RB
									.getString("properties.common.table.role.transaction.txt"));
					buf.append("\"    />");

					// End list
					buf.append("</ChoiceList></Control></Property>");
				}

				// Now build basic and advanced views
				buf.append("</PropertyDescriptors><Views><View name=\"Basic\">");
				buf.append("<PropertyRef nameref=\"From\"/>");
				buf.append("<PropertyRef nameref=\"To\"/>");

				for (int i = 0; i < list.size(); i++) {
					Map map = (Map) list.get(i);
					String nodePort = (String) map.get("NODEPORT");

					// Properties for the node name
					buf.append("<Group name=\"");
					buf.append(nodePort);

					String groupStr = nodePort;
					try {
						groupStr = RB.getString("properties.port."
								+ nodePort.toLowerCase() + ".txt");
					} catch (Exception e) {
						/* Ignore */}

					// The group label uses the localized port text when
					// "properties.port.<lowercased port>.txt" exists, otherwise the raw port,
					// wrapped by the port format string.
					groupStr = MessageFormat.format(RB
							.getString("properties.arrows.port.fmt.txt"),
							groupStr);

					buf.append("\" displayName=\"").append(groupStr).append("\"");
					buf.append("  description=\"");
					buf.append(RB.getString("properties.arrows.port.desc.txt"));
					buf.append("\">");

					buf.append("<PropertyRef nameref=\"");
					buf.append(nodePort);
					buf.append(".").append("DATASET\"/>");

					String columnMeta = (String) map.get("COLUMNMETA");

					// A port without column metadata shows no variables entry in this view.
					if (columnMeta != null && columnMeta.trim().length() > 0) {
						buf.append("<PropertyRef nameref=\"");
						buf.append(nodePort);
						buf.append(".").append("COLUMNSMETA\"/>");
					}

					buf.append("<PropertyRef nameref=\"");
					buf.append(nodePort);
					buf.append(".").append("ROLE\" />");
					buf.append("</Group>");
				}

				buf.append("</View><View name=\"Advanced\">");
				buf.append("<PropertyRef nameref=\"From\"/>");
				buf.append("<PropertyRef nameref=\"To\"/>");

				// Then copy the basic settings
				for (int i = 0; i < list.size(); i++) {
					Map map = (Map) list.get(i);
					String nodePort = (String) map.get("NODEPORT");

					// Properties for the node name
					buf.append("<Group name=\"");
					buf.append(nodePort);
					buf.append("\" displayName=\"").append(nodePort).append("\"");
					buf.append("  description=\"").append(nodePort).append("\"");
					buf.append(">");

					buf.append("<PropertyRef nameref=\"");
					buf.append(nodePort);
					buf.append(".").append("DATASET\"/>");

					String columnMeta = (String) map.get("COLUMNMETA");

					if (columnMeta != null && columnMeta.trim().length() > 0) {
						buf.append("<PropertyRef nameref=\"");
						buf.append(nodePort);
						buf.append(".").append("COLUMNSMETA\"/>");
					}

					buf.append("<PropertyRef nameref=\"");
					buf.append(nodePort);
					buf.append(".").append("ROLE\" />");
					buf.append("</Group>");
				}

				buf.append("</View></Views></Component></Components>");

				String xml = buf.toString();
				// Only after the XML parses and the "Link" component is found do the generated
				// descriptors replace the static ones; a failure before this point leaves the
				// static descriptors and _cinfo null.
				Document doc = XML.parse(xml);
				_cinfo = new ComponentMap(doc).get("Link");
				_cinfo.applyResource(Main.clientLocale);
				
				_descriptors = _cinfo.getPropertyDescriptors();
			} catch (Exception e) {
				// Query and build errors are printed and otherwise ignored, keeping the static
				// descriptors.
				e.printStackTrace();
			} finally {
				// An exception from closing the result set reaches the outer catch, which reports
				// it.
				if (rows != null)
					rows.close();
			}
			} catch (Throwable e) {
				ExceptionHandler.handle(e);
			}
		} else {
			// Without both ends only the static descriptors are used and the error flag is raised.
			_descriptors = Utility.loadPropertyDescriptors(
					LinkPropertyProvider.class, "LinkProperties.xml", RB);
			_error = true;
		}
	}

	public boolean error() {
		return _error;
	}

	public Map getProperties() {
		return _properties;
	}

	// PropertyBean implementation
	public PropertyDescriptor[] getPropertyDescriptors() {
		return _descriptors;
	}

	// ViewProvider implementation
	public PropertyInfo[] getView(String name) {
		// Views exist only when the generated component was built; otherwise callers get null.
		if (_cinfo != null)
			return _cinfo.getView(name);
		return null;
	}

	public DefaultPropertyView[] getViews() {
		// Views are served one at a time through getView; this list is always null.
		return null;
	}
}
