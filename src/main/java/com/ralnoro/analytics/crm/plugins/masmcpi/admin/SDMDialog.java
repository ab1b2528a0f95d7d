/*
 * Edits the SAS Digital Marketing part of the environment in a modal dialog. initialize loads the
 * environment with OpenEnvironmentCommand and creates one field per config value, falling back to
 * an empty config. layoutWidgets arranges fields that initialize has already created, so
 * initialize has to run first. Save is enabled only while the environment is writable and the
 * server, web app URL and library path are non-blank. doDataExchange copies the fields back and
 * saves through SaveEnvironmentCommand, while cancelling releases the environment through
 * UnlockDefinitionCommand.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.export.client.SDMConfigDO;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenEnvironmentCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveEnvironmentCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.TestSDMConfigurationCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.PluginUIConstants;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.TextFieldChangeListener;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * SAS Digital Marketing setup dialog.
 */
class SDMDialog extends BaseDialog
{
	/**
	 * Stays null when loading fails; _canWriteEnvironment is then false, and that keeps
	 * doDataExchange from using it.
	 */
	private EnvironmentDataDO _environment;
	/**
	 * The default is replaced in initialize and is read by updateButtonStates and doDataExchange
	 * to gate saving.
	 */
	private boolean _canWriteEnvironment = true; // hooking for read-only environment view	

	private JTextField _server;
	private JTextField _webAppUrl;
	private JTextField _storedProcessServer;
	private JTextField _libraryPath;
	private JTextField _username;
	private JTextField _commonReportingUrl;
	
	private JPasswordField _password;
	
	private JCheckBox _useCredentials; 
	private JLabel _usernameLabel;
	private JLabel _passwordLabel;
	private JButton _testConnection;
	

	/**
	 * The dialog is modal and fixed in size, and the help topic is set before any widgets are
	 * built.
	 */
	public SDMDialog(Workspace parent)
	{
		super(parent);
		setHelpProduct("masmcpi");
		setHelpTopic("smc_sdm_settings");
		setModal(true);
		setResizable(false);
		
		ConsoleLog.logDebug(getClass().getName());
	}

	@Override
	protected void initialize()
	{
		super.initialize();

		// get current environment settings; disable Save if we fail our load.
		OpenEnvironmentCommand cmd = new OpenEnvironmentCommand();
		cmd.execute(Boolean.FALSE);
		_environment = cmd.getEnvironment();
		if (_environment == null)
			MessageUtil.displayMessage(SMCResources.getString("Admin.loadEnvFailed.txt"));

		// Writable only if the load worked and the environment is not read-only; a null
		// environment gives false because the second test is never reached.
		_canWriteEnvironment = (_environment != null) && !_environment.getIsReadOnly();
		if (_canWriteEnvironment)
			setTitle(SMCResources.getString("SDMDialog.title"));
		else
		{
			setTitle(SMCResources.getString("SDMDialog.readOnly.title"));

			// The lock message appears only when an environment was loaded and it reports who
			// holds it.
			Object lockedBy = (_environment != null) ? _environment.getLockedBy() : null;
			if (lockedBy != null)
			{
				MessageUtil.displayMessage(SMCResources.getMessageString(
					"EnvironmentSetting.sdm.environmentLocked.fmt", lockedBy.toString()));
			}
			
		}
        // An empty config stands in when there is no environment or no SDM settings, so every
        // setText below has an object to read.
        SDMConfigDO config = (_environment != null) ? _environment.getSasDigitalMarketingConfig() : null;
        if (config == null)
        	config = new SDMConfigDO();
		
		// start with Save button disabled if we aren't allowed.
		// This will be adjusted further based on field changes.
		m_btnOk.setEnabled(_canWriteEnvironment);

		// One listener is shared by the three fields whose contents decide whether Save is
		// enabled.
		FieldChangeListener fieldListener = new FieldChangeListener();
		
		_server = new JTextField();
		_server.setText(config.getServer());
		_server.getDocument().addDocumentListener(fieldListener);

		_webAppUrl = new JTextField();
		_webAppUrl.setText(config.getWebAppURL());
		_webAppUrl.getDocument().addDocumentListener(fieldListener);

		_storedProcessServer = new JTextField();
		// It has no change listener because this value is optional for Save; the reporting URL
		// below works the same way.
		_storedProcessServer.setText(config.getStoredProcessServer());

		_libraryPath = new JTextField();
		_libraryPath.setText(config.getLibraryPath());
		_libraryPath.getDocument().addDocumentListener(fieldListener);

		_useCredentials = new JCheckBox();
		_useCredentials.setText(SMCResources.getString("SDMDialog.useCredentials.txt"));
		// The box starts checked whenever a username is stored, even an empty one, matching
		// getSDMConfig, which stores null only when the box is cleared.
		if (config.getUsername() != null)
			_useCredentials.setSelected(true);
		_useCredentials.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateLoginFieldsState();
			}			
		});
		
		// Both credential fields are sized at 11 columns; their enabled state follows the checkbox
		// through updateLoginFieldsState.
		_username = new JTextField(11);
		_username.setText(config.getUsername());
		
		_password = new JPasswordField(11);
		_password.setText(config.getPassword());

		_testConnection = new JButton(SMCResources.getString("SDMDialog.testConnection.txt"));
		_testConnection.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				testConnection();
			}
		});
		
		_usernameLabel = new JLabel(SMCResources.getString("SDMDialog.username.txt"));
		_passwordLabel = new JLabel(SMCResources.getString("SDMDialog.password.txt"));

		_commonReportingUrl = new JTextField();
		_commonReportingUrl.setText(config.getCommonReportingURL());
	}

	@Override
	protected void layoutWidgets()
	{
		getContentPane().setLayout(new BorderLayout());
		JPanel content = new JPanel();
		content.setLayout(new GridBagLayout());
		content.setBorder(PluginUIConstants.STANDARD_DIALOG_BORDER);
		// A single constraints object is reused for every add, and the layout copies it on each
		// add, so any value set stays in force until it is changed again.
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2,2,2,2);

		// With RELATIVE, each label sits after the previous component, and a REMAINDER width ends
		// the row, so every setting below makes one label and field row.
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		content.add(new JLabel(SMCResources.getString("SDMDialog.server.txt")), c);		
		c.fill = GridBagConstraints.HORIZONTAL;
		// The field takes all spare width while its label keeps its natural size (weightx 0 on the
		// label rows).
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		content.add(_server, c);

		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		content.add(new JLabel(SMCResources.getString("SDMDialog.webAppURL.txt")), c);		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		content.add(_webAppUrl, c);

		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		content.add(new JLabel(SMCResources.getString("SDMDialog.storedProcessServer.txt")), c);		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		content.add(_storedProcessServer, c);

		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		content.add(new JLabel(SMCResources.getString("SDMDialog.libraryPath.txt")), c);		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		content.add(_libraryPath, c);
		
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		content.add(new JLabel(SMCResources.getString("SDMDialog.reportingURL.txt")), c);		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		content.add(_commonReportingUrl, c);
		
		// Credentials panel

		c.fill = GridBagConstraints.HORIZONTAL;
		// The checkbox spans a whole row of its own under the text fields.
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		content.add(_useCredentials, c);
		
		// The login panel puts the username and password grid on the west and the test button on
		// the east.
		JPanel loginPanel = new JPanel();
		loginPanel.setLayout(new BorderLayout());	
		JPanel westPanel = new JPanel();
		westPanel.setLayout(new GridBagLayout());
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		westPanel.add(_usernameLabel, c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		westPanel.add(_username, c);
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		westPanel.add(_passwordLabel, c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		// weighty is set only on the password row and is reset before the east panel is built.
		c.weighty = 1;
		westPanel.add(_password, c);
		
		loginPanel.add(westPanel, BorderLayout.WEST);
		
		JPanel eastPanel = new JPanel();
		eastPanel.setLayout(new GridBagLayout());		
		c.weighty = 0;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		// The EAST anchor is never reset, so it also applies when loginPanel is added to content
		// below.
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		eastPanel.add(_testConnection, c);

		loginPanel.add(eastPanel, BorderLayout.EAST);
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weighty = 0;
		content.add(loginPanel, c);
		
		getContentPane().add(content, BorderLayout.CENTER);

		// Packing follows the base layout, and then both state updates run so the enabled flags
		// match the loaded values.
		super.layoutWidgets();
		pack();
		
		updateLoginFieldsState();
		updateButtonStates();
	}
	
	/* Build an SDMConfigDO object and check if it is valid. */
	private void testConnection()
	{
		// The test uses the values now on screen, via getSDMConfig, so unsaved edits are what get
		// checked.
		TestSDMConfigurationCommand cmd = new TestSDMConfigurationCommand();
		cmd.execute(getSDMConfig());
		
		if (cmd.getIsValid())
			MessageUtil.displayMessage(SMCResources.getString("Export.sdmConfigValid.txt"), JOptionPane.INFORMATION_MESSAGE);
		else
			MessageUtil.displayMessage(SMCResources.getString("Export.sdmConfigBad.txt"), JOptionPane.WARNING_MESSAGE);
	}
	
	private void updateLoginFieldsState()
	{
		// Clearing the box greys out the labels as well as the fields; getSDMConfig then ignores
		// whatever they hold.
		boolean enabled = _useCredentials.isSelected();
		_username.setEnabled(enabled);
		_usernameLabel.setEnabled(enabled);
		_password.setEnabled(enabled);
		_passwordLabel.setEnabled(enabled);
	}
	
	private void updateButtonStates() 
	{
		// Values are trimmed, so a server of "   " counts as empty and keeps Save disabled even in
		// a writable environment.
		boolean enabled = _server.getText().trim().length() > 0 && 
			_webAppUrl.getText().trim().length() > 0 &&
			_libraryPath.getText().trim().length() > 0;
		m_btnOk.setEnabled(enabled && _canWriteEnvironment);		
	}
	
	/**
	 * Returns true without doing anything when save is false or the environment is not writable;
	 * otherwise the result is the save command's isSaveOk.
	 */
	protected boolean doDataExchange(boolean save)
	{
        boolean savesOk = true;
        
		if (save && _canWriteEnvironment)
		{
			// Replaces the environment's whole SDM config with a new object built from the fields.
			_environment.setSasDigitalMarketingConfig(getSDMConfig());

			SaveEnvironmentCommand cmd = new SaveEnvironmentCommand();
			cmd.execute(_environment);
			savesOk = cmd.isSaveOk();
		}
		
		return savesOk;
	}
	
	/* Helper method which builds an SDMConfigDO model using the current data on this dialog. */ 
	private SDMConfigDO getSDMConfig()
	{
		// Every text value is trimmed except the password, which is stored exactly as typed.
		SDMConfigDO config = new SDMConfigDO();
		config.setServer(_server.getText().trim());
		config.setWebAppURL(_webAppUrl.getText().trim());
		config.setStoredProcessServer(_storedProcessServer.getText().trim());
		config.setLibraryPath(_libraryPath.getText().trim());
		config.setCommonReportingURL(_commonReportingUrl.getText().trim());

		if (_useCredentials.isSelected())
		{
			config.setUsername(_username.getText().trim());
			config.setPassword(new String(_password.getPassword()));
		}
		else
		{
			// Null credentials mark "no credentials", which is the test initialize uses to decide
			// whether the box starts checked.
			config.setUsername(null);
			config.setPassword(null);
		}				
		
		return config;
	}
	
	protected boolean validateData()
	{
		// There is no check at this step; required-field rules are applied only through Save
		// enablement.
		return true;
	}

	@Override
	protected boolean onCancel()
	{
		// The dialog hides first and then releases the environment, before the base cancel
		// handling runs.
		setVisible(false);
		UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
		cmd.execute(_environment);

		return super.onCancel();
	}
	
	/**
	 * The reported length is ignored; each change rechecks all three required fields.
	 */
	private class FieldChangeListener extends TextFieldChangeListener
	{
		@Override
		public void fieldChanged(int length)
		{
			updateButtonStates();
		}
	}
	    
}
