/*
 * Collects a project's name, description and public-access flag as one wizard page, and creates,
 * replaces or renames the forecasting project that the wizard carries. On init the page captures
 * the wizard's session, project and data specification holders and fills an empty name field with
 * a default name that has the lowest free numeric suffix. On Next, updateProjectProperties checks
 * the trimmed name as a SASName and asks before replacing an existing project. updateProperties
 * then deletes and creates projects through the session holders, sets the note and access flag,
 * and hands the project holder back to the wizard. current_project_name records the project this
 * page created, so a repeated Next with the same name only updates the properties. Cancel deletes
 * whatever project and data specification the wizard holds before cancelling the wizard.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.view;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.locks.ForecastingLockException;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FSCheckBox;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.ForecastingProjectProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.ProjectDetailCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.ProjectSetupWizard;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.MessageUtilities;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TimerLog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * This is the first step in the wizard. This presents the UI for getting the project name from the user. This panel provides the Brief
 * description of the project and also a option to set the permissions for the data specification in this project for the other users.
 */
public class ProjectNamePage extends WizardPage {
    /**
     * Its trimmed text is the name that every validation, comparison and creation uses; init
     * treats empty text as the first visit.
     */
    private JTextField projectName;
    /**
     * Wraps by word; updateProperties stores its trimmed text as the project note, while
     * setProjectProperties(wizard) stores it untrimmed.
     */
    private JTextArea description;

    /** Public access check box */
    private FSCheckBox isPublicAccessAllowed;
    /**
     * Static, so the first constructor loads it and every later instance reuses it; all labels,
     * titles and messages on the page come from it.
     */
    private static ResourceBundle rb = null;
    /**
     * Taken from the wizard on each init; editProjectName may replace it with a reopened holder or
     * clear it, and setProjectProperties(wizard) attaches it to the project.
     */
    private DataSpecificationHolder dataSpecHolder;

    /** To store the Project Holder object */
    private ForecastingProjectHolder projectHolder;

    /** Used to get the project and Data Specification information */
    private ForecastingSessionHolder forecastingSessionHolder;

    /**
     * Name of the project this page last created; it stays null until the first creation, and
     * isCurrentProject and isProjectNameEdited both compare against it.
     */
    private String current_project_name;

    /**
     * When true, updateProjectProperties stops after validation and neither creates nor updates a
     * project.
     */
    private boolean isDataSpecificationWizard = false;

    /**
     * Uses ProjectDetailCard's class name, so timings and fine-level messages from this page are
     * logged under that category.
     */
    private static Logger logger = Logger.getLogger(ProjectDetailCard.class.getName());

    /** Constructs the ProjectNamePage */
    public ProjectNamePage() {
        // Loads the bundle once; the check keeps later pages from loading it again.
        if (rb == null) {
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
        }
        // Runs after the bundle is loaded because initComponents reads mnemonic label text from
        // it.
        initComponents();
    }

    /**
     * Initializes the UI elements
     */
    private void initComponents() {
        this.projectName = new JTextField(32);
        this.description = new JTextArea(6, 32);
        // Gives the name field the description area's preferred width, keeping its own height, so
        // the two input columns line up.
        projectName.setPreferredSize(new Dimension(description.getPreferredSize().width, projectName.getPreferredSize().height));
        // The text area would otherwise use its own default font; here it matches the field.
        description.setFont(projectName.getFont());
        isPublicAccessAllowed = new FSCheckBox();
        // The check box text and its mnemonic come from the bundle entry through the Util helper.
        Util.configureMnemonicForButton(isPublicAccessAllowed, rb.getString("ProjectDetailCard.isPublic.txt"));
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        layoutComponents();
    }

    /**
     * Lays out the UI components
     */
    private void layoutComponents() {
        // Labels get a 3-pixel gap before their field, and each row gets 6 pixels of space below.
        Insets label_insets = new Insets(0, 0, 6, 3);
        Insets comp_insets = new Insets(0, 0, 6, 0);

        JPanel cpanel = new JPanel();

        JLabel nameLabel = new JLabel();
        Util.configureMnemonicForLabel(nameLabel, rb.getString("ProjectDetailCard.projectName.txt"));
        nameLabel.setLabelFor(projectName);
        // Column 0 holds the labels and column 1 the inputs. The empty label in column 2 of each
        // row has weight 1.0 and BOTH fill, so it takes all extra width and the inputs stay at
        // preferred size on the left.
        GridBag.addTo(cpanel, nameLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, label_insets);
        GridBag.addTo(cpanel, projectName, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, comp_insets);
        GridBag.addTo(cpanel, new JLabel(""), 2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, comp_insets);

        JLabel descLabel = new JLabel();
        Util.configureMnemonicForLabel(descLabel, rb.getString("ProjectDetailCard.description.txt"));
        descLabel.setLabelFor(description);
        GridBag.addTo(cpanel, descLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, label_insets);

        // Neither scrollbar is ever shown. With line wrap on, text beyond the pane's height is
        // clipped instead of scrolled.
        JScrollPane scroller = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.getViewport().add(description);
        // Width matches the name field; the height is fixed at 110 pixels, independent of the
        // area's six rows.
        scroller.setPreferredSize(new Dimension(projectName.getPreferredSize().width, 110));
        GridBag.addTo(cpanel, scroller, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, comp_insets);
        GridBag.addTo(cpanel, new JLabel(""), 2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, comp_insets);

        // Spans the label and input columns of row 2 so the check box starts at the left edge.
        GridBag.addTo(cpanel, isPublicAccessAllowed, 0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, comp_insets);
        GridBag.addTo(cpanel, new JLabel(""), 2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, comp_insets);

        setLayout(new BorderLayout());
        // Placed NORTH, so the grid keeps its preferred height at the top of the page rather than
        // stretching over the page.
        add(cpanel, BorderLayout.NORTH);
    }

    /**
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage#init(WizardDefaultAction)
     */
    @Override
    public void init(WizardDefaultAction wizard) {
        wizard.setHelpContent("fsapp_projwizname", null);
        super.setTitle(1, 8);
        // The session holder is captured only on the first init; later visits keep that first
        // holder even if the wizard's changes.
        if (forecastingSessionHolder == null) {
            forecastingSessionHolder = wizard.getForecastingSessionHolder();
        }

        // The data specification and project holders, unlike the session holder, are refreshed
        // from the wizard on every visit.
        dataSpecHolder = wizard.getDataSpecificationHolder();
        projectHolder = wizard.getForecastingProjectHolder();

        // A field the user cleared also counts as empty, so returning to the page refills it with
        // a fresh default name.
        if (projectName.getText().length() == 0) // means initial creation
        {
            // The suffix from getValidProjectName is formatted into the same bundle pattern whose
            // text before "{" it used as a prefix. Example: if projects X1 and X2 exist under
            // prefix X, the suffix is "3" and the field shows X3.
            Object[] args = new Object[] { getValidProjectName() };
            String message = MessageFormat.format(rb.getString("ProjectDetailCard.new1.default.lcl"), args);
            projectName.setText(message);
        }
        wizard.init(5);
    }

    /**
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage#next(WizardDefaultAction)
     */
    @Override
    public void next(WizardDefaultAction wizard) {
        // The whole Next step is timed and logged under the bundle's activity text, with a wait
        // cursor shown while it runs.
        TimerLog tlog = TimerLog.getTimerLog(logger);
        tlog.startTimer();
        setCursorBusy(true);
        // The wizard advances only when validation and the project update both succeed; on failure
        // the page stays, after its dialogs have been shown.
        if (updateProjectProperties(wizard)) {
            wizard.next(-1);
        }
        setCursorBusy(false);
        tlog.stopTimer(rb.getString("ProjectDetailCard.activity.txt"));
    }

    /**
     * Returns whether the wizard may leave the page. validate runs first and may prompt the user;
     * updateProperties runs only for a valid name outside the data-specification mode. Failures
     * from either are turned into dialogs here, so callers only see a boolean.
     */
    public boolean updateProjectProperties(WizardDefaultAction wizard) {
        boolean shouldProceed = false;
        // Trimmed once, so surrounding spaces never reach validation, creation or the messages.
        String name = projectName.getText().trim();
        try {

            shouldProceed = validate(name, wizard);
            if (shouldProceed && !isDataSpecificationWizard) {
                setCursorBusy(true);
                // Validation may already have reset the cursor for a dialog, so the wait cursor is
                // turned on again before projects are deleted or created.
                shouldProceed = updateProperties(name, wizard);
            }
        } // end try
        catch (ForecastingLockException fle) {
            // A lock failure produces the project-in-use message with the entered name filled in.
            Object[] args = new Object[] { name };
            String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
            setCursorBusy(false);
            MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), message);
            shouldProceed = false;
        } catch (ForecastingException fe) {
            // A ForecastingException with message key 24 gets the same in-use message as a lock
            // failure. Any other one shows an error dialog with its root cause's localized
            // message.
            if (fe.getMessageKey() == 24) {
                Object[] args = new Object[] { name };
                String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
                setCursorBusy(false);
                MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), message);
            } else {
                setCursorBusy(false);
                GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(fe).getLocalizedMessage(),
                        rb.getString("Wizard.errorDialog.title.txt"), fe);
            }
            shouldProceed = false;
        }

        return shouldProceed;
    }

    /**
     * Always returns true or throws. When the name is not the session's current project, there are
     * three cases. If the user renamed the project this page created, the old one is deleted and
     * any other project already using the new name is removed before creating. If the name matches
     * an existing project, which validate had the user confirm, it is deleted and recreated.
     * Otherwise the project is simply created. When the name is the current project, only the note
     * and access flag change.
     */
    public boolean updateProperties(String name, WizardDefaultAction wizard) throws ForecastingSessionException, DataSpecificationException,
            ForecastingException {
        boolean isProjectUpdated = false;
        ForecastingSessionHolder sessionHolder = wizard.getForecastingSessionHolder();
        if (!isCurrentProject(wizard, name)) {
            if (isProjectNameEdited(wizard, name)) {
                // Example: Next with A creates A. Going back, renaming to B and pressing Next
                // deletes A here, then creates B, provided the session reports A as its current
                // project.
                sessionHolder.deleteProject(current_project_name, false);
                ((ProjectSetupWizard) wizard).setDataSpecLoked(true);
                if (isProjectAlreadyExists(name, wizard)) {
                    // A project that already held the new name is deleted with true as the second
                    // argument, unlike the page's own old project, which is deleted with false.
                    sessionHolder.deleteProject(name, true);
                }
                // Deletions go through the wizard's session holder, but creation goes through the
                // holder captured in init.
                projectHolder = forecastingSessionHolder.createProject(name);
                // Recording the name here lets the next call recognise this project through
                // isCurrentProject and isProjectNameEdited.
                current_project_name = name;
            } else if (isProjectAlreadyExists(name, wizard)) {
                sessionHolder.deleteProject(name, true);
                projectHolder = forecastingSessionHolder.createProject(name);
                current_project_name = name;
            } else {
                projectHolder = forecastingSessionHolder.createProject(name);
                current_project_name = name;
            }
        }
        projectHolder.setNote(description.getText().trim());
        projectHolder.setPublicAccessAllowed(isPublicAccessAllowed.isSelected());
        // Handing the holder to the wizard is what makes the created or updated project visible to
        // the later pages.
        wizard.setForecastingProjectHolder(projectHolder);
        isProjectUpdated = true;
        return isProjectUpdated;
    }

    /**
     * True only when this page has created a project, the session's current project has exactly
     * that system name, and the new name differs from it. Any ForecastingException from the
     * session yields false.
     */
    private boolean isProjectNameEdited(WizardDefaultAction wizard, String newName) {
        ForecastingSessionHolder sessionHolder = wizard.getForecastingSessionHolder();
        if (current_project_name != null && sessionHolder != null) {
            try {
                ForecastingProjectHolder projectHolder = sessionHolder.getCurrentProject();
                if (projectHolder != null && (projectHolder.getSystemName().compareTo(current_project_name) == 0)) {
                    return (current_project_name.compareTo(newName) != 0);
                } else {
                    return false;
                }
            }

            catch (ForecastingException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns true without any checks when init has not captured a session holder. Exceptions from
     * the existence and delete-permission queries propagate to updateProjectProperties. A
     * confirmed replacement only marks the name valid; the actual delete happens later in
     * updateProperties.
     */
    private boolean validate(String name, WizardDefaultAction wizard) throws ForecastingSessionException, ForecastingProjectException,
            ForecastingException {
        boolean isValid = true;
        if (forecastingSessionHolder != null) {
            ProjectSetupWizard setupWizard = (ProjectSetupWizard) wizard;

            try {
                // The SASName is built only so that its constructor rejects a name it does not
                // accept, which leads to the invalid-name dialog below.
                SASName sname = new SASName(name);
                // The session's current project is not treated as existing, so pressing Next again
                // on the page's own project does not prompt.
                if (isProjectAlreadyExists(name, setupWizard)) {
                    // The wait cursor is cleared before any dialog so the user is not shown a busy
                    // cursor while answering.
                    setCursorBusy(false);
                    if (!forecastingSessionHolder.isDeleteAllowed(name)) {
                        MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this),
                                rb.getString("ProjectDetailCard.alreadyExistsMessage.isAccessAllowed.txt"));
                        isValid = false;
                    } else {
                        int option = GenericOptionPane.showOptionDialog((ProjectSetupWizard) wizard,
                                rb.getString("ProjectDetailCard.alreadyExistsMessage.txt"), rb.getString("Wizard.errorDialog.title.txt"),
                                JOptionPane.YES_NO_OPTION);
                        // Any answer other than YES, including closing the dialog, makes the name
                        // invalid.
                        if (option == JOptionPane.YES_OPTION) {
                            isValid = true;
                        } else {
                            isValid = false;
                        }
                    }
                }
            } // end try
            catch (SASNameException e) {
                setCursorBusy(false);
                GenericOptionPane.showOptionDialog(this, rb.getString("ProjectDetailCard.invalidProjectName.txt"),
                        rb.getString("Wizard.errorDialog.title.txt"), JOptionPane.DEFAULT_OPTION);
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage#cancel(WizardDefaultAction)
     */
    @Override
    public void cancel(WizardDefaultAction wizard) {
        // Does nothing to the session when init never ran, since forecastingSessionHolder is then
        // null; the wizard is cancelled in every case.
        setCursorBusy(true);
        // Remove corresponding ForecastingSession Object created if any.
        if (forecastingSessionHolder != null) {
            ForecastingProjectHolder projectHolder = wizard.getForecastingProjectHolder();
            DataSpecificationHolder currentDataSpecHolder = wizard.getDataSpecificationHolder();
            try {
                // The inner finally attempts the data specification delete even when the project
                // delete throws. If both throw, the exception from the finally block is the one
                // the catch below sees.
                try {
                    if (projectHolder != null) {
                        forecastingSessionHolder.deleteProject(projectHolder.getSystemName(), false);
                    }
                } finally {
                    if (currentDataSpecHolder != null) {
                        forecastingSessionHolder.deleteDataSpecification(currentDataSpecHolder.getSystemName());
                    }
                }
            } catch (ForecastingException e) {
                setCursorBusy(false);
                GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(e).getLocalizedMessage(),
                        rb.getString("Wizard.errorDialog.title.txt"), e);
            }
        }
        setCursorBusy(false);
        wizard.cancel();
    }

    /**
     * Checks the name as a SASName and offers to delete an existing project with that name. On
     * success it copies the field values into a new ForecastingProjectProperties stored on the
     * wizard. Unlike validate, it returns false when there is no session holder. A
     * ForecastingException is passed to handleExceptions, whose answer is returned and which may
     * leave a created project in projectHolder.
     */
    private boolean setupProject(WizardDefaultAction wizard) {
        boolean isProceed = false;
        String name = projectName.getText().trim();
        if (forecastingSessionHolder != null) {
            isProceed = true;
            ProjectSetupWizard setupWizard = (ProjectSetupWizard) wizard;
            try {
                SASName sname = new SASName(name);
                if (isProjectAlreadyExists(name, setupWizard)) {
                    // Returns false when deletion is not allowed, the user declines, or the delete
                    // fails; in those cases no properties are stored.
                    isProceed = deleteExistingProject(name, wizard);
                }
            } // end try
            catch (SASNameException e) {
                GenericOptionPane.showOptionDialog(this, rb.getString("ProjectDetailCard.invalidProjectName.txt"),
                        rb.getString("Wizard.errorDialog.title.txt"), JOptionPane.DEFAULT_OPTION);
                isProceed = false;
            }
            // catch forecaststudio exceptions
            catch (ForecastingException e) {
                projectHolder = null;
                setCursorBusy(false);
                return handleExceptions(e, wizard, name, forecastingSessionHolder);
            }
            // when it is ok to proceed, store the entered values in the project properties
            if (isProceed) {
                ForecastingProjectProperties ProjectProperties = new ForecastingProjectProperties();
                setProjectProperties(setupWizard, ProjectProperties);
                setupWizard.setProjectProperties(ProjectProperties);
            }
        }
        return isProceed;
    }

    /**
     * Returns true only when deletion is allowed, the user answers YES and the delete succeeds;
     * the wizard's project holder is cleared in that case. Every refusal or failure is reported
     * with a dialog before false is returned.
     */
    private boolean deleteExistingProject(String name, WizardDefaultAction wizard) {
        boolean isDeleteAllowed = true;
        try {
            if (!forecastingSessionHolder.isDeleteAllowed(name)) {
                setCursorBusy(false);
                MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this),
                        rb.getString("ProjectDetailCard.alreadyExistsMessage.isAccessAllowed.txt"));
                isDeleteAllowed = false;
            } else {
                int option = GenericOptionPane.showOptionDialog((ProjectSetupWizard) wizard,
                        rb.getString("ProjectDetailCard.alreadyExistsMessage.txt"), rb.getString("Wizard.errorDialog.title.txt"),
                        JOptionPane.YES_NO_OPTION);

                if (option == JOptionPane.YES_OPTION) {
                    // delete the existing one
                    try {
                        // A lock failure or message key 24 here gives the in-use message; other
                        // failures show the root cause in an error dialog.
                        forecastingSessionHolder.deleteProject(name, false);
                        wizard.setForecastingProjectHolder(null);
                    } // end try
                    catch (ForecastingLockException fle) {
                        Object[] args = new Object[] { name };
                        String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
                        setCursorBusy(false);
                        MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), message);
                        return false;
                    } catch (ForecastingException fe) {
                        if (fe.getMessageKey() == 24) {
                            Object[] args = new Object[] { name };
                            String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
                            setCursorBusy(false);
                            MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), message);
                        } else {
                            setCursorBusy(false);
                            GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(fe).getLocalizedMessage(),
                                    rb.getString("Wizard.errorDialog.title.txt"), fe);
                        }
                        return false;
                    }
                } else {
                    isDeleteAllowed = false;
                }
            }
        } catch (ForecastingException e) {
            setCursorBusy(false);
            GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(e).getLocalizedMessage(),
                    rb.getString("Wizard.errorDialog.title.txt"), e);
            isDeleteAllowed = false;
        }
        return isDeleteAllowed;

    }

    /**
     * Replaces the page's current project with one named name. It needs projectHolder and
     * forecastingSessionHolder to be set. The old project is deleted by its trimmed system name
     * only if the session allows it, although the in-use message shows the new name.
     */
    private boolean editProjectName(WizardDefaultAction wizard, String name) {
        try {
            if (!forecastingSessionHolder.isDeleteAllowed(projectHolder.getSystemName().trim())) {
                Object[] args = new Object[] { name };
                String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
                setCursorBusy(false);
                MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), message);
                return false;
            } else {
                forecastingSessionHolder.deleteProject(projectHolder.getSystemName().trim(), false);
                // After the delete, the data specification is reopened by its system name and the
                // fresh holder kept. If reopening fails, it is removed from the session and
                // cleared on the wizard.
                if (dataSpecHolder != null) {
                    try {
                        dataSpecHolder = forecastingSessionHolder.openDataSpecification(dataSpecHolder.getSystemName());
                    } catch (ForecastingException e) {
                        forecastingSessionHolder.removeDataSpecification(dataSpecHolder.getSystemName());
                        dataSpecHolder = null;
                        wizard.setDataSpecificationHolder(dataSpecHolder);
                    }
                }
            }
        } // end try
        catch (ForecastingLockException fle) {
            Object[] args = new Object[] { name };
            String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
            setCursorBusy(false);
            MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), message);
            return false;
        } catch (ForecastingException fe) {
            if (fe.getMessageKey() == 24) {
                Object[] args = new Object[] { name };
                String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
                setCursorBusy(false);
                MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), message);
            } else {
                setCursorBusy(false);
                GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(fe).getLocalizedMessage(),
                        rb.getString("Wizard.errorDialog.title.txt"), fe);
            }
            return false;
        }

        // Create new project
        try {
            // projectHolder is replaced only after creation succeeds. On failure it is set to null
            // and handleExceptions decides the result, possibly creating the project itself.
            ForecastingProjectHolder newProjectHolder = forecastingSessionHolder.createProject(name);
            projectHolder = newProjectHolder;
        } catch (ForecastingException e) {
            projectHolder = null;
            setCursorBusy(false);
            return handleExceptions(e, wizard, name, forecastingSessionHolder);
        }
        return true;
    }

    /**
     * Creates the project on first use, or recreates it through editProjectName when the trimmed
     * field text differs from the holder's system name. When the names match, nothing changes and
     * it returns true without refreshing the note or access flag.
     */
    private boolean updateProperties(WizardDefaultAction wizard) {
        boolean flag = true;
        ProjectSetupWizard setupWizard = (ProjectSetupWizard) wizard;
        String name = projectName.getText().trim();
        // forecastingProject should be created when navigating to the next screen
        if (projectHolder == null) {
            // Create new project
            try {
                projectHolder = forecastingSessionHolder.createProject(name);
            } // the createProject can also throw a project already used message so handle
            catch (ForecastingException e) {
                setCursorBusy(false);
                // handleExceptions can replace an existing project and fill projectHolder,
                // returning true, so properties may still be set after a failed first attempt.
                flag = handleExceptions(e, wizard, name, forecastingSessionHolder);
            }

            // Properties are written only to a project that now exists, since
            // setProjectProperties(wizard) uses projectHolder directly.
            if (flag) // Set the internal properties only when the project creation is ok.
            {
                flag = setProjectProperties(wizard);
            }
        } // if the project name has been changed then the project should be created with the new name
        else if (projectHolder.getSystemName().trim().compareTo(name) != 0) {
            flag = editProjectName(setupWizard, name);

            if (flag) {
                flag = setProjectProperties(wizard);
            }

        }
        return flag;
    }

    /**
     * Copies the trimmed name, trimmed description and check box state into the properties object;
     * it always returns true.
     */
    private boolean setProjectProperties(WizardDefaultAction wizard, ForecastingProjectProperties projectProperties) {
        boolean isProceed = true;
        projectProperties.setProjectName(projectName.getText().trim());
        projectProperties.setProjectDescription(description.getText().trim());
        projectProperties.setPublicAccessAllowed(isPublicAccessAllowed.isSelected());
        return isProceed;
    }

    /**
     * Requires a non-null projectHolder. A failure while setting the note, the access flag or the
     * data specification is logged at fine level and returns false, and the wizard's project
     * holder is then left unchanged.
     */
    private boolean setProjectProperties(WizardDefaultAction wizard) {
        try {
            projectHolder.setNote(description.getText());
            projectHolder.setPublicAccessAllowed(isPublicAccessAllowed.isSelected());
            try {
                if (dataSpecHolder != null) {
                    projectHolder.setDataSpecificationHolder(dataSpecHolder);
                }
            } // the setDataSpecification can throw exception about data sets being locked
            // so catch them and log
            catch (DataSpecificationException e) {
                logger.fine(e.getMessage());
                return false;
            }
            // Reached only after every property was set, so the wizard never receives a
            // half-configured holder from this method.
            wizard.setForecastingProjectHolder(projectHolder);
        } catch (ForecastingProjectException e) {
            logger.fine(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Handle the exceptions related to the project creation. This is thrown by createProject() of the forecastingSession.
     * 
     * @param e
     *            ForecastingException
     * @return boolean returns whether it is ok to proceed or cancel
     */
    private boolean handleExceptions(ForecastingException e, WizardDefaultAction wizard, String name,
            ForecastingSessionHolder forecastingSessionHolder) {
        // Looks at the root cause of a project-creation failure. Root code 310 takes the replace
        // flow: refuse if deletion is not allowed, otherwise ask, then delete and recreate. Code
        // 311 shows the invalid-name dialog, and any other code or non-forecasting cause shows an
        // error dialog. Only a completed replace returns true, with projectHolder holding the new
        // project.
        Throwable throwable = ApplicationErrorHandler.getRootCause(e);
        if (throwable instanceof ForecastingException) {
            ForecastingException rootCause = (ForecastingException) throwable;
            int error_code = rootCause.getCode();

            if (error_code == 310) {
                try {
                    if (!forecastingSessionHolder.isDeleteAllowed(name)) {
                        setCursorBusy(false);
                        MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this),
                                rb.getString("ProjectDetailCard.alreadyExistsMessage.isAccessAllowed.txt"));
                        return false;
                    } else {
                        int option = GenericOptionPane.showOptionDialog((ProjectSetupWizard) wizard,
                                rb.getString("ProjectDetailCard.alreadyExistsMessage.txt"), rb.getString("Wizard.errorDialog.title.txt"),
                                JOptionPane.YES_NO_OPTION);
                        // Declining, or closing the dialog, leaves the existing project untouched.
                        if (option != JOptionPane.YES_OPTION) {
                            return false;
                        }

                        // user has confirmed replacing the existing project
                        try {
                            // Permission is checked again right before the delete. If it now
                            // fails, the in-use message is shown instead.
                            if (forecastingSessionHolder.isDeleteAllowed(name)) {
                                setCursorBusy(false);
                                forecastingSessionHolder.deleteProject(name, false);
                                // Create new project
                                projectHolder = forecastingSessionHolder.createProject(name);
                            } else {
                                Object[] args = new Object[] { name };
                                String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
                                setCursorBusy(false);
                                MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), message);
                                return false;
                            }
                        } catch (ForecastingLockException fle) {
                            Object[] args = new Object[] { name };
                            String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
                            setCursorBusy(false);
                            MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), message);
                            return false;
                        } catch (ForecastingException fe) {
                            if (fe.getMessageKey() == 24) {
                                Object[] args = new Object[] { name };
                                String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
                                setCursorBusy(false);
                                MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), message);
                            } else {
                                setCursorBusy(false);
                                GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(fe).getLocalizedMessage(),
                                        rb.getString("Wizard.errorDialog.title.txt"), fe);
                            }
                            return false;
                        }
                    }
                } catch (ForecastingSessionException fse) {
                    GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(fse).getLocalizedMessage(),
                            rb.getString("Wizard.errorDialog.title.txt"), fse);
                    return false;
                }
            } else if (error_code == 311) {
                GenericOptionPane.showOptionDialog(this, rb.getString("ProjectDetailCard.invalidProjectName.txt"),
                        rb.getString("Wizard.errorDialog.title.txt"), JOptionPane.DEFAULT_OPTION);
                return false;
            } else {
                GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(e).getLocalizedMessage(),
                        rb.getString("Wizard.errorDialog.title.txt"), e);
                return false;
            }
        } else {
            GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(throwable).getLocalizedMessage(),
                    rb.getString("Wizard.errorDialog.title.txt"), throwable);
            return false;
        }
        // Reachable only from the 310 branch after the project has been deleted and recreated.
        return true;
    }

    /**
     * Returns the non-null, non-empty names from the session's project descriptions; the list is
     * empty when there is no session holder or no descriptions. Names gathered before a failure
     * are still returned. A Throwable that ApplicationErrorHandler does not handle goes to
     * showMessageDialog.
     */
    private ArrayList getProjectNames() {
        ArrayList availableProjects = new ArrayList();
        ProjectDescription[] projectDescriptions = null;
        try {
            if (forecastingSessionHolder != null) {
                projectDescriptions = forecastingSessionHolder.getProjectDescriptions();
                if (projectDescriptions != null) {
                    ProjectDescription projectDescription;
                    for (int j = 0; j < projectDescriptions.length; j++) {
                        projectDescription = projectDescriptions[j];
                        if (projectDescription != null) {
                            String pName = projectDescription.getName();
                            if (pName != null && pName.length() > 0) {
                                availableProjects.add(pName);
                            }
                        }
                    }
                }
            }
        } // end try
        catch (Throwable t) {
            if (!ApplicationErrorHandler.handleException(t)) {
                showMessageDialog((ForecastingException) t);
            }
        }
        return availableProjects;
    }

    /**
     * Reused by getValidProjectName and cleared on each call; it holds 0 plus every numeric suffix
     * found.
     */
    private ArrayList countList = new ArrayList();

    /**
     * Returns only the suffix, not the full name. The prefix is the bundle pattern's text before
     * its first "{". If the pattern has no "{", or it is the first character, the method returns
     * "0" without looking at any projects.
     */
    public String getValidProjectName() {
        ArrayList projectNames = getProjectNames();
        int suffix = 0;
        String prefix = rb.getString("ProjectDetailCard.new1.default.lcl");
        // prefixLen is both the index of "{" and the number of leading characters each existing
        // name is compared on.
        int prefixLen = prefix.indexOf("{");
        if (prefixLen > 0) {
            prefix = prefix.substring(0, prefixLen);
            countList.clear();
            // Seeding with 0 means the result is at least 1 when no project uses the prefix.
            countList.add(new Integer(suffix));
            for (int i = 0; i < projectNames.size(); i++) {
                String name = ((String) projectNames.get(i)).trim();

                if (name.length() >= prefixLen) {
                    String prefixName = name.substring(0, prefixLen);
                    String suffixNum = name.substring(prefixLen);
                    // The prefix match ignores case, and the remainder must parse wholly as an
                    // int. Example: X12 adds 12, while Xa and a bare X add nothing.
                    if (suffixNum.length() > 0 && prefixName.equalsIgnoreCase(prefix)) {
                        try {
                            int snum = Integer.parseInt(suffixNum);
                            countList.add(new Integer(snum));
                        } catch (NumberFormatException nfe) {

                        }
                    }
                }
            }
            Object[] countArray = countList.toArray();
            Arrays.sort(countArray);
            // After sorting, the walk starts from the smallest suffix and continues while each
            // next value is at most one above the current one, so duplicates do not break the run.
            // Example: [0,1,2,2,4] walks 0, 1, 2, 2, stops at 4, and gives suffix 3.
            int cnum = ((Integer) countArray[0]).intValue();
            for (int j = 1; j < countArray.length; j++) {
                if ((cnum + 1) >= ((Integer) countArray[j]).intValue()) {
                    cnum = ((Integer) countArray[j]).intValue();
                } else {
                    break;
                }
            }
            suffix = cnum + 1;
        }
        return Integer.toString(suffix);
    }

    /**
     * Checks whether the project already exists or not
     * 
     * @param projectName
     * @return boolean
     */
    private boolean isProjectAlreadyExists(String projectName, WizardDefaultAction wizard) throws ForecastingSessionException,
            ForecastingProjectException {
        // A name equal to the session's current project counts as not existing. Other names must
        // match an existing name exactly, case included, after both are trimmed.
        boolean isProjectExists = false;
        if (isCurrentProject(wizard, projectName)) {
            return false;
        }
        // Fetches the full name list from the session on every call.
        ArrayList plist = getProjectNames();
        int p_len = plist.size();
        for (int i = 0; i < p_len; i++) {
            String pname = (String) plist.get(i);
            if (pname != null && pname.trim().compareTo(projectName.trim()) == 0) {
                isProjectExists = true;
                break;
            }
        }
        return isProjectExists;
    }

    /**
     * True only when this page has created a project and the session's current project's trimmed
     * system name equals projectName exactly. A ForecastingException from the session is ignored
     * and gives false.
     */
    private boolean isCurrentProject(WizardDefaultAction wizard, String projectName) {
        boolean isCurrentProject = false;

        ForecastingSessionHolder sessionHolder = wizard.getForecastingSessionHolder();
        if (sessionHolder != null && current_project_name != null) {
            String old_project_name = null;
            try {
                ForecastingProjectHolder projectHolder = sessionHolder.getCurrentProject();
                if (projectHolder != null) {
                    old_project_name = projectHolder.getSystemName().trim();
                }
            }

            catch (ForecastingException e) {
            }
            if (old_project_name != null && (old_project_name.compareTo(projectName) == 0)) {
                isCurrentProject = true;
            }
        }
        return isCurrentProject;
    }

    /**
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage#getStepIdentitiy()
     */
    @Override
    public String getStepIdentitiy() {
        // The bundle heading that the wizard uses to identify this step.
        return rb.getString("ProjectDetailCard.heading.txt");
    }

    private void setCursorBusy(boolean busy) {
        // The page must be inside a window when this runs, because the cursor is set on that
        // ancestor window.
        Window parent = javax.swing.SwingUtilities.getWindowAncestor(this);
        if (busy) {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            parent.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * For Testing purpose only
     */
    public static void main(String[] args) {
        // Shows the bare page in a frame; init is never called, so there is no session and no
        // default name.
        JFrame frame = new JFrame();
        frame.getContentPane().add(new ProjectNamePage());
        frame.pack();
        frame.setVisible(true);
    }
}
