package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.rtdm.designserver.DesignServer;
import com.ralnoro.rtdm.designserver.DesignServerException;
import com.ralnoro.rtdm.designserver.jaxb.Body;
import com.ralnoro.rtdm.designserver.jaxb.DataType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.HeaderType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.TestInput;
import com.ralnoro.rtdm.designserver.jaxb.TestOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Runs the actual test cases against the RTDM Design Server.
 */
public class RDMTestRunner
{
	/** This RTDM package. */
	private final static String RTDM_DESIGNSERVER_JAXB = "com.ralnoro.rtdm.designserver.jaxb";

	/** Used to keep from having to get it every time. */
	private Log _log = null;

	/**
	 * Convenience method to run a test on a named configuration.
	 * 
	 * @param designServer
	 *            the design server
	 * @param objFactory
	 *            the JAXB object factory
	 * @param sid
	 *            the session ID
	 * @param flows
	 *            the flow definitions; the first one is the tested flow
	 * @param testCase
	 *            the test case data
	 * @param nodeMap
	 *            the map of nodes for inserting into the flow after
	 *            resolution of outcome and reply names.
	 * @return TestCaseResultsDO the results of the test case
	 * @throws ApplicationException
	 */
	public TestCaseResultsDO runTest(DesignServer designServer, ObjectFactory objFactory, SID sid, List flows,
			TestCaseDO testCase, Map nodeMap) throws ApplicationException
	{
		// Get the name of the flow
		FlowDefinition flow = (FlowDefinition) flows.get(0);
		// Names are read before the try so the catch block can name the configuration in its log
		// entry.
		String configName = flow.getName();
		String eventName = flow.getEventName();
		try
		{
			RunTimeHelper runTimeHelper = new RunTimeHelper();
			TestCaseResultsDO result = new TestCaseResultsDO();

			// create list of TestInput objects
			List<TestInput> testInputs = new ArrayList<TestInput>();
			TestInput testInput = objFactory.createTestInput();
			// The input carries the flow's event name. Only this one input is sent per run.
			testInput.setName(eventName);

			// create HeaderType
			HeaderType headerType = objFactory.createHeaderType();
			// The identity comes from the session key, and the time zone comes from the test case,
			// not from the server.
			headerType.setIdentity(RDMDesignTimeHelper.getSessionKey(sid));
			headerType.setClientTimeZoneID(testCase.getTimeZoneId());
			testInput.setHeader(headerType);

			// create and set request body
			Body body = objFactory.createBody();
			List dataTypes = new ArrayList();

			// add all input variables
			for (Iterator it = testCase.getRequestVars().iterator(); it
					.hasNext();)
			{
				IBVariableDO ibVar = (IBVariableDO) it.next();

				DataType dataType = runTimeHelper.createDataTypeFromibVar(sid, objFactory,
						ibVar);
				dataTypes.add(dataType);
			}
			body.getData().addAll(dataTypes);
			testInput.setBody(body);

			// add test case to test cases container
			testInputs.add(testInput);

			// make sure the reply values are cleared
			resetReplyValues(testCase);

			String xmlDebugOutput = generateXMLFromJAXBObject(testInput);
			getLog(sid).debug(
					"Passing in test values:\n" + xmlDebugOutput);

			// The whole flows list goes to the server, with the first entry as the tested flow.
			// Reply variables were reset above so that values from an earlier run cannot leak into
			// these results.
			List<TestOutput> testOutputs = designServer.test(flows, testInputs);

			//
			// for each result: create a TestCaseResultsDO
			//
			Iterator<TestOutput> testOutputIter = testOutputs.iterator();

			while (testOutputIter.hasNext())
			{
				TestOutput testOutput = testOutputIter.next();
				RDMTestHelper testHelper = new RDMTestHelper();
				// The result is replaced on each pass, so only the last output's result is
				// returned. With no outputs, the empty TestCaseResultsDO created above is
				// returned.
				result = testHelper.getTestCaseResult(sid, testOutput, testCase, flow, nodeMap);

				xmlDebugOutput = generateXMLFromJAXBObject(testOutput);
				getLog(sid).debug(
						"Results for test [" + result.getIndex() + "]\n"
								+ xmlDebugOutput);
			}
			return result;
		}
		catch (DesignServerException e)
		{
			getLog(sid).error("Error running a test ("
					+ testCase.getName() + ") with configuration " + configName, e);
			// The exception is logged with its cause here and replaced by a user error code; the
			// cause is not passed on.
			throw new UserException(ErrorCode.RDM_TEST_ERROR);
		}
	}

	/**
	 * Converts the JAXB Object to a XML String. Useful for debugging
	 * Marshaller object.
	 * 
	 * @param object
	 *            JAXB object
	 * @return Returns a string
	 */
	private String generateXMLFromJAXBObject(Object object)
	{
		ByteArrayOutputStream out = null;

		if (object == null)
		{
			// A null object gives an empty string, so the debug line still prints.
			return "";
		}
		try
		{
			// A new context for the whole JAXB package is created on every call.
			JAXBContext jaxbContext = JAXBContext
					.newInstance(RTDM_DESIGNSERVER_JAXB);
			Marshaller marshaller = jaxbContext.createMarshaller();
			out = new ByteArrayOutputStream();
			// Unformatted output keeps the XML on one line. out.toString() decodes it with the
			// platform default charset.
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,
					Boolean.FALSE);
			marshaller.marshal(object, out);
			return out.toString();
		}
		catch (JAXBException e)
		{
			e.printStackTrace();
			throw new IllegalStateException(
					"Flow definition could not be converted to string.");
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
					throw new IllegalStateException(
							"Flow definition could not be converted to string.");
				}
			}
		}
	}

	/**
	 * Resets all the reply variable values.
	 * 
	 * @param testCase
	 *            the test case
	 */
	private void resetReplyValues(TestCaseDO testCase)
	{
		for (Iterator it = testCase.getReplyVars().iterator(); it.hasNext();)
		{
			IBVariableDO ibVar = (IBVariableDO) it.next();
			ibVar.resetValue();
		}
	}

	/**
	 * Retrieve a log.
	 * 
	 * @param sid
	 *            the session ID
	 * @return the log
	 */
	private Log getLog(SID sid)
	{
		// The log is created once, with the session of the first call. Later calls reuse it
		// whatever session they pass.
		if (_log == null)
		{
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(sid, className);
		}
		return _log;
	}
}
