/*
 * Shows a dialog listing the projects in the current environment whose version is not the current
 * release, and re-forecasts the ones the user ticks. The constructor builds the update options
 * first, then the components, then the button listeners, then help bindings, since each step uses
 * what the one before created. Pressing OK asks for confirmation and finds a Dialog or Frame above
 * the parent component to host a busy window. It then closes this dialog and hands the busy window
 * a CodeExecutor that updates the selected projects one by one, reporting each as complete, failed
 * or skipped. A cancel from the busy window sets a shared flag that makes the loop skip all
 * projects not yet started, and the environment is refreshed afterwards only if at least one
 * project was updated.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAdjustmentsException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAuxiliaryException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingInputsException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.CheckListManager;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ForecastSMCHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.ButtonLayout;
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
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Implements WaitWindowActionHandler so the busy window it creates can report a user cancel back
 * through waitCancelled.
 */
public class BatchUpdateProjVerScreen extends AbstractPluginScreen implements WaitWindowActionHandler {

    private static Logger logger = Logger.getLogger(BatchUpdateProjVerScreen.class);

    /**
     * One bundle supplies every label, button text, confirmation text and busy-window status
     * string used by this screen.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle"); //$NON-NLS-1$

    private JLabel _lblInfo;
    private JLabel _lblList;

    private JButton _btnOK;
    private JButton _btnCancel;
    private JButton _btnHelp;

    private CheckListManager checkListManager;
    private JList projList;
    private JScrollPane projScroll;

    private JPanel mainPanel;
    private UpdateProjOptions projOptions;

    /**
     * Filled by getProjectNames in list order, so an index selected in the project list is also an
     * index into this array; the update loop relies on that.
     */
    private String[] availableProjects;
    /**
     * Maps each listed project name to its description. It is rebuilt with the array and passed to
     * the CheckListManager.
     */
    private Hashtable<String, ProjectDescription> availableProjDesc;

    /**
     * Always true, because isCHOOSEinProject returns a constant. It is passed both to the options
     * panel and to every reforecast call.
     */
    private boolean isChooseInProj;

    private ScreenProperties screenProperties;

    /**
     * Set only by waitCancelled and never cleared, so once a batch is cancelled every remaining
     * project in it is skipped.
     */
    private boolean isCancelled = false;
    /**
     * Created on the first OK that has a selection and kept afterwards, because the search loop
     * only runs while it is still null.
     */
    NewBusyIndicatorWindow busyWindow = null;

    public BatchUpdateProjVerScreen(PluginAdapter adapter, ScreenProperties uiProp) throws SMCPluginException {
        super(adapter);

        setTitle(rb.getString("BatchUpdateProjVerScreen.title.txt")); //$NON-NLS-1$
        screenProperties = uiProp;
        // Must be computed before UpdateProjOptions is built, because the options panel receives
        // this flag.
        isChooseInProj = isCHOOSEinProject();
        UserContext userContext = adapter.getSession().getUserDescription();
        projOptions = new UpdateProjOptions(isChooseInProj, userContext, true);
        // createUI must run before registerBtns and the help setup, since both need the buttons
        // and the main panel it creates.
        createUI();
        registerBtns();

        // 'help' button
        HelpBroker hb = ForecastSMCHelp.getHelpBroker();
        // Without a help broker the Help button is still shown but nothing is bound to it.
        if (hb != null) {
            hb.enableHelpOnButton(_btnHelp, "updateprojversbatchdlg", null); //$NON-NLS-1$
            hb.enableHelpKey(mainPanel, "updateprojversbatchdlg", null); //$NON-NLS-1$
        }
    }

    //
    // Initialize the UI
    //
    void createUI() throws SMCPluginException {
        mainPanel = new JPanel(new BorderLayout());
        JPanel infoPanel = new JPanel();
        // Creates the label and the scroll list that addToInfoPanel places, so it has to come
        // first.
        initComponents();

        // Add the components
        addToInfoPanel(infoPanel);

        // Create button panel
        ButtonLayout buttonLayout = new ButtonLayout(3);
        javax.swing.JPanel buttonPanel = new JPanel(buttonLayout);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 9, 9));
        initButtons(buttonPanel);

        // Add component panels to main
        GridBag.addTo(mainPanel, infoPanel, 0, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, 0, new Insets(0, 0, 0, 0));
        // The info panel, the options panel and the button row sit in grid rows 0, 1 and 2 of one
        // column.
        GridBag
                .addTo(mainPanel, projOptions.getOptionPanel(), 0, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, 0,
                        new Insets(0, 0, 0, 0));
        GridBag.addTo(mainPanel, buttonPanel, 0, 2, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST, 0, new Insets(0, 0, 0, 0));
    }

    void initComponents() throws SMCPluginException {
        // Info label
        _lblInfo = new JLabel(rb.getString("BatchUpdateProjVerScreen.info.label.txt")); //$NON-NLS-1$

        // Project scroll list
        availableProjects = getProjectNames();
        // The list is wrapped by CheckListManager, and the list it returns replaces this one.
        // Later selection reads go through checkListManager.getList().
        projList = new JList(availableProjects);
        /* adds the check list manager class to handle the check boxes */
        checkListManager = new CheckListManager(projList, this, availableProjDesc);
        projList = checkListManager.getList();
        projScroll = new JScrollPane(projList);
        // Project list label
        _lblList = new JLabel(rb.getString("BatchUpdateProjVerScreen.listLabel.txt")); //$NON-NLS-1$
        projScroll.setColumnHeaderView(new JLabel(rb.getString("BatchUpdateProjVerScreen.listLabel.txt"))); //$NON-NLS-1$
        // Only the width is changed: the header label's preferred width plus 30 pixels. The height
        // stays at the scroll pane's own preferred height.
        projScroll.setPreferredSize(new Dimension((int) _lblList.getPreferredSize().getWidth() + 30, (int) projScroll
                .getPreferredSize().getHeight()));
        _lblList.setLabelFor(projScroll);
    }

    void addToInfoPanel(JPanel infoPanel) {
        GridBag.addTo(infoPanel, _lblInfo, 0, 0, 2, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, 0, new Insets(9, 9, 6, 0));
        GridBag.addTo(infoPanel, projScroll, 0, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, 0, new Insets(0, 9, 1, 12));
    }

    // Create the buttons panel
    void initButtons(JPanel buttonPanel) {

        _btnOK = new JButton(rb.getString("UpdateProjVerScreen.okButton.txt")); //$NON-NLS-1$
        _btnCancel = new JButton(rb.getString("UpdateProjVerScreen.cancelButton.txt")); //$NON-NLS-1$
        String help = rb.getString("UpdateProjVerScreen.helpButton.txt"); //$NON-NLS-1$
        _btnHelp = new JButton(Util.getLabelWithoutMnemonic(help));
        _btnHelp.setMnemonic(Util.getDisplayedMnemonic(help));

        // OK stays disabled until enableOKBtn(true) is called; nothing in this screen enables it
        // directly.
        _btnOK.setEnabled(false); // Disable ok button on initial display
        buttonPanel.add(_btnOK);
        buttonPanel.add(_btnCancel);
        buttonPanel.add(_btnHelp);
    }

    
    /**
     * Public so code outside this screen can switch the OK button as the ticked set changes.
     */
    public void enableOKBtn(boolean enable) {
        _btnOK.setEnabled(enable);
    }

    //
    // Register the button listeners
    //
    private void registerBtns() {

        _btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                doOKButtonAction(e);
            }
        });

        _btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Window parent = SwingUtilities.getWindowAncestor((Component) evt.getSource());
                // Expects the window to have at least one listener, and passes it a null event,
                // before disposing the window.
                parent.getWindowListeners()[0].windowClosing(null);
                parent.dispose();
            }
        });
    }

    /**
     * Intentionally empty; all the work runs from doOKButtonAction.
     */
    protected void doAction() {

    }

    private void doOKButtonAction(ActionEvent ae) {
        // Assumes the button's window ancestor is a JDialog; any other window type fails this
        // cast.
        final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(((Component) ae.getSource()));

        int result = GenericOptionPane.showConfirmDialog(dialog, rb.getString("BatchUpdateProjVerScreen.confirm.message.txt"), //$NON-NLS-1$
                rb.getString("BatchUpdateProjVerScreen.title.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
        // JOptionPane.OK_OPTION and YES_OPTION are both 0, so choosing Yes proceeds. Choosing No
        // takes the else branch, which closes the application window.
        if (result == JOptionPane.OK_OPTION) {

            // Get the projects the user selected for update
            final int[] selectedProjIndices = checkListManager.getList().getSelectedIndices();

            // With no ticked projects nothing happens and the dialog stays open.
            if (selectedProjIndices.length > 0) {
                // Display a busy indicator so the user knows we're working on their request
                Container parent = (Container) screenProperties.getParentComponent();
                // Walks up the parent chain to the nearest Dialog or Frame to own the busy window.
                // The loop is skipped when a busy window already exists from an earlier run.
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
                // Dispose of the dialog since we no longer need user input
                dialog.dispose();
                // Runs inside the busy window that setBusy starts below. It uses the selected
                // indices, projOptions and the shared isCancelled flag.
                CodeExecutor process = new CodeExecutor() {
                    public void run() throws Exception {
                        // isProjectUpdated records whether any project in the batch succeeded.
                        // isClean and attempted are reset for each project, while success turns
                        // false once any project fails or is skipped.
                        boolean isProjectUpdated = false;
                        boolean isClean = true;
                        boolean success = true;
                        boolean attempted = false;
                        String[] args = new String[1];
                        boolean reset = false;
                        // Read once, so every project in the batch uses the same reset setting.
                        reset = projOptions.isReset();
                        for (int i = 0; i < selectedProjIndices.length; i++) {
                            isClean = true;
                            attempted = false;
                            // Progress is set to i before project i starts, so it counts the
                            // projects already finished. The final value comes after the loop.
                            if (busyWindow != null)
                                busyWindow.updateProgress(i); // Update progress incrementally

                            try {
                                // args is a one-element array reused each pass as the
                                // MessageFormat argument, e.g. ["Sales"] fills the project name
                                // into the status template.
                                args[0] = availableProjects[selectedProjIndices[i]];

                                // Update the label text to indicate the current project that is being updated
                                String tempString = MessageFormat.format(rb
                                        .getString("Batch.busyIndicator.updating.step.txt"), args);
                                if (busyWindow != null) {
                                    busyWindow.intermediateStatus(tempString);
                                    busyWindow.updateProgressText(MessageFormat.format(rb
                                            .getString("Batch.busyIndicator.updating.step.txt"), args));
                                }
                                // Checked before each project rather than during one, so a cancel
                                // lets the current reforecast finish and marks the rest as
                                // skipped.
                                if (isCancelled == false) {
                                    attempted = true;

                                    adapter.reforecastProject(screenProperties.getEnvironmentName(),
                                            availableProjects[selectedProjIndices[i]], isChooseInProj,
                                            projOptions.isDiagnose(), projOptions.isSelect(), projOptions
                                                    .isUseUpdatedData(), reset);
                                    // Only set after reforecastProject returns without throwing,
                                    // so a failed project never triggers the refresh.
                                    isProjectUpdated = true;
                                }
                            } catch (ForecastingException e) {
                                // An exception occurred, do a logger.debug statement, mark this project as not clean and check exception type
                                logger.debug("Exception encountered", e); //$NON-NLS-1$

                                // The type of the root cause picks the message. The three
                                // missing-data types are tested first and get the missing-variable
                                // text; any other DataSpecificationException root gets the
                                // structure-changed text; all others keep an empty message.
                                Throwable rootCause = PluginErrorHandler.getRootCause(e);
                                String message = ""; //$NON-NLS-1$ 

                                // Depending on the exception type and how many inputs are missing, we need to construct a message to display to the user
                                if ((rootCause instanceof DataSpecificationMissingInputsException)
                                        || (rootCause instanceof DataSpecificationMissingAuxiliaryException)
                                        || (rootCause instanceof DataSpecificationMissingAdjustmentsException)) {
                                    // The names come from three separate lookups on the same
                                    // project and environment. If any lookup throws, message stays
                                    // empty and the original exception is shown instead.
                                    try {
                                        // Get a list of the missing inputs
                                        ArrayList<String> missing_variable_list = new ArrayList<String>();
                                        missing_variable_list.addAll(Arrays.asList(adapter.getMissingInputs(screenProperties
                                                .getEnvironmentName(), availableProjects[selectedProjIndices[i]])));
                                        missing_variable_list.addAll(Arrays.asList(adapter
                                                .getMissingAuxiliaryVariables(screenProperties.getEnvironmentName(),
                                                        availableProjects[selectedProjIndices[i]])));
                                        missing_variable_list.addAll(Arrays.asList(adapter
                                                .getMissingAdjustmentVariables(screenProperties.getEnvironmentName(),
                                                        availableProjects[selectedProjIndices[i]])));

                                        // Build the message to display to the user, depending on data availability
                                        if (missing_variable_list.size() == 0)
                                            message = rb.getString("UpdateProjVerScreen.inputMissing.txt"); //$NON-NLS-1$
                                        else
                                            message = MessageFormat.format(rb
                                                    .getString("UpdateProjVerScreen.inputMissing.fmt.txt"), //$NON-NLS-1$
                                                    generateMissingInputMessage(missing_variable_list));
                                    } catch (ForecastingException fe) {/* not an actionable exception */
                                    }
                                } else if ((rootCause instanceof DataSpecificationException)) {
                                    message = rb.getString("UpdateProjVerScreen.structureChanged.txt");
                                } // endif


                                // When the handler reports the error as handled, no failed status
                                // is written here, but the project still counts as not clean
                                // below.
                                if (!PluginErrorHandler.handleException(e)) { // if the error wasn't handled

                                    busyWindow.intermediateStatus(" ");
                                    // We have a message to display to the user; the message changes depending on the missing inputs which otherwise would not be displayed to the user
                                    if (!message.equalsIgnoreCase("")) {
                                        // Wrapping the text in an exception lets the busy window
                                        // show the friendly missing-data or structure message in
                                        // place of the raw error.
                                        Throwable exp = new UpdateProjVerException(message);
                                        busyWindow.updateStatus(exp, rb
                                                .getString("Batch.busyIndication.failed.txt")); //$NON-NLS-1$
                                    } else {
                                        busyWindow.updateStatus(e, rb.getString("Batch.busyIndication.failed.txt")); //$NON-NLS-1$
                                    } // endif
                                } // endif
                                // Set whether or not the error was handled, so a handled failure
                                // still sets success to false.
                                isClean = false;
                            } // endtry
                            // Reached when the cancel flag stopped this project before the
                            // reforecast call, so it is reported as skipped and the batch as not
                            // fully successful.
                            if (!attempted) {
                                busyWindow.intermediateStatus(" ");
                                busyWindow.updateStatus(rb.getString("Batch.busyIndication.skipped.txt")); //$NON-NLS-1$
                                success = false;
                            } else if (isClean && busyWindow != null) {
                                busyWindow.intermediateStatus(" ");
                                busyWindow.updateStatus(rb.getString("Batch.busyIndication.complete.txt")); //$NON-NLS-1$
                            } else if (busyWindow != null) {
                                success = false;
                            }
                        } // endfor
                        // Processing is done so stop the busy indication if there is one, otherwise reset the cursor
                        // to the default; then dispose the window.
                        if (busyWindow != null) {
                            // Moves progress to the total, e.g. 3 of 3, since inside the loop it
                            // only reached the last index.
                            busyWindow.updateProgress(selectedProjIndices.length);
                            busyWindow.setIsSuccess(success);
                            busyWindow.stopProcess();
                        } else
                            getApplicationWindow().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        // The application window is disposed in both branches once the loop ends.
                        getApplicationWindow().dispose();
                        // Finally, if any updates occured, refresh the environment
                        if (isProjectUpdated == true) {
                            adapter.refreshEnv(new String[] { screenProperties.getEnvironmentName() });
                        } // endif
                    }
                };
                // Here this is the screen, not the CodeExecutor, so cancel callbacks reach
                // waitCancelled. The progress range runs from 0 to the number of selected
                // projects.
                if (busyWindow != null)
                    busyWindow.setBusy(true, rb.getString("Batch.busyIndicator.title.txt"), rb
                            .getString("Batch.busyIndicator.updating.txt"), this, true, 0, //$NON-NLS-1$
                            selectedProjIndices.length, process);
            } // endif
        } else {
            // Reached when the confirmation answer is not Yes; the application window is closed
            // and no project is touched.
            getApplicationWindow().dispose();
        } // endif
    }

    /**
     * Generate the parameters of the missing input message
     * @param missingInputs the list of variables that are missing.
     * @return the parameters for the missing input message format
     */
    private String[] generateMissingInputMessage(ArrayList<String> missingInputs) {
        // Holds the three MessageFormat arguments: the noun, the joined variable names and the
        // verb. A null list returns all three as null. The caller only passes lists with at least
        // one entry, which the single-item branch needs for get(0).
        String[] params = new String[3];

        // In this case, there are more than one missing variables
        if ((missingInputs != null) && (missingInputs.size() > 1)) {
            params[0] = rb.getString("UpdateProjVerScreen.variables.txt"); //$NON-NLS-1$
            params[2] = rb.getString("UpdateProjVerScreen.were.txt");

            // Format the list of missing input variables
            StringBuilder sb = new StringBuilder();
            int length = missingInputs.size();
            if (length > 1) {
                int j = 0;
                for (String iv : missingInputs) {
                    // Joins names with ", " up to the next-to-last one, which gets the localized
                    // "and" text. For example, A, B, C: j=0 appends "A, ", j=1 appends "B" plus
                    // the and-text, and j=2 appends "C".
                    if (j < (length - 2)) {
                        sb.append(iv).append(", "); //$NON-NLS-1$
                    } else if (j == (length - 2)) {
                        sb.append(iv).append(rb.getString("UpdateProjVerScreen.and.txt")); //$NON-NLS-1$
                    } else if (j == (length - 1)) {
                        sb.append(iv);    
                    }
                    j++;
                }
            }
            
            params[1] = sb.toString();
        } else if (missingInputs != null) { // Only one...
            // For one entry the singular noun and verb keys are used, and the name goes in
            // unchanged.
            params[0] = rb.getString("UpdateProjVerScreen.variable.txt");
            params[1] = missingInputs.get(0);
            params[2] = rb.getString("UpdateProjVerScreen.was.txt"); 
        } // endif
        return params;
    }

    /**
     * Get the projects for the current environment
     * @return an array of projects for the current environment
     */
    private String[] getProjectNames() throws SMCPluginException {
        /* obtain the project names for the selected environment and store it in array */
        ArrayList availableProjects = new ArrayList();
        ProjectDescription[] projectDescriptions = null;
        // Rebuilt on every call so it matches the returned name array exactly.
        availableProjDesc = new Hashtable<String, ProjectDescription>();
        // The project descriptions come from the environment named in the screen properties. Null
        // entries, or a null array, are skipped.
        projectDescriptions = adapter.getProjectDescriptions(screenProperties.getEnvironmentName());

        if (projectDescriptions != null) {
            for (int j = 0; j < projectDescriptions.length; j++) {
                ProjectDescription projectDescription = projectDescriptions[j];
                if (projectDescription != null) {
                    String pName = projectDescription.getName();
                    // Only projects whose version is not the current release are listed, because
                    // those are the ones this batch update applies to.
                    if (Version.isCurrentRelease(projectDescription.getVersion()) == false) {
                        availableProjects.add(pName);
                        availableProjDesc.put(pName, projectDescription);
                    }
                }
            }
        }

        // Returns an empty array when no project qualifies.
        String[] projList = new String[0];
        // Copies the raw list into a typed array in the same order, which keeps the list indices
        // aligned with availableProjDesc and the update loop.
        if ((availableProjects != null) && (availableProjects.size() > 0)) {
            projList = new String[availableProjects.size()];
            for (int i = 0; i < availableProjects.size(); i++) {
                projList[i] = ((String) availableProjects.get(i));
            }
        }

        return projList;
    }

    /**
     * Determine whether manual selection is enabled (CHOOSE in PROJECT) or not.
     *  
     * @return true if CHOOSE in PROJECT is enabled, which is always the case.
     */
    private boolean isCHOOSEinProject() {
        // Constant, so manual selection is always treated as enabled, both in the options panel
        // and in every reforecast call.
        return (true);
    }

    /**
     * The default button runs the same confirmation and update path as OK.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
        doOKButtonAction(ae);
    }

    /**
     * Returns the panel built in createUI, which holds the project list, the options panel and the
     * buttons.
     */
    public Component getViewComponent() {
        return mainPanel;
    }

    protected void init() {
	}

    /**
     * Returning false means the cancel is taken without asking the user to confirm it.
     */
    public boolean waitCancelledConfirmation() {
        return false; // True if dialog is truly cancelled, False if not cancelled
    }

    /**
     * Called from the busy window. The flag is read at the top of each project in the update loop,
     * so the project already running is not interrupted.
     */
    public void waitCancelled() {
        isCancelled = true;
    }
}
