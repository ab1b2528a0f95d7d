/*
 * Opens an existing export definition by id, or builds a new one when the argument is null, then
 * shows it in an ExportDefinitionDialog. preExecute picks the progress text from the same
 * argument. executeThreaded loads the definition and the data the dialog needs (library path,
 * install flag, field info tags, business contexts) into fields. postExecute reads those fields,
 * so it relies on running after executeThreaded; it warns about locks, handles an invalid
 * information map, or shows the dialog. cleanup disposes the dialog field, which stays null if
 * postExecute returned before building it.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.SDMConfigDO;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.export.ExportDefinitionDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SwingUtil;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.util.Date;
import java.util.List;

/**
 * Opens operational output definition
 */
public class OpenExportCommand extends ThreadedCommand {

	//************************************
	// Member variables.
	//************************************
	
	private ExportDefinitionDO export = null;
	/**
	 * Set true for a new definition; for an existing one it is true only when the information map
	 * URL of the loaded definition passes validation.
	 */
	private boolean informationMapValid = false;
	/**
	 * Cached in executeThreaded so postExecute can hand it to the dialog without another manager
	 * call.
	 */
	private boolean moInstalled = false;

	private ExportDefinitionDialog dlg = null;
	private NodeInterface _node;
	private String _progressMessage = null;
	/**
	 * Stays null when the system environment has no SDM configuration, and is passed to the dialog
	 * as is.
	 */
	private String _SDMLibname = null;
	private List _fieldInfoTags;
	private List<BusinessContextConciseInfoDO> _allContexts;
	
	//************************************
	// Constructor.
	//************************************
	
	public OpenExportCommand() {}
	
	public void setNode(NodeInterface node)
	{
		_node = node;
	}
	
	/**
	 * @throws Exception
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ThreadedCommand#preExecute(Object)
	 */
	protected void preExecute(Object args) throws Exception
	{
		// A null argument means no id, which executeThreaded treats as a new definition, so the
		// message matches that branch.
		if (args == null) 
		{
			_progressMessage = SMCResources.getString("Common.creatingNewDefinition.txt");
		}
		else
		{
			_progressMessage = SMCResources.getString("Common.openingDefinition.txt");
		}
	}
	
	protected boolean showProgressBar()
	{
		return true;
	}
	
	protected String getProgressBarMessage()
	{
		return _progressMessage;
	}
	
	protected void executeThreaded(Object args) throws Exception {
		String id = (String)args;
		if (id == null) 
		{
			// The new definition gets fixed defaults: creation date and user, output type 7, the
			// delimiter key export_delimiter_tab, quote option "S" and an empty name.
			export = MASession.getExportManager().createExportDefinition(MASession.getSID());
			export.setDateCreated(new Date());
			export.setCreatedBy(MASession.getUserName());
			export.setOutputType(7);
			export.setDelimiter("export_delimiter_tab");
			export.setQuoteOption("S");
			export.setName("");
			// A new definition has no information map yet, so it skips the validation done for
			// existing ones.
			informationMapValid = true;
		}
		else
		{
			//open existing
			export = MASession.getExportManager().getExportDefinition(MASession.getSID(), id, false);
			// Any exception from validation is caught and only marks the map invalid; postExecute
			// then offers to delete the definition instead of opening it.
			try
			{
				MASession.getDataPattternManager().validateInformationMapUrl(MASession.getSID(), export.getInfoMapUrl());
				informationMapValid = true;
			}
			catch (Exception e)
			{
				informationMapValid = false;
			}
		}
		
		EnvironmentDataDO env = MASession.getConfigManager().getSystemEnvironment(MASession.getSID());
		SDMConfigDO sdmConfig = env.getSasDigitalMarketingConfig();
		if (sdmConfig != null)
		{
			_SDMLibname = sdmConfig.getLibraryPath();
		}		

		//cache the mo installed value
		moInstalled = MASession.getConfigManager().isMOInstalled(MASession.getSID());
		
		_fieldInfoTags = MASession.getFieldInfoTagManager().getAllFieldInfoTags(MASession.getSID());
		
		_allContexts = MASession.getBusinessContext().getAllConcise(MASession.getSID());
	}
	
	protected void postExecute(Object args) throws Exception {
		
		// With no business contexts the dialog is not opened: the definition is released and the
		// method returns before the lock check.
		if (_allContexts == null || _allContexts.size() == 0)
		{
			MessageUtil.displayMessage(SMCResources.getString("Export.noContexts.txt"));
			MASession.getExportManager().releaseExportDefinition(MASession.getSID(), export.getId());
			return;
		}
		
			//if the definition is locked then show who locked it.
			Object lockedValue = export.getLockedBy();
			String lockedBy = "";
			if (lockedValue != null) 
			{
				lockedBy = lockedValue.toString();
			}	
			boolean viewOnly = false;
			// A read-only definition still opens, in view-only mode. The message names the locker
			// when the lock value is a non-empty string, and otherwise reports missing permission.
			if(export.getIsReadOnly())
			{
				if(export.getLockedBy() != null && !export.getLockedBy().equals(""))
				{			
					MessageUtil.displayMessage(SMCResources.getMessageString("Common.lockedDefintion.fmt", lockedBy));
				}
				else
				{
					MessageUtil.displayMessage(SMCResources.getString("Common.noPermModifyDefinition.txt"));
				}
				viewOnly = true;
			}
			
		if (!informationMapValid)
		{
			// Confirming deletes the definition and refreshes the node so it drops out of the
			// tree; declining only releases the definition.
			boolean ok = MessageUtil.OkToContinue( SMCResources.getString("Export.infoMapMissingDelete.txt"), 
			SMCResources.getString("Export.DeleteDefinition.txt"));
			if (ok)
			{
				//delete def and remove from node
				MASession.getExportManager().deleteExportDefinition(MASession.getSID(), export.getId());
				_node.refresh();

			}
			else
			{
				MASession.getExportManager().releaseExportDefinition(MASession.getSID(), export.getId());
			}
			
		}
		else
		{
		
			//show dialog
			dlg = new ExportDefinitionDialog(Workspace.getWorkspace(), export, viewOnly, moInstalled, _SDMLibname,
											 _fieldInfoTags, _allContexts);
			dlg.setVisible(true);
			
			// Only a return value of 1 refreshes the node; any other value leaves the tree as it
			// was.
			if (1 == dlg.getReturnValue())
			{
				_node.refresh();
			}
		}
		
	}

	protected void cleanup(Object args) {
		// dlg is still null when postExecute returned early or took the invalid-map path.
		SwingUtil.disposeWindow(dlg);
	}
	
}
