/*
 * Shows a Swing screen that moves the current project from its source environment to another
 * environment picked in a source/destination panel. The constructor loads the environment
 * descriptions from the adapter, builds the panel and suggests a destination name that is not
 * taken yet. The OK button hands off to the inherited doDefaultButtonAction. doAction then
 * validates the input, asks for confirmation and runs adapter.move inside a CodeExecutor given to
 * a busy window. When the source and destination hosts differ, a cross-server dialog runs first
 * and stores archive paths in shared fields. A non-OK answer there clears toProceed, so no move
 * starts.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.CrossServerDialogAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.SourceDestinationPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.Utils;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.interfaces.ProjectInterface;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

//************************************************************************************
/**
 * The <code>MoveScreen</code> class is responsible for
 * moving the selected project to a different environment.The
 * restriction:- <br> 1> cannot move to the same environment.<br> 2> cannot
 * replace a project without renaming the destination project.<br>
 */
public class MoveScreen extends AbstractPluginScreen implements
		ProjectInterface
{

	/**
	 * Used only to log move failures at debug level before the error dialog is shown.
	 */
	private static Logger logger = Logger.getLogger(MoveScreen.class);

	// *****************************************
	// Member variables
	// *****************************************
	private JPanel mainPanel;

	// The dialog source destination panel

	private SourceDestinationPanel m_srcDestPanel;

	// button panel

	private ButtonPanel m_buttonPanel;

	// The dialog label

	private JLabel m_copyScreenLabel = null;

	// We need the resource bundle for this screen to look up strings

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");

	// The screenProperties object

	ScreenProperties screenProperties = null;

	/**
	 * Source archive path from the cross-server dialog. It is set only when that dialog reports OK
	 * and is passed to the cross-host move.
	 */
	String crossServerarchiveLoc = null;

	String crossServerremoteLoc = null;

	/**
	 * Last suggested destination name. The destination listener compares the field against it to
	 * tell whether the user has typed a name of their own.
	 */
	String newName = null;

	/**
	 * Loaded once in the constructor. The lookup methods loop over it directly, while
	 * getDestinationEnvName falls back to a blank entry when it is null.
	 */
	EnvironmentDescription[] m_envDescription = null;
	
	/**
	 * Reset to true at the start of each doAction and cleared by the cross-server dialog's
	 * listener on any non-OK command.
	 */
	boolean toProceed = true;

	public MoveScreen(PluginAdapter plugin) throws SMCPluginException
	{
		this(plugin, null);
	}
	public MoveScreen(PluginAdapter plugin, ScreenProperties uiProp)
			throws SMCPluginException
	{
		super(plugin);
		screenProperties = uiProp;
		// Must run before createUI, because building the panel and suggesting a name both read the
		// environments and screenProperties.
		m_envDescription = getEnvironmentDescriptions();
		createUI();
		setResizeable(false);
		setTitle(Utils.getResourceString(rb, "MoveScreen.title.txt"));
	}

	// *************************************************
	// create the UI
	// *************************************************

	private void createUI() throws SMCPluginException
	{
		mainPanel = new JPanel(new BorderLayout(0, 0));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
		m_copyScreenLabel = new JLabel(Utils.getResourceString(rb,
				"MoveScreen.mainLabel.txt"));
		m_srcDestPanel = new SourceDestinationPanel(2,this);
		m_srcDestPanel.setProjectName(this.getProjectName());
		m_buttonPanel = new ButtonPanel(6);
		// Must come after the panel exists, since the existence checks ask the panel for its
		// destination environment. The next line replaces the plain project name set just above
		// with this suggestion.
		newName = getNewProjectName();
		m_srcDestPanel.setProjectName(newName);
		GridBag.addTo(mainPanel, m_copyScreenLabel, 0, 0, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		GridBag.addTo(mainPanel, m_srcDestPanel, 0, 1, 2, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6,
						0, 6, 0));
		// When the destination changes, the suggestion is recomputed for the new environment. The
		// field is overwritten only if it still holds the old suggestion, ignoring case. For
		// example, "Sales_1" becomes "Sales" when the new environment has no "Sales", but a name
		// the user typed, such as "Q1", is kept.
		m_srcDestPanel.addDestinationActionListener(new ActionListener(){
			
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try {
					String suggestion = getNewProjectName();
					if(m_srcDestPanel.getProjectName().equalsIgnoreCase(newName)){
						m_srcDestPanel.setProjectName(suggestion);
					}
					newName = suggestion;
				} catch (SMCPluginException exp) {
					GenericOptionPane.showErrorDialog(exp.getMessage(), rb.getString("Screen.error.title.txt"), exp.getCause());
				}
				
			}});
		GridBag.addTo(mainPanel, new JSeparator(SwingConstants.HORIZONTAL), 0,
				2, 2, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
		GridBag.addTo(mainPanel, m_buttonPanel, 0, 3, 3, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
		registerBtns();
	}

	private void registerBtns()
	{
		// Buttons are matched by their visible text, ignoring case, so only buttons labelled as
		// ButtonPanel.OK or ButtonPanel.CANCEL get listeners.
		List buttons = m_buttonPanel.getButtons();
		for (int i = 0; i < buttons.size(); i++)
		{
			JButton button = (JButton) buttons.get(i);
			if (button.getText().equalsIgnoreCase(ButtonPanel.OK))
			{
				button.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						doDefaultButtonAction(e, false);
					}
				});
			}
			if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL))
			{
				button.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Closes the whole window without moving anything.
						getApplicationWindow().dispose();
					}
				});
			}
		}
	}

	// *************************************************
	// validate the name of the project
	// *************************************************

	public boolean validateData() throws SMCPluginException
	{
		// The checks run in a fixed order: name present, valid SAS name once trimmed, not already
		// in the destination, source project not locked, and destination different from the
		// source. The first failure shows its own message and returns false.
		JDialog dialog = (JDialog) SwingUtilities
				.getWindowAncestor(getViewComponent());

		if ((m_srcDestPanel.getProjectName() != null)
				&& !m_srcDestPanel.getProjectName().equals(""))
		{

			// Validity is checked on the trimmed name, and the existence check below uses the
			// trimmed name too.
			if (!SASName.isNameValid(m_srcDestPanel.getProjectName().trim()))
			{
				GenericOptionPane.showMessageDialog(null, rb
						.getString("CopyScreen.invalidName.txt"), rb
						.getString("Screen.error.title.txt"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// The trimmed name is written back so that the move later uses the same name that was
			// checked.
			m_srcDestPanel.setProjectName(m_srcDestPanel.getProjectName().trim());

			if (checkIfProjectExists(m_srcDestPanel.getProjectName(),false))
			{
					GenericOptionPane.showMessageDialog(dialog,
							rb.getString("MoveScreen.duplicateName1.txt"), rb
									.getString("Screen.error.title.txt"),
							JOptionPane.ERROR_MESSAGE);
					// After a name clash, the field is reset to the last free suggestion so the
					// user has a name that can be used.
					m_srcDestPanel.setProjectName(newName);
					return false;
			
				}
			// Checks the source project, not the new name. checkIfProjectInUse shows its own
			// message when the project is locked.
			if(checkIfProjectInUse(getProjectName())){
				return false;
			}
			// Environment names are compared ignoring case. The source is "" when the properties
			// hold no environment name.
			if ( getSourceEnvName().equalsIgnoreCase(m_srcDestPanel.getDestinationEnvName())){

				GenericOptionPane.showMessageDialog(dialog,
						rb.getString("MoveScreen.sameEnvError.txt"), rb
								.getString("Screen.error.title.txt"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		}
		else
		{
			GenericOptionPane.showMessageDialog(dialog,
					rb.getString("CopyScreen.invalidName.txt"), rb
							.getString("Screen.error.title.txt"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
	/**
	 * Host names are compared with exact, case-sensitive equals, while environments are found by
	 * name ignoring case. If either description is missing, the move is treated as cross-server.
	 */
	private boolean isCrossServer()
	{
		EnvironmentDescription desc1 = getEnvironmentDescription(this
				.getSourceEnvName());
		EnvironmentDescription desc2 = getEnvironmentDescription(this
				.m_srcDestPanel.getDestinationEnvName());

		if (desc1 != null && desc2 != null)
		{
			if (desc1.getHostName().equals(desc2.getHostName()))
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		else
		{
			return true;
		}
	}
	/**
	 * Asks the adapter directly each time. The constructor keeps the result in m_envDescription.
	 */
	public EnvironmentDescription[] getEnvironmentDescriptions()
			throws SMCPluginException
	{
		EnvironmentDescription[] environments = null;
		environments = adapter.getEnvironmentDescriptions();
		return environments;
	}

	/**
	 * Returns the first description whose name matches ignoring case, or null when none matches.
	 */
	public EnvironmentDescription getEnvironmentDescription(String envName)
	{
		for (int i = 0; i < m_envDescription.length; i++)
		{
			if (m_envDescription[i].getName().equalsIgnoreCase(envName))
			{
				return m_envDescription[i];
			}
		}
		return null;
	}

	/**
	 * Returns the content path of the first environment whose name matches, or null when none
	 * matches.
	 */
	public String getEnvironmentLocation(String env)
	{
		for (int i = 0; i < m_envDescription.length; i++)
		{
			// This matches the whole environment name, ignoring case.
			if (m_envDescription[i].getName().equalsIgnoreCase(env))
			{
				return m_envDescription[i].getContentPath();
			}
		}
		return null;
	}
	protected void doAction()
	{
		// Cleared by a cancel in an earlier cross-server dialog, so it is set back to true on
		// every attempt.
		toProceed = true;
		boolean isDataValidated = false;
		try {
				isDataValidated = validateData();
			} catch (SMCPluginException exp) {
				// An exception during validation is shown as an error, and isDataValidated stays
				// false, so nothing is moved.
				GenericOptionPane.showErrorDialog(exp.getMessage(), rb.getString("Screen.error.title.txt"), exp.getCause());
			}
		if (isDataValidated) {
			final JDialog dialog = (JDialog) SwingUtilities
					.getWindowAncestor(getViewComponent());
			// The busy window needs a Dialog or Frame owner, so the loop below climbs the parent
			// chain from the screen's parent component until it finds one.
			Container parent = (Container) screenProperties
					.getParentComponent();
			NewBusyIndicatorWindow busyWindow = null;
			while (busyWindow == null)
			{
				if (parent instanceof Dialog)
				{
					busyWindow = new NewBusyIndicatorWindow((Dialog) parent);
					break;
				}
				else if (parent instanceof Frame)
				{
					busyWindow = new NewBusyIndicatorWindow((Frame) parent);
					break;
				}
				else
				{
					parent = parent.getParent();
				}
			}

			// The busy window is used when one was built; otherwise the wait cursor is shown on
			// the dialog.
			if (busyWindow == null)
			{
				dialog.setCursor(Cursor
						.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			}

			// Fills {0} with the source environment and {1} with the destination environment in
			// the confirmation text.
			String args[] = {getSourceEnvName(),m_srcDestPanel.getDestinationEnvName()};
			String buttonString[] = {rb.getString("MoveScreen.moveButton.txt"),rb.getString("CopyScreen.cancelButton.txt")};
			
			String message = MessageFormat.format(rb.getString("MoveScreen.moveConfirmation.txt"), args);
			int i = GenericOptionPane.showOptionDialog(dialog,message,rb.getString("MoveScreen.moveProjectTitle"),JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE,null,buttonString,buttonString[0]);

			// Only the first button (index 0) goes on with the move. Any other result cancels.
			if(i != 0){
				return;
			}
			else if (isCrossServer())
			{
				// The host names are put into the shared properties table, which is handed to
				// CrossServerDialogAction below.
				Hashtable table = screenProperties.getScreenProperties();
				table.put(ScreenProperties.srchostname, getEnvironmentDescription(
						getSourceEnvName()).getHostName());
				table.put(ScreenProperties.desthostname, getEnvironmentDescription(
						m_srcDestPanel.getDestinationEnvName()).getHostName());
				
				CrossServerDialogAction action = new CrossServerDialogAction(adapter,screenProperties);
				final CrossServerDialog crossServerDialog = action.getScreen();
				// On OK, the dialog's source and destination paths go into the archive fields; any
				// other command stops the move.
				crossServerDialog.addActionListener(new ActionListener(){
					
					public void actionPerformed(ActionEvent e)
					{
						if (e.getActionCommand().equals(ButtonPanel.OK)){
							setSrcArchiveLoc(crossServerDialog.getSourcePath());
							setDestArchiveLoc(crossServerDialog.getDestPath());
						}
						else{
							toProceed = false;
						}
						
					}});

				// toProceed is read right after this call, so only a value the listener sets
				// before the call returns has any effect.
				action.actionPerformed(getActionEvent());
				if (toProceed)
				{
					// The screen's dialog is closed before the move starts, but it is still passed
					// as the owner of any error dialog shown by the process.
					dialog.dispose();

					CodeExecutor process = new CodeExecutor(){

						public void run()
						{
							try {

								// The cross-host call passes the new name twice, with the archive
								// paths the cross-server dialog gave.
								adapter.move(getSourceEnvName(),
												screenProperties
														.getCurrentProjectName(),
												m_srcDestPanel
														.getDestinationEnvName(),
												m_srcDestPanel.getProjectName(),
												"Move",
												crossServerarchiveLoc,
												crossServerremoteLoc,
												m_srcDestPanel.getProjectName(),false);
								
							} catch (ForecastingSessionException e) {
								// Each catch logs the exception and shows the same move error,
								// with the current project name filling {0}. The general Exception
								// catch comes last so the specific types are handled first.
								logger.debug("Exception encountered", e);
								String args[] = {screenProperties.getCurrentProjectName()};
								GenericOptionPane.showErrorDialog(
										dialog,
										MessageFormat
												.format(rb
														.getString("MoveScreen.moveError.txt"),
														args),
										Utils
												.getResourceString(rb,
														"Screen.error.title.txt"),
										e);
							} catch (ForecastingProjectVersionException e) {
								logger.debug("Exception encountered", e);
								String args[] = {screenProperties.getCurrentProjectName()};
								GenericOptionPane.showErrorDialog(
										dialog,
										MessageFormat
												.format(rb
														.getString("MoveScreen.moveError.txt"),
														args),
										Utils
												.getResourceString(rb,
														"Screen.error.title.txt"),
										e);
							}catch (Exception e) {
								logger.debug("Exception encountered", e);
								String args[] = {screenProperties.getCurrentProjectName()};
								GenericOptionPane.showErrorDialog(
										dialog,
										MessageFormat
												.format(rb
														.getString("MoveScreen.moveError.txt"),
														args),
										Utils
												.getResourceString(rb,
														"Screen.error.title.txt"),
										e);
							}
						}
					};
					// setBusy is given the process together with the move title and message to
					// show while it runs.
					if (busyWindow != null)
					{
						busyWindow.setBusy(true, rb
								.getString("MoveScreen.moveProjectTitle"), rb
								.getString("BusyStateIndicator.move.txt"),
								null, false, -1, -1, process);
					}
					else
					{
						dialog.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
			}
			else
			{
				// Same host: no archive paths are needed, so null is passed for both locations.
				dialog.dispose();
				CodeExecutor process = new CodeExecutor()
				{

					public void run()
					{
						try
						{
							adapter.move(getSourceEnvName(), screenProperties.getCurrentProjectName(),m_srcDestPanel.getDestinationEnvName(), m_srcDestPanel.getProjectName(),"Move", null, null, m_srcDestPanel.getProjectName(),false);																																											
						}catch (ForecastingSessionException e) {
							logger.debug("Exception encountered", e);
							String args[] = {screenProperties.getCurrentProjectName()};
							GenericOptionPane.showErrorDialog(
									dialog,
									MessageFormat
											.format(rb
													.getString("MoveScreen.moveError.txt"),
													args),
									Utils
											.getResourceString(rb,
													"Screen.error.title.txt"),
									e);
						}catch (ForecastingProjectVersionException e) {
							logger.debug("Exception encountered", e);
							String args[] = {screenProperties.getCurrentProjectName()};
							GenericOptionPane.showErrorDialog(
									dialog,
									MessageFormat
											.format(rb
													.getString("MoveScreen.moveError.txt"),
													args),
									Utils
											.getResourceString(rb,
													"Screen.error.title.txt"),
									e);
						}catch (Exception e) {
							logger.debug("Exception encountered", e);
							String args[] = {screenProperties.getCurrentProjectName()};
							GenericOptionPane.showErrorDialog(
									dialog,
									MessageFormat
											.format(rb
													.getString("MoveScreen.moveError.txt"),
													args),
									Utils
											.getResourceString(rb,
													"Screen.error.title.txt"),
									e);
						}
					}
				};
				if (busyWindow != null)
				{
					busyWindow.setBusy(true, rb
							.getString("MoveScreen.moveProjectTitle"),
							rb.getString("BusyStateIndicator.move.txt"), null,
							false, -1, -1, process);
				}
				else
				{
					dialog.setCursor(Cursor
							.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
	}
	/**
	 * This panel is also where the dialog lookups start, through SwingUtilities.getWindowAncestor.
	 */
	public Component getViewComponent()
	{
		return mainPanel;
	}

	protected void init()
	{
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.screen.interfaces.ProjectInterface#getDestinationEnvName()
	 */

	public List getDestinationEnvName()
	{
		// Lists every environment except the current source, compared ignoring case. If no
		// descriptions were loaded, it returns a single blank entry.
		ArrayList servers = new ArrayList();

		if (m_envDescription != null)
		{
			for (EnvironmentDescription envdesc : m_envDescription)
			{
				if (!envdesc.getName().equalsIgnoreCase(screenProperties.getEnvironmentName()))
				{
					servers.add(envdesc.getName());
				}
			}
		}
		else
		{
			servers.add(new String(" "));
		}

		return servers;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.screen.interfaces.ProjectInterface#getSourceEnvName()
	 */

	public String getSourceEnvName()
	{
		// Returns "" instead of null, so callers can run equalsIgnoreCase on the result.
		if (screenProperties.getEnvironmentName() != null)
			return screenProperties.getEnvironmentName();
		return "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.screen.interfaces.ProjectInterface#getProjectName()
	 */

	public String getProjectName()
	{
		return screenProperties.getCurrentProjectName();
	}

	
	/**
	 * Keeps the current name if it is free in the destination; otherwise it appends "_" and a
	 * counter starting at 1 until a free name is found. For example, if "Sales" and "Sales_1" both
	 * exist, the result is "Sales_2". NumberFormat uses locale grouping, so 1000 becomes "1,000"
	 * in an English locale.
	 */
	private String getNewProjectName() throws SMCPluginException{
		String newProjectName = getProjectName();
		if(checkIfProjectExists(getProjectName(),true)){
			NumberFormat formatter = NumberFormat.getInstance();
			int counter = 1;
			 newProjectName = getProjectName()+"_"+formatter.format(counter);
			
			while(checkIfProjectExists(newProjectName,true)){
				
			counter++;
			newProjectName = getProjectName()+"_"+formatter.format(counter);
			
			}
		}
		return newProjectName;
	}
	
	/**
	 * Looks the name up in the destination environment the panel has selected. Any description
	 * that comes back counts as a clash.
	 */
	private boolean checkIfProjectExists(String newProjectName,boolean showConfirmDialog) throws SMCPluginException{
		JDialog dialog = (JDialog) SwingUtilities
		.getWindowAncestor(getViewComponent());
		
		ProjectDescription description = adapter
		.getProjectDescription(m_srcDestPanel.getDestinationEnvName(), newProjectName);
		if(description != null){
			return true;
		}
		else{
			return false;
		}
	}
	/**
	 * Uses the three-argument lookup in the source environment. A locked project triggers the
	 * in-use message with its name and returns true.
	 */
	private boolean checkIfProjectInUse(String projectName) throws SMCPluginException{
		
		JDialog dialog = (JDialog) SwingUtilities
		.getWindowAncestor(getViewComponent());
		
		ProjectDescription description = adapter
		.getProjectDescription(getSourceEnvName(), projectName,true);
		
		if(description != null && description.isLocked()){
				String args[] = {projectName};
				GenericOptionPane.showMessageDialog(dialog, 
						MessageFormat.format(rb.getString("MoveScreen.projectInUse.txt"), args),
						rb.getString("CopyScreen.smcTitle.txt"),
						JOptionPane.ERROR_MESSAGE);
				return true;
				
			}
		
		return false;
		
	}
	
	/**
	 * Set from the cross-server dialog's OK handling and read by the cross-host move.
	 */
	public void setSrcArchiveLoc(String path){
		crossServerarchiveLoc =path;
	}
	
	/**
	 * Holds the destination path from the cross-server dialog and is passed as the remote location
	 * to adapter.move.
	 */
	public void setDestArchiveLoc(String path){
		crossServerremoteLoc =path;
	}
}
