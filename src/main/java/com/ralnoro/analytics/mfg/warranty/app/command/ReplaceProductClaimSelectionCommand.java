package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataFilterUtil;
import com.ralnoro.analytics.mfg.warranty.app.filter.SelectFilterDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.DataNodeDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterRetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.DataNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * <code>Command</code> to replace a data node's product or claim <code>DataSelection</code>
 * with another <code>DataSelection</code>.
 * 
 */
public class ReplaceProductClaimSelectionCommand
	extends BaseEditDataNodeDataFilterCommand
{
	/**
	 * Chooses which node selection is replaced and which filter type is offered; fixed for the
	 * life of the command.
	 */
	private boolean _productSelection = false;
	private DataNodeDetailsPanel _dataNodePanel;
	private SelectFilterDialog _dialog;
	/**
	 * Held in a field so the dialog Runnable can read the list after each filtering step.
	 */
	private List _dataSelections;
	private boolean _nodeFilterEdited = false;


	/**
	 * Standard constructor.
	 * 
	 * @param dataNodePanel		Data node details panel
	 * @param productSelection	<code>true</code> for product selection <code>false</code> for claim selection 
	 */
	public ReplaceProductClaimSelectionCommand(DataNodeDetailsPanel dataNodePanel, boolean productSelection)
	{
		_dataNodePanel = dataNodePanel;
		_productSelection = productSelection;
	}


	/**
	 * Edit the data node's product or claim selection.
	 * 
	 * @throws Exception
	 */
	protected void editDataNodeDataFilter() throws Exception
	{
		DataNode dataNode = (DataNode)_dataNodePanel.getProjectNode();
		if (dataNode == null)
		{
			throw new IllegalStateException("Data node not found.");
		}
		
		DataFilter dataNodeFilter = _dataNodePanel.getDataNodeDataFilter();
		// Required because the data source for the lookup below is read through a cast to
		// SimpleDataFilter.
		if (!(dataNodeFilter instanceof SimpleDataFilter))
		{
			throw new IllegalStateException("Data node does not contain a simple filter.");
		}

		DataSelection nodeDataSelection = 
				_productSelection 
					? _dataNodePanel.getDataNodeProductSelection()
					: _dataNodePanel.getDataNodeClaimSelection();
		
		if (nodeDataSelection == null)
		{
			throw new IllegalStateException("Data node does not contain either a product or claim data selection.");
		}
		
		List types = new ArrayList();
		if (_productSelection)
		{
			types.add(DataFilterType.PRODUCT);
		}
		else
		{
			types.add(DataFilterType.CLAIM);			
		}
		
		// Get all product or claim data selections for the data source.
		FilterWorkspaceProxy	proxy = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
		// Candidates share the node filter's data source, use RetrievalFilterType.I_OWN, and are
		// limited to the single product or claim type.
		_dataSelections = proxy.getDataFilters(new DataFilterRetrievalFilter(((SimpleDataFilter)dataNodeFilter).getDataSource(), RetrievalFilterType.I_OWN, types));

		// Include only non-subsetting data selections.
		_dataSelections = DataFilterUtil.getNonSubsettingDataFilters(_dataSelections);
		
		// If there is at least one child analysis, then we can't switch the 
		// product/claim types.
		int nChildAnalyses = getDataNodeChildAnalysisNodes().size();
		if (nChildAnalyses > 0)
		{
			// The match uses only the first entry of each descriptor's data types, so descriptors
			// with no data types are dropped.
			_dataSelections = filterDataSelectionsByDataType(_dataSelections, nodeDataSelection.getDataType());
		}
		
		// Can't select the data selection that the node's selection is based on.
		_dataSelections = excludeDataNodeDataSelectionFromAllSelections(nodeDataSelection, _dataSelections);

		// _dialog is read as soon as this call returns, so the Runnable stores it in a field
		// instead of a local.
		AppUtil.runSyncSWT(new Runnable()
		{
			public void run()
			{
				_dialog = new SelectFilterDialog(AppUtil.getActiveShell(), _dataSelections, "replaceDataNodeProductClaimTable");
				if (_productSelection)
				{
					_dialog.setDialogTitle(com.ralnoro.analytics.mfg.warranty.app.filter.RB.getStringResource("SelectFilterDialog.dialogTitle.product.txt"));
				}
				else
				{
					_dialog.setDialogTitle(com.ralnoro.analytics.mfg.warranty.app.filter.RB.getStringResource("SelectFilterDialog.dialogTitle.claim.txt"));
				}
				_dialog.open();
			}
		});
		
		// On cancel nothing is replaced and _nodeFilterEdited stays false, so the base command
		// sees no edit.
		if (_dialog.returnIsOK())
		{
			ID selectionId = _dialog.getSelectedFilterId();
			// The project replaces the node's filter by ID; no check here that the chosen ID
			// differs from the current one.
			getProjectView().getProject().replaceDataFilter(dataNode.getNodeId(), selectionId);
			_nodeFilterEdited = true;
		}
	}


	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.BaseEditDataNodeDataFilterCommand#isDataNodeDataFilterEdited()
	 */
	protected boolean isDataNodeDataFilterEdited()
	{
		return _nodeFilterEdited;
	}


	/**
	 * Filter the specified list of <code>DataFilterDescriptor</code> to include 
	 * only those that have a <code>DataType</code> that matches the specified
	 * <code>DataType</code>.
	 *  
	 * @param dataSelections	List of <code>DataFilterDescriptor</code> 
	 * @param dataType			<code>DataType</code> to filter by
	 * @return					Filtered list
	 */
	private List filterDataSelectionsByDataType(List dataSelections, DataType dataType)
	{
		List rval = new ArrayList();
		Iterator iter = dataSelections.iterator();
		
		while (iter.hasNext())
		{
			DataFilterDescriptor dataSel = (DataFilterDescriptor)iter.next();
			Object[] dataTypes = dataSel.getDataTypes().toArray();
			// A descriptor whose matching type is not first in its collection is excluded.
			if (dataTypes.length > 0 && dataType.equals(dataTypes[0]))
			{
				rval.add(dataSel);
			}
		}
		
		return rval;
	}
	
	
	/**
	 * Exclude the <code>DataSelection</code> for a particular <code>DataNode</code> from a list of possible 
	 * <code>DataSelection</code>. In other words, you cannot select a data selection if it was used to create a project node.
	 *  
	 * @param nodeDataSelection	<code>DataSelection</code> of the data node
	 * @param allDataSelections	List of <code>DataFilterDescriptor</code>
	 * @return					List without the data selection the node's selection is based on
	 */
	private List excludeDataNodeDataSelectionFromAllSelections(DataSelection nodeDataSelection, List allDataSelections)
	{
		ID basedOnFilterId = nodeDataSelection.getBasedOnDataSelectionId();
		
		List rval;
		// With no based-on ID the input list itself is returned, not a copy.
		if (basedOnFilterId != null)
		{
			rval = new ArrayList(allDataSelections.size());
			Iterator iter = allDataSelections.iterator();
			while (iter.hasNext())
			{
				DataFilterDescriptor filterDesc = (DataFilterDescriptor)iter.next();
				// Every descriptor with an equal ID is removed, not just the first.
				if (!filterDesc.getId().equals(basedOnFilterId))
				{
					rval.add(filterDesc);
				}
			}
		}
		else
		{
			rval = allDataSelections;
		}
		
		return rval;
	}
}
