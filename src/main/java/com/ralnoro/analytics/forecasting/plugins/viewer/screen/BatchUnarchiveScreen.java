/*
 * Restores archived projects from a folder on the server into one environment, one archive at a
 * time. The location field starts at the environment's content path plus an archive folder suffix.
 * Typing a path (applied on focus loss or Enter) or picking a folder with the remote selector
 * reloads the table of archive files through the table component. On OK, doAction asks for
 * confirmation and stops if any selected project name already exists. Otherwise it closes the
 * dialog and runs each unarchive inside a CodeExecutor driven by a busy indicator window. The
 * isBrowsed and isTyped flags are shared by the text listeners and the browse action, and decide
 * when a text change must reload the table.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ArchiveTableModel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.CustomGlassPane;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.GenericTableComponent;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;
import com.ralnoro.analytics.timeseries.apvisual.WaitWindowActionHandler;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * The screen to perform batch unarchive in Forecast Server
 * 
 * 
 */

public class BatchUnarchiveScreen extends AbstractPluginScreen implements WaitWindowActionHandler {
	private static Logger logger = Logger.getLogger(BatchUnarchiveScreen.class);
	/**
	 * Supplies every label, message and the archive folder suffix used on this screen.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");

	private PluginAdapter adapter;
	private ScreenProperties properties;
	private JPanel mainPanel;
	private ButtonPanel buttonPanel;
	private GenericTableComponent tableComponent = null;
	private JButton btnBrowse;
	private JTextField txtLocation;
	/**
	 * Default location shown in the field, built once in the constructor.
	 */
	private String archiveLocation = null;

	/**
	 * Created in doAction the first time it runs; because the parent search only runs while this
	 * is null, later runs reuse the same window.
	 */
	NewBusyIndicatorWindow busyWindow = null;

	/**
	 * Volatile so that a write from waitCancelled is seen by the unarchive loop, which checks it
	 * before each item; nothing in this class sets it back to false.
	 */
	private volatile boolean isCancelled = false;

	/**
	 * True only while doBrowseButtonAction is setting the text, so the document listener can tell
	 * a browsed path from a typed one.
	 */
	private boolean isBrowsed = false;
	/**
	 * Set when the user edits a non-empty field; the focus and Enter handlers consume it to
	 * trigger one reload.
	 */
	private boolean isTyped = false;

	/**
	 * Unarchive Screen constructor
	 * 
	 * @param _adapter
	 *            plugin adapter
	 * @param uiProp
	 *            screen properties
	 * @throws SMCPluginException
	 */
	public BatchUnarchiveScreen(PluginAdapter _adapter, ScreenProperties uiProp) throws SMCPluginException {
		super(_adapter, uiProp);
		this.adapter = _adapter;
		this.properties = uiProp;

		// The content path and the suffix are joined by plain concatenation, with no separator
		// inserted.
		archiveLocation = adapter.getEnvironmentDescription(uiProp.getEnvironmentName()).getContentPath() + rb.getString("ArchiveScreen.archiveFolder.txt");

		setTitle(rb.getString("Batch.unarchive.txt"));

		// createUI must run first because registerBtns reads buttonPanel and btnBrowse, which
		// createUI creates.
		createUI();
		registerBtns();

	}

	/**
	 * Create the UI for unarchive. This screen will consists of a table with archived file name and the projects into. A text filed is also provided to
	 * type the the location from where the user wants to pick the archived files.
	 * 
	 * @throws SMCPluginException
	 */
	private void createUI() throws SMCPluginException {

		mainPanel = new JPanel(new BorderLayout(0, 0));
		mainPanel.setBorder(new EmptyBorder(9, 9, 9, 9));

		String info = rb.getString("BatchUnarchiveScreen.infoLabel.txt");
		// The node name fills placeholder {0} of the info message.
		String[] args = { properties.getNodeName() };
		JLabel archiveLabel = new JLabel(MessageFormat.format(info, args));

		tableComponent = new GenericTableComponent(4, adapter, this);

		JPanel locationPanel = new JPanel();

		JLabel lblLocation = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("BatchArchiveScreen.archiveLocation.label.txt")));
		lblLocation.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("BatchArchiveScreen.archiveLocation.label.txt")));

		txtLocation = new JTextField(archiveLocation);
		// Fixes the field's preferred and minimum width at 250 pixels and keeps its natural
		// height.
		txtLocation.setPreferredSize(new Dimension(250, txtLocation.getPreferredSize().height));
		txtLocation.setMinimumSize(new Dimension(250, txtLocation.getPreferredSize().height));
		
		lblLocation.setLabelFor(txtLocation);

		btnBrowse = new JButton(Util.getLabelWithoutMnemonic(rb.getString("BatchArchiveScreen.browseBtn.txt")));
		btnBrowse.setMnemonic(Util.getDisplayedMnemonic(rb.getString("BatchArchiveScreen.browseBtn.txt")));


		// flag based handling
		txtLocation.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void changedUpdate(DocumentEvent e) {
			}

			@Override
			public void insertUpdate(DocumentEvent e) {


				// Only changes that leave text in the field count. A user edit with neither flag
				// set marks the path as typed. A programmatic setText during browsing clears
				// isTyped, so the browsed path is not reloaded a second time on focus loss.
				if (e.getDocument().getLength() > 0) {
					if (!isBrowsed && !isTyped) {
						isTyped = true;
					} else if (isBrowsed) {
						isTyped = false;
					}
				}

			}

			@Override
			public void removeUpdate(DocumentEvent e) {


				// Deleting all the text leaves length 0, so clearing the field does not mark it
				// typed; an isTyped already set stays set.
				if (e.getDocument().getLength() > 0) {
					if (!isBrowsed && !isTyped) {
						isTyped = true;
					} else if (isBrowsed) {
						isTyped = false;
					}
				}

			}

		});
		txtLocation.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Reloads only a typed path; any other focus loss just clears isBrowsed.
				if (!isBrowsed && isTyped) {
					String path = txtLocation.getText().trim();
					CustomGlassPane gp = null;
					// The application window must be a JDialog, or this cast throws.
					gp = new CustomGlassPane((JDialog) getApplicationWindow());
					getApplicationWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					// The reload runs synchronously on the event thread between the wait and
					// default cursors. Clearing isTyped afterwards stops a later focus loss from
					// reloading the same path again.
					tableComponent.resetUnarchiveModel(path);
					isTyped = false;

					getApplicationWindow().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					gp.dispose();
				} else
					isBrowsed = false;
			}
		});

		txtLocation.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				char inChar = e.getKeyChar();
				// Only Enter commits the path, by the same steps as focus loss; after Enter clears
				// isTyped, the following focus loss does not reload again.
				if (inChar == '\n') {
					if (!isBrowsed && isTyped) {
						String path = txtLocation.getText().trim();
						CustomGlassPane gp = null;
						gp = new CustomGlassPane((JDialog) getApplicationWindow());
						getApplicationWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

						tableComponent.resetUnarchiveModel(path);
						isTyped = false;

						getApplicationWindow().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						gp.dispose();
					} else
						isBrowsed = false;
				}
			}
		});

		GridBag.addTo(locationPanel, lblLocation, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3));
		// The text field alone has horizontal weight 1, so it takes the extra row width while the
		// label and button keep their size.
		GridBag.addTo(locationPanel, txtLocation, 1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 6));
		GridBag.addTo(locationPanel, btnBrowse, 2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

		buttonPanel = new ButtonPanel(6);

		GridBag.addTo(mainPanel, locationPanel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 0));

		GridBag.addTo(mainPanel, archiveLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 12, 0));

		// Weights of 1 in both directions with BOTH fill let the table absorb any extra space in
		// the panel.
		GridBag.addTo(mainPanel, tableComponent, 0, 2, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 12, 0));

		GridBag.addTo(mainPanel, (new JSeparator(JSeparator.HORIZONTAL)), 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 6, 0));

		GridBag.addTo(mainPanel, buttonPanel, 0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);

	}

	/**
	 * Registers the button for action
	 * 
	 */
	private void registerBtns() {
		// Buttons are matched case-insensitively by their text against the OK and CANCEL
		// constants; a button with any other text gets no listener here.
		List buttons = buttonPanel.getButtons();
		for (int i = 0; i < buttons.size(); i++) {
			JButton button = (JButton) buttons.get(i);
			if (button.getText().equalsIgnoreCase(ButtonPanel.OK)) {
				button.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						// Delegates to the inherited doDefaultButtonAction.
						doDefaultButtonAction(e, false);
					}
				});
			}
			if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL)) {
				button.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						// Closes the window without unarchiving anything.
						getApplicationWindow().dispose();
					}
				});
			}
		}

		btnBrowse.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					doBrowseButtonAction(e);
				} catch (SMCPluginException exp) {
					// A failure from the remote selector or the environment lookup is only
					// reported; the field and the table are left as they were.
					GenericOptionPane.showErrorDialog(exp.getMessage(), rb.getString("Screen.error.title.txt"), exp.getCause());
				}
			}
		});

	}

	/**
	 * Enable/disable the ok button
	 * 
	 * @param enable
	 *            true/false boolean
	 */
	@Override
	public void enableOKBtn(boolean enable) {
		// Assumes the button panel contains an OK button.
		buttonPanel.getButton(ButtonPanel.OK).setEnabled(enable);
	}

	/**
	 * Opens the Remote File Selector and browse to the folder where the archive jobs are stored
	 * 
	 * @param event
	 * @throws SMCPluginException
	 */
	private void doBrowseButtonAction(ActionEvent event) throws SMCPluginException {

		// The remote selector is owned by the window that holds the browse button, which must be a
		// JDialog.
		JDialog dialog = ((JDialog) SwingUtilities.getWindowAncestor((Component) event.getSource()));

		RemoteFileSelectorHelper remoteFileSelectorHelper = adapter.getSession().getRemoteFileSelectorHelper();

		// One filter shows all entries ("*") and the other the "far" extension.
		RemoteFileSelectorHelper.FilterEntry[] filters = { new RemoteFileSelectorHelper.FilterEntry(rb.getString("UnarchiveScreen.everything.txt"), "*"),
				new RemoteFileSelectorHelper.FilterEntry(rb.getString("UnarchiveScreen.archives.txt"), "far") };

		String hostName = adapter.getEnvironmentDescription(properties.getEnvironmentName()).getHostName();

		// Browses the environment's host in folder mode; only the first returned selection is
		// used.
		List<String> selections = remoteFileSelectorHelper.browseWorkspaceFileSystem(hostName, dialog, rb.getString("UnarchiveScreen.RFS.title.txt"), true,
				2, RemoteFileSelectorHelper.SelectorMode.FOLDERS, true, false, filters,
				1, "");

		// A null or empty result leaves the field and the table unchanged.
		if (null != selections && selections.size() > 0) {

			// Set before setText so the document listener does not mark the browsed path as typed,
			// and cleared after it so later edits count as typed.
			isBrowsed = true;

			txtLocation.setText(selections.get(0));
			isBrowsed = false;

			// The flags keep the listeners from reloading, so the browsed folder is loaded here
			// directly.
			tableComponent.resetUnarchiveModel(txtLocation.getText().trim());

		}
	}

	/**
	 * Perform the Unarchive operation
	 * 
	 */
	@Override
	protected void doAction() {

		// The three lists are read by the same index i later, so entry i of each must describe the
		// same selected archive.
		final List projectList = ((ArchiveTableModel) tableComponent.getModel()).getSelectedProjectList();
		final List archiveList = ((ArchiveTableModel) tableComponent.getModel()).getSelectedArchiveFiles();
		final List descList = ((ArchiveTableModel) tableComponent.getModel()).getSelectedDescription();

		// With nothing selected, OK does nothing and shows no message.
		if (!archiveList.isEmpty()) {

			int result = GenericOptionPane.showConfirmDialog(null, rb.getString("BatchUnarchiveScreen.confirm.txt"),
					rb.getString("BatchUnarchiveScreen.confirmTitle.txt"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

			// 0 is JOptionPane.OK_OPTION; Cancel or closing the prompt aborts.
			if (result == 0) {
				final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(mainPanel);

				// create busy indicator
				Container parent = (Container) properties.getParentComponent();
				// Walks up the parent chain to the first Dialog or Frame; the parent component
				// must have one as an ancestor, or parent becomes null inside the loop.
				while (busyWindow == null) {
					if (parent instanceof Dialog) {
						busyWindow = new NewBusyIndicatorWindow((Dialog) parent);
						break;
					} else if (parent instanceof Frame) {
						busyWindow = new NewBusyIndicatorWindow((Frame) parent);
						break;
					}
					parent = parent.getParent();
				}

				// Checks every project name before any work starts. The first name that already
				// exists gets an error dialog and an early return, which leaves the screen open
				// and nothing unarchived. A lookup error is printed and treated as "does not
				// exist".
				for (int i = 0; i < archiveList.size(); i++) {
					String projName = (String) projectList.get(i);
					boolean isProjectExists = false;
					try {
						isProjectExists = checkIfProjectExists(projName);
					} catch (SMCPluginException e) {
						e.printStackTrace();
					}
					if (isProjectExists) {
						return;

					}
				}
				// The screen is closed before the background work begins.
				dialog.dispose();

				// perform the unarchive using a CodeExecutor in background
				CodeExecutor process = new CodeExecutor() {
					@Override
					public void run() throws Exception {

						String[] args = new String[1];
						boolean isClean = true;
						boolean success = true;
						boolean attempted = false;

						for (int i = 0; i < archiveList.size(); i++) {
							// Per-item flags are reset so that one item's failure or skip does not
							// carry over to the next.
							isClean = true;
							attempted = false;
							if (null != busyWindow) {
								// Progress is set before each item, so it counts finished items;
								// with 3 archives it reads 0, 1 and 2, then 3 after the loop.
								busyWindow.updateProgress(i);
							}
							String projName = (String) projectList.get(i);
							String archiveName = (String) archiveList.get(i);
							String description = (String) descList.get(i);
							args[0] = projName;

							// The path is read from the field when the item runs and joined with
							// this JVM's file separator. For example, folder "/data/arch" and
							// archive "p1.far" give "/data/arch/p1.far" on a Unix client.
							String archiveFile = txtLocation.getText().trim() + System.getProperty("file.separator") + archiveName;

							String tempString = MessageFormat.format(rb.getString("Batch.busyIndicator.unarchiving.step.txt"), args);

							try {
								if (null != busyWindow) {
									busyWindow.intermediateStatus(tempString);
									busyWindow.updateProgressText(MessageFormat.format(rb.getString("Batch.busyIndicator.unarchiving.step.txt"), args));
								}
								// Cancelling does not interrupt an unarchive already in progress;
								// every later item is left unattempted.
								if (!isCancelled) {
									attempted = true;
									adapter.unarchive(properties.getEnvironmentName(), archiveFile, projName);
								}
							} catch (ForecastingProjectVersionException e) {
								logger.debug("Exception encountered", e);
								if (!PluginErrorHandler.handleException(e)) {
									busyWindow.intermediateStatus(" ");
									busyWindow.updateStatus(e, rb.getString("Batch.busyIndication.failed.txt"));
								}
								isClean = false;
							} catch (ForecastingSessionException e) {
								logger.debug("Exception encountered", e);
								if (!PluginErrorHandler.handleException(e)) {
									busyWindow.intermediateStatus(" ");
									busyWindow.updateStatus(e, rb.getString("Batch.busyIndication.failed.txt"));
								}
								isClean = false;
							}

							// An unattempted item is reported as skipped and makes the overall
							// result unsuccessful.
							if (!attempted) {
								busyWindow.intermediateStatus(" ");
								busyWindow.updateStatus(rb.getString("Batch.busyIndication.skipped.txt"));
								success = false;
							} else {
								if (isClean) {
									if (null != busyWindow) {
										busyWindow.intermediateStatus(" ");
										busyWindow.updateStatus(rb.getString("Batch.busyIndication.complete.txt"));
									}
								} else {
									// The failure message was already shown in the catch block, or
									// handled there, so only the overall result changes here.
									if (null != busyWindow)
										success = false;
								}
							}
						}

						// Moves progress to the full count, records the overall result and ends
						// the busy window's run.
						if (null != busyWindow) {
							busyWindow.updateProgress(archiveList.size());
							busyWindow.setIsSuccess(success);
							busyWindow.stopProcess();
						}

					}

				};
				// Passes this screen, whose waitCancelled sets isCancelled, together with a
				// progress range from 0 to the number of archives and the executor to run.
				busyWindow.setBusy(true, rb.getString("Batch.busyIndicator.title.txt"), rb.getString("Batch.busyIndicator.unarchive.txt"), this, true, 0,
						archiveList.size(), process);
			}
		}
	}

	/**
	 * 
	 * Method to check the presence of project using SMC
	 * 
	 * @param projName
	 * @throws SMCPluginException
	 * @return
	 */
	private boolean checkIfProjectExists(String projName) throws SMCPluginException {

		// A non-null description means the project already exists; an error is shown over this
		// screen and true is returned.
		ProjectDescription description = adapter.getProjectDescription(properties.getEnvironmentName(), projName);
		final JDialog dialog = ((JDialog) SwingUtilities.getWindowAncestor(mainPanel));

		if (description != null) {
			String[] args = { projName };
			GenericOptionPane.showErrorDialog(dialog, MessageFormat.format(rb.getString("ArchiveScreen.projectInUse.message.txt"), args),
					rb.getString("ArchiveScreen.smc.error.title.txt"), null);
			return true;
		}

		return false;
	}

	@Override
	public Component getViewComponent() {
		return mainPanel;
	}

	@Override
	protected void init() {
	}

	/**
	 * Flag to indicate the user cancellation of Unarchive
	 * 
	 */
	@Override
	public void waitCancelled() {
		// Only sets the flag; the loop sees it before its next item.
		isCancelled = true;
	}

	@Override
	public boolean waitCancelledConfirmation() {
		// Always returns false, without asking the user.
		return false;
	}

}
