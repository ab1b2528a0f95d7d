/*
 * Lets the user save the selected project-tree data node as a data filter of one fixed type.
 * execute finds the project view and reads the selected node on the SWT thread. It then loads the
 * user's own filters of the types the subclass supplies and shows a save-as dialog. After OK, it
 * either records the dialog's names in a DataFilterSaveAsParameters object (when doNotSave is set)
 * or passes them to the subclass's saveDataNodeAsDataFilter. Widget access goes through
 * AppUtil.runSyncSWT, and getDataFilterTypes runs only after the selected node and view are
 * stored.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.project.SaveDataNodeAsDataFilterDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterRetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Command base class for saving a data node as a data filter. Subclasses must implement
 * the {@link #saveDataNodeAsDataFilter(ID, String, String, String)} method to save to 
 * the appropriate server.
 * 
 *
 */
public abstract class SaveDataNodeAsDataFilterCommand extends ThreadedCommand {
	/**
	 * Filter type handed to the dialog and stamped into recorded parameters; fixed at construction
	 * and never COMPLEX.
	 */
	private DataFilterType _saveAsType;
	private boolean _showHeader;
	private boolean _runForNewReport;
	/**
	 * When true, a confirmed dialog only fills _saveAsParameters instead of calling
	 * saveDataNodeAsDataFilter, so a caller can read the choice back through getSaveAsParameters.
	 */
	private boolean _doNotSave;
	/**
	 * Node the command works on, set on the SWT thread inside execute; it stays null until execute
	 * runs, so getSelectedProjectNodeId is only usable from then on.
	 */
	private ProjectNodeDescriptor _selProjNodeDesc;
	private SaveDataNodeAsDataFilterDialog _dialog;
	private ProjectView _view;
	/**
	 * Given to the dialog as its starting values and, with doNotSave, replaced by the dialog's
	 * result.
	 */
	private DataFilterSaveAsParameters _saveAsParameters;
	
	/**
	 * Immutable holder of the save-as choices; its constructor is package-private, so only code in
	 * this package creates one.
	 */
	public static class DataFilterSaveAsParameters {
		private DataFilterType _saveAsType;
		private ID _nodeId;
		private String _dataFilterName;
		private String _productSelectionName; 
		private String _claimSelectionName; 

		DataFilterSaveAsParameters(DataFilterType saveAsType,
							ID nodeId, 
							String dataFilterName,
							String productSelectionName, 
							String claimSelectionName) {
			_saveAsType = saveAsType;
			_nodeId = nodeId;
			_dataFilterName = dataFilterName;
			_productSelectionName = productSelectionName;
			_claimSelectionName = claimSelectionName;
		}

		public DataFilterType getSaveAsType() {
			return _saveAsType;
		}

		public ID getNodeId() {
			return _nodeId;
		}

		public String getDataFilterName() {
			return _dataFilterName;
		}

		public String getProductSelectionName() {
			return _productSelectionName;
		}

		public String getClaimSelectionName() {
			return _claimSelectionName;
		}
		
	}
	
	/**
	 * Creates a command base for the specified type.
	 * @param saveAsType the data filter type of the data node
	 */
	protected SaveDataNodeAsDataFilterCommand(DataFilterType saveAsType) {
		super();
		// COMPLEX is rejected at once with IllegalStateException; any other value, null included,
		// is stored.
		if(!DataFilterType.COMPLEX.equals(saveAsType)) {
			_saveAsType = saveAsType;
		} else {
			throw new IllegalStateException("Invalid type: " + saveAsType);
		}
	}
	
	public void setShowHeader(boolean showHeader) {
		_showHeader = showHeader;
	}
	
	public boolean showHeader() {
		return _showHeader;
	}
	
	public void setRunForNewReport(boolean runForNewReport) {
		_runForNewReport = runForNewReport;
	}
	
	public boolean isRunForNewReport() {
		return _runForNewReport;
	}
	
	public void setDoNotSave(boolean doNotSave) {
		_doNotSave = doNotSave;
	}
	
	public boolean isDoNotSave() {
		return _doNotSave;
	}
	
	public void setDataFilterSaveAsParameters(DataFilterSaveAsParameters saveAsParameters) {
		_saveAsParameters = saveAsParameters;
	}
	
	public DataFilterSaveAsParameters getSaveAsParameters() {
		return _saveAsParameters;
	}
	
	@Override
	protected void execute() throws Exception {
		// The view is looked up by its id; without it there is no selection to save, so execution
		// stops with IllegalStateException.
		_view = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
		if(_view == null) {
			throw new IllegalStateException("View not found: WrtyAnl.ProjectView");
		}
				
		AppUtil.runSyncSWT(new Runnable() {
			@Override
			public void run() {		
				
				_selProjNodeDesc = _view.getSelectedNode();
				// For a new report started from an analysis node, the command switches to that
				// node's direct parent, so the data-node check below tests the parent instead.
				if(SaveDataNodeAsDataFilterCommand.this.isRunForNewReport() && 
						_selProjNodeDesc != null && 
						ProjectNodeType.ANALYSIS_NODE.equals(_selProjNodeDesc.getNodeType())) {
					_selProjNodeDesc = _view.getDirectParentOfSelectedNode();
				}
			}	
		});
		
		// Only data nodes can be saved; any other node, or no selection, falls to the final else,
		// whose message carries the actual type (null when nothing is selected).
		if(_selProjNodeDesc != null && ProjectNodeType.DATA_NODE.equals(_selProjNodeDesc.getNodeType())) {
			FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
			
			// The definition id names the data filter behind the node; that filter's data sources
			// are handed to the dialog.
			ID filterId = _selProjNodeDesc.getDefinitionId();
			if(filterId != null) {
				DataFilter filter = proxy.getDataFilter(filterId);
				final Set dataSources = filter.getDataSources(); 

				final List filters = new ArrayList();
				
				// Subclass hook; it runs after _view and _selProjNodeDesc are set, which the
				// subsetting subclass depends on.
				final List types = getDataFilterTypes();
				
				filters.addAll(proxy.getDataFilters(
						new DataFilterRetrievalFilter(
								null, 
								RetrievalFilterType.I_OWN, 
								types)));
				
				AppUtil.runSyncSWT(new Runnable() {
					@Override
					public void run() {
						// The dialog is created and opened inside runSyncSWT, which waits for the
						// runnable, so the returnIsOK check below reads the finished dialog.
						_dialog = new SaveDataNodeAsDataFilterDialog(
								AppUtil.getActiveShell(), 
								_saveAsType, 
								filters, 
								_showHeader, 
								_saveAsParameters, 
								dataSources);
						_dialog.open();
					}
				});
				
				// Cancel leaves everything unchanged and the command returns without error.
				if(_dialog.returnIsOK()) {
					if(isDoNotSave()) {
						// The node id comes from the stored descriptor, which is the parent of the
						// selection when run for a new report from an analysis node.
						_saveAsParameters = new DataFilterSaveAsParameters(
										_saveAsType,
										_selProjNodeDesc.getNodeId(),
										_dialog.getDataFilterName(),
										_dialog.getProductSelectionName(),
										_dialog.getClaimSelectionName());
					} else {
						// The subclass performs the actual save with the names entered in the
						// dialog.
						saveDataNodeAsDataFilter(
								_selProjNodeDesc.getNodeId(), 
								_dialog.getDataFilterName(),
								_dialog.getProductSelectionName(),
								_dialog.getClaimSelectionName());
					}
				}
			} else {
				//TODO work on I18N
				throw new IllegalStateException("Definition ID for the selected DataNode is null");
			}
		} else {
			// Stays null when nothing is selected, so the message then reads "null".
			ProjectNodeType type = null;
			if(_selProjNodeDesc != null) {
				type  = _selProjNodeDesc.getNodeType();
			}
			//TODO: work on i18n
			throw new IllegalStateException("Invalid node type selected: " + type + ".  Expected type:" + ProjectNodeType.DATA_NODE);
		}
	}
	
	/**
	 * Returns the DataFilterType values whose owned filters the dialog lists.
	 */
	protected abstract List getDataFilterTypes();
	
	/**
	 * Called only after the user confirms and doNotSave is false; psName and csName are the
	 * dialog's product and claim selection names.
	 */
	protected abstract void saveDataNodeAsDataFilter(ID dataNodeId, String dataFilterName, String psName, String csName) throws Exception;

	/**
	 * Uses the view found in execute, so it works only once execute has passed the view lookup.
	 */
	protected ProjectProxy getProjectProxy() {
		return getProjectView().getProject();
	}
	
	protected ProjectView getProjectView() {
		return _view;
	}
	
	protected ID getSelectedProjectNodeId() {
		return _selProjNodeDesc.getNodeId();
	}
}
