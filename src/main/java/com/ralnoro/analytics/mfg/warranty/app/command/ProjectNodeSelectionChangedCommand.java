/*
 * Loads the data behind a selected project tree node, shows it in the project details view, then
 * copies the details view's capability flags into the project view. Node holders and data filters
 * come from the shared application cache, which is filled from the project proxy or filter
 * workspace on a miss. For an analysis node, the parent data node decides accessibility and report
 * saveability. setSelectedNode must be called before the command runs, and results reach the UI
 * step through instance fields.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisNodeHolder;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICache;
import com.ralnoro.analytics.mfg.warranty.app.project.DataNodeHolder;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectNodeHolder;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.PopulatedAnalysisNodeHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.PopulatedDataNodeHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.PopulatedProjectNodeHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectTreeHelper;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This command executes as a thread and is "in charge" of loading the
 * ProjectNodeHolder that it sets on the ProjectDetailsView. Since this command
 * may be invoked multiple times, the LOCK serializes the loads.
 * 
 */

public class ProjectNodeSelectionChangedCommand extends ThreadedCommand {
	/**
	 * Static, so loads from all instances run one at a time and never interleave their field
	 * resets, fetches and UI updates.
	 */
	private static final Object LOCK = new Object();

	private ProjectView _projectView;
	/**
	 * Null clears the details view: no holder is loaded and the UI step receives a null holder.
	 */
	private ProjectNodeDescriptor _selNode;
	private ProjectNodeHolder _nodeHolder;
	private boolean _nodeSaveableAsReport = false;

	public ProjectNodeSelectionChangedCommand(ProjectView view) {
		_projectView = view;
	}

	public void setSelectedNode(ProjectNodeDescriptor selNode) {
		_selNode = selNode;
	}

	protected void execute() throws Exception {
		synchronized (LOCK) {
			// Reset first so that a load that throws leaves the details view with no holder and
			// the report flag off, instead of values from an earlier run of this instance.
			_nodeHolder = null;
			_nodeSaveableAsReport = false;
			try {
				if (_selNode != null) {

					ProjectProxy project = _projectView.getProject();
					_nodeHolder = getProjectNodeHolder(_selNode.getNodeId(),
							project);

					// If an analysis node, we need to know if the
					// node is saveable as a Report
					if (ProjectNodeType.ANALYSIS_NODE.equals(_selNode
							.getNodeType())) {
						// An analysis node's parent is taken to be a data node; its combined
						// filter accessibility is passed to the analysis holder.
						DataNodeHolder parentDataNodeHolder = (DataNodeHolder) getProjectNodeHolder(
								_selNode.getParentId(), project);
						boolean isAccessible = parentDataNodeHolder
								.isAccessible();

						((AnalysisNodeHolder) _nodeHolder)
								.setDataSelectionAccessible(isAccessible);

						ID filterId = parentDataNodeHolder.getDataFilterId();
						DataFilter filter = getDataFilter(filterId);
						// The node counts as saveable as a report only when the parent's filter id
						// resolves to a filter.
						_nodeSaveableAsReport = (filter != null);

					}

				}
			} finally {
				// In finally so the UI is updated even when loading throws; the exception still
				// propagates after this block. runSyncSWT keeps the widget work on the UI thread.
				AppUtil.runSyncSWT(new Runnable() {
					public void run() {

						ProjectDetailsView detailsView = (ProjectDetailsView) AppUtil
								.findView("WrtyAnl.ProjectDetailsView");

						// When the details view is not open, neither it nor the project view's
						// flags are updated.
						if (detailsView != null) {

							boolean isAlertNode = false;
							if (_nodeHolder != null) {
								ProjectNode node = _nodeHolder
										.getProjectNode();
								// The alert flag comes from looking up the node in the project
								// view's tree; it stays false for a missing holder or node id.
								if (node != null && node.getNodeId() != null) {
									Tree projectTree = _projectView
											.getProjectTree();
									ProjectNodeDescriptor nodeDesc = ProjectTreeHelper
											.getProjectNode(projectTree, node
													.getNodeId());
									isAlertNode = ProjectTreeHelper
											.isAlertNode(projectTree, nodeDesc);
								}
							}
							detailsView.setProjectNode(_nodeHolder,
									isAlertNode);

							// These flags are read from the details view after setProjectNode, so
							// they describe the new node; only the report flag comes from this
							// command.
							_projectView
									.setSelectedNodeSaveableAsDataFilter(detailsView
											.isProjectNodeSaveableAsDataFilter());

							_projectView
									.setSelectedNodeDataFilterType(detailsView
											.getProjectNodeDataFilterType());

							_projectView
									.setSelectedNodeSaveableAsReport(_nodeSaveableAsReport);

							_projectView
									.setSelectedNodeCopyable(detailsView
											.isProjectNodeCopyable());

							_projectView.setNewAnalysisAllowed(detailsView
									.isNewAnalysisAllowed());

							_projectView.setIsAccessible(detailsView
									.isAccessible());

							_projectView
									.setSelectedNodeProjectDataSelection(detailsView
											.isProjectNodeProjectDataSelection());

                            _projectView.setSelectedNodeIsAlertNode(detailsView.isAlertNode());
						}
					}
				});
			}
		}
	}
	
	/**
	 * Returns the cached holder for nodeId, or builds one from the project's populated holder and
	 * caches it under the node id. For a data node, each filter component is cached by its own id,
	 * and one inaccessible data selection or subsetting filter marks the whole holder
	 * inaccessible, for example one of three filters. For an analysis node, the input field holder
	 * is cached under the analysis id. Any other node type throws IllegalStateException.
	 */
	private ProjectNodeHolder getProjectNodeHolder(ID nodeId,
			ProjectProxy project) throws Exception {
		ICache cache = ApplicationCacheFactory.getInstance().getCache();
		ProjectNodeHolder nodeHolder = (ProjectNodeHolder) cache.get(nodeId);

		if (nodeHolder == null) { // Not cached yet, so go get it
			PopulatedProjectNodeHolder populatedNodeHolder = project
					.getNodeHolder(nodeId);
			ProjectNodeType nodeType = populatedNodeHolder
					.getProjectNode().getNodeType();

			if (ProjectNodeType.DATA_NODE.equals(nodeType)) {

				PopulatedDataNodeHolder dataNodeHolder = (PopulatedDataNodeHolder) populatedNodeHolder;
				Collection dataFilterComponents = dataNodeHolder
						.getDataFilterComponents();
				Collection dataFilterComponentIds = new ArrayList(
						dataFilterComponents.size());
				boolean isAccessible = true;

				for (Iterator iter = dataFilterComponents.iterator(); iter
						.hasNext();) {
					DataFilter filter = (DataFilter) iter.next();
					ID filterId = filter.getId();
					dataFilterComponentIds.add(filterId);
					if (DataFilterType.isDataSelectionType(filter.getType())) {
						if (!((DataSelection) filter).isAccessible()) {
							isAccessible = false;
						}
					} else {
						if (DataFilterType.SUBSETTING.equals(filter.getType())) {
							if (!((SubsettingDataFilter) filter).isAccessible()) {
								isAccessible = false;
							}
						}
					}
					cache.put(filterId, filter);
				}

				nodeHolder = new DataNodeHolder(
						dataNodeHolder.getDataNode(),
						dataFilterComponentIds);
				((DataNodeHolder) nodeHolder).setAccessible(isAccessible);

			} else if (ProjectNodeType.ANALYSIS_NODE.equals(nodeType)) {
				PopulatedAnalysisNodeHolder analysisNodeHolder = (PopulatedAnalysisNodeHolder) populatedNodeHolder;
				nodeHolder = new AnalysisNodeHolder(
						analysisNodeHolder.getAnalysisNode());

				cache.put(
						analysisNodeHolder.getAnalysisNode()
								.getAnalysisId(),
						analysisNodeHolder.getInputFieldHolder());
			} else {
				throw new IllegalStateException("Invalid project node type: "
						+ nodeType);
			}

			cache.put(nodeHolder.getProjectNode().getNodeId(), nodeHolder);
		}
		return nodeHolder;
	}

	/**
	 * Read-through lookup: the shared cache is tried first, and a miss is loaded from the filter
	 * workspace and put in the cache under the same id.
	 */
	private DataFilter getDataFilter(ID filterId) throws Exception {
		ICache cache = ApplicationCacheFactory.getInstance().getCache();

		DataFilter filter = (DataFilter) cache.get(filterId);
		if (filter == null) {
			FilterWorkspaceProxy proxy = WarrantyAnalysisApplication
					.getInstance().getFilterWorkspace();
			filter = proxy.getDataFilter(filterId);
			cache.put(filterId, filter);
		}

		return filter;
	}

}
