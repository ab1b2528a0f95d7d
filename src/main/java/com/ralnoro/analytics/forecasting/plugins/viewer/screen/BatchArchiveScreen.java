/*
 * Collects a batch archive request, which is a table of projects with editable archive names plus
 * a target folder, and archives each selected project in the background while a busy window shows
 * progress. The constructor seeds the folder from the environment's content path. createUI builds
 * the panel and snapshots the table's column-2 names into suggested. handleLocationChange runs
 * again whenever the folder field loses focus or a browse returns, and it renames rows that still
 * hold a suggested name so they avoid names already in that folder. doAction validates every name,
 * then hands a CodeExecutor to the busy window, and waitCancelled sets the volatile isCancelled
 * flag that the executor reads between projects.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ArchiveTableModel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.CodeExecutor;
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

/**
 * BatchArchive screen will handle user input for batch archive action
 *
 */
public class BatchArchiveScreen extends AbstractPluginScreen implements WaitWindowActionHandler {

    private static Logger logger = Logger.getLogger(BatchArchiveScreen.class);
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");

    private PluginAdapter adapter;
    private ScreenProperties properties;
    private JPanel mainPanel;
    private ButtonPanel buttonPanel;
    private GenericTableComponent tableComponent = null;
    private JButton btnBrowse;
    private JTextField txtLocation;
    /**
     * Folder whose archives were last looked up. handleLocationChange compares the trimmed field
     * text with it to skip a repeat lookup, and createUI resets it to null so the first check
     * always runs.
     */
    private String archiveLocation = null;
    /**
     * Created on the first confirmed run of doAction and kept afterwards, because the owner search
     * there only runs while this is null.
     */
    NewBusyIndicatorWindow busyWindow = null;
    /**
     * Volatile because waitCancelled sets it while the CodeExecutor's run reads it between
     * projects.
     */
    private volatile boolean isCancelled = false;
    /**
     * Per-row archive name this screen last proposed for column 2. A row is renamed only while its
     * cell still equals this value, so names typed by the user survive a folder change.
     */
    private String[] suggested;

    /**
     * Construct BatchArchiveScreen
     * @param adapter
     * @throws SMCPluginException
     */
    public BatchArchiveScreen(PluginAdapter adapter, ScreenProperties uiProp)
            throws SMCPluginException {
        super(adapter, uiProp);

        this.adapter = adapter;
        properties = uiProp;
        // The default folder is the content path with the bundle's folder text appended; no
        // separator is inserted here, so the bundle value must supply one if needed.
        archiveLocation = adapter.getEnvironmentDescription(properties.getEnvironmentName()).getContentPath()
            + rb.getString("ArchiveScreen.archiveFolder.txt");
        setTitle(rb.getString("Batch.archive.txt"));
        // createUI must run before registerBtns, because it creates the buttonPanel and btnBrowse
        // that registerBtns attaches listeners to.
        createUI();
        registerBtns();
    }

    /**
     * Create the UI elements of BatchArchiveScreen
     * @throws SMCPluginException ;
     */
    private void createUI() throws SMCPluginException {

        mainPanel = new JPanel(new BorderLayout(0, 0));
        mainPanel.setBorder(new EmptyBorder(9, 9, 9, 9));
        JLabel archiveLabel = new JLabel(rb.getString("BatchArchiveScreen.archiveLabel.txt"));
        tableComponent = new GenericTableComponent(3, adapter, this);
        JPanel locationPanel = new JPanel();
        JLabel lblLocation = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("BatchArchiveScreen.archiveLocation.label.txt")));
        lblLocation.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("BatchArchiveScreen.archiveLocation.label.txt")));

        // The field starts at the default folder; handleLocationChange and the archive run both
        // read their path from this text, trimmed.
        txtLocation = new JTextField(archiveLocation);
        txtLocation.addFocusListener(new FocusAdapter()
            {
                // Leaving the field re-checks the folder for name clashes; an unchanged path
                // returns at once without a remote lookup.
                public void focusLost(FocusEvent e)
                {
                    handleLocationChange();
                }
            });
        lblLocation.setLabelFor(txtLocation);

        btnBrowse = new JButton(Util.getLabelWithoutMnemonic(rb.getString("BatchArchiveScreen.browseBtn.txt")));
        btnBrowse.setMnemonic(Util.getDisplayedMnemonic(rb.getString("BatchArchiveScreen.browseBtn.txt")));

        GridBag.addTo(locationPanel, lblLocation, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 3));
        GridBag.addTo(locationPanel, txtLocation, 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 6));
        GridBag.addTo(locationPanel, btnBrowse, 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

        buttonPanel = new ButtonPanel(6);

        GridBag.addTo(mainPanel, archiveLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 6, 0));
        GridBag.addTo(mainPanel, tableComponent, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 12, 0));
        GridBag.addTo(mainPanel, locationPanel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 12, 0));
        GridBag.addTo(mainPanel, new JSeparator(SwingConstants.HORIZONTAL), 0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
        GridBag.addTo(mainPanel, buttonPanel, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.HORIZONTAL);

        // Cleared so the handleLocationChange call below sees a "changed" path and performs the
        // first lookup, even though the field still shows the default folder.
        archiveLocation = null;
        TableModel model = tableComponent.getModel();

        /*
         * Cache original archive names so they can be modified if the user
         * subsequently changes the archive directory without changing the
         * selection, while not clobbering archive names that the user may have
         * edited, under the presumption that these names would be desired
         * regardless of archive directory
         */

        suggested = new String[model.getRowCount()];
        // Column 2 holds the archive name. Taking the snapshot before the lookup makes every row
        // count as unedited, so each row receives a clash-free name.
        for (int i = 0; i < suggested.length; i++)
        {
            suggested[i] = (String)model.getValueAt(i, 2);
        }

        handleLocationChange();
    }

    /**
     * Action handlers for the ok, cancel and browse buttons
     */
    private void registerBtns() {

        // Buttons are matched by their text, compared without regard to case, against the
        // ButtonPanel constants.
        List buttons = buttonPanel.getButtons();
        for (int i = 0; i < buttons.size(); i++) {
            JButton button = (JButton) buttons.get(i);

            if (button.getText().equalsIgnoreCase(ButtonPanel.OK)) {
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        BatchArchiveScreen.this.doDefaultButtonAction(e, false);
                    }
                });
            }

            if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL)) {
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Cancel closes the window without archiving anything.
                        BatchArchiveScreen.this.getApplicationWindow().dispose();
                    }
                });
            }
        }
        btnBrowse.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    doBrowseButtonAction(e);
                }
                catch (SMCPluginException e1)
                {
                    // Failures from the remote browser are shown in an error dialog together with
                    // their cause rather than propagated.
                    GenericOptionPane.showErrorDialog(e1.getMessage(), rb.getString("Screen.error.title.txt"), e1.getCause());
                }
            }
        });
    }

    /**
     * Turns the OK button on or off; the button is looked up by its ButtonPanel.OK label.
     */
    public void enableOKBtn(boolean enable) {
        buttonPanel.getButton(ButtonPanel.OK).setEnabled(enable);

    }
    /**
     * The logic for the browse button. It shows a remote folder dialog and
     * puts the user's selection into the location field.
     *
     * @param event
     * @throws SMCPluginException
     */
    private void doBrowseButtonAction(ActionEvent event) throws SMCPluginException
    {
        // The window holding the browse button becomes the parent of the remote folder selector.
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) event.getSource());
        RemoteFileSelectorHelper remoteFileSelectorHelper = adapter.getSession().getRemoteFileSelectorHelper();

        // Two filters are offered: everything, and archive files with the far extension.
        RemoteFileSelectorHelper.FilterEntry[] filters = new RemoteFileSelectorHelper.FilterEntry[] {
            new RemoteFileSelectorHelper.FilterEntry(rb.getString("UnarchiveScreen.everything.txt"), "*"),
            new RemoteFileSelectorHelper.FilterEntry(rb.getString("UnarchiveScreen.archives.txt"), "far")
            };

        String hostName = adapter.getEnvironmentDescription(properties.getEnvironmentName()).getHostName();

        List<String> selections = remoteFileSelectorHelper.browseWorkspaceFileSystem(hostName,
            dialog, rb.getString("ArchiveScreen.RFS.title.txt"), true, 2,
            RemoteFileSelectorHelper.SelectorMode.FOLDERS, true, false, filters, 1, "");

        // A cancelled or empty selection leaves the field untouched; otherwise only the first
        // selected folder is used and the clash check runs at once.
        if (selections != null && selections.size() > 0)
        {
            txtLocation.setText(selections.get(0));
            handleLocationChange();
        }
    }

    private Set<String> getExistingArchiveSet()
    {
        // Builds the set of lowercased archive names in archiveLocation so that callers can test
        // for clashes without regard to case. If the lookup throws, the exception is logged at
        // debug level and the set built so far is returned, which is empty when the call itself
        // failed.
        Set<String> set = new HashSet<String>();

        try
        {
            for (ArchiveDescription desc : adapter.getArchives(properties.getEnvironmentName(), archiveLocation, false))
            {
                set.add(desc.getName().toLowerCase());
            }

        }
        catch (ForecastingSessionException e)
        {
            if (!PluginErrorHandler.handleException(e))
            {
            }
            logger.debug("Exception encountered", e);
        }

        return(set);
    }

    private void handleLocationChange()
    {
        // Trimmed so that stray spaces typed around the same path don't trigger a new lookup.
        String path = txtLocation.getText().trim();

        if (path.equals(archiveLocation))
        {
            return;
        }

        archiveLocation = path;

        // Example: project "Sales" in a folder holding "sales" and "sales_1" gets "Sales_2". A row
        // whose cell still matched its old suggestion becomes "Sales_2", while an edited cell is
        // kept and only suggested[i] moves on.
        Set<String> existing = getExistingArchiveSet();
        TableModel model = tableComponent.getModel();

        for (int i = 0; i < suggested.length; i++)
        {
            // Column 1 holds the project name from which the archive name is derived.
            String newSuggested = getNewArchiveName(existing, (String)model.getValueAt(i, 1));
            String name = (String)model.getValueAt(i, 2);

            if (name.equals(suggested[i]))
            {
                // User hasn't changed name or default is already an offender
                model.setValueAt(newSuggested, i, 2);
            }

            suggested[i] = newSuggested;
        }

        // Repaint so the rewritten column-2 cells show at once.
        tableComponent.repaint();
    }

    private String getNewArchiveName(Set<String> set, String projectName)
    {
        // The comparison is made in lowercase because the set holds lowercase names, but the
        // result keeps the project's own case.
        String base = projectName.toLowerCase();
        if (!set.contains(base))
        {
            return(projectName);
        }

        int i;
        // Finds the lowest free numeric suffix, starting at 1. With {"demo", "demo_1"} and project
        // "Demo", i=1 is taken and i=2 is free, giving "Demo_2". If "demo" itself is free, "Demo"
        // is returned even when "demo_1" exists.
        for (i = 1; set.contains(base + '_' + i); ++i)
        {
            // Empty
        }

        return(projectName + '_' + i);
    }

    /**
     * Create the array of all existing archives in destination directory.
     *  @return
     */
    private String[] getExistingArchives() {
        ArchiveDescription[] archiveDesc = null;
        String[] existingArchives = null;

        try {
            archiveDesc = adapter.getArchives(properties.getEnvironmentName(), txtLocation.getText().trim(), true);

            existingArchives = new String[archiveDesc.length];

            for (int i = 0; i < existingArchives.length; i++) {
                existingArchives[i] = archiveDesc[i].getName();
            }

        } catch (ForecastingSessionException e) {
            logger.debug("Exception encountered", e);
            if (!PluginErrorHandler.handleException(e)) {
                existingArchives = null;
            }
        }
        return existingArchives;
    }

    protected void doAction() {
        // The three lists are parallel, so index i refers to the same selected row in each of
        // them.
        final List projectList = ((ArchiveTableModel) tableComponent.getModel()).getSelectedProjectList();
        final List archiveList = ((ArchiveTableModel) tableComponent.getModel()).getSelectedArchiveFiles();
        final List descList = ((ArchiveTableModel) tableComponent.getModel()).getSelectedDescription();

        // With no rows selected nothing happens and the dialog stays open.
        if (!projectList.isEmpty()) {
            int result = GenericOptionPane.showConfirmDialog(null, rb.getString("BatchArchiveScreen.confirm.txt"),
                rb.getString("BatchArchiveScreen.confirmTitle.txt"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

            // 0 is JOptionPane.OK_OPTION; Cancel or closing the confirmation leaves the dialog
            // open.
            if (result == 0) {

                final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(mainPanel);

                // Walks up from the configured parent to the first enclosing Dialog or Frame,
                // which becomes the owner of the busy window.
                Container parent = (Container) properties.getParentComponent();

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

                // Fetched once, before validation, so every selected name is checked against the
                // same folder listing.
                final String[] existingArchives = getExistingArchives();
                Set<String> batchNames = new HashSet<String>();

                // Validation stops at the first invalid name, the first repeat within the batch,
                // or the first clash with the folder. Each failure shows a message and returns
                // with the dialog still open, so the user can edit the names and press OK again.
                for (int i = 0; i < projectList.size(); i++) {
                    String projName = (String) projectList.get(i);
                    String archiveName = (String) archiveList.get(i);

                    if (!SASName.isNameValid(archiveName)) {
                        GenericOptionPane.showMessageDialog(dialog,
                            rb.getString("ArchiveScreen.invalidName.message.txt"),
                            rb.getString("ArchiveScreen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    // The set's add returns false on a repeat; names are lowercased first, so "Q1"
                    // and "q1" count as duplicates.
                    if (!batchNames.add(archiveName.toLowerCase())) {
                        GenericOptionPane.showMessageDialog(dialog,
                            MessageFormat.format(rb.getString("BatchArchiveScreen.duplicateArchive.error.message.txt"), new Object[] {archiveName}),
                            rb.getString("ArchiveScreen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    if (existingArchives != null) {
                        for (int j = 0; j < existingArchives.length; j++) {

                            if (archiveName.equalsIgnoreCase(existingArchives[j])) {
                                String[] name = {archiveName};

                                GenericOptionPane.showMessageDialog(dialog,
                                    MessageFormat.format(rb.getString("BatchArchiveScreen.duplicateArchive.error.message.txt"),name),
                                    rb.getString("ArchiveScreen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                        }
                    }
                }
                // The dialog closes only after every selected name has passed all three checks.
                dialog.dispose();

                CodeExecutor process = new CodeExecutor() {
                    public void run() throws Exception {
                        String[] args = new String[1];
                        boolean isClean = true;
                        boolean success = true;
                        boolean attempted = false;

                        // Each project runs in turn. attempted stays false once cancellation is
                        // seen, isClean turns false when archiving throws, and success stays true
                        // only if every project was attempted and finished cleanly.
                        for (int i = 0; i < projectList.size(); i++) {
                            isClean = true;
                            attempted = false;

                            // Progress reports the index before the project is processed; the full
                            // count is reported after the loop.
                            if (busyWindow != null)
                                busyWindow.updateProgress(i);
                            String projName = (String) projectList.get(i);
                            String archiveName = (String) archiveList.get(i);
                            String description = (String) descList.get(i);
                            if(description == null){
                                description = "";
                            }
                            String tempString = null;

                            args[0] = projName;
                            tempString = MessageFormat.format(rb.getString("Batch.busyIndicator.archiving.step.txt"),
                                args);

                            try {
                                if (busyWindow != null) {
                                    busyWindow.intermediateStatus(tempString);
                                    busyWindow
                                        .updateProgressText(MessageFormat.format(
                                            rb.getString("Batch.busyIndicator.archiving.step.txt"), args));
                                }
                                // Process the next item only if we haven't waitCancelled.
                                if (!isCancelled) {
                                    attempted = true;
                                    // The folder is read from the field at the moment each project
                                    // runs.
                                    adapter.archive(properties.getEnvironmentName(), projName, archiveName, description,
                                        true, txtLocation.getText().trim());
                                }
                            } catch (ForecastingSessionException e) {
                                logger.debug("Exception encountered", e);

                                if (!PluginErrorHandler.handleException(e)) {
                                    busyWindow.intermediateStatus(" ");
                                    busyWindow.updateStatus(e, rb.getString("Batch.busyIndication.failed.txt"));
                                }
                                isClean = false;
                            }
                            // Each project ends with exactly one status line: skipped, complete,
                            // or the failure text already reported from the catch block.
                            if (!attempted) {
                                busyWindow.intermediateStatus(" ");
                                busyWindow.updateStatus(rb.getString("Batch.busyIndication.skipped.txt"));
                                success = false;
                            }

                            else if (isClean && busyWindow != null) {
                                busyWindow.intermediateStatus(" ");
                                busyWindow.updateStatus(rb.getString("Batch.busyIndication.complete.txt"));
                            }

                            else {
                                if (busyWindow != null)
                                    success = false;
                            }
                        }

                        // Final progress is set to the full count, and the overall success flag is
                        // passed on before the busy window is stopped.
                        if (busyWindow != null) {
                            busyWindow.updateProgress(projectList.size());
                            busyWindow.setIsSuccess(success);
                            busyWindow.stopProcess();
                        }

                        else {
                            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                    }
                };

                // The work runs only through the busy window, which gets this screen as its
                // handler so that a cancel request reaches waitCancelled. The progress range is 0
                // to the number of selected projects.
                if (busyWindow != null)
                    busyWindow.setBusy(true, rb.getString("Batch.busyIndicator.title.txt"),
                        rb.getString("Batch.busyIndicator.archive.txt"), this, true, 0, projectList.size(), process);
            }
        }
    }

    public Component getViewComponent() {
        return mainPanel;
    }

    protected void init() {

    }

    /**
     * Only raises the flag; the executor notices it before its next project.
     */
    public void waitCancelled() {
        isCancelled = true;
    }

    /**
     * Always answers false to the busy window's cancel-confirmation query.
     */
    public boolean waitCancelledConfirmation() {
        return false;
    }

}
