/*
 * Acts as the root of the plugin's navigation tree, and its contents depend on whether the plugin
 * has a software component ID. Without an ID it has no children and shows a warning view instead.
 * With an ID, addChildren creates a projects node and a models node, and the refresh methods pass
 * the refresh on to them. Each refresh step does nothing for a child that addChildren has not yet
 * created.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.workspace.Workspace;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class RootNode extends EMNode {

	private ModelsNode _mnode;
	private ProjectsNode _pnode;
	private WarningView _warningView;

	protected static final ImageIcon FOLDER_ICON = EnterpriseMinerPlugin.getIcon("/com/ralnoro/workspace/visuals/res/Folder.gif");
	
	public RootNode(PluginNavigationInterface plugin, String name) {
		super(plugin, name);
	}

	public Icon getIcon(int type) {
		try {
			// The type argument is ignored and a 16-pixel icon is always requested, while any
			// error is logged and null is returned.
			return this.plugin.getIcon(16);
		} catch(Throwable t) {
			Workspace.getDefaultLogger().error(t.getLocalizedMessage());
		}
		return null;
	}
	
	private WarningView getWarningView() {
		if(_warningView == null) {
			// One warning view is created the first time it is needed and reused after that, but
			// it is refreshed on every call.
			_warningView = new WarningView(this);
		}
		_warningView.refresh();
		return _warningView;
	}
	
	public CustomViewInterface getCustomView() {
		if(this.plugin.getSoftwareComponentID() == null) {
			return getWarningView();
		}
		// When the plugin has a component ID, this returns null and no custom view is given.
		return null;
	}
	
	protected void addChildren() {
		if(this.plugin.getSoftwareComponentID() == null) {
			return;
		}
		try{
			_pnode = new ProjectsNode(this.plugin);
			_mnode = new ModelsNode(this.plugin);
			
			_pnode.setParent(this);
			_mnode.setParent(this);
			
			this.children.add(_pnode);
			this.children.add(_mnode);
		}
		catch(Throwable t) {
			// An error while creating the children is logged and not rethrown.
			Workspace.getDefaultLogger().error(t.getLocalizedMessage());
		}
	}
	
	public void refresh() {
		refreshProjects();
		refreshModels();
	}
	
	protected void refreshChildren() {
		if(this.plugin.getSoftwareComponentID() == null) {
			// If the component ID has gone, the existing projects and models children are removed.
			clearChildren();
			return;
		}
		super.refreshChildren();
		// After the base class refreshes, both child nodes are reloaded.
		refresh();
	}
	
	protected void refreshProjects() {
		if(this.plugin.getSoftwareComponentID() == null) {
			return;
		}
		if(_pnode == null) return;
		_pnode.refresh();
	}
	
	protected void refreshModels() {
		if(this.plugin.getSoftwareComponentID() == null) {
			return;
		}
		if(_mnode == null) return;
		_mnode.refresh();
	}
}
