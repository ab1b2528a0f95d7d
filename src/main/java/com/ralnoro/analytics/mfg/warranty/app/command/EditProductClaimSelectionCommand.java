package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.ProductAndEventSelectionDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.DataNodeDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;

/**
 * The command to edit the product and claim selection in a data node.
 */
public class EditProductClaimSelectionCommand extends BaseEditDataNodeDataFilterCommand
{
	private DataNodeDetailsPanel _dataNodePanel;
	private boolean _isProductSelection;
	private boolean _nodeFilterEdited = false;
	
	private ProductAndEventSelectionDialog _dialog;
	
	/**
	 * Primary constructor
	 * @param dataNodePanel
	 */
	public EditProductClaimSelectionCommand(DataNodeDetailsPanel dataNodePanel, boolean isProductSelection)
	{
		_dataNodePanel = dataNodePanel;
		_isProductSelection = isProductSelection;
	}

	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.BaseEditDataNodeDataFilterCommand#editDataNodeDataFilter()
	 */
	protected void editDataNodeDataFilter() throws Exception
	{
		
		// Only a SimpleDataFilter is accepted. Any other filter, or null, stops the command here
		// before a dialog opens.
		final DataFilter filter = _dataNodePanel.getDataNodeDataFilter();
		if (!(filter instanceof SimpleDataFilter))
			throw new IllegalStateException("Data node does not contain a simple data selection");

		// product and claim selections require a valid data node with
		// both selections.
		if ((_dataNodePanel.getDataNodeProductSelection() == null) ||
			(_dataNodePanel.getDataNodeClaimSelection() == null))
			throw new IllegalStateException("Data node does not contain a valid product and/or claim data selection");

		// Determine whether the data node type can be changed based on whether or
		// not this node has child analysis nodes attached to it.
		final boolean dataTypeCannotChange = getDataNodeChildAnalysisNodes().size() > 0;
		
		
		AppUtil.runSyncSWT(new Runnable() {
			public void run()
			{
				DataSelection selection1;
				DataSelection selection2;
				
				// The selection being edited always goes first. With _isProductSelection false,
				// the claim selection is selection1 and the product selection is selection2.
				if ( _isProductSelection ) {
					selection1 = _dataNodePanel.getDataNodeProductSelection();
					selection2 = _dataNodePanel.getDataNodeClaimSelection();
				} else {
					selection1 = _dataNodePanel.getDataNodeClaimSelection();
					selection2 = _dataNodePanel.getDataNodeProductSelection();
				}
				
				_dialog = new ProductAndEventSelectionDialog(AppUtil.getActiveShell(), 
						dataTypeCannotChange, 
						selection1, 
						selection2);
				_dialog.open();
			}
		});
		
		if (_dialog.returnIsOK())
		{
			EditDataSelectionTask editTask = new EditDataSelectionTask() {
				public void run() throws Exception
				{
					// The task is bound to this filter's id before either selection is updated.
					setDataSelectionID(filter.getId());
					DataSelection updatedSelection1 = _dialog.getUpdatedDataSelection1();
					UpdateResult updateResult1 = updateDataSelection(_dialog.getDataSelection1(), updatedSelection1);
					DataSelection updatedSelection2 = _dialog.getUpdatedDataSelection2();
					// The second selection is updated even when the first reported no change. The
					// node counts as edited if either definition changed.
					UpdateResult updateResult2 = updateDataSelection(_dialog.getDataSelection2(), updatedSelection2);
					_nodeFilterEdited = updateResult1.definitionEdited || updateResult2.definitionEdited;
				}
			};

			// now that the task has been populated, run the task
			editTask.run();
		}
	}


	
	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.BaseEditDataNodeDataFilterCommand#isDataNodeDataFilterEdited()
	 */
	protected boolean isDataNodeDataFilterEdited()
	{
		// Stays false when the dialog is cancelled, because only the edit task assigns it.
		return _nodeFilterEdited;
	}

}
