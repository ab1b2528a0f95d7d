package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * An IRunnableWithProgress for exporting a scenario to a file.
 */
public class ExportScenarioRunnable implements IRunnableWithProgress {

	/** Operation cancelled message */
	public static final String THE_RUNNING_OPERATION_WAS_CANCELLED = Messages.CreateBatchProgramRunnable_CREATE_BATCH_PROGRAM_RUNNABLE_OPERATION_CANCELLED_txt;
	/** Export progress message */
	public static final String PROGRESS_MESSAGE = Messages.ExportScenarioRunnable_CREATE_EXPORT_FILE_PROGRESS_MESSAGE_txt;
	
	// Scenario to export
	private Scenario scenario;
	
	// File to export to
	private File exportFile;
	
	// OutputStream to write to
	private FileOutputStream exportFileOutputStream;
	
	// Exception if not successful
	private Exception exception;
		
	/**
	 * Constructs a ExportScenarioRunnable object. 
	 * @param scenario Scenario
	 * @param exportFile File
	 * @param exportFileOutputStream FileOutputStream
	 */
	public ExportScenarioRunnable(Scenario scenario, File exportFile, FileOutputStream exportFileOutputStream) {
		this.exportFile = exportFile;
		this.scenario = scenario;
		this.exportFileOutputStream = exportFileOutputStream;
	}

	/**
	 * Runs the runnable with the given progress monitor. 
	 * 
	 * @param monitor The progress monitor to use to display progress and receive requests for cancelation
	 * 
	 * @throws InvocationTargetException Wraps any checked exception thrown by this runnable
	 * @throws InterruptedException Propagated by the operation if it detects a request for cancelation
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(PROGRESS_MESSAGE, IProgressMonitor.UNKNOWN);

		exportScenario();

		monitor.done();
		
		if (monitor.isCanceled()) {
			throw new InterruptedException(THE_RUNNING_OPERATION_WAS_CANCELLED);
		}		
	}
	
	/**
	 * Calls the scenario service to create the export file content and writes it to the export file.
	 * On failure the export file is deleted.
	 */
	private void exportScenario() {
		boolean deleteFile = false;
		try {
			// The whole content is fetched before the first byte is written, so a service failure
			// leaves the file empty, and it is then deleted.
			List<Byte> exportFileContent = ServicesManager.getInstance().getScenarioService().createExportFileContent(scenario.getId());
			
			// An empty list writes nothing and still counts as success, leaving an empty file. A
			// null element fails on unboxing and is handled like any other failure.
			for (int i = 0; i < exportFileContent.size(); i++) {
				byte ch = exportFileContent.get(i);
				exportFileOutputStream.write(ch);
			}
		} catch (Exception e) {
			deleteFile = true;
			exception = e;
		} finally {
			// The stream is closed on success and on failure alike. The caller hands over
			// ownership and must not reuse it after run.
			if (exportFileOutputStream != null) {
				try {
					exportFileOutputStream.close();
				} catch (IOException e) {}
			}
			
			// Deletion comes after closing because an open file may not be deletable on some
			// platforms. The result of delete is not checked.
			if (deleteFile && exportFile != null) {
				exportFile.delete();
			}
		}
	}
	
	/**
	 * Success check
	 * @return boolean
	 */
	public boolean isSuccess() {
		return exception == null;
	}

	/**
	 * Exception
	 * @return Exception
	 */
	public Exception getException() {
		return exception;
	}
	
}
