package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.export.ChooseSeedListDialog;
import com.ralnoro.analytics.crm.app.export.SeedsPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.awt.Frame;
import java.util.List;

/**
 * Allows the user to choose a seed list, stores the selected list
 * for processing in another command, and returns control to the
 * command that opened the dialog.
 */
public class ChooseSeedListCommand extends ThreadedCommand {

	// stores the selected list or null if none chosen
	private SeedListConciseInfoDO _selectedList = null;

	// true if OK was clicked, false otherwise
	private boolean _okClicked = false;

	// list of filters obtained from preference store
	private List _filters;

	// list of seed lists
	private List _seedLists;

	/**
	 * Returns SeedListConciseInfoDO object of selected list.
	 * If no list was selected (i.e. user clicked Cancel) then
	 * null is returned.
	 * @return SeedListConciseInfoDO or null if none selected
	 */
	public SeedListConciseInfoDO getSelectedList() {
		return _selectedList;
	}

	/**
	 * Returns true if the OK button was clicked, false otherwise.
	 * @return true if OK was clicked, false otherwise.
	 */
	public boolean okClicked() {

		// Meaningful only after postExecute() has shown the dialog.
		return _okClicked;

	}

	/**
	 * Called by framework prior to execution.  The argument, args, is
	 * the SeedsPanel object which initiates the request for this command. 
	 * Before doing anything we set the dialog (i.e. ancestor of the panel)
	 * to the waiting state so that the mouse cursor will look busy and
	 * the user cannot do anything while loading data.
	 */
	protected void preExecute(Object args) throws Exception {
		// args must be the SeedsPanel and its top-level ancestor a BaseDialog. The waiting state
		// set here is turned off in cleanup(), which runs even after errors.
		SeedsPanel panel = (SeedsPanel) args;
		BaseDialog dialog = (BaseDialog) panel.getTopLevelAncestor();
		dialog.setWaitingState(true);
	}
	
	/**
	 * Called by framework to do non-UI processing of this command. 
	 * This method loads the seed list view filters and the seed lists
	 * to display in the dialog.
	 */
	protected void executeThreaded(Object args) throws Exception {

		// obtain export manager interface for calls below
		ExportManagerInterface exportMgr =
			ExportManagerFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());

		// obtain config manager interface 
		MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());

		// get list of filters
		_filters = maConfig.getViewFilters(getSID(), "seedLists"); //$NON-NLS-1$

		// get list of seed lists to display in dialog
		_seedLists = exportMgr.getSeedLists(getSID());

	}

	/**
	 * Called by framework after executeThreaded() if no errors occurred.
	 * The main thread is used to do this part of the execution.  The args
	 * must be the SeedsPanel that requested the command.
	 */
	protected void postExecute(Object args) throws Exception {
		SeedsPanel panel = (SeedsPanel) args;

		// The owner must be a Frame; it parents the dialog and is the point the dialog is centred
		// on.
		Frame owner = (Frame) getApp().getAppHost();
		ChooseSeedListDialog dialog =
			new ChooseSeedListDialog(owner, _seedLists, _filters);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		// The results below are read after setVisible() returns and before dispose().
		dialog.setVisible(true);

		// store the selected list and ok flag for later retrieval
		_okClicked = dialog.okClicked();
		// Only assigned on OK, so after Cancel the field keeps its earlier value, which is null on
		// a fresh command.
		if (dialog.okClicked())
			_selectedList = dialog.getSelectedList();

		// clean up
		dialog.dispose();

	}

	/**
	 * Called by framework after postExecute() regardless if any errors 
	 * occurred.  The main thread is used to do this portion of the execution.
	 * The args are the SeedsPanel that requested the command. After all
	 * information is determined we set the cursor back to normal on the 
	 * dialog box.
	 */
	protected void cleanup(Object args) {
		SeedsPanel panel = (SeedsPanel) args;
		// Mirrors preExecute(); this is the only place the busy state is undone.
		BaseDialog dialog = (BaseDialog) panel.getTopLevelAncestor();
		dialog.setWaitingState(false);
	}

}
