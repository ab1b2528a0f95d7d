/*
 * Runs three service operations: fetching all business contexts, fetching the current one, and
 * switching to a chosen one. Each runs in a non-cancelable ProgressMonitorDialog on a forked
 * thread, and the runnable's result or stored exception is then read back on the UI thread.
 * Failures of either kind are shown in an error dialog and become a null result rather than being
 * thrown. The prompt path chains the steps: fetch the list, let SelectBusinessContextDialog pick
 * one other than the session's current context, switch to it, then update the status line and
 * Session. Every entry point uses Display.getCurrent(), so callers must be on the SWT UI thread.
 */
package com.ralnoro.analytics.mo.businesscontext;

import com.ralnoro.analytics.mo.CommonMessages;
import com.ralnoro.analytics.mo.StatusLineManager;
import com.ralnoro.analytics.mo.model.moma.BusinessContext;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.PerspectiveAndViewUtil;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class BusinessContextUtil {

	public static BusinessContext getCurrentBusinessContext() {
		BusinessContext businessContext = null;

		try {
			RetrieveCurrentBusinessContextRunnable runnable = new RetrieveCurrentBusinessContextRunnable();
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
			// true forks the runnable onto another thread and false hides the Cancel button; the
			// call blocks until the runnable finishes, so its fields are filled by the time the
			// next line reads them.
			dialog.run(true, false, runnable);

			if (runnable.isSuccess()) {
				businessContext = runnable.getCurrentBusinessContext();
			} else {
				// A stored MOException is shown here; exceptions the runnable did not catch arrive
				// instead in the catch block below.
				displayException(runnable.getException());
			}
		} catch (Exception e) {
			e.printStackTrace();
			displayException(e);
		}

		// Null after any failure, so callers cannot tell a failure from a service that returned
		// null.
		return businessContext;
	}

	public static BusinessContext promptToSelectBusinessContext() {
		// The session's context is passed so that the dialog leaves it out of the choices.
		BusinessContext currentBusinessContext = Session.getInstance().getBusinessContext();
		// Null when retrieval failed; the overload below then returns null without opening the
		// dialog, because the error has already been shown.
		BusinessContext[] businessContexts = retrieveBusinessContexts();
		// This short form always asks for the welcome perspective after a successful switch, and
		// through the next overload always shows the Help button.
		boolean displayWelcomePerspective = true;

		return promptToSelectBusinessContext(displayWelcomePerspective, currentBusinessContext, businessContexts);
	}

	public static BusinessContext promptToSelectBusinessContext(boolean displayWelcomePerspective,
			BusinessContext currentBusinessContext, BusinessContext[] businessContexts) {
		boolean displayHelpButton = true;

		return promptToSelectBusinessContext(displayWelcomePerspective, currentBusinessContext, businessContexts,
				displayHelpButton);
	}

	/**
	 * Entries are excluded by name, not identity, so every entry that shares the current name is
	 * dropped: current "A" with list [A, B, A] leaves only [B]. A null current context keeps the
	 * whole list. Each entry's name must be non-null. Returns null on Cancel or a null array; after
	 * OK the selection is returned even if the switch itself then fails.
	 */
	public static BusinessContext promptToSelectBusinessContext(boolean displayWelcomePerspective,
			BusinessContext currentBusinessContext, BusinessContext[] businessContexts, boolean displayHelpButton) {
		BusinessContext selectedBusinessContext = null;
		// A raw list, because the dialog and table viewer take a raw List.
		ArrayList availableBusinessContexts = new ArrayList();
		if (businessContexts == null) {
			return null;
		}

		for (int i = 0; i < businessContexts.length; i++) {
			// Remove the current business context from the list.
			if ((currentBusinessContext == null)
					|| !businessContexts[i].getName().equals(currentBusinessContext.getName())) {
				availableBusinessContexts.add(businessContexts[i]);
			}
		}

		SelectBusinessContextDialog dialog = new SelectBusinessContextDialog(Display.getCurrent().getActiveShell(),
				availableBusinessContexts, displayHelpButton);

		// open() blocks until the dialog closes; it returns OK only through okPressed, which
		// captures the selection before the widgets are disposed.
		if (dialog.open() == Window.OK) {
			selectedBusinessContext = dialog.getSelectedBusinessContext();
			// The switch runs before returning, so on success Session already holds the new
			// context when the caller gets it back.
			switchBusinessContext(displayWelcomePerspective, selectedBusinessContext);
		}

		return selectedBusinessContext;
	}

	public static BusinessContext[] retrieveBusinessContexts() {
		BusinessContext[] businessContexts = null;

		try {
			RetrieveBusinessContextsRunnable runnable = new RetrieveBusinessContextsRunnable();
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
			dialog.run(true, false, runnable);

			if (runnable.isSuccess()) {
				businessContexts = runnable.getBusinessContexts();
			} else {
				displayException(runnable.getException());
			}
		} catch (Exception e) {
			e.printStackTrace();
			displayException(e);
		}

		return businessContexts;
	}

	private static void switchBusinessContext(boolean displayWelcomePerspective, BusinessContext businessContext) {
		try {
			SwitchBusinessContextRunnable runnable = new SwitchBusinessContextRunnable(businessContext);
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
			dialog.run(true, false, runnable);

			if (runnable.isSuccess()) {
				// The status line and session change only after the service switch succeeds; on
				// failure both keep the previous context.
				updateSelectedBusinessContext(businessContext);

				if (displayWelcomePerspective) {
					// Display the welcome perspective.
					PerspectiveAndViewUtil.displayPerspectiveAndView(
							"com.ralnoro.analytics.mo.perspectives.welcome",
							"com.ralnoro.analytics.mo.welcome.view");
				}
			} else {
				displayException(runnable.getException());
			}
		} catch (Exception e) {
			e.printStackTrace();
			displayException(e);
		}
	}

	private static void updateSelectedBusinessContext(BusinessContext businessContext) {
		StatusLineManager.getInstance().updateBusinessContextText(businessContext.getName());
		Session.getInstance().setBusinessContext(businessContext);
	}

	private static void displayException(Exception e) {
		// The exception message is passed as argument 0 to the shared pattern; MessageFormat
		// writes a null message as the text "null".
		String errorMessage = MessageFormat.format(CommonMessages.THE_FOLLOWING_ERROR_OCCURRED,
				new String[] { e.getMessage() });
		MessageDialog.openError(Display.getCurrent().getActiveShell(), CommonMessages.ERROR_DIALOG_TITLE, errorMessage);
	}

}
