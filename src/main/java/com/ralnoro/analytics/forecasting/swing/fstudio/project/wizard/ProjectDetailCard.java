/*
 * Wizard page that collects a project name, description and public-access flag and turns them into
 * a project on the forecasting session. init takes the session, data-specification and project
 * holders from the wizard and proposes a default name using the lowest unused numeric suffix. next
 * checks the name with SASName and against the session's stored project names, then stores the
 * field values as ForecastingProjectProperties on the wizard before advancing. A name clash leads
 * to a confirm dialog that can delete the existing project, and creation errors go through
 * handleExceptions, which branches on the root cause's error code. Paths that delete or recreate
 * projects also clear or replace the holders shared with the wizard, and several of them cast the
 * wizard to ProjectSetupWizard.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TimerLog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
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
 * The <code>ProjectDetailCard</code> class provides a user interface to specify
 * project name and give a description of the project.
 * 
 */
public class ProjectDetailCard extends WizardPage {
	/**
	 * Project name
	 */
	private JTextField projectName;
	/**
	 * Project description
	 */
	private JTextArea description;
	/**
	 * Its state is copied both into the properties object and onto the project holder as the
	 * public-access flag.
	 */
	private JCheckBox isPublicAccessAllowed;
	/**
	 * Shared by every instance and loaded once, by the first constructor call.
	 */
	private static ResourceBundle rb;
	/**
	 * Refreshed from the wizard on each init; reopened, or removed and nulled, whenever a project
	 * is deleted here.
	 */
	private DataSpecificationHolder dataSpecHolder;
	/**
	 * Set by the project-creation paths and nulled when its project is deleted or creation fails.
	 */
	private ForecastingProjectHolder projectHolder;
	/**
	 * Taken from the wizard only on the first init; when it is null, setupProject returns false
	 * and cancel skips its deletes.
	 */
	private ForecastingSessionHolder forecastingSessionHolder;
	private static final int ALL_OPENED_PROJECTS_BY_USER = 0;
	private static Logger logger = Logger.getLogger(ProjectDetailCard.class.getName());
	
	/**
	 * Creates a new <code>ProjectDetailCard</code> instance.
	 */
	public ProjectDetailCard() {
		// The static bundle is loaded here so that initComponents can already read labels from it.
		if (rb == null) {
			rb =
				ResourceBundle
					.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
		}
		initComponents();
	}
	/**
	 * Initializes the swing components
	 */
	private void initComponents() {
		projectName = new JTextField();
		description = new JTextArea(3, 20);
		// Gives the text area the same font as the name field.
		description.setFont(projectName.getFont());
		isPublicAccessAllowed = new JCheckBox(rb.getString("ProjectDetailCard.isPublic.txt"));
		// With wrapping on and the horizontal scrollbar set to never, long descriptions wrap at
		// word boundaries instead of scrolling sideways.
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		layoutComponents();
	}
	/**
	 * Adds the swing components
	 */
	private void layoutComponents() {
		JPanel cpanel = new JPanel();
		GridBag.addTo(cpanel, new JLabel(rb.getString("ProjectDetailCard.projectName.txt")), 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, 0, new Insets(10, 20, 5, 10));
		GridBag.addTo(cpanel, projectName, 1, 0, 1, 1, 1.0, 0.0, new Insets(10, 10, 5, 5));
		GridBag.addTo(cpanel, new JLabel(rb.getString("ProjectDetailCard.description.txt")), 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, 0, new Insets(10, 20, 0, 10));
		JScrollPane scroller =
			new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		//JScrollPane Viewport
		scroller.getViewport().add(description);
		// A JTextArea's preferred viewport size comes from its rows and columns (3 by 20 here), so
		// the scroll pane starts at that size rather than growing with the text.
		scroller.setPreferredSize(description.getPreferredScrollableViewportSize());
		GridBag.addTo(cpanel, scroller, 1, 1, 1, 1, 1.0, 0.33, new Insets(10, 10, 0, 5));
		GridBag.addTo(cpanel, isPublicAccessAllowed, 0, 2, 2, 1, 1.0, 0.0, new Insets(10, 15, 0, 5));
		setLayout(new BorderLayout());
		// In BorderLayout's NORTH slot the panel keeps its preferred height instead of stretching
		// to fill the page.
		add(cpanel, BorderLayout.NORTH);
	}
	/**
	 *  This method shows the current configuration details of the
	 *  project if it is already available while the user navigates
	 *  through the project wizard.
	 */
	@Override
	public void init(WizardDefaultAction wizard) {
		wizard.setHelpContent("fsapp_projname",null);
		// The session holder is captured once, while the data-spec and project holders are re-read
		// on every visit so that changes made on other pages are picked up.
		if (forecastingSessionHolder == null)
			forecastingSessionHolder = wizard.getForecastingSessionHolder();
		dataSpecHolder = wizard.getDataSpecificationHolder();
		projectHolder = wizard.getForecastingProjectHolder();
		// A default is filled in only when the field is empty, so a name the user typed survives
		// back and next navigation.
		if (projectName.getText().length() == 0) {
			// The suffix is passed as a String, so MessageFormat inserts it as-is, without number
			// formatting.
			Object[] args = { getValidProjectName() };
			String message = MessageFormat.format(rb.getString("ProjectDetailCard.new1.default.fmt.txt"), args);
			projectName.setText(message);
		}
		wizard.init(5);
	}
	/**
	 * Loads <code>WizardDefaultAction</code> to display the subsequent page
	 * 
	 * @param wizard the wizard
	 */
	@Override
	public void next(WizardDefaultAction wizard) {

		TimerLog tlog = TimerLog.getTimerLog(logger);
		tlog.startTimer();
		
		setCursorBusy(true);
		// The wizard advances only when setupProject returns true; on failure the page stays, and
		// any dialog has already been shown.
		if (setupProject(wizard)) {
			wizard.next(-1);
		}
		// setupProject itself clears the wait cursor before any dialog so that it is not shown
		// while the dialog waits for input; this line covers the success path.
		setCursorBusy(false);
		
		tlog.stopTimer(rb.getString("ProjectDetailCard.activity.txt"));
	}
	@Override
	public void cancel(WizardDefaultAction wizard) {
		setCursorBusy(true);
		if (forecastingSessionHolder != null) {
			// The holders are read from the wizard, not from the card's fields, so cancel deletes
			// whatever the wizard currently holds.
			ForecastingProjectHolder projectHolder = wizard.getForecastingProjectHolder();
			DataSpecificationHolder currentDataSpecHolder = wizard.getDataSpecificationHolder();

			// If the project delete throws, the data specification is still deleted.
			try {
				try {
					if (projectHolder != null) {
						forecastingSessionHolder.deleteProject(projectHolder.getSystemName(), false);
					}
				} finally {
					// If both deletes throw, Java lets this exception replace the project-delete
					// one, so only this exception reaches the catch below.
					if (currentDataSpecHolder != null) {
						forecastingSessionHolder.deleteDataSpecification(currentDataSpecHolder.getSystemName());
					}
				}
			} catch (ForecastingException e) {
				setCursorBusy(false);
				// A false return from handleException means the error was not dealt with there, so
				// a generic error dialog is shown.
				if (!ApplicationErrorHandler.handleException(e)) {
					GenericOptionPane.showErrorDialog(
						null,
						rb.getString("Wizard.errorDialog.message.txt"),
						rb.getString("Wizard.errorDialog.title.txt"),
						e);
				}
			}
		}
		setCursorBusy(false);
		// Reached on every path, including after a failed delete, so the wizard always closes.
		wizard.cancel();
	}
	/**
	 * Returns true only when the session holder exists, the name passes the SASName check, and any
	 * clash was resolved by deleting the old project; on success it stores a fresh properties
	 * object on the wizard.
	 */
	private boolean setupProject(WizardDefaultAction wizard) {
		boolean isProceed = false;
		String name = projectName.getText().trim();
		if (forecastingSessionHolder != null) {
			isProceed = true;
			ProjectSetupWizard setupWizard = (ProjectSetupWizard) wizard;
			// The SASName constructor is used purely as a validator: it throws SASNameException
			// for an unacceptable name.
			try {
				//valid SAS name test
				new SASName(name);
				//duplicate check
				if (isProjectAlreadyExists(name, setupWizard)) {
					isProceed = deleteExistingProject(name, wizard);
				}
			} catch (SASNameException e) {
				GenericOptionPane
        .showOptionDialog(
                this,
                rb.getString("ProjectDetailCard.invalidProjectName.txt"),
                rb.getString("ProjectDetailCard.alertWarningTitle.txt"), JOptionPane.DEFAULT_OPTION);
				isProceed = false;
			} catch (ForecastingException e) {
				// Any session error here discards the card's project holder before
				// handleExceptions decides whether to recreate it.
				projectHolder = null;
				setCursorBusy(false);
				isProceed = handleExceptions(e, wizard, name, forecastingSessionHolder);
				// Returns the handler's result directly, skipping the property step below.
				return isProceed;
			}
			// Only a proceeding setup replaces the wizard's properties, so a rejected name leaves
			// the previous properties in place.
			if (isProceed) {
				ForecastingProjectProperties ProjectProperties = new ForecastingProjectProperties();
				setProjectProperties(setupWizard, ProjectProperties);
				setupWizard.setProjectProperties(ProjectProperties);
			}
		}
		return isProceed;
	}
	
	/**
	 * Asks before replacing an existing project of the same name; returns true only when the user
	 * chose Yes and the delete succeeded.
	 */
	private boolean deleteExistingProject(String name, WizardDefaultAction wizard) {
		boolean isDeleteAllowed = true;
		try {
			// isDeleteAllowed false ends here with an information message and no confirm dialog.
			if (!forecastingSessionHolder.isDeleteAllowed(name)) {
				//this if project is used in FS editor
				setCursorBusy(false);
				JOptionPane.showMessageDialog(this, rb.getString("ProjectDetailCard.alreadyExistsMessage.isAccessAllowed.txt"));
				isDeleteAllowed = false;
			} else {
				int option = GenericOptionPane.showOptionDialog((ProjectSetupWizard) wizard, rb.getString("ProjectDetailCard.alreadyExistsMessage.txt"),
						rb.getString("ProjectDetailCard.alertWarningTitle.txt"), JOptionPane.YES_NO_OPTION);
				if (option == JOptionPane.YES_OPTION) {
					try {
						forecastingSessionHolder.deleteProject(name, false);
						// Only the wizard's holder is cleared here; the card's own projectHolder
						// field is left unchanged.
						wizard.setForecastingProjectHolder(null);
						isDeleteAllowed = true;
					} catch (ForecastingSessionException fse) {
						Object[] args = { name };
						String message =
							MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
						setCursorBusy(false);
						JOptionPane.showMessageDialog((ProjectSetupWizard) wizard, message);
						isDeleteAllowed = false;
					} catch (ForecastingException fe) {
						setCursorBusy(false);
						GenericOptionPane.showErrorDialog(
							null,
							rb.getString("Wizard.errorDialog.message.txt"),
							rb.getString("Wizard.errorDialog.title.txt"),
							fe);
						isDeleteAllowed = false;
					}
				} else {
					isDeleteAllowed = false;
				}
			}
		} catch (HeadlessException e) {
			setCursorBusy(false);
			GenericOptionPane.showErrorDialog(
				null,
				rb.getString("Wizard.errorDialog.message.txt"),
				rb.getString("Wizard.errorDialog.title.txt"),
				e);
			isDeleteAllowed = false;
		} catch (ForecastingSessionException e) {
			// Reached when isDeleteAllowed itself throws a session exception, and handled like a
			// project in use.
			Object[] args = { name };
			String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
			setCursorBusy(false);
			JOptionPane.showMessageDialog((ProjectSetupWizard) wizard, message);
			isDeleteAllowed = false;
		}
		return isDeleteAllowed;
	}
	
	/**
	 * Replaces the current project with one named name: the old project is deleted only when
	 * isDeleteAllowed permits it, then the data specification is reopened and the new project
	 * created. It needs a non-null projectHolder, which updateProperties checks before calling it.
	 */
	private boolean editProjectName(WizardDefaultAction wizard, String name) {
		try {
			//FS editor check
			if (!forecastingSessionHolder.isDeleteAllowed(projectHolder.getSystemName().trim())) {
				//this if project is used in FS editor
				Object[] args = { name };
				String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
				setCursorBusy(false);
				JOptionPane.showMessageDialog((ProjectSetupWizard) wizard, message);
				return false;
			} else {//remove the existing project and data as a new project is created
				// The old project goes first; if a later step fails, it stays deleted.
				forecastingSessionHolder.deleteProject(projectHolder.getSystemName().trim(), false);
				if (dataSpecHolder != null) {
					try {
						// Reopening refreshes the holder after the project delete; if reopening
						// fails, the data spec is removed from the session and cleared on the card
						// and the wizard.
						dataSpecHolder = forecastingSessionHolder.openDataSpecification(dataSpecHolder.getSystemName());
					} catch (ForecastingException e) {
						forecastingSessionHolder.removeDataSpecification(dataSpecHolder.getSystemName());
						dataSpecHolder = null;
						wizard.setDataSpecificationHolder(dataSpecHolder);
					}
				}
			}
		} catch (ForecastingProjectException fpe) {
			setCursorBusy(false);
			GenericOptionPane
				.showErrorDialog(
					null,
					rb.getString("Wizard.errorDialog.message.txt"),
					rb.getString("Wizard.errorDialog.title.txt"),
					fpe);
			return false;
		} catch (ForecastingSessionException fse) {
			Object[] args = { name };
			String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
			setCursorBusy(false);
			JOptionPane.showMessageDialog((ProjectSetupWizard) wizard, message);
			return false;
		} catch (ForecastingException fe) {
			setCursorBusy(false);
			GenericOptionPane
				.showErrorDialog(
					null,
					rb.getString("Wizard.errorDialog.message.txt"),
					rb.getString("Wizard.errorDialog.title.txt"),
					fe);
			return false;
		}

		// Creation runs only after the delete steps above succeeded; any creation error, including
		// a name clash, goes through handleExceptions, which can delete and recreate.
		try {
			ForecastingProjectHolder newProjectHolder = forecastingSessionHolder.createProject(name);
			projectHolder = newProjectHolder;
			return true;
		} catch (ForecastingException e) {
			projectHolder = null;
			setCursorBusy(false);
			return handleExceptions(e, wizard, name, forecastingSessionHolder);
		}
	}
	/**
	 * Updates project and dataspecification holders
	 */
	private boolean updateProperties(WizardDefaultAction wizard) {
		// Creates the project when none exists yet, or replaces it through editProjectName when
		// the trimmed field text differs from the holder's system name (compared
		// case-sensitively); if the names match, no properties are pushed.
		boolean flag = true;
		ProjectSetupWizard setupWizard = (ProjectSetupWizard) wizard;
		String name = projectName.getText().trim();
		if (projectHolder == null) {
			try {
				//creating the project.. 			    
				projectHolder = forecastingSessionHolder.createProject(name);
			} catch (ForecastingException e) {
				setCursorBusy(false);
				flag = handleExceptions(e, wizard, name, forecastingSessionHolder);
			}
			if (flag) {
				// After creation, which may come from handleExceptions' recreate path, the note,
				// public flag and data spec are pushed onto the new holder.
				flag = setProjectProperties(wizard);
			}
		} else if (projectHolder.getSystemName().trim().compareTo(name) != 0) {
			flag = editProjectName(setupWizard, name);
			if (flag) {
				flag = setProjectProperties(wizard);
			}
		}
		// The dirty state is cleared whether or not the update succeeded.
		setupWizard.setDirtyState(false);
		return flag;
	}
	
	/**
	 * Sets the project properties.
	 * <p>
	 * Project name, description and public access allowed property are set. 
	 * </p>
	 * 
	 * @return <code>boolean</code>
	 */
	private boolean setProjectProperties(WizardDefaultAction wizard,ForecastingProjectProperties projectProperties) {
		boolean isProceed = true;
		
		// Name and description are stored trimmed; this overload only fills the given properties
		// object and always returns true.
		projectProperties.setProjectName(projectName.getText().trim());
  	    projectProperties.setProjectDescription(description.getText().trim());
  	    projectProperties.setPublicAccessAllowed(isPublicAccessAllowed.isSelected());
  	    
		return isProceed;
	}
	
  /**
   * 
   * Sets the Requested project properties.
   * <p>
   * Description, public access allowed property and data specification are set. 
   * </p>
   * 
   * @return <code>boolean</code>
   */
  private boolean setProjectProperties(WizardDefaultAction wizard) {
    // Unlike the other overload, this writes to the live project holder, and the description is
    // passed without trimming.
    try {
      projectHolder.setNote(description.getText());
      projectHolder.setPublicAccessAllowed(isPublicAccessAllowed
          .isSelected());
      //set the data spec only if it is available
      try {
        if (dataSpecHolder != null) {

          projectHolder.setDataSpecificationHolder(dataSpecHolder);
        }
      } catch (DataSpecificationException e) {
        // On a data-spec failure the note and public flag are already set, but the holder is not
        // registered with the wizard, because the method returns before that line.
        logger.fine(e.getMessage());
        return false;
      }
      // The wizard receives the holder only after every setter succeeded.
      wizard.setForecastingProjectHolder(projectHolder);
    } catch (ForecastingProjectException e) {
      logger.fine(e.getMessage());
      return false;
    }
    return true;
  }
	
	/**
	 * Decides from the root cause's error code whether a failed session call can be recovered
	 * from; returns true only after the clashing project was deleted and the project recreated
	 * under name.
	 */
	private boolean handleExceptions(
		ForecastingException e,
		WizardDefaultAction wizard,
		String name,
		ForecastingSessionHolder forecastingSessionHolder) {
		// getRootCause is checked first, since the error code is read from the innermost
		// ForecastingException and not from the wrapper.
		Throwable throwable = ApplicationErrorHandler.getRootCause(e);
		if (throwable instanceof ForecastingException) {
			ForecastingException rootCause = (ForecastingException) throwable;
			int error_code = rootCause.getCode();
			// For code 310 the user gets the same confirm-and-replace dialogs as in
			// deleteExistingProject.
			if (error_code == 310) {
				try {
					if (!forecastingSessionHolder.isDeleteAllowed(name)) {
						//this if project is used in FS editor
						setCursorBusy(false);
						JOptionPane
							.showMessageDialog(this, rb.getString("ProjectDetailCard.alreadyExistsMessage.isAccessAllowed.txt"));
						return false;
					}
					
					int option =
						GenericOptionPane.showOptionDialog(
							(ProjectSetupWizard) wizard,
							rb.getString("ProjectDetailCard.alreadyExistsMessage.txt"),
							rb.getString("ProjectDetailCard.alertWarningTitle.txt"),
							JOptionPane.YES_NO_OPTION);
					if (option == JOptionPane.YES_OPTION) {
						try {
							// isDeleteAllowed is checked again after the dialog, before deleting.
							if (forecastingSessionHolder.isDeleteAllowed(name)) {
								setCursorBusy(false);
								forecastingSessionHolder.deleteProject(name, false);
								// Recreating stores the new holder on the card only; callers push
								// its properties afterwards.
								projectHolder = forecastingSessionHolder.createProject(name);
								return true;
							} else {
								//this if project is used in FS editor
								Object[] args = { name };
								String message =
									MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
								setCursorBusy(false);
								JOptionPane.showMessageDialog((ProjectSetupWizard) wizard, message);
								return false;
							}
						} catch (ForecastingProjectException fpe) {
							setCursorBusy(false);
							GenericOptionPane
								.showErrorDialog(
									null,
									rb.getString("Wizard.errorDialog.message.txt"),
									rb.getString("Wizard.errorDialog.title.txt"),
									fpe);
							return false;
						} catch (ForecastingSessionException fse) {
							Object[] args = { name };
							String message =
								MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), args);
							setCursorBusy(false);
							JOptionPane.showMessageDialog((ProjectSetupWizard) wizard, message);
							return false;
						} catch (ForecastingException fe) {
							setCursorBusy(false);
							GenericOptionPane
								.showErrorDialog(
									null,
									rb.getString("Wizard.errorDialog.message.txt"),
									rb.getString("Wizard.errorDialog.title.txt"),
									fe);
							return false;
						}
					} else {
						return false;
					}
				} catch (ForecastingSessionException fse) {
					// A session error from the first isDeleteAllowed call lands here and refuses
					// the step.
					GenericOptionPane
						.showErrorDialog(
							null,
							rb.getString("Wizard.errorDialog.message.txt"),
							rb.getString("Wizard.errorDialog.title.txt"),
							fse);
					return false;
				}
			} else if (error_code == 311) {
				//we have already probed for all name chars in SASName class
				GenericOptionPane.showOptionDialog(
					this,
					rb.getString("ProjectDetailCard.invalidProjectName.txt"),
					rb.getString("ProjectDetailCard.alertWarningTitle.txt"),
					JOptionPane.DEFAULT_OPTION);
				// For code 311 the user sees the same invalid-name dialog as a SASNameException in
				// setupProject.
				return false;
			} else {
				GenericOptionPane
					.showErrorDialog(
						null,
						rb.getString("Wizard.errorDialog.message.txt"),
						rb.getString("Wizard.errorDialog.title.txt"),
						e);
				return false;
			}
		} else {
			GenericOptionPane
				.showErrorDialog(
					null,
					rb.getString("Wizard.errorDialog.message.txt"),
					rb.getString("Wizard.errorDialog.title.txt"),
					e);
			return false;
		}
	}
  /**
   * Method to get the list of stored project names
   * <p>
   * @return ArrayList - list of project names
   */
	private ArrayList getProjectNames() {
    // Returns an empty list when the session holder is null; null entries and null or empty names
    // are left out.
    ArrayList availableProjects = new ArrayList();
    String[] serverNames = null;
    ProjectDescription[] projectDescriptions = null;
    try {
      if (forecastingSessionHolder != null) {
    	  projectDescriptions = forecastingSessionHolder.getProjectDescriptions();
	      System.out.println("## Single Server : " + (projectDescriptions == null ? 0 : projectDescriptions.length));

	      if (projectDescriptions != null) {
	        for (int j = 0; j < projectDescriptions.length; j++) {
	          ProjectDescription projectDescription = projectDescriptions[j];
	          if (projectDescription != null) {
	            String pName = projectDescription.getName();
	            if (pName != null && pName.length() > 0)
	              availableProjects.add(pName);
	          }
	        }
	      }
	    }
    } catch (Throwable t) {
      // Every Throwable is caught, so a failure yields only the names gathered so far and never
      // reaches the caller.
      if (!ApplicationErrorHandler.handleException(t)) {
        GenericOptionPane.showErrorDialog(null, rb
            .getString("Wizard.errorDialog.message.txt"), rb
            .getString("Wizard.errorDialog.title.txt"), t);
      }
    }
    return availableProjects;
  }
  
  
  /**
   * Scratch list of numeric suffixes reused by getValidProjectName and cleared at the start of
   * each call.
   */
  private ArrayList countList = new ArrayList();
  
  /**
	 * Gets the project name suffix to be set initially
	 * <p>
	 * @return String - project name suffix
	 */
  public String getValidProjectName() {
	// Finds the lowest free suffix for the default name: stored names made of the pattern's text
	// before "{" (matched ignoring case) plus an integer are collected, together with 0, and the
	// first gap after the smallest is returned.
	ArrayList projectNames = getProjectNames();
	int suffix=0;
	
	//use the default name
	String prefix = rb.getString("ProjectDetailCard.new1.default.fmt.txt");
	int prefixLen = prefix.indexOf("{");//ignoring { char
	// If the pattern has no "{" (indexOf gives -1) or starts with it, there is no prefix to match
	// and "0" is returned.
	if(prefixLen <= 0)
		return Integer.toString(suffix);
	prefix = prefix.substring(0, prefixLen);
	countList.clear();
	// Seeding with 0 makes "1" the result when no stored name matches.
	countList.add(new Integer(suffix));
  
	for (int i=0;i<projectNames.size();i++){
		String name = ((String)projectNames.get(i)).trim();
		// Names shorter than the prefix cannot match; a name equal to the prefix has an empty
		// suffix and is skipped by the next check.
		if(name.length() <prefixLen)
			continue;
		String prefixName = name.substring(0, prefixLen);
		String suffixNum = name.substring(prefixLen);

		//suffixNum can be text, so parseInt may fail
		if(suffixNum.length()>0 && prefixName.equalsIgnoreCase(prefix)){
			try{
				int snum = Integer.parseInt(suffixNum); 
				countList.add(new Integer(snum));
			}catch(NumberFormatException nfe){
				//not a numeric suffix; ignored
			}
		}
	}
	
	Object[] countArray = countList.toArray(); 
	// Integer's natural order gives an ascending list.
	Arrays.sort(countArray);
	//find the first gap in the sorted suffixes
	int cnum = ((Integer)countArray[0]).intValue();
	int j;
	// Example: suffixes 1, 2 and 4 give [0, 1, 2, 4]; cnum goes 0, 1, 2, then 2+1 < 4 stops the
	// loop, so the result is "3". Duplicates such as [0, 1, 1] just repeat cnum, giving "2".
	for(j=1;j<countArray.length;j++){
		if(cnum+1 < ((Integer)countArray[j]).intValue())
			break;
		cnum = ((Integer)countArray[j]).intValue(); 
	}
	// When there is no gap, the result is one past the largest suffix.
	suffix = cnum + 1; 
	return Integer.toString(suffix);
  }
  /**
   * Finds if the project name already exists in repository
   * <p>
   * @return <code>boolean</code>
   */
	private boolean isProjectAlreadyExists(String projectName, ProjectSetupWizard setupWizard)
		throws ForecastingSessionException, ForecastingProjectException, ForecastingException {
		// Returns true when a stored project already has exactly this name. If the wizard holds
		// properties from an earlier pass under a different name, that earlier project is deleted
		// first, when isDeleteAllowed permits it.
		boolean isProjectExists = false;
		//delete if already the project exists
		ForecastingProjectProperties projectProperties = setupWizard.getProjectProperties();
		if (projectProperties != null) {
			String old_project_name = projectProperties.getProjectName().trim();
			// The same name as the previous pass is this wizard's own project, not a duplicate.
			if (old_project_name != null && old_project_name.compareTo(projectName) == 0) {
				return false;
			}
			ArrayList plist = getProjectNames();
			int p_len = plist.size();
			for (int i = 0; i < p_len; i++) {
				String pname = (String) plist.get(i);
				if (pname != null && pname.trim().compareTo(old_project_name) == 0) {
					// The earlier project is deleted only if the session allows it; either way the
					// loop stops at the first match.
					if (forecastingSessionHolder.isDeleteAllowed(old_project_name)) {
						forecastingSessionHolder.deleteProject(old_project_name, false);
						projectHolder = null;//nullify now
						setupWizard.setForecastingProjectHolder(projectHolder);

						if (dataSpecHolder != null) {
							try {
								// Reopening refreshes the data-spec holder after the delete; on
								// failure it is removed from the session and cleared on the card
								// and the wizard.
								dataSpecHolder = forecastingSessionHolder.openDataSpecification(dataSpecHolder.getSystemName());
							} catch (ForecastingException e) {
								forecastingSessionHolder.removeDataSpecification(dataSpecHolder.getSystemName());	
								dataSpecHolder = null;	
								setupWizard.setDataSpecificationHolder(dataSpecHolder);
							}
						}
					}
					break;
				}
			}
		}
		//check for duplicate
		ArrayList plist = getProjectNames();
		// The list is fetched again, so the project deleted above no longer counts; names are
		// compared trimmed and case-sensitively.
		int p_len = plist.size();
		for (int i = 0; i < p_len; i++) {
			String pname = (String) plist.get(i);
			if (pname != null && pname.trim().compareTo(projectName.trim()) == 0) {
				isProjectExists = true;
				break;
			}
		}
		//update project properties with a new name
		if (projectProperties != null && !isProjectExists) {
			// The existing properties object is updated in place only when the new name is free.
			setProjectProperties(setupWizard, projectProperties);
		}
		return isProjectExists;
	}	
	/**
	 *  This method is invoked when the user selects the back button
	 *  from this particular page in the project wizard. This method
	 *  helps the user to look into the previous steps of the project wizard. 
	 *  
	 *  @param wizard WizardDefaultAction
	 */
	@Override
	public void back(WizardDefaultAction wizard) {
		try {
			// Short-circuit evaluation: by-variables are read only when the hierarchy option is
			// on. dataSpecHolder comes from init, and on an exception the wizard stays on this
			// page.
			if(dataSpecHolder.getDataSpecificationHierarchyOptions().getUseDataAsHierarchy() && dataSpecHolder.getByVariables().length > 0){
				wizard.back(-1);
			}else {
				wizard.back(2);
			}
		} catch (DataSpecificationException e) {
			GenericOptionPane
							.showErrorDialog(null, rb
									.getString("Wizard.errorDialog.message.txt"), rb
									.getString("Wizard.errorDialog.title.txt"),
									e);
		}		
	}
	/**
	 *  Returns the identity of the present card / pane shown
	 *  in the wizard dialog
	 * 
	 *  @return String - project step identity
	 */
	@Override
	public String getStepIdentitiy() {
		// The page heading from the resource bundle serves as its step identity.
		return rb.getString("ProjectDetailCard.heading.txt");
	}
	/**
	 *  Sets the busy cursor in case of lengthy code processing
	 *  in the wizard dialog
	 * 
	 *  @param busy set the default cursor if the processing inside 
	 *  the wizard is done.
	 */
	private void setCursorBusy(boolean busy){
		// The card must already be inside a window, because getWindowAncestor returns null
		// otherwise and the cursor call then fails.
		Window parent = SwingUtilities.getWindowAncestor(this);
		if (busy){
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	
		}else {
			parent.setCursor(Cursor.getDefaultCursor());				
		}
		
	}
	
	/**
	 * Shows the card alone in a frame with no wizard attached, so only the layout is exercised.
	 */
	public static void main(String[] args) {
    	JFrame frame = new JFrame();
    	frame.getContentPane().add(new ProjectDetailCard());
    	frame.pack();
    	frame.setVisible(true);
    }
}
