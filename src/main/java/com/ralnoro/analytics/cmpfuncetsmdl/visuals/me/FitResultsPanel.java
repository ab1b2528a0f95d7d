package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.FittedModelOutput;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;

/**
 * A panel that displays HTML in a JEditor pane. HTML files are retrieved from the server and displayed locally.
 *
 */
public class FitResultsPanel extends javax.swing.JPanel {

	/**
	 * Titles and the download location are all read from this model's fit results output.
	 */
	private ETSFittedModelSummary _fittedModel;

	private FittedModelOutput _fittedModelResults;

	/**
	 * Local copy of the report body. Once it is set, downloadResultsToClient does not download
	 * again.
	 */
	private File _frameFile = null;

	/**
	 * Created once. A non-null value means initComponents has already run, so later calls return
	 * early.
	 */
	private JEditorPane _editorpane = null;

	/**
	 * Preferred height in pixels
	 */
	public static final int PREFERRED_HEIGHT = 600;

	/**
	 * Preferred width in pixels
	 */
	public static final int PREFERRED_WIDTH = 770;

	/**
	 * Create a new empty FitResultsPanel.
	 */
	public FitResultsPanel() {

	}

	/**
	 * Create a new FitResultsPanel set to the specified model reference.
	 */
	public FitResultsPanel(ETSFittedModelSummary fm) {
		// Builds the panel and downloads the report right away, on the calling thread.
		setSasCodeSummary(fm);
	}

	/**
	 * Set which model reference we are using.
	 */
	public void setSasCodeSummary(ETSFittedModelSummary fm) {
		_fittedModel = fm;
		// Only the first call builds and downloads. After that the pane exists, so a new model
		// changes the title but not the shown report.
		initComponents();
	}

	/**
	 * Get which model reference we are using.
	 */
	public ETSFittedModelSummary getSasCodeSummary() {
		return _fittedModel;
	}

	/**
	 * Get the short title that may be displayed with this results panel.
	 */
	public String title() {
		// A run number of 0 picks the titles that carry no run number.
		return title(_fittedModel, 0);
	}

	/**
	 * Get the short title that may be displayed with this results panel.
	 */
	public static String title(ETSFittedModelSummary f, int runNum) {

		// Fitting has not yet been performed
		if (f.getFitResultsOutput() == null) {
			// The key depends on whether fit output exists and whether runNum is positive.
			// Arguments: TITLE_1 takes run and name, TITLE_2 takes name, TITLE_3 takes name and
			// date, TITLE_4 takes name, date and run. Placeholder order in the properties must
			// match these positions.
			if (runNum > 0) {
				return ResourceManager.getString(MEComponentKeys.FIT_RESULTS_TITLE_1, new Object[] { runNum+"", f.getFullName() });
			} else {
				return ResourceManager.getString(MEComponentKeys.FIT_RESULTS_TITLE_2, new Object[] { f.getFullName() });
			}
		} else {
			if (runNum <= 0) {
				// The execution time goes to new Date, so it is read as milliseconds since the
				// epoch.
				return ResourceManager.getString(MEComponentKeys.FIT_RESULTS_TITLE_3, new Object[] { f.getFullName(), new Date(f.getFitResultsOutput().getTimeExecuted()) });
			} else {
				return ResourceManager.getString(MEComponentKeys.FIT_RESULTS_TITLE_4, new Object[] { f.getFullName(), new Date(f.getFitResultsOutput().getTimeExecuted()), runNum+"" });
			}
		}
	}

	/**
	 * Get the JPanel for showing the results
	 */
	public JPanel getPanel() {
		if (_editorpane == null) {
			initComponents();
		}
		return this;
	}

	/**
	 * Download the results from the server to the client.
	 */
	public void downloadResultsToClient() throws IOException {
		// After a failure _frameFile stays null, so a later call tries the download again.
		if (_frameFile == null) {
			try {
				AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "FitResultsPanel::initComponents downloadingODSReport");
				_frameFile = downloadODSReport();
				AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "FitResultsPanel::initComponents done downloadingODSReport");
			} catch (IOException e) {
				System.err.println(e.getMessage());
				e.printStackTrace();
				AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, e.getMessage(), e);
				// The exception is rethrown so that initComponents can show the error text instead
				// of the report.
				throw e;
			}
		}
	}

	/**
	 * text message to display when there was an error.
	 */
	private void displayDownloadError() {
		// Needs _editorpane to exist. It is only called from initComponents after the pane is
		// created.
		_editorpane.setText("<html><body><p>" + 
				ResourceManager.getString(MEComponentKeys.RESULTS_DOWNLOAD_1) + "<br>" + ResourceManager.getString(MEComponentKeys.RESULTS_DOWNLOAD_2) + 
		"</p></body></html>");

	}

	/**
	 * Create the editor pane once, download the report and show it, or show an error message.
	 */
	private void initComponents() {

		if (_editorpane != null) {
			return;
		}

		// The BorderLayout must be set before the scroll pane is added at CENTER.
		setLayout(new java.awt.BorderLayout());

		AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "FitResultsPanel::initComponents");

		if (_editorpane == null) {
			_editorpane = new JEditorPane();

			_editorpane.setEditable(false);
			_editorpane.setContentType("text/html");

			// Put the editor pane in a scroll pane.
			JScrollPane scrollPane = new JScrollPane(_editorpane);

			add(scrollPane, java.awt.BorderLayout.CENTER);
		}

		try {
			downloadResultsToClient();
		} catch (IOException e) {
			AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "\n\nFitResultsPanel::downloadResultsToClient - download error.");
			// The pane already exists, so initComponents will not run again. This error text stays
			// until the panel is replaced.
			displayDownloadError();
			return;
		}

		if (_frameFile != null) {
			try {

				// set the url for the editor pane, and get the document from the editor pane so we can set a few properties
				_editorpane.setPage(_frameFile.toURL());
				// The document is read after setPage, because setPage may install a new one.
				HTMLDocument document = (HTMLDocument) _editorpane.getDocument();
				document.setPreservesUnknownTags(false);

			} catch (Exception e) {
				AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "\n\nFitResultsPanel exception setting html.");
				e.printStackTrace();
				displayDownloadError();
				// The error text is shown first. The exception then propagates out of the
				// constructor or setSasCodeSummary.
				throw new RuntimeException(e);
			}
		} else {
			AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "\n\nFitResultsPanel::init no frameFile set.");
			displayDownloadError();
		}

	}

	/**
	 * Get the output folder on the client in which we will put local copies of the files.
	 */
	public File getClientOutputLocation() throws IOException {
		AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "creating getClientOutputLocation");
		// Needs fit results output. Before a fit this dereferences null.
		File serverLocation = _fittedModel.getFitResultsOutput().getServerOutputLocation();
		AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "server location " + serverLocation.getAbsolutePath());
		AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "server name " + serverLocation.getName());
		// The temp file only locates the system temp directory and is deleted afterward. A server
		// folder named fit7 maps to fit7 under that directory.
		File temp = File.createTempFile("mefeTmp", null);
		AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "tmp file " + temp.getAbsolutePath());
		File clientLocation = new File(temp.getParentFile().getAbsolutePath(), serverLocation.getName());
		AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "client location " + clientLocation.getAbsolutePath());
		// The result is ignored. An existing folder with the same name is reused and keeps any
		// files already in it.
		clientLocation.mkdirs();
		temp.delete();

		return clientLocation;
	}

	/**
	 * Download the ODS report from the server to the current machine in the temp directory.
	 */
	protected File downloadODSReport() throws IOException {
		File client = getClientOutputLocation();
		AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "FitResultsPanel::downloadODSReport  client location is " + client.getCanonicalPath());

		File server = _fittedModel.getFitResultsOutput().getServerOutputLocation();
		File serverODSReport = _fittedModel.getFitResultsOutput().getFittedResultsHtmlBodyFile();
		AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "FitResultsPanel::downloadODSReport Downloading file..." + serverODSReport.getName() );
		// we create the client file to let us set the name.
		File clientODSReport = new File(client, serverODSReport.getName());
		((IFilerefFile)server).download(client, new ODSReportFileFilter(), 0);

		AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "FitResultsPanel::downloadODSReport client repor is null " + (clientODSReport == null) );

		return clientODSReport;
	}

	/**
	 * A file filter used when downloading the report; it accepts every file.
	 */
	static public class ODSReportFileFilter implements FileFilter {
		public boolean accept(File file) {
			return true;
		}
	}
}
