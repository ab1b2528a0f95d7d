/*
 * Builds the first page of a project setup wizard, where the user picks a server environment,
 * names the project, writes a description and sets public access. The constructor reads
 * environment names and script permissions from the session, then builds and lays out the widgets.
 * init must run before next or cancel, because it stores the wizard and project holder and fills
 * in a default name from getValidProjectName. On next, updateProjectProperties switches
 * environment if the selection changed, validates the name (asking before overwriting an existing
 * project), and creates or reuses the project before the wizard advances; current_project_name
 * records the project this page created so later passes reuse or replace it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.view;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.locks.ForecastingLockException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FSCheckBox;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.displayManager.StartupShutDownCodeDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EnvironmentChangeEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.ForecastingProjectProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.ProjectSetupWizard;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.MessageUtilities;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TimerLog;
import com.ralnoro.analytics.timeseries.apvisual.WaitWindow;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ProjectNamePage extends WizardPage
{
	private JComboBox envCombo;
    private String[] serverNames;
    /**
     * Environment currently in effect for the session. setEnvironment compares the combo selection
     * against it and updates it only after a successful switch, so a failed switch is retried on
     * the next attempt.
     */
    private String oldEnv;
	private JTextField projectName;
	private JTextArea description;
    private JButton startupCodeBtn;
	private FSCheckBox isPublicAccessAllowed;
    /**
     * Static, so it is loaded by the first constructor and shared by every instance.
     */
    private static ResourceBundle rb;
	/**
	 * Holder of the project this page works on; taken from the wizard in init and replaced
	 * whenever updateProperties creates a project.
	 */
	private ForecastingProjectHolder projectHolder;
	private ForecastingSessionHolder forecastingSessionHolder;
	/**
	 * Name of the project last created by updateProperties. It is null until then, which makes
	 * isCurrentProject and isProjectNameEdited return false.
	 */
	private String current_project_name;
	/**
	 * When true, updateProjectProperties stops after validation and does not create or update the
	 * project.
	 */
	private boolean isDataSpecificationWizard = false;
    /**
     * Set in init. The startup-code button and setEnvironment read this field, so both rely on
     * init having run.
     */
    private WizardDefaultAction wizard;
    /**
     * True only when the user holds both the view and the modify project-script actions; decides
     * whether the startup/shutdown code button is built and laid out.
     */
    private boolean showStartupShutdowncodeButton = false;
    private static Logger logger = Logger.getLogger(ProjectNamePage.class.getName());

	/**
	 * @param sessionHolder
	 */
	public ProjectNamePage(ForecastingSessionHolder sessionHolder)
	{
        // The bundle is static, so only the first page constructed loads it.
        if (rb == null)
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
    
		forecastingSessionHolder = sessionHolder;
        
        // A ForecastingSessionException here is swallowed: serverNames may stay null, which gives
        // an empty combo, and the script button stays hidden.
        try
        {
            serverNames = sessionHolder.getEnvironmentNames();
            oldEnv = sessionHolder.getCurrentEnvironmentName();
            UserContext userContext = forecastingSessionHolder.getUserDescription();
            // A missing entry in the actions map counts as not permitted, as does FALSE. Modify
            // rights alone are not enough; view must also be granted.
            Boolean view_code = userContext.actions.get(UserAction.VIEW_PROJECT_SCRIPTS);
            if (view_code != null && view_code.booleanValue()) {
                Boolean modify_code = userContext.actions.get(UserAction.MODIFY_PROJECT_SCRIPTS);
                if (modify_code != null && modify_code.booleanValue())
                    this.showStartupShutdowncodeButton = true;
            }
        }
        catch (ForecastingSessionException e) {}

		initComponents();
	}
	private void initComponents()
    {
        // Preselecting the session's current environment means setEnvironment sees no change
        // unless the user picks another entry.
        envCombo = (serverNames != null) ? new JComboBox(serverNames) : new JComboBox();
        envCombo.setSelectedItem(oldEnv);
		projectName = new JTextField(32);
		description = new JTextArea(6,32);
        
        if (this.showStartupShutdowncodeButton) {
            startupCodeBtn = new JButton(rb.getString("ProjectDetailCard.startup.shutdown.code.txt"));
            startupCodeBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    Component comp = (Component) e.getSource();
                    // Casts the window ancestor to Dialog and the stored wizard to
                    // ProjectSetupWizard, so the page must sit inside a dialog and init must have
                    // set wizard before the button is clicked.
                    StartupShutDownCodeDialog codeDialog = new StartupShutDownCodeDialog((Dialog) SwingUtil.getWindowAncestor(comp), (ProjectSetupWizard) wizard, forecastingSessionHolder);
                    codeDialog.setLocationByPlatform(true);
                    codeDialog.pack();
                    codeDialog.setVisible(true);
                }
            });
        }

		//Make sure all of the textfields in this panel are the same
		//preferred size and same font.
		Dimension preSize = new Dimension(description.getPreferredSize().width, projectName.getPreferredSize().height);
		// The name field and the combo take the text area's width and the text field's height, so
		// the two single-line controls match the description box in width.
		projectName.setPreferredSize(preSize);
        envCombo.setPreferredSize(preSize);
		// The text area gets the text field's font so typed text looks the same in both.
		description.setFont(projectName.getFont());
		isPublicAccessAllowed = new FSCheckBox();
        Util.configureMnemonicForButton
            (isPublicAccessAllowed, rb.getString("ProjectDetailCard.isPublic.txt"));
		// Word wrapping matters because the scroller built in layoutComponents never shows a
		// horizontal scroll bar, so long lines must wrap to stay visible in width.
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		layoutComponents();

	}

    private void layoutComponents()
    {
        // Labels get 3 pixels on their right, and every row gets 6 pixels below it.
        Insets label_insets = new Insets(0, 0, 6, 3);
        Insets comp_insets = new Insets(0, 0, 6, 0);
        JPanel cpanel = new JPanel();
        JLabel envLabel = new JLabel();
        Util.configureMnemonicForLabel
            (envLabel, rb.getString("ProjectDetailCard.env.txt"));
        envLabel.setLabelFor(envCombo);
        // Rows: 0 environment, 1 name, 2 description, 3 public-access check box, 4 optional script
        // button. Column 0 holds labels, column 1 the controls, column 2 an empty label.
        GridBag.addTo(cpanel, envLabel, 0, 0, 1, 1,
            0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, label_insets);
        GridBag.addTo(cpanel, envCombo, 1, 0, 1, 1,
            0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, comp_insets);
        // The empty label in column 2 takes all extra width (weightx 1.0), keeping the real
        // controls at their preferred size against the left edge.
        GridBag.addTo(cpanel, new JLabel(""), 2, 0, 1, 1, 
            1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, comp_insets);
        JLabel nameLabel = new JLabel();
        Util.configureMnemonicForLabel
            (nameLabel, rb.getString("ProjectDetailCard.projectName.txt"));
        nameLabel.setLabelFor(projectName);
        GridBag.addTo(cpanel, nameLabel, 0, 1, 1, 1,
            0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, label_insets);
        GridBag.addTo(cpanel, projectName, 1, 1, 1, 1,
            0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, comp_insets);
        GridBag.addTo(cpanel, new JLabel(""), 2, 1, 1, 1, 
            1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, comp_insets);
        JLabel descLabel = new JLabel();
        Util.configureMnemonicForLabel
            (descLabel, rb.getString("ProjectDetailCard.description.txt"));
        descLabel.setLabelFor(description);
        GridBag.addTo(cpanel, descLabel, 0, 2, 1, 1,
            0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, label_insets);
        // No scroll bars in either direction; the box is fixed at the name field's width and 110
        // pixels high.
        JScrollPane scroller = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.getViewport().add(description);
        scroller.setPreferredSize(new Dimension(projectName.getPreferredSize().width, 110));
        GridBag.addTo(cpanel, scroller, 1, 2, 1, 1,
            0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, comp_insets);
        GridBag.addTo(cpanel, new JLabel(""), 2, 2, 1, 1, 
            1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, comp_insets);
        // The check box and the script button span columns 0 and 1.
        GridBag.addTo(cpanel, isPublicAccessAllowed, 0, 3, 2, 1,
            0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, comp_insets);
        GridBag.addTo(cpanel, new JLabel(""), 2, 3, 1, 1, 
            1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, comp_insets);
        if (this.showStartupShutdowncodeButton)
        {
            GridBag.addTo(cpanel, startupCodeBtn, 0, 4, 2, 1, 
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, comp_insets);
            GridBag.addTo(cpanel, new JLabel(""), 2, 4, 1, 1, 
                1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, comp_insets);
        }
        setLayout(new BorderLayout());
        // Placing the grid at NORTH leaves any extra height below the form instead of spreading
        // the rows apart.
        add(cpanel, BorderLayout.NORTH);

    }

	@Override
	public void init(WizardDefaultAction wizard)
    {
        // Stored for the script button and setEnvironment, which read this field rather than a
        // parameter.
        this.wizard = wizard;
        wizard.setHelpContent("fsapp_projwizname", null);
		setTitle(1, 8);
		// A page built with a null session holder falls back to the wizard's one here.
		if (forecastingSessionHolder == null)
		{
			forecastingSessionHolder = wizard.getForecastingSessionHolder();
		}
		projectHolder = wizard.getForecastingProjectHolder();
		// Only an empty field gets a default name, so going back to this page keeps whatever the
		// user typed. getValidProjectName reads its prefix from the same bundle pattern: with a
		// pattern like Project{0} and existing Project1 and Project2, the field gets Project3.
		if (projectName.getText().length() == 0)
		{
		    Object[] args = { getValidProjectName() };
		    String message = MessageFormat.format(rb.getString("ProjectDetailCard.new1.default.lcl"), args);
			projectName.setText(message);
		}
		wizard.init(5);
	}
	
	@Override
	public void next(WizardDefaultAction wizard)
	{
        // The elapsed time is logged under the activity text whether or not the page advances.
        TimerLog tlog = TimerLog.getTimerLog(logger);
        tlog.startTimer();
		setCursorBusy(true);
        // The wizard advances only when the environment switch, validation and project update all
        // succeeded; otherwise the page stays put after its dialogs.
        if (updateProjectProperties(wizard))
            wizard.next(-1);
		setCursorBusy(false);
        tlog.stopTimer(rb.getString("ProjectDetailCard.activity.txt"));
	}

	/**
	 * Returns true when the wizard may advance. setEnvironment runs first because switching
	 * environments discards the wizard's project and data specification; a failed switch returns
	 * false without looking at the name. Validation may prompt the user, and a refusal returns
	 * false without an error dialog.
	 */
	public boolean updateProjectProperties(WizardDefaultAction wizard)
    {
        boolean shouldProceed = false;
        if (setEnvironment())
        {
            setCursorBusy(true);
            String name = projectName.getText().trim();
            try
            {
                shouldProceed = validate(name, wizard);
                // In the data specification mode the project is not created here; only the
                // validation outcome decides.
                if (shouldProceed && !isDataSpecificationWizard)
                {
    				setCursorBusy(true);
    				shouldProceed = updateProperties(name, wizard);
                }
            }
            catch (ForecastingLockException fle)
            {
                // A lock failure reports that the named project is in use and keeps the wizard on
                // this page.
                Object[] args = { name };
                String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
                setCursorBusy(false);
                MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), message);
                return false;
            }
            catch (ForecastingException fe)
            {
                // Message key 24 gets the same in-use message as a lock failure. Any other key
                // shows the root cause's localized message with the exception attached.
                if (fe.getMessageKey() == 24)
                {
                    Object[] args = { name };
                    String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
                    setCursorBusy(false);
                    MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), message);
                }
                else
                {
                    setCursorBusy(false);
                    GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(fe).getLocalizedMessage(), rb.getString("Wizard.errorDialog.title.txt"), fe);
                }
                return false;
            }
        }
        return shouldProceed;
    }

	/**
	 * Creates the project unless the session's current project already has this name, then copies
	 * the description and public flag into the holder and hands it to the wizard. A new project is
	 * needed in three cases. If the user renamed the project this page made earlier, the old one
	 * is deleted, then any same-named project, before creating. If the name matches another
	 * existing project, confirmed in validate, it is deleted and recreated. If the name is new, it
	 * is just created. Returns true unless an exception is thrown.
	 */
	public boolean updateProperties(String name, WizardDefaultAction wizard) throws ForecastingSessionException, DataSpecificationException, ForecastingException
    {
        boolean isProjectUpdated = false;
        ForecastingSessionHolder sessionHolder = wizard.getForecastingSessionHolder();
        ProjectSetupWizard setupWizard = (ProjectSetupWizard) wizard;
        // Startup and shutdown code come from the wizard and are passed to each createProject call
        // below.
        String startupCode = setupWizard.getStartupCode();
        String shutdownCode = setupWizard.getShutdownCode();
        if (!isCurrentProject(wizard, name))
        {
            if (isProjectNameEdited(wizard, name))
            {
                sessionHolder.deleteProject(current_project_name, false);
                setupWizard.setDataSpecLoked(true);
                if (isProjectAlreadyExists(name, wizard))
                    sessionHolder.deleteProject(name, true);
                projectHolder = forecastingSessionHolder.createProject(name, startupCode, shutdownCode);
                // Recording the name makes the next pass through this page treat it as the current
                // project.
                current_project_name = name;
                
            }
            else if (isProjectAlreadyExists(name, wizard))
            {
                sessionHolder.deleteProject(name, true);
                projectHolder = forecastingSessionHolder.createProject(name, startupCode, shutdownCode);
                current_project_name = name;
            }
            else
            {
                projectHolder = forecastingSessionHolder.createProject(name, startupCode, shutdownCode);
                current_project_name = name;
            }
        }
        // Runs on every path, including when the current project is kept, so edits to description
        // and public access reach the holder.
        projectHolder.setNote(description.getText().trim());
        projectHolder.setPublicAccessAllowed(isPublicAccessAllowed.isSelected());
        setupWizard.setForecastingProjectHolder(projectHolder);
        isProjectUpdated = true;
        return isProjectUpdated;
    }

    /**
     * True only when the session's current project is the one this page created (names compared
     * ignoring case) and the new name differs from it ignoring case. For example, current MyProj
     * with new myproj gives false, and new Other gives true. Any failure reading the current
     * project counts as not edited.
     */
    private boolean isProjectNameEdited(WizardDefaultAction wizard, String newName)
    {
        ForecastingSessionHolder sessionHolder = wizard.getForecastingSessionHolder();
        if (current_project_name == null || sessionHolder == null)
            return false;
        try
        {
            ForecastingProjectHolder projectHolder = sessionHolder.getCurrentProject();
            if (projectHolder != null && (projectHolder.getSystemName().compareToIgnoreCase(current_project_name) == 0))
            {
                return current_project_name.compareToIgnoreCase(newName) != 0;
            }
        }
        catch (ForecastingException e)
        {
            return false;
        }
        return false;
    }

	/**
	 * Returns true when the name may be used. Constructing SASName is the syntax check: a
	 * SASNameException shows its root message and returns false. An existing project other than
	 * the current one needs delete rights and a Yes from the user; option 0 is the Yes button of a
	 * YES_NO dialog. With no session holder every name passes.
	 */
	private boolean validate(String name, WizardDefaultAction wizard) throws ForecastingSessionException, ForecastingProjectException, ForecastingException
    {
		boolean isValid = true;
		if(forecastingSessionHolder != null)
		{
            ProjectSetupWizard setupWizard = (ProjectSetupWizard) wizard;
            try
            {
                new SASName(name);
    
                if (isProjectAlreadyExists(name, setupWizard))
                {
                    // The normal cursor is restored before any dialog, so the user does not see a
                    // wait cursor while answering.
                    setCursorBusy(false);
                    if (!forecastingSessionHolder.isDeleteAllowed(name))
                    {
                        MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), rb.getString("ProjectDetailCard.alreadyExistsMessage.isAccessAllowed.txt"));
                        isValid = false;
                    }
                    else
                    {
    
                        int option = GenericOptionPane.showOptionDialog((ProjectSetupWizard) wizard, rb.getString("ProjectDetailCard.alreadyExistsMessage.txt"),
                                rb.getString("Wizard.errorDialog.title.txt"), JOptionPane.YES_NO_OPTION);
                        isValid = (option == 0);
                    }
                }
            }
            catch (SASNameException e)
            {
                setCursorBusy(false);
                MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), ApplicationErrorHandler.getRootCause(e).getLocalizedMessage());
                isValid = false;
            }
		}
		return isValid;
	}

	@Override
	public void cancel(WizardDefaultAction wizard)
	{
		setCursorBusy(true);
		if (forecastingSessionHolder != null)
		{
			ForecastingProjectHolder projectHolder = wizard.getForecastingProjectHolder();
			DataSpecificationHolder currentDataSpecHolder = wizard.getDataSpecificationHolder();
			// Removes what the wizard created. A failure deleting the project still lets the data
			// specification be deleted, is shown to the user, and the wizard is cancelled either way.
			try
			{
				try
				{
					if (projectHolder != null)
					{
						forecastingSessionHolder.deleteProject(projectHolder.getSystemName(), false);
					}
				}
				finally
				{
					// Because this runs in finally, if both deletions throw, the exception from
					// deleteDataSpecification replaces the project one and is the one reported.
					if (currentDataSpecHolder != null)
					{
						forecastingSessionHolder.deleteDataSpecification(currentDataSpecHolder.getSystemName());
					}
				}
			}
			catch (ForecastingException e)
			{
				setCursorBusy(false);
				GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(e).getLocalizedMessage(), rb.getString("Wizard.errorDialog.title.txt"), e);
			}
		}
		setCursorBusy(false);
		wizard.cancel();
	}

	/**
	 * Validates the name without creating a project. It records the name, description and public
	 * flag in a ForecastingProjectProperties on the wizard. An invalid name shows the bundle's
	 * invalid-name text, and an existing project goes through deleteExistingProject. A
	 * ForecastingException clears projectHolder and is resolved by handleExceptions, whose result
	 * is returned directly.
	 */
	private boolean setupProject(WizardDefaultAction wizard)
	{
		boolean isProceed = false;
		String name = projectName.getText().trim();
		if(forecastingSessionHolder != null)
		{
			isProceed = true;
			ProjectSetupWizard setupWizard = (ProjectSetupWizard) wizard;
			try
			{
				new SASName(name);
                if (isProjectAlreadyExists(name, setupWizard))
                {
                    isProceed = deleteExistingProject(name, wizard);
                }
			}
			catch(SASNameException e)
			{
	              GenericOptionPane.showErrorDialog(rb.getString("ProjectDetailCard.invalidProjectName.txt"),
	                                                rb.getString("Wizard.errorDialog.title.txt"), null);
	              isProceed = false;
			}
			catch(ForecastingException e)
			{
				projectHolder = null;
				setCursorBusy(false);
				return(handleExceptions(e, wizard, name, forecastingSessionHolder));
			}
			if(isProceed)
			{
                // Properties are stored only when the name passed and any existing project was
                // removed.
                ForecastingProjectProperties ProjectProperties = new ForecastingProjectProperties();
				setProjectProperties(setupWizard, ProjectProperties);
                setupWizard.setProjectProperties(ProjectProperties);
			}
		}
		return isProceed;
	}

    // Asks before overwriting an existing project and deletes it when confirmed.
    private boolean deleteExistingProject(String name,
            WizardDefaultAction wizard)
    {
        boolean isDeleteAllowed = true;
        try
        {
        	// Without delete rights the user is told and nothing is removed.
        	if (!forecastingSessionHolder.isDeleteAllowed(name))
        	{
        	    setCursorBusy(false);
        	    MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), rb.getString("ProjectDetailCard.alreadyExistsMessage.isAccessAllowed.txt"));
        	    isDeleteAllowed = false;
        		return isDeleteAllowed;
        	}

        	int option = GenericOptionPane.showOptionDialog((ProjectSetupWizard)wizard, rb.getString("ProjectDetailCard.alreadyExistsMessage.txt"), rb.getString("Wizard.errorDialog.title.txt"), JOptionPane.YES_NO_OPTION);
        	// Any answer other than option 0 (Yes) keeps the existing project and stops.
        	if (option != 0)
            {
                isDeleteAllowed = false;
                return isDeleteAllowed;
            }

            try
            {
            	forecastingSessionHolder.deleteProject(name, false);
            	// The wizard's project holder is cleared after deletion, so later steps do not use
            	// the deleted project.
            	wizard.setForecastingProjectHolder(null);
                isDeleteAllowed = true;
                return isDeleteAllowed;
            }
            catch (ForecastingLockException fle)
            {
                // A lock failure shows the in-use message and falls through to the final return
                // false.
                Object[] args = { name };
                String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
                setCursorBusy(false);
                MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), message);
            }
            catch (ForecastingException fe)
            {
                // Message key 24 is reported like a lock failure.
                if (fe.getMessageKey() == 24)
                {
                    Object[] args = { name };
                    String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
                    setCursorBusy(false);
                    MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), message);
                }
                else
                {
                    setCursorBusy(false);
                    GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(fe).getLocalizedMessage(), rb.getString("Wizard.errorDialog.title.txt"), fe);
                }
                isDeleteAllowed = false;
                return isDeleteAllowed;
            }
        }
    	catch(ForecastingException e)
        {
    		// Reached by a ForecastingException from isDeleteAllowed before any prompt is shown.
    		setCursorBusy(false);
            GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(e).getLocalizedMessage(), rb.getString("Wizard.errorDialog.title.txt"), e);
            isDeleteAllowed = false;
        	return isDeleteAllowed;
        }
        // Only reached after the lock-failure branch above.
        return false;
    }

    /**
     * Copies the trimmed name, trimmed description and public flag into the properties; always
     * returns true.
     */
    private boolean setProjectProperties(WizardDefaultAction wizard, ForecastingProjectProperties projectProperties)
	{
		boolean isProceed = true;
		projectProperties.setProjectName(projectName.getText().trim());
		projectProperties.setProjectDescription(description.getText().trim());
        projectProperties.setPublicAccessAllowed(isPublicAccessAllowed.isSelected());
		return isProceed;
	}

	/**
	 * Decides from the root cause of a failed setup whether the wizard may proceed. Only a
	 * ForecastingException root cause with code 310 can return true. That path checks delete
	 * rights, gets a Yes, deletes the named project and creates a fresh one into projectHolder
	 * with the wizard's startup and shutdown code. Code 311 shows the invalid-name text. Any other
	 * code or root cause type shows the root message.
	 */
	private boolean handleExceptions(ForecastingException e, WizardDefaultAction wizard, String name, ForecastingSessionHolder forecastingSessionHolder)
	{
		boolean resultFlag = false;
		Throwable throwable = ApplicationErrorHandler.getRootCause(e);
		if(throwable instanceof ForecastingException)
		{
			ForecastingException rootCause = (ForecastingException)throwable;
			int error_code = rootCause.getCode();
			if (error_code == 310)
			{
				try
				{
					if (!forecastingSessionHolder.isDeleteAllowed(name))
						{
					      	setCursorBusy(false);
					      	MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), rb.getString("ProjectDetailCard.alreadyExistsMessage.isAccessAllowed.txt"));
					      	resultFlag = false;
					      	return resultFlag;
						}

					int option = GenericOptionPane.showOptionDialog((ProjectSetupWizard)wizard, rb.getString("ProjectDetailCard.alreadyExistsMessage.txt"), rb.getString("Wizard.errorDialog.title.txt"), JOptionPane.YES_NO_OPTION);
					if (option != 0)
						{
							resultFlag = false;
							return resultFlag;
						}

					try
					{
						// Delete rights are checked again after the dialog; losing them in between
						// shows the in-use message instead of deleting.
						if (forecastingSessionHolder.isDeleteAllowed(name))
						{
							setCursorBusy(false);
							forecastingSessionHolder.deleteProject(name, false);
							projectHolder = forecastingSessionHolder.createProject(name, ((ProjectSetupWizard)wizard).getStartupCode(), ((ProjectSetupWizard)wizard).getShutdownCode());
				            resultFlag = true;
				            return resultFlag;
						}
						else
						{
                            Object[] args = { name };
			                String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
			              	setCursorBusy(false);
			              	MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), message);
				            resultFlag = false;
				            return resultFlag;
						}
					}
		            catch (ForecastingLockException fle)
		            {
		                Object[] args = { name };
		                String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
		              	setCursorBusy(false);
		              	MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), message);
			            resultFlag = false;
			            return resultFlag;
		            }
		            catch (ForecastingException fe)
		            {
		                // Message key 24 is reported like a lock failure; every other key shows
		                // the root cause's message.
		                if (fe.getMessageKey() == 24)
		                {
		                    Object[] args = { name };
		                    String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
		                    setCursorBusy(false);
		                    MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), message);
			                resultFlag = false;
			                return resultFlag;
		                }
		                else
		                {
		                    setCursorBusy(false);
		                    GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(fe).getLocalizedMessage(), rb.getString("Wizard.errorDialog.title.txt"), fe);
			                resultFlag = false;
			                return resultFlag;
		                }
		            }
				}
				catch(ForecastingSessionException fse)
				{
                    // A ForecastingSessionException from the rights checks is shown here; the
                    // caller had already restored the cursor before calling.
                    GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(fse).getLocalizedMessage(), rb.getString("Wizard.errorDialog.title.txt"), fse);
                    resultFlag = false;
                    return resultFlag;
				}
			}
			else if (error_code == 311)
            {
                GenericOptionPane.showErrorDialog(rb.getString("ProjectDetailCard.invalidProjectName.txt"), rb.getString("Wizard.errorDialog.title.txt"), null);
                resultFlag = false;
                return resultFlag;
            }
			else
            {
                GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(e).getLocalizedMessage(), rb.getString("Wizard.errorDialog.title.txt"), e);
                resultFlag = false;
                return resultFlag;
            }
		}
		else
        {
            GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(throwable).getLocalizedMessage(), rb.getString("Wizard.errorDialog.title.txt"), throwable);
            resultFlag = false;
            return resultFlag;
        }
	}
	/**
	 * Collects the names of all projects in the session, skipping null entries and null or empty
	 * names. Returns an empty list with no session holder. A failure goes to
	 * ApplicationErrorHandler and is shown as a message if unhandled there, and whatever was
	 * collected before it is returned.
	 */
	private ArrayList getProjectNames()
	{
		ProjectDescription projectDescription = null;
		ProjectDescription[] projectDescriptions = null;
		ArrayList availableProjects = new ArrayList();
		try
		{
			if(forecastingSessionHolder != null)
			{
				projectDescriptions = forecastingSessionHolder.getProjectDescriptions();
				if(projectDescriptions != null)
				{
					for(int j=0; j<projectDescriptions.length; j++)
					{
						projectDescription = projectDescriptions[j];
						if(projectDescription != null)
						{
							String pName = projectDescription.getName();
							if(pName != null && pName.length() > 0)
								availableProjects.add(pName);
						}
					}
				}
			}
		}
		catch(Throwable t)
		{
			if(!ApplicationErrorHandler.handleException(t))
			{
				showMessageDialog((ForecastingException)t);
			}
		}
		return availableProjects;
	}
	/**
	 * Scratch list for getValidProjectName, cleared at the start of each computation. It always
	 * holds 0, so the search starts from 1.
	 */
	private ArrayList countList = new ArrayList();
	// Returns the lowest free numeric suffix for the default project name.
	public String getValidProjectName()
	{
		ArrayList projectNames = getProjectNames();
		int suffix = 0;
	    String prefix = rb.getString("ProjectDetailCard.new1.default.lcl");
	    // The prefix is the pattern text before its first brace; for example, Project{0} gives
	    // Project with length 7. If the pattern has no brace or starts with one, no scan happens
	    // and 0 is returned.
	    int prefixLen = prefix.indexOf("{");
	    if (prefixLen > 0)
	    {
	    	prefix = prefix.substring(0, prefixLen);
	    	countList.clear();
	    	countList.add(new Integer(suffix));
		    for (int i = 0; i < projectNames.size(); i++)
		    {
		    	String name = ((String)projectNames.get(i)).trim();
		    	// A name counts only if it starts with the prefix ignoring case and the remaining
		    	// text parses as an int. Project12 adds 12, while Project or ProjectX add nothing.
		    	if (name.length() >= prefixLen)
		    	{
			    	String prefixName = name.substring(0, prefixLen);
			    	String suffixNum = name.substring(prefixLen);
			    	if (suffixNum.length() > 0 && prefixName.equalsIgnoreCase(prefix))
			    	{
		                try
		                {
		                    int snum = Integer.parseInt(suffixNum);
					    	countList.add(new Integer(snum));
		                }
		                catch (NumberFormatException nfe) {}
			    	}
		    	}
		    }
		    Object[] countArray = countList.toArray();
		    // Sorting lets one pass find the first gap. Starting from the smallest value, cnum
		    // advances while the next value is at most cnum + 1, and it stops at the first larger
		    // jump. With 0, 1, 2 and 4 it stops at 2, so the suffix is 3. With 0, 1, 1, 2 the
		    // duplicate is harmless and it also yields 3.
		    Arrays.sort(countArray);
		    int cnum = ((Integer)countArray[0]).intValue();
		    for (int j = 1; j < countArray.length; j++)
			    if ((cnum + 1) < ((Integer)countArray[j]).intValue())
			    	break;
			    else
			    	cnum = ((Integer)countArray[j]).intValue();
		    suffix = cnum + 1;	
	    }
    	return Integer.toString(suffix);
	}
	
    /**
     * Returns false for the session's current project, once this page has created one, so
     * re-confirming the page never asks to overwrite it. Otherwise it returns true when the
     * session returns a description for the trimmed name. Failures are passed to
     * ApplicationErrorHandler and shown if unhandled, and the result is then false.
     */
    private boolean isProjectAlreadyExists(String projectName, WizardDefaultAction wizard) throws ForecastingSessionException, ForecastingProjectException
	{
		ProjectDescription projectDescription = null;
		boolean isProjectExists = false;
    	if (isCurrentProject(wizard, projectName))
    		return false;
		try
		{
			if(forecastingSessionHolder != null)
			{
				projectDescription = forecastingSessionHolder.getProjectDescription(projectName.trim());
				if (projectDescription != null)
				{
				    isProjectExists = true;
				}
			}
		}
		catch(Throwable t)
		{
			if(!ApplicationErrorHandler.handleException(t))
			{
				showMessageDialog((ForecastingException)t);
			}
		}
		return isProjectExists;
	}

	/**
	 * Returns true when no switch is needed or the switch succeeded. A change of environment first
	 * deletes the project and data specification the wizard holds, then clears both holders even
	 * when deletion fails. After setEnvironment succeeds it records the new name, resets the
	 * library models and fires an environment change event created with 0.
	 */
	private boolean setEnvironment()
	{
	    // Restores the normal cursor first; the wait window shown below covers the switch itself.
	    setCursorBusy(false);
        String envName = (String)envCombo.getSelectedItem();
        // A null selection or an unchanged environment skips everything and returns true.
        if (envName != null && envName.compareTo(oldEnv) != 0)
        {
            WaitWindow.setBusy(true, rb.getString("ProjectDetailCard.busyState.connectingToEnv.message.txt"),
                SwingUtilities.getWindowAncestor(((ProjectSetupWizard)wizard)));
            ForecastingProjectHolder projectHolder = wizard.getForecastingProjectHolder();
            if (projectHolder != null)
            {
                String oldProjectName = projectHolder.getSystemName();
                DataSpecificationHolder currentDataSpecHolder = wizard.getDataSpecificationHolder();
                try
                {
                    forecastingSessionHolder.deleteProject(oldProjectName, false);
                    if (currentDataSpecHolder != null)
                    {
                        forecastingSessionHolder.deleteDataSpecification(currentDataSpecHolder.getSystemName());
                    }
                }
                catch (ForecastingException e)
                {
                    // A deletion failure only hides the wait window; the holders are still cleared
                    // and the switch still proceeds.
                    WaitWindow.setBusy(false);
                }
                wizard.setForecastingProjectHolder(null);
                wizard.setDataSpecificationHolder(null);
            }
            try
            {
                forecastingSessionHolder.setEnvironment(envName);
                oldEnv = envName;
                LibraryModelHelper.resetLibraries();
                EnvironmentChangeEvent event = forecastingSessionHolder.createEnvironmentChangeEvent(0);
                event.fire();
            }
            catch (ForecastingSessionException e)
            {
                // oldEnv stays unchanged, so the next attempt compares against the old environment
                // again and retries the switch.
                WaitWindow.setBusy(false);
                GenericOptionPane.showErrorDialog(ApplicationErrorHandler.getRootCause(e).getLocalizedMessage(), rb.getString("Wizard.errorDialog.title.txt"), e);
                return false;
            }

            WaitWindow.setBusy(false);
        }
	    return true;
	}
	
    /**
     * True when the session's current project exists and its trimmed system name equals
     * projectName ignoring case. Returns false when this page has not created a project yet
     * (current_project_name null), when there is no session holder, or when reading the current
     * project fails.
     */
    private boolean isCurrentProject(WizardDefaultAction wizard, String projectName)
	{
    	boolean isCurrentProject = false;
	    ForecastingSessionHolder sessionHolder = 
	    	wizard.getForecastingSessionHolder();
	    if (sessionHolder == null || current_project_name == null)
	    	return false;
	    String old_project_name = null;
	    try
        {
	        ForecastingProjectHolder projectHolder = sessionHolder.getCurrentProject();
	        if (projectHolder != null)
	        	old_project_name = projectHolder.getSystemName().trim();
        }
        catch (ForecastingException e)
        {
        	// no action
        }
		
		if ((old_project_name != null) && (old_project_name.compareToIgnoreCase(projectName) == 0))
		{
			isCurrentProject = true;
		}
	    return isCurrentProject;
	}
    
	@Override
	public String getStepIdentitiy()
	{
		// The bundle's heading text serves as this page's step identity.
		return rb.getString("ProjectDetailCard.heading.txt");
	}
    /**
     * Sets the wait or default cursor on the window that contains this page. Several methods reset
     * it before showing a dialog so the user is not left with a wait cursor while answering.
     */
    private void setCursorBusy(boolean busy)
    {
        Window parent = SwingUtilities.getWindowAncestor(this);
        if (busy) {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); // set wait cursor
        } else {
            parent.setCursor(Cursor.getDefaultCursor()); // reset back to default cursor
        }
    }
}
