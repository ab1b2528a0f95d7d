/*
 * Creates report renderers and report builders from class names listed in
 * ReportBuilder.properties, which is loaded once into a lazily created singleton. getRenderer
 * reads the class stored under "renderer." plus the format and constructs it with a logger wrapper
 * and renderer properties built from localized page and table-of-contents text. getBuilder reads
 * the class stored under the report type and constructs that FlowReportBuilder subclass with the
 * flow and renderer. Both methods use reflection, so each configured class must have a public
 * constructor taking exactly those argument types.
 */
package com.ralnoro.analytics.crm.flow.report;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.ci.services.common.report.render.LoggerForRenderer;
import com.ralnoro.ci.services.common.report.render.Renderer;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Properties;

/**
 * Creates renderers and report builders configured in the report builder properties file.
 */
public class ReportBuilderFactory {
	
	/** ReportBuilder factory config filename */
	public final static String REPORT_BUILDER_CONFIG_FILE = "ReportBuilder.properties";

	/** ReportBuilderFactory singleton */
	private static ReportBuilderFactory _singleton = null;

	/** Properties from factory config file */
	private Properties _properties = null;

	/**
	 * Class Constructor
	 * @throws ApplicationException 
	 */
	private ReportBuilderFactory() throws ApplicationException {
		loadFactoryConfig();
	}

	/**
	 * Load ReportBuilderFactory config.
	 * @throws ApplicationException 
	 */
	private void loadFactoryConfig() throws ApplicationException {
		_properties = new Properties();
		try {
			// Without a leading slash the name is resolved relative to this class's package; if
			// the resource is missing the properties stay empty and later lookups find no class
			// name.
			InputStream in = getClass().getResourceAsStream(REPORT_BUILDER_CONFIG_FILE);
			if (in!=null) {
				try {
					_properties.load(in);
				}
				finally {
					// Closing in finally releases the stream even when load fails, and the
					// IOException is then wrapped as an ApplicationException.
					in.close();
				}
			}
		}
		catch (IOException e) {
			throw new ApplicationException("Problem loading report builder config file.", e);
		}
	}

	/**
	 * Returns the singleton instance of the ReportBuilderFactory.
	 * @return an instance of this class
	 * @throws ApplicationException 
	 */
	public static synchronized ReportBuilderFactory getInstance() throws ApplicationException {
		// Synchronization makes sure the config file is loaded only once; if construction throws,
		// the field stays null and the next call tries again.
		if ( _singleton == null ) {
			_singleton = new ReportBuilderFactory();
		}
		return _singleton;
	}

	/**
	 * Construct renderer for this report builder.
	 * @param log service log for this builder or renderer
	 * @return a rendering class
	 */
	public Renderer getRenderer( Log log, String format, String reportName, List<String> toc) {
		try {
			String pageText = FlowResources.getResource("Report.page.txt");
			// The literal "{0}" and "{1}" are passed as format arguments so the resulting text
			// keeps the page placeholders.
			String pageXofY = FlowResources.getResource("Report.pageXofY.fmt", new Object[]{"{0}", "{1}"});
			String tocText = FlowResources.getResource("Report.tableOfContents.txt");
			String reportSectionText = FlowResources.getResource("Report.section.txt");
			com.ralnoro.ci.services.common.report.render.LocalizedProperties localizedProperties = new com.ralnoro.ci.services.common.report.render.LocalizedProperties(pageText, pageXofY, tocText, reportSectionText);
			
			// For example, a format of "pdf" looks up the key "renderer.pdf"; a missing key gives
			// a null class name, and the error from Class.forName is wrapped below.
			String rendererClassKey ="renderer."+format;

			String rendererClassName = _properties.getProperty(rendererClassKey);
			Class rendererClass = Class.forName(rendererClassName);
			Class[] initArgsClass = new Class[] {com.ralnoro.ci.services.common.report.render.LoggerForRenderer.class, com.ralnoro.ci.services.common.report.render.RendererProperties.class};
			Constructor rendererConstructor = rendererClass.getConstructor(initArgsClass);
			LoggerForRenderer myLogger = new LoggerForRendererImpl(log);
			com.ralnoro.ci.services.common.report.render.RendererProperties myRendererProperties = new com.ralnoro.ci.services.common.report.render.RendererProperties(LocaleHolder.getLocale(), localizedProperties, toc, true);
			
			Object[] myArgs = { myLogger, myRendererProperties };
			Renderer renderer = (Renderer) rendererConstructor.newInstance(myArgs);
			renderer.setTitle(reportName);
			return renderer;
		}
		catch (Exception e) {
			// Every failure, whether a missing key, missing class or failed constructor, is turned
			// into an unchecked RuntimeException, so callers do not declare it.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * builds FlowReportBuilder for cifow and reports
	 * @param ciFlow the flow
	 * @param reportType type of report
	 * @param renderer object used by reportBuilder to format the report
	 * @return FlowReportBuilder 
	 * @throws ApplicationException 
	 */
	public FlowReportBuilder getBuilder( CIFlow ciFlow, String reportType, Renderer renderer) throws ApplicationException {
		Class[] intArgsClass = new Class[] {CIFlow.class, Renderer.class};		
		FlowReportBuilder flowReportBuilderObject = null;
		String builderClassName = _properties.getProperty(reportType);

        ciFlow.getLog().debug("#### Inside getBuilder(ciFlow, baseDO)...c builderClassKey:::"+reportType+" builderClassName:::"+builderClassName);

		// An unknown report type fails before any reflection, with a message naming both the key
		// and the config file.
		if (builderClassName == null) {
			throw new InfrastructureException("Cant create ReportBuilder in ReportBuilder Factory. Reason: No value found for key('" + reportType + "') in properties file('" + REPORT_BUILDER_CONFIG_FILE + "')");
		}
      
		try {
			Class flowReportBuilderClass = Class.forName(builderClassName);
			Constructor intArgsConstructor = flowReportBuilderClass.getConstructor(intArgsClass);
			Object[] intArgs = new Object[] {ciFlow, renderer};
			flowReportBuilderObject = (FlowReportBuilder)intArgsConstructor.newInstance(intArgs);
		} catch(Exception e) { // Unexpected/Checked Exceptions in reflection
			if (e instanceof ApplicationException) {
				throw (ApplicationException)e;
			} else {
				// Any other reflection failure becomes an ApplicationException whose message
				// carries the configured class name and the failure's class and message.
				throw new ApplicationException("Exception occured in ReportBuilderFactory while tring to create ReportBuilder(ClassName:::'" + builderClassName + "'). Exception:::" + e.getClass() + ":-" + e.getMessage());
			}
		}

		return flowReportBuilderObject;
	}
}
