/*
 * Builds a panel that holds a HierarchyVariablesSettings editor above a separator and a
 * right-aligned OK/Cancel/Help button row, and serves it as a view that is notified of project
 * events. The constructor looks up the current project from the session holder before building
 * components, so the settings editor receives both holders. OK saves the settings. On a
 * ForecastingException it maps the error code to a localized message and shows an error dialog,
 * unless the application error handler takes the exception. updateUserContext turns editing and
 * the OK button on or off from the session's MANAGE_PROJECT_SETTINGS permission.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.IntervalDetectionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.views.Capable;
import com.ralnoro.analytics.forecasting.swing.framework.views.NotifierView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * View for the "Setup Hierarchy"
 *  
 */

public class SetupHierarchyView implements NotifierView, Capable {

	private HierarchyVariablesSettings hierarchyVariablesSettings;

	private ForecastingProjectHolder projectHolder;

	private ForecastingSessionHolder sessionHolder;

	private JButton okButton, cancelButton, helpButton;

	/**
	 * Static but reassigned by every instance's initComponents, so all views share the last loaded
	 * bundle. popupMesssageDialog reads interval-detection and fallback keys from it.
	 */
	private static ResourceBundle rb;

	private JPanel setupHierarchyComponent = null;

	/** Constructor 
	 * @param sessionHolder 
	 * */
	public SetupHierarchyView(ForecastingSessionHolder sessionHolder) {

		this.sessionHolder = sessionHolder;
		// With a null session holder, or if the project lookup throws, projectHolder stays null
		// and the settings editor is built with a null project.
		try {
			if (this.sessionHolder != null)
				projectHolder = this.sessionHolder.getCurrentProject();
		} catch (ForecastingException e) {
		}
		initComponents();
	}

	private void initComponents() {
		
		// Loaded before any button is built, because every label below is read from this bundle.
		rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.resources"); //$NON-NLS-1$		

		setupHierarchyComponent = new JPanel(new BorderLayout());
		
		hierarchyVariablesSettings = new HierarchyVariablesSettings(
				sessionHolder, projectHolder);

		okButton = new JButton(rb.getString("SetupHierarchyDialog.ok.txt")); //$NON-NLS-1$
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doDefaultButtonAction(ae);
			}
		});

		cancelButton = new JButton(rb.getString("SetupHierarchyDialog.cancel.txt")); //$NON-NLS-1$
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel acts only once the panel sits inside a window. If there is no ancestor
				// window, the click does nothing.
				Window parent = SwingUtilities
						.getWindowAncestor((Component) cancelButton);
				if (parent != null) {
					// Runs the close handling of the window's first registered listener with a
					// null event before disposing. At least one listener must be registered, and
					// it must accept a null event.
					parent.getWindowListeners()[0].windowClosing(null);
					parent.dispose();
				}
			}
		});

		// The resource text carries a mnemonic marker. The marker is stripped for the label and
		// applied separately as the button mnemonic.
		helpButton = new JButton(Util.getLabelWithoutMnemonic(
				rb.getString("SetupHierarchyDialog.help.txt")));
		helpButton.setMnemonic(Util.getDisplayedMnemonic(rb
				.getString("SetupHierarchyDialog.help.txt")));
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		// Help works only when a help broker exists. The Help button and the help key on the whole
		// panel then open the same help id. Otherwise the button is disabled.
		if (hb != null) {
			helpButton.setEnabled(true);
			hb.enableHelpOnButton(helpButton, "fsapp_hiervarwin", null); //$NON-NLS-1$ 
			hb.enableHelpKey(setupHierarchyComponent, "fsapp_hiervarwin", null); //$NON-NLS-1$
		} else {
			helpButton.setEnabled(false);
		}
		// Layout must come last, because it adds the buttons and settings panel created above.
		layoutComponents();
	}

	private void layoutComponents() {
		// The same margin sets the gap under the separator and the empty border on all four sides
		// of the panel.
		int margin = 9;

		// add content 
		setupHierarchyComponent.add(hierarchyVariablesSettings,
				BorderLayout.CENTER);

		// add button panel 
		ButtonLayout buttonPaneLayout = new ButtonLayout(3,
				0, 6, 0);
		JPanel buttonPanel = new JPanel(buttonPaneLayout);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);

		// add button panel and separator 
		JPanel bottomPanel = new JPanel();
		// The separator in row 0 and the button row in row 1 both take weightx 1.0 to span the
		// width. The NORTHEAST anchor pushes the buttons to the right edge.
		GridBag
				.addTo(bottomPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 0.0,
						new Insets(0, 0, margin, 0));
		GridBag.addTo(bottomPanel, buttonPanel, 0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHEAST, 0);
		setupHierarchyComponent.add(bottomPanel, BorderLayout.SOUTH);

		setupHierarchyComponent.setBorder(BorderFactory.createEmptyBorder(
				margin, margin, margin, margin));
	}

	// View methods 
	public Component getViewComponent() {
		return setupHierarchyComponent;
	}

	/**
	 * Always reports not editable, and setEditable ignores its argument. Editability is driven
	 * through updateUserContext instead.
	 */
	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean editable) {
	}

	// NotifierView methods 
	public Class[] getNotifiableEvents() {
		// Only ProjectEvent is listed, so this view is notified of no other event type.
		Class[] notifiableEvents = { ProjectEvent.class };
		return notifiableEvents;
	}

	// methods 

	/** Invoked when a default button action occurs 
	 * @param ae */
	public void doDefaultButtonAction(ActionEvent ae) {
		// OK only saves. It never closes the window, so after an error the user stays in the
		// dialog with the message shown.
		try {
			hierarchyVariablesSettings.saveSettings();
		}
		catch (ForecastingException e) {
			popupMesssageDialog(e);
		}
	}

    /**
     * An instance field initializer, so it is loaded before the constructor body runs. Its title
     * and DataVariableCard texts come from the project wizard bundle.
     */
    private ResourceBundle rb2 = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources"); //$NON-NLS-1$      

	public void popupMesssageDialog(ForecastingException e) {
		// msg starts as the exception's localized message. Codes 301 through 306 replace it with
		// fixed wizard texts.
		String msg = null;
        Object obj = null;
		msg = e.getLocalizedMessage();
		int error_code = e.getCode();

		// known error codes are mapped to localized wizard messages
		if (error_code == 301)
			msg = rb2.getString("DataVariableCard.IdVariableNotFound.txt"); //$NON-NLS-1$
		else if (error_code == 305)
			msg = rb2.getString("DataVariableCard.timeintervalDetectionFailed.txt"); //$NON-NLS-1$
		else if (error_code == 304)
			msg = rb2.getString("DataVariableCard.dependentVariableMissing.txt"); //$NON-NLS-1$
		else if (error_code == 303)
			msg = rb2.getString("DataVariableCard.invalidTimeinterval.txt"); //$NON-NLS-1$
		else if (error_code == 302)
			msg = rb2.getString("DataVariableCard.differentTimeInterval.txt"); //$NON-NLS-1$
		else if (error_code == 306)
			msg = rb2.getString("DataVariableCard.invalidByVarAssignment.txt"); //$NON-NLS-1$
		else if (e instanceof IntervalDetectionException) {
			// Any IntervalDetectionException code except 307 builds a lookup key of the form
			// "DataVariableCard." + getMessage(code) + ".txt" in rb. Code 307 keeps the
			// exception's own message.
			if (error_code != 307){
				String key = "DataVariableCard." + IntervalDetectionException.getMessage(error_code) + ".txt"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
				msg = rb.getString(key);
			}
		}
		else {
            // Only this generic branch passes the exception object to the dialog; every other
            // branch passes null. An empty or null message falls back to the generic wizard error
            // text.
            obj = e;
			if (msg == null || msg.length() == 0)
				msg = rb.getString("Wizard.errorDialog.message.txt"); //$NON-NLS-1$
		}
		// If the central handler reports that it handled the exception, no dialog is shown.
		if (!ApplicationErrorHandler.handleException(e))
            GenericOptionPane.showErrorDialog(msg, rb2.getString("Wizard.errorDialog.title.txt"), obj);
	}

	public void updateUserContext() {
		if (sessionHolder != null) {
			try {
				UserContext context = sessionHolder.getUserDescription();
				// One permission flag drives both the settings editor's editability and the OK
				// button, so a user without it cannot save.
				boolean enable = context.actions.get(UserAction.MANAGE_PROJECT_SETTINGS);
				hierarchyVariablesSettings.updateUserContext(enable);				
				okButton.setEnabled(enable);
			} catch (ForecastingSessionException e) {
				// If reading the user context fails, the editor and OK button keep their current
				// state.
				e.printStackTrace();
			}
		}
	}
}
