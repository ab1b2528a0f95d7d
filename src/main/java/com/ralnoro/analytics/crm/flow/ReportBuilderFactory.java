package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.flow.client.ReportInterface;
import com.ralnoro.analytics.crm.report.ejb.ReportBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Properties;

/**
 * Factory class to get the proper report builder, based on the reporting data type
 *
 */
public class ReportBuilderFactory
{
	public static final String REPORT_BUILDER_CONFIG_FILE = "ReportBuilder.properties";

	/**
	 * Created lazily inside the synchronized getInstance and kept for the life of the class.
	 */
	private static ReportBuilderFactory _singleton = null;

	private Properties _properties = null;


	/**
	 * @throws ApplicationException
	 */
	private ReportBuilderFactory() throws ApplicationException
	{
		loadFactoryConfig();
	}


	/**
	 * Load the mapping of report keys to builder class names.
	 * A missing config file leaves the mapping empty.
	 * @throws ApplicationException
	 */
	private void loadFactoryConfig() throws ApplicationException
	{
		_properties = new Properties();

		try
		{
	    	// The relative name resolves against this class's package.
	    	InputStream in = getClass().getResourceAsStream(REPORT_BUILDER_CONFIG_FILE);

	    	// If the file is missing the mapping stays empty, and every getBuilder call then fails
	    	// with InfrastructureException.
	    	if (in != null)
	    	{
	    		try
	    		{
	    			_properties.load(in);
	    		}
	    		finally
	    		{
	    			in.close();
	    		}
	    	}
		}
		catch (IOException e)
		{
			throw new ApplicationException("Problem loading report builder config file.",e);
		}
	}


	/**
	 * Get instance of the singleton report builder factory.
	 * @return ReportBuilderFactory
	 * @throws ApplicationException
	 */
	public static synchronized ReportBuilderFactory getInstance() throws ApplicationException
	{
		if (_singleton == null)
		{
			_singleton = new ReportBuilderFactory();
		}

		return _singleton;
	}

	/**
	 * Create the report builder configured for the report type, format and data type
	 * @param ciFlow 	the flow passed to the builder's constructor
	 * @param baseDO 	the report description
	 * @param format 	the output format
	 * @return ReportBuilder
	 * @throws ApplicationException
	 */
	public ReportBuilder getBuilder(CIFlow ciFlow,
			                         ReportInterface baseDO,
			                         String format) throws ApplicationException
	{
		// The configured class needs a public constructor taking exactly one CIFlow.
		// getConstructor finds public constructors only.
		Class[] intArgsClass = new Class[] { CIFlow.class};
		Object[] intArgs = new Object[] { ciFlow	};

		Constructor intArgsConstructor= null;
		ReportBuilder flowReportBuilderObject = null;

		// Key format is reportType.format.dataType. For example, report type "R", format "html"
		// and data type "D" give "R.html.D".
		String builderClassKey = baseDO.getReportType() + "." + format + "." + baseDO.getDataType();
		String builderClassName = _properties.getProperty(builderClassKey);
		ciFlow.getLog().debug ("#### Inside getBuilder(ciFlow, baseDO)...c builderClassKey:::"+builderClassKey+" builderClassName:::"+builderClassName );

		if (builderClassName == null)
		{
			// This is thrown outside the try, so it reaches the caller unwrapped.
			throw new InfrastructureException("Cant create ReportBuilder in ReportBuilder Factory. " +
											 "Reason: No value found for key('"+builderClassKey+
											 "') in properties file('"+REPORT_BUILDER_CONFIG_FILE + "')");
		}

		try
		{
			Class flowReportBuilderClass =  Class.forName(builderClassName);

			intArgsConstructor = flowReportBuilderClass.getConstructor(intArgsClass);
			// If the class is not a ReportBuilder, the cast throws ClassCastException, which is
			// wrapped below.
			flowReportBuilderObject = (ReportBuilder) intArgsConstructor.newInstance(intArgs);
		}
		catch (Exception e)
		{
			// A constructor's own exception arrives wrapped in InvocationTargetException, so it
			// also gets the generic message. The wrapped exception is not attached as a cause,
			// only its class and message.
			if (e instanceof ApplicationException){throw (ApplicationException)e;}
			else
			{
				throw new ApplicationException("Exception occured in ReportBuilderFactory while tring to create ReportBuilder"+
											   "(ClassName:::'"+builderClassName + "'). Exception:::"+e.getClass()+":-"+e.getMessage());
			}
		}
		return flowReportBuilderObject;
	}
}
