package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsJMPOpenCommand;
import com.ralnoro.analytics.risk.c_swing.util.JMPUtils;
import com.ralnoro.analytics.risk.c_swing.util.JMPUtilsBase;
import com.ralnoro.analytics.risk.c_swing.util.JMPUtilsDSView;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Thread for starting JMP. The thread is used so that the thread that invoked
 * JMP is freed up while JMP starts.
 */

public class ToolsJMPStartThread extends Thread {
	
	
	/** whether the busy cursor was turned on, so we can turn it off appropriately. */
	protected boolean _busy = false;

	/** keep the last OET exception raised. */
	protected Exception _oetException = null;

	/**
	 * keep any component that should be busied for feedback when the JMP
	 * session is launched and runs for a few seconds (this can be
	 * <code>null</code>). If the component is not null, a Busy cursor will be
	 * set on this component while navigating data and then turned back off
	 * after the command(s) finish executing.
	 */
	protected Component _component = null;

	/** keep the temporary JMP dataset name. */
	protected String _datasetName = null;

	/** keep a reference to the full pathname of file to open. */
	protected String _fullFilename = null;

	/** JSL that we want the JMP session to run. */
	protected String _jslText = null;


	protected Session _session = null;

	/**
	 * JMPStartThread constructor for the JMP thread object
	 * 
	 * @param comp
	 *            the component that should have the busy cursor set on it while
	 *            JMP initializes and data is pulled; can be <code>null</code>
	 *            if no busy needed.
	 * @param session
	 *            the Session object reference, cannot be null.
	 */
	public ToolsJMPStartThread(Component comp, Session session) {
		super("JMPThread");
		this._component = comp;
		this._session = session;
	}

	/**
	 * Set the JMP temporary dataset name as being in format "libref.gtldname"
	 * (libref-entry-table-name).
	 * 
	 * @param libAndDatasetName
	 *            the full dataset name in format "libref.gtldname" (if the name
	 *            is blank, no dataset is opened by the thread)
	 */
	public void setDatasetNameAsLibDS(String libAndDatasetName) {
		this._datasetName = libAndDatasetName;
	}

	/**
	 * Set the dataset filename property for the JMP THread.
	 * 
	 * @param fileName
	 *            the full pathname specification for the file dataset
	 * 
	 */
	public void setDatasetNameAsFile(String fileName) {
		this._fullFilename = fileName;
	}

	/**
	 * Set a JSL statement for processing on the JMP session when no dataset
	 * is to be opened.
	 * 
	 * @param jslText
	 *            valid JSL statements
	 */
	public void setJSLText(String jslText) {
		this._jslText = jslText;

	}

	/**
	 * Implements the JMP thread
	 */
	public void run() {

		try {

			// turn on the busy feedback so users don't panic ...
			Runnable r = new Runnable() {
				public void run() {
					try {
						UIUtilities
								.setBusy(
										_component,
										true,
										ResourceManager
												.getResource(
														ToolsJMPOpenCommand.class,
														"ToolsJMPOpenCommand.opening.JMPStatus.txt"));
						_busy = true;

					} catch (Exception e) {
						_oetException = e;
					}
				}
			};
			SwingUtilities.invokeAndWait(r); // need to do this synchronously
												// before continuing...

			// Now we do the main processing which may take a while,
			// so that's why we are running in a thread...
			if (_oetException == null) {
				// A dataset name takes precedence over a file, and a file over JSL text. With none
				// set, only a bare session is opened.
				if (!StringUtility.isNullOrEmpty(_datasetName)) {
					// we have something to open
					JMPUtilsDSView util = new JMPUtilsDSView(this._session);
					util.viewDataSet(_datasetName);

				} else 
				if (!StringUtility.isNullOrEmpty(_fullFilename)) {
					// hand the file to the session to open
					JMPUtilsBase util = new JMPUtilsBase(this._session);
					util.executeCommand(util.getDOSCommand(true, false, false, _fullFilename), false);
				} else 
				if (!StringUtility.isNullOrEmpty(_jslText)) {
					// run the provided JSL commands
					JMPUtils util = new JMPUtils(this._session);
					util.executeJMPCommandJSLText(_jslText);
				} 
				else {
					// don't view anything but just start a JMP session
					JMPUtilsBase util = new JMPUtilsBase(this._session);
					util.openJMPSession();
				}
			}

		} catch (Exception e) {
			_oetException = e;

			System.err.println(e.getMessage());
			e.printStackTrace();
		}

		// Cleanup always runs, whether or not starting JMP failed. Busy is cleared only if it was
		// turned on, and the last recorded exception is reported on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			// back on the swing thread now ...
			public void run() {

				try {
					// turn off busy cursor
					if (_busy) {
						UIUtilities.setBusy(_component, false, ""); //$NON-NLS-1$
					}

					if (_oetException != null) {
						UnhandledExceptionPrompt.handleUnhandledException(
								ToolsJMPStartThread.this._component,
								_oetException);
					}

				} catch (Throwable e) {
					throw e;
				}
			}
		});

	}

}
