/*
 * Builds a small panel with one text field that renames either a project or an environment, chosen
 * by comparing the action type in ScreenProperties with two bundle strings. Typing in the field
 * goes through MyDocumentListener to enableOkButton. OK calls the inherited doDefaultButtonAction
 * and Cancel disposes the window. doAction runs validateData, then a lock or name-conflict check,
 * then disposes the dialog and hands the adapter's rename call to a busy indicator window. Server
 * errors are logged and passed to PluginErrorHandler, and a localized dialog appears only when
 * that handler returns false.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.Utils;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.interfaces.ProjectInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * The RenameScreen is presented when the Rename action is invoked on a
 * project or environment node.
 * 
 */
public class RenameScreen extends AbstractPluginScreen implements ProjectInterface {
   
	private static Logger logger = Logger.getLogger(RenameScreen.class);
	
	/**
	 * Shared bundle of labels, titles and messages; a key missing from it makes getString throw
	 * MissingResourceException.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");

	private JPanel mainPanel;
	/**
	 * Holds the new name for both projects and environments; some code reads its raw text and some
	 * reads the trimmed text.
	 */
	private JTextField m_projectName;
	private ButtonPanel m_buttonPanel;
	/**
	 * Carries the action type, current and node names, environment name and parent component; when
	 * it is null the text field starts empty.
	 */
	private ScreenProperties m_uiProperties;
	/**
	 * Fetched once at construction, and checkIfEnvironmentExists scans this array for name
	 * clashes, so environments created later are not seen.
	 */
	EnvironmentDescription[] m_envDescription = null;

	/**
	 * Delegates with no ScreenProperties, so createUI fills in no default name.
	 */
	public RenameScreen(final PluginAdapter adapter) throws SMCPluginException {

		this(adapter, null);
	}

	public RenameScreen(final PluginAdapter adapter, ScreenProperties uiProp)
			throws SMCPluginException {

		// m_uiProperties must be set before createUI, which reads it to prefill the field; the
		// environment list is loaded before any UI exists, so a failure there throws
		// SMCPluginException and nothing is built.
		super(adapter);
		this.m_uiProperties = uiProp;
		this.m_envDescription = getEnvironmentDescriptions();
		createUI();
		setResizeable(false);
		setTitle(rb.getString("RenameScreen.title.txt"));

	}

	private void createUI() {

		mainPanel = new JPanel(new BorderLayout(12, 12));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

		final JLabel nameLabel = new JLabel(Utils.getResourceString(rb,
				"RenameScreen.newProjectName.label.txt"));

		m_projectName = new JTextField(20);
		nameLabel.setLabelFor(m_projectName);
		m_projectName.selectAll();
		m_projectName.requestFocusInWindow();

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(nameLabel, BorderLayout.WEST);
		topPanel.add(m_projectName, BorderLayout.CENTER);

		mainPanel.add(topPanel, BorderLayout.NORTH);
		mainPanel.add(new JSeparator(), BorderLayout.CENTER);

		// registerBtns finds OK and Cancel in this panel by their text, and enableOkButton needs
		// the panel, so it must exist before the listener and setText below.
		m_buttonPanel = new ButtonPanel(6);

		// The listener is added before the prefill, so setText fires insertUpdate and
		// enableOkButton; for a project rename the prefilled current name matches itself, so OK
		// starts disabled.
		m_projectName.getDocument()
				.addDocumentListener(new MyDocumentListener());

		// setting the default value for text field.
		if (m_uiProperties != null && m_uiProperties.getActionType().equalsIgnoreCase(
				rb.getString("common.project.actionType.txt"))) {
			m_projectName.setText(m_uiProperties.getCurrentProjectName());
		} else if (m_uiProperties != null && m_uiProperties.getActionType().equalsIgnoreCase(
				rb.getString("common.env.actionType.txt"))) {
			// Environment renames prefill with the node name rather than the current project name.
			m_projectName.setText(m_uiProperties.getNodeName());
		}

		mainPanel.add(m_buttonPanel, BorderLayout.SOUTH);
		// register the button listeners
		registerBtns();
	}

	private void registerBtns() {

		List buttons = m_buttonPanel.getButtons();

		for (int i = 0; i < buttons.size(); i++) {
			JButton button = (JButton) buttons.get(i);

			// Matching ignores case, and a button whose text equals neither constant gets no
			// listener.
			if (button.getText().equalsIgnoreCase(ButtonPanel.OK)) {
				button.addActionListener(new ActionListener() {
					public void actionPerformed(final ActionEvent e) {
						doDefaultButtonAction(e, false);
					}
				});
			}
			if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL)) {
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Cancel only disposes the window; no server call is made.
						getApplicationWindow().dispose();
					}
				});
			}
		}
	}

	/**
	 * Checks run in order: empty text, then SASName validity of the trimmed text, then sameness
	 * with the current project name; each of the first two shows a dialog on the enclosing JDialog
	 * and returns false.
	 */
	public boolean validateData() {

		// The cast assumes the panel sits inside a JDialog.
		JDialog renameDialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());

		// Text made only of spaces passes this check and is then judged by SASName in its trimmed
		// form, which is empty.
		if (m_projectName.getText() == null || m_projectName.getText().length() == 0) {

			GenericOptionPane.showMessageDialog(renameDialog, rb
					.getString("CopyScreen.invalidName.txt"), rb
					.getString("Screen.error.title.txt"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		if (!SASName.isNameValid(m_projectName.getText().trim())) {
			GenericOptionPane.showMessageDialog(renameDialog, rb
					.getString("CopyScreen.invalidName.txt"), rb
					.getString("Screen.error.title.txt"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// The comparison ignores case and uses the trimmed text. It fails without a message,
		// as enableOkButton usually keeps OK disabled in this case.
		if (m_projectName.getText().trim().equalsIgnoreCase(
				m_uiProperties.getCurrentProjectName())) {
			return false;
		}

		return true;
	}

	@Override
	protected void doAction() {

		// Nothing happens unless validation passes; each branch then checks, disposes the dialog
		// and queues the rename on the busy window.
		if (validateData()) {
			NewBusyIndicatorWindow busyWindow = null;
			// look for an enclosing Dialog or Frame to host the busy indicator
			final JDialog renameScreenDialog = (JDialog) SwingUtilities.getWindowAncestor(mainPanel);
			// The busy window is hosted by the nearest Dialog or Frame found by walking
			// getParent() up from the parent component in the properties, not by the rename
			// dialog, which is disposed before the work runs.
			Container parent = (Container) m_uiProperties.getParentComponent();
			while (busyWindow == null) {
				if (parent instanceof Dialog) {
					busyWindow = new NewBusyIndicatorWindow((Dialog) parent);
					break;
				} else if (parent instanceof Frame) {
					busyWindow = new NewBusyIndicatorWindow((Frame) parent);
					break;
				} else
					parent = parent.getParent();
			}
			if (busyWindow == null) {
				renameScreenDialog
						.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			if (m_uiProperties.getActionType().equalsIgnoreCase(
					rb.getString("common.project.actionType.txt"))) {
				try {

					boolean isProjectExists = true;
					// A true result means the current project is locked, and a message has already
					// been shown; returning here keeps the rename dialog open so the user can try
					// again.
					isProjectExists = checkIfProjectExists(m_projectName.getText(), true);
					if (isProjectExists) {
						return;
					}

					// The confirmation message uses the raw text, while the rename call below
					// trims it.
					final String newProjectName = m_projectName.getText();
					String[] args = { newProjectName };

					// display warning dialog before renaming
					String[] buttonString = {
							rb.getString("RenameScreen.RenameButton.txt"),
							rb.getString("CopyScreen.cancelButton.txt") };

					String message = MessageFormat.format(rb
							.getString("RenameScreen.project.txt"), args);
					int option = -2;

					// Closing the option dialog with the window control returns
					// JOptionPane.CLOSED_OPTION (-1), which, like Cancel at index 1, leaves the
					// rename dialog open and renames nothing.
					option = JOptionPane.showOptionDialog(renameScreenDialog,
							message, rb
									.getString("RenameScreen.projectTitle.txt"),
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE, null, buttonString,
							buttonString[0]);
					// Index 0 is the Rename entry in buttonString, and only that choice goes on
					// with the rename.
					if (option == 0) {
						// close the rename screen window
						renameScreenDialog.dispose();
						// run reads the text field again after the dialog has been disposed; the
						// component and its text remain reachable.
						CodeExecutor e = new CodeExecutor()
						{							
							public void run() throws Exception
							{
								try
								{
									// Passes the source environment (an empty string when none is
									// set), the old project name and the trimmed new name.
									adapter.rename(getSourceEnvName(),
											m_uiProperties.getCurrentProjectName(),
											m_projectName.getText().trim());				
								} catch (ForecastingSessionException e)
								{
									logger.debug("Exception encountered", e);
									String[] args = { m_uiProperties
											.getCurrentProjectName() };
									// A session error shows the exception's own message, while an
									// authorization error below shows the formatted rename-error
									// text; both use the disposed dialog as parent.
									if (!PluginErrorHandler.handleException(e))
										GenericOptionPane.showErrorDialog(renameScreenDialog, e
												.getLocalizedMessage(), Utils
												.getResourceString(rb,
														"Screen.error.title.txt"), e);
								} 
								catch (ForecastingAuthorizationException e)
								{
									logger.debug("Exception encountered", e);
									String[] args = { m_uiProperties
											.getCurrentProjectName() };
									if (!PluginErrorHandler.handleException(e))
										GenericOptionPane.showErrorDialog(renameScreenDialog,
												MessageFormat.format(rb
														.getString("RenameScreen.renameError.txt"),
														args), Utils
														.getResourceString(rb,
																"Screen.error.title.txt"), e);									
								}
							}
						};
						if (busyWindow != null)
						{
							// The executor goes to the busy window as the last argument of
							// setBusy, along with a title and a busy message.
							busyWindow.setBusy(
									true,
									rb
											.getString("RenameScreen.projectInUseTitle.txt"),
									rb
											.getString("BusyStateIndicator.rename.txt"), 
											null, false,-1,-1,e);
						}
						else
						{
							renameScreenDialog.setCursor(Cursor
									.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						}
					} // end of validating warning dialog
				} // end of try block
				catch (ForecastingSessionException e) {
					// These catches cover the lock check and the dialogs before the executor is
					// queued; failures inside run are handled within run.
					logger.debug("Exception encountered", e);
					String[] args = { m_uiProperties.getCurrentProjectName() };
					if (!PluginErrorHandler.handleException(e))
						GenericOptionPane.showErrorDialog(renameScreenDialog,
								MessageFormat.format(rb
										.getString("RenameScreen.renameError.txt"),
										args), Utils.getResourceString(rb,
										"Screen.error.title.txt"), e);
				}	catch (SMCPluginException exp) {
					logger.debug("Exception encountered", exp);
					String[] args = { m_uiProperties.getCurrentProjectName() };
					// Plugin errors skip PluginErrorHandler and show the exception's message and
					// cause without a parent window.
					GenericOptionPane.showErrorDialog(exp.getMessage(),
							rb.getString("Screen.error.title.txt"), exp.getCause());
				}
				
			}
			else if (m_uiProperties.getActionType().equalsIgnoreCase(
					rb.getString("common.env.actionType.txt"))) {
				// Environment names are trimmed both for the existence check and for the rename.
				// The project branch trims the text only for the rename call.
				try {

					boolean isEnvExists = true;
					// A true result means the environment is in use or the name clashes; each case
					// has already shown its own dialog, so returning keeps the rename dialog open.
					isEnvExists = checkIfEnvironmentExists(m_projectName.getText().trim());
					if (isEnvExists) {
						return;
					}
					// close the rename screen window
					renameScreenDialog.dispose();
					// Unlike the project branch, no confirmation is asked; the rename passes null
					// first and the node name as the old name.
					CodeExecutor run = new CodeExecutor()
					{
						public void run() throws Exception
						{
							try { 
							    adapter.renameEnvironment(
									null,
									m_uiProperties.getNodeName(),
									m_projectName.getText().trim());
							} catch (ForecastingAuthorizationException e)
							{
								logger.debug("Exception encountered", e);
								String[] args = { m_uiProperties
										.getNodeName() };
								if (!PluginErrorHandler.handleException(e))
									GenericOptionPane.showErrorDialog(renameScreenDialog,
											MessageFormat.format(rb
													.getString("RenameScreen.renameEnvironment.error.txt"),
													args), Utils
													.getResourceString(rb,
															"Screen.error.title.txt"), e);											
							}
							catch (ForecastingSessionException e) {
										logger.debug("Exception encountered", e);
										String[] args = { m_uiProperties
												.getNodeName() };
										if (!PluginErrorHandler.handleException(e))
											GenericOptionPane.showErrorDialog(renameScreenDialog,
													MessageFormat.format(rb
															.getString("RenameScreen.renameEnvironment.error.txt"),
															args), Utils
															.getResourceString(rb,
																	"Screen.error.title.txt"), e);											
									}	
										catch(Exception e)
										{
								// This catch-all reports any other exception from
								// renameEnvironment in the same way as the two typed catches.
								logger.debug("Exception encountered", e);
								String[] args = { m_uiProperties.getNodeName() };
								if (!PluginErrorHandler.handleException(e))
									GenericOptionPane.showErrorDialog(renameScreenDialog,
											MessageFormat.format(rb
												.getString("RenameScreen.renameEnvironment.error.txt"),
												args),Utils.getResourceString(rb,
																"Screen.error.title.txt"), e);	
										
										}									
							}											
					};
					if (busyWindow != null)
					{
						busyWindow.setBusy(
								true,
								rb
										.getString("RenameScreen.environmentInUse.title.txt"),
								rb
										.getString("BusyStateIndicator.renameEnv.txt"), 
										null, false,-1,-1,run);
					}
					else
					{
						renameScreenDialog.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}

				} // end of try block
				catch (ForecastingSessionException e) {
					// Only ForecastingSessionException from the checks is caught here; any other
					// exception leaves doAction.
					logger.debug("Exception encountered", e);
					String[] args = { m_uiProperties.getNodeName() };
					if (!PluginErrorHandler.handleException(e))
						GenericOptionPane.showErrorDialog(renameScreenDialog,
								MessageFormat.format(rb
										.getString("RenameScreen.renameEnvironment.error.txt"),
										args), Utils.getResourceString(rb,
										"Screen.error.title.txt"), e);											
				}
			} // end of else..
		} // end of if validateData
	}

	/**
	 * doAction and the helpers use this panel to find the enclosing JDialog.
	 */
	public Component getViewComponent() {

		return mainPanel;
	}

	/**
	 * Does nothing.
	 */
	@Override
	protected void init() {

	}

	/**
	 * Loads the current project's description from the source environment, with true as the third
	 * argument, and returns true after an error dialog only when the description exists and is
	 * locked; a null description counts as not locked.
	 */
	private boolean checkIfProjectExists(String newProjectName, boolean showConfirmDialog)
	throws ForecastingSessionException, SMCPluginException {

       final JDialog renameScreenDialog = (JDialog) SwingUtilities.getWindowAncestor(mainPanel);

		// The message names the current project, not the new name.
		String[] args = { getProjectName() };

		String message = MessageFormat.format(rb
				.getString("RenameScreen.projectInUse.txt"), args);

			final ProjectDescription desc = adapter.getProjectDescription(getSourceEnvName(), getProjectName(), true);        
				if( desc != null && desc.isLocked())
				{
					GenericOptionPane.showMessageDialog(
							renameScreenDialog,
							message,
							rb.getString("Screen.error.title.txt"),
							JOptionPane.ERROR_MESSAGE);
					return true;
				}
		
		return false;
	}

	/**
	 * Three checks run in order, and each shows its own dialog and returns true: the environment
	 * named by getCurrentProjectName is in use, the new name equals that name ignoring case, or
	 * the new name matches an entry of the array loaded at construction.
	 */
	private boolean checkIfEnvironmentExists(String newEnvName) throws ForecastingSessionException {
		final JDialog renameScreenDialog = (JDialog) SwingUtilities.getWindowAncestor(mainPanel);

		Object in_use = null;

		in_use = adapter.checkIfEnvInUse(m_uiProperties
				.getCurrentProjectName());

			
		if (((Boolean) in_use).booleanValue() != false) {
			String[] error_message = { m_uiProperties.getCurrentProjectName() };
			String message = MessageFormat.format(rb
					.getString("Screen.error.environmentLocked.message.txt"),
					error_message);

			GenericOptionPane.showMessageDialog(
					renameScreenDialog, message,
					rb.getString("Screen.error.title.txt"),
					JOptionPane.ERROR_MESSAGE);
			return true;
		}

		// in this case the new name conflicts with this environment's name
		if (newEnvName.equalsIgnoreCase(m_uiProperties
				.getCurrentProjectName())) {
			GenericOptionPane.showMessageDialog(
					renameScreenDialog,
					rb.getString("RenameScreen.duplicateEnvironment.message.txt"),
					rb.getString("Screen.error.title.txt"),
					JOptionPane.WARNING_MESSAGE);
			return true;
		}

		// in this case the new name conflicts with another existing environment
		// name
		for (int i = 0; i < m_envDescription.length; i++) {

			// The match ignores case; with an entry "Retail", a new name "RETAIL" returns true and
			// shows the environment-in-use message.
			if (m_envDescription[i].getName().equalsIgnoreCase(newEnvName)) {
				GenericOptionPane.showMessageDialog(
						renameScreenDialog,
						rb.getString("RenameScreen.environmentInUse.message.txt"),
						rb.getString("Screen.error.title.txt"),
						JOptionPane.WARNING_MESSAGE);
				return true;
			}
		}
		return false;

	}

	/**
	 * This screen has no destination environment, so it returns null.
	 */
	public List getDestinationEnvName() {

		return null;
	}

	public String getSourceEnvName() {

		// Falls back to an empty string, so this method never returns null.
		if (m_uiProperties.getEnvironmentName() != null) {
			return m_uiProperties.getEnvironmentName();
		} else
			return "";
	}

	public String getProjectName() {

		return m_uiProperties.getCurrentProjectName();
	}

	/**
	 * Used by the constructor, which stores the adapter's array as it is.
	 */
	public EnvironmentDescription[] getEnvironmentDescriptions() throws SMCPluginException {

		EnvironmentDescription[] environments = null;

			environments = adapter.getEnvironmentDescriptions();		
		return environments;
	}

	/*
	 * Enables the ok button, if project name is not empty and current name is 
	 * not same as old name.
	 */
	public void enableOkButton() {

		// Emptiness is judged on the trimmed text, but sameness uses the raw text: " Sales"
		// enables OK when the current name is "Sales", and validateData then rejects it because
		// its trimmed form matches.
		if (m_projectName.getText() != null
				&& m_projectName.getText().trim().length() != 0
				&& !m_projectName.getText().equalsIgnoreCase(
						m_uiProperties.getCurrentProjectName())) {
			m_buttonPanel.getButton(ButtonPanel.OK).setEnabled(true);
		} else {
			m_buttonPanel.getButton(ButtonPanel.OK).setEnabled(false);
		}
	}

	
    /**
     * Re-evaluates OK on every insert and remove, so typing, deleting and setText all keep the
     * button state current.
     */
    class MyDocumentListener implements DocumentListener 
    {
      public void insertUpdate(DocumentEvent e) 
      {                                      
    	  enableOkButton();
      }
      
      public void removeUpdate(DocumentEvent e) 
      {                                         
    	  enableOkButton();
      }
    
      public void changedUpdate(DocumentEvent e) 
      {
        //Plain text components don't fire these events.
      }            
    } // end of MyDocumentListener
	} // end of RenameScreen
