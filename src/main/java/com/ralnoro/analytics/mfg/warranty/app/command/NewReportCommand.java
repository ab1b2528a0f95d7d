/*
 * Creates a report from the analysis node selected in the project view, whose direct parent must
 * be a data node. The parent's data filter comes from the application cache or, on a miss, from
 * the filter workspace. A filter not yet based on a data selection first goes through a save-as
 * command that only collects parameters, and a null result ends the command quietly. The report
 * details dialog then gets the user's own reports, the categories and the read-access identities.
 * On OK, the parent data node may be saved as a filter before the report is created under the
 * analysis node.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICache;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.CompositeDataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.SecurityManagerProxy;

import java.util.List;

/**
 * Creates a new report from the selected analysis node of the open project.
 */
public class NewReportCommand extends ThreadedCommand
{
	private ReportDetailsDialog _dialog;
	private ProjectNodeDescriptor _selectedAnalysisNode;
	private ProjectNodeDescriptor _parentDataNode;
	private DataFilter _parentFilter;
	private SaveDataNodeAsDataFilterCommand.DataFilterSaveAsParameters _dataFilterSaveAsParams;

	/**
	 * Creates the report for the selected analysis node, whose direct parent
	 * must be a data node.
	 */
	protected void execute() throws Exception
	{
		ProjectView projectView = (ProjectView)AppUtil.findView("WrtyAnl.ProjectView");
		// The view is looked up by its ID. Without it there is no selection to work from, so the
		// command fails at once.
		if(projectView == null)
		{
			throw new IllegalStateException("Project view not found.");
		}


		AppUtil.runSyncSWT(new Runnable()
		{
			public void run()
			{
				// Both nodes are stored in fields because the anonymous Runnable can't assign
				// locals. They are read after runSyncSWT returns.
				_selectedAnalysisNode = projectView.getSelectedNode();
				_parentDataNode = projectView.getDirectParentOfSelectedNode();
			}
		});
		// The message names the parent's node type, or null when there is no parent at all.
		if(_parentDataNode == null || !ProjectNodeType.DATA_NODE.equals(_parentDataNode.getNodeType()))
		{
			throw new IllegalStateException("Parent of selected analysis node is not a data node: "
				+ (_parentDataNode == null ? null : _parentDataNode.getNodeType()));
		}

		ID parentFilterId = _parentDataNode.getDefinitionId();
		ICache cache = ApplicationCacheFactory.getInstance().getCache();
		_parentFilter = (DataFilter)cache.get(parentFilterId);
		// On a cache miss, the filter is fetched and cached under the same ID, so later lookups
		// for this node skip the workspace call.
		if(_parentFilter == null)
		{
			FilterWorkspaceProxy proxy =
				WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
			_parentFilter = proxy.getDataFilter(parentFilterId);
			cache.put(parentFilterId, _parentFilter);
		}

		boolean abort = false;
		if(_parentFilter.getBasedOnDataSelectionId() == null)
		{
			SaveDataNodeAsDataFilterCommand cmd;
			// Subsetting is tested first. A composite selection with a subset component counts as
			// subsetting whatever its type, so it goes to the subsetting command even when its
			// type is neither SUBSETTING nor SIMPLE.
			if(_parentFilter.getType().equals(DataFilterType.SUBSETTING) ||
				(_parentFilter instanceof CompositeDataSelection &&
					((CompositeDataSelection)_parentFilter).
						getSubsetDataSelectionComponentId() != null))
			{
				cmd = new SaveDataNodeAsSubsettingDataSelectionCommand();
			}
			else if(_parentFilter.getType().equals(DataFilterType.SIMPLE))
			{
				cmd = new SaveDataNodeAsSimpleDataSelectionCommand();
			}
			else
			{
				throw new IllegalStateException("Invalid type: " + _parentFilter.getType());
			}
			cmd.setDoNotSave(true);
			cmd.setRunForNewReport(true);
			cmd.setShowHeader(true);
			cmd.run();
			_dataFilterSaveAsParams = cmd.getSaveAsParameters();

			// A null result means no parameters were gathered. In that case the report dialog is
			// never opened and no exception is raised.
			abort = (_dataFilterSaveAsParams == null);
		}

		if(!abort)
		{
			ReportWorkspaceProxy rws = 
				WarrantyAnalysisApplication.getInstance().getReportWorkspace();
			final List existingReports = rws.getReports(new RetrievalFilter(
					RetrievalFilterType.I_OWN));	
			final List reportCategories = rws.getReportCategories();

			SecurityManagerProxy securityProxy = 
				WarrantyAnalysisApplication.getInstance().getSecurityManager();
			final List permissions = 
				securityProxy.getIdentitiesAndReadAccessPrivsForAnalyticReport();
			final Report report = new Report();
			report.setName(_selectedAnalysisNode.getName());
			
			AppUtil.runSyncSWT(new Runnable() {
				public void run()
				{
					// _dataFilterSaveAsParams is still null here when the parent filter was
					// already based on a data selection.
					_dialog = new ReportDetailsDialog(
						AppUtil.getActiveShell(), report, existingReports, reportCategories,
						permissions, _parentFilter, _dataFilterSaveAsParams);	
					// Open modal dialog
					_dialog.open();
				}
			});
			if(_dialog.returnIsOK())
			{
				ProjectProxy project = projectView.getProject();

				// The dialog's parameters replace those from the save-as command. A save-as type
				// other than SIMPLE or SUBSETTING saves nothing.
				_dataFilterSaveAsParams = _dialog.getDataFilterSaveAsParameters();
				if(_dataFilterSaveAsParams != null)
				{
					if(DataFilterType.SIMPLE.equals(_dataFilterSaveAsParams.getSaveAsType()))
					{
						project.saveDataNodeAsSimpleFilter(_parentDataNode.getNodeId(),
							_dataFilterSaveAsParams.getDataFilterName(),
							_dataFilterSaveAsParams.getProductSelectionName(),
							_dataFilterSaveAsParams.getClaimSelectionName());
					}
					else if(DataFilterType.SUBSETTING.equals(_dataFilterSaveAsParams.getSaveAsType()))
					{
						project.saveDataNodeAsSubsettingDataFilter(
							_parentDataNode.getNodeId(),
							_dataFilterSaveAsParams.getDataFilterName());
					}
				}

				// This runs after any filter save, so the report is created only once that save
				// has returned.
				project.createReport(_selectedAnalysisNode.getNodeId(),
					_dialog.getReport(), _dialog.getPermissions(),
					_dialog.getIsPublished(), _dialog.getAutoUpdateType());
			}
		}
	}
}
