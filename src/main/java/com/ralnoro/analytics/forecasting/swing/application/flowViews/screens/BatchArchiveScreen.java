/*
 * Builds and runs a dialog screen that archives a batch of selected projects into one folder on
 * the current environment's server. The constructor finds the environment and a default archive
 * folder, builds the table of projects, the location row and the button panel, then wires the
 * buttons. Each row gets a suggested archive name that avoids names already in the folder.
 * Suggestions are recomputed whenever the location changes, but a name the user has edited is
 * kept. doAction checks the chosen names, then hands a loop that archives each project in turn to
 * a busy-indicator window, which reports each project as complete, failed or skipped.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector.FileSelector;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector.FileSelectorFactory;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models.ArchiveTableModel;
import com.ralnoro.analytics.forecasting.swing.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.swing.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.GenericTableComponent;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.analytics.timeseries.apvisual.WaitWindowActionHandler;
import com.ralnoro.swing.visuals.util.Util;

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
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class BatchArchiveScreen extends AbstractPluginScreen implements WaitWindowActionHandler{

	private static Logger logger = Logger.getLogger(BatchArchiveScreen.class);
	/**
	 * Supplies every label, message and title on the screen, and the folder suffix used for the
	 * default archive location.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

	private PluginAdapter adapter;
	private ScreenProperties properties;
	private JPanel mainPanel;
	private ButtonPanel buttonPanel;
	private GenericTableComponent tableComponent = null;
	private JButton btnBrowse;
	private JTextField txtLocation;
	/**
	 * Location for which the current suggestions were computed; handleLocationChange compares the
	 * field against it so an unchanged location causes no new server query.
	 */
	private String archiveLocation = null;
	
	/**
	 * Found once by walking up the window tree in doAction and kept afterwards; the archiving loop
	 * is handed to it through setBusy.
	 */
	NewBusyIndicatorWindow busyWindow = null;
	/**
	 * Written by waitCancelled and read inside the archiving loop; volatile so a write made on one
	 * thread is seen by a reader on another.
	 */
	private volatile boolean isCancelled = false;      
	private List<ProjectDescription> selectedProjs; 
	/**
	 * Per table row, the archive name this screen last proposed; comparing it with the cell tells
	 * whether the user has typed over the proposal.
	 */
	private String []suggested;
	
	private String envName;

	/**
	 * envName and archiveLocation must be set before createUI, because the text field starts with
	 * archiveLocation and the first suggestion pass queries archives for envName.
	 */
	public BatchArchiveScreen(PluginAdapter adapter, ScreenProperties uiProp,List<ProjectDescription> selectedProjs) throws AdminClientException {
		super(adapter, uiProp);
		this.adapter = adapter;
		this.properties = uiProp;
		this.selectedProjs = selectedProjs;
		try {
			envName = adapter.getCurrentEnvironmentName();
			// The default folder is the environment's content path with the bundle's folder suffix
			// appended by plain string concatenation.
			archiveLocation = adapter.getEnvironmentDescription(envName).getContentPath() + rb.getString("ArchiveScreen.archiveFolder.txt");
			createUI();
			registerBtns();
		} catch (ForecastingSessionException e) {
			e.printStackTrace();
		}

	}

	private void createUI() throws AdminClientException {

		mainPanel = new JPanel(new BorderLayout(0, 0));
		mainPanel.setBorder(new EmptyBorder(9, 9, 9, 9));

		JLabel archiveLabel = new JLabel(rb.getString("BatchArchiveScreen.archiveLabel.txt"));
		// Column 1 of this table's model is read as the project name and column 2 as the editable
		// archive name.
		tableComponent = new GenericTableComponent(3,adapter,this,selectedProjs);
		JPanel locationPanel = new JPanel();
		JLabel lblLocation = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("BatchArchiveScreen.archiveLocation.label.txt")));
		lblLocation.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("BatchArchiveScreen.archiveLocation.label.txt")));
		txtLocation = new JTextField(archiveLocation);
		txtLocation.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				handleLocationChange();
			}
		});
		lblLocation.setLabelFor(txtLocation);
		btnBrowse = new JButton(Util.getLabelWithoutMnemonic(rb.getString("BatchArchiveScreen.browseBtn.txt")));
		btnBrowse.setMnemonic(Util.getDisplayedMnemonic(rb.getString("BatchArchiveScreen.browseBtn.txt")));

		GridBag.addTo(locationPanel, lblLocation, 0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 3));
		// The text field is the only location-row item with horizontal weight and fill, so it
		// takes the spare width between the label and the Browse button.
		GridBag.addTo(locationPanel, txtLocation, 1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 6));
		GridBag.addTo(locationPanel, btnBrowse, 2, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 0));
		buttonPanel = new ButtonPanel(6);

		GridBag.addTo(mainPanel, archiveLabel, 0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, 0, new Insets(0, 0, 6, 0));
		GridBag.addTo(mainPanel, tableComponent, 0, 1, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 12, 0));
		GridBag.addTo(mainPanel, locationPanel, 0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, 0, new Insets(0, 0, 12, 0));
		GridBag.addTo(mainPanel, new JSeparator(SwingConstants.HORIZONTAL), 0,
				3, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
		GridBag.addTo(mainPanel, buttonPanel, 0, 4, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
		// Clearing the location stops the handleLocationChange call below from returning early,
		// because the field still holds the default path. The first suggestion pass therefore
		// always runs.
		archiveLocation = null;
		javax.swing.table.TableModel  model = tableComponent.getModel();
		// Seeding suggested with the table's initial names marks them as unedited, so the first
		// pass may replace them. For example, with initial cell "Sales" and an existing "sales"
		// archive, the cell becomes "Sales_1".
		suggested = new String[model.getRowCount()];
		for(int i=0;i<suggested.length;i++){
			suggested[i] = (String)model.getValueAt(i, 2);
		}
		handleLocationChange();
	}

	private void registerBtns() {

		List buttons = buttonPanel.getButtons();

		for (int i = 0; i < buttons.size(); i++) {

			JButton button = (JButton) buttons.get(i);

			// Buttons are matched by their text, ignoring case, against ButtonPanel's OK and
			// CANCEL constants; any other button gets no listener here.
			if (button.getText().equalsIgnoreCase(ButtonPanel.OK)) {
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						doDefaultButtonAction(e, false);
					}
				});
			}

			if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL)) {
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Cancel disposes the whole window that holds this screen, without
						// archiving anything.
						SwingUtil.getWindowAncestor(mainPanel).dispose();
					}
				});
			}
		}
		btnBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					doBrowseButtonAction(e);
				} catch (AdminClientException e1) {
					// A failure while browsing is shown in an error dialog; the location field is
					// left as it was.
					GenericOptionPane.showErrorDialog(e1.getMessage(),
							rb.getString("Screen.error.title.txt"), e1);
				}
			}
		});
	}

	@Override
	public void enableOKBtn(boolean enable) {
		buttonPanel.getButton(ButtonPanel.OK).setEnabled(enable);
	}
	
	private void doBrowseButtonAction(ActionEvent event)
			throws AdminClientException {
		// The cast assumes the Browse button sits inside a JDialog, which becomes the parent of
		// the remote selector.
		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) event
				.getSource());
		FileSelector fileSelector = FileSelectorFactory
				.getFileSelector(adapter);

		String hostName = adapter.getEnvironmentDescription(envName).getHostName();
		List<String> selections = fileSelector
				.browseWorkspaceFileSystem(hostName, dialog, rb.getString("ArchiveScreen.RFS.title.txt"),
						true,
						2,RemoteFileSelectorHelper.SelectorMode.FOLDERS ,true, false,
						null, null, "");
		// Only the first selected folder is used; a null or empty selection leaves the field and
		// the suggestions unchanged.
		if (selections != null && selections.size() > 0) {
			txtLocation.setText(selections.get(0));
			handleLocationChange();
		}
	}

	/**
	 * Names are lower-cased so that the clash checks in getNewArchiveName ignore case. A session
	 * error goes to PluginErrorHandler and yields an empty set, so every suggestion falls back to
	 * the plain project name.
	 */
	private Set<String> getExistingArchiveSet() {
		Set<String> set = new HashSet<String>();
		try {
			ArchiveDescription desc[] = adapter.getArchives(envName,archiveLocation,false);
			for (ArchiveDescription d : desc) {
				set.add(d.getName().toLowerCase());
			}
		} catch (ForecastingSessionException e) {
			PluginErrorHandler.handleException(e);
			logger.debug("Exception encountered", e);
		}
		return set;
	}
	
	/**
	 * Runs on focus loss, after Browse and once from createUI. The path is trimmed first, so extra
	 * spaces alone do not trigger a new query.
	 */
	private void handleLocationChange() {
		String path = txtLocation.getText().trim();
		if (path.equals(archiveLocation))
			return;
		archiveLocation = path;
		Set<String> existing = getExistingArchiveSet();
		javax.swing.table.TableModel  model = tableComponent.getModel();
		String newSuggested;	
		// The loop runs over the row count taken at construction. A cell is overwritten only while
		// it still equals the previous suggestion, but suggested always advances, so the user's
		// own names survive later location changes.
		for(int i=0;i<suggested.length;i++){
			newSuggested = getNewArchiveName(existing, (String) model.getValueAt(i, 1));
			String name = (String) model.getValueAt(i, 2);
			if(name.equals(suggested[i])){
				model.setValueAt(newSuggested, i, 2);
			}
			suggested[i] = newSuggested;
		}
		tableComponent.repaint();
	}
	
	/**
	 * Returns the project name in its original case if its lower-case form is free; otherwise it
	 * appends the smallest free "_n". For example, "Demo" with {"demo", "demo_1"} tests "demo_1"
	 * (taken), then "demo_2", and returns "Demo_2".
	 */
	private String getNewArchiveName(Set<String> set, String projectName) {
		String base = projectName.toLowerCase();

		if (!set.contains(base))
			return projectName;

		int i = 1;
		while (set.contains(base + '_' + i))
			++i;

		return projectName + '_' + i;
	}
	
	/**
	 * Reads the field's current text rather than archiveLocation, so the check matches the folder
	 * that will actually be archived to. On a session error the array is never allocated and null
	 * is returned, which makes doAction skip the existing-archive check.
	 */
	private String[] getExistingArchives() {
		ArchiveDescription archiveDesc[] = null;
		String existingArchives[] = null;
		try {
			archiveDesc = adapter.getArchives(envName,txtLocation.getText().trim(),true);
			existingArchives = new String[archiveDesc.length];
			for (int i = 0; i < existingArchives.length; i++) {
				existingArchives[i] = (archiveDesc[i]).getName();
			}
		} catch (ForecastingSessionException e) {
			logger.debug("Exception encountered", e);
			if (!PluginErrorHandler.handleException(e)) {
				existingArchives = null;
			}
		}
		return existingArchives;

	}

	@Override
	public Component getViewComponent() {
		return this.mainPanel;
	}

	protected void init() {

	}
	/**
	 * Called from the busy window when the user cancels; projects not yet started are then
	 * reported as skipped.
	 */
	public void waitCancelled(){
		isCancelled = true;
    }    
	
	public boolean waitCancelledConfirmation(){
		return false;
	}

	@Override
	protected void doAction() {

		// The three lists are parallel: index i of each describes the same selected row, and the
		// archiving loop relies on that alignment.
		List projectList = ((ArchiveTableModel)this.tableComponent.getModel()).getSelectedProjectList();
		List archiveList = ((ArchiveTableModel)this.tableComponent.getModel()).getSelectedArchiveFiles();
		List descList = ((ArchiveTableModel)this.tableComponent.getModel()).getSelectedDescription();
		final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(mainPanel);

		if(!projectList.isEmpty()){
			// Nothing happens unless at least one project is selected and the user confirms with
			// OK.
			int confirm = GenericOptionPane.showConfirmDialog(null, rb.getString("BatchArchiveScreen.confirm.txt"),rb.getString("BatchArchiveScreen.confirmTitle.txt"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			if(confirm == JOptionPane.OK_OPTION){
				Container win = dialog.getParent();
				// Climbs from the dialog's parent to the nearest Dialog or Frame to own the busy
				// window; if one already exists from an earlier run, the loop is skipped.
				while(busyWindow == null){
					if(win instanceof Dialog){
						busyWindow = new NewBusyIndicatorWindow((Dialog)win);
						break;
					}else if(win instanceof Frame){
						busyWindow = new NewBusyIndicatorWindow((Frame)win);
						break;
					}else{
						win = win.getParent();
					}
				}
				
				// Every name is checked before any archiving starts. It must pass
				// SASName.isNameValid, be unique within the batch ignoring case (e.g. "Q1" then
				// "q1" fails), and not match an archive already in the folder. The first failure
				// shows a message and returns with the dialog still open.
				String []existingArchives = getExistingArchives();
				Set<String> batchNames = new HashSet<String>();
				for (int i = 0; i < projectList.size(); i++) {
					String projName = (String) projectList.get(i);
					String archiveName = (String) archiveList.get(i);
					if (!SASName.isNameValid(archiveName)) {
						GenericOptionPane.showMessageDialog(dialog,rb.getString("ArchiveScreen.invalidName.message.txt"), rb.getString("ArchiveScreen.error.title.txt"),JOptionPane.ERROR_MESSAGE);
						return;
					}
					if (!batchNames.add(archiveName.toLowerCase())) {
						GenericOptionPane.showMessageDialog(dialog, MessageFormat.format(
								rb.getString("BatchArchiveScreen.duplicateArchive.error.message.txt"), new Object[] {archiveName}),
								rb.getString("ArchiveScreen.error.title.txt"),JOptionPane.ERROR_MESSAGE);
						return;
					}
					if (existingArchives != null) {
						for (int j = 0; j < existingArchives.length; j++) {
							if (archiveName.equalsIgnoreCase(existingArchives[j])) {
								String name[] = new String[1];
								name[0] = archiveName;
								GenericOptionPane.showMessageDialog(dialog, MessageFormat.format(
										rb.getString("BatchArchiveScreen.duplicateArchive.error.message.txt"), name),
										rb.getString("ArchiveScreen.error.title.txt"),JOptionPane.ERROR_MESSAGE);
								return;
							}
						}
					}
				}
				
				if(busyWindow == null){
					// Without a busy window, the dialog shows a wait cursor instead.
					dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				}
				CodeExecutor codeExecutor = new CodeExecutor() {
					public void run() throws Exception {
						String[] args = new String[1];
						boolean indi = true;
						boolean complete = true;
						boolean isAttempted = false;
						// The selection dialog is closed before the first project is archived;
						// from here on, progress appears only in the busy window.
						dialog.dispose();
						for (int i = 0; i < projectList.size(); i++) {
							indi = true;
							isAttempted = false;
							if(busyWindow != null){
				        		busyWindow.updateProgress(i);
				        	}
							String projName = (String) projectList.get(i);
							String archiveName = (String) archiveList.get(i);
							String description = (String)descList.get(i);
							// A missing description is replaced with an empty string before it is
							// passed to archive.
							if(description == null){
								description = "";
							}
							args[0] = projName;
							try {
								String tempString = null;
								tempString = MessageFormat.format(rb.getString("Batch.busyIndicator.archiving.step.txt"), args);
								if(busyWindow != null){
									busyWindow.intermediateStatus(tempString);
									busyWindow.updateProgressText(MessageFormat.format(rb.getString("Batch.busyIndicator.archiving.step.txt"), args));
								}
								// Cancellation is checked once per project, so an archive already
								// under way runs to the end; isAttempted records whether archive
								// was called at all.
								if(!isCancelled){
									isAttempted = true;
								    adapter.archive(envName, projName, archiveName, description, true,txtLocation.getText().trim());
								}
							} catch (ForecastingSessionException e) {
								logger.debug("Exception encountered", e);
								if (!PluginErrorHandler.handleException(e)) {
									busyWindow.intermediateStatus(" ");
									busyWindow.updateStatus(e,rb.getString("Batch.busyIndication.failed.txt"));
								}
								indi = false;
							}
							// Outcome per project: never attempted shows "skipped", success shows
							// "complete", and an exception has already shown "failed" when the
							// handler did not deal with it. Skipped and failed both clear
							// complete.
							if(!isAttempted){
								busyWindow.intermediateStatus(" ");
								busyWindow.updateStatus(rb.getString("Batch.busyIndication.skipped.txt"));
								complete = false;
							}else if(indi && busyWindow != null){
                   				busyWindow.intermediateStatus(" ");
                   				busyWindow.updateStatus(rb.getString("Batch.busyIndication.complete.txt"));
                   			}else if(busyWindow != null){
                   					complete = false;
                   			}
							
						}
						// Moves the progress bar to the total, then records overall success, which
						// is false if any project was skipped or failed.
						if(busyWindow != null){
							busyWindow.updateProgress(projectList.size());
							busyWindow.setIsSuccess(complete);
							busyWindow.stopProcess();
						}
							
					}

				};
				if(busyWindow != null){
					// Gives the window a progress range from 0 to the number of projects, plus the
					// archiving loop. This screen is passed as its WaitWindowActionHandler, so a
					// cancel in the window can reach waitCancelled.
					busyWindow.setBusy(true, rb.getString("Batch.busyIndicator.title.txt"),rb.getString("Batch.busyIndicator.archive.txt"),this,true,0,projectList.size(),codeExecutor);
				}
			}
		}
	}

	@Override
	protected void doCustomSetEditable() {
		
	}
}
