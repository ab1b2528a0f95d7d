package com.ralnoro.analytics.mfg.warranty.app;

import com.ralnoro.analytics.mfg.warranty.app.error.DefaultErrorHandler;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.util.SasPasswordString;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Logon dialog presented to the user in order to attempt a logon attempt.
 */
public class LogonDialog extends Dialog {

	private static final int WIDTHHINT = 330;

	private LogonHandler _handler;

	private Text _userField;

	private Text _passwordField;

	private Text _serverField;

	private Button _rememberPasswordButton;

	// ===========
	// Config data
	// ===========

	private String _defaultUser = ""; //$NON-NLS-1$

	private String _defaultServer = ""; //$NON-NLS-1$

	private String _defaultPassword = ""; //$NON-NLS-1$

	private boolean _rememberPassword;

	private String _title;

	private boolean _serverVisible = true;

	// ------------------------------------------------------------------------

	/**
	 * Constructor
	 * 
	 * @param parent The parent shell, or null to create a top-level shell.
	 * @param handler A LogonHandler that can attempt a logon attempt for the logon dialog
	 */
	public LogonDialog(Shell parent, LogonHandler handler) {

		super(parent);
		setShellStyle(getShellStyle() | SWT.RESIZE);

		_handler = handler;

		init();
	}

	private void init() {
		_title = RB.getStringResource("LogonDialog.title.txt"); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(_title != null ? _title : Const.DEFAULT_TITLE);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {

		Composite composite = (Composite)super.createDialogArea(parent);
		GridLayout layout = (GridLayout)composite.getLayout();

		layout.marginWidth = 9;
		layout.marginHeight = 0;
		layout.marginTop = 9;

		createUI(composite);

		return composite;
	}

	/**
	 * Sets whether the remember password button should be selected.
	 * 
	 * @param remember True to have the remember password button selected
	 */
	public void setRememberPassword(boolean remember) {
		_rememberPassword = remember;
	}

	/**
	 * Sets the default user id to display.
	 * 
	 * @param user The default user to display
	 */
	public void setDefaultUser(String user) {
		if (user != null) {
			_defaultUser = user;
		}
	}

	/**
	 * Sets the default password to display.
	 * 
	 * @param password The default password to display
	 */
	public void setDefaultPassword(String password) {
		if (password != null) {
			_defaultPassword = password;
		}
	}

	/**
	 * Sets the default server to display.
	 * 
	 * @param server The default server to display
	 */
	public void setDefaultServer(String server) {
		if (server != null) {
			_defaultServer = server;
		}
	}

	/**
	 * Sets whether the server label and field should be visible.
	 * 
	 * @param visible True to make the server label and field visible
	 */
	public void setServerVisible(boolean visible) {
		_serverVisible = visible;
	}

	/**
	 * Creates all of the UI components in the dialog
	 * 
	 * @param parent The parent composite to create the UI in
	 */
	protected void createUI(Composite parent) {

		GridLayout layout = (GridLayout)parent.getLayout();

		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.marginTop = 0;
		layout.verticalSpacing = 0;

		createBanner(parent);
		createInputArea(parent);
		createSeparator(parent);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#getInitialLocation(org.eclipse.swt.graphics.Point)
	 */
	protected Point getInitialLocation(Point initialSize) {

		Point center;

		Composite parent = this.getShell().getParent();
		if (parent == null) {
			Rectangle r = this.getShell().getDisplay().getPrimaryMonitor().getClientArea();
			center = new Point(r.x + r.width / 2, r.y + r.height / 2);
		}
		else {
			center = Geometry.centerPoint(parent.getBounds());
		}

		int x = center.x - initialSize.x / 2;
		int y = center.y - initialSize.y / 2;

		return new Point(x, y);
	}

	/**
	 * Creates the UI for the logon dialog banner.
	 * 
	 * @param parent The parent composite to create the banner in
	 */
	protected void createBanner(Composite parent) {

		// create image panel
		Composite imagePanel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, true);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		imagePanel.setLayout(layout);

		// create image
		Label splashImage = new Label(imagePanel, SWT.CENTER);
		splashImage.setImage(SWAPlugin.getImage("icons/LogOn.gif")); //$NON-NLS-1$
		splashImage.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true));
	}

	/**
	 * Creates the panel containing the labels and text fields for input.
	 * 
	 * @param parent The parent composite to create the input area in
	 */
	protected void createInputArea(Composite parent) {

		// create input panel
		Composite fieldPanel = new Composite(parent, SWT.NONE);
		fieldPanel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 9;
		layout.verticalSpacing = 9;
		layout.marginHeight = 9;
		layout.marginWidth = 9;
		fieldPanel.setLayout(layout);

		// create server UI components
		if (_serverVisible || AppUtilShared.isEmpty(_defaultServer)) {
			Label serverLabel = new Label(fieldPanel, SWT.NONE);
			serverLabel.setText(RB.getStringResource("LogonDialog.serverLabel.txt")); //$NON-NLS-1$
			serverLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

			_serverField = new Text(fieldPanel, SWT.BORDER);
			_serverField.setText(_defaultServer);
			GridData gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
			gd.widthHint = WIDTHHINT;
			_serverField.setLayoutData(gd);
		}

		// create user ID UI components
		Label userLabel = new Label(fieldPanel, SWT.NONE);
		userLabel.setText(RB.getStringResource("LogonDialog.userLabel.txt")); //$NON-NLS-1$
		userLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		_userField = new Text(fieldPanel, SWT.BORDER);
		_userField.setText(_defaultUser);
		GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.widthHint = WIDTHHINT;
		_userField.setLayoutData(gd);

		// create password UI components
		Label passwordLabel = new Label(fieldPanel, SWT.NONE);
		passwordLabel.setText(RB.getStringResource("LogonDialog.passwordLabel.txt")); //$NON-NLS-1$
		passwordLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		_passwordField = new Text(fieldPanel, SWT.BORDER | SWT.PASSWORD);
		_passwordField.setText(_defaultPassword);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.widthHint = WIDTHHINT;
		_passwordField.setLayoutData(gd);

		// create remember password UI components
		Label spacer = new Label(fieldPanel, SWT.NONE);
		spacer.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		_rememberPasswordButton = new Button(fieldPanel, SWT.CHECK);
		_rememberPasswordButton.setText(RB.getStringResource("LogonDialog.rememberPassword.txt")); //$NON-NLS-1$
		_rememberPasswordButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		_rememberPasswordButton.setSelection(_rememberPassword);

		// initialize focus
		if (!AppUtilShared.isEmpty(_defaultUser)) {
			if (AppUtilShared.isEmpty(_defaultPassword)) {
				_passwordField.setFocus();
			}
		}
	}

	/**
	 * Creates the UI for the horizontal separator.
	 * 
	 * @param parent The parent composite to create the separator in
	 */
	protected void createSeparator(Composite parent) {

		GridLayout layout = new GridLayout();
		layout.marginWidth = 9;
		layout.marginHeight = 0;
		layout.marginTop = 9;
		Composite separatorPanel = new Composite(parent, SWT.NONE);
		separatorPanel.setLayout(layout);
		separatorPanel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Label separator = new Label(separatorPanel, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		separator.setLayoutData(gd);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse
	 * .swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, RB.getStringResource("LogonDialog.logonButton.txt"), true); //$NON-NLS-1$
		createButton(parent, IDialogConstants.CANCEL_ID, com.ralnoro.analytics.mfg.warranty.app.commons.RB.getStringResource("BaseDialog.cancelButton.txt"), false); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {

		getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

		try {
			String user = _userField.getText();
			String pw = _passwordField.getText();
			pw = SasPasswordString.encode("sas001", pw); //$NON-NLS-1$
			String server = (_serverField != null) ? _serverField.getText().trim() : _defaultServer;

			// save user ID, server and rememberPassword state (password kept
			// only while the checkbox is selected)
			IDialogSettings settings = SWAPlugin.getDefault().getDialogSettings();
			settings.put("userID", user); //$NON-NLS-1$
			settings.put("server", server); //$NON-NLS-1$
			boolean rememberPassword = _rememberPasswordButton.getSelection();
			settings.put("rememberPassword", rememberPassword); //$NON-NLS-1$
			if (rememberPassword) {
				settings.put("password", pw); //$NON-NLS-1$
			}
			else {
				settings.put("password", ""); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// save dialog settings
			SWAPlugin.getDefault().saveDialogSettings();

			if (_handler.attemptLogon(user, pw, server)) {
				setReturnCode(OK);
				close();
			}
			else {
				_userField.setFocus();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			if (getShell() != null) {
				MessageDialog.openError(getShell(), _title != null ? _title : Const.DEFAULT_TITLE,
						e.getMessage() != null ? e.getMessage() : e.toString());
			}
		}
		finally {
			if (getShell() != null) {
				getShell().setCursor(null);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#cancelPressed()
	 */
	protected void cancelPressed() {
		// mark login as canceled
		DefaultErrorHandler.loginCancelled = true;

		// Call default behavior of this method to close the shell
		super.cancelPressed();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#handleShellCloseEvent(org.eclipse.swt
	 * .widgets.Shell)
	 */
	protected void handleShellCloseEvent() {
		// mark login as canceled
		DefaultErrorHandler.loginCancelled = true;

		// Call default behavior of this method to close the shell
		super.handleShellCloseEvent();
	}
}
