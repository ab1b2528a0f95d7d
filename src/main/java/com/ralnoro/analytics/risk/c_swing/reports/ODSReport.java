package com.ralnoro.analytics.risk.c_swing.reports;

import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.risk.c_shared.models.ODSOutput;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;

/**
 * The ODSReport represents viewable ODS generated HTML content.
 * 
 */
public class ODSReport extends RiskReport {

	/**
	 * The listing is done only to feed names to the filter, whose flags are set as a side effect
	 * while names are accepted.
	 */
	public static boolean hasEfficientFrontier(Results results) {
		IFilerefFileSystem fs = IFilerefFileSystem.getInstance(MainView.getView().getSession().getWorkspace());
		IFilerefFile file = new IFilerefFile(fs, results.getPath());
		ODSReportFileFilter filter = new ODSReportFileFilter(results.getProjectName());
		file.listFiles(filter);
		return filter.hasEfficientFrontier();
	}

	public static boolean hasALGap(Results results) {
		IFilerefFileSystem fs = IFilerefFileSystem.getInstance(MainView.getView().getSession().getWorkspace());
		IFilerefFile file = new IFilerefFile(fs, results.getPath());
		ODSReportFileFilter filter = new ODSReportFileFilter(results.getProjectName());
		file.listFiles(filter);
		return filter.hasALGap();
	}

	/**
	 * The Results associated with the OSDReport (AssetLiability, AL Gap, Efficient Frontier).
	 */
	private Results _results;
	
	/**
	 * The ODSOutput prepresentation of saved server side files.
	 */
	private ODSOutput _ods;

	/**
	 * The type of ODS output associated with this report.
	 */
	private String _reportType;

	/**
	 * The ODSReport client side output location.
	 */
	private File _clientLocation;
	
	/**
	 * The ODSReport client side main (HTML) file.
	 */
	private File _odsHTMLFile;

	/**
	 * The container holding the view of the ODS HTML report.
	 */
	private Container _container;

	/**
	 * The client side ODS content often comes from the server (or another machine).
	 * Knowing this, we must "clean" up files created.
	 * If the server side ODS file is the results' own ODS output, do NOT delete the
	 * server side files.
	 */
	private Boolean _deleteServerFiles;

	/**
	 * The JEditorPane class is a powerful client renderer for HTML
	 */
	protected JEditorPane _editorpane = null;
	
	/**
	 * ODSReportFileFilter facilitates the filtering of FileRefFile object using a FileFilter interface.
	 *<code>
	 * 	EFFICIENTFRONTIER{0}.{1}
	 * 	ALGAP{0}.{1}
	 * 	ASSETLIABILITY{0}.{1}
	 *  CUMASSETLIABILITY{0}.{1}
	 *  {0}.HTML
	 *</code>
	 */
	public static class ODSReportFileFilter implements FileFilter {

		private static MessageFormat[] _formats = {
			new MessageFormat("EFFICIENTFRONTIER{0}.{1}"),
			new MessageFormat("ALGAP{0}.{1}"),
			new MessageFormat("ASSETLIABILITY{0}.{1}"),
			new MessageFormat("CUMASSETLIABILITY{0}.{1}"),
			new MessageFormat("{0}.HTML")
		};

		private String _projectName;
		private boolean _hasEfficientFrontier;
		private boolean _hasALGap;
		
		public ODSReportFileFilter(String projectName) {
			_projectName = projectName;
		}
		
		/**
		 * Directories are always accepted.
		 */
		public boolean accept(File file) {
			if(file.isDirectory())
				return true;
			// Names are upper-cased so the uppercase literal patterns match in any case.
			String name = file.getName().toUpperCase();
			Object[] args = null;
			String project = _projectName;
			for(int i=0; i<_formats.length; i++) {
				try {
					args = _formats[i].parse(name);
					if(!((String)args[0]).equalsIgnoreCase(project))
						continue;
					// Only the first two patterns set a flag; a match on any pattern with the
					// project name accepts the file.
					switch(i) {
					case 0:
						_hasEfficientFrontier = true;
						break;
					case 1:
						_hasALGap = true;
						break;
					}
					return true;
				}
				catch(ParseException ex) {
					// ignored
				}
			}
			// Reached only when no pattern parsed the name with the project name.
			return (args!=null && ((String)args[0]).equalsIgnoreCase(project));
		}
		
		public boolean hasEfficientFrontier() {
			return _hasEfficientFrontier;
		}
		
		public boolean hasALGap() {
			return _hasALGap;
		}
	}
	
	/**
	 * Creates an ODSReport for the given ODS output.
	 */
	public ODSReport(ODSOutput ods, String reportType) {
		_ods = ods;
		_reportType = reportType;
	}

	/**
	 * Prints the displayed ODS HTML content, if any.
	 *
	 * @throws PrinterException
	 */
	public void print() throws PrinterException {
		if (_editorpane != null) {
			_editorpane.print();
		}
	}
	
	/**
	 * Returns the client side output location.
	 *
	 * @return the client side output folder
	 * @throws IOException
	 */
	public File getClientOutputLocation() throws IOException {
		// Computed once and cached; later calls return the same folder.
		if(_clientLocation!=null)
			return _clientLocation;
		File serverLocation = _ods.getServerOutputLocation();
		// The temporary file serves only to find the system temporary folder and is removed again.
		// The client folder takes the server folder's name, and an existing folder of that name is
		// reused.
		File temp = File.createTempFile("rsk", null);
		_clientLocation = new File(temp.getParentFile().getAbsolutePath(), serverLocation.getName());
		_clientLocation.mkdirs();
		temp.delete();
		return _clientLocation;
	}

	/**
	 * Returns the client side output ODS file.
	 *
	 * @return the client side ODS HTML file
	 * @throws IOException
	 */
	public File getClientODSHtmlFile() throws IOException {
		if(_odsHTMLFile!=null)
			return _odsHTMLFile;
		FileFilter filter = getFileFilter();
		_odsHTMLFile = downloadODSReport(filter);
		return _odsHTMLFile;
	}

	/**
	 * Returns the Results associated with the ODS outputs.
	 *
	 * @return results
	 */
	public Results getResults() {
		return _results;
	}
	
	/**
	 * Sets the Results attribute to be associated with the ODS outputs.
	 *
	 *
	 * @param results
	 */
	public void setResults(Results results) {
		_results = results;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_swing.reports.RiskReport#getComponent()
	 */
	public Component getComponent() {
		if(_container!=null)
			return _container;
		_container = new JPanel(new BorderLayout());
		_editorpane = new JEditorPane();
		_editorpane.setEditable(false);
		try {
			// Any load failure is rethrown unchecked, and _container is cleared so a later call retries.
			_editorpane.setPage(getClientODSHtmlFile().toURL());
		    HTMLDocument document = (HTMLDocument)_editorpane.getDocument();
			document.setPreservesUnknownTags(false);
		}
		catch(Exception e){
			_container = null;
			throw new RuntimeException(e);
		}
		// Fixes the preferred size at the value computed once the page is set.
		_editorpane.setPreferredSize(_editorpane.getPreferredSize());
		_container.add(new JScrollPane(_editorpane), BorderLayout.CENTER);
		return _container;
	}
	

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_swing.reports.RiskReport#createCrossClassificationJComponent()
	 */
	public JComponent createCrossClassificationJComponent() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_swing.reports.RiskReport#createSimulationDataJComponent()
	 */
	public SimulationDataPanel createSimulationDataJComponent() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_swing.reports.RiskReport#createSimulationTypeJComponent()
	 */
	public SimulationTypeJComponent createSimulationTypeJComponent() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_swing.reports.RiskReport#createSimulationVariableJComponent()
	 */
	public SimulationVariableJComponent createSimulationVariableJComponent() {
		return null;
	}
	
	/**
	 * downloadODSReport downloads the server side ODS outputs to the client machine for viewing.
	 * 
	 * @param filter optional file filter.
	 * @return File pointing to the ODS report html file.
	 * @throws IOException
	 */
	protected File downloadODSReport(FileFilter filter) throws IOException {
		// Create the client output location to place the downloaded ODS outputs.
		File client = getClientOutputLocation();
		File server = _ods.getServerOutputLocation();
		File serverODSReport = _ods.getServerODSHtmlFile();
		File clientODSReport = new File(client, serverODSReport.getName());
		((IFilerefFile)server).download(client, filter, 0);
		return clientODSReport;
	}

	/**
	 * dispose disposes this component and its associates controls and data.
	 * 
	 */
	public void dispose() {
		// A deletion failure is rethrown unchecked, and super.dispose is then skipped.
		try {
			// Clean up the ODS output files.
			deleteODSReport();
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		super.dispose();
	}

	/**
	 * Responsible for file clean-up of the ODS outputs.
	 *
	 * @throws IOException
	 */
	protected void deleteODSReport() throws IOException {
		File client = getClientOutputLocation();
		File server = _ods.getServerOutputLocation();
		deleteFile(client,server);
		// Cleared so the next getClientODSHtmlFile downloads again; the client folder stays
		// cached.
		_odsHTMLFile = null;
		return;
	}

	/**
	 * Recursive method to delete all content of client and server side folders.
	 *
	 * @param client
	 * @param server
	 * @return true if the deletion succeeded
	 * @throws IOException
	 */
	protected boolean deleteFile(File client, File server) throws IOException {
		boolean status = true;
		if (client.isDirectory()) {
			File[] clientFiles = client.listFiles();
			File[] serverFiles = (server != null) ? server.listFiles() : null;
			// Client and server entries are paired by name; a client entry without a server
			// counterpart is deleted on the client side only.
			for (int i = 0; status==true && clientFiles != null && i < clientFiles.length; i++) {
				status = deleteFile(clientFiles[i], findServerFile(serverFiles, clientFiles[i].getName()));
			}
			// Delete the directory itself...
			if(status) {
				status = client.delete();
			}
			// The server copy is removed only when deleteServerFiles allows it.
			if(status && server != null && deleteServerFiles()) {
					status = server.delete();
			}
		} 
		else {
			if (status) {
				status = client.delete();
			}
			if (status && server != null && deleteServerFiles()) {
				status = server.delete();
			}
		}
		if(!status)
			throw new IOException(server+" -> "+client);
		return status;
	}

	private static File findServerFile(File[] serverFiles, String name) {
		for (int j = 0; serverFiles != null && j < serverFiles.length; j++) {
			if (serverFiles[j].getName().equals(name))
				return serverFiles[j];
		}
		return null;
	}
	
	/**
	 * deleteServerFiles determines if the ODS assigned output folder has the same path as ODS defined.
	 *
	 * @return true if they have different path but false if they same path.
	 */
	protected boolean deleteServerFiles() {
		// Decided once and cached. Requires setResults to have been called. Server files are kept
		// only when the server HTML path equals the results' ODS filename; an IOException counts
		// as no file, so deletion is allowed.
		if (_deleteServerFiles == null) {
			Results results = getResults();
			String resultsODS = results.getODSOutputFilename();
			String serverODS = null;
			try {
				if(_ods.doesServerODSHtmlFileExist()) {
					serverODS = _ods.getServerODSHtmlFile().getAbsolutePath();
				}
			}
			catch (IOException ex) {
				serverODS = null;
			}
			_deleteServerFiles =  (serverODS!=null && serverODS.equals(resultsODS)? Boolean.FALSE : Boolean.TRUE);
		}
		return _deleteServerFiles.booleanValue();
	}

	/**
	 * getFileFilter generates an ODSReportFileFilter or returns a "null" file filter.
	 * @return FileFilter
	 */
	protected FileFilter getFileFilter() {
		// Requires setResults to have been called first.
		Results results = getResults();
		String resultsODS = results.getODSOutputFilename();
		if(resultsODS==null) {
			return null;
		}
		FileFilter filter = new ODSReportFileFilter(getResults().getProjectName());
		return filter;
	}
}
