/*
 * Dialog that edits one metadata generation definition through a MetadataTablesPanel and, on OK,
 * checks it, saves it and then either generates the information map at once or deploys its
 * schedule. The constructor records the read-only flag and the definition's starting name. onShow
 * uses the flag to enable or disable OK. onOK compares the edited name with the starting name, so
 * a definition kept under its own name is not reserved again. Each failed check shows a message
 * and returns false, which keeps the dialog open before any save runs.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.metadata;

import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.CheckAndReserveNameCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeployMetadataScheduleCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.GenerateMetadataCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveMetadataCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ValidateInformationMapCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MetadataDialog extends BaseDialog
{
		/**
		 * Editor for the definition; onOK reads the edited definition back from it.
		 */
		private MetadataTablesPanel panel = null;
		private boolean _readOnly = false;
		private List _defs;
		/**
		 * Name at open time; checkAndReserveName skips the server check when the name is
		 * unchanged.
		 */
		private String _oldName;
	
	public MetadataDialog(Workspace parent, MetadataGenerateDO definition, boolean readOnly, List defs)
	{
		super(parent, true);
		
		WAPanel mainPanel = new WAPanel();
		mainPanel.setLayout(new BorderLayout());
		
		_defs = defs;
		
		panel = new MetadataTablesPanel(definition);
		mainPanel.add(panel, BorderLayout.CENTER);
		_readOnly = readOnly;
		_oldName = definition.getName();
		
		if (!_readOnly)
		{
			this.setTitle(SMCResources.getString("GenerateMeta.Name.txt"));
		}
		else
		{
			this.setTitle(SMCResources.getString("GenerateMeta.readOnly.Name.txt"));
		}
		this.setResizable(true);

		this.pack();

		this.setMainPanel(mainPanel);
		setHelpProduct("masmcpi"); 
		setHelpTopic("smc_im_meta");
	}

	protected boolean doDataExchange(boolean save)
	{
		return true;
	}
	
	protected boolean validateData()
	{
	    return true;
	}

	@Override
	protected void onShow()
	{
		// A read-only dialog leaves OK disabled, so onOK cannot save a definition opened for
		// viewing.
		if (this.m_btnOk != null)
			this.m_btnOk.setEnabled(!_readOnly);
	}	
	
	protected boolean onOK() {
		
		//Validate that the name is valid		
		MetadataGenerateDO definition = panel.getMetadataGenerateDefinition();
		
		// Checks run in this order: name syntax, empty name, name reservation, table selection,
		// then information map URL.
		if(!SMCUtil.isValidCIName(definition.getName()))
		{
			MessageUtil.displayMessage(SMCResources.getString("Common.invalidNameMessage.txt"));
			return false;
		}
		
		if(definition.getName().length() == 0)
		{
			MessageUtil.displayMessage(SMCResources.getString("GenerateMeta.ValidNameMessage.txt"));
			return false;
		}
		if(!checkAndReserveName(definition.getName()))
		{
			MessageUtil.displayMessage(SMCResources.getString("GenerateMeta.NameExists.txt"));
			return false;
		}
		
		//Validate that at least one table is selected
		if(definition.getMetadataTables().size() == 0)
		{
			MessageUtil.displayMessage(SMCResources.getString("GenerateMeta.NoTablesSelected.txt"));
			return false;
		}
		
		// Check if Information Map URL is valid
		ValidateInformationMapCommand validate = new ValidateInformationMapCommand();
		validate.execute(definition);
		boolean savedOk = true;
		
		// Saving, generating and deploying happen only for a valid URL; otherwise the InvalidUrl
		// message is shown.
		if(validate.isMapUrlValid())
		{											
			// Stamp the modifier and time before saving, so the stored record carries them into
			// the list's Modified By and Date Modified columns.
			definition.setWhoModified(MASession.getUserName());
	        definition.setDateModified(new Date());
			
	        SaveMetadataCommand save = new SaveMetadataCommand();
			save.execute(definition);
			savedOk = save.getSavedOk();
			
			if (savedOk)
			{
				// Runs only after a successful save. An unscheduled definition hides the dialog
				// and generates now; a scheduled one deploys its schedule instead.
				if (!definition.isScheduled())
				{
					hide();
					
					// Run command to create Information Map
					GenerateMetadataCommand generate = new GenerateMetadataCommand();
					generate.execute(definition);
				}
				else
				{
					DeployMetadataScheduleCommand deploy = new DeployMetadataScheduleCommand();
					deploy.execute(definition);
				}

			}
			
			// Short-circuit: the base OK handling runs only when the save succeeded, and a failed
			// save returns false.
			return(savedOk && super.onOK());
		}				
		MessageUtil.displayMessage(SMCResources.getString("GenerateMeta.InvalidUrl.txt"));
		return false;
	}
	
	
	/**
	 * Example: opened as "A", OK with "A" returns true without a command; OK with "B" reserves "B"
	 * and returns the command's isNameOk.
	 */
	private boolean checkAndReserveName(String name)
	{
		boolean ok = true;
		if(!name.equals(_oldName))
		{
			CheckAndReserveNameCommand cmd = new CheckAndReserveNameCommand();
			
			// Positional arguments: index 0 is the name and index 1 the object type string.
			List args = new ArrayList();
			args.add(0, name);
			args.add(1, "MAMetadataGenerate");
			
			cmd.execute(args);
			ok = cmd.isNameOk();
		}
		return ok;
	}
	
	private void toggleButtonState(boolean enabled)
	{
		m_btnOk.setEnabled(enabled);
		m_btnCancel.setEnabled(enabled);
		m_btnHelp.setEnabled(enabled);
	}
}
