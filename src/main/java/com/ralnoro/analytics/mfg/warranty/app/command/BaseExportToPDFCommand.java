package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.export.ExportToPDFDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ExportAnalysisOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ConfigurationsCachingProxy;

import java.net.URL;

import org.apache.log4j.Logger;
import org.eclipse.swt.program.Program;

/**
 * Base command for exporting to PDF.
 */
public abstract class BaseExportToPDFCommand extends ThreadedCommand {

	/** Logger. */
	private static final Logger LOG = Logger.getLogger(BaseExportToPDFCommand.class);

	/**
	 * Default constructor.
	 */
	protected BaseExportToPDFCommand() {
	}

	/** {@inheritDoc} */
	protected final void execute() throws Exception {

		// docURL is declared outside the try block so the catch can report it
		URL docURL = null;
		// Every exception, from the warning dialog through doExport and launching, is caught here
		// and shown via showError, so none reaches the caller. docURL shows whether an export had
		// already produced a URL.
		try {			

			// PDF Export warning
			int maxTableRowsForPdfExport = ConfigurationsCachingProxy.getMaxRowsForPdfExport();

			boolean doExport = true;
			String title = RB.getStringResource("ExportWarningDialog.pdf.title.txt");
			// The configured row limit is formatted into the first line; a limit of 500 puts the
			// text "500" into the message.
			StringBuffer warningMessage = new StringBuffer(AppUtil.format(RB.getStringResource("ExportWarningDialog.pdf.message.line1.fmt"), Integer.toString(maxTableRowsForPdfExport)));
			warningMessage.append(System.getProperty("line.separator"));
			warningMessage.append(System.getProperty("line.separator"));
			warningMessage.append(RB.getStringResource("ExportWarningDialog.pdf.message.line2.txt"));
			String okBtnLabel = RB.getStringResource("ExportWarningDialog.okButton.txt");
			String[] buttonLabels = { okBtnLabel, Const.CANCEL_LABEL };

			// Show confirm dialog
			doExport = Message.showConfirmMessage(title, warningMessage.toString(), buttonLabels, "exportPDFShowOnce");

			if (doExport) {
				ExportAnalysisOptions options = getDefaultOptions();
				// False when the options dialog is not closed with OK; nothing is exported and no
				// error is shown.
				if (collectUserOptions(options)) {
					docURL = doExport(options);
					if (docURL != null) {
						openDocument(docURL);
					}
					else {
						// A null URL from doExport is reported with the no-URL message and no
						// exception.
						showError(docURL, null);
					}
				}
			}
		}
		catch (Exception e) {
			showError(docURL, e);
		}
	}

	/**
	 * Returns the {@code ExportAnalysisOptions} for this PDF export.
	 * 
	 * @return default options for this PDF export
	 */
	protected abstract ExportAnalysisOptions getDefaultOptions() throws Exception;

	/**
	 * Displays the modal dialog for the user to select options for the PDF export.
	 * 
	 * @param options
	 * @return true if the user closes the dialog by pressing OK; otherwise false
	 */
	protected boolean collectUserOptions(final ExportAnalysisOptions options) {
		// One-element array so that the Runnable can hand its result back; captured locals must be
		// final.
		final boolean[] rv = { false };
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				ExportToPDFDialog dialog = new ExportToPDFDialog(AppUtil.getActiveShell(), options);
				dialog.open();
				if (dialog.returnIsOK()) {
					rv[0] = true;
				}
			}
		});
		return rv[0];
	}

	/**
	 * Exports the document, using the given, (possibly user-specified) options.
	 * 
	 * @param options
	 * @return the document's URL
	 * @throws Exception
	 */
	protected abstract URL doExport(ExportAnalysisOptions options) throws Exception;

	/**
	 * Opens the document using the default PDF viewer on the platform.
	 * 
	 * @param docURL
	 *            URL of the document to open
	 */
	private void openDocument(final URL docURL) {
		boolean launched = false;
		Exception problem = null;
		try {
			// Get launch URL.
			String launchURL = docURL.toExternalForm();
			// Program.launch returns false when no program is associated with the document. Both
			// false and an exception lead to showError.
			launched = Program.launch(launchURL);
		}
		catch (Exception e) {
			problem = e;
		}

		if (!launched) {
			showError(docURL, problem);
		}
	}

	/**
	 * Shows an error message for the given problem.
	 * 
	 * @param docURL
	 *            URL being launched
	 * @param problem
	 *            problem
	 */
	private void showError(final URL docURL, final Exception problem) {
		final String message;
		// The message text depends only on whether a URL is known; an exception, when present, is
		// passed on as extra detail.
		if (docURL == null) {
			message = RB.getStringResource("Export.errorMessageNoURL.txt");
		}
		else {
			message = AppUtil.format(RB.getStringResource("Export.errorMessage.fmt"), docURL);
		}

		if (problem == null) {
			Message.showError(message);
		}
		else {
			Message.showError(message, problem);
		}
	}

	/**
	 * Writes the informative message to the log.
	 * 
	 * @param msg
	 *            message to log
	 */
	protected void log(final String msg) {
		LOG.debug(msg);
	}
}
