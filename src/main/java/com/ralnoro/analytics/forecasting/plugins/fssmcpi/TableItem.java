/*
 * Wraps a console node together with display details such as name, owner, version, path, creation
 * and update data, workspace server and description, so the plugin's tables can show it as an
 * element. Each constructor fills a different subset of these fields, and the setters fill the
 * rest later. Fields that nothing sets stay null, or false for the access flag. Icons are kept in
 * two slots chosen by size. getPropertyTabs builds a property tab from the wrapped node's type and
 * the stored server name, while the other element operations do nothing or return null.
 */
package com.ralnoro.analytics.forecasting.plugins.fssmcpi;

import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Icon;

public class TableItem implements ElementInterface {
	protected static final WAdminResource bundle = new WAdminResource (TableItem.class);
	
	public static final Icon CABINET_16_ICON = bundle.getImageIcon("Common.FilingCabinet.16.image");
	public static final Icon CABINET_32_ICON = bundle.getImageIcon("Common.FilingCabinet.16.image");

	public static final Icon ENVIRONMENT_ICON = bundle.getImageIcon("Common.EnvironmentIcon.16.image");
	public static final Icon PROJECT_ICON = bundle.getImageIcon("Common.ProjectIcon.16.image");
	public static final Icon REPORT_ICON = bundle.getImageIcon("Common.ReportIcon.16.image");
	
	
	/**
	 * Both icon slots start with the cabinet icons, and each instance can replace them through
	 * setIcon.
	 */
	private Icon m_icon16 = CABINET_16_ICON;
	private Icon m_icon32 = CABINET_32_ICON;

	private String m_name = null;
	private String m_created;
	private String m_owner;
	private boolean m_accessSetting;
	private String m_version;
	private String m_path;
	private String m_updated;
	private String m_createdBy;
	private String m_workspaceServer;
	private String m_description;
	
	private NodeInterface m_node = null;

	public TableItem(NodeInterface node, String name) {
		m_node = node;
		m_name = name;
	}
	
	/**
	 * Creates an item that also carries its path and creation/update details.
	 */
	public TableItem(NodeInterface node, String name, String path,
			String created, String updated, String createdBy,
			String workspaceServer, String description) {
		m_node = node;
		m_name = name;
		m_path = path;
		m_created = created;
		m_updated = updated;
		m_createdBy = createdBy;
		m_workspaceServer = workspaceServer;
		m_description = description;
	}
	
	/**
	 * This constructor leaves path, update date, creator and description null, while the
	 * eight-argument constructor leaves owner, version and the access flag unset.
	 */
	public TableItem(NodeInterface node, String name, String created, String owner, boolean access, String version, String workspaceServer) {
		m_node = node;
		m_name = name;
		m_created = created;
		m_owner = owner;
		m_version = version;
		m_workspaceServer = workspaceServer;
		m_accessSetting = access;
	}
	
	public String getName() {
		return m_name;
	}

	public String getLocalizedName(){
		String name=getName();
		return name;
	}
	
	public void setName(String name) {
		m_name = name;
	}
	
	public void setOwner(String owner){
		m_owner = owner;
	}
	
	public String getOwner(){
		return m_owner;
	}
	
	public void setAccessSetting(boolean access) {
		m_accessSetting = access;
	}
	
	public boolean getAccessSetting() {
		return m_accessSetting;
	}
	
	public void setVersion(String version) {
		m_version = version;
	}
	
	public String getVersion() {
		return m_version;
	}

	/**
	 * Returns the stored path, the same value as getPath.
	 */
	public String getString() {
		return m_path;
	}
	
	public String getPath() {
		return m_path;
	}
	
	public void setPath(String path) {
		m_path = path;
	}


	public String getCreated() {
		return m_created;
	}
	
	public String getCreatedBy() {
		return m_createdBy;
	}

	public String getUpdated() {
		return m_updated;
	}
	public String getWorkspaceServer() {
		return m_workspaceServer;
	}
	
	public String getDescription() {
		return m_description;
	}

	public void setCreated(String created) {
		m_created = created;
	}

	public void setCreatedBy(String createdBy) {
		m_createdBy = createdBy;
	}
	
	public void setUpdated(String updated) {
		m_updated = updated;
	}

	public void setWorkspaceServer(String workspaceServer) {
		m_workspaceServer = workspaceServer;
	}

	public void setDescription(String desc) {
		m_description = desc;
	}
	
	/**
	 * Only size 32 picks the large slot; any other value, such as 16, 24 or 0, returns the
	 * 16-pixel slot.
	 */
	public Icon getIcon(int size) {
		switch (size) {
		case 32:
			return m_icon32;
		default:
			return m_icon16;
		}
	}
	
	/**
	 * Uses the same mapping as getIcon, so setIcon(24, icon) replaces the 16-pixel icon.
	 */
	public void setIcon(int size, Icon icon){
		switch (size) {
		case 32:
			m_icon32 = icon;
			break;
		default:
			m_icon16 = icon;
			break;
		}
	}
	
	public NodeInterface getNode() {
		return m_node;
	}
	
	/**
	 * Returns a one-element list holding a property tab. It returns null when the node type gets
	 * no tab, or when building the tab fails, and in that case an error dialog has already been
	 * shown.
	 */
	public List getPropertyTabs(){
		System.out.println("TableItem.getPropertyTabs()");
		
		final ScreenProperties uiProp=new ScreenProperties();
		
		PropertyTab tab = null;
		@SuppressWarnings("rawtypes")
		Hashtable uiValues = new Hashtable();
		
		// These four keys go into the properties whatever the node type; the branches below add
		// the server name and the action type.
		uiValues.put (ScreenProperties.nodeName, getName());
		uiValues.put (ScreenProperties.parentcomponent_key, Workspace.getWorkspace());
		uiValues.put (ScreenProperties.iconKey, bundle.getImageIcon ("Common.PropertiesIcon.16.image") );
		uiValues.put (ScreenProperties.titleKey, bundle.getString ("EntryNode.properties.title.txt") );
		
		// An entry node gets a project-style tab only when its parent is a project node; under any
		// other parent the method returns null.
		if (m_node instanceof EntryNode) {
			if (m_node.getParent() instanceof ForecastStudioProjectNode){
				uiValues.put (ScreenProperties.environment_name, getWorkspaceServer() );
				uiValues.put (ScreenProperties.action_type, bundle.getString ("common.project.actionType.txt") );
				uiProp.setScreenProperties(uiValues);
				try {
					tab = new PropertyTab((EntryNode)m_node, uiProp);
				} catch (SMCPluginException exp) {
					GenericOptionPane.showErrorDialog(exp.getMessage(), bundle.getString("Action.error.title.txt"), exp.getCause());
					return null; 
				}
			} else {
				return null;
			}
		} else if (m_node instanceof ForecastStudioNode) {
			// Environment nodes get only the environment action type, with no server name entry.
			uiValues.put (ScreenProperties.action_type, bundle.getString ("common.env.actionType.txt") );
			uiProp.setScreenProperties(uiValues);
			try {
				tab = new PropertyTab((ForecastStudioNode)m_node, uiProp);
			} catch (SMCPluginException exp) {
				GenericOptionPane.showErrorDialog(exp.getMessage(), bundle.getString("Action.error.title.txt"), exp.getCause());
				return null;
			}
		} else if (m_node instanceof ForecastStudioProjectNode || m_node instanceof ForecastStudioReportsNode) {
			return null;
		}
		// A node that matches none of the branches reaches here with tab still null, so the list
		// then holds a single null element.
		ArrayList list = new ArrayList(1);
		list.add(tab);
		
		return list;
		
	}

	/**
	 * Deleting and persisting do nothing here, and the metadata object and context menu actions
	 * below are both null.
	 */
	public void delete() {
	}

	public void persist() {
	}

	public Root getMetadataObject() {
		return null;
	}


	public List getContextMenuActions() {
		return null;
	}
	
	
}
