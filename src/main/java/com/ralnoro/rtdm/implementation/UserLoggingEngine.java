package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.EventResponseType;
import com.ralnoro.analytics.ph.common.jaxb.EventType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.TestInput;
import com.ralnoro.analytics.ph.common.jaxb.TestOutput;
import com.ralnoro.rtdm.implementation.engine.TraceEventExecutionContext;
import com.ralnoro.rtdm.implementation.userlog.UserLog;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * An {@link Engine} that sends the call results to the user log.
 */
public class UserLoggingEngine extends Engine {
    
	/**
	 * Registered under Engine's class, so messages appear in Engine's log category.
	 */
	private static final Logger _logger = Logger.getLogger(Engine.class);
	
	/**
	 * Object factory
	 */
	private final ObjectFactory _factory = new ObjectFactory();
	
	/**
	 * The test executor used to actually execute the event
	 */
	private final TestExecutor _internalExecutor;
	
	/**
	 * The user log to which call results are sent
	 */
	private final UserLog _userLog;
	
	/**
	 * Constructor.  User logging is added to the given engine.
	 * @param engine The {@link Engine} that actually performs the call
	 * @param userLog The {@link UserLog}
	 */
	public UserLoggingEngine(Engine engine, UserLog userLog) {
        // Shares the wrapped engine's internal executor but calls it through a TestExecutor. Each
        // event then yields test output that can be sent to the user log.
        super(engine.getInternalExecutor());
        _internalExecutor = new TestExecutor(getInternalExecutor());
        _userLog = userLog;
	}

    /**
     * Executes the given event, sending the results to the user log.
     * @param event The event
     * @return The event response
     * @throws RTDMException if an error occurs performing the call
     */
    @Override
    public EventResponseType execute(EventType event) throws RTDMException {
        TestInput testInput = createTestInput(event);
        TraceEventExecutionContext context = new TraceEventExecutionContext(_logger, _internalExecutor.createXmlContext(), _internalExecutor, _internalExecutor.getRTDMObjectFactory().getFunctionTable(), testInput);
        NDC.push(context.getEventInfo().getIdentity());
        try {
            try {
                _internalExecutor.execute(context);
                return createEventResponse(context.getTestOutput());
            }
            catch (RuntimeException e) {
                _logger.warn("Fault received when executing test", e);
                if (e instanceof RTDMException) {
                    RTDMException e1 = (RTDMException)e;
                    _logger.warn(e1.getContextString());
               }
                context.setFault(e);
                throw e;
            }
            finally {
                // The user log is sent after both success and failure. A send failure, even an
                // Error, is only logged, so it never replaces the response or the original
                // exception.
                try {
                    _userLog.send(context.getTestOutput());
                }
                catch (Throwable t) {
                    _logger.error("Could not send user log message.", t);
                }
            }
        }
        finally {
            NDC.pop();
        }
    }
    
    /**
     * Creates the {@link TestInput} given the event
     * @param event The event
     * @return The test input
     */
    private TestInput createTestInput(EventType event) {
        // Only the name, header and body are copied, both here and in createEventResponse.
        TestInput retVal = _factory.createTestInput();
        retVal.setName(event.getName());
        retVal.setHeader(event.getHeader());
        retVal.setBody(event.getBody());
        return retVal;
    }
    
    /**
     * Creates the event response given the test output
     * @param testOutput The test output
     * @return The event response
     */
    private EventResponseType createEventResponse(TestOutput testOutput) {
        EventResponseType retVal = _factory.createEventResponseType();
        retVal.setName(testOutput.getName());
        retVal.setHeader(testOutput.getHeader());
        retVal.setBody(testOutput.getBody());
        return retVal;
    }
}
