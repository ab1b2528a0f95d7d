package com.ralnoro.analytics.mfg.warranty.app.export;

import java.io.File;

import org.eclipse.swt.program.Program;

/**
 * Abstract class for export tasks.
 */
public abstract class AbstractExportingTask implements IExportingTask {

	/**
	 * The name of the task.
	 */
	private String _name;
	
	/**
	 * The file the task is exporting to.
	 */
	private File _outFile;
	
	/**
	 * Extension of the file the task is exporting to.  Used to determine
	 * which viewer to launch after the export concludes.  
	 */
	private String _fileExtension;
	
	/**
	 * True if the export viewer should be lauched.
	 */
	private boolean _launchViewer;

	/**
	 * Indicates whether or not the results of the task should be shown,
	 * e.g. when exceptions were raised. 
	 */
	private boolean _showResults = false;
		
	/**
	 * True if the export is handed to an external application.
	 */
	private boolean _exportToApplication = false;

	/**
	 * Ctor without an output file.
	 * @param name The name of the task.
	 */
	public AbstractExportingTask(String name) {
		// The output file starts as null, so setOutFile must be called before execute, because
		// writeData receives getOutFile().
		this(name, null);
	}
	
	
	/**
	 * Ctor.
	 * @param name The name of the task.
	 * @param outFile The file the task is exporting to.
	 */
	public AbstractExportingTask(String name, File outFile) {
		_name = name;
		_outFile = outFile;
	}
	
	
	/**
	 * Export the task's data.
	 * @param outFile The file the task is exporting to.
	 */
	public abstract void writeData(File outFile) throws Exception;
	
	
	/**
	 * Execute the task.
	 */
	public void execute() {
		// The viewer is launched only after writeData returns normally, so it never opens a file
		// that failed to write.
		try {	
			writeData(getOutFile());
			// if not exporting to an application and a file viewer is set to launch...
			if (!_exportToApplication && isLaunchViewer()) {
				launchViewer();
			} else {
				// otherwise, the results of the task are shown
				_showResults = true;
			}
		} catch (Exception ex) {
			// A failure still marks results to show. It is rethrown unchecked, with the original
			// exception as the cause.
			_showResults = true;
			throw new RuntimeException(ex);
		}
	}

	/**
	 * False before execute, and false after a run that took the viewer branch; true after an
	 * export to an application, a run without a viewer, or a failure.
	 */
	public boolean hasResultsToShow() {
		return _showResults;
	}

	/**
	 * @return The file the task is exporting to.
	 */
	public File getOutFile() {
		return _outFile;
	}
	

	/**
	 * Set the file this task is exporting to.
	 * @param outFile The file the task is exporting to.
	 */
	public void setOutFile(File outFile ) {
		_outFile = outFile;
	}
	
	
	/**
	 * @return Extension of the file the task is exporting to.  Used to determine which viewer to 
	 * launch after the export concludes.  
	 */
	public String getFileExtension() {
		return _fileExtension;
	}


	/**
	 * Set the extension of the file the task is exporting to.  Used to determine which viewer to 
	 * launch after the export concludes.
	 */
	public void setFileExtension(String fileExtension) {
		_fileExtension = fileExtension;
	}
			
	
	/**
	 * @return True if the export viewer should be lauched.
	 */
	public boolean isLaunchViewer() {
		return _launchViewer;
	}


	/**
	 * @param launchViewer True if the export viewer should be lauched.
	 */
	public void setLaunchViewer(boolean launchViewer) {
		_launchViewer = launchViewer;
	}

	/**
	 * @return True if the export is handed to an external application. 
	 */
	public boolean isExportToApplication() {
		return _exportToApplication;
	}

	/**
	 * @param exportToApp True if the export is handled by an external application.
	 */
	public void setExportToApplication(boolean exportToApp) {
		_exportToApplication = exportToApp;
	}
	
	/**
	 * Launch the external viewer for the task's output file.
	 */
	private void launchViewer() {
		// The program is looked up by the file extension, so setFileExtension must be called
		// before a launch. If no program is registered for it, nothing is launched and no results
		// are marked to show.
		Program viewer = Program.findProgram(getFileExtension());
		if (viewer != null) {
			viewer.execute(getOutFile().getAbsolutePath());
		}			
	}
}
