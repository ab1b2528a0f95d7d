package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.views.NotifierView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.DataVariableCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Dialog content for assigning variable roles: a DataVariableCard above OK, Cancel and Help
 * buttons. Edits are applied only through OK or the default button. Cancel just closes the window.
 */
public class DataVariablesView implements NotifierView {

	private ForecastingProjectHolder projectHolder;
	private ForecastingSessionHolder sessionHolder;
	private DataSpecificationHolder dataSpecHolder;

	private DataVariableCard dataVarCard;

	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;

	private JPanel dataVariablesComponent;

	private static ResourceBundle rb;

	private ClassLoader classLoader;
	private Cursor waitCursor;

	/**
	 * Construct a new instance of the DataVariablesView class.
	 * 
	 * @param newprojectHolder  The ForecastingProjectHolder that contains the
	 *                          project domain information.
	 * @param sessionHolder  The ForecastingSessionHolder for this session.
	 */
	public DataVariablesView(ForecastingProjectHolder newprojectHolder, ForecastingSessionHolder sessionHolder) {
		if (waitCursor == null) {
			waitCursor = new Cursor(Cursor.WAIT_CURSOR);
		}

		// rb is static, so each new instance reloads the bundle that all instances share.
		rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.resources");
		dataVariablesComponent = new JPanel();

		classLoader = getClass().getClassLoader();

		projectHolder = newprojectHolder;
		this.sessionHolder = sessionHolder;

		try {
			// projectHolder must be non-null here. If the lookup throws, the error is only printed
			// and a null dataSpecHolder is passed to the card.
			dataSpecHolder = projectHolder.getDataSpecificationHolder();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}

		dataVarCard = new DataVariableCard(dataSpecHolder, projectHolder, sessionHolder);

		okButton = new JButton(rb.getString("DataVariablesVew.okButton.label.txt"));
		okButton.addActionListener(new ActionListener() {
			/**
			 * Handles a click on the OK button.
			 */
			public void actionPerformed(ActionEvent ae) {
				doOKButtonAction(ae);
			}
		});

		cancelButton = new JButton(rb.getString("DataVariablesVew.cancelButton.label.txt"));
		cancelButton.addActionListener(new ActionListener() {
			/**
			 * Handles a click on the Cancel button.
			 */
			public void actionPerformed(ActionEvent e) {
				// Close main frame/dialog box.
				Window parent = SwingUtilities.getWindowAncestor(okButton);
				// Any button in this panel resolves to the same window. Nothing from the card is
				// applied on this path.
				if (parent != null) {
					parent.dispose();
				}
			}
		});

		// create help button
		helpButton = new JButton(Util.getLabelWithoutMnemonic(rb.getString("DataVariablesVew.helpButton.label.txt")));
		helpButton.setMnemonic(Util.getDisplayedMnemonic(rb.getString("DataVariablesVew.helpButton.label.txt")));
		
		// attach help target
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		// Without a help broker, the button is disabled rather than left with no action.
		if (hb != null) {
			helpButton.setEnabled(true);
			// attach help action listener to help button
			hb.enableHelpOnButton(helpButton, "fsapp_variableassn", null);
			// attach help key listener to view component
			hb.enableHelpKey(dataVariablesComponent, "fsapp_variableassn", null);
		} else { // no help system attached
			helpButton.setEnabled(false);
		}

		layoutComponents();
	}

	/**
	 * Method to layout the components in the view.
	 */
	private void layoutComponents() {
		dataVariablesComponent.setLayout(new BorderLayout(10, 10));

		// Add the data variable card
		dataVariablesComponent.add(dataVarCard, BorderLayout.CENTER);

		// Button Panel
		JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0, 5, 5));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		JPanel bottomPanel = new JPanel();
		GridBag.addTo(bottomPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 0.0, new java.awt.Insets(0, 0, 5, 10));
		GridBag.addTo(bottomPanel, buttonPanel, 0, 1, 1, 1, 1.0, 0.0, 12,
				0, new java.awt.Insets(0, 0, 0, 10));
		dataVariablesComponent.add(bottomPanel, BorderLayout.SOUTH);

		dataVariablesComponent.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
	}

	/**
	 * Returns the 'view', the Component that contains the data variable
	 * assignments and the buttons.
	 * 
	 * @return The 'view'
	 */
	public Component getViewComponent() {
		return dataVariablesComponent;
	}

	/**
	 * Indicates whether the view is editable e.g. responds to user input.
	 * 
	 * @return false
	 */
	public boolean isEditable() {
		// implementation not required here.
		return false;
	}

	/**
	 * Sets whether the view is editable e.g. responds to user input.
	 * 
	 * @param editable The value to be set
	 */
	public void setEditable(boolean editable) {
		// implementation not required here.
	}

	/**
	 * Returns an array representing domain event classes that this view can handle.
	 * 
	 * @return An array representing domain event classes that this view can handle.
	 */
	public Class[] getNotifiableEvents() {
		// A new one-element array on each call. ProjectEvent is the only event type this view
		// handles.
		Class[] notifiableEvents = new Class[1];
		notifiableEvents[0] = ProjectEvent.class;

		return notifiableEvents;
	}

	/**
	 * Handles the OK button: closes the window and, if the data specification
	 * was changed, applies the changes and runs the project.
	 * 
	 * @param ae The event that invoked this action.
	 */
	private void doOKButtonAction(ActionEvent ae) {

		// The window is disposed first unless input variables were removed; then it stays open
		// until the remove warning is confirmed. Any error dialog appears after it is gone.
		Window parent = SwingUtil.getWindowAncestor(okButton);

		// dispose of the window
		if (parent != null && !(dataVarCard.isDataSpecificationUpdated() && dataVarCard.isInputVariablesRemoved())) {
			parent.dispose();
		}

		// check if any changes were made
		if (dataVarCard.isDataSpecificationUpdated()) {
			// Removing input variables needs explicit confirmation. Only the first choice, Remove,
			// maps to YES_OPTION; closing the warning also returns.
			if(dataVarCard.isInputVariablesRemoved()) {
				int option = JOptionPane.showOptionDialog(
						parent, 
						rb.getString("DataVariablesVew.deleteInput.warning.message.txt"),
						rb.getString("DataVariablesVew.deleteInput.warning.title.txt"), 
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.WARNING_MESSAGE, 
						null,					
						new String [] {rb.getString("DataVariablesVew.removeButton.label.txt"),rb.getString("DataVariablesVew.cancelButton.label.txt")}, 
						null);
				if (option != JOptionPane.YES_OPTION) return; // Return if option was not Yes (Yes = Remove)
				if (parent != null) {
					parent.dispose();
				}
				
			}
			// Busy is set only after confirmation, so the early return above needs no reset.
			BusyStateIndicator.setBusy(true, rb.getString("SetupHierarchyView.progressBar.message.txt"), null);
			// If updateProperties returns false, the run is skipped; the indicator is still
			// cleared at the end.
			if (dataVarCard.updateProperties()) {

				try {
					int runTask = projectHolder.getTaskToRunAtCurrentStage(false);
					// The stage is read before run, so the branch below sees the stage as it was
					// before this run.
					int projectTask = projectHolder.getStage();
					projectHolder.run(runTask);

					// Stage 0 reforecasts (event 3 plus a refetched data specification holder).
					// Any other stage only fires event 4.
					if (projectTask == 0) {
						reforecastProject();
					} else {
						projectHolder.createDomainEvent(4).fire();
					}
					BusyStateIndicator.setBusy(false);
				} catch (ForecastingProjectException e) {
					BusyStateIndicator.setBusy(false);
					if (!ApplicationErrorHandler.handleException(e)) {
						GenericOptionPane.showErrorDialog(null, rb.getString("DataSpec.errorDetail.txt"),
								rb.getString("DataSpec.errorTitle.txt"), e);
					}
				} catch (Exception e) {
					BusyStateIndicator.setBusy(false);
					if (!ApplicationErrorHandler.handleException(e)) {
						GenericOptionPane.showErrorDialog(null, rb.getString("DataSpec.errorDetail.txt"),
								rb.getString("DataSpec.errorTitle.txt"), e);
					}
				} finally {
					BusyStateIndicator.setBusy(false);
				}
			}
		}
		// Clears the indicator on paths that never enter the try block: no changes were made, or
		// updateProperties returned false.
		BusyStateIndicator.setBusy(false);
	}

	/**
	 * Fires a project event and refreshes the data specification holder.
	 */
	private void reforecastProject() {
		projectHolder.createDomainEvent(3).fire();
		try {
			// Refetched after the event so the view holds the holder the project returns now. A
			// failure clears busy and reports, but keeps the old holder.
			dataSpecHolder = projectHolder.getDataSpecificationHolder();
		} catch (ForecastingException e) {
			BusyStateIndicator.setBusy(false);
			if (!ApplicationErrorHandler.handleException(e)) {
				GenericOptionPane.showErrorDialog(null, rb.getString("DataSpec.errorDetail.txt"),
						rb.getString("DataSpec.errorTitle.txt"), e);
			}
		}
	}

	/**
	 * This method is called when the default button is pressed.
	 * 
	 * @param ae The action event.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		// The default button behaves exactly like OK, including the remove confirmation.
		doOKButtonAction(ae);
	}

}
