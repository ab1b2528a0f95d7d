package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.SortedSet;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** 
 * <p>This class displays the reconciliation failures window containing the list
 * of reconciliation failures and any override conflicts that were detected
 * during reconciliation processing.</p>
 */
public class ReconciliationFailuresView extends AbstractView implements
		ReceiverView {
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");
	private JPanel mainPanel;
	private ReconciliationFailuresScreen failuresScreen;
	private ForecastingSessionHolder session;
	private ForecastingProjectHolder project;
	private OverrideConflicts conflicts;
	private SortedSet failures;
	private DefaultReceiverView eventReceiver;

	
	
	/**
	 * Creates the reconciliation failures view.  
	 * 
	 * @param conflicts the collection of override conflicts to be displayed (can be null
	 *            if no conflicts are present or if conflict processing is disabled)
	 * @param failures the collection of reconciliation failures to be displayed
	 * @param session The ForecastingSessionHolder for the session that the project was 
	 *        created under.
	 * @param project The ForecastingProjectHolder for the project that the failures are associated with.
	 */
	public ReconciliationFailuresView(OverrideConflicts conflicts,
			SortedSet failures, 
			ForecastingSessionHolder session,
			ForecastingProjectHolder project) {
		this.conflicts = conflicts;
		this.failures = failures;
		this.session = session;
		this.project = project;
	
		// Event delivery for this view goes through this receiver, which wraps the view.
		eventReceiver = new DefaultReceiverView(this);
		createMainPanel();		
	}
	
	
	/**
	 * Returns the root component of the reconciliation failures window.
	 * 
	 * @return A JPanel containing the root component of the reconciliation failures window.
	 */
	public Component getViewComponent() {
		return mainPanel;
	}
	
	
	/** 
	 * {@inheritDoc}
	 */
	protected void doCustomSetEditable() {		
	}


	private void createMainPanel() {
		mainPanel = new JPanel(new BorderLayout());
						
		failuresScreen = new ReconciliationFailuresScreen(conflicts,
				failures, session, project);											
		mainPanel.add(failuresScreen.getViewComponent());
	}
	
	
	
	/**
	 * Assumes the event source sits inside a JDialog; the cast fails otherwise.
	 */
	private void doCloseButtonAction(ActionEvent ae) {
		JDialog dialog = (JDialog) SwingUtilities
				.getWindowAncestor((Component) ae.getSource());
		dialog.dispose();
	}
				
	
	/**
	 * Handle the default button being pressed.  Just calls the failures
	 * screen to see if one of the links has focus in which case the
	 * highlighted link is processed.  If no link has focus, the default
	 * button action is to close the dialog.
	 * 
	 * @param ae An ActionEvent object. 
	 */
	public void doDefaultButtonAction(ActionEvent ae) {		
		// Enter is first offered to a focused link; the window closes only when no link had focus.
		if (!failuresScreen.defaultButtonPressed()) {
			doCloseButtonAction(ae);
		}
	}

	
	/**
	 * {@inheritDoc}
	 */
	public Class[] getReceivableEvents() {			
		// Only ProjectEvent instances reach processEvent.
		return new Class[] {
				ProjectEvent.class};
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public void processEvent(DomainEvent event) {
		try {
			if (event.getTag() == 9) {
				JDialog dialog = null;
				JFrame frame = null;
				// The window is either a dialog or a frame; whichever reference is non-null is the
				// one disposed below.
				if (SwingUtilities.getWindowAncestor(mainPanel) instanceof JDialog) {
					dialog = (JDialog) SwingUtilities
							.getWindowAncestor(mainPanel);
				} else {
					frame = (JFrame) SwingUtilities
							.getWindowAncestor(mainPanel);
				}
			
				// When the conflicts dialog is not open, the event simply closes this window. The
				// refresh below runs only while that dialog is up, so the screen behind it stays
				// current.
				if (!failuresScreen.areConflictsBeingShown()) {
					if (dialog != null) {
						dialog.dispose();
						return;
					} else {
						frame.dispose();
						return;
					}
				}

				// if stage is now completed, close the dialog
				int currentStage = project.getStage();
				// The data is cleared before closing, and the refreshData call below then hides
				// both the table and the conflicts panel.
				if (currentStage >= 8) {
					conflicts = null;
					failures = null;
					if (dialog != null) {
						dialog.dispose();
					} else {
						frame.dispose();
					}
				} else {
					// refresh reconciliation failure data
					OverrideStatus status = project
							.getStatisticalOverrideStatus();
					// Failures are reloaded only when display is enabled and failures are present;
					// otherwise the window closes without refreshing.
					if (status.isFailureDisplayEnabled()
							&& status.isFailurePresent()) {
						failures = project
								.getStatisticalOverrideReconciliationFailures();
					} else {
						if (dialog != null) {
							dialog.dispose();
							return;
						} else {
							frame.dispose();
							return;
						}
					}
					// check for conflicts
					if (status.isConflictDisplayEnabled()
							&& status.isConflictPresent()) {
						conflicts = project.getStatisticalOverrideConflicts();
					} else {
						conflicts = null;
					}
				}
				failuresScreen.refreshData(conflicts, failures);
			}
		} catch (ForecastingProjectException ex) {
			// The application handler gets the first chance; the error dialog appears only if it
			// did not handle the exception.
			if (!ApplicationErrorHandler.handleException(ex)) {
				GenericOptionPane.showErrorDialog(rb
						.getString("Results.errorDialog.message.txt"), rb
						.getString("Results.errorDialog.title.txt"), ex);
			}
		}
	}			
}
