/*
 * Builds the screen that copies the current project into a chosen environment under a new name,
 * then runs the copy through the adapter. The constructor loads the environment descriptions,
 * suggests a free name for the selected destination and wires the OK and Cancel buttons. doAction
 * runs a fixed sequence: validate the name, confirm, and, when the hosts differ, collect archive
 * paths through CrossServerDialog. It then disposes the dialog and runs adapter.copy, either in a
 * busy window or on the current thread. The fields newName, toProceed and the two cross-server
 * locations are written by listeners and read by doAction.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.CrossServerDialogAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.SourceDestinationPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.Utils;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.interfaces.ProjectInterface;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;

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

/**
 * The <code>CopyScreen</code> copies the current project, under a name the
 * user chooses, to one of the environments (its own included). A copy to an
 * environment on another host goes through the cross-server dialog, which
 * asks for the archive locations on both hosts.
 */
public class CopyScreen extends AbstractPluginScreen implements ProjectInterface
{
	private static Logger logger = Logger.getLogger(CopyScreen.class);

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");

	private JPanel mainPanel;

	private SourceDestinationPanel m_srcDestPanel;

	private ButtonPanel m_buttonPanel;

	/**
	 * Supplies the source environment, current project name and parent component. Its table also
	 * receives the host names that the cross-server dialog is built from.
	 */
	ScreenProperties screenProperties = null;

	/**
	 * Set only when the cross-server dialog's OK fires. doAction resets both locations to null on
	 * each run, so a same-host copy passes nulls.
	 */
	String crossServerarchiveLoc = null;

	String crossServerremoteLoc = null;

	/** The name suggested for the copy in the chosen destination. */
	String newName = null;

	/**
	 * Read once in the constructor and never refreshed. Later lookups and the destination list see
	 * only these environments.
	 */
	EnvironmentDescription[] m_envDescription = null;

	/**
	 * Reset to true at the start of each doAction. The cross-server listener sets it to false on
	 * any command other than OK, which stops the copy.
	 */
	boolean toProceed = true;

	public CopyScreen(PluginAdapter plugin, ScreenProperties uiProp) throws SMCPluginException
	{
		super(plugin);
		screenProperties = uiProp;
		m_envDescription = adapter.getEnvironmentDescriptions();
		createUI();
		setResizeable(false);
		setTitle(Utils.getResourceString(rb, "CopyScreen.title.txt"));
	}

	private void createUI() throws SMCPluginException
	{
		mainPanel = new JPanel(new BorderLayout(0, 0));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
		JLabel mainLabel = new JLabel(Utils.getResourceString(rb, "CopyScreen.mainLabel.txt"));
		// The panel must exist before getNewProjectName runs, because checkIfProjectExists asks it
		// for the destination environment.
		m_srcDestPanel = new SourceDestinationPanel(SourceDestinationPanel.MULTIPLE_WORKSPACE_SERVERS, this);
		m_buttonPanel = new ButtonPanel(6);
		newName = getNewProjectName();
		m_srcDestPanel.setProjectName(newName);
		GridBag.addTo(mainPanel, mainLabel, 0, 0, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		GridBag.addTo(mainPanel, m_srcDestPanel, 0, 1, 2, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 0, 6, 0));
		// A new destination gets a new suggestion, unless the user has typed a name of his own.
		m_srcDestPanel.addDestinationActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try {
					String suggestion = getNewProjectName();
					// Compares against the previous suggestion, ignoring case. For example, if the
					// field still reads "Sales_1" from the last suggestion, it is replaced; a name
					// the user typed is kept.
					if (m_srcDestPanel.getProjectName().equalsIgnoreCase(newName))
						m_srcDestPanel.setProjectName(suggestion);
					// Updated even when the field was left alone, so the next destination change
					// compares against the latest suggestion.
					newName = suggestion;
				} catch (SMCPluginException exp) {
					GenericOptionPane.showErrorDialog(exp.getMessage(), rb.getString("Screen.error.title.txt"), exp.getCause());
				}
			}
		});
		GridBag.addTo(mainPanel, new JSeparator(SwingConstants.HORIZONTAL), 0, 2, 2, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
		GridBag.addTo(mainPanel, m_buttonPanel, 0, 3, 3, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
		registerBtns();
	}

	private void registerBtns()
	{
		// Buttons are matched by text against the ButtonPanel constants; a button matching neither
		// gets no listener here.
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
						getApplicationWindow().dispose();
					}
				});
			}
		}
	}

	/**
	 * The name must be a valid name and free in the destination environment.
	 */
	public boolean validateData() throws SMCPluginException
	{
		// Assumes the view sits in a JDialog; the cast fails for any other window.
		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
		String name = m_srcDestPanel.getProjectName();
		// A blank name gets a warning, while a syntactically invalid one gets an error. Both
		// checks work on the trimmed text, which is also what doAction copies to.
		if (name == null || name.trim().equals(""))
		{
			GenericOptionPane.showMessageDialog(dialog, rb.getString("CopyScreen.invalidName.txt"),
					rb.getString("Screen.error.title.txt"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (!SASName.isNameValid(name.trim()))
		{
			GenericOptionPane.showMessageDialog(dialog, rb.getString("CopyScreen.invalidName.txt"),
					rb.getString("Screen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (checkIfProjectExists(name.trim()))
		{
			GenericOptionPane.showMessageDialog(dialog,
					MessageFormat.format(rb.getString("CopyScreen.duplicate1.txt"), new Object[] { name.trim() }),
					rb.getString("Screen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
			// After a duplicate, the field falls back to the last suggestion computed for the
			// current destination.
			m_srcDestPanel.setProjectName(newName);
			return false;
		}
		return true;
	}

	/**
	 * False only when both environments are known and on the same host.
	 */
	private boolean isCrossServer()
	{
		EnvironmentDescription src = getEnvironmentDescription(getSourceEnvName());
		EnvironmentDescription dest = getEnvironmentDescription(m_srcDestPanel.getDestinationEnvName());
		// An unknown environment on either side makes src or dest null, which counts as
		// cross-server. Only two known environments with equal host names give false.
		return src == null || dest == null || !src.getHostName().equals(dest.getHostName());
	}

	public EnvironmentDescription getEnvironmentDescription(String envName)
	{
		// The null check in the loop condition makes a missing array return null. The first
		// case-insensitive name match wins.
		for (int i = 0; m_envDescription != null && i < m_envDescription.length; i++)
		{
			if (m_envDescription[i].getName().equalsIgnoreCase(envName))
				return m_envDescription[i];
		}
		return null;
	}

	protected void doAction()
	{
		toProceed = true;
		boolean isDataValidated = false;
		try {
			isDataValidated = validateData();
		} catch (SMCPluginException exp) {
			GenericOptionPane.showErrorDialog(exp.getMessage(), rb.getString("Screen.error.title.txt"), exp.getCause());
		}
		// If validation threw, the error has been shown and the flag is still false, so doAction
		// stops here.
		if (!isDataValidated)
			return;

		final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
		String[] args = { getSourceEnvName(), m_srcDestPanel.getDestinationEnvName() };
		String[] buttonString = { rb.getString("CopyScreen.copyButton.txt"), rb.getString("CopyScreen.cancelButton.txt") };
		int answer = GenericOptionPane.showOptionDialog(dialog,
				MessageFormat.format(rb.getString("CopyScreen.copyConfirmation.txt"), (Object[]) args),
				rb.getString("CopyScreen.copyProjectTitle"), JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE, null, buttonString, buttonString[0]);
		// Only index 0, the copy button, continues.
		if (answer != 0)
			return;

		crossServerarchiveLoc = null;
		crossServerremoteLoc = null;
		if (isCrossServer())
		{
			Hashtable table = screenProperties.getScreenProperties();
			EnvironmentDescription srcDesc = getEnvironmentDescription(getSourceEnvName());
			EnvironmentDescription destDesc = getEnvironmentDescription(m_srcDestPanel.getDestinationEnvName());
			// Host names are removed when unknown, so a host from an earlier attempt is not left
			// in the shared table.
			if (srcDesc != null)
				table.put(ScreenProperties.srchostname, srcDesc.getHostName());
			else
				table.remove(ScreenProperties.srchostname);
			if (destDesc != null)
				table.put(ScreenProperties.desthostname, destDesc.getHostName());
			else
				table.remove(ScreenProperties.desthostname);
			CrossServerDialogAction action = new CrossServerDialogAction(adapter, screenProperties);
			final CrossServerDialog crossServerDialog = action.getScreen();
			// Records both paths on OK; any other action command, such as Cancel, clears
			// toProceed.
			crossServerDialog.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (e.getActionCommand().equals(ButtonPanel.OK)) {
						crossServerarchiveLoc = crossServerDialog.getSourcePath();
						crossServerremoteLoc = crossServerDialog.getDestPath();
					} else {
						toProceed = false;
					}
				}
			});
			action.actionPerformed(getActionEvent());
			// toProceed is read as soon as actionPerformed returns. It stops the copy only if the
			// dialog's Cancel has reached the listener by then.
			if (!toProceed)
				return;
		}

		// Every value the copy needs is captured here, before the dialog is disposed, so run never
		// reads the panel or the mutable fields.
		final String projectName = getProjectName();
		final String sourceEnv = getSourceEnvName();
		final String destEnv = m_srcDestPanel.getDestinationEnvName();
		final String targetName = m_srcDestPanel.getProjectName().trim();
		final String archiveLoc = crossServerarchiveLoc;
		final String remoteLoc = crossServerremoteLoc;
		// The busy window is built from the parent component, not from this dialog, which is
		// disposed on the next line before the copy starts.
		NewBusyIndicatorWindow busyWindow = createBusyWindow();
		dialog.dispose();
		CodeExecutor process = new CodeExecutor()
		{
			public void run()
			{
				try {
					adapter.copy(sourceEnv, projectName, destEnv, targetName, "Copy", archiveLoc, remoteLoc, targetName, false);
				} catch (Exception e) {
					logger.debug("Exception encountered", e);
					GenericOptionPane.showErrorDialog(dialog,
							MessageFormat.format(rb.getString("CopyScreen.copyError.txt"), new Object[] { projectName }),
							Utils.getResourceString(rb, "CopyScreen.smcTitle.txt"), e);
				}
			}
		};
		// With a busy window, the process is handed to setBusy. Without one, it runs on the
		// calling thread under a wait cursor that is restored in finally.
		if (busyWindow != null)
		{
			busyWindow.setBusy(true, rb.getString("CopyScreen.copyProjectTitle"),
					rb.getString("BusyStateIndicator.copy.txt"), null, false, -1, -1, process);
		}
		else
		{
			dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				process.run();
			} catch (Exception e) {
				// run already catches its own exceptions, so this only catches what escapes that
				// handler.
				logger.debug("Exception encountered", e);
			} finally {
				dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/** The busy window over the first frame or dialog that holds the screen's parent component. */
	private NewBusyIndicatorWindow createBusyWindow()
	{
		Object parentComponent = screenProperties.getParentComponent();
		// A null or non-Container parent leaves no window to search, and doAction falls back to
		// the synchronous path.
		Container parent = parentComponent instanceof Container ? (Container) parentComponent : null;
		while (parent != null)
		{
			// Ancestors are walked upward from the parent; at each level Dialog is tested before
			// Frame.
			if (parent instanceof Dialog)
				return new NewBusyIndicatorWindow((Dialog) parent);
			if (parent instanceof Frame)
				return new NewBusyIndicatorWindow((Frame) parent);
			parent = parent.getParent();
		}
		return null;
	}

	public Component getViewComponent()
	{
		return mainPanel;
	}

	protected void init()
	{
	}

	/** Every environment; a project can be copied within its own. */
	public List getDestinationEnvName()
	{
		List servers = new ArrayList();
		if (m_envDescription != null)
		{
			for (int i = 0; i < m_envDescription.length; i++)
				servers.add(m_envDescription[i].getName());
		}
		// With no environments, a single blank entry is returned, so the list is never empty.
		if (servers.isEmpty())
			servers.add(" ");
		return servers;
	}

	public String getSourceEnvName()
	{
		// Never returns null.
		return screenProperties.getEnvironmentName() != null ? screenProperties.getEnvironmentName() : "";
	}

	public String getProjectName()
	{
		return screenProperties.getCurrentProjectName();
	}

	/**
	 * The project's name when the destination has no project of that name,
	 * else the name with the first free "_1", "_2" ... appended.
	 */
	private String getNewProjectName() throws SMCPluginException
	{
		String base = getProjectName();
		String candidate = base;
		// Uses the default locale, so large counters may be grouped; in an English locale, 1000
		// gives "_1,000".
		NumberFormat formatter = NumberFormat.getInstance();
		// Each pass asks the adapter about one candidate, with no upper bound. For example, if
		// "Sales" and "Sales_1" exist in the destination, the loop stops at "Sales_2".
		for (int counter = 1; checkIfProjectExists(candidate); counter++)
			candidate = base + "_" + formatter.format(counter);
		return candidate;
	}

	private boolean checkIfProjectExists(String projectName) throws SMCPluginException
	{
		// Looks the name up in whichever destination the panel currently selects; adapter
		// exceptions propagate to the caller.
		ProjectDescription description = adapter.getProjectDescription(m_srcDestPanel.getDestinationEnvName(), projectName);
		return description != null;
	}
}
