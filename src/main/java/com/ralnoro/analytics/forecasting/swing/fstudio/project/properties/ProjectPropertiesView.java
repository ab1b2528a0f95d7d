/*
 * Builds a Swing panel that shows a forecasting project's properties (name, input data set, owner,
 * dates, environment, host, location, description and a sharing checkbox) and lets permitted users
 * edit the description and sharing flag. The constructors read the user's permissions from the
 * session holder and fetch the project description once. getViewComponent then creates the
 * components, lays them out, registers listeners and fills in values, in that order. On OK, edited
 * values that differ from the ones captured at fill time are written through the project holder
 * and saved, and the enclosing window is closed. The startup/shutdown code row exists only when
 * the user may view project scripts and a project holder was supplied.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.properties;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.displayManager.StartupShutDownCodeDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer.TableviewerAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * This class provides a view of the properties of the forecasting project.
 */
public class ProjectPropertiesView extends AbstractView
{
    /**
     * Shared by all instances; every label and button text comes from this bundle, so a missing
     * key fails with MissingResourceException while the panel is being built.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.properties.resources"); 

    private JPanel mainPanel;
    private JLabel lbl_ProjectName, txt_ProjectName;
    private JLabel lbl_startupCode;
    private JButton btn_startupCode;
    private JLabel lbl_Environment, txt_Environment;
    private JLabel lbl_Location, txt_Location;
    private JLabel txt_Version;
    private JLabel lbl_Owner, txt_Owner;
    private JLabel lbl_LastUpdated, txt_LastUpdated;
    private JLabel lbl_InputDataSet, txt_InputDataSet;
    private JButton btn_View;
    private JLabel lbl_Description;
    private JScrollPane scroll_Description;
    /**
     * This instance is replaced by the text area created in initDetailsTabPanel each time
     * getViewComponent runs, so only that later instance is shown and read.
     */
    private JTextArea ta_Description = new JTextArea();
    private JLabel lbl_CreatedBy, txt_CreatedBy;
    private JLabel lbl_CreatedOn, txt_CreatedOn;
    private JLabel lbl_Host, txt_HostName;
    private JButton btn_Ok;
    private JButton btn_Cancel;
    private JButton btn_Help;
    /**
     * Fetched once in the constructor and the source of every displayed value; it is not refreshed
     * when the panel is rebuilt.
     */
    private ProjectDescription projectDescription;
    private JCheckBox  allowProjectAccessBox; 
    /**
     * Baseline captured by initComponentsValue; hasDirtyState compares the text area against it to
     * decide whether OK must save.
     */
    private String oldDescription;
    /**
     * Baseline for the sharing checkbox, captured from the description before the checkbox is set.
     */
    private boolean oldSharingEnabled;
    private String serverHostName;
    private String projectName;
    private String dataSetName;
    /**
     * Stays null when the view is built from a project name only; then nothing is editable, the
     * startup code row is omitted and OK never saves.
     */
    private ForecastingProjectHolder projectHolder;
    private ForecastingSessionHolder sessionHolder;
    private UserContext userContext;
    /**
     * True only when the session's user actions map VIEW_PROJECT_SCRIPTS to true; a missing entry
     * or a failed session lookup leaves it false.
     */
    private boolean viewStartupShutdownCode;

    /**
     * This constructor creates an object to provide a view of the properties of the specified forecasting project.
     * 
     * @param forecastingSessionHolder the session holder
     * @param forecastingProjectHolder the holder of the project to be viewed
     * @throws ForecastingSessionException if the project description cannot be retrieved
     */
    public ProjectPropertiesView( final ForecastingSessionHolder forecastingSessionHolder, final ForecastingProjectHolder forecastingProjectHolder) throws ForecastingSessionException{
    	
    	// Chains through the name-based constructor, which looks up the description by the
    	// holder's system name; projectHolder is assigned only afterwards, so nothing in the
    	// constructor chain can see it.
    	this(forecastingSessionHolder, forecastingProjectHolder.getSystemName());
    	
    	this.projectHolder = forecastingProjectHolder;
	}

    private ProjectPropertiesView(final ForecastingSessionHolder sessionHolder){
    	
    	try
		{
	        this.sessionHolder = sessionHolder;
	        // If the lookup throws, the exception is swallowed, userContext stays null and script
	        // viewing stays off; initComponentsValue then treats the project as not editable.
	        userContext = sessionHolder.getUserDescription();
	        
            // The map may have no entry for this action, so a null result counts as not permitted.
            final Boolean view_code = userContext.actions.get(UserAction.VIEW_PROJECT_SCRIPTS);
            viewStartupShutdownCode = (view_code != null && view_code.booleanValue());
            
		} catch (ForecastingSessionException e){}
	}
    
    /**
     * This constructor creates an object to provide a view of the properties of the specified forecasting project.
     * 
     * @param forecastingSessionHolder the session holder
     * @param projectName - name of the project to be viewed
     * @throws ForecastingSessionException if the project description cannot be retrieved
     */
    public ProjectPropertiesView( final ForecastingSessionHolder forecastingSessionHolder, final String projectName ) throws ForecastingSessionException{
    	
    	this(forecastingSessionHolder);
    	
    	this.projectName = projectName;
    	
    	// Unlike the user lookup, a failure here propagates to the caller, so no view exists
    	// without a description.
    	projectDescription = forecastingSessionHolder.getProjectDescription(projectName);
        serverHostName = projectDescription.getEnvironment().getHostName();
    }

	@Override
	protected void doCustomSetEditable(){
		//method not used in this implementation
	}

	@Override
	public Component getViewComponent(){
        // Components must exist before initComponentsValue writes into them; each call builds a
        // fresh panel and resets the baselines from the stored description.
        initComponents();
        initComponentsValue();
		return mainPanel;
	}

    private void initComponentsValue() {
        // Save the sharing enabled attribute
        oldSharingEnabled = projectDescription.isPublicAccessEnabled();

        // Set the information in the appropriate label/textfield
        txt_ProjectName.setText(projectName);
        txt_Environment.setText(projectDescription.getEnvironment().getName());
        txt_HostName.setText (serverHostName);
        txt_Version.setText(projectDescription.getVersion());
        txt_Location.setText(projectDescription.getContentPath());
        // Kept in a field because the View button's listener opens the table viewer for this name.
        dataSetName = projectDescription.getDataSpecification().getQualifiedDataSetName();
        txt_InputDataSet.setText(dataSetName);
        txt_Owner.setFont(txt_ProjectName.getFont()); // set the font to match the project name
        txt_Owner.setText(projectDescription.getOwningUser()); 

        // Set the description and last updated only
        DateFormat updatedDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        // Formatted with the default locale's short date style, so the shown text varies by
        // locale.
        String updatedDate = updatedDateFormat.format(projectDescription.getMetaDataUpdated());
        txt_LastUpdated.setText(updatedDate);
        ta_Description.setFont(txt_ProjectName.getFont()); // set the font to match the project name
        // Recorded before the text area is filled so that an untouched description is not reported
        // as changed.
        oldDescription = projectDescription.getDescription();
        ta_Description.setText(oldDescription); 
        
        //Set Created by and created on only
        txt_CreatedBy.setText(projectDescription.getCreatedByUser());
        DateFormat createdDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        String fmtDate = createdDateFormat.format(projectDescription.getMetaDataCreated());
        txt_CreatedOn.setText(fmtDate);
        
        //Set allow access components
        allowProjectAccessBox.setSelected(oldSharingEnabled); // set the sharing of project checkbox

        // Editing is allowed only when the helper accepts this description and the user context
        // loaded; the enabled state then follows the MANAGE_PROJECT_ACCESS permission, and the
        // background is left unchanged.
        if(ProjectActionHelper.canManageAccess(projectDescription) && userContext != null){
        	allowProjectAccessBox.setEnabled(userContext.actions.get(UserAction.MANAGE_PROJECT_ACCESS).booleanValue()); // make the checkbox and description editable
        	ta_Description.setEnabled(userContext.actions.get(UserAction.MANAGE_PROJECT_ACCESS).booleanValue()); // make the checkbox and description editable
        }
        else
        {
        	allowProjectAccessBox.setEnabled(false); // make the checkbox and description not editable
        	ta_Description.setEnabled(false); // make the checkbox and description not editable
        	ta_Description.setBackground(allowProjectAccessBox.getBackground()); // change the background color to the grey that all non-editable text is (helps people realize it cannot be edited)
        }
        
        // if no project holder exists the options remain disabled
        if(projectHolder == null)
        {
        	// Runs after the permission check and overrides it, so without a project holder
        	// nothing is editable whatever the user's rights; doOKButtonAction also needs a holder
        	// to save.
        	allowProjectAccessBox.setEnabled(false); //	make the options not editable
        	ta_Description.setEnabled(false);
			ta_Description.setBackground(allowProjectAccessBox.getBackground());
        }
	}

    /**
     * Reports a change when the checkbox differs from its baseline or the trimmed description
     * differs from the trimmed original. For example, "Sales plan " edited to "Sales plan" trims
     * to equal strings, so no save happens for edits that only add or remove whitespace at the
     * ends.
     */
    private boolean hasDirtyState(){
        if (oldSharingEnabled != allowProjectAccessBox.isSelected()) //check to see if the checkboxes today match what was set before
        {
            return true;
        }
        if (oldDescription.trim().equals(ta_Description.getText().trim()) == false) //check to see if the description in the ta matches what was there before
        {
            return true;
        }
        
        return false;
    }

    private void initComponents(){
        // Main panel
        mainPanel = new JPanel(new GridBagLayout());

        // Details tab
        JPanel detailsTabPanel = new JPanel(new BorderLayout());
        // Builds the labels, text area and checkbox that initComponentsValue later fills.
        initDetailsTabPanel(detailsTabPanel); // backing components for details panel

        // Buttons
        ButtonLayout buttonLayout = new ButtonLayout(3);
        // Three slots for OK, Cancel and Help, with a 6-pixel gap between them.
        buttonLayout.setHgap(6);
        JPanel buttonPanel = new JPanel(buttonLayout);
        // Must come after mainPanel is created, because initButtons binds the help key to
        // mainPanel.
        initButtons(buttonPanel); // backing components for button panel
        
        // Layout main panel
        layoutMainPanel(detailsTabPanel, buttonPanel);

        // Register listeners
        registerListener();
    }

    /**
     * Needs every button to exist already, so it runs last in initComponents.
     */
    private void registerListener() {
        // Register listeners
        btn_Ok.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                doOKButtonAction(ae);
            }
        });

        // Moves keyboard focus to OK whenever the button joins a displayed hierarchy, so the
        // dialog opens with OK focused.
        btn_Ok.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
                btn_Ok.grabFocus();
            }
            public void ancestorMoved(AncestorEvent event) {}
            public void ancestorRemoved(AncestorEvent event) {}
        });
        
        btn_Cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Cancel saves nothing; it calls the window's first window listener with a null
                // event and then disposes the window, so the window must have at least one window
                // listener.
                Window parent = SwingUtilities.getWindowAncestor((Component)evt.getSource());
                parent.getWindowListeners()[0].windowClosing(null);
                parent.dispose();
            }
        });

        btn_View.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Uses the data set name captured when values were filled in, not a fresh lookup.
                new TableviewerAction(sessionHolder, dataSetName).actionPerformed(evt);
            }
        });

        // Same condition under which btn_startupCode was created; otherwise that field is null and
        // no listener can be attached.
        if(viewStartupShutdownCode && projectHolder != null){
            btn_startupCode.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e){
                    final Component comp = (Component) e.getSource();
                    // The window ancestor is cast to Dialog, so this button only works when the
                    // view is hosted in a dialog.
                    final StartupShutDownCodeDialog codeDialog = new StartupShutDownCodeDialog( (Dialog) SwingUtil.getWindowAncestor(comp), projectHolder, sessionHolder );
                    codeDialog.setLocationByPlatform(true);
                    codeDialog.pack();
                    codeDialog.setVisible(true);
                }
            });
        }
    }

    /**
     * Three rows: the details panel takes all extra space in both directions, a full-width
     * separator follows, and the button panel sits at the right.
     */
    private void layoutMainPanel(JPanel detailsTabPanel, JPanel buttonPanel) {
        // Layout main panel
        GridBag.addTo(mainPanel, detailsTabPanel, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(9, 9, 6, 9));
        GridBag.addTo(mainPanel, new JSeparator(),       0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 0, 9));
        GridBag.addTo(mainPanel, buttonPanel,            0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 9, 9, 9));
    }

    private void initDetailsTabPanel(JPanel detailsTabPanel){
        // Project name
        lbl_ProjectName = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.name.txt"));
        txt_ProjectName = new JLabel();
        txt_ProjectName.setName(FSUIKeys.PROJECT_NAME_PP_TEXTBOX);

        // Startup and Shutdown code
        if( viewStartupShutdownCode && projectHolder != null){
            // Created only under the same condition that layoutDetailsTabPanel and
            // registerListener check, so these fields are null otherwise.
            lbl_startupCode = new JLabel(rb.getString("ProjectPreferencesDialog.startupShutdownCode.txt")); 
            btn_startupCode = new JButton( rb.getString("ProjectPropertiesView.modify.txt") );
        }

        // Environment
        lbl_Environment = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.environment.txt"));
        txt_Environment = new JLabel();

        // Host
        lbl_Host = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.host.txt"));
        txt_HostName = new JLabel ();

        // Version
        txt_Version = new JLabel();

        // Owner
        lbl_Owner = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.owner.txt"));
        txt_Owner = new JLabel();

        // Last updated
        lbl_LastUpdated = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.lastupdated.txt"));
        txt_LastUpdated = new JLabel();

        // Location
        lbl_Location = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.location.txt"));
        txt_Location = new JLabel();
        txt_Location.setName(FSUIKeys.LOCATION_PP_TEXTBOX);
        
        // Input data set
        lbl_InputDataSet = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.inputdataset.txt"));
        txt_InputDataSet = new JLabel();
        txt_InputDataSet.setName(FSUIKeys.INPUT_DATA_SET_PP_TEXTBOX);

        // View button
        btn_View = new JButton(Util.getLabelWithoutMnemonic(rb.getString("ProjectPreferencesDialog.detailstab.viewDataSet.txt")));
        btn_View.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ProjectPreferencesDialog.detailstab.viewDataSet.txt")));
        
        // Description
        String descLabelString = rb.getString("ProjectPreferencesDialog.detailstab.description.txt");
        lbl_Description = new JLabel(Util.getLabelWithoutMnemonic(descLabelString));
        lbl_Description.setDisplayedMnemonic(Util.getDisplayedMnemonic(descLabelString));
        
        ta_Description = new JTextArea();
        ta_Description.setName(FSUIKeys.DESC_PP_TEXTBOX);
        ta_Description.setLineWrap(true);
        ta_Description.setWrapStyleWord(true);
        
        scroll_Description = new JScrollPane(ta_Description);
        // Sized from the screen so the description area scales with the display.
        scroll_Description.setPreferredSize(getDescriptionScrollSize());
                    
        // Lets the label's mnemonic move focus into the text area.
        lbl_Description.setLabelFor(ta_Description);
        
        // created by
        lbl_CreatedBy = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.createdby.txt"));
        txt_CreatedBy = new JLabel();
        txt_CreatedBy.setName(FSUIKeys.CREATED_BY_PP_TEXTBOX);

        // created on
        lbl_CreatedOn = new JLabel(rb.getString("ProjectPreferencesDialog.detailstab.createdon.txt"));
        txt_CreatedOn = new JLabel();
        txt_CreatedOn.setName(FSUIKeys.CREATED_ON_PP_TEXTBOX);
        
        // Share Checkbox
        String allowAccessString = rb.getString("ProjectPreferencesDialog.detailstab.allowAccess.txt");
        allowProjectAccessBox = new JCheckBox(Util.getLabelWithoutMnemonic(allowAccessString));
        allowProjectAccessBox.setMnemonic(Util.getDisplayedMnemonic(allowAccessString));

        // Layout details panel
        layoutDetailsTabPanel(detailsTabPanel);
    }

    /**
     * @return Dimension Returns the preferred size of the description area, a fraction of the screen size.
     */
    protected Dimension getDescriptionScrollSize()
    {
        // Takes a tenth of the screen height and a fifth of its width, with integer division
        // truncating. For example, a 1366 by 768 screen gives 768 * 1 / 10 = 76 and 1366 * 1 / 5 =
        // 273, so the size is 273 by 76.
        int height;
        int width;
        Dimension size = ScreenSettings.getScreenSize();
        height = size.height * 1 / 10;
        width = size.width * 1 / 5;

        return new Dimension(width, height);
    }

    /**
     * Places label/value pairs in rows 0 to 11 with labels in column 0; row 1 is left without
     * components when the startup code row is hidden, and GridBagLayout gives it no height.
     */
    private void layoutDetailsTabPanel(JPanel detailsTabPanel){
        //DetailsTab Panel
        JPanel innerPanel = new JPanel(new GridBagLayout());

        // Project Name
        GridBag.addTo(innerPanel, lbl_ProjectName, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
        GridBag.addTo(innerPanel, txt_ProjectName, 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));

        // Startup Shutdown code
        if( viewStartupShutdownCode && projectHolder != null){
            GridBag.addTo(innerPanel, lbl_startupCode, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
            GridBag.addTo(innerPanel, btn_startupCode, 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 0));
        }

        // Input Dataset
        GridBag.addTo(innerPanel, lbl_InputDataSet, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));

        // A nested panel keeps the data set name and its View button together in one cell of row
        // 2.
        JPanel datasetPanel = new JPanel(new GridBagLayout());
        GridBag.addTo(datasetPanel, txt_InputDataSet, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3));
        GridBag.addTo(datasetPanel, btn_View, 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        
        GridBag.addTo(innerPanel, datasetPanel, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));

        // Owner
        GridBag.addTo(innerPanel, lbl_Owner, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
        GridBag.addTo(innerPanel, txt_Owner, 1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));

        // Last updated
        GridBag.addTo(innerPanel, lbl_LastUpdated, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
        GridBag.addTo(innerPanel, txt_LastUpdated, 1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));

        // Created By
        GridBag.addTo(innerPanel, lbl_CreatedBy, 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
        GridBag.addTo(innerPanel, txt_CreatedBy, 1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));
        
        // Created On
        GridBag.addTo(innerPanel, lbl_CreatedOn, 0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
        GridBag.addTo(innerPanel, txt_CreatedOn, 1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));

        // Environment
        GridBag.addTo(innerPanel, lbl_Environment, 0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
        GridBag.addTo(innerPanel, txt_Environment, 1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));

        // Host
        GridBag.addTo(innerPanel, lbl_Host, 0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
        GridBag.addTo(innerPanel, txt_HostName, 1, 8, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));

        // Location
        GridBag.addTo(innerPanel, lbl_Location, 0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
        GridBag.addTo(innerPanel, txt_Location, 1, 9, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));

        // Description
        GridBag.addTo(innerPanel, lbl_Description,     0,  10, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
        // The description spans two columns and fills its cell both ways, so the scroll pane grows
        // with the panel width.
        GridBag.addTo(innerPanel, scroll_Description,  1,  10, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 0, 6, 0));
        
        // Share
        GridBag.addTo(innerPanel, allowProjectAccessBox, 0,  11, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0));

        detailsTabPanel.add(innerPanel, BorderLayout.CENTER);
    }

    private void initButtons(JPanel buttonPanel) {
        // OK Button
        btn_Ok = new JButton(rb.getString("ProjectPreferencesDialog.ok.txt"));
        
        // Cancel Button
        btn_Cancel = new JButton(rb.getString("ProjectPreferencesDialog.cancel.txt"));
        
        // Help Button
        String help = rb.getString("ProjectPreferencesDialog.help.txt");
        btn_Help = new JButton();
        btn_Help.setText(Util.getLabelWithoutMnemonic(help));
        btn_Help.setMnemonic(Util.getDisplayedMnemonic(help));
        
        // The help broker may be unavailable; then the Help button is disabled and no help key is
        // bound.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null) {
            btn_Help.setEnabled(true);
            hb.enableHelpOnButton(btn_Help, "fsapp_projpropwin", null);
            // Binds the help key on mainPanel to the same topic as the button, which is why
            // mainPanel must already exist.
            hb.enableHelpKey(mainPanel, "fsapp_projpropwin", null);
        } else {
            btn_Help.setEnabled(false);
        }

        // Layout button panel
        buttonPanel.add(btn_Ok);
        buttonPanel.add(btn_Cancel);
        buttonPanel.add(btn_Help);
   }

    /**
     * Saves the project note and access setting when they changed, then closes the window.
     */
    private void doOKButtonAction(ActionEvent ae){
    	try{
    		// Saves only when a holder exists, at least one editable control is enabled and
    		// something changed; both the note and the access flag are written even if only one of
    		// them changed.
    		if( projectHolder != null && (allowProjectAccessBox.isEnabled() || ta_Description.isEnabled()) && hasDirtyState()){
	    		projectHolder.setNote(ta_Description.getText());
	    		projectHolder.setPublicAccessAllowed(allowProjectAccessBox.isSelected());
	    		projectHolder.save();
	    	}
    	}
    	catch( final ForecastingProjectException pe){
    		// A save failure is reported to the user and the window stays open, so the edits are
    		// kept.
    		pe.printStackTrace();
    		// Uses the project name as the dialog title, and returning here skips the close steps
    		// below.
    		JOptionPane.showMessageDialog(mainPanel, pe.getLocalizedMessage(), projectName, JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    	// Same closing sequence as Cancel: the first window listener is notified with a null event
    	// and the window is disposed.
    	Window parent = SwingUtilities.getWindowAncestor((Component)ae.getSource());
    	parent.getWindowListeners()[0].windowClosing(null);
    	parent.dispose();
    }

	@Override
	public void doDefaultButtonAction( final ActionEvent ae){
		// The default-button action takes the same path as clicking OK, including the save and
		// close.
		doOKButtonAction(ae);
	}
}
