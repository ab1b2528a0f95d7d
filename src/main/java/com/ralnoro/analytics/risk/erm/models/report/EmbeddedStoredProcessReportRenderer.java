/*
 * Runs a stored process synchronously, collects its result package and renders the report found in
 * it as HTML. render calls run, which holds the session lock while it sets hidden prompt values,
 * executes the process, rejects failing statuses and logs the process log. processPackage then
 * copies each binary entry of the package into the session's image temp directory and parses the
 * first XML entry that reads as a report. That report goes through a report model with a connector
 * that fetches nothing, and through an HTML view that writes the body followed by the style
 * output. run stores the execution handle and any exception in fields that readSASLog relies on,
 * and the log, once read, is cached for the life of the instance.
 */
package com.ralnoro.analytics.risk.erm.models.report;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataretrieval.QueryConnectorInterface;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.MutablePromptDefinitionInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.report.models.ReportElement;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.models.xml.XML;
import com.ralnoro.report.render.ImageHandler;
import com.ralnoro.report.render.models.DataConnectionException;
import com.ralnoro.report.render.models.ReportModel;
import com.ralnoro.report.render.models.ReportModelException;
import com.ralnoro.report.render.models.ReportModelInterface;
import com.ralnoro.report.render.models.navigation.NavigationException;
import com.ralnoro.report.render.models.navigation.PageLocatorInterface;
import com.ralnoro.report.render.models.navigation.PageNavigationInterface;
import com.ralnoro.report.render.models.tuning.TuningParameters;
import com.ralnoro.report.render.view.html.HtmlRenderingContext;
import com.ralnoro.report.render.view.html.HtmlView;
import com.ralnoro.report.render.view.html.HtmlViewConfiguration;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.publish.BinaryFileEntryInterface;
import com.ralnoro.services.publish.EntryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class EmbeddedStoredProcessReportRenderer implements
		StoredProcessReportRenderer {
	private CreditRiskSession _crSession;
	private StoredProcess2Interface _storedProcess;
	/**
	 * Set by run when execute returns; readSASLog throws IllegalStateException while it is still
	 * null.
	 */
	private Execution2Interface _spExecutionInterface2;
	private boolean _enableRolap = false;
	/**
	 * Any exception caught in run; once set, readSASLog returns null.
	 */
	private Exception _runtimeException;
	/**
	 * Filled by the first successful readSASLog call and returned on every later call, whatever
	 * cursor or line arguments are passed.
	 */
	private String _sasLog;

	public EmbeddedStoredProcessReportRenderer(CreditRiskSession crSession,
			StoredProcess2Interface storedProcess) throws Exception {
		_crSession = crSession;
		_storedProcess = storedProcess;
	}

	@Override
	public void render(HttpServletRequest request, Writer writer)
			throws Exception {
		SessionContextInterface session = _crSession.getUserContext()
				.getSessionContext();
		// run takes and releases the session lock itself, so everything after this line, including
		// rendering, runs without the lock.
		ResultPackageInterface pack = run(this._storedProcess, session);
		// The request's locale is used to parse the report XML. A null package from run leads to
		// an exception inside processPackage that it catches, so the report is null. The report is
		// also null when no XML entry parses as a report.
		SASReport sasReport = processPackage(pack,request.getLocale());

		HtmlRenderingContext renderingContext = new HtmlRenderingContext();
		renderingContext.setHttpServletRequest(request);
		renderingContext.setWriter(writer);

		HtmlViewConfiguration htmlViewConfiguration = new HtmlViewConfiguration();
		// Only batch mode and the image settings below are applied to this configuration.
		htmlViewConfiguration.setBatchReport(true);

		TuningParameters tuningParameters = new TuningParameters();
		tuningParameters.setTableRowsPerPage(Integer.MAX_VALUE);
		
		HttpActionProvider actionProvider = new HttpActionProvider();
		actionProvider.setImageLocation("tempimages");
		htmlViewConfiguration.setActionProvider(actionProvider);
		ImageHandler imageHandler = htmlViewConfiguration
				.getImageHandlerInstance();
		// The URL pattern and the action provider share the relative prefix tempimages, while
		// image files go to the session's image temp directory.
		imageHandler.setImageProcessingUrl("tempimages/{$imagename}.{$imagetype}");
		imageHandler.setImageTempDirectory(new File(_crSession.getImageTempDir(true)));

		// Connector that fetches nothing: both result map methods and the computational locale
		// return null, a fresh policy is returned each time, and setters and close calls are
		// ignored.
		QueryConnectorInterface queryConnector = new QueryConnectorInterface() {

			@Override
			public void closeResources(SessionContextInterface arg0, int arg1)
					throws DataRetrievalException, ExecutionException {
			}

			@Override
			public void closeResult(ResultSetInterface arg0)
					throws DataRetrievalException {
			}

			@Override
			public RetrievalPolicy getRetrievalPolicy() {
				return new RetrievalPolicy();
			}

			@Override
			public void setRetrievalPolicy(RetrievalPolicy arg0) {
			}

			@Override
			public Map retrieveQueryResultMap(List arg0)
					throws IntelligentQueryException {
				return null;
			}

			@Override
			public Map retrieveQueryResultMap(List arg0, RetrievalPolicy arg1)
					throws IntelligentQueryException {
				return null;
			}

			@Override
			public Locale getComputationalLocale() {
				return null;
			}

			@Override
			public void setComputationalLocale(Locale arg0) {
			}
		};

		ReportModelInterface reportModel = new ReportModel(sasReport, null,
				queryConnector);
		reportModel.initialize();
		// The first page is chosen right after initialize; with zero pages the locator is null.
		reportModel.setPageLocator(getFirstPageLocator(reportModel));
		
		HtmlView htmlView = new HtmlView(reportModel, htmlViewConfiguration);
		// initialize runs before the try, so close is skipped if initialize throws.
		htmlView.initialize();
		try {

		// Output type 0 is written straight to the writer; output type 1 follows inside a style
		// element.
		renderingContext.setOutputType(0);
		htmlView.write(renderingContext);

		writer.write("<style type=\"text/css\">\n");
		renderingContext.setOutputType(1);
		htmlView.write(renderingContext);
		writer.write("</style>");
		} finally {
			htmlView.close();
		}
	}

	/**
	 * Retrieves navigator 0's data before reading its page count, and returns page 0's locator or
	 * null when the count is 0.
	 */
	public static PageLocatorInterface getFirstPageLocator(
			ReportModelInterface reportModel) throws ReportModelException,
			NavigationException, DataConnectionException {
		PageNavigationInterface pageNavigator = reportModel
				.getPageNavigationInterface(0);
		pageNavigator.retrieveData();
		PageLocatorInterface firstPageLocator = null;
		if (pageNavigator.getPageCount() > 0)
			firstPageLocator = pageNavigator.getPageLocatorInterface(0);
		return firstPageLocator;

	}

	/**
	 * Gives the named prompt a default value and hides it, adding a text prompt with that name
	 * when the lookup finds none. Prompts that are not mutable are left as they are. Any exception
	 * is printed to standard output and swallowed, so one failed value does not stop the run.
	 */
	private void setHiddenParameterValue(PromptValuesInterface pv, String pn,
			String value) {
		try {
			PromptDefinitionInterface pd = pv.getPromptDefinition(pn, true);
			if (null == pd) {
				pd = new TextDefinition(pn);
				pv.getPromptGroup().addPromptDefinition(pd);
			}
			if (pd instanceof MutablePromptDefinitionInterface) {
				MutablePromptDefinitionInterface mpd = (MutablePromptDefinitionInterface) pd;
				mpd.setDefaultValue(value);
				mpd.setHidden(true);
			}
		}
		catch (Exception pex) {
			System.out.println(pex.getMessage());
		}
	}

	/**
	 * Returns the result package only for status 3, returns null for any other status that is
	 * neither 4 nor 2, and throws for status 4 or 2. Any exception, including those from locking
	 * or execution, is stored in _runtimeException before it is rethrown.
	 */
	private ResultPackageInterface run(StoredProcess2Interface storedProcess2, SessionContextInterface session) throws Exception {
		Object lock = null;
		try {
			// Locking happens inside the try, and lock starts as null, so finally unlocks only
			// when the lock was actually taken.
			lock = session.lock(this.getClass().getName());
		
			boolean synch = true; // set synchronous to true
			LogicalServerInterface l_server = storedProcess2.getServer();
			// A REMOTE_SESSION_ID attribute takes precedence; the session's entity key is the
			// fallback.
			String sessionID = (String) session.getAttribute("REMOTE_SESSION_ID");
			if (null == sessionID) {
				sessionID = session.getEntityKey();
			}
			// incoming prompt values
			PromptValuesInterface pv = storedProcess2.getPromptValues();
			// Without a server, the session id and metadata host and port prompts are not set at
			// all.
			if (null != l_server) {
				String server = l_server.getRepository().getHost();
				int port = l_server.getRepository().getPort();
				// Set runtime metadata configuration for the Stored Process
				// Object

				setHiddenParameterValue(pv, "SESSION_CONTEXT_ID", sessionID);
				setHiddenParameterValue(pv, "METASERVER", server);
				setHiddenParameterValue(pv, "METAPORT", Integer.toString(port));
			}
			// These four hidden values are set on every run, on the same prompt values object that
			// is handed back to the process after execution.
			setHiddenParameterValue(pv, "_RESULT", "PACKAGE_TO_ARCHIVE");
			setHiddenParameterValue(pv, "_ARCHIVE_PATH", "TEMPFILE");
			setHiddenParameterValue(pv, "_ODSDEST", "TAGSETS.SASREPORT12");
			setHiddenParameterValue(pv, "_GOPT_DEVICE", "ACTXIMG");
			if (_enableRolap) {
				setHiddenParameterValue(pv, "_ODSOPTIONS",
						"options(rolap=\"on\")");
			}

			/* Execute the Stored Process */
			this._spExecutionInterface2 = storedProcess2.execute(synch, null, false, null);

			if (_enableRolap) {
				setHiddenParameterValue(pv, "_ODSOPTIONS", "");
			}
			/*
			 * Restore the Stored Process prompt definitions if parameters set
			 */
			storedProcess2.setPromptValues(pv);

			/* Check whether the execution reported errors */
			if ((_spExecutionInterface2.getStatus() == 4)
					|| (_spExecutionInterface2.getStatus() == 2)) {
				// deepToString on a one-element wrapper array prints the contents of the exception
				// array instead of its identity.
				throw new Exception(Arrays.deepToString(new Object[] { _spExecutionInterface2.getExceptions() }));
			}
			String logLines = null;
			// The log is read from position 0 with -1 as the line argument, and the result is
			// cached in _sasLog for later callers.
			logLines = readSASLog(0, -1);

			// Output the log when priority is set to DEBUG
			if (null != session) {
				LoggerInterface li = session.getLogger();
				if (null != li) {
					if (li.getPriority() == 10000) {
						li.debug(logLines);
					}
				}
			}
			/*
			 * Only a successful execution yields a result package
			 */
			ResultPackageInterface sp_result_pkg = null;
			if (_spExecutionInterface2
					.getStatus() == 3) {
				sp_result_pkg = _spExecutionInterface2.getResultPackage();
			}
			return sp_result_pkg;
		}
		catch (Exception ex) {
			// Recording the exception makes every later readSASLog call return null.
			this._runtimeException = ex;
			throw ex;
		}
		finally {
			/*
			 * It is very important to wrap all lock calls in a try/finally so
			 * that you always have a corresponding unlock call.
			 */
			if (lock != null)
				session.unlock(lock);
	   }
	}
	
	/**
	 * The cursor and line arguments take effect only on the first fetch; later calls return the
	 * cached text.
	 */
	public String readSASLog(int cursorPositionInLog, int maxNumberOfLinesToGet)
			throws RemoteException, IllegalStateException,
			TransportException {
		if (this._runtimeException != null)
			return null;
		/*
		 * if we did not have a _runtimeException, but _spExecutionInterface2 is
		 * null throw the IllegalStateException
		 */
		if ((this._spExecutionInterface2 != null)) {
			if (_sasLog == null)
				_sasLog = this._spExecutionInterface2.readSASLog(
						cursorPositionInLog, maxNumberOfLinesToGet);
			return this._sasLog;
		}
		throw new IllegalStateException();
	}
	
	/**
	 * Copies every binary file entry into the image temp directory under its own name, and parses
	 * XML-suffixed files until one reads as a report. Entries without a name or stream are
	 * skipped. Any exception ends the loop, is printed, and leaves whatever result was found so
	 * far.
	 */
	private SASReport processPackage(ResultPackageInterface resultPackage, Locale locale)
	{
		SASReport result = null;
		try
		{
			int entriesCount = resultPackage.getEntries().length;
	
			for (int i = 0; i < entriesCount; i++)
			{
				EntryInterface entry = resultPackage.getEntry(i);
				String name = null;
				InputStream is = null;
				if (entry instanceof BinaryFileEntryInterface)
				{
					BinaryFileEntryInterface binaryFile = (BinaryFileEntryInterface) entry;
					name = binaryFile.getName();
					is = binaryFile.getInputStream();
				}
	
				// Entries that are not binary files leave both values null and are skipped; a
				// stream without a name is closed first.
				if (name == null || is == null)
				{
					if (is != null) is.close();
					continue;
				}
	
				// Takes the text after the last dot, upper-cased: report.xml gives XML. A name
				// with no dot gives offset 0 and the whole name, so a file named xml also matches.
				int offset = name.lastIndexOf('.') + 1;
				String suffix = name.substring(offset).toUpperCase();
	
				String tempDir = _crSession.getImageTempDir(true);
				String tempFile = tempDir + "/" + name;
				// Canonical forms resolve dot-dot segments. A name that resolves to the directory
				// itself or outside it, such as ../x, is skipped after its stream is closed.
				File baseDir = new File(tempDir).getCanonicalFile();
				File targetFile = new File(tempFile).getCanonicalFile();
				if (targetFile.equals(baseDir)
						|| !targetFile.toPath().startsWith(baseDir.toPath()))
				{
					is.close();
					continue;
				}
				// Opened on the uncanonicalised path string, which the check above showed resolves
				// inside the directory.
				FileOutputStream fos = new FileOutputStream(tempFile);
				// The input is closed here whether or not pump succeeds; pump closes the output
				// stream itself after copying.
				try {
					pump(is,fos);
				} finally {
					is.close();
				}
				
				
				// Parsing stops once a report is found; later XML entries are still copied but not
				// parsed.
				if (result == null && suffix.compareTo("XML") == 0)
				{
					try (FileInputStream fis = new FileInputStream(tempFile))
					{
						ReportElement e = XML.readReport(fis, locale);
						if ((Object) e instanceof SASReport)
						{
							result = (SASReport) (Object) e;
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Failures are printed rather than thrown, so the caller sees only a null or earlier
			// result.
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Copies in 8 KB chunks until read returns 0 or less, then flushes and closes the output; the
	 * input stream is left for the caller to close.
	 */
	private void pump(InputStream is, OutputStream os) throws Exception {
		byte[] buffer = new byte[8 * 1024];
		int numbytes = 0;
		while ((numbytes = is.read(buffer)) > 0) {
			os.write(buffer, 0, numbytes);
		}
		os.flush();
		os.close();
	}
}
