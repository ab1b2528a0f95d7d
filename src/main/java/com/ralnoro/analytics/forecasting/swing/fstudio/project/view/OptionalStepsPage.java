/*
 * Wizard page for the forecast horizon, which is kept in the project's "LeadOption" procedure
 * setting and edited through a spinner, with buttons that open the project options screen and the
 * event management screen. init takes the session and project holders from the wizard. It builds
 * the components the first time both a data specification and a project are present, and rebuilds
 * the spinner model from the stored setting on every visit. next and back write the spinner value
 * back into the project before moving, and cancel deletes the project and data specification from
 * the session.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.view;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.ManageEventsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.IntegerOptionConstraint;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.PSProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOptionsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

@SuppressWarnings("serial")
public class OptionalStepsPage extends WizardPage {

	/**
	 * Static and reassigned by every constructor call, so all instances share the bundle loaded
	 * last.
	 */
	private static ResourceBundle rb;

	/**
	 * Set by init only when the wizard supplies both a data specification and a project; while it
	 * is still null the components have not been built.
	 */
	private ForecastingProjectHolder projectHolder;
    /**
     * Last settings read from the project; updateProperties, updatePageWithData and the settings
     * button each overwrite it before use.
     */
    private ProcedureSettings procedureSettings;
    private ForecastingSessionHolder sessionHolder;


	/**
	 * Created once in initComponents; init later swaps only its model, so the component and its
	 * layout stay in place.
	 */
	private JSpinner spinner;
	
	
	public OptionalStepsPage() {
		super();
		rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
	}

	public void init(WizardDefaultAction wizard) {
        wizard.setHelpContent("fsapp_projwizfinish", null);
		setTitle(7, 8);

		if (sessionHolder == null) {
			sessionHolder = wizard.getForecastingSessionHolder();
		}

		DataSpecificationHolder newDataSpecHolder = wizard.getDataSpecificationHolder();
    	ForecastingProjectHolder newProjectHolder = wizard.getForecastingProjectHolder();
		if (newDataSpecHolder != null && newProjectHolder != null) {
			boolean initComps = false;
			// The flag is taken before the field is overwritten, so components are built on the
			// first qualifying visit only, while a later project holder still replaces the field.
			if (projectHolder == null) {
				initComps = true;
			}
			projectHolder = newProjectHolder;
			if (initComps) {
				initComponents();
			}
		}
		// Reloads procedureSettings and the spinner model from the current project on every visit to the page.
		SpinnerNumberModel model = updatePageWithData(wizard);
		// The spinner is still null when no visit has yet supplied both holders, and the model is
		// null when the settings could not be read; either way the current model is left as it is.
		if (model != null && spinner != null) {
			spinner.setModel(model);
		}
		wizard.init(7);
	}
	
	public void next(WizardDefaultAction wizard) {
		setCursorBusy(true);
		// The page stays put when the project has no LeadOption setting or reading the settings
		// throws.
		if (updateProperties(wizard)) {
			wizard.next(-1);
		}
		setCursorBusy(false);
	}
	
	public void back(WizardDefaultAction wizard) {
		setCursorBusy(true);
		if (updateProperties(wizard)) {
			wizard.back(-1);
		}
		setCursorBusy(false);
	}

	/**
	 * update project with values from screen
	 * @return true if update successful
	 */
	private boolean updateProperties(WizardDefaultAction wizard) {
		// The wizard argument is not read; the settings button passes null. The result turns true
		// as soon as LeadOption is found and given the spinner value, before the save on the
		// following lines.
		boolean proceed = false;

        try {
        	procedureSettings = projectHolder.getProcedureSettings();
        	ProcedureSetting setting = procedureSettings.getProcedureSetting("LeadOption");
            if (setting != null) {
                procedureSettings.setProcedureSettingValue("LeadOption", spinner.getValue());
                proceed = true;
            }
            // The settings are written back whether or not LeadOption was found; a
            // ForecastingProjectException from reading or saving is caught below and leaves the
            // page where it is only if it came before the value was set.
            projectHolder.setProcedureSettings(procedureSettings, true);
        } catch (ForecastingProjectException ex) {
        }

		return proceed;
	}

	/**
	 * user cancelled.  Delete any new project/data spec
	 * @param wizard
	 */
	public void cancel(WizardDefaultAction wizard) {
		// Uses fresh holders from the wizard, so the local project holder shadows the field.
		setCursorBusy(true);
		if (sessionHolder != null) {
			ForecastingProjectHolder projectHolder = wizard.getForecastingProjectHolder();
			DataSpecificationHolder currentDataSpecHolder = wizard.getDataSpecificationHolder();
			try {
				// The inner finally makes the data specification deletion run even when project
				// deletion throws; an exception from either reaches the outer catch, and
				// wizard.cancel still runs afterwards.
				try {
					if (projectHolder != null){
						sessionHolder.deleteProject(projectHolder.getSystemName(), false);
					}
				} finally {
					if (currentDataSpecHolder != null){
						sessionHolder.deleteDataSpecification(currentDataSpecHolder.getSystemName());
					}
				}
			} catch (ForecastingException e) {
				// program couldn't delete the project and/or data spec
				e.printStackTrace();
				// The cursor is reset before the dialog opens, so the dialog is not shown under
				// the wait cursor.
				setCursorBusy(false);
				showMessageDialog(e);
			}
		}
		setCursorBusy(false);
		wizard.cancel();
	}

	public String getStepIdentitiy() {
		return rb.getString("OptionalStepsPage.heading.txt");
	}

	/**
	 * Sets the cursor on the enclosing window, so the page must already be shown inside a window.
	 */
	private void setCursorBusy(boolean busy) {
		Window parent = SwingUtilities.getWindowAncestor(this);				
		if (busy) {
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			parent.setCursor(Cursor.getDefaultCursor());
		}
	}

	
	/**
	 * Lays out a single GridBag column: the instruction text, the horizon row, then the two
	 * buttons, all placed at the top of a BorderLayout so they keep their natural height.
	 */
	private void initComponents() {

		// instruction at top of page
		JTextArea heading_label = new JTextArea(rb.getString("OptionalStepsPage.heading2.txt"));
		// A wrapped, read-only, non-focusable text area with the label font and the control
		// background reads as a multi-line label.
		heading_label.setLineWrap(true);
		heading_label.setWrapStyleWord(true);
		heading_label.setEditable(false);
		heading_label.setFocusable(false);
		heading_label.setFont((new JLabel()).getFont());
		heading_label.setBackground(UIManager.getColor("control"));
		// Relies on projectHolder having been set by init just before; when the settings cannot be
		// read a default JSpinner is used.
		SpinnerNumberModel model = updatePageWithData(null);
		spinner = (model != null) ? new JSpinner(model) : new JSpinner();
		
		FocusListener focusListener = new FocusListener() {
			private Border focusBorder;
			private Border defaultBorder;
			public void focusGained(FocusEvent e) {
				// add border to component that has focus
				if (null == focusBorder) {
					// construct focus border once
					focusBorder = BorderFactory.createLineBorder(Color.BLUE);
				}
				JComponent component = (JComponent)e.getSource();
				// keep default border
				if (defaultBorder != null) {
					defaultBorder = component.getBorder();
				}
				component.setBorder(focusBorder);	
			}

			public void focusLost(FocusEvent e) {
				// remove border from component
				JComponent component = (JComponent)e.getSource();
				component.setBorder(defaultBorder);
			}			
		};
        //---------------------------------------------------------------
        //Update Forecast Settings Button
        //---------------------------------------------------------------
        HtmlButton forecastingSettingsPane= new HtmlButton(rb.getString("OptionalStepsPage.updateForecastSettings.txt"));
        // Saves the spinner value first so the options screen starts from it, runs the options
        // action, then re-reads LeadOption and copies its value back into the spinner so changes
        // made there show on this page.
        forecastingSettingsPane.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {            	
            updateProperties(null);	
            Action openProjectOptionsScreenAction=new ProjectOptionsAction(-3, projectHolder, sessionHolder);
            openProjectOptionsScreenAction.actionPerformed(e);
            try {
				procedureSettings = projectHolder.getProcedureSettings();
			} catch (ForecastingProjectException ex) {
				
			}
			ProcedureSetting setting = procedureSettings.getProcedureSetting("LeadOption");
			spinner.setValue(setting.getValue());
            }
        });
        //---------------------------------------------------------------
        //Create Import Events Button
        //---------------------------------------------------------------
        HtmlButton createInportEventsPane= new HtmlButton(rb.getString("OptionalStepsPage.createImportEvents.txt"));
        // Opens event management for the current session and project.
        createInportEventsPane.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {            	
            	ManageEventsAction manageEVentsAction= new ManageEventsAction(sessionHolder,projectHolder);
            	manageEVentsAction.actionPerformed(e);
            }
        });		
		JPanel contentPanel = new JPanel();
		forecastingSettingsPane.setBackground(contentPanel.getBackground());
		createInportEventsPane.setBackground(contentPanel.getBackground());
		// Six pixels of space under each row; the last button is added without these insets.
		Insets insets = new Insets(0, 0, 6, 0);
		GridBag.addTo(contentPanel, heading_label, 0, 0, 1, 1, 1.0, 0.0, insets);		
		Box horizonBox= Box.createHorizontalBox();
		horizonBox.add(new JLabel(rb.getString("OptionalStepsPage.horizon.txt")));
		horizonBox.add(Box.createHorizontalStrut(3));
		// Fixes the width at 60 pixels and keeps the spinner's own preferred height.
		spinner.setPreferredSize(new Dimension(60,spinner.getPreferredSize().height));
		horizonBox.add(spinner);
		horizonBox.add(Box.createHorizontalGlue());		
		GridBag.addTo(contentPanel, horizonBox, 0, 1, 1,1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, insets);
		GridBag.addTo(contentPanel, forecastingSettingsPane, 0, 2, 1, 1, 1.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, insets);
		GridBag.addTo(contentPanel, createInportEventsPane, 0, 3, 1, 1, 1.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE);		
		setLayout(new BorderLayout(6, 6));
        add(contentPanel, BorderLayout.NORTH);
	}
	
    /**
     * Builds a spinner model from LeadOption. A null or non-Integer value starts at 0, or at the
     * constraint minimum when that is above 0. For
     * example, a stored 12 with constraint min 1, max 100 and increment 1 gives a spinner that
     * starts at 12 and steps by 1 between 1 and 100. Returns null when reading the settings fails.
     * The wizard argument is not used.
     */
    private SpinnerNumberModel updatePageWithData(WizardDefaultAction wizard) {

		SpinnerNumberModel model = null;

        try {
        	procedureSettings = projectHolder.getProcedureSettings();
                ProcedureSetting setting = procedureSettings.getProcedureSetting("LeadOption");
                ProjectOption projectOption = new PSProjectOption (setting,
                		setting.getType());
                IntegerOptionConstraint constraint=(IntegerOptionConstraint)projectOption.getConstraint();
                // Default start value: with a minimum of -5 this gives 0, with a minimum of 3 it
                // gives 3; a stored Integer then replaces it.
                int value = Math.max(0, constraint.getMin());
            	Object settingValue=projectOption.getValue();
                if(settingValue!=null&&settingValue instanceof java.lang.Integer)
                {
                	value = ((Integer)settingValue).intValue();
                }
            	model=new SpinnerNumberModel(new Integer(value), new Integer(constraint.getMin()), new Integer(constraint.getMax()), new Integer(constraint.getIncrement()));
        } catch (ForecastingProjectException e) {
        	// The application handler gets the exception first; the page shows its own dialog only
        	// when the handler reports that it did not deal with it.
        	if(!ApplicationErrorHandler.handleException(e)){
        		showMessageDialog(e);
        	}
        }
		return model;
	}

}
