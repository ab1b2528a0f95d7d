/*
 * Renders one stored process as HTML into a writer by wrapping it in a minimal in-memory report.
 * render builds a report with one view and one section. The section body holds a process container
 * that returns the stored process. The report gets a proxied session whose logger discards
 * everything, and a report model with a query connector that retrieves nothing. An HTML view whose
 * adapter mapper hands out a prebuilt adapter for that container writes the body, then the style
 * output inside a style element. The whole sequence holds the user session's lock, and the view
 * and container are released in nested finally blocks before the lock is released.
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
import com.ralnoro.report.models.SASProcessContainer;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.models.Section;
import com.ralnoro.report.models.View;
import com.ralnoro.report.models.ViewElement;
import com.ralnoro.report.models.data.Data;
import com.ralnoro.report.models.table.Table;
import com.ralnoro.report.render.ImageHandler;
import com.ralnoro.report.render.factory.AdapterFactoryMapperInterface;
import com.ralnoro.report.render.models.DataConnectionException;
import com.ralnoro.report.render.models.DefaultByGroupResolver;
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
import com.ralnoro.report.render.view.html.ReportSession;
import com.ralnoro.report.render.view.html.adapters.AdapterManager;
import com.ralnoro.report.render.view.html.adapters.band.SASProcessContainerAdapter;
import com.ralnoro.report.render.view.html.adapters.factory.HtmlAdapterFactoryMapper;
import com.ralnoro.report.render.view.html.style.StyleManager;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.logging.MessageCount;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class DefaultStoredProcessReportRenderer implements
		StoredProcessReportRenderer {
	/**
	 * Supplies the session context used for locking and proxying, and the image temp directory.
	 */
	private CreditRiskSession _crSession;
	/**
	 * Returned by the container's getStoredProcess override; its name also becomes the report
	 * name.
	 */
	private StoredProcess2Interface _storedProcess;

	/**
	 * Only stores both references; nothing is contacted until render runs.
	 */
	public DefaultStoredProcessReportRenderer(CreditRiskSession crSession,
			StoredProcess2Interface storedProcess) throws Exception {
		_crSession = crSession;
		_storedProcess = storedProcess;
	}

	@Override
	public void render(HttpServletRequest request, Writer writer)
			throws Exception {

		/*
		 * Since the session may not be thread safe, always call the lock
		 * method, and wrap the code in a try/finally so that unlock is
		 * always called.
		 */
		SessionContextInterface session = _crSession.getUserContext()
				.getSessionContext();
		// The key is this class's name, and the returned object is the token that unlock needs in
		// the outer finally.
		Object lock = session.lock(this.getClass().getName());

		try {

			// Both HTML outputs written below go through this context to the given writer.
			HtmlRenderingContext renderingContext = new HtmlRenderingContext();
			renderingContext.setHttpServletRequest(request);
			renderingContext.setWriter(writer);

			// Starts an empty report: fresh Data, a name taken from the stored process, and a
			// single view named View.
			SASReport sasReport = new SASReport();
			sasReport.registerApplication("ERM", "2.1");
			sasReport.setData(new Data());
			sasReport.setName(_storedProcess.getName());
			View view = new View();
			sasReport.setView(view);
			view.setName("View");

			List sections = sasReport.getView().getSections();
			// A section is added only when the list is empty, so that index 0 below always exists.
			if (sections.size() == 0) {
				sections.add(new Section());
			}
			Section section = (Section) sections.get(0);

			// The type string is read once from a plain container and returned by the subclass, so
			// the subclass reports exactly the base type.
			final String elementType = new SASProcessContainer().getType();

			// The anonymous subclass links this report element to the stored process being
			// rendered; it must stay effectively final because the adapter mapper below captures
			// it.
			SASProcessContainer processContainer = new SASProcessContainer() {
				public Object getStoredProcess() {
					return _storedProcess;
				}

				public String getType() {
					return elementType;
				}
			};

			processContainer.setFile("foo");
			List bodyElements = section.getBody().getVisualElements();
			// The container is the only visual element in the body; the adapter mapper later
			// recognises it by reference.
			bodyElements.add(processContainer);

			/*
			 * The SessionContextInterface object must be wrapped into a Proxy
			 * object to provide a custom handler that overrides the getLogger
			 * method.
			 */
			InvocationHandler handler = new InvocationHandler() {
				// Only getLogger is replaced. Every other call is forwarded to the real session by
				// reflection, and exceptions it throws are passed on as the session threw them.
				public Object invoke(Object proxy, Method method, Object[] args)
						throws Throwable {
					// The match is by name only, so any method called getLogger receives the stub
					// logger, whatever its parameters.
					String methodName = method.getName();
					if ("getLogger".equals(methodName)) {
						/* Stub out the methods that need to be overridden. */
						return new LoggerInterface() {
							public void addArmOutput() {
							}

							public void addConsoleOutput(String arg0) {
							}

							public void addConsoleOutput(String arg0,
									String arg1) {
							}

							public void addFileOutput(String arg0)
									throws IOException {
							}

							public void addFileOutput(String arg0, String arg1)
									throws IOException {
							}

							public void addSocketOutput(String arg0, int arg1) {
							}

							public void addSocketOutput(String arg0, int arg1,
									String arg2) {
							}

							public void debug(Object arg0) {
							}

							public void debug(Object arg0, Throwable arg1) {
							}

							public void debug(Object arg0, String arg1) {
							}

							public void debug(Object arg0, String arg1,
									Throwable arg2) {
							}

							public void destroy() {
							}

							public void error(Object arg0) {
							}

							public void error(Object arg0, Throwable arg1) {
							}

							public void error(Object arg0, String arg1) {
							}

							public void error(Object arg0, String arg1,
									Throwable arg2) {
							}

							public void fatal(Object arg0) {
							}

							public void fatal(Object arg0, Throwable arg1) {
							}

							public void fatal(Object arg0, String arg1) {
							}

							public void fatal(Object arg0, String arg1,
									Throwable arg2) {
							}

							public MessageCount getMessageCount() {
								return null;
							}

							public int getPriority() {
								return 0;
							}

							public void info(Object arg0) {
							}

							public void info(Object arg0, Throwable arg1) {
							}

							public void info(Object arg0, String arg1) {
							}

							public void info(Object arg0, String arg1,
									Throwable arg2) {
							}

							public boolean isChained() {
								return false;
							}

							public boolean isDebugEnabled() {
								return false;
							}

							public boolean isDebugEnabled(String arg0) {
								return false;
							}

							public boolean isInfoEnabled() {
								return false;
							}

							public boolean isInfoEnabled(String arg0) {
								return false;
							}

							public boolean isLevelEnabled(int arg0) {
								return false;
							}

							public boolean isLevelEnabled(int arg0, String arg1) {
								return false;
							}

							public boolean isMessageCounting() {
								return false;
							}

							public void log(int arg0, Object arg1) {
							}

							public void log(int arg0, Object arg1, Throwable arg2) {
							}

							public void log(int arg0, Object arg1, String arg2) {
							}

							public void log(int arg0, Object arg1, String arg2,
									Throwable arg3) {
							}

							public void removeAllOutputs() {
							}

							public void removeArmOutput() {
							}

							public void removeConsoleOutput(String arg0) {
							}

							public void removeFileOutput(String arg0) {
							}

							public void removeSocketOutput(String arg0, int arg1) {
							}

							public void setChained(boolean arg0) {
							}

							public void setMessageCounting(boolean arg0) {
							}

							public void setPriority(int arg0) {
							}

							public void setSessionContext(
									SessionContextInterface arg0) {
							}

							public void warn(Object arg0) {
							}

							public void warn(Object arg0, Throwable arg1) {
							}

							public void warn(Object arg0, String arg1) {
							}

							public void warn(Object arg0, String arg1,
									Throwable arg2) {
							}
						};
					}
					try {
						// Calls go to the captured real session, so attributes, locking and other
						// state are those of the session locked above.
						return method.invoke(session, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				}
			};
			/* Instantiate the Proxy wrapper object. */
			SessionContextInterface sessionWrapper = (SessionContextInterface) Proxy
					.newProxyInstance(getClass().getClassLoader(),
							new Class[] { SessionContextInterface.class },
							handler);
			// The report sees only the proxy; the lock was taken on the real session, which the
			// proxy forwards to.
			sasReport.setSession(sessionWrapper);

			// Created empty here; it gets its view element and data model only after
			// htmlView.initialize and after the first page is chosen.
			SASProcessContainerAdapter adapter = new SASProcessContainerAdapter();

			// Connector that fetches nothing: both result map methods and the computational locale
			// return null, a fresh policy is returned each time, and every setter or close call is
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

			// The model wraps the in-memory report and the stub connector; the by-group resolver,
			// set to include flattened by-groups, is attached before initialize runs.
			ReportModelInterface reportModel = new ReportModel(sasReport, null,
					queryConnector);
			DefaultByGroupResolver byGroupResolver = new DefaultByGroupResolver();
			byGroupResolver.setIncludeFlattenedByGroups(true);
			reportModel.setByGroupResolver(byGroupResolver);
			reportModel.initialize();

			// Configuration whose mapper returns the prebuilt adapter for the process container
			// and leaves every other element to the default mapper.
			HtmlViewConfiguration htmlViewConfiguration = new HtmlViewConfiguration() {
				public AdapterFactoryMapperInterface getAdapterFactoryMapper() {
					AdapterFactoryMapperInterface mapper = new HtmlAdapterFactoryMapper() {
						public Object createAdapter(ViewElement viewElement) {
							// Reference equality, so only this exact container instance gets the
							// prebuilt adapter.
							if (viewElement == processContainer) {
								return adapter;
							}
							// For tables the default adapter is created first, then the table's
							// visible rows and columns are raised to Integer.MAX_VALUE, leaving no
							// practical cap.
							Object result = super.createAdapter(viewElement);
							if ((Object) viewElement instanceof Table) {
								Table table = (Table) (Object) viewElement;
								table.setVisibleColumns(Integer.MAX_VALUE);
								table.setVisibleRows(Integer.MAX_VALUE);
							}
							return result;
						}
					};
					return mapper;
				}
			};

			// Table rows per page are likewise set to Integer.MAX_VALUE below, so page size
			// imposes no practical limit on rows.
			htmlViewConfiguration.setBatchReport(true);
			ReportSession session2 = new ReportSession(htmlViewConfiguration);
			StyleManager styleManager = new StyleManager();
			session2.setStyleManager(styleManager);
			session2.setAdapterManager(new AdapterManager());

			TuningParameters tuningParameters = new TuningParameters();
			tuningParameters.setTableRowsPerPage(Integer.MAX_VALUE);
			session2.setTuningParameters(tuningParameters);

			HttpActionProvider actionProvider = new HttpActionProvider();
			// The action provider and the image URL pattern share the relative prefix tempimages,
			// while image files are written to the session's image temp directory.
			actionProvider.setImageLocation("tempimages");
			htmlViewConfiguration.setActionProvider(actionProvider);

			ImageHandler imageHandler = htmlViewConfiguration
					.getImageHandlerInstance();
			imageHandler.setImageProcessingUrl("tempimages/{$imagename}.{$imagetype}");
			imageHandler.setImageTempDirectory(new File(_crSession.getImageTempDir(true)));

			// The view is constructed before the inner try, so if the constructor throws, neither
			// close nor destroy runs, though the lock is still released.
			HtmlView htmlView = new HtmlView(reportModel, htmlViewConfiguration);
			try {
			htmlView.initialize();
			// The adapter is wired only after initialize; its data model is taken after the first
			// page locator is set on the model.
			adapter.setViewElement(processContainer);

			// The locator is null when the navigator reports no pages.
			reportModel.setPageLocator(getFirstPageLocator(reportModel));

			adapter.setReportDataModel(reportModel.getReportDataModel());

			// Output type 0 is written straight to the writer; output type 1 follows inside a
			// style element, so the style text comes after the body markup.
			renderingContext.setOutputType(0);
			htmlView.write(renderingContext);

			writer.write("<style type=\"text/css\">\n");
			renderingContext.setOutputType(1);
			htmlView.write(renderingContext);
			writer.write("</style>");

			} finally {
				// These calls run whether or not rendering succeeds, and the lock is still
				// released afterwards.
				try {
					// The inner try ensures the container is destroyed even if closing the view
					// throws.
					htmlView.close();
				} finally {
					processContainer.destroy();
				}
			}
		} finally {
			/*
			 * It is very important to wrap all lock calls in a
			 * try/finally so that you always have a corresponding unlock call.
			 */
			session.unlock(lock);
		}

	}
	
	/**
	 * Convenience method for first page locator
	 *
	 * @param reportModel
	 *	   The report model to get the page locator from
	 * @return the first page of the given report model
	 */
	public static PageLocatorInterface getFirstPageLocator(ReportModelInterface reportModel)
	throws ReportModelException, NavigationException, DataConnectionException
	{
	// Uses navigator 0 and retrieves its data before reading the page count; with a count of 0 the
	// method returns null rather than a locator.
	PageNavigationInterface pageNavigator = reportModel.getPageNavigationInterface(0);
	pageNavigator.retrieveData();
	PageLocatorInterface firstPageLocator = null;
	if ( pageNavigator.getPageCount() > 0 )
	firstPageLocator = pageNavigator.getPageLocatorInterface(0);
	return firstPageLocator;
	}

}
