/*
 * Shows the details of one project node at a time. It keeps one panel per visited node inside a
 * content composite whose StackLayout top control is the visible panel. setProjectNode builds a
 * DataNodeDetailsPanel or AnalysisNodeDetailsPanel on a node's first visit and stores it on the
 * node holder, so later visits reuse it. On cache removals and on perspective closing,
 * disposeProjectNodeDetailsPanels drops panels whose node id is no longer a cache key and removes
 * the cache keys those panels depend on. Widget reads and disposal are run on the SWT thread when
 * called from another thread.
 */
package com.ralnoro.analytics.mfg.warranty.app.project;

import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisNodeDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisNodeHolder;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseView;
import com.ralnoro.analytics.mfg.warranty.app.commons.CacheEntryRemovedEvent;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICache;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICacheEntryRemovedListener;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PerspectiveAdapter;

public class ProjectDetailsView extends BaseView implements ICacheEntryRemovedListener
{
	public static final String ID = "WrtyAnl.ProjectDetailsView";

	private static final Logger LOG = Logger.getLogger(ProjectDetailsView.class);
	
	private Composite _contentPanel;
	/**
	 * Set only while this view removes cache keys itself, so cacheEntryRemoved ignores those
	 * removals instead of starting another sweep.
	 */
	private boolean _ignoreCacheEntryRemoved = false;
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createPartControl(Composite parent)
	{
		super.createPartControl(parent);
		
		parent.setLayout(new FillLayout());
		
		// Only details panels are parented to this composite, which
		// disposeProjectNodeDetailsPanels relies on when it casts every child.
		_contentPanel = new Composite(parent, SWT.NONE);
		_contentPanel.setLayout(new StackLayout());
		
		// Both listeners registered here are removed again in dispose; keeping them paired stops
		// the window and the cache from holding this view after disposal.
		getSite().getWorkbenchWindow().addPerspectiveListener(_perspectiveListener);
		
		ApplicationCacheFactory.getInstance().getCache().addCacheEntryRemovedListener(this);
	}

	@Override
	public void setFocus()
	{
		super.setFocus();
		
		ProjectNodeDetailsPanel detailsPanel = getDetailsPanel();
		if (detailsPanel != null && !detailsPanel.isDisposed())
			detailsPanel.setFocus();
	}

	@Override
	public void dispose() 
	{
		ApplicationCacheFactory.getInstance().getCache().removeCacheEntryRemovedListener(this);
		getSite().getWorkbenchWindow().removePerspectiveListener(_perspectiveListener);
		
		super.dispose();
	}

	/**
	 * Makes the given node's panel the visible one, or hides the content area when the holder is
	 * null or its node type has no panel class. isAlertNode is applied only when a panel is newly
	 * built; a reused panel keeps the flag it was built with.
	 */
	public void setProjectNode(ProjectNodeHolder nodeHolder, boolean isAlertNode)
	{
		if (_contentPanel.isDisposed())
			return;
		
		AppUtil.getActivePage().zoomOut();
		
		// Stale panels are disposed first, including the current top one, so a holder whose panel
		// was just disposed fails the isDisposed check below and gets a fresh panel.
		disposeProjectNodeDetailsPanels(true);
		
		ProjectNodeDetailsPanel detailsPanel = null;
		
		if (nodeHolder != null)
		{
			detailsPanel = (ProjectNodeDetailsPanel)nodeHolder.getProjectNodePanel();
			// A live panel already stored on the holder is shown as is; only a missing or disposed
			// one leads to construction.
			if (detailsPanel == null || detailsPanel.isDisposed())
			{
				ProjectNodeType nodeType = nodeHolder.getProjectNode().getNodeType();
				if (ProjectNodeType.DATA_NODE.equals(nodeType))
				{					
					detailsPanel = new DataNodeDetailsPanel(_contentPanel, SWT.NONE);
					detailsPanel.setProjectNodeHolder(nodeHolder, isAlertNode);
					detailsPanel.setVisible(true);
					nodeHolder.setProjectNodePanel(detailsPanel);
				}
				else if (ProjectNodeType.ANALYSIS_NODE.equals(nodeType))
				{
					detailsPanel = new AnalysisNodeDetailsPanel(_contentPanel, SWT.NONE);
					detailsPanel.setProjectNodeHolder(nodeHolder, isAlertNode);
					detailsPanel.setVisible(true);
					nodeHolder.setProjectNodePanel(detailsPanel);
				}
				else
				{
					detailsPanel = null;
				}
			}
		}
		
		if (detailsPanel != null)
		{
			StackLayout layout = (StackLayout)_contentPanel.getLayout();
		
			layout.topControl = detailsPanel;
			_contentPanel.setVisible(true);
		}
		else
		{
			_contentPanel.setVisible(false);
		}
		
		// Laying out the parent and all descendants makes the StackLayout show the new top control
		// and applies the visibility change.
		_contentPanel.getParent().layout(true, true);
	}
	
	/**
	 * This query and the ones below ask the visible panel, and answer false (or null for the
	 * filter type) when no panel is shown.
	 */
	public boolean isProjectNodeSaveableAsDataFilter() 
	{
		ProjectNodeDetailsPanel detailsPanel = getDetailsPanel();
		
		return (detailsPanel != null ) ? detailsPanel.isProjectNodeSaveableAsDataFilter() : false;
	}
	
	public boolean isProjectNodeCopyable() 
	{
		ProjectNodeDetailsPanel detailsPanel = getDetailsPanel();
		
		return (detailsPanel != null ) ? detailsPanel.isProjectNodeCopyable() : false;
	}
	
	public boolean isNewAnalysisAllowed() 
	{
		ProjectNodeDetailsPanel detailsPanel = getDetailsPanel();
		
		return (detailsPanel != null ) ? detailsPanel.isNewAnalysisAllowed() : false;
	}
	
	public boolean isAccessible() 
	{
		ProjectNodeDetailsPanel detailsPanel = getDetailsPanel();
		
		return (detailsPanel != null ) ? detailsPanel.isAccessible() : false;
	}
	
	public boolean isAlertNode() 
	{
		ProjectNodeDetailsPanel detailsPanel = getDetailsPanel();
		
		return (detailsPanel != null ) ? detailsPanel.isAlertNode() : false;
	}
	
	/**
	 * @return false if the selected data node is based on another data selection.
	 */
	public boolean isProjectNodeProjectDataSelection() 
	{
		// Starts true, so the answer is true when no panel or an analysis panel is shown; only a
		// data panel whose filter names a based-on data selection id gives false.
		boolean isproject = true;
		ProjectNodeDetailsPanel detailsPanel = getDetailsPanel();
		
		if (detailsPanel instanceof DataNodeDetailsPanel) {
			DataFilter filter = ((DataNodeDetailsPanel)detailsPanel).getDataNodeDataFilter();
			if (filter.getBasedOnDataSelectionId() != null) {
				isproject = false;
			}		
		}
		return isproject;
	}
	
	public DataFilterType getProjectNodeDataFilterType() 
	{
		ProjectNodeDetailsPanel detailsPanel = getDetailsPanel();
		
		return (detailsPanel != null ) ? detailsPanel.getProjectNodeDataFilterType() : null;
	}
	
	/**
	 * @return Returns the detailsPanel.
	 */
	public ProjectNodeDetailsPanel getDetailsPanel() 
	{
		// Reads the StackLayout top control on the SWT thread: directly when already on it,
		// otherwise through AppUtil.runSyncSWT, whose run must be finished before the field is
		// read below. The result is null when nothing is on top.
		class GetDetailsPanelRunnable implements Runnable
		{
			private ProjectNodeDetailsPanel _detailsPanel;
			
			public void run()
			{
				StackLayout layout = (StackLayout)_contentPanel.getLayout();
				_detailsPanel = (ProjectNodeDetailsPanel)layout.topControl;
			}
			
			public ProjectNodeDetailsPanel getDetailsPanel()
			{
				return _detailsPanel;
			}
		}
		
		GetDetailsPanelRunnable r = new GetDetailsPanelRunnable();
		
		if (!AppUtil.isSWTThread())
			AppUtil.runSyncSWT(r);
		else
			r.run();
		
		return r.getDetailsPanel();
	}
	
	@Override
	protected void createKeyboardActions() 
	{
		super.createKeyboardActions();
		
		// These ids must match the keys passed to addAction in createActions, because getAction
		// looks the actions up by them.
		String[] keyboardActionIds = {
				"newProject", //$NON-NLS-1$
				"manageProjects", //$NON-NLS-1$
				"openProject", //$NON-NLS-1$
				"detachWindow" //$NON-NLS-1$
		};
		
		for (int i = 0; i < keyboardActionIds.length; i++)
		{
			String actionId = keyboardActionIds[i];
			
			addKeyboardAction(actionId, getAction(actionId));
		}
	}
	
	@Override
	protected void createActions()
	{
		super.createActions();

		// Each ProxyAction is tied to a command id, given as its command and its action definition
		// id, and registered under a short key.
		ProxyAction newProject = new ProxyAction(RB.getStringResource("ProjectView.newProject.action.label")); //$NON-NLS-1$
		newProject.setDescription(RB.getStringResource("ProjectView.newProject.action.longLabel")); //$NON-NLS-1$
		newProject.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/NewProject.gif")); //$NON-NLS-1$
		newProject.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.NewProjectCommand"); //$NON-NLS-1$
		newProject.setActionDefinitionId("com.ralnoro.analytics.mfg.warranty.app.command.NewProjectCommand"); //$NON-NLS-1$
		addAction("newProject", newProject); //$NON-NLS-1$
		
		ProxyAction manageProjects = new ProxyAction(RB.getStringResource("ProjectView.manageProjects.action.label")); //$NON-NLS-1$
		manageProjects.setDescription(RB.getStringResource("ProjectView.manageProjects.action.longLabel")); //$NON-NLS-1$
		manageProjects.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ManageProjectsCommand"); //$NON-NLS-1$
		manageProjects.setId("com.ralnoro.analytics.mfg.warranty.app.command.ManageProjectsCommand"); //$NON-NLS-1$
		manageProjects.setActionDefinitionId("com.ralnoro.analytics.mfg.warranty.app.command.ManageProjectsCommand"); //$NON-NLS-1$
		addAction("manageProjects", manageProjects); //$NON-NLS-1$
		
		ProxyAction openProject = new ProxyAction(RB.getStringResource("ProjectView.openProject.action.label")); //$NON-NLS-1$
		openProject.setDescription(RB.getStringResource("ProjectView.openProject.action.longLabel")); //$NON-NLS-1$
		openProject.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.OpenProjectCommand"); //$NON-NLS-1$
		openProject.setId("com.ralnoro.analytics.mfg.warranty.app.command.OpenProjectCommand"); //$NON-NLS-1$
		openProject.setActionDefinitionId("com.ralnoro.analytics.mfg.warranty.app.command.OpenProjectCommand"); //$NON-NLS-1$
		addAction("openProject", openProject); //$NON-NLS-1$
		
		// detachWindow
		ProxyAction detachWindow = new ProxyAction(RB.getStringResource("ProjectView.detachWindow.action.label")); //$NON-NLS-1$
		detachWindow.setDescription(RB.getStringResource("ProjectView.detachWindow.action.longLabel")); //$NON-NLS-1$
		detachWindow.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.DetachWindowCommand"); //$NON-NLS-1$
		detachWindow.setId("com.ralnoro.analytics.mfg.warranty.app.command.DetachWindowCommand"); //$NON-NLS-1$
		detachWindow.setActionDefinitionId("com.ralnoro.analytics.mfg.warranty.app.command.DetachWindowCommand"); //$NON-NLS-1$
		addAction("detachWindow", detachWindow); //$NON-NLS-1$
	}
	
	/**
	 * Dispose top level child panels.
	 */
	private void disposeProjectNodeDetailsPanels(boolean disposeTopPanel)
	{
		// Get the child Controls.
		Runnable r = new GetChildrenRunnable(_contentPanel);
		// The children are read on the SWT thread, and the array is used only after that call
		// returns.
		if (!AppUtil.isSWTThread())
			AppUtil.runSyncSWT(r);
		else
			r.run();
		Control[] children = ((GetChildrenRunnable)r).getChildren();

		List childrenToDispose = new ArrayList();
		List cacheEntryKeysToRemove = new ArrayList();
		
		ICache cache = ApplicationCacheFactory.getInstance().getCache();
		
		// The top panel is read before anything is disposed, so it can be spared when
		// disposeTopPanel is false.
		ProjectNodeDetailsPanel topPanel = getDetailsPanel();

		for (int i = 0; i < children.length; i++)
		{
			ProjectNodeDetailsPanel detailsPanel = (ProjectNodeDetailsPanel)children[i];
			
			ProjectNode node = detailsPanel.getProjectNode();
			// A panel is stale when its node id is no longer a cache key; panels with no node are
			// left alone. Example: with disposeTopPanel false and the shown panel stale, that
			// panel stays, but its keys are still collected and removed.
			if (node != null && !cache.containsKey(node.getNodeId()))
			{
				if (disposeTopPanel || (!disposeTopPanel && !detailsPanel.equals(topPanel)))
					childrenToDispose.add(detailsPanel);
				
				ProjectNodeType nodeType = node.getNodeType();
				
				// Data panels contribute their filter component ids and analysis panels their
				// analysis id; any other node type throws, since setProjectNode builds no panel
				// for one.
				if (ProjectNodeType.DATA_NODE.equals(nodeType))
				{
					DataNodeHolder nodeHolder = (DataNodeHolder)detailsPanel.getProjectNodeHolder();
					cacheEntryKeysToRemove.addAll(nodeHolder.getDataFilterComponentIds());
				}
				else if (ProjectNodeType.ANALYSIS_NODE.equals(nodeType))
				{
					AnalysisNodeHolder nodeHolder = (AnalysisNodeHolder)detailsPanel.getProjectNodeHolder();
					cacheEntryKeysToRemove.add(nodeHolder.getAnalysisId());
				}
				else
				{
					throw new IllegalStateException("Invalid project node type: " + nodeType);
				}
			}
		}
		
		if (!cacheEntryKeysToRemove.isEmpty())
		{
			// The flag brackets removeAll, so cache events raised by this removal are ignored by
			// cacheEntryRemoved instead of starting a nested sweep.
			_ignoreCacheEntryRemoved = true;
			cache.removeAll(cacheEntryKeysToRemove);
			_ignoreCacheEntryRemoved = false;
		}
			
		if (!childrenToDispose.isEmpty())
		{
			r = new DisposePanelsRunnable(childrenToDispose);
			if (!AppUtil.isSWTThread())
				AppUtil.runSyncSWT(r);
			else
				r.run();
		}
	}
	
	private class GetChildrenRunnable implements Runnable
	{
		private Composite _parent;
		private Control[] _children;
		
		public GetChildrenRunnable(Composite parent)
		{
			_parent = parent;
		}
		
		public void run()
		{
			_children = _parent.getChildren();
		}
		
		public Control[] getChildren()
		{
			return _children;
		}
	}
	
	private class DisposePanelsRunnable implements Runnable
	{
		private List _panels;
		
		public DisposePanelsRunnable(List panels)
		{
			_panels = panels;
		}
		
		public void run()
		{
			for (Iterator iter = _panels.iterator(); iter.hasNext();)
			{
				Control child = (Control)iter.next();
				LOG.debug("Disposing panel: " + child);
				StackLayout layout = (StackLayout)_contentPanel.getLayout();
				// topControl is cleared before disposal, so the layout never points at a disposed
				// panel and getDetailsPanel then returns null.
				if (child == layout.topControl)
					layout.topControl = null;
				child.dispose();
			}
		}
	}
	
	public void cacheEntryRemoved(CacheEntryRemovedEvent event)
	{
		// false keeps the panel the user is looking at, even if its node has left the cache.
		if (!_ignoreCacheEntryRemoved)
			disposeProjectNodeDetailsPanels(false);
	}

	private IPerspectiveListener _perspectiveListener = new PerspectiveAdapter()
	{
		public void perspectiveClosed(IWorkbenchPage page, IPerspectiveDescriptor perspective)
		{
			// Only closing the project perspective starts a sweep, and that sweep may also dispose
			// the shown panel.
			if ("WrtyAnl.ProjectPerspective".equals(perspective.getId())) //$NON-NLS-1$
			{
	    		disposeProjectNodeDetailsPanels(true);
			}
		}  
	};
}
