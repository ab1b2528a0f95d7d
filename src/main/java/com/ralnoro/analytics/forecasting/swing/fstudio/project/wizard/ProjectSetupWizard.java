/*
 * Drives a fixed eight-step card wizard that builds a new forecast project, from naming and
 * data-set choice through roles, preparation and optional steps to finish. Pages share state
 * through this object: each step receives the wizard in init and reads or writes the session, data
 * specification and project holders and the flags kept here. next and back let the base class
 * switch cards, then re-initialise the newly visible page and show its step title. finish either
 * saves, runs and opens the forecast summary or just saves and closes the project. cancel disposes
 * the host window and fires a project event.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.NotifierView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.Wizard;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.forecast.summary.ForecastSummaryApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.view.DataSetPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.view.FinishProjectPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.view.HierarchyPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.view.OptionalStepsPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.view.PrepareDataPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.view.ProjectNamePage;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.view.TimeIDPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.view.VariablesRolesPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.MessageUtilities;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * <p>
 * The <code>ProjectSetupWizard</code> class provides a set of cards that guide you through the process of creating a new forecast
 * project.
 * </p>
 * 
 */
public class ProjectSetupWizard extends Wizard implements NotifierView {

	/**
	 * Required for construction; passed straight to the name and data-set pages and used again in
	 * finish.
	 */
	private ForecastingSessionHolder sessionHolder;
	private DataSpecificationHolder dataSpecHolder;
	/**
	 * Stays null until a page calls setForecastingProjectHolder; cancel skips its event while it
	 * is null.
	 */
	private ForecastingProjectHolder projectHolder;

	private JLabel titleLabel;
	private boolean isReconcile;
	private boolean isDirty;
	/**
	 * Starts unlocked; only setDataSpecLoked changes it.
	 */
	private boolean isDataSpecLoked = false;

	private ForecastingProjectProperties projectProperties;
	private String startupCode;
	private String shutdownCode;

	/**
	 * Loaded lazily by the first wizard built and then shared by every instance.
	 */
	private static ResourceBundle rb;

	/**
	 * Creates a new instance of <code>ProjectSetupWizard</code> using the specified forecasting session.
	 * 
	 * @param session
	 *            the forecasting session that is used to construct a new forecast project.
	 */
	public ProjectSetupWizard(final ForecastingSession session) throws ForecastingException {
		// Looks up or wraps the holder for the session; any ForecastingException from that lookup
		// propagates to the caller.
		this(DomainHolderMap.getSessionHolder(session));
	}

	public ProjectSetupWizard(final ForecastingSessionHolder sessionHolder) {

		this.sessionHolder = sessionHolder;
		if (rb == null) {
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
		}
		this.titleLabel = new JLabel(rb.getString("ProjectDetailCard.heading.txt"));
		Font headerFont = titleLabel.getFont();
		titleLabel.setFont(headerFont.deriveFont(Font.BOLD));
		this.titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 12, 0));
		this.add(titleLabel, BorderLayout.NORTH);
		
		// Page order here fixes the step order; finish casts the visible page to
		// FinishProjectPage, so it must stay last.
		this.addPage(new ProjectNamePage(sessionHolder));
		this.addPage(new DataSetPage(this.sessionHolder));
		this.addPage(new HierarchyPage());
		this.addPage(new TimeIDPage());
		this.addPage(new VariablesRolesPage());
		this.addPage(new PrepareDataPage());
		this.addPage(new OptionalStepsPage());
		this.addPage(new FinishProjectPage());
		
		int margin = 9;
		this.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
	}

	/**
	 * Delegates window-close cancellation to whichever step is currently visible.
	 */
	private void cancel(final WindowEvent evt) {
		WizardAction WizActivePage = (WizardAction) getVisibleChildWindow(stepsCardPanel);
		if (WizActivePage != null) {
			WizActivePage.cancel(this);
		}
	}

	/**
	 * Moves to the next step in the wizard.
	 * 
	 * @param nextPage
	 *            the current page index.
	 */
	public void next(final int nextPage) {
		// The base class must switch cards first so the visible child looked up next is the new
		// page, not the one being left.
		super.next(nextPage);
		WizardAction WizActivePage = (WizardAction) getVisibleChildWindow(stepsCardPanel);

		if (WizActivePage != null) {
			// Re-initialising on every arrival lets a page pick up changes made on other pages
			// since it was last shown.
			WizActivePage.init(this);
			titleLabel.setText(WizActivePage.getStepIdentitiy());
			repaint();
		}
	}

	/**
	 * Moves to the previous step in the wizard.
	 * 
	 * @param backPage
	 *            the current page index.
	 */
	public void back(final int backPage) {

		// Same order as next: switch cards first, then re-initialise the page now shown.
		super.back(backPage);
		WizardAction WizActivePage = (WizardAction) getVisibleChildWindow(stepsCardPanel);

		if (WizActivePage != null) {
			WizActivePage.init(this);
			titleLabel.setText(WizActivePage.getStepIdentitiy());
			repaint();
		}
	}

	/**
	 * This method is invoked when user clicks the finish button. This will create and save project, close the project creation
	 * wizard, and if the user selected the "Generate Forecast" option, will run the project and display the Forecast Summary page.
	 */
	public void finish() {
		// Reads the field through its getter; the forecast branch uses the holder without a null
		// check, unlike the save-only branch.
		ForecastingProjectHolder projectHolder = this.getForecastingProjectHolder();
		FinishProjectPage optionalStepCard = (FinishProjectPage) getVisibleChildWindow(stepsCardPanel);

		if (optionalStepCard.isProduceForecast()) {
			try {
				BusyStateIndicator.setBusy(true, rb.getString("OptionalStepCard.progressBar.message.txt"),
						rb.getString("ProjectDetailCard.progressBar.title"));
				
				projectHolder.save();
				// Runs the saved project; the argument is passed through unchanged.
				projectHolder.run(100);

				ProjectEvent pevent = projectHolder.createDomainEvent(5);
				if (pevent != null) {
					pevent.fire();
				}
				
				// When the run reset the back value to satisfy a minimum-observation rule, the
				// busy indicator is dropped before showing the message, and the flag is cleared so
				// the notice appears only once.
				if(projectHolder.isBackResetAsPerMinNOBS()) {
					BusyStateIndicator.setBusy(false);
					MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), 
							MessageFormat.format(rb.getString("ProjectSetupWizard.isBackResetAsPerMinNOBS.fmt.txt"), 
									new String[] {projectHolder.getBackEqualsTo().toString()}));
					projectHolder.clearBackResetAsPerMinNOBSflag();
				}else {
					BusyStateIndicator.setBusy(false);
				}
				
				// Busy state is raised again only while the summary view is built.
				BusyStateIndicator.setBusy(true, rb.getString("ForecastSummaryAction.busyindicator.msg.txt"),
						rb.getString("ForecastSummaryAction.title.txt"));
				ModalViewAction action = new ModalViewAction(new ForecastSummaryApplication(sessionHolder, projectHolder));
				
				Window parent = null;
				parent = SwingUtil.getWindowAncestor(this);
				if (parent != null) {
					// Goes one level above the wizard's own window so the summary opens over the
					// window that owns the wizard dialog; if that owner is neither a JDialog nor a
					// JFrame, no parent is set.
					parent = (Window) parent.getParent();
				}

				if (parent instanceof JDialog) {
					action.setParent((JDialog) parent);
				} else if (parent instanceof JFrame) {
					action.setParent((JFrame) parent);
				}
				// Cleared before actionPerformed because the summary view is modal and would
				// otherwise leave the indicator showing while it is open.
				BusyStateIndicator.setBusy(false);
				action.actionPerformed(null);
			} catch (ForecastingException e) {
				WizardAction WizActivePage = (WizardAction) getVisibleChildWindow(stepsCardPanel);
				if (WizActivePage != null) {
					// A message dialog appears only when the central handler did not handle the
					// error, but the active page is cancelled in both cases.
					if (!ApplicationErrorHandler.handleException(e)) {
						BusyStateIndicator.setBusy(false);
						WizActivePage.showMessageDialog(e);
					}
					WizActivePage.cancel(this);
				}
			} finally {
				// Guarantees the indicator is cleared on every exit path, including exceptions the
				// catch does not cover.
				BusyStateIndicator.setBusy(false);
			}
		} else {
			try {
				BusyStateIndicator.setBusy(true, rb.getString("OptionalStepCard.progressBar.message2.txt"), rb
						.getString("OptionalStepCard.SaveProject.title"));

				if (projectHolder != null) {
					// The save-only path saves with the flag true and then closes the project in
					// the session, so nothing stays open after the wizard.
					projectHolder.save(true);
				}

				sessionHolder.closeCurrentProject();

			} catch (ForecastingException e) {
				WizardAction WizActivePage = (WizardAction) getVisibleChildWindow(stepsCardPanel);
				if (WizActivePage != null) {
					if (!ApplicationErrorHandler.handleException(e)) {
						BusyStateIndicator.setBusy(false);
						WizActivePage.showMessageDialog(e);
					}
					WizActivePage.cancel(this);
				}
			} finally {
				BusyStateIndicator.setBusy(false);
			}
		}
		// Runs on both branches, even after a caught failure.
		super.finish();
	}

	/**
	 * Cancel wizard and its parent's window
	 */
	public void cancel() {
		// Disposes the host window first, then notifies listeners through the project event before
		// the base class finishes cancelling.
		Window parent = SwingUtilities.getWindowAncestor(this);
		if (parent != null) {
			parent.dispose();
		}

		if (projectHolder != null) {
			ProjectEvent event = projectHolder.createDomainEvent(7);
			event.fire();
		}
		super.cancel();
	}

	public boolean deleteCurrentProjectOnCancel() {
		int option = GenericOptionPane.showOptionDialog(this, rb.getString("ProjectSetupWizard.message.txt"), rb
				.getString("ProjectSetupWizard.title"), JOptionPane.YES_NO_OPTION);

		// 0 is JOptionPane.YES_OPTION, so only a Yes answer cancels the active page and reports
		// true; No or closing the dialog returns false.
		if (option == 0) {
			WizardAction WizActivePage = (WizardAction) getVisibleChildWindow(stepsCardPanel);
			if (WizActivePage != null) {
				WizActivePage.cancel(this);
			}
			return true;
		} else {
			return false;
		}
	}

	public void setProjectProperties(final ForecastingProjectProperties projectProperties) {
		this.projectProperties = projectProperties;
	}

	public ForecastingProjectProperties getProjectProperties() {
		return projectProperties;
	}

	public void setReconcile(final boolean isReconcile) {
		this.isReconcile = isReconcile;
	}

	public boolean getReconcile() {
		return isReconcile;
	}

	public void setDirtyState(final boolean isDirty) {
		this.isDirty = isDirty;
	}

	public boolean isDirtyState() {
		return this.isDirty;
	}

	public ForecastingSessionHolder getForecastingSessionHolder() {
		return this.sessionHolder;
	}

	public DataSpecificationHolder getDataSpecificationHolder() {
		return this.dataSpecHolder;
	}

	public void setDataSpecificationHolder(final DataSpecificationHolder DataSpecHolder) {
		this.dataSpecHolder = DataSpecHolder;
	}

	public ForecastingProjectHolder getForecastingProjectHolder() {
		return this.projectHolder;
	}

	public void setForecastingProjectHolder(final ForecastingProjectHolder FcstProjectHolder) {
		this.projectHolder = FcstProjectHolder;
	}

	public Component getViewComponent() {
		return this;
	}

	/**
	 * Always read-only as a NotifierView; setEditable ignores its argument.
	 */
	public boolean isEditable() {
		return false;
	}

	public void setEditable(final boolean value) {
	}

	/**
	 * Subscribes to ProjectEvent only; a new single-element array is returned on each call.
	 */
	public Class[] getNotifiableEvents() {
		Class[] notifiableEvents = new Class[1];
		notifiableEvents[0] = ProjectEvent.class;

		return notifiableEvents;
	}

	public boolean isDataSpecLoked() {
		return isDataSpecLoked;
	}

	public void setDataSpecLoked(final boolean isDataSpecLoked) {
		this.isDataSpecLoked = isDataSpecLoked;
	}

	/**
	 * The startup and shutdown code strings are only stored and returned here for pages to share.
	 */
	public String getStartupCode() {
		return startupCode;
	}

	public void setStartupCode(final String startupCode) {
		this.startupCode = startupCode;
	}

	public String getShutdownCode() {
		return shutdownCode;
	}

	public void setShutdownCode(final String shutdownCode) {
		this.shutdownCode = shutdownCode;
	}
}
