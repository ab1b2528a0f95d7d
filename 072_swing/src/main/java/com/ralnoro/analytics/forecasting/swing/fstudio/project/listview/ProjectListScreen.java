/*
 * Builds the dialog that lists forecasting projects for one environment and lets the user create,
 * open, inspect and delete projects or switch to another environment. initContents builds the
 * environment selector, the action buttons and the "my projects" check box, then hands over to the
 * base screen, and registerListeners wires them up. Every selection change and reload ends in
 * enableDisable, which sets the button states from the selection size and the model's locked and
 * access flags. Deleting a project or switching environment goes through the session holder, after
 * which the table model reloads its project descriptions and re-sorts using the header's current
 * sort state. The chosen environment is kept in currentEnvironment and handed back by
 * savePreferences.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.listview;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EnvironmentChangeEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.preference.PreferenceListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.NewProjectAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.models.ProjectTableModelDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.properties.ProjectPropertiesApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.help.HelpBroker;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ProjectListScreen extends FsWelcomeScreen implements PreferenceListener{

	private JButton btn_newProject;
    private JButton btn_openProject;
    private JButton btn_deleteProject;
    private JButton btn_projectProperties;

    private JPanel buttonControlPanel;
    private JPanel environmentPanel;
    private JLabel lbl_environment;
    private JLabel txt_environment;
    private JComboBox cb_environment;
    private JPanel closeHelpPanel;
    private JButton btn_close;
    private JButton btn_help;
    private JCheckBox chb_myProject;
    /**
     * Decides two things: whether the environment is shown as a fixed label or as a combo box, and
     * whether registerListeners attaches the combo box's environment-switch listener.
     */
    private boolean isSingleEnvironment;
    /**
     * Static, so one value is shared by every instance; the new-project button sets it to true
     * after it starts the new project action.
     */
    public static boolean isNewProject = false;
    public static boolean isProjectCopied = false;

    private ForecastingSessionHolder sessionHolder;
    /**
     * 
     * @param sessionHolder the holder of the current forecasting session.
     */
    public ProjectListScreen(ForecastingSessionHolder sessionHolder) throws ForecastingSessionException {
        super(sessionHolder);
        this.sessionHolder = sessionHolder;
    }

    /** initialize the contents of the main dialog. */
    @Override
    protected void initContents(ForecastingSessionHolder sessionHolder) {
    	// The field is assigned here as well as in the constructor. That way initWorkspaceServer
    	// and enableDisable see the holder even if this method runs before the constructor body
    	// does.
    	this.sessionHolder = sessionHolder;
    	// Both are created before initWorkspaceServer runs, so they exist even if it throws. In
    	// that case the empty combo box is the one placed in the panel, because
    	// isSingleEnvironment is still false.
    	environmentPanel = new JPanel();
    	cb_environment = new JComboBox();
    	
    	try {
			this.initWorkspaceServer();
		} catch (ForecastingSessionException e) {
			// The generic error dialog appears only when the application handler reports that it
			// did not deal with the exception itself.
			if (!ApplicationErrorHandler.handleException(e)) {
				 GenericOptionPane.showErrorDialog(rb.getString("ProjectListView.errorDialog.openProjectMessage.txt"), rb.getString("ProjectListView.errorDialog.title.txt"), e);
			 }
		}
        // The label is created inside initWorkspaceServer before the session is queried, so it is
        // ready here even when that call failed.
        GridBag.addTo(environmentPanel, lbl_environment, 0, 0, 1, 1, 0.00, 0.00, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3));
        if (this.isSingleEnvironment) {
            GridBag.addTo(environmentPanel, txt_environment, 1, 0, 1, 1, 0.00, 0.00, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        }else {
            // A weightx of 1.0 lets the combo box take any extra width, while the
            // single-environment label keeps weight 0.
            GridBag.addTo(environmentPanel, cb_environment, 1, 0, 1, 1, 1.00, 0.00, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3));
        }

        ButtonLayout buttonLayout = new ButtonLayout(SwingConstants.WEST, SwingConstants.CENTER);
		buttonLayout.setHgap(6);
		// The panel has to exist before createProjectButtons, because that method adds the four
		// buttons to it.
		buttonControlPanel = new JPanel(buttonLayout);
        createProjectButtons();
        createCloseHelpPanel();
        String myProject = rb.getString("ProjectListScreen.showMyProject.txt");
        chb_myProject = new JCheckBox(Util.getLabelWithoutMnemonic(myProject));
        chb_myProject.setMnemonic(Util.getDisplayedMnemonic(myProject));
        // isMyProject belongs to the base screen, so the check box opens in whatever mode the
        // screen was last in.
        if (isMyProject) {
			chb_myProject.setSelected(true);
		}

        // Runs after the environment panel, the button panels and the check box exist, because
        // layoutMainPanel places them. It runs before projectList is used below.
        super.initContents(sessionHolder);

        // Every selection change recomputes which project buttons are enabled.
        projectList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
           public void valueChanged(ListSelectionEvent e) {
               enableDisable();
           }
        });
        // Sets the starting button states for whatever rows the table holds once the base class
        // has initialised it.
        enableDisable();
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        // Without a help broker there is nothing to show, so the help button is disabled instead
        // of being wired.
        if(hb != null) {
        	hb.enableHelpOnButton(btn_help, getHelpID(), null);
        	hb.enableHelpKey(getView(), getHelpID(), null);
        } else {
        	btn_help.setEnabled(false);
        }
    }
    
    private void initWorkspaceServer() throws ForecastingSessionException {
    	
    	// The resource text carries its mnemonic. Util separates the display text from the
    	// mnemonic, and the same split is used for the buttons and the check box.
    	String env =  rb.getString("ProjectListScreen.environment.label.txt");
        lbl_environment = new JLabel(Util.getLabelWithoutMnemonic(env));
        lbl_environment.setDisplayedMnemonic(Util.getDisplayedMnemonic(env));
                
    	//get the enviroment list
        if(sessionHolder == null) {
        	System.out.println("Session holder is null");
        } else {
        	System.out.println("Session holder is not null");
        }     
        // The environment names decide the widget. More than one name gives a combo box, exactly
        // one gives a fixed label, and an empty array leaves the combo box created in initContents
        // in place.
        String[] envNames = sessionHolder.getEnvironmentNames();
        
        if (envNames.length > 1) {
        	//combo box
            isSingleEnvironment = false;
        	cb_environment = new JComboBox(envNames);
            rb.getString("ProjectListScreen.connectButton.txt");
            lbl_environment.setLabelFor(cb_environment);         
            
            //get the current environment
            if ((currentEnvironment != null) && (!currentEnvironment.equalsIgnoreCase(""))) {
            	cb_environment.setSelectedItem(currentEnvironment);
            	cb_environment.getSelectedIndex();
            }
        } else if(envNames.length == 1) {
        	//label
        	isSingleEnvironment = true;
        	// The label shows currentEnvironment, not the single name returned by the session.
        	txt_environment = new JLabel(currentEnvironment);
        	lbl_environment.setLabelFor(txt_environment);
        }
        	
    }

    /**
     * Derives the enabled state of all four project buttons from the current selection and the
     * current session environment.
     */
    private void enableDisable() {
        int selectedRowCount = this.projectList.getSelectedRowCount();
        //  there is no row selected if table is empty
        if (this.projectList.getRowCount() == 0) {
            // -1 marks an empty table so it can be told apart from a non-empty table with nothing
            // selected; both cases end with the three selection buttons disabled.
            selectedRowCount = -1;
        }

        boolean areLockedProjectsSelected = false;
        boolean areDisabledProjSelected = false;
        // The model is only asked about locked and disabled projects when at least one row is
        // selected.
        if (selectedRowCount > 0) {
            areLockedProjectsSelected = this.areLockedProjectsSelected(this.projectList.getSelectedRows());
            areDisabledProjSelected = this.areDisabledProjectsSelected(this.projectList.getSelectedRows());
        }
        try{
	        // New project is enabled only while the session has a current environment. If the
	        // lookup throws, the button keeps its previous state.
	        if(sessionHolder.getCurrentEnvironmentName() != null)
	        {
	        	this.btn_newProject.setEnabled(true);	
	        }
	        else
	        	this.btn_newProject.setEnabled(false); 
        }catch(ForecastingSessionException fse)
        {
        	fse.printStackTrace();
        }
        if (selectedRowCount == 0) {
            this.btn_openProject.setEnabled(false);
            this.btn_projectProperties.setEnabled(false);
            this.btn_deleteProject.setEnabled(false);
        } else if (selectedRowCount == 1) {
            // Locked is checked before disabled, so a project that is both still leaves Properties
            // enabled. A locked project can be viewed but not opened or deleted.
            if (areLockedProjectsSelected) {
                this.btn_openProject.setEnabled(false);
                this.btn_deleteProject.setEnabled(false);
                this.btn_projectProperties.setEnabled(true);
            } else if (areDisabledProjSelected) {
                this.btn_openProject.setEnabled(false);
                this.btn_deleteProject.setEnabled(false);
                this.btn_projectProperties.setEnabled(false);
            } else {
                this.btn_openProject.setEnabled(true);
                this.btn_deleteProject.setEnabled(true);
                this.btn_projectProperties.setEnabled(true);
            }
        } else if (selectedRowCount > 1) {
            this.btn_openProject.setEnabled(false);
            this.btn_projectProperties.setEnabled(false); 
            if ((areLockedProjectsSelected) || (areDisabledProjSelected)) {
                this.btn_deleteProject.setEnabled(false);
            } else {
                this.btn_deleteProject.setEnabled(true); 
            }           
        } else if (selectedRowCount < 0) {
            this.btn_openProject.setEnabled(false);
            this.btn_projectProperties.setEnabled(false);
            this.btn_deleteProject.setEnabled(false);
        }
    }
    
    /**
     * Checks if any one of the selected project in the list is locked.
     * @param selectedRows
     * @return a boolean indicating if one or many projects that are selected in the
     *         list are locked or not.
     */
    private boolean areLockedProjectsSelected(int[] selectedRows) {
        boolean selectionStatus = false;
        // Requires the table's model to be a ProjectTableModelDecorator; any other model makes
        // this cast throw ClassCastException.
        ProjectTableModelDecorator model = (ProjectTableModelDecorator) this.projectList.getModel();
        for (int i = 0; i < selectedRows.length; i++) {
            // The text in column 0 serves as the project name for the model lookup, and the loop
            // stops at the first locked match.
            String projectName = this.projectList.getValueAt(selectedRows[i], 0).toString();
            if (model.isLocked(projectName)) {
                selectionStatus = true;
                break;
            }           
        }
        return selectionStatus;
    }
    
    /**
     * Checks if any one of the selected project in the list is disabled.
     * @param selectedRows
     * @return a boolean indicating if one or many projects that are selected in the
     *         list are disabled or not.
     */
    private boolean areDisabledProjectsSelected(int[] selectedRows) {
        boolean selectionStatus = false;
        // Same scan as areLockedProjectsSelected, but it tests the model's access flag instead of
        // its lock.
        ProjectTableModelDecorator model = (ProjectTableModelDecorator) this.projectList.getModel();
        for (int i = 0; i < selectedRows.length; i++) {
            String projectName = this.projectList.getValueAt(selectedRows[i], 0).toString();
            this.projectList.getValueAt(selectedRows[i], 1).toString();
            if (!model.isAccessEnabled(projectName)) {
                selectionStatus = true;
                break;
            }   
        }
        return selectionStatus;
    }

    /**
     * This screen has no radio button group, so this override does nothing.
     */
    @Override
    protected void createRadioButtonGroup() {
    }
    
    /**
     * Enable or disable the "open project" button. This method first calls
     * the base class implementation, followed by the enableDisable() method,
     * which is unique to this screen.
     */
    @Override
    protected void setOpenProjectEnabled() {
    	super.setOpenProjectEnabled();
    	this.enableDisable();
    }

    /** 
     * Lays out the contents of the main panel for the Project List screen:
     * the environment panel, the project table, the "my projects" check box,
     * the project buttons, a separator and the close/help buttons.
     */
    @Override
    protected void layoutMainPanel(JPanel buttonPanel) {        
        // Every component sits in a single column, rows 0 to 5. Only the project table has
        // non-zero weights, so it takes all extra height and width when the dialog is resized.
        GridBag.addTo(mainPanel, environmentPanel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(9, 9, 3, 9));
        GridBag.addTo(mainPanel, scroll_ProjectList, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(9, 9, 3, 9));
        GridBag.addTo(mainPanel, chb_myProject, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(9, 9, 3, 9));
        GridBag.addTo(mainPanel, buttonControlPanel, 0, 3, 1, 1, 0.00, 0.00, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 9, 3, 9));
        GridBag.addTo(mainPanel, new JSeparator(), 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 9, 6, 9));
        // Anchored EAST, so the close and help buttons sit at the bottom right, under the
        // separator.
        GridBag.addTo(mainPanel, closeHelpPanel, 0, 5, 1, 1, 0.0, 0., GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 9, 9));
    }

    /** 
     * This method creates the project action buttons, configures their labels
     * and enabled states, and adds the buttons to the button control panel.
     */
    private void createProjectButtons() {
        String newLabel = rb.getString("ProjectListScreen.newProjectButton.label.txt");
        this.btn_newProject = new JButton();
        this.btn_newProject.setText(Util.getLabelWithoutMnemonic(newLabel));
        this.btn_newProject.setMnemonic(Util.getDisplayedMnemonic(newLabel));
        // New starts enabled, while Open, Properties and Delete start disabled until enableDisable
        // looks at a selection.
        this.btn_newProject.setEnabled(true);

        String openLabel = rb.getString("ProjectListScreen.openProjectButton.label.txt");
        this.btn_openProject = new JButton();
        this.btn_openProject.setText(Util.getLabelWithoutMnemonic(openLabel));
        this.btn_openProject.setMnemonic(Util.getDisplayedMnemonic(openLabel));
        this.btn_openProject.setEnabled(false);

        String propsLabel = rb.getString("ProjectListScreen.projectProperties.label.txt");
        this.btn_projectProperties = new JButton();
        this.btn_projectProperties.setText(Util.getLabelWithoutMnemonic(propsLabel));
        this.btn_projectProperties.setMnemonic(Util.getDisplayedMnemonic(propsLabel));
        this.btn_projectProperties.setEnabled(false);

        String deleteLabel = rb.getString("ProjectListScreen.deleteProjectButton.label.txt");
        this.btn_deleteProject = new JButton();
        this.btn_deleteProject.setText(Util.getLabelWithoutMnemonic(deleteLabel));
        this.btn_deleteProject.setMnemonic(Util.getDisplayedMnemonic(deleteLabel));
        this.btn_deleteProject.setEnabled(false);
        
        // The order in which the buttons are added is their left-to-right order in the
        // WEST-aligned button layout.
        this.buttonControlPanel.add(this.btn_newProject);
        this.buttonControlPanel.add(this.btn_openProject);
        this.buttonControlPanel.add(this.btn_projectProperties);
        this.buttonControlPanel.add(this.btn_deleteProject);
    }

    /**
     * This method creates the panel holding the close button and the help button.
     */
    private void createCloseHelpPanel() {
    	ButtonLayout buttonLayout = new ButtonLayout(SwingConstants.EAST, SwingConstants.CENTER);
		buttonLayout.setHgap(6);
		this.closeHelpPanel = new JPanel(buttonLayout);
        String closeLabel = rb.getString("ProjectListScreen.closeButton.label.txt");
        this.btn_close = new JButton();
        // The close label is used exactly as it comes from the resource bundle, with no mnemonic
        // split, unlike the help button below.
        this.btn_close.setText(closeLabel);
        String helpLabel = rb.getString("ProjectListScreen.helpButton.label.txt");
        this.btn_help = new JButton();
        this.btn_help.setText(Util.getLabelWithoutMnemonic(helpLabel));
        this.btn_help.setMnemonic(Util.getDisplayedMnemonic(helpLabel));
        
        this.closeHelpPanel.add(this.btn_close);
        this.closeHelpPanel.add(this.btn_help);
    }

    /**
     * This implementation of an abstract method is required by the base class.
     * The Project List screen does not use a button panel of its own, so this
     * implementation performs no operation.
     */
    @Override
    protected void createButtonControls(JPanel buttonPanel) {
    }

    /**
     * Asks for confirmation, then deletes each named project and reloads the table. Callers must
     * pass at least one row, because the singular branch reads selectedRows[0].
     */
    private void deleteProject(int[] selectedRows) {
        String msg = "";
        String title = "";
        // A multi-row delete gets one plural confirmation. A single delete puts the project's name
        // into the message.
        if (selectedRows.length > 1) {
            msg = rb.getString("ProjectListScreen.deleteProject.plural.message.txt");
            title = rb.getString("ProjectListScreen.confirmDelete.plural.title.txt");
        } else {
            String[] args = { ((ProjectTableModelDecorator)projectList.getModel()).getValueAt(selectedRows[0], 0).toString() };
            msg = MessageFormat.format(rb.getString("ProjectListScreen.deleteProject.singular.message.txt"), args);
            title = rb.getString("ProjectListScreen.confirmDelete.singular.title.txt");
        }
        int userChoice = GenericOptionPane.showConfirmDialog(SwingUtil.getWindowAncestor(mainPanel),
                msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        // Nothing changes unless the user picks Yes; choosing No or closing the dialog leaves the
        // table untouched.
        if (userChoice == JOptionPane.YES_OPTION) {
            ProjectTableModelDecorator model = (ProjectTableModelDecorator)projectList.getModel();
            Component parent = SwingUtil.getWindowAncestor(mainPanel);
            //  Store the names of the projects to be deleted in a String array
            //  before any of them is deleted.
            String[] projectsToBeDeleted = new String[selectedRows.length];
            // The names are captured up front because the row indices describe the table as it is
            // now, and the deletions and the reload below change the rows.
            for (int i = 0; i < selectedRows.length; i++) {
                projectsToBeDeleted[i] = model.getValueAt(selectedRows[i], 0).toString();
            }
            if (selectedRows.length > 1) {
                BusyStateIndicator.setBusy(true, 
                        rb.getString("ProjectListScreen.projectDelete.message.txt"),
                        rb.getString("ProjectListScreen.confirmDelete.plural.title.txt"));
            } else {
                BusyStateIndicator.setBusy(true, 
                        rb.getString("ProjectListScreen.projectDelete.singular.message.txt"),
                        rb.getString("ProjectListScreen.confirmDelete.singular.title.txt"));
            }
            // Each project is handled inside its own try block, so a failure shows a dialog for
            // that project and the loop moves on to the rest.
            for (int i = 0; i < projectsToBeDeleted.length; i++) {
                try {
                    // Skip projects that no longer exist.
                    if (!this.checkAndHandleNonExistentProject(projectsToBeDeleted[i])) {
                        // Only delete the project if deletion is allowed for it.
                        if (!model.isDeleteAllowed(projectsToBeDeleted[i])) {
                            String[] args = { projectsToBeDeleted[i] };
                            String message = MessageFormat.format(rb.getString("ProjectListScreen.notAuthorizedToDelete.message.txt"), args);
                            GenericOptionPane.showMessageDialog(
                                    parent, 
                                    message, 
                                    rb.getString("OpenProjectAction.message.title.txt"), 
                                    JOptionPane.ERROR_MESSAGE);
                       } else {                       
                           sessionHolder.deleteProject(projectsToBeDeleted[i]);
                       }
                    }
                } catch (ForecastingException fe) {
                    String[] args = { projectsToBeDeleted[i] };
                    GenericOptionPane.showMessageDialog(
                            SwingUtil.getWindowAncestor(mainPanel),
                            MessageFormat.format(rb.getString("OpenProjectAction.unabletoDeleteProject.fmt.txt"), args),
                            rb.getString("OpenProjectAction.errorDialog.title"),
                            JOptionPane.ERROR_MESSAGE);
                }
            }
            // If reloading the descriptions fails, the error is reported. The table is still
            // refreshed and re-sorted with what the model holds.
            try {
                model.initProjectDescriptions();                
            } catch (ForecastingSessionException fse) {
                if (!ApplicationErrorHandler.handleException(fse))
                    GenericOptionPane.showErrorDialog(fse.getLocalizedMessage(), rb.getString("ProjectListView.errorDialog.title.txt"), fse);
            }
            // Notifies the table that every row may have changed. After that the rows are
            // re-sorted with the column and direction the header listener currently holds.
            model.fireTableDataChanged();
            model.sort(this.headerListener.getSortedColumn(), this.headerListener.isAscending());
            projectList.repaint();
            int size = model.getRowCount();
            if (size == 0) {
                this.btn_openProject.setEnabled(false);
                this.btn_deleteProject.setEnabled(false);
                this.btn_projectProperties.setEnabled(false);
            } else if (size > 0) {
                this.projectList.setRowSelectionInterval(0, 0);
                this.enableDisable();
            }
            // The busy indicator turned on before the loop is cleared only here, after the reload
            // and re-selection.
            BusyStateIndicator.setBusy(false);
        }
    }

    /**
     * Returns true only when the user picks Yes in the single-project confirmation; choosing No or
     * closing the dialog gives false.
     */
    private boolean confirmDelete(String projectName) {
        boolean confirm = false;
        Object[] args = { projectName };
        int returnValue =  GenericOptionPane.showConfirmDialog(
                SwingUtil.getWindowAncestor(mainPanel), MessageFormat.format(rb.getString("ProjectListScreen.deleteProject.singular.message.txt"), args), 
             rb.getString("ProjectListScreen.confirmDelete.singular.title.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);        
        if ( returnValue == JOptionPane.YES_OPTION ) {
            confirm = true;
        }
        return confirm;
    }

    /**
     * Scrolls the table so that the given row becomes visible, provided the table sits directly
     * inside a viewport.
     */
    private void scrollToVisible(int rowIndex) {
        if (! (projectList.getParent() instanceof JViewport)) {
            return;
        }
        JViewport viewport = (JViewport)projectList.getParent();

        Rectangle rect = projectList.getCellRect(rowIndex, 0, true);
        Point pt = viewport.getViewPosition();
        // JViewport.scrollRectToVisible expects a rectangle relative to the visible area, so the
        // view position is subtracted. For example, a row at y=400 with the view scrolled to y=300
        // becomes y=100.
        rect.setLocation(rect.x - pt.x, rect.y - pt.y);

        viewport.scrollRectToVisible(rect);
    }

    @Override
    protected void registerListeners() {
        // The base listeners are registered first; the ones below are added on top of them.
        super.registerListeners();
        // Toggling the check box switches the list between the user's own projects and all
        // projects. The window shows a wait cursor while the list reloads.
        this.chb_myProject.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {                
                Window parent = SwingUtilities.getWindowAncestor(chb_myProject);
                if (parent != null) {
                    parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }                
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    isMyProject = true;
                    refresh();
                    // refresh reloads the table, which clears its selection, so the buttons are
                    // recomputed after each reload.
                    enableDisable();
                    // Tells the user when the filtered list has no projects, instead of leaving
                    // the table silently empty.
                    if (isMyProjectListEmpty) {
                        GenericOptionPane.showMessageDialog(SwingUtil.getWindowAncestor(mainPanel), 
                                rb.getString("ProjectListScreen.noProjects.message.txt"), 
                                rb.getString("ProjectListScreen.noProjects.title.txt"), 
                                JOptionPane.INFORMATION_MESSAGE);
                    }                 
                } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                    isMyProject = false;
                    refresh();
                    enableDisable();
                }
                projectList.revalidate();
                if (parent != null) {
                    parent.setCursor(Cursor.getDefaultCursor());
                }
            }
        });
        // With a single environment the combo box is never placed in the panel, so no switch
        // listener is attached to it.
        if (!this.isSingleEnvironment) {
            cb_environment.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String env =  (String)cb_environment.getSelectedItem();
                    String currentEnv = null;
                    try{
                       currentEnv = sessionHolder.getCurrentEnvironmentName();
                       // Picking the environment that is already current (compared ignoring case)
                       // only recomputes the buttons; any other choice goes through
                       // selectEnvironment.
                       if (!env.equalsIgnoreCase(currentEnv)) {
                           selectEnvironment(e);
                       } else
                           if (env.equalsIgnoreCase(currentEnv)) {
                       enableDisable();
                   }
                    }
                    catch(ForecastingSessionException fse)
                    {
                        fse.printStackTrace();
                    }
                }
            });
        }
        this.btn_newProject.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //close current open screen before launching new project screen.
                JDialog dlg = (JDialog)SwingUtil.getWindowAncestor(getView());
                dlg.dispose();
                //open new project screen.
                Action newProjectAction = new NewProjectAction(sessionHolder);
                newProjectAction.actionPerformed(e);
                //flag that a new project is being created
                isNewProject = true;                
            }
        });
        this.btn_openProject.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int selectedRow = projectList.getSelectedRow();
                openProject(selectedRow);
                // openProject belongs to the base screen. If the table is empty afterwards, the
                // three selection buttons are switched off.
                if (projectList.getRowCount() == 0) {
                    btn_openProject.setEnabled(false);
                    btn_deleteProject.setEnabled(false);
                    btn_projectProperties.setEnabled(false);
                }
            }
        });
        this.btn_projectProperties.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {                
                Window parent = SwingUtilities.getWindowAncestor(btn_projectProperties);                
                try {
                    if (parent != null) {
                        parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    }             
                    int selectedRow = projectList.getSelectedRow();
                    String projectName = projectList.getValueAt(selectedRow, 0).toString();
                    // The properties application opens only if the project still exists. If the
                    // check found it gone and the table is now empty, the selection buttons are
                    // disabled.
                    if (!checkAndHandleNonExistentProject(projectName)) {
                        ModalViewAction action = 
                        new ModalViewAction(new ProjectPropertiesApplication(sessionHolder, projectName));
                        action.actionPerformed(e);
                    } else if (projectList.getRowCount() == 0) {
                        btn_openProject.setEnabled(false);
                        btn_deleteProject.setEnabled(false);
                        btn_projectProperties.setEnabled(false);
                    }
                } catch (ForecastingSessionException fse) {
                    fse.printStackTrace();
                } finally {
                    if (parent != null) {
                        parent.setCursor(Cursor.getDefaultCursor());
                    }
                }
            }
        });
        this.btn_deleteProject.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doDeleteButtonAction(e);
            }
        });        
    }

    private void selectEnvironment(ActionEvent e) {
        String env =  (String)cb_environment.getSelectedItem();
        try {
            //check whether current project, if not null, is in selected environment
            if ((sessionHolder.getCurrentProject() != null) && (!env.equalsIgnoreCase(sessionHolder.getCurrentEnvironmentName()))) {
                JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component)e.getSource());
                String[] args = {sessionHolder.getCurrentProject().getSystemName()};
                String message = MessageFormat.format(rb.getString("ProjectListScreen.closeProject.error.txt"), args);
                GenericOptionPane.showMessageDialog(dialog, 
                                                              message,
                                                              rb.getString("ProjectListView.errorDialog.title.txt"), 
                                                              JOptionPane.ERROR_MESSAGE);
                dialog.dispose();
                return;
            }
        } catch (ForecastingSessionException fse) {            
            fse.printStackTrace();
            return;
        } catch (ForecastingException ex) {
            ex.printStackTrace();
        }
        try {
            BusyStateIndicator.setBusy(true, 
                    rb.getString("ProjectListScreen.busyState.connectingToEnv.message.txt"),
                    rb.getString("ProjectListScreen.busyState.connectingToEnv.title.txt"));
            //get the current environment
            String currentEnv = sessionHolder.getCurrentEnvironmentName();
            if (currentEnv != null) {
                // Inserting at index+1 and then removing the old index replaces that entry with
                // the session's own spelling in the same position. For example, [A, B, C] with
                // current "b" becomes [A, B, b, C] and then [A, b, C].
                int currentEnvIndex = lookup(currentEnv);
                this.cb_environment.insertItemAt(currentEnv, currentEnvIndex + 1);
                this.cb_environment.removeItemAt(currentEnvIndex);
            }
            // set the new current environment
            sessionHolder.setEnvironment(env);
            // Kept in the inherited field so that savePreferences stores the last environment
            // chosen.
            currentEnvironment = env;
            //  Reset the contents of the libraries view tree.
            LibraryModelHelper.resetLibraries();
            // The first busy message ends after the connection step and a second one covers
            // loading the project list, so the user sees each phase separately.
            BusyStateIndicator.setBusy(false);
            //  Retrieve the project descriptions for the project list.
            BusyStateIndicator.setBusy(true, rb.getString("ProjectListScreen.busyState.retrievelist.message.txt"),
                    rb.getString("ProjectListScreen.busyState.retrievelist.title.txt"));
            refresh();
            BusyStateIndicator.setBusy(false);
            // The buttons are recomputed after refresh, because the reload clears the table's
            // selection and may change the current environment.
            enableDisable();
            // fire environment change event
            EnvironmentChangeEvent event = sessionHolder.createEnvironmentChangeEvent(0);
            event.fire();
            
        } catch (ForecastingSessionException fse) {
            // The busy indicator is cleared on a session failure, so a failed switch does not
            // leave the busy state showing.
            BusyStateIndicator.setBusy(false);
            fse.printStackTrace();
        }

    }
    
    /**
     * Returns the index of the first item that equals env, ignoring case. When nothing matches,
     * the result is the item count.
     */
    int lookup(String env) {
        int i=0;
        // For example, with items [Dev, Prod], "prod" gives 1 and "Test" gives 2.
        for (i=0;i<this.cb_environment.getItemCount();i++) {
            String item = (String)cb_environment.getItemAt(i);
            if (item.equalsIgnoreCase(env)) {
                break;
            }
        }
        return i;
    }
    
    /**
     * Reloads the project descriptions, reporting session failures, then re-sorts with the header's
     * current sort state.
     */
    void refresh() {
        // Like the other helpers here, this requires the table model to be a
        // ProjectTableModelDecorator.
        ProjectTableModelDecorator model = (ProjectTableModelDecorator) this.projectList.getModel();
        try {
            model.initProjectDescriptions();
        } catch (ForecastingSessionException fse) {
            if (!ApplicationErrorHandler.handleException(fse))
                GenericOptionPane.showErrorDialog(fse.getLocalizedMessage(), rb.getString("ProjectListView.errorDialog.title.txt"), fse);
        }
        // A whole-table change clears the JTable's selection, which is why callers follow refresh
        // with enableDisable.
        model.fireTableDataChanged();
        model.sort(this.headerListener.getSortedColumn(), this.headerListener.isAscending());
        projectList.revalidate();
    }


    void doDeleteButtonAction(ActionEvent ae) {
        // The delete button's enabled state acts as the gate, so deletion goes ahead only when
        // enableDisable allowed it: at least one row selected, none of them locked or disabled.
        if (!this.btn_deleteProject.isEnabled()) {
            return;
        }
        int[] selectedRows = projectList.getSelectedRows();
        this.deleteProject(selectedRows);
    }

/** 
 * This method overrides the default abstract implementation of registerButtonListeners(),
 * configuring the action for the close button.
 */
@Override
protected void registerButtonListeners() { 
        this.btn_close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Closes whichever dialog contains the close button. The cast requires the screen
                // to be shown in a JDialog.
                JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component)evt.getSource());
                dialog.dispose();
                
            }
        });
            }

    @Override
    protected void registerRadioButtonListener() {
    }
    
	@Override
	protected void onTableSelection(MouseEvent evt, int row) {
		// The base open handling runs first, and then the base class updates the buttons for the
		// clicked row.
		super.onProjectOpenEvent(evt,row);
		this.setButtonsEnabled(row);
    }
    
	@Override
	public void onOKActionPerformed(ActionEvent evt) {
		int selectedRow = this.projectList.getSelectedRow();
		// The OK action opens the table's first selected row through the base openProject.
		openProject(selectedRow);
	}

	/**
	 * @see FsWelcomeScreen#getScreenType()
	 */
	@Override
	protected int getScreenType() {
		return 1;
	}
	
	@Override
	protected void onDeleteKeyAction() {
		// Unlike doDeleteButtonAction, this path does not look at the delete button's state. It
		// passes the current selection straight to deleteProject.
		int[] selectedRows = this.projectList.getSelectedRows();
		deleteProject(selectedRows);
	}
	
	@Override
	protected String getHelpID() {	
		return "fsapp_projwindowhelp";
	}

	@Override
	public Hashtable savePreferences() {
		// get the current environment, so could be set correctly for next time.
		Hashtable table = new Hashtable();
		// Hashtable.put throws NullPointerException for a null value, so currentEnvironment must
		// be set before preferences are saved.
		table.put("CURRENT_ENVIRONMENT", currentEnvironment);
		return table;
	}
}
